package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

/**
 * Struts action for report edits; as a ModelDriven action, request parameters bind to viewBean, so
 * the view link name used below comes from the request. Each void handler writes a plain-text
 * reply, and any failure is logged and answered with "error".
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{

	ViewBean viewBean = new ViewBean();
	String reportLinkName = null;

	public void renameViewLink() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			String newViewLinkName = getParam("newViewLinkName");
			Boolean isZCReport = Boolean.parseBoolean(getParam("isZohoReport"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String oldLinkName = viewBean.getViewLinkName();
			// The page component is looked up before the rename, because the lookup goes by the
			// old link name.
			Page_Component pageComponent = app.getPageComponentEntity(oldLinkName);
			String newLinkName = View.renameReportLinkName(app, oldLinkName, newViewLinkName, isZCReport, null);
			// Analytics reports skip the package update; only Creator views record a modified
			// status here.
			if(!isZCReport) {
				// An empty new link name falls back to the old one, so the package entry never
				// gets an empty "linkName".
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, pageComponent.getPageComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, new JSONObject().put("linkName", !newLinkName.equals("") ? newLinkName : oldLinkName).toString());
			}
			ReportBuilderUtil.updateTrackingInfo(pageComponent.getPageComponentId());
			out.print(newLinkName);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	public String showTemplatesAssociated(){
		return null;
	}
	/**
	 * For an analytics report this returns the view the report is based on, not a view with that
	 * link name.
	 */
	public static ZCView isCreatorOrReportViewObj(ZCApplication app, boolean isZohoReport, String viewLinkName) throws Exception {
		ZCView viewObj = null;
		if(isZohoReport) {//reports
			ZCAnalyticsReport reportObj = app.getReport(viewLinkName);
			viewObj = reportObj.getBasedOnView();
		} else {//creator reports checking views
			viewObj = app.getView(viewLinkName);
		}
		return viewObj;
	}
	public void deleteReport() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			Long pageComponentId = null;
			Long pageId = null;
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			Long ZCTableID = null;
			List<String> viewRelatedTables = null;
			Long viewId = null;
			Long formId = null;
			String componentName = null;
			String formName = null;
			String linkName = null;

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// This id is needed only for the reference check; the fields used for deletion are
			// read again below.
			long pageCompId = isZohoReport ? app.getAppCreatorReport(viewBean.getViewLinkName()).getZcReportId() : app.getView(viewBean.getViewLinkName()).getPageComponentId();
			
			ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", request.getLocale());
			HashMap<String, Object> dataMap = new HashMap<String, Object> ();
			dataMap.put("viewID", pageCompId);
			dataMap.put("isZohoReport", isZohoReport);
			dataMap.put("viewBean", viewBean);
			dataMap.put("app", app);
			dataMap.put("resrcBundle", rb);
			dataMap.put("req", request);
			dataMap.put("references", ReferencesCheckUtil.References.REPORTDELETION);
			String errorMessage = (String)ReferencesCheckUtil.getReferences(dataMap);
			// A non-empty message means other components still refer to this report, so nothing is
			// deleted. Creator 5 apps get a "References:" prefix and a warning block; other apps
			// get "ERROR:".
			if(!errorMessage.isEmpty()){
				if(ZohoCreatorUtil.isCreator5App(app)) {
					errorMessage = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+ZohoCreatorUtil.getMessage(request.getLocale(), "zc.edit.reportdeleteerrmsg")+"</p></div>"+errorMessage;
					out.print("References:"+errorMessage);
				} else {
					errorMessage = "<p>"+ZohoCreatorUtil.getMessage(request.getLocale(), "zc.viewedit.deleteerrormsg")+"</p>"+errorMessage;
					out.print("ERROR:"+errorMessage);
				}
				return;
			}
			// A check-only request gets "References:" with nothing after it, which marks "no
			// references" without deleting anything.
			if(request.getParameter("checkOnlyReferences") != null){
				out.print("References:");
				return;
			}
			if(isZohoReport){
				ZCAnalyticsReport reportObj = app.getReport(viewBean.getViewLinkName());
				componentName = reportObj.getReportName();
				pageComponentId = app.getAppCreatorReport(viewBean.getViewLinkName()).getZcReportId();
				pageId =  reportObj.getPageId();
				ZCTableID = reportObj.getZcTableId();
				viewId = reportObj.getBasedOnView().getViewId();
				formId = reportObj.getBasedOnView().getBaseFormId();
			} else {
				ZCView view = app.getView(viewBean.getViewLinkName());
				pageComponentId = view.getPageComponentId();
				pageId = view.getPageId();
				componentName = view.getDisplayName();
				linkName = view.getLinkName();
				formName = view.getBaseForm().getDisplayName();
				viewId = view.getViewId();
				formId = view.getBaseFormId();
			}
			
			// The device configs are read here, before View.deleteReport below, while the view or
			// report can still be looked up.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())){
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
				Long mob_Device_ID = null, tab_Device_ID = null;
				PackageComponentTypes webPackageCompType = null, mobPackageCompType = null, tabPackageCompType = null;
				
				// device types: 1 = computer, 2 = mobile, 3 = tablet
				if(!isZohoReport){
					ZCView view = app.getView(viewBean.getViewLinkName());
					webPackageCompType = PackageComponentTypes.VIEW;
					View_Device_Config mob_Device = view.getViewDeviceConfig(2);
					View_Device_Config tab_Device = view.getViewDeviceConfig(3);
					if(mob_Device != null) {
						mob_Device_ID = mob_Device.getViewDeviceConfigId();
						mobPackageCompType = PackageComponentTypes.VIEWMOBILECONFIGURATION;
					}
						
					if(tab_Device != null) {
						tab_Device_ID = tab_Device.getViewDeviceConfigId();
						tabPackageCompType = PackageComponentTypes.VIEWTABLETCONFIGURATION;
					}
				} else {
					webPackageCompType = PackageComponentTypes.REPORT;
					ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponentId);
					ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
					ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
					if(mob_Device != null) {
						mob_Device_ID = mob_Device.getZcReportDeviceConfigId();
						mobPackageCompType = PackageComponentTypes.REPORTMOBILECONFIGURATION;
					}
					if(tab_Device != null) {
						tab_Device_ID = tab_Device.getZcReportDeviceConfigId();
						tabPackageCompType = PackageComponentTypes.REPORTTABLETCONFIGURATION;
					}
				}
				
				// The web entry is keyed to the base form; the mobile and tablet entries are keyed
				// to the page component.
				appUpdateManager.updateDeletedComponents(webPackageCompType, pageComponentId, formId);
				if(mob_Device_ID != null)
					appUpdateManager.updateDeletedComponents(mobPackageCompType, mob_Device_ID, pageComponentId);
				
				if(tab_Device_ID != null)
					appUpdateManager.updateDeletedComponents(tabPackageCompType, tab_Device_ID, pageComponentId);
					
			}
			
			// The package "deleted" entry is written after the delete and only when an update is
			// needed. It carries the display name taken above, because the report can no longer
			// supply it.
			View.deleteReport(isZohoReport, pageComponentId, pageId, ZCTableID, null, null);
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName", componentName);
				moreInfo.put("isZohoReport", isZohoReport);
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, pageComponentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			}
			// The deletion log is written only for Creator views; analytics reports have no
			// base-form name here.
			if(!isZohoReport){
				ReportDeletionUtil.writeReportDeletionLog(formId, viewId, componentName);
			}
			// A page id of 0 skips all section handling.
			if(pageId.longValue() != 0L) {
				Long sectionID = app.getPageCompSectionId(pageComponentId, 1);
				Application_Page page = app.getApplicationPageEntity(pageId);
				app.getApplicationSectionEntity(sectionID);
				
				Long mobSectionID = app.getPageCompSectionId(pageComponentId, 2);
				Long tabSectionID = app.getPageCompSectionId(pageComponentId, 3);
				// Creator 5 apps hand section cleanup for desktop, mobile and tablet to
				// SectionUtil, except during an ADLM publish. Mobile and tablet are handled only
				// when such a section exists.
				if(ZohoCreatorUtil.isCreator5App(app)) {
					if(!AppScriptUtil.isADLMPublish.get()){
						SectionUtil.handleSectionDeletion(sectionID, app, 1);
						if(mobSectionID != null)
							SectionUtil.handleSectionDeletion(mobSectionID, app, 2);
						if(tabSectionID != null)
							SectionUtil.handleSectionDeletion(tabSectionID, app, 3);
					}
				} else if(!ZohoCreatorUtil.isCreator5App(app) && ZohoCreatorUtil.isApplicationSectionRemoved(sectionID, app)) { //the section was removed, so record its deletion separately
					if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
						JSONObject sectionDeletionInfo = new JSONObject();
						sectionDeletionInfo.put("displayName", page.getPageName());
						sectionDeletionInfo.put("linkName", page.getPageLinkName());
						AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
					}
				}
			}	
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting report ::: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	public void createCustomAction(){
		PrintWriter out = null;
		try{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			ZCForm form = 	viewObj.getBaseForm();
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, form);
			
			View view = new View(viewBean);
			// A null row signals a name clash, reported below unless the operation is a delete.
			Row viewFunctionRow = view.createCustomAction(request, viewObj.getViewId(), viewBean);
			
			boolean isNewPopulation = BusinessUtil
					.isNewPopulation();
			
			String operation = request.getParameter("operation");
			String criteriaOption = request.getParameter("criteriaOption");
			String criteria = null;
			// A criteria string is built from the request only when the option is "restricted";
			// otherwise criteria stays null and no criteria are stored.
			if(criteriaOption != null && criteriaOption.equals("restricted")){
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				criteria = criteriaBuilderForm.getCriteriaString();
			}
			addToValueStack("ZCVIEW", view);
			if(operation != null && !operation.equalsIgnoreCase("deleteCustomAction") && viewFunctionRow == null){
				out.print("nameduplicate");
				return;
			} else if (criteria != null && !criteria.isEmpty()) {
				try {
					FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
					viewBean.setFormBean(formBean);
					
					HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean, 27);
					// The storage path chosen here must match the delete call below for edits:
					// file-based under new population, table-based otherwise.
					if(isNewPopulation) {
						view.addToCustomActionCriteriaToFile(criteriaDetails, viewFunctionRow);
					} else {
						view.addToViewCustomActionCriteria(criteriaDetails, viewFunctionRow);
					}
				} catch (PopulateException pe) {
					// A criteria parse error returns its message and skips commitToDB, so the
					// custom action is not committed.
					out.print(pe.getExceptionMessage());
					return;
				}
			}
			
			// On edit, the new criteria are added first. Then the earlier criteria, named by the
			// id in viewBean, are removed.
			if(operation != null && operation.equalsIgnoreCase("editCustomAction") && viewFunctionRow != null){
				if(isNewPopulation) {
					view.deleteCustActCriFile((Long) viewFunctionRow.get("FUNCTION_ID"), viewBean.getCriteriaExpId());
				} else {
					view.deleteCustActionCriteria((Long) viewFunctionRow.get("FUNCTION_ID"), viewBean.getCriteriaExpId());
				}
			}
			// This commit runs before saveCustomAction, which receives the function id from the
			// same row (null if none was created).
			view.commitToDB();
			Long functionid = viewFunctionRow != null ? (Long) viewFunctionRow.get("FUNCTION_ID") : null;
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.saveCustomAction(request, viewBean, app, functionid, getSharedBy());
			
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void saveReportSettings() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			// The local value shadows the field of the same name; the reply is HTML-encoded before
			// it is written out.
			String reportLinkName = ReportIntegClient.saveReportSettings(appCreatorReport,request, app, report);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, report.getReportId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print(IAMEncoder.encodeHTML(reportLinkName));
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void renamePivotReportDispName() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			
			String reportDispName = request.getParameter("reportDispName");
			String repDispName = ReportIntegClient.renamePivotDispName(reportDispName, appCreatorReport, request, app, report);
			// Tracking info is updated only after the rename succeeds. A failure jumps to the
			// catch and skips it.
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(IAMEncoder.encodeHTML(repDispName));
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}

	public void setLoginUserCheck() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			boolean isLoginUserCheck = ReportIntegClient.setLoginUserCheck(appCreatorReport,request, app, report);
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(isLoginUserCheck);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void restrictPivotData() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			String pivotDataDisp = ReportIntegClient.restrictPivotData(appCreatorReport, request, app, report);
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(pivotDataDisp);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	public String updatePivotColumn() {
		try {
			Boolean isDelete = Boolean.parseBoolean(request.getParameter("isDelete"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// The helper gets the response as well. This action returns "success" only for a
			// delete that yields a result map, which is pushed onto the value stack for the view.
			// Otherwise it returns null, and no Struts result is rendered.
			Map<String, Object> returnMap = updatePivotColumn(request, app, viewBean, getSharedBy(), response, true);
			if(isDelete && returnMap != null) {
				addToValueStack(returnMap);
				return "success";
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

}
