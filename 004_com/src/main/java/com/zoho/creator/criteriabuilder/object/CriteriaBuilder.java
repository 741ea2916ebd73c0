/*
 * Renders the HTML for a criteria builder UI from a parsed criteria tree and from form field
 * metadata. getInstance returns the C5 or C4 subclass, and the subclass supplies field loading and
 * the markup for each condition and operator list. setFormID and setBaseFormID load field
 * components as soon as they are called, so skipRelatedFields and isFieldPermissionNeeded must be
 * set before them to have any effect. createHtml walks the tree recursively: a HashMap node holds
 * a left expression, a right expression and a condition operator, and a ConditionObj is a leaf.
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

/**
 * This class deals with formation of criteria string from given conditions or parsing of criteria string to populate simple html inputs
 *
 */
public abstract class CriteriaBuilder {

	protected static final Logger LOGGER = Logger.getLogger(CriteriaBuilder.class.getName());

	private static final String BGCOLOR2_STR = "cb-div-bgcolor2";

	protected String criteriaStr = "";

	/**
	 * Map which stores the field details, key String will be the form field name and value Object will be field components
	 */
	protected HashMap<String, FieldObject> fieldMap = new HashMap<>();

	protected Map<String, List> dynamicSystemFields = new HashMap<>();

	/**
	 * FormId based on which whole form component will retrieved to populate the field dropdown
	 */
	protected Long formID = null;

	/**
	 * skipRelatedFields = false means we have to process the fields for criteria builder from all related forms as well, otherwise means we dont have to consider fields from related forms to populate fields in criteria builder
	 */
	protected boolean skipRelatedFields = false;

	/**
	 * If ignoreSelfForm = true, then ignore self form
	 */
	protected boolean ignoreSelfForm = false;

	protected boolean isFieldPermissionNeeded = false;
	
	/**
	 * These fields copy only the array references from CriteriaBuilderUtil's static fields, so
	 * changing an element through any instance changes it for every builder.
	 */
	protected int[] strlist = CriteriaBuilderUtil.strlist;
	protected int[] picklist_optlist = CriteriaBuilderUtil.picklist_optlist; //No I18N
	protected int[] numlist = CriteriaBuilderUtil.numlist;
	protected int[] datelist = CriteriaBuilderUtil.datelist;
	protected int[] timelist = CriteriaBuilderUtil.timelist;
	protected int[] decisionlist = CriteriaBuilderUtil.decisionlist;
	protected int[] templateList = CriteriaBuilderUtil.templateList;
	protected int[] blueprintlist = CriteriaBuilderUtil.blueprint_optlist; //No I18N
	
	/**
	 * This field shares the list object held by CriteriaBuilderUtil rather than holding a copy of
	 * it.
	 */
	protected List<Integer> ignoreFieldList = CriteriaBuilderUtil.ignoreFieldList;
	
	protected Locale locale;
	
	protected Map<String, String> lookupFieldMap = new HashMap<>(); 
	
	protected List<Integer> ignoreTypeList = new ArrayList<Integer>();
	
	/**
	 * This is the base form counterpart of formID; setBaseFormID loads components with isBaseForm
	 * passed as true.
	 */
	protected Long baseFormID = null;
	protected HashMap<String, FieldObject> baseFieldMap = new HashMap<>();

	protected int[] lookup_optlist = CriteriaBuilderUtil.lookup_optlist; //No I18N
	protected int[] systemlookup_optlist = CriteriaBuilderUtil.systemlookup_optlist; //No I18N
	protected int[] encrypt_optlist = CriteriaBuilderUtil.encrypt_optlist; //No I18N
	
	protected CriteriaBuilder() {
	}
	
	/**
	 * The account-level Creator 5 check is the fallback result. If resolving the app or checking
	 * it throws, including a NullPointerException for a null compForm, the error is logged and the
	 * account-level value decides the subclass.
	 */
	public static CriteriaBuilder getInstance(ZCForm compForm) {
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		ZCApplication zcApp = null;
		try {
			if (compForm.isInlineSubForm()) {
				// For an inline subform, the app is resolved through BeanCreationUtil instead of
				// the form's own getApplication.
				zcApp = BeanCreationUtil.getInlineSubFormApp(compForm);
			} else {
				zcApp = compForm.getApplication();
			}
			isCreator5 = ZohoCreatorUtil.isCreator5App(zcApp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching ZCApp for isCreator5", e);
		}
		if (isCreator5) {
			return new C5CriteriaBuilder();
		} else {
			return new C4CriteriaBuilder();
		}
	}
	
	public void setIgnoreTypeList(List<Integer> ignoreTypeList) {
		this.ignoreTypeList = ignoreTypeList;
	}

	public void setCriteriaString(String str) {
		this.criteriaStr = str;
	}

	public Long getFormID() {
		return formID;
	}

	/**
	 * Components are loaded immediately using the current skipRelatedFields and
	 * isFieldPermissionNeeded values. A failure is logged and not rethrown, so the formID still
	 * stays set.
	 */
	public void setFormID(Long formID) {
		this.formID = formID;
		try {
			getAllFormComponents(this.formID, skipRelatedFields, false, isFieldPermissionNeeded);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception",  ex);
		}
	}
	
	public Long getBaseFormID() {
		return baseFormID;
	}

	public void setBaseFormID(Long baseFormID) {
		this.baseFormID = baseFormID;
		try {
			getAllFormComponents(this.baseFormID, skipRelatedFields, true, isFieldPermissionNeeded);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception",  ex);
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
	
	public boolean isIgnoreSelfForm() {
		return ignoreSelfForm;
	}

	public void setIgnoreSelfForm(boolean ignoreSelfForm) {
		this.ignoreSelfForm = ignoreSelfForm;
	}
	
	public HashMap<String, FieldObject> getFieldMap() {
		return fieldMap;
	}
	
	public void setFieldMap(HashMap<String, FieldObject> fieldMap) {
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
	
	public abstract String createHtmlObject(Locale locale);

	/**
	 * cnt 0 marks the top level, which gets no group wrapper. Recursive calls pass 1, so every
	 * nested group is wrapped and removable. bgCol must be non-null. Any obj that is neither a
	 * HashMap nor a ConditionObj, including null, yields an empty buffer.
	 */
	public StringBuffer createHtml(Object obj, int cnt, String bgCol) {
		StringBuffer strbuf = new StringBuffer();
		if (obj instanceof HashMap) {
			//for HashMap it creates GroupOprDiv

			HashMap hm = (HashMap) obj;
			Object leftExp = hm.get("leftExpression");
			Object rightExp = hm.get("rightExpression");
			String conditionOperator = (String) hm.get("conditionOperator"); //No I18N
			//Color Generation Block
			String nBgCol = (bgCol.equals("cb-div-bgcolor1")) ? BGCOLOR2_STR : "cb-div-bgcolor1";

			// Children get the other background class. For example, a top call with
			// "cb-div-bgcolor1" renders its subgroups with bgcolor2 and their subgroups with
			// bgcolor1 again. Any bgCol other than "cb-div-bgcolor1" flips to bgcolor1.
			StringBuffer leftStrBuf = createHtml(leftExp, 1, nBgCol);
			StringBuffer rightStrBuf = createHtml(rightExp, 1, nBgCol);
			//choosing the condition operator element name
			String eleName = "conOprDiv"; //No I18N
			// The operator is named groupOprDiv only when the right side is itself a group; a
			// left-side group alone keeps conOprDiv.
			if (rightExp instanceof HashMap) {
				eleName = "groupOprDiv"; //No I18N
			}
			// The wrapper and its remove icon are opened here and closed below under the same cnt
			// test, so the tags stay balanced.
			if (cnt != 0) {
				strbuf.append("<div class=\"cb-groupDiv " + bgCol + "\" eleName= \"groupDiv\"> "); //No I18N
			    strbuf.append("<div eleName=\"groupRemIconDiv\" class=\"cb-remove-group-div\" ><a href=\"javascript:void(0);\" class=\"cb-remove-group\"></a></div>");
			}
			strbuf.append(leftStrBuf);
			createConditionOperDiv(strbuf, eleName, conditionOperator);
			strbuf.append(rightStrBuf);
			if (cnt != 0) {
				strbuf.append("</div> ");
			}
		} else if(obj instanceof ConditionObj){
			ConditionObj cb = (ConditionObj) obj;
			createConditionObjDiv(strbuf, cb);
		}
		return strbuf;
	}

	/**
	 * Emits a hidden div with one operator block per operator list. Each block is built by the
	 * subclass's createOperatorOption with index 0, its own sample name and a type code.
	 */
	public void criteriaBuildertemplate(StringBuffer strBuf) {
		strBuf.append("<div style=\"display:none;\">");
		createOperatorOption(strBuf, strlist, 0, "cbsamplestrlist", 1); //No I18N
		createOperatorOption(strBuf, numlist, 0, "cbsamplenumlist", 5); //No I18N
		createOperatorOption(strBuf, datelist, 0, "cbsampledatelist", 10); //No I18N
		createOperatorOption(strBuf, decisionlist, 0, "cbsamplechecklist", 9); //No I18N
		createOperatorOption(strBuf, picklist_optlist, 0, "cbsamplepicklist_optlist", 29); //No I18N
		createOperatorOption(strBuf, systemlookup_optlist, 0, "cbsamplesystemlookup_optlist", 30); //No I18N
		strBuf.append("</div>");
	}

	public abstract void createShowFieldsOption(StringBuffer strBuf, String selectedOption);

	/**
	 * Options follow the order of conditionOperList, and their labels come from conditionOperMap.
	 * Only an option whose key equals conditionOperator is marked selected; if none matches, no
	 * option is marked. A null conditionOperator throws a NullPointerException.
	 */
	public static void createConditionOperDiv(StringBuffer strbuf, String eleName, String conditionOperator) {
		//creating condition operator select box 
		strbuf.append("<div class=\"cb-" + eleName + "\" eleName=\"" + eleName + "\"><span class=\"custom_drop_double_arrow\"><select >"); //No I18N
		for (int i = 0; i < CriteriaBuilderUtil.conditionOperList.size(); i++) {
			String key = CriteriaBuilderUtil.conditionOperList.get(i);
			String value = CriteriaBuilderUtil.conditionOperMap.get(key);
			String checked = (conditionOperator.equals(key)) ? "selected=true" : "";  //No I18N
			strbuf.append("<option value=\"" + key + "\" " + checked + " >" + value + "</option>"); //No I18N
		}
		strbuf.append("</select></span></div>"); //No I18N
	}

	public abstract void createConditionObjDiv(StringBuffer strbuf, ConditionObj cb);

	public abstract void createOperatorOption(StringBuffer strBuf, int[] optList, int index, String name, int type);

	protected abstract void getAllFormComponents(Long formID, boolean skipRelatedFields, boolean isBaseForm, boolean isFieldPermissionNeeded) throws Exception;

	/**
	 * Returns a single optgroup labelled with the HTML-attribute-encoded displayName. It holds one
	 * option per component, whose value comes from getOptionValueString(delugeName). An option is
	 * selected on an exact match with selOpt, which must be non-null. An empty array yields an
	 * empty optgroup.
	 */
	public String createCustomCriteria(CriteriaBuilderUtil.CustomCriteriaComponent[] criteriaComponents, String displayName, String delugeName, String selOpt, int userFieldDisplayType) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<optgroup label=\"" + IAMEncoder.encodeHTMLAttribute(displayName) + "\">");
		for (CriteriaBuilderUtil.CustomCriteriaComponent critComp : criteriaComponents) {
			String componentDelugeName = critComp.getOptionValueString(delugeName);
			String sel = selOpt.equals(componentDelugeName) ? "selected=true" : "";
			stringBuffer.append("<option value=\"" + componentDelugeName + "\" displayType=\"" + critComp.getDisplayType()+"\"  fcDisplayType=\""+userFieldDisplayType+"\"  fctype=\""+critComp.getComponentType()+"\" " + sel + ">" + critComp.getOptionDisplayString() + "</option>");
		}
		stringBuffer.append("</optgroup>");
		return stringBuffer.toString();
	}
}
