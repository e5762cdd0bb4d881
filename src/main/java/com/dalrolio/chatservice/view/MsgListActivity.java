package com.dalrolio.chatservice.view;

import com.dalrolio.chatservice.view.actionbar.MyActionBarActivity;

/**
 * The chat service's message (mail) list screen. The chat UI tells it apart from its own list
 * screens: a chat opened from here is marked as coming from the email list, and opening a chat
 * from here always looks the conversation up afresh.
 */
public class MsgListActivity extends MyActionBarActivity
{
}
