/*
 * Hosts a single ConversationFragment configured with ConversationFragment.getModArgs, under an
 * action bar whose back and close buttons are handled here. On a fresh start the fragment is added
 * to the container; after recreation the existing one is found by its class-name tag. Going back
 * opens ChatMainActivity before the base back handling runs.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalrolio.ecg.chatui.fragment.ConversationFragment;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.Actionbar;

import skin.support.annotation.Skinable;

@Skinable
public class ModConversationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = "ModActivity";
    private Actionbar mActionbar;

    private void initFragment(Bundle savedInstanceState) {
        ConversationFragment conversationFragment;
        if (savedInstanceState == null) {
            conversationFragment = ConversationFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ecg_chatui_fragment_container, conversationFragment, ConversationFragment.class.getName())
                    .commit();
        } else {
            // The tag matches the one used when adding, which is how the restored instance is
            // found.
            conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
        }
        // Arguments are set on both paths, so a recovered fragment gets the same arguments as a
        // new one.
        conversationFragment.setArguments(ConversationFragment.getModArgs());
    }

    private void initView() {
        mActionbar = findViewById(R.id.ecg_chatui_actionbar);
        mActionbar.setTitle(LanguageManager.getLangKey("132000"));
        // Action bar clicks are routed to onClick by view id.
        mActionbar.setOnClickListener(this);
    }

    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, ModConversationActivity.class);
            // REORDER_TO_FRONT brings an existing instance in the task forward rather than
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right,
                    com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
            // Any launch failure is logged and swallowed, so callers get no error back.
            Log.e(TAG, "showActivity", e);
        }
    }

    @Override
    protected void onBack() {
        ChatMainActivity.showActivity(this, 999);
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        // The add button has no action on this screen.
        if (v.getId() == R.id.ecg_chatui_actionbar_add) {

        } else if (v.getId() == R.id.ecg_chatui_actionbar_back) {
            onBack();
        } else if (v.getId() == R.id.ecg_chatui_actionbar_close) {
            onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_chatui_activity_mod_conversation);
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
