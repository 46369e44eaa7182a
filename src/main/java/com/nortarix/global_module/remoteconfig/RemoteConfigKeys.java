/*
 * Names the parameters for configurable game and ad settings as String constants in the nested Ads
 * class; most fallback values sit under matching names in RemoteConfigDefaultValues.Ads. The
 * string values are what identify a parameter, so changing a string changes which parameter is
 * meant, while renaming a constant does not. Several names and strings differ; for example,
 * EXPECTED_TO_SPEND_25_PERCENT holds "expected_to_purchase_25_percent". Constants without public
 * are visible only inside the remoteconfig package.
 */
package com.nortarix.global_module.remoteconfig;

/**
 * Has no members besides Ads, so it acts only as a namespace.
 */
public abstract class RemoteConfigKeys {

    /**
     * A non-static inner class, unlike RemoteConfigDefaultValues.Ads. It can still hold these
     * static fields because each is a compile-time String constant, and code reaches them as
     * RemoteConfigKeys.Ads.NAME without an instance.
     */
    public abstract class Ads {
        public static final String CHURN_GROUP = "churn_group_abc_testing";

        /**
         * Its default is RemoteConfigDefaultValues.Ads.ORG_LEVEL_SET_ABC_TESTING, not a field
         * named GET_ORG_USER_LEVEL_SET.
         */
        public static final String GET_ORG_USER_LEVEL_SET = "org_level_set_type";

        public static final String EASE_MECHANISM_COLORS_DECREASING = "ease_mechanism_colors_decreasing";
        public static final String EASE_MECHANISM_BEST_COLOR        = "ease_mechanism_best_color";

        public static final String USE_NATIVE_ADS = "use_native_ads";
        public static final String USE_FYBER_OFFER_WALL = "use_fyber_offer_wall";
        public static final String INTERSTITIAL_COOL_DOWN = "interstitial_cool_down";
        public static final String INACTIVE_INTERSTITIAL_COOL_DOWN = "inactive_interstitial_cool_down";
        /**
         * Pairs with ENABLE_INACTIVE_INTERSTITIAL in RemoteConfigDefaultValues.Ads, whose default
         * is true.
         */
        public static final String USE_INACTIVE_INTERSTITIAL = "use_inactive_interstitial";
        public static final String MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM = "min_level_to_show_interstitial_from";
        public static final String EXPECTED_TO_SPEND_25_PERCENT = "expected_to_purchase_25_percent";

        /**
         * The AdMob unit id keys and COMPLEXITY_PACKAGES have no similarly named default in
         * RemoteConfigDefaultValues.Ads.
         */
        public static final String ADMOB_BANNER_UNIT_ID = "admob_banner_unit_id";
        public static final String ADMOB_INTER_UNIT_ID = "admob_inter_unit_id";
        public static final String ADMOB_VIDEO_UNIT_ID = "admob_video_unit_id";
        public static final String COMPLEXITY_PACKAGES = "packages_data";
        public static final String ADMOB_NATIVE_BANNER_UNIT_ID = "admob_native_banner_unit_id";
        public static final String ADMOB_NATIVE_INTER_UNIT_ID = "admob_native_inter_unit_id";

        public static final String ADMOB_NATIVE_SESSION_START_UNIT_ID = "admob_native_session_start_unit_id";
        /**
         * These pair with the byte defaults DEFAULT_NUMBER_OF_BANNERS_TO_CACHE and
         * DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE, both 3.
         */
        public static final String NUMBER_OF_OFFLINE_BANNERS_TO_CACHE = "number_of_offline_banners_to_cache";
        public static final String NUMBER_OF_OFFLINE_INTERSTITIAL_TO_CACHE = "number_of_offline_interstitial_to_cache";
        public static final String SHOULD_SHOW_OFFLINE_BANNERS = "should_show_offline_banners";
        public static final String SHOULD_SHOW_OFFLINE_INTERSTITIALS = "should_show_offline_interstitials";
        public static final String ACCELERATOR_MODE = "accelerator_mode";
        public static final String DYNAMIC_ASSETS_VALIDATE_ASSETS       = "dynamic_assets_validate_assets";

        public static final String IS_CHURN_75_100 = "is_churn_75_100";

        /**
         * These correspond to ENABLE_WATER_FALL and WATER_FALL_MEDIATOR_PRIORITY in
         * RemoteConfigDefaultValues.Ads, despite the differing names.
         */
        public static final String KEY_WATER_FALL = "enable_water_fall";
        public static final String WATER_MEDIATOR_PRIORITY = "water_fall_mediator_priority";
        /**
         * Each priority key has an int default there: 1 for banner, 2 for rewarded video and 1 for
         * interstitial.
         */
        static final String MEDIATOR_BANER_PREORITY = "mediator_banner_priority";
        static final String MEDIATOR_RV_PREORITY = "mediator_rv_priority";
        static final String MEDIATOR_INTERSTITIAL_PREORITY = "mediator_interstitial_priority";
        static final String USE_ADAPTIVE_BANNERS = "use_adaptive_banners";

        static final String CAN_SHOW_NON_TARGETED_ADS = "can_show_non_targeted_ads";

        public static final String SUPPORT_NON_PAYERS_MAIL = "support_non_payers_mail";
        public static final String SUPPORT_NON_PAYERS_PASSWORD = "support_non_payers_password";
        public static final String SUPPORT_PAYERS_MAIL = "support_payers_mail";
        public static final String SUPPORT_PAYERS_PASSWORD = "support_payers_password";
        static final String SUPER_BOOST_ENABLED = "super_boost_enabled";

        static final String SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL = "super_boost_max_times_used_per_level";
        static final String SUPER_BOOST_MIN_LEVEL_ACTIVE = "super_boost_min_level_active";
        /**
         * The string keeps the "supper" spelling; changing it to match SUPER_BOOST_MAX_STEP in
         * RemoteConfigDefaultValues.Ads would name a different parameter.
         */
        static final String SUPPER_BOOST_MAX_STEP = "supper_boost_max_step";
        public static final String RACE_CONTROLLER_VAL = "race_controller";
        static final String LEVEL_MOVES = "level_moves";
        static final String LEVEL_FAILS = "level_fails";

        public static final String IS_EASE_MECHANISM_ACTIVE = "is_ease_mechanism_active";
        public static final String LOOSES_BEFORE_EASE = "looses_before_ease";
        static final String NUM_OF_MAX_LOSESS = "num_of_max_losess";

        static final String IS_MAP_RV_IS_ACTIVE = "is_map_rv_active";

        static final String NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION = "number_of_times_to_show_video_widget_on_each_session";
        static final String TOURNAMENT_BTN_CUP_ANIM_ACTIVE = "tournament_btn_cup_anim_active";
        static final String TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH = "tournament_btn_anim_active_on_level_finish";

        // Special banner placements
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_MAP = "use_special_banners_placements_map";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_CLEAR = "use_special_banners_placements_level_clear";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_START = "use_special_banners_placements_level_start";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_FAIL = "use_special_banners_placements_level_fail";

        // Video widget placements
        static final String USE_VIDEO_WIDGET_PLACEMENTS_MAP = "use_video_widget_placements_map";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_CLEAR = "use_video_widget_placements_level_clear";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_START = "use_video_widget_placements_level_start";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_FAIL = "use_video_widget_placements_level_fail";
        /**
         * Ad unit keys exist only for the level clear and level fail widget locations.
         */
        public static final String VIDEO_WIDGET_LEVEL_CLEAR_AD_UNIT = "video_widget_level_clear_ad_unit";
        public static final String VIDEO_WIDGET_LEVEL_FAIL_AD_UNIT = "video_widget_level_fail_ad_unit";

        /**
         * In RemoteConfigDefaultValues.Ads the fireball, bomb and boost defaults are all off, with
         * counts of 7 hits, 10 combos and 3 per level.
         */
        public static final String GET_FIREBALL_RV_IS_ACTIVE = "get_fireball_rv_is_active";
        public static final String GET_HITS_COUNT_TO_GET_FIREBALL = "hits_count_to_get_fireball";

        public static final String GET_BOMB_RV_IS_ACTIVE = "get_bomb_rv_is_active";
        public static final String GET_COMBO_COUNT_TO_GET_BOMB = "combo_count_to_get_bomb";
        public static final String GET_NATIVE_RATE_US_IS_ACTIVE = "get_native_rate_us_is_active";

        public static final String GET_BOOST_RV_IS_ACTIVE = "get_boost_rv_is_active";
        public static final String GET_BOOST_RV_SEGMENT_ENABLE = "get_boost_rv_segment_enable";

        public static final String GET_BOOST_RV_MAX_COUNT_PER_LEVEL = "get_boost_rv_max_count_per_level";

        /**
         * The GDPR keys pair with mutable int defaults of 2, 1 and 1.
         */
        static final String GDPR_POPUPS_QUANTITY = "gdpr_popups_quantity";

        static final String VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "video_quantity_before_repeating_gdpr_popup";
        static final String SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "sessions_quantity_before_repeating_gdpr_popup";

        /**
         * The bb_ strings belong to the BRICK_BREAKER_* settings, whose defaults in order are
         * 1700, true and 13.
         */
        static final String BRICK_BREAKER_SCHEDULE_BALL_GET_FASTER = "bb_schedule_ball_get_faster";
        static final String BRICK_BREAKER_BALL_SPEED_GET_FASTER = "bb_ball_speed_get_faster";
        static final String BRICK_BREAKER_BALL_SPEED = "bb_ball_speed";

        static final String MOVE_BOARD_UP = "move_board_up";

        // PreInterstitial
        public static final String USE_PRE_INTERSTITIAL_LAYER = "use_pre_interstitial_layer";

        // Starting offer wall
        public static final String SHOULD_SHOW_COINS_PROGRESS_ON_GAME_END = "should_show_coins_progress_on_game_end";
        public static final String SHOULD_PLAY_COINS_ANIMATION_ON_ARCADE = "should_play_coins_animation_on_arcade";
        public static final String SHOULD_SHOW_COINS_BAR_ON_ARCADE = "should_show_coins_bar_on_arcade";

        // Video Focused OOM segregation
        public static final String FIREBASE_KEY_OOM_FLOW = "out_of_moves_flow";
        /**
         * These short names are fields inside the JSON value of
         * FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED, as in the default JSON in
         * RemoteConfigDefaultValues.Ads, where cap, cool and timer hold numbers and
         * out_of_moves_flow holds a string.
         */
        public static final String FIREBASE_KEY_OOM_CAP = "cap";
        public static final String FIREBASE_KEY_OOM_COOL = "cool";
        public static final String FIREBASE_KEY_OOM_TIMER = "timer";
        /**
         * Its default is the whole JSON object FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED_DEFAULT in
         * RemoteConfigDefaultValues.Ads.
         */
        public static final String FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED = "video_focused_oom_non_payers_abstract";

        // config the 'Rate us' popup
        // key indicate the firebase flag that indicate when we should show the PopUp
        public static final String RATE_US_CONFIG = "rate_us_config";
        /**
         * By default the minimum level is 20 and the flag itself is off.
         */
        public static final String RATE_US_CONFIG_MIN_LEVEL = "rate_us_config_min_level";

        public static final String RV_STORE_ACTIVE = "rv_store_active";
        /**
         * Defaults are a minimum level of 200 and 3, 4 and 5 videos for the three tiers.
         */
        public static final String RV_STORE_MIN_LEVEL = "rv_store_min_level";
        public static final String RV_STORE_NUM_VIDEOS_BEGGINER = "rv_store_num_videos_begginer";
        public static final String RV_STORE_NUM_VIDEOS_SHOOTER = "rv_store_num_videos_shooter";
        public static final String RV_STORE_NUM_VIDEOS_SUPER = "rv_store_num_videos_super";
        public static final String RV_STORE_SEGMENT = "rv_store_segment";

        /**
         * Its default in RemoteConfigDefaultValues.Ads is -1.
         */
        public static final String IN_APP_UPDATE_TYPE = "in_app_update_type";

        /**
         * Its default, FIREBASE_VALUE_DEFAULT_PROMOTIONAL_DIALOG, is JSON with "on" and
         * "campaign_id" fields; no key constants for those two fields are declared here.
         */
        public static final String FIREBASE_PARAMETER_PROMOTIONAL_DIALO = "promotional_dialog";

        static final String ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = "enable_interstitial_instead_of_rv_with_no_fill";

        /**
         * Its default is ENABLE_INVITE_FRIENDS, false, in RemoteConfigDefaultValues.Ads.
         */
        static final String ENABLE_INVITE_FRIENDS = "use_invite_friends";


    }

}
