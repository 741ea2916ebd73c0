/*
 * Holds one connector resource's descriptive fields, its field and API lists, actions, visibility,
 * config data and audit ids and times, and writes part of them as snake_case JSON. getBasicJSON
 * writes the identifying text fields and the id. getCompleteJSON builds on it by adding a "field"
 * array and an "api" array, each made from the basic JSON of the listed ResourceFieldInfo and
 * ApiInfo items. Actions, visibility, sequence number, config params and the audit values are not
 * written by either builder and travel only through their getters and setters.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dto.ServiceActionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceInfo
{
  private String displayName;
  private String linkName;
  private String apiLinkName;
  private String description;
  /**
   * Boxed, so it may be null; getBasicJSON then writes the text "null" under "resource_id".
   */
  private Long resourceId;
  /**
   * Reached through getFields and setFields rather than by its own name. A null list is allowed
   * and yields an empty "field" array.
   */
  private List<ResourceFieldInfo> resourceFields;
  private List<ApiInfo> resourceApis;
  private List<ServiceActionInfo> actions;
  private Integer sequenceNumber;
  private JSONArray visibility;
  /**
   * Read through isDynamic and set through setDynamic, and false until set.
   */
  private boolean isDynamic;
  private String resourceApi;
  private String fieldApi;
  private JSONArray configParams;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdTime;
  private Long modifiedTime;
  private ConnectorConstants.Patch patch;

  public String getDisplayName()
  {
    return displayName;
  }
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }
  public String getLinkName()
  {
    return linkName;
  }
  public void setLinkName(String linkName)
  {
    this.linkName = linkName;
  }
  public String getApiLinkName()
  {
    return apiLinkName;
  }
  public void setApiLinkName(String apiLinkName)
  {
    this.apiLinkName = apiLinkName;
  }
  public String getDescription()
  {
    return description;
  }
  public void setDescription(String description)
  {
    this.description = description;
  }
  public Long getResourceId()
  {
    return resourceId;
  }
  public void setResourceId(Long resourceId)
  {
    this.resourceId = resourceId;
  }
  public List<ResourceFieldInfo> getFields()
  {
    return resourceFields;
  }
  public void setFields(List<ResourceFieldInfo> resourceFields)
  {
    this.resourceFields = resourceFields;
  }
  public List<ApiInfo> getResourceApis()
  {
    return resourceApis;
  }
  public void setResourceApis(List<ApiInfo> resourceApis)
  {
    this.resourceApis = resourceApis;
  }
  public List<ServiceActionInfo> getActions() {
    return actions;
  }
  public void setActions(List<ServiceActionInfo> actions) {
    this.actions = actions;
  }
  
  public Integer getSequenceNumber() {
    return sequenceNumber;
  }
  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public JSONArray getVisibility() {
    return visibility;
  }
  public void setVisibility(JSONArray visibility) {
    this.visibility = visibility;
  }

  public boolean isDynamic() {
    return isDynamic;
  }
  public void setDynamic(boolean isDynamic) {
    this.isDynamic = isDynamic;
  }

  public String getResourceApi() {
    return resourceApi;
  }
  public void setResourceApi(String resourceApi) {
    this.resourceApi = resourceApi;
  }

  public String getFieldApi() {
    return fieldApi;
  }
  public void setFieldApi(String fieldApi) {
    this.fieldApi = fieldApi;
  }

  public JSONArray getConfigParams() {
    return configParams;
  }
  public void setConfigParams(JSONArray configParams) {
    this.configParams = configParams;
  }

  public Long getCreatedBy() {
    return createdBy;
  }
  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public Long getModifiedBy() {
    return modifiedBy;
  }
  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public Long getCreatedTime() {
    return createdTime;
  }
  public void setCreatedTime(Long createdTime) {
    this.createdTime = createdTime;
  }

  public Long getModifiedTime() {
    return modifiedTime;
  }
  public void setModifiedTime(Long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public ConnectorConstants.Patch getPatch() {
    return patch;
  }
  public void setPatch(ConnectorConstants.Patch patch) {
    this.patch = patch;
  }

  public JSONObject getBasicJSON()
  {
    JSONObject resourceJson=new JSONObject();
    // Values go in through the getters. With org.json, putting a null value removes the key, so an
    // unset display name, link name, api link name or description leaves no key at all.
    resourceJson.put("display_name",getDisplayName());           //No I18N
    resourceJson.put("link_name",getLinkName());                 //No I18N
    resourceJson.put("api_link_name",getApiLinkName());                 //No I18N
    resourceJson.put("description",getDescription());            //No I18N
    // Concatenation turns the Long into text, so the id is sent as a string: 42 becomes "42" and
    // an unset id becomes "null".
    resourceJson.put("resource_id",getResourceId()+"");                   //No I18N
    return resourceJson;
  }
  
  public JSONObject getCompleteJSON()
  {
    // Starts from the basic object so both forms share the same identity keys, and then appends
    // the two lists.
    JSONObject resourceJson=getBasicJSON();
    // Both arrays are present even when the lists are unset, because the helpers return an empty
    // array for a null list.
    resourceJson.put("field",getFieldArray());                   //No I18N
    resourceJson.put("api",getApiArray());                       //No I18N
    return resourceJson;
  }

  private JSONArray getFieldArray()
  {
    JSONArray fields=new JSONArray();
    List<ResourceFieldInfo> fieldList=getFields();
    // A null list is skipped rather than iterated, giving [].
    if(fieldList!=null)
    {
      // JSON order follows list order, so the array keeps the sequence given to setFields.
      for(ResourceFieldInfo field:fieldList)
      {
        fields.put(field.getBasicJSON());
      }
    }
    return fields;
  }

  private JSONArray getApiArray()
  {
    JSONArray apis=new JSONArray();
    List<ApiInfo> apiList=getResourceApis();
    if(apiList!=null)
    {
      // Same pattern as the field array: one basic JSON object per ApiInfo, in list order.
      for(ApiInfo api:apiList)
      {
        apis.put(api.getBasicJSON());
      }
    }
    return apis;
  }
}
