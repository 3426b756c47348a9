/*
 * Connects the app's digital-key provider interface to a Bluetooth lock SDK and to an HTTP key
 * service. initData parses the stay and configuration JSON into static fields and takes the
 * starting mobile key code from the stay. activateKeyWithIndex builds a MobileKey from that code
 * and turns the lock's answer into calls on the output protocol. reloadKeys runs loginWithSuccess,
 * which on a worker thread fetches a CSRF token and then calls getSaltoKeys; that replaces
 * BinaryCode and the key list, and the result is delivered on the main thread. The phone sent with
 * the keys request is the one setPhoneNumber stored in SharedPreferences for the selected
 * establishment. Most state is static, so every instance shares the same context, stay, token and
 * keys.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import com.oblevex.justinmobile.sdk.model.Result;
import com.solrebex.digitalkey.DigitalKeyProviderInputProtocol;
import com.solrebex.digitalkey.DigitalKeyProviderOutputProtocol;
import com.solrebex.digitalkey.Function.Function_Bluetooth;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigitalKeySaltoManager extends DigitalKeyProviderInputProtocol {

    /**
     * Name of the SharedPreferences file that holds phone numbers, with one entry per
     * establishment ID.
     */
    public static String STAY_PHONE_SALTO_SAVE = "STAY_PHONE_SALTO_SAVE";
    /**
     * Both routes are appended to this base with no separator, so it must end with a slash.
     */
    public static String SaltoBaseURL = "http://keys.example/sap/opu/odata/CCSHT/CE_KEY_REQUEST_SRV/";
    /**
     * Route of the plain GET used only to obtain a token from its response header; the body is
     * never read.
     */
    public static String SaltoGetTokenRoute = "S_REQUESTSet";
    /**
     * Route that receives the POST with phone and establishment; its answer is parsed as
     * d.results.
     */
    public static String SaltoGetKeysRoute = "S_BINARY_CODE_RQSet";
    /**
     * Set from storedMobilePhone at the start of each login on the calling thread, and read later
     * by getSaltoKeys on the worker thread.
     */
    public static String saltoPhone;
    /**
     * The key service's X-CSRF-Token from the last login, sent with the keys request.
     */
    static String saltoToken;
    /**
     * Written by initData and used both for SharedPreferences and as the BLE SDK's context; being
     * static, the last initData call wins for all instances.
     */
    public static Context context;
    /**
     * Null until initData parses a stay; if a later parse fails, the earlier value stays because
     * the assignment never happens.
     */
    public static JSONObject stayData;
    /**
     * Parsed the same way as stayData, and a failed parse also leaves the earlier value.
     */
    public static JSONObject configurationDetails;
    /**
     * Null until the first successful getSaltoKeys; each success replaces the whole list rather
     * than adding to it.
     */
    public static ArrayList<DigitalKeyEntity> ArraydigitalKeyEntity;
    /**
     * Mobile key data handed to the lock SDK; it comes either from the stay's "binary" field or
     * from the first key returned by the key service.
     */
    public static String BinaryCode = "";
    /**
     * Every outcome of this class is reported through this listener, so initData must run before
     * any method that calls it.
     */
    DigitalKeyProviderOutputProtocol digitalKeyProviderOutputProtocol = null;

    /**
     * Receives the key list from loginWithSuccess, always on the main thread.
     */
    public interface loginSuccess {
        void success(ArrayList<DigitalKeyEntity> arrdigitalKeyEntity);
    }

    /**
     * Receives the failure's message as text; a null message arrives as the string "null".
     */
    public interface loginFailed {
        void failed(String error);
    }


    @Override
    public void initData(Context _context, String _stayData, String _configurationDetails, DigitalKeyProviderOutputProtocol call) {
        digitalKeyProviderOutputProtocol = call;

        // Each parse has its own try, so a malformed stay string does not stop the configuration,
        // context or binary code from being set.
        try {
            stayData = new JSONObject(_stayData);
        } catch (Exception error) {
            error.printStackTrace();
        }
        try {
            configurationDetails = new JSONObject(_configurationDetails);
        } catch (Exception error) {
            error.printStackTrace();
        }

        context = _context;

        // If stayData was never parsed or has no "binary" entry, the exception is caught and
        // BinaryCode keeps its earlier value.
        try {
            BinaryCode = stayData.getString("binary");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void startProcess() {
        // No setup work is done here; startup completion is reported at once, on the calling
        // thread.
        digitalKeyProviderOutputProtocol.startupCompleted();
    }

    @Override
    public boolean needsBlockButtonDesactive() {
        return true;
    }

    @Override
    public boolean needsPermissionLocation() {
        return true;
    }

    /**
     * Phone registration is required because the keys request sends the phone stored by
     * setPhoneNumber; email and SMS steps are declined below.
     */
    @Override
    public boolean needsMobilePhoneRegistration() {
        return true;
    }

    @Override
    public boolean needsEmailRegistration() {
        return false;
    }

    @Override
    public boolean needsSMSConfirmation() {
        return false;
    }

    @Override
    public boolean isUserRegistered() {
        // BinaryCode starts as "" and is only ever assigned a value read from the JSON. An empty
        // code counts as not registered.
        return (BinaryCode != null && BinaryCode.length() > 0);
    }

    @Override
    public boolean isBluetoothEnabled() {
        return Function_Bluetooth.checkBluetoothIsEnabled();
    }

    @Override
    public boolean setbluetoothAtive() {
        return Function_Bluetooth.enabledBluetooth();
    }

    @Override
    public void reloadKeys() {
        // A reload is a full login plus key fetch; its outcome is forwarded as completed or
        // failed, both from the main thread.
        loginWithSuccess(new loginSuccess() {
            @Override
            public void success(ArrayList<DigitalKeyEntity> arrdigitalKeyEntity) {
                digitalKeyProviderOutputProtocol.reloadKeysCompleted(arrdigitalKeyEntity);
            }
        }, new loginFailed() {
            @Override
            public void failed(String error) {
                digitalKeyProviderOutputProtocol.reloadKeysFailed(error);
            }
        });
    }

    @Override
    public void activateKeyWithIndex(int position, String digitalkeyProvider) {
        // Both the hardware check and the enabled check must pass; otherwise the generic Bluetooth
        // error is reported without touching the SDK.
        if (Function_Bluetooth.checkBluetoothHardware() && Function_Bluetooth.checkBluetoothIsEnabled()) {
            MobileKey currentMobileKey = null;
            try {
                // A code the SDK cannot parse is reported as incorrect key data and the method
                // returns before any Bluetooth work starts.
                currentMobileKey = new MobileKey(BinaryCode);
            } catch (JustinException e) {
                e.printStackTrace();
                digitalKeyProviderOutputProtocol.doorAccessRejected("DK_INCORRECT_MOBILE_KEY_DATA_ERROR");
                return;
            }
            try {
                // The key opened is always the one in BinaryCode, whichever position is passed.
                JustinBle.getInstance(DigitalKeySaltoManager.context).startOpening(
                        currentMobileKey,
                        new IJustinBleResultAndDiscoverCallbacks() {
                            @Override
                            public void onSuccess(Result result) {
                                // Starts as the unknown-result key so that any operation result
                                // not listed below is reported with it.
                                String error = "DK_AUTH_SUCCESS_UNKNOWN_RESULT";

                                // Operation result codes reported by the lock
                                if (result.getOpResult() == 3) {
                                    error = "DK_AUTH_SUCCESS_ACCESS_REJECTED";
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                } else if (result.getOpResult() == 2) {
                                    // Only result 2 grants access; every other value, including 0,
                                    // is reported as a rejection with its own key or the
                                    // unknown-result key.
                                    digitalKeyProviderOutputProtocol.doorAccessGranted();
                                } else if (result.getOpResult() == 0) {
                                    error = "DK_AUTH_SUCCESS_UNKNOWN_RESULT";
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                } else if (result.getOpResult() == 11) {
                                    error = "DK_AUTH_SUCCESS_CANCELLED_KEY";
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                } else if (result.getOpResult() == 7) {
                                    error = "DK_AUTH_SUCCESS_PIN_REQUIRED";
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                } else if (result.getOpResult() == 27) {
                                    error = "DK_AUTH_SUCCESS_FINGER_REQUIRED";
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                } else {
                                    digitalKeyProviderOutputProtocol.doorAccessRejected(error);
                                }
                            }

                            @Override
                            public void onFailure(JustinException e) {
                                // Each listed SDK error code is mapped to a DK_ key; any other
                                // code is passed on as its decimal text, so code 408 arrives as
                                // "408".
                                String codeReturned = "";
                                // SDK error codes mapped to app error keys
                                switch (e.getErrorCode()) {
                                    case 403:
                                        codeReturned = "DK_BLUETOOTH_NOT_SUPPORTED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 404:
                                        codeReturned = "DK_BLUETOOTH_FEATURE_NOT_ENABLED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 405:
                                        codeReturned = "DK_BLUETOOTH_NOT_INITIALIZED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 500:
                                        codeReturned = "DK_BLUETOOTH_SERVICE_NOT_FOUND_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 501:
                                        codeReturned = "DK_COARSE_LOCATION_PERMISSION_DENIED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 502:
                                        codeReturned = "DK_COARSE_LOCATION_NOT_ENABLED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 504:
                                        codeReturned = "DK_FINE_LOCATION_PERMISSION_DENIED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 505:
                                        codeReturned = "DK_FINE_LOCATION_NOT_ENABLED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 402:
                                        codeReturned = "DK_INCORRECT_MOBILE_KEY_DATA_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 400:
                                        codeReturned = "DK_CONNECTION_GENERAL_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 401:
                                        codeReturned = "DK_PROCESS_ALREADY_RUNNING_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 409:
                                        codeReturned = "DK_NO_SERVICES_FOUND_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 411:
                                        codeReturned = "DK_INVALID_SERVICE_CHARACTERISTICS_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 410:
                                        codeReturned = "DK_TIMEOUT_REACHED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 412:
                                        codeReturned = "DK_INVALID_PROTOCOL_VERSION_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 413:
                                        codeReturned = "DK_INVALID_DATA_RECEIVED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 414:
                                        codeReturned = "DK_AUTHENTICATION_FAILED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 406:
                                        codeReturned = "DK_DISCONNECTED_GATT_SERVER_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    case 407:
                                        codeReturned = "DK_OPERATION_CANCELLED_ERROR";
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                        break;
                                    default:
                                        codeReturned = String.valueOf(e.getErrorCode());
                                        digitalKeyProviderOutputProtocol.doorAccessRejected(codeReturned);
                                }
                            }

                            // Discovery of the lock is not reported; the caller hears nothing
                            // until onSuccess or onFailure.
                            @Override
                            public void onPeripheralFound() {
                            }
                        });
            } catch (JustinException e) {
                // startOpening can also throw at once; that error is reported as its bare numeric
                // code, without the mapping used in onFailure.
                e.printStackTrace();
                digitalKeyProviderOutputProtocol.doorAccessRejected(String.valueOf(e.getErrorCode()));
            }
        } else {
            digitalKeyProviderOutputProtocol.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
        }

    }

    @Override
    public void deactivateKeyWithIndex(int position, String digitalkeyProvider) {
        // No Bluetooth work is done here; deactivation is reported as granted at once.
        digitalKeyProviderOutputProtocol.doorAccessGranted();
    }


    @Override
    public void setPhoneNumber(String Phone) {
        try {
            // The establishment ID is the preference key, so each establishment keeps its own
            // phone and a second call for the same one overwrites it.
            String ID = stayData.getString("selectedEstablishment");

            SharedPreferences prefs = context.getSharedPreferences(
                    STAY_PHONE_SALTO_SAVE, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(ID,Phone);
            // commit writes synchronously, so storedMobilePhone sees the new number as soon as
            // registrationCompleted fires.
            editor.commit();

            // If the stay has no selectedEstablishment or any other step throws, nothing is stored
            // and no callback is made.
            digitalKeyProviderOutputProtocol.registrationCompleted();
        }catch (Exception e) {

        }
    }

    @Override
    public String storedMobilePhone() {
        String phone = "";
        try {
            // The ID is read as a number and turned back to text, so establishment 12 is looked up
            // under the key "12"; any failure leaves phone as "".
            String ID =  String.valueOf(stayData.getInt("selectedEstablishment"));

            SharedPreferences prefs = context.getSharedPreferences(
                    STAY_PHONE_SALTO_SAVE, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            phone = prefs.getString(ID, "");
        }catch (Exception e) {

        }
        return phone;
    }

    @Override
    public boolean hasMobilePhoneStored() {
        String phone = "";
        try {
            String ID =  String.valueOf(stayData.getInt("selectedEstablishment"));

            SharedPreferences prefs = context.getSharedPreferences(
                    STAY_PHONE_SALTO_SAVE, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            phone = prefs.getString(ID, "");
        }catch (Exception e) {

        }
        // Same lookup as storedMobilePhone; only a non-empty stored number counts as present.
        return (phone != null && phone.length() > 0);
    }

    //Salto
    /**
     * Logs in to the key service with the phone registered for the stay's establishment and
     * loads its keys, off the calling thread. The outcome reaches the callbacks on the main
     * thread: the keys, or the failure's message.
     */
    public void loginWithSuccess(loginSuccess success, loginFailed failed) {
        // Read before the thread starts, so a phone stored after this call is not used by this
        // login.
        saltoPhone = storedMobilePhone();
        // Results are posted to the main looper so the callbacks can touch the UI.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The default GET asks for a token by sending the header value Fetch; the token
                // comes back in the same header.
                HttpURLConnection connection = (HttpURLConnection) new URL(SaltoBaseURL + SaltoGetTokenRoute).openConnection();
                connection.setRequestProperty("X-CSRF-Token", "Fetch");
                // A non-200 answer throws here, before the token is read, and ends in the failure
                // callback.
                requireOk(connection);
                saltoToken = connection.getHeaderField("X-CSRF-Token");
                // Runs on the same worker thread right after the token is stored, so the keys
                // request always carries this login's token.
                getSaltoKeys();
                // Passes the static list itself, which getSaltoKeys has just replaced.
                mainThread.post(() -> success.success(ArraydigitalKeyEntity));
            } catch (Exception e) {
                // Catches the IllegalStateException from getSaltoKeys as well as network errors;
                // String.valueOf keeps a null message from failing the post.
                mainThread.post(() -> failed.failed(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /**
     * Asks the key service for the keys of saltoPhone at the stay's establishment and keeps them
     * in ArraydigitalKeyEntity; the first key's binary code becomes BinaryCode. Throws
     * IllegalStateException when the keys can't be had.
     */
    public void getSaltoKeys() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SaltoBaseURL + SaltoGetKeysRoute).openConnection();
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, which is where the JSON body is written.
            connection.setDoOutput(true);
            connection.setRequestProperty("X-CSRF-Token", saltoToken);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body carries the phone read at login and the establishment as text, under the
            // keys Phone and Establishment.
            JSONObject request = new JSONObject()
                    .put("Phone", saltoPhone)
                    .put("Establishment", stayData.getString("selectedEstablishment"));
            // Closing the stream finishes the body before requireOk reads the response code.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            requireOk(connection);
            // The \A delimiter makes the whole response one token; an empty body makes next throw,
            // which is wrapped below.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // The answer must have the shape {"d":{"results":[...]}}; any other shape throws and
            // no state is changed.
            JSONArray results = new JSONObject(answer).getJSONObject("d").getJSONArray("results");
            ArrayList<DigitalKeyEntity> keys = new ArrayList<DigitalKeyEntity>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject key = results.getJSONObject(i);
                ArrayList<String> serviceCodes = new ArrayList<String>();
                // Each key's service code list holds just its room.
                serviceCodes.add(key.getString("Room"));
                // DateEnd is passed before DateStart, in that argument order.
                keys.add(new DigitalKeyEntity("SALTO", key.getString("Room"), key.getString("DateEnd"), key.getString("DateStart"), serviceCodes));
            }
            // Only the first result's BinaryCode is kept; with no results BinaryCode keeps its old
            // value while the key list becomes empty.
            if (results.length() > 0) {
                BinaryCode = results.getJSONObject(0).getString("BinaryCode");
            }
            // Assigned only after every result has parsed, so an error part way through leaves the
            // previous list in place.
            ArraydigitalKeyEntity = keys;
        } catch (Exception e) {
            // Every failure, checked or not, leaves as one unchecked exception that keeps the
            // original message for the failure callback.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Only 200 passes; any other code, even 201 or 204, throws with a message such as "HTTP 201".
     */
    private static void requireOk(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
    }
}
