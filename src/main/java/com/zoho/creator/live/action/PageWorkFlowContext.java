/*
 * Carries the values a page workflow action works with: element ID, arguments, page link name,
 * workflow ID, config string and the resolved application. The fields are package-private with
 * bean-style getters and setters. PageWorkFlow sets app through setApp after looking the
 * application up.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.metaobject.ZCApplication;

public class PageWorkFlowContext extends LiveContext {
	String elementId;
	String args;
	String pageLinkName;
	ZCApplication app;
	Long workFlowId;
	String 	config;
	
  public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

public Long getWorkFlowId() {
	return workFlowId;
}

public void setWorkFlowId(Long workFlowId) {
	this.workFlowId = workFlowId;
}

public ZCApplication getApp() {
	return app;
}

public void setApp(ZCApplication app) {
	this.app = app;
}

public String getPageLinkName() {
	return pageLinkName;
}

public void setPageLinkName(String pageLinkName) {
	this.pageLinkName = pageLinkName;
}

public String getElementId() {
	return this.elementId ;
}

public void setElementId(String elementId) {
	this.elementId = elementId ;
}

public String getArgs() {
	return this.args ;
}

public void setArgs(String args) {
	this.args = args ;
}
}
