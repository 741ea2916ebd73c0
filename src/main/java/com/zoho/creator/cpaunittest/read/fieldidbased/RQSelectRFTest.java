/*
 * Checks that records read through the CPA query API return related data as expected: lookup
 * targets, multi-select values, subform rows, display and formatted values, and related records
 * sorted by given sort fields. Before each test, initialization copies form and field ids from the
 * ReadApp singletons and fills expected collections, most of them keyed by employee nickname.
 * Reader helpers build a RecordQuery on the employee form and run it through QueryManager in the
 * CPA_UNITTEST context. They walk each present Optional record and fill a matching collection
 * ending in CPA, which the tests compare with the expected one. Exception tests assert which error
 * type arises when a related-record sort is unsupported or its field was not selected.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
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
 * Ids are kept as instance fields so every helper and test can build queries without repeating the
 * ReadApp lookups. Each expected collection has a twin ending in CPA that only the reader helpers
 * write to. Under JUnit's default per-method lifecycle, each test gets a new instance and
 * therefore empty twins. Each test calls its reader once, so an appended list holds a single pass
 * of values.
 */
public class RQSelectRFTest {
	
	  /**
	   * Most readers and several tests pass these to setRange: start 1 and count 5. That matches
	   * the five entries in each expected list and the five keys Nickname1 to Nickname5 in each
	   * expected map. Changing either value without updating those collections breaks the
	   * comparisons.
	   */
	  int noOfRecords = 5;
	  int startIndex = 1;
	  
	  /**
	   * Expected department names, in the order the ranged query returns employees. The fifth
	   * employee has no department, so its slot is null. The three expected department lists line
	   * up by index: position 3 holds Department4, department number 4 and an empty location, all
	   * for the same employee.
	   */
	  List<Object> empDeptNameList = new ArrayList<Object>(Arrays.asList("Department1","Department2","Department3","Department4",null));
	  /**
	   * Filled only by readEmpDeptLookup. It gets one entry per present record, null when the
	   * employee has no department, so its size and order match empDeptNameList.
	   */
	  List<Object> empDeptNameListCPA = new ArrayList<Object>();
	  
	  List<Object> empDeptNoList = new ArrayList<Object>(Arrays.asList(1L,2L,3L,4L,null));
	  List<Object> empDeptNoListCPA = new ArrayList<Object>();
	   
	  /**
	   * Location2 appears twice because two departments share it. The fourth entry is an empty
	   * string rather than null, and assertEquals treats those as different. So the read must
	   * return an empty string for a blank location and null only when no department is linked.
	   */
	  List<Object> empDeptLocationList  = new ArrayList<Object>(Arrays.asList("Location1","Location2","Location2","",null));
	  List<Object> empDeptLocationListCPA  = new ArrayList<Object>();
	  
	  /**
	   * Expected and read multi-select device values per employee nickname;
	   * readEmpDeviceMultiSelect fills the read twin. Comparisons look up each expected key in the
	   * twin, so any extra key in the twin is never checked.
	   */
	  Map<Object,List<Object>> empDeviceMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empDeviceMapCPA = new HashMap<Object, List<Object>>();
	   
	  /**
	   * Expected hobby numbers, names and frequencies from each employee's hobby lookup, keyed by
	   * nickname. For one nickname the three lists line up per hobby record, in the order
	   * readEmpHobbyLookup sorts the hobby records.
	   */
	  Map<Object,List<Object>> empHobbyNoMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empHobbyNoMapCPA = new HashMap<Object, List<Object>>();
	  
	  Map<Object,List<Object>> empHobbyNameMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empHobbyNameMapCPA = new HashMap<Object, List<Object>>();
	        
	  /**
	   * Expected subform children per employee nickname, split into nickname, age and gender
	   * lists. The lists line up per child row and are ordered the way readEmpChildrenSubform
	   * sorts the rows.
	   */
	  Map<Object,List<Object>> empChildNickNameMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empChildNickNameMapCPA = new HashMap<Object, List<Object>>();
	     
	  Map<Object,List<Object>> empChildAgeMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empChildAgeMapCPA = new HashMap<Object, List<Object>>(); 
	        
	  Map<Object,List<Object>> empChildGenderMap = new HashMap<Object, List<Object>>();
	  Map<Object,List<Object>> empChildGenderMapCPA = new HashMap<Object, List<Object>>();
	      
	  Map<Object, List<Object>> empHobbyFrequencyMap = new HashMap<Object, List<Object>>();
	  Map<Object, List<Object>> empHobbyFrequencyMapCPA = new HashMap<Object, List<Object>>();
		
	  /**
	   * Expected children per employee in the order readRelatedRecordSort produces by sorting on
	   * the added-time field with flag false. Each list is the reverse of the matching
	   * empChildNickNameMap list, for example Child33, Child23, Child13 for Nickname3.
	   */
	  Map<Object, List<Object>> relSortedChildMap = new HashMap<Object, List<Object>>();
	  Map<Object, List<Object>> relSortedChildMapCPA = new HashMap<Object, List<Object>>();
	
	  /**
	   * Kept as a field, unlike the other forms, because relatedRecordsSortNewRelRecordTest needs
	   * the children form id to create unsaved child records.
	   */
	  private ReadApp.ChildrenForm childrenForm;
	  private Long empFormId;
	  private Long empNoId;
	  private Long empNickNameId;
	  private Long empDeviceId;
	  private Long empHobbyLookupFieldId;
	  private Long empChildrenSubFormFieldId;
	  private Long empDeptLookupFieldId;
	  private Long empDeptSSLookupDiffValueDeptNoId;
	  private Long empDeptMSLookupDiffValueId;
	  private Long empChildrenSSLookupFieldId;
	  
	  private Long deptNoId;
	  private Long deptNameId;
	  private Long deptLocationId;
	  private Long deptRecordLinkId;
	  private Long depBiLookId;
	  
	  private Long hobbyNoId;
	  private Long hobbyNameId;
	  private Long hobbyFrequencyId;
	  private Long hobbyRecordLinkIdFieldId;
	  
	  private Long childNickNameId;
	  private Long childAgeId;
	  private Long childGenderId;
	  private Long childrenRecordLinkIdFieldId;
	  private Long childDOBId;
	  private Long childAddedTime;
	  private Long childSchoolSSLookupId;
	  private Long childCollegeMSLookupId;
	  private Long childHobbyMSLookupId;
	  private Long schoolNameId;
	  private Long schoolCityId;
	  private Long collegeNameId;
	  private Long schoolTeacherSSLookupId;
	  private Long teacherNameId;
	
	/**
	 * Runs before every test. It reads the ReadApp form singletons, copies the ids of the fields
	 * used below into instance fields, then fills the expected maps. The ids must be set before
	 * any reader runs, since every RecordQuery, FormFieldSet and SortField is built from them.
	 */
	@BeforeEach
	public void initialization() throws Exception {
	 ReadApp.EmployeeForm empForm=ReadApp.EmployeeForm.getInstance();
	 ReadApp.HobbyForm hobbyForm=ReadApp.HobbyForm.getInstance();
	 ReadApp.DepartmentForm deptForm=ReadApp.DepartmentForm.getInstance();
	 ReadApp.SchoolForm schoolForm=ReadApp.SchoolForm.getInstance();
	 ReadApp.CollegeForm collegeForm=ReadApp.CollegeForm.getInstance();
	 ReadApp.TeacherForm teacherForm=ReadApp.TeacherForm.getInstance();
	 childrenForm=ReadApp.ChildrenForm.getInstance();

	 // Each id is a Long that the CPA API uses to name a form or field. Later code never holds the
	 // field objects themselves, so an id changed in ReadApp flows through every query here.
	 this.empFormId=empForm.form.getId();
	 this.empNoId = empForm.empNo.getId();
	 this.empNickNameId=empForm.empNickName.getId();
	 this.empDeviceId=empForm.empDevicesMSCheckBox.getId();
	 this.empHobbyLookupFieldId=empForm.empHobbyLookupField.getId(); 
	 this.empChildrenSubFormFieldId=empForm.empChildrenSubFormField.getId();
	 this.empDeptLookupFieldId=empForm.empDeptSSLookup.getId();
	 this.empChildrenSSLookupFieldId=empForm.empChildSSLookup.getId();
	 this.empDeptSSLookupDiffValueDeptNoId=empForm.empDeptSSLookupDiffValueDeptNo.getId();
	 this.empDeptMSLookupDiffValueId=empForm.empDeptMSLookupDiffValue.getId();
	 
	 // Department ids. deptNo, deptName and deptLoc are read through the employee's department
	 // lookup. deptRecordLinkId is the value the lookup's own getValue must equal. depBiLookId is
	 // the department field that leads back to employee records, used by readBidirectionalLookUp.
	 this.deptNoId=deptForm.deptNo.getId();
	 this.deptNameId=deptForm.deptName.getId();
	 this.deptLocationId=deptForm.deptLoc.getId();
	 this.depBiLookId=deptForm.deptEmpLookup.getId();
	 this.deptRecordLinkId=deptForm.deptRecordLinkId.getId();
	 
	 // Hobby ids. hobbyRecordLinkIdFieldId is the sort key that fixes the order of each employee's
	 // hobby list in readEmpHobbyLookup.
	 this.hobbyNoId=hobbyForm.hobbyNo.getId();
	 this.hobbyNameId=hobbyForm.hobbyName.getId();
	 this.hobbyFrequencyId=hobbyForm.hobbyFrequency.getId();
	 this.hobbyRecordLinkIdFieldId=hobbyForm.recordLinkId.getId();
	 
	 // Children form ids serve both for reading subform rows and as sort keys. childAddedTime
	 // drives readRelatedRecordSort, and childDOBId drives the with-null-value sort test. The
	 // school, college, hobby and teacher ids are sort keys reached through the children form's
	 // lookups.
	 this.childNickNameId=childrenForm.childNickName.getId();
	 this.childAgeId=childrenForm.childAge.getId();
	 this.childGenderId=childrenForm.childGender.getId();
	 this.childrenRecordLinkIdFieldId=childrenForm.recordLinkId.getId();
	 this.childDOBId = childrenForm.childDOB.getId();
	 this.childAddedTime = childrenForm.childAddedTime.getId();
	 this.childSchoolSSLookupId = childrenForm.childSchoolSSLookup.getId();
	 this.childCollegeMSLookupId = childrenForm.childCollegeSSLookup.getId();
	 this.childHobbyMSLookupId = childrenForm.childHobbyMSLookup.getId();
	 this.schoolNameId=schoolForm.schoolName.getId();
	 this.schoolCityId=schoolForm.schoolName.getId();
	 this.schoolTeacherSSLookupId=schoolForm.schoolTeacherSSLookup.getId();
	 this.collegeNameId=collegeForm.collegeName.getId();
	 this.teacherNameId=teacherForm.teacherName.getId();
	 
		/* Adding MultiSelect Employee's Device  */
	      empDeviceMap.put("Nickname1",  new ArrayList<Object>(Arrays.asList("Device1","Device2")));
	      // Nickname2 expects null rather than an empty list for a multi-select with nothing
	      // chosen. multiSelectTest passes for this key when the read map yields null.
	      empDeviceMap.put("Nickname2",  null);    
	      empDeviceMap.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Device1","Device2","Device3"))); 
	      empDeviceMap.put("Nickname4",  new ArrayList<Object>(Arrays.asList("Device1","Device2")));
	      empDeviceMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Device1","Device2")));
	      
	    /* Adding Employee's Hobby NO */
	      empHobbyNoMap.put("Nickname1",  new ArrayList<Object>(Arrays.asList(4l,5l)));
	      empHobbyNoMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList(1l,2l,3l)));    
	      // Nickname3 has no hobbies, so empty lists are expected here and in the name and
	      // frequency maps. readEmpHobbyLookup creates its three lists before iterating, so an
	      // employee with no related hobby still gets empty lists rather than null.
	      empHobbyNoMap.put("Nickname3",  new ArrayList<Object>());
		  empHobbyNoMap.put("Nickname4",  new ArrayList<Object>(Collections.singletonList(3l)));
	      empHobbyNoMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList(1l,5l)));
	      
	   /* Adding Employee's Hobby Name */
	      empHobbyNameMap.put("Nickname1",  new ArrayList<Object>(Arrays.asList("Hobby4","Hobby5")));
	      empHobbyNameMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Hobby1","Hobby2","Hobby3")));    
	      empHobbyNameMap.put("Nickname3",  new ArrayList<Object>());
		  empHobbyNameMap.put("Nickname4",  new ArrayList<Object>(Collections.singletonList("Hobby3")));
	      empHobbyNameMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Hobby1","Hobby5")));
	
	   /* Adding Employee's Hobby Frequency */
	      empHobbyFrequencyMap.put("Nickname1",  new ArrayList<Object>(Arrays.asList(null,"Daily")));
	      // Hobby lists keep nulls and duplicates exactly as read. Nickname1 expects null then
	      // Daily, because one of its hobbies has no frequency. Nickname5 expects Daily twice,
	      // once for each of its two hobbies.
	      empHobbyFrequencyMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Daily","Weekly","Monthly")));    
	      empHobbyFrequencyMap.put("Nickname3",  new ArrayList<Object>());
	      empHobbyFrequencyMap.put("Nickname4",  new ArrayList<Object>(Collections.singletonList("Monthly")));
	      empHobbyFrequencyMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Daily","Daily")));
	     
	   /* Adding Employee Children Nick Names */    
	      empChildNickNameMap.put("Nickname1",  new ArrayList<Object>(Collections.singletonList("Child11")));
	      empChildNickNameMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));    
	      empChildNickNameMap.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child13","Child23","Child33")));
	      // Nickname4 has no subform rows, so its age and gender entries are empty as well.
	      empChildNickNameMap.put("Nickname4",  new ArrayList<Object>());
	      empChildNickNameMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	       
	  /* Adding Employee Children Age */  
	      empChildAgeMap.put("Nickname1",  new ArrayList<Object>(Collections.singletonList(10L)));    
	      empChildAgeMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList(24L,13L)));    
	      empChildAgeMap.put("Nickname3",  new ArrayList<Object>(Arrays.asList(14L,23L,33L)));
	      empChildAgeMap.put("Nickname4",  new ArrayList<Object> (Collections.emptyList()));
	      // Two children of Nickname5 share age 25, which shows that duplicate values are kept per
	      // row.
	      empChildAgeMap.put("Nickname5",  new ArrayList<Object> (Arrays.asList(25L,25L)));   
	    
	  /* Adding Employee Children Gender */   
	      empChildGenderMap.put("Nickname1",  new ArrayList<Object>(Collections.singletonList("Male")));
	      empChildGenderMap.put("Nickname2",  new ArrayList<Object> (Arrays.asList("Male","Female")));    
	      // The first child of Nickname3 expects an empty-string gender, which must stay distinct
	      // from null in the comparison.
	      empChildGenderMap.put("Nickname3",  new ArrayList<Object> (Arrays.asList("","Male","Female")));
	      empChildGenderMap.put("Nickname4",  new ArrayList<Object> (Collections.emptyList()));
	      empChildGenderMap.put("Nickname5",  new ArrayList<Object> (Arrays.asList("Female","Male")));
	   
	  /* Adding Related Sorted Child Records */
	      relSortedChildMap.put("Nickname1",  new ArrayList<Object>(Collections.singletonList("Child11")));
	      // The order here follows the added-time sort, not the name: Child22 comes before Child12
	      // for Nickname2.
	      relSortedChildMap.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child22","Child12")));    
	      relSortedChildMap.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child33","Child23","Child13")));
	      relSortedChildMap.put("Nickname4",  new ArrayList<Object>(Collections.emptyList()));
	      relSortedChildMap.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child25","Child15")));
	}
	
   //reading employee- department lookup field
   public void readEmpDeptLookup() throws Exception {
	   // Selects only the department lookup field, yet reads deptName, deptNo and deptLocation
	   // from the related record. The test therefore relies on getRelatedRecord supplying the
	   // department's fields without selecting them by path. Each present record adds one entry to
	   // each of the three lists, which keeps them aligned by index with the expected lists.
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset = FormFieldSet.getInstance(this.empDeptLookupFieldId);
	   recordQuery.addSelectField(formFieldset);
	   // Every reader in this class sets this flag before setRange. The expected collections are
	   // written in the order the query returns records with these settings.
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);  
	   // getRecords yields Optional wrappers. Every loop in this class processes only the present
	   // ones and skips the rest without adding anything.
	   Iterator<Optional<Record>> iter=recordSet.getRecords();
	   while(iter.hasNext()){
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   Record deptRelRecord = empRecord.getRelatedRecord(this.empDeptLookupFieldId);
			   // A null from getRelatedRecord means the employee has no department. Three nulls
			   // are still added so that later employees keep their positions, matching the null
			   // fifth entry of each expected list.
			   if(deptRelRecord!=null){
				   this.empDeptNameListCPA.add(deptRelRecord.getValue(this.deptNameId));
				   this.empDeptNoListCPA.add(deptRelRecord.getValue(this.deptNoId));
				   this.empDeptLocationListCPA.add(deptRelRecord.getValue(this.deptLocationId));
			   }else{
				   this.empDeptNameListCPA.add(null);
				   this.empDeptNoListCPA.add(null);
				   this.empDeptLocationListCPA.add(null);   
			   }
		   }
	   }
   }	
   
   //reading Employee Multi Select Field
   public void readEmpDeviceMultiSelect() throws Exception{ 
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   // The nickname is selected alongside the devices because it is the key under which the
	   // devices are stored.
	   FormFieldSet formFieldset = FormFieldSet.getInstance(this.empDeviceId,this.empNickNameId);
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter= recordSet.getRecords();    
	   while(iter.hasNext()){
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   Object empNickname = empRecord.getValue(this.empNickNameId);
			   // Unchecked cast: a multi-select value is read as a List. A null value passes
			   // through the cast when nothing is selected, which is what Nickname2 expects.
			   List<Object> empDeviceList = (List<Object>)empRecord.getValue(this.empDeviceId);
			   // A repeated nickname in the result would overwrite the earlier entry, because the
			   // map keeps one list per key.
			   this.empDeviceMapCPA.put(empNickname, empDeviceList);  
		   }
	   }
   }

   //reading employee- hobby lookup field
   public void readEmpHobbyLookup() throws Exception{ 
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset = FormFieldSet.getInstance(this.empNickNameId);
	   // Hobby form fields are selected through a RelationshipPath that starts at the employee's
	   // hobby lookup. As a result, each employee record carries its related hobby records with
	   // number, name and frequency.
	   FormFieldSet hobbyFormFields = FormFieldSet.getInstance(RelationshipPath.getInstance(this.empHobbyLookupFieldId),
			   this.hobbyNoId,this.hobbyNameId,this.hobbyFrequencyId);
	   // Sorts on the hobby record link id with flag true; the expected lists are in this order,
	   // for example 4 then 5 for Nickname1 and 1, 2, 3 for Nickname2. The sort list is applied
	   // per employee in getRelatedRecords, not to the main query.
	   SortField sortRelatedRecord =
		   		SortField.getInstance(FormField.getInstance(this.hobbyRecordLinkIdFieldId),true);
	   List<SortField> sortFields=new ArrayList<SortField>(Collections.singletonList(sortRelatedRecord));
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.addSelectField(hobbyFormFields);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();   
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   Object empNickName = empRecord.getValue(this.empNickNameId);
			   Iterator<Record> hobbyItr = empRecord.getRelatedRecords(this.empHobbyLookupFieldId,sortFields);
			   List<Object> hobbyNoList = new ArrayList<Object>();
			   List<Object> hobbyNameList = new ArrayList<Object>();
			   List<Object> hobbyFrequencyList = new ArrayList<Object>();
			   // One pass fills all three lists, so position n in each list belongs to the same
			   // hobby record.
			   while(hobbyItr.hasNext()){
				   Record hobbyRecord = hobbyItr.next();
				   Object hobbyNo = hobbyRecord.getValue(this.hobbyNoId);
				   hobbyNoList.add(hobbyNo);
				   Object hobbyName = hobbyRecord.getValue(this.hobbyNameId);
				   hobbyNameList.add(hobbyName);
				   Object hobbyFrequency = hobbyRecord.getValue(this.hobbyFrequencyId);
				   hobbyFrequencyList.add(hobbyFrequency);
			   }
			   // All three maps are written for every present employee, even with empty lists, so
			   // every expected nickname has a non-null entry to compare.
			   this.empHobbyNoMapCPA.put(empNickName, hobbyNoList);
			   this.empHobbyNameMapCPA.put(empNickName,hobbyNameList);
			   this.empHobbyFrequencyMapCPA.put(empNickName,hobbyFrequencyList);
		   }
	   }
   }
  
   //reading employee- children Subform field
   public void readEmpChildrenSubform() throws Exception {
	   // Same shape as readEmpHobbyLookup, but over the children subform. It selects child
	   // nickname, age and gender through the subform relation. It sorts each employee's child
	   // rows by the children record link id with flag true, giving for example Child13, Child23,
	   // Child33 for Nickname3. The overload further down, which takes a sort list, returns a new
	   // map instead of filling fields.
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	   FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId,this.childAgeId,this.childGenderId);
	   SortField sortRelatedRecord =
		   		SortField.getInstance(FormField.getInstance(this.childrenRecordLinkIdFieldId),true);
	   List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortRelatedRecord));
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.addSelectField(childrenSubformFields);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();   
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   Object empNickName = empRecord.getValue(this.empNickNameId);
			   Iterator<Record> childItr = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			   List<Object>childNickNameList = new ArrayList<Object>();
			   List<Object>childAgeList = new ArrayList<Object>();
			   // Wrapping Collections.emptyList starts an empty mutable list, the same as the two
			   // lists above.
			   List<Object>childGenderList = new ArrayList<Object>(Collections.emptyList());
			while(childItr.hasNext()) {
			   Record childrenRecord = childItr.next();
			   Object childNickName = childrenRecord.getValue(this.childNickNameId);
			   childNickNameList.add(childNickName);
			   Object childAge = childrenRecord.getValue(this.childAgeId);
			   childAgeList.add(childAge);
			   Object childGender = childrenRecord.getValue(this.childGenderId);
			   childGenderList.add(childGender); 
			   }
			   this.empChildNickNameMapCPA.put(empNickName, childNickNameList);
			   this.empChildAgeMapCPA.put(empNickName, childAgeList);
			   this.empChildGenderMapCPA.put(empNickName, childGenderList);     
		   }
	   }
   }
   
   /**
    * Each department test runs the full read and compares one of the three aligned lists. The
    * reader appends, so calling it twice on the same instance would double the read list and fail
    * the comparison.
    */
   @Test
   public void empDeptNoLookupTest() throws Exception{
	   readEmpDeptLookup();
	   Assertions.assertEquals(this.empDeptNoList,
			  this. empDeptNoListCPA,"comparing employee- dept No List: ");
   }
   
   /**
    * Compares names, including the trailing null for the employee without a department.
    */
   @Test
   public void empDeptNameLookupTest() throws Exception{
	   readEmpDeptLookup();
	   Assertions.assertEquals(this.empDeptNameList,
			  this.empDeptNameListCPA,"comparing employee- dept Name List : ");
   }
   
   /**
    * Compares locations; the fourth slot must be an empty string and the fifth null.
    */
   @Test
   public void empDeptLocationLookupTest() throws Exception{
	   readEmpDeptLookup();
	   Assertions.assertEquals(this.empDeptLocationList,this.empDeptLocationListCPA,
			   "comparing employee- dept Location List : ");    
   }
   
   /**
    * Walks the expected map in HashMap order, so the record number in the message counts
    * iterations, not query positions. A key absent from the read map makes get return null, which
    * compares equal to the expected null of Nickname2.
    */
   @Test
   public void multiSelectTest() throws Exception{
	   readEmpDeviceMultiSelect();
	   int i = 1;
	   for(Map.Entry<Object, List<Object>> iter : this.empDeviceMap.entrySet()) {
		   List<Object> liveDeviceList = iter.getValue();    
		   List<Object> cpaDeviceList = this.empDeviceMapCPA.get(iter.getKey());         
		   Assertions.assertEquals(liveDeviceList,cpaDeviceList,"comparison emp-Device List : for record["+(i++)+"].....");
	   }
   }
   
   /**
    * Hobby numbers per nickname. The order inside each list comes from the link-id sort in
    * readEmpHobbyLookup, so changing that sort changes what all three hobby tests expect.
    */
   @Test
   public void empHobbyNoRFTest() throws Exception {
	   readEmpHobbyLookup();
	   int i = 1;
	   for(Map.Entry<Object,List<Object>> iter : this.empHobbyNoMap.entrySet()){
		   List<Object> liveHobbyNoList = iter.getValue();
		   List<Object> cpaHobbyNoList = this.empHobbyNoMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveHobbyNoList, cpaHobbyNoList, "comparing employee [ "+(i++)+"] Hobby No List.....");
	   }
   }
   
   /**
    * Hobby names, aligned with the numbers checked above; for example Hobby4 and Hobby5 go with
    * hobby numbers 4 and 5.
    */
   @Test
   public void empHobbyNameRFTest() throws Exception {
   readEmpHobbyLookup();
   int i = 1;
   for(Map.Entry<Object,List<Object>> iter : this.empHobbyNameMap.entrySet()){
	   List<Object> liveHobbyNameList = iter.getValue();
	   List<Object> cpaHobbyNameList = this.empHobbyNameMapCPA.get(iter.getKey());
	   Assertions.assertEquals(liveHobbyNameList, cpaHobbyNameList, "comparing employee [ "+(i++)+"] Hobby Name List.....");
   }
   }
   
   /**
    * Frequencies. A null element and a repeated Daily must both survive the read.
    */
   @Test
   public void empHobbyFrequencyRFTest() throws Exception {
	   readEmpHobbyLookup();
	   int i = 1;
	   
	   for(Map.Entry<Object,List<Object>> iter : this.empHobbyFrequencyMap.entrySet()){
		   List<Object> liveHobbyFrequencyList = iter.getValue();
		   List<Object> cpaHobbyFrequencyList = this.empHobbyFrequencyMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveHobbyFrequencyList, cpaHobbyFrequencyList, "comparing employee ["+(i++)+"] Hobby Frequency List.....");
	   }
   }
   
   /**
    * Child nicknames from the subform, ordered by the record-link-id sort.
    */
   @Test
   public void empChildNameSubFormFieldTest() throws Exception {
	   readEmpChildrenSubform();
       int i = 1;
       
	   for(Map.Entry<Object,List<Object>> iter:this.empChildNickNameMap.entrySet()) {
		   List<Object> liveChildNameList = iter.getValue();
		   List<Object> cpaChildNameList = this.empChildNickNameMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveChildNameList, cpaChildNameList, "comparing employee [ "+(i++)+"] Child Name List.....");
       } 
	}
   
   /**
    * Child ages, including the empty list for Nickname4 and the repeated 25 for Nickname5.
    */
   @Test
   public void empChildAgeSubFormFieldTest() throws Exception {
	   readEmpChildrenSubform();
	   int i = 1;
	   
	   for(Map.Entry<Object,List<Object>> iter:this.empChildAgeMap.entrySet()) {
		   List<Object> liveChildAgeList = iter.getValue();
		   List<Object> cpaChildAgeList = this.empChildAgeMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveChildAgeList, cpaChildAgeList, "comparing employee [ "+(i++)+"] Child Age List.....");
	   }
   }

   /**
    * Child genders. The empty string for the first child of Nickname3 must not become null.
    */
   @Test
   public void empChildGenderSubFormFieldTest() throws Exception {
	   readEmpChildrenSubform();
	   int i = 1;
	   
	   for(Map.Entry<Object,List<Object>> iter:this.empChildGenderMap.entrySet()) {
		   List<Object> liveChildGenderList = iter.getValue();
		   List<Object> cpaChildGenderList = this.empChildGenderMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveChildGenderList, cpaChildGenderList, "comparing employee [ "+(i++)+"] Child Gender List.....");
	   }
   }
   
   /**
    * Reads each employee's children sorted by the added-time field with flag false. The added-time
    * field is selected through the subform relation together with the nickname. The exception
    * tests further down show that sorting related records on an unselected field raises
    * DataProcessRuntimeException, so this selection is what lets the sort run. The SortField list
    * is built once and reused for every employee.
    */
   public void readRelatedRecordSort() throws Exception {
	   // Alias for the added-time field id, used both to select the field and to sort on it, so
	   // the two always name the same field.
	   Long childRecordAddedTime = this.childAddedTime;
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet childFormFieldSet=FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
			   this.childNickNameId,childRecordAddedTime);
	   FormFieldSet empFormFieldSet = FormFieldSet.getInstance(this.empNickNameId);
	   recordQuery.addSelectField(childFormFieldSet);
	   recordQuery.addSelectField(empFormFieldSet);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();
	   FormField addTimeFormField = FormField.getInstance(childRecordAddedTime);
	   // Flag false gives the reverse of the link-id order used elsewhere; with it, Nickname2
	   // reads Child22 then Child12.
	   SortField addTimeSortField = SortField.getInstance(addTimeFormField, false);
	   List<SortField> sortFieldList = new ArrayList<SortField>();
	   sortFieldList.add(addTimeSortField);
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   List<Object> childList = new ArrayList<Object>();
			   Iterator<Record> childIterator = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFieldList);
			   while(childIterator.hasNext()) {
				   Record childRecord = childIterator.next();
				   childList.add(childRecord.getValue(this.childNickNameId));
			   }
			   relSortedChildMapCPA.put(empRecord.getValue(this.empNickNameId), childList);
		   }
	   }
   }

   /**
    * Compares the whole maps first, which fails on any differing key set or list. The loop after
    * it repeats the check per employee with a labelled message, so it runs only when the whole-map
    * assertion has passed.
    */
   @Test
   public void relatedRecordSortTest() throws Exception{
	   readRelatedRecordSort();
	   Assertions.assertEquals(relSortedChildMap, relSortedChildMapCPA);
	   int i = 1;
	   
	   for(Map.Entry<Object,List<Object>> iter : this.relSortedChildMap.entrySet()){
		   List<Object> liveChildList = iter.getValue();
		   List<Object> cpaChildList = this.relSortedChildMapCPA.get(iter.getKey());
		   Assertions.assertEquals(liveChildList, cpaChildList, "comparing employee [ "+(i++)+"] Child Gender List.....");
	   }
   }
   
   /**
    * Follows a lookup and then its back-reference. For the employee whose number is 1, it reads
    * the department, then every employee related to that department through depBiLookId, and
    * returns their employee numbers. No range is set; the criteria alone limits the main query to
    * employee 1. The returned list is flat, not grouped per employee.
    */
   public List<Object> readBidirectionalLookUp() throws Exception{
	   List<Object> returnList= new ArrayList<Object>();
	   RecordQuery recordQuery=RecordQuery.getInstance(this.empFormId);
	   // Selects the department's back-lookup field so that
	   // deptRecord.getRelatedRecords(depBiLookId) has data to return.
	   recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(this.empDeptLookupFieldId),this.depBiLookId));
	   // A two-step path, employee to department to employees, selects the employee number at the
	   // far end. That number is the value collected below.
	   recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(this.empDeptLookupFieldId,this.depBiLookId),this.empNoId));
	   recordQuery.setDBSortOrder(true);
	   // EQUAL on employee number 1 with a Long literal, matching the Long type the employee
	   // number field returns elsewhere in this class.
	   FieldCriteria fieldCriteria =new FieldCriteria
	   		(FormField.getInstance(this.empNoId),1L,BasicFieldOperator.EQUAL);
	   recordQuery.setCriteria(fieldCriteria);
	   RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> empIterator =recordSet.getRecords();
	   while(empIterator.hasNext()){
		   Optional<Record> optionalRecord = empIterator.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord=optionalRecord.get();
			   Record deptRecord=empRecord.getRelatedRecord(this.empDeptLookupFieldId);
			   // An employee without a department adds nothing. For employee 1 the department
			   // exists, so the list is not empty.
			   if(deptRecord!=null){
			   	Iterator<Record> sameDeptRecord = deptRecord.getRelatedRecords(this.depBiLookId);
			   	while(sameDeptRecord.hasNext()){
				   Record record = sameDeptRecord.next();
				   returnList.add(record.getValue(this.empNoId));
				   }
			   }   
		   }
	   }
	   return returnList;
   }
   
   /**
    * Employee 1 shares its department with employees 6, 7 and 8. The list therefore holds 1 itself
    * followed by 6, 7 and 8, in that order.
    */
   @Test
   public void bidirectionalLookUpTest() throws Exception{
	   List<Object> returnList = readBidirectionalLookUp();
	   List<Object> expectList= new ArrayList<Object>(Arrays.asList(1l,6l,7l,8l));
	   Assertions.assertEquals(expectList, returnList, "Comparing Lists : ");
   }
   
   /**
    * Checks getDisplayValue of the department lookup, run through QueryManagerImpl.getInstance
    * rather than the data-context QueryManager. Each expected string joins the department's
    * location, name and number from the lists at the top: Location1, Department1 and 1 give
    * Location1-Department1- 1. The fourth department's empty location makes its string start with
    * a dash. The fifth employee has no department and expects null.
    */
   @Test
   public void RelatedFieldDisplayValueTest() throws Exception {
	   List<Object> expectedList = new ArrayList<Object>();
	   expectedList.add("Location1-Department1- 1");
	   expectedList.add("Location2-Department2- 2");
	   expectedList.add("Location2-Department3- 3");
	   expectedList.add("-Department4- 4");
	   expectedList.add(null);
	   
	   List<Object> actualList = new ArrayList<Object>();
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   // Only the lookup and the employee number are selected, so the display value must be
	   // produced without selecting the department's fields by path.
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empDeptLookupFieldId, this.empNoId));
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);
	   RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);
	   Iterator<Optional<Record>>iterator = recordSet.getRecords();
	   
	   while(iterator.hasNext()){
		   Optional<Record> optionalRecord = iterator.next();
		   if(optionalRecord.isPresent()){
			   Record record = optionalRecord.get();
			   actualList.add(record.getDisplayValue(this.empDeptLookupFieldId));
		   }
	   }
	   
	   Assertions.assertEquals(expectedList, actualList);
   }
   
   /**
    * Checks that getValue of a single-select lookup equals the related record's record-link-id
    * value. The expected list comes from a first run through QueryManager, reading
    * deptRecordLinkId on the related department, or null when there is none. The actual list comes
    * from a second run of the same RecordQuery object through QueryManagerImpl, reading the lookup
    * field directly.
    */
   @Test
   public void singleSelectGetValueTest() throws Exception{
	   List<Object> expectedList = new ArrayList<Object>();
	   List<Object> actualList = new ArrayList<Object>();
	   
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empDeptLookupFieldId, this.empNoId));
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);
	   
	   RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter0 = wrs0.getRecords();
	   
	   while(iter0.hasNext()){
		   Optional<Record> optionalRecord = iter0.next();
		   if(optionalRecord.isPresent()){
			   Record record = optionalRecord.get();
     		   Record relRecord = record.getRelatedRecord(this.empDeptLookupFieldId);
			   if(relRecord!=null){
				   expectedList.add(relRecord.getValue(this.deptRecordLinkId));
			   }else{
				   expectedList.add(null);
			   }   
		   }
	   }
	   
	   // The RecordQuery is reused unchanged, so both runs ask for the same five employees in the
	   // same order, and the two lists can be compared by position.
	   RecordSet recordSet = QueryManagerImpl.getInstance().getRecordSet(recordQuery);
	   Iterator<Optional<Record>>iterator = recordSet.getRecords();
	   
	   while(iterator.hasNext()){
		   Optional<Record> optionalRecord = iterator.next();
		   if(optionalRecord.isPresent()){
			   Record record = optionalRecord.get();
			   actualList.add(record.getValue(this.empDeptLookupFieldId));
		   }
	   }
	   
	   Assertions.assertEquals(expectedList, actualList);
   }
   
   /**
    * Casts to RecordImpl to reach getSSFieldValue on a FormJoinRelatedField. It fails if
    * CPAConstants.NULL_VALUE comes back for any employee other than number 5, the one without a
    * department in the expected lists at the top. The loop either fails or falls through, so the
    * final assertTrue only marks completion.
    */
   @Test
   public void singleSelectNoRelationShipTest() throws Exception{
	   
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empNoId,this.empDeptLookupFieldId));
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);
	   
	   RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter0 = wrs0.getRecords();
	   
	   while(iter0.hasNext()) {
		   Optional<Record> optionalRecord = iter0.next();
		   if(optionalRecord.isPresent()) {
			   Record record = optionalRecord.get();
			   // The cast throws ClassCastException if the query manager returns a different
			   // Record implementation.
			   RecordImpl temp = (RecordImpl)record;
			   Object value = temp.getSSFieldValue(new FormJoinRelatedField(this.empDeptLookupFieldId));
			   // The == comparison checks identity against the shared NULL_VALUE object. Comparing
			   // the employee number with Long.valueOf(5) through equals matches only when
			   // getValue returns a Long.
			   if(value == CPAConstants.NULL_VALUE && !record.getValue(this.empNoId).equals(Long.valueOf("5"))){
				   Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
			   }
		   }
	   }
	   Assertions.assertTrue(true);
   }
   
   /**
    * Multi-select counterpart: getMSFieldValues returns an iterator of Long ids. An empty iterator
    * is allowed only for employee 3, which has no hobbies in empHobbyNoMap.
    */
   @Test
   public void multiSelectNoRelationShipTest() throws Exception{
	   
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empNoId,this.empHobbyLookupFieldId));
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);
	   
	   RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter0 = wrs0.getRecords();
	   
	   while(iter0.hasNext()){
		   Optional<Record> optionalRecord = iter0.next();
		   if(optionalRecord.isPresent()){
			   Record record = optionalRecord.get();
			   RecordImpl temp = (RecordImpl)record;
			   Iterator<Long> value = temp.getMSFieldValues(new FormJoinRelatedField(this.empHobbyLookupFieldId));
			   if(!value.hasNext() && !record.getValue(this.empNoId).equals(Long.valueOf("3"))){
				   Assertions.fail("CPAConstants.NULL_VALUE is returned for A record which has some relations");
			   }
		   }
	   }
	   Assertions.assertTrue(true);
   }
   
   /**
    * The lookup read here stores a department number rather than the record link id, and getValue
    * must return that number directly: 1 to 4 for the first four employees and null for the fifth.
    */
   @Test
   public void readDiffValueSingleSelectLookup() throws Exception{
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);  
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empNoId,this.empDeptSSLookupDiffValueDeptNoId));
	   
	   RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iterator = wrs0.getRecords();
	   List<Object>expected  = new ArrayList<Object>(Arrays.asList(1l, 2l, 3l, 4l, null));
	   List<Object>actual = new ArrayList<Object>();
		
	   while(iterator.hasNext()){
		   Optional<Record> optionalRecord = iterator.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   actual.add(empRecord.getValue(this.empDeptSSLookupDiffValueDeptNoId));  
		   }
	   }
	   Assertions.assertEquals(expected, actual, "getValue method does not works properly for non-record link id value fields :");   
   }
   
   /**
    * The multi-select form of the same idea: each employee's value is a list of department names.
    * The third employee expects null rather than an empty list, just as the device multi-select
    * reports no selection.
    */
   @Test
   public void readDiffValueMultiSelectLookup() throws Exception{
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.setRange(1, 5);
	   recordQuery.setDBSortOrder(true);  
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empNoId,this.empDeptMSLookupDiffValueId));
	   
	   RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iterator = wrs0.getRecords();
	   List<Object>expected = new ArrayList<Object>();
	   // List equality compares elements only, so these raw lists equal whatever List type
	   // getValue returns, as long as it holds the same strings in the same order.
	   expected.add(new ArrayList(Arrays.asList("Department1","Department3")));
	   expected.add(new ArrayList(Arrays.asList("Department2","Department4")));
       expected.add(null);
       expected.add(new ArrayList(Arrays.asList("Department3","Department5"))); 
       expected.add(new ArrayList(Arrays.asList("Department1","Department3","Department5")));
       			   
       List<Object>actual = new ArrayList<Object>();
		
	   while(iterator.hasNext()){
		   Optional<Record> optionalRecord = iterator.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   actual.add(empRecord.getValue(this.empDeptMSLookupDiffValueId));  
		   }
	   }
	   Assertions.assertEquals(expected, actual, "getValue method doesnot works properly for non-record link id value fields :");   
   }
   
   /**
    * Asserts per record that getFormattedValue of the device multi-select equals the getValue list
    * converted element by element with toString. getStringList maps a null list to null, so an
    * employee with no selection must also get a null formatted value.
    */
   @Test
   public void readEmpDeviceMultiSelectFormattedValueTest() throws Exception{ 
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset = FormFieldSet.getInstance(this.empDeviceId,this.empNickNameId);
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter= recordSet.getRecords();    
	   while(iter.hasNext()){
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   List<Object> empDeviceGetValueList = (List<Object>)empRecord.getValue(this.empDeviceId);
			   List<String> empDeviceFormattedValueList = (List<String>)empRecord.getFormattedValue(this.empDeviceId);
			   Assertions.assertEquals(getStringList(empDeviceGetValueList), empDeviceFormattedValueList,"multiselect formatted value mismatch");
		   }
	   }
   }
   
   /**
    * For the department lookup, the formatted value must be the decimal string of the Long link id
    * that getValue returns. A link id of 7 gives the string 7, and an employee with no department
    * gives null.
    */
   @Test
   public void empRecordLinkIdGetFormattedValueTest() throws Exception{
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset = FormFieldSet.getInstance(this.empDeptLookupFieldId);
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter= recordSet.getRecords(); 
	   
	   while(iter.hasNext()){
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   // The cast expects a single-select lookup to return a Long; any other type fails
			   // here, before the comparison.
			   Long relatedRecordLinkId = (Long)empRecord.getValue(this.empDeptLookupFieldId);
			   String relatedRecordLinkIdString = (String)empRecord.getFormattedValue(this.empDeptLookupFieldId);
			   Assertions.assertEquals(getString(relatedRecordLinkId),relatedRecordLinkIdString,"Emp's department get Formatted value test: ");
		   }
	   }

   }
   
   /**
    * Same check for the hobby multi-select lookup: the formatted values are the toString of each
    * link id in the list, position by position.
    */
   @Test
   public void empHobbyLookupGetFormattedValueTest() throws Exception{
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet hobbyFormFields = FormFieldSet.getInstance(this.empHobbyLookupFieldId);
	   recordQuery.addSelectField(hobbyFormFields);
	   
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();   
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   List<Object> empHobbyRecordsLinkIds = (List)empRecord.getValue(this.empHobbyLookupFieldId);
			   List<String> empHobbyRecordsLinkIdStrings = (List)empRecord.getFormattedValue(this.empHobbyLookupFieldId);
			   Assertions.assertEquals(getStringList(empHobbyRecordsLinkIds), empHobbyRecordsLinkIdStrings,"Emp's hobby get Formatted value test: ");
		   }
	   }
   }
   
   /**
    * Reads child nicknames per employee with getRelatedRecords and no sort list, returning a fresh
    * map instead of filling a field. The test compares it with empChildNickNameMap. So the
    * unsorted order must match the order that the link-id sort produces in readEmpChildrenSubform,
    * for example Child13, Child23, Child33 for Nickname3.
    */
   public Map<Object, List<Object>> subFormRecordsSortedByPKbyDefaultTestUtil() throws Exception{
	   Map<Object, List<Object>> resultMap = new HashMap<Object, List<Object>>();
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	   FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.addSelectField(childrenSubformFields);
	   recordQuery.setDBSortOrder(true);		   
	   recordQuery.setRange(this.startIndex,this.noOfRecords);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();   
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   Object empNickName = empRecord.getValue(this.empNickNameId);
			   Iterator<Record> childItr = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId);
			   List<Object>childNickNameList = new ArrayList<Object>();
		
			while(childItr.hasNext()) {
			   Record childrenRecord = childItr.next();
			   Object childNickName = childrenRecord.getValue(this.childNickNameId);
			   childNickNameList.add(childNickName);
			   }
			   resultMap.put(empNickName, childNickNameList);
		   }
	   }
	return resultMap;
   }
   
   @Test
   public void subFormRecordsSortedByPKbyDefaultTest() throws Exception{
	   Map<Object, List<Object>>resultMap = subFormRecordsSortedByPKbyDefaultTestUtil();
	   int i = 1;
	   
	   for(Map.Entry<Object,List<Object>> iter : this.empChildNickNameMap.entrySet()) {
		   List<Object> liveChildNickNameList = iter.getValue();
		   List<Object> cpaChildNickNameList = resultMap.get(iter.getKey());
		   Assertions.assertEquals(liveChildNickNameList, cpaChildNickNameList, "comparing employee [ "+(i++)+"] Child Name List.....");
	   }
   }
   
   /**
    * Covers all employees: no range is set, and the main query sorts by employee number with flag
    * true. Each employee's related hobbies are read without a sort list and must come out in the
    * order listed here, for example 6, 7, 9, 13 for employee 7. Employees 3, 15 and 19 expect
    * empty lists. An employee number missing from this TreeMap makes get return null, which never
    * equals the non-null list built below.
    */
   @Test
   public void relatedRecordsSortedByPKbyDefaultTest() throws Exception {
	   Map<Object, List<Object>> empNoVsHobbyNoMap = new TreeMap<Object, List<Object>>();
	   empNoVsHobbyNoMap.put(1L, new ArrayList(Arrays.asList(4L,5L)));
	   empNoVsHobbyNoMap.put(2L, new ArrayList(Arrays.asList(1L,2L,3L)));
	   empNoVsHobbyNoMap.put(3L, new ArrayList(Collections.emptyList()));
	   empNoVsHobbyNoMap.put(4L, new ArrayList(Collections.singletonList(3L)));
	   empNoVsHobbyNoMap.put(5L, new ArrayList(Arrays.asList(1L,5L)));
	   empNoVsHobbyNoMap.put(6L, new ArrayList(Arrays.asList(6L,7L,9L)));
	   empNoVsHobbyNoMap.put(7L, new ArrayList(Arrays.asList(6L,7L,9L,13L)));
	   empNoVsHobbyNoMap.put(8L, new ArrayList(Arrays.asList(9L,13L)));
	   empNoVsHobbyNoMap.put(9L, new ArrayList(Arrays.asList(1L,13L)));
	   empNoVsHobbyNoMap.put(10L, new ArrayList(Arrays.asList(8L,13L)));
	   empNoVsHobbyNoMap.put(11L, new ArrayList(Collections.singletonList(8L)));
	   empNoVsHobbyNoMap.put(12L, new ArrayList(Arrays.asList(6L,13L)));
	   empNoVsHobbyNoMap.put(13L, new ArrayList(Collections.singletonList(11L)));
	   empNoVsHobbyNoMap.put(14L, new ArrayList(Arrays.asList(10L,12L,13L)));
	   empNoVsHobbyNoMap.put(15L, new ArrayList(Collections.emptyList()));
	   empNoVsHobbyNoMap.put(16L, new ArrayList(Arrays.asList(10L,12L,13L)));
	   empNoVsHobbyNoMap.put(17L, new ArrayList(Arrays.asList(14L,15L)));
	   empNoVsHobbyNoMap.put(18L, new ArrayList(Arrays.asList(10L,12L)));
	   empNoVsHobbyNoMap.put(19L, new ArrayList(Collections.emptyList()));
	   empNoVsHobbyNoMap.put(20L, new ArrayList(Arrays.asList(2L,3L)));
	   
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   recordQuery.addSelectField(FormFieldSet.getInstance(this.empNoId));
	   recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(this.empHobbyLookupFieldId),this.hobbyNoId));
	   recordQuery.addSortField(SortField.getInstance(FormField.getInstance(this.empNoId), true));
	   RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iterator = wrs.getRecords();
	   while(iterator.hasNext()){
		   Optional<Record> optionalRecord = iterator.next();
		   if(optionalRecord.isPresent()){
			   Record empRecord = optionalRecord.get();
			   Iterator<Record>relIter = empRecord.getRelatedRecords(this.empHobbyLookupFieldId);
			   ArrayList<Object> hobbyNoList = new ArrayList<Object>();
			   while(relIter.hasNext()){
				   hobbyNoList.add(relIter.next().getValue(this.hobbyNoId));
			   }
			   // The cast requires the employee number to be a Long, the key type of the TreeMap
			   // it is looked up in.
			   Long empNo = (Long)empRecord.getValue(this.empNoId);
			   Assertions.assertEquals(empNoVsHobbyNoMap.get(empNo),hobbyNoList,"failure on comparing hobby No's of Employee: "+empNo);
		   }
	   }
   }
   
   /**
    * Generic reader for the related-record sort tests. It selects nickname and child nickname, and
    * also selects every sort field through the subform relation. It sorts employees by nickname
    * with flag false, reads ten from startIndex, and reads each employee's children with the given
    * sort list. The expected maps list Nickname9 down to Nickname3, then Nickname20, Nickname2 and
    * Nickname19: the first ten in descending string order. So Nickname1 is never read.
    */
   public Map<Object, List<Object>> readEmpChildrenSubform(List<SortField> sortFields) throws Exception {
	   Map<Object, List<Object>> empChildNickNameMap = new HashMap<Object, List<Object>>();
	   RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	   FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	   FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	   recordQuery.addSelectField(formFieldset);
	   recordQuery.addSelectField(childrenSubformFields);
	   
	   // select each sort field through the children subform relation
	   for(SortField sortField : sortFields) {
		   // The cast requires each sort field's getField result to be a FormField; otherwise
		   // ClassCastException is thrown before any query runs.
		   FormField formField = (FormField)sortField.getField();
		   // A length of 1 holds only the subform relation, which is used when the sort field sits
		   // directly on the children form.
		   Relation[] relationsToSelect = new Relation[1];
		   // For a sort field reached through lookups, the path becomes the subform relation
		   // followed by that field's own relations. A school name sort on the path
		   // [childSchoolSSLookup] becomes [subform, childSchoolSSLookup]. The school-teacher sort
		   // becomes three relations long.
		   if(formField.getRelationshipPath() != null) {
			   Relation[] relation = formField.getRelationshipPath().getRelations();
			   relationsToSelect = new Relation[formField.getRelationshipPath().getRelations().length + 1];
			   // Copies all relations into positions 1 onward. The length minus one equals the
			   // source length, which leaves slot 0 for the subform relation set next.
			   System.arraycopy(relation, 0, relationsToSelect, 1, relationsToSelect.length - 1);
		   }
		   relationsToSelect[0] = new FormRelation(this.empChildrenSubFormFieldId);
		   RelationshipPath relPath = new RelationshipPath(relationsToSelect);
		   // Selecting by form component id on that path makes the sort field available to
		   // getRelatedRecords; the exception tests show that sorting on an unselected field
		   // fails.
		   recordQuery.addSelectField(FormFieldSet.getInstance(relPath, formField.getFormCompId()));    
	   }
	   // Orders the main query by nickname with flag false, which fixes which ten employees the
	   // range returns.
	   recordQuery.addSortField(SortField.getInstance(FormField.getInstance(this.empNickNameId), false));
	   recordQuery.setRange(this.startIndex,10);
	   RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	   Iterator<Optional<Record>> iter = recordSet.getRecords();   
	   while(iter.hasNext()) {
		   Optional<Record> optionalRecord = iter.next();
		   if(optionalRecord.isPresent()) {
			   Record empRecord = optionalRecord.get();
			   Object empNickName = empRecord.getValue(this.empNickNameId);
			   Iterator<Record> childItr = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			   List<Object>childNickNameList = new ArrayList<Object>();
		
			while(childItr.hasNext()) {
			   Record childrenRecord = childItr.next();
			   Object childNickName = childrenRecord.getValue(this.childNickNameId);
			   childNickNameList.add(childNickName);
			   }
			   empChildNickNameMap.put(empNickName, childNickNameList);
		   }
	   }
	return empChildNickNameMap;
   }
   
/**
 * Sorting on the children record link id with flag true reproduces the order of
 * empChildNickNameMap, for example Child12, Child22 for Nickname2. The nicknames Tessa, dorin,
 * selma and the others belong to employees beyond the first five and appear only in these sort
 * tests.
 */
@Test
public void relatedRecordsSortBasicFieldTest()throws Exception{
	SortField sortRelatedRecord = SortField.getInstance(FormField.getInstance(this.childrenRecordLinkIdFieldId),true);
	List<SortField> sortFields =new ArrayList<SortField> (Collections.singletonList(sortRelatedRecord));
	Map<Object, List<Object>>actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22"))); 
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child13","Child23","Child33")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("dorin","selma")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveChildNickNameList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNameList, actualChildNickNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
}	
  
/**
 * Primary sort on child nickname with flag false, secondary sort on age with flag true. Within
 * each employee all child nicknames differ, so the age key never decides. Every list is therefore
 * the reverse of the link-id order, for example selma before dorin.
 */
@Test
public void relatedRecordsSortMultipleBasicField2Test()throws Exception{
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(this.childNickNameId),false);
	SortField childAgeSort = SortField.getInstance(FormField.getInstance(this.childAgeId),true);
	List<SortField> sortFields = new ArrayList<SortField>(Arrays.asList(childNickNameSort,childAgeSort)); 
	Map<Object, List<Object>>actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child22","Child12"))); 
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child33","Child23","Child13")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child25","Child15")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("selma","dorin")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveChildNickNamesList = iter.getValue();
		List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
}
  
/**
 * Sorts on date of birth with flag false. Nickname3 expects Child23, Child33, Child13, an order
 * that matches neither the name order nor its reverse, so this test pins the DOB-based order
 * itself.
 */
@Test
public void relatedRecordsSortBasicFieldWithNullValueTest() throws Exception{
	SortField childNameSort = SortField.getInstance(FormField.getInstance(this.childDOBId),false);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNameSort));
	Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));   
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child23","Child33","Child13")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("selma","dorin")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
}

/**
 * Sorts on the single-select school lookup field itself. It is a child-form field with no path, so
 * the helper selects it through the subform relation only.
 */
@Test
public void relatedRecordsSortLookupFieldTest() throws Exception{
	SortField childSchoolSort = SortField.getInstance(FormField.getInstance(this.childSchoolSSLookupId),false);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childSchoolSort));
	Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));   
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child33","Child23","Child13")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("dorin","selma")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
}

/**
 * Sorts on the school name reached through the child's school lookup. The helper prefixes the
 * subform relation, which makes a two-relation select path.
 */
@Test
public void relatedRecordsSortRelatedFormFieldTest() throws Exception{
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId),this.schoolNameId),false);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childSchoolNameSort));
	Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));   
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child33","Child23","Child13")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("dorin","selma")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
}

/**
 * Two keys through the same school lookup with opposite flags: school name with true, then the
 * field stored in schoolCityId with false. Nickname3 comes out Child13, Child23, Child33, the
 * reverse of the school-name sort with flag false above. Nickname7 flips in the same way.
 */
@Test
public void relatedRecordsSortMultipleRelatedFormFieldTest() throws Exception{
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId),this.schoolNameId),true);
	SortField childSchoolCitySort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId),this.schoolCityId),false);
	List<SortField> sortFields= new ArrayList<SortField>(Arrays.asList(childSchoolNameSort,childSchoolCitySort));
	Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));   
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child13","Child23","Child33")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("selma","dorin")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
	
}

/**
 * School name with flag true, then college name through the child's college lookup with flag
 * false. Nickname5 expects Child25 before Child15, unlike the school-name sort with flag true
 * above. So for those two children the school names tie and the college key decides.
 */
@Test
public void relatedRecordsSortMultipleRelatedFieldTest() throws Exception {
	SortField childSchoolNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId),this.schoolNameId),true);  
	SortField childCollegeNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childCollegeMSLookupId),this.collegeNameId),false);
	List<SortField> sortFields = new ArrayList<SortField>(Arrays.asList(childSchoolNameSort,childCollegeNameSort));
	Map<Object, List<Object>> actualResult = readEmpChildrenSubform(sortFields);
	Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12","Child22")));   
	expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child13","Child23","Child33")));
	expectedResult.put("Nickname4",  new ArrayList<Object>());
	expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child25","Child15")));
	expectedResult.put("Nickname6",  new ArrayList<Object>());
	expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("selma","dorin")));
	expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	expectedResult.put("Nickname20", new ArrayList<>());
	int i = 1;
	
	for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		List<Object> liveHobbyNoList = iter.getValue();
		List<Object> actualChildNamesList = actualResult.get(iter.getKey());
		Assertions.assertEquals(liveHobbyNoList, actualChildNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	}
	
}
/**
 * Adds two unsaved child records, built on a FormRecordStore of the children form and given only a
 * nickname, to the subform of Nickname1, Nickname2 and Nickname3. It then reads the children
 * sorted by nickname with flag true. New rows must be sorted together with the rows that were
 * read: NewChild1 and NewChild2 land after Child22 because C sorts before N. The same two record
 * objects are added to each matching employee.
 */
@Test
public void relatedRecordsSortNewRelRecordTest() throws Exception {
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(this.childNickNameId),true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNickNameSort));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(this.empNickNameId), false));
	recordQuery.setRange(this.startIndex,10);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> recIter = recordSet.getRecords();
	// Only the nickname is set on these records, and it is the only value the sort and the check
	// read.
	Record child1Record = Record.getInstance(new FormRecordStore(this.childrenForm.form.getId()));
	Record child2Record = Record.getInstance(new FormRecordStore(this.childrenForm.form.getId()));
	child1Record.set(this.childNickNameId, "NewChild1");
	child2Record.set(this.childNickNameId, "NewChild2");
	Map<Object, List<Object>> actualResult = new HashMap<Object, List<Object>>();
	
	while(recIter.hasNext()) {
		Optional<Record> optionalRecord = recIter.next();
		if(optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue(this.empNickNameId);
			// Nickname1 is not among the ten employees the range returns. So only Nickname2 and
			// Nickname3 gain the new rows, and Nickname1 is absent from the expected map.
			if(empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
				empRecord.addValue(this.empChildrenSubFormFieldId,child1Record);
				empRecord.addValue(this.empChildrenSubFormFieldId,child2Record);
			}
			Iterator<Record> childItr = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			List<Object>childNickNameList = new ArrayList<Object>();
		
			while(childItr.hasNext()) {
			   Record childrenRecord = childItr.next();
			   Object childNickName = childrenRecord.getValue(this.childNickNameId);
			   childNickNameList.add(childNickName);
			   }
			actualResult.put(empNickName, childNickNameList);
	    	}
		}
	   Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	   expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child12", "Child22","NewChild1","NewChild2")));   
	   expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child13","Child23","Child33","NewChild1","NewChild2")));
	   expectedResult.put("Nickname4",  new ArrayList<Object>());
	   expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	   expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	   expectedResult.put("Nickname6",  new ArrayList<Object>());
	   expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("dorin","selma")));
	   expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	   expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	   expectedResult.put("Nickname20", new ArrayList<>());
	   int i = 1;
	
	   for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		   List<Object> liveChildNickNamesList = iter.getValue();
		   List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		   Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	  }
  }

/**
 * Edits a child nickname in memory and checks that the sort uses the edited value.
 * getRelatedRecord on the subform returns one child. The expected data shows it is the one that
 * was Child12 for Nickname2 and Child13 for Nickname3, and it then sorts after the remaining
 * children because E follows C.
 */
@Test
public void relatedRecordsSortMutatedRelRecordTest() throws Exception {
	SortField childNickNameSort = SortField.getInstance(FormField.getInstance(this.childNickNameId),true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childNickNameSort));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.addSortField(SortField.getInstance(FormField.getInstance(this.empNickNameId), false));
	recordQuery.setRange(this.startIndex,10);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> recIter = recordSet.getRecords();
	Map<Object, List<Object>> actualResult = new HashMap<Object, List<Object>>();
	
	while(recIter.hasNext()) {
		Optional<Record> optionalRecord = recIter.next();
		if(optionalRecord.isPresent()) {
			Record empRecord = optionalRecord.get();
			Object empNickName = empRecord.getValue(this.empNickNameId);
			if(empNickName.equals("Nickname1") || empNickName.equals("Nickname2") || empNickName.equals("Nickname3")) {
				// Setting the nickname on the returned record changes the child held by the
				// employee record, so the getRelatedRecords call just after sees EditedChildName.
				empRecord.getRelatedRecord(this.empChildrenSubFormFieldId).set(this.childNickNameId, "EditedChildName");
			}
			Iterator<Record> childItr = empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			List<Object>childNickNameList = new ArrayList<Object>();
		
			while(childItr.hasNext()) {
			   Record childrenRecord = childItr.next();
			   Object childNickName = childrenRecord.getValue(this.childNickNameId);
			   childNickNameList.add(childNickName);
			   }
			actualResult.put(empNickName, childNickNameList);
	    	}
		}
	   Map<Object, List<Object>> expectedResult = new HashMap<Object, List<Object>>();
	   expectedResult.put("Nickname2",  new ArrayList<Object>(Arrays.asList("Child22","EditedChildName"))); 
	   expectedResult.put("Nickname3",  new ArrayList<Object>(Arrays.asList("Child23","Child33","EditedChildName")));
	   expectedResult.put("Nickname4",  new ArrayList<Object>());
	   expectedResult.put("Nickname19", new ArrayList<>(Collections.singletonList("Tessa")));
	   expectedResult.put("Nickname5",  new ArrayList<Object>(Arrays.asList("Child15","Child25")));
	   expectedResult.put("Nickname6",  new ArrayList<Object>());
	   expectedResult.put("Nickname7",  new ArrayList<Object>(Arrays.asList("dorin","selma")));
	   expectedResult.put("Nickname8",  new ArrayList<Object>(Collections.singletonList("dorian")));
	   expectedResult.put("Nickname9",  new ArrayList<Object>(Collections.singletonList("amy kale")));
	   expectedResult.put("Nickname20", new ArrayList<>());
	   int i = 1;
	
	   for(Map.Entry<Object,List<Object>> iter : expectedResult.entrySet()) {
		   List<Object> liveChildNickNamesList = iter.getValue();
		   List<Object> actualChildNickNamesList = actualResult.get(iter.getKey());
		   Assertions.assertEquals(liveChildNickNamesList, actualChildNickNamesList, "comparing employee [ "+(i++)+"] Child Name List Sort on Child name.....");
	  }
}
/**
 * A sort path through the school lookup and then the school's teacher lookup becomes three
 * relations once the helper prefixes the subform. A LimitationException is expected from the
 * helper.
 */
@Test
public void relatedRecordsSortMoreRelationExceptionTest() throws Exception {
	SortField schoolTeacherNameSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId,this.schoolTeacherSSLookupId),this.teacherNameId),true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(schoolTeacherNameSort));
	Assertions.assertThrows(LimitationException.class,()->readEmpChildrenSubform(sortFields));
}

/**
 * A sort through the field held in childHobbyMSLookupId, whose path leads to hobby names, is
 * expected to throw DataValidationException from the helper, whereas the school path sorts
 * normally.
 */
@Test
public void relatedRecordsSortOneToManyExceptionTest() throws Exception {
	SortField childHobbyMSSort = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childHobbyMSLookupId),this.hobbyNameId),true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(childHobbyMSSort)); 
	Assertions.assertThrows(DataValidationException.class,()->readEmpChildrenSubform(sortFields));
}

/**
 * Builds the query itself so that the sort field, child age, is not selected through the subform;
 * only the nickname is. The query runs outside assertThrows, so the DataProcessRuntimeException
 * must come from getRelatedRecords or the iteration inside the lambda.
 */
@Test
public void relatedRecordsSortUnselectedBasicFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance(FormField.getInstance(this.childAgeId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	// Everything that reads related records sits inside the lambda, so assertThrows catches the
	// exception. Nothing after the first throw runs.
	Assertions.assertThrows(DataProcessRuntimeException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
	
}

/**
 * Same as above for the school lookup field: sorting on a child-form field that no select path
 * reaches raises DataProcessRuntimeException.
 */
@Test
public void relatedRecordsSortUnselectedRelatedFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance(FormField.getInstance(this.childSchoolSSLookupId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	Assertions.assertThrows(DataProcessRuntimeException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
	
}

/**
 * The school lookup field is selected, but through the employee's own single-select child lookup
 * rather than the subform relation. Sorting subform rows still fails, so a sort field counts as
 * selected only through the relation being read.
 */
@Test
public void relatedRecordsSortPartialSelectedRelatedFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance(FormField.getInstance(this.childSchoolSSLookupId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	FormFieldSet childrenLookupFields=
	   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSSLookupFieldId),
	   		this.childSchoolSSLookupId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.addSelectField(childrenLookupFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	Assertions.assertThrows(DataProcessRuntimeException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
	
}
/**
 * Same partial-selection case with date of birth, a plain child field selected only through the
 * child lookup path.
 */
@Test
public void relatedRecordsSortPartialSelectedBasicFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance(FormField.getInstance(this.childDOBId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	FormFieldSet childrenLookupFields=
	   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSSLookupFieldId),
	   		this.childDOBId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.addSelectField(childrenLookupFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	Assertions.assertThrows(DataProcessRuntimeException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
}
/**
 * The school name sort path is not selected at all, so getRelatedRecords must raise
 * DataProcessRuntimeException.
 */
@Test
public void relatedRecordsSortUnselectedRelatedFormFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(this.childSchoolSSLookupId),this.schoolNameId), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	Assertions.assertThrows(DataProcessRuntimeException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
	
}
/**
 * Sorting related records on a SUM aggregate of child age must raise DataValidationException. The
 * expected type differs from the unselected-field cases even though child age is not selected here
 * either.
 */
@Test
public void relatedRecordsSortAggFieldExceptionTest() throws Exception {
	SortField sortField = SortField.getInstance
			(AggregateField.getInstance(FormField.getInstance(this.childAgeId),AggregateField.Operation.SUM), true);
	List<SortField> sortFields = new ArrayList<SortField>(Collections.singletonList(sortField));
	RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
	FormFieldSet formFieldset=FormFieldSet.getInstance(this.empNickNameId);
	FormFieldSet childrenSubformFields=
		   		FormFieldSet.getInstance(RelationshipPath.getInstance(this.empChildrenSubFormFieldId),
		   		this.childNickNameId);
	recordQuery.addSelectField(formFieldset);
	recordQuery.addSelectField(childrenSubformFields);
	recordQuery.setDBSortOrder(true);		   
	recordQuery.setRange(this.startIndex,this.noOfRecords);
	RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			   .getRecordSet(recordQuery);
	Iterator<Optional<Record>> iter = recordSet.getRecords();   
	
	Assertions.assertThrows(DataValidationException.class,()->{
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empRecord.getRelatedRecords(this.empChildrenSubFormFieldId,sortFields);
			}
		}
	});
	
}  

   //Converting Object List to String List
   private List<String> getStringList(List<Object> list) {
	   // Converts element by element with toString, keeping the list's order and size. A null list
	   // gives null and a null element stays null: [7L, null] becomes the string 7 followed by
	   // null.
	   if (list==null)
		   return null;
	   List<String>strList = new ArrayList<String>();
	   for(Object ob : list)
		   strList.add((ob==null)?null:ob.toString());
	   return strList;
   }

   //Converting Object to String
   private String getString(Object ob){
	   // Null stays null instead of becoming the text null, so a missing lookup compares equal to
	   // a null formatted value.
	   return (ob==null)?null:ob.toString();
   }

}
