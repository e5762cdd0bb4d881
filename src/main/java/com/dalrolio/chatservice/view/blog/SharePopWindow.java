/*
 * A focusable popup inflated from blog_layout_share. Its label text comes from BlogManager. A tap
 * on its button sends a plain-text ACTION_SEND through the system chooser and closes the popup.
 */
package com.dalrolio.chatservice.view.blog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrolio.chatservice.R;

/**
 * The share popup of a blog post: its button hands the post's title and address to the system's
 * share chooser.
 */
public class SharePopWindow extends PopupWindow {

    public SharePopWindow(final Activity activity, final String title, final String url) {
        super(LayoutInflater.from(activity).inflate(R.layout.blog_layout_share, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touches enabled lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        TextView shareText = getContentView().findViewById(R.id.share_text);
        shareText.setText(BlogManager.getInstance().getBlogShareStr());
        getContentView().findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                // A null title sends the url alone; otherwise the title and url are joined by one
                // space, so title Patch with url U gives "Patch U".
                send.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
                activity.startActivity(Intent.createChooser(send, BlogManager.getInstance().getBlogShareStr()));
                // Dismissed right after the chooser starts, so the popup is gone when the user
                // comes back.
                dismiss();
            }
        });
    }
}
