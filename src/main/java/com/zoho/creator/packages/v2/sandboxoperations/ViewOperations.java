/*
 * Handles report components and their per-device configurations during sandbox patching: listing
 * IDs, building tracking metadata, producing diff text, checking for changes and filling
 * dependencies. Every method branches on creatorComponentType. VIEW works on view IDs directly,
 * while the configuration types work on the view device config record that the view holds for the
 * chosen device type. Shared analytics reports are left out in each branch. Parent-child relations
 * are written as "type#id" keys that link a configuration to its report and a report to its base
 * form.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewOperations extends PatchOperations {

	/**
	 * Records go under the SandboxInstallProcessor logger name, not under this class.
	 */
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());
	
	private boolean isAutoView;

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), false, null);
	}

	public ViewOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Deletes the report by link name in the target app.
		View.deleteReport((Long) jsonObj.getLong("targetAppID"), (String) jsonObj.getString("linkName"),null);

	}

	@Override
	public List<Long> getComponentsList(ZCApplication zcApp) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		if (creatorComponentType.equals(CreatorComponentType.VIEW))
		{
			// VIEW lists view IDs with the app's shared analytics components removed.
			componentIdList = zcApp.getViewIds();
			componentIdList.removeAll(zcApp.getSharedAnalyticsComponenet());
		}
		else
		{
			List<Long> componentIdList1 = zcApp.getViewIds();
			
				// Configuration types list device-config IDs rather than view IDs; a view with no
				// config for the chosen device type adds nothing.
				for(Long id: componentIdList1)
				{
					ZCView zcview = zcApp.getView(id);
					if(zcview.isSharedAnalyticsReport())
					{
						continue;
					}
					
					// device config type: 2 for mobile, 3 otherwise
					View_Device_Config view_device_config;
					if(creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION))
					{
					   view_device_config = zcview.getViewDeviceConfig(2);
					}
					else
					{
					  view_device_config = zcview.getViewDeviceConfig(3);
					}
					
					if(view_device_config != null)
					{
						componentIdList.add(view_device_config.getViewDeviceConfigId());
					}
						
				}
		}
		
		return componentIdList;
	}
	
	private void setBaseFormLinkName(String formLinkName){
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception 
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();	
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componetsList = new ArrayList<TrackingMetaObject>();
		
		if (creatorComponentType.equals(CreatorComponentType.VIEW))
		{
			List<Long> componentIdList = app.getViewIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
			for(Long id : componentIdList)
			{
				// Key in the form "<FORM type value>#<base form ID>"; it names the view's parent
				// in the parent-child map.
				String formKey = CreatorComponentType.FORM.getIntValue() + "#" + MetaManagerBeanImpl.getInstance().getView(id).getBaseFormId();
				Page_Component page_comp = app.getPageComponentEntity(id);
				// The child key "<VIEW type value>#<view ID>" is mapped to the form key, so each
				// report is tracked under its base form. Audit fields come from the page component
				// entry of the view.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(id)
				.setCreatedBy(page_comp.getCreatedBy()).setModifiedBy(page_comp.getModifiedBy())
				.setModifiedTime(page_comp.getModifiedDatetime()).setLinkName(page_comp.getComponentName())
				.setDisplayName(page_comp.getDisplayName()).addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + id, formKey);
				componentsIDList.add(id);
				componetsList.add(trackingObject);
			}
		}else{
			List<Long> componentIdList = app.getViewIds();
			for(Long id : componentIdList){
				ZCView zcview =app.getView(id);
				if(zcview.isSharedAnalyticsReport())
				{
					continue;
				}
					
				String formKey = CreatorComponentType.FORM.getIntValue() + "#" + MetaManagerBeanImpl.getInstance().getView(id).getBaseFormId();
				// The report key uses REPORT's type value with the view ID and serves as the
				// parent of the configuration.
				String parentReportKey = CreatorComponentType.REPORT.getIntValue() + "#" + id;		
				
				View_Device_Config view_device_config = null;
				// Same device type choice as in getComponentsList.
				Integer compType = creatorComponentType.equals(CreatorComponentType.VIEWMOBILECONFIGURATION)? 2 : 3;
				view_device_config = zcview.getViewDeviceConfig(compType);
				if (view_device_config != null) 
				{
					String componentKey = creatorComponentType.getIntValue() + "#" + view_device_config.getViewDeviceConfigId();
					// Chains two levels. For config 7 of view 5 on base form 3, "<type>#7" maps to
					// "<REPORT>#5", and "<REPORT>#5" maps to "<FORM>#3".
					TreeMap<String, String> treeMap = new TreeMap<String,String>();
					treeMap.put(componentKey, parentReportKey);
					treeMap.put(parentReportKey, formKey);
					TrackingMetaObject trackingObject = new TrackingMetaObject()
					.setComponentID(view_device_config.getViewDeviceConfigId())
					.setCreatedBy(view_device_config.getCreatedBy())
					.setModifiedBy(view_device_config.getModifiedBy())
					.setModifiedTime(view_device_config.getModifiedDatetime()).setLinkName(zcview.getLinkName())
					.setDisplayName(zcview.getDisplayName())
					.setParentChildPatchKeyMap(treeMap);
					componentsIDList.add(view_device_config.getViewDeviceConfigId());
					componetsList.add(trackingObject);
				}
			}	
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componetsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		
		// Only VIEW builds diff text; for other types the content map is returned without entries
		// added here.
		if (creatorComponentType.equals(CreatorComponentType.VIEW))
		{
			String newContent= "";
			String oldContent= "";
			// The values are cast and not converted, so they must be stored in the JSON as Long
			// objects.
			Long id = (Long) json.get("componentID");
			Long currentAppID = (Long) json.get("currentAppID");
			Long targetAppID = (Long) json.get("targetAppID");
			ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);		
			Long sharedBy = SecurityUtil.getCurrentSpaceId();
			String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
			
			
			ZCView zcview = currentApp.getView(id);			
			// Separate value maps keep the current-app and target-app flags and views apart.
			HashMap<String, Object> valuesForNewContent= GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
			HashMap<String, Object> valuesForOldContent= GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			
			valuesForNewContent.put("view", zcview);
			valuesForNewContent.put("isDefinition", true);
			valuesForNewContent.put("isTemplate", true);
			valuesForNewContent.put("isSandbox", true);
			valuesForNewContent.put("isADLM", true);		
			
			newContent = (String) GenerateScript.getViewDefinitionStr(valuesForNewContent);		
			String newCont = "";
			String oldCont = "";
			// A published entry means the report exists in the target app. It is looked up there
			// by its published link name and rendered as the old content.
			Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());		
			PatchStatus status = PatchStatus.ADDED;
			if(pub != null)
			{
				status = PatchStatus.MODIFIED;
				zcview = targetApp.getView(pub.getLinkName());
				valuesForOldContent.put("view", zcview);
				valuesForOldContent.put("isDefinition", true);
				valuesForOldContent.put("isTemplate", true);
				valuesForOldContent.put("isSandbox", true);
				valuesForOldContent.put("isADLM", true);
				oldContent = (String) GenerateScript.getViewDefinitionStr(valuesForOldContent);
				// "type" is added only after the definition string is generated, so only the
				// getADLMDiff call receives it.
				valuesForOldContent.put("type",creatorComponentType.getIntValue());
				oldCont = GenerateScript.getADLMDiff(valuesForOldContent);				
			}

			valuesForNewContent.put("type",creatorComponentType.getIntValue());
			newCont = GenerateScript.getADLMDiff(valuesForNewContent);
			// Drops the last two characters of the definition and appends the diff text and "}".
			// For example, "abcXY" becomes "abc" + diff + "}".
			newContent = newContent.substring(0, newContent.length() - 2);
			// oldContent stays empty for an ADDED report; the check keeps substring from being
			// called on an empty string, where the end index of -2 would throw.
			if(!oldContent.isEmpty())
			{
				oldContent = oldContent.substring(0, oldContent.length() - 2);
				oldContent = oldContent + oldCont + "}";
			}
			newContent = newContent + newCont + "}";
			logger.log(Level.INFO,newCont);
			logger.log(Level.INFO,oldCont);
			
			// The result map carries the new text, the old text (empty when ADDED) and the status
			// string.
			content.put("newContent", newContent);
			content.put("oldContent", oldContent);
			content.put("status", status.getStringValue());
		}
		
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
			// Outside VIEW, and for a VIEW with no page component entry, a null modified time is
			// passed on and the tracker decides from that.
			Long modifiedTime = null;
			if (creatorComponentType.equals(CreatorComponentType.VIEW)) 
			{
				Page_Component page_comp = (Page_Component) zcApp.getPageComponentEntity(componentID);
				modifiedTime = page_comp != null ? page_comp.getModifiedDatetime() : null;
			}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// contentValues must hold "patchMap", which needs a "view" list, and "array"; each report
		// name is appended in list order.
		Map<String, List<String>> patchMap = (Map<String, List<String>>) contentValues.get("patchMap");
		JSONArray viewArray = (JSONArray) contentValues.get("array");
		List<String> views = (List<String>) patchMap.get("view");

		for (String report : views) {
			viewArray.put(report);
		}
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		Patch patch = fillDepInput.getPatch();
		// Report-builder dependencies are filled only for VIEW patches that are not DELETED.
		if(!fillDepInput.getPatch().getStatus().equals(PatchStatus.DELETED) && creatorComponentType.equals(CreatorComponentType.VIEW)) {
			ReportBuilderUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
		// Menu links are added only when publishing to stage, and only for ADDED or MODIFIED
		// patches.
		if(fillDepInput.getDependencyFillFlow().equals(DependencyFillFlow.PUBLISH_TO_STAGE) && (patch.getStatus().equals(PatchStatus.ADDED) || patch.getStatus().equals(PatchStatus.MODIFIED))) {
			HashMap<CreatorComponentType, List<String>> deviceTypeVsAppMenuVisibleComponentsMap = fillDepInput.getDeviceTypeVsAppMenuVisibleComponentsMap();
			if(deviceTypeVsAppMenuVisibleComponentsMap.size() > 0) {
				List<CreatorComponentType> componentTypes = Arrays.asList(CreatorComponentType.APPMENUWEB, CreatorComponentType.APPMENUMOBILE, CreatorComponentType.APPMENUTABLET);
				String patchKey = patch.getPatchKey();
				for (CreatorComponentType ccType : componentTypes) {
					// Once the map is non-empty, it needs an entry for each of the three menu
					// types, because the result of get is used directly.
					if(deviceTypeVsAppMenuVisibleComponentsMap.get(ccType).contains(patchKey)) {
						// Records the menu type as a reflective dependency when that menu's
						// visible components include this patch key.
						patch.getDependencyHolder().addReflectiveComponent(fillDepInput.getAppId(), ccType, fillDepInput.getAppId());
					}
				}
			}
		}
	}
}
