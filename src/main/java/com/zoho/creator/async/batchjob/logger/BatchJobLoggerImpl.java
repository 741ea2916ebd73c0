/*
 * Singleton BatchJobLogger that forwards job logs to AppLogsUtil and batch logs to the
 * BatchLogApiImpl writer, adding no logic of its own.
 */
package com.zoho.creator.async.batchjob.logger;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.cframework.zlquery.batchlogs.BatchLogApiImpl;

public class BatchJobLoggerImpl implements BatchJobLogger {
    private static final BatchJobLogger INSTANCE = new BatchJobLoggerImpl();

    private BatchJobLoggerImpl() {

    }

    public static BatchJobLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void logJob(BatchJobLog batchJobLog) {
        AppLogsUtil.batchJobLog(batchJobLog);
    }

    @Override
    public void logBatch(BatchLog batchLog) throws LQException {
         // An LQException from the write goes straight to the caller.
         BatchLogApiImpl.getInstance().write(batchLog);
    }

}
