/*
 * Holds the values passed into and back from one cloud function call. Inputs include identifiers,
 * a code payload as an InputStream with its file name, and argument and data JSON. Results include
 * output logs, output data, a response status and a message. Accessors are plain get/set pairs
 * with no validation. The status and message accessors override those of IntegResponseInfo and
 * keep their values in this object's own fields. getMicroServiceConfiguration is the only derived
 * value, and it is built from language.
 */
package com.zoho.creator.iengine.dto.zohocloud;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCloudFunctionInfo extends IntegResponseInfo  {
	
	private String functionLinkname;
	private int language;
	
	/**
	 * Stays 0 until setFunctionType is called.
	 */
	private int functionType = 0;
	private String repoName;
	private Long appId;
	private String paramString;
	
	private JSONObject argumentObj;
	private JSONObject dataJson;
	private Long resourceId;
	/**
	 * Stored by reference only; nothing in this class reads or closes the stream, so whoever
	 * supplies it remains responsible for closing it.
	 */
	private InputStream inputStream;
	private String microServiceId;
	private String fileName;
	private JSONArray outputLogs;
	/**
	 * Typed as Object so any result shape can be stored; readers must cast it to the type they
	 * expect.
	 */
	private Object outputData;
	private JSONObject deployConfigJson;
	/**
	 * False by default; only setIsDeployConfigNeeded changes it.
	 */
	private boolean isDeployConfigNeeded = false;
	private ResponseHandler.ResponseStatus responseStatus;
	private String message;
	
	public String getFunctionLinkname() {
		return functionLinkname;
	}
	public void setFunctionLinkname(String functionLinkname) {
		this.functionLinkname = functionLinkname;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public int getFunctionType() {
		return functionType;
	}
	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}
	public String getRepoName() {
		return repoName;
	}
	public void setRepoName(String repoName) {
		this.repoName = repoName;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public String getParamString() {
		return paramString;
	}
	public void setParamString(String paramString) {
		this.paramString = paramString;
	}
	public Long getResourceId() {
		return resourceId;
	}
	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}
	public JSONObject getArgumentObj() {
		return argumentObj;
	}
	public void setArgumentObj(JSONObject argumentObj) {
		this.argumentObj = argumentObj;
	}
	public JSONObject getDataJson() {
		return dataJson;
	}
	public void setDataJson(JSONObject dataJson) {
		this.dataJson = dataJson;
	}
	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	public String getMicroServiceId() {
		return microServiceId;
	}
	public void setMicroServiceId(String microServiceId) {
		this.microServiceId = microServiceId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public JSONArray getOutputLogs() {
		return outputLogs;
	}
	public void setOutputLogs(JSONArray outputLogs) {
		this.outputLogs = outputLogs;
	}
	public Object getOutputData() {
		return outputData;
	}
	public void setOutputData(Object outputData) {
		this.outputData = outputData;
	}
	/**
	 * Builds a fresh JSON on each call, with cpu and functionExecutionTimeout fixed at 1 and
	 * memory taken from language. For example, language 2 gives {cpu:1, memory:2,
	 * functionExecutionTimeout:1). Any other value besides 1 or 2, including the unset default 0,
	 * leaves memory at 0.
	 */
	public JSONObject getMicroServiceConfiguration(){
		JSONObject microServiceJson = new JSONObject();
		int memory = 0;
		switch(language){
			case 1:{
				memory =1;
				break;
			}
			case 2:{
				memory = 2;
				break;
			}
		}
		microServiceJson.put("cpu", 1);
		microServiceJson.put("memory", memory);
		microServiceJson.put("functionExecutionTimeout", 1);
		return microServiceJson;
	}
	
	public JSONObject getDeployConfigJson() {
		return deployConfigJson;
	}
	public void setDeployConfigJson(JSONObject deployConfigJson) {
		this.deployConfigJson = deployConfigJson;
	}
	public boolean isDeployConfigNeeded() {
		return isDeployConfigNeeded;
	}
	public void setIsDeployConfigNeeded(boolean isDeployConfigNeeded) {
		this.isDeployConfigNeeded = isDeployConfigNeeded;
	}
	@Override
	public void setResponseStatus(ResponseHandler.ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}
	@Override
	public ResponseHandler.ResponseStatus getResponseStatus() {
		return responseStatus;
	}
	@Override
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String getMessage() {
		return message;
	}

}
