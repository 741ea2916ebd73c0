/*
 * Handles report-related component types during package patching. The creatorComponentType set in
 * the constructor splits both listing methods into two paths. REPORT works on the app's report IDs
 * after removing shared analytics components. Every other type walks each report, skips shared
 * analytics reports and uses the report's device configuration, chosen by code 2 for
 * REPORTMOBILECONFIGURATION and code 3 otherwise. Rename and delete act on the target app's report
 * by link name and pass along the PostProcessQueue carried in the JSON. Only REPORT reads a
 * modified time and fills dependencies.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportOperations extends PatchOperations {

	public ReportOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	@Override
	public List<Long> getComponentsList(ZCApplication app)throws Exception{
		List<Long> componentIdList = new ArrayList<>();
		// For REPORT the result is the app's report IDs minus those returned by
		// getSharedAnalyticsComponenet, and removeAll works on the very list that getReportIds
		// returned.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
			componentIdList = app.getReportIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
		}else {
			// For other types, each non-shared report adds the ID of its device config, not the
			// report ID. Reports with no config for the chosen code are left out, so the list can
			// be shorter than the report count.
			List<Long> report = app.getReportIds();
			Iterator<Long> iter = report.iterator();
			while(iter.hasNext()){
				Long id = iter.next();
				ZCAnalyticsReport zcview = app.getReport(id);
				if(zcview.isSharedAnalyticsReport()) {
					continue;
				}
				ZC_Report_Device_Config report_device_config;
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)) {
					report_device_config = zcview.getZCReportDeviceConfig(2);
				}else {
					report_device_config = zcview.getZCReportDeviceConfig(3);
				}
				if(report_device_config != null){
					componentIdList.add(report_device_config.getZcReportDeviceConfigId());
				}
			}
		}
		return componentIdList;
	}
	@Override
	public void rename(JSONObject jsonObj)throws Exception{
		// The PostProcessQueue is held in jsonObj as a Java object rather than JSON data, and is
		// cast back here. The flag true is passed to ReportUtil as it stands.
		ReportUtil.renameViewLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"),true,(PostProcessQueue) jsonObj.get("PostProcessQueue"));
	}
	@Override
	public void delete(JSONObject jsonObj)throws Exception{
		// Deletion works by link name in the target app and hands the same queue object to
		// View.deleteReport.
		View.deleteReport(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"), (PostProcessQueue) jsonObj.get("PostProcessQueue"));
	}
	

	@Override
	public TrackingInputObject getMetaData(ZCApplication app)throws Exception {
		TrackingInputObject  trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		// REPORT entries take createdBy, modifiedBy and modified time from the page component
		// entity of each report ID.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
			List<Long> componentIdList = app.getReportIds();
			componentIdList.removeAll(app.getSharedAnalyticsComponenet());
			Iterator<Long> iter = componentIdList.iterator();
			while(iter.hasNext()) {
				Long id = iter.next();
				Page_Component page_comp = app.getPageComponentEntity(id);
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(id);
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componentsIDList.add(id);
				componentsList.add(trackingObject);
			}
		}else {
			List<Long> componentIdList = app.getReportIds();
			Iterator<Long> iter = componentIdList.iterator();
			while(iter.hasNext()){
				Long id = iter.next();
				ZCAnalyticsReport zcview = app.getReport(id);
				if(zcview.isSharedAnalyticsReport()) {
					continue;
				}
				ZC_Report_Device_Config report_device_config = null;
				// The device-config code is 2 for REPORTMOBILECONFIGURATION and 3 for any other
				// non-REPORT type. This matches getComponentsList, so both methods select the same
				// configs.
				Integer compType = creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)?2:3;
				report_device_config = zcview.getZCReportDeviceConfig(compType);
				if(report_device_config != null){
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(report_device_config.getZcReportDeviceConfigId());
					trackingObject.setCreatedBy(report_device_config.getCreatedBy());
					trackingObject.setModifiedBy(report_device_config.getModifiedBy());
					trackingObject.setModifiedTime(report_device_config.getModifiedDatetime());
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
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		return null;
	}
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub)throws Exception {
		Long modifiedTime = null;
		// Only REPORT looks up a modified time. For device-config types modifiedTime stays null,
		// and a missing page component also leaves it null, before PackageComponentTracker
		// decides.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
			Page_Component page_comp = zcApp.getPageComponentEntity(componentID);
			modifiedTime = page_comp != null ? page_comp.getModifiedDatetime() : null;
		}
		return PackageComponentTracker.isComponentModified(componentID,creatorComponentType,modifiedTime,zcPub);
	}
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput)throws Exception {
		// Dependencies are filled only for REPORT patches whose status is not DELETED. The
		// device-config types never fill any here.
		if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED) && creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
			ReportBuilderUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
		}
	}
	
	
	
}
