package cn.mibetia.supersdk.ad.open;

/**
 * Result of the ad module's init (IAdCoreFunc.init).
 */
public class InitResult {
}
