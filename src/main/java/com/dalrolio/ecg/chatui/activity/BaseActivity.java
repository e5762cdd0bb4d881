/*
 * Gives the chat screens that are not fragment hosts a shared lifecycle. onCreate sets up the skin
 * and back handling, calls the subclass's createView, then runs init, which calls initData, the
 * action bar binding, initView and the edge-to-edge insets in that order. onNewIntent runs init
 * again. Each onResume registers the screen with the chat controller and builds a fresh
 * CompositeDisposable, which onPause disposes. finish and onDestroy remove the screen from the
 * controller's stack and set a flag saying whether the game or another native screen comes next.
 * Action bar taps and back presses go to overridable hooks.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.util.ChatEdgeToEdgeHelper;
import com.dalrolio.chatservice.util.PredictiveBackCompat;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceSystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountrySystemConversation;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.manager.PermissionManager;
import com.dalrolio.ecg.chatui.skin.SkinManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.widget.Actionbar;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import pub.devrel.easypermissions.EasyPermissions;

import skin.support.annotation.Skinable;

@Skinable
public abstract class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    protected Actionbar mActionbar;
    /**
     * Lives only from onResume to onPause. The notice queries add their subscriptions here, so
     * pausing cancels a query that is still pending.
     */
    protected CompositeDisposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SDKLog.d(TAG, "onCreate");
        // Runs before super.onCreate, so the skin is ready before any view is inflated.
        SkinManager.checkInit(getApplicationContext());
        super.onCreate(savedInstanceState);
        registerPredictiveBackHandler();
        // The layout must exist before init, because initActionbarView looks the action bar up by
        // id.
        createView();
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        init(savedInstanceState);
    }

    /**
     * Registers the predictive back callback on the window's back dispatcher.
     */
    private void registerPredictiveBackHandler() {
        if (!PredictiveBackCompat.shouldEnablePredictiveBack(this)) {
            return;
        }
        // The callback is only registered on API 33 and above. Below that, onBackPressed routes to
        // onBack when predictive back is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackInvokedCallback() {
                        @Override
                        public void onBackInvoked() {
                            BaseActivity.this.onBack();
                        }
                    });
        }
    }

    private void init(Bundle savedInstanceState){
        // Runs before the views are initialised, so initView can use the loaded data.
        initData(savedInstanceState);
        initActionbarView();
        initView();
        setupChatEdgeToEdgeIfNeeded();
    }

    protected void setupChatEdgeToEdgeIfNeeded() {
        ChatEdgeToEdgeHelper.applyStandardInsets(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // The new intent is stored before init so that initData sees it through getIntent. The
        // Bundle is null because there is no saved state here.
        setIntent(intent);
        init(null);
    }

    @Override
    protected void onResume() {
        SDKLog.d(TAG, "onResume");
        ChatServiceController.setCurrentActivity(this);
        // Registration comes before super.onResume, so the controller already sees this screen as
        // current during the resume.
        ServiceInterface.pushActivity(this);
        super.onResume();
        setupChatEdgeToEdgeIfNeeded();
        // The disposable is rebuilt before initData(), so subscriptions started there have a
        // container to join.
        initDisposable();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setupChatEdgeToEdgeIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearDisposable();
    }

    @Override
    public void finish() {
        // Runs before super.finish so the stack count is updated before the screen closes. The
        // transition is overridden after finish so that it applies to the exit.
        exitActivity();
        super.finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Also runs here, which covers a screen destroyed without going through finish.
        exitActivity();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result on to the shared permission manager through the EasyPermissions
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PermissionManager.getInstance());
    }

    private void clearDisposable(){
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void initDisposable(){
        clearDisposable();
        mDisposable = new CompositeDisposable();
    }

    private void exitActivity(){
        // When the "ecg_activity_exit_opt_android" switch reports disabled, neither the stack nor
        // the flags change.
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

    protected void initActionbarView(){
        // The layout from createView must contain this id. Otherwise mActionbar is null and the
        // next call throws.
        mActionbar = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar);
        mActionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id of the view passed in picks the hook. Any other id does nothing.
                if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_detail){
                    onDetail();
                }
                else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_back){
                    onBack();
                }
                else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_close){
                    onClose();
                }
                else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_choice){
                    // The checked state is read when the tap happens, not when the listener is
                    // bound.
                    onChoice(mActionbar.isChoiceChecked());
                }
                else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_country_notice){
                    onCountryNotice();
                }
                else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_actionbar_alliance_notice){
                    onAllianceNotice();
                }
            }
        });
    }

    protected void setActionbar(CharSequence title) {
        // Safe to call before initActionbarView has run. The title is then simply not set.
        if (mActionbar != null){
            mActionbar.setTitle(title);
        }
    }

    protected void onDetail(){
    }

    protected void onBack(){
        // The default back action closes the screen through finish, so the stack bookkeeping and
        // exit animation run.
        finish();
    }

    @Override
    public void onBackPressed() {
        // With predictive back on, the back action goes through onBack like the registered
        // callback does. Otherwise the platform default runs.
        if (PredictiveBackCompat.shouldEnablePredictiveBack(this)) {
            onBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onClose(){
        GameAction.showGameActivity(this, false);
    }

    protected void onChoice(boolean isChecked){

    }

    protected void onCountryNotice(){
        final BaseActivity activity = this;
        // The query runs on the IO scheduler and its result comes back on the main thread. Every
        // returned country system conversation opens its own ChatActivity.
        ConversationManager.getInstance().querySingleCustomConversationList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<IConversationListView>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(IConversationListView iConversationListView) {
                for (IConversationView iConversationView : iConversationListView.getConversions()) {
                    if (iConversationView.getConversation() instanceof CountrySystemConversation){
                        ChatActivity.showActivity(activity, iConversationView.getConversation());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    protected void onAllianceNotice(){
        final BaseActivity activity = this;
        // Same flow as onCountryNotice, but it opens every alliance system conversation instead.
        ConversationManager.getInstance().querySingleCustomConversationList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<IConversationListView>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(IConversationListView iConversationListView) {
                for (IConversationView iConversationView : iConversationListView.getConversions()) {
                    if (iConversationView.getConversation() instanceof AllianceSystemConversation){
                        ChatActivity.showActivity(activity, iConversationView.getConversation());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Called from init after the action bar is bound, on create and on every new intent.
     */
    protected abstract void initView();

    /**
     * Called once in onCreate. It must set the content view that holds the action bar.
     */
    protected abstract void createView();

    /**
     * Receives the saved state on create and null when called from onNewIntent.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Called on every onResume, after the disposable has been rebuilt.
     */
    protected abstract void initData();

}
