/*
 * Describes a single form button as a patch entry. Live buttons are read from the Form_Button
 * table through the cached persistence layer, keyed by BUTTON_ID, and from the owning ZCForm. When
 * the status is DELETED, the published-component snapshot and the deleted-component tracking
 * records are used instead. The parent is the form that holds the button: getparentComponentId
 * resolves and caches it, and the parent name, parent display name, stateless check, same-name
 * lookup and live subtype all build on it. Sequence number, form id and action type can also be
 * set by the caller, and getDisplayName fills formId as a side effect, which steers getSequenceNo
 * to the form-based lookup.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonPatch extends Patch
{
  /**
   * Value supplied through setSequenceNumber; getSequenceNo does not read this field but looks the
   * sequence up each time.
   */
  private Integer sequenceNumber;
  /**
   * Owning form id, set by setFormId or as a side effect of getDisplayName; when it is non-null,
   * getSequenceNo reads the sequence through the form instead of the table row.
   */
  private Long formId;
  private Integer actionType;
  private FormButtonPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
  {
    super(creatorComponentType, componentId);
  }
  
  public static FormButtonPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
  {
    return new FormButtonPatch(creatorComponentType,componentId);
  }
  
  public void setSequenceNumber(Integer sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }
  
  public Integer getSequenceNumber()
  {
    return sequenceNumber;
  }
  
  public void setFormId(Long formId)
  {
    this.formId = formId;
  }
  
  public Long getFormId()
  {
    return formId;
  }
  
  @Override
  public String getDisplayName() throws Exception
  {
    // Deleted buttons take their display name from the published snapshot; a null there falls
    // through to the table lookup below.
    if(status.equals(PackageConstants.PatchStatus.DELETED))
    {
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      displayName = pubComp.getDisplayName();
    }
    if (displayName == null)
    {
      // Fetches the Form_Button row whose BUTTON_ID equals this component id from the cached
      // persistence layer; the same lookup recurs in several methods below.
      Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
      Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
      String displayName = (String) row.get("DISPLAY_NAME");
      // Records the owning form id on the way, so later getSequenceNo calls go through the form's
      // button object.
      formId = (Long) row.get("FORM_ID");
      ZCForm zcform = getZCApplication().getForm(formId);
      zcform.getDisplayName();
      this.displayName = displayName;
    }
    return displayName;
  }
  
  @Override
  public void fillPatchVariables() throws Exception
  {
    
  }

  public Integer getActionType()
  {
    return actionType;
  }

  public void setActionType(Integer actionType)
  {
    this.actionType = actionType;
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
      Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
      Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
      // For live buttons, the link name is the row's LABEL_NAME column.
      linkName = (String) row.get("LABEL_NAME");
    }
    return linkName;
  }

  @Override
  public String getParentComponentName() throws Exception
  {
    Long parentCompId = getparentComponentId();
    MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
    // For ADDED buttons, the parent form is found from the button's own Form_Button row rather
    // than from parentCompId.
    if (status.equals(PackageConstants.PatchStatus.ADDED))
    {
      Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
      Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
      ZCForm form = getZCApplication().getForm((Long) row.get("FORM_ID"));
      parentCompName = form.getFormLinkName();
    }
    else if (parentCompId != null)
    {
      // For MODIFIED buttons, the published form link name is compared with the live one and the
      // live name wins when they differ; for example, old "orders" and new "order_list" give
      // "order_list". If the form is not found, parentCompName keeps its earlier value.
      if(status.equals(PackageConstants.PatchStatus.MODIFIED))
      {
        ZCForm form = getZCApplication().getForm(parentCompId);
        Published_Component published_components1 = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, PackageConstants.CreatorComponentType.FORM.getIntValue());
        if(form != null)
        {
          String oldLinkName = published_components1.getLinkName();
          String newLinkName = form.getFormLinkName();
          if(!(oldLinkName.equals(newLinkName)))
          {
            parentCompName = newLinkName;
          }
          else
          {
            parentCompName = oldLinkName;
          }
        }
      }
      // For DELETED buttons, a parent form that was deleted too takes its name from the published
      // snapshot; otherwise the still-existing form supplies it.
      if(status.equals(PackageConstants.PatchStatus.DELETED)) 
      {
        Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
        if (deletedComponentTracking != null)
        {
          parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
        }
        else
        {
          parentCompName = metaManager.getForm(parentCompId).getLinkName();
        }
      }
    }
    return parentCompName;
  }
  
  @Override
  public Long getparentComponentId() throws Exception
  {
    // Resolved once and cached in the inherited field, so later calls skip the lookups.
    if (parentComponentId == null)
    {
      if (status.equals(PackageConstants.PatchStatus.DELETED))
      {
        // Deleted button: its deletion tracking id leads to the parent tracking entry, which holds
        // the parent form id.
        Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
        parentComponentId  = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
      } 
      else
      {
        // Live button: the form comes from the FORM_ID column of the Form_Button row.
        Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
        Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
        ZCForm form = getZCApplication().getForm((Long) row.get("FORM_ID"));
        parentComponentId = form.getFormId();
      }
    }
    return parentComponentId;
  }

  @Override
  public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
  {
    // Stores the flag given by the caller and returns it unchanged.
    isLinkNameChanged=islinknamechanged;
    return isLinkNameChanged;
  }

  @Override
  public String getOldLinkName() throws Exception
  {
    Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
    if (pubComp != null)
    {
      oldLinkName = pubComp.getLinkName();
    }
    return oldLinkName;
  }
  
  public Integer getSequenceNo() throws Exception
  {
    // Without a known formId, the sequence is read straight from the Form_Button row; otherwise it
    // is read from the form's button object.
    if (this.formId == null)
    {
      Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
      Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
      String displayName = (String) row.get("DISPLAY_NAME");
      return (Integer) row.get("SEQUENCE_NUMBER");
    }
    else {
      return getZCApplication().getForm(formId).getButton(componentId).getSequenceNumber();
    }
  }
  @Override
  public Long getComponentWithSameName() throws Exception
  {
    // Looks for a button with this link name in the parent form; if any part of the lookup throws,
    // the result is treated as no match and null is returned.
    try
    {
      return getZCApplication().getForm(getparentComponentId()).getButton(getLinkName()).getButtonId();
    }
    catch (Exception e)
    {

    }
    return null;
  }
  
  @Override
  public Integer getSubType() throws Exception
  {
    Integer formButtonType = null;
    PackageConstants.FormButtonType type = null;
    // Live buttons map the form's numeric button type to a FormButtonType: 61 is button, 62
    // submit, 63 reset and 64 cancel. Any other value leaves type null, so the method returns
    // null.
    if(!status.equals(PackageConstants.PatchStatus.DELETED))
    {
      ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getparentComponentId());
      int buttonType = form.getButtonType(componentId);
      switch (buttonType)
      {

        case 61: 
               
                                          type = PackageConstants.FormButtonType.BUTTON_TYPE;
                                          break;
          
        case 62: 
          
                                          type = PackageConstants.FormButtonType.SUBMIT_TYPE;
                                          break;
                                          
        case 63: 
                                      
                                          type = PackageConstants.FormButtonType.RESET_TYPE;
                                          break;
                                          
        case 64: 
    
                                          type = PackageConstants.FormButtonType.CANCEL_TYPE;
                                          break;
             
      }
    }
    else
    {
      // Deleted buttons return the subtype stored on the published snapshot unchanged.
      Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
      formButtonType = pubComp.getSubType();
    }
    if(type != null)
    {
      formButtonType = type.getIntValue();
    }
    return formButtonType;
  }
  
  @Override
  public void getTimeAndDeveloper() throws Exception
  {
    // Live buttons read MODIFIED_DATETIME and MODIFIED_BY from the Form_Button row; if no row is
    // found, both fields keep their earlier values.
    if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
    {
      Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
      Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
      if (row != null)
      {
        modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
        modifiedBy =  (Long) row.get("MODIFIED_BY");
      }
    }
    else 
    {
      Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
      modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
      modifiedBy = deletedCompEntity.getDeletedBy();
    }
  }
  
  public boolean isStatelessFormButton() throws Exception
  {
   boolean isStatelessFormButton = false;
   // A button counts as stateless when its parent form is stateless; for deleted buttons this is
   // judged by comparing the published parent form's subtype with STATELESS_FORM.
   if(!status.equals(PackageConstants.PatchStatus.DELETED))
   {
     ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getparentComponentId());
     isStatelessFormButton =  form.isStatelessForm();
   }
   else
   {
     Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
     isStatelessFormButton = pubComp.getSubType() == PackageConstants.FormType.STATELESS_FORM.getIntValue();
   }
   return isStatelessFormButton;
  }
  
  @Override
  public String getParentComponentDisplayName() throws Exception
  {
    // Computed once; the parent id is resolved first so both branches look up the same form.
    if(parentCompDisplayName == null)
    {
      Long parentCompId = getparentComponentId();
      if(!status.equals(PackageConstants.PatchStatus.DELETED))
      {
        ZCForm form = getZCApplication().getForm(parentCompId);
        parentCompDisplayName = form.getDisplayName();
      }
      else
      {
        // A deleted button whose form was also deleted takes the form's display name from the
        // published snapshot; otherwise the live form supplies it.
        Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
        if (deletedComponentTracking != null)
        {
          parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
        }
        else
        {
          parentCompDisplayName = getZCApplication().getForm(getparentComponentId()).getDisplayName();
        }
      }
    }
    return parentCompDisplayName;
  }
  
}
