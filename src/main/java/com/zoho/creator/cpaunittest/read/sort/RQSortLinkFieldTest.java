/*
 * Checks how record queries order employee records when they sort on several link fields: plain
 * keys, keys reached through a lookup, custom-sort expression keys, and these keys combined with
 * criteria and row limits. initialise runs once and stores field handles in static fields. Each
 * test builds SortField keys, and optionally a FieldCriteria and a row count. It passes them to
 * getEmpNos, which runs the query and returns employee numbers in result order. Every query ends
 * with a record-ID key in the first key's direction, so each expected list is a fixed order. The
 * last tests expect exceptions for bad custom-sort arguments, too many custom-sort keys, and
 * sorting a subform link field.
 */
package com.zoho.creator.cpaunittest.read.sort;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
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
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RQSortLinkFieldTest {

	private static ReadApp.EmployeeForm employeeForm;
	private static Long empFormId;
	/**
	 * The employee-number link name does two jobs in getEmpNos: it is the only selected column and
	 * the key used to read each record's value.
	 */
	private static String empNoStr;
	
	private static FormField empARLinkField;
	
	/**
	 * The record-ID field that getEmpNos appends as the last sort key of every query.
	 */
	private static FormField empRecordLinkIdField;
	/**
	 * Unlike the other employee fields, this one is reached through the blueprint lookup relation
	 * and not read straight from the employee record.
	 */
	private static FormField empBlueprintIdLinkField;
	private static FormField empBPStageLinkField;
	
	private static FormField empGenderField;
	/**
	 * Both department fields go through one relation hop over the employee's department lookup, so
	 * their values come from the linked department record.
	 */
	private static FormField deptNameField;
	private static FormField deptNoField;

	/**
	 * JUnit 4 needs this method to be static. It runs once before the first test, so every test
	 * shares the same field handles.
	 */
	@BeforeClass
	public static void initialise() throws Exception {
		
		employeeForm = ReadApp.EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();
		empNoStr = employeeForm.empNo.getLinkName();
		
		empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
		empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());
		// The relationship path has one FormRelation over the blueprint lookup, so this FormField
		// names a field of the record that lookup points to.
		empBlueprintIdLinkField = new FormField(new RelationshipPath(new FormRelation[]{new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}), employeeForm.empBlueprintIdLinkField.getLinkName());
		empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
		
		empGenderField = new FormField(employeeForm.empGender.getLinkName());
		ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
		deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptName.getLinkName());
		deptNoField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptNo.getLinkName());
		
	}   
	
	/**
	 * Builds a query on the employee form that selects only the employee number. It adds the given
	 * sort keys in list order, then the record-ID tie-breaker, then any criteria and row limit.
	 * The query runs in the unit-test data context, and the method returns the employee number of
	 * each present record in the order the iterator yields them. A null criteria or null
	 * maxNoOfRecords applies no filter or no limit. sortFieldList must not be empty, because the
	 * tie-breaker reads its first element.
	 */
	private List<Object> getEmpNos(List<SortField> sortFieldList, FieldCriteria fieldCriteria, Integer maxNoOfRecords)throws Exception{
		
		// Reached only by the four overloads and the tests that need both several keys and
		// criteria; none of them passes an empty list.
		List<Object> expectedEmpNoList = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// Selecting only the employee number keeps each record small; nothing else is read from
		// the results.
		recordQuery.addSelectField(new FormFieldSet(new String[] {empNoStr}));
		
		// Order in the list sets key priority: element 0 is the primary key. The appended
		// record-ID key copies element 0's direction, so a descending primary sort also breaks
		// ties by descending ID.
		for(SortField sortField : sortFieldList) {
			recordQuery.addSortField(sortField);
		}
		// Record ID as the last sort key keeps the order of ties stable
		recordQuery.addSortField(new SortField(empRecordLinkIdField, sortFieldList.get(0).isAsc()));
		
		if(fieldCriteria != null) {
			recordQuery.setCriteria(fieldCriteria);
		}
		if(maxNoOfRecords != null) {
			// The range starts at 1 and maxNoOfRecords is the count. aRLFSortTestDesc passes 12
			// and expects 12 numbers, while bPStageLFCustomSortTest passes 24 and gets all 20
			// records.
			recordQuery.setRange(1, maxNoOfRecords);
		}
		// Each call gets the manager for the CPA_UNITTEST context and runs one query; the iterator
		// below walks the result set.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			// Empty Optionals are skipped and not added as nulls, so the returned list can be
			// shorter than the range.
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// The expected lists hold Long literals. List equality uses equals, so a number
				// returned as an Integer would fail the comparison even with the same value.
				expectedEmpNoList.add((Object)empRecord.get(empNoStr));
			}
		}
		return expectedEmpNoList;
	}
	
	/**
	 * Single key, no criteria. The singleton list is immutable, which is enough because getEmpNos
	 * only reads the list.
	 */
	private List<Object> getEmpNos(SortField sortField, Integer maxNoOfRecords)throws Exception{
		
		List<SortField> sortFieldList = Collections.singletonList(sortField);
		return getEmpNos(sortFieldList, null, maxNoOfRecords);
	}
	
	/**
	 * Two keys with sortField1 as the primary key. There is no overload for two keys plus
	 * criteria, so those tests call the list form directly.
	 */
	private List<Object> getEmpNos(SortField sortField1, SortField sortField2, Integer maxNoOfRecords)throws Exception{
		
		List<SortField> sortFieldList = Arrays.asList(sortField1, sortField2);
		return getEmpNos(sortFieldList, null, maxNoOfRecords);
	}
	
	/**
	 * Single key with criteria. A null fieldCriteria gives the same result as the two-argument
	 * overload.
	 */
	private List<Object> getEmpNos(SortField sortField,FieldCriteria fieldCriteria , Integer maxNoOfRecords)throws Exception{
		
		List<SortField> sortFieldList = Collections.singletonList(sortField);
		return getEmpNos(sortFieldList, fieldCriteria, maxNoOfRecords);
	}
	 
	/**
	 * Full ascending order of all 20 employees on the AR link field. This list is the baseline
	 * that the descending and combined AR tests are checked against.
	 */
	@Test
	public void aRLFSortTestAsc() throws Exception {
	
		List<Object> expectedEmpNoList = Arrays.asList((Object)3L, 6L, 9L, 11L, 13L, 17L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 10L, 14L, 19L);
		SortField sortField = new SortField(empARLinkField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on AR Link Field ASC : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Because the tie-breaker follows the primary direction, the expected order is the exact
	 * reverse of aRLFSortTestAsc, cut to its first 12 entries: 19, 14, 10 … 16.
	 */
	@Test
	public void aRLFSortTestDesc() throws Exception {
	
		List<Object> expectedEmpNoList = Arrays.asList((Object)19L, 14L, 10L, 7L, 20L, 4L, 1L, 5L, 15L, 8L, 18L, 16L);
		SortField sortField = new SortField(empARLinkField, false); 
		List<Object> actualEmpNoList = getEmpNos(sortField, 12);
		Assert.assertEquals("Comparing Emp No. after sorting based on AR Link Field DESC : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Reversing blueprintLFSortTestDesc's full list gives 2, 4, 5, 6, 8, 11 … 19, 3, 7, 20, 1, 9,
	 * 10. The first 15 of these are this expected list, which matches the range of 15.
	 */
	@Test
	public void blueprintLFSortTestAsc() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 3L);
		SortField sortField = new SortField(empBlueprintIdLinkField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField, 15);
		Assert.assertEquals("Comparing Emp No. after sorting based on Blueprint Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Descending blueprint sort with no limit, so all 20 employees are returned.
	 */
	@Test
	public void blueprintLFSortTestDesc() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)10L, 9L, 1L, 20L, 7L, 3L, 19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 8L, 6L, 5L, 4L, 2L);
		SortField sortField = new SortField(empBlueprintIdLinkField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on Blueprint Link Field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Ascending stage sort over all 20 records; blueprintStageLFSortTestDesc's list is the first
	 * six of this one reversed.
	 */
	@Test
	public void blueprintStageLFSortTestAsc() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)2L, 4L, 6L, 8L, 12L, 13L, 16L, 9L, 3L, 20L, 11L, 14L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
		
		SortField sortField = new SortField(empBPStageLinkField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on FormPicklistOption Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Reversing blueprintStageLFSortTestAsc's list starts 1, 19, 18, 17, 5, 7. Those six are this
	 * expected list under the range of 6.
	 */
	@Test
	public void blueprintStageLFSortTestDesc() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)1L, 19L, 18L, 17L, 5L, 7L);
		SortField sortField = new SortField(empBPStageLinkField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField, 6);
		Assert.assertEquals("Comparing Emp No. after sorting based on FormPicklistOption Link Field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Compared with aRLFSortTestAsc, the first three places hold the same numbers 3, 6, 9 but now
	 * in the order 6, 9, 3. Within those places the department-name key now decides before the
	 * record ID does.
	 */
	@Test
	public void aRLinkFieldRelatedFieldCombinedSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)6L, 9L, 3L, 11L, 13L, 17L, 2L, 16L, 18L, 12L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 14L, 10L, 19L);
		SortField sortField1 = new SortField(empARLinkField, true);
		SortField sortField2 = new SortField(deptNameField,  true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on AR Link Field and Dept name field Asc: ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Compared with blueprintLFSortTestDesc, 3 now comes before 7 and 12 moves up to seventh
	 * place, so the department-name key reorders records with equal blueprint values. The range
	 * cuts the list at 13.
	 */
	@Test
	public void blueprintLFRelatedFieldCombinedSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)10L, 9L, 1L, 20L, 3L, 7L, 12L, 19L, 18L, 17L, 15L, 13L, 4L);
		SortField sortField1 = new SortField(empBlueprintIdLinkField, false);
		SortField sortField2 = new SortField(deptNameField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, 13);
		Assert.assertEquals("Comparing Emp No. after sorting based on Blueprint Link Field and Dept name field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * The first seven numbers are the same set as in blueprintStageLFSortTestAsc (2, 4, 6, 8, 12,
	 * 13, 16), reordered here by ascending department name.
	 */
	@Test
	public void bPStageLFRelatedFieldCombinedSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)6L, 8L, 2L, 16L, 4L, 13L, 12L, 9L, 3L, 20L, 14L, 11L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
		SortField sortField1 = new SortField(empBPStageLinkField, true);
		SortField sortField2 = new SortField(deptNameField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on FormPicklistOption Link Field and Dept name field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	
	/**
	 * Pairs two link-field keys, both ascending. The range of 19 leaves out one of the 20
	 * employees.
	 */
	@Test
	public void aRLFBlueprintLFCombinedSortTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)6L, 11L, 13L, 17L, 3L, 9L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 4L, 20L, 1L, 14L, 19L, 7L);
		SortField sortField1 = new SortField(empARLinkField, true);
		SortField sortField2 = new SortField(empBlueprintIdLinkField,  true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, 19);
		Assert.assertEquals("Comparing Emp No. after sorting based on AR Link Field and Blueprint Link field Asc : ", expectedEmpNoList, actualEmpNoList);
		
		
	}
	
	/**
	 * Both keys descending, so the appended record-ID key is also descending, because it copies
	 * sortField1's direction.
	 */
	@Test
	public void bPStageLFARLFCombinedSortTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)1L, 19L, 5L, 18L, 17L, 7L, 10L, 14L, 15L, 11L, 20L, 3L, 9L, 4L, 8L, 16L, 12L, 2L, 13L, 6L);
		SortField sortField1 = new SortField(empBPStageLinkField, false);
		SortField sortField2 = new SortField(empARLinkField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on FormPicklistOption Link Field and AR Link field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	
	/**
	 * The blueprint key is primary and the stage key only orders records that have equal blueprint
	 * values.
	 */
	@Test
	public void blueprintLFBPStageLFCombinedSortTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)2L, 4L, 6L, 8L, 12L, 13L, 16L, 11L, 14L, 15L, 5L, 17L, 18L, 19L, 3L, 20L, 7L, 9L, 10L, 1L);
		SortField sortField1 = new SortField(empBlueprintIdLinkField, true);
		SortField sortField2 = new SortField(empBPStageLinkField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after sorting based on Blueprint Link Field and FormPicklistOption Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Only seven numbers come back, fewer than the range of 10, so here the criteria set the
	 * length and the range does not.
	 */
	@Test
	public void aRLFSortWithCriteriaTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)9L, 13L, 18L, 8L, 7L, 10L, 14L);
		SortField sortField = new SortField(empARLinkField, true);
		
		FieldCriteria empGenderCriteria1 = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
		List<Object> actualEmpNoList = getEmpNos(sortField, empGenderCriteria1, 10);
		Assert.assertEquals("Comparing Emp No. with gender like 'male', after sorting based on AR Link Field ASC : ", expectedEmpNoList, actualEmpNoList);

	}
	
	/**
	 * The criteria go through the same department relation as the sort fields, comparing deptNo
	 * with the Long 4. Seven employees match.
	 */
	@Test
	public void blueprintLFSortWithCriteriaTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)4L, 13L, 15L, 17L, 18L, 19L, 10L);
		SortField sortField = new SortField(empBlueprintIdLinkField, true);
		FieldCriteria deptNoCriteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		List<Object> actualEmpNoList = getEmpNos(sortField, deptNoCriteria, null);
		Assert.assertEquals("Comparing Emp No. with deptNo 4, after sorting based on Blueprint Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * The IN value list holds a null next to a text value. The nine expected numbers fix how the
	 * query treats that null entry.
	 */
	@Test
	public void bPStageLFSortWithCriteriaTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)1L, 17L, 11L, 20L, 3L, 9L, 13L, 6L, 4L);
		SortField sortField = new SortField(empBPStageLinkField, false);
		FieldCriteria empARCriteria = new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", null}, BasicFieldOperator.IN);
		List<Object> actualEmpNoList = getEmpNos(sortField, empARCriteria, null);
		Assert.assertEquals("Comparing Emp No. with AR Link Field IN ('Suzuki Vitara', null), after sorting based on FormPicklistOption Link Field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * No overload takes two keys plus criteria, so this test calls the list form of getEmpNos
	 * directly.
	 */
	@Test
	public void blueprintLFRelatedFieldCombinedSortWithCriteriaTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)10L, 9L, 7L, 18L, 13L, 14L, 8L);
		SortField sortField1 = new SortField(empBlueprintIdLinkField, false);
		SortField sortField2 = new SortField(deptNameField, false);
		FieldCriteria empGenderCriteria = new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE);
		List<Object> actualEmpNoList = getEmpNos(Arrays.asList(sortField1, sortField2), empGenderCriteria, null);
		Assert.assertEquals("Comparing Emp No. with gender like 'male', after sorting based on Blueprint Link Field and Dept name field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	
	/**
	 * The explicit casts make the compiler bind the null value to the (Field, Object,
	 * FieldOperator) signature. The filter keeps the six employees whose blueprint link compares
	 * as not equal to null.
	 */
	@Test
	public void bPStageLFARLFCombinedSortWithCriteriaTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)1L, 7L, 10L, 20L, 3L, 9L);
		SortField sortField1 = new SortField(empBPStageLinkField, false);
		SortField sortField2 = new SortField(empARLinkField, false);
		FieldCriteria empBlueprintCriteria = new FieldCriteria((Field) empBlueprintIdLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);
		List<Object> actualEmpNoList = getEmpNos(Arrays.asList(sortField1, sortField2),empBlueprintCriteria, null);
		Assert.assertEquals("Comparing Emp No. with Blueprint Link Field not equal null, after sorting based on FormPicklistOption Link Field and AR Link field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	
	/**
	 * The custom-sort expression gets an alias before it is used as a key. Its value list holds
	 * three entries, one of them null, and the range of 18 returns 18 numbers.
	 */
	@Test
	public void  aRLFCustomSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)5L, 2L, 12L, 16L, 18L, 1L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 17L);
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
					new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField = new SortField(aRCustomSortField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField, 18);
		Assert.assertEquals("Comparing Emp No. after custom sorting based on AR Link Field ASC : ", expectedEmpNoList, actualEmpNoList);

	}
	
	/**
	 * A custom sort with a single listed value, sorted descending. The descending direction also
	 * passes to the record-ID tie-breaker.
	 */
	@Test
	public void blueprintLFCustomSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 10L, 9L, 8L, 6L, 5L, 4L, 2L, 1L, 20L, 7L, 3L);
		
		ExpressionField blueprintCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
		blueprintCustomSortField.setAlias("Blueprint_CustomSort");
		SortField sortField = new SortField(blueprintCustomSortField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField, null);
		Assert.assertEquals("Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * The range of 24 is larger than the 20 employees, so all of them are returned.
	 */
	@Test
	public void  bPStageLFCustomSortTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 4L, 6L, 7L, 8L, 9L, 10L, 12L, 13L, 16L);
		
		ExpressionField bPStageCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
		bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
		SortField sortField = new SortField(bPStageCustomSortField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField, 24);
		Assert.assertEquals("Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Compared with aRLFCustomSortTest, places three and four swap from 12, 16 to 16, 12. The
	 * salary key decides between records with equal custom-sort values.
	 */
	@Test
	public void  aRLFCustomSortWithEmpSalarySortTest() throws Exception 
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)5L, 2L, 16L, 12L, 18L, 1L, 3L, 4L, 10L, 14L, 17L, 13L, 11L, 6L);
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
					new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField1 = new SortField(aRCustomSortField, true);
		SortField sortField2 = new SortField(new FormField(employeeForm.empSalary.getLinkName()), true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, 14);
		Assert.assertEquals("Comparing Emp No. sort by AR LinkField custom, empSalary : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * A custom-sort key followed by a related-field key through the department relation, both
	 * descending.
	 */
	@Test
	public void  bPLFCustomSortWithRelatedFieldSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)12L, 19L, 18L, 17L, 15L, 13L, 10L, 4L, 11L, 16L, 14L, 9L, 2L, 8L, 6L, 1L, 5L, 20L, 3L, 7L);
		ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
		blueprintCustomSortField.setAlias("Blueprint_CustomSort");
		SortField sortField1 = new SortField(blueprintCustomSortField, false);
		SortField sortField2 = new SortField(deptNoField, false);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. sort by Blueprint LinkField custom, deptNo : ", expectedEmpNoList, actualEmpNoList);

	}
	
	/**
	 * A custom-sort key on the stage field with the plain AR link field as the secondary ascending
	 * key.
	 */
	@Test
	public void  bPStageLFCustomSortWithLFSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)17L, 18L, 5L, 19L, 11L, 15L, 14L, 1L, 3L, 20L, 6L, 9L, 13L, 2L, 12L, 16L, 8L, 4L, 7L, 10L);
		ExpressionField bPStageCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
		bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
		SortField sortField1 = new SortField(bPStageCustomSortField, true);
		SortField sortField2 = new SortField(empARLinkField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. sort by BlueprintStage LinkField custom, aRField : ", expectedEmpNoList, actualEmpNoList);

	}
	
	/**
	 * Two custom-sort keys in one query; range 14. customSortMaxNoOfFieldExceptionTest shows that
	 * a third one is rejected.
	 */
	@Test
	public void  aRLFCustomSortWithBPCustomSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)5L, 2L, 12L, 16L, 18L, 3L, 7L, 20L, 1L, 4L, 6L, 8L, 9L, 10L);
		
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		
		ExpressionField blueprintCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
		blueprintCustomSortField.setAlias("Blueprint_CustomSort");
		SortField sortField1 = new SortField(aRCustomSortField, true);
		SortField sortField2 = new SortField(blueprintCustomSortField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, 14);
		Assert.assertEquals("Comparing Emp No. sort by AR LinkField custom, blueprint custom : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * Blueprint custom sort as primary and stage custom sort as secondary, both ascending.
	 */
	@Test
	public void  bPCustomSortWithBPStageCustomSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)3L, 20L, 7L, 5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 2L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 16L);
		
		ExpressionField blueprintCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
		blueprintCustomSortField.setAlias("Blueprint_CustomSort");
		
		ExpressionField bPStageCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
		bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
		SortField sortField1 = new SortField(blueprintCustomSortField, true);
		SortField sortField2 = new SortField(bPStageCustomSortField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * The same two custom-sort definitions as in the earlier tests, with the stage key first and
	 * the AR key second.
	 */
	@Test
	public void  bPStageCustomSortWithARCustomSortTest() throws Exception
	{
		List<Object> expectedEmpNoList = Arrays.asList((Object)5L, 18L, 17L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 12L, 16L, 4L, 6L, 7L, 8L, 9L, 10L, 13L);
		
		ExpressionField bPStageCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
		bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
		
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		
		SortField sortField1 = new SortField(bPStageCustomSortField, true);
		SortField sortField2 = new SortField(aRCustomSortField, true);
		List<Object> actualEmpNoList = getEmpNos(sortField1, sortField2, null);
		Assert.assertEquals("Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ", expectedEmpNoList, actualEmpNoList);
		
	}
	
	/**
	 * The two-key custom-sort tests pass, while this query with three custom-sort keys is expected
	 * to raise LimitationException from getEmpNos.
	 */
	@Test(expected = LimitationException.class)
	public void  customSortMaxNoOfFieldExceptionTest() throws Exception
	{
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		
		ExpressionField blueprintCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Leave_Application"}));
		blueprintCustomSortField.setAlias("Blueprint_CustomSort");
		
		ExpressionField bPStageCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empBPStageLinkField, new Object[]{"In Progress", "Applied"}));
		bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
		
		List<SortField> sortFieldList = Arrays.asList(new SortField(aRCustomSortField, true), new SortField(blueprintCustomSortField, true), new SortField(bPStageCustomSortField, true));
		getEmpNos(sortFieldList, null, null);
		
		
	}
	
	/**
	 * The expected exception may come from CustomSortParams, from getInstance, or from the query,
	 * because the annotation accepts it thrown anywhere in the method body.
	 */
	@Test(expected = DataValidationException.class)
	public void  nullFieldCustomSortExceptionTest() throws Exception
	{
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(null, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField = new SortField(aRCustomSortField, true);
		getEmpNos(sortField, null);
	}
	
	/**
	 * An empty value list for the custom sort is expected to fail with DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void  customSortLessArgExceptionTest() throws Exception
	{
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, new Object[]{}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField = new SortField(aRCustomSortField, true);
		getEmpNos(sortField, null);
	}
	
	/**
	 * The array is created as String[] but stored as Object[], so only strings can go into it. The
	 * loop repeats the literal 52, so count and the loop bound must change together.
	 */
	@Test(expected = DataValidationException.class)
	public void  customSortMoreArgExceptionTest() throws Exception
	{
		int count=52;
		Object[] arObj= new String[count];
		for(int i=0; i<52; i++)
		{
			arObj[i]="Suzuki Vitara";
		}
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, arObj));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField = new SortField(aRCustomSortField, true);
		getEmpNos(sortField, null);
	}
	
	/**
	 * Passes a FormField where the custom sort expects literal values, and expects
	 * DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void  customSortWithFormFieldArgExceptionTest() throws Exception
	{
		ExpressionField aRCustomSortField =
				ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
				new CustomSortParams(empARLinkField, new Object[]{new FormField(employeeForm.empAbout.getLinkName())}));
		aRCustomSortField.setAlias("ARField_CustomSort");
		SortField sortField = new SortField(aRCustomSortField, true);
		getEmpNos(sortField, null);
	}
	
	/**
	 * Builds its own query, because getEmpNos is bound to the employee form. It sorts the
	 * transition-log subform's records on the transition link field and expects
	 * LimitationException from the query call.
	 */
	@Test(expected = LimitationException.class)
	public void  transitionLFSortExceptionTest() throws Exception
	{
		String empTransitionIdStr = employeeForm.empTransLogsTransitionIdLF.getLinkName();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] {empTransitionIdStr}));
		recordQuery.addSortField(new SortField(new FormField(empTransitionIdStr), true));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
}
