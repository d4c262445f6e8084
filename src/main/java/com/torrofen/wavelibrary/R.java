package com.torrofen.wavelibrary;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int type_bkgnd_ringtone = 2131034676;
        public static final int type_bkgnd_alarm = 2131034673;
        public static final int type_bkgnd_notification = 2131034675;
        public static final int type_bkgnd_music = 2131034674;
        public static final int type_bkgnd_unsupported = 2131034677;

        public static final int timecode = 2131034658;
        public static final int timecode_shadow = 2131034659;

        public static final int selection_border = 2131034627;
        public static final int waveform_selected = 2131034700;
        public static final int waveform_unselected = 2131034701;
        public static final int waveform_unselected_bkgnd_overlay = 2131034702;

        public static final int grid_line = 2131034383;
        public static final int playback_indicator = 2131034581;

        private color() {
        }

    }

    public static final class string {
        public static final int app_name = 2131755094;

        private string() {
        }
    }
}
