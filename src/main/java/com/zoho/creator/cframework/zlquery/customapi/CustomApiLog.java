/*
 * One custom API log entry. The api id, HTTP status and login user are fixed at construction,
 * while time, response, error trace and info are set afterwards and stay null until then.
 */
package com.zoho.creator.cframework.zlquery.customapi;

import com.zoho.creator.cframework.zlquery.Util;

public class CustomApiLog {

    /**
     * Each text setter passes its value through Util.trimDataIfExceedsLimit with this cap, so a
     * 7000-character response is stored as its first 5000 characters and null stays null.
     */
    private static final Integer CHAR_COLUMN_LIMIT = 5000;
    private final Long apiId;
    private final Integer httpStatusCode;
    private final Long loginUserId;
    private Long timeMillis;
    private String response;
    private String errorTrace;
    private String info;

    public CustomApiLog(Long apiId, Integer httpStatusCode, Long loginUserId) {
        this.apiId = apiId;
        this.httpStatusCode = httpStatusCode;
        this.loginUserId = loginUserId;
    }

    /**
     * The time is stored as given, with no checks.
     */
    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setResponse(String response) {
        this.response = Util.trimDataIfExceedsLimit(response, CHAR_COLUMN_LIMIT);
    }

    public void setErrorTrace(String errorTrace) {
        this.errorTrace = Util.trimDataIfExceedsLimit(errorTrace, CHAR_COLUMN_LIMIT);
    }

    public void setInfo(String info) {
        this.info = Util.trimDataIfExceedsLimit(info, CHAR_COLUMN_LIMIT);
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
