/*
 * Wraps the column-level calls of the analytics client: add, format change, rename, delete,
 * dependents lookup and column details. Most methods log their arguments, then delegate to the
 * zohoAnalyticsClient inherited from ZohoAnalyticsIntegrator. For ServerException, the usual path
 * is to run reportsErrorHandling and then rethrow it as ReportsException. Each method chooses
 * which error codes it tolerates and what it returns for them. The constructor runs
 * populateAnalyticsInstance and only logs any failure, so getInstance still returns an object when
 * that setup fails.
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

public class FieldIntegrator extends ZohoAnalyticsIntegrator<FieldAPI> {
	private static Logger logger = Logger.getLogger(FieldIntegrator.class.getName());
	
	public static FieldIntegrator getInstance() throws Exception {
		return new FieldIntegrator();
	}

	/**
	 * A setup failure is logged rather than thrown, so getInstance does not report it even though
	 * it declares throws Exception.
	 */
	FieldIntegrator() {
		try {
			populateAnalyticsInstance();
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception occurred while fetching analytics OrgId :: {0}", e);
		}
	}

	/**
	 * Both lifecycle hooks are empty here: postProcess does nothing and initQuery supplies no
	 * query object.
	 */
	@Override
	public void postProcess() {
		// NOP
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	public void addColumn(Long zrReportParentID, String zrColumnName,String zrColumnType,Long zrDbID) throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking addColumn in ZohoReports with \n zrReportParentID : {0} \n zrColumnName : {1} \n zrColumnType : {2}",new Object[]{zrReportParentID,zrColumnName,zrColumnType});
			zohoAnalyticsClient.addColumn(zrDbID,zrReportParentID, zrColumnName, zrColumnType,null);
		}catch(ServerException serverExcp){
			// reportsErrorHandling runs for every ServerException before the code is checked, so
			// tolerated codes are still passed to it; for 7105 or 7106 the method then returns
			// normally, just as it does on success.
			reportsErrorHandling(serverExcp,zuid,zrReportParentID,zrColumnName,zrColumnType);
			if(serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode() == 7106){ // error codes 7105 and 7106 are ignored
				
			}
			else
				throw new ReportsException(serverExcp);
		}
	}


	/**
	 * A NullPointerException from the client call is logged and the method returns normally, which
	 * callers cannot tell apart from success; a ServerException is wrapped without first calling
	 * reportsErrorHandling.
	 */
	public void changeFormat(Long zrReportParentID, String zrColumnName,Map configMap,Long zrDbID,String zrColID) throws Exception{
		try{
			zohoAnalyticsClient.changeFormat(zrDbID,zrReportParentID,zrColumnName,configMap,zrColID);
		}catch(NullPointerException e){
			logger.severe("\n Invoking updateFieldPropertyToZohoReports  - NullPointerException ");
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Any exception is logged and swallowed, so a null result can mean either a failure or a null
	 * answer from the client.
	 */
	public JSONArray getColumnDet(Long tableId){
		JSONArray columData = null;
		try{
			logger.log(Level.SEVERE,"\n Invoking getColumnDet in ZohoReports with \n tableID : {0}",tableId);
			columData = zohoAnalyticsClient.getColumnDet(tableId);
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return columData;
	}

	public void renameColumn(Long tableID,String oldColumnName,String newColumnName,Long zrDbID,String zrColID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking renameColumn in ZohoReports with \n tableID : {0} \n oldColumnName : {1} \n newColumnName : {2}",new Object[]{tableID,oldColumnName,newColumnName});
			zohoAnalyticsClient.renameColumn(zrDbID,tableID,oldColumnName,newColumnName,zrColID);
		}catch(ServerException serverExcp){
			// No code is tolerated here: every ServerException is passed to reportsErrorHandling
			// and then rethrown as ReportsException.
			reportsErrorHandling(serverExcp,zuid,tableID,oldColumnName,newColumnName);
			throw new ReportsException(serverExcp);
		} 
	}



	@SuppressWarnings("unchecked")
	public List deleteColumn(Long zrReportParentID, String columnName, Map configMap,Long zrDbID,String zrColID) throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking deleteColumn in ZohoReports with \n zrReportParentID : {0} \n columnName : {1} \n configMap : {2}",new Object[]{zrReportParentID,columnName,configMap});
			return zohoAnalyticsClient.deleteColumn(zrDbID,zrReportParentID, columnName,configMap,zrColID);		
		}catch(ServerException serverExcp){
			// configMap is turned into text by string concatenation to fill the String argument of
			// reportsErrorHandling; a null map becomes the text null.
			reportsErrorHandling(serverExcp,zuid,zrReportParentID,columnName,configMap+"");
			// For the three tolerated codes the caller gets a new empty list rather than an
			// exception, so it can iterate the result without a null check.
			if(serverExcp.getErrorCode()==7107 || serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) // error codes 7105, 7106 and 7107 are ignored
				return new ArrayList();
			else
				throw new ReportsException(serverExcp);
		} 
	}

	public JSONArray getColumnDependents(Long zrReportParentID, String columnName,Long zrDbID,String zrColID) throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking getDependentColumns in ZohoReports with \n zrReportParentID : {0} \n columnName : {1}",new Object[]{zrReportParentID,columnName});
			return zohoAnalyticsClient.getColumnDependents(zrDbID,zrReportParentID,columnName,zrColID);
		}catch(ServerException serverExcp){
			reportsErrorHandling(serverExcp,zuid,zrReportParentID,columnName,null);
			// The same three codes yield null here, unlike the empty list from deleteColumn, so
			// callers must null-check the result.
			if(serverExcp.getErrorCode()==7107 || serverExcp.getErrorCode()==7105 || serverExcp.getErrorCode()==7106) // error codes 7105, 7106 and 7107 are ignored
				return null;
			else
				throw new ReportsException(serverExcp);
		}
	}

}
