/*
 * Base for building the HTML of a criteria editor for a form. getInstance picks the C5 or C4
 * subclass from the form's application, the caller fills in criteria text, field maps and flags,
 * and createHtmlObject in the subclass produces the markup. setFormID and setBaseFormID load form
 * components at once through the abstract getAllFormComponents, so flags read during loading must
 * be set first. createHtml walks a parsed criteria tree, nesting group divs and handing leaf
 * conditions and operator lists to the subclass.
 */
package com.zoho.creator.criteriabuilder.object;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CriteriaBuilder {
  protected static final Logger LOGGER = Logger.getLogger(CriteriaBuilder.class.getName());
  
  protected String criteriaStr = "";
  /**
   * Replaced outright by setFieldMap; the passed map is stored, not copied.
   */
  protected HashMap<String, FieldObject> fieldMap = new HashMap<String, FieldObject>();
  protected Map<String, List> dynamicSystemFields = new HashMap<String, List> ();
  protected Long formID = null;
  protected boolean skipRelatedFields = false;
  protected boolean isThirdPartyForm = false;
  protected boolean ignoreSelfForm = false;
  protected boolean isFieldPermissionNeeded = false;
  /**
   * These arrays and ignoreFieldList are references to static data in CriteriaBuilderUtil, shared
   * by every instance. Writing to an element changes it for all builders.
   */
  protected int[] strlist = CriteriaBuilderUtil.strlist;
  protected int[] picklist_optlist = CriteriaBuilderUtil.picklist_optlist;
  protected int[] numlist = CriteriaBuilderUtil.numlist;
  protected int[] datelist = CriteriaBuilderUtil.datelist;
  protected int[] timelist = CriteriaBuilderUtil.timelist;
  protected int[] decisionlist = CriteriaBuilderUtil.decisionlist;
  protected int[] templateList = CriteriaBuilderUtil.templateList;
  protected int[] blueprintlist = CriteriaBuilderUtil.blueprint_optlist;
  protected List<Integer> ignoreFieldList = CriteriaBuilderUtil.ignoreFieldList;
  protected Locale locale;
  protected Map<String, String> lookupFieldMap = new HashMap<String, String>();
  /**
   * Empty by default, and setIgnoreTypeList replaces the whole list with the caller's.
   */
  protected List<Integer> ignoreTypeList = new ArrayList<Integer>();
	protected Long baseFormID = null;
	protected HashMap<String, FieldObject> baseFieldMap = new HashMap<String, FieldObject>(); 
  
  protected int[] lookup_optlist = CriteriaBuilderUtil.lookup_optlist;
	protected int[] systemlookup_optlist = CriteriaBuilderUtil.systemlookup_optlist;
	protected int[] encrypt_optlist = CriteriaBuilderUtil.encrypt_optlist;
	protected int[] multiselect_list = CriteriaBuilderUtil.multiselect_list;
  
  protected CriteriaBuilder(){
	}
	
	public static CriteriaBuilder getInstance(ZCForm form) {
    // The account-level flag is the fallback used when the application cannot be resolved and the
    // exception below is logged.
    boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
    ZCApplication app = null;
    try {
      // Inline subforms resolve their application through BeanCreationUtil instead of
      // form.getApplication.
      if (form.isInlineSubForm()) {
        app = BeanCreationUtil.getInlineSubFormApp(form);
      }
      else {
        app = form.getApplication();
      }
      isCreator5 = ZohoCreatorUtil.isCreator5App(app);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while fetching ZCApp for isCreator5" , e);
    }
    
    return isCreator5 ? new C5CriteriaBuilder() : new C4CriteriaBuilder();
  }
	
	public void setIgnoreTypeList(List<Integer> ignoreTypeList) {
    this.ignoreTypeList = ignoreTypeList;
	}
  
  public void setCriteriaString(String criteriaStr){
    this.criteriaStr = criteriaStr;
  }
  
  public Long getFormID() {
    return formID;
  }
  
  /**
   * Loads components for the form straight away with the current skipRelatedFields and
   * isFieldPermissionNeeded values, so those setters must run first. A failed load is logged and
   * swallowed, and formID keeps the new value.
   */
  public void setFormID(Long formID) {
    this.formID = formID;
    try{
      getAllFormComponents(this.formID, skipRelatedFields, false, isFieldPermissionNeeded);
    }catch(Exception ex){
      LOGGER.log(Level.SEVERE, "Exception", ex);
    }
  }
  
	public Long getBaseFormID() {
		return baseFormID;
	}
	
	/**
	 * Works like setFormID but passes true as the third argument, marking the load as the base
	 * form's.
	 */
	public void setBaseFormID(Long baseFormID) {
		this.baseFormID = baseFormID;
		try{
			this.getAllFormComponents(this.baseFormID, skipRelatedFields, true, isFieldPermissionNeeded);
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
	}
	
	public boolean skipRelatedFields() {
    return skipRelatedFields;
  }
  
  public void setSkipRelatedFields(boolean skipRelatedFields) {
    this.skipRelatedFields = skipRelatedFields;
  }
  
  public boolean isFieldPermissionNeeded() {
    return isFieldPermissionNeeded;
  }

  public void setIsFieldPermissionNeeded(boolean isFieldPermissionNeeded) {
    this.isFieldPermissionNeeded = isFieldPermissionNeeded;
  }

  public void setIsThirdPartyForm(boolean thirdPartyForm) {
    this.isThirdPartyForm = thirdPartyForm;
  }

  public boolean isIgnoreSelfForm() {
    return ignoreSelfForm;
  }

  public void setIgnoreSelfForm(boolean ignoreSelfForm) {
    this.ignoreSelfForm = ignoreSelfForm;
  }

  public HashMap<String, FieldObject> getFieldMap(){
    return fieldMap;
  }
  
  public void setFieldMap(HashMap<String, FieldObject> fieldMap){
    this.fieldMap = fieldMap;
  }

  public HashMap<String, FieldObject> getBaseFieldMap() {
    return baseFieldMap;
  }
  
	public void setBaseFieldMap(HashMap<String, FieldObject> baseFieldMap) {
		this.baseFieldMap = baseFieldMap;	
	}

  public Map<String, List> getDynamicSystemFields() {
    return dynamicSystemFields;
   }

	protected abstract void getAllFormComponents(Long formID, boolean skipRelatedFields, boolean isBaseMap, boolean isFieldPermissionReq) throws Exception;
	
	public abstract String createHtmlObject(Locale locale);
	
	/**
	 * Builds markup recursively. A HashMap node has leftExpression, rightExpression and
	 * conditionOperator, and a ConditionObj is a leaf. Anything else, including null, gives an
	 * empty buffer. conditionOperator must be non-null because it is compared with equals.
	 */
	public StringBuffer createHtml(Object obj, int cnt, String bgCol){
		StringBuffer strbuf = new StringBuffer();
		if(obj instanceof HashMap){
			HashMap hm = (HashMap)obj;
			Object leftExp = hm.get("leftExpression");
			Object rightExp = hm.get("rightExpression");
			String conditionOperator = (String)hm.get("conditionOperator");
			// Children alternate background class: a node with "cb-div-bgcolor1" passes
			// "cb-div-bgcolor2" down, and its grandchildren get "cb-div-bgcolor1" again. Any other
			// value also maps to "cb-div-bgcolor1".
			String nBgCol = bgCol.equals("cb-div-bgcolor1")?"cb-div-bgcolor2":"cb-div-bgcolor1";
			// Children are always rendered with cnt 1, so only the top call with cnt 0 skips the
			// group wrapper. Each nested group gets its own div and remove link.
			StringBuffer leftStrBuf = createHtml(leftExp, 1, nBgCol);
			StringBuffer rightStrBuf = createHtml(rightExp, 1, nBgCol);
			String eleName = "conOprDiv";
			// The operator between a condition and a nested group is tagged groupOprDiv, otherwise
			// conOprDiv.
			if(rightExp instanceof HashMap){
				eleName = "groupOprDiv";
			}
			if(cnt != 0){
	      strbuf.append("<div class=\"cb-groupDiv "+bgCol+"\" eleName= \"groupDiv\"> ");
	      strbuf.append("<div eleName=\"groupRemIconDiv\" class=\"cb-remove-group-div\" ><a href=\"javascript:void(0);\" class=\"cb-remove-group\"></a></div>");
			}
			strbuf.append(leftStrBuf);
			// The left side, then the operator selector, then the right side, so the markup
			// follows the tree's reading order.
			createConditionOperDiv(strbuf, eleName, conditionOperator);
			strbuf.append(rightStrBuf);
      if(cnt != 0){
				strbuf.append("</div> ");
      }
		}
    else if(obj instanceof ConditionObj){
      ConditionObj cb = (ConditionObj)obj;
      createConditionObjDiv(strbuf, cb);
    }
		return strbuf;
	}
  
  /**
   * Appends a hidden div holding one prototype operator select per field kind. Each list is built
   * by the subclass's createOperatorOption from index 0 with the element id and display type
   * given.
   */
  public void criteriaBuildertemplate(StringBuffer strBuf){
    strBuf.append("<div style=\"display:none;\">");
    
    // hidden sample operator lists, one per display type
    createOperatorOption(strBuf, strlist, 0, "cbsamplestrlist", 1);
    createOperatorOption(strBuf, numlist, 0, "cbsamplenumlist", 5);
    createOperatorOption(strBuf, datelist, 0, "cbsampledatelist", 10);
    createOperatorOption(strBuf, decisionlist, 0, "cbsamplechecklist", 9);
    createOperatorOption(strBuf, picklist_optlist, 0, "cbsamplepicklist_optlist", 29);
    createOperatorOption(strBuf, systemlookup_optlist, 0, "cbsamplesystemlookup_optlist", 30);
    
    strBuf.append("</div>");
  }
  
  public abstract void createConditionObjDiv(StringBuffer strBuf, ConditionObj conditionObj);
  
  public abstract void createShowFieldsOption(StringBuffer strBuf, String selectedField);

  /**
   * Emits a select listing the operators in conditionOperList order, labelled from
   * conditionOperMap, with the entry equal to conditionOperator marked selected. Keys and labels
   * are written as they are.
   */
  public static void createConditionOperDiv(StringBuffer strbuf, String eleName, String conditionOperator){
    strbuf.append("<div class=\"cb-"+eleName+"\" eleName=\""+eleName+"\"><span class=\"custom_drop_double_arrow\"><select >");
		for(int i=0;i<CriteriaBuilderUtil.conditionOperList.size();i++){
	 	String key = CriteriaBuilderUtil.conditionOperList.get(i);
		 	String value = CriteriaBuilderUtil.conditionOperMap.get(key);
		 	String checked = conditionOperator.equals(key)?"selected=true":"";
		 	strbuf.append("<option value=\""+key+"\" "+checked+" >"+value+"</option>");
		}
		strbuf.append("</select></span></div>");
  }
	
  public abstract void createOperatorOption(StringBuffer strBuf, int[] operatorList, int startIndex, String elementId, int displayType);
	
  /**
   * Wraps one option per component in an optgroup whose label is HTML-attribute encoded. Each
   * option's value comes from the component for the given delugeName and is selected when it
   * equals selOpt, which must be non-null. The display type, field display type and component type
   * go out as attributes.
   */
  public String createCustomCriteria(CriteriaBuilderUtil.CustomCriteriaComponent[] fucomponent,String displayName,String delugeName, String selOpt, int userFieldDisplayType){
    StringBuffer stringBuffer = new StringBuffer();   
    stringBuffer.append("<optgroup label=\""+IAMEncoder.encodeHTMLAttribute(displayName)+"\">");
    for(CriteriaBuilderUtil.CustomCriteriaComponent critComp : fucomponent){
      String componentDelugeName = critComp.getOptionValueString(delugeName);
      String sel = (selOpt.equals(componentDelugeName))?"selected=true":"";
      stringBuffer.append("<option value=\""+componentDelugeName+"\" displayType=\""+critComp.getDisplayType()+"\"  fcDisplayType=\""+userFieldDisplayType+"\"  fctype=\""+critComp.getComponentType()+"\" "+sel+">"+critComp.getOptionDisplayString()+"</option>");
    }
    stringBuffer.append("</optgroup>");
    return stringBuffer.toString();
  }	


}
