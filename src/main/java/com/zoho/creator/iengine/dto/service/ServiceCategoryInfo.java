/*
 * Copies the id, display key, link name and description key of a ZCIntegService.ServiceCategory
 * into a bean and writes them as camelCase JSON, logging the message and returning the partial
 * object if a put fails. After construction the fields are independent copies, so the setters
 * change only this bean.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceCategoryInfo extends ZCBeanSupport
{
  private static final Logger LOGGER=Logger.getLogger(ServiceCategoryInfo.class.getName());
  private int categoryId;
  private String displayKey;
  private String linkName;
  private String descriptionKey;

  /**
   * The category must be non-null, since each value is read from it once here.
   */
  public ServiceCategoryInfo(ZCIntegService.ServiceCategory category)
  {
    this.categoryId=category.getCategoryId();
    this.displayKey=category.getDisplayKey();
    this.linkName=category.getLinkName();
    this.descriptionKey=category.getDescriptionKey();
  }
  public int getCategoryId() 
  {
    return categoryId;
  }

  public void setCategoryId(int categoryId) 
  {
    this.categoryId=categoryId;
  }
  
  public String getDisplayKey() 
  {
    return displayKey;
  }

  public void setDisplayKey(String categoryKey) {
    this.displayKey = categoryKey;
  }
  public String getLinkName()
  {
    return linkName;
  }
  public void setLinkName(String linkName)
  {
    this.linkName=linkName;
  }
  public String getDescriptionKey()
  {
    return descriptionKey;
  }
  public void setDescriptionKey(String description)
  {
    this.descriptionKey=description;
  }

  @Override
  public JSONObject getCompleteJSON()
  {
    JSONObject picklistJson=new JSONObject();
    try
    {
      picklistJson.put("categoryId",getCategoryId());   //No I18N
      // The display key goes out under "categoryKey", the name the setter's parameter uses, not
      // "displayKey".
      picklistJson.put("categoryKey",getDisplayKey());  //No I18N
      picklistJson.put("linkName",getLinkName());   //No I18N
      picklistJson.put("descriptionKey",getDescriptionKey()); //No I18N
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return picklistJson;
  }
}
