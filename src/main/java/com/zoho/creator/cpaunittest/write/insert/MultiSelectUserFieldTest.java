/*
 * Exercises writes to a multi-select users field on one test form through the record API. Each
 * test builds a record with set, addValue and removeValue, persists it through the query manager
 * in the unit-test data context, and compares the stored user ids with an expected set. Update
 * tests first insert one record, then query it back, change the field on the read record, register
 * it with updateRecord and persist that same record set. Because the form is emptied before and
 * after every test, each test sees exactly one record, and readUtil and the update loops enforce
 * this. Tests declared with an expected DataValidationException pass only if one of their
 * statements throws it.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.form.MSWriteForm;
import com.zoho.creator.cpaunittest.form.UsersFieldData;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MultiSelectUserFieldTest {
	/**
	 * These fields are static because JUnit calls init as a static method once per class. Every
	 * test instance then shares the same form handle, user id holder and helper.
	 */
	private static MSWriteForm msForm;
    private static UsersFieldData userFields;

    private static WriteTestFormHelper writeHelper;
	
    /**
     * Emptying the form before each test lets every test assume it owns the only record. Without
     * it, rows left by an earlier or failed test would trip the "More than one record found"
     * checks, or add their ids to what readUtil returns.
     */
    @Before
    public void clearDataBeforeTest() throws Exception {
    	writeHelper.clearAllFormData(msForm.appName, msForm.msWriteFormId);
    }
    
    /**
     * Clearing again after each test leaves the form empty even when a test stops partway. This
     * includes the tests that end by throwing DataValidationException.
     */
    @After
    public void clearDataAfterTest() throws Exception {
    	writeHelper.clearAllFormData(msForm.appName, msForm.msWriteFormId);
    }
    
    @BeforeClass
    public static void init() throws Exception {
    	writeHelper = WriteTestFormHelper.INSTANCE;
    	msForm =  MSWriteForm.getInstance();
    	userFields = UsersFieldData.getInstance();
    	
    	// Every test reads user id fields from userFields, such as ceo1 and manager2, so this call
    	// must run before any test does.
    	userFields.fetchUsers();
    }
    
    @Test
    public void basicSetUsersNewRecordTest() throws Exception {
    	// Inserting works on a RecordSet bound to the form id. Records are added to it and the
    	// whole set is persisted in one call.
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record = Record.getInstance(msForm.msWriteFormId);
    	// Defaults are filled before the explicit set calls. Any default for the name or users
    	// field is therefore replaced by the values below, not the other way round.
    	writeHelper.fillDefaultValues(record, msForm.msWriteForm);
    	record.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// The list names ceo1 twice. The expected set below has three ids, so a repeated id in the
    	// input is allowed and does not add a separate stored user.
    	record.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo1, userFields.manager2, userFields.manager3));
    	insertRecordSet.addRecord(record);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.manager2, userFields.manager3));
    	Set<Long> persistedUserIds = readUtil();
    	// readUtil collects ids into a HashSet. This assertion therefore checks which ids are
    	// stored, not their order or how many times each appears.
    	assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicAddUsersNewRecordTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record, msForm.msWriteForm);
    	record.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// No value is set first, so addValue starts from an empty field on a new record. Adding
    	// ceo2, ceo3 and ceo2 is expected to store {ceo2, ceo3}.
    	record.addValue(msForm.msUsersFieldId,  userFields.ceo2);
    	record.addValue(msForm.msUsersFieldId,  userFields.ceo3);
    	record.addValue(msForm.msUsersFieldId,  userFields.ceo2);
    	insertRecordSet.addRecord(record);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2, userFields.ceo3));
    	Set<Long> persistedUserIds = readUtil();
    	assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicRemoveUsersNewRecordTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record, msForm.msWriteForm);
    	record.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// Removing ids that were never added to a new record is expected to leave the field empty
    	// and not fail, so the expected set is empty.
    	record.removeValue(msForm.msUsersFieldId,  userFields.ceo2);
    	record.removeValue(msForm.msUsersFieldId,  userFields.manager1);
    	insertRecordSet.addRecord(record);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	Set<Long> expectedUserIds = new HashSet<>();
    	Set<Long> persistedUserIds = readUtil();
    	assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicBeforePersistUsersNewRecordTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record, msForm.msWriteForm);
    	record.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo1, userFields.manager2, userFields.manager3));
    	record.addValue(msForm.msUsersFieldId, userFields.manager1);
    	record.addValue(msForm.msUsersFieldId, userFields.manager2);
    	record.removeValue(msForm.msUsersFieldId, userFields.manager2);
    	record.removeValue(msForm.msUsersFieldId, userFields.ceo1);
    	insertRecordSet.addRecord(record);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1, userFields.manager3));
    	Set<Long> prePersistedUserIds = new HashSet<>();
    	// The cast assumes getValue returns a List for this field at this point. Any other
    	// collection type would make this line throw ClassCastException before the assertion runs.
    	Set<Long> values = new HashSet<>((List<Long>)(record.getValue(msForm.msUsersFieldId)));
		prePersistedUserIds.addAll(values);
    	assertEquals(expectedUserIds, prePersistedUserIds);
    }
    
    @Test
    public void basicSetUpdateUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	// The query selects both the name and the users field. The record read back therefore
    	// carries the stored users value {ceo1, ceo2} before it is edited.
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));    	
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		// Records arrive wrapped in Optional, and empty entries are skipped. Only a present record
		// is edited and passed back to updateRecord on the same set it was read from.
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// set replaces the stored {ceo1, ceo2} as a whole, so none of the original ids is
				// expected after persisting.
				readRecord.set(msForm.msUsersFieldId, Arrays.asList(userFields.manager1, userFields.manager2, userFields.manager3));
				updateRecordSet.updateRecord(readRecord);
            	// The check runs right after the first present record is handled. A second row in
            	// the form makes the test fail here, before any update is persisted.
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		// The set that came from getRecordSet is persisted again. This writes back the records
		// registered through updateRecord.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1, userFields.manager2, userFields.manager3));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicAddUpdateUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// The added ids are expected to merge with the stored {ceo1, ceo2}, giving all
				// five ids {ceo1, ceo2, manager1, manager2, manager3}.
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager2);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager3);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.manager1, userFields.manager2, userFields.manager3));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }

    @Test
    public void basicRemoveUpdateUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// manager1 is not stored, so removing it is expected to have no effect. Removing
				// ceo1 from {ceo1, ceo2, ceo3} leaves {ceo2, ceo3}.
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2, userFields.ceo3));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicSetUpdateUnselectedUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	// Only the name field is selected here, so the read record does not carry the stored users
    	// value that set is applied to.
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Even though the field was not fetched, set is expected to replace the stored
				// {ceo1, ceo2} with {manager1, manager2, ceo2}. It is not merged with the stored
				// value.
				readRecord.set(msForm.msUsersFieldId, Arrays.asList(userFields.manager1, userFields.manager2, userFields.ceo2));
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1, userFields.manager2, userFields.ceo2));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicAddUpdateUnselectedUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// With the field unfetched, the adds are still expected to merge with the stored
				// value. {ceo1, ceo2, ceo3} plus manager1 and ceo1 gives {ceo1, ceo2, ceo3,
				// manager1}, and the repeated ceo1 is not doubled.
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.addValue(msForm.msUsersFieldId, userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3, userFields.manager1));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void basicRemoveUpdateUnselectedUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	// Only the name field is selected, so the removals below must act on the stored value
    	// without the read record holding it.
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Against the stored {ceo1, ceo2, ceo3}, the absent manager1 is ignored and ceo1
				// is removed. That leaves {ceo2, ceo3}, the same outcome as the test where the
				// field is selected.
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2, userFields.ceo3));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void insertUsersTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record, msForm.msWriteForm);
    	record.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// A set list is followed by adds. The expected result is the union {ceo1, ceo2, ceo3,
    	// manager1, manager2, manager3}, with the repeats of ceo1 and ceo2 collapsed.
    	record.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo1, userFields.manager2, userFields.manager3));
    	record.addValue(msForm.msUsersFieldId, userFields.ceo1);
    	record.addValue(msForm.msUsersFieldId, userFields.ceo2);
    	record.addValue(msForm.msUsersFieldId, userFields.ceo3);
    	record.addValue(msForm.msUsersFieldId, userFields.ceo2);
    	record.addValue(msForm.msUsersFieldId, userFields.manager1);
    	insertRecordSet.addRecord(record);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3, userFields.manager1, userFields.manager2, userFields.manager3));
    	Set<Long> persistedUserIds = readUtil();
    	assertEquals(expectedUserIds, persistedUserIds);
    }

    @Test
    public void updateMSUserFieldTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// The inserted list includes the literal id 100 next to ceo1 and ceo2. The update below
    	// removes it again.
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, 100l));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));    	
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Trace against the stored {ceo1, ceo2, 100}: remove 100 and ceo2, and remove
				// manager1 and manager2, which are absent. Then manager2 is added. The expected
				// set is {ceo1}, so this test requires manager2 to be missing after a remove
				// followed by an add of the same id on a read record.
				readRecord.removeValue(msForm.msUsersFieldId, 100l);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.ceo2);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager2);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager2);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void updateWithSetTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3, userFields.manager1));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Two successive set calls are made on the same read record. Only the last is
				// expected to count, so no manager id survives.
				readRecord.set(msForm.msUsersFieldId, Arrays.asList(userFields.manager1, userFields.manager2, userFields.manager3));
				// employee1 appears twice, and the expected set {employee1, employee2} has only
				// two ids.
				readRecord.set(msForm.msUsersFieldId, Arrays.asList(userFields.employee1, userFields.employee2, userFields.employee1));
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.employee1, userFields.employee2));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test
    public void setNullMSUserFieldTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.manager1, userFields.manager2));
    	// Adding 100 and then removing it before insert is expected to leave only the four ids
    	// from the set call. The update below then clears even those.
    	record1.addValue(msForm.msUsersFieldId, 100l);
    	record1.removeValue(msForm.msUsersFieldId, 100l);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Setting the field to null is expected to clear it. readUtil then finds no
				// Collection value and returns an empty set.
				readRecord.set(msForm.msUsersFieldId, null);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>();
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    /**
     * JUnit passes this test if any statement throws DataValidationException. It does not pin down
     * whether addValue or persistRecordSet raises it.
     */
    @Test(expected= DataValidationException.class)
    public void addNullMSUserFieldTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	// A null element is passed to addValue, unlike setNullMSUserFieldTest, which passes null
    	// to set and expects the field to clear without error.
    	record1.addValue(msForm.msUsersFieldId, null);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    }
    
    /**
     * As with the null add, any statement in the body may throw the expected exception. The test
     * does not fix which step rejects the null removal.
     */
    @Test(expected= DataValidationException.class)
    public void removeNullMSUserFieldTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.removeValue(msForm.msUsersFieldId, null);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    }
    
    @Test
    public void compositeOperationsTest() throws Exception {
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3));
    	record1.addValue(msForm.msUsersFieldId, 100l);
    	record1.addValue(msForm.msUsersFieldId, userFields.manager1);
    	record1.addValue(msForm.msUsersFieldId, userFields.manager2);
    	record1.addValue(msForm.msUsersFieldId, userFields.manager3);
    	record1.removeValue(msForm.msUsersFieldId, 100l);
    	record1.removeValue(msForm.msUsersFieldId, userFields.ceo1);
    	record1.removeValue(msForm.msUsersFieldId, userFields.ceo2);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Removing 100 twice and adding manager2 twice come before the set calls. The test
				// therefore expects the final set to override every earlier add and remove on this
				// record.
				readRecord.removeValue(msForm.msUsersFieldId, 100l);
				readRecord.removeValue(msForm.msUsersFieldId, 100l);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager2);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager2);
				// This set passes a single Long instead of a list. The next set replaces it, so
				// its effect is never checked on its own.
				readRecord.set(msForm.msUsersFieldId, userFields.manager2);
				// This is the last operation on the field in this update, so the stored value is
				// expected to become {ceo1, ceo2}.
				readRecord.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		// Second update reads the record without selecting the users field
		rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	// Because only the name field is selected, the adds and removes below must be applied to
    	// the stored {ceo1, ceo2} without it being loaded.
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
    	
		iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Trace: {ceo1, ceo2} plus ceo3 and manager1, minus manager2 and manager3, which
				// are absent. This gives the expected {ceo1, ceo2, ceo3, manager1}.
				readRecord.addValue(msForm.msUsersFieldId, userFields.ceo3);
				readRecord.addValue(msForm.msUsersFieldId, userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager2);
				readRecord.removeValue(msForm.msUsersFieldId, userFields.manager3);
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2, userFields.ceo3, userFields.manager1));
		Set<Long> persistedUserIds = readUtil();
		assertEquals(expectedUserIds, persistedUserIds);
    }
    
    @Test(expected = DataValidationException.class)
    public void dataSanitizerSetValidationExceptionTest() throws Exception {
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2));
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	// String elements go into a users field whose stored values are Long ids. Unlike the other
    	// tests, the name field is not set, so the exception may come from either value.
    	record1.set(msForm.msUsersFieldId,  Arrays.asList("ceo1", "ceo2"));
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    }
    
    @Test(expected = DataValidationException.class)
    public void dataSanitizerSetUpdateValidationExceptionTest() throws Exception {
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2));
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	// Adding and removing 100 before insert matches the setup of the other update tests. The
    	// insert itself is expected to succeed, and only the update is meant to fail.
    	record1.addValue(msForm.msUsersFieldId, 100l);
    	record1.removeValue(msForm.msUsersFieldId, 100l);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	expectedUserIds = new HashSet<>();
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// set receives a list with a String where Long ids are stored. Any statement from
				// here through persistRecordSet may throw the expected DataValidationException.
				readRecord.set(msForm.msUsersFieldId , Arrays.asList("Hello")); //to violate
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
    }
    
    @Test(expected = DataValidationException.class)
    public void dataSanitizerAddValidationExceptionTest() throws Exception {
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2));
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	record1.addValue(msForm.msUsersFieldId, 100l);
    	record1.removeValue(msForm.msUsersFieldId, 100l);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	expectedUserIds = new HashSet<>();
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// A single String is passed to addValue instead of a Long id. The expected
				// exception may come from this call, from updateRecord or from the persist below.
				readRecord.addValue(msForm.msUsersFieldId ,  "Hello"); //to violate
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
    }
    
    @Test(expected = DataValidationException.class)
    public void dataSanitizerRmvValidationExceptionTest() throws Exception {
    	Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1, userFields.ceo2));
    	RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);
    	Record record1 = Record.getInstance(msForm.msWriteFormId);
    	writeHelper.fillDefaultValues(record1, msForm.msWriteForm);
    	record1.set(msForm.msUsersRecordNameFieldId, "Record 1");
    	record1.set(msForm.msUsersFieldId,  Arrays.asList(userFields.ceo1, userFields.ceo2));
    	record1.addValue(msForm.msUsersFieldId, 100l);
    	record1.removeValue(msForm.msUsersFieldId, 100l);
    	insertRecordSet.addRecord(record1);
    	QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
    	expectedUserIds = new HashSet<>();
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	
		RecordSet updateRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// A String passed to removeValue is expected to be rejected just as an add would
				// be, even though nothing matching it is stored.
				readRecord.removeValue(msForm.msUsersFieldId , "Hello"); //to violate
				updateRecordSet.updateRecord(readRecord);
            	if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
			}
		}
    	
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
    }
    
    private Set<Long> readUtil() throws Exception {
    	Set<Long> userIds = new HashSet<>();
    	RecordQuery rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq = RecordQuery.getInstance(msForm.msWriteFormId);
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
    	// The users field must be selected here. Without it, getValue below would have no stored
    	// value to return, and every assertion would see an empty set.
    	rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
    	RecordSet verifyRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
    	Iterator<Optional<Record>> iter = verifyRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				
            	Record readRecord = optionalRecord.get();
            	
            	Set<Long> values = new HashSet<>();
        		// The value is read as a plain Object and kept only when it is a Collection. This
        		// makes a null or cleared field count as no ids and not as an error.
        		Object resultList = readRecord.getValue(msForm.msUsersFieldId);
        		if (resultList instanceof Collection) {
        			// The cast is unchecked. A stored element that is not a Long would throw
        			// ClassCastException inside this loop, not fail the assertion.
        			for (Long value : (Collection<Long>)resultList) {
						values.add(value);
					}
        		}
        		userIds.addAll(values);
        		
        		// As in the update loops, the check comes after the first present record, so a
        		// second row fails the read before any result is returned.
        		if (iter.hasNext()) {
            		throw new Exception("More than one record found");
            	}
    		}
		}
		// The result is a HashSet, so callers compare stored ids by membership only.
		return userIds;
    }
}
