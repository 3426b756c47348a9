package com.solrebex.digitalkey.Function;

import android.bluetooth.BluetoothAdapter;

/**
 * The device's Bluetooth adapter: present, on, turned on.
 */
public class Function_Bluetooth {

    public static boolean checkBluetoothHardware() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean checkBluetoothIsEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Returns whether Bluetooth was turned on.
     */
    public static boolean enabledBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }
}
