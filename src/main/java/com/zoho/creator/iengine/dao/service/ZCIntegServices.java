/*
 * Lists integration services and their versions for one provision type. getInstance loads the
 * PUBLIC or PRIVATE implementation by name and then stores the type on it. Subclasses fill
 * contextIdVsServiceInfo, a per-context map of ServiceInfo keyed by a Long, through
 * populateIntegServicesPerContext. The context-based fetch methods call that method before reading
 * the map. The other filters work on the list from fetchByContext or fetchAllServices and keep a
 * service, once, when at least one of its versions passes.
 */
package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dto.service.ServiceCategoryInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public abstract class ZCIntegServices {

    private static Logger logger = Logger.getLogger(ZCIntegServices.class.getName());

    /**
     * The outer key is ContextVariant.getContextId. The LinkedHashMap keeps insertion order, which
     * is the order the fetch methods return services in. The field is null until populated, and
     * the readers treat null as no services.
     */
    protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> contextIdVsServiceInfo = null;

    protected ZCIntegService.ProvisionType provisionType = null;

    protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> getContextIdVsServiceInfo() {
        return contextIdVsServiceInfo;
    }

    /**
     * provisionType is assigned after the no-argument constructor returns, so it is still null
     * while the implementation's constructor runs. A null argument throws NullPointerException at
     * the switch.
     */
    public static ZCIntegServices getInstance(ZCIntegService.ProvisionType provisionType) throws Exception {
        ZCIntegServices services;
        switch (provisionType) {
            case PUBLIC:
                services = (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicServices").newInstance();
                break;
            case PRIVATE:
                services = (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnectors").newInstance();
                break;
            default:
                return null;
        }
        services.provisionType = provisionType;
        return services;
    }

    /**
     * A new criteria for this collection's provision type (null for PRIVATE).
     */
    public ZCIntegServicesCriteria getCriteriaInstance() throws Exception {
        return ZCIntegServicesCriteria.getInstance(provisionType);
    }

    /**
     * Built from the enum alone: one entry per ServiceCategory constant, in declaration order, the
     * same for either provision type.
     */
    public List<ServiceCategoryInfo> fetchAllCategories() {
        List<ServiceCategoryInfo> categories = new ArrayList<>();
        for (ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
            categories.add(new ServiceCategoryInfo(category));
        }
        return categories;
    }

    public abstract List<ServiceVersionInfo> fetchAll() throws Exception;

    public abstract List<ServiceVersionInfo> fetchAll(IntegrationContext.ContextVariant context) throws Exception;

    public abstract List<ServiceInfo> fetchAllServices() throws Exception;

    public abstract void populateIntegServicesPerContext() throws Exception;

    public abstract List<ServiceVersionInfo> fetchAllByCategory(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory serviceCategory) throws Exception;

    public List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory serviceCategory) throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        // The map is populated on every call before it is read.
        populateIntegServicesPerContext();
        if (contextIdVsServiceInfo != null) {
            LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
            if (serviceMap != null) {
                for (ServiceInfo service : serviceMap.values()) {
                    // Services without a category are skipped. An unknown context or a null map
                    // gives an empty list, never null.
                    if (service.getCategory() != null && service.getCategory().getCategoryId() == serviceCategory.getCategoryId()) {
                        servicesList.add(service);
                    }
                }
            }
        }
        return servicesList;
    }

    public List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        populateIntegServicesPerContext();
        if (contextIdVsServiceInfo != null) {
            LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
            if (serviceMap != null) {
                // This is a copy of the values in insertion order, so changing the returned list
                // leaves the map unchanged.
                servicesList = new ArrayList<>(serviceMap.values());
            }
        }
        return servicesList;
    }

    /**
     * Listing variant of fetchByCategoryPerContext.
     */
    public List<ServiceInfo> fetchByCategoryPerContextForComponentListing(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory serviceCategory) throws Exception {
        return fetchByCategoryPerContext(context, serviceCategory);
    }

    /**
     * Services of the context that have an approved internal version.
     */
    public List<ServiceInfo> fetchInternalConnectorsByContext(IntegrationContext.ContextVariant context) throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        for (ServiceInfo service : fetchByContext(context)) {
            if (service.getVersionsList() == null) {
                continue;
            }
            for (ServiceVersionInfo version : service.getVersionsList()) {
                // break stops at the first approved internal version, so a service is added only
                // once. A null versions list skips the service.
                if (version.isInternal() && version.getStatus() == ZCIntegServiceVersion.Status.APPROVED) {
                    servicesList.add(service);
                    break;
                }
            }
        }
        return servicesList;
    }

    /**
     * Services that have a proxied version.
     */
    public List<ServiceInfo> fetchProxiedConnectors() throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        // Unlike the context-based filters, this scans fetchAllServices, so context plays no part.
        for (ServiceInfo service : fetchAllServices()) {
            if (service.getVersionsList() == null) {
                continue;
            }
            for (ServiceVersionInfo version : service.getVersionsList()) {
                if (version.isProxied()) {
                    servicesList.add(service);
                    break;
                }
            }
        }
        return servicesList;
    }

    /**
     * Services with at least one version matching every filter set on the criteria. A criteria
     * that is not a ZCPublicServicesCriteria sets no filters.
     */
    public List<ServiceInfo> fetchForCriteria(ZCIntegServicesCriteria criteria) throws Exception {
        if (!(criteria instanceof ZCPublicServicesCriteria)) {
            return fetchAllServices();
        }
        ZCPublicServicesCriteria publicCriteria = (ZCPublicServicesCriteria) criteria;
        // The context filter narrows the candidates first. Category is then checked per service
        // and the other filters per version. Example: with status APPROVED and
        // onlyProxiedConnectors true, a service whose versions are an approved unproxied one and a
        // draft proxied one is dropped, since no single version meets both.
        List<ServiceInfo> candidates = publicCriteria.getContext().isPresent() ? fetchByContext(publicCriteria.getContext().get()) : fetchAllServices();
        List<ServiceInfo> servicesList = new ArrayList<>();
        for (ServiceInfo service : candidates) {
            if (publicCriteria.getCategory().isPresent() && (service.getCategory() == null || service.getCategory().getCategoryId() != publicCriteria.getCategory().get().getCategoryId())) {
                continue;
            }
            if (service.getVersionsList() == null) {
                continue;
            }
            for (ServiceVersionInfo version : service.getVersionsList()) {
                if (matchesCriteria(version, publicCriteria)) {
                    servicesList.add(service);
                    break;
                }
            }
        }
        return servicesList;
    }

    /**
     * Every filter that is present must hold; absent ones are ignored. Enum filters compare
     * constant names, so the two enum types need only share names, and a version with a null value
     * fails a set filter. Boolean filters require equality, so Optional.of(false) keeps only
     * versions whose flag is false.
     */
    private static boolean matchesCriteria(ServiceVersionInfo version, ZCPublicServicesCriteria criteria) {
        if (criteria.getStatus().isPresent() && (version.getStatus() == null || !criteria.getStatus().get().name().equals(version.getStatus().name()))) {
            return false;
        }
        if (criteria.getVersionType().isPresent() && (version.getType() == null || !criteria.getVersionType().get().name().equals(version.getType().name()))) {
            return false;
        }
        if (criteria.getExecutionMode().isPresent() && (version.getExecutionMode() == null || !criteria.getExecutionMode().get().name().equals(version.getExecutionMode().name()))) {
            return false;
        }
        if (criteria.getDeploymentType().isPresent() && (version.getDeploymentType() == null || !criteria.getDeploymentType().get().name().equals(version.getDeploymentType().name()))) {
            return false;
        }
        if (criteria.onlyProxiedConnectors().isPresent() && criteria.onlyProxiedConnectors().get() != version.isProxied()) {
            return false;
        }
        if (criteria.onlyHiddenConnectors().isPresent() && criteria.onlyHiddenConnectors().get() != version.isHidden()) {
            return false;
        }
        if (criteria.onlyInternalConnectors().isPresent() && criteria.onlyInternalConnectors().get() != version.isInternal()) {
            return false;
        }
        if (criteria.onlyScopedConnectors().isPresent() && criteria.onlyScopedConnectors().get() != version.isScoped()) {
            return false;
        }
        if (criteria.onlyActionAvailableConnectors().isPresent() && criteria.onlyActionAvailableConnectors().get() != version.isHasActions()) {
            return false;
        }
        return true;
    }

}
