// Stand-in for the mobile-keys SDK's entry point (no registry serves the SDK): one instance,
// initialized with the app's Application and configurations, that hands out the endpoint and
// the reader connection.
package com.assaabloy.mobilekeys.api;

import android.app.Application;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public class MobileKeysApi {

    private static final MobileKeysApi instance = new MobileKeysApi();

    private final MobileKeys mobileKeys = new MobileKeys(this);
    private final ReaderConnectionController readerConnectionController = new ReaderConnectionController(this);
    private Application application;
    private ApiConfiguration apiConfiguration;
    private ScanConfiguration scanConfiguration;

    public static MobileKeysApi getInstance() {
        return instance;
    }

    public void initialize(Application application, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        this.application = application;
        this.apiConfiguration = apiConfiguration;
        this.scanConfiguration = scanConfiguration;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }

    Application getApplication() {
        return application;
    }
}
