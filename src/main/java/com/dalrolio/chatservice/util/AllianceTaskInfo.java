/*
 * A plain mutable holder whose only field, name, stays null until it is set.
 */
package com.dalrolio.chatservice.util;

/**
 * One entry of an alliance-task share message's attachment.
 */
public class AllianceTaskInfo {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
