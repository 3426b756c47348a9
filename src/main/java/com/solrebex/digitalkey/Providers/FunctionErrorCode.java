package com.solrebex.digitalkey.Providers;

/**
 * Maps a two-character lock code to an app error key.
 */
public class FunctionErrorCode {

    /**
     * The match is exact and case-sensitive: "4A" gives DK_ERROR_BLOCKED_DOOR_BATTERY_LEVEL, but
     * "4a" gives "".
     */
    static public String getErrorCode(String ErrorCode) {
        // Unknown codes return "". A null code throws inside the switch, is caught, and also
        // returns "".
        String Error="";
        try {
            switch (ErrorCode) {
                case "40":  //Key overridden
                    Error = "DK_ERROR_OVERRIDDEN";
                    break;
                case "41"://Not valid yet in time
                    Error = "DK_ERROR_NOT_VALID_YET";
                    break;
                case "42"://Has expired in time
                    Error = "DK_ERROR_HAS_EXPIRED";
                    break;
                case "43"://Key is cancelled
                    Error = "DK_ERROR_IS_CANCELLED";
                    break;
                case "44"://The user that belongs to the group is blocked
                    Error = "DK_ERROR_GROUP_IS_BLOCKED";
                    break;
                case "45"://Key do not have access to that room
                    Error = "DK_ERROR_NO_ACCESS_ROOM";
                    break;
                case "46"://Key do not have access to that hotel
                    Error = "DK_ERROR_NO_ACCESS_TO_HOTEL";
                    break;
                case "47"://Day or time is not valid
                    Error = "DK_ERROR_NO_VALID_TIME_DAY";
                    break;
                case "48"://Key blocked in the lock
                    Error = "DK_ERROR_BLOCKED_DEADBOLT";
                    break;
                case "49"://Key blocked due Privacy setting
                    Error = "DK_ERROR_BLOCKED_PRIVACY_SETTING";
                    break;
                case "4A"://Lock blocked due to battery low level
                    Error = "DK_ERROR_BLOCKED_DOOR_BATTERY_LEVEL";
                    break;
                case "4B"://Blocked by anti pass back function of lock
                    Error = "DK_ERROR_BLOCKED_BY_ANTI_PASSBACK_FUNCTION";
                    break;
                case "4C"://Lock refused key, lock is not locked
                    Error = "DK_ERROR_KEY_REFUSED_DOOR_IS_NOT_LOCKED";
                    break;
                case "4D"://Key refused due PIN code validation
                    Error = "DK_ERROR_KEY_REFUSED_DUE_TO_PIN_CODE";
                    break;
                case "4E"://Key is blocked due to access rules validation
                    Error = "DK_ERROR_KEY_BLOCKED_BY_ACCESS_RULES";
                    break;
            }
        } catch (Exception e) {

        }
        return Error;
    }
}
