package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.mellaren.of.vk.VKShareDialog;
import com.mellaren.of.vk.VkShareUtil;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKOkHttpProvider;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VkShareTest {
    private final MockWebServer vkApi = new MockWebServer();
    private final Map<String, String> posted = new ConcurrentHashMap<>();
    private IF game;
    private ActivityController<IF> gameController;
    private ShadowActivity shadowGame;

    @Before
    public void setUp() throws Exception {
        NativeGame.reset();
        vkApi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                posted.put(path, request.getBody().readUtf8());
                if (path.startsWith("/method/photos.getWallUploadServer")) {
                    return json("{\"response\":{\"upload_url\":\"" + vkApi.url("/upload") + "\",\"album_id\":-14,\"user_id\":42}}");
                } else if (path.startsWith("/upload")) {
                    return json("{\"server\":7,\"photo\":\"[{\\\"photo\\\":\\\"p1\\\"}]\",\"hash\":\"h1\"}");
                } else if (path.startsWith("/method/photos.saveWallPhoto")) {
                    return json("{\"response\":[{\"id\":555,\"owner_id\":42}]}");
                } else if (path.startsWith("/method/wall.post")) {
                    return json("{\"response\":{\"post_id\":9001}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        vkApi.start();
        // FileProvider keeps each authority's roots for the JVM; each test has its own app folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        gameController = ShareTests.startGame(new Intent());
        game = gameController.get();
        shadowGame = shadowOf(game);
        VK.clearAccessToken(game);
        useVkApiStandIn();
    }

    @After
    public void tearDown() throws Exception {
        vkApi.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The SDK's own setting: its HTTP client, here one that sends the API calls to this machine. */
    private void useVkApiStandIn() throws Exception {
        final HttpUrl base = vkApi.url("/");
        final OkHttpClient[] client = {new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build()};
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override
            public OkHttpClient getClient() {
                return client[0];
            }

            @Override
            public void updateClient(BuilderUpdateFunction f) {
                client[0] = f.update(client[0].newBuilder()).build();
            }
        };
        for (Constructor<?> c : VKApiConfig.class.getConstructors()) {
            if (c.getParameterCount() == 19) {
                Object[] args = {game.getApplicationContext(), VK.getAppId(game), null, null, null, provider, 0L, 0L,
                        null, null, null, false, null, 0, null, null, null, ~((1 << 0) | (1 << 1) | (1 << 5)), null};
                VK.setConfig((VKApiConfig) c.newInstance(args));
            }
        }
    }

    private void signIn() {
        ShadowActivity.IntentForResult login = shadowGame.getNextStartedActivityForResult();
        assertEquals(282, login.requestCode);
        shadowGame.receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra-token-data", "access_token=tok1&user_id=42&expires_in=0"));
        ShareTests.drain();
    }

    private VKShareDialog dialog() {
        VKShareDialog dialog = (VKShareDialog) game.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void signInThenPostTextAndImageToTheWall() throws Exception {
        File image = new File(game.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareTests.Results results = new ShareTests.Results();
        ShareContent content = new ShareContent(5, "Join my kingdom", null, null, image.getAbsolutePath());
        ShareManager.create(content, results).share(content);
        ShareTests.drain();
        signIn();

        JSONObject login = new JSONObject((String) NativeGame.lastCall("postNotification")[1]);
        assertEquals("onResponsed3rdPlatform", NativeGame.lastCall("postNotification")[0]);
        assertEquals("vk", login.getString("platform"));
        assertEquals("42", login.getString("userId"));
        assertEquals("tok1", login.getString("accessToken"));

        VKShareDialog dialog = dialog();
        EditText text = dialog.getDialog().findViewById(game.getResources().getIdentifier("shareText", "id", game.getPackageName()));
        assertEquals("Join my kingdom", text.getText().toString());
        dialog.getDialog().findViewById(game.getResources().getIdentifier("sendButton", "id", game.getPackageName())).performClick();
        for (int i = 0; i < 50 && results.last() == null; i++) {
            Thread.sleep(100);
            ShareTests.drain();
        }

        assertArrayEquals(new int[]{5, 1}, results.last());
        String wallPost = posted.get("/method/wall.post");
        assertTrue(wallPost, wallPost.contains("attachments=photo42_555"));
        assertTrue(wallPost, wallPost.contains("message=Join+my+kingdom"));
    }

    @Test
    public void closingTheDialogCancelsAndTellsTheGame() {
        VkShareUtil.shareVK("Join my kingdom", "Come and fight", "");
        ShareTests.drain();
        signIn();

        // the screen turns while the dialog shows
        game = gameController.recreate().get();
        dialog().getDialog().cancel();
        ShareTests.drain();
        assertArrayEquals(new Object[]{5, 3}, NativeGame.lastCall("notifyShareResult"));
    }
}
