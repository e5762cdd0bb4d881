/*
 * A skinnable panel that lets the user pick emojis by group. After inflation, onFinishInflate
 * finds the pager, indicator, tab strip and subscribe button, then calls handleEmojiEvent.
 * handleEmojiEvent fills the ViewPager from EmojiManager through EmojiPagerAdapter and builds one
 * image tab per group: the recent tab first when supported, then the groups from getEmojis, then
 * the groups from getUnSubedEmojis. A tab click either moves the pager or opens the subscription
 * screen. Page changes update the indicator and move the selected state between tabs through the
 * shared emojiTabs and emojiTabLastSelectedIndex. Emoji clicks from the pages are passed on to the
 * listener set by setOnEmojiClickListener.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.util.downzip.DownLoadEntity;
import com.dalrolio.chatservice.view.emoj.EmojGroupEntity;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiSubscribeListener;

import java.util.Map;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

public class EmojiPanel extends SkinCompatLinearLayout implements ViewPager.OnPageChangeListener, OnEmojiClickListener, OnEmojiLongClickListener {

    private ViewPager               emojiViewPager;

    private OnEmojiClickListener     onEmojiClickListener;

    private OnEmojiLongClickListener onEmojiLongClickListener;

    private OnEmojiSubscribeListener onEmojiSubscribeListener;

    private EmojiManager emojiManager;

    private PagerAdapter emojiPagerAdapter;

    private EmojiViewPagerIndicator emojiIndicatorView;

    private LinearLayout emojiTabLayout;

    /**
     * Tab buttons indexed like tab positions: recent at 0 when supported, then getEmojis groups,
     * then getUnSubedEmojis groups; recreated on every handleEmojiEvent.
     */
    private ImageButton[] emojiTabs;

    /**
     * A value of -1 means no tab has been marked yet; onPageSelected range-checks it before
     * clearing the old tab.
     */
    private int emojiTabLastSelectedIndex = -1;

    private ImageView emojiSubscribeView;

    public EmojiPanel(final Context context) {
        this(context, null);
    }

    public EmojiPanel(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views stay null until onFinishInflate, so the panel must be inflated from a layout
     * holding the looked-up ids.
     */
    public EmojiPanel(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A position outside emojiTabs is ignored, so no listener is attached for it.
     */
    private void handleOnClicks(final ViewPager emojisPager, final int position, boolean isSubed) {
        if (position < emojiTabs.length) {
            emojiTabs[position].setOnClickListener(new EmojiTabsClickListener(emojisPager, position, isSubed));
        }
    }

    /**
     * Static, so it holds no panel reference; isSubed is fixed when the listener is created, so a
     * tab's behaviour changes only when handleEmojiEvent rebuilds it.
     */
    static class EmojiTabsClickListener implements OnClickListener {
        private final ViewPager emojisPager;
        private final int       position;
        private boolean isSubed;

        EmojiTabsClickListener(final ViewPager emojisPager, int position, boolean isSubed) {
            this.emojisPager = emojisPager;
            this.position = position;
            this.isSubed = isSubed;
        }

        @Override
        public void onClick(final View v){
            if(isSubed) {
                emojisPager.setCurrentItem(position);
            }else {
                GameAction.showEmojSubscribActivity();
            }
        }
    }


    /**
     * Icon choice: a non-zero resource id wins; otherwise, when a url exists, Glide loads the
     * group's tab CDN path if EmojSubscribeManager knows the group, else the emoji's own url; with
     * neither, the button keeps no image.
     */
    private ImageButton inflateButton(Context context, Emoji emoji, final ViewGroup tabLayout) {
        final ImageButton tabButton = (ImageButton) LayoutInflater.from(context).inflate(R.layout.ecg_chatui_emoji_tab_image_button, tabLayout, false);
        if (emoji.getResId() != 0) {
            tabButton.setImageResource(emoji.getResId());
        } else if (!TextUtils.isEmpty(emoji.getUrl())) {
            EmojGroupEntity emojGroupEntity = EmojSubscribeManager.getInstance().getEmojGroupEntity(emoji.getId());
            if (emojGroupEntity != null) {
                String imagePath = EmojSubscribeManager.getEmojTabCDNPath(emojGroupEntity.getGroupId());
                // With this switch on, the CDN path also uses the group's image url prefix and
                // replaces the path computed above.
                if (SwitchManager.isEnable("ecg_chat_emoji_subscibe_opt")) {
                    imagePath = EmojSubscribeManager.getEmojTabCDNPath(emojGroupEntity.getGroupId(), emojGroupEntity.getImageUrlPrefix());
                }
                Glide.with(context).load(imagePath).into(tabButton);
            } else {
                Glide.with(context).load(emoji.getUrl()).into(tabButton);
            }
        }

        // CHAT tabs get twice the base padding (a base of 4px becomes 8px on every side); other
        // tabs keep the base.
        int padding = (int) SkinCompatResources.getDimension(context, com.dalrolio.ecg.chatui.skin.R.dimen.ecg_chatui_chat_emoji_tab_padding);
        if (emoji.getType() == Emoji.Type.CHAT) {
            padding = (padding << 1);
            tabButton.setPadding(padding, padding, padding, padding);
        }else {
            tabButton.setPadding(padding, padding, padding, padding);
            if(emoji instanceof GameEmojiGroup) {
                if(!((GameEmojiGroup)emoji).isSubed()) {//没有订阅灰化处理
                    // Saturation 0 renders the icon grayscale.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    tabButton.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                }
            }
        }
        tabButton.setContentDescription(emoji.getName());
        tabLayout.addView(tabButton);
        return tabButton;
    }

    /**
     * Rebuilds tabs and pages from the current EmojiManager state, clearing the tab strip and
     * pager views first.
     */
    public void handleEmojiEvent(){
        emojiManager = EmojiManager.getInstance();
        emojiTabLayout.removeAllViews();
        emojiViewPager.removeAllViews();

        // The subscribe button always opens the subscription screen, then tells the optional
        // subscribe listener.
        emojiSubscribeView.setOnClickListener((click)-> {
            GameAction.showEmojSubscribActivity();
            if (onEmojiSubscribeListener != null) {
                onEmojiSubscribeListener.onEmojiSubscribe();
            }
        });
        emojiViewPager.addOnPageChangeListener(this);

        emojiPagerAdapter = new EmojiPagerAdapter(this, this, emojiManager);
        emojiViewPager.setAdapter((EmojiPagerAdapter)emojiPagerAdapter);
        // The adapter's page count sets the indicator dots and the first part of emojiTabs'
        // length.
        final int numPages = emojiPagerAdapter.getCount();

        emojiIndicatorView.init(numPages);
        emojiIndicatorView.selectTo(emojiViewPager.getCurrentItem());

        // Example: with 4 pages and 2 unsubscribed groups, the array has 6 slots; with recent
        // supported, recent is 0, three groups take 1–3 and the unsubscribed groups take 4–5.
        emojiTabs = new ImageButton[numPages + emojiManager.getUnSubedEmojis().size()];

        // The recent tab is always clickable, and every later index shifts by one.
        if (emojiManager.isSupportRecentEmoji()) {
            emojiTabs[0] = inflateButton(getContext(), emojiManager.getRecentEmoji(), emojiTabLayout);
            handleOnClicks(emojiViewPager, 0, true);
        }

        Map<String, EmojGroupEntity> map = EmojSubscribeManager.getInstance().getSubableEmojMap();
        for (int i = 0; i < emojiManager.getEmojis().size(); i++) {
            final Emoji category = emojiManager.getEmojis().get(i);
            // The offset keeps the tab index equal to the group's pager position when the recent
            // page exists.
            emojiTabs[i + ((emojiManager.isSupportRecentEmoji()) ? 1 : 0)] = inflateButton(getContext(), category, emojiTabLayout);
            boolean isSubed = true;
            // Only GameEmojiGroup carries a subscription flag; other groups stay clickable.
            if (category instanceof GameEmojiGroup) {//如果当前是游戏分组，记录下是否已经订阅
                isSubed = ((GameEmojiGroup) category).isSubed();
            }
            if (map != null && map.containsKey(category.getId())) {
                // Subscribable groups are clickable unless their download is still unfinished
                isSubed = true;
                EmojGroupEntity entity = map.get(category.getId());
                // If a download entity exists, only FINISHED leaves the tab clickable; if there is
                // none, the tab stays clickable.
                if (entity != null && entity.getDownLoadEntity() != null) {
                    isSubed = entity.getDownLoadEntity().getStatus() == DownLoadEntity.Status.FINISHED;
                }

            }
            handleOnClicks(emojiViewPager, i + ((emojiManager.isSupportRecentEmoji()) ? 1 : 0), isSubed);
        }

        //未订阅的加在后面
        for (int i = 0; i < emojiManager.getUnSubedEmojis().size(); i++) {
            final Emoji category = emojiManager.getUnSubedEmojis().get(i);
            // These tabs follow recent and all getEmojis tabs (with recent and 3 groups, the first
            // lands at 4), and a click always opens the subscription screen.
            emojiTabs[i + ((emojiManager.isSupportRecentEmoji()) ? 1 : 0) + emojiManager.getEmojis().size()] = inflateButton(getContext(), category, emojiTabLayout);
            handleOnClicks(emojiViewPager, i + ((emojiManager.isSupportRecentEmoji()) ? 1 : 0) + emojiManager.getEmojis().size(), false);
        }

        // Seeds the last-selected index from the pager so onPageSelected can unselect this tab
        // later.
        emojiTabLastSelectedIndex = emojiViewPager.getCurrentItem();
        if (emojiTabs.length > emojiTabLastSelectedIndex) {
            emojiTabs[emojiTabLastSelectedIndex].setSelected(true);
        }
    }

    @Override
    public void onEmojiClick(final ImageView imageView, final Emoji emoji) {
        // Clicks from the pages are forwarded only when an outside listener is set; otherwise they
        // are dropped.
        if(onEmojiClickListener != null){
            onEmojiClickListener.onEmojiClick(imageView, emoji);
        }
    }

    @Override
    public void onEmojiLongClick(final ImageView imageView, final Emoji emoji) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emojiViewPager = (ViewPager)findViewById(R.id.ecg_chatui_emoji_panel_pager_view);
        emojiIndicatorView = (EmojiViewPagerIndicator) findViewById(R.id.ecg_chatui_emoji_panel_indicator_view);
        emojiTabLayout = (LinearLayout)findViewById(R.id.ecg_chatui_emoji_tab_layout);
        emojiSubscribeView = findViewById(R.id.ecg_chatui_emoji_panel_subscrib_btn);
        // The subscribe button shows only when EmojiManager reports subscription enabled.
        emojiSubscribeView.setVisibility(EmojiManager.getInstance().isSubscribeEnable() ? VISIBLE : GONE);
        // Runs right after the lookups above, which handleEmojiEvent depends on.
        handleEmojiEvent();
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // The indicator updates on every selection, even when the tab index is unchanged.
        emojiIndicatorView.selectTo(position);
        if (emojiTabLastSelectedIndex != position) {
            // Selecting the recent page again asks the adapter to refresh its recent list.
            if (position == 0 && emojiManager.isSupportRecentEmoji()) {
                ((EmojiPagerAdapter) emojiPagerAdapter).invalidateRecentEmojis();
            }
            // The range check covers the initial -1 and an index from a rebuild that produced
            // fewer tabs.
            if (emojiTabLastSelectedIndex >= 0 && emojiTabLastSelectedIndex < emojiTabs.length) {
                emojiTabs[emojiTabLastSelectedIndex].setSelected(false);
            }
            emojiTabs[position].setSelected(true);
            emojiTabLastSelectedIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    public void setOnEmojiClickListener(final OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    public void setOnEmojiLongClickListener(final OnEmojiLongClickListener onEmojiLongClickListener) {
        this.onEmojiLongClickListener = onEmojiLongClickListener;
    }

    public void setOnSubscribeListener(final OnEmojiSubscribeListener onEmojiSubscribeListener) {
        this.onEmojiSubscribeListener = onEmojiSubscribeListener;
    }
}
