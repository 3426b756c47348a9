/*
 * Adapts the Mobile Keys SDK to the app's digital-key provider protocol: requests arrive through
 * the DigitalKeyProviderInputProtocol methods, and results go back through the
 * DigitalKeyProviderOutputProtocol held in protocolCall. initData must run first, because it
 * builds the SDK singleton, scan configuration, reader controller and connection callback that the
 * other methods use. Startup flows from startProcess through applicationStartup and, when the
 * endpoint is set up, endpointUpdate, whose completion returns to this object's transaction
 * callback and ends in reportStartupResult. Door opening flows from activateKeyWithIndex to
 * foreground scanning, and the SDK's reader callbacks turn the lock's status byte into a grant or
 * a rejection. The Context and stay JSON are static, so every instance shares them.
 */
package com.solrebex.digitalkey.Providers;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.solrebex.digitalkey.BuildConfig;
import com.solrebex.digitalkey.DigitalKeyProviderInputProtocol;
import com.solrebex.digitalkey.DigitalKeyProviderOutputProtocol;
import com.solrebex.digitalkey.Function.Function_Bluetooth;
import com.solrebex.digitalkey.Function.Function_Time;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.weex.WXEnvironment;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SDK transaction callback and reader connection listener, so setup, update and
 * reader events all land in methods of this class.
 */
public class DigitalKeyAssaabloyManager extends DigitalKeyProviderInputProtocol
        implements MobileKeysApiFacade, ReaderConnectionListener, ClosestLockTrigger.LockInRangeListener, MobileKeysCallback, MobileKeysApiFactory {

    /**
     * Set by each initData call and used for every report back to the caller; it is null until
     * initData has run.
     */
    DigitalKeyProviderOutputProtocol protocolCall = null;

    public static String BinaryCode = "";
    /**
     * Read by the tap trigger built during SDK setup, by the auto-time check in
     * activateKeyWithIndex, and by startScanning for permission checks and the notification.
     */
    public static Context context;
    public static JSONObject stayData;
    public static JSONObject configurationDetails;
    public static ArrayList<DigitalKeyEntity> ArraydigitalKeyEntity;

    public static final String AAMK_APP_ID = "YOUR_AAMK_APP_ID";
    public static final String AAMK_APP_ID_DESCRIPTION = "YOUR_AAMK_APP_ID";

    /**
     * Created once in initializeMobileKeysApi and passed to the SDK's initialize; startScanning
     * and deactivateKeyWithIndex later change this same object instead of building a new one.
     */
    private ScanConfiguration scanConfiguration;
    private ReaderConnectionController readerConnectionController;
    /**
     * A non-null value marks completed SDK setup; initializeMobileKeysApi sets it back to null
     * when initialization fails.
     */
    private MobileKeysApi mobileKeysFactory;
    private MobileKeys mobileKeys;
    private ReaderConnectionCallback readerConnectionCallback;
    private MobileKeysApiFactory mobileKeysApiFactory;
    private ClosestLockTrigger closestLockTrigger;


    @Override
    public void initData(Context appContext, String trip_detail_stay, String configuration, DigitalKeyProviderOutputProtocol call) {
        protocolCall = call;
        try {
            // A malformed stay string only prints the stack trace and leaves stayData at its
            // previous value, which is null on the first call.
            stayData = new JSONObject(trip_detail_stay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be assigned before initializeMobileKeysApi, because the tap trigger built there
        // reads this static field.
        context = appContext;
        // The SDK setup runs only once; later calls only replace protocolCall, stayData and
        // context. An IllegalStateException from a failed initialization propagates out of
        // initData.
        if (mobileKeysFactory == null) {
            initializeMobileKeysApi();
            closestLockTrigger = new ClosestLockTrigger(this);

            mobileKeys = this.mobileKeysFactory.getMobileKeys();
            readerConnectionController = this.mobileKeysFactory.getReaderConnectionController();

            // Registers this object for reader connection events through the application context,
            // so the opened, closed and failed callbacks arrive here.
            readerConnectionCallback = new ReaderConnectionCallback(appContext.getApplicationContext());
            readerConnectionCallback.registerReceiver(this);
        }
    }

    @Override
    public void activateKeyWithIndex(int position,String digitalkeyProvider) {
        // Both the hardware check and the enabled check must pass, or the generic Bluetooth error
        // is reported; with Bluetooth ready, automatic time must also be on before scanning
        // starts.
        if (Function_Bluetooth.checkBluetoothHardware() && Function_Bluetooth.checkBluetoothIsEnabled()) {
            if (Function_Time.checkAutoTime(context)) {
                startScanning();
            } else {
                protocolCall.doorAccessRejected(ValuesKey.ERROR_AUTO_TIME);
            }
        } else {
            protocolCall.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
        }
    }

    @Override
    public void deactivateKeyWithIndex(int position, String digitalkeyProvider) {
        if (Function_Bluetooth.checkBluetoothHardware() && Function_Bluetooth.checkBluetoothIsEnabled()) {
            // scanConfiguration exists only after initData has run.
            scanConfiguration.getRootOpeningTrigger().remove(closestLockTrigger);
            stopScanning();
        } else {
            protocolCall.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
        }
    }

    @Override
    public void setInvitationCode(String args) {
        try {
            // An exception thrown while starting setup is reported as ERROR_DIGITALKEY_API. The
            // outcome of a started setup arrives through this object's transaction callbacks.
            mobileKeysFactory.getMobileKeys().endpointSetup(this, args, new EndpointSetupConfiguration.Builder().build());
        } catch (Exception ex) {
            protocolCall.startupCompletedFailedError("ERROR_DIGITALKEY_API");
        }
    }

    @Override
    public void startProcess() {
        // This local is captured by the callback below and hides the field of the same name.
        MobileKeys mobileKeys = mobileKeysFactory.getMobileKeys();
        mobileKeys.applicationStartup(new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                try {
                    // A set-up endpoint is refreshed through endpointUpdate with this object as
                    // the callback, so its result reaches handleMobileKeysTransactionCompleted and
                    // then reportStartupResult; otherwise the caller receives
                    // startupCompletedFailed.
                    boolean endPointSetupComplete = mobileKeys.isEndpointSetupComplete();
                    if (endPointSetupComplete) {
                        updateApiAction();
                    } else {
                        protocolCall.startupCompletedFailed();
                    }
                } catch (MobileKeysException e) {
                    protocolCall.startupCompletedFailedError(getErrorCodeMobileKey(e));
                }
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                protocolCall.startupCompletedFailedError(getErrorCodeMobileKey(e));
            }
        });
    }


    @Override
    public boolean isUserRegistered() {
        return isEndpointSetUpComplete();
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

        List<MobileKey> list;

        // Collects entities only for keys that convert without error; a key whose label or dates
        // throw is dropped by the inner catch, and the loop moves on.
        ArrayList<DigitalKeyEntity> arraydigitalKeyEntity = new ArrayList<DigitalKeyEntity>();

        try {
            list = mobileKeysFactory.getMobileKeys().listMobileKeys();
            for (int i = 0; i < list.size(); i++) {
                try {
                    ArrayList<String> serviceCodes = new ArrayList<String>();
                    // The only service code in the list is the key label.
                    serviceCodes.add(list.get(i).getLabel());
                    Date from = list.get(i).getBeginDate().getTime();
                    // Both dates are formatted as year-month-day text from the Date that each
                    // getTime returns; the entity takes the end date before the start date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStart = formatter.format(from);
                    Date to = list.get(i).getEndDate().getTime();
                    String dateEnd = formatter.format(to);
                    DigitalKeyEntity digitalKeyEntity = new DigitalKeyEntity("ASSA_BLOY", list.get(i).getLabel(), dateEnd, dateStart, serviceCodes);
                    arraydigitalKeyEntity.add(digitalKeyEntity);
                } catch (Exception e) {
                }
            }
            protocolCall.reloadKeysCompleted(arraydigitalKeyEntity);
        } catch (MobileKeysException e) {
            // A listing failure is sent as JSON with a single error field holding the mapped code,
            // for example {"error":"DK_ERROR_CODE_SDK_BUSY"} for SDK_BUSY; if building or sending
            // that report throws, the empty list is reported as completed instead.
            try {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("error", getErrorCodeMobileKey(e));
                } catch (JSONException err) {
                    err.printStackTrace();
                }
                protocolCall.reloadKeysFailed(payload.toString());
            } catch (Exception exception) {
                protocolCall.reloadKeysCompleted(arraydigitalKeyEntity);
            }
        }
    }

    @Override
    public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
        // Only closes with SUCCESS status are inspected; any other status produces no report here.
        if (openingResult.getOpeningStatus() == OpeningStatus.SUCCESS) {
            // A payload shorter than three bytes throws here, and is reported as a rejection with
            // an empty error string.
            try {
                byte[] statusPayload = openingResult.getStatusPayload();
                // The third payload byte is compared as hex text. 01, 10 or 20 grants access and
                // stops scanning. 40 through 4E stops scanning and rejects with the code
                // FunctionErrorCode maps from that text. Any other value reports nothing. For
                // example, a byte of 0x42 gives "42" and a rejection with getErrorCode("42").
                if (HexUtils.toHex(statusPayload[2]).equals("01") || HexUtils.toHex(statusPayload[2]).equals("10") || HexUtils.toHex(statusPayload[2]).equals("20")) {
                    protocolCall.doorAccessGranted();
                    MobileKeysApi.getInstance().getReaderConnectionController().stopScanning();
                } else {
                    if (HexUtils.toHex(statusPayload[2]).equals("40") || HexUtils.toHex(statusPayload[2]).equals("41") || HexUtils.toHex(statusPayload[2]).equals("42") || HexUtils.toHex(statusPayload[2]).equals("43") || HexUtils.toHex(statusPayload[2]).equals("44") || HexUtils.toHex(statusPayload[2]).equals("45") || HexUtils.toHex(statusPayload[2]).equals("46") || HexUtils.toHex(statusPayload[2]).equals("47") || HexUtils.toHex(statusPayload[2]).equals("48") || HexUtils.toHex(statusPayload[2]).equals("49") || HexUtils.toHex(statusPayload[2]).equals("4A") || HexUtils.toHex(statusPayload[2]).equals("4B") || HexUtils.toHex(statusPayload[2]).equals("4C") || HexUtils.toHex(statusPayload[2]).equals("4D") || HexUtils.toHex(statusPayload[2]).equals("4E")) {
                        MobileKeysApi.getInstance().getReaderConnectionController().stopScanning();
                        protocolCall.doorAccessRejected(FunctionErrorCode.getErrorCode(HexUtils.toHex(statusPayload[2])));
                    }
                }
            } catch (Exception e) {
                protocolCall.doorAccessRejected("");
            }
        }
    }


    @Override
    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
        // Every failed connection is reported as a rejection with an empty error string, whatever
        // the opening type or status.
        protocolCall.doorAccessRejected("");
    }

    @Override
    public void onStartUpComplete() {
        reportStartupResult();
    }

    /**
     * Reads the endpoint state through the field set in initData. A set-up endpoint gives
     * startupCompleted, one not set up gives startupCompletedFailed, and a read error gives the
     * mapped error code.
     */
    private void reportStartupResult() {
        try {
            boolean endPointSetupComplete = mobileKeys.isEndpointSetupComplete();

            if (endPointSetupComplete) {
                protocolCall.startupCompleted();
            } else {
                protocolCall.startupCompletedFailed();
            }

        } catch (MobileKeysException e) {
            protocolCall.startupCompletedFailedError(getErrorCodeMobileKey(e));
        }
    }

    @Override
    public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
    }

    @Override
    public void onEndpointSetUpComplete() {
        Log.d("ASSAABLOY", "onEndpointSetUpComplete: ");
    }


    /**
     * Fixed requirements this provider reports: location permission, phone registration and a
     * blocked button are required, while email registration and SMS confirmation are not.
     */
    @Override
    public boolean needsPermissionLocation() {
        return true;
    }

    @Override
    public boolean needsEmailRegistration() {
        return false;
    }

    @Override
    public boolean needsMobilePhoneRegistration() {
        return true;
    }

    @Override
    public boolean needsSMSConfirmation() {
        return false;
    }

    @Override
    public boolean needsBlockButtonDesactive() {
        return true;
    }

    @Override
    public void endpointNotPersonalized() {

    }



    @Override
    public void onLockInRange(boolean registerForLockInRange) {
    }


    /**
     * Backs isUserRegistered; it reads through the mobileKeys field, so initData must run first.
     */
    @Override
    public boolean isEndpointSetUpComplete() {
        try {
            return mobileKeys.isEndpointSetupComplete();
        } catch (MobileKeysException e) {
            // An unreadable endpoint state is reported as not set up.
        }
        return false;
    }

    @Override
    public MobileKeys getMobileKeys() {
        return mobileKeysFactory.getMobileKeys();
    }

    @Override
    public ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    /**
     * Completion callback for transactions started with this object as callback, namely
     * endpointSetup from setInvitationCode and endpointUpdate after startup; both end in
     * reportStartupResult.
     */
    @Override
    public void handleMobileKeysTransactionCompleted() {
        onStartUpComplete();
    }

    /**
     * The failure is mapped through getErrorCodeMobileKey, so INVALID_INVITATION_CODE, for
     * example, reaches the caller as DK_ERROR_CODE_INVALID_INVITATION_CODE.
     */
    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
        protocolCall.startupCompletedFailedError(getErrorCodeMobileKey(exception));
    }


    private void startScanning() {
        // Without a coarse or fine location grant, nothing starts and no rejection is reported.
        if (hasLocationPermissions()) {
            scanConfiguration.getRootOpeningTrigger().remove(closestLockTrigger);
            // These settings change the scan configuration that was passed to the SDK at
            // initialization.
            scanConfiguration.getReaderScanningParams().setScanTimeout(10000);
            Notification unlockService = UnlockNotification.create(context);
            // Foreground scanning needs a Notification, which is built here from the static
            // context.
            readerConnectionController.startForegroundScanning(unlockService);
            scanConfiguration.setRssiSensitivity(RssiSensitivity.HIGH);
        }
    }

    private void stopScanning() {
        readerConnectionController.stopScanning();
        // Reports doorAccessGranted after stopping, so deactivateKeyWithIndex ends with that
        // callback.
        protocolCall.doorAccessGranted();
    }


    private boolean hasLocationPermissions() {
        // Either a coarse or a fine location grant is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateApiAction() {
        // Passes this object as the callback, so completion goes to
        // handleMobileKeysTransactionCompleted.
        mobileKeysFactory.getMobileKeys().endpointUpdate(this);
    }

    private void initializeMobileKeysApi() {
        // The tap trigger is the only root opening trigger; it reads the static context, so
        // context must already be set.
        OpeningTrigger[] openingTriggers = {new TapOpeningTrigger(context)};
        // The lock service code comes from a BuildConfig string, and Integer.parseInt throws
        // NumberFormatException if it is not a decimal integer. Dual Bluetooth mode is used only
        // where supported, and background scanning is off.
        scanConfiguration = new ScanConfiguration.Builder(openingTriggers, Integer.parseInt(BuildConfig.ASSABLOY_LOCK_SERVICE_CODE))
                .setBluetoothModeIfSupported(BluetoothMode.DUAL)
                .setAllowBackgroundScanning(false)
                .build();
        scanConfiguration.setScanMode(ScanMode.OPTIMIZE_PERFORMANCE);

        ApiConfiguration apiConfiguration = new ApiConfiguration.Builder()
                .setApplicationId(AAMK_APP_ID)
                .setApplicationDescription(BuildConfig.APP_NAME_APP + " - " + BuildConfig.VERSION_NAME_APP)
                .build();

        mobileKeysFactory = MobileKeysApi.getInstance();
        // The SDK is initialized with the Weex application object, not with the Context passed to
        // initData.
        mobileKeysFactory.initialize(WXEnvironment.getApplication(), apiConfiguration, scanConfiguration);


        // mobileKeysFactory is cleared before this exception, so a later initData call repeats
        // the setup block.
        if (!mobileKeysFactory.isInitialized()) {
            mobileKeysFactory = null;
            throw new IllegalStateException();
        }

    }

    /**
     * Maps SDK error codes to the caller's string codes; VAULT_CORRUPT becomes DK_VAULT_CORRUPT,
     * without the ERROR_CODE part, and any code not listed falls back to ERROR_DIGITALKEY_API.
     */
    private String getErrorCodeMobileKey(MobileKeysException exception) {
        MobileKeysApiErrorCode error = exception.getErrorCode();
        String code = "";
        switch (error) {
            case INVALID_INVITATION_CODE:
                code = "DK_ERROR_CODE_INVALID_INVITATION_CODE";
                break;
            case DEVICE_SETUP_FAILED:
                code = "DK_ERROR_CODE_DEVICE_SETUP_FAILED";
                break;
            case SERVER_UNREACHABLE:
                code = "DK_ERROR_CODE_SERVER_UNREACHABLE";
                break;
            case SDK_INCOMPATIBLE:
                code = "DK_ERROR_CODE_SDK_INCOMPATIBLE";
                break;
            case DEVICE_NOT_ELIGIBLE:
                code = "DK_ERROR_CODE_DEVICE_NOT_ELIGIBLE";
                break;
            case SDK_BUSY:
                code = "DK_ERROR_CODE_SDK_BUSY";
                break;
            case ENDPOINT_NOT_SETUP:
                code = "DK_ERROR_CODE_ENDPOINT_NOT_SETUP";
                break;
            case INTERNAL_ERROR:
                code = "DK_ERROR_CODE_INTERNAL";
                break;
            case VAULT_CORRUPT:
                code = "DK_VAULT_CORRUPT";
                break;
            default:
                code = "ERROR_DIGITALKEY_API";
                break;
        }
        return code;
    }


}
