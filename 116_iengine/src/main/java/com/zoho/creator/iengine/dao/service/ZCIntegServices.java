/*
 * Catalogue of services grouped by integration context. A subclass fills a per-context map in
 * populateIntegServicesPerContext, and the fetch methods call that method first and then read from
 * the map. The static factories pick the concrete catalogue by reflection.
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
   * Maps a context id to that context's services, keyed by a Long. LinkedHashMap keeps insertion
   * order, so fetch results follow the order in which the services were populated. The map is null
   * until a subclass fills it.
   */
  protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> contextIdVsServiceInfo = null;

  protected LinkedHashMap<Integer, LinkedHashMap<Long, ServiceInfo>> getContextIdVsServiceInfo(){
    return contextIdVsServiceInfo;
  }

  /**
   * Only PUBLIC builds an instance. PRIVATE breaks out to the final return null, as does any other
   * type. The class needs a no-argument constructor.
   */
  public static ZCIntegServices getInstance(ZCIntegService.ProvisionType type) throws Exception {
    switch (type) {
      case PUBLIC: return (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServices").newInstance();
      case PRIVATE: break;
      default: return null;
    }
    return null;
  }

  public static ZCIntegServices getInstance() throws Exception {
      return (ZCIntegServices) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServices").newInstance();
  }

  /**
   * Builds one info object for each category constant, in declaration order. This needs no
   * populated state.
   */
  public List<ServiceCategoryInfo> fetchAllCategories(){
    List<ServiceCategoryInfo> categories = new ArrayList<ServiceCategoryInfo>();
    for(ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values())
    {
      categories.add(new ServiceCategoryInfo(category));
    }
    return categories;
  }

  /**
   * This method is used to get the list of service versions.
   * @return List of <code>ServiceVersionInfo</code>.
   **/
  public abstract List<ServiceVersionInfo> fetchAll() throws Exception;
  
  public abstract void populateIntegServicesPerContext() throws Exception;

  public List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category)
      throws Exception{
    // After this call the map must not be null, or the lookup on the next line throws
    // NullPointerException.
    populateIntegServicesPerContext();
    LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
    List<ServiceInfo> servicesList = new ArrayList<ServiceInfo>();
    // A context with no entry yields an empty list, never null.
    if(serviceMap == null) {
      return servicesList;
    }
    for (ServiceInfo service : serviceMap.values()) {
      // Services without a category are skipped, not matched.
      if(service.getCategory()!=null && service.getCategory().getCategoryId() == category.getCategoryId()) {
        servicesList.add(service);
      }
    }

    return servicesList;
  }

  public List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception{
    populateIntegServicesPerContext();
    LinkedHashMap<Long, ServiceInfo> serviceMap = contextIdVsServiceInfo.get(context.getContextId());
    List<ServiceInfo> servicesList = new ArrayList<ServiceInfo>();
    if(serviceMap != null) {
      // Copies the values, so changes to the returned list do not affect the shared map.
      servicesList = new ArrayList<>(serviceMap.values());
    }
    return servicesList;
  }
}
