/*
 * Holds one record of a custom API call. The API id, HTTP status and login user are fixed at
 * construction, and the time is set afterwards. The response, error trace and info each pass
 * through LogsQueryUtil.trimDataIfExceedsLimit with this class's limit before they are stored, so
 * the getters return the trimmed value, not the string the caller passed.
 */
package com.zoho.creator.cframework.zlquery.customapi;

import com.zoho.creator.cframework.zlquery.LogsQueryUtil;

public class CustomApiLog {

	/**
	 * One limit shared by all three text setters, so changing it changes response, error trace and
	 * info together.
	 */
	private static final Integer CHAR_COLUMN_LIMIT = 5000;

	private final Long apiId;
	private final Long loginUserId;
	/**
	 * Not final, unlike the identifying fields, so it stays null until setTimeMillis is called.
	 */
	private Long timeMillis;
	private final Integer httpStatusCode;

	private String response;
	private String errorTrace;
	private String info;

	public CustomApiLog(Long apiId, Integer httpStatusCode, Long loginUserId) {
		this.apiId = apiId;
		this.httpStatusCode = httpStatusCode;
		this.loginUserId = loginUserId;
	}

	public void setTimeMillis(Long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setResponse(String response) {
		this.response = LogsQueryUtil.trimDataIfExceedsLimit(response, CHAR_COLUMN_LIMIT);
	}

	public void setErrorTrace(String errorTrace) {
		this.errorTrace = LogsQueryUtil.trimDataIfExceedsLimit(errorTrace, CHAR_COLUMN_LIMIT);
	}

	public void setInfo(String info) {
		this.info = LogsQueryUtil.trimDataIfExceedsLimit(info, CHAR_COLUMN_LIMIT);
	}
	
	public Long getApiId() {
		return apiId;
	}
	
	public Long getLoginUserId() {
		return loginUserId;
	}

	public Long getTimeMillis() {
		return timeMillis;
	}

	public Integer getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getResponse() {
		return response;
	}

	public String getErrorTrace() {
		return errorTrace;
	}

	public String getInfo() {
		return info;
	}
}
