/*
 * Builds and runs the Record_Draft table queries behind the draft API: existence and count checks,
 * insert, single-draft and preview reads, and deletes. A draft row is identified by form ID, ZUID
 * and TIME. Every read and count also checks TIME against a cutoff of now minus fifteen days, so
 * older rows stay stored but are hidden. Deletes apply no cutoff. The methods are package-private
 * and share no state apart from the clock reading in getValidStartTime.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cassandra.Util;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public class RecordDraftSQL {

	/**
	 * 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, which fits in an int (limit 2,147,483,647);
	 * written the same way, 25 days would give 2,160,000,000 and overflow the int arithmetic.
	 */
	private static final int TTL_IN_MILLIS = 15 * 24 * 60 * 60 * 1000;
	
	static boolean hasDrafts(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		Criteria criteria = ZCCriteria.get(
				new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		// One row is enough to prove a draft exists, so the range caps the result instead of
		// counting.
		selectQuery.setRange(new Range(1, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}
	
	static int getDraftsCount(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Record_Draft"));
		selectQuery
				.addSelectColumn(Column.getColumn("Record_Draft", "*").count());
		Criteria criteria = ZCCriteria.get(
				new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// An aggregate count with no grouping yields exactly one row, so the result of next()
			// is not checked before reading it.
			dataSet.next();
			// The single count column is at index 1.
			return (Integer) dataSet.getValue(1);
		}
	}
	
	static void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception {
		// The insertion order of this LinkedHashSet fixes the parameter positions 1 to 7 used by
		// setValue below; adding or reordering columns must shift those indexes to match.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column> ();
		columns.add(Column.getColumn("Record_Draft", "FORM_ID"));
		columns.add(Column.getColumn("Record_Draft", "ZUID"));
		columns.add(Column.getColumn("Record_Draft", "TIME"));
		columns.add(Column.getColumn("Record_Draft", "CREATOR_SPACE_ID"));
		columns.add(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "ENCRYPTED_CONTENT"));
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Draft", columns)) {
			insertStatement.setValue(1, BasicDataType.BIGINT, recordDraft.getDraftKey().getFormId());
			insertStatement.setValue(2, BasicDataType.BIGINT, recordDraft.getDraftKey().getZuid());
			// The key's time is stored as TIME and must later be passed back unchanged, because
			// readDraft and deleteDraft match it exactly.
			insertStatement.setValue(3, BasicDataType.BIGINT, recordDraft.getDraftKey().getTime());
			insertStatement.setValue(4, BasicDataType.BIGINT, Util.getCreatorSpaceID());
			insertStatement.setValue(5, BasicDataType.CHAR, previewContent.toString());
			insertStatement.setValue(6, BasicDataType.CHAR, recordDraft.getFieldsContent().toString());
			// Only the privacy content is encrypted; preview and fields content are stored as
			// plain JSON text, and getDraft reverses this encryption when reading.
			insertStatement.setValue(7, BasicDataType.CHAR, RecordDraftEncryptionUtil.getEncryptedPrivacyFieldsContent(recordDraft.getPrivacyFieldsContent().toString()));
			insertStatement.executeUpdate();
		}
	}
	
	static Row readDraft(DraftKey draftKey) throws Exception {
		Long time = draftKey.getTime();
		// Expired keys return null without a query. The check is inclusive: with a cutoff of 500,
		// a key whose time is 500 is already expired.
		if(time <= getValidStartTime()) {
			return null;
		}
		SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "CONTENT"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ENCRYPTED_CONTENT"));
		Criteria criteria = ZCCriteria.get(
				new Column("Record_Draft", "FORM_ID"), draftKey.getFormId(), 0);
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "ZUID"), draftKey.getZuid(), 0));
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "TIME"), time, 0));
		selectQuery.setCriteria(criteria);
		// Only the two content columns are fetched here, not PREVIEW_CONTENT; getDraft takes a
		// null row to mean no draft.
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Record_Draft");
	}

	static Iterator<Row> readPreviews(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "TIME"));
		// Only preview text is fetched, so listing drafts never loads or decrypts the full
		// content.
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		Criteria criteria = ZCCriteria
				.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(
				new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery)
				.getRows("Record_Draft");
	}
	
	static void deleteDraft(DraftKey draftKey) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), draftKey.getFormId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), draftKey.getZuid(), 0));
		// Matches one exact key and applies no expiry check, so an expired draft can still be
		// deleted.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), draftKey.getTime(), 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	static void deleteDrafts(Long formId, Long zuid) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		// Without a TIME criterion this removes all of the user's drafts for the form, expired or
		// not.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	static void deleteDrafts(Long formId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		// Removes the drafts of every user for the form.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	// Drafts older than the TTL are treated as expired
	private static Long getValidStartTime() {
		// The cutoff moves with the clock: at now = 2,000,000,000 ms it is 704,000,000, and
		// readDraft accepts only a TIME above that.
		return System.currentTimeMillis() - TTL_IN_MILLIS;
	}
	
}
