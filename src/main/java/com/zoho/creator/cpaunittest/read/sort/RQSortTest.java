/*
 * JUnit tests that check the order in which the CPA query layer returns records under different
 * sort settings. Each read helper builds a RecordQuery on a form and selects a single number
 * field. It adds sort fields in priority order and runs the query through QueryManager in the
 * CPA_UNITTEST data context. It then copies the selected value of each present record into a list,
 * in iteration order. Each test compares that list with a hard-coded expected sequence, so every
 * test depends on the fixed data behind the ids inherited from ReadMeta.
 */
package com.zoho.creator.cpaunittest.read.sort;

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
import com.zoho.creator.cpaunittest.read.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

/**
 * The form and field ids used below are not declared in this class and no static imports supply
 * them, so they are inherited from ReadMeta. Examples are empFormId, empNoId, empSalaryId,
 * empCityId, salaryAccountFormId and the lookup ids.
 */
public class RQSortTest extends ReadMeta {
	
/**
 * Only delegates to ReadMeta; the throws clause lets a checked exception from the superclass
 * constructor propagate when JUnit instantiates the class for each test.
 */
public RQSortTest() throws Exception {
		super();
	}

/**
 * Instance initializers run in textual order, so this must stay above empStatusOldSSFieldId; moved
 * below it, empForm would still be null when its field is read.
 */
private ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();

/**
 * Shared prefix for the assertion message in every test except relatedCompositeFieldSortTest,
 * which writes its own description of the query.
 */
String displayMsg = "comparing Emp NO results  : ";

/**
 * Resolved once per test instance and used only by oldSSSortTest to build the status sort field.
 */
private Long empStatusOldSSFieldId = empForm.empStatusOldSS.getId();

// Basic Sort Test

public List<Object> readBasicSort() throws Exception {

	// Filled in the order the record set iterates, which is the order under test.
	List<Object> empNoListCPA = new ArrayList<>();
	// Only the employee number is selected; the sort fields below are not selected, so sorting
	// does not depend on a field being part of the selection.
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	// Salary is added first, so it is the primary sort key.
	SortField salarySortField = SortField.getInstance(empSalaryField, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(salarySortField);
	
	FormField empNoField = FormField.getInstance(empNoId);
	SortField empNoSortField = SortField.getInstance(empNoField, true);
	// Employee number is added second, so it only orders rows the salary key leaves tied, which
	// keeps the expected sequence fixed where salaries repeat.
	recordQuery.addSortField(empNoSortField);
	
	// The query is run against the CPA_UNITTEST data context, which every test here uses, so the
	// expected lists describe that data.
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		// Empty Optionals are skipped rather than added as null, so a missing record makes the
		// list shorter and the assertion fails on size or position.
		if (optionalRecord.isPresent()) {
			Record  empRecord = optionalRecord.get();
			// getValue returns Object and the expected lists hold Long values; List.equals
			// compares elements with equals, so a value of another numeric type, for example
			// Integer 1 against 1L, would not match.
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
	}
	
	return empNoListCPA;
}

@Test
public void basicSortTest() throws Exception{
	
	// List.equals checks size and then element by element in order, so one swapped pair such as 10
	// and 14 fails the test.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));

	List<Object> empNoListCPA =  readBasicSort();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

// Basic Combination Sort Test

public List<Object> readBasicCombinationSort() throws Exception {
	// Builds the same query as readBasicSort, salary then employee number with flag true, but
	// creates every field object before the query exists.
	List<Object> empNoListCPA = new ArrayList<Object>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoId});
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	FormField empNoField = FormField.getInstance(empNoId);
	SortField salarySortField = SortField.getInstance(empSalaryField, true);
	SortField empNoSortField = SortField.getInstance(empNoField, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(salarySortField);
	recordQuery.addSortField(empNoSortField);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
	}
	return empNoListCPA;
	
}


	@Test
	public void basicCombinationSortTest() throws Exception {
	
		// Identical to basicSortTest's expectation, because both helpers send the same sort keys
		// in the same order.
		List<Object> empNoList =   new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L, 13L, 11L, 6L, 7L, 16L, 20L, 8L, 12L, 19L, 9L, 15L, 18L));
	
		List<Object> empNoListCPA =  readBasicCombinationSort();
		
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
}

// Composite Sort Test

public List<Object> readCompositeSort() throws Exception {
	List<Object> empNoListCPA = new ArrayList<>();
	
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField empCityField = FormField.getInstance(empCityId);
	// City is the primary key here; the employee number added below breaks ties between employees
	// in the same city.
	SortField citySortField = SortField.getInstance(empCityField, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(citySortField);
	
	// empIdField wraps empNoId, the same field that is selected, so the selected field is also the
	// secondary sort key.
	FormField empIdField = FormField.getInstance(empNoId);
	SortField idSortField = SortField.getInstance(empIdField, true);
	recordQuery.addSortField(idSortField);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record>  optionalRecord = empIter.next();
		if (optionalRecord.isPresent()) {
			Record  empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));	
		}
	
	}
	return empNoListCPA;
}


@Test
public void compositeSortTest() throws Exception{
	
	// Groups in this sequence follow city order; within a group the numbers rise, for example 1,
	// 2, 3, 4, 5, 7, 9, as the employee number tie-break gives.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L, 9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L, 10L, 17L));
	
	List<Object> empNoListCPA =  readCompositeSort();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

// Composite Combination Sort Test

public List<Object> readCompositeCombinationSort() throws Exception {
	List<Object> empNoListCPA = new ArrayList<>();

	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField empCityField = FormField.getInstance(empCityId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	SortField citySortField = SortField.getInstance(empCityField, true);
	// Last name is the secondary key and passes false where the city key passes true.
	SortField lastNameSortField = SortField.getInstance(empLastNameField, false);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(citySortField);
	recordQuery.addSortField(lastNameSortField);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();

	while(empIter.hasNext()) {
		Optional<Record> optionalRecord =  empIter.next();
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
		
	}
	return empNoListCPA;
}

@Test
public void compositeCombinationSortTest() throws Exception {
	
	// Same sequence as compositeSortTest, so it holds only if, within each city, ordering by last
	// name with flag false gives the same order as ordering by employee number.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(6L, 8L, 1L, 2L, 3L, 4L, 5L, 7L, 9L, 15L, 13L, 12L, 14L, 11L, 18L, 19L, 20L, 16L, 10L, 17L));

	List<Object> empNoListCPA =  readCompositeCombinationSort();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);

}

// Field with old sscript

@Test
public void oldSSSortTest() throws Exception {
	
	// Here the query is built and asserted inline rather than in a separate read helper.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(10L, 20L, 1L, 3L, 5L, 7L, 9L, 17L, 18L, 19L, 12L, 14L, 16L, 2L, 4L, 6L, 8L, 11L, 13L, 15L));

	List<Object> empNoListCPA = new ArrayList<>();
	
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	// The field comes from the id resolved at construction through ReadApp.EmployeeForm, not from
	// an id inherited from ReadMeta.
	FormField empStatusOldSSField = FormField.getInstance(empStatusOldSSFieldId);
	SortField empStatusSortField = SortField.getInstance(empStatusOldSSField, true );
	
	FormField empNoField = FormField.getInstance(empNoId);
	SortField empNoSortField = SortField.getInstance(empNoField, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(empStatusSortField);
	// Employee number follows the status key, so rows with equal status appear in rising number
	// order, as in the runs 1, 3, 5, 7, 9 and 2, 4, 6, 8 in the expected list.
	recordQuery.addSortField(empNoSortField);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
		
	}
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);

}

// Related Field Sort Test

public List<Object> readRelatedFieldSort() throws Exception {

	List<Object> empNoListCPA = new ArrayList<Object>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	// The RelationshipPath holds the department lookup field id, so the sort key is the department
	// name read through that lookup rather than a field of the employee form.
	FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNameId);
	SortField deptNameSortField = SortField.getInstance(deptNameField, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(deptNameSortField);
	
	FormField empIdField = FormField.getInstance(empNoId);
	SortField empIdSortField = SortField.getInstance(empIdField, true);
	
	// Tie-break for employees that share a department name.
	recordQuery.addSortField(empIdSortField);

	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
		
	}
	return empNoListCPA;
}

@Test
public void relatedFieldSortTest() throws  Exception {
	
	// Same sequence as basicRelatedCombinationSortTest, whose helper builds the same two keys in
	// the same order.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
	
	List<Object> empNoListCPA = readRelatedFieldSort();

	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

@Test
public void relatedCompositeFieldSortTest() throws Exception {

	List<Object> salaryAccNoActualList = new ArrayList<>();
	// Selects the first and last name of the employee reached through salaryAccountOwnerId, from
	// the salary account form.
	FormFieldSet salaryAccEmpFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), new Long [] {empFirstNameId, empLastNameId});
	// A second set for the account's own number; the two addSelectField calls below both
	// contribute to the selection.
	FormFieldSet salaryAccFormFieldSet = FormFieldSet.getInstance(new Long[] {salaryAccountNoId});
	
	// The sort fields repeat the same relationship path and ids as the select set, so sorting uses
	// the related employee's names.
	FormField empFirstName = FormField.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), empFirstNameId);
	FormField empLastName = FormField.getInstance(RelationshipPath.getInstance(new Long[] {salaryAccountOwnerId}), empLastNameId);
	
	FormField salaryAccNumber = FormField.getInstance(salaryAccountNoId);
	SortField salaryAccNoSortField = SortField.getInstance(salaryAccNumber, true);
	
	SortField empFirstNameSortField = SortField.getInstance(empFirstName, true);
	SortField empLastNameSortField = SortField.getInstance(empLastName, true);
	
	RecordQuery recordQuery = RecordQuery.getInstance(salaryAccountFormId);
	recordQuery.addSelectField(salaryAccEmpFormFieldSet);
	recordQuery.addSelectField(salaryAccFormFieldSet);
	// Priority follows call order: first name, then last name, then account number as the final
	// tie-break.
	recordQuery.addSortField(empFirstNameSortField);
	recordQuery.addSortField(empLastNameSortField);
	recordQuery.addSortField(salaryAccNoSortField);

	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		if (optionalRecord.isPresent()) {
			Record salaryAccRecord = optionalRecord.get();
			// Only the account number is collected, even though the related names are selected;
			// the names affect only the order.
			salaryAccNoActualList.add((salaryAccRecord.getValue(salaryAccountNoId)));
		}
	}

	List<Object> salaryAccNoExpectedList = new ArrayList<>(Arrays.asList(7L, 8L, 6L, 15L, 1L, 2L, 3L, 4L, 5L, 20L, 9L, 18L, 12L, 19L, 11L, 10L, 13L, 14L, 17L, 16L));

	// The message spells out the select list and the three sort keys so a failure report shows
	// which query produced the order.
	Assert.assertEquals("select salaryAccNo, empFirstName(related Comp Field), empLastName(related Comp Field) sort by empFirstName, empLastName, salaryAccNo", salaryAccNoExpectedList, salaryAccNoActualList);
}

// Basic Related Combination Sort Test

public List<Object> readBasicRelatedCombinationSort() throws Exception {
	List<Object> empNoListCPA = new ArrayList<>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNameId);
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
		
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));	
		}

	}
	return empNoListCPA;
}


@Test
public void basicRelatedCombinationSortTest() throws Exception{
	
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(5L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 12L, 20L));
	
	List<Object> empNoListCPA = readBasicRelatedCombinationSort();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

// Basic Sort with criteria

public List<Object> readBasicSortWithCriteria() throws Exception {
	List<Object> empNoListCPA = new ArrayList<Object>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField empGenderField = FormField.getInstance(empGenderId);
	FormField empNoField = FormField.getInstance(empNoId);
	SortField empNoSortField = SortField.getInstance(empNoField, true);
	// Restricts results with a LIKE match of "male" on the gender field; which values match
	// depends on how BasicFieldOperator.LIKE is evaluated, so the expected list encodes that
	// behaviour.
	FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(empNoSortField);
	// The criteria is set after the sort fields; the expected list shows filtering and sorting
	// together, seven employees in rising number order.
	recordQuery.setCriteria(genderFieldCriteria);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));	
		}
		
	}
	return empNoListCPA;
}

@Test
public void basicSortWithCriteria() throws Exception {

	List<Object> empNoList = new ArrayList<>(Arrays.asList(7L, 8L, 9L, 10L, 13L, 14L, 18L));
	
	List<Object> empNoListCPA = readBasicSortWithCriteria();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

// Combination Sort with criteria

public List<Object> readCombinationSortWithCriteria() throws Exception {
	
	List<Object> empNoListCPA = new ArrayList<>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	FormField empGenderField = FormField.getInstance(empGenderId);
	FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNameId);
	FormField empNoField = FormField.getInstance(empNoId);
	// The department name key passes false while the employee number key passes true, so the two
	// keys use different flags within one query.
	SortField deptNameSortField = SortField.getInstance(deptNameField, false);
	SortField empNoSortField = SortField.getInstance(empNoField, true);
	FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
	
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	recordQuery.addSelectField(empFormFields);
	recordQuery.addSortField(deptNameSortField);
	recordQuery.addSortField(empNoSortField);
	recordQuery.setCriteria(genderFieldCriteria);
	
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	Iterator<Optional<Record>> empIter = recordSet.getRecords();
	
	while(empIter.hasNext()) {
		Optional<Record> optionalRecord = empIter.next();
		
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));	
		}

	}
	return empNoListCPA;
}

@Test
public void combinationSortWithCriteria() throws Exception {
	
	// The same seven employees as basicSortWithCriteria, reordered first by department name and
	// then by number within a department, for example 10, 13, 18 before 9, 14.
	List<Object> empNoList = new ArrayList<>(Arrays.asList(10L, 13L, 18L, 9L, 14L, 7L, 8L));
	
	List<Object> empNoListCPA = readCombinationSortWithCriteria();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

// Sort Display Fields

public List<Object> readSortDisplayFields() throws Exception {
	List<Object> empNoListCPA = new ArrayList<>();
	FormFieldSet empFormFields = FormFieldSet.getInstance(new Long [] {empNoId});
	// Sorts on the lookup field itself, with no RelationshipPath, unlike the related-field helpers
	// that sort on the department name through the lookup.
	FormField empDeptLookUpField = FormField.getInstance(empDeptLookupFieldId);
	FormField empNoField = FormField.getInstance(empNoId);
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
		if (optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			empNoListCPA.add(empRecord.getValue(empNoId));
		}
		
	}
	return empNoListCPA;
}

@Test
public void sortDisplayFields() throws Exception{
	
	// Differs from relatedFieldSortTest's sequence after the first element, so for this data,
	// sorting by the lookup field directly does not give the order produced by the related
	// department name.
	List<Object> empNoList =   new ArrayList<>(Arrays.asList(5L, 4L, 10L, 13L, 15L, 17L, 18L, 19L, 1L, 6L, 7L, 8L, 2L, 9L, 14L, 16L, 3L, 11L, 12L, 20L));

	List<Object> empNoListCPA = readSortDisplayFields();
	
	Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	
}

}
