package com.example.viewpagergridview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        public static final int largar_height=2131361816;
        public static final int pading_top=2131361815;
    }
    public static final class drawable {
        public static final int bg_info=2130837524;
        public static final int big_load_default_info=2130837525;
        public static final int buy_info=2130837535;
        public static final int default_mainui_larger=2130837545;
        public static final int grid_item_click=2130837565;
        public static final int gridviewselect=2130837569;
        public static final int gridviewselect_pressed=2130837570;
        public static final int ic_launcher=2130837577;
        public static final int logo_title_info=2130837623;
        public static final int main_ui_centerbg=2130837625;
        public static final int point_noselect_info=2130837675;
        public static final int point_select_info=2130837676;
    }
    public static final class id {
        public static final int gridFlipperPoint=2131296511;
        public static final int gridViewMain=2131296485;
        public static final int indexViewPager=2131296509;
        public static final int ivBigPricture=2131296507;
        public static final int ivItemImg=2131296486;
        public static final int ivpointitem=2131296488;
        public static final int layPage=2131296490;
        public static final int llMainUIBottomContor=2131296515;
        public static final int lsControl=2131296513;
        public static final int pcmainview=2131296514;
        public static final int rlAdvertLayout=2131296508;
        public static final int rlViewFlipperBottomPoint=2131296510;
        public static final int rltop=2131296355;
        public static final int scrollView=2131296489;
        public static final int tvshowtext=2131296487;
        public static final int txtAdvertTitle=2131296512;
    }
    public static final class layout {
        public static final int xinhua_index_gridview=2130903126;
        public static final int xinhua_index_gridview_item=2130903127;
        public static final int xinhua_lsc_item=2130903128;
        public static final int xinhua_pagingcontrols_layout=2130903129;
        public static final int xinhua_viewpager_item=2130903132;
        public static final int xinhua_viewpager_layout=2130903133;
        public static final int xinhua_widget_activity_main=2130903134;
    }
    public static final class string {
        public static final int app_name=2131165191;
        public static final int hello_world=2131165192;
        public static final int menu_settings=2131165193;
    }
    public static final class style {
        public static final int AppBaseTheme=2131230722;
        public static final int AppTheme=2131230723;
    }
}
