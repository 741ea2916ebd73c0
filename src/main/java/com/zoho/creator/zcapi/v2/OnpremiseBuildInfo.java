/*
 * Writes the product version as JSON to the API response stream, or raises an invalid-version API
 * error when no version is available.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import org.json.JSONObject;

public class OnpremiseBuildInfo extends ApiActionBean{

	public void getVersion() throws Exception {
		JSONObject responseObj = new JSONObject();
		String version = HomePage.getVersion();
		if (version == null) {
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_VERSION);
		} else {
			// On success the JSON holds code 3000 and the version string.
			responseObj.put("code", 3000);
			responseObj.put("version", version);
			writeToStream(responseObj);
		}

	}
}
