package com.dalrolio.chatservice.view;

import androidx.fragment.app.Fragment;

/**
 * The channel list screen.
 */
public class ChannelListFragment extends Fragment {
    /** set while a second-level channel list must not open again */
    public static boolean preventSecondChannelId = false;
}
