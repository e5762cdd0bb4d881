/*
 * Supplies a factory and empty implementations of the BaseFragment data and creation hooks,
 * leaving all behaviour to BaseFragment itself.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;

public class TimeLineFragment extends BaseFragment {

    public static TimeLineFragment newInstance() {
        TimeLineFragment fragment = new TimeLineFragment();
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
