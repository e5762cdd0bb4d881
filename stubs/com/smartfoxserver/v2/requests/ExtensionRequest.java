package com.smartfoxserver.v2.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for the SmartFoxServer 2X extension (game command) request.
 */
public class ExtensionRequest extends IRequest {
    public ExtensionRequest(String extCmd, ISFSObject params, boolean useUDP) {
        super("ext");
        message.putUtfString("cmd", extCmd);
        message.putSFSObject("p", params == null ? new SFSObject() : params);
        message.putBool("udp", useUDP);
    }
}
