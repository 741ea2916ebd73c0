/*
 * Supplies the package patch data for reports and for their mobile and tablet device
 * configurations, with packageComponentTypes deciding which kind componentId names. A plain
 * report's parent is the base form of the view that holds its report table. A device
 * configuration's parent is the report itself, which getViewId finds from the
 * ZC_Report_Device_Config row. Deleted components are resolved from deletion tracking and
 * published-component snapshots instead of live metadata. Most getters store their result in
 * inherited fields, and getParentComponentDisplayName reuses its field once it is non-null.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ReportPatch extends SectionComponentsPatch {

	/**
	 * Private; getInstance passes in the component type, which decides whether componentId is a
	 * report id or a device configuration row id.
	 */
	private ReportPatch(PackageComponentTypes packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	protected static ReportPatch getInstance(PackageComponentTypes packageComponentType, Long componentId) {
		return new ReportPatch(packageComponentType, componentId);
	}

	/**
	 * Returns the id of the report that a device configuration belongs to. When deleted, this is
	 * the parent entry of the deletion tracking row. When live, a cached-persistence query finds
	 * the ZC_Report_Device_Config row whose id is componentId and reads its ZC_REPORT_ID. It
	 * returns null when there is no such row.
	 */
	public Long getViewId() throws Exception {
		Long compId = null;
		if (status.equals(PatchStatus.DELETED)) {
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long ZCdeletedID = zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType())
					.getDeletedComponentTrackingId();
			compId = zcDeleted.getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		} else {
			SelectQuery selectQuery = new SelectQueryImpl(
					new Table("ZC_Report_Device_Config"));
			selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "*"));
			Criteria criteria = CDACriteria.get(new Column("ZC_Report_Device_Config", 
					"ZC_REPORT_DEVICE_CONFIG_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("ZC_Report_Device_Config");
			
			if (row != null) {
				compId = (Long) row.get("ZC_REPORT_ID");
			}
		}
		return compId;
	}

	/**
	 * A deleted component re-reads the published display name on every call. A live one asks the
	 * application for the page component display name only while displayName is null.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if (displayName == null) {
			displayName = getZCApplication().getPageComponentDisplayName(componentId);
		}
		return displayName;
	}

	/**
	 * Follows the same steps as getDisplayName for the link name, using the page component name
	 * when the component is live.
	 */
	@Override
	public String getLinkName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if (linkName == null) {
			linkName = getZCApplication().getPageComponentName(componentId);
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// A device configuration takes the report id from getViewId as its parent; other types go
		// through deletion tracking or live metadata.
		if (packageComponentTypes.equals(PackageComponentTypes.REPORTMOBILECONFIGURATION)
				|| packageComponentTypes.equals(PackageComponentTypes.REPORTTABLETCONFIGURATION)) {
			parentComponentId = getViewId();
		} else {
			if (status.equals(PatchStatus.DELETED)) {
				// Queries Deleted_Component_Parent_Tracking using this component's id, and the int
				// value of packageComponentTypes, on Deleted_Component_Tracking columns. When no
				// row is found, parentComponentId keeps its earlier value.
				Criteria criteria = CDACriteria.get(
						new Column("Deleted_Component_Tracking", "COMPONENT_ID"), componentId,
						0);
				Criteria criteria1 = CDACriteria.get(
						new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), packageComponentTypes.getIntValue(),
						0);
				criteria = criteria.and(criteria1);
				Row row = AppCreatorUtil.getCachedPer().get("Deleted_Component_Parent_Tracking", criteria)
						.getRow("Deleted_Component_Parent_Tracking");
				if (row != null) {
					parentComponentId = (Long) row.get("PARENT_COMPONENT_ID");
				}
			} else {
				// The live chain is analytics report, then its report table, then the table's
				// parent page component id, then the base form id of that view. For example,
				// report 10 on view 20 over form 30 gives 30.
				Long viewId = MetaManagerBeanImpl.getInstance().getAnalyticsReport(componentId).getReportTable()
						.getZCParentPageCompId();
				parentComponentId = MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormId();
			}
		}

		return parentComponentId;
	}

	/**
	 * Looks up a report in this application by this patch's link name. A
	 * MissingMetaObjectException means there is none and yields null; any other exception
	 * propagates.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			return getZCApplication().getReport(getLinkName()).getReportId();
		} catch (MissingMetaObjectException e) {
			return null;
		}

	}

	@Override
	public String getParentComponentName() throws Exception {
		// For device configurations, the parent name is this component's own link name and no
		// parent lookup is made.
		if (packageComponentTypes.equals(PackageComponentTypes.REPORTMOBILECONFIGURATION)
				|| packageComponentTypes.equals(PackageComponentTypes.REPORTTABLETCONFIGURATION)) {
			parentCompName = getLinkName();
		} else {
			Long parentCompId = getparentComponentId();
			// For a deleted report, the parent name comes from the published snapshot if the
			// parent was also deleted, and from the live form if not. A live report uses the
			// parent page component's name.
			if (status.equals(PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance()
						.getDeletedComponentTracking(getZCApplication().getApplicationId())
						.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());

					if(deletedComponentTracking != null) {
						parentCompName = MetaManagerBeanImpl.getInstance()
								.getPublishedComponents(getZCApplication().getApplicationId())
								.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
					}
					else {
						parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
					
				}
			} else {
				parentCompName =  getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		return parentCompName;
	}

	/**
	 * Reads the published link name whatever the status; when nothing was published, the earlier
	 * oldLinkName is returned.
	 */
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
				.getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null) {
		oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PatchStatus.DELETED)) {
			// Plain reports read the time and user from their page component entity. Any other
			// type is handled as a device configuration.
			if (packageComponentTypes.equals(PackageComponentTypes.REPORT)) {
				modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				modifiedBy = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			} else {
				// device type 2 for the mobile configuration, 3 for the tablet configuration
				Integer deviceType = packageComponentTypes.equals(PackageComponentTypes.REPORTMOBILECONFIGURATION) ? 2
						: 3;
				// The analytics report is found through getViewId, so here componentId must be a
				// device configuration row id. The report's config for the chosen device type
				// supplies the values.
				ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(getViewId());
				ZC_Report_Device_Config view_device_config = report.getZCReportDeviceConfig(deviceType);
				modifiedTimeLong = view_device_config.getModifiedDatetime();
				modifiedBy = view_device_config.getModifiedBy();
			}
		} else {
			// A deleted component of any type uses the deletion record's time and user.
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId())
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
			// Cached once non-null. getparentComponentId runs for every type, so parentComponentId
			// is refreshed even for device configurations, whose result is their own display name.
			if(parentCompDisplayName == null) {
					Long parentCompId = getparentComponentId();
					if (packageComponentTypes.equals(PackageComponentTypes.REPORTMOBILECONFIGURATION)
							|| packageComponentTypes.equals(PackageComponentTypes.REPORTTABLETCONFIGURATION)) {
						parentCompDisplayName = getDisplayName();
					} else {
						if (status.equals(PatchStatus.DELETED)) {
								Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance()
										.getDeletedComponentTracking(getZCApplication().getApplicationId())
										.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
								
								if(deletedComponentTracking != null) {
									parentCompDisplayName = MetaManagerBeanImpl.getInstance()
											.getPublishedComponents(getZCApplication().getApplicationId())
											.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
								}
								else {
										parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
							}
						} else {
							parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
						}
					}
				}
				return parentCompDisplayName;
	}


}
