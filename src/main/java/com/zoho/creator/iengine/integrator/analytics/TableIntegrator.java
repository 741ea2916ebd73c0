/*
 * Exposes table, view and row operations on an analytics database by forwarding them to the
 * inherited zohoAnalyticsClient. Every ServerException ends as a ReportsException unless a
 * tolerated code applies. Table-level methods other than renameTblorView first pass the error to
 * reportsErrorHandling with a label and diagnostic text, while the row methods only log it.
 * deleteTblorView absorbs codes 7105 and 7106, and deleteRow swallows a NullPointerException.
 * initQuery and postProcess are empty overrides.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.TableAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class TableIntegrator extends ZohoAnalyticsIntegrator<TableAPI>{
	
	private static Logger logger = Logger.getLogger(TableIntegrator.class.getName());
	
	/**
	 * Returns a fresh instance on each call, with no caching.
	 */
	public static TableIntegrator getInstance() throws Exception {
		return new TableIntegrator();
		
	}
	
	/**
	 * Construction does not fail on analytics setup: the exception is logged and the instance is
	 * returned anyway.
	 */
	TableIntegrator(){
		try {
			populateAnalyticsInstance();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", ex);
	}
}
	/**
	 * Returns the table id produced by the client. On a ServerException the diagnostic text joins
	 * configMap, tableName and dataTypeMap, each rendered as "null" when absent.
	 */
	public Long createTable(Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws Exception {
		try {
			logger.log(Level.SEVERE,"\n Invoking createTable in ZohoReports with \n reportsDBID : {0} \n tableName : {1} \n dataTypeMap : {2} \n configMap : {3} \n csvFile : {4}",new Object[] {reportsDBID, tableName, dataTypeMap, configMap,csvFile});
			return zohoAnalyticsClient.createTable(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, reportsDBID, "CREATE TABLE to ZR", configMap+"\ntableName :: "+tableName+"\ndataTypeMap :: "+dataTypeMap);
			throw new ReportsException(serverExcp);
		}
		
	}
	
	/**
	 * The only table-level method here that rethrows without calling reportsErrorHandling.
	 */
	public void renameTblorView(Long tableID, String newTableName, Long dbID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking renameTblorView in ZohoReports with \n tableID : {0} \n newReportName : {1}",new Object[] {tableID, newTableName});
			zohoAnalyticsClient.renameTblorView(dbID, tableID, newTableName);
		}
		catch(ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	public void deleteTblorView (Long zrTableID, Long dbID) throws Exception {
		try {
			logger.log(Level.SEVERE,"\n Invoking deleteTblorView in ZohoReports with zrTableID : {0}",zrTableID);
			zohoAnalyticsClient.deleteTblorView(dbID, zrTableID);
		} 
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp,  zuid, zrTableID, null, null);
			// After reportsErrorHandling, codes 7105 and 7106 let the delete end normally; any
			// other code is rethrown wrapped.
			if(serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) {
				return;
			}
			else {
				throw new ReportsException(serverExcp);
			}
		}
	}
	
	public JSONArray getViewsList(Long dbID) throws Exception {
		
		try {
			logger.log(Level.SEVERE,"\n Invoking getViewList in ZohoReports with zrDbId : {0}",dbID);
			return zohoAnalyticsClient.getViewsList(dbID);
		}
		catch(ServerException serverExcp) {	
			// Reports the error with no object id or detail text, only the user id.
			reportsErrorHandling(serverExcp, zuid, null, null, null);
			throw new ReportsException(serverExcp);
		}
	}	
	
	/**
	 * importType is passed through unchecked; failures are reported under the "IMPORT FILE to ZR"
	 * label.
	 */
	public void updateTable(Long zrTableID, String importType, HashMap dataTypeMap, HashMap configMap, File dataFile, Long zrDbID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking updateTable in ZohoReports with \n zrTableID : {0} \n importOption : {1} \n dataTypeMap : {2} \n configMap : {3} \n dataFile : {4}",new Object[] {zrTableID, importType, dataTypeMap, configMap, dataFile});
			zohoAnalyticsClient.updateTable(zrDbID, zrTableID, importType, dataTypeMap, configMap, dataFile);
		}
		catch (ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, zrTableID, "IMPORT FILE to ZR", configMap+"");
			throw new ReportsException(serverExcp);
		}
	}
	
	
	/**
	 * rowData must be non-null: its RECORD_LINK_ID entry is read for logging before the client
	 * call, and a NullPointerException there is not caught. Returns the client's map unchanged.
	 */
	public Map addRow(Long zrTableID, Map rowData, Map configMap, Long zrDbID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking addRow in ZohoReports with \n zrTableID : {0} \n configMap : {1} RecLinkId : {2}",new Object[] {zrTableID, configMap, rowData.get("RECORD_LINK_ID")});
			Map returnMap = zohoAnalyticsClient.addRow(zrDbID, zrTableID, rowData, configMap);
			logger.log(Level.SEVERE,"\n AddRow map returned from Zoho Reports for the specified table {0} \n configMap : {1} RecLinkId : {2}",new Object[] {zrTableID, configMap, rowData.get("RECORD_LINK_ID")});
			return returnMap;
		}
		catch (ServerException serverExcp) {
			logger.log(Level.SEVERE,"\n Exception in addRow in ZohoReports with \n zrTableID : {0} \n configMap : {1} RecLinkId : {2}",new Object[] {zrTableID, configMap, rowData.get("RECORD_LINK_ID")});
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * criteria selects the rows the client updates; a ServerException is logged with it and
	 * rethrown without reportsErrorHandling.
	 */
	public void updateRow(Long zrTableID, Map rowData, String criteria, Map configMap, Long zrDbID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking updateRow in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}",new Object[] {zrTableID, criteria, configMap});
			zohoAnalyticsClient.updateRow(zrDbID, zrTableID, rowData, criteria, configMap);
			logger.log(Level.SEVERE,"\n Updated in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}",new Object[] {zrTableID, criteria, configMap});
		}
		catch (ServerException serverExcp) {
			logger.log(Level.SEVERE,"\n Exception in updateRow in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}",new Object[] {zrTableID, criteria, configMap});
			throw new ReportsException(serverExcp);
		}
	}
	
	public void deleteRow(Long zrTableID, String criteria, Map config, Long zrDbID) throws Exception{

		try {
			logger.log(Level.SEVERE,"\n Invoking deleteRow in ZohoReports with \n zrTableID : {0} \n criteria : {1}",new Object[] {zrTableID, criteria});
			zohoAnalyticsClient.deleteRow(zrDbID, zrTableID, criteria, config);
			logger.log(Level.SEVERE,"\n Deleted in ZohoReports with \n zrTableID : {0} \n criteria : {1}",new Object[] {zrTableID, criteria});
		}
		catch ( NullPointerException nullExcp) {
			logger.log(Level.SEVERE, "\n Invoking deleteRow in ZohoReports - NullPointerException ");
		}
		catch (ServerException serverExcp) {
			logger.log(Level.SEVERE,"\n Exception in deleteRow in ZohoReports with \n zrTableID : {0} \n criteria : {1}",new Object[] {zrTableID, criteria});
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Returns the client's string result; on failure the column names are added to the diagnostic
	 * text via toString.
	 */
	public String copyFormula (Long srcDBId, Long destDBId, Long tableObjId, List<String> formulaColNames, String copydbKey, Map config) throws Exception {
		try{
			return zohoAnalyticsClient.copyFormula(srcDBId, destDBId, tableObjId, formulaColNames, copydbKey, config);
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, tableObjId, "COPY FORUMULA", formulaColNames.toString());
			throw new ReportsException(serverExcp);
		}
	}
	
	public JSONArray getAggFormulaList(Long objId, Long zrDbID) throws Exception{
		try {
			// Argument order flips here: the client takes the database id before objId.
			return zohoAnalyticsClient.getAggFormulaList(zrDbID, objId);
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, objId, "GET FORUMULA", "");
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Returns null and leaves postProcess empty, so these base-class hooks do nothing for this
	 * integrator.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public void postProcess() {
		
	}
	
}
