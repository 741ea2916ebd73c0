/*
 * Checks that form fields, chart date axes, DSP elements, functions and fetch criteria named in a
 * configuration exist or are usable, by resolving them against application metadata. Each check
 * returns normally on success and throws an Exception with a readable message on failure. Callers
 * use these methods only for that effect. Most checks read metadata through the meta manager.
 * isValidCriteria can also work from an unsaved page through a ComponentDraftUtil, and falls back
 * to stored page metadata when none is given.
 */
package com.zoho.creator.page.draft.util;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageVariablesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ElementValidator {

	private static Logger logger = Logger.getLogger(ElementValidator.class.getName());
	
	/**
	 * Accepts a plain name, which may also match a composite sub-field through FormUtil, or a
	 * dotted path. For example, "Customer.Address.City" has three parts, so Address is looked up
	 * on the lookup field's referenced form and City among Address's grouped fields by label. A
	 * first part missing from the form leaves the result null, so the check fails.
	 */
	public static void isValidFormField(String appLinkName, String formLinkName, String formFieldName) throws Exception{
	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		
		ZCFormField checkField = null;
		if (formFieldName.contains(".")) {
			String[] field = formFieldName.split("\\.");
			ZCFormField formField = form.getFormField(field[0]);
			if (formField != null) {
				if (formField.isLookupField()) {
					ZCForm checkRefForm = formField.getRefForm();
					// Three parts resolve the middle part on the referenced form and the last part
					// among its grouped sub-fields by label name.
					if (field.length == 3) {
						checkField = (ZCFormField) checkRefForm.getFormField(field[1]).getGroupFieldsByLabelName().get(field[2]);
					}
					else {
						// Otherwise the second part may be a top-level field of the referenced
						// form or, failing that, one of its composite sub-fields.
						checkField = checkRefForm.getFormField(field[1]);
						if (checkField == null) {
							checkField = FormUtil.getCompositeSubField(checkRefForm, field[1]);
						}
					}
				}
				else {
					// For a first part that is not a lookup, a composite field resolves the second
					// part among its sub-fields; any other field makes the second part a lookup on
					// the same form.
					checkField = formField.isCompositeField() ? (ZCFormField) formField.getGroupFieldsByLabelName().get(field[1]) : form.getFormField(field[1]); 
				}
			}
		}
		else {
			checkField = form.getFormField(formFieldName);
			if (checkField == null) {
				checkField = FormUtil.getCompositeSubField(form, formFieldName);
			}
		}
		
		if (checkField == null) {
			throw new Exception("'" + formFieldName + "' - mentioned field does not exist");
		}
	}
	
	public static void isDateRangeApplicableForChart(String formLinkName, String appLinkName, String xFieldName) throws Exception {
		
		// The x field is resolved through ElementConfigUtil on the form found by the two link
		// names.
		ZCForm form = ComponentDraftUtil.getForm(appLinkName, formLinkName); 
		ZCFormField xField = ElementConfigUtil.getFieldInstance(form, xFieldName);
		// 10 is the date field component type
		if (xField.getComponentType().getIntValue() != 10) {
			throw new Exception("'" + xFieldName + "' - mentioned field is not a date field. Date range is not applicable");
		}
	}
	
	/**
	 * Both overloads treat a null from the page's workflow lookup as a missing DSP element. This
	 * one looks up by link name and the other by html view id.
	 */
	public static void isValidDSP(ZCPage page, String dspLinkName) throws Exception {
		
		if (page.getWorkFlowID(dspLinkName) == null) {
			throw new Exception("DSP element with linkname - " + dspLinkName + " does not exist in the Page " + page.getLinkName());
		}
	}
	
	public static void isValidDSP(ZCPage page, Long htmlViewId) throws Exception {
		
		if (page.getWorkflowPageName(htmlViewId) == null) {
			throw new Exception("DSP element with htmlViewId - " + htmlViewId + " does not exist in the Page " + page.getLinkName());
		}
	}

	/**
	 * A dotted name splits into a namespace and a function name, so "utils.calc" gives namespace
	 * utils and name calc. Without a dot the namespace is the empty string, and parts after the
	 * second are ignored.
	 */
	public static void isValidFunction(String appLinkName, String functionLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		String nameSpace = "";
		if (functionLinkName.contains(".")) {
			String[] valueData = functionLinkName.split("\\.");
			nameSpace = valueData[0];
			functionLinkName = valueData[1];
		}
		Custom_Workflow custWf = app.getFunctionRow(functionLinkName, nameSpace);
		if (custWf == null) {
			throw new Exception("Function with function name " + functionLinkName + " does not exist");
		}
	}
	
	/**
	 * Null or empty criteria pass unchecked. Otherwise the criteria are wrapped as form[criteria],
	 * for example Orders[Status == "Open"], and validated by TreeWalker against the special names
	 * of the available page variables.
	 */
	public static void isValidCriteria(String appLinkName, String formLinkName, String criteria, String pageId, ComponentDraftUtil cDUObj, boolean isSearch) throws Exception {
		try {
			if (criteria != null && !criteria.isEmpty()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				PageVariableStore pageVariables = PageVariableStore.getInstance();
				ApplicationBean appBean;
				// For a search, searchString is added to the store from
				// PageVariableStore.getInstance(). Otherwise, variables come from the draft page
				// parameters when cDUObj has them, or else from the stored page with id pageId,
				// which must then parse as a long.
				if (cDUObj != null && cDUObj.getPageParams() != null) {
					if (isSearch) {
						pageVariables.addVariableForSave(null, "searchString", null, "OBJECT");
					}
					else {
						pageVariables = PageVariablesUtil.getVariableStore(cDUObj.getPageParams());
					}
					// The application bean follows the same split: it comes from the draft page's
					// beans, or is built for the space id and the app link name.
					appBean = cDUObj.getAppBean(appLinkName);
				}
				else {
					if (isSearch) {
						pageVariables.addVariableForSave(null, "searchString", null, "OBJECT");
					}
					else {
						ZCPage page = mmb.getZCPage(Long.parseLong(pageId));
						pageVariables = PageVariablesUtil.getVariableStore(page);
					}
					appBean = BeanCreationUtil.getAppBean(String.valueOf(mmb.getZohoSpaceId()), appLinkName);
				}
				TreeWalker tw = TreeWalker.getInstance(mmb.getZohoSpaceId(), appBean);
				String fetchTaskString = formLinkName + "[" + criteria + "]";
				tw.validateZcPageFetchTaskCriteria(fetchTaskString, pageVariables.getVariables().stream().map(variable -> variable.getSpecialVariableName()).collect(java.util.stream.Collectors.toList()));
			}
		}
		catch (Exception e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null) {
				errorMsg = errorMsg.substring(errorMsg.indexOf("</span>") + 9) + " in criteria";
			}
			else {
				errorMsg = "Error in criteria";
				logger.log(Level.SEVERE, "Error in criteria {0}", new Object[] {criteria});
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			throw new Exception(errorMsg);
		}
	}
}
