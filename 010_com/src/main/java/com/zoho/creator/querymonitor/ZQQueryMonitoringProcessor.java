/*
 * Replays each incoming SELECT statement against a MySQL 5 and a MySQL 8 connection for the given
 * namespace and reports where the two servers behave differently. process strips comments, hashes
 * the stripped text with MurmurHash3, and skips any digest already stored for the cluster.
 * Otherwise it runs the query on both servers and compares the results, retrying the comparison,
 * then takes timing samples when the results match. Each query failure, dataset mismatch or slow
 * query is handed to one shared static report handler, and the digest is then stored so the same
 * query text is not tested again.
 */
package com.zoho.creator.querymonitor;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.mysql.cj.util.StringUtils;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.querymonitor.logs.ZLogsHandler;
import com.zoho.creator.querymonitor.querydigest.SelectQueryDigestCql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.MurmurHash3;

public class ZQQueryMonitoringProcessor implements Processor<String, String> {

	private static final Logger LOGGER = Logger.getLogger(ZQQueryMonitoringProcessor.class.getName());
	
	/**
	 * Static, so every processor instance sends its reports through this one handler.
	 */
	private static final QueryExecutionReportHandler QUERY_EXECUTION_REPORT_HANDLER = new ZLogsHandler();
	
	@Override
	public String getDataSpaceName(String nameSpace, String key) {
		// Returns null for every key, so this processor never picks a data space.
		return null;
	}

	@Override
	public void process(String nameSpace, String query) throws Exception {
		
		// The SELECT check and the digest see only the stripped text, but the original query,
		// hints included, is what gets executed on both servers.
		String queryWithoutComments = getQueryWithoutComments(query);
		
		if (isSelectQuery(queryWithoutComments)) {

			// Select queries in the "init" namespace return before hashing, so no digest is ever
			// stored for them.
			if (nameSpace.equals("init")) {
				return;
			}

			// Queries that differ only in comments or hints get the same digest and are tested
			// only once.
			Integer selectQueryDigest = MurmurHash3.hash32x86(queryWithoutComments.getBytes(),0 ,queryWithoutComments.getBytes().length, 104729);
			Long clusterId = SelectQueryMonitoringProperties.MASTER_DB_ID;
			// Once a digest is stored for the master cluster, a later query with the same stripped
			// text returns here without touching either server.
			if (SelectQueryDigestCql.isDigestPresent(clusterId, selectQueryDigest)) {
				return;
			}
                        
			QueryExecutionResultType queryExecutionResultType = QueryExecutionResultType.SUCCESS;
			String datasetMismatchDetails = null;
			String queryFailureDetails = null;
			DataSet mysql5DataSet = null;
			DataSet mysql8DataSet = null;
			Connection mysql5Connection = null;
			Connection mysql8Connection = null;

			try {
				mysql5Connection = MysqlPhysicalConnection.getMysql5Connection(nameSpace);
				mysql8Connection = MysqlPhysicalConnection.getMysql8Connection(nameSpace);
				boolean areDatasetsEqual = false;
				// The loop allows up to RETRY_COUNT + 1 comparisons, because the test is >= 0 and
				// the count drops only when both queries succeed. With RETRY_COUNT 2, three
				// mismatching passes leave DATASET_MISMATCH with the details from the last pass.
				int retryCount = SelectQueryMonitoringProperties.RETRY_COUNT;
				// These hold the timings from the last pass and stay null if that server's query
				// never succeeded.
				Double mysql5InitialQueryExecTime = null;
				Double mysql8InitialQueryExecTime = null;
				double[] mysql5execTimeSamples = new double[SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT.intValue()];
				double[] mysql8execTimeSamples = new double[SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT.intValue()];
				Exception mysql5QueryFailureException = null;
				Exception mysql8QueryFailureException = null;
				boolean exceptionOccurred = false;

				while (!exceptionOccurred && !areDatasetsEqual && retryCount >= 0) {

					try {
						// The previous pass's data set is closed before the query runs again, so
						// each server has at most one open data set.
						closeDataSet(mysql5DataSet);
						mysql5DataSet = null;
						long startTime = System.nanoTime();
						mysql5DataSet = RelationalAPI.getInstance().executeQuery(query, mysql5Connection);
						long endTime = System.nanoTime();
						mysql5InitialQueryExecTime = (endTime - startTime) / 1000000.0;
					} catch (Exception ex) {
						mysql5QueryFailureException = ex;
					}
					
					try {
						closeDataSet(mysql8DataSet);
						mysql8DataSet = null;
						Long startTime = System.nanoTime();
						mysql8DataSet = RelationalAPI.getInstance().executeQuery(query, mysql8Connection);
						Long endTime = System.nanoTime();
						mysql8InitialQueryExecTime = (endTime - startTime) / 1000000.0;
					} catch (Exception ex) {
						mysql8QueryFailureException = ex;
					}
					
					if (mysql5QueryFailureException != null && mysql8QueryFailureException != null) {
						// If both servers fail with the same message, their behaviour counts as
						// matching. The result type keeps its prior value, which is SUCCESS on the
						// first pass.
						if (!mysql8QueryFailureException.getMessage().equals(mysql5QueryFailureException.getMessage())) {
							queryExecutionResultType = QueryExecutionResultType.QUERY_FAILURE;
							queryFailureDetails =   "FAILURE IN BOTH VERSIONS  \n" + " Exception in mysql 5 : " + mysql5QueryFailureException.getMessage() + "\n Exception in mysql 8 : " + mysql8QueryFailureException.getMessage();
						}
						exceptionOccurred = true;
					}
					else if (mysql5QueryFailureException != null) {
						queryExecutionResultType = QueryExecutionResultType.QUERY_FAILURE;
						queryFailureDetails =   "FAILURE " + "\n Exception in mysql 5 : " + mysql5QueryFailureException.getMessage();
						exceptionOccurred = true;
					}
					else if (mysql8QueryFailureException != null) {
						queryExecutionResultType = QueryExecutionResultType.QUERY_FAILURE;
						queryFailureDetails =   "FAILURE " + "\n Exception in mysql 8 : " + mysql8QueryFailureException.getMessage();
						exceptionOccurred = true;
					}
					else {
						// The comparison advances both cursors, which is why every retry runs the
						// queries again instead of reusing the data sets.
						String datasetsComparisonResult = compareDatasets(mysql5DataSet, mysql8DataSet);
						areDatasetsEqual = datasetsComparisonResult.equals("SUCCESS");
						if (!areDatasetsEqual) {
							queryExecutionResultType = QueryExecutionResultType.DATASET_MISMATCH;
							datasetMismatchDetails = datasetsComparisonResult;
						}
						else {
							queryExecutionResultType = QueryExecutionResultType.SUCCESS;
							datasetMismatchDetails = null;
						}
						retryCount--;
					}
				}
				// Timing samples are taken only when the results matched. An exception during
				// sampling reaches the outer catch, so no report is sent and no digest is stored.
				if (!exceptionOccurred && areDatasetsEqual) {
					
					for (int i=0; i < SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT.intValue(); i++) {
						closeDataSet(mysql5DataSet);
						mysql5DataSet = null;
						long startTime = System.nanoTime();
						mysql5DataSet = RelationalAPI.getInstance().executeQuery(query, mysql5Connection);
						long endTime = System.nanoTime();
						mysql5execTimeSamples[i] = (endTime - startTime) / 1000000.0;
						closeDataSet(mysql8DataSet);
						mysql8DataSet = null;
						startTime = System.nanoTime();
						mysql8DataSet = RelationalAPI.getInstance().executeQuery(query, mysql8Connection);
						endTime = System.nanoTime();
						mysql8execTimeSamples[i] = (endTime - startTime) / 1000000.0;
					}
					
					// The worst MySQL 8 sample is compared with the MySQL 5 mean, so one slow
					// MySQL 8 run can flag SLOW_QUERY. With zero samples both values are 0.0 and
					// the query is not flagged.
					double mysql5AvgTime = Arrays.stream(mysql5execTimeSamples).average().orElse(0.0);
					double mysql8MaxTime = Arrays.stream(mysql8execTimeSamples).max().orElse(0.0);
					
					if (compareWithThresholding(mysql8MaxTime, mysql5AvgTime) > 0)
					{
						queryExecutionResultType = QueryExecutionResultType.SLOW_QUERY;
					}
				}
				if (!queryExecutionResultType.equals(QueryExecutionResultType.SUCCESS)) {
					QUERY_EXECUTION_REPORT_HANDLER.addReport(new QueryExecutionReport(clusterId, nameSpace, query.replaceFirst("/\\*MI:[^*]*\\*/\\s*", ""), selectQueryDigest, queryExecutionResultType, datasetMismatchDetails, queryFailureDetails, mysql5InitialQueryExecTime, mysql8InitialQueryExecTime, mysql5execTimeSamples, mysql8execTimeSamples));
				}
				// The digest is stored even after a failure or mismatch report. If an exception
				// skipped this line, the same query will be tested again next time.
				SelectQueryDigestCql.insert(clusterId, selectQueryDigest);
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while testing DataSet", ex);
			}
			finally {
				if (mysql5DataSet != null) {
					try {
						mysql5DataSet.close();
					} catch (RuntimeException | SQLException ex) {
						LOGGER.log(Level.SEVERE, "Exception while closing DataSet", ex);
					}
				}
				if (mysql8DataSet != null) {
					try {
						mysql8DataSet.close();
					} catch (RuntimeException | SQLException ex) {
						LOGGER.log(Level.SEVERE, "Exception while closing DataSet", ex);
					}
				}
				if (mysql5Connection != null) {
					try {
						mysql5Connection.close();
					} catch (RuntimeException ex) {
						LOGGER.log(Level.SEVERE, "Exception while closing Connection", ex);
					}
				}
				if (mysql8Connection != null) {
					try {
						mysql8Connection.close();
					} catch (RuntimeException ex) {
						LOGGER.log(Level.SEVERE, "Exception while closing Connection", ex);
					}
				}
			}
		}
	}

	/**
	 * Returns "SUCCESS" or a mismatch message. It first checks the column counts, then walks both
	 * data sets row by row in step, checking the value class before equality. Two nulls count as
	 * equal. Rows are numbered from zero and columns from one.
	 */
	private String compareDatasets(DataSet mysql5DataSet, DataSet mysql8DataSet) throws Exception {
		
		int colCount = mysql5DataSet.getColumnCount();
		
		if (colCount != mysql8DataSet.getColumnCount()) {
			return "DATASET MISMATCH - NO OF COLUMNS NOT EQUAL";
		}
		
		int currRow = 0;
		boolean mysql5HasNext = mysql5DataSet.next();
		boolean mysql8HasNext = mysql8DataSet.next();
		Object mysql5Val, mysql8Val;
		
		while (mysql5HasNext && mysql8HasNext) {
			for (int i=1; i<=colCount; i++) {
				mysql5Val = mysql5DataSet.getValue(i);
				mysql8Val = mysql8DataSet.getValue(i);
				if (mysql5Val != null && mysql8Val != null) {
					if (mysql5Val.getClass() != mysql8Val.getClass()) {
						return "DATASET MISMATCH - VALUE TYPE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + (mysql5Val.getClass()).getName() + " -- " + (mysql8Val.getClass()).getName();
					}
					else if (!isEqual(mysql5Val, mysql8Val)) {
						return "DATASET MISMATCH - VALUE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + mysql5Val + " -- " + mysql8Val;
					}
				}
				else if ((mysql5Val == null && mysql8Val != null) || (mysql5Val != null && mysql8Val == null)) {
					return "DATASET MISMATCH - VALUE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + mysql5Val + " -- " + mysql8Val;
				}
			}
			mysql5HasNext = mysql5DataSet.next();
			mysql8HasNext = mysql8DataSet.next();
			currRow++;
		}
		
		// If either side still has rows, the counts differ. For example, 3 rows against 4 ends the
		// loop with only the MySQL 8 side having a next row.
		if (!mysql5HasNext && !mysql8HasNext) {			
			return "SUCCESS";
		}
		else {
			return "DATASET MISMATCH - NO OF ROWS NOT EQUAL";
		}
	}

	/**
	 * Returns a positive value when MySQL 8 is slower than the allowed margin, and the margin
	 * narrows as the MySQL 8 time grows. For example, 7 ms on MySQL 8 against a 5 ms mean falls in
	 * the under-10 band: 5 × 1.3 = 6.5, and 7 > 6.5, so the query is slow.
	 */
	private int compareWithThresholding(double mysql8execTime, double mysql5execTime) {

	    if (mysql8execTime < 5.0) {
	        return Double.compare(mysql8execTime, mysql5execTime * 1.5);
	    } else if (mysql8execTime < 10.0) {
	        return Double.compare(mysql8execTime, mysql5execTime * 1.3);
	    } else if (mysql8execTime < 100.0) {
	        return Double.compare(mysql8execTime, mysql5execTime * 1.15);
	    } else if (mysql8execTime < 1000.0) {
	        return Double.compare(mysql8execTime, mysql5execTime * 1.1);
	    } else {
	        return Double.compare(mysql8execTime, mysql5execTime * 1.05);
	    }
	}
	
    private boolean isEqual(Object mysql5Value, Object mysql8Value) throws IOException {
    	
		// Only the first value's type is tested. The cast of the second value relies on
		// compareDatasets having already checked that both classes are the same. Reading consumes
		// both streams.
		if (mysql5Value instanceof ByteArrayInputStream) {
			return isEqual((ByteArrayInputStream)mysql5Value, (ByteArrayInputStream)mysql8Value);
		}
		else {
			return mysql5Value.equals(mysql8Value);
		}
    }
	
    /**
     * Compares the streams in 1024-byte chunks. Each ByteArrayInputStream read fills the buffer
     * until the data runs out, so equal content gives equal chunk sizes: 1500 bytes read as 1024,
     * then 476, then -1. The final read confirms the second stream has no bytes left over.
     */
    private boolean isEqual(ByteArrayInputStream inputStream1, ByteArrayInputStream inputStream2) throws IOException {
    	
        byte[] buffer1 = new byte[1024];
        byte[] buffer2 = new byte[1024];

        int bytesRead1;
        while ((bytesRead1 = inputStream1.read(buffer1)) != -1) {
            int bytesRead2 = inputStream2.read(buffer2);
            if (bytesRead2 != bytesRead1) {
                return false;
            }
            for (int i = 0; i < bytesRead1; i++) {
                if (buffer1[i] != buffer2[i]) {
                    return false;
                }
            }
        }
        return inputStream2.read(buffer2) == -1;
    }
    
    private void closeDataSet(DataSet dataSet) {
    	if (dataSet != null) {
    		try {
    			dataSet.close();
    		} catch (RuntimeException | SQLException ex) {
    			LOGGER.log(Level.SEVERE, "Exception while closing DataSet", ex);
    		}
    	}
    }
    
    private String getQueryWithoutComments(String query) {
    	// Single and double quotes are passed as the literal delimiters, so comment-like text
    	// inside quoted strings is kept.
    	return StringUtils.stripCommentsAndHints(query, "'\"", "'\"", true);
    }
    
    private boolean isSelectQuery(String query) {
    	// Matching ignores leading whitespace and case. A query that opens with a parenthesis or
    	// WITH is not treated as a select.
    	return StringUtils.startsWithIgnoreCaseAndWs(query, "SELECT");
    }
}
