/*
 * Holds the definition of one Deluge function: its name, namespace, app link name, function, file
 * and app ids, language, workflow name, return type and parameters. getReturnTypeString derives a
 * default return statement from the return type, e.g. for a generated function body. The component
 * status methods do nothing: the setter discards its argument and the getter returns null.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.util.DelugeUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class DelugeFunctionBean implements ComponentBeanStatus{
	private String functionName;
	private String appLinkName;
	private String nameSpace;
	private Long functionID;
	/**
	 * Parameters keyed by sequence number, each a map holding "paramName" and "paramType"; null
	 * until the first addParams call.
	 */
	private Hashtable<Integer, HashMap<String, String>> params;
	private DelugeUtil.ReturnType returnType;
	private Long wfFileId;
	private Long appId;
	private Integer language;
	private String workflowName;
	private boolean isEmptyFunction = false;

	public String getNameSpace() {
		return nameSpace;
	}
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	public DelugeUtil.ReturnType getReturnType() {
		return returnType;
	}
	public void setReturnType(DelugeUtil.ReturnType returnType) {
		this.returnType = returnType;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public Long getFunctionID() {
		return functionID;
	}
	public void setFunctionID(Long functionID) {
		this.functionID = functionID;
	}
	public Long getWfFileId() {
		return wfFileId;
	}
	public void setWfFileId(Long wfFileId) {
		this.wfFileId = wfFileId;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public Integer getLanguage() {
		return language;
	}

	public void setLanguage(Integer language) {
		this.language = language;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	// Default Deluge return statement for the function's return type
	public String getReturnTypeString() {
		// returnType must be set before this call. For example, a display name of "float" gives
		// "return 0.0;", and a name not listed gives an empty string.
		String returnDisplayType = returnType.getDisplayName();
		switch (returnDisplayType) {
			case "string":
				return "return \"\";";
			case "bool":
				return "return false;";
			case "date":
				return "return zoho.currentdate;";
			case "int":
				return "return 0;";
			case "float":
				return "return 0.0;";
			case "list":
				return "return List();";
			case "map":
				return "return Map();";
			case "collection":
				return "return Collection();";
			default:
				return "";
		}
	}
	
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
	}
	
	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return null;
	}
	public Hashtable<Integer, HashMap<String, String>> getParams() {
		return params;
	}
	/**
	 * Creates the table on first use; adding the same sequence number again replaces the earlier
	 * detail, and Hashtable rejects a null key or value with a NullPointerException.
	 */
	public void addParams(Integer sequenceNumber, HashMap<String, String> paramDetail) {
		if (params == null) {
			params = new Hashtable<Integer, HashMap<String,String>>();
		}
		params.put(sequenceNumber, paramDetail);
	}
	/**
	 * Changes nothing on the bean; it builds and returns a new detail map, which is then passed to
	 * addParams to store it.
	 */
	public HashMap<String, String> setParamDetails(String paramType, String paramName) {
		HashMap<String, String> parameterInfo = new HashMap<>();
		parameterInfo.put("paramName", paramName);
		parameterInfo.put("paramType", paramType);
		
		return parameterInfo;
	}

	public void setEmptyFunction(boolean emptyFunction) {
		isEmptyFunction = emptyFunction;
	}

	public Boolean isEmptyFunction() {
		return isEmptyFunction;
	}

	
}
