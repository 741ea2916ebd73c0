/*
 * Records, reads and purges deletion entries in the Form_Deleted_Records table, where each row
 * ties a record id to its form id and a DELETED_TIME. Writes go through a no-transaction
 * persistence, while reads and deletes go through the shared DB access layer. The singleton holds
 * no mutable state, so callers share it freely. Every read overload funnels into the four-argument
 * read, passing -1 markers to drop a time bound or the row limit. That read returns the matched
 * record ids plus a timestamp a caller can pass back as the next start time.
 */
package com.adventnet.appcreator.forms;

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
    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain it.
     */
    private static final FormDeletedRecordsApiImpl INSTANCE = new FormDeletedRecordsApiImpl();
    /**
     * Sentinels the read overloads pass to mean "no row limit" and "no time bound" respectively.
     */
    private static final int IGNORE_LIMIT = -1;
    private static final Long IGNORE_TIME = -1L;

    private FormDeletedRecordsApiImpl() {
        // Singleton
    }

    public static FormDeletedRecordsApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * DELETED_TIME is the server clock at the moment of this call. Exceptions are logged and
     * swallowed, so a caller cannot tell whether the row was stored.
     */
    @Override
    public void write(Long formId, Long record_id) {
        try {
            Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
            DataObject dobj = pers.constructDataObject();
            Row formDelRow = new Row("Form_Deleted_Records");
            formDelRow.set("RECORD_ID", record_id);
            formDelRow.set("FORM_ID", formId);
            formDelRow.set("DELETED_TIME", System.currentTimeMillis());
            dobj.addRow(formDelRow);
            pers.add(dobj);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in write method ", ex);
        }
    }

    /**
     * scopeId plays no part; the row is written exactly as by the two-argument write.
     */
    @Override
    public void write(Long scopeId, Long formId, Long recordId) {
        write(formId, recordId);
    }

    /**
     * Filters on FORM_ID plus the optional DELETED_TIME bounds, orders by FORM_ID then
     * DELETED_TIME ascending, and, when limit is not -1, keeps only the first limit rows.
     */
    @Override
    public Map<String, Object> read(Long formId, Long startTimeMillis, Long endTimeMillis, int limit) {
        List<Long> recordIdList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Deleted_Records"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Deleted_Records", "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
        if (startTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), startTimeMillis, 4));
        }
        if (endTimeMillis != IGNORE_TIME) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), endTimeMillis, 6));
        }
        if (limit != -1) {
            // The range starts at row 1, so a limit of 50 returns at most the 50 earliest entries
            // in sort order.
            selectQuery.setRange(new Range(1, limit));
        }
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "FORM_ID"), true));
        // Ascending time order makes the last row read the latest returned entry, which the loop
        // below relies on for endTimeMillis.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), true));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                recordIdList.add((Long) zcDataSet.getValue("RECORD_ID"));
                // Each row overwrites endTimeMillis, so rows at 1000, 1500 and 2000 leave 2000.
                // With no rows it keeps the value passed in, which is -1 for the open-ended
                // overloads.
                endTimeMillis = (Long) zcDataSet.getValue("DELETED_TIME");

            }
            // Only a null end time combined with no matching rows yields 0 here.
            Long endTimeMills = endTimeMillis != null ? endTimeMillis : 0L;
            Map<String, Object> returnMap = new HashMap<>();

            returnMap.put("endTimeMillis", endTimeMills);
            returnMap.put("recordIdList", recordIdList);

            return returnMap;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in read method ", ex);
            // A query failure returns null rather than an empty result, so callers must check for
            // null.
            return null;
        }
    }

    /**
     * No row limit; both time bounds as given.
     */
    @Override
    public Map<String, Object> read(Long formId, Long startTimeMillis, Long endTimeMillis) {
        return read(formId, startTimeMillis, endTimeMillis, IGNORE_LIMIT);
    }

    /**
     * No upper time bound, capped at limit rows.
     */
    @Override
    public Map<String, Object> read(Long formId, Long startTimeMillis, int limit) {
        return read(formId, startTimeMillis, IGNORE_TIME, limit);
    }

    /**
     * Everything for the form from startTimeMillis onward, with no cap.
     */
    @Override
    public Map<String, Object> read(Long formId, Long startTimeMillis) {
        return read(formId, startTimeMillis, IGNORE_TIME, IGNORE_LIMIT);
    }


    @Override
    public void delete(Long formId) {
        try {
            // Removes every entry for the form, whatever its record or time.
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID ", e);
        }
    }

    @Override
    public void delete(Long formId, Long recordId) {
        try {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
            Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"), formId, 0);
            // Only rows matching both the form and the record are removed; duplicate entries for
            // that pair all go together.
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Deleted_Records", "RECORD_ID"), recordId, 0));
            deleteQuery.setCriteria(criteria);
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting using form ID and Record ID ", e);
        }
    }

    @Override
    public void deleteFormDeletedRecords(Long scopeId, Long formId) throws Exception {}
}
