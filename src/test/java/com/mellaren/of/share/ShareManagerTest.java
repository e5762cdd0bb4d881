/*
 * Checks two routing points of the share code. A share link the game activity is launched with
 * goes to the native setParamStrFromShareUrl call, while later invitation intents are filtered
 * and, with switches not yet loaded, never reach setInvitationCodeAndPlatform. ShareManager.create
 * picks a handler by numeric share type: types 1 and 7 get a FacebookShare and 5 a VKShare, and 2,
 * 3, 4 and 6 get the same instance their getter returns. An unknown type gets a handler that does
 * nothing, and buildTransactionId prefixes ids by platform.
 */
package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Before
    public void setUp() {
        NativeGame.reset();
    }

    /**
     * Builds a VIEW intent for the URI. CATEGORY_BROWSABLE is only added on request, because the
     * second invitation case checks that a link without it is dropped.
     */
    private static Intent link(String uri, boolean browsable) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (browsable) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return intent;
    }

    @Test
    public void shareLinkThatLaunchesTheGameReachesTheGame() {
        // setup takes the activity through create, so the launch link has been handled before the
        // assertion reads the call log.
        ActivityController<IF> game = ShareTests.startGame(link("cok://clashofkings/share?kingdom=12&uid=u7", true));

        assertArrayEquals(new Object[]{"cok://clashofkings/share?kingdom=12&uid=u7"},
                NativeGame.lastCall("setParamStrFromShareUrl"));

        // An invitation waits until the switches are loaded; links that are not browsable, of
        // another scheme or without a platform are dropped.
        game.newIntent(link("cok://invitation?code=K9&pf=fb", true));
        game.newIntent(link("cok://invitation?code=K9&pf=fb", false));
        game.newIntent(link("http://invitation?code=K9&pf=fb", true));
        game.newIntent(link("cok://invitation?code=K9", true));
        assertNull(NativeGame.lastCall("setInvitationCodeAndPlatform"));
        // Exactly one recorded call means none of the four newIntent links was also treated as a
        // share link.
        assertEquals(1, NativeGame.calls("setParamStrFromShareUrl").size());
    }

    @Test
    public void eachShareTypeGoesToItsPlatform() {
        ShareTests.startGame(new Intent());
        ShareTests.Results results = new ShareTests.Results();

        assertTrue(ShareManager.create(new ShareContent(1, "t", "https://a.example/p", null), results) instanceof FacebookShare);
        assertTrue(ShareManager.create(new ShareContent(7, "t", "https://a.example/p", null), results) instanceof FacebookShare);
        // assertSame shows that types 2 and 4 get the one WeChat handler. The instanceof checks
        // for Facebook and VK allow a new object per call.
        assertSame(ShareManager.getWeChatShare(), ShareManager.create(new ShareContent(2, "t", null, null), results));
        assertSame(ShareManager.getWeChatShare(), ShareManager.create(new ShareContent(4, "t", null, null), results));
        assertSame(ShareManager.getWeiBoShare(), ShareManager.create(new ShareContent(3, "t", null, null), results));
        assertTrue(ShareManager.create(new ShareContent(5, "t", null, null), results) instanceof VKShare);
        assertSame(ShareManager.getTwitterShare(), ShareManager.create(new ShareContent(6, "t", null, null), results));

        // An unknown type gets a handler that shares nothing and reports nothing.
        ShareContent unknown = new ShareContent(9, "t", null, null);
        ShareManager.create(unknown, results).share(unknown);
        ShareTests.drain();
        // Even after a drain the listener has received nothing for type 9.
        assertTrue(results.got.isEmpty());

        // Only the prefix is checked: 3 gives COK_WEIBO_, 4 gives COK_WECHAT_, and type 7 at least
        // starts with COK_.
        assertTrue(ShareManager.buildTransactionId(3).startsWith("COK_WEIBO_"));
        assertTrue(ShareManager.buildTransactionId(4).startsWith("COK_WECHAT_"));
        assertTrue(ShareManager.buildTransactionId(7).startsWith("COK_"));
    }
}
