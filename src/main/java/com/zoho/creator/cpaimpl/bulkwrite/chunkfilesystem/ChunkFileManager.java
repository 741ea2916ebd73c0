/*
 * Entry points for chunk files stored in the Cassandra keyspace zcreator_r3. A file is a row in
 * bulk_write_job_chunk_file, looked up by the current creator user id and the chunk file name. Its
 * data rows are read and written through ChunkFileDataReader and ChunkFileDataWriter.
 * createChunkFile refuses a name that already exists for the current creator user id.
 */
package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;

public class ChunkFileManager {
    public static boolean doesChunkFileExist(String chunkFileName) throws Exception {
        SelectQuery cqlSelectQuery = new SelectQuery("zcreator_r3", "bulk_write_job_chunk_file");
        cqlSelectQuery.addSelectColumn("chunk_file_name");
        cqlSelectQuery.addCondition("creator_space_id", ChunkFileUtil.getCreatorUserId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlSelectQuery.addCondition("chunk_file_name", chunkFileName, SelectQuery.ComparisonConstants.EQUAL_TO);
        // Only presence matters, so a single row is enough.
        cqlSelectQuery.setLimit(1);
        cqlSelectQuery.setConsistency(BulkWriteJobConstants.CONSISTENCY);

        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
        CassandraResultSet cqlResult = queryWrapper.execute(cqlSelectQuery);
        return !cqlResult.getData().isEmpty();
    }

    public static void createChunkFile(String chunkFileName) throws Exception {
        if (doesChunkFileExist(chunkFileName)) {
            throw new IllegalArgumentException("Chunk file already exists: " + chunkFileName);
        }

        InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r3", "bulk_write_job_chunk_file");
        String[] cqlColumns = {"creator_space_id", "chunk_file_name", "status", "created_datetime"};
        // New files start as CREATED, and the writer's close later sets them to COMPLETED. The row
        // carries the same TTL as the data rows, so after CHUNK_FILE_TTL_SECONDS the file is no
        // longer found.
        Object[] cqlValues = {ChunkFileUtil.getCreatorUserId(), chunkFileName, ChunkFileSystemEnum.Status.CREATED.getIntValue(), System.currentTimeMillis()};
        cqlInsertQuery.setNames(cqlColumns);
        cqlInsertQuery.setValues(cqlValues);
        cqlInsertQuery.setTtlInSec(BulkWriteJobConstants.CHUNK_FILE_TTL_SECONDS);
        cqlInsertQuery.setConsistency(BulkWriteJobConstants.CONSISTENCY);

        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
        queryWrapper.execute(cqlInsertQuery);
    }

    /**
     * No existence check is made here, so a writer can be opened on a name that createChunkFile
     * never created.
     */
    public static ChunkFileDataWriter getChunkFileDataWriter(String chunkFileName) throws Exception {
        return new ChunkFileDataWriter(chunkFileName);
    }

    public static ChunkFileDataReader getChunkFileDataReader(String chunkFileName) throws Exception {
        // The first page is queried right away, with no lower bound on row id.
        return new ChunkFileDataReader(chunkFileName, ChunkFileUtil.getChunkFileRowIterator(chunkFileName, null));
    }
}
