/*
 * Builds URLs for a remote app service's workspace endpoints that add, update and download widget
 * apps, and publishes child widgets there with a signed PUT request. Workspace names come from
 * ExtensionUtil. The add and update URLs carry the current IAMUtil ticket, while the download and
 * publish URLs carry a SecurityUtil signature. The add URL can also link the new widget to a
 * parent app, found through the request's extensionId. Each instance keeps no state of its own.
 */
package com.zoho.creator.widget;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.internal.ZohoApps;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ExtensionWidget extends CreatorWidget {
	private static final Logger LOGGER = Logger.getLogger(ExtensionWidget.class.getName());
	
	private ExtensionWidget(){
	}

	/**
	 * Each call returns a new instance, because the constructor is private.
	 */
	public static ExtensionWidget getInstance(){
		return new ExtensionWidget();
	}
	
	@Override
	public String getWorkspace() throws Exception {
		String servicePrefix = (String)ExtensionUtil.getSigmaWorkspaceName().get();
		return servicePrefix;
	}

	@Override
	public String getAddWidgetURL(String widgetName, String workspaceName, HttpServletRequest request) throws Exception {
		// Only the widget name is URL-encoded; the workspace name is put into the path as given.
		String addWidgetURL = ZohoApps.SIGMA_BASE_URI + workspaceName+"/apps?ticket="+IAMUtil.getCurrentTicket()+
							"&service_no=16&app_name="+URLEncoder.encode(widgetName)+"&app_type=7&app_visibility=private";
		// With a null request, the URL has no parent_app_id. Otherwise extensionId must be present
		// and numeric, or parseLong throws NumberFormatException.
		if (request != null) {
			Long extensionId = Long.parseLong(request.getParameter("extensionId"));
			String parentAppUUID = (String)ExtensionUtil.getExtensionUUID(extensionId).get();
			addWidgetURL += "&parent_app_id="+parentAppUUID;
		}
		return addWidgetURL;
	}

	@Override
	public String getUpdateWidgetURL(String widgetAppUUID, String workspaceName) throws Exception {
		String updateURL = ZohoApps.SIGMA_BASE_URI + workspaceName+"/apps/"+widgetAppUUID+"?ticket="+IAMUtil.getCurrentTicket()
										;
		return updateURL;
	}

	@Override
	public String getDownloadWidgetURL(String appUUID, String version) throws Exception {
		String downoadWidgetURL = ZohoApps.SIGMA_BASE_URI + (String)ExtensionUtil.getSigmaWorkspaceName().get() + "/apps/internal_download/"+appUUID+"?version="+version+
										"&iscsignature=" + SecurityUtil.sign();
		return downoadWidgetURL;
	}
	
	public void publishChildWidget(String appUUID, String workspaceName) throws Exception{
		// The three %s are filled in order with the workspace name, the app UUID and the
		// signature.
		String publishUrl = ZohoApps.SIGMA_DOMAIN + "/appcloudeditor/restapi/%s/apps/internal_publish/%s?iscsignature=%s";
		publishUrl = String.format(publishUrl, workspaceName, appUUID, SecurityUtil.sign());
		Map<String,String> header = new HashMap<String,String>();
		// The headers pass on the signed IP and the user agent from the current request.
		String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
		header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
		header.put("Z-UserAgent", IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
		HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(publishUrl,HttpClientFactory.HttpMethod.PUT);
		httpClientFactory.setHeaders(header);
		
		LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma child widget publish url :: {0,e}",httpClientFactory.getUrl());
		// The try-with-resources block closes the response even when the check below throws.
		try (HttpClientResponse response = httpClientFactory.execute()) {
			String sigmaResponse = response.getResponse();
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma child widget publish response :: {0,e}",sigmaResponse);
			// getBoolean throws JSONException if the reply has no boolean "success" key.
			if (!new JSONObject(sigmaResponse).getBoolean("success")) {
				throw new Exception("Sigma child widget publish failed for app " + appUUID);
			}
		}
	}
}
