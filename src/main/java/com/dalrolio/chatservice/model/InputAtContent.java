/*
 * Plain holder of one @mention: startPos is where the name begins in the input text, and lang is
 * set only through its setter, never by a constructor.
 */
package com.dalrolio.chatservice.model;

/**
 * One @mention in a message: whom, the name shown and where it starts in the text.
 */
public class InputAtContent {
	private String uid;
	private String atNameText;
	private int startPos;
	private boolean npcAt;
	private String lang;

	/**
	 * Leaves every field null, 0 or false, to be filled through the setters.
	 */
	public InputAtContent() {
	}

	public InputAtContent(String uid, String atNameText, int startPos, boolean npcAt) {
		this.uid = uid;
		this.atNameText = atNameText;
		this.startPos = startPos;
		this.npcAt = npcAt;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAtNameText() {
		return atNameText;
	}

	public void setAtNameText(String atNameText) {
		this.atNameText = atNameText;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public boolean isNpcAt() {
		return npcAt;
	}

	public void setNpcAt(boolean npcAt) {
		this.npcAt = npcAt;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
