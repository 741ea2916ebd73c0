/*
 * Sends each query execution report to a log-query project as one record of the selectquerymonitor
 * log type, with addReport delegating to the static pushLog. Every record carries the timestamp,
 * cluster, schema, query, digest, result type and both detail strings. The MySQL 5 and MySQL 8
 * sample arrays, with their average, minimum and maximum, are added only for slow queries. Any
 * exception while building or storing the record is logged at SEVERE and swallowed, so a failed
 * push never reaches the caller.
 */
package com.zoho.creator.querymonitor.logs;

import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.LogType;
import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.commons.logquery.data.LogRecordBuilder;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.querymonitor.QueryExecutionReport;
import com.zoho.creator.querymonitor.QueryExecutionReportHandler;
import com.zoho.creator.querymonitor.QueryExecutionResultType;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZLogsQueryHandler implements QueryExecutionReportHandler {
	private static final Logger LOGGER = Logger.getLogger(ZLogsQueryHandler.class.getName());

	/**
	 * Log type the record is stored under; the keys below name the record's fields.
	 */
	private static final String LOG_TYPE = "selectquerymonitor";

	private static final String ZL_TIME_STAMP_KEY = "_zl_timestamp";

	private static final String CLUSTER_ID_KEY = "cluster_id";

	private static final String SCHEMA_NAME_KEY = "schema_name";

	private static final String QUERY_KEY = "query";

	private static final String QUERY_DIGEST_KEY = "query_digest";

	private static final String RESULT_TYPE_KEY = "result_type";

	private static final String DATA_MISMATCH_DETAILS_KEY = "data_mismatch_details";

	private static final String QUERY_FAILURE_DETAILS_KEY = "query_failure_details";

	private static final String MYSQL5_EXEC_TIME_SAMPLES = "mysql5_exec_time_samples";

	private static final String MYSQL8_EXEC_TIME_SAMPLES = "mysql8_exec_time_samples";

	private static final String AVG_MYSQL5_EXEC_TIME_KEY = "avg_mysql5_exec_time";

	private static final String AVG_MYSQL8_EXEC_TIME_KEY = "avg_mysql8_exec_time";

	private static final String MIN_MYSQL5_EXEC_TIME_KEY = "min_mysql5_exec_time";

	private static final String MIN_MYSQL8_EXEC_TIME_KEY = "min_mysql8_exec_time";

	private static final String MAX_MYSQL5_EXEC_TIME_KEY = "max_mysql5_exec_time";

	private static final String MAX_MYSQL8_EXEC_TIME_KEY = "max_mysql8_exec_time";

	public static void pushLog(QueryExecutionReport queryExecutionReport) {
		try {
			// The builder and the project that receives the record are both fetched from the
			// PublicUserMetaManagerBeanImpl instance.
			LogRecordBuilder recordBuilder = PublicUserMetaManagerBeanImpl.getInstance().getProject().getLogRecordBuilder();
			LogType logType = LQAccessAPI.getLogTypeManager().getLogType(LOG_TYPE);
			LQProject lqProject = PublicUserMetaManagerBeanImpl.getInstance().getProject();
			// Milliseconds since the epoch at push time, not a time taken from the report.
			long zlTimeStamp = System.currentTimeMillis();
			recordBuilder.setLong(ZL_TIME_STAMP_KEY, zlTimeStamp);
			recordBuilder.setLong(CLUSTER_ID_KEY, queryExecutionReport.getClusterId());
			recordBuilder.setString(SCHEMA_NAME_KEY, queryExecutionReport.getSchemaName());
			recordBuilder.setString(QUERY_KEY, queryExecutionReport.getQuery());
			// Cast to long to fit the setLong field.
			recordBuilder.setLong(QUERY_DIGEST_KEY, (long) queryExecutionReport.getQueryDigest());
			recordBuilder.setString(RESULT_TYPE_KEY, queryExecutionReport.getQueryResultTypeValue());
			// Both detail fields are written for every result type, holding whatever the report
			// returns for them.
			recordBuilder.setString(DATA_MISMATCH_DETAILS_KEY, queryExecutionReport.getDatasetMismatchDetails());
			recordBuilder.setString(QUERY_FAILURE_DETAILS_KEY, queryExecutionReport.getQueryFailureDetails());
			// Timing fields are recorded only for slow queries; records of other result types omit
			// them.
			if (queryExecutionReport.getQueryResultType().equals(QueryExecutionResultType.SLOW_QUERY)) {
				double[] mysql5ExecTimeSamples = queryExecutionReport.getMysql5ExecTimeSamples();
				double[] mysql8ExecTimeSamples = queryExecutionReport.getMysql8ExecTimeSamples();
				// setDoubleArray takes a boxed Double[], so each primitive array is streamed and
				// boxed: samples {1.5, 2.0} become Double[]{1.5, 2.0}.
				recordBuilder.setDoubleArray(MYSQL5_EXEC_TIME_SAMPLES, Arrays.stream(mysql5ExecTimeSamples).boxed().toArray(Double[]::new));
				recordBuilder.setDoubleArray(MYSQL8_EXEC_TIME_SAMPLES, Arrays.stream(mysql8ExecTimeSamples).boxed().toArray(Double[]::new));
				recordBuilder.setDouble(AVG_MYSQL5_EXEC_TIME_KEY, queryExecutionReport.getAvgMysql5ExecTime());
				recordBuilder.setDouble(AVG_MYSQL8_EXEC_TIME_KEY, queryExecutionReport.getAvgMysql8ExecTime());
				recordBuilder.setDouble(MIN_MYSQL5_EXEC_TIME_KEY, queryExecutionReport.getMinMysql5ExecTime());
				recordBuilder.setDouble(MIN_MYSQL8_EXEC_TIME_KEY, queryExecutionReport.getMinMysql8ExecTime());
				recordBuilder.setDouble(MAX_MYSQL5_EXEC_TIME_KEY, queryExecutionReport.getMaxMysql5ExecTime());
				recordBuilder.setDouble(MAX_MYSQL8_EXEC_TIME_KEY, queryExecutionReport.getMaxMysql8ExecTime());
			}
			// The record is built once every field is set, then stored under the looked-up log
			// type.
			LogRecord logRecord = recordBuilder.build();
			lqProject.put(logType,logRecord);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}

	@Override
	public void addReport(QueryExecutionReport queryExecutionReport) {
		pushLog(queryExecutionReport);
	}

}
