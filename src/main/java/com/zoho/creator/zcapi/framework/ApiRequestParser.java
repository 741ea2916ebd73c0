/*
 * Reads the body of an API request once, at construction, into a parsed value that callers fetch
 * with getData, and keeps the top-level JSON object for getRequestData. The Content-Type header
 * picks the parser. JSON goes through SafeJSONObject for custom APIs and a plain JSONObject
 * otherwise. Form bodies become a JSONObject of parameters, and plain text is kept as a string.
 * GET requests and empty bodies are not read, so both getters return null for them.
 */
package com.zoho.creator.zcapi.framework;

import com.adventnet.iam.security.ActionRule;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiRequestParser {
	
	private static Logger logger = Logger.getLogger(ApiRequestParser.class.getName());
	private Object dataJSON = null;
	private JSONObject jsonObj = null;
	HttpServletRequest request = null;
	
	public ApiRequestParser(HttpServletRequest request) throws APIV2Exception {
		
		try {
			this.request = request;
			// A content length of 0, or -1 when the length is unknown, skips all parsing.
			if (request.getContentLength() > 0) {
				boolean isCustomApi = Boolean.parseBoolean((String)request.getAttribute("isCustomApi"));
				boolean isWidgetsApi = "widgets_apis".equals(request.getAttribute("apiGroup"));
				ServletInputStream is = request.getInputStream();
				
				if (!"GET".equalsIgnoreCase(request.getMethod())) { //Content type is sent only not in get method
					String contentType = request.getHeader("Content-Type");
					// Drops parameters after the first semicolon, so application/json;
					// charset=UTF-8 is matched as application/json.
					contentType=(contentType !=null && contentType.contains(";")) ? contentType.split(";")[0]: contentType;
	                // Content types other than the four handled below leave data null.
	                switch(contentType) {
						case "application/json":
							try {
								ActionRule actionRule = (ActionRule) request.getAttribute("urlrule");
								String httpMethod = actionRule.getMethod();
								String urlPath = actionRule.getPath();
								// Buckets the bytes available on the stream for the log line; 5000
								// bytes falls under <= 10000. A failure here is logged so it
								// cannot stop the parse.
								int streamContentLength = is.available();
								String category = "";
								if (streamContentLength <= 1000) {
									category = "<= 1000";
								} else if (streamContentLength <= 10000) {
									category = "<= 10000";
								} else if (streamContentLength <= 25000) {
									category = "<= 25000";
								} else if (streamContentLength <= 64000) {
									category = "<= 64000";
								} else {
									category = "> 64000";
								}
								logger.log(Level.SEVERE, "Input Stream Content Length :::: {0} :::: {1} :::: category : {2} :::: size : {3}", new Object[]{httpMethod, urlPath, category, streamContentLength});
							} catch (Exception ex) {
								logger.log(Level.SEVERE, "Exception while logging input data length", ex);
							}
							if(isCustomApi) {
								// For custom APIs the whole object is the data, and SafeJSONObject
								// caps its nesting depth.
								jsonObj = new SafeJSONObject(new JSONTokener(is));
								dataJSON = jsonObj;
							}
							else {
								jsonObj = new JSONObject(new JSONTokener(is));
								// Other APIs take only the value under data; a body without that
								// key leaves getData null while getRequestData still returns the
								// object.
								if(jsonObj.has("data"))
									dataJSON = jsonObj.get("data");
							}
							break;
						case "multipart/form-data":
						case "application/x-www-form-urlencoded":
							// Form bodies are read only for custom or widget APIs; otherwise data
							// stays null.
							if(!isCustomApi && !isWidgetsApi) break;
							JSONObject data = new JSONObject();
							Enumeration<String> params = request.getParameterNames();
							while(params.hasMoreElements()){
								String paramName = params.nextElement();
								// getParameter keeps only the first value of a repeated parameter.
								String paramValue = request.getParameter(paramName);
								data.put(paramName, paramValue);
							}
							dataJSON = data;
							break;
						case "text/plain":
							dataJSON = IOUtils.toString(is, "UTF-8");
							break;
	                }
				}
			}
		}
		catch(APIV2Exception ex) {
			throw ex;
		}
		catch (JSONException exp){
			// Malformed JSON, including a duplicate key in a custom API body, becomes
			// BODY_DATA_PARSING_ERROR.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
		}
		catch (Exception e) {
			// Other failures are logged and swallowed, leaving whatever was parsed so far.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public Object getData() {
		return dataJSON;
	}
	
	public String getAttribute(String attributeName) {
		// Returns the attribute's toString() text, or null when it is absent.
		return request.getAttribute(attributeName) != null ? request.getAttribute(attributeName).toString() : null;
	}

	public JSONObject getRequestData() {
		return jsonObj;
	}
}
