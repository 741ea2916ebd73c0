package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class ZCDBFormImpl extends ZCDBForm 
 { 
  
  private volatile Map<Long, ZCFormField>  formFieldsMap;

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public SortedMap<Integer, SortedMap<Integer, ZCFormField>> getColumnUserFields()
      throws DataAccessException, MissingMetaObjectException {
    // This groups fields by column, then by sequence number, and both levels are sorted. Fields at
    // (col 1, seq 2), (col 1, seq 1) and (col 2, seq 1) give {1:{1,2}, 2:{1}}. Fields without a
    // position are left out.
    SortedMap<Integer, SortedMap<Integer, ZCFormField>> colFormFields = new TreeMap<Integer, SortedMap<Integer, ZCFormField>>();
    SortedMap<Integer, ZCFormField> fieldMap;
    for (ZCFormField field : getUserFields().values()) {
      if (field.getPosition() != null) {
        // prepare column formfield map
        Integer col = (int) field.getPosition().getColumn();
        if (colFormFields.containsKey(col)) {
          fieldMap = colFormFields.get(col);
        } else {
          fieldMap = new TreeMap<Integer, ZCFormField>();
        }
        // Two fields with the same column and sequence number collide here, and the later one
        // replaces the earlier.
        fieldMap.put(field.getSequenceNumber(), field);
        colFormFields.put(col, fieldMap);
      }
    }
    return colFormFields;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getSubformFields() throws DataAccessException, MissingMetaObjectException {
    // Builds a new list of subform fields in user-field order. The caller may modify it.
    Iterator<ZCFormField> subformLookupFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        if (formField.isSubForm()) {
          return true;
        }
        return false;
      }
    });
    List<ZCFormField> subformFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(subformFieldList, subformLookupFields);
    return subformFieldList;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public int getColumnLayout() throws DataAccessException, MissingMetaObjectException {
    // The layout starts at 1, so an empty form or one with no display columns yields 1. Display
    // columns 2, 3 and null give 3.
    int colLayout = 1;
    for (ZCFormField field : getUserFields().values()) {
      if (((field.getDisplayColumn() != null) && (field.getDisplayColumn() > colLayout))) {
        colLayout = field.getDisplayColumn();
      }
    }
    return colLayout;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasSubformFormulaFields() throws DataAccessException, MissingMetaObjectException {
    // Only the form referenced directly by each subform field is checked for formula fields.
    List<ZCFormField> subformFieldList = getSubformFields();
    for (ZCFormField subformField : subformFieldList) {
      if (subformField.getRefForm().hasFormulaFields()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public Iterator<ZCFormField> getUserFieldsWithStyle() throws DataAccessException, MissingMetaObjectException {

    // Component type values excluded from styling, matched against toValue(). Display types 101,
    // 1101, 103 and 99 are excluded separately below.
    final List<Integer> fieldsWithoutStlye = Arrays.asList(new Integer[] { 14, 9, 34, 33, 31, 36, 35, 30, 42 });

    Iterator<ZCFormField> fieldsWithStlye = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        Integer compType = formField.getComponentType().toValue();
        int displayType = formField.getDisplayType();
        return !fieldsWithoutStlye.contains(compType) && displayType != 101 && displayType != 1101 && displayType != 103 && displayType != 99;
      }
    });
    List<ZCFormField> fieldsWithStlyeList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(fieldsWithStlyeList, fieldsWithStlye);

    // The iterator runs over a copied list, so it does not reflect later changes to the user
    // fields.
    return fieldsWithStlyeList.iterator();
  }
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getLookupFields() throws DataAccessException, MissingMetaObjectException {
    // Builds a new list of lookup fields in user-field order. It is empty when the form has none.
    Iterator<ZCFormField> formLookupFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        if (formField.isLookupField()) {
          return true;
        }
        return false;
      }
    });
    List<ZCFormField> formLookupFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(formLookupFieldList, formLookupFields);
    return formLookupFieldList;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Deprecated
  private List<Long> getLookupFormComponents() throws DataAccessException, MissingMetaObjectException {
    List<Long> lookupFormComps = new ArrayList<Long>();
    List<ZCFormField> lookupFields = getLookupFields();
    for (ZCFormField field : lookupFields) {
      // Ids follow lookup-field order, and a field seen twice would add its id twice.
      lookupFormComps.add(field.getFormComponentId());
    }
    return lookupFormComps;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasLookupCriteria() throws Exception
  {
    // Returns true on the first lookup field that has criteria.
    for(ZCFormField lookupField : getLookupFields())
    {
      if(lookupField.hasLookupCriteria())
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getKanbanFormComps() throws DataAccessException, MissingMetaObjectException {
    Iterator<ZCFormField> kanbanFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        // && binds tighter than ||, so this reads as (not subform, single select, not integration,
        // not Zia) OR (inline single select, not composite, not Zia). Add parentheses before
        // changing either half.
        if (!formField.isSubForm() && formField.isSingleSelectField() && !formField.isIntegrationField() && !formField.isZiaField() || formField.isInlineSingleSelct() && !formField.isCompositeField() 
          && !formField.isZiaField()){
          return true;                   
        }
        return false;
      }
    });
    List<ZCFormField> kanbanFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(kanbanFieldList, kanbanFields); 
    return kanbanFieldList;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public Map<String, String> getFormCompIdToNameParamMap() throws Exception
  {
    Iterator<ZCFormField> formFields = getFormFields();
    Map<String, String>  formFieldsMap = new HashMap<String,String>();
    while(formFields.hasNext())  
    {
      ZCFormField formField = formFields.next();
      // Composite components take their name from WorkflowUtil rather than the label. Keys are
      // component ids as strings, so field 10 labelled "Name" gives "10" -> "${Name}".
      if(formField.isCompositeComponent()){
        formFieldsMap.put(formField.getFormComponentId().toString(), "${" + WorkflowUtil.getFieldName(formField.getFormComponentId(), formField.getForm())+"}");
      }
      else{
        formFieldsMap.put(formField.getFormComponentId().toString(), "${"+formField.getLabelName()+"}");
      }
      if(formField.isLookupField())
      {
        Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
        while(lookupFields.hasNext())
        {
          ZCFormField  lookupField = lookupFields.next();
          // Lookup subfields are keyed "parentId.childId", for example "10.7" -> "${Name.City}".
          // Only one level of the referenced form is expanded.
          formFieldsMap.put(formField.getFormComponentId()+"."+lookupField.getFormComponentId(),"${"+formField.getLabelName()+"."+lookupField.getLabelName()+"}");
        }
      }
    }
    return formFieldsMap;
  }
  /**
   * @deprecated This method shouldn't be used.
  */
  @Override
  @Deprecated
  public Map<String, String> getNameToFormCompIdParamMap() throws Exception
  {
  // get the field name to component id mapping        
    Iterator<ZCFormField> formFields = getFormFields();
    Map<String, String>  formFieldsMap = new HashMap<String,String>();
    while(formFields.hasNext())  
    {
      ZCFormField formField = formFields.next();
      if(formField.isCompositeComponent()){
        // Composite components get two keys, the parent-qualified label and the bare label. For
        // example, parent "Address", child "City" and id 42 give "Address.City" -> "${42}" and
        // "City" -> "${42}". The bare key can collide with another field's label, and the field
        // visited later wins.
        formFieldsMap.put(formField.getParentGroupField().getLabelName() + "." + formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
        formFieldsMap.put(formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
      }
      else{
        formFieldsMap.put(formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
      }
      
      if(formField.isLookupField())
      {
          Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
          while(lookupFields.hasNext())
          {
            ZCFormField  lookupField = lookupFields.next();
            // This is the reverse of the id map. "Name.City" maps to "${10.7}", and it goes only
            // one lookup level deep.
            formFieldsMap.put(formField.getLabelName()+"."+lookupField.getLabelName(),"${"+formField.getFormComponentId()+"."+lookupField.getFormComponentId()+"}");
          }
      }
    }
    return formFieldsMap;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasFileUploadComponents() throws DataAccessException, MissingMetaObjectException {
    
    boolean hasFileUploadComponent = getComponents(18).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        // A subform's referenced form is checked only while no top-level component of this type
        // has been found.
        if(subFormField.getRefForm().getComponents(18).hasNext())
        {
          return true;
        }
      }
    }
    
    // Once a top-level match is found, the flag stays true and every later check is skipped. The
    // order is: top-level type 18, then subforms for 18, then 20, 36, 137 and 138 the same way.
    // The result is true if any of these component types appears on this form or on the form
    // referenced by any subform field.
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(20).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(20).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(36).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(36).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(137).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(137).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(138).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(138).hasNext())
        {
          return true;
        }
      }
    }
    return hasFileUploadComponent;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public HashMap<String, List> getMapForCriteria() throws Exception {
    HashMap<String, List> criteriaMap = new HashMap<String, List>();
    // Only components with sequence number 1 or higher are included.
    Iterator<Form_Component> formFields = getFormComponents(Form_Component.sequenceNumberGreaterThanOrEqual(1));
    while (formFields.hasNext()) {
      Form_Component formField = formFields.next();
      String displayName = formField.getDisplayName();
      String delugeName = formField.getLabelName();
      int fcType = formField.getComponentType();
      // Each entry is [display name, component type], in that order, keyed by label name.
      // Duplicate label names overwrite each other.
      List fieldDetailsList = new ArrayList();
      fieldDetailsList.add(displayName);
      fieldDetailsList.add(fcType);
      criteriaMap.put(delugeName, fieldDetailsList);
    }
    return criteriaMap;
  }
  
  @Override
  @Deprecated
  public ZCFormField getBlueprintStageField() throws DataAccessException, MissingMetaObjectException {
    // Returns the first stage field in getFormFields order, or null if there is none.
    Iterator<ZCFormField> allFields = getFormFields();
    while(allFields.hasNext()) {
      ZCFormField field = allFields.next();
      if(field.isBlueprintStageField()) {
        return field;
      }
    }
    return null;
  }
  
  @Override
  @Deprecated
  public ZCFormField getBlueprintJobLookupField() throws DataAccessException, MissingMetaObjectException {
    // Returns the first job lookup field in getFormFields order, or null if there is none.
    Iterator<ZCFormField> allFields = getFormFields();
    while(allFields.hasNext()) {
      ZCFormField field = allFields.next();
      if(field.isBlueprintJobLookupfield()) {
        return field;
      }
    }
    return null;
  }
  
  @Override
  @Deprecated
  public ZCForm getRefBlueprintJobForm() throws DataAccessException, MissingMetaObjectException {
    ZCFormField blueprintJobLookupField = getBlueprintJobLookupField();
    if(blueprintJobLookupField != null) {
      // Null when the form has no job lookup field.
      return blueprintJobLookupField.getRefForm();
    }
    return null;
  }
  
  @Override
  @Deprecated
  public List<Long> getZiaComponentIds() throws DataAccessException, MissingMetaObjectException
  {
    Iterator<ZCFormField> fields = getFormFields();
    List<Long> ziaComponentIds = new ArrayList<Long>();
    while(fields.hasNext())
    {
      ZCFormField field = fields.next();
      if(field.isZiaField())
      {
        ziaComponentIds.add(field.getFormComponentId());
      }
    }
    return ziaComponentIds;
  }
  
  @Override
  @Deprecated
  public List<ZCFormField> getZiaComponents() throws DataAccessException, MissingMetaObjectException
  {
    Iterator<ZCFormField> fields = getFormFields();
    List<ZCFormField> ziaComponents = new ArrayList<ZCFormField>();
    while(fields.hasNext())
    {
      ZCFormField field = fields.next();
      if(field.isZiaField())
      {
        ziaComponents.add(field);
      }
    }
    return ziaComponents;
  }
  
  @Override
  @Deprecated
  public boolean hasZiaFields() throws DataAccessException, MissingMetaObjectException
  {
    // Builds the full id list just to test whether it is empty.
    return !getZiaComponentIds().isEmpty();
  }
  
  @Override
  @Deprecated
  public boolean hasSubformZiaFields() throws DataAccessException, MissingMetaObjectException
  {
    List<ZCFormField> subformFieldList = getSubformFields();
    Iterator<ZCFormField> subformFields = subformFieldList.iterator();
    while(subformFields.hasNext())
    {
      ZCFormField subformField = subformFields.next();
      // Only the referenced form of each subform is checked, not deeper subforms.
      if(subformField.getRefForm().hasZiaFields())
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  @Deprecated
  public Map<Integer,Long> getAllScriptActions() throws DataAccessException {
    Map<Integer,Long> allScriptActions = new HashMap<Integer,Long>();
    Iterator<FormAction> actions =  getFormEventsDetails().getFormActionEntities();
    while(actions.hasNext())
    {
      FormAction action = actions.next();
      // Only one workflow id is kept per event, and a later action with the same event overwrites
      // an earlier one.
      allScriptActions.put(action.getEvent(), action.getWorkflowId());
    }
    return allScriptActions;
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnLoad() throws DataAccessException {
    return hasScriptAction(3);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnLoad() throws DataAccessException
  {
    return hasScriptAction(14);
  }

  @Override
  @Deprecated
  public boolean hasAddOnValidate() throws DataAccessException {
    return hasScriptAction(1);
  }

  @Override
  @Deprecated
  public boolean hasEditOnValidate() throws DataAccessException {
    return hasScriptAction(12);
  }

  @Override
  @Deprecated
  public boolean hasDeleteOnValidate() throws DataAccessException {
    return hasScriptAction(15);
  }

  @Override
  @Deprecated
  public boolean hasPreOnCommit() throws DataAccessException {
    return hasScriptAction(22);
  }

  @Override
  @Deprecated
  public boolean hasAddOnSuccess() throws DataAccessException {
    return hasScriptAction(2);
  }

  @Override
  @Deprecated
  public boolean hasEditOnSuccess() throws DataAccessException {
    return hasScriptAction(13);
  }

  @Override
  @Deprecated
  public boolean hasDeleteOnSuccess() throws DataAccessException {
    return hasScriptAction(16);
  }
  
  @Override
  @Deprecated
  public Long getWorkflowId(int scriptAction) throws DataAccessException{
    // Returns -1 when no script action exists for the event.
    return hasScriptAction(scriptAction) ? getAllScriptActions().get(scriptAction) : -1;
  }
  
  @Override
  @Deprecated
  public boolean hasPreOnCommitFile() throws DataAccessException {
    return  hasScriptActionFile(22);
  }

  @Override
  @Deprecated
  public boolean hasAddOnLoadFile() throws DataAccessException {
    return hasScriptActionFile(3);
  }
  
  @Override
  @Deprecated
  public Long getActionFileID(int eventType) throws DataAccessException {
    // Returns -1 when the event has no file action.
    return hasScriptActionFile(eventType) ? getFormFileAction(eventType).getFileId() : -1;
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(1);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnLoadFile() throws DataAccessException {
    return hasScriptActionFile(14);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(12);
  }
  
  @Override
  @Deprecated
  public boolean hasDeleteOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(15);
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(2);
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnPreSuccessFile() throws DataAccessException {
    return hasScriptActionFile(22);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(13);
  }
  
  @Override
  @Deprecated
  public boolean hasDeleteOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(16);
  }
  
  @Override
  @Deprecated
  public Iterator<Payment_Config> getPaymentConfigEntities() throws DataAccessException {
    return getFormEventsDetails().getPaymentConfigEntities();
  }
  
  @Override
  @Deprecated
  public String getPaymentHistoryTable() {
    // The table name is derived from the form id, so form 123 gives "PH_123".
    return "PH_" + getFormId();
  }
  
  @Override
  @Deprecated
  public List<Form_Button> getButtons(int actionType) {
    // Copies the matching buttons into a new list.
    return IteratorUtils.toList(getFormButtonEntities(Form_Button.actionTypeEqual(actionType)));
  }

  @Override
  @Deprecated
  public List<Form_Button> getButtonsList() {
    return IteratorUtils.toList(getButtons());
  }
  
  @Override
  @Deprecated
  public List<Long> getButtonWorkflowIds(Long buttonId) throws DataAccessException {
    List<Long> workflowIds = new ArrayList<Long>();
    // Workflow ids come back in the order the entities are returned, and the list is empty when
    // the button has none.
    Iterator<Form_Button_Workflow> wfButtons = getFormEventsDetails().getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(buttonId));
    while(wfButtons.hasNext()){
      workflowIds.add(wfButtons.next().getWorkflowId());
    }
    return workflowIds;
  }
  
  @Override
  @Deprecated
  public String getButtonComponentType(Long buttonId) {
    int buttonType = getButtonType(buttonId);
    String componentType = null;
    // Button types 61 to 64 map to a component type name, and any other type returns null.
    switch (buttonType) {
     case 61:
       componentType = "Button";
      break;
     case 62:
       componentType = "Submit";
      break;
     case 63:
       componentType = "Reset";
      break;
     case 64:
       componentType = "Cancel";
      break;
     default:
      break;
    }
    return componentType;
  }
  
  @Override
  @Deprecated
  public Integer getButtonEvent(Long buttonId) throws Exception 
  {
    // Only one of the three button-event stores is consulted. A Creator 5 app is checked first,
    // then the new-population flag, and otherwise the older workflow table is used. The result is
    // null when that store has no row for the button.
    if(ZohoCreatorUtil.isCreator5App(MetaManagerBeanImpl.getInstance().getForm(getFormId()).getApplication())){
      Form_Button_Workflow form_button_workflow = getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(buttonId));
      if(form_button_workflow!=null){
        return form_button_workflow.getEvent();
      }
    }
    else if(BusinessUtil.isNewPopulation()){
      ButtonFileAction buttonFileAction = getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(buttonId));
      if(buttonFileAction != null)
      {
        return buttonFileAction.getEvent();
      }
    }
    else{
      Form_Button_WFlow formButtonWflow = getFormEventsDetails().getFormButtonWflowEntity(Form_Button_WFlow.buttonIdEqual(buttonId));
      if(formButtonWflow!=null){
        return formButtonWflow.getEvent();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public WebApplication getWebApplicationEntity() throws Exception {
    Long appId = getApplicationId();
    // Null when this form has no application id.
    return appId != null ? MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity() : null;
  }

  @Override
  @Deprecated
  public ZCApplication getApplication() throws Exception {
    Long appId = getApplicationId();
    // Null when this form has no application id.
    return appId != null ? MetaManagerBeanImpl.getInstance().getApplication(appId) : null;
  }

  @Override
  @Deprecated
  public Long getApplicationMetaId() throws Exception {
    ZCApplication application = getApplicationMeta();
    if (application != null) {
      // Null when no application meta is available.
      return application.getApplicationId();
    }
    return null;
  }
 }
