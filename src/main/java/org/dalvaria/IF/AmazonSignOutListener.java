/*
 * Logs the outcome of an Amazon sign-out request under the COK_IF tag; nothing else happens, and
 * the success payload is a Void, so it always prints as null.
 */
package org.dalvaria.IF;

import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public class AmazonSignOutListener implements Listener<Void, AuthError> {
	
	private static String TAG = "COK_IF";

	@Override
	public void onError(AuthError obj) {
		Log.d(TAG, "AmazonSignOutListener onError | msg=" + obj);
	}

	@Override
	public void onSuccess(Void obj) {
		Log.d(TAG, "AmazonSignOutListener onSuccess | msg=" + obj);
	}
}
