/*
 * Runs the game's main activity and connects it to the PeldaDex platform SDK, with nothing started
 * until the user accepts the privacy dialog. On acceptance it sets up Parse, tells native code and
 * LiveData observers, then initialises the platform SDK. Every lifecycle callback is passed on to
 * PeldaDexSDK. Public static methods drive login, payment and role-data reporting through shared
 * static state (act, initSuccess, inInitProcess, loginSuccess, mLoginProcess, mUid, mXGChannelId),
 * so init has to finish before doLogin can reach the SDK. After an SDK login, getUserInfo checks
 * the token with the account server and hands the resulting channel user id to native code, or
 * offers a retry dialog.
 */
package com.mellaren.of.kings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mellaren.of.publish.PublishImpl;
import com.dalrolio.chatservice.chatui.http.HttpLoggingInterceptor;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.LiveDataBus;
import com.dalrolio.privacy.interfaces.IPrivacyParamter;
import com.dalrolio.privacy.utils.PrivacyUtil;
import com.dalrolio.privacy.views.PrivacyModel;
import com.dalrolio.privacy.views.PrivacyUrlModel;
import com.hcg.cok.u8.R;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.peldadex.sdk.AppConfig;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.PeldaDexArea;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.bean.UPurchase;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.platform.PeldaDexInitListener;
import com.peldadex.sdk.platform.PeldaDexPlatform;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.UtilApplication;
import org.dalvaria.stac.empire.common.activity.CommonActivity;
import org.dalvaria.stac.empire.pay.PayItemData;
import org.dalvaria.stac.empire.publish.IPublishChannel;
import org.json.JSONObject;

public class COK extends CommonActivity {
	
	private static final String TAG="COK_UB";
	
	/**
	 * Channel name read at the start of initU8SDK and null before that. doPay uses it as the
	 * prefix of the generated order id and to choose how the product id is reshaped.
	 */
	private static String mXGChannelId;
	/**
	 * The most recently created instance, assigned in onCreate. The static methods, the privacy
	 * parameters and the SDK callbacks all reach the UI through it, so they need onCreate to have
	 * run.
	 */
	public static Activity act;

	/**
	 * 断线重连status
	 */
	public static final String HUAWEI_RELOGIN_STATUS = "HUAWEI_RELOGIN_STATUS";
	
/**
 * Channel user id taken from the account server's reply. It stays empty until that check passes
 * and is sent as the channel user id in every extra-data report.
 */
private static String mUid="";
	
	/**
	 * Set as soon as the SDK reports login code 4, before the server check. While it is true
	 * doLogin returns at once, and only failure, cancel, logout or the retry dialog clear it.
	 */
	private static boolean loginSuccess;

	/**
	 * Stops a second initU8SDK call from starting another init while one is in flight.
	 * onInitResult clears it whatever code arrives.
	 */
	private static volatile boolean inInitProcess;

	/**
	 * Set only by init result code 1 and cleared by code 2. doLogin never calls the platform login
	 * while it is false.
	 */
	private static volatile boolean initSuccess;

	/**
	 * Compared with the SDK's current channel in isHuaweiChannel.
	 */
	private static final int CHANNEL_ID_HUAWEI = 89224; //华为渠道id
	
	public static void releaseChannelRsc(){
	}
	
	/**
	 * 请求登陆流程次数
	 * */
	private static int mLoginProcess = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before the consent request because getIPrivacyParamter reads act for its
		// activity and strings.
		COK.act = this;
		googleplayEnabled = false;// whether support google play service
		facebookEnabled= false;//whether support facebook;
		super.onCreate(savedInstanceState);
		// Consent gate: Parse setup and SDK init start only from onAgree, and refusing closes the
		// activity.
		PrivacyUtil.getInstance().requestPrivacyPermission(getIPrivacyParamter(), new PrivacyUtil.PrivacyListener() {
			@Override
			public void onAgree() {
				// Catching Throwable here means a Parse setup failure still lets the native notice
				// and SDK init below go ahead.
				try {
					isPrivacyAgreed = true;
					Parse.initialize(new Parse.Configuration.Builder(COK.this.getApplication())
							.applicationId(UtilApplication.parseAppId)
							.clientKey(UtilApplication.parseAppKey)
							.server("https://api.parse.com").build());
					ParseUser.enableAutomaticUser();
					ParseACL defaultACL = new ParseACL();
					// Parse's setDefaultACL with true adds access for the current user to every
					// new object's default ACL.
					ParseACL.setDefaultACL(defaultACL, true);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// isPrivacyAgreed was already set above, which matters because initU8SDK returns
				// early without it.
				JniController.getInstance().excuteJNIMethod("onPrivacyAccept", new Object[]{true});
				LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).postValue(true);
				initU8SDK();
			}

			@Override
			public void onCancel() {
				// On refusal the SDK is never initialised and the activity is finished.
				isPrivacyAgreed = false;
				JniController.getInstance().excuteJNIMethod("onPrivacyAccept", new Object[]{false});
				LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).postValue(false);
				COK.act.finish();
			}
		});
	}

	/**
	 * Builds the consent dialog's settings. canShow turns false once consent is stored. Links are
	 * keyed by string resource id: the privacy link gets ACTION_MODE_DEFAULT and the
	 * user-agreement link leaves action_mode unset.
	 */
	private static IPrivacyParamter getIPrivacyParamter (){
		 return new IPrivacyParamter() {
			@Override
			public boolean canShow() {
				return !PrivacyUtil.getInstance().hasPrivacyAgreed(act);
			}

			@Override
			public Activity getActivity() {
				return act;
			}

			@Override
			public PrivacyModel urlModel() {
				PrivacyModel privacyModel = new PrivacyModel();
				privacyModel.title =  act.getString(R.string.privacy_title);
				privacyModel.btn_cancel = act.getString(R.string.privacy_btn_cancel);
				privacyModel.btn_ok = act.getString(R.string.privacy_btn_agree);
				privacyModel.content = act.getString(R.string.sdk_privacy_content);

				PrivacyUrlModel default_url = new PrivacyUrlModel();
				default_url.key = act.getString(R.string.privacy_key);
				default_url.url = act.getString(R.string.privacy_url);
				default_url.action_mode = PrivacyUrlModel.ACTION_MODE_DEFAULT;
				privacyModel.privacyUrlModelMap.put(R.string.privacy_key,default_url);

				PrivacyUrlModel permission_url = new PrivacyUrlModel();
				permission_url.key = act.getString(R.string.user_agreement_key);
				permission_url.url = act.getString(R.string.user_agreement_url);
				privacyModel.privacyUrlModelMap.put(R.string.user_agreement_key,permission_url);
				return privacyModel;
			}
		};

	}



	@Override
	protected void onStart() {
		// Each lifecycle hook passes the event to PeldaDexSDK before the superclass runs.
		// onBackPressed is the one that does it in the reverse order.
		PeldaDexSDK.getInstance().onStart();
		super.onStart();
	}
	@Override
	public IPublishChannel getPublishImpl() {
		return new PublishImpl();
	}

	@Override
	public void onResume() {
		PeldaDexSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		PeldaDexSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		PeldaDexSDK.getInstance().onStop();
		super.onStop();
	}
	@Override
	protected void onRestart() {
		PeldaDexSDK.getInstance().onRestart();
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		PeldaDexSDK.getInstance().onDestroy();
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		PeldaDexSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		PeldaDexSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		PeldaDexSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to both the SDK and PrivacyUtil, since either may have started the
		// activity it comes from.
		PeldaDexSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		PrivacyUtil.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PeldaDexSDK.getInstance().onBackPressed();
	}
	
	/**
	 * Synchronized on the class, like initU8SDK. If init has not succeeded it posts initU8SDK to
	 * the UI thread, but this call then skips the login because initSuccess is still false, so
	 * doLogin has to be called again after init.
	 */
	public static synchronized void doLogin() {
		SDKLog.d(TAG, "Login process begin");
		if (!initSuccess) {
			act.runOnUiThread(COK::initU8SDK);
		}
		// Read before the loginSuccess check but used only in the condition below.
		String huaweiStatus = Native.nativeGetConfig(HUAWEI_RELOGIN_STATUS);
		if (loginSuccess) {
			SDKLog.d(TAG, "登陆已经成功，无需重复登录");
			return;
		}

		// && binds tighter than ||. The normal path needs counter 0 and init done. On the
		// isHuaweiChannel path a counter of 1, which failure or cancel leave there, is accepted
		// only when the native config HUAWEI_RELOGIN_STATUS is "TRUE".
		if (mLoginProcess == 0 && initSuccess || (isHuaweiChannel() && (mLoginProcess == 0 || huaweiStatus.equals("TRUE")) && initSuccess)) {
			Log.d("COK_UB","dologin +isHuaweiChannel():"+isHuaweiChannel()+" huawei:"+huaweiStatus +" mLoginProcess:"+mLoginProcess);
			// Raised before the login call so repeat doLogin calls are ignored while this login is
			// pending.
			mLoginProcess++;
			PeldaDexPlatform.getInstance().login(COK.getCokActivity());
		}
	}

	/**
	 * Returns without doing anything if consent is missing or an init is already running.
	 * Otherwise it marks init in progress, reads the channel name and hands init to the platform,
	 * and the outcome arrives in onInitResult.
	 */
	private static synchronized void initU8SDK() {
		Log.d(TAG, "initU8SDK invoke");
		if (!isPrivacyAgreed) {
			Log.d(TAG, "Pravicy is not agreed");
			return;
		}
		if (inInitProcess) {
			Log.d(TAG, "init is processing");
			return;
		}
		Log.d(TAG, "start init U8 sdk");
		inInitProcess = true;
		mXGChannelId = PeldaDexSDK.getInstance().getChannelName();

		// Privacy is reported as already accepted because this method only gets past its first
		// check after isPrivacyAgreed is set.
		AppConfig appConfig = new AppConfig.Builder()
			.setGameArea(PeldaDexArea.CN)
		    .setCustomPrivacyPolicyAccepted(true)
			.setFasterLoginIsSilence(false)
		    .build();
		PeldaDexPlatform.getInstance().init(COK.act, appConfig,
			new PeldaDexInitListener() {
			@Override
			public void onCustomInitResult(String extr) {
				
			}
			@Override
			public void onDestroy() {
				Log.d("PeldaDexSDK", "game onDestroy callback called.");
			}

			@Override
			public void onFetchProductsResult(int resultCode, Map<String, PeldaDexProduct> map) {
				SDKLog.d(TAG, map.toString());
			}

			@Override
			public void onFirstTouristLogin() {
				//当用户首次使用游客登录，接入此回调，判断是否需要弹出游客账号提示
				SDKLog.d(TAG, "弹出用户首次游客登录提示");
				// Goes straight to a tourist login on the current activity.
				PeldaDexPlatform.getInstance().touristLogin(COK.getCokActivity());
			}

			@Override
			public void onInitResult(int resultCode,String message) {

				Log.d("PeldaDexSDK","init result.code:"+resultCode+";msg:"+message + " channelName=" + mXGChannelId);
				inInitProcess = false;
				switch (resultCode) {
				case 1:
					SDKLog.d(TAG, "初始化成功");
					initSuccess = true;
					break;
				case 2:
					SDKLog.d(TAG, "初始化失败");
					initSuccess = false;
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoginResult(int resultCode,UToken token) {

				SDKLog.d("PeldaDexSDK","登录结果："+resultCode);
				// The data center is logged only for a successful token.
				if(token != null && token.isSuc()) {
					SDKLog.d(TAG, "登录数据机房所在地区：" + (token.getDataCenter().length()>0?token.getDataCenter():"未知"));
				}
				switch (resultCode) {
				case 4:
					loginSuccess = true;
					String uid = token.getUserID();
					String loginToken = token.getToken();
					Log.d("PeldaDexSDK","login result. uid:"+uid);
					SDKLog.d("PeldaDexSDK","login result. uid:"+uid);
					getUserInfo(uid, loginToken);
					break;
				case 5:
					loginSuccess = false;
					SDKLog.d("PeldaDexSDK","login failed from sdk.");
					mLoginProcess = 0;
					if(isHuaweiChannel()){
						mLoginProcess = 1;
					}
					String loginFailErrorMsg = "";
					if (token != null) {
						// The token's code only chooses the text of the log line below and changes
						// no state.
						switch (token.getCode()) {
							case 1000:
								loginFailErrorMsg = "用户已存在";
								break;
							case 1001:
								loginFailErrorMsg = "用户游客信息不能对应";
								break;
							case 1002:
								loginFailErrorMsg = "账户已经被绑定";
								break;
							case 18:
								loginFailErrorMsg = "不允许游客登录";
								break;
							case 19:
								loginFailErrorMsg = "不允许游客绑定";
								break;
							default:
								break;
						}
					}
					SDKLog.d(TAG, "登录失败:" + loginFailErrorMsg);
					break;
				case 43:// 登陆取消
					loginSuccess = false;
					mLoginProcess = 0;
					if(isHuaweiChannel()){
						mLoginProcess = 1;
					}
					SDKLog.d(TAG, "登陆取消");
					break;
				default :
					break;
				}
			}

			@Override
			public void onLogout(int resultCode,String desc) {
				// Run on the main thread. It clears both login gates so a later doLogin can start
				// again, then asks the game to reset for an account change.
				PeldaDexSDK.getInstance().runOnMainThread(() -> {
                    Log.d(TAG, "onLogout");
                    mLoginProcess = 0;
                    loginSuccess = false;
                    IF.getInstance().resetGameForChangeAccount("");

                });
			}
			
			@Override
			public void onPayResult(int resultCode, String msg) {
				SDKLog.d("PeldaDexSDK","pay result. code:"+resultCode+";msg:"+msg);
				switch (resultCode) {
				case 11:
					Toast.makeText(COK.act, "支付失败", Toast.LENGTH_LONG).show();
					break;
				case 33:
					SDKLog.d(TAG, "支付取消");
					break;
				case 34:
					Toast.makeText(COK.act, "未知错误", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPrivacyResult(int resultCode, String msg) {

			}

			@Override
			public void onPurchaseResult(int resultCode,String message,UPurchase purchase) {

				Log.e("PeldaDexSDK","支付结果："+purchase.toString());
				Log.e("PeldaDexSDK","code："+resultCode);
				Log.e("PeldaDexSDK","orderId："+purchase.getOrderId());
				Log.e("PeldaDexSDK","dataCenter："+purchase.getExtra());
				switch (resultCode) {
				case 10:
					SDKLog.d(TAG, "客户端支付成功，发货请以游戏服务器端收到回调通知为准");
					break;
				case 11:
					SDKLog.d(TAG, "支付失败");
					Toast.makeText(COK.act, "支付失败", Toast.LENGTH_LONG).show();
					break;
				case 33:
					SDKLog.d(TAG, "支付取消");
					break;
				case 34:
					SDKLog.d(TAG, "未知错误");
					Toast.makeText(COK.act, "未知错误", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onRechargeResult(int resultCode, PeldaDexOrder peldaDexOrder) {

			}

			@Override
			public void onResult(int resultCode, String extra) {

			}

			@Override
			public void onShareResult(int resultCode, String message){

			}

			@Override
			public void onSinglePayResult(int resultCode, PeldaDexOrder peldaDexOrder) {
				Log.d("PeldaDexSDK","single pay callback. code:"+resultCode);
			}

			@Override
			public void onSwitchAccount(UToken token) {
				Log.d("PeldaDexSDK","the login test url is "+SDKTools.getMetaData(COK.act, "PeldaDex_LOGIN_GAME_URL"));
			}

			// 游客账号保护结果回调
			@Override
			public void onTouristBindResult(int resultCode, UToken token) {
				// Only 31001 counts as success, and any other code shows a short toast.
				if (resultCode == 31001) {
	                SDKLog.d(TAG, "游客绑定成功");
	            } else {
	            	SDKLog.d(TAG, "游客绑定失败");
	                Toast.makeText(COK.act, "游客绑定失败", Toast.LENGTH_SHORT).show();
	            }
			}
		});
	}
	
	public static void doPlatformQuit() {
		// The exit call is made on the UI thread. When the SDK calls back, the native logout panel
		// is shown on the GL thread.
		act.runOnUiThread(() -> PeldaDexPlatform.getInstance().exitSDK(() -> IF.getInstance().runOnGLThread(Native::nativeShowLogoutPanel)));
	}

    public static boolean needPlatformQuit() {
    	return true;
    }
	
	/**
	 * Runs once on a new single-thread executor. It sends a GET with userID and token to the
	 * native account URL plus /xg/getUser_u8.php, and OkHttp then delivers the reply on its own
	 * thread.
	 */
	public static void getUserInfo(final String uid,final String token) {
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		Runnable runnable = () -> {
			// Makes the counter non-zero for the whole request, so the final check shows the retry
			// dialog unless the success path resets it.
			mLoginProcess++;
			final String[] packageNameParts = act.getPackageName().split("\\.");
			// The fourth dot-separated segment of the package name, e.g. "a.b.c.d" gives "d". It
			// becomes the prefix of the native UID.
			final String XG_CHANNEL_ID = packageNameParts[3];
			String userInfoUrl = Native.nativeGetAccountUrl()
						+ "/xg/getUser_u8.php" + "?userID="+ uid
						+ "&token="+token;

			// The logged URL leaves out the token.
			Log.d(TAG, "userInfoUrl=" + Native.nativeGetAccountUrl() + "/xg/getUser_u8.php" + "?userID=" + uid);
			Request request = new Request.Builder()
						.url(userInfoUrl)
						.get()
						.build();

			HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
			// Level NONE means the interceptor added below logs nothing.
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
			ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
					.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
					.allEnabledCipherSuites()
					.build();

			// OkHttp refuses plain http URLs unless a CLEARTEXT spec is listed, so this allows an
			// http account URL as well as TLS.
			ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
					.build();

			OkHttpClient httpclient=new OkHttpClient.Builder()
					.writeTimeout(10, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.addInterceptor(loggingInterceptor)          //添加打印拦截器
					.connectionSpecs(Arrays.asList(spec, cleartextSpec))
					.build();
			httpclient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// On a network error the counter is reset and the retry dialog is shown
						// right away.
						Log.d(TAG, "solider78(Exception):"+e.toString());
						mLoginProcess = 0;
						showReLoginAlert();
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// Only an HTTP success is parsed. A body that is not JSON leaves jobj
						// null, and the flow falls through to the retry check.
						if (response.isSuccessful()){
							String result = response.body().string();
							Log.d(TAG, "solider77" + " url result:" + result);
							JSONObject jobj = null;
							try{
								jobj = new JSONObject(result);
							}catch(Exception e){}

							String channelUid = "";
							if(jobj!=null){
								String authInfo = jobj.optString("status");
								// Status "1": channelUid is channelUserIdForCok, or channelID when
								// that is empty. E.g. channelID "42" with an empty
								// channelUserIdForCok gives channelUid "42" and native UID "d:42".
								if("1".equals(authInfo)){//sesstion合法
									Log.d(TAG, "solider78 http authInfo right");
									String pfSign = jobj.optString("pfSign");

									String channelForCok = jobj.optString("channelUserIdForCok");
									if(TextUtils.isEmpty(channelForCok)){
										channelUid = jobj.optString("channelID");
									}else{
										channelUid = jobj.optString("channelUserIdForCok");
									}
									// 保存pfSign及当前玩家渠道ID
									Native.nativeSetPlatformToken(channelUid, pfSign);

									final String uidByThisForCok = channelUid;
									final String xgUid = XG_CHANNEL_ID + ":" + uidByThisForCok;
									// The UID is set on the GL thread, unlike
									// nativeSetPlatformToken just above.
									IF.getInstance().runOnGLThread(() -> {
                                        // 设置UID
                                        Native.nativeSetPlatformUID(xgUid);
                                    });
									mUid = channelUid;
									Log.d(TAG, "solider79="+mUid);
									// Resetting to 0 marks the check as passed, so no retry dialog
									// follows.
									mLoginProcess = 0;
								}else if("0".equals(authInfo)){
									Log.d(TAG, "http authInfo error");
									// Status "0" only clears state and resets the game on
									// isHuaweiChannel. On other channels the counter stays
									// non-zero and the retry dialog appears.
									if(isHuaweiChannel()){
										mUid = "";
										mLoginProcess = 0;
										//游戏中切换账号
										IF.getInstance().resetGameForChangeAccount("");
									}
								}
							}
						}
						// 获取失败接口提示重新登录
						if (mLoginProcess != 0) {
							// Reached by every path that did not reset the counter: a non-success
							// HTTP code, unreadable JSON, any other status, or status "0" off the
							// isHuaweiChannel path.
							showReLoginAlert();
						}
					}
				});
		};
		scheduler.execute(runnable);
	}

	protected void showMsg(String msg) {
		IF.getInstance().showToast(msg);
	}
	
	public static Activity getCokActivity() {
		return act;
	}

	public static void showReLoginAlert() {
		// Confirm clears both gates and calls doLogin, which starts a platform login again now
		// that init is done and the counter is 0. Quit finishes the activity and ends the process.
		act.runOnUiThread(()-> {
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setTitle("读取用户信息失败");
                builder.setMessage("重新尝试吗？");
                builder.setPositiveButton("确认", (dialog, which) -> {
                    mLoginProcess = 0;
                    loginSuccess = false;
                    dialog.dismiss();
                    doLogin();
                });
                builder.setNegativeButton("退出", (dialog, which) -> {
                    dialog.dismiss();
                    act.finish();
                    System.exit(0);
                });
                AlertDialog alert = builder.create();
                alert.show();
        });
	}

	public void showQuitAlert() {
		// Builds the dialog directly rather than through runOnUiThread, so the caller must be on
		// the UI thread. It offers only a quit button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("初始化失败");
		builder.setMessage("请检查网络环境后重新登录");
		builder.setPositiveButton("退出", (dialog, which) -> {
			dialog.dismiss();
			finish();
			System.exit(0);
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Needs mXGChannelId, so initU8SDK must have run. The order id is the channel name followed by
	 * the current millisecond time. The product id is split on "_": "gold_100" becomes "100" for
	 * the four listed channels, "gold100" for "yixin", and stays unchanged elsewhere.
	 */
	public static void doPay(PayItemData payItemData) {
		PayParams params = new PayParams();
		String beforeOrderId = payItemData.getPaidProduct();

		String gameOrderId = mXGChannelId + System.currentTimeMillis();
		String[] sArr = beforeOrderId.split("_");
		if(mXGChannelId.equals("samsung") || mXGChannelId.equals("youliang") || mXGChannelId.equals("coolpad") || mXGChannelId.equals("samsung2")){
			beforeOrderId = sArr[1];
		}
		else if(mXGChannelId.equals("yixin")){
			beforeOrderId = sArr[0] + sArr[1];
		}
		Log.d(TAG, "xmpay=" + mUid + "," + mXGChannelId + "," + beforeOrderId);

		params.setProductId(beforeOrderId);
		params.setProductName(payItemData.getProductName());
		params.setProductDesc(payItemData.getProductName());
		params.setPrice(payItemData.getPaidAmount(PayItemData.Currency.CNY));
		params.setBuyNum(1);
		params.setCurrencyType("CNY");
		params.setServerId(String.valueOf(Native.nativeGetServerId()));
		params.setRoleId(payItemData.getUserId());
		params.setRoleName(Native.nativeGetNickname());
		params.setRoleLevel(Native.nativeGetLevel());
		params.setVip("1");
		// The game's own order id travels as the extension, while gameOrderId is the one generated
		// above.
		params.setExtension(payItemData.getOrderId());
		params.setGameOrderId(gameOrderId);

		// Params are built on the caller's thread, and only the pay call is posted to the UI
		// thread.
		act.runOnUiThread(() -> PeldaDexPlatform.getInstance().pay(act, params));
	}
	
	public static void triggerEventLoginComplete(final String roleID , final String roleName , final String level ) {

		// Sent as data type 3 with the role creation time in seconds (milliseconds / 1000). Server
		// id 12 becomes the number 12 and the name "S12". The same role is also sent through
		// submitGameRoleProfile.
		UserExtraData userInfo = new UserExtraData();
		userInfo.setDataType(3);
		userInfo.setMoneyNum(0);
		userInfo.setRoleCreateTime(System.currentTimeMillis()/1000);
		userInfo.setChanelUserId(mUid);
		userInfo.setRoleID(roleID);
		userInfo.setRoleName(roleName);
		userInfo.setRoleLevel(level);
		userInfo.setRoleGender(0);
		userInfo.setVip("1");
		userInfo.setPartyName("无工会");
		String serverId= String.valueOf(Native.nativeGetServerId());
		userInfo.setServerID(Integer.parseInt(serverId));
		userInfo.setServerName("S"+serverId);
		PeldaDexPlatform.getInstance().submitExtraData(userInfo);
		PeldaDexPlatform.getInstance().submitGameRoleProfile(roleID,roleName,
				serverId, "S"+serverId, level);

	}

	public static void triggerEventCompletedRegistration() {

		// Sent as data type 2. The role id, name and level are read from native code rather than
		// passed in.
		UserExtraData userInfo = new UserExtraData();
		userInfo.setDataType(2);
		userInfo.setChanelUserId(mUid);
		userInfo.setRoleID(Native.nativeGetUID());
		userInfo.setRoleName(Native.nativeGetNickname());
		userInfo.setRoleLevel(String.valueOf(Native.nativeGetLevel()));
		userInfo.setRoleGender(0);
		String serverId= String.valueOf(Native.nativeGetServerId());
		userInfo.setServerID(Integer.parseInt(serverId));
		userInfo.setServerName("S"+serverId);
		userInfo.setVip("1");
		userInfo.setMoneyNum(0);
		userInfo.setPartyName("无工会");

		PeldaDexPlatform.getInstance().submitExtraData(userInfo);
		PeldaDexPlatform.getInstance().submitGameRoleProfile(Native.nativeGetUID(),Native.nativeGetNickname(),
				serverId, "S"+serverId, ""+Native.nativeGetLevel());
	}

	public static void triggerEventAchievedLevel(final int targetLevel) {
		// Level 1 is never reported. Higher levels are sent as data type 4 with the level-up time
		// in seconds.
		if (targetLevel == 1) {
			return;
		}

		UserExtraData userInfo = new UserExtraData();
		userInfo.setDataType(4);
		userInfo.setChanelUserId(mUid);
		userInfo.setRoleID(Native.nativeGetUID());
		userInfo.setRoleName(Native.nativeGetNickname());

		userInfo.setRoleLevel(String.valueOf(targetLevel));
		userInfo.setRoleGender(0);
		String serverId= String.valueOf(Native.nativeGetServerId());
		userInfo.setServerID(Integer.parseInt(serverId));
		userInfo.setServerName("S"+serverId);
		userInfo.setVip("1");
		userInfo.setMoneyNum(0);
		userInfo.setPartyName("无工会");
		userInfo.setRoleLevelUpTime(System.currentTimeMillis()/1000);
		PeldaDexPlatform.getInstance().submitExtraData(userInfo);
		PeldaDexPlatform.getInstance().submitGameRoleProfile(Native.nativeGetUID(),Native.nativeGetNickname(),
				serverId, "S"+serverId, ""+targetLevel);
	}

	public static boolean isHuaweiChannel(){
		// True only when the SDK's current channel equals CHANNEL_ID_HUAWEI. doLogin, the login
		// callbacks and getUserInfo use it to choose their retry behaviour.
		return PeldaDexSDK.getInstance().getCurrChannel() == CHANNEL_ID_HUAWEI;
	}
}
