/*
 * Tests reads on the employee form through lookups that point back at the employee form, plus one
 * path that runs through the task form. initialization() builds FormField objects that join a
 * RelationshipPath of lookup ids to a target field id. The criteria tests wrap those fields in
 * FieldCriteria inside a CriteriaTestCase and compare expected employee numbers with
 * getActualResultFromEmp(). The last two tests run a RecordQuery directly and gather values into
 * sets, so result order and duplicates do not affect their assertions.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SelfLookupFieldTest extends ReadMeta {

	private FormField empCurrManagerSelfLookupField;
	private FormField empPrevManagersSelfLookupField;
	private FormField empDependentTaskLookupField;
	private FormField empPrevManagersEmptyCriteriaField;

	/**
	 * Runs before every test, so each test gets newly built FormField objects from the singleton
	 * form descriptors.
	 */
	@Before
	public void initialization() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.TaskForm taskForm = ReadApp.TaskForm.getInstance();


		// A one-step path over the current-manager lookup ending at empNickName: a criterion on
		// this field tests the nickname of the referenced employee, not the employee's own
		// nickname.
		empCurrManagerSelfLookupField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empCurrManagerSelfLookup.getId() }),
				employeeForm.empNickName.getId());
		// Same shape over the previous-managers lookup, a multi-valued link, used with HAS_ALL and
		// HAS_ANY.
		empPrevManagersSelfLookupField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empPrevManagersSelfLookup.getId() }),
				employeeForm.empNickName.getId());
		// No relationship path: this is the lookup field itself, used where a test asks only
		// whether any previous manager is set.
		empPrevManagersEmptyCriteriaField = FormField.getInstance(employeeForm.empPrevManagersSelfLookup.getId());

		// Two hops: the employee's task lookup, then that task's dependent-task lookup, ending at
		// the task name of the dependent task.
		empDependentTaskLookupField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.empTaskLookup.getId(), taskForm.dependentTaskLookupField.getId() }),
				taskForm.taskNameField.getId());
	}

	/*
	 *	_______________________ SS → Self Lookup Tests ______________________
	 */
	
	
	/**
	 * Emp-Nickname EQUALS Nickname1
	 */
	@Test
	public void selfLookupSSTest() throws Exception {
		CriteriaTestCase equalsCriteria = new CriteriaTestCase();
		equalsCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " select employee having current manager  =  Nickname1");
		// EQUAL applied through the current-manager path, matching employees whose current manager
		// has nickname Nickname1.
		equalsCriteria.setFieldCriteria(new FieldCriteria(empCurrManagerSelfLookupField, "Nickname1", BasicFieldOperator.EQUAL));
		// Expected employee numbers, compared with what getActualResultFromEmp() returns for the
		// criterion.
		equalsCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L));
		Assert.assertEquals(equalsCriteria.getDisplayMsge(), equalsCriteria.getExpectedResultList(), equalsCriteria.getActualResultFromEmp());
	}
	

	/**
	 * Emp-Nickname MS-HAS ALL Nickname11, Nickname12
	 */
	@Test
	public void selfLookupMSTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL + " select employee having previous manager = Nickname11, Nickname12");
		// HAS_ALL takes a list operand: both Nickname11 and Nickname12 must be among the previous
		// managers' nicknames.
		hasAllCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersSelfLookupField,
				Arrays.asList("Nickname11", "Nickname12"), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L));
		Assert.assertEquals(hasAllCriteria.getDisplayMsge(), hasAllCriteria.getExpectedResultList(), hasAllCriteria.getActualResultFromEmp());
	}

	/*
	 * Emp-Nickname MS-HAS Any
	 */
	@Test
	public void selfLookupMSHasAnyCriteriaTest() throws Exception {
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY + " select employee having previous manager = Any(Nickname11, Nickname13) ");
		// HAS_ANY needs at least one of Nickname11 or Nickname13, and expects the same four
		// employees as the HAS_ALL case.
		hasAnyCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersSelfLookupField, 
				Arrays.asList("Nickname11", "Nickname13"), MultiSelectOperator.HAS_ANY));
		hasAnyCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L));
		Assert.assertEquals(hasAnyCriteria.getDisplayMsge(), hasAnyCriteria.getExpectedResultList(), hasAnyCriteria.getActualResultFromEmp());
	}

	/*
	 * Emp-Nickname MS-IS_NOT_EMPTY
	 */
	@Test
	public void selfLookupMSNotEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty ");
		// IS_NOT_EMPTY takes no operand, so the value is null, and the field is the bare lookup
		// rather than a nickname path.
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, 
				null, MultiSelectOperator.IS_NOT_EMPTY));
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L));
		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(), isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResultFromEmp());
	}

	
	/*
	 *	_______________________ MS → Self Lookup Tests __________________________
	 */
	
	/*
	 * Emp-Task→Task.Dependent Task →Task.Task Name CONTAINS 'Read Write Development'
	 */
	@Test
	public void selfLookupSSToMSLookupTest() throws Exception {
		CriteriaTestCase equalsCriteria = new CriteriaTestCase();
		equalsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS
				+ " select employee having task related to Read Write Development");
		equalsCriteria.setFieldCriteria(new FieldCriteria(empDependentTaskLookupField, 
				"Read Write Development", MultiSelectDeprecatedOperator.CONTAINS));
		equalsCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L));
		Assert.assertEquals(equalsCriteria.getDisplayMsge(), equalsCriteria.getExpectedResultList(), equalsCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Emp previous managers IS_NOT_EMPTY using simple getRecords() method and 
	 * empRecord.getRelatedRecords() to get prevManagerNickName
	 */
	@Test
	public void selfLookupSSRecordSetTest() throws Exception {
		// Sets are used so the comparison ignores order and repeats; two employees sharing a
		// previous manager add that nickname once.
		Set<Long> expectedEmpNoList = new HashSet<>(Arrays.asList(2L, 3L, 5L, 7L));
		Set<String> expectedEmpPrevManagerList = new HashSet<>(Arrays.asList("Nickname11", "Nickname12"));
		
		// Typed Set<Object> because getValue returns Object; equality with the Long and String
		// sets still holds when the elements are equal.
		Set<Object> actualEmpNoList = new HashSet<>();
		Set<Object> actualEmpPrevManagerList = new HashSet<>();
		
		// Selects employee number, nickname and the previous-managers lookup column, read through
		// getFormCompId() of the bare lookup field.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNoId, empNickNameId, empPrevManagersEmptyCriteriaField.getFormCompId()});
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		// Same IS_NOT_EMPTY criterion as selfLookupMSNotEmptyCriteriaTest, so the expected
		// employees are again 2, 3, 5 and 7.
		recordQuery.setCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, null, MultiSelectOperator.IS_NOT_EMPTY));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	
		// employee list:2,3,5,7
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNoList.add(empRecord.getValue(empNoId));
				
				// getRelatedRecords yields plain Records, not Optionals, for the employees linked
				// by the previous-managers lookup of this record.
				Iterator<Record> prevManagers = empRecord.getRelatedRecords(empPreManagersSelfLookupFieldId);
				while (prevManagers.hasNext()) {
					// Each related record is an employee record, so the nickname is read with the
					// same empNickNameId.
					actualEmpPrevManagerList.add(prevManagers.next().getValue(empNickNameId));
				}
			}
		}
		
		Assert.assertEquals(MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using simple getRecords()", 
				expectedEmpNoList, actualEmpNoList);
		
		// Passes only if, across all matched employees, the previous managers' nicknames are
		// exactly Nickname11 and Nickname12.
		Assert.assertEquals(MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using simple getRecords() and empRecord.getRelatedRecord() to get prevManagerNickName",
				expectedEmpPrevManagerList, actualEmpPrevManagerList);
	}

	/**
	 * Emp previous managers IS_NOT_EMPTY, nicknames read using getAllRecords(FormRecordStore) method
	 */
	@Test
	public void selfLookupSSRecordSetUsingFormIdTest() throws Exception {
		// Expected set holds both the four matched employees' nicknames and the two manager
		// nicknames, so getAllRecords is expected to yield those manager records as well.
		Set<String> expectedEmpNicknameList = new HashSet<>(Arrays.asList("Nickname2", "Nickname3", "Nickname5", "Nickname7", "Nickname11", "Nickname12" ));
		Set<String> actualEmpNicknameList = new HashSet<>();
		
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNickNameId, empPrevManagersEmptyCriteriaField.getFormCompId()});
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, null, MultiSelectOperator.IS_NOT_EMPTY));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	
		// getAllRecords with a FormRecordStore for the employee form returns an Iterator of Record
		// directly, so there is no Optional check here.
		Iterator<Record> empIter = recordSet.getAllRecords(new FormRecordStore(empFormId));
		while (empIter.hasNext()) {
			Record empRecord = empIter.next();
			
			// The cast assumes nickname values are Strings; any other type throws
			// ClassCastException here.
			actualEmpNicknameList.add((String)empRecord.getValue(empNickNameId));
		}
		
		// Set comparison, so order and repeated nicknames in the iteration do not matter.
		Assert.assertEquals(MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using getRecords(formId)", 
				expectedEmpNicknameList, actualEmpNicknameList);
	}

}
