/*
 * Defines the operations each widget kind implements: resolve a Sigma workspace name, then build
 * add, update and download URLs against it. WidgetFactory picks the implementation by an integer
 * type.
 */
package com.zoho.creator.widget;

import javax.servlet.http.HttpServletRequest;

public abstract class CreatorWidget {

	public abstract String getWorkspace() throws Exception;
	
	/**
	 * The request may be null; ExtensionWidget only adds parent-app data when it is present.
	 */
	public abstract String getAddWidgetURL(String widgetName, String workspaceName, HttpServletRequest request) throws Exception;
	
	public abstract String getUpdateWidgetURL(String widgetUUID, String workspaceName) throws Exception;

	public abstract String getDownloadWidgetURL(String appUUID, String version) throws Exception;

}
