/*
 * Holds the chat service's on/off switches as public static fields that any code in the process
 * can read or change directly, with no synchronization.
 */
package com.dalrolio.chatservice.controller;

/**
 * Local feature flags of the chat service.
 */
public class SwitchUtils {
	public static boolean modDataToServiceEnable = false;
	public static boolean customWebsocketEnable = true;
	public static boolean chatWhiteEnable = false;
	public static boolean lordFrameShow = true;
	public static boolean messageLimitDisable = false;
	public static boolean vkShareDisEnable = false;
	public static boolean websocketDeleteEnable = true;
}
