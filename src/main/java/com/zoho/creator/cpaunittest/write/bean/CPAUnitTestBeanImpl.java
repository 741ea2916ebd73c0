/*
 * Checks how pending record changes for one form are merged before post-write processing. Each
 * test writes records through the unit-test query context, calling the non-public persist on
 * RecordSetImpl by reflection. It then fetches the DataChangeHolder stored for the current
 * transaction and space id, reads its private insert, update, schedule-update and delete maps by
 * reflection, calls consolidateRecords, and checks the map sizes before and after. The holder
 * lookup only works while a transaction is active, and every test rolls that transaction back at
 * the end, so nothing it wrote is kept.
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
import java.util.Objects;
import java.util.Optional;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.jupiter.api.Assertions;

/**
 * All three tests run the same steps in order: insert, persist, update the records dated today to
 * tomorrow, persist, optionally delete and persist, inspect the holder, consolidate, inspect
 * again, roll back.
 */
public class CPAUnitTestBeanImpl implements CPAUnitTestBean {

	// Returns today's date shifted by the given number of days, with the time part dropped
	private Date getDateWithOffset(int offset) throws ParseException {
		Date dateWithOffset = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTime(dateWithOffset);
		if(offset != 0) {
			c.add(Calendar.DATE, offset);
		}
		// The shift goes through Calendar so that month and year boundaries are handled, for
		// example the last day of a month plus one day becomes the first day of the next month.
		dateWithOffset = new Date( c.getTimeInMillis());
		// java.sql.Date.toString yields only the year-month-day part, so parsing it back gives
		// midnight in the default time zone, for example 15:30 on a day becomes 00:00 of that day;
		// this lets the EQUAL date criteria used later match the stored value.
		dateWithOffset = new Date(new SimpleDateFormat("yyyy-MM-dd").parse(dateWithOffset.toString()).getTime());
		return dateWithOffset;
	}
	
	/**
	 * Returns the holder keyed first by the current transaction and then by the space id, or null
	 * when there is no transaction manager, no active transaction, or no entry for that
	 * transaction; callers read fields from the result directly, so they must run inside an active
	 * transaction.
	 */
	private DataChangeHolder getDataChangeHolder() throws SystemException {
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(transactionMgr != null && transactionMgr.getTransaction() != null) {
			Transaction transaction = transactionMgr.getTransaction();
			Map<Long, DataChangeHolder> dataChangeHolderMap = AppScriptUtil.dataChangeHolder.get().get(transaction);
			if(dataChangeHolderMap != null) {
				return dataChangeHolderMap.get(scopeId);
			}
		}
		return null;
	}
	
	private Long getRecordId(Record record) throws Exception {
		// The record link id system field is cast to Long, so a value of any other type throws
		// ClassCastException.
		return (Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
	}

	private Long getPKValue(Record record) {
		// Only works for records whose runtime class is RecordImpl; the records built by
		// Record.getInstance in these tests are passed here.
		return (Long) ((RecordImpl)record).getPKValue();
	}

	/**
	 * Inserts one record dated today, moves it to tomorrow, then deletes it, so the same record
	 * lands in all four change maps; consolidation is expected to clear the entry for this form
	 * from each of them.
	 */
	@Override
	public void deleteRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {
		
		Long formId = scheduleWithoutCriteriaForm.form.getId();

		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		
		String dateField = scheduleWithoutCriteriaForm.Date_Field;
		
		// Only the date field is selected, since it is the only field the tests set beyond the
		// helper's default values.
		recordQuery.addSelectField(new FormFieldSet(new String[]{dateField}));
			
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
		Record firstRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(firstRecord);
		// Dated today so that the EQUAL-today criteria below finds this record.
		firstRecord.set(dateField, getDateWithOffset(0));
		recordSet.addRecord(firstRecord);
		// persist is not accessible from here, so it is invoked reflectively
		Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
		persistMethod.setAccessible(true);
		persistMethod.invoke(recordSet);
		
		// Read only after persist; every map check below looks up this primary key and expects
		// this record id as its value.
		Long pkValue = getPKValue(firstRecord);
		Long recordId = getRecordId(firstRecord);
		
		// Matches every record in the form dated today, not just the one inserted above, so any
		// other record dated today would also be updated and break the expected map size of 1.
		FieldCriteria dateCriteria = new FieldCriteria(new FormField(dateField), getDateWithOffset(0), DateFieldOperator.EQUAL);
	
		RecordQuery recordQueryForUpdateBeforeDelete = new RecordQuery(new FormRecordStore(formId));
		recordQueryForUpdateBeforeDelete.setCriteria(dateCriteria);
		RecordSet recordSetForUpdateBeforeDelete = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForUpdateBeforeDelete);

		// Entries come back as Optional, and empty ones are skipped rather than failing the test.
		Iterator<Optional<Record>> updateSetIterator = recordSetForUpdateBeforeDelete.getRecords();

		while(updateSetIterator.hasNext()) {
	
			Optional<Record> optionalRecord = updateSetIterator.next();
			
			if(optionalRecord.isPresent()) {
			
				Record temp = optionalRecord.get();
				// Moving the date to tomorrow is the change that puts the record into the update
				// and schedule-update maps.
				temp.set(dateField, getDateWithOffset(1));
				recordSetForUpdateBeforeDelete.updateRecord(temp);
			
			}
		
		}
		
		// The update must be persisted before the delete, so the holder sees the insert, the
		// update and the delete in that order.
		persistMethod.invoke(recordSetForUpdateBeforeDelete);
		
		// The delete goes through the original record set, which still holds the inserted record
		// object.
		recordSet.deleteRecord(firstRecord);
		persistMethod.invoke(recordSet);

		DataChangeHolder dataChangeHolder = getDataChangeHolder();
	
		// Private fields are looked up by name, so renaming any of them in DataChangeHolder makes
		// getDeclaredField throw NoSuchFieldException.
		Field insertMapField = DataChangeHolder.class.getDeclaredField("insertMap");
		insertMapField.setAccessible(true);
	
		Field updateMapField = DataChangeHolder.class.getDeclaredField("updateMap");
		updateMapField.setAccessible(true);

		Field recordScheduleUpdateMapField = DataChangeHolder.class.getDeclaredField("recordScheduleUpdateMap");
		recordScheduleUpdateMapField.setAccessible(true);
		
		Field deleteMapField = DataChangeHolder.class.getDeclaredField("deleteMap");
		deleteMapField.setAccessible(true);
		
		// Each map is keyed by form id, and each inner map goes from primary key to record id.
		Map<Long, Map<Long, Long>> insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
	
		Assertions.assertEquals(1, insertMap.get(formId).size(), "length should be as expected");
	
		Assertions.assertEquals(recordId, insertMap.get(formId).get(pkValue), "recordId is not as expected");
		
		Map<Long, Map<Long, Long>> updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		
		Assertions.assertEquals(1, updateMap.get(formId).size(), "length should be as expected");
	
		Assertions.assertEquals(recordId, updateMap.get(formId).get(pkValue), "recordId is not as expected");
		
		Map<Long, Map<Long, Long>> recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		
		Assertions.assertEquals(1, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");
	
		Assertions.assertEquals(recordId, recordScheduleUpdateMap.get(formId).get(pkValue), "recordId is not as expected");

		Map<Long, Map<Long, Long>> deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
	
		Assertions.assertEquals(1, deleteMap.get(formId).size(), "length should be as expected");

		Assertions.assertEquals(recordId, deleteMap.get(formId).get(pkValue), "recordId is not as expected");
		
		// consolidateRecords is private, so it is invoked reflectively like persist.
		Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
		consolidateMethod.setAccessible(true);
		
		consolidateMethod.invoke(dataChangeHolder);
		
		// The fields are read again rather than reusing the earlier references, so the check also
		// sees a map that consolidation put in place of the old one.
		insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
		
		// get(formId) must still return an inner map, because size is called on it directly; only
		// its entries are expected to be gone.
		Assertions.assertEquals(0, insertMap.get(formId).size(), "length should be as expected");
		
		updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		
		Assertions.assertEquals(0, updateMap.get(formId).size(), "length should be as expected");
		
		recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		
		Assertions.assertEquals(0, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");

		deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
	
		Assertions.assertEquals(0, deleteMap.get(formId).size(), "length should be as expected");
	
		// Rolling back discards every write made by this test; the assertion fails if there was no
		// transaction left to roll back.
		boolean isTransactionRolledBack = false;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Transaction transaction = transactionMgr.getTransaction();
		if(transaction != null) {
			transaction.rollback();
			isTransactionRolledBack = true;
		}
	
		Assertions.assertTrue(isTransactionRolledBack, "transaction should have been rolled back");
		
	}

	/**
	 * Inserts five records, only the first dated today, updates the records dated today, then
	 * deletes all five, so the maps hold different numbers of entries before consolidation.
	 */
	@Override
	public void deleteRecordConsolidationWithCount5Test(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {
				
		Long formId = scheduleWithoutCriteriaForm.form.getId();

		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		
		String dateField = scheduleWithoutCriteriaForm.Date_Field;
		
		recordQuery.addSelectField(new FormFieldSet(new String[]{dateField}));
			
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
		Record firstAddRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(firstAddRecord);
		firstAddRecord.set(dateField, getDateWithOffset(0));
		recordSet.addRecord(firstAddRecord);

		Record secondAddRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(secondAddRecord);
		// Records two to five are dated tomorrow, so the EQUAL-today criteria skips them and only
		// the first record gets updated.
		secondAddRecord.set(dateField, getDateWithOffset(1));
		recordSet.addRecord(secondAddRecord);	

		Record thirdAddRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(thirdAddRecord);
		thirdAddRecord.set(dateField, getDateWithOffset(1));
		recordSet.addRecord(thirdAddRecord);

		Record fourthAddRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(fourthAddRecord);
		fourthAddRecord.set(dateField, getDateWithOffset(1));
		recordSet.addRecord(fourthAddRecord);

		Record fifthAddRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(fifthAddRecord);
		fifthAddRecord.set(dateField, getDateWithOffset(1));
		recordSet.addRecord(fifthAddRecord);
		
		Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
		persistMethod.setAccessible(true);
		persistMethod.invoke(recordSet);
		
		// Only the first record's keys are kept, since it is the only record expected in every
		// map.
		Long firstRecordPkValue = getPKValue(firstAddRecord);
		Long firstRecordRecordId = getRecordId(firstAddRecord);
		
		// Only records dated today match here; of the five inserted, just the first one does.
		FieldCriteria dateCriteria = new FieldCriteria(new FormField(dateField), getDateWithOffset(0), DateFieldOperator.EQUAL);
	
		RecordQuery recordQueryForUpdateBeforeDelete = new RecordQuery(new FormRecordStore(formId));
		recordQueryForUpdateBeforeDelete.setCriteria(dateCriteria);
		RecordSet recordSetForUpdateBeforeDelete = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForUpdateBeforeDelete);

		Iterator<Optional<Record>> updateSetIterator = recordSetForUpdateBeforeDelete.getRecords();

		while(updateSetIterator.hasNext()) {
	
			Optional<Record> optionalRecord = updateSetIterator.next();
			
			if(optionalRecord.isPresent()) {
			
				Record temp = optionalRecord.get();
				temp.set(dateField, getDateWithOffset(1));
				recordSetForUpdateBeforeDelete.updateRecord(temp);
			
			}
		
		}
		
		persistMethod.invoke(recordSetForUpdateBeforeDelete);
		
		// All five deletes are queued on the same record set and written by a single persist.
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
		
		Map<Long, Map<Long, Long>> insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
		// Five inserts, but only the first record was updated, so the update maps hold 1 entry and
		// the insert and delete maps hold 5 each.
		Assertions.assertEquals(5, insertMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(firstRecordRecordId, insertMap.get(formId).get(firstRecordPkValue), "firstRecordRecordId is not as expected");
		
		Map<Long, Map<Long, Long>> updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, updateMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(firstRecordRecordId, updateMap.get(formId).get(firstRecordPkValue), "firstRecordRecordId is not as expected");
		
		Map<Long, Map<Long, Long>> recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(firstRecordRecordId, recordScheduleUpdateMap.get(formId).get(firstRecordPkValue), "firstRecordRecordId is not as expected");

		Map<Long, Map<Long, Long>> deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
		Assertions.assertEquals(5, deleteMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(firstRecordRecordId, deleteMap.get(formId).get(firstRecordPkValue), "firstRecordRecordId is not as expected");
		
		Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
		consolidateMethod.setAccessible(true);
		// Each of the five records was both inserted and deleted in this transaction, so all four
		// maps are expected to be empty for this form afterwards.
		consolidateMethod.invoke(dataChangeHolder);
		
		insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, insertMap.get(formId).size(), "length should be as expected");

		updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, updateMap.get(formId).size(), "length should be as expected");

		recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");

		deleteMap = (Map<Long, Map<Long, Long>>) deleteMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, deleteMap.get(formId).size(), "length should be as expected");
	
		// Same rollback and check as in the single-record delete test.
		boolean isTransactionRolledBack = false;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Transaction transaction = transactionMgr.getTransaction();
		if(transaction != null) {
			transaction.rollback();
			isTransactionRolledBack = true;
		}
	
		Assertions.assertTrue(isTransactionRolledBack, "transaction should have been rolled back");
	}

	/**
	 * Inserts and updates one record without deleting it; consolidation is expected to keep the
	 * insert entry and clear the update and schedule-update entries for this form.
	 */
	@Override
	public void insertRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception {

		Long formId = scheduleWithoutCriteriaForm.form.getId();

		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		
		String dateField = scheduleWithoutCriteriaForm.Date_Field;
		
		recordQuery.addSelectField(new FormFieldSet(new String[]{dateField}));
			
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
		Record firstRecord = Record.getInstance(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(firstRecord);
		firstRecord.set(dateField, getDateWithOffset(0));
		recordSet.addRecord(firstRecord);
		Method persistMethod = RecordSetImpl.class.getDeclaredMethod("persist");
		persistMethod.setAccessible(true);
		persistMethod.invoke(recordSet);
		
		Long pkValue = getPKValue(firstRecord);
		Long recordId = getRecordId(firstRecord);
		
		FieldCriteria dateCriteria = new FieldCriteria(new FormField(dateField), getDateWithOffset(0), DateFieldOperator.EQUAL);
	
		RecordQuery recordQueryForUpdateBeforeDelete = new RecordQuery(new FormRecordStore(formId));
		recordQueryForUpdateBeforeDelete.setCriteria(dateCriteria);
		RecordSet recordSetForUpdateBeforeDelete = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForUpdateBeforeDelete);

		Iterator<Optional<Record>> updateSetIterator = recordSetForUpdateBeforeDelete.getRecords();

		while(updateSetIterator.hasNext()) {
	
			Optional<Record> optionalRecord = updateSetIterator.next();
			
			if(optionalRecord.isPresent()) {
			
				Record temp = optionalRecord.get();
				temp.set(dateField, getDateWithOffset(1));
				recordSetForUpdateBeforeDelete.updateRecord(temp);
			
			}
		
		}
		
		// Unlike the delete tests, nothing is deleted after this persist, so the delete map is
		// neither read nor checked.
		persistMethod.invoke(recordSetForUpdateBeforeDelete);

		DataChangeHolder dataChangeHolder = getDataChangeHolder();
	
		Field insertMapField = DataChangeHolder.class.getDeclaredField("insertMap");
		insertMapField.setAccessible(true);
	
		Field updateMapField = DataChangeHolder.class.getDeclaredField("updateMap");
		updateMapField.setAccessible(true);

		Field recordScheduleUpdateMapField = DataChangeHolder.class.getDeclaredField("recordScheduleUpdateMap");
		recordScheduleUpdateMapField.setAccessible(true);
		
		// Before consolidation, each of the three maps holds exactly the one inserted record,
		// mapped from its primary key to its record id.
		Map<Long, Map<Long, Long>> insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, insertMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(recordId, insertMap.get(formId).get(pkValue), "recordId is not as expected");
		
		Map<Long, Map<Long, Long>> updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, updateMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(recordId, updateMap.get(formId).get(pkValue), "recordId is not as expected");
		
		Map<Long, Map<Long, Long>> recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");
		Assertions.assertEquals(recordId, recordScheduleUpdateMap.get(formId).get(pkValue), "recordId is not as expected");
		
		Method consolidateMethod = DataChangeHolder.class.getDeclaredMethod("consolidateRecords");
		consolidateMethod.setAccessible(true);
		consolidateMethod.invoke(dataChangeHolder);
		
		// After consolidation only the insert entry is expected to remain, since the record never
		// existed before this transaction.
		insertMap = (Map<Long, Map<Long, Long>>) insertMapField.get(dataChangeHolder);
		Assertions.assertEquals(1, insertMap.get(formId).size(), "length should be as expected");
		
		updateMap = (Map<Long, Map<Long, Long>>) updateMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, updateMap.get(formId).size(), "length should be as expected");
		
		recordScheduleUpdateMap = (Map<Long, Map<Long, Long>>) recordScheduleUpdateMapField.get(dataChangeHolder);
		Assertions.assertEquals(0, recordScheduleUpdateMap.get(formId).size(), "length should be as expected");

		// Rolls back so the inserted record is not kept; the test fails if no transaction is
		// active at this point.
		boolean isTransactionRolledBack = false;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Transaction transaction = transactionMgr.getTransaction();
		if(transaction != null) {
			transaction.rollback();
			isTransactionRolledBack = true;
		}
	
		Assertions.assertTrue(isTransactionRolledBack, "transaction should have been rolled back");
		
	}

}
