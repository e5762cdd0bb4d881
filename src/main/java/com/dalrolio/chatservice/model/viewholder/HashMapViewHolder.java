/*
 * Caches child views per id in a HashMap, so repeated findViewById calls on the same parent skip
 * the view-tree search after the first lookup.
 */
package com.dalrolio.chatservice.model.viewholder;

import android.view.View;

import java.util.HashMap;

public class HashMapViewHolder extends MessageViewHolder {

    public HashMap<Integer, View> viewHolderHashMap = null;

    public HashMapViewHolder() {
        super();
        viewHolderHashMap = new HashMap<>();
    }

    @Override
    public View findViewById(final View parentView, int id) {
        if (viewHolderHashMap == null) {
            return null;
        }
        View view = viewHolderHashMap.get(id);
        // A miss stores the result even when it is null; HashMap.get then still returns null, so
        // the tree search repeats on every later call.
        if (view == null) {
            view = parentView.findViewById(id);
            viewHolderHashMap.put(id, view);
        }
        return view;
    }

}
