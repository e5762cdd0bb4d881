package com.smartfoxserver.v2.core;

/**
 * Stand-in for the SmartFoxServer 2X client API's event listener.
 */
public interface IEventListener {
    void dispatch(SFSEvent event);
}
