/*
 * Round-trips each record-status value through persistence. A test writes one record with a name
 * and a status, persists it, reads back only the status field by field id, and compares the
 * result. The GetValue tests expect the CPAEnums.RecordStatus constant itself, while the
 * GetDisplayValue tests expect that constant's toString. Form data is cleared before and after
 * every test, so the first record read back is the one the test just wrote. All reads and writes
 * go through the CPA_UNITTEST data context.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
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
	 * Form wrapper that supplies the form id and the field ids for name and record status used by
	 * every test.
	 */
	private static ReadApp.RecordStatusForm recordStatusForm;
	private static WriteTestFormHelper writeHelper;
	/**
	 * Form metadata looked up once by the form id in init and handed to fillDefaultValues for each
	 * new record.
	 */
	private static ZCForm form;
	
	@BeforeAll
	public static void init() throws Exception {
		recordStatusForm = ReadApp.RecordStatusForm.getInstance();
		writeHelper = WriteTestFormHelper.INSTANCE;
		form = (ZCForm) CPAImplUtil.MMB.getForm(recordStatusForm.form.getId());
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Empties the form in the app named "cpareadtestapp", so leftover rows cannot be the first
		// record the read query returns.
		writeHelper.clearAllFormData("cpareadtestapp", recordStatusForm.form.getId());
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Clearing again after each test means no record written here stays in the form.
		writeHelper.clearAllFormData("cpareadtestapp", recordStatusForm.form.getId());
	}
	
	@Test
	public void unlockedRecordStatusGetValueTest() throws Exception {
		// Stays null if the read returns no entry or an empty Optional; the assertion then fails
		// instead of throwing.
		Object actualValue = null;
		Object expectedValue = CPAEnums.RecordStatus.UNLOCKED;
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
		// Defaults are filled first; name and status are set after them, so the status read back
		// should be the one set here.
		writeHelper.fillDefaultValues(record, form);
		record.set(recordStatusForm.name.getId(), "Emp1");
		record.set(recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.UNLOCKED);
		

		recordSet.addRecord(record);
		// The record has to be persisted before the read query runs; the read uses a separate
		// getInstance call with the same context.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery readQuery = RecordQuery.getInstance(recordStatusForm.form.getId());
		// Only the status field is selected, by its Long id, matching the id-based getValue and
		// getDisplayValue calls below.
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recordStatusForm.recordStatus.getId()}));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		
		// Only the first entry is inspected. With the form cleared beforehand and a single record
		// written, exactly one entry is expected.
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				// getValue must return the status constant; assertEquals uses equals, so a string
				// form of the status would not match.
				actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
			}
		}
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
	
	@Test
	public void unlockedRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		// The display-value variant expects the string returned by UNLOCKED's toString, not the
		// enum constant.
		Object expectedValue = CPAEnums.RecordStatus.UNLOCKED.toString();
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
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
				// Compared with a String, so a getDisplayValue that returned the enum constant
				// itself would fail here even though it is UNLOCKED.
				actualValue = persistedRecord.getDisplayValue(recordStatusForm.recordStatus.getId());
			}
		}
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
	
	@Test
	public void adminOnlyRecordStatusGetValueTest() throws Exception {
		Object actualValue = null;
		// Same round trip with ADMIN_ONLY; a getValue that always returned one fixed status could
		// not pass both this and the unlocked test.
		Object expectedValue = CPAEnums.RecordStatus.ADMIN_ONLY;
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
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
				actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
			}
		}
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
	
	@Test
	public void adminOnlyRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		// Expects ADMIN_ONLY's toString, so the display value must follow the stored constant
		// rather than a default.
		Object expectedValue = CPAEnums.RecordStatus.ADMIN_ONLY.toString();
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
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
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
	
	
	@Test
	public void superiorsOnlyRecordStatusGetValueTest() throws Exception {
		Object actualValue = null;
		// SUPERIORS_ONLY is the third status covered; each of the three has a getValue and a
		// getDisplayValue test, six tests in all.
		Object expectedValue = CPAEnums.RecordStatus.SUPERIORS_ONLY;
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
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
				actualValue = persistedRecord.getValue(recordStatusForm.recordStatus.getId());
			}
		}
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
	
	@Test
	public void superiorsOnlyRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		// Display-value check for SUPERIORS_ONLY, comparing against the constant's toString.
		Object expectedValue = CPAEnums.RecordStatus.SUPERIORS_ONLY.toString();
		
		RecordSet recordSet = RecordSet.getInstance(recordStatusForm.form.getId());
		Record record = Record.getInstance(new FormRecordStore(recordStatusForm.form.getId()));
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
				// Reads the display form of the status from the one persisted record; if no record
				// was read, actualValue stays null and the assertion fails.
				actualValue = persistedRecord.getDisplayValue(recordStatusForm.recordStatus.getId());
			}
		}
		Assertions.assertEquals(expectedValue, actualValue, "record status should be");
	}
}
