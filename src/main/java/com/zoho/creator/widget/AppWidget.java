/*
 * Builds Sigma URLs for Creator app widgets, which are sent as app type 1 with private publishing.
 * Each URL is signed through SecurityUtil.sign() rather than carrying a user ticket, and the
 * workspace comes from the current Zoho space id. Instances hold no state, and every getter builds
 * a fresh string.
 */
package com.zoho.creator.widget;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.integration.internal.ZohoApps;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class AppWidget extends CreatorWidget {
	/**
	 * Construction goes only through getInstance, which returns a new object on every call rather
	 * than a shared one.
	 */
	private AppWidget() {
	}

	public static AppWidget getInstance() {
		return new AppWidget();
	}

	@Override
	public String getWorkspace() throws Exception {
		return ZohoApps.getWorkspace(AppCreatorUtil.getZohoSpaceId());
	}

	@Override
	public String getAddWidgetURL(String widgetName, String sigmaWorkspace, HttpServletRequest request) throws Exception {

		// The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII
		// widget names are encoded according to that default.
		return ZohoApps.SIGMA_BASE_URI + sigmaWorkspace + "/apps/internal_create?iscsignature=" + SecurityUtil.sign()
				+ "&service_no=16&is_private_publish=true&app_name=" + URLEncoder.encode(widgetName)
				+ "&app_type=1&app_visibility=private";
	}

	@Override
	public String getUpdateWidgetURL(String appUUID, String workspace) throws Exception {
		return ZohoApps.SIGMA_BASE_URI + workspace + "/apps/internal_update/" + appUUID + "?iscsignature="
				+ SecurityUtil.sign() + "&is_private_publish=true&overwrite_current_version=true";
	}

	@Override
	public String getDownloadWidgetURL(String appUUID, String version) throws Exception {
		// The workspace here comes from WidgetsUtil rather than from a caller argument, unlike the
		// add and update URLs.
		return ZohoApps.SIGMA_BASE_URI + WidgetsUtil.getWorkspaceName() + "/apps/internal_download/" + appUUID
				+ "?version=" + version + "&iscsignature=" + SecurityUtil.sign();
	}
	
	@Override
	public String getWidgetDetailsAPIFromSigma(WidgetBean widgetBean) throws Exception {
		// This details call reaches the v2 internal API on SIGMA_DOMAIN instead of SIGMA_BASE_URI
		// and identifies app type 1 and service CREATOR.
		return new StringBuilder(ZohoApps.SIGMA_DOMAIN).append("/zapps/v2/api/internal")
				.append("/").append(widgetBean.getAppUUID()).append("?iscsignature=")
				.append(SecurityUtil.sign()).append("&appType=").append("1").append("&version=")
				.append(widgetBean.getVersion()).append("&hash=").append(widgetBean.getHash())
				.append("&serviceName=").append("CREATOR").append("&dev_mode=true").toString();
	}
}
