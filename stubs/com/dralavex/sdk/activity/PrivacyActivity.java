package com.dralavex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dralavex.sdk.entrance.XCSDKManager;
import com.dralavex.sdk.ui.SuperResourceNames;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: its privacy screen.
 * It shows the privacy notice with "Disagree" and "Agree and enter", hands the choice to
 * XCSDKManager (which keeps it and answers checkPrivacy) and closes. Resources are looked up by
 * the names in SuperResourceNames, as the SDK does.
 */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource(SuperResourceNames.LayoutNames.ACTIVITY_PRIVACY, "layout"));
        findViewById(resource(SuperResourceNames.IdNames.LEFT_BTN, "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false);
            }
        });
        findViewById(resource(SuperResourceNames.IdNames.RIGHT_BTN, "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true);
            }
        });
    }

    private int resource(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private void choose(boolean agreed) {
        XCSDKManager.getInstance().onPrivacyResult(this, agreed);
        finish();
    }
}
