/*
 * Plain holder for one pushed group event, where type decides how msg is read.
 */
package com.dalrolio.chatservice.model;

/**
 * A group event pushed by the chat server: type 101 create, 102 invite, 103 kick, 104 quit,
 * 105 rename; msg carries the members or the new name.
 */
public class RoomPushData {
	public String roomId;
	public int type;
	public String msg;
}
