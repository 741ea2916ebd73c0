/*
 * Exercises the read side of a record set built from a query over an employee form that links to
 * itself through a manager lookup and to a department form through a single-select lookup. Before
 * every test, initialize wipes both forms, stores ten base employees with four managers and four
 * departments, and rebuilds the query; a helper then fetches that query into the shared record
 * set, either whole or in batches of five. Tests may add new records and may delete records,
 * either in the store through QueryManager or inside the record set. They then compare the numbers
 * read back through getRecords, getRecords(boolean) and getAllRecords with lists computed from the
 * fixed id fields. The remaining tests cover empty sets, unknown forms, repeated iterator requests
 * and changes made while an iterator is open.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * JUnit 4 builds a fresh instance for every test method, so the id lists, rs and rq start over
 * each time; only the stored form data carries from one test to the next, and initialize clears
 * both forms first so records from earlier tests do not remain.
 */
public class GetRecordsTest {

	/**
	 * Employee numbers of the base records stored by initialize. They are the only stored
	 * employees with a manager, so they are what the query fetches and what getRecords is expected
	 * to yield, in this order.
	 */
	List<Long> existingFetchedEmpRecords = new ArrayList<Long>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
	/**
	 * Employee numbers of the manager records reached through the self lookup: 11 manages bases 1
	 * and 2, 12 manages 3 to 5, 13 manages 6 and 7, and 14 manages 8 to 10. They are not fetched
	 * as base records, yet getAllRecords on the employee form is expected to list them.
	 */
	List<Long> existingSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(11L, 12L, 13L, 14L));
	/**
	 * Filled by the constructor with 1 to 14, the full employee set getAllRecords should report
	 * right after fetching.
	 */
	List<Long> existingAllEmpRecords = new ArrayList<Long>();
	/**
	 * Department numbers reached through the department lookup, in the same blocks as the
	 * managers: department 1 for bases 1 and 2, 2 for 3 to 5, 3 for 6 and 7, and 4 for 8 to 10.
	 */
	List<Long> existingRelDeptRecords = new ArrayList<Long>(Arrays.asList(1L, 2L, 3L, 4L));
	
	/**
	 * Employee numbers of the two base records insertNewRecords adds straight into rs;
	 * getRecords(true) should append them after the fetched ones.
	 */
	List<Long> newEmpRecords = new ArrayList<Long>(Arrays.asList(15L, 16L));
	/**
	 * Employee numbers of the records insertNewRecords attaches only through the manager lookup:
	 * 17 as manager of 15, 18 as manager of 16, and 19 as manager of 18.
	 */
	List<Long> newSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(17L, 18L, 19L));
	/**
	 * Filled by the constructor with 15 to 19, every new employee whatever its role.
	 */
	List<Long> newAllEmpRecords = new ArrayList<Long>();
	/**
	 * Department numbers of the new departments: 5 linked from base 15 and 6 linked from manager
	 * 18.
	 */
	List<Long> newRelDeptRecords = new ArrayList<Long>(Arrays.asList(5L, 6L));
	
	/**
	 * Base employees eligible for deletion; deleteExistingRecords takes the first one for ONE, the
	 * first three for PARTIAL and all five for ENTIRE, so 6 is hit in each case. The batched tests
	 * expect all five to arrive in the second batch of five.
	 */
	List<Long> toDeleteEmpRecords = new ArrayList<Long>(Arrays.asList(6L, 7L, 8L, 9L, 10L));
	/**
	 * Manager records in deletion order. 13 and 14 come first because they manage only bases 6 to
	 * 10; 11 and 12 manage bases 1 to 5, which the batched tests expect to be loaded with the
	 * first batch, so those tests add 11 and 12 back to their expectations.
	 */
	List<Long> toDeleteSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(13L, 14L, 11L, 12L));
	/**
	 * Departments in deletion order, following the same idea: 3 and 4 link only to bases 6 to 10,
	 * while 1 and 2 link to bases of the first batch.
	 */
	List<Long> toDeleteRelDeptRecords = new ArrayList<Long>(Arrays.asList(3L, 4L, 1L, 2L));
	
	/**
	 * Singleton descriptions of the two forms, used here only to read component and form ids.
	 */
	private ReadApp.EmployeeGetRecordsForm employeeGetRecordsForm = ReadApp.EmployeeGetRecordsForm.getInstance();
	private ReadApp.DepartmentGetRecordsForm departmentGetRecordsForm = ReadApp.DepartmentGetRecordsForm.getInstance();
	
	/**
	 * Component ids of the employee number, the manager self lookup and the department lookup,
	 * plus the department number on the department form; they key every set and getValue call
	 * below.
	 */
	private Long employeeNoField = employeeGetRecordsForm.employeeNo.getId();
	private Long empManagerSelfLookUpField = employeeGetRecordsForm.employeeManagerSelfLookupField.getId();
	private Long empDeptSSLookUpField = employeeGetRecordsForm.employeeDeptSSLookupField.getId();
	private Long deptIdField = departmentGetRecordsForm.deptId.getId();
	
	/**
	 * Form metadata looked up by form id and cast to ZCForm; it supplies getFormId for new records
	 * and record stores, and finds the Record_Status component by its label.
	 */
	private ZCForm empZCForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeGetRecordsForm.form.getId());
	private ZCForm deptZCForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentGetRecordsForm.form.getId());
	
	/**
	 * The record set under test. setNormalRecordsSet or setBatchedRecordsSet must assign it before
	 * the helpers that read it run; a few tests replace it with an empty RecordSet instead.
	 */
	private RecordSet rs;
	/**
	 * The query shared by both fetch helpers; initialize rebuilds it before every test, and
	 * calling initialize again in the middle of a test rebuilds it as well.
	 */
	private RecordQuery rq;
	
	/**
	 * How many ids deleteExistingRecords picks: one, a part (three, plus a manager left without
	 * base records), or all.
	 */
	private enum DeleteType{
		ONE, PARTIAL, ENTIRE;
	}
	
	/**
	 * Which kind of record deleteExistingRecords targets: fetched base employees, manager
	 * employees reached through the self lookup, or departments reached through the department
	 * lookup.
	 */
	private enum DeleteRecordType{
		BASE_RECORD, SELF_REL_RECORD, REL_FORM_RECORD;
	}
	
	/**
	 * Builds the two combined lists; field initializers have already run, so the source lists are
	 * filled here. Fetched numbers go in before related ones, so the results come out ascending (1
	 * to 14 and 15 to 19) and match sorted actual lists without being sorted themselves.
	 */
	public GetRecordsTest() throws Exception {
		existingAllEmpRecords.addAll(existingFetchedEmpRecords);
		existingAllEmpRecords.addAll(existingSelfRelEmpRecords);
		newAllEmpRecords.addAll(newEmpRecords);
		newAllEmpRecords.addAll(newSelfRelEmpRecords);
	}
	
	/**
	 * Fetches every record matching rq in one go through the unit test data context. It needs rq
	 * from initialize and replaces any earlier rs.
	 */
	private void setNormalRecordsSet() throws Exception {
		rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
	}
		
	/**
	 * Fetches rq in batches of size FIVE. The first batch is readable as soon as this returns, so
	 * the tests read it first and call fillNextBatch afterwards, looping while it returns true.
	 */
	private void setBatchedRecordsSet() throws Exception {
		rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
	}
	
	/**
	 * Drains iter, replacing the contents of list with the employee number of every present record
	 * and returning how many elements were seen, present or empty. The batched delete tests expect
	 * a total of 10 while the list holds only the survivors, so deleted records must come through
	 * as empty elements.
	 */
	private int iterateAndGetOptionalRecordValues(Iterator<Optional<Record>> iter, List<Long> list, Long formCompId) throws Exception {
		// Cleared so the same list can be reused for each batch or pass.
		list.clear();
		int totalOptionalRecordCount = 0;
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// An empty element adds to the count but not to the list; the count asserts depend on
			// this difference.
			if(optionalRecord.isPresent()) {
				// formCompId names the field to read; the cast expects that field to hold a Long.
				list.add((Long)optionalRecord.get().getValue(formCompId));
			}
			totalOptionalRecordCount ++;
		}
		return totalOptionalRecordCount;
	}
	
	/**
	 * Reads every record rs holds for formId, fetched or added, base or related, and replaces
	 * list's contents with the value of formCompId from each. Order is not fixed, so callers sort
	 * before comparing.
	 */
	private void iterateAndGetRecordValues(Long formId, List<Long> list, Long formCompId) throws Exception {
		list.clear();
		// A FormRecordStore names the form whose records to return; a form the set never touched
		// gives an empty iterator, as the non-present form tests check.
		Iterator<Record> iter = rs.getAllRecords(new FormRecordStore(formId));
		while(iter.hasNext()) {
			Record record = iter.next();
			list.add((Long)record.getValue(formCompId));
		}
		
	}
	
	/**
	 * Adds two new base employees to rs with their related records built in memory, without
	 * persisting. Base 15 links to new manager 17 and new department 5; base 16 links to new
	 * manager 18, which itself links to new manager 19 and new department 6. Only 15 and 16 go
	 * through addRecord; the tests expect the other new records in getAllRecords anyway because
	 * they are reachable through lookups.
	 */
	private void insertNewRecords() throws Exception {
		Record selfLookupEmpRecord = Record.getInstance(empZCForm.getFormId());
		selfLookupEmpRecord.set(employeeNoField, 17L);
		// Every record built here and in initialize sets Record_Status to 0, found by its label on
		// the form metadata.
		selfLookupEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
		deptRelRecord.set(deptIdField, 5L);
		deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		Record empRecord = Record.getInstance(empZCForm.getFormId());
		empRecord.set(employeeNoField, 15L);
		// A record object set as a lookup value links the new manager without it being added to rs
		// on its own.
		empRecord.set(empManagerSelfLookUpField, selfLookupEmpRecord);
		empRecord.set(empDeptSSLookUpField, deptRelRecord);
		empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		// rs must already be set, so this follows a fetch helper in every test.
		rs.addRecord(empRecord);
		
		// 19 is built first because 18 refers to it as its manager.
		Record selfLookupEmpRecord2 = Record.getInstance(empZCForm.getFormId());
		selfLookupEmpRecord2.set(employeeNoField, 19L);
		selfLookupEmpRecord2.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		deptRelRecord = Record.getInstance(deptZCForm.getFormId());
		deptRelRecord.set(deptIdField, 6L);
		deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		selfLookupEmpRecord = Record.getInstance(empZCForm.getFormId());
		selfLookupEmpRecord.set(employeeNoField, 18L);
		// A two-level chain, 16 to 18 to 19: the tests expect 19 in getAllRecords even though it
		// sits two lookups away from any added record.
		selfLookupEmpRecord.set(empManagerSelfLookUpField, selfLookupEmpRecord2);
		selfLookupEmpRecord.set(empDeptSSLookUpField, deptRelRecord);
		selfLookupEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		empRecord = Record.getInstance(empZCForm.getFormId());
		// Base 16 gets no department, so department 6 is reachable only through manager 18.
		empRecord.set(employeeNoField, 16L);
		empRecord.set(empManagerSelfLookUpField, selfLookupEmpRecord);
		empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		rs.addRecord(empRecord);
	}
	
	/**
	 * Deletes a chosen set of employee or department numbers and returns existingRecords minus
	 * those numbers, the survivors a test should expect. With useRSToDelete true the matching
	 * records are removed from rs itself; otherwise they are deleted from the stored form through
	 * QueryManager and rs keeps what it fetched. existingRecords is only read, so callers can pass
	 * the shared lists.
	 */
	private List<Long> deleteExistingRecords(DeleteType deleteType,DeleteRecordType deleteRecordType, List<Long> existingRecords, boolean useRSToDelete) throws Exception{
		List<Long> recordsToDelete = new ArrayList<Long>();
		List<Long> remainingRecordsAfterDelete = new ArrayList<Long>();
		// Each of the nine type pairs has its own branch picking fixed ids.
		if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.BASE_RECORD) {
			recordsToDelete.add(toDeleteEmpRecords.get(0));
		}
		else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.BASE_RECORD) {
			// PARTIAL on base records: 6, 7 and 8. Manager 13 manages only 6 and 7, so it goes
			// too, while 14 still manages 9 and 10.
			recordsToDelete.add(toDeleteEmpRecords.get(0));
			recordsToDelete.add(toDeleteEmpRecords.get(1));
			recordsToDelete.add(toDeleteEmpRecords.get(2));
			// self related record referenced only by the deleted base records
			recordsToDelete.add(13L);
		}
		else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.BASE_RECORD){
			// ENTIRE on base records: 6 to 10, which leaves managers 13 and 14 with no base
			// record, so both are added.
			recordsToDelete.addAll(toDeleteEmpRecords);
			// self related records referenced only by the deleted base records
			recordsToDelete.add(13L);
			recordsToDelete.add(14L);
		}
		else if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.SELF_REL_RECORD){
			// ONE on managers: 13, whose base records are 6 and 7.
			recordsToDelete.add(toDeleteSelfRelEmpRecords.get(0));
		}
		else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.SELF_REL_RECORD){
			// PARTIAL on managers: 13, 14 and 11, leaving only 12.
			recordsToDelete.add(toDeleteSelfRelEmpRecords.get(0));
			recordsToDelete.add(toDeleteSelfRelEmpRecords.get(1));
			recordsToDelete.add(toDeleteSelfRelEmpRecords.get(2));
		}
		else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.SELF_REL_RECORD){
			// ENTIRE on managers: all of 11 to 14.
			recordsToDelete.addAll(toDeleteSelfRelEmpRecords);
		}
		else if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.REL_FORM_RECORD){
			// ONE on departments: 3, linked from bases 6 and 7.
			recordsToDelete.add(toDeleteRelDeptRecords.get(0));
		}
		else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.REL_FORM_RECORD){
			// PARTIAL on departments: 3, 4 and 1, leaving only 2.
			recordsToDelete.add(toDeleteRelDeptRecords.get(0));
			recordsToDelete.add(toDeleteRelDeptRecords.get(1));
			recordsToDelete.add(toDeleteRelDeptRecords.get(2));
		}
		else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.REL_FORM_RECORD){
			// ENTIRE on departments: all of 1 to 4.
			recordsToDelete.addAll(toDeleteRelDeptRecords);
		}
		// Delete inside the record set: find the records by their number field, then delete them
		// one by one.
		if(useRSToDelete) {
			List<Record> toDeleteRecords = new ArrayList<Record>();
			Iterator<Record> iterator;
			Long formCompId;
			// Base and manager records are both employees, so both read the employee form and
			// match on employee number; departments match on department number.
			if(deleteRecordType == DeleteRecordType.BASE_RECORD || deleteRecordType == DeleteRecordType.SELF_REL_RECORD) {
				iterator = rs.getAllRecords(new FormRecordStore(empZCForm.getFormId()));
				formCompId = employeeNoField;
			}
			else {
				iterator = rs.getAllRecords(new FormRecordStore(deptZCForm.getFormId()));
				formCompId = deptIdField;
			}
			// Matches are gathered into a separate list first, so rs is not changed while one of
			// its own iterators is still being advanced; the tests at the end expect an iterator
			// over rs to throw ConcurrentModificationException once rs changes.
			while(iterator.hasNext()) {
				Record record = iterator.next();
				// contains compares with equals, so a match needs the stored value to be a Long; a
				// number not present in rs is never matched and nothing is deleted for it.
				if(recordsToDelete.contains(record.getValue(formCompId))) {
					toDeleteRecords.add(record);
				}
			}
			// This second pass walks the private list, so deleteRecord does not disturb an
			// iterator over rs.
			iterator = toDeleteRecords.iterator();
			while(iterator.hasNext()) {
				Record record = iterator.next();
				if(recordsToDelete.contains(record.getValue(formCompId))) {
					rs.deleteRecord(record);
				}
			}
		}
		else {
			// Delete in the store only: the non-batched tests expect rs to keep what it already
			// fetched, while for a batched set the later batches are read after this delete.
			QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
			switch (deleteRecordType) {
			case BASE_RECORD:
			case SELF_REL_RECORD:
				// One delete call per form, selecting every listed number with an IN criteria;
				// base and manager deletes share this branch because both live in the employee
				// form.
				queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeNoField), recordsToDelete.toArray(), BasicFieldOperator.IN));
				break;
			case REL_FORM_RECORD:
				queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptIdField), recordsToDelete.toArray(), BasicFieldOperator.IN));
				break;
			default:
				break;
			}
		}
		// Survivors are computed from the inputs, not read back, and keep the order of
		// existingRecords. Example: PARTIAL on base records with 1 to 10 removes 6, 7 and 8 (13 is
		// not in that list) and returns 1 to 5, 9, 10.
		remainingRecordsAfterDelete.addAll(existingRecords);
		remainingRecordsAfterDelete.removeAll(recordsToDelete);
		
		return remainingRecordsAfterDelete;
	}
	
	/**
	 * Runs before every test and is also called inside some batched tests to start over. It clears
	 * both forms, stores the ten base employees with managers and departments, and builds rq; it
	 * does not fetch, so each test still calls a fetch helper afterwards.
	 */
	@Before
	public void initialize() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// A NOT_EQUAL criteria with a null value is used here to select every record whose number
		// is set, clearing all employees and then all departments left by earlier tests.
		queryManager.delete(empZCForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeNoField), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptZCForm.getFormId(), new FieldCriteria(FormField.getInstance(deptIdField), null, BasicFieldOperator.NOT_EQUAL));
		
		// The manager and department lists are walked in step; the first of each, manager 11 and
		// department 1, is linked from the first base records.
		Iterator<Long> selfRelEmpIter = existingSelfRelEmpRecords.iterator();
		Iterator<Long> deptIter = existingRelDeptRecords.iterator();
		Long selfRelEmpId = selfRelEmpIter.next();
		Long deptId = deptIter.next();
		Record empSelfRelRecord = Record.getInstance(empZCForm.getFormId());
		Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
		empSelfRelRecord.set(employeeNoField, selfRelEmpId);
		empSelfRelRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		deptRelRecord.set(deptIdField, deptId);
		deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		// One record set for the employee form collects all ten base records before a single
		// persist.
		RecordSet wr = RecordSet.getInstance(empZCForm.getFormId());
		
		// Base records 1 to 10 each link to the current manager and department objects, so several
		// bases share one related record object.
		for(int i=1; i<=10; i++) {
			Record baseEmpRecord = Record.getInstance(empZCForm.getFormId());
			baseEmpRecord.set(employeeNoField, Long.valueOf(i));
			baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(empManagerSelfLookUpField, empSelfRelRecord);
			baseEmpRecord.set(empDeptSSLookUpField, deptRelRecord);
			wr.addRecord(baseEmpRecord);
			// After bases 2, 5 and 7 a new manager and department are built, giving the blocks 1
			// and 2, 3 to 5, 6 and 7, and 8 to 10 for managers 11 to 14 and departments 1 to 4.
			// The iterators advance three more times after the first next, using all four ids in
			// each list.
			if(i==2||i==5|i==7) {
				selfRelEmpId = selfRelEmpIter.next();
				deptId = deptIter.next();
				empSelfRelRecord = Record.getInstance(empZCForm.getFormId());
				deptRelRecord = Record.getInstance(deptZCForm.getFormId());
				empSelfRelRecord.set(employeeNoField, selfRelEmpId);
				empSelfRelRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
				deptRelRecord.set(deptIdField, deptId);
				deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			}
		}
		// Stores the base records; the tests that follow expect the linked managers and
		// departments to be stored with them, since getAllRecords reports them after a fetch.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		
		// The query on the employee form that both fetch helpers run.
		rq = RecordQuery.getInstance(empZCForm.getFormId());
		// Selects the employee number and the manager lookup from the base form.
		rq.addSelectField(FormFieldSet.getInstance(new Long[] {employeeNoField, empManagerSelfLookUpField}));
		// Selects the department number across the department lookup path, so department records
		// are read along with each base record, as the getAllRecords tests on the department form
		// expect.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookUpField}), new Long[] {deptIdField} ));
		// Only employees with a manager match, so the fetched base records are 1 to 10 and
		// managers 11 to 14 appear only as related records.
		rq.setCriteria(new FieldCriteria(FormField.getInstance(empManagerSelfLookUpField), null, BasicFieldOperator.NOT_EQUAL));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookUpField}), new Long[] {deptIdField} ));
		// Sorts on the department number reached through the lookup; with departments assigned in
		// ascending blocks, the tests expect getRecords to give 1 to 10 in this order and expect 1
		// to 5 in the first batch of five.
		rq.addSortField(new SortField(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookUpField}), deptIdField), true));
	}
	
	/**
	 * Without any change, getRecords() and getRecords(false) should both give exactly the ten
	 * fetched base records in query order.
	 */
	@Test
	public void getFetchedRecordsBeforeInsertionTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() should only get fetched base records", existingFetchedEmpRecords, actualResult);
		
		// The helper clears actualResult, so the second pass is compared on its own.
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) should only get fetched base records", existingFetchedEmpRecords, actualResult);
	}
	
	/**
	 * getRecords(true) also includes records added to rs; with none added yet it must match the
	 * plain fetch.
	 */
	@Test
	public void getFetchedAndInsertedRecordsBeforeInsertionTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(true) before inserting new records should only get fetched base records", existingFetchedEmpRecords, actualResult);
	}
	
	/**
	 * getAllRecords covers related records too: employees 1 to 14 and departments 1 to 4.
	 */
	@Test
	public void getAllRecordsBeforeInsertionTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);		//getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords() before insertion should get all fetched + self related emp records only", existingAllEmpRecords, actualResult);
		// The same list is reused; the helper clears it before reading departments.
		iterateAndGetRecordValues(deptZCForm.getFormId(), actualResult, deptIdField);
		actualResult.sort(null);		//getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords() before insertion should get all related dept records only", existingRelDeptRecords, actualResult);
	}
	
	/**
	 * Added records must not appear in getRecords() or getRecords(false): after inserting 15 and
	 * 16 both still give 1 to 10.
	 */
	@Test
	public void getFetchedRecordsAfterInsertionTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> actualResult = new ArrayList<Long>();
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords() should only get fetched base records", existingFetchedEmpRecords, actualResult);
		optionalRecordIterator = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(false) should only get fetched base records", existingFetchedEmpRecords, actualResult);
	}
	
	/**
	 * getRecords(true) gives the fetched records then the added bases, so 1 to 10 followed by 15
	 * and 16, compared without sorting.
	 */
	@Test
	public void getFetchedAndInsertedRecordsAfterInsertionTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) should only get fetched + inserted base records after inserting new records", expectedResult, actualResult);
	}
	
	/**
	 * After insertion getAllRecords must list 1 to 19 for employees, including managers 17 to 19
	 * that were never added directly, and 1 to 6 for departments.
	 */
	@Test
	public void getAllRecordsAfterInsertionTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);		//getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) after insertion of new records must get all emp fetched and new records", expectedResult, actualResult);
		expectedResult.clear();
		expectedResult.addAll(existingRelDeptRecords);
		expectedResult.addAll(newRelDeptRecords);
		iterateAndGetRecordValues(deptZCForm.getFormId(), actualResult, deptIdField);
		actualResult.sort(null);		//getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(deptFormId) after insertion of new records must get all dept Related fetched and new Related records", expectedResult, actualResult);
	}
	
	/**
	 * Deleting 6, 7, 8 and manager 13 in the store after a full fetch must not change what rs
	 * already holds, so getRecords still gives 1 to 10; the returned survivors are not used for
	 * that reason.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialBaseRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of partial base records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of partial base record must get all fetched base records", existingFetchedEmpRecords, actualResult);
	}
	
	/**
	 * As in the partial case, but with 6 to 10 plus managers 13 and 14 deleted in the store; rs
	 * still yields all ten.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireBaseRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of entire base records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of entire base records must get all fetched base records", existingFetchedEmpRecords, actualResult);
	}
	
	/**
	 * Deleting managers 13, 14 and 11 in the store leaves the fetched base records intact and
	 * present: ten numbers and a count of ten, so no element turns empty.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		// The count catches empty elements, which the number list alone would hide.
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		optionalRecIter = rs.getRecords(false);
		totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All four managers deleted in the store; the fetched base records still all come back
	 * present.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		optionalRecIter = rs.getRecords(false);
		totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Store delete after inserting: expectedResult is passed but not replaced, so the test expects
	 * 1 to 10, 15, 16 and twelve elements in total.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, expectedResult, false);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after partial delete of base emp records must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after partial delete of base emp records  must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Entire base delete in the store, with inserts: still twelve present base records, fetched
	 * then added.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, expectedResult, false);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after entire delete of base emp records must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after entire delete of base emp records must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * A partial manager delete in the store must not touch fetched or added base records.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, expectedResult, false);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after partial delete of self related records must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after partial delete of self related records must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All managers deleted in the store; the twelve base records remain.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, expectedResult, false);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after entire delete of self related records must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after entire delete of self related records must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * getAllRecords after a partial base delete in the store still lists every employee, 1 to 19,
	 * because rs is not read again.
	 */
	@Test
	public void getAllRecordsAfterPartialBaseRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, expectedResult, false);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);  		//getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) even after partial delete of base emp records must give all emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Same with 6 to 10, 13 and 14 deleted in the store; all 19 employees remain in rs.
	 */
	@Test
	public void getAllRecordsAfterEntireBaseDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, expectedResult, false);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) even after entire delete of base emp records must give all emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Managers 13, 14 and 11 deleted in the store; getAllRecords still lists 1 to 19.
	 */
	@Test
	public void getAllRecordsAfterPartialSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, expectedResult, false);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) even after partial delete of self rel emp records must give all emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * All managers deleted in the store; still 1 to 19.
	 */
	@Test
	public void getAllRecordsAfterEntireSelfRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, expectedResult, false);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) even after entire delete of self rel emp records must give all emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Departments 3, 4 and 1 deleted in the store; getAllRecords on the department form still
	 * gives 1 to 6.
	 */
	@Test
	public void getAllRecordsAfterPartialRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingRelDeptRecords);
		expectedResult.addAll(newRelDeptRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.REL_FORM_RECORD, expectedResult, false);
		iterateAndGetRecordValues(deptZCForm.getFormId(), actualResult, deptIdField);
		actualResult.sort(null);
		assertEquals("getAllRecords(deptFormId) even after partial delete of rel dept records must give all dept rel fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * All stored departments deleted; rs still holds 1 to 6.
	 */
	@Test
	public void getAllRecordsAfterEntireRelRecDeleteTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingRelDeptRecords);
		expectedResult.addAll(newRelDeptRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.REL_FORM_RECORD, expectedResult, false);
		iterateAndGetRecordValues(deptZCForm.getFormId(), actualResult, deptIdField);
		actualResult.sort(null);
		assertEquals("getAllRecords(deptFormId) even after entire delete of rel dept records must give all dept rel fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Deleting base 6 through rs removes it from getRecords: the expected list is 1 to 5 and 7 to
	 * 10.
	 */
	@Test
	public void getFetchedBaseRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, true);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() after delete of single base record through RecordSet", expectedResult, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) after delete of single base record through RecordSet", expectedResult, actualResult);
	}
	
	/**
	 * Deleting 6, 7, 8 and manager 13 through rs: getRecords gives 1 to 5, 9 and 10, since 13 is
	 * not a base record.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, true);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() after delete of partial base record through RecordSet", expectedResult, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) after delete of partial base record through RecordSet", expectedResult, actualResult);
	}
	
	/**
	 * Deleting 6 to 10 with managers 13 and 14 through rs leaves 1 to 5.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, true);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() after delete of partial base record through RecordSet", expectedResult, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) after delete of partial base record through RecordSet", expectedResult, actualResult);
	}
	
	/**
	 * Deleting managers through rs removes no base record, and the count of ten shows no base
	 * element becomes empty either.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, true);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		optionalRecIter = rs.getRecords(false);
		totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) even after delete of partial self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All four managers deleted through rs; all ten base records still come back present.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, true);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords() even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		optionalRecIter = rs.getRecords(false);
		totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		assertEquals("getRecords(false) even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) even after delete of entire self rel records must get all fetched base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Unlike a store delete in a batched set, a delete through rs also drops the element: the
	 * count must equal the eleven survivors, not twelve.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		// The id removed here is base record 6. The returned list therefore equals the fetched
		// ids without 6, plus 15 and 16.
		expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, expectedResult, true);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) after single delete of base emp records through RS must give non deleted fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) after single delete of base emp records through RS must give non deleted fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * 6, 7 and 8 removed through rs out of 1 to 10, 15, 16: nine present elements, 1 to 5, 9, 10,
	 * 15, 16.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, expectedResult, true);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) after partial delete of base emp records through RS must give non deleted fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) after partial delete of base emp records through RS must give non deleted fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * 6 to 10 removed through rs: seven elements, 1 to 5, 15 and 16.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, expectedResult, true);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) after entire delete of base emp records through RS must give non deleted fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) after entire delete of base emp records through RS must give non deleted fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Manager deletes through rs leave the twelve base records; the return value is not needed
	 * because none of the numbers in expectedResult is deleted.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, expectedResult, true);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after partial delete of self related records through RecordSet must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after partial delete of self related records through RecordSet must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All managers deleted through rs; the twelve base records, fetched then added, all remain
	 * present.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newEmpRecords);
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, expectedResult, true);
		Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
		int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator, actualResult, employeeNoField);
		assertEquals("getRecords(true) even after entire delete of self related records through RecordSet must give all fetched and new base records", expectedResult, actualResult);
		assertEquals("getRecords(true) even after entire delete of self related records through RecordSet must give all fetched and new base records", expectedResult.size(), totalOptionalRecordCount);
	}
	
	/**
	 * getAllRecords after deleting base 6 through rs: all employees 1 to 19 except 6. The
	 * survivors are ascending already, so only the actual list is sorted.
	 */
	@Test
	public void getAllRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after single delete of base emp records through RecordSet must give all non del emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * 6, 7, 8 and manager 13 deleted through rs: 1 to 5, 9 to 12, 14 and 15 to 19 remain, fifteen
	 * employees.
	 */
	@Test
	public void getAllRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after partial delete of base emp records through RecordSet must give all non del emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * 6 to 10, 13 and 14 deleted through rs: 1 to 5, 11, 12 and 15 to 19 remain.
	 */
	@Test
	public void getAllRecordsAfterEntireBaseDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after entire delete of base emp records through RecordSet must give all non del emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Manager 13 deleted through rs is gone from getAllRecords; every other employee from 1 to 19
	 * stays.
	 */
	@Test
	public void getAllRecordsAfterSingleSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.SELF_REL_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after single delete of self rel emp records must give non deleted emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Managers 13, 14 and 11 deleted through rs: the employees left are 1 to 10, 12 and 15 to 19.
	 */
	@Test
	public void getAllRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after partial delete of self rel emp records must give non deleted emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * All managers 11 to 14 deleted through rs: 1 to 10 and 15 to 19 remain.
	 */
	@Test
	public void getAllRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		List<Long> expectedResult = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, expectedResult, true);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after entire delete of self rel emp records must give non deleted emp fetched and new records", expectedResult, actualResult);
	}
	
	/**
	 * Form id 0 is used as a form rs holds no records for; getAllRecords must return an empty
	 * iterator rather than fail.
	 */
	@Test
	public void getAllRecordsForNonPresentFormTest() throws Exception {
		setNormalRecordsSet();
		assertFalse("getAllRecords(nonPresentFormId) must not have any values", rs.getAllRecords(new FormRecordStore(0L)).hasNext());
	}
	
	/**
	 * After persistRecordSet, getRecords() must include all five new employees, not only bases 15
	 * and 16: the expected list is 1 to 10 and 15 to 19, compared after sorting so the order after
	 * persisting does not matter.
	 */
	@Test
	public void getFetchedRecordsAfterPersistTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords();
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getRecords() after persisting new records must get all existing records(fetched + new)", expectedResult, actualResult);
		optionalRecIter = rs.getRecords(false);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getRecords(false) after persisting new records must get all existing records(fetched + new)", expectedResult, actualResult);
	}
	
	/**
	 * getRecords(true) after persisting gives the same 1 to 10 and 15 to 19 as getRecords().
	 */
	@Test
	public void getFetchedAndInsertedRecordsAfterPersistTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = new ArrayList<Long>();
		expectedResult.addAll(existingFetchedEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
		iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getRecords(true) after persisting new records must get all existing records(fetched + new)", expectedResult, actualResult);
	}
	
	/**
	 * Persisting must not change getAllRecords: employees 1 to 19 and departments 1 to 6.
	 */
	@Test
	public void getAllRecordsAfterPersistTest() throws Exception {
		setNormalRecordsSet();
		insertNewRecords();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = new ArrayList<Long>();
		expectedResult.addAll(existingAllEmpRecords);
		expectedResult.addAll(newAllEmpRecords);
		iterateAndGetRecordValues(empZCForm.getFormId(), actualResult, employeeNoField);
		actualResult.sort(null);
		assertEquals("getAllRecords(empFormId) after persisting new records must get all existing records(fetched + new)", expectedResult, actualResult);
		expectedResult.clear();
		expectedResult.addAll(existingRelDeptRecords);
		expectedResult.addAll(newRelDeptRecords);
		iterateAndGetRecordValues(deptZCForm.getFormId(), actualResult, deptIdField);
		actualResult.sort(null);
		assertEquals("getAllRecords(deptFormId) after persisting new records must get all existing dept related records(fetched + new)", expectedResult, actualResult);
	}
	
	/**
	 * Each loop pass reads the current batch with a fresh iterator and appends its numbers; the
	 * do-while reads the first batch before calling fillNextBatch, and stops once it returns
	 * false. Two batches of five give 1 to 10 in order.
	 */
	@Test
	public void getFetchedRecordsBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all fetched employee base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() for batched RS must get all fetched employee base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		// The first loop used up every batch, so the set is fetched again before the
		// getRecords(false) pass.
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all fetched employee base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) for batched RS must get all fetched employee base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * getRecords(true) on a batched set with nothing added must equal the plain fetch across
	 * batches.
	 */
	@Test
	public void getFetchedAndInsertedBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all fetched employee base records", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(true) for batched RS must get all fetched employee base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * The test expects each batch's getAllRecords to hold only that batch's records: joined over
	 * the batches they must give each employee 1 to 14 and each department 1 to 4 exactly once,
	 * and a repeat would break the equality after sorting.
	 */
	@Test
	public void getAllRecordsBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualEmpResultForBatch = new ArrayList<Long>();
		List<Long> actualDeptResultForBatch = new ArrayList<Long>();
		List<Long> actualEmpResult = new ArrayList<Long>();
		List<Long> actualDeptResult = new ArrayList<Long>();
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualEmpResultForBatch, employeeNoField);
			actualEmpResult.addAll(actualEmpResultForBatch);
			iterateAndGetRecordValues(deptZCForm.getFormId(), actualDeptResultForBatch, deptIdField);
			actualDeptResult.addAll(actualDeptResultForBatch);
		}
		while(rs.fillNextBatch());
		actualDeptResult.sort(null);
		actualEmpResult.sort(null);
		assertEquals("getAllRecords(empFormId) for batched RS must get all existing emp records(base + self rel)", existingAllEmpRecords, actualEmpResult);
		assertEquals("getAllRecords(deptFormId) for batched RS must get all related dept records", existingRelDeptRecords, actualDeptResult);
	}
	
	/**
	 * After the first batch is loaded, base 6 is deleted in the store. Unlike the non-batched
	 * case, the later batch reflects this: the expected numbers are the nine survivors while the
	 * element count stays ten, so 6 must come through as an empty element.
	 */
	@Test
	public void getFetchedBaseRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;	
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		// initialize restores the stored data and rq before the getRecords(false) pass, since the
		// first pass deleted base 6 from the store.
		initialize();
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);		
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords(false) for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Store delete of 6, 7, 8 and 13 before the second batch: the expected numbers are 1 to 5, 9
	 * and 10, with ten elements in all.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;	
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		// Restore, fetch again and repeat the delete for the getRecords(false) pass.
		initialize();
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords(false) for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Store delete of 6 to 10, 13 and 14: only 1 to 5 stay present, and the second batch must
	 * still give five empty elements for the count to reach ten.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;	
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		// Restore, fetch again and repeat the entire delete for the getRecords(false) pass.
		initialize();
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords(false) for batched RS must get optionalRec for all existing emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Deleting managers in the store before the second batch leaves every base record present: ten
	 * numbers and ten elements.
	 */
	@Test
	public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		// Start again from the stored data; rs is fetched anew so the second pass sees the same
		// first batch.
		initialize();
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All managers deleted in the store; the base records of both batches still come back.
	 */
	@Test
	public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		Iterator<Optional<Record>> optionalRecIter;
		do {
			optionalRecIter = rs.getRecords();
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords() for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords() for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
		
		initialize();
		setBatchedRecordsSet();
		totalOptionalRecordCount = 0;
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		actualResult.clear();
		do {
			optionalRecIter = rs.getRecords(false);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(false) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(false) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * getRecords(true) across batches after a store delete of base 6: nine numbers and ten
	 * elements, as with getRecords().
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optional Rec for all emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Same with 6, 7 and 8 deleted: seven present numbers out of ten elements.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optional Rec for all emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * With 6 to 10 deleted: five present numbers, ten elements.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all non deleted employee base records", expectedResult, actualResult);
		assertEquals("getRecords() for batched RS must get optional Rec for all emp base records", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * Manager deletes in the store leave all ten base records present for getRecords(true).
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(true) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * All managers deleted in the store; getRecords(true) still yields every base record.
	 */
	@Test
	public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingFetchedEmpRecords, false);
		int totalOptionalRecordCount = 0;
		do {
			Iterator<Optional<Record>> optionalRecIter = rs.getRecords(true);
			totalOptionalRecordCount += iterateAndGetOptionalRecordValues(optionalRecIter, actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		assertEquals("getRecords(true) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords, actualResult);
		assertEquals("getRecords(true) for batched RS must get all emp base records even after delete of self rel rec", existingFetchedEmpRecords.size(), totalOptionalRecordCount);
	}
	
	/**
	 * getAllRecords across batches after a store delete of base 6: every other employee 1 to 14 is
	 * expected, including manager 13, which still manages base 7.
	 */
	@Test
	public void getAllRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.BASE_RECORD, existingAllEmpRecords, false);
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted employee records", expectedResult, actualResult);
	}
	
	@Test
	public void getAllRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception {
		// Store delete of 6, 7, 8 and 13 before the second batch: 1 to 5, 9 to 12 and 14 are
		// expected. Manager 13 drops out because the only bases linking to it, 6 and 7, are gone
		// when the second batch is read.
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.BASE_RECORD, existingAllEmpRecords, false);
		
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted employee records", expectedResult, actualResult);
		
	}
	
	@Test
	public void getAllRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception {
		// Store delete of 6 to 10, 13 and 14: only bases 1 to 5 and their managers 11 and 12
		// remain.
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.BASE_RECORD, existingAllEmpRecords, false);
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted employee records", expectedResult, actualResult);
	}
	
	/**
	 * Manager 13 deleted in the store matters only for the second batch, where it is expected to
	 * be missing, leaving 1 to 12 and 14.
	 */
	@Test
	public void getAllRecordsAfterSingleSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.SELF_REL_RECORD, existingAllEmpRecords, false);
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); // getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records", expectedResult, actualResult);
	}
	
	@Test
	public void getAllRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.SELF_REL_RECORD, existingAllEmpRecords, false);
		// Manager 11 was deleted in the store, but it manages bases 1 and 2 of the first batch,
		// which rs loaded before the delete, so it is still expected; 13 and 14 belong with the
		// second batch and are gone.
		expectedResult.add(11L);
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		expectedResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records", expectedResult, actualResult);
	}
	
	@Test
	public void getAllRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.SELF_REL_RECORD, existingAllEmpRecords, false);
		do {
			iterateAndGetRecordValues(empZCForm.getFormId(), actualResultForBatch, employeeNoField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		// Managers 11 and 12 came in with the first batch before the delete, so both stay; the
		// survivors 1 to 10 followed by 11 and 12 are already ascending, so no sort is needed.
		expectedResult.add(11L);
		expectedResult.add(12L);
		assertEquals("getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records", expectedResult, actualResult);
	}
	
	/**
	 * Department 3 deleted in the store is linked only from bases 6 and 7 of the second batch, so
	 * it is missing: 1, 2 and 4 are expected.
	 */
	@Test
	public void getAllRecordsAfterSingleRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE, DeleteRecordType.REL_FORM_RECORD, existingRelDeptRecords, false);
		do {
			iterateAndGetRecordValues(deptZCForm.getFormId(), actualResultForBatch, deptIdField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records", expectedResult, actualResult);
	}
	
	@Test
	public void getAllRecordsAfterPartialRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.PARTIAL, DeleteRecordType.REL_FORM_RECORD, existingRelDeptRecords, false);
		// Department 1 was loaded with the first batch before the delete, so it stays next to 2; 3
		// and 4 are gone.
		expectedResult.add(1L);
		do {
			iterateAndGetRecordValues(deptZCForm.getFormId(), actualResultForBatch, deptIdField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		expectedResult.sort(null);		//getAllRecords() doesn't guarantee order
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records", expectedResult, actualResult);
	}
	
	@Test
	public void getAllRecordsAfterEntireRelRecDeleteBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		List<Long> actualResultForBatch = new ArrayList<Long>();
		List<Long> actualResult = new ArrayList<Long>();
		List<Long> expectedResult = deleteExistingRecords(DeleteType.ENTIRE, DeleteRecordType.REL_FORM_RECORD, existingRelDeptRecords, false);
		// Departments 1 and 2 came with the first batch and stay; 3 and 4, read with the second
		// batch after the delete, do not. The list 1, 2 is already ascending.
		expectedResult.add(1L);
		expectedResult.add(2L);
		do {
			iterateAndGetRecordValues(deptZCForm.getFormId(), actualResultForBatch, deptIdField);
			actualResult.addAll(actualResultForBatch);
		}
		while(rs.fillNextBatch());
		actualResult.sort(null); //getAllRecords() doesn't guarantee order
		assertEquals("getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records", expectedResult, actualResult);
	}
	
	/**
	 * A RecordSet created for a form without any fetch has nothing to iterate.
	 */
	@Test
	public void getFetchedRecordsEmptyRSTest() throws Exception {
		rs = RecordSet.getInstance(empZCForm.getFormId());
		assertFalse("getRecords() on empty RS must not give any record", rs.getRecords().hasNext());
		assertFalse("getRecords(false) on empty RS must not give any record", rs.getRecords(false).hasNext());
	}
	
	/**
	 * getRecords(true) on such a set is empty too, since nothing was added.
	 */
	@Test
	public void getFetchedAndInsertedRecordsEmptyRSTest() throws LimitationException {
		rs = RecordSet.getInstance(empZCForm.getFormId());
		assertFalse("getRecords(true) on empty RS must not give any record", rs.getRecords(true).hasNext());
	}
	
	/**
	 * getAllRecords on an empty set is empty both for the set's own form and for the department
	 * form.
	 */
	@Test
	public void getAllRecordsEmptyRSTest() throws LimitationException {
		rs = RecordSet.getInstance(empZCForm.getFormId());
		assertFalse("getAllRecords(empFormId) on empty RS must not give any record", rs.getAllRecords(new FormRecordStore(empZCForm.getFormId())).hasNext());
		assertFalse("getAllRecords(deptFormId) on empty RS must not give any record", rs.getAllRecords(new FormRecordStore(deptZCForm.getFormId())).hasNext());
	
	}
	
	/**
	 * Form id 0 names no form the batched set has loaded; the first batch holds nothing for it.
	 */
	@Test
	public void getAllRecordsForNonPresentFormBatchedRSTest() throws Exception {
		setBatchedRecordsSet();
		assertFalse("getAllRecords(nonPresentFormId) must not give any record", rs.getAllRecords(new FormRecordStore(0L)).hasNext());
	}
	
	/**
	 * Two getRecords calls on a non-batched set must both succeed; any exception becomes a test
	 * failure with the message below.
	 */
	@Test
	public void moreThanOneIterForNormalRecSetTest() throws Exception {
		try {
			setNormalRecordsSet();
			Iterator<Optional<Record>> itr =  rs.getRecords();
			itr =  rs.getRecords();
		}catch (Exception e) {
			fail("More than one Iterator must be given for first batch in batched recordSet");
			throw e;
		}
	}
	
	/**
	 * On a batched set a second getRecords call is allowed while it is still on the first batch.
	 */
	@Test
	public void moreThanOneIterForFirstBatchBatchedTest() throws Exception {
		try {
			setBatchedRecordsSet();
			Iterator<Optional<Record>> itr = rs.getRecords();
			itr = rs.getRecords(); //getRecords of batched RS can be called more than once for the current batch
			
		}catch (Exception e) {
			fail("More than one Iterator must be given for first batch in batched recordSet");
			throw e;
		}
	}
	
	/**
	 * Once fillNextBatch has moved to the second batch, the test expects a LimitationException
	 * when a second iterator is requested, unlike on the first batch.
	 */
	@Test (expected = LimitationException.class)
	public void moreThanOneIterForSecondBatchBatchedExceptionTest() throws Exception {
			setBatchedRecordsSet();
			rs.fillNextBatch();
			Iterator<Optional<Record>> itr = rs.getRecords();
			itr = rs.getRecords();
	}
	
	/**
	 * Adding a record to rs after getRecords has handed out an iterator must make that iterator's
	 * next call throw ConcurrentModificationException.
	 */
	@Test (expected = ConcurrentModificationException.class)
	public void concurrentModificationExceptionGetRecordsTest() throws Exception {
		setNormalRecordsSet();
		Iterator<Optional<Record>> itr = rs.getRecords();
		// The new record reuses number 16 but is never persisted; only the change to rs matters
		// here.
		Record empRecord = Record.getInstance(empZCForm.getFormId());
		empRecord.set(employeeNoField, 16L);
		empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		rs.addRecord(empRecord);
		itr.next();
	}
	
	/**
	 * The same holds for iterators from getAllRecords: after addRecord their next call must throw.
	 */
	@Test (expected = ConcurrentModificationException.class)
	public void concurrentModificationExceptionGetAllRecordsTest() throws Exception {
		setNormalRecordsSet();
		Iterator<Record> itr = rs.getAllRecords(new FormRecordStore(empZCForm.getFormId()));
		Record empRecord = Record.getInstance(empZCForm.getFormId());
		empRecord.set(employeeNoField, 16L);
		empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
		rs.addRecord(empRecord);
		itr.next();
	}
}
