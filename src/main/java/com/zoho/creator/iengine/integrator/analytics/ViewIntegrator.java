/*
 * Wraps report operations: saving an analysis, copying one or many reports, and exporting report
 * data. These go to the inherited zohoAnalyticsClient rather than integAPIClient, with a database
 * id placed first in each client call. The constructor runs preProcess, which logs and swallows
 * setup failures. A ServerException is always rethrown as ReportsException, and copyReports also
 * returns null when it hits a NullPointerException.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.ViewAPI;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewIntegrator extends ZohoAnalyticsIntegrator<ViewAPI> implements SystemServiceManager {

	private static Logger logger = Logger.getLogger(ViewIntegrator.class.getName());
	
	public static ViewIntegrator getInstance() throws Exception {
		return new ViewIntegrator();
	}
	
	ViewIntegrator() {
		preProcess();
	}
	
	/**
	 * zrDbID moves from last parameter to first client argument, ahead of zrConfigXML. The log
	 * line names zrConfigXML but does not include its value.
	 */
	public Long saveAnalysis(String zrConfigXML, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, Long zrDbID) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking saveAnalysis in ZohoReports with \n zrConfigXML : \n zrReportParentID : {0} \n zrReportID : {1} \n zrReportType : {2} \n zrReportName : {3}", new Object[]{zrReportParentID, zrReportID, zrReportType, zrReportName});
			return zohoAnalyticsClient.saveAnalysis(zrDbID, zrConfigXML, zrReportParentID, zrReportID, zrReportType, zrReportName);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * Returns the Long the client gives back, with no null check or translation.
	 */
	public Long copyReport(Long zrDbID, Long reportID, String newReportName) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking copyReport in ZohoReports with \n reportID : {0} \n newReportName : {1}", new Object[]{reportID, newReportName});
			return zohoAnalyticsClient.copyReport(zrDbID, reportID, newReportName);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	public Long copyReports(Long sourceDB, Long destDB, List<Long> viewsToCopyList, String copyDBKey, Map config) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking copyReport in ZohoReports with \n reportID : {0}", viewsToCopyList);
			return zohoAnalyticsClient.copyReports(sourceDB, destDB, viewsToCopyList, copyDBKey, config);
		} catch(NullPointerException nullPointerExcp) {
			// A NullPointerException from the call gives null instead of an exception, so callers
			// must treat a null result as a failed copy.
			logger.log(Level.SEVERE, "\n Invoking copyReport in ZohoReports - NullPointerException ");
			return null;
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}
	
	/**
	 * zrDbID comes last here but first in the client call; outputStream is written by the client
	 * and is not closed here, so the caller keeps ownership.
	 */
	public void exportData(Long zrReportID, String format, OutputStream outputStream, String criteria, Map configMap, Long zrDbID) throws Exception {
		try {
			logger.log(Level.SEVERE, "\n Invoking exportAsPDF in ZohoReports with \n zrReportID : {0} \n criteria : {1} \n FROMSERVICE : ZC", new Object[]{zrReportID, criteria});
			zohoAnalyticsClient.exportData(zrDbID, zrReportID, format, outputStream, criteria, configMap);
		} catch(com.adventnet.zoho.client.report.ServerException serverExcp) {
			throw new ReportsException(serverExcp);
		}
	}

	/**
	 * Setup errors are logged with the exception as the {0} parameter and are not rethrown.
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
	@Override
	public BaseQuery initQuery() {
		return null;
	}
}
