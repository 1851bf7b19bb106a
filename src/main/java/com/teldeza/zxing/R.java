package com.teldeza.zxing;

public final class R {

    public static final class id {

        public static final int preview_view = 0x7f0f00da;
        public static final int viewfinder_view = 0x7f0f00db;

        public static final int left_layout = 0x7f0f0107;

        public static final int decode = 0x7f0f0008;
        public static final int decode_failed = 0x7f0f0009;
        public static final int decode_succeeded = 0x7f0f000a;
        public static final int quit = 0x7f0f000f;

        public static final int tv_title = 0x7f0f00de;

        public static final int title_layout=0x7f0f0106;
        public static final int iv_left=0x7f0f0108;
    }

    public static final class drawable {

        public static final int scan_light = 0x7f020080;
        public static final int back_icon = 0x7f020055;
    }

    public static final class layout {

        public static final int scan_layout = 0x7f040067;
        public static final int capture = 0x7f04002e;
    }

    public static final class color {

        public static final int possible_result_points = 0x7f0e0049;
        public static final int result_view = 0x7f0e0054;
        public static final int viewfinder_laser = 0x7f0e005f;
        public static final int viewfinder_mask = 0x7f0e0060;
    }

    public static final class string {

        public static final int msg_camera_framework_bug = 0x7f090019;
        public static final int hint_scan = 0x7f090018;
    }

    public static final class raw {

        public static final int beep = 0x7f080000;
    }
}
