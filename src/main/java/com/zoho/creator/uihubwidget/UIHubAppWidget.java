/*
 * Builds signed URLs for creating, updating, downloading and fetching details of an app-type
 * widget on the external hosting service, each carrying a fresh SecurityUtil.sign() value as the
 * iscsignature query parameter. The workspace comes from the current space id, and a new instance
 * is returned on every getInstance call.
 */
package com.zoho.creator.uihubwidget;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.integration.internal.ZohoApps;

import java.net.URLEncoder;

public class UIHubAppWidget extends UIHubWidget{

	private UIHubAppWidget() {	
	}
	
	public static UIHubAppWidget getInstance() {
		return new UIHubAppWidget();
	}

	@Override
	public String getWorkspace() throws Exception{
		Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
		return ZohoApps.getWorkspace(zohoSpaceId);
	}

	@Override
	public String getAddWidgetURL(String widgetName, String workspaceName) throws Exception{
		// Only the widget name is URL-encoded, with the platform default charset; for name "My
		// Widget" and workspace "ws" the path is "ws/apps/internal_create" and the query ends in
		// "app_name=My+Widget&app_type=1&app_visibility=private".
		return ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_create?iscsignature=" + SecurityUtil.sign() + "&service_no=16&is_private_publish=true&app_name=" + URLEncoder.encode(widgetName) + "&app_type=1&app_visibility=private";
	}

	@Override
	public String getUpdateWidgetURL(String appUUID, String workspaceName) throws Exception{
		return ZohoApps.SIGMA_BASE_URI + workspaceName + "/apps/internal_update/" + appUUID + "?iscsignature=" + SecurityUtil.sign() + "&is_private_publish=true&overwrite_current_version=true";
	}

	@Override
	public String getDownloadWidgetURL(String appUUID, String version)throws Exception {
		// The workspace comes from WidgetsUtil rather than a parameter, and version and appUUID
		// are inserted without encoding.
		return ZohoApps.SIGMA_BASE_URI + WidgetsUtil.getWorkspaceName() + "/apps/internal_download/" + appUUID + "?version=" + version + "&iscsignature=" + SecurityUtil.sign();
	}

	@Override
	public String getWidgetDetailsAPIFromSigma(AppStudioProjectBean appStudioProjectBean) throws Exception {
		// Built on the domain constant instead of the base URI and has no workspace segment;
		// version and hash come from the project bean as is.
		return ZohoApps.SIGMA_DOMAIN + "/zapps/v2/api/internal/" + appStudioProjectBean.getAppUUID() + "?iscsignature=" + 
				SecurityUtil.sign() + "&appType=1&version=" + appStudioProjectBean.getVersion() + 
				"&hash=" + appStudioProjectBean.getHash() + "&serviceName=CREATOR&dev_mode=true";
	}

}
