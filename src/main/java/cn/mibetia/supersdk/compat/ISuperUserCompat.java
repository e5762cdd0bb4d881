/*
 * Getter and setter pairs for openid, extendparam and payExtr strings, plus getUn, which maps an
 * int to a string.
 */
package cn.mibetia.supersdk.compat;

public interface ISuperUserCompat {
  String getOpenid();

  String getExtendparam();

  String getPayExtr();

  void setOpenid(String paramString);

  void setExtendparam(String paramString);

  void setPayExtr(String paramString);

  String getUn(int paramInt);
}
