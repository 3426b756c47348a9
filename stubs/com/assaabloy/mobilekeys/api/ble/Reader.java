// Stand-in for the mobile-keys SDK's reader (no registry serves the SDK): the lock's reader that
// a connection was made to.
package com.assaabloy.mobilekeys.api.ble;

public class Reader {
}
