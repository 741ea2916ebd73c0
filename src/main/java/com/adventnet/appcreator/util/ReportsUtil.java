/*
 * Links an application's views and reports to databases, tables and columns in an external reports
 * service, and keeps the data there in step. Query helpers load DataObjects that join
 * WebApplication, Page_Component, AppCreator_Views and AppCreator_Reports with the mapping tables
 * ZCApp_Vs_ReportsDB, ZCComp_Vs_ReportsTable and ZRTable_Columns. The OperationInfo handlers read
 * those DataObjects, call the ReportsClient wrappers and write the mapping rows back. Full syncs
 * run through pushDataToZohoReports, which builds a view query, writes the rows to a CSV under
 * ABS_PATH through formatViewData, and schedules the next batch while batches come back full.
 * Record changes go through syncRecordsInZohoReports, either as an immediate task or as queued
 * Report_Sync_Task_Input rows that doDelayedBulkSync later groups by form and action; several
 * paths hand the work to ReportOperationsBean when feature flag 53 is on.
 */
package com.adventnet.appcreator.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.OperationInfo;
import com.zoho.creator.iengine.exception.ReportsException;
import java.util.HashMap;
import java.util.logging.Level;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.zoho.creator.live.report.PivotSyncDetailsUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.Hashtable;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.Map;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.integrator.analytics.ZohoAnalyticsIntegrator;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.OutputStream;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.Objects;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.exception.ExceptionUtils;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import java.io.FileWriter;
import java.util.Arrays;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import com.adventnet.ds.query.util.QueryUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import java.util.Collections;
import org.apache.commons.collections.ListUtils;
import com.zoho.creator.edit.form.FieldEnums;

/**
 * Holds only static members. The state shared between calls is the logger and the mutable
 * RECS_PER_FETCH batch size, which every legacy full-sync and record-sync path reads, so changing
 * it at runtime changes the batch size everywhere at once.
 */
public class ReportsUtil
{
	private static Logger logger= Logger.getLogger(ReportsUtil.class.getName());
	public static final String CREATEDB = "CREATEDB";
        public static final String PIVOT = "Pivot";

	public static final String CHART = "AnalysisView";
	/**
	 * Directory every generated CSV must live under. formatViewData creates its files here, and
	 * each caller checks that a file's canonical path starts with this prefix before returning or
	 * deleting it, throwing a bare Exception otherwise. The value is computed once, when the class
	 * loads, from the configured custom directory.
	 */
	public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath()+File.separator+"importfiles";
	public static final String TIME_FORMAT = "HH:mm:ss";

    public static final int ZOHOREPORTSERVICEID = 1; 
    /**
     * Column-type codes. getZRColumnTypeStr maps each one to the string of the same name (for
     * example 6 to DECIMAL_NUMBER); code 5 has no case there, so it falls through to PLAIN.
     */
    public static final int PLAIN = 1;
    public static final int MULTI_LINE = 2;
    public static final int EMAIL = 3;
    public static final int NUMBER = 4;
    public static final int POSITIVE_NUMBER = 5;
    public static final int DECIMAL_NUMBER = 6;
    public static final int CURRENCY = 7;
    public static final int PERCENT = 8;
    public static final int DATE = 9;
    public static final int BOOLEAN = 10;
    public static final int URL = 11;

    public static final int VIEW_CRITERIA = 1;
    public static final int URL_CRITERIA = 2;
    /**
     * Batch size for full syncs and record syncs. pushDataToZohoReports receives Range(start,
     * RECS_PER_FETCH) and schedules the next batch only when a batch comes back this full. The
     * field is not final, so one assignment changes every sync path.
     */
    public static int RECS_PER_FETCH = 2000;
    /**
     * ZCComp_Vs_ReportsTable.STATUS is set to the literal 2 by markAllReportsAsDelete, and rows
     * with STATUS 2 are removed by deleteAllMarkedReports; 2 is the same value as DELETED, but
     * neither method reads these constants.
     */
    public static final int ENABLE = 1;
    public static final int DELETED = 2;
    /**
     * Hold the same strings that getZcReportTypeString returns as literals for report type 1 and
     * for every other type.
     */
    private static final String PIVOT_CHART = "PivotChart";
    private static final String PIVOT_TABLE = "PivotTable";

    /**
     * Same number as the error code that shouldDeleteDBConfig accepts from an AnalyticsException
     * as grounds for dropping a config row; that method compares against a literal, not this
     * constant.
     */
    private static final int ANALYTICS_META_OBJECT_NOT_PRESENT_ERROR_CODE = 7103;

    /**
     * Runs the inner-join chain of getAppDetailsForReportQuery through the cache, limited by
     * Range(1, 1) to a single row. The answer is therefore true as soon as one non-system report
     * exists together with its reports database, its table and its view.
     */
    public static boolean hasReportsInApp(Long zcAppID) throws Exception{
        	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), zcAppID , QueryConstants.EQUAL);
        	SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri,false);
        	appDetailsQuery.setRange(new Range(1,1));
        	DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(appDetailsQuery);
            return  appDetailsDO.containsTable("AppCreator_Reports");
    }
    
    /**
     * Narrows the view lookup by app id and, when pageCompID is given, by that page component as
     * well; both conditions must hold. With a null pageCompID every non-system view of the app
     * comes back, in page sequence order.
     */
    public static DataObject getAppDetailsForView(Long appID,Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), appID , QueryConstants.EQUAL);	
	if (pageCompID!=null){			
		appDetailsCri=appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));						
	}
	return getAppDetailsForView(appDetailsCri,getFromCache);
    }

    
    /**
     * Same narrowing as the view variant, but the result goes through getAppDetailsForReportQuery.
     * Its inner joins keep only apps that have a reports database, and only reports whose based-on
     * table and view both exist.
     */
    public static DataObject getAppDetailsForReport(Long appID,Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), appID , QueryConstants.EQUAL);	
	if (pageCompID!=null){			
		appDetailsCri=appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));						
	}
	return getAppDetailsForReport(appDetailsCri,getFromCache);
    }
	
	/**
	 * Link-name form of the view lookup: the app is matched by exact LINK_NAME and optionally
	 * narrowed to one page component.
	 */
	public static DataObject getAppDetailsForView(String appLinkName ,Long pageCompID,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);	
		if(pageCompID!=null){
			appDetailsCri = appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));
		}
		return getAppDetailsForView(appDetailsCri,getFromCache);
	}
	
	/**
	 * Link-name form of the report lookup, resolved through the inner joins of the report query.
	 */
	public static DataObject getAppDetailsForReport(String appLinkName ,Long pageCompID,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);	
		if(pageCompID!=null){
			appDetailsCri = appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));
		}
		return getAppDetailsForReport(appDetailsCri,getFromCache);
	}
	
	/**
	 * Finds one view by app link name and view link name together; both must match exactly.
	 */
	public static DataObject getAppDetailsForView(String appLinkName ,String	viewLinkName,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);
		appDetailsCri = appDetailsCri.and( new Criteria( new Column( "Page_Component","COMPONENT_NAME"), viewLinkName , QueryConstants.EQUAL));
		
		return getAppDetailsForView(appDetailsCri,getFromCache);
	}
	
	/**
	 * Finds one report by app link name and report link name. A matching link name that does not
	 * belong to a non-system report gives no AppCreator_Reports row.
	 */
	public static DataObject getAppDetailsForReport(String appLinkName ,String	reportLinkName,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);
		appDetailsCri = appDetailsCri.and( new Criteria( new Column( "Page_Component","COMPONENT_NAME"), reportLinkName , QueryConstants.EQUAL));
		
		return getAppDetailsForReport(appDetailsCri,getFromCache);
	}
    /**
     * Looks up a single report by page component id alone, across all apps.
     */
    public static DataObject getAppDetailsForReport(Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL);		
	
	return getAppDetailsForReport(appDetailsCri,getFromCache);
    }
    
    public static DataObject getAppDetailsForView(Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL);		
	
	return getAppDetailsForView(appDetailsCri,getFromCache);
    }
    /**
     * Loads the app, page component, view and reports mapping rows for the given criteria, sorted
     * by page sequence. The reports database and reports table are left joins, so views without
     * them still come back. The inner join to AppCreator_Views keeps only page components that are
     * views.
     */
    public static DataObject getAppDetailsForView(Criteria appDetailsCri,boolean getFromCache) throws Exception {
	
	
	DataObject appDetailsDO = DataAccess.constructDataObject();
	SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
	appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component","SEQUENCE_NUMBER"),true));
	appDetailsQuery.addSelectColumn(new Column(null,"*"));
	appDetailsQuery.addJoin(new Join("WebApplication","Page_Component" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN));
	appDetailsQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));					   
	appDetailsQuery.addJoin(new Join("Page_Component" ,"AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.INNER_JOIN));	  
	appDetailsQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable" ,new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));					   
	appDetailsCri = appDetailsCri.and( ZCCriteria.get(new Column( "Page_Component","IS_SYSTEM_COMPONENT"), Boolean.FALSE , QueryConstants.EQUAL));  //NO I18N

	appDetailsQuery.setCriteria(appDetailsCri);
	// The cached result is merged into the DataObject built above, while the uncached branch
	// returns the persistence result directly.
	if (getFromCache) {
		appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appDetailsQuery));
	}
	else {
		appDetailsDO=AppCreatorUtil.getPersistence().get(appDetailsQuery);
	}
	return appDetailsDO;
}
    
    
    
    
    public static DataObject getAppDetailsForReportView(Long appID,Long pageCompID) throws Exception {
        DataObject appDetailsDO = DataAccess.constructDataObject();
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    	selectQuery.addSelectColumn(new Column(null,"*"));//no i18n
    	selectQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN)); //NO I18N
    	Criteria ctr = new Criteria(new Column("WebApplication","APPLICATION_ID"),appID,QueryConstants.EQUAL); //NO I18N
    	selectQuery.setCriteria(ctr);
    	DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
    	
    	SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Form"));
    	selectQuery1.addSelectColumn(new Column(null,"*"));//no i18n
    	selectQuery1.addJoin(new Join("Form" ,"Sub_View",new String[]{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN));
    	selectQuery1.addJoin(new Join("Sub_View","Page_Component" ,new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
    	selectQuery1.addJoin(new Join("Page_Component","Application_Page" ,new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.INNER_JOIN));
    	selectQuery1.addJoin(new Join("Page_Component" ,"AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.INNER_JOIN));
    	selectQuery1.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable" ,new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));
  
    	// Only the view's own page component is selected; nothing here restricts
    	// IS_SYSTEM_COMPONENT.
    	Criteria ctr1 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,QueryConstants.EQUAL); //NO I18N
    	selectQuery1.setCriteria(ctr1);
    	// Both results land in one new DataObject, so appendPageCompDetails and
    	// pushDataToZohoReports find the app, reports database, page, view and reports-table rows
    	// together.
    	appDetailsDO.merge(dobj);
    	appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(selectQuery1));
    	return appDetailsDO;
    }
    
    /**
     * Report lookup without the sharing joins.
     */
    public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean getFromCache) throws Exception {
    	return getAppDetailsForReport(appDetailsCri, false, getFromCache);
    }
        
    /**
     * needMySharedComps only adds the sharing joins, and getFromCache picks the cached or the
     * direct persistence.
     */
    public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean needMySharedComps, boolean getFromCache) throws Exception {
    	
    	SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri, needMySharedComps);
    	if (getFromCache) {
    		return AppCreatorUtil.getCachedPer().get(appDetailsQuery);
    	}
    	else {
    		return AppCreatorUtil.getPersistence().get(appDetailsQuery);
    	}
    }
    
    /**
     * Builds, without running, the report-details query. The app's reports database, each report's
     * page component, the reports table it is based on and that table's view are all inner joins,
     * so a report missing any of them is left out. The owner and base-criteria rows are optional.
     * The caller's criteria are extended with the system-component filter.
     */
    public static SelectQuery getAppDetailsForReportQuery(Criteria appDetailsCri, boolean needMySharedComps) throws Exception {
	
    	
    	SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication")); 
    	appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component","SEQUENCE_NUMBER"),true));
    	appDetailsQuery.addSelectColumn(new Column(null,"*"));
    	appDetailsQuery.addJoin(new Join("WebApplication","Page_Component" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN));  //NO I18N
    	appDetailsQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN));  //NO I18N
    	appDetailsQuery.addJoin(new Join("Page_Component","AppCreator_Reports" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},Join.INNER_JOIN));  //NO I18N
    	appDetailsQuery.addJoin(new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable" ,new String[]{"BASED_ON"},new String[]{"ZC_TABLE_ID"},Join.INNER_JOIN));  //NO I18N
    	appDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable" ,"AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.INNER_JOIN));  //NO I18N
    	appDetailsQuery.addJoin(new Join("WebApplication" ,"Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));  //NO I18N
    	
    	appDetailsQuery.addJoin(new Join("AppCreator_Views","View_To_BaseCriteria" ,new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},Join.LEFT_JOIN));         // No I18N
    	
    	// Adds personal and group sharing rows, with group rows from either group source. All of
    	// them are left joins, so reports that are not shared still remain.
    	if (needMySharedComps) {
        	appDetailsQuery.addJoin(new Join("Page_Component" ,"My_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("Page_Component" ,"Group_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("Group_Shared_Components" ,"MyGroups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("MyGroups" ,"Zoho_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("MyGroups" ,"Google_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
    	}
    	
    	// Applies to the report's own page component, so system reports never appear in this
    	// query.
    	appDetailsCri = appDetailsCri.and( ZCCriteria.get(new Column( "Page_Component","IS_SYSTEM_COMPONENT"), Boolean.FALSE , QueryConstants.EQUAL));  //NO I18N
    	
    	appDetailsQuery.setCriteria(appDetailsCri);
    	
    	return appDetailsQuery;
    }
    

    /**
     * Returns all page components of one app with whatever report, view and reports-table rows
     * they have, unsorted.
     */
    public static DataObject getAllReportsTableInApp(Long zcAppID,boolean getFromCache) throws Exception{
	
	return getAllReportsTableInApp(new Criteria(new Column("WebApplication","APPLICATION_ID"),zcAppID,QueryConstants.EQUAL),new ArrayList(),getFromCache);
    }
    
    /**
     * sortColumns is passed straight to addSortColumns, so callers pass a list, empty when no
     * sorting is wanted.
     */
    public static DataObject getAllReportsTableInApp(String appLinkName, List sortColumns , boolean getFromCache) throws Exception{
	
	return getAllReportsTableInApp(new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL),sortColumns,getFromCache);
    }	   
    
    /**
     * Every join after Page_Component is a left join and there is no system-component filter, so
     * forms, views and reports of every kind come back, each with only the rows it actually has.
     */
    public static DataObject getAllReportsTableInApp(Criteria reportsCri, List sortColumns , boolean getFromCache) throws Exception {
	SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
	reportsQuery.addSelectColumn(new Column(null,"*"));
	reportsQuery.addSortColumns( sortColumns );
	reportsQuery.addJoin(new Join("WebApplication","Page_Component" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN));
	reportsQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
        reportsQuery.addJoin(new Join("Page_Component","AppCreator_Reports" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},Join.LEFT_JOIN));//NO I18N
	reportsQuery.addJoin(new Join("Page_Component","AppCreator_Views" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.LEFT_JOIN));
	reportsQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable" ,new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));
	reportsQuery.setCriteria(reportsCri);
	
	if (getFromCache) {
	    return AppCreatorUtil.getCachedPer().get(reportsQuery);
	}
	else{
	    return AppCreatorUtil.getPersistence().get(reportsQuery);
	}
    }
    
    /**
     * Loads an app's reports, with the reports tables and views they are based on, all as left
     * joins. A second query then fetches the Page_Component and Application_Page rows of every
     * page component that owns a reports table, and its result is merged into the first. Both
     * queries go to persistence directly.
     */
    public static DataObject getAllReportsTableInAppNew(Long zcAppID,boolean getFromCache) throws Exception{
    	
    	SelectQuery reportsQueryNew = new SelectQueryImpl(new Table("WebApplication"));
    	reportsQueryNew.addSelectColumn(new Column(null,"*"));
    	reportsQueryNew.addJoin(new Join("WebApplication","Page_Component" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("Page_Component","AppCreator_Reports" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable" ,new String[]{"BASED_ON"},new String[]{"ZC_TABLE_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("ZCComp_Vs_ReportsTable","AppCreator_Views" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.LEFT_JOIN));
    	
    	Criteria reportsCri = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),zcAppID,QueryConstants.EQUAL);
    	reportsQueryNew.setCriteria(reportsCri);
    	DataObject appDetailsDO=AppCreatorUtil.getPersistence().get(reportsQueryNew);
    	
    	
    	List<Long> pageCompIdList = new ArrayList<>();
    	
    	// Collects the owner page component of every reports table found; these ids feed the IN
    	// criterion of the second query.
    	Iterator zccompItr = appDetailsDO.getRows("ZCComp_Vs_ReportsTable");// no i18n
    	while(zccompItr.hasNext()) {
    		Row zccompRow = ((Row)zccompItr.next());
    		pageCompIdList.add((Long) zccompRow.get("PAGE_COMPONENT_ID"));
    	}
    	
    	Long[] pageCompArray = (Long[])pageCompIdList.toArray(new Long[pageCompIdList.size()]);
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    	selectQuery.addSelectColumn(new Column(null,"*"));
    	selectQuery.addJoin(new Join("Page_Component","Application_Page" ,new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.LEFT_JOIN));
    	selectQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), pageCompArray,QueryConstants.IN));
    	appDetailsDO.merge(AppCreatorUtil.getPersistence().get(selectQuery));
    	return appDetailsDO;
    }
    
    /**
     * Returns every ZCApp_Vs_ReportsDB row in the store. It serves as the pool of taken names when
     * a new or renamed database name must not clash.
     */
    public static DataObject getAllZCAppVsRepDBDO(boolean getFromCache) throws Exception{
   	 
   	SelectQuery allZCAppVsRepDBQuery = new SelectQueryImpl(new Table("ZCApp_Vs_ReportsDB"));
   	allZCAppVsRepDBQuery.addSelectColumn(new Column(null,"*"));
    	if (getFromCache) {
    		return AppCreatorUtil.getCachedPer().get(allZCAppVsRepDBQuery);
    	}
    	else {
    		return AppCreatorUtil.getPersistence().get(allZCAppVsRepDBQuery);
    	}
    }

    /**
     * Counts ZCApp_Vs_ReportsDB rows through RelationalAPI on its own connection;
     * try-with-resources closes both the connection and the data set.
     */
    public static boolean doesZCAppVsReportsDBExist() throws QueryConstructionException, SQLException {
        boolean doesZCAppVsReportsDBExist = false;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCApp_Vs_ReportsDB"));
        selectQuery.addSelectColumn(Column.getColumn("ZCApp_Vs_ReportsDB", "APPLICATION_ID").count()); //No I18N
        RelationalAPI relationalApi = RelationalAPI.getInstance();
        try (Connection connection = relationalApi.getConnection();
             DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) {
            if(dataSet.next()) {
                // The count comes back as an Integer; any positive count means at least one app in
                // this store is linked to a reports database.
                doesZCAppVsReportsDBExist = ((Integer)dataSet.getValue(1) > 0);
            }
        }

        return doesZCAppVsReportsDBExist;
    }
    
    
	/**
	 * Returns the column mapping of one view's reports table: its page component, the view, the
	 * ZCComp_Vs_ReportsTable row, and the ZRTable_Columns rows with their select or criteria rows,
	 * sorted by SEQUENCE_NUMBER ascending.
	 */
	public static DataObject getZRTableDetailsDO (Long zcRepParentID, boolean getFromCache) throws Exception {

		Criteria zrTblDetailsCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0);

		SelectQuery zrTblDetailsQuery = new SelectQueryImpl(new Table("Page_Component"));
		zrTblDetailsQuery.addSelectColumn(new Column(null, "*"));
		zrTblDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
		zrTblDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		// addHeaderCols and resetZRColumnSeqNo depend on the SEQUENCE_NUMBER sort that is added
		// below these joins.
		zrTblDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[] {"ZC_TABLE_ID"}, new String[] {"ZC_TABLE_ID"}, 1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[] {"COLUMN_ID"}, new String[] {"COLUMN_ID"}, 1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Criteria_Columns", new String[] {"COLUMN_ID"}, new String[] {"COLUMN_ID"}, 1));
		zrTblDetailsQuery.addSortColumn(new SortColumn(new Column("ZRTable_Columns", "SEQUENCE_NUMBER"), true));
		zrTblDetailsQuery.setCriteria(zrTblDetailsCri);

		if(getFromCache) {
			return AppCreatorUtil.getCachedPer().get(zrTblDetailsQuery);
		}
		return AppCreatorUtil.getPersistence().get(zrTblDetailsQuery);

	}

	/**
	 * Adds to appDetailsDO the structure a page component needs for building metadata. A form gets
	 * its form details. A view gets its subviews, components, merges, paths, base criteria and
	 * sorting, followed by the details of the view's form. The page component must already be in
	 * appDetailsDO, because its Form or AppCreator_Views row decides which branch runs.
	 */
	public static void appendPageCompDetails (DataObject appDetailsDO, Long pageCompID, boolean getFromCache) throws Exception {

		Row pageCompRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
		// Only one of the two rows is expected; the form branch is tried first.
		Row formRow = appDetailsDO.getRow("Form", pageCompRow);
		Row viewRow = appDetailsDO.getRow("AppCreator_Views", pageCompRow);

		if (formRow != null) {

			// Form details are loaded uncached, with the flag combination that the view branch
			// below varies only in its last argument.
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

			// The base-criteria table depends on the population mode. getCritStringForZohoReports
			// and addCriteriaColumns choose their table by the same test, so all three must stay
			// consistent.
			if (!BusinessUtil.isNewPopulation()) {
				appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			} else {
				appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			}

			appViewQuery.addJoin(new Join("AppCreator_Views", "View_Sorting", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), true));
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Sorting", "SORT_ORDER"), true));
			appViewQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));

			if(getFromCache) {
				appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appViewQuery));
			} else {
				appDetailsDO.merge(AppCreatorUtil.getPersistence().get(appViewQuery));
			}
			// Must follow the merge above, because it reads the view rows just added; the form is
			// then loaded by its page component id.
			Long formID = ViewUtil.getFormIDFromViewDetails(appDetailsDO, pageCompID);
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0), false, true, true, true));

		}

	}

	/**
	 * Copies report, page, base-view and reports-table values into a HashMap with fixed upper-case
	 * keys. REPORT_TYPE, ENABLED, EXPORT_OPTION and VIEW_UNDERLYING_DATA are unboxed, so each must
	 * be non-null. ZRREPORTTYPE is AnalysisView for report type 1 and Pivot for any other type.
	 */
	public static HashMap getReportDetailsMap (Row appRepRow, Row appRepPCRow, Row basedOnPCRow, Row basedOnViewRow, Row zcCompVsRepTblRow) throws Exception {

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

	/**
	 * Uses the cached report query, so only display names of non-system reports with a complete
	 * reports chain count. A form or view with the same display name is not treated as a duplicate
	 * here.
	 */
	public static boolean checkDuplReportName (String appLinkName, String zcReportName) throws Exception {

		Criteria repPageCompCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		repPageCompCri = repPageCompCri.and(new Criteria(new Column("Page_Component", "DISPLAY_NAME"), zcReportName, 0));

		DataObject repPageCompDO = getAppDetailsForReport(repPageCompCri, true);

		if (repPageCompDO.containsTable("AppCreator_Reports")) {
			return true;
		}

		return false;

	}

	/**
	 * Returns appDispName itself when it is free; otherwise it returns the first of appDispName1,
	 * appDispName2 and so on that no row matching appendCri uses. For example, with Sales and
	 * Sales1 taken the result is Sales2. Uniqueness holds only against allZRDBsDO, so the service
	 * can still reject the name.
	 */
	public static String getZRDatabaseName(DataObject allZRDBsDO, Criteria appendCri, String appDispName) throws Exception {

		String databaseName = appDispName;
		Row zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_NAME"), databaseName, 0)));

		int appendInt = 0;

		// Each pass adds a query against the same snapshot, so the cost grows with the number of
		// clashing names.
		while (zcAppVsDBRow != null) {

			appendInt++;
			databaseName = appDispName+appendInt;
			zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB", "DATABASE_NAME"), databaseName, 0)));

		}

		return databaseName;

	}

	/**
	 * Finds the reports database behind a table or a report. A report id is resolved to its
	 * BASED_ON table, but a non-null zrTableID overrides that result. The app's mapping row is
	 * then read uncached. Null is returned and logged when nothing is found, including when both
	 * arguments are null.
	 */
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

		if(zrTableID != null){
			compVsTableCri = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"), zrTableID, 0);
		}

		appDetailsDO = compVsTableCri != null ? getAllReportsTableInApp(compVsTableCri, new ArrayList(),false) : null;
		Row zcAppVsRepDBRow = appDetailsDO!=null? appDetailsDO.getRow("ZCApp_Vs_ReportsDB"):null;

		if(zcAppVsRepDBRow != null) {

			zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");

		}

		if(zrDBID == null) {

			logger.log(Level.SEVERE,"Analytics Database ID not found:: Table ID: {0}, Report ID: {1}", new Object[] {zrTableID, zrReportID});

		}

		return zrDBID;

	}

	/**
	 * Creates the app's reports database under its application name, de-duplicated through
	 * dbNameCri against the stored mapping rows. It then records the new id in a
	 * ZCApp_Vs_ReportsDB row, and the saved row is merged into appDetailsDO for the caller.
	 */
	public static void createDataBase(Long zuID, DataObject appDetailsDO, Row webAppRow) throws Exception {

		DataObject createDBDO = DataAccess.constructDataObject();
		Long zcAppID = (Long)webAppRow.get("APPLICATION_ID");
		Criteria dbNameCri = new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
		String databaseName = getZRDatabaseName(getAllZCAppVsRepDBDO(true), dbNameCri, (String)webAppRow.get("APPLICATION_NAME"));
		Long zrDBID = null;
		try {
			zrDBID = createDBInZohoReports(databaseName);
		} catch (Exception excp) {
			// A duplicate name, reported as error 7101 or as the message META_DBNAME_DUPLICATE, is
			// retried once as App_ followed by the app id, for example App_42. If that retry
			// fails, or any other error occurs, the exception propagates and nothing is saved.
			if ((excp instanceof ReportsException && ((ReportsException) excp).getErrorCode() == 7101) || "META_DBNAME_DUPLICATE".equals(excp.getMessage())) {
				databaseName = "App_"+zcAppID;
				zrDBID = createDBInZohoReports(databaseName);
			} else {
				throw excp;
			}
		}
		Row zcAppVsZRDBRow = new Row("ZCApp_Vs_ReportsDB");
		zcAppVsZRDBRow.set("APPLICATION_ID", zcAppID);
		zcAppVsZRDBRow.set("DATABASE_ID", zrDBID);
		zcAppVsZRDBRow.set("DATABASE_NAME", databaseName);
		createDBDO.addRow(zcAppVsZRDBRow);
		appDetailsDO.merge(AppCreatorUtil.getPersistence().update(createDBDO));

	}

	/**
	 * Keeps database names in step with renamed apps. For each WebApplication row in the operation
	 * whose app has a reports database under a different name, it derives a unique name from the
	 * new application name, renames the database remotely and then saves the name. The remote call
	 * comes first, so a failure leaves the stored name unchanged.
	 */
	public static void renameDataBase(OperationInfo opInfo) throws Exception {

		TrackingLogger.log("RU, renameDataBase(OperationInfo opInfo) tableNames" + opInfo.getTableNames());

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			if (actionRow.getTableName().equals("WebApplication")) {

				Long zcAppID = (Long)actionRow.get("APPLICATION_ID");

				DataObject appDetailsDO = getAllZCAppVsRepDBDO(false);

				Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 0));

				if (zcAppVsRepDBRow != null) {

					Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
					String zrDBName = (String)zcAppVsRepDBRow.get("DATABASE_NAME");
					String zcAppName = (String)actionRow.get("APPLICATION_NAME");
					if (!zrDBName.equals(zcAppName)) {

						Criteria dbNameCri = new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
						String newZRDBName = getZRDatabaseName(appDetailsDO, dbNameCri, zcAppName);
						// The de-duplicated name can still equal the stored one, in which case
						// nothing is sent or saved.
						if (!zrDBName.equals(newZRDBName)) {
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

	/**
	 * For every deleted ZCApp_Vs_ReportsDB row in the operation, deletes the matching database in
	 * the service; rows of other tables are ignored.
	 */
	public static void deleteDataBase(OperationInfo opInfo) throws Exception {

		TrackingLogger.log("RU, deleteDataBase(OperationInfo opInfo) tableNames : " + opInfo.getTableNames());

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			if (actionRow.getTableName().equals("ZCApp_Vs_ReportsDB")) {

				Long zrDBID = (Long)actionRow.get("DATABASE_ID");
				deleteDBFromZohoReports(zrDBID);

			}

		}

	}

	/**
	 * Uses the same suffix scheme as getZRDatabaseName, applied to ZR_TABLE_NAME: Orders Table,
	 * then Orders Table1, Orders Table2 and so on, until no row matching appendCri has the name.
	 */
	public static String getZRReportsTableName(DataObject reportsDO, Criteria appendCri, String viewDispName) throws Exception {

		String zrTableName = viewDispName;
		Row zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_NAME"), zrTableName, 0)));

		int appendIDX = 0;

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

	/**
	 * Keeps reports-table names in step with renamed views. For each Page_Component row whose
	 * DISPLAY_NAME changed and which is a view with a reports table, it derives a name unique
	 * among the app's tables from the new display name, renames the table remotely and saves the
	 * name.
	 */
	public static void renameTable(OperationInfo opInfo) throws Exception {

		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {

			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();

			if (actionRow.getTableName().equals("Page_Component")) {

				// findColumn returns the column's index and the change list holds boxed indices,
				// so contains matches by value; only a change to the display name lets processing
				// continue.
				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				List changedColIndices = actionRow.getChangedColumnIndices();

				if (changedColIndices.contains(displayNameIDX)) {

					Long pageCompID = (Long)actionRow.get("PAGE_COMPONENT_ID");

					Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
					// Loaded through getAppDetailsForView, so a system view yields no page
					// component row and is left alone.
					DataObject appDetailsDO = getAppDetailsForView(pageCompCri, true);
					Row pageCompRow = appDetailsDO.getRow("Page_Component", pageCompCri);

					if (pageCompRow != null) {

						Row appViewRow = appDetailsDO.getRow("AppCreator_Views", pageCompRow);
						if (appViewRow != null) {

							Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", pageCompRow);
							if (zcCompVsRepTblRow != null) {

								Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
								String zrTableName = (String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
								String viewDispName = (String)actionRow.get("DISPLAY_NAME");
								if (!zrTableName.equals(viewDispName)) {

									Long zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
									DataObject reportsDO = getAllReportsTableInApp(zcAppID, false);

									// The candidate name is checked against all reports tables of
									// the app through zrTableNameCri; when it equals the stored
									// name, no call is made.
									Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), pageCompID, 1);
									String newZRTableName = getZRReportsTableName(reportsDO, zrTableNameCri, viewDispName);
									if (!zrTableName.equals(newZRTableName)) {

										Long zrDBID = (Long)appDetailsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
										// The remote rename comes before the local save, so a
										// failure keeps the old stored name.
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

	/**
	 * Full-sync worker for one view and one batch. It first flushes queued delayed syncs for the
	 * view's forms. It then makes sure a reports table and its column mapping exist, creating both
	 * on the first run. Next it exports the batch given by dataRange to a CSV and uploads it. When
	 * the batch is full, it schedules a FULLSYNC task for the next range. appDetailsDO must
	 * already hold the app, its ZCApp_Vs_ReportsDB row, the view's page component and the view
	 * structure merged in by appendPageCompDetails.
	 */
	public static void pushDataToZohoReports(Long zuID, DataObject appDetailsDO, Long zcAppID, Long zcRepParentID, Hashtable workflowTempHash, Range dataRange, boolean getFromCache) throws Exception {
		try {
			logger.log(Level.INFO, "doing delayed bulk sync before full sync");
			Iterator<Row> subViews =appDetailsDO.getRows("Sub_View");
			List<Long> participatingFormIds = null;
			// participatingFormIds stays null when the DataObject has no Sub_View rows, and the
			// null check below then skips the flush. Duplicates are filtered out because several
			// subviews can share one form.
			if(subViews.hasNext()) {
				participatingFormIds = new ArrayList<Long>();
			}
			while(subViews.hasNext()) {
				Row subView = subViews.next();
				Long formId = (Long)subView.get("FORM_ID");
				if(!participatingFormIds.contains(formId)) {
					participatingFormIds.add(formId);	
				}
			}
			if(participatingFormIds!=null && participatingFormIds.size()>0) {
				logger.log(Level.INFO, "doing delayed bulk sync before full sync for forms " + participatingFormIds);
				// With isFullSync true, doDelayedBulkSync deletes the queued ADDRECORD inputs for
				// these forms before replaying the rest, because the upload that follows sends
				// every row the view query returns.
				doDelayedBulkSync(zuID, participatingFormIds, true);				
			}
		}catch(Exception ex) {
			// A failed flush is logged and swallowed, so the full sync still runs.
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		Row webAppRow = appDetailsDO.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
		// The app must have a ZCApp_Vs_ReportsDB row. Without one, zcAppVsRepDBRow is null and
		// reading DATABASE_ID below throws.
		Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);

		Row zcRepParentPCRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0));
		Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);

		Long zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
		// A null table id means the view has never been uploaded. It selects the branch that
		// builds the column mapping, and the create call instead of the update call later on.
		Long zrTableID = (zcCompVsRepTblRow != null) ? (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID") : null;
		// Proposed name for a new table; for example, a view shown as Orders gives Orders Table.
		// It is used only when the table is created, after de-duplication.
		String zrTableName = (String) zcRepParentPCRow.get("DISPLAY_NAME") + " Table";

		// The metadata model, the view query with its report columns, the base criteria resolved
		// with workflowTempHash, and the joins those criteria need are built in this order, each
		// step reading the previous step's result.
		WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
		View view = (View) webApplication.getPageComponent(zcRepParentID);
		SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);
		Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
		ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
		DataObject zrTableDetailsDO = DataAccess.constructDataObject();
		// An existing table reuses its stored column mapping. Reading it through
		// getZRTableDetailsDO keeps the SEQUENCE_NUMBER order that the CSV header depends on.
		if(zrTableID != null) {
			zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, getFromCache);
		} else {
			Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcRepParentID, 1);
			// Derive a table name that differs from the other reports tables of the app
			zrTableName = getZRReportsTableName(getAllReportsTableInApp(zcAppID, getFromCache), zrTableNameCri, zrTableName);
			// The new mapping row and the column rows added below exist only in zrTableDetailsDO.
			// Nothing is persisted until the service has created the table and returned its id.
			zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
			zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", zcRepParentID);
			zcCompVsRepTblRow.set("ZR_TABLE_NAME", zrTableName);
			zrTableDetailsDO.addRow(zcCompVsRepTblRow);

			Iterator viewComponentItr = view.viewComponents.iterator();
			while(viewComponentItr.hasNext()) {
				ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
				if(viewComponent.viewComponentMergeList.size()>0) {
					Iterator mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while(mergeViewCompItr.hasNext()) {
						ViewComponent component =(ViewComponent)mergeViewCompItr.next();
					}
				}
			}
			// Select columns go first, so their sequence numbers start at 1. setCriteriaColumnRows
			// then numbers the criteria columns after them by counting the rows already present.
			setSelectColumnRows(view,zrTableDetailsDO,zcCompVsRepTblRow);
			setCriteriaColumnRows(view,zrTableDetailsDO,zcCompVsRepTblRow,viewQuery,baseCriteria);
		}
		HashMap configMap = new HashMap();
		HashMap dataTypeMap = new HashMap();
		// Both maps are filled from zrTableDetailsDO, so they describe exactly the columns written
		// to the CSV. The import type depends on dataRange's start index.
		fillConfigMapsForZR(webApplication, zrTableDetailsDO, configMap, dataTypeMap, dataRange);

		// The range is set only now, just before the fetch, which returns at most
		// dataRange.getNumberOfObjects rows from its start index.
		viewQuery.setRange(dataRange);
		RelationalAPI relApi = RelationalAPI.getInstance();
		logger.log(Level.INFO, "jdoe ReportsUtil - viewQuery - "+relApi.getSelectSQL(viewQuery));
		DataObject viewDataDO = ViewUtil.getViewData(viewQuery, getFromCache);
		File dataFile = null;
		try {
			// Returns a File under ABS_PATH whose first column is RECORD_LINK_ID, followed by the
			// mapped columns in sequence order.
			dataFile = (File) formatViewData(webApplication, view, viewQuery, zrTableDetailsDO, viewDataDO, "FILE");
			if (zrTableID != null) {
				updateTableInZohoReports(zrDBID, zrTableID, dataTypeMap, configMap, dataFile);
			} else {
				// The create call returns the service's table id. Storing it on the mapping row
				// and persisting zrTableDetailsDO writes the table and all its column rows in one
				// update. Merging the saved result back lets later code in the same call see the
				// persisted rows.
				Long zrReportParentID = createTableInZohoReports(zrDBID, zrTableName, dataTypeMap, configMap, dataFile);
				zcCompVsRepTblRow.set("ZR_TABLE_ID", zrReportParentID);
				appDetailsDO.merge(AppCreatorUtil.getPersistence().update(zrTableDetailsDO));
			}
			int maxLimit = dataRange.getNumberOfObjects();
			// A full batch means more rows may remain: schedule the next range
			if(viewDataDO.size(view.form.tableName) >= maxLimit){
				// Worked example with RECS_PER_FETCH 2000: the first batch, Range(0, 2000),
				// returns 2000 rows, so startIndex 0 is treated as 1 and the next run starts at
				// 2001. A later batch at 2001 that also fills schedules 4001. Any batch with fewer
				// rows ends the chain.
				long startIndex = dataRange.getStartIndex();
				if(startIndex == 0){
					startIndex = 1;
				}
				startIndex +=  maxLimit;
				// The follow-up batch runs as a ReportsIntegTask five seconds from now, keyed by
				// the app, view, user and start inputs below.
				Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + 5000);
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				zcSystemSchedule.addScheduleInput("ZCACTION","STRING", "FULLSYNC");
				zcSystemSchedule.addScheduleInput("ZCAPPID","STRING", String.valueOf(zcAppID));
				zcSystemSchedule.addScheduleInput("ZCVIEWID","STRING", String.valueOf(zcRepParentID));
				zcSystemSchedule.addScheduleInput("ZUID","STRING", String.valueOf(zuID));
				zcSystemSchedule.addScheduleInput("START_RANGE","STRING", String.valueOf(startIndex));

				// Only the schedule id is logged; the remaining batches depend on the scheduled
				// task running.
				Long scheduleID = zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
				logger.log(Level.INFO, "jdoe  - VIEWID - "+zcRepParentID+" - scheduleID -"+scheduleID);
			}else{
				// After the full sync, do the PivotSync delete operation to CQL
				PivotSyncDetailsUtil.deleteToCql(AppCreatorUtil.getOwnerZuid(),zcRepParentID);
				logger.log(Level.SEVERE, "PivotSyncSql Delete operation triggered ");
			}
		} finally {
			if(dataFile != null) {
				// The temporary CSV is removed even when the upload throws. A canonical path
				// outside ABS_PATH raises a bare Exception instead of deleting the file, and in a
				// finally block that exception replaces any exception already in flight.
				if(!dataFile.getCanonicalPath().startsWith(ABS_PATH)){
					logger.log(Level.SEVERE,"File Path error");
					throw new Exception();
				}
				dataFile.delete();
			}
		}
	}

	/**
	 * Fills the upload settings: the import mode from the range, the app date format with a time
	 * part, the columns to hide, abort on import errors, no type guessing, and delimiter and quote
	 * codes 0 and 2. dataTypeMap gets one type string per mapped column, plus NUMBER for
	 * RECORD_LINK_ID.
	 */
	public static void fillConfigMapsForZR(WebApplication webApplication, DataObject zrTableDetailsDO, HashMap configMap, HashMap dataTypeMap, Range dataRange) throws Exception {
		// A start index above 1 appends to the table, while 0 or 1 replaces its contents: Range(1,
		// 2000) yields TRUNCATEADD and Range(2001, 2000) yields APPEND. The record-sync path
		// passes Range(100, -1) to get APPEND and then overrides it.
		configMap.put("ZOHO_IMPORT_TYPE", (dataRange.getStartIndex() > 1) ? "APPEND" : "TRUNCATEADD");
		configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat + " HH:mm:ss");
		// RECORD_LINK_ID is uploaded as a key column but hidden from listing; criteria columns are
		// appended to this list below.
		configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", "RECORD_LINK_ID");
		configMap.put("ZOHO_ON_IMPORT_ERROR","ABORT");
		configMap.put("ZOHO_AUTO_IDENTIFY",false);
		configMap.put("ZOHO_DELIMITER",0);
		configMap.put("ZOHO_QUOTED",2);
		dataTypeMap.put("RECORD_LINK_ID", getZRColumnTypeStr(4));
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while(zrTableColsItr.hasNext()) {
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME");
			Row zrTableCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
			if(zrTableCritColsRow != null) {
				// Each criteria column is hidden as well. For example, one criteria column named
				// Criteria_Status gives RECORD_LINK_ID,Criteria_Status.
				configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", (String) configMap.get("ZOHO_NOT_TOBELISTED_COLUMNS")+","+zrColumnName);
			}
			// The stored COLUMN_TYPE is a column-type code, so getZRColumnTypeStr turns 6 into
			// DECIMAL_NUMBER and any unknown code into PLAIN.
			dataTypeMap.put(zrColumnName, getZRColumnTypeStr((Integer) zrTableColsRow.get("COLUMN_TYPE")));
		}
	}

	/**
	 * Handles removed ZCComp_Vs_ReportsTable rows. For each one it looks up the app's reports
	 * database through the view and deletes the table in the service. When isCreatorAutoView says
	 * the view is a system view, it also deletes the view's Page_Component row.
	 */
	public static void deleteTable(OperationInfo opInfo) throws Exception {
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("ZCComp_Vs_ReportsTable")) {
				Long zrTableID = (Long) actionRow.get("ZR_TABLE_ID");
				Long pageComponentId = (Long) actionRow.get("PAGE_COMPONENT_ID");
				Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
				// The cached view details must include a ZCApp_Vs_ReportsDB row for the view's
				// app; the table id itself comes from the operation row.
				DataObject appDetailsDO = ReportsUtil.getAppDetailsForView(pageCompCri, true);
				Long zrDBID = (Long) appDetailsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
				ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
				// The page component is removed only after the remote delete, so a failed remote
				// delete leaves the auto view in place.
				boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(pageComponentId);
				if(isCreatorAutoView) {
					Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
					AppCreatorUtil.getPersistence().delete(delViewCrit);
				}
			}
		}
	}

    /**
     * Adds newly added view components as columns of the view's reports table. For each added
     * View_Component it loads the component's form, lookup and number-field rows, creates one
     * remote column per eligible component under a unique name, records ZRTable_Columns and
     * ZRTable_Select_Columns rows, persists them and re-uploads the whole view. Returns at once
     * when feature flag 53 is on or the operation has no DataObject.
     */
    public static void addColumns(OperationInfo opInfo) throws Exception {

        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }

        if (opInfo.getDataObject() == null) {
            return;
        }

        // Shared by all action rows of the operation. It records the parent-and-view-component
        // aliases of composite parts already handled, so later parts of the same composite field
        // are skipped instead of each getting its own column.
        List<String> alColumnAliasList = new ArrayList<>();
        List actionInfoList = (List) opInfo.getDataObject().getOperations();
        Iterator actionInfoItr = actionInfoList.iterator();

        while (actionInfoItr.hasNext()) {

            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = (Row) actionInfo.getValue();

            if (actionRow.getTableName().equalsIgnoreCase("View_Component")) {
                Long viewID = null;
                List viewCompIdList = new ArrayList();

                viewID = (Long) actionRow.get("VIEW_ID");

                viewCompIdList.add((Long) actionRow.get("VIEW_COMPONENT_ID"));

                // Auto views need a different join path and flag, chosen below; the same flag
                // later picks which details loader feeds the re-upload.
                boolean isCreatorAutoView = isCreatorAutoView(viewID);
                DataObject addColDO = null;

                // The IN list holds only the component of this action row, so each action is
                // processed on its own even when an operation adds several components.
                Criteria addColCri = ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0);
                addColCri = addColCri.and(ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 8));

                // Regular views are reached from the app through their non-system page component.
                // Form, lookup, number, script, currency and select-option rows are joined so that
                // type resolution and decimal handling can read them from addColDO.
                if (!isCreatorAutoView) {
                    //Prepare the query for join
                    SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
                    colAddQuery.addSelectColumn(new Column(null, "*"));
                    colAddQuery.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                    colAddQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("SubView_Path", "SubView_Path"), new Table("Form_Component", "MFC"), new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"}, new String[]{"ZC_TABLE_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"}, "Form_Component", "REV_Form_Component_Group", 1));
                    colAddQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

                    addColCri = addColCri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));

                    colAddQuery.setCriteria(addColCri);

                    //Get the datarows
                    addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
                } else {
                    //Prepare the query for join
                    SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
                    colAddQuery.addSelectColumn(new Column(null, "*"));
                    colAddQuery.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                    colAddQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
                    // Auto views are reached through a report whose BASED_ON is the view's reports
                    // table, with the system-component flag on that page component required to be
                    // true.
                    colAddQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("SubView_Path", "SubView_Path"), new Table("Form_Component", "MFC"), new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"}, new String[]{"ZC_TABLE_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"}, "Form_Component", "REV_Form_Component_Group", 1));
                    colAddQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

                    addColCri = addColCri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, 0));

                    colAddQuery.setCriteria(addColCri);

                    //Get the datarows
                    addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
                }

                // Without a view row here, or a reports-table row below, the action row is
                // skipped.
                Row appViewRow = addColDO.getRow("AppCreator_Views");

                if (appViewRow != null) {

                    Row zcCompVsRepTblRow = addColDO.getRow("ZCComp_Vs_ReportsTable");

                    if (zcCompVsRepTblRow != null) {

                        // Names of the columns created remotely in this pass; on failure they are
                        // exactly the list handed to handleCatchOfAddColumns for removal.
                        List<String> addedZRColumns = new ArrayList<String>();

                        Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
                        Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

                        try {

                            Iterator<Row> viewCompsItr = addColDO.getRows("View_Component");
                            while (viewCompsItr.hasNext()) {

                                Row viewCompRow = viewCompsItr.next();

                                Row subViewCompRow = addColDO.getRow("SubView_Components", viewCompRow);
                                Row subViewRow = addColDO.getRow("Sub_View", subViewCompRow);
                                Row formCompRow = addColDO.getRow("Form_Component", subViewCompRow);

                                // Two copies of the type are kept. The first may be replaced by
                                // the mapping component's type for secondary components; the
                                // second keeps the component's own type for the decimal-place
                                // check.
                                int baseFormCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
                                int baseFormCompTypeReport = (Integer) formCompRow.get("COMPONENT_TYPE");
                                int viewOrder = (Integer) subViewRow.get("VIEW_ORDER");

                                if (viewOrder > 1) {  //Check of secondary components

                                    // A component with VIEW_ORDER above 1 comes from a related
                                    // form. When its subview has a path, the type of the MFC alias
                                    // row, the mapping select component, decides the skip check
                                    // below.
                                    Row subViewPath = addColDO.getRow("SubView_Path", subViewRow);

                                    if (subViewPath != null) {

                                        Row mFCRow = addColDO.getRow("MFC", subViewPath);
                                        baseFormCompType = (Integer) mFCRow.get("COMPONENT_TYPE");
                                    }
                                }

                                // Components of type 13 get no Zoho Reports column
                                if (baseFormCompType != 13
                                        && baseFormCompTypeReport != 13) {

                                    Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
                                    Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");

                                    // Criteria handed to getZRColumnName to limit which existing
                                    // ZRTable_Columns rows in addColDO count as clashes; the new
                                    // name is de-duplicated against them by a numeric suffix.
                                    Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);

                                    String zcColumnName = (String) viewCompRow.get("DISPLAY_NAME");
                                    String zrColumnName = getZRColumnName(addColDO, zrColNameCri, zcColumnName);
                                    // The column type is resolved from the rows in addColDO. For
                                    // example, a number field whose Form_Number_Field DISPLAY_TYPE
                                    // is DECIMAL resolves to 19, which maps to column-type code 6.
                                    int zrColumnTypeInt = ReportsUtil.getZRDataTypeInt(getGenericComponentType(addColDO, formCompRow));
                                    
                                    // Parts of a composite field are marked by sequence number
                                    // -2104. Only the first part seen for a parent gets a column,
                                    // and the aliases of that parent's merged parts are recorded
                                    // so those parts are skipped later.
                                    if ((Integer) formCompRow.get("SEQUENCE_NUMBER") == -2104) {
                                        
                                      Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
                                      Row formCompGroupRow = addColDO.getRow("REV_Form_Component_Group", new Criteria(new Column("REV_Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
                                      
                                      if (formCompGroupRow != null) {
                                          Long parenFormCompID = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
                                          String columnAlias = parenFormCompID + "_" + viewCompRow.get("VIEW_COMPONENT_ID");
                                          // continue skips both the remote add and the local rows
                                          // for this part.
                                          if (alColumnAliasList.contains(columnAlias)) {
                                              continue;
                                          }
                                          
                                          Iterator<Row> viewCompMergeItr = addColDO.getRows("View_Component_Merge");
                                          while (viewCompMergeItr.hasNext()) {
                                              Row mergeViewCompRow = viewCompMergeItr.next();
                                              alColumnAliasList.add(parenFormCompID + "_" + mergeViewCompRow.get("MERGE_VIEW_COMPONENT_ID"));
                                          }
                                          
                                          alColumnAliasList.add(columnAlias);
                                      }
                                    }
                                    
                                    // The remote column is created first and its name remembered,
                                    // so a failure anywhere later in the loop can remove it again.
                                    addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnTypeInt));
                                    addedZRColumns.add(zrColumnName);

                                    Row zrTableColumnsRow = new Row("ZRTable_Columns");
                                    zrTableColumnsRow.set("ZC_TABLE_ID", zcTableID);
                                    zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
                                    zrTableColumnsRow.set("COLUMN_TYPE", zrColumnTypeInt);
                                    // Next sequence number after every column row already in
                                    // addColDO. With five existing columns the first new column
                                    // gets 6 and a second one in the same pass gets 7, because
                                    // each added row raises the count.
                                    zrTableColumnsRow.set("SEQUENCE_NUMBER", addColDO.size("ZRTable_Columns") + 1);
                                    addColDO.addRow(zrTableColumnsRow);

                                    Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
                                    // Links the select row to the column through the COLUMN_ID
                                    // held by the new column row, plus the subview component and
                                    // view component it shows.
                                    zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
                                    zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
                                    zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewCompID);
                                    addColDO.addRow(zrTableSelectColsRow);

                                    //Check if Decimal Places needs to be set
                                    if (baseFormCompTypeReport == 5 || baseFormCompTypeReport == 6 || baseFormCompTypeReport == 7) {

                                        //Check the Deciamal Length property
                                        Row formNumberFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
                                        // Reached for component types 5, 6 and 7. The number-field
                                        // row must exist for these, and its DECIMAL_LENGTH is
                                        // copied to the remote column; currency separators derived
                                        // from FORMAT are added only for type 6.
                                        int decimallen = (Integer) formNumberFieldRow.get("DECIMAL_LENGTH");

                                        String zrCurrencyValue = null;
                                        HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                                        if (baseFormCompTypeReport == 6) {
                                            ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumberFieldRow.get("FORMAT"), currencyFormatMap);
                                        }
                                        // zrCurrencyValue is always null here, and the database id
                                        // is looked up from the table id through getZRDatabaseID.
                                        ReportsClient.addDecimalLengthToZohoReports(getZRDatabaseID(zrReportParentID, null), zrReportParentID, zrColumnName, decimallen, zrCurrencyValue, currencyFormatMap);
                                    }
                                }
                            }

                            //Updating the columns added in the creator DB
                            AppCreatorUtil.getPersistence().update(addColDO);

                            // After the local rows are saved, the view is reloaded uncached and
                            // its page structure merged in. The whole view is then uploaded from
                            // the first batch, which truncates and refills the remote table, new
                            // columns included.
                            Long zcAppID = (Long) addColDO.getRow("WebApplication").get("APPLICATION_ID");

                            DataObject appDetailsDO = null;

                            // Regular and auto views need different loaders, because
                            // getAppDetailsForView drops system components.
                            if (!isCreatorAutoView) {

                                appDetailsDO = getAppDetailsForView(zcAppID, viewID, false);
                            } else {

                                appDetailsDO = getAppDetailsForReportView(zcAppID, viewID);
                            }

                            appendPageCompDetails(appDetailsDO, viewID, false);

                            pushDataToZohoReports(null, appDetailsDO, zcAppID, viewID,
                                    new Hashtable(), new Range(0, RECS_PER_FETCH), false);
                        } catch (Exception e) {

                            // Removes only the remote columns listed in addedZRColumns, then
                            // rethrows the original exception.
                            handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
                            throw e;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Best-effort rollback. Each listed column is deleted remotely with dependent-report deletion
     * on; a failure on one column is logged without stopping the others and never reaches the
     * caller.
     */
    private static void handleCatchOfAddColumns(Long zrReportParentID, List<String> addedZRColumns) {
        
        for (int i = 0; i < addedZRColumns.size(); i++) {

            try {

                // The null database id and the true flag make deleteColumnFromZohoReports remove
                // the reports built on the column instead of throwing when such reports exist.
                deleteColumnFromZohoReports(null, zrReportParentID, addedZRColumns.get(i), null, true);
            } catch (Exception de) {

                logger.log(Level.SEVERE, "Exception occurred while reverting the added columns", de);
            }
        }    
    }

	/**
	 * Mirrors display-name changes of view components onto remote column names. For each changed
	 * View_Component it finds the column mapped to it and picks a unique new name. It renames the
	 * remote column unless an ADLM publish is running, and saves the new name locally in either
	 * case.
	 */
	public static void renameColumn(OperationInfo opInfo) throws Exception{

		DataObject zrTableDetailsDO = null;
		List actionInfoList = opInfo.getDataObject().getOperations();
		// Read once per call from a thread-local. During a publish the local rows are still
		// updated, but no remote rename is sent.
		Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		Iterator actionInfoItr = actionInfoList.iterator();
		while(actionInfoItr.hasNext()){
			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("View_Component")){
				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				@SuppressWarnings("unchecked") List<Integer> changedColIndices = actionRow.getChangedColumnIndices();
				if(changedColIndices.contains(displayNameIDX)){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					// Column mapping for the view, loaded uncached. Views without a reports table
					// give no ZCComp_Vs_ReportsTable row and are skipped.
					zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
					Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
					if(zcCompVsRepTblRow != null){
						Row zrTableSelColRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns",actionRow);
						Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns",zrTableSelColRow);
						Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						Long zrColumnID = (Long)zrTableColsRow.get("COLUMN_ID");
						String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
						String zcColumnName = (String) actionRow.get("DISPLAY_NAME");
						// The comparison with the new display name skips unchanged names. The
						// de-duplicated result can still equal the stored name, and then nothing
						// is sent or saved.
						if(!zrColumnName.equals(zcColumnName)){
							Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns","COLUMN_ID"), zrColumnID, 1);
							String newZRColumnName = getZRColumnName(zrTableDetailsDO, zrColNameCri, zcColumnName);
							if(!zrColumnName.equals(newZRColumnName)){
								if(!isADLMPublish){
									renameColumnInZohoReports(null, zrTableID, zrColumnName, newZRColumnName);
								}
								zrTableColsRow.set("COLUMN_NAME", newZRColumnName);
								zrTableDetailsDO.updateRow(zrTableColsRow);
								AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds columns for the fields a view's base criteria refer to, after the criteria change. It
	 * rebuilds the view query and base criteria, lets setCriteriaColumnRows add any missing
	 * criteria columns, persists them, creates the remote columns and re-uploads the view. The old
	 * criteria table is handled when population is not new, and the workflow table when it is.
	 * Nothing runs during an ADLM publish.
	 */
	public static void addCriteriaColumns(OperationInfo opInfo) throws Exception{
		if(AppScriptUtil.isADLMPublish.get()){
			return;
		}
		if(opInfo.getDataObject() != null){
			List actionInfoList = opInfo.getDataObject().getOperations();
			Iterator actionInfoItr = actionInfoList.iterator();
			while(actionInfoItr.hasNext()){
				ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
				Row actionRow = actionInfo.getValue();
				// Both conditions must hold, so each action row is handled by at most one block:
				// View_To_BaseCriteria under the old population here,
				// View_To_BaseCriteria_Workflow under the new population below.
				if(actionRow.getTableName().equals("View_To_BaseCriteria") && !BusinessUtil.isNewPopulation()){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					DataObject zcReportsDO = DataAccess.constructDataObject();
					// Cached view details; this loader filters out system components, so their
					// views never reach the rest of this block.
					zcReportsDO.merge(getAppDetailsForView(viewID, true));
					Row webAppRow = zcReportsDO.getRow("WebApplication");
					Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), viewID, 0));
					Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
					// The database id is read before the reports-table check, so the app must
					// already have a ZCApp_Vs_ReportsDB row.
					Long zrDbID = ((Row)zcReportsDO.getRow("ZCApp_Vs_ReportsDB")).getLong("DATABASE_ID");
					if(zcCompVsRepTblRow != null){
						/* Populate the page component portion */
						appendPageCompDetails(zcReportsDO,viewID, true);
						// Criteria columns need the view query with the criteria tables joined,
						// because setCriteriaColumnRows resolves each criteria column's table
						// through the query's aliases.
						WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
						View view = (View)webApplication.getPageComponent(viewID);
						SelectQuery viewQuery = null;
						viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);
						Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable());
						ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
						/* Populate the new table's details */
						DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
						// Adds rows only for criteria columns not yet recorded, numbers them after
						// the existing columns, and saves them before any remote call.
						setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
						AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
						List<String> addedZRColumns = new ArrayList<String>();
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try{
							/* Push the columns and records (in chunks) to the table in ZohoReports */
							Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
							// Every column that has a criteria row is added remotely, and each
							// name is recorded for rollback.
							while(zrTblColsRowItr.hasNext()){
								Row zrTblColsRow = (Row)zrTblColsRowItr.next();
								Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
								if(zrTblCritColsRow != null){
									String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
									addColumnToZohoReports(zrDbID, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer)zrTblColsRow.get("COLUMN_TYPE")));
									addedZRColumns.add(zrColumnName);
								}
							}

							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
							// With feature flag 53 on, the upload goes through
							// ReportOperationsBean: one batch from 0, then, if that batch is full,
							// a scheduled sync from getRecsPerFetch()+1 that carries the last
							// synced primary key. Otherwise the legacy full upload runs from
							// Range(0, RECS_PER_FETCH).
							if(zcBean.getIsFeatureEnabled(53)) {
								logger.log(Level.INFO, "jordan - using ReportOperations");
								ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
								Map<String, Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
								int recCount = (int) reportDetails.get("RECORD_COUNT");
								if(recCount >= ReportOperations.getRecsPerFetch()) {
									rob.scheduleReportSync((Long)webAppRow.get("APPLICATION_ID"), viewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch()+1, false, reportDetails.get("LAST_SYNCED_PK"));
								}
							}
							else {
								pushDataToZohoReports(null, zcReportsDO, (Long)webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, ReportsUtil.RECS_PER_FETCH), false);
							}
						}
						catch (Exception e) {
							// Removes the remote columns created in this block and rethrows the
							// original exception.
							handleCatchOfAddColumns(zrReportParentID,addedZRColumns);
							throw (e);
						}
					}
				}
				//New population of selection criteria
				if(actionRow.getTableName().equals("View_To_BaseCriteria_Workflow") && BusinessUtil.isNewPopulation()){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					DataObject zcReportsDO = DataAccess.constructDataObject();
					zcReportsDO.merge(getAppDetailsForView(viewID, true));
					Row webAppRow = zcReportsDO.getRow("WebApplication");
					Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), viewID, 0));
					Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
					if(zcCompVsRepTblRow != null){
						/* Populate the page component portion */
						appendPageCompDetails(zcReportsDO,viewID, true);
						WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
						View view = (View)webApplication.getPageComponent(viewID);
						SelectQuery viewQuery = null;
						viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);
						// The new-population path builds the base criteria from the criteria
						// script whose id is the action row's FILE_ID, rendered with the app's
						// workflow values, instead of calling ViewUtil.getBaseCriteriaForView.
						ZCApplication app = mmb.getApplication(webApplication.applicationID);
						ZCForm form = app.getForm(view.form.componentName);
						Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
						Long baseCriteriaID = (Long) actionRow.get("FILE_ID");
						Criteria baseCriteria = DelugeCriteria.getCriteriaWithRenderScript(baseCriteriaID, app, form, workflowTempHash);
						ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
						/* Populate the new table's details */
						DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
						setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
						AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
						List<String> addedZRColumns = new ArrayList<String>();
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try{
							/* Push the columns and records (in chunks) to the table in ZohoReports */
							Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
							while(zrTblColsRowItr.hasNext()){
								Row zrTblColsRow = (Row)zrTblColsRowItr.next();
								Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
								if(zrTblCritColsRow != null){
									String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
									// Here the database id comes from the application meta object
									// rather than from the ZCApp_Vs_ReportsDB row.
									addColumnToZohoReports(app.getReportDBId(), (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer)zrTblColsRow.get("COLUMN_TYPE")));
									addedZRColumns.add(zrColumnName);
								}
							}
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
							if(zcBean.getIsFeatureEnabled(53)) {
								logger.log(Level.INFO, "jordan - using ReportOperations");
								ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
								Map<String, Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
								int recCount = (int) reportDetails.get("RECORD_COUNT");
								if(recCount >= ReportOperations.getRecsPerFetch()) {
									rob.scheduleReportSync((Long)webAppRow.get("APPLICATION_ID"), viewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch()+1, false, reportDetails.get("LAST_SYNCED_PK"));
								}
							}
							else {
								pushDataToZohoReports(null, zcReportsDO, (Long)webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, ReportsUtil.RECS_PER_FETCH), false);
							}
						}
						catch (Exception e) {
							handleCatchOfAddColumns(zrReportParentID,addedZRColumns);
							throw (e);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the remote columns of deleted ZRTable_Columns rows, then renumbers the remaining
	 * columns of each affected table. With dependent deletion off, reports built on a deleted
	 * column make the remote delete throw. During an ADLM publish only the renumbering runs.
	 */
	public static void deleteColumns(OperationInfo opInfo) throws Exception{
		Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		HashMap<Long, Row> tableIdVsReports = new HashMap<Long, Row>();
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while(actionInfoItr.hasNext()){
			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("ZRTable_Columns")){
				String zrColumnName = (String) actionRow.get("COLUMN_NAME");
				Long zcTableID = (Long)actionRow.get("ZC_TABLE_ID");
				// The mapping row of each table is fetched once and cached per ZC_TABLE_ID, so
				// deleting many columns of one table costs a single lookup.
				Row zcCompVsRepTblRow = tableIdVsReports.get(zcTableID);
				if(zcCompVsRepTblRow == null){
					DataObject reportsDO = AppCreatorUtil.getPersistence().get("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), zcTableID, 0));
					zcCompVsRepTblRow = reportsDO.getRow("ZCComp_Vs_ReportsTable");
				}
				if(zcCompVsRepTblRow !=  null){
					tableIdVsReports.put(zcTableID, zcCompVsRepTblRow);
					if(!isADLMPublish){
						Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
						deleteColumnFromZohoReports(null, zrTableID, zrColumnName, null, false);
					}
				}
			}
		}
		// Renumbering runs once per table, after all deletes, and closes the gaps; for example,
		// remaining columns numbered 1, 2, 4, 5 become 1, 2, 3, 4.
		Iterator<Row> reportsRows = tableIdVsReports.values().iterator();
		while(reportsRows.hasNext()){
			Row zcCompVsRepTblRow = (Row)reportsRows.next();
			resetZRColumnSeqNo(zcCompVsRepTblRow);
		}
	}
	
	/**
	 * Records a pending column operation for a view in reportsMap and folds it into earlier
	 * pending operations on the same column, so each column ends up with only its net change.
	 * reportsMap must already hold a map under viewLinkName; its columnsOperationMap entry is
	 * created on first use. Unknown operation codes are ignored.
	 */
	public static void updateColumnsOperationMap(Map<String, Object> reportsMap, String viewLinkName, PivotColumn pivotColumn, Integer operation) {
		Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(viewLinkName);
		Boolean isColumnsMapEmpty = basedOnViewDetails.get("columnsOperationMap") == null; 
		Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = isColumnsMapEmpty ? new HashMap<Integer, List<PivotColumn>>() : (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
		
		// Operation keys: 1 = add, 2 = rename, 3 = update, 4 = delete
		List<PivotColumn> addColumnList = pivotColumnOperationsMap.get(1);
		List<PivotColumn> renameColumnList = pivotColumnOperationsMap.get(2);
		List<PivotColumn> updateColumnList = pivotColumnOperationsMap.get(3);
		List<PivotColumn> deleteColumnList = pivotColumnOperationsMap.get(4);
		
		String columnName = pivotColumn.getColumnName();
		// Stored before the switch, so the lists created in the cases below are reachable through
		// reportsMap.
		if(isColumnsMapEmpty) {
			basedOnViewDetails.put("columnsOperationMap", pivotColumnOperationsMap);
		}
		switch (operation) {
			// An add is always appended; adding the same name twice gives two entries.
			case 1: {
				if(addColumnList == null) {
					addColumnList = new ArrayList<PivotColumn>();
					pivotColumnOperationsMap.put(1, addColumnList);
				}
				addColumnList.add(pivotColumn);
				break;
			}
			// Renaming a column that is still a pending add just renames the add. Renaming a
			// column that was already renamed rewrites the earlier rename's target, so A to B
			// followed by B to C leaves one entry, A to C. Only a column with no pending add or
			// rename gets a new rename entry.
			case 2: {
				Boolean isColumnRenameReq = true;
				if(addColumnList != null) {
					for(PivotColumn addColumn : addColumnList) {
						if(addColumn.getColumnName().equals(columnName)) {
							addColumn.setColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}
				if(isColumnRenameReq && renameColumnList != null) {
					for(PivotColumn renameColumn : renameColumnList) {
						if(renameColumn.getNewColumnName().equals(columnName)) {
							renameColumn.setNewColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}
				if(isColumnRenameReq == true) {
					if(renameColumnList == null) {
						renameColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(2, renameColumnList);
					}
					renameColumnList.add(pivotColumn);
				}
				break;
			}
			// Updating a pending add copies the decimal length and currency settings into the add
			// and marks it numeric. Otherwise the update overwrites an existing update for the
			// same name, or is recorded as a new one.
			case 3: {
				Boolean isColumnUpdateReq = true;
				if(addColumnList != null) {
					for(PivotColumn addColumn : addColumnList) {
						if(addColumn.getColumnName().equals(columnName)) {
							addColumn.setDecimalLength(pivotColumn.getDecimalLength());
							addColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							addColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							addColumn.setIsNumberField(true);
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				if(isColumnUpdateReq && updateColumnList != null) {
					for(PivotColumn updateColumn : updateColumnList) {
						if(updateColumn.getColumnName().equals(columnName)) {
							updateColumn.setDecimalLength(pivotColumn.getDecimalLength());
							updateColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							updateColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				if(isColumnUpdateReq == true) {
					if(updateColumnList == null) {
						updateColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(3, updateColumnList);
					}
					updateColumnList.add(pivotColumn);
				}
				break;
			}
			// Deleting a column that is still a pending add cancels the add and records nothing.
			// Otherwise a pending rename to this name is dropped and the delete is redirected to
			// the original name, a pending update for the name is dropped, and the delete is
			// recorded. For example, rename A to B followed by delete B records a delete of A.
			case 4: {
				Boolean isColumnDeleteReq = true;
				if(addColumnList != null) {
					Iterator<PivotColumn> addColumnIterator = addColumnList.iterator();
					while(addColumnIterator.hasNext()) {
						PivotColumn addColumn = addColumnIterator.next();
						if(addColumn.getColumnName().equals(columnName)) {
							addColumnIterator.remove();
							isColumnDeleteReq = false;
							break;
						}
					}
				}
				if(isColumnDeleteReq) {
					if(renameColumnList != null) {
						Iterator<PivotColumn> renameColumnIterator = renameColumnList.iterator();
						while(renameColumnIterator.hasNext()) {
							PivotColumn renameColumn = renameColumnIterator.next();
							if(renameColumn.getNewColumnName().equals(columnName)) {
								pivotColumn.setColumnName(renameColumn.getColumnName());
								renameColumnIterator.remove();
								break;
							}
						}
					}
					if(updateColumnList != null) {
						Iterator<PivotColumn> updateColumnIterator = updateColumnList.iterator();
						while(updateColumnIterator.hasNext()) {
							PivotColumn updateColumn = updateColumnIterator.next();
							if(updateColumn.getColumnName().equals(columnName)) {
								updateColumnIterator.remove();
								break;
							}
						}
					}
					if(deleteColumnList == null) {
						deleteColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(4, deleteColumnList);
					}
					deleteColumnList.add(pivotColumn);
				}
				break;
			}
			default:
				break;
		}
	}

    static {
        logger = Logger.getLogger(ReportsUtil.class.getName());
    }

    /**
     * Decides which column types are numeric by comparing with the analytics field enum.
     * columnType is unboxed through intValue, so null throws NullPointerException.
     */
    public static Boolean isNumberField(Integer columnType) {
        //Number, decimal, currency and percent columns are treated as numeric
        if (columnType.intValue() != ZCAnalyticsTableField.ColumnType.NUMBER.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.DECIMAL_NUMBER.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.CURRENCY.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.PERCENT.toIntValue()) {
            return false;
        }
        return true;
    }

    /**
     * Re-types the report columns of one form component in every view that shows it and has a
     * reports table. It recomputes the column type, optionally drops and recreates the remote
     * column, and saves the new COLUMN_TYPE. When isSyncData is set, it also schedules a full
     * re-upload of each view.
     */
    public static void syncData(Row formCompRow, boolean deleteAndAdd, boolean isSyncData) throws Exception {
        //deleteAndAdd - indicates to delete column and add it again in Reports
        Long formID = (Long) formCompRow.get("FORM_ID");
        Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
        //Get the required values of Form Component from datastore
        Criteria refViewsCri = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
        refViewsCri = refViewsCri.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0));

        // Views are found through those subviews of the component's form that include this
        // component. The component's number, script, currency and select-option rows are joined so
        // that getGenericComponentType can read them from refViewsDO.
        SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
        refViewsQuery.addSelectColumn(new Column(null, "*"));
        refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
        refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
        refViewsQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
        refViewsQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.setCriteria(refViewsCri);

        DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCForm form = (ZCForm) mmb.getForm(formID);
        ZCApplication app = form.getApplication();

        // One iteration per matching view. The column is located through the select row for the
        // VIEW_COMPONENT_ID of the subview component.
        Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
        while (appViewItr.hasNext()) {
            logger.log(Level.SEVERE, "***** syncData is called for ZohoReports upon type change *****");
            Row appViewRow = appViewItr.next();
            Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
            Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
            Long viewID = (Long) appViewRow.get("VIEW_ID");
            Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");

            // Uncached column mapping for this view; the component is expected to have a
            // select-column row in it.
            DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
            Row zrTableSelColsRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", new Criteria(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
            Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColsRow);
            Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");

            Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
            String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
            // For example, a number field with DISPLAY_TYPE DECIMAL resolves to 19 and then to
            // column type 6.
            int zrColumnType = getZRDataTypeInt(getGenericComponentType(refViewsDO, formCompRow));

            if (deleteAndAdd) {
                //On type change
                deleteColumnFromZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, null, true);
                // Deleting with dependent deletion on removes the reports that use the column
                // before the column is recreated with the new type; the recreated column keeps its
                // old name.
                addColumnToZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnType));

                // Codes 6, 7 and 8 are the DECIMAL_NUMBER, CURRENCY and PERCENT column types. The
                // query is limited to this one component, so the first Form_Number_Field row is
                // its own.
                if (zrColumnType == 6 || zrColumnType == 7 || zrColumnType == 8) {
                    Row formNumFieldRow = refViewsDO.getRow("Form_Number_Field");
                    int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");
                    String zrCurrencyValue = null;
                    HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                    if (zrColumnType == 7) {
                        //Set currency format information
                        ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumFieldRow.get("FORMAT"), currencyFormatMap);
                    }
                    ReportsClient.addDecimalLengthToZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, decimalLength, zrCurrencyValue, currencyFormatMap);
                }
            }

            // The stored type is updated even without deleteAndAdd, so later uploads describe the
            // column with the new type.
            zrTableColsRow.set("COLUMN_TYPE", zrColumnType);
            zrTableDetailsDO.updateRow(zrTableColsRow);
            AppCreatorUtil.getPersistence().update(zrTableDetailsDO);

            DataObject zcReportsDO = DataAccess.constructDataObject();
            zcReportsDO.merge(getAppDetailsForView(viewID, false));
            appendPageCompDetails(zcReportsDO, viewID, false);
            // The full re-upload is scheduled five seconds ahead as a FULLSYNC task with USECACHE
            // false; with isSyncData false no upload is queued here.
            if (isSyncData) {
                Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + (5000));
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
                zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(app.getApplicationId()));
                zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(viewID));
                zcSystemSchedule.addScheduleInput("USECACHE", "BOOLEAN", "false");
                zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
            }
        }
    }

    /**
     * Reacts to changed Form_Select_Fields rows. For each changed option it re-types the columns
     * of the select component that owns the option, without recreating the remote columns, and
     * queues a full re-upload for each affected view. Skipped when feature flag 53 is on.
     */
    public static void changeColumn(OperationInfo opInfo) throws Exception {
        TrackingLogger.log("RU, changeColumn(OperationInfo opInfo) tableNames : " + opInfo.getTableNames());
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }
        List actionInfoList = opInfo.getDataObject().getOperations();
        List<Long> optionIds = new ArrayList<Long>();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("Form_Select_Fields")) {
                Long optionId = (Long) actionRow.get("OPTION_ID");
                // Several rows of the same option in one operation trigger only one resync.
                if(optionIds.contains(optionId)){
                    continue;
                }
                optionIds.add(optionId);
                SelectQuery sql = new SelectQueryImpl(new Table("Form_Select_Option"));
                sql.addSelectColumn(new Column("Form_Component", "*"));
                sql.setCriteria(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), actionRow.get("OPTION_ID"), 0));
                sql.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));

                DataObject fsoDobj = AppCreatorUtil.getCachedPer().get(sql);
                Row formCompRow = fsoDobj.getRow("Form_Component");
                // Only the stored type is recomputed. For example, a lookup that now has select
                // fields resolves to 3, which maps to column type 2 (MULTI_LINE).
                syncData(formCompRow, false, true);
            }
        }
    }

    /**
     * Re-types report columns when a component's COMPONENT_TYPE or a formula field's EXP_DATATYPE
     * changes. Both cases recreate the remote column, but only a component-type change queues a
     * full re-upload. Skipped when feature flag 53 is on.
     */
    public static void changeColumnType(OperationInfo opInfo) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }
        List actionInfoList = opInfo.getDataObject().getOperations();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("Form_Component")) {
                int[] changedColIndices = actionRow.getChangedColumnIndex();
                for (int count = 0; count < changedColIndices.length; count++) {
                    // The changed indices are 1-based, hence the minus one when reading from the
                    // column-name list.
                    String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);

                    if (changedColName.equals("COMPONENT_TYPE")) {
                        syncData(actionRow, true, true);
                    }
                }
            }
            //Resync when the expression data type of a Form Script Field changes
            else if (actionRow.getTableName().equals("Form_Script_Field")) {
                // The script-field row lacks the form component data that syncData needs, so the
                // component and its script row are fetched uncached by FORM_COMPONENT_ID.
                Long formComponentID = (Long) actionRow.get("FORM_COMPONENT_ID");
                Criteria componentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
                List tableList = new ArrayList();
                tableList.add("Form_Component");
                tableList.add("Form_Script_Field");
                DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, componentCr);
                Row formComponentRow = dataObject.getRow("Form_Component");
                int[] changedColIndices = actionRow.getChangedColumnIndex();
                for (int count = 0; count < changedColIndices.length; count++) {
                    String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
                    if (changedColName.equals("EXP_DATATYPE")) {
                        syncData(formComponentRow, true, false);
                    }
                }
            }
        }
    }

    /**
     * Convenience overload that takes the table mapping row; only its PAGE_COMPONENT_ID is used.
     */
    private static void resetZRColumnSeqNo(Row zcCompVsRepTblRow) throws Exception {
        Long pageCompID = (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
        resetZRColumnSeqNo(pageCompID);
    }

    /**
     * Renumbers a view's report columns 1 to n in the order getZRTableDetailsDO returns them,
     * which is by current SEQUENCE_NUMBER, and saves them in one update; for example, 2, 5, 9
     * become 1, 2, 3. addHeaderCols needs this contiguous numbering.
     */
    public static void resetZRColumnSeqNo(Long pageCompID) throws Exception {
        DataObject zrTableDetailsDO = getZRTableDetailsDO(pageCompID, false);

        int seqNo = 0;
        Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
        while (zrTableColsItr.hasNext()) {
            Row zrTableColsRow = (Row) zrTableColsItr.next();
            seqNo++;
            zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
            zrTableDetailsDO.updateRow(zrTableColsRow);
        }
        AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
    }

    /**
     * Creates or updates an analysis in the service and, for a new analysis, the rows that
     * represent it in the app. For an existing zcReportID, the stored report id, type, name and
     * table override the arguments; otherwise the table is taken from zcReportParentID. Returns
     * the generated link name of a new report, or null when an existing report was updated.
     */
    public static String saveReport(Long zrDbID, DataObject appDetailsDO, Long zcReportPageID, Long zcReportParentID, Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception {
        Long zrReportID = null;
        String zcReportDelName = null;
        Long zrReportParentID = null;
        Row zcCompVsRepTblRow = null;

        Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), zcReportID, 0));
        if (appReportsRow != null) {
            Row appReportsPCRow = appDetailsDO.getRow("Page_Component", appReportsRow);
            zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
            zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
            zrReportID = (Long) appReportsRow.get("ZR_REPORT_ID");
            zcReportType = (Integer) appReportsRow.get("REPORT_TYPE");
            zcReportName = (String) appReportsPCRow.get("DISPLAY_NAME");
        } else {
            zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcReportParentID, 0));
            zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        }

        // For a new report zrReportID is still null at this point; the id returned here is the one
        // stored in AppCreator_Reports.
        zrReportID = ReportsUtil.saveAnalysisInZohoReports(zrDbID, zrReportParentID, zrReportID, ReportsUtil.getZohoReportsType(zcReportType), zcReportName, zrConfigXML);

        if (appReportsRow == null) {
            DataObject reportsDO = DataAccess.constructDataObject();

            Row webAppRow = appDetailsDO.getRow("WebApplication");
            Long zcAppID = (Long) webAppRow.get("APPLICATION_ID");
            Long basedOn = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");

            // The link name is generated from the app id and display name. The report goes last on
            // its page, one position after AppCreatorUtil.getLastCompSeqNumber for the page.
            zcReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(zcAppID, zcReportName, "report");
            int zcReportSeqNo = 1 + AppCreatorUtil.getLastCompSeqNumber(zcReportPageID);
            Long loginUserId = ReportBuilderUtil.getCurrentUser();
            Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
            pageCompRow.set("PAGE_ID", zcReportPageID);
            pageCompRow.set("DESCRIPTION", "Report");
            pageCompRow.set("DISPLAY_NAME", zcReportName);
            pageCompRow.set("SEQUENCE_NUMBER", zcReportSeqNo);
            pageCompRow.set("COMPONENT_NAME", zcReportDelName);
            pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
            pageCompRow.set("APPLICATION_ID", zcAppID);
            pageCompRow.set("IS_SYSTEM_COMPONENT", false);
            pageCompRow.set("CREATED_BY", loginUserId);
            pageCompRow.set("CREATED_DATETIME", currentTime);
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("MODIFIED_DATETIME", currentTime);
            reportsDO.addRow(pageCompRow);

            Row appRepRow = new Row("AppCreator_Reports");
            appRepRow.set("ZR_REPORT_ID", zrReportID);
            appRepRow.set("REPORT_TYPE", zcReportType);
            appRepRow.set("BASED_ON", basedOn);
            // Both rows go into one update call, with the report row linked to the
            // PAGE_COMPONENT_ID held by the new page-component row.
            appRepRow.set("ZC_REPORT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
            reportsDO.addRow(appRepRow);

            // Apps for which isCreator5App holds also get a device configuration with DEVICE_TYPE
            // 1. Report type 1 adds legend position RIGHT and report type 2 adds layout type 4;
            // other types get only the device row.
            if (ZohoCreatorUtil.isCreator5App(zcAppID)) {
                Row reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
                reportDeviceConfigRow.set("ZC_REPORT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
                reportDeviceConfigRow.set("DEVICE_TYPE", 1);
                reportDeviceConfigRow.set("CREATED_BY", loginUserId);
                reportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
                reportDeviceConfigRow.set("MODIFIED_BY", loginUserId);
                reportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
                reportsDO.addRow(reportDeviceConfigRow);
                if (zcReportType == 1) {
                    Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
                    zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLegendPosition.set("LEGEND_POSITION", "RIGHT");
                    reportsDO.addRow(zcReportLegendPosition);
                } else if (zcReportType == 2) {
                    Row zcReportLayout = new Row("ZC_Report_Layout");
                    zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE", 4);
                    reportsDO.addRow(zcReportLayout);
                }
            }

            AppCreatorUtil.getPersistence().update(reportsDO);
        } else {
            // Existing reports only have their tracking info refreshed; none of their rows is
            // rewritten.
            ReportBuilderUtil.updateTrackingInfo(zcReportID);
        }
        return zcReportDelName;
    }

    /**
     * Handles deleted AppCreator_Reports rows. Each analysis is deleted in the service, and when
     * its reports table has no AppCreator_Reports rows left, the ZCComp_Vs_ReportsTable row is
     * deleted too. Lookups are cached per table id for the whole operation.
     */
    public static void deleteReport(OperationInfo opInfo) throws Exception {
        logger.log(Level.SEVERE, "Reportsutil.deleteReport method");
        List actionInfoList = opInfo.getDataObject().getOperations();
        HashMap<Long, DataObject> zcTableIDVsDoMap = new HashMap<Long, DataObject>();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("AppCreator_Reports")) {
                Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
                Long zcTableID = (Long) actionRow.get("BASED_ON");
                DataObject zcCompVsRepTblDO = zcTableIDVsDoMap.get(zcTableID);
                if (zcCompVsRepTblDO == null) {
                    List<String> tableList = new ArrayList<String>(2);
                    tableList.add("ZCComp_Vs_ReportsTable");
                    tableList.add("AppCreator_Reports");
                    List<String> optTableList = new ArrayList<String>(1);
                    optTableList.add("AppCreator_Reports");
                    // AppCreator_Reports is optional in this fetch, so the table row comes back
                    // even when no report rows remain.
                    zcCompVsRepTblDO = AppCreatorUtil.getPersistence().get(tableList, optTableList, new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 0));
                    zcTableIDVsDoMap.put(zcTableID, zcCompVsRepTblDO);
                }
                Row zcCompVsRepTblRow = zcCompVsRepTblDO.getRow("ZCComp_Vs_ReportsTable");
                if (zcCompVsRepTblRow != null) {
                    logger.log(Level.SEVERE, "Reportsutil.deleteReport method deleteReportFromZohoReports");
                    deleteReportFromZohoReports(null, zrReportID);
                    // The count comes from the DataObject fetched for the first deleted report of
                    // this table; the table row is removed when that fetch held no report rows.
                    if (zcCompVsRepTblDO.size("AppCreator_Reports") <= 0) {
                        zcCompVsRepTblDO.deleteRow(zcCompVsRepTblRow);
                        AppCreatorUtil.getPersistence().update(zcCompVsRepTblDO);
                    }
                }
            }
        }
    }

	/**
	 * Sets ENABLED to false on every non-system report of one app, limited by AppCreatorUtil's
	 * excludable-apps criteria, and saves them in one update. Failures are logged and rethrown.
	 */
	public static void disableAnalyticsReport(Long appId) throws Exception 
	{
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));
	   	 	disableQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
	   	 	disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
	   	 	Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
	   	 	disCrit = disCrit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
	   	 	disCrit = disCrit.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));
	   	 	disableQuery.setCriteria(disCrit);
	   	 	DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
	   	 	for(Iterator repRows = disRepsDO.getRows("AppCreator_Reports"); repRows.hasNext();) 
			{
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
	   	 	AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN DISABLING ANALYTICS REPORT ",e);
			throw e;
		}
	}

	/**
	 * Performs the same update as disableAnalyticsReport without an app filter: every non-system
	 * report in apps that match the excludable-apps criteria is disabled.
	 */
	public static void updateTotalRepCount() throws Exception 
	{
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
	   	 	disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));
	   	 	disableQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
	   	 	disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.INNER_JOIN));
	   	 	Criteria disCrit = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL);
	   	 	disCrit = disCrit.and(AppCreatorUtil.getExcludableAppsCriteria());
	   	 	disableQuery.setCriteria(disCrit);
	   	 	DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
	   	 	for(Iterator repRows = disRepsDO.getRows("AppCreator_Reports"); repRows.hasNext();) 
			{
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
	   	 	AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch(Exception e) {
			logger.log(Level.SEVERE, CreatorExceptionTag.REPORT_COUNT_UPDATION_ISSUE.toString()+" :: EXCEPTION IN REPORT COUNT UPDATE ",e);
			throw e;
		}
	}

	/**
	 * Most methods from here through exportAsPDF pass their arguments to the ReportsClient method
	 * of the same name. The exceptions are deleteColumnFromZohoReports, which handles dependent
	 * reports; the first getReportEditorURL overload, which fills in defaults; and the
	 * request-based exportAsPDF, which derives the scheme.
	 */
	public static Long createDBInZohoReports(String appDispName) throws Exception 
	{
		return ReportsClient.createDBInZohoReports(appDispName);
	}
	
	public static void renameDBInZohoReports(Long zrDBID, String zrDBName) throws Exception 
	{
		ReportsClient.renameDBInZohoReports(zrDBID, zrDBName);
	}
	
	public static void deleteDBFromZohoReports(Long zrDBID) throws Exception 
	{
		ReportsClient.deleteDBFromZohoReports(zrDBID);
	}
	
	private static Long createTableInZohoReports(Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile)throws Exception
	{
		return ReportsClient.createTableInZohoReports(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
	}
	
	private static void renameTableInZohoReports(Long zrDbID, Long zrTableID, String newZRTableName) throws Exception 
	{
		ReportsClient.renameTableInZohoReports(zrDbID, zrTableID, newZRTableName);
	}
	
	public static void deleteTableFromZohoReports(Long zrDbID, Long zrTableID) throws Exception 
	{
		ReportsClient.deleteTableFromZohoReports(zrDbID, zrTableID);
	}
	
	public static void addColumnToZohoReports(Long zrDbID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws Exception 
	{
		ReportsClient.addColumnToZohoReports(zrDbID, zrReportParentID, zrColumnName, zrColumnType);
	}
	
	public static void renameColumnInZohoReports(Long zrDbID, Long zrTableID, String zrColumnName, String newZRColumnName) throws Exception 
	{
		ReportsClient.renameColumnInZohoReports(zrDbID, zrTableID, zrColumnName, newZRColumnName);
	}
	
	/**
	 * Deletes a column in the service. The response lists the reports that depend on the column,
	 * each entry an Object[] whose first element is a report id. When there are dependents and
	 * isDepentViewDelete is false, it logs the matching report names and throws a bare Exception.
	 * When isDepentViewDelete is true, it removes those reports' AppCreator_Reports rows, records
	 * them as deleted package components if applicationId is given, and repeats the remote delete.
	 */
	public static void deleteColumnFromZohoReports(Long zrDbID, Long zrReportParentID, String columnName, Long applicationId,boolean isDepentViewDelete) throws Exception
	{
		List delRespObj = ReportsClient.deleteColumnFromZohoReports(zrDbID, zrReportParentID, columnName, isDepentViewDelete);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		// An empty list means no dependent reports, and nothing more is done.
		if(!delRespObj.isEmpty()) 
		{
			int totalDepdReports = delRespObj.size();
			long[] zrReportIDs= new long[totalDepdReports];
			HashMap<Long,String> reportDeletioninfo = new HashMap<>();
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS STARTS");
			for(int reportCount=0;reportCount<totalDepdReports;reportCount++)
			{
				Object[] viewDetails=(Object[])delRespObj.get(reportCount);
				// The id is parsed from the element's string form, so it works whether the service
				// returns numbers or strings.
				zrReportIDs[reportCount]=Long.parseLong(viewDetails[0].toString());
				logger.log(Level.SEVERE,(viewDetails)[0].toString());
			}
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS ENDS");
			
			if(!isDepentViewDelete)
			{
				try
				{
					SelectQuery selectQuery=new SelectQueryImpl(new Table("AppCreator_Reports"));
					selectQuery.addSelectColumn(new Column(null,"*"));
					selectQuery.addJoin(new Join("AppCreator_Reports", "Page_Component", new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));		
					Criteria criteria=new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN);
					selectQuery.setCriteria(criteria);
					DataObject dob=AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator<Row> pageCompIterator = dob.getRows("Page_Component");
					while(pageCompIterator.hasNext())
					{
						Row pageComponentRow = pageCompIterator.next();	
						logger.log(Level.SEVERE, "PAGECOMPONENTNAME ---> {0}", pageComponentRow.get("COMPONENT_NAME").toString());
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, e.getMessage());
				}
				throw new Exception();
			}
			else
			{
				if(applicationId != null)
				{
					SelectQuery selectQuery=new SelectQueryImpl(new Table("AppCreator_Reports"));
					selectQuery.addSelectColumn(new Column(null,"*"));
					Criteria criteria=new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN);
					selectQuery.setCriteria(criteria);
					DataObject dob=AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator iterator = dob.getRows("AppCreator_Reports");
					while(iterator.hasNext())
					{
						Long zcReportId=(Long)((Row)iterator.next()).getOriginalValue("ZC_REPORT_ID");
						JSONObject jsonObj=new JSONObject();
						jsonObj.put("displayName",mmb.getAnalyticsReport(zcReportId).getReportName());
						jsonObj.put("isZohoReport",Boolean.TRUE);
						reportDeletioninfo.put(zcReportId, jsonObj.toString());		
					}
				}
				AppCreatorUtil.getPersistence().delete(new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"),zrReportIDs,QueryConstants.IN));
				if(applicationId != null)
				{
					for(Long componentId : reportDeletioninfo.keySet())
					{
						AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, reportDeletioninfo.get(componentId));
					}
				}
				HashMap configMap = new HashMap<>();
				configMap.put("ZOHO_DELETE_DEPEND_VIEW",true);
				delRespObj = ReportsClient.deleteColumnFromZohoReports(zrDbID, zrReportParentID, columnName, true);
			}
		}
	}
	
	public static Long saveAnalysisInZohoReports(Long zrDbID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws Exception 
	{
		return ReportsClient.saveAnalysisInZohoReports(zrDbID, zrReportParentID, zrReportID, zrReportType, zrReportName, zrConfigXML);
	}
	
	public static Long copyReportInZohoReports(Long zrDbID, Long reportID, String newReportName) throws Exception
	{
		return ReportsClient.copyReportInZohoReports(zrDbID, reportID, newReportName);
	}
	
	public static void renameReportInZohoReports(Long zrDbID, Long zcReportID, String newZCReportName) throws Exception 
	{
		ReportsClient.renameReportInZohoReports(zrDbID, zcReportID, newZCReportName);
	}
	
	public static void deleteReportFromZohoReports(Long zrDbID, Long zrReportID) throws Exception 
	{
		ReportsClient.deleteReportFromZohoReports(zrDbID, zrReportID);
	}
	
	public static void updateTableInZohoReports(Long zrDbID, Long zrTableID, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception 
	{
		ReportsClient.updateTableInZohoReports(zrDbID, zrTableID, dataTypeMap, configMap, dataFile);
	}
	
	public static Map addRecordToZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap) throws Exception 
	{
		return ReportsClient.addRecordToZohoReports(zrDbID, zrTableID, rowData, configMap);
	}
	
	public static void updateRecordInZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap, String criteria) throws Exception 
	{
		ReportsClient.updateRecordInZohoReports(zrDbID, zrTableID, rowData, configMap, criteria);
	}
	
	public static void deleteRecordInZohoReports(Long zrDbID, Long zrTableID, String criteria) throws Exception 
	{
		ReportsClient.deleteRecordInZohoReports(zrDbID, zrTableID, criteria);
	}
	
	public static String getReportEditorURL(Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm) throws Exception 
	{
		return ReportsUtil.getReportEditorURL(zrDBID, null, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, false,null);
	}
	
	public static String getReportEditorURL(Long zrDBID, String zrReportName, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm, boolean isNewEditMode, String permissionBasedColumns) throws Exception 
	{
		return ReportsClient.getReportEditorURL(zrDBID, zrReportName, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, isNewEditMode, permissionBasedColumns);
	}
	
	public static String getReportEmbedURL(Long zrDbID, String zrTableName, Long zrReportID, Long zrTableID, String viewCritStr, boolean hasExportDataPerm, boolean hasVUDPerm, boolean hasZiaInsightsEnabled, String pivotPermissionColumns) throws Exception 
	{
		return ReportsClient.getReportEmbedURL(zrDbID, zrTableName, zrReportID, zrTableID, viewCritStr, hasExportDataPerm, hasVUDPerm, hasZiaInsightsEnabled, pivotPermissionColumns);
	}
	
	public static void exportAsPDF(HttpServletRequest request, Long zrDbID, OutputStream outputStream, Long zrReportID,String reportTitle, String viewCritStr) throws Exception
	{
		ReportsClient.exportAsPDF(AppCreatorUtil.getScheme(request), zrDbID, outputStream, zrReportID, reportTitle,viewCritStr);
	}
	
	public static boolean isPivotReportInSystemOrg() throws Exception
	{ 
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		JSONObject configParams = zcConnection != null ? zcConnection.getConfigParams() : new JSONObject();
		
		String analyticsOrgId = configParams.optString("organization_id");
		if(!analyticsOrgId.isEmpty() && IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgProperty(AccountsConstants.ServiceOrgType.REPORTS.getType(), analyticsOrgId, "zanalytics_system_org") != null)
		{
			Long spaceid = AppCreatorUtil.getZohoSpaceId();
			String orgName = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.REPORTS.getType(), Long.parseLong(analyticsOrgId)).getOrgName();
			return orgName.equals("ZohoCreator_" + spaceid);
		}
		return false;
	}
	
	/** The analytics org's settings: the config of the space's live-report connection (empty when there is none). */
	public static JSONObject getAnalyticsOrgProperties() throws Exception
	{
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		return zcConnection != null ? zcConnection.getConfigParams() : new JSONObject();
	}

	/** Deletes a public analytics database of the scope, then its config row (kept as deletePublicDBBackupEntry keeps it). */
	public static void performPubliDBWorkspceDeletion(Long databaseId, Long scopeId) throws Exception
	{
		boolean deleteDBConfig = true;
		try {
			deleteDBFromZohoReports(databaseId);
		} catch (Exception exception) {
			deleteDBConfig = shouldDeleteDBConfig(databaseId, exception);
		}
		if (deleteDBConfig) {
			AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"), databaseId, 0)
					.and(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), scopeId, 0)));
		}
	}

	/** Renames, as renameColumn does, every pivot-table column whose analytics name differs from its report column's display name. */
	public static void resolvePivotColumnCorruption() throws Exception
	{
		Iterator<Row> tables = AppCreatorUtil.getPersistence().get("ZCComp_Vs_ReportsTable", (Criteria) null).getRows("ZCComp_Vs_ReportsTable");
		while(tables.hasNext()) {
			Long viewID = (Long) tables.next().get("PAGE_COMPONENT_ID");
			DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
			Long zrTableID = (Long) zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable").get("ZR_TABLE_ID");
			Iterator<Row> viewComps = AppCreatorUtil.getPersistence().get("View_Component", new Criteria(new Column("View_Component", "VIEW_ID"), viewID, 0)).getRows("View_Component");
			while(viewComps.hasNext()) {
				Row viewCompRow = viewComps.next();
				Row zrTableSelColRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", viewCompRow);
				Row zrTableColsRow = zrTableSelColRow != null ? zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColRow) : null;
				if(zrTableColsRow != null && !zrTableColsRow.get("COLUMN_NAME").equals(viewCompRow.get("DISPLAY_NAME"))) {
					String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
					String newZRColumnName = getZRColumnName(zrTableDetailsDO, new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), zrTableColsRow.get("COLUMN_ID"), 1), (String) viewCompRow.get("DISPLAY_NAME"));
					if(!zrColumnName.equals(newZRColumnName)) {
						renameColumnInZohoReports(null, zrTableID, zrColumnName, newZRColumnName);
						zrTableColsRow.set("COLUMN_NAME", newZRColumnName);
						zrTableDetailsDO.updateRow(zrTableColsRow);
						AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
					}
				}
			}
		}
	}

	public static boolean hasNoPivotOrAnalyticsOrg() throws Exception
	{
		return !doesZCAppVsReportsDBExist() && !ZohoAnalyticsIntegrator.hasAnalyticsOrg();
	}
	
	public static boolean isEligibleForAnalyticsOrgOwnershipChange() throws Exception
	{
		return hasNoPivotOrAnalyticsOrg() || isPivotReportInSystemOrg();
	}
	
	public static void exportAsPDF(OutputStream outputStream, Long zcReportID, Hashtable workflowTempHash) throws Exception
	{
		boolean getFromCache = true;
		DataObject zcReportsDO = DataAccess.constructDataObject();
		zcReportsDO.merge(getAppDetailsForReport(zcReportID, getFromCache));
		Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria", appViewRow);
		
		Long zrDBID = (Long) zcReportsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
		Row appPageRow = zcReportsDO.getRow("Page_Component", appReportsRow);
		String reportTitle = (String) appPageRow.get("DISPLAY_NAME");
		String viewCritStr = null;
		
		if(viewToBaseCriRow != null)
		{
			zcReportsDO.merge(getAppDetailsForView((Long)appViewRow.get("VIEW_ID"), getFromCache));
			appendPageCompDetails(zcReportsDO, (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"), getFromCache);
			viewCritStr = getCritStringForZohoReports(zcReportsDO, workflowTempHash);
		}
		ReportsClient.exportAsPDF(null, zrDBID, outputStream, (Long) appReportsRow.get("ZR_REPORT_ID"), reportTitle, viewCritStr);
	}
	
	/**
	 * Deletes the Reports integration schedule of the given view, if one exists.
	 * @return true if a schedule existed
	 */
	public static boolean checkNDeleteSchedule(Long viewId)throws Exception
	{
		boolean isScheduleExist = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID"}, new String[] { "SCHEDULE_ID"}, Join.INNER_JOIN));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", QueryConstants.EQUAL);
		criteria = criteria.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "ZCVIEWID", QueryConstants.EQUAL);
		criteria = criteria.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), viewId, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		DataObject scheduleDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
		
		logger.log(Level.SEVERE, "scheduleDOToDelete " + scheduleDO+"\n ViewId "+viewId);
		
		if(!scheduleDO.isEmpty())
		{
			isScheduleExist = true;
			scheduleDO.deleteRows("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", QueryConstants.EQUAL));
			AppCreatorUtil.getPersistenceLite().update(scheduleDO);
		}
		return isScheduleExist;
	}
	
	/**
	 * Restores a Reports database, shared by the space (or the owner when there is no space).
	 */
	public static void restoreDatabase(Long zcDBConfigID , String privateKey ,Long zcAppID ,boolean restoreData)throws Exception 
	{
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		Long spaceid = AppCreatorUtil.getZohoSpaceId();
		spaceid = spaceid != null ? spaceid : adminZuid;
		ReportsUtil.restoreDatabase(zcDBConfigID, privateKey, zcAppID, spaceid, restoreData,null);
	}

    /**
     * @param privateKeyOrsourceScopeId could either be source scope id or private key
     */
    public static void restoreDatabase(Long zcDBConfigOrsourceAppId, Object privateKeyOrsourceScopeId, Long zcAppID, Long sharedBy, boolean restoreData,ApplicationBean appBean) throws Exception {
        Row destZCAppVsRepDBRow = null;
        Long sourceAppId = null;
        Long sourceScopeId=null;
        Long sourceZrDbId =null;
        Long destZrDbId = null;
        DataObject appDetailsDO = null;
        DataObject sourceAppDetailsDO = null;

        Boolean isC6Update = appBean != null;
        if (isC6Update) {
            PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appBean);
            pivotAnalyticsApp.getPivotUpdatedViewsSet().clear();

            if (pivotAnalyticsApp.getSourceAppId() == null) {
                sourceAppId = zcDBConfigOrsourceAppId;  //Here first parameter is the source app id
                sourceScopeId=(Long) privateKeyOrsourceScopeId;
                Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
                pivotAnalyticsApp.setSourceAppId(sourceAppId);
                pivotAnalyticsApp.setFromScopeID(sourceScopeId);
                pivotAnalyticsApp.setToScopeID(sharedBy);
                pivotAnalyticsApp.setSuperAdminZUID(superAdminZUID);
            }
        }
        else{
            logger.log(Level.INFO, "restoreDatabasee");
            SelectQuery copyDBConfigQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            copyDBConfigQuery.addSelectColumn(new Column(null, "*"));
            copyDBConfigQuery.addJoin(new Join("ZCReports_DS_DBConfig", "ZCReports_DS_TableConfig",
                    new String[]{"ZC_DBCONFIG_ID"}, new String[]{"ZC_DBCONFIG_ID"}, 1));
            copyDBConfigQuery.addJoin(new Join("ZCReports_DS_TableConfig", "ZCReports_DS_ReportConfig",
                    new String[]{"ZC_TABLECONFIG_ID"}, new String[]{"ZC_TABLECONFIG_ID"}, 1));

            Criteria copyDBConfigCri = new Criteria(new Column("ZCReports_DS_DBConfig",
                    "ZC_DBCONFIG_ID"), zcDBConfigOrsourceAppId, 0);
            copyDBConfigCri = copyDBConfigCri.and(new Criteria(new Column("ZCReports_DS_DBConfig",
                    "PRIVATE_KEY"), privateKeyOrsourceScopeId, 0));

            copyDBConfigQuery.setCriteria(copyDBConfigCri);

            sourceAppDetailsDO = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(copyDBConfigQuery);
            
            Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
            if(zcRepDSDBConfigRow==null){
                return;
            }

        appDetailsDO = getAllReportsTableInAppNew(zcAppID, false);
        Row webAppRow = appDetailsDO.getRow("WebApplication");
        destZCAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);

            sourceZrDbId = (Long) zcRepDSDBConfigRow.get("ZR_DATABASE_ID");
            sourceScopeId =(Long) zcRepDSDBConfigRow.get("ZUID");
            destZrDbId = (destZCAppVsRepDBRow==null ? null : (Long) destZCAppVsRepDBRow.get("DATABASE_ID"));

            Map<String, Object> dObjDetails = new HashMap<>();
            dObjDetails.put("appDetailsDO", appDetailsDO);
            dObjDetails.put("sourceAppDetailsDO", sourceAppDetailsDO);

            copyZRDatabase(dObjDetails, zcAppID, sourceZrDbId, destZrDbId, sourceScopeId, sharedBy, restoreData, destZCAppVsRepDBRow);
        }
    }

    private static void copyZRDatabase(Map dObjDetails, Long zcAppID, Long sourceZrDbId, Long destZrDbId, Long fromZUID, Long toZUID, boolean restoreData, Row zcAppVsRepDBRow) throws Exception {
        DataObject appDetailsDO = (DataObject) dObjDetails.get("appDetailsDO");
        DataObject sourceAppDetailsDO = (DataObject) dObjDetails.get("sourceAppDetailsDO");
        Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
        Row webAppRow = appDetailsDO.getRow("WebApplication");
        HashMap srcDBMap = toZUID!=null && !toZUID.equals(fromZUID)? ReportsClient.getDatabaseMap(fromZUID, sourceZrDbId):ReportsClient.getDatabaseMap(null, sourceZrDbId);

        Boolean isImport = destZrDbId==null;
        DataObject copyAppRepsDO = new WritableDataObject();
        String copyDBKey =null;
        if(!isImport){
            MetaManagerBeanImpl.getInstance();
            copyDBKey = ReportsClient.getCopyDBKey(sourceZrDbId);
        }
        String newZRDBName = (String) webAppRow.get("APPLICATION_NAME");
        Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
        newZRDBName = getZRDatabaseName(getAllZCAppVsRepDBDO(false), dbNameCri, newZRDBName);
        if (newZRDBName.length() >= 50) {
            newZRDBName = newZRDBName.substring(0, 40);
            logger.log(Level.SEVERE, "zrDBIDrestoreDatabaseTRIM :: {0} zrDBName {1}", new Object[]{sourceZrDbId, newZRDBName});
        }

        logger.log(Level.SEVERE, "zrDBID :: {0} zrDBName {1} zrDBName length {2}", new Object[]{sourceZrDbId, newZRDBName, newZRDBName.length()});

        HashMap copyDBMap = new HashMap();

        if(isImport){
            String checkZRDBName =newZRDBName;
            int count = 0;
            // retry with alternative names while the database name is reported as duplicate
            while (count < 10) {
                if (count ==1) {
                    checkZRDBName = "App_" + zcAppID;
                } else if (count > 1) {
                    checkZRDBName = newZRDBName+(count-1);
                }
                try {
                    copyDBMap = ReportsClient.copyDatabaseInZohoReports(fromZUID, toZUID, sourceZrDbId, checkZRDBName, restoreData); // copying the WebAPP database from ZR
                    newZRDBName = checkZRDBName;
                    logger.log(Level.SEVERE, "copyDBMaphashmapTry: {0}", copyDBMap);                    
                    break;
                } catch (Exception excp) {
                    if (excp instanceof ReportsException && ((ReportsException) excp).getErrorCode() == 7101 || excp.getMessage().equals("META_DBNAME_DUPLICATE")) {
                        count++;
                        if (count==10) {
                            logger.log(Level.SEVERE, "copyDBMaphashmapCatchIf: {0}", copyDBMap);
                            throw excp;
                        }
                    } else {
                        logger.log(Level.SEVERE, "copyDBMaphashmapCatchElse: {0}", copyDBMap);
                        throw excp;

                    }
                }                
            }
            if (copyDBMap.isEmpty()) {
                return;
            }            
        }

        if(isImport){
            destZrDbId = Long.parseLong((String) copyDBMap.get("dbid"));
        }else{
            if (zcAppVsRepDBRow == null || ((Long) zcAppVsRepDBRow.get("DATABASE_ID")) == 0L) {
                try {
                    destZrDbId = createDBInZohoReports(newZRDBName);
                } catch (Exception excp) {
                    if (excp instanceof ReportsException && (((ReportsException) excp).getErrorCode() == 7101) || excp.getMessage().equals("META_DBNAME_DUPLICATE")) {
                        newZRDBName = "App_" + zcAppID;
                        destZrDbId = createDBInZohoReports(newZRDBName);
                        logger.log(Level.SEVERE, "createDBInZohoReports catch if :: {0}", destZrDbId);
                    } else {
                        logger.log(Level.SEVERE, "createDBInZohoReports catch else :: {0}", destZrDbId);
                        throw excp;
                    }
                }
            }
        }
        if (zcAppVsRepDBRow == null) {
            zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");
            zcAppVsRepDBRow.set("APPLICATION_ID", webAppRow.get("APPLICATION_ID"));
            zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
            zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
            copyAppRepsDO.addRow(zcAppVsRepDBRow);
        } else {
            zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
            zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
            copyAppRepsDO.updateRow(zcAppVsRepDBRow);
        }

        Map<String, Object> viewProcessMap = new HashMap<>();
        Iterator basedOnListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_TableConfig", zcRepDSDBConfigRow);
        while (basedOnListIterator.hasNext()) {
            Row zcRepDSTblConfigRow = (Row) basedOnListIterator.next();
            String appViewPCName = (String) zcRepDSTblConfigRow.get("COMPONENT_NAME");
            Long zrTableID = (Long) zcRepDSTblConfigRow.get("ZR_TABLE_ID");

            Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));

            if (appViewPCRow != null) {
                Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
                String appViewPCDisplayName = (String) appViewPCRow.get("DISPLAY_NAME");

                copyAppRepsDO.merge(getReportDetailsForView(appViewPCID));

                Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID, 0);
                Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);

                Long newZRTableID =null;
                if(isImport){
                    if (copyDBMap.get(zrTableID.toString())!=null) {
                        newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableID.toString()));
                    }else if(copyDBMap.get(appViewPCDisplayName)!=null){
                        newZRTableID = Long.parseLong((String) copyDBMap.get(appViewPCDisplayName));
                    }else{
                        appViewPCDisplayName=appViewPCDisplayName+" Table";
                        if(copyDBMap.get(appViewPCDisplayName)!=null){
                            newZRTableID = Long.parseLong((String) copyDBMap.get(appViewPCDisplayName));
                        }else{
                            logger.log(Level.SEVERE, "Analytics Table Name and Creator end Table name is not same:: {0}", zrTableID);
                            newZRTableID = Long.parseLong((String) copyDBMap.get((String)srcDBMap.get(zrTableID.toString())));
                        }
                    }
                    logger.log(Level.SEVERE, "import newZRTableID :: {0}", newZRTableID);                    
                }else{
                    newZRTableID = ReportsClient.copyReportInZohoReports(sourceZrDbId, destZrDbId, zrTableID, copyDBKey);
                    logger.log(Level.SEVERE, "newZRTableID :: {0}", newZRTableID);
                }

                if (zcCompVsRepTblRow == null) {
                    logger.log(Level.SEVERE, "copyZRDatabase (zcCompVsRepTblRow == null) case :: appName:{0} appViewPCName:{1}", new Object[]{webAppRow.get("APPLICATION_NAME"), appViewPCName});

                    zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
                    zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);
                    zcCompVsRepTblRow.set("ZR_TABLE_NAME", appViewPCDisplayName);
                    zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", appViewPCID);
                    copyAppRepsDO.addRow(zcCompVsRepTblRow);
                } else {
                    zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);
                    zcCompVsRepTblRow.set("ZR_TABLE_NAME", appViewPCDisplayName);
                    copyAppRepsDO.updateRow(zcCompVsRepTblRow);
                }

                appendPageCompDetails(appDetailsDO, appViewPCID, true);

                WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, appViewPCID);
                View view = (View) webApplication.getPageComponent(appViewPCID);

                addReportColumns(webApplication, view, appViewPCID, copyAppRepsDO, zcCompVsRepTblRow);

                Iterator reportListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_ReportConfig", zcRepDSTblConfigRow);
                while (reportListIterator.hasNext()) {
                    Row zcRepDSRepConfRow = (Row) reportListIterator.next();
                    Long zrReportID = (Long) zcRepDSRepConfRow.get("ZR_REPORT_ID");
                    String appRepPCName = (String) zcRepDSRepConfRow.get("COMPONENT_NAME");
                    ReportBean reportBean = null;
                    Long newZRReportID = null;

                    Row appRepPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appRepPCName, 0));

                    if (appRepPCRow != null) {
                        String zrReportName = (String) appRepPCRow.get("DISPLAY_NAME");
                        if(isImport){
                            if(copyDBMap.get(zrReportID.toString())!=null){
                                newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportID.toString()));
                            }else{
                                if(copyDBMap.get(zrReportName)!=null){
                                    newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportName));
                                }else{
                                    logger.log(Level.SEVERE, "Analytics Report Name and Creator end Report name is not same:: {0}", zrReportID);
                                    newZRReportID = Long.parseLong((String) copyDBMap.get((String)srcDBMap.get(zrReportID.toString())));
                                }
                            }                            
                        }else{
                            newZRReportID = ReportsClient.copyReportInZohoReports(sourceZrDbId, destZrDbId, zrReportID, copyDBKey);
                        }

                        Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), appRepPCRow.get("PAGE_COMPONENT_ID"), 0);
                        appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"), zcCompVsRepTblRow.get("ZC_TABLE_ID"), 0));
                        Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports", appRepCr);

                        if (appRepRow == null) {
                            logger.log(Level.SEVERE, "copyZRDatabase (appRepPCRow == null) case :: appName:{0} appRepPCName:{1}", new Object[]{webAppRow.get("APPLICATION_NAME"), appRepPCName});
                            appRepRow = new Row("AppCreator_Reports");
                            appRepRow.set("ZC_REPORT_ID", appRepPCRow.get("PAGE_COMPONENT_ID"));
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            appRepRow.set("REPORT_TYPE", zcRepDSRepConfRow.get("ZC_REPORT_TYPE"));
                            appRepRow.set("BASED_ON", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
                            appRepRow.set("ENABLED", true);
                            copyAppRepsDO.addRow(appRepRow);
                        } else {
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            // login user criteria: remember the form table for this view
                            if (((Integer) appRepRow.get("ZR_CRITERIA")).intValue() == 2) {
                                String tableName = view.form.tableName;
                                Map<String, Object> currentViewMap = viewProcessMap.get(appViewPCName) == null ? null : (Map<String, Object>) viewProcessMap.get(appViewPCName);
                                if (currentViewMap == null) {
                                    currentViewMap = new HashMap<>();
                                    viewProcessMap.put(appViewPCName, currentViewMap);
                                }
                                currentViewMap.put("loginUserCheckTableName", tableName);
                            }
                            copyAppRepsDO.updateRow(appRepRow);
                        }
                    }
                }
            }
        }
        logger.log(Level.SEVERE, "NotEmptyCopyAppRepsDO {0}", copyAppRepsDO);
        AppCreatorUtil.getPersistence().update(copyAppRepsDO);
        for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
            String viewLinkName = viewProcessMapEntry.getKey();
            Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
            if (currentViewMap.get("loginUserCheckTableName") != null) {
                Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
                ReportIntegClient.addLoginUserCriteria((Long) webAppRow.get("APPLICATION_ID"), (Long) appViewPCRow.get("PAGE_COMPONENT_ID"), (String) currentViewMap.get("loginUserCheckTableName"),null);
            }
        }
    }

    public static void syncDataToAnalytics(DataObject appDetailsDO, Long appId, Long viewId, Long toZUID) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(toZUID));
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
        if (isNewReportQuery) {
            ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
            Map<String, Object> reportDetails = rob.pushReportData(viewId, 0, ReportOperations.getRecsPerFetch(), 0L);
            int recCount = (int) reportDetails.get("RECORD_COUNT");
            if (recCount >= ReportOperations.getRecsPerFetch()) {
                rob.scheduleReportSync(appId, viewId, String.valueOf(AppCreatorUtil.getOwnerZuid()), ReportOperations.getRecsPerFetch() + 1, false,reportDetails.get("LAST_SYNCED_PK"));
            }
        } else {
            DataObject appDetailsForReportDO = getAppDetailsForReportView(appId, viewId);
            appDetailsDO.merge(appDetailsForReportDO);
            appendPageCompDetails(appDetailsDO, viewId, true);
            pushDataToZohoReports(null, appDetailsDO, appId, viewId, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
        }
    }

   /**
    * Creates a copy of a report from the existing report. 
    * @param analyticsDBID Analytics DB ID.
    * @param analyticsReportID Report id of analytics report.
    * @param analyticsReportLinkName Link name of the report, used to build the new report name.
    * @return HashMap - Zoho Reports ID and DB ID of the copied report, and its name.
    * @throws ReportsException
    * @throws DataAccessException
    * @throws MissingMetaObjectException
    * @throws Exception 
    */    
    public static HashMap<String, String> copyReport(Long analyticsDBID, Long analyticsReportID, String analyticsReportLinkName) throws ReportsException, DataAccessException, MissingMetaObjectException, Exception {
        AppScriptUtil.isIntergrationLayer.set(true);
        String newReportName = analyticsReportLinkName;
        if (newReportName.length() > 70) {
            newReportName = newReportName.substring(0, 70);
        }
        newReportName = "CopyOf " + newReportName + "_" + System.currentTimeMillis();
        Long newZRReportID;
        try {
            newZRReportID = ReportsClient.copyReportInZohoReports(analyticsDBID, analyticsReportID, newReportName);
        } finally {
            AppScriptUtil.isIntergrationLayer.set(false);
        }
        HashMap<String, String> copyReportRetMap = new HashMap();
        copyReportRetMap.put("zrReportID", newZRReportID + "");
        copyReportRetMap.put("zrDbID", analyticsDBID + "");
        copyReportRetMap.put("reportName", newReportName);
        return copyReportRetMap;
    }
    /**
     * Adds the select columns and the criteria columns of the view to the copied report.
     * @param webApplication - WebApplication Object of the app to which the Report belongs
     * @param view - the View Object of the copied View
     * @param appViewPCID - the PAGE_COMPONENT_ID of the AppView
     * @param copyAppRepsDO - the DataObject to which the column rows are added
     * @param zcCompVsRepTblRow - the ZCComp_Vs_ReportsTable Row of copied report.
     * @throws Exception
     */
    private static void addReportColumns(WebApplication webApplication, View view, Long appViewPCID, DataObject copyAppRepsDO, Row zcCompVsRepTblRow) throws Exception {
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable());
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
        setSelectColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow);
        setCriteriaColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
    }
    
    public static DataObject getReportDetailsForView(Long viewID) throws Exception {
        SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
        reportsQuery.addSelectColumn(new Column(null, "*"));
        reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));

        reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] {"ZC_TABLE_ID"}, new String[] {"BASED_ON"}, 2));
        Criteria reportsCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0);
        reportsQuery.setCriteria(reportsCr);
        return AppCreatorUtil.getPersistence().get(reportsQuery);
    }
    
     /**
     * @param appDs
     * @return HashMap<String,String>
     * @throws Exception 
     */
    public static HashMap<String, String> getZCVersionAndKey(String appDs) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        try {
            CommonTree applicationTree = TreeWalker.getWorkflowTree("application", appDs);
            if(applicationTree!= null) {
                CommonTree reportConfig = (CommonTree) applicationTree.getFirstChildWithType(141);
                if (reportConfig != null) {
                    String version = reportConfig.getFirstChildWithType(639).getChild(0).getText();
                    String key =  ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(637).getChild(0).getText());
                    map.put("ZC_DBCONFIG_ID", version);
                    map.put("PRIVATE_KEY", key);
                }
            }
            return map;
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "ERROR OCCURED FOR THE DS :: {0}", new Object[]{appDs});
            logger.log(Level.SEVERE, "ERROR WHILE PARSING DS ::: ", exception.getCause());
            throw exception;
        }
    }
    /**
     * Method to delete the public dbs of a set of backupIDs and their DB config entries
     * @param backupIds List of backupIds
     * @throws Exception 
     */
    public static void deletePublicDBBackupEntries(List<Long> backupIds) throws Exception {
        
        validateBackupIds(backupIds);

        if (backupIds.size() <= 200) {
            Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupIds.toArray(), 8);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
			selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
            selectQuery.setCriteria(newCri);
            DataObject dsDBConfigDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator<Row> dsDBConfigItr = dsDBConfigDO.getRows("ZCReports_DS_DBConfig");
            Map<Long, Map<Long, Long>> scopeIdVsDBConfigMap = new HashMap();
            while (dsDBConfigItr.hasNext()) {
                Row row = dsDBConfigItr.next();
                Long databaseId = (Long) row.get("ZR_DATABASE_ID");
                Long dbConfigId = (Long) row.get("ZC_DBCONFIG_ID");
				Long scopeId = (Long) row.get("ZUID");
            	if(scopeIdVsDBConfigMap.containsKey(scopeId))
                	scopeIdVsDBConfigMap.get(scopeId).put(dbConfigId, databaseId);
            	else {
                	Map<Long, Long> dbConfigIdVsDBId = new HashMap<>();
                	dbConfigIdVsDBId.put(dbConfigId, databaseId);
                	scopeIdVsDBConfigMap.put(scopeId, dbConfigIdVsDBId);
                }
            }
    		List<Long> deletedDBConfigIds = new ArrayList();  
            for (Map.Entry<Long, Map<Long, Long>> entry : scopeIdVsDBConfigMap.entrySet()) {
            	Long scopeId = entry.getKey();
				ReportActionBean reportActionNew = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", scopeId.toString());
            	Map<Long, Long> dbConfigIdVsDBIdMap = entry.getValue();
				for (Map.Entry<Long, Long> dbConfigEntry : dbConfigIdVsDBIdMap.entrySet()) {
					Long dbConfigId = dbConfigEntry.getKey();
					Long databaseId = dbConfigEntry.getValue();
					try {
						reportActionNew.deleteDBFromZohoReports(scopeId, databaseId);
						deletedDBConfigIds.add(dbConfigId);
						if(backupIds.size() != 1) {
							Thread.sleep(40);
						}
					}
					catch (Exception exception) {
						if (shouldDeleteDBConfig(databaseId, exception)) {
							deletedDBConfigIds.add(dbConfigId);
						}
					}
				}
            }
            if (!deletedDBConfigIds.isEmpty()) {
                AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), deletedDBConfigIds.toArray(), 8));
            }
        } else {
            String errorMessage = "SIZE OF THE BACKUPID LIST SHOULD BE LESS THAN OR EQUAL TO 200";
            logger.log(Level.SEVERE, errorMessage);
            throw new Exception(errorMessage);
        }
    }

    /**
     * Method to delete the public db of a DB config entry and the entry itself
     * 
     * @param zcDbConfigId DBConfigId of the entry
     * @throws Exception
     */
    public static void deletePublicDBBackupEntry(Long zcDbConfigId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDbConfigId, 0));
        Long databaseId = null;
        Long scopeId = null;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                databaseId = (Long) zcDataSet.getValue("ZR_DATABASE_ID");
                scopeId = (Long) zcDataSet.getValue("ZUID");
            }
        }
        if (Objects.nonNull(databaseId) && Objects.nonNull(scopeId)) {
            boolean deleteDBConfig = true;
            try {
                ReportActionBean reportActionNew = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", String.valueOf(scopeId));
                reportActionNew.deleteDBFromZohoReports(scopeId, databaseId);
            } catch (Exception exception) {
                deleteDBConfig = shouldDeleteDBConfig(databaseId, exception);
            }
            if (deleteDBConfig) {
                AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDbConfigId, 0));
            }
        }
    }
    
    private static void validateBackupIds(List<Long> backupIds) throws Exception {
        if (backupIds.contains(0L)) {
            throw new Exception ("Backup ID list contains an invalid ID: 0.");
        }
    }    
    
    public static boolean shouldDeleteDBConfig(long databaseId, Exception exception) {
       logger.log(Level.SEVERE, "ERROR WHILE DELETING ANALYTICS DB FOR DATABASE_ID :: {0} :: EXCEPTION :: {1}", 
                            new Object[]{databaseId, ExceptionUtils.getStackTrace(exception)});
       if(exception instanceof AnalyticsException){
           return (((AnalyticsException) exception).getErrorCode() == 7103);
       } 
       return false;
    }
    
    public static void clearAnalyticsForScope(Long scopeId) throws Exception {
        ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean", "Public");
        List<Long> databaseList = reportAction.getPublicAnalyticsDBs(scopeId);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCApp_Vs_ReportsDB"));
        selectQuery.addSelectColumn(Column.getColumn("ZCApp_Vs_ReportsDB", "*"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                databaseList.add(Long.parseLong(zcDataSet.getValue("DATABASE_ID").toString()));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE FETCHING PIVOT DATA FROM USER SCOPE\n", e);
            throw e;
        }
        int dbCount = 0;
        for (Long dbId : databaseList) {
            try {
                deleteDBFromZohoReports(dbId);
                dbCount = dbCount + 1;
				if(databaseList.size() != 1) {
					Thread.sleep(100);
				}
            } catch (Exception e) {
                logger.log(Level.SEVERE, "ERROR WHILE DELETING ANALYTICS DATABASE. DATABASE_ID: {0}\n", dbId);
            }
            if (dbCount != 0 && dbCount % 200 == 0) {
				Thread.sleep(1000);
			}
        }
        logger.log(Level.SEVERE, "COMPLETED DELETING ANALYTICS DATABASES. DATABASE LIST: {0}\n", databaseList.toString());
    }
    
    public static List<Long> getPublicAnalyticsDBs(Long scopeId) throws Exception {
        List<Long> dbIds = new ArrayList();
        Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), scopeId, 0);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "*"));
        selectQuery.setCriteria(newCri);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                dbIds.add(Long.parseLong(zcDataSet.getValue("ZR_DATABASE_ID").toString()));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE FETCHING PIVOT DATA FROM PUBLIC DB\n", e);
            throw e;
        }
        return dbIds;
    }

	public static HashMap copyDatabase(Long zcAppID, boolean copyData) throws Exception {
		HashMap copyDBRetMap = new HashMap();
		DataObject appDetailsDO = getAllReportsTableInAppNew(zcAppID, true);
		Long zuID = AppCreatorUtil.getZohoSpaceId();
		Row webAppRow = appDetailsDO.getRow("WebApplication");
		Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
		if(zcAppVsRepDBRow != null && appDetailsDO.size("AppCreator_Reports") != -1){
			Long zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
			String zrDBName = "Copy of DB"+zrDBID+"_"+System.currentTimeMillis();
			HashMap srcDBMap = ReportsClient.getDatabaseMap(null,zrDBID);
			logger.log(Level.INFO,"zrDBID :: "+zrDBID + " zrDBName" +zrDBName);
			HashMap copyDBMap = new HashMap();
			try{
				copyDBMap = ReportsClient.copyDatabaseInZohoReports(zuID,null,zrDBID,zrDBName,copyData);
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			logger.log(Level.INFO,"copyDBMaphashmap "+copyDBMap);
			if(!copyDBMap.isEmpty()){
				DataObject copyDBConfigDO = new WritableDataObject();
				Long zrNewDBID = Long.parseLong(copyDBMap.get("dbid").toString());
				Row zcRepDSDBConfigRow = new Row("ZCReports_DS_DBConfig");
				zcRepDSDBConfigRow.set("ZR_DATABASE_ID", zrNewDBID);
				zcRepDSDBConfigRow.set("ZC_BACKUP_TYPE", 1);
				zcRepDSDBConfigRow.set("PRIVATE_KEY" , AppCreatorUtil.getEncryptedString(100));
				zcRepDSDBConfigRow.set("CREATED_TIME", new Timestamp(System.currentTimeMillis()));
				zcRepDSDBConfigRow.set("ZC_BACKUP_ID", 0);
				zcRepDSDBConfigRow.set("ZC_PLATFORM_ID", 0);
				zcRepDSDBConfigRow.set("ZUID", zuID == null ? 0L : zuID);
				copyDBConfigDO.addRow(zcRepDSDBConfigRow);
				logger.log(Level.INFO,"Initial CopyDO  "+copyDBConfigDO);
				Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
				while(appViewItr.hasNext()){
					Row appViewRow = (Row) appViewItr.next();
					Row appViewPCRow = appDetailsDO.getRow("Page_Component",appViewRow);
					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long) appViewRow.get("VIEW_ID"), 0));
					if(zcCompVsRepTblRow != null){
						Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						String zrTableName=(String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
						if(zrTableID.equals(0L)){
							continue;
						}
						// resolve the copied table by ID, then by name, then by the source table's name
						Long newZRTableID = null;
						if(copyDBMap.get(zrTableID.toString()) != null){
							newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableID.toString()));
						}else if(copyDBMap.get(zrTableName) != null){
							newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableName));
						}else{
							zrTableName=zrTableName+" Table";
							if(copyDBMap.get(zrTableName) != null){
								newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableName));
							}else{
								logger.log(Level.SEVERE,"Analytics Table Name and Creator end Table name is not same:: {0}", new Object[]{zrTableName});
								newZRTableID = Long.parseLong((String) copyDBMap.get( (String)srcDBMap.get(zrTableID.toString()) ));
							}
						}
						if(newZRTableID != null){
							Row zcRepDSTblConfigRow = new Row("ZCReports_DS_TableConfig");
							zcRepDSTblConfigRow.set("ZC_DBCONFIG_ID", zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
							zcRepDSTblConfigRow.set("ZR_TABLE_ID", newZRTableID);
							zcRepDSTblConfigRow.set("COMPONENT_NAME",(String) appViewPCRow.get("COMPONENT_NAME"));
							copyDBConfigDO.addRow(zcRepDSTblConfigRow);

							Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
							while(appRepItr.hasNext()){
								Row appRepRow = (Row) appRepItr.next();
								Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
								Long zrReportID = (Long) appRepRow.get("ZR_REPORT_ID");
								String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
								if(zrReportID == 0){
									continue;
								}

								Long newZRReportID = null;
								if(copyDBMap.get(zrReportID.toString()) != null){
									newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportID.toString()));
								}else if(copyDBMap.get(zrReportName) != null){
									newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportName));
								}else{
									logger.log(Level.SEVERE,"Analytics Report Name and Creator end Report name is not same:: {0}", new Object[]{zrReportName});
									newZRReportID = Long.parseLong((String) copyDBMap.get( (String) srcDBMap.get(zrReportID.toString()) ));
								}
								logger.log(Level.INFO,"original zrReportID {0}", zrReportID);

								Row zcRepDSRepConfigRow = new Row("ZCReports_DS_ReportConfig");
								zcRepDSRepConfigRow.set("ZC_TABLECONFIG_ID" , zcRepDSTblConfigRow.get("ZC_TABLECONFIG_ID"));
								zcRepDSRepConfigRow.set("ZC_REPORT_TYPE" , appRepRow.get("REPORT_TYPE"));
								zcRepDSRepConfigRow.set("ZR_REPORT_ID", newZRReportID);
								zcRepDSRepConfigRow.set("COMPONENT_NAME", (String) appRepPCRow.get("COMPONENT_NAME") );
								copyDBConfigDO.addRow(zcRepDSRepConfigRow);
							}
						}
					}
				}
				logger.log(Level.SEVERE,"FinalCopyDo "+copyDBConfigDO);
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(copyDBConfigDO);
				zcRepDSDBConfigRow = copyDBConfigDO.getRow("ZCReports_DS_DBConfig");
				copyDBRetMap.put("ZC_DBCONFIG_ID",(Long)zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
				copyDBRetMap.put("PRIVATE_KEY",(String)zcRepDSDBConfigRow.get("PRIVATE_KEY"));
				logger.log(Level.SEVERE,"copyDBRetMap "+copyDBRetMap);
			}
		}
		return copyDBRetMap;
	}
  
	public static int getZRDataTypeInt(FormComponent formComponent) {
		int componentType = formComponent.componentType;
		//number with decimal component should consider as decimal
		if(formComponent.componentType == 5 && formComponent.decimalLength > 0) {
			componentType = 19;
		}
		return getZRDataTypeInt(componentType);
	}


  // Maps a Creator form component type to a Zoho Reports column type
  public static int getZRDataTypeInt(int formCompType) {
		int retType = 1;
		switch (formCompType) {
			case 1:
			case 9:
				retType = 1;
				break;
			case 3:
			case 24:
				retType = 2;
				break;
			case 4:
				retType = 3;
				break;
			case 5:
			case 31:
				retType = 4;
				break;
			case 19:
				retType = 6;
				break;
			case 7:
				retType = 8;
				break;
			case 6:
				retType = 7;
				break;
			case 10:
			case 22:
				retType = 9;
				break;
			case 20:
			case 21:
				retType = 11;
				break;
		}
		return retType;
  }

	public static String getZRColumnTypeStr(int columnTypeInt) {
		String columnTypeStr = "";
		switch (columnTypeInt) {
			case 1 :
				columnTypeStr = "PLAIN";
				break;
			case 2 :
				columnTypeStr = "MULTI_LINE";
				break;
			case 3 :
				columnTypeStr = "EMAIL";
				break;
			case 4 :
				columnTypeStr = "NUMBER";
				break;
			case 6 :
				columnTypeStr = "DECIMAL_NUMBER";
				break;
			case 7 :
				columnTypeStr = "CURRENCY";
				break;
			case 8 :
				columnTypeStr = "PERCENT";
				break;
			case 9 :
				columnTypeStr = "DATE";
				break;
			case 10 :
				columnTypeStr = "BOOLEAN";
				break;
			case 11 :
				columnTypeStr = "URL";
				break;
			default :
				columnTypeStr = "PLAIN";
		}
		return columnTypeStr;
	}

	public static String getZohoReportsType(int zcReportType) {
    String zrReportType = "Pivot";
    if(zcReportType == 1){
      zrReportType = "AnalysisView";
    }
    return zrReportType;
  }



	public static void setSelectColumnRows(View view, DataObject reportsDO, Row zcCompVsZRTableRow) throws Exception {
		int zrTableColSeqNo = 0;
		List<Long> wrapperCompInView = new ArrayList<Long>();
		Iterator viewComponentItr = view.viewComponents.iterator();
		while(viewComponentItr.hasNext()){
			ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
			int baseFormCompType = viewComponent.formComponent.componentType;
			if(viewComponent.mappingSelectComponent != null){
				FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
				if(mappingFormComponent != null){
					baseFormCompType = mappingFormComponent.componentType;
				}
			}
			if (baseFormCompType == 13) {
				continue;
			}
			if (viewComponent.formComponent.seqNo == -2104) {
				FormComponent compositeParent = viewComponent.formComponent.compositeParent;
				if ((!wrapperCompInView.contains(compositeParent.formComponentID)) && (!viewComponent.isMergeField)) {
					zrTableColSeqNo++;
					addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, zrTableColSeqNo);
					Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while (mergeViewCompItr.hasNext()) {
						ViewComponent mergeViewComp = mergeViewCompItr.next();
						zrTableColSeqNo++;
						addPivotColumnRow(reportsDO, zcCompVsZRTableRow, mergeViewComp, zrTableColSeqNo);
					}
					wrapperCompInView.add(compositeParent.formComponentID);
				}
			} else {
				zrTableColSeqNo++;
				addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, zrTableColSeqNo);
			}
		}
	}

	private static void addPivotColumnRow(DataObject reportsDO, Row zcCompVsZRTableRow, ViewComponent viewComponent, int colSeqNum) throws Exception {
		Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
		zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
		String zcColumnName = viewComponent.displayName;
		String zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zcColumnName);

		Row zrTableColumnsRow = new Row("ZRTable_Columns");
		zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
		zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
		zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(viewComponent.formComponent)));
		zrTableColumnsRow.set("SEQUENCE_NUMBER", colSeqNum);
		reportsDO.addRow(zrTableColumnsRow);


		Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
		zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
		zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", viewComponent.subviewComponentID);
		zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewComponent.viewComponentID);
		reportsDO.addRow(zrTableSelectColsRow);
	}

  	private static String getZRColumnName(DataObject reportsDO,Criteria appendCri,String zcColumnName) throws Exception {
		zcColumnName = zcColumnName.trim();
		if(zcColumnName.length() > 99){
			zcColumnName = zcColumnName.substring(0,90);
		}
		String zrColumnName = zcColumnName.trim();
		Row zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),zrColumnName,0 )));
		int appendInt = 0;
		while(zrTableColumnsRow != null){
			appendInt++;
			zrColumnName = zcColumnName+appendInt;
			zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),zrColumnName,0 )));
		}
		return zrColumnName;
	}

  	public static String getZRColumnName(List<String> addedColumns, String zcColumnName){
		zcColumnName = zcColumnName.trim();
		if(zcColumnName.length() > 99){
			zcColumnName = zcColumnName.substring(0,90);
		}
		String zrColumnName = zcColumnName.trim();
		int appendInt = 0;
		while(addedColumns.contains(zrColumnName.toLowerCase())){
			appendInt++;
			zrColumnName = zcColumnName+appendInt;
		}
		addedColumns.add(zrColumnName.toLowerCase());
		return zrColumnName;
	}

	public static void setCriteriaColumnRows(View view, DataObject reportsDO, Row zcCompVsZRTableRow,SelectQuery viewQuery, Criteria criteria) throws Exception {
		if (criteria != null) {
			Criteria leftCrit = criteria.getLeftCriteria();
			Criteria rightCrit = criteria.getRightCriteria();
			if (leftCrit != null) {
				setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, leftCrit);
			}
			if (rightCrit != null) {
				setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, rightCrit);
			}else{
				Column critCol = criteria.getColumn();
				if(critCol != null){
					String critTableAlias = critCol.getTableAlias();
					String critColumnAlias = critCol.getColumnAlias();
					String zrColumnName = "Criteria_";
					Criteria formComCri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), critColumnAlias, 0);
					DataObject formCompDo = AppCreatorUtil.getPersistence().get("Form_Component", formComCri);
					Row formComRow = formCompDo.getRow("Form_Component");
					if(formComRow != null){
						zrColumnName = zrColumnName+(String)formComRow.get("LABEL_NAME");
					}

					Criteria criColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0);
					criColCri = criColCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
					Row ZrtableRow = reportsDO.getRow("ZRTable_Columns", criColCri);
					if(ZrtableRow != null){
						criColCri = new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ID"), ZrtableRow.get("COLUMN_ID"), 0);
						criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "TABLE_ALIAS"), critTableAlias, 0));
						criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ALIAS"), critColumnAlias, 0));
					}
					if(reportsDO.getRow("ZRTable_Criteria_Columns", criColCri) == null){
						String critTableName = viewQuery.getTableNameForTableAlias(critTableAlias);
						FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);

						List tableList = new ArrayList();
						tableList.add("ZRTable_Columns");
						DataObject reportsDODummy = reportsDO.getDataObject(tableList,zcCompVsZRTableRow);
						int zrColumnSeqNo = reportsDODummy.size("ZRTable_Columns")+1;
						Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
						zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
						zrColumnName = getZRColumnName(reportsDO,zrColNameCri,zrColumnName);

						Row zrTableColumnsRow = new Row("ZRTable_Columns");
						zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
						zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
						zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(formComponent)));
						zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
						reportsDO.addRow(zrTableColumnsRow);

						Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
						zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
						if(BusinessUtil.isNewPopulation()) {
							zrTableCritColsRow.set("FILE_ID", view.criteriaExpressionID);
						}
						else {
							zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", view.criteriaExpressionID);
						}
						zrTableCritColsRow.set("TABLE_NAME", critTableName);
						zrTableCritColsRow.set("TABLE_ALIAS", critTableAlias);
						zrTableCritColsRow.set("COLUMN_ALIAS", critColumnAlias);
						zrTableCritColsRow.set("VIEW_ID", view.viewID);
						reportsDO.addRow(zrTableCritColsRow);
					}
				}
			}
		}
	}
  
  public static String[] addHeaderCols(DataObject reportsDO) throws Exception {
    int totalColumns = reportsDO.size("ZRTable_Columns")+1;
    String[] headerArr = new String[totalColumns];
    Iterator zrColumnItr = reportsDO.getRows("ZRTable_Columns");
    headerArr[0] = "RECORD_LINK_ID";
    while(zrColumnItr.hasNext()){
      Row zrTableColsRow = (Row) zrColumnItr.next();
      headerArr[(int)zrTableColsRow.get("SEQUENCE_NUMBER")] = (String) zrTableColsRow.get("COLUMN_NAME");
    }
    return headerArr;
  }

	/*
	 * Builds the report rows for the given view data. With formatAs "FILE" the rows are written
	 * to a CSV file which is returned; otherwise a list of row lists is returned.
	 */
	public static Object formatViewData(WebApplication webApplication, View view, SelectQuery viewQuery,
			DataObject reportsDO, DataObject viewDataDO, String formatAs) throws Exception
	{
		File outputFile = null;
		Object formattedData = null;
		CSVPrinter csvPrinter = null;
		FileWriter outFileWriter = null;
		List masterList = new ArrayList<>();
		new ArrayList<>();
		if (formatAs.equals("FILE"))
		{
			outputFile = new File(ABS_PATH + File.separator + "Report_" + view.componentName + "_"
					+ AppCreatorUtil.getZohoSpaceId() + "_" + System.currentTimeMillis() + "."
					+ DataModelConstants.getFileExtension(1));
			if (!outputFile.getCanonicalPath().startsWith(ABS_PATH))
			{
				logger.log(Level.SEVERE, "File Path error");
				throw new Exception();
			}
			outFileWriter = new FileWriter(outputFile);
			csvPrinter = new CSVPrinter(outFileWriter, CSVStrategy.DEFAULT_STRATEGY);
		}
		try
		{
		reportsDO.size("ZRTable_Columns");
		String[] headerArr = null;
		try
		{
			headerArr = addHeaderCols(reportsDO);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			// renumber the report columns and build the header again
			int seqNo = 0;
			Iterator zrTableColsItr = reportsDO.getRows("ZRTable_Columns");
			while (zrTableColsItr.hasNext())
			{
				Row zrTableColsRow = (Row)zrTableColsItr.next();
				seqNo++;
				zrTableColsRow.set("SEQUENCE_NUMBER", Integer.valueOf(seqNo));
				reportsDO.updateRow(zrTableColsRow);
			}
			AppCreatorUtil.getPersistence().update(reportsDO);
			headerArr = addHeaderCols(reportsDO);
		}
		if (formatAs.equals("FILE"))
		{
			csvPrinter.println(headerArr);
		}
		else
		{
			masterList.add(Arrays.asList(headerArr));
		}
		IndexedDO indexedDO = new IndexedDO(viewDataDO);
		IndexedDO reportIndexedDO = new IndexedDO(reportsDO);
		Iterator baseTableRowItr = indexedDO.getRows(view.form.tableName);
		while (baseTableRowItr.hasNext())
		{
			Row baseTableRow = (Row)baseTableRowItr.next();
			String[] recordArr = new String[headerArr.length];
			Row[] zrTableColRows = new Row[headerArr.length];
			for (int arrIDX = 0; arrIDX < headerArr.length; arrIDX++)
			{
				FormComponent currColFormComponent = null;
				boolean isCombinedLookup = false;
				String zrColumnName = headerArr[arrIDX];
				Object zrColumnValue = null;
				if (arrIDX == 0)
				{
					zrColumnValue = baseTableRow.get(zrColumnName);
				}
				else
				{
					if (zrTableColRows[arrIDX] == null)
					{
						Criteria zrTableColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"),
								zrColumnName, 0);
						zrTableColCri = zrTableColCri.and(new Criteria(new Column("ZRTable_Columns", "SEQUENCE_NUMBER"),
								Integer.valueOf(arrIDX), 0));
						Row zrTableColsRow = reportsDO.getRow("ZRTable_Columns", zrTableColCri);
						if (zrTableColsRow != null)
						{
							Row zrTableSelColsRow = reportIndexedDO.getRow("ZRTable_Select_Columns", "COLUMN_ID",
									zrTableColsRow.get("COLUMN_ID"));
							Row zrTableCritColsRow = reportIndexedDO.getRow("ZRTable_Criteria_Columns", "COLUMN_ID",
									zrTableColsRow.get("COLUMN_ID"));
							if (zrTableSelColsRow != null)
							{
								zrTableColRows[arrIDX] = zrTableSelColsRow;
							}
							else if (zrTableCritColsRow != null)
							{
								zrTableColRows[arrIDX] = zrTableCritColsRow;
							}
						}
					}
					Row zrTableColsRow = zrTableColRows[arrIDX];
					if (zrTableColsRow != null)
					{
						Row zrTableSelColsRow = "ZRTable_Select_Columns".equals(zrTableColsRow.getTableName())
								? zrTableColsRow : null;
						Row zrTableCritColsRow = "ZRTable_Criteria_Columns".equals(zrTableColsRow.getTableName())
								? zrTableColsRow : null;
						if (zrTableSelColsRow != null)
						{
							Long viewCompID = (Long)zrTableSelColsRow.get("VIEW_COMPONENT_ID");
							ViewComponent viewComponent = view.getViewComponent(viewCompID);
							if (viewComponent != null)
							{
								FormComponent formComponent = viewComponent.formComponent;
								if (viewComponent.viewOrder == 1)
								{
									if (formComponent.seqNo == -2104 && formComponent.compositeParent != null)
									{
										// composite field: join the values of its merged parts
										FormComponent compositeParent = formComponent.compositeParent;
										String columnAlias = compositeParent.formComponentID + "_"
												+ formComponent.columnName;
										Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
										Long alTablePK = (Long)baseTableRow.get(compositeParent.columnName);
										String compositeVal = "";
										if (alTablePK != null)
										{
											String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
											String alTableAlias = compositeParent.formComponentID + "_" + alTableName;
											Row alTableRow = viewDataDO.getRow(alTableAlias,
													new Criteria(new Column(alTableAlias, alTableName + "_PK"),
													alTablePK, 0));
											String sep = compositeParent.componentType == 33 ? " " : ", ";
											while (mergeViewCompItr.hasNext())
											{
												ViewComponent mergeViewComp = mergeViewCompItr.next();
												Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
												if (groupVal != null && !groupVal.equals(""))
												{
													compositeVal = compositeVal + groupVal;
													if (mergeViewCompItr.hasNext())
													{
														compositeVal = compositeVal + sep;
													}
												}
											}
										}
										zrColumnValue = compositeVal;
										currColFormComponent = compositeParent;
									}
									else if (formComponent.componentType != 12 && formComponent.componentType != 13)
									{
										if (formComponent.componentType == 30)
										{
											Long userId = (Long)baseTableRow.get(formComponent.columnName);
											zrColumnValue = AppCreatorAuthUtil.getUserName(userId);
											currColFormComponent = formComponent;
										}
										else
										{
											zrColumnValue = baseTableRow.get(formComponent.columnName);
											currColFormComponent = formComponent;
										}
									}
									else
									{
										// lookup: read the value through the mapping table
										currColFormComponent = formComponent.refFormComponent;
										if (view.form.aliasedFormComponents.contains(formComponent.formComponentID))
										{
											formComponent.refFormTableAlias = formComponent.formComponentID + "_"
													+ formComponent.refFormComponent.form.tableName;
										}
										Iterator mapTblItr = indexedDO.getRows(formComponent.mappingTableName,
												formComponent.form.getPrimaryKey(),
												baseTableRow.get(formComponent.form.getPrimaryKey()));
										while (mapTblItr.hasNext())
										{
											Row mapTblRow = (Row)mapTblItr.next();
											Row parTblRow = indexedDO.getRow(formComponent.refFormTableAlias,
													formComponent.refFormComponent.form.getPrimaryKey(),
													mapTblRow.get(formComponent.refFormComponent.form.getPrimaryKey()));
											if (formComponent.combinedLookupCompList.size() > 0)
											{
												isCombinedLookup = true;
												String zrTempColVal = "";
												for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
												{
													Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
													boolean isCompositeField = combinedLookupCompProps.get("ISCOMPOSITE") != null
															? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")).booleanValue()
															: false;
													String separator = (String)combinedLookupCompProps.get("SEPARATOR");
													for (int j = 0; j < ((Integer)combinedLookupCompProps.get("TRAILING_SPACE")).intValue(); j++)
													{
														separator = separator + " ";
													}
													if (isCompositeField)
													{
														Object alTablePK = parTblRow.get((String)combinedLookupCompProps.get("PARENTCOLUMN"));
														String alTableAlias = (String)combinedLookupCompProps.get("ALTABLEALIAS");
														String alTableName = (String)combinedLookupCompProps.get("ALTABLENAME");
														Row alTableRow = viewDataDO.getRow(alTableAlias,
																new Criteria(new Column(alTableAlias,
																alTableName + "_PK"), alTablePK, 0));
														String groupVal = (String)alTableRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
														zrTempColVal = zrTempColVal + separator + groupVal;
													}
													else
													{
														zrTempColVal = zrTempColVal + separator
																+ parTblRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
													}
												}
												zrColumnValue = zrTempColVal;
												continue;
											}
											zrColumnValue = parTblRow.get(formComponent.refFormComponent.columnName);
										}
									}
								}
								else
								{
									// field of a related form, reached through the mapping select component
									FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
									if (view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
									{
										mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID
												+ "_" + mappingFormComponent.refFormComponent.form.tableName;
									}
									Boolean logTableDetails = formComponent != null && formComponent.formID != null
											&& formComponent.formID.toString().startsWith("619183");
									Iterator mapTblItr = indexedDO.getRows(mappingFormComponent.mappingTableName,
											mappingFormComponent.form.getPrimaryKey(),
											baseTableRow.get(mappingFormComponent.form.getPrimaryKey()));
									while (mapTblItr.hasNext())
									{
										Row mapTblRow = (Row)mapTblItr.next();
										Row parTblRow = indexedDO.getRow(mappingFormComponent.refFormTableAlias,
												mappingFormComponent.refFormComponent.form.getPrimaryKey(),
												mapTblRow.get(mappingFormComponent.refFormComponent.form.getPrimaryKey()));
										if (formComponent.seqNo == -2104 && formComponent.compositeParent != null)
										{
											FormComponent compositeParent = formComponent.compositeParent;
											String columnAlias = mappingFormComponent.formComponentID + "_"
													+ compositeParent.formComponentID + "_" + formComponent.columnName;
											Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
											Long alTablePK = (Long)parTblRow.get(compositeParent.columnName);
											String compositeVal = "";
											if (alTablePK != null)
											{
												String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
												String alTableAlias = mappingFormComponent.formComponentID + "_"
														+ compositeParent.formComponentID + "_" + alTableName;
												Row alTableRow = viewDataDO.getRow(alTableAlias,
														new Criteria(new Column(alTableAlias, alTableName + "_PK"),
														alTablePK, 0));
												String sep = compositeParent.componentType == 33 ? " " : ", ";
												while (mergeViewCompItr.hasNext())
												{
													ViewComponent mergeViewComp = mergeViewCompItr.next();
													Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
													if (groupVal != null && !groupVal.equals(""))
													{
														compositeVal = compositeVal + groupVal;
														if (mergeViewCompItr.hasNext())
														{
															compositeVal = compositeVal + sep;
														}
													}
												}
											}
											zrColumnValue = compositeVal;
											currColFormComponent = compositeParent;
											continue;
										}
										if (formComponent.componentType != 12 && formComponent.componentType != 13)
										{
											zrColumnValue = parTblRow.get(formComponent.columnName);
											currColFormComponent = formComponent;
											continue;
										}
										// lookup inside the related form: a second mapping table level
										formComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_"
												+ formComponent.formComponentID + "_" + formComponent.refFormComponentID;
										formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_"
												+ formComponent.formComponentID + "_Vs_"
												+ formComponent.refFormComponentID;
										currColFormComponent = formComponent.refFormComponent;
										if (logTableDetails)
										{
											logger.log(Level.SEVERE, "Mapping Table Alias : {0} , Parent table Row {1}",
													new Object[]{formComponent.mappingTableAlias, parTblRow});
										}
										Iterator mapTbl2Itr = indexedDO.getRows(formComponent.mappingTableAlias,
												formComponent.form.getPrimaryKey(),
												parTblRow.get(formComponent.form.getPrimaryKey()));
										while (mapTbl2Itr.hasNext())
										{
											Row mapTbl2Row = (Row)mapTbl2Itr.next();
											Row parTbl2Row = indexedDO.getRow(formComponent.refFormTableAlias,
													formComponent.refFormComponent.form.getPrimaryKey(),
													mapTbl2Row.get(formComponent.refFormComponent.form.getPrimaryKey()));
											if (formComponent.combinedLookupCompList.size() > 0)
											{
												isCombinedLookup = true;
												String zrTempColVal = "";
												for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
												{
													Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
													boolean isCompositeField = combinedLookupCompProps.get("ISCOMPOSITE") != null
															? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")).booleanValue()
															: false;
													String separator = (String)combinedLookupCompProps.get("SEPARATOR");
													for (int j = 0; j < ((Integer)combinedLookupCompProps.get("TRAILING_SPACE")).intValue(); j++)
													{
														separator = separator + " ";
													}
													if (isCompositeField)
													{
														Object alTablePK = parTbl2Row.get((String)combinedLookupCompProps.get("PARENTCOLUMN"));
														String alTableAlias = (String)combinedLookupCompProps.get("ALTABLEALIAS");
														String alTableName = (String)combinedLookupCompProps.get("ALTABLENAME");
														Row alTableRow = viewDataDO.getRow(alTableAlias,
																new Criteria(new Column(alTableAlias,
																alTableName + "_PK"), alTablePK, 0));
														String groupVal = (String)alTableRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
														zrTempColVal = zrTempColVal + separator + groupVal;
													}
													else
													{
														zrTempColVal = zrTempColVal + separator
																+ parTbl2Row.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
													}
												}
												zrColumnValue = zrTempColVal;
												continue;
											}
											zrColumnValue = parTbl2Row.get(formComponent.refFormComponent.columnName);
										}
									}
								}
							}
						}
						else if (zrTableCritColsRow != null)
						{
							String critTableName = (String)zrTableCritColsRow.get("TABLE_NAME");
							String critTableAlias = (String)zrTableCritColsRow.get("TABLE_ALIAS");
							String critColumnAlias = (String)zrTableCritColsRow.get("COLUMN_ALIAS");
							if (view.form.tableName.equals(critTableName))
							{
								FormComponent formComponent = view.form.getFCForColumnName(critColumnAlias);
								currColFormComponent = formComponent;
								zrColumnValue = baseTableRow.get(critColumnAlias);
							}
							else
							{
								Iterator refFormsItr = view.form.refFormsMap.values().iterator();
								while (refFormsItr.hasNext())
								{
									Form refForm = (Form)refFormsItr.next();
									if (refForm.tableName.equals(critTableName))
									{
										FormComponent mappingComponent = view.form.getFCForRefFormTableAlias(critTableAlias);
										if (mappingComponent != null)
										{
											FormComponent refFormComponent = refForm.getFCForColumnName(critColumnAlias);
											if (refFormComponent.componentType != 12
													&& refFormComponent.componentType != 13)
											{
												currColFormComponent = refFormComponent;
												Iterator mappTblRowItr = indexedDO.getRows(mappingComponent.mappingTableAlias,
														mappingComponent.form.getPrimaryKey(),
														baseTableRow.get(mappingComponent.form.getPrimaryKey()));
												while (mappTblRowItr.hasNext())
												{
													Row mappTblRow = (Row)mappTblRowItr.next();
													Row parTblRow = indexedDO.getRow(mappingComponent.refFormTableAlias,
															mappingComponent.refFormComponent.form.getPrimaryKey(),
															mappTblRow.get(mappingComponent.refFormComponent.form.getPrimaryKey()));
													zrColumnValue = parTblRow.get(critColumnAlias);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				if (zrColumnValue != null)
				{
					if (arrIDX > 0)
					{
						int genCompType = 3;
						if (!isCombinedLookup)
						{
							genCompType = getGenericComponentType(currColFormComponent);
						}
						zrColumnValue = formatColumnValue(zrColumnValue, genCompType, webApplication);
					}
					recordArr[arrIDX] = String.valueOf(zrColumnValue);
				}
				else
				{
					recordArr[arrIDX] = "";
				}
			}
			if (formatAs.equals("FILE"))
			{
				csvPrinter.println(recordArr);
				continue;
			}
			masterList.add(Arrays.asList(recordArr));
		}
		if (formatAs.equals("FILE"))
		{
			if (!outputFile.getCanonicalPath().startsWith(ABS_PATH))
			{
				logger.log(Level.SEVERE, "File Path error");
				throw new Exception();
			}
			formattedData = outputFile;
			outFileWriter.close();
		}
		else
		{
			formattedData = masterList;
		}
		}
		finally
		{
			if (formattedData == null && outFileWriter != null)
			{
				try
				{
					outFileWriter.close();
				}
				finally
				{
					outputFile.delete();
				}
			}
		}
		return formattedData;
	}

	public static Object formatColumnValue(Object zrColumnValue, int formCompType, WebApplication webApplication) throws Exception
	{
		if (formCompType != 10 && formCompType != 22)
		{
			if (!"".equals(zrColumnValue))
			{
				if (formCompType == 21)
				{
					Hashtable urlValHash = AppCreatorUtil.parseUrlString(zrColumnValue.toString());
					zrColumnValue = urlValHash.get("zcurl");
				}
				else if (formCompType == 20)
				{
					Hashtable imageValHash = AppCreatorUtil.parseImgString(zrColumnValue.toString());
					zrColumnValue = imageValHash.get("imgsource");
				}
			}
		}
		else
		{
			String dateFormat = webApplication.dateFormat + " HH:mm:ss";
			if (formCompType == 22)
			{
				zrColumnValue = DateTimeUtil.convertTimeZone((Timestamp)zrColumnValue, DataModelConstants.DEFAULTTIMEZONE, webApplication.timeZone);
				dateFormat = webApplication.dateFormat;
			}
			zrColumnValue = DateTimeUtil.handleTimeStampField(zrColumnValue, formCompType, dateFormat);
		}
		return zrColumnValue;
	}

    public static void syncRecordInZohoReports(String zcAction, HashMap paramsMap, Long recLinkID, Long pkValue) throws Exception {
        List recLinkIDList = null;
        if(recLinkID != null){
            recLinkIDList = new ArrayList();
            recLinkIDList.add(recLinkID);
        }
        List  pkValueList = null;
        if(pkValue != null){
            pkValueList = new ArrayList();
            pkValueList.add(pkValue);
        }

        syncRecordsInZohoReports(zcAction, paramsMap, recLinkIDList, pkValueList);
    }
    public static void syncRecordsInZohoReports(String zcAction, HashMap paramsMap, List recLinkIDList, List pkValueList) throws Exception {
        Long zcFormID = (Long)paramsMap.get("ZCFORMID");
        if(zcFormID != null){
            SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            refViewsQuery.addSelectColumn(new Column(null,"*"));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View",
                                       new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable",
                                       new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
            refViewsQuery.setCriteria(new Criteria(new Column("Sub_View","FORM_ID"),zcFormID,0));
            DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
            if(refViewsDO.containsTable("AppCreator_Views")){
                
                boolean useDelayedBulkReportSync =  DataModelConstants.ZR_DELAY_BULK_SYNC;
                
                logger.log(Level.SEVERE, "IN METHOD :::::: ReportsUtil.syncRecordsInZohoReports() ::::: check server key useDelayedBulkReportSync :::: {0}",
                        new Object[]{useDelayedBulkReportSync});
                if(useDelayedBulkReportSync){
                    
                    int bulkReportSyncDelay = DataModelConstants.ZR_BULK_SYNC_DELAY_MINS;
                    
                    DataObject scheduleDetailsDO = getExistingScheduleDetails();
                    long timeToDelay = (bulkReportSyncDelay)*60*1000;
                    Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + timeToDelay);
                    
                    if (!scheduleDetailsDO.containsTable("Scheduler_Task_Input"))  {
                        logger.log(Level.SEVERE, "Creating a DELAYED_BULK_SYNC - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                        zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "DELAYED_BULK_SYNC");
                        Iterator paramsItr = paramsMap.keySet().iterator();
                        while(paramsItr.hasNext()){
                            String key = (String)paramsItr.next();
                            if(!"ZCFORMID".equals(key) && !"ZCAPPID".equals(key) && !"ZCACTION".equals(key)){
                                zcSystemSchedule.addScheduleInput(key, "STRING", String.valueOf(paramsMap.get(key)));
                            }
                        }
                        zcSystemSchedule.setTxnTimeOut(-1);
                        zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
                    } else {
                        Row taskInputRow = scheduleDetailsDO.getRow("Scheduler_Task_Input");
                        Timestamp existingScheduleTime = (Timestamp) taskInputRow.get("SCHEDULE_TIME");
                        Timestamp currentTime = new Timestamp(System.currentTimeMillis() + 5000);
                        if (existingScheduleTime.before(currentTime))
                        {
                            Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                            try
                            {
                                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance(); 
                                zcSystemSchedule.setExecutionTime(scheduleTime.getTime());
                                zcSystemSchedule.setTxnTimeOut(-1);
                                zcSystemSchedule.update(scheduleID);
                            }
                            catch(  Exception e)
                            {
                                logger.log(Level.SEVERE, "Error in uptating Schedule Time For Schedule ::  " + scheduleID);
                                logger.log(Level.SEVERE, "Exception",e);
                            }
                            logger.log(Level.SEVERE, "Scheduling DELAYED_BULK_SYNC to new time @ "+scheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        }else{
                            logger.log(Level.SEVERE, "Using existing DELAYED_BULK_SYNC schedule @ "+existingScheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        }
                    }
                    
                    DataObject reportSyncTaskInputDO = null;
                    Column recLinkIdCol = new Column("Report_Sync_Task_Input", "RECORD_LINK_ID");
                               
                    Column recPkIDCol = new Column("Report_Sync_Task_Input", "RECORD_PK_ID");

                    if(!"ADDRECORD".equals(zcAction)){  //No need to get existing rows for adding new records
                        Criteria reportSyncTaskInputsCr = new Criteria(recLinkIdCol, AppCreatorUtil.getPrimitiveLongArray(recLinkIDList), 8);
                        if(pkValueList != null){
                            reportSyncTaskInputsCr = reportSyncTaskInputsCr.or(new Criteria(recPkIDCol, AppCreatorUtil.getPrimitiveLongArray(pkValueList), 8));
                        }
                        SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
                        query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
                        query.setCriteria(reportSyncTaskInputsCr);
                        reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
                    }else{
                        reportSyncTaskInputDO = DataAccess.constructDataObject();
                    }
                    Long zcAppID = (Long)paramsMap.get("ZCAPPID");
                    if(zcAppID == null){
                        ZCForm formInstance = BeanCreationUtil.getForm(zcFormID);
                    
                        zcAppID = formInstance.isInlineSubForm() ?
                                    BeanCreationUtil.getInlineSubFormApp(formInstance).getApplicationId() : formInstance.getApplicationId();
                    }
                    if(recLinkIDList != null){
                        
                        Criteria recLinkIdsCr = new Criteria(recLinkIdCol, recLinkIDList.toArray(), 8);
                        Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recLinkIdsCr);
                        List existingRecLinkIDs = Collections.emptyList();
                        if(existingReportSyncTaskInputRows.hasNext()){
                            existingRecLinkIDs = new ArrayList();
                            while(existingReportSyncTaskInputRows.hasNext()){
                                Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
                                existingRecLinkIDs.add(existingReportSyncTaskInputRow.get("RECORD_LINK_ID"));
                                String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
                                if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction)){  // Duplicate Add->Edit for the same records
                                    existingReportSyncTaskInputRow.set("ACTION", existingAction); 
                                }
                                else{
                                    existingReportSyncTaskInputRow.set("ACTION", zcAction);
                                }                                
                                reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
                            }
                        }
                        List newRecLinkIDs = ListUtils.subtract(recLinkIDList, existingRecLinkIDs);
                        for(int i = 0;i<recLinkIDList.size();i++){
                            if(newRecLinkIDs.contains(recLinkIDList.get(i))){
                                Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
                                reportSyncTaskInputRow.set("RECORD_LINK_ID", recLinkIDList.get(i));
                                reportSyncTaskInputRow.set("ACTION", zcAction);
                                reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
                                reportSyncTaskInputRow.set("FORM_ID", zcFormID);
                                if(pkValueList != null && pkValueList.size() > i){
                                    reportSyncTaskInputRow.set("RECORD_PK_ID", pkValueList.get(i));
                                }
                                reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
                            }
                        }
                        
                    }else if(pkValueList != null){
                        
                        Criteria recPkIdsCr = new Criteria(recPkIDCol, pkValueList.toArray(), 8);
                        Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recPkIdsCr);
                        List existingRecPkIDs = Collections.emptyList();
                        if(existingReportSyncTaskInputRows.hasNext()){
                            existingRecPkIDs = new ArrayList();
                            while(existingReportSyncTaskInputRows.hasNext()){
                                Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
                                existingRecPkIDs.add(existingReportSyncTaskInputRow.get("RECORD_PK_ID"));
                                String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
                               if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction)){  // Duplicate Add->Edit for the same records
                                    existingReportSyncTaskInputRow.set("ACTION", existingAction); 
                                }
                                else{
                                    existingReportSyncTaskInputRow.set("ACTION", zcAction);
                                }                                
                                reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
                            }
                        }
                        List newRecPkIDs = ListUtils.subtract(pkValueList, existingRecPkIDs);

                        for(int i = 0;i<newRecPkIDs.size();i++){
                            Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
                            reportSyncTaskInputRow.set("RECORD_PK_ID", newRecPkIDs.get(i));
                            reportSyncTaskInputRow.set("ACTION", zcAction);
                            reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
                            reportSyncTaskInputRow.set("FORM_ID", zcFormID);
                            reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
                        }
                    }
                    AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
                }
                else{
                    List defTaskInputList = new ArrayList();
                    ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", zcAction);
                    Iterator paramsItr = paramsMap.keySet().iterator();
                    while(paramsItr.hasNext()){
                        String key = (String)paramsItr.next();
                        ScheduleUtil.getDefTaskInputList(defTaskInputList, key, "STRING", paramsMap.get(key));
                    }
                    if(recLinkIDList != null){
                        Iterator recLlinkIDItr = recLinkIDList.iterator();
                        while(recLlinkIDItr.hasNext()){
                            Long recLinkID = (Long)recLlinkIDItr.next();
                            ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_LINK_ID:"+recLinkID, "LONG", recLinkID);
                        }
                    }
                    if(pkValueList != null && !"DELETERECORD".equals(zcAction)){
                        Iterator recIDItr = pkValueList.iterator();
                        while(recIDItr.hasNext()){
                            Long pkValue = (Long)recIDItr.next();
                            ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_ID:"+pkValue, "LONG", pkValue);
                        }
                    }
                    ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask"); 
                }
            } 
        }
    }
    
    private static DataObject getExistingScheduleDetails() throws DataAccessException {
        List<String> tableList = Arrays.asList(new String[]{"Scheduler_Task_Input", "Scheduler_Def_Task_Input"});
        Timestamp currentTime = new Timestamp(System.currentTimeMillis() + 5000);
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 5);
        criteria = criteria.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", 0));
        return AppCreatorUtil.getPersistence().get(tableList, tableList, criteria);
    }
    
    public static Row getDefTaskInputRow(Row taskInputRow, String variableName, String variableType, Object variableValue){
        Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
        defTaskInputRow.set("SCHEDULE_ID", taskInputRow.get("SCHEDULE_ID"));
        defTaskInputRow.set("VARIABLE_NAME", variableName);
        defTaskInputRow.set("VARIABLE_TYPE", variableType);
        defTaskInputRow.set("VARIABLE_VALUE", variableValue);
        return defTaskInputRow;
    }
    
    public static HashMap getParamsMapForSynching(HttpServletRequest request, Long formID){
        HashMap paramsMap = new HashMap();
        paramsMap.put("ZCFORMID", formID);
        if(request != null){
            Object appID = request.getAttribute("appID");
            Object sharedByDisp = request.getAttribute("sharedByDisp");
            Object loginUserDisp = request.getAttribute("loginUserDisp");
            Object sharedByEmailID = request.getAttribute("sharedByEmailID");
            Object loginUserEmailID = request.getAttribute("loginUserEmailID");
            Object loginUserIPAddress = request.getAttribute("loginUserIPAddress");
            if(appID != null)
            {
                paramsMap.put("ZCAPPID",(Long)appID);
            }
            if(sharedByDisp != null)
            {
                paramsMap.put("SHAREDBY",(String)sharedByDisp);
            }
            if(loginUserDisp != null)
            {
                paramsMap.put("LOGINUSER",(String)loginUserDisp);
            }
            if(sharedByEmailID != null)
            {
                paramsMap.put("SHAREDBYMAILID",(String)sharedByEmailID);
            }
            if(loginUserEmailID != null)
            {
                paramsMap.put("LOGINUSERMAILID",(String)loginUserEmailID);
            }
            if(loginUserIPAddress!=null) {
                paramsMap.put("LOGINUSERIPADDRESS", (String)loginUserIPAddress);
            }
        }    
        return paramsMap;
    }
    
    public static String getCritStringForZohoReports(DataObject appDetailsDO, Hashtable workflowTempHash) throws Exception {

        String viewCritStr = null;

        Row webAppRow = appDetailsDO.getRow("WebApplication");
        Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports");
        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
        Row appViewRow = appDetailsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
        appDetailsDO.getRow("Page_Component", appViewRow);

        Row viewToBaseCriRow = BusinessUtil.isNewPopulation() ? appDetailsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow) : appDetailsDO.getRow("View_To_BaseCriteria", appViewRow);

        if(viewToBaseCriRow != null){
            Long zcRepParentID = (Long) appViewRow.get("VIEW_ID");

            WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
            View view = (View) webApplication.getPageComponent(zcRepParentID);
            SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);

            Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
            ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
            viewQuery.setCriteria(baseCriteria);
            QueryUtil.setTypeForCriteria(baseCriteria, viewQuery.getTableList());
            viewCritStr = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCriteria);

            DataObject zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, true);
            Iterator zrTableColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
            while(zrTableColsRowItr.hasNext()){
                Row zrTableColsRow = (Row) zrTableColsRowItr.next();
                Row zrTableCriColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
                if(zrTableCriColsRow != null){
                    String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");

                    String critTableAlias = (String) zrTableCriColsRow.get("TABLE_ALIAS");
                    String critColumnAlias = (String) zrTableCriColsRow.get("COLUMN_ALIAS");

                    // Aliases and column names are matched and inserted literally.
                    viewCritStr = viewCritStr.replace("`"+critTableAlias+"`.`"+critColumnAlias+"`", "\""+zrColumnName+"\"");
                    
                    int zrColumnType = (Integer) zrTableColsRow.get("COLUMN_TYPE");

                    FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
                    // Boolean-like columns: map 1/0 criteria values to Zoho Reports' Yes/No
                    if (zrColumnType == 10
                            || (formComponent != null && formComponent.componentType == 9) )
                    {
                        
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '1'", "\""+zrColumnName+"\" = 'Yes'");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '0'", "\""+zrColumnName+"\" = 'No'");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 1", "\""+zrColumnName+"\" = 'Yes' or \""+zrColumnName+"\" = 'true'");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 0", "\""+zrColumnName+"\" = 'No' or \""+zrColumnName+"\" = 'false'");
                    
                    }
                    else if(zrColumnType == 9
                            && formComponent != null && formComponent.componentType == 10) {

                        // Wrap the column in date(), leaving "IS" comparisons untouched
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" IS ", "`"+zrColumnName+"` IS ");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\"", "date(\""+zrColumnName+"\")");
                        viewCritStr = viewCritStr.replaceAll("`"+zrColumnName+"` IS ", "\""+zrColumnName+"\" IS ");
                    }
                }
            }
            viewCritStr = viewCritStr.replaceAll("BINARY ", "");
        }
        return viewCritStr;
    }
    
    public static boolean isReportEnabled(Row appReportsRow) throws Exception {
        boolean repEnabled = false;
        if(appReportsRow != null) {
            repEnabled = (Boolean) appReportsRow.get("ENABLED");
        }
        return repEnabled;
    }

	/**
	 * Method to get the Report Details from pageComp Details
	 * @param appid
	 * @param reportName
	 * @return
	 * @throws Exception
	 */
	public static HashMap getReportDetailsForReportName( Long appid,String reportName) throws Exception
	{
		Table webAppTbl = new Table("WebApplication");
		SelectQueryImpl appQuery = new SelectQueryImpl(webAppTbl);
		appQuery.addSelectColumn( new Column(null,"*"));
		String[] BaseTables = new String[]{"APPLICATION_ID"};
		String[] ReferenceTables = new String[]{"APPLICATION_ID"};
		Join AppVsPageComp = new Join("WebApplication","Page_Component",BaseTables,ReferenceTables,2);
		appQuery.addJoin(AppVsPageComp); 
		BaseTables = new String[]{"PAGE_COMPONENT_ID"};
		ReferenceTables = new String[]{"ZC_REPORT_ID"};
		Join PageCompVsReports = new Join("Page_Component","AppCreator_Reports",BaseTables,ReferenceTables,2);
		appQuery.addJoin(PageCompVsReports);
		BaseTables = new String[]{"BASED_ON"};
		ReferenceTables = new String[]{"ZC_TABLE_ID"};
		Join ReportsVsZCComp = new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",BaseTables,ReferenceTables,2);
		appQuery.addJoin(ReportsVsZCComp);
		BaseTables = new String[]{"PAGE_COMPONENT_ID"};
		ReferenceTables = new String[]{"VIEW_ID"};
		Join ZCCompVsSubView = new Join("ZCComp_Vs_ReportsTable","Sub_View",BaseTables,ReferenceTables,2);
		appQuery.addJoin(ZCCompVsSubView);
		
		Criteria appidCri = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appid,0);
		Criteria reportnameCri = ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),reportName,0);
		Criteria isNotSysGen = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),Boolean.valueOf(false),0);
		
		appQuery.setCriteria(appidCri.and(reportnameCri).and(isNotSysGen)) ;
		
		HashMap reportHash = new HashMap();
		Long viewId = null;
		Long reportId = null;
		Long reportBaseView = null;
		Long formId = null;
		String formName = null;
		Row pageCompRow =null;
		
		try{
		DataObject dobj = AppCreatorUtil.getCachedPer().get(appQuery);
		pageCompRow = dobj.getRow("Page_Component");
		if(pageCompRow != null)
		{
			Row reportRow = dobj.getRow("AppCreator_Reports",pageCompRow);
			if(reportRow != null)
			{
				reportId = (Long)reportRow.get("ZC_REPORT_ID"); 
				reportHash.put("reportId",reportId);
				reportBaseView = (Long)reportRow.get("BASED_ON");
			}
		}
		SelectQuery reportViewQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
		reportViewQuery.addSelectColumn(new Column(null, "*"));
		Criteria reportViewCri = new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), reportBaseView, 0);
		reportViewQuery.setCriteria(reportViewCri);
		DataObject reportViewObj = AppCreatorUtil.getCachedPer().get(reportViewQuery);
		if(reportViewObj != null)
		{
			Row reportViewRow = reportViewObj.getRow("ZCComp_Vs_ReportsTable");
			if(reportViewRow != null)
			{
			viewId = (Long)reportViewRow.get("PAGE_COMPONENT_ID");
			reportHash.put("viewId",viewId);
			}
		}
		SelectQuery viewQuery = new SelectQueryImpl(new Table("Sub_View"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		Criteria viewIdCri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		viewQuery.setCriteria(viewIdCri);
		DataObject viewObj = AppCreatorUtil.getCachedPer().get(viewQuery);
		if(viewObj != null)
		{
			Row viewRow = dobj.getRow("Sub_View");
			if(viewRow != null)
			{
				formId = (Long)viewRow.get("FORM_ID");
				SelectQuery pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
				pageCompQuery.addSelectColumn(new Column(null,"*"));
				Criteria pageCompCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formId, 0);
				pageCompQuery.setCriteria(pageCompCri);
				DataObject formObj = AppCreatorUtil.getCachedPer().get(pageCompQuery);
				Row formRow = formObj.getRow("Page_Component");
				if(formRow != null)
				{
					formName = (String)formRow.get("COMPONENT_NAME");
					reportHash.put("formName",formName);
				}
			}
		}
		}catch (DataAccessException dae)
		{
			logger.log(Level.SEVERE,"Exception",dae);
		}
		return reportHash;
	}


	public static void markAllReportsAsDelete(Long appID) throws Exception
	{
		SelectQuery appDeatilSQ = new SelectQueryImpl(new Table("WebApplication"));
		// The ZCComp_Vs_ReportsTable rows and the Page_Component rows are updated in separate loops.
		appDeatilSQ.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
		appDeatilSQ.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
		appDeatilSQ.addSelectColumn(new Column("Page_Component", "*"));
		appDeatilSQ.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
		appDeatilSQ.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
		appDeatilSQ.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
		Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		cri = cri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
		appDeatilSQ.setCriteria(cri);			
		
		DataObject reportsDO = AppCreatorUtil.getPersistence().get(appDeatilSQ);
		Iterator<Row> itr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
		Iterator<Row> pcItr = reportsDO.getRows("Page_Component");
		
		boolean needsToUpdate = false;
		while (itr.hasNext())
		{
			Row appCreatorRepRow = itr.next();
			appCreatorRepRow.set("STATUS", Integer.valueOf(2));
			reportsDO.updateRow(appCreatorRepRow);
			needsToUpdate = true;
		}
		while (pcItr.hasNext())
		{
			Row pcRow = pcItr.next();
			pcRow.set("COMPONENT_NAME", pcRow.get("PAGE_COMPONENT_ID"));
			reportsDO.updateRow(pcRow);
			needsToUpdate = true;
		}
		if (needsToUpdate)
		{
			AppCreatorUtil.getPersistence().update(reportsDO);
		}
	}


	public static void deleteAllMarkedReports(Long appID) throws Exception
	{
		boolean isNeedUpdate = false;
		Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		DataObject reportDO = ReportsUtil.getAppDetailsForReport(cr,false);
		if (reportDO.containsTable("AppCreator_Reports"))
		{
			Criteria appRepCR = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), Integer.valueOf(0), 1);
			reportDO.deleteRows("AppCreator_Reports", appRepCR);
			isNeedUpdate = true;
		}

		if (reportDO.containsTable("ZCComp_Vs_ReportsTable"))
		{
			Criteria zcCompRepCr = new Criteria(new Column("ZCComp_Vs_ReportsTable", "STATUS"), Integer.valueOf(2), 0);
			reportDO.deleteRows("ZCComp_Vs_ReportsTable", zcCompRepCr);
			isNeedUpdate = true;
		}

		if (isNeedUpdate)
		{
			 AppCreatorUtil.getPersistence().update(reportDO);
		}

		//delete the Report DB
		DataObject appVsDB = AppCreatorUtil.getPersistence().get("ZCApp_Vs_ReportsDB", new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),appID,0));
		Row appVsDBRow = appVsDB.getRow("ZCApp_Vs_ReportsDB");
		if(appVsDBRow != null)
		{
			Long zrDBID =(Long) appVsDBRow.get("DATABASE_ID");
			appVsDB.deleteRow(appVsDBRow);
			
			AppCreatorUtil.getPersistence().update(appVsDB);
			deleteDBFromZohoReports(zrDBID);
		}
	}
	
	/**
	 * 
	 * <p> Pushes the data of every view of the application to Zoho Reports. </p>
	 * 
	 * @param zcAppID
	 * @throws Exception
	 */
	public static void pushDataToZohoReports(Long zcAppID) throws Exception
	{
		Long zuID = AppCreatorUtil.getOwnerZuid();
		String iscTicket = "";
		JSONObject authInfo = null;

		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if(systemConnection !=null){
			authInfo = systemConnection.getAuthDetails();
		}
		
		if(authInfo != null && authInfo.length() > 0)
		{
			iscTicket = systemConnection.getAuthKey();
			zuID = Long.parseLong(authInfo.optString("adminUserZUID"));
		}

		if(iscTicket != null)
		{
			Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
			DataObject reportDO = ReportsUtil.getAppDetailsForReport(cr, false);
			Iterator<Row> itr = reportDO.getRows("AppCreator_Views");
			while (itr.hasNext())
			{
				Row syncRow = itr.next();
				Long zcViewID = (Long)syncRow.get("VIEW_ID");
				final DataObject appDetailsDO = DataAccess.constructDataObject();
				final boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
				//Merge the DO one by one for each view(Query for that particular view)
				if (isCreatorAutoView == true) {
					appDetailsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID, zcViewID));
				}
				else {
					appDetailsDO.merge(ReportsUtil.getAppDetailsForView(zcViewID,false));
				}
				ReportsUtil.appendPageCompDetails(appDetailsDO, zcViewID,false);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				if (zcBean.getIsFeatureEnabled(53))
				{
					logger.log(Level.INFO, "devuser - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					Map<String, Object> reportDetails = rob.pushReportData(zcViewID, 0, ReportOperations.getRecsPerFetch(), Long.valueOf(0L));
					int recCount = ((Integer) reportDetails.get("RECORD_COUNT")).intValue();
					if (recCount >= ReportOperations.getRecsPerFetch())
					{
						rob.scheduleReportSync(zcAppID, zcViewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1, false,reportDetails.get("LAST_SYNCED_PK"));
					}
				}
				else
				{
					ReportsUtil.pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID,new Hashtable(), new Range(1,RECS_PER_FETCH), false);
				}
			}
		}
	} 
	
	public static void doDelayedBulkSync(Long zuID, List<Long> includeFormIds, boolean isFullSync) throws DataAccessException
	{
		Long zcViewID = null;
		logger.log(Level.SEVERE,"Executing DELAYED_BULK_SYNC for formIDs "+includeFormIds);
		SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
		query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
		Column formIdCol = new Column("Report_Sync_Task_Input", "FORM_ID");
		Criteria formIdsCr = null;
        if (includeFormIds != null) {
            formIdsCr = new Criteria(formIdCol, AppCreatorUtil.getPrimitiveLongArray(includeFormIds), 8);
        }
        if(formIdsCr != null){
        	query.setCriteria(formIdsCr);
        }
        
		query.addSortColumn(new SortColumn(formIdCol, true));
		query.addSortColumn(new SortColumn(new Column("Report_Sync_Task_Input", "ACTION"), true));
		DataObject reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
		if(isFullSync) {
            Criteria actionCr = new Criteria(new Column("Report_Sync_Task_Input", "ACTION"), "ADDRECORD", 0);
            if(formIdsCr == null){
            	formIdsCr = actionCr;
            }else{
            	formIdsCr = formIdsCr.and(actionCr);
            }
            reportSyncTaskInputDO.deleteRows("Report_Sync_Task_Input",formIdsCr);
            AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
		}
		if(reportSyncTaskInputDO.containsTable("Report_Sync_Task_Input"))
		{
			Iterator<Row> reportSyncTaskInputItr = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input");
			Long previousFormId = null;
			String previousAction = null;
			List<Long> recLinkIds = null;
			List<Long> pkIds = null;
			List<Long> syncIds = null;
			boolean shouldSync = false;
			Long appId = null;
			List<Long> errorSyncIds = null;
			WritableDataObject tempReportSyncTaskInputDO = null;
			while(reportSyncTaskInputItr.hasNext())
			{
				Row reportSyncTaskInputRow = reportSyncTaskInputItr.next();
				Long formId = (Long)reportSyncTaskInputRow.get("FORM_ID");
				String action = (String)reportSyncTaskInputRow.get("ACTION");
				appId = (Long)reportSyncTaskInputRow.get("APPLICATION_ID");
				if ((!formId.equals(previousFormId)) || (!action.equals(previousAction))) {
					if (shouldSync) {
						if (errorSyncIds == null) {
							errorSyncIds = new ArrayList<Long>();
						}
						errorSyncIds.addAll(syncIds);

						tempReportSyncTaskInputDO.clearOperations();
						syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds,syncIds, tempReportSyncTaskInputDO);
					}
					previousFormId = formId;
					previousAction = action;
	
					recLinkIds = new ArrayList<Long>();
					pkIds = new ArrayList<Long>();
					syncIds = new ArrayList<Long>();
					shouldSync = true;
					tempReportSyncTaskInputDO = new WritableDataObject();
				}
				
				recLinkIds.add((Long)reportSyncTaskInputRow.get("RECORD_LINK_ID"));
				Long pkId = (Long)reportSyncTaskInputRow.get("RECORD_PK_ID");
				syncIds.add((Long)reportSyncTaskInputRow.get("REPORT_SYNC_TASK_INPUT_ID"));
				tempReportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
				if (pkId != null) {
					pkIds.add(pkId);
				}
			}
			if (shouldSync) {
				if (errorSyncIds == null) {
					errorSyncIds = new ArrayList<Long>();
				}
				errorSyncIds.addAll(syncIds);

				tempReportSyncTaskInputDO.clearOperations();
				syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds,tempReportSyncTaskInputDO);
			}
		}
	}
	public static void syncAllViews(Long zuID, String action, Long formId, List<Long> pkIds, List<Long> recLinkIds, List allSyncIds, DataObject reportSyncTaskInputDO) throws DataAccessException 
	{
		SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0));
		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		int recsPerFetch = 400;
        if (("ADDRECORD".equals(action)) || ("EDITRECORD".equals(action))) {
            recsPerFetch = RECS_PER_FETCH;
        }
        else if ("DELETERECORD".equals(action)) {
            recsPerFetch = 400;
        }
        
		List<Long> fullList = null;
		boolean isPkIdBased = false;
		if ((pkIds.size()  > 0) && (!"DELETERECORD".equals(action)))
		{
			isPkIdBased = true;
		}
		if (isPkIdBased)
		{
			fullList = pkIds;
		}
		else
		{
			fullList = recLinkIds;
		}

		int lastIndex = fullList.size();
		for (int i = 0; i < lastIndex; i += recsPerFetch)
		{
			int startIndex = i;
			int endIndex = i + recsPerFetch;
			endIndex = endIndex > lastIndex ? lastIndex : endIndex;
			List recList = fullList.subList(startIndex, endIndex);
			List syncIds = allSyncIds.subList(startIndex, endIndex); 
			try{
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				if (isPkIdBased) 
				{
					rob.syncAllViews(zuID, action, formId, refViewsDO, recList, null, syncIds,reportSyncTaskInputDO);
				}
				else
				{
					rob.syncAllViews(zuID, action, formId, refViewsDO, null, recList, syncIds,reportSyncTaskInputDO);
				}
			}catch(Exception excp){
				logger.log(Level.SEVERE,"Exception in 3519 : "+excp.getMessage()+",formId:"+formId+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds,excp);
			}
		}
	}

    public static void syncRecordsInZohoReports(String zcAction, Long zcViewID, List<Long> pkValueList, List<Long> recLinkIDList, Long zuID, Long zcAppID) throws Exception {
		// 1. Get the table ID
		// 2. Get the view query with custom filter (for the PKs alone)
		// 3. Get the data of the records in the PK list
		// 4. Call Zoho Reports save method
		// 5. Cleanup (delete the temp file)

		if("ADDRECORD".equals(zcAction) || "EDITRECORD".equals(zcAction)) {
			DataObject appDetailsDO = null;
			boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
			if(isCreatorAutoView) {
				appDetailsDO = getAppDetailsForReportView(zcAppID, zcViewID);
			} else {
				appDetailsDO = getAppDetailsForView(zcViewID, true);
			}
			if(appDetailsDO == null || appDetailsDO.isEmpty()){
				logger.log(Level.SEVERE, "syncrecords appDetailsDO empty for "+zcViewID+", appDetailsDO : "+appDetailsDO);
			}
			appendPageCompDetails(appDetailsDO, zcViewID, true);
			Row webAppRow = appDetailsDO.getRow("WebApplication");

			Row appVsReportsDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
			Long zrDBId = appVsReportsDBRow.getLong("DATABASE_ID");

			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcViewID);
			View view = (View)webApplication.getPageComponent(zcViewID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcViewID);

			List<Long> recList = null;
			String crtColName = null;
			if(pkValueList != null && pkValueList.size() > 0) {
				recList = pkValueList;
				crtColName = view.form.tableName+"_PK";
			} else {
				recList = recLinkIDList;
				crtColName = "RECORD_LINK_ID";
			}
			
			boolean isPkValueList = pkValueList != null && !pkValueList.isEmpty();
			boolean isRecLinkList = recLinkIDList != null && !recLinkIDList.isEmpty();
			if(isPkValueList && isRecLinkList) {
				if(pkValueList.size() != recLinkIDList.size()) {
					logger.log(Level.SEVERE, "ReportsUtil line 3559 for view "+zcViewID+" : RECLINKIDLIST!=PKIDLIST : "+pkValueList.size()+":::"+recLinkIDList.size());
				}
			}

			List<Long> fullList = recList;
			int lastIndex = fullList.size();
			for(int i = 0; i < lastIndex; i += RECS_PER_FETCH){
				try {
					int startIndex = i;
					int endIndex = i + RECS_PER_FETCH;
					endIndex = (endIndex > lastIndex) ? lastIndex : endIndex;
					recList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3572 for view "+zcViewID+": total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recList.size());

					int crtOperator;
					Object crtValue;
					if(recList.size() == 1) {
						crtValue = recList.get(0);
						crtOperator = 0;
					} else {
						crtValue = AppCreatorUtil.getPrimitiveLongArray(recList);
						crtOperator = 8;
					}
					viewQuery.setCriteria(new Criteria(new Column(view.form.tableName, crtColName), crtValue, crtOperator));

					DataObject viewDataDO = ViewUtil.getViewData(viewQuery, false);

					appDetailsDO.merge(getZRTableDetailsDO(zcViewID, true));

					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
					Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");

					int size = viewDataDO.size(view.form.tableName);
					if(size <= 5 && !"ADDRECORD".equals(zcAction)) {

						@SuppressWarnings("unchecked")
						List masterList = (List)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "LIST");
						HashMap configMap = new HashMap();
						configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat+" HH:mm:ss");
						
						List headerList = new ArrayList();
						for(int count = 0; count < masterList.size(); count++) {
							if(count == 0) {
								headerList = (List)masterList.get(count);
							} else {
								List valueList = (List)masterList.get(count);
								Long recLinkID = Long.parseLong(valueList.get(0).toString());
								
								HashMap rowData = new HashMap();
								for(int colIDX = 0; colIDX < headerList.size(); colIDX++) {
									String colName = (String)headerList.get(colIDX);
									String colValue = (String)valueList.get(colIDX);
									rowData.put(colName, colValue);
								}
								
								if("EDITRECORD".equals(zcAction)) {
									String criteriaStr = "\"RECORD_LINK_ID\" = '"+recLinkID+"'";
									updateRecordInZohoReports(zrDBId, zrTableID, rowData, configMap, criteriaStr);
								}
							}
						}
						
					} else {
						File dataFile = null;
						try {
							dataFile = (File)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "FILE");
							HashMap configMap = new HashMap();
							HashMap dataTypeMap = new HashMap();
							fillConfigMapsForZR(webApplication, appDetailsDO, configMap, dataTypeMap, new Range(100, -1));
							if("EDITRECORD".equals(zcAction) || "ADDRECORD".equals(zcAction)) {
								configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
								configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
							}
							updateTableInZohoReports(zrDBId, zrTableID, dataTypeMap, configMap, dataFile);
						} finally {
							if(dataFile != null) {
								if(!dataFile.getCanonicalPath().startsWith(ABS_PATH)) {
									logger.log(Level.SEVERE, "File Path error");
									throw new Exception();
								}
								dataFile.delete();
							}
						}
						
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in 3669 for view : "+zcViewID+":::"+e.getMessage()+"crtColName:"+crtColName+",recList:"+recList, e);
				}
			}
		}
		else if("DELETERECORD".equals(zcAction)) {
			SelectQuery delRecQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			delRecQuery.addSelectColumn(new Column(null,"*"));
			delRecQuery.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),  zcViewID, 0));
			DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(delRecQuery);
			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
			
			// Deletes are sent in batches of 250 record link IDs
			List<Long> fullList = recLinkIDList;
			int lastIndex = fullList.size();
			for(int i = 0; i < lastIndex; i += 250){
				try {
					int startIndex = i;
					int endIndex = i + 250;
					endIndex = (endIndex > lastIndex) ? lastIndex : endIndex;
					recLinkIDList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3699 for view : "+zcViewID+", total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recLinkIDList.size());

					boolean prependComma = false;
					StringBuilder sb = new StringBuilder();
					sb.append("\"RECORD_LINK_ID\"").append(" IN ").append("(");
					for(Iterator recLinkIDItr = recLinkIDList.iterator();recLinkIDItr.hasNext();)
					{
						if(prependComma){sb.append(", ");}
						prependComma = true;
						sb.append("'").append(recLinkIDItr.next()).append("'");
					}
					sb.append(")");
					String criteriaStr = sb.toString();
					deleteRecordInZohoReports(getZRDatabaseID(zrTableID, null), zrTableID, criteriaStr);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in 3716 for view : "+zcViewID+":::"+e.getMessage()+",recLinkIDList:"+recLinkIDList, e);
				}
			}
		}
	}

	public static void reportSyncExecute(Long zuID, Long zcAppID, Long zcFormID, Long zcViewID, String zcAction, int startRange, List<Long> recLinkIDList, List<Long> pkValueList, boolean useCache, boolean isReportNotSaved, Long lastSyncedPk) throws Exception 
	{
		logger.log(Level.SEVERE, "ReportsUtil reportSyncExecute "+zcFormID+", action is "+zcAction+" lastSyncedPk "+ lastSyncedPk);
		if (zcFormID == null || "DELAYED_BULK_SYNC".equals(zcAction))
		{
			
			if("DELAYED_BULK_SYNC".equals(zcAction)){
				doDelayedBulkSync(zuID, null, false);
			}
			else if(zcViewID != null && "FULLSYNC".equals(zcAction))
			{
				MetaManagerBeanImpl.getInstance();
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				long startTime = System.currentTimeMillis();
				if(zcBean.getIsFeatureEnabled(53))
				{
					logger.log(Level.INFO, "zcdev - report full sync "+startTime);
					logger.log(Level.INFO, "zcdev - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					if(isReportNotSaved){
						rob.createTableAndDatasync(zcViewID, startRange, zcAppID, lastSyncedPk);
					}else{
						rob.pushReportData(zcViewID, startRange, zcAppID, lastSyncedPk);
					}
				}
				else
				{
					logger.log(Level.INFO, "zcdev - using ReportsUtil");
					Hashtable workflowTempHash = new Hashtable();
					DataObject appDetailsDO = DataAccess.constructDataObject();
					boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
					if(isCreatorAutoView)
					{
						appDetailsDO.merge(getAppDetailsForReportView(zcAppID, zcViewID));
					} 
					else 
					{
						appDetailsDO.merge(getAppDetailsForView(zcViewID, useCache));
					}
					appendPageCompDetails(appDetailsDO, zcViewID, useCache);

					if(zcAppID == null){
						zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
					}
					pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, workflowTempHash, new Range(startRange, RECS_PER_FETCH), useCache);
				}
				long endTime = System.currentTimeMillis();
				logger.log(Level.INFO, "zcdev - report full sync "+endTime+"::"+(endTime-startTime));
			}
		}
		else
		{
			logger.log(Level.SEVERE, "ReportsIntegAsyncTask not using DELAYED_BULK_SYNC for formid "+zcFormID+", action is "+zcAction);
	
			SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
			refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"),  zcFormID, 0));
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			for(Iterator refViewsItr = refViewsDO.getRows("AppCreator_Views"); refViewsItr.hasNext(); ) {
				Row appViewRow = (Row)refViewsItr.next();
				zcViewID = (Long)appViewRow.get("VIEW_ID");
				try {
					syncRecordsInZohoReports(zcAction, zcViewID, pkValueList, recLinkIDList, zuID, zcAppID);
				}catch (Exception excp) {
					logger.log(Level.SEVERE, excp.getMessage(), excp);
				}
			}
		}
	}
	
	public static boolean isCreatorAutoView(Long viewID) {
    	SelectQuery selectQuery = null;
    	Row pageCompRow = null;
    	DataObject dobj = null;
    	boolean isCreatorAutoView = false;
		try {
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, 0));
			selectQuery.setCriteria(criteria);
			dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getRow("Page_Component");
			if(pageCompRow != null) {
				isCreatorAutoView = true;
			}
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return isCreatorAutoView;
    }
	
	private static int getGenericComponentType(FormComponent formComponent) throws Exception{
		
		int formCompType = formComponent.componentType;
		if(formComponent.componentType == 5 && formComponent.displayType == 19) {
			formCompType = 19;
		} else if(formComponent.componentType == 12 || formComponent.componentType == 13){
			if(formComponent.combinedLookupCompList.size() > 0){
				formCompType = 3;
			} 
			else 
			{
                FormComponent refFormComp = formComponent.getRefFormComponent();
                formCompType = getGenericComponentType(refFormComp);
			}
		} 
		else if(formComponent.componentType == 15) {
			formCompType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(formComponent.expDataType).getIntValue();
		}
		
		return formCompType;
	}
	
	private static int getGenericComponentType(DataObject addColDO, Row formCompRow) throws Exception{
		
		int formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");
		if(formCompType == 5) {
			Row formNumFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
			if(formNumFieldRow != null) {
				String displayType = (String)formNumFieldRow.get("DISPLAY_TYPE");
				if("DECIMAL".equals(displayType)) {
					formCompType = 19;
				}
			}
		} else if(formCompType == 12 || formCompType == 13){
			Row formSelOptionRow = addColDO.getRow("Form_Select_Option", formCompRow);
			Row formSelFieldRow = addColDO.getRow("Form_Select_Fields", formSelOptionRow);
			if(formSelFieldRow != null){
				formCompType = 3;
			} 
			else 
			{
				Row rFCRow = addColDO.getRow("RFC", formSelOptionRow);
				if(rFCRow != null) {
					formCompType = (Integer)rFCRow.get("COMPONENT_TYPE");
				}
			}
		} else if(formCompType == 15) {
			Row formScriptFieldRow = addColDO.getRow("Form_Script_Field", formCompRow);
			if(formScriptFieldRow != null) {
				String expDataType = (String)formScriptFieldRow.get("EXP_DATATYPE");
				formCompType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(expDataType).getIntValue();
			}
		}
		
		return formCompType;
	}
	
	@Deprecated
	public static int getFCTypeForDSExpType(String expDataType){
		int formCompType = 1;
		String delDataType = DataModelConstants.getDataType(expDataType);
		if(delDataType.equals(DataModelConstants.NUMBER_TYPE))
		{
			formCompType = 5;
		}
		else if(delDataType.equals(DataModelConstants.DECIMAL_TYPE))
		{
			formCompType = 19;
		}
		else if(delDataType.equals(DataModelConstants.BOOLEAN_TYPE))
		{
			formCompType = 9;
		}
		else if(delDataType.equals(DataModelConstants.DATETIME_TYPE))
		{
			formCompType = 22;
		}
		
		return formCompType;
	}

	public static String getZcReportTypeString(int type){
		if(type == 1){
			return "PivotChart";
		} else {
			return "PivotTable";
		}
	}
}
