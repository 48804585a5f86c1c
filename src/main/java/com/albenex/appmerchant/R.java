package com.albenex.appmerchant;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        /**
         * Background color for the fullscreen activity's content.
         */
        public static int fullscreenBackgroundColor = 0x7f04022d;
        /**
         * The text color to use for the activity's content in full-screen mode.
         */
        public static int fullscreenTextColor = 0x7f04022e;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f060022;
        public static int black_overlay = 0x7f060023;
        public static int gray_33 = 0x7f060080;
        public static int gray_66 = 0x7f060081;
        public static int gray_99 = 0x7f060082;
        public static int gray_9e = 0x7f060083;
        public static int gray_ee = 0x7f060084;
        public static int gray_f7 = 0x7f060085;
        public static int light_blue_600 = 0x7f060088;
        public static int light_blue_900 = 0x7f060089;
        public static int light_blue_A200 = 0x7f06008a;
        public static int light_blue_A400 = 0x7f06008b;
        public static int main_color = 0x7f060229;
        public static int orange = 0x7f060300;
        public static int purple_200 = 0x7f06030f;
        public static int purple_500 = 0x7f060310;
        public static int purple_700 = 0x7f060311;
        public static int teal_200 = 0x7f06031e;
        public static int teal_700 = 0x7f06031f;
        public static int white = 0x7f060331;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int back_icon = 0x7f08007a;
        public static int bottom_popup_handler = 0x7f08007b;
        public static int custom_thumb = 0x7f0800b0;
        public static int custom_track = 0x7f0800b1;
        public static int ic_launcher_background = 0x7f0800c7;
        public static int ic_launcher_foreground = 0x7f0800c8;
        public static int ic_notiiaction = 0x7f0800d0;
        public static int icon_go = 0x7f0800d6;
        public static int launch_transparent = 0x7f0800d7;
        public static int orange_arrow = 0x7f08012a;
        public static int popup_dot = 0x7f08012f;
        public static int popup_location_icon = 0x7f080130;
        public static int popup_notification_icon = 0x7f080131;
        public static int rounded_gray = 0x7f080132;
        public static int rounded_whit_top = 0x7f080133;
        public static int rounded_white = 0x7f080134;
        public static int splash_background = 0x7f080135;
        public static int switch_off_bg = 0x7f080136;
        public static int switch_on_bg = 0x7f080137;
        public static int thumb_icon = 0x7f080139;
    }

    public static final class font {
        private font() {
        }

        public static int gilroyextrabold = 0x7f090000;
        public static int gothambold = 0x7f090001;
        public static int gothambook = 0x7f090002;
        public static int gothammedium = 0x7f090003;
    }

    public static final class id {
        private id() {
        }

        public static int del_account_con = 0x7f0a00b4;
        public static int empty_back = 0x7f0a00d9;
        public static int faceId_switch = 0x7f0a00e2;
        public static int main = 0x7f0a0134;
        public static int main_webView = 0x7f0a0135;
        public static int navi_bar_back_img = 0x7f0a0175;
        public static int navi_bar_con = 0x7f0a0176;
        public static int navi_bar_container = 0x7f0a0177;
        public static int navi_bar_title_text = 0x7f0a0178;
        public static int popup_bottom_button_con = 0x7f0a01b1;
        public static int popup_bottom_empty_view = 0x7f0a01b2;
        public static int popup_content_location_icon = 0x7f0a01b3;
        public static int popup_content_location_sub = 0x7f0a01b4;
        public static int popup_content_location_title = 0x7f0a01b5;
        public static int popup_content_notification_icon = 0x7f0a01b6;
        public static int popup_content_notification_title = 0x7f0a01b7;
        public static int popup_done_con = 0x7f0a01b8;
        public static int popup_not_now_con = 0x7f0a01b9;
        public static int popup_setting_cancel = 0x7f0a01ba;
        public static int popup_setting_content = 0x7f0a01bb;
        public static int popup_setting_done = 0x7f0a01bc;
        public static int popup_setting_layout = 0x7f0a01bd;
        public static int privacy_con = 0x7f0a01c1;
        public static int promotion_switch = 0x7f0a01c6;
        public static int pushNoti_switch = 0x7f0a01c7;
        public static int push_button = 0x7f0a01c8;
        public static int request_permission_popup_con = 0x7f0a01cd;
        public static int root_layout = 0x7f0a01d5;
        public static int setting_statusbar_marging = 0x7f0a01f2;
        public static int special_button = 0x7f0a0205;
        public static int special_noti_con = 0x7f0a0207;
        public static int special_switch = 0x7f0a0208;
        public static int splash_lottie = 0x7f0a0209;
        public static int statusbar_margin = 0x7f0a021c;
        public static int sub_webView_content = 0x7f0a0220;
        public static int terms_con = 0x7f0a0232;
        public static int title_con = 0x7f0a0248;
        public static int version_arrow = 0x7f0a025c;
        public static int version_con = 0x7f0a025d;
        public static int version_txt = 0x7f0a025e;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_base_view = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;
        public static int activity_setting_view = 0x7f0d001e;
        public static int activity_splash = 0x7f0d001f;
        public static int activity_sub_web_view = 0x7f0d0020;
        public static int navigationbar_de = 0x7f0d0074;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class raw {
        private raw() {
        }

        public static int splash = 0x7f110001;
        public static int zflip_splash = 0x7f110002;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f12001e;
        public static int default_web_client_id = 0x7f120061;
        public static int dummy_button = 0x7f120063;
        public static int dummy_content = 0x7f120064;
        public static int facebook_app_id = 0x7f12006a;
        public static int facebook_client_token = 0x7f12006b;
        public static int fb_login_protocol_scheme = 0x7f12006f;
        public static int gcm_defaultSenderId = 0x7f120078;
        public static int google_api_key = 0x7f12007c;
        public static int google_app_id = 0x7f12007d;
        public static int google_client_id = 0x7f12007e;
        public static int google_crash_reporting_api_key = 0x7f12007f;
        public static int google_storage_bucket = 0x7f120080;
        public static int off = 0x7f120126;
        public static int popup_done_text = 0x7f12012d;
        public static int popup_guide_text = 0x7f12012e;
        public static int popup_guide_text_1 = 0x7f12012f;
        public static int popup_guide_text_1_1 = 0x7f120130;
        public static int popup_guide_text_2 = 0x7f120131;
        public static int popup_guide_text_2_1 = 0x7f120132;
        public static int popup_location_sub_title = 0x7f120133;
        public static int popup_location_title = 0x7f120134;
        public static int popup_not_now_text = 0x7f120135;
        public static int popup_notification_sub_title = 0x7f120136;
        public static int popup_notification_title = 0x7f120137;
        public static int popup_title = 0x7f120138;
        public static int popup_title_sub = 0x7f120139;
        public static int project_id = 0x7f12013a;
        public static int prompt_info_description = 0x7f12013b;
        public static int prompt_info_subtitle = 0x7f12013c;
        public static int prompt_info_title = 0x7f12013d;
        public static int prompt_info_use_app_password = 0x7f12013e;
        public static int setting_view_delete_title = 0x7f120146;
        public static int setting_view_face_id = 0x7f120147;
        public static int setting_view_privacy_title = 0x7f120148;
        public static int setting_view_promotion_title = 0x7f120149;
        public static int setting_view_push_notification_title = 0x7f12014a;
        public static int setting_view_special_title = 0x7f12014b;
        public static int setting_view_terms_title = 0x7f12014c;
        public static int setting_view_title = 0x7f12014d;
        public static int setting_view_version_title = 0x7f12014e;
        public static int title_activity_base_view = 0x7f120155;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f13000b;
        public static int SplashTheme = 0x7f1301ae;
        public static int ThemeOverlay_Albenex_FullscreenContainer = 0x7f130308;
        public static int Widget_Theme_Albenex_ActionBar_Fullscreen = 0x7f130485;
        public static int Widget_Theme_Albenex_ButtonBar_Fullscreen = 0x7f130486;
        public static int list_item_title_33_bold = 0x7f13048f;
        public static int popup_button_txt_9e_book_16 = 0x7f130490;
        public static int popup_button_txt_ed_bold_16 = 0x7f130491;
        public static int popup_button_txt_white_book_18 = 0x7f130492;
        public static int popup_content_sub_33_book_12 = 0x7f130493;
        public static int popup_content_sub_99_book_12 = 0x7f130494;
        public static int popup_content_title_33_bold_14 = 0x7f130495;
        public static int popup_title_33_extrabold = 0x7f130496;
        public static int popup_title_99_book_14 = 0x7f130497;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes of the FullscreenAttrs styleable.
         * <p>
         * Includes these specific attributes:
         * {@link #FullscreenAttrs_fullscreenBackgroundColor com.albenex.appmerchant:fullscreenBackgroundColor}<br/>
         * {@link #FullscreenAttrs_fullscreenTextColor com.albenex.appmerchant:fullscreenTextColor}<br/>
         */
        public static int[] FullscreenAttrs = {0x7f04022d, 0x7f04022e};
        /**
         * <p>This symbol is the offset where the {@link com.albenex.appmerchant.R.attr#fullscreenBackgroundColor}
         * attribute's value can be found in the {@link #FullscreenAttrs} array.
         *
         * @attr name com.albenex.appmerchant:fullscreenBackgroundColor
         */
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.albenex.appmerchant.R.attr#fullscreenTextColor}
         * attribute's value can be found in the {@link #FullscreenAttrs} array.
         *
         * @attr name com.albenex.appmerchant:fullscreenTextColor
         */
        public static int FullscreenAttrs_fullscreenTextColor = 1;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f150001;
        public static int data_extraction_rules = 0x7f150002;
        public static int network_security_config = 0x7f150004;
    }
}
