/*
 * Records STEP entries for a running split job and formats exception traces for log records.
 * writeStepLog needs the job's type, next task id and adding user. getSplitJob supplies these from
 * a 20-entry access-ordered cache, and on a miss it loads a row from the Split_Job table and
 * caches it. Any exception, including one for an unknown job id, is logged and swallowed inside
 * writeStepLog, so it does not reach the caller.
 */
package com.zoho.creator.dmo.splitjob.log;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SplitJobLoggerUtil {
    public static final String HAS_NEXT_TASK = "has_next_task";
    public static final String LOG_INFO = "log_info";
    private static final Logger LOGGER = Logger.getLogger(SplitJobLoggerUtil.class.getName());
    public static final SplitJobCache SPLIT_JOB_CACHE = new SplitJobCache();


    /**
     * Cached rows are not refreshed here: a job's values stay as first loaded until remove() drops
     * the entry or it is evicted. A changed next task id is therefore seen only after one of those
     * happens.
     */
    public static class SplitJobCache {
        private final int capacity = 20;
        private final LinkedHashMap<Long, Split_Job> cache;
        private final Lock lock = new ReentrantLock();

        public SplitJobCache() {
            // The true flag orders entries by access, so removeEldestEntry drops the least
            // recently read or written entry once a put takes the size past capacity. For example,
            // caching a 21st distinct job pushes out the one untouched longest.
            this.cache = new LinkedHashMap<Long, Split_Job>(capacity, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, Split_Job> eldest) {
                    return size() > capacity;
                }
            };
        }

        private void put(long value1, Split_Job value) {
            lock.lock();
            try {
                cache.put(value1, value);
            } finally {
                lock.unlock();
            }
        }

        /**
         * This is locked even though it only reads, because a get on an access-ordered
         * LinkedHashMap moves the entry and so modifies the map.
         */
        private Split_Job get(long value) {
            lock.lock();
            try {
                return cache.get(value);
            } finally {
                lock.unlock();
            }
        }

        public void remove(long value) {
            lock.lock();
            try {
                cache.remove(value);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Reports the direct cause when there is one and otherwise the exception itself, looking only
     * one level deep. The output holds the class name, the message and at most the first 20
     * frames, so a 35-frame trace yields 20 entries. A null exception returns null.
     */
    public static String getStackTrace(Exception exception) {
        if (exception != null) {
            Throwable throwable = exception.getCause() == null ? exception : exception.getCause();
            StringBuilder sb = new StringBuilder();
            sb.append("Exception: ").append(throwable.getClass().getName());
            sb.append("Message: ").append(throwable.getMessage());
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int traceLength = Math.min(stackTrace.length, 20);
            for (int i = 0; i < traceLength; i++) {
                sb.append("\tat ").append(stackTrace[i]);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Holds only the four columns that step logging needs; the enclosing class reads the fields
     * directly.
     */
    private static class Split_Job {
        private final Long jobId;
        private final SplitJobEnums.JobType jobType;
        private final Long nextTaskId;
        private final Long addedUser;

        public Split_Job(Long jobId, SplitJobEnums.JobType jobType, Long nextTaskId, Long addedUser) {
            this.jobId = jobId;
            this.jobType = jobType;
            this.nextTaskId = nextTaskId;
            this.addedUser = addedUser;
        }
    }

    public static void writeStepLog(Long splitJobId, String searchText, String currentStep) {
        try {
            // Throws IllegalArgumentException for an unknown id, which the catch below turns into
            // a log line, so no step record is written for that job.
            Split_Job job = getSplitJob(splitJobId);
            SplitJobLogger.getInstance().log(SplitJobLog.builder()
                    .recordType(SplitJobLog.RecordType.STEP)
                    .jobType(job.jobType)
                    .splitJobId(job.jobId)
                    .taskId(job.nextTaskId)
                    .searchText(searchText)
                    .addLogInfo(LOG_INFO, currentStep)
                    .logTime(System.currentTimeMillis())
                    .addedUserId(job.addedUser)
                    .build());
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Error logging step log for splitJob. JobId: " + splitJobId, e);
        }
    }

    private static Split_Job getSplitJob(Long splitJobId) {
        // Look in the cache first, fall back to the database
        Split_Job job = SPLIT_JOB_CACHE.get(splitJobId);
        if (job == null) {
            job = getSplit_Job(splitJobId);
            if (job == null) {
                throw new IllegalArgumentException("Split job with ID " + splitJobId + " does not exist.");
            }
            // Only jobs that were found are cached, so an unknown id is queried again on each
            // call.
            SPLIT_JOB_CACHE.put(splitJobId, job);
        }
        return job;
    }

    /**
     * Selects the row whose JOB_ID matches and maps it, reading only the first row. TYPE is read
     * as an Integer and converted through JobType.fromValue. Any exception here, including a
     * failed cast, is logged and turned into null, which getSplitJob treats the same as a missing
     * job.
     */
    private static Split_Job getSplit_Job(Long jobId) {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Split_Job"));
        query.addSelectColumn(new Column("Split_Job", "JOB_ID"));
        query.addSelectColumn(new Column("Split_Job", "NEXT_TASK_ID"));
        query.addSelectColumn(new Column("Split_Job", "TYPE"));
        query.addSelectColumn(new Column("Split_Job", "ADDED_USER"));

        query.setCriteria(ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, 0));

        // try-with-resources closes the data set on every path, including the early return.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (dataSet.next()) {
                return new Split_Job(
                        (Long) dataSet.getValue("JOB_ID"),
                        SplitJobEnums.JobType.fromValue((Integer) dataSet.getValue("TYPE")),
                        (Long) dataSet.getValue("NEXT_TASK_ID"),
                        (Long) dataSet.getValue("ADDED_USER")
                );
            }
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Error retrieving split job with ID: " + jobId, e);
        }
        return null;
    }
}
