/*
 * Checks that employee records linked to other employees on the same form, through a single-select
 * and a multi-select lookup, are inserted along with the record that references them. Each test
 * builds the lookup targets first, attaches them to a top-level employee, adds only top-level
 * employees to the record set and persists it. It then reads the employee form back through
 * getRecordsSet(true). The read-back list must equal an expected list holding every employee,
 * nested ones included, in a fixed order. Employee rows are deleted before and after each test so
 * the read sees only that test's data.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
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

public class InsertSelfLookupFieldTest extends WriteMeta{
	/**
	 * Assigned once in init and used to fill each employee record's default form components before
	 * the test sets its own values.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Deletes employee rows matched by a NOT_EQUAL criterion on the employee number against null,
	 * so the final read in each test is not mixed with rows left by earlier tests.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(employeeFormId,new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.NOT_EQUAL));
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(employeeFormId,new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * false gives an empty set to write into; true runs a query with no criteria added, selecting
	 * the employee number and both self-lookup fields from the employee form.
	 */
	private RecordSet getRecordsSet(boolean withRecordQuery) throws Exception{
		RecordSet rs;
		if(withRecordQuery) {
			RecordQuery rq = RecordQuery.getInstance(employeeFormId);
			rq.addSelectField(FormFieldSet.getInstance(employeeNoId,employeeSSSelfLookupId,employeeMSSelfLookupId));
			rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		}else {
			rs = RecordSet.getInstance(employeeFormId);
		}
		return rs;
	}
	/*
	 * Test Case 1 - 
	 * 		employee1:
	 *  			employeeNo - 1
	 *  			selfLookup1:
	 *  					employeeNo - 3
	 *  			
	 *  
	 *  		employee2:
	 *  			employeeNo - 2 
	 * 				selfLookup2:
	 * 						employeeNo - 4
	 * 						selfLookup3:
	 * 								employeeNo - 5
	 * 						
	 */
	@Test
	public void insertSSSelfLookupTest() throws Exception{
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords=new ArrayList<>();
		List<Record> expectedRecords=new ArrayList<>();
		//selfLookupEmp Rec 1
		Record selfLookupEmpRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord,employeeForm);
		selfLookupEmpRecord.set(employeeNoId,3L);
		//Emp Rec 1
		Record empRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(empRecord,employeeForm);
		empRecord.set(employeeNoId,1L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord);
		// Only employee 1 is added; employee 3 is reached solely through its single-select lookup
		// field.
		rs.addRecord(empRecord);
		// Expected order lists each top-level employee followed by its lookup chain, so the read
		// must return 1, 3, 2, 4, 5 in exactly that order, because List.equals compares element by
		// element.
		expectedRecords.add(empRecord);expectedRecords.add(selfLookupEmpRecord);

		//selfLookupEmp Rec 2
		Record selfLookupEmpRecord2= Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord2,employeeForm);
		selfLookupEmpRecord2.set(employeeNoId,5L);
		//selfLookupEmp Rec 1
		 selfLookupEmpRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord,employeeForm);
		selfLookupEmpRecord.set(employeeNoId,4L);
		// Makes the chain two levels deep: 2 looks up 4, which looks up 5.
		selfLookupEmpRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord2);
		//Emp Rec 2
		empRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(empRecord,employeeForm);
		empRecord.set(employeeNoId,2L);
		empRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord);
		rs.addRecord(empRecord);
		expectedRecords.add(empRecord);expectedRecords.add(selfLookupEmpRecord);expectedRecords.add(selfLookupEmpRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		rs = getRecordsSet(true);
		Iterator<Optional<Record>> iterator = rs.getRecords();
		while(iterator.hasNext()){
			Optional<Record> optionalRec = iterator.next();
			optionalRec.ifPresent(writtenRecords::add);
		}
		// Relies on Record.equals matching each in-memory record with the one read back at the
		// same position.
		Assertions.assertEquals(expectedRecords,writtenRecords);
	}
	
	
	/*
	 * Test Case 2 - 
	 * 		employee1:
	 *  			employeeNo - 1
	 *  			selfLookup1:
	 *  					employeeNo - 2
	 *  			selfLookup2:
	 *  					employeeNo - 3
	 *  						selfLookup3:
	 *  								employeeNo - 4
	 *  				 	
	 */
	@Test
	public void insertMSSelfLookupTest() throws Exception{
		RecordSet rs = getRecordsSet(false);
		List<Record> writtenRecords=new ArrayList<>();
		List<Record> expectedRecords=new ArrayList<>();
		//selfLookupEmp Rec 1
		Record selfLookupEmpRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord,employeeForm);
		selfLookupEmpRecord.set(employeeNoId,2L);
		//Emp Rec 1
		Record empRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(empRecord,employeeForm);
		empRecord.set(employeeNoId,1L);
		// addValue appends to the multi-select field, so after the second call below employee 1
		// holds both 2 and 3.
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord);
		expectedRecords.add(empRecord);expectedRecords.add(selfLookupEmpRecord);

		//selfLookupEmp Rec 2
		Record selfLookupEmpRecord2= Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord2,employeeForm);
		selfLookupEmpRecord2.set(employeeNoId,4L);
		//selfLookupEmp Rec 1
		 selfLookupEmpRecord = Record.getInstance(new FormRecordStore(employeeFormId));
		writeHelper.fillDefaultValues(selfLookupEmpRecord,employeeForm);
		selfLookupEmpRecord.set(employeeNoId,3L);
		// Employee 3 reaches 4 through the single-select lookup, so one write mixes both lookup
		// kinds.
		selfLookupEmpRecord.set(employeeSSSelfLookupId,selfLookupEmpRecord2);
		empRecord.addValue(employeeMSSelfLookupId,selfLookupEmpRecord);
		rs.addRecord(empRecord);
		// Completes the expected order 1, 2, 3, 4: the top-level record, then its multi-select
		// targets, each followed by its own lookup target.
		expectedRecords.add(selfLookupEmpRecord);expectedRecords.add(selfLookupEmpRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		rs = getRecordsSet(true);
		Iterator<Optional<Record>> iterator = rs.getRecords();
		while(iterator.hasNext()){
			Optional<Record> optionalRec = iterator.next();
			optionalRec.ifPresent(writtenRecords::add);
		}
		Assertions.assertEquals(expectedRecords,writtenRecords);
	}
}
