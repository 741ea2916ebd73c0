/*
 * Answers a Struts action whose operation is named in action_name, with JSON arguments in
 * action_params; only MP_INSTALLATION_DETAILS is handled, and it replies with JSON holding an
 * extension install URL. Struts injects the request and response through the setters before handle
 * runs; handle then builds the JSON and sends it through writeResponse.
 */
package com.zoho.creator.extension.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.utils.URIBuilder;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class SigmaRequestHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware{
    
    private static final Logger LOGGER = Logger.getLogger(SigmaRequestHandler.class.getName());
    
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    
    /**
     * Both parameters must be present: a missing action_name makes equals throw
     * NullPointerException, and action_params must parse as a JSON object. Any other action name
     * writes no body.
     */
    public void handle(){
        String actionName = request.getParameter("action_name");
        JSONObject actionParam = new JSONObject(request.getParameter("action_params"));
        if(actionName.equals("MP_INSTALLATION_DETAILS")){
           writeResponse(mPInstallationDetails(actionParam).toString());
        }
    }
    
    /**
     * Returns {"status":true,"install_url":...} on success; any exception along the way, such as a
     * failed bean lookup or UUID fetch, yields only {"status":false}.
     */
    private JSONObject mPInstallationDetails(JSONObject actionParam){
        // This local shadows the response field, so in this method response means the JSON reply.
        JSONObject response = new JSONObject();
        
        try {
            
        LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] MP installation details :: params :: {0,e}", actionParam);
        String developerScopeId = actionParam.optString("portal_id");
        // optLong gives 0 when plugin_id is absent or not numeric.
        Long extensionId = actionParam.optLong("plugin_id");
        ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST", developerScopeId);
        String extensionUUID = (String)devSCBean.getExtensionUUID(extensionId).get();
        // optString keeps the version as it was sent; a missing version reads as "".
        String versionNo = actionParam.optString(ExtensionConstants.VERSION);
        // The empty first element gives a leading slash: for UUID abc the path is
        // /extension/abc/install.
        String path = new StringJoiner("/").add("").add("extension").add(extensionUUID).add("install").toString();
        // setPath replaces any path on the configured base URL; for portal 123 the result ends in
        // /extension/abc/install?portalId=123 plus the version parameter.
        String installUrl = new URIBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCreatorUrl"))
                .setPath(path)
                .setParameter("portalId", developerScopeId)
                .setParameter(ExtensionConstants.VERSION, versionNo).build().toString();
        LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] MP install url :: {0}", installUrl);
        response.put("status", Boolean.TRUE);
        response.put("install_url", installUrl);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during MP installation url construction", e);
            response.put("status", Boolean.FALSE);
        }
        return response;
    }
    
    private void writeResponse(String responseStr) {
        // Try-with-resources closes the writer after the single write; an IOException is only
        // logged, so the client gets no body.
        try (PrintWriter writer = response.getWriter()) {
            writer.write(responseStr);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during write response", e);
        }
    }

	/**
	 * Struts calls both setters before handle, which needs both fields set.
	 */
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

}
