/*
 * Checks DigitalKeySaltoManager through its callbacks to a RecordingOutput. It covers phone
 * storage, startup, reload from a KeyService read from a CSV file, open results for each lock
 * status or failure code, the key-data and Bluetooth conditions for opening, and stop. Unlike the
 * ASSA ABLOY tests, open results are asserted without idling the main looper, because each one is
 * already recorded when activate returns.
 */
package com.solrebex.digitalkey.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.oblevex.justinmobile.sdk.ble.LockInRange;
import com.solrebex.digitalkey.RecordingOutput;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.nio.file.Paths;
import java.util.Arrays;

import keyservice.KeyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeySaltoManagerTest {

    /**
     * With a non-empty binary in this stay, isUserRegistered is true after setUp, as
     * openNeedsAWellFormedKeyAndBluetooth asserts.
     */
    private static final String STAY = "{\"selectedEstablishment\":12,\"binary\":\"0A0B\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingOutput output = new RecordingOutput(false);
    private final DigitalKeySaltoManager manager = new DigitalKeySaltoManager();

    @Before
    public void setUp() {
        manager.initData(app, STAY, "{}", output);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void open() {
        manager.activateKeyWithIndex(0, "SALTO");
    }

    @Test
    public void phoneIsStoredForTheEstablishment() {
        assertFalse(manager.hasMobilePhoneStored());
        manager.setPhoneNumber("+34600111222");
        // Storing the phone reports registrationCompleted, and the number is then read back
        // unchanged.
        assertEquals(Arrays.asList("registrationCompleted"), output.calls);
        assertEquals("+34600111222", manager.storedMobilePhone());
        assertTrue(manager.hasMobilePhoneStored());
    }

    @Test
    public void startupCompletes() {
        manager.startProcess();
        assertEquals(Arrays.asList("startupCompleted"), output.calls);
    }

    @Test
    public void reloadTakesTheKeysOfTheRegisteredPhoneFromTheKeyService() throws Exception {
        KeyService service = KeyService.start(Paths.get("stubs/keyservice/reservations.csv"));
        // SaltoBaseURL is static, so it must be set before reloadKeys reads it.
        DigitalKeySaltoManager.SaltoBaseURL = service.url();
        manager.setPhoneNumber("+34600111222");
        manager.reloadKeys();
        // The two expected calls are registrationCompleted and the first reload's result.
        output.awaitCalls(2);
        service.stop();
        // With the service stopped, this second reload is expected to report reloadKeysFailed.
        manager.reloadKeys();
        output.awaitCalls(3);

        assertEquals("reloadKeysCompleted [SALTO, Room 101, 2026-12-17, 2026-12-20, [Room 101]]", output.calls.get(1));
        // Reload is also expected to store the key data from the service in the static BinaryCode.
        assertEquals("A1B2C3D4E5F6", DigitalKeySaltoManager.BinaryCode);
        assertTrue(output.calls.get(2), output.calls.get(2).startsWith("reloadKeysFailed "));
    }

    @Test
    public void openReportsTheLocksAnswer() {
        LockInRange.answering(2);
        open();
        LockInRange.answering(3);
        open();
        LockInRange.failingWith(410);
        open();
        LockInRange.failingWith(999);
        open();
        // Status 2 gives doorAccessGranted and status 3 gives an access-rejected key. Failure 410
        // gives the timeout key, while 999, which has no key, is reported as the number itself.
        assertEquals(Arrays.asList("doorAccessGranted", "doorAccessRejected DK_AUTH_SUCCESS_ACCESS_REJECTED",
                "doorAccessRejected DK_TIMEOUT_REACHED_ERROR", "doorAccessRejected 999"), output.calls);
    }

    @Test
    public void openNeedsAWellFormedKeyAndBluetooth() {
        LockInRange.answering(2);
        assertTrue(manager.isUserRegistered());
        // An empty binary makes isUserRegistered false.
        manager.initData(app, "{\"selectedEstablishment\":12,\"binary\":\"\"}", "{}", output);
        assertFalse(manager.isUserRegistered());
        manager.initData(app, "{\"selectedEstablishment\":12,\"binary\":\"XYZ\"}", "{}", output);
        // A binary that is not well-formed key data is rejected with
        // DK_INCORRECT_MOBILE_KEY_DATA_ERROR while Bluetooth is on.
        open();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        assertEquals(Arrays.asList("doorAccessRejected DK_INCORRECT_MOBILE_KEY_DATA_ERROR",
                "doorAccessRejected " + ValuesKey.ERROR_BLUETOOTH_GENERIC), output.calls);
    }

    @Test
    public void setbluetoothAtiveTurnsBluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(manager.isBluetoothEnabled());
        assertTrue(manager.setbluetoothAtive());
        assertTrue(manager.isBluetoothEnabled());
    }

    @Test
    public void stopReportsGranted() {
        // Stopping reports doorAccessGranted even when no open was started.
        manager.deactivateKeyWithIndex(0, "SALTO");
        assertEquals(Arrays.asList("doorAccessGranted"), output.calls);
    }
}
