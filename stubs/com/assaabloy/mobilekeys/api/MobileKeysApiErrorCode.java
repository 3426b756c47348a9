// Stand-in for the mobile-keys SDK's error codes (no registry serves the SDK).
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
    INVALID_INVITATION_CODE,
    DEVICE_SETUP_FAILED,
    SERVER_UNREACHABLE,
    SDK_INCOMPATIBLE,
    DEVICE_NOT_ELIGIBLE,
    SDK_BUSY,
    ENDPOINT_NOT_SETUP,
    INTERNAL_ERROR,
    VAULT_CORRUPT,
    NOT_INITIALIZED
}
