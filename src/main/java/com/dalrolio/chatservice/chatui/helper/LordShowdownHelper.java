/*
 * Parses showdown chat messages and acts on them. getEntry turns a showdown message's attachmentId
 * JSON into an Entry holding the type, the start and end times, click settings and two UserEntry
 * participants. UserEntry builds avatar URLs, preferring a custom picture when allowed and
 * otherwise a CDN file name. gotoGame passes an entry's clickParam either to a static method found
 * by reflection, when the chat UI is enabled, or to the host action channel. getContent and
 * getTitle supply the localized text keys.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.HeadPicUtil;
import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Method;

public class LordShowdownHelper {
    private final static String TAG = "LordShowdownHelper";
    /**
     * 请求决斗
     */
    public static final int TYPE_GIVE = 0;
    /**
     * 倒计时进行的过程中
     */
    public static final int TYPE_FIGHT = 1;
    /**
     * 争斗结束
     */
    public static final int TYPE_END = 2;

    /**
     * Filled by JSON deserialization in getEntry; type holds one of the TYPE_ constants above.
     */
    public static class Entry {
        /**
         * {@link #TYPE_GIVE}
         * {@link #TYPE_FIGHT}
         * {@link #TYPE_END}
         */
        int type;

        long startTime;
        long endTime;

        /**
         * The two participants, each deserialized into a UserEntry.
         */
        UserEntry initiate;
        UserEntry receive;

        public int getType() {
            return type;
        }

        public UserEntry getInitiate() {
            return initiate;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public UserEntry getReceive() {
            return receive;
        }

        /**
         * Stored as an int from JSON; only the value 1 makes isCanClick() true. clickParam is
         * forwarded unchanged by gotoGame.
         */
        int isCanClick;
        String clickParam;
        int lapseTime;

        public int getLapseTime() {
            return lapseTime;
        }

        public boolean isCanClick() {
            return isCanClick == 1;
        }

        public String getClickParam() {
            return clickParam;
        }

        public void setClickParam(String clickParam) {
            this.clickParam = clickParam;
        }

        public void setCanClick(int canClick) {
            isCanClick = canClick;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setInitiate(UserEntry initiate) {
            this.initiate = initiate;
        }

        public void setLapseTime(int lapseTime) {
            this.lapseTime = lapseTime;
        }

        public void setReceive(UserEntry receive) {
            this.receive = receive;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * JSON field names differ for several members: picFraId reads "picfraId", headUrl reads "pic",
     * and victory reads "isVictory".
     */
    public static class UserEntry {
        String level;
        String userName;
        @SerializedName("picfraId")
        String picFraId;
        @SerializedName("pic")
        String headUrl;
        int picVer;
        @SerializedName("isVictory")
        int victory;
        String uid;
        String allianceName;
        String power;

        public void setLevel(String level) {
            this.level = level;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAllianceName() {
            return allianceName;
        }

        public String getLevel() {
            return level;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUid() {
            return uid;
        }

        public String getPicFraId() {
            return picFraId;
        }

        public String getUserName() {
            return userName;
        }

        public void setPicFraId(String picFraId) {
            this.picFraId = picFraId;
        }

        public void setVictory(int victory) {
        }

        /**
         * Only the value 1 counts as a victory; 0, 2 or a missing field read as false.
         */
        public boolean isVictory() {
            return victory == 1;
        }

        /**
         * A custom picture URL takes priority. Otherwise a blank headUrl becomes the default file
         * "g044.png", and a name without ".png" gets it appended, so "g012" becomes "g012.png"
         * before being mapped through ConfigManager.getCDNUrl.
         */
        public String getHeadUrl() {
            String customPicUrl = getCustomHeadPicUrl();
            if (!TextUtils.isEmpty(customPicUrl)) {
                return customPicUrl;
            }

            String picUrl = headUrl;
            if (picUrl == null || TextUtils.isEmpty(picUrl.trim())) {
                picUrl = "g044.png";//默认图片
            } else if (!headUrl.endsWith(".png")) {
                picUrl += ".png";
            }
            return ConfigManager.getCDNUrl(picUrl);
        }

        /**
         * Returns an empty string rather than null when custom heads are not allowed, which makes
         * getHeadUrl fall through to the stored picture.
         */
        private String getCustomHeadPicUrl() {
            if (isSupportCustomHead(uid)) {
                return HeadPicUtil.getCustomPicUrl(uid, picVer);
            }
            return "";
        }

        public void setPicVer(int picVer) {
            this.picVer = picVer;
        }

        public int getPicVer() {
            return picVer;
        }

        public String getPower() {
            return power;
        }

        public void setAllianceName(String allianceName) {
            this.allianceName = allianceName;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
        /**
         * An empty uid never qualifies, and the current user's own uid always does; any other uid
         * qualifies only while the "ecg_show_custom_head_pic" switch is on.
         */
        private static boolean isSupportCustomHead(String uid) {
            if (TextUtils.isEmpty(uid)) {
                return false;
            }
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(uid)) {
                return true;
            }
            return SwitchManager.isEnable("ecg_show_custom_head_pic");
        }
    }

    /**
     * Returns null for a null message, a message that is not a showdown message, or JSON that
     * makes fromJson throw; the exception is logged.
     */
    public static Entry getEntry(MsgItem msgItem) {
        try {
            if (msgItem != null && msgItem.isLordShowdownMessage()) {
                return JsonUtils.fromJson(msgItem.attachmentId, Entry.class);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getEntry err:", e);
        }
        return null;
    }

    /**
     * The result depends only on MsgItem.isSupportLordShowndown(): key "9900283" when that is
     * true, otherwise "105110".
     */
    public static String getContent(MsgItem msgItem) {
        if(MsgItem.isSupportLordShowndown()){
            return LanguageManager.getLangByKey("9900283");
        }
        return LanguageManager.getLangByKey("105110");
    }

    /**
     * Uses the same key as getContent's supported branch.
     */
    public static String getTitle(){
        return LanguageManager.getLangByKey("9900283");
    }

    public static void gotoGame(MsgItem msgItem) {
        // A message that yields no Entry reaches the overload as null and causes no action.
        gotoGame(getEntry(msgItem));
    }

    public static  void gotoGame(Entry entry){
        // Nothing happens unless the entry exists, its click flag is 1 and clickParam is
        // non-empty.
        if (entry == null || !entry.isCanClick()) {
            return;
        }
        String clickParam = entry.getClickParam();
        SDKLog.d(TAG, "gotoGame clickParam:" + clickParam);
        if (TextUtils.isEmpty(clickParam)) {
            return;
        }

        // With the chat UI enabled, the static commonMessageClick(String) method is called with a
        // null receiver. A missing class or method, or any failure inside it, is only logged at
        // debug level. Otherwise the click goes to the host as action "commonMessageClick" with
        // clickParam.
        if (ChatUIManager.enableChatUI()) {
            try {
                Class c = Class.forName("com.dalrolio.ecg.chatui.helper.GameAction");
                Method m = c.getDeclaredMethod("commonMessageClick", String.class);
                if(m!=null) {
                    m.invoke(null,clickParam);
                }
            } catch(Exception e){
                SDKLog.d(TAG,"commonMessageClick err:",e);
            }
        } else {
            ChatServiceController.doHostAction("commonMessageClick", "", "", clickParam, true);
        }

    }
}
