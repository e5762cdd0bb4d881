/*
 * Runs one batch translation as an asynchronous OkHttp call. translate builds the JSON body,
 * resolves the URL, enqueues the call and returns at once; the callback then parses the answer on
 * OkHttp's thread. Every outcome, success or any failure, is posted to the listener through one
 * Handler on the main looper, so listener code runs on the UI thread. Nothing is thrown to the
 * caller.
 */
package com.dalrolio.chatservice.translate.impl;

import android.os.Handler;
import android.os.Looper;

import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.chatservice.translate.MultiTranslate;
import com.dalrolio.chatservice.translate.MultiTranslateEntry;
import com.dalrolio.chatservice.translate.MultiTranslateResult;
import com.dalrolio.chatservice.translate.TranslateData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Batch translation: POST {token, targetLang, texts, channelType, channelId, auto} to the
 * gateway's /translate/google_cok; the answer's data.list holds {originalLang, originalText,
 * translateText} per text. The listener is called on the main thread.
 */
public class MultiTranslateV1Impl implements MultiTranslate {

	private static final String TAG = "MultiTranslateV1Impl";
	/**
	 * The default address for the batch path, given to URLManager together with the path itself.
	 */
	private static final String DEFAULT_URL = "https://gateway.example" + URLManager.MULTI_TRANSLATE_URL_PATH;
	private final String apiToken;
	/**
	 * Bound to the main looper at construction, so every listener call is posted to the UI thread
	 * whichever thread OkHttp calls back on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MultiTranslateV1Impl(String apiToken) {
		this.apiToken = apiToken;
	}

	@Override
	public void translate(final MultiTranslateEntry entry, final Listener listener) {
		try {
			JSONObject body = new JSONObject();
			body.put("token", apiToken);
			body.put("targetLang", entry.targetLang);
			// The texts become a JSON array in the same order. The result follows the answer's
			// list order and is not matched back to these texts.
			body.put("texts", new JSONArray(entry.texts));
			body.put("channelType", entry.channelType);
			body.put("channelId", entry.channelId);
			body.put("auto", entry.auto);
			String url = URLManager.getInstance().getFuncURL(URLManager.MULTI_TRANSLATE_URL_PATH, DEFAULT_URL);
			Request request = new Request.Builder().url(url).post(RequestBody.create(HttpManager.JSON, body.toString())).build();
			// enqueue returns immediately. The callback runs later on OkHttp's dispatcher thread,
			// so it must not touch views directly.
			HttpManager.getInstance().getTranslateHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					SDKLog.e(TAG, "translate failed", e);
					error(entry, listener);
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						// Reading the body can throw on a broken stream or a missing body, and the
						// catch below turns that into an error.
						JSONObject json = new JSONObject(response.body().string());
						// Only code 1 counts as success. A missing code reads as 0 and so fails as
						// well.
						if (json.optInt("code") != 1) {
							error(entry, listener);
							return;
						}
						JSONObject data = json.getJSONObject("data");
						JSONArray list = data.getJSONArray("list");
						List<TranslateData> result = new ArrayList<>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = list.getJSONObject(i);
							// optString gives "" for a missing field, so a partial item still
							// becomes an entry with empty strings instead of failing the whole
							// batch.
							result.add(new TranslateData(item.optString("originalLang"), item.optString("originalText"), item.optString("translateText")));
						}
						// The server's targetLang wins. For example, asking for "de" and getting
						// back no targetLang gives a result tagged "de".
						final MultiTranslateResult translated = new MultiTranslateResult(data.optString("targetLang", entry.targetLang), result);
						handler.post(() -> {
							if (listener != null) {
								listener.onTranslateComplete(entry, translated);
							}
						});
					} catch (Exception e) {
						SDKLog.e(TAG, "translate answer", e);
						error(entry, listener);
					} finally {
						// Closing in finally releases the connection on every path, including the
						// early return on a bad code.
						response.close();
					}
				}
			});
		} catch (Exception e) {
			SDKLog.e(TAG, "translate", e);
			// Catches failures while building the body or the request, such as a null entry, and
			// reports them like a network error.
			error(entry, listener);
		}
	}

	/**
	 * Errors are posted to the main thread just like successes. A null listener is checked only
	 * when the post runs.
	 */
	private void error(final MultiTranslateEntry entry, final Listener listener) {
		handler.post(() -> {
			if (listener != null) {
				listener.onTranslateError(entry);
			}
		});
	}
}
