/*
 * Developer screen for testers. It can initialize and play a rewarded AdMob ad by unit id, toggle
 * the chat UI switch and change the SDK log level. It also shows the "chat_google_to_ali" switch,
 * the current config URL index, the WebSocket server and the configured URL list. Views are looked
 * up in initView and then filled and wired in initData, so initData depends on initView having
 * bound them first. onCreate closes the screen when the developer switch is disabled.
 */
package com.dalrolio.ecg.chatui.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolio.chatservice.admob.AdMobApi;
import com.dalrolio.chatservice.admob.AdMobManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.activity.BaseActivity;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.Arrays;

public class DeveloperActivity extends BaseActivity {

    private static final String TAG = "DeveloperActivity";
    /**
     * Only prefills the unit id field. The buttons pass on whatever text the field holds when they
     * are clicked.
     */
    private static final String ADMOB_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private Button mAdsInitButton;
    private EditText mAdsUnitIdView;
    private Button mAdsPlayButton;

    private Switch mChatSwitch;
    private EditText mLogLevel;
    private Button mLogButton;
    private TextView mAliSwitchTv, mWebSocketUrlTv, mCurrentUrlTv, mAllConfigUrlTv;

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_developer);
    }

    @Override
    protected void initData() {
        mAdsUnitIdView.setText(ADMOB_UNIT_ID);
        mAdsInitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit id is read at click time, so edits made after the screen opens are
                // used.
                AdMobManager.getInstance().initAdMob(mAdsUnitIdView.getText().toString());
            }
        });
        mAdsPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no ad can be shown, a toast says so instead of calling showAdMob.
                if (AdMobManager.getInstance().isCanShowAdMob()) {
                    AdMobManager.getInstance().showAdMob(
                            DeveloperActivity.this,
                            mAdsUnitIdView.getText().toString(),
                            new AdMobApi.OnPlayListener() {
                                @Override
                                public void onPlayResult(String admobId, boolean isplay, int rewardScores) {
                                    // The toast reflects only isplay; the returned unit id and
                                    // reward score are not used.
                                    if (isplay) {
                                        Toast.makeText(DeveloperActivity.this, "广告播放成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(DeveloperActivity.this, "广告播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(DeveloperActivity.this, "广告播放无法加载", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows an on or off label for the "chat_google_to_ali" switch.
        mAliSwitchTv.setText(SwitchManager.isEnable("chat_google_to_ali") ? "开启" : "关闭");
        mCurrentUrlTv.setText(String.valueOf(URLManager.getInstance().getCurrentUrlIndex()));
        mWebSocketUrlTv.setText(WebSocketManager.getInstance().getCurrentServerInfo());
        // Arrays.toString lists every configured URL, for example "[a, b]", so the index shown
        // above can be matched to an entry.
        mAllConfigUrlTv.setText(Arrays.toString(URLManager.getInstance().getURLS()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Reads the typed level. Any parse failure, such as empty or non-numeric text, keeps the
     * default 3. For example, "5" gives 5 and "abc" gives 3.
     */
    private int parseLogLevel() {
        int level = 3;
        try {
            level = Integer.parseInt(mLogLevel.getText().toString());
        } catch (Exception ex) {
            // Ignore
        }
        return level;
    }

    @Override
    protected void initView() {

        mActionbar.setTitle("开发者模式");
        mAdsInitButton = (Button) findViewById(R.id.ecg_chatui_ads_init);
        mAdsUnitIdView = (EditText) findViewById(R.id.ecg_chatui_ads_unit_id);
        mAdsPlayButton = (Button) findViewById(R.id.ecg_chatui_ads_play);

        mChatSwitch = (Switch) findViewById(R.id.ecg_chatui_new_chat_switch);
        mLogLevel = (EditText) findViewById(R.id.ecg_chatui_new_chat_log_level);
        mLogButton = (Button) findViewById(R.id.ecg_chatui_new_chat_log_level_button);
        mAliSwitchTv = (TextView) findViewById(R.id.ecg_chatui_current_ali_switch);
        mCurrentUrlTv = (TextView) findViewById(R.id.ecg_chatui_current_config_url);
        mWebSocketUrlTv = (TextView) findViewById(R.id.ecg_chatui_current_websocket_url);
        mAllConfigUrlTv = (TextView) findViewById(R.id.ecg_chatui_current_all_url);

        // The switch starts from the stored value, and each toggle writes straight back through
        // setNativeSwitch with no confirm step.
        mChatSwitch.setChecked(SwitchManager.isEnable("chat_ui_android_v1"));
        mChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SwitchManager.setNativeSwitch("chat_ui_android_v1", isChecked);
            }
        });

        // Prefills the current level, so pressing the button without editing reapplies the same
        // value.
        mLogLevel.setText(SDKLog.getLevel() + "");

        mLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new level takes effect only when the button is pressed, not while typing.
                SDKLog.setLevel(parseLogLevel());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() only schedules the close, so the base onCreate still runs before the activity
        // goes away. DeveloperClick also checks this switch before it opens the password dialog.
        if (SwitchManager.isDisable("ecg_chat_developer_switch_ad")) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }
}
