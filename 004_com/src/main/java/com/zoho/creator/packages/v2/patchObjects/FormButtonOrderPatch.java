/*
 * Describes a form's button-order change as a patch entry. When the status is DELETED, it reads
 * names, parent and author from the published-component and deleted-component tracking records;
 * otherwise it reads them from the live application. Display and link names are cached in
 * inherited fields, so a value found in the DELETED branch is kept, and the live page component is
 * consulted only while the field is still null. The component acts as its own parent: the parent
 * id is the component id, and the parent name is the link name. Several overrides return fixed
 * values: no subtype, no same-name component, and false for the link-name-changed check.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonOrderPatch extends Patch
{
  
  protected FormButtonOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
  {
    super(creatorComponentType, componentId);
  }
  
  public static FormButtonOrderPatch getInstance(PackageConstants.CreatorComponentType packageComponentType, Long componentId)
  {
    return new FormButtonOrderPatch(packageComponentType,componentId);
  }
  @Override
  public String getDisplayName() throws Exception
  {
    // A deleted component takes its name from its published snapshot; if that snapshot has no
    // display name, the null check below falls back to the live page component.
    if(status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      displayName = pubComp.getDisplayName();
    }
    if (displayName == null)
    {
      displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
    }
    return displayName;
  }
  @Override
  public String getLinkName() throws Exception
  {
    if(status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      linkName = pubComp.getLinkName();
    }
    if (linkName == null)
    {
      linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
    }
    return linkName;
  }
  
  /**
   * Left empty because each value this patch exposes is looked up by its getter instead.
   */
  @Override
  public void fillPatchVariables() throws Exception
  {

  }

  @Override
  public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
  {
    return false;
  }
  
  @Override
  public Long getparentComponentId() throws Exception
  {
    return getComponentId();
  }

  @Override
  public String getParentComponentName() throws Exception
  {
    // Reuses getLinkName, so the parent name follows the same DELETED-or-live resolution and the
    // same caching.
    parentCompName =  getLinkName();
    return parentCompName;
  }
  
  @Override
  public String getOldLinkName() throws Exception
  {
    // Reads the published snapshot on every call; when none exists, the previously cached
    // oldLinkName is returned, which may be null.
    Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
    if (pubComp != null)
    {
      oldLinkName = pubComp.getLinkName();
    }
    return oldLinkName;
  }
  
  @Override
  public Long getComponentWithSameName() throws Exception
  {
    return null;
  }
  
  @Override
  public void getTimeAndDeveloper() throws Exception
  {
    // Live components take time and author from the app's form component order tracking row; when
    // no such row exists, both fields keep their earlier values.
    if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
      Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
      if (formCompOrderTracking!= null)
      {
        modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
        modifiedBy = formCompOrderTracking.getModifiedBy();
      }
    }
    else 
    {
      // Deleted components use the deletion record, so the deletion time and deleter fill the
      // modified time and modifier.
      Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
      modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
      modifiedBy = deletedCompEntity.getDeletedBy();
    }
  }
  @Override
  public String getParentComponentDisplayName() throws Exception
  {
    // Computed once; later calls return the cached value even if the status has changed since.
    if(parentCompDisplayName == null)
    {
      parentCompDisplayName = getDisplayName();
    }
    return parentCompDisplayName;
  }
  @Override
  public Integer getSubType() throws Exception
  {
    return null;
  }
}
