package com.dalrolio.chatservice.view;

import com.dalrolio.chatservice.view.actionbar.MyActionBarActivity;

/**
 * The chat service's own chat screen. A red package detail opened from here marks the native
 * chat as open and showing.
 */
public class ChatActivity extends MyActionBarActivity
{
}
