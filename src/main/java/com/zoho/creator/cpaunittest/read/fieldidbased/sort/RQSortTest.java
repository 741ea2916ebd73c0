/*
 * JUnit tests that check the order in which the query layer returns records when a RecordQuery
 * carries one or more sort fields. Each read helper builds a query on a form, selects a field set,
 * adds SortField objects one after another, sometimes sets a FieldCriteria, and runs it through
 * the QueryManager for the CPA_UNITTEST data context. It then walks the returned iterator and
 * collects one value per present record. The matching test method compares that list, element by
 * element, to a hard-coded expected order. Form and field ids not declared here come from
 * ReadMeta, so each expected list only holds for the data those ids point at.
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
 * Besides the inherited ids, the only state is the form handle, one cached field id and a message
 * string that nothing reassigns, so the tests do not depend on each other's run order.
 */
public class RQSortTest extends ReadMeta {

	/**
	 * Gives access to the status field object whose id is cached on the next field.
	 */
	private final ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
	String displayMsg = "comparing Emp NO results  : ";
	/**
	 * Field initializers run in declaration order after the super constructor, so empForm is
	 * already assigned when this reads it.
	 */
	private final Long empStatusOldSSFieldId = empForm.empStatusOldSS.getId();

	/**
	 * JUnit Jupiter makes a new instance for each test method by default, so this constructor and
	 * ReadMeta's run before every test, and an exception from them fails that test before its body
	 * runs.
	 */
	public RQSortTest() throws Exception {
		super();
	}
	
	/**
	 * Only empNo is selected, so the returned list holds just employee numbers in the order the
	 * salary sort, then the empNo sort, put them.
	 */
	public List<Object> readBasicSort() throws Exception{
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		SortField salarySortField = SortField.getInstance(empSalaryField, true);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(salarySortField);

		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		// Added after the salary sort, so empNo works as the second key and gives records with
		// equal salaries a fixed place, which the exact-match assertion needs.
		recordQuery.addSortField(empNoSortField);
		// The query runs only here; building the field sets and sort fields does not fetch any
		// data.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter=recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			// Empty Optionals are skipped, so a missing record makes the list shorter and the
			// assertion fails rather than holding a null.
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				// getValue returns Object; the assertion compares against Long literals, and
				// Long.equals is false for an Integer of the same value, so the field must come
				// back as a Long.
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void basicSortTest() throws Exception {
		// All twenty records are expected; the order follows salary first, so editing any salary
		// in the test data shifts this list.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L,
				11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));
		List<Object> empNoListCPA = readBasicSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg );
	}
	/**
	 * Builds the same query as readBasicSort, creating both sort fields before the query; the
	 * addSortField calls come in the same order, so the expected list is identical.
	 */
	public List<Object> readBasicCombinationSort() throws Exception{
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		FormField empNoField =FormField.getInstance(empNoId);
		SortField salarySortField = SortField.getInstance(empSalaryField, true);
		SortField empNoSortField = SortField.getInstance(empNoField, true);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(salarySortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter=recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicCombinationSortTest() throws Exception{
		// Same list as basicSortTest, since both helpers add salary first and empNo second.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L,
				11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));
		List<Object> empNoListCPA = readBasicCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}
	/**
	 * City is the first sort key and empNo breaks ties within a city.
	 */
	public List<Object> readCompositeSort() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empCityField = FormField.getInstance(empCityId);
		SortField citySortField = SortField.getInstance(empCityField, true);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(citySortField);

		FormField empIdField = FormField.getInstance(empNoId);
		SortField idSortField = SortField.getInstance(empIdField, true);
		recordQuery.addSortField(idSortField);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter=recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void compositeSortTest() throws Exception {
		// Groups follow city order; inside each group the numbers must follow the empNo sort.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L,
				9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L,10L, 17L));
		List<Object> empNoListCPA = readCompositeSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}

	/**
	 * Uses last name, built with a false flag, as the second key instead of empNo, and adds no
	 * empNo sort at all.
	 */
	public List<Object> readCompositeCombinationSort() throws Exception{

		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empCityField = FormField.getInstance(empCityId);
		FormField empLastNameField = FormField.getInstance(empLastNameId);
		SortField citySortField = SortField.getInstance(empCityField, true);
		// The one sort field in this helper built with false as its second argument.
		SortField lastNameSortField = SortField.getInstance(empLastNameField, false);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(citySortField);
		recordQuery.addSortField(lastNameSortField);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();

		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord =optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}

		return empNoListCPA;
	}
	@Test
	public void compositeCombinationSortTest() throws Exception{
		// Same list as compositeSortTest, so in this data the last-name key must produce the same
		// order inside each city as empNo does; changing names or cities can make the two tests
		// diverge.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L,
				9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L,10L, 17L));
		List<Object> empNoListCPA = readCompositeCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}

	@Test
	public void oldSSSortTest() throws Exception {
		// Expected order for status first, then empNo; each run of increasing numbers here is one
		// status group.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(10L, 20L, 1L, 3L, 5L, 7L, 9L, 17L, 18L,
				19L, 12L, 14L, 16L, 2L, 4L, 6L, 8L, 11L, 13L, 15L));
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empStatusOldSSField = FormField.getInstance(empStatusOldSSFieldId);
		SortField empStatusSortField = SortField.getInstance(empStatusOldSSField, true);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = SortField.getInstance(empNoField, true);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(empStatusSortField);
		recordQuery.addSortField(empNoSortField);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}

	/**
	 * Sorts employees by a field on the record their department lookup points at, with empNo as
	 * the tie-breaker.
	 */
	public List<Object> readRelatedFieldSort() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		// A RelationshipPath with one lookup id goes from the employee record to the linked
		// department record, and deptNameId is then read on that record.
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
		SortField deptNameSortField = SortField.getInstance(deptNameField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		FormField empIdField = FormField.getInstance(empNoId);
		SortField empIdSortField = SortField.getInstance(empIdField, true);
		recordQuery.addSortField(empIdSortField);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void relatedFieldSortTest () throws Exception {
		// Same list as basicRelatedCombinationSortTest, because both helpers build the same query.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L,
				3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		List<Object> empNoListCPA = readRelatedFieldSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}

	@Test
	public void relatedCompositeFieldSortTest () throws Exception {
		List<Object> salaryAccNoActualList = new ArrayList<Object>();
		// Both owner name fields share one relationship path, so a single field set selects them
		// together; the account number goes in a separate set without a path.
		FormFieldSet salaryAccEmpFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), new Long[] {empFirstNameId, empLastNameId});
		FormFieldSet salaryAccFormFieldSet = FormFieldSet.getInstance(new Long[] {salaryAccountNoId});
		FormField empFirstName = FormField.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), empFirstNameId);
		FormField empLastName = FormField.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), empLastNameId);
		FormField salaryAccNumber = FormField.getInstance(salaryAccountNoId);
		SortField salaryAccNoSortField = SortField.getInstance(salaryAccNumber, true);
		SortField empFirstNameSortField = SortField.getInstance(empFirstName, true);
		SortField empLastNameSortField = SortField.getInstance(empLastName, true);
		RecordQuery recordQuery = RecordQuery.getInstance(salaryAccountFormId);
		recordQuery.addSelectField(salaryAccEmpFormFieldSet);
		recordQuery.addSelectField(salaryAccFormFieldSet);
		// Sort priority follows these calls: owner first name, then owner last name, then account
		// number to order accounts whose owners share a full name.
		recordQuery.addSortField(empFirstNameSortField);
		recordQuery.addSortField(empLastNameSortField);
		recordQuery.addSortField(salaryAccNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record salaryAccRecord=optionalRecord.get();
				// Only the account number is collected; the selected name fields are not checked,
				// they only take part in the sort.
				salaryAccNoActualList.add(salaryAccRecord.getValue(salaryAccountNoId));
			}
		}
		// Twenty account numbers in owner-name order, so renaming an owner in the test data
		// reorders this list.
		List<Object> salaryAccNoExpectedList = new ArrayList<Object>(Arrays.asList(7L, 8L, 6L, 15L, 1L, 2L, 3L, 4L, 5L, 20L,
				9L, 18L, 12L, 19L, 11L, 10L, 13L, 14L, 17L, 16L));
		// The message restates the query so a failure report shows what was selected and sorted.
		Assertions.assertEquals(salaryAccNoExpectedList, salaryAccNoActualList, "select salaryAccNo, empFirstName(related Comp Field), empLastName(related Comp Field) sort by empFirstName, empLastName, salaryAccNo");
	}

	/**
	 * Same query as readRelatedFieldSort, with the field and sort objects created before the query
	 * instead of between the calls.
	 */
	public List<Object> readBasicRelatedCombinationSort() throws Exception{
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField deptSortField = SortField.getInstance(deptNameField, true);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptSortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();

		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void basicRelatedCombinationSortTest() throws Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L,
				3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
		List<Object> empNoListCPA = readBasicRelatedCombinationSort();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}


	/**
	 * Filters with a LIKE criteria on gender using the value "male" and sorts by empNo alone, so
	 * the result is a subset in one key order.
	 */
	public List<Object> readBasicSortWithCriteria() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empGenderField = FormField.getInstance(empGenderId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		// The criteria takes the field object, the value to match and the operator, in that order.
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField,"male",BasicFieldOperator.LIKE);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void basicSortWithCriteria () throws Exception {
		// Seven records pass the criteria; with empNo as the only sort key and the flag true, the
		// expected list is increasing.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(7L, 8L, 9L, 10L, 13L, 14L, 18L));
		List<Object> empNoListCPA = readBasicSortWithCriteria();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}
	/**
	 * Same criteria as readBasicSortWithCriteria, but the department name, built with a false
	 * flag, is now the first sort key and empNo the second.
	 */
	public List<Object> readCombinationSortWithCriteria() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empGenderField = FormField.getInstance(empGenderId);
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField deptNameSortField = SortField.getInstance(deptNameField, false);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField,"male",BasicFieldOperator.LIKE);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();

		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void combinationSortWithCriteria () throws Exception {
		// Holds the same seven numbers as basicSortWithCriteria, reordered, so the criteria
		// selects the same records and only the sort differs; each increasing run (10, 13, 18,
		// then 9, 14, then 7, 8) is one department group.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(10L, 13L, 18L, 9L, 14L, 7L, 8L));
		List<Object> empNoListCPA = readCombinationSortWithCriteria();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}
	/**
	 * Sorts by the lookup field itself, with no RelationshipPath, then by empNo, so the order
	 * comes from how the query layer sorts a lookup value rather than from the department name.
	 */
	public List<Object> readSortDisplayFields () throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
		FormField empDeptLookUpField = FormField.getInstance(empDeptLookupFieldId);
		FormField empNoField =FormField.getInstance(empNoId);
		// Despite its name, this sort field wraps the lookup field on the employee form, not the
		// department name field.
		SortField deptNameSortField = SortField.getInstance(empDeptLookUpField, true);
		SortField empNoSortField = SortField.getInstance(empNoField, true);

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()){
				Record empRecord=optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoId));
			}
		}
		return empNoListCPA;
	}
	@Test
	public void sortDisplayFields() throws Exception{
		// Differs from the department-name order used in relatedFieldSortTest (that list starts 5,
		// 1, 6; this one starts 5, 4, 10), so the two sorts give different orders on this data.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(5L, 4L, 10L, 13L, 15L, 17L, 18L, 19L,
				1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 12L, 20L));
		List<Object> empNoListCPA = readSortDisplayFields();
		Assertions.assertEquals(empNoList, empNoListCPA,displayMsg);
	}
}
