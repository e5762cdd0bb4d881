/*
 * Plain holder of three strings with getters and setters. It does no checks, and each field stays
 * null until its setter is called.
 */
package com.dalrolio.chatservice.model;

/**
 * Attachment of an alliance-officer message: the text key, the player's name and the office key.
 */
public class AllianceOfficerAttachment {
	private String dialog;
	private String name;
	private String officer;

	public String getDialog() {
		return dialog;
	}

	public void setDialog(String dialog) {
		this.dialog = dialog;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficer() {
		return officer;
	}

	public void setOfficer(String officer) {
		this.officer = officer;
	}
}
