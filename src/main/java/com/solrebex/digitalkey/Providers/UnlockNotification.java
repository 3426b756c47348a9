/*
 * Builds the low-importance, red, alert-once notification shown while scanning for a door. On
 * Android O and later the channel is created first, because notifications there need one.
 */
package com.solrebex.digitalkey.Providers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.solrebex.digitalkey.R;

import java.util.Objects;

public final class UnlockNotification {
    public static final String CHANNEL_ID = "unlock";

    private UnlockNotification() {
    }

    /**
     * The channel is created on every call; recreating a channel with the same ID updates the
     * existing one rather than adding a second.
     */
    public static Notification create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        return notificationBuilder(context, CHANNEL_ID)
                .setContentTitle("Scanning Door")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle("Scanning Door"))
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build();
    }

    /**
     * Requires API 26, which is why create checks the SDK level before calling this.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Sample Hotels", NotificationManager.IMPORTANCE_LOW);
        // requireNonNull turns a missing NotificationManager into a NullPointerException instead
        // of silently skipping the channel.
        Objects.requireNonNull(context.getSystemService(NotificationManager.class)).createNotificationChannel(channel);
    }

    /**
     * Shared base that sets only color and small icon; callers add the title and style.
     */
    public static NotificationCompat.Builder notificationBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId)
                .setColor(Color.RED)
                .setSmallIcon(R.drawable.weex_error);
    }

}
