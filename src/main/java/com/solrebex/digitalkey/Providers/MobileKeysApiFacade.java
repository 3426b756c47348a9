/*
 * Adds endpoint setup status and lifecycle callbacks to the mobile-keys SDK factory.
 */
package com.solrebex.digitalkey.Providers;

public interface MobileKeysApiFacade extends MobileKeysApiFactory {

    boolean isEndpointSetUpComplete();

    void onStartUpComplete();

    void onEndpointSetUpComplete();

    void endpointNotPersonalized();
}
