/*
 * Reads the request body once, at construction, and keeps only its payload. For JSON it keeps the
 * value under "data", for plain text the whole body as a UTF-8 string, and otherwise nothing.
 * getData returns null when there is no body, the request is a GET, the type is unknown, or a
 * logged non-JSON failure occurred.
 */
package com.zoho.creator.zcapi.framework;

import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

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
	HttpServletRequest request;
	public ApiRequestParser(HttpServletRequest request) throws APIV2Exception { 
		try {
			this.request = request;
			// A length of -1 (unknown) also skips the body.
			if(request.getContentLength() > 0) {
				ServletInputStream is = request.getInputStream();
			if(!"GET".equalsIgnoreCase(request.getMethod())) 
			{
				// Parameters after ';' are dropped, so "application/json; charset=UTF-8" matches
				// the JSON case.
				switch(request.getHeader("content-type").split(";")[0].trim()) {
				case "application/json":
					JSONObject jsonObj = new JSONObject(new JSONTokener(is));
					if(jsonObj.has("data")) {
						dataJSON = jsonObj.get("data");
					}
					break;
				case "text/plain":
					dataJSON = IOUtils.toString(is, "UTF-8");
					break;
					
				default:
					break;
				}				
			}

				
			}
		}catch (JSONException exp) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
	}
	
	public Object getData() {
		return dataJSON;
	}
	
	public String getAttribute(String attributeName) {
		return request.getAttribute(attributeName) != null ? request.getAttribute(attributeName).toString() : null;
	}

}
