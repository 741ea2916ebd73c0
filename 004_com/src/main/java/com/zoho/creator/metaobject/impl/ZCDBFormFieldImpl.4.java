package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

/**
 * This class provides field metadata read from the component's entity rows. Most accessors return
 * a fixed default, such as null, false, -1 or an empty value, when the related row is absent.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField
{
  private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
  @Override
  @Deprecated
  public int getMultiSelectDisplayType()
  {
    Form_Multi_Select formMultiSelect = getFormMultiSelectEntity();
    if(formMultiSelect != null)
    {
      return formMultiSelect.getDisplayType();
    }
    return -1;
  }

  @Override
  @Deprecated
  public boolean isSubForm()
  {
    // A field with no Form_Multi_Select row reports -1, which falls to the default branch, so it
    // is not a subform.
    int displayType = getMultiSelectDisplayType();
    // multi-select display types that are shown as a subform
    switch(displayType)
    {
      case 97 : 
      case 99 : return true;
      default : return false;
    }
  }

  @Override
  @Deprecated
  public String getMappingTableName()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      return formSelectOption.getTableName();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isSystemLookupField()
  {
    // Unlike the other checks here, this has no null guard: it needs the component entity and its
    // component type to be present.
    return 30 == getFormComponentEntity().getComponentType().intValue();
  }

  @Override
  @Deprecated
  public boolean isSingleSelectSystemLookupField()
  {
    if(isSystemLookupField())
    {
      Form_System_Select formSystemSelect = getFormSystemSelectEntity();
      if(formSystemSelect != null)
      {
        // The display type is unboxed, so this needs a Form_System_Select row with a non-null
        // display type; a missing row gives false.
        return formSystemSelect.getDisplayType().intValue() == 100;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isMultiSelectSystemLookupField()
  {
    if(isSystemLookupField())
    {
      Form_System_Select formSystemSelect = getFormSystemSelectEntity();
      if(formSystemSelect != null)
      {
        return formSystemSelect.getDisplayType().intValue() == 101;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isLookupField()
  {
    // Any exception from the select checks is logged at SEVERE and reported as false, so callers
    // cannot tell a failed lookup check from a field that is simply not a lookup.
    try
    {
      if(!isSelectField())
      {
        return false;
      }
      Form_Select formSelect = getFormSelectEntity();
      if(formSelect == null)
      {
        return false;
      }
      return formSelect.getSelectType().intValue() == 4;
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE,"Exception",e);
      return false;
    }
  }

  @Override
  @Deprecated
  public boolean isSelfLookupField() throws DataAccessException, MissingMetaObjectException
  {
    // The && short-circuits, so getRefForm is only called for lookup fields.
    return isLookupField() && getForm().equals(getRefForm());
  }

  @Override
  @Deprecated
  public boolean isLookupToMainForm() throws Exception
  {
    // A self lookup is checked first. For a field inside an inline subform, the referenced form is
    // compared with the form of the subform's parent field.
    if (this.isSelfLookupField())
    {
      return true;
    }
    if (this.isLookupField() && this.getForm().isInlineSubForm())
    {
      return this.getParentFieldForInlineSubformField().getForm().equals(this.getRefForm());
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isDynamicLookupField()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      // Only the first Form_Select_Workflow row is consulted. No Form_Select row, or no workflow
      // row, gives false.
      Iterator<Form_Select_Workflow> iter = formSelect.getChildEntities("Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(iter.hasNext())
      {
        return iter.next().getIsDynamic();
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public boolean isDynamicLookupCriteriaField()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      // This reads the first criteria workflow row only, with the same false default as
      // isDynamicLookupField.
      Iterator<Form_Select_Criteria_Workflow> iter = formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(iter.hasNext())
      {
        return iter.next().getIsDynamic();
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public List<Form_Select_Fields> getCombinedLookupComponents()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      // Components come back ordered by DISPLAY_ORDER, so callers can rely on the list order for
      // display.
      return IteratorUtils.toList(formSelectOption.getChildEntities("Form_Select_Fields", "OPTION_ID", new SortColumn(Column.getColumn("Form_Select_Fields", "DISPLAY_ORDER"), true)));
    }
    return Collections.emptyList();
  }

  @Override
  @Deprecated
  public boolean isCombinedLookupField()
  {
    // This builds the full sorted list only to test whether it is empty; with no
    // Form_Select_Option row the list is empty, so the result is false.
    return getCombinedLookupComponents().size() > 0;
  }

  @Override
  @Deprecated
  public String getSysDisplayTemplate()
  {
    System_Lookup_Template systeLookupDisplayEntity = getSysteLookupDisplayEntity();
    if(systeLookupDisplayEntity != null)
    {
      return getSysteLookupDisplayEntity().getTemplate();
    }
    return null;
  }

  @Override
  @Deprecated
  public Boolean isBidirectionalLookup() throws Exception
  {
    // The field counts as bidirectional when the form meta records an other-side component for it.
    // The form is always fetched through MetaManagerBeanImpl rather than getForm.
    return MetaManagerBeanImpl.getInstance().getForm(this.getFormId()).getOtherSideFormCompId(this.getFormComponentId()) != null;
  }

  @Override
  @Deprecated
  public Long getRefFormComponentId()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      return formSelectOption.getRefFormComponentId();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getSystemLookupTableName()
  {
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      return formSystemSelect.getTableName();
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Select_Properties getFormSelectPropertiesEntity()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      Iterator<Form_Select_Properties> formSelectProperties = formSelect.getChildEntities("Form_Select_Properties", new String[]{"FORM_COMPONENT_ID"});
      if(formSelectProperties.hasNext())
      {
        return formSelectProperties.next();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      Iterator<Form_Select_Criteria_Workflow> formSelects = formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(formSelects.hasNext())
      {
        return formSelects.next();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isLookupFilterCritField() throws Exception
  {
    Form_Component formComponent = getFormComponentEntity();
    // This reads Form_Select_Criteria_Workflow rows straight off the component entity, so unlike
    // getFormSelectCriteriaWorkflowEntity it does not need a Form_Select row.
    Iterator<Form_Select_Criteria_Workflow> formSelCritWf = formComponent.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
    return formSelCritWf.hasNext();
  }

  @Override
  @Deprecated
  public Long getLookupCriteriaWorkflowId() throws Exception
  {
      // The population mode picks the source: new population returns the criteria workflow's file
      // id, old population returns the select workflow's workflow id. Either way the result is
      // null when that row is absent.
      if (BusinessUtil.isNewPopulation())
      {
        Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
        if(formSelectCriteriaWF != null)
        {
          return formSelectCriteriaWF.getFileId();
        }
      }
      else 
      {
        Form_Select_Workflow formSelectWorkflow = getFormSelectWorkflowEntity();
        if(formSelectWorkflow != null)
        {
          return formSelectWorkflow.getWorkflowId();
        }
      }
      return null;
  }

  @Override
  @Deprecated
  public boolean hasLookupCriteria()
  {
    if(isLookupField())
    {
      // The criteria workflow row is checked first and the select workflow row is the fallback.
      // Unlike getLookupCriteriaWorkflowId, this does not depend on the population mode.
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      if(formSelectCriteriaWF != null)
      {
        return true;
      } 
      else
      {
        return getFormSelectWorkflowEntity() != null;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean doesLookupCriteriaHaveLiveVariables()
  {
    if (isLookupField() )
    {
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      if(formSelectCriteriaWF != null)
      {
        return formSelectCriteriaWF.getHasLiveVariable();
      }
      else 
      {
        Form_Select_Workflow formSelectCriteria = getFormSelectWorkflowEntity();
        if(formSelectCriteria != null)
        {
          return formSelectCriteria.getHasLiveVariable();
        }
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean getIsLookupExcludedField()
  {
    return Fields.lookupExcludedFieldsList.contains(getFormComponentEntity().getComponentType());
  }

  @Override
  @Deprecated
  public boolean isPrimaryGroupField() throws DataAccessException, MissingMetaObjectException
  {
    // The third test runs only when the column is neither FIRST_NAME nor ADDRESS_LINE_1, so
    // getGroupField is read only for other columns; DISTRICT_CITY counts as primary only when the
    // group field is not an old system location field.
    return isCompositeComponent() && ("FIRST_NAME".equals(getColumnName()) || "ADDRESS_LINE_1".equals(getColumnName()) || (!this.getGroupField().isOldSystemLocationField() && "DISTRICT_CITY".equals(getColumnName())));
    }
  
  @Override
  @Deprecated
  public ZCFormField getPrimaryField() throws DataAccessException, MissingMetaObjectException
  {
    // Grouped components are scanned in iterator order and the first one that is a primary group
    // field is returned; null means no grouped component qualifies.
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    while (formComponentGroupItr.hasNext())
    {
      Form_Component_Group formComponentGroup = formComponentGroupItr.next();
      final ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
      if (field.isPrimaryGroupField())
      {
        return field;
      }
    }
    return null;
    }


  @Override
  @Deprecated
  public ZCFormField getGroupField() throws DataAccessException, MissingMetaObjectException
  {
    Form_Component_Group formComponentGroup = getGroupComponentEntity();
    if(formComponentGroup != null)
    {
      return getForm().getFormField(formComponentGroup.getFormComponentId());
    }
    return null;
  }

  @Override
  @Deprecated
  public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException
  {
    // This is the same lookup as getGroupField: both return the field of the owning group
    // component, or null when this field is not grouped.
    Form_Component_Group formComponentGroup = getGroupComponentEntity();
    if(formComponentGroup != null)
    {
      return getForm().getFormField(formComponentGroup.getFormComponentId());
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isFormulaField()
  {
    return getComponentType() == ComponentType.SCRIPT;
  }

  @Override
  @Deprecated
  public boolean isFormulaVisible()
  {
    // Visibility comes from Form_Script_Workflow in new population and from Form_Script_Field in
    // old population; a missing row is logged at SEVERE and treated as not visible.
    if(BusinessUtil.isNewPopulation())
    {
      Form_Script_Workflow formScript = getFormScriptWorkflowEntity();
      if(formScript != null)
      {
        return formScript.getIsVisible();
      } 
      else
      {
        out.log(Level.SEVERE,"Formula Visibility Exception in NewPopulation");
      }
    }
    else
    {
      Form_Script_Field formScript = getFormScriptFieldEntity();
      if(formScript != null)
      {
        return formScript.getIsVisible();
      }
      else
      {
        out.log(Level.SEVERE,"Formula Visibility Exception in OldPopulation");
      }
    }
    return Boolean.FALSE;
        }

  @Override
  @Deprecated
  public Long getFormulaWorkflowId() throws Exception
  {
    Form_Script_Field formScriptField = getFormScripFieldEntity();
    if(formScriptField != null)
    {
      return formScriptField.getWorkflowId();
    }
    return null;
      }


  @Override
  @Deprecated
  public Long getFormulaFileWorkflowId() throws Exception
  {
    Form_Script_Workflow formScriptWorkflow = getFormScriptWorkflowEntity();
    if(formScriptWorkflow != null)
    {
      return formScriptWorkflow.getFileId();
    }
    return null;
      }


  @Override
  @Deprecated
  public String getFormulaCharDisplayType()
  {
    Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
    while(formCompProps.hasNext())
    {
      Form_Component_Properties formCompProp = formCompProps.next();
      // The (int) cast unboxes the PROPERTY value, so a null or non-Integer value throws instead
      // of being skipped. The first matching row wins, and an empty string means none matched.
      if (1 == (int) formCompProp.get("PROPERTY"))
      {
        return formCompProp.get("VALUE").toString();
      }
    }
    return "";
  }

  @Override
  @Deprecated
  public boolean hasFormCompPropertiesForFormulaDisp()
  {
    Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
    while(formCompProps.hasNext())
    {
      Form_Component_Properties formCompProp = formCompProps.next();
      // This uses the same PROPERTY test as getFormulaCharDisplayType; change both together so
      // that this returns true exactly when that method finds a value.
      if (1 == (int) formCompProp.get("PROPERTY"))
      {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public String getExpDataType()
  {
    // The script field row wins over the script workflow row whatever the population mode; an
    // empty string, not null, means neither row exists.
    Form_Script_Field formScriptField = getFormScriptFieldEntity();
    if(formScriptField != null)
    {
      return formScriptField.getExpDatatype();
    }
    Form_Script_Workflow formScriptWorkflow = getFormScriptWorkflowEntity();
    if(formScriptWorkflow != null)
    {
      return formScriptWorkflow.getExpDatatype();
    }
    return "";
  }

  @Override
  @Deprecated
  public Boolean getIsShownOnload()
  {
    // Each camera getter falls back to a fixed default when there is no Mc_Camera_Properties row:
    // false for the flags, 1 for the default camera and -1 for the preview duration.
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getShowOnload();
    }
    return false;
  }

  @Override
  @Deprecated
  public Integer getDefaultCamera()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getDefaultCamera();
    }
    return 1;
  }

  @Override
  @Deprecated
  public Integer getPreviewDuration()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getPreviewDuration();
    }
    return -1;
  }

  @Override
  @Deprecated
  public Boolean getTimer()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getTimer();
    }
    return false;
  }

  @Override
  @Deprecated
  public Boolean getShowGallery()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getShowGallery();
    }
    return false;
  }

  @Override
  @Deprecated
  public Boolean getAllowSwitchCamera()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getSwitchCamera();
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isZiaField()
  {
    return getZiaFieldEntity() != null;
  }

  @Override
  @Deprecated
  public Integer getZiaType()
  {
    Zia_Field ziaField = getZiaFieldEntity();
    if(ziaField != null)
    {
      return ziaField.getType();
    }
    return null;
  }

  @Override
  @Deprecated
  public Long getBaseFieldId()
  {
    Zia_Input_Field ziaInputField = getZiaInputFieldEntity();
    if(ziaInputField != null)
    {
      return ziaInputField.getInputFieldId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isPredictionField()
  {
    // isZiaField runs first, so getZiaType is never null here just because the Zia_Field row is
    // missing; the Integer is then unboxed for the comparison.
    return isZiaField() && getZiaType() == 1;
  }

  @Override
  @Deprecated
  public Long getZiaModelID()
  {
    Field_Zia_Model fieldZiaModel = getFieldZiaModelEntity();
    if(fieldZiaModel != null)
    {
      return fieldZiaModel.getModelId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isPredictionBaseField()
  {
    // A null set and an empty set both mean no prediction field is derived from this one.
    Set<Long> derivedPredictionFields = getDerivedPredictionFields();
    return (derivedPredictionFields != null && !derivedPredictionFields.isEmpty());
  }

  @Override
  @Deprecated
  public boolean isLinkField()
  {
    return getLinkFieldMeta() != null;
  }

  // sequence number -11 marks the blueprint stage field, -12 the blueprint lookup field
  @Override
  @Deprecated
  public boolean isBlueprintStageField()
  {
    // This needs both the sequence number and a link field.
    return this.getSequenceNumber() == -11 && this.isLinkField();
  }

  @Override
  @Deprecated
  public boolean isBlueprintJobLookupfield()
  {
    return this.getSequenceNumber() == -12 && this.isLookupField();
  }

  @Override
  @Deprecated
  public boolean isSystemBluePrintStageField()
  {
    // This checks the sequence number alone; unlike isBlueprintStageField it does not require a
    // link field.
    return this.getSequenceNumber() == -11;
  }

  @Override
  @Deprecated
  public boolean isSystemLookupFieldToBluePrint()
  {
    // This checks the sequence number alone; unlike isBlueprintJobLookupfield it does not require
    // a lookup field.
    return this.getSequenceNumber() == -12;
  }

  @Override
  @Deprecated
  public String getOptionValueFromOptionId(Long optionId)
  {
    Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionId);
    // This returns null when no picklist option matches the id.
    return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionValue() : null;
 }

 
  @Override
  @Deprecated
    public Long getOptionIdFromOptionValue(String optionValue)
    {
    Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionValue);
    // This returns null when no picklist option matches the value.
    return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionId() : null;
    }

  @Override
  @Deprecated
  public Iterator<KeyMeta> getDrivingIndexes () throws Exception {
      // Only driving key names for this component are mapped to their KeyMeta. The stream is lazy,
      // so each getKey call happens as the caller advances the iterator.
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
      KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
      Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
      return indexNames.stream().map(keyConstraintMeta::getKey).iterator();
  }

  @Override
  @Deprecated
  public Iterator<UniqueConstraintMeta> getDrivingUniqueConstraints () throws Exception {
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
      KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
      Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
      // Names without a unique constraint are dropped before mapping, so getUniqueConstraint is
      // only asked for names that have one.
      return indexNames.stream().filter(keyConstraintMeta::hasUniqueConstraint).map(keyConstraintMeta::getUniqueConstraint).iterator();
  }

  @Override
  @Deprecated
  public Long getViewCompIdForFormCompId(Long viewId) throws DataAccessException, MissingMetaObjectException
  {
    // This returns the first of this field's view components that belongs to viewId, or null if
    // there is none. Each candidate costs one view-field lookup through MetaManagerBean.
    Iterator<SubView_Components> subViewComponentsIterator = getFormComponentEntity().getChildEntities("SubView_Components", new String[]{"FORM_COMPONENT_ID"});
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    while(subViewComponentsIterator.hasNext())
    {
      SubView_Components subViewComponents = subViewComponentsIterator.next();
      if(viewId.equals(mmb.getViewField(subViewComponents.getViewComponentId()).getViewId()))
      {
        return subViewComponents.getViewComponentId();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Long getViewCompIdForSubViewId(Long subViewId)
  {
    // The subview id filter is applied in the child query, so only the first matching row is read.
    Iterator<SubView_Components> subViewComponentsIterator = getFormComponentEntity().getChildEntities("SubView_Components", "FORM_COMPONENT_ID", SubView_Components.subviewIdEqual(subViewId));
    if(subViewComponentsIterator.hasNext())
    {
      return subViewComponentsIterator.next().getViewComponentId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean chkFormCompPresentInView(Long subViewId)
  {
    return getFormComponentEntity().getChildEntities("SubView_Components", "FORM_COMPONENT_ID", SubView_Components.subviewIdEqual(subViewId)).hasNext();
  }

  @Override
  @Deprecated
  public List<Long> getViewIds() throws DataAccessException, MissingMetaObjectException
  {
    Form_Component formComponent = getFormComponentEntity();
    Iterator<SubView_Components> subViewComponents = formComponent.getChildEntities("SubView_Components", new String[]{"FORM_COMPONENT_ID"});
    // View ids are deduplicated while keeping the order they are first seen. For example,
    // components in views 5, 7 and 5 give [5, 7]. The list is mutable when rows exist, but the
    // empty case returns the immutable empty list.
    if (subViewComponents.hasNext())
    {
      List<Long> viewIds = new ArrayList<>();
      while(subViewComponents.hasNext())
      {
        SubView_Components subViewComponent = subViewComponents.next();
        View_Component viewComponent = MetaManagerBeanImpl.getInstance().getViewField(subViewComponent.getViewComponentId()).getViewComponentEntity();
        Long viewId = viewComponent.getViewId();
        if(!(viewIds.contains(viewId)))
        {
          viewIds.add(viewComponent.getViewId());
        }
      }
      return viewIds;
    }
    return Collections.emptyList();
      }


}
