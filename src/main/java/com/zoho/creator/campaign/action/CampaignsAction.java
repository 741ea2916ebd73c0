/*
 * Struts2 action for campaign requests. Because it implements ServletRequestAware and
 * ServletResponseAware, the framework passes in the current HTTP request and response through the
 * two setters. Its user helpers then read the logged-in user and the sharing user from request
 * attributes, so setServletRequest must have run before any of them is called.
 */
package com.zoho.creator.campaign.action;

import com.opensymphony.xwork2.ActionSupport;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class CampaignsAction extends ActionSupport implements ServletRequestAware,ServletResponseAware {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(CampaignsAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private static final String COMMON_CONTEXT = "Common";

	public void getAllRulesEvaluation(){
		
	}
	
	public void handleWriteOperation(){
		
	}
	
	public void handleUserDataOperations()
	{
	
	}
	
	public void handleTrackActivityOperations()
	{
		
	}
	
	
	public void handleCampaignOperations()
	{
		
	}
	
	
	public void handleVariableOperations()
	{
		
		
	}
	public HttpServletRequest getServletRequest() {
		return request;
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	public HttpServletResponse getServletResponse() {
		return response;
	}

	/**
	 * Returns the "loginUser" request attribute cast to String; a missing attribute gives null and
	 * a non-String one throws ClassCastException.
	 */
	public String getLoginUser(){
		return (String)request.getAttribute("loginUser");
	}
	
	/**
	 * Parses the login user text into a Long, so "12345" becomes 12345; null or non-numeric text
	 * throws NumberFormatException.
	 */
	public Long getLoginUserZuid(){
		return new Long(getLoginUser());
	}

	public String getSharedBy() {
		return (String) request.getAttribute("sharedBy");
	}

	/**
	 * Same parsing as getLoginUserZuid, applied to the "sharedBy" attribute.
	 */
	public Long getSharedByZUID() {
		return new Long(getSharedBy());
	}
	
}
