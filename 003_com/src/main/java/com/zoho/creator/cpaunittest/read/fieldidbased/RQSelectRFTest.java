/*
 * Exercises the record query API against a fixed employee data set, reading lookup, multi-select
 * and subform values by field id, and checks how related records are sorted. initialization()
 * resolves every field id from the ReadApp form singletons and fills the expected collections.
 * Each read helper then runs a RecordQuery through a QueryManager in the unit-test data context
 * and appends what it reads to the matching ...CPA or ...ActualValues collection, which a test
 * compares with the expected one. Positional lists rely on setDBSortOrder(true) with
 * setRange(startIndex, noOfRecords) returning the same five employees in the same order, while
 * nickname-keyed maps accept any record order. The exception tests show which sort fields
 * getRelatedRecords rejects, and with which exception.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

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
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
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
import com.zoho.creator.cpaunittest.app.ReadApp;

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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Holds field ids and paired expected and actual collections as instance state. Under JUnit's
 * default per-method lifecycle each test gets a new instance, so every actual collection starts
 * empty and each test must call its read helper only once.
 */
public class RQSelectRFTest
{

	/**
	 * Number of employee records each ranged query asks for. The positional expected lists below
	 * hold exactly this many entries, so changing it means changing them as well.
	 */
	int noOfRecords = 5;
	/**
	 * Start of the range passed to setRange together with noOfRecords.
	 * readEmpChildrenSubform(List) and the two in-memory sort tests use the same start with a
	 * length of 10.
	 */
	int startIndex = 1;

	/**
	 * Expected department names of the first five employees in database order. The trailing null
	 * stands for the fifth employee, whose lookup yields no related record; readEmpDeptLookup()
	 * appends null in that case.
	 */
	List<Object> empDeptNameList = new ArrayList<>(Arrays.asList("Department1", "Department2", "Department3", "Department4", null));

	/**
	 * Filled by readEmpDeptLookup() in record order and compared with empDeptNameList as a whole
	 * list, so length and order must both match.
	 */
	List<Object> empDeptNameListCPA = new ArrayList<>();
	/**
	 * The entries are Long literals because List.equals compares elements with equals, and a Long
	 * never equals an Integer of the same value.
	 */
	List<Object> empDeptNoList = new ArrayList<>(Arrays.asList(1L, 2L, 3L,4L,null));

	
	/**
	 * Actual department numbers, one per employee read, with null wherever the employee has no
	 * related department.
	 */
	List<Object> empDeptNoListCPA = new ArrayList<>();
	
	/**
	 * The fourth department has an empty location while the fifth employee has no department at
	 * all, so this list tells an empty string apart from a missing related record.
	 */
	List<Object> empDeptLocationList = new ArrayList<>(Arrays.asList("Location1","Location2","Location2","",null));
	List<Object> empDeptLocationListCPA = new ArrayList<>();
	
	/**
	 * Each expected description is the department number and name joined by a hyphen: number 1 and
	 * name Department1 give 1-Department1. The fifth entry is null because no related department
	 * exists.
	 */
	List<Object> empDeptDescriptionOldMultilineFFExpectedValues = new ArrayList<>(Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null));
	List<Object> empDeptDescriptionOldMultilineFFActualValues = new ArrayList<>();
	
	/**
	 * Holds the same expected text as the old multiline formula field, but checked against the
	 * varchar formula field, so both field kinds must evaluate to identical strings.
	 */
	List<Object> empDeptDescriptionNewVarcharFFExpectedValues = new ArrayList<>(Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null));
	List<Object> empDeptDescriptionNewVarcharFFActualValues = new ArrayList<>();
	
	/**
	 * Holds the same expected text again for the new multiline formula field. The three
	 * description tests differ only in which field id they read.
	 */
	List<Object> empDeptDescriptionNewMultilineFFExpectedValues = new ArrayList<>(Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null));
	List<Object> empDeptDescriptionNewMultilineFFActualValues = new ArrayList<>();
	
	/**
	 * Expected device lists keyed by employee nickname. Keys rather than positions are used, so
	 * record order does not matter for this check.
	 */
	Map<Object,List<Object>> empDeviceMap = new HashMap<>();
	/**
	 * Filled by readEmpDeviceMultiSelect() with whatever getValue returns for the multi-select
	 * field, keyed by the nickname read from the same record.
	 */
	Map<Object,List<Object>> empDeviceMapCPA = new HashMap<>();
	
	/**
	 * Expected hobby numbers per nickname, listed in ascending order of the hobby record link id,
	 * which is the sort readEmpHobbyLookup() applies to related hobbies.
	 */
	Map<Object,List<Object>> empHobbyNoMap = new HashMap<>();
	Map<Object,List<Object>> empHobbyNoMapCPA = new HashMap<>();
	
	Map<Object,List<Object>> empHobbyNameMap = new HashMap<>();
	Map<Object,List<Object>> empHobbyNameMapCPA = new HashMap<>();
	
	/**
	 * Expected hobby description values are the hobby name and frequency joined by a hyphen. A
	 * null frequency renders as the text null, so Nickname1's first hobby, whose frequency is
	 * null, gives Hobby4-null.
	 */
	Map<Object,List<Object>> empHobbyDescriptionOldMultilineFFExpectedValues = new HashMap<>();
	Map<Object,List<Object>> empHobbyDescriptionOldMultilineFFActualValues = new HashMap<>();
	
	Map<Object,List<Object>> empHobbyDescriptionNewVarcharFFExpectedValues = new HashMap<>();
	Map<Object,List<Object>> empHobbyDescriptionNewVarcharFFActualValues = new HashMap<>();
	
	Map<Object,List<Object>> empHobbyDescriptionNewMultilineFFExpectedValues = new HashMap<>();
	Map<Object,List<Object>> empHobbyDescriptionNewMultilineFFActualValues = new HashMap<>();
	
	/**
	 * Expected child nicknames per employee in ascending child record link id order.
	 * readEmpChildrenSubform() requests this order, and subFormRecordsSortedByPKbyDefaultTest()
	 * expects it as the default.
	 */
	Map<Object,List<Object>> empChildNickNameMap = new HashMap<>();
	Map<Object,List<Object>> empChildNickNameMapCPA = new HashMap<>();
	
	Map<Object,List<Object>> empChildAgeMap = new HashMap<>();
	Map<Object,List<Object>> empChildAgeMapCPA = new HashMap<>();
	
	Map<Object,List<Object>> empChildGenderMap = new HashMap<>();
	Map<Object,List<Object>> empChildGenderMapCPA = new HashMap<>();

	/**
	 * Expected hobby frequencies. Nickname1 holds a null entry, so the actual list must keep nulls
	 * in place rather than skip them.
	 */
	Map<Object,List<Object>> empHobbyFrequencyMap = new HashMap<>();
	Map<Object,List<Object>> empHobbyFrequencyMapCPA = new HashMap<>();
	
	/**
	 * Expected child nicknames in descending order of each child's added time. For every employee
	 * here this is the reverse of empChildNickNameMap.
	 */
	Map<Object,List<Object>> relSortedChildMap = new HashMap<>();
	Map<Object,List<Object>> relSortedChildMapCPA = new HashMap<>();
	
	/**
	 * Kept as a field rather than a local because relatedRecordsSortNewRelRecordTest needs the
	 * children form's id to create new child records.
	 */
	private ReadApp.ChildrenForm childrenForm;
	/**
	 * Field and form ids are copied from the ReadApp singletons in initialization(). Every query
	 * and read below refers to fields only through these ids.
	 */
	private Long empFormId;
	private Long empNoId;
	private Long empNickNameId;
	private Long empDeviceId;
	private Long empHobbyLookupFieldId;
	private Long empChildrenSubFormFieldId;
	private Long empDeptLookupFieldId;
	private Long empDeptSSLookupDiffValueDeptNoId;
	private Long empDeptMSLookupDiffValueId;

	/**
	 * Id of an employee field that leads to the children form separately from the subform. The
	 * partial-selection tests select child fields through it to show that only the subform path
	 * counts when sorting related children.
	 */
	private Long empChildrenSSLookupFieldId;
	private Long deptNoId;
	private Long deptNameId;
	private Long deptLocationId;
	private Long deptDescriptionOldMultilineFFId;
	private Long deptDescriptionNewVarcharFFId;
	private Long deptDescriptionNewMultilineFFId;
	private Long deptRecordLinkId;
	/**
	 * Id of the department field that links back to employees. readBidirectionalLookUp() follows
	 * it from a department to all employees of that department.
	 */
	private Long depBiLookId;
	private Long hobbyNoId;
	private Long hobbyNameId;
	private Long hobbyFrequencyId;
	private Long hobbyDescriptionOldMultilineFFId;
	private Long hobbyDescriptionNewVarcharFFId;
	private Long hobbyDescriptionNewMultilineFFId;
	private Long hobbyRecordLinkIdFieldId;
	private Long childNickNameId;
	private Long childAgeId;
	private Long childGenderId;
	private Long childrenRecordLinkIdFieldId;
	private Long childDOBId;
	private Long childSchoolSSLookupId;
	private Long childCollegeMSLookupId;
	private Long childHobbyMSLookupId;
	private Long childAddedTime;
	private Long schoolNameId;
	private Long schoolCityId;
	private Long collegeNameId;
	private Long schoolTeacherSSLookupId;
	private Long teacherNameId;

	/**
	 * Runs before every test. It resolves field ids from the ReadApp singletons and builds the
	 * nickname-keyed expected maps, so each test reads with the same ids and compares against
	 * freshly built data.
	 */
	@BeforeEach
	public void initialization() throws Exception
	{
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
		ReadApp.SchoolForm schoolForm = ReadApp.SchoolForm.getInstance();
		ReadApp.CollegeForm collegeForm = ReadApp.CollegeForm.getInstance();
		ReadApp.TeacherForm teacherForm = ReadApp.TeacherForm.getInstance();
		// Assigned to the field rather than a local because a test later builds records on this
		// form.
		childrenForm = ReadApp.ChildrenForm.getInstance();
		
		empFormId = empForm.form.getId();
		empNoId = empForm.empNo.getId();
		empNickNameId = empForm.empNickName.getId();
		empDeviceId =  empForm.empDevicesMSCheckBox.getId();
		empHobbyLookupFieldId = empForm.empHobbyLookupField.getId();
		empChildrenSubFormFieldId = empForm.empChildrenSubFormField.getId();
		empDeptLookupFieldId = empForm.empDeptSSLookup.getId();
		empChildrenSSLookupFieldId = empForm.empChildSSLookup.getId();
		empDeptSSLookupDiffValueDeptNoId=empForm.empDeptSSLookupDiffValueDeptNo.getId();
		empDeptMSLookupDiffValueId=empForm.empDeptMSLookupDiffValue.getId();
		
		deptNoId = deptForm.deptNo.getId();
		deptNameId = deptForm.deptName.getId();
		deptLocationId = deptForm.deptLoc.getId();
		deptDescriptionOldMultilineFFId = deptForm.deptDescriptionOldMultilineFF.getId();
		deptDescriptionNewVarcharFFId = deptForm.deptDescriptionNewVarcharFF.getId();
		deptDescriptionNewMultilineFFId = deptForm.deptDescriptionNewMultilineFF.getId();
		depBiLookId=deptForm.deptEmpLookup.getId();
		deptRecordLinkId = deptForm.deptRecordLinkId.getId();

		hobbyNoId = hobbyForm.hobbyNo.getId();
		hobbyNameId = hobbyForm.hobbyName.getId();
		hobbyFrequencyId = hobbyForm.hobbyFrequency.getId();
		hobbyDescriptionOldMultilineFFId = hobbyForm.hobbyDescriptionOldMultilineFF.getId();
		hobbyDescriptionNewVarcharFFId = hobbyForm.hobbyDescriptionNewVarcharFF.getId();
		hobbyDescriptionNewMultilineFFId = hobbyForm.hobbyDescriptionNewMultilineFF.getId();
		hobbyRecordLinkIdFieldId = hobbyForm.recordLinkId.getId();
		
		childNickNameId = childrenForm.childNickName.getId();
		childAgeId = childrenForm.childAge.getId();
		childGenderId = childrenForm.childGender.getId();
		childrenRecordLinkIdFieldId=childrenForm.recordLinkId.getId();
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

		// Nickname2 maps to an empty list, so an employee with no devices must read back as an
		// empty list, not null. List.equals lets this immutable empty list equal any empty list
		// returned.
		empDeviceMap.put("Nickname1", new ArrayList<>(Arrays.asList("Device1","Device2")));
		empDeviceMap.put("Nickname2", List.of());
		empDeviceMap.put("Nickname3", new ArrayList<>(Arrays.asList("Device1","Device2","Device3") ));
		empDeviceMap.put("Nickname4", new ArrayList<>(Arrays.asList("Device1","Device2"))) ;
		empDeviceMap.put("Nickname5", new ArrayList<>(Arrays.asList("Device1","Device2") ));

		
		// Hobby numbers follow ascending hobby record link id within each employee. Nickname3 has
		// no hobbies and expects an empty list.
		empHobbyNoMap.put("Nickname1", new ArrayList<>(Arrays.asList(4L,5L)));
		empHobbyNoMap.put("Nickname2", new ArrayList<>(Arrays.asList(1L,2L,3L)));
		empHobbyNoMap.put("Nickname3", new ArrayList<>() );
		empHobbyNoMap.put("Nickname4", new ArrayList<>(Collections.singletonList(3L)));
		empHobbyNoMap.put("Nickname5", new ArrayList<>(Arrays.asList(1L,5L)));

		
		empHobbyNameMap.put("Nickname1", new ArrayList<>(Arrays.asList("Hobby4", "Hobby5") ));
		empHobbyNameMap.put("Nickname2", new ArrayList<>(Arrays.asList("Hobby1", "Hobby2", "Hobby3") ));
		empHobbyNameMap.put("Nickname3",new ArrayList<> (  )   );
		empHobbyNameMap.put("Nickname4", new ArrayList<>(Collections.singletonList("Hobby3"))  );
		empHobbyNameMap.put("Nickname5", new ArrayList<>(Arrays.asList("Hobby1","Hobby5") ));
		
		// The null in Nickname1's list matches the Hobby4-null description below. Nickname5 has
		// two hobbies with the same frequency, so duplicates must be kept in the actual list.
		empHobbyFrequencyMap.put("Nickname1", new ArrayList<>(Arrays.asList(null,"Daily")));
		empHobbyFrequencyMap.put("Nickname2", new ArrayList<>(Arrays.asList("Daily","Weekly","Monthly"))  );
		empHobbyFrequencyMap.put("Nickname3", new ArrayList<>());
		empHobbyFrequencyMap.put("Nickname4", new ArrayList<>(Collections.singletonList("Monthly"))) ;
		empHobbyFrequencyMap.put("Nickname5", new ArrayList<>(Arrays.asList("Daily","Daily")));
		
		empHobbyDescriptionOldMultilineFFExpectedValues.put("Nickname1"		,new ArrayList<>(Arrays.asList("Hobby4-null","Hobby5-Daily"))		);
		empHobbyDescriptionOldMultilineFFExpectedValues.put("Nickname2"	,new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby2-Weekly","Hobby3-Monthly") )	);
		empHobbyDescriptionOldMultilineFFExpectedValues.put("Nickname3"	,new ArrayList<>()										);
		empHobbyDescriptionOldMultilineFFExpectedValues.put("Nickname4"	,new ArrayList<>(Collections.singletonList("Hobby3-Monthly")) 				);
		empHobbyDescriptionOldMultilineFFExpectedValues.put("Nickname5"	,new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby5-Daily"))						);
			
		empHobbyDescriptionNewVarcharFFExpectedValues.put("Nickname1",		new ArrayList<>(Arrays.asList("Hobby4-null","Hobby5-Daily"))		);
		empHobbyDescriptionNewVarcharFFExpectedValues.put("Nickname2",new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby2-Weekly","Hobby3-Monthly") )	);
		empHobbyDescriptionNewVarcharFFExpectedValues.put("Nickname3",new ArrayList<>()										);
		empHobbyDescriptionNewVarcharFFExpectedValues.put("Nickname4",new ArrayList<>(Collections.singletonList("Hobby3-Monthly")) 				);
		empHobbyDescriptionNewVarcharFFExpectedValues.put("Nickname5",new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby5-Daily"))						);

		empHobbyDescriptionNewMultilineFFExpectedValues.put("Nickname1",	new ArrayList<>(Arrays.asList("Hobby4-null","Hobby5-Daily"))		);
		empHobbyDescriptionNewMultilineFFExpectedValues.put("Nickname2",new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby2-Weekly","Hobby3-Monthly") )	);
		empHobbyDescriptionNewMultilineFFExpectedValues.put("Nickname3",new ArrayList<>()										);
		empHobbyDescriptionNewMultilineFFExpectedValues.put("Nickname4",new ArrayList<>(Collections.singletonList("Hobby3-Monthly")) 			);
		empHobbyDescriptionNewMultilineFFExpectedValues.put("Nickname5",new ArrayList<>(Arrays.asList("Hobby1-Daily","Hobby5-Daily"))					);

		// Nickname4 has no children, which must read back as an empty list in every children-based
		// check.
		empChildNickNameMap.put("Nickname1", new ArrayList<>(Collections.singletonList("Child11")));
		empChildNickNameMap.put("Nickname2", new ArrayList<>(Arrays.asList("Child12", "Child22") ));
		empChildNickNameMap.put("Nickname3", new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")) );
		empChildNickNameMap.put("Nickname4",new ArrayList<> () );
		empChildNickNameMap.put("Nickname5", new ArrayList<>(Arrays.asList("Child15","Child25") ));

		empChildAgeMap.put("Nickname1",new ArrayList<>(Collections.singletonList(10L)));
		// Ages appear in child record order, not sorted by age: Nickname2's children are 24 and
		// then 13.
		empChildAgeMap.put( "Nickname2",new ArrayList<>(Arrays.asList(24L, 13L)) );
		empChildAgeMap.put(  "Nickname3",new ArrayList<>(Arrays.asList( 14L,23L,33L))  );
		empChildAgeMap.put( "Nickname4",new ArrayList<> (Collections.emptyList() ));
		// Both children of Nickname5 are 25, so an age sort alone could not order them.
		empChildAgeMap.put(  "Nickname5",new ArrayList<>(Arrays.asList(25L,25L)));

		empChildGenderMap.put("Nickname1", new ArrayList<>(Collections.singletonList("Male") ) );
		empChildGenderMap.put("Nickname2",new ArrayList<>(Arrays.asList("Male", "Female")) );
		// Nickname3's first child has an empty gender, which is expected as an empty string rather
		// than null.
		empChildGenderMap.put("Nickname3",new ArrayList<>(Arrays.asList("","Male", "Female") ));
		empChildGenderMap.put("Nickname4", new ArrayList<>(Collections.emptyList()));
		empChildGenderMap.put("Nickname5",new ArrayList<>(Arrays.asList("Female","Male") ));
		
		// Descending added-time order reverses empChildNickNameMap; for example, Child12, Child22
		// becomes Child22, Child12.
		relSortedChildMap.put("Nickname1",new ArrayList<>(Collections.singletonList("Child11") )); 
		relSortedChildMap.put("Nickname2",new ArrayList<>(Arrays.asList("Child22", "Child12")));  
		relSortedChildMap.put("Nickname3",new ArrayList<>(Arrays.asList("Child33","Child23","Child13")));
		relSortedChildMap.put("Nickname4", new ArrayList<Object>(Collections.emptyList() ));
		relSortedChildMap.put("Nickname5",new ArrayList<>(Arrays.asList("Child25", "Child15") ));
	}
	

	
	/**
	 * Reads each of the first five employees' department through the single-select lookup. It
	 * appends name, number, location and the three description formula values to the actual lists,
	 * one entry per employee. Calling it twice in one test would append a second five entries and
	 * break every list comparison.
	 */
	public void readEmpDeptLookup() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empDeptLookupFieldId);
		recordQuery.addSelectField(formFieldset);
		// Selecting the description fields on the lookup's RelationshipPath makes them readable on
		// the record that getRelatedRecord returns.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptDescriptionOldMultilineFFId,deptDescriptionNewVarcharFFId,deptDescriptionNewMultilineFFId));

		// Database order together with the fixed range keeps the employees in the order the
		// positional expected lists assume.
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			
			// An empty optional adds no entry, so the lists line up with the expected ones only if
			// all five records are present.
			if (optionalRecord.isPresent())
			{	
				Record empRecord = optionalRecord.get();
				Record deptRelRecord = empRecord.getRelatedRecord(empDeptLookupFieldId);
				// A null related record means the employee has no department. Nulls are appended
				// to every list so later positions stay aligned.
				if(deptRelRecord!=null) {
					empDeptNameListCPA.add(deptRelRecord.getValue(deptNameId));			
					empDeptNoListCPA.add(deptRelRecord.getValue(deptNoId));
					empDeptLocationListCPA.add(deptRelRecord.getValue(deptLocationId));
					empDeptDescriptionOldMultilineFFActualValues.add(deptRelRecord.getValue(deptDescriptionOldMultilineFFId));
					empDeptDescriptionNewVarcharFFActualValues.add(deptRelRecord.getValue(deptDescriptionNewVarcharFFId));
					empDeptDescriptionNewMultilineFFActualValues.add(deptRelRecord.getValue(deptDescriptionNewMultilineFFId));
				}
				else {
					empDeptNameListCPA.add(null);			
					empDeptNoListCPA.add(null);
					empDeptLocationListCPA.add(null);
					empDeptDescriptionOldMultilineFFActualValues.add(null);
					empDeptDescriptionNewVarcharFFActualValues.add(null);
					empDeptDescriptionNewMultilineFFActualValues.add(null);
				}
				}
				}
	}
	
	/**
	 * Reads the device multi-select value and the nickname from each of the first five employees,
	 * and stores the value under the nickname in empDeviceMapCPA.
	 */
	public void readEmpDeviceMultiSelect() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empDeviceId, empNickNameId);
		recordQuery.addSelectField(formFieldset);
		
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next(); 
			
			if (optionalRecord.isPresent())
			{	
				Record empRecord = optionalRecord.get();
				// The nickname is the map key, so a repeated nickname among the five records would
				// overwrite the earlier entry.
				Object empNickname=empRecord.getValue(empNickNameId);
				
				// The unchecked cast relies on getValue returning a List for a multi-select field.
				// The list is stored as returned and compared with equals later.
				List<Object> empDeviceList = (List<Object>) empRecord.getValue(empDeviceId);
				empDeviceMapCPA.put(empNickname, empDeviceList);
				}
				}
	}
	

	/**
	 * For each of the first five employees, reads the related hobby records sorted by hobby record
	 * link id ascending. It stores number, name, frequency and the three description values, each
	 * in its own list under the employee's nickname.
	 */
	public void readEmpHobbyLookup() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		
		// Hobby fields are selected through the hobby lookup path so they can be read from the
		// related records returned below.
		FormFieldSet hobbyFormFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNoId,hobbyFrequencyId,hobbyDescriptionOldMultilineFFId,hobbyDescriptionNewVarcharFFId,hobbyDescriptionNewMultilineFFId);		
		// Sorting related hobbies by their record link id ascending gives the expected order; for
		// example, Nickname1's hobbies come out as 4 and then 5.
		SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(hobbyRecordLinkIdFieldId), true);
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortRelatedRecord));
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(hobbyFormFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			
			if (optionalRecord.isPresent())
			{	
				Record empRecord = optionalRecord.get();
				Object empNickName = empRecord.getValue(empNickNameId);
				// The sort list is passed to this call only, so it orders this employee's hobbies
				// and leaves the order of the employee records untouched.
				Iterator<Record> hobbyItr = empRecord.getRelatedRecords(empHobbyLookupFieldId,sortFields);
				// Fresh lists for each employee mean an employee without hobbies still gets an
				// empty list in every map rather than no key at all.
				List<Object> hobbyNoList = new ArrayList<Object>();
				List<Object> hobbyNameList = new ArrayList<Object>();
				List<Object> hobbyFrequencyList = new ArrayList<Object>();
				List<Object> hobbyDescriptionOldMultilineFFValues = new ArrayList<Object>();
				List<Object> hobbyDescriptionNewVarcharFFValues = new ArrayList<Object>();
				List<Object> hobbyDescriptionNewMultilineFFValues = new ArrayList<Object>();
				while (hobbyItr.hasNext())
				{
					Record hobbyRecord = hobbyItr.next();
					Object hobbyNo = hobbyRecord.getValue(hobbyNoId);
					hobbyNoList.add(hobbyNo);
					
					Object hobbyName = hobbyRecord.getValue(hobbyNameId);
					hobbyNameList.add(hobbyName);
					
					Object hobbyFrequency = hobbyRecord.getValue(hobbyFrequencyId);
					hobbyFrequencyList.add(hobbyFrequency);
					
					hobbyDescriptionOldMultilineFFValues.add(hobbyRecord.getValue( (hobbyDescriptionOldMultilineFFId)));
					hobbyDescriptionNewVarcharFFValues.add(hobbyRecord.getValue( (hobbyDescriptionNewVarcharFFId)));
					hobbyDescriptionNewMultilineFFValues.add(hobbyRecord.getValue( (hobbyDescriptionNewMultilineFFId)));
				}
				
				// All six maps use the same nickname key, and the lists are filled in one loop, so
				// index n in each list describes the same hobby.
				empHobbyNoMapCPA.put(empNickName, hobbyNoList);
				empHobbyNameMapCPA.put(empNickName, hobbyNameList);
				empHobbyFrequencyMapCPA.put(empNickName, hobbyFrequencyList);
				empHobbyDescriptionOldMultilineFFActualValues.put(empNickName,hobbyDescriptionOldMultilineFFValues);
				empHobbyDescriptionNewVarcharFFActualValues.put(empNickName,hobbyDescriptionNewVarcharFFValues);
				empHobbyDescriptionNewMultilineFFActualValues.put(empNickName,hobbyDescriptionNewMultilineFFValues);
				}
				}
	}
	
	// read child name, age, and gender from employee
	public void readEmpChildrenSubform() throws Exception
	{
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		// Child nickname, age and gender are selected through the subform relation so they can be
		// read from the records that getRelatedRecords returns.
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId,childAgeId, childGenderId);		
		// Children are sorted by record link id ascending, the order in which empChildNickNameMap,
		// empChildAgeMap and empChildGenderMap are written.
		SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(childrenRecordLinkIdFieldId), true);
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortRelatedRecord));
		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while (iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent())
			{
					Record empRecord = optionalRecord.get();
					Object empNickName = empRecord.getValue(empNickNameId);
					Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
					List<Object> childNickNameList = new ArrayList<>();
					List<Object> childAgeList = new ArrayList<>();
					List<Object> childGenderList = new ArrayList<Object>(Collections.emptyList());
					while(childItr.hasNext())
					{
						Record childrenRecord = childItr.next();
						Object childNickName = childrenRecord.getValue(childNickNameId);
						childNickNameList.add(childNickName);
						
						Object childAge = childrenRecord.getValue(childAgeId);
						childAgeList.add(childAge);
						
						Object childGender = childrenRecord.getValue(childGenderId);
						childGenderList.add(childGender);
					}
					empChildNickNameMapCPA.put(empNickName, childNickNameList);
					empChildAgeMapCPA.put(empNickName, childAgeList);
					empChildGenderMapCPA.put(empNickName, childGenderList);
			}		
		}
	}


	/**
	 * Each department test runs the full readEmpDeptLookup() and checks one of the six lists it
	 * fills, so a failure names the one list that differs.
	 */
	@Test	
	public void empDeptNoLookupTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptNoList ,empDeptNoListCPA ,"comparing employee- dept No List: ");
	} 
	@Test
	public void empDeptNameLookupTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptNameList ,empDeptNameListCPA ,"comparing employee- dept Name List : ");
	} 
	
	@Test
	public void empDeptLocationLookupTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptLocationList ,empDeptLocationListCPA ,"comparing employee- dept Location List : ");
	}
	
	@Test
	public void empDeptDescriptionOldMultilineFFTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptDescriptionOldMultilineFFExpectedValues ,empDeptDescriptionOldMultilineFFActualValues ,"comparing employee- dept description old multiline formula field List : ");
	}
	
	@Test
	public void empDeptDescriptionNewVarcharFFTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptDescriptionNewVarcharFFExpectedValues ,empDeptDescriptionNewVarcharFFActualValues ,"comparing employee- dept description new varchar formula field List : ");
	}
	
	@Test
	public void empDeptDescriptionNewMultilineFFTest() throws Exception
	{
		readEmpDeptLookup();
		Assertions.assertEquals(empDeptDescriptionNewMultilineFFExpectedValues ,empDeptDescriptionNewMultilineFFActualValues ,"comparing employee- dept description new multiline formula field List : ");
	}	

	@Test
	public void multiSelectTest() throws Exception
	{
		readEmpDeviceMultiSelect();
		// The counter only labels the failure message. It counts HashMap iteration steps, which
		// follow hash order, so record 1 in a message need not be the first employee.
		int i = 1;
		
		for(Map.Entry<Object,List<Object> > iter :  empDeviceMap.entrySet()) {			
			List<Object> liveDeviceList = iter.getValue();
			// A nickname absent from the actual map yields null here, which fails against any
			// expected list.
			List<Object> cpaDeviceList = empDeviceMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveDeviceList, cpaDeviceList,"comparison emp-Device List : for record["+ i++ +"].....");				
		}
		
	}
	
	
	/**
	 * Only expected keys are looped over, so nicknames present only in the actual map go
	 * unchecked.
	 */
	@Test		
	public void empHobbyNoRFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;
		for(Map.Entry<Object,List<Object> > iter :  empHobbyNoMap.entrySet())
		{
			List<Object> liveHobbyNoList = iter.getValue();
			List<Object> cpaHobbyNoList = empHobbyNoMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveHobbyNoList, cpaHobbyNoList, "comparing employee [ "+ i++ + "] Hobby No List.....");
		}
	}
	
	@Test		
	public void empHobbyNameRFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;
		for(Map.Entry<Object,List<Object> > iter :  empHobbyNameMap.entrySet())
		{
			List<Object> liveHobbyNameList = iter.getValue();
			List<Object> cpaHobbyNameList = empHobbyNameMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveHobbyNameList, cpaHobbyNameList, "comparing employee [ "+ i++ + "] Hobby Name List.....");
		}
	}
	
	@Test		
	public void empHobbyFrequencyRFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;
		for(Map.Entry<Object,List<Object> > iter :  empHobbyFrequencyMap.entrySet())
		{
			List<Object> liveHobbyFrequencyList = iter.getValue();
			List<Object> cpaHobbyFrequencyList = empHobbyFrequencyMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveHobbyFrequencyList, cpaHobbyFrequencyList, "comparing employee ["+i++ + "] Hobby Frequency List.....");
		}
	}

	/**
	 * The three hobby description tests check formula fields of three storage kinds against the
	 * same name-frequency text.
	 */
	@Test	
	public void empHobbyDescriptionOldMultilineFFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;	
		for(Map.Entry<Object,List<Object> > iter :  empHobbyDescriptionOldMultilineFFExpectedValues.entrySet())
		{
			List<Object> expectedHobbyDescOldMultilineFFValues = iter.getValue();
			List<Object> actualHobbyDescOldMultilineFFValues = empHobbyDescriptionOldMultilineFFActualValues.get(iter.getKey());
			Assertions.assertEquals(expectedHobbyDescOldMultilineFFValues, actualHobbyDescOldMultilineFFValues, "comparing employee ["+i++ + "] Hobby Description Old Multiline FF List.....");
		}
		
	}
	
	@Test	
	public void empHobbyDescriptionNewVarcharFFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;	
		for(Map.Entry<Object,List<Object> > iter :  empHobbyDescriptionNewVarcharFFExpectedValues.entrySet())
		{
			List<Object> expectedHobbyDescNewVarcharFFValues = iter.getValue();
			List<Object> actualHobbyDescNewVarcharFFValues = empHobbyDescriptionNewVarcharFFActualValues.get(iter.getKey());
			Assertions.assertEquals(expectedHobbyDescNewVarcharFFValues, actualHobbyDescNewVarcharFFValues, "comparing employee ["+i++ + "] Hobby Description New Varchar FF List.....");
		}
	}
	
	@Test	
	public void empHobbyDescriptionNewMultilineFFTest() throws Exception
	{
		readEmpHobbyLookup();
		int i = 1;	
		for(Map.Entry<Object,List<Object> > iter :  empHobbyDescriptionNewMultilineFFExpectedValues.entrySet())
		{
			List<Object> expectedHobbyDescNewMultilineFFValues = iter.getValue();
			List<Object> actualHobbyDescNewMultilineFFValues = empHobbyDescriptionNewMultilineFFActualValues.get(iter.getKey());
			Assertions.assertEquals(expectedHobbyDescNewMultilineFFValues, actualHobbyDescNewMultilineFFValues, "comparing employee ["+i++ + "] Hobby Description New Multiline FF List.....");
		}
	}
	
	
	@Test
	public void empChildNameSubFormFieldTest() throws Exception
	{
		readEmpChildrenSubform();
		int i = 1;
		
		for(Map.Entry<Object,List<Object> > iter :  empChildNickNameMap.entrySet()) {			
			List<Object> liveChildNameList = iter.getValue();
			List<Object> cpaChildNameList = empChildNickNameMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveChildNameList, cpaChildNameList,"comparing employee [ "+ i++ +"] Child Name List.....");				
		}
	}
	
	@Test
	public void empChildAgeSubFormFieldTest() throws Exception
	{
		readEmpChildrenSubform();
		int i = 1;		
		for(Map.Entry<Object,List<Object> > iter :  empChildAgeMap.entrySet()) {			
			List<Object> liveChildAgeList = iter.getValue();
			List<Object> cpaChildAgeList = empChildAgeMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveChildAgeList, cpaChildAgeList,"comparing employee [ "+ i++ +"] Child Age List.....");				
		}
	}
	
	@Test
	public void empChildGenderSubFormFieldTest() throws Exception
	{
		readEmpChildrenSubform();
		int i = 1;		
		for(Map.Entry<Object,List<Object> > iter :  empChildGenderMap.entrySet()) {			
			List<Object> liveChildGenderList = iter.getValue();
			List<Object> cpaChildGenderList = empChildGenderMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveChildGenderList, cpaChildGenderList,"comparing employee [ "+ i++ +"] Child Gender List.....");				
		}
	}

	/**
	 * Reads the first five employees with child nickname and added time selected through the
	 * subform. It then lists each employee's children, sorted by added time descending, into
	 * relSortedChildMapCPA.
	 */
	public void readRelatedRecordSort() throws Exception {
		
		Long childRecordAddedTime = childAddedTime;
		
		RecordQuery recordQuery =RecordQuery.getInstance(empFormId);
		
		// The added-time field is selected through the subform path because sorting related
		// records needs the sort field selected there; the unselected-field exception tests show
		// the failure otherwise.
		FormFieldSet childFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId,childRecordAddedTime);
		FormFieldSet empFormFieldSet = FormFieldSet.getInstance(empNickNameId);
		recordQuery.addSelectField(childFormFieldSet);
		recordQuery.addSelectField(empFormFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		// The sort list is built after the query has run and is never given to the query; it only
		// orders related records when they are read.
		FormField addTimeFormField = FormField.getInstance(childRecordAddedTime);
		// Passing false gives descending order, which is why every list in relSortedChildMap is
		// the reverse of empChildNickNameMap.
		SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
		List<SortField> sortFieldList = new ArrayList<>();
		sortFieldList.add(addTimeSortField);
		
		while (iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent())
			{				
				Record empRecord = optionalRecord.get();
				List<Object> childList = new ArrayList<>();
				Iterator<Record> childIterator = empRecord.getRelatedRecords(empChildrenSubFormFieldId, sortFieldList);
				while (childIterator.hasNext()) {
					Record childRecord = childIterator.next();
					childList.add(childRecord.getValue(childNickNameId));
				}
				relSortedChildMapCPA.put(empRecord.getValue(empNickNameId), childList);		
			}
		}		
	}	


	@Test
	public void relatedRecordSortTest() throws Exception {
		readRelatedRecordSort();	 
		// Whole-map equality also fails on extra or missing nicknames in the actual map, which the
		// per-entry loop below would not catch.
		Assertions.assertEquals(relSortedChildMap, relSortedChildMapCPA);
		int i = 1;		
		for(Map.Entry<Object,List<Object> > iter :  relSortedChildMap.entrySet()) {			
			List<Object> liveChildList = iter.getValue();
			List<Object> cpaChildList = relSortedChildMapCPA.get(iter.getKey());
			Assertions.assertEquals(liveChildList, cpaChildList,"comparing employee [ "+ i++ +"] Child Gender List.....");				
		}		
	 }	
	
	 
	/**
	 * Follows the department lookup in both directions. It goes from employee number 1 to that
	 * employee's department, then through the department's back-link to every employee of that
	 * department, collecting their employee numbers in the order returned.
	 */
	public List<Object> readBidirectionalLookUp() throws Exception
 	{
		List<Object> returnList = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId); 
		// Only the department's back-link field is selected on the department path. No range is
		// set; the criteria alone narrows the employees read.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), depBiLookId));
 		recordQuery.setDBSortOrder(true);
 		// Keeps only employees whose number equals 1L.
 		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empNoId), 1L, BasicFieldOperator.EQUAL);
 		recordQuery.setCriteria(fieldCriteria);
 		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
 		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
 		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
 		
 		while (empIterator.hasNext())
 		{
 			Optional<Record> optionalRecord = empIterator.next();
 			 if(optionalRecord.isPresent()){
 				 Record empRecord = optionalRecord.get();
 				 // department of the employee, then all employees of that department
 				 Record deptRecord = empRecord.getRelatedRecord(empDeptLookupFieldId); 
 				 // An employee without a department contributes nothing, which would leave the
 				 // returned list empty.
 				 if(deptRecord != null)
 				 {
 					 // The order of the back-linked employee records decides the list order the
 					 // test checks: 1, 6, 7, 8.
 					 Iterator<Record> sameDeptRecord = deptRecord.getRelatedRecords(depBiLookId);
 					 while (sameDeptRecord.hasNext()) { returnList.add(sameDeptRecord.next().getValue(empNoId));}
 				 }
 			 }
 		}	
 		return returnList;
	 }

	  @Test
	 public void bidirectionalLookUpTest()throws Exception
	  {
		  List<Object> returnList = readBidirectionalLookUp();
		  // Expected employees sharing employee 1's department, including employee 1 itself, in
		  // the order the back-link returns them.
		  List<Object> expectList = new ArrayList<>(Arrays.asList(1L,6L,7L,8L));
		  Assertions.assertEquals(expectList,returnList,"Comparing Lists : ");
	  }
	  
	  /**
	   * Checks the lookup's display value, which here reads as location, name and number, as in
	   * Location1-Department1- 1. The fourth department's empty location leaves the value starting
	   * with a hyphen, and the fifth employee, with no department, gives null.
	   */
	  @Test
	  public void RelatedFieldDisplayValueTest() throws Exception
	  {
		  
			List<Object> expectedList=new ArrayList<>();
			expectedList.add(("Location1-Department1- 1"));
			expectedList.add(("Location2-Department2- 2"));
			expectedList.add("Location2-Department3- 3");
			expectedList.add("-Department4- 4");
			expectedList.add(null);
			List<Object> actualList=new ArrayList<>();
			RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
			recordQuery.addSelectField(FormFieldSet.getInstance(empDeptLookupFieldId,empNoId));
			// Range 1 to 5 with database order matches the positional expected list.
			recordQuery.setRange(1,5);
			recordQuery.setDBSortOrder(true);
			QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
			RecordSet recordSet=queryManager.getRecordSet(recordQuery);
			Iterator<Optional<Record>> iterator=recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent())
				{	
					Record record=optionalRecord.get();
					// Only getDisplayValue on the lookup field is read; no department fields are
					// selected through a path.
					actualList.add(record.getDisplayValue(empDeptLookupFieldId));	
				}	
			}
			Assertions.assertEquals(expectedList, actualList);
		
	  }
	  
	  /**
	   * Checks that getValue on a single-select lookup returns the related record's record link
	   * id. The first pass builds the expected list from each related department's record link id,
	   * the second reads the lookup value directly, and both lists must match entry for entry.
	   */
	  @Test
	  public void singleSelectGetValueTest() throws Exception
	  {
		  List<Object> expectedList=new ArrayList<>();
		  List<Object> actualList=new ArrayList<>();
		  RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		  recordQuery.addSelectField(FormFieldSet.getInstance(empDeptLookupFieldId,empNoId));
		  recordQuery.setRange(1,5);
		  recordQuery.setDBSortOrder(true);
		  QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		  // The same RecordQuery object is run twice, and each run gets its own RecordSet and
		  // iterator.
		  RecordSet wrs0=queryManager.getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iter0=wrs0.getRecords();
		  while(iter0.hasNext())
		  {
			   Optional<Record> optionalRecord=iter0.next();
			   if(optionalRecord.isPresent())
			   {
				   Record record=optionalRecord.get();
				   
				   Record relRecord=record.getRelatedRecord(empDeptLookupFieldId);
				   // A missing department gives null in both passes, so the fifth entries match as
				   // null.
				   if(relRecord!=null)
					   expectedList.add(relRecord.getValue(deptRecordLinkId));
				   else
					   expectedList.add(null);
			   }
		  }
		  
		  RecordSet recordSet=queryManager.getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iterator=recordSet.getRecords();
		  while(iterator.hasNext())
		  {
			  Optional<Record> optionalRecord=iterator.next();
			  if(optionalRecord.isPresent())
			  {
				  Record record=optionalRecord.get();
				  actualList.add(record.getValue(empDeptLookupFieldId));
			  }
		  }
		  Assertions.assertEquals(expectedList, actualList);
		  
		
	  }
	  
	  /**
	   * Reads the internal single-select join value through RecordImpl. The test fails if the
	   * NULL_VALUE marker appears for any employee other than number 5.
	   */
	  @Test
	  public void singleSelectNoRelationShipTest() throws Exception
	  {
		  RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		  recordQuery.addSelectField(FormFieldSet.getInstance(empNoId,empDeptLookupFieldId));
		  recordQuery.setRange(1,5);
		  recordQuery.setDBSortOrder(true);
		  QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		  RecordSet wrs0=queryManager.getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iter0=wrs0.getRecords();
		  while(iter0.hasNext())
		  {
			  Optional<Record> optionalRecord=iter0.next();
			  if(optionalRecord.isPresent())
			  {
				  Record record=optionalRecord.get();
				  // The cast ties this test to RecordImpl and throws ClassCastException if the
				  // query returns another Record implementation.
				  RecordImpl temp=(RecordImpl)record;
				  Object value=temp.getSSFieldValue(new FormJoinRelatedField(empDeptLookupFieldId));
				  // The marker is compared by reference with ==, so only the shared constant
				  // counts. Employee 5 is excused, consistent with the fifth employee having no
				  // department in the other tests.
				  if(value==CPAConstants.NULL_VALUE && !record.getValue(empNoId).equals(Long.valueOf("5")))
				  {
					  Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				  }
			  }
		  }
		  Assertions.assertTrue(true);
		  
	  }
	  
	  /**
	   * Runs the same check for the hobby multi-select join. An empty iterator of related ids is
	   * accepted only for employee number 3.
	   */
	  @Test
	  public void multiSelectNoRelationShipTest() throws Exception
	  {
		  RecordQuery recordQuery=RecordQuery.getInstance(empFormId);
		  recordQuery.addSelectField(FormFieldSet.getInstance(empNoId,empHobbyLookupFieldId));
		  recordQuery.setRange(1,5);
		  recordQuery.setDBSortOrder(true);
		  QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		  RecordSet wrs0=queryManager.getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iter0=  wrs0.getRecords();
		  while(iter0.hasNext())
		  {
			  Optional<Record> optionalRecord=iter0.next();
			  if(optionalRecord.isPresent())
			  {
				  Record record=optionalRecord.get();
				  
				 RecordImpl temp=(RecordImpl)record;
	
				 // Only hasNext is called on the returned iterator, so no related ids are consumed
				 // or compared.
				 Iterator<Long> value=temp.getMSFieldValues(new FormJoinRelatedField(empHobbyLookupFieldId));
				 if(!value.hasNext() && !record.getValue(empNoId).equals(Long.valueOf("3")))
				 {
					  Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
				  } 
				  
			  }
		  }
		  Assertions.assertTrue(true);
		  
	  }


	  /**
	   * Checks a single-select lookup whose read value is the department number rather than a
	   * record link id. getValue must return 1 to 4 for the first four employees and null for the
	   * fifth.
	   */
	  @Test
		public void readDiffValueSingleSelectLookup() throws Exception{
		  
		  RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		  recordQuery.setRange(1, 5);
		  recordQuery.setDBSortOrder(true);

		  recordQuery.addSelectField(FormFieldSet.getInstance(empNoId,empDeptSSLookupDiffValueDeptNoId));
		  RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iterator = wrs0.getRecords();
		  List<Object> expected = new ArrayList<>(Arrays.asList(1L,2L,3L,4L,null));
		  
		  List<Object> actual = new ArrayList<>();
		  
		  while(iterator.hasNext())
		  {
			  Optional<Record> optionalRecord = iterator.next();
			  
			  
			  if(optionalRecord.isPresent())
			  {
				  Record empRecord = optionalRecord.get();
				  actual.add(empRecord.getValue(empDeptSSLookupDiffValueDeptNoId));
				 
			 
		  }
		  }
		  Assertions.assertEquals(expected, actual, "getValue method does not works properly for non-record link id value fields :");
	  }
	  
	  /**
	   * Checks a multi-select lookup whose read value is a list of department names. The five
	   * expected lists are compared positionally, in database order.
	   */
	  @Test
		public void readDiffValueMultiSelectLookup() throws Exception{
		  
		  RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

		  recordQuery.setRange(1, 5);
		  recordQuery.setDBSortOrder(true);

		  recordQuery.addSelectField(FormFieldSet.getInstance(empNoId,empDeptMSLookupDiffValueId));
		  RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		  Iterator<Optional<Record>> iterator = wrs0.getRecords();
		  List<Object> expected = new ArrayList<>();
		  expected.add(new ArrayList<>(Arrays.asList("Department1","Department3")));
		  expected.add(new ArrayList<>(Arrays.asList("Department2","Department4")));
		  // An employee with no selections expects an empty list, not null; List.equals treats
		  // this immutable empty list as equal to any empty list.
		  expected.add(List.of());
		  expected.add(new ArrayList<>(Arrays.asList("Department3","Department5")));
		  expected.add(new ArrayList<>(Arrays.asList("Department1","Department3","Department5")));
		  List<Object> actual = new ArrayList<>();
		  
		  while(iterator.hasNext())
		  {
			  Optional<Record> optionalRecord = iterator.next();
			  
			  
			  if(optionalRecord.isPresent())
			  {
				  Record empRecord = optionalRecord.get();
				  actual.add(empRecord.getValue(empDeptMSLookupDiffValueId));
				 
			 
		  }
		  }
		  Assertions.assertEquals(expected, actual, "getValue method doesnot works properly for non-record link id value fields :");
	  }

/**
 * Converts each element to its toString form, keeping null elements as null; for example, a list
 * holding 4L and 5L becomes "4" and "5". The formatted-value tests compare against this.
 */
private List<String> getStringList(List<Object> empDeviceGetValueList)
{
	// Null input returns null, so a field read as null still equals a formatted value of null.
	if(empDeviceGetValueList == null) {
		return null;
	}

	List<String> strList = new ArrayList<>();
	for (Object ob : empDeviceGetValueList) {
		strList.add(ob == null ? null : ob.toString());
	}

	return strList;

}

/**
 * For each of the first five employees, the formatted value of the device multi-select must equal
 * the string form of its raw value, element by element.
 */
@Test
public void readEmpDeviceMultiSelectFormattedValueTest() throws Exception
{
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empDeviceId, empNickNameId);
	recordQuery.addSelectField(formFieldset);
	
	recordQuery.setDBSortOrder(true);
	recordQuery.setRange(startIndex, noOfRecords);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();
	while (iter.hasNext())
	{
		Optional<Record> optionalRecord = iter.next(); 
		
		if (optionalRecord.isPresent())
		{	
			Record empRecord = optionalRecord.get();
			List<Object> empDeviceGetValueList = (List<Object>) empRecord.getValue(empDeviceId);
			@SuppressWarnings("unchecked")
			List<String> empDeviceFormattedValueList = (List<String>) empRecord.getFormattedValue(empDeviceId);
			Assertions.assertEquals(getStringList(empDeviceGetValueList), empDeviceFormattedValueList, "multiselect formatted value mismatch");
		}
	}
}

/**
 * For the department lookup, the formatted value must be the record link id as a string, and null
 * where the employee has no department.
 */
@SuppressWarnings("unchecked")
@Test
public void empRecordLinkIdGetFormattedValueTest() throws Exception
{
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empDeptLookupFieldId);
	recordQuery.addSelectField(formFieldset);	
	recordQuery.setDBSortOrder(true);
	recordQuery.setRange(startIndex, noOfRecords);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();
	while (iter.hasNext())
	{
		Optional<Record> optionalRecord = iter.next(); 
		
		if (optionalRecord.isPresent())
		{	
			Record empRecord = optionalRecord.get();
			// The raw value is cast to Long and the formatted value to String, so a value of
			// another type would throw ClassCastException before the assertion runs.
			Long relatedRecordLinkId = (Long) empRecord.getValue(empDeptLookupFieldId);
			String relatedRecordLinkIdString = (String) empRecord.getFormattedValue(empDeptLookupFieldId);
			
			Assertions.assertEquals(getString(relatedRecordLinkId), relatedRecordLinkIdString,"Emp's department get Formatted value test: ");
		}
	}
}

/**
 * Null-preserving toString, so an empty lookup compares as null rather than as the text null.
 */
private String getString(Object relatedRecordLinkId) 
{
	return relatedRecordLinkId == null ? null : relatedRecordLinkId.toString();

}

/**
 * For the hobby multi-select lookup, the formatted value must list the same values as getValue,
 * each in string form and in the same order.
 */
@SuppressWarnings("unchecked")
@Test
public void empHobbyLookupGetFormattedValueTest() throws Exception
{
	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		
	FormFieldSet hobbyFormFields = FormFieldSet.getInstance(empHobbyLookupFieldId);		
	
	recordQuery.addSelectField(hobbyFormFields);
	recordQuery.setDBSortOrder(true);
	recordQuery.setRange(startIndex, noOfRecords);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();
	while (iter.hasNext())
	{
		Optional<Record> optionalRecord = iter.next(); 
		
		if (optionalRecord.isPresent())
		{	
			Record empRecord = optionalRecord.get();
			List<Object> empHobbyRecordsLinkIds = (List<Object>) empRecord.getValue(empHobbyLookupFieldId);
			List<String> empHobbyRecordsLinkIdStrings = (List<String>) empRecord.getFormattedValue(empHobbyLookupFieldId);
			
			Assertions.assertEquals(getStringList(empHobbyRecordsLinkIds), empHobbyRecordsLinkIdStrings,"Emp's hobby get Formatted value test: ");
		}
	}
}

/**
 * Reads the first five employees' children without passing sort fields and returns child nicknames
 * per employee nickname, exposing the default order of related records.
 */
public Map<Object,List<Object>> subFormRecordsSortedByPKbyDefaultTestUtil() throws Exception {			

	Map<Object,List<Object>> resultMap = new HashMap<Object,List<Object>>() ; 

	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
	FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);	
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);

	recordQuery.setDBSortOrder(true);
	recordQuery.setRange(startIndex, noOfRecords);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();

	while (iter.hasNext())
	{
		Optional<Record> optionalRecord = iter.next();
		if (optionalRecord.isPresent())
		{
			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue(empNickNameId);
			// With no sort list, the default order applies. The test compares it with
			// empChildNickNameMap, the order given by sorting on record link id ascending.
			Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId);
			List<Object> childNickNameList = new ArrayList<>();				
			while(childItr.hasNext())
			{
				Record childrenRecord = childItr.next();
				Object childNickName = childrenRecord.getValue(childNickNameId);
				childNickNameList.add(childNickName);				
			}			
			resultMap.put(empNickName, childNickNameList);	
		}		
	}
	return resultMap;	
}

@Test
public void subFormRecordsSortedByPKbyDefaultTest() throws Exception {
	
	Map<Object,List<Object>> resultMap = subFormRecordsSortedByPKbyDefaultTestUtil();
	
	int i = 1;
	// Loops over expected keys only, and the helper returns its own map, so none of the instance's
	// actual collections are involved.
	for(Map.Entry<Object,List<Object> > iter :  empChildNickNameMap.entrySet()) {			

		List<Object> liveChildNickNameList = iter.getValue();
		List<Object> cpaChildNickNameList = resultMap.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNameList, cpaChildNickNameList,"comparing employee [ "+ i++ +"] Child Name List.....");				
	}
}

/**
 * Checks the default order of related hobbies for every employee the query returns. Each
 * employee's hobby numbers must equal the list stored under that employee's number.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortedByPKbyDefaultTest() throws Exception
{
	// Keyed by employee number. Lookups are by key, so the TreeMap's ordering plays no part in the
	// check.
	Map<Object, List<Object> > empNoVsHobbyNoMap = new TreeMap<>();
	empNoVsHobbyNoMap.put(1L, new ArrayList<Object>(Arrays.asList(4L,5L)));
	empNoVsHobbyNoMap.put(2L, new ArrayList<Object>(Arrays.asList(1L,2L,3L)));
	// Employees 3, 15 and 19 have no hobbies, so their related iterators must be empty.
	empNoVsHobbyNoMap.put(3L, new ArrayList<Object>(Collections.emptyList()));
	empNoVsHobbyNoMap.put(4L, new ArrayList<Object>(Collections.singletonList(3L)) );
	empNoVsHobbyNoMap.put(5L, new ArrayList<Object>(Arrays.asList(1L,5L)));
	empNoVsHobbyNoMap.put(6L, new ArrayList<Object>(Arrays.asList(6L,7L,9L)));
	empNoVsHobbyNoMap.put(7L, new ArrayList<Object>(Arrays.asList(6L,7L,9L,13L)));
	empNoVsHobbyNoMap.put(8L, new ArrayList<Object>(Arrays.asList(9L,13L)));
	empNoVsHobbyNoMap.put(9L, new ArrayList<Object>(Arrays.asList(1L,13L)));
	empNoVsHobbyNoMap.put(10L,new ArrayList<Object>( Arrays.asList(8L,13L)));
	empNoVsHobbyNoMap.put(11L, new ArrayList<Object>(Collections.singletonList(8L)));
	empNoVsHobbyNoMap.put(12L, new ArrayList<Object>(Arrays.asList(6L, 13L)) );
	empNoVsHobbyNoMap.put(13L,new ArrayList<Object>(  Collections.singletonList(11L) ));
	empNoVsHobbyNoMap.put(14L,new ArrayList<Object>(  Arrays.asList(10L,12L,13L) ));
	empNoVsHobbyNoMap.put(15L,new ArrayList<Object>( Collections.emptyList()  ));
	empNoVsHobbyNoMap.put(16L,new ArrayList<Object>(  Arrays.asList(10L,12L,13L)  ));
	empNoVsHobbyNoMap.put(17L,new ArrayList<Object>(  Arrays.asList(14L,15L) ));
	empNoVsHobbyNoMap.put(18L,new ArrayList<Object>( Arrays.asList(10L,12L))   );
	empNoVsHobbyNoMap.put(19L,new ArrayList<Object>( Collections.emptyList()   ));	
	empNoVsHobbyNoMap.put(20L,new ArrayList<Object> (Arrays.asList(  2L,3L   )  ));

	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

	recordQuery.addSelectField( FormFieldSet.getInstance(empNoId));

	recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNoId));
	// Employees are sorted by number ascending through addSortField, and no range is set on this
	// query.
	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNoId), true));		
	RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);				
	Iterator<Optional<Record>> iterator = wrs.getRecords();
	while (iterator.hasNext())
	{
		Optional<Record> optionalRecord = iterator.next();
		if (optionalRecord.isPresent())
		{	
			Record empRecord = optionalRecord.get();
			Iterator<Record> relIter = empRecord.getRelatedRecords(empHobbyLookupFieldId);
			ArrayList<Object> hobbyNoList = new ArrayList<Object>();
			while(relIter.hasNext())
			{
				hobbyNoList.add(relIter.next().getValue(hobbyNoId));
			}
			Long empNo = (Long) empRecord.getValue(empNoId);
			// A returned employee missing from the map gives null, which never equals the non-null
			// hobbyNoList, so unexpected employees fail too.
			Assertions.assertEquals(empNoVsHobbyNoMap.get(empNo) , hobbyNoList ,"failure on comparing hobby No's of Employee: "+ empNo);
		}
	}
}


/**
 * Reads ten employees sorted by nickname descending and returns each employee's child nicknames
 * ordered by the given sort fields. Before the query runs, each sort field is also selected
 * through the subform relation; the exception tests show getRelatedRecords failing when this step
 * is left out. The result is a local map, and the instance field of the same name is not touched.
 */
public Map<Object,List<Object>> readEmpChildrenSubform(List<SortField> sortFields) throws Exception
{	

	Map<Object,List<Object>> empChildNickNameMap = new HashMap<Object,List<Object>>();

	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
	FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);	
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);	
	
	// select every sort field through the subform relation so it can be used to sort the related records
	for(SortField sortField : sortFields)
	{
		// The cast requires every sort field to wrap a FormField; any other field type throws
		// ClassCastException here.
		FormField formField = (FormField) sortField.getField();
		
		Relation [] relationsToSelect;
		// A field on a related form keeps its own relations after the subform relation, while a
		// plain child field gets the subform relation alone.
		if(formField.getRelationshipPath() != null)
		{
			Relation [] relation = formField.getRelationshipPath().getRelations();
			// One extra slot at index 0 holds the subform relation; for example, a school name
			// sort on path [school lookup] becomes [subform, school lookup].
			relationsToSelect= new Relation[formField.getRelationshipPath().getRelations().length+1];
			// Copies the field's own relations into slots 1 onward, keeping their order.
			System.arraycopy(relation, 0, relationsToSelect, 1, relationsToSelect.length - 1);
		}
		else
		{
			relationsToSelect= new Relation[1];
		}
		// Slot 0 holds the subform relation in both branches, so the selected path always starts
		// at the employee's children.
		relationsToSelect[0] = FormRelation.getInstance(empChildrenSubFormFieldId);
		RelationshipPath relPath = new RelationshipPath(relationsToSelect);
		// Selects only the sort field's own id on the extended path.
		recordQuery.addSelectField(FormFieldSet.getInstance(relPath, formField.getFormCompId()));
	}

	// Employees are sorted by nickname descending as strings, so with ten records the range runs
	// Nickname9 down to Nickname3, then Nickname20, Nickname2 and Nickname19. Every expected map
	// below holds exactly these ten keys.
	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId),false));		
	// Ten records are read here, not noOfRecords, so this reaches employees the five-record tests
	// do not.
	recordQuery.setRange(startIndex, 10);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();

	while (iter.hasNext())
	{				
		Optional<Record> optionalRecord = iter.next();
		if (optionalRecord.isPresent())
		{				

			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue( empNickNameId);
			// The caller's sort fields order the children; each was selected on the subform path
			// above, which getRelatedRecords needs.
			Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
			List<Object> childNickNameList = new ArrayList<Object>();
			while(childItr.hasNext())
			{
				Record childrenRecord = childItr.next();
				Object childNickName = childrenRecord.getValue(childNickNameId);
				childNickNameList.add(childNickName);		
			}	

			empChildNickNameMap.put(empNickName, childNickNameList);	

		}		
	}
	return empChildNickNameMap;	

}

@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortBasicFieldTest() throws Exception
{
	
	// Record link id ascending gives the same child order as empChildNickNameMap for the nicknames
	// both maps hold.
	SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(childrenRecordLinkIdFieldId), true);
	
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortRelatedRecord));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	// Expected child order for the ten returned employees; employees without children map to empty
	// lists.
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList("Child13", "Child23", "Child33")  ));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList("Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("ellis", "marin")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );

	int i = 1;
	// Only expected keys are checked, and Nickname1 falls outside the ten-record range, so it has
	// no entry.
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveChildNickNameList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNameList, actualChildNickNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}

/**
 * Sorts by child nickname descending, then by age ascending. Each employee's child nicknames
 * differ in the expected data, so age never decides and every list is in reverse name order.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortMultipleBasicField2Test() throws Exception
{
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(childNickNameId), false);		
	SortField childAgeSort = SortField.getInstance(FormField.getInstance(childAgeId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Arrays.asList(childNickNameSort,childAgeSort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child22", "Child12") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList("Child33", "Child23", "Child13")  ));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));

	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child25","Child15") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList( "marin","ellis")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveChildNickNamesList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}

/**
 * Sorts children by date of birth descending. Nickname3's expected order, Child23, Child33,
 * Child13, is neither name order nor its reverse, so only the date values decide it.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortBasicFieldWithNullValueTest() throws Exception
{	
	SortField childNameSort = SortField.getInstance(FormField.getInstance(childDOBId), false);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNameSort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child23", "Child33", "Child13")));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("marin", "ellis")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}

/**
 * Sorts by the child's school lookup field descending; the helper selects that field on the path
 * [subform]. Nickname3's children come out in reverse name order.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortLookupFieldTest() throws Exception
{	
	SortField childSchoolSort = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), false);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childSchoolSort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child33", "Child23", "Child13"  )));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("ellis", "marin")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}

/**
 * Sorts by the school name reached through the child's school lookup, descending. The helper turns
 * the sort path into [subform, school lookup] to select the school name.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortRelatedFormFieldTest() throws Exception
{
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId), schoolNameId), false);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childSchoolNameSort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();

	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child33", "Child23", "Child13" )));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("ellis", "marin")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}

/**
 * Sorts by school name ascending, then by schoolCityId descending. Nickname5's order is the same
 * here as under school name descending, which only happens on a tie, so its two children tie on
 * the first key and the second key decides.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortMultipleRelatedFormFieldTest() throws Exception
{	
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId), schoolNameId), true);
	SortField childSchoolCitySort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId), schoolCityId), false);	
	List<SortField> sortFields = new ArrayList<SortField>(Arrays.asList(childSchoolNameSort,childSchoolCitySort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child13","Child23", "Child33")));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("marin", "ellis")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	
}


/**
 * Same first key, but ties are broken by college name descending through the child's college
 * lookup. Nickname5 is reversed compared with the previous test, because its tie on school name is
 * now decided by college name.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortMultipleRelatedFieldTest() throws Exception
{	
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId), schoolNameId), true);
	SortField childCollegeNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childCollegeMSLookupId), collegeNameId), false);	
	List<SortField> sortFields = new ArrayList<SortField>(Arrays.asList(childSchoolNameSort,childCollegeNameSort));					
	Map<Object,List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child13","Child23", "Child33")));

	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child25","Child15") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("marin", "ellis")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	

}


/**
 * Adds two new child records in memory to some employees and checks that getRelatedRecords sorts
 * them together with the stored children by nickname ascending.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortNewRelRecordTest() throws Exception
{		
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(childNickNameId), true);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNickNameSort));

	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
	FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);	
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);

	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId),false));		
	recordQuery.setRange(startIndex, 10);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> recIter = recordSet.getRecords();
	// Both new records are created on the children form and only their nickname is set. Each
	// record object is added to every matching employee, so the same two instances are shared.
	Record child1Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
	Record child2Record = Record.getInstance(new FormRecordStore(childrenForm.form.getId()));
	child1Record.set(childNickNameId, "NewChild1");
	child2Record.set(childNickNameId, "NewChild2");

	Map<Object,List<Object>> actualResult = new HashMap<Object,List<Object>>();

	while (recIter.hasNext())
	{				
		Optional<Record> optionalRecord = recIter.next();
		
		if (optionalRecord.isPresent())
		{				

			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue(empNickNameId);
			// Nickname1 lies outside the ten-record range of the descending nickname sort, so only
			// Nickname2 and Nickname3 receive the new children.
			if( empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3") )
			{							
				// addValue appends to the subform's related records in memory before they are read
				// back below.
				empRecord.addValue(empChildrenSubFormFieldId, child1Record);
				empRecord.addValue(empChildrenSubFormFieldId, child2Record);
			}

			// The NewChild names sort after the Child names because N follows C; for example,
			// Nickname2 gives Child12, Child22, NewChild1, NewChild2.
			Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
			List<Object> childNickNameList = new ArrayList<Object>();
			while(childItr.hasNext())
			{
				Record childrenRecord = childItr.next();
				Object childNickName = childrenRecord.getValue(childNickNameId);
				childNickNameList.add(childNickName);		
			}	
			actualResult.put(empNickName, childNickNameList);	

		}		
	}
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child12", "Child22", "NewChild1", "NewChild2")));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child13","Child23", "Child33", "NewChild1", "NewChild2")));
	expectedResult.put("Nickname4",new ArrayList<>(List.of( )  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("ellis", "marin")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;
	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveChildNickNamesList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	

}

/**
 * Edits one related child of some employees in memory and checks that the ascending nickname sort
 * uses the edited value.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortMutatedRelRecordTest() throws Exception
{		
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(childNickNameId), true);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNickNameSort));

	RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
	FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
	FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);	
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);

	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(empNickNameId),false));		
	recordQuery.setRange(startIndex, 10);
	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	RecordSet recordSet = queryManager.getRecordSet(recordQuery);
	Iterator<Optional<Record>> recIter = recordSet.getRecords();

	Map<Object,List<Object>> actualResult = new HashMap<Object,List<Object>>();

	while (recIter.hasNext())
	{				
		Optional<Record> optionalRecord = recIter.next();
		
		if (optionalRecord.isPresent())
		{				
			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue(empNickNameId);
			if( empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3") )
			{							
				// getRelatedRecord on the subform returns a single child. The expected lists show
				// it was Child12 for Nickname2 and Child13 for Nickname3, the first child in
				// record link id order.
				Record childRecord = empRecord.getRelatedRecord(empChildrenSubFormFieldId);
				// EditedChildName sorts after every Child name because E follows C, so it ends up
				// last in the sorted list.
				childRecord.set(childNickNameId, "EditedChildName");
			}
			Iterator<Record> childItr = empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
			List<Object> childNickNameList = new ArrayList<Object>();
			while(childItr.hasNext())
			{
				Record childrenRecord = childItr.next();
				Object childNickName = childrenRecord.getValue(childNickNameId);
				childNickNameList.add(childNickName);		
			}	
			actualResult.put(empNickName, childNickNameList);	
		}		
	}
	Map<Object,List<Object>> expectedResult = new HashMap<Object,List<Object>>();
	expectedResult.put("Nickname2",new ArrayList<>(Arrays.asList("Child22", "EditedChildName") ));
	expectedResult.put("Nickname3",new ArrayList<>(Arrays.asList( "Child23", "Child33","EditedChildName"  )));
	expectedResult.put("Nickname4",new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname19",new ArrayList<>(Collections.singletonList("Rowan") ));
	expectedResult.put("Nickname5",new ArrayList<>(Arrays.asList( "Child15","Child25") ));
	expectedResult.put("Nickname6",	new ArrayList<>(List.of()  ));
	expectedResult.put("Nickname7",	new ArrayList<>(Arrays.asList("ellis", "marin")  ));
	expectedResult.put("Nickname8",new ArrayList<>(Collections.singletonList("ellison") ));
	expectedResult.put("Nickname9",new ArrayList<>(Collections.singletonList("avery lane")      ));
	expectedResult.put("Nickname20",new ArrayList<>()  );
	int i = 1;

	for(Map.Entry<Object,List<Object> > iter :  expectedResult.entrySet())
	{
		List<Object> liveChildNickNamesList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList,"comparing employee [ "+ i++ +"] Child Name List Sort on Child name.....");		
	}	

}


/**
 * Sorts through two relations, school lookup and then teacher lookup, which gives a three-relation
 * path once the helper prepends the subform; a LimitationException is expected.
 */
@SuppressWarnings("unchecked")
@Test
public void relatedRecordsSortMoreRelationExceptionTest() throws Exception
{
	SortField schoolTeacherNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId, schoolTeacherSSLookupId), teacherNameId), true);			
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(schoolTeacherNameSort));
	// The whole helper runs inside the lambda, so the exception may come from building, running or
	// reading the query; the test does not pin down which step throws.
	Assertions.assertThrows(LimitationException.class,() -> {
		readEmpChildrenSubform(sortFields);				
	});
}
	
	/**
	 * Sorting children by a hobby name reached through the child's multi-select hobby lookup must
	 * fail with DataValidationException.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortOneToManyExceptionTest() throws Exception
	{
		SortField childHobbyMSSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childHobbyMSLookupId), hobbyNameId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childHobbyMSSort));
		Assertions.assertThrows(DataValidationException.class,() -> {
			readEmpChildrenSubform(sortFields);				
		});		
	}
	
	/**
	 * Selects only the child nickname through the subform, then sorts by child age, which is not
	 * selected on that path, so getRelatedRecords must throw DataProcessRuntimeException.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortUnselectedBasicFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(FormField.getInstance(childAgeId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));					

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		// The query runs before the lambda, so an exception there fails the test instead of
		// satisfying it. assertThrows passes at the first throw, which ends the iteration.
		Assertions.assertThrows(DataProcessRuntimeException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}

		});	
	}
	/**
	 * Same as the previous test, but the sort is on the school lookup field, which is not selected
	 * through the subform.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortUnselectedRelatedFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));	

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}
		});	
	}
	
	/**
	 * The school lookup field is selected, but along the separate employee-to-child lookup path
	 * rather than the subform. Selecting it on another path does not count for sorting subform
	 * children, so the call must still throw.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortPartialSelectedRelatedFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(FormField.getInstance(childSchoolSSLookupId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));	

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		
		FormFieldSet childrenLookupFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSSLookupFieldId), childSchoolSSLookupId);	

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}
		});	
	}

	/**
	 * The same partial-selection case, with date of birth as the sort field, selected only through
	 * the employee-to-child lookup path.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortPartialSelectedBasicFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(FormField.getInstance(childDOBId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));	

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		
		FormFieldSet childrenLookupFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSSLookupFieldId), childDOBId);	

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);
		recordQuery.addSelectField(childrenLookupFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}
		});	
	}

	/**
	 * Sorting by the school name through the school lookup, without selecting it on the subform
	 * path, must throw DataProcessRuntimeException.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortUnselectedRelatedFormFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(childSchoolSSLookupId), schoolNameId), true);			
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));	

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataProcessRuntimeException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}
		});	
	}

	/**
	 * A sort on the SUM aggregate of child age must fail with DataValidationException rather than
	 * the DataProcessRuntimeException the unselected-field tests expect, even though age is also
	 * unselected here.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void relatedRecordsSortAggFieldExceptionTest() throws Exception
	{
		SortField sortField = SortField.getInstance(AggregateField.getInstance(FormField.getInstance(childAgeId), AggregateField.Operation.SUM), true);		
		List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));	

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		FormFieldSet formFieldset = FormFieldSet.getInstance(empNickNameId);
		FormFieldSet childrenSubformFields = FormFieldSet.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childNickNameId);		

		recordQuery.addSelectField(formFieldset);
		recordQuery.addSelectField(childrenSubformFields);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet recordSet = queryManager.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();

		Assertions.assertThrows(DataValidationException.class,() -> {
			while (iter.hasNext())				
			{
				Optional<Record> optionalRecord = iter.next();

				if (optionalRecord.isPresent())
				{					
					Record empRecord = optionalRecord.get();
					empRecord.getRelatedRecords(empChildrenSubFormFieldId,sortFields);
				}	
			}
		});	
	}

	
}
