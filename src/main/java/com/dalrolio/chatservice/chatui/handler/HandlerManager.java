/*
 * Keeps the single red-package handler for the chat service in a lazily created singleton; it
 * stays null until someone sets it.
 */
package com.dalrolio.chatservice.chatui.handler;

/**
 * Holds the handlers that the chat screens hand to the chat service.
 */
public class HandlerManager {

    private RedPackageHandler mRedPackageHandler;

    private static class Instance {
        /**
         * The holder class builds the instance on the first getInstance() call, and class loading
         * makes that thread-safe.
         */
        private static final HandlerManager instance = new HandlerManager();
    }

    public static HandlerManager getInstance() {
        return Instance.instance;
    }

    public RedPackageHandler getRedPackageHandler() {
        return mRedPackageHandler;
    }

    public void setRedPackageHandler(RedPackageHandler handler) {
        mRedPackageHandler = handler;
    }
}
