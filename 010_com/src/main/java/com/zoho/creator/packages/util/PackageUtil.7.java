package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PackageUtil {

	/*
	 * Collects the components of the package's application that are not yet part of the
	 * package patch, each as a map with "displayName", "category" and "key".
	 */
	public static List<HashMap<String,Object>> getUnpickedComponents(HttpServletRequest request ,Long packageId,boolean isHiddenInstall) throws Exception{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		PatchContext patchContext =  new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapp);
		// The request is only read here. For a hidden install, neither the base context nor the
		// request is set on the patch context.
		if(!isHiddenInstall){
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
		}
		patchContext.setPackageId(packageId);
		// The package is processed as a developer-created package when listing components.
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		PatchProcessor processor = new PatchProcessor(patchContext);
		// showComponents must run before getMetaJSON. The keys in that JSON are the components
		// already in the package patch, and every check below reads them to leave out what was
		// already picked.
		processor.showComponents();
		JSONObject oldPatchJson = patchContext.getMetaJSON();
		List<HashMap<String,Object>> unpickedPatchesList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> map = null;
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
		// Section order, theme, form field order and icon are app-level entries. Each is offered
		// only when a unique component is recorded for the application, and each is keyed by the
		// application id.
		Long uniqueCompId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
		if(uniqueCompId != null){
			// Every entry key is "<component type int>#<id>". For example, a type whose int value
			// is 5 and an application id of 1001 give "5#1001". The same id can appear under
			// several types, so the type prefix is what keeps the keys apart.
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", zcapp.getApplicationName());
				map.put("category", PackageConstants.PackageComponentType.SECTIONORDER.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			
		}
		Long uniqueCompId1 = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.THEME.getIntValue());
		if(uniqueCompId1 != null){
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.THEME.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", "Theme");
				map.put("category", PackageConstants.PackageComponentType.THEME.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			
		}
		Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue());
		if(uniqueComponentId!=null)
		{
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", zcapp.getApplicationName());
				map.put("category", PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		if(ZohoCreatorUtil.isCreator5App(zcapp)){
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				PackageConstants.PackageComponentType packageCompType = getPackageComponentTypeForDevice(deviceType);
				// With the app menu disabled, sections are read per device. With it enabled, they
				// come from the device spaces of that device's config, and the key uses the
				// space-section id.
				if(!zcapp.getAppLayoutDetails().isAppMenuEnabled()){
					Iterator<Application_Section> sections = zcapp.getApplicationSectionItr(deviceType);
						while(sections.hasNext()){
							Application_Section section = sections.next();
							// Hidden sections with these three link names are skipped. A visible
							// section with the same link name is still listed.
							if(section.getIsHidden() && ("Blueprint_Components".equals(section.getSectionLinkName()) || "Integration_Components".equals(section.getSectionLinkName()) || "SharedAnalytics_Section".equals(section.getSectionLinkName())) )
							{
								continue;
							}
							String key= new StringBuilder().append(packageCompType.getIntValue()).append("#").append(section.getSectionId()).toString();
							if(oldPatchJson.has(key)){
								continue;
							}else{
								map = new HashMap<String,Object>();
								map.put("displayName", section.getSectionName());
								map.put("category", packageCompType.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
				}else{
					// Each device type has its own device config, so the same space section can
					// produce one entry per device type, each under that device's component type.
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(zcapp.getApplicationId(), deviceType);
					Iterator<App_Device_Space> appDeviceSpaces = zcapp.getAppDeviceSpaceEntities(deviceConfigId);
					while(appDeviceSpaces.hasNext()){
						App_Device_Space appDeviceSpace = appDeviceSpaces.next();
						Iterator<App_Device_Space_Section> appDeviceSpaceSections = zcapp.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
						while(appDeviceSpaceSections.hasNext()){
							App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSections.next();
							String key= new StringBuilder().append(packageCompType.getIntValue()).append("#").append(appDeviceSpaceSection.getAppDeviceSpaceSectionId()).toString();
							if(oldPatchJson.has(key)){
								continue;
							}else{
								map = new HashMap<String,Object>();
								map.put("displayName", appDeviceSpaceSection.getDisplayName());
								map.put("category", packageCompType.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
						
					}
				}
			}
		}else{
			// Apps that are not Creator5 list application pages under the SECTION type, keyed by
			// page id.
			Iterator<Application_Page> sections = zcapp.getApplicationPage();
			while(sections.hasNext()){
				Application_Page section = sections.next();
				String key= new StringBuilder().append(PackageConstants.PackageComponentType.SECTION.getIntValue()).append("#").append(section.getPageId()).toString();
				if(oldPatchJson.has(key)){
					continue;
				}else{
					map = new HashMap<String,Object>();
					map.put("displayName", section.getPageName());
					map.put("category", PackageConstants.PackageComponentType.SECTION.getStringValue());
					map.put("key", key);
					unpickedPatchesList.add(map);
				}
			}
		}
		
		if(ZohoCreatorUtil.isCreator5App(zcapp)){
			Iterator<App_Workflows> workflows = zcapp.getWorkflows();
			while(workflows.hasNext()){
				App_Workflows appworkflow = workflows.next();
				ZCWorkflows workflow = zcapp.getWorkflow(appworkflow.getWorkflowId());
				String key = null;
				String category = null;
				// A workflow that fits neither group leaves key null and is not listed. Form,
				// custom-action and stateless-button workflows count as form workflows, while
				// custom and form events count as schedules.
				if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()).append("#").append(appworkflow.getWorkflowId()).toString();
					category = PackageConstants.PackageComponentType.FORMWORKFLOWC5.getStringValue();
				}else if(workflow.isCustomEvent() || workflow.isFormEvent()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()).append("#").append(appworkflow.getWorkflowId()).toString();
					category = PackageConstants.PackageComponentType.SCHEDULEC5.getStringValue();
				}
				if(key!= null){
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", appworkflow.getName());
						map.put("category", category);
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				}
			}
		}
		List<Form> forms = zcapp.getFormEntitiesList();
		for (Form form : forms) {
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.FORM.getIntValue()).append("#").append(form.getFormId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", form.getFormIdBean().getDisplayName());
				map.put("category", PackageConstants.PackageComponentType.FORM.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			Collection<Page_Component> reports = zcapp.getViewsAndReports(form.getFormId());
			if(reports!= null){
				
				for (Page_Component report : reports) {
					key= new StringBuilder().append(PackageConstants.PackageComponentType.REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", report.getDisplayName());
						map.put("category", PackageConstants.PackageComponentType.REPORT.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
					// Phone and tablet report entries exist only for Creator5 apps and only when a
					// unique component is recorded for that report. They reuse the report's
					// display name and differ only by the type prefix in the key.
					if(ZohoCreatorUtil.isCreator5App(zcapp)){
						Long phone_UniqueCompId = zcuniqueComponents.getUniqueComponentId(report.getPageComponentId(),PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue());
						if(phone_UniqueCompId != null){
							
							key= new StringBuilder().append(PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
							if(!oldPatchJson.has(key)){
								map = new HashMap<String,Object>();
								map.put("displayName", report.getDisplayName());
								map.put("category", PackageConstants.PackageComponentType.PHONE_REPORT.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
						Long tab_UniqueCompId = zcuniqueComponents.getUniqueComponentId(report.getPageComponentId(), PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue());
						if(tab_UniqueCompId != null){
							
							key= new StringBuilder().append(PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
							if(!oldPatchJson.has(key)){
								map = new HashMap<String,Object>();
								map.put("displayName", report.getDisplayName());
								map.put("category", PackageConstants.PackageComponentType.TABLET_REPORT.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
					}
					
				}	
			}
			
			ZCForm zcform = zcapp.getForm(form.getFormId());
			Map<Integer,Long> allDelugeActions = null;
			if(!ZohoCreatorUtil.isCreator5App(zcapp)){
				if(BusinessUtil.isNewPopulation()){
					allDelugeActions = zcform.getAllScriptActionsBasedOnFile();
				}else{
					allDelugeActions = zcform.getAllScriptActions();
				}
				if(allDelugeActions!= null){
					for(Iterator<Integer> iterator= allDelugeActions.keySet().iterator();iterator.hasNext();){
						int delugeActionType =  iterator.next();
						// action type 22 is not offered as a separate component
						if(delugeActionType == 22)
						{
							continue;
						}
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);
						// Form-level action keys use the form id, so each action type gives at
						// most one entry per form. Field-level keys below use the form component
						// id instead.
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(form.getFormId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key"	, key);
							unpickedPatchesList.add(map);
						}
					}
				}
			
			
			Iterator<ZCFormField> formFields = zcform.getFormFields();
			while(formFields.hasNext()){
				ZCFormField formField = formFields.next();
				Map<Integer,Long> allFieldDelugeActions = null;
				// The population mode picks where script actions are read from: the file-based
				// lookup when the new population is on, and the stored actions when it is off.
				if(BusinessUtil.isNewPopulation()){
					allFieldDelugeActions = formField.getAllScriptActionsInFile();
				}else{
					allFieldDelugeActions = formField.getAllScriptActions();
				}
				if(allFieldDelugeActions!= null){
					for(Iterator<Integer> iterator2= allFieldDelugeActions.keySet().iterator();iterator2.hasNext();){
						int delugeActionType =  iterator2.next();
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formField.getFormComponentId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",formField.getDisplayName() +" - "+ packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key", key);
							unpickedPatchesList.add(map);
						}
						
					}
				}
				
				
			}
			
			if(zcform.isStatelessForm()){
				Iterator<Form_Button> formButtons = zcform.getButtons();
				while(formButtons.hasNext()){
					Form_Button button = formButtons.next();
					Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
					if(buttonEvent!= null){
						// Every button that has an event gets the same component type here. The
						// key is told apart only by the button id, and the event value itself is
						// only checked for null.
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(51);
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(button.getButtonId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",button.getDisplayName() +" - "+ packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key", key);
							unpickedPatchesList.add(map);
						}
					}
				}
			}
		}
			Iterator<Template_Config> templates = zcform.getTemplates();
			while(templates.hasNext()){
				Template_Config template = templates.next();
					key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()).append("#").append(template.getTemplateId()).toString();
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", template.getDisplayName());
						map.put("category", PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				
			}
			Long uniqueComponentId1 = zcuniqueComponents.getUniqueComponentId(form.getFormId(), PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue());
			if(uniqueComponentId1!=null)
			{
				String key1= new StringBuilder().append(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()).append("#").append(form.getFormId()).toString();
				if(!oldPatchJson.has(key1)){
					map = new HashMap<String,Object>();
					// The form's display name with "_precommit" added marks the form-success
					// entry.
					map.put("displayName", form.getFormIdBean().getDisplayName()+"_precommit" );
					map.put("category", PackageConstants.PackageComponentType.FORMSUCCESS.getStringValue());
					map.put("key", key1);
					unpickedPatchesList.add(map);
				}
			}
			
		}
		List<Page_Component> pages = zcapp.getPagesList();
		for (Page_Component page : pages) {
			String key = null;
			// The page type depends on the app kind. Creator5 apps use PAGEC5 for both the key and
			// the category, and other apps use PAGE.
			if(ZohoCreatorUtil.isCreator5App(zcapp)){
				key= new StringBuilder().append(PackageConstants.PackageComponentType.PAGEC5.getIntValue()).append("#").append(page.getPageComponentId()).toString();
			}else{
				key= new StringBuilder().append(PackageConstants.PackageComponentType.PAGE.getIntValue()).append("#").append(page.getPageComponentId()).toString();
			}
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", page.getDisplayName());
				if(ZohoCreatorUtil.isCreator5App(zcapp)){
					map.put("category", PackageConstants.PackageComponentType.PAGEC5.getStringValue());
				}else{
					map.put("category", PackageConstants.PackageComponentType.PAGE.getStringValue());
				}
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		if(!ZohoCreatorUtil.isCreator5App(zcapp)){
			List<Long> formIds = zcapp.getFormIds();
			for (Long formId : formIds) {
				Long uniqueComponentId1 = zcuniqueComponents.getUniqueComponentId(formId, PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue());
				if(uniqueComponentId1 != null){
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()).append("#").append(formId).toString();
					if(!oldPatchJson.has(key)){
						ZCForm zcform = zcapp.getForm(formId);
						// The workflow query runs only for forms whose automation key has not been
						// picked yet. The entry is listed only if that form has at least one
						// App_Workflows row, so a form automation with no workflows never shows
						// up.
						DataObject dob = ZohoCreatorUtil.getCachedPer().get(PopulationUtil.getWorkflowQuery(formId));
						if(dob.size("App_Workflows") > 0){
							map = new HashMap<String,Object>();
							map.put("displayName", zcform.getDisplayName());
							map.put("category", PackageConstants.PackageComponentType.FORMAUTOMATION.getStringValue());
							map.put("key",key);
							unpickedPatchesList.add(map);
						}
					}
					
				}
			}
		}
		
		// Under the new population, functions come from the app's workflow details and are named
		// by their complete function name. Otherwise they are read per workflow path from the
		// function metadata.
		if(BusinessUtil.isNewPopulation()){
			Iterator<Application_Functions> functionList = zcapp.getAppWorkflowDetails().getFunctions();
			while (functionList.hasNext()) {
				Application_Functions function = functionList.next();
				String key = new StringBuilder().append(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).append("#").append(function.getFunctionId()).toString();
				if(oldPatchJson.has(key)){
					continue;
				}
				String displayName = zcapp.getCompleteFunctionName(function.getFunctionId());
				map = new HashMap<String,Object>();
				map.put("displayName", displayName);
				map.put("category", PackageConstants.PackageComponentType.FUNCTION.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}else{
			ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcapp.getApplicationId());
			List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
			for (Workflow_Path path : paths) {
				List<Workflow_Templates> functions = zcfunction.getFunctions(path);
				for (Workflow_Templates function : functions) {
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).append("#").append(function.getWorkflowTemplateId()).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					String displayName = function.getWorkflowName();
					if(StringUtils.isNotEmpty(path.getPath())){
						// A non-empty path is joined to the name with a dot. For example, path
						// "util" and name "calc" give "util.calc". A null or empty path leaves the
						// name alone.
						displayName = path.getPath() +"." + displayName;
					}
					map = new HashMap<String,Object>();
					map.put("displayName", displayName);
					map.put("category", PackageConstants.PackageComponentType.FUNCTION.getStringValue());
					map.put("key", key);
					unpickedPatchesList.add(map);
				}
			}
		}
		
		if(!ZohoCreatorUtil.isCreator5App(zcapp)){
			// Schedules are listed here only for apps that are not Creator5. For Creator5 apps
			// they come from the workflow loop above.
			Iterator<ZC_Event> schedulesIter = zcapp.getAppScheduleDetails().getSchedules();
			while (schedulesIter.hasNext()) {
				Long scheduleID = schedulesIter.next().getEventId();
				ZCSchedule eachSchedule = zcapp.getSchedule(scheduleID);
				String key = null;
				// The map is built before the picked check. When a schedule is already picked,
				// continue throws it away unused.
				map = new HashMap<String,Object>();
				if(eachSchedule.isFormSchedule()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()).append("#").append(scheduleID).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					map.put("category", PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue());
				}else{
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()).append("#").append(scheduleID).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					map.put("category", PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue());
				}
				map.put("displayName", eachSchedule.getEventName());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		ZCAppResource resource = zcapp.getResource();
		for (Profiles profile : resource.getProfileEntitiesList()) {
			if(profile.getType().equals(1)){
				String key = new StringBuilder().append(PackageConstants.PackageComponentType.PROFILE.getIntValue()).append("#").append(profile.getProfileId()).toString();
				// Only profiles of type 1 are considered. A profile is left out if its key is
				// already picked, if its permissions are predefined, or if it is named exactly
				// "User".
				if(!oldPatchJson.has(key) && !resource.getProfilePermissions(profile.getProfileId()).getIsPreDefined()){
					if(!profile.getName().equals("User")){
						map = new HashMap<String,Object>();
						map.put("displayName", profile.getName());
						map.put("category", PackageConstants.PackageComponentType.PROFILE.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				}
			}
		}
		
		// The icon is listed last and only when a unique icon component exists for the
		// application.
		Long uniqCompId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(),PackageConstants.PackageComponentType.ICON.getIntValue());
		if(uniqCompId != null){
			String key = new StringBuilder().append(PackageConstants.PackageComponentType.ICON.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", "Icon");
				map.put("category", PackageConstants.PackageComponentType.ICON.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}

		}
		// The result holds only unpicked components. It is empty when everything has already been
		// picked.
		return unpickedPatchesList;
	}

}
