/*
 * JUnit tests for the HAS_ALL and NOT_HAS_ALL multi-select operators, run on employee records with
 * the "unlimited values" mode of MSOperatorUsageUtil turned on for the whole class. The
 * @BeforeClass method builds FormField handles for the employee's own fields and for fields
 * reached through lookup and subform relationship paths. It switches the mode on last, and
 * @AfterClass switches it off. Each test passes a value list and the employee IDs it expects to
 * the criteriaTester overloads, which run a sorted RecordQuery and compare the collected IDs in
 * order. The user-based tests first map emails to user IDs through a lazily filled static cache.
 */
package com.zoho.creator.cpaunittest.read.scopespecific;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.MSOperatorUsageUtil;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class HasAllOprUnlimitedValuesTest {
	/**
	 * Singleton form handle, set in initialize; the criteriaTester overloads take their form ID
	 * and key field from it.
	 */
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static FormField empHobbyNameField, empLanguageField, empApproverField,
							empChildAgeField, empChildFirstNameField, empDeviceAccessoriesField,
							empDeviceSalesAgentField, empDeviceSellerNameField;
	/**
	 * Cache of email to USER_ID, built on the first call to getUserIdsForEmails and reused by
	 * every later call in the same JVM.
	 */
	private static Map<String, Long> emailVsUserId = null;

	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();  
		CPACriteriaTestApp.HobbyForm hobbyForm = CPACriteriaTestApp.HobbyForm.getInstance(); 
		CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		CPACriteriaTestApp.SellerForm sellerForm = CPACriteriaTestApp.SellerForm.getInstance();
		
		
		empLanguageField = FormField.getInstance(employeeForm.employeeLanguageCheckbox.getId());
		empApproverField = FormField.getInstance(employeeForm.employeeApprover.getId());
		// Both device fields use a one-hop path through the employee's device lookup, so the
		// operator is applied to the device's field rather than to the employee's own.
		empDeviceAccessoriesField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeDeviceSSLookup.getId()}),
						   deviceForm.accessoriesCheckbox.getId());
		empDeviceSalesAgentField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeDeviceSSLookup.getId()}),
						   deviceForm.deviceSalesAgent.getId());
		empHobbyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeHobbyMSLookup.getId()}),
				   hobbyForm.hobbyName.getId());
		
		// A two-hop path, from employee to device and then from device to seller through the
		// seller lookup. It resolves to seller names reached through both relationships.
		empDeviceSellerNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceSellerMSLookup.getId()}),
				   sellerForm.sellerName.getId());
		 

		// A subform path: the criteria match against values in the employee's child rows.
		empChildAgeField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeChildSubform.getId()}), 
				employeeForm.employeeChildAge.getId());
		

		// Uses the first-name sub-component ID of the name field, not the whole name field.
		empChildFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.employeeChildSubform.getId()}), 
				employeeForm.employeeChildName.getFirstNameId());
		
		// Called after all field handles are built. Every test in the class depends on this mode,
		// and disableHasAllUnlimitedValues reverses it after the last test.
		MSOperatorUsageUtil.enableHasAllUnlimitedValues();
	}
	
	@AfterClass
	public static void disableHasAllUnlimitedValues()  {
		MSOperatorUsageUtil.disableHasAllUnlimitedValues();
	}
	
	
	/**
	 * Builds the message as the operator's string form followed by the bracketed description, so a
	 * failed assertion shows which operator ran.
	 */
	private void criteriaTester(String message, FormField formField, Object value, MultiSelectOperator multiSelectOperator, List<Long> expectedResult) throws Exception {
		message = multiSelectOperator +" ["+message+"]";
		FieldCriteria fieldCriteria = new FieldCriteria(formField, value, multiSelectOperator);
		criteriaTester(message, fieldCriteria, expectedResult);
	}
	
	private void criteriaTester(String message, FieldCriteria fieldCriteria, List<Long> expectedResult) throws Exception {
		// Defaults to the employee form, with employeeId as the key column and no extra criteria.
		criteriaTester(message, employeeForm.form.getId(), employeeForm.employeeId.getId(), fieldCriteria, null, expectedResult);
	}
	
	/**
	 * Selects only the key component, sorts on it, applies the criteria, and collects the key
	 * value of each returned record.
	 */
	private void criteriaTester(String message, Long formId, Long formCompId, FieldCriteria fieldCriteria, Criteria mickeyCriteria, List<Long> expectedResult) throws Exception {
		List<Long> actualResult = new ArrayList<Long>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {formCompId});
		RecordQuery recordQuery = RecordQuery.getInstance(formId);
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		
		// The expected lists in the tests are written in ascending ID order. assertEquals on lists
		// compares order as well as contents, so the result order must be fixed by this sort.
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(formCompId),true));

		
		recordQuery.setCriteria(fieldCriteria);
		// When a second Criteria is given, it is passed to setCriteria after the field criteria.
		// Every caller in this class passes null, so this branch never runs here.
		if(mickeyCriteria != null) {
			recordQuery.setCriteria(mickeyCriteria);
		}
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		while (empIterator.hasNext()) {
			Optional<Record> optRecord = empIterator.next();
			// Empty Optionals are skipped, so they add nothing to actualResult rather than a null
			// entry.
			if (optRecord.isPresent()) {
				Record empRecord = optRecord.get();
				// The key value is cast to Long, so the key component must hold Long values or
				// this throws ClassCastException.
				actualResult.add((Long)empRecord.getValue(formCompId));
			}
		}
		// List equality needs the same size, the same order and equal elements. For example, [12,
		// 11] against an expected [11, 12] fails.
		Assert.assertEquals(message, expectedResult, actualResult);
	}
	
	
	
	@Test
	public void hasAllLookupCriteriaTest() throws Exception {
		String message = "selecting employees having all hobby in <'Bird Watching', 'Photography', 'Swimming', 'Cooking'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Photography", "Swimming", "Cooking");
		// Only employees 11 and 12 hold all four hobbies. NOT_HAS_ALL with the same list expects
		// exactly the other IDs, 1 to 10.
		List<Long> expectedResult = Arrays.asList(11L, 12L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	@Test
	public void hasAllCriteriaWith12ValuesTest() throws Exception {
		String message = "selecting employees having all hobby in 12 values";
		List<String> valueList = new ArrayList<>();
		// Twelve copies of the same string test the operator with more values than a small fixed
		// limit would allow. Because no hobby is named "Value", no employee matches.
		for(int i = 1; i <= 12; i++) {
			valueList.add("Value");
		}
		List<Long> expectedResult = new ArrayList<>();
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	
	@Test
	public void hasAllSStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is sold by sellers <'MD Computers', 'IT Depot', 'Poorvika', 'Sangeetha'>";
		List<String> valueList = Arrays.asList("MD Computers", "IT Depot", "Poorvika", "Sangeetha");
		// HAS_ALL here is applied to sellers reached through each employee's device, and 11 and 12
		// match.
		List<Long> expectedResult = Arrays.asList(11L, 12L);
		criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	@Test
	public void hasAllCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having all language in <'French', 'German', 'English', 'Dutch'>";
		List<String> valueList = Arrays.asList("French", "German", "English", "Dutch");
		// Only employee 11 has all four languages checked. The NOT_HAS_ALL checkbox test expects
		// IDs 1 to 10 and 12.
		List<Long> expectedResult = Collections.singletonList(11L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	@Test
	public void hasAllSSToCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device with all accessory in <'Case', 'Headphones', 'Charger', 'Tempered Glass'>";
		List<String> valueList = Arrays.asList("Case", "Headphones", "Charger", "Tempered Glass");
		List<Long> expectedResult = Arrays.asList(11L, 12L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	@Test
	public void hasAllMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having all approvers in <'user1@test.com', 'user3@test.com','user5@test.com', 'user6@test.com'>";
		// Approver is a user field, so the operator gets user IDs resolved from emails rather than
		// the email strings.
		List<Long> valueList = getUserIdsForEmails("user1@test.com", "user3@test.com","user5@test.com", "user6@test.com");
		List<Long> expectedResult = Collections.singletonList(11L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	

	@Test
	public void hasAllSStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device with all sales agent in <'user1@test.com', 'user3@test.com','user4@test.com', 'user6@test.com'>";
		// The email set differs from the approver test (user4 replaces user5). The matches are 11
		// and 12 through their devices' sales agents.
		List<Long> valueList = getUserIdsForEmails("user1@test.com", "user3@test.com","user4@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(11L, 12L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
	}
	
	@Test
    public void hasAllSubformCriteriaTest() throws Exception {
		String message = "selecting employees having children that have all ages in <16, 17, 18, 19> year old";
		// Values are numeric Longs, since child age is a number field in the subform.
		List<Long> valueList = Arrays.asList(16L, 17L, 18L, 19L);
		List<Long> expectedResult = Collections.singletonList(11L);
		criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }
	
	
	
	
	@Test
	public void notHasAllLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of hobby in <'Bird Watching', 'Photography', 'Swimming', 'Cooking'>";
		List<String> valueList = Arrays.asList("Bird Watching", "Photography", "Swimming", "Cooking");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	@Test
	public void notHasAllCriteriaWith12ValuesTest() throws Exception {
		String message = "selecting employees having none of hobby in 12 values";
		List<String> valueList = new ArrayList<>();
		for(int i = 1; i <= 12; i++) {
			valueList.add("Value");
		}
		// Since no employee holds all twelve values, NOT_HAS_ALL returns every employee, IDs 1 to
		// 12.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L);
		criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	
	
	@Test
	public void notHasAllSStoMSLookupCriteriaTest() throws Exception {
		String message = "selecting employees having any device that is not sold by sellers <'MD Computers', 'IT Depot', 'Poorvika', 'Sangeetha'>";
		List<String> valueList = Arrays.asList("MD Computers", "IT Depot", "Poorvika", "Sangeetha");
		// Unlike the direct-field cases, this is not the full complement of the HAS_ALL result
		// {11, 12}: IDs 4 and 7 appear in neither list. The device-path tests at 238 and 255 show
		// the same gap.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 8L, 9L, 10L);
		criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	@Test
	public void notHasAllCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having none of all languages in <'French', 'German', 'English', 'Dutch'>";
		List<String> valueList = Arrays.asList("French", "German", "English", "Dutch");
		// This is the complement of the HAS_ALL checkbox result {11} within IDs 1 to 12.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 12L);
		criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	@Test
	public void notHasAllSSToCheckboxCriteriaTest() throws Exception {
		String message = "selecting employees having any device that have none of all accessories in <'Case', 'Headphones', 'Charger', 'Tempered Glass'>";
		List<String> valueList = Arrays.asList("Case", "Headphones", "Charger", "Tempered Glass");
		// This matches the seller NOT_HAS_ALL result, again leaving out 4 and 7 along with 11 and
		// 12.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 8L, 9L, 10L);
		criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	@Test
	public void notHasAllMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of all approver in <'user1@test.com', 'user3@test.com','user5@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user1@test.com", "user3@test.com","user5@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 12L);
		criteriaTester(message, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	

	@Test
	public void notHasAllSStoMSSystemLookupCriteriaTest() throws Exception {
		String message = "selecting employees having none of sales agent in <'user1@test.com', 'user3@test.com','user4@test.com', 'user6@test.com'>";
		List<Long> valueList = getUserIdsForEmails("user1@test.com", "user3@test.com","user4@test.com", "user6@test.com");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 8L, 9L, 10L);
		criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
	}
	
	@Test
    public void notHasAllSubformCriteriaTest() throws Exception {
		// Only employee 11 is left out, so every other employee is expected to fail HAS_ALL on
		// these four child first names.
		String message = "selecting employees having no children that have both of the first name <'FirstName1', 'FirstName2', 'FirstName3', ''FirstName4>";
		List<String> valueList = Arrays.asList("FirstName1", "FirstName2", "FirstName3", "FirstName4");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 12L);
		criteriaTester(message, empChildFirstNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

	@Test
	public void hasOrHasAllLookupCriteriaTest() throws Exception {
		String message = MultiSelectOperator.HAS + " or " + MultiSelectOperator.HAS_ALL + " [selecting employees having hobby 'Photography' or any device that is sold by sellers <'MD Computers', 'IT Depot', 'Poorvika', 'Sangeetha'>]";
		// hasAllSStoMSLookupCriteriaTest shows the seller HAS_ALL branch alone yields 11 and 12,
		// so 2, 5 and 10 must come from the Photography HAS branch.
		List<Long> expectedResult = Arrays.asList(2L, 5L, 10L, 11L, 12L);
		
		FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, "Photography", MultiSelectOperator.HAS);
		// or() returns a combined criteria that is assigned back to the variable, and only that
		// combined object reaches criteriaTester.
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empDeviceSellerNameField, Arrays.asList("MD Computers", "IT Depot", "Poorvika", "Sangeetha"), MultiSelectOperator.HAS_ALL));
		criteriaTester(message, fieldCriteria, expectedResult);
	}
	
	/**
	 * Returns user IDs in the same order as the given emails. An email missing from the cache
	 * gives a null entry, because HashMap.get returns null for absent keys.
	 */
	private List<Long> getUserIdsForEmails(String...emails) throws DataAccessException {
		
		// Loads the cache once. Later calls skip the query, even if they ask for other emails.
		if(emailVsUserId == null) {
			emailVsUserId = new HashMap<String, Long>();
			List<String> emailIds = new ArrayList<>();
			// range(1, 7) excludes 7, so the cache holds user1 to user6 only; emails outside this
			// range can never be resolved.
			IntStream.range(1, 7).forEach(i -> {
			    emailIds.add("user"+i+"@test.com");
			});
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            // Limits the MyUsers query to the six generated emails.
            selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dobj.getRows("MyUsers");
            while(iterator.hasNext()) {
            	Row row = iterator.next();
            	// Each row maps one EMAIL_ID to its USER_ID. If two rows shared an email, the
            	// later row would overwrite the earlier one.
            	emailVsUserId.put((String)row.get("EMAIL_ID"), (Long)row.get("USER_ID"));
            }
		}
		
		List<Long> userIds = new ArrayList<>();
		// Looks up the emails one by one in argument order, which keeps the IDs aligned with the
		// order in each test's message.
		Arrays.stream(emails).forEach(email -> {
			userIds.add(emailVsUserId.get(email));
		});
		return userIds;
	}
	
}
