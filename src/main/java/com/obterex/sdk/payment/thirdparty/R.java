package com.obterex.sdk.payment.thirdparty;

public final class R {
    public static final class anim {
        public static final int fp__payment_general_window_appear = 2130968592;
        public static final int fp__payment_general_window_disappear = 2130968593;
        public static final int fp__payment_loading_window_appear = 2130968594;
        public static final int fp__payment_loading_window_disappear = 2130968595;
    }

    public static final class drawable {
        public static final int fp__payment_back_demo;
        public static final int fp__payment_border = 2130837661;
        public static final int fp__payment_close = 2130837662;
        public static final int fp__payment_close_demo;
        public static final int fp__payment_gateway_background_demo;
        public static final int fp__payment_loading_background_demo;
        public static final int fp__payment_loading_progressdialog = 2130837666;
        public static final int fp__payment_placeholder_creditcard;
        public static final int fp__payment_placeholder_packages;

        static {
            fp__payment_back_demo = 2130837660;
            fp__payment_close_demo = 2130837663;
            fp__payment_gateway_background_demo = 2130837664;
            fp__payment_loading_background_demo = 2130837665;
            fp__payment_placeholder_creditcard = 2130837667;
            fp__payment_placeholder_packages = 2130837668;
        }
    }

    public static final class id {
        public static final int fp__payment_back_button;
        public static final int fp__payment_back_layout;
        public static final int fp__payment_close_button;
        public static final int fp__payment_close_layout;
        public static final int fp__payment_country_code_textview;
        public static final int fp__payment_env_notice;
        public static final int fp__payment_env_textview;
        public static final int fp__payment_gateways_listview;
        public static final int fp__payment_packages_listview;
        public static final int fp__payment_thirdparty_gateway_icon;
        public static final int fp__payment_thirdparty_gateway_title;
        public static final int fp__payment_thirdparty_loadingpanel;
        public static final int fp__payment_thirdparty_main_frame;
        public static final int fp__payment_thirdparty_package_icon;
        public static final int fp__payment_thirdparty_package_special;
        public static final int fp__payment_thirdparty_package_subtitle;
        public static final int fp__payment_thirdparty_package_title;
        public static final int fp__payment_thirdparty_webpageloading = 2131493073;
        public static final int textView_webtitle;
        public static final int webView;

        static {
            fp__payment_back_button = 2131493062;
            fp__payment_back_layout = 2131493061;
            fp__payment_close_button = 2131493064;
            fp__payment_close_layout = 2131493063;
            fp__payment_country_code_textview = 2131493060;
            fp__payment_env_notice = 2131493058;
            fp__payment_env_textview = 2131493059;
            fp__payment_gateways_listview = 2131493065;
            fp__payment_packages_listview = 2131493066;
            fp__payment_thirdparty_gateway_icon = 2131493055;
            fp__payment_thirdparty_gateway_title = 2131493056;
            fp__payment_thirdparty_loadingpanel = 2131493072;
            fp__payment_thirdparty_main_frame = 2131493057;
            fp__payment_thirdparty_package_icon = 2131493067;
            fp__payment_thirdparty_package_special = 2131493070;
            fp__payment_thirdparty_package_subtitle = 2131493069;
            fp__payment_thirdparty_package_title = 2131493068;
            textView_webtitle = 2131493071;
            webView = 2131493074;
        }
    }

    public static final class layout {
        public static final int fp__payment_thirdparty_gateway_list_layout;
        public static final int fp__payment_thirdparty_loading_layout;
        public static final int fp__payment_thirdparty_main;
        public static final int fp__payment_thirdparty_package_list_layout;
        public static final int fp__payment_thirdparty_webbrowser;

        static {
            fp__payment_thirdparty_gateway_list_layout = 2130903095;
            fp__payment_thirdparty_loading_layout = 2130903096;
            fp__payment_thirdparty_main = 2130903097;
            fp__payment_thirdparty_package_list_layout = 2130903098;
            fp__payment_thirdparty_webbrowser = 2130903099;
        }
    }

    public static final class string {
        public static final int fp__error_0 = 2131034272;
        public static final int fp__error_0100 = 2131034273;
        public static final int fp__error_0101 = 2131034274;
        public static final int fp__error_0102 = 2131034467;
        public static final int fp__error_0103 = 2131034275;
        public static final int fp__error_0104 = 2131034276;
        public static final int fp__error_1101 = 2131034277;
        public static final int fp__error_1102 = 2131034278;
        public static final int fp__error_1103 = 2131034279;
        public static final int fp__error_1104 = 2131034280;
        public static final int fp__error_1105 = 2131034281;
        public static final int fp__error_1106 = 2131034282;
        public static final int fp__error_1107 = 2131034283;
        public static final int fp__error_1108 = 2131034284;
        public static final int fp__error_1109 = 2131034285;
        public static final int fp__error_1110 = 2131034286;
        public static final int fp__error_1111 = 2131034287;
        public static final int fp__error_1112 = 2131034288;
        public static final int fp__error_1113 = 2131034289;
        public static final int fp__error_1114 = 2131034290;
        public static final int fp__error_1115 = 2131034291;
        public static final int fp__error_1116 = 2131034292;
        public static final int fp__error_1117 = 2131034293;
        public static final int fp__error_1118 = 2131034294;
        public static final int fp__error_1119 = 2131034295;
        public static final int fp__error_1120 = 2131034296;
        public static final int fp__error_1121 = 2131034297;
        public static final int fp__error_1122 = 2131034298;
        public static final int fp__error_1123 = 2131034299;
        public static final int fp__error_1124 = 2131034300;
        public static final int fp__error_1125 = 2131034301;
        public static final int fp__error_1126 = 2131034302;
        public static final int fp__error_1127 = 2131034303;
        public static final int fp__error_1128 = 2131034304;
        public static final int fp__error_1129 = 2131034305;
        public static final int fp__error_1130 = 2131034306;
        public static final int fp__error_1131 = 2131034307;
        public static final int fp__error_1132 = 2131034308;
        public static final int fp__error_1133 = 2131034309;
        public static final int fp__error_1200 = 2131034310;
        public static final int fp__error_1201 = 2131034311;
        public static final int fp__error_1202 = 2131034312;
        public static final int fp__error_1203 = 2131034313;
        public static final int fp__error_1204 = 2131034314;
        public static final int fp__error_1205 = 2131034315;
        public static final int fp__error_1206 = 2131034316;
        public static final int fp__error_1207 = 2131034317;
        public static final int fp__error_1208 = 2131034318;
        public static final int fp__error_2000 = 2131034319;
        public static final int fp__error_2001 = 2131034320;
        public static final int fp__error_2002 = 2131034321;
        public static final int fp__error_2003 = 2131034322;
        public static final int fp__error_2004 = 2131034323;
        public static final int fp__error_2005 = 2131034324;
        public static final int fp__error_2006 = 2131034325;
        public static final int fp__error_2007 = 2131034326;
        public static final int fp__error_2008 = 2131034327;
        public static final int fp__error_2100 = 2131034328;
        public static final int fp__error_2101 = 2131034329;
        public static final int fp__error_2102 = 2131034330;
        public static final int fp__error_2103 = 2131034331;
        public static final int fp__error_2104 = 2131034332;
        public static final int fp__error_2105 = 2131034333;
        public static final int fp__error_2106 = 2131034334;
        public static final int fp__error_2107 = 2131034335;
        public static final int fp__error_2108 = 2131034336;
        public static final int fp__error_2200 = 2131034337;
        public static final int fp__error_2201 = 2131034338;
        public static final int fp__error_2202 = 2131034339;
        public static final int fp__error_2203 = 2131034340;
        public static final int fp__error_2204 = 2131034341;
        public static final int fp__error_2205 = 2131034342;
        public static final int fp__error_2206 = 2131034343;
        public static final int fp__error_2207 = 2131034344;
        public static final int fp__error_2208 = 2131034345;
        public static final int fp__error_2209 = 2131034346;
        public static final int fp__error_2210 = 2131034347;
        public static final int fp__error_2211 = 2131034348;
        public static final int fp__error_2300 = 2131034349;
        public static final int fp__error_2301 = 2131034350;
        public static final int fp__error_2302 = 2131034351;
        public static final int fp__error_2303 = 2131034352;
        public static final int fp__error_3000 = 2131034353;
        public static final int fp__error_3001 = 2131034354;
        public static final int fp__error_3002 = 2131034355;
        public static final int fp__error_3003 = 2131034356;
        public static final int fp__error_3100 = 2131034357;
        public static final int fp__error_3101 = 2131034358;
        public static final int fp__error_3102 = 2131034359;
        public static final int fp__error_3103 = 2131034360;
        public static final int fp__error_3200 = 2131034361;
        public static final int fp__error_3201 = 2131034362;
        public static final int fp__error_3202 = 2131034363;
        public static final int fp__error_3203 = 2131034364;
        public static final int fp__error_9999 = 2131034365;
        public static final int fp__payment_thirdparty_obterex_payment;
        public static final int fp__payment_thirdparty_off;
        public static final int fp__payment_thirdparty_ok;
        public static final int fp__payment_thirdparty_oppps;
        public static final int fp__payment_thirdparty_payment = 2131034478;
        public static final int fp__payment_thirdparty_save;
        public static final int fp__payment_thirdparty_this_is_sandbox_env;
        public static final int fp__payment_thirdparty_unavailable_at_this_moment;

        static {
            fp__payment_thirdparty_obterex_payment = 2131034474;
            fp__payment_thirdparty_off = 2131034475;
            fp__payment_thirdparty_ok = 2131034476;
            fp__payment_thirdparty_oppps = 2131034477;
            fp__payment_thirdparty_save = 2131034479;
            fp__payment_thirdparty_this_is_sandbox_env = 2131034480;
            fp__payment_thirdparty_unavailable_at_this_moment = 2131034481;
        }
    }

    public static final class style {
        public static final int AnimationGeneralWindow;
        public static final int AnimationLoadingWindow = 2131296402;
        public static final int StyleLoadingWindow;

        static {
            AnimationGeneralWindow = 2131296401;
            StyleLoadingWindow = 2131296470;
        }
    }
}
