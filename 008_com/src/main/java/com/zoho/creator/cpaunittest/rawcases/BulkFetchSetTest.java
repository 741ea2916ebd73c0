/*
 * Checks that a BulkFetchSet over the student form's table yields the same record ids, in the same
 * order, as a direct ZCDataSet read of the same SelectQuery. The @BeforeAll setup resolves the
 * table and column names once into static fields that the query builder and every test depend on.
 * Each comparison case builds a query with a roll-number criteria and, optionally, a Range, sized
 * below, at or above the limit pushed into the mocked fetch set. It then compares the two id
 * lists. One case checks that asking a constructed set for a second iterator raises a
 * LimitationException.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.batchprocess.BulkFetchSet;
import com.zoho.creator.cpa.batchprocess.MockedBulkFetchSet;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BulkFetchSetTest {

	public static CPABatchProcessTestApp.StudentForm studentForm;
	private static String studentTableName;
	private static String recordIdColName;
	private static String rollNoColName;

	/**
	 * Limit injected into MockedBulkFetchSet; the range sizes are offsets from it, so with 100
	 * they are 70, 100 and 130.
	 */
	private static final int NON_HUM_LIMIT_FOR_ZC_DATA_SET = 100;
	private static final int RANGE_LESS_THAN_TO_NON_NUM_LIMIT = NON_HUM_LIMIT_FOR_ZC_DATA_SET - 30;
	private static final int RANGE_EQUAL_TO_NON_NUM_LIMIT = NON_HUM_LIMIT_FOR_ZC_DATA_SET;
	private static final int RANGE_GREATER_THAN_TO_NON_NUM_LIMIT = NON_HUM_LIMIT_FOR_ZC_DATA_SET + 30;
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";

	@BeforeAll
	public static void initialize() throws Exception {
		// Must run before any test, since getSelectQuery and the fetch set constructors read these
		// static names; the form is looked up by id to reach its physical table name.
		studentForm = CPABatchProcessTestApp.StudentForm.getInstance();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());
		studentTableName = zcForm.getTableName();
		// The record id column serves as the only selected column and as the sort key.
		recordIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		rollNoColName = studentForm.rollNo.getLinkName();
	}

	@Test
	public void lessThanNonHumLimitTest() throws Exception {
		// Criteria value 50 with no range is the case below the limit of 100.
		testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET - 50, null)); // less than limit
	}

	@Test
	public void equalToNonHumRecordIds() throws Exception {
		testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET, null)); // equal to limit
	}

	@Test
	public void greaterThanNonHumRecordIds() throws Exception {
		testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET + 50, null)); // greater than limit
	}

	// range + criteria: range's limit and criteria's limit
	@Test
	public void rangeLTNonHumAndFormRecordCountLTRangeTest() throws Exception {
		// Criteria value 60 against a range ending at 70, so the criteria side is below the range
		// size.
		testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT - 10, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT))); // LT range
	}

	@Test
	public void rangeLTNonHumAndFormRecordCountETRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT, new Range(10, RANGE_LESS_THAN_TO_NON_NUM_LIMIT))); // ET range
	}

	@Test
	public void rangeLTNonHumAndFormRecordCountGTRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT + 10, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT))); // GT range
	}

	@Test
	public void rangeETNonHumAndFormRecordCountLTRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT - 10, new Range(1, RANGE_EQUAL_TO_NON_NUM_LIMIT))); // LT range
	}

	@Test
	public void rangeETNonHumAndFormRecordCountETRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT, new Range(0, RANGE_EQUAL_TO_NON_NUM_LIMIT))); // ET range
	}

	@Test
	public void rangeETNonHumAndFormRecordCountGTRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT + 10, new Range(10, RANGE_EQUAL_TO_NON_NUM_LIMIT))); // GT range
	}

	@Test
	public void rangeGTNonHumAndFormRecordCountLTRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT - 10, new Range(10, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT))); // LT range
	}

	@Test
	public void rangeGTNonHumAndFormRecordCountETRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT, new Range(1, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT))); // ET range
	}

	@Test
	public void rangeGTNonHumAndFormRecordCountGTRangeTest() throws Exception {
		testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT + 10, new Range(1, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT))); // GT range
	}

	@Test
	public void gettingIteratorOnSameBulkFetchSet() throws Exception {
		SelectQuery selectQuery = getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT));
		// Uses the real BulkFetchSet rather than the mock, so no limit is injected; construct is
		// called before getRecordIds, as in testBulkFetchSet.
		BulkFetchSet bulkFetchSet = new BulkFetchSet(studentTableName, selectQuery, false);
		bulkFetchSet.construct();
		// The first iterator is taken and discarded; only the second request is expected to throw.
		bulkFetchSet.getRecordIds();
		try {
			bulkFetchSet.getRecordIds();
			// Reached only when the second call returns normally.
			Assertions.fail("Expected LimitationException for a second iterator on the same BulkFetchSet");
		} catch (LimitationException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.LIMITATION_EXCEPTION, e.getErrorCode(), ERROR_CODE_MISMATCH);
		}
	}

	private void testBulkFetchSet(SelectQuery selectQuery) throws Exception {
		// Expected ids are read first with the very same query object, so both sides share
		// criteria, range and ordering.
		List<Long> recordIdsFromDB = getRecordIdsFromDB(selectQuery);
		MockedBulkFetchSet bulkFetchSet = new MockedBulkFetchSet(studentTableName, selectQuery, false);
		// Set before construct, so the construction step runs with this limit rather than whatever
		// the mock holds by default.
		bulkFetchSet.setNonHumLimitForZCDataSet(NON_HUM_LIMIT_FOR_ZC_DATA_SET);
		bulkFetchSet.construct();
		BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
		List<Long> recordIds1 = new ArrayList<>();
		// Drains the iterator fully so the comparison covers every id the fetch set produces.
		while (recordIds.hasNext()) {
			recordIds1.add(recordIds.next());
		}
		// List equality checks count, values and order together.
		Assertions.assertEquals(recordIdsFromDB, recordIds1, "BulkFetchSet doesn't work properly");
	}
	
	private static SelectQuery getSelectQuery(Integer maxNoOfRecordsInForm, Range range) throws MissingMetaObjectException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(studentTableName));
		selectQuery.addSelectColumn(Column.getColumn(studentTableName, recordIdColName));
		// Ascending sort on record id gives both reads a fixed order, which the list equality in
		// testBulkFetchSet relies on.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(studentTableName, recordIdColName), true));
		// Null skips the criteria entirely; every caller here passes a value.
		if (maxNoOfRecordsInForm != null) {
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());
			String tableName = form.getTableName();
			Column rollNoCol = Column.getColumn(tableName, form.getFormField(rollNoColName).getColumnName());
			// Criteria on the roll-number column with maxNoOfRecordsInForm as its value; the third
			// argument is passed through unchanged.
			selectQuery.setCriteria(ZCCriteria.get(rollNoCol, maxNoOfRecordsInForm, 6));
		}
		// Null leaves the query without a range.
		if (range != null) {
			selectQuery.setRange(range);
		}
		return selectQuery;
	}

	private static List<Long> getRecordIdsFromDB(SelectQuery selectQuery) throws Exception {
		List<Long> recordIdsFromDB = new ArrayList<Long>();
		// Try-with-resources closes the data set even if reading or casting fails.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, 30000L)) {
			while (zcDataSet.next()) {
				// Index 1 is the single selected column, the record id; the cast expects it as a
				// Long.
				recordIdsFromDB.add((Long) zcDataSet.getValue(1));
			}
		}
		return recordIdsFromDB;
	}
}
