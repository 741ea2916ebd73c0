/*
 * Checks a form before it is published or made public. The checks cover whether the form or its
 * reports are public, whether the forms behind given page components carry restricted field
 * labels, whether the fields' combined column sizes pass a row limit, and whether any field has a
 * position. isPublicForm and getRestrictedPageComponentsList go through ReportBuilderUtil to move
 * between form ids and report ids. The latter calls containSensitiveDisplayNameInPublishForm once
 * for each component, and that method rebuilds the form bean every time. Results come back as
 * booleans or JSON objects keyed by FormErrorConstants, except in checkIfFieldPositionExists,
 * which writes its result onto the bean.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This class is used to validate the Form Bean and its associated Form Components for publishing
 */
public class FormValidator {

	private static Logger logger = Logger.getLogger(FormValidator.class.getName());

	/**
	 * This method is used to check whether the given form or any of its reports is public.
	 * @param formBean
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean isPublicForm(FormBean formBean) throws Exception {
		// Stays false on on-premise builds and when the app has no id.
		boolean isPublic = false;
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			Long appId = formBean.getAppBean().getAppID();
			if(appId != null) {
				boolean isC6 = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
				if(isC6) {
					// Environment-enabled apps always count as not public, and no report lookup is
					// done for them.
					return false;
				}
				Set<Long> pageCompId = ReportBuilderUtil.getReportIDsforFormID(ViewConstants.ReportType.BOTH, formBean.getFormID());
				// The form's own id is added to its report ids, so a public form with no public
				// reports still counts. The returned set therefore has to be mutable.
				pageCompId.add(formBean.getFormID());
				isPublic = AppCreatorUtil.checkIfAnyComponentIDisPublic(pageCompId);

				// also check the matching form of the production app
				if (!isPublic && PackageUtil.hasPackages(appId)) {
					// This lookup runs only when nothing public was found and the app has
					// packages. A null production form id leaves the result false.
					Long formId = PackageUtil.getProductionAppFormIdUsingSandboxAppFormID(formBean.getFormID(), appId);
					if (!Objects.isNull(formId)) {
						pageCompId = ReportBuilderUtil.getReportIDsforFormID(ViewConstants.ReportType.BOTH, formId);
						pageCompId.add(formId);
						isPublic = AppCreatorUtil.checkIfAnyComponentIDisPublic(pageCompId);
					}
				}
			}
		}
		return isPublic;
	}


	/**
	 * this method is used to check is there any sensitive field display name present in the form
	 * @param pageCompId
	 * @return boolean
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static boolean containSensitiveDisplayNameInPublishForm(Long pageCompId) throws Exception{
		// The bean is rebuilt from the current space and the form for this id, so each call costs
		// a full bean load.
		FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), BeanCreationUtil.getForm(pageCompId), true);
		Iterator<FormComponentBean> formCompObjList = formBean.getFormComponents().values().iterator();
		Set <String> sensitiveLabelName = new HashSet<>();
		while(formCompObjList.hasNext()) {
			// Every component is cast to DelugeFormComponentBean, and any other bean type throws
			// ClassCastException.
			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean)formCompObjList.next();
			ValidateApplication.updateModifiedFieldList(frmCompBean,sensitiveLabelName);
		}
		// If no labels were collected, the restricted-name check is skipped and the method returns
		// false.
		if(!sensitiveLabelName.isEmpty()) {
			// The set is replaced by what hasRestrictedName returns, and only a non-empty result
			// makes the form count as restricted.
			sensitiveLabelName = PopulationUtil.hasRestrictedName( sensitiveLabelName);
			logger.log(Level.SEVERE,"ANTISPAM API called for checking if the form contains some sensitive label names from making a form as public");
			if(!sensitiveLabelName.isEmpty()) {
				logger.log(Level.SEVERE,"Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ", new Object[]{ formBean.getFormLinkName(),formBean.getAppBean().getAppLinkName(), sensitiveLabelName});
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns "Forms" and "Reports" arrays of display names only when they are non-empty, so an
	 * empty object means no component was flagged. For any type other than 2, 3 or 5, the id is
	 * checked as a form but nothing is added.
	 */
	public static JSONObject getRestrictedPageComponentsList(ZCApplication app, List<Long> pageCompIdList) throws Exception {
		JSONObject returnObj = new JSONObject();
		List<String> formIdList = new ArrayList<String>();
		List<String> reportIdList = new ArrayList<String>();
		for(Long compId : pageCompIdList) {
			int compType = 0;
			compType = app.getPageComponentType(compId);
			Long formId = compId;
			// 2: form, 3: view, 5: report
			if(compType == 3 || compType == 5) {
				// Views and reports are judged by the labels of the form they are built on.
				formId = ReportBuilderUtil.getFormIDForPageComponentID(compId);
			}
			boolean containsSensitiveFieldDisplayName = containSensitiveDisplayNameInPublishForm(formId);
			if(containsSensitiveFieldDisplayName) {
				if(compType == 2) {
					formIdList.add(app.getForm(formId).getDisplayName());
				} else if(compType == 3) {
					// Views are listed by display name and reports by report name. Both go into
					// the same "Reports" array.
					reportIdList.add(app.getView(compId).getDisplayName());
				}
				else if(compType == 5) {
					reportIdList.add(app.getReport(compId).getReportName());
				}
			}
		}
		if(!formIdList.isEmpty()) {
			returnObj.put("Forms", formIdList);
		}
		if(!reportIdList.isEmpty()) {
			returnObj.put("Reports", reportIdList);
		}
		return returnObj;
	}

	public static JSONObject isFormFieldsRowLimitExceeded(FormBean formBean, Set<FormComponentBean> addedFields) {
		// Measures all of the form's current components, starting from a fixed row length of
		// 12.125.
		float tableRowLength = 12.125F;
		return isFormFieldsRowLimitExceeded(formBean, tableRowLength, new HashSet<>(formBean.getFormComponents().values()));
	}
	
	/**
	 * Adds up column sizes in set iteration order. If isRowLimitExceeded(12.125, 4) is false, for
	 * example, the length becomes 16.125 before the next field is checked. An empty result object
	 * means the limit was not reached.
	 */
	public static JSONObject isFormFieldsRowLimitExceeded(FormBean formBean, float tableRowLength, Set<FormComponentBean> addedFields) {
		JSONObject errorObj = new JSONObject();
		for (FormComponentBean formComponentBean : addedFields) {
			// Group components take up no column space, so they are skipped.
			if(formComponentBean.isGroupFormComponent()) {
				continue;
			}
			float fieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
			if (!FormPopulationUtil.isRowLimitExceeded(tableRowLength, fieldColumnSize)) {
				tableRowLength += fieldColumnSize;
			} else {
				boolean isC6Account = SpaceUtil.isC6Account();
				logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:{1}, AppType:{2}, Context:{3} FormLinkName:{4} appLinkName:{5}", 
						new Object[] {isC6Account, formBean.isUpdate(), FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account)
						,FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account), formBean.getFormLinkName(), formBean.getAppBean().getAppLinkName()});
				errorObj.put("ErrorCode", FormErrorConstants.ROW_LIMIT_ERROR);
				// LINENO is added only when the component has a parse tree, so callers must not
				// expect it to be present.
				if(((DelugeFormComponentBean)formComponentBean).getFormCompTree() != null) {
					errorObj.put(FormErrorConstants.LINENO, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
				}
				// Only the first field that overflows is reported. Which one that is depends on
				// the set's iteration order.
				break;
			}
		}
		return errorObj;
	}
	
	/**
	 * 
	 * This method is used to check if the field positions exist
	 * 
	 * @param formBean
	 */
	public static void checkIfFieldPositionExists(FormBean formBean) {
		// Resetting first means a true value left from an earlier call does not carry over.
		formBean.setFieldPositionExists(false);
		for(FormComponentBean each : formBean.getFormComponents().values()) {
			// Because && binds tighter than ||, component type 35 alone is enough, while a subform
			// also needs a field row other than -1. The cast to DelugeFormComponentBean is
			// evaluated only for components that are not type 35.
			if(each.getComponentType().intValue() == 35 || ((DelugeFormComponentBean)each).isSubForm() && each.getFieldRow() != -1) {
				formBean.setFieldPositionExists(true);
				break;
			}
		}
	}

}
