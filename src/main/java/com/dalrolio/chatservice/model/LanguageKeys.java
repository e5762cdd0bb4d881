/*
 * Declares a single holder of public static final String constants that give readable names to
 * fixed key strings, with no methods, no instance state and no behavior of its own. Other classes
 * read the fields directly, so nothing here needs to be called first or in any order. Most values
 * are digit strings of six to eight characters, a few carry a leading letter, and a few are plain
 * words. Several different names resolve to the same value, so a value alone does not identify
 * which constant produced it.
 */
package com.dalrolio.chatservice.model;

/**
 * Every field is a compile-time constant, so the Java compiler copies each literal into any class
 * that reads it. Editing a value here changes nothing in those classes until they are recompiled
 * too. The class has only the implicit constructor, and an instance carries no data the static
 * fields do not already give.
 */
public class LanguageKeys {
	/**
	 * Values are kept as String, not int, so their exact characters are preserved, including the
	 * letter prefixes and word values further down. Comparing one against a string built at run
	 * time needs equals, because only literals are interned and == would fail for an equal but
	 * separately created string.
	 */
	public static final String TIP_MODIFY_CHATROOM_NAME = "119004";
	public static final String TIP_DELETE_COMMENT = "132178";
	public static final String TIP_ABORT_EDIT = "132199";
	public static final String BTN_SAVE_IMAGE = "115892";
	public static final String TIP_SAVE_SUCCESS = "115894";
	public static final String TIP_SAVE_FAILED = "115893";
	public static final String TIP_OPEN_LOCATION = "132460";
	public static final String TIP_HORN = "104371";
	public static final String TIP_HORN_TEXT = "105331";
	public static final String USER_MAIL_ERROR_TIP = "105509";
	public static final String MENU_BAN = "105207";
	public static final String MENU_UNBAN = "105209";
	public static final String TIP_BAN = "105210";

	public static final String BTN_LOCAL_CHATROOM = "132280";
	public static final String BTN_GLOBAL_CHATROOM = "132281";
	public static final String TIP_SET_LOCAL_CHATROOM = "132284";
	public static final String BTN_SET_LOCAL_CHATROOM = "132283";
	public static final String TIP_SET_GLOBAL_CHATROOM = "132286";
	public static final String BTN_SET_GLOBAL_CHATROOM = "132285";
	public static final String TIP_LEVEL_CHAT_ROOM = "132181";
	public static final String BTN_LEVEL_CHAT_ROOM = "132180";

	public static final String TITLE_MY_FRIEND = "132210";
	public static final String TITLE_MY_CHATROOM = "132211";
	public static final String CUSTOM_ADD_USER_TIP = "132209";
	public static final String BTN_CUSTOM_CHAT = "132206";
	public static final String BTN_CUSTOM_CHAT_ADD = "132207";
	public static final String BTN_CUSTOM_CHAT_ADD_TIP = "132208";
	public static final String CUSTOM_ADD_USER_TIP2 = "132215";
	public static final String DRAGON_OBSERVER_CHAT_ROOM = "132475";
	public static final String DRAGON_OBSERVER_JOIN_TIP = "132476";
	public static final String DRAGON_OBSERVER_JOIN_FAILED_TIP = "132478";
	public static final String DRAGON_OBSERVER_JOIN_TIP_BTN = "132479";
	/**
	 * This value starts with a letter, unlike its neighbors. Code that turns these values into
	 * numbers, for example with Integer.parseInt, would throw NumberFormatException on it.
	 */
	public static final String TIP_RED_PACKAGE_HANDLEDISABLE = "E100177";
	public static final String TIP_DELETE = "115898";
	public static final String MENU_COPY = "105304";
	public static final String TIP_RED_PACKAGE_FINISH = "160256";

	public static final String AT_MESSAGE_TIP = "132455";
	public static final String TIP_LOADING = "114110";
	public static final String TIP_ATTED_DRAW = "115284";
	public static final String TIP_ATT_DRAW = "115283";

	public static final String SVIP_INFO = "103076";
	public static final String VIP_INFO = "103001";
	/**
	 * The suffix in this name is not the value: TIP_CHAT_ERROR_CODE_105201 holds "132372". The
	 * next two constants do match their suffixes ("114104", "132501"), so read the literal rather
	 * than trusting the name.
	 */
	public static final String TIP_CHAT_ERROR_CODE_105201 = "132372";
	public static final String TIP_CHAT_ERROR_CODE_114104 = "114104";
	public static final String TIP_CHAT_ERROR_CODE_132501 = "132501";

	/**
	 * This value is eight characters long, while most nearby values have six. Nothing in the class
	 * fixes a length, so code that relies on a width would break here.
	 */
	public static final String YOUR_ALLY = "50030033";

	public static final String TIP_RANDOM_DESTORY = "132296";

	public static final String TIP_JOIN_ALLIANCE_TITLE = "115572";
	/**
	 * This pair mixes formats: the title is all digits, while this value carries a letter prefix
	 * like TIP_RED_PACKAGE_HANDLEDISABLE.
	 */
	public static final String TIP_JOIN_ALLIANCE = "E100068";

	public static final String TIP_CHATROOM_CREATER = "105355";
	public static final String TIP_CHATROOM_QUIT = "105350";
	public static final String KEY_RENAME_GROUP = "105346";
	public static final String KEY_QUIT_GROUP = "105344";
	public static final String KEY_REMOVE_GROUP = "105338";
	public static final String KEY_JOIN_GROUP = "105337";
	public static final String KEY_DISBAND_GROUP = "105341";
	/**
	 * These three message constants use a seven-digit value and two six-digit values. They share
	 * no common prefix with the group constants around them, so their position in the list says
	 * nothing about their values.
	 */
	public static final String KEY_MESSAGE_TIP = "9711402";
	public static final String KEY_MESSAGE_LIMIT = "560000";
	public static final String KEY_MESSAGE_INTERVAL_LIMIT = "360820";
	public static final String KEY_DISBANDED_GROUP = "105342";
	public static final String KEY_QUITED_GROUP = "105343";
	public static final String KEY_REMOVED_GROUP = "105340";
	public static final String KEY_JOINED_GROUP = "105339";
	public static final String KEY_HAS_QUIT_GROUP = "105345";
	public static final String KEY_GROUP_CHAT = "132515";
	public static final String KEY_ALL_ALLIANCE = "681309";
	/**
	 * KEY_ME and TIP_YOU both hold "105347". Java rejects duplicate case labels, so a switch that
	 * names both as cases will not compile. Any reverse lookup from value to field name also
	 * cannot tell them apart.
	 */
	public static final String KEY_ME = "105347";
	public static final String TIP_YOU = "105347";
	public static final String NEW_MESSAGE_ALERT = "105352";
	public static final String TIP_NEW_MESSAGE_BELOW = "105353";
	public static final String TIP_N_NEW_MESSAGE_BELOW = "105369";
	public static final String TIP_SEARCH_RESULT = "105357";
	public static final String TIP_SELECTED_MEMBER = "105356";
	/**
	 * BTN_CONFIRM and BTN_CANCEL hold plain words, not digits. Any code that treats every value
	 * here as numeric has to allow for these two and for TITLE_DEFAULT.
	 */
	public static final String BTN_CONFIRM = "confirm";
	public static final String BTN_CANCEL = "cancel_btn_label";
	/**
	 * These five empty-list and permission constants, together with BLOCK_LIST_EMPTY further down,
	 * all hold eight-digit values. Each one is distinct, so they can sit side by side as switch
	 * cases.
	 */
	public static final String MOD_LIST_EMPTY = "52034879";
	public static final String FRIEND_LIST_EMPTY = "52034878";
	public static final String SHIELD_LIST_EMPTY = "52034877";
	public static final String REQUEST_PERMISSION = "52034876";
	public static final String MESSAGE_LIST_EMPTY = "52034880";

	public static final String KEY_MYSTERIOUS_SEA = "9200774";

	public static final String KEY_REQUEST_NOTIFICATION_PERMISSION = "80000452";

	public static final String SERVER_CLOSE = "9711104";
	public static final String ANOTHER_LOGIN = "105283";

	/**
	 * 世界杯
	 */
	public static final String KEY_WORLD_CHAMPIONSHIP = "45000239";
	/**
	 * 世界杯
	 */
	public static final String KEY_WORLD_CHAMPIONSHIP_TEAM = "45000268";

	/**
	 * From here to the end of the file no field carries a doc comment except a few short ones. The
	 * name is the only description, and it can disagree with what the value is used for.
	 */
	public static final String BLOG_LIST_TITLE = "4510005";
	public static final String BLOG_SHARE = "107098";

	/**
	 * 广告
	 */
	public static final String KEY_AD_MOB_TIP = "660505";
	/**
	 * KEY_AD_MOB_CANCEL and KEY_AD_MOB_EXIT continue the block under the preceding doc comment.
	 * They are independent constants, so changing one value leaves KEY_AD_MOB_TIP untouched.
	 */
	public static final String KEY_AD_MOB_CANCEL = "108532";
	public static final String KEY_AD_MOB_EXIT = "140369";

	public static final String KEY_NOT_FULFILLED = "180013";
	/**
	 * 跳过
	 */
	public static final String SKIP_TEXT = "683811";
	/**
	 * 跳过的dialog
	 */
	public static final String SKIP_DIALOG_CONTENT = "683812";
	/**
	 * The skip dialog's text and button constants use different value lengths: six digits for
	 * SKIP_TEXT and SKIP_DIALOG_CONTENT, eight for these two buttons. Nothing ties them together
	 * except their names.
	 */
	public static final String SKIP_DIALOG_CONFIRM = "52044955";
	public static final String SKIP_DIALOG_CANCEL = "52044956";
	
	/**
	 * 点击微聊
	 */
	public static final String CLICK_TO_INPUT = "682089";

	/**
	 * AUDIO_SLIDE_TO_CANCEL, TEXT_NAME and NPC_NAME have no shared prefix in name or value. Each
	 * is looked up on its own.
	 */
	public static final String AUDIO_SLIDE_TO_CANCEL = "132142";
	public static final String TEXT_NAME = "140047";
	public static final String NPC_NAME = "3000002";

	public static final String BANNER_BUY = "101236";
	public static final String BTN_CHANGE_NAME = "101263";

	/**
	 * The name is used exactly as spelled. Renaming it means changing every class that reads it
	 * and then recompiling, because the compiler inlines the literal.
	 */
	public static final String BOLG_SHARE_COPYURL = "132269";
	/**
	 * 点击查看
	 */
	public static final String BTN_GO_TO_SEE = "118006";
	/**
	 * The E in these names is not in the values: TIP_CHAT_ERROR_CODE_E1001001 holds "1001001".
	 * Only the first and third codes have a companion _KEY constant. E1001002 has just its bare
	 * code string.
	 */
	public static final String TIP_CHAT_ERROR_CODE_E1001001 = "1001001";
	public static final String TIP_CHAT_ERROR_CODE_E1001001_KEY = "52512399";
	public static final String TIP_CHAT_ERROR_CODE_E1001002 = "1001002";
	public static final String TIP_CHAT_ERROR_CODE_E1001003 = "1001003";
	public static final String TIP_CHAT_ERROR_CODE_E1001003_KEY = "52512580";
	/**
	 * These mail and chat-room tip values are all distinct, so they can serve together as switch
	 * labels.
	 */
	public static final String TIP_SYSTEM = "115181";
	public static final String TIP_INVITE = "115182";
	public static final String TIP_MAIL_NOREWARD = "105387";
	public static final String TIP_NO_MAIL = "105385";
	public static final String TIP_NO_UNREAD_MAIL = "132176";
	public static final String TIP_CHATROOM_KICK = "105348";
	public static final String TIP_CHATROOM_INVITE = "105349";
	public static final String TIP_CHATROOM_MODIFYNAME = "105351";

	/**
	 * The ten POINT_TYPE_NAME values are all different from one another, so a switch over this
	 * group compiles. The field names mix casing styles after the common prefix, and code must use
	 * them exactly as written.
	 */
	public static final String POINT_TYPE_NAME_BessingTower = "140087";
	public static final String POINT_TYPE_NAME_TransferPoint = "140088";
	public static final String POINT_TYPE_NAME_Barracks = "140089";
	public static final String POINT_TYPE_NAME_DragonTower = "140090";
	public static final String POINT_TYPE_NAME_Crystal = "140082";
	public static final String POINT_TYPE_NAME_Armory = "140083";
	public static final String POINT_TYPE_NAME_TrainingField = "140084";
	public static final String POINT_TYPE_NAME_MedicalTower = "140085";
	public static final String POINT_TYPE_NAME_SupplyPoint = "140086";
	public static final String POINT_TYPE_NAME_allianceArea = "115357";

	/**
	 * BTN_TAKE_PHOTO and BTN_UPLOAD_PHOTO hold consecutive values, but nothing in the code
	 * requires adjacency. Each is an independent literal.
	 */
	public static final String BTN_TAKE_PHOTO = "115878";
	public static final String BTN_UPLOAD_PHOTO = "115879";

	public static final String TIP_STEAL_FAILED = "146391";
	/**
	 * TIP_TIME and TIME_HOUR both hold "105591". A switch cannot list both as cases. TIME_MIN,
	 * TIME_HOUR, TIME_DAY and TIME_BEFORE run "105590" to "105593", but each must still be
	 * referenced by name.
	 */
	public static final String TIP_TIME = "105591";
	public static final String TIME_MIN = "105590";
	public static final String TIME_HOUR = "105591";
	public static final String TIME_DAY = "105592";
	public static final String TIME_BEFORE = "105593";
	public static final String TIP_TRANSLATED_BY = "105321";
	public static final String TIP_NOPULLDOWN = "105328";
	public static final String TIP_PULLDOWN = "105327";
	public static final String TIP_REFRESH = "104932";
	public static final String TIP_RESEND = "105330";
	public static final String MENU_ORIGINALLAN = "105322";
	public static final String TIP_TRANSLATING = "132237";
	public static final String MENU_TRANSLATE = "105326";
	public static final String TIP_TRANSLATE_SETTING = "132246";
	/**
	 * The report constants for player chat, translation and head image are separate fields per
	 * message, not a structure. Adding a new report kind means adding new fields alongside these.
	 */
	public static final String MENU_REPORT_PLAYER_CHAT = "105392";
	public static final String MENU_REPORT_CHAT_TRANSLATION = "105396";
	public static final String TIP_CONTETN_REPORTED = "105395";
	public static final String TIP_REPORT_CONTENT = "105393";
	public static final String TIP_REPORT_CONTENT_SUCCESS = "105394";
	public static final String TIP_REPORT_CONTENT_INTERVAL = "132117";
	public static final String MENU_REPORT_HEADIMG = "105777";
	public static final String TIP_REPORT_HEADIMG = "105778";
	public static final String TIP_HEADIMG_REPORTED = "105782";
	public static final String TIP_REPORT_HEADIMG_SUCCESS = "105781";
	public static final String TIP_REPORT_TRANSLATION_SUCCESS = "105398";
	public static final String TIP_TRANSLATION_REPORTED = "105399";
	public static final String TIP_REPORT_TRASNALTION = "105397";
	public static final String TITLE_TRANSLATION_OPTIMIZATION = "105400";

	/**
	 * MSG_ALLIANCE_JOIN stands alone, with a value unlike the TIP_JOIN_ALLIANCE constants above.
	 */
	public static final String MSG_ALLIANCE_JOIN = "115188";

	public static final String WRITE_MAIL_RECIEVER = "105505";
	public static final String WRITE_MAIL_CONTENT = "105504";

	/**
	 * TIP_TRANSLATION_REPORTED_CHECKBOX_TEXT sits apart from the other translation-report
	 * constants but holds its own distinct value.
	 */
	public static final String STRANGE_MESSAGE = "101744";
	public static final String TIP_TRANSLATION_REPORTED_CHECKBOX_TEXT = "132488";
	public static final String TIP_SENDMSG_WARN = "105307";

	/**
	 * Write-SD-card, record-voice and alliance-share each have INFO, MANUAL and EXPLAIN constants
	 * spread over this block and the next. Nearby has its EXPLAIN constant here but its INFO and
	 * MANUAL constants much further down, beside TIP_REALTIME_ROOM_JOIN_ERROR.
	 */
	public static final String PERMISSION_INFO_WRITE_SD_CARD = "132133";
	public static final String PERMISSION_MANUAL_WRITE_SD_CARD = "132497";

	public static final String PERMISSION_INFO_RECORD_VOICE = "2100014";
	public static final String PERMISSION_MANUAL_RECORD_VOICE = "2100016";
	public static final String PERMISSION_INFO_ALLIANCE_SHARE = "2100017";
	public static final String PERMISSION_MANUAL_ALLIANCE_SHARE = "2100019";
	public static final String PERMISSION_EXPLAIN_WRITE_SD_CARD = "2100013";
	public static final String PERMISSION_EXPLAIN_RECORD_VOICE = "2100015";
	public static final String PERMISSION_EXPLAIN_ALLIANCE_SHARE = "2100018";
	public static final String PERMISSION_EXPLAIN_NEARBY = "132435";
	/**
	 * 确定
	 */
	public static final String PERMISSION_BTN_REQUEST_NOW = "2100010";
	/**
	 * 以后
	 */
	public static final String PERMISSION_BTN_REQUEST_NEXT_TIME = "2100011";
	/**
	 * The second album constant is a separate value, not a variant derived from the first. Each
	 * must be referenced directly.
	 */
	public static final String PERMISSION_REQUEST_PNP_TO_ALBUM = "132185";
	public static final String PERMISSION_REQUEST_PNP_TO_ALBUM2 = "132188";

	/**
	 * Shield tips and shield menus are split into two blocks but share no values.
	 */
	public static final String TIP_SHIELD_PLAYER_CHATTO_ALLIANCE = "115925";
	public static final String TIP_SHIELD_ALLIANCE_CHATTO_ALLIANCE = "115926";
	public static final String TIP_SHIELD_PLAYER = "105313";

	public static final String MENU_SHIELD = "105312";
	public static final String MENU_UNSHIELD = "105315";
	public static final String MENU_SHIELD_PLAYERCHAT = "115922";
	public static final String MENU_SHIELD_ALLIANCECHAT = "115923";

	/**
	 * The four lord-showdown constants hold consecutive seven-digit values. Each is still its own
	 * literal.
	 */
	public static final String KEY_LORD_SHOWDOWN = "9900283";
	public static final String KEY_LORD_SHOWDOWN_START = "9900284";
	public static final String KEY_LORD_SHOWDOWN_END = "9900285";
	public static final String KEY_LORD_SHOWDOWN_TIP = "9900286";

	public static final String MENU_VIEW = "115018";
	public static final String MENU_REWARD_ALL = "132222";

	/**
	 * Unlike its neighbors, TIP_CHAT_ERROR_CODE_E100335 keeps the E prefix in its value. The
	 * E100195 and E100196 constants hold unrelated six-digit values, so the name suffix does not
	 * predict the value.
	 */
	public static final String TIP_CHAT_ERROR_CODE_E100335 = "E100335";
	public static final String TIP_CHAT_ERROR_CODE_E100195 = "132375";
	public static final String TIP_CHAT_ERROR_CODE_E100196 = "132377";
	public static final String BTN_DELETE = "115890";
	public static final String BTN_REPLY = "115891";

	/**
	 * MENU_CLEAR, TIP_CHAT_RESTRICT and CHAT_RESTRICT_TIP are distinct. The last two differ only
	 * in word order, so check which one a caller uses before changing either.
	 */
	public static final String MENU_CLEAR = "132247";
	public static final String TIP_CHAT_RESTRICT = "132130";
	public static final String CHAT_RESTRICT_TIP = "132135";

	public static final String TITLE_MAIL = "101205";
	public static final String TITLE_CHAT = "105316";
	public static final String TITLE_ALLIANCEMSG = "115929";
	/**
	 * Rank titles are five separate fields, not an array. Code that chooses by rank number has to
	 * map to a field itself, and a sixth rank needs a new field.
	 */
	public static final String TITLE_RANK1 = "115100";
	public static final String TITLE_RANK2 = "115101";
	public static final String TITLE_RANK3 = "115102";
	public static final String TITLE_RANK4 = "115103";
	public static final String TITLE_RANK5 = "115104";
	public static final String MENU_MARKASREAD = "132120";
	/**
	 * MAIL_TITLE_ATTACK is a named constant, unlike the numbered MAIL_TITLE_ fields further down.
	 */
	public static final String MAIL_TITLE_ATTACK = "105547";
	public static final String MENU_SENDMSG = "105308";
	public static final String TIP_AUDIO = "132156";

	/**
	 * The mail tab-name constants here and in later blocks are not grouped together. Search by
	 * prefix when collecting them.
	 */
	public static final String COMPLAINT_DIALOG_HINT = "180231";
	public static final String MENU_INVITE = "108584";
	public static final String TIP_LUCK_WHEEL = "111136";
	public static final String MAIL_TABNAME_FIGHT = "105519";
	public static final String MAIL_TABNAME_WORLDEXPLORE = "108675";
	public static final String MAIL_TABNAME_MOD = "132000";
	public static final String MAIL_TABNAME_DRAGON_PVE = "164855";
	public static final String MAIL_TABNAME_DRAGON_TOWER = "169094";
	public static final String MENU_VIEW_CANNON = "132431";
	public static final String MAIL_TITLE_MYCASTLE = "108678";
	public static final String MAIL_ALLIANCE_CASTLE = "115312";
	public static final String MAIL_ALLIANCE_APPLY = "114012";
	public static final String MAIL_ALLIANCE_REWARD = "133017";
	public static final String MENU_VIEW_RANKING_LIST = "132392";
	public static final String MENU_VIEW_KING = "132389";
	public static final String MENU_VIEW_ACTIVITY = "132397";
	public static final String MENU_VIEW_RALLY_INFO = "132119";
	public static final String MENU_BATTLEREPORT = "115281";
	public static final String TIP_BATTLEREPORT = "115282";
	public static final String MENU_DETECTREPORT = "105522";
	public static final String TIP_DETETCT_DISABLE = "132175";
	public static final String MAIL_BANNER = "115534";
	/**
	 * In these MAIL_TITLE_ fields the suffix matches the value, e.g. MAIL_TITLE_105019 holds
	 * "105019". Their order in the file, such as 105524 before 105523, has no effect.
	 */
	public static final String MAIL_TITLE_101019 = "101019";
	public static final String MAIL_TITLE_101041 = "101041";
	public static final String MAIL_TITLE_101042 = "101042";
	public static final String MAIL_TITLE_101227 = "101227";
	public static final String MAIL_TITLE_103691 = "103691";
	public static final String MAIL_TITLE_103758 = "103758";
	public static final String MAIL_TITLE_105019 = "105019";
	public static final String MAIL_TITLE_105068 = "105068";
	public static final String MAIL_TITLE_105069 = "105069";
	public static final String MAIL_TITLE_105117 = "105117";
	public static final String MAIL_TITLE_105118 = "105118";
	public static final String MAIL_TITLE_105305 = "105305";
	public static final String MAIL_TITLE_105567 = "105567";
	public static final String MAIL_TITLE_105578 = "105578";
	public static final String MAIL_TITLE_105579 = "105579";
	public static final String MAIL_TITLE_105580 = "105580";
	public static final String MAIL_TITLE_105581 = "105581";
	public static final String MAIL_TITLE_105582 = "105582";
	public static final String MAIL_TITLE_105583 = "105583";
	public static final String MAIL_TITLE_105524 = "105524";
	public static final String MAIL_TITLE_105523 = "105523";
	public static final String MAIL_TITLE_105700 = "105700";
	public static final String MAIL_TITLE_105701 = "105701";
	public static final String MAIL_TITLE_105702 = "105702";
	public static final String MAIL_TITLE_105703 = "105703";
	public static final String MAIL_TITLE_105704 = "105704";
	public static final String MAIL_TITLE_105705 = "105705";
	public static final String MAIL_TITLE_105706 = "105706";
	public static final String MAIL_TITLE_105707 = "105707";
	public static final String MAIL_TITLE_105714 = "105714";
	public static final String MAIL_TITLE_105720 = "105720";
	public static final String MAIL_TITLE_105722 = "105722";
	public static final String MAIL_TITLE_105726 = "105726";
	public static final String MAIL_TITLE_105727 = "105727";
	public static final String MAIL_TITLE_105728 = "105728";
	public static final String MAIL_TITLE_105729 = "105729";
	public static final String MAIL_TITLE_105730 = "105730";
	public static final String MAIL_TITLE_105732 = "105732";
	public static final String MAIL_TITLE_105742 = "105742";
	public static final String MAIL_TITLE_105750 = "105750";
	public static final String MAIL_TITLE_105757 = "105757";
	public static final String MAIL_TITLE_105759 = "105759";
	public static final String MAIL_TITLE_105771 = "105771";
	/**
	 * From here the mail constants return to descriptive names. Several of them share a value with
	 * a numbered field elsewhere, so a value can correspond to more than one name.
	 */
	public static final String MAIL_NEWPLAYER_MOVECASTAL = "114010";
	public static final String MAIL_INVITE_MOVECASTAL = "115295";
	public static final String MAIL_DETECT_SUCESS = "105527";
	public static final String MAIL_NAME_DRIFTING_BOTTLE = "111889";
	public static final String MAIL_NAME_MESSAGE = "105384";
	public static final String MAIL_NAME_RESOURCE = "105516";
	public static final String MAIL_TABNAME_STUDIO = "103731";
	public static final String MAIL_TITLE_114102 = "114102";
	public static final String MAIL_TITLE_133100 = "133100";
	public static final String MAIL_TITLE_133270 = "133270";
	public static final String MAIL_TABNAME_DEFSUCESS = "115339";
	public static final String MAIL_TABNAME_DEFFAIL = "115340";
	public static final String MAIL_TABNAME_ATKSUCESS = "115337";
	public static final String MAIL_TABNAME_ATKFAIL = "115338";
	public static final String MAIL_TABNAME_INVITE = "103738";
	/**
	 * The deletion-confirm and chat-room-clear constants hold different values even where the
	 * names look alike.
	 */
	public static final String MAIL_NOMORE_DELETE = "105599";
	public static final String MAIL_DELETE_COMFIRM = "105570";
	public static final String MAIL_CLEAR_CHATROOM_COMFIRM = "105373";
	public static final String MAIL_OCCUPY_CATAPULT = "105711";
	public static final String MAIL_OCCUPY_PALACE = "105710";
	public static final String MAIL_DETECT_CATAPULT = "105709";
	public static final String MAIL_DETECT_PALACE = "105708";
	public static final String MAIL_TITLE_108896 = "108896";
	public static final String MAIL_TITLE_105535 = "105535";
	public static final String MAIL_TITLE_113905 = "113905";
	public static final String MAIL_TITLE_110081 = "110081";
	/**
	 * TITLE_DEFAULT holds a word, not digits, and is the only value in this mail block that does.
	 */
	public static final String TITLE_DEFAULT = "default";
	public static final String MAIL_TABNAME_QUITALLIANCE = "103783";
	public static final String MAIL_BATTLE_TITLE = "138067";
	public static final String MAIL_OCCUPY_SUCESS = "105537";
	public static final String MAIL_OCCUPY_CATAPULT_SUCESS = "105713";
	public static final String MAIL_OCCUPY_PALACE_SUCESS = "105712";
	public static final String MAIL_TABNAME_ACTIVITYREPORT = "133053";
	public static final String MAIL_OCCUPY_POINT = "105538";
	public static final String MAIL_TABNAME_NOTICE = "105569";
	public static final String MAIL_CONTENT_CASTLEMOVE = "105735";
	public static final String MAIL_TITLE_CASTLEMOVE = "105734";
	public static final String MAIL_TITLE_GIFT = "101007";
	/**
	 * MAIL_TITLE_WORLDBOSS holds "137451", the same value as MAIL_TITLE_137451, and
	 * MAIL_CONTENT_WORLDBOSS shares "137450" with MAIL_CONTENT_ALLIANCEBOSS. Changing one literal
	 * of a pair does not change the other.
	 */
	public static final String MAIL_TITLE_WORLDBOSS = "137451";
	public static final String MAIL_CONTENT_WORLDBOSS = "137450";
	public static final String MAIL_TITLE_RESOURCEHELP = "114121";
	/**
	 * MAIL_TITLE_ALLIANCEBOSS holds "2910538", the same as MAIL_TITLE_2910538 below. The two
	 * cannot both appear as cases in one switch.
	 */
	public static final String MAIL_TITLE_ALLIANCEBOSS = "2910538";
	public static final String MAIL_CONTENT_ALLIANCEBOSS = "137450";
	public static final String MAIL_TITLE_MYARMY = "102187";
	public static final String MAIL_TITLE_EVENT = "105383";
	public static final String MAIL_TITLE_WOUNDED = "105550";
	public static final String MAIL_ENEMY_KILL = "105718";
	public static final String MAIL_BATTLE_INFO = "138068";
	public static final String MAIL_DETECT_INFO = "114101";
	public static final String MAIL_TABNAME_ATKBANNERSUCCESS = "115540";
	public static final String MAIL_TABNAME_ATKBANNERFAILED = "115541";
	public static final String MAIL_TABNAME_DEFBANNERSUCCESS = "115542";
	public static final String MAIL_TABNAME_DEFBANNERFAILED = "115543";
	public static final String MAIL_DETECT_CASTLE_SUCESS = "115356";
	public static final String MAIL_DETECT_BANNER_SUCESS = "115539";
	/**
	 * MAIL_DELETE_THESE_COMFIRM is spelled as it stands. Its value differs from
	 * MAIL_DELETE_COMFIRM.
	 */
	public static final String MAIL_DELETE_THESE_COMFIRM = "105374";

	/**
	 * This second numbered block includes seven-digit values such as "2910538" and "3110118", so
	 * mail title values are not all six characters long.
	 */
	public static final String MAIL_TITLE_2910538 = "2910538";
	public static final String MAIL_TITLE_2910539 = "2910539";
	public static final String MAIL_TITLE_3110118 = "3110118";
	public static final String MAIL_TITLE_103715 = "103715";
	public static final String MAIL_TITLE_103786 = "103786";
	public static final String MAIL_TITLE_108554 = "108554";
	public static final String MAIL_TITLE_110014 = "110014";
	public static final String MAIL_TITLE_110100 = "110100";
	public static final String MAIL_TITLE_110119 = "110119";
	public static final String MAIL_TITLE_110120 = "110120";
	public static final String MAIL_TITLE_110121 = "110121";
	public static final String MAIL_TITLE_110167 = "110167";
	public static final String MAIL_TITLE_110172 = "110172";
	public static final String MAIL_TITLE_110191 = "110191";
	public static final String MAIL_TITLE_111066 = "111066";
	public static final String MAIL_TITLE_111079 = "111079";
	public static final String MAIL_TITLE_111080 = "111080";
	public static final String MAIL_TITLE_111504 = "111504";
	public static final String MAIL_TITLE_111506 = "111506";
	public static final String MAIL_TITLE_114000 = "114000";
	public static final String MAIL_TITLE_114005 = "114005";
	public static final String MAIL_TITLE_114006 = "114006";
	public static final String MAIL_TITLE_114008 = "114008";
	public static final String MAIL_TITLE_114014 = "114014";
	public static final String MAIL_TITLE_114016 = "114016";
	public static final String MAIL_TITLE_114019 = "114019";
	public static final String MAIL_TITLE_114020 = "114020";
	public static final String MAIL_TITLE_114022 = "114022";
	public static final String MAIL_TITLE_114025 = "114025";
	public static final String MAIL_TITLE_114111 = "114111";
	public static final String MAIL_TITLE_114115 = "114115";
	public static final String MAIL_TITLE_114116 = "114116";
	public static final String MAIL_TITLE_114117 = "114117";
	public static final String MAIL_TITLE_114124 = "114124";
	public static final String MAIL_TITLE_114128 = "114128";
	public static final String MAIL_TITLE_114135 = "114135";
	public static final String MAIL_TITLE_114144 = "114144";
	public static final String MAIL_TITLE_115335 = "115335";
	public static final String MAIL_TITLE_105335 = "105335";
	public static final String MAIL_TITLE_115341 = "115341";
	public static final String MAIL_TITLE_115399 = "115399";
	public static final String MAIL_TITLE_115429 = "115429";
	public static final String MAIL_TITLE_115464 = "115464";
	public static final String MAIL_TITLE_115476 = "115476";
	public static final String MAIL_TITLE_115493 = "115493";
	public static final String MAIL_TITLE_115494 = "115494";
	public static final String MAIL_TITLE_115496 = "115496";
	public static final String MAIL_TITLE_115544 = "115544";
	public static final String MAIL_TITLE_132111 = "132111";
	public static final String MAIL_TITLE_133026 = "133026";
	public static final String MAIL_TITLE_133062 = "133062";
	public static final String MAIL_TITLE_133083 = "133083";
	public static final String MAIL_TITLE_137429 = "137429";
	public static final String MAIL_TITLE_137430 = "137430";
	public static final String MAIL_TITLE_137431 = "137431";
	public static final String MAIL_TITLE_137451 = "137451";
	public static final String MAIL_TITLE_137460 = "137460";
	public static final String MAIL_TITLE_137461 = "137461";
	public static final String MAIL_TITLE_138065 = "138065";
	public static final String MAIL_TITLE_138099 = "138099";
	public static final String MAIL_TITLE_140181 = "140181";
	public static final String MAIL_TITLE_140183 = "140183";
	public static final String MAIL_TITLE_164182 = "164182";
	public static final String MAIL_TITLE_164542 = "164542";

	/**
	 * The mail-deletion notices use seven-digit values for the lock cases and a six-digit value
	 * for the reward-only case.
	 */
	public static final String TIP_REWARD_THESE_MAIL = "105388";
	public static final String TIP_DOWNLOADMORE = "105502";
	public static final String MAIL_DELETE_NOTIFY_LOCK = "4100013";
	public static final String MAIL_DELETE_NOTIFY_REWARD_OR_LOCK = "4100014";
	public static final String MAIL_DELETE_NOTIFY_REWARD = "105512";
	public static final String TIP_ALLIANCE_ALL_MAIL = "105589";

	/**
	 * TITLE_NEARBY_MSG holds "132452", the same as NAME_ALL_USER below.
	 */
	public static final String TITLE_CHATROOM = "105354";
	public static final String TITLE_NEARBY_MSG = "132452";

	public static final String TITLE_NEARBY = "132439";
	public static final String TIP_NEARBY_NO_BODY = "132438";
	public static final String TITLE_NEARBY_LAST_LOGIN_TIME = "132437";
	public static final String TITLE_NEARBY_DISTANCE = "132436";
	public static final String TITLE_NEARBY_DISTANCE_M = "132446";
	public static final String BTN_DOWNLOAD = "132444";
	public static final String TIP_DRAFT = "132205";
	/**
	 * NAME_ALL_USER shares "132452" with TITLE_NEARBY_MSG, so a value-to-name lookup cannot tell
	 * which of the two was meant.
	 */
	public static final String NAME_ALL_USER = "132452";
	public static final String TIP_SEARCH_NEARBY_USER = "132449";
	public static final String BTN_OPEN_LOCATION = "132186";
	public static final String BTN_CLEAR_LOCATION = "132451";
	public static final String BTN_SEARCH = "113907";
	public static final String BTN_SEND = "105302";
	public static final String TITLE_FORUM = "105329";
	public static final String MENU_JOIN = "115020";
	/**
	 * The recycle-bin tips and CHANNEL_NAME_RECYCLEBIN are spread over two blocks, but each value
	 * is unique.
	 */
	public static final String TIP_RECYCLE_CHANNEL = "132203";
	public static final String TIP_RECYCLE_TIME = "132204";
	public static final String TIP_RECYCLE_TIME_2 = "132232";
	public static final String TIP_MOVE_TO_TRASH = "132231";
	public static final String TITLE_FRIEND_LIST = "132103";
	public static final String TIP_NULL_FRIEND = "132217";
	public static final String TIP_NULL_CHATROOM = "132218";

	public static final String BTN_COMMENT = "115889";

	public static final String CHANNEL_NAME_RECYCLEBIN = "132202";

	/**
	 * The four SAY_HELLO values are consecutive. A caller that picks one by number has to map to
	 * the field itself, because no array holds them.
	 */
	public static final String SAY_HELLO1 = "132122";
	public static final String SAY_HELLO2 = "132123";
	public static final String SAY_HELLO3 = "132124";
	public static final String SAY_HELLO4 = "132125";
	public static final String MENU_SAY_HELLO = "132121";
	public static final String BTN_FRIEND = "132106";
	public static final String BTN_NO = "132113";
	public static final String BTN_YES = "132459";

	/**
	 * The four first-join tips follow the same numbered pattern as SAY_HELLO, one field per step.
	 */
	public static final String TIP_FIRST_JOIN_ALLIANCE_1 = "115573";
	public static final String TIP_FIRST_JOIN_ALLIANCE_2 = "115574";
	public static final String TIP_FIRST_JOIN_ALLIANCE_3 = "115575";
	public static final String TIP_FIRST_JOIN_ALLIANCE_4 = "115576";

	public static final String MENU_SWITCH_TO_RECEIVER = "132171";
	public static final String MENU_SWITCH_TO_SPEAKER = "132172";

	/**
	 * These three add-alliance tips are independent fields. Adding a fourth case means adding a
	 * new field.
	 */
	public static final String TIP_ADDALLIANCE_COIN = "115169";
	public static final String TIP_ADDALLIANCE_REWARD = "115168";
	public static final String TIP_ADDALLIANCE_REWARD_SENDBYMAIL = "115170";

	public static final String NEARBY_LIKE_TEXT = "132477";
	public static final String NEARBY_LIKE_NUM_TEXT = "132489";

	public static final String TIP_DRAGON_CHAT = "132134";
	public static final String BLOCK_LIST_EMPTY = "52034881";

	/**
	 * The real-time voice titles use seven-digit values, as do most of the voice-room constants
	 * later on, such as TIP_VOICE_ROOM_ENTER.
	 */
	public static final String TITLE_REALTIME_VOICE = "2100023";
	public static final String TITLE_VOICE_SETTING = "2100024";
	public static final String TITLE_VOICE_CHAT_ROOM = "2100027";
	public static final String TITLE_LISTENER = "2100029";
	public static final String TITLE_SPEAKER = "2100028";

	/**
	 * TITILE_ORIGINAL_COUNTRY and TIP_GOUNTRY are used as spelled.
	 */
	public static final String TITILE_ORIGINAL_COUNTRY = "132230";
	public static final String TIP_GOUNTRY = "132225";
	public static final String BTN_COUNTRY = "105300";
	public static final String BTN_ALLIANCE = "105602";
	public static final String TIP_ALLIANCE = "105564";

	/**
	 * The battle-field constants are split between this block and BATTLE_FIELD_DRAGON and
	 * BATTLE_FIELD_KINGDOM further down.
	 */
	public static final String TIP_SHARE_CORDINATE = "108808";
	public static final String BATTLE_FIELD_ANCIENT = "138000";
	public static final String BATTLE_FIELD_DESPOT = "138499";
	public static final String BATTLE_FIELD_EMPIRE = "138500";
	public static final String BATTLE_FIELD = "138039";
	public static final String BATTLE_NEUTRAL = "165837";
	public static final String BTN_BATTLE_FIELD_ADD_TIP = "132227";
	public static final String ITEM_RED_PACKAGE = "104983";
	public static final String TIP_RED_PACKAGE_TITLE = "104973";
	public static final String TIP_USEITEM = "105332";
	public static final String TIP_SYS_MSG_NULL = "132295";
	public static final String TIP_ITEM_NOT_ENOUGH = "105333";
	public static final String MENU_VIEWPLAYER = "105309";
	public static final String MENU_BUY_MSG_BG = "132279";
	public static final String TIP_AUDIO_TOO_SHORT = "132159";
	public static final String TIP_AUDIO_TOO_LONG = "132160";
	public static final String TIP_AUDIO_USE = "132224";
	public static final String TIP_EQUIP_SHARE = "111660";
	public static final String BTN_BUYED = "169108";

	public static final String TIP_RED_PACKAGE_NO_MONEY = "104978";
	public static final String BTN_RED_PACKAGE_OPEN = "104993";

	public static final String TIP_RED_PACKAGE_CONTENT_2 = "104986";

	/**
	 * The ATT and ATTED success and failure tips sit in one block with no shared value, so each
	 * outcome needs its own reference.
	 */
	public static final String TIP_ATTED_SUCCESS = "115279";
	public static final String TIP_ATT_SUCSESS = "115277";
	public static final String TIP_ATT_FAILED = "115278";
	public static final String TIP_ATTED_FAILED = "115280";
	public static final String TIP_ATK_SUCCESS = "140221";
	public static final String TIP_ATK_FAILED = "140222";
	public static final String TIP_DEF_SUCCESS = "140219";
	public static final String TIP_DEF_FAILED = "140220";
	public static final String TITLE_CHALLENGE_SUCESS = "169120";
	public static final String TITLE_CHALLENGE_FAILED = "169121";
	public static final String MAIL_TITLE_114002 = "114002";
	public static final String TIP_AT_ME = "132456";
	public static final String TIP_CLEAR_LOCATION = "132453";
	public static final String TIP_CORN_NOT_ENOUGH = "104912";

	/**
	 * BATTLE_FIELD_DRAGON and BATTLE_FIELD_KINGDOM complete the battle-field names begun above
	 * BTN_BATTLE_FIELD_ADD_TIP.
	 */
	public static final String BATTLE_FIELD_DRAGON = "132229";
	public static final String BATTLE_FIELD_KINGDOM = "132228";

	/**
	 * BTN_QUIT_CHATROOM holds "105344", the same as KEY_QUIT_GROUP. Editing one leaves the other
	 * unchanged.
	 */
	public static final String BTN_QUIT_CHATROOM = "105344";
	public static final String DETAIL = "115885";
	public static final String ALLIANCE_SHARE = "115875";
	public static final String ALLIANCE_SHARE_HINT = "115886";
	public static final String TIP_NEW_ALLIANCE_SHARE = "115884";
	public static final String TIP_NO_ALLIANCE_SHARE = "115787";

	public static final String TITLE_JOIN_ALLIANCE = "133006";
	public static final String MENU_ALLIANCE_TREASURE = "103059";
	public static final String TIP_ALLIANCE_TREASURE_WARN = "132216";
	public static final String TIP_ALLIANCE_TREASURE_DISABLE = "102531";
	public static final String TIP_ALLIANCE_TREASURE_SHARE = "102519";
	public static final String MENU_ALLIANCE_HELP = "102530";
	/**
	 * TIP_ALLIANCE_HELP and TIP_ALLIANCE_SKILL both hold "102528". A switch cannot list both, and
	 * code comparing by value treats them as one.
	 */
	public static final String TIP_ALLIANCE_HELP = "102528";
	public static final String TIP_ALLIANCE_SKILL = "102528";
	public static final String BTN_PRESS_TO_SPEAK = "2100031";
	public static final String BTN_SAVE_SETTING = "2100032";
	public static final String BTN_QUIT_REALTIME_VOICE = "2100033";
	public static final String BTN_JOIN_ROOM = "2100036";
	public static final String TIP_VOICE_ROOM_LEAVE = "132405";
	public static final String TIP_VOICE_ROOM_ENTER = "2100026";
	/**
	 * TIP_RED_PACKAGE_DETAIL is separate from the other red-package constants scattered through
	 * the class. Collect them by prefix, not by position.
	 */
	public static final String TIP_RED_PACKAGE_DETAIL = "104975";
	public static final String TITLE_MY_SETTING = "2100030";
	public static final String FLYHINT_DOWN_MIN = "105324";
	public static final String FLYHINT_DOWN_SECOND = "105325";
	public static final String TIP_SPEAKING = "2100025";

	public static final String BTN_LOVE = "115888";
	public static final String BTN_ABORT_LOVE = "132177";
	public static final String BTN_JOIN_NOW = "115068";
	public static final String BTN_TEXT_KNOW = "101189";
	public static final String TITLE_INVITE = "132500";

	/**
	 * The four cross-service values are close together but not in name order. Each is referenced
	 * individually.
	 */
	public static final String JOIN_CROSS_SERVICE_GROUP = "173298";
	public static final String CROSSER_SERVICE_ID = "173297";
	public static final String CROSSER_SERVICE_ATTRIBUTE = "173299";
	public static final String CROSSER_SERVICE_DEAL = "173302";

	/**
	 * BANNER_TITLE and TIP_SHOT_2 both hold "164278", so they are the same value under two names.
	 */
	public static final String BANNER_GOLD = "107010";
	public static final String BANNER_TITLE = "164278";
	public static final String TIP_SHOT = "164174";
	public static final String TIP_SHOT_2 = "164278";

	public static final String BTN_TEXT_ABORT = "132200";
	public static final String BTN_TEXT_KEEPON = "132201";
	public static final String TIP_RED_PACKAGE_EnvelopesCastleLevel = "9440083";
	public static final String TIP_SEND_RED_PACKAGE = "104998";
	/**
	 * POINT_TYPE_NAME_tile_banner holds "115534", the same as MAIL_BANNER, and lies outside the
	 * POINT_TYPE_NAME block above.
	 */
	public static final String POINT_TYPE_NAME_tile_banner = "115534";
	public static final String CUSTOM_CHAT_ADD_TIP = "132223";
	public static final String TIP_SHARE_LINK = "132297";

	public static final String TIP_RANDOM_CHAT_SETTING_TIP = "132369";
	public static final String TIP_RANDOM_ROOM_JOINING = "132293";
	public static final String TIP_RANDOM_ROOM_JOIN_FAILED = "132294";
	public static final String TITLE_RANDOM_CAHTROOM = "132282";
	public static final String TIP_REALTIME_ROOM_JOIN_ERROR = "2100034";
	/**
	 * These two complete the nearby permission set whose EXPLAIN constant appears with the other
	 * permission fields.
	 */
	public static final String PERMISSION_MANUAL_NEARBY = "2100022";
	public static final String PERMISSION_INFO_NEARBY = "2100020";
	public static final String BTN_TEXT_GOTO_SETTING = "132132";
	/**
	 * BTN_SUBSCRIBE uses a seven-digit value while its cancel button uses six. Nothing links the
	 * pair but their names.
	 */
	public static final String BTN_SUBSCRIBE = "9400581";
	public static final String BTN_SUBSCRIBE_CANCEL = "132498";
	
	public static final String INPUT_ALLIANCE_DIALOG = "134073";
	
	/**
	 * The view-equipment and view-task menus and the two task-share tips are separate fields. The
	 * two shares are numbered like the SAY_HELLO group.
	 */
	public static final String MENU_VIEW_EQUIPMENT = "111665";
	public static final String MENU_VIEW_TASK = "134058";
	public static final String TIP_ALLIANCE_TASK_SHARE_1 = "134054";
	public static final String TIP_ALLIANCE_TASK_SHARE_2 = "134055";
	public static final String TITLE_EXEPRESSION = "132495";
	
	/**
	 * The no-listener and no-speaker tips use seven-digit values, like the other real-time voice
	 * constants. The speaker and receiver playback tips use six.
	 */
	public static final String TIP_NO_LISTENER = "2100038";
	public static final String TIP_NO_SPEAKER = "2100037";
	public static final String TIP_PLAY_BY_SPEAKER = "132174";
	public static final String TIP_PLAY_BY_RECEIVER = "132173";
	
	public static final String FB_CHARE_CHLICK = "140541";
	
	public static final String DELETE = "108523";

	/**
	 * The six WEB_SOCKET values are distinct, so they can be used together as switch cases over
	 * connection states.
	 */
	public static final String WEB_SOCKET_CONNECTING = "132137";
	public static final String WEB_SOCKET_GET_SERVERLIST = "132138";
	public static final String WEB_SOCKET_GET_SERVERLIST_ERROR = "132139";
	public static final String WEB_SOCKET_RECONNECTING = "132140";
	public static final String WEB_SOCKET_CONNECT_FAIL = "132141";
	public static final String WEB_SOCKET_AUTHORISING = "132348";
	
	/**
	 * 公告通知类型
     * 联盟频道首次发送消息提醒
     * 国家频道首次发言提醒
	 */
	public static final String KEY_NOTICE_FIRST_IN_ALLIANCE_CHANNEL = "52246970";
	/**
	 * The tab before the equals sign is whitespace only and does not affect the value.
	 */
	public static final String KEY_NOTICE_FIRST_IN_COUNTRY_CHANNEL 	= "52246969";
	
	/**
	 * Both PVE restriction notices use eight-digit values and are independent of the notice
	 * constants above.
	 */
	public static final String KEY_NOTICE_FORBIDDEN_OPERATE_IN_PVE 				= "52630435";
	public static final String KEY_NOTICE_FORBIDDEN_TO_OTHER_WORLD_IN_PVE 		= "52630031";
	
	public static final String	TIP_RED_PACKAGE_CONTENT = "104974";

	public static final String TITLE_REPORT  = "105568";
	
	/**
	 * Each LINK_CHAT_ERROR_CODE field pairs by name suffix with a TIP_CHAT_ERROR_CODE field:
	 * 105201 with "132372" and E100195 with "132375". The E100196 tip has no LINK counterpart.
	 */
	public static final String LINK_CHAT_ERROR_CODE_105201 = "132374";
	public static final String LINK_CHAT_ERROR_CODE_E100195 = "132376";

    /**
     * MSG_VERSION_NO_SUPPORT is the last field. New constants can go anywhere in the class,
     * because field order has no effect on values.
     */
    public static final String MSG_VERSION_NO_SUPPORT = "105110";
}
