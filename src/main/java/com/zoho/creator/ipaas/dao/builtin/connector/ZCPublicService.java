/*
 * Exposes a public integration service through the ZCIntegService API, looking up its metadata
 * once at construction, by numeric id or by link name, from the public meta instance returned by
 * ConnectorUtil. Both constructors set the provision type to PUBLIC and cache the service wrapper
 * and its entity. The getters read from that cached state, and the logo and allowed-version
 * getters also call the client factory and the public meta instance. When no service is found, the
 * getters return null, an empty list or an empty JSON object instead of failing.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCPublicService extends ZCIntegService{
	
	private static Logger logger = Logger.getLogger(ZCPublicService.class.getName());
	/**
	 * Wrapper found at construction, or null when no public service matches; every method that
	 * uses it checks for null first.
	 */
	private ZCPublicIntegService publicService;
	/**
	 * Set only when the wrapper was found; the display name, link name, logo, description and
	 * service id getters return null while it is unset.
	 */
	private Integration_Service serviceEntity;
	
	/**
	 * Looks up the service by numeric id.
	 */
	public ZCPublicService(Long serviceId) throws Exception {
		this.setProvisionType(ProvisionType.PUBLIC);
		logger.log(Level.INFO, "ZCPublicService :: ServiceID :: {0}", serviceId);
		publicService = ConnectorUtil.getPublicMetaInstance()
									 .getIntegService(serviceId);
		if(publicService != null) {
			serviceEntity = publicService.getServiceEntity();
		}
	}
	
	/**
	 * Same flow as the id constructor, but the lookup key is the service link name.
	 */
	public ZCPublicService(String serviceLinkName) throws Exception {
		this.setProvisionType(ProvisionType.PUBLIC);
		logger.log(Level.INFO, "ZCPublicService :: ServiceLinkName :: {0}", serviceLinkName);
		publicService = ConnectorUtil.getPublicMetaInstance()
									 .getIntegService(serviceLinkName);
		if(publicService != null) {
			serviceEntity = publicService.getServiceEntity();
		}
	}

	@Override
	public String getDisplayName() {
		if(serviceEntity != null) {
			return serviceEntity.getServiceName();
		}
		
		return null;
	}

	@Override
	public String getServiceLinkName() {
		if(serviceEntity != null) {
			return serviceEntity.getLinkName();
		}
		
		return null;
	}
	
	public String getLogoUrl() {
		if(serviceEntity != null) {
			// The logo value stored on the entity is passed to the client info, which builds the
			// URL.
			return IEClientFactory.getInstance().getClientInfo().getLogoUrl(serviceEntity.getLogo());
		}
		
		return null;
	}
	
	public String getDescription() {
		if(serviceEntity != null) {
			return serviceEntity.getDescription();
		}
		
		return null;
	}

	@Override
	public List<Long> getAllVersionIds() throws Exception {
		List<Long> versionIds = new ArrayList<Long>();
		if(publicService != null) {	
			// Versions without an entity are skipped, so the list can be shorter than the version
			// count.
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = publicService.getAllVersions();
			while(serviceVersionItr.hasNext()) {
				Service_Version serviceVersionEntity = serviceVersionItr.next().getServiceVersionEntity();
				if(serviceVersionEntity != null) {
					versionIds.add(serviceVersionEntity.getVersionId());
				}
			}
		}
		
		return versionIds;
	}
	
	private Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity() {
		if(publicService != null) {
			// Only the first category mapping is used; the result is null when the service has
			// none.
			return publicService.getCategoryEntities().hasNext() ? publicService.getCategoryEntities().next() : null;
		}
		
		return null;
	}

	public ServiceCategory getCategory() {
		Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
		if(categoryMapping != null) {
			return ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId());
		}
		
		return null;
	}
	
	public List<ServiceCategory> getCategories() throws Exception {
		List<ServiceCategory> categoryList = new ArrayList<ZCIntegService.ServiceCategory>();
		// Each mapping becomes a ServiceCategory in iterator order, and repeated ids are kept.
		Iterator<Integration_Service_Category_Mapping> categoryMappingItr = publicService != null ? publicService.getCategoryEntities() : null;
		if(categoryMappingItr != null) {
			while(categoryMappingItr.hasNext()) {
				Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next();
				categoryList.add(ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
		}
		
		return categoryList;
	}

	public String getCategoryName() {
		// Always null; use getCategory or getCategories for category data.
		return null;
	}

	public Long getServiceId() {
		if(serviceEntity != null) {
			return serviceEntity.getServiceId();
		}
		
		return null;
	}

	@Override
	public Long getDefaultVersionId() throws Exception {
		if(publicService != null) {
			return publicService.getDefaultServiceVersion().getServiceVersionEntity().getVersionId();
		}
		
		return null;
	}

	/**
	 * Maps each allowed version's link name to its version name.
	 */
	public JSONObject getAllowedVersionsJson() throws Exception {
		IEClientPublicMetaInfo publicMetaInfo = ConnectorUtil.getPublicMetaInstance();
		JSONObject versionJson = new JSONObject();
		if(publicService != null) {	
			Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = publicService.getAllVersions();
			while(serviceVersionsItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				// Allowance is decided by pairing the version entity with the details fetched for
				// its service id and version id. For example, if only the second of two versions
				// passes, the result holds a single key, that version's link name. A repeated link
				// name keeps the last version's name.
				if(serviceVersionEntity != null && ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, publicMetaInfo.getIntegServiceVersionDetails(
						serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId()))) {
					versionJson.put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
				}
			}
		}
		
		return versionJson;
	}
}
