// Stand-in for the mobile-keys SDK's scan configuration (no registry serves the SDK): the opening
// triggers, the lock service code and the scan settings, as they were given.
package com.assaabloy.mobilekeys.api.ble;

/**
 * Holds the scan settings as given: the builder collects the triggers, lock service code,
 * Bluetooth mode and background flag, and build copies the triggers into a RootOpeningTrigger.
 * Only the trigger list and scanning parameters can be read back.
 */
public class ScanConfiguration {

    private final RootOpeningTrigger rootOpeningTrigger;
    private final int lockServiceCode;
    private final BluetoothMode bluetoothMode;
    private final boolean allowBackgroundScanning;
    private final ReaderScanningParams readerScanningParams = new ReaderScanningParams();
    private ScanMode scanMode;
    private RssiSensitivity rssiSensitivity;

    private ScanConfiguration(Builder builder) {
        rootOpeningTrigger = new RootOpeningTrigger(builder.openingTriggers);
        lockServiceCode = builder.lockServiceCode;
        bluetoothMode = builder.bluetoothMode;
        allowBackgroundScanning = builder.allowBackgroundScanning;
    }

    public RootOpeningTrigger getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public ReaderScanningParams getReaderScanningParams() {
        return readerScanningParams;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setRssiSensitivity(RssiSensitivity rssiSensitivity) {
        this.rssiSensitivity = rssiSensitivity;
    }

    public static class Builder {
        private final OpeningTrigger[] openingTriggers;
        private final int lockServiceCode;
        private BluetoothMode bluetoothMode;
        private boolean allowBackgroundScanning;

        public Builder(OpeningTrigger[] openingTriggers, int lockServiceCode) {
            this.openingTriggers = openingTriggers;
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(this);
        }
    }
}
