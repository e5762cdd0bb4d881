/*
 * Contract for the SDK layer that a game-facing API calls into: it extends ISuperFun and adds
 * deprecated reward-video ads, role binding, permission requests, custom analytics events, a
 * privacy check and identity queries. Binding, bind queries, validity checks, permission requests
 * and the privacy check return void, so their results reach the caller only through the listener
 * or callback passed in.
 */
package cn.mibetia.supersdk.interfaces;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRewardVideoListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;
import java.util.Map;

public interface ICp extends ISuperFun {
	/**
	 * Three deprecated reward-video methods share one listener type; loading also takes a
	 * full-video flag.
	 */
	@Deprecated
	boolean isRewardVideoLoaded(Context context, String adId);

	@Deprecated
	void loadRewardVideo(Activity activity, String adId, boolean isFullVideo,
			SuperRewardVideoListener listener);

	@Deprecated
	void showRewardVideo(Activity activity, String adId,
			SuperRewardVideoListener listener);

	int getSDKVersion();

	int getTpUid();

	String getInitAreaId();

	/**
	 * Role binding and checkBindValid need an Activity, queryRoleIsBind only a Context; all three
	 * take the same SuperRoleBindInfo.
	 */
	void bindRole(Activity activity, SuperRoleBindInfo bindInfo,
			SuperRoleBindListener listener);

	void queryRoleIsBind(Context context, SuperRoleBindInfo bindInfo,
			SuperQueryRoleBindDataListener listener);
	
	void checkBindValid(Activity activity, SuperRoleBindInfo bindInfo, SuperCheckBindValidListener Listener);
	
	String getAppId(Context context);
	
	String getSdkUUID();
	
	/**
	 * Single and multiple permission requests use separate callback types; isPermissionGranted
	 * answers directly by permission name.
	 */
	void requestPermission(final Activity activity, final PermissionOps permission,
			final IPermissionRequestCallback callback);

	void requestPermissions(final Activity activity, final List<PermissionOps> permissions,
			final IMultiplePermissionsRequestCallback callback);
	
	boolean isPermissionGranted(Context context, String permission);
	
	void reportBDCustomEvent(Context context, String eventName, Map<String, Object> eventMap);

	void checkPrivacy(SimpleCallback<Boolean> callback);
	
	String getOAID(Context context);
}
