/*
 * Gives fragment-hosting chat screens the same skin setup, back handling, edge-to-edge insets,
 * permission forwarding and controller bookkeeping as the other chat screens. Unlike BaseActivity,
 * it has no abstract setup hooks and no disposable. Insets are applied in onPostCreate, on resume
 * and when focus returns. Resume also shows pending native notices, and exiting updates the
 * controller's activity stack and its return flags.
 */
package com.dalrolio.ecg.chatui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.ndk.NativeDialogHelper;
import com.dalrolio.chatservice.util.ChatEdgeToEdgeHelper;
import com.dalrolio.chatservice.util.PredictiveBackCompat;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.manager.PermissionManager;
import com.dalrolio.ecg.chatui.skin.SkinManager;

import pub.devrel.easypermissions.EasyPermissions;

import skin.support.annotation.Skinable;

@Skinable
public class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SDKLog.d(TAG, "onCreate");
        SkinManager.checkInit(getApplicationContext());
        super.onCreate(savedInstanceState);
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        registerPredictiveBackHandler();
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content, so the insets apply to the real
        // layout.
        setupChatEdgeToEdgeIfNeeded();
    }

    protected void setupChatEdgeToEdgeIfNeeded() {
        ChatEdgeToEdgeHelper.applyStandardInsets(this);
    }

    /**
     * Registers the predictive back callback (see {@link androidx.activity.ComponentActivity#getOnBackPressedDispatcher()}).
     */
    private void registerPredictiveBackHandler() {
        if (!PredictiveBackCompat.shouldEnablePredictiveBack(this)) {
            return;
        }
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        BaseFragmentActivity.this.onBack();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Any exception is logged and the remaining steps are skipped. Registration and insets
        // happen only after super.onResume has succeeded.
        try{
            super.onResume();
            ChatServiceController.setCurrentActivity(this);
            ServiceInterface.pushActivity(this);
            // Runs on each resume, once this screen is registered as the current activity.
            NativeDialogHelper.showPendingNotices();
            setupChatEdgeToEdgeIfNeeded();
        }catch (Exception e){
            SDKLog.e(TAG, "onResume err:", e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setupChatEdgeToEdgeIfNeeded();
        }
    }

    @Override
    public void finish() {
        // Stack bookkeeping comes first, then the close, then the exit animation override.
        exitActivity();
        super.finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Also runs on destroy, which covers a screen closed without finish.
        exitActivity();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PermissionManager.getInstance());
    }

    private void exitActivity(){
        if (SwitchManager.isDisable("ecg_activity_exit_opt_android")){
            return;
        }
        ServiceInterface.popActivity(this);
        // Zero remaining native screens means control goes back to the game. Otherwise another
        // native screen is still open.
        if (ServiceInterface.getNativeActivityCount() == 0){
            ChatServiceController.isReturningToGame = true;
        }
        else{
            ChatServiceController.isNativeOpenning = true;
        }
    }

    protected void onBack(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // With predictive back off, super dispatches through the androidx back dispatcher, where
        // no callback was added by this class.
        if (PredictiveBackCompat.shouldEnablePredictiveBack(this)) {
            onBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onClose(){
        // Returns to the game screen. The false argument is passed straight to GameAction.
        GameAction.showGameActivity(this, false);
    }

    protected void onChoice(boolean isChecked){

    }
}
