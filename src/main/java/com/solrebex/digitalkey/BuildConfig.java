package com.solrebex.digitalkey;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.solrebex.digitalkey";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR_key = "saltoAssaabloy";

  public static final String FLAVOR_prod = "prod";
  public static final String VERSION_NAME_APP = "1.5.2";

  public static final String APP_NAME_APP = "Example Hotels";

  public static final String FLAVOR = "prodSaltoAssaabloy";

  public static final String ASSABLOY_LOCK_SERVICE_CODE = "9";
}
