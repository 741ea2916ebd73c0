/*
 * Represents a change to the order of a form's buttons as a patch entry. The held component id
 * serves as its own parent and root id and is passed as the form id when the parent's display name
 * is looked up. Names come from live application metadata while the patch is not deleted, and from
 * old link names or published metadata once it is. Time and developer come from form component
 * order tracking, or from deleted component tracking for a deleted patch. Only modified patches
 * are shown, under the path Forms, the form's name, Form Buttons.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FormButtonOrderPatch extends Patch
{
  protected FormButtonOrderPatch(CreatorComponentType creatorComponentType, Long componentId)
  {
    super(creatorComponentType, componentId);
  }
  
  public static FormButtonOrderPatch getInstance(Long componentId)
  {
    // Always passes FORMBUTTONORDER to the Patch constructor together with the given component id.
    return new FormButtonOrderPatch(CreatorComponentType.FORMBUTTONORDER, componentId);
  }
  
  @Override
  public String getDisplayName() throws Exception
  {
    // The fixed label is assigned on the first call and reused afterwards.
    if(displayName==null)
    {
      displayName = "Form Button Order";
    }
    return displayName;
  }
  
  @Override
  public String getLinkName() throws Exception
  {
    if(linkName==null)
    {
      // Cached after the first call. A live patch uses the page component's name and a deleted one
      // uses the stored old link name.
      if(!isDeletedPatch()) {
        linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
      } else {
        linkName = getOldLinkName();
      }
    }
    return linkName;
  }
  
  @Override
  public void fillPatchVariables() throws Exception
  {
    
  }
  
  @Override
  public Long getComponentWithSameName() throws Exception
  {
    return null;
  }
  
  @Override
  public void getTimeAndDeveloper() throws Exception
  {
    if(!status.equals(PatchStatus.DELETED))
    {
      ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
      Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
      
      // If no order tracking record is found, modifiedTimeLong and modifiedBy are left unchanged.
      if(formCompOrderTracking!=null)
      {
        this.modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
        this.modifiedBy = formCompOrderTracking.getModifiedBy();
      }
    }
    else
    {
      Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
      modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
      modifiedBy = deletedCompEntity.getDeletedBy();
    }
  }
  
  @Override
  public Integer getSubType() throws Exception
  {
    return null;
  }

  @Override
  public String getRootComponentLinkName() throws Exception
  {
    rootComponentLinkName = getImmediateParentComponentLinkName();
    return rootComponentLinkName;
  }
  
  @Override
  public String getImmediateParentComponentLinkName() throws Exception
  {
    // Caches the patch's own link name as the parent link name on the first call and returns the
    // cached value after that.
    parentComponentLinkName = parentComponentLinkName == null?getLinkName():parentComponentLinkName;
    return parentComponentLinkName;
  }
  
  @Override
  public String getImmediateParentComponentDisplayName() throws Exception
  {
    if(parentComponentDisplayName==null)
    {
      if(status.equals(PatchStatus.DELETED))
      {
        // For a deleted patch, the published display name is read only when a deletion record
        // exists for the parent id and parent type. Otherwise the field stays null, null is
        // returned, and the next call tries again.
        Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(getImmediateParentComponentId(), getParentType().getIntValue());
        if(deletedComponentTracking != null)
        {
          parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue()).getDisplayName();
          return parentComponentDisplayName;
        }
      }
      else
      {
        // A live patch reads the name from the form whose id is this component id, not from the
        // page component used for the link name.
        parentComponentDisplayName = getZCApplication().getForm(getImmediateParentComponentId()).getDisplayName();
      }
    }
    
    return parentComponentDisplayName;
  }
  
  @Override
  public String getRootComponentDisplayName() throws Exception
  {
    rootComponentDisplayName = getImmediateParentComponentDisplayName();
    return rootComponentDisplayName;
  }
  
  @Override
  public Long getRootComponentId() throws Exception
  {
    rootParentComponentId = getComponentId();
    return rootParentComponentId;
  }
  
  @Override
  public Long getImmediateParentComponentId() throws Exception
  {
    // The parent id is the component id itself, which the display name lookup above passes as the
    // form id.
    parentComponentId = getComponentId();
    return parentComponentId;
  }
  
  @Override
  public String[] getBreadCrumb() throws Exception
  {
    String parentDisplayName = getImmediateParentComponentDisplayName();
    // A form named Orders gives breadCrumb Forms/Orders/Form Buttons and the array [Forms, Orders,
    // Form Buttons].
    breadCrumb="Forms/"+parentDisplayName+"/Form Buttons";
    return new String[] {"Forms", parentDisplayName, "Form Buttons"};
  }
  
  @Override
  public boolean isHiddenPatch() throws Exception
  {
    // Hidden whenever isModifiedPatch is false, so only modified button orders are listed.
    if(!isModifiedPatch())
    {
      return true;
    }
    return false;
  }
  
  @Override
  public CreatorComponentType getParentComponentType()
  {
    return CreatorComponentType.FORM;
  }
}
