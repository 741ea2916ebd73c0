/*
 * A fluent builder over JSONObject for the handlers' replies. build() starts an empty object, and
 * each with method puts one key and returns the same instance, so calls chain and toString()
 * yields the JSON text. Calling a setter twice overwrites its key.
 */
package com.zoho.creator.extension.builder;

import static com.zoho.creator.extension.constants.ExtensionConstants.ERR_MSG;
import static com.zoho.creator.extension.constants.ExtensionConstants.EXTN_ID;
import static com.zoho.creator.extension.constants.ExtensionConstants.PORTAL_ID;
import static com.zoho.creator.extension.constants.ExtensionConstants.STATUS_CODE;

import org.json.JSONObject;

public class SigmaResponse extends JSONObject {

	public static SigmaResponse build() {
		return new SigmaResponse();
	}
	
	public SigmaResponse withStatusCode(int statusCode) {
		this.put(STATUS_CODE, statusCode);
		return this;
	}
	
	public SigmaResponse withSuccessCode(){
		this.put(STATUS_CODE, 200);
		return this;
	}
	
	/**
	 * The 500 goes only into the JSON body; the HTTP status of the response is not set here.
	 */
	public SigmaResponse withErrorCode(){
		this.put(STATUS_CODE, 500);
		return this;
	}
	
	public SigmaResponse withPortalId(long portalId) {
		this.put(PORTAL_ID, portalId);
		return this;
	}
	
	public SigmaResponse withExtnId(long extnId) {
		this.put(EXTN_ID, extnId);
		return this;
	}
	
	public SigmaResponse withErrMsg(String errMsg) {
		this.put(ERR_MSG, errMsg);
		return this;
	}
}
