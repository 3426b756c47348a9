// Stand-in for the mobile-keys SDK's reader connection receiver (no registry serves the SDK): it
// registers a listener on a context for the reader connection's events.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReaderConnectionCallback {

    private static final List<ReaderConnectionCallback> registered = new ArrayList<>();

    private final Context context;
    private ReaderConnectionListener listener;

    public ReaderConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(ReaderConnectionListener listener) {
        this.listener = listener;
        registered.add(this);
    }

    /** The listeners registered on the context, in the order of their registration. */
    public static List<ReaderConnectionListener> listenersOn(Context context) {
        List<ReaderConnectionListener> listeners = new ArrayList<>();
        for (ReaderConnectionCallback callback : registered) {
            if (callback.context == context) {
                listeners.add(callback.listener);
            }
        }
        return listeners;
    }
}
