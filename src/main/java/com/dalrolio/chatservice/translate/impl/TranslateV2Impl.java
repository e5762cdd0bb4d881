/*
 * Runs one single-text translation as an asynchronous OkHttp call, in the same way as the batch
 * path. translate builds the body, enqueues the request and returns; the callback parses the
 * answer on OkHttp's thread. Success and every failure reach the listener through a main-looper
 * Handler, so the caller never sees an exception and listener code runs on the UI thread.
 */
package com.dalrolio.chatservice.translate.impl;

import android.os.Handler;
import android.os.Looper;

import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.chatservice.translate.Translate;
import com.dalrolio.chatservice.translate.TranslateEntry;
import com.dalrolio.chatservice.translate.TranslateResult;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Single-text translation: POST {version, text, srcLang, dstLang} to the gateway's /api/v2; the
 * answer's data is {originalLang, targetLang, translateText}. The listener is called on the
 * main thread.
 */
public class TranslateV2Impl implements Translate {

	private static final String TAG = "TranslateV2Impl";
	private static final String DEFAULT_URL = "https://gateway.example" + URLManager.NATIVE_TRANSLATE_URL_PATH;
	/**
	 * Sent as the body's version field, exactly as given at construction.
	 */
	private final String apiVersion;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public TranslateV2Impl(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	@Override
	public void translate(final TranslateEntry entry, final Listener listener) {
		try {
			JSONObject body = new JSONObject();
			body.put("version", apiVersion);
			body.put("text", entry.message);
			// When srcLang is null, JSONObject.put removes the key, so the field is left out of
			// the body.
			body.put("srcLang", entry.srcLang);
			body.put("dstLang", entry.dstLang);
			String url = URLManager.getInstance().getFuncURL(URLManager.NATIVE_TRANSLATE_URL_PATH, DEFAULT_URL);
			Request request = new Request.Builder().url(url).post(RequestBody.create(HttpManager.JSON, body.toString())).build();
			HttpManager.getInstance().getTranslateHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					SDKLog.e(TAG, "translate failed", e);
					error(entry, listener);
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						JSONObject json = new JSONObject(response.body().string());
						// Any code other than 1, including a missing code, is a failure and
						// reaches the listener as an error.
						if (json.optInt("code") != 1) {
							error(entry, listener);
							return;
						}
						JSONObject data = json.getJSONObject("data");
						// Missing fields give empty strings, except targetLang, which falls back
						// to the requested dstLang.
						final TranslateResult result = new TranslateResult(data.optString("originalLang"),
								data.optString("targetLang", entry.dstLang), data.optString("translateText"));
						handler.post(() -> {
							if (listener != null) {
								listener.onTranslateComplete(entry, result);
							}
						});
					} catch (Exception e) {
						SDKLog.e(TAG, "translate answer", e);
						error(entry, listener);
					} finally {
						// Closed in finally, so the connection is released even after an early
						// return or a parse failure.
						response.close();
					}
				}
			});
		} catch (Exception e) {
			SDKLog.e(TAG, "translate", e);
			error(entry, listener);
		}
	}

	/**
	 * Posts to the main thread like the success path. The listener null check happens when the
	 * post runs.
	 */
	private void error(final TranslateEntry entry, final Listener listener) {
		handler.post(() -> {
			if (listener != null) {
				listener.onTranslateError(entry);
			}
		});
	}
}
