/*
 * Tests inserting employee records that point to other employee records through a single-select
 * and a multi-select self lookup. Each test adds only the top employees to a fresh RecordSet and
 * persists it. It then reads the employee form back with getRecordsSet(true) and asserts that the
 * records come back equal to, and in the order of, an expected list. Employee rows are deleted
 * before and after each test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InsertSelfLookupFieldTest extends WriteMeta {

	/**
	 * Shared helper used to fill default field values; it is assigned once in init.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deletes employees matched by a not-equal-to-null criterion on the employee number,
		// clearing rows so each test reads only its own inserts.
		queryManager.delete(employeeFormId,new FieldCriteria(FormField.getInstance(employeeNoId),null, BasicFieldOperator.NOT_EQUAL));
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(employeeFormId,new FieldCriteria(FormField.getInstance(employeeNoId),null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Returns the stored employees read with their number and both self lookups when true, or an
	 * empty RecordSet for building an insert when false.
	 */
	private RecordSet getRecordsSet(boolean withRecordQuery) throws Exception
	{
		RecordSet rs;
		if(withRecordQuery)
		{
			RecordQuery rq=RecordQuery.getInstance(employeeFormId);
			rq.addSelectField(FormFieldSet.getInstance(employeeNoId,employeeSSSelfLookupId,employeeMSSelfLookupId));
			rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		}
		else
		{
			rs = RecordSet.getInstance(employeeFormId);
		}
		return rs;
	}

	@Test
	public void insertSSSelfLookupTest() throws Exception
	{
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords = new ArrayList<>();
		List<Record> expectedRecords = new ArrayList<>();

		Record selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		// Employee 3 is reachable only through employee 1's lookup; it is never added to rs
		// directly.
		selfLookupEmpRecord.set(employeeNoId,3L);

		Record empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId,1L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord);

		rs.addRecord(empRecord);

		// Expected order puts each parent before the employee it looks up: 1, 3, then 2, 4, 5.
		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord);

		// Reassigning the variable leaves employee 3 untouched, since empRecord and
		// expectedRecords still hold that object.
		selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId,5L);
		Record selfLookupEmpRecord2 = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord2, employeeForm);
		selfLookupEmpRecord2.set(employeeNoId,4L);
		// Two-level chain: employee 2 will point to 4, which points to 5.
		selfLookupEmpRecord2.set(employeeSSSelfLookupId,selfLookupEmpRecord);

		empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId,2L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord2);

		rs.addRecord(empRecord);

		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord2);
		expectedRecords.add(selfLookupEmpRecord);

		// Only employees 1 and 2 are in rs; 3, 4 and 5 must be written through the nested lookups.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);

		rs=getRecordsSet(true);

		Iterator<Optional<Record>> iterator = rs.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRec = iterator.next();
			optionalRec.ifPresent(writtenRecords::add);

		}
		// List equality compares element by element, so this passes only if the query returns the
		// five employees in the expected order and each equals its written counterpart.
		Assertions.assertEquals(expectedRecords,writtenRecords);

	}

	@Test
	public void insertMSSelfLookupTest() throws Exception
	{
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords = new ArrayList<>();
		List<Record> expectedRecords = new ArrayList<>();

		Record selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId,2L);

		Record empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId,1L);
		// addValue appends to the multi-select lookup; employee 1 will list 2 and then 3.
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord);

		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord);

		selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId,4L);
		Record selfLookupEmpRecord2 = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord2, employeeForm);
		selfLookupEmpRecord2.set(employeeNoId,3L);
		// Employee 3 in turn uses the single-select lookup to reach 4, mixing both lookup kinds in
		// one chain.
		selfLookupEmpRecord2.set(employeeSSSelfLookupId,selfLookupEmpRecord);
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord2);

		// Only employee 1 is added; 2, 3 and 4 arrive solely through its lookups, giving the
		// expected order 1, 2, 3, 4.
		rs.addRecord(empRecord);

		expectedRecords.add(selfLookupEmpRecord2);
		expectedRecords.add(selfLookupEmpRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);

		rs=getRecordsSet(true);

		Iterator<Optional<Record>> iterator = rs.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRec = iterator.next();
			optionalRec.ifPresent(writtenRecords::add);

		}
		// As in the single-select test, the assertion depends on both the returned order and
		// per-record equality.
		Assertions.assertEquals(expectedRecords,writtenRecords);

	}

}
