/*
 * Reads every public integration service from the public user meta manager and turns it into
 * transfer objects in two ways. fetchAll returns one ServiceVersionInfo per service, carrying a
 * map of all its version ids to version names, while the per-version fields are left holding the
 * last version iterated. populateIntegServicesPerContext rebuilds the inherited
 * contextIdVsServiceInfo map, keyed by context id and then by service id, from only those versions
 * that isServiceVersionAllowed accepts. That check depends on feature flags read from the client
 * properties that each instance obtains when it is created.
 */
package com.zoho.creator.ipaas.dao.service;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class is used to fetch the public integration services and store in java objects.
 */
public class ZCPublicServices extends ZCIntegServices {

	private static Logger logger = Logger.getLogger(ZCPublicServices.class.getName());
	/**
	 * Obtained once per instance at construction; the properties are read only by
	 * isServiceVersionAllowed.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientProperties clientProperties = clientService.getClientProperties();
	
	public List<ServiceVersionInfo> fetchAll() throws Exception {
		PublicUserMetaManagerBean metaManager = PublicUserMetaManagerBeanImpl.getInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceVersionInfo> serviceList = new ArrayList<>();
		
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			// Only the first category mapping of a service is used, and a service with none is
			// left without a category.
			if(service.getCategoryEntities().hasNext()){
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();
			ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
			serviceInfo.setServiceId(serviceEntity.getServiceId());
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
			if(categoryMapping != null) {
				serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
			// The raw logo value is stored here, unlike ZCPublicService.getLogoUrl, which converts
			// it through ServiceUtil.
			serviceInfo.setLogoUrl(serviceEntity.getLogo());
			Map<String,String> versionIdMap = new HashMap<>();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = (ZCPublicIntegServiceVersion) serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				
				// The version id becomes a string key, so version id 42 is stored as "42" mapped
				// to its version name.
				versionIdMap.put(serviceVersionEntity.getVersionId()+"", serviceVersionEntity.getVersionName());
				// These setters run once per version and overwrite each other, so they end with
				// the last version's values. A service with no versions keeps them unset and gets
				// an empty version map.
				serviceInfo.setCurrentVersionId(serviceVersionEntity.getVersionId());
				serviceInfo.setCurrentVersionLinkName(serviceVersionEntity.getLinkName());
				serviceInfo.setScoped(serviceVersionEntity.getIsScoped());
				serviceInfo.setProxied(serviceVersionEntity.getIsProxied());
				serviceInfo.setHasActions(serviceVersionEntity.getHasActions());
				serviceInfo.setInternal(serviceVersionEntity.getIsInternal());
				serviceInfo.setType(ZCIntegServiceVersion.VersionType.fromValue(serviceVersionEntity.getType()));
				serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
				// A datasource version maps to execution mode value 1 and any other version maps
				// to 0.
				serviceInfo.setExecutionMode(ZCIntegServiceVersion.ExecutionMode.fromValue(serviceVersionEntity.getIsDatasource() ? 1 : 0));
			}
			serviceInfo.setVersionIdMap(versionIdMap);
			serviceList.add(serviceInfo);
		}
		
		return serviceList;
	}

	public void populateIntegServicesPerContext() throws Exception{
		PublicUserMetaManagerBean metaManager = PublicUserMetaManagerBeanImpl.getInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		// A fresh map replaces any earlier result on each call, and contexts keep the order in
		// which they are first seen.
		contextIdVsServiceInfo = new LinkedHashMap<>();
		
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			if(service.getCategoryEntities().hasNext()){
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = (ZCPublicIntegServiceVersion) serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				// Versions that fail the check add nothing for any of their contexts.
				if (isServiceVersionAllowed(serviceVersionEntity, serviceVersion)) {
					Iterator<Integration_Service_Context> contextEntities = serviceVersion.getServiceContextEntities();
					while (contextEntities.hasNext()) {
					// A new ServiceInfo is built per allowed version and context, so no two
					// contexts share one or its version map.
					ServiceInfo serviceInfo = new ServiceInfo();
					serviceInfo.setServiceId(serviceEntity.getServiceId());
					serviceInfo.setDisplayName(serviceEntity.getServiceName());
					if (categoryMapping != null) {
						serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
					}
					serviceInfo.setCurrentVersionId(serviceVersionEntity.getVersionId());
					serviceInfo.setCurrentVersionLinkName(serviceVersionEntity.getLinkName());
					serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
					serviceInfo.setLogoUrl(serviceEntity.getLogo());
					serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
					
						// Starts empty for a context not seen before and is replaced by the stored
						// map when the context already has one, so the put below covers both
						// cases.
						LinkedHashMap<Long, ServiceInfo> serviceMap = new LinkedHashMap<Long, ServiceInfo>();
						Integration_Service_Context contextEntity = (Integration_Service_Context)contextEntities.next();
						
						if(contextIdVsServiceInfo.containsKey(contextEntity.getContextId())){
							serviceMap = (LinkedHashMap<Long, ServiceInfo>) contextIdVsServiceInfo.get(contextEntity.getContextId());
						}
						
						// When an earlier allowed version already registered this service under
						// the same context, only this version's link name and name are added to
						// that entry and the new ServiceInfo is dropped. For example, if versions
						// A and B of one service both list context 7, the entry under 7 keeps A's
						// current version and status, and its map holds both A and B.
						if(serviceMap.containsKey(serviceEntity.getServiceId())){
							serviceMap.get(serviceEntity.getServiceId()).getVersionIdMap().put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
						} else {
							serviceInfo.getVersionIdMap().put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
							serviceMap.put(serviceEntity.getServiceId(), serviceInfo);
						}
						// For a new context this adds the map; for a known one it stores the same
						// map object again.
						contextIdVsServiceInfo.put(contextEntity.getContextId(), serviceMap);
					}
				}
			}
		}
	}

	/**
	 * Decides whether a version may appear in the per-context map. Hidden versions are always
	 * rejected, and the accepted statuses depend on which feature flag is on.
	 */
	private boolean isServiceVersionAllowed(Service_Version serviceVersionEntity, ZCPublicIntegServiceVersion serviceVersion) throws Exception {
		boolean isApproved = ZCIntegServiceVersion.Status.APPROVED.getValue() == serviceVersionEntity.getStatus();
		boolean isVisible = !serviceVersionEntity.getIsHidden();
		boolean isDeprecated = ZCIntegServiceVersion.Status.DEPRECATED.getValue() == serviceVersionEntity.getStatus();
		boolean isEvaluationService = ZCIntegServiceVersion.Status.EVALUATION.getValue() == serviceVersionEntity.getStatus();
		Service_Proxy_Mapping proxyMapping = serviceVersion.getVersionDetails().getProxiedServiceMappingEntity();
		// A version counts as flow-proxied only when it has a proxy mapping, is marked proxied,
		// and the proxy's version link name equals the ZOHOFLOW system service connector link
		// name.
		boolean isFlowProxied = proxyMapping != null && serviceVersionEntity.getIsProxied() && proxyMapping.getProxyServiceVersionIdBean().getLinkName().equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
		
		// This flag is checked first, so when both flags are on it wins. Under it, visible
		// versions in evaluation are accepted along with approved and deprecated ones, and
		// flow-proxied versions are not excluded.
		if (clientProperties.isFeatureEnabled(577)) {
			return isVisible && (isApproved || isEvaluationService || isDeprecated);
		}
		else if (clientProperties.isFeatureEnabled(588)) {
			// Evaluation versions are rejected here, but flow-proxied versions still pass.
			return isVisible && (isApproved || isDeprecated);
		}
		else {
			// With neither flag on, a visible, approved version that is flow-proxied is still
			// rejected.
			return isVisible && (isApproved || isDeprecated) && !isFlowProxied;
		}
	}
}
