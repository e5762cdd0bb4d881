package org.dalvaria.IF;

public final class R {
	private R() {}

	public static final class anim {
		public static int umeng_share_popup_enter = 2130772048;
		public static int umeng_share_popup_exit = 2130772049;

		private anim() {}
	}

	public static final class bool {
		public static int ga_autoActivityTracking = 2130968578;
		public static int ga_reportUncaughtExceptions = 2130968579;

		private bool() {}
	}

	public static final class color {
		public static int activity_title_color = 2131034139;
		public static int bantoumin = 2131034164;
		public static int bg_yellow = 2131034165;
		public static int cok_black = 2131034189;
		public static int cok_color_green = 2131034190;
		public static int cok_color_red = 2131034191;
		public static int cok_color_yellow = 2131034192;
		public static int cok_transparent = 2131034193;
		public static int cok_white = 2131034194;
		public static int content_text_color = 2131034223;
		public static int h_yellow = 2131034489;
		public static int huise = 2131034516;
		public static int link_blue = 2131034523;
		public static int loginreward = 2131034526;
		public static int lottery_zhezhao = 2131034527;
		public static int ltblack = 2131034528;
		public static int ltwhite = 2131034529;
		public static int mail_border_color = 2131034530;
		public static int normal_text_color = 2131034619;
		public static int orange_color = 2131034635;
		public static int prgblue = 2131034656;
		public static int queue_prg_bg = 2131034665;
		public static int shop_item_bg_color = 2131034682;
		public static int shop_item_yellow_color = 2131034683;
		public static int text_color_gray = 2131034713;
		public static int ui_btn_text_color = 2131034736;
		public static int vk_black = 2131034739;
		public static int vk_black_pressed = 2131034740;
		public static int vk_clear = 2131034741;
		public static int vk_share_blue_color = 2131034742;
		public static int vk_share_gray_line = 2131034743;
		public static int vk_share_link_color = 2131034744;
		public static int vk_share_link_title_color = 2131034745;
		public static int vk_share_top_blue_color = 2131034746;
		public static int vk_white = 2131034747;

		private color() {}
	}

	public static final class dimen {
		public static int vk_share_dialog_padding = 2131103518;
		public static int vk_share_dialog_padding_top = 2131103519;
		public static int vk_share_dialog_view_padding = 2131103520;
		public static int vk_share_link_top_margin = 2131103521;
		public static int vk_share_send_text_size = 2131103522;
		public static int vk_share_settings_button_min_height = 2131103523;
		public static int vk_share_title_link_host_size = 2131103524;
		public static int vk_share_title_link_title_size = 2131103525;
		public static int vk_share_title_text_size = 2131103526;
		public static int vk_share_top_button_padding_left = 2131103527;
		public static int vk_share_top_button_padding_right = 2131103528;
		public static int vk_share_top_image_margin = 2131103529;
		public static int vk_share_top_line_margin = 2131103530;
		public static int vk_share_top_panel_height = 2131103531;
		public static int vk_share_top_title_margin = 2131103532;

		private dimen() {}
	}

	public static final class drawable {
		public static int btn_backgame = 2131165407;
		public static int btn_dingwei = 2131165418;
		public static int btn_rank = 2131165430;
		public static int cok_icon = 2131165597;
		public static int direct_mapsearch = 2131165628;
		public static int ic_ab_app = 2131166258;
		public static int ic_ab_done = 2131166259;
		public static int loading = 2131166326;
		public static int notification_icon = 2131166501;
		public static int notification_large_icon = 2131166503;
		public static int text_color_yellow = 2131166583;
		public static int top_bk = 2131166598;
		public static int umeng_share_bg_gridview = 2131166621;
		public static int umeng_share_bg_shareitem_nor = 2131166622;
		public static int umeng_share_bg_shareitem_sel = 2131166623;
		public static int umeng_share_face_01 = 2131166624;
		public static int umeng_share_face_02 = 2131166625;
		public static int umeng_share_face_03 = 2131166626;
		public static int umeng_share_face_04 = 2131166627;
		public static int umeng_share_face_05 = 2131166628;
		public static int umeng_share_face_06 = 2131166629;
		public static int umeng_share_face_07 = 2131166630;
		public static int umeng_share_face_08 = 2131166631;
		public static int umeng_share_face_09 = 2131166632;
		public static int umeng_share_face_10 = 2131166633;
		public static int umeng_share_face_11 = 2131166634;
		public static int umeng_share_face_12 = 2131166635;
		public static int umeng_share_gridview_item = 2131166636;
		public static int umeng_share_gridview_item_sel = 2131166637;
		public static int umeng_share_locate = 2131166638;
		public static int umeng_share_logo_doub = 2131166639;
		public static int umeng_share_logo_renren = 2131166640;
		public static int umeng_share_logo_sina = 2131166641;
		public static int umeng_share_logo_tenc = 2131166642;
		public static int umeng_share_send = 2131166643;
		public static int umeng_share_send_button_nor = 2131166644;
		public static int umeng_share_send_button_sel = 2131166645;
		public static int umeng_share_shareitem = 2131166646;
		public static int umeng_share_shareto = 2131166647;
		public static int umeng_share_shareto_stroke = 2131166648;
		public static int umeng_share_shareto_title = 2131166649;
		public static int umeng_share_update_bottom = 2131166650;
		public static int umeng_share_update_button = 2131166651;
		public static int umeng_share_update_button_nor = 2131166652;
		public static int umeng_share_update_button_sel = 2131166653;
		public static int umeng_share_update_main = 2131166654;
		public static int vk_clear_shape = 2131166667;
		public static int vk_gray_transparent_shape = 2131166668;
		public static int vk_share_send_button_background = 2131166669;
		public static int zhezhao = 2131166701;

		private drawable() {}
	}

	public static final class id {
		public static int attachmentLinkLayout = 2131231027;
		public static int background = 2131231034;
		public static int badge = 2131231035;
		public static int bottom = 2131231055;
		public static int btn = 2131231059;
		public static int btnFaces = 2131231063;
		public static int btnFrom = 2131231064;
		public static int btnLocationSwitch = 2131231065;
		public static int btnSend = 2131231066;
		public static int btnToOthers = 2131231067;
		public static int btnToRenR = 2131231068;
		public static int btnToSina = 2131231069;
		public static int btnToTenc = 2131231070;
		public static int btnTopic = 2131231071;
		public static int cok_main_activity = 2131231156;
		public static int edit = 2131231528;
		public static int gridView = 2131231612;
		public static int image = 2131231663;
		public static int imagesContainer = 2131231672;
		public static int imagesScrollView = 2131231673;
		public static int linkHost = 2131231722;
		public static int linkTitle = 2131231723;
		public static int locating_progressbar = 2131231759;
		public static int location_addr = 2131231760;
		public static int main = 2131231787;
		public static int nickName = 2131231877;
		public static int postContentLayout = 2131231927;
		public static int postSettingsLayout = 2131231928;
		public static int sendButton = 2131232104;
		public static int sendButtonLayout = 2131232105;
		public static int sendProgress = 2131232115;
		public static int shareText = 2131232128;
		public static int shareto = 2131232148;
		public static int shareto_top = 2131232149;
		public static int title = 2131232248;
		public static int title_bar = 2131232251;
		public static int topBarLayout = 2131232259;
		public static int topic_listview = 2131232265;
		public static int tvothers = 2131232311;
		public static int tvrenr = 2131232312;
		public static int tvsina = 2131232313;
		public static int tvtenc = 2131232314;
		public static int wordCount = 2131232365;

		private id() {}
	}

	public static final class integer {
		public static int google_play_services_version = 2131296265;

		private integer() {}
	}

	public static final class layout {
		public static int cok_main_activity = 2131427455;
		public static int custom_info_window = 2131427512;
		public static int umeng_share_shareto = 2131427745;
		public static int umeng_share_topics = 2131427746;
		public static int umeng_share_update = 2131427747;
		public static int vk_share_dialog = 2131427749;

		private layout() {}
	}

	public static final class raw {
		public static int gtm_analytics = 2131689473;
		public static int parsesound = 2131689474;
		public static int push_building = 2131689475;
		public static int push_chat = 2131689476;
		public static int push_country_sys = 2131689477;
		public static int push_dark_knight = 2131689478;
		public static int push_harbor = 2131689479;
		public static int push_mail = 2131689480;
		public static int push_reinforcement = 2131689481;
		public static int push_resouce_complete = 2131689482;
		public static int push_resouce_full = 2131689483;
		public static int push_troops_return = 2131689484;
		public static int push_under_attack = 2131689485;

		private raw() {}
	}

	public static final class string {
		public static int ACCOUNT_KIT_CLIENT_TOKEN = 2131755008;
		public static int achievement_eliminate_the_barbarians_i = 2131755054;
		public static int achievement_food_hoarder_i = 2131755055;
		public static int achievement_greed_is_good_i = 2131755056;
		public static int achievement_king_of_the_arena_i = 2131755057;
		public static int achievement_wood_hoarder_i = 2131755058;
		public static int app_id = 2131755107;
		public static int app_name = 2131755108;
		public static int at = 2131755111;
		public static int billing_not_supported_message = 2131755112;
		public static int billing_not_supported_title = 2131755113;
		public static int branch_key = 2131755115;
		public static int button_facebook_post = 2131755121;
		public static int button_facebook_post_image = 2131755122;
		public static int button_share_facebook = 2131755123;
		public static int button_share_twitter = 2131755124;
		public static int button_twitter_post = 2131755125;
		public static int cannot_connect_message = 2131755127;
		public static int cannot_connect_title = 2131755128;
		public static int edit_payload = 2131755149;
		public static int elex_doctor_boom = 2131755150;
		public static int emoticon = 2131755151;
		public static int facebook_client_token = 2131755157;
		public static int facebook_logged_out = 2131755158;
		public static int facebook_post_published = 2131755159;
		public static int facebook_post_publishing_failed = 2131755160;
		public static int fb_app_id = 2131755161;
		public static int ga_trackingId = 2131755162;
		public static int help_url = 2131755167;
		public static int learn_more = 2131755246;
		public static int locating = 2131755248;
		public static int menu_logout = 2131755260;
		public static int plus_generic_error = 2131755316;
		public static int purchase_verify_failed = 2131755331;
		public static int restoring_transactions = 2131755345;
		public static int select_item = 2131755353;
		public static int share_message_title = 2131755363;
		public static int share_to = 2131755364;
		public static int toast_facebook_auth_fail = 2131755370;
		public static int toast_facebook_auth_success = 2131755371;
		public static int toast_twitter_auth_fail = 2131755372;
		public static int toast_twitter_auth_success = 2131755373;
		public static int topic = 2131755374;
		public static int twitter_logged_out = 2131755375;
		public static int twitter_post_published = 2131755376;
		public static int twitter_post_publishing_failed = 2131755377;
		public static int umeng_share_locating_error = 2131755378;
		public static int umeng_share_nickname_uninit = 2131755379;
		public static int umeng_share_oauth_linkserver = 2131755380;
		public static int umeng_share_others = 2131755381;
		public static int umeng_share_renr = 2131755382;
		public static int umeng_share_send_failure_alert = 2131755383;
		public static int umeng_share_shareto_others = 2131755384;
		public static int umeng_share_shareto_renr = 2131755385;
		public static int umeng_share_shareto_sina = 2131755386;
		public static int umeng_share_shareto_tenc = 2131755387;
		public static int umeng_share_shareto_top = 2131755388;
		public static int umeng_share_sina = 2131755389;
		public static int umeng_share_snsservice_linkServer = 2131755390;
		public static int umeng_share_snsservice_noNetwork = 2131755391;
		public static int umeng_share_snsservice_oauthFailed = 2131755392;
		public static int umeng_share_snsservice_oauthSuccessed = 2131755393;
		public static int umeng_share_tenc = 2131755394;
		public static int umeng_share_update_appBlocked = 2131755395;
		public static int umeng_share_update_contentEmpty = 2131755396;
		public static int umeng_share_update_edittext_hint = 2131755397;
		public static int umeng_share_update_extendsSendLimit = 2131755398;
		public static int umeng_share_update_fileNotExist = 2131755399;
		public static int umeng_share_update_fileToLarge = 2131755400;
		public static int umeng_share_update_imgLoadFailed = 2131755401;
		public static int umeng_share_update_msgLengthExtendsLimit = 2131755402;
		public static int umeng_share_update_networkUnavailable = 2131755403;
		public static int umeng_share_update_repeated = 2131755404;
		public static int umeng_share_update_send = 2131755405;
		public static int umeng_share_update_uidNotExist = 2131755406;
		public static int umeng_share_update_uneditTopic = 2131755407;
		public static int umeng_share_update_updated = 2131755408;
		public static int vk_name = 2131755411;
		public static int vk_new_message_text = 2131755412;
		public static int vk_new_post_settings = 2131755413;
		public static int vk_send = 2131755414;
		public static int vk_share = 2131755415;
		public static int welcome = 2131755416;

		private string() {}
	}

	public static final class style {
		public static int COKLoginTheme = 2131820783;
		public static int InfoPopAnimation = 2131820865;
		public static int MyTheme = 2131820876;
		public static int OrangeColorStyle = 2131820877;
		public static int Theme = 2131821030;
		public static int Theme_IOSched = 2131821060;
		public static int umeng_share_update_bottom_btn_style = 2131821366;

		private style() {}
	}

	public static final class xml {
		public static int filepaths = 2131951616;
		public static int network_security_config = 2131951617;

		private xml() {}
	}
}
