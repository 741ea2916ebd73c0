/*
 * Records which records of a form were deleted, in the Form_Deleted_Records table, and lets
 * callers page through them by form and deletion time. write stores one row per deletion, stamped
 * with the current time. read returns the matching record IDs plus the DELETED_TIME of the last
 * row it read, which a caller can pass back as the next bound. The two delete methods clear the
 * entries for a whole form or for one record. Write and delete failures are only logged, while
 * read failures are rethrown as IllegalStateException, and one shared instance is exposed through
 * getInstance.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDeletedRecordsApiImpl implements FormDeletedRecordsApi {

    private static final Logger LOGGER = Logger.getLogger(FormDeletedRecordsApiImpl.class.getName());

    private static final FormDeletedRecordsApiImpl INSTANCE = new FormDeletedRecordsApiImpl();

    /**
     * Marker values for read: a limit of IGNORE_LIMIT leaves the row count unbounded, and a time
     * equal to IGNORE_TIME leaves that side of the time window open.
     */
    private static final int IGNORE_LIMIT = -1;
    private static final Long IGNORE_TIME = -1L;

    private FormDeletedRecordsApiImpl() {
    }

    public static FormDeletedRecordsApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The row is added through a non-transactional persistence, so it is stored on its own; any
     * exception is logged and swallowed, so callers cannot tell whether the row was stored.
     */
    public void write(Long formId, Long record_id) {

        try {
            // inserting it into Form_Deleted_Records
            Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
            DataObject dobj = pers.constructDataObject();

            Row formDelRow = new Row("Form_Deleted_Records");
            formDelRow.set("RECORD_ID", record_id);
            formDelRow.set("FORM_ID", formId);
            // Stamped with the server clock at write time; read filters and orders on this value.
            formDelRow.set("DELETED_TIME", System.currentTimeMillis());
            dobj.addRow(formDelRow);
            pers.add(dobj);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in write method ", ex);
        }
    }

    @Override
    public void write(Long scopeId, Long formId, Long recordId) {
        // The scope ID does not reach the table; rows are keyed only by form and record.
        write(formId, recordId);
    }

    @Override
    public DeletedRecords read(Long formId, Long startTimeMillis, Long endTimeMillis, int limit) {

        List<Long> recordIdList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Deleted_Records"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Deleted_Records", "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
        // Each time bound is added only when its argument is not the IGNORE_TIME marker, so
        // passing the marker on both sides selects every row for the form.
        if(startTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), startTimeMillis, 4));
        }
        if(endTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), endTimeMillis, 6));
        }

        if(limit != IGNORE_LIMIT) {
            // Caps the result at limit rows starting from the first; without it every matching row
            // is fetched.
            selectQuery.setRange(new Range(1, limit));
        }
        selectQuery.setCriteria(criteria);
        // Sorting by DELETED_TIME after FORM_ID fixes which row comes last, and that row's time
        // becomes the returned end time.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "FORM_ID"), true));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), false));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                recordIdList.add((long) zcDataSet.getValue("RECORD_ID"));
                // This is overwritten on each row, so after the loop it holds the last row's time;
                // for example, rows at 500, 400 and 300 leave 300. With no rows it keeps the
                // caller's value.
                endTimeMillis = (long) zcDataSet.getValue("DELETED_TIME");
            }
            // A null end time with no rows read becomes 0 rather than null.
            Long endTimeMills = endTimeMillis == null ? Long.valueOf(0) : (Long) endTimeMillis;
            Map<String, Object> returnMap = new HashMap<>();
            returnMap.put("endTimeMillis", endTimeMills);
            returnMap.put("recordIdList", recordIdList);
            return new DeletedRecords(recordIdList, endTimeMills);
        } catch (Exception ex) {
            // Any failure is logged and passed on to the caller.
            LOGGER.log(Level.SEVERE, "Exception in read method ", ex);
            throw new IllegalStateException("Exception in read method", ex);
        }
    }

    /**
     * Removes every deletion entry for the form; failures are logged and not rethrown.
     */
    public void delete(Long formId) {
        
        try {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId,0);
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID ", e);
        }
    }

    /**
     * Removes only the entries that match both the form and the record ID; failures are logged and
     * not rethrown.
     */
    public void delete(Long formId, Long recordId) {
        try {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId,0);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "RECORD_ID"), recordId,0));
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID and Record ID ", e);
        }
    }
}
