/*
 * Each callback appends one line, its name and then its argument, to the public calls list that
 * tests compare with their expected lists. reloadKeysCompleted writes each key as one bracketed
 * group. awaitCalls lets a test wait for callbacks that arrive later by running the main looper
 * between short sleeps.
 */
package com.solrebex.digitalkey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrebex.digitalkey.Model.DigitalKeyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of a provider: records each callback as one line, its name and its values, and
 * prints it too when asked.
 */
public class RecordingOutput implements DigitalKeyProviderOutputProtocol {

    /**
     * Public so that tests read and compare it directly. It is a plain ArrayList with no locking.
     */
    public final List<String> calls = new ArrayList<>();
    private final boolean print;

    public RecordingOutput(boolean print) {
        this.print = print;
    }

    /** Runs the main thread until there are that many calls, for at most five seconds. */
    public void awaitCalls(int count) throws InterruptedException {
        // 200 rounds of 25 ms give the five-second limit. On a timeout it returns without error,
        // and the test's next assertion shows the shortfall.
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(25);
            // Callbacks posted to the main looper run only when Robolectric idles it, so sleeping
            // alone would never record them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void record(String call) {
        calls.add(call);
        if (print) {
            System.out.println(call);
        }
    }

    @Override
    public void doorAccessGranted() {
        record("doorAccessGranted");
    }

    @Override
    public void doorAccessRejected(String error) {
        // An empty error leaves a trailing space, as in "doorAccessRejected "; a null error is
        // written as "null".
        record("doorAccessRejected " + error);
    }

    @Override
    public void startupCompleted() {
        record("startupCompleted");
    }

    @Override
    public void startupCompletedFailed() {
        record("startupCompletedFailed");
    }

    @Override
    public void startupCompletedFailedError(String error) {
        record("startupCompletedFailedError " + error);
    }

    @Override
    public void reloadKeysCompleted(ArrayList<DigitalKeyEntity> keys) {
        StringBuilder call = new StringBuilder("reloadKeysCompleted");
        for (DigitalKeyEntity key : keys) {
            // The start date is written before the end date, and the codes use ArrayList.toString,
            // which gives a group such as "[ASSA_BLOY, Spa, <start>, <end>, [Spa]]". An empty key
            // list leaves the bare name.
            call.append(" [").append(key.getProvider()).append(", ").append(key.getName())
                    .append(", ").append(key.getDateStart()).append(", ").append(key.getDateEnd())
                    .append(", ").append(key.getServiceCodes()).append("]");
        }
        record(call.toString());
    }

    @Override
    public void reloadKeysFailed(String error) {
        record("reloadKeysFailed " + error);
    }

    @Override
    public void registrationCompleted() {
        record("registrationCompleted");
    }
}
