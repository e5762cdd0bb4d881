/*
 * Plugs VK sharing into BaseShare by forwarding init, shareInner and destroy to VkShareUtil after
 * the base-class steps.
 */
package com.mellaren.of.share;

import android.app.Activity;

import com.mellaren.of.vk.VkShareUtil;

public class VKShare extends BaseShare {

    protected VKShare(){
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base cleanup runs before VkShareUtil is released.
        VkShareUtil.destroy();
    }

    @Override
    protected int getDefaultType() {
        return 5;
    }

    @Override
    protected void handlerNotSupport(ShareContent content) {

    }

    @Override
    public void init(Activity activity){
        super.init(activity);
        VkShareUtil.init(activity);
    }

    @Override
    protected boolean isSupport() {
        return true;
    }

    @Override
    protected void shareInner(ShareContent content) {
        VkShareUtil.shareVK(content);
    }
}
