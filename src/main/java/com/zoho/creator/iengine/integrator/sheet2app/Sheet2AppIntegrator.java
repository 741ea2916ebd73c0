/*
 * Builds a multipart request for app creation and sends it through the shared REST integrator. The
 * two shorter createApp overloads delegate down to the full one, filling in a null callback and
 * then a distribution type of 0. The full method sets the form parts, the content part and the
 * socket timeout on the instance before it calls connectAndExecute. It returns the new app's
 * appLinkName only when the response result is SUCCESS; every other outcome, including an
 * exception, yields null.
 */
package com.zoho.creator.iengine.integrator.sheet2app;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.sheet2app.Sheet2AppAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Sheet2AppIntegrator extends ZCRESTIntegrator<Sheet2AppAPI> implements Sheet2AppConnection {
	private static final Logger LOGGER = Logger.getLogger(Sheet2AppIntegrator.class.getName());
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy){
		
		return createApp(scopeIDJSON, scopeName, fileId, createdSource, autoDeploy, null);
	}

	@Override
	public String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy,String orgServiceURL) {
        return createApp(scopeIDJSON, scopeName, fileId, createdSource, autoDeploy, orgServiceURL, 0);
    }

	@Override
	public String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy,String orgServiceURL,int appDistributionTye) {
		// The timeout and the URL both come from the AI_APP_CREATE constant, so changing that
		// constant changes both.
		Sheet2AppAPI aiCreationAPI = Sheet2AppAPI.AI_APP_CREATE;
		ContentPart contentPart = new ContentPart();
		contentPart.setStringPart("scopeId", scopeIDJSON);
		contentPart.setStringPart("sharedBy", scopeName);
		contentPart.setStringPart("fileId", fileId);
		contentPart.setStringPart("appCreationSource", createdSource);
		// The autoDeploy flag is sent under the isMobile key as the text "true" or "false".
		contentPart.setStringPart("isMobile", String.valueOf(autoDeploy));
        // With 0, neither distribution field is sent. Types 9 and 10 also add
        // environment=development, so 9 sends environment=development and app_distribution_type=9,
        // while 3 sends only app_distribution_type=3.
        if (appDistributionTye != 0) {
            if (appDistributionTye == 9 || appDistributionTye == 10) {
                contentPart.setStringPart("environment", "development");
            }
            contentPart.setStringPart("app_distribution_type", "" + appDistributionTye);
        }
        if (orgServiceURL != null) {
			contentPart.setStringPart("callback",orgServiceURL);
		}
		setContentPart(contentPart);
		setSocketTimeout(aiCreationAPI.getSocketTimeOut());
		try {
			LOGGER.log(Level.SEVERE,"Creating app ::: Making api request to {0}",aiCreationAPI.get());
			IntegResponseInfo responseInfo = connectAndExecute(aiCreationAPI, aiCreationAPI.get());
			JSONObject jsonResponse = new JSONObject(responseInfo.getData());
			LOGGER.log(Level.SEVERE,"Response received from api request ::: {0}",jsonResponse);
			// optString gives an empty string when result is missing, which leads to null.
			// getString throws if appLinkName is absent, and the catch below turns that into null
			// as well.
			return "SUCCESS".equals(jsonResponse.optString("result")) ? jsonResponse.getString("appLinkName") : null;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while creating app using api request.",e);
		}
		return null;
	}	
}
