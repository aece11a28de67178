package com.baidu.gameplugin;

public final class R {
    private R() {}

    public static final class layout {
        public static final int proxy=0x7f030000;

        private layout() {}
    }

    public static final class color {
        public static final int colorAccent=0x7f010000;
        public static final int colorPrimary=0x7f010001;
        public static final int colorPrimaryDark=0x7f010002;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f020000;

        private drawable() {}
    }

    public static final class string {
    	public static final int app_name=0x7f040000;
        public static final int bdp_plugin_wx_cancel=0x7f040001;
        public static final int bdp_plugin_wx_fail=0x7f040002;
        public static final int bdp_plugin_wx_not_support=0x7f040003;
        public static final int bdp_plugin_wx_params_error=0x7f040004;
        public static final int bdp_plugin_wx_success=0x7f040005;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int bdp_style_transparent=0x7f050002;

        private style() {}
    }
}
