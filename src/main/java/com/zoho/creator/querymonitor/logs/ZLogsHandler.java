/*
 * Takes query execution reports through the report handler interface and drops each one, since
 * addReport has an empty body.
 */
package com.zoho.creator.querymonitor.logs;

import com.zoho.creator.querymonitor.QueryExecutionReport;
import com.zoho.creator.querymonitor.QueryExecutionReportHandler;

public class ZLogsHandler implements QueryExecutionReportHandler{

	@Override
	public void addReport(QueryExecutionReport queryExecutionReport) {
		
	}

}
