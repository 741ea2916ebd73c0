/*
 * Sends a multipart request to the AI_APP_CREATE endpoint to build an app from a file, and returns
 * the link name that the reply reports. The five-argument createApp forwards to the six-argument
 * one with no callback. That method loads the form parts and socket timeout into inherited
 * integrator state before connectAndExecute runs, then reads the JSON reply. Every failure,
 * including a non-SUCCESS result, comes back as null rather than as an exception.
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
    public String createApp(String scopeId, String scopeName, String fileId, String appCreationSource, boolean isMobile) {
        return createApp(scopeId, scopeName, fileId, appCreationSource, isMobile, null);
    }
    
    @Override
    public String createApp(String scopeId, String scopeName, String fileId, String appCreationSource, boolean isMobile, String callback) {
        Sheet2AppAPI aiAppCreateAPI = Sheet2AppAPI.AI_APP_CREATE;
        ContentPart contentPart = new ContentPart();
        contentPart.setStringPart("scopeId", scopeId);
        contentPart.setStringPart("sharedBy", scopeName);
        contentPart.setStringPart("fileId", fileId);
        contentPart.setStringPart("appCreationSource", appCreationSource);
        contentPart.setStringPart("isMobile", String.valueOf(isMobile));
        // The callback part is added only when one is given, so the five-argument overload sends
        // no callback field.
        if(callback!=null) {
            contentPart.setStringPart("callback", callback);
        }
        // The content part and timeout are set on this instance and must be in place before
        // connectAndExecute runs.
        setContentPart(contentPart);
        setSocketTimeout(aiAppCreateAPI.getSocketTimeOut());
        try {
            LOGGER.log(Level.SEVERE, "Creating app ::: Making api request to {0}", aiAppCreateAPI.get());
            IntegResponseInfo response = connectAndExecute(aiAppCreateAPI, aiAppCreateAPI.get());
            JSONObject responseObj = new JSONObject(response.getData());
            LOGGER.log(Level.SEVERE, "Response received from api request ::: {0}", responseObj);
            return "SUCCESS".equals(responseObj.optString("result")) ?  responseObj.getString("appLinkName") : null;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while creating app using api request.", e);
            return null;
        }
    }
}
