/*
 * Rebuilds the data behind an analytics report in batches. It first writes a sync entry for the
 * owner and the report's parent component, then pushes the first batch of records. A full batch
 * means more records may remain, so the rest is scheduled from the next offset and the sync entry
 * is kept. A shorter batch finishes the job and deletes the entry.
 */
package com.zoho.creator.live.report;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public class RegenerateReport {
	
	HttpServletRequest request;
	ZCAnalyticsReport report;
	ReportAttribute reportAttr;
	private static final Logger LOGGER = Logger.getLogger(ReportIntegClient.class.getName());
	
	public RegenerateReport(HttpServletRequest request, ZCAnalyticsReport report, ReportAttribute reportAttr) {
		this.request = request;
		this.report = report;
		this.reportAttr = reportAttr;
	}
	
	/**
	 * Every exception is logged and turned into ZCSTATUS FAILED in the returned array, so callers
	 * must read the status rather than expect an exception.
	 */
	public JSONArray regenerateReport() throws Exception {
		JSONArray responseArr = new JSONArray();
		try {
			Long zcRepParentID = report.getReportTable().getZCParentPageCompId();
			Long zcAppID = report.getReportTable().getApplicationId();
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			Long scopeId = AppCreatorUtil.getOwnerZuid();
			LOGGER.log(Level.SEVERE, "PivotSyncSql write operation triggered");
			PivotSyncDetailsUtil.writeToCql(scopeId,zcRepParentID);
			
			// Starts at offset 0 and asks for one batch of getRecsPerFetch records.
			Map<String, Object> reportDetails = rob.pushReportData(zcRepParentID, 0, ReportOperations.getRecsPerFetch(),
					zcAppID, true, 0L); 
			int recCount =  (int) reportDetails.get("RECORD_COUNT");
			// For example, with 500 records per fetch and 500 returned, the sync resumes at 501
			// after LAST_SYNCED_PK. With 499 returned, the entry is deleted.
			if (recCount >= ReportOperations.getRecsPerFetch()) {
				rob.scheduleReportSync(zcAppID, zcRepParentID, ""+AppCreatorUtil.getOwnerZuid(),ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
			}else {
				PivotSyncDetailsUtil.deleteToCql(scopeId,zcRepParentID);
			}
			JSONUtil.setInJSONArr(responseArr , "ZCSTATUS" , "SUCCESS");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			JSONUtil.setInJSONArr(responseArr , "ZCSTATUS" , "FAILED");
		}
		return responseArr;
	}
}
