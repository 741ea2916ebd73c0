package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Deprecation;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.ZCIntegServicesCriteria;
import com.zoho.creator.iengine.dao.service.ZCPublicServicesCriteria;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Access public connectors. 
 * Fetch connector and connector version details.
 *
 */
public class ZCPublicServices extends ZCIntegServices {

	private static final Logger LOGGER = Logger.getLogger(ZCPublicServices.class.getName());

	/**
	 * Every fetch method sets flags on this one shared criteria, and nothing here clears them. A
	 * context, category or flag set by an earlier call on the same instance still applies to later
	 * calls.
	 */
	public ZCPublicServicesCriteria criteria;
	
	/**
	 * Constructor to access public connectors for a particular deployment type.
	 * @param deploymentType Returns the public connectors based on the deployment type provided.
	 */
	public ZCPublicServices(ZCConnector.DeploymentType deploymentType) throws Exception {
		// this() must run first because it creates criteria; calling setDeploymentType before it
		// would hit a null field.
		this();
		criteria.setDeploymentType(deploymentType);
	}
	
	/**
	 * Constructor to access all public connectors.
	 */
	public ZCPublicServices() throws Exception {
		// The provision type is assigned before getCriteriaInstance runs. The cast below assumes
		// that call returns a ZCPublicServicesCriteria and throws ClassCastException otherwise.
		super.provisionType = ZCIntegService.ProvisionType.PUBLIC;
		criteria = (ZCPublicServicesCriteria) this.getCriteriaInstance();
	}
	
	/**
	 * Fetch all available public connectors.
	 * This method will fetch all the connector versions with deployment type, execution type and internal.
	 * It may return, both the stable and unstable versions of the connector.
	 * For Listing purpose, it is recommended to use other similar fetch methods.
	 * This method will useful to get all the deployable connectors available.
	 */
	@Override
	public List<ServiceInfo> fetchAll() throws Exception {
		// Both flags are needed for full coverage. allowAllConnectors lets hard and soft
		// deprecated versions through skipConnector. Ignoring the listing criteria also bypasses
		// ConnectorUtil.isServiceVersionAllowed.
		criteria.allowAllConnectors(true);
		criteria.setToIgnoreServiceListingCriteria(true);
		return populateServiceAndVersionInfo(criteria);
	}
	
	/**
	 * Fetch the public connectors matching the given criteria.
	 * It may return, both the stable and unstable versions of the connector.
	 * For Listing purpose, it is recommended to use other similar fetch methods.
	 */
	@Override
	public List<ServiceInfo> fetchForCriteria(ZCIntegServicesCriteria criteria) throws Exception {
		criteria.setToIgnoreServiceListingCriteria(true);
		// This changes the caller's criteria object. A criteria that is not a
		// ZCPublicServicesCriteria fails the cast with ClassCastException.
		return populateServiceAndVersionInfo((ZCPublicServicesCriteria) criteria);
	}
	
	/**
	 * An extension of {@link ZCPublicServices#fetchByContext(IntegrationContext.ContextVariant)}.
	 * Fetch all the available public connectors with given integration context type, deprecated versions and stable versions of the connectors.
	 * For Listing purpose, this method is a recommended one.
	 * It will show the soft deprecated versions also.
	 */
	@Override
	public List<ServiceInfo> fetchByContextForComponentListing(IntegrationContext.ContextVariant context) throws Exception {
		criteria.setContext(context);
		// Soft deprecated versions are kept; hard deprecated ones are still dropped by
		// skipConnector.
		criteria.allowDeprecatedConnectorsForListing(true);
		return populateServiceAndVersionInfo(criteria);
	}

	/**
	 * An extension of {@link ZCPublicServices#fetchByCategoryPerContext(IntegrationContext.ContextVariant, ZCIntegService.ServiceCategory)}.
	 * Fetch all the available public connectors with given integration context type & category type of a connector and deprecated versions.
	 * For Listing purpose, this method is a recommended one.
	 * It will show the soft deprecated versions also.
	 */
	@Override
	public List<ServiceInfo> fetchByCategoryPerContextForComponentListing(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		criteria.setContext(context);
		criteria.setCategory(category);
		criteria.allowDeprecatedConnectorsForListing(true);
		return populateServiceAndVersionInfo(criteria);	}
	
	/**
	 * Fetch all the connectors with the given integration context type.
	 * It will return, stable connectors alone.
	 */
	@Override
	public List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
		criteria.setContext(context);
		return populateServiceAndVersionInfo(criteria);
	}
	
	/**
	 * Fetch the internal connectors (approved) in the platform with the given integration context type.
	 */
	@Override
	public List<ServiceInfo> fetchInternalConnectorsByContext(IntegrationContext.ContextVariant context) throws Exception {
		// Internal fetches bypass the listing filter, so only context and APPROVED status decide
		// which versions are kept.
		criteria.setToIgnoreServiceListingCriteria(true);
		criteria.setContext(context);
		criteria.setStatus(ZCConnector.Status.APPROVED);
		return populateServiceAndVersionInfo(criteria);
	}
		
	/**
	 * Fetch all the connectors with the given integration context type & category type of a connector.
	 * It will return, stable connectors alone.
	 */
	@Override
	public List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		criteria.setContext(context);
		criteria.setCategory(category);
		return populateServiceAndVersionInfo(criteria);
	}	
	
	/**
	 * Fetch the proxied connectors.
	 */
	@Override
	public List<ServiceInfo> fetchProxiedConnectors() throws Exception {
		criteria.setProxiedConnectorsAlone(true);
		criteria.setToIgnoreServiceListingCriteria(true);;
		return populateServiceAndVersionInfo(criteria);
	}

	/**
	 * Get all the service level details.
	 */
	private List<ServiceInfo> populateServiceAndVersionInfo(ZCPublicServicesCriteria criteria) throws Exception { 
		// Fails fast with NullPointerException and this message when criteria is null.
		Objects.requireNonNull(criteria, "Criteria object for processing fetch public services should not be null. If criteria is not required, use pre-defined fetch methods.");
		IEClientPublicMetaInfo metaManager = ConnectorUtil.getPublicMetaInstance();
		Iterator<ZCPublicIntegService> servicesItr = metaManager.getAllIntegServices();
		List<ServiceInfo> serviceList = new ArrayList<ServiceInfo>();
		if(criteria.isDeprecatedConnectorsAllowedForListing()) {
			LOGGER.log(Level.INFO, "Deprecated connectors requested for listing.");	
		} 
		while(servicesItr.hasNext()) {
			ZCPublicIntegService service = servicesItr.next();
			Integration_Service serviceEntity = service.getServiceEntity();
			List<ZCIntegService.ServiceCategory> serviceCategory = new ArrayList<ZCIntegService.ServiceCategory>();
			ServiceInfo serviceInfo = new ServiceInfo();
			serviceInfo.setServiceId(serviceEntity.getServiceId());
			serviceInfo.setDisplayName(serviceEntity.getServiceName());
			serviceInfo.setServiceLinkName(serviceEntity.getLinkName());
			serviceInfo.setLogoUrl(serviceEntity.getLogo());
			Iterator<Integration_Service_Category_Mapping> categoryItr = service.getCategoryEntities();
			while(categoryItr.hasNext()) {
				Integration_Service_Category_Mapping categoryMapping = categoryItr.next();
				// Null category mappings are skipped rather than failing the whole fetch.
				if(categoryMapping != null) {
					serviceCategory.add(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
				}
			}
			serviceInfo.setCategoryList(serviceCategory);
			// The category filter runs before any version is read, so a service outside the
			// category does no version work.
			if(criteria.getCategory().isPresent() && !serviceInfo.getCategoryList().contains(criteria.getCategory().get())) {
				continue;
			}
			Map<String, String> versionIdMap = new HashMap<String, String>();
			Map<String, String> versionLinkNameMap = new HashMap<String, String>();			
			List<ServiceVersionInfo> versionList = new ArrayList<ServiceVersionInfo>();
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = service.getAllVersions();
			while(serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				// When listing criteria are not ignored, versions the listing rules reject never
				// reach the other filters.
				if(!criteria.ignoreServiceListingCriteria() && !ConnectorUtil.isServiceVersionAllowed(serviceVersion)) { 
					continue;
				}
				ServiceVersionInfo versionInfo = populateServiceVersionDTO(serviceVersion);
				if(skipConnector(criteria, versionInfo)) {
					continue;
				}
				// If several versions are flagged default, the last one iterated wins. If none is,
				// the current version id and link name stay unset.
				if(versionInfo.isDefault()) {
					serviceInfo.setCurrentVersionId(versionInfo.getVersionId());
					serviceInfo.setCurrentVersionLinkName(versionInfo.getLinkName());
				}
				// Keys are the version id as a string, e.g. id 42 becomes "42". Duplicate link
				// names below overwrite earlier entries.
				versionIdMap.put(""+serviceVersionEntity.getVersionId(), serviceVersionEntity.getVersionName());
				versionLinkNameMap.put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
				versionList.add(versionInfo);
			}
			// A service whose versions were all filtered out is dropped only when connector
			// criteria were given. Otherwise it is still returned with empty version lists and
			// maps.
			if(criteria.isConnectorCriteriaProvided() && versionList.isEmpty()) {
				continue;
			}
			serviceInfo.setVersionsList(versionList);
			serviceInfo.setVersionIdMap(versionIdMap);
			serviceInfo.setVersionLinkNameMap(versionLinkNameMap);
			serviceList.add(serviceInfo);
		}
		return serviceList;
    }
	
	private ServiceVersionInfo populateServiceVersionDTO(ZCPublicIntegServiceVersion serviceVersion) {
		Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
		Service_Version_Deprecation deprecationEntity = serviceVersion.getServiceVersionDeprecationEntity();
		ServiceVersionInfo versionInfo = new ServiceVersionInfo();
		versionInfo.setVersionId(serviceVersionEntity.getVersionId());
		versionInfo.setLinkName(serviceVersionEntity.getLinkName());
		versionInfo.setApiLinkName(serviceVersionEntity.getApiLinkName());
		versionInfo.setVersionName(serviceVersionEntity.getVersionName());
		// Only the stored value 1 counts as default; any other value is false.
		versionInfo.setIsDefault(serviceVersionEntity.getIsDefault() == 1);
		versionInfo.setScoped(serviceVersionEntity.getIsScoped());
		versionInfo.setProxied(serviceVersionEntity.getIsProxied());
		versionInfo.setHasActions(serviceVersionEntity.getHasActions());
		versionInfo.setInternal(serviceVersionEntity.getIsInternal());
		versionInfo.setHidden(serviceVersionEntity.getIsHidden());
		versionInfo.setStatus(ZCConnector.Status.fromValue(serviceVersionEntity.getStatus()));
		versionInfo.setType(ZCConnector.VersionType.fromValue(serviceVersionEntity.getType()));
		versionInfo.setDeploymentType(ZCConnector.DeploymentType.fromValue(serviceVersionEntity.getDeploymentType()));
		// A datasource version maps to execution mode value 1, any other to 0.
		versionInfo.setExecutionMode(ZCConnector.ExecutionMode.fromValue(serviceVersionEntity.getIsDatasource() ? 1 : 0));
		// Without a deprecation entity the deprecation type stays unset.
		if(deprecationEntity != null) {
			versionInfo.setDeprecationType(ZCConnector.DeprecationType.fromValue(deprecationEntity.getType()));
		}
		List<IntegrationContext.ContextVariant> contexts = new ArrayList<IntegrationContext.ContextVariant>();
		Iterator<Integration_Service_Context> contextIter = serviceVersion.getServiceContextEntities();
		while(contextIter.hasNext()) {
			contexts.add(IntegrationContext.fromValue(contextIter.next().getContextId()));
		}
		versionInfo.setContexts(contexts);
		return versionInfo;
	}
	
	/**
	 * Returns true when this version must be left out. A version is kept only if it passes every
	 * check, and each optional criterion is applied only when present.
	 */
	private boolean skipConnector(ZCPublicServicesCriteria criteria, ServiceVersionInfo versionInfo) throws Exception {
		// Hard deprecated versions are dropped unless all connectors are allowed or listing
		// criteria are ignored.
		if(!criteria.isAllConnectorsAllowed() && !criteria.ignoreServiceListingCriteria() && versionInfo.isDeprecated() && versionInfo.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION) {
			return true;
		}
		// Soft deprecated versions are dropped under the same conditions, but also kept when
		// deprecated connectors are allowed for listing.
		if(!criteria.isAllConnectorsAllowed() && !criteria.ignoreServiceListingCriteria() && !criteria.isDeprecatedConnectorsAllowedForListing() && versionInfo.isDeprecated() && versionInfo.getDeprecationType() == ZCConnector.DeprecationType.SOFT_DEPRECATION) {
			return true;
		}
		if(criteria.getStatus().isPresent() && criteria.getStatus().get() != versionInfo.getStatus()) {
			return true;
		}
		// The requested context must be among the version's contexts, not its only one.
		if(criteria.getContext().isPresent() && !versionInfo.getContexts().contains(criteria.getContext().get())) {
			return true;
		}
		if(criteria.getVersionType().isPresent() && criteria.getVersionType().get() != versionInfo.getType()) {
			return true;
		}
		if(criteria.getDeploymentType().isPresent() && criteria.getDeploymentType().get() != versionInfo.getDeploymentType()) {
			return true;
		}
		if(criteria.getExecutionMode().isPresent() && criteria.getExecutionMode().get() != versionInfo.getExecutionMode()) {
			return true;
		}
		if(criteria.onlyProxiedConnectors().isPresent() && criteria.onlyProxiedConnectors().get() != versionInfo.isProxied()) {
			return true;
		}
		if(criteria.onlyHiddenConnectors().isPresent() && criteria.onlyHiddenConnectors().get() != versionInfo.isHidden()) {
			return true;
		}
		if(criteria.onlyInternalConnectors().isPresent() && criteria.onlyInternalConnectors().get() != versionInfo.isInternal()) {
			return true;
		}
		if(criteria.onlyScopedConnectors().isPresent() && criteria.onlyScopedConnectors().get() != versionInfo.isScoped()) {
			return true;
		}
		if(criteria.onlyActionAvailableConnectors().isPresent() && criteria.onlyActionAvailableConnectors().get() != versionInfo.isHasActions()) {
			return true;
		}
		return false;
	}
}
