package androidx.core;

public final class R {

    public static final class attr {
        public static final int font = 2130968826;
        public static final int fontProviderAuthority = 2130968828;
        public static final int fontProviderCerts = 2130968829;
        public static final int fontProviderFetchStrategy = 2130968830;
        public static final int fontProviderFetchTimeout = 2130968831;
        public static final int fontProviderPackage = 2130968832;
        public static final int fontProviderQuery = 2130968833;
        public static final int fontStyle = 2130968834;
        public static final int fontVariationSettings = 2130968835;
        public static final int fontWeight = 2130968836;
        public static final int ttcIndex = 2130969244;
        public static final int alpha = 2130968617;
    }

    public static final class id {
        public static final int tag_transition_group = 2131297236;
        public static final int tag_unhandled_key_event_manager = 2131297237;
        public static final int tag_unhandled_key_listeners = 2131297238;
        public static final int action_divider = 2131296291;
        public static final int action_image = 2131296293;
        public static final int action_text = 2131296301;
        public static final int actions = 2131296303;
        public static final int async = 2131296338;
        public static final int blocking = 2131296382;
        public static final int chronometer = 2131296434;
        public static final int forever = 2131296655;
        public static final int icon = 2131296710;
        public static final int icon_group = 2131296712;
        public static final int info = 2131296732;
        public static final int italic = 2131296740;
        public static final int line1 = 2131296798;
        public static final int line3 = 2131296800;
        public static final int normal = 2131296953;
        public static final int notification_background = 2131296957;
        public static final int notification_main_column = 2131296958;
        public static final int notification_main_column_container = 2131296959;
        public static final int right_icon = 2131297069;
        public static final int right_side = 2131297070;
        public static final int title = 2131297274;
        public static final int action_container = 2131296288;
        public static final int text = 2131297246;
        public static final int text2 = 2131297248;
        public static final int time = 2131297262;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165307;
        public static final int compat_button_inset_vertical_material = 2131165308;
        public static final int compat_button_padding_horizontal_material = 2131165309;
        public static final int compat_button_padding_vertical_material = 2131165310;
        public static final int compat_control_corner_material = 2131165311;
        public static final int compat_notification_large_icon_max_height = 2131165312;
        public static final int compat_notification_large_icon_max_width = 2131165313;
        public static final int notification_action_icon_size = 2131165462;
        public static final int notification_action_text_size = 2131165463;
        public static final int notification_big_circle_margin = 2131165464;
        public static final int notification_content_margin_start = 2131165465;
        public static final int notification_large_icon_height = 2131165466;
        public static final int notification_large_icon_width = 2131165467;
        public static final int notification_main_column_padding_top = 2131165468;
        public static final int notification_media_narrow_margin = 2131165469;
        public static final int notification_right_icon_size = 2131165470;
        public static final int notification_right_side_padding_top = 2131165471;
        public static final int notification_small_icon_background_padding = 2131165472;
        public static final int notification_small_icon_size_as_large = 2131165473;
        public static final int notification_subtext_size = 2131165474;
        public static final int notification_top_pad = 2131165475;
        public static final int notification_top_pad_large_text = 2131165476;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[]{
                16843173,
                16843551,
                2130968617
        };
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;

        public static final int[] FontFamily = new int[]{
                2130968828,
                2130968829,
                2130968830,
                2130968831,
                2130968832,
                2130968833
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968826,
                2130968834,
                2130968835,
                2130968836,
                2130969244
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int[] GradientColor = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;

        public static final int[] GradientColorItem = new int[]{
                16843173,
                16844052
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
    }
}
