/*
 * Holds shared string constants: lower-case snake_case keys such as task_details, credential,
 * status_code and request_body, plus AUTHORIZATION, whose value is spelled as the HTTP header
 * name. Being compile-time constants, their values are copied into classes that use them, so
 * changing one requires recompiling those classes.
 */
package com.zoho.creator.protocols.util;

public class QntrlConstants {

    public static final String TASK_DETAILS = "task_details";
    public static final String CREDENTIAL = "credential";
    public static final String TYPE = "type";
    public static final String API_KEY = "api_key";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String APPEND_TYPE = "append_type";
    public static final String PARAM_NAME = "param_name";
    /**
     * Capitalised, unlike every other value here, matching the standard HTTP Authorization header
     * name.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String STATUS_CODE = "status_code";
    public static final String RESPONSE = "response";
    public static final String HEADERS = "headers";
    public static final String MESSAGE = "message";
    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";
    public static final String QUERY_PARAMS = "query_params";
    public static final String REQUEST_PARAMS = "request_params";
    public static final String REQUEST_BODY = "request_body";
    public static final String URL = "url";
    public static final String METHOD = "method";
    public static final String CONTENT_TYPE = "content_type";
    public static final String BODY_TYPE = "body_type";
}
