/*
 * Static job-level persistence calls for bulk write jobs, keyed by job id, form id or chunk id,
 * with no state kept in the class. Several reads take a LockType that sets how the row is read. As
 * shown, the single-value lookups return null, false or 0, the collection lookups return new empty
 * HashMap, ArrayList or HashSet instances, and the write methods have empty bodies.
 */
package com.zoho.creator.cpaimpl.bulkwrite.dataaccess;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.BukWriteJobResult;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BulkWriteJobDataAccess {

    public static Long createJob(BulkWriteRequest bulkWriteRequest) throws Exception {
        return null;
    }

    /**
     * Takes a primitive form id, so callers holding a Long must unbox it first, and a null Long
     * there throws NullPointerException.
     */
    public static boolean doesLiveJobExist(long formId) throws ZCLSQLException {
        return false;
    }

    public static boolean isJobAssociatedWithForm(Long jobId, Long formId) throws ZCLSQLException {
        return false;
    }

    public static BulkWriteJobInfo getLiveJobInfoByFormId(long formId) throws Exception {
        return null;
    }

    public static void updateJobInputFile(Long jobId,String srcFileLocation) throws ZCLSQLException, DataAccessException {
    }

    /**
     * Sets the stored database status and the internal status in one call.
     */
    public static void updateJobStatuses(long jobId, BulkWriteJobEnums.DBStatus dbJobStatus, BulkWriteJobEnums.InternalStatus internalStatus) throws ZCLSQLException, DataAccessException {
    }

    /**
     * Private helper; as written it returns false for every status.
     */
    private static boolean isTerminalStatus(BulkWriteJobEnums.DBStatus dbJobStatus) {

        return false;
    }

    /**
     * Private helper; as written it returns false for every status.
     */
    private static boolean isPreExecutionStatus(BulkWriteJobEnums.DBStatus dbJobStatus) {
        return false;
    }

    public static void updateInternalJobStatus(long jobId, BulkWriteJobEnums.InternalStatus status) throws ZCLSQLException, DataAccessException {
    }

    public static void updateEncryptedFieldIndices(long jobId, String commaSeparatedEncryptedFieldsIndices) throws ZCLSQLException {
    }

    public static String getEncryptedFieldIndices(long jobId) throws ZCLSQLException {
        return null;
    }

    /**
     * The LockType argument lets a caller read the status under the same lock it will use for a
     * later update.
     */
    public static BulkWriteJobEnums.DBStatus getJobStatus(Long jobId, LockType lockType) throws ZCLSQLException {
        return null;
    }

    public static BulkWriteJobEnums.InternalStatus getJobInternalStatus(Long jobId,LockType lockType) throws ZCLSQLException {
        return null;
    }

    public static void abortJob(long jobId) throws Exception {
    }

    public static BulkWriteJobEnums.DBStatus getStatus(long jobId) throws ZCLSQLException {
        return null;
    }

    public static void insertJobProgress(long jobId) throws ZCLSQLException {
    }

    public static void updateTotalRecordsCount(Long jobId, Long noOfRecords) throws ZCLSQLException {
    }

    /**
     * Returns a primitive int, so the result is never null, while getFailedBatchesCount returns a
     * boxed Long.
     */
    public static int getFailedRecordsCount(long jobId,LockType lockType) throws ZCLSQLException {
        return 0;
    }

    public static void incrementFailedRecordsCount(Long jobId, Long noOfFailedRecords) throws ZCLSQLException {
    }

    /**
     * The result is a boxed Long, so unboxing it into a long throws NullPointerException when it
     * is null, as it is here.
     */
    public static Long getFailedBatchesCount(Long jobId,LockType lockType) throws ZCLSQLException {
        return null;
    }

    public static void updateFailedBatchesCount(Long jobId, Long noOfFailedBatches) throws ZCLSQLException {
    }

    public static void updateChunkedRecordsCount(Long jobId, Long noOfChunkedRecords) throws ZCLSQLException {
    }

    /**
     * Takes an error code and a message as two separate strings for the job.
     */
    public static void addTerminationReason(long jobId, String errorCode, String errorMessage) throws ZCLSQLException {
    }

    public static InternalBulkWriteJobInfo getInternalBulkWriteJobInfo(Long jobId) throws Exception {
        return null;
    }

    public static void addResultFile(long jobId, String resultFileName,
                                     BulkWriteJobEnums.FileCategory resultFileType) throws Exception {
    }

    public static void addResultEntry(BukWriteJobResult resultEntry) throws Exception {
    }

    public static String getResultFileName(long jobId, BulkWriteJobEnums.FileCategory fileCategory) throws ZCLSQLException {
        return null;
    }

    /**
     * Results are keyed by a Long per entry, and each value is also a Long; a new map is returned
     * on every call.
     */
    public static Map<Long, Long> getSuccessResults(Long chunkId) throws ZCLSQLException, IOException {
        return new HashMap<>();
    }

    /**
     * Each failure maps to a Pair holding an Integer and a String.
     */
    public static Map<Long, Pair<Integer, String>> getFailureResults(Long chunkId) throws ZCLSQLException, IOException {
        return new HashMap<>();
    }

    /**
     * Each call returns a new, independently modifiable list.
     */
    public static List<Long> getUnprocessedResults(Long chunkId) throws ZCLSQLException, IOException {
        return new ArrayList<>();
    }

    /**
     * Backed by a HashSet, so each outcome type appears at most once and iteration order is not
     * defined.
     */
    public static Iterable<BulkWriteJobEnums.ResultType> getBulkWriteJobOutcomeTypes(Long jobId) throws ZCLSQLException {
        return new HashSet<>();
    }
}
