/*
 * Copies an application JSON onto a DelugeAppBean. The scalar properties come first, in whatever
 * order the JSON keys come. Next, for updates, the application ID is looked up. Forms, blueprints,
 * reports and the theme are added after that, and deferred form processing runs last over the
 * filled bean.
 */
package com.zoho.creator.ds.aiservice.beanfiller;

import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.ds.aiservice.ApplicationPropertyConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.view.aiservice.view.ViewService;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONToAppBeanFiller
{
	JSONObject appJSONObject;
	DelugeAppBean appBean;
	DelugeAppBean appStatusJSON;
	
	public JSONToAppBeanFiller(DelugeAppBean appBean, JSONObject appJSONObject) {
		this.appBean = appBean;
		this.appJSONObject = appJSONObject;
	}
	
	public void fillValues() throws Exception 
	{
		Iterator<String> keys = appJSONObject.keys();
		while(keys.hasNext())
		{
			String propertyIdentifier = keys.next();
			// Keys not listed here, such as forms or reports, fall through without effect and are
			// handled after the loop.
			switch (propertyIdentifier) {
			case ApplicationPropertyConstants.LINK_NAME: 
			{
				String appLinkName = appJSONObject.getString(propertyIdentifier);
				appBean.setAppLinkName(appLinkName);
				break;
			}
			case ApplicationPropertyConstants.DISPLAY_NAME:	
				appBean.setAppName(appJSONObject.getString(propertyIdentifier));
				break;
				
			case ApplicationPropertyConstants.DATE_FORMAT:
				appBean.setDateFormat(appJSONObject.getString(propertyIdentifier));
				break;
				
			case ApplicationPropertyConstants.TIME_FORMAT:
				// A JSON null counts as 24-hour format, so a null value gives TRUE.
				Boolean is24HrFormat = appJSONObject.isNull(propertyIdentifier) ? Boolean.TRUE : appJSONObject.getBoolean(propertyIdentifier);
				appBean.setIs24HrFormat(is24HrFormat);
				break;
				
			case ApplicationPropertyConstants.TIME_ZONE:
				appBean.setTimeZone(appJSONObject.getString(propertyIdentifier));
				break;
			}
		}
		
		// Runs after the loop, so the link name is already set whatever the key order. A missing
		// application fails here.
		if(appBean.isUpdate()){
			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppLinkName());
			appBean.setAppID(appMeta.getWebApplicationEntity().getApplicationId());
		}
		
		if(appJSONObject.has(ApplicationPropertyConstants.FORMS)){
			JSONObject formsJSON = appJSONObject.getJSONObject(ApplicationPropertyConstants.FORMS);
			FormService.fillMultipleFormsJSONToBean(appBean, formsJSON);
		}
		
		if(appJSONObject.has(ApplicationPropertyConstants.WORKFLOWS)){
			JSONObject workflowsJSON = appJSONObject.getJSONObject(ApplicationPropertyConstants.WORKFLOWS);
			// Only the "blueprints" entry under workflows is read, and other workflow keys are
			// ignored.
			if(workflowsJSON.has("blueprints")){
				JSONObject blueprintsJSON = workflowsJSON.getJSONObject("blueprints");
				BlueprintService.fillBlueprintsJSONToAppBean(appBean,blueprintsJSON);
			}
		}
		
		if(appJSONObject.has(ApplicationPropertyConstants.REPORTS)){
			JSONObject  reportsJSON = appJSONObject.getJSONObject(ApplicationPropertyConstants.REPORTS);
			ViewService.fillMultipleReportsJSONToBean(appBean,reportsJSON);
		}
		
		if(appJSONObject.has(ApplicationPropertyConstants.THEME)){
			JSONObject  themeJSON = appJSONObject.getJSONObject(ApplicationPropertyConstants.THEME);
			// Uses device index 1, the same index ApplicationService checks to set DEVICE_WEB_DS.
			// getString throws if layout, variant or presetColor is missing.
			AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(1, appBean);
			appDeviceBean.customizeKeyValue.put(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel(), themeJSON.getString("layout"));
			appDeviceBean.customizeKeyValue.put("variant", themeJSON.getString("variant"));
			appDeviceBean.customizeKeyValue.put("presetColor", themeJSON.getString("presetColor"));
			appBean.addAppDeviceBean(appDeviceBean);
		}
		
		// Runs after every component has been added to the bean, so the forms it processes can
		// refer to them.
		FormService.handleFormsJSONLazyProcess(appBean);
	}
	
	public DelugeAppBean getAppStatusJSON() {
		return appStatusJSON;
	}
	
	public DelugeAppBean getAppBean() {
		return appBean;
	}
}
