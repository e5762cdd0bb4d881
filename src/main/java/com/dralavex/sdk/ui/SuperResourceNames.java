/*
 * Holds, as plain strings, the resource names the UI code refers to, split into nested holder
 * classes for animations, colors, drawables, styles, strings, layouts, view ids and XML configs.
 * Every value is a lowercase literal starting with "super_". Most constant names are the rest of
 * the value in upper case. The classes hold no state and do no work: callers read a constant and
 * resolve it themselves, so the nested class a constant comes from is what tells apart equal texts
 * such as the drawable and the string both named "super_close". Each field is a static final
 * String set from a literal, so javac copies its value into every class that reads it, and callers
 * must be recompiled after a value changes.
 */
package com.dralavex.sdk.ui;

/**
 * 资源名称
 */
public final class SuperResourceNames {

    /**
     * Animation names. All six values share the "super_anim_" prefix, which the constant names
     * leave out. So AnimNames.LOADING is "super_anim_loading", not the "super_loading" held by
     * LayoutNames.LOADING.
     */
    public static final class AnimNames {
        public static final String LOADING = "super_anim_loading";
        /**
         * LOADING_MINI is a name of its own, not a suffix added to LOADING at runtime. Nothing in
         * this class builds one name from another, so each variant is read by its full literal.
         */
        public static final String LOADING_MINI = "super_anim_loading_mini";
        /**
         * FAKE_PROGRESS and REAL_PROGRESS are two separate entries. Code that chooses between them
         * picks one constant, since they share no base name to append to.
         */
        public static final String FAKE_PROGRESS = "super_anim_fake_progress";
        public static final String REAL_PROGRESS = "super_anim_real_progress";
        public static final String MARQUEE_IN = "super_anim_marquee_in"; //跑马灯进入动画
        public static final String MARQUEE_OUT = "super_anim_marquee_out"; //跑马灯退出动画
    }

    /**
     * Color names. Most constants carry trailing characters in the constant name and repeat them
     * in lower case in the value; for example BLACK_2C3B49 gives "super_black_2c3b49". Those
     * characters belong to the name only, and no color value is stored in this class.
     */
    public static final class ColorNames {
        /**
         * TRANSLUCENT, TRANSLUCENT_11 and TRANSLUCENT_33 are three independent names. The suffix
         * is copied into the value as written, and none of them is derived from another.
         */
        public static final String TRANSLUCENT = "super_translucent";
        public static final String TRANSLUCENT_11 = "super_translucent_11";
        public static final String TRANSLUCENT_33 = "super_translucent_33";
        public static final String WHITE = "super_white";
        public static final String BLACK = "super_black";
        public static final String BLACK_333333 = "super_black_333333";
        /**
         * BLACK_48464C, BLACK_CC48464C and BLACK_7F48464C end in the same six characters but are
         * separate entries, so editing one value leaves the other two unchanged. BLACK_2C3B49 and
         * BLACK_772C3B49 below relate in the same way.
         */
        public static final String BLACK_48464C = "super_black_48464c";
        public static final String BLACK_CC48464C = "super_black_cc48464c";
        public static final String BLACK_7F48464C = "super_black_7f48464c";
        public static final String BLACK_2C3B49 = "super_black_2c3b49";
        public static final String BLACK_772C3B49 = "super_black_772c3b49";
        public static final String BLACK_181A23 = "super_black_181a23";
        public static final String BLACK_21232B = "super_black_21232b";
        public static final String BLACK_0F111A = "super_black_0f111a";
        public static final String GRAY_737373 = "super_gray_737373";
        public static final String GRAY_CCCCCC = "super_gray_cccccc";
        public static final String GRAY_999999 = "super_gray_999999";
        public static final String GRAY_F2F2F2 = "super_gray_f2f2f2";
        public static final String GRAY_3C3B3E = "super_gray_3c3b3e";
        public static final String GRAY_D0D2DB = "super_gray_d0d2db";
        public static final String GRAY_EFEFF2 = "super_gray_efeff2";
        public static final String GRAY_AEAEB0 = "super_gray_aeaeb0";
        public static final String GRAY_BF444444 = "super_gray_bf444444";
        public static final String RED_FF3049 = "super_red_ff3049"; //主红
        public static final String BLUE_1677FF = "super_blue_1677ff"; //主蓝
        public static final String GREEN_ = "super_green_"; //主绿
        public static final String ORANGE_FF6600 = "super_orange_ff6600"; //橙色
        public static final String YELLOW_FFC107 = "super_yellow_ffc107"; //主黄
        /**
         * COLOR_MAIN, COLOR_PRESSED and COLOR_FORBIDDEN name colors by role rather than by
         * characters in the name, unlike the constants above. Their names therefore say nothing
         * about what they resolve to.
         */
        public static final String COLOR_MAIN = "super_color_main"; //主题色
        public static final String COLOR_PRESSED = "super_color_pressed"; //按压色
        public static final String COLOR_FORBIDDEN = "super_color_forbidden"; //禁用色
    }

    /**
     * Drawable names. BACK and CLOSE here hold exactly the same text as StringNames.BACK and
     * StringNames.CLOSE. The text alone does not say which kind of resource is meant, so the
     * caller has to pair it with the drawable type.
     */
    public static final class DrawableNames {
        /**
         * Value equal to StringNames.BACK; reading it from DrawableNames is what marks it as the
         * drawable.
         */
        public static final String BACK = "super_back";
        /**
         * Value equal to StringNames.CLOSE; only the nested class separates the two.
         */
        public static final String CLOSE = "super_close";
        public static final String TIP = "super_tip";

        /**
         * The tab background has one name for the selected state and one for the unselected state.
         * Choosing which to apply is left to the caller.
         */
        public static final String TAB_BG_SELECTED = "super_tab_bg_selected";
        public static final String TAB_BG_UNSELECTED = "super_tab_bg_unselected";

        /**
         * HIDE_PSW_IV and SHOW_PSW_IV form a pair, one name per visibility state of the password
         * field.
         */
        public static final String HIDE_PSW_IV = "super_hide_psw_iv";
        public static final String SHOW_PSW_IV = "super_show_psw_iv";
        public static final String DELETE = "super_delete"; //删除按钮

        public static final String LOADING_ROTATE = "super_loading_rotate";
        /**
         * TITLE_BACK and TITLE_CLOSE each have a _DARK twin whose value ends in "_dark". All four
         * are separate entries, so a new title icon that needs both looks needs both a plain
         * constant and a dark constant.
         */
        public static final String TITLE_BACK = "super_title_back";
        public static final String TITLE_CLOSE = "super_title_close";
        public static final String TITLE_BACK_DARK = "super_title_back_dark";
        public static final String TITLE_CLOSE_DARK = "super_title_close_dark";
        /**
         * BUBBLE_BG_LEFT and BUBBLE_BG_RIGHT are a pair, and so are the two half logos below. The
         * side is written into the name rather than passed as a parameter.
         */
        public static final String BUBBLE_BG_LEFT = "super_bubble_bg_left";
        public static final String BUBBLE_BG_RIGHT = "super_bubble_bg_right";
        public static final String BUBBLE_USER_CENTER = "super_bubble_user_center";
        public static final String BUBBLE_SWITCH_ACCOUNT = "super_bubble_switch_account";
        /**
         * The logo has three variants: half right, half left and normal. Each is a full name of
         * its own.
         */
        public static final String BUBBLE_LOGO_HALF_RIGHT = "super_bubble_logo_half_right";
        public static final String BUBBLE_LOGO_HALF_LEFT = "super_bubble_logo_half_left";
        public static final String BUBBLE_LOGO_NORMAL = "super_bubble_logo_normal";

        /**
         * Three network-state icons: ok, lag and fail. Nothing here links them to the network
         * result strings in StringNames, so any mapping between the two sits with the code that
         * reads them.
         */
        public static final String NETWORK_OK = "super_network_ok";
        public static final String NETWORK_LAG = "super_network_lag";
        public static final String NETWORK_FAIL = "super_network_fail";

        /**
         * Each payment option here (sandbox, alipay, wx) comes as a _normal and _selected pair.
         * Keep that pairing when adding an option, because the selected look has its own name.
         */
        public static final String SANDBOX_NORMAL = "super_sandbox_normal";
        public static final String SANDBOX_SELECTED = "super_sandbox_selected";
        public static final String ALIPAY_NORMAL = "super_alipay_normal"; //alipay
        public static final String ALIPAY_SELECTED = "super_alipay_selected";

        public static final String WX_NORMAL = "super_wx_normal"; //wx
        public static final String WX_SELECTED = "super_wx_selected";

        public static final String SELECTOR_BTN = "super_selector_btn"; //根据是否选中展示背景颜色的按钮样式
        public static final String SHAPE_BTN_FORBIDDEN = "super_shape_btn_forbidden"; //禁用状态下的按钮样式
        public static final String SHAPE_BG_MAIN = "super_shape_bg_main"; //主色背景
        public static final String SHAPE_BG_GRAY = "super_shape_bg_gray"; //灰色背景
        public static final String SELECTOR_BTN_STROKE = "super_selector_btn_stroke"; //根据是否选中展示背景颜色的按钮样式，带描边
        public static final String SELECTOR_TEXT_BTN = "super_selector_text_btn"; //根据是否选中展示背景颜色的文本样式

        /**
         * Three dot shapes, one per state. They are separate names with no shared base, so the
         * caller picks the state by picking the constant.
         */
        public static final String SHAPE_DOT_CHECKED = "super_shape_dot_checked";
        public static final String SHAPE_DOT_UNCHECK = "super_shape_dot_uncheck";
        public static final String SHAPE_DOT_CHECKING = "super_shape_dot_checking";

        public static final String SHAPE_DIALOG_BG = "super_shape_dialog_bg"; //弹窗背景样式
        public static final String SHAPE_INPUT_BAR = "super_shape_input_bar"; //输入框背景样式
        public static final String SHAPE_TITLE_BG = "super_shape_title_bg"; //顶部背景
        public static final String SHAPE_LOADING_BG = "super_shape_loading_bg"; //loading背景样式
        public static final String SHAPE_DIALOG_TITLE_BG = "super_shape_dialog_title_bg"; //弹窗顶部背景样式
        public static final String SHAPE_SCROLL_BAR = "super_shape_scroll_bar"; //滚动条

        public static final String SELECTOR_PRIVACY_AGREE_BTN = "super_selector_privacy_agree_btn"; //隐私界面同意样式
        public static final String SELECTOR_PRIVACY_DISAGREE_BTN = "super_selector_privacy_disagree_btn"; //隐私界面不同意样式

        /**
         * This is a drawable name. It is distinct from IdNames.PROGRESS_BAR, which names a view id
         * and has a different value.
         */
        public static final String SHAPE_DOWNLOAD_PROGRESS_BAR = "super_shape_download_progress_bar"; //下载进度条
        /**
         * MARQUEE_TIP, MARQUEE_CLOSE and MARQUEE_POP_BG share the "marquee" word with
         * AnimNames.MARQUEE_IN/OUT, StyleNames.MARQUEE_STYLE and
         * LayoutNames.MARQUEE_VIEW/POP_MARQUEE, but the only link between them is the naming.
         */
        public static final String MARQUEE_TIP = "super_marquee_tip";
        public static final String MARQUEE_CLOSE = "super_marquee_close";
        public static final String MARQUEE_POP_BG = "super_marquee_pop_bg";
    }

    /**
     * Style and theme names. The first five are themes that differ only in suffix: a dialog theme
     * with or without animation, and a main theme that is plain, translucent or without animation.
     */
    public static final class StyleNames {

        /**
         * DIALOG_THEME and DIALOG_THEME_WITH_ANIM are separate entries; the animated variant is
         * not built by appending to the first.
         */
        public static final String DIALOG_THEME = "super_dialog_theme";
        public static final String DIALOG_THEME_WITH_ANIM = "super_dialog_theme_with_anim";
        /**
         * The three MAIN_THEME values all begin "super_main_theme", so choosing between
         * translucent and no animation means choosing a different constant.
         */
        public static final String MAIN_THEME = "super_main_theme";
        public static final String MAIN_THEME_TRANSLUCENT = "super_main_theme_translucent";
        public static final String MAIN_THEME_NO_ANIM = "super_main_theme_no_anim";

        public static final String STYLE_DIALOG = "super_style_dialog"; //弹窗样式
        public static final String STYLE_INPUT = "super_style_input"; //输入框样式
        public static final String STYLE_LOADING = "super_style_loading"; //加载中样式
        public static final String STYLE_POP_ANIM = "super_style_pop_anim"; //弹出框动画样式
        public static final String MARQUEE_STYLE = "super_marquee_style"; //跑马灯样式
        public static final String AUTO_SIZE_TEXT_VIEW_STYLE = "super_auto_size_text_view_style"; //AutoSizeTextView文字自适应的样式
    }

    /**
     * String names for user-facing texts. Names that look alike stay distinct; for example EXIT,
     * EXIT_TIP, EXIT_GAME and EXIT_GAME_TIP are four entries. Picking the wrong one still
     * compiles, because every constant is a plain String.
     */
    public static final class StringNames {
        public static final String ERROR = "super_error"; //错误
        public static final String DONE = "super_done"; //完成
        public static final String RETRY = "super_retry"; //重试
        public static final String OK = "super_ok"; //确定
        public static final String GOT_IT = "super_got_it"; //知道了
        public static final String CANCEL = "super_cancel"; //取消
        public static final String EXIT = "super_exit"; //退出
        public static final String EXIT_TIP = "super_exit_tip";
        /**
         * Same text as DrawableNames.CLOSE; reading it from StringNames is what marks it as a
         * string.
         */
        public static final String CLOSE = "super_close"; //关闭
        public static final String RECONNECT = "super_reconnect"; //重连
        public static final String SWITCH_ACCOUNT = "super_switch_account"; //切换账号
        public static final String LOGIN_AGAIN = "super_login_again";

        /**
         * SWITCH_ACCOUNT above and SWITCH_ACCOUNT_SUCCESS here are two names: one for the action
         * and one for its outcome.
         */
        public static final String SWITCH_ACCOUNT_SUCCESS = "super_switch_account_success"; //切换账号成功
        public static final String AUTH_ID = "super_auth_id"; //身份证号
        public static final String AUTH_NAME = "super_auth_name"; //姓名
        public static final String AUTH = "super_auth"; //实名认证
        public static final String DO_VERIFY = "super_do_verify";
        public static final String VERIFY_FAIL = "super_verify_fail";
        public static final String CAPTCHA_TITLE = "super_captcha_title";
        public static final String LIMIT_ACCOUNT = "super_limit_account"; //限制账号
        public static final String NOT_LOGIN = "super_not_login"; //未登录
        public static final String NOT_INIT = "super_not_init"; //未初始化

        public static final String TITLE_ALIPAY = "super_title_alipay";
        public static final String TIME_OUT = "super_time_out"; //超时
        public static final String USER_CENTER = "super_user_center"; //用户中心
        /**
         * ALIPAY_FAIL, WECHAT_PAY_FAIL and PAY_FAIL are three separate failure names, two tied to
         * a channel by name and one generic.
         */
        public static final String ALIPAY_FAIL = "super_alipay_fail";
        public static final String WECHAT_PAY_FAIL = "super_wechat_pay_fail";
        public static final String PAY_FAIL = "super_pay_fail";
        public static final String PAY_CENTER = "super_pay_center";
        public static final String PAY_FINISHED = "super_pay_finished";
        public static final String PAY_CANCEL = "super_pay_cancel";
        public static final String SURE_TO_PAY = "super_sure_to_pay"; //确定支付
        /**
         * Same text as DrawableNames.BACK; see the note there.
         */
        public static final String BACK = "super_back"; //返回
        public static final String SURE = "super_sure"; //确定
        public static final String DISAGREE = "super_disagree"; //不同意
        public static final String EXIT_GAME = "super_exit_game"; //退出游戏
        public static final String EXIT_GAME_TIP = "super_exit_game_tip"; //确定退出游戏？
        public static final String ENTER_GAME = "super_enter_game"; //进入游戏
        public static final String PERMISSION_TIPS = "super_permission_tips";
        public static final String WARM_TIPS = "super_warm_tips"; //温馨提示
        public static final String PERMISSION_MISSING_TIPS = "super_permission_missing_tips"; //缺失必要权限，游戏可能无法正常运行，点击【设置】进入系统设置页重新赋予权限
        public static final String PERMISSION_LACK_TIPS_RW = "super_permission_lack_tips_rw"; //存储权限
        public static final String PERMISSION_RATIONAL_TIPS = "super_permission_rational_tips";
        public static final String PERMISSION_DIALOG_TITLE = "super_permission_dialog_title"; //权限设置
        public static final String PERMISSION_DIALOG_REQUEST = "super_permission_dialog_request";
        public static final String PERMISSION_DIALOG_SETTING = "super_permission_dialog_setting";
        public static final String PERMISSION_LOW_TARGET_EXIT_TIP = "super_permission_low_target_exit_tip";
        /**
         * The permission tips come in three sets, before, missing and rational. Each set has one
         * entry for external storage and one for read phone state, so another permission would
         * need a name in each set.
         */
        public static final String PERMISSION_TIPS_BEFORE_EXTERNAL_STORAGE = "super_permission_tips_before_external_storage"; //请点击”存储“权限开启存储权限
        public static final String PERMISSION_TIPS_BEFORE_READ_PHONE_STATE = "super_permission_tips_before_read_phone_state"; //请点击”手机信息“权限开启手机信息权限
        public static final String PERMISSION_TIPS_MISSING_EXTERNAL_STORAGE = "super_permission_tips_missing_external_storage"; //缺少“存储”权限，部分功能可能无法正常使用
        public static final String PERMISSION_TIPS_MISSING_READ_PHONE_STATE = "super_permission_tips_missing_read_phone_state"; //缺少“手机信息”权限，部分功能可能无法正常使用
        public static final String PERMISSION_TIPS_RATIONAL_EXTERNAL_STORAGE = "super_permission_tips_rational_external_storage"; //是否前往设置开启“存储”权限
        public static final String PERMISSION_TIPS_RATIONAL_READ_PHONE_STATE = "super_permission_tips_rational_read_phone_state"; //是否前往设置开启”手机信息“权限
        public static final String PERMISSION_TIPS_INIT = "super_permission_tips_init"; //为了正常使用游戏，需要获取以下权限

        /**
         * Download and update texts follow here. Names such as DOWNLOAD_PAUSE and PAUSE, or
         * UPDATE_RIGHT_NOW and INSTALL_RIGHT_NOW, are separate entries and do not replace each
         * other.
         */
        public static final String DOWNLOAD_TITLE = "super_download_title"; //下载确认弹窗提示
        public static final String DOWNLOAD_COMPLETE_TIP = "super_download_complete_tip"; //下载完成提示
        public static final String DOWNLOAD_INTERRUPT_TIP = "super_download_interrupt_tip"; //下载中断提示
        public static final String NEW_VERSION_FOUND = "super_new_version_found"; //发现新版本
        public static final String UPDATE_TITLE = "super_update_title";
        public static final String UPDATE_CONTENT = "super_update_content";//更新内容展示
        public static final String GAME_SIZE = "super_game_size";
        public static final String UPDATE_RIGHT_NOW = "super_update_right_now";
        public static final String UPDATE_LATER = "super_update_later";
        public static final String PAUSE = "super_pause";
        public static final String DOWNLOADING = "super_downloading";
        public static final String DOWNLOAD_PAUSE = "super_download_pause";
        public static final String CONTINUE_DOWNLOAD = "super_continue_download";
        /**
         * BREAK_POINT_DOWNLOAD_SUPPORT and DOWNLOAD_BY_MOBILE_NETWORK are separate texts with no
         * shared base, like the names around them.
         */
        public static final String BREAK_POINT_DOWNLOAD_SUPPORT = "super_break_point_download_support";
        public static final String DOWNLOAD_BY_MOBILE_NETWORK = "super_download_by_mobile_network";
        public static final String DOWNLOAD_CANCEL_AND_ENTER_GAME = "super_download_cancel_and_enter_game";
        public static final String INSTALL_FAIL = "super_install_fail";
        public static final String INSTALL_FAIL_TIP = "super_install_fail_tip";
        public static final String INSTALL_RIGHT_NOW = "super_install_right_now";
        public static final String DOWNLOAD_CANCEL_TIP = "super_download_cancel_tip"; //您已取消更新。建议点击【进入游戏】体验最新功能
        public static final String WEB_RETRY_TIPS = "super_web_retry_tips"; //页面加载失败，是否重试

        /**
         * Every ERROR_ constant carries the "super_error_" prefix in its value. That prefix keeps
         * them apart from the shorter generic names such as ERROR ("super_error") and TIME_OUT
         * ("super_time_out"), which sit near ERROR_TIME_OUT ("super_error_time_out").
         */
        public static final String ERROR_REQUEST_PARAM_INVALID = "super_error_request_param_invalid"; //请求参数错误
        public static final String ERROR_REQUEST_FAIL_WITH_MSG = "super_error_request_fail_with_msg"; //请求失败：
        public static final String ERROR_RESPONSE_NULL_DATA = "super_error_response_null_data"; //返回数据为空
        public static final String ERROR_DATA_ERROR = "super_error_data_error"; //数据错误
        public static final String ERROR_MSG = "super_error_msg"; //错误信息
        public static final String ERROR_AUTH_PARAM_EMPTY = "super_error_auth_param_empty"; //姓名或身份证号不能为空
        /**
         * ERROR_LOGIN_CONCURRENT and ERROR_PAY_CONCURRENT are parallel names, one for login and
         * one for payment.
         */
        public static final String ERROR_LOGIN_CONCURRENT = "super_error_login_concurrent";
        public static final String ERROR_PAY_CONCURRENT = "super_error_pay_concurrent";
        public static final String ERROR_ORDER_REPEAT = "super_error_order_repeat"; //订单已存在
        public static final String ERROR_TIP_INIT_FAIL = "super_error_tip_init_fail"; //初始化失败
        public static final String ERROR_TIP_LOGIN_FAIL = "super_error_tip_login_fail"; //登录失败
        public static final String ERROR_TIP_PAY_FAIL = "super_error_tip_pay_fail"; //支付失败
        public static final String ERROR_PARAM_INVALID = "super_error_param_invalid"; //参数无效
        public static final String ERROR_TIME_OUT = "super_error_time_out";//请求超时
        public static final String ERROR_UNKNOWN_ERROR = "super_error_unknown_error";
        /**
         * ERROR_UNKNOWN_ERROR_WITH_CODE is an entry of its own, not ERROR_UNKNOWN_ERROR with
         * anything appended by this class.
         */
        public static final String ERROR_UNKNOWN_ERROR_WITH_CODE = "super_error_unknown_error_with_code";
        public static final String ERROR_NETWORK_UNAVAILABLE = "super_error_network_unavailable";//网络不可用

        /**
         * UNKNOWN, CHECKING_NETWORK and WAITING_TO_CHECK_NETWORK are three status texts, one per
         * state.
         */
        public static final String UNKNOWN = "super_unknown"; //未知
        public static final String CHECKING_NETWORK = "super_checking_network"; //检测中
        public static final String WAITING_TO_CHECK_NETWORK = "super_waiting_to_check_network"; //等待检测

        public static final String CHECK_NETWORK = "super_check_network"; // 检测网络
        public static final String TIP_CHECK_NETWORK = "super_tip_check_network"; // 检测网络后，您可以看到网络延迟检测结果

        /**
         * NETWORK_IP through NETWORK_LAG_2 match, by name only, the IdNames pairs ending in _PB
         * and _TV. For example, NETWORK_LAG_1 lines up with NETWORK_LAG_1_PB and NETWORK_LAG_1_TV.
         */
        public static final String NETWORK_IP = "super_network_ip";
        public static final String NETWORK_TYPE = "super_network_type";
        public static final String NETWORK_CONNECTION = "super_network_connection";
        public static final String NETWORK_LAG_1 = "super_network_lag_1";
        public static final String NETWORK_LAG_2 = "super_network_lag_2";

        /**
         * The three result texts are disconnected, ok and maybe_ok. They are separate from the
         * NETWORK_OK/LAG/FAIL drawables, which use different values.
         */
        public static final String NETWORK_RESULT_DISCONNECTED = "super_network_result_disconnected";
        public static final String NETWORK_RESULT_OK = "super_network_result_ok";
        public static final String NETWORK_RESULT_MAYBE_OK = "super_network_result_maybe_ok";

        public static final String CUSTOM_SERVICE_PHONE = "super_custom_service_phone";

        /**
         * TIP_NETWORK_FAIL and TIP_CHECK_NOW are separate texts. TIP_CHECK_NETWORK above is a
         * third, unrelated entry despite the similar name.
         */
        public static final String TIP_NETWORK_FAIL = "super_tip_network_fail";
        public static final String TIP_CHECK_NOW = "super_tip_check_now";

        public static final String SERVER_ID_NULL = "super_server_id_null"; //区服id不能为空

        public static final String PRICE_ERROR = "super_price_error"; //价格异常

        public static final String GET_PAY_LIST_ERROR_TIP = "super_get_pay_list_error_tip"; //获取支付方式失败，请尝试关闭重试

        /**
         * PRIVACY, AGREE_PRIVACY, PRIVACY_RETRY_TIP, PRIVACY_TITLE and AGREE_AND_ENTER form the
         * privacy group. The agree/disagree button styles sit in DrawableNames as
         * SELECTOR_PRIVACY_AGREE_BTN and SELECTOR_PRIVACY_DISAGREE_BTN.
         */
        public static final String PRIVACY = "super_privacy";
        public static final String AGREE_PRIVACY = "super_agree_privacy"; //《用户协议》和《隐私政策》
        public static final String PRIVACY_RETRY_TIP = "super_privacy_retry_tip"; //若同意，点击【同意并进入】按钮，若不同意，点击【不同意】进行后续操作
        public static final String PRIVACY_TITLE = "super_privacy_title"; //隐私协议
        public static final String AGREE_AND_ENTER = "super_agree_and_enter"; //同意并进入
        public static final String CHECK_FCM_ERROR = "super_check_fcm_error";

        public static final String NETWORK_CHECK_DONE = "super_network_check_done"; //网络检测完成
        /**
         * The EXIT_PAY group has four names: title, message, positive and negative. Positive and
         * negative are distinct entries, so swapping the constants swaps the two button texts.
         */
        public static final String EXIT_PAY = "super_exit_pay"; //退出支付?
        public static final String EXIT_PAY_MSG = "super_exit_pay_msg";
        public static final String EXIT_PAY_POSITIVE = "super_exit_pay_positive"; //取消支付
        public static final String EXIT_PAY_NEGATIVE = "super_exit_pay_negative"; //继续支付
        public static final String EXIT_GAME_COUNT_DOWN = "super_exit_game_count_down"; //秒后自动跳转至游戏界面
        public static final String PAY_DESC = "super_pay_desc"; //支付说明
        public static final String TIPS = "super_tips"; //提示
        public static final String COPY = "super_copy"; //复制
        public static final String COPY_SUCCESS = "super_copy_success"; //复制成功

        /**
         * CONVERT_DETAIL_BTN, CONVERT_FAIL and CONVERT_FAIL_TIP share the "convert" word with
         * LayoutNames.ACTIVITY_CONVERT and the IdNames CONVERT_TV_1..3, by naming only.
         */
        public static final String CONVERT_DETAIL_BTN = "super_convert_detail_btn";
        public static final String GET_FAIL = "super_get_fail"; // 领取失败
        public static final String CONVERT_FAIL = "super_convert_fail"; // 兑换失败
        public static final String CONVERT_FAIL_TIP = "super_convert_fail_tip"; // 兑换失败 您的可用积分不足
        public static final String PRICE_TIP = "super_price_tip";
        /**
         * PAY_INFO_NEED, PAY_INFO_COUNT, PAY_INFO_DESC and PAY_INFO_PRICE are four parallel labels
         * sharing the "super_pay_info_" prefix.
         */
        public static final String PAY_INFO_NEED = "super_pay_info_need";
        public static final String PAY_INFO_COUNT = "super_pay_info_count";
        public static final String PAY_INFO_DESC = "super_pay_info_desc";
        public static final String PAY_INFO_PRICE = "super_pay_info_price"; // 应付金额
        /**
         * INIT_FAIL_EXT_TIP and INIT_FAIL_PID_TIP are separate from ERROR_TIP_INIT_FAIL above; all
         * three have different values.
         */
        public static final String INIT_FAIL_EXT_TIP = "super_init_fail_ext_tip";
        public static final String INIT_FAIL_PID_TIP = "super_init_fail_pid_tip";
        public static final String NETWORK_DISCONNECTED = "super_network_disconnected";
        public static final String LOADING_TIP = "super_loading_tip";
        public static final String UA = "super_ua";
    }

    /**
     * Layout names, grouped as activities, then fragments, then dialogs and smaller pieces. Every
     * activity value starts with "super_activity_" and every fragment value with
     * "super_fragment_".
     */
    public static final class LayoutNames {
        public static final String ACTIVITY_COMMON_WEB = "super_activity_common_web";

        public static final String ACTIVITY_UPDATE = "super_activity_update";
        public static final String ACTIVITY_SPLASH = "super_activity_splash";
        public static final String ACTIVITY_FCM = "super_activity_fcm";
        public static final String ACTIVITY_PRIVACY = "super_activity_privacy";
        public static final String ACTIVITY_CONVERT = "super_activity_convert";
        public static final String ACTIVITY_OP = "super_activity_op";
        public static final String ACTIVITY_NOTICE = "super_activity_notice";
        public static final String ACTIVITY_PERMISSION = "super_activity_permission";

        /**
         * There are two common webview fragment layouts, one with a title bar and one without.
         * Each is its own full name.
         */
        public static final String FRAGMENT_COMMON_WEBVIEW_WITH_TITLE_BAR = "super_fragment_common_webview_with_title_bar";
        public static final String FRAGMENT_COMMON_WEBVIEW = "super_fragment_common_webview";

        public static final String FRAGMENT_OP = "super_fragment_op";
        public static final String FRAGMENT_WEB = "super_fragment_web";

        public static final String DIALOG_DOWNLOAD = "super_dialog_download";
        /**
         * TITLE_BAR_LIGHT and TITLE_BAR are two layouts. The light one is not a suffix applied to
         * the other.
         */
        public static final String TITLE_BAR_LIGHT = "super_title_bar_light";
        /**
         * Same text as IdNames.TITLE_BAR: one names a layout and the other a view id, and the text
         * alone does not tell them apart.
         */
        public static final String TITLE_BAR = "super_title_bar";
        /**
         * LayoutNames.LOADING is "super_loading", not the "super_anim_loading" held by
         * AnimNames.LOADING.
         */
        public static final String LOADING = "super_loading";
        public static final String DIALOG = "super_dialog";
        /**
         * DIALOG and DIALOG_2 are two independent layouts. The "_2" is part of the value, not an
         * index.
         */
        public static final String DIALOG_2 = "super_dialog_2";
        public static final String DIALOG_NETWORK = "super_dialog_network";//网络诊断
        public static final String DIALOG_AUTH = "super_dialog_auth"; //实名制
        public static final String DIALOG_UPDATE = "super_dialog_update";
        public static final String DIALOG_ERROR = "super_dialog_error";

        public static final String PERMISSION_ITEM = "super_permission_item";
        public static final String MARQUEE_VIEW = "super_marquee_view";

        public static final String POP_MARQUEE = "super_pop_marquee";
        /**
         * PAY_TYPE_LIST_ITEM has a _LAND twin whose value ends in "_land". The choice between them
         * is made outside this class.
         */
        public static final String PAY_TYPE_LIST_ITEM = "super_pay_type_list_item";
        public static final String PAY_TYPE_LIST_ITEM_LAND = "super_pay_type_list_item_land";

        /**
         * BUBBLE and BUBBLE_ITEM are two layouts, separate from the BUBBLE_ drawables, which carry
         * their own values.
         */
        public static final String BUBBLE = "super_bubble";
        public static final String BUBBLE_ITEM = "super_bubble_item";
    }

    /**
     * View id names. They are in alphabetical order from CHECK_NETWORK_BTN through NETWORK_TYPE_TV
     * and unordered after that, so search the whole group before adding an id to avoid a second
     * constant with a value already used.
     */
    public static final class IdNames {
        public static final String CHECK_NETWORK_BTN = "super_check_network_btn";
        public static final String CLOSE_BTN = "super_close_btn";
        public static final String CONTAINER = "super_container";
        public static final String CONTENT_BG = "super_content_bg";
        public static final String CONTENT_TV = "super_content_tv";
        public static final String CONVERT_TV_1 = "super_convert_tv_1";
        public static final String CONVERT_TV_2 = "super_convert_tv_2";
        public static final String CONVERT_TV_3 = "super_convert_tv_3";
        public static final String COUNT_TV = "super_count_tv";
        public static final String DESC_TV = "super_desc_tv";
        public static final String DOT_1 = "super_dot_1";
        public static final String DOT_2 = "super_dot_2";
        public static final String DOT_3 = "super_dot_3";
        public static final String DOWNLOAD_SIZE_BG = "super_download_size_bg";
        public static final String DOWNLOAD_SIZE_TV = "super_download_size_tv";
        /**
         * ID_ET and NAME_ET are the two input ids, alongside the AUTH_ID and AUTH_NAME strings.
         */
        public static final String ID_ET = "super_id_et";
        public static final String INFO_TV = "super_info_tv";
        public static final String LEFT_BTN = "super_left_btn";
        public static final String LINE_1 = "super_line_1";
        public static final String LINE_2 = "super_line_2";
        public static final String LIST_VIEW = "super_list_view";
        public static final String LOGO_IV = "super_logo_iv";
        public static final String NAME_ET = "super_name_et";
        public static final String NAME_TV = "super_name_tv";
        public static final String NEED_PAY_TV = "super_need_pay_tv";
        /**
         * Each network row has a _PB id and a _TV id. The five rows (connection, ip, lag_1, lag_2,
         * type) therefore use ten ids, and a new row needs both.
         */
        public static final String NETWORK_CONNECTION_PB = "super_network_connection_pb";
        public static final String NETWORK_CONNECTION_TV = "super_network_connection_tv";
        public static final String NETWORK_IP_PB = "super_network_ip_pb";
        public static final String NETWORK_IP_TV = "super_network_ip_tv";
        public static final String NETWORK_LAG_1_PB = "super_network_lag_1_pb";
        public static final String NETWORK_LAG_1_TV = "super_network_lag_1_tv";
        public static final String NETWORK_LAG_2_PB = "super_network_lag_2_pb";
        public static final String NETWORK_LAG_2_TV = "super_network_lag_2_tv";
        public static final String NETWORK_TYPE_PB = "super_network_type_pb";
        public static final String NETWORK_TYPE_TV = "super_network_type_tv";
        public static final String CHECK_NETWORK_BAR = "super_check_network_bar";
        /**
         * Same text as LayoutNames.TITLE_BAR; only the nested class marks this one as a view id.
         */
        public static final String TITLE_BAR = "super_title_bar";
        /**
         * The title bar ids are one center text plus a left and a right side, each with _BG, _IV
         * and _TV. That makes seven ids, mirrored between the two sides.
         */
        public static final String TITLE_BAR_CENTER_TV = "super_title_bar_center_tv";
        public static final String TITLE_BAR_LEFT_BG = "super_title_bar_left_bg";
        public static final String TITLE_BAR_LEFT_IV = "super_title_bar_left_iv";
        public static final String TITLE_BAR_LEFT_TV = "super_title_bar_left_tv";
        public static final String TITLE_BAR_RIGHT_BG = "super_title_bar_right_bg";
        public static final String TITLE_BAR_RIGHT_IV = "super_title_bar_right_iv";
        public static final String TITLE_BAR_RIGHT_TV = "super_title_bar_right_tv";
        public static final String TIP_BG = "super_tip_bg";
        public static final String TIP_TV = "super_tip_tv";
        public static final String TIPS_BTN = "super_tips_btn";
        public static final String TITLE_IV = "super_title_iv";
        public static final String TITLE_TV = "super_title_tv";
        /**
         * RESULT_BAR, RESULT_TV and RESULT_IV share the "result" word, and PROGRESS_BAR,
         * PROGRESS_TV and PROGRESS_BG share "progress". Each is still a separate id.
         */
        public static final String RESULT_BAR = "super_result_bar";
        public static final String PROGRESS_BAR = "super_progress_bar";
        public static final String CONTENT_TITLE_TV = "super_content_title_tv";
        public static final String PROGRESS_TV = "super_progress_tv";
        public static final String RESULT_TV = "super_result_tv";
        public static final String SUBMIT_BTN = "super_submit_btn";
        public static final String RIGHT_BTN = "super_right_btn";
        public static final String RETRY_BTN = "super_retry_btn";
        public static final String RESULT_IV = "super_result_iv";
        public static final String PROGRESS_BG = "super_progress_bg";
        public static final String PAY_INFO_BG = "super_pay_info_bg";
        public static final String PRICE_TV = "super_price_tv";
        /**
         * VIDEO_VIEW, VIDEO_BG and VIDEO_STUB are three ids with the "super_video_" prefix.
         */
        public static final String VIDEO_VIEW = "super_video_view";
        public static final String VIDEO_BG = "super_video_bg";
        public static final String VIDEO_STUB = "super_video_stub";
        public static final String CUSTOM_SERVICE_TV = "super_custom_service_tv";

        /**
         * The splash ids are split across two runs: SPLASH_LOGO and SPLASH_BG, then SPLASH_ROOT,
         * SPLASH_CONTENT, SPLASH_TEXT and SPLASH_IV. WEB_VIEW sits between them.
         */
        public static final String SPLASH_LOGO = "super_splash_logo";
        public static final String SPLASH_BG = "super_splash_bg";

        public static final String SPLASH_ROOT = "super_splash_root";
        public static final String WEB_VIEW = "super_web_view";
        public static final String SPLASH_CONTENT = "super_splash_content";
        public static final String SPLASH_TEXT = "super_splash_text";
        public static final String SPLASH_IV = "super_splash_iv";
    }

    /**
     * XML configuration names; this group has two entries. Like every constant here, each is plain
     * text, and nothing in this class checks that a resource by that name exists.
     */
    public static final class XmlConfigNames {
        public static final String NETWORK_SECURITY_CONFIG = "super_network_security_config";
        public static final String FILE_PATH = "super_file_path";
    }
}
