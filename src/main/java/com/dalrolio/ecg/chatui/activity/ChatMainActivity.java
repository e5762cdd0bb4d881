/*
 * Runs the main chat screen, where a tab strip sits above a view pager whose pages are chat-tab
 * fragments keyed by integer conversation types. showActivity packs the wanted tab type and two
 * title flags into the launch intent. onCreate reads them back through initData, then builds the
 * action bar, views, pager and top notice in a fixed order, because later steps look up views and
 * read flags set by earlier ones. mCurrentTabConversationType holds the selected type; the page
 * and tab listeners keep it current and onSaveInstanceState stores it. onResume subscribes
 * mDisposable to group events and onPause disposes it, which also cancels any pending notice
 * queries, while isInPve limits navigation to the type-1 tab.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.LiveDataBus;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.ecg.chatui.adapter.ChatMainStatePagerAdapter;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceSystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountrySystemConversation;
import com.dalrolio.ecg.chatui.developer.DeveloperClick;
import com.dalrolio.ecg.chatui.fragment.ChatTabFragment;
import com.dalrolio.ecg.chatui.fragment.CustomFragment;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ChatListUIManager;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.manager.MessageManager;
import com.dalrolio.ecg.chatui.view.custom.CustomViewPager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BattleItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.WorldChpTeamItem;
import com.dalrolio.ecg.chatui.widget.Actionbar;
import com.dalrolio.ecg.chatui.widget.ChatTabLayout;
import com.dalrolio.ecg.chatui.widget.TopNoticeView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.aihelp.chatservice.ElvaChatServiceHelper;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import skin.support.annotation.Skinable;

@Skinable
public class ChatMainActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * These keys serve both the launch intent built in showActivity and the bundle written in
     * onSaveInstanceState, so initData reads either source the same way.
     */
    private static final String CURRENT_CONVERSATIONTYPE_TAB = "current_tab";
    private static final String BATTLE_ARGS = "battle_args";
    private static final String WORLD_CHP_TEAM_ARGS = "world_chp_team_args";
    private static final String TAG = "ChatMainActivity";
    /**
     * Passed to FriedChoiceActivity; onActivityResult handles a result only when it carries this
     * code back.
     */
    private static final int REQUEST_CODE_CHOICE_MEMBER = 10000;

    private Actionbar mActionbar;
    private ChatTabLayout mTabLayout;
    private CustomViewPager mViewPager;
    private ChatMainStatePagerAdapter mAdapter;
    /**
     * Holds a conversation type, not a pager position; getTab turns it into a position through the
     * adapter.
     */
    private int mCurrentTabConversationType;
    private TextView tabTitle;
    /**
     * Chooses whether the type-1 tab shows the battle title; set from the intent or saved state
     * and flipped by enterBattle.
     */
    private boolean mBattle;
    /**
     * Chooses the type-2 tab title; set from the intent or saved state and flipped by
     * enterWorldChpTeam.
     */
    private boolean mWorldChpTeam;
    /**
     * Rebuilt on each resume and disposed on pause; the notice queries add their subscriptions
     * here so a pause cancels them as well.
     */
    protected CompositeDisposable mDisposable;
    /**
     * Read once in onCreate from the "ChatLimitNotice" preferences; onResume shows the notice
     * dialog whenever it is true.
     */
    private boolean isNeedShowNotice;

    /**
     * Returns true only for a ChatMainActivity that exists and is not finishing; null or any other
     * activity gives false.
     */
    public static boolean checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity instanceof ChatMainActivity;
    }

    /**
     * The null check lets this run before the first initDisposable; after dispose, RxJava disposes
     * anything later added to the container, so a new one must be created before reuse.
     */
    private void clearDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void finish() {
        SDKLog.d(TAG, "finish");
        super.finish();
    }

    /**
     * Returns -1 while the adapter is not built yet; otherwise asks the adapter for the position.
     * Types 2 and 10 share one page, so a launch with type 10 selects the type-2 page.
     */
    private int getTab(int conversationType) {
        int tab = -1;
        if (mAdapter == null) {
            return tab;
        }
        if (conversationType == 2 || conversationType == 10) {
            conversationType = 2;
        }

        tab = mAdapter.getPositionByConversationType(conversationType);
        return tab;

    }

    /**
     * Sets the title, disables the add button and installs one listener that dispatches on the
     * clicked view's id to the matching handler; ids it does not match are ignored.
     */
    private void initActionbarView() {
        mActionbar = (Actionbar) findViewById(R.id.ecg_chatui_actionbar);

        mActionbar.setTitle(LanguageManager.getLangKey("164322"));

        mActionbar.setAddEnable(false);
        mActionbar.setOnDeveloperClick(new DeveloperClick());
        mActionbar.setOnClickListener(v -> {
            if (v.getId() == R.id.ecg_chatui_actionbar_back) {
                onBack();
            } else if (v.getId() == R.id.ecg_chatui_actionbar_add) {
                onAdd();
            } else if (v.getId() == R.id.ecg_chatui_actionbar_close) {
                onClose();
            } else if (v.getId() == R.id.ecg_chatui_actionbar_choice) {
                onChoice(mActionbar.isChoiceChecked());
            } else if (v.getId() == R.id.ecg_chatui_actionbar_country_notice) {
                onCountryNotice();
            } else if (v.getId() == R.id.ecg_chatui_actionbar_alliance_notice) {
                onAllianceNotice();
            }
        });
    }

    /**
     * Called from onResume; clearing first stops a second resume from stacking a duplicate
     * subscription. Events are delivered on the main thread because onHandleGroupAction may start
     * an activity.
     */
    private void initDisposable() {
        clearDisposable();
        mDisposable = new CompositeDisposable();

        mDisposable.add(GroupManager.getInstance().getGroupSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandleGroupAction)
        );
    }

    /**
     * The page set depends on switches. With battle chat on it holds 1002 and 1003, otherwise 1
     * and 2, plus 1001 when sect force is on. The last slot is always 1000 or the custom page 999,
     * so the pager gets three or four pages.
     */
    private void initFragments() {

        // The same expression appears in enterBattle; both must agree, or a toggle would show a
        // different title than the first build.
        String title = isInPve() ? LanguageManager.getLangKey("52630580") :
                mBattle ? BattleItem.getBattleTitle() : LanguageManager.getLangKey("105300");
        if (ChatServiceController.isBattleChatEnable()) {
            mAdapter.addFrag(ChatTabFragment.newInstance(1002), 1002, LanguageManager.getLangKey("360089"));
            mAdapter.addFrag(ChatTabFragment.newInstance(1003), 1003, LanguageManager.getLangKey("360088"));
        } else {
            mAdapter.addFrag(ChatTabFragment.newInstance(1), 1, title);
            mAdapter.addFrag(ChatTabFragment.newInstance(2), 2, mWorldChpTeam ? WorldChpTeamItem.getWorldChpTeamTitle() : LanguageManager.getLangKey("115000"));
        }
        if(ChatServiceController.isSectForceEnable() && !ChatServiceController.isBattleChatEnable()){
            mAdapter.addFrag(ChatTabFragment.newInstance(1001), 1001, LanguageManager.getLangKey("52248046"));
        }
        // Type 1000 needs the switch reported disabled and a non-empty saCampId; if either check
        // fails, the custom fragment takes the slot as type 999.
        if(SwitchManager.isDisable("android_sa_camp_channel_dont_show") && !TextUtils.isEmpty(ChatServiceController.saCampId)){
            mAdapter.addFrag(ChatTabFragment.newInstance(1000),1000,LanguageManager.getLangKey("80000275"));
        }else{
            mAdapter.addFrag(CustomFragment.newInstance(), 999, LanguageManager.getLangKey("176018"));
        }

        // Notifies once after all pages are added, so the pager and tabs pick up the full list
        // together.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Looked up at the end of initViewPager; showUnhandledRedPackageTip needs these fields to be
     * set first.
     */
    private void initRedPackageView() {
        mRedPackageContainer = findViewById(R.id.ecg_chatui_chat_new_red_packag_container);
        mRedPackageTipView = (ImageView) findViewById(R.id.ecg_chatui_chat_new_red_package);
    }

    /**
     * Hides the notice when the chat setting has it closed; otherwise the title comes from a
     * language key named by the setting, and a tap opens the FAQ entry the setting names.
     */
    private void initTWNoticeView() {
        ChatSetting chatSetting = ConfigManager.getInstance().getChatSetting();
        TopNoticeView noticeView = (TopNoticeView) findViewById(R.id.ecg_chatui_top_notice);
        if (!chatSetting.isTopNoticeOpen()) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setTitle(LanguageManager.getLangKey(chatSetting.getTopNoticeDialog()));
        noticeView.setOnClickListener(v ->
                ElvaChatServiceHelper.showFAQ(chatSetting.getTopNoticeFaq()));
    }

    /**
     * Must run before initViewPager, which hands mViewPager and mTabLayout to the adapter and
     * shows or hides tabTitle.
     */
    private void initView() {
        mTabLayout = (ChatTabLayout) findViewById(R.id.ecg_chatui_chat_tab_layout);
        mTabLayout.setPVE(isInPve());
        tabTitle = findViewById(R.id.ecg_chatui_activity_chat_tab_title);
        mViewPager = (CustomViewPager) findViewById(R.id.ecg_chatui_chat_view_pager);
        // This listener moves the tab indicator while pages are swiped; the next one keeps the
        // stored conversation type in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                SDKLog.d(TAG, "onPageSelected position:" + position);
                // Keeps the stored type current so that onSaveInstanceState restores the page the
                // user last chose.
                mCurrentTabConversationType = mAdapter.getConversationTypeByPosition(position);
                // In this mode the adapter is always told about the type-2 page, whatever position
                // was reported.
                if(ChatServiceController.isEatChickenBattle()){
                    mAdapter.onPageSelected(mAdapter.getPositionByConversationType(2));
                }else{
                    mAdapter.onPageSelected(position);
                }
            }
        });
        // Selecting a tab drives the pager; in PVE mode, taps on any tab other than type 1 leave
        // both the pager and the stored type unchanged.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isInPve()) {
                    if (tab.getPosition() != mAdapter.getPositionByConversationType(1)) {
                        // user in pve mode,only country chat available
                        return;
                    }
                }
                // Forces both the stored type and the pager to the type-2 page, so no other tab
                // can become current in this mode.
                if(ChatServiceController.isEatChickenBattle()){
                    mCurrentTabConversationType = 2;
                    mViewPager.setCurrentItem(mAdapter.getPositionByConversationType(2));
                }else{
                    mCurrentTabConversationType = mAdapter.getConversationTypeByPosition(tab.getPosition());
                    mViewPager.setCurrentItem(tab.getPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Runs from onCreate and again on each "sectForceRoomChanged" event, each time building a new
     * adapter and page set. The page to select is found from mCurrentTabConversationType, so a
     * rebuild keeps the same type selected when that type still has a page.
     */
    private void initViewPager() {
        mAdapter = new ChatMainStatePagerAdapter(getSupportFragmentManager(), this, mViewPager, mTabLayout);
        mViewPager.setAdapter(mAdapter);
        initFragments();
        // Computed after initFragments because the adapter has no type-to-position mapping before
        // the pages are added.
        int tab = getTab(mCurrentTabConversationType);
        if(ChatServiceController.isEatChickenBattle()){
            //当前模式为BR模式
            mViewPager.setCanScroll(false);
            mTabLayout.setVisibility(View.GONE);
            tabTitle.setVisibility(View.VISIBLE);
            tabTitle.setText(LanguageManager.getLangKey("52098410",""));
        }else {
            mViewPager.setCanScroll(true);
            mTabLayout.setVisibility(View.VISIBLE);
            tabTitle.setVisibility(View.GONE);
        }
        // Checked after the mode branch so that PVE disables swiping even when the branch above
        // enabled it.
        if (isInPve()) {
            mViewPager.setCanScroll(false);
        }
        updateTabTitle();
        // A limit equal to the tab count keeps every page alive. With four tabs the limit is four,
        // so switching tabs does not destroy and rebuild fragments.
        mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount());
        mViewPager.setCurrentItem(tab);

        if(isInPve()){
            // swallow mostly horizontal moves so the pager cannot be swiped
            mViewPager.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = motionEvent.getX() - downX;
                        float dy = motionEvent.getY() - downY;
                        if (Math.abs(dx) > Math.abs(dy)) {
                            return true;
                        }
                        break;
                }
                return false;
            });
        }

        // Marks the tab at the same position given to the pager, so the strip and the pager start
        // on the same page.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(tab);
        mTabLayout.setTabSelect(tabAt, true);
        initRedPackageView();
    }

    /**
     * Start point of the current gesture; only the PVE touch listener reads and writes these.
     */
    private float downX;
    private float downY;

    /**
     * Evaluated fresh on every call: the switch must be on and a current user must exist with
     * isPVE set; a missing user gives false.
     */
    public static boolean isInPve() {
        return SwitchManager.isEnable("android_pve_support") && UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().isPVE;
    }

    private void onAdd() {
        startGroupMemberChoice();
    }

    /**
     * Acts only on "group_create" events whose creator is the current user, opening ChatActivity
     * for the new group. A null or empty map, or a missing group id, is ignored. A type that is
     * not a number makes parseInt throw, which the catch logs.
     */
    private void onHandleGroupAction(Map<String, String> args) {
        try {
            if (args == null || args.isEmpty()) {
                return;
            }
            String groupId = args.get("group_arg_id");
            String action = args.get("action_name");
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            if ("group_create".equals(action)) {
                String creator = args.get("group_arg_creator");
                if (!GroupManager.getInstance().isCurrentCreator(creator)) {
                    return;
                }
                SDKLog.d(TAG, "onHandleGroupAction groupId:" + groupId + ", action:" + action + ", creator:" + creator);
                String type = args.get("group_arg_type");
                if (type == null || TextUtils.isEmpty(type)) {
                    SDKLog.d(TAG, "before showActivity ,check type result type is null/empty");
                    return;
                }
                ChatActivity.showActivity(this, groupId, Integer.parseInt(type));
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onHandleGroupAction", e);
        }
    }

    /**
     * Passes 1 as the second createGroup argument, where onGroupMemberChoice passes 3.
     */
    private void onMemberChoiceResult(List<String> members) {
        SDKLog.d(TAG, "onMemberChoiceResult members:" + members.size());
        GroupManager.getInstance().createGroup(members, 1);
    }

    /**
     * Derives both flags from the tab type. Example: chatTab 10 gives isBattle false and
     * isWorldChpTeam true, and getTab later maps 10 to the type-2 page; chatTab 8 gives isBattle
     * true.
     */
    public static void showActivity(Context context, int chatTab) {
        SDKLog.d(TAG, "showActivity conversationType:" + chatTab);
        boolean isBattle = chatTab == 8;
        boolean isWorldChpTeam = ConversationManager.getInstance().hasWorldChpTeamConversation() || chatTab == 10;
        showActivity(context, chatTab, isBattle, isWorldChpTeam);
    }

    /**
     * In PVE mode any requested tab is replaced by type 1. Only an Activity context can launch the
     * screen, together with the slide transition; any other context is only logged, and exceptions
     * are caught so callers never see them.
     */
    public static void showActivity(Context context, int chatTab, boolean isBattle, boolean isWorldChpTeam) {
        try {
            SDKLog.d(TAG, "showActivity chatTab:" + chatTab + ", battle:" + isBattle + ", worldChpTeam:" + isWorldChpTeam);

            if (isInPve()) {
                Log.d(TAG, "user is in pve mode,only Country available");
                chatTab = 1;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, ChatMainActivity.class);

                intent.putExtra(CURRENT_CONVERSATIONTYPE_TAB, chatTab);
                intent.putExtra(BATTLE_ARGS, isBattle);
                intent.putExtra(WORLD_CHP_TEAM_ARGS, isWorldChpTeam);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
            } else {
                SDKLog.d(TAG, "showActivity not support.");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "showActivity", e);
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way to close it. Leaving the box unchecked
     * only dismisses it.
     */
    private void showNoticeDialog() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.ecg_cahtui_law_notice_dialog, null);
        TextView textView = (TextView) contentView.findViewById(R.id.ecg_chatui_notice_dialog_content);
        textView.setText(R.string.chat_notice_follow_law);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.ecg_chatui_notice_dialog_not_show_checkbox);
        checkBox.setText(R.string.chat_notice_not_show_for_a_month);
        AlertDialog alertDialog = new AlertDialog.Builder(ChatMainActivity.this)
                .setCancelable(false)
                .setView(contentView)
                .setNegativeButton("OK", (dialog1, which) -> {
                    if (checkBox.isChecked()) {
                        // 30*24*60*60*1000 = 2,592,000,000 ms, which is more than the int maximum
                        // of 2,147,483,647. The 30L makes the whole product long, so the value
                        // does not wrap.
                        long nextTimeToshowNotice = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
                        getApplication().getSharedPreferences("ChatLimitNotice", MODE_PRIVATE).edit().putLong("nextTimeToshowNotice", nextTimeToshowNotice).apply();
                        // Writes the flag that onCreate reads into isNeedShowNotice, so later
                        // launches of the screen skip the dialog.
                        getApplication().getSharedPreferences("ChatLimitNotice", MODE_PRIVATE).edit().putBoolean("ifNeedShowNotice", false).apply();
                    }
                    dialog1.dismiss();
                }).create();
        alertDialog.show();
    }

    /**
     * Pushes the adapter's current title list to the tab strip; it must follow every adapter title
     * change for the strip to show it.
     */
    private void updateTabTitle() {
        mTabLayout.setTitle(mAdapter.getTitles());
    }

    /**
     * Each call flips mBattle and re-derives the type-1 title with the same rule as initFragments.
     * In PVE mode the title stays on the PVE key either way.
     */
    public void enterBattle() {
        mBattle = !mBattle;
        String title = isInPve() ? LanguageManager.getLangKey("52630580") :
                mBattle ? BattleItem.getBattleTitle() : LanguageManager.getLangKey("105300");
        if (mAdapter != null) {
            mAdapter.updateTitle(1, title);
        }
        updateTabTitle();
    }

    public void enterWorldChpTeam() {
        // Each call flips the world chp team flag that isWorldChpTeamEnter() reads.
        mWorldChpTeam = !mWorldChpTeam;
        // Updates the type-2 tab title with the same rule initFragments uses, then refreshes the
        // strip.
        if (mAdapter != null) {
            mAdapter.updateTitle(2, mWorldChpTeam ? WorldChpTeamItem.getWorldChpTeamTitle() : LanguageManager.getLangKey("115000"));
        }
        updateTabTitle();
    }

    /**
     * A fresh start reads the intent extras and a recreation reads the saved bundle, with 0 and
     * false as defaults. The result is copied into ChatServiceController.isInWorldChpTeam. Must
     * run before initViewPager, since initFragments and getTab read these fields.
     */
    protected void initData(Bundle savedState) {
        if (savedState == null) {
            mCurrentTabConversationType = getIntent().getIntExtra(CURRENT_CONVERSATIONTYPE_TAB, 0);
            mBattle = getIntent().getBooleanExtra(BATTLE_ARGS, false);
            mWorldChpTeam = getIntent().getBooleanExtra(WORLD_CHP_TEAM_ARGS, false);
        } else {
            mCurrentTabConversationType = savedState.getInt(CURRENT_CONVERSATIONTYPE_TAB, 0);
            mBattle = savedState.getBoolean(BATTLE_ARGS, false);
            mWorldChpTeam = savedState.getBoolean(WORLD_CHP_TEAM_ARGS, false);
        }
        ChatServiceController.isInWorldChpTeam = mWorldChpTeam;
    }

    public boolean isBattleEnter() {
        return mBattle;
    }

    /**
     * Asks the adapter about the page currently shown; returns false before the pager is built.
     */
    public boolean isSoftKeyBoardShow() {
        if (mAdapter != null) {
            return mAdapter.isSoftKeyBoardShow(mViewPager.getCurrentItem());
        }
        return false;
    }

    public boolean isWorldChpTeamEnter() {
        return mWorldChpTeam;
    }

    /**
     * Only a member-choice result returned with RESULT_OK reaches group creation; other codes fall
     * through to the base class alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOICE_MEMBER && resultCode == RESULT_OK) {
            onMemberChoiceResult(data.getStringArrayListExtra("extra_result"));
        }
    }

    /**
     * Queries on the io scheduler and handles the result on the main thread, opening ChatActivity
     * once for each AllianceSystemConversation in the list. The subscription joins mDisposable so
     * a pause cancels it, and errors are dropped.
     */
    protected void onAllianceNotice() {
        ChatMainActivity activity = this;
        ConversationManager.getInstance().querySingleCustomConversationList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<IConversationListView>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(IConversationListView iConversationListView) {
                List<IConversationView> conversionList = iConversationListView.getConversions();
                for (IConversationView conversationView : conversionList) {
                    if (conversationView.getConversation() instanceof AllianceSystemConversation) {
                        ChatActivity.showActivity(activity, conversationView.getConversation());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Clears ChatListUIManager before the base back handling; onBackPressed routes here, so the
     * system back key and the action bar button behave the same.
     */
    @Override
    protected void onBack() {
        ChatListUIManager.getInstance().clearAll();
        super.onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Forwards the choice state to the fragment on the current page only; it is skipped while the
     * adapter or pager is missing.
     */
    @Override
    protected void onChoice(boolean isChecked) {
        super.onChoice(isChecked);
        SDKLog.d(TAG, "onChoice:" + isChecked);
        if (mAdapter != null && mViewPager != null) {
            mAdapter.onChoice(mViewPager.getCurrentItem(), isChecked);
        }

    }

    /**
     * Clears ChatListUIManager before the base close handling, as onBack does.
     */
    @Override
    protected void onClose() {
        ChatListUIManager.getInstance().clearAll();
        super.onClose();
    }

    /**
     * In PVE mode only a notice dialog appears, which OK cancels. Otherwise it runs the same query
     * as onAllianceNotice but opens each CountrySystemConversation.
     */
    protected void onCountryNotice() {
        if (isInPve()) {
            MessageManager.showChatNotice(this, com.dalrolio.chatservice.model.LanguageManager.getLangByKey("52630435"), new MessageManager.OnMessageDialogClickListener() {
                @Override
                public void onDialogShowed(DialogInterface dialog) {

                }

                @Override
                public void onOkClick(Dialog dialog) {
                    dialog.cancel();

                }

                @Override
                public void onDialogDismiss(DialogInterface dialog) {

                }

                @Override
                public void onCancelClick(Dialog dialog) {

                }
            });
            return;
        }
        ChatMainActivity activity = this;
        ConversationManager.getInstance().querySingleCustomConversationList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<IConversationListView>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(IConversationListView iConversationListView) {
                List<IConversationView> conversionList = iConversationListView.getConversions();
                for (IConversationView conversationView : conversionList) {
                    if (conversationView.getConversation() instanceof CountrySystemConversation) {
                        ChatActivity.showActivity(activity, conversationView.getConversation());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The order matters: setContentView comes first so the findViewById calls succeed, initData
     * runs before the view setup because that setup reads its flags, and initView runs before
     * initViewPager. The LiveDataBus observer is bound to this activity's lifecycle and rebuilds
     * the pager on each room change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ecg_chatui_activity_chat_main);
        initData(savedInstanceState);
        initActionbarView();
        initView();
        initViewPager();
        initTWNoticeView();
        MaskWordManager.showDialog(this);

        isNeedShowNotice = getApplication().getSharedPreferences("ChatLimitNotice", MODE_PRIVATE).getBoolean("ifNeedShowNotice", false);

        LiveDataBus.get()
                .with("sectForceRoomChanged", String.class)
                .observe(this, data -> initViewPager());
    }

    /**
     * Public entry point that creates a group with 3 as the second argument; any exception,
     * including one from a null list, is logged rather than thrown.
     */
    public void onGroupMemberChoice(List<String> members) {
        try {
            SDKLog.d(TAG, "onGroupMemberChoice members:" + members.size());
            GroupManager.getInstance().createGroup(members, 3);
        } catch (Exception e) {
            SDKLog.e(TAG, "onGroupMemberChoice err:", e);
        }
    }

    /**
     * Pairs with onResume: it marks translation as out of chat and drops the subscriptions, so
     * group events arriving while paused open nothing.
     */
    @Override
    protected void onPause() {
        SDKLog.d(TAG, "onPause");
        super.onPause();
        TranslateHelper.setInChat(false);
        clearDisposable();
    }

    /**
     * Request codes 10001 and 10002 each pick a rationale text, and any other code leaves it
     * empty. The settings dialog appears only when EasyPermissions reports that a denied
     * permission can no longer be requested.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SDKLog.d(TAG, "onPermissionsDenied requestCode: " + requestCode + ", perms:" + Arrays.toString(perms.toArray()));
        String rationale = "";
        if (requestCode == 10001) {
            rationale = LanguageManager.getLangKey("670599");
        } else if (requestCode == 10002) {
            rationale = LanguageManager.getLangKey("132497");
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(LanguageManager.getLangKey("52034876"))
                    .setRationale(rationale)
                    .setPositiveButton(LanguageManager.getLangKey("132186"))
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        SDKLog.d(TAG, "onPermissionsGranted requestCode: " + requestCode + ", perms:" + Arrays.toString(perms.toArray()));
    }

    /**
     * Handing the result to EasyPermissions is what triggers the onPermissionsGranted and
     * onPermissionsDenied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKLog.d(TAG, "onRequestPermissionsResult requestCode: " + requestCode + ", \npermissions: " + Arrays.toString(permissions)
                + ", \ngrantResults: " + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Marks translation as in chat, subscribes to group events again, and shows the notice dialog
     * on every resume while the flag read in onCreate is true.
     */
    @Override
    protected void onResume() {
        SDKLog.d(TAG, "onResume");
        super.onResume();
        TranslateHelper.setInChat(true);
        initDisposable();
        if (isNeedShowNotice) {
            showNoticeDialog();
        }
    }

    /**
     * Stores the three values that initData reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_CONVERSATIONTYPE_TAB, mCurrentTabConversationType);
        outState.putBoolean(BATTLE_ARGS, mBattle);
        outState.putBoolean(WORLD_CHP_TEAM_ARGS, mWorldChpTeam);
    }

    /**
     * These setters ignore calls made before initActionbarView has found the action bar.
     */
    public void setAllianceNoticeEnable(boolean enable) {
        if (mActionbar != null) {
            mActionbar.setAllianceNoticeEnable(enable);
        }
    }

    public void setCountryNoticeEnable(boolean enable) {
        if (mActionbar != null) {
            mActionbar.setCountryNoticeEnable(enable);
        }
    }

    /**
     * Toggles the action bar's choice button, the one whose click goes to onChoice.
     */
    public void setCreateGroupEnable(boolean enable) {
        if (mActionbar != null) {
            mActionbar.setChoiceEnable(enable);
        }
    }

    /**
     * Chooses the maximum tip value for the tab's conversation type from the chat setting. An
     * unknown type gets -1, and a missing setting leaves 0. Example: tab 2 uses getAllianceTabTip,
     * and 1002 and 1003 use the current battleType. PVE mode ignores tips entirely.
     */
    public void setTabTip(int tab, int tip) {
        SDKLog.d(TAG, "setTabTip tab:" + tab + ", count:" + tip);
        if (isInPve()) {
            Log.d(TAG, "user in pve mode,regardless of tab tip");
            return;
        }
        int maxTip = 0;
        if (tab == 1) {
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getCountryTabTip();
            }
        } else if (tab == 2) {
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getAllianceTabTip();
            }
        } else if (tab == 1000) {
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getSaCampTip();
            }
        } else if (tab == 1001) {
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getSectForceTip();
            }
        } else if(tab == 1002){
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getBattleChatTipByBattleType(ChatServiceController.battleType);
            }
        }else  if(tab  == 1003){
            if (ConfigManager.getInstance().getChatSetting() != null) {
                maxTip = ConfigManager.getInstance().getChatSetting().getBattleCampChatTipByBattleType(ChatServiceController.battleType);
            }
        } else {
            maxTip = -1;
        }
        if (mAdapter != null) {
            mAdapter.updateTabLayout(tab, maxTip, tip);
        }
    }

    /**
     * Both fields stay null until initViewPager calls initRedPackageView.
     */
    private View mRedPackageContainer;
    private ImageView mRedPackageTipView;

    /**
     * Shows or hides the container and sets its click listener, then starts or stops the image
     * only if its drawable is an AnimationDrawable. A call made before the views are found throws,
     * and the catch logs it.
     */
    public void showUnhandledRedPackageTip(boolean isVisible, View.OnClickListener listener) {
        SDKLog.d(TAG, "showUnhandledRedPackageTip visibility:" + isVisible);
        try {
            mRedPackageContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mRedPackageContainer.setOnClickListener(listener);
            Drawable drawable = mRedPackageTipView.getDrawable();
            if (isVisible) {
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }

        } catch (Exception e) {
            SDKLog.e(TAG, "showUnhandledRedPackageTip err:", e);
        }
    }

    /**
     * The chosen members come back through onActivityResult and go to onMemberChoiceResult, which
     * creates the group.
     */
    public void startGroupMemberChoice() {
        FriedChoiceActivity.showActivityForResult(this, REQUEST_CODE_CHOICE_MEMBER);
    }
}
