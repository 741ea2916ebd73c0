/*
 * Applies AI-generated changes to an existing application. It builds a base JSON from the stored
 * application metadata and lets each component service merge its actions into that JSON. It then
 * fills a DelugeAppBean from the result, runs a zip DS export from that bean, and hands the export
 * to a deployment package. The package runs through the CPH API in the AI wrapper flow. The
 * reorder JSON is attached only when the export recorded field position changes.
 */
package com.zoho.creator.ds.aiservice.beanfiller;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.CPHAPI.CPHAPI;
import com.zoho.creator.CPHAPI.CPHAPIFactory;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.ds.aiservice.ApplicationPropertyConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.aiservice.view.ViewService;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApplicationService
{
	private static final Logger LOGGER = Logger.getLogger(ApplicationService.class.getName());
	
	public void applyAIChanges(JSONObject applyJSON, Long scopeID) throws Exception
	{
		String appLinkName = applyJSON.getString(ApplicationPropertyConstants.LINK_NAME);
		// Always an update here, so the base JSON comes from the stored application, which must
		// exist under this link name.
		Boolean isUpdate = true;
		JSONObject applicationJSON = generateApplicationJSON(appLinkName, isUpdate);
		// When there is no "actions" object, nothing is merged or imported.
		if(applyJSON.has("actions"))
		{
			JSONObject actionJSON = applyJSON.getJSONObject("actions");
			
			Iterator<String>compKeyItr = actionJSON.keys();
			// Each recognised component key is passed to its service, which merges the changes
			// into applicationJSON. Keys that are not recognised are skipped.
			while(compKeyItr.hasNext()){
				String componentName = compKeyItr.next();
				if(componentName.equalsIgnoreCase(ApplicationPropertyConstants.WORKFLOWS)){
					BlueprintService.processAIAgentBlueprintsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.WORKFLOWS), applicationJSON);
				}
				if(componentName.equalsIgnoreCase(ApplicationPropertyConstants.FORMS)){
					FormService.processAIAgentFormsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.FORMS), applicationJSON);
				}
				if(componentName.equalsIgnoreCase(ApplicationPropertyConstants.REPORTS)){
					ViewService.processAIAgentReportsJSON(actionJSON.getJSONObject(ApplicationPropertyConstants.REPORTS), applicationJSON);
				}
				if(componentName.equalsIgnoreCase(ApplicationPropertyConstants.THEME)){
					// Copied as it is. JSONToAppBeanFiller later reads layout, variant and
					// presetColor from it.
					applicationJSON.put(ApplicationPropertyConstants.THEME, actionJSON.getJSONObject(ApplicationPropertyConstants.THEME));
				}
			}
			// The import runs once, after every component has been merged.
			importApplicationJSON(applicationJSON, scopeID,isUpdate);
		}
	}
	
	public void importApplicationJSON(JSONObject applicationJSON, Long scopeID, Boolean isUpdate) throws Exception
	{
		JSONToAppBeanFiller jsonFiller = fillApplicationBean(applicationJSON, scopeID);
		DelugeAppBean appBean = jsonFiller.getAppBean();
		AppDSContext exportDSContext = appBean.getAppDSContext();
		// Names the meta file after the application link name. The same name is used for the zip
		// meta entity that the deployment bean gets later.
		exportDSContext.setIsBeanExport(true);
		exportDSContext.appMetaFileName = appBean.getAppLinkName();
		exportDSContext.dSZipMetaEntity.setDsZipMetaFileName(appBean.getAppLinkName());
		exportDSContext.sharedByDispName = AppCreatorUtil.getScreenNameFromZuid(scopeID);
		
		// Builds up the DS task bitmask. APP_DS is set when there are any views or forms,
		// WORKFLOW_DS when there are any blueprints, and DEVICE_WEB_DS when device bean 1 exists,
		// which the theme section creates.
		if((appBean.getViewsLists() != null && appBean.getViewsLists().isEmpty() == false) || (appBean.getFormsList() != null && appBean.getFormsList().isEmpty() == false)){
			exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.APP_DS.code;
		}
		if(appBean.getBlueprintBeanMapContainer() != null && appBean.getBlueprintBeanMapContainer().isEmpty() == false){
			exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.WORKFLOW_DS.code;
		}
		if(appBean.getAppDeviceBean(1) != null){
			exportDSContext.dsTaskActualCode |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
		}
		
		exportDSContext.ftlIntitalValues.put("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
		exportDSContext.ftlIntitalValues.put("isPatchDefinition", true);
		// The export fills exportDSContext, including its zip meta entity and its
		// position-tracking bean. The steps below read both.
		DSUtil.getZipDSActionBean(scopeID.toString()).executeZipDSAction(DSProcessor.getInstance(exportDSContext));
		
		if(isUpdate){
			// Replaces the filled bean with one built from the stored application, found by the ID
			// that was set during filling, and marks it as an update.
			appBean = BeanCreationUtil.getAppBean(""+scopeID, MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID()));
			appBean.setUpdate(Boolean.TRUE);
		}
		// creating the bean required params to import ds tasks.
		DeploymentPackageBean depPackBean = DeploymentPackageBean.getInstance(Boolean.TRUE);
		depPackBean.setHasDS(true);
		AppVersionBean appVersionBean = AppVersionBean.getInstance(depPackBean);
		appVersionBean.setDsZipMetaEntity(exportDSContext.dSZipMetaEntity);
		appVersionBean.setAIImport(true);
		
		// Once the flag is on, generateReorderJSON cannot return null, because each setter creates
		// its map before turning the flag on.
		if(exportDSContext.getAiAppPopulationSupportBean().isPositionChanged()){
			appVersionBean.setOrderComponentsJSON(exportDSContext.getAiAppPopulationSupportBean().generateReorderJSON().getJSONObject("Order_Base_Json"));
			depPackBean.setHasPostDSAction(true);
		}
		
		depPackBean.addAppIdVsApplicationVersionBean(appBean.getAppID(), appVersionBean);
		// Runs the deployment for the logged-in user within the given scope.
		CPHAPIFactory.getCPHAPI(CPHAPI.FlowType.AIWRAPPER, depPackBean,scopeID,Long.valueOf(AppCreatorUtil.getLoginUserZuid())).execute();
	}
	
	/**
	 * Always marks the bean as an update, so JSONToAppBeanFiller looks up the application ID by
	 * link name during filling.
	 */
	private JSONToAppBeanFiller fillApplicationBean(JSONObject applicationJSON, Long scopeID) throws Exception{
		DelugeAppBean appBean = new DelugeAppBean(scopeID);
		AppDSContext appDSContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
		appBean.setAppDSContext(appDSContext);
		appBean.setUpdate(true);
		// When this feature is enabled, the app menu is switched on for the bean.
		if(FeatureUtil.isFeatureEnabled(569)){
			appBean.setAppMenuEnabledForApp(Boolean.TRUE);
		}
		JSONToAppBeanFiller jsonFiller = new JSONToAppBeanFiller(appBean,applicationJSON);
		jsonFiller.fillValues();
		return jsonFiller;
	}
	
	/**
	 * Without update, the defaults use the link name as the display name. With update, the values
	 * come from the stored application, and time_format holds the 24-hour flag as a Boolean.
	 */
	public JSONObject generateApplicationJSON(String appLinkName, Boolean isUpdate) throws Exception{
		JSONObject appJSONObject = new JSONObject();
		if(!isUpdate){
			appJSONObject.put(ApplicationPropertyConstants.LINK_NAME, appLinkName);
			appJSONObject.put(ApplicationPropertyConstants.DISPLAY_NAME,appLinkName);
			appJSONObject.put(ApplicationPropertyConstants.TIME_FORMAT,"HH:mm:ss");
			appJSONObject.put(ApplicationPropertyConstants.DATE_FORMAT,"dd-MMM-yyyy");
			appJSONObject.put(ApplicationPropertyConstants.TIME_ZONE,DataModelConstants.DEFAULTTIMEZONE);
		}else{
			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			appJSONObject.put(ApplicationPropertyConstants.LINK_NAME, appLinkName);
			appJSONObject.put(ApplicationPropertyConstants.DISPLAY_NAME,appMeta.getWebApplicationEntity().getApplicationName());
			appJSONObject.put(ApplicationPropertyConstants.DATE_FORMAT, appMeta.getWebApplicationEntity().getDateFormat());
			appJSONObject.put(ApplicationPropertyConstants.TIME_ZONE,appMeta.getWebApplicationEntity().getTimeZone());
			appJSONObject.put(ApplicationPropertyConstants.TIME_FORMAT, appMeta.is24HourFormat());
		}
		return appJSONObject;
	}
	
	public DeploymentPackageBean initializeCPHAPIInputs() throws Exception{
	  return null;
	}
}
