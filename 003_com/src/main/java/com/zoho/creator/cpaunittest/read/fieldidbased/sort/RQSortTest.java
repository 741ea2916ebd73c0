/*
 * Runs sort queries against the employee and salary-account forms in the CPA_UNITTEST data context
 * and checks the order of the returned records against fixed expected lists. Each test builds a
 * RecordQuery from a select set, an optional FieldCriteria and an ordered chain of SortFields,
 * then runs it through QueryManager. It then walks the resulting RecordSet and collects empNo
 * values, or account numbers, from the records that are present. Some tests delegate building and
 * running the query to a read helper and only assert on the list it returns. Form and field ids
 * come from ReadMeta; the only instance state is the status field id set in the constructor and a
 * shared failure message.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.sort;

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
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Every unfiltered employee query here expects each empNo from 1 to 20 exactly once, so the
 * expected lists depend on that fixed data set and change if its records change.
 */
public class RQSortTest extends ReadMeta{

	/**
	 * Failure message used by every assertion except the one in relatedCompositeFieldSortTest,
	 * which passes its own description of the query.
	 */
	String displayMsg = "comparing Emp NO results  : ";
	/**
	 * Looked up from the EmployeeForm singleton in the constructor rather than inherited from
	 * ReadMeta; only oldSSSortTest reads it.
	 */
	private final Long empStatusOldSSFieldId;

	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so this lookup runs
	 * before every test, and an exception from getInstance fails that test before any query is
	 * built.
	 */
	public RQSortTest() throws Exception {
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		empStatusOldSSFieldId = empForm.empStatusOldSS.getId();
	}

	//basic read
	public List<Object> readBasicSort() throws Exception {
		// Orders employees by salary ascending and then by empNo, returning empNo values in result
		// order. Sort fields act in the order they are added, so empNo only decides among equal
		// salaries and makes the order fixed.
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		SortField salarySortField = new SortField(empSalaryField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(salarySortField);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = new SortField(empNoField, true);
		recordQuery.addSortField(empNoSortField);
		// Every query in this class runs in the CPA_UNITTEST data context, so the expected lists
		// describe that context's records.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			// Records arrive wrapped in Optional, and an empty one is skipped rather than added as
			// null. A missing row therefore shows up as a shorter list and a failed equality
			// check, not a NullPointerException.
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicSortTest() throws Exception {
		// Within a group of equal salaries the empNos must ascend. A drop such as 17 to 13 or 20
		// to 8 therefore marks a change of salary, while a run like 10, 14, 17 may share one
		// salary.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));
		List<Object> empNoListCPA = readBasicSort();

		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);

	}

	@Test
	public void oldMultilineFormulaSortTest() throws Exception{
		List<Object> actualEmpNos = new ArrayList<Object>();
		// Builds the query over a FormRecordStore directly instead of through
		// RecordQuery.getInstance, then sorts by the multiline formula field ascending with empNo
		// as the tie-breaker.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityOldMultilineFFId), true));
		recordQuery.addSortField(new SortField(FormField.getInstance(empNoId), true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}
		// This is the same sequence compositeSortTest expects from sorting on the city field
		// itself, so for this data the formula orders employees exactly as that field does.
		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L, 9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L, 10L, 17L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);

	}

	@Test
	public void oldMultilineFormulaSortWithCriteriaTest() throws Exception{
		List<Object> actualEmpNos = new ArrayList<Object>();

		// The same FormField instance serves both as the criteria operand and as the final sort
		// key.
		FormField empNoField = FormField.getInstance(empNoId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// The IN values happen to be written in the expected output order, but only membership
		// matters. Filtering the unfiltered order 6, 8, 1, 2, 3, 4, 5, 7, 9, 15, 13, 12, ... down
		// to these seven ids yields 6, 3, 7, 15, 12, 18, 10.
		recordQuery.setCriteria(new FieldCriteria(empNoField, new Long[]{6L, 3L, 7L, 15L, 12L, 18L, 10L}, BasicFieldOperator.IN));
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityOldMultilineFFId), true));
		recordQuery.addSortField(new SortField(empNoField, true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}
		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(6L, 3L, 7L, 15L, 12L, 18L, 10L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);

	}

	@Test
	public void newVarcharFormulaSortTest() throws Exception {
		List <Object> actualEmpNos = new ArrayList<Object>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// Passing false sorts the varchar formula descending while empNo stays ascending, so ties
		// on the formula value still resolve with the lower empNo first.
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityNewVarcharFFId), false));
		recordQuery.addSortField(new SortField(FormField.getInstance(empNoId), true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		// This list is not simply the reverse of oldMultilineFormulaSortTest's order, because it
		// sorts on a different formula field; for example, 1 to 5 come out as 5, 4, 3, 2, 1 here.
		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(17L, 10L, 16L, 19L, 20L, 18L, 11L, 14L, 12L, 13L, 15L, 7L, 9L, 5L, 4L, 3L, 2L, 1L, 6L, 8L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void newVarcharFormulaSortWithCriteriaTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();

		FormField empNoField = FormField.getInstance(empNoId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore (empFormId));

		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// GREATER_EQUAL keeps empNo 12 through 20. The expected list is
		// newVarcharFormulaSortTest's order with 10, 11 and 1 through 9 removed, which shows that
		// the filter leaves the relative order untouched.
		recordQuery.setCriteria(new FieldCriteria(empNoField, 12L, BasicFieldOperator.GREATER_EQUAL));
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityNewVarcharFFId), false));
		recordQuery.addSortField(new SortField(empNoField, true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(17L, 16L, 19L, 20L, 18L, 14L, 12L, 13L, 15L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	//combination Sort
	public List<Object> readBasicCombinationSort() throws Exception {
		// Builds the same salary-then-empNo query as readBasicSort, creating both SortFields
		// before the query, so basicCombinationSortTest expects the same list as basicSortTest.
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField salarySortField = new SortField(empSalaryField, true);
		SortField empNoSortField = new SortField(empNoField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(salarySortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicCombinationSortTest() throws Exception {
		List<Object> empNoList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));
		List<Object> empNoListCPA = readBasicCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	@Test
	public void characterFormulaCombinationSortTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityOldMultilineFFId), true));
		// A second key is added between the city formula and empNo. Compared with
		// oldMultilineFormulaSortTest, the pairs 6/8, 7/9 and 19/20 swap. Each of those pairs
		// therefore ties on the city formula, and the last-name formula puts the higher empNo
		// first.
		recordQuery.addSortField(new SortField(FormField.getInstance(empLastNameNewVarcharFFId), true));
		recordQuery.addSortField(new SortField(FormField.getInstance(empNoId), true));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(8L, 6L, 1L, 2L, 3L, 4L, 5L, 9L, 7L, 15L, 13L, 12L, 14L, 11L, 18L, 20L, 19L, 16L, 10L, 17L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void characterFormulaCombinationSortWithCriteriaTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();
		FormField empNoField = FormField.getInstance(empNoId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// LESS_EQUAL 7 keeps empNo 1 to 7. Filtering characterFormulaCombinationSortTest's order
		// 8, 6, 1, 2, 3, 4, 5, 9, 7, ... gives 6, 1, 2, 3, 4, 5, 7, so the filtered-out 8 and 9 no
		// longer show their swaps.
		recordQuery.setCriteria(new FieldCriteria(empNoField, 7L, BasicFieldOperator.LESS_EQUAL));
		recordQuery.addSortField(new SortField(FormField.getInstance(empCityOldMultilineFFId), true));
		recordQuery.addSortField(new SortField(FormField.getInstance(empLastNameNewVarcharFFId), true));
		recordQuery.addSortField(new SortField(empNoField, true));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(6L, 1L, 2L, 3L, 4L, 5L, 7L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);

	}

	//composite Field read
	public List<Object> readCompositeSort() throws Exception {
		// Sorts on the empCityId field itself rather than on a formula, ascending, and then by
		// empNo, returning empNo values in result order.
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empCityField = FormField.getInstance(empCityId);
		SortField citySortField = new SortField(empCityField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(citySortField);
		FormField empIdField = FormField.getInstance(empNoId);
		SortField idSortField = new SortField(empIdField, true);
		recordQuery.addSortField(idSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void compositeSortTest() throws Exception {
		// This is identical to oldMultilineFormulaSortTest's expected list.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L, 9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L, 10L, 17L));
		List<Object> empNoListCPA = readCompositeSort();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//composite Sort
	public List<Object> readCompositeCombinationSort() throws Exception {
		// Returns empNo values ordered by three keys. The order of the addSortField calls below
		// makes city the primary key, last name the secondary key and empNo the last.
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empCityField = FormField.getInstance(empCityId);
		FormField empLastNameField = FormField.getInstance(empLastNameId);
		SortField citySortField = new SortField(empCityField, true);
		SortField lastNameSortField = new SortField(empLastNameField, false);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(citySortField);
		recordQuery.addSortField(lastNameSortField);
		FormField empNoField = FormField.getInstance(empNoId);
		recordQuery.addSortField(new SortField(empNoField, true));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void compositeCombinationSortTest() throws Exception {
		// Rows with the same city are ordered by last name descending, and empNo breaks any
		// remaining ties. The expected list equals compositeSortTest's only while last name splits
		// every city tie the same way empNo does.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L, 9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L, 10L, 17L));
		List<Object> empNoListCPA = readCompositeCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//OldSS Sort
	@Test
	public void oldSSSortTest() throws Exception {
		// Within one status value the empNos ascend, so each drop in this list marks a new status.
		// The drops come after 20, after 19 and after 16, which gives at least four status groups.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(10L, 20L, 1L, 3L, 5L, 7L, 9L, 17L, 18L, 19L, 12L, 14L, 16L, 2L, 4L, 6L, 8L, 11L, 13L, 15L));
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		// Uses the id captured in the constructor rather than one inherited from ReadMeta.
		FormField empStatusOldSSField = FormField.getInstance(empStatusOldSSFieldId);
		SortField empStatusSortField = new SortField(empStatusOldSSField, true);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = new SortField(empNoField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(empStatusSortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}

		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//related Field read
	public List<Object> readRelatedFieldSort() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		// The RelationshipPath built from empDeptLookupFieldId points this FormField at deptNameId
		// on the related department form. The sort key therefore comes from another form while the
		// query itself stays on the employee form.
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId);
		SortField deptNameSortField = new SortField(deptNameField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		FormField empIdField = FormField.getInstance(empNoId);
		SortField empIdSortField = new SortField(empIdField, true);
		recordQuery.addSortField(empIdSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void relatedFieldSortTest() throws Exception {
		// The old multiline, new varchar and combination variants below expect this same list, so
		// all of those department-based keys order the employees alike for this data.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		List<Object> empNoListCPA = readRelatedFieldSort();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	@Test
	public void relatedOldMultilineFormulaSortTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();
		// Sorts employees by a multiline formula field on the related department form, reached
		// through the same lookup path as the department name.
		FormField deptOldMultilineFormulaField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptDescriptionOldMultilineFFId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		recordQuery.addSortField(new SortField(deptOldMultilineFormulaField, true));
		recordQuery.addSortField(new SortField(FormField.getInstance(empNoId), true));


		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}
		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void relatedOldMultilineFormulaSortWithCriteriaTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();

		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptOldMultilineFormulaField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptDescriptionOldMultilineFFId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// NOT_IN drops empNos 3, 6, 9, 12, 15 and 18. Removing them from
		// relatedOldMultilineFormulaSortTest's order leaves 5, 1, 7, 8, 2, 14, 16, 11, 4, 10, 13,
		// 17, 19, 20.
		recordQuery.setCriteria(new FieldCriteria(empNoField, new Long[] {3L, 6L, 9L, 12L, 15L, 18L}, BasicFieldOperator.NOT_IN));
		recordQuery.addSortField(new SortField(deptOldMultilineFormulaField, true));
		recordQuery.addSortField(new SortField(empNoField, true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(5L, 1L, 7L, 8L, 2L, 14L, 16L, 11L, 4L, 10L, 13L, 17L, 19L, 20L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void relatedNewVarcharFormulaSortTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();
		// Sorts by a varchar formula field on the department form, reached through the same lookup
		// path as the multiline formula test above.
		FormField deptNewVarcharFormulaField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptDescriptionNewVarcharFFId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		recordQuery.addSortField(new SortField(deptNewVarcharFormulaField, true));
		recordQuery.addSortField(new SortField(FormField.getInstance(empNoId), true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void relatedNewVarcharFormulaSortWithCriteriaTest() throws Exception {
		List<Object> actualEmpNos = new ArrayList<Object>();

		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNewVarcharFormulaField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptDescriptionNewVarcharFFId);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
		// LESS_THAN excludes 7 itself and keeps empNo 1 to 6. Filtering 5, 1, 6, 7, 8, 2, 9, ...
		// down to those ids gives 5, 1, 6, 2, 3, 4.
		recordQuery.setCriteria(new FieldCriteria(empNoField, 7L, BasicFieldOperator.LESS_THAN));
		recordQuery.addSortField(new SortField(deptNewVarcharFormulaField, true));
		recordQuery.addSortField(new SortField(empNoField, true));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNos.add(empRecord.getValue(empNoId));
			}
		}

		List<Object> expectedEmpNos = new ArrayList<>(Arrays.asList(5L, 1L, 6L, 2L, 3L, 4L));
		Assertions.assertEquals(expectedEmpNos, actualEmpNos, displayMsg);
	}

	@Test
	public void relatedCompositeFieldSortTest() throws Exception {
		// Queries the salary account form rather than the employee form and collects account
		// numbers. The owner's first and last names are reached through the salaryAccountOwnerId
		// relationship.
		List<Object> salaryAccNoActualList = new ArrayList<>();
		// A single FormFieldSet carries both related owner-name fields under one RelationshipPath.
		// The account number set is added as a separate select field next.
		FormFieldSet salaryAccEmpFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(salaryAccountOwnerId), empFirstNameId, empLastNameId);
		FormFieldSet salaryAccFormFieldSet = FormFieldSet.getInstance(salaryAccountNoId);
		FormField empFirstName = FormField.getInstance(RelationshipPath.getInstance(salaryAccountOwnerId), empFirstNameId);
		FormField empLastName = FormField.getInstance(RelationshipPath.getInstance(salaryAccountOwnerId), empLastNameId);
		FormField salaryAccNumber = FormField.getInstance(salaryAccountNoId);
		SortField salaryAccNoSortField = new SortField(salaryAccNumber, true);
		SortField empFirstNameSortField = new SortField(empFirstName, true);
		SortField empLastNameSortField = new SortField(empLastName, true);

		RecordQuery recordQuery = RecordQuery.getInstance(salaryAccountFormId);
		recordQuery.addSelectField(salaryAccEmpFormFieldSet);
		recordQuery.addSelectField(salaryAccFormFieldSet);
		// The sort runs on owner first name, then owner last name, then account number. The
		// account number only decides between accounts whose owners share both first and last
		// name.
		recordQuery.addSortField(empFirstNameSortField);
		recordQuery.addSortField(empLastNameSortField);
		recordQuery.addSortField(salaryAccNoSortField);
		Optional<Record> optionalRecord;
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext(); ) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record salaryAccRecord = optionalRecord.get();
				salaryAccNoActualList.add(salaryAccRecord.getValue(salaryAccountNoId));
			}
		}


		List<Object> salaryAccNoExpectedList = new ArrayList<>(Arrays.asList(7L, 8L, 6L, 15L, 1L, 2L, 3L, 4L, 5L, 20L, 9L, 18L, 12L, 19L, 11L, 10L, 13L, 14L, 17L, 16L));
		// This assertion uses its own message describing the query instead of displayMsg, because
		// the values compared are account numbers rather than empNos.
		Assertions.assertEquals(salaryAccNoExpectedList, salaryAccNoActualList, "select salaryAccNo, empFirstName(related Comp Field), empLastName(related Comp Field) sort by empFirstName, empLastName, salaryAccNo");

	}

	//basic related Comb Sort

	public List<Object> readBasicRelatedCombinationSort() throws Exception {
		// Builds the same department-name-then-empNo query as readRelatedFieldSort, with the
		// SortFields created first, so basicRelatedCombinationSortTest expects
		// relatedFieldSortTest's list.
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField deptSortField = new SortField(deptNameField, true);
		SortField empNoSortField = new SortField(empNoField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptSortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext();) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicRelatedCombinationSortTest() throws Exception {
		List<Object> empNoList = new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		List<Object> empNoListCPA = readBasicRelatedCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//1. SortField across Criteria
	public List<Object> readBasicSortWithCriteria() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empGenderField = FormField.getInstance(empGenderId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = new SortField(empNoField, true);
		// The gender criteria leaves seven employees, which are sorted by empNo alone.
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(empNoSortField);
		// Here setCriteria comes after addSortField, the reverse of the tests above, and the
		// expected result is still both filtered and sorted.
		recordQuery.setCriteria(genderFieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext();) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicSortWithCriteria() throws Exception {
		// These seven empNos are the matches in plain ascending order, and they form the input set
		// for combinationSortWithCriteria.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(7L, 8L, 9L, 10L, 13L, 14L, 18L));
		List<Object> empNoListCPA = readBasicSortWithCriteria();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//2. SortField(Combination 2 levels)across Criteria
	public List<Object> readCombinationSortWithCriteria() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empGenderField = FormField.getInstance(empGenderId);
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		// Department name descending, with empNo ascending inside each name.
		SortField deptNameSortField = new SortField(deptNameField, false);
		SortField empNoSortField = new SortField(empNoField, true);
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext();) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void combinationSortWithCriteria() throws Exception {
		// Filtering relatedFieldSortTest's ascending order to the seven matches gives 7, 8, 9, 14,
		// 10, 13, 18. Here the groups are reversed but each stays ascending, which holds only if
		// {7, 8}, {9, 14} and {10, 13, 18} each share a department name.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(10L,13L,18L,9L,14L,7L,8L));
		List<Object> empNoListCPA = readCombinationSortWithCriteria();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

	//3. SortField across unselected fields
	public List<Object> readSortDisplayFields() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
		FormField empDeptLookUpField = FormField.getInstance(empDeptLookupFieldId);
		FormField empNoField = FormField.getInstance(empNoId);
		// Sorts on the lookup field itself, not on a field reached through it. Only empNo is
		// selected, so the primary sort key is a field the query never returns.
		SortField deptNameSortField = new SortField(empDeptLookUpField, true);
		SortField empNoSortField = new SortField(empNoField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Optional<Record> optionalRecord;
		for (Iterator<Optional<Record>> empIter = recordSet.getRecords(); empIter.hasNext();) {
			optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void sortDisplayFields() throws Exception {
		// This order differs from relatedFieldSortTest's department-name order, starting 5, 4, 10
		// rather than 5, 1, 6, so ordering by the lookup field does not follow the related
		// department name.
		List<Object> empNoList = new ArrayList<>(Arrays.asList(5L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 12L, 20L));
		List<Object> empNoListCPA = readSortDisplayFields();
		Assertions.assertEquals(empNoList, empNoListCPA, displayMsg);
	}

}
