/*
 * Displays and edits one group conversation's details: title and avatar, a member grid, a rename
 * row, a settings list and a quit button. The conversation id and type come from the launching
 * Intent or saved state. The group is then loaded through GroupManager.querySingleGroup and each
 * section is redrawn from the returned IGroupView, which is also kept for later member, rename and
 * quit calls. Group events from GroupManager's subject are filtered to this conversation and
 * either patch the name, re-query the group, or close the screen with a "flag_finish" result.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.adapter.ChatSettingAdapter;
import com.dalrolio.ecg.chatui.adapter.GroupMemberAdapter;
import com.dalrolio.ecg.chatui.helper.ChatUIHelper;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.FriendItem;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.annotation.Skinable;

@Skinable
public class GroupChatInfoActivity extends BaseActivity {

    private static final String TAG = "GroupChatInfoActivity";
    /**
     * Intent extra and saved-state key for the conversation id; showActivity, initData(Bundle) and
     * onSaveInstanceState all use it.
     */
    private static final String ID = "conversation_id";
    private static final String TYPE = "conversation_type";
    /**
     * Request code for the member picker, matched in onActivityResult before the picked uids are
     * read.
     */
    private static final int REQUEST_CODE_CHOICE_MEMBER = 10000;
    /**
     * Cap on grid cells used by updateMemberView; when adding is enabled, one of these cells goes
     * to the add-member tile.
     */
    private static final int MAX_MEMBER = 16;

    private AvatarView mAvatarView;
    private TextView mNameView;
    private LinearLayout mMemberContainer;
    private RecyclerView mMemberView;
    private TextView mAllMemberView;
    private GroupMemberAdapter mMemberAdapter;
    private GridLayoutManager mMemberManager;
    private LinearLayout mEditNameContainer;
    private TextView mEditNameTitleView;
    private TextView mEditNameView;
    private ImageView mEditNameButton;
    private LinearLayout mSettingContainer;
    private LinearLayoutManager mSettingManager;
    private RecyclerView mSettingView;
    private ChatSettingAdapter mSettingAdapter;
    private LinearLayout mQuitContainer;
    private TextView mQuitView;

    private String mConversationId;
    private int mConversationType;
    /**
     * Null until the first successful query, so every member, rename and quit action checks it
     * before calling into it.
     */
    private IGroupView<?> mGroupView;

    /**
     * Whether the grid is in kick mode; updateMemberView reads it so a rebuilt grid keeps the mode
     * the user last toggled.
     */
    private boolean isKickShow = false;

    /**
     * Returns true only when the event map has a non-empty "group_arg_id" equal to this screen's
     * conversation id, so events for other groups are ignored; a null or empty map returns false.
     */
    private boolean checkGroupMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return false;
        }
        String groupId = map.get("group_arg_id");
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        return groupId.equals(mConversationId);
    }

    private void initAvatarAndNameView() {
        mAvatarView = findViewById(R.id.ecg_chatui_avater_container);
        mNameView = findViewById(R.id.ecg_chatui_chat_group_name);
    }

    /**
     * Wires the rename row; the label and the edit icon both open the same rename dialog.
     */
    private void initEditNameView() {
        mEditNameContainer = findViewById(R.id.ecg_chatui_chat_group_name_container);
        mEditNameTitleView = findViewById(R.id.ecg_chatui_chat_eidt_name_title);
        mEditNameView = findViewById(R.id.ecg_chatui_chat_eidt_name_content);
        mEditNameButton = findViewById(R.id.ecg_chatui_chat_eidt_name_button);
        mEditNameTitleView.setText(LanguageManager.getLangKey("165222"));
        mEditNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenameGroupDialog();
            }
        });
        mEditNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenameGroupDialog();
            }
        });
    }

    private void initMemberRecyclerView() {
        mMemberContainer = findViewById(R.id.ecg_chatui_chat_group_member_container);
        mMemberView = findViewById(R.id.ecg_chatui_chat_group_member_list);
        // Four-column grid, so the 16-cell cap fills at most four rows.
        mMemberManager = new GridLayoutManager(this, 4);
        mMemberView.setLayoutManager(mMemberManager);
        mMemberAdapter = new GroupMemberAdapter();
        mMemberView.setAdapter(mMemberAdapter);
        mMemberView.setItemAnimator(new DefaultItemAnimator());
        mMemberAdapter.setOnKickClickListener(new GroupMemberAdapter.OnKickClickListener() {

            @Override
            public void onKickClick(String uid) {
                if (mGroupView != null && !TextUtils.isEmpty(uid)) {
                    List<String> uids = new ArrayList<>();
                    uids.add(uid);
                    mGroupView.kickMembers(uids);
                }
            }
        });
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick position:" + position);
                IFriendView itemView = (IFriendView) adapter.getItem(position);
                // The add tile opens the member picker, and the kick tile toggles kick mode. Other
                // taps are only logged.
                if (itemView != null && itemView instanceof BaseFriendItem.AddMemberItem) {
                    showMemberChoiceActivity();
                } else if (itemView != null && itemView instanceof BaseFriendItem.KickMemberItem) {
                    BaseFriendItem.KickMemberItem kickMemberItem = (BaseFriendItem.KickMemberItem)itemView;
                    // Toggles the tile first, then copies its new state into isKickShow and pushes
                    // it to every cell, so grid and field agree.
                    kickMemberItem.updateKickState();
                    isKickShow = kickMemberItem.isKickState();
                    updateRvKickState(isKickShow);
                } else {
                    Log.e(TAG, "onItemClick itemView or conversation is null!" );
                }
            }
        });
        mAllMemberView = findViewById(R.id.ecg_chatui_chat_group_member_expand);
        mAllMemberView.setText(LanguageManager.getLangKey("115672"));
        mAllMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick");
                // Opens the full member list, reached when the grid is truncated.
                GroupMemberActivity.showActivity(GroupChatInfoActivity.this, mConversationId, mConversationType);
            }
        });
    }

    private void initQuitView() {
        mQuitContainer = findViewById(R.id.ecg_chatuichat_group_quit_button_container);
        mQuitView = findViewById(R.id.ecg_chatuichat_group_quit_button);
        mQuitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitGroupDialog();
            }
        });
    }

    private void initSettingRecyclerView() {
        mSettingContainer = findViewById(R.id.ecg_chatui_chat_group_setting_container);
        mSettingView = findViewById(R.id.ecg_chatui_chat_group_setting_list);
        mSettingManager = new LinearLayoutManager(this);
        mSettingView.setLayoutManager(mSettingManager);
        mSettingAdapter = new ChatSettingAdapter();
        mSettingView.setAdapter(mSettingAdapter);
        mSettingView.setItemAnimator(new DefaultItemAnimator());
        // Setting rows only log their position on tap.
        mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick position:" + position);
            }
        });
    }

    /**
     * Reacts to a group event for this conversation only, choosing by "action_name". A rename
     * changes the name views directly; an invite re-queries the group. A quit, or a kick whose
     * "group_arg_members" ChatUIHelper.isCurrentUser accepts, returns RESULT_OK with "flag_finish"
     * and closes. A kick of anyone else re-queries. Unknown actions are ignored.
     */
    private void onHandleGroupAction(Map<String, String> data) {
        if (!checkGroupMap(data)) {
            return;
        }
        String groupId = data.get("group_arg_id");
        String action = data.get("action_name");
        Log.d(TAG, "onHandleGroupAction groupId:" + groupId + ", action:" + action);
        if ("group_rename".equals(action)) {
            String name = data.get("group_arg_name");
            updateRenameGroupView(name);
        } else if ("group_invite".equals(action)) {
            queryData();
        } else if ("group_quit".equals(action)) {
            Intent intent = new Intent();
            intent.putExtra("flag_finish", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("group_kick".equals(action)) {
            String members = data.get("group_arg_members");
            if (ChatUIHelper.isCurrentUser(members)) {
                Intent intent = new Intent();
                intent.putExtra("flag_finish", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                queryData();
            }
        }
    }

    /**
     * Forwards picked uids to the loaded group; if the group has not loaded yet the choice is
     * dropped.
     */
    private void onMemberChoiceResult(List<String> uids) {
        Log.d(TAG, "onMemberChoiceResult members:" + uids.size());
        if (mGroupView != null) {
            mGroupView.addMembers(uids);
        }
    }

    /**
     * Loads the group on an IO thread and redraws on the main thread. It needs mConversationId and
     * mConversationType, set in initData(Bundle). The subscription is added to mDisposable so the
     * activity can track it.
     */
    private void queryData() {
        Log.d(TAG, "queryData");
        GroupManager.getInstance().querySingleGroup(mConversationId, mConversationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<IGroupView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe");
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IGroupView groupView) {
                        // updateGroup ignores a null result or one without a group, leaving the
                        // old state on screen.
                        updateGroup(groupView);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void quitGroup() {
        Log.d(TAG, "quitGroup");
        if (mGroupView != null) {
            mGroupView.quiteGroup();
        }
    }

    /**
     * Only forwards the name; the views here change when a "group_rename" event comes back through
     * onHandleGroupAction.
     */
    private void renameGroup(String name) {
        Log.d(TAG, "renameGroup name:" + name);
        if (mGroupView != null) {
            mGroupView.renameGroup(name);
        }
    }

    /**
     * Starts this screen for a conversation unless the caller is null or finishing.
     * REORDER_TO_FRONT brings a running instance forward instead of stacking another. Any
     * exception is caught and logged, so callers never see a failure.
     */
    public static void showActivity(Activity activity, String id, int type) {
        try{
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent(activity, GroupChatInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(ID, id);
                intent.putExtra(TYPE, type);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
            }
        }catch (Exception e){
            Log.e(TAG, "showActivity", e);
        }
    }

    /**
     * Same as showActivity but started for a result under the caller's request code, so the caller
     * can receive the "flag_finish" result when the group is quit or the user is kicked.
     */
    public static void showActivityForResult(Activity activity, String id, int type, int code) {
        try{
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent(activity, GroupChatInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(ID, id);
                intent.putExtra(TYPE, type);
                activity.startActivityForResult(intent, code);
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
            }
        }catch (Exception e){
            Log.e(TAG, "showActivity", e);
        }
    }

    /**
     * Collects the non-empty friend ids of current members and passes them to the picker; with no
     * loaded group the list is empty.
     */
    private void showMemberChoiceActivity() {
        ArrayList<String> members = new ArrayList<>();
        if (mGroupView != null && mGroupView.getMembers() != null) {
            for (IFriendView iFriendView : mGroupView.getMembers()) {
                if (iFriendView != null && iFriendView.getFriend() != null) {
                    String friendId = iFriendView.getFriend().getFriendId();
                    if (!TextUtils.isEmpty(friendId)) {
                        members.add(friendId);
                    }
                }
            }
        }
        FriedChoiceActivity.showActivityForResult(this, REQUEST_CODE_CHOICE_MEMBER, members);
    }

    /**
     * Confirm quits through the loaded group; cancel only closes the dialog.
     */
    private void showQuitGroupDialog() {
        Log.d(TAG, "showQuitGroupDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LanguageManager.getLangKey("105350"));

        builder.setPositiveButton(LanguageManager.getLangKey("confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitGroup();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(LanguageManager.getLangKey("cancel_btn_label"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Passes the typed text as is, including an empty string, to renameGroup on confirm.
     */
    private void showRenameGroupDialog() {
        Log.d(TAG, "showRenameGroupDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LanguageManager.getLangKey("110001"));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton(LanguageManager.getLangKey("confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String m_Text = input.getText().toString();
                renameGroup(m_Text);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(LanguageManager.getLangKey("cancel_btn_label"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Stores the group only when it and its group model are non-null, then redraws every section
     * from it in turn.
     */
    private void updateGroup(IGroupView groupView) {
        if (groupView != null && groupView.getGroup() != null) {
            mGroupView = groupView;
            updateTitleView(groupView);
            updateMemberView(groupView);
            updateRenameGroupView(groupView);
            updateSettingView(groupView);
            updateQuitView(groupView);
        }
    }

    /**
     * Builds the grid from at most maxCount members, then adds the optional add and kick tiles,
     * then drops members whose accounts are destroyed. Example: with 20 members and adding
     * enabled, maxCount is 15, showAll is true, and the list gets 15 members plus the add tile.
     * With 10 members it is all 10 plus the add tile and no "all members" link.
     */
    private void updateMemberView(IGroupView groupView) {
        if (groupView.hasMember()) {
            mMemberContainer.setVisibility(View.VISIBLE);
            List<IFriendView> list = groupView.getMembers();
            // One cell is reserved for the add tile when adding is allowed, keeping members plus
            // that tile within MAX_MEMBER.
            int maxCount = groupView.addMemberEnable() ? MAX_MEMBER - 1 : MAX_MEMBER;
            // Measured before any filtering, so the "all members" link follows the raw member
            // count.
            boolean showAll = list.size() > maxCount;
            List<IFriendView> showList = new ArrayList<>(MAX_MEMBER);
            showList.addAll(list.subList(0, Math.min(list.size(), maxCount)));
            if (groupView.addMemberEnable()) {
                showList.add(new BaseFriendItem.AddMemberItem());
            }

            // The kick tile is added only when both the switch check and the group's kickEnable
            // allow it, and it starts in the current isKickShow state.
            if (SwitchManager.isDisable("ecg_chat_group_manager_kick_disable") && groupView.getGroup().kickEnable()) {
                BaseFriendItem.KickMemberItem item = new BaseFriendItem.KickMemberItem();
                item.kickState = this.isKickShow ? 1 : 0;
                showList.add(item);
            }

            // sync kick state and skip destroyed accounts
            List<IFriendView> listLatest = new ArrayList<>();
            // Items with a null friend skip both the state sync and the destroyed-account check
            // and are always kept. The kick-state sync runs only under the same switch condition
            // that adds the kick tile.
            for (IFriendView iFriendView : showList) {
                if (iFriendView != null && iFriendView.getFriend() != null) {
                    if (SwitchManager.isDisable("ecg_chat_group_manager_kick_disable")) {
                        if (iFriendView instanceof BaseFriendItem.AddMemberItem) {
                            BaseFriendItem.AddMemberItem addMemberItem = (BaseFriendItem.AddMemberItem)iFriendView;
                            addMemberItem.kickState = 0;
                        } else if (iFriendView instanceof FriendItem) {
                            FriendItem friendItem = (FriendItem)iFriendView;
                            friendItem.kickState = this.isKickShow ? 1 : 0;
                        } else if (iFriendView instanceof BaseFriendItem.KickMemberItem) {
                            BaseFriendItem.KickMemberItem kickItem = (BaseFriendItem.KickMemberItem)iFriendView;
                            kickItem.kickState = this.isKickShow ? 1 : 0;
                        }
                    }

                    // check account is destroy or not
                    UserInfo userInfo = UserManager.getInstance().getUser(iFriendView.getFriend().getFriendId());
                    // A user that UserManager doesn't know (null) is kept; only a known, destroyed
                    // account is skipped.
                    if (userInfo != null && userInfo.isAccountDestroy()) {
                        continue;
                    }
                }
                listLatest.add(iFriendView);
            }
            // Replaces the adapter data with the filtered list, so a destroyed member leaves a gap
            // that is not backfilled from the members past maxCount.
            mMemberAdapter.setNewData(listLatest);

            mAllMemberView.setVisibility(showAll ? View.VISIBLE : View.GONE);
        } else {
            mMemberContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the quit container with its label when the group allows quitting, otherwise hides the
     * button itself.
     */
    private void updateQuitView(IGroupView groupView) {
        if (groupView.quiteEnable()) {
            mQuitContainer.setVisibility(View.VISIBLE);
            mQuitView.setText(LanguageManager.getLangKey("105344"));
        } else {
            mQuitView.setVisibility(View.GONE);
        }
    }

    /**
     * Used on a full refresh: the rename row shows the group title only when the group allows
     * renaming.
     */
    private void updateRenameGroupView(IGroupView groupView) {
        if (groupView.renameEnable()) {
            mEditNameContainer.setVisibility(View.VISIBLE);
            mEditNameView.setText(groupView.getTitle());
        } else {
            mEditNameContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Used for a "group_rename" event: updates both the header and the rename row with the new
     * name and shows the row without checking renameEnable.
     */
    private void updateRenameGroupView(String name) {
        mNameView.setText(name);
        mEditNameContainer.setVisibility(View.VISIBLE);
        mEditNameView.setText(name);
    }

    /**
     * Changes kick state on the current adapter items in place instead of rebuilding. Add tiles
     * are always 0, while member and kick tiles follow the flag. A full notifyDataSetChanged then
     * redraws all cells.
     */
    private void updateRvKickState(boolean kickState) {
        List<IFriendView> listItem;
        if (mMemberAdapter != null) {
            listItem = mMemberAdapter.getData();
            for(IFriendView iFriendView : listItem) {
                if (iFriendView instanceof BaseFriendItem.AddMemberItem) {
                    BaseFriendItem.AddMemberItem addMemberItem = (BaseFriendItem.AddMemberItem)iFriendView;
                    addMemberItem.kickState = 0;
                } else if (iFriendView instanceof FriendItem) {
                    FriendItem friendItem = (FriendItem)iFriendView;
                    friendItem.kickState = kickState ? 1 : 0;
                } else if (iFriendView instanceof BaseFriendItem.KickMemberItem) {
                    BaseFriendItem.KickMemberItem kickItem = (BaseFriendItem.KickMemberItem)iFriendView;
                    kickItem.kickState = kickState ? 1 : 0;
                }
            }
            mMemberAdapter.notifyDataSetChanged();
        }
    }

    private void updateSettingView(IGroupView groupView) {
        if (groupView.hasSetting()) {
            mSettingContainer.setVisibility(View.VISIBLE);
            mSettingAdapter.setNewData(groupView.getSettings());
        } else {
            mSettingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header name, and the group view draws its own avatar into mAvatarView.
     */
    private void updateTitleView(IGroupView groupView) {
        mNameView.setText(groupView.getTitle());
        groupView.setAvatar(mAvatarView);
    }

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_group_chat_info);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132511"));
    }

    /**
     * Subscribes to group events before the first query, so changes during loading are not missed.
     * Events are delivered on the main thread and filtered in onHandleGroupAction.
     */
    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        mDisposable.add(GroupManager.getInstance().getGroupSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        onHandleGroupAction(map);
                    }
                }));
        queryData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the Intent, and a recreation reads the values saved in
        // onSaveInstanceState. A missing type defaults to 0.
        if (savedInstanceState == null) {
            mConversationId = getIntent().getStringExtra(ID);
            mConversationType = getIntent().getIntExtra(TYPE, 0);
        } else {
            mConversationId = savedInstanceState.getString(ID);
            mConversationType = savedInstanceState.getInt(TYPE);
        }
        // No conversation id means nothing can be loaded, so the screen finishes.
        if (TextUtils.isEmpty(mConversationId)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        initAvatarAndNameView();
        initMemberRecyclerView();
        initEditNameView();
        initSettingRecyclerView();
        initQuitView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful member-picker result is handled; its uids come from the "extra_result"
        // extra.
        if (requestCode == REQUEST_CODE_CHOICE_MEMBER && resultCode == RESULT_OK) {
            onMemberChoiceResult(data.getStringArrayListExtra("extra_result"));
        }
    }

    /**
     * Saves id and type under the same keys initData(Bundle) reads on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }
}
