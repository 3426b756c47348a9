// Stand-in for the mobile-keys SDK's scan modes (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public enum ScanMode {
    OPTIMIZE_PERFORMANCE
}
