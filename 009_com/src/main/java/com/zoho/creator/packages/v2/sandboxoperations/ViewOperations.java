/*
 * Applies patch operations to reports and to their per-device configurations. Rename and delete
 * act on the target app by link name. getComponentsList and getMetaData, depending on the
 * component type, list either the app's views minus shared analytics components or the device
 * configuration of each non-shared-analytics view. getDiffContent renders the view definition for
 * the current app and, when a published record exists, for the target app, then splices the ADLM
 * diff text into each before a closing brace.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewOperations extends PatchOperations 
{
	/**
	 * Messages are logged under SandboxInstallProcessor's logger name.
	 */
	private static Logger logger = Logger
			.getLogger(SandboxInstallProcessor.class.getName());
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{
		// A new link name containing "#deleted" goes through ReportUtil with false and null as the
		// extra arguments; any other name uses View.renameReportLinkName.
		if(jsonObj.getString("newLinkName").contains("#deleted"))
		{
			ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), false, null);
		}
		else
		{
			View.renameReportLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
		}
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		// Deletes the report in the target app by link name, so the JSON must hold targetAppID and
		// linkName.
		View.deleteReport(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"),null);
	}

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		List<Long> componentIdList = new ArrayList<Long>();
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.VIEW))
		{
			componentIdList = app.getViewIds();
			// removeAll is called on the list getViewIds returns, so shared analytics component
			// IDs are left out of the result.
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
		}
		else
		{
			List<Long> componentIdList1 = app.getViewIds();
			for(Long id:componentIdList1)
			{
				ZCView zcview = app.getView(id);
				if(zcview.isSharedAnalyticsReport())
				{
					continue;
				}
				View_Device_Config view_device_config;
				
				// VIEWMOBILECONFIGURATION reads device config 2, and any other non-VIEW type reads
				// 3. Views with no config of that kind add no ID.
				if(packageComponentType.equals(PackageConstants.PackageComponentTypes.VIEWMOBILECONFIGURATION))
				{
					view_device_config = zcview.getViewDeviceConfig(2);
				}
				else
				{
					view_device_config = zcview.getViewDeviceConfig(3);
				}
				if(view_device_config!=null)
				{
					componentIdList.add(view_device_config.getViewDeviceConfigId());
				}
			}
		}		
		return componentIdList;
	}
	
	private void setBaseFormLinkName(String formLinkName) 
	{
		
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception 
	{
		List<TrackingMetaObject> componetslist = new ArrayList<TrackingMetaObject>();		
		if(packageComponentType.equals(PackageConstants.PackageComponentTypes.VIEW))
		{
			List<Long> componentIdList = app.getViewIds();
			// Uses the same filtering as getComponentsList for VIEW. Each entry's audit fields
			// come from the view's page component entity.
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
			for (Long id : componentIdList) 
			{
				Page_Component page_comp = app.getPageComponentEntity(id);
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componetslist.add(trackingObject);
			}
		}
		else
		{
			List<Long> componentIdList=app.getViewIds();
			for (Long id : componentIdList) 
			{
				ZCView zcview = app.getView(id);
				if(zcview.isSharedAnalyticsReport())
				{
					continue;
				}
				View_Device_Config view_device_config = null;
				// Picks the same device config as getComponentsList: 2 for
				// VIEWMOBILECONFIGURATION, otherwise 3. The tracked IDs are config IDs, not view
				// IDs.
				Integer compType = packageComponentType.equals(PackageConstants.PackageComponentTypes.VIEWMOBILECONFIGURATION)?2:3;
				view_device_config = zcview.getViewDeviceConfig(compType);
				if(view_device_config!=null)
				{
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(view_device_config.getViewDeviceConfigId());
					trackingObject.setCreatedBy(view_device_config.getCreatedBy());
					trackingObject.setModifiedBy(view_device_config.getModifiedBy());
					trackingObject.setModifiedTime(view_device_config.getModifiedDatetime());
					componetslist.add(trackingObject);
				}
			}
		}
		return componetslist;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		String newContent ="";
		String oldContent="";
		Long id = (Long)json.get("componentID");
		Long currentAppID=(Long)json.get("currentAppID");
		Long targetAppID=(Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy=SecurityUtil.getCurrentSpaceId();
		String sharedByName=SpaceUtil.getScreenNameFromZid(sharedBy);
		// The componentID is a view ID in the current app, while the target view is found by the
		// link name on the published record.
		ZCView zcview=currentApp.getView(id);
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		valuesForNewContent.put("view", zcview);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("isTemplate", true);
		valuesForNewContent.put("isSandbox", true);
		valuesForNewContent.put("isADLM",true);
		newContent=GenerateScript.getViewDefinitionStr(valuesForNewContent);
		String newCont="";
		String oldCont="";
		// Without a published record, oldContent and oldCont stay empty and the target app is not
		// rendered.
		Published_Component pub =MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub!=null)
		{			
			zcview=targetApp.getView(pub.getLinkName());
			valuesForOldContent.put("view", zcview);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("isTemplate", true);
			valuesForOldContent.put("isSandbox", true);
			valuesForOldContent.put("isADLM",true);
			oldContent=GenerateScript.getViewDefinitionStr(valuesForOldContent);
			valuesForOldContent.put("type", pType.getIntValue());
			oldCont = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// The new side's ADLM diff is built only after its definition string, with type added to
		// the same value map.
		valuesForNewContent.put("type", pType.getIntValue());
		newCont=GenerateScript.getADLMDiff(valuesForNewContent);
		// drop the last two characters of the definition and close it again after the ADLM part
		newContent=newContent.substring(0,newContent.length()-2);
		// oldContent is only cut when non-empty, because substring with a negative end index
		// throws. newContent has no such guard, so it must be at least two characters long. For
		// example, a 40-character definition keeps 38 characters, then gets newCont and a closing
		// brace appended.
		if(!oldContent.isEmpty())
		{
			oldContent=oldContent.substring(0,oldContent.length()-2);
			oldContent=oldContent+oldCont+"}";
		}
		newContent=newContent+newCont+"}";
		// Both ADLM diff strings are logged at INFO, and oldCont is empty when nothing was
		// published.
		logger.log(Level.INFO, newCont);
		logger.log(Level.INFO,oldCont);
		// Puts both strings in the inherited content map and returns that same map.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
	
	private boolean isAutoView;
}
