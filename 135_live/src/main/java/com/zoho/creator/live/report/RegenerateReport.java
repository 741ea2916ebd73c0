/*
 * Re-syncs an analytics report's data by pushing the first batch of records and, if more may
 * remain, scheduling the rest. A pivot sync entry is written for the owner scope and report parent
 * before the push. That entry is removed only when the first batch already covers all the data.
 * The result is a JSON array whose ZCSTATUS is SUCCESS or FAILED.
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

public class RegenerateReport
{
	HttpServletRequest request;
	ZCAnalyticsReport report;
	ReportAttribute reportAttr;

	/**
	 * Log lines from this class go under ReportIntegClient's logger name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ReportIntegClient.class.getName());


	public RegenerateReport(HttpServletRequest req,ZCAnalyticsReport attr,ReportAttribute rp){
		request = req;
		report = attr;
		reportAttr = rp;

	}
	public JSONArray regenerateReport() throws Exception
	{
		JSONArray responseArr = new JSONArray();
		try
		{
			Long zcRepParentID = ((ZCAnalyticsReport) report).getReportTable().getZCParentPageCompId();
			Long zcAppID 	   = ((ZCAnalyticsReport) report).getReportTable().getApplicationId();
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			Long scopeId =  AppCreatorUtil.getOwnerZuid();
			LOGGER.log(Level.SEVERE, "PivotSyncSql write operation triggered");
			PivotSyncDetailsUtil.writeToCql(scopeId, zcRepParentID);

			// Fetches from offset 0 with the standard batch size, starting from PK 0.
			Map<String, Object> reportDetails = rob.pushReportData(zcRepParentID, 0, ReportOperations.getRecsPerFetch(), zcAppID, true, 0L);
			int recCount = (int) reportDetails.get("RECORD_COUNT");
			// A full batch means more rows may exist; with a batch size of 500, 500 rows schedules
			// a sync from row 501 after LAST_SYNCED_PK, while 300 rows finishes and deletes the
			// sync entry.
			if (recCount >= ReportOperations.getRecsPerFetch())
			{
				rob.scheduleReportSync(zcAppID, zcRepParentID, AppCreatorUtil.getOwnerZuid() + "", ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
			} else {
				PivotSyncDetailsUtil.deleteToCql(scopeId, zcRepParentID);
			}

			JSONUtil.setInJSONArr(responseArr, "ZCSTATUS", "SUCCESS");
		}
		catch (Exception e)
		{
			// Any failure, including a missing RECORD_COUNT unboxed to int, is logged and reported
			// as FAILED instead of being thrown.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			JSONUtil.setInJSONArr(responseArr, "ZCSTATUS", "FAILED");
		}
		return responseArr;
	}
}
