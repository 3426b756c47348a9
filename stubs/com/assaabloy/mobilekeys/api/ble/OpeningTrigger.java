// Stand-in for the mobile-keys SDK's opening trigger (no registry serves the SDK): what starts an
// opening.
package com.assaabloy.mobilekeys.api.ble;

public interface OpeningTrigger {
}
