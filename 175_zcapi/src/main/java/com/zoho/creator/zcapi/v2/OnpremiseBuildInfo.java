/*
 * Returns the build version from HomePage with code 3000, raising an INVALID_VERSION API error
 * when no version is available.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import org.json.JSONObject;

public class OnpremiseBuildInfo extends ApiActionBean {

	public void getVersion() throws Exception {
		JSONObject responseObj = new JSONObject();
		String version = HomePage.getVersion();
		if(version == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_VERSION);
		}
		responseObj.put("code", 3000);
		responseObj.put("version", version);
		writeToStream(responseObj);
	}
}
