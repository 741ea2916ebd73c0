// Stand-in for the maker's account-closure helper: status codes and the JSON replies of close-account handlers.
package com.zoho.accounts;

import java.util.List;

import org.json.JSONObject;

import com.adventnet.iam.OAuthToken;

public class CloseAccountUtil {
	public enum StatusCode {
		CLOSE_ACCOUNT_SUCCESS(200, "Account closed"),
		CLOSE_ACCOUNT_CLOSED(201, "Account already closed"),
		DELETE_ACCOUNT_SUCCESS(202, "Account deleted"),
		CLOSE_MEMBERS_SUCCESS(203, "Members closed"),
		CLOSE_MEMBERS_SUCCESS_CAN_REMOVE_USER(204, "Members closed, users can be removed"),
		IN_PROGRESS(205, "In progress"),
		PRE_CHECK_ACC_CAN_CLOSE(210, "Account can be closed"),
		PRE_CHECK_ACC_CLOSED(211, "Account already closed"),
		PRE_CHECK_MEMBERS_NO_CRITICAL_USER(212, "No critical users"),
		PRE_CHECK_MEMBERS_CRITICAL_USERS(410, "Critical users found"),
		PRE_CHECK_CLOSE_IN_PORTAL(411, "Close the account in the portal"),
		PRE_CHECK_INTEGRATION_CLOSE_IN_PORTAL(412, "Close the integration in the portal"),
		PRE_CHECK_CANCEL_SUBSCRIPTION(413, "Cancel the subscription first"),
		CRITICAL_USER_ADMIN(420, "User is an admin"),
		CRITICAL_USER_OTHER_REASON(421, "User is critical"),
		CLOSE_MEMBERS_FAILED(430, "Closing members failed"),
		CLOSE_MEMBERS_FAILED_USERS(431, "Closing these users failed"),
		CLOSE_ACCOUNT_FAILED(432, "Closing the account failed"),
		DELETE_ACCOUNT_FAILED(433, "Deleting the account failed"),
		ERROR_NO_SUCH_ACCOUNT(440, "No such account"),
		ERROR_NO_SUCH_USER(441, "No such user"),
		ERROR_NOT_IMPLEMENTED(442, "Not implemented"),
		ERROR_ON_PROCESSING(500, "Error while processing");

		private final int code;
		private final String message;

		StatusCode(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	public enum HandlerType {
		close_account, delete_account
	}

	public enum AccountCloseType {
		SERVICE_ORG(OAuthToken.ZIDType.SERVICEORG), APP_ACCOUNT(OAuthToken.ZIDType.APPACCOUNT), USER(OAuthToken.ZIDType.USER),
		ORG(OAuthToken.ZIDType.ORG);

		private final OAuthToken.ZIDType zidType;

		AccountCloseType(OAuthToken.ZIDType zidType) {
			this.zidType = zidType;
		}

		public OAuthToken.ZIDType getZIDType() {
			return zidType;
		}
	}

	public static JSONObject constructResponseJSON(StatusCode code) {
		return new JSONObject().put("status_code", code.getCode()).put("message", code.getMessage());
	}

	public static JSONObject constructResponseJSON(StatusCode code, String message, String customMessage) {
		JSONObject json = new JSONObject().put("status_code", code.getCode()).put("message", message == null ? code.getMessage() : message);
		if (customMessage != null) {
			json.put("custom_message", customMessage);
		}
		return json;
	}

	/** Puts each user under json as {user: {status_code, message}}. */
	public static void addUsersInJson(JSONObject json, List<String> users, StatusCode code, String message) {
		for (String user : users) {
			json.put(user, new JSONObject().put("status_code", code.getCode()).put("message", message));
		}
	}
}
