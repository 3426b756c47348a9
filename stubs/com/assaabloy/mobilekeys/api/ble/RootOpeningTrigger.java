// Stand-in for the mobile-keys SDK's root opening trigger (no registry serves the SDK): the
// opening triggers of a scan configuration.
package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RootOpeningTrigger {

    private final List<OpeningTrigger> openingTriggers;

    RootOpeningTrigger(OpeningTrigger[] openingTriggers) {
        this.openingTriggers = new ArrayList<>(Arrays.asList(openingTriggers));
    }

    public boolean remove(OpeningTrigger openingTrigger) {
        return openingTriggers.remove(openingTrigger);
    }
}
