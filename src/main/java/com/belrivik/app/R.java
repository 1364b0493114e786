package com.belrivik.app;

public final class R {
    private R() {}

    public static final class color {
        public static int activityBackground = 2131099675;
        public static int colorPrimary = 2131099702;
        public static int iconBackground = 2131099769;
        public static int splashscreen_background = 2131100612;

        private color() {}
    }

    public static final class drawable {
        public static int assets_adbonus_adicon = 2131230839;
        public static int assets_adbonus_background = 2131230840;
        public static int assets_adbonus_gifthires = 2131230841;
        public static int assets_brand_crownvipheader = 2131230842;
        public static int assets_brand_icon = 2131230843;
        public static int assets_brand_launchposter = 2131230844;
        public static int assets_brand_logodarklove = 2131230845;
        public static int assets_catalog_hero = 2131230846;
        public static int assets_checkin_popupbackground = 2131230847;
        public static int assets_coinshop_wallet = 2131230848;
        public static int assets_figma_elements_raw01 = 2131230849;
        public static int assets_figma_elements_raw02 = 2131230850;
        public static int assets_figma_elements_raw04 = 2131230851;
        public static int assets_figma_elements_raw09 = 2131230852;
        public static int assets_figma_elements_raw11 = 2131230853;
        public static int assets_figma_home_raw01 = 2131230854;
        public static int assets_figma_home_raw06 = 2131230855;
        public static int assets_figma_modalsalvarlista2x = 2131230856;
        public static int assets_figma_navbar_raw02 = 2131230857;
        public static int assets_figma_popups_checkinraw03 = 2131230858;
        public static int assets_figma_popups_checkinraw05 = 2131230859;
        public static int assets_figma_popups_checkinraw09 = 2131230860;
        public static int assets_figma_popups_checkinraw10 = 2131230861;
        public static int assets_figma_rewards_raw02 = 2131230862;
        public static int assets_libraryvip_unlimitedbackground = 2131230863;
        public static int assets_libraryvip_unlimitedlight = 2131230864;
        public static int assets_libraryvip_unlimitedlogo = 2131230865;
        public static int assets_login_background = 2131230866;
        public static int assets_login_button = 2131230867;
        public static int assets_login_logo = 2131230868;
        public static int assets_login_logoglow = 2131230869;
        public static int assets_navigation_rewardclosed = 2131230870;
        public static int assets_navigation_rewardopen = 2131230871;
        public static int assets_navigation_rewardtag = 2131230872;
        public static int assets_navigation_viptag = 2131230873;
        public static int assets_profile_cardvipbackground = 2131230874;
        public static int assets_profile_cardvipglowbackground = 2131230875;
        public static int assets_profile_cardwalletbackground = 2131230876;
        public static int assets_profile_heartcoin = 2131230877;
        public static int assets_profile_premiumroseframe = 2131230878;
        public static int assets_profile_premiumroseframemask = 2131230879;
        public static int assets_profile_vipcrown = 2131230880;
        public static int assets_rewardsscreen_coin = 2131230881;
        public static int assets_rewardsscreen_giftbox = 2131230882;
        public static int assets_rewardsscreen_info = 2131230883;
        public static int assets_studio_navbar_imagemdocodex22desetde202617_44_21 = 2131230884;
        public static int assets_studio_rewardslayout_imagemdocodex18desetde202616_43_30 = 2131230885;
        public static int assets_studio_rewardslayout_imagemdocodex18desetde202616_43_3013 = 2131230886;
        public static int assets_studio_rewardslayout_usecasepreciseobjecteditimage1i__1_removebgpreview = 2131230887;
        public static int assets_vip_benefits = 2131230888;
        public static int assets_vip_crown = 2131230889;
        public static int assets_vip_dramas = 2131230890;
        public static int assets_vip_plan = 2131230891;
        public static int assets_vip_topglow = 2131230892;
        public static int assets_vip_weeklyofferbackground = 2131230893;
        public static int ic_launcher_background = 2131231026;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231174;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231175;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231176;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231177;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231178;
        public static int rn_edit_text_material = 2131231196;
        public static int splashscreen_logo = 2131231204;

        private drawable() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131427400;

        private integer() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class raw {
        public static int assets_brand_launch = 2131820544;
        public static int assets_fonts_darklovefontregular = 2131820545;
        public static int assets_studio_rewardslayout_montserratblack = 2131820546;
        public static int assets_studio_rewardslayout_montserratblackitalic = 2131820547;
        public static int assets_studio_rewardslayout_montserratbold = 2131820548;
        public static int assets_studio_rewardslayout_montserratextrabold = 2131820549;
        public static int assets_studio_rewardslayout_montserratextrabolditalic = 2131820550;
        public static int assets_studio_rewardslayout_montserratlight = 2131820551;
        public static int assets_studio_rewardslayout_montserratmedium = 2131820552;
        public static int assets_studio_rewardslayout_montserratregular = 2131820553;
        public static int assets_studio_rewardslayout_montserratsemibolditalic = 2131820554;
        public static int keep = 2131820557;
        public static int node_modules_expogooglefonts_dmsans_400regular_dmsans_400regular = 2131820558;
        public static int node_modules_expogooglefonts_dmsans_700bold_dmsans_700bold = 2131820559;
        public static int node_modules_expogooglefonts_montserrat_400regular_montserrat_400regular = 2131820560;
        public static int node_modules_expogooglefonts_montserrat_500medium_montserrat_500medium = 2131820561;
        public static int node_modules_expogooglefonts_montserrat_600semibold_montserrat_600semibold = 2131820562;
        public static int node_modules_expogooglefonts_montserrat_700bold_montserrat_700bold = 2131820563;
        public static int node_modules_expogooglefonts_montserrat_900black_montserrat_900black = 2131820564;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131886109;
        public static int expo_system_ui_user_interface_style = 2131886256;
        public static int react_native_dev_server_ip = 2131886393;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951629;
        public static int Theme_App_SplashScreen = 2131952257;

        private style() {}
    }
}
