package com.norronia.dkm;

public final class R {
    public static final class xml {
        public static final int file_paths = 2131034112;
    }
    public static final class style {
        public static final int UnityThemeSelector = 2130968576;
        public static final int UnityThemeSelector_Translucent = 2130968577;
    }
    public static final class string {
        public static final int app_name = 2130903040;
    }
    public static final class mipmap {
        public static final int app_banner = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int ic_launcher_background = 2130837506;
        public static final int ic_launcher_foreground = 2130837507;
        public static final int ic_launcher_round = 2130837508;
    }
    public static final class drawable {
        public static final int img_splashscreen_0 = 2130771968;
    }
}
