/*
 * Static feature checks for the chat UI, each reading remote switches from SwitchManager,
 * SwitchUtils flags or the ECGNativeSwitch statics that ECGNaviteAdapter's setters write. Flags
 * stored as disable values are negated here, so callers ask in enable terms.
 */
package com.dalrolio.chatservice.ndk;

import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.SwitchUtils;
import com.dalrolio.chatservice.gswitch.SwitchManager;

public class ECGUtils {


    public static boolean timeLineEnable() {//时间轴入口是否显示
        return SwitchManager.isEnable("forum_android");
    }

    public static boolean timeLineCropEnable() {//界面更换头像功能
        return !ECGNativeSwitch.sTimeLineCropDisable;
    }

    public static boolean timeLineTranslateEnable() {//界面中消息翻译功能
        return !ECGNativeSwitch.sTimeLineTranslateDisable;
    }

    public static boolean timeLineRegulationEnable() {//界面规则
        return SwitchManager.isEnable("forum_regulation_android"); //时间轴功能界面规则
    }

    public static boolean timeLineLogEnable() {//更新日志
        return SwitchManager.isEnable("forum_log_android"); //时间轴功能界面更新日志
    }

    public static boolean timeLineReviewEnable() {//发帖审核
        return SwitchManager.isEnable("forum_need_review_android"); //时间轴功能，发帖，发言和评论需审核
    }

    public static boolean timeLineCommentOptEnable() {//评论点赞
        return !ECGNativeSwitch.sTimeLineCommentOptDisable;
    }

    public static boolean customWebSocketEnable() {//自定义websocket
        // Either the SwitchUtils flag or the cs_custom_room_socket switch turns this on.
        return SwitchUtils.customWebsocketEnable||SwitchManager.isEnable("cs_custom_room_socket");
    }

    public static boolean envelopeMessageEnable() {//是否显示红包消息
        return ECGNativeSwitch.sEnvelopeMessageEnable;
    }

    public static boolean chatWhiteEnable() {//聊天白名单开关
        // The value stays true when the JNI call throws, including a null return failing to unbox
        // or a non-Boolean result failing the cast. SwitchUtils.chatWhiteEnable then decides
        // alone.
        boolean isOpenWhiteList = true; //默认true
        try {
            isOpenWhiteList = (Boolean)JniController.getInstance().excuteJNIMethod("getWhiteListSwitch",null);
        } catch (Exception e) {
        }
        return SwitchUtils.chatWhiteEnable && isOpenWhiteList;
    }

    public static boolean formatMessageEnable() {//cc表情消息显示
        return !ECGNativeSwitch.sFormatMessageDisable;
    }

    public static boolean screenShotEnable() {//聊天界面截屏功能
        return ECGNativeSwitch.sScreenShotEnable;
    }


}
