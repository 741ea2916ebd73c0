/*
 * Reads the public connector catalogue from the meta instance given by
 * ConnectorUtil.getPublicMetaInstance() and turns it into the DTO lists, per-context maps and JSON
 * arrays used by callers. Each public method walks every service, then every version of that
 * service, and usually keeps only versions that ConnectorUtil.isServiceVersionAllowed accepts. The
 * methods differ in how they filter: by setup context, by a context variant, by category, or by
 * status. Only the first category entity of a service is read. populateIntegServicesPerContext
 * fills the inherited contextIdVsServiceInfo map instead of returning a result, and rebuilds it
 * from scratch on each call.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Public-connector implementation of ZCIntegServices. Every method rereads the full service list
 * from the meta instance, so none of them depends on a previous call.
 */
public class ZCPublicServices extends ZCIntegServices {

    @Deprecated
    @Override
	public List<ServiceVersionInfo> fetchAll() throws Exception {
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceVersionInfo> serviceList = new ArrayList<>();
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			// Only the first category mapping is used; a service with no mapping leaves the
			// category unset.
			if(service.getCategoryEntities().hasNext()) {
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();

			ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
			serviceInfo.setServiceId(serviceEntity.getServiceId());
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
			if (categoryMapping != null) {
				serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
			serviceInfo.setLogoUrl(serviceEntity.getLogo());
			Map<String, String> versionIdMap = new HashMap<>();
			Map<String, String> versionLinkNameMap = new HashMap<>();

			List<ServiceVersionInfo> versionList = new ArrayList<>();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				// Both maps record every version, including ones later rejected by
				// isServiceVersionAllowed, so they can hold more entries than versionList. The
				// version id is turned into a string to serve as the key.
				versionIdMap.put(serviceVersionEntity.getVersionId() + "", serviceVersionEntity.getVersionName());
				versionLinkNameMap.put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
				serviceInfo.setCurrentVersionId(serviceVersionEntity.getVersionId());
				serviceInfo.setScoped(serviceVersionEntity.getIsScoped());
				serviceInfo.setProxied(serviceVersionEntity.getIsProxied());
				serviceInfo.setHasActions(serviceVersionEntity.getHasActions());
				serviceInfo.setInternal(serviceVersionEntity.getIsInternal());
				serviceInfo.setType(ZCIntegServiceVersion.VersionType.fromValue(serviceVersionEntity.getType()));
				serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
				serviceInfo.setExecutionMode(
						ZCIntegServiceVersion.ExecutionMode.fromValue(serviceVersionEntity.getIsDatasource() ? 1 : 0));
				ServiceVersionInfo versionInfo = new ServiceVersionInfo();
				if(ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, metaManager.getIntegServiceVersionDetails(serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId()))) {
					versionInfo = populateServiceVersionDTO(serviceVersionEntity);
					versionList.add(versionInfo);
				}
			}
			serviceInfo.setVersionsList(versionList);
			serviceInfo.setVersionIdMap(versionIdMap);
			serviceInfo.setVersionLinkNameMap(versionLinkNameMap);
			serviceList.add(serviceInfo);
		}
		return serviceList;
	}

    @Override
    public List<ServiceInfo> fetchAllServices() throws Exception {
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceInfo> serviceList = new ArrayList<>();
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			if(service.getCategoryEntities().hasNext()) {
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();

			ServiceInfo serviceInfo = new ServiceInfo();
			serviceInfo.setServiceId(serviceEntity.getServiceId());
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
			if (categoryMapping != null) {
				serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
			serviceInfo.setLogoUrl(serviceEntity.getLogo());

			List<ServiceVersionInfo> versionList = new ArrayList<>();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				ServiceVersionInfo versionInfo = new ServiceVersionInfo();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				if(ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, metaManager.getIntegServiceVersionDetails(serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId())) && isSetupContext(serviceVersion)) {
					serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
					versionInfo.setLinkName(serviceVersionEntity.getLinkName());
					versionInfo.setVersionId(serviceVersionEntity.getVersionId());
					versionInfo.setVersionName(serviceVersionEntity.getVersionName());
					versionInfo.setType(ZCIntegServiceVersion.VersionType.fromValue(serviceVersionEntity.getType()));
					// The default flag is stored as a number, and only the value 1 counts as
					// default.
					versionInfo.setIsDefault(serviceVersionEntity.getIsDefault() == 1);
					versionInfo.setExecutionMode(
							ZCIntegServiceVersion.ExecutionMode.fromValue(serviceVersionEntity.getIsDatasource() ? 1 : 0));
					versionList.add(versionInfo);
				}
			}
			if(versionList.size()>0) {
				serviceInfo.setVersionsList(versionList);
				serviceList.add(serviceInfo);
			}
		}
		return serviceList;
	}

	/**
	 * Rebuilds contextIdVsServiceInfo as a map from context id to a map from service id to
	 * ServiceInfo. The LinkedHashMaps keep the order in which the iterators return contexts and
	 * services. A service appears under each context that any of its allowed versions is mapped
	 * to, and every context shares that service's single versionList.
	 */
	public void populateIntegServicesPerContext() throws Exception {
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		contextIdVsServiceInfo = new LinkedHashMap<>();
		while (servicesItr.hasNext()) {
			// Created once per service, so it is shared by every ServiceInfo built for that
			// service across all contexts.
			List<ServiceVersionInfo> versionList = new ArrayList<>();
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			if (service.getCategoryEntities().hasNext()) {
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				if(ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, metaManager.getIntegServiceVersionDetails(serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId()))) {
					Iterator<Integration_Service_Context> contextEntities = serviceVersion.getServiceContextEntities();
					while(contextEntities.hasNext()) {
						LinkedHashMap<Long,ServiceInfo> serviceMap = new LinkedHashMap<>();
						Integration_Service_Context contextEntity = contextEntities.next();
						// Reuses the inner map already stored for this context, so services from
						// later iterations are appended to it rather than replacing it.
						if(contextIdVsServiceInfo.containsKey(contextEntity.getContextId())) {
							serviceMap = (LinkedHashMap)contextIdVsServiceInfo.get(contextEntity.getContextId());
						}
						ServiceInfo serviceInfo = serviceMap.containsKey(serviceEntity.getServiceId()) ? serviceMap.get(serviceEntity.getServiceId()) : null;
						ServiceVersionInfo versionInfo = new ServiceVersionInfo();
						// A ServiceInfo is created only the first time this service is seen under
						// this context. Later versions of the service in the same context update
						// that same object.
						if(serviceInfo == null) {
							serviceInfo = new ServiceInfo();
							versionInfo.setLinkName(serviceVersionEntity.getLinkName());
							versionInfo.setVersionName(serviceVersionEntity.getVersionName());
							versionInfo.setIsDefault(serviceVersionEntity.getIsDefault() == 1);
							serviceInfo.setServiceId(serviceEntity.getServiceId());
							serviceInfo.setDisplayName(serviceEntity.getServiceName());
							serviceInfo.setLogoUrl(serviceEntity.getLogo());
							serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
							// The list holds at most one entry: the version whose processing first
							// created a ServiceInfo for this service. Example: allowed versions v1
							// (not default) and v2 (default), both in context 5, give versionList
							// [v1] and nothing more.
							if(versionList.isEmpty()) {
								versionList.add(versionInfo);
							}
							if (categoryMapping != null) {
								serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
							}
						}
						// Only a default version sets the current version and status and attaches
						// the version list. If no allowed version of a service is default, its
						// ServiceInfo in that context keeps no current version and no versions
						// list. Continuing the example, v2 sets the current version to v2 but the
						// attached list is still [v1].
						if(serviceVersionEntity.getIsDefault() == 1) {
							serviceInfo.setCurrentVersionId(serviceVersionEntity.getVersionId());
							serviceInfo.setCurrentVersionLinkName(serviceVersionEntity.getLinkName());
							serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
							if(versionList.size()>0) {
								serviceInfo.setVersionsList(versionList);
							}
						}
						// The id map is keyed by version id as in fetchAll(), and the link name
						// map by version link name.
						serviceInfo.getVersionIdMap().put(serviceVersionEntity.getVersionId() + "", serviceVersionEntity.getVersionName());
						// Every allowed version in this context is recorded in both maps; in the
						// example, both v1 and v2 end up in the id map and the link-name map.
						serviceInfo.getVersionLinkNameMap().put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
						serviceMap.put(serviceEntity.getServiceId(), serviceInfo);
						// This put is needed when the inner map was newly created; when it already
						// existed it stores the same map again.
						contextIdVsServiceInfo.put(contextEntity.getContextId(), serviceMap);
					}
				}
			}
		
		}
	}
	
	/**
	 * Returns true as soon as any context of the version matches the SETUP task-service context
	 * id, and false when the version has no context entries at all.
	 */
	private boolean isSetupContext(ZCPublicIntegServiceVersion serviceVersion) {
		Iterator<Integration_Service_Context> contextEntities = serviceVersion.getServiceContextEntities();
		while(contextEntities.hasNext()) {
			Integration_Service_Context contextEntity = contextEntities.next();
			if(contextEntity.getContextId().intValue() == IntegrationContext.TaskService.SETUP.getContextId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns one JSON object for each version whose numeric status equals the given status's
	 * value, across all services. Unlike the other methods it does not call
	 * isServiceVersionAllowed. A service with several matching versions yields several objects
	 * that all carry the same service logo.
	 */
	public JSONArray fetchAllConnectors(ZCIntegServiceVersion.Status status) throws Exception {
		JSONArray connectorArray = new JSONArray();
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();
			String logo = service.getServiceEntity().getLogo();
			while (serviceVersionItr.hasNext()) {
				Service_Version serviceVersionEntity = serviceVersionItr.next().getServiceVersionEntity();
				if(serviceVersionEntity.getStatus().intValue() == status.getValue()) {
					JSONObject connectorJson = new JSONObject();
					connectorJson.put("logo", logo);
					// The id is written as a string, not a number.
					connectorJson.put("id", serviceVersionEntity.getVersionId() + "");
					connectorJson.put("display_name", serviceVersionEntity.getVersionName());
					connectorJson.put("link_name", serviceVersionEntity.getLinkName());
					connectorArray.put(connectorJson);
				}
			}
		}
		return connectorArray;
	}

	@Override
	public List<ServiceVersionInfo> fetchAll(IntegrationContext.ContextVariant context) throws Exception {
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceVersionInfo> serviceList = new ArrayList<>();
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			if (service.getCategoryEntities().hasNext()) {
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();

			ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			if (categoryMapping != null) {
				serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
			serviceInfo.setLogoUrl(serviceEntity.getLogo());

			List<ServiceVersionInfo> versionList = new ArrayList<>();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				ServiceVersionInfo versionInfo = new ServiceVersionInfo();
				if(ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, metaManager.getIntegServiceVersionDetails(serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId()))) {
					Iterator<Integration_Service_Context> contextEntities = serviceVersion.getServiceContextEntities();
					while(contextEntities.hasNext()) {
						Integration_Service_Context contextEntity = contextEntities.next();
						// Context ids are compared as ContextVariant values obtained through
						// IntegrationContext.fromValue, using identity.
						if(IntegrationContext.fromValue(contextEntity.getContextId()) == context) {
							versionInfo.setLinkName(serviceVersionEntity.getLinkName());
							versionInfo.setVersionName(serviceVersionEntity.getVersionName());
							versionInfo.setIsDefault(serviceVersionEntity.getIsDefault() == 1);
							versionInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
							versionList.add(versionInfo);
							// versionList is the same object each time, so resetting it here
							// changes nothing for a service that was already added.
							serviceInfo.setVersionsList(versionList);
							// add the service only once, with its first matching version
							if(versionList.size() == 1) {
								serviceList.add(serviceInfo);
							}
						}
						
					}
				}
			}
		}
		return serviceList;
	}

	@Override
	public List<ServiceVersionInfo> fetchAllByCategory(IntegrationContext.ContextVariant context,
			ZCIntegService.ServiceCategory category) throws Exception {
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceVersionInfo> serviceList = new ArrayList<>();
		while (servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			Integration_Service_Category_Mapping categoryMapping = null;
			if (service.getCategoryEntities().hasNext()) {
				categoryMapping = (Integration_Service_Category_Mapping) service.getCategoryEntities().next();
				// The check runs before any versions are read, so a skipped service costs no
				// version lookups.
				if(categoryMapping.getCategoryId().intValue() != category.getCategoryId()) {
					continue;
				}
			}
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();

			ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			if (categoryMapping != null) {
				serviceInfo.setCategory(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
			serviceInfo.setLogoUrl(serviceEntity.getLogo());

			List<ServiceVersionInfo> versionList = new ArrayList<>();
			while (serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				ServiceVersionInfo versionInfo = new ServiceVersionInfo();
				if(ConnectorUtil.isServiceVersionAllowed(serviceVersionEntity, metaManager.getIntegServiceVersionDetails(serviceVersionEntity.getServiceId(), serviceVersionEntity.getVersionId()))) {
					Iterator<Integration_Service_Context> contextEntities = serviceVersion.getServiceContextEntities();
					while(contextEntities.hasNext()) {
						Integration_Service_Context contextEntity = contextEntities.next();
						if(IntegrationContext.fromValue(contextEntity.getContextId()) == context) {
							// Version entries here carry only link name, version name and the
							// default flag; the status is set on the service and is overwritten by
							// each matching version.
							versionInfo = populateServiceVersionDTO(serviceVersionEntity);
							versionList.add(versionInfo);
							serviceInfo.setStatus(ZCIntegServiceVersion.Status.fromValue(serviceVersionEntity.getStatus()));
							serviceInfo.setVersionsList(versionList);
							// The size check adds the service to the result on its first matching
							// version only; later matches grow the list it already holds.
							if(versionList.size() == 1) {
								serviceList.add(serviceInfo);
							}
						}
						
					}
				}
			}
		}
		return serviceList;
	}

	/**
	 * Copies the link name, the version name and the default flag (value 1 means default) into a
	 * new DTO. Callers fill in any other field themselves.
	 */
	private ServiceVersionInfo populateServiceVersionDTO(Service_Version serviceVersionEntity) {
		ServiceVersionInfo versionInfo = new ServiceVersionInfo();
		versionInfo.setLinkName(serviceVersionEntity.getLinkName());
		versionInfo.setVersionName(serviceVersionEntity.getVersionName());
		versionInfo.setIsDefault(serviceVersionEntity.getIsDefault() == 1);
		return versionInfo;
	}


}
