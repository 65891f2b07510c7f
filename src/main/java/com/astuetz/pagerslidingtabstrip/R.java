package com.astuetz.pagerslidingtabstrip;

public final class R {

    public static final class attr {
        public static final int appTheme = 2130772159;
        public static final int buyButtonAppearance = 2130772166;
        public static final int buyButtonHeight = 2130772163;
        public static final int buyButtonText = 2130772165;
        public static final int buyButtonWidth = 2130772164;
        public static final int environment = 2130772160;
        public static final int fragmentMode = 2130772162;
        public static final int fragmentStyle = 2130772161;
        public static final int maskedWalletDetailsBackground = 2130772169;
        public static final int maskedWalletDetailsButtonBackground = 2130772171;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772170;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772168;
        public static final int maskedWalletDetailsLogoImageType = 2130772173;
        public static final int maskedWalletDetailsLogoTextColor = 2130772172;
        public static final int maskedWalletDetailsTextAppearance = 2130772167;
        public static final int pstsDividerColor = 2130772176;
        public static final int pstsDividerPadding = 2130772179;
        public static final int pstsIndicatorColor = 2130772174;
        public static final int pstsIndicatorHeight = 2130772177;
        public static final int pstsScrollOffset = 2130772181;
        public static final int pstsShouldExpand = 2130772183;
        public static final int pstsTabBackground = 2130772182;
        public static final int pstsTabPaddingLeftRight = 2130772180;
        public static final int pstsTextAllCaps = 2130772184;
        public static final int pstsUnderlineColor = 2130772175;
        public static final int pstsUnderlineHeight = 2130772178;
        public static final int adSize = 2130772137;
        public static final int adSizes = 2130772138;
        public static final int adUnitId = 2130772139;
        public static final int imageAspectRatioAdjust = 2130772140;
        public static final int imageAspectRatio = 2130772141;
        public static final int circleCrop = 2130772142;
        public static final int mapType = 2130772143;
        public static final int cameraBearing = 2130772144;
        public static final int cameraTargetLat = 2130772145;
        public static final int cameraTargetLng = 2130772146;
        public static final int cameraTilt = 2130772147;
        public static final int cameraZoom = 2130772148;
        public static final int liteMode = 2130772149;
        public static final int uiCompass = 2130772150;
        public static final int uiRotateGestures = 2130772151;
        public static final int uiScrollGestures = 2130772152;
        public static final int uiTiltGestures = 2130772153;
        public static final int uiZoomControls = 2130772154;
        public static final int uiZoomGestures = 2130772155;
        public static final int useViewLifecycle = 2130772156;
        public static final int zOrderOnTop = 2130772157;
        public static final int uiMapToolbar = 2130772158;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131165257;
        public static final int com_mixpanel_android_selected = 2131165256;
        public static final int common_action_bar_splitter = 2131165242;
        public static final int common_signin_btn_dark_text_default = 2131165233;
        public static final int common_signin_btn_dark_text_disabled = 2131165235;
        public static final int common_signin_btn_dark_text_focused = 2131165236;
        public static final int common_signin_btn_dark_text_pressed = 2131165234;
        public static final int common_signin_btn_default_background = 2131165241;
        public static final int common_signin_btn_light_text_default = 2131165237;
        public static final int common_signin_btn_light_text_disabled = 2131165239;
        public static final int common_signin_btn_light_text_focused = 2131165240;
        public static final int common_signin_btn_light_text_pressed = 2131165238;
        public static final int common_signin_btn_text_dark = 2131165311;
        public static final int common_signin_btn_text_light = 2131165312;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131165248;
        public static final int wallet_bright_foreground_holo_dark = 2131165243;
        public static final int wallet_bright_foreground_holo_light = 2131165249;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131165245;
        public static final int wallet_dim_foreground_holo_dark = 2131165244;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131165247;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131165246;
        public static final int wallet_highlighted_text_holo_dark = 2131165253;
        public static final int wallet_highlighted_text_holo_light = 2131165252;
        public static final int wallet_hint_foreground_holo_dark = 2131165251;
        public static final int wallet_hint_foreground_holo_light = 2131165250;
        public static final int wallet_holo_blue_light = 2131165254;
        public static final int wallet_link_text_light = 2131165255;
        public static final int wallet_primary_text_holo_light = 2131165313;
        public static final int wallet_secondary_text_holo_dark = 2131165314;
    }

    public static final class drawable {
        public static final int add_package_button_black = 2130837555;
        public static final int applanding_keyboard = 2130837560;
        public static final int background_tab = 2130837564;
        public static final int box = 2130837565;
        public static final int box_new = 2130837566;
        public static final int com_mixpanel_android_arrowleft = 2130837619;
        public static final int com_mixpanel_android_arrowleft_faded = 2130837620;
        public static final int com_mixpanel_android_arrowleft_insets = 2130837621;
        public static final int com_mixpanel_android_arrowleft_states = 2130837622;
        public static final int com_mixpanel_android_arrowright = 2130837623;
        public static final int com_mixpanel_android_arrowright_faded = 2130837624;
        public static final int com_mixpanel_android_arrowright_insets = 2130837625;
        public static final int com_mixpanel_android_arrowright_states = 2130837626;
        public static final int com_mixpanel_android_checkmark = 2130837627;
        public static final int com_mixpanel_android_checkmark_states = 2130837628;
        public static final int com_mixpanel_android_choice_first_states = 2130837629;
        public static final int com_mixpanel_android_choice_last_states = 2130837630;
        public static final int com_mixpanel_android_choice_middle_states = 2130837631;
        public static final int com_mixpanel_android_close = 2130837632;
        public static final int com_mixpanel_android_cta_button = 2130837633;
        public static final int com_mixpanel_android_cta_button_highlight = 2130837634;
        public static final int com_mixpanel_android_logo = 2130837635;
        public static final int com_mixpanel_android_nocolor_list = 2130837636;
        public static final int com_mixpanel_android_rounded_bottom = 2130837637;
        public static final int com_mixpanel_android_rounded_bottom_selected = 2130837638;
        public static final int com_mixpanel_android_rounded_top = 2130837639;
        public static final int com_mixpanel_android_rounded_top_selected = 2130837640;
        public static final int com_mixpanel_android_square = 2130837641;
        public static final int com_mixpanel_android_square_dropshadow = 2130837642;
        public static final int com_mixpanel_android_square_nodropshadow = 2130837643;
        public static final int com_mixpanel_android_square_selected = 2130837644;
        public static final int com_mixpanel_android_text_answer_border = 2130837645;
        public static final int common_full_open_on_phone = 2130837646;
        public static final int common_ic_googleplayservices = 2130837647;
        public static final int common_signin_btn_icon_dark = 2130837648;
        public static final int common_signin_btn_icon_disabled_dark = 2130837649;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837650;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837651;
        public static final int common_signin_btn_icon_disabled_light = 2130837652;
        public static final int common_signin_btn_icon_focus_dark = 2130837653;
        public static final int common_signin_btn_icon_focus_light = 2130837654;
        public static final int common_signin_btn_icon_light = 2130837655;
        public static final int common_signin_btn_icon_normal_dark = 2130837656;
        public static final int common_signin_btn_icon_normal_light = 2130837657;
        public static final int common_signin_btn_icon_pressed_dark = 2130837658;
        public static final int common_signin_btn_icon_pressed_light = 2130837659;
        public static final int common_signin_btn_text_dark = 2130837660;
        public static final int common_signin_btn_text_disabled_dark = 2130837661;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837662;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837663;
        public static final int common_signin_btn_text_disabled_light = 2130837664;
        public static final int common_signin_btn_text_focus_dark = 2130837665;
        public static final int common_signin_btn_text_focus_light = 2130837666;
        public static final int common_signin_btn_text_light = 2130837667;
        public static final int common_signin_btn_text_normal_dark = 2130837668;
        public static final int common_signin_btn_text_normal_light = 2130837669;
        public static final int common_signin_btn_text_pressed_dark = 2130837670;
        public static final int common_signin_btn_text_pressed_light = 2130837671;
        public static final int ic_plusone_medium_off_client = 2130837704;
        public static final int ic_plusone_small_off_client = 2130837705;
        public static final int ic_plusone_standard_off_client = 2130837706;
        public static final int ic_plusone_tall_off_client = 2130837707;
        public static final int powered_by_google_dark = 2130837726;
        public static final int powered_by_google_light = 2130837727;
        public static final int sdcard_image = 2130837738;
        public static final int star_keyboard = 2130837753;
        public static final int tab_selectedbg = 2130837760;
        public static final int tapbar_leftdiv = 2130837762;
        public static final int tapbar_nodiv = 2130837763;
        public static final int tapbar_rightdiv = 2130837764;
    }

    public static final class id {
        public static final int selectionDetails = 2131361833;
        public static final int adjust_height = 2131361822;
        public static final int adjust_width = 2131361823;
        public static final int none = 2131361807;
        public static final int hybrid = 2131361824;
        public static final int normal = 2131361803;
        public static final int satellite = 2131361825;
        public static final int terrain = 2131361826;
        public static final int holo_dark = 2131361827;
        public static final int holo_light = 2131361828;
        public static final int production = 2131361829;
        public static final int sandbox = 2131361830;
        public static final int strict_sandbox = 2131361831;
        public static final int buyButton = 2131361832;
        public static final int match_parent = 2131361834;
        public static final int wrap_content = 2131361801;
        public static final int book_now = 2131361835;
        public static final int buy_now = 2131361836;
        public static final int buy_with_google = 2131361837;
        public static final int donate_with_google = 2131361838;
        public static final int classic = 2131361839;
        public static final int grayscale = 2131361840;
        public static final int monochrome = 2131361841;
        public static final int com_mixpanel_android_notification_gradient = 2131361919;
        public static final int com_mixpanel_android_button_exit_wrapper = 2131361920;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 2131361921;
        public static final int com_mixpanel_android_notification_title = 2131361922;
        public static final int com_mixpanel_android_notification_subtext = 2131361923;
        public static final int com_mixpanel_android_notification_button = 2131361924;
        public static final int com_mixpanel_android_notification_image = 2131361925;
        public static final int com_mixpanel_android_activity_survey_id = 2131361926;
        public static final int com_mixpanel_android_button_previous = 2131361927;
        public static final int com_mixpanel_android_progress_text = 2131361928;
        public static final int com_mixpanel_android_button_next = 2131361929;
        public static final int com_mixpanel_android_question_card_holder = 2131361930;
        public static final int com_mixpanel_android_button_exit = 2131361931;
        public static final int com_mixpanel_android_multiple_choice_answer_text = 2131361932;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296257;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class style {
        public static final int com_mixpanel_android_SurveyActivityTheme = 2131493105;
        public static final int Theme_IAPTheme = 2131493099;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131493102;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131493101;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131493100;
        public static final int WalletFragmentDefaultStyle = 2131493103;
        public static final int com_mixpanel_android_SurveyActivityAnimation = 2131493104;
    }

    public static final class layout {
        public static final int com_mixpanel_android_middle_choice_answer = 2130903085;
        public static final int com_mixpanel_android_first_choice_answer = 2130903083;
        public static final int com_mixpanel_android_last_choice_answer = 2130903084;
        public static final int com_mixpanel_android_activity_notification_full = 2130903080;
        public static final int com_mixpanel_android_activity_notification_mini = 2130903081;
        public static final int com_mixpanel_android_question_card = 2130903086;
        public static final int com_mixpanel_android_activity_survey = 2130903082;
    }

    public static final class anim {
        public static final int com_mixpanel_android_fade_out = 2130968583;
        public static final int com_mixpanel_android_fade_in = 2130968582;
        public static final int com_mixpanel_android_slide_down = 2130968584;
    }

    public static final class string {
        public static final int com_mixpanel_android_logo = 2131427381;
        public static final int com_mixpanel_android_next = 2131427379;
        public static final int com_mixpanel_android_previous = 2131427380;
        public static final int create_calendar_title = 2131427348;
        public static final int create_calendar_message = 2131427349;
        public static final int store_picture_title = 2131427344;
        public static final int wallet_buy_button_place_holder = 2131427378;
        public static final int common_google_play_services_notification_ticker = 2131427350;
        public static final int common_google_play_services_unknown_issue = 2131427371;
        public static final int common_google_play_services_notification_needs_update_title = 2131427352;
        public static final int common_google_play_services_enable_title = 2131427360;
        public static final int common_google_play_services_enable_text = 2131427361;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131427355;
        public static final int common_android_wear_update_title = 2131427364;
        public static final int common_android_wear_update_text = 2131427366;
        public static final int common_android_wear_notification_needs_update_text = 2131427353;
        public static final int common_open_on_phone = 2131427377;
        public static final int common_google_play_services_notification_needs_installation_title = 2131427351;
        public static final int common_google_play_services_enable_button = 2131427362;
        public static final int common_google_play_services_update_title = 2131427363;
        public static final int decline = 2131427347;
        public static final int common_google_play_services_install_title = 2131427356;
        public static final int common_google_play_services_install_button = 2131427359;
        public static final int common_google_play_services_update_button = 2131427374;
        public static final int common_signin_button_text_long = 2131427376;
        public static final int common_google_play_services_install_text_phone = 2131427357;
        public static final int common_google_play_services_install_text_tablet = 2131427358;
        public static final int common_google_play_services_invalid_account_text = 2131427370;
        public static final int accept = 2131427346;
        public static final int common_google_play_services_network_error_text = 2131427368;
        public static final int com_mixpanel_android_close = 2131427383;
        public static final int common_signin_button_text = 2131427375;
        public static final int common_google_play_services_needs_enabling_title = 2131427354;
        public static final int com_mixpanel_android_done = 2131427384;
        public static final int com_mixpanel_android_notification_image = 2131427385;
        public static final int com_mixpanel_android_exit = 2131427382;
        public static final int common_google_play_services_unsupported_text = 2131427373;
        public static final int store_picture_message = 2131427345;
        public static final int common_google_play_services_invalid_account_title = 2131427369;
        public static final int common_google_play_services_update_text = 2131427365;
        public static final int common_google_play_services_network_error_title = 2131427367;
        public static final int common_google_play_services_unsupported_title = 2131427372;
    }

    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps};
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop, R.attr.uiMapToolbar};
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int[] WalletFragmentOptions = {R.attr.appTheme, R.attr.environment, R.attr.fragmentStyle, R.attr.fragmentMode};
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int[] WalletFragmentStyle = {R.attr.buyButtonHeight, R.attr.buyButtonWidth, R.attr.buyButtonText, R.attr.buyButtonAppearance, R.attr.maskedWalletDetailsTextAppearance, R.attr.maskedWalletDetailsHeaderTextAppearance, R.attr.maskedWalletDetailsBackground, R.attr.maskedWalletDetailsButtonTextAppearance, R.attr.maskedWalletDetailsButtonBackground, R.attr.maskedWalletDetailsLogoTextColor, R.attr.maskedWalletDetailsLogoImageType};
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
    }
}
