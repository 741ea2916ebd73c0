/*
 * Defines how one kind of widget resolves its Sigma workspace and builds its add, update, download
 * and details URLs; AppWidget uses app type 1 and ExtensionWidget app type 7.
 */
package com.zoho.creator.widget;

import com.zoho.creator.edit.bean.WidgetBean;

import javax.servlet.http.HttpServletRequest;

public abstract class CreatorWidget {

	public abstract String getWorkspace() throws Exception;

	/**
	 * Implementations may ignore the request; ExtensionWidget reads a parameter from it only when
	 * it is non-null.
	 */
	public abstract String getAddWidgetURL(String widgetName, String sigmaWorkspace, HttpServletRequest request) throws Exception;
		
	public abstract String getUpdateWidgetURL(String appUUID, String sigmaWorkspace) throws Exception;
			
	public abstract String getDownloadWidgetURL(String appUUID, String version) throws Exception;

	public abstract String getWidgetDetailsAPIFromSigma(WidgetBean widgetBean) throws Exception;
}
