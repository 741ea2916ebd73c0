/*
 * Keeps an application and view link name pair, and on each request builds a new
 * ViewBlockJSONResponse for them. The view metadata is therefore reloaded on every call, and
 * lookup failures surface as the thrown Exception.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewBlockService {

	private static final Logger LOGGER = Logger
			.getLogger(ViewBlockService.class.getName());
	String appLinkName;
	String viewLinkName;

	public ViewBlockService(String appLinkName, String viewLinkName) {
		this.appLinkName = appLinkName;
		this.viewLinkName = viewLinkName;
	}

	public JSONObject getViewBlockProperties(int deviceType,
			Boolean isDetailedView) throws Exception {
		return new ViewBlockJSONResponse(appLinkName, viewLinkName)
				.getAllViewBlockProperties(deviceType, isDetailedView);
	}

}
