package com.zoho.creator.edit.util;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Static helpers that tear down app components and record each removal for package updates and
 * sandbox tracking.
 */
public class PopulationUtil {

	// Removes a form together with its views, reports, fields, buttons, templates and the related package update records
	public static void deleteForm(String sharedBy, ZCForm form, Long appId, FormDSHolder formDSHolder) throws Exception {
		// appId may be null. It is then taken from the form only when the form sits on a page
		// (page id not 0). If it stays null, app and appUpdateManager stay null and
		// isEnvironmentIDE stays false. The paths that use them either need a non-zero page id or
		// check the sandbox and IDE flag first.
		boolean isEnvironmentIDE = false;
		AppUpdateManager appUpdateManager = null;
		Iterator<Long> viewIdsItr = form.getViewIds();
		ZCApplication app = null;
		if(appId==null && form.getPageId() != 0) {
			appId = form.getApplicationMetaId();
		}
		if(appId!=null) {
			appUpdateManager = AppUpdateManager.getInstance(appId);
			isEnvironmentIDE = EnvironmentUtil.isIdeApp(appId);
			app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		}
		Long sectionID = null;
    	if(form.getPageId() != 0){
    		sectionID = app.getPageCompSectionId(form.getFormId(), 1);
    	}
		JSONObject reportDeletionJson=new JSONObject();
		// This details pass runs before deleteAssociatedViews, so each view and report is read
		// while the form still lists it. The same condition guards the recording block further
		// down, which uses reportDeletionJson.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded() && form.getPageId()!=0) {//record for views			
			while(viewIdsItr.hasNext()){
				Long viewId = (Long)viewIdsItr.next();
				boolean isZohoReport=app.getAppComponentsDetails().isReport(viewId);
				ZCView zcview=(ZCView)(MetaManagerBeanImpl.getInstance().getView(viewId));
				if(zcview.getPageId() != 0){
					if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
						ZCAnalyticsTable zcAnalyticsTable = zcview.getReportTable();
						if(zcAnalyticsTable != null) {
							List<Long> reportIDs = zcAnalyticsTable.getReportIds();
							ReportBuilderUtil.updateDeletedTrackingForViewBasedReport(reportIDs, form.getFormId(), app.getApplicationId());
						}
						View_Device_Config mob_Device = zcview.getViewDeviceConfig(2);
						View_Device_Config tab_Device = zcview.getViewDeviceConfig(3);
						if(mob_Device != null) {
							Long mob_Device_ID = mob_Device.getViewDeviceConfigId();
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWMOBILECONFIGURATION, mob_Device_ID, viewId);
						}
						if(tab_Device != null) {
							Long tab_Device_ID = tab_Device.getViewDeviceConfigId();
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWTABLETCONFIGURATION, tab_Device_ID, viewId);
						}
					}
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName",zcview.getDisplayName());
					moreInfo.put("linkName", zcview.getLinkName());
					moreInfo.put("isZohoReport",isZohoReport);//this property is needed to identify if it is a report or view while deleting
					// Views and reports share one JSON keyed by id string, so a later entry with
					// the same id replaces the earlier one. The isZohoReport flag is what tells
					// them apart when the deletions are recorded.
					reportDeletionJson.put(viewId.toString(), moreInfo);//reports and views are stored under same page component name
				}
				else if(zcview.getPageId() == 0){
					ZCComp_Vs_ReportsTable zcCompvsReportEntry=zcview.getZCCompVsReportsTableEntity();
					if(zcCompvsReportEntry!=null){
						Iterator<AppCreator_Reports> zohoReports = app.getAppComponentsDetails().getReportsBasedOnTable(zcCompvsReportEntry.getZcTableId());
						while(zohoReports.hasNext()){
							Long zohoReportId=(Long)(zohoReports.next()).getZcReportId();
							if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
								ZCAnalyticsReport report=(ZCAnalyticsReport)MetaManagerBeanImpl.getInstance().getAnalyticsReport(zohoReportId);
								ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
								ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
								if(mob_Device != null) {
									Long mob_Device_ID = mob_Device.getZcReportDeviceConfigId();
									appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device_ID, zohoReportId);
								}
								if(tab_Device != null) {
									Long tab_Device_ID = tab_Device.getZcReportDeviceConfigId();
									appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device_ID, zohoReportId);
								}
							}
							if(app != null) {
								Page_Component pageComponent = app.getPageComponentEntity(zohoReportId);
								if(pageComponent != null) {
									JSONObject moreInfo = new JSONObject();
									moreInfo.put("displayName", pageComponent.getDisplayName());
									moreInfo.put("linkName", pageComponent.getComponentName());
									moreInfo.put("isZohoReport", true);//this property is needed to identify if it is a report or view while deleting
									reportDeletionJson.put(zohoReportId.toString(), moreInfo);
								}
							}
						}
					}
				}
			}
		}
		deleteAssociatedViews(form);
		Iterator<Form_Component> formCompItr = form.getFormComponents();
		while(formCompItr.hasNext()){
			Form_Component formComp = formCompItr.next();
			// Only components of type 31 own a SeqGenState row. The row is named by the
			// auto-number context of the component id and is removed here.
			if(formComp.getComponentType()==31){
				Long formCompId = formComp.getFormComponentId();
				Criteria seqGenCri = new Criteria(new Column("SeqGenState", "SEQNAME"),ZohoCreatorUtil.getAutoNumberContext(formCompId),0);
				ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
			}
		}
		
		// If the holder shows the form in add state, the record count and file count updates are
		// skipped.
		boolean skipDataTableOperations = FormDSHolderOperations.isFormInAddState(formDSHolder, form.getFormId());
		if(!skipDataTableOperations) {
			RecordCountUtil.decreaseCountForForm(form.getFormId());
			List<String> filePaths = BusinessUtil.getFilesToBeDeleted(form.getFormId(), false);
			// The file count is updated only when at least one file path comes back.
			if (filePaths.size() > 0) {
				BusinessUtil.updateFileCnt(sharedBy, filePaths, false);
			}
		}
		FormUtil.deletePredictionModels(form);

		// bulkmeta udpation needs to be done for inline sub form field also
		if (FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE && !form.isInlineSubForm()) {
			Iterator<ZCFormField> formFieldsItr = form.getFormFields();
			while (formFieldsItr.hasNext()) {
				ZCFormField formfield1 = formFieldsItr.next();
				boolean isSubForm = formfield1.isSubForm();
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, formfield1.getFormComponentId(), form.getFormId());
				// Fields of an inline sub form are recorded under the sub form field's component
				// id, not under this form. Its field order is recorded the same way.
				if (isSubForm) {
					ZCForm subForm = formfield1.getRefForm();
					if (subForm != null && subForm.isInlineSubForm()) {
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for (ZCFormField subFormField : subFormFields) {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, subFormField.getFormComponentId(), formfield1.getFormComponentId());
						}
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, subForm.getFormId(), formfield1.getFormComponentId()); //updating the field order of inline sub form as deleted
					}
				}
			}
		}
		
		JSONObject formfieldsJson  = new JSONObject();
		JSONObject formButtonsJson = new JSONObject();
		JSONObject formTemplateJson= new JSONObject();
		boolean hasPreSubmit  = false;
		boolean isStatelessForm = form.isStatelessForm();

		List<JSONObject> formScriptDeletions = new ArrayList<>();
		List<JSONObject> formFieldScriptDeletions = new ArrayList<>();
		List<JSONObject> formButtonScriptDeletions = new ArrayList<>();
		
		// Second collection pass, under the same condition as the recording block below. When the
		// condition fails, the script, field and button lists stay empty.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()  && form.getPageId()!=0){
			Map<Integer,Long> allDelugeActions;
			if(BusinessUtil.isNewPopulation()) {
				allDelugeActions = form.getAllScriptActionsBasedOnFile();
			}
			else {
				allDelugeActions = form.getAllScriptActions();
			}
			if(allDelugeActions != null){
				for(int delugeActionType : allDelugeActions.keySet()){ // No I18N
					if(delugeActionType == 22){ // action type 22 is skipped
						continue;
					}
					PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType); // No I18N
					JSONObject moreInfo = new JSONObject(); // No I18N
					moreInfo.put("displayName", form.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
					moreInfo.put("linkName", form.getFormLinkName());
					moreInfo.put("componentType", packageComponentType);
					moreInfo.put("componentId", form.getFormId());

					formScriptDeletions.add(moreInfo);
				}
			}
			
			Iterator<ZCFormField> formFieldsItr = form.getFormFields();
			while(formFieldsItr.hasNext()){
				ZCFormField formfield = formFieldsItr.next();
				// System fields are left out of both the field deletions and the field script
				// deletions.
				if(!formfield.isSystemField()){
					JSONObject moreInfo=new JSONObject();
					moreInfo.put("displayName",formfield.getDisplayName());
					moreInfo.put("linkName",formfield.getLabelName());
					moreInfo.put("parentFormId",formfield.getFormId());
					moreInfo.put("packageComponentType",PackageUtil.getFieldStatus(formfield));
					formfieldsJson.put(formfield.getFormComponentId().toString(),moreInfo);

					Map<Integer,Long> allFieldDelugeActions = formfield.getAllScriptActions();
					if(allFieldDelugeActions != null){
						// Field scripts do not skip action type 22. Only the form-level loop above
						// does.
						for(int delugeActionType : allFieldDelugeActions.keySet()){ // No I18N
							PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType); // No I18N
						JSONObject moreInfo1=new JSONObject();
						moreInfo1.put("displayName", formfield.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
						moreInfo1.put("linkName",formfield.getLabelName());
						moreInfo1.put("componentType", packageComponentType); // No I18N
						moreInfo1.put("componentId", formfield.getFormComponentId());
						moreInfo1.put("parentFormId", formfield.getFormId());

						formFieldScriptDeletions.add(moreInfo1);
					}
				}
			}
			}
			
			DataObject dataObject = PersistenceUtil.getFormDetails(form.getFormId(), true, false);
			// A FormPreAction row is the only signal used to record a FORMSUCCESS deletion later.
			Row formPreActionRow = dataObject.getRow("FormPreAction");
			if(formPreActionRow!= null) {
				hasPreSubmit = true;
			}
			
			// Each button goes into formButtonsJson. A button also gets a script deletion entry
			// only when getButtonEvent returns a value.
			List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
			for (Form_Button button:buttons) {
				if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
					appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTON, button.getButtonId(), button.getFormId());
				}
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName",button.getDisplayName());
				moreInfo.put("linkName",button.getLabelName());
				moreInfo.put("parentFormId",button.getFormId());
				formButtonsJson.put(button.getButtonId().toString(),moreInfo);
				
				Integer buttonEvent = form.getButtonEvent(button.getButtonId());	// No I18N
				if(buttonEvent != null) {
					PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(buttonEvent); // No I18N
					JSONObject moreInfo1=new JSONObject();
					moreInfo1.put("displayName", button.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
					moreInfo1.put("linkName",button.getLabelName());
					moreInfo1.put("componentType", packageComponentType); // No I18N
					moreInfo1.put("componentId", button.getButtonId());
					moreInfo1.put("parentFormId", button.getFormId());

					formButtonScriptDeletions.add(moreInfo1);
				}

			}

		}

		// Templates are gathered whether or not an update is needed. They are only recorded inside
		// the update block.
		Iterator<Template_Config> formTempletes = form.getTemplates();
		while (formTempletes.hasNext()) {
			Template_Config formTemplate = formTempletes.next();
			JSONObject moreInfo=new JSONObject();
			moreInfo.put("parentFormId", form.getFormId());
			moreInfo.put("linkName",formTemplate.getLinkName());
			moreInfo.put("displayName", (formTemplate.getDisplayName()+" - "+form.getDisplayName()));
			formTemplateJson.put(formTemplate.getTemplateId().toString(),moreInfo);
		}

		// The payment history table is dropped only when a table definition exists for it.
		if(form.isC5PaymentForm()) {
			String paymentHistoryTable = (String)form.getPaymentHistoryTable();	
			TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(paymentHistoryTable);
			if(td != null) {
				ZohoCreatorUtil.getPersistence().dropTable(paymentHistoryTable);
			}
		}
		final ZCForm finalForm = form;
		// A one-element list holding this form's id.
		CommentOperation.deletePostsForForms(new ArrayList<Long>(){
			{
				add(finalForm.getFormId());
			}
		});
		// The blueprint hidden form, when present, is removed along with the form at every later
		// step. That covers Page_Component rows, holder details, NView holder entries and NViews.
		ZCForm bluePrintHiddenForm = form.getRefBlueprintJobForm();		
		Long bluePrintHiddenFormId =  bluePrintHiddenForm != null ? bluePrintHiddenForm.getFormId() : null;
		Criteria delCriteria;
		if(bluePrintHiddenFormId != null) {
			// With a hidden form, both ids go into one criteria. Otherwise only the form id is
			// matched.
			delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),new Long[] {form.getFormId(),bluePrintHiddenFormId},8);
		}
		else {
			delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),form.getFormId(),0);
		}
		// The criteria is built above, but the Page_Component rows are deleted only after
		// handleFormDeletion and the holder cleanup have run.
		AppDeletionUtil.handleFormDeletion(form.getFormId(), bluePrintHiddenFormId, formDSHolder);
		if (formDSHolder != null) {
		    FormDSHolderOperations.removeFormDetailsFromHolder(formDSHolder,appId, form.getFormId());
			if(bluePrintHiddenFormId!=null) {
				FormDSHolderOperations.removeFormDetailsFromHolder(formDSHolder,appId, bluePrintHiddenFormId);
			}
		}
		
		ZohoCreatorUtil.getPersistenceLite().delete(delCriteria);
		if(AppUpdateManager.getInstance().getIsUpdateNeeded() &&  form.getPageId()!=0){// update package is filtered to make all deletions here

			// The form's own deletion is recorded before any of its child components.
			JSONObject moreInfo = new JSONObject();
			moreInfo.put("displayName", form.getDisplayName());
			moreInfo.put("linkName", form.getLinkName());
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORM, form.getFormId(), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());


			if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
				// Device type 2 is handled as mobile and 3 as tablet, matching the mobile and
				// tablet use of 2 and 3 in the view and report device configs above.
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					if(device != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId(),form.getFormId());
					}
				}
				iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					if(device != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId(),form.getFormId());
					}
				}
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, form.getFormId(), form.getFormId());
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTONORDER, form.getFormId(), form.getFormId());

				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORM, form.getFormId(), null);
			
			}
			// if stateless form workflows are not required
			if(!isStatelessForm){
				// Stateless forms skip form scripts and report deletions only. Field scripts,
				// buttons and button scripts are still recorded below.
				for(JSONObject json : formScriptDeletions) {
					JSONObject moreInfo1=new JSONObject();
					moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
					moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
	
					Long componentId = json.getLong("componentId"); // No I18N
					
					AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
				}
			}
			if(hasPreSubmit) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",form.getDisplayName());
				moreInfo1.put("linkName",form.getLinkName());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMSUCCESS, form.getFormId(), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			if(!isStatelessForm){
				Iterator  reportDeletions = reportDeletionJson.keys();
				Long formID = form.getFormId();
				while(reportDeletions.hasNext()){
					String reportId = (String)(reportDeletions.next());
					// Views and reports are both recorded as REPORT for the package. For the
					// sandbox, isZohoReport splits them into REPORT and VIEW.
					AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, Long.parseLong(reportId), PackageComponentStatus.DELETED.getStringValue(), null, reportDeletionJson.get(reportId).toString());
					if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
						if(((JSONObject)reportDeletionJson.getJSONObject(reportId)).getBoolean("isZohoReport")) {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORT, Long.parseLong(reportId), formID);
						} else {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEW, Long.parseLong(reportId), formID);
						}
					}
				}
			}

			// The component type stored while collecting (from getFieldStatus) is reused here, so
			// each field keeps the type it had when read.
			Iterator formFieldsIter  = formfieldsJson.keys();
			while(formFieldsIter.hasNext()){
				String formFieldId = (String)(formFieldsIter.next());
				JSONObject moreInfo1 = (JSONObject)formfieldsJson.get(formFieldId);
				PackageComponentType packageComponentType = (PackageComponentType)moreInfo1.get("packageComponentType");
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, Long.parseLong(formFieldId), PackageComponentStatus.DELETED.getStringValue(), null, formfieldsJson.get(formFieldId).toString());
			}

			Iterator formTemplateIter  = formTemplateJson.keys();
			while(formTemplateIter.hasNext()){
				String formTemplateId = (String)(formTemplateIter.next());
				JSONObject moreInfo1 = (JSONObject)formTemplateJson.get(formTemplateId);
				// Every template is recorded as FORMRECORDSUMMARY, with the form as its parent.
				PackageComponentType packageComponentType = PackageComponentType.FORMRECORDSUMMARY;
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, Long.parseLong(formTemplateId), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMRECORDSUMMARY, Long.parseLong(formTemplateId), form.getFormId());
				}
			}
			
			for(JSONObject json : formFieldScriptDeletions) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
				moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
				// parentFormId is stored as a string, as it is for the button scripts.
				moreInfo1.put("parentFormId",String.valueOf(json.get("parentFormId")));

				Long componentId = json.getLong("componentId"); // No I18N

				AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			
			Iterator formButtonsIter  = formButtonsJson.keys();
			while(formButtonsIter.hasNext()){
				String formButtonId = (String)(formButtonsIter.next());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMBUTTON, Long.parseLong(formButtonId), PackageComponentStatus.DELETED.getStringValue(), null, formButtonsJson.get(formButtonId).toString());
			}
			
			for(JSONObject json : formButtonScriptDeletions) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
				moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
				moreInfo1.put("parentFormId",String.valueOf(json.get("parentFormId")));

				Long componentId = json.getLong("componentId"); // No I18N

				AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			
		}  //No more update package operations required after this..
		
		Long pageId = form.getPageId();
		if(pageId!=0){

			Application_Page page = (Application_Page)(app.getApplicationPageEntity(pageId));
			app.getApplicationSectionEntity(sectionID);
			// Mobile and tablet sections may be absent and are handled only when an id comes back.
			// The base section id was resolved near the top while the form was still present.
			Long mobSectionID =  app.getPageCompSectionId(form.getFormId(), 2);
			Long tabSectionID =  app.getPageCompSectionId(form.getFormId(), 3);
			if(ZohoCreatorUtil.isCreator5App(app)){
				// Section cleanup is skipped for Creator 5 apps while the ADLM publish flag is
				// set.
				if(!(Boolean)AppScriptUtil.isADLMPublish.get()){
					SectionUtil.handleSectionDeletion(sectionID, app, 1);
					if(mobSectionID != null){
			    		SectionUtil.handleSectionDeletion(mobSectionID, app, 2);
				    }
					if(tabSectionID != null){
			    		SectionUtil.handleSectionDeletion(tabSectionID, app, 3);
					}
				}
			} else if(!ZohoCreatorUtil.isCreator5App(app) && ZohoCreatorUtil.isApplicationSectionRemoved(sectionID, app) && AppUpdateManager.getInstance().getIsUpdateNeeded()){//Checking whether the section is removed (no longer a part of any page)
				JSONObject sectionDeletionInfo = new JSONObject();
				sectionDeletionInfo.put("displayName", page.getPageName());
				sectionDeletionInfo.put("linkName", page.getPageLinkName());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.SECTION, pageId, PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
			}
		}
		// The NView holder entries and the NViews are removed last, for the form and for any
		// hidden blueprint form.
		if (formDSHolder != null) {
			FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, form.getFormId());
			if(bluePrintHiddenFormId != null) {
				FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, bluePrintHiddenFormId);
			}
		}
		NViewUtil.deleteNView(form.getFormId().toString());
		if(bluePrintHiddenFormId != null) {
			NViewUtil.deleteNView(bluePrintHiddenFormId.toString());
		}
	}
}
