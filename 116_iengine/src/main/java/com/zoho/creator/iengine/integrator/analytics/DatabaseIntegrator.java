/*
 * Wraps database-level work on the analytics service: create, rename, copy, fetch a copy key,
 * delete, build an embed URL and export report data, each as a thin call on the inherited
 * integAPIClient. The constructor runs preProcess, which calls populateAnalyticsInstance and only
 * logs a failure, so an instance exists even when that setup threw. Each service method logs its
 * arguments, forwards them unchanged to the client, and rethrows the client's ServerException as
 * ReportsException. Other exceptions pass through, except in createDatabase, where a
 * NullPointerException becomes a null result.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.DatabaseAPI;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatabaseIntegrator extends ZohoAnalyticsIntegrator<DatabaseAPI> {

	private static Logger logger = Logger.getLogger(DatabaseIntegrator.class.getName());
	
	/**
	 * Builds a new instance on every call rather than sharing one, so populateAnalyticsInstance
	 * runs again for each caller.
	 */
	public static DatabaseIntegrator getInstance() throws Exception {
		return new DatabaseIntegrator();
	}
	
	/**
	 * Package-private, so code outside this package obtains instances through getInstance; setup
	 * through preProcess finishes here before any service method can run.
	 */
	DatabaseIntegrator() {
		preProcess();
	}
	
	public Long createDatabase(String appDispName) throws Exception {
		// The client's second argument is passed as null. A NullPointerException from the call is
		// logged and turns into a null return, so callers must treat null as a failed create
		// rather than wait for an exception.
		try {
			logger.log(Level.SEVERE, "\n Invoking createDataBase in ZohoReports with appDispName : {0}", appDispName);
			return integAPIClient.createDataBase(appDispName, null);
		} catch(NullPointerException nullPointerExcp) {
			logger.severe("\n Invoking createDataBase in ZohoReports - NullPointerException ");
			return null;
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Returns nothing on success; only ServerException is converted, and any other failure from
	 * the client propagates as it is.
	 */
	public void renameDatabase(Long zrDBID, String zrDBName) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking renameDataBase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}", new Object[]{zrDBID, zrDBName});
			integAPIClient.renameDatabase(zrDBID, zrDBName);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Copies without a copy key; the returned map comes straight from the client, and
	 * copyDBConfigMap is handed over untouched.
	 */
	public HashMap copyDatabase(Long zrDBID, String zrDBName, Map copyDBConfigMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking copyDatabase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}", new Object[]{zrDBID, zrDBName});
			return integAPIClient.copyDatabase(zrDBID, zrDBName, copyDBConfigMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Same as the other overload, but it also forwards copydbkey, for example a key returned by
	 * getCopyDBkey, to the client's copy call.
	 */
	public HashMap copyDatabase(Long zrDBID, String zrDBName, String copydbkey, Map copyDBConfigMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking copyDatabase in ZohoReports with \n zrDBID : {0} \n zrDBName : {1}", new Object[]{zrDBID, zrDBName});
			return integAPIClient.copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Returns the key string exactly as the client gives it; the config map is passed through
	 * unchanged.
	 */
	public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking deleteDB in ZohoReports with zrDBID : {0}", zrDBID);
			return integAPIClient.getCopyDBkey(zrDBID, copyDBKeyConfigMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Only ServerException is translated; whatever the client throws otherwise reaches the caller
	 * unchanged.
	 */
	public void deleteDatabase(Long zrDBID) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking deleteDB in ZohoReports with zrDBID : {0}", zrDBID);
			integAPIClient.deleteDatabase(zrDBID);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	public String getEmbedURL(Long zrReportID, String fromService, String critStr, Map configMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking getEmbedURL in ZohoReports with \n zrReportID : {0} \n critStr : {1} \n FROMSERVICE : {2}", new Object[]{zrReportID, critStr, fromService});
			
			integAPIClient.setReportServerURL(clientServiceInfo.getScheme()+"://"+zohoReportsEmbedURL);
			return integAPIClient.getEmbedURL(zrReportID, fromService, critStr, configMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * The exported data is written into outputStream in the requested type; this method neither
	 * flushes nor closes the stream, so the caller owns it.
	 */
	public void exportData(Long zrReportID, String type, OutputStream outputStream, String critStr, Map configMap) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking exportAsPDF in ZohoReports with \n zrReportID : {0} \n critStr : {1}", new Object[]{zrReportID, critStr});
			integAPIClient.exportData(zrReportID, type, outputStream, critStr, configMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp); 
		}
	}
	
	
	/**
	 * Any exception from populateAnalyticsInstance is logged as the {0} parameter and swallowed,
	 * so construction goes on even when it fails.
	 */
	@Override
	public void preProcess() {
		try {
			populateAnalyticsInstance();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while fetching analytics OrgId :: {0}", e);
		}
	}
	
	/**
	 * Does nothing for this integrator.
	 */
	@Override
	public void postProcess() {
		
	}
	/**
	 * Returns null, so this integrator supplies no query object.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	

}
