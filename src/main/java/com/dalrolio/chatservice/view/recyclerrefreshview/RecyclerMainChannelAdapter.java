/*
 * Shows the mail channels from ChannelManager as a recycler list, with the channels named in
 * MAIN_CHANNEL_ORDERS moved to the top in that order. The constructor calls reloadData, which
 * refills the shared list, reorders it through refreshOrder and then shows or hides the empty-mail
 * tip. Binding takes the category holder from inside a SwipeMenuLayoutHolder and fills it from the
 * ChatChannel at that position.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.util.ImageUtil;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuLayoutHolder;

import java.util.ArrayList;

public class RecyclerMainChannelAdapter extends AbstractRecyclerAdapter {

    public RecyclerMainChannelAdapter(AbstractRecyclerActivity context, int type, String scenc){
        super(context, type,scenc);
        reloadData();
    }

    /**
     * Returns null for an empty or missing list and for any position outside 0..count-1, so
     * callers can test for null instead of catching an index error.
     */
    @Override
    public ChannelListItem getItem(int position) {
        final int count = getItemCount();
        if (count == 0) {
            return null;
        }
        if (position < 0) {
            return null;
        }
        if (position >= count) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        super.onBindViewHolder(mholder, position);
        SwipeMenuLayoutHolder smholder = ( SwipeMenuLayoutHolder)mholder;
        if(smholder != null && smholder.viewHolder != null && smholder.viewHolder instanceof CategoryRecyclerViewHolder) {
            CategoryRecyclerViewHolder holder = (CategoryRecyclerViewHolder) smholder.viewHolder;
            if (holder != null) {
                ChatChannel chatChannel = (ChatChannel) getItem(position);
                if (null != chatChannel) {
                    holder.setContent(context, chatChannel, true,
                            null, chatChannel.nameText, chatChannel.contentText, chatChannel.timeText,context.isInEditMode(),0);
                    setIcon(chatChannel, holder.item_icon);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_category_list_item, parent, false);
        return new CategoryRecyclerViewHolder(view);
    }


    @Override
    public void refreshOrder() {
        if(list==null){
            return;
        }
        //调整顺序
        int i = MAIN_CHANNEL_ORDERS.length - 1;
        String channelID;
        int size = list.size();
        while (i >= 0) {
            channelID = MAIN_CHANNEL_ORDERS[i];
            for (int j = 0; j < size; j++) {
                ChatChannel chatChannel = (ChatChannel) list.get(j);
                if (chatChannel != null) {
                    if (chatChannel.channelID.equals(channelID)) {
                        list.add(0, list.remove(j));
                        break;
                    }
                }
            }
            i--;
        }
        notifyDataSetChangedOnUI();
    }


    @Override
    public void reloadData() {
        // The list is created once and cleared afterwards, so the adapter keeps one list object
        // for its whole life.
        if(list == null){
            list = new ArrayList<ChannelListItem>();
        }else{
            list.clear();
        }
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug");
        list.addAll(ChannelManager.getInstance().getAllMailChannel());
        refreshOrder();
        // Checked after the reload, so the tip shows only when no mail channel was found.
        context.setNoMailTipVisible(list.size() <= 0);
    }

    public void setIcon(ChatChannel chatChannel, ImageView icon){
        ImageUtil.setHeadImage(context, chatChannel.channelIcon, icon, null);
    }
}
