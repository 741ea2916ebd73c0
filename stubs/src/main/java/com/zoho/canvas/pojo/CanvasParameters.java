package com.zoho.canvas.pojo;

import java.util.List;

import org.json.JSONObject;

// Stand-in for the canvas designer's look-up conditions.
public class CanvasParameters {

	private List<Long> canvasIds;
	private List<String> names;
	private Long tabId;
	private int featureType;
	private boolean includeChild;
	private boolean parsed;
	private JSONObject parserConfig;

	public List<Long> getCanvasIds() {
		return canvasIds;
	}

	public void setCanvasIds(List<Long> canvasIds) {
		this.canvasIds = canvasIds;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public Long getTabId() {
		return tabId;
	}

	public void setTabId(Long tabId) {
		this.tabId = tabId;
	}

	public int getFeatureType() {
		return featureType;
	}

	public void setFeatureType(int featureType) {
		this.featureType = featureType;
	}

	public boolean isIncludeChild() {
		return includeChild;
	}

	public void setIncludeChild(boolean includeChild) {
		this.includeChild = includeChild;
	}

	public boolean isParsed() {
		return parsed;
	}

	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}

	public JSONObject getParserConfig() {
		return parserConfig;
	}

	public void setParserConfig(JSONObject parserConfig) {
		this.parserConfig = parserConfig;
	}
}
