/*
 * Mutable settings for a platform AI call: the service org, the user and the portal, which system
 * service and AI service to use, a token id, the response format, and whether the call is
 * internal. Each field is set and read on its own, with no validation and no defaults beyond
 * Java's.
 */
package com.zoho.creator.iengine.dto.platformai;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;

public class PlatformAIInfo 
{
	/**
	 * The boxed Long ids stay null until set.
	 */
	private Long serviceOrgId; 
	private Long zuid;
	private String portalId;
	private Connections.SystemService systemService; 
	private String tokenId;
	private String responseFormat;
	private AIService aiservice;
	/**
	 * Stored as a primitive, so setIsInternalAPI(null) throws NullPointerException on unboxing and
	 * IsInternalAPI never returns null.
	 */
	private boolean isInternalAPI ;
	
	public Long getServiceOrgId()
	{
		return serviceOrgId;
	}
	public void setServiceOrgId(Long serviceOrgId) 
	{
		this.serviceOrgId = serviceOrgId;
	}
	public Long getZuid()
	{
		return zuid;
	}
	public void setZuid(Long zuid)
	{
		this.zuid = zuid;
	}
	public String getPortalId()
	{
		return portalId;
	}
	public void setPortalId(String portalId) 
	{
		this.portalId = portalId;
	}
	public Boolean IsInternalAPI() 
	{
		return isInternalAPI;
	}
	public void setIsInternalAPI(Boolean isInternalAPI)
	{
		this.isInternalAPI = isInternalAPI;
	}
	/**
	 * The setter and getter name this the active AI service, while the field is named aiservice.
	 */
	public void setActiveAIService(AIService aiservice)
	{
		this.aiservice = aiservice;
	}
	public AIService getActiveAIService()
	{
		return aiservice;
	}
	public void setSystemService(Connections.SystemService systemService)
	{
		this.systemService = systemService;
	}
	public Connections.SystemService getSystemService()
	{
		return systemService;
	}
	public String getTokenId() 
	{
		return tokenId;
	}
	public void setTokenId(String tokenId) 
	{
		this.tokenId = tokenId;
	}
	public String getResponseFormat() 
	{
		return responseFormat;
	}
	public void setResponseFormat(String responseFormat) {
		this.responseFormat = responseFormat;
	}
}
