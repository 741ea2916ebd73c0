/*
 * Wraps the reports service's database, table, field and view integrator singletons in static
 * calls. These calls create, rename, copy and delete databases, tables, columns, reports and rows,
 * and they build editor links, embed links and PDF exports. Most methods accept a user id they
 * never read and pass the remaining arguments straight to one integrator. Copying a database for a
 * target user instead reads a copy key through the source user's ConnectionBean and runs the copy
 * through the target user's ConnectionBean. For report copies, getCopyReportsConfigMap compares
 * source columns with the app's columns and returns ADD and UPDATE maps. processCopyZohoReports
 * then turns those maps into view components, report columns, renamed components and a restored
 * sync schedule.
 */
package com.adventnet.appcreator.integration;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Select_Columns;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.iengine.integrator.analytics.ViewIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Stateless static facade: apart from the logger and the two URLs set at class load, nothing is
 * shared between calls, so the methods can be called in any order.
 */
public class ReportsClient
{
    private static Logger logger = Logger.getLogger(ReportsClient.class.getName())
 ;  
    
    /**
     * Service tag sent as the FS query parameter of every editor URL built by getReportEditorURL
     * and written to its log line; getReportEmbedURL passes the same literal directly.
     */
    private static final String FROMSERVICE = "ZC";	
    private static final String ENCRYPTIONKEY = "ENCRYPTION_KEY_PLACEHOLDER";		
	public static final String PIVOTCHART = "AnalysisView";
    public static final String PIVOTTABLE = "Pivot"; 
    
    public static final String DECIMAL_NUMBER = "DECIMAL_NUMBER";
    public static final String MULTI_LINE = "MULTI_LINE";
    public static final String CURRENCY = "CURRENCY";
    public static final String PERCENT = "PERCENT";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String NUMBER = "NUMBER";
    public static final String PLAIN = "PLAIN";
    public static final String EMAIL = "EMAIL";
    public static final String DATE = "DATE";
    public static final String URL = "URL" ;

    
    public static final String REPORTISCSCOPENAME = "zrintegscope";
	/**
	 * Resolved once at class load from the rebrand key; every encryptCommonKey call in
	 * getReportEditorURL encrypts under this service name.
	 */
	public static final String REPORTSERVICENAME = BusinessUtil.getRebrandValForKey("integration.db.servicename")  ;
	public static final String LIVEREPORTDISPLAYNAME = "Live Report";
	public static final String LIVEREPORTLINKNAME = "internal_report_live";
	public static final String ZRCRITERIAADDEDUSER = "ZRCriteria_Added_User";
	
	//Domain url of ZohoReports	
	public static String zohoReportsURL = null;
	//Embed Domain url of ZohoReports
	public static String zohoReportsEmbedURL = null;

    /**
     * Runs once when the class is loaded, so both URLs stay fixed for the life of the class;
     * getReportEditorURL prefixes every editor link with zohoReportsURL.
     */
    static
    {
        zohoReportsURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("reportsUrl");
		zohoReportsEmbedURL= PropertiesUtil.ZCProperties.getQualifiedDomainName("integration.db.embed.server");
    }

    /**
     * Creates a database named after the app's display name and returns the id the integrator
     * assigns; zuID is not passed on.
     */
    public static Long createDBInZohoReports(Long zuID, String appDispName) throws ReportsException,Exception
    {
    	return DatabaseIntegrator.getInstance().createDatabase(appDispName);
    }
    /**
     * Renames database zrDBID to zrDBName through the database integrator; zuID is ignored.
     */
    public static void renmaeDBInZohoReports(Long zuID,Long zrDBID,String zrDBName) throws Exception
    {
    	DatabaseIntegrator.getInstance().renameDatabase(zrDBID, zrDBName);   
    }
    /**
     * Copies database zrDBID under the name zrDBName and returns the integrator's result map; the
     * path taken depends only on whether toZUID is null.
     */
    public static HashMap copyDatabaseInZohoReports(Long fromZUID, Long toZUID,Long zrDBID,String zrDBName, boolean copyData) throws Exception
    {
    	// Config shared by both branches: COPYDATA is put as false and the creating service is
    	// tagged, so both copy paths send the same options.
    	HashMap copyDBConfigMap= new HashMap();
    	copyDBConfigMap.put("COPYDATA",false);
    	copyDBConfigMap.put("ZOHO_CREATEDBYSERVICE","zdbintegcreator");
    	
    	// With no target user, the copy goes straight through the database integrator and fromZUID
    	// is only logged, so a null fromZUID is harmless here.
    	if (toZUID==null)
    	{
    		logger.severe("CONNECTION DEBUG STATEMENT :: COPYDATABASEINZOHOREPORTS :: 277 : "+"FROMZUID :: "+fromZUID+" ::: "+"TOZUID :: "+toZUID);
    		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID,zrDBName,copyDBConfigMap);	
    	}
    	else
    	{
    		// Same key request as getCopyDBKey, with ZOHO_REGENERATE_KEY set to false.
    		HashMap copyDBKeyConfigMap= new HashMap();
    		copyDBKeyConfigMap.put("ZOHO_REGENERATE_KEY",false);
    		
        	//Copy key from from user connection
			logger.severe("CONNECTION DEBUG STATEMENT :: COPYDATABASEINZOHOREPORTS :: 286 : "+"FROMZUID :: "+fromZUID+" ::: "+"TOZUID :: "+toZUID);
    		// The copy key is read through the source user's ConnectionBean, and the copy itself
    		// runs through the target user's ConnectionBean with that key. Both lookups use the
    		// user id as a string, e.g. 12345 becomes "12345", so a null fromZUID would look up
    		// "null".
    		ConnectionBean fromUserConnectionBean	=	(ConnectionBean)BeanUtil.lookup("ConnectionBean",""+fromZUID);
        	String copydbkey = fromUserConnectionBean.getCopyDBkey(zrDBID,copyDBKeyConfigMap);

    		ConnectionBean toUserConnectionBean	=	(ConnectionBean)BeanUtil.lookup("ConnectionBean",""+toZUID);
    		return toUserConnectionBean.copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
    	}
    }
    
    /**
     * Deletes database zrDBID; zuID is ignored.
     */
    public static void deleteDBFromZohoReports(Long zuID, Long zrDBID) throws Exception
    {
    	DatabaseIntegrator.getInstance().deleteDatabase(zrDBID);
    }
    
   
    
    /**
     * Creates table tableName in database reportsDBID from csvFile, with column types taken from
     * dataTypeMap and import options from configMap, and returns the new table id.
     */
    public static Long createTableInZohoReports(Long zuID, Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws ReportsException, Exception
    {    	
    	return TableIntegrator.getInstance().createTable(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
    }
    
    /**
     * Uses the same renameTblorView call as renameReportInZohoReports, so the id may belong to a
     * table or to a report.
     */
    public static void renameTableInZohoReports(Long zuID, Long tableID, String newTableName) throws Exception
    {
        TableIntegrator.getInstance().renameTblorView(tableID, newTableName);
    }
    
    /**
     * Deletes with a null config, so the integrator's defaults decide what else is removed;
     * deleteReportFromZohoReports makes the identical call.
     */
    public static void deleteTableFromZohoReports(Long zuID, Long zrTableID) throws Exception
    {
		TableIntegrator.getInstance().deleteTblorView(zrTableID, null);
	}
    
    /**
     * The integrator takes the config XML first, then the parent id, report id, type and name;
     * this order differs from this method's signature. The Long returned is passed back unchanged.
     */
    public static Long saveAnalysisInZohoReports(Long zuID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws ReportsException, Exception
	{
        return ViewIntegrator.getInstance().saveAnalysis(zrConfigXML,zrReportParentID,zrReportID,zrReportType,zrReportName);
	}

    /**
     * Copies a report under a new name through copyReport; the overload below copies between two
     * databases instead.
     */
    public static Long copyReportInZohoReports(Long zuID, Long reportID, String newReportName) throws ReportsException, Exception
    {
        return ViewIntegrator.getInstance().copyReport(reportID,newReportName);
    }

    /**
     * Cross-database overload: wraps the single reportId in a one-element list for copyReports and
     * passes null as the last argument. The copy key normally comes from getCopyDBKey on the
     * source database.
     */
    public static String copyReportInZohoReports(Long zuID, Long sourceDB, Long destDB, Long reportId, String copyDBKey) throws ReportsException, Exception
    {

        return ViewIntegrator.getInstance().copyReports(sourceDB,destDB,Arrays.asList(reportId),copyDBKey,null);
    }

    /**
     * Fetches the copy key of zrDBID with ZOHO_REGENERATE_KEY set to false;
     * copyDatabaseInZohoReports builds the same config for its source-user lookup.
     */
    public static String getCopyDBKey(Long zuID, Long zrDBID) throws Exception
    {
    	HashMap copyDBKeyConfigMap= new HashMap();
		copyDBKeyConfigMap.put("ZOHO_REGENERATE_KEY",false);

    	return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID,copyDBKeyConfigMap);
	}
    
    /**
     * Same call as renameTableInZohoReports; reports and tables share one rename path.
     */
    public static void renameReportInZohoReports(Long zuID, Long zrReportID, String newReportName) throws Exception
    {
        TableIntegrator.getInstance().renameTblorView(zrReportID,newReportName);
    }

    /**
     * Same null-config delete as deleteTableFromZohoReports.
     */
    public static void deleteReportFromZohoReports(Long zuID, Long zrReportID) throws ReportsException, Exception
    {
	TableIntegrator.getInstance().deleteTblorView(zrReportID, null);
    }
    
    /**
     * Adds the column only if no existing column has the same name; the first element of each row
     * returned by getColumnDetails holds the compared name. When the lookup fails,
     * getColumnDetails returns null, isColumnPresent is false and the column is added anyway.
     */
    public static void addColumnToZohoReports(Long zuID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws ReportsException, Exception
    {
        ArrayList<Object[]> columnDetails = getColumnDetails(zuID, zrReportParentID);

        boolean isColumnPresent = columnDetails != null && columnDetails.stream()
        										.anyMatch(column -> zrColumnName.equals(column[0]));

    	if(!isColumnPresent)
		{
			FieldIntegrator.getInstance().addColumn(zrReportParentID, zrColumnName, zrColumnType);
		}
    }

    /**
     * Sends a format change for one column: decimal places, an optional currency symbol and
     * optional separators. zrCurrencyFormat must not be null, because isEmpty is called on it
     * unconditionally.
     */
    public static void addDecimalLengthToZohoReports( Long zuID, Long zrReportParentID, String zrColumnName,
        int decimalLength, String zrCurrencyValue, HashMap<String, Integer> zrCurrencyFormat) throws ReportsException, Exception
    {
        HashMap configMap = new HashMap();
        // Caps the decimal places at 10: a request for 12 sends 10, while 2 is sent as 2.
        decimalLength = (decimalLength>10) ? 10 : decimalLength;
        configMap.put("ZOHO_DECIMAL_PLACES",decimalLength);
		
		// parseBoolean("true") yields true, so whether the currency symbol is sent depends only on
		// zrCurrencyValue being non-null.
		Boolean isEnableCurrency = Boolean.parseBoolean("true");
        if(isEnableCurrency)
        {
			logger.severe("\n Invoking ChangeFormat in ZohoReports with \n zrReportParentID : "+zrReportParentID+"\n zrColumnName : "+zrColumnName+"\n decimalLength : "+decimalLength);
            if(zrCurrencyValue != null)
            {
           		configMap.put("ZOHO_CURRENCY_SYM",zrCurrencyValue);
            }
                
        }
		// Separators are sent only when the format map has entries. A missing key falls back to 1
		// for the thousand separator and 0 for the decimal separator, so a map holding only
		// zr_decimal_sep=2 sends thousand 1 and decimal 2.
		if(!zrCurrencyFormat.isEmpty())
			{
				configMap.put("ZOHO_THOUSAND_SEP",zrCurrencyFormat.containsKey("zr_thousand_sep")?zrCurrencyFormat.get("zr_thousand_sep"):1);
					configMap.put("ZOHO_DECIMAL_SEP",zrCurrencyFormat.containsKey("zr_decimal_sep")?zrCurrencyFormat.get("zr_decimal_sep"):0);
			}
        FieldIntegrator.getInstance().changeFormat(zrReportParentID, zrColumnName, configMap);
    }
	
	 /**
	  * Forwards the caller's config map unchanged through the same changeFormat call that
	  * addDecimalLengthToZohoReports uses, after logging it.
	  */
	 public static void updateFieldPropertyToZohoReports(Long zuID, Long zrReportParentID, String zrColumnName, HashMap configMap) throws ReportsException, Exception
    {
		logger.severe("\n Invoking updateFieldPropertyToZohoReports in ZohoReports with \n zrReportParentID : "+zrReportParentID+"\n zrColumnName : "+zrColumnName+"\n configMap : "+configMap);
        FieldIntegrator.getInstance().changeFormat(zrReportParentID, zrColumnName, configMap);
    }

	/**
	 * Returns the integrator's column rows for tableID. On any exception it logs and returns null
	 * rather than throwing, so callers must handle null; addColumnToZohoReports treats null as "no
	 * columns yet".
	 */
	public static ArrayList getColumnDetails(Long zuID, Long tableID)
    {
        try
        {
			return FieldIntegrator.getInstance().getColumnDet(tableID);
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return null;
    }

    /**
     * Renames a column in place; zuID is ignored.
     */
    public static void renameColumnInZohoReports(Long zuID, Long tableID, String oldColumnName, String newColumnName) throws Exception
    {
        	FieldIntegrator.getInstance().renameColumn(tableID, oldColumnName, newColumnName);		    
    }
    
    /**
     * When isDepentViewDelete is false, ZOHO_DELETE_DEPEND_VIEW=false is sent so that dependent
     * views are not requested for deletion. When it is true, the config is null and the
     * integrator's default applies. The list the integrator returns is passed back.
     */
    public static List deleteColumnFromZohoReports(Long zuID, Long zrReportParentID, String columnName, boolean isDepentViewDelete) throws ReportsException, Exception
    {
    		HashMap configMap = null;
			if(!isDepentViewDelete)
			{
			    configMap = new HashMap();
				configMap.put("ZOHO_DELETE_DEPEND_VIEW",false);
			}
    		return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName, configMap);	
    }
    
    /**
     * Returns the integrator's JSON of objects depending on the column.
     */
    public static JSONObject getDependentColumnsZohoReports(Long zuID, Long zrReportParentID, String columnName) throws  ReportsException, Exception
	{
	    return FieldIntegrator.getInstance().getColumnDependents(zrReportParentID, columnName);
	}
    
    /**
     * Copies the named formula columns of tableObjId from srcDBId to destDBId; the copy key is the
     * one getCopyDBKey returns for the source database.
     */
    public static String copyFormula(Long zuID, Long srcDBId,Long destDBId,Long tableObjId,List<String> formulaColNames,String copydbKey) throws Exception
    {
    	return TableIntegrator.getInstance().copyFormula(srcDBId,destDBId,tableObjId,formulaColNames,copydbKey);
    }
    
    
    /**
     * Returns the aggregate formula list of objId as JSON.
     */
    public static JSONObject getAggFormulaList(Long zuID, Long objId) throws Exception
    {
    	return TableIntegrator.getInstance().getAggFormulaList(objId);
    }
    
    /**
     * The import type comes from configMap's ZOHO_IMPORT_TYPE entry, so configMap must be
     * non-null; a missing entry sends a null import type.
     */
    public static void updateTableInZohoReports(Long zuID, Long zrTableID, HashMap dataTypeMap, HashMap configMap, File dataFile) throws ReportsException, Exception
    {
    	 TableIntegrator.getInstance().updateTable(zrTableID, (String)(configMap.get("ZOHO_IMPORT_TYPE")), dataTypeMap, configMap, dataFile);
    }
    
    /**
     * Adds one row from rowData and returns the integrator's result map.
     */
    public static Map addRecordToZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap) throws ReportsException, Exception 
	{   	  
		return TableIntegrator.getInstance().addRow(zrTableID, rowData, configMap);
    }
	
    /**
     * The integrator takes the criteria before configMap, the reverse of this method's parameter
     * order.
     */
    public static void updateRecordInZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap, String criteria) throws ReportsException, Exception 
	{   	  
		TableIntegrator.getInstance().updateRow(zrTableID, rowData, criteria, configMap);
    }
	
    /**
     * Deletes the rows matching criteria with a null config.
     */
    public static void deleteRecordInZohoReports(Long zuID, Long zrTableID, String criteria) throws ReportsException, Exception 
    {
    	TableIntegrator.getInstance().deleteRow(zrTableID, criteria, null);
    }
    
    /**
     * Builds the editor link: an encrypted, time-limited config string, optional encrypted allowed
     * columns, and, for new reports, a create action. reqScheme, zuID and isNewEditMode are not
     * read.
     */
    public static String getReportEditorURL(String reqScheme, Long zuID, Long zrDBID, Long zrObjectID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm, boolean isNewEditMode, String permissionBasedColumns) throws Exception
	{
		logger.severe("\n Invoking getEditorURL in ZohoReports with \n zrDBID : "+zrDBID+"\n zrObjectID : "+zrObjectID+"\n zrReportType : "+zrReportType+"\n isNewReport : "+isNewReport+"\n FROMSERVICE : "+FROMSERVICE);
		// The link is valid for 100 minutes: 100*60*1000 = 6,000,000 ms added to the current time.
		long expTime=System.currentTimeMillis()+(100*60*1000);
		
		// Semicolon-separated editor config, encrypted before it is passed in the URL
		String rsConfig=""+expTime+";";
		// Resulting layout, e.g. with view-data permission and no Zia flag:
		// expTime;objId;0;0;0;1;1;0;false;0. The seventh field is the only one whose value
		// hasViewDataPerm changes.
		rsConfig+=zrObjectID+";";
		rsConfig+="0;";
		rsConfig+=(hasViewDataPerm)?"0;":"0;";
		rsConfig+="0;";
		rsConfig+="1;";
		rsConfig+=(hasViewDataPerm)?"1;":"0;";
		rsConfig+="0;";
		rsConfig+="false;";
	    String appLinkName = null;
	    // The tenth field gets no trailing semicolon; it is 1 only when the Creator 5 check on
	    // appLinkName passes and the plan enables ZIA_INSIGHT, and 0 otherwise.
	    if(ZohoCreatorUtil.isCreator5App(appLinkName) && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT))
		{
			rsConfig+="1";
		}
		else
		{
			rsConfig+="0";
		}
		// The whole config string is encrypted with the analytics common key under
		// REPORTSERVICENAME before it becomes the RSCONFIG parameter.
		rsConfig = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, rsConfig, false);
		 
		String zaEditorURL=zohoReportsURL+"/ZDBDataSheetView.cc?INTEGRATIONMODE=true&DBID="+zrDBID+"&OBJID="+zrObjectID+"&FS="+FROMSERVICE+"&RSCONFIG="+rsConfig+"&NEW_ENCRYPTION=true";
		// With column permissions, the column list is prefixed with the same expiry time,
		// encrypted the same way and appended as ALLOWED_COLUMNS. A null list leaves that
		// parameter out.
		if(permissionBasedColumns != null)
		{
			String allowedColumns = expTime+";"+permissionBasedColumns;
			allowedColumns = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, allowedColumns, false);
			String vudConfig = expTime+";0;"+permissionBasedColumns;
			vudConfig = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, vudConfig, false);
			zaEditorURL+="&ALLOWED_COLUMNS="+allowedColumns;
		}
		// New reports also carry the create-analysis action and the requested report type.
		if(isNewReport)
		{
			zaEditorURL+="&VIEWACTION=CREATEANALYSIS&ANALYSISTYPE="+zrReportType;
		}
		return zaEditorURL;		
	}
	
	/**
	 * Builds an embed link for zrReportID, filtered by critStr and with permissions set in the
	 * config map. reqScheme, zuID, zrTableID and pivotPermissionColumns are not read.
	 */
	public static String getReportEmbedURL(String reqScheme, Long zuID, Long zrReportID, Long zrTableID, String critStr, boolean hasExportDataPerm, boolean hasVUDPerm, boolean hasZiaInsightsEnabled ,String pivotPermissionColumns) throws Exception
	{
		// Zia insights need both the caller's flag and the plan feature; if either is false, the
		// insight permission and its share of the toolbar condition are off.
		Boolean isZiaInsightsPermitted=hasZiaInsightsEnabled && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT);
		HashMap configMap = new HashMap();
		configMap.put("ZOHO_VUD_PERM",hasVUDPerm);
		configMap.put("ZDB_THEME_NAME","blue");
		configMap.put("ZOHO_EXPORT_PERM",hasExportDataPerm);        
		// The toolbar is shown when export is allowed or Zia insights are permitted, so a viewer
		// without export rights still gets it when insights are on; drill-down follows the VUD
		// permission.
		configMap.put("ZOHO_INCLUDE_TOOLBAR",hasExportDataPerm || isZiaInsightsPermitted);
		configMap.put("ZOHO_DRILLDOWN_PERMISSION",hasVUDPerm);
		configMap.put("ZOHO_INSIGHT_PERMISSION",isZiaInsightsPermitted);

		return DatabaseIntegrator.getInstance().getEmbedURL(zrReportID, "ZC", critStr, configMap);
	}

	
	/**
	 * Writes the report as a PDF to outputStream, filtered by critStr, portrait, with reportTitle
	 * as the left header text. The numeric codes for paper size and header and footer slots are
	 * passed through as they are.
	 */
	public static void exportAsPDF(String reqScheme, Long zuID, OutputStream outputStream, Long zrReportID, String reportTitle, String critStr) throws Exception
    {
        HashMap configMap = new HashMap();
		configMap.put("ZOHO_PAPERSIZE",5);
		configMap.put("ZOHO_PAPERSTYLE","Portrait");
		configMap.put("ZOHO_HEAD_LEFT",5);
        configMap.put("ZOHO_HEAD_LEFT_TEXT",reportTitle);
		configMap.put("ZOHO_HEAD_RIGHT",2);
		configMap.put("ZOHO_FOOT_CENTER",3);
		configMap.put("ZOHO_APPLY_DEFAULTUF",true);
		configMap.put("ZOHO_SHOW_TITLE",2);
		DatabaseIntegrator.getInstance().exportData(zrReportID, "PDF",outputStream,critStr,configMap);
    }

    /**
     * Compares the source report's columns with the app report's columns by form-field label and
     * returns ADD (labels the app lacks) and UPDATE (labels mapped to a different column), each
     * mapping to the source column name. For example, if the app maps label L to column c1 and the
     * source maps L to c2, UPDATE gets L→c2. Only labels whose field name is in
     * Fields.defaultFields are considered.
     */
    public static Map<String, Object> getCopyReportsConfigMap( Collection<ZCAnalyticsTableField> appReportFields, Collection<ZCAnalyticsTableField> sourceReportFields, ZohoCreatorBean zcBean )
    {
        try
        {
            Map<String, Object> reportConfigMap = new HashMap<>();
            Map<String,String> updateColumnMap = new HashMap<>();
            Map<String , String> addColumnMap = new HashMap<>();
            Map<String , String> appColumns = new HashMap<>();
            
            // Builds the app's label→column map; a composite sub-field is keyed as "Group.Sub". A
            // field whose lookup throws is logged and left out, which later makes its source
            // counterpart look new.
            appReportFields.forEach( appReportField -> {
                try
                {
                    String labelName = appReportField .getFormField().getLabelName();
                    if(appReportField.getFormField().isCompositeComponent())
                    {
                        labelName = appReportField.getFormField().getGroupField().getLabelName()+"."+labelName;
                    }
                    appColumns.put( labelName, appReportField.getColumnName() );
                }
                catch(Exception e)
                {
					logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while fetching formfield :: ",e);
                }
                
            });

            // Each source field is resolved to a form field in one of two ways; a field that
            // resolves to nothing is logged, and an exception skips only that field.
            sourceReportFields.forEach(reportfield -> 
                {
                    try
                    {
                        String columnName = reportfield.getColumnName();
                        ZCFormField zcFormField = null;

                        // A select column is traced from its view component to the sub-view
                        // component's form component; without a sub-view component the field stays
                        // null.
                        if( reportfield.isSelectField() )
                        {
                            ZRTable_Select_Columns tableColumn = reportfield.getZRTableSelectColumnEntity();
                            ZCViewField zcViewField = zcBean.getViewField( tableColumn.getViewComponentId() );
                            zcFormField = ( zcViewField.getSubViewComponentEntity() != null ) ? zcBean.getFormField( zcViewField.getSubViewComponentEntity().getFormComponentId() ) : null;
                        }
                        else if( reportfield.isCriteriaField() )
                        {
                            ZRTable_Criteria_Columns criteriaColumn = reportfield.getZRTableCriteriaColumnEntity();
                            ZCForm form = zcBean.getForm( Long.valueOf( criteriaColumn.getTableName().replace("t_","") ) );
                            if( form != null )
                            {
                                Iterator<ZCFormField> formFields = zcBean.getFormFields( form.getFormId() );
                                while( formFields.hasNext() )
                                {
                                    ZCFormField formField = formFields.next();
                                    if( !formField.isSelectField() &&  formField.getComponentType().toValue() != 14 && formField.getComponentType().toValue() != 35 )
                                    {
                                        if( formField.getColumnName().equals( criteriaColumn.getColumnAlias() ))
                                        {
                                            zcFormField = formField;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if( zcFormField != null )
                        {
                            String labelName = zcFormField.getLabelName();

                            String fieldName = labelName;

                            // For composite sub-fields, the group label is what must be a default
                            // field, and the key becomes "Group.Sub", matching the keys built for
                            // the app columns.
                            if( zcFormField.isCompositeComponent() )
                            {
                                fieldName = zcFormField.getGroupField().getLabelName() ;
                                labelName = fieldName +"."+labelName;
                            }
                        
                            if( Fields.defaultFields.contains( fieldName ) )
                            {
                                if( !appColumns.containsKey( labelName ) )
                                {
                                    addColumnMap.put( labelName, columnName );
                                }
                                else if( appColumns.get( labelName ) != null && !appColumns.get( labelName ).equals( columnName ) )
                                {
                                    updateColumnMap.put( labelName, columnName );
                                }
                            }
                        }
                        else
                        {
                            logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] ZCFORMFIELD NULLL ::: COLUMNNAME :::: {0}",columnName);
                        }
                    }
                    catch(Exception e)
                    {
                        logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while fetching formfield :: ",e);
                    }
                }
            );

            // Both keys are put together, so once the map is non-empty processCopyZohoReports can
            // read ADD and UPDATE without null checks; with nothing to change the map stays empty.
            if(!addColumnMap.isEmpty() || !updateColumnMap.isEmpty())
            {
                reportConfigMap.put("ADD",addColumnMap);
                reportConfigMap.put("UPDATE",updateColumnMap);
            }

            return reportConfigMap;

        }
        catch(Exception excep)
        {
			logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while Creating Copy Report Config Map:: ",excep);
            return Collections.emptyMap();
        }
        
        
    }

    /**
     * Applies a map from getCopyReportsConfigMap to the view behind the report. It adds and merges
     * view components for ADD entries and commits them, fixes display order, adds the new columns
     * to the report table, renames UPDATE components, and then schedules sync again if a schedule
     * existed. Every exception is logged and swallowed, so callers never see a failure.
     */
    public static void processCopyZohoReports(ZCApplication app, ZCAnalyticsReport report, Map<String, Object> reportsConfigMap ) throws Exception
    {
        try
        {
            MetaManagerBean bean = MetaManagerBeanImpl.getInstance();

            // An empty map skips everything, including the schedule check at the end.
            if(!reportsConfigMap.isEmpty())
            {
                ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");

                ZCView zcView = report.getBasedOnView();
                ZCForm zcForm = zcView.getBaseForm();
                Long zcViewId = zcView.getViewId();

                // The View wraps a ViewBean that carries the app bean, the base form bean, the
                // view id and the local sub-view id; components added below go into that sub-view.
                ViewBean viewBean = new ViewBean();
                ApplicationBean appBean = new DelugeAppBean( AppCreatorUtil.getZohoSpaceId(),app.getApplicationLinkName());
                viewBean.setAppBean(appBean);
                FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId()+"", app.getApplicationLinkName(), zcForm.getFormLinkName(),null, true);
                viewBean.setFormBean(formBean);

                viewBean.setViewID(zcViewId);
                Object subViewId = zcView.getLocalSubView().getSubviewId();
                viewBean.setSubViewID(subViewId);
                Set<Long> onlyMergeFieldAddList = new HashSet<>();
                View view = new View(viewBean);
                Map<String,String> addColumnDetails =(Map<String,String>) reportsConfigMap.get("ADD");
                if( !addColumnDetails.isEmpty() )
                {
                    Long pageComponentId = zcView.getPageComponentId();
                    List<Row> viewCompIds = new ArrayList<>();
                    Iterator<Row> rows = View.getViewCompRows(pageComponentId);
                    // Numbering of new components continues after the existing rows: with 7
                    // existing components, the first one added gets 8. Iterators.size consumes the
                    // row iterator, which is not used again.
                    int seqNo = Iterators.size(rows);
                    Iterator<Map.Entry<String,String>> addColumnDetailsItr = addColumnDetails.entrySet().iterator();
                    while( addColumnDetailsItr.hasNext() )
                    {
                        try
                        {
                            Map.Entry<String, String> column = addColumnDetailsItr.next();
                            String labelName = column.getKey();
                            // A dotted key "Base.Sub" names a composite sub-field; only the first
                            // two parts of the split are used.
                            if( labelName.indexOf(".") != -1 )
                            {
                                String[] arr = labelName.split("\\.");
                                String baseLabelName = arr[0];
                                String dependentLabelName = arr[1];
                                ZCFormField baseField = zcForm.getFormField(baseLabelName);
                                // If the sub-field is not the group's primary field and the
                                // primary is not being added too, the existing sub-field view
                                // component is merged into the primary's view component and no new
                                // component is created. That primary is recorded so its display
                                // order is rechecked after commit.
                                if( baseField.isCompositeField())
                                {
                                    ZCFormField subField = zcForm.getFormField(dependentLabelName);
                                    if( !subField.isPrimaryGroupField() )
                                    {
                                        String primaryLabelName = baseField.getLabelName()+"."+baseField.getPrimaryField().getLabelName();
                                        if( !addColumnDetails.containsKey(primaryLabelName) )
                                        {
                                            ZCViewField primaryField = zcView.getViewField( baseField.getPrimaryField().getFormComponentId() );
                                            ZCViewField subFieldinView =  zcView.getViewField( subField.getFormComponentId() );
                                            ViewComponentBean viewComponentBean = new ViewComponentBean();
                                            viewComponentBean.setPrimarayViewComponentId( primaryField.getViewComponentId() );

                                            viewComponentBean.setMergeViewComponentId( subFieldinView.getViewComponentId() );
                                            viewComponentBean.setMergeCompDisplayOrder( 0 );
                                            viewComponentBean.setSeparator( "" );
                                            viewComponentBean.setTrailingSpace( 1 );
                                            view.addViewComponentMerge(viewComponentBean);

                                            onlyMergeFieldAddList.add( primaryField.getViewComponentId() );

                                            Row subViewCompRow =new Row("SubView_Components");
                                            subViewCompRow.set("VIEW_COMPONENT_ID",subFieldinView.getViewComponentId());
                                            viewCompIds.add(subViewCompRow);
                                        }
                                    }
                                    else
                                    {
                                        SortedMap<Integer,ZCFormField> compSubFields = baseField.getCompositeGroupFields();
                                        Iterator<Integer> compSubFieldsItr = compSubFields.keySet().iterator();
                                        Object primaryViewCompId = null;
                                        int mergeSeq = 0;
                                        while( compSubFieldsItr.hasNext() )
                                        {
                                            ZCFormField eachSubField = compSubFields.get( compSubFieldsItr.next() );
                                            String compositeLabelName = baseField.getLabelName()+"."+eachSubField.getLabelName();
                                            String displayName;
                                            if( !addColumnDetails.containsKey(compositeLabelName) )
                                            {
                                                displayName = baseField.getDisplayName()+"."+eachSubField.getDisplayName();
                                            }
                                            else
                                            {
                                                displayName = addColumnDetails.get( compositeLabelName );
                                            }

                                            ViewComponentBean viewComponentBean = new ViewComponentBean();
                                            viewComponentBean.setComponentDisplayName(displayName); //persist display name
                                            ++seqNo;
                                            viewComponentBean.setSeqNo(seqNo);

                                            FormComponentBean formCompBean = new FormComponentBean();
                                            formCompBean.setFormComponentId(eachSubField.getFormComponentId()); //set respective columns
                                            viewComponentBean.setFormComponentBean(formCompBean);

                                            Row subviewCompRow = view.addToViewComponent(viewComponentBean, subViewId);

                                            // The primary's new row becomes the merge target for
                                            // the sub-fields that follow.
                                            if( subField.equals(eachSubField) )
                                            {
                                                primaryViewCompId = subviewCompRow.get("VIEW_COMPONENT_ID");
                                                // Merge order continues after existing merges: a
                                                // primary that already has 2 merged fields gives the
                                                // next merged field order 3.
                                                if( primaryViewCompId instanceof Long )
                                                {
                                                    ZCViewField primaryViewField = zcView.getField( (Long)primaryViewCompId );
                                                    if( primaryViewField.getSubViewCompsMergeFields().size()>0 )
                                                    {
                                                        mergeSeq = primaryViewField.getSubViewCompsMergeFields().size();
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Sub-fields not in ADD still get a view component,
                                                // but `continue` skips both the merge and the queue
                                                // for the report columns.
                                                if( !addColumnDetails.containsKey(compositeLabelName) )
                                                {
                                                    continue;
                                                }
                                                viewComponentBean.setPrimarayViewComponentId( primaryViewCompId );
                                                viewComponentBean.setMergeViewComponentId( subviewCompRow.get("VIEW_COMPONENT_ID") );
                                                ++mergeSeq;
                                                viewComponentBean.setMergeCompDisplayOrder( mergeSeq );
                                                viewComponentBean.setSeparator( "" );
                                                viewComponentBean.setTrailingSpace( 1 );
                                                view.addViewComponentMerge(viewComponentBean);
                                            }

                                            viewCompIds.add(subviewCompRow);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                Long formCompId = zcForm.getFormComponentByLabelName( column.getKey() ).getFormComponentId();

                                ViewComponentBean viewComponentBean = new ViewComponentBean();
                                viewComponentBean.setComponentDisplayName(column.getValue()); //persist display name

                                FormComponentBean groupFormCompBean = new FormComponentBean(null,null);
                                
                                Row groupSubviewCompRow = null;

                                ++seqNo;
                                viewComponentBean.setSeqNo(seqNo);

                                groupFormCompBean.setFormComponentId(formCompId); //set respective fields to group
                                viewComponentBean.setFormComponentBean(groupFormCompBean);

                                groupSubviewCompRow = view.addToViewComponent(viewComponentBean, subViewId);
                                viewCompIds.add(groupSubviewCompRow);
                            }        
                        }
                        catch(Exception e)
                        {
                            logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while Columns:: ",e); 
                        }
                    }
                    // All components added in the loop are persisted here in one commit, even if
                    // some entries failed and were logged; the report columns and display order
                    // below rely on this commit.
                    view.commitToDB();
                    // Display order is rechecked only for primaries that received merges without a
                    // new component of their own.
                    if( !onlyMergeFieldAddList.isEmpty() )
                    {
                        for( Long viewCompId : onlyMergeFieldAddList )
                        {
                            View.chknUpdateDisplayOrder(viewCompId);
                        }
                    }
                    // Each queued row's component id is resolved to a view field and added as a
                    // column of the report's table.
                    if( report != null )
                    {
                        for(int i=0;i<viewCompIds.size();i++)
                        {
                            Row subViewCompRow = viewCompIds.get(i);
                            Long viewCompId = (Long) subViewCompRow.get("VIEW_COMPONENT_ID"); 
                            ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);

                            ZCAnalyticsTable reportTable = MetaManagerBeanImpl.getInstance().getAnalyticsTable(report.getZcTableId());
                            rob.addColumn( zcView, reportTable, viewField, false, null );
                        }
                    }
                }
                // For UPDATE entries, the component of the named field is renamed; for a dotted
                // key only the sub-field label after the dot is looked up. Each entry fails
                // independently and is logged.
                Map<String,String> updateColumnDetails =(Map<String,String>) reportsConfigMap.get("UPDATE");

                if( !updateColumnDetails.isEmpty() )
                {
                    updateColumnDetails.entrySet().stream().forEach(
                        updateColumn -> {
                            try
                            {
                                Long updateFormCompId;
                                String updateLabelName = updateColumn.getKey();

                                if( updateLabelName.indexOf(".") != -1 )
                                {
                                    String[] updateArr = updateLabelName.split("\\.");
                                    String updateDependentLabelName = updateArr[1];
                                    updateFormCompId =  zcForm.getFormComponentByLabelName( updateDependentLabelName ).getFormComponentId();
                                }
                                else
                                {
                                    updateFormCompId =  zcForm.getFormComponentByLabelName( updateColumn.getKey() ).getFormComponentId();
                                }

                                Long updateViewCompId = zcView.getViewCompIdForFormCompId(updateFormCompId);
                                ZCViewField viewFieldObj = zcView.getField(updateViewCompId);
                                ViewComponentBean viewComponent = new ViewComponentBean();
                                viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
                                // The new display name is derived by View.getVCAddColumnName from
                                // the report and the source column name.
                                String viewCompDisplayName = View.getVCAddColumnName(report,updateColumn.getValue());
                                viewComponent.setComponentDisplayName(viewCompDisplayName);
                                view.updateViewCompDisplayName(viewComponent);
                            }
                            catch(Exception e)
                            {
                                logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while updating Columns:: ",e);
                            }
                        }
                    );
                }

                // If checkNDeleteSchedule reports a schedule for the view, sync is scheduled again
                // as the super admin with the fixed 0L and false arguments.
                boolean isScheduleExist = ReportsUtil.checkNDeleteSchedule(zcViewId);

                if ( report != null && isScheduleExist  )
                {
                    rob.scheduleReportSync(app.getApplicationId(), zcViewId, bean.getSuperAdminZuid()+"", 0L, false, 0L);
                }
            }
        }
        catch( Exception exception )
        {
            logger.log(Level.SEVERE,"[SANDBOX_COPY_REPORTS] Exception while copying reports :: ",exception);
        }
    }
	
}
