/*
 * Declares the operations an analytics backend client must offer, covering database lifecycle and
 * copying, embed and editor URLs, export, table and view changes, row writes, column and formula
 * work, report copying, and org and owner updates. DatabaseIntegrator reaches an implementation
 * through its inherited zohoAnalyticsClient and uses only the database, URL, export and org
 * methods. Every method also declares Exception, so callers must handle any checked exception,
 * whatever narrower types are listed.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ParseException;
import com.adventnet.zoho.client.report.ServerException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public interface ZohoAnalyticsClient {

	 void process()  throws Exception;
	
	 /**
	  * isNewReport is a primitive boolean, so a caller that passes a boxed value must make sure it
	  * is non-null.
	  */
	 String getEditorURL(Long zrDbID,Long zrReportID,boolean isNewReport, String FROMSERVICE, Map configMap) throws Exception;
	 
	 /**
	  * The parameters run database id, report id, service tag, criteria, then config, while
	  * DatabaseIntegrator's own method puts the report id first.
	  */
	 String getEmbedURL(Long zrDbID,Long zrReportID,String FROMSERVICE, String critStr, Map configMap) throws Exception;
	
	 /**
	  * DatabaseIntegrator passes null for configMap, so implementations reached through it receive
	  * null here.
	  */
	 Long createDataBase(String appDispName, Map<?, ?> configMap) throws IOException, ParseException, ServerException, Exception;
	 
	 void renameDatabase(Long zrDBID, String zrDBName) throws IOException, ParseException, ServerException, Exception;
	 
	 HashMap copyDatabase(Long zrDBID, String zrDBName,Map<Object,Object> copyDBConfigMap) throws IOException, ParseException, ServerException, Exception;
	 
	 HashMap copyDatabase(Long zrDBID, String zrDBName,String copyDBKey,Map<Object,Object> copyDBConfigMap)  throws IOException, ParseException, ServerException, Exception;
	 
	 /**
	  * Takes a primitive long, unlike the boxed Long ids elsewhere, so a null id fails on unboxing
	  * at the call site.
	  */
	 String getCopyDBkey(long zrDBID, Map<Object,Object> copyDBKeyConfigMap)  throws IOException, ServerException, ParseException, Exception;

	 String getOrgID(Long dbId) throws Exception;

	 void deleteDatabase(Long zrDBID) throws IOException, ParseException, ServerException, Exception;
	 
	 /**
	  * Results go into the supplied stream instead of being returned.
	  */
	 void exportData(Long zrDbID, Long zrReportID, String type, OutputStream outputStream, String critStr, Map configMap) throws IOException,ServerException, ParseException, Exception;
	 
	 Long createTable(Long zrDbID, String tableName, HashMap columnDetails, HashMap tableOptions,File importedZipFile ) throws Exception;
	 
	 /**
	  * Argument order differs between these two methods. renameTblorView takes the table or view
	  * id before the database id, while deleteTblorView takes the database id first, so swapped
	  * Long arguments still compile.
	  */
	 void renameTblorView(Long tblOrViewId,Long zrDbID, String tableName) throws IOException, ParseException, ServerException, Exception; 
	 
	 void deleteTblorView(Long zrDbID, Long tblOrViewId) throws IOException, ParseException, ServerException, Exception; 
	 
	 JSONArray getViewsList(Long zrDbID)  throws IOException, ParseException, ServerException, Exception;
	 
	 /**
	  * Like renameTblorView, updateTable puts tableId before zrDbID, while createTable starts with
	  * zrDbID.
	  */
	 Long updateTable(Long tableId, Long zrDbID, String tableName,HashMap columnDetails, HashMap tableOptions,File importedZipFile) throws IOException, ParseException, ServerException, Exception;
	 
	 /**
	  * addRow returns a Map, while updateRow and deleteRow select rows with a criteria string and
	  * return nothing.
	  */
	 Map addRow(Long zrDbID, Long tableId, Map record, Map<String, String> options) throws ServerException, ParseException, IOException, Exception;
	 
	 void updateRow(Long zrDbID, Long tableId, Map record, String criteria,Map<String, String> options) throws IOException,ServerException, ParseException, Exception;
	
	 void deleteRow(Long zrDbID, Long tableId, String criteria,Map<String, String> options) throws IOException,ServerException, ParseException, Exception;
	 
	 String copyFormula(Long zrDbID, Long tableId, Long sourceColumnId, List<String> targetTableNames, String targetDatabaseName,Map options) throws IOException, ServerException, ParseException, Exception;
	 
	 JSONArray getAggFormulaList(Long zrDbID, Long tableId) throws IOException, ParseException, ServerException, JSONException, Exception;
	 
	 Long saveAnalysis(Long zrDbID, String tableName, Long tableId, Long createdBy, String DateFormat, String reportName) throws IOException,ServerException, ParseException, Exception;
	 
	 Long copyReport(Long zrDbID, Long analysisId, String reportName) throws IOException,ServerException, ParseException, Exception;
	 
	 Long copyReports(Long zrDbID, Long zrReportID, List<Long> tableNamesList, String pattern, Map<?, ?> configMap) throws IOException, ServerException, ParseException, Exception;
	 
	 JSONArray getColumnDet(Long zrDbID) throws IOException, ParseException, ServerException, Exception;
	 
	 void addColumn(Long zrDbID, Long tableId, String newColumn, String dataTypeId, Map<String, String> paramMap) throws ServerException, ParseException, IOException, Exception;
	 
	 void renameColumn(Long zrDbID, Long tableId, String oldName, String newName,String columnDataType) throws IOException, ParseException, ServerException, Exception;
	 
	 /**
	  * Of addColumn, renameColumn, deleteColumn and changeFormat, only deleteColumn returns a
	  * value, and it is a raw ArrayList.
	  */
	 ArrayList deleteColumn(Long zrDbID, Long tableId, String columnName, Map<String, String> paramMap, String dataTypeName) throws IOException, ParseException, ServerException, Exception;
	 
	 void changeFormat(Long zrDbID, Long tableId, String columnName, Map<String, Long> formatMap, String formatType) throws IOException, ServerException, ParseException, Exception;
	 
	 JSONArray getColumnDependents(Long zrDbID, Long tableId, String columnName,String viewType) throws IOException, ParseException, ServerException, JSONException, Exception;

	 /**
	  * Neither of these takes a database id, whereas getOrgID is looked up from one.
	  */
	 void changeOwner(Long zuid) throws IOException, ParseException, ServerException, JSONException, Exception;
	 
	 void updateOrgName(String orgName) throws Exception;

}
