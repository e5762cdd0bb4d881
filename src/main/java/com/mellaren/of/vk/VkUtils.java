/*
 * Turns a list of image Uris plus a text into one VK wall post by running a single ApiCommand
 * through the SDK. sharePost hands a WallPostCommand to VK.execute, and the callback relays the
 * result to the listener. Inside onExecute every API request runs in sequence. Each image goes
 * from content Uri to temp cache file, then to the upload server, then through saveWallPhoto, and
 * ends as an attachment string. call and parseObject unwrap the JSON replies. Nothing is shared
 * between requests except the manager, the API version and the upload URL.
 */
package com.mellaren.of.vk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKHttpPostCall;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.ApiCommand;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * VK wall posts. sharePost uploads each image to the user's wall album, then posts the text with
 * the photos attached. The listener is called on the main thread.
 */
public class VkUtils {
    /**
     * The only instance; the private constructor keeps callers on VkUtils.Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns at once, and the result arrives later through one of the listener's methods.
         * images may be null or hold null entries, and text may be empty.
         */
        public void sharePost(List<Uri> images, String text, final VkSharePostListener listener) {
            VK.execute(new WallPostCommand(images, text), new VKApiCallback<Integer>() {
                @Override
                public void success(Integer postId) {
                    listener.onSuccess(postId);
                }

                @Override
                public void fail(Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so the
                    // listener's non-null error contract holds.
                    listener.fail(String.valueOf(e.getMessage()));
                }
            });
        }
    }

    /**
     * photos.getWallUploadServer, then for each image an upload and photos.saveWallPhoto, then
     * wall.post with the saved photos as attachments. Answers the new post's id.
     */
    private static class WallPostCommand extends ApiCommand<Integer> {
        private final List<Uri> images;
        private final String text;

        WallPostCommand(List<Uri> images, String text) {
            this.images = images;
            this.text = text;
        }

        @Override
        protected Integer onExecute(VKApiManager manager) throws InterruptedException, IOException, VKApiException {
            // Read once so that the upload server, save and post requests all use the same API
            // version.
            String version = manager.getConfig().getVersion();
            List<String> attachments = new ArrayList<>();
            // The upload server is fetched once and reused for every image, and not at all when
            // there are no images.
            if (images != null && !images.isEmpty()) {
                JSONObject server = call(manager, new VKMethodCall.Builder()
                        .method("photos.getWallUploadServer").version(version).build());
                String uploadUrl = server.optString("upload_url");
                for (Uri image : images) {
                    // Null entries are skipped; if every entry is null, the post goes out without
                    // attachments.
                    if (image == null) {
                        continue;
                    }
                    // An exception while uploading or saving any one image leaves onExecute, so
                    // wall.post is never reached and no post is made with only some of the photos.
                    attachments.add(uploadPhoto(manager, version, uploadUrl, image));
                }
            }

            VKMethodCall.Builder post = new VKMethodCall.Builder().method("wall.post").version(version);
            // Message and attachments are added only when present; for example, no text and two
            // saved photos give just attachments=photo1_2,photo1_3.
            if (!TextUtils.isEmpty(text)) {
                post.args("message", text);
            }
            if (!attachments.isEmpty()) {
                post.args("attachments", TextUtils.join(",", attachments));
            }
            // optInt yields 0 when the reply has no post_id.
            return call(manager, post.build()).optInt("post_id");
        }

        private String uploadPhoto(VKApiManager manager, String version, String uploadUrl, Uri image)
                throws InterruptedException, IOException, VKApiException {
            // The copy is needed because the upload call takes a file Uri, not a content Uri.
            File file = toFile(manager.getConfig().getContext(), image);
            JSONObject uploaded;
            try {
                VKHttpPostCall upload = new VKHttpPostCall.Builder()
                        .url(uploadUrl)
                        .args("photo", Uri.fromFile(file), "image.png")
                        .timeout(60000)
                        .build();
                // The upload server's reply is a bare object, not wrapped in "response", so it
                // goes through parseObject instead of call.
                uploaded = manager.execute(upload, null, VkUtils::parseObject);
            } finally {
                // Runs whether the upload succeeds or throws. The file is not needed afterwards,
                // because saveWallPhoto takes only the returned server, photo and hash strings.
                file.delete();
            }

            JSONObject saved = call(manager, new VKMethodCall.Builder()
                    .method("photos.saveWallPhoto")
                    .args("server", uploaded.optString("server"))
                    .args("photo", uploaded.optString("photo"))
                    .args("hash", uploaded.optString("hash"))
                    .version(version)
                    .build());
            // Builds the attachment id; for example, owner_id 12 and id 345 give "photo12_345",
            // and a missing field becomes 0.
            return "photo" + saved.optLong("owner_id") + "_" + saved.optLong("id");
        }

        /**
         * The SDK uploads files only, so a content Uri (the share dialog's FileProvider one) is
         * copied to a cache file first.
         */
        private static File toFile(Context context, Uri image) throws IOException {
            // createTempFile picks a new unique name in the app cache, so two uploads never write
            // to the same file.
            File file = File.createTempFile("vk_upload", ".png", context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(image);
                 OutputStream out = new FileOutputStream(file)) {
                // ContentResolver.openInputStream can return null, and that case becomes an
                // IOException here.
                if (in == null) {
                    throw new IOException("Cannot open " + image);
                }
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read reports end of stream with -1;
                // try-with-resources closes both streams even when the copy fails.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        }

        /**
         * The object under "response"; saveWallPhoto answers an array of one.
         */
        private static JSONObject call(VKApiManager manager, VKMethodCall call)
                throws InterruptedException, IOException, VKApiException {
            return manager.execute(call, response -> {
                try {
                    JSONObject root = new JSONObject(response);
                    Object value = root.get("response");
                    // An empty array makes getJSONObject(0) throw a JSONException, which is then
                    // reported like any other malformed reply.
                    if (value instanceof org.json.JSONArray) {
                        return ((org.json.JSONArray) value).getJSONObject(0);
                    }
                    return (JSONObject) value;
                } catch (JSONException | ClassCastException e) {
                    throw new VKApiException(response, e);
                }
            });
        }
    }

    /**
     * Used for the upload server's reply, whose fields sit at the top level.
     */
    private static JSONObject parseObject(String response) throws VKApiException {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            throw new VKApiException(response, e);
        }
    }
}
