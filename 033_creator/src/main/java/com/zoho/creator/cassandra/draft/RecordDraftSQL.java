/*
 * Stores, counts, reads and deletes per-form, per-user record drafts in the Record_Draft table,
 * where a draft is identified by form id, user id (ZUID) and creation time. A draft stays live for
 * fifteen days: every read and count filters on the cutoff from getValidStartTime, and
 * deleteStaleDrafts removes rows at or before that same cutoff. A draft stamped exactly at the
 * cutoff is therefore treated as expired in both places.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public class RecordDraftSQL {
	
	/**
	 * Fifteen days as 1,296,000,000 ms, which fits in an int; it is widened to long only when
	 * subtracted from the current time.
	 */
	private static final int TTL_IN_MILLIS = 15 * 24 * 60 * 60 * 1000;
	
	// Comparator codes passed to ZCCriteria.get: 0 = equal, 5 = greater than, 6 = less or equal
	static boolean hasDrafts(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		// Limiting to one row turns the query into an existence check, so the result depends only
		// on whether any live draft exists, not on how many.
		selectQuery.setRange(new Range(1, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}
	
	/**
	 * Counts only live drafts, those newer than the fifteen-day cutoff; the single aggregate row
	 * is read by position 1.
	 */
	static int getDraftsCount(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		Column column = new Column("Record_Draft", "TIME");
		selectQuery.addSelectColumn(column.count());
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			dataSet.next();
			return (Integer) dataSet.getValue(1);
		}
	}
	
	static void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception {
		// Insertion order matters: the InsertStatement binds values by position, so indexes 1 to 7
		// below must follow the order of these columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Record_Draft", "FORM_ID"));
		columns.add(Column.getColumn("Record_Draft", "ZUID"));
		columns.add(Column.getColumn("Record_Draft", "TIME"));
		columns.add(Column.getColumn("Record_Draft", "CREATOR_SPACE_ID"));
		columns.add(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "ENCRYPTED_CONTENT"));
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Draft", columns)) {
			insertStatement.setValue(1, BasicDataType.BIGINT, recordDraft.getDraftKey().getFormId());
			insertStatement.setValue(2, BasicDataType.BIGINT, recordDraft.getDraftKey().getZuid());
			insertStatement.setValue(3, BasicDataType.BIGINT, recordDraft.getDraftKey().getTime());
			// The space id comes from the current metadata context rather than from the draft key.
			insertStatement.setValue(4, BasicDataType.BIGINT, MetaDataProvider.getInstance().getCreatorSpaceId());
			insertStatement.setValue(5, BasicDataType.CHAR, previewContent.toString());
			insertStatement.setValue(6, BasicDataType.CHAR, recordDraft.getFieldsContent().toString());
			// Without privacy fields the encrypted column is stored as null; otherwise only that
			// part is encrypted, while CONTENT stays plain JSON text.
			insertStatement.setValue(7, BasicDataType.CHAR, recordDraft.getPrivacyFieldsContent() != null ? RecordDraftEncryptionUtil.getEncryptedPrivacyFieldsContent(recordDraft.getPrivacyFieldsContent().toString()) : null);
			insertStatement.executeUpdate();
		}
	}
	
	static Row readDraft(DraftKey draftKey) throws Exception {
		Long time = draftKey.getTime();
		// Expired keys return null without querying, matching the null a missing row would give.
		if (time <= getValidStartTime()) {
			return null;
		}
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "CONTENT"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ENCRYPTED_CONTENT"));
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), draftKey.getFormId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), draftKey.getZuid(), 0));
		// All three key parts are matched exactly, so at most the row for that one draft timestamp
		// is read.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), time, 0));
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Record_Draft");
	}
	
	static Iterator<Row> readPreviews(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		// The false sort flag orders by TIME descending, so the newest preview comes first.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Draft", "TIME"), false));
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		// Only FORM_ID, ZUID, TIME and PREVIEW_CONTENT are selected, so the rows hold no full
		// content.
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRows("Record_Draft");
	}
	
	/**
	 * Matches the full key without a time check, so it removes the row whether or not it has
	 * expired.
	 */
	static void deleteDraft(DraftKey draftKey) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), draftKey.getFormId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), draftKey.getZuid(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), draftKey.getTime(), 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * There is no TIME filter here, so this removes the user's expired drafts for the form as well
	 * as the live ones.
	 */
	static void deleteDrafts(Long formId, Long zuid) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * Removes the drafts of every user for the form, expired or not.
	 */
	static void deleteDrafts(Long formId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	static void deleteStaleDrafts() throws ZCLSQLException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		// Uses "less or equal" against the same cutoff, the exact complement of the "greater than"
		// filter the reads use.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 6));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * Computes the cutoff from the current clock on each call; for example, at a now of
	 * 2,000,000,000,000 ms it returns 1,998,704,000,000.
	 */
	private static Long getValidStartTime() {
		return System.currentTimeMillis() - (TTL_IN_MILLIS);
	}
}
