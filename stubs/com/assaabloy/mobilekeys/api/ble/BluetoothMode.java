// Stand-in for the mobile-keys SDK's Bluetooth modes (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public enum BluetoothMode {
    DUAL
}
