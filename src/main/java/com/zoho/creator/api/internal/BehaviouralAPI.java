/*
 * Defines the per-service API for listing apps and components. getInstance picks the
 * implementation by Services value: it builds a Sheet2AppImpl for SHEET2APP and throws
 * RuntimeException for any other value.
 */
package com.zoho.creator.api.internal;

import org.json.JSONObject;

public interface BehaviouralAPI {
	
	static BehaviouralAPI getInstance(ServiceAPIUtil.Services requiredService,long zuid) throws Exception {
        BehaviouralAPI serviceAPI = null;
        switch (requiredService) {
            case SHEET2APP : 
            		serviceAPI = new Sheet2AppImpl(zuid);
            		break;
             default: throw new RuntimeException("Need to implement serivce : "+requiredService);
        }
        return serviceAPI;
    }
	
	JSONObject getApps() throws Exception;
	JSONObject getAppComponents(String appLinkName) throws Exception;
}
