/*
 * Exercises inserting and updating a multi-select user field on one test form through the record
 * API, then reads the stored value back and compares it with an expected set of user ids. Each
 * test builds a Record, fills defaults, sets a name and applies set, addValue or removeValue
 * calls, then persists it through the unit-test QueryManager. Update tests re-query the form, edit
 * the single fetched record and persist that RecordSet. The form is emptied before and after every
 * test, so each test sees only the record it creates, and readUtil and the update loops throw if a
 * second one turns up. The form, user and helper singletons are loaded once, before all tests.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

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
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests share no per-test fields; all state lives in the three static singletons below plus
 * whatever records the form holds, which the before and after hooks wipe.
 */
public class MultiSelectUserFieldTest {
	/**
	 * Supplies the application name, the form id, the form object used for default values, and the
	 * ids of the name field and the multi-select user field that every test writes to.
	 */
	private static MSWriteForm msForm;
	/**
	 * Holds the user ids (ceo1..3, manager1..3, employee1..2) used as field values and in expected
	 * sets; fetchUsers is called once in init before any test reads them.
	 */
	private static UsersFieldData userFields;
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * Runs once per class, so the singletons are shared by all tests; fetchUsers must finish here
	 * because every test body reads ids from userFields.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		msForm=MSWriteForm.getInstance();
		userFields=UsersFieldData.getInstance();
		// Called before any test runs, so the ids read from userFields in each test and in each
		// expected set come after this call.
		userFields.fetchUsers();
	}
	
	/**
	 * Emptying the form before each test keeps the single-record checks valid: the update loops
	 * and readUtil throw if the query returns more than one record.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		writeHelper.clearAllFormData(msForm.appName, msForm.msWriteFormId);
	}
	
	/**
	 * Clears again after each test so a failing test does not leave records behind for the next
	 * one or for other test classes using the same form.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		writeHelper.clearAllFormData(msForm.appName, msForm.msWriteFormId);
	}
	
									/**********DataOperations Tests*******/

	@Test
	public void basicSetUsersNewRecordTest() throws Exception {
		// A fresh RecordSet for inserts; records are added to it and then persisted in one call.
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r = Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r,msForm.msWriteForm);
		r.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// The list repeats ceo1; the expected set holds ceo1 once, but since readUtil collects
		// into a HashSet, the assertion cannot tell one stored copy from two.
		r.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo1,userFields.manager2,userFields.manager3));
		insertRecordSet.addRecord(r);
		// Persisting is the only step that writes to the form; until here the record exists only
		// in memory.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		// HashSet equality ignores order, so the stored list may come back in any order and still
		// match.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.manager2,userFields.manager3));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	@Test
	public void basicAddUsersNewRecordTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r = Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r,msForm.msWriteForm);
		r.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// addValue on a new record with no prior set builds the value up from empty; ceo2 is added
		// twice, at this line and again below.
		r.addValue(msForm.msUsersFieldId,userFields.ceo2);
		r.addValue(msForm.msUsersFieldId,userFields.ceo3);
		r.addValue(msForm.msUsersFieldId,userFields.ceo2);
		insertRecordSet.addRecord(r);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
						
		// Three addValue calls with ceo2 repeated yield the expected set {ceo2, ceo3}.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2,userFields.ceo3));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	@Test
	public void basicRemoveUsersNewRecordTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r = Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r,msForm.msWriteForm);
		r.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Removing values that were never added to a new record is expected not to throw; neither
		// ceo2 nor manager1 was set before.
		r.removeValue(msForm.msUsersFieldId,userFields.ceo2);
		r.removeValue(msForm.msUsersFieldId,userFields.manager1);
		insertRecordSet.addRecord(r);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
						
		// An empty set is expected: with nothing added, the removals leave the field with no
		// users, and readUtil returns an empty set whenever the stored value is empty or not a
		// Collection.
		Set<Long> expectedUserIds = new HashSet<>();
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	
	/**
	 * Checks the in-memory value of the record after persisting, not a re-read from the form, to
	 * see how set, add and remove combine on one record.
	 */
	@Test
	public void basicBeforePersistUsersNewRecordTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r = Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r,msForm.msWriteForm);
		r.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Trace of the calls that follow: set gives [ceo1, ceo1, manager2, manager3]; adding
		// manager1 and manager2 puts manager2 in twice; removing manager2 and ceo1 once each must
		// leave neither, giving {manager1, manager3}.
		r.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo1,userFields.manager2,userFields.manager3));
		r.addValue(msForm.msUsersFieldId,userFields.manager1);
		r.addValue(msForm.msUsersFieldId,userFields.manager2);
		r.removeValue(msForm.msUsersFieldId,userFields.manager2);
		r.removeValue(msForm.msUsersFieldId,userFields.ceo1);
		insertRecordSet.addRecord(r);
		// The record is persisted, but the assertion below reads r directly, so it checks the
		// value held on the Record object after this call.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1,userFields.manager3));
		Set<Long> prePersistedUserIds = new HashSet<Long>();
		// The cast assumes getValue returns a List for this field; a non-List value would throw
		// ClassCastException and fail the test.
		Set<Long> userValues=new HashSet<>((List<Long>) r.getValue(msForm.msUsersFieldId));
		prePersistedUserIds.addAll(userValues);
		Assertions.assertEquals(expectedUserIds,prePersistedUserIds);
	}
	
	/**
	 * Update pattern shared by the tests below: insert one record, query it back with the user
	 * field selected, change the field on the fetched record, register it with updateRecord and
	 * persist the queried RecordSet.
	 */
	@Test
	public void basicSetUpdateUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Initial stored value is {ceo1, ceo2}; the update should replace it entirely.
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		// Selecting both fields means the fetched record carries the current user values before
		// they are changed.
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		// The returned RecordSet is both the source of the record to edit and the set passed back
		// to persistRecordSet, so edits must be registered on it with updateRecord.
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// Records come wrapped in Optional; empty entries are skipped, and only a present record
		// is edited.
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// set replaces the whole value, so ceo1 and ceo2 are expected to be gone after
				// persisting.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList(userFields.manager1,userFields.manager2,userFields.manager3));
				updateRecordSet.updateRecord(readRecord);
				// Throwing here means the loop edits exactly one record; a second record would
				// show the before and after hooks did not clear the form.
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		// The update is written by persisting the queried RecordSet, not the insert set.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);	
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1,userFields.manager2,userFields.manager3));
		// Expected {manager1, manager2, manager3}: the earlier {ceo1, ceo2} must not survive a
		// set.
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);	
	}
	
	
	/**
	 * Same flow as the set update, but the change is made with addValue on top of the fetched
	 * value.
	 */
	@Test
	public void basicAddUpdateUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Adding the three managers to a fetched {ceo1, ceo2} should merge rather than
				// replace.
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager2);
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager3);
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);			
		// Expected is the union of the inserted pair and the three added managers, five ids in
		// all.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.manager1,userFields.manager2,userFields.manager3));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);	
	}
	
	
	@Test
	public void basicRemoveUpdateUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Stored value starts as {ceo1, ceo2, ceo3}.
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// manager1 was never stored, so this removal is a no-op the test expects to pass
				// without error; only the ceo1 removal below changes the value.
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);			
		// {ceo1, ceo2, ceo3} minus ceo1 leaves {ceo2, ceo3}.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2,userFields.ceo3));
		
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
		
	
	/**
	 * Same as the set update, but the query does not select the user field, so the change is made
	 * on a record that has not read the field's current value.
	 */
	@Test
	public void basicSetUpdateUnselectedUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		// Only the name field is selected; the user field is absent from the fetched record before
		// set is called.
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));		
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// ceo2 was also in the stored value; it stays only because it is in the new list,
				// and ceo1 is expected to be dropped.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList(userFields.manager1,userFields.manager2,userFields.ceo2));
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);			
		// Expected {manager1, manager2, ceo2}: set replaces the stored {ceo1, ceo2} even though
		// the old value was never read.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.manager1,userFields.manager2,userFields.ceo2));
				
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);	
	}
	

	/**
	 * Checks that addValue on an unselected field merges with the stored values instead of
	 * overwriting them.
	 */
	@Test
	public void basicAddUpdateUnselectedUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		// As above, only the name field is fetched.
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// ceo1 is already stored, so adding it again should not change the resulting set;
				// manager1 is the only new id.
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.addValue(msForm.msUsersFieldId,userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);					
		// {ceo1, ceo2, ceo3} plus manager1; the repeated ceo1 is expected to leave the set
		// unchanged.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3,userFields.manager1));
		
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	/**
	 * Checks removeValue on a field that was not fetched: the removal must apply to the stored
	 * values.
	 */
	@Test
	public void basicRemoveUpdateUnselectedUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		// The user field is not selected, so removeValue below works without the record knowing
		// the stored ids.
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// manager1 is not stored; only ceo1 is expected to be removed from the stored
				// value.
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.ceo1);
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);			
		// {ceo1, ceo2, ceo3} minus ceo1 gives {ceo2, ceo3}, the same result as when the field is
		// selected.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo2,userFields.ceo3));
			
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);	
	}
	
	/**
	 * Insert-only check that set followed by several addValue calls on one new record accumulates
	 * every distinct id.
	 */
	@Test
	public void insertUsersTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r = Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r,msForm.msWriteForm);
		r.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Set gives ceo1, manager2 and manager3; the adds below contribute ceo1 again, ceo2 twice,
		// ceo3 and manager1.
		r.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo1,userFields.manager2,userFields.manager3));
		r.addValue(msForm.msUsersFieldId,userFields.ceo1);
		r.addValue(msForm.msUsersFieldId,userFields.ceo2);
		r.addValue(msForm.msUsersFieldId,userFields.ceo3);
		r.addValue(msForm.msUsersFieldId,userFields.ceo2);
		r.addValue(msForm.msUsersFieldId,userFields.manager1);
		insertRecordSet.addRecord(r);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
						
		// Union of both groups: all three ceos and all three managers, six distinct ids.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3,userFields.manager1,userFields.manager2,userFields.manager3));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}

	/**
	 * Mixes removals of present, absent and repeated ids with an add, all on one fetched record.
	 */
	@Test
	public void updateMSUserFieldTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// 100L is stored next to ceo1 and ceo2 at insert; it is not one of the userFields ids.
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,100L));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				
				// Removes 100L and ceo2, which were inserted, then manager1 and manager2, which
				// were not.
				readRecord.removeValue(msForm.msUsersFieldId,100L);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.ceo2);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager2);
				// manager2 is added after its removal in the same update; the expected set below
				// holds only ceo1, so this add is expected not to appear in the stored value.
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager2);
				
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		// Expected {ceo1}: of the inserted ceo1, ceo2 and 100L, only ceo1 is left after the
		// removals.
		Set<Long> expectedUserIds = new HashSet<>(Collections.singletonList(userFields.ceo1));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	/**
	 * Two set calls on the same record before updateRecord; the test expects only the last one to
	 * take effect.
	 */
	@Test
	public void updateWithSetTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Stored value starts as {ceo1, ceo2, ceo3, manager1}.
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3,userFields.manager1));
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();				
				// This set is overwritten by the next line before the record is registered for
				// update.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList(userFields.manager1,userFields.manager2,userFields.manager3));
				// The last set wins and repeats employee1; the expected set {employee1, employee2}
				// excludes the managers from the earlier set and the inserted values.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList(userFields.employee1,userFields.employee2,userFields.employee1));
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		// Two distinct employees, as the repeated employee1 counts once in a HashSet.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.employee1,userFields.employee2));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	/**
	 * Checks that setting the field to null on update clears every stored user.
	 */
	@Test
	public void setNullMSUserFieldTest() throws Exception {
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.manager1,userFields.manager2));
		// Adding and then removing 100L before the insert leaves the intended value as the four
		// ceo and manager ids.
		r1.addValue(msForm.msUsersFieldId, 100L);
		r1.removeValue(msForm.msUsersFieldId, 100L);
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// set with null is accepted here, unlike addValue and removeValue with null, which
				// the tests below expect to throw.
				readRecord.set(msForm.msUsersFieldId,null);
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		// An empty set is expected; readUtil gives this both for a null value and for an empty
		// collection, so the assertion does not tell the two apart.
		Set<Long> expectedUserIds = new HashSet<>();
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	@Test
	public void addNullMSUserFieldTest() throws Exception {
		RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		
		// addValue with null must throw DataValidationException at once, before any persist;
		// nothing is written in this test.
		Assertions.assertThrows(DataValidationException.class, () -> r1.addValue(msForm.msUsersFieldId, null));
	}
	
	@Test
	public void removeNullMSUserFieldTest() throws Exception {
		RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		
		// removeValue with null is rejected the same way, immediately on the call.
		Assertions.assertThrows(DataValidationException.class, () -> r1.removeValue(msForm.msUsersFieldId, null));
	}
	
	/**
	 * Chains three stages: an insert with mixed operations, a selected-field update ending in set,
	 * and an unselected-field update of adds and removes; only the final stored value is asserted.
	 */
	@Test
	public void compositeOperationsTest() throws Exception {
		
		
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		// Insert stage: set {ceo1, ceo2, ceo3}, add 100L and the three managers, then remove 100L,
		// ceo1 and ceo2, leaving {ceo3, manager1, manager2, manager3} as the intended value.
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3));
		r1.addValue(msForm.msUsersFieldId, 100L);
		r1.addValue(msForm.msUsersFieldId, userFields.manager1);
		r1.addValue(msForm.msUsersFieldId, userFields.manager2);
		r1.addValue(msForm.msUsersFieldId, userFields.manager3);
		r1.removeValue(msForm.msUsersFieldId, 100L);
		r1.removeValue(msForm.msUsersFieldId, userFields.ceo1);
		// That intermediate value is never asserted; the set call in the next stage replaces it.
		r1.removeValue(msForm.msUsersFieldId, userFields.ceo2);
		
		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Removing 100L twice and adding manager2 twice test repeated calls; all four are
				// overridden by the two set calls below.
				readRecord.removeValue(msForm.msUsersFieldId,100L);
				readRecord.removeValue(msForm.msUsersFieldId,100L);
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager2);
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager2);
				// set is given a single Long here rather than a list.
				readRecord.set(msForm.msUsersFieldId,userFields.manager2);
				// The final set wins, so after this update the stored value should be {ceo1,
				// ceo2}.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		// A new query is needed because the earlier RecordSet was already persisted; this one
		// selects only the name field, so the next edits run against an unread user field.
		rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		// Reassigning updateRecordSet makes the second persist write the records of this new
		// query.
		updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
		while(iter1.hasNext()) {
			Optional<Record> optionalRecord  = iter1.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Stage three: {ceo1, ceo2} plus ceo3 and manager1, and minus manager2 and
				// manager3, which are no longer stored, gives {ceo1, ceo2, ceo3, manager1}.
				readRecord.addValue(msForm.msUsersFieldId,userFields.ceo3);
				readRecord.addValue(msForm.msUsersFieldId,userFields.manager1);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager2);
				readRecord.removeValue(msForm.msUsersFieldId,userFields.manager3);
				updateRecordSet.updateRecord(readRecord);
				if(iter1.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		// Matches the stage-three trace; any leftover from the insert stage, such as the managers,
		// would make this fail.
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2,userFields.ceo3,userFields.manager1));
		Set<Long> persistedUserIds = readUtil();
		Assertions.assertEquals(expectedUserIds,persistedUserIds);
	}
	
	/*****************Sanitizer Tests*****************/
	
	@Test
	public void dataSanitizerSetValidationExceptionTest() throws Exception{
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2));
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		// Strings are given where user ids go; set itself does not throw, since the assertThrows
		// below wraps only the persist.
		r1.set(msForm.msUsersFieldId,Arrays.asList("ceo1","ceo2"));
		insertRecordSet.addRecord(r1);

		// The DataValidationException is expected when persisting, which is where the set value is
		// checked.
		Assertions.assertThrows(DataValidationException.class, () ->QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet));	
	}
	
	@Test
	public void dataSanitizerSetUpdateValidationExceptionTest() throws Exception{
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2));
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		r1.addValue(msForm.msUsersFieldId, 100L);
		r1.removeValue(msForm.msUsersFieldId, 100L);

		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		Set<Long> persistedUserIds = new HashSet<>();
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// A valid record is stored first, then its user field is set to a list holding a
				// string; the failure is expected only when this update is persisted.
				readRecord.set(msForm.msUsersFieldId,Arrays.asList("Hello"));
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}	
		// Only this persist is inside assertThrows, so an exception from the earlier insert or
		// query would fail the test instead of satisfying it.
		Assertions.assertThrows(DataValidationException.class, () ->QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet));	
	}
	
	@Test
	public void dataSanitizerAddValidationExceptionTest() throws Exception{
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2));
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		r1.addValue(msForm.msUsersFieldId, 100L);
		r1.removeValue(msForm.msUsersFieldId, 100L);

		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		Set<Long> persistedUserIds = new HashSet<>();
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Unlike addValue with null, which throws on the call, a string passed to addValue
				// is accepted here and rejected at persist.
				readRecord.addValue(msForm.msUsersFieldId,"Hello");
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}	
		
		// Expects the update persist to reject the string added to the user field.
		Assertions.assertThrows(DataValidationException.class, () ->QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet));	
	}

	
	@Test
	public void dataSanitizerRmvValidationExceptionTest() throws Exception{
		Set<Long> expectedUserIds = new HashSet<>(Arrays.asList(userFields.ceo1,userFields.ceo2));
		RecordSet insertRecordSet = RecordSet.getInstance(msForm.msWriteFormId);

		Record r1=Record.getInstance(msForm.msWriteFormId);
		writeHelper.fillDefaultValues(r1,msForm.msWriteForm);
		r1.set(msForm.msUsersRecordNameFieldId,"Record 1");
		r1.set(msForm.msUsersFieldId,Arrays.asList(userFields.ceo1,userFields.ceo2));
		r1.addValue(msForm.msUsersFieldId, 100L);
		r1.removeValue(msForm.msUsersFieldId, 100L);

		insertRecordSet.addRecord(r1);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(insertRecordSet);
		
		Set<Long> persistedUserIds = new HashSet<>();
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		RecordSet updateRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// A string given to removeValue is likewise accepted on the call and expected to
				// fail at persist, even though nothing matching it is stored.
				readRecord.removeValue(msForm.msUsersFieldId,"Hello");
				updateRecordSet.updateRecord(readRecord);
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}	
		
		// Expects the update persist to reject the string removal.
		Assertions.assertThrows(DataValidationException.class, () ->QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet));	
	}
	
	
	/**
	 * Utility Function used for reading the records from database
	 * @return : Set of unique long userIds
	 * @throws Exception
	 */
	private Set<Long> readUtil() throws Exception{
		// Ids from the one record are gathered here; with no records the method returns this set
		// empty.
		Set<Long> userIds=new HashSet<>();

		// The query selects the user field so the fetched record carries its stored value.
		RecordQuery rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq=RecordQuery.getInstance(msForm.msWriteFormId);
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersRecordNameFieldId));
		rq.addSelectField(FormFieldSet.getInstance(msForm.msUsersFieldId));
		// Reads through the same unit-test QueryManager the tests write with, so it sees what
		// those persists stored.
		RecordSet verifyRecordSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = verifyRecordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord  = iter.next();
			if(optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				Set<Long> values= new HashSet<>();
				
				// getValue returns Object, so the value is checked before it is treated as a
				// collection.
				Object resultList = readRecord.getValue(msForm.msUsersFieldId);
				// Anything that is not a Collection, including null, adds no ids, so a cleared
				// field yields an empty set.
				if(resultList instanceof Collection) {
					for(Long value : ((Collection<Long>) resultList)) {
						values.add(value);
					}
				}		
					
				userIds.addAll(values);
				// The single-record check means the result describes exactly one record; a second
				// would make the union meaningless.
				if(iter.hasNext()) {
					throw new Exception("More than one record found");
				}
			}
		}
		// Returning a set means the callers' assertions ignore order and duplicate ids in the
		// stored value.
		return userIds;
	}
	
}
