package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class PackageUtil {
	
	/**
	 * Builds the package patch for one application as a flat JSON object. Each key is "<component
	 * type int>#<component id>"; for example, a form with id 1234 is keyed by FORM's int value,
	 * then "#1234". Each value is the status object. A sandbox build marks every component NONE;
	 * any other build marks it ADDED. A later put with the same key replaces the earlier one, so
	 * each component appears once.
	 */
	public static JSONObject getAppMetaInfo(ZCApplication app,boolean isSandbox) throws Exception{
		JSONObject patchJson=new JSONObject();
		// This one JSONObject instance is the value of almost every entry, so changing it after a
		// put changes every entry that shares it.
		JSONObject componentJson=new JSONObject();
		if(isSandbox) {
			componentJson.put("status",PackageConstants.PackageComponentStatus.NONE.getIntValue());
		}else {
			componentJson.put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue());
		}
		// Every shared entry records the application's section order as the component that
		// included it.
		componentJson.put("includedByType",PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
		componentJson.put("includedBy",app.getApplicationId());
		// Creator 5 apps list sections, workflows and pages from their own entities. The legacy
		// branch below uses application pages and HTML or workflow pages instead.
		if(ZohoCreatorUtil.isCreator5App(app)) {
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				// With the app menu enabled, sections come from the device spaces for this device
				// type. Otherwise they come from the plain section list. The key's type depends on
				// the device, so the same section id can appear once per device.
				if(app.getAppLayoutDetails().isAppMenuEnabled()) {
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
					Iterator<App_Device_Space> spaceIterator = app.getAppDeviceSpaceEntities(deviceConfigId);
					while(spaceIterator.hasNext()) {
						Iterator<App_Device_Space_Section> applicationSections = app.getAppDeviceSpaceSectionEntities(spaceIterator.next().getAppDeviceSpaceId());
						while (applicationSections.hasNext()) {
							App_Device_Space_Section applicationSection = applicationSections.next();
							patchJson.put(getPackageComponentTypeForDevice(deviceType).getIntValue()+"#"+applicationSection.getAppDeviceSpaceSectionId(), componentJson);
						}
					}
				}else {
					Iterator<Application_Section> applicationSections = app.getApplicationSectionItr(deviceType);
					while (applicationSections.hasNext()) {
						Application_Section applicationSection = applicationSections.next();
						patchJson.put(getPackageComponentTypeForDevice(deviceType).getIntValue()+"#"+applicationSection.getSectionId(), componentJson);
					}
				}
			}
			Iterator<App_Workflows> workflows = app.getWorkflows();
			while(workflows.hasNext()) {
				App_Workflows appworkflow = workflows.next();
				ZCWorkflows workflow = app.getWorkflow(appworkflow.getWorkflowId());
				// Workflow kinds not tested here or in the next condition add no entry.
				if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
					patchJson.put(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()+"#"+appworkflow.getWorkflowId(), componentJson);
				}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()+"#"+appworkflow.getWorkflowId(), componentJson);
				}
			}
			List<ZCPages> zcpages = app.getZCPageEntitiesList();
			for (ZCPages zcpage : zcpages) {
				patchJson.put(PackageConstants.PackageComponentType.PAGEC5.getIntValue()+"#"+zcpage.getZcpagesId(), componentJson);
			}
		}else {
			Iterator<Application_Page> sections = app.getApplicationPage();
			while (sections.hasNext()) {
				Application_Page section = sections.next();
				patchJson.put(PackageConstants.PackageComponentType.SECTION.getIntValue()+"#"+section.getPageId(), componentJson);
			}
			// The legacy population mode keeps pages in a different entity, but both kinds use the
			// PAGE type.
			if(BusinessUtil.isNewPopulation()) {
				List<Workflow_Page> pages = app.getWorkflowPageEntitiesList();
				for (Workflow_Page page:pages) {
					patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue()+"#"+page.getWorkflowPageId(), componentJson);
				}
			}else {
				Iterator<Html_Page> pages = app.getHtmlPageEntities();
				while (pages.hasNext()) {
					Html_Page page = pages.next();
					patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue()+"#"+page.getHtmlPageId(), componentJson);
				}
			}
		}
		
		List<Form> forms = app.getFormEntitiesList();
		if(forms.isEmpty()==false) {
			for (Form form : forms) {
				patchJson.put(PackageConstants.PackageComponentType.FORM.getIntValue()+"#"+form.getFormId(), componentJson);
			}
		}
		
		List<AppCreator_Views> views = app.getViewEntitiesList();
		List<Integer> deviceList = new ArrayList<Integer>();
		// Only device types 2 and 3 get device-specific report entries. The base REPORT entry is
		// added for every view and report whether or not a device config exists.
		deviceList.add(2);
		deviceList.add(3);
		if(views.isEmpty()==false) {
			for (AppCreator_Views view : views) {
				patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue()+"#"+view.getViewId(), componentJson);
				ZCView zcView = app.getView(view.getViewId());
				for (Integer deviceType : deviceList) {
					PackageConstants.PackageComponentType pType = getReportTypeForDevice(deviceType);
					View_Device_Config view_device_config = zcView.getViewDeviceConfig(deviceType);
					if(view_device_config!=null) {
						patchJson.put(pType.getIntValue() + "#" + view.getViewId(), componentJson);
					}
				}
			}
		}
		
		// Analytics reports share the REPORT type with views, so both are keyed in the same
		// "type#id" space.
		List<AppCreator_Reports> reports = app.getReportEntitiesList();
		if(reports.isEmpty()==false) {
			for (AppCreator_Reports report : reports) {
				patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue()+"#"+report.getZcReportId(), componentJson);
				ZCAnalyticsReport zReport = app.getReport(report.getZcReportId());
				for (Integer deviceType : deviceList) {
					PackageConstants.PackageComponentType pType = getReportTypeForDevice(deviceType);
					ZC_Report_Device_Config report_device_config = zReport.getZCReportDeviceConfig(deviceType);
					if(report_device_config!=null) {
						patchJson.put(pType.getIntValue() + "#" + report.getZcReportId(), componentJson);
					}
				}
			}
		}
		
		for (Form form : forms) {
			ZCForm zcform=app.getForm(form.getFormId());
			// Form-level event handlers are listed only for non-Creator 5 apps. With the new
			// population mode, a handler counts when its file exists; otherwise the in-form
			// handler is checked.
			if(ZohoCreatorUtil.isCreator5App(app)==false) {
				if(BusinessUtil.isNewPopulation()) {
					if(zcform.hasPreOnCommitFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnLoadFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnValidateFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnSuccessFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnLoadFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if( zcform.hasEditOnValidateFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnSuccessFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnValidateFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnSuccessFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
				}else {
					if(zcform.hasPreOnCommit()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnLoad()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnLoad()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
				}
			}
			
			Iterator<ZCFormField> formfields = zcform.getFormFields();
			while(formfields.hasNext()){
				ZCFormField zcformField = formfields.next();
				// Ignored fields get no field entry. Their event handler entries below are still
				// added, because that block sits outside this check.
				if(isIgnoreField(zcformField)==false){
					PackageConstants.PackageComponentType packageComponentType = getFieldStatus(zcformField);
					patchJson.put(packageComponentType.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
				}
				if(ZohoCreatorUtil.isCreator5App(app)==false) {
					// This test is the inverse of the form-level one. Without the new population
					// mode the in-field handlers are checked; with it, the handler files are
					// checked.
					if(BusinessUtil.isNewPopulation()==false){
						if(zcformField.hasOnUserInput() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasOnUpdate() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasSubFormOnAddRow() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}	
						if( zcformField.hasSubFormOnDeleteRow()) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
					}else{
						
						if(zcformField.hasOnUserInputFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasOnUpdateFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasSubFormOnAddRowFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}	
						if( zcformField.hasSubFormOnDeleteRowFile()) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
					}
				}
			}
			
			Iterator<Form_Button> formButtons = zcform.getButtons();
			while (formButtons.hasNext()) {
				Form_Button button = formButtons.next();
				// Every button is listed. The on-click entry is added only for non-Creator 5 apps,
				// and only when the form returns an event for that button.
				patchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), componentJson );
				if(ZohoCreatorUtil.isCreator5App(app)==false) {
					Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
					if(buttonEvent!=null) {
						patchJson.put(PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue()+"#"+button.getButtonId(), componentJson );
					}
				}
			}
			if(ZohoCreatorUtil.isCreator5App(app)==false) {
				if(zcform.isPaymentForm()==true){
					patchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson);
				}
			}
			
			Iterator<Template_Config> templates = zcform.getTemplates();
			while (templates.hasNext()) {
				Template_Config template = templates.next();
				// Record summary templates are keyed by template id, not form id.
				patchJson.put(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()+"#"+template.getTemplateId(),componentJson);
				
			}
			
		}
		// With the new population mode, functions come from the app's workflow details. Otherwise
		// they are gathered per workflow path from the function metadata loaded by application id.
		if (BusinessUtil.isNewPopulation()) {
			Iterator<Application_Functions> functionList = app.getAppWorkflowDetails().getFunctions();
			while (functionList.hasNext()) {
				Application_Functions eachFunction = functionList.next();
				patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue()+"#"+eachFunction.getFunctionId(), componentJson);
			}
		}else {
			ZCFunctions zcfunction=MetaManagerBeanImpl.getInstance().getFunctionByAppID(app.getApplicationId());
			
			List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
			for (Workflow_Path path:paths) {
				List<Workflow_Templates> functions = zcfunction.getFunctions(path);
				for (Workflow_Templates function : functions) {
					patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue()+"#"+function.getWorkflowTemplateId(), componentJson);
				}
			}
		}
		
		ZCAppResource resource = app.getResource();
		Iterator<Profiles> profiles = resource.getProfileEntities();
		while (profiles.hasNext()) {
			Profiles profile = profiles.next();
			// Administrator and developer profiles are left out. Every other profile is listed.
			if(resource.isProfileAdministrator(profile.getProfileId())==false && resource.isProfileDeveloper(profile.getProfileId())==false) {
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profile.getProfileId(), componentJson);
			}
		}	
		
		// Schedules are listed here only for non-Creator 5 apps. Creator 5 schedules are already
		// covered by the workflow loop as SCHEDULEC5.
		if(ZohoCreatorUtil.isCreator5App(app)==false) {
			Iterator<ZC_Event> events = app.getAppScheduleDetails().getSchedules();
			while (events.hasNext()) {
				Long scheduleId = events.next().getEventId();
				ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(scheduleId);
				// A schedule that is not a form schedule is always recorded as a custom schedule.
				if(zcschedule.isFormSchedule()){
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()+"#"+scheduleId, componentJson);
				}else{
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()+"#"+scheduleId, componentJson);
				}
			}
		}
		
		// The section order entry gets its own status object with no includedBy fields. It is
		// always ADDED, and a sandbox build leaves it out entirely.
		if(isSandbox==false) {
			patchJson.put(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+app.getApplicationId(), new JSONObject().put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue())); 
		}
		// Field order and theme entries are always keyed by the application id and use the shared
		// status.
		patchJson.put(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue()+"#"+app.getApplicationId(), componentJson);		
		patchJson.put(PackageConstants.PackageComponentType.THEME.getIntValue()+"#"+app.getApplicationId(), componentJson);
		ZohoCreatorBean developerZCBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		// The icon entry is added only when the new-live feature is on for the super admin's
		// account and the app has a theme entity in use.
		if(FeatureStatusUtil.isNewLiveEnabled(developerZCBean.getSuperAdminZuid().toString()) && app.getUsedThemeEntity()!=null) {
			patchJson.put(PackageConstants.PackageComponentType.ICON.getIntValue()+"#"+app.getApplicationId(), componentJson);
		}
		
		
		return patchJson;
	}

}
