/*
 * Answers a servlet request routed through Struts by reading an action name and a JSON parameter
 * string, and for the one recognised action builds an extension install link and writes it back as
 * JSON. The request and response are stored by the two setters, so they must be set before handle
 * runs. handle dispatches, mPInstallationDetails builds the result object, and writeResponse
 * writes it to the stored response.
 */
package com.zoho.creator.extension.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.extension.util.ExtensionUtil;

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

public class SigmaRequestHandler extends ActionSupport implements ServletRequestAware,ServletResponseAware{
	private static final Logger LOGGER = Logger.getLogger(SigmaRequestHandler.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * action_params must parse as a JSON object; any action name other than
	 * MP_INSTALLATION_DETAILS writes no body.
	 */
	public void handle() {
		String actionName = request.getParameter("action_name");
		JSONObject actionParam = new JSONObject(request.getParameter("action_params"));
		if(actionName.equals("MP_INSTALLATION_DETAILS")) {
			writeResponse(mPInstallationDetails(actionParam).toString());
		}
	}
	
	/**
	 * The local response here is the JSON result and hides the servlet response field; any
	 * exception, including the authorization failure below, turns into status false with no
	 * install_url.
	 */
	private JSONObject mPInstallationDetails(JSONObject actionParam) {
		JSONObject response = new JSONObject();
		try {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] MP installation details :: params :: {0,e}",actionParam);
			String developerScopeId = actionParam.optString("portal_id");
			// optLong gives 0 when plugin_id is absent.
			Long extensionId = actionParam.optLong("plugin_id");
			if(ExtensionUtil.hasAccessToExtension(developerScopeId, extensionId)) {
				ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST",developerScopeId);
				String extensionUUID = (String)devSCBean.getExtensionUUID(extensionId).get();
				// optString keeps the version as it was sent; a missing version reads as "".
				String versionNo = actionParam.optString("version");
				
				// The empty first element makes the joined path start with the separator, e.g.
				// /extension/abc/install when that separator is a slash.
				String path = new StringJoiner(ExtensionUtil.FORWARD_SLASH)
										.add("")
										.add("extension")
										.add(extensionUUID)
										.add("install").toString();
				
				// setParameter replaces any same-named query parameter already on the base URL;
				// build can throw, which the catch below reports as status false.
				String installUrl = new URIBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCreatorUrl"))
											.setPath(path)
											.setParameter("portalId", developerScopeId)
											.setParameter("version", versionNo)
											.build()
											.toString();
				
				LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] MP install url :: {0}",installUrl);
				response.put("status", Boolean.TRUE);
				response.put("install_url", installUrl);
			}
			else {
				// Thrown only so the shared catch sets status false.
				throw new RuntimeException("User not authorized");
			}
			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during MP installation url construction",e);
			response.put("status", Boolean.FALSE);
		}
		return response;
	}
	/**
	 * The writer is closed after writing; a write failure is logged only and not reported to the
	 * caller.
	 */
	private void writeResponse(String responseStr) {
		try(PrintWriter writer = response.getWriter()){
			writer.write(responseStr);
		}catch(IOException e) {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during write response",e);
		}
	}
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response; 
	}
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
