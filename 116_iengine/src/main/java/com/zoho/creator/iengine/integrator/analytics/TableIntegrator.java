/*
 * Wraps table and row operations on the analytics service: creating, renaming, deleting and
 * bulk-importing tables; adding, updating and deleting rows; and copying or listing formulas. All
 * calls go to the inherited integAPIClient after preProcess has run once in the constructor.
 * Client failures arrive as ServerException and leave as ReportsException. Several methods first
 * give the failure, with zuid and a label or argument summary, to reportsErrorHandling.
 * deleteTblorView tolerates codes 7105 and 7106, and deleteRow swallows NullPointerException.
 * updateTable checks a feature flag on clientProperty before importing.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.TableAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TableIntegrator extends ZohoAnalyticsIntegrator<TableAPI> {
	
	private static Logger logger = Logger.getLogger(TableIntegrator.class.getName());
	/**
	 * Feature id passed to clientProperty.isFeatureEnabled in updateTable; the result decides
	 * whether file-info logging and stream-error retry are switched on in the client before an
	 * import.
	 */
	private static final int ZOHOANALYTICS_RESYNC = 76; // NO I18N
	
	/**
	 * Returns a new instance on every call, each set up by its own preProcess.
	 */
	public static TableIntegrator getInstance() throws Exception {
		return new TableIntegrator();
	}
	
	TableIntegrator() {
		preProcess();
	}
	
	public Long createTable(Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking createTable in ZohoReports with \n reportsDBID : {0} \n tableName : {1} \n dataTypeMap : {2} \n configMap : {3} \n csvFile : {4}", new Object[]{reportsDBID, tableName, dataTypeMap, configMap, csvFile});
			return integAPIClient.createTable(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// The details string joins configMap, tableName and dataTypeMap on separate lines. For
			// example, config {a=1}, table T and types {c=x} give "{a=1}\ntableName ::
			// T\ndataTypeMap :: {c=x}". The exception is rethrown after reporting in every case.
			reportsErrorHandling(serverExcp, zuid, reportsDBID, "CREATE TABLE to ZR", configMap+"\ntableName :: "+tableName+"\ndataTypeMap :: "+dataTypeMap);
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * No reportsErrorHandling here; ServerException is converted directly.
	 */
	public void renameTblorView(Long tableID, String newTableName) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking renameTblorView in ZohoReports with \n tableID : {0} \n newReportName : {1}", new Object[]{tableID, newTableName});
			integAPIClient.renameTblorView(tableID, newTableName);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	public void deleteTblorView(Long zrTableID, Map config) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking deleteTblorView in ZohoReports with zrTableID : {0}", zrTableID);
			integAPIClient.deleteTblorView(zrTableID, config);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// Reported with a null label and null details; codes 7105 and 7106 then let the method
			// return normally, and every other code is rethrown.
			reportsErrorHandling(serverExcp, zuid, zrTableID, null, null);
			if(serverExcp.getErrorCode() != 7105 && serverExcp.getErrorCode() != 7106) {
				throw new ReportsException(serverExcp);
			}
		}
	}
	
	public void updateTable(Long zrTableID, String importType, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking updateTable in ZohoReports with \n zrTableID : {0} \n importOption : {1} \n dataTypeMap : {2} \n configMap : {3} \n dataFile : {4}", new Object[]{zrTableID, importType, dataTypeMap, configMap, dataFile});
			// When the feature is on, both client setters are called before the import. When it is
			// off they are not called at all, so the client keeps whatever values it already
			// holds.
			if(clientProperty.isFeatureEnabled(ZOHOANALYTICS_RESYNC)) {
				integAPIClient.setCanLogFileInfo(true);
				integAPIClient.setCanRetryOnStreamError(true);
			} 
			integAPIClient.updateTable(zrTableID, importType, dataTypeMap, configMap, dataFile);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// Only the label and the configMap text are reported; importType, dataTypeMap and
			// dataFile are left out of the details.
			reportsErrorHandling(serverExcp, zuid, zrTableID, "IMPORT FILE to ZR", configMap+"");
			throw new ReportsException(serverExcp);
		}
	}
	
	public Map addRow(Long zrTableID, Map rowData, Map configMap) throws Exception {
		try {
			// rowData must not be null: RECORD_LINK_ID is read from it in every log call, so a
			// null map throws NullPointerException here, before the client is reached, and that
			// exception is not caught.
			logger.log(Level.SEVERE, "\n Invoking addRow in ZohoReports with \n zrTableID : {0} \n configMap : {1} RecLinkId : {2}", new Object[]{zrTableID, configMap,  rowData.get("RECORD_LINK_ID")});
			Map returnMap = integAPIClient.addRow(zrTableID, rowData, configMap);
			logger.log(Level.SEVERE, "\n AddRow map returned from Zoho Reports for the specified table {0} \n configMap : {1} RecLinkId : {2}", new Object[]{zrTableID, configMap,  rowData.get("RECORD_LINK_ID")});
			return returnMap;
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// Logs the failing row's link id before converting. Row methods do not call
			// reportsErrorHandling.
			logger.log(Level.SEVERE, "\n Exception in addRow in ZohoReports with \n zrTableID : {0} \n configMap : {1} RecLinkId : {2}", new Object[]{zrTableID, configMap,  rowData.get("RECORD_LINK_ID")});
			throw new ReportsException(serverExcp);
		}
	}
	
	public void updateRow(Long zrTableID, Map rowData, String criteria, Map configMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking updateRow in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}", new Object[]{zrTableID, criteria, configMap});
			integAPIClient.updateRow(zrTableID, rowData, criteria, configMap);
			// Reached only when the client returns without throwing, so this log marks a completed
			// update.
			logger.log(Level.SEVERE, "\n Updated in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}", new Object[]{zrTableID, criteria, configMap});
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			logger.log(Level.SEVERE, "\n Exception in updateRow in ZohoReports with \n zrTableID : {0} \n criteria : {1} \n configMap : {2}", new Object[]{zrTableID, criteria, configMap});
			throw new ReportsException(serverExcp);
		}
	}
	
	public void deleteRow(Long zrTableID, String criteria, Map config) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking deleteRow in ZohoReports with \n zrTableID : {0} \n criteria : {1}", new Object[]{zrTableID, criteria});
			integAPIClient.deleteRow(zrTableID, criteria, config);
			logger.log(Level.SEVERE, "\n Deleted in ZohoReports with \n zrTableID : {0} \n criteria : {1}", new Object[]{zrTableID, criteria});
		} catch(NullPointerException nullPointerExcp) {
			// A NullPointerException from the delete call is logged without its details and the
			// method returns normally, so a caller cannot tell it apart from a successful delete.
			logger.log(Level.SEVERE, "\n Invoking deleteRow in ZohoReports - NullPointerException ");
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			logger.log(Level.SEVERE, "\n Exception in deleteRow in ZohoReports with \n zrTableID : {0} \n criteria : {1}", new Object[]{zrTableID, criteria});
			throw new ReportsException(serverExcp);
		}
	}
	
	public String copyFormula(Long srcDBId, Long destDBId, Long tableObjId, List<String> formulaColNames, String copydbKey) throws Exception {
		try {
			return integAPIClient.copyFormula(srcDBId, destDBId, tableObjId, formulaColNames, copydbKey);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// formulaColNames.toString() runs only on failure, and the list must be non-null there
			// or a NullPointerException replaces the ServerException.
			reportsErrorHandling(serverExcp, zuid, tableObjId, "COPY FORUMULA", formulaColNames.toString());
			throw new ReportsException(serverExcp);
		}
	}
	
	public JSONObject getAggFormulaList(Long objId) throws Exception {
		try {
			// Returns the client's JSONObject unchanged; on failure the ServerException is
			// reported with an empty details string and then rethrown.
			return integAPIClient.getAggFormulaList(objId);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, objId, "GET FORUMULA", "");
			throw new ReportsException(serverExcp);
		}
	}
	

	/**
	 * Swallows setup failures after logging them, like the other integrators in this package.
	 */
	@Override
	public void preProcess() {
		try {
			populateAnalyticsInstance();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", e);
		}
	}
	
	@Override
	public void postProcess() {
		
	}
	/**
	 * Returns null; no query is built for table operations.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
}
