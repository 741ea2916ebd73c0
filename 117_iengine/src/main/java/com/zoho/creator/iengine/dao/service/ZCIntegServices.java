package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dto.service.ServiceCategoryInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * Catalogue of integration services for one provision type. contextIdVsServiceInfo maps a context
 * id to an insertion-ordered map of ServiceInfo. It stays null until
 * populateIntegServicesPerContext fills it.
 */
public abstract class ZCIntegServices {

    private static Logger logger = Logger.getLogger(ZCIntegServices.class.getName());

    protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> contextIdVsServiceInfo = null;

    protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> getContextIdVsServiceInfo() {
        return contextIdVsServiceInfo;
    }

    /**
     * Implementations are loaded by class name, so this module has no compile-time link to them.
     * Every call creates a new instance. A null provisionType makes the switch throw
     * NullPointerException.
     */
    public static ZCIntegServices getInstance(ZCIntegService.ProvisionType provisionType) throws Exception {
        switch (provisionType) {
            case PUBLIC:
                return (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicServices").newInstance();
            case PRIVATE:
                return (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnectors").newInstance();
            default:
                return null;
        }
    }

    /**
     * Returns one entry per ServiceCategory constant, in declaration order.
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

    /**
     * The map is populated first because it is null until populateIntegServicesPerContext runs.
     * Services without a category are skipped. An unknown context id gives an empty list.
     */
    public List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory serviceCategory) throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        populateIntegServicesPerContext();
        if (contextIdVsServiceInfo != null) {
            LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
            if (serviceMap != null) {
                for (ServiceInfo service : serviceMap.values()) {
                    if (service.getCategory() != null && service.getCategory().getCategoryId() == serviceCategory.getCategoryId()) {
                        servicesList.add(service);
                    }
                }
            }
        }
        return servicesList;
    }

    /**
     * Returns a new list over the map's values, so changes to the list do not alter the cached
     * map. An unknown context id gives an empty list.
     */
    public List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
        List<ServiceInfo> servicesList = new ArrayList<>();
        populateIntegServicesPerContext();
        if (contextIdVsServiceInfo != null) {
            LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
            if (serviceMap != null) {
                servicesList = new ArrayList<>(serviceMap.values());
            }
        }
        return servicesList;
    }

}
