// Stand-in for the mobile-keys SDK's tap trigger (no registry serves the SDK): an opening starts
// when the phone is held to the reader.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TapOpeningTrigger implements OpeningTrigger {

    private final Context context;

    public TapOpeningTrigger(Context context) {
        this.context = context;
    }
}
