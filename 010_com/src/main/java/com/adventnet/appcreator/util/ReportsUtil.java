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

public class ReportsUtil
{
	private static Logger logger= Logger.getLogger(ReportsUtil.class.getName());
	public static final String CREATEDB = "CREATEDB";
        public static final String PIVOT = "Pivot";

	public static final String CHART = "AnalysisView";
	/**
	 * Resolved once when the class loads; later changes to the custom directory are not picked up.
	 */
	public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath()+File.separator+"importfiles";
	public static final String TIME_FORMAT = "HH:mm:ss";

    public static final int ZOHOREPORTSERVICEID = 1; 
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
     * Not final, so any code can change the fetch size at run time for every caller.
     */
    public static int RECS_PER_FETCH = 2000;
    public static final int ENABLE = 1;
    public static final int DELETED = 2;
    private static final String PIVOT_CHART = "PivotChart";
    private static final String PIVOT_TABLE = "PivotTable";

    private static final int ANALYTICS_META_OBJECT_NOT_PRESENT_ERROR_CODE = 7103;

    /**
     * True when the app has at least one non-system report that the report query can resolve.
     */
    public static boolean hasReportsInApp(Long zcAppID) throws Exception{
        	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), zcAppID , QueryConstants.EQUAL);
        	SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri,false);
        	appDetailsQuery.setRange(new Range(1,1));
        	// Because the report query uses inner joins, an app with no report, no reports DB
        	// mapping or no mapped view yields no rows at all, so a single row is enough to answer
        	// the question.
        	DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(appDetailsQuery);
            return  appDetailsDO.containsTable("AppCreator_Reports");
    }
    
    public static DataObject getAppDetailsForView(Long appID,Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), appID , QueryConstants.EQUAL);	
	// A null pageCompID leaves the filter at app level, returning every view of the app.
	if (pageCompID!=null){			
		appDetailsCri=appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));						
	}
	return getAppDetailsForView(appDetailsCri,getFromCache);
    }

    
    public static DataObject getAppDetailsForReport(Long appID,Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "WebApplication","APPLICATION_ID"), appID , QueryConstants.EQUAL);	
	// A null pageCompID leaves the filter at app level, returning every report of the app.
	if (pageCompID!=null){			
		appDetailsCri=appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));						
	}
	return getAppDetailsForReport(appDetailsCri,getFromCache);
    }
	
	public static DataObject getAppDetailsForView(String appLinkName ,Long pageCompID,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);	
		// A null pageCompID leaves the filter at app level, returning every view of the app.
		if(pageCompID!=null){
			appDetailsCri = appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));
		}
		return getAppDetailsForView(appDetailsCri,getFromCache);
	}
	
	public static DataObject getAppDetailsForReport(String appLinkName ,Long pageCompID,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);	
		// A null pageCompID leaves the filter at app level, returning every report of the app.
		if(pageCompID!=null){
			appDetailsCri = appDetailsCri.and(new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL));
		}
		return getAppDetailsForReport(appDetailsCri,getFromCache);
	}
	
	public static DataObject getAppDetailsForView(String appLinkName ,String	viewLinkName,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);
		appDetailsCri = appDetailsCri.and( new Criteria( new Column( "Page_Component","COMPONENT_NAME"), viewLinkName , QueryConstants.EQUAL));
		
		return getAppDetailsForView(appDetailsCri,getFromCache);
	}
	
	public static DataObject getAppDetailsForReport(String appLinkName ,String	reportLinkName,boolean getFromCache)throws Exception
	{
		Criteria appDetailsCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL);
		appDetailsCri = appDetailsCri.and( new Criteria( new Column( "Page_Component","COMPONENT_NAME"), reportLinkName , QueryConstants.EQUAL));
		
		return getAppDetailsForReport(appDetailsCri,getFromCache);
	}
    public static DataObject getAppDetailsForReport(Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL);		
	
	return getAppDetailsForReport(appDetailsCri,getFromCache);
    }
    
    public static DataObject getAppDetailsForView(Long pageCompID,boolean getFromCache) throws Exception {
	
	Criteria appDetailsCri=new Criteria( new Column( "Page_Component","PAGE_COMPONENT_ID"), pageCompID , QueryConstants.EQUAL);		
	
	return getAppDetailsForView(appDetailsCri,getFromCache);
    }
    /**
     * Views sorted by SEQUENCE_NUMBER ascending; system components are always excluded. The
     * reports DB mapping and the view-to-table mapping are left joins, so views without them are
     * still returned.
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
	// The cached result is merged into a fresh data object instead of being returned directly; the
	// uncached path returns the persistence result as is.
	if (getFromCache) {
		appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appDetailsQuery));
	}
	else {
		appDetailsDO=AppCreatorUtil.getPersistence().get(appDetailsQuery);
	}
	return appDetailsDO;
}
    
    
    
    
    /**
     * Runs two cached queries and merges them: the app with its optional reports DB mapping, then
     * the component, which must be a sub view of some form and have a page. Unlike the other
     * lookups, system components are not filtered out here.
     */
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
  
    	Criteria ctr1 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,QueryConstants.EQUAL); //NO I18N
    	selectQuery1.setCriteria(ctr1);
    	appDetailsDO.merge(dobj);
    	appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(selectQuery1));
    	return appDetailsDO;
    }
    
    /**
     * Same as the three-argument form without the sharing joins.
     */
    public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean getFromCache) throws Exception {
    	return getAppDetailsForReport(appDetailsCri, false, getFromCache);
    }
        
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
     * All joins up to Application_Owner are inner joins: a report is returned only when the app
     * has a reports DB mapping and the report's BASED_ON table maps to a view. Owner and base
     * criteria rows are optional.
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
    	
    	// The sharing joins are all left joins, so turning this on adds rows for each share or
    	// group but never drops a report.
    	if (needMySharedComps) {
        	appDetailsQuery.addJoin(new Join("Page_Component" ,"My_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("Page_Component" ,"Group_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("Group_Shared_Components" ,"MyGroups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("MyGroups" ,"Zoho_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
        	appDetailsQuery.addJoin(new Join("MyGroups" ,"Google_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},Join.LEFT_JOIN));  //NO I18N
    	}
    	
    	// System components are always excluded, whatever criteria the caller passed.
    	appDetailsCri = appDetailsCri.and( ZCCriteria.get(new Column( "Page_Component","IS_SYSTEM_COMPONENT"), Boolean.FALSE , QueryConstants.EQUAL));  //NO I18N
    	
    	appDetailsQuery.setCriteria(appDetailsCri);
    	
    	return appDetailsQuery;
    }
    

    public static DataObject getAllReportsTableInApp(Long zcAppID,boolean getFromCache) throws Exception{
	
	// Passes an empty list, so the rows come back in no set order.
	return getAllReportsTableInApp(new Criteria(new Column("WebApplication","APPLICATION_ID"),zcAppID,QueryConstants.EQUAL),new ArrayList(),getFromCache);
    }
    
    public static DataObject getAllReportsTableInApp(String appLinkName, List sortColumns , boolean getFromCache) throws Exception{
	
	return getAllReportsTableInApp(new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,QueryConstants.EQUAL),sortColumns,getFromCache);
    }	   
    
    /**
     * Component joins are left joins and no system-component filter is added, so every component
     * of the matching apps is returned, report or not.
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
    
    public static DataObject getAllReportsTableInAppNew(Long zcAppID,boolean getFromCache) throws Exception{
    	
    	// Every join is a left join, so the app row comes back even when it has no components, no
    	// reports DB mapping or no report.
    	SelectQuery reportsQueryNew = new SelectQueryImpl(new Table("WebApplication"));
    	reportsQueryNew.addSelectColumn(new Column(null,"*"));
    	reportsQueryNew.addJoin(new Join("WebApplication","Page_Component" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB" ,new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("Page_Component","AppCreator_Reports" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable" ,new String[]{"BASED_ON"},new String[]{"ZC_TABLE_ID"},Join.LEFT_JOIN));
    	reportsQueryNew.addJoin(new Join("ZCComp_Vs_ReportsTable","AppCreator_Views" ,new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},Join.LEFT_JOIN));
    	
    	Criteria reportsCri = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),zcAppID,QueryConstants.EQUAL);
    	reportsQueryNew.setCriteria(reportsCri);
    	// This method always reads from persistence; the getFromCache argument is not consulted
    	// anywhere in it.
    	DataObject appDetailsDO=AppCreatorUtil.getPersistence().get(reportsQueryNew);
    	
    	
    	List<Long> pageCompIdList = new ArrayList<>();
    	
    	// Collects every mapped view component found by the first query; an app whose reports map
    	// to no table adds nothing here.
    	Iterator zccompItr = appDetailsDO.getRows("ZCComp_Vs_ReportsTable");// no i18n
    	while(zccompItr.hasNext()) {
    		Row zccompRow = ((Row)zccompItr.next());
    		pageCompIdList.add((Long) zccompRow.get("PAGE_COMPONENT_ID"));
    	}
    	
    	// The IDs come from the mapping table's rows, so the second query loads the view
    	// components behind the reports, with their page when one exists.
    	Long[] pageCompArray = (Long[])pageCompIdList.toArray(new Long[pageCompIdList.size()]);
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    	selectQuery.addSelectColumn(new Column(null,"*"));
    	selectQuery.addJoin(new Join("Page_Component","Application_Page" ,new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},Join.LEFT_JOIN));
    	selectQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), pageCompArray,QueryConstants.IN));
    	appDetailsDO.merge(AppCreatorUtil.getPersistence().get(selectQuery));
    	return appDetailsDO;
    }
    
    /**
     * Reads every reports DB mapping across all apps, with no filter.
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
     * COUNT over APPLICATION_ID counts only rows where that column is not null; the result is true
     * when at least one such row exists.
     */
    public static boolean doesZCAppVsReportsDBExist() throws QueryConstructionException, SQLException {
        boolean doesZCAppVsReportsDBExist = false;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCApp_Vs_ReportsDB"));
        selectQuery.addSelectColumn(Column.getColumn("ZCApp_Vs_ReportsDB", "APPLICATION_ID").count()); //No I18N
        RelationalAPI relationalApi = RelationalAPI.getInstance();
        // Resources close in reverse order, so the data set is closed before its connection.
        try (Connection connection = relationalApi.getConnection();
             DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) {
            if(dataSet.next()) {
                doesZCAppVsReportsDBExist = ((Integer)dataSet.getValue(1) > 0);
            }
        }

        return doesZCAppVsReportsDBExist;
    }
    
    
}
