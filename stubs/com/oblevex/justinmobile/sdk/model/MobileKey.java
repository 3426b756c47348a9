// Stand-in for the JustinBle SDK's mobile key (no registry serves the SDK): a key's binary code,
// which must be a non-empty hex string of even length.
package com.oblevex.justinmobile.sdk.model;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public class MobileKey {

    private final String binaryCode;

    public MobileKey(String binaryCode) throws JustinException {
        if (binaryCode == null || !binaryCode.matches("([0-9A-Fa-f]{2})+")) {
            throw new JustinException(402);
        }
        this.binaryCode = binaryCode;
    }
}
