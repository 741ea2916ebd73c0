/*
 * Checks that a record status written to the record status form reads back unchanged, both as the
 * raw value and as the display value. The shared form handles are set once in init, and the form's
 * data is cleared before and after every test. Each test builds one record with default values, a
 * name and a status, and persists it through the CPA_UNITTEST data context. It then queries only
 * the status column of the first record returned and compares that value with the enum constant,
 * or with the constant's toString() for display values.
 */
package com.zoho.creator.cpaunittest.read;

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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStatusTest {

    /**
     * Static so that init() can fill them once for the class; every test reads them, though the
     * code reaches them through this.
     */
    private static ReadApp.RecordStatusForm recordStatusForm;
	private static WriteTestFormHelper writeHelper;
	private static ZCForm form;

    /**
     * ReadApp.init() runs first, then the form descriptor and helper are taken, and then the
     * ZCForm is looked up by the descriptor's form id; that ZCForm is what fillDefaultValues
     * receives in each test.
     */
    @BeforeClass
    public static void init() throws Exception{
    	ReadApp.init();
		recordStatusForm = ReadApp.RecordStatusForm.getInstance();
		writeHelper = WriteTestFormHelper.INSTANCE;
    	// The MMB lookup returns a type that is cast to ZCForm here, so a different runtime type
    	// fails at class setup before any test runs.
    	form = (ZCForm) CPAImplUtil.MMB.getForm(recordStatusForm.form.getId());
    }
    
    /**
     * Emptying the form first leaves exactly one record after the persist step, so the first
     * record the read iterator yields is the one just written.
     */
    @Before
	public void clearDataBeforeTest() throws Exception {
		this.writeHelper.clearAllFormData("cpareadtestapp", this.recordStatusForm.form.getId());
	}

	/**
	 * Clearing again afterwards keeps the shared cpareadtestapp form empty for the next test,
	 * whatever order the tests run in.
	 */
	@After
	public void clearDataAfterTest() throws Exception {
		this.writeHelper.clearAllFormData("cpareadtestapp", this.recordStatusForm.form.getId());
	}

	
	/**
	 * Round trip of UNLOCKED through getValue; the expected result is the enum constant itself.
	 */
	@Test
	public void unlockedRecordStatusGetValueTest() throws Exception {
		// Stays null if the query returns no record or an empty Optional, so a lost write shows up
		// as a failed assertEquals rather than an exception.
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		// Defaults are filled before the explicit set calls, so the name and status set below
		// override any defaults for those fields.
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		// The status is stored as the enum constant, not as a string.
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.UNLOCKED);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// The write goes through a QueryManager for the CPA_UNITTEST context, and the read below
		// asks a fresh instance for the same context.
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		// Only the status field is selected, so the returned record is expected to carry just that
		// value.
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		// Only the first record is inspected; because of the clearing in clearDataBeforeTest there
		// should be no other.
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				actualValue = persistedRecord.getValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// Passes only if getValue hands back the enum constant that equals UNLOCKED, not its name
		// as a string.
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.UNLOCKED, actualValue);
	}

	/**
	 * Same round trip as the getValue test, but it reads getDisplayValue and expects text.
	 */
	@Test
	public void unlockedRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.UNLOCKED);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				// Display value of the status field instead of the raw value.
				actualValue = persistedRecord.getDisplayValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// Expected text is UNLOCKED.toString(), so the display value must equal the enum's string
		// form exactly.
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.UNLOCKED.toString(), actualValue);
	}

	/**
	 * ADMIN_ONLY round trip through getValue, with the same write, read and first-record steps as
	 * the UNLOCKED case.
	 */
	@Test
	public void adminOnlyRecordStatusGetValueTest() throws Exception {
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.ADMIN_ONLY);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				actualValue = persistedRecord.getValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// getValue must return the ADMIN_ONLY constant itself.
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.ADMIN_ONLY, actualValue);
	}

	/**
	 * ADMIN_ONLY round trip through getDisplayValue.
	 */
	@Test
	public void adminOnlyRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.ADMIN_ONLY);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				actualValue = persistedRecord.getDisplayValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// Compared with ADMIN_ONLY.toString(); null from an empty read fails here.
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.ADMIN_ONLY.toString(), actualValue);
	}

	/**
	 * SUPERIORS_ONLY round trip through getValue.
	 */
	@Test
	public void superiorsOnlyRecordStatusGetValueTest() throws Exception {
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.SUPERIORS_ONLY);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				actualValue = persistedRecord.getValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// Expects the SUPERIORS_ONLY constant returned unchanged.
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.SUPERIORS_ONLY, actualValue);
	}

	/**
	 * SUPERIORS_ONLY round trip through getDisplayValue.
	 */
	@Test
	public void superiorsOnlyRecordStatusGetDisplayValueTest() throws Exception {
		Object actualValue = null;
		RecordSet recordSet = RecordSet.getInstance(this.recordStatusForm.form.getId());
		Record record = Record.getInstance(this.recordStatusForm.form.getId());
		this.writeHelper.fillDefaultValues(record, this.form);

		record.set(this.recordStatusForm.name.getId(), "Emp1");
		record.set(this.recordStatusForm.recordStatus.getId(), CPAEnums.RecordStatus.SUPERIORS_ONLY);
		recordSet.addRecord(record);
		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		qm.persistRecordSet(recordSet);

		RecordQuery readQuery = RecordQuery.getInstance(this.recordStatusForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { this.recordStatusForm.recordStatus.getId() }));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			if (optionalRecord.isPresent()) {
				Record persistedRecord = optionalRecord.get();
				actualValue = persistedRecord.getDisplayValue(this.recordStatusForm.recordStatus.getId());
			}
		}
		// Display value must match SUPERIORS_ONLY.toString().
		Assert.assertEquals("record status should be", CPAEnums.RecordStatus.SUPERIORS_ONLY.toString(), actualValue);
	}
	
}
