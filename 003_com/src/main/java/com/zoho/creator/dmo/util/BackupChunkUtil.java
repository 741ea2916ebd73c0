/*
 * Stores and reads the chunk records of a backup split job per application in the Backup_Chunk
 * table. Each chunk is added as one row, the highest stored sequence number can be looked up, and
 * all chunks can be read back in ascending sequence order. Reads are done in pages of
 * CHUNKS_FETCH_LIMIT rows: each page asks for sequence numbers above the last one already read,
 * while the row range stays fixed.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class BackupChunkUtil {

    /**
     * Page size for getBackupChunks; a page shorter than this ends the read loop.
     */
    public static final int CHUNKS_FETCH_LIMIT = 1000;

    /**
     * Persists a single row holding the chunk's job, application, sequence number, relative path,
     * content type code and size.
     */
    public static void addBackupChunk(BackupChunk backupChunk) throws Exception {
        DataObject dataObject = DataAccess.constructDataObject();
        Row backupChunkRow = new Row("Backup_Chunk");
        backupChunkRow.set("SPLIT_JOB_ID", backupChunk.getSplitJobId());
        backupChunkRow.set("APPLICATION_ID", backupChunk.getApplicationId());
        backupChunkRow.set("SEQUENCE_NO", backupChunk.getSeqNo());
        backupChunkRow.set("PATH", backupChunk.getRelativeChunkPath());
        backupChunkRow.set("CONTENT_TYPE", backupChunk.getContentType().getValue());
        backupChunkRow.set("SIZE", backupChunk.getChunkSize());
        dataObject.addRow(backupChunkRow);
        AppCreatorUtil.getPersistence().add(dataObject);
    }

    public static Integer getLastBackupChunkSeqNo(Long splitJobId, Long applicationId) throws Exception {
        Integer lastBackupChunkSeqNo = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Chunk"));
        // Selects only the maximum SEQUENCE_NO over rows matching both the split job and the
        // application ids.
        selectQuery.addSelectColumn(new Column("Backup_Chunk", "SEQUENCE_NO").maximum());
        Criteria criteria = ZCCriteria.get(
                new Column("Backup_Chunk", "SPLIT_JOB_ID"),
                splitJobId,
                0).and(ZCCriteria.get(
                Column.getColumn(
                        "Backup_Chunk",
                        "APPLICATION_ID"),
                applicationId,
                0));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                // The single result column is the aggregate. SQL returns null for the maximum when
                // no rows match.
                lastBackupChunkSeqNo = (Integer) dataSet.getValue(1);
            }
        }
        // With no matching chunks this yields 0 instead of null.
        return (lastBackupChunkSeqNo != null) ? lastBackupChunkSeqNo : 0;
    }

    /**
     * Returned chunks carry only path, content type and size; sequence number and ids are not set
     * on them.
     */
    public static List<BackupChunk> getBackupChunks(Long splitJobId, Long applicationId) throws Exception {
        Integer lastSequenceNo = null;
        List<BackupChunk> backupChunks = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Chunk"));
        selectQuery.addSelectColumn(new Column("Backup_Chunk", "PATH"));
        selectQuery.addSelectColumn(new Column("Backup_Chunk", "CONTENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Backup_Chunk", "SIZE"));
        selectQuery.addSelectColumn(new Column("Backup_Chunk", "SEQUENCE_NO"));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Backup_Chunk", "SEQUENCE_NO"), true));
        // The range always starts at row 1. Paging moves forward through the criteria on
        // SEQUENCE_NO, not through the range offset.
        selectQuery.setRange(new Range(1, CHUNKS_FETCH_LIMIT));
        // Example with 2500 chunks: pages return 1000, 1000 and 500 rows, and the 500-row page
        // stops the loop. With exactly 1000 chunks, a second query returns 0 rows and then stops.
        while(true) {
            int resultCount = 0;
            Criteria criteria = ZCCriteria.get(
                    new Column("Backup_Chunk", "SPLIT_JOB_ID"),
                    splitJobId,
                    0).and(ZCCriteria.get(
                    Column.getColumn(
                    "Backup_Chunk",
                    "APPLICATION_ID"),
                    applicationId,
                    0));
            if (lastSequenceNo != null) {
                // 5: greater than the last fetched sequence number
                criteria = criteria.and(new Criteria(
                        new Column("Backup_Chunk", "SEQUENCE_NO"),
                        lastSequenceNo,
                        5));
            }
            // The criteria is rebuilt each pass so that only one sequence bound is ever applied.
            selectQuery.setCriteria(criteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    BackupChunk backupChunk = new BackupChunk();
                    backupChunk.setRelativeChunkPath((String) dataSet.getValue("PATH"));
                    backupChunk.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) dataSet.getValue("CONTENT_TYPE")));
                    backupChunk.setChunkSize((Long)dataSet.getValue("SIZE"));
                    backupChunks.add(backupChunk);
                    // Because of the ascending sort, the last row read holds the page's highest
                    // sequence number, and the next page starts above it.
                    lastSequenceNo = (Integer) dataSet.getValue("SEQUENCE_NO");
                    resultCount++;
                }
                // A full page means more rows may remain, so the loop queries again.
                if (resultCount < CHUNKS_FETCH_LIMIT) {
                    break;
                }
            }
        }
        return backupChunks;
    }
}
