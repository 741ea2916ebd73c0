/*
 * Checks that record queries on the employee and salary-account test forms return records in the
 * expected sort order. The @BeforeAll method caches each form's field link names in static fields,
 * and every test then builds a RecordQuery from them. Each query selects one number field, adds
 * sort keys in priority order and often a FieldCriteria, and runs through QueryManager under the
 * CPA_UNITTEST data context. The test collects that number from each present record and compares
 * the whole list, in order, with a fixed expected list. Related fields are reached through a
 * RelationshipPath over a lookup field.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.sort;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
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
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSortTest {
	
	/**
	 * Assertion message used by every test except relatedCompositeFieldSortTest, which passes its
	 * own description of the query.
	 */
	private static final String DISPLAY_MSG = "comparing Emp NO results : ";
	/**
	 * Kept static, not local to initialise, because relatedCompositeFieldSortTest reads the
	 * first-name sub-field name from it later.
	 */
	private static ReadApp.EmployeeForm employeeForm;
	/**
	 * Id of the employee form; each test except relatedCompositeFieldSortTest wraps it in a
	 * FormRecordStore as the query source.
	 */
	private static Long empFormId;
	private static String empNoFieldName;
	private static String empNameCompFieldName;
	private static String empLastNameFieldName;
	private static String empGenderFieldName;
	private static String empSalaryFieldName;
	private static String empAddressCompFieldName;
	private static String empCityFieldName;
	/**
	 * Link name of the single-select status field sorted on in oldSSSortTest.
	 */
	private static String empStatusOldSSFieldName;
	/**
	 * Link name of the lookup from an employee to a department; used as the FormRelation in every
	 * relationship path here and sorted on directly in sortDisplayFields.
	 */
	private static String empDeptLookupFieldName;
	/**
	 * Formula field link names on the employee form, used as sort keys with and without criteria.
	 */
	private static String empCityOldMultilineFFName;
	private static String empCityNewVarcharFFName;
	private static String empLastNameNewVarcharFFName;
	/**
	 * Department-form link names; these are only reachable from employee queries through the
	 * lookup relation.
	 */
	private static String deptNameFieldName;
	private static String deptDescriptionOldMultilineFFName;
	private static String deptDescriptionNewVarcharFFName;
	
	/**
	 * Runs once before all tests and must be static under JUnit's default lifecycle. Every test
	 * reads the static fields it fills, so a test run without it would build queries from null
	 * names.
	 */
	@BeforeAll
	public static void initialise() throws Exception {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
		
		empFormId = employeeForm.form.getId();
		empNoFieldName = employeeForm.empNo.getLinkName();
		
		empNameCompFieldName = employeeForm.empName.getLinkName();
		// Name of the last-name sub-field inside the compound name field; it is not a top-level
		// field, so it is paired with empNameCompFieldName in a CompoundSubField.
		empLastNameFieldName = employeeForm.empName.getLastNameFieldName();
		empGenderFieldName = employeeForm.empGender.getLinkName();
		empSalaryFieldName = employeeForm.empSalary.getLinkName();
		
		empAddressCompFieldName = employeeForm.empAddress.getLinkName();
		// City is likewise a sub-field of the compound address field and is addressed through
		// CompoundSubField in the composite tests.
		empCityFieldName = employeeForm.empAddress.getCityFieldName();
		
		empStatusOldSSFieldName = employeeForm.empStatusOldSS.getLinkName();
		
		empDeptLookupFieldName = employeeForm.empDeptSSLookup.getLinkName();
		// Read from the department form, but employee queries reach it only through a
		// RelationshipPath over empDeptLookupFieldName.
		deptNameFieldName = departmentForm.deptName.getLinkName();
		
		empCityOldMultilineFFName = employeeForm.empCityOldMultilineFF.getLinkName();
		empCityNewVarcharFFName = employeeForm.empCityNewVarcharFF.getLinkName();
		empLastNameNewVarcharFFName = employeeForm.empLastNameNewVarcharFF.getLinkName();
		
		deptDescriptionOldMultilineFFName = departmentForm.deptDescriptionOldMultilineFF.getLinkName();
		deptDescriptionNewVarcharFFName = departmentForm.deptDescriptionNewVarcharFF.getLinkName();
	}
	
	/**
	 * Salary is the primary key and emp number breaks ties, so records with equal salary must
	 * appear in rising emp number order.
	 */
	@Test
	public void basicSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L);
		
		// The boolean passed to SortField sets the direction. Across these tests true and false
		// give mirrored group orders, while the emp number tie-breaker stays true.
		SortField salarySortField = new SortField(new FormField(empSalaryFieldName), true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// Only the emp number is selected. Salary is never added as a select field, so the query
		// sorts on a field it does not return.
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// The order of addSortField calls sets key priority: the key added first is compared
		// first, and later keys only order records it leaves tied.
		recordQuery.addSortField(salarySortField);
		recordQuery.addSortField(empNoSortField);
		
		// Runs the query against the CPA_UNITTEST data context, where the fixed test records
		// behind every expected list live.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			// The iterator yields Optional wrappers. Empty ones are skipped, so they add nothing
			// to the actual list, and any such gap makes it shorter than the expected list.
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		// List.equals compares position by position with equals, so order matters. The expected
		// values are Long literals because a Long never equals an Integer with the same value.
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void oldMultilineFormulaSortTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// Sorts on the old multiline formula field first. Records with equal formula values, such
		// as 1 to 5, then fall back to rising emp number.
		recordQuery.addSortField(new SortField(new FormField(empCityOldMultilineFFName), true));
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		// Rising runs such as 6,8 and 1,2,3,4,5 mark records that share a formula value and were
		// ordered by the emp number key.
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(6l, 8l, 1l, 2l, 3l, 4l, 5l, 7l, 9l, 15l, 13l, 12l, 14l, 11l, 18l,
				19l, 20l, 16l, 10l, 17l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void oldMultilineFormulaSortWithCriteriaTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = new FormField(empNoFieldName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// IN keeps seven records. Filtering the full order of oldMultilineFormulaSortTest to them
		// gives 6,3,7,15,12,18,10. The array happens to be written in that order, but the sort
		// keys decide the result, not the array order.
		recordQuery.setCriteria(new FieldCriteria(empNoField, new Long[]{6l, 3l, 7l, 15l, 12l, 18l, 10l} , BasicFieldOperator.IN));
		recordQuery.addSortField(new SortField(new FormField(empCityOldMultilineFFName), true));
		recordQuery.addSortField(new SortField(empNoField, true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(6l, 3l, 7l, 15l, 12l, 18l, 10l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void newVarcharFormulaSortTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// With false on the city key, the groups come out in the reverse order of
		// oldMultilineFormulaSortTest (its 6,8 group is now last and 17 first). Pairs like 6,8 and
		// 19,20 still rise, because the emp number key keeps true.
		recordQuery.addSortField(new SortField(new FormField(empCityNewVarcharFFName), false));
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(17l, 10l, 16l, 19l, 20l, 18l, 11l, 14l, 12l, 13l, 15l, 7l, 9l, 5l, 4l,
				3l, 2l, 1l, 6l, 8l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void newVarcharFormulaSortWithCriteriaTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = new FormField(empNoFieldName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// GREATER_EQUAL 12 drops records below 12. The full newVarcharFormulaSortTest order
		// filtered this way is 17,16,19,20,18,14,12,13,15, which is the expected list.
		recordQuery.setCriteria(new FieldCriteria(empNoField, 12l , BasicFieldOperator.GREATER_EQUAL));
		recordQuery.addSortField(new SortField(new FormField(empCityNewVarcharFFName), false));
		recordQuery.addSortField(new SortField(empNoField, true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(17l, 16l, 19l, 20l, 18l, 14l, 12l, 13l, 15l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void basicCombinationSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		// Builds the same salary-then-emp-number query as basicSortTest and expects the same
		// order.
		List<Object> empNoExpectedValues = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L);
		
		SortField salarySortField = new SortField(new FormField(empSalaryFieldName), true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(salarySortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void characterFormulaCombinationSortTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// City formula first, then the last-name formula, then emp number. The second key reorders
		// some city ties: 6,8 becomes 8,6, 7,9 becomes 9,7 and 19,20 becomes 20,19 compared with
		// oldMultilineFormulaSortTest.
		recordQuery.addSortField(new SortField(new FormField(empCityOldMultilineFFName), true));
		recordQuery.addSortField(new SortField(new FormField(empLastNameNewVarcharFFName), true));
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(8l, 6l, 1l, 2l, 3l, 4l, 5l, 9l, 7l, 15l, 13l, 12l, 14l, 11l, 18l,
				20l, 19l, 16l, 10l, 17l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void characterFormulaCombinationSortWithCriteriaTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = new FormField(empNoFieldName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// LESS_EQUAL 7 keeps 1 to 7. Filtering 8,6,1,2,3,4,5,9,7,… removes 8 and 9 and leaves
		// 6,1,2,3,4,5,7.
		recordQuery.setCriteria(new FieldCriteria(empNoField, 7l, BasicFieldOperator.LESS_EQUAL));
		recordQuery.addSortField(new SortField(new FormField(empCityOldMultilineFFName), true));
		recordQuery.addSortField(new SortField(new FormField(empLastNameNewVarcharFFName), true));
		recordQuery.addSortField(new SortField(empNoField, true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(6l, 1l, 2l, 3l, 4l, 5l, 7l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void compositeSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(6L,8L,1L,2L,3L,4L,5L,7L,9L,15L,13L,12L,14L,11L,18L,19L,20L,16L,10L,17L);
		
		// Sorts on the city sub-field of the compound address field. The expected list matches
		// oldMultilineFormulaSortTest's, so the compound city gives the same grouping as the city
		// formula.
		SortField citySortField = new SortField(new CompoundSubField(empAddressCompFieldName, empCityFieldName), true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(citySortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void compositeCombinationSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(6L,8L,1L,2L,3L,4L,5L,7L,9L,15L,13L,12L,14L,11L,18L,19L,20L,16L,10L,17L);
		
		SortField citySortField = new SortField(new CompoundSubField(empAddressCompFieldName, empCityFieldName), true);
		// No emp number key here. The false last-name key alone settles ties within a city group,
		// and with this data it gives the same order as compositeSortTest (6,8 and 7,9). The true
		// last-name key in characterFormulaCombinationSortTest gives 8,6 and 9,7 instead.
		SortField lastNameSortField = new SortField(new CompoundSubField(empNameCompFieldName, empLastNameFieldName), false);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(citySortField);
		recordQuery.addSortField(lastNameSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}

	@Test
	public void oldSSSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		// Each drop in emp number (20 to 1, 19 to 12, 16 to 2) marks a change of status value,
		// since records with the same status rise by emp number.
		List<Object> empNoExpectedValues = Arrays.asList(10L,20L,1L,3L,5L,7L,9L,17L,18L,19L,12L,14L,16L,2L,4L,6L,8L,11L,13L,15L);
		
		SortField empStatusSortField = new SortField(new FormField(empStatusOldSSFieldName), true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(empStatusSortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void relatedFieldSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L);
		
		// A FormField built with a RelationshipPath sorts employees by a field of the department
		// record their lookup points to, not by a field of the employee form.
		FormField deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}), deptNameFieldName);
		
		// Rising runs in the expected list (5 | 1,6,7,8 | 2,9,14,16 | 3,11 | 4,10,…,19 | 12,20)
		// are employees sharing a department name, ordered by emp number.
		SortField deptNameSortField = new SortField(deptNameField, true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void relatedOldMultilineFormulaSortTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		// Sorts by the department's old multiline formula through the lookup. The expected order
		// equals relatedFieldSortTest's, so this formula orders departments the same way as their
		// names.
		FormField deptOldMultilineFormulaField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}), deptDescriptionOldMultilineFFName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(new SortField(deptOldMultilineFormulaField, true));
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(5l, 1l, 6l, 7l, 8l, 2l, 9l, 14l, 16l, 3l, 11l, 4l, 10l, 13l, 15l, 17l,
				18l, 19l, 12l, 20l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void relatedOldMultilineFormulaSortWithCriteriaTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = new FormField(empNoFieldName);
		FormField deptOldMultilineFormulaField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}),
				deptDescriptionOldMultilineFFName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// NOT_IN removes 3,6,9,12,15,18. Striking them from the related full order leaves
		// 5,1,7,8,2,14,16,11,4,10,13,17,19,20.
		recordQuery.setCriteria(new FieldCriteria(empNoField , new Long[]{3l, 6l, 9l, 12l, 15l, 18l}, BasicFieldOperator.NOT_IN));
		recordQuery.addSortField(new SortField(deptOldMultilineFormulaField, true));
		recordQuery.addSortField(new SortField(empNoField, true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(5l, 1l, 7l, 8l, 2l, 14l, 16l, 11l, 4l, 10l, 13l, 17l, 19l, 20l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void relatedNewVarcharFormulaSortTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		// Same relation as above, but on the new varchar formula field; it is expected to give the
		// same department order as the old multiline one.
		FormField deptNewVarcharFormulaField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}), deptDescriptionNewVarcharFFName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(new SortField(deptNewVarcharFormulaField, true));
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(5l, 1l, 6l, 7l, 8l, 2l, 9l, 14l, 16l, 3l, 11l, 4l, 10l, 13l, 15l, 17l,
				18l, 19l, 12l, 20l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void relatedNewVarcharFormulaSortWithCriteriaTest() throws Exception {
		
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = new FormField(empNoFieldName);
		FormField deptNewVarcharFormulaField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}),
				deptDescriptionNewVarcharFFName);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		// LESS_THAN 7 excludes 7 itself, so only 1 to 6 remain. Taken in the related full order
		// they read 5,1,6,2,3,4.
		recordQuery.setCriteria(new FieldCriteria(empNoField , 7l, BasicFieldOperator.LESS_THAN));
		recordQuery.addSortField(new SortField(deptNewVarcharFormulaField, true));
		recordQuery.addSortField(new SortField(empNoField, true));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.get(empNoFieldName));
			}
		}
		
		List<Object> expectedEmpNos = new ArrayList<Object>(Arrays.asList(5l, 1l, 6l, 2l, 3l, 4l));
		
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, DISPLAY_MSG);
	}
	
	@Test
	public void relatedCompositeFieldSortTest() throws Exception {
		
		// The only test that queries the salary account form. It fetches the form here instead of
		// in initialise, and its store uses that form's own id.
		ReadApp.SalaryAccountForm salaryAccountForm = ReadApp.SalaryAccountForm.getInstance();
		
		String salaryAccNoFieldName = salaryAccountForm.salaryAccNo.getLinkName();
		String salaryAccOwnerFieldName = salaryAccountForm.salaryAccOwnerEmpSSLookup.getLinkName();
		String empFirstNameFieldName = employeeForm.empName.getFirstNameFieldName();
		
		List<Object> salaryAccNoActualList = new ArrayList<Object>();
		List<Object> salaryAccNoExpectedList = Arrays.asList(7l, 8l, 6l, 15l, 1l, 2l, 3l, 4l, 5l, 20l, 9l, 18l, 12l, 19l, 11l, 10l, 13l, 14l, 17l, 16l);
		
		// Both sort keys go through the owner lookup into the employee's compound name field. They
		// need the relation, the compound field name and the sub-field name together.
		CompoundSubField empFirstNameField = new CompoundSubField(new RelationshipPath(new Relation[]{new FormRelation(salaryAccOwnerFieldName)}),
				empNameCompFieldName, empFirstNameFieldName);
		CompoundSubField empLastNameField = new CompoundSubField(new RelationshipPath(new Relation[]{new FormRelation(salaryAccOwnerFieldName)}),
				empNameCompFieldName, empLastNameFieldName);
		
		SortField salaryAccNoSortField = new SortField(new FormField(salaryAccNoFieldName), true);
		SortField empFirstNameSortField = new SortField(empFirstNameField, true);
		SortField empLastNameSortField = new SortField(empLastNameField, true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(salaryAccountForm.form.getId()));
		// Unlike the other tests, this selects the related name sub-fields as well as the account
		// number. A CompoundSubFieldSet takes several sub-field names of one compound field in a
		// single select entry.
		recordQuery.addSelectField(new CompoundSubFieldSet(new RelationshipPath(new Relation[]{new FormRelation(salaryAccOwnerFieldName)}),
				empNameCompFieldName, new String[]{empFirstNameFieldName, empLastNameFieldName}));
		recordQuery.addSelectField(new FormFieldSet(salaryAccNoFieldName));
		// First name, then last name, then account number. The account number only orders accounts
		// whose owners share both names.
		recordQuery.addSortField(empFirstNameSortField);
		recordQuery.addSortField(empLastNameSortField);
		recordQuery.addSortField(salaryAccNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record salaryAccRecord = optionalRecord.get();
				// Only the account number is collected and compared, although the names are
				// selected too.
				salaryAccNoActualList.add(salaryAccRecord.get(salaryAccNoFieldName));
			}
		}
		Assertions.assertEquals(salaryAccNoExpectedList, salaryAccNoActualList, "select salaryAccNo, empFirstName(related Comp Field), empLastName(related Comp Field)"
				+ " sort by empFirstName, empLastName, salaryAccNo");
	}
	
	@Test
	public void basicRelatedCombinationSortTest() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L);
		
		FormField deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}), deptNameFieldName);
		
		SortField deptSortField = new SortField(deptNameField, true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(deptSortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void basicSortWithCriteria() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		// Expected to be the records matching the gender criteria, in rising emp number order
		// since emp number is the only sort key.
		List<Object> empNoExpectedValues = Arrays.asList(7L, 8L, 9L, 10L, 13L, 14L, 18L);
		
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		// LIKE against the text "male" on the gender field. The criteria is set after the sort
		// fields here, while other tests set it before them.
		FieldCriteria genderFieldCriteria = new FieldCriteria(new FormField(empGenderFieldName), "male", BasicFieldOperator.LIKE);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void combinationSortWithCriteria() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		List<Object> empNoExpectedValues = Arrays.asList(10L, 13L, 18L, 9L, 14L, 7L, 8L);
		
		FormField deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empDeptLookupFieldName)}), deptNameFieldName);
		
		// Worked example: the gender-matching employees fall into three of relatedFieldSortTest's
		// groups, {7,8}, {9,14} and {10,13,18}. The false department key reverses the group order,
		// and the true emp number key keeps each group rising, giving 10,13,18,9,14,7,8.
		SortField deptNameSortField = new SortField(deptNameField, false);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
		FieldCriteria genderFieldCriteria = new FieldCriteria(new FormField(empGenderFieldName), "male", BasicFieldOperator.LIKE);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void sortDisplayFields() throws Exception {
		
		List<Object> empNoActualValues = new ArrayList<Object>();
		// Differs from relatedFieldSortTest: the 4,10,13,15,17,18,19 group comes second instead of
		// fifth. Sorting on the lookup field itself does not follow the department name order.
		List<Object> empNoExpectedValues = Arrays.asList(5L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 12L, 20L);
		
		// Despite its variable name, this key is the employee's own lookup field, with no
		// RelationshipPath to the department name.
		SortField deptNameSortField = new SortField(new FormField(empDeptLookupFieldName), true);
		SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
}
