/*
 * Maps each group command to the name the chat socket uses for it, and maps a received name back
 * to its constant through of.
 */
package com.dalrolio.chatservice.model;

/**
 * Group (room) commands of the chat socket, with their command names.
 */
public enum RoomGroupCmd {
	ROOMGROUP_CREATE("roomgroup.create"),
	ROOMGROUP_INVITE("roomgroup.invite"),
	ROOMGROUP_KICK("roomgroup.kick"),
	ROOMGROUP_QUIT("roomgroup.quit"),
	ROOMGROUP_MODIFYNAME("roomgroup.modifyname");

	public final String cmd;

	RoomGroupCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * Scans all five values in turn; an unknown name or null returns null, so callers must check
	 * the result.
	 */
	public static RoomGroupCmd of(String cmd) {
		for (RoomGroupCmd value : values()) {
			if (value.cmd.equals(cmd)) {
				return value;
			}
		}
		return null;
	}
}
