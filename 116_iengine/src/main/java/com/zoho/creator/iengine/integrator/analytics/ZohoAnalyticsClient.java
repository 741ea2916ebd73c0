/*
 * Declares the operations a client offers against a remote analytics store: databases, tables or
 * views, rows, columns, formulas, reports, and editor, embed and export access. Every object is
 * named by Long ids, and several methods return a Long or String of the same type that other
 * methods take back as an argument. Every method declares Exception next to IOException,
 * ParseException and ServerException, so callers must catch a plain Exception. Many methods also
 * take an untyped settings Map whose keys are not fixed here.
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
	
	/**
	 * Takes no arguments and returns nothing, so any effect depends on state held by the
	 * implementing object.
	 */
	void process() throws Exception;
	
	/**
	 * Returns the URL as a String; the boolean flag is the only thing separating the new-report
	 * case from the existing-report case in this signature.
	 */
	String getEditorURL(Long zrDbID,Long zrReportID, boolean isNewReport,String FROMSERVICE,Map configMap) throws Exception;
	
	String getEmbedURL(Long zrDbID, Long zrReportID, String FROMSERVICE, String critStr,Map configMap) throws Exception;
	
	Long createDataBase(String appDispName,Map<?,?> configMap) throws IOException, ParseException, ServerException, Exception;
	
	void renameDatabase(Long zrDBID, String zrDBName) throws IOException, ParseException, ServerException, Exception;
	
	/**
	 * The two overloads differ only by the copydbkey String, the same type getCopyDBkey returns;
	 * both return a raw HashMap whose entries this signature does not fix.
	 */
	HashMap copyDatabase(Long zrDBID, String zrDBName,Map<Object, Object> copyDBConfigMap) throws IOException, ParseException, ServerException, Exception;
	
	HashMap copyDatabase(Long zrDBID, String zrDBName,String copydbkey,Map<Object, Object> copyDBConfigMap) throws IOException, ParseException, ServerException, Exception;
	
	/**
	 * Takes a primitive long, unlike the other id parameters, so passing a null Long here throws
	 * NullPointerException during unboxing before any implementation runs.
	 */
	String getCopyDBkey(long zrDBID,Map<Object, Object> zcOrgIdConfigDet) throws IOException, ServerException, ParseException, Exception;
	
	String getOrgID(Long dbId) throws Exception;
	
	void deleteDatabase(Long zrDBID) throws IOException, ParseException, ServerException, Exception;
	
	/**
	 * Writes the result into a stream the caller supplies instead of returning it, so the caller
	 * chooses where the exported data ends up.
	 */
	void exportData(Long zrDbID,Long zrReportID, String type,OutputStream outputStream,String critStr,Map configMap) throws IOException, ServerException, ParseException, Exception;
	
	/**
	 * Returns a Long, the same type that the table-id parameters of renameTblorView, updateTable
	 * and the row and column methods take.
	 */
	public Long createTable(Long reportsDBID,String tableName, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception;
	
	void renameTblorView(Long dbID, Long tableID, String newTableName) throws IOException, ParseException, ServerException, Exception;
	
	public void deleteTblorView(Long dbID, Long zrTableID) throws IOException, ParseException, ServerException, Exception;
	
	JSONArray getViewsList(Long dbID) throws IOException, ParseException, ServerException, Exception;
	
	/**
	 * import_option is a bare String, so any value passes the compiler and only the implementation
	 * can reject it.
	 */
	Long updateTable(Long zrDbID, Long zrTableID, String import_option, HashMap dataTypeMap, HashMap configMap, File dataFile) throws IOException, ParseException, ServerException, Exception;
	
	Map addRow(Long zrDbID, Long zrTableID, Map rowData, Map<String,String> configMap) throws ServerException, ParseException, IOException, Exception;
	
	void updateRow(Long zrDbID, Long zrTableID, Map rowData, String criteria, Map<String,String> configMap) throws IOException, ServerException, ParseException, Exception;
	
	void deleteRow(Long zrDbID, Long zrTableID, String criteria,Map<String,String> config) throws IOException, ServerException, ParseException, Exception;
	
	String copyFormula(Long srcDBId, Long destDBId, Long tableObjId, List<String> formulaColNames,String copydbKey) throws IOException, ServerException, ParseException, Exception;
	
	JSONArray getAggFormulaList(Long zrDbID,Long objId) throws IOException, ParseException, ServerException, JSONException, Exception;
	
	Long saveAnalysis(Long zrDbID,String zrConfigXML, Long zrReportParentID, Long zrReportID, String zrReportType,
			String zrReportName) throws IOException, ServerException, ParseException, Exception;
	
	Long copyReport(Long zrDbID,Long reportID,String newReportName) throws IOException, ServerException, ParseException, Exception;

	Long copyReports(Long sourceDB, Long destDB, List<Long> viewsToCopyList, String copyDBKey, Map<?, ?> config) throws IOException, ServerException, ParseException, Exception;
	
	public JSONArray getColumnDet(Long tableID) throws IOException, ParseException, ServerException, Exception;
	
	void addColumn(Long zrDbID, Long zrTableID, String columnName, String dataType, Map<String,String> configMap) throws ServerException, ParseException, IOException, Exception;
	
	/**
	 * Takes its settings as a single String, unlike the sibling column methods, which take a Map.
	 */
	void renameColumn(Long zrDbID, Long zrTableID, String oldColumnName, String newColumnName, String configStr) throws IOException, ParseException, ServerException, Exception;
	
	/**
	 * Returns a raw ArrayList with no element type, so callers must cast each element they read.
	 */
	ArrayList deleteColumn(Long zrDbID,Long zrTableID, String columnName,Map<String,String> config,String criteria) throws IOException, ParseException, ServerException, Exception;
	
	void changeFormat(Long zrDbID,Long zrTableID, String columnName, Map<String,Long> formatMap, String fromService) throws IOException, ServerException, ParseException, Exception;
	
	JSONArray getColumnDependents(Long zrDbID,Long zrTableID, String columnName, String fromService) throws IOException, ParseException, ServerException, JSONException, Exception;
}
