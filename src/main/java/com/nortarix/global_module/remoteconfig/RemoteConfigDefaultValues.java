/*
 * Holds the fallback value for each configurable game and ad setting, grouped in the nested Ads
 * class; most field names match a key constant in RemoteConfigKeys.Ads. Final fields are
 * compile-time constants, while any non-final public static field can be reassigned at run time by
 * any code, so reads of it see the last value written. Package-private fields are visible only
 * inside the remoteconfig package. shouldUseAdsOnSpecialLocations is the only method, and it reads
 * no fields.
 */
package com.nortarix.global_module.remoteconfig;

/**
 * Has no members besides Ads and, being abstract, cannot be instantiated, so it serves only as a
 * namespace.
 */
public abstract class RemoteConfigDefaultValues {

    /**
     * Static nested, so its fields are reached as RemoteConfigDefaultValues.Ads.NAME without any
     * outer instance.
     */
    public abstract static class Ads {
        public static final boolean GET_NATIVE_RATE_US_IS_ACTIVE = false;

        /**
         * Non-final, unlike the constants around it; code reading it gets the latest assignment
         * rather than a value inlined at compile time.
         */
        public static String ACCELERATOR_MODE = "2";

        public static final String CHURN_GROUP = "none";

        public static final String ORG_LEVEL_SET_ABC_TESTING = "none";
        public static final boolean EXPECTED_TO_SPEND_25_PERCENT = false;

        public static final boolean EASE_MECHANISM_COLORS_DECREASING = true;
        public static final boolean EASE_MECHANISM_BEST_COLOR = true;

        public static boolean USE_NATIVE_ADS = false;
        public static boolean USE_FYBER_OFFER_WALL = false;

        /**
         * RemoteConfigKeys.Ads names the similar key WATER_MEDIATOR_PRIORITY, and
         * ENABLE_WATER_FALL below pairs with KEY_WATER_FALL there.
         */
        static final String WATER_FALL_MEDIATOR_PRIORITY = "admob";
        public static String SUPPORT_NON_PAYERS_MAIL = "support@games.example";
        public static String SUPPORT_NON_PAYERS_PASSWORD = "YOUR_SUPPORT_PASSWORD";
        public static String SUPPORT_PAYERS_MAIL = "support-vip@games.example";
        public static String SUPPORT_PAYERS_PASSWORD = "YOUR_SUPPORT_PASSWORD";
        static final int SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL = 2;
        static final boolean SUPER_BOOST_ENABLED = false;
        static final int SUPER_BOOST_MIN_LEVEL_ACTIVE = 20;
        /**
         * Its key constant in RemoteConfigKeys.Ads is spelled SUPPER_BOOST_MAX_STEP.
         */
        static final int SUPER_BOOST_MAX_STEP = 5;
        static final String RACE_CONTROLLER_VAL = "3";
        public static final String LEVEL_MOVES = "";
        public static final String LEVEL_FAILS = "";
        static final int NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION = 0;
        static final int PRESENT_START_MOVE = 4;
        static final int MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM = 0;
        static final int INTERSTITIAL_COOL_DOWN = 90;
        static final int INACTIVE_INTERSTITIAL_COOL_DOWN = 90;
        /**
         * Its key constant in RemoteConfigKeys.Ads is named USE_INACTIVE_INTERSTITIAL.
         */
        static final boolean ENABLE_INACTIVE_INTERSTITIAL = true;
        static final boolean ENABLE_INVITE_FRIENDS = false;
        public static final int LOOSES_BEFORE_EASE = 5;
        public static final int NUM_OF_MAX_LOSESS = 5;

        /* Video Focused Out of moves configuration */
        static final boolean VIDEO_FOCUSED_OOM_ACTIVE = false;
        static final int VIDEO_FOCUSED_OOM_COOL = 0;                 // minutes
        static final int VIDEO_FOCUSED_OOM_CAP = 3;
        static final int VIDEO_FOCUSED_OOM_TIMER = 10;                  // 10 seconds

        public static final boolean RATE_US_CONFIG = false;
        public static final int RATE_US_CONFIG_MIN_LEVEL = 20;

        public static final int IN_APP_UPDATE_TYPE = -1;

        static final boolean PROMOTIONAL_DIALOG_ACTIVE = false;
        static final int PROMOTIONAL_DIALOG_CAMPAIGN_ID = -1;
        static final String POP_UP_ARRAY = "2/4/";
        /**
         * The concatenation yields {"on":0,"campaign_id":-1}. Those numbers agree with
         * PROMOTIONAL_DIALOG_ACTIVE false and PROMOTIONAL_DIALOG_CAMPAIGN_ID -1 above, so they
         * must be edited together.
         */
        static final String FIREBASE_VALUE_DEFAULT_PROMOTIONAL_DIALOG = "{" +
                "\"on\":0" +   // 0 -> false (not active) ; 1 -> true (active)
                "," +
                "\"campaign_id\":-1" + // campaign id
                "}";
        /**
         * The concatenation yields {"out_of_moves_flow":"standard","cap":3,"cool":0,"timer":10}.
         * Its field names are the FIREBASE_KEY_OOM_* strings in RemoteConfigKeys.Ads, and its
         * numbers repeat VIDEO_FOCUSED_OOM_CAP, _COOL and _TIMER.
         */
        static final String FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED_DEFAULT = "{" +
                "\"out_of_moves_flow\":\"standard\"" + // string - standard - quick
                "," +
                "\"cap\":3" +   // Number of videos
                "," +
                "\"cool\":0" +  // Minutes
                "," +
                "\"timer\":10" + // Seconds
                "}";

        /* Mediator configs */
        public static boolean USE_ADAPTIVE_BANNERS = true;


        /**
         * Typed byte, so any replacement value must fit in -128 to 127.
         */
        public static final byte DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE = 3;
        public static final byte DEFAULT_NUMBER_OF_BANNERS_TO_CACHE = 3;
        public static final boolean SHOULD_SHOW_OFFLINE_BANNERS = false;
        public static final boolean SHOULD_SHOW_OFFLINE_INTERSTITIALS = false;
        public static boolean DYNAMIC_ASSETS_VALIDATE_ASSETS = false;
        public static final boolean IS_CHURN_75_100 = false;

        /**
         * Mutable counts; any code can overwrite them, so these literals are only starting values.
         */
        public static int GDPR_POPUPS_QUANTITY = 2;
        public static int VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = 1;
        public static int SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP=1;

        /* Brick Breaker configuration */
        public static boolean BRICK_BREAKER_BALL_SPEED_GET_FASTER = true;
        public static int BRICK_BREAKER_BALL_SPEED = 13;
        public static int BRICK_BREAKER_SCHEDULE_BALL_GET_FASTER = 1700;

        public static final double MOVE_BOARD_UP = 8.0;


        // Tournament frames
        public static boolean TOURNAMENT_BTN_CUP_ANIM_ACTIVE = true;
        public static boolean TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH = true;

        /* Starting offer wall */
        public static final boolean SHOULD_SHOW_COINS_PROGRESS_ON_GAME_END = true;
        public static final boolean SHOULD_PLAY_COINS_ANIMATION_ON_ARCADE = true;
        public static final boolean SHOULD_SHOW_COINS_BAR_ON_ARCADE = true;

        /* Rv Store */
        public static final boolean RV_STORE_ACTIVE = false;
        public static final int RV_STORE_MIN_LEVEL = 200;
        public static final int RV_STORE_NUM_VIDEOS_BEGGINER = 3;
        public static final int RV_STORE_NUM_VIDEOS_SHOOTER = 4;
        public static final int RV_STORE_NUM_VIDEOS_SUPER = 5;
        public static final String RV_STORE_SEGMENT = "CPI";

        public static boolean IS_MAP_RV_IS_ACTIVE = true;

        /* Algorithm config */
        public static final boolean IS_EASE_MECHANISM_ACTIVE = true;
        static final boolean GET_FIREBALL_RV_IS_ACTIVE = false;
        static final int GET_HITS_COUNT_TO_GET_FIREBALL = 7;

        static final boolean GET_BOMB_RV_IS_ACTIVE = false;
        static final int GET_COMBO_COUNT_TO_GET_BOMB = 10;

        static final boolean GET_BOOST_RV_IS_ACTIVE = false;

        public static final String GET_BOOST_RV_SEGMENT_ENABLE = "All";

        static final int GET_BOOST_RV_MAX_COUNT_PER_LEVEL = 3;

        public static boolean SHOULD_SHOW_VIDEO_WIDGET_AT_ALL = false;

        /* PreInterLayer */
        static final boolean  USE_PRE_INTER_LAYER =true;

        public static boolean  ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = false;


        public static boolean CAN_SHOW_NON_TARGETED_ADS = false;

        public static boolean ENABLE_SPECIAL_LOCATIONS_ADS = false;
        public static boolean ENABLE_BANNER_SPECIAL_FOR_ALL_PLACEMENTS = false;

        /**
         * Banner and interstitial share the value 1, while rewarded video has 2;
         * RemoteConfigKeys.Ads names the matching mediator_*_priority parameters.
         */
        public static int 			MEDIATOR_BANER_PREORITY 			= 1;
        public static int 			MEDIATOR_RV_PREORITY 			    = 2;
        public static int 			MEDIATOR_INTERSTITIAL_PREORITY    = 1;

        public static boolean ENABLE_WATER_FALL = false;



        /**
         * Returns false for every input that does not throw. Each of the four named locations
         * returns false under both the "banner" and "video_widget" types, and any other
         * combination falls through to the final return. adType is compared first, so a null
         * adType throws NullPointerException from contentEquals. adLocation is read only for those
         * two types, so a null location throws only then. All comparisons are exact and
         * case-sensitive.
         */
        public static boolean shouldUseAdsOnSpecialLocations(String adType, String adLocation)
        {
            if( "banner".contentEquals(adType) )
            {
                if ( adLocation.contentEquals("MAP") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_CLEAR") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_START") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_FAIL") )
                {
                    return false;
                }
            }
            else if ( "video_widget".contentEquals(adType) )
            {
                if ( adLocation.contentEquals("MAP") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_CLEAR") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_START") )
                {
                    return false;
                }
                else if ( adLocation.contentEquals("LEVEL_FAIL") )
                {
                    return false;
                }
            }

            return false;
        }

    }


}
