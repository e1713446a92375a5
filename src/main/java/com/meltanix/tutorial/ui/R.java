package com.meltanix.tutorial.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020038;
        public static final int item=0x7f02008f;
    }
    public static final class id {
        public static final int progressBar1=0x7f090009;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
        public static final int activity_purchase=0x7f030002;
    }
    public static final class string {
        public static final int activity_main_label=0x7f060006;
        public static final int activity_purchase_label=0x7f060007;
        public static final int activity_startup_label=0x7f060005;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int main_button_purchase_passport_text=0x7f060003;
        public static final int main_cont_desc_image_passport=0x7f060004;
        public static final int menu_settings=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
