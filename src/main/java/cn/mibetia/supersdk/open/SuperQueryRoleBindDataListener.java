package cn.mibetia.supersdk.open;

/**
 * Listener of a deprecated channel feature; the interfaces name it only as a parameter type.
 */
public interface SuperQueryRoleBindDataListener {
}
