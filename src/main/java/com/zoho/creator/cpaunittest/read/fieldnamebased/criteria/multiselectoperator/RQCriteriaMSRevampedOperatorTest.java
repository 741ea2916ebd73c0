/*
 * Checks how multi-select criteria operators filter employee and student records, by running real
 * record queries against a fixture app and comparing the returned ids with fixed expected lists.
 * The @BeforeAll method builds every field reference once into static fields, and the test methods
 * read them. Each test passes a field, an operand and an operator into the criteriaTester
 * overloads. The last overload builds a RecordQuery, runs it through QueryManager, collects one id
 * per returned record and asserts the ordered id list. System-user fields take user ids rather
 * than emails, so those tests first resolve emails through getUserIdsForEmails, which reads the
 * MyUsers table once and keeps the mapping in a static map.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.multiselectoperator;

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
import com.zoho.creator.cpa.field.CompoundSubField;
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
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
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
 * Expected id lists depend entirely on the records seeded by CPACriteriaTestApp, so changing that
 * data means updating the lists here.
 */
public class RQCriteriaMSRevampedOperatorTest {

    /**
     * Form handles are kept statically so the instance helper methods can read form ids, link
     * names and table names set up in initialize.
     */
    private static CPACriteriaTestApp.EmployeeForm employeeForm;
    private static CPACriteriaTestApp.StudentForm studentForm;
    /**
     * Field references used as criteria targets. A FormField built from a link name alone points
     * at the employee form itself, while one built with a RelationshipPath points at a field
     * reached through lookups or the subform.
     */
    private static FormField empIdField;
    private static FormField empHobbyField;
    private static FormField empHobbyNameField;
    private static FormField empLanguageField;
    /**
     * Targets the approver field directly on the employee form; its tests pass user ids, not
     * emails, as operands.
     */
    private static FormField empApproverField;
    private static FormField empChildSubformField;
    /**
     * Built from the same subform link name as empChildSubformField; the IS_EMPTY test uses one
     * and the IS_NOT_EMPTY test uses the other.
     */
    private static FormField empChildField;
    private static FormField empChildAgeField;
    /**
     * Compound sub-fields address one part of a compound field (a first name, a city) on a related
     * record instead of the whole field.
     */
    private static CompoundSubField empChildFirstNameField;
    private static FormField empDeviceAccessoriesField;
    private static FormField empDeviceSalesAgentField;
    private static FormField empDeviceSellerField;
    private static FormField empDeviceSellerNameField;
    /**
     * Reached through two relations, so a criterion on it looks at sellers of the employee's
     * device.
     */
    private static CompoundSubField empDeviceSellerAddressCityField;
    /**
     * The only field here that belongs to the student form; queries on it must use the student
     * form id and student id link name.
     */
    private static FormField studentDeviceTypeOldSSField;
    /**
     * Stays null until the first getUserIdsForEmails call loads it, after which every test reuses
     * the same map for the rest of the run.
     */
    private static Map<String, Long> emailVsUserId = null;

    /**
     * Runs once before all tests because the fields are static; every test relies on these fields
     * being non-null.
     */
    @BeforeAll
    public static void initialize() throws Exception {

        // The getInstance calls give access to link names; hobby, device and seller forms are
        // needed only to name fields reached through relations, so they stay local.
        employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
        studentForm = CPACriteriaTestApp.StudentForm.getInstance();
        CPACriteriaTestApp.HobbyForm hobbyForm = CPACriteriaTestApp.HobbyForm.getInstance();
        CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
        CPACriteriaTestApp.SellerForm sellerForm = CPACriteriaTestApp.SellerForm.getInstance();

        // A one-step path from an employee to its device through employeeDeviceSSLookup; the three
        // device field references below share it.
        RelationshipPath empDeviceRelPath = new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName())});
        // The relation order matters: employeeDeviceSSLookup is followed first, then
        // deviceSellerMSLookup on the device, so fields on this path resolve against seller
        // records.
        RelationshipPath empDeviceSellerRelPath = new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()), new FormRelation(deviceForm.deviceSellerMSLookup.getLinkName())});
        // Path into the child subform rows, used by the age and first-name fields so criteria
        // apply per child row.
        RelationshipPath empChildRelPath = new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeChildSubform.getLinkName())});

        // Fields without a path address the employee record itself; a multi-select lookup, a
        // checkbox or a system-user field built this way is tested as a whole value.
        empHobbyField = new FormField(employeeForm.employeeHobbyMSLookup.getLinkName());
        empChildField = new FormField(employeeForm.employeeChildSubform.getLinkName());
        empLanguageField = new FormField(employeeForm.employeeLanguageCheckbox.getLinkName());
        empApproverField = new FormField(employeeForm.employeeApprover.getLinkName());
        // These three use the device path, so their link names are looked up on the device form,
        // not the employee form.
        empDeviceSellerField = new FormField(empDeviceRelPath, deviceForm.deviceSellerMSLookup.getLinkName());
        empDeviceAccessoriesField = new FormField(empDeviceRelPath, deviceForm.accessoriesCheckbox.getLinkName());
        empDeviceSalesAgentField = new FormField(empDeviceRelPath, deviceForm.deviceSalesAgent.getLinkName());
        // Same constructor argument as empChildField.
        empChildSubformField = new FormField(employeeForm.employeeChildSubform.getLinkName());

        empIdField = new FormField(employeeForm.employeeId.getLinkName());

        // The hobby name field is reached through the hobby lookup, so operands are hobby names as
        // strings.
        empHobbyNameField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeHobbyMSLookup.getLinkName())}), hobbyForm.hobbyName.getLinkName());
        empDeviceSellerNameField = new FormField(empDeviceSellerRelPath, sellerForm.sellerName.getLinkName());
        // Arguments are the path, the compound field's link name and the name of its city part;
        // the same shape is used for the child first name below.
        empDeviceSellerAddressCityField = new CompoundSubField(empDeviceSellerRelPath, sellerForm.sellerAddress.getLinkName(), sellerForm.sellerAddress.getCityFieldName());
        empChildAgeField = new FormField(empChildRelPath, employeeForm.employeeChildAge.getLinkName());
        // Child first name as a compound sub-field reached through the subform path.
        empChildFirstNameField = new CompoundSubField(empChildRelPath, employeeForm.employeeChildName.getLinkName(), employeeForm.employeeChildName.getFirstNameFieldName());

        // Reached through studentDeviceMSLookup on the student form.
        studentDeviceTypeOldSSField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(studentForm.studentDeviceMSLookup.getLinkName())}), deviceForm.deviceTypeOldSingleSelect.getLinkName());
    }

    /**
     * Convenience overload for a single criterion on the employee form: the operator name is
     * prefixed to the message so a failure shows which operator broke, e.g. IS_EMPTY [selecting
     * employees having no hobby].
     */
    private void criteriaTester(String message, FormField formField, Object value, MultiSelectOperator multiSelectOperator, List<Long> expectedResult)
        throws Exception {

        // The message is rebuilt before the criteria is created, so the assertion text always
        // starts with the operator.
        message = multiSelectOperator + " [" + message + "]";
        // The value may be null (IS_EMPTY, IS_NOT_EMPTY), a single string, or a list of strings or
        // Longs, depending on the operator and field.
        FieldCriteria fieldCriteria = new FieldCriteria(formField, value, multiSelectOperator);
        criteriaTester(message, fieldCriteria, expectedResult);
    }

    /**
     * Overload for a prebuilt, possibly combined, FieldCriteria; it fixes the query to the
     * employee form, selects employeeId and passes no extra Criteria.
     */
    private void criteriaTester(String message, FieldCriteria fieldCriteria, List<Long> expectedResult)
        throws Exception {

        // Passing null for the extra Criteria skips the second setCriteria call in the full
        // overload.
        criteriaTester(message, employeeForm.form.getId(), employeeForm.employeeId.getLinkName(), fieldCriteria, null, expectedResult);
    }

    /**
     * Runs the query on the given form and asserts the ordered list of values of fieldLinkName.
     * That field must hold Long values, since each one is cast to Long.
     */
    private void criteriaTester(String message, Long formId, String fieldLinkName, FieldCriteria fieldCriteria, Criteria mickeyCriteria, List<Long> expectedResult)
        throws Exception {

        // Filled in iteration order, so it ends up in the query's sort order.
        List<Long> actualResult = new ArrayList<Long>();
        // The record store is chosen only by form id; the field criteria and selected field must
        // belong to that form or be reachable from it.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // Only the id field is selected, which is all the assertion needs.
        recordQuery.addSelectField(new FormFieldSet(new String[] {fieldLinkName}));
        // Sorting on the same id field gives a fixed order for the ordered list comparison; every
        // expected list in this class is in ascending id order.
        recordQuery.addSortField(new SortField(new FormField(fieldLinkName), true));
        // The field criteria is set first so that the optional Criteria below goes through a
        // second setCriteria call after it.
        recordQuery.setCriteria(fieldCriteria);
        // Sorting is requested from the database side.
        recordQuery.setDBSortOrder(true);
        // Only msOperatorWithMickeyCriteriaTest passes a non-null Criteria here.
        if (mickeyCriteria != null) {
            recordQuery.setCriteria(mickeyCriteria);
        }
        // The query runs in the CPA_UNITTEST data context, so results come from the seeded
        // unit-test data.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // The iterator yields Optional values; empty ones are skipped and contribute nothing to
        // the result list.
        Iterator<Optional<Record>> empIterator = recordSet.getRecords();
        while (empIterator.hasNext()) {
            Optional<Record> optRecord = empIterator.next();
            // Without this check an empty Optional would throw on get().
            if (optRecord.isPresent()) {
                Record empRecord = optRecord.get();
                // The cast throws ClassCastException if the selected field value is not a Long.
                actualResult.add((Long) empRecord.get(fieldLinkName));
            }
        }
        // List equality compares element by element in order, so a missing id, an extra id, a
        // repeated id or a different order all fail the test.
        Assertions.assertEquals(expectedResult, actualResult, message);
    }

    /**
     * IS_EMPTY and IS_NOT_EMPTY take no operand, so the value passed to the helper is null.
     */
    @Test
    public void isEmptyLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having no hobby";
        List<Long> expectedResult = Collections.singletonList(7L);
        // Expected only employee 7, so every other seeded employee has at least one hobby.
        criteriaTester(message, empHobbyField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    /**
     * The field is reached through the device lookup, so emptiness is judged on the seller values
     * of the employee's device.
     */
    @Test
    public void isEmptyLookupSStoMSCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is sold by no seller";
        List<Long> expectedResult = Arrays.asList(4L, 5L, 7L);
        // Employees 4, 5 and 7 are also absent from the IS_NOT_EMPTY list for this field, so the
        // two results together cover all twelve employees.
        criteriaTester(message, empDeviceSellerField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    /**
     * Checkbox values are tested the same way as lookups; null value again because the operator
     * needs no operand.
     */
    @Test
    public void isEmptyCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having no language";
        List<Long> expectedResult = Arrays.asList(5L, 8L);
        // Employees 5 and 8 are exactly the ids missing from the IS_NOT_EMPTY checkbox result
        // below.
        criteriaTester(message, empLanguageField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    @Test
    public void isEmptyLookupCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device with no accessory";
        List<Long> expectedResult = Arrays.asList(4L, 7L, 8L, 10L);
        criteriaTester(message, empDeviceAccessoriesField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    /**
     * The approver field is a system-user field on the employee form.
     */
    @Test
    public void isEmptyMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having no approver";
        List<Long> expectedResult = Arrays.asList(1L, 7L);
        // Employees 1 and 7 are the ones absent from the IS_NOT_EMPTY approver list.
        criteriaTester(message, empApproverField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    @Test
    public void isEmptySStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having device with no sales agent";
        List<Long> expectedResult = Arrays.asList(4L, 5L, 7L);
        criteriaTester(message, empDeviceSalesAgentField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    /**
     * Uses empChildSubformField, while the IS_NOT_EMPTY subform test uses empChildField.
     */
    @Test
    public void isEmptySubformCriteriaTest()
        throws Exception {
        String message = "selecting employees having no child";
        List<Long> expectedResult = Arrays.asList(3L, 4L, 12L);
        // Employees 3, 4 and 12 have no child rows; the IS_NOT_EMPTY subform list excludes them.
        criteriaTester(message, empChildSubformField, null, MultiSelectOperator.IS_EMPTY, expectedResult);
    }

    // is not empty
    @Test
    public void isNotEmptyLookupCriteriaTest()
        throws Exception {

        // The eleven ids here plus 7 from the IS_EMPTY hobby test make up employees 1 to 12.
        String message = "selecting employees having at least 1 hobby selected";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptySStoMSLookupCriteriaTest()
        throws Exception {

        // Complement of the IS_EMPTY seller result for the same field.
        String message = "selecting employees having any device that is sold by at least 1 seller";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptyCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having at least 1 language selected";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L);
        // Union with the IS_EMPTY language result {5, 8} gives all twelve employees.
        criteriaTester(message, empLanguageField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptyLookupCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device with at least 1 accessory";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 9L, 11L, 12L);
        criteriaTester(message, empDeviceAccessoriesField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptyMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having at least 1 approver";
        List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empApproverField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptySStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having device with at least 1 sales agent";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empDeviceSalesAgentField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    @Test
    public void isNotEmptySubformCriteriaTest()
        throws Exception {

        String message = "selecting employees having at least 1 child";
        List<Long> expectedResult = Arrays.asList(1L, 2L, 5L, 6L, 7L, 8L, 9L, 10L, 11L);
        // Uses empChildField with the same link name as empChildSubformField.
        criteriaTester(message, empChildField, null, MultiSelectOperator.IS_NOT_EMPTY, expectedResult);
    }

    // has (and all possibilities)
    @Test
    public void hasLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is sold by seller 'Poorvika'";
        List<Long> expectedResult = Arrays.asList(1L, 3L, 6L, 11L, 12L);
        // HAS takes a single string operand rather than a list.
        criteriaTester(message, empDeviceSellerNameField, "Poorvika", MultiSelectOperator.HAS, expectedResult);
    }

    @Test
    public void notHasLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is not sold by seller in city 'Chennai'";
        List<Long> expectedResult = Arrays.asList(5L, 8L, 10L);
        // NOT_HAS on a compound sub-field: the city part of the seller address on the two-step
        // path is compared with one string.
        criteriaTester(message, empDeviceSellerAddressCityField, "Chennai", MultiSelectOperator.NOT_HAS, expectedResult);
    }

    @Test
    public void hasAnyLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any hobby in <'Singing', 'Dancing'>";
        List<String> valueList = Arrays.asList("Singing", "Dancing");
        List<Long> expectedResult = Arrays.asList(3L, 4L, 5L, 8L, 9L, 10L);
        // HAS_ANY and the other list operators take a List of operand values; here hobby names as
        // strings.
        criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnySStoMSLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is sold by any seller <'Sangeetha', 'MD Computers'>";
        List<String> valueList = Arrays.asList("Sangeetha", "MD Computers");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 8L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnyCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any language in <'English', 'German'>";
        List<String> valueList = Arrays.asList("English", "German");
        List<Long> expectedResult = Arrays.asList(1L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L);
        criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnyLookupCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device with any accessory in <'Case', 'Headphones'>";
        List<String> valueList = Arrays.asList("Case", "Headphones");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 9L, 11L, 12L);
        criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnyMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any approver in <'user1@test.com', 'user5@test.com', 'user6@test.com'>";
        // System-user fields take user ids, so the emails are turned into Long ids first, in the
        // same order.
        List<Long> valueList = getUserIdsForEmails("user1@test.com", "user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(2L, 4L, 5L, 8L, 9L, 11L, 12L);
        // The operand is a List<Long> of user ids; an email with no MyUsers row would put null
        // into this list.
        criteriaTester(message, empApproverField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnySStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having device with any sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 9L, 11L, 12L);
        criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Test
    public void hasAnySubformCriteriaTest()
        throws Exception {

        String message = "selecting employees having any child that is any of <8, 9, 10, 11> year old";
        List<Long> valueList = Arrays.asList(8L, 9L, 10L, 11L);
        List<Long> expectedResult = Arrays.asList(1L, 2L, 5L, 8L, 10L);
        // Subform HAS_ANY compares the child age field with Long values, one list entry per
        // accepted age.
        criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * Runs against the student form, so it goes through the full criteriaTester overload with the
     * student form id and student id field.
     */
    @Test
    public void hasAnyMSLookupOldSSCriteriaTest()
        throws Exception {

        String message = "selecting students having any device type in <'Mobile' ,Tablet'>";
        List<String> valueList = Arrays.asList("Mobile", "Tablet");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 5L, 7L, 9L, 10L);
        // The field sits behind studentDeviceMSLookup and holds deviceTypeOldSingleSelect values,
        // matched against string operands.
        FieldCriteria fieldCriteria = new FieldCriteria(studentDeviceTypeOldSSField, valueList, MultiSelectOperator.HAS_ANY);;
        // The returned values are student ids cast to Long, so the student id field must hold Long
        // values like the employee id.
        criteriaTester(message, studentForm.form.getId(), studentForm.studentId.getLinkName(), fieldCriteria, null, expectedResult);
    }

    @Test
    public void notHasAnyLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of any hobby in <'Bird Watching', 'Cooking'>";
        List<String> valueList = Arrays.asList("Bird Watching'", "Cooking");
        List<Long> expectedResult = Arrays.asList(1L, 4L, 5L, 6L, 7L, 9L, 10L);
        // NOT_HAS_ANY over hobby names with a list of two strings.
        criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnySStoMSLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is not sold by any seller in city <'Delhi', 'Mumbai'>";
        List<String> valueList = Arrays.asList("Delhi", "Mumbai");
        List<Long> expectedResult = Arrays.asList(1L, 5L, 6L);
        // NOT_HAS_ANY on the city part of the seller address, reached through the device lookup
        // and then the seller lookup.
        criteriaTester(message, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnyCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of any languages in <'French', 'German'>";
        List<String> valueList = Arrays.asList("French", "German");
        List<Long> expectedResult = Arrays.asList(4L, 5L, 8L);
        criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnyLookupCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that does not have any accessories in <'Case', 'Charger'>";
        List<String> valueList = Arrays.asList("Case", "Charger");
        List<Long> expectedResult = Arrays.asList(8L, 10L);
        // Only employees 8 and 10 pass; both are also in the IS_EMPTY accessories result.
        criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnyMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees not having any approver in <'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user5@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 10L);
        // Operands are user ids from getUserIdsForEmails.
        criteriaTester(message, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnySStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees not having any device with sales agent in <'user4@test.com', 'user5@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user5@test.com", "user6@test.com");;
        List<Long> expectedResult = Arrays.asList(5L, 8L, 10L);
        criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Test
    public void notHasAnySubformCriteriaTest()
        throws Exception {

        String message = "selecting employees having any child that is not any of <7, 8, 10, 11, 12> year old";
        List<Long> valueList = Arrays.asList(7L, 8L, 10L, 11L, 12L);
        List<Long> expectedResult = Arrays.asList(3L, 4L, 6L, 7L, 8L, 9L, 11L, 12L);
        criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    /**
     * HAS_ALL needs every listed value to be present; only employee 9 has all three hobby names.
     */
    @Test
    public void hasAllLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having all hobby in <'Bird Watching', 'Swimming', 'Singing'>";
        List<String> valueList = Arrays.asList("Bird Watching", "Swimming", "Singing");
        List<Long> expectedResult = Collections.singletonList(9L);
        // Collections.singletonList gives a one-element list, which compares equal to a
        // one-element ArrayList holding the same id.
        criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllSStoMSLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is sold by both sellers <'MD Computers', 'IT Depot'>";
        List<String> valueList = Arrays.asList("MD Computers", "IT Depot");
        List<Long> expectedResult = Arrays.asList(8L, 10L, 11L, 12L);
        // The two seller names are checked on the sellers of the employee's device.
        criteriaTester(message, empDeviceSellerNameField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having all language in <'French', 'German'>";
        List<String> valueList = Arrays.asList("French", "German");
        List<Long> expectedResult = Arrays.asList(6L, 7L, 10L, 11L, 12L);
        criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllLookupCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device with all accessory in <'Case', 'Headphones'>";
        List<String> valueList = Arrays.asList("Case", "Headphones");
        List<Long> expectedResult = Arrays.asList(1L, 5L, 6L, 11L, 12L);
        // HAS_ALL on the device's accessories checkbox; each listed accessory must be present.
        criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having all approvers in <'user4@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(4L, 5L, 9L);
        // Operands are the user ids for user4 and user6, in that order.
        criteriaTester(message, empApproverField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllSStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device with all sales agent in <'user2@test.com', 'user3@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
        List<Long> expectedResult = Arrays.asList(1L, 6L, 8L, 10L);
        criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void hasAllSubformCriteriaTest()
        throws Exception {

        // Both ages must appear among the employee's child rows.
        String message = "selecting employees having children that have all ages in <5, 9> year old";
        List<Long> valueList = Arrays.asList(5L, 9L);
        List<Long> expectedResult = Collections.singletonList(8L);
        // A single expected id, employee 8.
        criteriaTester(message, empChildAgeField, valueList, MultiSelectOperator.HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of hobby in <'Bird Watching', 'Swimming'>";
        List<String> valueList = Arrays.asList("Bird Watching", "Swimming");
        List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L);
        // NOT_HAS_ALL with two hobby names; employees 1, 9, 11 and 12 are excluded from the
        // result.
        criteriaTester(message, empHobbyNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllSStoMSLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that is not sold by sellers in both the city <'Delhi', 'Chennai'>";
        List<String> valueList = Arrays.asList("Delhi", "Chennai");
        List<Long> expectedResult = Arrays.asList(1L, 3L, 5L, 6L, 8L, 10L);
        criteriaTester(message, empDeviceSellerAddressCityField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllCheckboxCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of all languages in <'English', 'German'>";
        List<String> valueList = Arrays.asList("English", "German");
        List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 5L, 7L, 8L, 9L, 10L);
        criteriaTester(message, empLanguageField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllCheckboxLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having any device that have none of all accessories in <'Headphones', 'Charger'>";
        List<String> valueList = Arrays.asList("Headphones", "Charger");
        List<Long> expectedResult = Arrays.asList(3L, 5L, 8L, 10L);
        criteriaTester(message, empDeviceAccessoriesField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of all approver in <'user4@test.com', 'user6@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user4@test.com", "user6@test.com");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 10L, 11L, 12L);
        criteriaTester(message, empApproverField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllSStoMSSystemLookupCriteriaTest()
        throws Exception {

        String message = "selecting employees having none of all approver in <'user2@test.com', 'user3@test.com'>";
        List<Long> valueList = getUserIdsForEmails("user2@test.com", "user3@test.com");
        List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 9L, 11L, 12L);
        criteriaTester(message, empDeviceSalesAgentField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void notHasAllSubformCriteriaTest()
        throws Exception {

        String message = "selecting employees having no children that have both of the first name <'Thomas', 'Bill'>";
        List<String> valueList = Arrays.asList("Thomas", "Bill");
        List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 9L, 11L, 12L);
        // NOT_HAS_ALL on the child first-name sub-field through the subform path; only employees 5
        // and 10 are excluded.
        criteriaTester(message, empChildFirstNameField, valueList, MultiSelectOperator.NOT_HAS_ALL, expectedResult);
    }

    @Test
    public void hasOrHasAllLookupCriteriaTest()
        throws Exception {

        // The message is built by hand because this test uses the two-argument criteriaTester,
        // which adds no operator prefix.
        String message = MultiSelectOperator.HAS + " or " + MultiSelectOperator.HAS_ALL + " [selecting employees having hobby 'Photography' or any device that is sold by both sellers <'MD Computers', 'IT Depot'>]";
        List<Long> expectedResult = Arrays.asList(2L, 5L, 8L, 10L, 11L, 12L);
        // FieldCriteria.or returns a new criteria, so the result is reassigned instead of relying
        // on changes to the first object.
        FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, "Photography", MultiSelectOperator.HAS);
        // The combined criteria spans two different fields, the hobby name and the seller name on
        // the device path.
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empDeviceSellerNameField, Arrays.asList("MD Computers", "IT Depot"), MultiSelectOperator.HAS_ALL));
        criteriaTester(message, fieldCriteria, expectedResult);
    }

    @Test
    public void isNotEmptyAndHasAnyLookupCriteriaTest()
        throws Exception {

        String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " [selecting employees having device with seller and any hobby in <'Cooking', 'Photography'>]";
        List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L, 11L, 12L);
        // IS_NOT_EMPTY on sellers of the device, joined with AND to a HAS_ANY on hobby names
        // below.
        FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY);
        // and() also returns a new criteria, which is why the result is reassigned.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY));
        criteriaTester(message, fieldCriteria, expectedResult);
    }

    /**
     * Combining IS_NOT_EMPTY, HAS_ANY and NOT_HAS on the same field with and/or is expected to
     * fail with DataValidationException when the query runs, so the expected list is never
     * compared.
     */
    @Test
    public void threeOperatorOnSameFieldExceptionTest() {

        String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS + " [selecting employees having at least one hobby, with any hobby in <'Cooking', 'Photography'> but not the hobby <'Swimming'>]";
        List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L);
        // The criteria is built in one chained expression so the variable stays effectively final
        // and can be captured by the assertThrows lambda.
        FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, null, MultiSelectOperator.IS_NOT_EMPTY)
                                     .and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY))
                                     .or(new FieldCriteria(empHobbyNameField, Collections.singletonList("Swimming"), MultiSelectOperator.NOT_HAS));
        // The exception has to come out of criteriaTester, so building the criteria itself must
        // not throw.
        Assertions.assertThrows(DataValidationException.class, () -> {criteriaTester(message, fieldCriteria, expectedResult);});
    }

    /**
     * Same shape as the test above, but the three criteria target three different fields and a
     * LimitationException is expected.
     */
    @Disabled("Ignored as exception is not thrown currently, it is only logged.")
    @Test
    public void threeOperatorOnDifferentFieldExceptionTest() {

        String message = MultiSelectOperator.IS_NOT_EMPTY + " and " + MultiSelectOperator.HAS_ANY + " or " + MultiSelectOperator.NOT_HAS_ALL + " [selecting employees having at least one device with a seller and any hobby in <'Cooking', 'Photography'> but not having any children with " + "the name <'Thomas', 'Bill'>]";
        List<Long> expectedResult = Arrays.asList(2L, 3L, 8L, 10L);
        FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSellerField, null, MultiSelectOperator.IS_NOT_EMPTY)
                                     .and(new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY))
                                     .or((new FieldCriteria(empChildFirstNameField, Arrays.asList("Thomas", "Bill"), MultiSelectOperator.NOT_HAS_ALL)));
        // Lambda capture needs fieldCriteria and message to be effectively final, which their
        // single assignment gives.
        Assertions.assertThrows(LimitationException.class, () -> {criteriaTester(message, fieldCriteria, expectedResult);});
    }

    /**
     * A basic operator and a multi-select operator are combined with AND in one FieldCriteria.
     */
    @Test
    public void msOperatorWithBasicCriteriaTest()
        throws Exception {

        String message = BasicFieldOperator.BETWEEN + " and " + MultiSelectOperator.NOT_HAS_ANY + " [selecting employees having any id in between  but not any hobby in <'Swimming', 'Dancing'>]";
        List<Long> expectedResult = Arrays.asList(2L, 5L, 7L);
        // BETWEEN takes a two-element Long array as its bounds, here 2 and 8 on employee id.
        FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {2L, 8L}, BasicFieldOperator.BETWEEN);
        // The NOT_HAS_ANY on hobby names further narrows the id range, leaving employees 2, 5 and
        // 7.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empHobbyNameField, Arrays.asList("Swimming", "Dancing"), MultiSelectOperator.NOT_HAS_ANY));
        criteriaTester(message, fieldCriteria, expectedResult);
    }

    /**
     * A persistence-layer Criteria on the employee table is supplied next to the FieldCriteria, so
     * the full criteriaTester overload is called directly.
     */
    @Test
    public void msOperatorWithMickeyCriteriaTest()
        throws Exception {

        String message = MultiSelectOperator.IS_NOT_EMPTY + " or " + MultiSelectOperator.HAS_ANY + " [selecting employees having  device with seller and any hobby in <'Cooking', 'Photography'> but not having any children with " + "the name <'Thomas', 'Bill'>]";
        List<Long> expectedResult = Arrays.asList(3L, 5L, 8L, 10L, 11L, 12L);
        // HAS_ANY on hobby names with two string operands.
        FieldCriteria fieldCriteria = new FieldCriteria(empHobbyNameField, Arrays.asList("Cooking", "Photography"), MultiSelectOperator.HAS_ANY);
        // The column is built from the employee form's table and id column names, because the
        // extra Criteria works on table columns, not form fields.
        Column empIdColumn = new Column(employeeForm.tableName, employeeForm.employeeIdColumnName);
        // The extra Criteria compares the employee id column with 3L using the numeric code 4.
        Criteria mickeyCriteria = ZCCriteria.get(empIdColumn, 3L, 4);
        // Selects and sorts on employeeId like the two-argument overload, but also passes the
        // extra Criteria.
        criteriaTester(message, employeeForm.form.getId(), employeeForm.employeeId.getLinkName(), fieldCriteria, mickeyCriteria, expectedResult);
    }

    /**
     * Get a list of user ids for the specified email list, in the same order as the email list specified.
     * The email to user id mapping is loaded once from the MyUsers table for the test users user1 to user6.
     * An email without a matching user gets a null entry in the returned list.
     *
     * @param emails list of emails presented with
     * @return list of user ids for the specified email list, in the same order
     * @throws DataAccessException
     */
    private List<Long> getUserIdsForEmails(String... emails)
        throws DataAccessException {

        // Lazy load: only the first call in a run queries the database, and the filled map is
        // reused by later tests even if MyUsers changes.
        if (emailVsUserId == null) {
            // The map is created before the rows are read, so if the query throws, later calls
            // skip loading and get null ids.
            emailVsUserId = new HashMap<String, Long>();

            List<String> emailIds = new ArrayList<String>();
            IntStream.range(1, 7).forEach(i -> emailIds.add("user" + i + "@test.com"));
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            // The criteria limits the rows to the six test emails, using the numeric code 8 with
            // the email array as the value.
            selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
            // DataAccess.get returns the matching rows in a DataObject; the rows are then read by
            // table name.
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dobj.getRows("MyUsers");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                // If two rows share an email, the later one overwrites the earlier id in the map.
                emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
            }
        }

        // A new list per call, so callers can pass it straight into a FieldCriteria.
        List<Long> userIds = new ArrayList<Long>();
        Arrays.stream(emails).forEach(email -> { userIds.add(emailVsUserId.get(email)); });
        // The list length always equals the number of emails passed, including any null entries.
        return userIds;
    }
}
