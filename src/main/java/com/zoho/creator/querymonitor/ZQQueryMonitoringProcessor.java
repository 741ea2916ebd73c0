/*
 * Replays SELECT statements against two MySQL servers for the same schema and records cases where
 * the results differ, either side fails, or the second server is noticeably slower. process strips
 * comments, hashes the stripped text and skips statements whose digest is already stored for the
 * cluster. Otherwise it runs the query on both connections, compares the result sets through
 * compareDatasets and isEqual, and takes more timing samples once the results match.
 * compareWithThresholding then judges slowness. Outcomes other than success go to one static
 * report handler shared by all instances, and the digest is stored last.
 */
package com.zoho.creator.querymonitor;

import com.adventnet.ds.query.DataSet;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.querymonitor.logs.ZLogsQueryHandler;
import com.zoho.creator.querymonitor.querydigest.SelectQueryDigestCql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.MurmurHash3;

/**
 * Queue consumer whose process method receives a schema name and raw query text; it keeps no
 * per-instance state.
 */
public class ZQQueryMonitoringProcessor implements Processor<String, String> {
    private static final Logger LOGGER = Logger.getLogger(ZQQueryMonitoringProcessor.class.getName());
    private static final QueryExecutionReportHandler QUERY_EXECUTION_REPORT_HANDLER = new ZLogsQueryHandler();

    @Override
    public String getDataSpaceName(String schemaName, String query) {
        return null;
    }

    @Override
    public void process(String schemaName, String query) throws Exception {
        // Hashing and the SELECT check use the stripped text, so two statements that differ only
        // in comments or hints get the same digest, while the original text is what gets executed.
        String queryWithoutComments = getQueryWithoutComments(query);
        // schemaName must be non-null here because equals is called on it, and the schema named
        // "init" is never tested.
        if (isSelectQuery(queryWithoutComments) && !schemaName.equals("init")) {
            Integer selectQueryDigest = MurmurHash3.hash32x86(queryWithoutComments.getBytes(), 0, queryWithoutComments.getBytes().length, 104729);
            Long clusterId = SelectQueryMonitoringProperties.MASTER_DB_ID;
            // A digest is stored only at the end of a full pass, so each distinct statement is
            // tested once per cluster; a pass that throws before the insert leaves the statement
            // eligible again.
            if(SelectQueryDigestCql.isDigestPresent(clusterId, selectQueryDigest)) return;
            QueryExecutionResultType queryExecutionResultType=QueryExecutionResultType.SUCCESS;
            String datasetMismatchDetails = null;
            String queryFailureDetails = null;
            DataSet mysql5DataSet = null;
            DataSet mysql8DataSet = null;
            Connection mysql5Connection = null;
            Connection mysql8Connection = null;
            try {
                mysql5Connection = MysqlPhysicalConnection.getMysql5Connection(schemaName);
                mysql8Connection = MysqlPhysicalConnection.getMysql8Connection(schemaName);
                boolean areDatasetsEqual = false;
                // The loop runs while retryCount is at least zero, so a RETRY_COUNT of 2 allows
                // attempts with 2, 1 and 0, three in all.
                int retryCount=SelectQueryMonitoringProperties.RETRY_COUNT;
                // Only slot 0 is filled inside the retry loop; the later slots stay 0.0 unless the
                // results end up equal and the extra timing runs fill them.
                double[] mysql5execTimeSamples = new double[SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT];
                double[] mysql8execTimeSamples = new double[SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT];
                Exception mysql5QueryFailureException = null;
                Exception mysql8QueryFailureException = null;
                boolean exceptionOccurred = false;
                
                //retry on dataset_mismatch until success, at most RETRY_COUNT + 1 attempts
                while (!exceptionOccurred&&!areDatasetsEqual&&retryCount>=0) {
                    // Results from the previous attempt are released before rerunning, so a retry
                    // never leaves an open result set behind.
                    closeDataSet(mysql5DataSet);
                    mysql5DataSet = null;
                    closeDataSet(mysql8DataSet);
                    mysql8DataSet = null;

                    //Execute in mysql 5 server
                    try {
                        long startTime = System.nanoTime();
                        mysql5DataSet = com.adventnet.db.api.RelationalAPI.getInstance().executeQuery(query, mysql5Connection);
                        long endTime = System.nanoTime();
                        // The nanosecond difference divided by one million gives milliseconds, for
                        // example 2,500,000 ns becomes 2.5.
                        mysql5execTimeSamples[0] = (endTime - startTime) / 1000000.0;
                    } catch (Exception e) {
                        mysql5QueryFailureException = e;
                    }
                    //Execute in mysql 8 server
                    try {
                        Long startTime = System.nanoTime();
                        mysql8DataSet = com.adventnet.db.api.RelationalAPI.getInstance().executeQuery(query, mysql8Connection);
                        Long endTime = System.nanoTime();
                        mysql8execTimeSamples[0] = (endTime - startTime) / 1000000.0;
                    } catch (Exception e) {
                        mysql8QueryFailureException = e;
                    }
                    // When both servers fail with the same message, the behaviour counts as
                    // consistent and the result type keeps its prior value. That is SUCCESS on a
                    // first attempt, or DATASET_MISMATCH if an earlier attempt mismatched.
                    if(mysql5QueryFailureException!=null && mysql8QueryFailureException!=null) {
                        if(!mysql8QueryFailureException.getMessage().equals(mysql5QueryFailureException.getMessage())) {
                            queryExecutionResultType=QueryExecutionResultType.QUERY_FAILURE;
                            queryFailureDetails = "FAILURE IN BOTH VERSIONS  \n Exception in mysql 5 : " + mysql5QueryFailureException.getMessage() + "\n Exception in mysql 8 : " + mysql8QueryFailureException.getMessage();
                        }
                        exceptionOccurred = true;
                        // continue goes back to the loop condition, which now ends the loop
                        // because exceptionOccurred is set, and retryCount is not decremented.
                        continue;
                    }
                    else if(mysql5QueryFailureException!=null) {
                        queryExecutionResultType=QueryExecutionResultType.QUERY_FAILURE;
                        queryFailureDetails = "FAILURE \n Exception in mysql 5 : " + mysql5QueryFailureException.getMessage();
                        exceptionOccurred = true;
                        continue;
                    }
                    else if(mysql8QueryFailureException!=null) {
                        queryExecutionResultType=QueryExecutionResultType.QUERY_FAILURE;
                        queryFailureDetails = "FAILURE \n Exception in mysql 8 : " + mysql8QueryFailureException.getMessage();
                        exceptionOccurred = true;
                        continue;
                    }

                    // compareDatasets advances both cursors, so these result sets cannot be read
                    // again afterwards.
                    String datasetsComparisonResult = compareDatasets(mysql5DataSet,mysql8DataSet);
                    // The literal "SUCCESS" is the only value that means the results matched; any
                    // other string is a mismatch description kept for the report.
                    areDatasetsEqual=datasetsComparisonResult.equals("SUCCESS");
                    if (!areDatasetsEqual) {
                        queryExecutionResultType = QueryExecutionResultType.DATASET_MISMATCH;
                        datasetMismatchDetails = datasetsComparisonResult;
                    } else {
                        queryExecutionResultType=QueryExecutionResultType.SUCCESS;
                        datasetMismatchDetails=null;
                    }
                    retryCount--;
                }
                // Extra timing runs happen only after matching results. An exception here is not
                // caught per server but goes to the outer catch, so no report is made and no
                // digest is stored.
                if(!exceptionOccurred&&areDatasetsEqual) {
                    for (int i = 1; i < SelectQueryMonitoringProperties.TIME_SAMPLE_COUNT; i++) {
                        closeDataSet(mysql5DataSet);
                        mysql5DataSet = null;
                        closeDataSet(mysql8DataSet);
                        mysql8DataSet = null;
                        long startTime = System.nanoTime();
                        mysql5DataSet = com.adventnet.db.api.RelationalAPI.getInstance().executeQuery(query, mysql5Connection);
                        long endTime = System.nanoTime();
                        mysql5execTimeSamples[i] = (endTime - startTime) / 1000000.0;

                        startTime = System.nanoTime();
                        mysql8DataSet = com.adventnet.db.api.RelationalAPI.getInstance().executeQuery(query, mysql8Connection);
                        endTime = System.nanoTime();
                        mysql8execTimeSamples[i] = (endTime - startTime) / 1000000.0;
                    }

                    // Averages include the sample from the comparison run; orElse only matters for
                    // an empty array.
                    double mysql5AvgTime = Arrays.stream(mysql5execTimeSamples).average().orElse(0.0);
                    double mysql8AvgTime = Arrays.stream(mysql8execTimeSamples).average().orElse(0.0);
                    // For example, averages of 4 ms and 7 ms fall in the under-10 band: 4 × 1.3 =
                    // 5.2, and 7 exceeds that, so the result becomes SLOW_QUERY.
                    if (compareWithThresholding(mysql8AvgTime, mysql5AvgTime) > 0) {
                        queryExecutionResultType=QueryExecutionResultType.SLOW_QUERY;
                    }
                }
                if(!queryExecutionResultType.equals(QueryExecutionResultType.SUCCESS)) {
                    QUERY_EXECUTION_REPORT_HANDLER.addReport(new QueryExecutionReport(clusterId,schemaName,query,selectQueryDigest,queryExecutionResultType,datasetMismatchDetails,queryFailureDetails,mysql5execTimeSamples,mysql8execTimeSamples));
                }
                // The digest is stored whether or not a report was added, so a statement that
                // matched and ran fast is not tested again either.
                SelectQueryDigestCql.insert(clusterId,selectQueryDigest);
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE,"Exception while testing DataSet",exception);
            } finally {
                // Each resource is closed in its own try, so a failure closing one does not skip
                // closing the others.
                if (mysql5DataSet != null) {
                    try {
                        mysql5DataSet.close();
                    } catch (RuntimeException | SQLException exception) {
                        LOGGER.log(Level.SEVERE,"Exception while closing DataSet",exception);
                    }
                }
                if (mysql8DataSet != null) {
                    try {
                        mysql8DataSet.close();
                    } catch (RuntimeException | SQLException exception) {
                        LOGGER.log(Level.SEVERE,"Exception while closing DataSet",exception);
                    }
                }
                if (mysql5Connection != null) {
                    try {
                        mysql5Connection.close();
                    } catch (RuntimeException exception) {
                        LOGGER.log(Level.SEVERE,"Exception while closing Connection",exception);
                    }
                }
                if (mysql8Connection != null) {
                    try {
                        mysql8Connection.close();
                    } catch (RuntimeException exception) {
                        LOGGER.log(Level.SEVERE,"Exception while closing Connection",exception);
                    }
                }
            }
        }
    }

    /**
     * Returns "SUCCESS" or a description of the first difference found: column count, then rows
     * compared in lockstep with 1-based columns and 0-based row numbers in the message.
     */
    private String compareDatasets(DataSet mysql5DataSet,DataSet mysql8DataSet) throws Exception {
        int colCount = mysql5DataSet.getColumnCount();
        if (colCount != mysql8DataSet.getColumnCount()) {
            return "DATASET MISMATCH - NO OF COLUMNS NOT EQUAL";
        }
        // Both cursors are advanced before the loop, so a row-count difference shows up afterwards
        // as exactly one side still having a row.
        boolean mysql5HasNext = mysql5DataSet.next();
        boolean mysql8HasNext = mysql8DataSet.next();
        int currRow = 0;
        while (mysql5HasNext && mysql8HasNext) {
            for (int i = 1; i <= colCount; i++) {
                Object mysql5Val = mysql5DataSet.getValue(i);
                Object mysql8Val = mysql8DataSet.getValue(i);
                if (mysql5Val != null && mysql8Val != null) {
                    // The class check runs before equals, so an Integer 1 against a Long 1 is
                    // reported as a type mismatch and not a value mismatch.
                    if (mysql5Val.getClass() != mysql8Val.getClass()) {
                        return "DATASET MISMATCH - VALUE TYPE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + mysql5Val.getClass().getName() + " -- " + mysql8Val.getClass().getName();
                    }
                    if (!isEqual(mysql5Val,mysql8Val)) {
                        return "DATASET MISMATCH - VALUE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + mysql5Val + " -- " + mysql8Val;
                    }
                } else if (mysql5Val != null || mysql8Val != null) {
                    return "DATASET MISMATCH - VALUE NOT EQUAL - ROW_NO = " + currRow + "  COL_NO = " + i + " - " + mysql5Val + " -- " + mysql8Val;
                }
            }
            mysql5HasNext = mysql5DataSet.next();
            mysql8HasNext = mysql8DataSet.next();
            currRow++;
        }
        if (!mysql5HasNext && !mysql8HasNext ) {
            return "SUCCESS";
        }
        return "DATASET MISMATCH - NO OF ROWS NOT EQUAL";
    }

    /**
     * Returns a positive value when the second time exceeds the first scaled by a factor that
     * shrinks as the second time grows, from 1.5 under 5 ms to 1.05 at 1000 ms or more. For
     * example, 150 against 130 uses 1.1: 143 is below 150, so the result is positive.
     */
    private int compareWithThresholding(double mysql8execTime, double mysql5execTime) {
        if (mysql8execTime < 5) {
            return Double.compare(mysql8execTime, mysql5execTime * 1.5);
        } else if (mysql8execTime < 10) {
            return Double.compare(mysql8execTime, mysql5execTime * 1.3);
        } else if (mysql8execTime < 100) {
            return Double.compare(mysql8execTime, mysql5execTime * 1.15);
        } else if (mysql8execTime < 1000) {
            return Double.compare(mysql8execTime, mysql5execTime * 1.1);
        } else {
            return Double.compare(mysql8execTime, mysql5execTime * 1.05);
        }
    }

    /**
     * When called from compareDatasets both values already share a class, so the cast of the
     * second value holds for streams.
     */
    private boolean isEqual(Object mysql5Value, Object mysql8Value) throws IOException {
        if(mysql5Value instanceof ByteArrayInputStream) {
            return isEqual((ByteArrayInputStream)mysql5Value,(ByteArrayInputStream)mysql8Value);
        } else {
            return mysql5Value.equals(mysql8Value);
        }
    }

    /**
     * Reads both streams in 1024-byte chunks and compares them byte by byte, consuming both. A
     * ByteArrayInputStream returns as many bytes as remain up to the buffer size, so equal
     * contents give equal chunk lengths.
     */
    private boolean isEqual(ByteArrayInputStream stream1, ByteArrayInputStream stream2) throws IOException {
        byte[] buffer1 = new byte[1024];
        byte[] buffer2 = new byte[1024];
        int bytesRead1;
        while ((bytesRead1 = stream1.read(buffer1)) != -1) {
            int bytesRead2 = stream2.read(buffer2);
            if (bytesRead2 != bytesRead1) {
                return false;
            }
            for (int i = 0; i < bytesRead1; i++) {
                if (buffer1[i] != buffer2[i]) {
                    return false;
                }
            }
        }
        // Check if stream2 has more data
        int extraBytes = stream2.read(buffer2);
        return extraBytes == -1;
    }

    /**
     * Logs instead of throwing, so a failed close does not abort the retry loop or the timing
     * runs.
     */
    private void closeDataSet(DataSet dataSet) {
        if (dataSet != null) {
            try {
                dataSet.close();
            } catch (RuntimeException | SQLException exception) {
                LOGGER.log(Level.SEVERE,"Exception while closing DataSet",exception);
            }
        }
    }

    private String getQueryWithoutComments(String query) {
        // Single and double quotes are passed as the opening and closing markers, so comment-like
        // text inside quoted literals is meant to stay in the query.
        return com.mysql.cj.util.StringUtils.stripCommentsAndHints(query,"'\"","'\"", true);
    }

    private boolean isSelectQuery(String query) {
        // Leading whitespace and letter case are ignored, but a statement beginning with anything
        // other than the word SELECT, such as a parenthesis, does not count.
        return com.mysql.cj.util.StringUtils.startsWithIgnoreCaseAndWs(query,"SELECT");
    }
}
