/*
 * Builds the HTML for a criteria editor. It renders a main group div of condition rows, each with
 * a field select, an operator select picked by the field's type code, and a value input or
 * true/false select. getAllFormComponents reads a form's fields into fieldMap, lookupFieldMap and
 * dynamicSystemFields. createConditionObjDiv and createShowFieldsOption later read those maps, so
 * the form must be loaded before rendering to get field selects instead of plain text boxes.
 * createHtmlObject renders either the parsed criteriaStr through createHtml or a single empty
 * condition row, then appends the add-group link and the template.
 */
package com.zoho.creator.criteriabuilder.object;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Overrides the rendering hooks of CriteriaBuilder. The state it reads and writes (fieldMap,
 * lookupFieldMap, criteriaStr, templateList, the operator lists, the ignore lists) is not declared
 * here.
 */
class C4CriteriaBuilder extends CriteriaBuilder{
	
	public C4CriteriaBuilder() {
		
	}

	@Override
	public String createHtmlObject(Locale locale) {
		StringBuffer strBuf = new StringBuffer();
		// Stored on the instance first because the helper methods look up their messages through
		// this.locale.
		this.locale = locale;
		strBuf.append("<div class=\"cb-groupDiv cb-mainDiv cb-div-bgcolor1\" id=\"cbMainDiv\" >");
		// A parse or render failure is logged and swallowed, so the add-group link and template
		// are still appended after whatever markup was written before the exception.
		try{
			if(criteriaStr!=null && !criteriaStr.equals("")){
				CriteriaObject criteriaObj = new CriteriaObject(criteriaStr);
				Object obj = criteriaObj.parseCriteriaString();			
				strBuf = strBuf.append(this.createHtml(obj, 0, "cb-div-bgcolor1"));
			}
			else{
				// Three empty strings render a row with no field, operator or value selected; the
				// empty operator makes selOper 0.
				createConditionObjDiv(strBuf,new ConditionObj("","",""));
			}
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
		// Closes the main div opened above, so the template is appended outside it.
		strBuf.append("<div class=\"cb-addGroupButtonDiv\"><a href=\"javascript:void(0);\" > "+AppCreatorUtil.getMessage(locale, "zc.criteriabuilder.gen.addgroup")  +"</a></div></div>");
		criteriaBuildertemplate(strBuf);
		return strBuf.toString(); 
	}
	
	@Override
	public void createConditionObjDiv(StringBuffer strbuf, ConditionObj cb){
		String leftValue = cb.getCriteriaField();
		String relOpr = cb.getRelOperator();
		String rightValue = cb.getInputValue();
		int[] oprList = templateList;
		strbuf.append("<div class=\"cb-conDiv\" eleName=\"conDiv\"><span class=\"custom_drop_double_arrow\">");
		// A lookup field name that has an entry in lookupFieldMap is replaced by its stored
		// "lookup.referencedField" path, so the row shows the referenced field.
		leftValue = (!leftValue.contains("\\.") && lookupFieldMap.get(leftValue)!=null)?lookupFieldMap.get(leftValue):leftValue;

		if(fieldMap != null){
			this.createShowFieldsOption(strbuf,leftValue);
		}	
		else{
			// Without a field map the field is a free text box, with its value HTML-attribute
			// encoded.
			strbuf.append("<input type=\"text\" value=\""+IAMEncoder.encodeHTMLAttribute(leftValue)+"\">");
		}
		// fcType is resolved first from a direct field, then from a dotted "parent.child" path,
		// then from element 1 of the system field list; if none match it stays 0 and templateList
		// is used.
		int fcType = 0;
		boolean isMultiSelectUserField=false;
		if(fieldMap != null && fieldMap.get(leftValue) != null){
			FieldObject field = fieldMap.get(leftValue);
			fcType = field.getFcType();
			isMultiSelectUserField = field.isMultiSelectUserField();
		}
		else if(fieldMap != null && leftValue.contains(".")){
			// For example "Customer.Email" splits into "Customer" and "Email". A user parent field
			// gives its own type, while any other parent looks "Email" up in its sub-map, falling
			// back to 0.
			String field[] = leftValue.split("\\.");
			FieldObject refField = fieldMap.get(field[0]);
			if(refField != null){
				isMultiSelectUserField = refField.isMultiSelectUserField();
				if (!refField.isUsersField()) {
					HashMap<String, FieldObject> refFieldMap = refField.getFieldMap();
					FieldObject refFormField = (refFieldMap != null) ? refFieldMap.get(field[1]) : null;
					fcType = (refFormField != null) ? refFormField.getFcType() : 0;
				}
				else{
					fcType = refField.getFcType();
				}	
			}
			
	    }
		else if(CriteriaBuilderUtil.systemFieldsMap.get(leftValue) != null){
			fcType = (Integer)(CriteriaBuilderUtil.systemFieldsMap.get(leftValue)).get(1);
		}
			
		if(fcType == 0){
			oprList = templateList;
		}
		else if(fcType == 5 || fcType == 19 || fcType == 7 || fcType == 6 || fcType == 31){
			oprList = numlist;
		}
		else if(fcType == 9){
			oprList = decisionlist;
		}
		else if(fcType == 10 || fcType == 22 ){
			oprList = datelist;
		}
		else if(fcType == 29 || fcType == 12 || fcType == 103 || fcType == 13){
			oprList = picklist_optlist;
		}else if (fcType == 30 && isMultiSelectUserField) {
			oprList = systemlookup_optlist;
		}
		else {
			oprList = strlist;
		}
			
		strbuf.append("</span><span class=\"custom_drop_double_arrow\">");
		// Folds the value into the operator, e.g. "is" with "null" becomes operator "is null" with
		// an empty value, and "is" with "today" becomes operator "today".
		if(relOpr.equalsIgnoreCase("is") || relOpr.equalsIgnoreCase("is not")){
			if(rightValue.equals("null")){
				relOpr = relOpr + " "+rightValue;
				rightValue = "";
			}
			else if(rightValue.equals("today") || rightValue.equals("tomorrow") || rightValue.equals("yesterday")){
				relOpr = rightValue;
				rightValue = "";
			}
		}
		// Encoding happens after the keyword checks above, so those compare the raw text.
		rightValue = IAMEncoder.encodeHTMLAttribute(rightValue);
		int selOper = (relOpr != null && !relOpr.equals("")) ? CriteriaBuilderUtil.getRelOperatorConstants(relOpr): 0; 
		createOperatorOption(strbuf,oprList,selOper,"",fcType);
		// Operator codes 28 to 63 and 100 or more disable the value box; for example code 30
		// disables it while 27 does not.
		String disable = ((selOper>27 && selOper<64) || selOper>=100 ) ? "disabled" :"";
		
		if(fcType == 9){
			strbuf.append("</span><span class=\"custom_drop_double_arrow\"> <select class=\"width220\">");
			// An empty value selects neither option. Boolean.parseBoolean accepts "true" in any
			// case, and any other non-empty text selects "false".
			String selected = (rightValue !=null && !rightValue.isEmpty() && Boolean.parseBoolean(rightValue))?"selected=true":"";
			strbuf.append("<option value=\"true\" "+selected+">true</option>");
			selected = (rightValue !=null && !rightValue.isEmpty() && !Boolean.parseBoolean(rightValue))?"selected=true":"";
			strbuf.append("<option value=\"false\" "+selected+">false</option></select></span>");
		}
		else{
			strbuf.append("</span><span><input type=\"text\" value=\""+rightValue+"\" class=\"cp-inputField\" "+disable+" placeholder=\" Enter Value \"></span>");
		}
		
		// The add and remove links, the sub-group link and the closing div end every row, whatever
		// the field type.
		strbuf.append("<span style=\"margin-top: 5px;display: inline-block; margin-right: 0px;\"><a href=\"javascript:void(0);\" class=\"cb-add-condition\"></a>");
		strbuf.append("<a class=\"cb-remove-condition\" href=\"javascript:void(0);\" ></a>");
		strbuf.append("</span><div class=\"clearBoth\"></div><div class=\"cb-addSubGroupDiv\"><a href=\"javascript:void(0);\"> +"+AppCreatorUtil.getMessage(locale, "zc.criteriabuilder.gen.addsubgroup") +"</a></div></div>");
	}

	@Override
	public void createShowFieldsOption(StringBuffer strbuf, String selOpt) {
		strbuf.append("<select class=\"cb-criFieldSel\" >");
		strbuf.append("<option value=\"none\" fctype=\"0\" >"+AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.select")+"</option>");
		// Copying into a TreeMap gives alphabetical order by field name without changing fieldMap.
		TreeMap<String,FieldObject> tm = new TreeMap<String, FieldObject>(fieldMap);
		Iterator<String> itr = tm.keySet().iterator();
		StringBuffer refFields = new StringBuffer();
		StringBuffer customCriteriaFieldsBuffer = new StringBuffer();
		strbuf.append("<optgroup label=\""+AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.userdefinedfields")+"\">");
		while(itr.hasNext()){
			String fieldName = itr.next();
			String sel = (selOpt.equals(fieldName))?"selected=true":"";
			
			FieldObject fields = fieldMap.get(fieldName);
			Integer fctype = fields.getFcType();
			String fieldDispName = fields.getDisplayName();
			int displayType = fields.getDisplayType();
			boolean isEncrypted = fields.getIsEncrypted();
			// Type 26 shows its internal name instead of the display name.
			if(fctype == 26){
				fieldDispName = fieldName;
			}
			
			Boolean isRelationField = fields.isLookupOrSubForm();
			boolean isUsersField = fields.isUsersField();

			// Any user field that is not exactly selOpt becomes custom criteria entries. The
			// selected one falls through and is listed as a plain option, so the current choice is
			// kept.
			if (isUsersField && (selOpt.equals("") || selOpt.contains(".") || (!selOpt.equals("") && !selOpt.equals(fieldName)))) {
				// Display type 101 marks a multi-select user field and 100 a single one.
				int userFieldDisplayType =fields.isMultiSelectUserField()?101:100;
				customCriteriaFieldsBuffer.append(createCustomCriteria(CriteriaBuilderUtil.UserCriteriaComponent.values(), fieldDispName, fieldName, selOpt, userFieldDisplayType));
			}
			else if (isRelationField && !skipRelatedFields) {
				refFields.append("<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(fieldDispName)+"\">");
				HashMap<String, FieldObject> refFieldMap = fields.getFieldMap();
				// Needs a non-null sub-map, which getAllFormComponents sets for every lookup or
				// subform field it stores when relational fields are not skipped.
				TreeMap<String,FieldObject> reftm = new TreeMap<String, FieldObject>(refFieldMap);
				Iterator<String> refitr = reftm.keySet().iterator();
				while(refitr.hasNext()){
					String reffieldName = refitr.next();
					FieldObject refFieldsDetails = refFieldMap.get(reffieldName);
					Integer reffctype = refFieldsDetails.getFcType();
					String reffieldDispName = refFieldsDetails.getDisplayName();
					int refDisplayType = refFieldsDetails.getDisplayType();
					String relDelugeName = fieldName+"."+reffieldName;
					if(!ignoreFieldList.contains(reffctype)){
						if(fctype != 13 || reffctype != 13){
							String refsel = (selOpt.equals(relDelugeName))?"selected=true":"";
							refFields.append("<option value=\""+relDelugeName+"\" fctype=\""+reffctype+"\" displayType=\""+refDisplayType+"\" "+refsel+">"+IAMEncoder.encodeHTML(reffieldDispName)+"</option>");
						}
					}
				}
				refFields.append("</optgroup>");
			}

			// Same test as above, so a user field already emitted as custom criteria is not also
			// listed as a plain option.
			if(isUsersField && (selOpt.equals("") || selOpt.contains(".") || (!selOpt.equals("") && !selOpt.equals(fieldName)))){
				continue;
			}
			if(ignoreFieldList.contains(fctype)){
				continue;
			}
			// Relation fields appear as plain options only when related fields are skipped and
			// their display type is not 99.
			if(fields.isLookupOrSubForm() && (skipRelatedFields==false || fields.getDisplayType() == 99)){
				continue;
			}
			if(isEncrypted){
				continue;
			}
			strbuf.append("<option value=\""+fieldName+"\" fctype=\""+fctype+"\" displayType=\""+displayType+"\""+sel+">"+IAMEncoder.encodeHTML(fieldDispName)+"</option>");	
		}
		strbuf.append("</optgroup>");
		// The relation groups and custom criteria are appended after the user-defined group
		// closes, so they appear as separate groups.
		if(!"".equals(refFields.toString())){
			strbuf.append(refFields);
		}
		if (!"".equals(customCriteriaFieldsBuffer.toString())) {
			strbuf.append(customCriteriaFieldsBuffer);
		}
		strbuf.append("<optgroup label=\""+AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.systemfields")+"\">");
		// Each system field entry is a list holding the display name at index 0 and the type at
		// index 1.
		Iterator it = CriteriaBuilderUtil.systemFieldsMap.keySet().iterator();
		while(it.hasNext()){
			String fieldName = (String)it.next();
			String sel = (selOpt.equals(fieldName))?"selected=true":"";
			List tempList = CriteriaBuilderUtil.systemFieldsMap.get(fieldName);
			String displayName = (String)tempList.get(0);
			Integer fctype = (Integer)tempList.get(1);
			
			strbuf.append("<option value=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
		}
		// Holds the IP address fields that getAllFormComponents adds when the form has them, in
		// the same list layout.
		Iterator keyItr = dynamicSystemFields.keySet().iterator();
		while(keyItr.hasNext()){
				String fieldName = (String)keyItr.next();
				String sel = (selOpt.equals(fieldName))?"selected=true":"";
				List tempList = dynamicSystemFields.get(fieldName);
				String displayName = (String)tempList.get(0);
				Integer fctype = (Integer)tempList.get(1);
				
				strbuf.append("<option value=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
		}
		strbuf.append("</optgroup></select>");
	}

	@Override
	public void createOperatorOption(StringBuffer strBuf, int[] oprArray, int selOper,String idValue,int fctype ) {
		
		String id = (!idValue.equals(""))?("id=\""+idValue+"\""):"";
		strBuf.append("<select "+id+" class=\"cb-relOper\">");
		
		
		for (int i = 0; i < oprArray.length; i++) {
			
			int oprType = oprArray[i];
			String labelValue = null;
			// negative entries mark the start or end of an option group
			if(oprType < 0){
				switch (oprType) {
				case -2:
					strBuf.append("</optgroup>");
					break;
				case -1:
					labelValue = "Day";
					strBuf.append("<optgroup label=\""+labelValue+"\">");
					break;
				case -3:
					labelValue = "Week";
					strBuf.append("<optgroup label=\""+labelValue+"\">");
					break;
				case -4:
					labelValue = "Month";
					strBuf.append("<optgroup label=\""+labelValue+"\">");
					break;
				case -5:
					labelValue = "Year";
					strBuf.append("<optgroup label=\""+labelValue+"\">");
					break;
				default:
					break;
				}
			}
			
			else {
				boolean isDate = ( fctype == 10 || fctype == 22);
				String relOperStr = CriteriaBuilderUtil.getOptionType(oprType,isDate);
				// With selOper 0, an option is selected only if the array contains code 0.
				String selected = (selOper == oprType) ? "selected=true" : "";
				strBuf.append("<option value=\""+oprType+"\" "+selected+" >"+relOperStr+"</option>");
			}
		}
		strBuf.append("</select>");
	}

	@Override
	protected void getAllFormComponents(Long formID, boolean skipRelationalFields, boolean isBaseForm,boolean isFieldPermissionNeeded) throws Exception {
			try{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCForm form = (ZCForm)mmb.getForm(formID);
					Iterator<ZCFormField> formFields = form.getFormFields();
					// These component types are skipped in addition to ignoreTypeList, which may
					// be null.
					List<Integer> ignoreFormCompList = new ArrayList<Integer>();
					ignoreFormCompList.add(34);
					ignoreFormCompList.add(33);
					ignoreFormCompList.add(35);
					ignoreFormCompList.add(8);

					while(formFields.hasNext()){
						ZCFormField formField = formFields.next();
						if(formField.isSystemField()){
							continue;
						}
						String displayName = formField.getDisplayName();
						String delugeName = formField.getLabelName();
						boolean isEncrypted = formField.isEncrypted();
						ZCDBFormField.ComponentType compType = formField.getComponentType();
						int displayType = formField.getDisplayType();
						int fcType = compType.getIntValue();
				
						if( (ignoreTypeList!=null && ignoreTypeList.contains(fcType))|| ignoreFormCompList.contains(fcType)) {
							continue;
						}
						// formula fields take the type of their expression result
						if(fcType==15){
							Form_Script_Field formulaScript;
							String dataType = "";
							formulaScript = formField.getFormScripFieldEntity();
							if(formulaScript == null){
								// Without a script field entity the result type comes from the
								// workflow entity instead. BIGINT and DOUBLE map to 5, DATETIME to
								// 10 and CHAR to 1, while any other type keeps 15.
								Form_Script_Workflow formScriptWF = formField.getFormScriptWorkflowEntity();
								dataType=(String) formScriptWF.get("EXP_DATATYPE");
							}else{
								dataType=(String)formulaScript.get("EXP_DATATYPE");
							}
							if(dataType.equals("BIGINT") || dataType.equals("DOUBLE") ){
								fcType = 5;
							}
							else if(dataType.equals("DATETIME")){
								fcType = 10;
							}
							else if(dataType.equals("CHAR")){
								fcType = 1;
							}
						}
						FieldObject fieldDetails = new FieldObject();
						fieldDetails.setDisplayName(displayName);
						fieldDetails.setFcType(fcType);
						fieldDetails.setIsEncrypted(isEncrypted);
						fieldDetails.setLookupOrSubForm(formField.isLookupField()||formField.isSubForm());
						fieldDetails.setDisplayType(displayType);
						// The user-field flags are set only under the new population; otherwise
						// the FieldObject keeps its defaults.
						if(BusinessUtil.isNewPopulation()){
							fieldDetails.setIsUsersField(formField.isUsersField());
							fieldDetails.setIsMultiSelectUserField(formField.isMultiSelectSystemLookupField());
						}
						if(fieldDetails.isLookupOrSubForm() && !skipRelationalFields){
							HashMap<String, FieldObject> reffieldMap = new HashMap<String, FieldObject>();
							ZCForm refform = formField.getRefForm();

							// A lookup back to the base form is dropped entirely when
							// ignoreSelfForm is set, because the continue also skips adding it to
							// fieldMap.
							if(baseFormID != null && refform != null && refform.getFormId().equals(baseFormID) && ignoreSelfForm){
								continue;
							}

							if(!isBaseForm){
								// Records the "lookup.referencedField" path that
								// createConditionObjDiv substitutes for the bare lookup name.
								lookupFieldMap.put(formField.getLabelName(),formField.getLabelName()+"."+formField.getRefFormField().getLabelName());
							}
							if(refform != null){
								Iterator<ZCFormField> refformFields = refform.getFormFields();
								while(refformFields.hasNext()){
									ZCFormField refformField = refformFields.next();
									// System fields of the referenced form are skipped unless
									// their sequence number is 0.
									if(refformField.isSystemField() && refformField.getSequenceNumber()!=0){
										continue;
									}	
									String refdisplayName = refformField.getDisplayName();	
									String refdelugeName = refformField.getLabelName();
									ZCDBFormField.ComponentType refcompType = refformField.getComponentType();	
									if((ignoreTypeList!=null && ignoreTypeList.contains(refcompType.getIntValue()))){
										continue;
									}
									int refdisplayType = refformField.getDisplayType();	

									int reffcType;
									// A nested lookup or subform takes the type of the field it
									// references, so it is offered with that field's operators.
									if(refformField.isLookupField() || refformField.isSubForm()){
										reffcType = refformField.getRefFormField().getComponentType().getIntValue();
									}
									else{
										reffcType = refcompType.getIntValue() ;
									}
									if(reffcType == 15){
										Form_Script_Field formulaScript;
										if(refformField.isLookupField() || refformField.isSubForm()){
											formulaScript =refformField.getRefFormField().getFormScripFieldEntity();
										}
										else{
											formulaScript = refformField.getFormScripFieldEntity();
										}
										// Unlike the top level, there is no workflow fallback
										// here, so the type stays 15 when no script field entity
										// exists.
										if(formulaScript != null){
											String refdataType=(String)formulaScript.get("EXP_DATATYPE");
											if(refdataType.equals("BIGINT") || refdataType.equals("DOUBLE")){
												reffcType = 5;
											}
											else if(refdataType.equals("DATETIME")){
												reffcType = 10;
											}
											else if(refdataType.equals("CHAR")){
												reffcType = 1;
											}
										}
									}
									FieldObject refField = new FieldObject();
									refField.setDisplayName(refdisplayName);
									refField.setFcType(reffcType);
									refField.setDisplayType(refdisplayType);
									reffieldMap.put(refdelugeName, refField);
									
								}
							}
							fieldDetails.setFieldMap(reffieldMap);
						}
						if(!isBaseForm){
							fieldMap.put(delugeName, fieldDetails);
						}
					}
				// These system fields are offered only when the form actually defines them, each
				// listed with type 1.
				if(form.getFormField("Added_User_IP_Address") != null) {
					dynamicSystemFields.put("Added_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_ADDED_IP_ADDRESS, 1));
				}
				if(form.getFormField("Modified_User_IP_Address") != null) {
					dynamicSystemFields.put("Modified_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_MODIFIED_IP_ADDRESS, 1));
				}
			}
			catch(Exception ex) {
					LOGGER.log(Level.SEVERE,"Exception",ex);		   
			}
	}

	
}
