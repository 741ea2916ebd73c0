/*
 * Widget contract whose default methods all return empty strings, so implementers override only
 * what they support.
 */
package com.zoho.creator.widget;

public interface CreatorWidget {
	default String getWorkspace() throws Exception{
		return "";
	};
	default String getAddWidgetURL(String widgetName, String workspaceName) throws Exception{
		return "";
	};
	default String getUpdateWidgetURL(String appUUID, String workspaceName) throws Exception{
		return "";
	};
}
