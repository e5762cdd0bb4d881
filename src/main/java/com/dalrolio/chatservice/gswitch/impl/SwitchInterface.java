/*
 * Switch loader contract; Factory always returns a SwitchV3Impl for the given endpoints.
 */
package com.dalrolio.chatservice.gswitch.impl;

public interface SwitchInterface {
    void init();

    class Factory {
        public static SwitchInterface create(String[] urls) {
            return new SwitchV3Impl(urls);
        }
    }
}
