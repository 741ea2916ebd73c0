/*
 * Exercises reading related data through record queries on an employee form: single- and
 * multi-select lookups, a children subform with a compound name field, display and formatted
 * values, and sorting of related records. A static @BeforeAll setup resolves field link names from
 * the form singletons, fills expected-value maps keyed by employee nickname, and reads the
 * department lookup once into shared lists. The other read helpers each run a query, walk every
 * employee and its related records, and store values in static maps that the tests compare against
 * the expected ones. The sort tests go through a helper that first adds each sort field to the
 * selection under the subform relation, then sorts each employee's children by it.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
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
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaunittest.app.ReadApp.ChildrenForm;
import com.zoho.creator.cpaunittest.app.ReadApp.CollegeForm;
import com.zoho.creator.cpaunittest.app.ReadApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.cpaunittest.app.ReadApp.HobbyForm;
import com.zoho.creator.cpaunittest.app.ReadApp.SchoolForm;
import com.zoho.creator.cpaunittest.app.ReadApp.TeacherForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSelectRFTest {

	/**
	 * Passed to setRange by most read helpers. The positional expected lists below hold exactly
	 * NO_OF_RECORDS entries, one per employee the query returns, so changing either constant
	 * shifts every positional comparison.
	 */
	private static final int NO_OF_RECORDS = 5;
	private static final int START_INDEX = 1;

	/**
	 * Positional expectations for the department lookup read by readEmpDeptLookup: index i holds
	 * the value for the i-th employee returned. The fifth employee has no related department, so
	 * every list ends in null.
	 */
	private static final List<String> EMP_DEPT_NAME_EXPECTED_VALUES = new ArrayList<>(Arrays.asList("Department1",
			"Department2", "Department3", "Department4", null));
	/**
	 * Department numbers line up with the names above by index, e.g. index 2 is Department3 with
	 * number 3.
	 */
	private static final List<Long> EMP_DEPT_NO_EXPECTED_VALUES = new ArrayList<>(
			Arrays.asList(1L, 2L, 3L, 4L, null));
	/**
	 * Index 3 holds an empty string, not null: the fourth department exists but its location is
	 * blank. The trailing null comes from the employee with no department, so "" and null mark two
	 * different cases.
	 */
	private static final List<String> EMP_DEPT_LOCATION_EXPECTED_VALUES = new ArrayList<>(
			Arrays.asList("Location1", "Location2", "Location2", "", null));

	/**
	 * Kept as a field because relatedRecordsSortNewRelRecordTest builds new child records on this
	 * form's id after setup.
	 */
	private static ChildrenForm childrenForm;
	/**
	 * Every RecordQuery in this class starts from a FormRecordStore on this employee form id.
	 */
	private static Long empFormId;
	/**
	 * Link names resolved once during setup. Every query, get call and sort field in the tests
	 * addresses fields by these strings rather than by field objects.
	 */
	private static String empNoFieldName, empNickNameFieldName, empDeviceFieldName;
	private static String empHobbyLookupFieldName;
	private static String empChildrenSubFormFieldName;
	private static String empDeptLookupFieldName;
	/**
	 * Lookups that store something other than the related record's link id. The readDiffValue
	 * tests read them directly with get.
	 */
	private static String empDeptSSLookupDiffValueDeptNoFieldName;
	private static String empDeptMSLookupDiffValueFieldName;

	private static String empChildrenSSLookupFieldName;
	/**
	 * Numeric field ids, used only where FormJoinRelatedField needs an id rather than a link name,
	 * in the two no-relationship tests.
	 */
	private static Long empHobbyLookupFieldId;
	private static Long empDeptLookupFieldId;

	private static String deptNoFieldName;
	private static String deptNameFieldName;
	private static String deptLocationFieldName;
	private static String deptRecordLinkFieldName;
	private static String depBiLookFieldName;

	private static String hobbyNoFieldName, hobbyNameFieldName, hobbyFrequencyFieldName;
	private static String childNameCompositeFieldName, childFirstNameFieldName, childLastNameFieldName;
	private static String childNickNameFieldName, childAgeFieldName, childGenderFieldName, childDOBFieldName;
	private static String childSchoolSSLookupFieldName, childCollegeMSLookupFieldName, childHobbyMSLookupFieldName;
	private static String schoolNameFieldName, schoolCityFieldName;
	private static String collegeNameFieldName;
	private static String schoolTeacherSSLookupFieldName, teacherNameFieldName;

	/**
	 * Filled once by readEmpDeptLookup during setup and appended in record order. The three
	 * department tests only compare these lists and never read them again.
	 */
	private static List<String> empDeptNameActualValues;
	private static List<Long> empDeptNoActualValues;
	private static List<String> empDeptLocationActualValues;

	/**
	 * Per-nickname map pairs: expected values are fixed during setup, and actual values are
	 * written by the matching read helper. Each call uses put, so running a helper again replaces
	 * entries instead of adding to them.
	 */
	private static Map<String, List<String>> empDeviceExpectedValues;
	private static Map<String, List<String>> empDeviceActualValues;

	private static Map<String, List<Long>> empHobbyNoExpectedValues;
	private static Map<String, List<Long>> empHobbyNoActualValues;

	private static Map<String, List<String>> empHobbyNameExpectedValues;
	private static Map<String, List<String>> empHobbyNameActualValues;

	private static Map<String, List<String>> empHobbyFrequencyExpectedValues;
	private static Map<String, List<String>> empHobbyFrequencyActualValues;

	private static Map<String, List<String>> empChildFirstNameExpectedValues;
	private static Map<String, List<String>> empChildFirstNameActualValues;
	/**
	 * Display and formatted variants of the compound name subfields. They are checked against the
	 * same expected first and last names as the raw values, so the test requires both to equal the
	 * stored text.
	 */
	private static Map<String, List<String>> empChildFirstNameActualDisplayValues;

	private static Map<String, List<String>> empChildLastNameExpectedValues;
	private static Map<String, List<String>> empChildLastNameActualValues;
	private static Map<String, List<String>> empChildLastNameActualFormattedValues;

	private static Map<String, List<String>> empChildNickNameExpectedValues;
	private static Map<String, List<String>> empChildNickNameActualValues;

	private static Map<String, List<Long>> empChildAgeExpectedValues;
	private static Map<String, List<Long>> empChildAgeActualValues;

	private static Map<String, List<String>> empChildGenderExpectedValues;
	private static Map<String, List<String>> empChildGenderActualValues;

	/**
	 * Child nicknames per employee after sorting by added time, filled by readRelatedRecordSort.
	 */
	private static Map<String, List<String>> relSortedChildExpectedValues;
	private static Map<String, List<String>> relSortedChildActualValues;

	/*
	 * Stores all the required field details and expected values, then reads the
	 * employee department lookup values
	 */

	@BeforeAll
	public static void initialization() throws Exception {

		/*
		 * Employee field values
		 */

		empDeptNameActualValues = new ArrayList<>();
		empDeptNoActualValues = new ArrayList<>();
		empDeptLocationActualValues = new ArrayList<>();

		empDeviceExpectedValues = new HashMap<>();
		empDeviceActualValues = new HashMap<>();

		empHobbyNoExpectedValues = new HashMap<>();
		empHobbyNoActualValues = new HashMap<>();

		empHobbyNameExpectedValues = new HashMap<>();
		empHobbyNameActualValues = new HashMap<>();

		empChildFirstNameExpectedValues = new HashMap<>();
		empChildFirstNameActualValues = new HashMap<>();
		empChildFirstNameActualDisplayValues = new HashMap<>();

		empChildLastNameExpectedValues = new HashMap<>();
		empChildLastNameActualValues = new HashMap<>();
		empChildLastNameActualFormattedValues = new HashMap<>();

		empChildNickNameExpectedValues = new HashMap<>();
		empChildNickNameActualValues = new HashMap<>();

		empChildAgeExpectedValues = new HashMap<>();
		empChildAgeActualValues = new HashMap<>();

		empChildGenderExpectedValues = new HashMap<>();
		empChildGenderActualValues = new HashMap<>();

		empHobbyFrequencyExpectedValues = new HashMap<>();
		empHobbyFrequencyActualValues = new HashMap<>();

		relSortedChildExpectedValues = new HashMap<>();
		relSortedChildActualValues = new HashMap<>();

		// The form singletons supply field metadata only. After this method, only childrenForm is
		// kept.
		EmployeeForm empForm = EmployeeForm.getInstance();
		HobbyForm hobbyForm = HobbyForm.getInstance();
		DepartmentForm deptForm = DepartmentForm.getInstance();
		SchoolForm schoolForm = SchoolForm.getInstance();
		CollegeForm collegeForm = CollegeForm.getInstance();
		TeacherForm teacherForm = TeacherForm.getInstance();
		childrenForm = ChildrenForm.getInstance();

		empFormId = empForm.form.getId();
		empNoFieldName = empForm.empNo.getLinkName();
		empNickNameFieldName = empForm.empNickName.getLinkName();
		empDeviceFieldName = empForm.empDevicesMSCheckBox.getLinkName();
		empHobbyLookupFieldName = empForm.empHobbyLookupField.getLinkName();
		empHobbyLookupFieldId = empForm.empHobbyLookupField.getId();

		empChildrenSubFormFieldName = empForm.empChildrenSubFormField.getLinkName();

		empDeptLookupFieldName = empForm.empDeptSSLookup.getLinkName();
		empDeptLookupFieldId = empForm.empDeptSSLookup.getId();
		empChildrenSSLookupFieldName = empForm.empChildSSLookup.getLinkName();
		empDeptSSLookupDiffValueDeptNoFieldName = empForm.empDeptSSLookupDiffValueDeptNo.getLinkName();
		empDeptMSLookupDiffValueFieldName = empForm.empDeptMSLookupDiffValue.getLinkName();

		/*
		 * Department field details
		 */
		deptNoFieldName = deptForm.deptNo.getLinkName();
		deptNameFieldName = deptForm.deptName.getLinkName();
		deptLocationFieldName = deptForm.deptLoc.getLinkName();
		depBiLookFieldName = deptForm.deptEmpLookup.getLinkName();
		deptRecordLinkFieldName = deptForm.deptRecordLinkId.getLinkName();
		/*
		 * Hobby field details
		 */

		hobbyNoFieldName = hobbyForm.hobbyNo.getLinkName();
		hobbyNameFieldName = hobbyForm.hobbyName.getLinkName();
		hobbyFrequencyFieldName = hobbyForm.hobbyFrequency.getLinkName();

		/*
		 * children Details
		 */

		childNameCompositeFieldName = childrenForm.childNameComposite.getLinkName();
		// Subfield names come from the composite field itself. The pair of composite link name and
		// subfield name is what CompoundSubField and CompoundSubFieldSet need later.
		childFirstNameFieldName = childrenForm.childNameComposite.getFirstNameFieldName();
		childLastNameFieldName = childrenForm.childNameComposite.getLastNameFieldName();
		childNickNameFieldName = childrenForm.childNickName.getLinkName();
		childAgeFieldName = childrenForm.childAge.getLinkName();
		childGenderFieldName = childrenForm.childGender.getLinkName();
		childDOBFieldName = childrenForm.childDOB.getLinkName();
		childSchoolSSLookupFieldName = childrenForm.childSchoolSSLookup.getLinkName();
		childCollegeMSLookupFieldName = childrenForm.childCollegeSSLookup.getLinkName();
		childHobbyMSLookupFieldName = childrenForm.childHobbyMSLookup.getLinkName();

		/*
		 * School and college details
		 */
		schoolNameFieldName = schoolForm.schoolName.getLinkName();
		schoolCityFieldName = schoolForm.schoolName.getLinkName();
		schoolTeacherSSLookupFieldName = schoolForm.schoolTeacherSSLookup.getLinkName();
		collegeNameFieldName = collegeForm.collegeName.getLinkName();

		/*
		 * Teacher details
		 */

		teacherNameFieldName = teacherForm.teacherName.getLinkName();

		/*
		 * Employee devices
		 */
		empDeviceExpectedValues.put("Nickname1", new ArrayList<>(Arrays.asList("Device1", "Device2")));
		// Nickname2 expects null rather than an empty list. readEmpDeviceMultiSelect stores
		// whatever record.get returns for the multi-select field, so the test requires an unset
		// multi-select to read as null.
		empDeviceExpectedValues.put("Nickname2", null);
		empDeviceExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("Device1", "Device2", "Device3")));
		empDeviceExpectedValues.put("Nickname4", new ArrayList<>(Arrays.asList("Device1", "Device2")));
		empDeviceExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Device1", "Device2")));

		/*
		 * Employee hobby expected values
		 */

		empHobbyNoExpectedValues.put("Nickname1", new ArrayList<>(Arrays.asList(4L, 5L)));
		empHobbyNoExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
		empHobbyNoExpectedValues.put("Nickname3", new ArrayList<>());
		empHobbyNoExpectedValues.put("Nickname4", new ArrayList<>(Collections.singletonList(3L)));
		empHobbyNoExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList(1L, 5L)));

		empHobbyNameExpectedValues.put("Nickname1", new ArrayList<>(Arrays.asList("Hobby4", "Hobby5")));
		empHobbyNameExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Hobby1", "Hobby2", "Hobby3")));
		empHobbyNameExpectedValues.put("Nickname3", new ArrayList<>());
		empHobbyNameExpectedValues.put("Nickname4", new ArrayList<>(Collections.singletonList("Hobby3")));
		empHobbyNameExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Hobby1", "Hobby5")));

		// Frequency lists line up with the hobby numbers by index. For Nickname1, hobby 4 has no
		// frequency and gives null, and hobby 5 gives Daily. A null element is expected inside the
		// list.
		empHobbyFrequencyExpectedValues.put("Nickname1", new ArrayList<>(Arrays.asList(null, "Daily")));
		empHobbyFrequencyExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Daily", "Weekly", "Monthly")));
		empHobbyFrequencyExpectedValues.put("Nickname3", new ArrayList<>());
		empHobbyFrequencyExpectedValues.put("Nickname4", new ArrayList<>(Collections.singletonList("Monthly")));
		empHobbyFrequencyExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Daily", "Daily")));

		/*
		 * Employee children details
		 */

		empChildFirstNameExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList("Firstname1")));
		empChildFirstNameExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Firstname2", "Firstname3")));
		empChildFirstNameExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("Firstname4", "Firstname5", "Firstname6")));
		empChildFirstNameExpectedValues.put("Nickname4", new ArrayList<>());
		empChildFirstNameExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Firstname7", "Firstname8")));

		empChildLastNameExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList("Lastname1")));
		empChildLastNameExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Lastname2", "Lastname3")));
		empChildLastNameExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("Lastname4", "Lastname5", "Lastname6")));
		empChildLastNameExpectedValues.put("Nickname4", new ArrayList<>());
		empChildLastNameExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Lastname7", "Lastname8")));

		empChildNickNameExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList("Child11")));
		empChildNickNameExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		empChildNickNameExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		empChildNickNameExpectedValues.put("Nickname4", new ArrayList<>());
		empChildNickNameExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));

		empChildAgeExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList(10L)));
		empChildAgeExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList(24L, 13L)));
		empChildAgeExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList(14L, 23L, 33L)));
		// An ArrayList wrapping Collections.emptyList is an ordinary empty list. assertEquals
		// compares list contents, so it equals the plain new ArrayList<>() used for Nickname4
		// elsewhere.
		empChildAgeExpectedValues.put("Nickname4", new ArrayList<>(Collections.emptyList()));
		empChildAgeExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList(25L, 25L)));

		empChildGenderExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList("Male")));
		empChildGenderExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Male", "Female")));
		// Nickname3's first child has an empty-string gender, which the comparison keeps distinct
		// from null.
		empChildGenderExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("", "Male", "Female")));
		empChildGenderExpectedValues.put("Nickname4", new ArrayList<>(Collections.emptyList()));
		empChildGenderExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Female", "Male")));

		// The same children as in the nickname map, in reverse: Child12, Child22 becomes Child22,
		// Child12. This is the order readRelatedRecordSort must give when it sorts on added time
		// with false.
		relSortedChildExpectedValues.put("Nickname1", new ArrayList<>(Collections.singletonList("Child11")));
		relSortedChildExpectedValues.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "Child12")));
		relSortedChildExpectedValues.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		relSortedChildExpectedValues.put("Nickname4", new ArrayList<>(Collections.emptyList()));
		relSortedChildExpectedValues.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));

		/*
		 * Employee dept List
		 */

		readEmpDeptLookup();
	}

	/**
	 * Reads the department lookup for the first NO_OF_RECORDS employees. For each one it appends
	 * the related department's name, number and location, or three nulls when getRelatedRecord
	 * returns null. Nothing is cleared first, so it must run once; a second call would double
	 * every list and break the positional comparisons.
	 */
	public static void readEmpDeptLookup() throws Exception {

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// Only the lookup field itself is selected, yet the loop reads name, number and location
		// from the related department record.
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empDeptLookupFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		// The query manager for the unit-test data context. Most reads in this class use it; two
		// tests go through QueryManagerImpl.getInstance() instead.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// An absent Optional is skipped and adds nothing, which would move later entries out
			// of line with the positional expectations.
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Record deptRelRecord = empRecord.getRelatedRecord(empDeptLookupFieldName);
				if (deptRelRecord != null) {

					// The casts follow the field types the expectations use: name and location as
					// String, number as Long.
					empDeptNameActualValues.add((String) deptRelRecord.get(deptNameFieldName));
					empDeptNoActualValues.add((Long) deptRelRecord.get(deptNoFieldName));
					empDeptLocationActualValues.add((String) deptRelRecord.get(deptLocationFieldName));
				} else {
					// Adding null to all three lists keeps them aligned by position when an
					// employee has no department.
					empDeptNameActualValues.add(null);
					empDeptNoActualValues.add(null);
					empDeptLocationActualValues.add(null);
				}
			}
		}
	}

	/*
	 * This method used to add the employee multi select field Data into
	 * empDeviceActualValues Map
	 */

	public void readEmpDeviceMultiSelect() throws Exception {
		// Selects the multi-select device field together with the nickname, which is the key under
		// which each employee's device list is stored.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empDeviceFieldName, empNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();

				String empNickname = (String) empRecord.get(empNickNameFieldName);
				// The raw multi-select value is stored as returned, null included, through an
				// unchecked cast to List<String>. If two employees shared a nickname, the later
				// one would overwrite the earlier entry.
				List<String> empDeviceList = (List<String>) empRecord.get(empDeviceFieldName);

				empDeviceActualValues.put(empNickname, empDeviceList);
			}
		}

	}

	/*
	 * To test the lookup field in RQ Application This method used to read the
	 * employee, employee's hobby no and hobby name
	 */
	public void readEmpHobbyLookup() throws Exception {

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		// Hobby fields are selected through a relationship path of one FormRelation on the hobby
		// lookup, so each employee record carries its related hobby records with number, name and
		// frequency.
		FormFieldSet hobbyFormFields = new FormFieldSet(new RelationshipPath(new Relation[] { new FormRelation(empHobbyLookupFieldName) }),
				new String[] { hobbyNoFieldName, hobbyNameFieldName, hobbyFrequencyFieldName });
		// Orders related hobbies by the system record-link-id field, named by its label, with
		// true. The expected lists show this giving ascending order, e.g. Nickname1 reads hobby 4
		// before hobby 5.
		SortField sortRelatedRecord = new SortField(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortRelatedRecord));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(hobbyFormFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				// The sort list applies to the related hobbies of this one employee. The outer
				// query's range and order only decide which employees are visited.
				Iterator<Record> hobbyItr = empRecord.getRelatedRecords(empHobbyLookupFieldName, sortFields);
				// Fresh lists for each employee, so an employee with no hobbies maps to empty
				// lists rather than null.
				List<Long> hobbyNoList = new ArrayList<>();
				List<String> hobbyNameList = new ArrayList<>();
				List<String> hobbyFrequencyList = new ArrayList<>();

				while (hobbyItr.hasNext()) {
					Record hobbyRecord = hobbyItr.next();
					hobbyNoList.add((Long) hobbyRecord.get(hobbyNoFieldName));
					hobbyNameList.add((String) hobbyRecord.get(hobbyNameFieldName));
					hobbyFrequencyList.add((String) hobbyRecord.get(hobbyFrequencyFieldName));
				}

				empHobbyNoActualValues.put(empNickName, hobbyNoList);
				empHobbyNameActualValues.put(empNickName, hobbyNameList);
				empHobbyFrequencyActualValues.put(empNickName, hobbyFrequencyList);
			}
		}
	}

	/*
	 * To test the Subform field in RQ Application This method used to read the
	 * employee, employee's children details like nick name, age and gender
	 */
	public void readEmpChildrenSubform() throws Exception {

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		// Plain child fields and compound subfields need separate select sets on the same subform
		// relation. A FormFieldSet carries nickname, age and gender, and a CompoundSubFieldSet
		// names the composite field and its first- and last-name subfields.
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), 
				new String[] { childNickNameFieldName, childAgeFieldName, childGenderFieldName });
		CompoundSubFieldSet childrenSubformNameFields = new CompoundSubFieldSet(new RelationshipPath(new Relation[] {
				new FormRelation(empChildrenSubFormFieldName) }), childNameCompositeFieldName, new String[] {
						childFirstNameFieldName, childLastNameFieldName });
		// Children are ordered by record link id with true. The expected child lists follow that
		// order, e.g. Child12 before Child22.
		SortField sortRelatedRecord = new SortField(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortRelatedRecord));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenSubformNameFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next(); 
			if (optionalRecord.isPresent()) {

				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);

				List<String> childFirstNameList = new ArrayList<>();
				List<String> childLastNameList = new ArrayList<>();
				List<String> childFirstNameDisplayValueList = new ArrayList<>();
				List<String> childLastNameFormattedValueList = new ArrayList<>();

				List<String> childNickNameList = new ArrayList<>();
				List<Long> childAgeList = new ArrayList<>();
				List<String> childGenderList = new ArrayList<>(Collections.emptyList());

				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					// Compound subfields are read with a CompoundSubField key that pairs the
					// composite link name with the subfield name. get, getDisplayValue and
					// getFormattedValue each accept that key.
					childFirstNameList.add(
							(String) childrenRecord.get(new CompoundSubField(childNameCompositeFieldName, childFirstNameFieldName)));
					childLastNameList.add(
							(String) childrenRecord.get(new CompoundSubField(childNameCompositeFieldName, childLastNameFieldName)));
					// The first name's display value and the last name's formatted value are
					// collected only for the composite test, which compares them with the raw
					// expected names.
					childFirstNameDisplayValueList.add(
							(String)childrenRecord.getDisplayValue(new CompoundSubField(childNameCompositeFieldName, childFirstNameFieldName)));
					childLastNameFormattedValueList.add(
							(String)childrenRecord.getFormattedValue(new CompoundSubField(childNameCompositeFieldName, childLastNameFieldName)));
					
					childNickNameList.add((String) childrenRecord.get(childNickNameFieldName));
					childAgeList.add((Long) childrenRecord.get(childAgeFieldName));
					childGenderList.add((String) childrenRecord.get(childGenderFieldName));

				}

				// All seven maps are keyed by the same nickname, so one call refreshes every
				// child-related actual map at once.
				empChildFirstNameActualValues.put(empNickName, childFirstNameList);
				empChildLastNameActualValues.put(empNickName, childLastNameList);
				empChildFirstNameActualDisplayValues.put(empNickName, childFirstNameDisplayValueList);
				empChildLastNameActualFormattedValues.put(empNickName, childLastNameFormattedValueList);
				empChildNickNameActualValues.put(empNickName, childNickNameList);
				empChildAgeActualValues.put(empNickName, childAgeList);
				empChildGenderActualValues.put(empNickName, childGenderList);
			}
		}
	}

	/*
	 * Test the actual and expected values of employee dept lookup's - Department
	 * number
	 */
	@Test
	public void empDeptNoLookupTest() {
		// List equality checks both order and null positions. The actual list was filled during
		// setup, so no read happens here.
		Assertions.assertEquals(EMP_DEPT_NO_EXPECTED_VALUES, empDeptNoActualValues, "comparing employee- dept No List: ");
	}

	/*
	 * Test the actual and expected values of employee dept lookup's - Department
	 * Name
	 */
	@Test
	public void empDeptNameLookupTest() {
		Assertions.assertEquals(EMP_DEPT_NAME_EXPECTED_VALUES, empDeptNameActualValues,
				"comparing employee- dept Name List : ");
	}

	/*
	 * Test the actual and expected values of employee dept lookup's - Department
	 * location
	 */
	@Test
	public void empDeptLocationLookupTest() {
		Assertions.assertEquals(EMP_DEPT_LOCATION_EXPECTED_VALUES, empDeptLocationActualValues, 
				"comparing employee- dept Location List : ");
	}

	/*
	 * Test the expected and actual value from the multiselect field
	 */
	@Test
	public void multiSelectTest() throws Exception {
		// The read runs inside the test and refills empDeviceActualValues before the comparison.
		readEmpDeviceMultiSelect();

		// i counts entries in HashMap iteration order, not in query order, so the number in a
		// failure message gives only the entry's position; the nickname key identifies the
		// employee.
		int i = 1;
		for (Map.Entry<String, List<String>> iter : empDeviceExpectedValues.entrySet()) {
			List<String> deviceExpectedValues = iter.getValue();
			// A nickname missing from the actual map gives null here. That matches only the
			// Nickname2 expectation, so a missing key fails for any of the other four.
			List<String> deviceActualValues = empDeviceActualValues.get(iter.getKey());
			Assertions.assertEquals(deviceExpectedValues, deviceActualValues,
					"comparison emp-Device List : for record[" + i++ + "].....");
		}
	}

	/*
	 * Test the expected and actual value from the multi select lookup field -
	 * hobby's hobby no
	 */
	@Test
	public void empHobbyNoRFTest() throws Exception {
		// Each hobby test calls readEmpHobbyLookup again. The reads overwrite all three hobby maps
		// with put, so the hobby tests do not depend on the order they run in.
		readEmpHobbyLookup();

		int i = 1;
		for (Map.Entry<String, List<Long>> iter : empHobbyNoExpectedValues.entrySet()) {
			List<Long> hobbyNoExpectedValues = iter.getValue();
			List<Long> hobbyNoActualValues = empHobbyNoActualValues.get(iter.getKey());
			Assertions.assertEquals(hobbyNoExpectedValues, hobbyNoActualValues,
					"comparing employee [ " + (i++) + "] Hobby No List.....");
		}
	}

	/*
	 * Test the expected and actual value from the multi select lookup field -
	 * hobby's hobby name
	 */
	@Test
	public void empHobbyNameRFTest() throws Exception {
		// Reads again even if another hobby test already filled the map; the values are simply
		// overwritten.
		readEmpHobbyLookup();

		int i = 1;
		for (Map.Entry<String, List<String>> iter : empHobbyNameExpectedValues.entrySet()) {
			List<String> hobbyNameExpectedValues = iter.getValue();
			List<String> hobbyNameActualValues = empHobbyNameActualValues.get(iter.getKey());
			Assertions.assertEquals(hobbyNameExpectedValues, hobbyNameActualValues,
					"comparing employee [ " + (i++) + "] Hobby Name List.....");
		}
	}

	/*
	 * Test the expected and actual value from the multi select lookup field -
	 * hobby's hobby frequency
	 */
	@Test
	public void empHobbyFrequencyRFTest() throws Exception {
		// Nickname1's expected list contains a null element, so this comparison also checks that a
		// missing frequency comes back as null inside the list.
		readEmpHobbyLookup();

		int i = 1;
		for (Map.Entry<String, List<String>> iter : empHobbyFrequencyExpectedValues.entrySet()) {
			List<String> hobbyFrequencyExpectedValues = iter.getValue();
			List<String> hobbyFrequencyActualValues = empHobbyFrequencyActualValues.get(iter.getKey());
			Assertions.assertEquals(hobbyFrequencyExpectedValues, hobbyFrequencyActualValues, 
					"comparing employee [" + (i++) + "] Hobby Frequency List.....");
		}
	}

	/*
	 * Test the expected and actual value from the sub form field - child's
	 * Compound field name's components
	 */
	@Test
	public void empChildNameCompositeComponentsTest() throws Exception {
		// One read fills four actual maps. The four loops below check raw first names, raw last
		// names, first-name display values and last-name formatted values, in that order.
		readEmpChildrenSubform();

		int i = 1;
		for (Map.Entry<String, List<String>> iter : empChildFirstNameExpectedValues.entrySet()) {
			List<String> childFirstNameExpectedValues = iter.getValue();
			List<String> childFirstNameActualValues = empChildFirstNameActualValues.get(iter.getKey());
			Assertions.assertEquals(childFirstNameExpectedValues, childFirstNameActualValues, 
					"comparing employee [ " + (i++) + "] Child FirstName List.....");
		}

		// The counter is reset so each loop's messages start at 1.
		i = 1;
		for (Map.Entry<String, List<String>> iter : empChildLastNameExpectedValues.entrySet()) {
			List<String> childLastNameExpectedValues = iter.getValue();
			List<String> childLastNameActualValues = empChildLastNameActualValues.get(iter.getKey());
			Assertions.assertEquals(childLastNameExpectedValues, childLastNameActualValues, 
					"comparing employee [ " + (i++) + "] Child LastName List.....");
		}

		// Display values are compared with the raw expected first names, so the test requires
		// getDisplayValue to return the stored text unchanged for this subfield.
		i = 1;
		for (Map.Entry<String, List<String>> iter : empChildFirstNameExpectedValues.entrySet()) {
			List<String> childFirstNameExpectedDisplayValues = iter.getValue();
			List<String> childFirstNameActualDisplayValues = empChildFirstNameActualDisplayValues.get(iter.getKey());
			Assertions.assertEquals(childFirstNameExpectedDisplayValues, childFirstNameActualDisplayValues, 
					"comparing employee [ " + (i++) + "] Child FirstName Display Value List.....");
		}

		// Formatted last names are likewise compared with the raw expected last names.
		i = 1;
		for (Map.Entry<String, List<String>> iter : empChildLastNameExpectedValues.entrySet()) {
			List<String> childLastNameExpectedFormattedValues = iter.getValue();
			List<String> childLastNameActualFormattedValues = empChildLastNameActualFormattedValues.get(iter.getKey());
			Assertions.assertEquals(childLastNameExpectedFormattedValues, childLastNameActualFormattedValues, 
					"comparing employee [ " + (i++) + "] Child LastName Formatted value List.....");
		}
	}

	/*
	 * Test the expected and actual values from the sub form field - child's Nick
	 * name
	 */
	@Test
	public void empChildNickNameSubFormFieldTest() throws Exception {
		// Refreshes the child maps before comparing nicknames in record-link-id order.
		readEmpChildrenSubform();

		int i = 1;
		for (Map.Entry<String, List<String>> iter : empChildNickNameExpectedValues.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = empChildNickNameActualValues.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues,
					"comparing employee [ " + (i++) + "] Child Name List.....");
		}
	}

	/*
	 * Test the expected and actual values from the sub form field - child's Age
	 */
	@Test
	public void empChildAgeSubFormFieldTest() throws Exception {
		// Ages are compared as Long values. Nickname5 expects two equal ages, 25 and 25.
		readEmpChildrenSubform();

		int i = 1;
		for (Map.Entry<String, List<Long>> iter : empChildAgeExpectedValues.entrySet()) {
			List<Long> childAgeExpectedValues = iter.getValue();
			List<Long> childAgeActualValues = empChildAgeActualValues.get(iter.getKey());
			Assertions.assertEquals(childAgeExpectedValues, childAgeActualValues,
					"comparing employee [ " + (i++) + "] Child Age List.....");
		}
	}

	/*
	 * Test the expected and actual values from the sub form field - child's Gender
	 */

	@Test
	public void empChildGenderSubFormFieldTest() throws Exception {
		// Nickname3 expects an empty string in first position, which must not come back as null.
		readEmpChildrenSubform();

		int i = 1;
		for (Map.Entry<String, List<String>> iter : empChildGenderExpectedValues.entrySet()) {
			List<String> childGenderExpectedValues = iter.getValue();
			List<String> childGenderActualValues = empChildGenderActualValues.get(iter.getKey());
			Assertions.assertEquals(childGenderExpectedValues, childGenderActualValues, 
					"comparing employee [ " + (i++) + "] Child Gender List.....");
		}
	}

	/**
	 * Reads child nicknames per employee, with children sorted by added time, into
	 * relSortedChildActualValues.
	 */
	public void readRelatedRecordSort() throws Exception {
		// Added time is selected under the subform next to the nickname because the child sort
		// below uses it. The unselected-field tests further down expect getRelatedRecords to throw
		// when a sort field was not selected.
		FormFieldSet childFormFieldSet = new FormFieldSet(new RelationshipPath(new Relation[] {
				new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName,
						SystemField.ADDED_TIME.getLabelName() });
		FormFieldSet empFormFieldSet = new FormFieldSet(new String[] { empNickNameFieldName });
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(childFormFieldSet);
		recordQuery.addSelectField(empFormFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		// Added time with false. The expected map shows this reversing the record-link-id order,
		// e.g. Nickname3 gives Child33, Child23, Child13.
		SortField addTimeSortField = new SortField(new FormField(SystemField.ADDED_TIME.getLabelName()), false);
		List<SortField> sortFieldList = new ArrayList<>();
		sortFieldList.add(addTimeSortField);
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				List<String> childList = new ArrayList<>();
				Iterator<Record> childIterator = empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFieldList);
				while (childIterator.hasNext()) {
					Record childRecord = childIterator.next();
					childList.add((String) childRecord.get(childNickNameFieldName));
				}
				// The nickname is read from the employee record after the children, but the key is
				// the same whichever comes first.
				relSortedChildActualValues.put((String) empRecord.get(empNickNameFieldName), childList);
			}
		}

	}

	@Test
	public void relatedRecordSortTest() throws Exception {
		readRelatedRecordSort();
		// Comparing the whole map first also fails on any extra or missing nickname. The loop
		// below repeats the check entry by entry with a numbered message.
		Assertions.assertEquals(relSortedChildExpectedValues, relSortedChildActualValues);

		int i = 1;
		for (Map.Entry<String, List<String>> iter : relSortedChildExpectedValues.entrySet()) {
			List<String> childExpectedValues = iter.getValue();
			List<String> childActualValues = relSortedChildActualValues.get(iter.getKey());

			Assertions.assertEquals(childExpectedValues, childActualValues, 
					"comparing employee [ " + (i++) + "] Child Gender List.....");
		}
	}

	/**
	 * Returns the employee numbers reached back from the department of employee 1. The first
	 * select set reads the department's back-lookup field, and the second walks employee →
	 * department → back-lookup so those employees carry their numbers. No range is set; the
	 * criteria alone bounds the outer result.
	 */
	public List<Object> readBidirectionalLookUp() throws Exception {

		List<Object> returnList = new ArrayList<>();

		// Keeps only the employee whose number equals 1, so the outer loop sees at most that one
		// record.
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(empNoFieldName), 1L, BasicFieldOperator.EQUAL);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(
				new FormFieldSet(new RelationshipPath(new Relation[] { new FormRelation(empDeptLookupFieldName) }),
						new String[] {  depBiLookFieldName }));
		// A two-relation path, department lookup then back-lookup, is how the inner employee
		// records get empNo selected for the get call below.
		recordQuery.addSelectField(
				new FormFieldSet(new RelationshipPath(new Relation[] { new FormRelation(empDeptLookupFieldName), new FormRelation(depBiLookFieldName) }),
						new String[] { empNoFieldName }));
		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(fieldCriteria);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		while (empIterator.hasNext()) {
			Optional<Record> optionalRecord = empIterator.next();

			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Record deptRecord = empRecord.getRelatedRecord(empDeptLookupFieldName);
				// An employee without a department adds nothing, so in that case the returned list
				// would be empty.
				if(deptRecord != null) {
					Iterator<Record> sameDeptRecord = deptRecord.getRelatedRecords(depBiLookFieldName);
					while (sameDeptRecord.hasNext()) {
						Record record = sameDeptRecord.next();
						returnList.add(record.get(empNoFieldName));
					}
				}
						
			}
		}
		// Values are returned as Objects in the order getRelatedRecords yields them.
		return returnList;
	}

	@Test
	public void bidirectionalLookUpTest() throws Exception {
		
		List<Object> actualValues = readBidirectionalLookUp();
		// Employee 1 itself appears among its department's employees, alongside 6, 7 and 8. The
		// comparison is positional, so the order matters as well as the members.
		List<Object> expectedValues = new ArrayList<>(Arrays.asList(1L, 6L, 7L, 8L));
		
		Assertions.assertEquals(expectedValues, actualValues, "Comparing Lists : ");
	}

	@Test
	public void RelatedFieldDisplayValueTest() throws Exception {
		List<Object> expectedValues = new ArrayList<>();
		// Each expected display value joins the department's location, name and number. Location1,
		// Department1 and 1 give "Location1-Department1- 1".
		expectedValues.add("Location1-Department1- 1");
		expectedValues.add("Location2-Department2- 2");
		expectedValues.add("Location2-Department3- 3");
		// The fourth department's empty location leaves a leading hyphen. The fifth employee has
		// no department, so its display value is null.
		expectedValues.add("-Department4- 4");
		expectedValues.add(null);

		List<Object> actualValues = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(new FormFieldSet(new String[] { empDeptLookupFieldName, empNoFieldName }));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		// Runs through QueryManagerImpl.getInstance() rather than the unit-test data context used
		// by the other reads.
		RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The display value is read from the lookup field on the employee record, not from
				// the related department record.
				actualValues.add(record.getDisplayValue(empDeptLookupFieldName));
			}
		}
		Assertions.assertEquals(expectedValues, actualValues);
	}

	@Test
	public void singleSelectGetValueTest() throws Exception {
		// Expected values come from one run of the query: each related department's record-link-id
		// field, or null. Actual values come from a second run of the same RecordQuery object: the
		// raw lookup value. The test therefore requires a single-select lookup to read as the
		// related record's link id.
		List<Object> expectedValues = new ArrayList<>();
		List<Object> actualValues = new ArrayList<>();

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(new FormFieldSet(new String[] { empDeptLookupFieldName, empNoFieldName }));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter0 = wrs0.getRecords();

		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				Record relRecord = record.getRelatedRecord(empDeptLookupFieldName);
				if(relRecord != null) {
					expectedValues.add(relRecord.get(deptRecordLinkFieldName));
				} else {
					expectedValues.add(null);
				}
			}
		}

		// The same query object is reused unchanged. Both runs must return employees in the same
		// order for the positional comparison to hold.
		RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				
				actualValues.add(record.get(empDeptLookupFieldName));
			}
		}
		Assertions.assertEquals(expectedValues, actualValues);
	}

	@Test
	public void singleSelectNoRelationShipTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(new FormFieldSet(new String[] { empNoFieldName, empDeptLookupFieldName }));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter0 = wrs0.getRecords();

		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Casts to RecordImpl to reach getSSFieldValue, so the test requires the query
				// manager to return that implementation.
				RecordImpl temp = (RecordImpl) record;

				// A FormJoinRelatedField built from the lookup's numeric id addresses the join
				// value directly.
				Object value = temp.getSSFieldValue(new FormJoinRelatedField(empDeptLookupFieldId));
				// Only employee 5, the one whose department lists end in null, may yield
				// CPAConstants.NULL_VALUE. The comparison is by reference, and any other employee
				// returning that marker fails the test.
				if (value == CPAConstants.NULL_VALUE && !record.get(empNoFieldName).equals(Long.valueOf("5"))) {
					Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				}
			}
		}
		// Reached only if no fail call fired. The assertion itself always passes.
		Assertions.assertTrue(true);
	}

	@Test
	public void multiSelectNoRelationShipTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(new FormFieldSet(new String[] { empNoFieldName, empHobbyLookupFieldName }));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter0 = wrs0.getRecords();

		while (iter0.hasNext()) {
			Optional<Record> optionalRecord = iter0.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				RecordImpl temp = (RecordImpl) record;
				// getMSFieldValues gives the related ids as an iterator. An empty one is allowed
				// only for employee 3, whose hobby list is empty in the other expectations as
				// well.
				Iterator<Long> value = temp.getMSFieldValues(new FormJoinRelatedField(empHobbyLookupFieldId));
				if (!value.hasNext() && !record.get(empNoFieldName).equals(Long.valueOf("3"))) {
					Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				}
			}
		}
		Assertions.assertTrue(true);
	}
	
	@Test
	public void readDiffValueSingleSelectLookup() throws Exception {

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		// Selects the lookup that stores the department number, next to the employee number.
		recordQuery.addSelectField(new FormFieldSet(new String[] { empNoFieldName, empDeptSSLookupDiffValueDeptNoFieldName }));
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = wrs0.getRecords();

		// Department numbers 1 to 4, then null. For this lookup, get returns the stored number
		// rather than a record link id.
		List<Object> expectedValues = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, null));
		List<Object> actualValues = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualValues.add(empRecord.get(empDeptSSLookupDiffValueDeptNoFieldName));
			}
		}

		Assertions.assertEquals(expectedValues, actualValues, "getValue method does not works properly for non-record link id value fields :");
	}
	
	@Test
	public void readDiffValueMultiSelectLookup() throws Exception {

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(new FormFieldSet(new String[] { empNoFieldName, empDeptMSLookupDiffValueFieldName }));
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = wrs0.getRecords();

		List<Object> expectedValues = new ArrayList<>();
		// The multi-select variant stores department names, and get returns them as one list per
		// employee.
		expectedValues.add(new ArrayList<>(Arrays.asList("Department1", "Department3")));
		expectedValues.add(new ArrayList<>(Arrays.asList("Department2", "Department4")));
		// The third employee's value is null, not an empty list, in line with the unset
		// multi-select device field for Nickname2.
		expectedValues.add(null);
		expectedValues.add(new ArrayList<>(Arrays.asList("Department3", "Department5")));
		expectedValues.add(new ArrayList<>(Arrays.asList("Department1", "Department3", "Department5")));

		List<Object> actualValues = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				actualValues.add(empRecord.get(empDeptMSLookupDiffValueFieldName));
			}
		}

		Assertions.assertEquals(expectedValues, actualValues, "getValue method doesnot works properly for non-record link id value fields :");
	}
	
	//---------------------------------------------GETFORMATTEDVALUE TEST------------------------------------------------------------//
	
	@Test
	public void readEmpDeviceMultiSelectFormattedValueTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empDeviceFieldName, empNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();

				// get yields the raw multi-select list and getFormattedValue a list of strings.
				// They are compared after converting the raw list with getStringList.
				List<Object> empDeviceGetValueList = (List<Object>)empRecord.get(empDeviceFieldName);
				List<String> empDeviceFormattedValueList = (List<String>)empRecord.getFormattedValue(empDeviceFieldName);
				
				// The test requires the formatted multi-select value to equal the element-wise
				// toString of get, with a null list staying null.
				Assertions.assertEquals(getStringList(empDeviceGetValueList), empDeviceFormattedValueList, "multiselect formatted value mismatch");
			}
		}

	}
	
	@Test
	public void empRecordLinkIdGetFormattedValueTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empDeptLookupFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();

				// The single-select lookup reads as a Long link id and must format as its decimal
				// string. getString keeps null as null for the employee without a department.
				Long relatedRecordLinkId = (Long)empRecord.get(empDeptLookupFieldName);
				String relatedRecordLinkIdString = (String)empRecord.getFormattedValue(empDeptLookupFieldName);
				
				Assertions.assertEquals(getString(relatedRecordLinkId), relatedRecordLinkIdString, "Emp's department get Formatted value test: ");
			}
		}
	}
	
	@Test
	public void empHobbyLookupGetFormattedValueTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		// Selecting the multi-select lookup itself, without a hobby relationship path, is enough
		// to read its raw values.
		FormFieldSet hobbyFormFields = new FormFieldSet(new String[] {empHobbyLookupFieldName} );
		recordQuery.addSelectField(hobbyFormFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				
				// The raw values are converted element by element before comparison, so formatted
				// values must be each element's toString.
				List<Object> empHobbyRecordsLinkIds = (List<Object>)(empRecord.get(empHobbyLookupFieldName));
				List<String> empHobbyRecordsLinkIdStrings = (List<String>)(empRecord.getFormattedValue(empHobbyLookupFieldName));

				Assertions.assertEquals(getStringList(empHobbyRecordsLinkIds), empHobbyRecordsLinkIdStrings, "Emp's hobby get Formatted value test: ");
			}
		}

	}

	/**
	 * Reads child nicknames per employee with getRelatedRecords and no sort list. The test
	 * compares the result with the same expectations as the record-link-id sort, so it requires
	 * the unsorted order to match that sorted order for these employees.
	 */
	public Map<String, List<String>> subFormRecordsSortedByPKbyDefaultTestUtil() throws Exception {
		Map<String, List<String>> resultMap = new HashMap<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				// No sort fields are passed here, unlike readEmpChildrenSubform.
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldName);
				List<String> childNickNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					childNickNameList.add((String) childrenRecord.get(childNickNameFieldName));
				}
				resultMap.put(empNickName, childNickNameList);
			}
		}
		return resultMap;
	}

	@Test
	public void subFormRecordsSortedByPKbyDefaultTest() throws Exception {
		Map<String, List<String>> resultMap = subFormRecordsSortedByPKbyDefaultTestUtil();

		int i = 1;
		// Reuses the nickname map filled during setup, so only those five nicknames are checked;
		// any other entries in resultMap are ignored.
		for (Map.Entry<String, List<String>> iter : empChildNickNameExpectedValues.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = resultMap.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List.....");
		}
	}

	@Test
	public void relatedRecordsSortedByPKbyDefaultTest() throws Exception {
		// A TreeMap keyed by Long employee number holds the expected hobby numbers for employees 1
		// to 20, each list in ascending hobby number.
		Map<Object, List<Object>> empNoVsHobbyNoMap = new TreeMap<>();
		
		// Entries 1 to 5 hold the same lists as empHobbyNoExpectedValues for Nickname1 to
		// Nickname5.
		empNoVsHobbyNoMap.put(1L, new ArrayList<>(Arrays.asList(4L, 5L)));
		empNoVsHobbyNoMap.put(2L, new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
		empNoVsHobbyNoMap.put(3L, new ArrayList<>(Collections.emptyList()));
		empNoVsHobbyNoMap.put(4L, new ArrayList<>(Collections.singletonList(3L)));
		empNoVsHobbyNoMap.put(5L, new ArrayList<>(Arrays.asList(1L, 5L)));
		empNoVsHobbyNoMap.put(6L, new ArrayList<>(Arrays.asList(6L, 7L, 9L)));
		empNoVsHobbyNoMap.put(7L, new ArrayList<>(Arrays.asList(6L, 7L, 9L, 13L)));
		empNoVsHobbyNoMap.put(8L, new ArrayList<>(Arrays.asList(9L, 13L)));
		empNoVsHobbyNoMap.put(9L, new ArrayList<>(Arrays.asList(1L, 13L)));
		empNoVsHobbyNoMap.put(10L, new ArrayList<>(Arrays.asList(8L, 13L)));
		empNoVsHobbyNoMap.put(11L, new ArrayList<>(Collections.singletonList(8L)));
		empNoVsHobbyNoMap.put(12L, new ArrayList<>(Arrays.asList(6L, 13L)));
		empNoVsHobbyNoMap.put(13L, new ArrayList<>(Collections.singletonList(11L)));
		empNoVsHobbyNoMap.put(14L, new ArrayList<>(Arrays.asList(10L, 12L, 13L)));
		empNoVsHobbyNoMap.put(15L, new ArrayList<>(Collections.emptyList()));
		empNoVsHobbyNoMap.put(16L, new ArrayList<>(Arrays.asList(10L, 12L, 13L)));
		empNoVsHobbyNoMap.put(17L, new ArrayList<>(Arrays.asList(14L, 15L)));
		empNoVsHobbyNoMap.put(18L, new ArrayList<>(Arrays.asList(10L, 12L)));
		empNoVsHobbyNoMap.put(19L, new ArrayList<>(Collections.emptyList()));
		empNoVsHobbyNoMap.put(20L, new ArrayList<>(Arrays.asList(2L, 3L)));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		recordQuery.addSelectField(new FormFieldSet(new String[] { empNoFieldName }));
		recordQuery.addSelectField(new FormFieldSet(
				new RelationshipPath(new Relation[] { new FormRelation(empHobbyLookupFieldName) }), new String[] { hobbyNoFieldName }));
		// No range is set, so every employee is read, in ascending empNo. An employee number
		// outside 1 to 20 would find no entry, and assertEquals(null, list) then fails.
		recordQuery.addSortField(new SortField(new FormField(empNoFieldName), true));
		
		RecordSet wrs = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// No sort list is passed, so the order checked is the one getRelatedRecords gives
				// by default.
				Iterator<Record> relIter = empRecord.getRelatedRecords(empHobbyLookupFieldName);
				ArrayList<Object> hobbyNoList = new ArrayList<>();
				while (relIter.hasNext()) {
					hobbyNoList.add(relIter.next().get(hobbyNoFieldName));
				}
				// empNo is read as Long to match the TreeMap's Long keys.
				Long empNo = (Long)empRecord.get(empNoFieldName);
				Assertions.assertEquals(empNoVsHobbyNoMap.get(empNo), hobbyNoList, "failure on comparing hobby No's of Employee: " + empNo);
			}
		}
	}

	/**
	 * Reads child nicknames for ten employees, ordered by employee nickname with false, and sorts
	 * each employee's children by the given sort fields. It first adds every sort field to the
	 * selection under the subform relation, since the unselected-field tests show
	 * getRelatedRecords throwing when a sort field was not selected. The exception tests pass sort
	 * fields that it cannot serve.
	 */
	public Map<String, List<String>> readEmpChildrenSubform(List<SortField> sortFields) throws Exception {
		Map<String, List<String>> empChildNickNameMap = new HashMap<>();

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		// select every sort field through the subform relation so it can be sorted on
		for (SortField sortField : sortFields) {
			// Each sort field's field is cast to FormField. A sort field over anything that is not
			// a FormField would throw ClassCastException here.
			FormField formField = (FormField) sortField.getField();
			Relation[] relationsToSelect;
			// Builds the select path as the subform relation followed by the sort field's own
			// path. For school name through the school lookup, relation is [schoolLookup] and
			// relationsToSelect has length 2; arraycopy puts schoolLookup at index 1, and index 0
			// becomes the subform, giving [subform, schoolLookup].
			if (formField.getRelationshipPath() != null) {
				Relation[] relation = formField.getRelationshipPath().getRelations();
				relationsToSelect = new Relation[formField.getRelationshipPath().getRelations().length + 1];
				System.arraycopy(relation, 0, relationsToSelect, 1, relationsToSelect.length - 1);
			} else {
				// A child field with no path of its own becomes a single-element path, [subform].
				relationsToSelect = new Relation[1];
			}
			relationsToSelect[0] = new FormRelation(empChildrenSubFormFieldName);
			RelationshipPath relPath = new RelationshipPath(relationsToSelect);

			// A compound subfield has to be selected through a CompoundSubFieldSet that names its
			// composite field; every other field uses a plain FormFieldSet.
			if (formField instanceof CompoundSubField) {
				recordQuery.addSelectField(new CompoundSubFieldSet(relPath, ((CompoundSubField) formField).getMainFieldName(),
						new String[] {formField.getFieldName()}));
			} else {
				recordQuery.addSelectField(new FormFieldSet(relPath, new String[] { formField.getFieldName() }));
			}
		}

		// Ten employees ordered by nickname with false. The expected maps run Nickname9 down to
		// Nickname3, then Nickname20, Nickname2 and Nickname19. That is descending string order,
		// so Nickname1 is not among them.
		recordQuery.addSortField(new SortField(new FormField(empNickNameFieldName), false));
		recordQuery.setRange(START_INDEX, 10);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		while (iter.hasNext()) {

			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				// Sort fields are passed unchanged, with paths relative to the child form. Only
				// the selection above carries the subform prefix.
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				List<String> childNickNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					childNickNameList.add((String) childrenRecord.get(childNickNameFieldName));
				}
				empChildNickNameMap.put(empNickName, childNickNameList);
			}
		}

		return empChildNickNameMap;
	}

	@Test
	public void relatedRecordsSortBasicFieldTest() throws Exception {
		// Record link id with true; the expected lists match the unsorted nickname expectations
		// for the five shared employees.
		SortField sortRelatedRecord = new SortField(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortRelatedRecord));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		// Nickname4, Nickname6 and Nickname20 have no children and map to empty lists. Only the
		// keys listed here are checked against the actual map.
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNamesActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNamesActualValues,
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}

	@Test
	public void relatedRecordsSortCompositeFieldTest() throws Exception {
		// First name with false gives descending text order. Firstname3 comes before Firstname2,
		// so Nickname2 reads Child22, Child12.
		SortField childFirstNameSort = new SortField(new CompoundSubField(childNameCompositeFieldName, childFirstNameFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childFirstNameSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "Child12")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());
		
		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNamesActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNamesActualValues,
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortMultipleBasicField2Test() throws Exception {
		// Nickname descending first, then age ascending only to break ties. Nickname7's ChildNameC
		// now comes before ChildNameB.
		SortField childNickNameSort = new SortField(new FormField(childNickNameFieldName), false);
		SortField childAgeSort = new SortField(new FormField(childAgeFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childNickNameSort, childAgeSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "Child12")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameC", "ChildNameB")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNamesActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNamesActualValues,
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}

	@Test
	public void relatedRecordsSortBasicFieldWithNullValueTest() throws Exception {
		// Date of birth with false. Nickname3's expected order, Child23, Child33, Child13, differs
		// from both the nickname order and the link-id order, and the test pins it.
		SortField childDOBSort = new SortField(new FormField(childDOBFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childDOBSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child23", "Child33", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameC", "ChildNameB")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortLookupFieldTest() throws Exception {
		// Sorts on the lookup field's own value rather than on a field of the school.
		// readEmpChildrenSubform selects it as a plain field under the subform.
		SortField childSchoolSort = new SortField(new FormField(childSchoolSSLookupFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childSchoolSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortRelatedFormFieldTest() throws Exception {
		// School name through the child's school lookup. readEmpChildrenSubform selects it on the
		// path subform → school lookup.
		SortField childSchoolNameSort = new SortField(new FormField(
				new RelationshipPath(new Relation[] {new FormRelation(childSchoolSSLookupFieldName)}), schoolNameFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childSchoolNameSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortMultipleRelatedFormFieldTest() throws Exception {
		// Both sort fields share one path object. The second field only orders children that tie
		// on the first.
		RelationshipPath childSchoolRelPath = new RelationshipPath(new Relation[] {new FormRelation(childSchoolSSLookupFieldName)});
		SortField childSchoolNameSort = new SortField(new FormField(childSchoolRelPath, schoolNameFieldName), true);
		SortField childSchoolCitySort = new SortField(new FormField(childSchoolRelPath, schoolCityFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolNameSort, childSchoolCitySort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameC", "ChildNameB")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());
		
		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortMultipleRelatedFieldTest() throws Exception {
		// Mixes two different lookup paths in one sort list. Each path gets its own subform prefix
		// during selection.
		SortField childSchoolNameSort = new SortField(new FormField(new RelationshipPath(new Relation[] {new FormRelation(childSchoolSSLookupFieldName)})
				, schoolNameFieldName), true);
		SortField childCollegeNameSort = new SortField(new FormField(new RelationshipPath(new Relation[] {new FormRelation(childCollegeMSLookupFieldName)})
				, collegeNameFieldName), false);
		List<SortField> sortFields = new ArrayList<>(Arrays.asList(childSchoolNameSort, childCollegeNameSort));

		Map<String, List<String>> actualResult = readEmpChildrenSubform(sortFields);

		Map<String, List<String>> expectedResult = new HashMap<>();
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child25", "Child15")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameC", "ChildNameB")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortNewRelRecordTest() throws Exception {
		// Nickname ascending. The test checks that records added through addValue are included and
		// sorted together with the fetched children.
		SortField childNickNameSort = new SortField(new FormField(childNickNameFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childNickNameSort));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSortField(new SortField(new FormField(empNickNameFieldName), false));
		recordQuery.setRange(START_INDEX, 10);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> recIter = recordSet.getRecords();

		// Two new child records on the children form, given only a nickname. The same two
		// instances are added to each matching employee.
		Record child1Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
		Record child2Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
		
		child1Record.set(childNickNameFieldName, "NewChild1");
		child2Record.set(childNickNameFieldName, "NewChild2");
		
		Map<String, List<String>> actualResult = new HashMap<>();
		while (recIter.hasNext()) {
			Optional<Record> optionalRecord = recIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				// Nickname1 is listed, but the expected results have no Nickname1 entry, so only
				// Nickname2 and Nickname3 are checked with the added children.
				if(empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
					empRecord.addValue(empChildrenSubFormFieldName, child1Record);
					empRecord.addValue(empChildrenSubFormFieldName, child2Record);
				}
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				List<String> childNickNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					childNickNameList.add((String) childrenRecord.get(childNickNameFieldName));
				}
				actualResult.put(empNickName, childNickNameList);
			}
		}

		Map<String, List<String>> expectedResult = new HashMap<>();
		// In ascending text order, NewChild1 and NewChild2 come after the Child names, since N
		// sorts after C.
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22", "NewChild1", "NewChild2")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33", "NewChild1", "NewChild2")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortMutatedRelRecordTest() throws Exception {
		SortField childNickNameSort = new SortField(new FormField(childNickNameFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childNickNameSort));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSortField(new SortField(new FormField(empNickNameFieldName), false));
		recordQuery.setRange(START_INDEX, 10);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> recIter = recordSet.getRecords();

		Map<String, List<String>> actualResult = new HashMap<>();
		while (recIter.hasNext()) {
			Optional<Record> optionalRecord = recIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				String empNickName = (String) empRecord.get(empNickNameFieldName);
				if(empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
					// getRelatedRecord on the subform gives a single child. The expected lists
					// show it is the first one, Child12 for Nickname2 and Child13 for Nickname3,
					// renamed in place.
					empRecord.getRelatedRecord(empChildrenSubFormFieldName).set(childNickNameFieldName, "EditedChildName");
				}
					
				Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				List<String> childNickNameList = new ArrayList<>();
				while (childItr.hasNext()) {
					Record childrenRecord = childItr.next();
					childNickNameList.add((String) childrenRecord.get(childNickNameFieldName));
				}
				actualResult.put(empNickName, childNickNameList);
			}
		}

		Map<String, List<String>> expectedResult = new HashMap<>();
		// Ascending order after the edit: Child22 comes before EditedChildName, since C sorts
		// before E.
		expectedResult.put("Nickname2", new ArrayList<>(Arrays.asList("Child22", "EditedChildName")));
		expectedResult.put("Nickname3", new ArrayList<>(Arrays.asList("Child23", "Child33", "EditedChildName")));
		expectedResult.put("Nickname4", new ArrayList<>());
		expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("ChildNameA")));
		expectedResult.put("Nickname5", new ArrayList<>(Arrays.asList("Child15", "Child25")));
		expectedResult.put("Nickname6", new ArrayList<>());
		expectedResult.put("Nickname7", new ArrayList<>(Arrays.asList("ChildNameB", "ChildNameC")));
		expectedResult.put("Nickname8", new ArrayList<>(Collections.singletonList("ChildNameD")));
		expectedResult.put("Nickname9", new ArrayList<>(Collections.singletonList("ChildNameE")));
		expectedResult.put("Nickname20", new ArrayList<>());

		int i = 1;
		for (Map.Entry<String, List<String>> iter : expectedResult.entrySet()) {
			List<String> childNickNameExpectedValues = iter.getValue();
			List<String> childNickNameActualValues = actualResult.get(iter.getKey());
			Assertions.assertEquals(childNickNameExpectedValues, childNickNameActualValues, 
					"comparing employee [ " + (i++) + "] Child Name List Sort on Child name.....");
		}
	}
	
	@Test
	public void relatedRecordsSortMoreRelationExceptionTest() throws DataValidationException, LimitationException {
		// A two-hop path, the school lookup and then the school's teacher lookup, becomes three
		// relations once readEmpChildrenSubform adds the subform in front. The test expects
		// LimitationException.
		SortField schoolTeacherNameSort = new SortField(new FormField(
				new RelationshipPath(new Relation[] {new FormRelation(childSchoolSSLookupFieldName), new FormRelation(schoolTeacherSSLookupFieldName)}),
				teacherNameFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(schoolTeacherNameSort));

		// assertThrows wraps the whole helper, so the exception may come from building the
		// selection, running the query or sorting the children.
		Assertions.assertThrows(LimitationException.class, () -> readEmpChildrenSubform(sortFields));
	}
	
	@Test
	public void relatedRecordsSortOneToManyExceptionTest() throws DataValidationException, LimitationException {
		// Sorting children on a field reached through a multi-select lookup is expected to fail
		// with DataValidationException.
		SortField childHobbyMSSort = new SortField(new FormField(
				new RelationshipPath(new Relation[] {new FormRelation(childHobbyMSLookupFieldName)}), hobbyNameFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(childHobbyMSSort));

		Assertions.assertThrows(DataValidationException.class, () -> readEmpChildrenSubform(sortFields));
	}
	
	@Test
	public void relatedRecordsSortUnselectedBasicFieldExceptionTest() throws Exception {
		// Age is never selected under the subform here, unlike in readEmpChildrenSubform. The
		// query still runs, and the failure is expected from getRelatedRecords.
		SortField sortField = new SortField(new FormField(childAgeFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		// The first present employee should throw and end the loop. If no employee threw,
		// assertThrows would fail.
		Assertions.assertThrows(DataProcessRuntimeException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	@Test
	public void relatedRecordsSortUnselectedRelatedFieldExceptionTest() throws Exception {
		// The school lookup is not selected at all, so sorting children on it is expected to
		// throw.
		SortField sortField = new SortField(new FormField(childSchoolSSLookupFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	@Test
	public void relatedRecordsSortPartialSelectedRelatedFieldExceptionTest() throws Exception {
		SortField sortField = new SortField(new FormField(childSchoolSSLookupFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		// The school lookup is selected, but through the employee's single-select child lookup
		// rather than the subform relation. Under the subform it still counts as unselected.
		FormFieldSet childrenLookupFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSSLookupFieldName) }), new String[] { childSchoolSSLookupFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	@Test
	public void relatedRecordsSortPartialSelectedBasicFieldExceptionTest() throws Exception {
		SortField sortField = new SortField(new FormField(childDOBFieldName), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		// Date of birth is selected only through the single-select child lookup path, so the
		// subform children still lack it for sorting.
		FormFieldSet childrenLookupFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSSLookupFieldName) }), new String[] { childDOBFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	@Test
	public void relatedRecordsSortUnselectedRelatedFormFieldExceptionTest() throws Exception {
		// School name through the school lookup is selected on no path at all.
		SortField sortField = new SortField(new FormField(
				new RelationshipPath(new Relation[] {new FormRelation(childSchoolSSLookupFieldName)}), schoolNameFieldName),
				true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	@Test
	public void relatedRecordsSortAggFieldExceptionTest() throws Exception {
		// A SUM aggregate used as a sort field for related records is expected to fail with
		// DataValidationException rather than DataProcessRuntimeException.
		SortField sortField = new SortField(new AggregateField(new FormField(childAgeFieldName), AggregateField.Operation.SUM), true);
		List<SortField> sortFields = new ArrayList<>(Collections.singletonList(sortField));

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));

		FormFieldSet formFieldset = new FormFieldSet(new String[] { empNickNameFieldName });
		FormFieldSet childrenSubformFields = new FormFieldSet(new RelationshipPath(
				new Relation[] { new FormRelation(empChildrenSubFormFieldName) }), new String[] { childNickNameFieldName });
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(START_INDEX, NO_OF_RECORDS);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataValidationException.class, ()->
		{
			while (iter.hasNext()) {

				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldName, sortFields);
				}
			}
		});

	}
	
	//-----------------------------------------------UTIL METHODS---------------------------------------------------//
	private List<String> getStringList(List<Object> list) {
		// Returns null for a null list so it can be compared with a null formatted value. Null
		// elements stay null, and all others become their toString.
		if(list == null)
			return null;
		List<String> strList = new ArrayList<>();
		for(Object ob: list) {
			strList.add(ob == null ? null : ob.toString());
		}
		return strList;
	}
	/**
	 * Null-preserving toString for the single-value formatted comparison.
	 */
	private String getString(Object ob) {
		return ob == null ? null : ob.toString();
	}

}
