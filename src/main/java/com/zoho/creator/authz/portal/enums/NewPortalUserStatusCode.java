/*
 * Maps each outcome of adding a portal user to a numeric status code, a message key or plain text,
 * and optionally the IAM error code it corresponds to. Callers can then turn an IAM failure into a
 * status and a localized message, since lookup works both by numeric code and by IAM error code.
 */
package com.zoho.creator.authz.portal.enums;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;

import java.util.Locale;

public class NewPortalUserStatusCode
{

	/**
	 * Several constants share one message key, so the message alone does not identify a status;
	 * the numeric codes are all distinct.
	 */
	public static enum StatusCodes
	{		
		EMAIL_SPAM_POSSIBILITY(401, "zc.settings.customerportal.addcustomer.popup.spam",IAMException.IAMErrorCode.AS101.getErrorCode()),		
		NO_PLUS_CHARACTER_IN_EMAIL(402, "zc.settings.customerportal.addcustomer.popup.invalidemail",IAMException.IAMErrorCode.U131.getErrorCode()),
		GENERAL_IAM_EXCEPTION(403, "zc.settings.customerportal.addcustomer.popup.unexpectederror",null),
		INVALID_EMAIL(451, "zc.settings.customerportal.addcustomer.popup.invalidemail",null),
		DUPLICATE_ENTRY(452, "zc.settings.customerportal.addcustomer.popup.exists",IAMException.IAMErrorCode.Z102.getErrorCode()),
		DOMAIN_RESTRICTED_EMAIL(453, "zc.settings.customerportal.addcustomer.popup.domainrestriction",null),
		UNTRUSTED_PORTAL_DOMAIN(454, "zc.settings.customerportal.addcustomer.popupunverifieddomain", IAMException.IAMErrorCode.CP116.getErrorCode()),	
		INVALID_EMAIL_URL_FORMAT(455, "zc.settings.customerportal.addcustomer.popup.invalidemail", IAMException.IAMErrorCode.TPL010.getErrorCode()),
		PORTAL_USER_ADDED(200, "Portal User added in IAM Side", null),
		PORTAL_USER_IAM_IN_PROGRESS(201, "Portal User is yet to be added in IAM Side", null);
		
		
		private final int code;
		private final String value;
		/**
		 * Null for statuses with no IAM counterpart, and those constants can never be found
		 * through getStatusCodeObjectFromIAMCode.
		 */
		private final String iamStatusCode;	
		
		StatusCodes(int code, String value, String iamStatusCode)
		{
			this.code = code;
			this.value = value;
			this.iamStatusCode = iamStatusCode;
		}
		
		public int getStatusCode()
		{
			return this.code;
		}

		public String getStatusValue(Locale locale)
		{
			return (String) AppCreatorUtil.getMessage(locale, this.value);
		}

		/**
		 * Returns the key or text unresolved; for the two success statuses it is already readable
		 * text rather than a key.
		 */
		public String getStatusValue()
		{
			return (String) this.value;
		}

		public String getIAMStatusCode()
		{
			return (String) this.iamStatusCode;
		}
		
		/**
		 * Scans in declaration order and returns null when no constant has the given code, so
		 * callers must handle an unknown code.
		 */
		public static StatusCodes getStatusCodeObject(int statusCode)
		{
			for(StatusCodes statusCodes: StatusCodes.values())
			{
				if(statusCodes.getStatusCode() == statusCode)
				{
					return statusCodes;
				}
			}
			
			return null;
		}
		
		/**
		 * Skips constants whose IAM code is null and returns the first match in declaration order,
		 * or null for an unmatched or null argument.
		 */
		public static StatusCodes getStatusCodeObjectFromIAMCode(String iamStatusCode)
		{
			for(StatusCodes statusCodes: StatusCodes.values())
			{
				if(statusCodes.getIAMStatusCode() != null && statusCodes.getIAMStatusCode().equals(iamStatusCode))
				{
					return statusCodes;
				}
			}
			
			return null;
		}
		
	}

	
}
