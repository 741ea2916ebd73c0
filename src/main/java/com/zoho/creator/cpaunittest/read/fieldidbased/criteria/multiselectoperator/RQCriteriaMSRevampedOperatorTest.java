/*
 * Runs the multi-select criteria operators against fixed test data from CPACriteriaTestApp. The
 * operators covered are the empty checks, HAS, HAS_ANY, HAS_ALL and their negations, over lookup,
 * checkbox, system-user, subform and chained-lookup fields. A @BeforeAll method resolves every
 * FormField once into static fields, and the tests only read those fields. Each test builds a
 * FieldCriteria and passes it to the criteriaTester overloads, which run a RecordQuery through
 * QueryManager and collect the id of every returned record in sort order. That list is compared
 * with the expected ids, while some tests instead expect the query to throw, and
 * getUserIdsForEmails turns test user emails into user ids through a cached database lookup.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.multiselectoperator;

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
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * The class has no instance fields: every shared value is static, assigned in initialize or lazily
 * in getUserIdsForEmails, so each test method sees the same field handles whichever JUnit instance
 * runs it.
 */
public class RQCriteriaMSRevampedOperatorTest
{
    /**
     * Its form id and its employee id field are the defaults that the two-argument criteriaTester
     * overload queries and returns.
     */
    private static CPACriteriaTestApp.EmployeeForm employeeForm;
    /**
     * Read only by hasAnyMSLookupOldSSCriteriaTest, which queries student records and compares
     * student ids instead of employee ids.
     */
    private static CPACriteriaTestApp.StudentForm studentForm;
    
    /**
     * Left side of the BETWEEN criteria in msOperatorWithBasicCriteriaTest, the one test mixing a
     * basic operator with a multi-select one.
     */
    private static FormField empIdField;
    private static FormField empHobbyField;
    /**
     * Hobby name reached through the hobby multi-select lookup; most hobby tests and all the limit
     * and three-operator tests use this field as their left side.
     */
    private static FormField empHobbyNameField;
    private static FormField empLanguageField;
    private static FormField empApproverField;
    /**
     * empChildSubformField and empChildField are built from the same child subform id; the
     * IS_EMPTY subform test uses this one and the IS_NOT_EMPTY test uses empChildField.
     */
    private static FormField empChildSubformField;
    private static FormField empChildField;
    /**
     * Age column inside the child subform rows; tests pass its values as Long, e.g. 5L and 9L.
     */
    private static FormField empChildAgeField;
    private static FormField empChildFirstNameField;
    private static FormField empDeviceAccessoriesField;
    /**
     * Sales agent is a user field on the device form reached through the employee's single-select
     * device lookup, so tests pass user ids from getUserIdsForEmails as its values.
     */
    private static FormField empDeviceSalesAgentField;
    private static FormField empDeviceSellerField;
    /**
     * Seller name at the end of a two-step path, from the employee's device lookup through the
     * device's seller multi-select lookup.
     */
    private static FormField empDeviceSellerNameField;
    /**
     * Same two-step path as empDeviceSellerNameField, but ending at the city part of the seller
     * address.
     */
    private static FormField empDeviceSellerAddressCityField;
    /**
     * Reached from a student through the student's device multi-select lookup, ending at the
     * device's old-style single select.
     */
    private static FormField studentDeviceTypeOldSSField;
    /**
     * Maps a test user's email to its user id; null until the first getUserIdsForEmails call, then
     * kept for the rest of the run because it is static.
     */
    private static Map<String, Long> emailVsUserId = null;

    /**
     * JUnit 5 runs this static method once before any test in the class, so every static field
     * below is set before a test or helper reads it.
     */
    @BeforeAll
    public static void initialize() throws Exception
    {
        // get form objects
        employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
        studentForm = CPACriteriaTestApp.StudentForm.getInstance();
        // The hobby, device and seller forms are needed only to name fields on those forms when
        // building paths, so they stay local.
        CPACriteriaTestApp.HobbyForm hobbyForm = CPACriteriaTestApp.HobbyForm.getInstance();
        CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
        CPACriteriaTestApp.SellerForm sellerForm = CPACriteriaTestApp.SellerForm.getInstance();
        
        // get basic form fields
        empHobbyField = FormField.getInstance(employeeForm.employeeHobbyMSLookup.getId());
        // Fields with no RelationshipPath sit directly on the employee form.
        empChildField = FormField.getInstance(employeeForm.employeeChildSubform.getId());
        empLanguageField = FormField.getInstance(employeeForm.employeeLanguageCheckbox.getId());
        empApproverField = FormField.getInstance(employeeForm.employeeApprover.getId());
        // A one-id path makes the target field live on the device form, reached through the
        // employee's single-select device lookup; criteria on it test single-to-multi paths.
        empDeviceSellerField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId()}), deviceForm.deviceSellerMSLookup.getId());
        empDeviceAccessoriesField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId()}), deviceForm.accessoriesCheckbox.getId());
        empDeviceSalesAgentField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId()}), deviceForm.deviceSalesAgent.getId());

        // get LHS of multi select criteria
        empChildSubformField = FormField.getInstance(employeeForm.employeeChildSubform.getId());
        empIdField = FormField.getInstance(employeeForm.employeeId.getId());
        // One-step path through the hobby multi-select lookup to the hobby form's name field.
        empHobbyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeHobbyMSLookup.getId()}),hobbyForm.hobbyName.getId());
        // The path array lists the employee's device lookup first and the device's seller lookup
        // second, matching the direction from employee outward.
        empDeviceSellerNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId(),deviceForm.deviceSellerMSLookup.getId()})
                                                        ,sellerForm.sellerName.getId());
        empDeviceSellerAddressCityField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId(),deviceForm.deviceSellerMSLookup.getId()})
                                                        ,sellerForm.sellerAddress.getAddressCity());
        empChildAgeField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeChildSubform.getId()}), employeeForm.employeeChildAge.getId());
        // getFirstNameId picks the first-name part of the child name field, which
        // notHasAllSubformCriteriaTest compares against names.
        empChildFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeChildSubform.getId()}), employeeForm.employeeChildName.getFirstNameId());
        
        studentDeviceTypeOldSSField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{studentForm.studentDeviceMSLookup.getId()}),
                                                            deviceForm.deviceTypeOldSingleSelect.getId());
    }
    
    /**
     * value is null for the empty checks, a single String for HAS and NOT_HAS, and a List for the
     * _ANY and _ALL operators.
     */
    private void criteriaTester(String testCaseDescription, FormField lhs, Object value , MultiSelectOperator msOperator , List<Long> expectedResult) throws Exception
    {
        // Puts the operator's string form before the bracketed description, so a failing assertion
        // message names the operator under test.
        testCaseDescription = msOperator + " [" + testCaseDescription + "]";
        FieldCriteria criteria = new FieldCriteria(lhs, value, msOperator);
        criteriaTester(testCaseDescription, criteria,expectedResult);
    }
    
    /**
     * Fixes the query to the employee form and its id field, with no raw DB criteria, which most
     * tests need.
     */
    private void criteriaTester(String testCaseDescription, FieldCriteria criteria , List<Long> expectedResult) throws Exception
    {
        criteriaTester(testCaseDescription, employeeForm.form.getId(), employeeForm.employeeId.getId(), criteria, null, expectedResult);
    }
    
    /**
     * Core runner: selects only formCompId, sorts on it and applies the criteria. It then gathers
     * the id value of each returned record and asserts it equals expectedResult. List equality
     * checks order and duplicates, so the returned ids must arrive exactly once each and in the
     * ascending order the expected lists use.
     */
    private void criteriaTester(String testCaseDescription, Long formId, Long formCompId, FieldCriteria criteria,Criteria mickeyCriteria , List<Long> expectedResult) throws Exception
    {
        List<Long> actualResult = new ArrayList<>();
        // Only the id field is selected, because the id is all the assertion looks at.
        FormFieldSet empFormFields =  FormFieldSet.getInstance(new Long[]{formCompId});
        RecordQuery recordQuery = RecordQuery.getInstance(formId);
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(empFormFields);
        // Sorting on the selected id field keeps actualResult in ascending id order; the expected
        // lists, such as 4L,5L,7L, are written that way.
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(formCompId), true));
        recordQuery.setCriteria(criteria);
        // Only msOperatorWithMickeyCriteriaTest passes a non-null value. The raw Criteria goes
        // through a second setCriteria call of a different parameter type after the field
        // criteria, and how the two are joined is left to RecordQuery.
        if (mickeyCriteria != null)
        {
            recordQuery.setCriteria(mickeyCriteria);
        }
        // Runs in the CPA_UNITTEST data context, so every expected list depends on the records
        // seeded there.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Records arrive wrapped in Optional; an empty one adds nothing to actualResult rather
        // than failing the test.
        Iterator<Optional<Record>> empIterator = recordSet.getRecords();
        while (empIterator.hasNext())
        {
            Optional<Record> optRecord = empIterator.next();
            if (optRecord.isPresent())
            {
                Record empRecord = optRecord.get();
                // Cast to Long because the expected lists hold Long literals; an Integer 7 would
                // never equal 7L in the list comparison.
                actualResult.add((Long) empRecord.getValue(formCompId));
            }
        }
        // The description built by the callers becomes the failure message.
        Assertions.assertEquals(expectedResult, actualResult,testCaseDescription);
    }
    
    // *** Start of multi select is empty test cases ***
    @Test
    public void isEmptyLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having no hobby";
        List<Long> expectedResult = Arrays.asList(7L);
        // Empty checks carry no operand, so the value is null. Employee 7 is the only one without
        // a hobby.
        criteriaTester(testCaseDescription, empHobbyField, null, MultiSelectOperator.IS_EMPTY , expectedResult); 
    }
    
    @Test
    public void isEmptyLookupSStoMSCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is sold by no seller";
        // The empty check here is on sellers of the employee's device, reached through a
        // single-select lookup; employees 4, 5 and 7 match.
        List<Long> expectedResult = Arrays.asList(4L,5L,7L);
        criteriaTester(testCaseDescription, empDeviceSellerField, null, MultiSelectOperator.IS_EMPTY , expectedResult);
    }
    
    @Test
    public void isEmptyCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having no language";
        // Employees 5 and 8 have no language. The language NOT_HAS_ANY and NOT_HAS_ALL lists below
        // also contain 5 and 8, so an empty checkbox counts as lacking the given values.
        List<Long> expectedResult = Arrays.asList(5L,8L);
        criteriaTester(testCaseDescription, empLanguageField, null, MultiSelectOperator.IS_EMPTY , expectedResult); 
    }
    
    @Test
    public void isEmptyLookupCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device with no accessory";
        List<Long> expectedResult = Arrays.asList(4L,7L,8L,10L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, null, MultiSelectOperator.IS_EMPTY , expectedResult);
    }
    
    @Test
    public void isEmptyMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having no approver";
        List<Long> expectedResult = Arrays.asList(1L,7L);
        // Employees 1 and 7 have no approver, and both also appear in the approver NOT_HAS_ANY and
        // NOT_HAS_ALL lists.
        criteriaTester(testCaseDescription, empApproverField, null, MultiSelectOperator.IS_EMPTY , expectedResult); 
    }
    
    @Test
    public void isEmptySStoMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having device with no sales agent";
        List<Long> expectedResult = Arrays.asList(4L,5L,7L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, null, MultiSelectOperator.IS_EMPTY , expectedResult);
    }
    
    @Test
    public void isEmptySubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having no child";
        List<Long> expectedResult = Arrays.asList(3L,4L,12L);
        // Uses empChildSubformField, while the paired IS_NOT_EMPTY test uses empChildField built
        // from the same subform id.
        criteriaTester(testCaseDescription, empChildSubformField, null, MultiSelectOperator.IS_EMPTY , expectedResult); 
    }
    
    // *** Start of multi select is not empty test cases ****
    @Test
    public void isNotEmptyLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having at least 1 hobby";
        // Together with the hobby IS_EMPTY result {7}, this covers ids 1 to 12 exactly once.
        // Each IS_EMPTY and IS_NOT_EMPTY pair on the same field should split the 12 employees this
        // way.
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,4L,5L,6L,8L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult); 
    }
    
    @Test
    public void isNotEmptySStoMSLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is sold by at least 1 seller";
        // Exactly the ids 1 to 12 minus {4,5,7} from the seller IS_EMPTY test.
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,8L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult);
    }
    
    @Test
    public void isNotEmptyCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having at least 1 language selected";
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,4L,6L,7L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empLanguageField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult); 
    }
    
    @Test
    public void isNotEmptyLookupCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device with at least 1 accessory";
        // Complement of {4,7,8,10} from the accessory IS_EMPTY test: 1 to 12 minus those four ids.
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,5L,6L,9L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult);
    }
    
    @Test
    public void isNotEmptyMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having at least 1 approver";
        List<Long> expectedResult = Arrays.asList(2L,3L,4L,5L,6L,8L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empApproverField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult); 
    }
    
    @Test
    public void isNotEmptySStoMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having device with at least 1 sales agent";
        // Complement of {4,5,7} from the sales agent IS_EMPTY test, and the same list as the
        // seller IS_NOT_EMPTY test.
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,8L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult);
    }
    
    @Test
    public void isNotEmptySubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having at least 1 child";
        // Complement of {3,4,12} from the subform IS_EMPTY test.
        List<Long> expectedResult = Arrays.asList(1L,2L,5L,6L,7L,8L,9L,10L,11L);
        criteriaTester(testCaseDescription, empChildField, null, MultiSelectOperator.IS_NOT_EMPTY , expectedResult);
    }
    
    // hasFunctionality
    
    @Test
    public void hasLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is sold by seller 'Poorvika'";
        List<Long> expectedResult = Arrays.asList(1L,3L,6L,11L,12L);
        // HAS takes one String, not a list, matched against the seller name at the end of the
        // two-step path.
        criteriaTester(testCaseDescription, empDeviceSellerNameField, "Poorvika", MultiSelectOperator.HAS , expectedResult); 
    }
    
    @Test
    public void notHasLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is not sold by seller in city 'Chennai'";
        List<Long> expectedResult = Arrays.asList(5L,8L,10L);
        // NOT_HAS with a single value on the city part of the seller address.
        criteriaTester(testCaseDescription, empDeviceSellerAddressCityField, "Chennai", MultiSelectOperator.NOT_HAS , expectedResult);
    }
    
    // hasAnyFunctionality
    
    @Test
    public void hasAnyLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any hobby in <'Singing', 'Dancing'>";
        List<String> valueList = Arrays.asList("Singing","Dancing");
        List<Long> expectedResult = Arrays.asList(3L,4L,5L,8L,9L,10L);
        // One matching hobby name from the list is enough for an employee to be returned.
        criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.HAS_ANY , expectedResult); 
    }
    
    @Test
    public void hasAnySStoMSLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is sold by any seller <'Sangeetha', 'MD Computers'>";
        List<String> valueList = Arrays.asList("Sangeetha","MD Computers");
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,8L,9L,10L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ANY , expectedResult);
    }
    
    @Test
    public void hasAnyCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any language in <'English', 'German'>";
        List<String> valueList = Arrays.asList("English","German");
        List<Long> expectedResult = Arrays.asList(1L,3L,4L,6L,7L,9L,10L,11L,12L);
        // Contains {1,6,11,12}, the ids left after removing the English/German NOT_HAS_ALL result
        // from 1 to 12.
        criteriaTester(testCaseDescription, empLanguageField, valueList, MultiSelectOperator.HAS_ANY , expectedResult); 
    }
    
    @Test
    public void hasAnyLookupCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device with any accessory in <'Case', 'Headphones'>";
        List<String> valueList = Arrays.asList("Case","Headphones");
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,5L,6L,9L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ANY , expectedResult);
    }
    
    @Test
    public void hasAnyMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any approver in <'user1@test.com', 'user5@test.com', 'user6@test.com'>";
        // System-user fields are compared by user id, so the emails are first mapped through
        // getUserIdsForEmails; an email missing from MyUsers would place a null in this list.
        List<Long> valueList = getUserIdsForEmails("user1@test.com", "user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(2L,4L,5L,8L,9L,11L,12L);
        criteriaTester(testCaseDescription, empApproverField, valueList, MultiSelectOperator.HAS_ANY , expectedResult);
    }
    
    @Test
    public void hasAnySStoMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having device with any sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,9L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ANY , expectedResult);
    }
    
    @Test
    public void hasAnySubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any child that is any of <8, 9, 10, 11> year old";
        // Ages are Long values to match the numeric subform field.
        List<Long> valueList = Arrays.asList(8L,9L,10L,11L);
        List<Long> expectedResult = Arrays.asList(1L,2L,5L,8L,10L);
        criteriaTester(testCaseDescription, empChildAgeField, valueList, MultiSelectOperator.HAS_ANY , expectedResult);
    }
    
    @Test
    public void hasAnyMSLookupOldSSCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting students having any device type in <'Mobile' ,Tablet'>";
        List<String> valueList = Arrays.asList("Mobile","Tablet");
        List<Long> expectedResult = Arrays.asList(1L,2L,4L,5L,7L,9L,10L);
        FieldCriteria criteria = new FieldCriteria(studentDeviceTypeOldSSField, valueList, MultiSelectOperator.HAS_ANY);
        // Calls the six-argument overload directly so the query runs on the student form and sorts
        // and returns student ids.
        criteriaTester(testCaseDescription, studentForm.form.getId(), studentForm.studentId.getId(), criteria, null, expectedResult);
    }
        
    // other _any_ functionality like has_not_any

    @Test
    public void notHasAnyLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of any hobby in <'Bird Watching', 'Cooking'>";
        List<String> valueList = Arrays.asList("Bird Watching'","Cooking");
        List<Long> expectedResult = Arrays.asList(1L,4L,5L,6L,7L,9L,10L);
        criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
    
    @Test
    public void notHasAnySStoMSLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is not sold by any seller in city <'Delhi', 'Mumbai'>";
        List<String> valueList = Arrays.asList("Delhi","Mumbai");
        List<Long> expectedResult = Arrays.asList(1L,5L,6L);
        criteriaTester(testCaseDescription, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
    
    @Test
    public void notHasAnyCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of any languages in <'French', 'German'>";
        List<String> valueList = Arrays.asList("French","German");
        List<Long> expectedResult = Arrays.asList(4L,5L,8L);
        // Disjoint from the French/German HAS_ALL result {6,7,10,11,12}, and includes 5 and 8,
        // which have no language.
        criteriaTester(testCaseDescription, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult); 
    }
    
    @Test
    public void notHasAnyLookupCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that does not have any accessories in <'Case', 'Charger'>";
        List<String> valueList = Arrays.asList("Case","Charger");
        List<Long> expectedResult = Arrays.asList(8L,10L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
    
    @Test
    public void notHasAnyMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees not having any approver in <'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,7L,8L,10L);
        // Includes 1 and 7, the two employees with no approver.
        criteriaTester(testCaseDescription, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
    
    @Test
    public void notHasAnySStoMSSystemLookupCriteriaTest() throws Exception
    {
        
        String testCaseDescription = "selecting employees not having any device with sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(5L,8L,10L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
    
    @Test
    public void notHasAnySubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any child that is not any of <7, 8, 10, 11, 12> year old";
        List<Long> valueList = Arrays.asList(7L,8L,10L,11L,12L);
        // Employees 3 and 4, which have no child, are included along with those whose children all
        // fall outside the listed ages.
        List<Long> expectedResult = Arrays.asList(3L,4L,6L,7L,8L,9L,11L,12L);
        criteriaTester(testCaseDescription, empChildAgeField, valueList, MultiSelectOperator.NOT_HAS_ANY , expectedResult);
    }
     
    // hasAllFunctionality
    
    @Test
    public void hasAllLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having all hobby in <'Bird Watching', 'Swimming', 'Singing'>";
        List<String> valueList = Arrays.asList("Bird Watching","Swimming","Singing");
        // Three values are accepted here. The same operator with four values in
        // hasAllMoreThanAllowedLimitExceptionTest must throw LimitationException.
        List<Long> expectedResult = Arrays.asList(9L);
        criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL , expectedResult); 
    }
    
    @Test
    public void hasAllSStoMSLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is sold by both sellers <'MD Computers', 'IT Depot'>";
        List<String> valueList = Arrays.asList("MD Computers","IT Depot");
        List<Long> expectedResult = Arrays.asList(8L,10L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ALL , expectedResult);
    }
    
    @Test
    public void hasAllCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having all language in <'French', 'German'>";
        List<String> valueList = Arrays.asList("French","German");
        List<Long> expectedResult = Arrays.asList(6L,7L,10L,11L,12L);
        criteriaTester(testCaseDescription, empLanguageField, valueList, MultiSelectOperator.HAS_ALL , expectedResult); 
    }
    
    @Test
    public void hasAllLookupCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device with all accessory in <'Case', 'Headphones'>";
        List<String> valueList = Arrays.asList("Case","Headphones");
        List<Long> expectedResult = Arrays.asList(1L,5L,6L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ALL , expectedResult);
    }
    
    @Test
    public void hasAllMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having all approvers in <'user4@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
        // Together with the NOT_HAS_ALL result for the same two users, {1,2,3,6,7,8,10,11,12},
        // this covers ids 1 to 12 with no overlap.
        List<Long> expectedResult = Arrays.asList(4L,5L,9L);
        criteriaTester(testCaseDescription, empApproverField, valueList, MultiSelectOperator.HAS_ALL , expectedResult);
    }
    
    @Test
    public void hasAllSStoMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device with all sales agent in <'user2@test.com', 'user3@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
        List<Long> expectedResult = Arrays.asList(1L,6L,8L,10L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ALL , expectedResult);
    }
    
    @Test
    public void hasAllSubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having children that have all ages in <5, 9> year old";
        List<Long> valueList = Arrays.asList(5L,9L);
        List<Long> expectedResult = Arrays.asList(8L);
        // Employee 8 also appears in the age HAS_ANY list, as a child aged 9 requires.
        criteriaTester(testCaseDescription, empChildAgeField, valueList, MultiSelectOperator.HAS_ALL , expectedResult);
    }
    
    // other _all_ functionality like not_has_all
    
    @Test
    public void notHasAllLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of hobby in <'Bird Watching', 'Swimming'>";
        List<String> valueList = Arrays.asList("Bird Watching","Swimming");
        // Removing these ids from 1 to 12 leaves {1,9,11,12} as having both hobbies, which
        // includes 9 from the three-hobby HAS_ALL test. Employee 7, who has no hobby, is counted
        // here.
        List<Long> expectedResult =  Arrays.asList(2L,3L,4L,5L,6L,7L,8L,10L);
        criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    @Test
    public void notHasAllSStoMSLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that is not sold by sellers in both the city <'Delhi', 'Chennai'>";
        List<String> valueList = Arrays.asList("Delhi","Chennai");
        List<Long> expectedResult = Arrays.asList(1L,3L,5L,6L,8L,10L);
        criteriaTester(testCaseDescription, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    @Test
    public void notHasAllCheckboxCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of all languages in <'English', 'German'>";
        List<String> valueList = Arrays.asList("English","German");
        // Removing these ids from 1 to 12 leaves {1,6,11,12} as having both English and German.
        // Employees 5 and 8, with no language, are included.
        List<Long> expectedResult =  Arrays.asList(2L,3L,4L,5L,7L,8L,9L,10L);
        criteriaTester(testCaseDescription, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult); 
    }
    
    @Test
    public void notHasAllCheckboxLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having any device that have none of all accessories in <'Headphones', 'Charger'>";
        List<String> valueList = Arrays.asList("Headphones","Charger");
        List<Long> expectedResult = Arrays.asList(3L,5L,8L,10L);
        criteriaTester(testCaseDescription, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    @Test
    public void notHasAllMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of all approver in <'user4@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L,2L,3L,6L,7L,8L,10L,11L,12L);
        criteriaTester(testCaseDescription, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    @Test
    public void notHasAllSStoMSSystemLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of all approver in <'user2@test.com', 'user3@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
        List<Long> expectedResult = Arrays.asList(2L,3L,5L,9L,11L,12L);
        criteriaTester(testCaseDescription, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    @Test
    public void notHasAllSubformCriteriaTest() throws Exception
    {
        String testCaseDescription = "selecting employees having no children that have both of the first name <'Thomas', 'Bill'>";
        // Compared against the first-name component of the child name inside each subform row.
        List<String> valueList = Arrays.asList("Thomas","Bill");
        List<Long> expectedResult =  Arrays.asList(1L,2L,3L,4L,6L,7L,8L,9L,11L,12L);
        criteriaTester(testCaseDescription, empChildFirstNameField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult);
    }
    
    // other tests like and,or,isnotempty, , dual  and multi  combinations
    
    @Test
    public void hasOrHasAllLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = MultiSelectOperator.HAS +" or " +MultiSelectOperator.HAS_ALL + " [selecting employees having hobby 'Photography' or any device that is sold by both sellers <'MD Computers', 'IT Depot'>]";
        // Union of both parts: the HAS_ALL seller part alone gives {8,10,11,12}, as in
        // hasAllSStoMSLookupCriteriaTest, so 2 and 5 enter through the Photography hobby.
        List<Long> expectedResult = Arrays.asList(2L,5L,8L,10L,11L,12L);
        FieldCriteria criteria = new FieldCriteria(empHobbyNameField, "Photography", MultiSelectOperator.HAS);
        criteria = criteria.or(new FieldCriteria(empDeviceSellerNameField, Arrays.asList( "MD Computers", "IT Depot"), MultiSelectOperator.HAS_ALL));
        criteriaTester(testCaseDescription, criteria, expectedResult);
    }
    
    @Test
    public void isNotEmptyAndHasAnyLookupCriteriaTest() throws Exception
    {
        String testCaseDescription = MultiSelectOperator.IS_NOT_EMPTY +" and " +MultiSelectOperator.HAS_ANY + " [selecting employees having device with seller and any hobby in <'Cooking', 'Photography'>]";
        // Intersection of both parts: every id lies in the seller IS_NOT_EMPTY list
        // {1,2,3,6,8,9,10,11,12}, and 1, 6 and 9 drop out through the hobby condition.
        List<Long> expectedResult = Arrays.asList(2L,3L,8L,10L,11L,12L);
        FieldCriteria criteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY);
        criteria = criteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking","Photography"), MultiSelectOperator.HAS_ANY));
        criteriaTester(testCaseDescription, criteria, expectedResult);
    }
    
    @Test
    public void threeOperatorOnSameFieldExceptionTest()
    {
        String testCaseDescription = MultiSelectOperator.IS_NOT_EMPTY +" and " +MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS + " [selecting employees having at least one hobby, with any hobby in <'Cooking', 'Photography'> but not the hobby <'Swimming'>]";
        List<Long> expectedResult = Arrays.asList(2L,3L,8L,10L);
        // All three criteria sit on the same hobby name field, chained with and and then or.
        FieldCriteria criteria = new FieldCriteria(empHobbyNameField, null, MultiSelectOperator.IS_NOT_EMPTY)
                .and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking","Photography"), MultiSelectOperator.HAS_ANY))
                .or(new FieldCriteria(empHobbyNameField, Collections.singletonList("Swimming"), MultiSelectOperator.NOT_HAS));
        // The exception must come from building or running the query inside criteriaTester, so
        // assertEquals is never reached and expectedResult is not compared.
        Assertions.assertThrows(DataValidationException.class,() ->criteriaTester(testCaseDescription, criteria, expectedResult)); 
    }
    
    /**
     * JUnit skips this test; the reason string states the current behaviour of mixing three
     * operators on different fields.
     */
    @Disabled("Ignored as exception is not thrown currently, it is only logged.")
    @Test
    public void threeOperatorOnDifferentFieldExceptionTest()
    {
        String testCaseDescription = MultiSelectOperator.IS_NOT_EMPTY +" and " +MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS_ALL + " [selecting employees having at least one device with a seller and any hobby in <'Cooking', 'Photography'> but not having any children with the name <'Thomas', 'Bill'>]";
        List<Long> expectedResult = Arrays.asList(2L,3L,8L,10L);
        FieldCriteria criteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY)
                .and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking","Photography"), MultiSelectOperator.HAS_ANY))
                .or(new FieldCriteria(empChildFirstNameField, Arrays.asList("Thomas","Bill"), MultiSelectOperator.NOT_HAS_ALL));
        Assertions.assertThrows(LimitationException.class,() ->criteriaTester(testCaseDescription, criteria, expectedResult)); 
    }
    
    @Test
    public void hasAllMoreThanAllowedLimitExceptionTest()
    {
        String testCaseDescription = "selecting employees having all hobby in <'Bird Watching', 'Swimming', 'Singing', 'Reading'>";
        List<String> valueList = Arrays.asList("Bird Watching","Swimming","Singing","Reading");
        List<Long> expectedResult = Arrays.asList(9L);
        // Four values, one more than the three accepted by HAS_ALL in hasAllLookupCriteriaTest.
        Assertions.assertThrows(LimitationException.class,() ->criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL , expectedResult)); 
    }
    
    @Test
    public void hasAllMoreThanAllowedLimitExceptionTest1() throws Exception
    {
        String testCaseDescription = "selecting employees having all hobby in 1000 Values";
        List<String> valueList = new ArrayList<>();
        // The loop runs i from 1 to 1000 inclusive, so the list holds 1000 copies of one string;
        // only its size differs from the accepted cases.
        for(int i =1;i<=1000;i++)
        {
            valueList.add("Value");
        }
        List<Long> expectedResult = Arrays.asList(9L);
        Assertions.assertThrows(LimitationException.class,() ->criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL , expectedResult)); 
    }
    
    @Test
    public void notHasAllMoreThanAllowedLimitExceptionTest() throws Exception
    {
        String testCaseDescription = "selecting employees having none of hobby in <'Bird Watching', 'Swimming', 'Singing', 'Reading'>";
        List<String> valueList = Arrays.asList("Bird Watching","Swimming","Singing","Reading");
        List<Long> expectedResult = Arrays.asList(9L);
        // NOT_HAS_ALL accepts the two values in notHasAllLookupCriteriaTest, while four values
        // here must throw LimitationException.
        Assertions.assertThrows(LimitationException.class,() ->criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult)); 
    }
    
    @Test
    public void notHasAllMoreThanAllowedLimitExceptionTest1() throws Exception
    {
        String testCaseDescription = "selecting employees having none of hobby in 1000 values";
        List<String> valueList = new ArrayList<>();
        for(int i =1;i<=1000;i++)
        {
            valueList.add("Value");
        }
        List<Long> expectedResult = Arrays.asList(9L);
        Assertions.assertThrows(LimitationException.class,() ->criteriaTester(testCaseDescription, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL , expectedResult)); 
    }

    // Now trying with a basic criteria test
    @Test
    public void msOperatorWithBasicCriteriaTest() throws Exception
    {
        String testCaseDescription = BasicFieldOperator.BETWEEN +" and " +MultiSelectOperator.NOT_HAS_ANY + " [selecting employees having any id in between "
                                    + " but not any hobby in <'Swimming', 'Dancing'>]";
        List<Long> expectedResult = Arrays.asList(2L,5L,7L);
        // BETWEEN takes its two bounds as a Long array. Every expected id lies in 2 to 8, and the
        // lower bound 2 is itself returned.
        FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{2L,8L}, BasicFieldOperator.BETWEEN);
        criteria = criteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList( "Swimming", "Dancing"), MultiSelectOperator.NOT_HAS_ANY));
        criteriaTester(testCaseDescription, criteria, expectedResult);
    }
    
    @Test
    public void msOperatorWithMickeyCriteriaTest() throws Exception
    {
        String testCaseDescription = MultiSelectOperator.IS_NOT_EMPTY +" or " +MultiSelectOperator.HAS_ANY + " [selecting employees having " 
                                    + " device with seller and any hobby in <'Cooking', 'Photography'> but not having any children with the name <'Thomas', 'Bill'>]";
        List<Long> expectedResult = Arrays.asList(3L,5L,8L,10L,11L,12L);
        FieldCriteria criteria = new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking","Photography"), MultiSelectOperator.HAS_ANY);
        // A raw DB column on the employee table, built from the form's table and column names
        // rather than from a FormField.
        Column empIdColumn = new Column(employeeForm.tableName, employeeForm.employeeIdColumnName);
        Criteria mickeyCriteria = ZCCriteria.get(empIdColumn, 3L, 4);
        // Passes the raw Criteria as the fifth argument, so criteriaTester hands it to the query
        // after the field criteria.
        criteriaTester(testCaseDescription, employeeForm.form.getId(), employeeForm.employeeId.getId(), criteria, mickeyCriteria, expectedResult);
    }
    
    /**
     * Returns one entry per argument, in argument order. The first call loads every test user in
     * one query and fills the static cache, and later calls only read the map.
     */
    private List<Long> getUserIdsForEmails(String... emails) throws DataAccessException
    {
        // load the user ids of the test users once and cache them by email
        if(emailVsUserId == null)
        {
            emailVsUserId = new HashMap<>();
            List<String> emailIds = new ArrayList<>();
            IntStream.range(1, 7).forEach(i -> emailIds.add("user"+i+"@test.com"));
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
            selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
            // Restricts the MyUsers query to the six test addresses collected above.
            selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), emailIds.toArray(),8));
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dobj.getRows("MyUsers");
            while (iterator.hasNext())
            {
                Row row = iterator.next();
                // Each row adds one entry; a second row with the same email would overwrite the
                // first.
                emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
            }
        }
        List<Long> userIds = new ArrayList<>();
        // HashMap.get returns null for an email not in the map, so the returned list can contain
        // nulls but always has one entry per argument.
        Arrays.stream(emails).forEach(email -> userIds.add(emailVsUserId.get(email)));
        return userIds;
    }
    
}
