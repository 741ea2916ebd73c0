package com.zoho.creator.edit.util;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.common.library.TextUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil {
  
  /**
   * Must be populated before getResolvedValues_for_DataAccess runs. Any "${...}" name found in
   * this list is evaluated as a Deluge expression.
   */
  public static List<String> liveVariables;
  
  /**
   * Resolves the configured value for each component ID in FIELDS of the FORMID form. The result
   * maps component ID to value. With a null baseForm, no field references or name mappings are
   * applied.
   */
  public static HashMap<Long,Object> getResolvedValues_for_DataAccess(ZCForm baseForm, Hashtable baseFormValues , JSONObject actionConfig)throws Exception{
    
    JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
    JSONObject valuesObj = actionConfig.getJSONObject("VALUES");
    Long formId = actionConfig.getLong("FORMID");
    ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
    HashMap<Long,Object> fcIdsVsValue = new HashMap<Long,Object>();
    
    Map<String,String> formFieldsMap  = new HashMap<>();
    if(baseForm != null){
      formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(baseForm);
    }
    
    for(int i=0;i<fieldsArray.length();i++){
      Long formCompId = Long.parseLong((String)fieldsArray.get(i));
      ZCFormField formField = form.getFormField(formCompId);
      ZCDBFormField.ComponentType componentType = formField.getComponentType();
      Object fieldVal =  valuesObj.get((String)fieldsArray.get(i));

      // A fresh copy of baseFormValues is made for every field, so baseFormValues must not be
      // null. Lookups below read this copy and never change the caller's table.
      HashMap parentFormHashMap = new HashMap<>(baseFormValues);
      
      if(baseForm != null){
        for(Map.Entry<String,String> entry : formFieldsMap.entrySet() ){
          // Keys are used as regular expressions and values as replacement strings by replaceAll.
          if(fieldVal != null && fieldVal.toString().contains(entry.getKey())){
            fieldVal = fieldVal.toString().replaceAll(entry.getKey(), entry.getValue());
          }
        }
      }

      // "${...}" refers either to a live variable or to a field of the base form
      if(fieldVal != null && fieldVal.toString().startsWith("${")){
        // Every "${" and "}" in the value is removed, not only the outer pair, so "${Name}"
        // becomes "Name".
        fieldVal = fieldVal.toString().replaceAll("\\$\\{", "").replaceAll("\\}", "");
        if(liveVariables.contains(fieldVal)){
          try{
            HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseFormValues);
            fieldVal = DelugeExecution.executeExpression(DelugeScriptHandler.getDelugeExecuteScriptInstance("return "+fieldVal+";"), form.getApplication(), form, WFHashHolder.getInstance(baseFormValues), systemProps, 6);
            Resultant resultantValue = (Resultant) fieldVal;
            fieldVal = resultantValue.getResult().getReturnValue();
            // A Timestamp going into a TIME field keeps only its hours, minutes and seconds.
            if(formField.getComponentType() == ZCDBFormField.ComponentType.TIME && fieldVal instanceof Timestamp){
              fieldVal = Time.from(((Timestamp)fieldVal).getHours(), ((Timestamp)fieldVal).getMinutes(), ((Timestamp)fieldVal).getSeconds());
            }
          }
          catch(Exception e){
            // A failure here is only logged. fieldVal keeps whatever it held when the exception
            // was thrown, and processing goes on with the next steps.
            AppLogsUtil.formActionLog(form.getApplicationId(), formId, AppLogsEnums.ActionType.fromIntValue(6), e,new HashMap<String, Object>());
          }
        }
        else{
          if(baseForm!= null){
            Iterator<ZCFormField> fields =  baseForm.getFormFields();
            String resolved_LableName;
            while(fields.hasNext()){
              ZCFormField field = fields.next();
              resolved_LableName = field.getLabelName();
              String labelName = field.getLabelName();

              // Composite subfields are matched as "Parent.Sub", but their presence is checked
              // under the parent label.
              if(field.isCompositeComponent()){
                resolved_LableName = (field.getParentGroupField().getLabelName()+"."+resolved_LableName);
                labelName = field.getParentGroupField().getLabelName();
              }
              // If no base-form field matches the reference, fieldVal stays as the bare name with
              // its braces stripped, and that string is stored as the value.
              if(fieldVal.toString().equals(resolved_LableName)){
                if(parentFormHashMap.containsKey(labelName)){
                  if(formField.isCompositeComponent()){
                    String[] compositeField = resolved_LableName.toString().split("\\.");
                    if(parentFormHashMap.get(compositeField[0]) != null){
                      CompositeData compositeData = (CompositeData) parentFormHashMap.get(compositeField[0]);
                      fieldVal = compositeData.getCD(compositeField[1]);
                    }
                  }
                  else{
                    if(formField.getComponentType() == ZCDBFormField.ComponentType.TIME && field.getComponentType() == ZCDBFormField.ComponentType.DATE){
                      // This exception is not caught here, so a DATE source mapped to a TIME
                      // target aborts the whole resolution.
                      throw new Exception("Date Field cannot be referred to a time field");
                    }
                    fieldVal = parentFormHashMap.get(field.getLabelName());
                  }
                }
                else{
                  // The reference matched a base-form field that has no entry in the values, so
                  // the target falls back to its default empty value below.
                  fieldVal = null;
                }
                break;
              }
            }
          }
        }
      }
      if(fieldVal == null){
        fieldVal = formField.getDefaultEmptyValue();
        fcIdsVsValue.put(formCompId, fieldVal);
      }
      else if(componentType == ZCDBFormField.ComponentType.RICH_TEXT_AREA || componentType == ZCDBFormField.ComponentType.TEXT_AREA){
        
        // Text areas are cut by byte length to fit the column. A value here is assumed to be a
        // String.
        fieldVal = TextUtil.truncateByBytes((String)fieldVal, FormValidator.getTextColumnMaxLength(formField));
        fcIdsVsValue.put(formCompId,fieldVal);
      }
      else{
        fcIdsVsValue.put(formCompId,fieldVal);
      }
    }
    return fcIdsVsValue;
  }
  
  
    /**
     * Picks the smallest unused suffix from 1 upward, compared case-insensitively. For example, if
     * ZCWF_HIDDEN_1 and zcwf_hidden_3 exist, the result is ZCWF_HIDDEN_2.
     */
    public static String generateNewHiddenWFLinkName(Long applicationId) throws DataAccessException{
      
    List<String> hiddenWFList = getHiddenWFList(applicationId);
    String wfLinkName = "ZCWF_HIDDEN_";
    Integer counter = 1;
    while(hiddenWFList.stream().anyMatch((wfLinkName+counter)::equalsIgnoreCase)){
      counter++;
    }
    return wfLinkName+counter;
  }
    
  private static List getHiddenWFList(Long applicationId) throws DataAccessException
  {
      SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
      query.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
      query.addSelectColumn(Column.getColumn("App_Workflows", "LINK_NAME"));
      
      Criteria crit = ZCCriteria.get(Column.getColumn("App_Workflows","LINK_NAME"),"ZCWF_HIDDEN_", 10);
      // Only link names within this application are considered.
      crit = crit.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0));
      query.setCriteria(crit);
      DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
      Iterator<Row> rowItr = dao.getRows("App_Workflows");
      List<String> hiddenWFList = new ArrayList<>();
      while(rowItr.hasNext())
      {
          Row row = rowItr.next();
          hiddenWFList.add((String) row.get("LINK_NAME"));
      }
      return hiddenWFList;
  }
  
  /**
   * Builds the editor metadata in three parts: "formFields", "compSubFields" keyed by composite
   * label, and "dropDownFieldsOptions" keyed by field or subfield label.
   */
  public static JSONObject dataAccessSetValues(String baseFormLinkName,ZCForm form, JSONObject valueMap)throws Exception{
    
    JSONObject dataAccessMeta = new JSONObject();
    JSONArray formFieldsData = new JSONArray();
    JSONObject compSubFields = new JSONObject();
    JSONObject dropDownFieldsOptions = new JSONObject();
    List<Integer> excludeFields = new ArrayList<>();

      excludeFields.add(14);
      excludeFields.add(20);
      excludeFields.add(137);
      excludeFields.add(138);
      excludeFields.add(36);
      excludeFields.add(18);
      excludeFields.add(35);
      excludeFields.add(15);
      excludeFields.add(13);
      excludeFields.add(9);
      excludeFields.add(30);
      excludeFields.add(32);
      excludeFields.add(31);
      excludeFields.add(42);
      excludeFields.add(44);
      excludeFields.add(43);
    
      Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
      
    while(formFields.hasNext()){
      String parentFormLinkName = null;
      ZCFormField field = formFields.next();

      int seqNo = field.getSequenceNumber();
      // A lookup of component type 12 is kept even when the other checks would drop it.
      if(  ( (seqNo > 0 || seqNo == -10) && 
              !field.isIntegrationField() &&
              !field.isSubForm() &&
              !field.isSystemField() &&
              !field.isZiaField() ) || 
              (field.isLookupField() && field.getComponentType().getIntValue() == 12 )  ){
        JSONObject formField = new JSONObject();
        formField.put("labelName", field.getLabelName());
        // Display names are HTML-encoded. Label names are sent as they are.
        formField.put("displayName", (IAMEncoder.encodeHTML(field.getDisplayName())));
        formField.put("isMandatory",field.isMandatory());
        formField.put("compType", field.getComponentType().getIntValue());
        formField.put("genericType", field.getGenericComponentType().getIntValue());

        if(field.isLinkField()){
          formField.put("linkFieldType",ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
        }
        if(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11){
          formField.put("timeFormat",DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(),field.isShowSecondsEnabled()));
        }

        if(field.isCompositeField()){
          JSONArray subFieldsArray = new JSONArray();
          Iterator<Form_Component_Group> subFields =  field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String[]{"FORM_COMPONENT_ID"});
          while(subFields.hasNext()){
            Form_Component_Group subField = subFields.next();
            Form_Component component = form.getFormComponentEntity(subField.getGroupedFormComponentId());
            // Only subfields with visibility type 1 are listed.
            if(component.getVisibilityType().intValue() == 1 && 
              !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName())){//Longitude and latitude subfields are not offered
              
              JSONObject subFieldMeta = new JSONObject();
              String subFieldLableName = getFieldName(component.getFormComponentId(),form);
              subFieldMeta.put("labelName",subFieldLableName);
              subFieldMeta.put("displayName", (IAMEncoder.encodeHTML(component.getDisplayName())));
              subFieldMeta.put("compType", component.getComponentType());
              if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29){
                Map optionsMap =  form.getFormField(component.getFormComponentId()).getOptions();
                dropDownFieldsOptions.put(subFieldLableName, new JSONObject(optionsMap));
              }
              if(valueMap.has(subFieldLableName)){
                subFieldMeta.put("fieldValue",valueMap.get(subFieldLableName));
                // The composite parent is flagged as set when any of its listed subfields has a
                // value.
                formField.put("isValueSet",true);
              }
              subFieldsArray.put(subFieldMeta);
            }
          }
          formField.put("isComposite",true);
          compSubFields.put(field.getLabelName(),subFieldsArray);
        }else{
          if(valueMap.has(field.getLabelName())){
            formField.put("fieldValue",valueMap.get(field.getLabelName()));
            formField.put("isValueSet",true);
          }
          if(field.isInlineSingleSelct() || field.isMultiSelectField()){
            Map optionsMap =  field.getOptions();
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
          }else if(field.isLookupField() && field.getComponentType().getIntValue() == 12){
            // parentFormLinkName is set only for these lookups. It decides below whether the field
            // is sent.
            parentFormLinkName = field.getRefFormLinkName();
            Map optionsMap = new HashMap();
            // Such lookups offer a single option, key 1, meaning the current record.
            optionsMap.put(1, "Current Record");
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
          }else if(ZCFormFieldWrapper.getInstance(field).isARField()){
            dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
          }
        }
        // Lookups are sent only when they point to the base form. A null baseFormLinkName drops
        // all of them.
        if(parentFormLinkName == null || (baseFormLinkName != null && baseFormLinkName.equals(parentFormLinkName))){
          formFieldsData.put(formField);
        }
      }
    }
    dataAccessMeta.put("formFields",formFieldsData);
    dataAccessMeta.put("compSubFields",compSubFields);
    dataAccessMeta.put("dropDownFieldsOptions",dropDownFieldsOptions);
    
   return dataAccessMeta; 
  }
  
}
