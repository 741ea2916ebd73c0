package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.exception.ReportsException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	public static DataObject getZRTableDetailsDO (Long zcRepParentID, boolean getFromCache) throws Exception {

		Criteria zrTblDetailsCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0);

		SelectQuery zrTblDetailsQuery = new SelectQueryImpl(new Table("Page_Component"));
		zrTblDetailsQuery.addSelectColumn(new Column(null, "*"));
		zrTblDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
		zrTblDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		zrTblDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[] {"ZC_TABLE_ID"}, new String[] {"ZC_TABLE_ID"}, 1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[] {"COLUMN_ID"}, new String[] {"COLUMN_ID"}, 1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Criteria_Columns", new String[] {"COLUMN_ID"}, new String[] {"COLUMN_ID"}, 1));
		// Columns come back in their SEQUENCE_NUMBER order.
		zrTblDetailsQuery.addSortColumn(new SortColumn(new Column("ZRTable_Columns", "SEQUENCE_NUMBER"), true));
		zrTblDetailsQuery.setCriteria(zrTblDetailsCri);

		// The cached path and the direct persistence path run the same query.
		if(getFromCache) {
			return AppCreatorUtil.getCachedPer().get(zrTblDetailsQuery);
		}
		return AppCreatorUtil.getPersistence().get(zrTblDetailsQuery);

	}

	public static void appendPageCompDetails (DataObject appDetailsDO, Long pageCompID, boolean getFromCache) throws Exception {

		Row pageCompRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
		Row formRow = appDetailsDO.getRow("Form", pageCompRow);
		Row viewRow = appDetailsDO.getRow("AppCreator_Views", pageCompRow);

		// A component that is neither a form nor a view merges nothing.
		if (formRow != null) {

			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0), false, true, true, false));

		} else if (viewRow != null) {

			SelectQuery appViewQuery = new SelectQueryImpl(new Table("Page_Component"));
			appViewQuery.addSelectColumn(new Column(null, "*"));

			appViewQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
			appViewQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
			appViewQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
			appViewQuery.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
			appViewQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
			appViewQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));

			// The base criteria table joined depends on the population mode, so only one of the
			// two tables appears in the result.
			if (!BusinessUtil.isNewPopulation()) {
				appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			} else {
				appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			}

			appViewQuery.addJoin(new Join("AppCreator_Views", "View_Sorting", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			// Rows are ordered by component sequence first, then by sort order.
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), true));
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Sorting", "SORT_ORDER"), true));
			appViewQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));

			if(getFromCache) {
				appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appViewQuery));
			} else {
				appDetailsDO.merge(AppCreatorUtil.getPersistence().get(appViewQuery));
			}
			// This must run after the view rows are merged, because the form ID is read from
			// appDetailsDO itself.
			Long formID = ViewUtil.getFormIDFromViewDetails(appDetailsDO, pageCompID);
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0), false, true, true, true));

		}

	}

	public static HashMap getReportDetailsMap (Row appRepRow, Row appRepPCRow, Row basedOnPCRow, Row basedOnViewRow, Row zcCompVsRepTblRow) throws Exception {

		// The unboxing casts throw NullPointerException if REPORT_TYPE, ENABLED, EXPORT_OPTION or
		// VIEW_UNDERLYING_DATA is null, so these columns must be set.
		int zcReportType = (Integer)appRepRow.get("REPORT_TYPE");
		boolean enabled = (Boolean)appRepRow.get("ENABLED");
		boolean exportOption = (Boolean)appRepRow.get("EXPORT_OPTION");
		boolean viewUnderlyingData = (Boolean)appRepRow.get("VIEW_UNDERLYING_DATA");
		Long zcReportID = (Long)appRepRow.get("ZC_REPORT_ID");
		Long zrReportID = (Long)appRepRow.get("ZR_REPORT_ID");

		Long zcReportPageID = (Long)appRepPCRow.get("PAGE_ID");

		String zrReportType = getZohoReportsType(zcReportType);

		String zcReportDispName = (String)appRepPCRow.get("DISPLAY_NAME");
		String zcReportLinkName = (String)appRepPCRow.get("COMPONENT_NAME");

		String zcRepParentDispName = (String)basedOnPCRow.get("DISPLAY_NAME");
		String zcRepParentLinkName = (String)basedOnPCRow.get("COMPONENT_NAME");

		Long zcRepParentLinkID = (Long)basedOnViewRow.get("VIEW_LINK_ID");

		Long zrRepParentID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
		Long zcRepParentID = (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");

		HashMap reportHash = new HashMap();

		reportHash.put("ZCREPORTID", zcReportID);
		reportHash.put("ZRREPORTID", zrReportID);

		reportHash.put("ZCREPORTTYPE", zcReportType);
		reportHash.put("ZRREPORTTYPE", zrReportType);

		reportHash.put("ZCREPORTPARENTID", zcRepParentID); //COMPONENT ID IN ZCComp_Vs_ReportsTable
		reportHash.put("ZRREPORTPARENTID", zrRepParentID);  //DB TABLE ID IN ZCComp_Vs_ReportsTable

		reportHash.put("ZCREPORTLINKNAME", zcReportLinkName);
		reportHash.put("ZCREPORTDISPNAME", zcReportDispName);

		reportHash.put("ZCREPORTPARENTLINKNAME", zcRepParentLinkName);
		reportHash.put("ZCREPORTPARENTDISPNAME", zcRepParentDispName);

		reportHash.put("ZCREPORTPAGEID", zcReportPageID);
		reportHash.put("ZCREPORTPARENTLINKID", zcRepParentLinkID);

		reportHash.put("ENABLED", enabled);
		reportHash.put("EXPORT_OPTION", exportOption);
		reportHash.put("VIEW_UNDERLYING_DATA", viewUnderlyingData);

		return reportHash;

	}

	public static boolean checkDuplReportName (String appLinkName, String zcReportName) throws Exception {

		Criteria repPageCompCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		repPageCompCri = repPageCompCri.and(new Criteria(new Column("Page_Component", "DISPLAY_NAME"), zcReportName, 0));

		DataObject repPageCompDO = getAppDetailsForReport(repPageCompCri, true);

		// A duplicate means some report in the same application already has this exact display
		// name.
		if (repPageCompDO.containsTable("AppCreator_Reports")) {
			return true;
		}

		return false;

	}

	public static String getZRDatabaseName(DataObject allZRDBsDO, Criteria appendCri, String appDispName) throws Exception {

		String databaseName = appDispName;
		Row zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_NAME"), databaseName, 0)));

		int appendInt = 0;

		// Appends an increasing counter until no matching row uses the name. If "Sales" and
		// "Sales1" are taken, the result is "Sales2". Only rows that also match appendCri count as
		// taken.
		while (zcAppVsDBRow != null) {

			appendInt++;
			databaseName = appDispName+appendInt;
			zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_NAME"), databaseName, 0)));

		}

		return databaseName;

	}

	public static Long getZRDatabaseID(Long zrTableID, Long zrReportID) throws Exception {

		Long zrDBID = null;
		DataObject appDetailsDO = null;
		Criteria compVsTableCri = null;

		if(zrReportID != null) {

			SelectQuery appCreatorReportsQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
			appCreatorReportsQuery.addSelectColumn(new Column(null, "*"));
			appCreatorReportsQuery.setCriteria(ZCCriteria.get(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportID, 0));
			DataObject appCreatorReportsDO = AppCreatorUtil.getPersistence().get(appCreatorReportsQuery);
			Row appCreatorReportsRow = appCreatorReportsDO.getRow("AppCreator_Reports");
			if(appCreatorReportsRow != null){
				Long zcTableID = appCreatorReportsRow.getLong("BASED_ON");
				compVsTableCri = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 0);
			}
		}

		// When both IDs are given, the table ID criterion replaces the one derived from the
		// report.
		if(zrTableID != null){
			compVsTableCri = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"), zrTableID, 0);
		}

		appDetailsDO = compVsTableCri != null ? getAllReportsTableInApp(compVsTableCri, new ArrayList(),false) : null;
		// Only the first ZCApp_Vs_ReportsDB row found is used.
		Row zcAppVsRepDBRow = appDetailsDO!=null? appDetailsDO.getRow("ZCApp_Vs_ReportsDB"):null;

		if(zcAppVsRepDBRow != null) {

			zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");

		}

		// Returns null, after logging, when neither ID resolves to a database row.
		if(zrDBID == null) {

			logger.log(Level.SEVERE,"Analytics Database ID not found:: Table ID: {0}, Report ID: {1}", new Object[] {zrTableID, zrReportID});

		}

		return zrDBID;

	}

	public static void createDataBase(Long zuID, DataObject appDetailsDO, Row webAppRow) throws Exception {

		DataObject createDBDO = DataAccess.constructDataObject();
		Long zcAppID = (Long)webAppRow.get("APPLICATION_ID");
		Criteria dbNameCri = new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
		String databaseName = getZRDatabaseName(getAllZCAppVsRepDBDO(true), dbNameCri, (String)webAppRow.get("APPLICATION_NAME"));
		Long zrDBID = null;
		try {
			zrDBID = createDBInZohoReports(databaseName);
		} catch (Exception excp) {
			// A clash on the database name is detected either by error code 7101 or by the message
			// text, and it is retried once as "App_" plus the application ID (for example
			// "App_42"). A second failure of any kind propagates.
			if ((excp instanceof ReportsException && ((ReportsException) excp).getErrorCode() == 7101) || "META_DBNAME_DUPLICATE".equals(excp.getMessage())) {
				databaseName = "App_"+zcAppID;
				zrDBID = createDBInZohoReports(databaseName);
			} else {
				throw excp;
			}
		}
		// The mapping row is written only after the analytics database exists, and it stores the
		// name that was actually used, including the fallback name.
		Row zcAppVsZRDBRow = new Row("ZCApp_Vs_ReportsDB");
		zcAppVsZRDBRow.set("APPLICATION_ID", zcAppID);
		zcAppVsZRDBRow.set("DATABASE_ID", zrDBID);
		zcAppVsZRDBRow.set("DATABASE_NAME", databaseName);
		createDBDO.addRow(zcAppVsZRDBRow);
		appDetailsDO.merge(AppCreatorUtil.getPersistence().update(createDBDO));

	}

	public static void renameDataBase(OperationInfo opInfo) throws Exception {

		TrackingLogger.log("RU, renameDataBase(OperationInfo opInfo) tableNames" + opInfo.getTableNames());

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			// Only WebApplication rows in the operation are considered, and other tables in the
			// same operation are ignored.
			if (actionRow.getTableName().equals("WebApplication")) {

				Long zcAppID = (Long)actionRow.get("APPLICATION_ID");

				DataObject appDetailsDO = getAllZCAppVsRepDBDO(false);

				Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 0));

				if (zcAppVsRepDBRow != null) {

					Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
					String zrDBName = (String)zcAppVsRepDBRow.get("DATABASE_NAME");
					String zcAppName = (String)actionRow.get("APPLICATION_NAME");
					// Skips all work when the stored database name already equals the new
					// application name.
					if (!zrDBName.equals(zcAppName)) {

						Criteria dbNameCri = new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
						String newZRDBName = getZRDatabaseName(appDetailsDO, dbNameCri, zcAppName);
						// The unique name may come back equal to the stored one, for example when
						// the new name is taken and the stored name is the next free suffix. No
						// remote rename is issued in that case.
						if (!zrDBName.equals(newZRDBName)) {
							// The remote rename runs before the local row is updated, so a failure
							// there leaves the stored name unchanged.
							renameDBInZohoReports(zrDBID, newZRDBName);
							zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
							appDetailsDO.updateRow(zcAppVsRepDBRow);
							AppCreatorUtil.getPersistence().update(appDetailsDO);
						}

					}

				}

			}

		}

	}

	public static void deleteDataBase(OperationInfo opInfo) throws Exception {

		TrackingLogger.log("RU, deleteDataBase(OperationInfo opInfo) tableNames : " + opInfo.getTableNames());

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			// Every ZCApp_Vs_ReportsDB row in the operation deletes its analytics database, one
			// remote call per row.
			if (actionRow.getTableName().equals("ZCApp_Vs_ReportsDB")) {

				Long zrDBID = (Long)actionRow.get("DATABASE_ID");
				deleteDBFromZohoReports(zrDBID);

			}

		}

	}

	public static String getZRReportsTableName(DataObject reportsDO, Criteria appendCri, String viewDispName) throws Exception {

		String zrTableName = viewDispName;
		Row zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_NAME"), zrTableName, 0)));

		int appendIDX = 0;

		// The same counter scheme as getZRDatabaseName. If "Orders" is taken, the next candidates
		// are "Orders1", "Orders2", and so on, and only rows matching appendCri count as taken.
		while (zcCompVsZRTableRow != null) {

			appendIDX++;
			zrTableName = viewDispName+appendIDX;
			zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_NAME"), zrTableName, 0)));

		}

		return zrTableName;

	}

	public static void changeReportsStatus(OperationInfo opInfo) throws Exception {

		opInfo.getDataObject().getOperations();

	}

	public static void renameTable(OperationInfo opInfo) throws Exception {

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			if (actionRow.getTableName().equals("Page_Component")) {

				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				List changedColIndices = actionRow.getChangedColumnIndices();

				// Reacts only when DISPLAY_NAME is among the changed columns, so other edits to
				// the component never rename the analytics table.
				if (changedColIndices.contains(displayNameIDX)) {

					Long pageCompID = (Long)actionRow.get("PAGE_COMPONENT_ID");

					Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
					DataObject appDetailsDO = getAppDetailsForView(pageCompCri, true);
					Row pageCompRow = appDetailsDO.getRow("Page_Component", pageCompCri);

					if (pageCompRow != null) {

						Row appViewRow = appDetailsDO.getRow("AppCreator_Views", pageCompRow);
						if (appViewRow != null) {

							Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", pageCompRow);
							if (zcCompVsRepTblRow != null) {

								Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
								String zrTableName = (String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
								// The name is read from the operation's row, which carries the new
								// display name rather than the stored one.
								String viewDispName = (String)actionRow.get("DISPLAY_NAME");
								if (!zrTableName.equals(viewDispName)) {

									Long zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
									DataObject reportsDO = getAllReportsTableInApp(zcAppID, false);

									Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), pageCompID, 1);
									String newZRTableName = getZRReportsTableName(reportsDO, zrTableNameCri, viewDispName);
									// As with databases, the remote table is renamed first and the
									// mapping row is saved only after that succeeds.
									if (!zrTableName.equals(newZRTableName)) {

										Long zrDBID = (Long)appDetailsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
										renameTableInZohoReports(zrDBID, zrTableID, newZRTableName);

										zcCompVsRepTblRow.set("ZR_TABLE_NAME", newZRTableName);
										appDetailsDO.updateRow(zcCompVsRepTblRow);
										AppCreatorUtil.getPersistence().update(appDetailsDO);

									}

								}

							}

						}

					}

				}

			}

		}

	}

}
