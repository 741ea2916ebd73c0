/*
 * Stores and reads rows of the Batch_Log table. write builds one row per call, tagging it with the
 * current creator space id and a fresh timestamp and trimming the error trace, then adds it at
 * once; read validates the filter, selects the job's rows, optionally by status, for one page, and
 * copies them into BatchLog objects. Database failures on either path are rethrown as LQException.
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
import com.zoho.creator.cframework.zlquery.Util;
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
    private static final Integer ERROR_TRACE_MAX_CHARS = 2000;
    private static final int MAXIMUM_READ_LIMIT = 10;
    private static final Logger LOGGER = Logger.getLogger(BatchLogApiImpl.class.getName());
    /**
     * Created on the first getInstance call and reused afterwards.
     */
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

            // A RuntimeException from the space lookup is not caught here and leaves write
            // unwrapped.
            row.set("CREATOR_SPACE_ID",Util.getCreatorSpaceID());

            row.set("JOB_ID", batchLog.getJobId());
            row.set("BATCH_NUMBER", batchLog.getBatchNumber());
            row.set("BATCH_STATUS", batchLog.getBatchStatus().getIntValue());
            // The stored time is taken now, not from the batchLog's own log time.
            row.set("LOG_TIME", System.currentTimeMillis());

            String trimmedErrorTrace = trimDataSize("ERROR_TRACE",batchLog.getErrorTrace(), batchLog);
            row.set("ERROR_TRACE", trimmedErrorTrace);

            DataObject dataObject = new WritableDataObject();
            dataObject.addRow(row);
            DataAccess.add(dataObject);
        } catch (DataAccessException e) {
            throw new LQException(e);
        }
    }

    @Override
    public BatchLogResultSet read(BatchLogFilter batchLogFilter) throws LQException {
        try {
            // Fails with NullPointerException before any query when the job id or job creation
            // time is missing.
            batchLogFilter.validate();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Log"));
            selectQuery.addSelectColumn(new Column("Batch_Log", "*"));

            // Criteria
            Criteria criteria = ZCCriteria.get(new Column("Batch_Log", "JOB_ID"), batchLogFilter.getJobId(), 0);
            // Without a status filter, rows of every status for the job are returned.
            if (batchLogFilter.getBatchStatus() != null) {
                criteria = criteria.and(ZCCriteria.get(new Column("Batch_Log", "BATCH_STATUS"), batchLogFilter.getBatchStatus().getIntValue(), 0));
            }
            selectQuery.setCriteria(criteria);

            // Range(Offset, Row Cnt)
            selectQuery.setRange(getRange(batchLogFilter.getPageId(), batchLogFilter.getLimit()));

            List<BatchLog> batchLogs = new ArrayList<>();
            int batchesCount = 0;
            // The data set is closed by try-with-resources even if reading a row fails.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    BatchEnums.BatchStatus batchStatus = BatchEnums.BatchStatus.fromIntValue((Integer) dataSet.getValue("BATCH_STATUS"));
                    // The job id comes from the filter rather than the row, which agrees because
                    // the criteria restrict rows to that job.
                    BatchLog batchLog = new BatchLog(batchLogFilter.getJobId(), (Long)dataSet.getValue("BATCH_NUMBER"), batchStatus);
                    batchLog.setLogTime((Long) dataSet.getValue("LOG_TIME"));
                    String errorTrace = (String) dataSet.getValue("ERROR_TRACE");
                    if (errorTrace != null) {
                        batchLog.setErrorTrace(errorTrace);
                    }

                    batchLogs.add(batchLog);
                    batchesCount++;
                }
            }
            // The count is the number of rows in this page only.
            return new BatchLogResultSet(batchesCount, batchLogs.iterator());
        } catch (ZCLSQLException exception) {
            throw new LQException(exception);
        }
    }
    /**
     * Keeps at most 2000 characters: for a 2500-character trace the first 2000 are returned and a
     * SEVERE entry records length 2500 with the cut text. The cut happens before the scope lookup,
     * so a failure while logging is swallowed and the cut value is still returned.
     */
    private String trimDataSize(String columnName,String data, BatchLog batchLog) {
        if(data == null){
            return null;
        }
        int noOfChars = data.length();
        if (noOfChars > ERROR_TRACE_MAX_CHARS) {
            try {
                data = data.substring(0, ERROR_TRACE_MAX_CHARS);

                Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
                LOGGER.log(Level.SEVERE,"Received larger data size --Column Name: {0}--Scope Id: {1}--Job Id: {2}--Batch Number: {3}--Batch Status: {4}--Data Size in Number of Characters: {5}--Actual Data: {6}",new Object[]{columnName,scopeId,batchLog.getJobId(),batchLog.getBatchNumber(),batchLog.getBatchStatus(),noOfChars,data});
            }catch (Exception exception){
                LOGGER.log(Level.SEVERE,"Exception occurred while checking size for batch log");
            }
        }
        return data;
    }
    /**
     * Builds a one-based start index: pageId 3 with limit 20 gives start 41 and 20 rows, and a
     * limit of 0 or less uses 10, so page 1 starts at row 1.
     */
    private static Range getRange(int pageId, int limit) {
        limit = limit > 0 ? limit : MAXIMUM_READ_LIMIT;
        return new Range((pageId - 1) * limit + 1, limit);
    }
}
