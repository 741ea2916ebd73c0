/*
 * Holds the key names, header names, status values and numeric codes used to talk to a
 * mail-sending service, plus an enum that turns an error code from that service into a message
 * key. A caller passes the error code, the input field it concerns, and whether the current user
 * is a super admin. getErrorMessage scans the enum entries in declaration order and returns the
 * first key whose rules fit, or null. Several codes are shared by more than one entry, so the
 * order of the enum constants is part of its behaviour.
 */
package com.zoho.creator.iengine.constants;

import org.apache.commons.lang.StringUtils;

public class ZeptoMailConstants {

	public static final String ZEM_ORG_ID = "zem_org_id";

	public static final String ZEM_ORG_NAME = "org_name";

	public static final String ORG_ID = "org_id";

	public static final String SO_TYPE = "so_type";

	public static final String DETAILS = "details";

	public static final String STATUS = "status";

	public static final String INPROGRESS = "INPROGRESS";

	public static final String LINKED = "LINKED";

	public static final String DELINKED = "DELINKED";

	public static final String CREATOR_DEFAULT_MAILAGENT = "Creator_Default";

	public static final String MAILAGENT_NAME = "mailagent_name";

	public static final String MAILAGENT_KEY = "mailagent_key";

	public static final String MAILAGENT_CREATED_TIME = "created_time";

	public static final String MAILAGENT_DESCRIPTION = "description";

	public static final String ACTIVE = "active";

	/**
	 * Has the same value as MAILAGENT_CREATED_TIME, so either name gives the same key.
	 */
	public static final String SENDER_ADDRESS_CREATED_TIME = "created_time";

	public static final String IS_VERIFIED = "is_verified";

	public static final String SENDER_ADDRESS = "sender_address";

	public static final String VERIFIED_SENDERS = "verified_senders";

	public static final String UNVERIFIED_SENDERS = "unverified_senders";

	public static final String ADDED_AS_VERIFIED = "added_as_verified";

	public static final String ADDED_AS_UNVERIFIED = "added_as_unverified";

	public static final String INTERNAL_ERROR = "internal_error";

	public static final String SENDER_LIMIT_EXECEED = "limit_exceeded";

	public static final String USER_TICKET = "x-user-ticket";

	public static final String PORTAL_ID = "x-client-portal-id";

	public static final String SERVICE_ORG_ID = "x-services-org-id";

	public static final String FROM_ADDRESS = "from";

	public static final String TO_ADDRESSES = "to";

	public static final String CC_ADDRESSES = "cc";

	public static final String BCC_ADDRESSES = "bcc";

	public static final String REPLY_TO_ADDRESSES = "reply_to";

	public static final String EMAIL_ADDRESS = "email_address";

	public static final String ADDRESS = "address";

	public static final String EMAIL_NAME = "name";

	public static final String SUBJECT = "subject";

	public static final String TEXT_BODY = "textbody";

	public static final String HTML_BODY = "htmlbody";

	public static final String MIME_HEADERS = "mime_headers";

	public static final String ATTACHMENTS = "attachments";

	public static final String CONTENT = "content";

	public static final String MIME_TYPE = "mime_type";

	/**
	 * Has the same value as EMAIL_NAME. ATTACHMENTS and ATTACHMENT_INPUT also share a value, as do
	 * SUBJECT and SUBJECT_INPUT.
	 */
	public static final String ATTACHMENT_NAME = "name";

	public static final String INLINE_IMAGES = "inline_images";

	public static final String MAIL_TAG = "tag";

	public static final String MAIL_REQUEST_ID = "request_id";

	public static final String TARGET = "target";

	public static final String VERIFIED_DOMAIN = "verified";

	public static final String DOMAIN_NAME = "domain_name";

	public static final String ASSOCIATED_MAIL_AGENT = "associated_mailagents";

	/**
	 * Numeric result codes, separate from the string error codes held in the enum below.
	 */
	public static final int SUCCESS_CODE = 0;

	public static final int FAILURE_CODE = -1;

	public static final String CODE = "code";

	public static final String MESSAGE = "message";

	public static final String DATA = "data";

	public static final String ERROR = "error";

	/**
	 * Field types compared against an entry's fieldType in getErrorMessage. COMMON_INPUT marks the
	 * fallback entry for a code.
	 */
	public static final String COMMON_INPUT = "common";

	public static final String ATTACHMENT_INPUT = "attachments";

	public static final String SUBJECT_INPUT = "subject";

	/**
	 * Values for msgType. getErrorMessage tests ADMIN_MSG and OTHERS_MSG only, and only for
	 * user-based entries; COMMON_MSG is never tested directly.
	 */
	public static final int COMMON_MSG = 0;

	public static final int ADMIN_MSG = 1;

	public static final int OTHERS_MSG = 2;

	/**
	 * Codes repeat across entries: LE_101 and LE_102 each have an admin and an others variant, and
	 * SM_127 and SM_129 are split by field type. In each user-based pair the ADMIN_MSG entry must
	 * stay before its OTHERS_MSG entry. If they were swapped, a super admin would get the others
	 * key, because that branch does not check isSuperAdmin.
	 */
	public enum ZeptoMailErrorCodeVsMessage {
		EMPTY_INPUT("GE_102", "sendMailErrorduetoMandate", COMMON_INPUT, false, COMMON_MSG),
		CREDIT_EXPIRED_ADMIN("LE_101", "sendMailErrorCreditExpireAdmin", COMMON_INPUT, true, ADMIN_MSG),
		CREDIT_EXPIRED_OTHERS("LE_101", "sendMailErrorCreditExprireOthers", COMMON_INPUT, true, OTHERS_MSG),
		CREDIT_EXHAUSTED_ADMIN("LE_102", "sendMailErrorCreditExhaustAdmin", COMMON_INPUT, true, ADMIN_MSG),
		CREDIT_EXHAUSTED_OTHERS("LE_102", "sendMailErrorCreditExhaustOthers", COMMON_INPUT, true, OTHERS_MSG),
		UNVERIFIED_SENDER("SM_111", "sendmailErrordueToFrom", COMMON_INPUT, false, COMMON_MSG),
		INVALID_INPUT("SM_113", "sendmailErrorduetoFormat", COMMON_INPUT, false, COMMON_MSG),
		/**
		 * SM_120 here and UE_106 below map to the same key.
		 */
		INVALID_MIME_TYPE("SM_120", "sendMailErrorduetoInvalidFileCasheKeyorMime", COMMON_INPUT, false, COMMON_MSG),
		INPUT_LIMIT_REACHED("SM_127", "sendMailErrorAddressLimitReached", COMMON_INPUT, false, COMMON_MSG),
		ATTACHMENT_LIMIT_REACHED("SM_127", "sendMailErrorAttachLimitReached", ATTACHMENT_INPUT, false, COMMON_MSG),
		ACCOUNT_NOT_REVIEWED("SM_128", "sendMailErrorduetoApproval", COMMON_INPUT, false, COMMON_MSG),
		INPUT_SIZE_LIMIT_REACHED("SM_129", "sendMailErrorAddressSizeExceed", COMMON_INPUT, false, COMMON_MSG),
		SUBJECT_SIZE_LIMIT_REACHED("SM_129", "sendMailErrorSubjectSizeExceed", SUBJECT_INPUT, false, COMMON_MSG),
		ATTACHMENT_SIZE_LIMIT_REACHED("SM_129", "sendMailErrorAttachSizeExceed", ATTACHMENT_INPUT, false, COMMON_MSG),
		INVALID_AUTH_TOKEN("SERR_111", "sendMailErrorduetoAuth", COMMON_INPUT, false, COMMON_MSG),
		INVALID_FILE_KEY("UE_106", "sendMailErrorduetoInvalidFileCasheKeyorMime", COMMON_INPUT, false, COMMON_MSG);

		/**
		 * Not unique across entries, so a lookup by code can meet several matches.
		 */
		private String errorCode;
		private String errorKey;
		/**
		 * One of the three input constants; it is read only when isUserBased is false.
		 */
		private String fieldType;
		/**
		 * When true, the entry is chosen by admin status and its fieldType is ignored.
		 */
		private boolean isUserBased;
		private int msgType;

		public String getErroCode() {
			return this.errorCode;
		}

		public String getErrorKey() {
			return this.errorKey;
		}

		public String getFieldType() {
			return this.fieldType;
		}

		public boolean isUserBased() {
			return this.isUserBased;
		}

		public int getMsgType() {
			return this.msgType;
		}

		ZeptoMailErrorCodeVsMessage(String errorCode, String errorKey, String fieldType, boolean isUserBased, int msgType) {
			this.errorCode = errorCode;
			this.errorKey = errorKey;
			this.fieldType = fieldType;
			this.isUserBased = isUserBased;
			this.msgType = msgType;
		}

		/**
		 * Returns null for a null or empty code, an unknown code, or a code whose entries all fail
		 * their tests. Example with SM_129: fieldType "subject" skips INPUT_SIZE_LIMIT_REACHED
		 * because hasFieldEntry finds the subject entry, and then returns
		 * SUBJECT_SIZE_LIMIT_REACHED's key. fieldType null returns INPUT_SIZE_LIMIT_REACHED's key
		 * at once, and fieldType "common" matches that same entry through the first branch.
		 */
		public static String getErrorMessage(String errorCode, String fieldType, boolean isSuperAdmin) {
			if (StringUtils.isNotEmpty(errorCode)) {
				for (ZeptoMailErrorCodeVsMessage zeptoMailErrorCodeVsMessage : ZeptoMailErrorCodeVsMessage.values()) {
					if (errorCode.equals(zeptoMailErrorCodeVsMessage.getErroCode())) {
						if(zeptoMailErrorCodeVsMessage.isUserBased()) {
							// For LE_101 with isSuperAdmin true, the first entry returns the admin
							// key. With false, the admin entry falls through and the next entry,
							// CREDIT_EXPIRED_OTHERS, returns its key.
							if(isSuperAdmin && zeptoMailErrorCodeVsMessage.getMsgType() == ZeptoMailConstants.ADMIN_MSG) {
								return zeptoMailErrorCodeVsMessage.getErrorKey();
							}
							else if(zeptoMailErrorCodeVsMessage.getMsgType() == ZeptoMailConstants.OTHERS_MSG) {
								return zeptoMailErrorCodeVsMessage.getErrorKey();
							}
						}
						else {
							// Other entries qualify when fieldType equals theirs, or when they are
							// COMMON_INPUT and no entry with that code has that fieldType. A null
							// or empty fieldType can only match a common entry.
							if(StringUtils.isNotEmpty(fieldType) && fieldType.equals(zeptoMailErrorCodeVsMessage.getFieldType())) {
								return zeptoMailErrorCodeVsMessage.getErrorKey();
							}
							else if(zeptoMailErrorCodeVsMessage.getFieldType().equals(ZeptoMailConstants.COMMON_INPUT) && !hasFieldEntry(errorCode, fieldType)){
								return zeptoMailErrorCodeVsMessage.getErrorKey();
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * True when some entry with this code that is not user-based has exactly this fieldType.
		 * getErrorMessage then skips the common fallback and keeps scanning for that entry. Each
		 * call rescans every entry.
		 */
		private static boolean hasFieldEntry(String errorCode, String fieldType) {
			for (ZeptoMailErrorCodeVsMessage entry : ZeptoMailErrorCodeVsMessage.values()) {
				if (errorCode.equals(entry.getErroCode()) && !entry.isUserBased() && StringUtils.isNotEmpty(fieldType) && fieldType.equals(entry.getFieldType())) {
					return true;
				}
			}
			return false;
		}

	}

}
