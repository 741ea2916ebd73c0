// Stand-in for the script/workflow engine: Mail (plain replacement written from its callers).
package com.zoho.deluge.mail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Mail {
	private Object[] ctorArgs;

	private List bCCAddress = new java.util.ArrayList();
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
	private ContentType msgContentType = ContentType.TEXT;

	protected String fromAddr;
	protected List<String> toAddr;
	protected String subject;

	/** MIME type of an attachment, by its file type (extension). */
	protected static final Map<String, String> fileContentType = new HashMap<>();

	static {
		fileContentType.put("txt", "text/plain");
		fileContentType.put("csv", "text/csv");
		fileContentType.put("html", "text/html");
		fileContentType.put("htm", "text/html");
		fileContentType.put("xml", "application/xml");
		fileContentType.put("json", "application/json");
		fileContentType.put("pdf", "application/pdf");
		fileContentType.put("zip", "application/zip");
		fileContentType.put("doc", "application/msword");
		fileContentType.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		fileContentType.put("xls", "application/vnd.ms-excel");
		fileContentType.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		fileContentType.put("ppt", "application/vnd.ms-powerpoint");
		fileContentType.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		fileContentType.put("png", "image/png");
		fileContentType.put("jpg", "image/jpeg");
		fileContentType.put("jpeg", "image/jpeg");
		fileContentType.put("gif", "image/gif");
		fileContentType.put("bmp", "image/bmp");
		fileContentType.put("svg", "image/svg+xml");
		fileContentType.put("ics", "text/calendar");
	}

	public enum ContentType {
		HTML("text/html; charset=UTF-8"), TEXT("text/plain; charset=UTF-8");

		private final String type;

		ContentType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public Mail() {
	}

	public Mail(String a0, List a1, String a2) {
		this.ctorArgs = new Object[] {a0, a1, a2};
		if (a1 != null) {
			this.toAddress = a1;
		}
		this.fromAddr = a0;
		this.toAddr = a1;
		this.subject = a2;
	}

	public JSONObject send() throws Exception {
		throw new UnsupportedOperationException("send is not provided by the stand-in engine");
	}

	public void setMailType(int a0) {
		this.mailType = a0;
	}

	public Object setTag(String a0) {
		this.tag = a0;
		return this;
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

	public void setBCCAddress(List a0) {
		this.bCCAddress = a0;
	}

	public void setMessage(String a0, Object a1) {
		this.message = a0;
		if (a1 instanceof ContentType) {
			this.msgContentType = (ContentType) a1;
		}
	}

	public String getMessage() {
		return message;
	}

	public ContentType getMsgContentType() {
		return msgContentType;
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
