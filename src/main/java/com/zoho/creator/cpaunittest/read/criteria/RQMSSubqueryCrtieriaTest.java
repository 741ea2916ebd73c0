/*
 * Tests subquery criteria on the student form. Each test pairs a FieldCriteria field with a
 * SubQueryCriteria on a field of the related records, plus a HAS_ANY or NOT_HAS_ANY operator. The
 * FieldCriteria field leads from a student to a set of related records. initialize builds the
 * shared FormFields once from the CPACriteriaTestApp form singletons and keeps them in static
 * fields, so it must run before any test, which @BeforeClass ensures. Each test passes its parts
 * to criteriaTester, which runs a student RecordQuery in the unit-test data context and compares
 * the returned student ids, in order, with a fixed expected list. Tests declared with an expected
 * DataValidationException pass only when building or running the query throws it, and
 * getUserIdsForEmails caches user ids read from the MyUsers table for the user-field case.
 */
package com.zoho.creator.cpaunittest.read.criteria;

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

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class RQMSSubqueryCrtieriaTest {

	/**
	 * Student form singleton, set in initialize. criteriaTester reads its form id and student id
	 * field, and the checkbox tests read its checkbox field.
	 */
	private static CPACriteriaTestApp.StudentForm studentForm;
	
	/**
	 * A field built from a component id alone lies directly on its form. A field built with a
	 * RelationshipPath follows those lookup ids from the queried form to the form that owns the
	 * target component.
	 */
	private static FormField studentDeviceMSLookupField;
	private static FormField studentClassCourseMSLookupField;
	private static FormField studentExtracurricularActivities;
	private static FormField studentClassInchargeField;
	private static FormField studentBrandNameExceptionField;
	private static FormField studentDeviceNameField;
	private static FormField deviceBrandNameField;
	private static FormField deviceTypeOldSingleSelect;
	private static FormField devicePriceField;
	private static FormField deviceNameField;
	private static FormField deviceTeacherNameExceptionField;
	private static FormField deviceBrandAgentSSUserField;
	private static FormField deviceDiscountedPricdFormulaField;
	private static FormField deviceDescriptionFormulaField;
	private static FormField courseTeacherNameField;
	private static FormField courseTeacherAddressField;
	private static FormField courseNameField;
	private static FormField courseAvgMarkField;
	private static FormField courseTeacherProfileField;
	private static FormField courseDifficultyField;
	/**
	 * Its path repeats the device brand lookup id twice, giving a two-step path. Only the
	 * path-length exception test uses it.
	 */
	private static FormField subQueryRelPathLengthExceptionField;
	
	/**
	 * Lazy cache from email to user id, null until the first getUserIdsForEmails call fills it. It
	 * is static so it outlives the separate test instance JUnit 4 creates for each test method.
	 */
	private static Map<String,Long> emailVsUserId=null;
	
	@BeforeClass
	public static void initialize() throws Exception
	{
		// Only studentForm is kept. The other forms are local because initialize needs nothing
		// from them but their component ids.
		studentForm=CPACriteriaTestApp.StudentForm.getInstance();
		CPACriteriaTestApp.DeviceForm deviceForm=CPACriteriaTestApp.DeviceForm.getInstance();
		CPACriteriaTestApp.BrandForm brandForm=CPACriteriaTestApp.BrandForm.getInstance();
		CPACriteriaTestApp.ClassForm classForm=CPACriteriaTestApp.ClassForm.getInstance();
		CPACriteriaTestApp.CourseForm courseForm=CPACriteriaTestApp.CourseForm.getInstance();
		CPACriteriaTestApp.TeacherForm teacherForm=CPACriteriaTestApp.TeacherForm.getInstance();
		
		// The direct MS lookup on the student form. Most device cases use it as the FieldCriteria
		// field.
		studentDeviceMSLookupField=FormField.getInstance(studentForm.studentDeviceMSLookup.getId());
		// The course MS lookup reached from a student through the class SS lookup, so subqueries
		// on it target fields of the course form or forms beyond it.
		studentClassCourseMSLookupField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{studentForm.studentClassSSLookup.getId()}), classForm.classCourseMSLookup.getId()) ;
		deviceBrandNameField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{deviceForm.deviceBrandSSLookup.getId()}), brandForm.brandName.getId());
		// A user field on the brand form reached through the device brand lookup. Its subquery
		// values are user ids, not email text.
		deviceBrandAgentSSUserField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{deviceForm.deviceBrandSSLookup.getId()}), brandForm.brandAgentSSUserField.getId());
		courseTeacherNameField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{courseForm.courseTeacherSSLookup.getId()}), teacherForm.teacherName.getId());
		deviceNameField=FormField.getInstance(deviceForm.deviceName.getId());
		deviceDiscountedPricdFormulaField=FormField.getInstance(deviceForm.deviceDiscountedPriceFormulaField.getId());
		deviceDescriptionFormulaField=FormField.getInstance(deviceForm.deviceDescriptionFormulaField.getId());
		devicePriceField=FormField.getInstance(deviceForm.devicePrice.getId());
		courseNameField=FormField.getInstance(courseForm.courseName.getId());
		courseAvgMarkField=FormField.getInstance(courseForm.courseAvgMark.getId());
		// Built from the address-line-1 subcomponent id of the teacher address, not an id of the
		// whole address, so the composite tests filter on that one subcomponent.
		courseTeacherAddressField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{courseForm.courseTeacherSSLookup.getId()}), teacherForm.teacherAddress.getAddressLine1());
		courseTeacherProfileField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{courseForm.courseTeacherSSLookup.getId()}), teacherForm.aboutTeacher.getId());
		courseDifficultyField=FormField.getInstance(courseForm.courseDifficultyDropDown.getId());
		studentExtracurricularActivities=FormField.getInstance(studentForm.studentExtracurricularActivitiesCheckBok.getId());
		deviceTypeOldSingleSelect=FormField.getInstance(deviceForm.deviceTypeOldSingleSelect.getId());
		subQueryRelPathLengthExceptionField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{deviceForm.deviceBrandSSLookup.getId(),deviceForm.deviceBrandSSLookup.getId()}), brandForm.brandName.getId());
		// The path goes through the device brand lookup but ends on a teacher form component, a
		// mismatch the continuation exception test relies on.
		deviceTeacherNameExceptionField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{deviceForm.deviceBrandSSLookup.getId()}), teacherForm.teacherName.getId());
		// The path's only relation is the student device MS lookup, so its last relation is that
		// lookup rather than an SS lookup.
		studentBrandNameExceptionField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{studentForm.studentDeviceMSLookup.getId()}), brandForm.brandName.getId());
		// Ends on the class incharge system lookup. The system-lookup exception test uses it as
		// both the FieldCriteria and the subquery field.
		studentClassInchargeField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{studentForm.studentClassSSLookup.getId()}), classForm.classInchargeSystemLookup.getId());
		// Reaches the device name through the student device lookup. One exception test uses it as
		// the FieldCriteria field, which does not end on an MS lookup.
		studentDeviceNameField=FormField.getInstance(RelationshipPath.getInstance(new Long[]{studentForm.studentDeviceMSLookup.getId()}), deviceForm.deviceName.getId());
	}
	
	
	/**
	 * Runs one student query filtered by a FieldCriteria built from the given field, subquery and
	 * operator, then asserts the returned student ids equal expectedResult. Exceptions from
	 * building or running the query propagate unchanged, and that is how the expected-exception
	 * tests pass.
	 */
	private void criteriaTester(String message,FormField fieldCritFormField,SubQueryCriteria subQueryCriteria,MultiSelectOperator opr,List<Long> expectedResult) throws Exception
	{
		FieldCriteria fieldCriteria=new FieldCriteria(fieldCritFormField, subQueryCriteria, opr);
		// Filled in iteration order, so its order matches the query's sort.
		List<Long> actualResult=new ArrayList<Long>();
		
		// Only the student id is selected, because the comparison needs nothing else.
		FormFieldSet studentFormFields=FormFieldSet.getInstance(new Long[]{studentForm.studentId.getId()});
		RecordQuery recordQuery=RecordQuery.getInstance(studentForm.form.getId());
		// DB sort order plus the sort on student id fix the order of results, which matters
		// because List equality depends on order. Every expected list in this class is written in
		// ascending id order.
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(studentFormFields);
		recordQuery.addSortField(SortField.getInstance(FormField.getInstance(studentForm.studentId.getId()), true));
		// The FieldCriteria is the only filter, so each returned student satisfies it, and the
		// expected lists name exactly those students.
		recordQuery.setCriteria(fieldCriteria);
		
		// Runs against the CPA_UNITTEST data context, so the expected ids depend on the records
		// seeded there.
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> studentIterator=recordSet.getRecords();
		
		while(studentIterator.hasNext())
		{
			Optional<Record> optionalRecord=studentIterator.next();
			// Empty Optionals are skipped and add nothing to actualResult.
			if(optionalRecord.isPresent())
			{
				Record studentRecord=optionalRecord.get();
				// The cast expects the id value to come back as a Long. A different numeric type
				// would throw ClassCastException before the assertion.
				actualResult.add((Long)studentRecord.getValue(studentForm.studentId.getId()));
			}
		}
		
		// List equality checks size, order and each element with equals. For example, a result of
		// 3, 2, 5, 7 fails against 2, 3, 5, 7.
		Assert.assertEquals(message, expectedResult, actualResult);
	}
	
	/**
	 * Skipped by JUnit. It checks HAS_ANY on device names through the direct MS lookup with an IN
	 * value list.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSLookupCriteriaTest() throws Exception
	{
		String message="selecting students having any device name in <'iPhone', 'Macbook'>";
		List<String> valueList=Arrays.asList("iPhone","Macbook");
		// The set 2, 3, 5, 7 recurs as the expected HAS_ANY result in several device and class
		// cases.
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It uses the same direct lookup path but filters on the device form's
	 * deviceTypeOldSingleSelect field.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSLookupOldSSCriteriaTest() throws Exception
	{
		String message="selecting students having any device type in <'Mobile' ,Tablet'>";
		List<String> valueList=Arrays.asList("Mobile","Tablet");
		List<Long> expectedResult=Arrays.asList(1L,2L,4L,5L,7L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceTypeOldSingleSelect, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery target is a formula field on the device form, compared with GREATER_THAN. The
	 * expected 3, 5, 7 is a subset of 2, 3, 5, 7 from the device price > 50000 case, consistent
	 * with a higher threshold on a related value.
	 */
	@Test
	public void hasAnyMSFormulaFieldTest() throws Exception
	{
		String message="selecting students having any device discounted price > 60000";
		Double value=60000.00;
		List<Long> expectedResult=Arrays.asList(3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceDiscountedPricdFormulaField, value, BasicFieldOperator.GREATER_THAN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It applies CONTAINS to the device description formula field.
	 */
	@Ignore("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnyMSFormulaFieldContainsCriteriaTest() throws Exception
	{
		String message="selecting students having any device discounted price > 60000";
		String value="Mobile";
		List<Long> expectedResult=Arrays.asList(1L,2L,4L,5L,7L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceDescriptionFormulaField, value, BasicFieldOperator.CONTAINS);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. The subquery field is one relation past the device form, through the brand
	 * lookup.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMStoSSLookupCriteriaTest() throws Exception
	{
		String message="selecting students having any device that belongs to any brand in <'Apple', 'Lenovo'>";
		List<String> valueList=Arrays.asList("Apple","Lenovo");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceBrandNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery target is a user field reached through the device brand lookup, so the EQUAL
	 * value is a user id looked up by email. If MyUsers has no row for that email, the value
	 * passed is null.
	 */
	@Test
	public void hasAnyMStoSSUserFieldSSTest() throws Exception
	{
		String message="selecting students having any device that has to brand agent = 'user1@test.com'";
		Long value=getUserIdsForEmails("user1@test.com").get(0);
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceBrandAgentSSUserField, value, BasicFieldOperator.EQUAL);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	
	/**
	 * Skipped by JUnit. The FieldCriteria path is student to class to course, and the subquery
	 * filters course names.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMSLookupCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class having any course in <'Science', 'Maths', 'Social Science'>";
		List<String> valueList=Arrays.asList("Science","Maths","Social Science");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. The subquery reaches one relation past the course, to the teacher name.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSLookupCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class having any course with teacher in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
		List<String> valueList=Arrays.asList("Darwin", "Einstein", "Guido van Rossum", "James Gosling");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * A number field directly on the device form, compared with a Double. The NOT_HAS_ANY test
	 * with the same value expects the remaining ids of 1 to 10.
	 */
	@Test
	public void hasAnyMSLookupNumberFieldCriteriaTest() throws Exception
	{
		String message="selecting students having any device with device price > 50000";
		Double value=50000.00;
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(devicePriceField, value, BasicFieldOperator.GREATER_THAN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The course avg mark is compared through the class's course lookup. This list and the one in
	 * notHasAnySStoMSLookupNumberFieldCriteriaTest (2, 3, 5) together cover ids 1 to 10 with no
	 * overlap.
	 */
	@Test
	public void hasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class having any course where course avg mark < 80";
		Double value=80.00;
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,7L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.LESS_THAN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It applies CONTAINS to the rich text teacher profile.
	 */
	@Ignore("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSContainsTextCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
		String value="darwin";
		List<Long> expectedResult=Arrays.asList(2L,3L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherProfileField, value, BasicFieldOperator.CONTAINS);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It applies NOT_CONTAINS to the teacher name under HAS_ANY.
	 */
	@Ignore("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSNotContainsVarcharCriteriaTest() throws Exception
	{
		String message="selecting students belonging to the class that have any courses with teacher name not contains 'Teacher'";
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		String value="Teacher";
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherNameField, value, BasicFieldOperator.NOT_CONTAINS);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery target lies two relations past the class: the course lookup, then the course
	 * teacher lookup, ending on the address-line-1 subcomponent.
	 */
	@Test
	public void hasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class with course having any teacher with address as 'Address11'";
		String value="Address11";
		List<Long> expectedResult=Arrays.asList(2L,3L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherAddressField, value, BasicFieldOperator.EQUAL);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. The subquery field here is not one of the static fields.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnyMSCheckBoxCriteriaTest() throws Exception
	{
		String message="selecting students has any extracurricular activities in <'Football','Reading'>";
		List<String> valueList=Arrays.asList("Football","Reading");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		// The checkbox's metadata is read through CPAImplUtil.MMB and cast to ZCFormField so its
		// reference component id can be taken.
		ZCFormField studentExtracurricularActivitiesZCField=(ZCFormField) CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
		// The FormField is built from that reference component, so the subquery filters the values
		// the checkbox refers to rather than the checkbox itself.
		FormField studentExtracurricularActivitiesRefField=FormField.getInstance(studentExtracurricularActivitiesZCField.getRefFormComponentId());
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(studentExtracurricularActivitiesRefField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentExtracurricularActivities, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. The subquery filters the course difficulty dropdown with the values Hard
	 * and Medium.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void hasAnySStoMStoSSDropdownCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
		List<String> valueList=Arrays.asList("Hard","Medium");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseDifficultyField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY counterpart of hasAnyMSLookupCriteriaTest, and its
	 * expected 1, 4, 6, 8, 9, 10 is ids 1 to 10 minus 2, 3, 5, 7.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMSLookupCriteriaTest() throws Exception
	{
		String message="selecting students not having any device name in <'iPhone', 'Macbook'>";
		List<String> valueList=Arrays.asList("iPhone","Macbook");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY form of the brand name case, with the same
	 * complement of 2, 3, 5, 7.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMStoSSLookupCriteriaTest() throws Exception
	{
		String message="selecting students not having any device that belongs to brand name in <'Apple', 'Lenovo'>";
		List<String> valueList=Arrays.asList("Apple","Lenovo");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceBrandNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY form of the course name case through the class.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMSLookupCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class not having any course name in <'Science', 'Maths', 'Social Science'>";
		List<String> valueList=Arrays.asList("Science","Maths","Social Science");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. Its expected list is ids 1 to 10 minus 2 and 3, the HAS_ANY result for the
	 * same profile filter.
	 */
	@Ignore("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSContainsTextCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class with course having any teacher with profile(richtext) contains 'darwin'";
		String value="darwin";
		List<Long> expectedResult=Arrays.asList(1L,4L,5L,6L,7L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherProfileField, value, BasicFieldOperator.CONTAINS);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY form of the teacher name case.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSLookupCriteriaTest() throws Exception
	{
		String message="selecting students belonging to the class that not has any courses with any teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
		List<String> valueList=Arrays.asList("Darwin", "Einstein", "Guido van Rossum", "James Gosling");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Same subquery as hasAnyMSLookupNumberFieldCriteriaTest with NOT_HAS_ANY. The two expected
	 * lists split ids 1 to 10 between them.
	 */
	@Test
	public void notHasAnyMSLookupNumberFieldCriteriaTest() throws Exception
	{
		String message="selecting students not having any device with price > 5000";
		Double value=50000.00;
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(devicePriceField, value, BasicFieldOperator.GREATER_THAN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Expected 2, 3, 5 are the ids from 1 to 10 that are missing from the HAS_ANY avg mark list.
	 */
	@Test
	public void notHasAnySStoMSLookupNumberFieldCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class not having any course where course avg mark < 80";
		Double value=80.00;
		List<Long> expectedResult=Arrays.asList(2L,3L,5L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.LESS_THAN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Expected ids are 1 to 10 minus 2 and 3, the HAS_ANY result for the same teacher address
	 * filter.
	 */
	@Test
	public void notHasAnySStoMStoSSLookupCompositeCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class not having course with teacher where teacher address = 'Address11'";
		String value="Address11";
		List<Long> expectedResult=Arrays.asList(1L,4L,5L,6L,7L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherAddressField, value, BasicFieldOperator.EQUAL);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY form of the checkbox case, built the same way from
	 * the reference component.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnyMSCheckBoxCriteriaTest() throws Exception
	{
		String message="selecting students not having any extracurricular activities in <'Football','Reading'>";
		List<String> valueList=Arrays.asList("Football","Reading");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		ZCFormField studentExtracurricularActivitiesZCField=(ZCFormField) CPAImplUtil.MMB.getFormField(studentForm.studentExtracurricularActivitiesCheckBok.getId());
		FormField studentExtracurricularActivitiesRefField=FormField.getInstance(studentExtracurricularActivitiesZCField.getRefFormComponentId());
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(studentExtracurricularActivitiesRefField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentExtracurricularActivities, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It is the NOT_HAS_ANY form of the course difficulty dropdown case.
	 */
	@Ignore("Ignored as IN operator is not allowed.")
	@Test
	public void notHasAnySStoMStoSSDropdownCriteriaTest() throws Exception
	{
		String message="selecting students belonging to class having any course with teacher name in <'Darwin', 'Einstein', 'Guido van Rossum', 'James Gosling'>";
		List<String> valueList=Arrays.asList("Hard","Medium");
		List<Long> expectedResult=Arrays.asList(1L,4L,6L,8L,9L,10L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseDifficultyField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.NOT_HAS_ANY, expectedResult);
	}
	
	/**
	 * Passes only if DataValidationException leaves criteriaTester. It checks only the exception
	 * type, so the expected list is never compared, whichever validation raises it.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyInvalidOperatorExceptionTest() throws Exception
	{
		// Per this message, LIKE is the operator that must be rejected for a subquery.
		String message="selecting students having any device name like <'iPhone', 'Macbook'> [must throw exception for like operator]..";
		String value="iPhone";
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceNameField, value, BasicFieldOperator.LIKE);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * A rich text profile field compared with EQUAL must be rejected, although EQUAL succeeds on
	 * the address subcomponent in the composite tests.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyInvalidFieldExceptionTest() throws Exception
	{
		String message="selecting students belonging to class with course having any teacher with profile(richtext) = <p>About Test1</p>' [must throw exception for richtext field used with = operator]..";
		String value="<p>About Test1</p>";
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherProfileField, value, BasicFieldOperator.EQUAL);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Skipped by JUnit. It expects CONTAINS on a number field to be rejected.
	 */
	@Ignore("Ignored as CONTAINS/ NOT_CONTAINS operator is not allowed.")
	@Test(expected = DataValidationException.class)
	public void hasAnyInvalidFieldContainsExceptionTest() throws Exception
	{
		String message="selecting students belonging to class having any course contains avg mark as 80.0}  [must throw exception]..";
		Double value=80.0;
		List<Long> expectedResult=Arrays.asList(2L,3L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.CONTAINS);
		criteriaTester(message, studentClassCourseMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The device MS lookup is the FieldCriteria field, but the subquery targets a course field.
	 * The course form does not follow from the device lookup, so validation must fail.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyMSCriteriaFormFieldContinuationExceptionTest() throws Exception
	{
		String message="Base->MS, FieldCriteria FormField(Student Device MS Lookup) and  SubQueryCriteria's FormField(Course Avg Mark) has no continuation [must throw exception]..";
		Double value=80.0;
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseAvgMarkField, value, BasicFieldOperator.LESS_THAN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery path's last relation is the device brand lookup, but its target is a teacher
	 * field, which the brand form does not own.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyMStoSSCriteriaFormFieldContinuationExceptionTest() throws Exception
	{
		String message="Base->MS->SS, SubQuery last Rel Form Component(deviceBrandSSLookup) has no continuation with SubQueryCriteria Form Component(TeacherName) [must throw exception]..";
		List<String> valueList=Arrays.asList("Apple","Lenovo");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(deviceTeacherNameExceptionField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery path begins with the course teacher lookup, which does not continue from the
	 * student device MS lookup used as the FieldCriteria field.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyMStoSSContinuationExceptionTest() throws Exception
	{
		String message="Base->MS->SS, FieldCriteria MS Form component(StudentDeviceMSLookup) has no continuation with SubQueryCriteria Rel Form Component(CourseTeacherSSLookup) [must throw exception]..";
		List<String> valueList=Arrays.asList("Darwin", "Einstein");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(courseTeacherNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * studentDeviceNameField is the FieldCriteria field here, and it ends on a device name rather
	 * than an MS lookup.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyNonMSFieldCriteriaFormFieldExceptionCriteriaTest() throws Exception
	{
		String message="Given FieldCriteria Form component(device Name) is not a MS Related field [must throw exception]..";
		List<String> valueList=Arrays.asList("iPhone","Macbook");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(studentDeviceNameField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceNameField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery path's last relation is the student device MS lookup, where an SS relation is
	 * expected.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyNonSSFieldSubQueryCriteriaRelComponentExceptionCriteriaTest() throws Exception
	{
		String message="Given SubQuery Criteria Form Field's Last Rel Component(StudentDeviceMSLookup)  is not a SS Related field  [must throw exception]..";
		List<String> valueList=Arrays.asList("iPhone","Macbook");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(studentBrandNameExceptionField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The subquery path has two relations, one more than this test treats as allowed.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyNonSubQueryCriteriaRelPathLengthExceptionCriteriaTest() throws Exception
	{
		String message="Given SubQuery Criteria Form Field's  RelPath is having greater length than allowed  [must throw exception]..";
		List<String> valueList=Arrays.asList("iPhone","Macbook");
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(subQueryRelPathLengthExceptionField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentDeviceMSLookupField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * The FieldCriteria field ends on a system lookup, and the values are Long ids rather than
	 * names.
	 */
	@Test(expected = DataValidationException.class)
	public void hasAnyMSSystemLookupFieldExceptionTest() throws Exception
	{
		String message="Given FieldCriteria Form Field is with MS System lookup field [must throw exception]..";
		List<Long> valueList=Arrays.asList(1L,2L,3L);
		List<Long> expectedResult=Arrays.asList(2L,3L,5L,7L);
		SubQueryCriteria subQueryCriteria=new SubQueryCriteria(studentClassInchargeField, valueList, BasicFieldOperator.IN);
		criteriaTester(message, studentClassInchargeField, subQueryCriteria, MultiSelectOperator.HAS_ANY, expectedResult);
	}
	
	/**
	 * Returns one entry per email, in the order given. A repeated email yields its id again, and
	 * an email with no MyUsers row yields null. Only the first call queries the database, so an
	 * email outside the initially loaded set never gets an id later.
	 */
	private List<Long> getUserIdsForEmails(String... emails) throws DataAccessException
	{
		if(emailVsUserId == null)
		{
			emailVsUserId = new HashMap<>();
			List<String> emailIds = new ArrayList<>();
			// range(1, 7) stops before 7, so the cache covers six generated emails numbered 1 to
			// 6.
			IntStream.range(1, 7).forEach(i -> emailIds.add("user"+i+"@test.com"));
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			// Restricts the MyUsers read to those six emails rather than the whole table.
			selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray() , 8));
			DataObject dobj = DataAccess.get(selectQuery);
			
			// Each row adds one map entry, and a later row with the same email overwrites an
			// earlier one.
			for(Iterator<Row> iterator = dobj.getRows("MyUsers"); iterator.hasNext();)
			{
				Row row = iterator.next();
				// The casts expect EMAIL_ID as a String and USER_ID as a Long. Any other type
				// throws ClassCastException while the cache is being filled, leaving emailVsUserId
				// non-null but partly filled.
				emailVsUserId.put((String) row.get("EMAIL_ID"), (Long) row.get("USER_ID"));
			}
			
		}
		List<Long> userIds = new ArrayList<>();
		// Map.get gives null for a missing email and ArrayList accepts it, so the null reaches the
		// caller instead of an exception.
		Arrays.stream(emails).forEach(email -> userIds.add(emailVsUserId.get(email)));
		return userIds;
	}

}
