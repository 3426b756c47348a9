/*
 * Sets a Robolectric device up with Bluetooth on, automatic time on and location granted, then
 * runs the ASSA ABLOY manager through invitation code, startup, reload, open and stop. It then
 * runs the Salto manager through phone registration, reload against a local key service, open and
 * stop. Both managers report to one shared RecordingOutput, so the printed lines show the two
 * flows in call order.
 */
package com.solrebex.digitalkey;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.assaabloy.mobilekeys.api.CredentialService;
import com.solrebex.digitalkey.Providers.DigitalKeyAssaabloyManager;
import com.solrebex.digitalkey.Providers.DigitalKeySaltoManager;

import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;

import keyservice.KeyService;

import org.apache.weex.WXEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, not a test: does the hotel app's part with both providers, against the
 * stand-ins of stubs/, and prints one line for each callback. It asserts nothing.
 * Run: mvn -q test -Dtest=DigitalKeyExample
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalKeyExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // initData throws IllegalStateException when no application is set here, as the manager
        // test shows, so this must come first.
        WXEnvironment.setApplication(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RecordingOutput output = new RecordingOutput(true);

        System.out.println("-- ASSA ABLOY");
        CredentialService.issue("INVITE-2026", "Room 101", new GregorianCalendar(2026, Calendar.DECEMBER, 17), new GregorianCalendar(2026, Calendar.DECEMBER, 20));
        CredentialService.issue("INVITE-2026", "Spa", new GregorianCalendar(2026, Calendar.DECEMBER, 18), new GregorianCalendar(2026, Calendar.DECEMBER, 19));
        // With this payload the manager reports doorAccessGranted, as the manager test shows.
        com.assaabloy.mobilekeys.api.LockInRange.answering(new byte[]{0, 0, 0x01});
        DigitalKeyAssaabloyManager assaabloy = new DigitalKeyAssaabloyManager();
        assaabloy.initData(app, "{}", "{}", output);
        // A code that was never issued gives startupCompletedFailedError first; the issued code
        // that follows then sets the endpoint up.
        assaabloy.setInvitationCode("INVITE-WRONG");
        assaabloy.setInvitationCode("INVITE-2026");
        assaabloy.startProcess();
        assaabloy.reloadKeys();
        assaabloy.activateKeyWithIndex(0, "ASSA_BLOY");
        // The lock's answer is posted to the main looper, so it reaches the output only here; a
        // deactivate before this idle would end the scan and drop the answer.
        shadowOf(Looper.getMainLooper()).idle();
        assaabloy.deactivateKeyWithIndex(0, "ASSA_BLOY");

        System.out.println("-- Salto");
        // SaltoBaseURL is static and is read by reload, so it must point at this service before
        // reloadKeys is called.
        KeyService keyService = KeyService.start(Paths.get("stubs/keyservice/reservations.csv"));
        DigitalKeySaltoManager.SaltoBaseURL = keyService.url();
        com.oblevex.justinmobile.sdk.ble.LockInRange.answering(2);
        DigitalKeySaltoManager salto = new DigitalKeySaltoManager();
        salto.initData(app, "{\"selectedEstablishment\":12,\"binary\":\"\"}", "{}", output);
        salto.setPhoneNumber("+34600111222");
        salto.reloadKeys();
        // The reload result arrives later, so this waits for one callback more than are already
        // recorded, for up to five seconds.
        output.awaitCalls(output.calls.size() + 1);
        salto.activateKeyWithIndex(0, "SALTO");
        salto.deactivateKeyWithIndex(0, "SALTO");
        keyService.stop();
    }
}
