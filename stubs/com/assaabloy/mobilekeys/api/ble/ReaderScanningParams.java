// Stand-in for the mobile-keys SDK's reader scanning parameters (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public class ReaderScanningParams {

    private int scanTimeout;

    public void setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
    }
}
