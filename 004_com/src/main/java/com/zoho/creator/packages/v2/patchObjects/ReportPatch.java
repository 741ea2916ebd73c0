/*
 * Turns a report, or one of its mobile or tablet device configurations, into a package patch by
 * filling the name, parent and audit fields inherited through SectionComponentsPatch. The
 * component type picks the parent. For a device configuration the parent is its report, which
 * getViewId finds from the ZC_Report_Device_Config row. For a plain report the parent is the base
 * form of the view reached through the report table's parent page component id. In each case
 * DELETED status moves the reads to published-component snapshots and deleted-component tracking
 * rows. The parent name and display-name getters call getparentComponentId and then resolve that
 * id.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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

public class ReportPatch extends SectionComponentsPatch{

	/**
	 * Private, so instances come only from getInstance; both values go to the superclass
	 * unchanged.
	 */
	private ReportPatch(PackageConstants.CreatorComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	
	public static ReportPatch getInstance(PackageConstants.CreatorComponentType packageComponentType, Long componentId) {
		return new ReportPatch(packageComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted report is named from its published snapshot. If that name is null, the live
		// lookup below still runs.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null) {
			// Live name from the application's page components, also used when nothing is stored
			// from an earlier call.
			displayName = getZCApplication().getPageComponentDisplayName(componentId);
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Same order as getDisplayName: the published snapshot for deleted components, then the
		// live page component name.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) {
			linkName = getZCApplication().getPageComponentName(componentId);
		}
		return linkName;
	}

	/**
	 * Finds the report that owns a device configuration, reading componentId as a
	 * ZC_Report_Device_Config id. The result is a report id, which serves as the parent id and as
	 * the key for the analytics report in getTimeAndDeveloper.
	 */
	public Long getViewId() throws Exception
	{
		Long compId = null;
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			// Deleted: the tracking row gives a tracking id, and the parent tracking row for that
			// id stores the former report id.
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
		    compId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else {
			  // Selects every column of the config row whose ZC_REPORT_DEVICE_CONFIG_ID equals
			  // componentId, through the cached persistence layer.
			  SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
			  selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "*"));
			  Criteria criteria = ZCCriteria.get(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), componentId, 0);
			  selectQuery.setCriteria(criteria);
			  DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			  Row row = dataObj.getRow("ZC_Report_Device_Config");
			  // With no matching row compId stays null, and callers receive null as the parent id.
			  if(row != null) {
				  compId= (Long) row.get("ZC_REPORT_ID");
			  }
		}
		return compId;
	}
	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Device configurations take their owning report as parent; plain reports take a form.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)||creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
		  parentComponentId = getViewId();
		}
		else {
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Long deleID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
			}
			else {
				// Report table, then parent page component id as a view id, then that view's base
				// form id, which becomes the parent.
				Long viewId = MetaManagerBeanImpl.getInstance().getAnalyticsReport(componentId).getReportTable().getZCParentPageCompId();
                parentComponentId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();

			}
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		Long parentCompId;
		// A device configuration uses its own link name as the parent name instead of resolving a
		// parent id.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)||creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
			  parentCompName = getLinkName();
		}
		else {
			parentCompId = getparentComponentId();
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				// A parent form with its own deletion tracking row is named from its published
				// snapshot; with no such row it still exists and is read live.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
				else {
					parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
				}
			}
			else {
				// A live parent is read as a page component entity by id.
				parentCompName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Link name as last published; with no published row the field keeps its previous value,
		// which may be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
	    // Looks for an existing report under this patch's link name. MissingMetaObjectException
	    // means there is none and yields null, while other exceptions reach the caller.
	    try {
	    	return getZCApplication().getReport(getLinkName()).getReportId();
	    }
	    catch(MissingMetaObjectException e) {
	       return null;
	    }
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
				// Plain reports keep their audit data on the page component entity, which is
				// fetched once for each of the two fields.
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORT)){
					modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
					modifiedBy = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
				}
				else {
					// device type 2 for the mobile configuration, 3 for the tablet configuration
					Integer deviceType = (creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)?2:3);
					// getViewId gives the owning report; its device config for the chosen device
					// type holds the audit fields.
					ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(getViewId());
					ZC_Report_Device_Config view_device_config= report.getZCReportDeviceConfig(deviceType);
					modifiedTimeLong = view_device_config.getModifiedDatetime();
					modifiedBy = view_device_config.getModifiedBy();
				}
		}
		else {
			// A deleted component reports who deleted it and when, from its tracking row.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed once per instance; later calls return the stored name.
		if(parentCompDisplayName == null) {
			// Resolved before the type check, so a device configuration still runs getViewId's
			// query and sets parentComponentId, even though its display name doesn't use it.
			Long parentCompId = getparentComponentId();
			if(creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION)||creatorComponentType.equals(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION)) {
				// As with getParentComponentName, a device configuration reuses its own display
				// name.
				parentCompDisplayName = getDisplayName();
			}
			else {
				if(status.equals(PackageConstants.PatchStatus.DELETED)) {
					Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
					if(deletedComponentTracking != null) {
						parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
					}
					else {
						parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
					}
				}
				else {
					// A live parent is read as a page component entity by id.
					parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
				}
			}
		}
		return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

}
