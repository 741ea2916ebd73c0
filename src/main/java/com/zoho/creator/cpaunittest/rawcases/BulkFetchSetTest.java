/*
 * Checks that a bulk fetch over the student form's table yields the same record ids, in the same
 * order, as one direct data-set read of the same select query. Each case builds a query with
 * getSelectQuery, reads the expected ids through getRecordIdsFromDB, then reads them again through
 * a MockedBulkFetchSet whose limit is set to 100 and compares the two lists. The cases vary the
 * criteria value and the Range size below, at and above that limit. The static names set in
 * initialize must exist before any query is built. One further case expects a LimitationException
 * when getRecordIds is called twice on the same BulkFetchSet.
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

    /**
     * Form handle fetched once in initialize; its form id and roll-number field feed every query
     * built here.
     */
    public static CPABatchProcessTestApp.StudentForm studentForm;
    private static String studentTableName;
    private static String recordIdColName;
    private static String rollNoColName;

    /**
     * Passed to the mocked set in testBulkFetchSet; the three unranged cases use criteria values
     * 50, 100 and 150 around it.
     */
    private static final int NON_HUM_LIMIT_FOR_ZC_DATA_SET = 100;
    /**
     * Range sizes below, at and above the limit; each range case pairs one of them with a criteria
     * value 10 below, equal to, or 10 above it.
     */
    private static final int RANGE_LESS_THAN_TO_NON_NUM_LIMIT = 70,
            RANGE_EQUAL_TO_NON_NUM_LIMIT = 100,
            RANGE_GREATER_THAN_TO_NON_NUM_LIMIT = 130;

    private static final String ERROR_CODE_MISMATCH = "Error code mismatch";

    /**
     * Runs once before any test, so every query built later can use the table and column names
     * resolved here.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        studentForm = CPABatchProcessTestApp.StudentForm.getInstance();
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());
        studentTableName = zcForm.getTableName();

        recordIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
        rollNoColName = studentForm.rollNo.getLinkName();
    }

    @Test
    public void lessThanNonHumLimitTest() throws Exception {
        testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET - 50, null));
    }

    @Test
    public void equalToNonHumRecordIds() throws Exception {
        testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET, null));
    }

    @Test
    public void greaterThanNonHumRecordIds() throws Exception {
        testBulkFetchSet(getSelectQuery(NON_HUM_LIMIT_FOR_ZC_DATA_SET + 50, null));
    }

    @Test
    public void rangeLTNonHumAndFormRecordCountLTRangeTest() throws Exception {
        // Criteria value 60 with Range(1, 70); the paired cases use 70 and 80 against the same
        // range size.
        testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT - 10, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeLTNonHumAndFormRecordCountETRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT, new Range(10, RANGE_LESS_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeLTNonHumAndFormRecordCountGTRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT + 10, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeETNonHumAndFormRecordCountLTRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT - 10, new Range(1, RANGE_EQUAL_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeETNonHumAndFormRecordCountETRangeTest() throws Exception {
        // The only range case whose Range starts at 0; the others start at 1 or 10.
        testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT, new Range(0, RANGE_EQUAL_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeETNonHumAndFormRecordCountGTRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_EQUAL_TO_NON_NUM_LIMIT + 10, new Range(10, RANGE_EQUAL_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeGTNonHumAndFormRecordCountLTRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT - 10, new Range(10, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeGTNonHumAndFormRecordCountETRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT, new Range(1, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void rangeGTNonHumAndFormRecordCountGTRangeTest() throws Exception {
        testBulkFetchSet(getSelectQuery(RANGE_GREATER_THAN_TO_NON_NUM_LIMIT + 10, new Range(1, RANGE_GREATER_THAN_TO_NON_NUM_LIMIT)));
    }

    @Test
    public void gettingIteratorOnSameBulkFetchSet() throws Exception {
        SelectQuery selectQuery = getSelectQuery(RANGE_LESS_THAN_TO_NON_NUM_LIMIT, new Range(1, RANGE_LESS_THAN_TO_NON_NUM_LIMIT));
        // A plain BulkFetchSet with no limit override, unlike the mocked one used by
        // testBulkFetchSet.
        BulkFetchSet bulkFetchSet = new BulkFetchSet(studentTableName, selectQuery);
        bulkFetchSet.construct();
        // The first call's result is discarded; the call itself is what matters before the second
        // one.
        bulkFetchSet.getRecordIds();
        try {
            bulkFetchSet.getRecordIds();
            Assertions.fail("LimitationException expected on second getRecordIds call");
        } catch (LimitationException e) {
            // Passes only if the second call throws and its error code is LIMITATION_EXCEPTION;
            // any other exception type escapes the catch and fails the test.
            Assertions.assertEquals(LimitationException.InternalErrorCode.LIMITATION_EXCEPTION, e.getErrorCode(), ERROR_CODE_MISMATCH);
        }
    }

    private void testBulkFetchSet(SelectQuery selectQuery) throws Exception {
        // Expected ids come from one direct read of the same query, before the bulk set runs.
        List<Long> recordIdsFromDB = getRecordIdsFromDB(selectQuery);
        MockedBulkFetchSet bulkFetchSet = new MockedBulkFetchSet(studentTableName, selectQuery);
        // The limit is set before construct, so the value is in place when the set is built.
        bulkFetchSet.setNonHumLimitForZCDataSet(NON_HUM_LIMIT_FOR_ZC_DATA_SET);
        bulkFetchSet.construct();
        BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
        List<Long> recordIds1 = new ArrayList<>();
        // Drains the iterator fully so the list holds every id the bulk set returns.
        for (; recordIds.hasNext(); ) {
            recordIds1.add(recordIds.next());
        }
        // List equality compares size, order and each Long, so a dropped, repeated or reordered id
        // fails.
        Assertions.assertEquals(recordIdsFromDB, recordIds1, "BulkFetchSet doesn't work properly");
    }

    /**
     * A null count skips the criteria and a null range skips setRange, so the unranged cases pass
     * null for the range.
     */
    private static SelectQuery getSelectQuery(Integer maxNoOfRecordsInForm, Range range) throws MissingMetaObjectException, DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(studentTableName));
        selectQuery.addSelectColumn(Column.getColumn(studentTableName, recordIdColName));
        // The sort on the record-id column gives both reads a fixed order to be compared in.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn(studentTableName, recordIdColName), true));
        if (maxNoOfRecordsInForm != null) {
            // Re-reads the form metadata to map the roll-number link name to its table column.
            ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());
            String tableName = form.getTableName();
            Column rollNoCol = Column.getColumn(tableName, form.getFormField(rollNoColName).getColumnName());
            // limits the form's records by roll number; 6 is the comparison operator code
            selectQuery.setCriteria(ZCCriteria.get(rollNoCol, maxNoOfRecordsInForm, 6));
        }
        if (range != null) {
            selectQuery.setRange(range);
        }
        return selectQuery;
    }

    private static List<Long> getRecordIdsFromDB(SelectQuery selectQuery) throws Exception {
        List<Long> recordIdsFromDB = new ArrayList<>();
        // The data set is closed by try-with-resources even if reading fails; the second argument
        // is passed as a long.
        try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, (long) 30000)) {
            while (zcDataSet.next()) {
                // Column 1 is the only selected column, the record id, read back as a Long.
                recordIdsFromDB.add((Long) zcDataSet.getValue(1));
            }
        }
        return recordIdsFromDB;
    }
}
