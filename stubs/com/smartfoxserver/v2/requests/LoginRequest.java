package com.smartfoxserver.v2.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for the SmartFoxServer 2X login request.
 */
public class LoginRequest extends IRequest {
    public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
        super("login");
        message.putUtfString("user", userName);
        message.putUtfString("pwd", password);
        message.putUtfString("zone", zoneName);
        message.putSFSObject("p", params == null ? new SFSObject() : params);
    }
}
