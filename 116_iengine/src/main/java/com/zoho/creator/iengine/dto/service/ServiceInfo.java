/*
 * Holds one integration service's details and its current version, and turns them into a JSON
 * object. getLogoUrl resolves the stored logo through the client factory's service info, while
 * getLogo returns it unchanged. The version status starts as not yet approved and drives
 * isDeprecated. versionIdMap feeds both the connectors entry and the multiple-version flag in
 * getCompleteJSON.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceInfo {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceInfo.class.getName());
	private Long serviceId;
	private String displayName;
	private String logoUrl;
	private String serviceLinkName;
	private String description;
	
	private ZCIntegService.ServiceCategory category;
	private List<ZCIntegService.ServiceCategory> categoryList;
	private Long currentVersionId;
	private String currentVersionLinkName;
	/**
	 * Default until setStatus is called, so isDeprecated is false for a new object.
	 */
	private ZCIntegServiceVersion.Status currentVersionStatus = ZCIntegServiceVersion.Status.NOT_YET_APPROVED;
	/**
	 * Starts empty so getCompleteJSON can call isEmpty and size without a prior setter call.
	 */
	private Map<String, String> versionIdMap = new HashMap<>();


	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getCurrentVersionId() {
		return currentVersionId;
	}

	public void setCurrentVersionId(Long versionId) {
		this.currentVersionId = versionId;
	}

	public String getCurrentVersionLinkName() {
		return currentVersionLinkName;
	}

	public void setCurrentVersionLinkName(String currentVersionLinkName) {
		this.currentVersionLinkName = currentVersionLinkName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getServiceLinkName() {
		return serviceLinkName;
	}

	public void setServiceLinkName(String serviceLinkName) {
		this.serviceLinkName = serviceLinkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Runs the stored value through the client service info on each call; getLogo gives the value
	 * as it was set.
	 */
	public String getLogoUrl() {
		return IEClientFactory.getInstance().getClientServiceInfo().getLogoUrl(logoUrl);
	}
	
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogo() {
		return logoUrl;
	}

	public ZCIntegService.ServiceCategory getCategory() {
		return category;
	}

	public void setCategory(ZCIntegService.ServiceCategory category) {
		this.category = category;
	}

	public List<ZCIntegService.ServiceCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<ZCIntegService.ServiceCategory> categoryList) {
		this.categoryList = categoryList;
	}

	public Map<String, String> getVersionIdMap() {
		return versionIdMap;
	}

	public void setVersionIdMap(Map<String, String> versionIdMap) {
		this.versionIdMap = versionIdMap;
	}

	public void setStatus(ZCIntegServiceVersion.Status status){
		this.currentVersionStatus = status;
	}

	public ZCIntegServiceVersion.Status getStatus(){
		return currentVersionStatus;
	}

	public boolean isDeprecated() {
		// Compares enum constants by identity, so a null status gives false.
		return getStatus() == ZCIntegServiceVersion.Status.DEPRECATED;
	}

	public JSONObject getCompleteJSON() {
		JSONObject json = new JSONObject();
		
		try {			
			// Adding an empty string turns the id into text: 42 becomes "42", and an unset id
			// becomes "null" rather than leaving the key out.
			json.put("serviceId", getServiceId()+"");
			json.put("connectorId", getCurrentVersionId()+"");
			json.put("connectorLinkName", getCurrentVersionLinkName());
			json.put("displayName", getDisplayName());
			json.put("linkName", getServiceLinkName());
			// Only the category id is written; when it is null, org.json drops the key instead of
			// storing a null.
			json.put("category", getCategory()!=null?getCategory().getCategoryId():null);
			json.put("description", getDescription());
			json.put("logo", getLogoUrl());
			json.put("logoUrl", getLogoUrl());
			// connectors is written when at least one version is mapped, but hasMultipleVersion
			// needs two or more entries, so one entry gives connectors with the flag false.
			if(!getVersionIdMap().isEmpty()){
				json.put("connectors", new JSONObject(getVersionIdMap()));
			}
			json.put("hasMultipleVersion", getVersionIdMap().size() > 1);
		} catch (Exception e) {
			// A failure is only logged, so the caller gets whatever keys were put before the
			// failing step.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return json;
	}
}
