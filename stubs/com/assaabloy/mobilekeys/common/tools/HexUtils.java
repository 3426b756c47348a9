// Stand-in for the mobile-keys SDK's hex helper (no registry serves the SDK).
package com.assaabloy.mobilekeys.common.tools;

public class HexUtils {

    /** Two upper-case hex digits. */
    public static String toHex(byte value) {
        return String.format("%02X", value & 0xFF);
    }
}
