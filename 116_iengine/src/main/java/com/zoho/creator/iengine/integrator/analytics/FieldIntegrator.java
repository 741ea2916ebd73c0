/*
 * Wraps column operations on the analytics service: add, change format, list, rename, delete and
 * look up dependents, all on the inherited integAPIClient, with setup run once per instance by
 * preProcess in the constructor. Failures reach callers as ReportsException, and most paths first
 * pass the ServerException to reportsErrorHandling along with zuid and the call's arguments. Some
 * error codes are tolerated: 7105 and 7106 in addColumn, and 7105, 7106 and 7107 in deleteColumn
 * and getColumnDependents, which then return an empty list or null. getColumnDet catches every
 * exception and returns null.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.FieldAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FieldIntegrator extends ZohoAnalyticsIntegrator<FieldAPI> {

	private static Logger logger = Logger.getLogger(FieldIntegrator.class.getName());
	
	public static FieldIntegrator getInstance() throws Exception {
		return new FieldIntegrator();
	}
	
	FieldIntegrator() {
		preProcess();
	}
	
	/**
	 * The client's fourth argument is always null here.
	 */
	public void addColumn(Long zrReportParentID, String zrColumnName, String zrColumnType) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking addColumn in ZohoReports with \n zrReportParentID : {0} \n zrColumnName : {1} \n zrColumnType : {2}", new Object[]{zrReportParentID, zrColumnName, zrColumnType});
			integAPIClient.addColumn(zrReportParentID, zrColumnName, zrColumnType, null);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// reportsErrorHandling runs for every ServerException before the code check, so even
			// the tolerated codes are reported. With 7105 or 7106 the method returns normally; any
			// other code is rethrown as ReportsException.
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, zrColumnName, zrColumnType);
			if(serverExcp.getErrorCode() != 7105 && serverExcp.getErrorCode() != 7106) {
				throw new ReportsException(serverExcp);
			}
		}
	}
	
	/**
	 * Logs nothing on entry. A NullPointerException is logged and swallowed, so the method returns
	 * normally; a ServerException goes straight to ReportsException without reportsErrorHandling.
	 */
	public void changeFormat(Long zrReportParentID, String zrColumnName, Map configMap) throws Exception {
		try {
			integAPIClient.changeFormat(zrReportParentID, zrColumnName, configMap);
		} catch(NullPointerException nullPointerException) {
			logger.severe("\n Invoking updateFieldPropertyToZohoReports  - NullPointerException ");
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Declares no checked exceptions because every Exception, ServerException included, is logged
	 * with its stack trace and null is returned; a null result can therefore mean the lookup
	 * failed.
	 */
	public ArrayList getColumnDet(Long tableId) {
		try {
			logger.log(Level.SEVERE, "\n Invoking getColumnDet in ZohoReports with \n tableID : {0}", tableId);
			return integAPIClient.getColumnDet(tableId);
		} catch(Exception exception) {
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			return null;
		}
	}
	
	public void renameColumn(Long tableID, String oldColumnName, String newColumnName) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking renameColumn in ZohoReports with \n tableID : {0} \n oldColumnName : {1} \n newColumnName : {2}", new Object[]{tableID, oldColumnName, newColumnName});
			integAPIClient.renameColumn(tableID, oldColumnName, newColumnName);
		} catch(ServerException serverExcp) {
			// Every ServerException is reported and then rethrown; unlike addColumn, no error code
			// is tolerated here.
			reportsErrorHandling(serverExcp, zuid, tableID, oldColumnName, newColumnName);
			throw new ReportsException(serverExcp);
		}
	}
	
	public List deleteColumn(Long zrReportParentID, String columnName, Map configMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking deleteColumn in ZohoReports with \n zrReportParentID : {0} \n columnName : {1} \n configMap : {2}", new Object[]{zrReportParentID, columnName, configMap});
			return integAPIClient.deleteColumn(zrReportParentID, columnName, configMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			// configMap+"" converts the map to its string form to fit the details parameter,
			// giving "null" for a null map.
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, columnName, configMap+"");
			// Codes 7107, 7105 and 7106 are treated as nothing to delete. For example, a
			// ServerException with code 7107 is reported and then a new empty ArrayList is
			// returned; any other code is rethrown.
			if(serverExcp.getErrorCode() == 7107 || (serverExcp.getErrorCode() == 7105 || serverExcp.getErrorCode() == 7106)) {
				return new ArrayList();
			}
			throw new ReportsException(serverExcp);
		}
	}
	
	public JSONObject getColumnDependents(Long zrReportParentID, String columnName) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking getDependentColumns in ZohoReports with \n zrReportParentID : {0} \n columnName : {1}", new Object[]{zrReportParentID, columnName});
			return integAPIClient.getColumnDependents(zrReportParentID, columnName);
		} catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, columnName, null);
			// Tolerates the same three codes as deleteColumn, but returns null instead of an empty
			// value, so callers must check for null before using the JSONObject.
			if(serverExcp.getErrorCode() == 7107 || (serverExcp.getErrorCode() == 7105 || serverExcp.getErrorCode() == 7106)) {
				return null;
			}
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * A failure in populateAnalyticsInstance is only logged, so the constructor still completes.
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
	 * Returns null; this integrator builds no query.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	

}
