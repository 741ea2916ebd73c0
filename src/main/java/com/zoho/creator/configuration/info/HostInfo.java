/*
 * Holds the Creator, IAM and static server URLs, read from the JSON keys creatorUrl, iamUrl and
 * staticServerUrl. toString writes those same keys, so its output can be fed back to the
 * constructor. validateConf runs each URL through Util.isNotValidURL.
 */
package com.zoho.creator.configuration.info;

import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.servicelauncher.util.Util;

import org.json.simple.JSONObject;

public class HostInfo {
	private String creatorServerURL;
	private String iamServerURL;
	private String staticServerURL;
	
	
	public HostInfo(JSONObject jsonObject)
	{
		// Missing keys leave the URL null. A non-string value throws ClassCastException.
		this.creatorServerURL = (String) jsonObject.get("creatorUrl");
		this.iamServerURL = (String) jsonObject.get("iamUrl");
		this.staticServerURL = (String) jsonObject.get("staticServerUrl");
	}

	public void validateConf() throws ConfValidationException {
		// Checks run in order Creator, IAM, static. The first invalid URL throws, and the later
		// ones are not examined.
		if(Util.isNotValidURL(creatorServerURL)) {
			throw new ConfValidationException("CreatorURL should not be null or empty and url must start with https://");
		}
		
		if(Util.isNotValidURL(iamServerURL)) {
			throw new ConfValidationException("IAMServerURL should not be null or empty and url must start with https://");
		}
		
		if(Util.isNotValidURL(staticServerURL))
		{
			throw new ConfValidationException("StaticServerURL should not be null or empty and url must start with https://");

		}
	}

	public String getCreatorServerURL() {
		return creatorServerURL;
	}
	
	public String getIAMServerURL() {
		return iamServerURL;
	}
	
	
	public String getStaticServerURL() {
		return staticServerURL;
	}
	

	public void setCreatorServerURL(String creatorServerURL) {
		this.creatorServerURL = creatorServerURL;
	}

	public void setIAMServerURL(String iamServerURL) {
		this.iamServerURL = iamServerURL;
	}

	public void setStaticServerURL(String staticServerURL) {
		this.staticServerURL = staticServerURL;
	}
	
	public String toString()
	{
		// Uses the same key names the constructor reads.
		return "{" + JSONObject.toString("creatorUrl",creatorServerURL) + "," + JSONObject.toString("iamUrl",iamServerURL) + "," + JSONObject.toString("staticServerUrl",staticServerURL) + "}";
	}
}
