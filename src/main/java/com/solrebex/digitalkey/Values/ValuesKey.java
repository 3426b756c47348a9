package com.solrebex.digitalkey.Values;

/**
 * App error keys that the providers report themselves.
 */
public class ValuesKey {

    public static final String ERROR_BLUETOOTH_GENERIC = "DK_ERROR_BLUETOOTH_GENERIC";

    public static final String ERROR_AUTO_TIME = "DK_ERROR_AUTO_TIME";
}
