/*
 * Handles the result of an Amazon login authorization. Cancellation and errors are only logged. On
 * success it builds a callback URL from the returned access token and the native game UID, then
 * hands it to the IF singleton through updateURL, so IF must already have an instance when
 * authorization completes.
 */
package org.dalvaria.IF;

import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

import org.cocos2dx.ext.Native;

public class AmazonAuthorizeListener extends AuthorizeListener {
	
	private static String TAG = "COK_IF";

	@Override
	public void onCancel(AuthCancellation cancellation) {
		Log.d(TAG, "AmazonAuthorizeListener onCancel");
		Log.d(TAG, cancellation.toString());
	}

	@Override
	public void onError(AuthError errorType) {
		Log.d(TAG, "AmazonAuthorizeListener onError");
		Log.d(TAG, errorType.toString());
	}

	@Override
	public void onSuccess(AuthorizeResult result) {
		Log.d(TAG, "AmazonAuthorizeListener onSuccess");
		
		Log.d(TAG, String.format("clientid=%s, uri=%s, user=%s", result.getClientId(), result.getRedirectURI(), result.getUser()));

		// The query carries the access token first and then uid, and the UID is read from native
		// code at the moment of success.
		StringBuilder callback = new StringBuilder();
		callback.append("https://game.example//a55/callback.php?access_token=");
		callback.append(result.getAccessToken());
		callback.append("&uid=");
		callback.append(Native.nativeGetUID());
		
		IF.getInstance().updateURL(callback.toString());
		Log.d(TAG, "AmazonAuthorizeListener callback updated");
	}
}
