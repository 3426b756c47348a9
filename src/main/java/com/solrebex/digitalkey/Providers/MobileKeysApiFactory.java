/*
 * Supplies the mobile-keys SDK objects: the main keys API, the reader connection controller and
 * the BLE scan configuration.
 */
package com.solrebex.digitalkey.Providers;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public interface MobileKeysApiFactory {

    MobileKeys getMobileKeys();

    ReaderConnectionController getReaderConnectionController();

    ScanConfiguration getScanConfiguration();
}
