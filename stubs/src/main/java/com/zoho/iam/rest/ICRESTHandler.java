// Stand-in for the maker's REST framework: service hook for message parsing and localised messages.
package com.zoho.iam.rest;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

import com.zoho.iam.rest.exception.ICRESTException;

public abstract class ICRESTHandler {
	public abstract JSONObject deserialize(Object message) throws ICRESTException;

	public abstract String getI18nMessage(HttpServletRequest request, String key, Object... args) throws ICRESTException;
}
