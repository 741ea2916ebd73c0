/*
 * Holds the string constants shared by connection request handling, plus helpers that write to a
 * servlet response. One flushResponse writes a string as UTF-8 JSON through the response writer.
 * The other writes a file's bytes through the output stream, using the file's format as the
 * Content-Type. getServerName rebuilds the scheme and host of a request.
 */
package com.zoho.creator.connections;

import com.zoho.deluge.file.File;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConnectionUtil {

	public static final String RESPONSE_TYPE = "response_type";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String AUTH_TYPE_OAUTH_2 = "oauth2";
	public static final String SYMBOL_QUESTION = "?";
	public static final String SYMBOL_EQUAL_TO = "=";
	public static final String SYMBOL_AMPERSAND = "&";
	public static final String SYMBOL_UTF8 = "UTF-8";
	public static final String DELIMITER = "__";
	public static final String DENIED = "denied";
	public static final String ERROR = "error";
	public static final String INVALID_RESUME_URL = "invalid resume url";
	public static final String POST_MESSAGE_URI ="/delugeauth/postMessage";
	public static final String MESSAGE = "message";
	public static final String STATE = "state";
	
	 public static void flushResponse(HttpServletResponse response,String responseString) throws IOException {

			response.setContentType("application/json; charset=utf-8");
			PrintWriter writer = response.getWriter();
			// println adds a line separator after the string.
			writer.println(responseString);
		    // Both overloads flush but never close the stream, so the container still owns it.
		    writer.flush();
	    }
	 
	 public static void flushResponse(HttpServletResponse response,File file) throws IOException {

			// The header must be set before the body bytes are written.
			response.setHeader("Content-Type",file.getFormat());
			OutputStream writer = response.getOutputStream();
			writer.write(file.getContentByteArray());
		    writer.flush();
	    }
	 
	 public static String getServerName(HttpServletRequest request){
		    return request.getScheme()+"://"+request.getServerName();
		}
}
