/*
 * Copies an application's JSON description into a DelugeAppBean. fillValues first reads the
 * top-level settings (link name, display name, date and time formats, time zone). For an update,
 * it then resolves the existing application's ID from the link name. Next it hands each section
 * that is present (forms, workflows, reports, theme, permissions, pages, app properties, language,
 * logo, menu) to its own service in a fixed order. It ends with the lazy form-processing step. The
 * bean given to the constructor is changed in place and getAppBean returns it, so fillValues must
 * run before the bean is read.
 */
package com.zoho.creator.ds.aiservice.beanfiller;

import com.zoho.creator.authz.aiservice.service.PermissionService;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.view.aiservice.view.ViewService;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;
import com.zoho.creator.edit.workflow.aiservice.customfunction.service.CustomFunctionService;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.service.FormWorkflowService;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.service.ReportWorkflowService;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.service.ScheduleWorkflowService;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.aiservice.util.PageService;
import com.zoho.creator.settings.aiservice.AppMenuBeanHandler;
import com.zoho.creator.settings.aiservice.SettingsService;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds references to one bean and one JSON object for a fillValues pass; the constructor stores
 * the references it is given.
 */
public class JSONToAppBeanFiller {
	JSONObject appJSONObject;
	DelugeAppBean appStatusJSON;
	
	DelugeAppBean appBean;
	
	public JSONToAppBeanFiller(DelugeAppBean appBean,JSONObject appJSONObject) {
		this.appBean = appBean;
		this.appJSONObject = appJSONObject;
	}
	
	/**
	 * keys() is consumed as an Iterator<String>, which needs an unchecked conversion.
	 */
	@SuppressWarnings("unchecked")
	public void fillValues() throws Exception{
		// JSONObject does not fix the order of its keys, but each case sets a separate bean field,
		// so the order does not change the result. Keys not listed in the switch, including the
		// nested sections, are ignored here and handled after the loop.
		Iterator<String> keys = appJSONObject.keys();
		while (keys.hasNext()) {
		    String propertyIdentifier = keys.next();
		    
		    switch (propertyIdentifier) {
		    case "link_name":
		    	String appLinkName = (String) appJSONObject.getString(propertyIdentifier);
				appBean.setAppLinkName(appLinkName);
				break;
			
			case "display_name":
				appBean.setAppName(appJSONObject.getString(propertyIdentifier));
				break;
				
			case "date_format":
				appBean.setDateFormat(appJSONObject.getString(propertyIdentifier));
				break;
				
			case "time_format":
				// An explicit JSON null defaults to 24-hour format. For example, "time_format":
				// null gives true, while "time_format": false selects 12-hour format.
				Boolean is24HrFormat	=	appJSONObject.isNull(propertyIdentifier)?true:appJSONObject.getBoolean(propertyIdentifier);
				appBean.setIs24HrFormat(is24HrFormat);
				break;
			
			case "time_zone":
				appBean.setTimeZone(appJSONObject.getString(propertyIdentifier));
				break;
		    }
		    
		}
		
		// This runs after the loop so that getAppLinkName already reflects any link_name from the
		// JSON. If the JSON had no link_name, the name already on the bean is used for the lookup.
		if (appBean.isUpdate()) {
			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppLinkName());
			appBean.setAppID(appMeta.getWebApplicationEntity().getApplicationId());
		}
		
		//Form JSON Processing
		if (appJSONObject.has("forms")) {
			// Every section follows the same pattern: has() is checked, then getJSONObject is
			// called. getJSONObject throws JSONException when the key holds something other than
			// an object, including JSON null, and that exception leaves the remaining sections
			// unprocessed.
			JSONObject formsJSON = (JSONObject) appJSONObject.getJSONObject("forms");
			FormService.fillMultipleFormsJSONToBean(appBean, formsJSON);
		}
		
		//Workflows JSON Processing
		if (appJSONObject.has("workflows")) {
			// Each workflow sub-section is optional. custom_schedule and custom_function are read
			// as JSON arrays, while the other sub-sections are read as objects.
			JSONObject workflowsJSON = (JSONObject) appJSONObject.getJSONObject("workflows");
			//Blueprint JSON Processing
			if (workflowsJSON.has("blueprints")) {
				JSONObject blueprintsJSON =  (JSONObject) workflowsJSON.getJSONObject("blueprints");
				BlueprintService.fillBlueprintsJSONToAppBean(appBean,blueprintsJSON);
			}
			//Form Workflow JSON Processing
			
			if (workflowsJSON.has("form_workflows")) {
				JSONObject formWorkflowJSON = (JSONObject) workflowsJSON.getJSONObject("form_workflows");
				FormWorkflowService.fillFormWorkflowsJSONToAppBean(appBean,formWorkflowJSON);
			}
			
			//Report Workflow JSON Processing
			if (workflowsJSON.has("report_workflow")) {
				JSONObject reportWorkflowJSON = (JSONObject) workflowsJSON.getJSONObject("report_workflow");
				ReportWorkflowService.fillReportWorkflowsJSONToAppBean(appBean,reportWorkflowJSON);
			}
			
			//Custom Schedule Workflow JSON Processing
			if (workflowsJSON.has("custom_schedule")) {
				JSONArray customScheduleArr = workflowsJSON.getJSONArray("custom_schedule");
				ScheduleWorkflowService.fillCustomScheduleJSONToAppBean(appBean,customScheduleArr);
			}
			
			//Form Schedule Workflow JSON Processing
			if (workflowsJSON.has("form_schedule")) {
				JSONObject formScheduleJSON = (JSONObject) workflowsJSON.getJSONObject("form_schedule");
				ScheduleWorkflowService.fillFormScheduleJSONToAppBean(appBean,formScheduleJSON);
			}
			
			//Custom Function Workflow JSON Processing
			if (workflowsJSON.has("custom_function")) {
				JSONArray customFunctionArr = workflowsJSON.getJSONArray("custom_function");
				CustomFunctionService.fillCustomFunctionJSONToAppBean(appBean,customFunctionArr);
			}
			
		}
		
		//Reports JSON Processing
		if (appJSONObject.has("reports")) {
			JSONObject reportsJSON = (JSONObject) appJSONObject.getJSONObject("reports");
			ViewService.fillMultipleReportsJSONToBean(appBean, reportsJSON);
		}
		
		//Theme JSON Processing
		if (appJSONObject.has("theme")) {
			SettingsService.fillThemeProperties(appBean, (JSONObject) appJSONObject.getJSONObject("theme"));
		}
		
		//Permissions JSON Processing
		if (appJSONObject.has("permissions")) {
			JSONObject permissionsJSON = (JSONObject) appJSONObject.getJSONObject("permissions");
			PermissionService.getInstance().fillPermissionsJSONToBean(appBean, permissionsJSON);
		}
		
		//Pages JSON Processing
		if (appJSONObject.has("pages")) {
			PageService.fillMultiplePagesJSONToBean(appBean, (JSONObject) appJSONObject.getJSONObject("pages"));
		}

		//App Properties JSON Processing
		if (appJSONObject.has("appProperties")) {
			SettingsService.fillAppPropertiesBean(appBean, (JSONObject) appJSONObject.getJSONObject("appProperties"));
		}

		//App Language JSON Processing
		if (appJSONObject.has("appLanguage")) {
			SettingsService.fillAppLanguagePropertiesBean(appBean, (JSONObject) appJSONObject.getJSONObject("appLanguage"));
		}

		//App Logo JSON Processing
		if (appJSONObject.has("appLogo")) {
			SettingsService.fillAppLogoPropertiesBean(appBean, (JSONObject) appJSONObject.getJSONObject("appLogo"));
		}
		
		//App Menu JSON Processing
		if (appJSONObject.has("appMenu")) {
			AppMenuBeanHandler.fillAppMenuBean(appBean, (JSONObject) appJSONObject.getJSONObject("appMenu"));
		}
		
		// This runs on every call, even when the JSON had no forms section. It comes last, after
		// every section has filled the bean.
		FormService.handleFormsJSONLazyProcess(appBean);
	}

	public DelugeAppBean getAppStatusJSON() {
		return this.appStatusJSON;
	}
	
	/**
	 * Returns the same bean instance that was passed to the constructor, now filled.
	 */
	public DelugeAppBean getAppBean() {
		return this.appBean;
	}
	
	
}
