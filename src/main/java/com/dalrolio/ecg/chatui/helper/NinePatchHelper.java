/*
 * Gives a view a background with normal and pressed states. It uses local drawables when both
 * names resolve and otherwise loads nine-patch images through Glide. The singleton registers a
 * decoder so Glide can produce a NinePatchDrawable from a stream. A remote switch picks one of two
 * loading paths. The chained path loads the normal image, then the pressed one, and swaps in a
 * StateListDrawable. The parallel path starts both loads at once and keeps view tags for the
 * requested URLs and for whichever image arrives first. Those tags also drop results whose URL no
 * longer matches, such as after a view is rebound.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ChatManager;
import com.dalrolio.ecg.chatui.ninepatch.StreamNinePatchDecoder;

import java.io.InputStream;

public class NinePatchHelper {
    private static final String TAG = "NinePatchHelper";

    /**
     * Used to start the pressed-image load after the normal image has been set.
     */
    private final Handler mMainHandler;
    private NinePatchHelper() {
          // The application context keeps the singleton from holding on to an Activity.
          Context context = UIManager.getContext().getApplicationContext();
          // 注册自定义解码器
          Glide.get(context).getRegistry().append(InputStream.class, NinePatchDrawable.class, new StreamNinePatchDecoder(context));
          mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clears state left by a previous binding, so an old parked drawable or URL is never paired
     * with new images.
     */
    private static void clearViewTag(View view) {
        if (view == null) return;
        view.setTag(R.id.tag_nine_patch, null);
        view.setTag(R.id.tag_nine_patch_pressed, null);
        view.setTag(R.id.tag_background_drawable, null);
    }

    private static int getDrawableResIdByName(Context context, String resourceName) {
        // Empty names give -1. getIdentifier gives 0 for unknown names. Both fail the > 0 test in
        // setBackgroundFromResource.
        if (TextUtils.isEmpty(resourceName)) {
            return -1;
        }
        String pkgName = context.getPackageName();
        return context.getResources().getIdentifier(resourceName, "drawable", pkgName);
    }

    /**
     * The holder class builds the instance, and with it the Glide decoder registration, once on
     * the first call. UIManager must already have a context by then.
     */
    public static NinePatchHelper getInstance() {
        return Instance.instance;
    }


    private static Drawable getNinePatchDrawable(View view) {
        Object tag = view.getTag(R.id.tag_background_drawable);
        return tag != null && tag instanceof Drawable ? (Drawable) tag : null;
    }

    /**
     * Holds the most recently requested URL for the given state. setBackgroundDrawable compares
     * against it.
     */
    private static String getNinePatchUrl(final View view, final boolean pressed) {
        Object value = pressed ? view.getTag(R.id.tag_nine_patch_pressed) : view.getTag(R.id.tag_nine_patch);
        return value != null && value instanceof String ? (String) value : null;
    }

    /**
     * Whichever image arrives second builds the state list. For example, if normal arrives first
     * it is parked and shown alone. When the pressed image arrives, it goes under state_pressed
     * and the parked normal becomes the default. The empty state set matches everything, so it is
     * added after state_pressed.
     */
    private static Drawable getStateListDrawable(final View view, final Drawable backgroundDrawble, final boolean pressed) {
        final Drawable ninePatchDrawable = getNinePatchDrawable(view);
        if (ninePatchDrawable == null) {
            // 另一状态的图片尚未加载，先暂存当前图片
            view.setTag(R.id.tag_background_drawable, backgroundDrawble);
            return backgroundDrawble;
        } else {
            StateListDrawable listDrawable = new StateListDrawable();
            if (pressed) {
                listDrawable.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawble);
                listDrawable.addState(new int[]{}, ninePatchDrawable);
            } else {
                listDrawable.addState(new int[]{android.R.attr.state_pressed}, ninePatchDrawable);
                listDrawable.addState(new int[]{}, backgroundDrawble);
            }
            view.setTag(R.id.tag_background_drawable, null);
            return listDrawable;
        }
    }
    private static String getUrl(String value) {
        // A base name such as "bubble_1" becomes the CDN URL of "bubble_1.9.png".
        return ConfigManager.getCDNUrl(value + ".9.png");
    }
    private void loadBackgroundDrawableFromUrl(
            final Context context,
            final View view,
            final String normalUrl,
            final String pressedUrl,
            final int defaultIcon) {
        if (view == null) return;

        // On failure the defaultIcon drawable is shown. While loading, the background is cleared
        // so the previous bubble does not linger.
        Glide.with(context).as(NinePatchDrawable.class).apply(RequestOptions.errorOf(defaultIcon)).load(normalUrl).into(new ViewTarget<View, NinePatchDrawable>(view) {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setBackgroundDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                view.setBackgroundDrawable(null);
            }

            @Override
            public void onResourceReady(final NinePatchDrawable resource, Transition<? super NinePatchDrawable> transition) {
                view.setBackgroundDrawable(resource);
                // With no pressed URL, as in loadBubbleBackground, the normal image stays alone
                // without a pressed state.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(pressedUrl)) {
                            loadPressedBackgroundDrawableFromUrl(context, view, resource, pressedUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * The tags are cleared before both loads start, so each load only pairs with images requested
     * in this call.
     */
    private void loadBackgroundFromUrl(final Context context, final View view, final String normalUrl, final String pressedUrl, final int defaultIcon) {
        clearViewTag(view);
        loadNinePatch(context, view, normalUrl, defaultIcon, false);
        loadNinePatch(context, view, pressedUrl, defaultIcon, true);
    }

    private static void loadNinePatch(final Context context, final View view, final String url, final int defaultIcon, final boolean pressed) {
        // Empty URLs are skipped, leaving that state unset.
        if (view != null && !TextUtils.isEmpty(url)) {
            // The URL is recorded before the request, so the result can later be checked against
            // the latest request.
            setNinePatchUrl(view, url, pressed);
            // A SimpleTarget is not bound to the view, so Glide does not cancel it when another
            // load starts for the same view. Stale results are filtered by the URL check in
            // setBackgroundDrawable instead.
            Glide.with(context).as(NinePatchDrawable.class).apply(RequestOptions.errorOf(defaultIcon)).load(url).into(
                    new SimpleTarget<NinePatchDrawable>() {
                        private void setBackground(Drawable backgroundDrawable) {
                            setBackgroundDrawable(view, backgroundDrawable, url, pressed);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            setBackground(errorDrawable);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            setBackground(null);
                        }

                        @Override
                        public void onResourceReady(NinePatchDrawable resource, Transition<? super NinePatchDrawable> transition) {
                            setBackground(resource);
                        }
                    });
        }
    }

    private void loadPressedBackgroundDrawableFromUrl(
            final Context context,
            final View view,
            final NinePatchDrawable backgroundDrawble,
            final String pressedUrl) {
        // There is no error drawable and onLoadFailed is empty, so a failed pressed load keeps the
        // normal-only background.
        Glide.with(context).as(NinePatchDrawable.class).load(pressedUrl).into(new ViewTarget<View, NinePatchDrawable>(view) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(NinePatchDrawable resource, Transition<? super NinePatchDrawable> transition) {
                if (resource == null)
                    return;
                StateListDrawable listDrawable = new StateListDrawable();
                listDrawable.addState(new int[]{android.R.attr.state_pressed}, resource);
                listDrawable.addState(new int[]{}, backgroundDrawble);
                view.setBackgroundDrawable(listDrawable);
            }
        });
    }

    private static void setBackgroundDrawable(View view, Drawable backgroundDrawable, String url, boolean pressed) {
        String tagUrl = getNinePatchUrl(view, pressed);
        // Drops the result when the view has since been asked for another URL. Clearing the tags
        // also makes tagUrl null, so every pending result is dropped after a resource background
        // is set.
        if (!url.equals(tagUrl)) return;
        backgroundDrawable = getStateListDrawable(view, backgroundDrawable, pressed);
        view.setBackground(backgroundDrawable);
    }

    /**
     * Both names must resolve, or the method returns false and the caller falls back to remote
     * loading. Glide.clear cancels view-bound loads, and clearing the tags makes pending
     * SimpleTarget results fail the URL check, so neither can overwrite these drawables.
     */
    private boolean setBackgroundFromResource(Context context, View view, String normalResource, String pressedResource) {
        int normal = getDrawableResIdByName(context, normalResource);
        int pressed = getDrawableResIdByName(context, pressedResource);
        if (normal > 0 && pressed > 0) {
            Drawable normalDrawable = context.getResources().getDrawable(normal);
            Drawable pressedDrawable = context.getResources().getDrawable(pressed);
            if (normalDrawable != null && pressedDrawable != null) {
                final StateListDrawable listDrawable = new StateListDrawable();
                listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                listDrawable.addState(new int[]{}, normalDrawable);
                Glide.with(context).clear(view);
                clearViewTag(view);
                view.setBackground(listDrawable);
                return true;
            }
        }

        return false;
    }

    private static void setNinePatchUrl(View view, String url, boolean pressed) {
        if (pressed) {
            view.setTag(R.id.tag_nine_patch_pressed, url);
        } else {
            view.setTag(R.id.tag_nine_patch, url);
        }

    }

    /**
     * The same strings are first tried as drawable names and otherwise turned into CDN URLs
     * through getUrl.
     */
    public void loadBackground(View view, String normalUrl, String pressedUrl, int defaultIcon) {
        try {
            Context context = ChatManager.getContext();
            if (!setBackgroundFromResource(context, view, normalUrl, pressedUrl)) {
                final String normalUrl2 = getUrl(normalUrl);
                final String pressedUrl2 = getUrl(pressedUrl);
                if (SwitchManager.isEnable("ecg_message_bubble_pressed_opt_android")) {
                    loadBackgroundDrawableFromUrl(context, view, normalUrl2, pressedUrl2, defaultIcon);
                }else{
                    loadBackgroundFromUrl(context, view, normalUrl2, pressedUrl2, defaultIcon);
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "loadBackground", e);
        }
    }

    /**
     * The resource name serves both states, so a local bubble looks the same when pressed.
     * normalCDNUrl is used as given, without getUrl. The parallel path loads it twice, once per
     * state tag.
     */
    public void loadBubbleBackground(View view, String normalResourceName, String normalCDNUrl, int defaultIcon) {
        try {
            Context context = ChatManager.getContext();
            if (!setBackgroundFromResource(context, view, normalResourceName, normalResourceName)) {
                if (SwitchManager.isEnable("ecg_message_bubble_pressed_opt_android")) {
                    loadBackgroundDrawableFromUrl(context, view, normalCDNUrl, null, defaultIcon);
                }else{
                    loadBackgroundFromUrl(context, view, normalCDNUrl, normalCDNUrl, defaultIcon);
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "loadBubbleBackground", e);
        }
    }

    /**
     * Lazy singleton holder: the JVM initializes this class, and so runs the constructor, only on
     * first access.
     */
    private static class Instance {
        public static NinePatchHelper instance = new NinePatchHelper();
        private Instance() {
        }
    }
}
