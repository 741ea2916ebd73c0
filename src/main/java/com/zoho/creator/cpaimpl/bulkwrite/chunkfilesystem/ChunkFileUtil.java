/*
 * Holds the Cassandra queries behind chunk files: paged reads of data rows, per-row insert
 * statements, marking a file COMPLETED, and resolving the creator user id that scopes every query.
 * Data rows get row_id values from Uuids.timeBased() and are read in ascending row_id order, at
 * most CASSANDRA_READ_LIMIT per query. Each page remembers its last row id so the next query can
 * start after it.
 */
package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.datastax.oss.driver.api.core.cql.Row;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.cassandra.query.UpdateQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Chunking involves storing data in chunks
 * At present 1 chunk is eq to 1 file
 * At present cassandra TTL is used to ensure that a chunk is not readable after it expires
 */

class ChunkFileUtil {
    static ChunkFileRowIterator getChunkFileRowIterator(String chunkFileName, UUID lastFetchedRowId) throws Exception {
        SelectQuery cqlSelectQuery = new SelectQuery("zcreator_r3", "bulk_write_job_chunk_file_data");
        cqlSelectQuery.addSelectColumn("row_id");
        cqlSelectQuery.addSelectColumn("data");
        cqlSelectQuery.addCondition("creator_space_id", ChunkFileUtil.getCreatorUserId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlSelectQuery.addCondition("chunk_file_name", chunkFileName, SelectQuery.ComparisonConstants.EQUAL_TO);
        // With a null id the query starts from the first row. Otherwise it returns only rows after
        // the previous page's last id, so no row repeats across pages.
        if (lastFetchedRowId != null) {
            cqlSelectQuery.addCondition("row_id", lastFetchedRowId, SelectQuery.ComparisonConstants.GREATER_THAN);
        }
        cqlSelectQuery.addOrderBy("row_id", SelectQuery.OrderByConstraints.ASC);
        cqlSelectQuery.setLimit(BulkWriteJobConstants.CASSANDRA_READ_LIMIT);
        cqlSelectQuery.setConsistency(BulkWriteJobConstants.CONSISTENCY);

        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
        CassandraResultSet cqlResult = queryWrapper.execute(cqlSelectQuery);
        List<Row> cqlList = cqlResult.getData();
        Iterator<Row> itr = cqlList.iterator();
        // An empty page comes with a null last row id, which is what tells ChunkFileDataReader to
        // stop fetching.
        if (!itr.hasNext()) {
            return new ChunkFileRowIterator(Collections.emptyList(), null);
        }

        List<String> dataRows = new ArrayList<>(BulkWriteJobConstants.CASSANDRA_READ_LIMIT);
        UUID rowId = null;
        // Rows arrive in ascending row_id order, so after the loop rowId holds the highest id on
        // this page. It is returned even when the page holds fewer than CASSANDRA_READ_LIMIT rows,
        // so a reader makes one more query that comes back empty. For example, a 5-row file read
        // with a limit of 1000 takes two queries.
        while (itr.hasNext()) {
            Row row = itr.next();
            rowId = row.getUuid("row_id");
            dataRows.add(row.getString("data"));
        }
        return new ChunkFileRowIterator(dataRows, rowId);
    }

    static void markAsCompleted(String chunkFileName) throws Exception {
        UpdateQuery cqlUpdateQuery = new UpdateQuery("zcreator_r3", "bulk_write_job_chunk_file");
        // Only the status column is set, for the row matching the creator user id and chunk file
        // name.
        cqlUpdateQuery.update("status", ChunkFileSystemEnum.Status.COMPLETED.getIntValue());
        cqlUpdateQuery.addCondition("creator_space_id", getCreatorUserId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlUpdateQuery.addCondition("chunk_file_name", chunkFileName, SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlUpdateQuery.setConsistency(BulkWriteJobConstants.CONSISTENCY);

        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
        queryWrapper.execute(cqlUpdateQuery);
    }

    static Long getCreatorUserId() throws Exception {
        // The Zoho space id of the current context is mapped to a creator user id, which every
        // chunk file query uses as creator_space_id.
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
    }

    static InsertQuery getDataInsertQuery(String chunkFileName, String row) throws Exception {
        InsertQuery cqlInsertQuery = new InsertQuery("zcreator_r3", "bulk_write_job_chunk_file_data");
        String[] cqlColumns = {"creator_space_id", "chunk_file_name", "row_id", "data"};
        // Each row gets a fresh time-based id, and the creator user id is resolved again for every
        // row. The insert carries CHUNK_FILE_TTL_SECONDS, so data rows expire together with their
        // file row.
        Object[] cqlValues = {getCreatorUserId(), chunkFileName, Uuids.timeBased(), row};
        cqlInsertQuery.setNames(cqlColumns);
        cqlInsertQuery.setValues(cqlValues);
        cqlInsertQuery.setTtlInSec(BulkWriteJobConstants.CHUNK_FILE_TTL_SECONDS);
        cqlInsertQuery.setConsistency(BulkWriteJobConstants.CONSISTENCY);
        return cqlInsertQuery;
    }

}
