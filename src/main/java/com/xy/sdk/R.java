package com.xy.sdk;

public final class R {
    public static final class styleable {
        public static final int View_unit_id = 6;
        public static final int View_paddingStart = 3;
        public static final int View_unit_width = 8;
        public static final int View_paddingEnd = 2;
        public static final int[] View = {
                         android.R.attr.theme,
                         android.R.attr.focusable,
                             0x7f0300b0,
                             0x7f0300b1,
                             0x7f0300ea,
                             R.attr.unit_height,
                             R.attr.unit_id,
                             R.attr.unit_size,
                             R.attr.unit_width
        };
        public static final int View_theme = 4;
        public static final int View_android_focusable = 1;
        public static final int View_unit_size = 7;
        public static final int View_android_theme = 0;
        public static final int View_unit_height = 5;

    }
    public static final class style {
        public static final int Theme_MainActivity = 0x7f0e010f;

    }
    public static final class string {
        public static final int app_name = 0x7f0d0028;

    }
    public static final class menu {
        public static final int menu = 0x7f0b0000;

    }
    public static final class id {
        public static final int native_16to9_size = 0x7f0800f7;
        public static final int native_1to1_size = 0x7f0800f8;
        public static final int native_2to1_size = 0x7f0800f9;
        public static final int native_11to4_size = 0x7f0800f6;
        public static final int action_forward = 0x7f080013;
        public static final int native_4to3_size = 0x7f0800fb;
        public static final int action_close = 0x7f08000f;
        public static final int native_3to2_size = 0x7f0800fa;
        public static final int native_size = 0x7f0800fc;
        public static final int banner_size = 0x7f080031;
        public static final int action_back = 0x7f080007;
        public static final int action_refresh = 0x7f08001a;

    }
    public static final class drawable {
        public static final int ic_menu_close = 0x7f070074;
        public static final int ic_menu_refresh = 0x7f070076;
        public static final int ic_menu_back = 0x7f070073;
        public static final int ic_menu_forward = 0x7f070075;

    }
    public static final class attr {
        public static final int unit_id = 0x7f030108;
        public static final int unit_width = 0x7f03010a;
        public static final int unit_height = 0x7f030107;
        public static final int unit_size = 0x7f030109;

    }
    public static final class anim {
        public static final int translate_in_back = 0x7f010014;
        public static final int translate_in_go = 0x7f010015;
        public static final int translate_out_back = 0x7f010016;
        public static final int translate_out_go = 0x7f010017;
    }
}
