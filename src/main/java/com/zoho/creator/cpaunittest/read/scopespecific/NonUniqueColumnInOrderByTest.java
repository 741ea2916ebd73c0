/*
 * Tests that, with unique results on sorting switched on, the query layer adds an internal
 * primary-key tie-break sort when the sort columns can repeat values, and that paged reads then
 * return no repeated employee numbers. The class-level setup switches the behaviour on through a
 * static call and the teardown switches it off, so every test here runs with it on. Most tests
 * share one sequence: build a query on the employee form, add sort fields, wrap it in
 * RecordQueryAssist, run the validator's range check and validate(), and read
 * getInternalPKSortColumnOrder(). Tests that expect no tie-break also call processPhaseOne() and
 * then check that the value is null. Tests that expect one assert it as true straight after
 * validation.
 */
package com.zoho.creator.cpaunittest.read.scopespecific;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class NonUniqueColumnInOrderByTest 
{
	/**
	 * Form holders fetched once in initialize() and shared by all tests; they supply the field ids
	 * used to build every query.
	 */
	private static ReadApp.EmployeeForm employeeForm;
	private static ReadApp.DepartmentForm departmentForm;
	@BeforeClass
	public static void initialize() throws Exception
	{
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		// Global switch that the tie-break logic depends on. It must be set before any query is
		// built, and destroy() turns it off so later test classes run without it.
		CPAImplUtil.enableUniqueResultsOnSorting();
	}
	
	@AfterClass
	public static void destroy()
	{
		CPAImplUtil.disableUniqueResultsOnSorting();
	}
	
	@Test
	public void noDuplicateIdsInResultTest() throws Exception
	{
		// Keeps every employee number from every page, in the order read, so a row returned on two
		// pages shows up twice.
		List<Long> actualResult = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		// Seating floor is the sort key that can repeat, so with only this key the order among
		// rows on the same floor is not fixed across separate page queries.
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		recordQuery.addSortField(nonUniqueSortField);
		for(int i=0;i<5;i++)
		{
			// The same query is re-run with windows starting at 1, 5, 9, 13 and 17 (i*4+1), each
			// with 4 as the second argument. For example, i=2 gives a start of 9.
			recordQuery.setRange(i*4+1, 4);
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			// The iterator yields Optional entries; empty ones are skipped and add nothing to the
			// list.
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> recordOptional = iterator.next();
				if(recordOptional.isPresent())
				{
					Record record = recordOptional.get();
					// The employee number is cast to Long, so the value must come back as a Long
					// or the cast fails.
					actualResult.add((Long)record.getValue(employeeForm.empNo.getId()));
				}
			}
		
		}
		
		// A set drops repeats, so its size equals the list's size only when no employee number
		// came back on more than one page.
		Set<Long> resultSet = new HashSet<Long>(actualResult);
		
		Assert.assertEquals("There should be no duplicates. i.e. size of actual result list should be same as that of set", actualResult.size(), resultSet.size());
	}
	
	@Test
	public void orderByUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		recordQuery.addSortField(uniqueSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		// The null is cast to Integer to pick that overload of validateRange; no range is set on
		// this query.
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		// Phase one has to run before the internal sort order is read here, because these
		// assertions expect that value to be null afterwards.
		rqAssist.processPhaseOne();
		
		// A unique column alone already gives a total order, so no primary-key column is expected
		// to be added.
		Assert.assertTrue("Order by uniqueColumn should not need extra PK sort column", Objects.isNull(rqAssist.getInternalPKSortColumnOrder()));
	}
	
	@Test
	public void orderByNonUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		recordQuery.addSortField(nonUniqueSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		
		// Read after validate() without phase one; the check passes only if this value is true at
		// that point.
		Assert.assertTrue("Order by nonUniqueColumn should need extra PK sort column", rqAssist.getInternalPKSortColumnOrder());
		
	}
	
	@Test
	public void orderByNonUniqueAndUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
		SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
		// Unique column first and seating floor second: the leading unique key leaves no ties, so
		// the later non-unique key cannot create any and no primary-key sort is expected.
		recordQuery.addSortField(uniqueSortField);
		recordQuery.addSortField(nonUniqueSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		
		Assert.assertTrue("Order by uniqueColumn, nonUniqueColumn should not need extra PK sort column", Objects.isNull(rqAssist.getInternalPKSortColumnOrder()));
	}
	
	@Test
	public void orderByCompositeColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		// Sorts by all four parts of the composite name (prefix, first, last, suffix). Even
		// together they can repeat across employees, so a tie-break is expected.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getPrefixId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getFirstNameId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getLastNameId()), true));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getSuffixId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		
		Assert.assertTrue("Order by compositeColumn (non unique) should need extra PK sort column", rqAssist.getInternalPKSortColumnOrder());
		
	}
	
	
	@Test
	public void orderByLookupColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		// The sort value is reached through the employee's department lookup by a relationship
		// path. Per the message below, a tie-break is expected whether or not deptNo is unique in
		// its own form.
		SortField lookupSortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true);
		recordQuery.addSortField(lookupSortField);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		
		Assert.assertTrue("Order by lookupColumn (can be unique or non unique) should need extra PK sort column", rqAssist.getInternalPKSortColumnOrder());
		
	}
	
	@Test
	public void orderByLookupColumnAndUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
		// Adding the unique employee number after the lookup key makes the full key unique again,
		// so no primary-key sort is expected.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		
		Assert.assertTrue("Order by lookupColumn, uniqueColumn should not need extra PK sort column", Objects.isNull(rqAssist.getInternalPKSortColumnOrder()));
	}
	
	@Test
	public void orderByLookupColumnAndNonUniqueColumnTest() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
		
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
		// Neither the lookup key nor seating floor is treated as unique, so the pair still needs
		// the primary-key tie-break.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		
		recQueryValidator.validateRange((Integer) null);
		recQueryValidator.validate();
		
		Assert.assertTrue("Order by lookupColumn, nonUniqueColumn should need extra PK sort column", rqAssist.getInternalPKSortColumnOrder());
	}
}
