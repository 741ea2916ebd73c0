/*
 * Builds readable error text for batch jobs, either for the whole job (labelled by its stage) or
 * for one batch (prefixed with its number). The overloads that take an exception unwrap the
 * BatchJobException's cause to choose a message. An ExecutionException gives its line and message,
 * a TxnTimeoutException gives a timeout message built from a time limit, and anything else gives a
 * generic English error. The overloads that take an error code return the code's name, except that
 * ERROR_IN_FEW_BATCH_EXECUTIONS at job level also appends the failed batch logs read back for the
 * job. One shared instance is handed out through getInstance.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.commons.exception.sql.TxnTimeoutException;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogFilter;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogResultSet;
import com.zoho.creator.cframework.zlquery.batchlogs.BatchLogApiImpl;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.deluge.error.ExecutionException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchJobErrorTraceBuilderImpl implements BatchJobErrorTraceBuilder{
   public static final Logger LOGGER = Logger.getLogger(BatchJobErrorTraceBuilderImpl.class.getName());

   /**
    * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
    */
   private static final BatchJobErrorTraceBuilder INSTANCE = new BatchJobErrorTraceBuilderImpl();

   private BatchJobErrorTraceBuilderImpl() {

   }

   public static BatchJobErrorTraceBuilder getInstance() {
      return INSTANCE;
   }

    @Override
    public String getTrace(BatchContext batchContext, BatchJobException batchJobException) {
       BatchEnums.JobStage jobStage = batchContext.getJobStage();
       // Stays empty for stages other than STARTING and FINISHING, so those messages carry no
       // block label.
       String errorMsgPrefix = "";
       if (jobStage.equals(BatchEnums.JobStage.STARTING)) {
           errorMsgPrefix = "Start Block - ";
       } else if (jobStage.equals(BatchEnums.JobStage.FINISHING)) {
           errorMsgPrefix = "Finish Block - ";
       }
       Exception originException = (Exception) batchJobException.getCause();
       String genericError = PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.error", null, new Locale("en"));
       if (originException instanceof ExecutionException) {
          ExecutionException execException = (ExecutionException) originException;
          String errorMsg = errorMsgPrefix;
          Integer lineNo = execException.getLine();
          errorMsg += lineNo > 0 ? "Error at line: " + lineNo + ", " : "";
          // Uses the exception's own message, else the root exception's message, and falls back to
          // the generic error when there is no root exception or it has no message.
          errorMsg += Optional.ofNullable(execException.getMessage())
                   .orElseGet(() -> Optional.ofNullable(execException.getRootExcep())
                           .map(rootExcep -> rootExcep.getMessage())
                           .orElse(genericError));
          return errorMsg;
       } else if (originException instanceof TxnTimeoutException && (jobStage.equals(BatchEnums.JobStage.STARTING) || jobStage.equals(BatchEnums.JobStage.FINISHING))) {
          // The BATCH_INIT_FINAL limit is divided by 1000 before it is placed into the timeout
          // message.
          return errorMsgPrefix + PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.timeout", new String[]{"" + DelugeConstants.TimeLimit.BATCH_INIT_FINAL.getTime() / 1000}, new Locale("en"));
       } else {
          return errorMsgPrefix + genericError;
       }
    }

    @Override
    public String getTrace(BatchContext batchContext, BatchJobException.BatchJobErrorCode batchJobErrorCode) {
       try {
          if (batchJobErrorCode == BatchJobException.BatchJobErrorCode.ERROR_IN_FEW_BATCH_EXECUTIONS) {
             // Looks up this job's logs, narrowed to FAILURE status and to the job's creation time
             // read from the database.
             BatchLogFilter batchLogFilter = new BatchLogFilter(batchContext.getJobId(), 1, 10);
             Long jobCreatedTime = BatchJobDBUtil.getJobCreatedTime(batchContext.getJobId());
             batchLogFilter.setJobCreatedTime(jobCreatedTime);
             batchLogFilter.setBatchStatus(BatchEnums.BatchStatus.FAILURE);
             BatchLogResultSet batchLogResultSet = BatchLogApiImpl.getInstance().read(batchLogFilter);
             Iterator<BatchLog> batchLogIterator = batchLogResultSet.getLogIterator();
             // The result starts with the code's name and adds a "Batch Number" and "Error is"
             // pair for each failed log; with no logs it is just the name.
             StringBuilder stringBuilder = new StringBuilder(batchJobErrorCode.name());
             while (batchLogIterator.hasNext()) {
                BatchLog batchLog = batchLogIterator.next();
                stringBuilder.append("\nBatch Number: ").append(batchLog.getBatchNumber());
                stringBuilder.append("\nError is ").append(batchLog.getErrorTrace());
             }
             return stringBuilder.toString();
          }
       } catch (Exception exception) {
          // A failure while reading logs is only logged, and the plain code name below is returned
          // instead, so callers still get a string.
          LOGGER.log(Level.SEVERE, " Exception occurred while generating trace", exception);
       }
       return batchJobErrorCode.name();
    }

    @Override
    public String getTrace(Batch batch, BatchJobException batchJobException) {
       Exception originException = (Exception) batchJobException.getCause();
       String genericError = PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.error", null, new Locale("en"));
       String errorMsgPrefix = "Batch No " + batch.getBatchNo() + " - ";
       // A limit error with no underlying cause gets its own limit message; it is checked first so
       // it is not reported as a generic error.
       if (originException == null && batchJobException.getErrorCode() == BatchJobException.BatchJobErrorCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED) {
          return errorMsgPrefix + PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.limit", null, new Locale("en"));
       } else if (originException instanceof ExecutionException) {
          ExecutionException execException = (ExecutionException) originException;
          String errorMsg = errorMsgPrefix;
          Integer lineNo = execException.getLine();
          errorMsg += lineNo > 0 ? "Error at line: " + lineNo + ", " : "";
          errorMsg += Optional.ofNullable(execException.getMessage())
                   .orElseGet(() -> Optional.ofNullable(execException.getRootExcep())
                           .map(rootExcep -> rootExcep.getMessage())
                           .orElse(genericError));
          return errorMsg;
       } else if (originException instanceof TxnTimeoutException) {
          // Unlike the job-level overload, a timeout here gets the timeout message regardless of
          // stage, and it uses the BATCH_EXECUTE limit.
          return errorMsgPrefix + PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.timeout", new String[]{"" + DelugeConstants.TimeLimit.BATCH_EXECUTE.getTime() / 1000}, new Locale("en"));
       } else {
          return errorMsgPrefix + genericError;
       }
    }

    @Override
    public String getTrace(Batch batch, BatchJobException.BatchJobErrorCode batchJobErrorCode) {
       // Batch-level error codes give only the code's name, with no log lookup.
       return batchJobErrorCode.name();
    }
}
