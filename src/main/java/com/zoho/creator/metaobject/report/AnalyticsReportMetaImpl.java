/*
 * Loads one analytics report's metadata eagerly at construction and serves it from memory, except
 * the publish link, which is queried on first request and then cached. Construction runs three
 * queries in order: the page component with its joined report row, then the device configs with
 * their legend and layout rows into the same dataset, then the shared-analytics user id read
 * straight from a result set. Device-specific getters first find the config for a device type,
 * then its legend or layout by that config's id.
 */
package com.zoho.creator.metaobject.report;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.logging.Logger;

public class AnalyticsReportMetaImpl implements AnalyticsReportMeta {
	
	public static final Logger LOGGER = Logger.getLogger(AnalyticsReportMetaImpl.class.getName());
	
	private EntityDataSet eds;
	private Long sharedAnalyticsUserId;
	private String publishLink;

	protected AnalyticsReportMetaImpl(Long reportId) throws Exception{
		eds = fetchAllQueries(reportId);
	}
	
	/**
	 * Besides returning the dataset, this method sets sharedAnalyticsUserId, and it is the only
	 * place that field is written.
	 */
	private EntityDataSet fetchAllQueries(Long reportId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery;
		
		selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addJoin(AppCreator_Reports.getZcReportIdJoin(2));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0));
		eds.fill(selectQuery);
		
		// An unknown report id fails here before the remaining queries run, which guarantees at
		// least one Page_Component row for getPageComponentEntity.
		if (!eds.getEntities("Page_Component").hasNext()) {
			throw new MissingMetaObjectException("Zoho Reports does not exist for the report id", "Report", reportId.toString());
		}
		
		selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
		selectQuery.addJoin(ZC_Report_Legend_Position.getZcReportDeviceConfigIdJoin(1));
		selectQuery.addJoin(ZC_Report_Layout.getZcReportDeviceConfigIdJoin(1));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"), reportId, 0));
		eds.fill(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Shared_Analytics"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), reportId, 0));
		selectQuery.addSelectColumn(new Column("Shared_Analytics", "USER_ID"));
		// Only the first row's USER_ID is taken. With no row, the id stays null and the report
		// counts as not shared. The result set is closed by try-with-resources.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);){
			if (zcDataSet.next()) {
				sharedAnalyticsUserId = (Long) zcDataSet.getValue(1);
			}
		}
		return eds;
	}

	@Override
	public Long getSharedAnalyticsUserId() {
		return sharedAnalyticsUserId;
	}
	
	@Override
	public boolean isSharedAnalyticsReport() {
		return sharedAnalyticsUserId != null;
	}
	
	@Override
	public Page_Component getPageComponentEntity() {
		// next() needs no hasNext() check here because construction already failed if no
		// Page_Component row was found.
		return (Page_Component) eds.getEntities("Page_Component").next();
	}
	
	@Override
	public AppCreator_Reports getReportEntity() {
		return (AppCreator_Reports) eds.getEntities("AppCreator_Reports").next();
	}

	@Override
	public ZC_Report_Device_Config getZCReportDeviceConfig(Integer deviceType) {
		return (ZC_Report_Device_Config) eds.getEntity(ZC_Report_Device_Config.deviceTypeEqual(deviceType));
	}

	@Override
	public ZC_Report_Legend_Position getZcReportLegendPosition(Integer deviceType) {
		ZC_Report_Device_Config deviceConfig = (ZC_Report_Device_Config) eds.getEntity(ZC_Report_Device_Config.deviceTypeEqual(deviceType));
		// Returns null when no config exists for the device type, without making the second
		// lookup.
		return deviceConfig!=null?(ZC_Report_Legend_Position) eds.getEntity(ZC_Report_Legend_Position.zcReportDeviceConfigIdEqual(deviceConfig.getZcReportDeviceConfigId())):null;
	}

	@Override
	public ZC_Report_Layout getZcReportLayout(Integer deviceType) {
		ZC_Report_Device_Config deviceConfig = (ZC_Report_Device_Config) eds.getEntity(ZC_Report_Device_Config.deviceTypeEqual(deviceType));
		return deviceConfig!=null?(ZC_Report_Layout) eds.getEntity(ZC_Report_Layout.zcReportDeviceConfigIdEqual(deviceConfig.getZcReportDeviceConfigId())):null;
	}
	
	@Override
	public String getPublishLink() throws Exception {
		// Double-checked lazy load: the first caller queries under the instance lock, and later
		// callers return the cached value. A missing link is cached as an empty string, so a
		// report without a link is queried once rather than on every call.
		if (publishLink == null) {
			synchronized(this){
				if (publishLink == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
					selectQuery.addSelectColumn(new Column("Page_Component_Link", "LINK"));
					// The link row is matched on PAGE_COMPONENT_ID using the report entity's
					// zcReportId.
					selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), getReportEntity().getZcReportId(), 0));
					try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);){
						if (zcDataSet.next()) {
							publishLink = (String) zcDataSet.getValue(1);
						} else {
							publishLink = "";
						}
					}
				}
			}
		}
		return publishLink;
	}
	
}
