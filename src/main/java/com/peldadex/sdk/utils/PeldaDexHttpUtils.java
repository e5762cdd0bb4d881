/*
 * Builds, signs and sends the SDK's HTTP requests through Connection and ConnectionV3, returning
 * the response body, or null when the status is not OK or anything throws. The plain GET and POST
 * paths read the cached "pointSession" from SharedPreferenceUtil into the caller's map and
 * URL-encode it with urlParamsFormat, signing it first through SignUtils when asked. The encrypted
 * path uses generateBodyParam, which RSA-encrypts the whole JSON with the app public key, wraps it
 * with plain identifying fields and signs the wrapper through encStr. sendEncPost then decrypts
 * the reply's data field with the app private key. All keys and identifiers come from the
 * PeldaDexSDK singleton.
 */
package com.peldadex.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.ConnectionV3;
import com.peldadex.sdk.utils.network.ContentType;
import com.peldadex.sdk.utils.network.MethodType;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP通讯--各接口工具
 *
 */
public class PeldaDexHttpUtils {

	/**
	 * 参数之间的分隔符
	 **/
	private static final String PARAMETER_SEPARATOR = "&";
	
	/**
	 * Joins an encoded key to its encoded value in urlParamsFormat, and PARAMETER_SEPARATOR goes
	 * between pairs, giving for example a=1&b=2.
	 */
	private static final String NAME_VALUE_SEPARATOR = "=";

	/**
	 * 添加基础的参数
	 *
	 * @param params
	 */
	public static void addBaseParam(Map<String, String> params) {
		// A null map is ignored rather than created, so callers must pass their own map to receive
		// the base values.
		if (params == null) {
			return;
		}
		// Concatenating with "" turns each numeric getter into a String for the String-only map;
		// channelConfigDescId is stored exactly as returned.
		params.put("appID", "" + PeldaDexSDK.getInstance().getAppID());
		params.put("channelID", "" + PeldaDexSDK.getInstance().getCurrChannel());
		params.put("subChannelID", "" + PeldaDexSDK.getInstance().getSubChannel());
		params.put("sdkVersionCode", "" + PeldaDexSDK.getInstance().getSDKVersionCode());
		params.put("channelConfigDescId", PeldaDexSDK.getInstance().getChannelConfigDescId());
	}

	/**
	 * Logs the session on a worker thread and posts a short toast of it through a Handler bound to
	 * the main looper, so the toast is created and shown on the main thread.
	 */
	private static void checkSession(final String session) {
		// Outside debug mode nothing is logged or shown.
		if (!PeldaDexSDK.getInstance().isDebug()) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				Log.d("PeldaDexSDK", "当前本地获取的sessionId为：" + session);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PeldaDexSDK.getInstance().getContext(), "当前session:" + session, Toast.LENGTH_SHORT)
								.show();
					}
				});

			}
		}).start();

	}

	/**
	 * Signs a JSON object in place: every key except "sign" whose text value is non-empty is
	 * copied into a string map, SignUtils.encStr hashes that map with the app key, and the result
	 * is written back under "sign", replacing any earlier one.
	 */
	private static void encStr(JSONObject params) {
		if (params == null) {
			return;
		}
		Map<String, String> kv = new HashMap<String, String>();
		Iterator<String> i = params.keys();

		try {
			while (i.hasNext()) {
				String key = i.next();
				// Numbers such as appid and timestamp are converted with toString, so they are
				// signed in their text form.
				String value = params.get(key).toString();
				if (!"sign".equals(key) && !TextUtils.isEmpty(value)) {
					kv.put(key, value);
				}
			}
			String signKey = PeldaDexSDK.getInstance().getAppKey();
			params.put("sign", SignUtils.encStr(kv, signKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's params are encrypted as one JSON string into "data", and the wrapper carries
	 * only appid, sdkVersion, timestamp, nonce, data and the sign computed over those five.
	 */
	private static String generateBodyParam(JSONObject params) throws JSONException {
		String sPubK = PeldaDexSDK.getInstance().getAppPubkey();
		String encData = RSAEncHelper.encryptByPublicKey(params.toString(), sPubK);
		// 组装请求体并生成sign
		JSONObject bodyParams = new JSONObject();
		bodyParams.put("appid", PeldaDexSDK.getInstance().getAppID());
		bodyParams.put("sdkVersion", PeldaDexSDK.getInstance().getSDKVersionCode());
		bodyParams.put("timestamp", System.currentTimeMillis());
		// The nonce is the current millisecond count with a fixed suffix, so a count of 1234 gives
		// "1234sdk"; it comes from a second clock read, separate from the one used for timestamp.
		bodyParams.put("nonce", System.currentTimeMillis() + "sdk");
		bodyParams.put("data", encData);
		// Signing has to come after every field is put, because encStr reads the object's keys as
		// they are at that moment.
		encStr(bodyParams);
		return bodyParams.toString();
	}

	/**
	 * Builds a TLS context that trusts only the default X509 trust manager, obtained by
	 * initialising the default TrustManagerFactory with a null KeyStore, which selects the system
	 * CA store. The three checked crypto exceptions lead to a null return. The
	 * IllegalStateException for an unexpected trust-manager set is not caught and reaches the
	 * caller.
	 */
	private static SSLContext getSSLContext() {
		SSLContext sslContext = null;
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
					TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
				throw new IllegalStateException("Unexpected default trust managers:"
						+ Arrays.toString(trustManagers));
			}
			X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{trustManager}, null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return sslContext;
	}

	/**
	 * Collects app, channel, version and device identifiers into one JSONObject. A JSONException
	 * stops filling part-way, and the partly filled object is still returned.
	 */
	public static JSONObject getconfigParams() {

		Log.e("PeldaDexSDK", "PrivacyUtils getconfigParams");

		long appId = PeldaDexSDK.getInstance().getAppID();
		int channelId = PeldaDexSDK.getInstance().getCurrChannel();
		int subChannelId = PeldaDexSDK.getInstance().getSubChannel();
		String channelConfigId = PeldaDexSDK.getInstance().getChannelConfigDescId();
		String version = PeldaDexSDK.getInstance().getSDKVersionCode();
		String ua = DeviceUtils.sUA;
		String deviceInfo = DeviceUtils.getDevInfo();
		String userExtraData = PeldaDexSDK.getInstance().getUserExtraDataStr();
		JSONObject obj = new JSONObject();
		try {
			obj.put("appID", appId);
			obj.put("channelID", channelId);
			obj.put("subChannelID", subChannelId);
			obj.put("channelConfigDescId", channelConfigId);
			obj.put("sdkVersionCode", version);
			obj.put("extension", "extra_data");
			obj.put("ua", ua);
			obj.put("deviceInfo", deviceInfo);
			// userExtraData is left out entirely rather than sent empty.
			if (!TextUtils.isEmpty(userExtraData)) {
				obj.put("userExtraData", userExtraData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Unsigned GET, identical to the three-argument form with needSign false.
	 */
	public static String httpGet(String urlStr, Map<String, String> params) {
		return httpGet(urlStr, params, false);
	}

	/**
	 * Sends a GET whose query string is built from params and returns the response body.
	 */
	public static String httpGet(String urlStr, Map<String, String> params, boolean needSign) {
		String callbackData = null;
		try {
			String paramsEncoded = "";
			if (params != null) {
				// The cached session is attached as initSession when present; this adds to the
				// caller's own map.
				String session = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getApplication()).getString("pointSession");
				Log.e("PeldaDexSDK", "httpGet the pointSession cache -->" + session);
				if (!session.equals("") && !TextUtils.isEmpty(session)) {
					params.put("initSession", session);
				}
				// The sign is computed after initSession is added, so the session is covered by
				// it; SignUtils.encStr skips any sign entry already in the map.
				if (needSign) {
					params.put("sign", SignUtils.encStr(params, PeldaDexSDK.getInstance().getAppKey()));
				}
				// needSign is passed as skipNull, but urlParamsFormat drops empty keys and values
				// whatever that argument is.
				paramsEncoded = urlParamsFormat(params, "UTF-8", needSign);
			}
			// With null params the URL still ends in a bare "?".
			final String finalUrlStr = urlStr + "?" + paramsEncoded;
			Log.d("PeldaDexSDK", "urlStr-->" + finalUrlStr);
			Log.d("PeldaDexSDK", "paramsEncoded-->" + paramsEncoded);
			final Connection connection = new Connection(finalUrlStr);
			// true is passed on this GET path and false on every POST path in this file.
			connection.setMethod(true);
			RequestResult result = connection.execute();
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				/**连接成功**/
				callbackData = result.getContent();
			} else {
				Log.d("PeldaDexSDK", "get connection failed. code:" + connection.getResponseCode() + ";url:" + finalUrlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("PeldaDexSDK", "exception-->" + e.getMessage());
		}
		return callbackData;
	}

	/**
	 * Uses the same session handling as httpGet, but sends the encoded pairs as the request body
	 * to urlStr and never adds a sign.
	 */
	public static String httpPost(String urlStr, Map<String, String> params) {
		String callbackData = null;
		try {
			String paramsEncoded = "";
			if (params != null) {

				String session = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getApplication()).getString("pointSession");

				Log.e("PeldaDexSDK", "httpPost find the session-->" + session);

				if (!session.equals("") && !TextUtils.isEmpty(session)) {
					params.put("initSession", session);
				}

				paramsEncoded = urlParamsFormat(params, "UTF-8", false);
			}
			Log.d("PeldaDexSDK", "urlStr-->" + urlStr);
			Log.d("PeldaDexSDK", "paramsEncoded-->" + paramsEncoded);
			final Connection connection = new Connection(urlStr);
			connection.setMethod(false);
			RequestResult result = connection.execute(paramsEncoded);
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				/**连接成功**/
				Log.d("PeldaDexSDK", "post connection success. code:" + connection.getResponseCode() + ";url:" + urlStr);
				callbackData = result.getContent();
			} else {
				Log.d("PeldaDexSDK", "post connection failed. code:" + connection.getResponseCode() + ";url:" + urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("PeldaDexSDK", "exception-->" + e.getMessage());
		}
		return callbackData;
	}

	/**
	 *
	 * 发送加密并签名的数据，接口返回数据用私钥解密
	 * @param urlStr
	 * @param params
	 * @return
	 */
	public static String sendEncPost(String urlStr, JSONObject params) {
		// Returns the decrypted data only when the HTTP status is OK, the reply JSON has code 1
		// and its data field holds text. Every other case, including any exception, gives null.
		String callbackData = null;
		if (TextUtils.isEmpty(urlStr) || params == null) {
			return callbackData;
		}
		try {
			String sBody = generateBodyParam(params);
			final Connection connection = new Connection(urlStr);
			connection.setContentType(ContentType.JSON);
			connection.setMethod(false);
			// Retry is enabled here and in sendEncPostNew only.
			connection.setEnableRetry(true);
			RequestResult result = connection.execute(sBody);
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				// 连接成功
				String content = result.getContent();
				JSONObject entity = new JSONObject(content);
				// optInt yields 0 when "code" is missing or not numeric, which counts as failure.
				int code = entity.optInt("code");
				if (code == 1) {
					String data = entity.optString("data");
					// optString renders a JSON null as the text "null", hence the second check.
					if(TextUtils.isEmpty(data) || data.equals("null")) {
						return null;
					}
					String dataStr = RSAEncHelper.decryptByPrivateKey(data, PeldaDexSDK.getInstance().getAppPrikey());
					callbackData = dataStr;
					Log.d("PeldaDexSDK", "urlStr->"+urlStr);
					Log.d("PeldaDexSDK", "callbackData->"+callbackData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callbackData;
	}

	/**
	 *
	 * 发送加密并签名的数据，返回原始请求结果
	 * @param urlStr
	 * @param params
	 * @return
	 */
	public static RequestResult sendEncPostNew(String urlStr, JSONObject params) {
		// Sends the same encrypted, signed body as sendEncPost but returns the raw RequestResult
		// without checking its status or decrypting it, leaving both steps to the caller. Gives
		// null for an empty url, null params or any exception.
		if (TextUtils.isEmpty(urlStr) || params == null) {
			return null;
		}
		try {
			String sBody = generateBodyParam(params);
			final Connection connection = new Connection(urlStr);
			connection.setContentType(ContentType.JSON);
			connection.setMethod(false);
			connection.setEnableRetry(true);
			return connection.execute(sBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送get
	 * @param urlStr 网络连接
	 * @return 返回
	 */
	public static String sendGet(String urlStr){
		// Uses the setHttpMethod/executeRequest path. No parameters or session are added, so any
		// query must already be in urlStr.
		if(TextUtils.isEmpty(urlStr)){
			return null;
		}
		String data = null;
		try {
			Connection connection = new Connection(urlStr);
			connection.setHttpMethod(MethodType.GET);
			RequestResult result = connection.executeRequest(null,true);
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				data = result.getContent();
				Log.e("PeldaDexSDK","send GET -> " + data);
			}else {
				Log.e("PeldaDexSDK", "post connection failed. code:" + connection.getResponseCode() + ";url:" + urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 发送put
	 * @param urlStr url
	 * @param headers 请求头
	 * @param body 参数
	 * @return
	 */
	public static String sendPut(String urlStr, HashMap<String,String> headers, String body){
		// Headers are handed to the connection as given, and body goes out with
		// ContentType.DEFAULT through executeRequest.
		if(TextUtils.isEmpty(urlStr)){
			return null;
		}
		String data = null;
		try {
			Connection connection = new Connection(urlStr);
			connection.setHttpMethod(MethodType.PUT);
			connection.setContentType(ContentType.DEFAULT);
			connection.setHttpHeaders(headers);
			RequestResult result = connection.executeRequest(body,true);
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				data = result.getContent();
				Log.e("PeldaDexSDK","send PUT -> " + data);
			}else {
				Log.e("PeldaDexSDK", "post connection failed. code:" + connection.getResponseCode() + ";url:" + urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Passes the map straight to ConnectionV3 with JSON content type and returns its result;
	 * exceptions from ConnectionV3 are not caught here and reach the caller.
	 */
	public static JSONObject sendV3Post(String urlStr, Map<String, String> params) {
		final ConnectionV3 connection = new ConnectionV3(urlStr);
		connection.setMethod(false);
		connection.setContentType(ContentType.JSON);
		return connection.execute(params);
	}
	
	/**
	 *  同步，不设置超时重连 
	 * 
	 *  */
	public static String synJsonPost(String urlStr, JSONObject params) {
		// Posts params.toString() as a JSON body, or an empty body when params is null. No
		// session, sign or encryption is added.
		String callbackData = null;
		try {
			
			String paramsEncoded = "";
			if (params != null) {
				if (params != null) {
					paramsEncoded = params.toString();
				}
			}
			final Connection connection = new Connection(urlStr);
			connection.setMethod(false);
			connection.setContentType(ContentType.JSON);
			RequestResult result = connection.execute(paramsEncoded);
			if (result.getStatus() == NetworkSuccessStatus.OK) {
				/**连接成功**/
				callbackData = result.getContent();
			} else {
				Log.e("PeldaDexSDK", "post connection failed. code:" + connection.getResponseCode() + ";url:" + urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callbackData;
	}

	/**
	 * URL-encodes each pair in the map's own iteration order, so a HashMap gives no fixed order,
	 * and drops any pair with an empty or null key or value. For example, {a:"1 2", b:""} gives
	 * "a=1+2", because URLEncoder writes a space as +. A map with no usable pairs yields an empty
	 * string, and an unknown charset name throws UnsupportedEncodingException.
	 */
	public static String urlParamsFormat(Map<String, String> params, String inputCharset, boolean skipNull) throws UnsupportedEncodingException {
		StringBuilder strBuilder = new StringBuilder();
		for(String key : params.keySet()) {
			String value = params.get(key);
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				continue;
			}
			key = URLEncoder.encode(key, inputCharset);
			value = URLEncoder.encode(value, inputCharset);
			if (strBuilder.length() > 0) {
				strBuilder.append(PARAMETER_SEPARATOR);
			}
			strBuilder.append(key).append(NAME_VALUE_SEPARATOR).append(value);
		}
		return strBuilder.toString();
	}

}
