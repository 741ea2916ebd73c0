/*
 * Represents a change to a form's blueprint order as a patch entry. The component id it holds also
 * serves as its parent and root id, so parent and root link names, display names and ids all
 * resolve to that one component. While the patch is not deleted, names come from the live
 * application's page component. Once it is deleted, they come from the old link name or the
 * published component record. The modification time and developer come from the form component
 * order tracking record, or from the deleted component tracking record for a deleted patch.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class BluePrintOrderPatch extends Patch{

  protected BluePrintOrderPatch(CreatorComponentType creatorComponentType,Long componentId) {
      super(creatorComponentType,componentId);
  }

  /**
   * This method will return a blueprint order patch object for the given component
   * @param compId
   * @return
   */
  public static BluePrintOrderPatch getInstance(Long compId){
      // Always passes BLUEPRINT_ORDER to the Patch constructor together with the given component
      // id.
      return new BluePrintOrderPatch(CreatorComponentType.BLUEPRINT_ORDER, compId);
  }

  @Override
  public String getDisplayName() throws Exception {
      return "Blueprint Order";
  }

  @Override
  public String getLinkName() throws Exception {
    // Resolved on the first call and cached in linkName. A live patch reads the page component's
    // name and a deleted one uses the stored old link name.
    if(linkName==null)
    {
        if(!isDeletedPatch())
        linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
        else
        linkName = getOldLinkName();
    }    
    return linkName;
  }

  @Override
  public void fillPatchVariables() throws Exception {
      
  }
  
  @Override
  public Long getComponentWithSameName() throws Exception {
    return null;
  }

  @Override
  public void getTimeAndDeveloper() throws Exception {
    if(!status.equals(PatchStatus.DELETED))
    {
      ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
      Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
      
      // When no order tracking record exists, modifiedTimeLong and modifiedBy keep whatever values
      // they already held.
      if(formCompOrderTracking!=null)
      {
        this.modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
        this.modifiedBy = formCompOrderTracking.getModifiedBy();
      }
    }
    else
    {
      // A deleted patch takes its time and developer from the deletion record, using the deletion
      // time and the user who deleted it.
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
    // Root and immediate parent are the same component here, so the root name is the parent name,
    // reassigned on every call.
    rootComponentLinkName = getImmediateParentComponentLinkName();
    return rootComponentLinkName;
  }
  
  @Override
  public String getImmediateParentComponentLinkName() throws Exception
  {
    if(parentComponentLinkName == null)
    {
      // The parent link name is this patch's own link name, because the component id doubles as
      // the parent id.
      parentComponentLinkName = getLinkName();
    }
    return parentComponentLinkName;
  }
  
  @Override
  public String getImmediateParentComponentDisplayName() throws Exception {
    if(parentComponentDisplayName==null)
    {
      if(status.equals(PatchStatus.DELETED))
      {
        // A deleted patch reads the name from the published component record, keyed by the same id
        // and the parent type's int value.
        Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getParentType().getIntValue());
        parentComponentDisplayName = pubComp.getDisplayName();
      }
      else
      {
        parentComponentDisplayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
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
  public Long getRootComponentId() throws Exception {
    // The root id is the patch's own component id, so root, parent and component ids are always
    // equal for this patch.
    rootParentComponentId = getComponentId();
    return rootParentComponentId;
  }
  
  @Override
  public Long getImmediateParentComponentId() throws Exception {
    parentComponentId = getComponentId();
    return parentComponentId;
  }
  
  @Override
  public String[] getBreadCrumb() throws Exception {
    // A form named "Orders" gives ["Forms", "Orders", "Workflows", "Blueprints"]. A slash inside
    // the name stays within its own element.
    String parentDisplayName = getImmediateParentComponentDisplayName();
    // breadCrumb keeps the slash-joined form, for example Forms/Orders/Workflows/Blueprints, next
    // to the returned array.
    breadCrumb="Forms/"+parentDisplayName+"/Workflows/Blueprints";
    return new String[] {"Forms", parentDisplayName, "Workflows", "Blueprints"};
  }
  
  @Override
  public boolean isHiddenPatch() throws Exception{
    // Any patch for which isModifiedPatch is false is hidden, so only modifications are shown.
    if(!isModifiedPatch())
    {
      return true;
    }
    return false;
  }
  
  @Override
  public CreatorComponentType getParentComponentType() {
    return CreatorComponentType.FORM;
  }
}
