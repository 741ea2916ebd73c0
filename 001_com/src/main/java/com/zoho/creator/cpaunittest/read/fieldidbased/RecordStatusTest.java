/*
 * Checks that a record-status value written through the persistence layer reads back unchanged. It
 * covers three statuses (UNLOCKED, ADMIN_ONLY, SUPERIORS_ONLY), each both as a raw value and as a
 * display value. Class-level setup loads the read app, its record-status form descriptor, the
 * shared write helper and the ZCForm metadata, and every test shares these statics. Each test
 * calls the helper's clear routine on the form before and after it runs. Every test builds one
 * record, fills defaults, sets name and status, persists it in the unit-test data context, then
 * queries only the status field and inspects the first record returned.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RecordStatusTest {
		
		/**
		 * Form descriptor singleton; every test takes the form id, name field id and status field
		 * id from it.
		 */
		private static ReadApp.RecordStatusForm recordStatusForm;
		private static WriteTestFormHelper writeHelper;
		/**
		 * Metadata form object, needed only by fillDefaultValues when each test builds its record.
		 */
		private static ZCForm form;
		
		/**
		 * Runs once for the class. ReadApp.init() is called before the descriptor is fetched, and
		 * the descriptor's form id is needed for the metadata lookup.
		 */
		@BeforeAll
		public static void init() throws Exception {
			ReadApp.init();
			recordStatusForm = ReadApp.RecordStatusForm.getInstance();
			
			writeHelper = WriteTestFormHelper.INSTANCE;
			
			// The lookup result is cast to ZCForm; any other runtime type throws
			// ClassCastException here and fails setup for the whole class.
			form = (ZCForm) CPAImplUtil.MMB.getForm(recordStatusForm.form.getId());
		}
		
		/**
		 * Clears the form's data in the read-test app so that rows written by an earlier test are
		 * not picked up by this test's read.
		 */
		@BeforeEach
		public void clearDataBeforeTest() throws Exception {
			writeHelper.clearAllFormData("cpareadtestapp", recordStatusForm.form.getId());
		}
		
		/**
		 * Clears again after the test, so the form is also left empty for any class that runs
		 * later.
		 */
		@AfterEach
		public void clearDataAfterTest() throws Exception {
			writeHelper.clearAllFormData("cpareadtestapp", recordStatusForm.form.getId());
		}
		
		/**
		 * Unlocked Value
		 * 
		 * @throws Exception
		 */
		@Test
		public void unlockedRecordStatusGetValueTest() throws Exception {
			// Stays null unless a record comes back. If the query returns nothing or an empty
			// Optional, the assertion fails and does not silently pass.
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			// Defaults go in first, so the explicit name and status set below are the last values
			// written to those two fields.
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(record);
			// Writes in the CPA_UNITTEST context; the read below uses the same context.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			// Only the status field is selected, because the record read back only needs that
			// field to be compared.
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			// Only the first returned record is inspected; with the form cleared beforehand it is
			// the one just written.
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
				}
			}
			// getValue must return the enum constant itself, not a string or code, for
			// assertEquals to pass.
			Assertions.assertEquals(CPAEnums.RecordStatus.UNLOCKED, actualValue, "record status should be");
		}
		
		/**
		 * Unlocked display value
		 * 
		 * @throws Exception
		 */
		@Test
		public void unlockedRecordStatusGetDisplayValueTest() throws Exception {
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getDisplayValue(recordStatusForm.recordStatus.getId());
				}
			}
			// The display value is compared with the enum's toString(), e.g. the string form of
			// UNLOCKED, not the constant.
			Assertions.assertEquals(CPAEnums.RecordStatus.UNLOCKED.toString(), actualValue, "record status should be");
		}
		
		/**
		 * AdminOnly Value
		 * 
		 * @throws Exception
		 */
		@Test
		public void adminOnlyRecordStatusGetValueTest() throws Exception {
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			// Same write-then-read flow as the unlocked tests, with ADMIN_ONLY as the stored
			// status.
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.ADMIN_ONLY);
			recordSet.addRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
				}
			}
			// Raw value must equal the ADMIN_ONLY constant.
			Assertions.assertEquals(CPAEnums.RecordStatus.ADMIN_ONLY, actualValue, "record status should be");
		}
		
		/**
		 * AdminOnly display value
		 * 
		 * @throws Exception
		 */
		@Test
		public void adminOnlyRecordStatusGetDisplayValueTest() throws Exception {
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.ADMIN_ONLY);
			recordSet.addRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getDisplayValue(recordStatusForm.recordStatus.getId());
				}
			}
			// Display value must equal ADMIN_ONLY.toString().
			Assertions.assertEquals(CPAEnums.RecordStatus.ADMIN_ONLY.toString(), actualValue, "record status should be");
		}
		
		/**
		 * SuperiorsOnly Value
		 * 
		 * @throws Exception
		 */
		@Test
		public void superiorsOnlyRecordStatusGetValueTest() throws Exception {
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			// Same flow again, storing SUPERIORS_ONLY.
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.SUPERIORS_ONLY);
			recordSet.addRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
				}
			}
			// Raw value must equal the SUPERIORS_ONLY constant.
			Assertions.assertEquals(CPAEnums.RecordStatus.SUPERIORS_ONLY, actualValue, "record status should be");
		}
		
		/**
		 * SuperiorsOnly Display Value
		 * 
		 * @throws Exception
		 */
		@Test
		public void superiorsOnlyRecordStatusGetDisplayValueTest() throws Exception {
			Object actualValue = null;
			RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
			Record record = Record.getInstance(recordStatusForm.form.getId());
			writeHelper.fillDefaultValues(record, form);
			record.set(recordStatusForm.name.getId(), "Emp1");
			record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.SUPERIORS_ONLY);
			recordSet.addRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if (recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();

				if (optionalRecord.isPresent()) {
					Record persistedRecord = optionalRecord.get();
					actualValue = persistedRecord.getDisplayValue(recordStatusForm.recordStatus.getId());
				}
			}
			// Display value must equal SUPERIORS_ONLY.toString(), which ends the three-status,
			// two-accessor matrix.
			Assertions.assertEquals(CPAEnums.RecordStatus.SUPERIORS_ONLY.toString(), actualValue, "record status should be");
		}

}
