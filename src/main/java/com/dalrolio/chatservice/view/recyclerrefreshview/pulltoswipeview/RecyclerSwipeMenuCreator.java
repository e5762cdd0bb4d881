package com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview;

/**
 * Makes the menu that a row of a SwipeMenuRecyclerListView reveals when swiped.
 */
public interface RecyclerSwipeMenuCreator {
	/** The titles of the row's buttons, in order; null or none for a row without a menu. */
	String[] createMenu(int position);
}
