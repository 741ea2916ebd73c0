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
import com.zoho.creator.iengine.exception.ReportsException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReportsUtil
{
	/**
	 * Loads a view's report-table mapping with its columns. The ID must be a view's page
	 * component, because it is matched to VIEW_ID and then to the PAGE_COMPONENT_ID of
	 * ZCComp_Vs_ReportsTable.
	 */
	public static DataObject getZRTableDetailsDO(Long zcRepParentID, boolean getFromCache) throws Exception 
	{
		Criteria zrTblDetailsCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),zcRepParentID,0);
		SelectQuery zrTblDetailsQuery = new SelectQueryImpl(new Table("Page_Component"));
		zrTblDetailsQuery.addSelectColumn(new Column(null,"*"));
		zrTblDetailsQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
		zrTblDetailsQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		zrTblDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Criteria_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
		// Column rows come back in ascending SEQUENCE_NUMBER order, so callers can rely on the
		// columns arriving in that order.
		zrTblDetailsQuery.addSortColumn(new SortColumn(new Column("ZRTable_Columns","SEQUENCE_NUMBER"), true));
		
		zrTblDetailsQuery.setCriteria(zrTblDetailsCri);
		
		if(getFromCache)
		{
			return AppCreatorUtil.getCachedPer().get(zrTblDetailsQuery);
		}
		else
		{
			return AppCreatorUtil.getPersistence().get(zrTblDetailsQuery);
		}
	}
	
	/**
	 * Precondition: appDetailsDO already holds the Page_Component row for pageCompID. A form takes
	 * precedence over a view. If the component is neither, nothing is merged.
	 */
	public static void appendPageCompDetails(DataObject appDetailsDO,Long pageCompID,boolean getFromCache) throws Exception
	{
		Row pageCompRow = appDetailsDO.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
		Row formRow  = appDetailsDO.getRow("Form",pageCompRow);
		Row viewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow);
		
		if(formRow != null)
		{
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0), false, true, true, false));
		}
		else if(viewRow != null)
		{
			SelectQuery appViewQuery = new SelectQueryImpl(new Table("Page_Component"));
			appViewQuery.addSelectColumn(new Column(null,"*"));
			appViewQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			appViewQuery.addJoin(new Join("AppCreator_Views","Sub_View",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			appViewQuery.addJoin(new Join("Sub_View","SubView_Components",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},2));
			appViewQuery.addJoin(new Join("SubView_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			appViewQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			appViewQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			
			// The base-criteria table joined depends on BusinessUtil.isNewPopulation(), so only
			// one of the two criteria tables shows up in the result.
			if(!BusinessUtil.isNewPopulation())
			{
				appViewQuery.addJoin(new Join("AppCreator_Views","View_To_BaseCriteria",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			}
			else
			{
				appViewQuery.addJoin(new Join("AppCreator_Views","View_To_BaseCriteria_Workflow",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			}
			
			appViewQuery.addJoin(new Join("AppCreator_Views","View_Sorting",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Component","SEQUENCE_NUMBER"), true));
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Sorting","SORT_ORDER"), true));
			appViewQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
			if(getFromCache)
			{
				appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appViewQuery));
			}
			else
			{
				appDetailsDO.merge(AppCreatorUtil.getPersistence().get(appViewQuery));
			}
			// This must run after the merge above, because it reads the view details from
			// appDetailsDO to find the form behind the view.
			Long formID  = ViewUtil.getFormIDFromViewDetails(appDetailsDO, pageCompID);
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,0), false, true, true, true));
		}
	}
	
	/**
	 * The boolean and int casts unbox, so a null REPORT_TYPE, ENABLED, EXPORT_OPTION or
	 * VIEW_UNDERLYING_DATA throws NullPointerException. The map keys are read by callers, so
	 * renaming one breaks them.
	 */
	public static HashMap getReportDetailsMap(Row appRepRow,Row appRepPCRow,Row basedOnPCRow,Row basedOnViewRow,Row zcCompVsRepTblRow) throws Exception
	{
		int zcReportType		= (Integer)appRepRow.get("REPORT_TYPE");
		boolean enabled			= (Boolean)appRepRow.get("ENABLED");
		boolean exportOption	= (Boolean)appRepRow.get("EXPORT_OPTION");
		boolean viewUnderlyingData			= (Boolean)appRepRow.get("VIEW_UNDERLYING_DATA");

		Long zcReportID			= (Long)appRepRow.get("ZC_REPORT_ID");
		Long zrReportID			= (Long)appRepRow.get("ZR_REPORT_ID");
		Long zcReportPageID		= (Long)appRepPCRow.get("PAGE_ID");
		
		String zrReportType			= getZohoReportsType(zcReportType);
		String zcReportDispName			= (String)appRepPCRow.get("DISPLAY_NAME");
		String zcReportLinkName			= (String)appRepPCRow.get("COMPONENT_NAME");
		String zcRepParentDispName		= (String)basedOnPCRow.get("DISPLAY_NAME");
		String zcRepParentLinkName		= (String)basedOnPCRow.get("COMPONENT_NAME");
		Long zcRepParentLinkID		= (Long)basedOnViewRow.get("VIEW_LINK_ID");
		Long zrRepParentID	= (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
		Long zcRepParentID	= (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
		
	
		HashMap reportHash = new HashMap();
		reportHash.put("ZCREPORTID",zcReportID);
		reportHash.put("ZRREPORTID",zrReportID);
		reportHash.put("ZCREPORTTYPE",zcReportType);
		reportHash.put("ZRREPORTTYPE",zrReportType );
		reportHash.put("ZCREPORTPARENTID",zcRepParentID);
		reportHash.put("ZRREPORTPARENTID",zrRepParentID);
		reportHash.put("ZCREPORTLINKNAME",zcReportLinkName);
		reportHash.put("ZCREPORTDISPNAME",zcReportDispName);
		reportHash.put("ZCREPORTPARENTLINKNAME",zcRepParentLinkName);
		reportHash.put("ZCREPORTPARENTDISPNAME",zcRepParentDispName);
		reportHash.put("ZCREPORTPAGEID"	,zcReportPageID);
		reportHash.put("ZCREPORTPARENTLINKID",zcRepParentLinkID);
		
			
		reportHash.put("ENABLED",enabled);
		reportHash.put("EXPORT_OPTION",exportOption);
		reportHash.put("VIEW_UNDERLYING_DATA", viewUnderlyingData);
		return reportHash;
	}
	
	/**
	 * Returns true when any report in the application matching appLinkName has the display name
	 * zcReportName.
	 */
	public static boolean checkDuplReportName(String appLinkName,String zcReportName) throws Exception
	{
		Criteria repPageCompCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
										 repPageCompCri = repPageCompCri.and(new Criteria(new Column("Page_Component","DISPLAY_NAME"),zcReportName,0));
		
		DataObject repPageCompDO = ReportsUtil.getAppDetailsForReport(repPageCompCri, true);
		if(repPageCompDO.containsTable("AppCreator_Reports"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * The number is appended with no separator. With "Sales" and "Sales1" taken, the result is
	 * "Sales2". appendCri is ANDed into every lookup, so only rows it matches count as taken.
	 */
	public static String getZRDatabaseName(DataObject allZRDBsDO,Criteria appendCri,String appDispName) throws Exception 
	{
		String databaseName = appDispName;
		Row zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB","DATABASE_NAME"),databaseName,0)));
		int appendInt = 0;
		// Append an increasing number until the name is not taken by another matching row
		while(zcAppVsDBRow != null)
		{
			appendInt++;
			databaseName = appDispName+""+appendInt;
			zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB","DATABASE_NAME"),databaseName,0)));
		}
		return databaseName;
	}
	
	public static void createDataBase(Long zuID,DataObject appDetailsDO,Row webAppRow) throws Exception
	{
		DataObject createDBDO = DataAccess.constructDataObject();
		Long zcAppID 		 = (Long)webAppRow.get("APPLICATION_ID");
		Criteria dbNameCri   = new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,1);
		String databaseName  = getZRDatabaseName(getAllZCAppVsRepDBDO(true), dbNameCri, (String)webAppRow.get("APPLICATION_NAME"));
		Long zrDBID 		 = null;
		
		// On error code 7101 the database is created once more as "App_<application ID>". A second
		// failure, or any other code, propagates and nothing is stored.
		try {
			zrDBID = createDBInZohoReports(zuID,databaseName);
		}
		catch (ReportsException reportsExcp) {
			if(reportsExcp.getErrorCode() == 7101)
			{
				databaseName = "App_"+zcAppID;
				zrDBID = createDBInZohoReports(zuID,databaseName);
			}
			else
			{
				throw reportsExcp;
			}
		}
		// The mapping row is saved only after the database was created in Zoho Reports, so a
		// failed creation leaves no row behind.
		Row zcAppVsZRDBRow = new Row("ZCApp_Vs_ReportsDB");
		zcAppVsZRDBRow.set("APPLICATION_ID",zcAppID );
		zcAppVsZRDBRow.set("DATABASE_ID",zrDBID);
		zcAppVsZRDBRow.set("DATABASE_NAME",databaseName);
		createDBDO.addRow(zcAppVsZRDBRow);
		appDetailsDO.merge(AppCreatorUtil.getPersistence().update(createDBDO));
	}
	
	/**
	 * Only WebApplication rows in the operation are handled. Applications with no
	 * ZCApp_Vs_ReportsDB row are skipped.
	 */
	public static void renameDataBase(OperationInfo opInfo) throws Exception
	{
		TrackingLogger.log("RU, renameDataBase(OperationInfo opInfo) tableNames"+opInfo.getTableNames());
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			
			if(actionRow.getTableName().equals("WebApplication"))
			{
				Long zcAppID = (Long)actionRow.get("APPLICATION_ID");
				DataObject appDetailsDO = getAllZCAppVsRepDBDO(false);
				Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB",new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,0));	
				if(zcAppVsRepDBRow != null)
				{
					Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
					String zrDBName	  = (String)zcAppVsRepDBRow.get("DATABASE_NAME");
					String zcAppName = (String)actionRow.get("APPLICATION_NAME");
					// This skips the name lookup when the stored name already equals the
					// application name.
					if(!zrDBName.equals(zcAppName))
					{
						Criteria dbNameCri   = new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,1);
						String newZRDBName = getZRDatabaseName(appDetailsDO, dbNameCri, zcAppName);
						// The free name can equal the current one. For example, stored "Sales1",
						// app renamed to "Sales" while "Sales" is taken elsewhere: the result is
						// "Sales1", and no remote rename is made.
						if(!zrDBName.equals(newZRDBName))
						{
							// The remote rename happens before the local update. If it throws, the
							// stored DATABASE_NAME stays as it was.
							renameDBInZohoReports(null,zrDBID,newZRDBName);
							
							zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
							appDetailsDO.updateRow(zcAppVsRepDBRow);
							AppCreatorUtil.getPersistence().update(appDetailsDO);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Every ZCApp_Vs_ReportsDB row in the operation has its database removed from Zoho Reports.
	 * Rows of other tables are ignored.
	 */
	public static void deleteDataBase(OperationInfo opInfo) throws Exception
	{
		TrackingLogger.log("RU, deleteDataBase(OperationInfo opInfo) tableNames : "+opInfo.getTableNames());
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			if(actionRow.getTableName().equals("ZCApp_Vs_ReportsDB"))
			{
				Long zrDBID = (Long)actionRow.get("DATABASE_ID");
				deleteDBFromZohoReports(null, zrDBID);
			}
		}
	}
	/**
	 * Same suffix rule as getZRDatabaseName: "Orders" taken gives "Orders1", then "Orders2".
	 */
	public static String getZRReportsTableName(DataObject reportsDO,Criteria appendCri,String viewDispName) throws Exception 
	{
		String zrTableName = viewDispName;
		Row zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME"),zrTableName,0)));
		int appendIDX = 0;
		// Append an increasing number until the name is not taken by another matching row
		while(zcCompVsZRTableRow != null)
		{
			appendIDX++;
			zrTableName = viewDispName+""+appendIDX;
			zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME"),zrTableName,0)));
		}
		return zrTableName;
	}
	
	public static void changeReportsStatus(OperationInfo opInfo) throws Exception 
	{
		opInfo.getDataObject().getOperations();
	}
	
	/**
	 * Acts only on Page_Component rows whose DISPLAY_NAME is among the changed columns. The
	 * component must be a view with a reports-table mapping.
	 */
	public static void renameTable(OperationInfo opInfo) throws Exception 
	{
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			
			if(actionRow.getTableName().equals("Page_Component"))
			{
				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				List changedColIndices = actionRow.getChangedColumnIndices();
				
				if(changedColIndices.contains(displayNameIDX))
				{
					Long pageCompID 	 = (Long)actionRow.get("PAGE_COMPONENT_ID");
					Criteria pageCompCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0);
					DataObject appDetailsDO = getAppDetailsForView(pageCompCri, true);
					
					Row pageCompRow         = appDetailsDO.getRow("Page_Component",pageCompCri);
					if(pageCompRow != null)
					{
						Row appViewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow);
						if(appViewRow != null)
						{
							Row zcCompVsRepTblRow =	appDetailsDO.getRow("ZCComp_Vs_ReportsTable",pageCompRow);
							
							if(zcCompVsRepTblRow != null)
							{
								Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
								String zrTableName	= (String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
								
								String viewDispName = (String)actionRow.get("DISPLAY_NAME");
								// This skips the lookup when the mapped table already carries the
								// new display name.
								if(!zrTableName.equals(viewDispName))
								{
									// The details must contain a WebApplication row, or this
									// throws NullPointerException.
									Long zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
									DataObject reportsDO = getAllReportsTableInApp(zcAppID, false);
									Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),pageCompID,1);
									String newZRTableName = getZRReportsTableName(reportsDO, zrTableNameCri, viewDispName);
									// As with databases, the resolved free name may equal the
									// current one, in which case nothing is renamed.
									if(!zrTableName.equals(newZRTableName))
									{
										// The remote rename comes first, so a failure leaves
										// ZR_TABLE_NAME unchanged.
										renameTableInZohoReports(null,zrTableID,newZRTableName);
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
