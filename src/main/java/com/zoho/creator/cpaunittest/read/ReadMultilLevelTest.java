/*
 * JUnit tests that read the employee form through QueryManager, following lookups up to three
 * levels deep (employee to consultancy to sponser to equity type, and employee to device to
 * brand), and compare the rows returned with hard-coded expected values. The form and field ids
 * used without declaration here are inherited through ReadMeta. The select, sort and criteria
 * tests each build their own RecordQuery, run it, and collect employee numbers or related values
 * from the Optional records. The four composite-lookup tests depend on init having built two
 * path-qualified brand name fields, and hand the criteria to CriteriaTestCase, whose
 * getActualResultFromEmp supplies the actual list.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ReadMultilLevelTest extends ReadMeta{
	 /**
	  * Ids read from the ReadApp form singletons in init, before each test; they are combined into
	  * the two brand name fields below.
	  */
	 private Long employeeDevicesLookupId;
	 private Long devicesBrandNameLookupId; 
	 private Long brandCompositeFirstNameFieldId; 
	 private Long brandCompositelastNameFieldId;
	 /**
	  * Brand name sub-fields addressed from the employee form through the device and brand
	  * lookups, so criteria on them filter employees rather than brands.
	  */
	 private FormField empBrandFirstNameField;
	 private FormField empBrandLastNameField;
	
	 @Before
	 public void init() throws Exception{
		 ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		 ReadApp.DevicesForm devicesForm = ReadApp.DevicesForm.getInstance();
		 ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();
		 employeeDevicesLookupId = employeeForm.empDeviceMSLookup.getId();
		 devicesBrandNameLookupId = devicesForm.deviceBrandSSLookup.getId(); 
		 brandCompositeFirstNameFieldId = brandForm.brandName.getFirstNameId(); 
		 brandCompositelastNameFieldId = brandForm.brandName.getLastNameId();
		 // The path lists lookup ids in traversal order: the employee form's device lookup first,
		 // then the devices form's brand lookup; the last argument picks the first-name part of
		 // the brand's composite name field.
		 empBrandFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeDevicesLookupId,devicesBrandNameLookupId}),brandCompositeFirstNameFieldId);
		 empBrandLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeDevicesLookupId,devicesBrandNameLookupId}),brandCompositelastNameFieldId);
	 }
	 
	 /**
	  * Selects the employee number plus one field at each of three relationship depths for
	  * employees 1, 2, 4 and 8, and returns a map from employee number to [consultancy name,
	  * sponser name, equity mode].
	  */
	 public Map<Object,List<Object>> readMultiLevelSelectTest() throws Exception{
	
		Map<Object,List<Object>> returnMap = new HashMap<Object,List<Object>>();
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		// Each deeper path repeats the previous lookup ids and appends one more, so the sponser
		// and equity type fields are reached only through the employee's consultancy.
		FormFieldSet consultancyFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId} ), new Long[] {consultancyNameId});
		
		FormFieldSet sponserFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId} ), new Long[] {sponserNameId});
		
		FormFieldSet equityTypeFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId,sponserEquityTypeLookUpId} ), new Long[] {equityModeId});
		
		recordQuery.addSelectField(employeeFieldSet);
		recordQuery.addSelectField(consultancyFieldSet);
		recordQuery.addSelectField(sponserFieldSet);
		recordQuery.addSelectField(equityTypeFieldSet);
		
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(0, 15);
		
		FormField empNoField = FormField.getInstance(empNoId);
		long[] reqEmployeeNoList = {1,2,4,8};
		// IN against a long array restricts the rows to employee numbers 1, 2, 4 and 8, which are
		// exactly the four keys multiLevelSelectTest expects.
		FieldCriteria empNoCriteria = new FieldCriteria(empNoField,reqEmployeeNoList,BasicFieldOperator.IN);
		
		recordQuery.setCriteria(empNoCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		
		while(empIterator.hasNext()){
			// Reset for every record so an employee whose lookup chain stops early reports null
			// for the deeper levels instead of values left over from the previous record.
			Object empNoObject = null;
			Object sponserNameObject = null;
			Object consultancyNameObject = null;
			Object equityModeObject = null;
			Optional<Record> optionalRecord = empIterator.next();
			if(optionalRecord.isPresent()){
				Record empRecord =  optionalRecord.get();
				if(empRecord != null){
					empNoObject = empRecord.getValue(empNoId);
					// Each getRelatedRecord result is null-checked before going one level deeper;
					// a break at any level leaves every later value null, e.g. employee 2 has
					// consultancy AbiInc but no sponser, giving [AbiInc, null, null].
					Record consultancyRecord = empRecord.getRelatedRecord(employeeConsultancyLookUpId);
					if(consultancyRecord != null){
						consultancyNameObject = consultancyRecord.getValue(consultancyNameId);	
						Record sponserRecord = consultancyRecord.getRelatedRecord(consultancySponserLookUpId);
						if(sponserRecord != null){
							sponserNameObject = sponserRecord.getValue(sponserNameId);
							Record equityTypeRecord = sponserRecord.getRelatedRecord(sponserEquityTypeLookUpId);
							if(equityTypeRecord != null){
								equityModeObject = equityTypeRecord.getValue(equityModeId);
							}
						}
					}
				}
				// Keyed by the employee number value, so a repeated number would overwrite the
				// earlier entry; empty Optionals are skipped and add nothing.
				returnMap.put(empNoObject,new ArrayList<Object>(Arrays.asList(consultancyNameObject,sponserNameObject,equityModeObject)));
			}
		}
		
		
		/*
		 {
    "1": [
        null,
        null,
        null
    ],
    "2": [
        "AbiInc",
        null,
        null
    ],
    "4": [
        "ArahanInc",
        "AgileCorp",
        null
    ],
    "8": [
        "AntonyInc",
        "AmitabCorp",
        "Private"
    ]
}
		 */
		
		return returnMap;
	}
	 
	 @Test
	 public void multiLevelSelectTest() throws Exception{
		 Map<Object,List<Object>> empMultiLevelDetails = new HashMap<Object,List<Object>>();
		 Map<Object,List<Object>> empMultiLevelDetailsCPA = readMultiLevelSelectTest();
		 // Keys are Long literals, so the map comparison passes only if getValue returns the
		 // employee number as a Long; an Integer 1 is not equal to 1L as a HashMap key.
		 empMultiLevelDetails.put(1L, new ArrayList<Object>(Arrays.asList(null,null,null)));
		 empMultiLevelDetails.put(2L, new ArrayList<Object>(Arrays.asList("AbiInc",null,null)));
		 empMultiLevelDetails.put(4L, new ArrayList<Object>(Arrays.asList("ArahanInc","AgileCorp",null)));
		 empMultiLevelDetails.put(8L, new ArrayList<Object>(Arrays.asList("AntonyInc","AmitabCorp","Private")));
		 Assert.assertEquals("Comparing Emp-Consultany-Sponser-EquityType map: ",empMultiLevelDetails, empMultiLevelDetailsCPA);
	 }
	 
	 /**
	  * Runs the same four-level select with no criteria, sorted on fields reached through the
	  * lookup paths, and returns the employee numbers in the order the records arrive.
	  */
	 public List<Object> readMultiLevelSortTest() throws Exception{
		 
		 List<Object> outPutList = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		
		FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
		
		FormFieldSet consultancyFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId} ), new Long[] {consultancyNameId});
		
		FormFieldSet sponserFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId} ), new Long[] {sponserNameId});
		
		FormFieldSet equityTypeFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId,sponserEquityTypeLookUpId} ), new Long[] {equityModeId});
		
		recordQuery.addSelectField(employeeFieldSet);
		recordQuery.addSelectField(consultancyFieldSet);
		recordQuery.addSelectField(sponserFieldSet);
		recordQuery.addSelectField(equityTypeFieldSet);
		
		// With this range the paired test expects fourteen employee numbers, 15 down to 2.
		recordQuery.setRange(1, 14);
		
		// Sort fields need their full relationship path, like the select field sets above, so the
		// sort is applied to the related form's value as seen from each employee.
		FormField consultancyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId} ), consultancyNameId);
		 
		FormField sponserNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId} ), sponserNameId);
		 
		FormField equityModeField =  FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId,sponserEquityTypeLookUpId}), equityModeId);
		 
		SortField equityModeSortField = SortField.getInstance(equityModeField, false); 
		SortField sponserNameSortField = SortField.getInstance(sponserNameField, false);
		SortField consultancyNameSortField = SortField.getInstance(consultancyNameField, false);
		
		// Sort fields are added equity mode first, then sponser name, then consultancy name.
		recordQuery.addSortField(equityModeSortField);
		recordQuery.addSortField(sponserNameSortField);
		recordQuery.addSortField(consultancyNameSortField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		
		while(empIterator.hasNext()){

			Optional<Record> optionalRecord = empIterator.next();
			if(optionalRecord.isPresent()){
				Record empRecord =  optionalRecord.get();
				if(empRecord != null){
					// A null record adds a null placeholder so list positions still match the
					// record order being asserted.
					outPutList.add(empRecord.getValue(empNoId));
				}
				else{
					outPutList.add(null);
				}
			}
			
		}
		
		return outPutList;
	}
	 
	 @Test
	 public void multiLevelSortTest() throws Exception{
		 // Order matters here: assertEquals on lists compares element by element, so the same
		 // numbers in another order fail.
		 List<Object> empNoList = new ArrayList<Object>(Arrays.asList(15L,14L,13L,12L,11L,10L,9L,8L,7L,6L,5L,4L,3L,2L));
		 List<Object> empNoListCPA = readMultiLevelSortTest();
		 Assert.assertEquals("Comparing emp No List : ",empNoList, empNoListCPA);
	 }
	 
	 /**
	  * Filters employees by the name of the sponser reached through their consultancy and returns
	  * the matching employee numbers in the order returned.
	  */
	 public List<Object> readMultiLevelCriteriaTest() throws Exception{
		 List<Object> outPutList = new ArrayList<Object>();
		 RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
			
			FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] {empNoId});
			
			FormFieldSet consultancyFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId} ), new Long[] {consultancyNameId});
			
			FormFieldSet sponserFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId} ), new Long[] {sponserNameId});
			
			FormFieldSet equityTypeFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId,sponserEquityTypeLookUpId} ), new Long[] {equityModeId});
			
			recordQuery.addSelectField(employeeFieldSet);
			recordQuery.addSelectField(consultancyFieldSet);
			recordQuery.addSelectField(sponserFieldSet);
			recordQuery.addSelectField(equityTypeFieldSet);
			
			recordQuery.setRange(0, 15);
			
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
			Iterator<Optional<Record>> empIterator = recordSet.getRecords();
			
			// Sponser names to match; employee 4 is expected here because the select test shows
			// its sponser is AgileCorp.
			Object[] sponserList = {"AgileCorp","BilvinCorp"};
			
			FormField sponserNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeConsultancyLookUpId,consultancySponserLookUpId} ), sponserNameId);
			 
			FieldCriteria sponserCriteria = new FieldCriteria(sponserNameField, sponserList, BasicFieldOperator.IN);
			
			// The criteria is set on the same RecordQuery, so the query run next keeps the four
			// select field sets and the 0, 15 range set above.
			recordQuery.setCriteria(sponserCriteria);
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
			// Iteration uses the record set from the filtered query.
			empIterator = recordSet.getRecords();
			
			while(empIterator.hasNext()){
				Optional<Record> optionalRecord = empIterator.next();
				if(optionalRecord.isPresent()){
				Record empRecord =  optionalRecord.get();
					if(empRecord != null){
						outPutList.add(empRecord.getValue(empNoId));
					}
					else{
						outPutList.add(null);
					}
				}
			}
			
			/*
			 outPut:
			 [4, 5, 10, 11]
			 */
			
		 return outPutList;
	 }
	 
	 @Test
	 public void multiLevelCriteriaTest() throws Exception{
		 // Expected employees whose sponser is AgileCorp or BilvinCorp, in returned order.
		 List<Object> empNoList = new ArrayList<Object>(Arrays.asList(4L,5L,10L,11L));
		 List<Object> empNoListCPA = readMultiLevelCriteriaTest();
		 Assert.assertEquals("Comparing emp No List : ",empNoList, empNoListCPA);
	 }
	 
	 @Test
	 public void twoLevelMSCompositeLookupForNotContainsAnyCriteriaTest() throws Exception{
		 // Both name parts are combined with and: an employee is kept only when neither the
		 // brand's first name nor its last name matches.
		 CriteriaTestCase notContainsAnyCase = new CriteriaTestCase();
		 notContainsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + " [Selecting Employees whose device's brand's name does not contain any of the following values [moto]");
		 notContainsAnyCase.setFieldCriteria(new FieldCriteria(empBrandFirstNameField, Arrays.asList("mot"),MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)
				 							 				 .and(new FieldCriteria(empBrandLastNameField, Arrays.asList("mot"),MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)));
		 // This list and the contains-any list are disjoint and together cover employees 1 to 20
		 // (13 plus 7), matching the and of two negations being the complement of the or of the
		 // two positive criteria.
		 notContainsAnyCase.setExpectedResultList(Arrays.asList(3L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 15L, 16L, 17L, 19L, 20L));
			 
		 Assert.assertEquals(notContainsAnyCase.getDisplayMsge(),notContainsAnyCase.getExpectedResultList(),notContainsAnyCase.getActualResultFromEmp());
	 }
	 
	 @Test
	 public void twoLevelMSCompositeLookupForContainsAnyCriteriaTest() throws Exception{
		 CriteriaTestCase containsAnyCase = new CriteriaTestCase();
		 containsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " [Selecting Employees whose device's brand's name contains any of the following values [moto]");
		 // Or is used so a match in either the first or last name part is enough to select the
		 // employee.
		 containsAnyCase.setFieldCriteria(new FieldCriteria(empBrandFirstNameField, Arrays.asList("mot"),MultiSelectDeprecatedOperator.CONTAINS_ANY)
																 .or(new FieldCriteria(empBrandLastNameField, Arrays.asList("mot"),MultiSelectDeprecatedOperator.CONTAINS_ANY)));
		 containsAnyCase.setExpectedResultList(Arrays.asList(1L, 2L, 5L, 7L, 11L, 14L, 18L));
			 
		 Assert.assertEquals(containsAnyCase.getDisplayMsge(),containsAnyCase.getExpectedResultList(),containsAnyCase.getActualResultFromEmp());
	 }
	 
	 @Test
	 public void twoLevelMSCompositeLookupForNotHasAnyCriteriaTest() throws Exception{
		 CriteriaTestCase notHasAnyCase = new CriteriaTestCase();
		 notHasAnyCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [Selecting Employees whose device's brand's name does not have any of the following values [Moto]");
		 // Same and-of-negations shape as the deprecated not-contains-any test, with the
		 // MultiSelectOperator version and expected to give the same thirteen employees.
		 notHasAnyCase.setFieldCriteria(new FieldCriteria(empBrandFirstNameField, Arrays.asList("Moto"),MultiSelectOperator.NOT_HAS_ANY)
				 							 				 .and(new FieldCriteria(empBrandLastNameField, Arrays.asList("Moto"),MultiSelectOperator.NOT_HAS_ANY)));
		 notHasAnyCase.setExpectedResultList(Arrays.asList(3L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 15L, 16L, 17L, 19L, 20L));
			 
		 Assert.assertEquals(notHasAnyCase.getDisplayMsge(),notHasAnyCase.getExpectedResultList(),notHasAnyCase.getActualResultFromEmp());
	 }
	 
	 @Test
	 public void twoLevelMSCompositeLookupForHasAnyCriteriaTest() throws Exception{
		 CriteriaTestCase HasAnyCase = new CriteriaTestCase();
		 HasAnyCase.setDisplayMsge(MultiSelectOperator.HAS_ANY + " [Selecting Employees whose device's brand's name may have any of the following values [moto]");
		 // Mirrors the contains-any test with the MultiSelectOperator version; the expected seven
		 // employees are the same as for CONTAINS_ANY.
		 HasAnyCase.setFieldCriteria(new FieldCriteria(empBrandFirstNameField, Arrays.asList("moto"),MultiSelectOperator.HAS_ANY)
				 										.or(new FieldCriteria(empBrandLastNameField, Arrays.asList("moto"),MultiSelectOperator.HAS_ANY)));
		 HasAnyCase.setExpectedResultList(Arrays.asList(1L, 2L, 5L, 7L, 11L, 14L, 18L));
			 
		 Assert.assertEquals(HasAnyCase.getDisplayMsge(),HasAnyCase.getExpectedResultList(),HasAnyCase.getActualResultFromEmp());
	 }

}
