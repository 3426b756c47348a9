package com.oblevex.justinmobile.sdk;

/**
 * Application resources.
 */
public final class R {
  private R() {
  }

  /**
   * @see com.oblevex.justinmobile.sdk.R
   */
  public static final class drawable {
    public static final int ic_launcher_api = 2131165404;

    private drawable() {
    }
  }

  /**
   * @see com.oblevex.justinmobile.sdk.R
   */
  public static final class string {
    public static final int aiddescription = 2131755035;
    public static final int servicedesc = 2131755129;

    private string() {
    }
  }
}
