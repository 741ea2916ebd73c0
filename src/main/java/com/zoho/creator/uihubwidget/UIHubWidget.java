/*
 * Contract for widget-hosting URL builders: an implementation supplies the workspace name and the
 * URLs for adding, updating, downloading and looking up a widget, and UIHubWidgetFactory chooses
 * the implementation.
 */
package com.zoho.creator.uihubwidget;

import com.zoho.creator.edit.bean.AppStudioProjectBean;

public abstract class UIHubWidget {

	public abstract String getWorkspace() throws Exception;

	public abstract String getAddWidgetURL(String widgetName, String workspaceName) throws Exception;

	public abstract String getUpdateWidgetURL(String appUUID, String workspaceName) throws Exception ;
	
	public abstract String getDownloadWidgetURL(String appUUID, String version) throws Exception;
	
	public abstract String getWidgetDetailsAPIFromSigma(AppStudioProjectBean appStudioProjectBean) throws Exception;
}
