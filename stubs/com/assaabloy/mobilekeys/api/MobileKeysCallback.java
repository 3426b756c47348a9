// Stand-in for the mobile-keys SDK's transaction callback (no registry serves the SDK).
package com.assaabloy.mobilekeys.api;

public interface MobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(MobileKeysException exception);
}
