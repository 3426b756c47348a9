/*
 * Checks DigitalKeyAssaabloyManager only through the callbacks it sends to a non-printing
 * RecordingOutput, with the mobile-keys SDK classes taken from stubs. The tests cover startup
 * before and after endpoint setup, invitation codes that were or were not issued, the key list
 * after an update, opening with each lock answer, and the Bluetooth and automatic-time conditions.
 * Every test starts from setUp's initialized manager with Bluetooth on, automatic time on and
 * coarse location granted.
 */
package com.solrebex.digitalkey.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.assaabloy.mobilekeys.api.CredentialService;
import com.assaabloy.mobilekeys.api.LockInRange;
import com.solrebex.digitalkey.RecordingOutput;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.weex.WXEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyAssaabloyManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingOutput output = new RecordingOutput(false);
    private final DigitalKeyAssaabloyManager manager = new DigitalKeyAssaabloyManager();

    @Before
    public void setUp() {
        // Has to run before initData, which throws without an application set.
        WXEnvironment.setApplication(app);
        manager.initData(app, "{}", "{}", output);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Issues a key for the code at the credential service and sets the endpoint up with it. */
    private void register(String invitationCode) {
        // The key is issued before the code is set, because setting up a code that was never
        // issued fails with DK_ERROR_CODE_INVALID_INVITATION_CODE.
        CredentialService.issue(invitationCode, "Room 101", new GregorianCalendar(2026, Calendar.DECEMBER, 17), new GregorianCalendar(2026, Calendar.DECEMBER, 20));
        manager.setInvitationCode(invitationCode);
    }

    private void open() {
        manager.activateKeyWithIndex(0, "ASSA_BLOY");
        // Connection events are posted to the main looper, so callbacks appear only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initDataWithoutApplicationThrows() {
        WXEnvironment.setApplication(null);
        // A new manager is needed because setUp's manager has already been initialized while the
        // application was set.
        assertThrows(IllegalStateException.class, () -> new DigitalKeyAssaabloyManager().initData(app, "{}", "{}", output));
    }

    @Test
    public void startupReportsWhetherTheEndpointIsSetUp() {
        manager.startProcess();
        register("startup");
        manager.startProcess();
        // The trace runs in three steps: startProcess with no endpoint gives
        // startupCompletedFailed, register's setInvitationCode gives the first startupCompleted,
        // and the second startProcess gives the last.
        assertEquals(Arrays.asList("startupCompletedFailed", "startupCompleted", "startupCompleted"), output.calls);
    }

    @Test
    public void invitationCodeSetsTheEndpointUpOnlyWhenIssued() {
        manager.setInvitationCode("never issued");
        assertFalse(manager.isUserRegistered());
        register("valid");
        // An unissued code adds nothing to registration; the issued code completes startup and
        // marks the endpoint set up.
        assertEquals(Arrays.asList("startupCompletedFailedError DK_ERROR_CODE_INVALID_INVITATION_CODE", "startupCompleted"), output.calls);
        assertEquals(true, manager.isEndpointSetUpComplete());
        assertTrue(manager.isUserRegistered());
    }

    @Test
    public void reloadListsTheKeysOfTheEndpoint() {
        manager.reloadKeys();
        CredentialService.issue("reload", "Spa", new GregorianCalendar(2026, Calendar.DECEMBER, 18), new GregorianCalendar(2026, Calendar.DECEMBER, 19));
        register("reload");
        manager.startProcess();
        manager.reloadKeys();
        // Reload before setup fails with a JSON error. Keys are listed in issue order, Spa before
        // Room 101, dates are formatted with the 0-based Calendar.DECEMBER shown as month 12, and
        // each key's service codes are its label alone.
        assertEquals(Arrays.asList("reloadKeysFailed {\"error\":\"DK_ERROR_CODE_ENDPOINT_NOT_SETUP\"}",
                "startupCompleted", "startupCompleted",
                "reloadKeysCompleted [ASSA_BLOY, Spa, 2026-12-18, 2026-12-19, [Spa]] [ASSA_BLOY, Room 101, 2026-12-17, 2026-12-20, [Room 101]]"), output.calls);
    }

    @Test
    public void openScansWithTheNotificationAndReportsTheLocksAnswer() {
        LockInRange.answering(new byte[]{0, 0, 0x01});
        manager.activateKeyWithIndex(0, "ASSA_BLOY");
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The scanning notification is already shown at activate, before the looper runs.
        assertEquals("Scanning Door", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        shadowOf(Looper.getMainLooper()).idle();
        LockInRange.answering(new byte[]{0, 0, 0x4A});
        // The lock answers with a status ending 0x4A, which gives the battery-level rejection, the
        // same key as FunctionErrorCode.getErrorCode("4A").
        open();
        LockInRange.failingConnection();
        open();
        // A failed connection is rejected with an empty error, hence the trailing space.
        assertEquals(Arrays.asList("doorAccessGranted", "doorAccessRejected DK_ERROR_BLOCKED_DOOR_BATTERY_LEVEL", "doorAccessRejected "), output.calls);
    }

    @Test
    public void setbluetoothAtiveTurnsBluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(manager.isBluetoothEnabled());
        assertTrue(manager.setbluetoothAtive());
        assertTrue(manager.isBluetoothEnabled());
    }

    @Test
    public void openNeedsBluetoothAndAutomaticTime() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        open();
        // Bluetooth off gives the Bluetooth error. With Bluetooth back on, automatic time off
        // gives the auto-time error.
        assertEquals(Arrays.asList("doorAccessRejected " + ValuesKey.ERROR_BLUETOOTH_GENERIC, "doorAccessRejected " + ValuesKey.ERROR_AUTO_TIME), output.calls);
    }

    @Test
    public void stopEndsTheScanBeforeTheLockAnswers() {
        LockInRange.answering(new byte[]{0, 0, 0x4A});
        manager.activateKeyWithIndex(0, "ASSA_BLOY");
        // The lock's 0x4A answer is still waiting on the main looper, so stopping here ends the
        // scan first; the only callback is this stop's doorAccessGranted, with no battery
        // rejection.
        manager.deactivateKeyWithIndex(0, "ASSA_BLOY");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Stopping with Bluetooth off is rejected too, with the Bluetooth error.
        manager.deactivateKeyWithIndex(0, "ASSA_BLOY");
        assertEquals(Arrays.asList("doorAccessGranted", "doorAccessRejected " + ValuesKey.ERROR_BLUETOOTH_GENERIC), output.calls);
    }
}
