/*
 * Composite avatar widget that stacks a background, the avatar image, an optional and possibly
 * animated frame, a king badge, a privilege icon and a kick button, all found by id in
 * onFinishInflate. Each avatar setter replaces the image, clears any frame, restores the default
 * background and shows those three image layers. A frame must therefore be applied after the
 * avatar, not before. Badges are handled separately through setPrivilege and resetPrivilege. The
 * kick button reports the user id last given to setCurrentUserId.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrolio.ecg.chatui.adapter.GroupMemberAdapter;
import com.dalrolio.ecg.chatui.skin.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatFrameLayout;

public class AvatarView extends SkinCompatFrameLayout {

    private static final String TAG = "AvatarView";
    private ImageView mKingView;
    private ImageView mAvatarView;
    private ImageView mFrameView;
    private ImageView mBackgroundView;
    private View mContainerView;
    private ImageView mKickUserView;

    private ImageView mPrivilegeView;
    /**
     * The id handed to the kick listener. It is read when the button is clicked, not when the
     * listener is set.
     */
    private String currentUserId;

    private GroupMemberAdapter.OnKickClickListener listener;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustKingView() {
        float frameOverflowSize = mFrameView.getDrawable() == null ? (SkinCompatResources.getDimension(getContext(), R.dimen.ecg_chatui_avater_container_size_id)
                - SkinCompatResources.getDimension(getContext(), R.dimen.ecg_chatui_avater_frame_size_id)) / 2 : 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mKingView.getLayoutParams();
        layoutParams.bottomMargin = (int) frameOverflowSize;
        mKingView.setLayoutParams(layoutParams);
    }

    private int getDefaultAvatar() {
        return com.dalrolio.chatservice.R.drawable.g044;
    }

    private int getDefaultBackground() {
        return R.drawable.ecgnc_background_avatar;
    }

    /**
     * An AnimationDrawable frame is stopped first; any other drawable is just removed.
     */
    private void resetAvatarFrame() {
        if (mFrameView.getDrawable() != null
                && mFrameView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mFrameView.getDrawable()).stop();
        }
        mFrameView.setImageDrawable(null);
    }

    private void resetBackground() {
        mBackgroundView.setImageResource(getDefaultBackground());
    }

    private void setAvatarVisibility(boolean avatar, boolean frame, boolean background) {
        mAvatarView.setVisibility(avatar ? VISIBLE : GONE);
        mFrameView.setVisibility(frame ? VISIBLE : GONE);
        mBackgroundView.setVisibility(background ? VISIBLE : GONE);
    }

    private void setPrivilegeVisibility(boolean king, boolean privilege) {
        mKingView.setVisibility(king ? VISIBLE : GONE);
        mPrivilegeView.setVisibility(privilege ? VISIBLE : GONE);
    }



    public ImageView getAvatarView() {
        return mAvatarView;
    }

    public ImageView getFrameView() {
        return mFrameView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mKingView = (ImageView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_king);
        mPrivilegeView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_privilege);
        mAvatarView = (ImageView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater);
        mFrameView = (ImageView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_frame);
        mBackgroundView = (ImageView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_bg);
        mContainerView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_layout);

        mKickUserView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_avater_kick_user);
        // listener and currentUserId are read at click time, so both can be set or changed after
        // inflation. Without a listener the click does nothing.
        mKickUserView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onKickClick(currentUserId);
                }
            }
        });
    }

    /**
     * Hides both badges, then shows the default image with no frame and the default background.
     */
    public void resetDefaultAvatar() {
        resetPrivilege();
        setDefaultAvatar();
    }

    public void resetPrivilege() {
        setPrivilegeVisibility(false, false);
    }


    /**
     * 设置Avatar的图片，未设置资源时清理地板，光圈和包边
     * @param bitmap Avatar的资源，null时为默认头像
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            mAvatarView.setImageResource(getDefaultAvatar());
        } else {
            mAvatarView.setImageBitmap(bitmap);
        }

        // Shared tail of all three avatar setters: the frame is removed, with any animation
        // stopped, the background is set back to default, and the avatar, frame and background
        // views are made visible. The frame view stays empty until setFrameDrawable.
        resetAvatarFrame();
        resetBackground();
        setAvatarVisibility(true, true, true);
    }
    /**
     * 设置Avatar的图片，未设置资源时清理地板，光圈和包边
     * @param drawable Avatar的资源，null时为默认头像
     */
    public void setAvatarDrawable(Drawable drawable) {
        if (drawable == null) {
            mAvatarView.setImageResource(getDefaultAvatar());
        } else {
            mAvatarView.setImageDrawable(drawable);
        }

        resetAvatarFrame();
        resetBackground();
        setAvatarVisibility(true, true, true);
    }
    /**
     * 设置Avatar的图片，未设置资源时清理地板，光圈和包边
     * @param avatarResId Avatar的资源，不大于0时为默认头像
     */
    public void setAvatarResource(int avatarResId) {
        // Ids of 0 or below fall back to the default image; for example, setAvatarResource(0)
        // shows the default.
        if (avatarResId > 0) {
            mAvatarView.setImageResource(avatarResId);
        } else {
            mAvatarView.setImageResource(getDefaultAvatar());
        }

        resetAvatarFrame();
        resetBackground();
        setAvatarVisibility(true, true, true);
    }

    public void setCurrentUserId(String userId){
        currentUserId = userId;
    }


    /**
     * Goes through setAvatarResource, so it also clears the frame and resets the background.
     */
    public void setDefaultAvatar() {
        setAvatarResource(getDefaultAvatar());
    }

    /**
     * 设置Avatar的边框，默认背景和地板会随着改变，显示所有控件
     * @param frameDrawable 边框资源
     */
    public void setFrameDrawable(Drawable frameDrawable) {
        // The old frame is stopped and cleared before the new one is set, and the new one is not
        // started. An animated frame stays still until startFrameAnimation. The avatar image is
        // kept.
        resetAvatarFrame();
        mFrameView.setImageDrawable(frameDrawable);

        resetBackground();
        setAvatarVisibility(true, true, true);
    }



    /**
     * 设置背景图片资源
     * @param bgResId 背景图片资源
     */
    public void setIconResource(int bgResId)
    {
        // Icon mode: the background view shows this resource in place of the default, while the
        // avatar image, badges and frame are hidden or emptied. A later avatar setter restores the
        // default background.
        mBackgroundView.setImageResource(bgResId);
        resetPrivilege();
        resetAvatarFrame();
        setAvatarVisibility(false, true, true);
    }

    public void setKickUserView(boolean show){
        mKickUserView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnKickClickListener(GroupMemberAdapter.OnKickClickListener listener) {
        this.listener = listener;
    }


    /**
     * 设置官方标识相关资源
     * @param kingVisible 官方标识是否可见
     * @param privilegeResId 官方标识资源
     */
    public void setPrivilege(boolean kingVisible, int privilegeResId) {
        // privilegeResId decides both the icon and its visibility. For example, setPrivilege(true,
        // 0) shows the king badge and clears and hides the privilege icon.
        if (privilegeResId > 0) {
            mPrivilegeView.setImageResource(privilegeResId);
        } else {
            mPrivilegeView.setImageDrawable(null);
        }

        setPrivilegeVisibility(kingVisible, privilegeResId > 0);
    }

    /**
     * 边框动画
     */
    public void startFrameAnimation() {
        // Only an AnimationDrawable frame can be started; a static frame or no frame makes this a
        // no-op.
        if (mFrameView.getDrawable() != null
                && mFrameView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mFrameView.getDrawable()).start();
        }
    }
}
