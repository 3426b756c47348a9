// Stand-in only, not part of the SDK: the lock (a device) in Bluetooth range of the phone. The
// example or a test places it with the status payload that it answers, or with a connection that
// fails; until then no lock is in range.
package com.assaabloy.mobilekeys.api;

public final class LockInRange {

    static boolean present;
    static byte[] statusPayload;

    public static void answering(byte[] payload) {
        present = true;
        statusPayload = payload;
    }

    public static void failingConnection() {
        present = true;
        statusPayload = null;
    }
}
