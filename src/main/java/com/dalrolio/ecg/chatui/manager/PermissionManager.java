/*
 * Singleton that serves as an EasyPermissions callback target and holds the request codes and the
 * permission set for voice recording. Each of its three callbacks only writes a debug log line;
 * none of them changes state or forwards the result.
 */
package com.dalrolio.ecg.chatui.manager;

import android.Manifest;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionManager implements EasyPermissions.PermissionCallbacks {

  private static class Instacne {
    public static final PermissionManager instance = new PermissionManager();
  }

  private static final String TAG = "PermissionManager";

  private PermissionManager() {
  }

  public static PermissionManager getInstance() {
    return Instacne.instance;
  }


  /**
   * Distinct request codes let a callback tell which request a result belongs to.
   */
  public static final int VOICE_PERMISSION_REQUEST_CODE = 10001;
  public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 10002;
  /**
   * Voice recording asks for both audio capture and external storage write in one request.
   */
  public static String[] VOICE_PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    SDKLog.d(TAG, "onPermissionsDenied requestCode:" + requestCode + ", perms:" + Arrays.toString(perms.toArray()));
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    SDKLog.d(TAG, "onPermissionsGranted requestCode:" + requestCode + ", perms:" + Arrays.toString(perms.toArray()));
  }

  /**
   * Only logs the raw arrays. It does not hand them to EasyPermissions, so onPermissionsGranted
   * and onPermissionsDenied are not triggered from here.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    SDKLog.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + Arrays.toString(permissions) + ", grantResults:" + Arrays.toString(grantResults));
  }
}
