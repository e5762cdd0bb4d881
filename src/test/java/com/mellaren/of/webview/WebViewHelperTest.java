/*
 * Tests the web view client and chrome client of WebViewHelper by calling their callbacks directly
 * through Robolectric shadows instead of loading pages. Each test starts a game activity, either
 * plain or AmazonGame, opens WebViewActivity from an activity, finds its WebView by walking the
 * window's views, and keeps the client. It then feeds the client URLs: ordinary links load in the
 * same view, files of the offline cache come from assets, and custom schemes call the game, close
 * the page, share, sign in with Amazon, send chat messages or open a browser. setUp clears
 * recorded native calls and the static Amazon sign-in result, and tearDown disconnects the shared
 * WebSocketManager.
 */
package com.mellaren.of.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.webview.WebViewActivity;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.mellaren.of.share.ShareManager;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.WebViewAdapter;
import org.dalvaria.stac.empire.publish.AbstractPublishImpl;
import org.dalvaria.stac.empire.publish.IPublishChannel;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The in-game web page: opened by the chat service (WebViewActivity) or set up by the game on its
 * own web view (WebViewAdapter), with the commands of its links.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {
    private IF game;
    private WebViewActivity page;
    private WebView webView;
    private WebViewClient client;

    /** A launcher whose publish channel offers Login with Amazon. */
    public static class AmazonGame extends IF {
        @Override
        public IPublishChannel getPublishImpl() {
            return new AbstractPublishImpl() {
                @Override
                public boolean isSupportAmazon() {
                    return true;
                }
            };
        }
    }

    @Before
    public void setUp() {
        NativeGame.reset();
        // signedIn is static, so it is reset here to keep a sign-in from one test out of the next.
        AuthorizationManager.signedIn = null;
    }

    @After
    public void tearDown() {
        WebSocketManager.getInstance().disconnect();
    }

    private void startGame(Class<? extends IF> launcher) {
        game = Robolectric.buildActivity(launcher).setup().get();
        // UIManager is initialised with the created game before any page is opened from it.
        UIManager.init(game);
    }

    /** The chat service opens the page from the given activity. */
    private void openPage(Activity from, String url) {
        WebViewActivity.showActivity(from, url);
        // showActivity only records a start on the source activity's shadow. The page is built
        // from that intent and taken through setup so its web view exists.
        page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        webView = findWebView(page.getWindow().getDecorView());
        // The client is read off the shadow, so tests can call shouldOverrideUrlLoading and
        // shouldInterceptRequest themselves.
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Depth-first search that returns the first WebView met, or null if the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A GET for a sub-resource with no headers. Only getUrl carries data, which is what the
     * interception in the first test reads.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // transferTo needs Java 9 or later. The bytes are decoded as UTF-8.
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void pageFollowsLinksServesOfflineFilesAndOpensTheBrowserWhenAllowed() throws Exception {
        startGame(IF.class);
        openPage(game, "https://event.example/index.html");
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://event.example/index.html", shadow.getLastLoadedUrl());
        // true means the client handled the URL itself, here by loading it into the same view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://event.example/next.html"));
        assertEquals("https://event.example/next.html", shadow.getLastLoadedUrl());

        // a file of the page's offline cache comes from assets/h5, anything else from the network
        WebResourceResponse css = client.shouldInterceptRequest(webView, get("https://cdn.example/cokh5cache/v2/offline.css"));
        assertEquals("text/css", css.getMimeType());
        assertTrue(read(css.getData()).startsWith("body {"));
        assertNull(client.shouldInterceptRequest(webView, get("https://cdn.example/cokh5cache/v2/missing.js")));
        assertNull(client.shouldInterceptRequest(webView, get("https://cdn.example/offline.css")));

        // The target is encoded as a query value, so its own colon and slashes stay inside the url
        // parameter.
        String command = "ecgOpenUrl://open?url=" + Uri.encode("https://news.example/a");
        // With webView_jumpBrowser on, the command starts a VIEW intent for the decoded URL from
        // the page activity.
        SwitchManager.setNativeSwitch("webView_jumpBrowser", true);
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/a", browser.getDataString());

        SwitchManager.setNativeSwitch("webView_jumpBrowser", false);
        client.shouldOverrideUrlLoading(webView, command);
        assertNull(shadowOf(page).getNextStartedActivity());
        // With the switch off, no activity starts, and the command URL itself ends up as the last
        // URL loaded.
        assertEquals(command, shadow.getLastLoadedUrl());
    }

    @Test
    public void pageCallsTheGameThenClosesItself() {
        startGame(IF.class);
        openPage(game, "https://event.example/index.html");
        // Everything after the host, gift?param=12&from=h5, is what h5CallGame receives.
        assertTrue(client.shouldOverrideUrlLoading(webView, "cokh5callgame://openPanel/gift?param=12&from=h5"));
        // a call without its param reaches nobody
        assertTrue(client.shouldOverrideUrlLoading(webView, "cokh5callgame://openPanel/gift?from=h5"));
        // The call arrives on the GL thread, so the test waits for it before it counts calls. Only
        // one call is recorded, so the second URL, which has no param, reached nothing.
        NativeGame.awaitGLThread();
        assertEquals(1, NativeGame.calls("h5CallGame").size());
        assertArrayEquals(new Object[]{"gift?param=12&from=h5"}, NativeGame.lastCall("h5CallGame"));

        // The close command finishes the page activity that hosts the view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "ecgWebviewClose://close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCommandAnswersThePageScript() throws Exception {
        startGame(IF.class);
        openPage(game, "https://event.example/index.html");
        // WeChat is not installed, so the share fails (2) and the page is told.
        client.shouldOverrideUrlLoading(webView, "nativeShare://share?shareType=2&shareTitle=Hi");
        // A single round of ShareTests.drain: wait for a marker task on the share executor, then
        // run the main looper so the script is evaluated in the view.
        CountDownLatch done = new CountDownLatch(1);
        ShareManager.sExecutor.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script starts by calling shareResult with share type 2 and result 2 inside a try
        // block.
        assertTrue(js, js.startsWith("javascript:try{shareResult(2,2)"));
    }

    @Test
    public void fileChooserHandsThePickedImageToThePage() {
        startGame(IF.class);
        openPage(game, "https://event.example/index.html");
        List<Uri[]> picked = new ArrayList<>();
        // picked::add works as the ValueCallback, and the chooser params are null.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);

        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(9200, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // The picked URI is handed to the callback once, as a one-element array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals(1, picked.size());
        assertArrayEquals(new Uri[]{Uri.parse("content://media/external/images/7")}, picked.get(0));
    }

    @Test
    public void gameOwnWebViewIsSetUpAndItsCloseTellsTheGame() {
        startGame(IF.class);
        FrameLayout screen = new FrameLayout(game);
        WebView view = new WebView(game);
        // DOM storage is turned on first, so the assertion shows that checkAndChange turns it off.
        view.getSettings().setDomStorageEnabled(true);
        screen.addView(view);
        // Sets up the game's own view: JavaScript on, DOM storage off, and both WebViewHelper
        // clients installed.
        WebViewAdapter.checkAndChange(game, view, "https://event.example/index.html");
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertFalse(view.getSettings().getDomStorageEnabled());
        WebViewClient gameClient = shadowOf(view).getWebViewClient();
        assertTrue(gameClient instanceof WebViewHelper.JsWebViewClient);
        assertTrue(shadowOf(view).getWebChromeClient() instanceof WebViewHelper.JsWebChromeClient);

        assertTrue(gameClient.shouldOverrideUrlLoading(view, "ecgWebviewClose://close"));
        // Closing removes the view from its parent on the main thread and tells the game on the GL
        // thread, so both are run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        NativeGame.awaitGLThread();
        assertEquals(0, screen.getChildCount());
        assertEquals("GLThread", NativeGame.calls().stream()
                .filter(c -> c.name.equals("webViewCloseNotificationGame")).findFirst().get().thread);
        // Unlike the page activity, the game activity is not finished by the close.
        assertFalse(game.isFinishing());
    }

    @Test
    public void amazonPrimeGoesToTheGameAndSignInOpensTheCallbackPage() {
        startGame(AmazonGame.class);
        openPage(game, "https://event.example/index.html");
        // What follows url=amazonprime: picks the action: a URL goes to the game, LoginWithAmazon
        // starts sign-in, and clearcookies clears the cookies.
        String prime = "ecgopenurl://webViewAdpter?url=amazonprime:";
        assertTrue(client.shouldOverrideUrlLoading(webView, prime + "https://prime.example/offer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{"onAmazonPrimeActivityProcess", "https://prime.example/offer"},
                NativeGame.lastCall("postNotification"));
        // The page's view is also closed: it is kept as WebViewAdapter.theClosedWebView and has no
        // parent any more.
        assertSame(webView, WebViewAdapter.theClosedWebView);
        assertNull(webView.getParent());

        // with no Amazon account the sign-in ends quietly; with one, the callback page opens
        openPage(game, "https://event.example/index.html");
        client.shouldOverrideUrlLoading(webView, prime + "LoginWithAmazon");
        // No activity starts while no Amazon result is signed in.
        assertNull(shadowOf(game).getNextStartedActivity());
        AuthorizationManager.signedIn = new AuthorizeResult("client", "redirect", "user", "tok9");
        NativeGame.set("nativeGetUID", "u100");
        client.shouldOverrideUrlLoading(webView, prime + "LoginWithAmazon");
        Intent callback = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), callback.getComponent().getClassName());
        String url = callback.getStringExtra(WebViewActivity.WEB_URL);
        // The callback URL gets the token and the game's UID added as query pairs, here
        // access_token=tok9 and uid=u100.
        assertTrue(url, url.endsWith("?access_token=tok9&uid=u100"));

        // clearing the cookies signs out
        CookieManager.getInstance().setCookie("https://prime.example", "session=1");
        assertTrue(client.shouldOverrideUrlLoading(webView, prime + "clearcookies"));
        // clearcookies leaves no cookie for the site, so getCookie returns null.
        assertNull(CookieManager.getInstance().getCookie("https://prime.example"));
    }

    @Test
    public void chatCommandsSendToTheRoomAndOpenASingleChat() throws Exception {
        Activity host = ChatTestEnv.startChat();
        // The country channel is fetched first, and the message with channelType 0 is then sent to
        // its room, country_12.
        ChannelManager.getInstance().getChannel(0, "country_12");
        openPage(host, "https://event.example/index.html");

        String message = "{\"channelType\":0,\"content\":\"Event won\",\"post\":39,\"extra\":{\"eventId\":7}}";
        assertTrue(client.shouldOverrideUrlLoading(webView, "ecgchat://send?param=" + Uri.encode(message)));
        // The socket sends from another thread, so this waits until a chat.room packet with the
        // message text arrives.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream()
                .anyMatch(p -> "Event won".equals(p.optString("msg"))));
        JSONObject sent = ChatTestEnv.socket.received("chat.room").stream()
                .filter(p -> "Event won".equals(p.optString("msg"))).findFirst().get();
        assertEquals("country_12", sent.getString("roomId"));

        // The single chat command starts ChatMainActivity from the page, with the uid and userName
        // extras taken from the query.
        assertTrue(client.shouldOverrideUrlLoading(webView, "webOpenSingleChat://open?chatUid=u2&userName=Bob"));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("com.dalrolio.ecg.chatui.activity.ChatMainActivity", chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("uid"));
        assertEquals("Bob", chat.getStringExtra("userName"));
    }
}
