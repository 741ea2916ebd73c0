/*
 * Represents a package patch entry for the order of fields inside a form, which may be a normal
 * form or an inline subform. While the form exists, names, parent and subtype come from live form
 * metadata. When the patch status is DELETED, they come from the published-component and
 * deleted-component tracking records instead. Whether the form is an inline subform decides the
 * parent: the subform field (found through the form's first field) for a subform, otherwise the
 * form itself. Most getters recompute and overwrite inherited fields on each call; only
 * getParentComponentDisplayName caches its result.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormFieldOrderPatch extends Patch
{
  private String formName;
  
  /**
   * Reset and reassigned by isSubformFieldOrder() on every call, so it holds only the outcome of
   * the last call.
   */
  public boolean isSubformFieldOrder = false;
  
  /**
   * Filled only when getSubformParentName() runs; until then it stays empty.
   */
  String subformParentName = "";
  
  private FormFieldOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
  {
    super(creatorComponentType, componentId);
  }
  
  public static FormFieldOrderPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
  {
    return new FormFieldOrderPatch(creatorComponentType,componentId);
  }
  
  @Override
  public String getDisplayName() throws Exception
  {
    // The display name is fixed and does not depend on the component.
    displayName= "Field Order";
    return displayName;
  }

  @Override
  public void fillPatchVariables() throws Exception
  {
  }
  
  @Override
  public String getLinkName() throws Exception
  {
    // A deleted form can no longer be loaded, so the link name is read from its published record.
    if(status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      linkName = pubComp.getLinkName();
    }
    // Falls back to the live form whenever no link name is known yet. A link name already set by
    // an earlier call is returned without any lookup.
    if (linkName == null)
    {
      ZCForm form  = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
      linkName = form.getFormLinkName();
    }
    return linkName;
  }

  @Override
  public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
  {
    isLinkNameChanged = islinknamechanged;
    return isLinkNameChanged;
  }
  
  @Override
  public Long getparentComponentId() throws Exception
  {
    // For a deleted patch, the parent is found in two steps: the deleted tracking entry gives a
    // tracking id, and the parent tracking entry for that id gives the parent component.
    if(status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      Long deleID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
      parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
      return parentComponentId;
    }
    if (isSubformFieldOrder())
    {
      // This may be null when the subform has no fields.
      parentComponentId = getSubFormFormComponenID();
    }
    else 
    {
      parentComponentId = getComponentId();
    } 
    return parentComponentId;
  }

  @Override
  public String getParentComponentName() throws Exception
  {
    if(status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      // The deleted parent is looked up by its own parent type, not by this patch's component
      // type.
      Published_Component zcpub =  getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
      parentCompName = zcpub.getLinkName();
    }
    else 
    {
     // A subform's parent is a field, so its label name is used; a normal form's parent is the
     // form itself, so the form's link name is used.
     parentCompName = isSubformFieldOrder() ? MetaManagerBeanImpl.getInstance().getFormField(getparentComponentId()).getLabelName() : getZCApplication().getForm(getparentComponentId()).getLinkName();
    }
    return parentCompName ;
  }
  
  @Override
  public String getOldLinkName() throws Exception
  {
    // If the component was never published, any earlier oldLinkName value is kept, which may be
    // null.
    Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
    if (pubComp != null)
    {
      oldLinkName = pubComp.getLinkName();
    }
    return oldLinkName;
  }
  
  public boolean isSubformFieldOrder() throws Exception
  {
    // Reset first so that a deleted patch with no stored subtype reports false.
    isSubformFieldOrder = false;
    if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      ZCForm form  = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
      isSubformFieldOrder = form.isInlineSubForm();
    }
    else
    {
      // A deleted form can't be inspected, so the subtype stored at publish time decides.
      // getSubType() returns null when that stored value is -1.
      Integer subType = getSubType();
      if (subType != null)
      {
        isSubformFieldOrder = subType == PackageConstants.FormFieldOrderType.SUBFORM_FIELDORDER.getIntValue();
      }
    }
    return isSubformFieldOrder;
  }
  /**
   * Returns the id of the subform field that embeds this inline subform. It returns null when the
   * patch is deleted, when the form is not an inline subform, or when the form has no fields.
   */
  public Long getSubFormFormComponenID() throws Exception
  {
    Long subFormId = null;
    if(!status.equals(PackageConstants.PatchStatus.DELETED))
    {
      ZCForm form  = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
      if(form.isInlineSubForm())
      {
        if(form.getFormFields().hasNext())
        {
          // The first field is reloaded by id so that its parent subform field can be reached.
          Long  id  = ((ZCFormField) form.getFormFields().next()).getFormComponentId();
          ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
          subFormId = zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
        }
      } 
    }
    return subFormId;
  }

  
  @Override
  public Long getComponentWithSameName() throws Exception
  {
    return null;
  }
  public String getSubformParentName() throws DataAccessException, MissingMetaObjectException, Exception
  {
    // Goes from the subform field to the form that contains it and reads that form's display name.
    subformParentName = MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getForm().getPageComponentEntity().getDisplayName();
    return subformParentName;
  }
  
  public Long getSubformParentFormID() throws DataAccessException, MissingMetaObjectException, Exception
  {
    // Same path as getSubformParentName, but returns the containing form's page component id.
    return MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getForm().getPageComponentEntity().getPageComponentId();
  }
  
  @Override
  public void getTimeAndDeveloper() throws Exception
  {
    if(!status.equals(PackageConstants.PatchStatus.DELETED))
    {
      // The live modification time and user come from the application's form-order tracking
      // record. If there is no such record, the earlier values are left unchanged.
      ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
      Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
      if (formCompOrderTracking != null)
      {
        modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
        modifiedBy = formCompOrderTracking.getModifiedBy();
      }
    }
    else 
    {
      // For deleted components, the deletion time and the user who deleted it stand in for the
      // modification details.
      Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
      modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
      modifiedBy = deletedCompEntity.getDeletedBy();
    }
  }
  
  @Override
  public String getParentComponentDisplayName() throws Exception
  {
    // Computed once per instance; later calls return the first result even if status changes.
    if(parentCompDisplayName == null) 
    {
      if(status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
        Published_Component zcpub =  getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
        parentCompDisplayName = zcpub.getDisplayName();
      }
      else 
      {
       // getSubformName() reads the display name of the subform field, not of the subform itself.
       parentCompDisplayName = isSubformFieldOrder() ? getSubformName() : getZCApplication().getForm(getparentComponentId()).getDisplayName();
      }
    }
      return parentCompDisplayName;
  }
  
  public String getSubformName() throws DataAccessException, MissingMetaObjectException, Exception
  {
    return MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getDisplayName();
  }
  

  @Override
  public Integer getSubType() throws Exception
  {
    // Stays null for a deleted patch whose published subtype is -1.
    Integer type = null;
    if(!status.equals(PackageConstants.PatchStatus.DELETED))
    {
      // This does not loop. isSubformFieldOrder() calls getSubType() only in the DELETED branch,
      // and this branch runs only when the status is not DELETED.
      type =  isSubformFieldOrder() ? PackageConstants.FormFieldOrderType.SUBFORM_FIELDORDER.getIntValue() : PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue();
    }
    else
    {
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      if (pubComp.getSubType() != -1) 
      {
        type = pubComp.getSubType();
      } 
    }
    return type;
  }
  
  /**
   * Returns the id of the form that holds the subform field. For a live inline subform, it is read
   * directly from that parent field.
   */
  public Long getSubFormParentFormID() throws Exception
  {
    Long parentID = null;
    if(!status.equals(PackageConstants.PatchStatus.DELETED))
    {
      ZCForm form  = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
      if(form.isInlineSubForm())
      {
        if(form.getFormFields().hasNext())
        {
          Long  id  = ((ZCFormField) form.getFormFields().next()).getFormComponentId();
          ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
          parentID = zcformfield.getParentFieldForInlineSubformField().getFormId();
        }
      } 
    }
    else {
      // For a deleted patch, the starting point is the recorded parent. If that parent was
      // published as a form field, it is a subform field, so one more deleted-parent lookup is
      // needed to reach its form. Otherwise the parent id is returned as is.
      parentID = getparentComponentId();
      Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(parentID,PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
      if(pub != null)
      {
       ZCDeletedComponentTracking dele =  getDeletedComponentMeta();
       Long deleID = dele.getDeletedComponentTrackingEntity(parentID, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()).getDeletedComponentTrackingId();
       parentID = dele.getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
      } 
    }
    return parentID;
  } 
}
