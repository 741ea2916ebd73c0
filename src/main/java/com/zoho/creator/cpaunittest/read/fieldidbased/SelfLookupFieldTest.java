/*
 * Runs lookup-field criteria against the read app's employee form and checks which employees
 * match. It covers a single-select self lookup, a multi-select self lookup with HAS_ALL, HAS_ANY
 * and IS_NOT_EMPTY, and a two-hop path from employees through tasks to dependent tasks. Before
 * each test, four FormField handles are rebuilt from the form descriptors: three follow a
 * RelationshipPath to a field on the looked-up record, and one points at the lookup field itself.
 * Most tests give a FieldCriteria and expected employee numbers to CriteriaTestCase, while the
 * last two query directly and walk the returned records. The ids empNoId, empFormId, empNickNameId
 * and empPreManagersSelfLookupFieldId are inherited from ReadMeta.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SelfLookupFieldTest extends ReadMeta {

	/**
	 * Reaches the nickname of the employee's current manager, so criteria on it compare nicknames,
	 * not record ids.
	 */
	private FormField empCurrManagerSelfLookupField;
	private FormField empPrevManagersSelfLookupField;
	private FormField empDependentTaskLookupField;
	/**
	 * Has no relationship path and points at the lookup field itself; it is used for emptiness
	 * criteria and for getFormCompId in the select lists.
	 */
	private FormField empPrevManagersEmptyCriteriaField;

	@BeforeEach
	public void initialization() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.TaskForm taskForm = ReadApp.TaskForm.getInstance();

		// A one-element path means one hop through the current-manager lookup, ending at
		// empNickName on the referenced employee.
		empCurrManagerSelfLookupField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{employeeForm.empCurrManagerSelfLookup.getId()}), employeeForm.empNickName.getId());

		empPrevManagersSelfLookupField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{employeeForm.empPrevManagersSelfLookup.getId()}), employeeForm.empNickName.getId());

		empPrevManagersEmptyCriteriaField = FormField.getInstance(employeeForm.empPrevManagersSelfLookup.getId());

		// Two hops, employee to task lookup and then task to its dependent task, ending at the
		// dependent task's name.
		empDependentTaskLookupField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{employeeForm.empTaskLookup.getId(), taskForm.dependentTaskLookupField.getId()}), taskForm.taskNameField.getId());

	}

	@Test
	public void selfLookupSSTest() throws Exception {
		CriteriaTestCase equalsCriteria = new CriteriaTestCase();
		equalsCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " select employee having current manager  =  Nickname1");
		// Employees match when their current manager's nickname equals "Nickname1".
		equalsCriteria.setFieldCriteria(new FieldCriteria(empCurrManagerSelfLookupField, "Nickname1", BasicFieldOperator.EQUAL));
		equalsCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 3L, 5L, 7L}));
		Assertions.assertEquals(equalsCriteria.getExpectedResultList(), equalsCriteria.getActualResultFromEmp(), equalsCriteria.getDisplayMsge());
	}

	@Test
	public void selfLookupMSTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL + " select employee having previous manager = Nickname11, Nickname12");
		hasAllCriteria.setFieldCriteria(
				new FieldCriteria(empPrevManagersSelfLookupField, Arrays.asList(new String[]{"Nickname11", "Nickname12"}), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 3L, 5L, 7L}));
		Assertions.assertEquals(hasAllCriteria.getExpectedResultList(), hasAllCriteria.getActualResultFromEmp(), hasAllCriteria.getDisplayMsge());
	}

	@Test
	public void selfLookupMSHasAnyCriteriaTest() throws Exception {
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY + " select employee having previous manager = Any(Nickname11, Nickname13) ");
		hasAnyCriteria.setFieldCriteria(
				new FieldCriteria(empPrevManagersSelfLookupField, Arrays.asList(new String[]{"Nickname11", "Nickname13"}), MultiSelectOperator.HAS_ANY));
		hasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 3L, 5L, 7L}));
		Assertions.assertEquals(hasAnyCriteria.getExpectedResultList(), hasAnyCriteria.getActualResultFromEmp(), hasAnyCriteria.getDisplayMsge());
	}

	@Test
	public void selfLookupMSNotEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty ");
		// The value is null because IS_NOT_EMPTY takes no operand. It is applied to the lookup
		// field itself, not to a nickname behind it.
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, null, MultiSelectOperator.IS_NOT_EMPTY));
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 3L, 5L, 7L}));
		Assertions.assertEquals(isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResultFromEmp(), isNotEmptyCriteria.getDisplayMsge());
	}

	@Test
	public void selfLookupSSToMSLookupTest() throws Exception {
		CriteriaTestCase equalsCriteria = new CriteriaTestCase();
		equalsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + " select employee having task related to Read Write Development");
		equalsCriteria.setFieldCriteria(
				new FieldCriteria(empDependentTaskLookupField, "Read Write Development", MultiSelectDeprecatedOperator.CONTAINS));
		equalsCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 3L, 5L, 7L}));
		Assertions.assertEquals(equalsCriteria.getExpectedResultList(), equalsCriteria.getActualResultFromEmp(), equalsCriteria.getDisplayMsge());
	}

	@Test
	public void selfLookupSSRecordSetTest() throws Exception {
		// Sets make the comparisons ignore order and duplicates. For example, four employees that
		// all have Nickname11 as a previous manager add it only once.
		Set<Long> expectedEmpNoList = new HashSet<>(Arrays.asList(new Long[]{2L, 3L, 5L, 7L}));
		Set<String> expectedEmpPrevManagerList = new HashSet<>(Arrays.asList(new String[]{"Nickname11", "Nickname12"}));
		Set<Object> actualEmpNoList = new HashSet<>();
		Set<Object> actualEmpPrevManagerList = new HashSet<>();

		// Form Fields for the fetching record with prevManager
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId, empNickNameId, empPrevManagersEmptyCriteriaField.getFormCompId()});

		// Record query with empNo,empNickName,empPrevManagersSelfLookup fields.
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setDBSortOrder(true);
		// Selects employee number, nickname and the previous-managers lookup, so related manager
		// records can be read below.
		recordQuery.addSelectField(empFormFields);
		// Restricts the read to employees with at least one previous manager, the same filter the
		// IS_NOT_EMPTY criteria test uses.
		recordQuery.setCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, null, MultiSelectOperator.IS_NOT_EMPTY));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			// Empty Optionals are skipped, so they add nothing to either actual set.
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualEmpNoList.add(empRecord.getValue(empNoId));
				// Follows the previous-managers lookup by its field id and yields the referenced
				// employee records, whose nicknames are collected.
				Iterator<Record> prevManagers = empRecord.getRelatedRecords(empPreManagersSelfLookupFieldId);
				while(prevManagers.hasNext()){
					actualEmpPrevManagerList.add(prevManagers.next().getValue(empNickNameId));
				}
			}
		}

		Assertions.assertEquals(expectedEmpNoList, actualEmpNoList, MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using simple getRecords()");
		Assertions.assertEquals(expectedEmpPrevManagerList, actualEmpPrevManagerList, MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using simple getRecords() and empRecord.getRelatedRecord() to get prevManagerNickName");
	}

	/**
	 * Reads the nicknames of all records in the employee form store via getAllRecords(FormRecordStore).
	 * 
	 * @throws Exception
	 */
	@Test
	public void selfLookupSSRecordSetUsingFormIdTest() throws Exception {
		// The expected set holds the four matched employees' nicknames plus Nickname11 and
		// Nickname12, so the store-based read must also yield the looked-up manager records from
		// the same form.
		Set<String> expectedEmpNicknameList = new HashSet<>(Arrays.asList(new String[]{"Nickname2", "Nickname3", "Nickname5", "Nickname7", "Nickname11", "Nickname12"}));
		Set<String> actualEmpNicknameList = new HashSet<>();

		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNickNameId, empPrevManagersEmptyCriteriaField.getFormCompId()});

		// Record query with empNickName, empPrevManagers fields.
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(new FieldCriteria(empPrevManagersEmptyCriteriaField, null, MultiSelectOperator.IS_NOT_EMPTY));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// getAllRecords with a FormRecordStore for the employee form returns plain Records, not
		// Optionals, so no presence check follows.
		Iterator<Record> empIter = recordSet.getAllRecords(new FormRecordStore(empFormId));
		
		while (empIter.hasNext()) {
			Record empRecord = empIter.next();
			// The nickname is cast to String; a value of another type would throw
			// ClassCastException and fail the test.
			actualEmpNicknameList.add((String) empRecord.getValue(empNickNameId));
		}
		Assertions.assertEquals(expectedEmpNicknameList, actualEmpNicknameList, MultiSelectOperator.IS_NOT_EMPTY + " select employee having previous manager not empty using getRecords(formId)");
	}
}
