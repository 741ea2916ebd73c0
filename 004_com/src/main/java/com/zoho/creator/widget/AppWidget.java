/*
 * Builds signed internal URLs for creating and updating a private app from a widget, and resolves
 * the workspace from the current space id. Each URL joins a shared base URI, the workspace name
 * and a query signed by SecurityUtil.sign().
 */
package com.zoho.creator.widget;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.integration.internal.ZohoApps;

import java.net.URLEncoder;

public class AppWidget implements CreatorWidget {
	
	public String getWorkspace() throws Exception{
		return ZohoApps.getWorkspace(AppCreatorUtil.getZohoSpaceId());
	}
	public String getAddWidgetURL(String widgetName, String workspaceName) throws Exception {
		// Only widgetName is URL-encoded. The fixed query marks the app as a private publish with
		// service_no 16 and app_type 1.
		return ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_create?iscsignature="+SecurityUtil.sign()+"&service_no=16&is_private_publish=true&app_name="+URLEncoder.encode(widgetName)+"&app_type=1&app_visibility=private";
	}
	public String getUpdateWidgetURL(String appUUID, String workspaceName) throws Exception {
		// The app UUID goes in the path, and overwrite_current_version=true asks for the current
		// version to be replaced.
		return ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_update/" + appUUID + "?iscsignature="+SecurityUtil.sign()+"&is_private_publish=true&overwrite_current_version=true";
	}


}
