/*
 * Tests that a record query sorted on a column whose values can repeat gets an extra internal
 * primary-key sort column, so that paged results hold no duplicate records. Setup loads the
 * employee and department forms and turns on unique-results-on-sorting before any test runs, and
 * teardown turns it off after all tests finish. One test pages through real query results and
 * checks them for repeats. The others wrap a query in a RecordQueryAssist, run its validator, and
 * read getInternalPKSortColumnOrder: null whenever empNo is among the sort fields, and true
 * otherwise.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.scopespecific;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NonUniqueColumnInOrderByTest {
	
	/**
	 * Form handles are shared by every test; they are set once in initialize and only read
	 * afterwards.
	 */
	private static ReadApp.EmployeeForm employeeForm;
	private static ReadApp.DepartmentForm departmentForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		// Turns on the setting the tests check, before any test runs; destroy turns it back off
		// after the last test.
		CPAImplUtil.enableUniqueResultsOnSorting();
	}
	
	@AfterAll
	public static void destroy() {
		CPAImplUtil.disableUniqueResultsOnSorting();
	}
	
	@Test
	public void noDuplicateIdsInResultTest() throws Exception{
		List<Long> actualResult = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// Sorting on the seating floor lets many employees tie, so without a tie-breaker the order
		// within a floor could change between page fetches.
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		recordQuery.addSortField(nonUniqueSortField);
		// Fetch five pages of four records each
		for(int i = 0; i < 5; i++){
			// The start of each page is 1-based: i = 0 gives records 1 to 4, i = 1 gives 5 to 8,
			// and i = 4 gives 17 to 20, so at most 20 rows come back in total.
			recordQuery.setRange((i * 4) + 1, 4);
			// Each page is a separate query run, so duplicates can only appear if the row order
			// differs between runs.
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			while(iterator.hasNext()) {
				Optional<Record> recordOptional = iterator.next();
				// Empty Optionals from the iterator are skipped and add nothing to the list.
				if(recordOptional.isPresent()) {
					Record record = recordOptional.get();
					actualResult.add((Long)record.getValue(employeeForm.empNo.getId()));	
				}
			}
		}
		// The set drops repeated empNo values, so its size falls below the list's size if any
		// record came back on two pages; for example, 20 values with one repeat give a set of 19.
		Set<Long> resultSet = new HashSet<>(actualResult);
		Assertions.assertEquals(actualResult.size(), resultSet.size(), "There should be no duplicates. i.e. size of actual result list should be same as that of set");
	}
	
	@Test
	public void orderByUniqueColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		recordQuery.addSortField(uniqueSortField);
		
		// The assist wraps the query with the shared unit-test query parameters and provides the
		// validator and the PK-sort flag read below.
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		// The range is validated with null before the full validate call, the same order used in
		// every test that follows.
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		// In the tests that expect no extra PK column, processPhaseOne runs before the flag is
		// read; the tests that expect true read it straight after validation.
		rqAssist.processPhaseOne();
		
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()),"Order by uniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByNonUniqueColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		recordQuery.addSortField(nonUniqueSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		// Validation alone leaves the flag true here, because the only sort field is the floor,
		// which can repeat.
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(),"Order by nonUniqueColumn should need extra PK sort column");
	}
	
	@Test
	public void orderByNonUniqueAndUniqueColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		// empNo comes first and the floor second; the test expects no extra PK column even though
		// a repeatable field follows.
		recordQuery.addSortField(uniqueSortField);
		recordQuery.addSortField(nonUniqueSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()),"Order by uniqueColumn, nonUniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByCompositeColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// All four name parts are sorted. Since the test expects true, even all of them together
		// are not treated as unique.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getPrefixId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getFirstNameId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getLastNameId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getSuffixId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(),"Order by compositeColumn (non unique) should need extra PK sort column");
	}
	
	@Test
	public void orderByLookupColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// Sorts on the department number reached through the employee's department lookup. Many
		// employees can share one department, so the value can repeat per employee.
		SortField lookupSortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), departmentForm.deptNo.getId()), true);
		recordQuery.addSortField(lookupSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(),"Order by lookupColumn (can be unique or non unique) should need extra PK sort column");
	}
	
	@Test
	public void orderByLookupColumnAndUniqueColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), departmentForm.deptNo.getId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		// Adding empNo after the lookup field is enough to make the extra PK column unnecessary.
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()),"Order by lookupColumn, uniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByLookupColumnAndNonUniqueColumnTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), departmentForm.deptNo.getId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		
		// With two repeatable fields and no empNo, the extra PK column is still expected.
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(),"Order by lookupColumn, nonUniqueColumn should need extra PK sort column");
	}
}
