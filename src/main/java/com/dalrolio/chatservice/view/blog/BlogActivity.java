/*
 * Shows a paged list of blog posts fetched through BlogManager, with pull-to-refresh and
 * push-to-load-more on a SuperSwipeRefreshLayout. onCreate builds the list and an empty adapter,
 * then loadData requests pageSize posts starting at pageIndex. A refresh resets pageIndex to 0 and
 * replaces the list, while load-more sets it to the current item count and appends only posts not
 * already shown. Each row is bound by BlogListViewHolder, which renders the post's HTML report,
 * toggles likes through BlogManager.postLike, opens a share popup, or starts BlogContentActivity.
 * Liked post ids live in likeIdSet, which loadData reloads from shared preferences and each like
 * change writes back, under a key built from the current user's uid.
 */
package com.dalrolio.chatservice.view.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.DateUtil;
import com.dalrolio.chatservice.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogActivity extends Activity {

    /**
     * Created once in onCreate, then loadData replaces or extends its list in place.
     */
    private BlogListAdapter blogListAdapter;
    /**
     * Offset sent to getBlogList. It is 0 for the first load and for refresh, and otherwise the
     * number of items already shown (see onLoadMore), so it counts items rather than pages.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * Header spinner, kept by createHeaderView and shown when a pull-to-refresh starts.
     */
    private ProgressBar progressBar;
    /**
     * Footer spinner, kept by createFooterView and shown when load-more starts.
     */
    private ProgressBar footerProgressBar;

    /**
     * String ids of posts the current user has liked, shared by every row holder. loadData assigns
     * it before sending the request, so it exists before any row is bound.
     */
    private HashSet<String> likeIdSet;

    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        TextView titleLabel = findViewById(R.id.titleLabel);
        titleLabel.setText(BlogManager.getInstance().getBlogTitleStr());
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Vertical list; rows come from BlogListAdapter.
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Must run after swipeRefreshLayout is found, because the header and footer views are
        // inflated from its context.
        setRefreshLayout();
        // Starts empty, so the list shows no rows until the first loadData succeeds.
        blogListAdapter = new BlogListAdapter(this, new ArrayList<BlogItem>());
        recyclerView.setAdapter(blogListAdapter);
        loadData();
    }

    private View createFooterView() {
        // Inflated with no parent and handed to the swipe layout as its footer.
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        return footerView;
    }

    private View createHeaderView() {
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = headView.findViewById(R.id.pb_view);
        return headView;
    }

    /**
     * Reads likeIdSet again on every call, so likes saved by BlogContentActivity under the same
     * key show up after a refresh. The set is copied into a new HashSet because rows add and
     * remove ids in it.
     */
    private void loadData() {
        String uid = UserManager.getInstance().getCurrentUser().uid;
        likeIdSet = new HashSet<>(SharePreferenceUtil.getSharePreferenceSet(this, uid + "blog_like_id", new HashSet<String>()));
        // The callback runs for both refresh and load-more, and pageIndex decides whether the
        // result replaces or extends the list.
        BlogManager.getInstance().getBlogList(ConfigManager.getInstance().gameLang, 1, 1, pageIndex, pageSize, new BlogCallback() {
            @Override
            public void onSuccess(String body) {
                // The body is parsed as a JSON array of BlogItem, and the result may be null if
                // the body holds no array.
                ArrayList<BlogItem> list = new Gson().fromJson(body, new TypeToken<ArrayList<BlogItem>>() {
                }.getType());
                // The first page replaces the list outright, even with null, in which case
                // getItemCount reports 0.
                if (pageIndex == 0) {
                    blogListAdapter.blogItemList = list;
                } else {
                    if (list == null) {
                        return;
                    }

                    // Uses BlogItem equality to skip posts already on screen. For example, if the
                    // server returns posts that overlap the shown ones, only the unseen ones are
                    // appended, and null entries are dropped.
                    HashSet<BlogItem> alreadyHave = new HashSet<>(blogListAdapter.blogItemList);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && !alreadyHave.contains(list.get(i))) {
                            blogListAdapter.blogItemList.add(list.get(i));
                        }
                    }
                }
                // Rebinds every row, which also redraws each like icon from likeIdSet.
                blogListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String body) {
            }

            @Override
            public void onFinish() {
                // Ends both gestures, since either one may have triggered this load.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
            }
        });
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.parseColor("#12131a"));
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Shown on refresh. pageIndex is reset so that onSuccess replaces the list instead
                // of appending to it.
                progressBar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setLoadMore(false);
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Cancels any refresh indicator and loads from the end of the current list.
                footerProgressBar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                // For example, with 20 items shown the next request starts at offset 20 and asks
                // for pageSize (20) more.
                pageIndex = recyclerView.getAdapter().getItemCount();
                loadData();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    /**
     * blogItemList is read and reassigned directly by the outer activity and may be null after an
     * empty first page.
     */
    private class BlogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<BlogItem> blogItemList;

        public BlogListAdapter(Context context, ArrayList<BlogItem> blogItemList) {
            this.context = context;
            this.blogItemList = blogItemList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as no rows.
            return blogItemList == null ? 0 : blogItemList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Guards against binding while the list is null or empty.
            if (blogItemList == null || blogItemList.size() <= 0) {
                return;
            }
            BlogItem item = blogItemList.get(position);
            ((BlogListViewHolder) holder).update(item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type, so every row uses blog_layout_item.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_layout_item, parent, false);
            return new BlogListViewHolder(view);
        }
    }

    private class BlogListViewHolder extends RecyclerView.ViewHolder {
        private ImageView headphoto;
        private TextView nickname;
        private TextView title;
        private TextView content;
        private TextView createTime;
        private ImageView likeBtn;
        private ImageView shareBtn;
        private TextView likeText;
        private TextView shareText;

        /**
         * Each child view is looked up once here and reused each time the holder is rebound to
         * another post.
         */
        public BlogListViewHolder(View itemView) {
            super(itemView);
            headphoto = itemView.findViewById(R.id.headphoto);
            nickname = itemView.findViewById(R.id.nickname);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            createTime = itemView.findViewById(R.id.create_time);
            likeBtn = itemView.findViewById(R.id.like_button);
            shareBtn = itemView.findViewById(R.id.share_button);
            likeText = itemView.findViewById(R.id.like_text);
            shareText = itemView.findViewById(R.id.share_text);
        }

        /**
         * Rebinds this row to one post. Because holders are recycled, every listener is replaced
         * here on each bind.
         */
        public void update(final BlogItem blogItem) {
            if (blogItem == null) {
                return;
            }
            // The avatar and author name come from BlogManager, so they are the same on every row.
            // The cok_icon drawable is shown while loading and on error.
            Glide.with(itemView.getContext())
                    .load(BlogManager.getInstance().getBlogHeadPhoto())
                    .apply(RequestOptions.placeholderOf(net.londatiga.android.R.drawable.cok_icon)
                            .error(net.londatiga.android.R.drawable.cok_icon))
                    .into(headphoto);

            if(!TextUtils.isEmpty(blogItem.title)){
                title.setText(blogItem.title);
            }
            nickname.setText(BlogManager.getInstance().getBlogAuthor());
            String contentStr = blogItem.report;
            if (!TextUtils.isEmpty(contentStr)) {
                // Matches CSS colors such as "rgb(255, 0, 16)" in the report text so they can be
                // rewritten as hex before Html.fromHtml renders the text.
                String pattern = "(rgb)(.)(\\d+)(.).*?(\\d+)(.).*?(\\d+)(.)";
                Pattern regexP = Pattern.compile(pattern);
                Matcher m = regexP.matcher(contentStr);
                // The matcher scans the original text while replaceFirst edits the working copy,
                // so each successful pass replaces the earliest rgb(...) still left in contentStr.
                while (m.find()) {
                    String color = contentStr.substring(m.start(), m.end());
                    // Drops the leading "rgb(" and the trailing ")". For example, "rgb(255, 0,
                    // 16)" becomes "255, 0, 16", which splits into three parts.
                    String rgb = color.substring(4, color.length() - 1);
                    String[] arr = rgb.split(",");
                    if (arr.length == 3) {
                        String hexColor = Integer.toHexString(Color.rgb(Integer.parseInt(arr[0].trim()),
                                Integer.parseInt(arr[1].trim()), Integer.parseInt(arr[2].trim())));
                        // Color.rgb sets alpha to 0xFF, so the hex string has 8 digits. For the
                        // example, ff ff 00 10 becomes "ff0010", and the text gets "#ff0010".
                        if (hexColor.length() > 6) {
                            hexColor = hexColor.substring(2);
                        }
                        contentStr = contentStr.replaceFirst("(rgb)(.)(\\d+)(.).*?(\\d+)(.).*?(\\d+)(.)", "#" + hexColor);
                    }
                }
                content.setText(Html.fromHtml(contentStr));
            }
            likeText.setText(String.valueOf(blogItem.likecount));
            shareText.setText(BlogManager.getInstance().getBlogShareStr());

            // createtime is formatted by DateUtil as a date and time string.
            createTime.setText(DateUtil.getDateYMDHMStr(blogItem.createtime));
            final String uid = UserManager.getInstance().getCurrentUser().uid;
            // The icon is recomputed on every bind, because a recycled view may still show another
            // post's state.
            if (likeIdSet.contains(String.valueOf(blogItem.id))) {
                likeBtn.setImageResource(R.drawable.blog_like_enable);
            } else {
                likeBtn.setImageResource(R.drawable.blog_like);
            }
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The direction is decided at click time: -1 removes a like and +1 adds one.
                    final boolean isLike = likeIdSet.contains(String.valueOf(blogItem.id));
                    BlogManager.getInstance().postLike(blogItem.id, uid, isLike ? -1 : 1, new BlogCallback() {
                        @Override
                        public void onSuccess(String body) {
                            // Stays 0 if the body is not a JSON object or lacks "likecount", and
                            // that 0 is then shown and stored on the item.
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
                            // The local set and the icon flip only after the server accepts the
                            // change, and the set is then saved for this uid.
                            if (isLike) {
                                likeIdSet.remove(String.valueOf(blogItem.id));
                                likeBtn.setImageResource(R.drawable.blog_like);
                            } else {
                                likeIdSet.add(String.valueOf(blogItem.id));
                                likeBtn.setImageResource(R.drawable.blog_like_enable);
                            }
                            // Stored on the item, so a later rebind or the detail screen's intent
                            // carries the new count.
                            blogItem.likecount = likeCount;
                            likeText.setText(String.valueOf(likeCount));
                            SharePreferenceUtil.setPreferenceSet(itemView.getContext(), uid + "blog_like_id", likeIdSet);
                        }

                        @Override
                        public void onFailed(int code, String body) {
                            // A failure code of -1 is treated as the post being liked: the icon,
                            // the set and the stored preferences all mark it liked.
                            if (code == -1) {
                                likeBtn.setImageResource(R.drawable.blog_like_enable);
                                likeText.setText(String.valueOf(blogItem.likecount++));
                                likeIdSet.add(String.valueOf(blogItem.id));
                                SharePreferenceUtil.setPreferenceSet(itemView.getContext(), uid + "blog_like_id", likeIdSet);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Re-enables the button. BlogCallback calls this after both success
                            // and failure.
                            likeBtn.setClickable(true);
                        }
                    });
                    // Disabled right after posting so that repeated taps don't send overlapping
                    // requests.
                    likeBtn.setClickable(false);
                }
            });

            String url = blogItem.getUrlStr();
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a share popup for the post's title and URL, anchored below the share
                    // button.
                    SharePopWindow sharePopWindow = new SharePopWindow(BlogActivity.this, blogItem.title, blogItem.getUrlStr());
                    sharePopWindow.showAsDropDown(shareBtn);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These extras are read by name in BlogContentActivity.onCreate: "id", "url",
                    // "likeCount" and "title".
                    Intent intent = new Intent(view.getContext(), BlogContentActivity.class);
                    intent.putExtra("id", blogItem.id);
                    intent.putExtra("url", blogItem.getUrlStr());
                    intent.putExtra("likeCount", blogItem.likecount);
                    intent.putExtra("title", blogItem.title);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
