// Stand-in for the script/workflow engine: MailClient (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import java.util.List;

public class MailClient {
	private List<MailAttachmentDetailsHolder> attachMentHolder = new java.util.ArrayList<>();
	private List<String> bCCAddr = new java.util.ArrayList<>();
	private List<String> cCAddr = new java.util.ArrayList<>();
	private String contentType;
	private String fromAddr;
	private String message;
	private List<String> replyTo = new java.util.ArrayList<>();
	private String subject;
	private List<String> toAddr = new java.util.ArrayList<>();

	public String getContentType() {
		return contentType;
	}

	public List<MailAttachmentDetailsHolder> getAttachMentHolder() {
		return attachMentHolder;
	}

	public String getMessage() {
		return message;
	}

	public String getSubject() {
		return subject;
	}

	public List<String> getToAddr() {
		return toAddr;
	}

	public List<String> getCCAddr() {
		return cCAddr;
	}

	public List<String> getBCCAddr() {
		return bCCAddr;
	}

	public List<String> getReplyTo() {
		return replyTo;
	}

	public String getFromAddr() {
		return fromAddr;
	}
}
