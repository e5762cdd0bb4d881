package com.smartfoxserver.v2.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for a SmartFoxServer 2X client request; message() is what goes on the wire.
 */
public abstract class IRequest {
    protected final SFSObject message = new SFSObject();

    protected IRequest(String type) {
        message.putUtfString("t", type);
    }

    public ISFSObject message() {
        return message;
    }
}
