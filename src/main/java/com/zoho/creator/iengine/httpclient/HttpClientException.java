/*
 * Checked exception for HTTP client failures that pairs a group category with either a wrapped
 * cause or a plain text message. HttpGroupError holds a string group code and the HttpClientError
 * kinds each group covers, while HttpClientError holds a numeric code. The outer class reads the
 * private group code from the enum, and toString prefers the stored message over the cause's
 * message.
 */
package com.zoho.creator.iengine.httpclient;

public class HttpClientException extends Exception {

    private static final long serialVersionUID = 1L;
    private Exception exception;
    protected HttpGroupError httpGroupError;
    protected HttpClientError httpClientError;
    protected String message = null;

    /**
     * Keeps the cause in its own field for getException; the message field stays null, so toString
     * uses the cause's message instead.
     */
    public HttpClientException(HttpGroupError groupError,Exception exception) {
        super(exception);
        this.httpGroupError = groupError;
        this.exception = exception;
    }

    /**
     * The text is stored both as the Exception message and in the field that toString reads; no
     * cause is kept, so getException returns null here.
     */
    public HttpClientException(HttpGroupError groupError,String message) {
        super(message);
        this.httpGroupError = groupError;
        this.message = message;
    }

    public HttpGroupError getHttpGroupError() {
        return httpGroupError;
    }

    public enum HttpGroupError {
        /**
         * IO_EXCEPTION is listed under both request and response processing, so a client error
         * kind alone does not identify a single group.
         */
        REQUEST_PROCESSING_ERROR("RQ_PROCESS_112", new HttpClientError[] {HttpClientError.IO_EXCEPTION,HttpClientError.PARSE_EXCEPTION,HttpClientError.JSON_EXCEPTION,HttpClientError.UNSUPPORTED_ENCODING_EXCEPTION}),
        RESPONSE_PROCESSING_ERROR("RS_PROCESS_113", new HttpClientError[] {HttpClientError.IO_EXCEPTION,HttpClientError.NO_HTTP_RESPONSE_EXCEPTION}),
        CONNECTION_ERROR("CON_114", new HttpClientError[] {HttpClientError.SOCKET_EXCEPTION,HttpClientError.SOCKET_TIMEOUT,HttpClientError.CONNECT_TIMEOUT,HttpClientError.CONNECTION_POOLTIMEOUT_EXCEPTION,HttpClientError.REQUEST_ABORTED_EXCEPTION,HttpClientError.CONNECTION_CLOSED_EXCEPTION,HttpClientError.SSL_EXCEPTION});
        private HttpClientError[] httpClientErrors;
        private String httpGroupCode;

        HttpGroupError(String groupCode,HttpClientError... clientError) {
            this.httpGroupCode = groupCode;
            this.httpClientErrors = clientError;
        }

        /**
         * This method is private, but the outer getGroupErrorCode can still call it because a
         * nested type shares access with its enclosing class.
         */
        private String getGroupErrorCode() {
            return this.httpGroupCode;
        }
    }

    public enum HttpClientError {
        SOCKET_EXCEPTION(1110),
        SOCKET_TIMEOUT(1111),
        CONNECT_TIMEOUT(1112),
        CONNECTION_POOLTIMEOUT_EXCEPTION(1114),
        REQUEST_ABORTED_EXCEPTION(1116),
        CONNECTION_CLOSED_EXCEPTION(1117),
        /**
         * Numeric codes do not follow declaration order; this one, 1115, comes after 1116 and
         * 1117.
         */
        SSL_EXCEPTION(1115),
        NO_HTTP_RESPONSE_EXCEPTION(1113),
        IO_EXCEPTION(1121),
        PARSE_EXCEPTION(1122),
        JSON_EXCEPTION(1123),
        UNSUPPORTED_ENCODING_EXCEPTION(1124),
        UNSUPPORTED_OPERATION_EXCEPTION(1120),
        GENERAL_EXCEPTION(1118);
        private int errorCode;

        HttpClientError(int errorCode) {
            this.errorCode = errorCode;
        }

        private int getErrorCode() {
            return this.errorCode;
        }
    }
    
    @Override
    public String toString() {
    	if (message != null) {
    		return message;
    	}
    	return exception.getMessage();
    }

    /**
     * Returns the code of the group passed to the constructor; for example, CONNECTION_ERROR
     * yields "CON_114".
     */
    public String getGroupErrorCode() {
        return this.httpGroupError.getGroupErrorCode();
    }

    public int getErrorCode() {
        return this.httpClientError.getErrorCode();
    }

    public Exception getException() {
		return exception;
	}
}
