/*
 * Exposes column operations on an analytics table (add, change format, list, rename, delete, list
 * dependents) by forwarding them to the inherited zohoAnalyticsClient. Most methods log the call,
 * pass a ServerException to the inherited reportsErrorHandling and rethrow it wrapped in
 * ReportsException. addColumn, deleteColumn and getColumnDependents instead absorb error codes
 * 7105 and 7106, and the latter two also 7107, returning a neutral result. initQuery and
 * postProcess are empty overrides.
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

import org.json.JSONArray;

public class FieldIntegrator extends ZohoAnalyticsIntegrator<FieldAPI>{
	private static Logger logger = Logger.getLogger(FieldIntegrator.class.getName());
	
	/**
	 * Creates a new instance on every call; nothing is cached or shared between callers.
	 */
	public static FieldIntegrator getInstance() throws Exception {
		return new FieldIntegrator();
		
	}
	
	/**
	 * A failure while populating the analytics instance is only logged, so the constructor still
	 * returns an object.
	 */
	FieldIntegrator(){
		try {
			populateAnalyticsInstance();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", ex);
	}
}
	
	public void addColumn(Long zrReportParentID, String zrColumnName, String zrColumnType, Long zrDbID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking addColumn in ZohoReports with \n zrReportParentID : {0} \n zrColumnName : {1} \n zrColumnType : {2}",new Object[] {zrReportParentID, zrColumnName, zrColumnType});
			// The client takes the database id first, ahead of the parent id and column details.
			zohoAnalyticsClient.addColumn(zrDbID, zrReportParentID, zrColumnName, zrColumnType, null);
		} 
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, zrColumnName, zrColumnType);
			// Decided only after reportsErrorHandling has seen the error: 7105 and 7106 end the
			// call normally, and any other code is rethrown wrapped.
			if(serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) {
				return;
			}
			else {
				throw new ReportsException(serverExcp);
			}
			
		}
	}
	/**
	 * Unlike the other mutators, a ServerException here skips reportsErrorHandling, and a
	 * NullPointerException from the client is logged and swallowed, so the call returns normally.
	 */
	public void changeFormat(Long zrReportParentID, String zrColumnName, Map configMap, Long zrDbID, String zrColID)throws Exception {
		try {
			zohoAnalyticsClient.changeFormat(zrDbID, zrReportParentID, zrColumnName, configMap, zrColID);
		}
		catch(NullPointerException nullExcp) {
			logger.severe("\n Invoking updateFieldPropertyToZohoReports  - NullPointerException ");
		}
		catch(ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
		
	}
	
	/**
	 * Any Exception yields null after logging, so callers must null-check the result; no checked
	 * exception is declared.
	 */
	public JSONArray getColumnDet(Long tableId) {
			try {
				logger.log(Level.SEVERE,"\n Invoking getColumnDet in ZohoReports with \n tableID : {0}",tableId);
				return zohoAnalyticsClient.getColumnDet(tableId);
				}
			catch(Exception e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
				return null;
			}

	}

	/**
	 * Every ServerException is rethrown after reportsErrorHandling; no error code is tolerated
	 * here.
	 */
	public void renameColumn(Long tableID, String oldColumnName, String newColumnName, Long zrDbID, String zrColID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking renameColumn in ZohoReports with \n tableID : {0} \n oldColumnName : {1} \n newColumnName : {2}",new Object[] {tableID, oldColumnName, newColumnName});
			zohoAnalyticsClient.renameColumn(zrDbID, tableID, oldColumnName, newColumnName, zrColID);
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, tableID, oldColumnName, newColumnName);
			throw new ReportsException(serverExcp);
		}	
	}
	
	public List deleteColumn(Long zrReportParentID, String  columnName, Map configMap, Long zrDbID, String zrColID)throws Exception {
		try {
			logger.log(Level.SEVERE,"\n Invoking deleteColumn in ZohoReports with \n zrReportParentID : {0} \n columnName : {1} \n configMap : {2}",new Object[] {zrReportParentID, columnName, configMap});
			return zohoAnalyticsClient.deleteColumn(zrDbID, zrReportParentID, columnName, configMap, zrColID); 
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, columnName, configMap+"");
			// For 7105, 7106 and 7107 an empty list is returned, so callers can iterate the result
			// without a null check.
			if(serverExcp.getErrorCode()==7107 || serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) {
				return new ArrayList();
			}
			else {
				throw new ReportsException(serverExcp);
			}
			
		}
	}
	
	public JSONArray getColumnDependents(Long zrReportParentID, String columnName, Long zrDbID, String zrColID) throws Exception{
		try {
			logger.log(Level.SEVERE,"\n Invoking getDependentColumns in ZohoReports with \n zrReportParentID : {0} \n columnName : {1}",new Object[] {zrReportParentID, columnName});
			return zohoAnalyticsClient.getColumnDependents(zrDbID, zrReportParentID, columnName, zrColID); 
		}
		catch(ServerException serverExcp) {
			reportsErrorHandling(serverExcp, zuid, zrReportParentID, columnName, null);
			// The same three codes give null here, not an empty collection as in deleteColumn.
			if(serverExcp.getErrorCode()==7107 || serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) {
				return null;
			}
			else {
				throw new ReportsException(serverExcp);
			}
			
		}
	}
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public void postProcess() {
		
	}
	
}
