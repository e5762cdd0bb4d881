package com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview;

/**
 * Tells a SwipeMenuRecyclerListView which rows may be swiped open.
 */
public interface SwipeMenuHandle {
	/** Whether the row at position shows its menu now (a list in edit mode, say, shows none). */
	boolean canSwipe(int position);
}
