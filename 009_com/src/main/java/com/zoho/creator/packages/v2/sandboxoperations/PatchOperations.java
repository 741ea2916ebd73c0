/*
 * Resolves dependencies for component patches and groups a component with its related child
 * components into one patch set, while subclasses supply the listing, rename, delete, metadata and
 * diff hooks. fillDependency picks a DependencyHolder shape from the patch's component type, hands
 * it to the matching utility to populate, and stores it on the patch. getGroupedComponents turns
 * one page, view, report or form into lists of "type#id" keys for its device configurations and
 * child components. It reads deletion tracking when the component was deleted, and live metadata
 * or the Page_Device_Config table otherwise. Most child keys are kept only when the caller's
 * trackedData already holds the identical string.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import static com.zoho.creator.packages.v2.util.PackageConstants.getDeviceType;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.blueprint.util.BlueprintDependencyUtil;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PatchOperations {

	public Map<String, String> content = new HashMap<>();
	public int weightage;
	public PackageComponentTypes pType;
	


	/**
	 * The class calls none of the five abstract hooks, so all of their behaviour is defined by the
	 * subclasses.
	 */
	public abstract List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception;

	public abstract void rename(JSONObject jsonObj) throws Exception;

	public abstract void delete(JSONObject jsonObj) throws Exception;

	public abstract List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception;

	public abstract Map<String, String> getDiffContent(JSONObject json) throws Exception;
	
	/**
	 * Builds a DependencyHolder for the patch's component, lets the utility for that component
	 * family fill it, and stores it on the patch through setDependencyHolder. Every branch,
	 * default included, ends by attaching a holder, so the patch always receives one. modifiedApps
	 * and isGenerationFlow are copied onto each holder that gets filled.
	 */
	public void fillDependency(Long appID, Patch patch, JSONArray modifiedApps,boolean isGenerationFlow) throws Exception {
		PackageComponentTypes type = patch.packageComponentTypes;
		// This two-argument holder is used only by the default branch, because every named case
		// replaces it before filling.
		DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId);
		switch (type) {
		case PAGE:
			
			
			// Pages, views, reports, the form family, the section family and approval workflows
			// use the four-argument form, which carries the device type value from getDeviceType.
			// The other cases pass only the type.
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type, getDeviceType(type).getIntValue());
			// Both flags are set before the util call so they are already on the holder when it
			// runs.
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			PagesADLMDependencyUtil.fillDependency(dependencyHolderObj);  
			// The holder is attached only after filling, so the patch gets the populated object.
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case VIEW:
		case REPORT:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type, getDeviceType(type).getIntValue());
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			ReportBuilderUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case ROLE:
		case USER_PROFILE:
		case PORTAL_PROFILE:
		case DATASHARINGRULE:
			// Roles, user and portal profiles and data sharing rules share one filler and a holder
			// without a device type.
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			ShareSettingsUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case FORM:
		case FORMFIELD:
		case FORMBUTTON:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type, getDeviceType(type).getIntValue());
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			FormUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case SECTION:
		case MOBILESECTION:
		case TABLETSECTION:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type, getDeviceType(type).getIntValue());
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			SectionUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case FORMRECORDSUMMARY:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			TemplatesUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case SCHEDULE_WORKFLOW:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			ScheduleUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case APPROVAL_WORKFLOW:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type, getDeviceType(type).getIntValue());
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			ApprovalUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case FORMWORKFLOW:
		// Form and report workflows share WorkflowReferenceUtil, while schedule, approval, payment
		// and blueprint workflows each have their own filler.
		case REPORT_WORKFLOW:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			WorkflowReferenceUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
		
		case PAYMENT_WORKFLOW:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			PaymentsUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case FUNCTION:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			WorkflowUtil.fillDependencyForFunctions(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		case BLUEPRINT_WORKFLOW:
			dependencyHolderObj = DependencyHolder.getInstance(appID, patch.componentId, type);
			dependencyHolderObj.modifiedApps = modifiedApps;
			dependencyHolderObj.isGenerationFlow = isGenerationFlow;
			BlueprintDependencyUtil.fillDependency(dependencyHolderObj);
			patch.setDependencyHolder(dependencyHolderObj);
			break;
			
		// Any other type gets the plain holder from the start of the method, without modifiedApps,
		// without isGenerationFlow and without any filling.
		default:
			patch.setDependencyHolder(dependencyHolderObj);
			break;
		}
		
		
	}
	
	
	/**
	 * Returns a map with up to two keys. wholePatches is the full list of keys to act on together,
	 * and devicePatches is the device-configuration subset. Each key is a component type value,
	 * "#", and an id. Only PAGE, VIEW, REPORT and FORM produce entries, and any other type returns
	 * an empty map. trackedData must hold keys in the same string form, because inclusion is
	 * decided by exact matches.
	 */
	public static Map<String,List<String>> getGroupedComponents(PackageComponentTypes type, Long componentId, List<String> trackedData, PatchStatus status, Long appID)throws Exception {
		
		Map<String,List<String>> result = new HashMap<String, List<String>>();
		
		List<String> groupedPatch = new ArrayList<String>();
		
		switch(type) {
		
			case PAGE:
			
				// A deleted page lists only its recorded children, read from the deletion tracking
				// tables by parent id. The page's own key is not added, and devicePatches is not
				// set.
				if(status.equals(PatchStatus.DELETED)) {
					
					ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
					Iterator<Deleted_Component_Parent_Tracking> parent = dele.getDeletedComponentParentTrackingEntityWithParentID(componentId);					
					while(parent.hasNext()) {
						Deleted_Component_Parent_Tracking parent1 = parent.next();
						// Each parent-tracking row points to a deleted-component row through its
						// tracking id, and that row supplies the type and id for the key.
						Long deleID = (Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
						Deleted_Component_Tracking com1 = dele.getDeletedComponentTrackingEntityWithPK(deleID);
						groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+(Long)com1.get("COMPONENT_ID"));
					}					
				}
				
				else {
					List<Integer> comptypes = new ArrayList<Integer>();
					comptypes.add(2);//mobile
					comptypes.add(3);//tablet
					
					for(Integer compType: comptypes) {					
						// One query runs per device type, selecting this page's configuration rows
						// from Page_Device_Config.
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
						selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
						selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
						selectQuery.addSelectColumn(new Column("Page_Device_Config", "CREATED_BY"));
						selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_BY"));
						selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_DATETIME"));
						
						// Restricts the rows to this page and the current device type. getRow then
						// examines only the first matching row.
						Criteria criteria = CDACriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), componentId, 0);
						Criteria critreria1 = CDACriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType, 0);
					
						selectQuery.setCriteria(criteria.and(critreria1));
						
						DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
						Row row = dataObj.getRow("Page_Device_Config");
						
						if(row!=null) {
							
							// A device configuration is included only if its key is already in
							// trackedData.
							if(compType == 2) {
								if(trackedData.contains(PackageComponentTypes.PAGEMOBILECONFIGURATION.getIntValue() + "#" + row.get("DEVICE_CONFIG_ID"))) {
									groupedPatch.add(PackageComponentTypes.PAGEMOBILECONFIGURATION.getIntValue() + "#" + row.get("DEVICE_CONFIG_ID"));
								}
							}
							if(compType == 3) {
								if(trackedData.contains(PackageComponentTypes.PAGETABLETCONFIGURATION.getIntValue() + "#" + row.get("DEVICE_CONFIG_ID"))) {
									groupedPatch.add(PackageComponentTypes.PAGETABLETCONFIGURATION.getIntValue() + "#" + row.get("DEVICE_CONFIG_ID"));
								}
							}

							
							
						}
						
						// devicePatches and wholePatches map to the same list instance, so the
						// page's own key added next also appears under devicePatches. Example:
						// page 100 with a tracked mobile config 55 and no tablet row gives
						// [PAGEMOBILECONFIGURATION#55, PAGE#100], and the contains check stops the
						// second pass from adding PAGE#100 again.
						result.put("devicePatches", groupedPatch);
						if(!groupedPatch.contains(type.getIntValue()+"#"+componentId))
						groupedPatch.add(type.getIntValue()+"#"+componentId);
				
					}
					
				}
				result.put("wholePatches", groupedPatch);
		break;
			
		case VIEW:
								
			// Uses the same deletion walk as pages: the view's tracked children are listed, but
			// not the view itself.
			if(status.equals(PatchStatus.DELETED)) {
				ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);

				Iterator<Deleted_Component_Parent_Tracking> parent = dele.getDeletedComponentParentTrackingEntityWithParentID(componentId);
				while(parent.hasNext()) {
					Deleted_Component_Parent_Tracking parent1 = parent.next();
					Long deleID = (Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1 = dele.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+(Long)com1.get("COMPONENT_ID"));
				}
			}
			else {
				// For a live view, the view's key goes first, followed by its mobile and tablet
				// configurations whenever they exist, without consulting trackedData.
				ZCView view = MetaManagerBeanImpl.getInstance().getView(componentId);
				View_Device_Config mob_Device = view.getViewDeviceConfig(2);
				View_Device_Config tab_Device = view.getViewDeviceConfig(3);
				groupedPatch.add(type.getIntValue()+"#"+componentId);
				if(mob_Device!=null)
				groupedPatch.add(PackageComponentTypes.VIEWMOBILECONFIGURATION.getIntValue() + "#" + mob_Device.getViewDeviceConfigId());
				
				if(tab_Device!=null)
				groupedPatch.add(PackageComponentTypes.VIEWTABLETCONFIGURATION.getIntValue() + "#" + tab_Device.getViewDeviceConfigId());
				// This is the same list instance as wholePatches, as in the page case.
				result.put("devicePatches", groupedPatch);
				
				if(trackedData.contains(type.getIntValue()+"#"+componentId) && !groupedPatch.contains(type.getIntValue()+"#"+componentId)) 
					groupedPatch.add(type.getIntValue()+"#"+componentId);
			}
			result.put("wholePatches", groupedPatch);
			break;
			
		case REPORT:
			
			// A deleted report goes through the same deletion walk, listing children only.
			if(status.equals(PatchStatus.DELETED)) {
				ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
				
				Iterator<Deleted_Component_Parent_Tracking> parent = dele.getDeletedComponentParentTrackingEntityWithParentID(componentId);
				while(parent.hasNext()) {
					Deleted_Component_Parent_Tracking parent1 = parent.next();
					Long deleID = (Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1 = dele.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatch.add(com1.get("COMPONENT_TYPE")+"#"+(Long)com1.get("COMPONENT_ID"));
				}
			}
			else {				
				// Reports follow the view pattern: the report key comes first, then any existing
				// mobile and tablet report configurations, regardless of trackedData.
				ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(componentId);
				ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
				ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
				groupedPatch.add(type.getIntValue()+"#"+componentId);
				
				if(mob_Device!=null) {
					groupedPatch.add(PackageComponentTypes.REPORTMOBILECONFIGURATION.getIntValue() + "#" + mob_Device.getZcReportDeviceConfigId());					
				}										
				if(tab_Device!=null) {
					groupedPatch.add(PackageComponentTypes.REPORTTABLETCONFIGURATION.getIntValue() + "#" + tab_Device.getZcReportDeviceConfigId());					
				}
				
				result.put("devicePatches", groupedPatch);
								
				if(!groupedPatch.contains(type.getIntValue()+"#"+componentId))
				groupedPatch.add(type.getIntValue()+"#"+componentId);				
			}
			result.put("wholePatches", groupedPatch);
			break;
			
		case FORM:
			// Forms keep two lists. groupedPatchForm holds device configurations, buttons and
			// deleted children and is returned as devicePatches. groupedPatch holds field order,
			// button order, fields and form workflows. The two are merged at the end.
			List<String> groupedPatchForm = new ArrayList<String>();
			
			if(status.equals(PatchStatus.DELETED)) {
			
				// Unlike pages, views and reports, a deleted form still gets its own key, added by
				// the check after this branch.
				ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
				
				Iterator<Deleted_Component_Parent_Tracking> parent = dele.getDeletedComponentParentTrackingEntityWithParentID(componentId);
				while(parent.hasNext()) {
					Deleted_Component_Parent_Tracking parent1 = parent.next();
					Long deleID = (Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
					Deleted_Component_Tracking com1 = dele.getDeletedComponentTrackingEntityWithPK(deleID);
					groupedPatchForm.add(com1.get("COMPONENT_TYPE")+"#"+(Long)com1.get("COMPONENT_ID"));
				}
			}
			else {
			
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(componentId);
				
				// Form device configurations are filtered by device type through the layout
				// details, and each tracked one is added.
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext()) {			
					Form_Device_Config device = iter.next();
					if(device!=null && trackedData.contains(PackageComponentTypes.FORMMOBILECONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId()))
					groupedPatchForm.add(PackageComponentTypes.FORMMOBILECONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId());
				}			
				
				
				iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext()) {			
					Form_Device_Config device = iter.next();
					if(device!=null && trackedData.contains(PackageComponentTypes.FORMTABLETCONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId()))
					groupedPatchForm.add(PackageComponentTypes.FORMTABLETCONFIGURATION.getIntValue()+"#"+device.getFormDeviceConfigId());
				}
				Iterator<Form_Button> btns = form.getButtons();
				
				// The button-order key is considered only for a stateless form whose patch status
				// is ADDED, and only if it is tracked.
				if(form.isStatelessForm() && status.equals(PatchStatus.ADDED) && trackedData.contains(PackageComponentTypes.FORMBUTTONORDER.getIntValue()+"#"+componentId)) {
					groupedPatch.add(PackageComponentTypes.FORMBUTTONORDER.getIntValue()+"#"+componentId);				
				}
				while(btns.hasNext()) {
					Form_Button btn = btns.next();
					if(trackedData.contains(PackageComponentTypes.FORMBUTTON.getIntValue()+"#"+btn.getButtonId())) {
						groupedPatchForm.add(PackageComponentTypes.FORMBUTTON.getIntValue()+"#"+btn.getButtonId());
					}
				}
		
				List<Long> fields = new ArrayList<Long>();
				// For a third-party form, all component ids are scanned and the field-order key is
				// added without checking trackedData. Otherwise the field-order key needs ADDED
				// status and a tracked match, and only the system form component ids are scanned.
				if(form.isThirdpartyForm()) {
					fields = form.getFormComponentIds();
					groupedPatch.add(PackageComponentTypes.FORMFIELDORDER.getIntValue()+"#"+componentId);					
				}
				else {
					if(status.equals(PatchStatus.ADDED) && trackedData.contains(PackageComponentTypes.FORMFIELDORDER.getIntValue()+"#"+componentId))
					groupedPatch.add(PackageComponentTypes.FORMFIELDORDER.getIntValue()+"#"+componentId);
					fields = form.getSystemFormComponentIds();
				}
							
				for(Long field : fields) {
					ZCFormField formField= form.getFormField(field);
	
					// Skips IP address fields, blueprint stage fields and fields whose sequence
					// number is -8 or -9. The remaining fields are added when tracked.
					if(!formField.isIPAddressField() && formField.getSequenceNumber() != -8 && formField.getSequenceNumber() != -9 && !formField.isBlueprintStageField()) {
						if(trackedData.contains(PackageComponentTypes.FORMFIELD.getIntValue()+"#"+field)) {
							groupedPatch.add(PackageComponentTypes.FORMFIELD.getIntValue()+"#"+field);
						}
					}
				}
								
				
				// Scans every workflow of the form's application and keeps those with type value 8
				// that belong to this form and are tracked. Each candidate loads its workflow
				// metadata so its form id can be compared.
				Iterator<App_Workflows> iter1 = form.getApplication().getWorkflows();
				while(iter1.hasNext()) {
					App_Workflows appworkflow = iter1.next();
					if((appworkflow.getType()).intValue() == 8) {
						ZCWorkflows wf = MetaManagerBeanImpl.getInstance().getWorkflow(appworkflow.getWorkflowId());
						if(wf.getFormId().equals(form.getFormId())){
							if(trackedData.contains(PackageComponentTypes.FORMWORKFLOW.getIntValue() + "#" + wf.getWorkflowId())) {
								groupedPatch.add(PackageComponentTypes.FORMWORKFLOW.getIntValue() + "#" + wf.getWorkflowId());
							}
						}
					}
				}
							
			}
			// Runs for both deleted and live forms. Example: a live, non-stateless form 7 with a
			// status other than ADDED, a tracked field 21, a tracked button 4 and no tracked
			// workflows gives wholePatches [FORMFIELD#21, FORM#7, FORMBUTTON#4] and devicePatches
			// [FORMBUTTON#4].
			if(!groupedPatch.contains(type.getIntValue()+"#"+componentId))
			groupedPatch.add(type.getIntValue()+"#"+componentId);
			
			// Appending places device configurations and buttons after the form's own key.
			// groupedPatchForm stays a separate list, used as devicePatches.
			groupedPatch.addAll(groupedPatchForm);			
			result.put("wholePatches", groupedPatch);	
			result.put("devicePatches", groupedPatchForm);
			break;
		}
		
		// Types not handled by the switch reach this point with no keys set.
		return result;		
	}
	

}
