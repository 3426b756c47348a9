// Stand-in for the JustinBle SDK's opening callbacks (no registry serves the SDK).
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.Result;

public interface IJustinBleResultAndDiscoverCallbacks {

    void onSuccess(Result result);

    void onFailure(JustinException exception);

    void onPeripheralFound();
}
