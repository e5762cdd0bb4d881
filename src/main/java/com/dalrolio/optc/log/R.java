package com.dalrolio.optc.log;

public final class R {
    private R(){}
    public static final class anim {
        public static int pull_arrow_down=0x7f010041;
        public static int pull_arrow_up=0x7f010042;
        public static int    update_loading_progressbar_anim = 0x7f010052;

        private anim(){}
    }
    public static final class color {

        public static int add_bookmark=0x7f05001c;
        public static int add_bookmark_disable=0x7f05001d;
        public static int add_ding_text_color=0x7f05001e;
        public static int baiduservice_itemtxt=0x7f050033;
        public static int browser_error_page_button_color=0x7f05003f;
        public static int browser_error_page_button_color_night=0x7f050040;
        public static int browser_error_page_button_text_color=0x7f050041;
        public static int browser_error_page_button_text_color_night=0x7f050042;
        public static int browser_error_page_text_color=0x7f050043;
        public static int browser_menu_separator_color=0x7f050044;
        public static int browser_menu_separator_color_night=0x7f050045;
        public static int digital_clock_time_textcolor=0x7f0500a1;
        public static int disable=0x7f0500a6;
        public static int discovery_tab_indicator_text_shadow=0x7f0500a7;
        public static int download_bg_color=0x7f0500a8;
        public static int download_delete_color=0x7f0500a9;
        public static int download_delete_color_disable=0x7f0500aa;
        public static int download_item_press_color=0x7f0500ab;
        public static int download_item_sub_left_color=0x7f0500ac;
        public static int download_item_sub_right_color=0x7f0500ad;
        public static int download_item_title_color=0x7f0500ae;
        public static int download_line1_color=0x7f0500af;
        public static int download_line2_color=0x7f0500b0;
        public static int download_title_color=0x7f0500b1;
        public static int download_title_pressed=0x7f0500b2;
        public static int downloaded_pic_select_color=0x7f0500b3;
        public static int downloading_failed_progress_run=0x7f0500b4;
        public static int downloading_progress_bg=0x7f0500b5;
        public static int downloading_run_progress_run=0x7f0500b6;
        public static int enable=0x7f05016c;
        public static int geolocation_permissions_prompt_background=0x7f050171;
        public static int grid_bottom_edge=0x7f050175;
        public static int grid_left_edge=0x7f050176;
        public static int grid_right_edge=0x7f050177;
        public static int grid_top_edge=0x7f050178;
        public static int home_entrance=0x7f05017c;
        public static int home_menu_separator_color=0x7f05017d;
        public static int home_zeus_install_pop_textcolor=0x7f05017e;
        public static int hotspot_border_dark=0x7f05017f;
        public static int hotspot_border_light=0x7f050180;
        public static int introduction_enter_textcolor=0x7f050195;
        public static int kernel_restart_color=0x7f050196;
        public static int keyboard_line_bright=0x7f050197;
        public static int keyboard_line_dark=0x7f050198;
        public static int launcher_icon_pressed_color=0x7f050199;
        public static int launcher_title_button_selected=0x7f05019a;
        public static int localsearch_lookall_color=0x7f05019c;
        public static int localsearch_lookall_color_night=0x7f05019d;
        public static int navigator_category_dash_line=0x7f0501f2;
        public static int navigator_category_header_text=0x7f0501f3;
        public static int navigator_disable=0x7f0501f4;
        public static int navigator_input_hint=0x7f0501f5;
        public static int navigator_input_label=0x7f0501f6;
        public static int navigator_item_url=0x7f0501f7;
        public static int navigator_trans_hint=0x7f0501f8;
        public static int neighbourhood_border_dark=0x7f0501f9;
        public static int neighbourhood_border_light=0x7f0501fa;
        public static int novel_bottom_bar_deltext_color=0x7f0501ff;
        public static int novel_bottom_bar_deltext_disbale_color=0x7f050200;
        public static int novel_bottombar_background=0x7f050201;
        public static int novel_bottombar_textcolor=0x7f050202;
        public static int novel_list_item_background=0x7f050203;
        public static int novel_list_item_bookname_color=0x7f050204;
        public static int novel_list_item_readprocess_color=0x7f050205;
        public static int novel_newcount_text_color=0x7f050206;
        public static int novel_topbar_background=0x7f050207;
        public static int novel_topbar_edit_color=0x7f050208;
        public static int novel_topbar_shelf_color=0x7f050209;
        public static int null_color=0x7f05020a;
        public static int picture_action_bar_background_color= 0x7f05020c;
        public static int picture_action_bar_item_pressed_color= 0x7f05020d;
        public static int picture_album_background_color= 0x7f05020e;
        public static int picture_album_pressed_background_color= 0x7f05020f;
        public static int picture_album_text_color= 0x7f050210;
        public static int picture_loading_text_color= 0x7f050211;
        public static int picture_pullrefresh_last_update_time_color= 0x7f050212;
        public static int plugin_download_progress=0x7f050213;
        public static int plugin_line=0x7f050214;
        public static int plugin_text_dark=0x7f050215;
        public static int plugin_text_light=0x7f050216;
        public static int plugin_text_middle=0x7f050217;
        public static int plugin_tip_frugal=0x7f050218;
        public static int popmenu_textcolor=0x7f050219;
        public static int pr__black=0x7f05021a;
        public static int pr__button_text_color=0x7f05021b;
        public static int pr__red=0x7f05021c;
        public static int pr__title_color=0x7f05021d;
        public static int pr__title_text_color=0x7f05021e;
        public static int pr__white=0x7f05021f;
        public static int quicksearch_highlight_color=0x7f05022a;
        public static int quicksearch_hint_color=0x7f05022b;
        public static int quicksearch_item_text1_color=0x7f05022c;
        public static int quicksearch_item_text2_color=0x7f05022d;
        public static int refurbish_button_color=0x7f05022f;
        public static int searchbox_text=0x7f050232;
        public static int searchbox_text_night=0x7f050233;
        public static int settings_quick_entry_bright=0x7f050238;
        public static int settings_quick_entry_dark=0x7f050239;
        public static int ssl_text_label=0x7f05023c;
        public static int story_read=0x7f05023d;
        public static int story_unread=0x7f05023e;
        public static int sug_local_setting_text_color_normal=0x7f05023f;
        public static int sug_local_setting_text_color_press=0x7f050240;
        public static int telephone_search_grid_divider=0x7f050248;
        public static int title_color_night=0x7f050268;
        public static int title_hight_color=0x7f050269;
        public static int title_hight_color_night=0x7f05026a;
        public static int toolbar_gradient_end_color=0x7f05026b;
        public static int toolbar_gradient_start_color=0x7f05026c;
        public static int viewfinder_laser=0x7f050271;
        public static int viewfinder_mask=0x7f050272;
        public static int website_bg=0x7f050281;
        public static int website_title_color=0x7f050282;
        public static int widget_clock_pressed=0x7f050287;
        public static int widget_divider_color=0x7f050288;
        public static int widget_help=0x7f050289;
        public static int widget_introduction_1=0x7f05028a;
        public static int widget_introduction_2=0x7f05028b;
        public static int widget_introduction_3=0x7f05028c;
        public static int window_background_color=0x7f05028d;

        private color(){}
    }
    public static final class dimen {
        public static int pciture_view_pager_margin=0x7f0602a1;
        public static int picture_action_bar_button_margin=0x7f0602a2;
        public static int picture_action_bar_height=0x7f0602a3;
        public static int picture_action_bar_page_index_text_size=0x7f0602a4;
        public static int picture_album_column_margin=0x7f0602a5;
        public static int picture_album_item_title_height=0x7f0602a6;
        public static int picture_album_text_margin=0x7f0602a7;
        public static int picture_album_title_text_size=0x7f0602a8;
        public static int picture_album_top_margin=0x7f0602a9;
        public static int picture_album_view_margin=0x7f0602aa;
        public static int picture_album_view_margin_bottom=0x7f0602ab;
        public static int picture_count_text_size=0x7f0602ac;
        public static int picture_loading_text_top_margin=0x7f0602ad;
        public static int picture_pull_to_refresh_footer_height=0x7f0602ae;
        public static int picture_pull_to_refresh_last_update_time_text_size=0x7f0602af;
        public static int picture_pull_to_refresh_last_update_time_top_margin=0x7f0602b0;
        public static int picture_pull_to_refresh_loading_text_size=0x7f0602b1;
        public static int picture_reload_text_size=0x7f0602b2;
        public static int picture_user_guide_margin=0x7f0602b3;
        public static int prd__activity_horizontal_margin=0x7f0602b4;
        public static int prd__activity_vertical_margin=0x7f0602b5;
        public static int prd__button_margin=0x7f0602b6;

        private dimen(){}
    }
    public static final class drawable {
        public static int SettingsActivityBackGround=0x7f070007;
        public static int bookmarkdir_item_bg_normal=0x7f0700d7;
        public static int bookmarkdir_item_bg_pressed=0x7f0700d8;
        public static int cok_icon =0x7f07019d;
        public static int default_ptr_rotate=0x7f0701b3;
        public static int kernel_installing_bg=0x7f070452;
        public static int navigation_menu_item_bg_press=0x7f07050e;
        public static int novel_list_item_bg=0x7f07052c;
        public static int novel_list_item_click_bg=0x7f07052d;
        public static int novel_story_read=0x7f07052e;
        public static int novel_topbar_righttext_cliclbg=0x7f07052f;
        public static int null_drawable=0x7f070530;
        public static int plugin_download_paused=0x7f070533;
        public static int quicksearch_list_divider_color=0x7f070535;
        public static int search_bg_night_color=0x7f07054e;
        public static int search_bg_normal=0x7f07054f;
        public static int search_bg_normal_color=0x7f070550;
        public static int search_bg_press=0x7f070551;
        public static int search_widget_pressed=0x7f070552;
        public static int searchbox_bg=0x7f070553;
        public static int searchbox_bg_night=0x7f070554;
        public static int searchbox_webview_night_bg=0x7f070555;
        public static int settings_quick_entry_enable=0x7f070558;
        public static int share_type_normal=0x7f070564;
        public static int share_type_pressed=0x7f070565;
        public static int spinner_dropdown_item_bg_normal=0x7f07056e;
        public static int spinner_dropdown_item_bg_pressed=0x7f07056f;
        public static int telephone_search_grid_item_normal=0x7f070573;
        public static int telephone_search_selector_cancel_normal=0x7f070574;
        public static int telephone_search_selector_cancel_pressed=0x7f070575;
        public static int title_color_bg=0x7f07057d;
        public static int title_color_bg_night=0x7f07057e;
        public static int titlebar_normal_click_background=0x7f070580;
        public static int titlebar_xsearch_click_background=0x7f070581;
        public static int trans_search_widget_pressed=0x7f070587;
        public static int transparent_drawable=0x7f07058c;
        public static int white_divider=0x7f0705dd;
        public static int white_drawable=0x7f0705de;
        public static int xsearch_loading=0x7f0705e9;
        public static int xsearch_msg_pull_arrow_down=0x7f0705ea;
        public static int xsearch_msg_pull_arrow_down2=0x7f0705eb;

        private drawable(){}
    }
    public static final class id {
        public static int listview = 0x7F0803F2;

        public static int menu_settings=0x7f080436;
        public static int pull_to_load_footer_content=0x7f0804c2;
        public static int pull_to_load_footer_hint_textview=0x7f0804c3;
        public static int pull_to_load_footer_progressbar=0x7f0804c4;
        public static int pull_to_refresh_header_arrow=0x7f0804c5;
        public static int pull_to_refresh_header_content=0x7f0804c6;
        public static int pull_to_refresh_header_hint_textview=0x7f0804c7;
        public static int pull_to_refresh_header_progressbar=0x7f0804c8;
        public static int pull_to_refresh_header_text=0x7f0804c9;
        public static int pull_to_refresh_header_time=0x7f0804ca;
        public static int pull_to_refresh_last_update_time_text=0x7f0804cb;
        public static int pull_webview=0x7f0804cc;
        public static int scrollview=0x7f080553;
        public static int webview=0x7f08066a;

        private id(){}
    }
    public static final class layout {
        public static int main_pull_refresh_demo=0x7f0b0143;
        public static int pull_refresh_webview=0x7f0b0181;
        public static int pull_to_load_footer=0x7f0b0182;
        public static int pull_to_refresh_header=0x7f0b0183;
        public static int pull_to_refresh_header2=0x7f0b0184;

        private layout(){}
    }
    public static final class menu {
        public static int activity_main=0x7f0c0000;

        private menu(){}
    }
    public static final class string {
        public static int app_name=0x7f100064;
        public static int picture_image_loading=0x7f10012d;
        public static int picture_load_image_failed=0x7f10012e;
        public static int picture_next_album=0x7f10012f;
        public static int picture_previous_album=0x7f100130;
        public static int picture_save_fail=0x7f100131;
        public static int picture_save_succeed=0x7f100132;
        public static int pull_to_refresh_footer_hint_ready=0x7f10013a;
        public static int pull_to_refresh_header_hint_loading=0x7f10013b;
        public static int pull_to_refresh_header_hint_normal=0x7f10013c;
        public static int pull_to_refresh_header_hint_normal2=0x7f10013d;
        public static int pull_to_refresh_header_hint_ready=0x7f10013e;
        public static int pull_to_refresh_header_last_time=0x7f10013f;
        public static int pull_to_refresh_network_error=0x7f100140;
        public static int pull_to_refresh_no_more_data=0x7f100141;
        public static int pull_to_refresh_refreshing_label=0x7f100142;
        public static int pushmsg_center_load_more_ongoing_text=0x7f100145;
        public static int pushmsg_center_no_more_msg=0x7f100146;
        public static int pushmsg_center_pull_down_text=0x7f100147;
        public static int pushmsg_center_pull_down_text2=0x7f100148;
        public static int pushmsg_center_pull_down_update_time=0x7f100149;
        public static int pushmsg_center_pull_release_text=0x7f10014a;
        public static int pushmsg_center_pull_up_text=0x7f10014b;
        public static int xsearch_loading=0x7f1001b5;

        private string(){}
    }
    public static final class style {
        public static int AppBaseTheme=0x7f110015;
        public static int AppTheme=0x7f110016;

        private style(){}
    }
}
