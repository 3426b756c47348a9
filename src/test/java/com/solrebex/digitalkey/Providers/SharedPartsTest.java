/*
 * Checks the two parts that both providers use. FunctionErrorCode must map a lock code only on an
 * exact, case-sensitive match, and UnlockNotification.create must register its channel and build
 * the scanning notification with fixed title, colour and icon.
 */
package com.solrebex.digitalkey.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;

import com.solrebex.digitalkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    public void lockCodesMapExactlyToErrorKeys() {
        assertEquals("DK_ERROR_BLOCKED_DOOR_BATTERY_LEVEL", FunctionErrorCode.getErrorCode("4A"));
        // Matching is case-sensitive: "4a" gets no key, only an empty string.
        assertEquals("", FunctionErrorCode.getErrorCode("4a"));
        // Null gives an empty string rather than an exception.
        assertEquals("", FunctionErrorCode.getErrorCode(null));
    }

    @Test
    public void scanningNotificationHasItsChannelTitleColourAndIcon() {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = UnlockNotification.create(app);

        // The channel's existence shows that create registers the "unlock" channel itself, so
        // callers need not create it first.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("unlock"));
        assertEquals("unlock", notification.getChannelId());
        assertEquals("Scanning Door", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Color.RED, notification.color);
        assertEquals(R.drawable.weex_error, notification.getSmallIcon().getResId());
        assertNotNull(app.getDrawable(R.drawable.weex_error));
    }
}
