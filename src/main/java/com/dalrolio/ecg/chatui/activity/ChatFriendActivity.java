/*
 * Shows the friend list: a FriendFragment under an action bar with a localized title and the add
 * action turned off. onCreate sets the layout, adds the fragment on a fresh start, and then wires
 * the action bar so back and close clicks reach onClick. Launching reuses an existing instance
 * through REORDER_TO_FRONT. Going back opens the main chat screen with the value 999 before the
 * base back handling runs.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalrolio.ecg.chatui.fragment.FriendFragment;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.Actionbar;

import skin.support.annotation.Skinable;

@Skinable
public class ChatFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "ChatFriendActivity";
    private Actionbar mActionbar;

    private void initFragment(Bundle savedInstanceState) {
        // The fragment is added only on a fresh start; on recreation the fragment manager restores
        // it under its class-name tag, so adding it again would leave two copies.
        if (savedInstanceState == null) {
            FriendFragment fragment = FriendFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ecg_chatui_fragment_container, fragment, FriendFragment.class.getName()).commit();
        } else {
            getSupportFragmentManager().findFragmentByTag(FriendFragment.class.getName());
        }
    }

    private void initView() {
        mActionbar = findViewById(R.id.ecg_chatui_actionbar);
        mActionbar.setTitle(LanguageManager.getLangKey("132512"));
        // With add disabled, onClick only has to handle the back and close ids.
        mActionbar.setAddEnable(false);
        mActionbar.setOnClickListener(this);
    }

    /**
     * Null or finishing callers are ignored, and launch failures are logged rather than rethrown.
     */
    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, ChatFriendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    @Override
    protected void onBack() {
        // The main chat screen is opened before the base back handling, so leaving this screen
        // lands on it.
        ChatMainActivity.showActivity(this, 999);
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ecg_chatui_actionbar_back) {
            onBack();
        } else if (v.getId() == R.id.ecg_chatui_actionbar_close) {
            onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_chatui_activity_friends);
        initFragment(savedInstanceState);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
