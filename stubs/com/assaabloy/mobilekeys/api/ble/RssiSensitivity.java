// Stand-in for the mobile-keys SDK's reader signal sensitivities (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public enum RssiSensitivity {
    HIGH
}
