// Stand-in for the JustinBle SDK's exception (no registry serves the SDK): it carries its error
// code.
package com.oblevex.justinmobile.sdk.exceptions;

public class JustinException extends Exception {

    private final int errorCode;

    public JustinException(int errorCode) {
        super("JustinBle error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
