/*
 * Shows one blog post in a WebView with like and share buttons, using the id, like count, URL and
 * title that BlogActivity puts in the intent. setBtn loads the liked-id set under the same
 * uid-based preference key the list uses and toggles likes through BlogManager.postLike.
 * setWebview configures the WebView before the URL is loaded. onDestroy tears the WebView down,
 * and the back key steps through web history before leaving the screen.
 */
package com.dalrolio.chatservice.view.blog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.NetworkUtil;
import com.dalrolio.chatservice.util.SharePreferenceUtil;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogContentActivity extends Activity {

    /**
     * Defaults to 0 when the intent has no "id" extra.
     */
    private int blogId;
    private int likeCount;
    private String blogUrl;
    private String title;

    /**
     * Liked post ids, loaded in setBtn and saved after each like change under uid +
     * "blog_like_id".
     */
    private HashSet<String> likeIdSet;

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView likeBtn;
    private ImageView shareBtn;

    private TextView likeText;
    private TextView shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_content);

        // Keys match those BlogActivity puts on the intent when a row is tapped.
        blogId = getIntent().getIntExtra("id", 0);
        likeCount = getIntent().getIntExtra("likeCount", 0);
        blogUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        TextView titleLabel = findViewById(R.id.titleLabel);
        if(!TextUtils.isEmpty(title)){
            titleLabel.setText(title);
        }
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        likeBtn = findViewById(R.id.like_button);
        shareBtn = findViewById(R.id.share_button);
        likeText = findViewById(R.id.like_text);
        shareText = findViewById(R.id.share_text);
        shareText.setText(BlogManager.getInstance().getBlogShareStr());
        likeText.setText(String.valueOf(likeCount));
        // Both setup steps run before loadUrl, so the client and settings apply to the first page
        // load.
        setBtn();
        setWebview();
        // With no URL, the WebView stays blank.
        if(!TextUtils.isEmpty(blogUrl)){
            webView.loadUrl(blogUrl);
        }
    }

    private void setBtn(){
        final String uid = UserManager.getInstance().getCurrentUser().uid;
        // Copied into a new set because the like handlers add and remove ids in it.
        likeIdSet = new HashSet<>(SharePreferenceUtil.getSharePreferenceSet(this, uid + "blog_like_id", new HashSet<String>()));
        if (likeIdSet.contains(String.valueOf(blogId))) {
            likeBtn.setImageResource(R.drawable.blog_like_enable);
        }else {
            likeBtn.setImageResource(R.drawable.blog_like);
        }

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is chosen from the set at click time: -1 unlikes and +1 likes.
                final boolean isLike = likeIdSet.contains(String.valueOf(blogId));
                BlogManager.getInstance().postLike(blogId, uid, isLike ? -1 : 1, new BlogCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // This local likeCount shadows the field, so only the label changes. It
                        // shows 0 if the body can't be parsed.
                        int likeCount = 0;
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            likeCount = jsonObject.optInt("likecount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The icon and the set flip only after the server accepts the change, and
                        // the set is then saved.
                        if (isLike) {
                            likeIdSet.remove(String.valueOf(blogId));
                            likeBtn.setImageResource(R.drawable.blog_like);
                        } else {
                            likeIdSet.add(String.valueOf(blogId));
                            likeBtn.setImageResource(R.drawable.blog_like_enable);
                        }
                        likeText.setText(String.valueOf(likeCount));
                        SharePreferenceUtil.setPreferenceSet(BlogContentActivity.this, uid + "blog_like_id", likeIdSet);
                    }

                    @Override
                    public void onFailed(int code, String body) {
                        // A failure code of -1 is treated as the post being liked, and that state
                        // is saved.
                        if (code == -1) {
                            likeBtn.setImageResource(R.drawable.blog_like_enable);
                            likeIdSet.add(String.valueOf(blogId));
                            SharePreferenceUtil.setPreferenceSet(getBaseContext(), uid + "blog_like_id", likeIdSet);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables the button after success or failure, because BlogCallback
                        // calls onFinish in both cases.
                        likeBtn.setClickable(true);
                    }
                });
                // Disabled while the request is in flight.
                likeBtn.setClickable(false);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePopWindow sharePopWindow = new SharePopWindow(BlogContentActivity.this, title, blogUrl);
                sharePopWindow.showAsDropDown(BlogContentActivity.this.shareBtn);
            }
        });
    }
    private void setWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner covers the time between the start and the finish of each page load.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true so that no other app
                // handles it.
                view.loadUrl(url);
                return true;
            }

        });
        WebSettings settings = webView.getSettings();
        // 开启js支持
        settings.setJavaScriptEnabled(true);
        // 移除 js 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Mixed-content mode exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        // This cache mode is overwritten below, where network state decides it.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        //设置缓存模式
        if (NetworkUtil.isConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads a blank page and clears history before detaching and destroying the WebView,
            // then drops the reference.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    // 设置返回键动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's history and closes the activity only
        // once there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
