/*
 * Plain holder pairing the answered command name with the room it returned.
 */
package com.dalrolio.chatservice.model;

/**
 * The chat server's answer to a group command.
 */
public class RoomResponseCommand {
	public String cmd;
	public RoomInfo roomInfo;
}
