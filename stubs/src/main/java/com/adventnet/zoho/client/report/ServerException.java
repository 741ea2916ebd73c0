package com.adventnet.zoho.client.report;

// Stand-in for the reporting service client's server-side failure: error code, HTTP status, action and URI.
public class ServerException extends Exception {

    private final int errorCode;
    private final int httpStatusCode;
    private final String action;
    private final String requestURI;

    public ServerException(String message, int errorCode, int httpStatusCode, String action, String requestURI) {
        super(message);
        this.errorCode = errorCode;
        this.httpStatusCode = httpStatusCode;
        this.action = action;
        this.requestURI = requestURI;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getAction() {
        return action;
    }

    public String getRequestURI() {
        return requestURI;
    }
}
