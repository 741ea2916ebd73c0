/*
 * Stores and reads migration output files in Cassandra tables, where every row is written with the
 * same time-to-live, so grants, file names, bucket lists and file data all expire on that
 * schedule. A file's content is split into buckets keyed by migration instance, file name and
 * thread, and each bucket holds CSV lines keyed by row id. Writers register the file and its
 * buckets and then stream lines through OutputFileDataBatchQuery, which must be closed to send the
 * last batch. Readers list file names with FileNameIterator, check access rows, and page through
 * data with BucketIterator and DataIterator, which each fetch the next page only when the current
 * one is used up. getOutputData chains these two iterators into resumable pages and returns a
 * cursor string for the next call.
 */
package com.zoho.creator.migration.db;

import au.com.bytecode.opencsv.CSVParser;

import com.datastax.driver.core.Row;
import com.site24x7.cassandra.query.BatchQuery;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.migration.FileChunk;
import com.zoho.creator.migration.util.DataMigrationConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MigrationOutputFileApi {

    private static final Logger LOGGER = Logger.getLogger(MigrationOutputFileApi.class.getName());
    /**
     * Data rows per page returned by getOutputData; the first page reads one more for the CSV
     * header.
     */
    private static final Integer MAX_ROWS_PER_DATA_FETCH = 20;

    /**
     * Writes one insert per name rather than a batch, so an empty set writes nothing and a failure
     * part way leaves the earlier grants in place.
     */
    public static void addAllOutputAccessAllowedUserNames(Long migrationInstanceId, Set<String> usernames) throws Exception {
        for (String username : usernames) {
            InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r2", "data_migration_output_file_authorisation");
            String[] cqlColumns = {"migration_instance_id", "username"};
            Object[] cqlValues = {migrationInstanceId, username};
            cqlInsertQuery.setNames(cqlColumns);
            cqlInsertQuery.setValues(cqlValues);
            cqlInsertQuery.setTtlInSec(DataMigrationConstants.MIGRATION_OUTPUT_FILE_TTL_SECONDS);
            cqlInsertQuery.setConsistency(Consistency.LOCAL_ONE);
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlInsertQuery);
        }
    }

    /**
     * Existence check: the key is matched exactly and limit 1 is enough, because any returned row
     * means a grant row exists.
     */
    public static boolean hasOutputAccess(Long migrationInstanceId, String username) throws Exception {
        SelectQuery outputAccessSelectQuery = new SelectQuery("zcreator_r2", "data_migration_output_file_authorisation");
        outputAccessSelectQuery.addSelectColumn("username");
        outputAccessSelectQuery.addCondition("migration_instance_id", migrationInstanceId, SelectQuery.ComparisonConstants.EQUAL_TO);
        outputAccessSelectQuery.addCondition("username", username, SelectQuery.ComparisonConstants.EQUAL_TO);
        outputAccessSelectQuery.setLimit(1);
        outputAccessSelectQuery.setConsistency(Consistency.LOCAL_ONE);
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        CassandraResultSet cassandraResultSet = queryWrapper.execute(outputAccessSelectQuery);
        return !cassandraResultSet.getData().isEmpty();
    }

    /**
     * Registers the file name for the instance, which is what FileNameIterator and hasOutputFile
     * later read.
     */
    public static void createOutputFile(Long migrationInstanceId, String fileName) throws Exception {
        InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r2", "data_migration_output_files");
        String[] cqlColumns = {"migration_instance_id", "file_name"};
        Object[] cqlValues = {migrationInstanceId, fileName};
        cqlInsertQuery.setNames(cqlColumns);
        cqlInsertQuery.setValues(cqlValues);
        cqlInsertQuery.setTtlInSec(DataMigrationConstants.MIGRATION_OUTPUT_FILE_TTL_SECONDS);
        cqlInsertQuery.setConsistency(Consistency.LOCAL_ONE);
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        queryWrapper.execute(cqlInsertQuery);
    }

    public static boolean hasOutputFile(Long migrationInstanceId, String fileName) throws Exception {
        SelectQuery outputFileSelectQuery = new SelectQuery("zcreator_r2", "data_migration_output_files");
        outputFileSelectQuery.addSelectColumn("file_name");
        outputFileSelectQuery.addCondition("migration_instance_id", migrationInstanceId, SelectQuery.ComparisonConstants.EQUAL_TO);
        outputFileSelectQuery.addCondition("file_name", fileName, SelectQuery.ComparisonConstants.EQUAL_TO);
        outputFileSelectQuery.setLimit(1);
        outputFileSelectQuery.setConsistency(Consistency.LOCAL_ONE);
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        CassandraResultSet cassandraResultSet = queryWrapper.execute(outputFileSelectQuery);
        return !cassandraResultSet.getData().isEmpty();
    }

    /**
     * Links a bucket to the chunk's instance, file and thread; BucketIterator finds buckets only
     * through these rows, so data written under an unregistered bucket id is never read by
     * getOutputData or getBuckets.
     */
    public static void createBucket(FileChunk fileChunk, UUID bucketId) throws Exception {
        InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r2", "data_migration_output_file_buckets");
        String[] cqlColumns = {"migration_instance_id", "file_name", "thread_id", "bucket_id"};
        Object[] cqlValues = {fileChunk.getMigrationInstanceId(), fileChunk.getFileName(), fileChunk.getThreadId(), bucketId};
        cqlInsertQuery.setNames(cqlColumns);
        cqlInsertQuery.setValues(cqlValues);
        cqlInsertQuery.setTtlInSec(DataMigrationConstants.MIGRATION_OUTPUT_FILE_TTL_SECONDS);
        cqlInsertQuery.setConsistency(Consistency.LOCAL_ONE);
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        queryWrapper.execute(cqlInsertQuery);
    }

    /**
     * Groups data inserts for one bucket into batches bounded by an estimated byte size; callers
     * must call close after the last addToBatch or the final partial batch is never sent.
     */
    public static class OutputFileDataBatchQuery {
        private final QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        private BatchQuery batchQuery = new BatchQuery();
        private final UUID bucketId;
        /**
         * Estimated bytes in the pending batch: a fixed per-row overhead plus the UTF-8 length of
         * each line.
         */
        private int currentBatchSize = 0;


        public OutputFileDataBatchQuery(UUID bucketId) throws Exception {
            this.bucketId = bucketId;
        }

        public void addToBatch(Long rowId, String data) throws Exception {
            batchQuery.addToBatch(getDataInsertQuery(bucketId, rowId, data));
            // The UTF-8 byte count is used, not the string length, because multi-byte characters
            // make the two differ.
            currentBatchSize += DataMigrationConstants.STATIC_META_DATA_PER_ROW_IN_DATA_TABLE + data.getBytes(StandardCharsets.UTF_8).length;
            // The check runs after the row is added, so a sent batch can pass the limit by up to
            // one row; with a limit of 100 and rows of 30, the fourth row brings the total to 120
            // and all four go out together.
            if (currentBatchSize > DataMigrationConstants.BATCH_QUERY_MAX_SIZE) {
                queryWrapper.execute(batchQuery);
                batchQuery = new BatchQuery();
                currentBatchSize = 0;
            }
        }

        public void close() throws Exception {
            // A zero size means nothing was added since the last flush, so no empty batch is
            // executed.
            if (currentBatchSize != 0) {
                queryWrapper.execute(batchQuery);
            }
        }
    }

    /**
     * Lazily lists every file name registered for an instance, fetching one page per query.
     */
    public static class FileNameIterator implements Iterator<String> {

        private final Long migrationInstanceId;
        private Iterator<Row> rowIterator;
        private boolean hasNextBatch;
        private String lastFetchedFileName = null;


        /**
         * The first page is fetched here, so the constructor itself can fail with a query error.
         */
        public FileNameIterator(Long migrationInstanceId) throws Exception {
            this.migrationInstanceId = migrationInstanceId;
            fillNextBatch();
        }

        @Override
        public boolean hasNext() {
            // Iterator methods cannot throw checked exceptions, so query failures are logged and
            // rethrown unchecked.
            try {
                // A new page is fetched only when the current one is used up and the previous page
                // was full.
                if ((!rowIterator.hasNext()) && hasNextBatch) {
                    fillNextBatch();
                }
                return rowIterator.hasNext();
            }catch (Exception e) {
                LOGGER.log(
                    Level.SEVERE,
                    String.format("Error occurred while fetching output file names for migrationInstanceId - [%s]",
                        migrationInstanceId
                    )
                );
                throw new RuntimeException(e);
            }
        }

        @Override
        public String next() {
            if (hasNext()) {
                Row row = rowIterator.next();
                String fileName = row.getString("file_name");
                lastFetchedFileName = fileName;
                return fileName;
            }else {
                // Asking past the end throws a plain RuntimeException, not NoSuchElementException.
                throw new RuntimeException("No Such Element");
            }
        }

        private void fillNextBatch() throws Exception {
            SelectQuery outputFilesSelectQuery = new SelectQuery("zcreator_r2", "data_migration_output_files");
            outputFilesSelectQuery.addSelectColumn("file_name");
            outputFilesSelectQuery.addCondition("migration_instance_id", migrationInstanceId, SelectQuery.ComparisonConstants.EQUAL_TO);
            // Later pages start strictly after the last name handed out by next, so no name is
            // returned twice.
            if (lastFetchedFileName != null) {
                outputFilesSelectQuery.addCondition("file_name", lastFetchedFileName, SelectQuery.ComparisonConstants.GREATER_THAN);
            }
            outputFilesSelectQuery.setLimit(DataMigrationConstants.CQL_FETCH_LIMIT);
            outputFilesSelectQuery.setConsistency(Consistency.LOCAL_ONE);
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            CassandraResultSet cassandraResultSet = queryWrapper.execute(outputFilesSelectQuery);
            List<Row> dataRows = cassandraResultSet.getData();
            rowIterator = dataRows.iterator();
            // A full page is taken to mean more may follow; when the total is an exact multiple of
            // the limit, this costs one extra query that returns nothing.
            hasNextBatch = dataRows.size() == DataMigrationConstants.CQL_FETCH_LIMIT;
        }

    }

    /**
     * Returns one page of parsed CSV rows as JSON with "data", "hasMoreData" and, when more
     * exists, a "pointer" of thread, bucket and row id joined by "#", which the caller feeds back
     * through the chunk's thread id and the two last-fetched arguments.
     */
    public static JSONObject getOutputData(FileChunk fileChunk, UUID lastFetchedBucketId, Long lastFetchedRowId) throws Exception {
        int numOfRowsFetched = 0;
        List<String[]> dataList = new ArrayList<>();
        UUID lastFetchedThreadId = fileChunk.getThreadId();
        // A null thread id in the chunk marks a read from the very start of the file, whose first
        // line is the header.
        boolean isFirstPage = (lastFetchedThreadId == null);
        // The first page also carries the header row, so one extra row is read
        int maxRowsPerDataFetch = isFirstPage ? MAX_ROWS_PER_DATA_FETCH + 1 : MAX_ROWS_PER_DATA_FETCH;
        boolean hasMoreData = false;
        CSVParser csvParser = new CSVParser(DataMigrationConstants.CSVDelimiter.SEPARATOR, DataMigrationConstants.CSVDelimiter.QUOTE_CHAR, DataMigrationConstants.CSVDelimiter.ESCAPE_CHAR);
        // The labelled loop runs once; the label lets the page limit break out of both inner loops
        // at once.
        loop: while (true) {
            // The bucket iterator includes the resumed bucket itself, so reading continues within
            // it after lastFetchedRowId.
            BucketIterator bucketIterator = new BucketIterator(
                fileChunk.getMigrationInstanceId(),
                fileChunk.getFileName(),
                fileChunk.getThreadId(),
                lastFetchedBucketId
            );
            while (bucketIterator.hasNext()) {
                lastFetchedBucketId = bucketIterator.next();
                lastFetchedThreadId = bucketIterator.getLastFetchedThreadId();
                // Only the first bucket opened uses the passed row id; later buckets start from
                // their first row because the id is reset after each bucket.
                DataIterator dataIterator = new DataIterator(lastFetchedBucketId, lastFetchedRowId);
                while (dataIterator.hasNext()) {
                    dataList.add(csvParser.parseLine(dataIterator.next()));
                    lastFetchedRowId = dataIterator.getLastFetchedRowId();
                    numOfRowsFetched++;
                    // With 20 rows per page, a later page stops at the 20th row; the first page
                    // stops at the 21st, and removing the header leaves 20 data rows.
                    if (numOfRowsFetched == maxRowsPerDataFetch) {
                        // More data is reported if the current bucket has another row or the next
                        // bucket has at least one; only that one following bucket is probed.
                        if (dataIterator.hasNext() || (bucketIterator.hasNext() && (new DataIterator(bucketIterator.next(), null).hasNext()))) {
                            hasMoreData = true;
                        }
                        break loop;
                    }
                }
                // Resets the cursor so the next bucket is read from its first row.
                lastFetchedRowId = null;
            }
            break;
        }
        JSONObject jsonObject = new JSONObject();
        if (isFirstPage) {
            // Removes the first parsed row from the list, which on the first page is the header
            // line.
            jsonObject.put("header", dataList.remove(0));
        }
        jsonObject.put("data", dataList);
        jsonObject.put("hasMoreData", hasMoreData);
        if (hasMoreData) {
            // The three values recorded are those of the last row placed in this page, so the next
            // call resumes just after it.
            jsonObject.put("pointer", String.join("#", lastFetchedThreadId.toString(), lastFetchedBucketId.toString(), lastFetchedRowId.toString()));
        }
        return jsonObject;
    }

    /**
     * Passing null thread and bucket makes BucketIterator start from the file's first bucket and
     * walk all threads.
     */
    public static List<UUID> getBuckets(Long migrationInstanceId, String fileName) throws Exception {
        List<UUID> bucketIds = new ArrayList<>();
        Iterator<UUID> bucketIterator = new BucketIterator(
            migrationInstanceId, fileName, null, null
        );
        while (bucketIterator.hasNext()) {
            bucketIds.add(bucketIterator.next());
        }
        return bucketIds;
    }

    /**
     * Returns the raw CSV lines of one bucket in row-id order from its first row, fetched page by
     * page as iterated.
     */
    public static Iterator<String> getOutputData(UUID bucketId) throws Exception {
        return new DataIterator(bucketId, null);
    }

    /**
     * Walks a file's buckets thread by thread, optionally starting at a given thread and bucket,
     * and exposes the thread of the last bucket returned.
     */
    private static class BucketIterator implements Iterator<UUID> {
        private final Long migrationInstanceId;
        private final String fileName;
        private UUID lastFetchedThreadId;
        private UUID lastFetchedBucketId;
        private Iterator<Row> rowIterator;
        private boolean hasNextBatch;
        /**
         * Chooses whether the next query stays on the current thread (EQUAL_TO) or moves on to
         * later threads (GREATER_THAN).
         */
        private SelectQuery.ComparisonConstants threadIdComparisonConstant;
        private SelectQuery.ComparisonConstants bucketIdComparisonConstant;

        BucketIterator(Long migrationInstanceId, String fileName, UUID lastFetchedThreadId, UUID lastFetchedBucketId) throws Exception {
            this.migrationInstanceId = migrationInstanceId;
            this.fileName = fileName;
            this.lastFetchedThreadId = lastFetchedThreadId;
            this.lastFetchedBucketId = lastFetchedBucketId;
            this.threadIdComparisonConstant = SelectQuery.ComparisonConstants.EQUAL_TO;
            // Only the first query uses greater-or-equal, so the starting bucket itself is
            // returned again for the caller to resume inside it.
            this.bucketIdComparisonConstant = SelectQuery.ComparisonConstants.GREATER_THAN_OR_EQUAL_TO;
            fillNextBatch();
            // After the first query, bucket conditions are strict so a bucket is never returned
            // twice.
            this.bucketIdComparisonConstant = SelectQuery.ComparisonConstants.GREATER_THAN;
        }

        @Override
        public boolean hasNext() {
            try {
                if ((!rowIterator.hasNext()) && hasNextBatch) {
                    fillNextBatch();
                }
                return rowIterator.hasNext();
            }catch (Exception e) {
                LOGGER.log(
                    Level.SEVERE,
                    String.format("Error occurred while fetching output file buckets for migrationInstanceId - [%s]",
                        migrationInstanceId
                    )
                );
                throw new RuntimeException(e);
            }
        }

        @Override
        public UUID next() {
            if (hasNext()) {
                Row row = rowIterator.next();
                // Both fields are updated per row because fillNextBatch uses the last row's thread
                // and bucket as the starting point of the next query.
                lastFetchedThreadId = row.getUUID("thread_id");
                lastFetchedBucketId = row.getUUID("bucket_id");
                return lastFetchedBucketId;
            }else {
                throw new RuntimeException("No Such Element");
            }
        }

        public UUID getLastFetchedThreadId() {
            return lastFetchedThreadId;
        }

        // Pages through the current thread's buckets first, then moves on to the following threads
        private void fillNextBatch() throws Exception {
            SelectQuery bucketSelectQuery = new SelectQuery("zcreator_r2", "data_migration_output_file_buckets");
            bucketSelectQuery.addSelectColumn("thread_id");
            bucketSelectQuery.addSelectColumn("bucket_id");
            // With no thread set, the query has no thread or bucket condition and starts from the
            // file's first bucket.
            bucketSelectQuery.addCondition("migration_instance_id", migrationInstanceId, SelectQuery.ComparisonConstants.EQUAL_TO);
            bucketSelectQuery.addCondition("file_name", fileName, SelectQuery.ComparisonConstants.EQUAL_TO);
            if (lastFetchedThreadId != null) {
                bucketSelectQuery.addCondition("thread_id", lastFetchedThreadId, threadIdComparisonConstant);
                // The bucket bound only applies within the same thread; a query for later threads
                // takes all their buckets.
                if (SelectQuery.ComparisonConstants.EQUAL_TO.equals(threadIdComparisonConstant)) {
                    bucketSelectQuery.addCondition("bucket_id", lastFetchedBucketId, bucketIdComparisonConstant);
                }
            }
            bucketSelectQuery.setLimit(DataMigrationConstants.CQL_FETCH_LIMIT);
            bucketSelectQuery.setConsistency(Consistency.LOCAL_ONE);
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            CassandraResultSet cassandraResultSet = queryWrapper.execute(bucketSelectQuery);
            List<Row> dataRows = cassandraResultSet.getData();
            rowIterator = dataRows.iterator();
            // After an open-ended or later-thread query, a full page may have stopped inside its
            // last thread, so the next query continues that thread; a short page means no buckets
            // remain.
            if (lastFetchedThreadId == null || threadIdComparisonConstant.equals(SelectQuery.ComparisonConstants.GREATER_THAN)) {
                if (dataRows.size() == DataMigrationConstants.CQL_FETCH_LIMIT) {
                    hasNextBatch = true;
                    threadIdComparisonConstant = SelectQuery.ComparisonConstants.EQUAL_TO;
                }else {
                    hasNextBatch = false;
                }
            }else {
                // A same-thread query always leaves later threads to visit: a full page keeps
                // reading this thread, a short one switches to threads after it. For example, a
                // short page on thread T leads to a thread_id > T query with no bucket bound.
                hasNextBatch = true;
                if (dataRows.size() == DataMigrationConstants.CQL_FETCH_LIMIT) {
                    threadIdComparisonConstant = SelectQuery.ComparisonConstants.EQUAL_TO;
                }else {
                    threadIdComparisonConstant = SelectQuery.ComparisonConstants.GREATER_THAN;
                }
            }
        }
    }

    /**
     * Pages through one bucket's lines by row id, remembering the last id returned so
     * getOutputData can build a resume pointer.
     */
    private static class DataIterator implements Iterator<String> {
        private final UUID bucketId;
        private Long lastFetchedRowId;
        private Iterator<Row> rowIterator;
        private boolean hasNextBatch;

        DataIterator(UUID bucketId, Long lastFetchedRowId) throws Exception {
            this.bucketId = bucketId;
            // A null id reads from the bucket's first row; otherwise reading starts after that
            // row.
            this.lastFetchedRowId = lastFetchedRowId;
            fillNextBatch();
        }

        @Override
        public boolean hasNext() {
            try {
                if ((!rowIterator.hasNext()) && hasNextBatch) {
                    fillNextBatch();
                }
                return rowIterator.hasNext();
            }catch (Exception e) {
                LOGGER.log(
                    Level.SEVERE,
                    String.format(
                        "Error occurred while fetching output file data for bucketId - [%s]",
                        bucketId
                    )
                );
                throw new RuntimeException(e);
            }
        }

        @Override
        public String next() {
            if (hasNext()) {
                Row row = rowIterator.next();
                // The id is recorded before the line is returned, so getLastFetchedRowId always
                // matches the line just handed out.
                lastFetchedRowId = row.getLong("row_id");
                return row.getString("data");
            }else {
                throw new RuntimeException("No Such Element");
            }
        }

        public Long getLastFetchedRowId() {
            return lastFetchedRowId;
        }

        private void fillNextBatch() throws Exception {
            SelectQuery outputFileDataSelectQuery = new SelectQuery("zcreator_r2", "data_migration_output_file_data");
            outputFileDataSelectQuery.addSelectColumn("row_id");
            outputFileDataSelectQuery.addSelectColumn("data");
            outputFileDataSelectQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
            // Later pages and resumed reads use a strict bound, so the row at lastFetchedRowId is
            // not read again.
            if (lastFetchedRowId != null) {
                outputFileDataSelectQuery.addCondition("row_id", lastFetchedRowId, SelectQuery.ComparisonConstants.GREATER_THAN);
            }
            outputFileDataSelectQuery.setLimit(DataMigrationConstants.CQL_FETCH_LIMIT);
            outputFileDataSelectQuery.setConsistency(Consistency.LOCAL_ONE);
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            CassandraResultSet cassandraResultSet = queryWrapper.execute(outputFileDataSelectQuery);
            List<Row> dataRows = cassandraResultSet.getData();
            rowIterator = dataRows.iterator();
            // Same full-page rule as the other iterators: only a page of exactly the fetch limit
            // triggers another query.
            hasNextBatch = dataRows.size() == DataMigrationConstants.CQL_FETCH_LIMIT;
        }
    }

    /**
     * Builds the insert without running it, so OutputFileDataBatchQuery can add it to a batch; it
     * uses the same TTL as the bucket and file rows.
     */
    private static InsertQuery getDataInsertQuery(UUID bucketId, Long rowId, String data) {
        InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r2", "data_migration_output_file_data");
        String[] cqlColumns = {"bucket_id", "row_id", "data"};
        Object[] cqlValues = {bucketId, rowId, data};
        cqlInsertQuery.setNames(cqlColumns);
        cqlInsertQuery.setValues(cqlValues);
        cqlInsertQuery.setTtlInSec(DataMigrationConstants.MIGRATION_OUTPUT_FILE_TTL_SECONDS);
        cqlInsertQuery.setConsistency(Consistency.LOCAL_ONE);
        return cqlInsertQuery;
    }
}
