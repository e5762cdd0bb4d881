package com.dalrolio.ecg.chatui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.NewFriendItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.ShieldFriendItem;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Friend list, optionally with a check box per row. Choices are kept per friend id, so they
 * survive filtering and list replacement. Friends in the stable map are always shown checked and
 * cannot be toggled.
 */
public class FriendAdapter extends BaseQuickAdapter<IFriendView, BaseViewHolder> implements Filterable{

    private static final String TAG = "FriendAdapter";
    /**
     * Pre-selected, locked friend ids; only the keys are read.
     */
    private final Map<String, String> mStableMap;
    /**
     * Maps friend id to chosen. Deselected ids stay as false entries. Values are only put from a
     * primitive boolean, so the unboxing in isChoice never meets null.
     */
    private final Map<String, Boolean> mChoiceMap;
    private boolean mChoiceMode;
    private Filter mFilter;
    private List<IFriendView> mOriginValue = null;


    /**
     * No stable map and no choice mode: a plain list.
     */
    public FriendAdapter() {
        this(null, false);
    }

    /**
     * Passing a stable map always turns choice mode on.
     */
    public FriendAdapter(Map<String, String> stableList) {
        this(stableList, true);
    }

    public FriendAdapter(Map<String, String> stableList, boolean choiceMode) {
        super(R.layout.ecg_chatui_friend_item);
        this.mStableMap = stableList;
        this.mChoiceMap = new HashMap<>();
        this.mChoiceMode = choiceMode;
    }

    private boolean checkFriend(IFriendView item){
        boolean check = false;
        // Rows without a friend or a friend id never take part in choice, stable or toggle logic.
        if (item == null || item.getFriend() == null){
            return check;
        }

        if (TextUtils.isEmpty(item.getFriend().getFriendId())){
            return check;
        }
        check = true;
        return check;
    }

    private boolean isChoice(IFriendView item){
        if (!checkFriend(item)){
            return false;
        }

        if (mChoiceMap == null){
            return false;
        }

        String friendId = item.getFriend().getFriendId();
        if (mChoiceMap.containsKey(friendId)){
            return mChoiceMap.get(friendId);
        }
        return false;
    }

    private void setChoice(IFriendView item, boolean choice){
        if (!checkFriend(item)){
            return;
        }

        Log.d(TAG, "choiceItem friendId:" + item.getFriend().getFriendId() + ", choice:" + choice);
        mChoiceMap.put(item.getFriend().getFriendId(), choice);
    }

    private boolean isStable(IFriendView item){
        if (!checkFriend(item)){
            return false;
        }

        if (mStableMap == null){
            return false;
        }

        String friendId = item.getFriend().getFriendId();
        return mStableMap.containsKey(friendId);
    }

    public void choiceItem(int position){
        Log.d(TAG, "choiceItem position:" + position);
        IFriendView item = getItem(position);
        // Ignored outside choice mode, for a null item, for an item without a friend id, and for a
        // stable friend.
        if (!isChoiceMode() || !checkFriend(item) || isStable(item)){
            return;
        }
        setChoice(item, !isChoice(item));
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IFriendView item) {
        if (item == null){
            return;
        }
        setContentView(helper, item);
        setButtonView(helper, item);
        setChoiceView(helper, item);
        setDividerView(helper, item);

    }

    private void setContentView(BaseViewHolder helper, final IFriendView item) {
        helper.setText(R.id.ecg_chatui_friends_item_title, item.getTitle());
        helper.setText(R.id.ecg_chatui_friends_item_content, item.getContent());
        helper.setGone(R.id.ecg_chatui_friends_item_content, item.hasContent());
        item.setAvatar(((AvatarView)helper.getView(R.id.ecg_chatui_avater_container)));
    }

    private void setButtonView(BaseViewHolder helper, final IFriendView item) {
        if (item.hasButton()){
            helper.setText(R.id.ecg_chatui_friends_item_button, item.getButtonName());
            helper.setBackgroundRes(R.id.ecg_chatui_friends_item_button, item.getButtonBackground());
            helper.setOnClickListener(R.id.ecg_chatui_friends_item_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(item);
                }
            });
            helper.setGone(R.id.ecg_chatui_friends_item_button, true);
        }else{
            helper.setGone(R.id.ecg_chatui_friends_item_button, false);
        }
    }

    private void onButtonClick(IFriendView item){
        if (item == null){
            return;
        }
        if (item instanceof ShieldFriendItem){
            if (((ShieldFriendItem) item).isShield()){
                ((ShieldFriendItem) item).unShieldFriend();
            }else {
                ((ShieldFriendItem) item).shieldFriend();
            }
        }else if (item instanceof NewFriendItem){
            if (((NewFriendItem) item).isAccept()){
                ((NewFriendItem) item).refuseFriend();
            }else {
                ((NewFriendItem) item).acceptFriend();
            }
        }
    }

    private void setChoiceView(BaseViewHolder helper, final IFriendView item) {
        if (isChoiceMode()){
            // Stable friends display as checked regardless of the choice map.
            boolean choice = isStable(item) ? true : isChoice(item);
            helper.setChecked(R.id.ecg_chatui_friends_item_choice, choice);
            helper.setGone(R.id.ecg_chatui_friends_item_choice_container, true);
        }else{
            helper.setGone(R.id.ecg_chatui_friends_item_choice_container, false);
        }
    }

    private void setDividerView(BaseViewHolder helper, final IFriendView item) {
        helper.setGone(R.id.ecg_chatui_friends_item_divider, item.dividerEnable());
    }

    @Override
    public void setNewData(List<IFriendView> data) {
        // Keeps a separate copy of the full list as the filter's source; replaceData later changes
        // only the rows shown.
        setOriginValue(data);
        super.setNewData(data);
    }

    private void setOriginValue(List<IFriendView> data){
        // Outside choice mode no copy is kept, so the source list stays null.
        if (!isChoiceMode()){
            return;
        }

        if (mOriginValue != null){
            mOriginValue.clear();
        }
        if (data == null){
            mOriginValue = null;
        }else{
            mOriginValue = new ArrayList<>(data);
        }
    }

    public boolean isChoiceMode(){
        return mChoiceMode;
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null){
            mFilter = new FriendNameFilter();
        }
        return mFilter;
    }

    /**
     * Returns the ids chosen as true, in no defined order. Stable ids are never included, because
     * choiceItem never records them.
     */
    public ArrayList<String> getChoiceList() {
        ArrayList<String> friendIdList = new ArrayList<>();
        if (mChoiceMap == null || mChoiceMap.isEmpty()){
            return friendIdList;
        }

        Iterator<Map.Entry<String, Boolean>> iterator = mChoiceMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Boolean> entry = iterator.next();
            if (entry.getValue() != null && entry.getValue()){
                friendIdList.add(entry.getKey());
            }
        }
        return friendIdList;
    }

    /**
     * As with any android.widget.Filter, performFiltering runs off the main thread and
     * publishResults runs on it.
     */
    class FriendNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d(TAG, "performFiltering constraint:" + constraint);
            FilterResults filterResults = null;
            // A null or blank constraint yields null results, which publishResults treats as "show
            // the full list".
            if (constraint != null && constraint.toString().trim().length() > 0 && mOriginValue != null) {
                List<IFriendView> filteredItems = new ArrayList<IFriendView>();
                for (IFriendView item : mOriginValue) {
                    if (item != null && item.getFriend() != null) {
                        IFriend iFriend = item.getFriend();
                        // Case-insensitive substring match on the name; for example, "an" matches
                        // "Diana". Friends with empty names never match.
                        if (!TextUtils.isEmpty(iFriend.getName()) && iFriend.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }
                }
                filterResults = new FilterResults();
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.d(TAG, "publishResults constraint:" + constraint);
            if (results == null){
                // When no copy is kept, clearing the filter shows an empty list.
                if (mOriginValue == null){
                    replaceData(new ArrayList<IFriendView>());
                }else{
                    replaceData(mOriginValue);
                }
            }else{
                List<IFriendView> filteredList = (List<IFriendView>) results.values;
                replaceData(filteredList);
            }
        }
    }
}
