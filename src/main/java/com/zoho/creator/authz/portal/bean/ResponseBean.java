package com.zoho.creator.authz.portal.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outcome of adding or updating portal users: overall status, the users that failed with their
 * error, the counts, or the exception that stopped the whole operation.
 */
public class ResponseBean {

	public enum Status {
		SUCCESS, PARTIAL_SUCCESS, FAILURE
	}

	private final Status status;
	private Exception exception;
	private List<PortalUserBean> failedUsersList;
	private int successCount;
	private int totalCount;

	public ResponseBean(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public List<PortalUserBean> getFailedUsersList() {
		return failedUsersList;
	}

	public void setFailedUsersList(List<PortalUserBean> failedUsersList) {
		this.failedUsersList = failedUsersList;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/** The outcome as shown to the UI: status, counts, failed users with their error, and the exception message if any. */
	public JSONObject getUIResponseJSON() {
		JSONObject response = new JSONObject();
		response.put("status", status.name());
		response.put("successCount", successCount);
		response.put("totalCount", totalCount);
		if (failedUsersList != null) {
			JSONArray failedUsers = new JSONArray();
			for (PortalUserBean user : failedUsersList) {
				JSONObject failedUser = new JSONObject();
				failedUser.put("identifier", user.getIdentifier());
				failedUser.put("errorCode", user.getErrorCode() != null ? user.getErrorCode().toString() : JSONObject.NULL);
				failedUser.put("message", user.getStatusMessage() != null ? user.getStatusMessage() : JSONObject.NULL);
				failedUsers.put(failedUser);
			}
			response.put("failedUsers", failedUsers);
		}
		if (exception != null) {
			response.put("error", String.valueOf(exception.getMessage()));
		}
		return response;
	}
}
