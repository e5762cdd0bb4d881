/*
 * Static helpers that keep a view holder in a parent view's tag. get creates a
 * SparseArrayViewHolder on first use and resolves child ids through its cache. getViewHolder only
 * reads the tag back.
 */
package com.dalrolio.chatservice.model.viewholder;

import android.view.View;

public class ViewHolderHelper {
    public static <T extends View >T get(View parentView, int id) {
        if(parentView == null){
            return null;
        }
        // The first call stores a new holder in the tag; later calls reuse it, so child lookups
        // are cached per parent view.
        MessageViewHolder holder = (SparseArrayViewHolder) parentView.getTag();
        if (holder == null) {
            holder = new SparseArrayViewHolder();
            parentView.setTag(holder);
        }
        return (T) (holder != null ? holder.findViewById(parentView, id) : null);
    }

    public static MessageViewHolder getViewHolder(View parentView) {
        MessageViewHolder holder = null;
        if(parentView == null){
            return null;
        }
        // Returns whatever holder the tag holds, or null if get has never run on this view.
        holder = (MessageViewHolder) parentView.getTag();
        return holder;
    }
}
