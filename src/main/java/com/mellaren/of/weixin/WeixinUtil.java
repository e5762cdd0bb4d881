/*
 * Shares text, images or web links to WeChat and reports the outcome to native code. Both public
 * senders hand off to WeChatShare when it is enabled; otherwise they move to the UI thread. If the
 * WeChat app is missing, they show a localized dialog and report code 3. If it is installed, they
 * build a WXMediaMessage and pass it to sendReq. sendReq sets the scene from type and records it
 * in WEIXIN_TYPE. onShareResult later reads WEIXIN_TYPE when forwarding WeChat's response through
 * JniController, so sends and results share that field and IF.isSharing.
 */
package com.mellaren.of.weixin;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.mellaren.of.share.ShareManager;
import com.mellaren.of.share.WeChatShare;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.image.AsyncImageLoader;
import com.dalrolio.chatservice.image.ImageLoaderListener;
import com.dalrolio.chatservice.model.LanguageManager;
import com.hcg.cok.StorageAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import net.londatiga.android.R;

import org.dalvaria.IF.IF;
import org.dalvaria.stac.empire.sns.FBUtil;

public class WeixinUtil {
	/**
	 * Each sendReq call overwrites this, so onShareResult reports the type of the most recent
	 * request, not necessarily the one being answered.
	 */
	public static int WEIXIN_TYPE = IF.TYPE_WEIXIN;

	private static final String tag = "weixin";

	/**
	 * The raw errCode always goes to FBUtil first; only success and user cancel also trigger
	 * notifyShareResult, while auth-denied and every other code stop there.
	 */
	public static void onShareResult(BaseResp resp) {
		FBUtil.nativeFbDialogResult(resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			JniController.getInstance().excuteJNIVoidMethod("notifyShareResult",
					new Object[] {WEIXIN_TYPE,IF.REQUEST_SUCESS});
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			JniController.getInstance().excuteJNIVoidMethod("notifyShareResult",
					new Object[] {WEIXIN_TYPE,IF.REQUEST_CANCEL});
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		default:
			break;
		}
	}

	public static void sendMessageToWeixin(final String message,
			final String iconURL, final int type) {
		// In the delegated path the null check below is not applied; iconURL is passed on as is.
		if (WeChatShare.isEnable()) {
			ShareManager.getWeChatShare().sendMessage(message,
					iconURL, type);
			return;
		}
		// A null icon returns without reporting any result, whereas an empty string selects a
		// text-only share.
		if (iconURL == null)
			return;
		Log.d(tag, "sendMessageToWeixin message" + message + "iconURL" + iconURL);
		IF.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (!ShareManager.getWeChatShare().getApi().isWXAppInstalled()) {

					new AlertDialog.Builder(IF.getContext())
							.setMessage(
									LanguageManager
											.getLangByKey("132221"))
							.show();

					FBUtil.nativeFbDialogResult(3);
					return;
				}

				if (iconURL.length() <= 0) {

					WXTextObject textObj = new WXTextObject();
					textObj.text = message;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = message;
					sendReq(msg, type);
				} else {

					String filePathMaster = StorageAdapter
							.getExternalStorageDirectory().getAbsolutePath();
					int start = iconURL.lastIndexOf("/");
					int end = iconURL.indexOf(".png");
					String fileName = end > start
							? iconURL.substring(start + 1, end)
							: iconURL.substring(start + 1); // 去掉.png

					Log.d(tag, "weixin tempName=" + fileName);

					// A URL containing "http" anywhere is downloaded in the background and shared
					// as a bitmap.
					if (iconURL.indexOf("http") != -1) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The download runs on a worker thread because network I/O may
									// not run on the UI thread. The stream is closed in finally
									// even when decoding throws.
									InputStream in = new URL(iconURL).openStream();
									final Bitmap bitmap;
									try {
										bitmap = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									// An undecodable download ends here with nothing reported to
									// native code.
									if (bitmap == null) {
										Log.d(tag, "weixin Bitmap null");
										return;
									}
									// The request is built and sent back on the UI thread.
									IF.getInstance().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											WXImageObject imgObj = new WXImageObject(bitmap);
											WXMediaMessage msg = new WXMediaMessage();
											msg.mediaObject = imgObj;

											sendReq(msg, type);
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else {
						// Any other value is treated as a local file path; a missing file shows a
						// toast and reports no result.
						File file = new File(iconURL);
						if (!file.exists()) {
							Toast.makeText(IF.getInstance(), "File not exist",
									Toast.LENGTH_LONG).show();
							return;
						}
						Log.d(tag, "sendMessageToWeixin loadBitmapFromStore  iconURL"+iconURL);
						AsyncImageLoader.getInstance().loadBitmapFromStore(
								iconURL, new ImageLoaderListener() {
									@Override
									public void onImageLoaded(Bitmap bitmap) {
										// A failed load is only logged; the share silently ends.
										if (bitmap != null) {
											WXImageObject imgObj = new WXImageObject(
													bitmap);
											WXMediaMessage msg = new WXMediaMessage();
											msg.mediaObject = imgObj;
											msg.description = message;
											sendReq(msg, type);
											Log.d(tag, "weixin message="
													+ message + " icon= "
													+ iconURL);
										} else {
											Log.d(tag, "weixin Bitmap null");

										}

									}

								});
					}
				}
			}
		});

	}

	private static void sendReq(WXMediaMessage msg, int scene) {

		// With no API instance, the request is dropped and isSharing stays unchanged.
		if (ShareManager.getWeChatShare().getApi() != null) {
			IF.isSharing = true;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is the "cok_" prefix plus the current milliseconds, so two sends
			// in the same millisecond get the same id.
			req.transaction = "cok_"
					+ String.valueOf(System.currentTimeMillis());
			req.message = msg;

			// Only 0 selects a chat session; any other value, such as 1 or -1, posts to the
			// timeline.
			if (scene == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
				WEIXIN_TYPE = IF.TYPE_WEIXIN;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				WEIXIN_TYPE = IF.TYPE_WEIXIN_CIRCLE;
			}
			ShareManager.getWeChatShare().getApi().sendReq(req);
		}
	}

	public static void shareHtmlWeiXin(final String title,
			final String message, final String iconURL, final int type) {
		if (WeChatShare.isEnable()) {
			ShareManager.getWeChatShare().sendMessage(
					title, message, iconURL, type);
			return;
		}
		Log.d(tag, "shareHtmlWeiXin message" + message + " html" + iconURL);
		IF.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!ShareManager.getWeChatShare().getApi().isWXAppInstalled()) {

					new AlertDialog.Builder(IF.getContext())
							.setMessage(
									LanguageManager
											.getLangByKey("132221"))
							.show();
					FBUtil.nativeFbDialogResult(3);
					return;
				}

				WXWebpageObject webpage;
				try {
					webpage = new WXWebpageObject();
					webpage.webpageUrl = iconURL;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					// A null or empty title falls back to the fixed game title.
					if (title == null || title.equals("")) {
						msg.title = "Clash of Kings";
					} else {
						msg.title = title;
					}

					msg.description = message;

					// The thumbnail always comes from the bundled icon drawable, not from the
					// link.
					Bitmap thumb = BitmapFactory.decodeResource(IF
							.getContext().getResources(),R.drawable.cok_icon);
					msg.setThumbImage(thumb);

					sendReq(msg, type);
				} catch (Exception e) {
					// A failure is only printed; no share result is reported.
					e.printStackTrace();
				}
				
			}
		});
	}
}
