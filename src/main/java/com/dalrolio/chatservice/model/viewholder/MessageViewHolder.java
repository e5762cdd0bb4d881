/*
 * Keeps no state of its own. Each subclass supplies findViewById(parent, id).
 */
package com.dalrolio.chatservice.model.viewholder;

import android.view.View;

/**
 * Finds a row's views by id, remembering them the way its subclass chooses.
 */
public abstract class MessageViewHolder {

	public MessageViewHolder() {
	}

	public abstract View findViewById(View parent, int id);
}
