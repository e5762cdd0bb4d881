/*
 * Plain holder pairing a room id with its members as one string.
 */
package com.dalrolio.chatservice.model;

/**
 * A group command's result: the room and the members it concerned ("|" list).
 */
public class RoomInfoCommand {
	public String roomId;
	public String members;
}
