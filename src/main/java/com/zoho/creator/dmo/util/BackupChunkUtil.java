/*
 * Stores and reads the Backup_Chunk rows that record each piece of a split backup job for an
 * application: its sequence number, relative path, content type and size. addBackupChunk writes
 * one row and getLastBackupChunkSeqNo gives the highest sequence number so far.
 * getBackupContentSize totals the sizes for one content type, and getBackupChunks reads the chunks
 * back in sequence order, a page at a time. All reads filter by split job ID and application ID.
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
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class BackupChunkUtil
{
	/**
	 * Page size for getBackupChunks, since each query there returns at most this many rows.
	 */
	public static final int CHUNKS_FETCH_LIMIT = 1000;
	
	public static void addBackupChunk(BackupChunk backupChunk) throws Exception
	{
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

	/**
	 * Reads the maximum SEQUENCE_NO for the job and application, and returns 0 when that maximum
	 * is null or no row comes back. For example, chunks numbered 1 to 7 give 7, and a job with no
	 * chunks yet gives 0.
	 */
	public static Integer getLastBackupChunkSeqNo(Long splitJobId, Long applicationId) throws Exception
	{
		Integer lastBackupChunkSeqNo = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Chunk"));
		selectQuery.addSelectColumn(new Column("Backup_Chunk","SEQUENCE_NO").maximum());
		Criteria criteria=ZCCriteria.get(new Column("Backup_Chunk", "SPLIT_JOB_ID"), splitJobId,0 );
		criteria=criteria.and(ZCCriteria.get(Column.getColumn("Backup_Chunk", "APPLICATION_ID"), applicationId,0));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (dataSet.next())
			{
				lastBackupChunkSeqNo = (Integer) dataSet.getValue(1);
			}
		}
		return lastBackupChunkSeqNo != null ? lastBackupChunkSeqNo : 0;
	}
	
	public static Long getBackupContentSize(Long  splitJobId , Long appId , AppBackupRestoreEnums.ContentType contentType) throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Chunk"));
		Criteria splitJobIdCriteria = ZCCriteria.get(new Column("Backup_Chunk", "SPLIT_JOB_ID"), splitJobId, 0);
		Criteria appIdCriteria = ZCCriteria.get(new Column("Backup_Chunk", "APPLICATION_ID"), appId, 0);
		Criteria contentTypeCriteria = ZCCriteria.get(new Column("Backup_Chunk", "CONTENT_TYPE"), contentType.getValue(), 0);
		
		selectQuery.addSelectColumn(new Column("Backup_Chunk", "SIZE").summation());
		selectQuery.setCriteria(splitJobIdCriteria.and(appIdCriteria).and(contentTypeCriteria));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// The sum query yields a single row whose value is null when no chunk matches, and
			// that null is mapped to 0.
			zcDataSet.next();
			return (Long) Optional.ofNullable(zcDataSet.getValue(1)).map(value -> (Long) value).orElse(0L);
		}
	}

	public static List<BackupChunk> getBackupChunks(Long splitJobId, Long applicationId) throws Exception
	{
		// Holds the sequence number of the last row read, carrying the position from one page to
		// the next.
		Integer lastSequenceNo = null;
		List<BackupChunk> backupChunks = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Chunk"));
		selectQuery.addSelectColumn(new Column("Backup_Chunk", "PATH"));
		selectQuery.addSelectColumn(new Column("Backup_Chunk", "CONTENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Backup_Chunk", "SIZE"));
		selectQuery.addSelectColumn(new Column("Backup_Chunk", "SEQUENCE_NO"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Backup_Chunk", "SEQUENCE_NO"), true));
		
		// The same query object is reused on every pass. Only its criteria are rebuilt, while the
		// sort and range stay fixed.
		selectQuery.setRange(new Range(1, CHUNKS_FETCH_LIMIT));
		// Pages through the chunks by sequence number, one page of CHUNKS_FETCH_LIMIT rows at a time
		while(true)
		{
			int resultCount = 0;
			Criteria criteria = ZCCriteria.get(new Column("Backup_Chunk", "SPLIT_JOB_ID"), splitJobId, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Backup_Chunk", "APPLICATION_ID"), applicationId, 0));
			if(lastSequenceNo != null)
			{
				// From the second pass on, SEQUENCE_NO is also filtered against the last number
				// read, so the next page continues past rows already collected.
				criteria = criteria.and(new Criteria(new Column("Backup_Chunk", "SEQUENCE_NO"), lastSequenceNo, 5));
			}
			selectQuery.setCriteria(criteria);
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while (dataSet.next())
				{
					BackupChunk backupChunk = new BackupChunk();
					backupChunk.setRelativeChunkPath((String) dataSet.getValue("PATH"));
					backupChunk.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) dataSet.getValue("CONTENT_TYPE")));
					backupChunk.setChunkSize((Long) dataSet.getValue("SIZE"));
					backupChunks.add(backupChunk);
					lastSequenceNo = (Integer) dataSet.getValue("SEQUENCE_NO");
					resultCount++;
				}
				// A short page ends the loop. For example, 2500 chunks come back as pages of 1000,
				// 1000 and 500 and the loop stops after the third query, while exactly 2000 chunks
				// need a third query that returns 0 rows before it stops.
				if(resultCount < CHUNKS_FETCH_LIMIT)
				{
					break;
				}
			}
		}
		return backupChunks;
	}
}
