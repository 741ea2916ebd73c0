/*
 * A mutable holder for one received email's account, message and scope ids, sender, receiver and
 * return path. It is filled through setters, and FormEmailDataProducer copies every field except
 * the return path into the queue payload.
 */
package com.zoho.creator.emaildata;

public class FormEmailObj {
	
	private String accountId;
	private String messageId;
	private String scopeId;
	private String senderEmail;
	private String receiverEmail;
	private String returnPath;
	
	/**
	 * The accessor names say Address while the fields say Email; both refer to the same values.
	 */
	public void setReceiverAddress(String receiverEmail) {
		this.receiverEmail = receiverEmail;
	}
	
	public String getReceiverAddress() {
		return this.receiverEmail;
	}

	public void setSenderAddress(String senderEmail) {
		this.senderEmail = senderEmail;
	}
	
	public String getSenderAddress() {
		return this.senderEmail;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public String getAccountId() {
		return this.accountId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	public String getMessageId() {
		return this.messageId;
	}
	
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	
	public String getScopeId() {
		return this.scopeId;
	}
	
	public void setReturnPath(String returnPath) {
		this.returnPath = returnPath;
	}
	
	public String getReturnPath() {
		return this.returnPath;
	}
	
}
