/*
 * Holds the context of one canvas layout: application, view, parent view, form, canvas id and a
 * refresh flag. It also caches the canvas type-to-ids JSON for its canvas. getCanvasTypeVsIds
 * computes that map on first use through CanvasIntegration, while updateCanvasTypeVsIds recomputes
 * and replaces the cache on every call, so canvasId must be set before either is called.
 */
package com.zoho.creator.canvas;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanvasLayout {
	private ZCApplication zcApp;
	private ZCView zcView;
	private ZCView parentView;
	private ZCForm zcForm;
	private Long canvasId;
	private Boolean isRefreshRequired = false;
	private JSONObject canvasTypeVsIds;
	/**
	 * Looked up once when each instance is created, then passed as the component filter on every
	 * recomputation of canvasTypeVsIds.
	 */
	JSONArray customComponents = CanvasUtil.getCustomComponentIds();
	JSONArray allFieldsArray = new JSONArray();
	
	public CanvasLayout() {
		
	}
	
	public CanvasLayout(Long canvasId) {
		this.canvasId = canvasId;
	}

	/**
	 * Stores the given view as parentView, not as zcView; zcView stays null until setZcView is
	 * called.
	 */
	public CanvasLayout(ZCView zcView) {
		this.parentView = zcView;
	}

	public Boolean isRefreshRequired() {
		return this.isRefreshRequired;
	}

	public void setIsRefreshRequired(Boolean isRefreshRequired) {
		this.isRefreshRequired = isRefreshRequired;
	}

	public ZCView getZcView() {
		return zcView;
	}

	public void setZcView(ZCView zcView) {
		this.zcView = zcView;
	}

	public ZCView getParentView() {
		return parentView;
	}

	public void setParentView(ZCView zcView) {
		this.parentView = zcView;
	}

	public ZCForm getZcForm() {
		return zcForm;
	}

	public void setZcForm(ZCForm zcForm) {
		this.zcForm = zcForm;
	}

	public Long getCanvasId() {
		return canvasId;
	}

	public void setCanvasId(Long canvasId) {
		this.canvasId = canvasId;
	}

	public ZCApplication getZcApp() {
		return zcApp;
	}

	public void setZcApp(ZCApplication zcApp) {
		this.zcApp = zcApp;
	}

	public JSONArray getAllFieldsArray() {
		return allFieldsArray;
	}

	public void setAllFieldsArray(JSONArray allFieldsArray) {
		this.allFieldsArray = allFieldsArray;
	}

	/**
	 * Only a null cache triggers a lookup, so a map cached for an earlier canvasId is still
	 * returned after setCanvasId unless updateCanvasTypeVsIds is called.
	 */
	public JSONObject getCanvasTypeVsIds() throws Exception {
		if (canvasTypeVsIds == null) {
			return updateCanvasTypeVsIds();
		}
		return canvasTypeVsIds;
	}
 
	/**
	 * Passes an underscore as the field identifier and stores the result as the new cache.
	 */
	public JSONObject updateCanvasTypeVsIds() throws Exception {
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		canvasTypeVsIds = canvasIntegration.getCanvasTypeVsIdsBasedOnCanvasId(canvasId, customComponents, "_");
		return canvasTypeVsIds;
	}
}
