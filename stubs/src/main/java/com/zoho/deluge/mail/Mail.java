// Stand-in for the script/workflow engine: Mail (plain replacement written from its callers).
package com.zoho.deluge.mail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class Mail {
	private Object[] ctorArgs;

	private ArrayList bCCAddress = new java.util.ArrayList();
	private List cCAddress = new java.util.ArrayList();
	private String currentUserTicket;
	private String customerPortalId;
	private int mailType;
	private String message;
	private List replyToAddress = new java.util.ArrayList();
	private List toAddress = new java.util.ArrayList();
	private long scopeID;
	private String tag;
	private String uID;
	private boolean zeptoMailIntegrated;

	public enum ContentType {
		HTML, TEXT
	}

	public Mail() {
	}

	public Mail(String a0, List a1, String a2) {
		this.ctorArgs = new Object[] {a0, a1, a2};
		if (a1 != null) {
			this.toAddress = a1;
		}
	}

	public JSONObject send() throws Exception {
		throw new UnsupportedOperationException("send is not provided by the stand-in engine");
	}

	public void setMailType(int a0) {
		this.mailType = a0;
	}

	public Object setTag(String a0) {
		throw new UnsupportedOperationException("setTag is not provided by the stand-in engine");
	}

	public void setCCAddress(List a0) {
		this.cCAddress = a0;
	}

	public void setReplyToAddress(List a0) {
		this.replyToAddress = a0;
	}

	public void setMessage(String a0) {
		this.message = a0;
	}

	public void setAttachment(String fileName, byte[] content, String fileType) throws Exception {
		throw new UnsupportedOperationException("setAttachment is not provided by the stand-in engine");
	}

	public void setUID(String a0) {
		this.uID = a0;
	}

	public void setInlineImage(String fileName, InputStream content, String contentType) throws Exception {
		throw new UnsupportedOperationException("setInlineImage is not provided by the stand-in engine");
	}

	public void setCurrentUserTicket(String a0) {
		this.currentUserTicket = a0;
	}

	public void setBCCAddress(ArrayList a0) {
		this.bCCAddress = a0;
	}

	public void setMessage(String a0, Object a1) {
		throw new UnsupportedOperationException("setMessage is not provided by the stand-in engine");
	}

	public void setScopeID(long a0) {
		this.scopeID = a0;
	}

	public void setZeptoMailIntegrated(boolean a0) {
		this.zeptoMailIntegrated = a0;
	}

	public void setCustomerPortalId(String a0) {
		this.customerPortalId = a0;
	}

	/** The recipient list given at construction; callers may edit it in place. */
	@SuppressWarnings("unchecked")
	public List<String> getToAddress() {
		return toAddress;
	}

	@SuppressWarnings("unchecked")
	public List<String> getCCAddress() {
		return cCAddress;
	}

	@SuppressWarnings("unchecked")
	public List<String> getBCCAddress() {
		return bCCAddress;
	}

	@SuppressWarnings("unchecked")
	public List<String> getReplyToAddress() {
		return replyToAddress;
	}
}
