// Stand-in for the mobile-keys SDK's opening statuses (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    SUCCESS,
    CONNECTION_FAILED
}
