/*
 * Renders one text message in the floating chat window as a single spannable line: an optional
 * knight icon, the sender name, the message body and, when allowed, a translate icon. setMessage
 * stores the view model, draws the text and installs a click listener. It needs mContentView,
 * which onFinishInflate looks up. Tapping the translate icon switches between original and
 * translated text by updating flags on the MsgItem. The tap also sets mClickHandled, so
 * MessageClickWrap drops the message click raised by the same tap.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.translate.Translate;
import com.dalrolio.chatservice.translate.TranslateEntry;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.chatservice.translate.TranslateResult;
import com.dalrolio.ecg.chatui.helper.MessageFloatClick;
import com.dalrolio.ecg.chatui.helper.TextMessageHelper;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.TextMessageItem;

/**
 * 悬浮窗的文本消息的View
 */
public class FloatMessageTextItemView extends LinearLayout {

    private static final String TAG="FloatMessageTextItemView";

    /**
     * Null until onFinishInflate runs; the content and span methods dereference it.
     */
    private TextView mContentView;

    protected IMessageView mMessageView;
    /**
     * Set by TranslateClickSpan when the icon is tapped. MessageClickWrap clears it and skips
     * exactly one click while it is set.
     */
    protected boolean mClickHandled;

    public FloatMessageTextItemView(Context context) {
        super(context);
    }

    public FloatMessageTextItemView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public FloatMessageTextItemView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    private void appendTranslate(SpannableStringBuilder sp,MsgItem msgItem) {
        try {
            if (msgItem==null) {
                return;
            }

            if (!isTranslateButtonVisible(msgItem)) {
                return;
            }

            // Two spaces are appended: the icon covers the last one, and the first keeps a gap
            // after the text.
            sp.append("  ");

            Drawable d=getContext().getResources().getDrawable(R.drawable.translate_animation_btn);
            // The icon is scaled to the TextView's line height while keeping its aspect ratio: a
            // line height of 40 with a 30x20 drawable gives rate 2.0 and bounds of 60x40.
            double rate=mContentView.getLineHeight() / (double)d.getIntrinsicHeight();
            int width=(int)(rate*d.getIntrinsicWidth());
            int height=(int)(rate*d.getIntrinsicHeight());
            d.setBounds(0,0,width,height);
            ImageSpan span1=new ImageSpan(d);
            int start=sp.length() - 1;
            int end=sp.length();
            if (start >= 0) {
                sp.setSpan(span1,start , end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The click span shares the icon's single-character range, so only a tap on the
                // icon switches the translation.
                sp.setSpan(new FloatMessageTextItemView.TranslateClickSpan(msgItem),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch ( Exception e ) {
            // Errors are logged, and any spaces already appended stay in the text.
            SDKLog.e(TAG,"appendTranslate err:",e);
        }
    }

    private SpannableStringBuilder getContentSpan(TextMessageItem data,MsgItem msgItem,Spannable msg) {
        SpannableStringBuilder sp=new SpannableStringBuilder();

        // The knight icon appears only when both switches are on and the item supplies a drawable.
        // It is sized to the line height in the same way as the translate icon.
        if (SwitchManager.isEnable("ecg_chat_knight_icon_show")&&SwitchManager.isEnable("knight_arena")) {
            Drawable knightImg=data.getKnightIcon();
            if (knightImg!=null) {
                double rate=mContentView.getLineHeight() / (double)knightImg.getIntrinsicHeight();
                int width=(int)(rate * knightImg.getIntrinsicWidth());
                int height=(int)(rate * knightImg.getIntrinsicHeight());
                knightImg.setBounds(0,0,width,height);
                ImageSpan span=new ImageSpan(knightImg,ImageSpan.ALIGN_BASELINE);
                // A one-character placeholder at index 0 gives the ImageSpan something to draw
                // over.
                sp.insert(0,"1");
                sp.setSpan(span,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The sender name and ": " follow any icon; nothing is added when the name is empty.
        if (data!=null && data.getMessage()!=null && data.getMessage().getSender()!=null) {
            int start=sp.length();
            String atName=data.getMessage().getSender().getName(true);
            if (!TextUtils.isEmpty(atName)) {
                sp.append(atName).append(": ");
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#DEDEDE")),start,atName.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            int start=sp.length();
            sp.append(msg);
            // The body colour runs from start to start plus the body length, which is exactly the
            // appended text.
            sp.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#B8AC84")),start,msg.length()+start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The translate icon always goes last, after the body.
        appendTranslate(sp,msgItem);

        return sp;
    }

    /**
     * The icon is hidden for the user's own messages and for tip messages. It is also hidden when
     * translation isn't enabled for the item, when the ecg_chat_translate switch is off, or when
     * the original is already in the target language.
     */
    private boolean isTranslateButtonVisible(MsgItem msgItem) {
        if (msgItem==null || msgItem.isSelfMsg() || msgItem.isTipMsg()) {
            return false;
        }
        if (!TranslateHelper.isTranslateEnable(msgItem)) {
            return false;
        }
        if (SwitchManager.isDisable("ecg_chat_translate")) {
            return false;
        }
        return !msgItem.isOriginalSameAsTargetLang();
    }

    private void setMessageClick(BaseQuickAdapter adapter,BaseViewHolder holder) {
        if (mMessageView instanceof TextMessageItem) {
            TextMessageItem message=(TextMessageItem)mMessageView;
            // MessageFloatClick is wrapped so that a tap consumed by the translate span doesn't
            // also run the message click.
            MessageFloatClick messageClick=new MessageFloatClick(adapter,holder,this,message.getMessage());
            View.OnClickListener wrap=new MessageClickWrap(adapter,holder,messageClick);
            mContentView.setOnClickListener(wrap);
        }
    }

    private void setMessageContent() {
        if (mMessageView instanceof TextMessageItem) {
            TextMessageItem message=(TextMessageItem)mMessageView;
            //Enable the clickable link
            mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The movement method above lets the translate ClickableSpan receive taps. Which text
            // is shown depends on TranslateHelper.hasTranslated; content that isn't an MsgItem
            // leaves the text unchanged.
            if (message.getMessage().getMessage() instanceof MsgItem) {
                MsgItem msgItem=(MsgItem)message.getMessage().getMessage();
                if (TranslateHelper.hasTranslated(msgItem)) {
                    setTranslateMessageContent();
                } else {
                    setOriginalMessageContent();
                }
            }
        }
    }

    private void setOriginalMessageContent() {
        if (!(mMessageView instanceof TextMessageItem)) {
            return;
        }
        TextMessageItem message=(TextMessageItem)mMessageView;
        if (!(message.getMessage().getMessage() instanceof MsgItem)) {
            return;
        }
        MsgItem msgItem=(MsgItem)message.getMessage().getMessage();
        // These flags record that the original is being shown by choice; TranslateClickSpan reads
        // them on the next tap and decides to translate.
        msgItem.hasTranslated=false;
        msgItem.isTranslatedByForce=false;
        msgItem.isOriginalLangByForce=true;
        Spannable msg=TextMessageHelper.getText(getContext(),mContentView,message.getMessage());
        mContentView.setText(getContentSpan(message,msgItem,msg));
    }

    private void setTranslateMessageContent() {
        if (!(mMessageView instanceof TextMessageItem)) {
            return;
        }
        TextMessageItem message=(TextMessageItem)mMessageView;
        if (!(message.getMessage().getMessage() instanceof MsgItem)) {
            return;
        }
        MsgItem msgItem=(MsgItem)message.getMessage().getMessage();
        // The cached translateMsg replaces the body, and the name prefix and translate icon are
        // rebuilt around it.
        Spannable msg=new SpannableString(msgItem.translateMsg);
        mContentView.setText(getContentSpan(message,msgItem,msg));
    }

    private void setTranslateTextOnUIThread() {
        if (mContentView!=null) {
            // The translate listener calls this method, and view updates must run on the UI
            // thread, so the render is posted to the content view. If there is no content view,
            // nothing happens.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    setTranslateMessageContent();
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView=(TextView)findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_float_message_content);
     }

    public <T extends IMessageView> void setMessage(final BaseQuickAdapter adapter,final BaseViewHolder holder,final T t) {
        if (t==null) {
            return;
        }
        // The model is stored first because both calls that follow read mMessageView; a null item
        // leaves the previous content in place.
        this.mMessageView=t;
        setMessageContent();
        setMessageClick(adapter,holder);
    }

    protected class MessageClickWrap implements OnClickListener {
        final BaseQuickAdapter adapter;
        final BaseViewHolder holder;
        final OnClickListener listener;

        MessageClickWrap(BaseQuickAdapter adapter,BaseViewHolder holder,OnClickListener listener) {
            this.adapter=adapter;
            this.holder=holder;
            this.listener=listener;
        }

        @Override
        public void onClick(View v) {
            //Translation event has been processed
            if (mClickHandled) {
                mClickHandled=false;
                return;
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    private class TranslateClickSpan extends ClickableSpan {

        private MsgItem msgItem;

        public TranslateClickSpan(MsgItem msgItem) {
            this.msgItem=msgItem;
        }

        @Override
        public void onClick(View widget) {
            SDKLog.d(TAG,"onClick");

            // The flag is set before any early return, so the wrapper ignores this tap even when
            // no translate action follows.
            mClickHandled=true;
            if (msgItem==null || msgItem.canNotShowTranslateQuickActionMenu()) {
                return;
            }

            // Translate when no translation is showing and the item isn't already forced into
            // translated mode, or was forced back to the original. Otherwise switch back to the
            // original.
            if (!msgItem.canShowTranslateMsg() && (!msgItem.isTranslatedByForce || msgItem.isOriginalLangByForce)) {
                // A valid cached translation is shown at once. Otherwise a request is sent, and
                // isTranslating stays true until a callback arrives.
                if (msgItem.isTranslateMsgValid()) {
                    msgItem.hasTranslated=true;
                    msgItem.isTranslatedByForce=true;
                    msgItem.hasTranslatedByForce=true;
                    msgItem.isOriginalLangByForce=false;
                    setTranslateMessageContent();
                } else {
                    msgItem.isTranslating=true;
                    TranslateHelper.translate(msgItem,new Translate.Listener() {
                        @Override
                        public void onTranslateComplete(TranslateEntry translateEntry,TranslateResult translateResult) {
                            msgItem.isTranslating=false;
                            msgItem.isOriginalLangByForce=false;
                            // On success the translated text is rendered on the UI thread. On
                            // error only isTranslating is cleared, and the current text stays.
                            setTranslateTextOnUIThread();
                        }

                        @Override
                        public void onTranslateError(TranslateEntry translateEntry) {
                            msgItem.isTranslating=false;
                        }
                    });
                }
            } else {
                setOriginalMessageContent();
            }
        }
    }
}
