/*
 * Tests how record queries handle sort keys that may repeat, with a static
 * unique-results-on-sorting switch turned on for the whole class and off afterwards. One test
 * pages through employee records sorted by seating floor and checks that no employee number comes
 * back twice across pages. The other tests build a query, pass it to RecordQueryAssist and its
 * validator, and read getInternalPKSortColumnOrder. They expect true when every sort key can
 * repeat (floor, name parts, a department lookup) and null once the employee number is among the
 * keys.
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

public class NonUniqueColumnInOrderByTest 
{
	private static ReadApp.EmployeeForm employeeForm = null;
	
	private static ReadApp.DepartmentForm departmentForm = null;
	
	@BeforeAll
	public static void initialize() throws Exception
	{
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		// Stays on for every test in this class until destroy switches it off, so each query below
		// runs with it enabled.
		CPAImplUtil.enableUniqueResultsOnSorting();
	}
	
	@AfterAll
	public static void destroy()   
	{
		CPAImplUtil.disableUniqueResultsOnSorting();
	}

	/******************** Sorting on Non Unique Column Tests **********************/
	
	@Test
	public void noDuplicateIdsInResultTest() throws Exception
	{
		// Collects employee numbers from all pages, in the order they are read, so that repeats
		// across pages can be counted at the end.
		List<Long> actualResult = new ArrayList<Long>();
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);//Asc Sorting applied with default record limit
		recordQuery.addSortField(nonUniqueSortField);
		// Five pages of four records each: i=0 reads offsets 1–4, i=1 reads 5–8, and so on up to
		// i=4, which reads 17–20, for at most 20 records in all.
		for(int i=0; i<5; i++)
		{
			recordQuery.setRange(i*4+1, 4);//+1, since, Offset always starts at 1 in CPA
			// The same RecordQuery object is reused on each pass, and only its range changes. Each
			// page is therefore a separate query with the same floor sort.
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> recordOptional = iterator.next();
				// Empty Optionals are skipped, so they add nothing to the list and cannot show up
				// as duplicates.
				if(recordOptional.isPresent())
				{
					Record record = recordOptional.get();
					// The cast to Long throws ClassCastException if the stored employee number
					// comes back as some other type.
					actualResult.add((Long) record.getValue(employeeForm.empNo.getId()));
				}
			}
			
		}
		
		Set<Long> resultSet = new HashSet<Long>(actualResult);
		// If a record is returned on two pages, the list holds it twice but the set holds it once.
		// For example, 20 reads with one repeat give sizes 20 and 19, and the assertion fails.
		Assertions.assertEquals(actualResult.size(), resultSet.size(), "There should be no duplicates. i.e. size of actual result list should be same as that of set");
	}
	
	@Test
	public void orderByUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// Sorts only on the employee number, which this test expects to need no extra key.
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		recordQuery.addSortField(uniqueSortField);
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		// The cast gives null the static type Integer, so the call passes a null range with that
		// parameter type.
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		// Every test that expects a null result runs this phase before reading
		// getInternalPKSortColumnOrder.
		rqAssist.processPhaseOne();
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by uniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByNonUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		recordQuery.addSortField(nonUniqueSortField);
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		// This is read directly after validate, without processPhaseOne, and is asserted to be
		// true.
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by nonUniqueColumn should need extra PK sort column");
	}
	
	@Test
	public void orderByNonUniqueAndUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		// The unique key is added first and the floor second. The expectation is still null,
		// because the employee number already fixes the order of records that share a floor.
		recordQuery.addSortField(uniqueSortField);
		recordQuery.addSortField(nonUniqueSortField);
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by uniqueColumn, nonUniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByCompositeColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// All four parts of the name are sort keys, and the test expects that even together they
		// need the extra key.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getPrefixId()), true));//not unique
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getFirstNameId()), true));//not unique
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getLastNameId()), true));//not unique
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getSuffixId()), true));//not unique
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by compositeColumn (non unique) should need extra PK sort column");
	}
	
	/******************** Sorting on Lookup Column Tests **********************/
	
	@Test
	public void orderByLookupColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		// The sort key is the department number reached from each employee through the department
		// lookup path, not a field on the employee form itself.
		SortField lookupSortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true);
		recordQuery.addSortField(lookupSortField);
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by lookupColumn (can be unique or non unique) should need extra PK sort column");
	}
	
	@Test
	public void orderByLookupColumnAndUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
		// Adding the employee number after the lookup changes the expected result from true to
		// null.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true));
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by lookupColumn, uniqueColumn should not need extra PK sort column");
	}
	
	@Test
	public void orderByLookupColumnAndNonUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
		// Two keys that can both repeat still leave the extra key needed, so the expectation is
		// true.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true));
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by lookupColumn, nonUniqueColumn should need extra PK sort column");
	}
	
}
