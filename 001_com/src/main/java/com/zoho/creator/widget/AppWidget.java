/*
 * Builds Sigma URLs for app-type widgets (app_type=1, private publish), each authenticated with a
 * fresh SecurityUtil.sign() value. The workspace is resolved from the Zoho space id.
 */
package com.zoho.creator.widget;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.integration.internal.ZohoApps;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**This class used to manage  Sigma integration for the app.
 */
public class AppWidget extends CreatorWidget {

	
	private AppWidget() {
		
	}

	/**
	 * Creates a new instance on every call; no instance is cached.
	 */
	public static AppWidget getInstance(){
		return new AppWidget();
	}

	@Override
	public String getWorkspace() throws Exception {
		String workspace = ZohoApps.getWorkspace(AppCreatorUtil.getZohoSpaceId()); 
		return workspace;
	}

	@Override
	public String getAddWidgetURL(String widgetName, String workspaceName, HttpServletRequest request) throws Exception  {
		// Only the widget name is URL-encoded, using the platform default charset. The workspace
		// name is inserted as given, and the request argument is ignored.
		String addWidgetURL = ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_create?" +
								"iscsignature=" + SecurityUtil.sign() +
								"&service_no=16&is_private_publish=true&app_name="+URLEncoder.encode(widgetName)+"&app_type=1&app_visibility=private";
		return addWidgetURL;
	}

	@Override
	public String getUpdateWidgetURL(String widgetAppUUID, String workspaceName) throws Exception {
		// overwrite_current_version=true makes the update replace the current version.
		String updateURL = ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_update/"+widgetAppUUID+"?" +
						"iscsignature=" + SecurityUtil.sign() +
								"&is_private_publish=true&overwrite_current_version=true";
		return updateURL;
	}

	@Override
	public String getDownloadWidgetURL(String appUUID, String version) throws Exception {
		// Ignores any caller workspace and uses WidgetsUtil.getWorkspaceName(). The version is
		// appended unencoded.
		String downoadWidgetURL = ZohoApps.SIGMA_BASE_URI + WidgetsUtil.getWorkspaceName() + "/apps/internal_download/"+appUUID+"?version="+version+
				"&iscsignature=" + SecurityUtil.sign();
		return downoadWidgetURL;
	}

}
