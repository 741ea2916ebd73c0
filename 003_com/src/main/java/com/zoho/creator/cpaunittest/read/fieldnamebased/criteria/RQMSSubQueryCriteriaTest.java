/*
 * Checks that a multi-select field criteria whose value is a sub-query criteria selects the right
 * student records, and that invalid combinations fail with DataValidationException. initialize
 * runs once and builds every FormField from the test app's form singletons, each one a link name
 * plus an optional relationship path; the fields are kept in static fields that all tests share.
 * Each test pairs a sub-query field, value and basic operator with a multi-select lookup and
 * HAS_ANY or NOT_HAS_ANY, then passes them to criteriaTester. criteriaTester runs a query on the
 * student form that selects and sorts student ids, and compares the ids with the expected list.
 * getUserIdsForEmails fills a static email-to-user-id cache from the MyUsers table on its first
 * call and reads from that cache on every call.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria;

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
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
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

/**
 * Tests for MS FieldCriterias having SubQueryCriteria
 *
 */

public class RQMSSubQueryCriteriaTest {

	/**
	 * Student form singleton; criteriaTester reads its form id and studentId link name on every
	 * call, so initialize must have run before any test uses it.
	 */
	private static CPACriteriaTestApp.StudentForm studentForm;

	/**
	 * Multi-select lookup on the student form with no relationship path; tests that use it as the
	 * FieldCriteria field give sub-query fields that start from the device form, either directly
	 * or through the device's brand lookup.
	 */
	private static FormField studentDeviceMSLookupField;
	/**
	 * Course multi-select lookup reached from the student through the class single-select lookup;
	 * tests that use it give sub-query fields that start from the course form.
	 */
	private static FormField studentClassCourseMSLookupField;
	private static FormField studentExtracurricularActivities;
	private static FormField studentClassInchargeField;
	private static FormField studentBrandNameExceptionField;
	private static FormField studentDeviceNameField;

	/**
	 * Device-side sub-query fields: either direct device fields or fields one relation away
	 * through the device's brand single-select lookup.
	 */
	private static FormField deviceBrandNameField;
	private static FormField deviceTypeOldSingleSelect;
	private static FormField devicePriceField;
	private static FormField deviceNameField;
	private static FormField deviceBrandDescriptionOldMultilineFF;
	private static FormField deviceBrandDescriptionNewVarcharFF;
	private static FormField deviceBrandDescriptionNewMultilineFF;
	private static FormField deviceTeacherNameExceptionField;
	private static FormField deviceBrandAgentSSUserField;
	private static FormField deviceDiscountedPriceFormulaField;
	private static FormField deviceDescriptionFormulaField;
	private static FormField deviceDescriptionNewVarcharFF;
	private static FormField deviceDescriptionNewMultilineFF;

	/**
	 * Course-side sub-query fields: direct course fields or fields reached through the course's
	 * teacher single-select lookup.
	 */
	private static FormField courseTeacherNameField;
	private static FormField courseTeacherAddressField;
	private static FormField courseTeacherProfileField;
	private static FormField courseTeacherContactInfoOldMultilineFF;
	private static FormField courseTeacherContactInfoNewVarcharFF;
	private static FormField courseTeacherContactInfoNewMultilineFF;	
	private static FormField courseNameField;
	private static FormField courseAvgMarkField;
	private static FormField courseDifficultyField;
	private static FormField courseDescriptionOldMultilineFF;
	private static FormField courseDescriptionNewVarcharFF;
	private static FormField courseDescriptionNewMultilineFF;
	
	/**
	 * Field whose path holds two relations, used only by the path-length exception test.
	 */
	private static FormField subQueryRelPathLengthExceptionField;

	/**
	 * Static so the cache outlives the per-test instances JUnit creates; null means the MyUsers
	 * query has not run yet.
	 */
	private static Map<String, Long> emailVsUserId = null;

	/**
	 * JUnit Jupiter runs this once before any test and, under the default per-method lifecycle,
	 * requires it to be static, which is why every field it sets is static. Each FormField is
	 * built as a relationship path of FormRelation link names followed by the link name of the
	 * target field, or as the target link name alone.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

		studentForm = CPACriteriaTestApp.StudentForm.getInstance();

		// These form handles stay local because only their link names are read here; nothing after
		// initialize touches them.
		CPACriteriaTestApp.DeviceForm deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		CPACriteriaTestApp.BrandForm brandForm = CPACriteriaTestApp.BrandForm.getInstance();
		CPACriteriaTestApp.ClassForm classForm = CPACriteriaTestApp.ClassForm.getInstance();
		CPACriteriaTestApp.CourseForm courseForm = CPACriteriaTestApp.CourseForm.getInstance();
		CPACriteriaTestApp.TeacherForm teacherForm = CPACriteriaTestApp.TeacherForm.getInstance();

		studentDeviceMSLookupField = new FormField(studentForm.studentDeviceMSLookup.getLinkName());
		// Path from the student form: one relation through the class single-select lookup, then
		// the class form's course multi-select lookup as the target field.
		studentClassCourseMSLookupField = new FormField(
				new RelationshipPath(new FormRelation(studentForm.studentClassSSLookup.getLinkName())),
				classForm.classCourseMSLookup.getLinkName());
		// Example: one relation through the device's brand lookup, then the brand form's name
		// field. Used as a sub-query field under the device lookup, it reaches one form beyond the
		// device form.
		deviceBrandNameField = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandName.getLinkName());
		// Three brand description fields share the same brand-lookup path and differ only in the
		// target field; the old and new multiline ones feed the field-type exception tests, the
		// varchar one the passing EQUAL tests.
		deviceBrandDescriptionOldMultilineFF = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandDescriptionOldMultilineFF.getLinkName());
		deviceBrandDescriptionNewVarcharFF = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandDescriptionNewVarcharFF.getLinkName());
		deviceBrandDescriptionNewMultilineFF = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandDescriptionNewMultilineFF.getLinkName());
		// Brand agent is a user field on the brand form; its values are user ids, which is why the
		// user-field test looks an id up by email.
		deviceBrandAgentSSUserField = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandAgentSSUserField.getLinkName());
		// Teacher name reached from the course form through the course's teacher lookup, so it
		// fits as a sub-query field only under a lookup that points at courses.
		courseTeacherNameField = new FormField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),
				teacherForm.teacherName.getLinkName());
		// Fields with no path target the form the sub-query runs on, here the device form.
		deviceNameField = new FormField(deviceForm.deviceName.getLinkName());
		deviceDiscountedPriceFormulaField = new FormField(deviceForm.deviceDiscountedPriceFormulaField.getLinkName());
		// Built from the device form's old multiline field link name; the two old-multiline device
		// exception tests depend on this field's type.
		deviceDescriptionFormulaField = new FormField(deviceForm.deviceDescriptionOldMultilineFF.getLinkName());
		deviceDescriptionNewVarcharFF = new FormField(deviceForm.deviceDescriptionNewVarcharFF.getLinkName());
		deviceDescriptionNewMultilineFF = new FormField(deviceForm.deviceDescriptionNewMultilineFF.getLinkName());
		devicePriceField = new FormField(deviceForm.devicePrice.getLinkName());
		// Direct course fields: name and average mark, the latter queried with numeric Double
		// values.
		courseNameField = new FormField(courseForm.courseName.getLinkName());
		courseAvgMarkField = new FormField(courseForm.courseAvgMark.getLinkName());
		// CompoundSubField takes the path, the compound address field and one of its subfields,
		// here the one named by getAddressLine1FieldName, so the EQUAL tests compare 'Address11'
		// with that subfield.
		courseTeacherAddressField = new CompoundSubField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),
				teacherForm.teacherAddress.getLinkName(), teacherForm.teacherAddress.getAddressLine1FieldName());
		// Teacher's about field; the exception test treats it as rich text, which EQUAL must not
		// accept.
		courseTeacherProfileField = new FormField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),
				teacherForm.aboutTeacher.getLinkName());
		// Three teacher contact info variants on the same teacher-lookup path; only the varchar
		// one is expected to query without error.
		courseTeacherContactInfoOldMultilineFF = new FormField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),teacherForm.teacherContactInfoOldMultilineFF.getLinkName());
		courseTeacherContactInfoNewVarcharFF = new FormField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),teacherForm.teacherContactInfoNewVarcharFF.getLinkName());
		courseTeacherContactInfoNewMultilineFF = new FormField(
				new RelationshipPath(new FormRelation(courseForm.courseTeacherSSLookup.getLinkName())),teacherForm.teacherContactInfoNewMultilineFF.getLinkName());
		// Course fields with no path: difficulty drop-down and the three course description
		// variants.
		courseDifficultyField = new FormField(courseForm.courseDifficultyDropDown.getLinkName());
		courseDescriptionOldMultilineFF = new FormField(courseForm.courseDescriptionOldMultilineFF.getLinkName());
		courseDescriptionNewVarcharFF = new FormField(courseForm.courseDescriptionNewVarcharFF.getLinkName());
		courseDescriptionNewMultilineFF = new FormField(courseForm.courseDescriptionNewMultilineFF.getLinkName());	
		
		// Checkbox on the student form itself, used as the FieldCriteria field by the checkbox
		// tests.
		studentExtracurricularActivities = new FormField(
				studentForm.studentExtracurricularActivitiesCheckBok.getLinkName());
		deviceTypeOldSingleSelect = new FormField(deviceForm.deviceTypeOldSingleSelect.getLinkName());
		// RelationshipPath here receives two FormRelation arguments, the same device brand lookup
		// twice, so the path has length two.
		subQueryRelPathLengthExceptionField = new FormField(new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName()),new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())), brandForm.brandName.getLinkName());

		// Exception Fields
		deviceTeacherNameExceptionField = new FormField(
				new RelationshipPath(new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName())),
				teacherForm.teacherName.getLinkName());

		// Path starts at the student's own device multi-select lookup; placed under that same
		// lookup, the sub-query's last relation is a multi-select rather than a single-select.
		studentBrandNameExceptionField = new FormField(
				new RelationshipPath(new FormRelation(studentForm.studentDeviceMSLookup.getLinkName())),
				brandForm.brandName.getLinkName());
		// Target is the class form's system lookup; the test uses this field as both the
		// FieldCriteria field and the sub-query field and expects rejection.
		studentClassInchargeField = new FormField(
				new RelationshipPath(new FormRelation(studentForm.studentClassSSLookup.getLinkName())),
				classForm.classInchargeSystemLookup.getLinkName());
		// Device name reached from the student through the device lookup; its target is a plain
		// name field, not a multi-select relation, which is what the non-MS test expects to be
		// rejected.
		studentDeviceNameField = new FormField(
				new RelationshipPath(new FormRelation(studentForm.studentDeviceMSLookup.getLinkName())),
				deviceForm.deviceName.getLinkName());
	}

	/**
	 * Builds a FieldCriteria from the given field, sub-query and operator, queries student ids,
	 * and asserts they equal expectedResult in order. Exceptions from building or running the
	 * query are not caught, so assertThrows in the exception tests receives them; message is used
	 * only as the assertion's failure text.
	 */
	private void criteriaTester(String message, FormField fieldCritFormField,
			SubQueryCriteria subQueryCriteria,MultiSelectOperator opr, List<Long> expectedResult)
			throws Exception {
		
		// The multi-select field forms the outer condition and subQueryCriteria filters the
		// records it links to; the paired tests show opr at work: HAS_ANY and NOT_HAS_ANY with the
		// same sub-query expect disjoint id lists that together make up 1 to 10.
		FieldCriteria fieldCriteria = new FieldCriteria(fieldCritFormField, subQueryCriteria,opr);
		
		List<Long> actualResult = new ArrayList<>();

		// Only the student id is selected because it is the only value read back from each record.
		FormFieldSet studentFormFields = new FormFieldSet(studentForm.studentId.getLinkName());

		// The query reads the records stored in the student form, addressed by the form's id;
		// every FieldCriteria path therefore starts from the student form.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(studentForm.form.getId()));
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(studentFormFields);
		// The sort matters because assertEquals on two Lists compares order as well as content,
		// and every expected list in the tests is written in ascending id order, for example [2,
		// 3, 5, 7].
		recordQuery.addSortField(new SortField(new FormField(studentForm.studentId.getLinkName()), true));
		recordQuery.setCriteria(fieldCriteria);

		// Runs in the CPA_UNITTEST data context; any exception raised while the query is built or
		// run passes straight out of criteriaTester.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);

		// Records come back wrapped in Optional; empty entries are skipped, so they add no id to
		// actualResult.
		Iterator<Optional<Record>> studentIterator = recordSet.getRecords();

		while (studentIterator.hasNext()) {
			Optional<Record> optionalRecord = studentIterator.next();
			if (optionalRecord.isPresent()) {
				Record studentRecord = optionalRecord.get();
				// The cast to Long lets the list compare equal to expectedResult's Long literals
				// such as 2L; an Integer id would throw ClassCastException here instead.
				actualResult.add((Long) studentRecord.get(studentForm.studentId.getLinkName()));
			}
		}
		// JUnit order: expected first, then actual, then the message shown on a mismatch; an empty
		// result against a non-empty expected list fails here.
		Assertions.assertEquals(expectedResult, actualResult, message);

	}

	/**
	 * MS "Has_Any", SingleSelect SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSLookupCriteriaTest() throws Exception {

		String message = "selecting students having any device name in <'iPhone', 'Macbook'>";

		List<String> valueList = Arrays.asList("iPhone", "Macbook");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		// IN receives the whole value list as one argument.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	/**
	 * MS "Has_Any", SingleSelect SubQuery Criteria(Old SS Field)
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSLookupOldSSCriteriaTest() throws Exception {

		String message = "selecting students having any device type in <'Mobile' ,Tablet'>";

		List<String> valueList = Arrays.asList("Mobile", "Tablet");
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 5L, 7L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceTypeOldSingleSelect, valueList, BasicFieldOperator.IN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * MS "Has_Any", Formula Field SubQuery Criteria
	 */
	@Test
	public void hasAnyMSFormulaFieldTest() throws Exception {

		String message = "selecting students having any device discounted price > 60000";

		// A Double matches the numeric formula field; students 3, 5 and 7 are expected because
		// each links at least one device whose discounted price is above 60000.
		Double value = 60000.0;
		List<Long> expectedResult = Arrays.asList(3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDiscountedPriceFormulaField, value,
				BasicFieldOperator.GREATER_THAN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);
	}

	/**
	 * MS Old formula Field Contains Condition
	 * 
	 * @throws Exception
	 */
	@Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnyMSFormulaFieldContainsCriteriaTest() throws Exception {

		String message = "selecting students having any device discounted price > 60000";

		String value = "Mobile";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 5L, 7L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionFormulaField, value,
				BasicFieldOperator.CONTAINS);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);
	}
	
	
	@Test
	public void hasAnyMSNewVarcharFFTest() throws Exception {

		String message = "selecting students having any device description new Varchar FF = 'MacbookLaptop'";

		// EQUAL compares the whole text; students 3, 5 and 7 are expected, and
		// notHasAnyMSNewVarcharFFTest expects exactly the other ids from 1 to 10.
		String value = "MacbookLaptop";
		List<Long> expectedResult = Arrays.asList(3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionNewVarcharFF, value,
				BasicFieldOperator.EQUAL);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);
	}
	
	@Test
	public void hasAnyMSToSSNewVarcharFFTest() throws Exception {

		String message = "selecting students having any device brand description new Varchar FF = 'Kiwi-1.00'";

		// The sub-query field goes one relation past the device form through the brand lookup; the
		// expected 4, 6, 8, 10 and the NOT_HAS_ANY twin's 1, 2, 3, 5, 7, 9 together give ids 1 to
		// 10 with no overlap.
		String value = "Kiwi-1.00";
		List<Long> expectedResult = Arrays.asList(4L,6L,8L,10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionNewVarcharFF, value,
				BasicFieldOperator.EQUAL);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);
	}
	/**
	 * MS Has Any, MS -> SS Lookup SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMStoSSLookupCriteriaTest() throws Exception {

		String message = "selecting students having any device that belongs to any brand in <'Apple', 'Lenovo'>";

		List<String> valueList = Arrays.asList("Apple", "Lenovo");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandNameField, valueList,
				BasicFieldOperator.IN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);
	}
	
	/**
	 * MS Has Any, MS -> SS -> User SS Field
	 */

	@Test
	public void hasAnyMStoSSUserFieldSSTest() throws Exception {
		
		String message = "selecting students having any device that has to brand agent = 'user1@test.com'";
		// get(0) takes the id for the single email passed; if MyUsers has no row for it, the map
		// lookup yields null and that null becomes the compared value.
		Long value = getUserIdsForEmails("user1@test.com").get(0);
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// The user field is compared with EQUAL against the numeric user id, not the email text.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandAgentSSUserField, value, BasicFieldOperator.EQUAL);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);
		
	}

	/**
	 * MS Has Any, SS -> MS Lookup SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMSLookupCriteriaTest() throws Exception {

		String message = "selecting students belonging to class having any course in <'Science', 'Maths', 'Social Science'>";

		List<String> valueList = Arrays.asList("Science", "Maths", "Social Science");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}

	/**
	 * MS Has Any, SS -> MS -> SS Lookup SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSLookupCriteriaTest() throws Exception {

		String message = "selecting students belonging to class having any course with teacher in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";

		List<String> valueList = Arrays.asList("Darwin", "Einstein", "Guido van Rossum", "James Gosling");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList,BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}
	/**
	 * MS Has Any, MS Lookup SubQuery Criteria -> Number Field
	 */

	@Test
	public void hasAnyMSLookupNumberFieldCriteriaTest() throws Exception {

		String message = "selecting students having any device with device price > 50000";

		// With 50000 as the threshold, students 2, 3, 5 and 7 are expected;
		// notHasAnyMSLookupNumberFieldCriteriaTest uses the same threshold and expects the
		// remaining ids 1, 4, 6, 8, 9, 10.
		Double value = 50000.0;
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(devicePriceField, value,BasicFieldOperator.GREATER_THAN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}

	/**
	 * MS Has Any, MS(SS) Lookup SubQuery Criteria -> Number Field
	 */
	@Test
	public void hasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception {

		String message = "selecting students belonging to class having any course where course avg mark < 80";

		Double value = 80.0;
		// The FieldCriteria field starts with the class lookup, so a student qualifies through its
		// class's courses; 1, 4, 6, 7, 8, 9, 10 here and 2, 3, 5 for NOT_HAS_ANY split ids 1 to
		// 10.
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 7L, 8L, 9L, 10L);

		// LESS_THAN against a Double compares the course average mark numerically.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField, value,BasicFieldOperator.LESS_THAN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}
	
	/**
	 * MS Has Any, MS-SS-MS-SS SubQuery Criteria = Richtext FF 
	 */
	
	@Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSContainsTextCriteriaTest() throws Exception{
		String message = "selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
		String value="darwin";
		List<Long> expectedResult = Arrays.asList(2L,3L);
		
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(
				courseTeacherProfileField, value, BasicFieldOperator.CONTAINS);
		
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);
	}
	
	/**
	 * MS HAS ANY, MS(SS)-SS SubQuery criteria = Varchar FF
	 */
	
	@Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSNotContainsVarcharCriteriaTest() throws Exception{		
		String message = "selecting students belonging to the class that have any courses with teacher name not contains 'Teacher'";

		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		String value="Teacher";
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, value, BasicFieldOperator.NOT_CONTAINS);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);
	}
	
	
	/**
	 * MS Has Any, MS(SS) - SS  - Lookup SubQuery Criteria -> SS - composite field - address
	 */
	@Test
	public void hasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception {

		String message = "selecting students belonging to class with course having any teacher with address as 'Address11'";
		String value = "Address11";
		
		// Only students 2 and 3 are expected; the NOT_HAS_ANY version of this query expects the
		// other eight ids from 1 to 10.
		List<Long> expectedResult = Arrays.asList(2L, 3L);

		// courseTeacherAddressField is a CompoundSubField, so the sub-query passes through the
		// course's teacher lookup and compares one address subfield.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherAddressField, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);
	}
	/**
	 * MS Has Any, MS Field SubQuery Criteria - MS CheckBox
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSCheckBoxCriteriaTest() throws Exception {

		String message = "selecting students has any extracurricular activities in <'Football','Reading'>";

		List<String> valueList = Arrays.asList("Football", "Reading");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		// The checkbox's metadata field is fetched by id and cast to ZCFormField so its reference
		// column name can serve as the sub-query field's link name.
		ZCFormField studentExtracurricularActivitiesZCField = (ZCFormField)CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
		
		FormField studentExtracurricularActivitiesRefField = new FormField(studentExtracurricularActivitiesZCField.getRefFieldColumnName());
		
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentExtracurricularActivitiesRefField, valueList,
				BasicFieldOperator.IN);

		criteriaTester(message, studentExtracurricularActivities, subQueryCriteria, MultiSelectOperator.HAS_ANY,
				expectedResult);

	}

	/**
	 * MS Has Any, SS -> MS Lookup -> SS(dropdown) SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSDropdownCriteriaTest() throws Exception {

		String message = "selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";

		List<String> valueList = Arrays.asList("Hard", "Medium");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDifficultyField, valueList,BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}

	/**
	 * MS Has Any, SS -> MS Lookup SubQuery Criteria - Varchar FF
	 */
	@Test
	public void hasAnySStoMSLookupNewVarcharFFTest() throws Exception {

		String message = "selecting students belonging to class having any course where course description new varchar FF = 'Course7 Easy'";

		String value = "Course7 Easy";
		// Students 1, 4 and 10 are expected; notHasAnySStoMSLookupNewVarcharFFTest expects 2, 3,
		// 5, 6, 7, 8, 9, the rest of 1 to 10.
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionNewVarcharFF, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}
	
	/**
	 * MS Has Any, SS -> MS Lookup -> To SS SubQuery Criteria - Varchar FF
	 */
	@Test
	public void hasAnySStoMSToSSLookupNewVarcharFFTest() throws Exception {

		String message = "selecting students belonging to class having any course with teacher contactInfo new varchar FF = 'Teacher7-+919108765432-Teacher7@mail.com'";

		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		// Same expected students as the course description test, 1, 4 and 10, but reached one
		// relation further, through each course's teacher lookup.
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		// The value is compared whole with EQUAL, so its '-' and '@' characters are plain text
		// here.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoNewVarcharFF, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY,expectedResult);

	}
	//======================MS Not_HAS_ANY===============================
	
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMSLookupCriteriaTest() throws Exception {

		String message = "selecting students not having any device name in <'iPhone', 'Macbook'>";

		List<String> valueList = Arrays.asList("iPhone", "Macbook");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}

	/**
	 * MS "Not_Has_Any", MS -> SS Lookup SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMStoSSLookupCriteriaTest() throws Exception {

		String message = "selecting students not having any device that belongs to brand name in <'Apple', 'Lenovo'>";

		List<String> valueList = Arrays.asList("Apple", "Lenovo");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandNameField, valueList,
				BasicFieldOperator.IN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,
				expectedResult);
	}
	
	/**
	 * MS "Not_Has_Any", SS -> MS Lookup SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMSLookupCriteriaTest() throws Exception {

		String message = "selecting students belonging to class not having any course name in <'Science', 'Maths', 'Social Science'>";

		List<String> valueList = Arrays.asList("Science", "Maths", "Social Science");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * MS Not_Has_Any, MS-SS-MS-SS SubQuery Criteria -> Richtext FF
	 */
	@Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSContainsTextCriteriaTest() throws Exception {
		String message = "selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
		String value = "darwin";
		List<Long> expectedResult = Arrays.asList(1L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherProfileField, value, BasicFieldOperator.CONTAINS);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * MS Not_Has_Any, MS(SS)-SS -> Multi-SL SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSLookupCriteriaTest() throws Exception {

		String message = "selecting students belonging to the class that not has any courses with any teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";

		List<String> valueList = Arrays.asList("Darwin", "Einstein", "Guido van Rossum", "James Gosling");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList,
				BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);

	}

	/**
	 * MS Not_Has_ANY, MS NumberField SubQuery criteria
	 */
	
	@Test
	public void notHasAnyMSLookupNumberFieldCriteriaTest() throws Exception {

		String message = "selecting students not having any device with price > 5000";

		// Same field, value and operator as hasAnyMSLookupNumberFieldCriteriaTest; only the
		// multi-select operator differs, and these ids plus 2, 3, 5, 7 make up 1 to 10.
		Double value = 50000.0;
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(devicePriceField, value,BasicFieldOperator.GREATER_THAN);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);

	}

	/**
	 * MS Not_Has_ANY, MS Varchar FF SubQuery criteria
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAnyMSNewVarcharFFTest() throws Exception {

		String message = "selecting students not having any device description new Varchar FF = 'MacbookLaptop'";

		String value = "MacbookLaptop";
		// Complement within 1 to 10 of hasAnyMSNewVarcharFFTest's 3, 5, 7 for the same EQUAL
		// sub-query.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionNewVarcharFF, value, BasicFieldOperator.EQUAL);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);
	}

	/**
	 * MS Not_Has_ANY, MS Varchar FF SubQuery criteria
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAnyMSToSSNewVarcharFFTest() throws Exception {

		String message = "selecting students not having any device brand description new Varchar FF = 'Kiwi-1.00'";

		String value = "Kiwi-1.00";
		// Complement of the HAS_ANY brand description result 4, 6, 8, 10 within ids 1 to 10.
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 7L, 9L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionNewVarcharFF, value, BasicFieldOperator.EQUAL);

		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);
	}
	
	/**
	 * MS Not_Has_Any, SS -> MS NumberField SubQuery criteria
	 */

	@Test
	public void notHasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception {

		String message = "selecting students belonging to class not having any course where course avg mark < 80";

		Double value = 80.0;
		// Only 2, 3 and 5 are expected: the students whose class has no course with an average
		// mark below 80, the complement of the HAS_ANY list.
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField, value,BasicFieldOperator.LESS_THAN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);

	}
	
	/**
	 * MS Not_Has_Any, SS -> MS -> To_SS Lookup SubQuery Criteria (composite field - address)
	 */
	@Test
	public void notHasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception {

		String message = "selecting students belonging to class not having course with teacher where teacher address = 'Address11'";
		String value = "Address11";
		
		// Eight ids are expected, every id from 1 to 10 except 2 and 3, which the HAS_ANY address
		// test returns.
		List<Long> expectedResult = Arrays.asList(1L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherAddressField, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);
	}
	
	/**
	 * MS Not_Has_Any, MS Field SubQuery Criteria - MS CheckBox
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMSCheckBoxCriteriaTest() throws Exception {

		String message = "selecting students not having any extracurricular activities in <'Football','Reading'>";

		List<String> valueList = Arrays.asList("Football", "Reading");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		ZCFormField studentExtracurricularActivitiesZCField = (ZCFormField)CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
		
		FormField studentExtracurricularActivitiesRefField = new FormField(studentExtracurricularActivitiesZCField.getRefFieldColumnName());
		
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentExtracurricularActivitiesRefField, valueList,BasicFieldOperator.IN);

		criteriaTester(message, studentExtracurricularActivities, subQueryCriteria,MultiSelectOperator.NOT_HAS_ANY, expectedResult);

	}
	
	/**
	 * MS Not_Has_Any, SS -> MS Lookup -> SS(dropdown) SubQuery Criteria
	 */
	@Disabled("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSDropdownCriteriaTest() throws Exception {

		String message = "selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";

		List<String> valueList = Arrays.asList("Hard", "Medium");
		List<Long> expectedResult = Arrays.asList(1L, 4L, 6L, 8L, 9L, 10L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDifficultyField, valueList,BasicFieldOperator.IN);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);

	}
	
	/**
	 * MS Not_Has_Any, SS -> MS Lookup SubQuery Criteria - Varchar FF
	 */
	@Test
	public void notHasAnySStoMSLookupNewVarcharFFTest() throws Exception {

		String message = "selecting students belonging to class not having any course where course description new varchar FF = 'Course7 Easy'";

		String value = "Course7 Easy";
		// Complement within 1 to 10 of the HAS_ANY result 1, 4, 10 for the same course description
		// value.
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionNewVarcharFF, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);

	}
	
	/**
	 * MS Not_Has_Any, SS -> MS Lookup -> To SS SubQuery Criteria - Varchar FF
	 */
	@Test
	public void notHasAnySStoMSToSSLookupNewVarcharFFTest() throws Exception {

		String message = "selecting students belonging to class not having any course with teacher contactInfo new varchar FF = 'Teacher7-+919108765432-Teacher7@mail.com'";

		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		// Same expected list as the course description NOT_HAS_ANY test, here reached through the
		// teacher lookup's varchar field.
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoNewVarcharFF, value,BasicFieldOperator.EQUAL);

		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY,expectedResult);

	}
	/**
	 * MS HAS_ANY, SS(Dropdown), invalid operator "LIKE", Exception Test
	 */

	@Test
	public void hasAnyInvalidOperatorExceptionTest() {

		String message = "selecting students having any device name like <'iPhone', 'Macbook'> [must throw exception for like operator]..";

		String value = "iPhone";
		// expectedResult is never the real check: if criteriaTester returned instead of throwing,
		// its own assertion would throw AssertionFailedError, which assertThrows reports as the
		// wrong exception type.
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);

		// A single String is passed with LIKE, the operator this test expects to be rejected.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceNameField, value, BasicFieldOperator.LIKE);

		// The call sits inside a lambda so the exception is raised within assertThrows, which
		// fails the test unless the type is DataValidationException or a subclass.
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	
	/**
	 * MS HAS_ANY, MS-SS-MS-SS FormField(richtext), invalid operator "=", Exception Test
	 */
	@Test
	public void hasAnyInvalidFieldExceptionTest() {
		String message = "selecting students belonging to class with course having any teacher with profile(richtext) = <p>About Test1</p>' [must throw exception for richtext field used with = operator]..";
		String value="<p>About Test1</p>";
		List<Long> expectedResult = Arrays.asList(2L,3L,5L,7L);		
		// The teacher's about field is used with EQUAL; this pairing is what the test expects to
		// be rejected.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherProfileField, value, BasicFieldOperator.EQUAL);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		
	}
	
	/**
	 * MS HAS_ANY, SS-MS Lookup FormField(Number), invalid operator "Contains", Exception Test
	 */
	@Disabled("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnyInvalidFieldContainsExceptionTest() {
		String message = "selecting students belonging to class having any course contains avg mark as 80.0}  [must throw exception]..";
		Double value =80.0;
		List<Long> expectedResult =Arrays.asList(2L,3L);		
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.CONTAINS);
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		
	}
	
	/**
	 * MS-Field Criteria FormField ---->=== Sub Query Criteria's Form Field SS-Field(No Continuation)
	 */
	@Test
	public void hasAnyMSCriteriaFormFieldContinuationExceptionTest() {
		String message = "Base->MS, FieldCriteria FormField(Student Device MS Lookup) and "
				+ " SubQueryCriteria's FormField(Course Avg Mark) has no continuation [must throw exception]..";

		Double value = 80.0;
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// courseAvgMarkField has no path and names a course-form field, while the FieldCriteria
		// field is the device lookup, so the sub-query field does not belong to the form the
		// lookup points to.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.LESS_THAN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	
	/**
	 * MS-SS Lookup Field Criteria FormField ---->=== SubQuery Rel Form Component SS-Field(No Continuation)
	 */
	@Test
	public void hasAnyMStoSSCriteriaFormFieldContinuationExceptionTest() {
		String message = "Base->MS->SS, SubQuery last Rel Form Component(deviceBrandSSLookup) has no continuation with SubQueryCriteria Form Component(TeacherName) [must throw exception]..";
		List<String> valueList = Arrays.asList("Apple", "Lenovo");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// deviceTeacherNameExceptionField's path ends at the brand form but names a teacher field,
		// so the relation does not continue into the target field.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceTeacherNameExceptionField, valueList,BasicFieldOperator.IN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	/**
	 * MS-SS Lookup Field Criteria FormField ---->=== SubQuery Criteria's Form Field Rel
	 * Form Component(Course Teacher SS Lookup)(No Continuation)
	 */
	@Test
	public void hasAnyMStoSSContinuationExceptionTest() {
		String message = "Base->MS->SS, FieldCriteria MS Form component(StudentDeviceMSLookup) has no continuation with SubQueryCriteria Rel Form Component(CourseTeacherSSLookup) [must throw exception]..";
		List<String> valueList = Arrays.asList("Darwin", "Einstein");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// courseTeacherNameField's path starts with the course's teacher lookup, which does not
		// follow from the device lookup used as the FieldCriteria field.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherNameField, valueList,BasicFieldOperator.IN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	/**
	 * non MS-SS Lookup Field Criteria FormField ---->=== SubQuery Criteria's Form Field SS-Field
	 */

	@Test
	public void hasAnyNonMSFieldCriteriaFormFieldExceptionCriteriaTest() {
		String message = "Given FieldCriteria Form component(device Name) is not a MS Related field [must throw exception]..";
		List<String> valueList = Arrays.asList("iPhone", "Macbook");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentDeviceNameField, valueList,BasicFieldOperator.IN);		
		// studentDeviceNameField is passed as both the FieldCriteria field and the sub-query
		// field; as the outer field it names a plain device name, not a multi-select relation.
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceNameField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	/**
	 * MS-NON_SS Lookup Field Criteria FormField ---->=== SubQuery Criteria's Form Field NON SS-Field
	 */
	
	@Test
	public void hasAnyNonSSFieldSubQueryCriteriaRelComponentExceptionCriteriaTest() {
		String message = "Given SubQuery Criteria Form Field's Last Rel Component(StudentDeviceMSLookup) "
				+ " is not a SS Related field  [must throw exception]..";
		List<String> valueList = Arrays.asList("iPhone", "Macbook");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// The sub-query path's last relation is the student's device multi-select lookup, not a
		// single-select one, which is what this test expects to be rejected.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentBrandNameExceptionField, valueList,BasicFieldOperator.IN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	
	/**
	 * Given SubQuery Criteria's FormField RelPath is greater than ALLOwed Length(1)
	 * 
	 */
	@Test
	public void hasAnyNonSubQueryCriteriaRelPathLengthExceptionCriteriaTest() {
		String message = "Given SubQuery Criteria Form Field's  RelPath is having greater length than allowed  [must throw exception]..";
		List<String> valueList = Arrays.asList("iPhone", "Macbook");
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		// The field's path holds two relations, the device brand lookup twice.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(subQueryRelPathLengthExceptionField, valueList,BasicFieldOperator.IN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	/**
	 * MS-FieldCriteria's FormField is MS System lookup
	 * 
	 */
	@Test
	public void hasAnyMSSystemLookupFieldExceptionTest() {
		String message = "Given FieldCriteria Form Field is with MS System lookup field [must throw exception]..";
		// A list of Long ids is passed since the field under test is a system lookup; the test
		// expects rejection before these values matter.
		List<Long> valueList = Arrays.asList(1L,2L,3L);
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 7L);
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(studentClassInchargeField , valueList,BasicFieldOperator.IN);		
		Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassInchargeField , subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
	}
	
	
	/**
	 * MS HAS_ANY, MS Field, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnyMSOldMultilineFFExceptionTest() {
		String message = "selecting students having any device description FF = 'MacbookLaptop'";
		String value = "MacbookLaptop";
		List<Long> expectedResult = Arrays.asList(3L, 5L, 7L);

		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionFormulaField, value, BasicFieldOperator.EQUAL);
		
		// assertThrows returns the thrown exception, so the test can go on to check its error code
		// and message, not just its type.
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		// contains is used, so the check passes whatever text surrounds this phrase in the
		// exception message.
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS HAS_ANY, MS-SS Lookup Field, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnyMSToSSOldMultilineFFExceptionTest() {
		String message = "selecting students having any device brand description FF = 'Kiwi-1.00'";
		String value = "Kiwi-1.00";
		List<Long> expectedResult = Arrays.asList(4L, 6L, 8L, 10L);

		// The old multiline field sits on the brand form, one relation past the device form; the
		// field-type check is expected to reject it there too.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS HAS_ANY, MS Field, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnyMSNewMultilineFFExceptionTest() {
		String message = "selecting students having any device description new Multiline FF = 'MacbookLaptop'";
		String value = "MacbookLaptop";
		List<Long> expectedResult = Arrays.asList(3L, 5L, 7L);

		// Same as the old multiline device test but with the new multiline variant, which is
		// expected to give the same error code and message.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS HAS_ANY, MS-SS Lookup Field, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnyMSToSSNewMultilineFFExceptionTest() {
		String message = "selecting students having any device description new Multiline FF = 'Kiwi-1.00'";
		String value = "Kiwi-1.00";
		List<Long> expectedResult = Arrays.asList(4L, 6L, 8L, 10L);

		// New multiline brand description through the brand lookup; expected to fail in the same
		// way as the old variant.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS HAS_ANY, SS-MS Lookup, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnySStoMSLookupOldMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course where course description old multiline FF = 'Course7 Easy'";
		String value = "Course7 Easy";
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		// Here the FieldCriteria field is the class-to-course path, and the old multiline course
		// description is expected to be rejected with the same message.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS HAS_ANY, MS-SS-To-SS Lookup, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnySStoMSToSSLookupOldMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course with teacher contactInfo old multiline FF = 'Teacher7-+919108765432-Teacher7@mail.com'";
		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		// Old multiline teacher contact info, one relation past the course form; the varchar
		// variant of the same field passes in hasAnySStoMSToSSLookupNewVarcharFFTest.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS HAS_ANY, SS-MS Lookup, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnySStoMSLookupNewMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course where course description new multiline FF = 'Course7 Easy'";
		String value = "Course7 Easy";
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		// New multiline course description under the class-to-course path; expected to fail like
		// the old variant.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS HAS_ANY, MS-SS-To-SS Lookup, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void hasAnySStoMSToSSLookupNewMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course with teacher contactInfo old multiline FF = 'Teacher7-+919108765432-Teacher7@mail.com'";
		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		List<Long> expectedResult = Arrays.asList(1L, 4L, 10L);

		// New multiline teacher contact info, reached through the course's teacher lookup.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS NOT_HAS_ANY, MS Field, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	
	@Test
	public void notHasAnyMSOldMultilineFFExceptionTest() {
		String message = "selecting students not having any device description FF = 'MacbookLaptop'";

		String value = "MacbookLaptop";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 6L, 8L, 9L, 10L);

		// Same field and value as hasAnyMSOldMultilineFFExceptionTest with NOT_HAS_ANY; the test
		// expects the same field-type error whichever multi-select operator is used.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionFormulaField, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS NOT_HAS_ANY, MS-SS Lookup Field, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnyMSToSSOldMultilineFFExceptionTest() {
		String message = "selecting students not having any device description FF = 'Kiwi-1.00'";
		String value = "Kiwi-1.00";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 7L, 9L);

		// NOT_HAS_ANY version of the old multiline brand description test; the expected error code
		// and message are the same.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS NOT_HAS_ANY, MS Field, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnyMSNewMultilineFFExceptionTest() {
		String message = "selecting students not having any device description new Multiline FF = 'MacbookLaptop'";

		String value = "MacbookLaptop";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 4L, 6L, 8L, 9L, 10L);

		// NOT_HAS_ANY with the new multiline device description; expected to fail like its HAS_ANY
		// version.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS NOT_HAS_ANY, MS-SS Lookup Field, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnyMSToSSNewMultilineFFExceptionTest() {
		String message = "selecting students not having any device description new Multiline FF = 'Kiwi-1.00'";
		String value = "Kiwi-1.00";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 7L, 9L);

		// NOT_HAS_ANY with the new multiline brand description through the brand lookup.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(deviceBrandDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS NOT_HAS_ANY, SS-MS Lookup, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnySStoMSLookupOldMultilineFFExceptionTest() {
		String message = "selecting students belonging to class not having any course where course description old multiline FF = 'Course7 Easy'";
		String value = "Course7 Easy";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		// NOT_HAS_ANY under the class-to-course path with the old multiline course description.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS NOT_HAS_ANY, MS-SS-To-SS Lookup, SubQueryCriteria's FormField(OLD Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnySStoMSToSSLookupOldMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course with teacher contactInfo old multiline FF = 'Teacher7-+919108765432-Teacher7@mail.com'";
		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		// NOT_HAS_ANY with the old multiline teacher contact info, one relation past the course
		// form.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoOldMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	/**
	 * MS NOT_HAS_ANY, SS-MS Lookup, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnySStoMSLookupNewMultilineFFExceptionTest() {
		String message = "selecting students belonging to class not having any course where course description new multiline FF = 'Course7 Easy'";
		String value = "Course7 Easy";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		// NOT_HAS_ANY with the new multiline course description; same error code and message
		// expected.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseDescriptionNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * MS NOT_HAS_ANY, MS-SS-To-SS Lookup, SubQueryCriteria's FormField(NEW Multiline FF)  Exception Test
	 */
	@Test
	public void notHasAnySStoMSToSSLookupNewMultilineFFExceptionTest() {
		String message = "selecting students belonging to class having any course with teacher contactInfo old multiline FF = 'Teacher7-+919108765432-Teacher7@mail.com'";
		String value = "Teacher7-+919108765432-Teacher7@mail.com";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 5L, 6L, 7L, 8L, 9L);

		// NOT_HAS_ANY with the new multiline teacher contact info, reached through the teacher
		// lookup.
		SubQueryCriteria subQueryCriteria = new SubQueryCriteria(courseTeacherContactInfoNewMultilineFF, value, BasicFieldOperator.EQUAL);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult));
		Assertions.assertEquals(dataValidationException.getErrorCode(), DataValidationException.InternalErrorCode.DATA_VALIDATION_EXCEPTION,"Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Given SubQueryCriteria must have only allowed Field Types"),"Exception message mismatch");
	}
	
	
	/**
	 * Returns one user id per email, in argument order, using the static cache; on the first call
	 * it loads the ids of a fixed set of test emails from the MyUsers table. A DataAccessException
	 * from the load passes to the caller.
	 */
	private List<Long> getUserIdsForEmails(String... emails) throws DataAccessException {
        if (emailVsUserId == null) {
            // The map is assigned before the query runs, so if DataAccess.get throws, later calls
            // find a non-null empty map, skip the load, and return null ids.
            emailVsUserId = new HashMap<>();
            List<String> emailIds = new ArrayList<>();
            IntStream.range(1, 7).forEach(i -> emailIds.add("user" + i + "@test.com"));
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            // Restricts the query to rows whose EMAIL_ID matches the generated email array.
            selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(), 8));
            // Runs the select and returns the matching rows as a DataObject.
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dobj.getRows("MyUsers");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                // Each row maps its email to its user id; if two rows shared an email, the one
                // read last would stay in the map.
                emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
            }
        }
        List<Long> userIds = new ArrayList<>();
        // An email with no entry in the map adds null, so the returned list always has one element
        // per email argument.
        Arrays.stream(emails).forEach(email -> userIds.add(emailVsUserId.get(email)));
        return userIds;
    }
}
