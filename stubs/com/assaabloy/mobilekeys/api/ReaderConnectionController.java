// Stand-in for the mobile-keys SDK's reader connection controller (no registry serves the SDK):
// foreground scanning shows its notification and connects to the lock in range (LockInRange);
// the connection's events reach the registered ReaderConnectionListeners on the main thread,
// while scanning lasts.
package com.assaabloy.mobilekeys.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;

public class ReaderConnectionController {

    private static final int NOTIFICATION_ID = 1;

    private final MobileKeysApi api;
    private boolean scanning;

    ReaderConnectionController(MobileKeysApi api) {
        this.api = api;
    }

    public void startForegroundScanning(Notification notification) {
        scanning = true;
        api.getApplication().getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
        // Unlike the SDK, which scans over Bluetooth, this stub runs no scan: the lock placed
        // through LockInRange, if any, is reached on the main looper's next turn with the payload
        // it had at this call.
        if (LockInRange.present) {
            byte[] statusPayload = LockInRange.statusPayload;
            new Handler(Looper.getMainLooper()).post(() -> connect(statusPayload));
        }
    }

    public void stopScanning() {
        scanning = false;
        api.getApplication().getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    private void connect(byte[] statusPayload) {
        if (!scanning) {
            return;
        }
        Reader reader = new Reader();
        for (ReaderConnectionListener listener : ReaderConnectionCallback.listenersOn(api.getApplication())) {
            if (statusPayload == null) {
                listener.onReaderConnectionFailed(reader, OpeningType.TAP, OpeningStatus.CONNECTION_FAILED);
            } else {
                listener.onReaderConnectionOpened(reader, OpeningType.TAP);
                listener.onReaderConnectionClosed(reader, new OpeningResult(OpeningStatus.SUCCESS, statusPayload));
            }
        }
    }
}
