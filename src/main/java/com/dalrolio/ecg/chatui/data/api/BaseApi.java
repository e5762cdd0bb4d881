/*
 * Lifecycle pair that every data API implements: init and destroy.
 */
package com.dalrolio.ecg.chatui.data.api;

public interface BaseApi {
    void init();

    void destroy();
}
