// Stand-in for the mobile-keys SDK's API configuration (no registry serves the SDK): the app's
// id and description, as the builder was given them.
package com.assaabloy.mobilekeys.api;

public class ApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;

    private ApiConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        applicationDescription = builder.applicationDescription;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
