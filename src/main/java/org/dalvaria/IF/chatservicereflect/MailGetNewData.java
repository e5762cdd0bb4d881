/*
 * Holds one response of a new-mail fetch: an id, an error code, the uid of the last mail, the
 * first and last sequence ids, a list of MailData and a more flag, each reachable through a plain
 * getter and setter.
 */
package org.dalvaria.IF.chatservicereflect;

import com.dalrolio.chatservice.model.mail.MailData;

import java.util.List;

public class MailGetNewData {
	
	private String id;
	private String errorCode;
	private String lastUid;		//最后一封邮件的uid
	private String firstSeqId;
	private String lastSeqId;
	private boolean more;		//是否客户端还还需要继续请求一遍
	private List<MailData> msg;

	public String getErrorCode() {
		return errorCode;
	}
	public String getFirstSeqId() {
		return firstSeqId;
	}
	public String getId() {
		return id;
	}
	public String getLastSeqId() {
		return lastSeqId;
	}
	public String getLastUid() {
		return lastUid;
	}
	
	public List<MailData> getMsg() {
		return msg;
	}
	
	public boolean isMore() {
		return more;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setFirstSeqId(String firstSeqId) {
		this.firstSeqId = firstSeqId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLastSeqId(String lastSeqId) {
		this.lastSeqId = lastSeqId;
	}
	public void setLastUid(String lastUid) {
		this.lastUid = lastUid;
	}
	
	public void setMore(boolean more) {
		this.more = more;
	}
	public void setMsg(List<MailData> msg) {
		this.msg = msg;
	}
	
	
	/**
	 * Prints only errorCode, more, lastUid and msg, leaving out id and both sequence ids; msg is
	 * rendered through the list's own toString.
	 */
	public String toString(){
		return "errorCode:" + errorCode + "   more:" + more + "   lastUid:" + lastUid + "  msg:" + msg;
	}
	
	
}
