// Stand-in for the mobile-keys SDK's exception (no registry serves the SDK): it carries its
// error code.
package com.assaabloy.mobilekeys.api;

public class MobileKeysException extends Exception {

    private final MobileKeysApiErrorCode errorCode;

    public MobileKeysException(MobileKeysApiErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
