/*
 * Tests data-change tracking for a schedule form. Each test adds records through a RecordSet,
 * persists them, moves records dated today to tomorrow through a date-criteria fetch, and may then
 * delete them. It then reads the private per-form maps of the DataChangeHolder bound to the
 * current transaction and checks their contents before and after invoking consolidateRecords.
 * Every test ends by rolling back the current transaction. The order matters: primary keys and
 * record ids are read only after the first persist, and the holder is looked up only after all
 * writes.
 */
package com.zoho.creator.cpaunittest.write.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;
import com.zoho.creator.datachangetracker.DataChangeHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.Assert;

/**
 * Test bodies called with a prepared schedule form. They rely on an open transaction that already
 * has a DataChangeHolder for the current space, and they reach non-public members of RecordSetImpl
 * and DataChangeHolder by reflection.
 */
public class CPAUnitTestBeanImpl implements CPAUnitTestBean {

    /**
     * Returns today plus offset days as a java.sql.Date with the time of day removed. The value is
     * converted to its yyyy-MM-dd text and parsed back to midnight in the default time zone. For
     * example, a call at 15:30 with offset 1 gives the next day at 00:00, so two calls on the same
     * day with the same offset compare equal.
     */
    private Date getDateWithOffset(int offset) throws ParseException {
        Date dateWithOffset = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(dateWithOffset);
        // An offset of zero skips the add, and the result is the same either way.
        if (offset != 0) {
            c.add(Calendar.DATE, offset);
        }
        dateWithOffset = new Date(c.getTimeInMillis());
        // Round-tripping through the date text drops hours, minutes, seconds and milliseconds,
        // which Calendar.add keeps.
        dateWithOffset = new Date((new SimpleDateFormat("yyyy-MM-dd").parse(dateWithOffset.toString())).getTime()); 
        return dateWithOffset;
    }

    /**
     * Finds the DataChangeHolder for the current transaction and the current space id. It returns
     * null when there is no transaction manager, no active transaction, or no map for that
     * transaction. The tests do not check for null, so reading the holder's fields later throws
     * unless a holder is present.
     */
    private DataChangeHolder getDataChangeHolder() throws SystemException {
        TransactionManager transactionMgr = DataAccess.getTransactionManager();
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        if (transactionMgr != null && transactionMgr.getTransaction() != null) {
            Transaction transaction = transactionMgr.getTransaction();
            // The outer lookup is keyed by Transaction object and the inner map by space id.
            Map<Long,DataChangeHolder> dataChangeHolderMap = AppScriptUtil.dataChangeHolder.get().get(transaction);
            if (dataChangeHolderMap != null) {
                return dataChangeHolderMap.get(scopeId);
            }
        }
        return null;
    }

    /**
     * Reads the record-link id system field by its label name, cast to Long. The tests call it
     * only after persist.
     */
    private Long getRecordId(Record record) throws Exception {
        return (Long) ((Record) record).get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    }

    /**
     * Needs a RecordImpl, otherwise the cast throws ClassCastException. The value is used as the
     * key in the holder's inner maps.
     */
    private Long getPKValue(Record record) {
        return (Long) ((RecordImpl)record).getPKValue();
    }
    
    /**
     * Single record inserted, updated and deleted in one transaction. The four tracking maps each
     * get one entry keyed by the record's primary key, and after consolidation all four are
     * expected to be empty for the form.
     */
    public void deleteRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {
        Long scheduleFormId = scheduleWithoutCriteriaForm.form.getId();
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        String dateField = scheduleWithoutCriteriaForm.Date_Field;
		// Only the date field is selected, which is enough for adding and deleting through this
		// set.
		recordQuery.addSelectField(new FormFieldSet(dateField));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        // The new record gets the helper's default values first, then today's date, so the fetch
        // below will match it.
        Record firstRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(dateField, getDateWithOffset(0));
        recordSet.addRecord(firstRecord);

        // persist is not called through the RecordSet interface, so it is invoked reflectively.
        // The invocation fails unless the RecordSet returned by QueryManager is a RecordSetImpl.
        Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
        persistMethod.setAccessible(true);
        persistMethod.invoke(recordSet);

        // Read after persist, because the primary key and record id are what the holder's maps
        // store.
        Long pkValue = getPKValue(firstRecord);
        Long recordId = getRecordId(firstRecord);
        
        // An EQUAL match on today's midnight value selects the record just added, whose date came
        // from the same helper.
        FieldCriteria dateCriteria = (FieldCriteria) new FieldCriteria(new FormField(dateField),  getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();
        // Empty Optionals are skipped. Each present record is moved to tomorrow and queued as an
        // update, and the changes are written by the persist after the loop.
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                temp.set(dateField, getDateWithOffset(1));
                fetchRecordSet.updateRecord(temp);
            }
        }
        persistMethod.invoke(fetchRecordSet);

        // The delete goes through the original set that added the record, not the fetch set.
        recordSet.deleteRecord(firstRecord);
        persistMethod.invoke(recordSet);

        DataChangeHolder dataChangeHolder = getDataChangeHolder();
        // These names must match DataChangeHolder's private fields exactly, or getDeclaredField
        // throws NoSuchFieldException.
        Field insertMapField = DataChangeHolder.class.getDeclaredField("insertMap");
        insertMapField.setAccessible(true);
        Field updateMapField = DataChangeHolder.class.getDeclaredField("updateMap");
        updateMapField.setAccessible(true);
        Field recordScheduleUpdateMapField = DataChangeHolder.class.getDeclaredField("recordScheduleUpdateMap");
        recordScheduleUpdateMapField.setAccessible(true);
        Field deleteMapField = DataChangeHolder.class.getDeclaredField("deleteMap");
        deleteMapField.setAccessible(true);

        // Each map goes from form id to an inner map from primary key to record id. With one
        // record, each inner map has size 1 and maps pkValue to recordId.
        Map<Long,Map<Long,Long>> insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, insertMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, insertMap.get(scheduleFormId).get(pkValue));
        
        // The single update from the fetch loop is expected here.
        Map<Long,Map<Long,Long>> updateMap = (Map<Long,Map<Long,Long>>)updateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, updateMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, updateMap.get(scheduleFormId).get(pkValue));

        // The same update is also expected in the schedule-update map, because the date field was
        // changed.
        Map<Long,Map<Long,Long>> recordScheduleUpdateMap = (Map<Long,Map<Long,Long>>)recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, recordScheduleUpdateMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, recordScheduleUpdateMap.get(scheduleFormId).get(pkValue));

        // The delete from the second persist on recordSet is expected here.
        Map<Long,Map<Long,Long>> deleteMap = (Map<Long,Map<Long,Long>>)deleteMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, deleteMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, deleteMap.get(scheduleFormId).get(pkValue));

        // consolidateRecords is not public and is invoked reflectively on the same holder. The
        // maps are then read again through the same Field objects.
        Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
        consolidateMethod.setAccessible(true);
        consolidateMethod.invoke(dataChangeHolder);

        insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        // The form's entries are expected to be emptied, not removed. get(scheduleFormId) would
        // otherwise return null and size() would throw.
        Assert.assertEquals("length should be as expected", 0, insertMap.get(scheduleFormId).size());

        updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, updateMap.get(scheduleFormId).size());

        recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, recordScheduleUpdateMap.get(scheduleFormId).size());

        deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, deleteMap.get(scheduleFormId).size());

        // Rolling back discards every write made by the test. The assertion fails if no
        // transaction was active at this point.
        boolean isTransactionRolledBack = false;
        TransactionManager transactionMgr = DataAccess.getTransactionManager();
        Transaction transaction = transactionMgr.getTransaction();
        if (transaction != null) {
            transaction.rollback();
            isTransactionRolledBack = true;
        }
        Assert.assertTrue("transaction should have been rolled back", isTransactionRolledBack);
    }

    /**
     * Five records are inserted, one is updated, and all five are deleted. Before consolidation
     * the insert and delete maps are expected to hold 5 entries and the update maps 1. After
     * consolidation all four are expected to be empty.
     */
    public void deleteRecordConsolidationWithCount5Test(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {
        Long scheduleFormId = scheduleWithoutCriteriaForm.form.getId();
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        String dateField = scheduleWithoutCriteriaForm.Date_Field;
		recordQuery.addSelectField(new FormFieldSet(dateField));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Record firstAddRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(firstAddRecord);
        // Only this first record is dated today, so it is the only one the fetch below can match.
        firstAddRecord.set(dateField, getDateWithOffset(0));
        recordSet.addRecord(firstAddRecord);
        
        Record secondAddRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(secondAddRecord);
        // Records two through five are dated tomorrow and are never updated, which keeps the
        // update maps at one entry.
        secondAddRecord.set(dateField, getDateWithOffset(1));
        recordSet.addRecord(secondAddRecord);

        Record thirdAddRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(thirdAddRecord);
        thirdAddRecord.set(dateField, getDateWithOffset(1));
        recordSet.addRecord(thirdAddRecord);

        Record fourthAddRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(fourthAddRecord);
        fourthAddRecord.set(dateField, getDateWithOffset(1));
        recordSet.addRecord(fourthAddRecord);

        Record fifthAddRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(fifthAddRecord);
        fifthAddRecord.set(dateField, getDateWithOffset(1));
        recordSet.addRecord(fifthAddRecord);

        Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
        persistMethod.setAccessible(true);
        persistMethod.invoke(recordSet);

        Long firstRecordPkValue = getPKValue(firstAddRecord);
        Long firstRecordRecordId = getRecordId(firstAddRecord);
        
        // This criteria matches only firstAddRecord, so the loop below queues exactly one update.
        FieldCriteria dateCriteria = (FieldCriteria) new FieldCriteria(new FormField(dateField),  getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                temp.set(dateField, getDateWithOffset(1));
                fetchRecordSet.updateRecord(temp);
            }
        }
        persistMethod.invoke(fetchRecordSet);

        // All five deletes are queued on the adding set and written by one persist call.
        recordSet.deleteRecord(firstAddRecord);
        recordSet.deleteRecord(secondAddRecord);
        recordSet.deleteRecord(thirdAddRecord);
        recordSet.deleteRecord(fourthAddRecord);
        recordSet.deleteRecord(fifthAddRecord);
        persistMethod.invoke(recordSet);

        DataChangeHolder dataChangeHolder = getDataChangeHolder();
        Field insertMapField = DataChangeHolder.class.getDeclaredField("insertMap");
        insertMapField.setAccessible(true);
        Field updateMapField = DataChangeHolder.class.getDeclaredField("updateMap");
        updateMapField.setAccessible(true);
        Field recordScheduleUpdateMapField = DataChangeHolder.class.getDeclaredField("recordScheduleUpdateMap");
        recordScheduleUpdateMapField.setAccessible(true);
        Field deleteMapField = DataChangeHolder.class.getDeclaredField("deleteMap");
        deleteMapField.setAccessible(true);

        Map<Long,Map<Long,Long>> insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        // There is one insert entry per added record, 5 in total. Only the first record's mapping
        // is checked by key.
        Assert.assertEquals("length should be as expected", 5, insertMap.get(scheduleFormId).size());
        Assert.assertEquals("firstRecordRecordId is not as expected", firstRecordRecordId, insertMap.get(scheduleFormId).get(firstRecordPkValue));
        
        Map<Long,Map<Long,Long>> updateMap = (Map<Long,Map<Long,Long>>)updateMapField.get(dataChangeHolder);
        // Only firstAddRecord was updated, so the size is 1 even though five records exist.
        Assert.assertEquals("length should be as expected", 1, updateMap.get(scheduleFormId).size());
        Assert.assertEquals("firstRecordRecordId is not as expected", firstRecordRecordId, updateMap.get(scheduleFormId).get(firstRecordPkValue));

        Map<Long,Map<Long,Long>> recordScheduleUpdateMap = (Map<Long,Map<Long,Long>>)recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, recordScheduleUpdateMap.get(scheduleFormId).size());
        Assert.assertEquals("firstRecordRecordId is not as expected", firstRecordRecordId, recordScheduleUpdateMap.get(scheduleFormId).get(firstRecordPkValue));

        Map<Long,Map<Long,Long>> deleteMap = (Map<Long,Map<Long,Long>>)deleteMapField.get(dataChangeHolder);
        // There is one delete entry per record, matching the 5 inserts.
        Assert.assertEquals("length should be as expected", 5, deleteMap.get(scheduleFormId).size());
        Assert.assertEquals("firstRecordRecordId is not as expected", firstRecordRecordId, deleteMap.get(scheduleFormId).get(firstRecordPkValue));

        Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
        consolidateMethod.setAccessible(true);
        // After consolidation, every form entry below is expected to be empty, including the five
        // records that had no update.
        consolidateMethod.invoke(dataChangeHolder);

        insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, insertMap.get(scheduleFormId).size());

        updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, updateMap.get(scheduleFormId).size());

        recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, recordScheduleUpdateMap.get(scheduleFormId).size());

        deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, deleteMap.get(scheduleFormId).size());

        boolean isTransactionRolledBack = false;
        TransactionManager transactionMgr = DataAccess.getTransactionManager();
        Transaction transaction = transactionMgr.getTransaction();
        if (transaction != null) {
            transaction.rollback();
            isTransactionRolledBack = true;
        }
        Assert.assertTrue("transaction should have been rolled back", isTransactionRolledBack);
    }

    /**
     * One record is inserted and updated but not deleted. After consolidation the insert entry is
     * expected to remain (size 1), while the update and schedule-update entries are expected to be
     * cleared. The delete map is not read here.
     */
    public void insertRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {
        Long scheduleFormId = scheduleWithoutCriteriaForm.form.getId();
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        String dateField = scheduleWithoutCriteriaForm.Date_Field;
		recordQuery.addSelectField(new FormFieldSet(dateField));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(new FormRecordStore(scheduleFormId));
		writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(dateField, getDateWithOffset(0));
        recordSet.addRecord(firstRecord);

        Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
        persistMethod.setAccessible(true);
        persistMethod.invoke(recordSet);

        Long pkValue = getPKValue(firstRecord);
        Long recordId = getRecordId(firstRecord);
        
        // This matches the record just inserted with today's date.
        FieldCriteria dateCriteria = (FieldCriteria) new FieldCriteria(new FormField(dateField),  getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(scheduleFormId));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                temp.set(dateField, getDateWithOffset(1));
                fetchRecordSet.updateRecord(temp);
            }
        }
        // After this persist the holder holds one insert, one update and one schedule update for
        // the form.
        persistMethod.invoke(fetchRecordSet);

        // Only three fields are looked up, because this test makes no delete.
        DataChangeHolder dataChangeHolder = getDataChangeHolder();
        Field insertMapField = DataChangeHolder.class.getDeclaredField("insertMap");
        insertMapField.setAccessible(true);
        Field updateMapField = DataChangeHolder.class.getDeclaredField("updateMap");
        updateMapField.setAccessible(true);
        Field recordScheduleUpdateMapField = DataChangeHolder.class.getDeclaredField("recordScheduleUpdateMap");
        recordScheduleUpdateMapField.setAccessible(true);
        
        Map<Long,Map<Long,Long>> insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, insertMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, insertMap.get(scheduleFormId).get(pkValue));

        Map<Long,Map<Long,Long>> updateMap = (Map<Long,Map<Long,Long>>)updateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, updateMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, updateMap.get(scheduleFormId).get(pkValue));

        Map<Long,Map<Long,Long>> recordScheduleUpdateMap = (Map<Long,Map<Long,Long>>)recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 1, recordScheduleUpdateMap.get(scheduleFormId).size());
        Assert.assertEquals("recordId is not as expected", recordId, recordScheduleUpdateMap.get(scheduleFormId).get(pkValue));

        Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
        consolidateMethod.setAccessible(true);
        consolidateMethod.invoke(dataChangeHolder);

        insertMap = (Map<Long,Map<Long,Long>>)insertMapField.get(dataChangeHolder);
        // Unlike the delete tests, the insert is expected to remain after consolidation, with size
        // 1.
        Assert.assertEquals("length should be as expected", 1, insertMap.get(scheduleFormId).size());

        updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
        // The update for a record inserted in the same transaction is expected to be cleared,
        // leaving size 0.
        Assert.assertEquals("length should be as expected", 0, updateMap.get(scheduleFormId).size());

        recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
        Assert.assertEquals("length should be as expected", 0, recordScheduleUpdateMap.get(scheduleFormId).size());

        // The rollback removes the inserted record, and the assertion requires an active
        // transaction.
        boolean isTransactionRolledBack = false;
        TransactionManager transactionMgr = DataAccess.getTransactionManager();
        Transaction transaction = transactionMgr.getTransaction();
        if (transaction != null) {
            transaction.rollback();
            isTransactionRolledBack = true;
        }
        Assert.assertTrue("transaction should have been rolled back", isTransactionRolledBack);
    }
}
