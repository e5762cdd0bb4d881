package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.interfaces.IChannel;

/**
 * Base of a third party's channel SDK, which SDKCompatAdapter loads by class name.
 */
public abstract class SdkOfThirdPartner implements IChannel {
}
