/*
 * Subclasses ICRESTHandler with two overrides that ignore their arguments and return null, so both
 * deserialized messages and i18n message lookups come back as null.
 */
package com.zoho.creator.framework;

import com.zoho.iam.rest.ICRESTHandler;
import com.zoho.iam.rest.exception.ICRESTException;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ServerHandlerImpl extends ICRESTHandler
{
	@Override
	public JSONObject deserialize(Object message) throws ICRESTException
	{
		return null;
	}

	@Override
	public String getI18nMessage(HttpServletRequest arg0, String arg1, Object... arg2) throws ICRESTException
	{
		return null;
	}
}
