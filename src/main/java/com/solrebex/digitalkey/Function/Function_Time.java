package com.solrebex.digitalkey.Function;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's automatic date and time setting.
 */
public class Function_Time {

    public static boolean checkAutoTime(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
}
