/*
 * Builds and runs the queries on the Record_Draft table, where a draft is keyed by form id, user
 * id and its TIME in epoch milliseconds. Drafts older than a fixed retention window are treated as
 * expired. The count, existence and preview reads filter TIME against a cutoff computed on each
 * call, readDraft rejects expired keys before querying, and deleteStaleDrafts removes rows by the
 * same cutoff. Inserts also store the creator space id and encrypt the privacy-field JSON through
 * RecordDraftEncryptionUtil.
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
	 * Fifteen days in milliseconds, 15 × 86,400,000 = 1,296,000,000, computed in int arithmetic;
	 * that fits under Integer.MAX_VALUE, but a span beyond about 24 days would not.
	 */
	private static final int TTL_IN_MILLIS = 15 * 24 * 60 * 60 * 1000;
	
	/**
	 * The select is limited to one row, so the answer is just whether the first fetch finds a live
	 * draft for this form and user.
	 */
	static boolean hasDrafts(Long formId, Long zuid) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Draft", "FORM_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);

		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(1, 1));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return dataSet.next();
		}
	}

	/**
	 * Selects a single COUNT over TIME with no grouping, so the data set has one row and the count
	 * is read from its first column.
	 */
	static int getDraftsCount(Long formId, Long zuid) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Draft"));
		Column column = new Column("Record_Draft", "TIME");
		selectQuery.addSelectColumn(column.count());
		
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);

		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		// Uses the same window filter as hasDrafts and readPreviews, so all three agree on which
		// drafts count as live.
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));

		selectQuery.setCriteria(criteria);
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			dataSet.next();
			return (int) dataSet.getValue(1);
		}
	}
	
	static void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception {

		// The insertion order of this set fixes the parameter positions used below, from 1 for
		// FORM_ID through 7 for ENCRYPTED_CONTENT; adding or moving a column means renumbering the
		// setValue calls.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		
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
			insertStatement.setValue(3, BasicDataType.BIGINT, recordDraft.getDraftKey().getTime());
			// The space id comes from MetaDataProvider rather than from the draft key.
			insertStatement.setValue(4, BasicDataType.BIGINT, MetaDataProvider.getInstance().getCreatorSpaceId());
			insertStatement.setValue(5, BasicDataType.CHAR, previewContent.toString());
			insertStatement.setValue(6, BasicDataType.CHAR, recordDraft.getFieldsContent().toString());
			// Stays null when the draft has no privacy fields, so ENCRYPTED_CONTENT is written as
			// null and getDraft later skips decryption.
			String encryptedPrivacyFieldsContent = null;

			if (recordDraft.getPrivacyFieldsContent() != null) {
				encryptedPrivacyFieldsContent = RecordDraftEncryptionUtil.getEncryptedPrivacyFieldsContent(recordDraft.getPrivacyFieldsContent().toString());
			}
			insertStatement.setValue(7, BasicDataType.CHAR, encryptedPrivacyFieldsContent);
			insertStatement.executeUpdate();
		}
	}
	
	static Row readDraft(DraftKey draftKey) throws Exception {

		Long time = draftKey.getTime();
		
		// Keys at or before the cutoff return null without touching the database, which matches
		// the rows the windowed reads leave out.
		if(time <= getValidStartTime()) {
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
		// Matches the draft on its full key of form, user and time.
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
		
		// Sorted on TIME so previews come back in a fixed time order; only the preview column is
		// read, not the full content.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Draft", "TIME"), false));

		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);

		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 5));
		
		selectQuery.setCriteria(criteria);				
		
		return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRows("Record_Draft");
	}
	
	/**
	 * Deletes by the full key regardless of age, so an expired draft can still be removed
	 * explicitly.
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
	 * No time filter here, so this removes every draft of this user on the form, expired ones
	 * included.
	 */
	static void deleteDrafts(Long formId, Long zuid) throws Exception {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		
		Criteria criteria = ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Record_Draft", "ZUID"), zuid, 0));
		deleteQuery.setCriteria(criteria);
		
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * Removes the drafts of every user on the form.
	 */
	static void deleteDrafts(Long formId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Record_Draft", "FORM_ID"), formId, 0));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	static void deleteStaleDrafts() throws ZCLSQLException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Record_Draft");
		
		// Filters TIME against the same cutoff the reads use, with its own comparison code, and
		// has no form or user filter, so it spans the whole table.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Record_Draft", "TIME"), getValidStartTime(), 6));
		
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * The cutoff is recomputed from the clock on every call, so separate queries can use slightly
	 * different cutoffs; at time 2,000,000,000,000 it is 1,998,704,000,000.
	 */
	private static Long getValidStartTime() {
		return System.currentTimeMillis() - TTL_IN_MILLIS;
	}
}
