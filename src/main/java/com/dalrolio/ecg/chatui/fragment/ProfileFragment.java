/*
 * Supplies a factory and empty implementations of the three BaseFragment hooks, so it adds no data
 * loading or view beyond BaseFragment.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;

public class ProfileFragment extends BaseFragment {

  public static ProfileFragment newInstance() {
    ProfileFragment fragment = new ProfileFragment();
    return fragment;
  }

  @Override
  protected void onInitData() {
  }

  @Override
  protected void onQueryData() {
  }

  @Override
  protected void onFragmentCreate(Bundle savedInstanceState) {
  }
}
