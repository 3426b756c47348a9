// Stand-in for the mobile-keys SDK's opening types (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    TAP
}
