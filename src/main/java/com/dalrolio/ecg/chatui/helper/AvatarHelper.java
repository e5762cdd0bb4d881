/*
 * Fills AvatarView widgets for conversations, groups, friends and message senders. Each public
 * setAvatar overload checks its argument with ChatArgHelper, resets or sets the privilege badge,
 * then calls a private setAvatar for a ChatChannel or a UserInfo, and any exception ends in
 * resetDefaultAvatar. Chatroom channels load a stored head picture through Glide or through
 * AsyncImageLoader, chosen by the "ecg_chat_image_load_opt_android" switch. User avatars load the
 * head image and, when SwitchUtils.lordFrameShow is set, an animated frame built from
 * userInfo.frameCount images.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.SwitchUtils;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.image.AsyncImageLoader;
import com.dalrolio.chatservice.image.ImageLoaderListener;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBHelper;
import com.dalrolio.chatservice.util.HeadPicUtil;
import com.dalrolio.chatservice.util.ImageUtil;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class AvatarHelper {
    private static final String TAG = "AvatarHelper";

    /**
     * The current head picture file name is the channel id itself; getOldChatroomHeadPicFile gives
     * the older name with ".png" added.
     */
    public static String getChatroomHeadPicFile(String id) {
        return id;
    }

    /**
     * Picture files sit in a "chatroom/" folder under the DBHelper head directory; a null context
     * returns null.
     */
    public static String getChatroomHeadPicPath(Context context) {
        if (context == null) {
            return null;
        }
        return DBHelper.getHeadDirectoryPath(context) + "chatroom/";
    }

    /**
     * Maps the sender's gmod to a badge drawable: 2, 4 and 5 give the mod drawable; 3 gives the
     * gmod headback only when "ecg_chat_show_gm3" is on; 1 and any other value give -1.
     */
    private static int getModResourceId(int gmod) {
        int resourceId = -1;
        switch (gmod) {
            case 1:
                break;
            case 2:
            case 4:
            case 5:
                resourceId = R.drawable.mod;
                break;
            case 3:
                if (SwitchManager.isEnable("ecg_chat_show_gm3")) {
                    resourceId = R.drawable.cs_gmod_headback;
                }
                break;
        }
        return resourceId;
    }

    public static String getOldChatroomHeadPicFile(String id) {
        return id + ".png";
    }

    /**
     * Deletes any copy stored under the old ".png" name, ignoring errors, then reports whether the
     * file under the current name exists. The old copy is never moved or renamed, only deleted.
     */
    public static boolean isChatroomHeadPicExist(Context context, String channelId) {
        try {
            String oldFilePath = getChatroomHeadPicPath(context) + getOldChatroomHeadPicFile(channelId);
            File file = new File(oldFilePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
        String filePath = getChatroomHeadPicPath(context) + getChatroomHeadPicFile(channelId);
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The bitmap is only applied when the context is an Activity that is not finishing; for any
     * other context the bitmap is dropped.
     */
    private static void runOnUIThread(final Context context, final AvatarView avatar, final Bitmap bitmap) {
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatar.setAvatarBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private static void setAvatar(final AvatarView avatar, final ChatChannel channel) {
        // Channel type 3 uses the chatroom picture path; every other type shows one user's head
        // picture.
        if (channel.channelType == 3) {
            // A chatroom with no member uids, or with no stored file, shows the mail_pic_flag_31
            // drawable.
            if (channel.memberUidArray == null || channel.memberUidArray.isEmpty()) {
                avatar.setAvatarResource(R.drawable.mail_pic_flag_31);
            } else if (channel.chatRoomBitmap != null) {
                avatar.setAvatarBitmap(channel.chatRoomBitmap);
            } else {
                String filePath = getChatroomHeadPicPath(avatar.getContext()) + getChatroomHeadPicFile(channel.channelID);
                if (SwitchManager.isEnable("ecg_chat_image_load_opt_android")) {
                    Glide.with(avatar).load(filePath).apply(RequestOptions.placeholderOf(R.drawable.g044)).into(avatar.getAvatarView());
                } else {
                    if (AsyncImageLoader.getInstance().isCacheExistForKey(filePath)) {
                        avatar.setAvatarBitmap(AsyncImageLoader.getInstance().loadBitmapFromCache(filePath));
                    } else if (isChatroomHeadPicExist(avatar.getContext(), channel.channelID)) {
                        avatar.setAvatarResource(R.drawable.mail_pic_flag_31);
                        // The channel id in the view tag marks which channel this load belongs to,
                        // so a recycled view can tell a stale result apart.
                        avatar.getAvatarView().setTag(channel.channelID);
                        AsyncImageLoader.getInstance().loadBitmapFromStore(filePath, new ImageLoaderListener() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap) {
                                try {
                                    // If the view now carries a different non-empty channel id,
                                    // the result belongs to an earlier bind and is thrown away.
                                    if (avatar.getAvatarView().getTag() != null && avatar.getAvatarView().getTag() instanceof String) {
                                        String oldKey = (String) avatar.getAvatarView().getTag();
                                        if (StringUtils.isNotEmpty(oldKey) && !oldKey.equals(channel.channelID)) {
                                            return;
                                        }
                                        if (bitmap != null) {
                                            runOnUIThread(avatar.getContext(), avatar, bitmap);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        avatar.setAvatarResource(R.drawable.mail_pic_flag_31);
                    }
                }
            }
        } else {
            UserInfo userInfo = null;
            // Channel type 2 takes channelShowUserInfo; other types take the user of showItem;
            // with neither user, or an empty headPic, the default avatar is shown.
            if (channel.channelType == 2) {
                userInfo = channel.channelShowUserInfo;
            } else if (channel.showItem != null) {
                userInfo = channel.showItem.getUser();
            }
            if (userInfo == null || TextUtils.isEmpty(userInfo.headPic)) {
                avatar.setDefaultAvatar();
            } else {
                setAvatar(avatar, userInfo);
            }
        }
    }

    private static void setAvatar(final AvatarView avatar, final UserInfo userInfo) {
        if (userInfo == null || avatar == null) {
            return;
        }
        // The default avatar is set before loading so a reused view does not keep the previous
        // user's picture while the new one loads.
        avatar.setDefaultAvatar();
        avatar.setCurrentUserId(userInfo.uid);
        ImageUtil.setHeadImage(avatar.getContext(), userInfo.headPic, avatar.getAvatarView(), userInfo);
        if (SwitchUtils.lordFrameShow) {
            if (SwitchManager.isEnable("ecg_chat_image_load_opt_android")) {
                final AnimationDrawable drawable = new AnimationDrawable();
                // One slot per frame; a negative frameCount gives an empty array and the loop
                // below makes no requests.
                final Drawable[] frames = new Drawable[Math.max(userInfo.frameCount, 0)];
                final int[] loaded = new int[1];
                // Frames are numbered from 1 in the path and stored at index i - 1, so the
                // animation keeps path order however the loads finish.
                for (int i = 1; i <= userInfo.frameCount; i++) {
                    final int index = i - 1;
                    String folder = (String) JniController.getInstance().excuteJNIMethod("getNativeFrameFolder", null);
                    Glide.with(avatar.getContext()).load(HeadPicUtil.getFramePath(folder, userInfo.framePicName, i)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            frames[index] = resource;
                            loaded[0]++;
                            // The animation is only built once every frame has arrived; each frame
                            // lasts 125 ms, so 8 frames give a 1000 ms loop.
                            if (loaded[0] == userInfo.frameCount) {
                                for (Drawable frame : frames) {
                                    drawable.addFrame(frame, 125);
                                }
                                avatar.setFrameDrawable(drawable);
                                avatar.startFrameAnimation();
                            }
                        }
                    });
                }
            } else {
                // Without the Glide switch, HeadPicUtil builds the whole frame drawable in one
                // call before the animation starts.
                avatar.setFrameDrawable(HeadPicUtil.getHeadFrameDrawable(userInfo.framePicName, userInfo.frameCount));
                avatar.startFrameAnimation();
            }
        } else {
            // Clearing the frame matters when a view is reused, so a previous user's frame does
            // not stay visible.
            avatar.setFrameDrawable(null);
        }
    }

    /**
     * A failed check throws on purpose so the catch below falls back to resetDefaultAvatar; the
     * same holds for every public overload.
     */
    public static void setAvatar(final AvatarView avatar, final IConversation conversation) {
        try {
            if (!ChatArgHelper.checkConversation(conversation)) {
                throw new IllegalArgumentException("Conversation arg error!");
            }
            avatar.resetPrivilege();
            setAvatar(avatar, (ChatChannel) conversation.getConversation());
        } catch (Exception e) {
            Log.e(TAG, "setAvatar", e);
            avatar.resetDefaultAvatar();
        }
    }

    public static void setAvatar(final AvatarView avatar, final IFriend friend) {
        try {
            if (!ChatArgHelper.checkFriend(friend)) {
                throw new IllegalArgumentException("Friend arg error!");
            }
            avatar.resetPrivilege();
            setAvatar(avatar, (UserInfo) friend.getFriend());
        } catch (Exception e) {
            Log.e(TAG, "setAvatar", e);
            avatar.resetDefaultAvatar();
        }
    }

    public static void setAvatar(final AvatarView avatar, final IGroup group) {
        try {
            if (!ChatArgHelper.checkGroup(group)) {
                throw new IllegalArgumentException("Group arg error!");
            }
            avatar.resetPrivilege();
            setAvatar(avatar, (ChatChannel) group.getGroup());
        } catch (Exception e) {
            Log.e(TAG, "setAvatar", e);
            avatar.resetDefaultAvatar();
        }
    }

    public static void setAvatar(final AvatarView avatar, final IMessage message) {
        try {
            if (!ChatArgHelper.checkMessage(message)) {
                throw new IllegalArgumentException("Message arg error!");
            }

            final MsgItem msgItem = (MsgItem) message.getMessage();
            int gMod = msgItem.getGmod();
            // For example gmod 3 with "ecg_chat_show_gm3" off gives -1, so setPrivilege receives
            // only the king flag and no badge resource.
            int resId = getModResourceId(gMod);

            avatar.setPrivilege(msgItem.isKingMsg(), resId);

            // The picture comes from the sender's UserInfo, not from the MsgItem.
            setAvatar(avatar, (UserInfo) (message.getSender().getFriend()));
        } catch (Exception e) {
            Log.e(TAG, "setAvatar", e);
            avatar.resetDefaultAvatar();
        }
    }

    private static void setAvatarKickView(final AvatarView avatar, int reason) {
        // Any reason other than 0 turns the kick overlay on.
        avatar.setKickUserView(reason != 0);
    }

    public static void setAvatarWithKickState(final AvatarView avatar, final IFriend friend, int reason) {
        try {
            if (!ChatArgHelper.checkFriend(friend)) {
                throw new IllegalArgumentException("Friend arg error!");
            }

            avatar.resetPrivilege();

            // The current user is never drawn as kicked: the reason is forced to 0 when the friend
            // id matches the current user id.
            if (friend != null && UserManager.getInstance().getCurrentUserId().equals(friend.getFriendId())) {
                reason = 0;
            }
            setAvatar(avatar, (UserInfo) (friend.getFriend()));
            setAvatarKickView(avatar, reason);
        } catch (Exception e) {
            Log.e(TAG, "setAvatar", e);
            avatar.resetDefaultAvatar();
        }
    }

    /**
     * Opens the sender's player view by uid and name; a failed check or an exception is only
     * logged.
     */
    public static void showPlayer(IMessage message) {
        try {
            if (!ChatArgHelper.checkMessage(message)) {
                throw new IllegalArgumentException("Message arg error!");
            }
            MsgItem msgItem = (MsgItem) message.getMessage();
            GameAction.showPlayer(msgItem.uid, msgItem.getName());
        } catch (Exception e) {
            Log.e(TAG, "showPlayer", e);
        }
    }
}
