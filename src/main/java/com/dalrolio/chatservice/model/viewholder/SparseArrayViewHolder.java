/*
 * Same per-id view cache as the HashMap holder, but keyed in a SparseArray so int ids are stored
 * without boxing.
 */
package com.dalrolio.chatservice.model.viewholder;

import android.util.SparseArray;
import android.view.View;

public class SparseArrayViewHolder extends MessageViewHolder {

    public SparseArray<View> viewHolderSparseArray = null;

    public SparseArrayViewHolder() {
        super();
        viewHolderSparseArray = new SparseArray<>();
    }

    @Override
    public View findViewById(final View parentView, int id) {
        if (viewHolderSparseArray == null) {
            return null;
        }
        // A null result from the parent is cached too, and reads back as a miss, so that id is
        // searched again each time.
        View view = viewHolderSparseArray.get(id);
        if (view == null) {
            view = parentView.findViewById(id);
            viewHolderSparseArray.put(id, view);
        }
        return view;
    }

}
