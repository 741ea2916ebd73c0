/*
 * Renders an HTML criteria editor: a hidden sample condition row, the rule builder rebuilt from
 * criteriaStr, an Add New link, hidden operator select templates, and a script block that assigns
 * option lists and input references to CriteriaBuilderNew. Every rendering method reads the
 * inherited maps fieldMap, baseFieldMap, lookupFieldMap and dynamicSystemFields, which
 * getAllFormComponents fills from form metadata. Parsed criteria are nested JSON: a grouparray of
 * groups, each with a subgrouparray, optionally with a rulearray, whose leaves are ConditionObj.
 * isGroup chooses the two-level or the three-level renderer. Each condition row gets a field
 * select, an operator select picked by the field's fcType, and a value input.
 */
package com.zoho.creator.criteriabuilder.object;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class C5CriteriaBuilder extends CriteriaBuilder {

	
	public C5CriteriaBuilder() {
	}

	@Override
	public String createHtmlObject(Locale locale) {

		// Output order is fixed: script, hidden sample row, builder, Add New link, then hidden
		// operator templates appended after the main div closes.
		StringBuffer strbuf = new StringBuffer();
		this.locale = locale;
		strbuf.append("<div class=\"zc-rule-main\">");
		strbuf.append(getFieldChoicesScript(skipRelatedFields));
		// Blank sample row that the client can copy when the user adds a condition; it sits
		// outside zc-rule-builder so the builder's contents hold only the saved criteria.
		strbuf.append("<div class=\"zc-rule-sample\">");
		strbuf.append("<div class=\"zc-rule-group\"><div class=\"zc-rule-subgroup zc-rule-table\">");
		createConditionObjDiv(strbuf, new ConditionObj("", "", ""));
		strbuf.append("</div></div>");
		strbuf.append("</div>");
		// Remembered so a failed parse can cut away any half-written builder markup without losing
		// the script and sample row already appended.
		int builderStart = strbuf.length();
		try {

			 strbuf.append("<div class=\"zc-rule-builder\">");
			if (criteriaStr != null && !criteriaStr.equals("")) {
				CriteriaObject criteriaObj = new CriteriaObject(criteriaStr);
				JSONObject obj = criteriaObj.parseCriteria();
				// A rulearray anywhere means three levels of nesting, which needs the group
				// renderer with editable AND/OR selects between groups.
				if(isGroup(obj)){
					buildMultiGroupCriteria(obj, strbuf);
				}
				else{
					buildSingleGroupCriteria(obj, strbuf);
				}
			} else {
				strbuf.append("<div class=\"zc-rule-group\"><div class=\"zc-rule-subgroup zc-rule-table\">");
				createConditionObjDiv(strbuf, new ConditionObj("", "", ""));
				strbuf.append("</div></div>");
			}
			strbuf.append("</div>");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception", ex);
			// Truncating to builderStart drops partial markup, so the page still gets an empty
			// builder rather than unbalanced tags.
			strbuf.setLength(builderStart);
			strbuf.append("<div class=\"zc-rule-builder\"></div>");
		}
		strbuf.append("<div class=\"zc-rule-group-new zc-dem-clearfix\"><a href=\"javascript:;\" class=\"zc-rule-group-new-link\" tabindex=\"1\"> <i class=\"zc-em zc-common-plus\"></i> Add New </a></div>");
		strbuf.append("</div>");
		criteriaBuildertemplate(strbuf);
		return strbuf.toString();
	}
	
	/**
	 * Returns true as soon as any JSONObject subgroup of any JSONObject group carries a rulearray.
	 * Returns false when every element is a ConditionObj or no subgroup has rulearray, and also
	 * when grouparray is empty. grouparray and subgrouparray must be JSONArrays, or the casts
	 * throw.
	 */
	public boolean isGroup(JSONObject obj) throws JSONException {
		JSONArray groupArray = (JSONArray) obj.get("grouparray");
		int len = groupArray.length();
		for(int i=0; i<len; i++){
			
				if (groupArray.get(i) instanceof JSONObject) {
					JSONObject groupObj = (JSONObject) groupArray.get(i);
					JSONArray subGroupArray = (JSONArray) groupObj.get("subgrouparray");
					int jLen = subGroupArray.length();
					for(int j=0; j<jLen; j++){
						if (subGroupArray.get(j) instanceof JSONObject) {
							JSONObject subGroupObj = (JSONObject) subGroupArray.get(j);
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
	 * Two-level layout: one outer zc-rule-group, with each grouparray element rendered as a
	 * subgroup. Top-level operators appear between subgroups as fixed dividers from
	 * buildSubGroupOpt, and inner operators between rules come from buildRuleOpt.
	 */
	public void buildSingleGroupCriteria(JSONObject obj, StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-group\">");
		JSONArray groupArray = (JSONArray) obj.get("grouparray");
		int len = groupArray.length();
		for(int i=0; i<len; i++){
			// Operators go only between elements, so n elements produce n-1 dividers, and none at
			// all when the object has no operator key.
			if(i != 0){
				if(obj.has("operator")){
					// The operator value must be boxed as an Integer, or this cast throws and
					// createHtmlObject falls back to an empty builder.
					int operator = (int)obj.get("operator");
					buildSubGroupOpt(operator, strbuf);
				}
			}
			strbuf.append("<div class=\"zc-rule-subgroup zc-rule-table\">");
			if (groupArray.get(i) instanceof ConditionObj) {
				buildRule((ConditionObj) groupArray.get(i), strbuf);
			}
			else{
				JSONObject subGroupObj = (JSONObject) groupArray.get(i);
				JSONArray subGroupArray = (JSONArray) subGroupObj.get("subgrouparray");
				int jLen = subGroupArray.length();
				for(int j=0; j<jLen; j++){
					
					if(j != 0){
						if(subGroupObj.has("operator")){
							int operator = (int)subGroupObj.get("operator");
							buildRuleOpt(operator, strbuf);
						}
					}
					// Entries that are not ConditionObj are skipped here without output. A divider
					// already written for that entry stays.
					if (subGroupArray.get(j) instanceof ConditionObj) {
						buildRule((ConditionObj) subGroupArray.get(j), strbuf);
					}
						
				}
			}
			strbuf.append("</div>");
		}
		strbuf.append("</div>");
	}
	
	/**
	 * Three-level layout: each grouparray element becomes its own zc-rule-group, separated by a
	 * select from buildGroupOpt that the user can switch between AND and OR.
	 */
	public void buildMultiGroupCriteria(JSONObject obj, StringBuffer strbuf) throws Exception{
		JSONArray groupArray = (JSONArray) obj.get("grouparray");
		int len = groupArray.length();
		for(int i=0; i<len; i++){
			if(i != 0){
				if(obj.has("operator")){
					int operator = (int)obj.get("operator");
					buildGroupOpt(operator, strbuf);
				}
			}
			buildGroup(groupArray.get(i), strbuf);
		}
	}
	
	/**
	 * A bare ConditionObj at group level is wrapped in a single subgroup. Otherwise each
	 * subgrouparray entry is rendered by buildSubGroup, with fixed dividers between entries.
	 */
	public void buildGroup(Object obj, StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-group\">");
		if(obj instanceof ConditionObj){
			buildSubGroup(obj, strbuf);
		}
		else{
			JSONObject subGroupObj = (JSONObject) obj;
			JSONArray subGroupArray = (JSONArray) subGroupObj.get("subgrouparray");
			int len = subGroupArray.length();
			for(int i=0; i<len; i++){
				if(i != 0){
					if(subGroupObj.has("operator")){
						int operator = (int)subGroupObj.get("operator");
						buildSubGroupOpt(operator, strbuf);
					}
				}
				buildSubGroup(subGroupArray.get(i), strbuf);
			}
		}
		strbuf.append("</div>");
	}
	
	/**
	 * A bare ConditionObj becomes a one-rule subgroup. Otherwise every rulearray entry is cast to
	 * ConditionObj, and any other type throws ClassCastException.
	 */
	public void buildSubGroup(Object obj, StringBuffer strbuf) throws Exception{
		strbuf.append("<div class=\"zc-rule-subgroup zc-rule-table\">");
		if (obj instanceof ConditionObj) {
			buildRule((ConditionObj) obj, strbuf);
		}
		else{
			JSONObject ruleObj = (JSONObject) obj;
			JSONArray ruleArray = (JSONArray) ruleObj.get("rulearray");
			int len = ruleArray.length();
			for(int i=0; i<len; i++){
				
				if(i != 0){
					if(ruleObj.has("operator")){
						int operator = (int)ruleObj.get("operator");
						buildRuleOpt(operator, strbuf);
					}
				}
				buildRule((ConditionObj)ruleArray.get(i), strbuf);
			}
		}
		strbuf.append("</div>");
	}
	
	public void buildRule(ConditionObj cb, StringBuffer strbuf) throws Exception{
		createConditionObjDiv(strbuf, cb);
	}
	
	/**
	 * Only 644 preselects OR. Any other value, including 645, preselects AND.
	 */
	public void buildGroupOpt(int operator, StringBuffer strbuf) throws Exception{
				strbuf.append("<div class=\"zc-rule-mid-opts\"> <div class=\"zc-rule-mid-divider\"> <div class=\"zc-dem-field-group zc-dem-selectbox\"> <select elname=\"conditionalOperator\" class=\"zc-rule-group-opt zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");
				if(operator == 644)
				{
					strbuf.append("<option value=\"&&\">AND</option><option value=\"||\" selected >OR</option>");
				}
				else
				{
					strbuf.append("<option value=\"&&\" selected>AND</option><option value=\"||\">OR</option>");
				}
				strbuf.append("</select> <i class=\"zc-common-angle-down zc-em\"></i> </div> </div></div>");
	}
	
	/**
	 * Uses getTextForLogicalOpt and getOperatorForLogicalOpt: 645 gives a CSS suffix and label of
	 * "and" with hidden value "&&", and any other value gives "or" and "||". The hidden
	 * conditionalOperator input carries the operator when the form is read back.
	 */
	public void buildSubGroupOpt(int operator, StringBuffer strbuf) throws Exception{
		String optStr = getTextForLogicalOpt(operator);
		strbuf.append("<div class=\"zc-rule-mid-opts zc-rule-subgroup-opt-"+ optStr +"\"><input type=\"hidden\" elname=\"conditionalOperator\" name=\"\" value=\""+ getOperatorForLogicalOpt(operator) +"\"><div class=\"zc-rule-mid-divider\">"+ optStr +"</div></div>");
	}
	
	/**
	 * Same mapping as buildSubGroupOpt, but wrapped in a table row and cell so the divider lines
	 * up between condition rows in the zc-rule-table layout.
	 */
	public void buildRuleOpt(int operator, StringBuffer strbuf) throws Exception{
		String optStr = getTextForLogicalOpt(operator);
		strbuf.append("<div class=\"zc-rule-table-row\"><div class=\"zc-rule-table-cell\"><div class=\"zc-rule-mid-opts zc-rule-opt-"+ optStr +"\"><input type=\"hidden\" elname=\"conditionalOperator\" name=\"\" value=\""+ getOperatorForLogicalOpt(operator) +"\"><div class=\"zc-rule-mid-divider\">"+ getTextForLogicalOpt(operator) +"</div></div></div></div>");
	}

	/**
	 * Emits one JavaScript assignment per field of fcType 29, 12 or 13, holding its options sorted
	 * by key with HTML-encoded values. It also emits input_options, which maps base-form field
	 * names to "input.<name>" references.
	 */
	private StringBuffer getFieldChoicesScript(boolean isSkipRelationalFields) {

		StringBuffer script = new StringBuffer();
		script.append("<script>");

		// options for user defined fields
		JSONObject inputOptions = new JSONObject();
		for(Map.Entry<String, FieldObject> entry : fieldMap.entrySet()) {
			FieldObject field = entry.getValue();
			int fcType = field.getFcType();
			// A relational field whose own fcType is outside 29, 12 and 13 is dropped here before
			// its referenced fields are looked at.
			if(!(fcType == 29 || fcType == 12 || fcType == 13)){
				continue;
			}
			if(field.isLookupOrSubForm() && !isSkipRelationalFields) {
				HashMap<String, FieldObject> refFieldMap = field.getFieldMap();
				for(Map.Entry<String, FieldObject> refEntry : refFieldMap.entrySet()) {
					FieldObject refField = refEntry.getValue();
					int refFcType = refField.getFcType();
					if(!(refFcType == 29 || refFcType == 12 || refFcType == 13)){
						continue;
					}
					// Copying into a TreeMap sorts options by key and leaves the field's own
					// option map unencoded.
					SortedMap<Object, String> refOptionMap = new TreeMap<Object, String>(refField.getOptions());
					for(Map.Entry<Object, String> refption : refOptionMap.entrySet()){
						refption.setValue(IAMEncoder.encodeHTML(refption.getValue()));
					}
					// Referenced-field keys join parent and child names with an underscore, for
					// example a parent Order with child Status gives
					// CriteriaBuilderNew.Order_Status_options.
					script.append("CriteriaBuilderNew."+entry.getKey()+"_"+refEntry.getKey()+"_options = " + new JSONObject(refOptionMap) + ";\n");
					
				}
			} else {

				SortedMap<Object, String> optionMap = new TreeMap<Object, String>(field.getOptions());
				for(Map.Entry<Object, String> option : optionMap.entrySet()){
					option.setValue(IAMEncoder.encodeHTML(option.getValue()));
				}
				script.append("CriteriaBuilderNew."+entry.getKey()+"_options = " + new JSONObject(optionMap) + ";\n");
				 
			}
		}
		// The Blueprint_Stage list exists only if getAllFormComponents found a blueprint stage
		// field. Index 2 holds the options added there.
		List<Object> blueprintObjList = dynamicSystemFields.get("Blueprint_Stage");
		if(blueprintObjList != null)
		{
			@SuppressWarnings("unchecked")
			SortedMap<Object, String> optionMap = (SortedMap<Object, String>) blueprintObjList.get(2);
			// No TreeMap copy is made here, so the encoded values are written into the map stored
			// in dynamicSystemFields.
			for(Map.Entry<Object, String> option : optionMap.entrySet()){
				option.setValue(IAMEncoder.encodeHTML(option.getValue()));
			}
			script.append("CriteriaBuilderNew.Blueprint_Stage_options = " + new JSONObject(optionMap) + ";\n");
		}
		// input references for base form fields
		if(baseFormID != null) {
			for(Map.Entry<String, FieldObject> entry : baseFieldMap.entrySet()) {
				FieldObject field = entry.getValue();
				int fcType = field.getFcType();
				try  {
					// Relational fields and the listed fcTypes get no input reference. Any other
					// base field such as Name yields the entry "Name":"input.Name".
					if(!(fcType == 14 || fcType == 137 || fcType == 138 || fcType == 20 || fcType == 18 || fcType == 36 || fcType == 18 || fcType == 21 || field.isLookupOrSubForm())) {
						inputOptions.put(entry.getKey(), "input."+entry.getKey());
					}
				} catch (JSONException e) {
					LOGGER.log(Level.SEVERE,
							"Exception", e);
				}
			}
		}
		script.append("CriteriaBuilderNew.input_options = " + inputOptions + ";\n");
		script.append("</script>");
		return script;
	}


	@Override
	public void criteriaBuildertemplate(StringBuffer strBuf) {
		strBuf.append("<div style=\"display:none;\">");
		createOperatorOption(strBuf, strlist, 0, "cbsamplestrlist", 1);
		createOperatorOption(strBuf, numlist, 0, "cbsamplenumlist", 5);
		createOperatorOption(strBuf, datelist, 0, "cbsampledatelist", 10);
		createOperatorOption(strBuf, timelist, 0, "cbsampletimelist", 11);
		createOperatorOption(strBuf, decisionlist, 0, "cbsamplechecklist", 9);//decisionlist
		createOperatorOption(strBuf, picklist_optlist, 0, "cbsamplepicklist_optlist",29);//picklist_optlist
		createOperatorOption(strBuf, lookup_optlist, 0, "cbsamplelookup_optlist",12);//lookup_optlist
		createOperatorOption(strBuf, encrypt_optlist, 0, "cbsampleencrypt_optlist",1);//encrypt_optlist
		createOperatorOption(strBuf, blueprintlist, 0, "cbsampleblueprint_optlist",39);//blueprintlist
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
		// Maps a lookup name registered in lookupFieldMap to its "lookup.refField" form, so the
		// matching option in the field select is the one marked selected.
		leftValue = (!leftValue.contains("\\.") && lookupFieldMap.get(leftValue) != null) ? lookupFieldMap.get(leftValue) : leftValue;
		if(fieldMap != null)
		   createShowFieldsOption(strbuf, leftValue);
		else
		   strbuf.append("<input type=\"text\" value=\""+IAMEncoder.encodeHTMLAttribute(leftValue)+"\">");
		
		int fcType = 0;
		Boolean isEncryptedField = Boolean.valueOf(false);
		// Type lookup order: a direct user field, then a dotted "parent.child" referenced field,
		// then the static system fields, then the dynamic system fields. If none matches, fcType
		// stays 0 and the generic templateList is used.
		if(fieldMap.get(leftValue)!=null){
			FieldObject field = fieldMap.get(leftValue);
			fcType = field.getFcType();
			isEncryptedField = field.getIsEncrypted();
		}else if(leftValue.contains(".")){
			 String[] field = leftValue.split("\\.");
			 if(fieldMap.get(field[0]) != null) {
				 FieldObject refField= fieldMap.get(field[0]);
				 HashMap<String, FieldObject> refFieldMap = refField.getFieldMap();
				 FieldObject refFormField = refFieldMap.get(field[1]);
				 if(refFormField != null) {
					 fcType = refFormField.getFcType();
					 isEncryptedField = refFormField.getIsEncrypted();
				 }
			 }
		}else if(CriteriaBuilderUtil.systemFieldsMap.get(leftValue)!=null){
			fcType = (Integer) (CriteriaBuilderUtil.systemFieldsMap.get(leftValue)).get(1);
		}else if( dynamicSystemFields.get(leftValue) != null){
			fcType = (Integer)dynamicSystemFields.get(leftValue).get(1);
		}

		// An encrypted field uses the encrypted operator list whatever its fcType.
		if(isEncryptedField){
			oprList = encrypt_optlist;
		}else{

			if(fcType == 0 ){
				oprList = templateList;
			}else if(fcType == 5 || fcType == 19 || fcType == 7 || fcType == 6 || fcType == 31){
				oprList = numlist;
			}else if(fcType == 9){
				oprList = decisionlist;
			}else if(fcType == 10 || fcType == 22){
				oprList = datelist;
			}else if(fcType == 11){
				oprList = timelist;
			}else if(fcType == 29 || fcType == 12 || fcType == 103 ||fcType == 13){
				oprList = picklist_optlist;
			}else if(fcType == 39){
				oprList = blueprintlist;
			}else{
				oprList = strlist;
			}
		}
		// is/is_not with special values are folded into the operator. For example relOpr "is_not"
		// with value "null" becomes operator "is not null" with an empty value, and "is" with
		// "today" becomes operator "today".
		if(relOpr.equalsIgnoreCase("is") || relOpr.equalsIgnoreCase("is_not")) {

			relOpr = relOpr.replace("_", " ");
			if(rightValue.equals("null")) {
				relOpr = relOpr+" "+rightValue;
				rightValue="";
			} else if(rightValue.equals("today") || rightValue.equals("tomorrow") || rightValue.equals("yesterday")) {
				relOpr = rightValue;
				rightValue="";
			} 
		} 
		// For a value whose length is not 2 and that is wrapped in matching double or single
		// quotes, the quotes are removed and the value is flagged as a literal. For example
		// "\"abc\"" becomes abc with isVariable false. Anything else stays as a Deluge variable.
		boolean isVariable= true;
		if(rightValue.length() != 2){
			if((rightValue.startsWith("\"") && rightValue.endsWith("\"")) || (rightValue.startsWith("'") && rightValue.endsWith("'"))){
				isVariable = false;
				rightValue = rightValue.substring(1,rightValue.length()-1);
			}
		}
		// An empty operator gives selOper 0, so no option is preselected unless the list holds 0.
		int selOper = (relOpr!=null && !relOpr.equals("")) ? CriteriaBuilderUtil.getRelOperatorConstants(relOpr) : 0;
		strbuf.append("<div class=\"zc-rule-table-cell\">");
		strbuf.append("<div class=\"zc-rule-operator zc-dem-field-group zc-dem-selectbox\" hcelemname=\"wf-rule-operator\">");
		createOperatorOption(strbuf, oprList, selOper,"",fcType);
		strbuf.append("</div></div>");
		// For operator constants from 28 to 63, or 100 and above, the value input is rendered
		// disabled.
		String disable = ((selOper > 27 && selOper < 64) || selOper >= 100)?"disabled":"";
		strbuf.append("<div class=\"zc-rule-value zc-dem-field-group zc-rule-table-cell\" hcelemname=\"wf-rule-value\">");
		strbuf.append("<input type=\"hidden\" elname=\"isDelugeVariable\" value=\""+isVariable+"\" />");
		strbuf.append("<input tabindex=\"1\" type=\"text\" elname=\"inputValue\" value=\""+IAMEncoder.encodeHTMLAttribute(rightValue)+"\" class=\"cp-inputField\" "+disable+" placeholder=\"Enter Value \">");
		strbuf.append("</div>");
		
		strbuf.append("<div class=\"zc-rule-table-cell zc-rule-table-delete-icon\">");
		strbuf.append("<a class=\"zc-rule-delete\" tabindex=\"1\" href=\"javascript:;\"> <i class=\"zc-em zc-wb-delete-workflow\"></i> </a>");
		strbuf.append("</div>");
		
		strbuf.append("</div></div>"); // end of inner rule table
		strbuf.append("</div>"); // end of zc-rule-holder
		
		strbuf.append("<div class=\"zc-rule-opts zc-rule-table-cell zc-pad-reset\">");
		strbuf.append("<div class=\"zc-rule-table\">");
		strbuf.append("<div class=\"zc-rule-table-row\">");
		strbuf.append("<div class=\"zc-rule-table-cell\">");
		strbuf.append("<a class=\"zc-rule-add \"><i class=\"zc-em zc-common-plus\"></i></a></div>");
		strbuf.append("<div class=\"zc-rule-opt-holder zc-rule-table-cell\"><a tabindex=\"1\" href=\"javascript:;\" class=\"zc-rule-act zc-rule-and\">AND</a></div>");
		strbuf.append("<div class=\"zc-rule-opt-holder zc-rule-table-cell\"><a tabindex=\"1\" href=\"javascript:;\" class=\"zc-rule-act zc-rule-or\">OR</a></div>");
		strbuf.append("</div></div></div>");
					
		strbuf.append("</div>"); // end of zc-rule
	}

	@Override
	public void createShowFieldsOption(StringBuffer strbuf, String selOpt) {

		strbuf.append("<div class=\"zc-rule-table-cell zc-l-pad-reset\">");
		strbuf.append("<div class=\"zc-dem-field-group zc-dem-selectbox\" hcelemname=\"wf-rule-field\" >");
		strbuf.append("<input type=\"hidden\" elname=\"formComponentType\" />");
		strbuf.append("<select elname=\"criteriaField\" name=\"\" showTitle=\"false\" class=\"zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");
		strbuf.append("<option value=\"none\" fctype=\"0\" >"+AppCreatorUtil.getMessage(locale,"zc.viewedit.settings.select")+"</option>");
		
		TreeMap<String, FieldObject> tm = new TreeMap<String, FieldObject>(
				fieldMap);
		Iterator<String> itr = tm.keySet().iterator();
		// Referenced-field optgroups are collected separately so they can be placed after the
		// user-defined optgroup closes, since optgroups cannot nest.
		StringBuffer refFields = new StringBuffer();
		strbuf.append("<optgroup label=\""+AppCreatorUtil.getMessage(locale,"zc.viewedit.settings.userdefinedfields")+"\">");
		while (itr.hasNext()) {

			String fieldName = itr.next();
			String sel = (selOpt.equals(fieldName)) ? "selected=true" : "";
			FieldObject fields = fieldMap.get(fieldName);
			Integer fctype = fields.getFcType();
			String fieldDispName = fields.getDisplayName();
			Boolean showSeconds = fields.getShowSeconds();
			int displayType = fields.getDisplayType();
			boolean isEncrypted = fields.getIsEncrypted().booleanValue();
			// For fcType 26 the option label is the field name instead of the display name.
			if(fctype == 26){
				fieldDispName = fieldName;
			}
			Boolean isRelationField = fields.isLookupOrSubForm();
			if(isRelationField && !skipRelatedFields){
				
				refFields.append("<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(fieldDispName)+"\">");
				HashMap<String, FieldObject> refFieldMap = fields.getFieldMap();
				TreeMap<String, FieldObject> reftm = new TreeMap<String, FieldObject>(refFieldMap);
				Iterator<String> refitr = reftm.keySet().iterator();
				while(refitr.hasNext()){
					String reffieldName = refitr.next();
					FieldObject refFieldsDetails = refFieldMap.get(reffieldName);
					Integer reffctype = refFieldsDetails.getFcType();
					String reffieldDispName = refFieldsDetails.getDisplayName();
					int refDisplayType = refFieldsDetails.getDisplayType();
					boolean refShowSeconds = refFieldsDetails.getShowSeconds();
					boolean isEncryptedRefField = refFieldsDetails.getIsEncrypted();
					String relDelugeName = fieldName+"."+reffieldName;
					
					if(ignoreFieldList.contains(reffctype)) {
						continue;
					}
					// A referenced field of type 13 inside a parent of type 13 is not offered.
					if(fctype == 13 && reffctype == 13) {
						continue;
					}
					String refsel = (selOpt.equals(relDelugeName)) ? "selected=true" : "";
					// Types 11 and 22 also carry a showSeconds attribute. Types 33 and 34 expand
					// into their own sub-field optgroup.
					if(reffctype==11 || reffctype==22 || reffctype==33 || reffctype==34) 
					{
						if(reffctype==33 || reffctype==34) 
						{
							refFields.append(createCompositeOptions(refFieldMap, reffieldDispName, reffieldName, selOpt));
						}
						else
						{
							refFields.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" fctype=\""+reffctype+"\" showSeconds=\""+refShowSeconds+"\" isencrypted=\""+ isEncryptedRefField +"\" displayType=\""+refDisplayType+"\" "+refsel+">"+IAMEncoder.encodeHTML(reffieldDispName)+"</option>");
						}
					}
					else
					{
						refFields.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(relDelugeName)+"\" fctype=\""+reffctype+"\" isencrypted=\""+ isEncryptedRefField +"\" displayType=\""+refDisplayType+"\" "+refsel+">"+IAMEncoder.encodeHTML(reffieldDispName)+"</option>");
					}
				}
				refFields.append("</optgroup>");
			}
			if(ignoreFieldList.contains(fctype)){
				continue;
			}
			
			// The relational field itself is listed only when related fields are skipped and its
			// displayType is not 99. Otherwise only its referenced fields appear.
			if(fields.isLookupOrSubForm() && !(skipRelatedFields && fields.getDisplayType() != 99)){
				continue;
			}
			if(fctype==33 || fctype==34) {
				strbuf.append(createCompositeOptions(fieldMap, fieldDispName, fieldName, selOpt));
			}
			else
			{
			if(fctype == 11 || fctype == 22){
				strbuf.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" fctype=\""+fctype+"\" showSeconds=\""+showSeconds+"\" isencrypted=\""+ isEncrypted +"\" displayType=\""+ displayType +"\"" +sel+">"+IAMEncoder.encodeHTML(fieldDispName)+"</option>");
			} else {
				strbuf.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" title=\""+IAMEncoder.encodeHTMLAttribute(fieldName)+"\" fctype=\""+fctype+"\" isencrypted=\""+ isEncrypted +"\" displayType=\""+ displayType +"\""+sel+">"+IAMEncoder.encodeHTML(fieldDispName)+"</option>");
			}
			}
		}
		strbuf.append("</optgroup>");
		if (!("".equals(refFields.toString()))) {
			strbuf.append(refFields);
		}
		
		strbuf.append("<optgroup label=\""+AppCreatorUtil.getMessage(locale,"zc.viewedit.settings.systemfields")+"\">");
		Iterator it= CriteriaBuilderUtil.systemFieldsMap.keySet().iterator();
		while(it.hasNext()){
			String fieldName=(String)it.next();
			String sel = (selOpt.equals(fieldName)) ? "selected=true" : "";
			List tempList = CriteriaBuilderUtil.systemFieldsMap.get(fieldName);
			String displayName = (String) tempList.get(0);
			Integer fctype = (Integer) tempList.get(1);
			if(fctype == 34 )
			{
				// A composite system field expands only if fieldMap holds the same key. Otherwise
				// createCompositeOptions returns an empty buffer and the field gets no option.
				strbuf.append(createCompositeOptions(fieldMap, displayName, fieldName, selOpt));
			}
			else
			{
				strbuf.append("<option value=\""+fieldName+"\" title=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
			}
		}
		Iterator keyItr = dynamicSystemFields.keySet().iterator();
		while(keyItr.hasNext()){
			String fieldName = (String) keyItr.next();
			String sel = (selOpt.equals(fieldName)) ? "selected=true" : "";
			List tempList = dynamicSystemFields.get(fieldName);
			String displayName = (String) tempList.get(0);
			Integer fctype = (Integer) tempList.get(1);
			strbuf.append("<option value=\""+fieldName+"\" title=\""+fieldName+"\" fctype=\""+fctype+"\" "+sel+">"+displayName+"</option>");
		}
		strbuf.append("</optgroup></select>");
		
		strbuf.append("</div></div>");
	}
	
	/**
	 * Returns an empty buffer when labelName is not in fieldMap. Otherwise returns an optgroup of
	 * the composite's sub-fields, valued by their composite deluge names ("parent.sub", set in
	 * getAllFormComponents) and ordered by HashMap iteration, not sorted.
	 */
	public StringBuffer createCompositeOptions(HashMap<String, FieldObject> fieldMap,String displayName,String labelName, String selOpt)
	{	
        StringBuffer compFields = new StringBuffer();
        if(fieldMap.containsKey(labelName))
        {  	 
	        FieldObject compFieldObj = fieldMap.get(labelName);
	        Iterator<FieldObject> fObjItr = compFieldObj.getFieldMap().values().iterator();
	   	 	compFields.append("<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(displayName)+"\"compositeField=true>");
	   	 	while(fObjItr.hasNext())
	   	 	{
	   	 		FieldObject fObj = fObjItr.next();
	   	 		String sel = (selOpt.equals(fObj.getCompositeDelugeName())) ? "selected=true" : "";
		   		compFields.append("<option value=\""+IAMEncoder.encodeHTMLAttribute(fObj.getCompositeDelugeName())+"\" title=\""+IAMEncoder.encodeHTMLAttribute(fObj.getCompositeDelugeName())+"\" fctype=\""+fObj.getFcType()+"\" displayType=\""+fObj.getDisplayType()+"\" "+sel+">"+IAMEncoder.encodeHTML(fObj.getDisplayName())+"</option>");
	   	 	}
   	 		compFields.append("</optgroup>");
        }
        return compFields;
	}

	@Override
	public void createOperatorOption(StringBuffer strBuf, int[] oprArray,
			int selOper, String idValue, int fctype) {
		
		// The id attribute is written only for the hidden templates, which pass a non-empty
		// idValue.
		String id = !idValue.equals("") ? "id=\""+idValue+"\"" : ""; 
		strBuf.append("<select "+id+" elname=\"relOperator\" name=\"\" class=\"zc-dem-field zc-dem-select zc-dem-box-sizing zc-dem-border-radius-0\">");
		
		for (int i = 0; i < oprArray.length; i++) {

			int oprType = oprArray[i];
			String relOperStr = null;
			String labelValue = null;
			if (oprType < 0) {
				switch (oprType) {
				case -1:
					labelValue = "Day";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				case -2:
					strBuf.append("</optgroup>");
					break;
				case -3:
					labelValue = "Week";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				case -4:
					labelValue = "Month";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				case -5:
					labelValue = "Year";
					strBuf.append("<optgroup label=\"" + labelValue + "\">");
					break;
				}
			} else {
				// fctype 10, 22 and 11 switch getC5OptionType to its date wording.
				boolean isDate = (fctype == 10 || fctype == 22 || fctype == 11);
				relOperStr = CriteriaBuilderUtil.getC5OptionType(oprType, isDate);
				
				String selected = (selOper == oprType) ? "selected=true" : "";
				strBuf.append("<option value=\"" + oprType + "\" " + selected + " >" + relOperStr + "</option>");
			}
		}
		strBuf.append("</select>");
	}
	
	@Override
	protected void getAllFormComponents(Long formID,boolean skipRelationalFields, boolean isBaseForm, boolean isFieldPermissionNeeded)throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(formID);
			Iterator<ZCFormField> formFields = form.getFormFields();
			List<Integer> ignoreFormCompList = new ArrayList<Integer>();
			ignoreFormCompList.add(Integer.valueOf(35));
			while(formFields.hasNext()) {

				ZCFormField formField = formFields.next();
				// When permission is needed the second argument is always the string "false",
				// because it is built from the negated flag.
				if(isFieldPermissionNeeded && !ReportBuilderUtil.isFieldAccessible(formField, !isFieldPermissionNeeded+"")) {
					continue;
				}
				String delugeName = formField.getLabelName();
				if(formField.isCompositeComponent()){
					continue;
				}
				if(formField.isBlueprintStageField()){
					// The list is read elsewhere as display name at index 0, fcType at index 1 and
					// options at index 2. The last blueprint field seen wins.
					List<Object> list	=  CriteriaBuilderUtil.createList("Blueprint Stage",39);
					list.add(ZohoCreatorUtil.getPicklistLinkfieldOptions(formField));
					dynamicSystemFields.put("Blueprint_Stage",list);
				}
				if (!(formField.isSystemField() || formField.isIntegrationField())) {
					String displayName = formField.getDisplayName();
					int displayType = formField.getDisplayType();
					boolean isEncrypted = formField.isEncrypted();
					int fcType = formField.getComponentType().getIntValue();

					if ((ignoreTypeList != null && ignoreTypeList.contains(fcType)) || ignoreFormCompList.contains(fcType)) {
						continue;
					}
					
					FieldObject fieldDetails = new FieldObject();
					// Sub-fields are keyed by their own label, with the composite deluge name
					// "parent.sub". For example address with sub-field city gives "address.city".
					if(formField.isCompositeField()){
						HashMap<String, FieldObject> reffieldMap = new HashMap<String, FieldObject>();
						for (ZCFormField subField : formField.getGroupFields().values()) {
							FieldObject fieldObj = new FieldObject();
							fieldObj.setDisplayName(subField.getDisplayName());
							fieldObj.setFcType(subField.getComponentType().toValue());
							fieldObj.setDisplayType(subField.getDisplayType());
							fieldObj.setCompositeDelugeName(delugeName+"."+subField.getLabelName());
							reffieldMap.put(subField.getLabelName(), fieldObj);
						}
						fieldDetails.setFieldMap(reffieldMap);
					}

					// formula fields take the type of their expression
					if(fcType == 15){
						fcType = getFormulaFormcomponentType(formField);
					}
					fieldDetails.setDisplayName(displayName);
					fieldDetails.setFcType(fcType);
					fieldDetails.setIsEncrypted(Boolean.valueOf(isEncrypted));
					
					fieldDetails.setLookupOrSubForm(formField.isLookupField()||formField.isSubForm());
					fieldDetails.setDisplayType(displayType);
					fieldDetails.setShowSeconds(formField.isShowSecondsEnabled());
					
					// The relational field must be read before the self-form check, because
					// continue skips the field entirely and it lands in neither map.
					if(fieldDetails.isLookupOrSubForm() && !skipRelationalFields){
						HashMap<String, FieldObject> reffieldMap = new HashMap<String, FieldObject>();
						ZCForm refform = formField.getRefForm();
						if(baseFormID != null && refform.getFormId().equals(baseFormID) && ignoreSelfForm){
							continue;
						}
						// Only lookups outside the base form are registered, mapping "label" to
						// "label.refLabel" for createConditionObjDiv.
						if(!isBaseForm) {
							lookupFieldMap.put(formField.getLabelName(), formField.getLabelName()+"."+formField.getRefFormField().getLabelName());
						}
						if(refform != null){
							Iterator<ZCFormField> refformFields = refform.getFormFields();
							while(refformFields.hasNext()){
								ZCFormField refformField = refformFields.next();
								// Referenced system fields are kept only when their sequence
								// number is 0. Composite fields and fields of ignored types are
								// dropped.
								if((refformField.isSystemField() && (refformField.getSequenceNumber() != 0)) || refformField.isCompositeComponent()||refformField.isCompositeField() || (ignoreTypeList != null && ignoreTypeList.contains(refformField.getComponentType().getIntValue()))){
									continue;
								}
								String refdelugeName = refformField.getLabelName();
								FieldObject refField = new FieldObject();
								if(refformField.isCompositeField()){
									HashMap<String, FieldObject> refFldMap = new HashMap<String, FieldObject>();
									for (ZCFormField subField : refformField.getGroupFields().values()) {
										FieldObject fieldObj = new FieldObject();
										fieldObj.setDisplayName(subField.getDisplayName());
										fieldObj.setFcType(subField.getComponentType().toValue());
										fieldObj.setDisplayType(subField.getDisplayType());
										fieldObj.setCompositeDelugeName(delugeName+"."+refdelugeName+"."+subField.getLabelName());
										refFldMap.put(subField.getLabelName(), fieldObj);
									}
									refField.setFieldMap(refFldMap);
								}
								int refdisplayType = refformField.getDisplayType();
								// A referenced field that is itself a lookup or subform takes its
								// type from the field it points to, one more level down.
								ZCFormField refformFieldType = (!refformField.isLookupField() && !refformField.isSubForm()) ? refformField : refformField.getRefFormField();
								int reffcType = refformFieldType.getComponentType().getIntValue();

								if(reffcType == 15){
									reffcType = getFormulaFormcomponentType(refformFieldType);
								}
								String refdisplayName = refformField.getDisplayName();
								refField.setDisplayName(refdisplayName);
								refField.setFcType(reffcType);
								refField.setDisplayType(refdisplayType);
								refField.setShowSeconds(refformField.isShowSecondsEnabled());
								refField.setIsEncrypted(refformField.isEncrypted());
								// Option maps are copied only for types 29, 12 and 13, the same
								// types getFieldChoicesScript writes out.
								if(reffcType == 29 || reffcType == 12 || reffcType == 13){
									refField.setOptions(refformField.getOptions());
								}
								reffieldMap.put(refdelugeName, refField);
							}
						}
						fieldDetails.setFieldMap(reffieldMap);
					} else if(fcType == 29 || fcType == 12 || fcType == 13){
						fieldDetails.setOptions(formField.getOptions());
					}
					if(isBaseForm) {
						baseFieldMap.put(delugeName, fieldDetails);
					} else {
						fieldMap.put(delugeName, fieldDetails);
					}
				}
			}
			// IP-address system fields are offered only when the form actually has them, with
			// fcType 1.
			if(form.getFormField("Added_User_IP_Address") != null){
				dynamicSystemFields.put("Added_User_IP_Address",CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_ADDED_IP_ADDRESS,1));
			}
			if(form.getFormField("Modified_User_IP_Address") != null){
				dynamicSystemFields.put("Modified_User_IP_Address",CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_MODIFIED_IP_ADDRESS,1));
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception", ex);
		}
	}
	/**
	 * 645 means "and". Every other value, 644 included, is treated as "or".
	 */
	private String getTextForLogicalOpt(int logicalOpt){
		if(logicalOpt == 645){
			return "and";
		}else{
			return "or";
		}
	}
	private String getOperatorForLogicalOpt(int logicalOpt){
		if(logicalOpt == 645){
			return "&&";
		}else{
			return "||";
		}
	}
	/**
	 * Reads EXP_DATATYPE from the field's script entity, or from its workflow entity when there is
	 * none. BIGINT and DOUBLE map to 5, DATETIME to 10 and BOOLEAN to 9, while CHAR and any other
	 * data type keep the default 1.
	 */
	private int getFormulaFormcomponentType(ZCFormField formField){
		String dataType = "";
		int fcType = 1;
		Form_Script_Field formulaScript = formField.getFormScripFieldEntity();
		if(formulaScript == null){
			Form_Script_Workflow formScriptWF = formField.getFormScriptWorkflowEntity();
			dataType = (String)formScriptWF.get("EXP_DATATYPE");
		}else{
			dataType = (String) formulaScript.get("EXP_DATATYPE");
		}
		if(dataType.equals("BIGINT") || dataType.equals("DOUBLE")){
			fcType = 5;
		}else if(dataType.equals("DATETIME")){
			fcType = 10;
		}else if(dataType.equals("CHAR")){
			fcType = 1;
		}else if(dataType.equals("BOOLEAN")){
			fcType = 9;
		}
		return fcType;
	}
}
