/*
 * Holds string constants used in connection handling and three static helpers for servlet
 * responses. One prints a string as UTF-8 JSON through the response writer, one writes a File's
 * bytes with its format as the Content-Type, and one builds a scheme-plus-host prefix from a
 * request.
 */
package com.zoho.creator.connections;

import com.zoho.creator.deluge.httpclient.file.File;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConnectionUtil
{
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
  
  public static final String POST_MESSAGE_URI = "/delugeauth/postMessage";
  public static final String MESSAGE = "message";
  public static final String STATE = "state";
  
  public static void flushResponse(HttpServletResponse response, String responseString) throws IOException
  {
    // The content type is set before getWriter so the writer picks up the UTF-8 charset, since a
    // charset set after getWriter is ignored by the servlet container.
    response.setContentType("application/json; charset=utf-8");
    PrintWriter writer = response.getWriter();
    writer.println(responseString);
    writer.flush();
  }
  
  public static void flushResponse(HttpServletResponse response, File file) throws IOException
  {
    response.setHeader("Content-Type", file.getFormat());
    // This uses the byte stream, not the writer, so the content goes out unencoded, and a response
    // cannot use both for one request.
    OutputStream writer = response.getOutputStream();
    writer.write(file.getContentByteArray());
    writer.flush();
  }
  
  public static String getServerName(HttpServletRequest request)
  {
    return request.getScheme() + "://" + request.getServerName();
  }
}
