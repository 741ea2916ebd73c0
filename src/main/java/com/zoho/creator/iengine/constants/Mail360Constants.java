/*
 * Collects fixed string constants, each a public static final literal, so other classes share one
 * spelling of each key or value instead of repeating the literal.
 */
package com.zoho.creator.iengine.constants;

/**
 * Because these are compile-time constants, classes that use them copy the value when they are
 * built, so changing a value needs those classes rebuilt too.
 */
public class Mail360Constants {
	public static final String CREATOR = "creator";
	public static final String TYPE = "type";
	public static final String SERVICE_NAME = "servicename";
	public static final String MODE = "mode";
	public static final String DOMAIN = "domain";
	/**
	 * EMAIL_ID and MAIL_ID hold different spellings, as do ACCOUNT_ID and ACC_ID below, so the two
	 * constants in each pair are not interchangeable.
	 */
	public static final String EMAIL_ID = "emailid";
	public static final String MAIL_ID = "email_id";
	public static final String NOTIFY_ID = "notifyId";
	public static final String HOST_STATUS = "hostStatus";
	public static final String MAILBOX_NAME = "mailbox_name";
	public static final String MAILBOX_ID = "mbId";
	public static final String EMAIL = "email";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String ACCOUNT_ID = "account_id";
	public static final String ACC_ID = "accId";
	public static final String ATTACHMENTS = "attachments";
	public static final String ATTACHMENT_ID = "attachment_id";
	public static final String MESSAGE_ID = "message_id";
	public static final String CONTENT = "content";
	public static final String HOST_DOMAIN = "hostDomain";
	public static final String EMAIL_DATA_NOTIFY_ID = "email_data_notify_id";
	public static final String DATA = "data";
	public static final String STATUS = "status";
	public static final String CODE = "code";
	
}
