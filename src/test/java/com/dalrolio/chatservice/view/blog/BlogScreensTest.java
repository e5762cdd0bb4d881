/*
 * Points the app's CHAT_BLOG_URL manifest meta-data at a local BlogServerStub, seeds three posts,
 * starts the chat, and then drives BlogActivity and BlogContentActivity. The list shows only the
 * posts in the player's language and turns HTML font colors into spans. A like updates the count,
 * the icon, and a per-user set of liked ids in shared preferences. The post screen reads that same
 * set, so it opens already liked, and tapping there takes the like back in the count, the icon and
 * the preferences. ChatTestEnv.await waits out the asynchronous server replies at each step.
 */
package com.dalrolio.chatservice.view.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.util.SharePreferenceUtil;
import com.hcg.server.blog.BlogServerStub;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The blog screens as an Intent opens them once the chat runs: the list of the player's language,
 * a like and its saved state, a post opened from the list, and its like taken back there.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogScreensTest {
    /**
     * Local blog server, started before each test and shut down after it.
     */
    private BlogServerStub server;

    @Before
    public void setUp() throws Exception {
        server = new BlogServerStub();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package's meta-data in place. metaData is null when the manifest declares
        // none, so a Bundle is created before the URL is put in.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("CHAT_BLOG_URL", server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listLikeAndPost() throws Exception {
        // English post with a color given in rgb() form inside a font tag, five likes and its own
        // page URL. These are the values the row and the post screen are checked against.
        server.addPost(1, "en", "Patch notes", "<font color=\"rgb(255, 0, 16)\">New</font> heroes", 5, 1700000000L, "http://127.0.0.1/p/1");
        server.addPost(2, "en", "Event", "Double rewards", 0, 1700000100L, "http://127.0.0.1/p/2");
        // German post. Only the two English posts reach the list, so the adapter count awaited
        // below is 2.
        server.addPost(3, "de", "Ereignis", "Doppelte Belohnung", 0, 1700000200L, "http://127.0.0.1/p/3");
        ChatTestEnv.startChat();

        final BlogActivity list = Robolectric.buildActivity(BlogActivity.class).setup().get();
        final RecyclerView recycler = list.findViewById(R.id.recycler_view);
        ChatTestEnv.await(() -> recycler.getAdapter().getItemCount() == 2);
        // An explicit measure and layout at 480 by 1600 binds the rows, so getChildAt(0) returns
        // the first post's view.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        final View row = recycler.getChildAt(0);
        assertEquals("Patch notes", ((TextView) row.findViewById(R.id.title)).getText().toString());
        CharSequence content = ((TextView) row.findViewById(R.id.content)).getText();
        // The tags are gone from the text and only the color survives, as a span.
        assertEquals("New heroes", content.toString());
        ForegroundColorSpan[] spans = ((Spanned) content).getSpans(0, content.length(), ForegroundColorSpan.class);
        // ORing with 0xff000000 forces full alpha. Color.rgb is always opaque, so the comparison
        // does not depend on the alpha the parser gave.
        assertEquals(Color.rgb(255, 0, 16), spans[0].getForegroundColor() | 0xff000000);
        assertEquals("5", ((TextView) row.findViewById(R.id.like_text)).getText().toString());

        row.findViewById(R.id.like_button).performClick();
        // The like goes to the server, and the count moves from 5 to 6 only once the reply has
        // been applied.
        ChatTestEnv.await(() -> "6".equals(((TextView) row.findViewById(R.id.like_text)).getText().toString()));
        assertEquals(R.drawable.blog_like_enable, shadowOf(((ImageView) row.findViewById(R.id.like_button)).getDrawable()).getCreatedFromResId());
        // The key is the user id u1 followed by blog_like_id, and the set holds liked post ids as
        // strings.
        HashSet<String> liked = SharePreferenceUtil.getSharePreferenceSet(list, "u1blog_like_id", new HashSet<String>());
        assertTrue(liked.contains("1"));

        // A row click only records the started Intent, so the post screen is built from it by
        // hand.
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BlogContentActivity.class.getName(), open.getComponent().getClassName());
        final Activity post = Robolectric.buildActivity(BlogContentActivity.class, open).setup().get();
        assertEquals("Patch notes", ((TextView) post.findViewById(R.id.titleLabel)).getText().toString());
        // The WebView loads the post URL seeded on the server for post 1.
        assertEquals("http://127.0.0.1/p/1", shadowOf((android.webkit.WebView) post.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(R.drawable.blog_like_enable, shadowOf(((ImageView) post.findViewById(R.id.like_button)).getDrawable()).getCreatedFromResId());
        // Tapping the liked post's button takes the like back.
        post.findViewById(R.id.like_button).performClick();
        // Taking the like back brings the count from 6 down to 5.
        ChatTestEnv.await(() -> "5".equals(((TextView) post.findViewById(R.id.like_text)).getText().toString()));
        assertEquals(R.drawable.blog_like, shadowOf(((ImageView) post.findViewById(R.id.like_button)).getDrawable()).getCreatedFromResId());
        assertTrue(!SharePreferenceUtil.getSharePreferenceSet(post, "u1blog_like_id", new HashSet<String>()).contains("1"));
    }
}
