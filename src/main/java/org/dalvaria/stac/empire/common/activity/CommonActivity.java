/*
 * Base game activity that, on creation, passes the default locale's country to the native layer
 * and runs a permission check whose outcome tells the native side whether permissions are ready.
 * The check is chosen by publish channel: a few channels are marked ready at once, one skips
 * checks entirely, a listed set asks for phone-state permission and the rest ask for storage
 * read/write. A static flag lets the check run only once until onStop clears it, and a result for
 * REQUEST_PERMISSION_MANUALLY re-runs it.
 */
package org.dalvaria.stac.empire.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hcg.cok.StorageAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.permission.PermissionRequestListener;
import org.dalvaria.IF.permission.PermissionSupervisor;
import org.dalvaria.stac.empire.publish.IPublishChannel;
import org.dalvaria.util.GameContext;

public abstract class CommonActivity extends IF {

    /**
     * Request code recognised in onActivityResult; a result carrying it re-runs
     * checkPermissionStatus.
     */
    public static final int REQUEST_PERMISSION_MANUALLY = 95279527;

    /**
     * Static, so shared by every instance; checkPermissionStatus sets it and onStop clears it,
     * blocking repeat checks in between.
     */
    public static boolean isInitializedRequestPermission = false;

    /**
     * Channels that request the phone-state permission; any other channel reaching the last branch
     * requests storage read/write instead.
     */
    private static final List<String> _needRpsChannelsList = Arrays.asList(
            new String[]{"cn1", "cn_mihy", "cn_kupai", "cn_k57", "cn_samsung", "samsung_global"});

    @Override
    public IPublishChannel getPublishImpl() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_PERMISSION_MANUALLY == requestCode) {
            checkPermissionStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Country comes from the default locale, e.g. "US" for en_US, and can be an empty string
        // when the locale has no country.
        Native.nativeSetFromCountry(Locale.getDefault().getCountry());

        checkPermissionStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void checkPermissionStatus() {
        if (isInitializedRequestPermission) {
            // permission status already been requested, exit
            return;
        }
        isInitializedRequestPermission = true;

        // Compared with equals below, so the channel must not be null.
        String channel = GameContext.getGamePublisher().getPublishChannel();
        if (channel.equals("tencent") || channel.equals("cn_vivo")
                || channel.equals("cn_huawei") || channel.equals("cn_nearme")) {
            // These channels are marked ready without any permission request.
            Native.nativeSetIsRequestPermissionsReady(true);
        } else if (channel.equals("cn_mi")) {
            // channels which does not have storage permission checks
        } else {
            boolean ret = false;
            if (_needRpsChannelsList.contains(channel)) {
                // On success the publisher's extra step runs, old files are arranged and native is
                // marked ready; a permanent denial finishes the game; a plain denial does nothing,
                // leaving the flag set until onStop.
                ret = PermissionSupervisor.getInstance().checkReadPhoneStatePermissions(CommonActivity.this, new PermissionRequestListener() {
                    @Override
                    public void onRequestSucess() {
                        IF.getInstance().getPublishImpl().extraProcess();
                        StorageAdapter.arrangeOldFiles();
                        Native.nativeSetIsRequestPermissionsReady(true);
                        Log.d("COK_IF", "checkPermissionStatus(): rps is permitted!");
                    }

                    @Override
                    public void onRequestDenied() {
                    }

                    @Override
                    public void onRequestDeniedAndNeverAskAgain() {
                        finishGame();
                    }
                });
            } else {
                ret = PermissionSupervisor.getInstance().checkReadWriteStoragePermissions(CommonActivity.this, new PermissionRequestListener() {
                    @Override
                    public void onRequestSucess() {
                        StorageAdapter.arrangeOldFiles();
                        Native.nativeSetIsRequestPermissionsReady(true);
                        Log.d("COK_IF", "checkPermissionStatus(): rw is permitted!");
                    }

                    @Override
                    public void onRequestDenied() {
                    }

                    @Override
                    public void onRequestDeniedAndNeverAskAgain() {
                        finishGame();
                    }
                });
            }
            // Runs whatever the result, so arrangeOldFiles can also run a second time from
            // onRequestSucess.
            StorageAdapter.arrangeOldFiles();

            Log.d("COK_IF", "checkPermissionStatus(): ret=" + ret);
            // Native readiness follows ret here, e.g. false when the check returned false;
            // onRequestSucess sets it true on its own.
            Native.nativeSetIsRequestPermissionsReady(ret);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing the flag lets the next onCreate or manual-permission result run the check
        // again.
        isInitializedRequestPermission = false;
    }
}
