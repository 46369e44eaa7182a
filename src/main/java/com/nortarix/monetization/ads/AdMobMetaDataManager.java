package com.nortarix.monetization.ads;

/**
 * AdMob's meta data as text for the logs.
 */
public class AdMobMetaDataManager {

    /**
     * AdMob's load error codes: 0 internal error, 1 invalid request, 2 network error, 3 no fill.
     */
    public static class ErrorCode {
        /**
         * Codes outside 0 to 3 still give text that carries the code itself, e.g. 7 gives "Unknown
         * error code 7".
         */
        public static String getErrorMessgae(int errorCode) {
            switch (errorCode) {
                case 0:
                    return "Internal error";
                case 1:
                    return "Invalid request";
                case 2:
                    return "Network error";
                case 3:
                    return "No fill";
                default:
                    return "Unknown error code " + errorCode;
            }
        }
    }
}
