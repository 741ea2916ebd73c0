/*
 * Builds the HTML markup of a criteria editor: nested condition groups, each condition row holding
 * a field dropdown, an operator dropdown and a value input or true/false select. createHtmlObject
 * parses the stored criteria string and hands the result to the base class's createHtml, or
 * renders one blank row when there is no criteria. Rows are written by createConditionObjDiv,
 * which uses createShowFieldsOption and createOperatorOption. These read fieldMap, lookupFieldMap
 * and dynamicSystemFields, which getAllFormComponents fills from form metadata. If fieldMap is
 * null, the field dropdown is replaced by a plain text box.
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
 * Works by appending markup to a shared StringBuffer passed between its methods, rather than by
 * returning fragments.
 */
class C4CriteriaBuilder extends CriteriaBuilder {
  
  public C4CriteriaBuilder() {
    
  }

  /**
   * Stores the locale in the inherited field so that every later message lookup in this class uses
   * it. A parse or render failure is only logged, so the main div and the add-group link are still
   * closed and returned.
   */
  public String createHtmlObject(Locale locale) {
    StringBuffer strBuf = new StringBuffer();
    this.locale = locale;
    strBuf.append("<div class=\"cb-groupDiv cb-mainDiv cb-div-bgcolor1\" id=\"cbMainDiv\" >");
    try {
      if (criteriaStr != null && !criteriaStr.equals("")) {
        CriteriaObject criteriaObj = new CriteriaObject(criteriaStr);
        Object obj = criteriaObj.parseCriteriaString();
        // Rendering of the parsed criteria is delegated to the inherited createHtml, called with 0
        // and the first background class, which matches the class on the outer div.
        strBuf = strBuf.append(createHtml(obj, 0, "cb-div-bgcolor1"));
      }
      else {
        // Null or empty criteria gives a single condition row with empty field, operator and
        // value.
        createConditionObjDiv(strBuf, new ConditionObj("","",""));
      }
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE , "Exception", ex);
    }
    strBuf.append("<div class=\"cb-addGroupButtonDiv\"><a href=\"javascript:void(0);\" > "+ AppCreatorUtil.getMessage(locale, "zc.criteriabuilder.gen.addgroup") + "</a></div></div>");
    // The template markup is appended after the main div has already been closed, so it ends up
    // outside it.
    criteriaBuildertemplate(strBuf);
    return strBuf.toString();
  }
  
  /**
   * Resolves the field type of the condition's left side, then uses that type to choose the
   * operator list and the kind of value control. Expects all three ConditionObj values to be
   * non-null, since each is used with equals or contains without a null check.
   */
  public void createConditionObjDiv(StringBuffer strbuf, ConditionObj cb) {
    String leftValue = cb.getCriteriaField(); String relOpr = cb.getRelOperator(); String rightValue = cb.getInputValue();
    int[] oprList = templateList;
    
    strbuf.append("<div class=\"cb-conDiv\" eleName=\"conDiv\">");
    // A name that has an entry in lookupFieldMap is swapped for its mapped value before anything
    // is rendered, so the dropdown preselects and types the condition by that value.
    if ((!leftValue.contains("\\.")) && (this.lookupFieldMap.get(leftValue) != null)) {
      leftValue = (String)this.lookupFieldMap.get(leftValue);
    }
    strbuf.append("<span class=\"custom_drop_double_arrow\">");
    if (this.fieldMap != null) {
      createShowFieldsOption(strbuf, leftValue);
    }
    else {
      strbuf.append("<input type=\"text\" value=\"" + IAMEncoder.encodeHTMLAttribute(leftValue) + "\">");
    }
    
    boolean isMultiSelectUserField = false;
    int fcType = 0;
    // Type lookup order: a direct entry in fieldMap, then a dotted "parent.child" name, then the
    // system field list, where index 1 holds the type. For "Customer.Email", the parent entry
    // "Customer" is read. A users parent gives its own type, and any other parent gives the type
    // of "Email" in its child map. An unknown child gives 0.
    if (this.fieldMap != null && this.fieldMap.get(leftValue) != null) {
      FieldObject field = (FieldObject)this.fieldMap.get(leftValue);
      fcType = field.getFcType();
      isMultiSelectUserField = field.isMultiSelectUserField(); } else { 
      if (this.fieldMap != null && leftValue.contains(".")) {
        String[] field = leftValue.split("\\.");
        FieldObject refField = (FieldObject)this.fieldMap.get(field[0]);
        if (refField != null) {
          isMultiSelectUserField = refField.isMultiSelectUserField();
          if(!refField.isUsersField()){
            HashMap<String,FieldObject> refFieldMap = refField.getFieldMap();
            FieldObject refFormField = (refFieldMap != null) ? (FieldObject) refFieldMap.get(field[1]) : null;
            fcType = (refFormField != null) ? refFormField.getFcType() : 0;
          }else{
            fcType = refField.getFcType();
          }
        }
      }
      else if (CriteriaBuilderUtil.systemFieldsMap.get(leftValue) != null) {
        fcType = ((Integer)((List)CriteriaBuilderUtil.systemFieldsMap.get(leftValue)).get(1)).intValue();
      }
    }
    // Type 0 means nothing was resolved and keeps the template list. Type 30 gets the system
    // lookup list only when the field is multi-select. Every other type not listed falls through
    // to the string operators.
    if (fcType == 0) {
      oprList = templateList;
    }
    else if ((fcType == 5) || (fcType == 19) || (fcType == 7) || (fcType == 6) || (fcType == 31)) {
      oprList = numlist;
    }
    else if (fcType == 9) {
      oprList = decisionlist;
    }
    else if ((fcType == 10) || (fcType == 22)) {
      oprList = datelist;
    }
    else if ((fcType == 29) || (fcType == 12) || (fcType == 103) || (fcType == 13)) {
      oprList = picklist_optlist;
    } else if(fcType == 30 && isMultiSelectUserField){
    	oprList = systemlookup_optlist;
    } 
    else {
      oprList = strlist;
    }
    strbuf.append("</span><span class=\"custom_drop_double_arrow\">");
    
    // "is null" and "is not null" arrive as operator "is" or "is not" with value "null". They are
    // folded into one operator name and the value is cleared so the input shows empty. For example
    // "is" plus "null" becomes "is null".
    if (((relOpr.equalsIgnoreCase("is")) || (relOpr.equalsIgnoreCase("is not"))) && 
      (rightValue.equals("null"))) {
      relOpr = relOpr + " " + rightValue;
      rightValue = "";
    }
    else if (((relOpr.equalsIgnoreCase("is")) || (relOpr.equalsIgnoreCase("is not"))) && 
      (((rightValue.equals("today")) || (rightValue.equals("tomorrow")) || (rightValue.equals("yesterday"))))) {
      relOpr = rightValue;
      rightValue = "";
    }
    
    
    // The value is encoded once here and then placed into both the text input and the boolean
    // comparison below.
    rightValue = IAMEncoder.encodeHTMLAttribute(rightValue);
    
    // With no operator, 0 is passed, so no option in the operator dropdown is marked selected.
    int selOper = (relOpr == null) || (relOpr.equals("")) ? 0 : CriteriaBuilderUtil.getRelOperatorConstants(relOpr);
    createOperatorOption(strbuf, oprList, selOper, "",fcType);
    

    String disable = "";
    
    // Operator constants from 28 to 63, and any at 100 or above, render the value box disabled,
    // since those operators take no typed value.
    if (((selOper > 27) && (selOper < 64)) || (selOper >= 100)) {
      disable = "disabled";
    }
 
    if (fcType == 9) {
      strbuf.append("</span><span class=\"custom_drop_double_arrow\"> <select class=\"width220\">");
      
      String selected = "";
      // Boolean.parseBoolean is true only for "true", ignoring case. A non-empty value such as
      // "yes" therefore preselects false, and an empty value preselects neither option.
      if ((rightValue != null) && (!rightValue.isEmpty()) && (Boolean.parseBoolean(rightValue))) {
        selected = "selected=true";
      }
      strbuf.append("<option value=\"true\" " + selected + ">true</option>");
      selected = "";
      if ((rightValue != null) && (!rightValue.isEmpty()) && (!Boolean.parseBoolean(rightValue))) {
        selected = "selected=true";
      }
      strbuf.append("<option value=\"false\" " + selected + ">false</option></select></span>"); } else {
      strbuf.append("</span><span><input type=\"text\" value=\"" + rightValue + "\" class=\"cp-inputField\" "+ disable + " placeholder=\" Enter Value \"></span>");
    }
    strbuf.append("<span style=\"margin-top: 5px;display: inline-block; margin-right: 0px;\"><a href=\"javascript:void(0);\" class=\"cb-add-condition\"></a>");
    strbuf.append("<a class=\"cb-remove-condition\" href=\"javascript:void(0);\" ></a>");
    strbuf.append("</span><div class=\"clearBoth\"></div><div class=\"cb-addSubGroupDiv\"><a href=\"javascript:void(0);\"> +"+ AppCreatorUtil.getMessage(locale, "zc.criteriabuilder.gen.addsubgroup") + "</a></div></div>");
  }
  /**
   * Writes the field dropdown in this order: plain user-defined fields, one option group per
   * related form, users-field custom criteria, then system fields. Related groups and custom
   * criteria are gathered in separate buffers so they can follow the plain options even though all
   * come from the same loop.
   */
  public void createShowFieldsOption(StringBuffer strbuf, String selOpt)
  {
    strbuf.append("<select class=\"cb-criFieldSel\" >");
    
    

    strbuf.append("<option value=\"none\" fctype=\"0\" >"+ AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.select") + "</option>");
    
    // Copying into a TreeMap orders the user-defined fields by their names, not by display name or
    // form position.
    TreeMap<String, FieldObject> tm = new TreeMap(fieldMap);
    Iterator<String> itr = tm.keySet().iterator();
    StringBuffer refFields = new StringBuffer();
    StringBuffer customCriteriaFieldsBuffer = new StringBuffer();
    
    strbuf.append("<optgroup label=\""+ AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.userdefinedfields") + "\">");
    while (itr.hasNext()) {
      String fieldName = (String)itr.next();
      
      String sel = selOpt.equals(fieldName) ? "selected=true" : "";
      FieldObject fields = (FieldObject)this.fieldMap.get(fieldName);
      Integer fctype = fields.getFcType();
      String fieldDispName = fields.getDisplayName();
      int displayType = fields.getDisplayType();
      boolean isEncrypted = fields.getIsEncrypted();
      // For type 26 the field's own name is shown instead of its display name.
      if(fctype == 26){
        fieldDispName = fieldName;
      }
      Boolean isRelationField = fields.isLookupOrSubForm();
      boolean isUsersField = fields.isUsersField();
      
      // A users field goes to the custom criteria buffer unless selOpt is exactly this field's
      // name. In that case it drops through and is listed as an ordinary option so that it can be
      // preselected.
      if(isUsersField && (selOpt.equals("") || (selOpt.contains("."))|| (!selOpt.equals("") && !selOpt.equals(fieldName)))){
        // 101 marks a multi-select users field and 100 a single one; the value is passed on to
        // createCustomCriteria as the display type.
        int userFieldDisplayType = fields.isMultiSelectUserField() ? 101 : 100;
        customCriteriaFieldsBuffer.append(createCustomCriteria(CriteriaBuilderUtil.UserCriteriaComponent.values(), fieldDispName, fieldName, selOpt, userFieldDisplayType));
      }else if ((isRelationField.booleanValue()) && (!skipRelatedFields)) {
        refFields.append("<optgroup label=\"" + IAMEncoder.encodeHTMLAttribute(fieldDispName) + "\">");
        HashMap<String,FieldObject> refFieldMap = fields.getFieldMap();
        TreeMap<String,FieldObject> reftm = new TreeMap(refFieldMap);
        Iterator<String> refitr = reftm.keySet().iterator();
        while (refitr.hasNext()) {
          String reffieldName = (String)refitr.next();
          FieldObject refFieldsDetails = refFieldMap.get(reffieldName);
          Integer reffctype = refFieldsDetails.getFcType();
          String reffieldDispName = refFieldsDetails.getDisplayName();
          int refDisplayType = refFieldsDetails.getDisplayType();
          String relDelugeName = fieldName + "." + reffieldName;
          // Child fields whose type is in ignoreFieldList are left out of the group. A type-13
          // child under a type-13 parent is also left out.
          if ((!this.ignoreFieldList.contains(reffctype)) && ((fctype != 13) || (reffctype != 13)))
          {
            
            String refsel = selOpt.equals(relDelugeName) ? "selected=true" : "";
            refFields.append("<option value=\"" + relDelugeName + "\" fctype=\"" + reffctype + "\" displayType=\"" + refDisplayType + "\" " + refsel + ">" + IAMEncoder.encodeHTML(reffieldDispName) + "</option>");
          }
        }
        refFields.append("</optgroup>");
      }
      // Repeats the condition at the users-field branch so that a field sent to custom criteria is
      // not also listed as a plain option.
      if(isUsersField && (selOpt.equals("") || (selOpt.contains("."))|| (!selOpt.equals("") && !selOpt.equals(fieldName)))){
        continue;
      }
      if (!this.ignoreFieldList.contains(fctype))
      {


        // A lookup or subform field appears as a plain option only when related fields are skipped
        // and its display type is not 99. Otherwise it is represented only by its option group, or
        // not at all.
        if (fields.isLookupOrSubForm() && (!skipRelatedFields || fields.getDisplayType() == 99)){
          continue;
        }

        // Encrypted fields are never offered as plain options. Their flag is checked only here,
        // not for child fields in related groups.
        if(isEncrypted){
          continue;
        }

        strbuf.append("<option value=\"" + fieldName + "\" fctype=\"" + fctype + "\" displayType=\"" + displayType + "\"" + sel + ">" + 
          IAMEncoder.encodeHTML(fieldDispName) + "</option>");
        
      }
    }
    
    strbuf.append("</optgroup>");
    // Empty buffers are skipped so that no empty option groups are emitted.
    if (!"".equals(refFields.toString())) {
      strbuf.append(refFields);
    }
    if (!"".equals(customCriteriaFieldsBuffer.toString())) {
      strbuf.append(customCriteriaFieldsBuffer);
    }
    strbuf.append("<optgroup label=\"" + AppCreatorUtil.getMessage(locale, "zc.viewedit.settings.systemfields") + "\">");
    // Each system field entry is a list holding the display name at index 0 and the type at index
    // 1. Options follow the map's own iteration order.
    Iterator it = CriteriaBuilderUtil.systemFieldsMap.keySet().iterator();
    while (it.hasNext()) {
      String fieldName = (String)it.next();
      int listrow = 0;
      String sel = selOpt.equals(fieldName) ? "selected=true" : "";
      List tempList = (List)CriteriaBuilderUtil.systemFieldsMap.get(fieldName);
      String displayName = (String)tempList.get(listrow++);
      Integer fctype = (Integer)tempList.get(listrow);
      strbuf.append("<option value=\"" + fieldName + "\" fctype=\"" + fctype + "\" " + sel + ">" + displayName + "</option>");
    }
    
    // Form-specific system fields, such as the IP address fields added by getAllFormComponents,
    // are listed inside the same system fields group after the static ones.
    Iterator keyItr = dynamicSystemFields.keySet().iterator();
    while (keyItr.hasNext()) {
      String fieldName = (String)keyItr.next();
      int listrow = 0;
      String sel = selOpt.equals(fieldName) ? "selected=true" : "";
      List tempList = (List)dynamicSystemFields.get(fieldName);
      String displayName = (String)tempList.get(listrow++);
      Integer fctype = (Integer)tempList.get(listrow);
      strbuf.append("<option value=\"" + fieldName + "\" fctype=\"" + fctype + "\" " + sel + ">" + displayName + "</option>");
    }
    strbuf.append("</optgroup></select>");
  }
  

  /**
   * Emits one option per non-negative entry of oprArray, using the entry itself as the option
   * value. An empty idValue leaves out the id attribute.
   */
  public void createOperatorOption(StringBuffer strBuf, int[] oprArray, int selOper, String idValue,int fctype)
  {
    String id = !idValue.equals("") ? "id=\"" + idValue + "\"" : "";
    strBuf.append("<select "+id+" class=\"cb-relOper\">");


    for (int i = 0; i < oprArray.length; i++) {
      int oprType = oprArray[i];
      
      String labelValue = null;
      
      // negative entries open (-5, -4, -3, -1) or close (-2) an option group
      if (oprType < 0) {
        switch (oprType) {
          case -5:
            labelValue = "Year";
            strBuf.append("<optgroup label=\"" + labelValue + "\">");
            break;
          case -4:
            labelValue = "Month";
            strBuf.append("<optgroup label=\"" + labelValue + "\">");
            break;
          case -3:
            labelValue = "Week";
            strBuf.append("<optgroup label=\"" + labelValue + "\">");
            break;
          case -2:
            strBuf.append("</optgroup>");
            break;
          case -1:
            labelValue = "Day";
            strBuf.append("<optgroup label=\"" + labelValue + "\">");
            break;
          default:
            break;
        }
      }
      else {
 	   		 // The date flag is passed to getOptionType, so the same operator constant can get a
 	   		 // different label for date and datetime fields (types 10 and 22).
 	   		 boolean isDate = (fctype == 10) || (fctype == 22);
 	   		 String relOperStr =  CriteriaBuilderUtil.getOptionType(oprType,isDate);
 	   		 // Exactly one option is marked selected when selOper appears in the array. For
 	   		 // selOper 0 with no 0 entry, none is.
 	   		 String selected = selOper == oprType ? "selected=true" : "";
 	   		 strBuf.append("<option value=\"" + oprType + "\" " + selected + " >" + relOperStr + "</option>");

 	  		}
 	 }
    strBuf.append("</select>");
  }
  
  /**
   * Loads the form through MetaManagerBean and turns each non-system field into a FieldObject
   * keyed by its label name. For lookups and subforms, it also builds the referenced form's fields
   * as a child map. All exceptions are caught and logged, so callers never see one, and the maps
   * may be left partly filled.
   */
  protected void getAllFormComponents(Long formID, boolean skipRelationalFields, boolean isBaseForm, boolean isFieldPermissionNeeded) throws Exception {
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm form = mmb.getForm(formID);
      
      Iterator<ZCFormField> formFields = form.getFormFields();
      // Component types 34, 33, 35 and 8 are always excluded, on top of any types in
      // ignoreTypeList.
      List<Integer> ignoreFormCompList = new ArrayList();
      ignoreFormCompList.add(Integer.valueOf(34));
      ignoreFormCompList.add(Integer.valueOf(33));
      ignoreFormCompList.add(Integer.valueOf(35));
      ignoreFormCompList.add(Integer.valueOf(8));
      while (formFields.hasNext()) {
        ZCFormField formField = (ZCFormField)formFields.next();
        if(formField.isSystemField()){
          continue;
        }
        String displayName = formField.getDisplayName();
        String delugeName = formField.getLabelName();
        boolean isEncrypted = formField.isEncrypted();
        ZCFormField.ComponentType compType = formField.getComponentType();
        int displayType = formField.getDisplayType();
        int fcType = compType.getIntValue();
        
        if (((this.ignoreTypeList == null) || (!this.ignoreTypeList.contains(Integer.valueOf(fcType)))) && 
          (!ignoreFormCompList.contains(Integer.valueOf(fcType)))) {
          // Formula fields (type 15) take the type of their expression's data type: BIGINT or
          // DOUBLE become 5, DATETIME becomes 10 and CHAR becomes 1. Any other data type stays 15,
          // which later gets the string operator list.
          if (fcType == 15) {
            String dataType = "";
            Form_Script_Field formulaScript = (Form_Script_Field)formField.getFormScripFieldEntity();
            // When the field has no script-field entity, the data type is read from its workflow
            // entity instead.
            if (formulaScript == null){
              Form_Script_Workflow formScriptWF = (Form_Script_Workflow)formField.getFormScriptWorkflowEntity();
              dataType = (String)formScriptWF.get("EXP_DATATYPE");
            }else{
              dataType = (String)formulaScript.get("EXP_DATATYPE");
            }
            if ((dataType.equals("BIGINT")) || (dataType.equals("DOUBLE"))) {
              fcType = 5;
            }
            else if (dataType.equals("DATETIME")) {
              fcType = 10;
            } else if (dataType.equals("CHAR")) {
              fcType = 1;
            }
          }
          FieldObject fieldDetails = new FieldObject();
          fieldDetails.setDisplayName(displayName);
          fieldDetails.setFcType(Integer.valueOf(fcType));
          fieldDetails.setIsEncrypted(isEncrypted);
          fieldDetails.setLookupOrSubForm((formField.isLookupField()) || (formField.isSubForm()));
          fieldDetails.setDisplayType(displayType);
          // Users flags are set only when BusinessUtil.isNewPopulation() is true. Otherwise they
          // keep FieldObject's defaults.
          if(BusinessUtil.isNewPopulation()){
            fieldDetails.setIsUsersField(formField.isUsersField());
            fieldDetails.setIsMultiSelectUserField(formField.isMultiSelectSystemLookupField());
          }
          if ((fieldDetails.isLookupOrSubForm()) && (!skipRelationalFields)) {
            HashMap<String,FieldObject> reffieldMap = new HashMap();
            ZCForm refform = formField.getRefForm();
            // With ignoreSelfForm set, a relation that points back to the base form is dropped
            // entirely: the continue skips adding it to fieldMap as well.
            if ((this.baseFormID != null) && (refform != null) && (refform.getFormId().equals(this.baseFormID)) && (this.ignoreSelfForm)){
              continue;
            }
            // Maps the relation's label to "label.referencedFieldLabel". createConditionObjDiv
            // uses this mapping to show a bare lookup condition against the referenced field.
            if(!isBaseForm){
              lookupFieldMap.put(formField.getLabelName(), formField.getLabelName()+"."+formField.getRefFormField().getLabelName());
            }
            if (refform != null) {
              Iterator<ZCFormField> refformFields = refform.getFormFields();
              while (refformFields.hasNext()) {
                ZCFormField refformField = (ZCFormField)refformFields.next();
                // System fields of the referenced form are skipped unless their sequence number is
                // 0.
                if((refformField.isSystemField() && refformField.getSequenceNumber() != 0)){
                  continue;
                }
                String refdisplayName = refformField.getDisplayName();
                String refdelugeName = refformField.getLabelName();
                ZCFormField.ComponentType refcompType = refformField.getComponentType();
                if ((this.ignoreTypeList == null) || (!this.ignoreTypeList.contains(Integer.valueOf(refcompType.getIntValue())))) {
                  int refdisplayType = refformField.getDisplayType();
                  // A child that is itself a lookup or subform is typed by the field it
                  // references, one level down. No further nesting is built.
                  int reffcType = (refformField.isLookupField()) || (refformField.isSubForm()) ? refformField.getRefFormField().getComponentType().getIntValue() : refcompType.getIntValue();
                  
                  if (reffcType == 15) {
                    // Unlike the top-level case, there is no workflow fallback here. A formula
                    // child without a script-field entity keeps type 15.
                    Form_Script_Field formulaScript = (refformField.isLookupField()) || (refformField.isSubForm()) ? refformField.getRefFormField().getFormScripFieldEntity() : refformField.getFormScripFieldEntity();
                    if(formulaScript != null){
                      String refdataType = (String)formulaScript.get("EXP_DATATYPE");
                      if ((refdataType.equals("BIGINT")) || (refdataType.equals("DOUBLE"))) {
                        reffcType = 5;
                      }
                      else if (refdataType.equals("DATETIME")) {
                        reffcType = 10;
                      }
                      else if (refdataType.equals("CHAR")) {
                        reffcType = 1;
                      }
                    }
                  }
                  
                  FieldObject refField = new FieldObject();
                  refField.setDisplayName(refdisplayName);
                  refField.setFcType(Integer.valueOf(reffcType));
                  refField.setDisplayType(refdisplayType);
                  reffieldMap.put(refdelugeName, refField);
                }
              }
            }
            fieldDetails.setFieldMap(reffieldMap);
          }
          // Fields are stored only when isBaseForm is false. A base-form call therefore adds
          // nothing to fieldMap or lookupFieldMap, and only its IP address system fields are
          // recorded.
          if(!isBaseForm){
            this.fieldMap.put(delugeName, fieldDetails);
          }
        }
      }
      // The IP address fields are added as dynamic system fields of type 1 only when the form
      // actually has them, so they get string operators.
      if (form.getFormField("Added_User_IP_Address") != null) {   
        this.dynamicSystemFields.put("Added_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_ADDED_IP_ADDRESS, 
          Integer.valueOf(1)));
      }
      
      if (form.getFormField("Modified_User_IP_Address") != null) {
        this.dynamicSystemFields.put("Modified_User_IP_Address", CriteriaBuilderUtil.createList(DataModelConstants.DISPLAY_MODIFIED_IP_ADDRESS, 
          Integer.valueOf(1)));
      }



    }
    catch (Exception ex)
    {

      // Logging here swallows the exception despite the throws clause, so a failed load just
      // leaves fewer fields in the dropdown.
      LOGGER.log(Level.SEVERE , "Exception", ex);
    }
  }
}
