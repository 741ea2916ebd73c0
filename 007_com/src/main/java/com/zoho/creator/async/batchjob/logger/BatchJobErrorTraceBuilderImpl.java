/*
 * Turns a batch job failure into one English message, served by a single shared instance. The
 * context overload labels the start or finish block, and the batch overload labels the batch
 * number. Both then look at the exception's cause: script execution errors give the line and
 * message, and transaction timeouts give a timeout message carrying a time limit. Anything else
 * falls back to a generic message. The error-code overload returns only the code's enum name.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.commons.exception.sql.TxnTimeoutException;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.exception.BatchJobException.BatchJobErrorCode;
import com.zoho.creator.async.batchjob.util.BatchEnums.JobStage;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.deluge.error.ExecutionException;

import java.util.Locale;
import java.util.Optional;
import java.util.logging.Logger;

public class BatchJobErrorTraceBuilderImpl implements BatchJobErrorTraceBuilder {

    public static final Logger LOGGER = Logger.getLogger(BatchJobErrorTraceBuilderImpl.class.getName());

    /**
     * The constructor is private, so getInstance is the only way to get an instance; the class
     * keeps no per-call state.
     */
    private static final BatchJobErrorTraceBuilder INSTANCE = new BatchJobErrorTraceBuilderImpl();

    private BatchJobErrorTraceBuilderImpl() {
    }

    public static BatchJobErrorTraceBuilder getInstance() {
        return INSTANCE;
    }

    @Override
    public String getTrace(BatchContext batchContext, BatchJobException batchJobException) {
        JobStage jobStage = batchContext.getJobStage();
        // Stays empty for any stage other than STARTING or FINISHING, so the message then has no
        // block label.
        String errorMsgPrefix = "";
        if (jobStage.equals(JobStage.STARTING)) {
            errorMsgPrefix = "Start Block - ";
        } else if (jobStage.equals(JobStage.FINISHING)) {
            errorMsgPrefix = "Finish Block - ";
        }
        // A null cause passes both instanceof checks and ends at the generic message.
        Exception originException = (Exception)batchJobException.getCause();
        // Fetched first because it is the fallback both for unrecognised causes and for execution
        // errors that have no message.
        String genericError = PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.error", null, new Locale("en"));
        if (originException instanceof ExecutionException) {
            ExecutionException execException = (ExecutionException) originException;
            String errorMsg = errorMsgPrefix;
            Integer lineNo = execException.getLine();
            errorMsg += ((lineNo > 0) ? "Error at line: "+ lineNo +", " : "");
            // Precedence: the exception's own message, then its root exception's message, then the
            // generic error. A root exception whose message is null makes map empty, so the
            // generic error is used.
            return errorMsg + Optional.ofNullable(execException.getMessage())
                .orElseGet(() -> Optional.ofNullable(execException.getRootExcep())
                    .map(rootExcep -> rootExcep.getMessage()).orElse(genericError));
        } else if (originException instanceof TxnTimeoutException) {
            // A timeout in any other stage gets no timeout text and falls through to the generic
            // error.
            if (jobStage.equals(JobStage.STARTING) || jobStage.equals(JobStage.FINISHING)) {
                return errorMsgPrefix + PopulationUtil.getBuilderMessage(
                    "zc.batchworkflow.logs.fulllog.popup.timeout",
                    new String[]{(DelugeConstants.TimeLimit.BATCH_INIT_FINAL.getTime() / 1000) + ""},
                    new Locale("en")
                );
            }
        }
        return errorMsgPrefix + genericError;
    }

    @Override
    public String getTrace(Batch batch, BatchJobException batchJobException) {
        Exception originException = (Exception)batchJobException.getCause();
        String genericError = PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.error", null, new Locale("en"));
        String errorMsgPrefix = "Batch No " + batch.getBatchNo() + " - ";
        // The limit message is used only when there is no cause; a limit error code that carries a
        // cause goes through the cause checks instead.
        if (originException == null && batchJobException.getErrorCode() == BatchJobErrorCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED) {
            return errorMsgPrefix + PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.fulllog.popup.limit", null, new Locale("en"));
        } else if (originException instanceof ExecutionException) {
            ExecutionException execException = (ExecutionException) originException;
            String errorMsg = errorMsgPrefix;
            Integer lineNo = execException.getLine();
            errorMsg += ((lineNo > 0) ? "Error at line: "+ lineNo +", " : "");
            return errorMsg + Optional.ofNullable(execException.getMessage())
                .orElseGet(() -> Optional.ofNullable(execException.getRootExcep())
                    .map(rootExcep -> rootExcep.getMessage()).orElse(genericError));
        } else if (originException instanceof TxnTimeoutException) {
            // Unlike the context overload, a timeout here gets the timeout message at every stage,
            // and it uses the batch execution limit rather than the start/finish one.
            return errorMsgPrefix + PopulationUtil.getBuilderMessage(
                "zc.batchworkflow.logs.fulllog.popup.timeout",
                new String[]{(DelugeConstants.TimeLimit.BATCH_EXECUTE.getTime() / 1000) + ""},
                new Locale("en")
            );
        }
        return errorMsgPrefix + genericError;
    }

    @Override
    public String getTrace(Batch batch, BatchJobErrorCode errorCode) {
        // Ignores the batch and returns the constant's name, for example "NO_SUCH_TASK_EXISTS".
        return errorCode.name();
    }
}
