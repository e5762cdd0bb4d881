/*
 * Getter and setter pairs for a player's server name, server id, role id and role name.
 */
package cn.mibetia.supersdk.compat;

public interface ISuperCollectCompat {
  String getServername();

  String getServerid();

  String getRoleid();

  String getRolename();

  void setServername(String paramString);

  void setServerid(String paramString);

  void setRoleid(String paramString);

  void setRolename(String paramString);
}
