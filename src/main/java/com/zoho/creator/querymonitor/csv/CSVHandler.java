/*
 * Writes each query execution report as one row appended to a CSV file, with addReport passing the
 * report straight to writeCSV. Each row holds a timestamp, the schema name, the query and the
 * result text in fixed columns. For slow queries the MySQL 5 and then MySQL 8 timing samples
 * follow. Write failures are logged, not thrown.
 */
package com.zoho.creator.querymonitor.csv;

import au.com.bytecode.opencsv.CSVWriter;

import com.zoho.creator.querymonitor.QueryExecutionReport;
import com.zoho.creator.querymonitor.QueryExecutionReportHandler;
import com.zoho.creator.querymonitor.QueryExecutionResultType;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVHandler implements QueryExecutionReportHandler {
	private static final Logger LOGGER = Logger.getLogger(CSVHandler.class.getName());

	/**
	 * Fixed positions of the leading columns; the timing samples start right after TEST_RESULT, so
	 * reordering or adding constants shifts every sample column.
	 */
	private enum CSVIndex {
		TIME_STAMP(0),

		SCHEMA_NAME(1),

		QUERY(2),

		TEST_RESULT(3);

		private final int index;

		CSVIndex(int index) {
			this.index = index;
		}

		int getIndex() {
			return this.index;
		}

	}

	private static void writeCSV(QueryExecutionReport queryExecutionReport) {

		// Opens in append mode under the catalina.home directory, one file per thread name, and
		// closes it after this single row.
		try (CSVWriter csvWriter = new CSVWriter(
				new FileWriter(System.getProperty("catalina.home") + "/" + Thread.currentThread().getName() + "_queries.csv", true))) {

			// Sized for both sample arrays whatever the result type: for 3 MySQL 5 and 3 MySQL 8
			// samples this gives 4 + 3 + 3 = 10 columns, and for types other than SLOW_QUERY the
			// sample slots stay null.
			int queryResultArrayLength = CSVIndex.values().length + queryExecutionReport.getMysql5ExecTimeSamples().length + queryExecutionReport.getMysql8ExecTimeSamples().length;

			String[] queryResultArray = new String[queryResultArrayLength];

			queryResultArray[CSVIndex.TIME_STAMP.getIndex()] = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

			queryResultArray[CSVIndex.SCHEMA_NAME.getIndex()] = queryExecutionReport.getSchemaName();

			queryResultArray[CSVIndex.QUERY.getIndex()] = queryExecutionReport.getQuery();

			QueryExecutionResultType queryExecutionResultType = queryExecutionReport.getQueryResultType();

			// A result type not listed here leaves the result column null.
			switch (queryExecutionResultType) {
			case SLOW_QUERY:
				queryResultArray[CSVIndex.TEST_RESULT.getIndex()] = QueryExecutionResultType.SLOW_QUERY.name();
				break;
			case QUERY_FAILURE:
				queryResultArray[CSVIndex.TEST_RESULT.getIndex()] = queryExecutionReport.getQueryFailureDetails();
				break;
			case DATASET_MISMATCH:
				queryResultArray[CSVIndex.TEST_RESULT.getIndex()] = queryExecutionReport.getDatasetMismatchDetails();
			}

			if (queryExecutionResultType.equals(QueryExecutionResultType.SLOW_QUERY)) {
				int nextInd = CSVIndex.TEST_RESULT.getIndex() + 1;

				for (double mysql5ExecTime : queryExecutionReport.getMysql5ExecTimeSamples()) {
					queryResultArray[nextInd++] = Double.toString(mysql5ExecTime);
				}

				for (double mysql8ExecTime : queryExecutionReport.getMysql8ExecTimeSamples()) {
					queryResultArray[nextInd++] = Double.toString(mysql8ExecTime);
				}
			}

			csvWriter.writeNext(queryResultArray);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}

	@Override
	public void addReport(QueryExecutionReport queryExecutionReport) {
		writeCSV(queryExecutionReport);
	}

}
