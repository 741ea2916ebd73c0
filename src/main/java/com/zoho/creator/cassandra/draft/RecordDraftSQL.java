/*
 * Stores, reads and deletes per-user form drafts in the Record_Draft table, where a draft is
 * identified by form id, user zuid and creation TIME in millis. Every query is built from the same
 * three key columns. Drafts expire by age: each read path compares TIME with a cutoff from
 * getValidStartTime(), taken from the clock at call time. Expired rows stay in the table until
 * deleteStaleDrafts() removes them, so the read methods, not the table, keep the expiry rule.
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
	 * 15 days in millis
	 */
	private final static int TTL_IN_MILLIS = 1_296_000_000;

	/**
	 * Returns whether the user has any valid draft for the form id
	 */
	static boolean hasDrafts(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		// TIME is compared with the expiry cutoff using the same comparator code 5 as
		// getDraftsCount and readPreviews, so all three methods agree on which drafts count as
		// valid.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);

		// Asks for at most one row; only the existence of a match matters, so the first row read
		// by next() answers the question.
		selectQuery.setRange(new Range(1, 1));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}

	/**
	 * Returns total number of drafts by user for the form id
	 */
	static int getDraftsCount(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		Column column = new Column("Record_Draft", "TIME");
		// Counts over TIME, so the result set holds a single aggregate row and no draft data is
		// read.
		selectQuery.addSelectColumn(column.count());

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			dataSet.next();
			// The count is the first and only selected column; when no draft matches, the query
			// still returns one row holding zero.
			return (Integer) dataSet.getValue(1);
		}
	}

	/**
	 * Inserts a new record draft.
	 */
	static void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception {
		// LinkedHashSet keeps insertion order, so the positional indexes 1 to 7 in setValue below
		// line up with these columns; reordering either list would write values into the wrong
		// columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(Column.getColumn("Record_Draft", "FORM_ID"));
		columns.add(Column.getColumn("Record_Draft", "ZUID"));
		columns.add(Column.getColumn("Record_Draft", "TIME"));
		columns.add(Column.getColumn("Record_Draft", "CREATOR_SPACE_ID"));
		columns.add(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "CONTENT"));
		columns.add(Column.getColumn("Record_Draft", "ENCRYPTED_CONTENT"));

		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Draft", columns);) {

			insertStatement.setValue(1, BasicDataType.BIGINT, recordDraft.getDraftKey().getFormId());
			insertStatement.setValue(2, BasicDataType.BIGINT, recordDraft.getDraftKey().getZuid());
			insertStatement.setValue(3, BasicDataType.BIGINT, recordDraft.getDraftKey().getTime());
			// The space id comes from the current MetaDataProvider instance, not from the draft.
			insertStatement.setValue(4, BasicDataType.BIGINT, MetaDataProvider.getInstance().getCreatorSpaceId());
			insertStatement.setValue(5, BasicDataType.CHAR, previewContent);
			insertStatement.setValue(6, BasicDataType.CHAR, recordDraft.getFieldsContent());
			// Privacy fields are stored only in encrypted form in their own column; a draft
			// without them stores null there, and readDraft selects both columns back.
			insertStatement.setValue(7, BasicDataType.CHAR, recordDraft.getPrivacyFieldsContent() != null ? RecordDraftEncryptionUtil.getEncryptedPrivacyFieldsContent(recordDraft.getPrivacyFieldsContent().toString()) : null);

			insertStatement.executeUpdate();
		}
	}

	/**
	 * Gets complete draft row for the provided key.
	 * Returns null when the key has expired.
	 */
	static Row readDraft(DraftKey draftKey) throws Exception {
		Long time = draftKey.getTime();
		// Expired keys return null without touching the database. Example: with a clock of
		// 2,000,000,000,000 the cutoff is 1,998,704,000,000, so a key whose time equals that
		// cutoff is already treated as expired.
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
		// Exact match on all three key columns, so at most the one draft named by the key is
		// fetched.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), time, 0));
		selectQuery.setCriteria(criteria);

		// Returns the Record_Draft row of the fetched data object, which is the draft row for this
		// key.
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Record_Draft");
	}

	/**
	 * Returns iterator of draft previews.
	 * The iterator should be handled with hasNext().
	 */
	static Iterator<Row> readPreviews(Long formId, Long zuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "PREVIEW_CONTENT"));
		// The ascending flag is false, so the newest drafts come first.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Draft", "TIME"), false));

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		// Only PREVIEW_CONTENT is loaded, not the full or encrypted content, which keeps the
		// listing light; readDraft fetches the full content for one key.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		selectQuery.setCriteria(criteria);

		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRows("Record_Draft");
	}

	/**
	 * Deletes one draft by its exact key, whatever its age, since no cutoff is applied here.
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
	 * Removes every draft of this user for the form, expired or not.
	 */
	static void deleteDrafts(Long formId, Long zuid) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		deleteQuery.setCriteria(criteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * Removes the drafts of every user for the form.
	 */
	static void deleteDrafts(Long formId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		deleteQuery.setCriteria(criteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * Delete drafts which are older than 15 days.
	 */
	static void deleteStaleDrafts() throws ZCLSQLException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");

		// Uses comparator code 6 against the same cutoff that the read paths filter with code 5,
		// clearing rows that those paths already ignore.
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 6);
		deleteQuery.setCriteria(criteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * Translates TTL of 15 days to one initiation time.
	 */
	private static Long getValidStartTime() {
		// The int TTL is widened to long before subtracting, so the cutoff cannot overflow; it
		// moves forward with the clock on every call.
		return System.currentTimeMillis() - TTL_IN_MILLIS;
	}

}
