// Stand-in only, not part of the SDK: the lock (a device) in Bluetooth range of the phone. The
// example or a test places it with the operation result that it answers, or with the error code
// that it fails with; until then no lock is in range.
package com.oblevex.justinmobile.sdk.ble;

public final class LockInRange {

    static boolean present;
    static Integer opResult;
    static int errorCode;

    public static void answering(int result) {
        present = true;
        opResult = result;
    }

    public static void failingWith(int code) {
        present = true;
        opResult = null;
        errorCode = code;
    }
}
