/*
 * Renders the HTML for an editable rule builder: a script holding each selection field's options,
 * a hidden sample rule for the client to clone, the rules parsed from criteriaStr, an "Add New"
 * link and hidden operator dropdown templates. getAllFormComponents fills the inherited maps
 * fieldMap, baseFieldMap, lookupFieldMap and dynamicSystemFields, and every rendering method reads
 * them, so it has to run before createHtmlObject for any field to appear. Parsed criteria nest as
 * groups, subgroups and rules. isGroup picks how deep to render. Every rule row goes through
 * createConditionObjDiv, which resolves the chosen field's type to pick its operator list and
 * builds the field dropdown.
 */
package com.zoho.creator.criteriabuilder.object;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class C5CriteriaBuilder extends CriteriaBuilder {
	
	public C5CriteriaBuilder() {}
	
	@Override
	public String createHtmlObject(Locale locale){
		StringBuffer strbuf = new StringBuffer();
		// Set first because createShowFieldsOption, reached through createConditionObjDiv below,
		// reads locale for its dropdown labels.
		this.locale = locale;
		strbuf.append("<div class=\"zc-rule-main\">");
			strbuf.append(getFieldChoicesScript(skipRelatedFields));
			strbuf.append("<div class=\"zc-rule-sample\">");
				/* sample div is used to construct the html dynamically */
				strbuf.append("<div class=\"zc-rule-group\"><div class=\"zc-rule-subgroup zc-rule-table\">");
					// An empty ConditionObj gives a blank row with no field selected, which the
					// client copies when the user adds a rule.
					createConditionObjDiv(strbuf, new ConditionObj("","",""));
				strbuf.append("</div></div>");
			strbuf.append("</div>");
			
			// Remembers where the builder markup starts, so a failure anywhere in parsing or
			// rendering can drop just the partly written builder.
			int builderStart = strbuf.length();
			try{
				strbuf.append("<div class=\"zc-rule-builder\">");
					if(criteriaStr != null && !criteriaStr.equals("")){
						CriteriaObject criteriaObj = new CriteriaObject(criteriaStr);
						JSONObject obj = criteriaObj.parseCriteria();
						// Criteria whose subgroups hold their own rule arrays need three levels of
						// markup. Flatter criteria fit in a single group.
						if(isGroup(obj)){
							buildMultiGroupCriteria(obj, strbuf);
						}else{
							buildSingleGroupCriteria(obj, strbuf);
						}
					} else {
						// No saved criteria: the builder starts with one group holding one blank
						// rule, the same shape as the sample.
						strbuf.append("<div class=\"zc-rule-group\"><div class=\"zc-rule-subgroup zc-rule-table\">");
							createConditionObjDiv(strbuf, new ConditionObj("","",""));
						strbuf.append("</div></div>");
					}
				strbuf.append("</div>");
			}catch(Exception ex){
				LOGGER.log(Level.SEVERE,"Exception",ex);
				// Truncating to builderStart discards any half-built rule HTML. An empty builder
				// div then keeps the surrounding structure, and the Add New link and templates are
				// still appended.
				strbuf.setLength(builderStart);
				strbuf.append("<div class=\"zc-rule-builder\"></div>");
			}
			strbuf.append("<div class=\"zc-rule-group-new zc-dem-clearfix\"><a href=\"javascript:;\" class=\"zc-rule-group-new-link\" tabindex=\"1\"> <i class=\"zc-em zc-common-plus\"></i> Add New </a></div>");
		strbuf.append("</div>");
		criteriaBuildertemplate(strbuf);
		return strbuf.toString();
	}
	
	/**
	 * Returns true as soon as any group object has a subgroup object containing a "rulearray" key,
	 * meaning rules are nested three levels deep. Entries that are not JSONObjects, such as plain
	 * ConditionObj rules, are skipped. A criteria with no such subgroup returns false.
	 */
	public boolean isGroup(JSONObject obj) throws JSONException{
		JSONArray groupArray = (JSONArray)obj.get("grouparray");
		int len = groupArray.length();
		for(int i=0;i<len;i++){
			if(groupArray.get(i) instanceof JSONObject){
				
				JSONObject groupObj = (JSONObject)groupArray.get(i);
				JSONArray subGroupArray = (JSONArray)groupObj.get("subgrouparray");
				int jLen = subGroupArray.length();
				for(int j=0;j<jLen;j++){
					if(subGroupArray.get(j) instanceof JSONObject){
						JSONObject subGroupObj = (JSONObject)subGroupArray.get(j);
						if(subGroupObj.has("rulearray")){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Renders criteria two levels deep inside one outer group div. Each grouparray entry becomes a
	 * subgroup, and the top-level operator is drawn between subgroups. Inside an entry,
	 * subgrouparray elements that are not ConditionObj are left out. A missing key or a
	 * non-Integer operator throws, and createHtmlObject then replaces the builder with an empty
	 * one.
	 */
	public void buildSingleGroupCriteria(JSONObject obj,StringBuffer strbuf) throws Exception{
		
		strbuf.append("<div class=\"zc-rule-group\">");
			JSONArray groupArray = (JSONArray)obj.get("grouparray");
			int len = groupArray.length();
			for(int i=0;i<len;i++){
				/**
				 * If first group has only one condition object, the operator will not be available
				 */
				if(i!=0 && obj.has("operator")){
					int operator = (Integer)obj.get("operator");
					buildSubGroupOpt(operator, strbuf);
				}
				strbuf.append("<div class=\"zc-rule-subgroup zc-rule-table\">");
					// A bare ConditionObj at this level is a subgroup with exactly one rule.
					if(groupArray.get(i) instanceof ConditionObj){
						buildRule((ConditionObj)groupArray.get(i),strbuf);
					} else {
						JSONObject subGroupObj = (JSONObject)groupArray.get(i);
						JSONArray subGroupArray = (JSONArray)subGroupObj.get("subgrouparray");
						int jLen = subGroupArray.length();
						for(int j=0;j<jLen;j++){
							// The operator is drawn before every rule except the first, so n rules
							// get n-1 connectors.
							if(j!=0 && subGroupObj.has("operator")){
								int operator = (Integer)subGroupObj.get("operator");
								buildRuleOpt(operator, strbuf);
							}
							if(subGroupArray.get(j) instanceof ConditionObj){
								buildRule((ConditionObj)subGroupArray.get(j), strbuf);
							}
						}
					}
				strbuf.append("</div>");
			}
		strbuf.append("</div>");
	}
	
	/**
	 * Renders three levels. Groups are separated by an editable AND/OR dropdown, subgroups by
	 * hidden subgroup operators, and rules by hidden rule operators. Each level repeats the same
	 * n-1 connector pattern.
	 */
	public void buildMultiGroupCriteria(JSONObject obj,StringBuffer strbuf) throws Exception{
		JSONArray groupArray = (JSONArray)obj.get("grouparray");
		int len = groupArray.length();
		for(int i = 0; i < len; i++){
			if(i!=0 && obj.has("operator")){
				int operator = (Integer)obj.get("operator");
				buildGroupOpt(operator, strbuf);
			}
			buildGroup(groupArray.get(i),strbuf);
		}
	}
	
	/**
	 * A bare ConditionObj group is wrapped as a single subgroup so the markup depth stays the same
	 * as for nested groups.
	 */
	public void buildGroup(Object obj,StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-group\">");
		if(obj instanceof ConditionObj){
			buildSubGroup(obj, strbuf);
		}else{
			
			JSONObject subGroupObj = (JSONObject)obj;
			JSONArray subGroupArray = (JSONArray)subGroupObj.get("subgrouparray");
			int len = subGroupArray.length();
			for(int i=0;i<len;i++){
				if(i!=0 && subGroupObj.has("operator")){
					int operator = (Integer)subGroupObj.get("operator");
					buildSubGroupOpt(operator, strbuf);
				}
				buildSubGroup(subGroupArray.get(i),strbuf);
			}
		}
		strbuf.append("</div>");
	}
	
	/**
	 * A rule object must carry "rulearray", and every element in it is cast to ConditionObj, so
	 * any other element type throws.
	 */
	public void buildSubGroup(Object obj,StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-subgroup zc-rule-table\">");
		if(obj instanceof ConditionObj){
			buildRule((ConditionObj)obj, strbuf);
		}else{
			
			JSONObject ruleObj = (JSONObject)obj;
			JSONArray ruleArray = (JSONArray)ruleObj.get("rulearray");
			int len = ruleArray.length();
			for(int i=0;i<len;i++){
				if(i!=0 && ruleObj.has("operator")){
					int operator = (Integer)ruleObj.get("operator");
					buildRuleOpt(operator, strbuf);
					
				}
				buildRule((ConditionObj)ruleArray.get(i),strbuf);
			}
		}
		strbuf.append("</div>");
	}
	
	public void buildRule(ConditionObj cb,StringBuffer strbuf) throws Exception{
		createConditionObjDiv(strbuf, cb);
	}
	
	/**
	 * Only 749 preselects OR, and any other value, including 750 or 0, preselects AND. The values
	 * are the script operators && and ||, the same strings the hidden inputs in buildSubGroupOpt
	 * and buildRuleOpt carry.
	 */
	public void buildGroupOpt(int operator,StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-mid-opts\"> <div class=\"zc-rule-mid-divider\"> <div class=\"zc-dem-field-group zc-dem-selectbox\"> <select elname=\"conditionalOperator\" class=\"zc-rule-group-opt zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");

			// 749 is the OR operator
			if(operator == 749){
				strbuf.append("<option value=\"&&\">AND</option><option value=\"||\" selected >OR</option>");
			}else{
				strbuf.append("<option value=\"&&\" selected>AND</option><option value=\"||\">OR</option>");
			}
			
		strbuf.append("</select> <i class=\"zc-common-angle-down zc-em\"></i> </div> </div></div>");
	}
	
	/**
	 * Unlike groups, subgroup connectors are not editable here. A hidden input carries the
	 * operator and a divider shows its text. For example, 750 gives class suffix "and" and value
	 * "&&", and any other value gives "or" and "||".
	 */
	public void buildSubGroupOpt(int operator,StringBuffer strbuf) throws Exception{
		String optStr = getTextForLogicalOpt(operator);
		strbuf.append("<div class=\"zc-rule-mid-opts zc-rule-subgroup-opt-" + optStr + "\"><input type=\"hidden\" elname=\"conditionalOperator\" name=\"\" value=\"" + getOperatorForLogicalOpt(operator) + "\"><div class=\"zc-rule-mid-divider\">"+optStr+"</div></div>");
	}
	
	/**
	 * Same hidden-input scheme as buildSubGroupOpt, wrapped in a table row and cell so it sits
	 * between rule rows.
	 */
	public void buildRuleOpt(int operator,StringBuffer strbuf) throws Exception{
		String optStr = getTextForLogicalOpt(operator);
		strbuf.append("<div class=\"zc-rule-table-row\"><div class=\"zc-rule-table-cell\"><div class=\"zc-rule-mid-opts zc-rule-opt-"+optStr+"\"><input type=\"hidden\" elname=\"conditionalOperator\" name=\"\" value=\""+getOperatorForLogicalOpt(operator)+"\"><div class=\"zc-rule-mid-divider\">"+getTextForLogicalOpt(operator)+"</div></div></div></div>");
	}

	/**
	 * Writes a script block assigning, for each selection-capable field, a JSON map of its options
	 * to CriteriaBuilderNew.<name>_options. Related fields get
	 * CriteriaBuilderNew.<relation>_<field>_options. It also writes the blueprint stage options
	 * and the base form's input references. Option texts are HTML-encoded before serialising.
	 */
	private StringBuffer getFieldChoicesScript(boolean isSkipRelationalFields) {
		StringBuffer script = new StringBuffer();
		script.append("<script>");
		
		JSONObject inputOptions = new JSONObject();
		/** write the options of each selection field into the script **/
		for (Map.Entry<String, FieldObject> entry : fieldMap.entrySet()) {
			FieldObject field = (FieldObject) entry.getValue();
			int fcType = field.getFcType();
			// A field is kept only if its type is 29, 12, 13 or 46, or it is an AR field of type
			// 39. For example, an AR field of type 39 passes, and a non-AR field of type 39 is
			// skipped.
			if((fcType != 29 && fcType != 12 && fcType != 13) && (!field.isARField() || fcType != 39) && fcType != 46) {
				continue;
			}
			// A relation field passes the filter above only if its own type matches. When related
			// fields are not skipped, its children get the script entries and the relation itself
			// gets none.
			if(field.isLookupOrSubForm() && !isSkipRelationalFields) {
				HashMap<String, FieldObject> refFieldMap = field.getFieldMap();
				for (Map.Entry<String, FieldObject> refEntry : refFieldMap.entrySet()) {
					FieldObject refField = refEntry.getValue();
					int refFcType = refField.getFcType();
					// Same filter as for top-level fields, with one addition: a child whose link
					// field type is 3 is also kept.
					if((refFcType != 29 && refFcType != 12 && refFcType != 13) && (!refField.isARField() || refFcType != 39) && refFcType != 46 && refField.getLinkFieldType() != 3) {
						continue;
					}
					// Encoding happens on a sorted copy, so the field's stored option map keeps
					// its raw texts.
					SortedMap<Object, String> refOptionMap = new TreeMap<Object, String>(refField.getOptions());
					for ( Map.Entry<Object, String> refption : refOptionMap.entrySet() ) {
						refption.setValue(IAMEncoder.encodeHTML((String)refption.getValue()));
					}
					script.append("CriteriaBuilderNew." + entry.getKey() + "_" + refEntry.getKey() + "_options = "+new JSONObject(refOptionMap)+";\n");
				}
			} else {
				SortedMap<Object, String> optionMap = new TreeMap<Object, String>(field.getOptions());
				for ( Map.Entry<Object, String> option : optionMap.entrySet() ) {
					option.setValue(IAMEncoder.encodeHTML((String)option.getValue()));
				}
				script.append("CriteriaBuilderNew." + entry.getKey() + "_options = "+new JSONObject(optionMap)+";\n");
			}
		}
		// The blueprint list is built in getAllFormComponents as display name, type, then options,
		// so index 2 is the option map. Its values are encoded in place on that stored map.
		List<Object> blueprintObjList = dynamicSystemFields.get("Blueprint_Stage");
		if(blueprintObjList != null) {
			SortedMap<Object, String> optionMap = (SortedMap<Object, String>)blueprintObjList.get(2);
			for ( Map.Entry<Object, String> option : optionMap.entrySet() ) {
				option.setValue(IAMEncoder.encodeHTML((String)option.getValue()));
			}
			script.append("CriteriaBuilderNew.Blueprint_Stage_options = "+new JSONObject(optionMap)+";\n");
		}
		// Only with a base form: maps each base field name to "input.<name>", except relation
		// fields and the listed types. With no base form, an empty object is still written.
		if(baseFormID != null) {
			for (Map.Entry<String, FieldObject> entry : baseFieldMap.entrySet()) {
				FieldObject field = (FieldObject) entry.getValue();
				int fcType = field.getFcType();
				try {
					if(fcType != 14 && fcType != 137 && fcType != 138 && fcType != 20 && fcType != 18 && fcType != 36 && fcType != 18 && fcType != 21 && fcType != 40 && !field.isLookupOrSubForm()) {
						inputOptions.put(entry.getKey(), "input."+entry.getKey());
					}
				} catch (JSONException e) {
					LOGGER.log(Level.SEVERE, "Exception", e);
				}
			}
		}
		script.append("CriteriaBuilderNew.input_options = "+inputOptions+";\n");
		script.append("</script>");
		return script;
	}

	@Override
	public void criteriaBuildertemplate(StringBuffer strBuf) {
		/*sample select dropdown to be copied onto the main conditionbuilder object*/
		strBuf.append("<div style=\"display:none;\">");
		createOperatorOption(strBuf, strlist, 0, "cbsamplestrlist",1);
		createOperatorOption(strBuf, numlist, 0, "cbsamplenumlist",5);
		createOperatorOption(strBuf, datelist, 0, "cbsampledatelist",10);
		createOperatorOption(strBuf, timelist, 0, "cbsampletimelist",11);
		createOperatorOption(strBuf, decisionlist, 0, "cbsamplechecklist",9);
		createOperatorOption(strBuf, picklist_optlist, 0, "cbsamplepicklist_optlist",29);
		createOperatorOption(strBuf, lookup_optlist, 0, "cbsamplelookup_optlist",12);
		createOperatorOption(strBuf, encrypt_optlist, 0, "cbsampleencrypt_optlist",1);
		createOperatorOption(strBuf, blueprintlist, 0, "cbsampleblueprint_optlist",48);
		createOperatorOption(strBuf, multiselect_list, 0, "cbsamplemultiselect_list",44);
		strBuf.append("</div>");		
	}
	
	@Override
	public void createConditionObjDiv(StringBuffer strbuf,ConditionObj cb) {
		String leftValue = cb.getCriteriaField();
		String relOpr = cb.getRelOperator();
		String rightValue = cb.getInputValue();
		int[] oprList = templateList;
		strbuf.append("<div class=\"zc-rule zc-rule-table-row\">");
			strbuf.append("<div class=\"zc-rules-move zc-rule-table-cell\"><span></span><span></span><span></span></div>");
			strbuf.append("<div class=\"zc-rule-holder zc-rule-table-cell zc-pad-reset\">");
				strbuf.append("<div class=\"zc-rule-table\">");
					strbuf.append("<div class=\"zc-rule-table-row\">");
						// When lookupFieldMap has an entry for the field name, the row uses the
						// stored "lookup.referencedField" path instead, so the matching related
						// option is selected.
						leftValue = !leftValue.contains("\\.") && lookupFieldMap.get(leftValue) != null ? lookupFieldMap.get(leftValue)  : leftValue;
						if(fieldMap != null){
							createShowFieldsOption(strbuf,leftValue);
						}else{
							strbuf.append("<input type=\"text\" value=\""+IAMEncoder.encodeHTMLAttribute(leftValue)+"\">");
						}
						int fcType=0;
						Boolean isARField = false;
						Boolean isEncryptedField = false;
						
						// The type is resolved in this order: a direct field; then a dotted path,
						// where a parent of type 30 supplies its own type and any other parent
						// supplies its child's type and encryption; then the static system fields;
						// then the dynamic system fields. If none matches, the type stays 0.
						if(fieldMap.get(leftValue) != null) {
							FieldObject field = fieldMap.get(leftValue);
							fcType = field.getFcType();
							isARField =  field.isARField();
							isEncryptedField = field.getIsEncrypted();
						} else if(leftValue.contains(".")){
							String[] field = leftValue.split("\\.");
							if(fieldMap.get(field[0]) != null) {
								FieldObject refField = fieldMap.get(field[0]);
								if(refField.getFcType() == 30) {
									fcType = refField.getFcType();
								} else {
									HashMap<String, FieldObject> refFieldMap =  refField.getFieldMap();
									FieldObject refFormField = refFieldMap.get(field[1]);
									if(refFormField != null) {
										fcType = refFormField.getFcType();
										isEncryptedField = refFormField.getIsEncrypted();
									}
								}
							}	
						} else if(CriteriaBuilderUtil.systemFieldsMap.get(leftValue) != null){
							fcType = (Integer) CriteriaBuilderUtil.systemFieldsMap.get(leftValue).get(1);
						} else if(dynamicSystemFields.get(leftValue) != null){
							fcType = (Integer) dynamicSystemFields.get(leftValue).get(1);
						}
						
						// Encryption wins over type. For example, an encrypted field of type 5
						// still gets encrypt_optlist, not numlist. Type 0, meaning unresolved,
						// falls back to templateList.
						if(isEncryptedField){
							oprList = encrypt_optlist;
						} else if(fcType == 0){
							oprList = templateList;
						} else if(fcType == 5 || fcType == 19 || fcType == 7 || fcType == 6 || fcType == 31 ){
							oprList = numlist;
						} else if(fcType == 9){
							oprList = decisionlist;
						} else if(fcType == 10 || fcType == 22){
							oprList = datelist;
						} else if(fcType == 11){
							oprList = timelist;
						} else if(fcType == 29 || fcType == 12 || fcType == 103 || fcType == 13){
							oprList = picklist_optlist;
						} else if((fcType == 39 && !isARField) || fcType == 47 || fcType == 48 || fcType == 49){
							oprList = blueprintlist;
						} else if(fcType == 43 || fcType == 44) {
							oprList = multiselect_list;
						} else {
							oprList = strlist;
						}
						
						// Folds the value into the operator so it matches a dropdown entry. For
						// example, is_not with null becomes "is not null" with an empty value, and
						// is with today becomes "today" with an empty value. Other values are left
						// alone.
						if (relOpr.equalsIgnoreCase("is") || relOpr.equalsIgnoreCase("is_not")) {
							relOpr = relOpr.replace("_", " ");
							if (rightValue.equals("null")) {
								relOpr = relOpr + " " + rightValue;
								rightValue = "";
							} else if (rightValue.equals("today") || rightValue.equals("tomorrow") || rightValue.equals("yesterday")) {
								relOpr = rightValue;
								rightValue = "";
							}
						}
						boolean isVariable = true;
						// A value wrapped in matching double or single quotes is a literal: the
						// quotes are stripped and isDelugeVariable becomes false. For example,
						// "abc" gives abc and false. The two-character "" is kept as it is and
						// still counts as a variable.
						if (rightValue.length() != 2 && ((rightValue.startsWith("\"") && rightValue.endsWith("\"")) || (rightValue.startsWith("'") && rightValue.endsWith("'")))) {
							isVariable = false;
							rightValue = rightValue.substring(1, rightValue.length() - 1);
						}
						// An empty or null operator gives 0, which is passed as the selected
						// constant.
						int selOper = relOpr != null && !relOpr.equals("") ? CriteriaBuilderUtil.getRelOperatorConstants(relOpr) : 0;
						strbuf.append("<div class=\"zc-rule-table-cell\">");
							strbuf.append("<div class=\"zc-rule-operator zc-dem-field-group zc-dem-selectbox\" hcelemname=\"wf-rule-operator\">" );
								createOperatorOption(strbuf, oprList, selOper, "",fcType);
							strbuf.append("</div>");
						strbuf.append("</div>");
						// Operator constants from 28 to 63 and those of 100 or more render the
						// value box disabled. For example, 30 and 120 disable it, and 27 and 64 do
						// not.
						String disable = ( (selOper > 27 && selOper < 64 ) || (selOper >= 100)) ? "disabled" : "";

						strbuf.append("<div class=\"zc-rule-value zc-dem-field-group zc-rule-table-cell\" hcelemname=\"wf-rule-value\">");
								strbuf.append("<input type=\"hidden\" elname=\"isDelugeVariable\" value=\"" +isVariable +"\" />");
								strbuf.append("<input tabindex=\"1\" type=\"text\" elname=\"inputValue\" value=\""+IAMEncoder.encodeHTMLAttribute(rightValue)+"\" class=\"cp-inputField\" "+disable+" placeholder=\"Enter Value \">");
						strbuf.append("</div>");
						strbuf.append("<div class=\"zc-rule-table-cell zc-rule-table-delete-icon\">");
							strbuf.append("<a class=\"zc-rule-delete\" tabindex=\"1\" href=\"javascript:;\"> <i class=\"zc-em zc-wb-delete-workflow\"></i> </a>");
						strbuf.append("</div>");
					strbuf.append("</div>");
				strbuf.append("</div>");
			strbuf.append("</div>");	
			strbuf.append("<div class=\"zc-rule-opts zc-rule-table-cell zc-pad-reset\">");
				 strbuf.append("<div class=\"zc-rule-table\">");
					 strbuf.append("<div class=\"zc-rule-table-row\">");						 
						 strbuf.append("<div class=\"zc-rule-table-cell\">");
							strbuf.append("<a class=\"zc-rule-add \"><i class=\"zc-em zc-common-plus\"></i></a></div>");

						
					 strbuf.append("<div class=\"zc-rule-opt-holder zc-rule-table-cell\"><a tabindex=\"1\" href=\"javascript:;\" class=\"zc-rule-act zc-rule-and\">AND</a></div>");
						
					 strbuf.append("<div class=\"zc-rule-opt-holder zc-rule-table-cell\"><a tabindex=\"1\" href=\"javascript:;\" class=\"zc-rule-act zc-rule-or\">OR</a></div>");
						
					strbuf.append("</div>");
				 strbuf.append("</div>");
			strbuf.append("</div>");
		strbuf.append("</div>");
	}
	
	@Override
	public void createShowFieldsOption(StringBuffer strbuf, String selOpt){
		strbuf.append("<div class=\"zc-rule-table-cell zc-l-pad-reset\">");
			strbuf.append("<div class=\"zc-dem-field-group zc-dem-selectbox\" hcelemname=\"wf-rule-field\" >");
				strbuf.append("<input type=\"hidden\" elname=\"formComponentType\" />");
				strbuf.append("<select elname=\"criteriaField\" name=\"\" showTitle=\"false\" class=\"zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");
					strbuf.append("<option value=\"none\" fctype=\"0\" >"+AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.select")+"</option>");
					TreeMap<String, FieldObject> tm = new TreeMap<String, FieldObject>(fieldMap);
					Iterator<String> itr = tm.keySet().iterator();
					StringBuffer refFields = new StringBuffer();
					strbuf.append("<optgroup label=\""+ AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.userdefinedfields")+"\">");
					while(itr.hasNext()){
						String fieldName = itr.next();
						FieldObject fields = fieldMap.get(fieldName);
						Integer fctype = fields.getFcType();
						String fieldDispName = fields.getDisplayName();
						Boolean showSeconds = fields.getShowSeconds();
						int displayType = fields.getDisplayType();
						boolean isEncrypted = fields.getIsEncrypted();
						// Type 26 shows the field's name rather than its display name.
						if(fctype.intValue() == 26){
							fieldDispName = fieldName;
						}
						String sel = "";
						if(selOpt.equals(fieldName)){
							sel = "selected=true";
						} 
						else if(fctype.intValue() == 30 && selOpt.contains(fieldName)) {
							String[] fieldsArray = selOpt.split("\\.");
							if(fieldsArray[0].equals(fieldName)) {
								sel = "selected=true";
								fieldName = selOpt;
							} 
						}
						Boolean isRelationField = fields.isLookupOrSubForm(); 
						if( isRelationField && !skipRelatedFields){
							HashMap<String, FieldObject> refFieldMap = fields.getFieldMap();
							Iterator<String> refitr = null;   
							// Sequence number -12 marks the blueprint relation. Its children keep
							// their map's insertion order under the blueprint label, and other
							// relations are sorted by name.
							if(fields.getSequenceNumber() == -12) {
								refFields.append("<optgroup label=\"" + ResourceBundle.getBundle("BuilderMessages").getString("zc.workflow.builder.blueprint.blueprintfields") + "\">");
								refitr = refFieldMap.keySet().iterator();
							} else {
								refFields.append("<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(fieldDispName)+"\">");
								TreeMap<String, FieldObject> reftm = new TreeMap<String, FieldObject>(refFieldMap);
								refitr = reftm.keySet().iterator(); 
							}
							
							while (refitr.hasNext()) {
								String reffieldName = refitr.next();
								FieldObject refFieldsDetails = refFieldMap.get(reffieldName);
								Integer reffctype = refFieldsDetails.getFcType();
								String reffieldDispName = refFieldsDetails.getDisplayName();
								int refDisplayType = refFieldsDetails.getDisplayType();
								boolean refShowSeconds = refFieldsDetails.getShowSeconds();
								boolean isEncryptedRefField = refFieldsDetails.getIsEncrypted();
								String relDelugeName = fieldName + "." + reffieldName;
								// Skips ignored types, type 40, and a type 13 child under a type
								// 13 parent.
								if(ignoreFieldList.contains(reffctype) ||(fctype.intValue() == 13 && reffctype.intValue() == 13) || reffctype.intValue() == 40){
									continue;
								}
								String refsel = selOpt.equals(relDelugeName) ? "selected=true" : "";
								// Types 33 and 34 are composites, listed through their sub-fields.
								// Types 11 and 22 also carry a showSeconds attribute for the
								// client.
								if(reffctype.intValue() != 33 && reffctype.intValue() != 34){
									if(reffctype.intValue() == 11 || reffctype.intValue() == 22){
										refFields.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" fctype=\""+reffctype+"\" showSeconds=\""+refShowSeconds+"\" isencrypted=\""+isEncryptedRefField+"\" displayType=\""+refDisplayType+"\" "+refsel+">"+IAMEncoder.encodeHTML(reffieldDispName)+"</option>");
									} else {
										refFields.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" fctype=\""+reffctype+"\" isencrypted=\""+isEncryptedRefField+"\" isarfield=\""+refFieldsDetails.isARField()+"\" linkFieldType=\""+refFieldsDetails.getLinkFieldType()+"\" displayType=\""+refDisplayType+"\" "+refsel+">"+IAMEncoder.encodeHTML(reffieldDispName)+"</option>");
									}
								} else {
									refFields.append(createCompositeOptions(refFieldMap, reffieldDispName, reffieldName, selOpt));
								}
							}
							refFields.append("</optgroup>");
						}
						/* composite fields are listed through their sub fields */
						if(!ignoreFieldList.contains(fctype) && fctype.intValue() != 40 && (!fields.isLookupOrSubForm() || (skipRelatedFields && fields.getDisplayType() != 99))){	
							if(fctype.intValue() != 33 && fctype.intValue() != 34){
								if(fctype.intValue() == 11 || fctype.intValue() == 22){
									strbuf.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" fctype=\""+fctype+"\" showSeconds=\""+showSeconds+"\" isencrypted=\""+isEncrypted+"\" displayType=\""+displayType+"\""+sel+">"+IAMEncoder.encodeHTML(fieldDispName)+"</option>");
								} else {
									strbuf.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" fctype=\""+fctype+"\" isencrypted=\""+isEncrypted+"\" isarfield=\""+fields.isARField()+"\" displayType=\""+displayType+"\""+sel+">"+IAMEncoder.encodeHTML(fieldDispName)+"</option>");
								}
							} else {
								strbuf.append(createCompositeOptions(fieldMap, fieldDispName, fieldName, selOpt));
							}
						}	
					}
				strbuf.append("</optgroup>");
				if(!"".equals(refFields.toString())){
					strbuf.append(refFields);
				}
				strbuf.append("<optgroup label=\""+ AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.systemfields") + "\">");
				// The static system fields share one map and are not HTML-encoded. A type 34 entry
				// is expanded like a composite from fieldMap.
				if(!isThirdPartyForm) { // system fields are not rendered for third party forms
					for (Iterator it = CriteriaBuilderUtil.systemFieldsMap.keySet().iterator(); it.hasNext();) {
						String fieldName = (String) it.next();
						String sel = selOpt.equals(fieldName) ? "selected=true" : "";
						List tempList = (List) CriteriaBuilderUtil.systemFieldsMap.get(fieldName);
						String displayName = (String) tempList.get(0);
						Integer fctype = (Integer) tempList.get(1);
						if(fctype.intValue() == 34){
							strbuf.append(createCompositeOptions(fieldMap, displayName, fieldName, selOpt));
						} else {
							strbuf.append("<option value=\""+fieldName+"\" title=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
						}
					}
				}
				// Form-specific system fields, such as blueprint stage and IP address, are always
				// listed, including for third-party forms.
				Iterator keyItr = dynamicSystemFields.keySet().iterator();
				while(keyItr.hasNext()) {
					String fieldName = (String) keyItr.next();
					String sel = selOpt.equals(fieldName) ? "selected=true" : "";
					List tempList = (List) dynamicSystemFields.get(fieldName);
					String displayName = (String) tempList.get(0);
					Integer fctype = (Integer) tempList.get(1);
					strbuf.append("<option value=\""+fieldName+"\" title=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
				}
				strbuf.append("</optgroup></select>");
			strbuf.append("</div>");
		strbuf.append("</div>");

	}
	
	
	/**
	 * Returns an option group for the composite stored under labelName in the given map, or an
	 * empty buffer if the key is absent. Each sub-field's option value is its composite path, such
	 * as "parent.sub" or "lookup.ref.sub", so selOpt must hold that full path to be selected.
	 * Sub-fields come in the sub-map's iteration order.
	 */
	public StringBuffer createCompositeOptions(HashMap<String, FieldObject> fieldMap,String displayName,String labelName,String selOpt){
	StringBuffer compFields = new StringBuffer();
	if(fieldMap.containsKey(labelName)) {
		FieldObject compFieldObj = fieldMap.get(labelName);
		Iterator<FieldObject> fObjItr = compFieldObj.getFieldMap().values().iterator();
		compFields.append( "<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(displayName)+"\"compositeField=true>");
		while(fObjItr.hasNext()) {
			FieldObject fObj = fObjItr.next();
			String sel = selOpt.equals(fObj.getCompositeDelugeName()) ? "selected=true" : "";
			compFields.append("<option value=\""+fObj.getCompositeDelugeName()+"\" title=\""+fObj.getCompositeDelugeName()+"\" fctype=\""+fObj.getFcType()+"\" displayType=\""+fObj.getDisplayType()+"\" "+sel+">"+IAMEncoder.encodeHTML(fObj.getDisplayName())+"</option>");
		}
		compFields.append("</optgroup>");
	}
	return compFields;
}
	
	@Override
	public void createOperatorOption(StringBuffer strBuf, int[] oprArray, int selOper, String idValue,int fctype) {
		String  id = (!idValue.equals("")) ? "id=\"" + idValue + "\"" : "";
		strBuf.append("<select " + id + " elname=\"relOperator\" name=\"\" class=\"zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");
		for (int i = 0; i < oprArray.length; i++) {
			int oprType = oprArray[i];
			String labelValue = null;
			// negative values open or close an option group
			if (oprType < 0) {
				switch (oprType) {
				case -1: {
					labelValue = "Day";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				}
				case -2: {
					strBuf.append("</optgroup>");
					break;
				}
				case -3: {
					labelValue = "Week";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				}
				case -4: {
					labelValue = "Month";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				}
				case -5: {
					labelValue = "Year";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				}

				default:
					break;
				}
			} else {
				boolean isDate = fctype == 10 || fctype == 22 || fctype == 11;
				String relOperStr = CriteriaBuilderUtil.getC5OptionType(oprType, isDate);
				String selected = selOper == oprType ? "selected=true" : "";
				strBuf.append("<option value=\""+oprType+"\" "+selected+" >"+relOperStr+"</option>");
			}
		}
		strBuf.append("</select>");
	}

	/**
	 * Fetches a selection field's options from the live data context, using the cache, and keys
	 * them 1, 2, 3 and so on in the order returned. The Integer keys keep that order in the sorted
	 * map and later in the script JSON. A field with no options gives an empty map.
	 */
	protected SortedMap<Object, String> getDropdownOptionsMap(ZCFormField formField) throws Exception {
		SortedMap<Object, String> optionsMap = new TreeMap<Object, String>();
		Integer seqno = 1;
		for(Option option : (List<Option>) (List) QueryManager.getInstance(CPAEnums.DataContext.LIVE).getFieldOptions(new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE)).getOptions()) {
			optionsMap.put(seqno, option.getDisplayValue());
			seqno++;
		}
		return optionsMap;
	}

	@Override
	protected void getAllFormComponents(Long formID,boolean skipRelationalFields, boolean isBaseForm, boolean isFieldPermissionNeeded) throws Exception {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = (ZCForm) mmb.getForm(formID);
			// Third-party forms are read from their user fields. Other forms use the full field
			// iterator and filter system fields below.
			Iterator<ZCFormField> formFields = isThirdPartyForm ? form.getUserFields().values().iterator() : form.getFormFields();
			List<Integer> ignoreFormCompList = new ArrayList<Integer>();
			ignoreFormCompList.add(Integer.valueOf(35));
			while (formFields.hasNext()) {
				ZCFormField formField = (ZCFormField) formFields.next();
				if (isFieldPermissionNeeded && !ReportBuilderUtil.isFieldAccessible(formField, ""+!isFieldPermissionNeeded)) {
					continue;
				}
				String delugeName = formField.getLabelName();
				// Composite pieces are skipped here because they are read through their parent's
				// group fields further down.
				if (formField.isCompositeComponent()) {
					continue;
				} else if(formField.isBlueprintStageField()){ //No I18N
					List<Object> list = CriteriaBuilderUtil.createList("Blueprint Stage", 39);
					list.add(ZohoCreatorUtil.getPicklistLinkfieldOptions(formField));
					dynamicSystemFields.put("Blueprint_Stage", list); //No I18N
				}
				if (formField.isSystemField() || formField.isIntegrationField()) {
					// System and integration fields are skipped unless the field is a blueprint
					// job lookup and blueprint V2 is enabled for the application.
					if(!formField.isBlueprintJobLookupfield() || !BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
						continue;
					}
				}
				String displayName=formField.getDisplayName();
				int displayType=formField.getDisplayType();
				boolean isEncrypted = formField.isEncrypted();
				int fcType=formField.getComponentType().getIntValue();
				// Drops ignored types, type 35, multi-line formulas, and type 42 fields whose
				// result is text.
				if( (ignoreTypeList != null && ignoreTypeList.contains(fcType)) || ignoreFormCompList.contains(fcType) || (fcType == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType())) || (fcType == 42 && ((ZCBarcodeField) formField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType())){
					continue;
				}
               
				if (ZCFormFieldWrapper.isExternalSelectField(formField) || ZCFormFieldWrapper.isDatasourceOptionsLinkField(formField)) {
					continue;
				}
				
				FieldObject fieldDetails=new FieldObject();
				
				// A composite's sub-fields are keyed by label, with the composite path
				// "parent.sub" that createCompositeOptions writes as option values.
				if(formField.isCompositeField()){
					HashMap<String, FieldObject> reffieldMap=new HashMap<String, FieldObject>();
					/*Used this map to iterate composite components seperately*/
					Iterator<ZCFormField> compositeObjsItr = formField.getGroupFields().values().iterator();
					while (compositeObjsItr.hasNext()) {
						ZCFormField subField =  compositeObjsItr.next();
						FieldObject fieldObj = new FieldObject();
						fieldObj.setDisplayName(subField.getDisplayName());
						fieldObj.setFcType(subField.getComponentType().toValue());
						fieldObj.setDisplayType(subField.getDisplayType());
						fieldObj.setCompositeDelugeName(delugeName+"."+subField.getLabelName());
						fieldObj.setIsARField(ZCFormFieldWrapper.getInstance(subField).isARField());
						if(ZCFormFieldWrapper.getLinkFieldParentModule(subField) != null) {
							fieldObj.setLinkFieldType(ZCFormFieldWrapper.getLinkFieldParentModule(subField));
						}
						fieldObj.setSequenceNumber(subField.getSequenceNumber());
						reffieldMap.put(subField.getLabelName(), fieldObj);
					}
					fieldDetails.setFieldMap(reffieldMap);
				}
				// A formula's type is replaced by one derived from its result data type, so it
				// gets operators for numbers, dates, text or booleans.
				if(fcType == 15) {
					fcType = getFormulaFormcomponentType(formField);
				}
				fieldDetails.setDisplayName(displayName);
				fieldDetails.setFcType(fcType);
				fieldDetails.setIsEncrypted(isEncrypted);
				fieldDetails.setLookupOrSubForm(formField.isLookupField() || formField.isSubForm());
				fieldDetails.setDisplayType(displayType);
				fieldDetails.setShowSeconds(formField.isShowSecondsEnabled());
				fieldDetails.setIsARField(ZCFormFieldWrapper.getInstance(formField).isARField());
				if(ZCFormFieldWrapper.getLinkFieldParentModule(formField) != null) {
					fieldDetails.setLinkFieldType(ZCFormFieldWrapper.getLinkFieldParentModule(formField));
				}
				fieldDetails.setSequenceNumber(formField.getSequenceNumber());
				if (fieldDetails.isLookupOrSubForm() && !skipRelationalFields) { // collect the fields of the related form
					HashMap<String, FieldObject> reffieldMap = null;
					ZCForm refform = (ZCForm) formField.getRefForm();
					// A relation pointing back at the base form is dropped entirely when
					// ignoreSelfForm is set, with no entry in any map.
					if(baseFormID != null && refform.getFormId().equals(baseFormID) && ignoreSelfForm) {
						continue;
					}
					if(!isBaseForm) {
						// For non-base forms, records the path to the referenced field, for
						// example "Customer" to "Customer.Name". createConditionObjDiv uses it to
						// preselect the related option.
						lookupFieldMap.put(formField.getLabelName(), formField.getLabelName() + "." + formField.getRefFormField().getLabelName());
					}
					if(refform != null){
						Iterator<ZCFormField> refformFields = null;
						// Blueprint job lookups read the current form's blueprint fields into a
						// LinkedHashMap, which keeps their order. Other relations use the
						// referenced form's fields in a HashMap.
						if(formField.isBlueprintJobLookupfield()) {
							reffieldMap = new LinkedHashMap<String, FieldObject>();
							refformFields = ZCFormWrapper.getInstance(form).getBlueprintFields().iterator();
						} else {
							reffieldMap = new HashMap<String, FieldObject>();
							refformFields = refform.getFormFields();
						}
						while (refformFields.hasNext()) {
							ZCFormField refformField = refformFields.next();
							// A child is kept only if it is not an AR field, is not a system field
							// unless its sequence number is 0, and is not part of a composite.
							if (!ZCFormFieldWrapper.getInstance(refformField).isARField() && (!refformField.isSystemField() || refformField.getSequenceNumber() == 0) && !refformField.isCompositeComponent() && !refformField.isCompositeField()) {
								if(refformField.getComponentType().getIntValue() == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(refformField.getExpDataType())){ 
									continue;
								} else if(refformField.getComponentType().getIntValue() == 43 || refformField.getComponentType().getIntValue() == 44) {
									continue;
								} else if(refformField.getComponentType().getIntValue() == 42 && ((ZCBarcodeField) refformField).getFormFieldTemplateEntity().getResultDatatype().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
									continue;
								} else if( (ignoreTypeList != null && ignoreTypeList.contains(refformField.getComponentType().getIntValue()))) {
									continue;
								}
								String refdelugeName = refformField.getLabelName();
								FieldObject refField = new FieldObject();
								if(refformField.isCompositeField()){
									HashMap<String, FieldObject> refFldMap = new HashMap<String, FieldObject>();
									/*Used this map to iterate composite components seperately*/
									Iterator<ZCFormField> compositeObjsItr = refformField.getGroupFields().values().iterator();
									while (compositeObjsItr.hasNext()) {
										ZCFormField subField =  compositeObjsItr.next();
										FieldObject fieldObj = new FieldObject();
										fieldObj.setDisplayName(subField.getDisplayName());
										fieldObj.setFcType(subField.getComponentType().toValue());
										fieldObj.setDisplayType(subField.getDisplayType());
										fieldObj.setCompositeDelugeName(delugeName+"."+refdelugeName+"."+subField.getLabelName());
										fieldObj.setIsARField(ZCFormFieldWrapper.getInstance(subField).isARField());
										if(ZCFormFieldWrapper.getLinkFieldParentModule(subField) != null) {
											fieldObj.setLinkFieldType(ZCFormFieldWrapper.getLinkFieldParentModule(subField));
										}
										fieldObj.setSequenceNumber(subField.getSequenceNumber());
										refFldMap.put(subField.getLabelName(), fieldObj);
									}
									refField.setFieldMap(refFldMap);
								}
								int refdisplayType = refformField.getDisplayType();
								// A child that is itself a lookup or subform takes the type of its
								// own referenced field.
								ZCFormField refformFieldType = !refformField.isLookupField() && !refformField.isSubForm() ? refformField : refformField.getRefFormField();
								int reffcType = refformFieldType.getComponentType().getIntValue();
								if(reffcType == 15) {
									reffcType = getFormulaFormcomponentType(refformFieldType);
								}
								boolean isARField = ZCFormFieldWrapper.getInstance(refformField).isARField();
								
								String refdisplayName = refformField.getDisplayName();
								refField.setDisplayName(refdisplayName);
								refField.setFcType(reffcType);
								refField.setDisplayType(refdisplayType);
								refField.setShowSeconds(refformField.isShowSecondsEnabled());
								refField.setIsEncrypted(refformField.isEncrypted());
								refField.setIsARField(isARField);
								if(ZCFormFieldWrapper.getLinkFieldParentModule(refformField) != null) {
									refField.setLinkFieldType(ZCFormFieldWrapper.getLinkFieldParentModule(refformField));
								}
								refField.setSequenceNumber(refformField.getSequenceNumber());
								// Children of type 29, 12 or 13 get options from the query
								// manager. AR children and those with link field type 3 use the
								// field's own options.
								if(reffcType == 29 || reffcType == 12 || reffcType == 13) {
									refField.setOptions(getDropdownOptionsMap(refformField));
								} else if(isARField || refField.getLinkFieldType() == 3) {
									refField.setOptions(refformField.getOptions());	
								}
								reffieldMap.put(refdelugeName, refField);
							}
						}
					}
					// Replaces any composite sub-field map set above with the related children. It
					// stays null if the referenced form is null.
					fieldDetails.setFieldMap(reffieldMap);
				} else {
					// Reached for relation fields only when related fields are skipped. AR,
					// relation and integration fields use their own options, and types 29, 12 and
					// 13 are fetched.
					if(ZCFormFieldWrapper.getInstance(formField).isARField() || fieldDetails.isLookupOrSubForm() ||  formField.isIntegrationField()) {
						fieldDetails.setOptions(formField.getOptions());
					} else if(fcType == 29 || fcType == 12 || fcType == 13) {
						fieldDetails.setOptions(getDropdownOptionsMap(formField));
					}
				}
				if(isBaseForm) {
					baseFieldMap.put(delugeName,fieldDetails);
				} else {
					fieldMap.put(delugeName,fieldDetails);
				}
			}
			
			// The IP address columns are listed as type 1 system fields only when the form has
			// them.
			if(form.getFormField("Added_User_IP_Address") != null) {
				dynamicSystemFields.put("Added_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_ADDED_IP_ADDRESS, 1));
			}	
			if(form.getFormField("Modified_User_IP_Address") != null) {
				dynamicSystemFields.put("Modified_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_MODIFIED_IP_ADDRESS, 1));
			}	
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
	}
	
	// 750 is the AND operator
	private String getTextForLogicalOpt(int logicalOpt) {
		if(logicalOpt == 750) {
			return "and";
		}
		return "or";
	}
	
	private String getOperatorForLogicalOpt(int logicalOpt) {
		if(logicalOpt == 750) {
			return "&&";
		}
		return "||";
	}
	
	/**
	 * Maps a formula's result data type to a field type: BIGINT and DOUBLE give 5, DATETIME gives
	 * 10, BOOLEAN gives 9, and CHAR, VARCHAR or anything else gives 1. For example, a DOUBLE
	 * formula gets numlist in createConditionObjDiv.
	 */
	private int getFormulaFormcomponentType(ZCFormField formField) {
		String dataType = formField.getExpDataType();
		int fcType = 1;
		if(dataType.equals("BIGINT") || dataType.equals("DOUBLE")) { //No I18N
			fcType = 5;
		} else if (dataType.equals("DATETIME")) {
			fcType = 10;
		} else if(dataType.equals("CHAR") || dataType.equals("VARCHAR")) { //No I18N
			fcType = 1;
		} else if(dataType.equals("BOOLEAN")) {
			fcType = 9;
		}
		return fcType;
	}
}
