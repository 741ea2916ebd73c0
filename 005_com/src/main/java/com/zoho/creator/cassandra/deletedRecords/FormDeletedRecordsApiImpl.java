/*
 * Keeps a table of deleted record ids per form, with a deletion timestamp on each row. write
 * inserts rows, read returns up to FETCH_LIMIT ids for a form in ascending deletion-time order,
 * and delete and deleteRecord remove rows by form, or by form and record. The private helpers log
 * exceptions instead of throwing them, and read returns null when the query fails. One shared
 * instance is exposed through getInstance.
 */
package com.zoho.creator.cassandra.deletedRecords;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDeletedRecordsApiImpl implements FormDeletedRecordsApi {
	static final private Logger LOGGER = Logger.getLogger(FormDeletedRecordsApiImpl.class.getName());
	private static final FormDeletedRecordsApiImpl INSTANCE = new FormDeletedRecordsApiImpl();
	/**
	 * Marker meaning no row limit is applied in read.
	 */
	private static final int IGNORE_LIMIT = -1;
	/**
	 * Marker meaning no time bound is applied in read.
	 */
	private static final Long IGNORE_TIME = -1L;
	/**
	 * Page size for read; a page of exactly this size signals that more rows may remain.
	 */
	private static final int FETCH_LIMIT = 50000;

	private FormDeletedRecordsApiImpl() {
	}

	public static FormDeletedRecordsApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public DeletedRecords read(FormDeletedRecordsPredicate predicate) throws Exception {
		return read(predicate.getFormId(), predicate.getStartTimeMillis(), IGNORE_TIME, FETCH_LIMIT);
	}

	@Override
	public void write(Long scopeId, Long formId, Set<Long> recordIds) throws Exception {
		// Each id is inserted on its own, so a failure on one id is logged and the loop goes on;
		// an empty set inserts nothing.
		for(Long recordId: recordIds) {
			write(formId, recordId);
		}
	}

	@Override
	public void delete(Long scopeId, Long formId) throws Exception {
		delete(formId);
	}

	public void write(Long formId, Long record_id) {
		try {
			Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
			DataObject dobj = pers.constructDataObject();
			Row formDelRow = new Row("Form_Deleted_Records");
			formDelRow.set("RECORD_ID", record_id);
			formDelRow.set("FORM_ID", formId);
			// The insert time is the deletion timestamp that read later sorts by and pages on.
			formDelRow.set("DELETED_TIME", System.currentTimeMillis());
			dobj.addRow(formDelRow);
			pers.add(dobj);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in write method ", ex);
		}
	}

	private DeletedRecords read(Long formId, Long startTimeMillis, Long endTimeMillis, int limit) {
		List<Long> recordIdList = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Deleted_Records"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Deleted_Records", "*"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),formId , 0);
		// Adds a DELETED_TIME condition only when a start time is given; read(predicate) always
		// passes IGNORE_TIME as the end time.
		if (startTimeMillis != IGNORE_TIME) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"),startTimeMillis, 4));
		}
		if (endTimeMillis != IGNORE_TIME) {
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"),endTimeMillis, 6));
		}
		if (limit != IGNORE_LIMIT) {
			// Fetches rows 1 through limit of the sorted result.
			selectQuery.setRange(new Range(1, limit));
		}
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "FORM_ID"), true));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"),  true));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				recordIdList.add((Long) zcDataSet.getValue("RECORD_ID"));
				// The rows are sorted by deletion time ascending, so after the loop this holds the
				// latest time in the page; with no rows it keeps the value passed in.
				endTimeMillis = (Long) zcDataSet.getValue("DELETED_TIME");
			}
			Long endTimeMills = (endTimeMillis != null) ? endTimeMillis : 0;
			// A full page means more rows may follow, so a predicate starting at the last row's
			// time is returned. For example, 50000 rows whose last time is t give a next read from
			// t; a shorter page returns a null predicate.
			if (recordIdList.size() == FETCH_LIMIT) {
				return new DeletedRecords(new HashSet<>(recordIdList), new FormDeletedRecordsPredicate(formId, endTimeMills));
			} else {
				return new DeletedRecords(new HashSet<>(recordIdList),null);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception in read method ", ex);
		}
		return null;
	}

	private void delete(Long formId) {
		try {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
		// Removes every row for the form, whatever its record id or time.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),formId , 0);
		deleteQuery.setCriteria(criteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while deleting using form ID ",e);
		}
	}
	
	public void deleteRecord(Long formId, Long recordId) {
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
			Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),
					formId, 0);
			// Narrows the delete to the single record within the form.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "RECORD_ID"),
					recordId, 0));
			deleteQuery.setCriteria(criteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting using form ID and Record ID ", e);
		}
	}
}
