/*
 * Drives Android runtime permission requests for three permission groups through one shared
 * pending request held in permissionBase. A check method calls isPermissionsAvaiable, and if
 * something is missing, requestPermission stores a PermissionBase subclass and shows an info or
 * manual dialog. Confirming the info dialog reaches onInfoDialogConfirm, which calls
 * actualGetPermissions to set a shared-preference flag and open the system prompt. The activity
 * then forwards the system result to onRequestPermissionsResult, which reports success, denial or
 * permanent denial to the listener and clears the pending request. setMainActivity must be called
 * first, since permission checks, rationale queries and preference access all go through
 * mainActivity; while it is null, isPermissionsAvaiable reports every group as granted.
 */
package org.dalvaria.IF.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.SharePreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PermissionSupervisor {
    /**
     * Created on the first getInstance call and shared afterwards, so the pending request in
     * permissionBase is global to the app.
     */
    private static PermissionSupervisor instance = null;

    private Activity mainActivity = null;
    /**
     * The one request in progress. requestPermission sets it, and onRequestSucess,
     * onRequestDeniedAndNeverAskAgain and onRequestOver clear it; starting another request
     * replaces it.
     */
    private PermissionBase permissionBase = null;

    /**
     * Shared-preference flags set to true in actualGetPermissions once the system prompt has been
     * opened for a group. requestPermission reads them to tell a first request from one the user
     * has already refused with no rationale allowed.
     */
    private static final String REQUESTED_SP_KEY_LORD_PORTRAIT = "PERMISSIONS_LORD_PORTRAIT_REQUESTED";
    private static final String REQUESTED_SP_KEY_READ_WRITE_STORAGE = "PERMISSIONS_READ_WRITE_STORAGE_REQUESTED";
    private static final String REQUESTED_SP_KEY_READ_PHONE_STATE = "PERMISSIONS_READ_PHONE_STATE_REQUESTED";

    /**
     * Keys passed to LanguageManager.getLangByKey for each group's info, explain and manual dialog
     * texts; onInfoDialogConfirm also matches the info and explain keys to decide whether to open
     * the system prompt.
     */
    private static final String LANG_INFO_LORD_PORTRAIT = "2100017";
    private static final String LANG_EXPLAIN_LORD_PORTRAIT = "2100018";
    private static final String LANG_MANUAL_LORD_PORTRAIT = "2100019";

    private static final String LANG_INFO_READ_WRITE_STORAGE = "132133";
    private static final String LANG_EXPLAIN_READ_WRITE_STORAGE = "2100013";
    private static final String LANG_MANUAL_READ_WRITE_STORAGE = "132497";

    private static final String LANG_INFO_READ_PHONE_STATE = "9711194";
    private static final String LANG_EXPLAIN_READ_PHONE_STATE = "9711195";
    private static final String LANG_MANUAL_READ_PHONE_STATE = "9711196";

    /**
     * Permissions checked and requested together as one group; on API 33 and later the storage
     * entries are skipped when checking.
     */
    private static final String[] PERMISSIONS_LORD_PORTRAIT = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * All three request codes are equal, so onRequestPermissionsResult cannot tell the groups
     * apart by code and relies on permissionBase to know which request a result belongs to.
     */
    private static final int REQUEST_CODE_LORD_PORTRAIT = 4103;
    private static final int REQUEST_CODE_READ_WRITE_STORAGE = 4103;
    private static final int REQUEST_CODE_READ_PHONE_STATE = 4103;


    public static PermissionSupervisor getInstance() {
        if (instance == null) {
            instance = new PermissionSupervisor();
        }
        return instance;
    }

    // Reports success right away without requesting any permission.
    public boolean checkLordPortraitPermissions(Activity dialogParent, PermissionRequestListener listener) {
		// onRequestSucess also sets permissionBase to null, so any request still pending from
		// another check is dropped.
		new LordPortraitPermission(dialogParent, listener).onRequestSucess();
		return true;
    }

	public boolean checkReadPhoneStatePermissions(Activity dialogParent, PermissionRequestListener listener) {
		// True when nothing is missing. Otherwise the request runs asynchronously and the caller
		// learns the outcome through listener, so false here means the user is being asked, not
		// that access was denied.
		if (!isPermissionsAvaiable(PERMISSIONS_READ_PHONE_STATE)) {
			requestPermission(new ReadPhoneStatePermission(dialogParent, listener), true);
			return false;
		} else return true;
	}

    public boolean checkReadWriteStoragePermissions(Activity dialogParent, PermissionRequestListener listener) {
		if (!isPermissionsAvaiable(PERMISSIONS_READ_WRITE_STORAGE)) {
			ReadWriteStoragePermission readWriteStoragePermission = new ReadWriteStoragePermission(dialogParent, listener);
			// Routes the denial paths through the manual dialog with a jump callback instead of
			// the cancellable manual dialog.
			readWriteStoragePermission.couldCancel = false;
			requestPermission(readWriteStoragePermission, true);
			return false;
		} else return true;
    }

    public boolean isPermissionsAvaiable(String[] perms) {
        // With no activity registered nothing can be checked, so every group counts as granted.
        if (mainActivity == null) return true;
        String[] permissions = perms;

		List permissionList = Arrays.asList(permissions);
		// From API 33 on, a group without READ_PHONE_STATE is granted outright. For example,
		// PERMISSIONS_READ_WRITE_STORAGE returns true here, while PERMISSIONS_READ_PHONE_STATE
		// goes on to the loop, where only READ_PHONE_STATE is actually checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
			return true;
		}

        for (String permission : permissions) {
            // Storage permissions are not checked from API 33 on.
            if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            // Fails on the first permission not granted, and later entries are not checked.
            if (ActivityCompat.checkSelfPermission(mainActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called with the lang key of a confirmed dialog. Only the pending request's info or explain
     * key starts the system prompt; an empty key, no pending request, or the manual key does
     * nothing.
     */
    public void onInfoDialogConfirm(String langText) {
        if (!StringUtils.isEmpty(langText)) {
            if (permissionBase != null) {
                if (langText.equals(permissionBase.langInfo) || langText.equals(permissionBase.langExplain)) {
                    permissionBase.actualGetPermissions();
                }
            }
        }
    }

    /**
     * Receives the activity's permission result. Only grantResults[0] decides success: for
     * example, PERMISSIONS_READ_PHONE_STATE answered with granted, denied, denied counts as
     * success. Exceptions thrown while handling the result are caught and dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionBase == null) {
            LogUtil.trackMessage("permissionBase is null in onRequestPermissionsResult()");
            return;
        }

        try {
            if (requestCode == permissionBase.requestCode) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionBase.onRequestSucess();
                } else {
                    // A rationale still being allowed means the user refused but can be asked
                    // again. The listener hears a plain denial, and the explain dialog's click
                    // later ends the request through onRequestOver.
                    if (permissionBase.shouldShowRequestPermissionRationale()) {
                        permissionBase.onRequestDenied();
                        permissionBase.showExplainDialog();
                    } else {
                        if (permissionBase == null) {
                            LogUtil.trackMessage("permissionBase is null in onRequestPermissionsResult() shouldShowRequestPermissionRationale");
                            return;
                        }
                        // Keeps a reference because the callbacks below set permissionBase to null
                        // before the later calls run.
                        final PermissionBase pending = permissionBase;
                        // Cancellable groups show the manual dialog and end the request at once.
                        // Non-cancellable groups show the dialog with a click callback that
                        // reports permanent denial.
                        if(permissionBase.getCouldCancel()) {
                            permissionBase.showManualDialog();
                            permissionBase.onRequestOver();
                        } else {
                            permissionBase.showManualDialogAndJump(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pending.onRequestDeniedAndNeverAskAgain();
                                }
                            });
                        }
                        // Runs in both branches, reporting permanent denial to the listener and
                        // clearing the pending request as soon as the dialog is shown.
                        pending.onRequestDeniedAndNeverAskAgain();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any pending request with permission, then picks a dialog: the info dialog when a
     * rationale is allowed or the group was never prompted, otherwise the manual path.
     * canManualDialog only matters for cancellable groups, where false ends the request without a
     * dialog.
     */
    public void requestPermission(PermissionBase permission, boolean canManualDialog) {
        if (permissionBase != null)
            LogUtil.trackMessage("permissionBase is not null in requestPermission()");

        permissionBase = permission;

        // Returning here leaves permission stored as pending with no dialog shown.
        if (permissionBase.dialogParent == null) {
            LogUtil.trackMessage("dialogParent is null in requestPermission()");
            return;
        }

        if (permissionBase.shouldShowRequestPermissionRationale()) {
            permissionBase.showInfoDialog();
        } else {
            // No rationale plus a stored prompted flag means the system will not show its prompt
            // again, so only the manual dialog is left. mainActivity must be set to reach this
            // line.
            if (SharePreferenceUtil.getSharePreferenceBoolean(mainActivity.getApplicationContext(), permissionBase.requestedSharePreferenceKey, false)) {
                if (permissionBase.getCouldCancel()) {
                    if(canManualDialog) {
                        permissionBase.showManualDialog();
                    }
                    permissionBase.onRequestOver();
                } else {
                    final PermissionBase pending = permissionBase;
                    permissionBase.showManualDialogAndJump(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pending.onRequestDeniedAndNeverAskAgain();
                        }
                    });
                }
            } else {
                // The group was never prompted, so the flow starts with the info dialog; its
                // confirmation leads to actualGetPermissions.
                permissionBase.showInfoDialog();
            }
        }
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Declared as an inner class so each request can clear the supervisor's permissionBase and use
     * mainActivity; subclasses only fill these fields in their constructors.
     */
    public abstract class PermissionBase {

        protected int requestCode;
        protected Activity dialogParent = null;
        protected String[] permissions = null;
        /**
         * Defaults to true; false routes denials through showManualDialogAndJump.
         */
        protected boolean couldCancel = true;
        protected PermissionRequestListener listener = null;
        protected String requestedSharePreferenceKey;
        protected String langInfo;
        protected String langExplain;
        protected String langManual;

        public boolean getCouldCancel() {
            return couldCancel;
        }

        public void onRequestSucess() {
            permissionBase = null;
            if (listener != null)
                listener.onRequestSucess();
        }

        /**
         * Unlike the other outcomes, this leaves permissionBase set, since the explain dialog
         * shown afterwards still belongs to the request.
         */
        public void onRequestDenied() {
            if (listener != null)
                listener.onRequestDenied();
        }

        public void onRequestDeniedAndNeverAskAgain() {
            permissionBase = null;
            if (listener != null)
                listener.onRequestDeniedAndNeverAskAgain();
        }

        public void onRequestOver() {
            permissionBase = null;
        }

        protected boolean shouldShowRequestPermissionRationale() {
            // True if any single permission in the group allows a rationale; an empty group gives
            // false.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, permission)) {
                    return true;
                }
            }
            return false;
        }

        protected void showManualDialog() {
            String langText = LanguageManager.getLangByKey(langManual);
            PermissionHelper.showPermissionDialog(dialogParent, langText, langManual, false, null, couldCancel, false);
        }

        protected void showExplainDialog() {
            String langText = LanguageManager.getLangByKey(langExplain);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRequestOver();
                }
            };
            PermissionHelper.showPermissionDialog(dialogParent, langText, langExplain, true, listener, couldCancel, false);
        }

        protected void showInfoDialog() {
            String langText = LanguageManager.getLangByKey(langInfo);
            PermissionHelper.showPermissionDialog(dialogParent, langText, langInfo, true, null, couldCancel, false);
        }

        /**
         * Passes true for the two flags that the other dialogs fill from couldCancel and false,
         * and uses listener as the click callback.
         */
        protected void showManualDialogAndJump(View.OnClickListener listener) {
            String langText = LanguageManager.getLangByKey(langManual);
            PermissionHelper.showPermissionDialog(dialogParent, langText, langManual, false, listener, true, true);
        }

        protected void actualGetPermissions() {
			// The flag is written before the system prompt opens, so a later requestPermission
			// knows this group has been prompted even if no result arrives.
			SharePreferenceUtil.setPreferenceBoolean(mainActivity.getApplicationContext(), requestedSharePreferenceKey, true);
            ActivityCompat.requestPermissions(dialogParent, permissions, requestCode);
        }
    }

    public class ReadWriteStoragePermission extends PermissionBase {
        public ReadWriteStoragePermission(Activity dialogParent, PermissionRequestListener listener) {
            this.requestCode = REQUEST_CODE_READ_WRITE_STORAGE;
            this.permissions = PERMISSIONS_READ_WRITE_STORAGE;
            this.requestedSharePreferenceKey = REQUESTED_SP_KEY_READ_WRITE_STORAGE;
            this.langInfo = LANG_INFO_READ_WRITE_STORAGE;
            this.langExplain = LANG_EXPLAIN_READ_WRITE_STORAGE;
            this.langManual = LANG_MANUAL_READ_WRITE_STORAGE;
            this.dialogParent = dialogParent;
            this.listener = listener;
            this.couldCancel = false;
        }
    }

    public class ReadPhoneStatePermission extends PermissionBase {
        public ReadPhoneStatePermission(Activity dialogParent, PermissionRequestListener listener) {
            this.requestCode = REQUEST_CODE_READ_PHONE_STATE;
            this.permissions = PERMISSIONS_READ_PHONE_STATE;
            this.requestedSharePreferenceKey = REQUESTED_SP_KEY_READ_PHONE_STATE;
            this.langInfo = LANG_INFO_READ_PHONE_STATE;
            this.langExplain = LANG_EXPLAIN_READ_PHONE_STATE;
            this.langManual = LANG_MANUAL_READ_PHONE_STATE;
            this.dialogParent = dialogParent;
            this.listener = listener;
            this.couldCancel = false;
        }
    }

    /**
     * Keeps the default couldCancel of true, unlike the other two groups; its onRequestSucess
     * override only defers to the base.
     */
    public class LordPortraitPermission extends PermissionBase {
        public LordPortraitPermission(Activity dialogParent, PermissionRequestListener listener) {
            this.requestCode = REQUEST_CODE_LORD_PORTRAIT;
            this.permissions = PERMISSIONS_LORD_PORTRAIT;
            this.requestedSharePreferenceKey = REQUESTED_SP_KEY_LORD_PORTRAIT;
            this.langInfo = LANG_INFO_LORD_PORTRAIT;
            this.langExplain = LANG_EXPLAIN_LORD_PORTRAIT;
            this.langManual = LANG_MANUAL_LORD_PORTRAIT;
            this.dialogParent = dialogParent;
            this.listener = listener;
        }

        @Override
        public void onRequestSucess() {
            super.onRequestSucess();
        }
    }
}
