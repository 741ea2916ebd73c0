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
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Helpers that build form field metadata as JSON, resolve data access values
 * and generate hidden workflow link names.
 */
public class WorkflowUtil {
	
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());
	/**
	 * This is shared by every caller of this class, and entries are compared with the name left
	 * after stripping the ${...} wrapper.
	 */
	public static List<String> liveVariables;
	
		public static JSONArray getEventsFields(ZCForm form,int level) {
		JSONArray formFields = new JSONArray();
		try {
			List <Integer> excludeFields=new ArrayList<Integer>();
			// The exclude list is empty, so no component type is filtered here; only user input
			// fields are kept below.
			Iterator<ZCFormField> it =  form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			it.forEachRemaining(field-> {
			try { 
				if(field.isUserInputField()) {
				JSONObject formField = new JSONObject();
				formField.put("dispName", field.getDisplayName());
				formField.put("linkName", field.getLabelName());
				formField.put("compId", field.getFormComponentId());
				formField.put("isMandatory", field.isMandatory());
				formField.put("type", field.isSubForm()?"subform":"default");
				formField.put("fctype", field.getComponentType().getIntValue());
				if(field.isSubForm()) {
					// Only one level of subform nesting is listed
					if(level!=0) {
						// This return only leaves the lambda for this field, so a subform found
						// below the top level is dropped entirely rather than listed without
						// children.
						return;
					}
					formField.put("subformfields", getEventsFields(field.getRefForm(),level+1));
				}
				formFields.put(formField);
				}
		} catch (Exception e1) {
			// Errors are caught per field, so one failing field does not stop the rest from being
			// listed.
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
		} });
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return formFields;
	}
	
	public static JSONObject getRestrictedFormFields(String baseFormLinkName, ZCForm form) throws Exception{
		int seqNo;
		JSONObject dataAccessMeta = new JSONObject();
		JSONArray formFieldsData = new JSONArray();
		JSONObject compSubFields = new JSONObject();
		JSONObject dropDownFieldsOptions = new JSONObject();
		List <Integer> excludeFields=new ArrayList<>();
		// These excluded component types match the list in dataAccessSetValues. Both methods rely
		// on building the same field set.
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
		Iterator<ZCFormField> formFields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
            // Only fields with a positive sequence number or exactly -10 pass the listing check
            // below, apart from type 12 lookups.
            seqNo=field.getSequenceNumber();
            final ZCFormField.ComponentType type = field.getComponentType();
            boolean isIntegrationField = field.isIntegrationField();
            boolean isDisplayContent = field.isSubForm();
            boolean isSystemField = field.isSystemField();
            boolean isZiaField = field.isZiaField();
            String parentFormLinkName = null;
            // Lookup fields of type 12 are always listed
            if ((seqNo > 0 || seqNo==-10) && !isIntegrationField && !isDisplayContent && !isSystemField && !isZiaField || (field.isLookupField() && type.getIntValue() == 12)) {
			JSONObject formField = new JSONObject();
            formField.put("labelName", field.getLabelName());
            formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
            formField.put("isMandatory", field.isMandatory());
            formField.put("compType", type.getIntValue());
            formField.put("genericType", field.getGenericComponentType().getIntValue());
            if(field.isLinkField()) {
            	formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getLinkFieldMeta().getParentModuleName()));
            }
            
            if(type.getIntValue() == 22 || type.getIntValue() == 11) {
            	formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
            }
            if (field.isCompositeField()) {
            	JSONArray subFieldsArray = new JSONArray();
            	Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
            	while(subFields.hasNext())
        		{
        			Form_Component_Group subField=subFields.next();
        			Form_Component component=form.getFormComponentEntity(subField.getGroupedFormComponentId());
        			// Sub-components are listed only with visibility type 1, and the longitude and
        			// latitude columns are never listed.
        			if(component.getVisibilityType().intValue()==1 && !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName()))
        			{
        				JSONObject subFieldMeta = new JSONObject();
        				subFieldMeta.put("labelName", WorkflowUtil.getFieldName(component.getFormComponentId(), field.getForm()));
        				subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
        				subFieldMeta.put("compType", component.getComponentType());
        				if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29) {
        					Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
            				dropDownFieldsOptions.put(WorkflowUtil.getFieldName(component.getFormComponentId(), field.getForm()), new JSONObject(optionsMap));
        				}
        				subFieldsArray.put(subFieldMeta);
        			}
        		}
            	formField.put("isComposite", true);
            	// Sub-fields are returned in compSubFields under the parent's label name, not
            	// inside the field entry itself.
            	compSubFields.put(field.getLabelName(), subFieldsArray);
            }
            else {
            	if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
            		Map optionsMap = field.getOptions();
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }
            	else if(field.isLookupField() && type.getIntValue() == 12) {
            		parentFormLinkName = field.getRefFormLinkName();
            		Map optionsMap = new HashMap();
            		// A type 12 lookup offers a single option, key 1 "Current Record".
            		optionsMap.put(1, "Current Record");
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
            	}	
        		else if (FormFieldMetaUtil.getInstance(field).isARField()) {
        			dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
            }
            // Lookup fields are listed only when they point to the base form
            if(parentFormLinkName == null || (baseFormLinkName!=null && baseFormLinkName.equals(parentFormLinkName))) {
            	formFieldsData.put(formField);
            }
			
		}
		}
		dataAccessMeta.put("formFields", formFieldsData);
		dataAccessMeta.put("compSubFields", compSubFields);
		dataAccessMeta.put("dropDownFieldsOptions", dropDownFieldsOptions);
		return dataAccessMeta;
	}
	
	
		  
	public static HashMap<Long,Object> getResolvedValues_for_DataAccess(ZCForm baseForm,Hashtable baseFormValues, JSONObject actionConfig) throws Exception{
				JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
				JSONObject valuesObj = actionConfig.getJSONObject("VALUES");
				
				Long formId = actionConfig.getLong("FORMID");
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);				
				HashMap<Long,Object> fcIdsVsValue = new HashMap<Long,Object>();
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseFormValues);
				Map<String,String> formFieldsMap = new HashMap<String,String>();
				if(baseForm!=null){
					formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(baseForm);
				}
				for(int i=0; i < fieldsArray.length(); i++) {
					// FIELDS entries must be strings holding component ids, and VALUES must have a
					// key for each of them. Otherwise the cast, parse or get throws and aborts the
					// whole resolution.
					Long formCompId = Long.parseLong((String) fieldsArray.get(i));
					ZCFormField formField = form.getFormField(formCompId);
					int fieldType = formField.getComponentType().getIntValue();
					Object fieldVal=null;
					
					fieldVal = valuesObj.get((String)fieldsArray.get(i));
					// This is a fresh shallow copy for each field, so expression evaluation works
					// on its own map rather than on baseFormValues. baseFormValues must not be
					// null.
					HashMap parentFormHashMap = new HashMap(baseFormValues);
					if(baseForm!=null)
					{
						for(Map.Entry<String,String> entry:formFieldsMap.entrySet())
						{
							if(fieldVal!=null && fieldVal.toString().contains(entry.getKey()))
							{
								// replaceAll treats the component-id key as a regular expression
								// and the name as a replacement string. Every occurrence anywhere
								// in the value is rewritten, in the map's iteration order.
								fieldVal=fieldVal.toString().replaceAll(entry.getKey(),entry.getValue());
							}
						}
					}
					if(fieldVal!=null && fieldVal.toString().startsWith("${"))
					{
						 // Strip the ${...} wrapper
						 fieldVal=(fieldVal.toString().replaceAll("\\$\\{","").replaceAll("\\}", ""));
						 // liveVariables must be populated before this method runs; a null list
						 // throws here. Only names in the list are evaluated; any other name is
						 // matched against base form field labels.
						 if(liveVariables.contains(fieldVal)){
							 try {
								 fieldVal=ExecutionUtil.evalExpression(6,form, systemProps, parentFormHashMap, "return "+fieldVal.toString()+";");
								 Resultant resultantValue=(Resultant)fieldVal;
								 fieldVal=resultantValue.getResult();
								if(formField.getComponentType()==ZCFormField.ComponentType.DATE){
									fieldVal=(new SimpleDateFormat(form.getApplication().getDateFormat())).format(fieldVal);
									}
								else if(formField.getComponentType()==ZCFormField.ComponentType.TIME){
									Timestamp timeStampObj = (Timestamp)fieldVal;
									// The parts are not zero-padded, so 09:05:03 becomes "9:5:3".
									String time=timeStampObj.getHours()+":"+timeStampObj.getMinutes()+":"+timeStampObj.getSeconds();
									fieldVal=time;
								}else{
									fieldVal=fieldVal.toString();
								}
							 } catch (Exception e) {
								 // On failure the error is logged and fieldVal keeps whatever it
								 // was last assigned. That may be the stripped name, the Resultant
								 // or the raw result.
								 AppLogsUtil.formActionLog(form.getApplicationId(), formId, AppLogsEnums.ActionType.fromIntValue(6), e, new HashMap<>());
							 }
						 }
						 else 
						 {
							if (baseForm!=null) {
						  Iterator<ZCFormField> fields = baseForm.getFormFields(); 
							  while(fields.hasNext())
								  { 
									  ZCFormField field=fields.next(); 
									  String resolved_LableName=field.getLabelName();
									  String labelName=field.getLabelName();
									  if(field.isCompositeComponent())
									  { 
										  resolved_LableName=field.getParentGroupField().getLabelName()+"."+resolved_LableName; 
										  labelName=field.getParentGroupField().getLabelName();
									  } 
									  // Composite components are matched as "Parent.Child", but
									  // their presence is checked under the parent label alone.
									  if(fieldVal.toString().equals(resolved_LableName)) 
									  {
										  if(parentFormHashMap.containsKey(labelName)) 
										  { 
											  if(formField.isCompositeComponent())
											  {
												  String compositeField[] = resolved_LableName.toString().split("\\.");
												  if(parentFormHashMap.get(compositeField[0]) != null)
												  {
													  CompositeData compositeData = (CompositeData)parentFormHashMap.get(compositeField[0]);
													  fieldVal = compositeData.getCD(compositeField[1]);
												  }
											  }
											  else
											  {
												  if(formField.getComponentType() == ZCFormField.ComponentType.DATE || formField.getComponentType() == ZCFormField.ComponentType.DATE_TIME)
												  {
													  // Date and date-time values are wrapped in single
													  // quotes. Other types are substituted unquoted.
													  fieldVal = fieldVal.toString().replaceAll(field.getLabelName(),"'"+parentFormHashMap.get(field.getLabelName()).toString()+"'");  
												  }
												  else
												  {	 
													  fieldVal= fieldVal.toString().replaceAll(field.getLabelName(),parentFormHashMap.get(field.getLabelName()).toString());
												  }
											  }
										  }else{
											  // The value names a base field that has no entry in
											  // the submitted values. The null then falls through
											  // to the field's default empty value below.
											  fieldVal=null;
										  }
										  break;
									  } 
								  } 
							} 
						}
						}
					if(fieldVal==null)
					{
						// The default empty value is stored as-is and skips the URL and numeric
						// handling below.
						fieldVal = formField.getDefaultEmptyValue();
						fcIdsVsValue.put(formCompId,fieldVal);
					}
					else if(fieldType == 21) {
						Form_Url_Field urlCompEntity = formField.getFormUrlFieldEntity();
						Integer targetAttr = urlCompEntity.getTarget();
						String encodedUrl = IAMEncoder.encodeHTML(fieldVal.toString());
						// Target 2 omits the target attribute; every other target value opens the
						// link with target "_blank". The URL is HTML-encoded before being placed
						// in both href and the link text.
						if(targetAttr.intValue() == 2) {
							fcIdsVsValue.put(formCompId, "<a href= \""+encodedUrl+"\">"+encodedUrl+"</a>");
						}
						else {
							fcIdsVsValue.put(formCompId, "<a href= \""+encodedUrl+"\" target = \"_blank\">"+encodedUrl+"</a>");
						}
					}
					else if(fieldType == 5 || fieldType == 19 || fieldType == 7 || fieldType == 6)
					{
						if(fieldVal.toString().indexOf('.') != -1 || formField.getDisplayType() == 19){
							// A value with a decimal point, or a field of display type 19, becomes
							// a Double; anything else becomes a Long. For example, "12.5" gives
							// 12.5d and "12" gives 12L. An empty string gives 0, and non-numeric
							// text throws out of the method.
							fcIdsVsValue.put(formCompId, ((String)fieldVal).isEmpty()?0d:Double.valueOf(fieldVal.toString()));
						}
						else{
							fcIdsVsValue.put(formCompId,((String)fieldVal).isEmpty()?0L:Long.valueOf(fieldVal.toString()));
							}
						}
					else
					{
						fcIdsVsValue.put(formCompId, fieldVal);
					}
				}
		return fcIdsVsValue;				
	}
	
	public static String generateNewHiddenWFLinkName(Long applicationId) throws DataAccessException {
		List<String> hiddenWFList = getHiddenWFList(applicationId);
		String wfLinkName = "ZCWF_HIDDEN_";
		Integer counter = 1;
		// Picks the lowest unused number from 1, comparing case-insensitively. For example,
		// existing ZCWF_HIDDEN_1 and zcwf_hidden_3 yield ZCWF_HIDDEN_2. The name is only computed,
		// not stored, so callers get the same result until a workflow with it is saved.
		while(hiddenWFList.stream().anyMatch((wfLinkName+counter)::equalsIgnoreCase))
		{
			counter++;
		}
		return wfLinkName+counter;
	}
	
	private static List getHiddenWFList(Long applicationId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
	    query.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
	    query.addSelectColumn(Column.getColumn("App_Workflows", "LINK_NAME"));
		// Limits rows to link names matched against the hidden prefix within the given
		// application.
		Criteria crit = ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"),"ZCWF_HIDDEN_",10);
		crit = crit.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),applicationId,0));
		query.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> rowItr = dao.getRows("App_Workflows");
		List<String> hiddenWFList = new ArrayList();
		while(rowItr.hasNext())
		{
			Row row = rowItr.next();
        	String linkName = (String)row.get("LINK_NAME");
        	hiddenWFList.add(linkName);
		}
		return hiddenWFList;
	}
	
	public static JSONObject dataAccessSetValues(String baseFormLinkName, ZCForm form, JSONObject valueMap) throws Exception{
		int seqNo;
		JSONObject dataAccessMeta = new JSONObject();
		JSONArray formFieldsData = new JSONArray();
		JSONObject compSubFields = new JSONObject();
		JSONObject dropDownFieldsOptions = new JSONObject();
		List <Integer> excludeFields=new ArrayList<>();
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
		// This builds the same metadata as getRestrictedFormFields, but in sequence-number order
		// and with current values taken from valueMap.
		Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
		while (formFields.hasNext()) {
			String parentFormLinkName = null;
			ZCFormField field = formFields.next();
			seqNo=field.getSequenceNumber();
            final ZCFormField.ComponentType type = field.getComponentType();
            boolean isIntegrationField = field.isIntegrationField();
            boolean isDisplayContent = field.isSubForm();
            boolean isSystemField = field.isSystemField();
            boolean isZiaField = field.isZiaField();
            // Lookup fields of type 12 are always listed
            if ((seqNo > 0 || seqNo==-10) && !isIntegrationField && !isDisplayContent && !isSystemField && !isZiaField || (field.isLookupField() && type.getIntValue() == 12)) {
			JSONObject formField = new JSONObject();
            formField.put("labelName", field.getLabelName());
            formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
            formField.put("isMandatory", field.isMandatory());
            formField.put("compType", type.getIntValue());
            formField.put("genericType", field.getGenericComponentType().getIntValue());
            if(field.isLinkField()) {
            	formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getLinkFieldMeta().getParentModuleName()));
            }
            
            if(type.getIntValue() == 22 || type.getIntValue() == 11) {
            	formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
            }
            if (field.isCompositeField()) {
            	JSONArray subFieldsArray = new JSONArray();
            	Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
            	while(subFields.hasNext())
        		{
        			Form_Component_Group subField=subFields.next();
        			Form_Component component=form.getFormComponentEntity(subField.getGroupedFormComponentId());
        			if(component.getVisibilityType().intValue()==1 && !"longitude".equals(component.getColumnName()) && !"latitude".equals(component.getColumnName()))
        			{
        				JSONObject subFieldMeta = new JSONObject();
        				String subFieldLableName = WorkflowUtil.getFieldName(component.getFormComponentId(), form);
        				subFieldMeta.put("labelName", subFieldLableName);
        				subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
        				subFieldMeta.put("compType", component.getComponentType());
        				if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29) {
        					Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
            				// Options here are keyed by the component's own label name, while
            				// labelName above uses the name from getFieldName.
            				dropDownFieldsOptions.put(component.getLabelName(), new JSONObject(optionsMap));
        				}
        				if(valueMap.has(subFieldLableName)) {
        					subFieldMeta.put("fieldValue", valueMap.get(subFieldLableName));
        					// The composite field is marked as set when any one of its visible
        					// sub-fields has a value in valueMap.
        					formField.put("isValueSet", true);
        				}
        				subFieldsArray.put(subFieldMeta);
        			}
        		}
            	formField.put("isComposite", true);
            	compSubFields.put(field.getLabelName(), subFieldsArray);
            }
            else {
            	if(valueMap.has(field.getLabelName())) {
            		// Values are looked up by label name; fields absent from valueMap get neither
            		// fieldValue nor isValueSet.
            		formField.put("fieldValue", valueMap.get(field.getLabelName()));
            		formField.put("isValueSet", true);
            	}
            	if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
            		Map optionsMap = field.getOptions();
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }
            	else if(field.isLookupField() && type.getIntValue() == 12) {
            		parentFormLinkName = field.getRefFormLinkName();
            		Map optionsMap = new HashMap();
            		optionsMap.put(1, "Current Record");
            		dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
            	}	
        		else if (FormFieldMetaUtil.getInstance(field).isARField()) {
        			dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
            }
           
            // Lookup fields are listed only when they point to the base form
            if(parentFormLinkName == null || (baseFormLinkName!=null && baseFormLinkName.equals(parentFormLinkName))) {
            	formFieldsData.put(formField);
            }
			
		}
		}
		dataAccessMeta.put("formFields", formFieldsData);
		dataAccessMeta.put("compSubFields", compSubFields);
		dataAccessMeta.put("dropDownFieldsOptions", dropDownFieldsOptions);
		return dataAccessMeta;
	}
	
	
}
