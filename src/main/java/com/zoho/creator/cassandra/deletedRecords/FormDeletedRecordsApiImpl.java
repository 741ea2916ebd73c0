/*
 * Records which record ids were deleted from each form, with the time of each deletion, and
 * returns them in time-ordered pages. Callers write ids one row at a time. They read them back
 * through a predicate that holds a form id and a start time. A full page returns a new predicate
 * carrying the last row's deleted time, which the caller passes back to fetch the next page, and a
 * null predicate marks the final page. Rows can be removed for a whole form or for one record, and
 * the scope id taken by the interface methods is not used.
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

/**
 * Singleton that stores deleted record ids per form in the Form_Deleted_Records table. Failures in
 * the per-record write and deleteRecord are logged and swallowed rather than thrown; a failed read
 * or form delete is logged and thrown.
 */
public class FormDeletedRecordsApiImpl implements FormDeletedRecordsApi {

    private static final Logger LOGGER = Logger.getLogger(FormDeletedRecordsApiImpl.class.getName());

    private static final FormDeletedRecordsApiImpl INSTANCE = new FormDeletedRecordsApiImpl();
    /**
     * Sentinels that tell the private read to skip the row limit or a time bound.
     */
    private static final int IGNORE_LIMIT = -1;
    private static final Long IGNORE_TIME = -1l;
    /**
     * Page size. The private read also compares the row count against this value, rather than its
     * limit argument, to decide whether to return a follow-up predicate.
     */
    private static final int FETCH_LIMIT = 50000;

    private FormDeletedRecordsApiImpl() {

    }

    public static FormDeletedRecordsApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public DeletedRecords read(FormDeletedRecordsPredicate predicate) throws Exception {
        // No upper time bound is applied, so each page starts at the predicate's start time and
        // holds at most FETCH_LIMIT rows.
        return read(Long.valueOf(predicate.getFormId()), predicate.getStartTimeMillis(), IGNORE_TIME, FETCH_LIMIT);
    }

    @Override
    public void write(Long scopeId, Long formId, Set<Long> recordIds) throws Exception {
        // Each id is inserted on its own, and the single-record write swallows its own failures,
        // so one failed insert does not stop the rest. An empty set writes nothing.
        for (Long recordId : recordIds) {
            write(formId, recordId);
        }
    }

    @Override
    public void delete(Long scopeId, Long formId) throws Exception {
        // Removes every row of the form, whatever its scope.
        delete(formId);
    }

    public Long getRecordDeletedTime(long scopeId, long formId, long recordLinkId) throws Exception {
        // Always throws OPERATION_NOT_ALLOWED. Deleted times are only available through read.
        throw new FormDeletedRecordsException(FormDeletedRecordsException.ErrorCode.OPERATION_NOT_ALLOWED);
    }

    public void write(Long formId, Long record_id) {
        try {
            Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
            DataObject dobj = pers.constructDataObject();
            Row formDelRow = new Row("Form_Deleted_Records");
            formDelRow.set("RECORD_ID", record_id);
            formDelRow.set("FORM_ID", formId);
            // The deleted time is the insert time on this server, and read pages by this value.
            formDelRow.set("DELETED_TIME", System.currentTimeMillis());
            dobj.addRow(formDelRow);
            pers.add(dobj);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in write method ", ex);
        }
    }

    /**
     * Returns one page of deleted record ids; a failed query is logged and thrown.
     */
    private DeletedRecords read(Long formId, Long startTimeMillis, Long endTimeMillis, int limit) throws Exception {
        List<Long> recordIdList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Deleted_Records"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Deleted_Records", "*")); //No I18N
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
        // Each time bound is added only when it differs from the IGNORE_TIME sentinel.
        if (startTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), startTimeMillis, 4));
        }

        if (endTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), endTimeMillis, 6));
        }

        if (limit != IGNORE_LIMIT) {
            // The range starts at row 1, so the query returns the first limit rows after filtering
            // and sorting.
            selectQuery.setRange(new Range(1, limit));
        }
        selectQuery.setCriteria(criteria);
        // Sorting by deleted time in ascending order makes the last row the newest, which the loop
        // below relies on.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "FORM_ID"), true));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), true));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                recordIdList.add(((Long) zcDataSet.getValue("RECORD_ID")).longValue());
                // This is overwritten on every row, so after the loop it holds the newest deleted
                // time in the page. With no rows it keeps the value passed in.
                endTimeMillis = ((Long) zcDataSet.getValue("DELETED_TIME")).longValue();
            }
            Long endTimeMills = endTimeMillis != null ? endTimeMillis : 0;
            // A full page carries a predicate for fetching the next page
            if (recordIdList.size() == FETCH_LIMIT) {
                // Example: if 50000 rows come back and the last has DELETED_TIME 1700, the next
                // predicate is (formId, 1700), while 120 rows give a null predicate. The count is
                // taken before the ids go into a set, so duplicate ids still count toward a full
                // page.
                return new DeletedRecords(new HashSet<>(recordIdList), new FormDeletedRecordsPredicate(formId, endTimeMills));
            } else {
                return new DeletedRecords(new HashSet<>(recordIdList), null);
            }

        } catch (Exception ex) {

            LOGGER.log(Level.SEVERE, "Exception in read method ", ex);

            throw ex;
        }
    }

    private void delete(Long formId) throws Exception {
        try {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID ", e);
            throw e;
        }

    }

    /**
     * Removes the row for one record of a form. Failures are logged and not thrown, so callers
     * cannot tell whether it succeeded.
     */
    public void deleteRecord(Long formId, Long recordId) {
        try {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "RECORD_ID"), recordId, 0));
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID and Record ID ", e);
        }

    }


}
