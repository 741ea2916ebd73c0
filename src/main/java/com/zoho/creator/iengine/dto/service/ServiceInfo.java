/*
 * Holds one integration service's details and its versions as a mutable bean, filled through
 * setters and read back either directly or as one of three JSON shapes. getCompleteJSON gives
 * camelCase keys, getJSON gives the snake_case form with a deprecation flag, and
 * getCompleteJSONForApi gives a slimmer form that lists each ServiceVersionInfo. The version count
 * in the first two comes from versionIdMap. The per-version list in the third comes from
 * serviceVersionsList, so callers must fill whichever source the chosen shape reads.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceInfo
{
  private static final Logger LOGGER=Logger.getLogger(ServiceInfo.class.getName());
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
   * Starts as NOT_YET_APPROVED until setStatus runs, so isDeprecated is false for a freshly built
   * instance.
   */
  private ZCIntegServiceVersion.Status currentVersionStatus=ZCIntegServiceVersion.Status.NOT_YET_APPROVED;
  /**
   * Both maps are string to string; versionIdMap is copied into the JSON "connectors" object, and
   * its size decides the multiple-version flag.
   */
  private Map<String,String> versionIdMap=new HashMap<>();
  private Map<String,String> versionLinkNameMap=new HashMap<>();
  /**
   * Kept apart from the maps above; only getCompleteJSONForApi walks this list, so filling the
   * maps alone leaves its versions array out.
   */
  private List<ServiceVersionInfo> serviceVersionsList=new ArrayList<>();
  private ZCIntegService.ProvisionType provisionType;

  /**
   * With no argument the service is treated as public, so isPublic returns true.
   */
  public ServiceInfo()
  {
    provisionType=ZCIntegService.ProvisionType.PUBLIC;
  }
  
  public ServiceInfo(ZCIntegService.ProvisionType provisionType)
  {
    this.provisionType=provisionType;
  }
  
  public Long getServiceId()
  {
    return serviceId;
  }

  public void setServiceId(Long serviceId) 
  {
    this.serviceId = serviceId;
  }
  
  public Long getCurrentVersionId()
  {
    return currentVersionId;
  }
  
  public void setCurrentVersionId(Long currentVersionId) 
  {
    this.currentVersionId=currentVersionId;
  }
  
  public String getCurrentVersionLinkName()
  {
    return currentVersionLinkName;
  }
  
  public void setCurrentVersionLinkName(String currentVersionLinkName) 
  {
    this.currentVersionLinkName=currentVersionLinkName;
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
   * Passes the stored value through the client info from IEClientFactory rather than returning it
   * as is; getLogo gives the raw stored value instead.
   */
  public String getLogoUrl() {
    return IEClientFactory.getInstance().getClientInfo().getLogoUrl(logoUrl);
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl=logoUrl;
  }
  
  public String getLogo()
  {
    return logoUrl;
  }
  
  public ZCIntegService.ServiceCategory getCategory() {
    return category;
  }
  
  public void setCategory(ZCIntegService.ServiceCategory category) {
    this.category = category;
  }
  
  public List<ZCIntegService.ServiceCategory> getCategoryList()
  {
    return categoryList;
  }

  public void setCategoryList(List<ZCIntegService.ServiceCategory> categoryList)
  {
    this.categoryList = categoryList;
  }

  public Map<String,String> getVersionIdMap()
  {
    return versionIdMap;
  }
  
  public void setVersionIdMap(Map<String,String> versionIdMap) 
  {
    this.versionIdMap=versionIdMap;
  }
  
  public Map<String,String> getVersionLinkNameMap()
  {
    return versionLinkNameMap;
  }
  
  public void setVersionLinkNameMap(Map<String,String> versionLinkNameMap) 
  {
    this.versionLinkNameMap=versionLinkNameMap;
  }
  
  public void setVersionsList(List<ServiceVersionInfo> versionsList)
  {
    this.serviceVersionsList=versionsList;
  }
  
  public List<ServiceVersionInfo> getVersionsList()
  {
    return serviceVersionsList;
  }
  
  public void setStatus(ZCIntegServiceVersion.Status currentVersionStatus)
  {
    this.currentVersionStatus=currentVersionStatus;
  }
  
  public ZCIntegServiceVersion.Status getStatus()
  {
    return currentVersionStatus;
  }
  
  public ZCIntegService.ProvisionType getProvisionType() {
    return provisionType;
  }

  /**
   * Compares the enum constant directly, so a null provision type given to the other constructor
   * makes this false.
   */
  public boolean isPublic() {
    return provisionType == ZCIntegService.ProvisionType.PUBLIC;
  }

  public boolean isDeprecated() {
    return getStatus()==ZCIntegServiceVersion.Status.DEPRECATED;
  }
  
  /**
   * Each getter's value goes under a camelCase key, and org.json drops a key whose value is null,
   * so an unset category, name or description leaves no entry. A null id still appears as the text
   * "null" because of the string concatenation.
   */
  public JSONObject getCompleteJSON()
  {
    JSONObject serviceJson=new JSONObject();
    try
    {
      serviceJson.put("serviceId",getServiceId()+"");
      serviceJson.put("connectorId",getCurrentVersionId()+"");  //No I18N
      serviceJson.put("connectorLinkName",getCurrentVersionLinkName());     //No I18N
      serviceJson.put("displayName",getDisplayName());
      serviceJson.put("linkName",getServiceLinkName());
      serviceJson.put("category",getCategory()!=null?getCategory().getCategoryId():null);
      serviceJson.put("description",getDescription());
      // The same resolved logo goes under both "logo" and "logoUrl".
      serviceJson.put("logo",getLogoUrl());        //No I18N
      serviceJson.put("logoUrl",getLogoUrl());      //No I18N
      serviceJson.put("isPublic",isPublic());       //No I18N
      // Connectors are written only when at least one version is mapped.
      if(!getVersionIdMap().isEmpty())
      {
        serviceJson.put("connectors",new JSONObject(getVersionIdMap()));      //No I18N
      }
      
      // Only services in the PAYMENT category get isNewFlow; any other service carries no such key
      // at all rather than false.
      if(getCategory()==ZCIntegService.ServiceCategory.PAYMENT){
        serviceJson.put("isNewFlow",true);      //No I18N    
      }
      // True only with two or more mapped versions: one entry gives false, two give true.
      serviceJson.put("hasMultipleVersion",getVersionIdMap().size()>1); //No I18N
    }
    catch (Exception e)
    {
      // Any failure is logged and the partly filled object is still returned, so callers see
      // missing keys rather than an exception.
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return serviceJson;
  }
  
  /**
   * snake_case form of getCompleteJSON for the connector listings: "link_name" is the service
   * link name and "connector_link_name" the current version's.
   */
  public JSONObject getJSON()
  {
    JSONObject serviceJson=new JSONObject();
    try
    {
      serviceJson.put("service_id",getServiceId()+"");
      serviceJson.put("connector_id",getCurrentVersionId()+"");  //No I18N
      serviceJson.put("connector_link_name",getCurrentVersionLinkName());     //No I18N
      serviceJson.put("display_name",getDisplayName());
      serviceJson.put("link_name",getServiceLinkName());
      serviceJson.put("category",getCategory()!=null?getCategory().getCategoryId():null);
      serviceJson.put("description",getDescription());
      serviceJson.put("logo",getLogoUrl());        //No I18N
      serviceJson.put("is_public",isPublic());       //No I18N
      // Unlike getCompleteJSON, this shape reports deprecation, read from the current version
      // status, and never adds the payment-only isNewFlow key.
      serviceJson.put("is_deprecated",isDeprecated());       //No I18N
      if(!getVersionIdMap().isEmpty())
      {
        serviceJson.put("connectors",new JSONObject(getVersionIdMap()));      //No I18N
      }
      serviceJson.put("has_multiple_version",getVersionIdMap().size()>1); //No I18N
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return serviceJson;
  }

  /**
   * Builds the external API shape, where "link_name" is the current version's link name, not the
   * service's, and the category is given by name rather than by id.
   */
  public JSONObject getCompleteJSONForApi()
  {
    JSONObject serviceJson=new JSONObject();
    try
    {
      serviceJson.put("display_name",getDisplayName());
      serviceJson.put("link_name",getCurrentVersionLinkName());
      serviceJson.put("category",getCategory()!=null?getCategory().getName():null);
      serviceJson.put("logo",getLogoUrl());        //No I18N
      
      // The versions array is written only when the list has entries; each element gives that
      // version's link name, name, default flag and whether its own status is DEPRECATED.
      if(getVersionsList().size()>0)
      {
        Iterator<ServiceVersionInfo> versionItr=getVersionsList().iterator();
        JSONArray versionArr=new JSONArray();
        while(versionItr.hasNext())
        {
          ServiceVersionInfo versionInfo=versionItr.next();
          JSONObject versionObj=new JSONObject();
          versionObj.put("link_name",versionInfo.getLinkName());        //No I18N
          versionObj.put("display_name",versionInfo.getVersionName());  //No I18N
          versionObj.put("is_default",versionInfo.isDefault());         //No I18N
          versionObj.put("is_deprecated",versionInfo.getStatus()==ZCIntegServiceVersion.Status.DEPRECATED);   //No I18N
          versionArr.put(versionObj);
        }
        serviceJson.put("versions",versionArr);     //No I18N
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return serviceJson;
  }
}
