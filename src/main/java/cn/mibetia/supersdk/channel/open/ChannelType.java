/*
 * Plain enum with two constants, in ordinal order CP first and then THIRD_PARTY.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * Whether the channel is the game maker's own (CP) channel or a third party's.
 */
public enum ChannelType {
    CP,
    THIRD_PARTY
}
