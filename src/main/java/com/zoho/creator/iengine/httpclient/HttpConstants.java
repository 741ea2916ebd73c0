/*
 * Holds numeric error codes for HTTP request and response failures, and three string codes for
 * request processing, response processing and connection exceptions.
 */
package com.zoho.creator.iengine.httpclient;

public class HttpConstants
{
	
	//HTTP REQUEST RELATED ERR CODE
	public static final int SOCKET_ERR_CODE = 1110;
	/**
	 * The numeric codes run consecutively from 1110 to 1124, one per failure kind; the trailing
	 * comments name the exception each one covers.
	 */
	public static final int SOCKET_TIMEOUT_ERR_CODE = 1111;
	public static final int CONNECT_TIMEOUT_ERR_CODE = 1112;
	public static final int NO_HTTP_RESPONSE_ERR_CODE = 1113;
	public static final int CONNECTION_POOLTIMEOUT_ERR_CODE = 1114;
	public static final int SSL_EXCEPTION_ERR_CODE = 1115;
	public static final int REQUEST_ABORTED_ERR_CODE = 1116;
	public static final int CONNECTION_CLOSED_ERR_CODE = 1117;
	public static final int GENERAL_EXP_ERR_CODE = 1118;
	public static final int REQUEST_PROCESSING_EXP_ERR_CODE = 1119;
	public static final int UNSUPPORTED_OPERATION_EXP_CODE = 1120;			//UnsupportedOperationException
	public static final int IO_EXP_ERR_CODE = 1121;				// IOException
	public static final int PARSE_EXP_ERR_CODE = 1122;			//ParseException
	public static final int JSON_EXP_CODE = 1123;							// JSONException
	public static final int UNSUPPORTED_ENCODING_EXP_CODE = 1124;			// UnsupportedCharsetException and UnsupportedEncodingException
	
	//HTTP EXCEPTION CODES
	public static final String REQ_PROCESSING_EXP = "RQ_PROCESS_112";
	/**
	 * Each string code combines a letter prefix with a number: RQ for request processing, RS for
	 * response processing and CON for connection.
	 */
	public static final String RES_PROCESSING_EXP = "RS_PROCESS_113";
	public static final String CONNECTION_EXP = "CON_114";
	
}
