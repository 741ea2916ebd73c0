/*
 * Exposes a single lookup that returns a view's report properties as JSON.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.creator.edit.view.bean.ViewBean;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewConfigService {
	
	private  static final Logger LOGGER = Logger.getLogger(ViewConfigService.class.getName());
	
	ViewBean viewBean;
	
	public ViewConfigService(ViewBean viewBean) {
		this.viewBean = viewBean;
	}
	
	/**
	 * Each call builds a new ViewConfigJSONResponse, so the view metadata is fetched again every
	 * time; its exceptions reach the caller.
	 */
	public JSONObject getAllViewConfigProperties(String appLinkName, String viewLinkName) throws Exception {
		return new ViewConfigJSONResponse(appLinkName, viewLinkName).getViewConfig();
	}
}
