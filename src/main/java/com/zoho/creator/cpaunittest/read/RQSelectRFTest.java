/*
 * Exercises the record query API against an employee form and its related forms: single- and
 * multi-select lookups, a children subform, a lookup followed in both directions, display and
 * formatted values, and the in-memory sorting of related records, including the exceptions that
 * sorting must throw. Setup resolves the form and field ids from the ReadApp singletons and fills
 * the expected collections. The read helpers each build a RecordQuery, run it in the CPA_UNITTEST
 * data context and walk the employee records, filling the matching *CPA collection keyed by
 * nickname or by position. Each test then calls a helper, or runs its own query, and compares the
 * result with the expected data. A few tests run the query through QueryManagerImpl.getInstance()
 * instead of the data-context manager.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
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
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Holds field ids that are resolved again before every test, expected values written out by hand,
 * and the CPA-side collections that the read helpers fill. JUnit 4 builds a new instance for each
 * test method, so every collection starts empty in each test and nothing read in one test is
 * visible to another.
 */
public class RQSelectRFTest {
	/**
	 * Form singletons from ReadApp. Only their form and field ids are used, and setup copies each
	 * id into the Long fields below before any test runs.
	 */
	private ReadApp.EmployeeForm	empForm;
	private ReadApp.HobbyForm		hobbyForm;
	private ReadApp.DepartmentForm	deptForm;
	private ReadApp.ChildrenForm	childrenForm;
	private ReadApp.SchoolForm		schoolForm;
	private ReadApp.CollegeForm		collegeForm;
	private ReadApp.TeacherForm		teacherForm;
	private ReadApp.DevicesForm		devicesForm;
	/**
	 * Numeric ids of forms and fields. They are passed to RecordQuery, FormFieldSet, FormField,
	 * Record.getValue and the related-record calls instead of the field objects themselves, so
	 * they must be set before any helper runs.
	 */
	private Long			empFormId;
	private Long			deviceFormId;
	private Long			empNoId;
	private Long			empNickNameId;
	private Long			empDeviceId;
	private Long			empHobbyLookupFieldId;
	private Long			empChildrenSubFormFieldId;
	private Long			empDeptLookupFieldId;
	private Long			empDeptSSLookupDiffValueDeptNoId;
	private Long			empDeptMSLookupDiffValueId;
	private Long			empChildrenSSLookupFieldId;
	private Long			deviceName;
	private Long			deviceRecordLinkId;
	private Long			deptNoId;
	private Long			deptNameId;
	private Long			deptLocationId;
	private Long			deptRecordLinkId;
	private Long			depBiLookId;
	private Long			hobbyNoId;
	private Long			hobbyNameId;
	private Long			hobbyFrequencyId;
	private Long			hobbyRecordLinkIdFieldId;
	private Long			childNameId;
	private Long			childAgeId;
	private Long			childGenderId;
	private Long			childrenRecordLinkIdFieldId;
	private Long			childDOBId;
	private Long			childSchoolSSLookupId;
	private Long			childCollegeMSLookupId;
	private Long			childHobbyMSLookupId;
	private Long			childAddedTime;
	private Long			schoolNameId;
	private Long			schoolCityId;
	private Long			collegeNameId;
	private Long			schoolTeacherSSLookupId;
	private Long			teacherNameId;
	/**
	 * The window every read helper passes to setRange: start 1 with 5 records. That is why each
	 * positional expected list below has exactly five entries and each nickname map has five keys.
	 */
	int						noOfRecords	= 5;
	int						startIndex	= 1;

	/**
	 * Expected department names, one per employee in query order. The trailing null is the entry
	 * readEmpDeptLookup appends for the employee whose lookup has no related department, so
	 * positions stay aligned with the other four employees.
	 */
	List<Object>				empDeptNameList			= new ArrayList<>(Arrays.asList("Department1", "Department2", "Department3", "Department4", null));
	/**
	 * Filled by readEmpDeptLookup. Each call appends five more entries, so calling the helper
	 * twice in one test would double the list and the equality check would fail.
	 */
	List<Object>				empDeptNameListCPA		= new ArrayList<>();
	List<Object>				empDeptNoList			= new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, null));
	List<Object>				empDeptNoListCPA		= new ArrayList<>();
	/**
	 * Department4 carries an empty-string location, which is not the same as the null of the
	 * employee without a department; assertEquals treats "" and null as different values.
	 */
	List<Object>				empDeptLocationList		= new ArrayList<>(Arrays.asList("Location1", "Location2", "Location2", "", null));
	List<Object>				empDeptLocationListCPA	= new ArrayList<>();
	/**
	 * Expected multi-select device lists keyed by nickname. Unlike the positional lists, the map
	 * tests look values up by key, so the order of the records returned does not matter for them.
	 */
	Map<Object, List<Object>>	empDeviceMap			= new HashMap<>();
	Map<Object, List<Object>>	empDeviceMapCPA			= new HashMap<>();
	/**
	 * Expected hobby numbers per employee, in the ascending record-link-id order that
	 * readEmpHobbyLookup asks for. An empty list stands for an employee with no hobbies, which the
	 * helper produces when the related iterator yields nothing.
	 */
	Map<Object, List<Object>>	empHobbyNoMap			= new HashMap<>();
	Map<Object, List<Object>>	empHobbyNoMapCPA		= new HashMap<>();
	Map<Object, List<Object>>	empHobbyNameMap			= new HashMap<>();
	Map<Object, List<Object>>	empHobbyNameMapCPA		= new HashMap<>();
	Map<Object, List<Object>>	empChildNameMap			= new HashMap<>();
	Map<Object, List<Object>>	empChildNameMapCPA		= new HashMap<>();
	Map<Object, List<Object>>	empChildAgeMap			= new HashMap<>();
	Map<Object, List<Object>>	empChildAgeMapCPA		= new HashMap<>();
	Map<Object, List<Object>>	empChildGenderMap		= new HashMap<>();
	Map<Object, List<Object>>	empChildGenderMapCPA	= new HashMap<>();
	Map<Object, List<Object>>	empHobbyFrequencyMap	= new HashMap<>();
	Map<Object, List<Object>>	empHobbyFrequencyMapCPA	= new HashMap<>();
	/**
	 * Expected result of readRelatedRecordSort, which sorts children on the added-time field with
	 * false. Each list is the matching list of empChildNameMap reversed, for example Child22
	 * before Child12 for Nickname2.
	 */
	Map<Object, List<Object>>	relSortedChildMap		= new HashMap<>();
	Map<Object, List<Object>>	relSortedChildMapCPA	= new HashMap<>();

	/**
	 * Runs before every test. It takes the ReadApp form singletons, resolves each form and field
	 * id, and fills the expected maps. The helpers and tests read these fields directly, so none
	 * of them works until this step has run.
	 */
	@Before
	public void initialization() throws Exception {
		empForm = ReadApp.EmployeeForm.getInstance();
		devicesForm = ReadApp.DevicesForm.getInstance();
		hobbyForm = ReadApp.HobbyForm.getInstance();
		deptForm = ReadApp.DepartmentForm.getInstance();
		childrenForm = ReadApp.ChildrenForm.getInstance();
		schoolForm = ReadApp.SchoolForm.getInstance();
		collegeForm = ReadApp.CollegeForm.getInstance();
		teacherForm = ReadApp.TeacherForm.getInstance();
		empFormId = empForm.form.getId();
		deviceFormId = devicesForm.form.getId();
		empNoId = empForm.empNo.getId();
		empNickNameId = empForm.empNickName.getId();
		empDeviceId = empForm.empDevicesMSCheckBox.getId();
		empHobbyLookupFieldId = empForm.empHobbyLookupField.getId();
		empChildrenSubFormFieldId = empForm.empChildrenSubFormField.getId();
		empDeptLookupFieldId = empForm.empDeptSSLookup.getId();
		empChildrenSSLookupFieldId = empForm.empChildSSLookup.getId();
		empDeptSSLookupDiffValueDeptNoId = empForm.empDeptSSLookupDiffValueDeptNo.getId();
		empDeptMSLookupDiffValueId = empForm.empDeptMSLookupDiffValue.getId();
		deviceName = devicesForm.deviceName.getId();
		deviceRecordLinkId = devicesForm.recordLinkId.getId();
		deptNoId = deptForm.deptNo.getId();
		deptNameId = deptForm.deptName.getId();
		deptLocationId = deptForm.deptLoc.getId();
		depBiLookId = deptForm.deptEmpLookup.getId();
		deptRecordLinkId = deptForm.deptRecordLinkId.getId();
		hobbyNoId = hobbyForm.hobbyNo.getId();
		hobbyNameId = hobbyForm.hobbyName.getId();
		hobbyFrequencyId = hobbyForm.hobbyFrequency.getId();
		hobbyRecordLinkIdFieldId = hobbyForm.recordLinkId.getId();
		childNameId = childrenForm.childNickName.getId();
		childAgeId = childrenForm.childAge.getId();
		childGenderId = childrenForm.childGender.getId();
		childrenRecordLinkIdFieldId = childrenForm.recordLinkId.getId();
		childDOBId = childrenForm.childDOB.getId();
		childAddedTime = childrenForm.childAddedTime.getId();
		childSchoolSSLookupId = childrenForm.childSchoolSSLookup.getId();
		childCollegeMSLookupId = childrenForm.childCollegeSSLookup.getId();
		childHobbyMSLookupId = childrenForm.childHobbyMSLookup.getId();
		schoolNameId = schoolForm.schoolName.getId();
		schoolCityId = schoolForm.schoolName.getId();
		schoolTeacherSSLookupId = schoolForm.schoolTeacherSSLookup.getId();
		collegeNameId = collegeForm.collegeName.getId();
		teacherNameId = teacherForm.teacherName.getId();
		empDeviceMap.put("Nickname1", new ArrayList<>(Arrays.asList("Device1", "Device2")));
		// Nickname2 maps to null rather than an empty list. In multiSelectTest this entry passes
		// when getValue returns null for that employee, and also when no record with that nickname
		// was read, because map.get returns null in both cases.
		empDeviceMap.put("Nickname2", null);
		empDeviceMap.put("Nickname3", new ArrayList<>(Arrays.asList("Device1", "Device2", "Device3")));
		empDeviceMap.put("Nickname4", new ArrayList<>(Arrays.asList("Device1", "Device2")));
		empDeviceMap.put("Nickname5", new ArrayList<>(Arrays.asList("Device1", "Device2")));
		empHobbyNoMap.put("Nickname1", new ArrayList<>(Arrays.asList(4L, 5L)));
		empHobbyNoMap.put("Nickname2", new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
		empHobbyNoMap.put("Nickname3", new ArrayList<>());
		empHobbyNoMap.put("Nickname4", new ArrayList<>(Arrays.asList(3L)));
		empHobbyNoMap.put("Nickname5", new ArrayList<>(Arrays.asList(1L, 5L)));
		empHobbyNameMap.put("Nickname1", new ArrayList<>(Arrays.asList("Hobby4", "Hobby5")));
		empHobbyNameMap.put("Nickname2", new ArrayList<>(Arrays.asList("Hobby1", "Hobby2", "Hobby3")));
		empHobbyNameMap.put("Nickname3", new ArrayList<>());
		empHobbyNameMap.put("Nickname4", new ArrayList<>(Arrays.asList("Hobby3")));
		empHobbyNameMap.put("Nickname5", new ArrayList<>(Arrays.asList("Hobby1", "Hobby5")));
		// The first hobby of Nickname1 has no frequency, so a null element is expected inside the
		// list at the position of hobby 4, in front of Daily for hobby 5.
		empHobbyFrequencyMap.put("Nickname1", new ArrayList<>(Arrays.asList(null, "Daily")));
		empHobbyFrequencyMap.put("Nickname2", new ArrayList<>(Arrays.asList("Daily", "Weekly", "Monthly")));
		empHobbyFrequencyMap.put("Nickname3", new ArrayList<>());
		empHobbyFrequencyMap.put("Nickname4", new ArrayList<>(Arrays.asList("Monthly")));
		// Duplicates are kept: two hobbies with the same frequency give two Daily entries, and
		// list equality counts both.
		empHobbyFrequencyMap.put("Nickname5", new ArrayList<>(Arrays.asList("Daily", "Daily")));
		empChildNameMap.put("Nickname1", new ArrayList<>(Arrays.asList("Child11")));
		empChildNameMap.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		empChildNameMap.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		empChildNameMap.put("Nickname4", new ArrayList<>());
		empChildNameMap.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		empChildAgeMap.put("Nickname1", new ArrayList<>(Arrays.asList(10L)));
		empChildAgeMap.put("Nickname2", new ArrayList<>(Arrays.asList(24L, 13L)));
		empChildAgeMap.put("Nickname3", new ArrayList<>(Arrays.asList(14L, 23L, 33L)));
		empChildAgeMap.put("Nickname4", new ArrayList<>(Arrays.asList()));
		empChildAgeMap.put("Nickname5", new ArrayList<>(Arrays.asList(25L, 25L)));
		// A null held in an Object variable, so that the expected gender list of Nickname3 starts
		// with a null element for its first child.
		Object ob = null;
		empChildGenderMap.put("Nickname1", new ArrayList<>(Arrays.asList("Male")));
		empChildGenderMap.put("Nickname2", new ArrayList<>(Arrays.asList("Male", "Female")));
		empChildGenderMap.put("Nickname3", new ArrayList<>(Arrays.asList(ob, "Male", "Female")));
		empChildGenderMap.put("Nickname4", new ArrayList<>(Arrays.asList()));
		empChildGenderMap.put("Nickname5", new ArrayList<>(Arrays.asList("Female", "Male")));
		relSortedChildMap.put("Nickname1", new ArrayList<>(Arrays.asList("Child11")));
		relSortedChildMap.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "Child12")));
		relSortedChildMap.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		relSortedChildMap.put("Nickname4", new ArrayList<>(Arrays.asList()));
		relSortedChildMap.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
	}

	/**
	 * Reads the department lookup of the first five employees and records each related
	 * department's name, number and location in three parallel positional lists. The three
	 * department tests all use it and each compares a different list.
	 */
	public void readEmpDeptLookup() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empDeptLookupFieldId });
		recordQuery.addSelectField(formFieldset);
		// The results are compared by position, so the order the query returns with DB sort order
		// enabled must match the order of the expected lists; a different order would fail all
		// three department tests.
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		// Runs the query in the CPA_UNITTEST data context. An empty Optional is skipped without
		// adding anything, which would shorten the lists and shift every later entry.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// getRelatedRecord follows the single-select lookup to the department record. The
				// name, number and location are read from that record, although only the lookup
				// field itself was added to the select list.
				Record deptRelRecord = empRecord.getRelatedRecord(empDeptLookupFieldId);
				if (deptRelRecord != null) {
					empDeptNameListCPA.add(deptRelRecord.getValue(deptNameId));
					empDeptNoListCPA.add(deptRelRecord.getValue(deptNoId));
					empDeptLocationListCPA.add(deptRelRecord.getValue(deptLocationId));
				}
				else {
					// Three nulls keep the lists aligned. Without them an employee without a
					// department would shift every later value up by one position, and the
					// five-entry comparison would fail.
					empDeptNameListCPA.add(null);
					empDeptNoListCPA.add(null);
					empDeptLocationListCPA.add(null);
				}
			}
		}
	}

	/**
	 * Reads each employee's multi-select device value together with the nickname used as the map
	 * key. Two records with the same nickname would leave only the last one in the map, because
	 * put replaces the earlier value.
	 */
	public void readEmpDeviceMultiSelect() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empDeviceId, empNickNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickname = empRecord.getValue(empNickNameId);
				// The multi-select value is cast to a list. A null value is stored as null, which
				// is what the Nickname2 expectation needs.
				@SuppressWarnings("unchecked") List<Object> empDeviceList = (List<Object>) empRecord.getValue(empDeviceId);
				empDeviceMapCPA.put(empNickname, empDeviceList);
			}
		}
	}

	/**
	 * Selects hobby number and frequency through the hobby lookup path. It then walks each
	 * employee's related hobbies, sorted ascending on the hobby record link id, and fills three
	 * parallel lists keyed by nickname for the three hobby tests.
	 */
	public void readEmpHobbyLookup() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		// The relationship path that starts at the employee's hobby lookup tells the query which
		// related form the listed field ids belong to, so those values come back with the employee
		// records.
		FormFieldSet hobbyFormFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empHobbyLookupFieldId }), new Long[] { hobbyNoId, hobbyFrequencyId });
		// Sorts on the hobby form's record link id with true. The expected maps list hobbies in
		// ascending number order under this sort, for example 4 then 5 for Nickname1.
		SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(hobbyRecordLinkIdFieldId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortRelatedRecord));
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(hobbyFormFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				// getRelatedRecords with a sort list orders the related hobbies of this one
				// employee. An employee with no hobbies yields an empty iterator and therefore
				// three empty lists, as expected for Nickname3.
				Iterator<Record> hobbyItr = empRecord.getRelatedRecords(empHobbyLookupFieldId, sortFields);
				List<Object> hobbyNoList = new ArrayList<>();
				List<Object> hobbyNameList = new ArrayList<>();
				List<Object> hobbyFrequencyList = new ArrayList<>();
				while (hobbyItr.hasNext()) {
					Record hobbyRecord = hobbyItr.next();
					Object hobbyNo = hobbyRecord.getValue(hobbyNoId);
					hobbyNoList.add(hobbyNo);
					Object hobbyName = hobbyRecord.getValue(hobbyNameId);
					hobbyNameList.add(hobbyName);
					Object hobbyFrequency = hobbyRecord.getValue(hobbyFrequencyId);
					hobbyFrequencyList.add(hobbyFrequency);
				}
				// The three lists are filled in one pass, so index k in each of them refers to the
				// same hobby record.
				empHobbyNoMapCPA.put(empNickName, hobbyNoList);
				empHobbyNameMapCPA.put(empNickName, hobbyNameList);
				empHobbyFrequencyMapCPA.put(empNickName, hobbyFrequencyList);
			}
		}
	}

	/**
	 * Children-subform counterpart of readEmpHobbyLookup. It selects name, age and gender through
	 * the subform path, sorts each employee's children ascending on the child record link id, and
	 * fills three parallel maps keyed by nickname.
	 */
	public void readEmpChildrenSubform() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId, childAgeId, childGenderId });
		// Boolean.valueOf(true) passes the same ascending flag that the hobby helper passes as a
		// plain true.
		SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(childrenRecordLinkIdFieldId), Boolean.valueOf(true));
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortRelatedRecord));
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				// The sort list names the record link id of the child form. The expected order
				// follows it, for example Child13, Child23, Child33 for Nickname3.
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
				List<Object> childNameList = new ArrayList<>();
				List<Object> childAgeList = new ArrayList<>();
				List<Object> childGenderList = new ArrayList<>(Arrays.asList());
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					Object childName = childrenRecord.getValue(childNameId);
					childNameList.add(childName);
					Object childAge = childrenRecord.getValue(childAgeId);
					childAgeList.add(childAge);
					Object childGender = childrenRecord.getValue(childGenderId);
					childGenderList.add(childGender);
				}
				// Nickname4 has no children, so empty lists are stored for it; the expected maps
				// also hold empty lists, not null.
				empChildNameMapCPA.put(empNickName, childNameList);
				empChildAgeMapCPA.put(empNickName, childAgeList);
				empChildGenderMapCPA.put(empNickName, childGenderList);
			}
		}
	}

	/**
	 * Each department test runs the helper in its own instance. The helper fills all three lists
	 * every time, and each test compares only one of them.
	 */
	@Test
	public void empDeptNoLookupTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpDeptLookup();
		Assert.assertEquals("comparing employee- dept No List: ", empDeptNoList, empDeptNoListCPA);
	}

	@Test
	public void empDeptNameLookupTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpDeptLookup();
		Assert.assertEquals("comparing employee- dept Name List : ", empDeptNameList, empDeptNameListCPA);
	}

	@Test
	public void empDeptLocationLookupTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpDeptLookup();
		Assert.assertEquals("comparing employee- dept Location List : ", empDeptLocationList, empDeptLocationListCPA);
	}

	/**
	 * Iterates over the expected map, so an employee that was read but is missing from it is not
	 * checked. i follows HashMap iteration order, not record order, and only labels the failure
	 * message.
	 */
	@Test
	public void multiSelectTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpDeviceMultiSelect();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empDeviceMap.entrySet()) {
			List<Object> liveDeviceList = iter.getValue();
			List<Object> cpaDeviceList = empDeviceMapCPA.get(iter.getKey());
			Assert.assertEquals("comparison emp-Device List : for record[" + i++ + "].....", liveDeviceList, cpaDeviceList);
		}
	}

	/**
	 * Runs the hobby helper and checks hobby numbers per nickname. A nickname that was not read
	 * makes get return null, which fails against any expected list, empty ones included.
	 */
	@Test
	public void empHobbyNoRFTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpHobbyLookup();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empHobbyNoMap.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> cpaHobbyNoList = empHobbyNoMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Hobby No List.....", liveHobbyNoList, cpaHobbyNoList);
		}
	}

	/**
	 * Same loop as the hobby-number test, applied to the names read from each related hobby
	 * record.
	 */
	@Test
	public void empHobbyNameRFTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpHobbyLookup();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empHobbyNameMap.entrySet()) {
			List<Object> liveHobbyNameList = iter.getValue();
			List<Object> cpaHobbyNameList = empHobbyNameMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Hobby Name List.....", liveHobbyNameList, cpaHobbyNameList);
		}
	}

	/**
	 * Checks frequencies, including the null element expected for Nickname1's first hobby and the
	 * duplicate Daily entries of Nickname5.
	 */
	@Test
	public void empHobbyFrequencyRFTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpHobbyLookup();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empHobbyFrequencyMap.entrySet()) {
			List<Object> liveHobbyFrequencyList = iter.getValue();
			List<Object> cpaHobbyFrequencyList = empHobbyFrequencyMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [" + i++ + "] Hobby Frequency List.....", liveHobbyFrequencyList, cpaHobbyFrequencyList);
		}
	}

	/**
	 * Compares child names per nickname. The expected lists follow the ascending record-link-id
	 * sort the helper uses.
	 */
	@Test
	public void empChildNameSubFormFieldTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpChildrenSubform();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empChildNameMap.entrySet()) {
			List<Object> liveChildNameList = iter.getValue();
			List<Object> cpaChildNameList = empChildNameMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List.....", liveChildNameList, cpaChildNameList);
		}
	}

	/**
	 * Compares child ages. Nickname5 expects 25 twice, so list equality must see both entries.
	 */
	@Test
	public void empChildAgeSubFormFieldTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpChildrenSubform();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empChildAgeMap.entrySet()) {
			List<Object> liveChildAgeList = iter.getValue();
			List<Object> cpaChildAgeList = empChildAgeMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Age List.....", liveChildAgeList, cpaChildAgeList);
		}
	}

	/**
	 * Compares child genders. Nickname3 expects a null gender for its first child, ahead of Male
	 * and Female.
	 */
	@Test
	public void empChildGenderSubFormFieldTest() throws InstantiationException, IllegalAccessException, Exception {
		readEmpChildrenSubform();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empChildGenderMap.entrySet()) {
			List<Object> liveChildGenderList = iter.getValue();
			List<Object> cpaChildGenderList = empChildGenderMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Gender List.....", liveChildGenderList, cpaChildGenderList);
		}
	}

	/**
	 * Selects child name and added time through the subform path, then sorts each employee's
	 * children on added time with false. The expected result is the reversed order found in
	 * relSortedChildMap.
	 */
	public void readRelatedRecordSort() throws InstantiationException, IllegalAccessException, Exception {
		Long childRecordAddedTime = childAddedTime;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet childformFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId, childRecordAddedTime });
		FormFieldSet empformFieldSet = FormFieldSet.getInstance(new Long[] { empNickNameId });
		recordQuery.addSelectField(childformFieldSet);
		recordQuery.addSelectField(empformFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		// The sort list is built once, after the query runs, and reused for every employee. It
		// names the added-time field, which is in the select list; sorting on a field that was not
		// selected throws, as the exception tests further down show.
		FormField addTimeFormField = FormField.getInstance(childRecordAddedTime);
		SortField addTimeSortField = SortField.getInstance(addTimeFormField, Boolean.valueOf(false));
		List<SortField> sortFieldList = new ArrayList<>();
		sortFieldList.add(addTimeSortField);
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				List<Object> childList = new ArrayList<>();
				Iterator<Record> childIterator = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
				while (childIterator.hasNext()) {
					Record childRecord = childIterator.next();
					childList.add(childRecord.getValue(childNameId));
				}
				// The employee nickname keys the map. A second record with the same nickname would
				// replace the first one's list.
				relSortedChildMapCPA.put(empRecord.getValue(empNickNameId), childList);
			}

		}

	}

	/**
	 * Compares the complete maps first, so any extra or missing nickname fails at this point. The
	 * loop then checks the list under each expected key.
	 */
	@Test
	public void relatedRecordSortTest() throws InstantiationException, IllegalAccessException, Exception {
		readRelatedRecordSort();
		Assert.assertEquals(relSortedChildMap, relSortedChildMapCPA);
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : relSortedChildMap.entrySet()) {
			List<Object> liveChildList = iter.getValue();
			List<Object> cpaChildList = relSortedChildMapCPA.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Gender List.....", liveChildList, cpaChildList);
		}
	}

	/**
	 * Finds employee number 1, follows its department lookup, and then follows the department's
	 * lookup back to employees, collecting their employee numbers. No range is set, so every
	 * employee matching the criteria is read.
	 */
	public List<Object> readbidirectionalLookUp() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> returnList = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// The department's back-lookup field is selected through the employee's department-lookup
		// path, so the second hop starts from data that this query fetched.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), new Long[] { depBiLookId }));
		recordQuery.setDBSortOrder(true);
		// EQUAL criteria on employee number 1 limit the outer records to employees numbered 1.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), Long.valueOf(1L), BasicFieldOperator.EQUAL);
		recordQuery.setCriteria(fieldCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		while (empIterator.hasNext()) {
			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Record deptRecord = empRecord.getRelatedRecord(empDeptLookupFieldId);
				if (deptRecord != null) {
					// No sort list is passed, so the list keeps the order in which the related
					// records come back. The test expects 1, 6, 7 and 8, which includes employee 1
					// itself, because it belongs to its own department.
					Iterator<Record> sameDeptRecord = deptRecord.getRelatedRecords(depBiLookId);
					while (sameDeptRecord.hasNext()) {
						Record record = sameDeptRecord.next();
						returnList.add(record.getValue(empNoId));
					}
				}
			}
		}

		return returnList;
	}

	/**
	 * The comparison is by position, so both the membership and the order of the employees sharing
	 * the department are checked.
	 */
	@Test
	public void bidirectionalLookUpTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> returnList = readbidirectionalLookUp();
		List<Object> expectList = new ArrayList<>(Arrays.asList(1L, 6L, 7L, 8L));
		Assert.assertEquals("Comparing Lists : ", expectList, returnList);
	}

	/**
	 * getDisplayValue on the department lookup gives text that combines location, name and number,
	 * as in Location1-Department1- 1. Department4's empty location makes the text start with a
	 * hyphen, and the employee without a department gives null.
	 */
	@Test
	public void RelatedFieldDisplayValueTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> expectedList = new ArrayList<>();
		expectedList.add("Location1-Department1- 1");
		expectedList.add("Location2-Department2- 2");
		expectedList.add("Location2-Department3- 3");
		expectedList.add("-Department4- 4");
		expectedList.add(null);
		List<Object> actualList = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empDeptLookupFieldId, empNoId }));
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		// Employee form
		RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);
		// Only present records are added, so an empty Optional would shorten the list and break
		// the five-entry comparison.
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualList.add(record.getDisplayValue(empDeptLookupFieldId));
			}
		}
		Assert.assertEquals(expectedList, actualList);
	}

	/**
	 * Builds the expected list through the CPA_UNITTEST context by reading the record link id of
	 * each related department. It then checks that getValue on the lookup field, run through
	 * QueryManagerImpl, returns the same ids. The same RecordQuery object is executed twice.
	 */
	@Test
	public void singleSelectGetValueTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> expectedList = new ArrayList<>();
		List<Object> actualList = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empDeptLookupFieldId, empNoId }));
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		// Employee form
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter0 = wrs0.getRecords();
		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				Record relRecord = record.getRelatedRecord(empDeptLookupFieldId);
				if (relRecord != null) {
					expectedList.add(relRecord.getValue(deptRecordLinkId));
				}
				else {
					// null keeps the position of the employee without a department. The second
					// pass must then also return null from getValue for that employee.
					expectedList.add(null);
				}
			}
		}
		// Second run of the same query object. The comparison is positional, so both runs must
		// return the records in the same order.
		RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualList.add(record.getValue(empDeptLookupFieldId));
			}
		}
		Assert.assertEquals(expectedList, actualList);
	}

	/**
	 * Casts each record to RecordImpl to reach getSSFieldValue. The identity check against
	 * CPAConstants.NULL_VALUE marks a lookup with no related record, and this is allowed only for
	 * employee number 5. The test fails as soon as any other employee returns it.
	 */
	@Test
	public void singleSelectNoRelationShipTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empNoId, empDeptLookupFieldId }));
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		// Employee form
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter0 = wrs0.getRecords();
		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				RecordImpl temp = (RecordImpl) record;
				Object value = temp.getSSFieldValue(empDeptLookupFieldId);
				// equals needs getValue to return a Long. new Long("5") builds the boxed 5 to
				// compare against; an Integer 5 would not be equal, so that employee would count
				// as an unexpected empty lookup.
				if (value == CPAConstants.NULL_VALUE && !record.getValue(empNoId).equals(new Long("5"))) {
					Assert.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				}
			}
		}
		Assert.assertTrue(true);
	}

	/**
	 * getMSFieldValues returns an iterator over the multi-select lookup's values. An empty
	 * iterator is allowed only for employee number 3, which relatedRecordsSortedByPKbyDefaultTest
	 * also expects to have no hobbies.
	 */
	@Test
	public void multiSelectNoRelationShipTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empNoId, empHobbyLookupFieldId }));
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		// Employee form
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter0 = wrs0.getRecords();
		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				RecordImpl temp = (RecordImpl) record;
				Iterator<Object> value = temp.getMSFieldValues(empHobbyLookupFieldId);
				if (!value.hasNext() && !record.getValue(empNoId).equals(new Long("3"))) {
					Assert.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				}
			}
		}
		Assert.assertTrue(true);
	}

	/**
	 * The lookup read here is expected to return the department numbers 1 to 4 and null, the same
	 * values as empDeptNoList, rather than record link ids. The comparison is by position over the
	 * first five records.
	 */
	@Test
	public void readDiffValueSingleSelectLookup() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empNoId, empDeptSSLookupDiffValueDeptNoId }));
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs0.getRecords();
		List<Object> expected = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, null));
		List<Object> actual = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actual.add(empRecord.getValue(empDeptSSLookupDiffValueDeptNoId));
			}
		}
		Assert.assertEquals("getValue method doesnot works properly for non-record link id value fields :", expected, actual);
	}

	/**
	 * Multi-select counterpart. getValue must give each employee's list of department names, and
	 * null rather than an empty list for the third record.
	 */
	@Test
	public void readDiffValueMultiSelectLookup() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.setRange(1, 5);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empNoId, empDeptMSLookupDiffValueId }));
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs0.getRecords();
		List<Object> expected = new ArrayList<>();
		expected.add(new ArrayList(Arrays.asList("Department1", "Department3")));
		expected.add(new ArrayList(Arrays.asList("Department2", "Department4")));
		expected.add(null);
		expected.add(new ArrayList(Arrays.asList("Department3", "Department5")));
		expected.add(new ArrayList(Arrays.asList("Department1", "Department3", "Department5")));
		List<Object> actual = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actual.add(empRecord.getValue(empDeptMSLookupDiffValueId));
			}
		}
		Assert.assertEquals("getValue method doesnot works properly for non-record link id value fields :", expected, actual);
	}

	/**
	 * For every employee, getFormattedValue on the device field must equal getValue with each
	 * element converted by toString. getStringList maps a null value to null, so an employee
	 * without devices passes only if both calls return null.
	 */
	@Test
	public void readEmpDeviceMultiSelectFormattedValueTest() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empDeviceId, empNickNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				@SuppressWarnings("unchecked") List<Object> empDeviceGetValueList = (List<Object>) empRecord.getValue(empDeviceId);
				@SuppressWarnings("unchecked") List<String> empDeviceFormattedValueList = (List<String>) empRecord.getFormattedValue(empDeviceId);
				Assert.assertEquals("multiselect formatted value mismatch", getStringList(empDeviceGetValueList), empDeviceFormattedValueList);
			}
		}
	}

	/**
	 * getFormattedValue on the department lookup must be the record link id as a string, and null
	 * for the employee without a department. The casts expect a Long from getValue and a String
	 * from getFormattedValue; any other type ends the test with ClassCastException.
	 */
	@Test
	public void empRecordLinkIdGetFormattedValueTest() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empDeptLookupFieldId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Long relatedRecordLinkId = (Long) empRecord.getValue(empDeptLookupFieldId);
				String relatedRecordLinkIdString = (String) empRecord.getFormattedValue(empDeptLookupFieldId);
				Assert.assertEquals("Emp's department get Formatted value test: ", getString(relatedRecordLinkId), relatedRecordLinkIdString);
			}

		}
	}

	/**
	 * Multi-select lookup version: each formatted element must be the string form of the matching
	 * record link id, in the same order and with the same count.
	 */
	@Test
	public void empHobbyLookupGetFormattedValueTest() throws InstantiationException, IllegalAccessException, Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet hobbyFormFields = FormFieldSet.getInstance(new Long[] { empHobbyLookupFieldId });
		recordQuery.addSelectField(hobbyFormFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				@SuppressWarnings("unchecked") List<Object> empHobbyRecordsLinkIds = (List<Object>) empRecord.getValue(empHobbyLookupFieldId);
				@SuppressWarnings("unchecked") List<String> empHobbyRecordsLinkIdStrings = (List<String>) empRecord.getFormattedValue(empHobbyLookupFieldId);
				Assert.assertEquals("Emp's hobby get Formatted value test: ", getStringList(empHobbyRecordsLinkIds), empHobbyRecordsLinkIdStrings);
			}

		}

	}

	/**
	 * Same query as readEmpChildrenSubform, but getRelatedRecords is called without a sort list,
	 * collecting child names per nickname into a fresh map. The test expects the same order that
	 * the explicit ascending record-link-id sort gives.
	 */
	public Map<Object, List<Object>> subFormRecordsSortedByPKbyDefaultTestUtil() throws InstantiationException, IllegalAccessException, Exception {
		Map<Object, List<Object>> resultMap = new HashMap<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId);
				List<Object> childNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					Object childName = childrenRecord.getValue(childNameId);
					childNameList.add(childName);
				}
				resultMap.put(empNickName, childNameList);
			}
		}
		return resultMap;
	}

	/**
	 * Compares against empChildNameMap, the expectation also used for the sorted read. Passing it
	 * shows that, for these employees, the unsorted iterator gives the ascending record-link-id
	 * order.
	 */
	@Test
	public void subFormRecordsSortedByPKbyDefaultTest() throws InstantiationException, IllegalAccessException, Exception {
		Map<Object, List<Object>> resultMap = subFormRecordsSortedByPKbyDefaultTestUtil();
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : empChildNameMap.entrySet()) {
			List<Object> liveChildNameList = iter.getValue();
			List<Object> cpaChildNameList = resultMap.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List.....", liveChildNameList, cpaChildNameList);
		}
	}

	/**
	 * No range is set and the query is sorted ascending on employee number, so every employee is
	 * read. The TreeMap covers employees 1 to 20; any other employee would fail, because get
	 * returns null, which never equals a list.
	 */
	@Test
	public void relatedRecordsSortedByPKbyDefaultTest() throws InstantiationException, IllegalAccessException, Exception {
		Map<Object, List<Object>> empNoVsHobbyNoMap = new TreeMap<>();
		empNoVsHobbyNoMap.put(1L, new ArrayList<>(Arrays.asList(4L, 5L)));
		empNoVsHobbyNoMap.put(2L, new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
		empNoVsHobbyNoMap.put(3L, new ArrayList<>(Arrays.asList()));
		empNoVsHobbyNoMap.put(4L, new ArrayList<>(Arrays.asList(3L)));
		empNoVsHobbyNoMap.put(5L, new ArrayList<>(Arrays.asList(1L, 5L)));
		empNoVsHobbyNoMap.put(6L, new ArrayList<>(Arrays.asList(6L, 7L, 9L)));
		empNoVsHobbyNoMap.put(7L, new ArrayList<>(Arrays.asList(6L, 7L, 9L, 13L)));
		empNoVsHobbyNoMap.put(8L, new ArrayList<>(Arrays.asList(9L, 13L)));
		empNoVsHobbyNoMap.put(9L, new ArrayList<>(Arrays.asList(1L, 13L)));
		empNoVsHobbyNoMap.put(10L, new ArrayList<>(Arrays.asList(8L, 13L)));
		empNoVsHobbyNoMap.put(11L, new ArrayList<>(Arrays.asList(8L)));
		empNoVsHobbyNoMap.put(12L, new ArrayList<>(Arrays.asList(6L, 13L)));
		empNoVsHobbyNoMap.put(13L, new ArrayList<>(Arrays.asList(11L)));
		empNoVsHobbyNoMap.put(14L, new ArrayList<>(Arrays.asList(10L, 12L, 13L)));
		empNoVsHobbyNoMap.put(15L, new ArrayList<>(Arrays.asList()));
		empNoVsHobbyNoMap.put(16L, new ArrayList<>(Arrays.asList(10L, 12L, 13L)));
		empNoVsHobbyNoMap.put(17L, new ArrayList<>(Arrays.asList(14L, 15L)));
		empNoVsHobbyNoMap.put(18L, new ArrayList<>(Arrays.asList(10L, 12L)));
		empNoVsHobbyNoMap.put(19L, new ArrayList<>(Arrays.asList()));
		empNoVsHobbyNoMap.put(20L, new ArrayList<>(Arrays.asList(2L, 3L)));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empNoId }));
		// Hobby numbers are fetched through the hobby lookup path and read without a sort list.
		// The expected lists are in ascending hobby-number order, for example 6, 7, 9 for employee
		// 6.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empHobbyLookupFieldId }), new Long[] { hobbyNoId }));
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNoId), true));
		RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Iterator<Record> relIter = empRecord.getRelatedRecords(empHobbyLookupFieldId);
				ArrayList<Object> hobbyNoList = new ArrayList<>();
				while (relIter.hasNext()) {
					hobbyNoList.add(relIter.next().getValue(hobbyNoId));
				}
				// The employee number both finds the expectation and names the employee in the
				// failure message. The cast requires getValue to return a Long.
				Long empNo = (Long) empRecord.getValue(empNoId);
				Assert.assertEquals("failure on comparing hobby No's of Employee: " + empNo, empNoVsHobbyNoMap.get(empNo), hobbyNoList);
			}
		}
	}

	/**
	 * Overload that first selects every field the given sort fields need. It then returns child
	 * names per nickname for the first ten employees, sorted on nickname descending, with each
	 * list ordered by getRelatedRecords using the same sort fields. The local map shadows the
	 * empChildNameMap field, so the shared expectation stays untouched.
	 */
	public Map<Object, List<Object>> readEmpChildrenSubform(List<SortField> sortFields) throws InstantiationException, IllegalAccessException, Exception {
		Map<Object, List<Object>> empChildNameMap = new HashMap<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		// Reassigned on every pass of the loop below. It holds the path from the employee down to
		// the form that owns the sort field.
		Relation[] relationsToSelect;
		// select each sort field through the children subform relation, prefixed to its own path
		for (SortField sortField : sortFields) {
			// The cast means each sort field passed in must wrap a FormField; any other field type
			// fails here with ClassCastException before the query runs.
			FormField formField = (FormField) sortField.getField();
			if (formField.getRelationshipPath() != null) {
				Relation[] relation = formField.getRelationshipPath().getRelations();
				// One slot more than the sort field's own path: slot 0 is filled after the branch
				// with the children subform relation, and the remaining relations are copied
				// shifted by one. For a sort on school name through the child's school lookup,
				// [school lookup] becomes [children subform, school lookup].
				relationsToSelect = new Relation[formField.getRelationshipPath().getRelations().length + 1];
				for (int i = 1; i < relationsToSelect.length; i++) {
					relationsToSelect[i] = relation[i - 1];
				}
			}
			else {
				// A field of the child form itself needs only the subform hop. For a sort on child
				// age, the path is [children subform] and childAgeId is selected on it.
				relationsToSelect = new Relation[1];
			}
			relationsToSelect[0] = new FormRelation(empChildrenSubFormFieldId);
			RelationshipPath relPath = new RelationshipPath(relationsToSelect);
			// Selects the sort field's component id on the path that was built. Without it,
			// getRelatedRecords would meet an unselected sort field, which is the case the
			// DataProcessRuntimeException tests check.
			recordQuery.addSelectField(FormFieldSet.getInstance(relPath, new Long[] { formField.getFormCompId() }));
		}
		// Descending nickname order with range 1 to 10 gives Nickname9 down to Nickname3, then
		// Nickname20, Nickname2 and Nickname19, because under string comparison 20 sorts after 2
		// and 2 after 19. Nickname1 falls outside the window, which is why no expected map below
		// contains it.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId), false));
		recordQuery.setRange(startIndex, 10);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				// These are the caller's sort fields, without the subform prefix. Their paths are
				// taken relative to the child records being sorted.
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
				List<Object> childNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					Object childName = childrenRecord.getValue(childNameId);
					childNameList.add(childName);
				}
				empChildNameMap.put(empNickName, childNameList);
			}
		}
		return empChildNameMap;
	}

	/**
	 * Ascending on the child record link id. The expected lists give this order, with Child12
	 * before Child22 for Nickname2.
	 */
	@Test
	public void relatedRecordsSortBasicFieldTest() throws Exception {
		SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(childrenRecordLinkIdFieldId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortRelatedRecord));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		// Employees beyond Nickname5 come from the same ten-record window. Only the ten keys
		// listed here are checked, and a missing key fails because get returns null.
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("arjun", "kavya")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		// i counts entries in HashMap iteration order, so it labels the failure message but does
		// not give the record's position.
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Name descending decides the order, and age ascending only breaks ties between equal names.
	 * For Nickname7, kavya comes before arjun.
	 */
	@Test
	public void relatedRecordsSortMultipleBasicField2Test() throws Exception {
		SortField childNameSort = SortField.getInstance(FormField.getInstance(childNameId), false);
		SortField childAgeSort = SortField.getInstance(FormField.getInstance(childAgeId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childNameSort, childAgeSort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "Child12")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("kavya", "arjun")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Descending on date of birth. Nickname3 expects Child23 and Child33 before Child13, an order
	 * that differs from both name orders, so this test depends on the stored birth dates.
	 */
	@Test
	public void relatedRecordsSortBasicFieldWithNullValueTest() throws Exception {
		SortField childNameSort = SortField.getInstance(FormField.getInstance(childDOBId), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childNameSort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child23", "Child33", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("kavya", "arjun")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Sorts on the value of the child's school lookup itself. The field belongs to the child form,
	 * so the helper selects it through the subform path alone.
	 */
	@Test
	public void relatedRecordsSortLookupFieldTest() throws Exception {
		SortField childSchoolSort = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolSort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("arjun", "kavya")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Sorts on school name reached through the school lookup, so the helper extends the path to
	 * [children subform, school lookup]. Descending gives Child33, Child23, Child13 for Nickname3.
	 */
	@Test
	public void relatedRecordsSortRelatedFormFieldTest() throws Exception {
		SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId }), schoolNameId), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolNameSort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("arjun", "kavya")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Two sort fields on the same one-hop lookup path. The helper adds one select per sort field,
	 * each on the same [children subform, school lookup] path.
	 */
	@Test
	public void relatedRecordsSortMultipleRelatedFormFieldTest() throws Exception {
		SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId }), schoolNameId), true);
		SortField childSchoolCitySort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId }), schoolCityId), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolNameSort, childSchoolCitySort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("kavya", "arjun")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Sort fields that pass through two different one-hop lookups, school and then college. The
	 * helper builds a separate two-relation path for each and selects the named field on it.
	 */
	@Test
	public void relatedRecordsSortMultipleRelatedFieldTest() throws Exception {
		SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId }), schoolNameId), true);
		SortField childCollegeNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childCollegeMSLookupId }), collegeNameId), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolNameSort, childCollegeNameSort));
		Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("kavya", "arjun")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * Adds two unsaved child records to the subforms of the chosen employees before sorting. The
	 * expected lists show that the sort includes records added in memory: NewChild1 and NewChild2
	 * come after the stored names because N sorts after C.
	 */
	@Test
	public void relatedRecordsSortNewRelRecordTest() throws Exception {
		SortField childNameSort = SortField.getInstance(FormField.getInstance(childNameId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childNameSort));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId), false));
		recordQuery.setRange(startIndex, 10);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recIter = recordSet.getRecords();
		// Each record is created once and added to every matching employee, so the same two
		// instances end up in more than one employee's subform.
		Record child1Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
		Record child2Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
		child1Record.set(childNameId, "NewChild1");
		child2Record.set(childNameId, "NewChild2");
		Map<Object, List<Object>> actualResult = new HashMap<>();
		while (recIter.hasNext()) {
			Optional<Record> optionalRecord = recIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				// Nickname1 is not in the ten-record window, so only Nickname2 and Nickname3
				// receive the new children, as the expected map shows.
				if (empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
					empRecord.addValue(empChildrenSubFormFieldId, child1Record);
					empRecord.addValue(empChildrenSubFormFieldId, child2Record);
				}
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
				List<Object> childNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					Object childName = childrenRecord.getValue(childNameId);
					childNameList.add(childName);
				}
				actualResult.put(empNickName, childNameList);
			}
		}
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22", "NewChild1", "NewChild2")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33", "NewChild1", "NewChild2")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("arjun", "kavya")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * getRelatedRecord on the subform returns a single child, which is renamed before sorting. The
	 * expected lists show that this is Child12 and Child13, and that the sort uses the edited
	 * value: EditedChildName comes last because E sorts after C.
	 */
	@Test
	public void relatedRecordsSortMutatedRelRecordTest() throws Exception {
		SortField childNameSort = SortField.getInstance(FormField.getInstance(childNameId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childNameSort));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId), false));
		recordQuery.setRange(startIndex, 10);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recIter = recordSet.getRecords();
		Map<Object, List<Object>> actualResult = new HashMap<>();
		while (recIter.hasNext()) {
			Optional<Record> optionalRecord = recIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				if (empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
					// The edit is made on the record held by the employee, so the following
					// getRelatedRecords call sees the new name without a new query.
					empRecord.getRelatedRecord(empChildrenSubFormFieldId).set(childNameId, "EditedChildName");
				}
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
				List<Object> childNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					Object childName = childrenRecord.getValue(childNameId);
					childNameList.add(childName);
				}
				actualResult.put(empNickName, childNameList);
			}
		}
		Map<Object, List<Object>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "EditedChildName")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child23", "Child33", "EditedChildName")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Arrays.asList("Meera")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("arjun", "kavya")));
		expectedResult.put("Nickname8", new ArrayList<>(Arrays.asList("rohan")));
		expectedResult.put("Nickname9", new ArrayList<>(Arrays.asList("priya nair")));
		expectedResult.put("Nickname20", new ArrayList<>());
		int i = 1;
		for (Map.Entry<Object, List<Object>> iter : expectedResult.entrySet()) {
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> actualChildNamesList = actualResult.get(iter.getKey());
			Assert.assertEquals("comparing employee [ " + i++ + "] Child Name List Sort on Child name.....", liveHobbyNoList, actualChildNamesList);
		}
	}

	/**
	 * The sort path already has two hops, school lookup then teacher lookup, so the helper selects
	 * on a three-relation path. The whole helper runs inside the test, so it passes whichever step
	 * throws LimitationException.
	 */
	@Test(expected = LimitationException.class)
	public void relatedRecordsSortMoreRelationExceptionTest() throws Exception {
		SortField schoolTeacherNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId, schoolTeacherSSLookupId }), teacherNameId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(schoolTeacherNameSort));
		readEmpChildrenSubform(sortFields);
	}

	/**
	 * The sort goes through the child's multi-select hobby lookup, which can link one child to
	 * several hobbies. The helper is expected to end with DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void relatedRecordsSortOneToManyExceptionTest() throws Exception {
		SortField childHobbyMSSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childHobbyMSLookupId }), hobbyNameId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childHobbyMSSort));
		readEmpChildrenSubform(sortFields);
	}

	/**
	 * Child age is not selected, since the subform set holds only the child name, so
	 * getRelatedRecords with a sort on it must throw DataProcessRuntimeException. The test passes
	 * on the first employee that throws.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void relatedRecordsSortUnselectedBasicFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(FormField.getInstance(childAgeId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * Same case for the school lookup, a field of the child form that is missing from the subform
	 * selection.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void relatedRecordsSortUnselectedRelatedFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * The school lookup is selected, but through the employee's single-select child lookup and not
	 * the children subform. A field selected on another path does not count for the sort, so the
	 * exception is still expected.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void relatedRecordsSortPartialSelectedRelatedFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		FormFieldSet childrenLookupFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSSLookupFieldId }), new Long[] { childSchoolSSLookupId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * Date-of-birth version of the partial-selection case: selected through the child lookup only,
	 * so sorting the subform children must throw.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void relatedRecordsSortPartialSelectedBasicFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(FormField.getInstance(childDOBId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		FormFieldSet childrenLookupFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSSLookupFieldId }), new Long[] { childDOBId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * The sort names school name through the school lookup, but no select covers that two-step
	 * path below the subform, so DataProcessRuntimeException is expected.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void relatedRecordsSortUnselectedRelatedFormFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[] { childSchoolSSLookupId }), schoolNameId), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * A SUM aggregate over child age used as a sort field must be rejected with
	 * DataValidationException when the related records are sorted.
	 */
	@Test(expected = DataValidationException.class)
	public void relatedRecordsSortAggFieldExceptionTest() throws Exception {
		SortField sortField = SortField.getInstance(AggregateField.getInstance(FormField.getInstance(childAgeId), AggregateField.Operation.SUM), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(sortField));
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(new Long[] { empNickNameId });
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { empChildrenSubFormFieldId }), new Long[] { childNameId });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFields);
			}
		}
	}

	/**
	 * Converts each element with toString, keeping null elements as null and leaving order and
	 * size unchanged. A null list returns null, so it can equal a null formatted value.
	 */
	private List<String> getStringList(List<Object> list) {
		if (list == null) {
			return null;
		}
		List<String> strlist = new ArrayList<>();
		for (Object ob : list) {
			strlist.add(ob == null ? null : ob.toString());
		}
		return strlist;
	}

	/**
	 * Returns null for null and otherwise toString, for example the Long 3 becomes "3", which is
	 * what the lookup formatted value is compared against.
	 */
	private String getString(Object ob) {
		return ob == null ? null : ob.toString();
	}

}
