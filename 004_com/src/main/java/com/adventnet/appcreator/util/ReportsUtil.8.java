package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.antlr.runtime.tree.CommonTree;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportsUtil
{
	 private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
	 /**
	  * Page size for the older analytics push path; being public and non-final, changing it
	  * affects every later push.
	  */
	 public static int RECS_PER_FETCH=2000;
    /**
     * Copies an app's Reports database and records the mapping rows. A null destZrDbId means
     * import: the whole database is copied in one call, and source IDs map to new IDs through the
     * returned map. Otherwise each table is copied into an existing or newly created database. All
     * rows are collected in copyAppRepsDO and persisted in a single update.
     */
    private static void copyZRDatabase(Map dObjDetails,Long zcAppID,Long sourceZrDbId, Long destZrDbId, Long fromZUID, Long toZUID, boolean restoreData,Row zcAppVsRepDBRow) throws Exception
    {
        DataObject appDetailsDO = (DataObject)dObjDetails.get("appDetailsDO"); 
		DataObject sourceAppDetailsDO = (DataObject)dObjDetails.get("sourceAppDetailsDO");
        Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
        Row webAppRow = appDetailsDO.getRow("WebApplication");	
        Boolean isImport = destZrDbId == null;
	DataObject copyAppRepsDO = new WritableDataObject();
	Long zuId = null;
	String copyDBKey = null;
	if(!isImport)
	{
        MetaManagerBeanImpl.getInstance();
        zuId = ZCAccountUsers.getInstance().getSuperAdminZuid();
		copyDBKey = ReportsClient.getCopyDBKey(fromZUID, sourceZrDbId);
	}
       String newZRDBName = (String)webAppRow.get("APPLICATION_NAME");
	Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"),zcAppID,1);
       newZRDBName = getZRDatabaseName(getAllZCAppVsRepDBDO(false), dbNameCri , newZRDBName);
	// A name of 50 or more characters is cut to its first 40. For example, a 55-character name
	// keeps characters 0 to 39.
	if(newZRDBName.length() >= 50)
	{
		newZRDBName = newZRDBName.substring(0,40);
		logger.log(Level.SEVERE,"zrDBIDrestoreDatabaseTRIM :: {0} zrDBName {1}",new Object[]{sourceZrDbId,newZRDBName});
	
	}
       logger.log(Level.SEVERE,"zrDBID :: {0} zrDBName {1} zrDBName length {2}",new Object[]{sourceZrDbId,newZRDBName,newZRDBName.length()});	
	HashMap copyDBMap = new HashMap();
	if(isImport)
	{
		String checkZRDBName = newZRDBName;
		// count advances only in the 7101 catch, and success breaks out, so there are at most ten
		// attempts. Attempt 0 uses newZRDBName, attempt 1 uses "App_"+zcAppID, and attempts 2 to 9
		// use newZRDBName followed by 1 to 8. The tenth 7101 failure is rethrown, and any other
		// error code is rethrown at once.
		for (int count=0; count < 10; )
		{ 
			try
			{
				if(count == 1)
				{
					checkZRDBName =  "App_"+zcAppID;
				}
				else if(count > 1)
				{
					checkZRDBName =  newZRDBName + (count-1);
				}
				copyDBMap = ReportsClient.copyDatabaseInZohoReports(fromZUID, toZUID, sourceZrDbId, checkZRDBName, restoreData);
				newZRDBName = checkZRDBName;
				logger.log(Level.SEVERE,"copyDBMaphashmapTry: {0}",copyDBMap); 
				break;
			}
			catch(ReportsException reportsExcp)
			{
				if(reportsExcp.getErrorCode()==7101)
				{/* retry with another name */
					if(++count == 10)
					{
						logger.log(Level.SEVERE,"copyDBMaphashmapCatchIf: {0}",copyDBMap);
						throw reportsExcp;
					}
				}
				else
				{
					logger.log(Level.SEVERE,"copyDBMaphashmapCatchElse: {0}",copyDBMap);
					throw reportsExcp;
				} 
			}
		}
		// An empty copy result ends the method before any mapping row is written.
		if(copyDBMap.isEmpty())
		{
			return;
		}
	}
	
	if(isImport)
	{
		destZrDbId = Long.parseLong((String)copyDBMap.get("dbid"));
	}
	else
	{
		// An existing DATABASE_ID is kept as passed in. A new database is created only when there
		// is no mapping row or its ID is 0.
		if(zcAppVsRepDBRow == null || ((long)zcAppVsRepDBRow.get("DATABASE_ID")) == 0)
		{
			try
			{
				destZrDbId = createDBInZohoReports(fromZUID,newZRDBName);
			}
			catch(ReportsException reportsExcp)
			{
					// Only one retry, with "App_"+zcAppID; a second failure from
					// createDBInZohoReports propagates.
					if(reportsExcp.getErrorCode()==7101)
					{/* retry with another name */
						newZRDBName = "App_" + zcAppID; 
						destZrDbId = createDBInZohoReports(fromZUID,newZRDBName);
						logger.log(Level.SEVERE,"createDBInZohoReports catch if :: {0}",new Object[]{destZrDbId});
					}
					else
					{
					   logger.log(Level.SEVERE,"createDBInZohoReports catch else :: {0}",new Object[]{destZrDbId});
					   throw reportsExcp;
					}                       
			}		
		}
	}
		// Rows here are only staged in copyAppRepsDO; nothing reaches persistence until the update
		// after the loops.
		if(zcAppVsRepDBRow == null)
		{
			zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");	
			zcAppVsRepDBRow.set("APPLICATION_ID",webAppRow.get("APPLICATION_ID"));			
			zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
			zcAppVsRepDBRow.set("DATABASE_ID",destZrDbId);
			copyAppRepsDO.addRow(zcAppVsRepDBRow);			
		}
		else
		{			
			zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
			zcAppVsRepDBRow.set("DATABASE_ID",destZrDbId);
			copyAppRepsDO.updateRow(zcAppVsRepDBRow);				
		}
		
        Map<String,Object> viewProcessMap = new HashMap<String,Object>();
        Iterator basedOnListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_TableConfig",zcRepDSDBConfigRow);
        while(basedOnListIterator.hasNext())
        {
            Row zcRepDSTblConfigRow = (Row)basedOnListIterator.next();
            String appViewPCName = (String)zcRepDSTblConfigRow.get("COMPONENT_NAME");
            Long zrTableID = (Long)zcRepDSTblConfigRow.get("ZR_TABLE_ID"); 
            Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
            // Views whose component name is not found in appDetailsDO are skipped without error.
            if(appViewPCRow != null)
            {
				Long appViewPCID = (Long)appViewPCRow.get("PAGE_COMPONENT_ID");
				// Merging the view's existing report rows first lets the getRow lookups below find
				// them, so they are updated instead of duplicated.
				copyAppRepsDO.merge(getReportDetailsForView(appViewPCID));
				
				Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),appViewPCID,0);	
				Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable",repTblCr);
				InputSource xmlInputSource = null;
				DocumentBuilder db = null;
				Document document = null;
				XPath apiXmlXPath = null;
				String appsXPathExpression = null;
				NodeList appNodeList = null;
				Long newZRTableID = null;
				if(isImport)
				{
					// copyDBMap maps a source ID, as a string, to its new ID, as a string. A
					// source ID absent from the map makes parseLong throw.
					newZRTableID = Long.parseLong((String)copyDBMap.get(zrTableID.toString()));
					logger.log(Level.SEVERE,"import newZRTableID :: {0}",new Object[]{newZRTableID});
				}
				else
				{
					String zrTableIdResult = ReportsClient.copyReportInZohoReports(zuId, sourceZrDbId, destZrDbId, zrTableID, copyDBKey);
					xmlInputSource = new InputSource(new StringReader(zrTableIdResult));
					db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
					document = db.parse(xmlInputSource);
					document.getDocumentElement().normalize();
					apiXmlXPath = XPathFactory.newInstance().newXPath();
					appsXPathExpression = "/response/ObjIds/View";
					appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
					// If several View nodes come back, the last DestID wins. If none come back,
					// newZRTableID stays null and is stored as such.
					if (appNodeList.getLength() > 0)
					{
					 for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
							{
								Element appNode = (Element) appNodeList.item(appIndex);
								newZRTableID = Long.parseLong(appNode.getAttribute("DestID"));							
							 }
					}
					logger.log(Level.SEVERE,"newZRTableID :: {0}",new Object[]{newZRTableID});
				}
				
				if(zcCompVsRepTblRow == null)
				{
					logger.log(Level.SEVERE,"copyZRDatabase (zcCompVsRepTblRow == null) case :: appName:{0} appViewPCName:{1}",new Object[]{webAppRow.get("APPLICATION_NAME"),appViewPCName});
					zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
					zcCompVsRepTblRow.set("ZR_TABLE_ID",newZRTableID);
					zcCompVsRepTblRow.set("ZR_TABLE_NAME",appViewPCRow.get("DISPLAY_NAME"));
					zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", appViewPCID);
					copyAppRepsDO.addRow(zcCompVsRepTblRow);				
				}
				else
				{
					zcCompVsRepTblRow.set("ZR_TABLE_ID",newZRTableID);
					zcCompVsRepTblRow.set("ZR_TABLE_NAME",appViewPCRow.get("DISPLAY_NAME"));
					copyAppRepsDO.updateRow(zcCompVsRepTblRow);						
				}
                
                //GETTIGN CRITERION COLUMNS FOR TABLE
				
				appendPageCompDetails(appDetailsDO, appViewPCID ,true);
                // Depends on appendPageCompDetails above having added this view's component
                // details to appDetailsDO.
                WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, appViewPCID);
                View view = (View) webApplication.getPageComponent(appViewPCID);			
				addReportColumns(webApplication, view, appViewPCID, copyAppRepsDO , zcCompVsRepTblRow);
                Iterator reportListIterator =  sourceAppDetailsDO.getRows("ZCReports_DS_ReportConfig",zcRepDSTblConfigRow);
                while(reportListIterator.hasNext())
                {					
                    Row zcRepDSRepConfRow = (Row)reportListIterator.next();
                    Long zrReportID = (Long)zcRepDSRepConfRow.get("ZR_REPORT_ID");
                    String appRepPCName = (String)zcRepDSRepConfRow.get("COMPONENT_NAME");
					ReportBean reportBean = null;
					Long newZRReportID = null;					
                    Row appRepPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appRepPCName, 0));
					if(isImport)
					{
						newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
					}
					else 
					{
						String zrTableIdResult = ReportsClient.copyReportInZohoReports(zuId, sourceZrDbId, destZrDbId, zrTableID, copyDBKey);
						xmlInputSource = new InputSource(new StringReader(zrTableIdResult));
						db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
						document = db.parse(xmlInputSource);
						document.getDocumentElement().normalize();
						apiXmlXPath = XPathFactory.newInstance().newXPath();
						appsXPathExpression = "/response/ObjIds/View";
						appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
						if (appNodeList.getLength() > 0)
						{
							for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
							{
								Element appNode = (Element) appNodeList.item(appIndex);
								newZRTableID = Long.parseLong(appNode.getAttribute("DestID"));							
							}
						}
					}
					
					// Reports whose component is not found in appDetailsDO get no
					// AppCreator_Reports row.
					if(appRepPCRow != null)
                    {				
                        Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"),appRepPCRow.get("PAGE_COMPONENT_ID"),0);
						// A report row matches only when both its component ID and its BASED_ON
						// table ID agree.
						appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"),zcCompVsRepTblRow.get("ZC_TABLE_ID"),0));
						Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports",appRepCr);
                        if(appRepRow == null)
                        {
							logger.log(Level.SEVERE,"copyZRDatabase (appRepPCRow == null) case :: appName:{0} appRepPCName:{1}",new Object[]{webAppRow.get("APPLICATION_NAME"),appRepPCName});
                            appRepRow = new Row("AppCreator_Reports");
                            appRepRow.set("ZC_REPORT_ID", appRepPCRow.get("PAGE_COMPONENT_ID"));
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            appRepRow.set("REPORT_TYPE",zcRepDSRepConfRow.get("ZC_REPORT_TYPE"));
                            appRepRow.set("BASED_ON",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
                            appRepRow.set("ENABLED",true);
                            copyAppRepsDO.addRow(appRepRow);
							
                        }
                        else
                        {
							appRepRow.set("ZR_REPORT_ID", newZRReportID);							
							// Only the view's table name is recorded here. The map is keyed by
							// view component name, so several such reports on one view yield a
							// single entry.
							if((int )appRepRow.get("ZR_CRITERIA") == 2)//adding this to add loginuser cri for report
							{
								String tableName=view.form.tableName;
								Map<String,Object> currentViewMap = viewProcessMap.get(appViewPCName)==null? null : (Map <String,Object> )viewProcessMap.get(appViewPCName);
								if(currentViewMap == null)
								{
									currentViewMap = new HashMap<String,Object>();
									viewProcessMap.put(appViewPCName,currentViewMap);
								}
								currentViewMap.put("loginUserCheckTableName",tableName);
							}
                            copyAppRepsDO.updateRow(appRepRow);
                        }
                    }                    
                } 
            }
        
    }
        logger.log(Level.SEVERE,"NotEmptyCopyAppRepsDO {0}",new Object[]{copyAppRepsDO});
        AppCreatorUtil.getPersistence().update(copyAppRepsDO); 
		// Login-user criteria are added per view only after all mapping rows have been persisted.
		for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) 
		{
			String viewLinkName = viewProcessMapEntry.getKey();
			Map<String,Object> currentViewMap = (Map<String,Object>)viewProcessMapEntry.getValue();			
			if(currentViewMap.get("loginUserCheckTableName") != null)
			{
				Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
				ReportIntegClient.addLoginUserCriteria((Long)webAppRow.get("APPLICATION_ID"), (Long)appViewPCRow.get("PAGE_COMPONENT_ID"),  (String)currentViewMap.get("loginUserCheckTableName"), null);
			}
			
		}
    }
    
	/**
	 * Feature 53 selects the path. On the newer path the first batch is pushed synchronously. If
	 * it fills a whole fetch, the remainder is scheduled starting at recsPerFetch + 1 (e.g. 2001
	 * for a fetch size of 2000) from the last synced primary key.
	 */
	public static void syncDataToAnalytics(DataObject appDetailsDO,Long appId, Long viewId,Long toZUID) throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(toZUID));
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
		if(isNewReportQuery)
		{
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
				Map<String,Object> reportDetails = rob.pushReportData(viewId,0, ReportOperations.getRecsPerFetch(), 0L);
				int recCount = (int) reportDetails.get("RECORD_COUNT");
				if(recCount >= ReportOperations.getRecsPerFetch())
				{	
					rob.scheduleReportSync(appId, viewId, String.valueOf(AppCreatorUtil.getOwnerZuid()), ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
				}
				
		}
		else
		{
			// The older path needs the view's report details and page component details in
			// appDetailsDO before pushing.
			DataObject appDetailsForReportDO = getAppDetailsForReportView(appId, viewId);
			appDetailsDO.merge(appDetailsForReportDO);
			appendPageCompDetails(appDetailsDO, viewId, true);
			// Pushes only the first RECS_PER_FETCH records, starting at offset 0.
			pushDataToZohoReports(null, appDetailsDO, appId, viewId, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
			
		}
			
	}				
    /**
     * Builds the copy's name as "CopyOf " plus the link name (at most 70 characters), "_" and the
     * current time in milliseconds. For example, an 80-character link name gives 7 + 70 + 1 + 13 =
     * 91 characters.
     */
    public static HashMap<String,String> copyReport(Long analyticsReportID,String analyticsReportLinkName)
	throws ReportsException, DataAccessException, MissingMetaObjectException, Exception
	{
		AppScriptUtil.isIntergrationLayer.set(true);
		String newReportName = analyticsReportLinkName;
		if(newReportName.length()>70)
		{
			newReportName = newReportName.substring(0,70);
		}
		newReportName = "CopyOf "+newReportName+"_"+(System.currentTimeMillis());
		Long newZRReportID = ReportsClient.copyReportInZohoReports(AppCreatorUtil.getZohoSpaceId(),analyticsReportID,newReportName);
		AppScriptUtil.isIntergrationLayer.set(false);
		HashMap<String,String> copyReportRetMap = new HashMap<String,String>();
		copyReportRetMap.put("zrReportID",newZRReportID+"");
		copyReportRetMap.put("reportName",newReportName);
		return copyReportRetMap;
	}
	
	/**
	 * Builds the view's report query and base criteria, joining the criteria tables into the query
	 * so the criteria column rows can be derived from it.
	 */
	private static void addReportColumns(WebApplication webApplication, View view,Long appViewPCID,DataObject copyAppRepsDO ,Row zcCompVsRepTblRow) throws Exception
    {
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable<String, Object>());
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);	
		setSelectColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow);
		setCriteriaColumnRows(view, copyAppRepsDO,  zcCompVsRepTblRow , viewQuery, baseCriteria);		
	}
	
	 /**
	  * Loads the page component for viewID together with its view, its Reports table mapping and
	  * the reports based on that table, all selected with every column.
	  */
	 public static DataObject getReportDetailsForView(Long viewID) throws Exception
    {
        SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
        reportsQuery.addSelectColumn(new Column(null,"*"));
        reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
        reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] {"ZC_TABLE_ID"}, new String[] {"BASED_ON"}, 2));
        Criteria reportsCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID ,0);
        reportsQuery.setCriteria(reportsCr);
        return AppCreatorUtil.getPersistence().get(reportsQuery);
    }

    /**
     * Returns an empty map when the script yields no application tree or no report config node.
     * Parse errors are logged and rethrown.
     */
    public static HashMap<String,String> getZCVersionAndKey(String appDs) throws Exception
    {
        HashMap<String,String> map = new HashMap<String, String>();
        try
        {
            CommonTree applicationTree = TreeWalker.getWorkflowTree("application", appDs);
            if( applicationTree != null ){
                CommonTree reportConfig = (CommonTree) applicationTree.getFirstChildWithType(140);

                if( reportConfig != null ){
                    String version = reportConfig.getFirstChildWithType(587).getChild(0).getText();
                    String key  = ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(585).getChild(0).getText());
                    map.put( "ZC_DBCONFIG_ID", version);
                    map.put( "PRIVATE_KEY", key);
                }
            }
        }
        catch (Exception exception)
        {
            logger.log(Level.SEVERE, "ERROR WHILE PARSING DS ::: ",exception.getCause());
            throw exception;
        }
        return map;
    }

    /**
     * Wraps the single ID in a one-element list and delegates to the list overload.
     */
    public static void deletePublicBackupEntry(Long backupId) throws Exception
    {
        List<Long> backupIds = Arrays.asList(backupId);
        deletePublicBackupEntry(backupIds);
    }	
}
