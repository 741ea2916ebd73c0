/*
 * Builds the Sigma URLs used to add, update, download and describe extension widgets, and
 * publishes a child widget through Sigma. The URL builders only concatenate strings, taking the
 * workspace from ExtensionUtil or the caller and signing internal calls with SecurityUtil.sign().
 * publishChildWidget sends a signed PUT with the current request's remote IP and user agent as
 * headers, then checks the success flag of the JSON reply.
 */
package com.zoho.creator.widget;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.WidgetBean;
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
	
	private ExtensionWidget() {
	}

	/**
	 * Returns a new instance on every call; no instance is shared.
	 */
	public static ExtensionWidget getInstance() {
		return new ExtensionWidget();
	}

	@Override
	public String getWorkspace() throws Exception {
		return ExtensionUtil.getSigmaWorkspaceName().get();
	}

	@Override
	public String getAddWidgetURL(String widgetName, String sigmaWorkspace, HttpServletRequest request) throws Exception {
		// Only the widget name is URL-encoded, using the one-argument URLEncoder.encode, which
		// applies the platform default charset.
		String addURL = ZohoApps.SIGMA_BASE_URI + sigmaWorkspace + "/apps?ticket=" + IAMUtil.getCurrentTicket()+ 
				"&service_no=16&app_name=" + URLEncoder.encode(widgetName)
				+ "&app_type=7&app_visibility=private";
		if(request != null) {
			// The request must carry a numeric extensionId parameter, since a missing or
			// non-numeric value makes Long.parseLong throw. The extension's UUID becomes
			// parent_app_id, so a null request yields a URL with no parent.
			Long extensionId = Long.parseLong(request.getParameter("extensionId"));
			String parentAppUUID = ExtensionUtil.getExtensionUUID(extensionId).get();
			addURL = addURL + "&parent_app_id="+parentAppUUID;
		}
		return addURL;
	}

	@Override
	public String getUpdateWidgetURL(String widgetAppUUID, String sigmaWorkspace) throws Exception {
		return ZohoApps.SIGMA_BASE_URI + sigmaWorkspace + "/apps/" + widgetAppUUID + "?ticket=" + IAMUtil.getCurrentTicket();
	}
	
	@Override
	public String getDownloadWidgetURL(String appUUID, String version) throws Exception {
		// Unlike the add and update URLs, the workspace here is read from ExtensionUtil instead of
		// being passed in.
		return ZohoApps.SIGMA_BASE_URI + ExtensionUtil.getSigmaWorkspaceName().get() + "/apps/internal_download/" + appUUID
				+ "?version=" + version + "&iscsignature=" + SecurityUtil.sign();
	}
	
	@Override
	public String getWidgetDetailsAPIFromSigma(WidgetBean widgetBean) throws Exception {
		// Built on SIGMA_DOMAIN rather than SIGMA_BASE_URI; the version and hash come from the
		// widget bean.
		return new StringBuilder(ZohoApps.SIGMA_DOMAIN).append("/zapps/v2/api/internal")
				.append("/").append(widgetBean.getAppUUID()).append("?iscsignature=")
				.append(SecurityUtil.sign()).append("&appType=").append("7").append("&version=")
				.append(widgetBean.getVersion()).append("&hash=").append(widgetBean.getHash())
				.append("&serviceName=").append("CREATOR").append("&dev_mode=true").toString();
	}
	
	public void publishChildWidget(String appUUID, String workspace) throws Exception {
		String publishUrl = ZohoApps.SIGMA_DOMAIN+"/appcloudeditor/restapi/%s/apps/internal_publish/%s?iscsignature=%s";
		// The three %s placeholders are filled in order with the workspace, the app UUID and the
		// signature.
		publishUrl = String.format(publishUrl, workspace, appUUID, SecurityUtil.sign());
		
		Map<String, String> header = new HashMap<>();
		// The signed remote IP and the user agent come from the request that SecurityUtil reports
		// as current.
		String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
		header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
		header.put("Z-UserAgent", IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
		HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(publishUrl,HttpClientFactory.HttpMethod.PUT);
		httpClientFactory.setHeaders(header);
		LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Sigma child widget publish url :: {0,e}", httpClientFactory.getUrl());
		// try-with-resources closes the response even when parsing or the success check throws.
		try(HttpClientResponse response = httpClientFactory.execute()){
			String sigmaResponse = response.getResponse();
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Sigma child widget publish response :: {0,e}", sigmaResponse);
			// Throws JSONException if the reply is not a JSON object.
			JSONObject jObject = new JSONObject(sigmaResponse);
			// Throws JSONException if "success" is absent or not a boolean, and an exception if it
			// is false.
			if (!jObject.getBoolean("success")) {
				throw new Exception("Sigma child widget publish failed for app " + appUUID);
			}
		}
	}
}
