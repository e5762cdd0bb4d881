/*
 * Accessors for a packet id string and an attached object.
 */
package cn.mibetia.supersdk.compat;

public interface ISuperInitCompat {
  String getPacketid();

  Object getObject();

  void setPacketid(String paramString);

  void setObj(Object paramObject);
}
