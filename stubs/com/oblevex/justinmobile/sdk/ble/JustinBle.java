// Stand-in for the JustinBle SDK's entry point (no registry serves the SDK): one instance that
// opens the lock in range (LockInRange) with a mobile key.
package com.oblevex.justinmobile.sdk.ble;

import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import com.oblevex.justinmobile.sdk.model.Result;

public class JustinBle {

    private static final JustinBle instance = new JustinBle();

    public static JustinBle getInstance(Context context) {
        return instance;
    }

    public void startOpening(MobileKey mobileKey, IJustinBleResultAndDiscoverCallbacks callbacks) throws JustinException {
        if (mobileKey == null) {
            throw new JustinException(402);
        } else if (!LockInRange.present) {
            callbacks.onFailure(new JustinException(410));
        } else {
            callbacks.onPeripheralFound();
            if (LockInRange.opResult != null) {
                callbacks.onSuccess(new Result(LockInRange.opResult));
            } else {
                callbacks.onFailure(new JustinException(LockInRange.errorCode));
            }
        }
    }
}
