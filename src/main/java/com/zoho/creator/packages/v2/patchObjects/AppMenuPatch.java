/*
 * Represents the app menu layout of one device type (web, mobile or tablet) as a package patch.
 * Each factory fixes the component type. That type drives the link name, the property tracking row
 * read for the modified time and user, and the last breadcrumb segment. The display name is always
 * the constant App Menu. The menu has no parent or root, so those getters return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class AppMenuPatch extends Patch {
  
  /**
   * Private, so only the three factories create instances; this keeps the type within the three
   * values that the breadcrumb switch handles.
   */
  private AppMenuPatch(CreatorComponentType creatorComponentType, Long componentId)
  {
    super(creatorComponentType, componentId);
  }
  
  public static AppMenuPatch getWebAppMenuInstance(Long componentId)
  {
    return new AppMenuPatch(CreatorComponentType.APPMENUWEB, componentId);
  }
  
  public static AppMenuPatch getMobileAppMenuInstance(Long componentId)
  {
    return new AppMenuPatch(CreatorComponentType.APPMENUMOBILE, componentId);
  }
  
  public static AppMenuPatch getTabletAppMenuInstance(Long componentId)
  {
    return new AppMenuPatch(CreatorComponentType.APPMENUTABLET, componentId);
  }

  @Override
  public void fillPatchVariables() throws Exception {
    //nothing has to be set
    
  }

  @Override
  public String getDisplayName() throws Exception {
    displayName = "App Menu";
    return displayName;
  }
  
  @Override
  public String getLinkName() throws Exception {
    // The link name is the type's string value rather than a stored name, so it needs no lookup
    // and no deleted fallback.
    return creatorComponentType.getStringValue();
  }
  
  @Override
  public Long getComponentWithSameName() throws Exception {
    return null;
  }

  @Override
  public void getTimeAndDeveloper() throws Exception {
    if(!status.equals(PatchStatus.DELETED))
    {
      // A live menu's time and user come from the application's property tracking row selected by
      // the type's int value, so each device type reads its own row.
      ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
      App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
      modifiedTimeLong = app_prop.getModifiedDatetime();
      modifiedBy = app_prop.getModifiedBy();    
    }
    else
    {
      // A deleted menu uses its deletion tracking row; the deleted time and deleter fill the
      // modified fields.
      Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
      modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
      modifiedBy = deletedCompEntity.getDeletedBy();
    }
  }

  @Override
  public Integer getSubType() throws Exception {
    return null;
  }

  @Override
  public String getRootComponentLinkName() throws Exception
  {
    return null;
  }
  
  @Override
  public String getImmediateParentComponentLinkName() throws Exception
  {
    return null;
  }
  
  @Override
  public String getImmediateParentComponentDisplayName() throws Exception {
    return null;
  }
  
  @Override
  public String getRootComponentDisplayName() throws Exception
  {
    return null;
  }
  
  @Override
  public Long getRootComponentId() throws Exception {
    return null;
  }
  
  @Override
  public Long getImmediateParentComponentId() throws Exception {
    return null;
  }
  
  @Override
  public String[] getBreadCrumb() throws Exception {
    breadCrumb = "Device Specific Application layouts/";
    
    // Every instance has one of these three types, so a segment is always appended. For example, a
    // mobile menu yields the segments Device Specific Application layouts and Mobile.
    switch(creatorComponentType)
    {
      case APPMENUWEB:
        breadCrumb += "Web";  
        break;
      case APPMENUMOBILE:
        breadCrumb += "Mobile";
        break;
      case APPMENUTABLET:
        breadCrumb += "Tablet";
        break;
    }
    
    return breadCrumb.split("/");
  }
  
  @Override
  public boolean isHiddenPatch() throws Exception{
    return false;
  }
  
  @Override
  public CreatorComponentType getParentComponentType() throws Exception {
    return null;
  }

}
