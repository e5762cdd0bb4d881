/*
 * Turns a tap on a quick-action popup entry into the chat action it names, for one message row.
 * Each instance holds the row's view and its MsgItem. handleItemClick maps the action id to one of
 * four things: a GameAction call, a clipboard copy, a text swap in the row view, or a confirmation
 * dialog or notice toast. Every dialog is created on ChatServiceController's current activity and
 * shown before its layout is set, so createAlertDialog must return non-null first. The report
 * flows share state through UserManager's report lists, the saved LocalConfig flag and
 * ChatServiceController.oldReportContentTime, which decide whether a confirm, a notice or a direct
 * submit appears.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.RallyMessageHelper;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.LocalConfig;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TranslateManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.ScaleUtil;
import com.dalrolio.ecg.chatui.manager.ChatManager;
import com.dalrolio.ecg.chatui.manager.ClipboardManager;
import com.dalrolio.ecg.chatui.view.MessageTextItemView;

import java.util.ArrayList;

import net.londatiga.android.QuickAction;

import org.apache.commons.lang3.StringUtils;

/**
 * Built fresh by the message click handler for each popup it shows, so item and itemView always
 * belong to the row that opened the popup.
 */
public class MessageActionClick implements QuickAction.OnActionItemClickListener {
    private static final String TAG = "MessageActionClick";
    /**
     * Message the popup actions apply to; a null item turns every action into a no-op.
     */
    private MsgItem item;
    /**
     * Row view whose displayed text the show-translation and show-original actions swap.
     */
    private View itemView;

    public MessageActionClick(View itemView, MsgItem item){
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // The popup's position argument is passed on but ignored; only actionId selects the
        // behaviour.
        handleItemClick(source, pos, actionId);
    }

    public void handleItemClick (QuickAction source, int pos, int actionId) {
        // Nothing to act on without a message, so every id is ignored.
        if(item == null)
            return;
        // ids from 30 on are game popup actions
        if(actionId >= 30){
            // An id of 30 or more does nothing unless the message needs its dialog parsed; lower
            // ids never reach this branch.
            if (item.isNeedParseDialog()) {
                GameAction.showGamePopupView(item.post, item.actionArgs);
            }
        } else {
            // Ids with no case here (18, 24, 25 and any negative id) fall through the switch with
            // no effect.
            switch (actionId) {
                case 1: // join alliance
                    GameAction.joinAlliance(item.uid, item.getName());
                    break;
                case 2: // copy
                    String content = null;
                    // Text is picked in priority order: the common-message content first, then the
                    // translation when the item can show it, else the raw msg.
                    if(CommonMessageHelper.isCommonMessage(item)) {
                        content = CommonMessageHelper.getMessageContent(item);
                    }else if(item.canShowTranslateMsg()) {
                        content = item.translateMsg;
                    }else {
                        content = item.msg;
                    }
                    ClipboardManager.copy(ChatManager.getContext(), content);
                    break;
                case 3: // send mail
                    GameAction.sendMail(item.uid, item.getName());
                    break;
                case 4: // show player
                    GameAction.showPlayer(item.uid, item.getName());
                    break;
                case 5: // ban
                    // Only opens the ban dialog; the ban itself is sent when its confirm button is
                    // pressed.
                    showBanConfirm(LanguageManager.getLangByKey("105210", item.getName()), item);
                    break;
                case 6: // show translation
                    setTranslateText(itemView,item);
                    break;
                case 7: // show original text
                    setOriginText(itemView,item);
                    break;
                case 8: // unban
                    GameAction.unBanMessage(item.uid, item.isHornMessage());
                    break;
                case 9: // battle report
                    GameAction.viewBattleReport(item.uid, item.attachmentId);
                    break;
                case 10: // invite to alliance
                    GameAction.inviteJoinAlliance(item.uid, item.getName());
                    break;
                case 11: // shield user
                    // Type 1 in showConfirm shields the user once the dialog is confirmed.
                    showConfirm(LanguageManager.getLangByKey("105313", item.getName()),item, 1);
                    break;
                case 12: // unshield user
                    GameAction.unShieldUser(item.uid, item.getName());
                    break;
                case 13: // detect report
                    GameAction.viewDetectReport(item.uid, item.attachmentId);
                    break;
                case 14: // report photo
                    // When the user is already in restrict list 3, only a notice toast is shown
                    // and no second photo report can be confirmed.
                    if(UserManager.getInstance().isInRestrictList(item.uid, 3))
                        showContentConfirm(LanguageManager.getLangByKey("105782"));
                    else
                        showConfirm(LanguageManager.getLangByKey("105778", item.getName()),item, 3);
                    break;
                case 15:{ // equipment info
                    GameAction.showEquipment(item.attachmentId);
                }
                    break;
                case 16: // report content
                    // Throttle for content reports: a zero time means none has been sent yet.
                    // Otherwise a tap within REPORT_CONTENT_TIME_INTERVAL ms of the stamp written
                    // by showConfirm type 4 only shows a notice. For example, with the stamp at T,
                    // a tap before T plus the interval is refused, and one after it continues to
                    // the duplicate check.
                    if(ChatServiceController.oldReportContentTime != 0 && System.currentTimeMillis() - ChatServiceController.oldReportContentTime < ChatServiceController.REPORT_CONTENT_TIME_INTERVAL) {
                        showContentConfirm(LanguageManager.getLangByKey("132117"));
                        break;
                    }
                    // The same message already reported as kind 4 gets a notice instead of a
                    // second confirm.
                    if(UserManager.getInstance().isInReportContentList(item, 4))
                        showContentConfirm(LanguageManager.getLangByKey("105395"));
                    else
                        showConfirm(LanguageManager.getLangByKey("105393"),item, 4);
                    break;
                case 17: // report translation
                    // Kind 5 marks translation reports, recorded by addReportContent after a
                    // submit.
                    if(UserManager.getInstance().isInReportContentList(item, 5))
                        showContentConfirm(LanguageManager.getLangByKey("105399"));
                    else {
                        LocalConfig config = ConfigManager.getInstance().getLocalConfig();
                        // If the user earlier ticked the checkbox in setDialogViewWithCheckbox,
                        // the saved flag skips the dialog and submits at once, with the same toast
                        // and record as the dialog's OK path.
                        if(config != null && config.isTranslateDevelopChecked()){
                            TranslateManager.getInstance().submitTranslateDevelop(item);
                            Toast toast = Toast.makeText(ChatServiceController.getCurrentActivity(), LanguageManager.getLangByKey("105398"), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, ChatServiceController.getInstance().getToastPosY());
                            toast.show();
                            UserManager.getInstance().addReportContent(item, 5);
                        }else{
                            showSendTranslateDevelopMsg(LanguageManager.getLangByKey("105397"), LanguageManager.getLangByKey("132488"), item);
                        }
                    }
                    break;
                case 19:{ // rally info
                    String uuid = RallyMessageHelper.getTeamUuid(item);
                    // A message with no team uuid opens the rally view with an empty string rather
                    // than null.
                    GameAction.viewRallyInfo(uuid==null?"":uuid);
                }
                break;
                case 20: // lottery share
                    GameAction.viewLotteryShare();
                    break;
                case 21: // alliance task share
                    GameAction.viewAllianceTaskShare();
                    break;
                case 22: // red package
                    GameAction.viewRedPackage(item);
                    break;
                case 23: // alliance treasure
                    // The scene check runs before the level check, so inside either scene the
                    // scene notice is shown even for players below level 10.
                    if(ChatServiceController.isInDragonSencen() || ChatServiceController.isInAncientSencen()){
                        showContentConfirm(LanguageManager.getLangByKey("102531"));
                        break;
                    }
                    if (ChatServiceController.currentLevel < 10) {
                        showContentConfirm(LanguageManager.getLangByKey("132216"));
                        break;
                    }
                    GameAction.viewAllianceTreasure(item.getAllianceTreasureInfo(2));
                    break;
                case 26:{ // alliance help
                    GameAction.showAllianceHelp(item.attachmentId);
                }
                break;
                case 27:{ // first kill
                    GameAction.viewFirstKill(item.attachmentId);
                }
                break;
                case 28:{ // buy chat bubble
                    GameAction.buyChatBubble();
                }
                break;
                case 29: // vip lottery
                    GameAction.viewVipLottery(item.actionArgs);
                    break;
            }
        }
    }

    /**
     * Shows a custom toast with the given text, centred and shifted 200 px down. It returns
     * silently when there is no current activity, inflater or text view, so callers get no signal
     * that nothing was shown.
     */
    public static void showContentConfirm(String confirmTxt) {
        if (ChatServiceController.getCurrentActivity() == null) return;

        LayoutInflater inflater = ChatServiceController.getCurrentActivity().getLayoutInflater();
        if (inflater == null) return;

        View layout = inflater.inflate(R.layout.content_toast,null);
        TextView alertTextView = (TextView) layout.findViewById(R.id.alertTextView);
        if(alertTextView == null) return;
        alertTextView.setText(confirmTxt);

        Toast toast = new Toast(ChatServiceController.getCurrentActivity());
        // Gravity.CENTER with a y offset of 200 moves the toast below the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Ban dialog with four checkboxes that behave as a single choice. Labels come from
     * ChatServiceController.banTime split on '|', used only when it has exactly four parts. For
     * example, a value of "1|6|12|24" labels the boxes " 1", " 6", " 12", " 24" followed by the
     * hour word, while a value of "1|6" keeps the defaults "1" to "4".
     */
    private static void showBanConfirm(String msg, final MsgItem item) {
        final AlertDialog dlg = createAlertDialog();
        if(dlg == null)
            return;
        Window window = initAlertDialog(dlg, R.layout.cs__ban_confirm_dialog);

        setDismissListener((FrameLayout) window.findViewById(R.id.banConfirmFrameLayout),dlg);

        TextView textView = (TextView) window.findViewById(R.id.textView1);
        textView.setText(msg);

        final ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();
        int ids[] = {R.id.checkBox1,R.id.checkBox2,R.id.checkBox3,R.id.checkBox4};
        String banTimes[] = {"1","2","3","4"};
        // split takes a regex, so the pipe has to be escaped to split on a literal '|'.
        String tmpBanTimes[] = ChatServiceController.banTime.split("\\|");
        if(tmpBanTimes.length == 4){
            banTimes[0] = tmpBanTimes[0];
            banTimes[1] = tmpBanTimes[1];
            banTimes[2] = tmpBanTimes[2];
            banTimes[3] = tmpBanTimes[3];
        }
        String hour = LanguageManager.getLangByKey("105591");
        for(int i = 0,len = ids.length; i < len; ++i){
            CheckBox checkBox = (CheckBox) window.findViewById(ids[i]);
            checkBox.setText(" " + banTimes[i] +hour);
            // The tag is the 1-based index, matched below against j+1 so that exactly the tapped
            // box stays checked.
            checkBox.setTag(i + 1);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // checkBoxs is only complete after the setup loop ends, which always happens
                    // before any click can arrive, so every box is visited.
                    for(int j = 0, lenJ = checkBoxs.size();j < lenJ;j++){
                        CheckBox checkBox = checkBoxs.get(j);
                        checkBox.setChecked( (j+1) == (Integer) view.getTag());
                    }
                }
            });
            checkBoxs.add(checkBox);
        }

        Button okBanBtn = (Button) window.findViewById(R.id.okBanBtn);
        okBanBtn.setText(LanguageManager.getLangByKey("confirm"));
        okBanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
                // With no box ticked the position stays 0, so the first ban length is sent. The
                // value is the 0-based index, not the 1-based tag.
                int position = 0;
                for(int i = 0,len = checkBoxs.size(); i < len; ++i){
                    CheckBox checkBox = checkBoxs.get(i);
                    if(checkBox.isChecked()){
                        position = i;
                        break;
                    }
                }
                // banPlayer receives the chosen index, not the label text or the hour count.
                GameAction.banPlayer(item.uid, position, item.msg, item.isHornMessage());
            }
        });

        Button cancelBanBtn = (Button) window.findViewById(R.id.cancelBanBtn);
        cancelBanBtn.setText(LanguageManager.getLangByKey("cancel_btn_label"));
        cancelBanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });
        // Scaling runs after every text is set and every checkbox is collected, so all four boxes
        // are resized.
        adjustBanDialog(textView, okBanBtn, cancelBanBtn, checkBoxs);
    }

    /**
     * Generic confirm dialog whose OK action depends on type. 1 shields the user, 3 reports the
     * photo, 4 reports the content and 5 reports the translation. Any other type only closes the
     * dialog. The cancel button is shown, and tapping the backdrop frame dismisses without acting.
     */
    private static void showConfirm(String msg, final MsgItem item, final int type) {
        final AlertDialog dlg = createAlertDialog();
        if(dlg == null)
            return;
        setDialogView(dlg, msg,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
                if(type == 1) {
                    GameAction.shieldUser(item.uid, item.getName());
                } else if (type == 3){
                    GameAction.reportUserPhoto(item.uid);
                } else if (type == 4){
                    // The stamp is written before the report is sent, so the throttle in
                    // handleItemClick starts from the moment of confirmation.
                    ChatServiceController.oldReportContentTime = System.currentTimeMillis();
                    // Voice messages are reported by their media URL, since they have no useful
                    // text.
                    GameAction.reportMessage(item.uid, item.isVoiceMessage()?item.mediaUrl:item.msg , item);
                }else if (type == 5){
                    GameAction.reportTranslateOptiminze(item);
                }
            }
        },0, true);
    }

    /**
     * Public entry point for the translation-report dialog with a "don't show again" checkbox. It
     * does nothing when no dialog can be created.
     */
    public static  void showSendTranslateDevelopMsg(String msg, String checkText, final MsgItem item) {
        final AlertDialog dlg = createAlertDialog();
        if(dlg == null)
            return;
        setDialogViewWithCheckbox(dlg, msg, checkText, item);
    }
    /**
     * Returns null when there is no current activity, when it is finishing, or when building the
     * dialog throws, so each caller must check before showing.
     */
    private static AlertDialog createAlertDialog() {
        try{
            Activity activity = ChatServiceController.getCurrentActivity();
            if(activity != null && !activity.isFinishing()) {
                return new AlertDialog.Builder(activity).create();
            }
        }catch(Exception e){
            Log.e(TAG, "createAlertDialog", e);
        }
        return null;
    }

    private  static Window initAlertDialog(AlertDialog dlg, int resId){
        // The dialog has to be shown before its window content can be replaced with the custom
        // layout. The empty ColorDrawable drops the default frame background, and -1
        // (MATCH_PARENT) stretches the window over the whole screen.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(resId);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(-1, -1);
        return window;
    }

    /**
     * Shorthand with default button labels, no cancel callback, a cancelable dialog and a backdrop
     * tap that dismisses without calling the OK listener.
     */
    private static Button setDialogView(AlertDialog dlg, String content,View.OnClickListener onOKClickListener, int type, boolean showCancelBtn) {
        return  setDialogView(dlg, content, type, onOKClickListener, "", showCancelBtn,null, "", false, false, false);
    }

    /**
     * Fills the confirm layout and returns its OK button so callers can adjust it further. Any
     * exception is logged and null is returned.
     */
    private static  Button setDialogView(final AlertDialog dlg, String content, int type,
                                         View.OnClickListener onOKClickListener, String okButtonText,boolean showCancelBtn , View.OnClickListener onCancelClickListener,String cancelButtonText, boolean needOKListener,boolean notCancelable, boolean noNeedSetDismiss) {
        try {
            Window window = initAlertDialog(dlg, R.layout.cs__confirm_dialog);
            // noNeedSetDismiss leaves the frame without a touch handler. needOKListener makes a
            // frame touch run the OK listener before dismissing, so that tap counts as a
            // confirmation.
            if(!noNeedSetDismiss){
                if (!needOKListener)
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg);
                else
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg, onOKClickListener);
            }
            // A non-cancelable dialog ignores the back key, but the frame touch handler above can
            // still close it.
            if(notCancelable)
                dlg.setCancelable(false);
            TextView textView = (TextView) window.findViewById(R.id.alertTextView);
            Button okBtn = (Button) window.findViewById(R.id.exitBtn0);
            Button cancelBtn = (Button) window.findViewById(R.id.exitBtn1);
            cancelBtn.setVisibility(showCancelBtn?View.VISIBLE:View.GONE);

            adjustConfirmDialog(textView, okBtn, cancelBtn);
            textView.setText(content);
            // Empty or null labels fall back to the localized confirm and cancel strings.
            okBtn.setText(StringUtils.isEmpty(okButtonText)?LanguageManager.getLangByKey("confirm"):okButtonText);
            okBtn.setOnClickListener(onOKClickListener);
            cancelBtn.setText(StringUtils.isEmpty(cancelButtonText)?LanguageManager.getLangByKey("cancel_btn_label"):cancelButtonText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The caller's cancel callback runs before the dialog is cancelled.
                    if(onCancelClickListener != null)
                        onCancelClickListener.onClick(view);
                    dlg.cancel();
                }
            });

            return okBtn;
        } catch (Exception e) {
            LogUtil.printException(e);
            return null;
        }
    }

    /**
     * Translation-report dialog. OK submits the report, shows a toast, records the item as a kind
     * 5 report, and saves translateDevelopChecked when the box is ticked, which lets later taps on
     * action 17 submit straight away.
     */
    private static void setDialogViewWithCheckbox(final AlertDialog dlg, String content, String checkText, final MsgItem item) {
        Window window = initAlertDialog(dlg, R.layout.cs__confirm_dialog_with_checkbox);

        setDismissListener( (FrameLayout) window.findViewById(R.id.confirmFrameLayout),dlg);

        TextView textView = (TextView) window.findViewById(R.id.alertTextView);
        LinearLayout confirmLayout = (LinearLayout) window.findViewById(R.id.confirm_layout);
        final CheckBox can_not_see_check = (CheckBox) window.findViewById(R.id.can_not_see_check);
        Button okBtn = (Button) window.findViewById(R.id.confirm_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);

        can_not_see_check.setText(checkText);
        can_not_see_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LogUtil.printVariablesWithFuctionName(2,"chatservice.debug","isChecked",isChecked);
                }
            }
        });

        // Scaling is inlined here because adjustConfirmDialog has no parameter for the checkbox.
        if (ConfigManager.getInstance().scaleFontandUI && ConfigManager.scaleRatio > 0) {
            ScaleUtil.adjustTextSize(textView, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(okBtn, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(cancelBtn, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(can_not_see_check, ConfigManager.scaleRatio);
        }

        textView.setText(content);
        okBtn.setText(LanguageManager.getLangByKey("confirm"));
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dlg.cancel();
                TranslateManager.getInstance().submitTranslateDevelop(item);
                Toast toast = Toast.makeText(ChatServiceController.getCurrentActivity(), LanguageManager.getLangByKey("105398"), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, ChatServiceController.getInstance().getToastPosY());
                toast.show();
                UserManager.getInstance().addReportContent(item, 5);
                // The flag is saved only on OK, so cancelling with the box ticked does not
                // suppress the dialog next time.
                if (can_not_see_check.isChecked()) {
                    LocalConfig config = ConfigManager.getInstance().getLocalConfig();
                    if (config == null) {
                        // With no stored config, a fresh one is created so the flag can still be
                        // saved.
                        config = new LocalConfig();
                    }
                    config.setTranslateDevelopChecked(true);
                    ConfigManager.getInstance().setLocalConfig(config);
                    ConfigManager.getInstance().saveLocalConfig();
                }
            }
        });
        cancelBtn.setText(LanguageManager.getLangByKey("cancel_btn_label"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });

    }

    /**
     * Any touch event on the view, starting with the first down event, dismisses the dialog.
     * Returning true consumes the event so nothing beneath reacts.
     */
    private static  void setDismissListener(View v,final Dialog dlg) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               dlg.dismiss();
               return true;
            }
        });
    }

    /**
     * Like the plain version, but a touch runs the OK listener first, so closing the dialog this
     * way also performs its action.
     */
    private  static void setDismissListener(View v,final Dialog dlg, final View.OnClickListener onOKClickListener) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onOKClickListener.onClick(v);
                dlg.dismiss();
                return true;
            }
        });
    }

    /**
     * Text is resized only when UI scaling is enabled and the ratio is positive; otherwise sizes
     * from the layout remain.
     */
    private  static void adjustConfirmDialog(TextView textView, Button okBtn, Button cancelBtn) {
        if (ConfigManager.getInstance().scaleFontandUI && ConfigManager.scaleRatio > 0) {
            ScaleUtil.adjustTextSize(textView, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(okBtn, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(cancelBtn, ConfigManager.scaleRatio);
        }
    }

    /**
     * Same scaling rule as adjustConfirmDialog, also applied to every ban-length checkbox.
     */
    private  static void adjustBanDialog(TextView textView, Button okBtn, Button cancelBtn, ArrayList<CheckBox> checkBoxs) {
        if (ConfigManager.getInstance().scaleFontandUI && ConfigManager.scaleRatio > 0) {
            ScaleUtil.adjustTextSize(textView, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(okBtn, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(cancelBtn, ConfigManager.scaleRatio);

            for(int i = 0; i < checkBoxs.size(); ++i){
                final CheckBox checkBox = checkBoxs.get(i);
                ScaleUtil.adjustTextSize(checkBox, ConfigManager.scaleRatio);
            }
        }
    }

    /**
     * Only MessageTextItemView rows are updated; other views and a null view are ignored.
     */
    public static void setOriginText(View itemView, MsgItem item){
        if(itemView != null && itemView instanceof MessageTextItemView){
            TextMessageHelper.setOriginText((MessageTextItemView) itemView, item);
        }
    }

    /**
     * Same guard as setOriginText, switching the row to its translated text.
     */
    public static void setTranslateText(View itemView, MsgItem item){
        if(itemView != null && itemView instanceof MessageTextItemView){
            TextMessageHelper.setTranslateText((MessageTextItemView) itemView, item);
        }
    }
}
