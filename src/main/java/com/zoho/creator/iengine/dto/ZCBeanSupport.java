/*
 * Base for beans that render themselves as JSON. The basic form equals the complete form unless a
 * subclass overrides it.
 */
package com.zoho.creator.iengine.dto;

import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZCBeanSupport {

	protected static Logger logger = Logger.getLogger(ZCBeanSupport.class.getName());
	
	public abstract JSONObject getCompleteJSON();

	public JSONObject getBasicJSON() {
		return getCompleteJSON();
	}
}
