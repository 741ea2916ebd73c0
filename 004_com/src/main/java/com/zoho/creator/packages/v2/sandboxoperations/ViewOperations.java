/*
 * Handles reports (views) and their mobile or tablet device configurations for sandbox patching,
 * with creatorComponentType choosing between the two. For VIEW, component IDs are view IDs minus
 * shared analytics components. For the configuration types, each non-shared-analytics view
 * contributes the ID of its device config of type 2 (mobile) or 3 (tablet), if it has one.
 * getDiffContent renders the view's definition script in the current app and, when a published
 * record exists, in the target app, then appends ADLM diff text to each. It stores both with a
 * status in the inherited content map. Modification checks and dependency filling are handed to
 * shared helpers.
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
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewOperations extends PatchOperations {
	/**
	 * The logger is named after SandboxInstallProcessor, so log lines from this class appear under
	 * that name.
	 */
	private static Logger logger = java.util.logging.Logger.getLogger(SandboxInstallProcessor.class.getName());
	private boolean isAutoView;
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Renames by link name in the target app; the fixed false and null are passed unchanged to
		// ReportUtil.
		ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), false, null);
	}

	public ViewOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Deletes the report by link name in the target app; a missing key throws a JSONException
		// first.
		View.deleteReport(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"),null);
		
	}


	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// VIEW tracks the report itself; every other type tracks one device configuration per
		// report.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEW)){
		componentIdList = app.getViewIds();
		componentIdList.removeAll(app.getSharedAnalyticsComponenet());
		}else{
			List<Long> componentIdList1 = app.getViewIds();
			for(Long id : componentIdList1){
				ZCView zcview = app.getView(id);
				if(zcview.isSharedAnalyticsReport()){
					continue;
				}
				View_Device_Config view_device_config;
				// device config type: 2 = mobile, 3 = tablet
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION)){
					view_device_config = zcview.getViewDeviceConfig(2);
				}else{
					view_device_config = zcview.getViewDeviceConfig(3);
				}
				// Views without a configuration of the chosen device type add nothing, so this
				// list can be shorter than the view list.
				if(view_device_config!=null){
					componentIdList.add(view_device_config.getViewDeviceConfigId());
				}
			}
		}
		return componentIdList;
	}
	private void setBaseFormLinkName(String formLinkName) {
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componetsList = new ArrayList<TrackingMetaObject>();
		// For VIEW, creator, modifier and modified time come from the view's page component
		// entity, not from the view object.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEW)){
			List<Long> componentIdList = app.getViewIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
			for(Long id : componentIdList){
				Page_Component page_comp = app.getPageComponentEntity(id);
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componentsIDList.add(id);
				componetsList.add(trackingObject);
			}
		}else{
			List<Long> componentIdList = app.getViewIds();
			for(Long id : componentIdList){
				ZCView zcview = app.getView(id);
				if(zcview.isSharedAnalyticsReport()){
					continue;
				}
				View_Device_Config view_device_config = null;
				// Any type other than VIEWMOBILECONFIGURATION maps to 3, matching the choice made
				// in getComponentsList.
				Integer compType  = creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION) ? 2 : 3;
				view_device_config = zcview.getViewDeviceConfig(compType);
				if(view_device_config!=null){
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(view_device_config.getViewDeviceConfigId());
					trackingObject.setCreatedBy(view_device_config.getCreatedBy());
					trackingObject.setModifiedBy(view_device_config.getModifiedBy());
					trackingObject.setModifiedTime(view_device_config.getModifiedDatetime());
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
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {
		// oldContent stays empty unless a published record exists; the empty value is what later
		// marks an unpublished view.
		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID  = (Long) json.get("currentAppID");
		Long targetAppID  = (Long) json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		// The current space ID and its screen name seed the script values for both the current and
		// the target application.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		ZCView zcview = currentApp.getView(id);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		valuesForNewContent.put("view", zcview);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("isTemplate", true);
		valuesForNewContent.put("isSandbox", true);
		valuesForNewContent.put("isADLM",true);
		// The new side always comes from the current app's view, found by the component ID in the
		// JSON.
		newContent = GenerateScript.getViewDefinitionStr(valuesForNewContent);

		String newCont="";
		String oldCont="";
		// A published record turns the status from ADDED into MODIFIED and enables the old-side
		// rendering.
		Published_Component pub = zcPub.getPublishedComponentEntity(id,creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub!=null){
		status=PackageConstants.PatchStatus.MODIFIED;
		// The old side is found in the target app by the published record's link name, not by the
		// component ID.
		zcview = targetApp.getView(pub.getLinkName());
		valuesForOldContent.put("view", zcview);
		valuesForOldContent.put("isDefinition", true);
		valuesForOldContent.put("isTemplate", true);
		valuesForOldContent.put("isSandbox", true);
		valuesForOldContent.put("isADLM",true);
		
		oldContent = GenerateScript.getViewDefinitionStr(valuesForOldContent);
		// type is put into the map only after the definition string is built, so only getADLMDiff
		// receives it.
		valuesForOldContent.put("type", creatorComponentType.getIntValue());
		oldCont = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		newCont = GenerateScript.getADLMDiff(valuesForNewContent);
		// Drops the last two characters of the definition and then appends the diff text plus a
		// closing brace. For example, a 10-character definition keeps its first 8 characters. The
		// definition must be at least 2 characters long, or substring throws.
		newContent = newContent.substring(0, newContent.length()-2);
		// Skipped for unpublished views, so their oldContent stays empty and gets no diff text.
		if(!oldContent.isEmpty()){
		oldContent = oldContent.substring(0,oldContent.length()-2);
		oldContent+=oldCont+"}";
		}
		newContent+=newCont+"}";
		logger.log(Level.INFO, newCont);
		logger.log(Level.INFO, oldCont);
		//setting the oldContent and newContent
		content.put("newContent", newContent);
		content.put("oldContent",oldContent);
		content.put("status", status.getStringValue());

		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,
			ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		// Only VIEW supplies a modified time, taken from the page component or null if there is
		// none; the configuration types always pass null to the tracker.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEW)){
			Page_Component page_comp = zcApp.getPageComponentEntity(componentID); 
			modifiedTime = page_comp!=null ? page_comp.getModifiedDatetime() : null;
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType,modifiedTime,zcPub);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are filled only for VIEW patches that are not being deleted; device
		// configuration patches never fill any.
		if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED) && creatorComponentType.equals(PackageConstants.CreatorComponentType.VIEW)){
			ReportBuilderUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
		}
	}

}
