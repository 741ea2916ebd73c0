/*
 * Request entry that picks the API version: a URI starting with "api/v2" gives 2, and any other
 * gives 0.
 */
package com.zoho.creator.zcapi.apiversionhandler;

import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

public class ApiRequestLander extends ApiActionBean {
	
	
	private int getApiVersionNumber() {
		if(request.getRequestURI().startsWith("api/v2")) {
		return 2;
		}
		else {
			return 0;
		}
	}
	

}
