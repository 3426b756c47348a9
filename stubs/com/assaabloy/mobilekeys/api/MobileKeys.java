// Stand-in for the mobile-keys SDK's endpoint (no registry serves the SDK): this phone's
// registration at the credential service (CredentialService) and the keys it holds. The
// invitation code that the endpoint is bound to is kept in the application's storage; its keys
// are those taken by the last endpointUpdate.
package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MobileKeys {

    private static final String INVITATION_CODE = "invitationCode";

    private final MobileKeysApi api;
    private List<MobileKey> keys = new ArrayList<>();

    MobileKeys(MobileKeysApi api) {
        this.api = api;
    }

    public void applicationStartup(MobileKeysCallback callback) {
        if (api.isInitialized()) {
            callback.handleMobileKeysTransactionCompleted();
        } else {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.NOT_INITIALIZED));
        }
    }

    public void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration configuration) {
        if (CredentialService.keysFor(invitationCode) == null) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.INVALID_INVITATION_CODE));
            return;
        }
        storage().edit().putString(INVITATION_CODE, invitationCode).commit();
        keys = new ArrayList<>();
        callback.handleMobileKeysTransactionCompleted();
    }

    public void endpointUpdate(MobileKeysCallback callback) {
        String invitationCode = storage().getString(INVITATION_CODE, null);
        if (invitationCode == null) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP));
            return;
        }
        keys = new ArrayList<>(CredentialService.keysFor(invitationCode));
        callback.handleMobileKeysTransactionCompleted();
    }

    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return storage().contains(INVITATION_CODE);
    }

    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (!isEndpointSetupComplete()) {
            throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP);
        }
        return new ArrayList<>(keys);
    }

    private SharedPreferences storage() {
        return api.getApplication().getSharedPreferences("mobilekeys_endpoint", Context.MODE_PRIVATE);
    }
}
