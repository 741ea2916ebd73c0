package com.adventnet.appcreator.integration;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Select_Columns;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.iengine.integrator.analytics.ViewIntegrator;
import com.zoho.creator.iengine.integrator.analytics.ZohoAnalyticsIntegrator;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ReportsClient class provides methods to integrate with Zoho Reports.
 *
 * This class provides the functionality to perform various operations on live reports.
 */
@SuppressWarnings("rawtypes")
public class ReportsClient
{
	private static Logger logger = Logger.getLogger(ReportsClient.class.getName());
	private static final String ENCRYPTIONKEY = "com.zoho.creator.reports.integ";
	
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
	public static final String URL = "URL";
	
	public static final String REPORTISCSCOPENAME = "zrintegscope";
	public static final String REPORTSERVICENAME =  BusinessUtil.getRebrandValForKey("integration.db.servicename");

	public static final String LIVEREPORTDISPLAYNAME = "Live Report";
	public static final String LIVEREPORTLINKNAME = "internal_report_live";
	
	public static final String ZRCRITERIAADDEDUSER = "ZRCriteria_Added_User";
	
	public static String zohoReportsURL = null;
	public static String zohoReportsEmbedURL = null;
	
	static{
		zohoReportsURL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("reportsUrl");
		zohoReportsEmbedURL = PropertiesUtil.ZCProperties.getQualifiedDomainName("integration.db.embed.server");
	}
	
	
	/**
	 * Creates a database for the application
	 *
	 * @param appDispName the application that we wish to create the database for
	 * @return db id to store in zc application table
	 * @throws Exception
	 */
	public static Long createDBInZohoReports(String appDispName) throws ReportsException, Exception
	{
		return DatabaseIntegrator.getInstance().createDatabase(appDispName);
	}

	/**
	 * Renames the database in zoho reports for the application
	 *
	 * @param zrDBID ZRDatabase_Info.ZRDatabase_ID
	 * @param zrDBName the Renamed database Name
	 * @throws Exception
	 */
	public static void renameDBInZohoReports(Long zrDBID, String zrDBName) throws Exception
	{
		DatabaseIntegrator.getInstance().renameDatabase(zrDBID, zrDBName);
	}

	/**
	 * Clones the sourceDB and forms a new target Database
	 *
	 * @param zrDBID source database ID
	 * @param zrDBName Target DataBase Name
	 * @return clonned Database config
	 * @throws Exception
	 */
	public static HashMap copyDatabaseInZohoReports(Long fromZUID, Long toZUID, Long zrDBID, String zrDBName, boolean copyData) throws Exception {
		HashMap copyDBConfigMap = new HashMap();
		// Both paths below request the copy with COPYDATA false and mark it as created by the
		// integration service.
		copyDBConfigMap.put("COPYDATA", false);
		copyDBConfigMap.put("ZOHO_CREATEDBYSERVICE", "zdbintegcreator");
		
		// With no target user, the copy runs through the current integrator context. Otherwise it
		// runs through the per-user connection beans.
		if(toZUID == null){
			logger.severe("CONNECTION DEBUG STATEMENT :: COPYDATABASEINZOHOREPORTS :: 277 : FROMZUID :: "+fromZUID+" ::: TOZUID :: "+toZUID);
			return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copyDBConfigMap);
		}
		
		HashMap copyDBKeyConfigMap = new HashMap();
		copyDBKeyConfigMap.put("ZOHO_REGENERATE_KEY", false);
		logger.severe("CONNECTION DEBUG STATEMENT :: COPYDATABASEINZOHOREPORTS :: 286 : FROMZUID :: "+fromZUID+" ::: TOZUID :: "+toZUID);
		// The copy key and source org ID must be fetched through the source user's connection
		// before the target user's copy. The key is requested without regeneration.
		ConnectionBean fromUserConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", ""+fromZUID);
		String copydbkey = fromUserConnectionBean.getCopyDBkey(zrDBID, copyDBKeyConfigMap);
		String srcOrgId = fromUserConnectionBean.getAnalyticsOrgID(zrDBID);
		copyDBConfigMap.put("SOURCE_ORGID",srcOrgId);
		ConnectionBean toUserConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", ""+toZUID);
		return toUserConnectionBean.copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
	}

	/**
	 * Deletes the database from the Zoho Reports
	 *
	 * @param zrDBID the database id
	 * @return void
	 */
	public static void deleteDBFromZohoReports(Long zrDBID) throws Exception
	{
		DatabaseIntegrator.getInstance().deleteDatabase(zrDBID);
	}

	/**
	 * Creates a new table in ZohoReports
	 *
	 * @param reportsDBID Zoho Reports DB ID where the table is created
	 * @param tableName the name of the table
	 * @throws Exception
	 */
	public static Long createTableInZohoReports(Long reportsDBID,String tableName,HashMap dataTypeMap,HashMap configMap,File dataFile)throws ReportsException, Exception
	{		
		return TableIntegrator.getInstance().createTable(reportsDBID, tableName, dataTypeMap, configMap, dataFile);
	}

	/**
	 * The methods renames a Table in live report
	 * @param zrDbID the zoho report db id
	 * @param tableID the id of the table object
	 * @param newTableName Newly modified Tabble/view name
	 * @throws Exception
	 */
	public static void renameTableInZohoReports(Long zrDbID,Long tableID,String newTableName) throws Exception {
		TableIntegrator.getInstance().renameTblorView(tableID, newTableName, zrDbID);
	}

	/**
	 * Deletes given table from ZohoReports
	 * @param zrDbID the zohoreport db id
	 * @param zrTableID the table id
	 * @throws Exception
	 */
	public static void deleteTableFromZohoReports(Long zrDbID,Long zrTableID) throws Exception {
		TableIntegrator.getInstance().deleteTblorView(zrTableID, zrDbID);
	}
	
	/**
     * Returns the list of views found for the database in 
     * zoho reports
     * @param zrDbID the zoho report db id
     * @return JSONArray the list of views
     * @throws Exception
     */
    public static JSONArray getViewsList(Long zrDbID)throws Exception {
		return TableIntegrator.getInstance().getViewsList(zrDbID);
	}
    
    /**
     * Returns the list of reports found for the database in 
     * zoho reports  
     * @param scopeID scopeId is null if create request is executed inside the service(publiced Report)
     * @param zrDbID the zoho report db id
     * @return HashMap list of reports maped to their Analytics Report ID
     * @throws Exception
     */
	public static HashMap getDatabaseMap(Long scopeID,Long zrDbID)throws Exception {
		HashMap dbMap = new HashMap();
		JSONArray viewsList = null;
		
		// With a scope, views are read through that scope's ReportActionBean. A null scope uses
		// the current integrator.
		if(scopeID != null){
			ReportActionBean reportAction = (ReportActionBean)BeanUtil.lookup("ReportActionBean", scopeID.toString());			
			viewsList = reportAction.getViewsList(zrDbID);
		} else {
			viewsList = TableIntegrator.getInstance().getViewsList(zrDbID);			
		}
		for(int i=0;viewsList != null && i<viewsList.length();i++) {
			JSONObject view = viewsList.getJSONObject(i);
			// Keys are view IDs and values are view names. Views missing either field are skipped,
			// a repeated ID keeps the later name, and a null list gives an empty map.
			if(view.has("viewName") && view.has("viewId")) {
				dbMap.put(view.getString("viewId"),view.getString("viewName"));
			}
		}
		return dbMap;
	}

	/**
     * Saves the analysis report after performing the pivot operations
     *
     * @param zrDbID the db id in reports
     * @param zrReportParentID the analytics report id to which the report to be attached to
     * @param zrReportID the report id in reports can be 0 for new reports or the id of the report
     * @param zrReportType Report type PivotChart or PivotTable
     * @param zrReportName the name of the report
     * @param zrConfigXML the config xml for the pivot operations
     * @throws Exception
     */
	public static Long saveAnalysisInZohoReports(Long zrDbID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws ReportsException, Exception {
		return ViewIntegrator.getInstance().saveAnalysis(zrConfigXML, zrReportParentID, zrReportID, zrReportType, zrReportName, zrDbID);
	}

	/**
	 * Copy the given report to the new Name Given 
	 * @param zrDbID the zoho report db id
	 * @param reportID the report id to be copied
	 * @param newReportName Newely generated reportname
	 * @return the generated copied reportId
	 * @throws Exception
	 */
	public static Long copyReportInZohoReports(Long zrDbID,Long reportID,String newReportName) throws ReportsException, Exception {
		return ViewIntegrator.getInstance().copyReport(zrDbID, reportID, newReportName);
	}
	
	/**
	 * Copy the given report to the new Name Given 
	 * @param sourceDB the source database ID
	 * @param destDB the target database ID
	 * @param reportId the report object ID from sourcedb to be copied to destination DB
	 * @param copyDBKey copydbkey
	 * @return reportID of the copied report
	 * @throws Exception
	 */
	public static Long copyReportInZohoReports(Long sourceDB, Long destDB, Long reportId, String copyDBKey) throws ReportsException, Exception {
		// The single report is wrapped in a list and sent without a SOURCE_ORGID config, unlike
		// the space overload below.
		return ViewIntegrator.getInstance().copyReports(sourceDB, destDB, Arrays.asList(reportId), copyDBKey, null);
	}
	
	/**
	 * Copy Reports from different space to Sandbox space
	 * @param sourceSpaceId sourceSpaceId
	 * @param sourceDB sourceDBId
	 * @param destDB destinationDBId
	 * @param reportId the report object ID from sourcedb to be copied to destination DB
	 * @param copyDBKey copy dbkey
	 * @return copiedReportID
	 * @throws Exception
	 */
	public static Long copyReportInZohoReports(String sourceSpaceId,Long sourceDB, Long destDB, Long reportId, String copyDBKey) throws ReportsException, Exception {
		// The source space's connection bean is used only to resolve the source org ID for the
		// copy.
		ConnectionBean fromUserConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", ""+sourceSpaceId);
		String srcOrgId = fromUserConnectionBean.getAnalyticsOrgID(sourceDB);
		HashMap  copyReportConfigMap = new HashMap();
		copyReportConfigMap.put("SOURCE_ORGID", srcOrgId);
		return ViewIntegrator.getInstance().copyReports(sourceDB, destDB, Arrays.asList(reportId), copyDBKey, copyReportConfigMap);
	}
	
	/**
	 * Generate Copydbkey
	 * @param zrDBID ZRDatabaseID
	 * @return copydbkey
	 * @throws Exception
	 */
	public static String getCopyDBKey(Long zrDBID) throws Exception
	{
		HashMap copyDBKeyConfigMap = new HashMap();
		// The existing copy key is requested rather than a regenerated one.
		copyDBKeyConfigMap.put("ZOHO_REGENERATE_KEY", false);
		return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID, copyDBKeyConfigMap);
	}
	
	/**
	 * Renames the report in zoho reports
	 *
	 * @param zrDbID the db id in reports
	 * @param zrReportID the report id to be renamed
	 * @param newReportName the new report name
	 * @throws Exception
	 */
	public static void renameReportInZohoReports(Long zrDbID,Long zrReportID,String newReportName) throws Exception{
		TableIntegrator.getInstance().renameTblorView(zrReportID, newReportName, zrDbID);
	}
	
	/**
     * Deletes the report from zoho reports against the corresponding parent report
     *
     * @param zrDbID the db id in reports
     * @param zrReportID the report id to be deleted
     * @throws Exception
     */
	public static void deleteReportFromZohoReports(Long zrDbID, Long zrReportID)  throws ReportsException, Exception
	{
		// A null DB ID is resolved from the report ID. The column methods resolve it from the
		// table ID instead.
		zrDbID = zrDbID == null ? ReportsUtil.getZRDatabaseID(null, zrReportID) : zrDbID;
		TableIntegrator.getInstance().deleteTblorView(zrReportID, zrDbID);
	}

	/**
     * Adds a column to the report against the corresponding parent report
     *
     * @param zrDbID the db id in reports
     * @param zrReportParentID the parent report id in analytics
     * @param zrColumnName the column name
     * @param zrColumnType the column type
     * @throws Exception
     */
	public static void addColumnToZohoReports(Long zrDbID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws ReportsException, Exception {
		//The column is added to reports only if its not present to avoid duplication in Zoho Reports as it throw and error when duplicate column are added
		JSONArray columnDetails = getColumnDetails(zrReportParentID);
		// If column details can't be fetched, getColumnDetails returns null and the column is
		// treated as absent, so the add is attempted.
		boolean isColumnPresent = columnDetails != null && checkIfColumnPresent(columnDetails, zrColumnName);
		if(!isColumnPresent){
			// A null DB ID is resolved from the table ID. The report-delete method instead
			// resolves it from the report ID in the second argument.
			zrDbID = zrDbID == null ? ReportsUtil.getZRDatabaseID(zrReportParentID, null) : zrDbID;
			FieldIntegrator.getInstance().addColumn(zrReportParentID, zrColumnName, zrColumnType,zrDbID);
		}
	}

	/**
     * Changes the decimal places for the column in the report against the corresponding parent table
     *
     * @param zrDbID the db id in reports
     * @param zrReportParentID the parent report id in analytics
     * @param zrColumnName the column name
     * @param decimalLength the number of decimal places, at most 10
     * @param zrCurrencyValue the currency symbol
     * @param zrCurrencyFormat the thousand and decimal separator settings
     * @throws Exception
     */
	public static void addDecimalLengthToZohoReports(Long zrDbID, Long zrReportParentID, String zrColumnName, int decimalLength,String zrCurrencyValue,HashMap<String, Integer> zrCurrencyFormat) throws ReportsException,Exception {
		HashMap configMap = new HashMap();
		// Decimal places are capped at 10, so 14 becomes 10. Values of 10 or less are sent
		// unchanged.
		decimalLength  = decimalLength > 10 ? 10 : decimalLength; 
		configMap.put("ZOHO_DECIMAL_PLACES", decimalLength);

        Boolean isEnableCurrency = Boolean.parseBoolean("true");
  
        // isEnableCurrency is always true. The currency symbol is therefore added whenever
        // zrCurrencyValue is non-null.
        if(isEnableCurrency){
			logger.severe("\n Invoking ChangeFormat in ZohoReports with \n zrReportParentID : "+zrReportParentID+"\n zrColumnName : "+ zrColumnName + "\n decimalLength : "+ decimalLength);
	
			if(zrCurrencyValue != null){
				configMap.put("ZOHO_CURRENCY_SYM",zrCurrencyValue);  //used in Reports DB 
			}
		  }

		// zrCurrencyFormat must be non-null. A missing separator key falls back to 1 for thousands
		// and 0 for decimals. An empty map sends neither separator.
		if(!zrCurrencyFormat.isEmpty()){
			configMap.put("ZOHO_THOUSAND_SEP",zrCurrencyFormat.containsKey("zr_thousand_sep") ? zrCurrencyFormat.get("zr_thousand_sep").intValue() : 1);
			configMap.put("ZOHO_DECIMAL_SEP",zrCurrencyFormat.containsKey("zr_decimal_sep") ? zrCurrencyFormat.get("zr_decimal_sep").intValue() : 0);
		}

		// The column ID is null when the name isn't found or the lookup fails. changeFormat is
		// still called with it.
		String columnID = getZohoReportsColumnID(zrColumnName, zrReportParentID);
		FieldIntegrator.getInstance().changeFormat(zrReportParentID, zrColumnName, configMap,zrDbID,columnID);
	}

	/**
     * Updates the column propertes like decimal places,currency type and currency values in the report against the corresponding parent table
     *
     * @param zuID the zuid of the connection
     * @param zrReportParentID the parent report id in analytics
     * @param zrColumnName the column name
     * @param configMap configuration properties
     * 
     * @throws Exception
     */
	public static void updateFieldPropertyToZohoReports(Long zuID, Long zrReportParentID, String zrColumnName, HashMap configMap) throws ReportsException,Exception {
        
        logger.severe("\n Invoking updateFieldPropertyToZohoReports in ZohoReports with \n zrReportParentID : "+zrReportParentID+"\n zrColumnName : "+ zrColumnName + "\n configMap : "+ configMap);
		Long zrDbID = ReportsUtil.getZRDatabaseID(zrReportParentID, null);
		String columnID = getZohoReportsColumnID(zrColumnName, zrReportParentID);
		FieldIntegrator.getInstance().changeFormat(zrReportParentID, zrColumnName, configMap,zrDbID,columnID);
	}

	/**
     * Get the column Details against the corresponding parent report
     *
     * @param tableID the parent report id in analytics
     * @return the column details, or null on failure
     */
	public static JSONArray getColumnDetails(Long tableID)
  	{
      	logsForOrgOauth();
      	// Any failure is logged and turned into null rather than thrown, so every caller must
      	// handle a null array.
      	try{
          	return FieldIntegrator.getInstance().getColumnDet(tableID);
      	}
      	catch(Exception error){
          	logger.log(Level.SEVERE, error.getMessage(),error);
			return null;
      	}
  	}

	/**
     * Renames the column from the report against the corresponding parent report
     *
     * @param zrDbID the db id in reports
     * @param tableID the parent report id in analytics
     * @param oldColumnName the current column name
     * @param newColumnName the new column name
     * @throws Exception
     */
	public static void renameColumnInZohoReports(Long zrDbID, Long tableID, String oldColumnName, String newColumnName) throws Exception{
		zrDbID = zrDbID == null ? ReportsUtil.getZRDatabaseID(tableID, null) : zrDbID;
      	String columnID = getZohoReportsColumnID(oldColumnName, tableID);
		FieldIntegrator.getInstance().renameColumn(tableID, oldColumnName, newColumnName, zrDbID, columnID);
	}
   
  	/**
     * Deletes the column from the report against the corresponding parent report
     *
     * @param zrDbID the db id in reports
     * @param zrReportParentID the parent report id in analytics
     * @param columnName the zohoreports column name
     * @throws Exception
     */
	public static List deleteColumnFromZohoReports(Long zrDbID, Long zrReportParentID, String columnName,boolean isDepentViewDelete) throws ReportsException, Exception {
		try{
			HashMap configMap = null;
			// A null config leaves the service default. When dependent views must be kept,
			// ZOHO_DELETE_DEPEND_VIEW is sent explicitly as false.
			if(!isDepentViewDelete){
				configMap = new HashMap();
				configMap.put("ZOHO_DELETE_DEPEND_VIEW", false);
			}
			zrDbID = zrDbID == null ? ReportsUtil.getZRDatabaseID(zrReportParentID, null) : zrDbID;
			String columnID = getZohoReportsColumnID(columnName, zrReportParentID);
			return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName,configMap,zrDbID,columnID);
		} catch (Exception excp) {
			logger.severe("Exception occured while deleteing the column. Column Name: "+columnName);
		}
		return new ArrayList();
	}

	/**
     * Returns the dependent Columns for a column
     *
     * @param zrDbID the db id in reports
     * @param zrReportParentID the parent report id in analytics
     * @param columnName the column name
     * @throws Exception
     */
	public static JSONArray getDependentColumnsZohoReports(Long zrDbID,Long zrReportParentID,String columnName) throws ReportsException,Exception
	{
		String columnID = getZohoReportsColumnID(columnName, zrReportParentID);
		return FieldIntegrator.getInstance().getColumnDependents(zrReportParentID,columnName,zrDbID,columnID);
	}

	/**
     * Copy Formula to the destination table
     *
     * @param srcDBId Source Database ID
	 * @param destDBId destination Database id
     * @param tableObjId the report or table to which the formula has to be added
     * @param formulaColNames formula names List
	 * @param copydbKey CopyDBkey
     * @throws Exception
     */
	public static void copyFormula(Long srcDBId, Long destDBId,Long tableObjId,List <String> formulaColNames,String copydbKey) throws Exception
	{
		TableIntegrator.getInstance().copyFormula(srcDBId, destDBId, tableObjId, formulaColNames, copydbKey, null);
	}

	/**
     * Copy Formula to the desination table
     *
     * @param sourceSpaceId sourceSpaceId
     * @param srcDBId Source Database ID
	 * @param destDBId destination Database id
     * @param tableObjId the report or table to which the formula has to be added
     * @param formulaColNames formula names List
	 * @param copydbKey CopyDBkey
     * @throws Exception
     */
	public static void copyFormula(String sourceSpaceId,Long srcDBId, Long destDBId,Long tableObjId,List <String> formulaColNames,String copydbKey) throws Exception
	{
		ConnectionBean fromUserConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", ""+sourceSpaceId);
		String srcOrgId = fromUserConnectionBean.getAnalyticsOrgID(srcDBId);
		HashMap copyFormulaConfigMap = new HashMap();
		copyFormulaConfigMap.put("SOURCE_ORGID", srcOrgId);
		TableIntegrator.getInstance().copyFormula(srcDBId, destDBId, tableObjId, formulaColNames,copydbKey,copyFormulaConfigMap);
	}
	
	  /**
     * Returns Formula details
     *
     * @param objId the table or report in analytics
     * @param zrDbID the database id
     *
     **/
    public static JSONArray getAggFormulaList(Long zrDbID,Long objId)throws Exception{
        return TableIntegrator.getInstance().getAggFormulaList(objId, zrDbID);
    }
	
	/**
     * Updates the rows in the table in zohoreports 
     *
     * @param zrDbID the db id in reports
     * @param zrTableID the table against which the data has to be added to
     * @param dataTypeMap map with each column name as key and its data type as the value
     * @param configMap sql configurations to the requested data
     * @param dataFile datafile to be imported
     * @throws Exception
     */
	public static void updateTableInZohoReports(Long zrDbID, Long zrTableID, HashMap dataTypeMap,HashMap configMap,File dataFile) throws ReportsException,Exception {
		// configMap must be non-null. The import type is read from it, and a missing
		// ZOHO_IMPORT_TYPE is passed on as null.
		TableIntegrator.getInstance().updateTable(zrTableID,(String)configMap.get("ZOHO_IMPORT_TYPE"),dataTypeMap,configMap,dataFile,zrDbID);
	}

	/**
     * Adds records to the zoho reports
     *
     * @param zrDbID the db id in reports
     * @param zrTableID the table to which the records to be added to
     * @param rowData list of Column data value to be added
     * @param configMap sql configurations to the requested data
     * @throws Exception
	 *
	 * @Returns row
     */
	public static Map addRecordToZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap)throws ReportsException,Exception {
		return TableIntegrator.getInstance().addRow(zrTableID,rowData, configMap,zrDbID);
	}

	/**
     * Updates records in the table in zohoreports
     *
     * @param zrDbID the db id in reports
     * @param zrTableID the table to which the records to be updated
     * @param rowData list of columndata to be updated
     * @param configMap configMap sql configurations to the requested data
     * @param criteria criteria of which the rows has to be updated
     * @throws Exception
     */
	public static void updateRecordInZohoReports(Long zrDbID, Long zrTableID, HashMap rowData, HashMap configMap,String criteria)throws ReportsException,Exception {
		TableIntegrator.getInstance().updateRow(zrTableID,rowData, criteria, configMap,zrDbID);
	}

	/**
	 * Deletes records in the table in zohoreports
     *
     * @param zrDbID the db id in reports
     * @param zrTableID the table to which the records to be deleted
     * @param criteria criteria of which the rows to be deleted
     * @throws Exception
     */
	public static void deleteRecordInZohoReports(Long zrDbID, Long zrTableID, String criteria)throws ReportsException,Exception {
		TableIntegrator.getInstance().deleteRow(zrTableID,criteria, null,zrDbID);
	}


	/**
	 * Returns the edit url for creating the live report
     *
     * @param zrDBID the DB ID in ZohoReports
     * @param zrTableName the name of the table
     * @param zrObjectID the ID of the object
	 * @param zrReportType Report type PivotTable or PivotChart
	 * @param isNewReport is Newly Created report
     * @throws Exception
     */
	public static String getReportEditorURL(Long zrDBID, String zrTableName, Long zrObjectID,String zrReportType,boolean isNewReport,boolean hasViewDataPerm,boolean isNewEditMode, String permissionBasedColumns)throws Exception {
		logsForOrgOauth();
		logger.severe("\n Invoking getEditorURL in ZohoReports with \n zrDBID : "+zrDBID+"\n zrObjectID : "+ zrObjectID + "\n zrReportType : "+ zrReportType + "\n isNewReport : "+ isNewReport+"\n FROMSERVICE : ZC");
		HashMap configMap = new HashMap();
		// The link expires 6,000,000 ms (100 minutes) after this call. The same expTime goes into
		// ZOHO_RSCONFIG, ZOHO_ALLOWED_COLUMNS and ZOHO_EXP_TIME, so all three expire together.
		long expTime = System.currentTimeMillis() + 6000000L;

		// rsConfig is a positional, semicolon-separated list of ten fields: expiry, object ID,
		// then eight flags. The order must not change. For object 42 with hasViewDataPerm true and
		// no insight feature it reads "<expTime>;42;0;0;0;1;1;0;false;0".
		String rsConfig = expTime + ";";
		rsConfig = rsConfig + zrObjectID + ";";
		rsConfig = rsConfig + "0;";
		rsConfig = rsConfig + (hasViewDataPerm ? "0;" : "0;");
		rsConfig = rsConfig + "0;";
		rsConfig = rsConfig + "1;";
		// The seventh field is the only one here that follows hasViewDataPerm: "1;" with the
		// permission and "0;" without.
		rsConfig = rsConfig + (hasViewDataPerm ? "1;" : "0;");
		rsConfig = rsConfig + "0;";
		rsConfig = rsConfig + (isNewEditMode ? "false" : "false")+";";
		String appLinkName =null;
		// The last field is "1" only when isCreator5App accepts appLinkName and the plan has the
		// ZIA_INSIGHT feature; otherwise it is "0".
		if(ZohoCreatorUtil.isCreator5App(appLinkName) && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){ 
			rsConfig = rsConfig + "1";
		}else{
			rsConfig = rsConfig + "0";
		}
		// The config is encrypted with the common analytics key under REPORTSERVICENAME before it
		// is sent, so the plain string never leaves this method.
		rsConfig = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, rsConfig, false);
		configMap.put("ZOHO_RSCONFIG", rsConfig);

		// Allowed columns are sent only when permissionBasedColumns is non-null. They are prefixed
		// with the same expiry and encrypted the same way.
		if(permissionBasedColumns != null){
			String allowedColumns = expTime + ";" +permissionBasedColumns;
			allowedColumns =  CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, allowedColumns, false);
			
			String vudConfig = expTime + ";0;"+ permissionBasedColumns;
			vudConfig = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, REPORTSERVICENAME, vudConfig, false);
			configMap.put("ZOHO_ALLOWED_COLUMNS", allowedColumns);
		}


		configMap.put("ZOHO_NEW_REPORT", isNewReport);
		configMap.put("ZOHO_PERMISSION_BASED_COLUMNS", "");
		configMap.put("ZOHO_REPORT_TYPE", zrReportType);
		configMap.put("ZOHO_TABLE_NAME", zrTableName);
		configMap.put("ZOHO_VUD_PERM", hasViewDataPerm);
		configMap.put("ZOHO_EXP_TIME", expTime);

		String url = DatabaseIntegrator.getInstance().getEditorURL(zrObjectID, null, configMap, zrDBID);
		logger.severe("\n Invoking getEditorURL in ZohoReports with \n zrDBID : "+zrDBID+"\n zrObjectID : "+ zrObjectID + "\n zrReportType : "+ zrReportType + "\n isNewReport : "+ isNewReport+"\n");
		return url;
	}

	/**
	 * Returns the embedurl for embedding a report page
     * This function returns pivottable/pivotchart url embedded
     *
     * @param zrDbID the zoho reports database id
     * @param zrTableName the name of the table in database
     * @param zrReportID ID of the report in ZohoReports
     * @param zrTableID the ID of the table in database
     * @param critStr the criteria string
     * @throws Exception
     */

	public static String getReportEmbedURL(Long zrDbID,String zrTableName, Long zrReportID, Long zrTableID, String critStr, boolean hasExportDataPerm, boolean hasVUDPerm, boolean hasZiaInsightsEnabled, String pivotPermissionColumns)throws Exception{
		logsForOrgOauth();
		Boolean isZiaInsightsPermitted = hasZiaInsightsEnabled && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT); 
		HashMap configMap = new HashMap();
		configMap.put("ZOHO_VUD_PERM", hasVUDPerm);
		configMap.put("ZDB_THEME_NAME", "blue");
		configMap.put("ZOHO_EXPORT_PERM", hasExportDataPerm);
		// The toolbar is shown when either export is allowed or insights are permitted. Insights
		// need both the caller's flag and the plan feature. Drill-down follows the
		// view-underlying-data permission.
		configMap.put("ZOHO_INCLUDE_TOOLBAR", hasExportDataPerm || isZiaInsightsPermitted);
		configMap.put("ZOHO_DRILLDOWN_PERMISSION", hasVUDPerm);
		configMap.put("ZOHO_INSIGHT_PERMISSION",isZiaInsightsPermitted);

		return DatabaseIntegrator.getInstance().getEmbedURL(zrReportID, critStr, configMap, zrDbID);
	}


	/**
	 * Exports a report in zohoreports as pdf and writes it to the outputStream
     *
     * @param reqScheme the request scheme
	 * @param zrDbID the zoho reports database id
	 * @param outputStream the OutputStream where the file  has to be written to
     * @param zrReportID the report to be exported
     * @param reportTitle the title shown in the header
     * @param critStr the criteria string
     * @throws Exception
     */
	public static void exportAsPDF(String reqScheme,Long zrDbID,OutputStream outputStream,Long zrReportID,String reportTitle, String critStr) throws Exception
	{
		HashMap configMap = new HashMap();
		// The PDF layout options are fixed values. Only the left header text varies, taking the
		// report title.
		configMap.put("ZOHO_PAPERSIZE", 5);
		configMap.put("ZOHO_PAPERSTYLE", "Portrait");
		configMap.put("ZOHO_HEAD_LEFT", 5);
		configMap.put("ZOHO_HEAD_LEFT_TEXT",reportTitle);
		configMap.put("ZOHO_HEAD_RIGHT", 2);
		configMap.put("ZOHO_FOOT_CENTER", 3);
		configMap.put("ZOHO_APPLY_DEFAULTUF", true);
		configMap.put("ZOHO_SHOW_TITLE", 2);
		DatabaseIntegrator.getInstance().exportData(zrReportID, "PDF", outputStream, critStr, configMap,zrDbID);
	}

	//Methods which are needed to copy Application Reports From one Space to Another - SandBox

	/**
	 * Populates the Copied Application Report with the
	 * formula from the source
	 * @param sourceSpaceId the source space id, or null for the current space
	 * @param sourceZrDbId the source database id
	 * @param sourceZRTableID the source table id
	 * @param destZrDbId the destination database id
	 * @param zrTableID the destination table id
	 * @param copyDBKey copydbkey
	 */
	public static void populatePivotFormula(String sourceSpaceId ,Long sourceZrDbId,Long sourceZRTableID,Long destZrDbId,Long zrTableID, String copyDBKey) throws Exception
	{
		// Formula names are read from "Name", falling back to "formulaName". The source list is
		// read through the source space's bean when a space is given. The destination list is
		// always read in the current context.
		List<String> sourceFormulaList = new ArrayList<>();
		JSONArray sourceFormulaJSONArray = null;
		if(sourceSpaceId != null){
			ReportActionBean reportAction = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", sourceSpaceId);			
			sourceFormulaJSONArray = reportAction.getAggregateFormulaList(sourceZrDbId, sourceZRTableID);
		}else{
			 sourceFormulaJSONArray = getAggFormulaList(sourceZrDbId,sourceZRTableID);
		}
		if(sourceFormulaJSONArray != null && sourceFormulaJSONArray.length() > 0) 
		{
			for(int i = 0;i < sourceFormulaJSONArray.length(); i++) 
			{
				JSONObject eachFormula = (JSONObject) sourceFormulaJSONArray.get(i); 
				String formulaName = eachFormula.has("Name") ? eachFormula.getString("Name") : (eachFormula.has("formulaName") ? eachFormula.getString("formulaName") : null);

				// __ZDBID (any case) and entries without a name are never copied. They are only
				// logged with their ID.
				if (formulaName != null && !formulaName.equalsIgnoreCase("__ZDBID")) 
				{	
					sourceFormulaList.add(formulaName);	
				}
				else
				{	
					logger.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: __ZDBID skipped. ID: {0}", eachFormula.has("ID") ? eachFormula.get("ID") : "");	
				}
			}

			//Remove already added formula in target app
			JSONArray destinationFormulaJSONArray = getAggFormulaList(destZrDbId, zrTableID);
			if(destinationFormulaJSONArray != null && destinationFormulaJSONArray.length() > 0) 
			{
				for(int i = 0;i < destinationFormulaJSONArray.length(); i++) 
				{
					JSONObject eachFormula = (JSONObject) destinationFormulaJSONArray.get(i); 
					String formulaName = eachFormula.has("Name") ? eachFormula.getString("Name") : (eachFormula.has("formulaName") ? eachFormula.getString("formulaName") : null); 
					// Formulas already on the destination are dropped by name. remove takes out
					// only the first match, so a name listed twice in the source keeps one entry.
					// A null name changes nothing.
					sourceFormulaList.remove(formulaName);
				}
			}

			// When every source formula already exists on the destination, nothing is copied.
			if(!sourceFormulaList.isEmpty())
			{
				if(sourceSpaceId != null){
					copyFormula(sourceSpaceId,sourceZrDbId, destZrDbId,sourceZRTableID,sourceFormulaList, copyDBKey);
				}else{
					copyFormula(sourceZrDbId, destZrDbId, sourceZRTableID, sourceFormulaList, copyDBKey);
				}

			}
		}

	}
	
	public static Map<String, Object> getCopyReportsConfigMap(Collection<ZCAnalyticsTableField> appReportFields, Collection<ZCAnalyticsTableField> sourceReportFields, ZohoCreatorBean zcBean) {
		try {
			Map<String , Object> reportConfigMap = new HashMap<>();
			Map<String , String > updateColumnMap = new HashMap<>();
			Map<String , String > addColumnMap = new HashMap<>();
			Map<String , String > appColumns = new HashMap<>();
			// appColumns maps target label to target column name. Composite subfields are keyed
			// "Group label.Sub label" so they match the source keys built below. If a label
			// repeats, the later entry wins.
			appReportFields.forEach(appReportField -> {
				try {
					String labelName = appReportField.getFormField().getLabelName();
					if (appReportField.getFormField().isCompositeComponent()) {
						labelName = appReportField.getFormField().getGroupField().getLabelName() + "." + labelName;
					}
					appColumns.put(labelName, appReportField.getColumnName());
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while fetching formfield :: ", e);
				}
			});
			sourceReportFields.forEach(reportfield -> {
				try {
					String columnName = reportfield.getColumnName();
					ZCFormField zcFormField = null;
					// Select fields are resolved to a form field through the view field's subview
					// component. If there is no subview component, the field stays unresolved and
					// is only logged.
					if (reportfield.isSelectField()) {
						ZRTable_Select_Columns tableColumn = reportfield.getZRTableSelectColumnEntity();
						ZCViewField zcViewField = zcBean.getViewField(tableColumn.getViewComponentId());
						zcFormField = zcViewField.getSubViewComponentEntity() != null ? zcBean.getFormField(zcViewField.getSubViewComponentEntity().getFormComponentId()): null;
					} else if (reportfield.isCriteriaField()) {
						ZRTable_Criteria_Columns criteriaColumn = reportfield.getZRTableCriteriaColumnEntity();
						// The form ID is read from the criteria table name by removing every "t_":
						// "t_12345" gives 12345. A non-numeric remainder throws, which is caught
						// and logged for this field only.
						ZCForm form = zcBean.getForm(Long.valueOf(criteriaColumn.getTableName().replace("t_", "")));
						if (form != null) {
							for (Iterator<ZCFormField> formFields = zcBean.getFormFields(form.getFormId()); formFields.hasNext();) {
								ZCFormField formField = formFields.next();
								// first non-select field, other than component types 14 and 35, whose column matches the criteria alias
								if (!formField.isSelectField() && ! (formField.getComponentType().toValue() == 14) && formField.getComponentType().toValue() != 35 && formField.getColumnName().equals(criteriaColumn.getColumnAlias())) {
									zcFormField = formField;
									break;
								}
							}
						}
					}
					if (zcFormField != null) {
						String labelName =zcFormField.getLabelName();

						//Only default fields are copied
						String fieldName =labelName;
						if (zcFormField.isCompositeComponent()) {
							fieldName=zcFormField.getGroupField().getLabelName();
							labelName = fieldName + "." + labelName;
						}
						// Only default fields are mapped, judged by the group label for composite
						// subfields. A missing target label goes to ADD. A present target label
						// with a different non-null column name goes to UPDATE.
						if(Fields.defaultFields.contains(fieldName)) {
							if (!appColumns.containsKey(labelName)) {
								addColumnMap.put(labelName,columnName);
							}
							else if(appColumns.get(labelName)!= null && !appColumns.get(labelName).equals(columnName)) {
								updateColumnMap.put(labelName,columnName);
							}
						}
					} else {
						logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] ZCFORMFIELD NULLL ::: COLUMNNAME :::: {0}", columnName);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while fetching formfield :: ", e);
				}
			});
			// Both ADD and UPDATE are stored only when at least one is non-empty. An empty result
			// means processCopyZohoReports does nothing, and it relies on both keys being present
			// otherwise.
			if(!addColumnMap.isEmpty() || !updateColumnMap.isEmpty()) {
				reportConfigMap.put("ADD", addColumnMap);
				reportConfigMap.put("UPDATE", updateColumnMap);
			}
			return reportConfigMap;
		} catch (Exception excep) {
			logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while Creating Copy Report Config Map:: ", excep);
			// On an overall failure an immutable empty map is returned, which callers treat as
			// nothing to copy.
			return Collections.emptyMap();
		}
	}
	
	public static void processCopyZohoReports(ZCApplication app, ZCAnalyticsReport report,Map<String, Object> reportsConfigMap) throws Exception {
		try {
			MetaManagerBean bean = MetaManagerBeanImpl.getInstance();
			// An empty config map means there is nothing to add or update, and the whole method is
			// skipped.
			if (!reportsConfigMap.isEmpty()) {
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
				ZCView zcView = report.getBasedOnView();
				ZCForm zcForm = zcView.getBaseForm();
				Long zcViewId = zcView.getViewId();
				ViewBean viewBean = new ViewBean();
				ApplicationBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId(), app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId() + "", app.getApplicationLinkName(), zcForm.getFormLinkName(), null, true);
				viewBean.setFormBean(formBean);
				viewBean.setViewID(zcViewId);
				Object subViewId = zcView.getLocalSubView().getSubviewId();
				viewBean.setSubViewID(subViewId);
				Set<Long> onlyMergeFieldAddList = new HashSet<>();
				View view = new View(viewBean);
				Map<String, String>  addColumnDetails = (Map<String, String> ) reportsConfigMap.get("ADD");
				if (!addColumnDetails.isEmpty()) {
					Long pageComponentId = zcView.getPageComponentId();
					List<Row> viewCompIds = new ArrayList<>();
					Iterator<Row> rows = View.getViewCompRows(pageComponentId);
				    // Iterators.size consumes the row iterator to count the view's existing
				    // components. New columns are numbered after them: with 7 existing rows, the
				    // first added column gets seqNo 8.
				    int seqNo = Iterators.size(rows);
					Iterator<Map.Entry<String, String>> addColumnDetailsItr = addColumnDetails.entrySet().iterator();
					while (addColumnDetailsItr.hasNext()) {
						try {
							Map.Entry<String, String>  column = addColumnDetailsItr.next();
							String labelName = column.getKey();
							// A label with a dot is a composite subfield in "Group.Sub" form, as
							// built by getCopyReportsConfigMap. It is split on a literal dot and
							// only the first two parts are used.
							if (labelName.indexOf(".") != -1) {
								String[] arr = labelName.split("\\.");
								String baseLabelName = arr[0];
								String dependentLabelName = arr[1];
								ZCFormField baseField = zcForm.getFormField(baseLabelName);
								if (baseField.isCompositeField()) {
									ZCFormField subField = zcForm.getFormField(dependentLabelName);
									// If a non-primary subfield is listed but its primary is not,
									// the subfield is merged into the primary's existing view
									// column rather than added as a new column. The merge uses
									// display order 0, an empty separator and trailing space 1.
									if (!subField.isPrimaryGroupField()) {
										String primaryLabelName = baseField.getLabelName() + "." +baseField.getPrimaryField().getLabelName();
										if (!addColumnDetails.containsKey(primaryLabelName)) {
											ZCViewField primaryField = zcView.getViewField(baseField.getPrimaryField().getFormComponentId());
											ZCViewField subFieldinView = zcView.getViewField(subField.getFormComponentId());
											ViewComponentBean viewComponentBean = new ViewComponentBean();
											viewComponentBean.setPrimarayViewComponentId(primaryField.getViewComponentId());
											viewComponentBean.setMergeViewComponentId(subFieldinView.getViewComponentId());
											viewComponentBean.setMergeCompDisplayOrder(0);
											viewComponentBean.setSeparator("");
											viewComponentBean.setTrailingSpace(1);
											view.addViewComponentMerge(viewComponentBean);
											// The primary's view component ID is remembered so its
											// display order can be rechecked after the commit.
											onlyMergeFieldAddList.add(primaryField.getViewComponentId());
											Row subViewCompRow = new Row("SubView_Components");
											subViewCompRow.set("VIEW_COMPONENT_ID", subFieldinView.getViewComponentId());
											viewCompIds.add(subViewCompRow);
										}
									} else {
										SortedMap<Integer, ZCFormField> compSubFields = baseField.getCompositeGroupFields();
										Iterator<Integer> compSubFieldsItr = compSubFields.keySet().iterator();
										Object primaryViewCompId = null;
										int mergeSeq = 0;
										while (compSubFieldsItr.hasNext()) {
											ZCFormField eachSubField = compSubFields.get(compSubFieldsItr.next());
											String compositeLabelName = baseField.getLabelName() + "." +eachSubField.getLabelName();
											String displayName;
											// Subfields listed in ADD take their mapped value as
											// display name. Others get "Group display name.Sub
											// display name".
											if (!addColumnDetails.containsKey(compositeLabelName)) {
												displayName = baseField.getDisplayName() + "." +eachSubField.getDisplayName();
											}
											else {
												displayName = addColumnDetails.get(compositeLabelName);
											}
											ViewComponentBean viewComponentBean = new ViewComponentBean();
											viewComponentBean.setComponentDisplayName(displayName);
											seqNo = seqNo + 1;
											viewComponentBean.setSeqNo(seqNo);
											FormComponentBean formCompBean = new FormComponentBean();
											formCompBean.setFormComponentId(eachSubField.getFormComponentId());
											viewComponentBean.setFormComponentBean(formCompBean);
											Row subviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
											// The primary subfield's new row becomes the merge
											// target. mergeSeq starts after the merges it already
											// has: with 2 existing merges, the next merged
											// subfield gets order 3.
											if(subField.equals(eachSubField)) {
												primaryViewCompId = subviewCompRow.get("VIEW_COMPONENT_ID");
												if (primaryViewCompId instanceof Long) {
													ZCViewField  primaryViewField = zcView.getField((Long)primaryViewCompId);
													if (primaryViewField.getSubViewCompsMergeFields().size() > 0) {
														mergeSeq = primaryViewField.getSubViewCompsMergeFields().size();
													}
												}
											} else {
												// An unlisted subfield still got a view component
												// and a seqNo above. It is not merged and not passed
												// on to the analytics column add below.
												if (!addColumnDetails.containsKey(compositeLabelName)) {
													continue;
												}
												viewComponentBean.setPrimarayViewComponentId(primaryViewCompId);
												viewComponentBean.setMergeViewComponentId(subviewCompRow.get("VIEW_COMPONENT_ID"));
												mergeSeq = mergeSeq + 1;
												viewComponentBean.setMergeCompDisplayOrder(mergeSeq);
												viewComponentBean.setSeparator("");
												viewComponentBean.setTrailingSpace(1);
												view.addViewComponentMerge(viewComponentBean);
											}
											viewCompIds.add(subviewCompRow);
										}
									}
								}
							} else {
								Long formCompId = zcForm.getFormComponentByLabelName(column.getKey()).getFormComponentId();
								ViewComponentBean viewComponentBean = new ViewComponentBean();
								viewComponentBean.setComponentDisplayName(column.getValue());
								FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
								Row groupSubviewCompRow = null;
								seqNo = seqNo + 1;
								viewComponentBean.setSeqNo(seqNo);
								groupFormCompBean.setFormComponentId(formCompId);
								viewComponentBean.setFormComponentBean(groupFormCompBean);
								groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
								viewCompIds.add(groupSubviewCompRow);
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while Columns:: ", e);
						}
					}
					// The view is committed first because the display-order checks and the
					// analytics column adds below look up the new rows by VIEW_COMPONENT_ID.
					view.commitToDB();
					if (!onlyMergeFieldAddList.isEmpty()) {
						for (Long viewCompId : onlyMergeFieldAddList) {
							View.chknUpdateDisplayOrder(viewCompId);
						}
					}
					if (report != null) {
						// Each recorded row gets a matching column in the report's analytics
						// table. This covers rows from plain adds, composite adds and merged
						// subfields.
						for (int i=0; i< viewCompIds.size(); i++) {
							Row subViewCompRow = viewCompIds.get(i);
							Long viewCompId = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
							ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
							ZCAnalyticsTable reportTable = MetaManagerBeanImpl.getInstance().getAnalyticsTable(report.getZcTableId());
							rob.addColumn(zcView, reportTable, viewField, false, null);
						}
					}
				}
				// UPDATE only renames existing view columns. For a composite label only the
				// subfield part (after the dot) is used to find the form component.
				Map<String, String> updateColumnDetails = (Map<String, String>) reportsConfigMap.get("UPDATE");
				if (!updateColumnDetails.isEmpty())
				{
					updateColumnDetails.entrySet().stream().forEach( colnamesMap -> {
						try {
							Long formCompId = null;
							String labelName = colnamesMap.getKey();
							if (labelName.indexOf(".") != -1) {
								String[] arr = labelName.split("\\.");
								String dependentLabelName = arr[1];
								formCompId = zcForm.getFormComponentByLabelName(dependentLabelName).getFormComponentId();
							} else {
								formCompId = zcForm.getFormComponentByLabelName(colnamesMap.getKey()).getFormComponentId();
							}
							Long viewCompId = zcView.getViewCompIdForFormCompId(formCompId);
							ZCViewField viewFieldObj = zcView.getField(viewCompId);
							ViewComponentBean viewComponent = new ViewComponentBean();
							viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
							// The new display name is derived from the source column name through
							// View.getVCAddColumnName, not taken from the value as is.
							String viewCompDisplayName = View.getVCAddColumnName(report, colnamesMap.getValue());
							viewComponent.setComponentDisplayName(viewCompDisplayName);
							view.updateViewCompDisplayName(viewComponent);
						} catch (Exception e) {
							logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while updating Columns:: ", e);
						}
					});
				}
				// A sync is scheduled again under the super admin's ZUID only when
				// checkNDeleteSchedule reports an existing schedule for the view.
				boolean isScheduleExist = ReportsUtil.checkNDeleteSchedule(zcViewId);
				if (report != null && isScheduleExist) {
					rob.scheduleReportSync(app.getApplicationId(), zcViewId, String.valueOf(bean.getSuperAdminZuid()), 0L,false,0L);
				}
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "[SANDBOX_COPY_REPORTS] Exception while copying reports :: ", exception);
		}
	}

	/**
	 * Get the column ID from the report column table 
     *
     * @param columnName the report column name
     * @param objId the table or report in analytics
     * @return the column ID, or null if not found
     */
	public static String getZohoReportsColumnID(String columnName, Long objId){
		try{
			JSONArray columnDetails = getColumnDetails(objId);
			if(columnDetails!=null)
			{
				Iterator columnsIterator = columnDetails.iterator();
				String columnID = null;
				while(columnsIterator.hasNext())
				{
					JSONObject analyticsColumn = (JSONObject)columnsIterator.next();
					logger.log(Level.SEVERE, "analyticsColumnanalyticsColumn ::{0} ", analyticsColumn);
					logger.log(Level.SEVERE, "analyticsColNameanalyticsColName ::{0} ", analyticsColumn.optString("columnName"));
					// Only the first exact, case-sensitive match is returned. The argument is
					// trimmed but the stored names are not. A null columnName throws inside the
					// try and ends in null.
					if(analyticsColumn.optString("columnName").equals(columnName.trim()))
					{
						columnID = analyticsColumn.optString("columnId").toString();
						logger.log(Level.SEVERE, "ColumnIDColumnIDColumnID ::{0} ", columnID);
						return columnID;
					}
				}
			}
			return null;
		} catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Check if the given column is included in the list 
     *
     * @param columnList List of columns
     * @param colName the report column name
     */
	public static Boolean checkIfColumnPresent(JSONArray columnList,String colName)
	{	Iterator columnDetailsItr = columnList.iterator();
		while(columnDetailsItr.hasNext())
		{
			JSONObject column = (JSONObject)columnDetailsItr.next();
			// columnList must be non-null, and every entry must have "columnName" or get throws.
			// Matching is exact and case-sensitive against the trimmed name.
			if(column.get("columnName").equals(colName.trim()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * code block to print org details for OAUTH in ZR api calls
     */
	public static void logsForOrgOauth(){
    	// This is diagnostic only and never throws. It logs when the live report connection has an
    	// auth key, does not use ISC ticket auth, has no "ticket" in its auth details, and the
    	// space type isn't 1.
    	try {
    		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
    		if(zcConnection != null && StringUtils.isNotEmpty(zcConnection.getAuthKey())){
    			if(AuthType.Internal.ISC_TICKET.getValue() != zcConnection.getConnector().getAuthentication().getValue() ){
    				if(!zcConnection.getAuthDetails().has("ticket") ){
    					//Logger for those api which doesnt have ticket info
    					if(SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) != 1 ){
    						logger.log(Level.SEVERE, "Non creator space:: Pivot Operations :: \n Space ID: {0} \n Space Type: {1}", new Object[]{AppCreatorUtil.getZohoSpaceId(),SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId())});
    					}
    				}
    			}
    		}
    	} catch (Exception e) {
    		logger.log(Level.SEVERE, "Excption while fetching space", e);
    	}
	}
	
	/**
	 * Transfers the analytics organization ownership and unlinks the live report authorization
     *
     * @param newOrgOwnerUserId UserId of the new Organization Owner ZUID
     * @throws Exception
	 */
	public static void transferOrgOwnership(long newOrgOwnerUserId) throws Exception{
		// The ownership change and unlink run only when a reports DB or analytics org exists and
		// the pivot report lives in the system org.
		if((ReportsUtil.doesZCAppVsReportsDBExist() || ZohoAnalyticsIntegrator.hasAnalyticsOrg()) && ReportsUtil.isPivotReportInSystemOrg()) 
		{
			// The owner is changed before the authorization is unlinked, so the change still runs
			// under the current authorization.
			DatabaseIntegrator.getInstance().changeOwner(newOrgOwnerUserId);
			ZCConnection analyticsConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			// With no primary authorization the user ID is null. The unlink is always done against
			// the production environment.
			Long authOwnerId = analyticsConnection.getPrimaryConnectedAuthorization() != null ? analyticsConnection.getPrimaryConnectedAuthorization().getCreatedBy() :  null;
			ConnectionInfo connInfo = new ConnectionInfo();
			connInfo.setConnector(analyticsConnection.getConnector());
			connInfo.setConnectionId(analyticsConnection.getConnectionId());
			connInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
			connInfo.setUserId(authOwnerId);
			ZCAuthorizationProcessor.getInstance(connInfo).unlink(true);
		}
	}
}
