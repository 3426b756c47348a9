// Stand-in for the Weex engine's environment (no registry serves the engine): it holds the
// Application that the app gave the engine when it started it.
package org.apache.weex;

import android.app.Application;

public class WXEnvironment {

    private static Application application;

    /** What the engine's start does with the app's Application. */
    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
