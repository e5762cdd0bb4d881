/*
 * Wraps an AndroidX `SearchView` that is found in `onFinishInflate` and shown expanded, not
 * iconified. Every public method forwards to it, so none may be called before inflation, while
 * `mSearchView` is still null.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class SearchView extends SkinCompatLinearLayout {

  private androidx.appcompat.widget.SearchView mSearchView;

  public SearchView(Context context) {
    super(context);
  }

  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Forwards only to the inner search view and does not call the superclass method.
   */
  @Override
  public void clearFocus() {
    mSearchView.clearFocus();
  }

  public void onActionViewCollapsed() {
    mSearchView.onActionViewCollapsed();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mSearchView = findViewById(R.id.ecg_chatui_search_view);
    mSearchView.setIconifiedByDefault(false);
  }

  public void setOnCloseListener(androidx.appcompat.widget.SearchView.OnCloseListener l) {
    mSearchView.setOnCloseListener(l);
  }

  public void setOnQueryTextListener(androidx.appcompat.widget.SearchView.OnQueryTextListener listener) {
    mSearchView.setOnQueryTextListener(listener);
  }

  public void setQuery(CharSequence query, boolean submit) {
    mSearchView.setQuery(query, submit);
  }

  public void setQueryHint(CharSequence hint) {
    mSearchView.setQueryHint(hint);
  }
}
