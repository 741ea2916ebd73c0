/*
 * Integration tests that filter student records by a criterion on a multi-select relation, where
 * the criterion wraps a sub-query on the related form. The @BeforeAll method builds static
 * FormField handles once from singleton test-form descriptors. Each test pairs an inner
 * SubQueryCriteria (field, value, comparison) with an outer multi-select field and a HAS_ANY or
 * NOT_HAS_ANY operator, then hands them to criteriaTester. criteriaTester runs a student query in
 * the unit-test data context and compares the returned student ids with a fixed list. Negative
 * tests wrap the same call in assertThrows for DataValidationException, and the user-field test
 * first resolves an email to a user id through a lazily filled static cache.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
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

public class RQMSSubqueryCrtieriaTest {
    
    /**
     * Singleton handle to the student form. It supplies the form id that every query runs on and
     * the student id field that results are read from and sorted by.
     */
    private static CPACriteriaTestApp.StudentForm studentForm;

    /**
     * Multi-select lookup on the student form itself, with no relationship path. It is the outer
     * field for the student-to-device cases.
     */
    private static FormField studentDeviceMSLookupField;
    /**
     * Outer field reached through one hop: the student's single-select class lookup, then the
     * class's multi-select course lookup. The SStoMS tests use it, so their sub-queries target
     * course fields.
     */
    private static FormField studentClassCourseMSLookupField;
    /**
     * Checkbox field on the student form, used as the outer multi-select field in the two checkbox
     * tests.
     */
    private static FormField studentExtracurricularActivities;
    /**
     * Class incharge system lookup reached through the student's class lookup. Only the
     * system-lookup exception test uses it, as both the outer and the inner field.
     */
    private static FormField studentClassInchargeField;
    /**
     * Brand name addressed through the student's multi-select device lookup. The path's last hop
     * is multi-select, so a sub-query on it must be rejected.
     */
    private static FormField studentBrandNameExceptionField;
    /**
     * Device name reached from the student through the multi-select device lookup. The
     * non-multi-select exception test passes it as the outer field, where a plain lookup-path
     * field stands in place of a multi-select one.
     */
    private static FormField studentDeviceNameField;

    /**
     * Brand name reached from a device through its single-select brand lookup. It is the inner
     * field for the MS-to-SS (student to device to brand) cases.
     */
    private static FormField deviceBrandNameField;
    private static FormField deviceTypeOldSingleSelect;
    /**
     * Numeric device price. The HAS_ANY and NOT_HAS_ANY tests both compare it against 50000.
     */
    private static FormField devicePriceField;
    private static FormField deviceNameField;
    private static FormField deviceTeacherNameExceptionField;
    /**
     * Brand agent user field reached through the device's brand lookup. Its values are user ids,
     * so the test compares it with an id resolved from an email.
     */
    private static FormField deviceBrandAgentSSUserField;
    /**
     * Formula field on the device form, used to check that a formula result can be compared
     * numerically inside a sub-query.
     */
    private static FormField deviceDiscountedPricdFormulaField;
    private static FormField deviceDescriptionFormulaField;


    /**
     * Teacher name reached from a course through the course's single-select teacher lookup. It
     * serves as the inner field when the outer field is the class's course lookup.
     */
    private static FormField courseTeacherNameField;
    /**
     * Built from the address-line-1 sub-component of the teacher's composite address, not from the
     * address field id, so the EQUAL comparison runs against that single line.
     */
    private static FormField courseTeacherAddressField;
    private static FormField courseNameField;
    /**
     * Numeric average mark of a course. It is compared with LESS_THAN 80 in both the HAS_ANY and
     * NOT_HAS_ANY forms.
     */
    private static FormField courseAvgMarkField;
    /**
     * Rich-text teacher profile reached through the course's teacher lookup. An EQUAL comparison
     * on it is expected to raise DataValidationException.
     */
    private static FormField courseTeacherProfileField;
    private static FormField courseDifficultyField;

    /**
     * The relationship path holds the same brand lookup id twice, so it has two entries. That is
     * one more hop than the sub-query field is allowed to carry.
     */
    private static FormField subQueryRelPathLengthExceptionField;


    /**
     * Email-to-user-id map. null means not loaded yet. Because it is static, the first call to
     * getUserIdsForEmails loads it and every later call in the class reuses it.
     */
    private static Map<String, Long> emailVsUserId = null;

    /**
     * Runs once before all tests. Every FormField below depends on the form singletons fetched
     * first, so those getInstance calls must come before any handle is built.
     */
    @BeforeAll
    public static void initialize() throws Exception {

     // Form descriptors are fetched through getInstance. The student form is kept in a field
     // because criteriaTester needs it later; the other forms are locals used only here.
     studentForm = CPACriteriaTestApp.StudentForm.getInstance();
     
     CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
     CPACriteriaTestApp.BrandForm brandForm = CPACriteriaTestApp.BrandForm.getInstance();
     CPACriteriaTestApp.ClassForm classForm = CPACriteriaTestApp.ClassForm.getInstance();
     CPACriteriaTestApp.CourseForm courseForm = CPACriteriaTestApp.CourseForm.getInstance();
     CPACriteriaTestApp.TeacherForm teacherForm = CPACriteriaTestApp.TeacherForm.getInstance();
     
     // FormField.getInstance with only an id and no relationship path refers to a field on the
     // form being queried, here the student form.
     studentDeviceMSLookupField = FormField.getInstance(studentForm.studentDeviceMSLookup.getId());

        // A one-element RelationshipPath means "follow this lookup, then read the given field on
        // the form it points to". For this handle that is student → class → course lookup.
        studentClassCourseMSLookupField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { studentForm.studentClassSSLookup.getId() }), classForm.classCourseMSLookup.getId());

        deviceBrandNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { deviceForm.deviceBrandSSLookup.getId() }), brandForm.brandName.getId());
        deviceBrandAgentSSUserField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { deviceForm.deviceBrandSSLookup.getId() }), brandForm.brandAgentSSUserField.getId());
        courseTeacherNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { courseForm.courseTeacherSSLookup.getId() }), teacherForm.teacherName.getId());
     deviceNameField = FormField.getInstance(deviceForm.deviceName.getId());
     deviceDiscountedPricdFormulaField = FormField.getInstance(deviceForm.deviceDiscountedPriceFormulaField.getId());
        deviceDescriptionFormulaField = FormField.getInstance(deviceForm.deviceDescriptionFormulaField.getId());
        devicePriceField = FormField.getInstance(deviceForm.devicePrice.getId());

        courseNameField = FormField.getInstance(courseForm.courseName.getId());
        courseAvgMarkField = FormField.getInstance(courseForm.courseAvgMark.getId());
        // The address component is addressed by its line-1 id, which lets the sub-query test an
        // equality on one part of a composite field.
        courseTeacherAddressField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { courseForm.courseTeacherSSLookup.getId() }),
                teacherForm.teacherAddress.getAddressLine1());
        courseTeacherProfileField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { courseForm.courseTeacherSSLookup.getId() }), teacherForm.aboutTeacher.getId());
        courseDifficultyField = FormField.getInstance(courseForm.courseDifficultyDropDown.getId());
        studentExtracurricularActivities = FormField.getInstance(studentForm.studentExtracurricularActivitiesCheckBok.getId());
        deviceTypeOldSingleSelect = FormField.getInstance(deviceForm.deviceTypeOldSingleSelect.getId());

     // Repeating the brand lookup id builds a two-hop path purely to trip the path-length rule; no
     // test reads real data through it.
     subQueryRelPathLengthExceptionField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { deviceForm.deviceBrandSSLookup.getId(), deviceForm.deviceBrandSSLookup.getId() }), brandForm.brandName.getId());
     // Combines the device's brand lookup path with a field from the teacher form. The form the
     // path ends on and the field's form therefore differ, which the continuation exception test
     // relies on.
     deviceTeacherNameExceptionField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { deviceForm.deviceBrandSSLookup.getId() }),teacherForm.teacherName.getId());
     studentBrandNameExceptionField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { studentForm.studentDeviceMSLookup.getId() }), brandForm.brandName.getId());
        // A system lookup reached through the class lookup. It backs the test that expects
        // system-lookup fields to be rejected as the outer field.
        studentClassInchargeField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { studentForm.studentClassSSLookup.getId() }), classForm.classInchargeSystemLookup.getId());
        studentDeviceNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { studentForm.studentDeviceMSLookup.getId() }), deviceForm.deviceName.getId());

    }
    
    /**
     * Shared runner for every test. It builds a FieldCriteria (outer field, sub-query,
     * multi-select operator) and runs it as the filter of a student query. It collects the student
     * ids and asserts that they equal expectedResult in order. Any exception from building or
     * running the query propagates unchanged, which the exception tests rely on.
     */
    private void criteriaTester(String message, FormField fieldCritFormField, SubQueryCriteria subQueryCriteria, MultiSelectOperator opr, List<Long> expectedResult) throws Exception {

        // The FieldCriteria applies opr (HAS_ANY or NOT_HAS_ANY) to the set of related records
        // that match subQueryCriteria, seen from the outer multi-select field.
        FieldCriteria fieldCriteria = new FieldCriteria(fieldCritFormField, subQueryCriteria, opr);
        List<Long> actualResult = new ArrayList<Long>();
        
        // Only the student id column is selected, since the assertion compares ids and nothing
        // else.
        FormFieldSet studentFormFields = FormFieldSet.getInstance(new Long[] { studentForm.studentId.getId() });
        RecordQuery recordQuery = RecordQuery.getInstance(studentForm.form.getId());
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(studentFormFields);

        // The expected lists are written in ascending id order, and List.equals is
        // order-sensitive. This sort on student id is what makes a correct result compare equal.
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(studentForm.studentId.getId()), true));
        recordQuery.setCriteria(fieldCriteria);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Records come back as Optionals. Empty ones are skipped, so they never add an id and
        // cannot shift the compared list.
        Iterator<Optional<Record>> studentIterator = recordSet.getRecords();
        while (studentIterator.hasNext()) {
            Optional<Record> optionalRecord = studentIterator.next();
            if (optionalRecord.isPresent()) {
                Record studentRecord = optionalRecord.get();
                // The id value is cast to Long to match the Long elements of expectedResult.
                // Arrays.asList(2l, …) autoboxes to Long, so equality holds when the values match.
                actualResult.add((Long) studentRecord.getValue(studentForm.studentId.getId()));
            }
        }
        // message is shown only when the assertion fails, so it documents the intended filter for
        // whoever reads the failure.
        Assertions.assertEquals(expectedResult, actualResult, message);
    }

    /**
     * Skipped by JUnit. If re-enabled, it expects students 2, 3, 5 and 7 for a match on either
     * device name.
     */
    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnyMSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students having any device name in <'iPhone', 'Macbook'>";
        List<String> valueList = Arrays.asList("iPhone","Macbook");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnyMSLookupOldSSCriteriaTest() throws Exception {
        
        String message = "selecting students having any device type in <'Mobile' ,Tablet'>";
        List<String> valueList = Arrays.asList("Mobile","Tablet");
        List<Long> expectedResult = Arrays.asList(1l, 2l, 4l, 5l, 7l, 9l, 10l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceTypeOldSingleSelect, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * The formula result is compared as a number. The expected ids 3, 5 and 7 are a subset of the
     * 2, 3, 5 and 7 that the raw price > 50000 test returns.
     */
    @Test
    public void hasAnyMSFormulaFieldTest() throws Exception {

        String message = "selecting students having any device discounted price > 60000";
        // A Double literal is passed so the value type matches the numeric formula field.
        Double  value = 60000d;
        List<Long> expectedResult = Arrays.asList(3l, 5l, 7l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDiscountedPricdFormulaField,  value, BasicFieldOperator.GREATER_THAN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
    @Test
    public void hasAnyMSFormulaFieldContainsCriteriaTest() throws Exception {

        String message = "selecting students having any device discounted price > 60000";
        String value = "Mobile";
        List<Long> expectedResult = Arrays.asList(1l, 2l,4l, 5l, 7l, 9l, 10l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionFormulaField,  value, BasicFieldOperator.CONTAINS);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);

    }


    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnyMStoSSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students having any device that belongs to any brand in <'Apple', 'Lenovo'>";
        List<String> valueList = Arrays.asList("Apple","Lenovo");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * Resolves the agent's user id at run time rather than hard-coding it, because user ids come
     * from the MyUsers table of the running data context.
     */
    @Test
    public void hasAnyMStoSSUserFieldSSTest() throws Exception {

        String message = "selecting students having any device that has to brand agent = 'user1@test.com'";
        // get(0) always has an element because exactly one email is passed. The element is null if
        // that email is absent from MyUsers, and the EQUAL comparison then receives null.
        Long value = getUserIdsForEmails("user1@test.com").get(0);
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandAgentSSUserField,value, BasicFieldOperator.EQUAL);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnySStoMSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students belonging to class having any course in <'Science', 'Maths', 'Social Science'>";
        List<String> valueList = Arrays.asList("Science","Maths", "Social Science");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }



    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnySStoMStoSSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students belonging to class having any course with teacher in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
        List<String> valueList = Arrays.asList("Darwin","Einstein", "Guido van Rossum", "James Gosling");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * Worked check: devices priced above 50000 give students 2, 3, 5 and 7. The NOT_HAS_ANY test
     * on the same criterion expects 1, 4, 6, 8, 9 and 10. The two lists are disjoint and together
     * cover ids 1 to 10.
     */
    @Test
    public void hasAnyMSLookupNumberFieldCriteriaTest() throws Exception {

        String message = "selecting students having any device with device price > 50000";
        Double  value = 50000d;
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(devicePriceField,  value, BasicFieldOperator.GREATER_THAN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * Goes student → class → courses, keeping a student when at least one of the class's courses
     * has an average mark below 80. It expects 1, 4, 6, 7, 8, 9 and 10, the complement of the
     * NOT_HAS_ANY result 2, 3 and 5.
     */
    @Test
    public void hasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception {

        String message = "selecting students belonging to class having any course where course avg mark < 80";
        Double  value = 80.0d;
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 7l,8l, 9l, 10l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField,  value,  BasicFieldOperator.LESS_THAN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
    @Test
    public void hasAnySStoMStoSSContainsTextCriteriaTest() throws Exception {

        String message = "selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
        String  value = "darwin";
        List<Long> expectedResult = Arrays.asList(2l, 3l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherProfileField,  value, BasicFieldOperator.CONTAINS);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
    @Test
    public void hasAnySStoMStoSSNotContainsVarcharCriteriaTest() throws Exception {

        String message = "selecting students belonging to the class that have any courses with teacher name not contains 'Teacher'";
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        String  value = "Teacher";
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField,  value, BasicFieldOperator.NOT_CONTAINS);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

     @Test
    public void hasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception {

        
        String message = "selecting students belonging to class with course having any teacher with address as 'Address11'";
        String value = "Address11";
        List<Long> expectedResult = Arrays.asList(2l, 3l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherAddressField, value, BasicFieldOperator.EQUAL);
        criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
    }

    /**
     * Skipped. It shows that a checkbox outer field needs a sub-query on the component the
     * checkbox references, not on the checkbox itself.
     */
    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnyMSCheckBoxCriteriaTest() throws Exception {
        
        String message = "selecting students has any extracurricular activities in <'Football','Reading'>";
        List<String> valueList = Arrays.asList("Football","Reading");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
        // The checkbox's metadata object is fetched and cast to ZCFormField to read the id of the
        // component it references. That id becomes the sub-query's field.
        ZCFormField studentExtracurricularActivitiesZCField = (ZCFormField) CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
        FormField studentExtracurricularActivitiesRefField = FormField.getInstance(studentExtracurricularActivitiesZCField.getRefFormComponentId());
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentExtracurricularActivitiesRefField , valueList , BasicFieldOperator.IN);
        criteriaTester(message,studentExtracurricularActivities,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void hasAnySStoMStoSSDropdownCriteriaTest() throws Exception {


        String message = "selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
        List<String> valueList = Arrays.asList("Hard","Medium");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDifficultyField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnyMSLookupCriteriaTest() throws Exception {

        String message = "selecting students not having any device name in <'iPhone', 'Macbook'>";
        List<String> valueList = Arrays.asList("iPhone","Macbook");
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnyMStoSSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students not having any device that belongs to brand name in <'Apple', 'Lenovo'>";
        List<String> valueList = Arrays.asList("Apple","Lenovo");
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnySStoMSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students belonging to class not having any course name in <'Science', 'Maths', 'Social Science'>";
        List<String> valueList = Arrays.asList("Science","Maths", "Social Science");
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
    @Test
    public void notHasAnySStoMStoSSContainsTextCriteriaTest() throws Exception {

        String message = "selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
        String  value = "darwin";
        List<Long> expectedResult = Arrays.asList(1l, 4l, 5l, 6l,7l, 8l, 9l, 10l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherProfileField,  value, BasicFieldOperator.CONTAINS);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnySStoMStoSSLookupCriteriaTest() throws Exception {
        
        String message = "selecting students belonging to the class that not has any courses with any teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
        List<String> valueList = Arrays.asList("Darwin","Einstein", "Guido van Rossum", "James Gosling");
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    /**
     * NOT_HAS_ANY with the same criterion as the HAS_ANY price test. It keeps exactly the students
     * not returned there: 1, 4, 6, 8, 9 and 10.
     */
    @Test
    public void notHasAnyMSLookupNumberFieldCriteriaTest() throws Exception {

        String message = "selecting students not having any device with price > 5000";
        // The compared value is 50000, the same threshold as the HAS_ANY price test. That is why
        // the two expected lists are complements.
        Double  value = 50000d;
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(devicePriceField,  value, BasicFieldOperator.GREATER_THAN);
        criteriaTester(message,studentDeviceMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    /**
     * Keeps students whose class has no course with an average mark below 80: ids 2, 3 and 5.
     */
    @Test
    public void notHasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception {

        String message = "selecting students belonging to class not having any course where course avg mark < 80";
        Double  value = 80.0d;
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField,  value,  BasicFieldOperator.LESS_THAN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    /**
     * Complement of the HAS_ANY address test. Every id from 1 to 10 except 2 and 3 is expected.
     */
    @Test
    public void notHasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception {

        
        String message = "selecting students belonging to class not having course with teacher where teacher address = 'Address11'";
        String value = "Address11";
        List<Long> expectedResult = Arrays.asList(1l, 4l, 5l, 6l, 7l, 8l, 9l, 10l);
        
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherAddressField, value, BasicFieldOperator.EQUAL);
        criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnyMSCheckBoxCriteriaTest() throws Exception {
        
        String message = "selecting students not having any extracurricular activities in <'Football','Reading'>";
        List<String> valueList = Arrays.asList("Football","Reading");
        List<Long> expectedResult = Arrays.asList(1l, 4l, 6l, 8l, 9l, 10l);
        ZCFormField studentExtracurricularActivitiesZCField = (ZCFormField) CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
        FormField studentExtracurricularActivitiesRefField = FormField.getInstance(studentExtracurricularActivitiesZCField.getRefFormComponentId());
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentExtracurricularActivitiesRefField , valueList , BasicFieldOperator.IN);
        criteriaTester(message,studentExtracurricularActivities,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);

    }

    @Disabled("Ignored as IN operator is not allowed.")
    @Test
    public void notHasAnySStoMStoSSDropdownCriteriaTest() throws Exception {


        String message = "selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
        List<String> valueList = Arrays.asList("Hard","Medium");
        List<Long> expectedResult = Arrays.asList( 1l, 4l, 6l, 8l, 9l, 10l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDifficultyField, valueList, BasicFieldOperator.IN);
        criteriaTester(message,studentClassCourseMSLookupField,subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);
    }

     /**
      * assertThrows passes only if DataValidationException escapes from criteriaTester. If the
      * query runs instead, either the inner assertEquals throws an assertion error or nothing is
      * thrown, and the test fails in both cases. expectedResult is never compared here.
      */
     @Test
     public void hasAnyInvalidOperatorExceptionTest() {

        String message = "selecting students having any device name like <\'iPhone\', \'Macbook\'> [must throw exception for like operator].." ;
        String value = "iPhone" ;
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        // LIKE is the operator under test. The sub-query is built without error, so the rejection
        // is expected only once the query is executed.
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, value, BasicFieldOperator.LIKE);

        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

     }

     /**
      * EQUAL on a rich-text field reached through two hops must be refused with
      * DataValidationException before any ids are compared.
      */
     @Test
     public void hasAnyInvalidFieldExceptionTest() {

         String message = "selecting students belonging to class with course having any teacher with profile(richtext) = <p>About Test1</p>' [must throw exception for richtext field used with = operator].." ;
         String  value = "<p>About Test1</p>";
         List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
         SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherProfileField,  value, BasicFieldOperator.EQUAL);
         Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

     }

    @Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
    @Test
    public void hasAnyInvalidFieldContainsExceptionTest() {

        String message = "selecting students belonging to class having any course contains avg mark as 80.0}  [must throw exception].." ;
        Double  value = 80.0d;
        List<Long> expectedResult = Arrays.asList(2l, 3l);
        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField,  value, BasicFieldOperator.CONTAINS);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

    }

     /**
      * The sub-query field is on the course form, while the outer field's related form is the
      * device form. The test expects that mismatch to raise DataValidationException.
      */
     @Test
     public void hasAnyMSCriteriaFormFieldContinuationExceptionTest() {


        String message = "Base->MS, FieldCriteria FormField(Student Device MS Lookup) and  SubQueryCriteria\'s FormField(Course Avg Mark) has no continuation [must throw exception].." ;
         Double  value = 80.0d;
         List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);
         SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField,  value, BasicFieldOperator.LESS_THAN);
         Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

     }

     /**
      * The inner field's path ends at the brand lookup, but its target field belongs to the
      * teacher form. The test expects rejection.
      */
     @Test
     public void hasAnyMStoSSCriteriaFormFieldContinuationExceptionTest() {


        String message = "Base->MS->SS, SubQuery last Rel Form Component(deviceBrandSSLookup) has no continuation with SubQueryCriteria Form Component(TeacherName) [must throw exception].." ;
         List<String> valueList = Arrays.asList("Apple","Lenovo");
         List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

         SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceTeacherNameExceptionField, valueList, BasicFieldOperator.IN);
         Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

     }

     /**
      * The inner field starts from the course's teacher lookup, which the outer device lookup does
      * not reach. The test expects rejection.
      */
     @Test
     public void hasAnyMStoSSContinuationExceptionTest() {


        String message = "Base->MS->SS, FieldCriteria MS Form component(StudentDeviceMSLookup) has no continuation with SubQueryCriteria Rel Form Component(CourseTeacherSSLookup) [must throw exception].." ;
        List<String> valueList = Arrays.asList("Darwin","Einstein");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

     }

    /**
     * The outer field is a lookup-path field instead of a multi-select relation, so the
     * FieldCriteria itself should be refused.
     */
    @Test
    public void hasAnyNonMSFieldCriteriaFormFieldExceptionCriteriaTest() {


        String message = "Given FieldCriteria Form component(device Name) is not a MS Related field [must throw exception].." ;
        List<String> valueList = Arrays.asList("iPhone","Macbook");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentDeviceNameField, valueList, BasicFieldOperator.IN);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceNameField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

    }


    /**
     * The inner field's last hop is the multi-select device lookup; the message states that only a
     * single-select last hop is accepted there.
     */
    @Test
    public void hasAnyNonSSFieldSubQueryCriteriaRelComponentExceptionCriteriaTest() {


        String message = "Given SubQuery Criteria Form Field\'s Last Rel Component(StudentDeviceMSLookup)  is not a SS Related field  [must throw exception].." ;
        List<String> valueList = Arrays.asList("iPhone","Macbook");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentBrandNameExceptionField, valueList, BasicFieldOperator.IN);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

    }

    /**
     * Uses the two-hop path built in initialize. The test passes on any DataValidationException,
     * so it does not tell the path-length rule apart from other validation on the same call.
     */
    @Test
    public void hasAnyNonSubQueryCriteriaRelPathLengthExceptionCriteriaTest() {


        String message = "Given SubQuery Criteria Form Field\'s  RelPath is having greater length than allowed  [must throw exception].." ;
        List<String> valueList = Arrays.asList("iPhone","Macbook");
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(subQueryRelPathLengthExceptionField, valueList, BasicFieldOperator.IN);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

    }

    /**
     * The system lookup field serves as both the outer and the inner field. Rejection is expected
     * because the outer field is a system lookup.
     */
    @Test
    public void hasAnyMSSystemLookupFieldExceptionTest() {


        String message = "Given FieldCriteria Form Field is with MS System lookup field [must throw exception].." ;
        List<Long> valueList = Arrays.asList(1l,2l,3l);
        List<Long> expectedResult = Arrays.asList(2l, 3l, 5l, 7l);

        SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentClassInchargeField, valueList, BasicFieldOperator.IN);
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassInchargeField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));

    }


    /**
     * Returns one user id per given email, in argument order. On first call it loads a fixed set
     * of six test users from the MyUsers table into the static map; later calls read only from the
     * map. An email outside that set yields null at its position.
     */
    private List<Long> getUserIdsForEmails(String... emails) throws DataAccessException {
        // The null check makes the database read happen once per class run, not once per call.
        if (emailVsUserId == null) {
            emailVsUserId = new HashMap<>();
            List<String> emailIds = new ArrayList<String>();
            // IntStream.range excludes its upper bound, so i runs from 1 to 6 and six email ids
            // are built.
            IntStream.range(1, 7).forEach(i -> {
                emailIds.add("user" + i + "@test.com");
            });

            // Reads only the email and user id columns of MyUsers, restricted to the six built
            // emails. The third argument to ZCCriteria.get is passed through as given.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dobj.getRows("MyUsers");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                // Rows are keyed by email. If two rows share an email, the later one read
                // overwrites the earlier in the map.
                emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
            }
        }

        List<Long> userIds = new ArrayList<Long>();
        // HashMap.get returns null for a missing key, so an unknown email adds null to the list
        // rather than throwing.
        Arrays.stream(emails).forEach(email -> userIds.add(emailVsUserId.get(email))
        );
        return userIds;
    }

}
