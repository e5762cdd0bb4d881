package cn.mibetia.supersdk.openapi;

import java.io.Serializable;

/**
 * Profile of the signed-in user. Login results carry none (UserData.userInfo stays null).
 */
public class UserInfo implements Serializable {
}
