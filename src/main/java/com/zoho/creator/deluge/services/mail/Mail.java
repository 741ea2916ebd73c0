package com.zoho.creator.deluge.services.mail;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for a mail message. Subclasses supply sending, attachments, inline images and config
 * loading for the mail type.
 */
public abstract class Mail {
	protected String fromAddr = null;
	protected List<String> toAddr = new ArrayList<String>();
	protected String subject = null;
	private boolean isBulkMail = false;
	private boolean includeReqID = false;
	private boolean includeDKIM = false;

	/*
	 * Constructor to create Mail object 
	 */
	public Mail(String from, List<String> to, String subject) {
		// The service lookup has to happen before validation, because validateEmailAddress is
		// called on this object.
		clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
		// Recipients are validated before any field is set. The list is then stored as given, not
		// copied, so later changes to it by the caller show up in this mail.
		clientServiceInfo.validateEmailAddress(to);
		this.fromAddr = from;
		this.toAddr = to;
		this.subject = subject;
	}
	
	/*
	 * Returns the sender mail address
	 */
	public String getFromAddress() {
		return this.fromAddr;
	}

	/*
	 * Returns the list of recipients mail address
	 */
	public List<String> getToAddress() {
		return this.toAddr;
	}
	
	/*
	 * Returns the subject of the mail
	 */
	public String getSubject() {
		return this.subject;
	}

	/*
	 * Used to set the message contents of the mail, keeping the current message content type
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/*
	 * Used to set the message contents of the mail
	 */
	public void setMessage(String message, ContentType msgContentType) {
		this.message = message;
		this.messageContentType = msgContentType;
	}

	/*
	 * Used to return message content type
	 */
	public ContentType getMsgContentType() {
		return messageContentType;
	}

	/*
	 * Returns body of the mail
	 */
	public String getMessage() {
		return this.message;
	}

	/*
	 * Returns the reply to mail address
	 */
	public List<String> getReplyToAddress() {
		return this.replytoAddr;
	}
	
	/*
	 * Used to set the mail address to be considered as reply to
	 */
	public void setReplyToAddress(List<String> replytoAddr) {
		// Unlike CC and BCC, reply-to addresses are not passed to validateEmailAddress.
		this.replytoAddr = replytoAddr;
	}

	/*
	 * Returns the list of BCC recipients' mail address
	 */
	public List<String> getBCCAddress() {
		return this.bccAddr;
	}
	
	/*
	 * Used to set the mail address as BCC recipient
	 */
	public void setBCCAddress(List<String> bccAddr) {
		clientServiceInfo.validateEmailAddress(bccAddr);
		this.bccAddr = bccAddr;
	}

	/*
	 * Returns the list of CC recipients' mail address
	 */
	public List<String> getCCAddress() {
		return this.ccAddr;
	}
	
	/*
	 * Used to set the mail address as CC recipient
	 */
	public void setCCAddress(List<String> ccAddr) {
		clientServiceInfo.validateEmailAddress(ccAddr);
		this.ccAddr = ccAddr;
	}

	/*
	 * Returns the tag value for the mail
	 */
	public String getTag() {
		return tag;
	}
	
	/*
	 * Used to set the tag value for the mail
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/*
	 * Returns the unique id of the mail
	 */
	public String getUID() {
		return this.uniqueId;
	}
	
	/*
	 * Used to set the unique id for the mail
	 */
	public void setUID(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/*
	 * Used to send the mail to the recipients using the settings configured 
	 */
	public abstract JSONObject send() throws Exception;

	/*
	 * Used to set the attachment for the mail 
	 */
	public abstract void setAttachment(String field, byte[] encoded, String content_type) throws Exception;

	/*
	 * Used to set the inline image for the mail 
	 */
	public abstract void setInlineImage(String field, InputStream inputStream, String content_type) throws Exception;

	private String message = null;
	/**
	 * With this default, setMessage(String) alone produces plain text.
	 */
	private ContentType messageContentType = ContentType.TEXT;
	private List<String> replytoAddr = new ArrayList<String>();
	private List<String> bccAddr = new ArrayList<String>();
	private List<String> ccAddr = new ArrayList<String>();
	private String tag = null;
	private String uniqueId = null;
	
	public static final int TEAMMAIL = 1;
	public static final int PRODUCTMAIL = 2;
	public static final int USERMAIL = 3;
	
	/**
	 * The constructor never calls loadConfig. Config is only loaded when setMailType is called.
	 */
	private int mailType = USERMAIL;
	
	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor even though it is declared later.
	 */
	private IEClientServiceInfo clientServiceInfo = null;
	
	/**
	 * A public, mutable map from file extension to MIME type. "mixed" falls back to
	 * application/octet-stream.
	 */
	public static Map<String, String> fileContentType = new HashMap<String, String>();

	static {
		fileContentType.put("pdf", "application/pdf");
		fileContentType.put("xls", "application/vnd.ms-excel");
		fileContentType.put("tsv", "text/tab-separated-values");
		fileContentType.put("csv", "text/csv");
		fileContentType.put("mixed", "application/octet-stream");
	}

	/*
	 * Sets the mail type and loads the configuration for it
	 */
	public void setMailType(int mailType) {
		// The type must be set first because loadConfig reads it.
		this.mailType = mailType;
		loadConfig();
	}

	/*
	 * @internal
	 * Returns the mail type of the mail
	 */
	public int getMailType() {
		return this.mailType;
	}
	
	/**
	 * @internal
	 * Used to set the bulk mail status
	 */
	public void setIsBulkMail(boolean isBulkMail) {
		this.isBulkMail = isBulkMail;
	}
	
	/**
	 * @internal
	 * Returns the status of the bulk mail
	 */
	public boolean isBulkMail() {
		return isBulkMail;
	}

	/**
	 * @internal
	 * Used to set the included request id status
	 */
	public void setIncludeReqID(boolean includeReqID){
		this.includeReqID = includeReqID;
	}
	
	/**
	 * @internal
	 * Returns the details of request id included or not
	 */
	public boolean includeReqID(){
		return includeReqID;
	}

	/**
	 * @internal
	 * Used to set the domain key identified mail message(DKIM) status 
	 */
	public void setDKIMConfig(boolean includeDKIM) {
		this.includeDKIM = includeDKIM;
	}
	
	/**
	 * @internal
	 * Returns the domain key identified mail message status
	 */
	public boolean includeDKIM() {
		return this.includeDKIM;
	}
	
	/**
	 * @internal
	 * Load the configuration based on the type of the mail
	 */
	public abstract void loadConfig();

	/*
	 * Enums has the content type
	 */
	public enum ContentType{TEXT("text/plain"), HTML("text/html");
		private String type;
		ContentType(String type){
			this.type = type;
		}
		
		public String getType(){
			return this.type;
		}
	}

}
