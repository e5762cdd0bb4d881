/*
 * Plain serializable holder of a room's id, founder, name, createScenes value and member uid list,
 * filled and read by other code.
 */
package com.dalrolio.chatservice.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chat room (group) as the chat server describes it.
 */
public class RoomInfo implements Serializable {
	public String id;
	public String founder;
	public String name;
	public int createScenes;
	public List<String> members;
}
