/*
 * Checks that employee records which look up other employee records of the same form are all
 * written when only the top-level records are persisted. The single-select self-lookup test writes
 * two chains, 1→3 and 2→4→5. The multi-select test writes 1→{2, 3} with 3→4. Each test builds
 * records into an empty RecordSet from getRecordsSet(false), persists it, and reads the form back
 * through getRecordsSet(true). It then compares the full result with an expected list in a fixed
 * order. Employee rows are deleted before and after each test.
 */
package com.zoho.creator.cpaunittest.write.insert;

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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertSelfLookupFieldTest extends WriteMeta {
	
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	
	@Before
	public void clearDataBeforeTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// The criteria is employeeNo NOT_EQUAL null, which is used to match and remove the
		// employee rows left over from other tests.
		queryManager.delete(employeeFormId, new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.NOT_EQUAL) );
	}

	@After
	public void clearDataAfterTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(employeeFormId, new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.NOT_EQUAL) );
	}
	
	/**
	 * 
	 * @param withRecordQuery - If we set this true some fields will be added in record query
	 * @return RecordSet
	 * @throws Exception
	 */
	private RecordSet getRecordsSet( boolean withRecordQuery) throws Exception{
		RecordSet rs;
		// The query branch selects only employeeNo and the two self-lookup fields, so the records
		// read back carry just those fields. The other branch returns an empty set to fill for
		// writing.
		if(withRecordQuery){
			RecordQuery rq = RecordQuery.getInstance(employeeFormId);
			rq.addSelectField(FormFieldSet.getInstance(employeeNoId, employeeSSSelfLookupId, employeeMSSelfLookupId));
			rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		}
		else {
			rs = RecordSet.getInstance(employeeFormId);
		}
		return rs;
	}

	/**
	 * 2 records with SS self lookup field look like below
	 * rec->val->1
	 * rec->val->1->rec
	 */
	@Test
	public void insertSSSelfLookupTest() throws Exception {
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords = new ArrayList<>();
		List<Record> expectedRecords = new ArrayList<>();
		Record selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId, 3L);
		
		Record empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId, 1L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord);
		// Only empRecord is added to the set; selfLookupEmpRecord must be inserted through the
		// lookup.
		rs.addRecord(empRecord);
		// The expected list follows the order in which the query is expected to return rows: each
		// top-level record first, then the records it looks up. With this data that gives
		// employeeNo 1, 3, 2, 4, 5.
		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord);
		
		Record selfLookupEmpRecord2 = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord2, employeeForm);
		selfLookupEmpRecord2.set(employeeNoId, 5L);
		
		// The variables are reassigned to new Record objects; the lists still hold the earlier
		// objects, so nothing already added changes.
		selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId, 4L);
		selfLookupEmpRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord2);
		
		empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId, 2L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord);
		rs.addRecord(empRecord);
		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord);
		expectedRecords.add(selfLookupEmpRecord2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);

		// The RecordSet is replaced by a fresh query result, so the check reads stored rows rather
		// than the written objects.
		rs = getRecordsSet(true);
		Iterator<Optional<Record>> iterator = rs.getRecords();
		while (iterator.hasNext()) {
		    Optional<Record> optionalRec = iterator.next();
		    optionalRec.ifPresent(writtenRecords::add);
		}
		// assertEquals on lists checks both the order and each Record's equality, so five rows
		// must come back in exactly the expected order.
		Assert.assertEquals(expectedRecords, writtenRecords);
	}


	/**
	 * 2-MSSelfLookups looks like below
	 * rec->val->1 
	 * rec->val->1->rec
	 */
	@Test
	public void insertMSSelfLookupTest() throws Exception {
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords = new ArrayList<>();
		List<Record> expectedRecords = new ArrayList<>();
		Record selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId, 2L);
		
		Record empRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(empRecord, employeeForm);
		empRecord.set(employeeNoId, 1L);
		// addValue appends to the multi-select field; the second addValue below gives employee 1
		// two lookups, 2 and 3.
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord);
		expectedRecords.add(empRecord);
		expectedRecords.add(selfLookupEmpRecord);
		
		Record selfLookupEmpRecord2 = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord2, employeeForm);
		selfLookupEmpRecord2.set(employeeNoId, 4L);
		
		selfLookupEmpRecord = Record.getInstance(employeeFormId);
		writeHelper.fillDefaultValues(selfLookupEmpRecord, employeeForm);
		selfLookupEmpRecord.set(employeeNoId, 3L);
		// Record 3 uses the single-select lookup, which mixes the two field types in one chain:
		// 1→3 through multi-select, then 3→4 through single-select.
		selfLookupEmpRecord.set(employeeSSSelfLookupId, selfLookupEmpRecord2);
		
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord);
		// The set holds only employee 1; employees 2, 3 and 4 must be written through the lookups,
		// and the expected order is 1, 2, 3, 4.
		rs.addRecord(empRecord);
		expectedRecords.add(selfLookupEmpRecord);
		expectedRecords.add(selfLookupEmpRecord2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);

		rs = getRecordsSet(true);
		Iterator<Optional<Record>> iterator = rs.getRecords();
		while (iterator.hasNext()) {
		    Optional<Record> optionalRec = iterator.next();
		    optionalRec.ifPresent(writtenRecords::add);
		}
		Assert.assertEquals(expectedRecords, writtenRecords);
	}
	
	

}
