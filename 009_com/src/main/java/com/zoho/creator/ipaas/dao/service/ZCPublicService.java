/*
 * Wraps one public integration service, looked up once by numeric id or by link name through the
 * public user meta manager, and exposes its name, link name, logo, description, categories and
 * versions. Each constructor caches the looked-up service and, when it exists, its service entity;
 * the accessors then read only from those two fields. If the lookup yields null, both fields stay
 * null and the getters return null, an empty list or an empty JSON object rather than failing.
 */
package com.zoho.creator.ipaas.dao.service;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCPublicService extends ZCIntegService {

	private static Logger logger = Logger.getLogger(ZCPublicService.class.getName());

	/**
	 * Null when the lookup found no service; each method that reads versions or categories checks
	 * it first.
	 */
	private ZCPublicIntegService publicService;
	/**
	 * Set only when publicService is non-null, so a null here also means no service was found; the
	 * name, link name, logo, description and id getters depend on it.
	 */
	private Integration_Service serviceEntity;
	
	
	public ZCPublicService(Long serviceId) throws Exception {
		logger.log(Level.SEVERE,"ZCPublicService :: ServiceID :: {0}",serviceId);
		publicService = PublicUserMetaManagerBeanImpl.getInstance().getIntegService(serviceId);
		if (publicService != null) {
			serviceEntity = publicService.getServiceEntity();
		}
	}

	public ZCPublicService(String serviceLinkName) throws Exception {
		logger.log(Level.SEVERE,"ZCPublicService :: ServiceLinkName :: {0}",serviceLinkName);
		publicService = PublicUserMetaManagerBeanImpl.getInstance().getIntegService(serviceLinkName);
		if (publicService != null) {
			serviceEntity = publicService.getServiceEntity();
		}
	}
	
	@Override
	public String getDisplayName() {
		if(serviceEntity != null){
			return serviceEntity.getServiceName();
		}
		return null;
	}

	@Override
	public String getServiceLinkName() {
		if(serviceEntity != null){
			return serviceEntity.getLinkName();
		}
		return null;
	}
	
	public String getLogoUrl(){
		if(serviceEntity != null){
			// The stored logo value is turned into a URL through ServiceUtil, whereas
			// ZCPublicServices.fetchAll passes the raw logo value on unchanged.
			return ServiceUtil.getLogoUrl(serviceEntity.getLogo());
		}
		return null;
	}
	
	public String getDescription(){
		if(serviceEntity != null){
			return serviceEntity.getDescription();
		}
		return null;
	}

	@Override
	public List<Long> getAllVersionIds() throws Exception {
		List<Long> versionIds = new ArrayList<Long>();
		if(publicService != null){
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = publicService.getAllVersions();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = (ZCPublicIntegServiceVersion) serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
	
				// Versions without an entity are skipped, so the list can be shorter than the
				// number of versions, and it is empty when no service was found.
				if (serviceVersionEntity != null) {
					versionIds.add(serviceVersionEntity.getVersionId());
				}
			}
		}
		return versionIds;
	}

	/**
	 * This method is used to get the integration service's category mapping entity.
	 * @return Integration_Service_Category_Mapping returns integration_service_category_mapping entiity.
	 */
	private Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity() {
		if(publicService != null){
			// Only the first category mapping is taken; a service with no mappings yields null,
			// and getCategory then returns null too.
			return publicService.getCategoryEntities().hasNext() ? (Integration_Service_Category_Mapping)publicService.getCategoryEntities().next() : null;
		}
		return null;
	}
	
	public ServiceCategory getCategory(){
		Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
		if(categoryMapping != null){
			// Uses the same first mapping as the helper above; getCategories returns one category
			// for every mapping.
			return ServiceCategory.fromId(categoryMapping.getCategoryId());
		}
		return null;
	}

	public List<ServiceCategory> getCategories() throws Exception {
		List<ServiceCategory> categoryList = new ArrayList<>();
		// With no service the iterator stays null and the method returns an empty list.
		Iterator<Integration_Service_Category_Mapping> categoryMappingItr = publicService != null ? publicService.getCategoryEntities() : null;
		if(categoryMappingItr != null) {
			while (categoryMappingItr.hasNext()) {
				Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next();
				categoryList.add(ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
		}
		return categoryList;
	}

	public String getCategoryName() {
		return null;
	}

	@Override
	public Long getServiceId() {
		if(serviceEntity != null){
			return serviceEntity.getServiceId();
		}
		return null;
	}

	@Override
	public Long getDefaultVersionId() throws Exception {
		if(publicService != null) {
			// Only the service itself is null-checked; the default version and its entity are
			// dereferenced directly.
			return publicService.getDefaultServiceVersion().getServiceVersionEntity().getVersionId();
		}
		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public JSONObject getAllVersionsJson() throws Exception{
		JSONObject versionJson = new JSONObject();
		if(publicService != null){
			Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr= publicService.getAllVersions();
			while (serviceVersionsItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = (ZCPublicIntegServiceVersion) serviceVersionsItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				if (serviceVersionEntity != null) {
					// Keys are version link names and values are version names, so if two versions
					// share a link name, the later one replaces the earlier entry.
					versionJson.put(serviceVersionEntity.getLinkName(),serviceVersionEntity.getVersionName());
				}
			}
		}
		return versionJson;
	}
}
