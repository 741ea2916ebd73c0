/*
 * Describes a report as a package patch in one of three forms: a web report, or a mobile or tablet
 * device configuration of a report. A device configuration patch uses the device config id as
 * componentId and resolves names through getViewId, which gives the id of the report it
 * configures. For a live web report, the parent form is found through the report table's parent
 * page component and that view's base form. Deleted patches draw on published component records
 * and deletion tracking. Device patches are hidden and folded into their web report through
 * addIntoListingInput.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class ReportPatch extends SectionComponentsPatch
{
	/**
	 * Patch keys of device configuration patches merged into this report by addIntoListingInput,
	 * exposed through getHiddenComponents.
	 */
	private List<String> devicePatchKeys = new ArrayList<String>();
	private ReportPatch(PackageConstants.CreatorComponentType packageComponentType,Long componentId) {
		super(packageComponentType,componentId);
	}

	public static ReportPatch getWebReportInstance(Long componentId)
	{
		return new ReportPatch(PackageConstants.CreatorComponentType.REPORT, componentId);
	}
	
	public static ReportPatch getMobileReportInstance(Long componentId)
	{
		return new ReportPatch(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION, componentId);
	}
	
	public static ReportPatch getTabletReportInstance(Long componentId)
	{
		return new ReportPatch(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// For deleted patches the published record always overwrites any cached name, so the null
		// check below only fills in names for live patches.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName==null) 
		{
			// A device configuration shows its report's name, e.g. the mobile config of report
			// "Orders Report" is listed as "Orders Report".
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
				displayName = getZCApplication().getPageComponentEntity(getViewId()).getDisplayName();
			}
			else {
				if(displayName==null) {
					displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
				}
			}
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {		
	}


	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName==null) 
		{
			// Device configs take the component name of the report they belong to, not a name of
			// their own.
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
				linkName = getZCApplication().getPageComponentEntity(getViewId()).getComponentName();
			}
			else 
			{
				if(linkName==null) {				
					linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
				}
			}
		}			
		return linkName;
	}

	/**
	 * Returns the id of the report a device configuration belongs to. A deleted config reaches it
	 * through its deletion tracking entry's parent tracking record. A live config reads
	 * ZC_REPORT_ID from its ZC_Report_Device_Config row, and the method returns null when no row
	 * matches componentId.
	 */
	public Long getViewId() throws Exception {
		Long compId = null;
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType()).getDeletedComponentTrackingId();
			compId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else {			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
			selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "*"));
			Criteria criteria = ZCCriteria.get(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), componentId,0);
			selectQuery.setCriteria(criteria);
			// Read through the cached persistence layer rather than a direct database query.
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("ZC_Report_Device_Config");
			if(row!=null) {
				compId = (Long)row.get("ZC_REPORT_ID");
			}
		}
		return compId;
	}


	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Gives the id of an existing report that already uses this patch's link name. A
			// missing report means no clash, reported as null.
			return getZCApplication().getReport(getLinkName()).getReportId();
		}catch(MissingMetaObjectException e)
		{
			return null;
		}	
	}

	@Override
	public void getTimeAndDeveloper() throws Exception{
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			// Web reports take time and author from their page component entity. Device configs
			// take them from the matching device config row of the parent report.
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT))
			{
				this.modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				this.modifiedBy = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			}
			else 
			{
				// device type 2 is mobile, 3 is tablet
				Integer deviceType = creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)?2:3;
				// componentId here is the device config id, so the owning report is found through
				// getViewId.
				ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(getViewId());
				ZC_Report_Device_Config view_device_config=report.getZCReportDeviceConfig(deviceType);
				this.modifiedTimeLong = view_device_config.getModifiedDatetime();
				this.modifiedBy = view_device_config.getModifiedBy();
			}
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		if(rootComponentLinkName==null) {
			// A web report's root is its immediate parent form. A device config's root form is
			// looked up by id, through the published record if that form has been deleted.
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
				rootComponentLinkName = getImmediateParentComponentLinkName();
			}
			else if(getDeletedComponentMeta().isComponentDeleted(getRootComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue())){
				rootComponentLinkName= getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),PackageConstants.CreatorComponentType.FORM.getIntValue()).getLinkName();
			}
			else {
				rootComponentLinkName = getZCApplication().getForm(getRootComponentId()).getLinkName();
			}
		}
		return rootComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// Unlike most getters, this value is recomputed on every call. For device configs the
		// immediate parent is the report itself, so its link name is returned.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
			parentComponentLinkName = getLinkName();
		}
		else {
			Long parentCompId = getImmediateParentComponentId();
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
				if(deletedComponentTracking!=null) {
					parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
				else {
					parentComponentLinkName = getZCApplication().getForm(parentCompId).getLinkName();
				}
			}
			else {
				// A live web report names its parent form by the page component's component name.
				parentComponentLinkName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName==null) {
			Long parentCompId = getImmediateParentComponentId();
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
				// The device config's parent is its report, whose name getDisplayName already
				// resolves.
				parentComponentDisplayName = getDisplayName();
			}
			else {
				if(status.equals(PackageConstants.PatchStatus.DELETED)) {
						Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
						if(deletedComponentTracking!=null) {
							parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
						}
						else {
							parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
						}
				}
				else {
					parentComponentDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
				}
			}
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		if(rootComponentDisplayName==null)
		{
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
				rootComponentDisplayName = getImmediateParentComponentDisplayName();
			}
			else if(getDeletedComponentMeta().isComponentDeleted(getRootComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue())){
				rootComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),PackageConstants.CreatorComponentType.FORM.getIntValue()).getDisplayName();
			}
			else {
				rootComponentDisplayName = getZCApplication().getForm(getRootComponentId()).getDisplayName();
			}
		}
		return rootComponentDisplayName;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		if(rootParentComponentId == null) {
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
				rootParentComponentId = getImmediateParentComponentId();
			}
			else {
				// A deleted device config's root is the recorded parent of its report, looked up
				// as a REPORT-type deletion entry.
				if(status.equals(PackageConstants.PatchStatus.DELETED)) {
					rootParentComponentId = getDeletedComponentMeta().getDeletedComponentParentComponentId(getViewId(),PackageConstants.CreatorComponentType.REPORT.getIntValue());	
				}
				else {
					// Live chain: device config to report (getViewId), then the report table's
					// parent page component (a view), then that view's base form.
					Long viewId = MetaManagerBeanImpl.getInstance().getAnalyticsReport(getViewId()).getReportTable().getZCParentPageCompId();
					rootParentComponentId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();
				}	
			}
		}
		return rootParentComponentId;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
	
		// Recomputed on each call; for device configs the parent is the owning report's id.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION) || creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
			parentComponentId = getViewId();
		}
		else { 
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Long deleID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();			
			}
			else
			{
				// Live web report: report table's parent page component, then that view's base
				// form id.
				Long viewId  = MetaManagerBeanImpl.getInstance().getAnalyticsReport(componentId).getReportTable().getZCParentPageCompId();
				parentComponentId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();	
			}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// E.g. a report on form "Orders" gives "Forms/Orders/Reports", stored here and returned as
		// three segments.
		breadCrumb = "Forms/"+parentDisplayName+"/Reports";
		return new String[] {"Forms", parentDisplayName, "Reports"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		// Only web reports are listed on their own; mobile and tablet configs are hidden and shown
		// through their report.
		if(!creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)) {
			return true;
		} 
		return false;
	}
	
	public void addIntoListingInput(Patch patch) throws DataAccessException, Exception {
		// Keeps the newest change across the report and its device patches, e.g. report time 100
		// and mobile patch time 150 gives 150 with the mobile patch's author. Equal times keep the
		// current values.
		if(getModifiedTimeLong()==null || patch.getModifiedTimeLong()>getModifiedTimeLong()) {
			this.modifiedTimeLong = patch.getModifiedTimeLong();
			this.modifiedBy = patch.getModifiedBy();
			this.modifiedByName = patch.getModifiedByName();
			// A report changed only on a device is then marked modified, but an added or deleted
			// status is kept.
			if(!isAddedPatch() && !isDeletedPatch()) {
				status=PackageConstants.PatchStatus.MODIFIED;
			}
		}
		// The key is recorded whether or not the device patch was newer.
		devicePatchKeys.add(patch.getPatchKey());
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {

		// Hidden device configs are nested under a report; web reports sit under a form.
		if(isHiddenPatch()) {
			return PackageConstants.CreatorComponentType.REPORT;
		}
		return PackageConstants.CreatorComponentType.FORM;
	}
	

	public List<String> getHiddenComponents() {
		return devicePatchKeys;
	}
	
	/**
	 * Builds one key per device config present on this report, as the component type value, '#',
	 * then the config id. Absent mobile or tablet configs are skipped, so the list holds zero to
	 * two entries.
	 */
	public List<String> getReportDevicePatches() throws Exception {
		
		List<String> devicePatches = new ArrayList<String>();
		// componentId is used as the report id, so this only applies to a web report instance.
		ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(componentId);	
		ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
		ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
		if(mob_Device!=null) {
			devicePatches.add( PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION.getIntValue()+"#"+mob_Device.getZcReportDeviceConfigId());
		}
		if(tab_Device!=null) {
			devicePatches.add( PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION.getIntValue()+"#"+tab_Device.getZcReportDeviceConfigId());
		}
		return devicePatches;
	}
}
