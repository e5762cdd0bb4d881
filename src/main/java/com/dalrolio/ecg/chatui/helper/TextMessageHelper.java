/*
 * Builds the styled text for chat message rows and conversation previews, and sets each row's
 * bubble background, text color and translate button. The public getText overloads check an
 * IMessage and unwrap its MsgItem. getMessageEntry then picks the display string, a prefix and a
 * color code by message kind. The private Spannable builder adds click spans, icons, color spans
 * and @-mention colors. setText runs a row in a fixed order: text color, background, then
 * setTranslate, which shows a cached translation or requests one. Translation state lives in flags
 * on the shared MsgItem, and a view tag ties late results to the message still shown.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.RallyMessageHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.AllianceOfficerAttachment;
import com.dalrolio.chatservice.model.AllianceSkillInfo;
import com.dalrolio.chatservice.model.ColorFragment;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.EquipInfo;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TranslateManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.translate.Translate;
import com.dalrolio.chatservice.translate.TranslateEntry;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.chatservice.translate.TranslateResult;
import com.dalrolio.chatservice.util.AllianceTaskInfo;
import com.dalrolio.chatservice.util.CrossServiceChatHelper;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.ResUtil;
import com.dalrolio.chatservice.util.TranslateListener;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.impl.message.DraftMessage;
import com.dalrolio.ecg.chatui.manager.ChatManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.view.MessageTextItemView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.TextMessageItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import skin.support.content.res.SkinCompatResources;

public class TextMessageHelper {
    private final static String TAG = "TextMessageHelper";
    /**
     * Matches two integers from 0 to 1200, written without leading zeros, joined by an ASCII or
     * full-width colon that may be followed by one space; e.g. "12:345" and "7： 800" both match.
     * There are no word boundaries, so a match can start inside a longer number.
     */
    private static Pattern sPattern = Pattern.compile("(1200|[1][0-1][0-9]{2}|[1-9][0-9]{2}|[1-9][0-9]|[0-9])(:|：|: |： )(1200|[1][0-1][0-9]{2}|[1-9][0-9]{2}|[1-9][0-9]|[0-9])");

    /**
     * Renders the item's own msg field. Returns null when the message fails the argument check or
     * any step throws.
     */
    public static Spannable getText(Context context, TextView contentView, IMessage message) {
        try {
            if (ChatArgHelper.checkMessage(message)) {
                MsgItem msgItem = (MsgItem) message.getMessage();
                return getText(context, contentView, msgItem, msgItem.msg);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getText", e);
        }
        return null;
    }

    /**
     * Renders caller-supplied text, such as a translation, with the message's styling. An invalid
     * message is turned into an exception so the same catch logs it and returns null.
     */
    public static Spannable getText(Context context, TextView contentView, IMessage message, String text) {
        try {
            if (!ChatArgHelper.checkMessage(message)) {
                throw new IllegalArgumentException("Message arg err!");
            }
            return getText(context, contentView, (MsgItem) message.getMessage(), text);
        } catch (Exception e) {
            Log.e(TAG, "getText", e);
        }
        return null;
    }

    /**
     * Common and game-share messages skip the span pipeline and use their own span. For other
     * messages, the resolved plain text is stored in msgItem.currentText before spans are built,
     * so currentText holds the display string even if span building fails later.
     */
    private static Spannable getText(Context context, TextView contentView, MsgItem msgItem, String text) {
        Spannable oldSpannable = null;
        try {
            if (CommonMessageHelper.isCommonMessage(msgItem) || CommonMessageHelper.isGameShare(msgItem)) {
                return CommonMessageHelper.getMessageSpan(msgItem);
            }
            MessageSpanList spanList = getMessageEntry(msgItem, text);
            if (spanList != null) {
                msgItem.currentText = spanList.message;
                oldSpannable = getText(context, contentView, msgItem, spanList);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getText", e);
        }
        return oldSpannable;
    }

    /**
     * Scales the drawable proportionally so its height equals one text line. E.g. line height 60
     * and a 20x40 drawable give ratio 1.5 and bounds 30x60; casting to int truncates any fraction.
     */
    private static void adjustDrawable(Drawable drawable, TextView textView) {
        if (drawable != null && textView != null) {
            int lineHeight = textView.getLineHeight();
            double ratio = lineHeight * 1.0 / drawable.getIntrinsicHeight();
            int width = (int) (ratio * drawable.getIntrinsicWidth());
            int height = (int) (ratio * drawable.getIntrinsicHeight());
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * Picks text, prefix and color for the first message-kind check that is true. Returns null for
     * a null item or empty input. When no branch sets them, prefix stays "" and color stays -1.
     */
    private static MessageSpanList getMessageEntry(MsgItem msgItem, String str) {
        if (msgItem == null || TextUtils.isEmpty(str)) {
            return null;
        }
        // Collapses each run of two or more newlines into a single newline, e.g. "a\n\n\nb"
        // becomes "a\nb".
        str = str.replaceAll("(\\n){2,}", "\\\n");
        int color = -1;
        String prefix = "";
        // Messages with an invalid version show a fixed localized string instead of their content.
        if (msgItem.isVersionInvalid()) {
            str = LanguageManager.getLangByKey("105110");
        } else {
            if (msgItem.isEquipMessage()) {
                // With the switch on, EquipInfo parses msg. Otherwise msg is read as
                // "color|nameKey".
                if (SwitchManager.isEnable("equip_message_opt_android")) {
                    EquipInfo equipInfo = EquipInfo.parse(msgItem.msg);
                    str = equipInfo.getText();
                    prefix = equipInfo.getName();
                    color = equipInfo.getNameColor();
                } else {
                    String key = msgItem.msg;
                    if (StringUtils.isNotEmpty(key)) {
                        // Only exactly two fields are used: e.g. "3|key" gives color 3 and the
                        // localized key as prefix. Any other field count leaves prefix empty, and
                        // that empty prefix still goes into the template below.
                        String[] msgDatas = key.split("\\|");
                        if (msgDatas.length == 2) {
                            prefix = LanguageManager.getLangByKey(msgDatas[1]);
                            if (StringUtils.isNumeric(msgDatas[0])) {
                                color = Integer.parseInt(msgDatas[0]);
                            }
                        }
                    }
                    str = LanguageManager.getLangByKey("111660", prefix);
                }
            } else if (msgItem.isAllianceTaskMessage()) {
                String key = msgItem.msg;
                if (StringUtils.isNotEmpty(key)) {
                    String[] msgDatas = key.split("\\|");
                    // Fields are color, template key, name key and a JSON array. Fields after the
                    // fourth are joined back with "|" because the JSON itself may contain pipes,
                    // e.g. "2|k|n|[{..}|x]" yields "[{..}|x]".
                    if (msgDatas.length >= 4) {
                        prefix = LanguageManager.getLangByKey(msgDatas[2]);
                        if (StringUtils.isNumeric(msgDatas[0])) {
                            color = Integer.parseInt(msgDatas[0]);
                        }
                        String str4 = msgDatas[3];
                        if (msgDatas.length > 4) {
                            for (int i = 4; i < msgDatas.length; i++) {
                                str4 += "|" + msgDatas[i];
                            }
                        }
                        if (StringUtils.isNotEmpty(str4)) {
                            try {
                                List<AllianceTaskInfo> allianceTaskInfos = JSON.parseArray(str4, AllianceTaskInfo.class);
                                if (allianceTaskInfos != null && allianceTaskInfos.size() >= 1 && allianceTaskInfos.get(0) != null) {
                                    String str5 = allianceTaskInfos.get(0).getName();
                                    // The template key in field 1 must match the array size: one
                                    // entry for the first key, two for the second. Any mismatch, a
                                    // parse error or a null entry leaves str unchanged.
                                    if (allianceTaskInfos.size() == 1 && msgDatas[1].equals("134054")) {
                                        str = LanguageManager.getLangByKey("134054", str5, prefix);
                                    } else if (allianceTaskInfos.size() == 2 && msgDatas[1].equals("134055")) {
                                        AllianceTaskInfo allianceTaskInfo2 = allianceTaskInfos.get(1);
                                        if (allianceTaskInfo2 != null) {
                                            str = LanguageManager.getLangByKey("134055", str5, prefix, allianceTaskInfo2.getName());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (msgItem.isAllianceTreasureMessage()) {
                // Field 1 of the treasure info, when numeric, is a language key for the prefix.
                // The template is used only if that prefix resolves to non-empty text. Field 0,
                // when numeric, becomes the color.
                String elexType = msgItem.getAllianceTreasureInfo(1);
                if (StringUtils.isNotEmpty(elexType) && StringUtils.isNumeric(elexType)) {
                    prefix = LanguageManager.getLangByKey(elexType);
                }
                if (StringUtils.isNotEmpty(prefix)) {
                    str = LanguageManager.getLangByKey("102519", prefix);
                }
                elexType = msgItem.getAllianceTreasureInfo(0);
                if (StringUtils.isNotEmpty(elexType) && StringUtils.isNumeric(elexType)) {
                    color = Integer.parseInt(elexType);
                }
            }
            else if (msgItem.isAllianceHelpMessage()) {
                str = LanguageManager.getLangByKey("102528") ;
            }
            else if (msgItem.isAllianceJoinMessage()) {
                str = LanguageManager.getLangByKey("115188") + "(" + LanguageManager.getLangByKey("115181") + ")" ;
            }
            else if (msgItem.isLotteryMessage()){
                str = LanguageManager.getLangByKey("111136");
            } else if (RallyMessageHelper.isSupportOp(msgItem)) {
                // A rally message with a parsable extra returns early. Its list holds the resolved
                // text plus each name, appended with code 9998 and true, and it skips the general
                // prefix and color result below.
                if (RallyMessageHelper.isRallyMessage(msgItem)) {
                    String parseStr = msgItem.parseExtraDialogMsg();
                    if (StringUtils.isNotEmpty(parseStr)) {
                        str = parseStr;
                    }
                    if(StringUtils.isNotEmpty(msgItem.attachmentId)){
                        RallyMessageHelper.BuildUpExtra extra = RallyMessageHelper.parseExtra(msgItem.attachmentId);
                        if(extra != null){
                            List<String> names = extra.getNameList();
                            MessageSpanList list = new MessageSpanList(str);
                            for(String name : names){
                                list.append(name,9998,true);
                            }
                            return list;
                        }
                    }
                }
            } else if (msgItem.isNeedParseDialog()) {
                String parseStr = msgItem.parseExtraDialogMsg();
                if (StringUtils.isNotEmpty(parseStr)) {
                    str = parseStr;
                }
            }  else if (msgItem.isShotMessage()) {
                String parseStr = msgItem.parseShotMsg();
                if (StringUtils.isNotEmpty(parseStr)) {
                    str = parseStr;
                }
            }  else if(msgItem.isCordinateShareMessage()) {
                if (StringUtils.isNotEmpty(msgItem.attachmentId)) {
                    str = LanguageManager.getLangByKey("108808", msgItem.attachmentId);
                }
            } else if (msgItem.isAllianceSkillMessage()) {
                if (StringUtils.isNotEmpty(msgItem.attachmentId)) {
                    try {
                        // Skill name, description key and base value come from JNI lookups by
                        // skill id. A base of one or two pipe-separated values fills the
                        // description template; three or more give an empty base. The dialog
                        // template then takes name and base, with the point id first when present.
                        // Any JSON error keeps the original text.
                        AllianceSkillInfo skillInfo = JSON.parseObject(msgItem.attachmentId, AllianceSkillInfo.class);
                        if (skillInfo != null) {
                            String skillId = skillInfo.getSkillId();
                            if (StringUtils.isNotEmpty(skillId)) {
                                String skillName = (String) JniController.getInstance().excuteJNIMethod("getNameById", new Object[]{skillId});
                                String detail = (String) JniController.getInstance().excuteJNIMethod("getPropById", new Object[]{skillId, "description"});
                                String strBase = (String) JniController.getInstance().excuteJNIMethod("getPropById", new Object[]{skillId, "base"});
                                if (StringUtils.isEmpty(strBase)) {
                                    strBase = detail + strBase;
                                } else {
                                    String[] args = strBase.split("\\|");
                                    if (args.length == 1) {
                                        strBase = LanguageManager.getLangByKey(detail, strBase);
                                    } else if (args.length == 2) {
                                        strBase = LanguageManager.getLangByKey(detail, args[0], args[1]);
                                    } else {
                                        strBase = "";
                                    }
                                }
                                if (StringUtils.isEmpty(skillInfo.getPointId())) {
                                    str = LanguageManager.getLangByKey(skillInfo.getDialog(), skillName, strBase);
                                } else {
                                    str = LanguageManager.getLangByKey(skillInfo.getDialog(), skillInfo.getPointId(), skillName, strBase);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if(msgItem.isAllianceOfficerMessage()){
                if (StringUtils.isNotEmpty(msgItem.attachmentId)) {
                    try {
                        // The officer's dialog template is filled with the name and the localized
                        // officer key. A JSON error keeps the original text.
                        AllianceOfficerAttachment allianceOfficerAttachment
                                = JSON.parseObject(msgItem.attachmentId, AllianceOfficerAttachment.class);
                        if(allianceOfficerAttachment != null) {
                            str = LanguageManager.getLangByKey(allianceOfficerAttachment.getDialog(),
                                    allianceOfficerAttachment.getName(),LanguageManager.getLangByKey(allianceOfficerAttachment.getOfficer()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 联盟喇叭
            else if(msgItem.isAllianceAll()){
                // If the color resource cannot be found (id 0), the localized label is prepended
                // only as plain text. Otherwise it also becomes the prefix with color code 9999,
                // which lets appendColorSpan color it.
                if(ResUtil.getId(UIManager.getContext(),"color","ecg_chatui_chat_alliance_all_text_color")==0){
                    str = LanguageManager.getLangByKey("681309") + str ;
                }else {
                    prefix = LanguageManager.getLangByKey("681309");
                    str = prefix + str;
                    color = 9999 ;
                }

            }
        }
        return new MessageSpanList(str, prefix, color);
    }

    /**
     * Builds the final span in a fixed order: NPC handle substitution, clickable number pairs, a
     * leading system icon, a trailing report icon, kind-specific color spans, then @-mention
     * colors. Each mention is colored only where the stored position still matches the text.
     */
    private static Spannable getText(Context context, TextView contentView, MsgItem msgItem, MessageSpanList spanList) {
        if (msgItem == null || spanList == null || TextUtils.isEmpty(spanList.message)) {
            return null;
        }
        String msg = spanList.message;
        // Only in channel type 0, this takes the start of the first NPC mention and treats the
        // text up to the next space as the handle. If the handle equals the fixed placeholder, it
        // is replaced with "@" plus the current NPC name, in the part before the space only.
        if(msgItem.channelType == 0 && msgItem.inputAtList != null && !msgItem.inputAtList.isEmpty()){
            int startIndex = -1;
            for(InputAtContent at:msgItem.inputAtList){
                if(at == null || !at.isNpcAt()){
                    continue;
                }
                startIndex = at.getStartPos();
                break;
            }
            if(startIndex>=0){
                // indexOf returns -1 when no space follows the handle, so the check fails and the
                // text stays unchanged.
                int endIndex = msg.indexOf(" ",startIndex);
                if(endIndex > startIndex){
                    String prefix = msg.substring(0,endIndex);
                    String suffix = msg.substring(endIndex);
                    String npcStr = msg.substring(startIndex,endIndex);
                    //替换 @Agatha 为 npc name
                    if(npcStr.equals("@Agatha")){
                        prefix = prefix.replace(npcStr,"@"+LanguageManager.getNPCName());
                        msg = prefix+suffix;
                    }
                }
            }
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        // Each number pair gets a MessageClickSpan over its original characters. The span's
        // argument has the separator replaced by a comma, e.g. "12： 34" becomes "12,34".
        Matcher matcher = sPattern.matcher(msg);
        while (matcher.find()) {
            String findPattern = matcher.group();
            int indexs = matcher.start();
            int end = indexs + findPattern.length();
            findPattern = findPattern.replaceAll("(:|：|: |： )", ",");
            spannableString.setSpan(new MessageClickSpan(findPattern), indexs, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        boolean canShowSysIconInAdapter = ChatServiceController.canShowSysIconInAdapter();
        // The system icon is skipped for horn and steal-failed messages; getBackground gives those
        // the horn bubble instead. Right-to-left layouts use the mirrored drawable.
        if(canShowSysIconInAdapter && msgItem.isSystemMessage() && !msgItem.isHornMessage() && !msgItem.isStealFailedMessage()){
            Drawable systemDrawable = null;
            if(ConfigManager.getInstance().needRTL()){
                systemDrawable = context.getResources().getDrawable(com.dalrolio.chatservice.R.drawable.sys_ar);
            }else{
                systemDrawable = context.getResources().getDrawable(com.dalrolio.chatservice.R.drawable.sys);
            }
            if (systemDrawable != null) {
                adjustDrawable(systemDrawable, contentView);
                ImageSpan rangeImageSpan = new ImageSpan(systemDrawable, ImageSpan.ALIGN_BASELINE);
                // A placeholder "1" is inserted at index 0 and covered by the ImageSpan, so the
                // icon is drawn in its place. The insert moves the click spans set above one
                // position right along with their text.
                spannableString.insert(0, "1");
                spannableString.setSpan(rangeImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The report icon is added only when the current user's allianceId is non-empty. It covers
        // a "1" appended at the end; the start index is clamped so it is never negative.
        if ((msgItem.isBattleReport() || msgItem.isDetectReport()) && !UserManager.getInstance().getCurrentUser().allianceId.equals("") ) {

            Drawable systemDrawable = context.getResources().getDrawable(com.dalrolio.chatservice.R.drawable.mail_battlereport);
            adjustDrawable(systemDrawable, contentView);
            ImageSpan rangeImageSpan = new ImageSpan(systemDrawable, ImageSpan.ALIGN_BASELINE);
            spannableString.append("1");
            String tempSpannableString = spannableString.toString();
            spannableString.setSpan(rangeImageSpan, tempSpannableString.length() - 1 > 0 ? tempSpannableString.length() - 1 : 0, tempSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Equip messages get their prefix color span, then an equip icon over an appended
        // placeholder character.
        if (msgItem.isEquipMessage()) {
            spanList.appendColorSpan(spannableString);
            Drawable equipDrawable = context.getResources().getDrawable(com.dalrolio.chatservice.R.drawable.equip_share);
            adjustDrawable(equipDrawable, contentView);
            ImageSpan rangeImageSpan = new ImageSpan(equipDrawable, ImageSpan.ALIGN_BASELINE);
            spannableString.append("1");
            String tempSpannableString = spannableString.toString();
            spannableString.setSpan(rangeImageSpan, tempSpannableString.length() - 1 > 0 ? tempSpannableString.length() - 1 : 0, tempSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if (msgItem.isAllianceTaskMessage()) {
            spanList.appendColorSpan(spannableString);
        }
        else if (msgItem.isAllianceTreasureMessage()) {
            spanList.appendColorSpan(spannableString);

        } else if (RallyMessageHelper.isSupportOp(msgItem)) {
            spanList.appendColorSpan(spannableString);
        } else if (msgItem.isNeedParseDialog()) {
            // For each fragment with a non-zero color and non-empty extra text, only the first
            // occurrence of that text is made clickable and colored. The click span carries
            // "showGameLink|" plus actionArgs. txt is read once before the loop; spans do not
            // change the text, so indexes stay valid.
            if(msgItem.descriptionColorFragmentList != null) {
                String txt = spannableString.toString();
                for(int i = 0;i < msgItem.descriptionColorFragmentList.size(); ++i) {
                    ColorFragment colorFragment = msgItem.descriptionColorFragmentList.get(i);
                    if(colorFragment != null){
                        if(colorFragment.getColor()!=0 && StringUtils.isNotEmpty(colorFragment.getDialogExtra()))
                        {
                            int indexs = txt.indexOf(colorFragment.getDialogExtra());
                            LogUtil.printVariablesWithFuctionName(2,"chatservice.debug","txt",txt,"colorFragment.getDialogExtra()",colorFragment.getDialogExtra());
                            if (indexs > -1 ) {
                                int last = indexs + colorFragment.getDialogExtra().length();
                                last = last > txt.length() ? txt.length() : last;
                                MessageClickSpan clickSpan = new MessageClickSpan("showGameLink|" + msgItem.actionArgs, msgItem.post);
                                spannableString.setSpan(clickSpan, indexs, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(colorFragment.getColor()), indexs, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        } else if(msgItem.isAllianceAll()){
            spanList.appendColorSpan(spannableString);
        }
        // Mentions are colored last, after all inserts and appends, and each position is checked
        // against the finished text.
        appendAtMessageSpan(msgItem,spannableString);
        return spannableString;
    }

    /**
     * Works only for the channel types listed in isSupportAtMessage. NPC mentions use "@" plus the
     * NPC name, and a trailing space is trimmed so the color covers just the handle. A mention
     * whose stored position is out of range or whose text differs is skipped.
     */
    private static void appendAtMessageSpan(MsgItem msgItem, Spannable spannableString){
        if(msgItem == null || msgItem.inputAtList == null || spannableString == null){
            return;
        }
        if(!isSupportAtMessage(msgItem.channelType)){
            return;
        }
        boolean supportStartAtColor = true;
        boolean usedAtCache = false;
        for (InputAtContent atContent : msgItem.inputAtList) {
            if (atContent == null || TextUtils.isEmpty(atContent.getAtNameText())) {
                continue;
            }
            String msg = spannableString.toString();
            String atNameText = atContent.getAtNameText();
            if(atContent.isNpcAt()){
                atNameText = "@"+ LanguageManager.getNPCName()+" ";
            }
            if(atNameText.endsWith(" ")){
                atNameText = atNameText.substring(0,atNameText.length()-1);
            }
            int atStart = atContent.getStartPos();
            // After an NPC mention in country channels, later start positions are shifted by the
            // NPC name length minus six. Six is the length of the name in the placeholder handle
            // that getText replaced, e.g. a nine-character name shifts later mentions by 3.
            if(usedAtCache){
                atStart = atStart + LanguageManager.getNPCName().length()-6;
            }
            // Clamps a negative position, which the shift above can produce, to the start of the
            // text.
            if(atStart < 0){
                atStart = 0;
            }
            int atEnd = atStart + atNameText.length();
            if(!(msg.length()>atStart && msg.length()>=atEnd)){
                continue;
            }
            String subStr = msg.substring(atStart,atEnd);
            if(StringUtils.isNotEmpty(subStr) && subStr.equals(atNameText)){
                // The mention color is a fixed ARGB int and does not depend on the skin.
                spannableString.setSpan(new ForegroundColorSpan(-16270846), atStart, atEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This branch runs at most once, on the first NPC mention, so the shift above applies
            // only to the mentions that follow it.
            if(supportStartAtColor && ChatServiceController.isInCountryOrSysCountryChannel()){
                if(atContent.isNpcAt()){
                    supportStartAtColor = false;
                    usedAtCache = true;
                }
            }
        }
    }

    /**
     * Mention coloring covers channel types 0, 1, 8 and 10 only.
     */
    private static boolean isSupportAtMessage(int channelType){
        return channelType == 0 || channelType == 10 || channelType  == 1 || channelType == 8;
    }

    /**
     * A custom bubble requires a normal background name and a non-official-battle message of item
     * type 0 or 6. The message must also not be system, battle or king. SVIP messages are excluded
     * in new-year style, so getBackground's new-year bubble is used for them.
     */
    private static boolean isSupportDynamicTextBg(MsgItem msgItem){
        if(msgItem == null || TextUtils.isEmpty(msgItem.getCustomChatBgNormalName())){
            return false;
        }
        if(msgItem.isBattleOfficialMsg()){
            return false;
        }
        int msgType = msgItem.getMsgItemType(ChatManager.getContext());
        switch (msgType){
            case 0:
            case 6:
                if(!msgItem.isSystemMessage() && !msgItem.isBattleMsg() && !msgItem.isKingMsg()){
                    if(ChatServiceController.isNewYearStyleMsg && msgItem.isSVIPMsg()){
                        return false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
    /**
     * 会话文本
     */
    public static Spannable getConversationText(IConversation conversation, TextView textView) {
        // Returns an empty builder, never null, when the conversation or its last message is null.
        // If an exception occurs, whatever was appended before it is kept.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (conversation == null) {
            return spannableString;
        }
        try {
            IMessage currentMessage = conversation.getLastMessage();
            if (currentMessage == null) {
                return spannableString;
            }
            //草稿
            if (currentMessage instanceof DraftMessage) {
                spannableString.append(currentMessage.getContent());
            } else {
                // Group conversations add a sender prefix: the sender's name for received
                // messages, or a localized label for sent ones. An unread-mention tip in the
                // skin's tip color comes before the name.
                if (!conversation.isSingle()) {
                    if (currentMessage.isReceive()) {
                        //未读@消息
                        if(conversation.hasUnreadAtMessage()){
                            int color = SkinCompatResources.getColor(textView.getContext(), R.color.ecg_chatui_chat_at_message_tip_background_id);
                            int tipStart = spannableString.length();
                            String tipText = LanguageManager.getLangByKey("132455");
                            int tipLength = TextUtils.isEmpty(tipText) ? 0 : tipText.length();
                            spannableString.append(tipText);
                            spannableString.setSpan(new ForegroundColorSpan(color), tipStart, tipStart + tipLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        IFriend iFriend = currentMessage.getSender();
                        if (iFriend != null && !TextUtils.isEmpty(iFriend.getName())) {
                            spannableString.append(iFriend.getName()).append(" : ");
                        }
                    } else {
                        spannableString.append(LanguageManager.getLangByKey("105347")).append(" : ");
                    }
                }
                // Audio and voice messages, new emoji, member attributes and common messages each
                // get a short text form. All other messages go through getText, using the
                // translated text when a translation exists.
                if (currentMessage.getMessage() instanceof MsgItem) {
                    MsgItem msgItem = (MsgItem) currentMessage.getMessage();
                    if (msgItem.isAudioMessage() || msgItem.isVoiceMessage()) {
                        spannableString.append("[" + LanguageManager.getLangByKey("132156") + "]");
                    } else if (msgItem.isNewEmojMsg()) {
                        spannableString.append(msgItem.parseNewEmojName());
                    } else if (msgItem.isMemberAttributeMsg()) {
                        spannableString.append(CrossServiceChatHelper.getMemberAttribute(msgItem).toString());
                    } else if (CommonMessageHelper.isCommonMessage(msgItem)){
                        spannableString.append(CommonMessageHelper.getMessageContent(msgItem));
                    } else{
                        if (msgItem.hasTranslated()) {
                            spannableString.append(getText(ChatManager.getContext(), textView, currentMessage,msgItem.translateMsg));
                        } else if(msgItem.isAllianceAll()) {
                            spannableString.append(getText(ChatManager.getContext(), textView, currentMessage));
                        } else {
                            spannableString.append(getText(ChatManager.getContext(), textView, currentMessage));
                        }
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getText", e);
        }
        return spannableString;
    }

    /**
     * Runs in order: base text color, a rally color override, the background, then the translate
     * setup. The rally step calls setContentTextColor again, so its color replaces the first one.
     */
    public static void setText(MessageTextItemView textItemView, TextMessageItem textMessageItem) {
        if (textItemView != null && textMessageItem != null && ChatArgHelper.checkMessage(textMessageItem.getMessage())) {
            MsgItem msgItem = (MsgItem) textMessageItem.getMessage().getMessage();
            // With the switch on, the "original by force" flag is cleared on every bind, so a row
            // that was rebound does not keep showing the original.
            if(SwitchManager.isEnable("ecg_translate_message_op_android")) {
                msgItem.isOriginalLangByForce = false;
            }
            textItemView.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
            textItemView.setOriginText();
            // The content view's tag holds the MsgItem, so other code can reach the message from
            // the view.
            textItemView.getContentView().setTag(msgItem);
            boolean needDynamicTextBg = isSupportDynamicTextBg(msgItem);
            if(needDynamicTextBg){
                textItemView.setContentTextColor(getDynamicTextBg(msgItem));
            }
            else{
                textItemView.setContentTextColor(getDefaultColor());
            }
            if(RallyMessageHelper.isRallyMessage(msgItem) && RallyMessageHelper.isSupport()){
                if(RallyMessageHelper.isExpire(msgItem)){
                    textItemView.setContentTextColor(getExpireColor());
                }
                else{
                    textItemView.setContentTextColor(getDefaultColor());
                }
            }
            //Default bubble bg
            int normalRes = R.drawable.ecgnc_background_chat_bubble_right;
            if(textMessageItem.isLeft()){
                normalRes = R.drawable.ecgnc_background_chat_bubble_left;
            }
            boolean setBgImage = true;
            // Background priority: official battle messages in channels 1002 and 1003 get the horn
            // bubble, then a bubble image, then the dynamic custom background, then the named
            // resource from getBackground. Left or right is chosen as in getBackground.
            if(msgItem != null && msgItem.isBattleOfficialMsg() && (msgItem.channelType == 1002 || msgItem.channelType == 1003 )){
                boolean isLeft = msgItem.isSelfMsg();
                if(!ConfigManager.getInstance().needRTL()){
                    isLeft = !isLeft;
                }
                String msgBgName = "";
                if(msgItem.isBattleOfficialMsg()){
                    msgBgName = isLeft ? "chat_horn_left_bg" : "chat_horn_right_bg";
                }
                int id = ResUtil.getId(ChatManager.getContext(),"drawable",msgBgName);
                textItemView.getContainer().setBackgroundResource(id);
                setBgImage = false;
            }
            else if(CommonMessageHelper.hasBubbleImage(msgItem)){
                String backgroundImagePath = CommonMessageHelper.getBubbleImage(msgItem);
                String backgroundImagePatchPath = CommonMessageHelper.getBubbleName(msgItem);
                NinePatchHelper.getInstance().loadBubbleBackground(textItemView.getContainer(),backgroundImagePatchPath,backgroundImagePath,normalRes);
                setBgImage = false;
            }
            else if(needDynamicTextBg){
                String normalName = msgItem.getCustomChatBgNormalName();
                String pressedName = msgItem.getCustomChatBgPressedName();
                NinePatchHelper.getInstance().loadBackground(textItemView.getContainer(),normalName,pressedName,normalRes);
                setBgImage = false;
            }
            // Only messages that none of the branches above handled get the named drawable from
            // getBackground.
            if(setBgImage){
                String resName = getBackground(msgItem);
                int resId = ResUtil.getId(ChatManager.getContext(),"drawable",resName);
                textItemView.getContainer().setBackgroundResource(resId);
            }
            setTranslate(textItemView,msgItem);
        }
    }
    /**
     * API 23 and above use Context.getColor; older versions use the Resources method.
     */
    private static int getDefaultColor(){
        if(Build.VERSION.SDK_INT >= 23){
            return ChatManager.getContext().getColor(R.color.ecg_chatui_chat_message_content_text_color_id);
        }
        return ChatManager.getContext().getResources().getColor(R.color.ecg_chatui_chat_message_content_text_color_id);
    }

    /**
     * Any failure in the skin color lookup falls back to the default content color.
     */
    private static int getExpireColor(){
        try{
            return SkinCompatResources.getColor(ChatManager.getContext(), R.color.ecg_chatui_chat_message_content_text_expire_color);
        }
        catch (Exception e){
            SDKLog.e(TAG,"getExpireColor err:",e);
            return getDefaultColor();
        }
    }
    /**
     * A valid custom color is used directly. The sentinels -1 and -2 map to a fixed color for
     * background ids 16 to 20 and 24, and to the default color for any other id. Any other value
     * is used as is, and unsupported messages get the default color.
     */
    private static int getDynamicTextBg(MsgItem msgItem){
        int displayColor = -1 ;
        if(isSupportDynamicTextBg(msgItem)){
            int c = msgItem.getCustomChatBgTextColor();
            if(msgItem.isChatBgTextColorValid()){
                displayColor = c ;
            }
            // default text color
            else if(c ==-1 || c == -2){
                if(msgItem.getCustomChatBgId() == 16){
                    displayColor = Color.rgb(0xc8,0x9e,0x82);
                }else if(msgItem.getCustomChatBgId()==17){
                    displayColor = -730727;
                }else if(msgItem.getCustomChatBgId()==18){
                    displayColor = -474478;
                }else if(msgItem.getCustomChatBgId()==19){
                    displayColor = -5522471;
                }else if(msgItem.getCustomChatBgId()==20){
                    displayColor = -2571281;
                }else if(msgItem.getCustomChatBgId()== 24){
                    displayColor = -4196883;
                }
                else {
                    displayColor = getDefaultColor();
                }
            }else{
                displayColor = c;
            }
        }else {
            displayColor = getDefaultColor();
        }

        return displayColor ;
    }

    /**
     * With the switch on, common system messages are not treated as system messages here, so
     * getBackground gives them a non-system bubble.
     */
    private static boolean isSystemMessage(MsgItem msgItem) {
        if (SwitchManager.isEnable("ecg_universal_message_format_39_40_bubble_opt")) {
            return msgItem.isSystemMessage() && !msgItem.isCommonSysMsg();
        } else {
            return msgItem.isSystemMessage();
        }
    }
    /**
     * Returns a drawable resource name. isLeft is true for a self message only in right-to-left
     * layouts, so in a left-to-right layout another user's message gets "_left". Priority: system,
     * battle, king, SVIP, then the default bubble.
     */
    private static String getBackground(MsgItem msg){
        if(msg == null){
            return "";
        }
        boolean isLeft = msg.isSelfMsg();
        if(!ConfigManager.getInstance().needRTL()){
            isLeft = !isLeft;
        }
        if(isSystemMessage(msg)){
            String msgBgName = "";
            if(msg.isHornMessage()||msg.isStealFailedMessage()){
                msgBgName = isLeft ? "chat_horn_left_bg" : "chat_horn_right_bg";
            }else {
                msgBgName = isLeft ? "chatsystem_left_bg" : "chatsystem_right_bg";
            }
            return msgBgName;
        }else if(msg.isBattleMsg()){
            String msgBgName = isLeft ? "chat_battle_left_bg" : "chat_battle_right_bg";
            return msgBgName;
        }else if(msg.isKingMsg()){
            String msgBgName = isLeft ? "king_msg_left_bg" : "king_msg_right_bg";
            return msgBgName;
        }else if(msg.isSVIPMsg()){
            if(ChatServiceController.isNewYearStyleMsg){
                String msgBgName = isLeft ? "chat_newyear_left_bg_normal" : "chat_newyear_right_bg_normal";
                return msgBgName;
            }
            String msgBgName = isLeft ? "chat_svip_left_bg" : "chat_svip_right_bg";
            return msgBgName;
        }
        String msgBgName = isLeft?"ecgnc_background_chat_bubble_left":"ecgnc_background_chat_bubble_right";
        return msgBgName;
    }
    /**
     * Resets the translation flags so the row and later clicks treat the message as showing its
     * original text. isOriginalLangByForce records that the original was chosen.
     */
    public static void setOriginText(MessageTextItemView itemView, MsgItem msg) {
        msg.hasTranslated = false;
        msg.isTranslatedByForce = false;
        msg.isOriginalLangByForce = true;
        itemView.setOriginText();
    }

    /**
     * Checks run in order and the first failing check hides the button. If the message was already
     * auto-translated, the button is hidden unless the original language equals the game language;
     * in that case a switch decides.
     */
    private static boolean isTranslateButtonVisible(MsgItem msgItem) {
        if (msgItem != null) {
            if (!TranslateHelper.isTranslateEnable(msgItem)) {
                return false;
            }
            if (SwitchManager.isDisable("ecg_chat_translate")) {
                return false;
            }
            if (msgItem.canNotShowTranslateQuickActionMenu()) { // 翻译 menu 设置
                return false;
            }
            if (msgItem.neednotTranslate()) {
                return false;
            }
            if (msgItem.isOriginalSameAsTargetLang()) {
                return false;
            }
            if (ConfigManager.isAutoTranslateEnable() && TranslateHelper.isAutoTranslateEnable(msgItem) && TranslateHelper.hasTranslated(msgItem)) {
                if(TranslateHelper.isSameLang(ConfigManager.getInstance().gameLang,msgItem.originalLang)){
                    return SwitchManager.isEnable("show_button_when_auto_translate_disable");
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Own messages and tip messages get no translate controls. A message that already has a
     * translation is shown translated before the button's visibility is set.
     */
    public static void setTranslate(final MessageTextItemView itemView, final MsgItem msgItem) {
        if (msgItem.isSelfMsg() || msgItem.isTipMsg() || itemView == null) {
            return;
        }
        if (TranslateHelper.hasTranslated(msgItem)) {
            setTranslateText(itemView, msgItem);
        }
        boolean isVisible = isTranslateButtonVisible(msgItem);
        itemView.setTranslateButtonVisible(isVisible);
        if(isVisible){
            itemView.getTranslateButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean cannotShowMenu = msgItem.canNotShowTranslateQuickActionMenu(); // 翻译 menu 设置
                    // a shown or forced translation toggles back to the original text
                    boolean showOriginText = msgItem.canShowTranslateMsg()
                            || (msgItem.isTranslatedByForce && !msgItem.isOriginalLangByForce);
                    // When the quick-action menu cannot be shown, a click does nothing.
                    if (!cannotShowMenu) {
                        if (showOriginText) {
                            setOriginText(itemView, msgItem);
                        } else {
                            setTranslateText(itemView, msgItem);
                            // A valid translation is already shown by setTranslateText, so the
                            // click returns here.
                            if (msgItem.isTranslateMsgValid()) {
                                return;
                            }
                            if (msgItem.isTranslateMsgValid()) {
                                if (v != null) {
                                    v.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * With a valid cached translation, it sets every flag for a forced translation and shows the
     * text with a source-language tip. If the translation equals the original, it hides the button
     * instead. Without a valid translation, it marks the message as translating and starts an
     * async request.
     */
    public static void setTranslateText(MessageTextItemView itemView, MsgItem msgItem) {
        if (msgItem.isTranslateMsgValid()) {
            msgItem.hasTranslated = true;
            msgItem.isTranslatedByForce = true;
            msgItem.hasTranslatedByForce = true;
            msgItem.isOriginalLangByForce = false;
            if (!isTranslateSame(msgItem)) {
                itemView.setTranslateText(msgItem.translateMsg, getTranslateTip(msgItem));
            } else {
                itemView.setTranslateButtonVisible(false);
            }
        } else {
            msgItem.isTranslating = true;
            translateMessage(itemView, msgItem);
        }
    }

    /**
     * A translation counts as the same if the two language codes match per TranslateHelper, or if
     * the translated text equals the original. A null item counts as not the same.
     */
    public static boolean isTranslateSame(MsgItem msgItem) {
        boolean result = false;
        if (msgItem == null) {
            return result;
        }
        if (TranslateHelper.isSameLang(msgItem.originalLang, msgItem.translatedLang)) {
            result = true;
        } else {
            if (msgItem.translateMsg != null && msgItem.translateMsg.equals(msgItem.getOriginal())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The tag records which message this row asked about; each callback drops its result if the
     * row now shows a different message. Results go through the OnUIThread methods. A switch picks
     * between the two translation backends.
     */
    private static void translateMessage(final MessageTextItemView itemView, final MsgItem msgItem) {
        itemView.setTag(com.dalrolio.ecg.chatui.lib.R.id.tag_translate, msgItem);
        if (SwitchManager.isEnable("ecg_chat_translate_url_update_android")) {
            TranslateHelper.translate(msgItem, new Translate.Listener() {
                @Override
                public void onTranslateComplete(TranslateEntry translation, TranslateResult translateResult) {
                    msgItem.isTranslating = false;
                    msgItem.isOriginalLangByForce = false;
                    String translateTip = getTranslateTip(msgItem);
                    MsgItem tag = (MsgItem) itemView.getTag(com.dalrolio.ecg.chatui.lib.R.id.tag_translate);
                    // The flags are reset on the message before the tag check, so a dropped result
                    // still clears isTranslating.
                    if (tag == null || !tag.equals(msgItem)) {
                        return;
                    }
                    // A null result or a translation equal to the original hides the button
                    // instead of showing text.
                    if (!isTranslateSame(msgItem) && translateResult !=null) {
                        itemView.setTranslateTextOnUIThread(translateResult.getMessage(), translateTip);
                    } else {
                        itemView.setTranslateButtonVisibleOnUIThread(false);
                    }
                }

                @Override
                public void onTranslateError(TranslateEntry translation) {
                    msgItem.isTranslating = false;
                }
            });
        } else {
            TranslateManager.getInstance().loadTranslation(msgItem, new TranslateListener() {
                @Override
                public void onTranslateFinish(String msg) {
                    msgItem.isTranslating = false;
                    // The older backend shows text only if the message allows showing a
                    // translation and the reply is not empty and not an error object.
                    if (msgItem.canShowTranslateMsg() && isTranslate(msg)) {
                        MsgItem tag = (MsgItem) itemView.getTag(com.dalrolio.ecg.chatui.lib.R.id.tag_translate);
                        if (tag != null && tag.equals(msgItem)) {
                            msgItem.isOriginalLangByForce = false;
                            String translateTip = getTranslateTip(msgItem);
                            if (!isTranslateSame(msgItem)) {
                                itemView.setTranslateTextOnUIThread(msg, translateTip);
                            } else {
                                itemView.setTranslateButtonVisibleOnUIThread(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Rejects empty text and replies that start like a JSON object whose "code" field is itself an
     * object.
     */
    private static boolean isTranslate(String translation) {
        return !TextUtils.isEmpty(translation) && !translation.startsWith("{\"code\":{");
    }

    /**
     * originalLang may hold comma-separated codes. The tip uses the first localized name that does
     * not start with "lang."; if none qualifies, the last name looked up is used. If every code is
     * empty, the raw originalLang string is used.
     */
    private static String getTranslateTip(MsgItem item) {
        if (item == null) {
            return null;
        }
        String map = item.originalLang;
        String[] langs = map.split(",");
        for (int i = 0; i < langs.length; i++) {
            if (StringUtils.isNotEmpty(langs[i])) {
                map = LanguageManager.getOriginalLangByKey(langs[i]);
                if (!map.startsWith("lang.")) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(map)) {
            // The tip is a localized template filled with the language name, plus a trailing
            // space.
            return LanguageManager.getLangByKey("105321", map) + " ";
        }
        return null;
    }
}
