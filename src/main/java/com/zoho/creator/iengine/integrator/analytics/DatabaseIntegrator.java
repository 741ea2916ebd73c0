/*
 * Wraps the workspace-level calls of the analytics client: create, rename, copy, copy-key lookup,
 * delete, embed and editor URLs, data export, org lookup and owner change. Most methods log their
 * arguments and delegate to the zohoAnalyticsClient inherited from ZohoAnalyticsIntegrator,
 * rewrapping ServerException as ReportsException. getOrgID and changeOwner have no try block and
 * pass exceptions through unchanged. One copyDatabase overload also forwards a key string, and
 * getCopyDBkey returns a string key. The constructor runs populateAnalyticsInstance and only logs
 * any failure.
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
	
	public static DatabaseIntegrator getInstance() throws Exception{
		return new DatabaseIntegrator();
	}

	/**
	 * A setup failure is logged rather than thrown, so getInstance returns an instance even when
	 * populateAnalyticsInstance failed.
	 */
	DatabaseIntegrator() {
		try{
			populateAnalyticsInstance();
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", e);
		}
	}

	/**
	 * Both lifecycle hooks are empty: postProcess does nothing and initQuery supplies no query
	 * object.
	 */
	@Override
	public void postProcess() {
		//nop
		
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	/**
	 * Returns the id from the client. If the client call throws NullPointerException, it is logged
	 * and the method falls through to return null, so callers must handle a null id.
	 */
	public Long createDatabase(String appDispName) throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking createDataBase in ZohoReports with appDispName : {0}",appDispName);
			return zohoAnalyticsClient.createDataBase(appDispName,null);
		}catch(NullPointerException e){
			logger.severe("\n Invoking createDataBase in ZohoReports - NullPointerException ");
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
		return null;
	}
	
	public void renameDatabase(Long zrDBID,String zrDBName)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking renameDataBase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			zohoAnalyticsClient.renameDatabase(zrDBID,zrDBName);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Returns the client's HashMap as is; copyDBConfigMap is forwarded without being read here.
	 */
	public HashMap copyDatabase(Long zrDBID,String zrDBName,Map copyDBConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking copyDatabase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			return zohoAnalyticsClient.copyDatabase(zrDBID,zrDBName,copyDBConfigMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Same as the overload above, but it also forwards copydbkey to the client; the key itself is
	 * not written to the log.
	 */
	public HashMap copyDatabase(Long zrDBID,String zrDBName,String copydbkey,Map copyDBConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking copyDatabase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}",new Object[]{zrDBID,zrDBName});
			return zohoAnalyticsClient.copyDatabase(zrDBID,zrDBName,copydbkey,copyDBConfigMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	/**
	 * Returns the key string from the client; copyDBKeyConfigMap is forwarded as given.
	 */
	public String getCopyDBkey(Long zrDBID,Map copyDBKeyConfigMap)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking deleteDB in ZohoReports with zrDBID : {0}",zrDBID);
			return zohoAnalyticsClient.getCopyDBkey(zrDBID,copyDBKeyConfigMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	public void deleteDatabase(Long zrDBID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking deleteDB in ZohoReports with zrDBID : {0}",zrDBID);
			zohoAnalyticsClient.deleteDatabase(zrDBID);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * The service tag is fixed to ZC in both the log line and the client call; configMap is not
	 * read here, only forwarded.
	 */
	@SuppressWarnings("unused")
	public String getEmbedURL(Long zrReportID,String critStr,Map configMap,Long zrDbID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking getEmbedURL in ZohoReports with \n zrReportID : {0} \n critStr : {1} \n FROMSERVICE : {2}",new Object[]{zrReportID,critStr,"ZC"});
			return zohoAnalyticsClient.getEmbedURL(zrDbID,zrReportID,"ZC",critStr,configMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * configMap must be non-null because its ZOHO_NEW_REPORT entry is cast to Boolean. A missing
	 * key passes null on to the client, and a non-Boolean value throws ClassCastException. The
	 * ServerException handler catches neither case.
	 */
	@SuppressWarnings("unused")
	public String getEditorURL(Long zrReportID,String critStr,Map configMap,Long zrDbID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking getEditorURL in ZohoReports with \n zrReportID : {0} \n critStr : {1} \n FROMSERVICE : {2}",new Object[]{zrReportID,critStr,"ZC"});
			return zohoAnalyticsClient.getEditorURL(zrDbID,zrReportID,(Boolean)configMap.get("ZOHO_NEW_REPORT"), "ZC", configMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * The export is written into the caller's outputStream, which this method neither flushes nor
	 * closes; type is forwarded without checking.
	 */
	public void exportData(Long zrReportID,String type,OutputStream outputStream,String critStr,Map configMap,Long zrDbID)throws Exception{
		try{
			logger.log(Level.SEVERE,"\n Invoking exportAsPDF in ZohoReports with \n zrReportID : {0} \n critStr : {1}",new Object[]{zrReportID,critStr});
			zohoAnalyticsClient.exportData(zrDbID,zrReportID, type, outputStream, critStr,configMap);
		}catch(ServerException serverExcp){
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Unlike the other calls, failures here reach the caller unwrapped instead of as
	 * ReportsException.
	 */
	public String getOrgID(Long dbId) throws Exception{
		logger.log(Level.SEVERE,"\n Invoking get workspace details in ZohoReports with \n dbId : {0}",new Object[]{dbId});
		return zohoAnalyticsClient.getOrgID(dbId);
	}
	
	/**
	 * Also unwrapped; the zuid argument is forwarded to the client as given.
	 */
	public void changeOwner(Long zuid)throws Exception{
		logger.log(Level.SEVERE,"\n Invoking update admin API \n zuId : {0}",new Object[]{zuid});
		zohoAnalyticsClient.changeOwner(zuid);
	}
	
}
