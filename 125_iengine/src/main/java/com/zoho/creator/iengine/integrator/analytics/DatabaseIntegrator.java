/*
 * Wraps the analytics client held by the ZohoAnalyticsIntegrator base class with database-level
 * operations: create, rename, copy, copy-key lookup, delete, embed and editor URLs, data export,
 * org lookup, and owner and org-name updates. Each instance runs populateAnalyticsInstance once
 * when it is constructed. Every later method then calls through the inherited zohoAnalyticsClient,
 * so that setup has to happen first. The first nine operations log their arguments, forward them,
 * and rewrap the client's ServerException as ReportsException. The last three let the client's
 * exceptions through unchanged.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.DatabaseAPI;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatabaseIntegrator extends ZohoAnalyticsIntegrator<DatabaseAPI>{
	
	private static Logger logger = Logger.getLogger(DatabaseIntegrator.class.getName());
	
	/**
	 * Builds a new integrator on every call with no caching, so each caller repeats the setup done
	 * in the constructor.
	 */
	public static DatabaseIntegrator getInstance() throws Exception {
		return new DatabaseIntegrator();
	}
	
	/**
	 * A setup failure is only logged, not thrown, so the integrator is still returned. Later calls
	 * then run against whatever client state the base class was left with.
	 */
	DatabaseIntegrator(){
		try {
			populateAnalyticsInstance();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", e);
		}
	}
	
	/**
	 * No query is built for this integrator, so callers receive null and must not dereference it.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void postProcess() {	
	}
	
	/**
	 * Returns the new database's id and always passes a null config map to the client. A
	 * NullPointerException anywhere in the call is logged and turned into a null return, so
	 * callers must check for null. A ServerException becomes a ReportsException.
	 */
	public Long createDatabase(String appDispName)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking createDataBase in ZohoReports with appDispName : {0}",appDispName);
			Long zrDbId = zohoAnalyticsClient.createDataBase(appDispName, null);
			return zrDbId;
		}
		catch(NullPointerException ex){
			logger.severe("\n Invoking createDataBase in ZohoReports - NullPointerException ");
			return null;
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	public void renameDatabase(Long zrDBID,String zrDBName)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking renameDataBase in ZohoReports with "
					+"\n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			zohoAnalyticsClient.renameDatabase(zrDBID, zrDBName);
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	public HashMap copyDatabase(Long zrDBID,String zrDBName,Map copyDBConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking copyDatabase in ZohoReports with "
					+"\n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			HashMap result = zohoAnalyticsClient.copyDatabase(zrDBID, zrDBName, copyDBConfigMap);	
			return result;
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Differs from the overload above only in the extra copy key, which it forwards to the
	 * matching client overload.
	 */
	public HashMap copyDatabase(Long zrDBID,String zrDBName,String copydbkey,Map copyDBConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking copyDatabase in ZohoReports with "
					+"\n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			HashMap result = zohoAnalyticsClient.copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
			return result;
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * zrDBID is unboxed into the client's long parameter, so a null id throws NullPointerException
	 * before the client runs. Only ServerException is caught here, so that NullPointerException
	 * reaches the caller.
	 */
	public String getCopyDBkey(Long zrDBID,Map copyDBKeyConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking deleteDB in ZohoReports with zrDBID : {0}",zrDBID);
			return zohoAnalyticsClient.getCopyDBkey(zrDBID, copyDBKeyConfigMap);	
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	public void deleteDatabase(Long zrDBID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking deleteDB in ZohoReports with zrDBID : {0}",zrDBID);
			zohoAnalyticsClient.deleteDatabase(zrDBID);	
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Sends the fixed service tag "ZC" as FROMSERVICE. The client takes the database id first, so
	 * the arguments are reordered on the way through.
	 */
	public String getEmbedURL(Long zrReportID,String critStr,Map configMap,Long zrDbID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking getEmbedURL in ZohoReports with "
					+ "\n zrReportID : {0} \n critStr : {1} \n FROMSERVICE : {2}",new Object[]{zrReportID,critStr,"ZC"});
			return zohoAnalyticsClient.getEmbedURL(zrDbID, zrReportID, "ZC", critStr, configMap);
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
		
	}
	
	public String getEditorURL(Long zrReportID,String critStr,Map configMap,Long zrDbID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking getEditorURL in ZohoReports with "
					+ "\n zrReportID : {0} \n critStr : {1} \n FROMSERVICE : {2}",new Object[]{zrReportID,critStr,"ZC"});
			// configMap must be non-null and hold a Boolean under ZOHO_NEW_REPORT, because the
			// value is unboxed into the client's boolean parameter. A missing key throws a
			// NullPointerException, which is not caught here.
			return zohoAnalyticsClient.getEditorURL(zrDbID, zrReportID, (Boolean)configMap.get("ZOHO_NEW_REPORT"), "ZC", configMap);
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
		
	}
	
	/**
	 * Output is written into the caller's stream, and this method neither flushes nor closes it,
	 * so the caller owns the stream's lifetime.
	 */
	public void exportData(Long zrReportID, String type, OutputStream outputStream, String critStr, Map configMap,Long zrDbID) throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking exportAsPDF in ZohoReports with "
					+ "\n zrReportID : {0} \n critStr : {1}",new Object[]{zrReportID,critStr});
			 zohoAnalyticsClient.exportData(zrDbID, zrReportID, type, outputStream, critStr, configMap);
		}
		catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
		
	}

	/**
	 * Unlike the methods above, this method and the two after it do not catch ServerException, so
	 * callers get the client's exceptions unwrapped.
	 */
	public String getOrgID(Long dbId) throws Exception {
		logger.log(Level.SEVERE,"\n Invoking get workspace details in ZohoReports with "
				+ "\n dbId : {0}",new Object[]{dbId});
		return zohoAnalyticsClient.getOrgID(dbId);
	}

	public void changeOwner(Long zuid) throws Exception {
		logger.log(Level.SEVERE,"\n Invoking update admin API "
				+ "\n zuId : {0}",new Object[]{zuid});
		zohoAnalyticsClient.changeOwner(zuid);
	}
	public void updateOrgName(String orgName) throws Exception {
		logger.log(Level.SEVERE,"\n Invoking update org name API "
				+ "\n orgName : {0}",new Object[]{orgName});
		zohoAnalyticsClient.updateOrgName(orgName);
	}

}
