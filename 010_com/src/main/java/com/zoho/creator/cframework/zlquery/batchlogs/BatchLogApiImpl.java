/*
 * Stores and pages through per-batch log rows of a batch job in the Batch_Log table. write inserts
 * one row per call, stamped with the current creator space id and the current time, and cuts the
 * error trace to at most 2000 characters. read validates the filter, always matches on job id,
 * adds the status only when the filter sets one, and pages with a 1-based page number. The result
 * carries the rows of that page and their count.
 */
package com.zoho.creator.cframework.zlquery.batchlogs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cframework.zlquery.LogsQueryUtil;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogApi;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogFilter;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogResultSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchLogApiImpl implements BatchLogApi {

  /**
   * Traces longer than this are cut to this many characters, and the event is logged at SEVERE
   * level.
   */
  private static final Integer ERROR_TRACE_MAX_CHARS = 2000;
  /**
   * Page size used when the filter's limit is zero or negative.
   */
  private static final int MAXIMUM_READ_LIMIT = 10;
  private static final Logger LOGGER = Logger.getLogger(BatchLogApiImpl.class.getName());
  private static BatchLogApi instance;

  public static BatchLogApi getInstance() {
    try {
      if (instance == null) {
        instance = new BatchLogApiImpl();
      }
      return instance;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void write(BatchLog batchLog) throws LQException {
    try {
      Row row = new Row("Batch_Log");
      // getCreatorSpaceID throws RuntimeException when account info is missing. Only
      // DataAccessException is caught below, so that failure is not wrapped into LQException.
      row.set("CREATOR_SPACE_ID", LogsQueryUtil.getCreatorSpaceID());
      row.set("JOB_ID", batchLog.getJobId());
      row.set("BATCH_NUMBER", batchLog.getBatchNumber());
      // Status is stored as its int value; read maps it back with fromIntValue.
      row.set("BATCH_STATUS", batchLog.getBatchStatus().getIntValue());
      // The stored time is the moment of writing, not a time taken from the BatchLog.
      row.set("LOG_TIME", System.currentTimeMillis());
      String trimmedErrorTrace = trimDataSize("ERROR_TRACE", batchLog.getErrorTrace(), batchLog);
      row.set("ERROR_TRACE", trimmedErrorTrace);
      DataObject dataObject = new WritableDataObject();
      dataObject.addRow(row);
      DataAccess.add(dataObject);
    } catch (DataAccessException dataAccessException) {
      throw new LQException(dataAccessException);
    }
  }

  @Override
  public BatchLogResultSet read(BatchLogFilter batchLogFilter) throws LQException {
    try {
      // Runs before any query is built, so an invalid filter fails without touching the database.
      batchLogFilter.validate();
      SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Log"));
      selectQuery.addSelectColumn(new Column("Batch_Log", "*"));
      Criteria criteria = ZCCriteria.get(new Column("Batch_Log", "JOB_ID"), batchLogFilter.getJobId(), 0);
      if (batchLogFilter.getBatchStatus() != null) {
        criteria = criteria.and(ZCCriteria.get(new Column("Batch_Log", "BATCH_STATUS"), batchLogFilter.getBatchStatus().getIntValue(), 0));
      }
      selectQuery.setCriteria(criteria);
      // Page number and limit are turned into a row window by getRange.
      selectQuery.setRange(getRange(batchLogFilter.getPageId(), batchLogFilter.getLimit()));
      List<BatchLog> batchLogs = new ArrayList<>();
      int batchesCount = 0;
      // try-with-resources closes the data set even if reading a row throws.
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        while (dataSet.next()) {
          // The casts assume BATCH_STATUS comes back as Integer and the other numeric columns as
          // Long; any other type throws ClassCastException.
          BatchEnums.BatchStatus batchStatus = BatchEnums.BatchStatus.fromIntValue((Integer) dataSet.getValue("BATCH_STATUS"));
          // The job id is taken from the filter rather than the row; this matches because the
          // criteria restrict rows to that job.
          BatchLog batchLog = new BatchLog(batchLogFilter.getJobId(), (Long) dataSet.getValue("BATCH_NUMBER"), batchStatus);
          batchLog.setLogTime((Long) dataSet.getValue("LOG_TIME"));
          String errorTrace = (String) dataSet.getValue("ERROR_TRACE");
          if (errorTrace != null) {
            batchLog.setErrorTrace(errorTrace);
          }
          batchLogs.add(batchLog);
          batchesCount++;
        }
      }
      // The count covers only the rows of this page, not all matching rows.
      return new BatchLogResultSet(batchesCount, batchLogs.iterator());
    } catch (ZCLSQLException exception) {
      throw new LQException(exception);
    }
  }

  /**
   * columnName is used only in the log message. The substring runs before anything that can throw,
   * so the trimmed text is returned even when logging fails.
   */
  private String trimDataSize(String columnName, String data, BatchLog batchLog) {
    if (data == null) {
      return null;
    }
    int noOfChars = data.length();
    if (noOfChars > ERROR_TRACE_MAX_CHARS) {
      try {
        data = data.substring(0, ERROR_TRACE_MAX_CHARS);
        Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        LOGGER.log(Level.SEVERE, "Received larger data size --Column Name: {0}--Scope Id: {1}--Job Id: {2}--Batch Number: {3}--Batch Status: {4}--Data Size in Number of Characters: {5}--Actual Data: {6}", new Object[] { columnName, scopeId, batchLog.getJobId(), batchLog.getBatchNumber(), batchLog.getBatchStatus(), noOfChars, data });
      } catch (Exception exception) {
        LOGGER.log(Level.SEVERE, "Exception occurred while checking size for batch log");
      }
    }
    return data;
  }

  private static Range getRange(int pageId, int limit) {
    limit = limit > 0 ? limit : MAXIMUM_READ_LIMIT;
    // Example: pageId 3 with limit 0 uses limit 10, giving start (3-1)*10+1 = 21 and length 10;
    // pageId 1 starts at row 1.
    return new Range((pageId - 1) * limit + 1, limit);
  }


}
