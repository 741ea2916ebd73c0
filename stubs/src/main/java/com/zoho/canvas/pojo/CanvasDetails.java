package com.zoho.canvas.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the canvas designer's canvas record.
public class CanvasDetails {

	private Long canvasId;
	private String canvasName;
	private JSONObject canvasProps;
	private JSONObject uiDetails;
	private JSONArray childrenInfo;
	private Long tabId;
	private Long createdBy;
	private Long modifiedBy;
	private long createdTime;
	private long modifiedTime;
	private int featureType;
	private int source;
	private int status;
	private boolean parseNeed;

	public CanvasDetails(String canvasName) {
		this.canvasName = canvasName;
	}

	public Long getCanvasId() {
		return canvasId;
	}

	public void setCanvasId(Long canvasId) {
		this.canvasId = canvasId;
	}

	public String getCanvasName() {
		return canvasName;
	}

	public void setCanvasName(String canvasName) {
		this.canvasName = canvasName;
	}

	public JSONObject getCanvasProps() {
		return canvasProps;
	}

	public void setCanvasProps(JSONObject canvasProps) {
		this.canvasProps = canvasProps;
	}

	public JSONObject getUiDetails() {
		return uiDetails;
	}

	public void setUiDetails(JSONObject uiDetails) {
		this.uiDetails = uiDetails;
	}

	public JSONArray getChildrenInfo() {
		return childrenInfo;
	}

	public void setChildrenInfo(JSONArray childrenInfo) {
		this.childrenInfo = childrenInfo;
	}

	public Long getTabId() {
		return tabId;
	}

	public void setTabId(Long tabId) {
		this.tabId = tabId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public int getFeatureType() {
		return featureType;
	}

	public void setFeatureType(int featureType) {
		this.featureType = featureType;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isParseNeed() {
		return parseNeed;
	}

	public void setParseNeed(boolean parseNeed) {
		this.parseNeed = parseNeed;
	}
}
