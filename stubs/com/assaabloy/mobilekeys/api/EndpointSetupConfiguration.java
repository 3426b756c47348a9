// Stand-in for the mobile-keys SDK's endpoint setup options (no registry serves the SDK): the
// library sets none.
package com.assaabloy.mobilekeys.api;

public class EndpointSetupConfiguration {

    public static class Builder {
        public EndpointSetupConfiguration build() {
            return new EndpointSetupConfiguration();
        }
    }
}
