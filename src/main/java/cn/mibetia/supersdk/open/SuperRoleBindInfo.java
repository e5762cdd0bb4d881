package cn.mibetia.supersdk.open;

/**
 * Role data of a deprecated role-binding feature; the interfaces name it only as a parameter type.
 */
public class SuperRoleBindInfo {
}
