/*
 * Reads a view's action properties: each call builds a fresh ViewActionJSONResponse, so the view
 * is looked up again every time, and that response's JSON array is returned as is.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

import com.zoho.creator.edit.view.bean.ViewBean;

import java.util.logging.Logger;

import org.json.JSONArray;

public class ViewActionService {

	private static final Logger LOGGER = Logger
			.getLogger(ViewActionService.class.getName());
	ViewBean viewBean;

	public ViewActionService(ViewBean viewBean) {
		this.viewBean = viewBean;
	}

	public JSONArray getAllViewActionProperties(String appLinkName,
			String viewLinkName, int deviceType, Boolean isDetailedView)
			throws Exception {
		return new ViewActionJSONResponse(appLinkName, viewLinkName)
				.getAllViewActionProperties(deviceType, isDetailedView);
	}
}
