/*
 * Hosts the conversation list fragment set up with block arguments, under an action bar with a
 * localized title. onCreate sets the layout, then initFragment either adds a fresh fragment or
 * finds the restored one by its class-name tag, and in both cases hands it the block arguments.
 * initView wires the action bar so its back and close clicks reach onClick. Going back first opens
 * the main chat screen with the value 999 and only then runs the base back handling.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrolio.ecg.chatui.fragment.ConversationFragment;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.Actionbar;

import skin.support.annotation.Skinable;

@Skinable
public class BlockConversationActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "BlockActivity";
    private Actionbar mActionbar;

    /**
     * Adding only when there is no saved state avoids a second copy: after recreation the fragment
     * manager has already restored the fragment under its class-name tag, so it is looked up by
     * that tag instead.
     */
    private void initFragment(Bundle savedInstanceState) {
        Fragment fragment;
        if (savedInstanceState == null) {
            fragment = ConversationFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ecg_chatui_fragment_container, fragment, ConversationFragment.class.getName()).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
        }
        fragment.setArguments(ConversationFragment.getBlockArgs());
    }

    private void initView() {
        mActionbar = findViewById(R.id.ecg_chatui_actionbar);
        mActionbar.setTitle(LanguageManager.getLangKey("101744"));
        mActionbar.setOnClickListener(this);
    }

    /**
     * A null or finishing caller is ignored, and any launch exception is logged rather than
     * thrown. REORDER_TO_FRONT brings an existing instance of this activity forward instead of
     * stacking a new one.
     */
    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, BlockConversationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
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
        // Only the back and close ids lead to an action; the add id matches but runs nothing.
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
        setContentView(R.layout.ecg_chatui_activity_block_conversation);
        // This must follow setContentView because the fragment is added into a container that
        // lives in this layout.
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
