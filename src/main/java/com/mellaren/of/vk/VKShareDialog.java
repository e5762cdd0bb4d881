/*
 * Shows a dialog where the user edits a post text, previews attached images and a link, and
 * publishes them to VK. Callers configure it through the chaining setters before showing it.
 * onCreateDialog fills the views from saved state or from those setters, and onSaveInstanceState
 * stores the same three values under matching keys. Pressing send writes each image to a private
 * PNG, turns it into a FileProvider content Uri, and passes the Uris and the message to
 * VkUtils.sharePost; the listener hears a post id on success, or a cancel when nothing can be
 * sent.
 */
package com.mellaren.of.vk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.mellaren.of.vk.photo.VKUploadImage;
import com.vk.api.sdk.VK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dalvaria.IF.IF;
import org.dalvaria.IF.R;

public class VKShareDialog extends DialogFragment {
    private static final int SHARE_PHOTO_MARGIN_LEFT = 10;
    private static final String SHARE_TEXT_KEY = "ShareText";
    private static final String SHARE_LINK_KEY = "ShareLink";
    private static final String SHARE_IMAGES_KEY = "ShareImages";

    /**
     * Parcelable holder that lets the link travel in the saved-state Bundle. The constructor reads
     * the title and then the URL, the same order in which writeToParcel writes them.
     */
    private static class UploadingLink implements Parcelable {
        public static final Parcelable.Creator<UploadingLink> CREATOR = new Parcelable.Creator<UploadingLink>() {
            @Override
            public UploadingLink createFromParcel(Parcel source) {
                return new UploadingLink(source);
            }

            @Override
            public UploadingLink[] newArray(int size) {
                return new UploadingLink[size];
            }
        };
        public String linkTitle;
        public String linkUrl;

        public UploadingLink(String title, String url) {
            linkTitle = title;
            linkUrl = url;
        }

        private UploadingLink(Parcel source) {
            linkTitle = source.readString();
            linkUrl = source.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkTitle);
            dest.writeString(linkUrl);
        }
    }


    /**
     * Values set by the builder-style setters. The link and images are also restored from saved
     * state, while the text only sets the initial content of the field.
     */
    private CharSequence mAttachmentText;
    private VKUploadImage[] mAttachmentImages;
    private UploadingLink mAttachmentLink;
    private VKShareDialogListener mListener;

    private EditText mShareTextField;
    private Button mSendButton;
    private ProgressBar mSendProgress;
    private LinearLayout mPhotoLayout;
    private HorizontalScrollView mPhotoScroll;


    public interface VKShareDialogListener {
        public void onVkShareComplete(int postId);

        public void onVkShareCancel();
    }


    public VKShareDialog setShareDialogListener(VKShareDialogListener listener) {
        mListener = listener;
        // The dialog outlives a rotation, so the listener still hears the result.
        setRetainInstance(true);
        return this;
    }

    public VKShareDialog setText(CharSequence message) {
        mAttachmentText = message;
        return this;
    }

    public VKShareDialog setAttachmentLink(String linkTitle, String linkUrl) {
        mAttachmentLink = new UploadingLink(linkTitle, linkUrl);
        return this;
    }

    public VKShareDialog setAttachmentImages(VKUploadImage[] images) {
        mAttachmentImages = images;
        return this;
    }

    /**
     * Runs when the dialog is cancelled, which onCreateDialog allows by making it cancelable, and
     * tells the listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onVkShareCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        View mDialogView = View.inflate(activity, R.layout.vk_share_dialog, null);

        mSendButton = mDialogView.findViewById(R.id.sendButton);
        mSendProgress = mDialogView.findViewById(R.id.sendProgress);
        mPhotoLayout = mDialogView.findViewById(R.id.imagesContainer);
        mShareTextField = mDialogView.findViewById(R.id.shareText);
        mPhotoScroll = mDialogView.findViewById(R.id.imagesScrollView);
        LinearLayout attachmentLinkLayout = mDialogView.findViewById(R.id.attachmentLinkLayout);

        mSendButton.setOnClickListener(sendButtonPress);

        // Saved state wins over the setters: after recreation the text, link and images come from
        // the Bundle. A link or image array that was null when saved stays null.
        if (savedInstanceState != null) {
            mShareTextField.setText(savedInstanceState.getString(SHARE_TEXT_KEY));
            mAttachmentLink = savedInstanceState.getParcelable(SHARE_LINK_KEY);
            mAttachmentImages = (VKUploadImage[]) savedInstanceState.getParcelableArray(SHARE_IMAGES_KEY);
        } else if (mAttachmentText != null) {
            mShareTextField.setText(mAttachmentText);
        }

        // One preview is added for each image whose bitmap is non-null, and the container is made
        // visible only when an image array is present.
        mPhotoLayout.removeAllViews();
        if (mAttachmentImages != null) {
            for (VKUploadImage image : mAttachmentImages) {
                addBitmapToPreview(image.mImageData);
            }
            mPhotoLayout.setVisibility(View.VISIBLE);
        }

        if (mAttachmentLink != null) {
            TextView linkTitle = attachmentLinkLayout.findViewById(R.id.linkTitle);
            TextView linkHost = attachmentLinkLayout.findViewById(R.id.linkHost);
            linkTitle.setText(mAttachmentLink.linkTitle);
            attachmentLinkLayout.setVisibility(View.VISIBLE);
        } else {
            attachmentLinkLayout.setVisibility(View.GONE);
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mDialogView);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The kept dialog's old window closes with the old screen; that close must not dismiss it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Uses the same keys that onCreateDialog reads; the link and the images are written only when
     * they are set.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SHARE_TEXT_KEY, mShareTextField.getText().toString());
        if (mAttachmentLink != null) {
            outState.putParcelable(SHARE_LINK_KEY, mAttachmentLink);
        }
        if (mAttachmentImages != null) {
            outState.putParcelableArray(SHARE_IMAGES_KEY, mAttachmentImages);
        }
    }

    private void addBitmapToPreview(Bitmap imgBitmap) {
        if (getActivity() == null) {
            return;
        }
        if (imgBitmap == null) {
            return;
        }
        ImageView imgView = new ImageView(getActivity());
        imgView.setImageBitmap(imgBitmap);
        imgView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first preview sits flush. Each later one gets a 10-pixel left gap, so three
        // images get left margins of 0, 10 and 10.
        layoutParams.setMargins(mPhotoLayout.getChildCount() > 0 ? SHARE_PHOTO_MARGIN_LEFT : 0, 0, 0, 0);
        mPhotoLayout.addView(imgView, layoutParams);
        mPhotoLayout.invalidate();
        mPhotoScroll.invalidate();
    }

    View.OnClickListener sendButtonPress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locks the UI before any work starts, so the text cannot change and the button cannot
            // be pressed again while the post is in flight.
            setIsLoading(true);
            // A null list, which means no images were attached, or a missing VK login sends the
            // flow to the cancel branch below.
            List<Uri> uris = getUrisFromAttachmentImages(mAttachmentImages);
            if(uris != null && VK.isLoggedIn()) {
                String message = mShareTextField.getText().toString();
                if (mAttachmentLink != null && mAttachmentLink.linkUrl != null) {
                    // The link URL is appended on its own line: text "Hi" with URL "u" gives
                    // "Hi\nu", while empty text gives just "u".
                    message = message.isEmpty() ? mAttachmentLink.linkUrl : message + "\n" + mAttachmentLink.linkUrl;
                }
                VkUtils.Companion.sharePost(uris, message, new VkSharePostListener() {
                    @Override
                    public void onSuccess(int postId) {
                        setIsLoading(false);
                        if (mListener != null) {
                            mListener.onVkShareComplete(postId);
                        }
                        dismiss();
                    }

                    @Override
                    public void fail(@NonNull String error) {
                        // On failure the UI is unlocked for another try; the listener is not told,
                        // and the dialog stays open.
                        setIsLoading(false);
                    }
                });
            } else {
                // Without images or a login nothing is posted. The listener gets the same cancel
                // signal as a user cancel, and the dialog closes.
                if (mListener != null) {
                    mListener.onVkShareCancel();
                }
                Log.e("VkShare", "share failed for: 有照片吗：=" + (uris == null ? "没有" : "有") + "///vk是否登陆:" + (VK.isLoggedIn() ? "登陆" : "没有登陆"));
                dismiss();
            }
        }
    };

    /**
     * Returns null for a null or empty array, which the send handler treats as nothing to share.
     * Otherwise it returns one Uri per image in order, with a null entry for any image whose save
     * failed.
     */
    private List<Uri> getUrisFromAttachmentImages(VKUploadImage[] vkUploadImage){
        if(vkUploadImage == null || vkUploadImage.length == 0){
            return null;
        }
        List<Uri> uris = new ArrayList<Uri>();
        for (VKUploadImage image : vkUploadImage) {
            Uri uriPath = saveImage(IF.getContext(),image.mImageData);
            uris.add(uriPath);
        }
        return uris;
    }

    /**
     * Writes the bitmap as a PNG under the app's files/images directory and returns a content Uri
     * for it, or null when writing fails. The authority is the package name plus .fileprovider, so
     * a FileProvider with that authority covering this directory has to be declared, or
     * getUriForFile throws.
     */
    public static Uri saveImage(Context context, Bitmap img) {
        Uri contentUri = null;
        File file = new File(context.getFilesDir(), "images");
        try {
            file.mkdirs();
            File jpg = new File(file, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(jpg);
            img.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
            contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", jpg);
        } catch (IOException e) {
            Log.d("Screenshort", "IOException while trying to write file for sharing: " + e.getMessage());
        }

        return contentUri;
    }


    /**
     * Switches between the editing and sending states. While loading, the progress bar replaces
     * the send button, and the text field and image strip are disabled.
     */
    private void setIsLoading(boolean isLoading) {
        if (isLoading) {
            mSendButton.setVisibility(View.GONE);
            mSendProgress.setVisibility(View.VISIBLE);
            mShareTextField.setEnabled(false);
            mPhotoLayout.setEnabled(false);
        } else {
            mSendButton.setVisibility(View.VISIBLE);
            mSendProgress.setVisibility(View.GONE);
            mShareTextField.setEnabled(true);
            mPhotoLayout.setEnabled(true);
        }
    }


    /**
     * Sizes the window once the dialog exists. The width is the screen width minus the padding
     * dimension on both sides, so a 1080 px screen with 24 px padding gives 1032 px; the height
     * wraps the content.
     */
    @Override
    public void onStart() {
        super.onStart();

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x - getResources().getDimensionPixelSize(R.dimen.vk_share_dialog_view_padding) * 2;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getDialog().getWindow().getAttributes());
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(lp);
    }
}
