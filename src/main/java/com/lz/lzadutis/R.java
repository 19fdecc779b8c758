package com.lz.lzadutis;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int transparent = 2131099745;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_kp_click_tips = 2131230818;
        public static final int bg_kp_djs = 2131230819;
        public static final int bg_kp_logo = 2131230820;
        public static final int lz_appdownloader_action_bg = 2131230853;
        public static final int lz_appdownloader_download_progress_bar_horizontal_new = 2131230854;
        public static final int progress_ad_loading = 2131230872;
        public static final int shape_ad_loading = 2131230881;
        public static final int ttdownloader_icon_download = 2131230908;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fl_ad_kp = 2131296344;
        public static final int fl_click_tip = 2131296346;
        public static final int fl_container = 2131296347;
        public static final int iv_hand = 2131296410;
        public static final int iv_kp = 2131296438;
        public static final int iv_qq = 2131296445;
        public static final int ll_djs = 2131296464;
        public static final int pb_load = 2131296509;
        public static final int tt_appdownloader_action = 2131296597;
        public static final int tt_appdownloader_desc = 2131296598;
        public static final int tt_appdownloader_download_progress_new = 2131296600;
        public static final int tt_appdownloader_download_size = 2131296601;
        public static final int tt_appdownloader_download_status = 2131296602;
        public static final int tt_appdownloader_download_success = 2131296603;
        public static final int tt_appdownloader_download_success_size = 2131296604;
        public static final int tt_appdownloader_download_success_status = 2131296605;
        public static final int tt_appdownloader_download_text = 2131296606;
        public static final int tt_appdownloader_icon = 2131296607;
        public static final int tt_appdownloader_root = 2131296608;
        public static final int tv_click_tip = 2131296621;
        public static final int tv_djs = 2131296630;
        public static final int tv_load_dialog = 2131296648;
        public static final int web_float = 2131296749;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_reward_video = 2131427364;
        public static final int dialog_ad_loading = 2131427368;
        public static final int view_kp = 2131427405;
        public static final int view_lzad_download_notify = 2131427407;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int hand_click_kp = 2131492884;
        public static final int qq_kp_click = 2131492964;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int default_filedownloader_notification_content = 2131623978;
        public static final int default_filedownloader_notification_title = 2131623979;

        private string() {
        }
    }

    public static final class style {
        public static final int adLoadingDialog = 2131689838;
        public static final int lz_appdownloader_style_progress_bar_new = 2131689843;

        private style() {
        }
    }
}
