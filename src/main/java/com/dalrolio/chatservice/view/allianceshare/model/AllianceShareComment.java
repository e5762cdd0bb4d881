/*
 * Plain data holder for one comment; its strings start empty rather than null and time starts at
 * 0.
 */
package com.dalrolio.chatservice.view.allianceshare.model;

/** One comment under an alliance share. */
public class AllianceShareComment {
	/** the comment's own id */
	public String id = "";
	/** the id of the share it comments on */
	public String fid = "";
	/** who wrote it */
	public String uid = "";
	/** when it was written, in seconds */
	public long time;
	/**
	 * The comment's text.
	 */
	public String msg = "";
}
