/*
 * Handles reports and their per-device configurations as sandbox components. For the REPORT type,
 * the ids are the report ids minus shared analytics reports. For any other type, they are the ids
 * of each non-shared report's device configuration: kind 2 for REPORTMOBILECONFIGURATION and kind
 * 3 otherwise. Rename and delete act on the target app by link name and pass along the
 * PostProcessQueue from the JSON, and no diff is produced.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// Shared analytics reports are removed from the report id list, so they are not counted as
		// report components.
		if(packageComponentType.equals( PackageComponentTypes.REPORT )) {
			componentIdList = app.getReportIds();
			componentIdList.removeAll( app.getSharedAnalyticsComponenet() );
		}
		else {
			List<Long> report = app.getReportIds();
			for(Long id : report) {
				ZCAnalyticsReport zcview = app.getReport(id);
				if(!zcview.isSharedAnalyticsReport()) {
					ZC_Report_Device_Config report_device_config;
					if(packageComponentType.equals( PackageComponentTypes.REPORTMOBILECONFIGURATION )) {
						report_device_config = zcview.getZCReportDeviceConfig(2);//mobile report config
					}
					else  {
						report_device_config = zcview.getZCReportDeviceConfig(3);
					}	
					// A report without a configuration of the requested kind adds nothing, so the
					// result can be shorter than the report count. With reports A and B where only
					// A has one, the list holds one id.
					if(report_device_config!=null) {
						componentIdList.add( report_device_config.getZcReportDeviceConfigId() );
					}	
				}	
			}	
		}	
		
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// A new link name containing "#deleted" goes to ReportUtil with the target app id, and any
		// other name goes to View with the loaded application object. Both calls pass true and the
		// same queue.
		if(jsonObj.getString("newLinkName").contains( "#deleted" )) {
			ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"),true, (PostProcessQueue) jsonObj.get("PostProcessQueue"));
		}
		else {
			View.renameReportLinkName(MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID")), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), true, (PostProcessQueue) jsonObj.get("PostProcessQueue"));
		}
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		View.deleteReport(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"), (PostProcessQueue) jsonObj.get("PostProcessQueue"));
	}

	/**
	 * Follows getComponentsList case by case and adds creator and modification details. These come
	 * from page component entities for reports and from the device configuration itself for
	 * configurations.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		if(packageComponentType.equals( PackageComponentTypes.REPORT )) {
			List<Long> componentIdList = app.getReportIds();
			componentIdList.removeAll( app.getSharedAnalyticsComponenet() );
			for(Long id : componentIdList) {
				Page_Component page_comp = app.getPageComponentEntity( id );
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		else {
			List<Long> componentIdList = app.getReportIds();
			for(Long id : componentIdList) {
				ZCAnalyticsReport zcview = app.getReport(id);
				if(!zcview.isSharedAnalyticsReport()) {
					ZC_Report_Device_Config report_device_config = null;
					// Makes the same choice as the listing method: kind 2 for mobile
					// configurations, kind 3 for any other type that is not REPORT.
					Integer compType = packageComponentType.equals( PackageComponentTypes.REPORTMOBILECONFIGURATION ) ? 2 : 3;
					report_device_config = zcview.getZCReportDeviceConfig(compType);
					if(report_device_config!=null) {
						TrackingMetaObject trackingObject = new TrackingMetaObject();
						trackingObject.setComponentID(report_device_config.getZcReportDeviceConfigId());
						trackingObject.setCreatedBy(report_device_config.getCreatedBy());
						trackingObject.setModifiedBy(report_device_config.getModifiedBy());
						trackingObject.setModifiedTime(report_device_config.getModifiedDatetime());
						componentsList.add(trackingObject);
					}	
				}	
			}	
		}	
		
		return componentsList;
	}

	/**
	 * Returns null, so reports yield no diff content.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}

}
