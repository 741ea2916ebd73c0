/*
 * Handles analytics reports and their per-device configurations for package patching, with the
 * constructor's CreatorComponentType choosing the mode. In REPORT mode the components are report
 * ids with shared analytics reports removed. In the other modes each component is the id of a
 * report's device configuration: kind 2 for REPORTMOBILECONFIGURATION and kind 3 for any other
 * type, and reports without that configuration are skipped. getMetaData also records parent keys
 * of the form typeValue#id, linking a configuration to its report and a report to its base form.
 * Rename and delete go through ReportUtil and View with a PostProcessQueue taken from the JSON,
 * and fillDependency adds report dependencies and app-menu references.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		
		// In REPORT mode the list returned by getReportIds is trimmed by removeAll and then
		// returned. The other modes fill the fresh list with device configuration ids.
		if (creatorComponentType.equals(CreatorComponentType.REPORT)) 
		{
			componentIdList = app.getReportIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
		} 
		else
		{
			List<Long> report = app.getReportIds();
			for (Long id : report) 
			{
				ZCAnalyticsReport zcview = app.getReport(id);
				// Shared analytics reports are skipped here too, as in the REPORT branch.
				if(zcview.isSharedAnalyticsReport() == true) 
				{
					continue;
				}
				ZC_Report_Device_Config report_device_config;
				if (creatorComponentType.equals(CreatorComponentType.REPORTMOBILECONFIGURATION)) 
				{
					report_device_config = zcview.getZCReportDeviceConfig(2);
				} 
				else 
				{
					report_device_config = zcview.getZCReportDeviceConfig(3);
				}

				// A report with no configuration of the chosen kind adds nothing. For example, a
				// report that has only a kind 2 configuration is listed under
				// REPORTMOBILECONFIGURATION and under no other type.
				if (report_device_config != null) 
				{
					componentIdList.add(report_device_config.getZcReportDeviceConfigId());
				}
			}
	
		}
		return componentIdList;
	}

	public ReportOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The PostProcessQueue object is stored in the JSON under the key PostProcessQueue and
		// cast back here. The old link name is passed before the new one.
		ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), true,(PostProcessQueue)jsonObj.get("PostProcessQueue"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		View.deleteReport(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"), (PostProcessQueue)jsonObj.get("PostProcessQueue"));
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		if(creatorComponentType.equals(CreatorComponentType.REPORT))
		{
			List<Long> componentIdList = app.getReportIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet()); //Removing shared reports
			for (Long id : componentIdList) 
			{
				// The parent form is found in two hops: the report table's parent page component
				// id names a view, and that view's base form id names the form. For a report whose
				// table points to view 20 with base form 30, formKey is the FORM type value, a
				// hash, then 30.
				Long viewId = MetaManagerBeanImpl.getInstance().getAnalyticsReport(id).getReportTable().getZCParentPageCompId();
				Long parentFormId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();
				String formKey = (CreatorComponentType.FORM.getIntValue()) + "#" + parentFormId;
				
				Page_Component page_comp = app.getPageComponentEntity(id);
				// The report key is mapped to the form key as this report's parent link. Creator,
				// modifier, time and names all come from the report's page component.
				TrackingMetaObject trackingObject = new TrackingMetaObject()
						.setComponentID(id)
						.setCreatedBy(page_comp.getCreatedBy())
						.setModifiedBy(page_comp.getModifiedBy())
						.setModifiedTime(page_comp.getModifiedDatetime())
						.setDisplayName(page_comp.getDisplayName())
						.setLinkName(page_comp.getComponentName())
						.addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+id, formKey)
						;
	
				
				componentsIDList.add(id);
				componentsList.add(trackingObject);
			}
		}
		else
		{
			List<Long> componentIdList = app.getReportIds();
			for (Long id : componentIdList) 
			{
				ZCAnalyticsReport zcview = app.getReport(id);
				if(zcview.isSharedAnalyticsReport() == true) {
					continue;
				}
				
				// Same two-hop lookup of the base form as in the REPORT branch.
				Long viewId = MetaManagerBeanImpl.getInstance().getAnalyticsReport(id).getReportTable().getZCParentPageCompId();
				Long parentFormId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();
				
				String formKey = (CreatorComponentType.FORM.getIntValue()) + "#" + parentFormId;
				String parentReportKey = (CreatorComponentType.REPORT.getIntValue()) + "#" + id;
				
				ZC_Report_Device_Config report_device_config = null;
				// Kind 2 is used for REPORTMOBILECONFIGURATION and kind 3 for every other
				// configuration type, the same choice getComponentsList makes.
				Integer compType = creatorComponentType.equals(CreatorComponentType.REPORTMOBILECONFIGURATION) ? 2 : 3;
				report_device_config = zcview.getZCReportDeviceConfig(compType);
				
				if (report_device_config != null) 
				{
					// A two-level chain is stored. For configuration 7 on report 10 with base form
					// 30, the map holds thisType#7 to REPORT#10 and REPORT#10 to FORM#30, each
					// written as its type value, a hash and the id.
					String componentKey = (creatorComponentType.getIntValue()) + "#" + report_device_config.getZcReportDeviceConfigId();
					TreeMap<String, String> treeMap = new TreeMap<String, String>();
					treeMap.put(componentKey, parentReportKey);
					treeMap.put(parentReportKey, formKey);
					
					// The component id is the configuration id, but the link and display names
					// belong to the owning report. Configurations of different kinds on one report
					// therefore share a name.
					TrackingMetaObject trackingObject = new TrackingMetaObject()
							.setComponentID(report_device_config.getZcReportDeviceConfigId())
							.setCreatedBy(report_device_config.getCreatedBy())
							.setModifiedBy(report_device_config.getModifiedBy())
							.setModifiedTime(report_device_config.getModifiedDatetime())
							.setLinkName(zcview.getPageComponentEntity().getComponentName())
							.setDisplayName(zcview.getPageComponentEntity().getDisplayName())
							.setParentChildPatchKeyMap(treeMap);
	
					componentsIDList.add(report_device_config.getZcReportDeviceConfigId());
					componentsList.add(trackingObject);
				}

			}
		}		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Reports produce no diff content, so callers receive null.
		return null;
	}

	public boolean isComponentModified(Long componentID, ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		// REPORT reads the page component's modified time. Configuration types read the modified
		// time of the matching device configuration, or pass null when none matches.
		if(creatorComponentType.equals(CreatorComponentType.REPORT))
		{
			Page_Component page_comp = zcApp.getPageComponentEntity(componentID);
			modifiedTime = page_comp!=null?page_comp.getModifiedDatetime():null;
		}
		else
		{
			Integer compType = creatorComponentType.equals(CreatorComponentType.REPORTMOBILECONFIGURATION) ? 2 : 3;
			// Only the configuration id is known, so every report is scanned; the first
			// configuration of the chosen kind whose id matches supplies the time.
			for (Long id : zcApp.getReportIds())
			{
				ZC_Report_Device_Config report_device_config = zcApp.getReport(id).getZCReportDeviceConfig(compType);
				if (report_device_config != null && componentID.equals(report_device_config.getZcReportDeviceConfigId()))
				{
					modifiedTime = report_device_config.getModifiedDatetime();
					break;
				}
			}
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime,zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext)throws Exception
	{
		// Copies each key listed under report in patchMap into the output array, in list order.
		// Unlike profiles, no header object is built.
		Map<String,List<String>> patchMap = (Map<String,List<String>>)contentValues.get("patchMap");
		JSONArray reportArray = (JSONArray)contentValues.get("array");
		List<String> reports = patchMap.get("report");
		for(String report : reports)
		{
			reportArray.put(report);
		}
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		Patch patch = fillDepInput.getPatch();
		// Report builder dependencies are filled only for REPORT patches that are not deleted;
		// configuration patches skip this step.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED) 
				&& creatorComponentType.equals(CreatorComponentType.REPORT))
		{
			ReportBuilderUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
		
		/* Adding App-Menu reflective component*/
		if(fillDepInput.getDependencyFillFlow().equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE)&& (patch.getStatus().equals(PackageConstants.PatchStatus.ADDED) || patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)))
		{
			// This step runs only on publish to stage and only for added or modified patches, in
			// any mode. Each of the web, mobile and tablet app menus whose visible component list
			// holds this patch key is added as a reflective component, with the app id passed
			// twice. An empty map skips the step.
			HashMap<CreatorComponentType, List<String>> deviceTypeVsAppMenuVisibleComponentsMap = fillDepInput.getDeviceTypeVsAppMenuVisibleComponentsMap();
			if(deviceTypeVsAppMenuVisibleComponentsMap.size()>0)
			{
				List<CreatorComponentType> componentTypes = Arrays.asList(CreatorComponentType.APPMENUWEB,CreatorComponentType.APPMENUMOBILE,CreatorComponentType.APPMENUTABLET);
				String patchKey = patch.getPatchKey();
				for(CreatorComponentType ccType  : componentTypes)
				{
					if(deviceTypeVsAppMenuVisibleComponentsMap.get(ccType).contains(patchKey))
					{
						/* Adding ref component App-Menu */
						patch.getDependencyHolder().addReflectiveComponent(fillDepInput.getAppId(), ccType, fillDepInput.getAppId());
					}
				}
			}
		}	
	}
}
