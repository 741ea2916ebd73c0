/*
 * Runs field-criteria queries against the employee form of the ReadApp test app and checks which
 * employee numbers come back. A static @BeforeAll step resolves FormField handles once. These
 * include department fields reached through the employee's single-select department lookup, and
 * the raw ZCForm metadata of both forms. Most tests build one FieldCriteria (a single operator,
 * possibly negated or combined with and/or), give it to a CriteriaTestCase, and compare its
 * expected empNo list with getActualResultFromEmp in order. The Mickey tests build ZCCriteria over
 * physical table columns instead, run a RecordQuery through QueryManager, and collect the empNo
 * values themselves.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.basicfieldoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every static field is written only by initialize and only read by the tests, so tests share the
 * handles without changing them and can run in any order.
 */
public class RQCriteriaNonMSTest {
	
	/**
	 * Singleton handles to the app's form definitions; their getId values are the ids every
	 * FormField and ZCForm below is built from.
	 */
	static ReadApp.EmployeeForm employeeForm = null;
	static ReadApp.DepartmentForm departmentForm = null;
	
	/**
	 * Department fields seen from the employee form: each is built with a RelationshipPath holding
	 * only the id of empDeptSSLookup, so a criteria on it filters employees by a value of the
	 * department record they link to. The two DiffValue fields in this group are built from
	 * employee-form ids with no path.
	 */
	static FormField empSSDeptNoField = null;
	static FormField empSSDeptNameField = null;
	static FormField empSSDeptRecordLinkField = null;
	static FormField empSSDeptDiffValueDeptNoField = null;
	static FormField empSSDeptDiffValueDeptNameField = null;
	/**
	 * Department deptAccountC4Integ read through the same one-hop lookup path; the case-sensitive
	 * string operator tests run on it, and its account values line up with department groups seen
	 * elsewhere in this class.
	 */
	static FormField empSSDeptAccountC4IntegField = null;
	
	/**
	 * Plain employee fields; the salary field backs the numeric range tests, and salary and bonus
	 * are also compared column against column in the Mickey tests.
	 */
	static FormField empNoField = null;
	static FormField empSalaryField = null;
	static FormField empBonusField = null;
	
	/**
	 * City and country are parts of the composite address field, and first and last name are parts
	 * of the name field; each is resolved by its own sub-id, not by the parent field id.
	 */
	static FormField empCityField = null;
	static FormField empLastNameField = null;
	static FormField empFirstNameField = null;
	static FormField empCountryField = null;
	
	static FormField empDOB = null;
	
	static FormField empGenderField = null;
	
	static FormField empAboutField = null;
	
	/**
	 * Employee record link id, used with a null value to drive the optimizer-related negation
	 * tests near the end.
	 */
	static FormField empRecordLinkIdField = null;
	
	/**
	 * Department name without any path; it is never a criteria operand here, only the source of
	 * the department table's column name in the Mickey readers.
	 */
	static FormField deptNameField = null;
	
	static FormField empStatusOldSSField = null;
	
	/**
	 * Raw ZCForm metadata, used only by the Mickey readers for table names, form ids and physical
	 * column names of hand-built Column objects.
	 */
	static ZCForm deptForm = null;
	static ZCForm empForm = null;
	
	/**
	 * Failure message shared by the Mickey assertions; the CriteriaTestCase tests carry their own
	 * message through setDisplayMsge instead.
	 */
	String displayMsg = "comparing Emp NO results  : ";

	@BeforeAll	
	public static void initialize()throws Exception{
		
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		
		empNoField = FormField.getInstance(employeeForm.empNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empBonusField = FormField.getInstance(employeeForm.empBonus.getId());
		empCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empLastNameField = FormField.getInstance(employeeForm.empName.getLastNameId());
		empAboutField = FormField.getInstance(employeeForm.empAbout.getId());
		empFirstNameField = FormField.getInstance(employeeForm.empName.getFirstNameId());
		empCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
		
		empDOB = FormField.getInstance(employeeForm.empDOB.getId());
		
		empGenderField = FormField.getInstance(employeeForm.empGender.getId());
		
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		
		// Lookup-path form of getInstance: the first argument is the chain of lookup ids to follow
		// from the employee form (one hop here), the second is the target field on the department
		// form. Changing the chain changes which form the value is read from.
		empSSDeptNoField = FormField.getInstance(
			RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
			departmentForm.deptNo.getId()
		);
		empSSDeptNameField = FormField.getInstance(
			RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
			departmentForm.deptName.getId()
		);
		empSSDeptRecordLinkField = FormField.getInstance(
			RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
			departmentForm.deptRecordLinkId.getId()
		);
		// These two use ids defined on employeeForm itself with no RelationshipPath, unlike the
		// path-based department fields above, so they are filtered as employee fields.
		empSSDeptDiffValueDeptNoField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptNo.getId());
		empSSDeptDiffValueDeptNameField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptName.getId());
		
		empStatusOldSSField = FormField.getInstance(employeeForm.empStatusOldSS.getId());
		
		
		// Same one-hop lookup path as the other department fields, pointing at the account field
		// of the department form.
		empSSDeptAccountC4IntegField = FormField.getInstance(
			RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
			departmentForm.deptAccountC4Integ.getId()
		);
		
		// Department field without a path; only its component id is used, to fetch the department
		// ZCFormField and its column name.
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		
		// The casts assume MMB.getForm returns a ZCForm for these ids; any other runtime type
		// throws ClassCastException here, and a failing @BeforeAll stops every test in the class.
		deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		
		empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	}
	
	/**
	 * EQUAL on the department number reached through the lookup: employees whose linked department
	 * has deptNo 4. The expected list 4, 10, 13, 15, 17, 18, 19 is the dept 4 set that the
	 * negation tests and the OR/AND tests below rely on.
	 */
	@Test
	public void equalCriteriaTest()throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL+" [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL));
		equalCriteria.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
		
		// assertEquals on two Lists compares size and elements position by position, so the actual
		// empNo values must arrive in the same ascending order as the expected list; the same set
		// in another order fails. Every CriteriaTestCase test below uses this comparison.
		Assertions.assertEquals(
			equalCriteria.getExpectedResultList(),
			equalCriteria.getActualResultFromEmp(),
			equalCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Only employee 9 matches 'Kumar' with its exact case;
	 * notEqualCaseSensitiveCriteriaVarcharFieldTest expects the other nineteen, so the two results
	 * partition employees 1 to 20.
	 */
	@Test
	public void equalCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL +" [selecting empNo where empLastName equals Kumar (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"Kumar", 
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		// Collections.singletonList gives a one-element list that equals any List holding just 9L
		// in the same position.
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Same operator on the about field: only employee 2 matches 'About Emp2' with this exact case,
	 * and notEqualCaseSensitiveCriteriaTextTest returns the remaining 19.
	 */
	@Test
	public void equalCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where empAbout equals 'About Emp2' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				"About Emp2", 
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(2L));
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * On the old single-select status field 'Active' matches 1, 3, 5, 7, 9. Its not-equal
	 * counterpart returns 2, 4, 6, 8 and 11 to 19, so employees 10 and 20 fall in neither list.
	 */
	@Test
	public void equalCaseSensitiveCriteriaOldSSFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where emp Status Old SS equals 'Active' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				"Active", 
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * The linked department's account field equals 'account1' for 1, 6, 7, 8. These are the same
	 * employees negateNotEqualCriteriaTest finds in dept 1, so the criteria follows the lookup
	 * before comparing.
	 */
	@Test
	public void equalCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where dept Account C integ Fild equals account1 (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField, 
				"account1", 
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,6L,7L,8L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Text comparison on the employee's DiffValue dept name field. It matches 1, 3, 5, 7, 9, and
	 * the ends-with 'ment1' test on the same field yields exactly this list.
	 */
	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where emp Single select Dept Diff Value Dept Name equals Deptartment1 (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField,
				"Department1",
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * negate() wraps the dept 4 EQUAL. The expected list is not the full complement of the EQUAL
	 * list within 1 to 20: employee 5 is in neither. Check: the 7 EQUAL matches plus these 12 make
	 * 19 of 20.
	 */
	@Test
	public void negateEqualCriteriaTest()throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE["+BasicFieldOperator.EQUAL+"] [select empNo from employee where not(deptNo = 4):]");
		// negate is called on the finished FieldCriteria and its result is what gets stored, so
		// the negated object, not the original, reaches the query.
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate());
		equalCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,6L,7L,8L,9L,11L,12L,14L,16L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCriteria.getExpectedResultList(),
			equalCriteria.getActualResultFromEmp(),
			equalCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * negate().negate() must cancel out, so the message and the expected list are identical to
	 * equalCriteriaTest. A chain that kept only one negation would return
	 * negateEqualCriteriaTest's list instead and fail here.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest()throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL+" [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate().negate());
		equalCriteria.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
		
		Assertions.assertEquals(
			equalCriteria.getExpectedResultList(),
			equalCriteria.getActualResultFromEmp(),
			equalCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Returns 15 employees. Together with the 4 from negateNotEqualCriteriaTest (1, 6, 7, 8) that
	 * is 19, again leaving out employee 5, as with the dept 4 pair above.
	 */
	@Test
	public void notEqualCriteriaTest()throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL+" [select empNo from employee where deptNo != 1]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1L, BasicFieldOperator.NOT_EQUAL));
		notEqualCriteria.setExpectedResultList(
			Arrays.asList(
				2L,3L,4L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notEqualCriteria.getExpectedResultList(),
			notEqualCriteria.getActualResultFromEmp(),
			notEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Exact complement of the case-sensitive 'Kumar' test over 1 to 20: every employee but 9.
	 * Unlike the dept tests, no employee is missing from both lists.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL +" [selecting empNo where empLastName not equals Kumar (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"Kumar", 
				BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Not equal to 'Department1' gives 2, 4, 6, 8 and 11 to 17. With the 5 equal matches that is
	 * 16 employees, so 10 and 18 to 20 appear in neither list.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where emp Single select Dept Diff Value Dept Name not equal to Deptartment1 (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField, 
				"Department1", 
				BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				2L,4L,6L,8L,11L,12L,13L,14L,15L,16L,17L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Case-sensitive complement of the 'About Emp2' equal test: every employee but 2, so the about
	 * field takes part in both results for all 20 rows.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaTextTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where empAbout not equals 'About Emp2' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				"About Emp2", 
				BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Expects exactly the NOT_EQUAL dept 1 list (2, 3, 4, 9 to 20). This fits the equal test
	 * returning the dept 1 employees, and employee 5 is again absent from both.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where dept Account C integ Fild not equals 'account1' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField, 
				"account1", 
				BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				2L,3L,4L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Not equal to 'Active' returns 13 employees; 10 and 20 appear neither here nor in the equal
	 * 'Active' list, just as in the DiffValue dept name pair.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaOldSSFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where emp Status old SS not equals 'Active' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				"Active", 
				BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				2L,4L,6L,8L,11L,12L,13L,14L,15L,16L,17L,18L,19L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not(deptNo != 1) expects only the dept 1 employees 1, 6, 7, 8, the same as EQUAL 1 would
	 * give; employee 5 does not come back here either.
	 */
	@Test
	public void negateNotEqualCriteriaTest()throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(
			"NEGATE["+BasicFieldOperator.NOT_EQUAL+"] [select empNo from employee where not(deptNo != 1)]"
		);
		notEqualCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptNoField, 
				1L, 
				BasicFieldOperator.NOT_EQUAL
			).negate()
		);
		notEqualCriteria.setExpectedResultList(
			Arrays.asList(
				1L,6L,7L,8L
			)
		);
		
		Assertions.assertEquals(
			notEqualCriteria.getExpectedResultList(),
			notEqualCriteria.getActualResultFromEmp(),
			notEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Strictly above 70,000: 9, 15, 18, 19. greaterEqualCriteriaTest adds exactly 8 and 12, so
	 * those two are the rows at 70,000, the boundary that tells the two operators apart.
	 */
	@Test
	public void greaterThanCriteriaTest()throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN+"[select empNo having salary greater than 70K]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(9L, 15L, 18L, 19L));
		
		Assertions.assertEquals(
			greaterThanCriteria.getExpectedResultList(),
			greaterThanCriteria.getActualResultFromEmp(),
			greaterThanCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 16 employees; with the 4 above that covers all 20, so unlike the dept and date tests the
	 * salary negation is a full complement.
	 */
	@Test
	public void negateGreaterThanCriteriaTest()throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE["+BasicFieldOperator.GREATER_THAN+"][select empNo having salary not(greater than 70K)]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN).negate());
		greaterThanCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,16L,17L,20L
			)
		);
		
		Assertions.assertEquals(
			greaterThanCriteria.getExpectedResultList(),
			greaterThanCriteria.getActualResultFromEmp(),
			greaterThanCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Differs from the GREATER_THAN result only by 8 and 12, which shows the inclusive bound.
	 */
	@Test
	public void greaterEqualCriteriaTest()throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL+"[select empNo having salary greater than equal >=70k]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL));
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(8L, 9L, 12L, 15L, 18L, 19L));
		
		Assertions.assertEquals(
			greaterEqualCriteria.getExpectedResultList(),
			greaterEqualCriteria.getActualResultFromEmp(),
			greaterEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 14 employees, and 6 + 14 = 20. Employees 8 and 12 are missing here but present in
	 * negateGreaterThanCriteriaTest, so each negation keeps its own boundary.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest()throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(
			"NEGATE["+BasicFieldOperator.GREATER_EQUAL+"] [select empNo having not (salary greater than equal >=70k)]"
		);
		greaterEqualCriteria.setFieldCriteria(
			new FieldCriteria(
				empSalaryField, 
				70000L, 
				BasicFieldOperator.GREATER_EQUAL
			).negate()
		);
		greaterEqualCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,10L,11L,13L,14L,16L,17L,20L
			)
		);
		
		Assertions.assertEquals(
			greaterEqualCriteria.getExpectedResultList(),
			greaterEqualCriteria.getActualResultFromEmp(),
			greaterEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Strictly below 15,000: 1, 2, 3, 4, 5, 10, 14. lessEqualCriteriaTest adds only 17, the
	 * employee at exactly 15,000.
	 */
	@Test
	public void lessThanCriteriaTest()throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN+"[select empNo having salary less than 15k]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN));
		lessThanCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L));
		
		Assertions.assertEquals(
			lessThanCriteria.getExpectedResultList(),
			lessThanCriteria.getActualResultFromEmp(),
			lessThanCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 13 employees including 17; 7 + 13 = 20, so the negated less-than covers every remaining
	 * salary, the boundary row included.
	 */
	@Test
	public void negateLessThanCriteriaTest()throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ "+BasicFieldOperator.LESS_THAN+"]  [select empNo having not(salary less than 15k)]");
		lessThanCriteria.setFieldCriteria(
			new FieldCriteria(
				empSalaryField, 
				15000L, 
				BasicFieldOperator.LESS_THAN
			).negate()
		);
		lessThanCriteria.setExpectedResultList(
			Arrays.asList(
				6L,7L,8L,9L,11L,12L,13L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			lessThanCriteria.getExpectedResultList(),
			lessThanCriteria.getActualResultFromEmp(),
			lessThanCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Eight employees: the less-than list plus 17, whose salary sits on the bound.
	 */
	@Test
	public void lessEqualCriteriaTest()throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL+"[select empNo having salary less than equal <=15k]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L));
		
		Assertions.assertEquals(
			lessEqualCriteria.getExpectedResultList(),
			lessEqualCriteria.getActualResultFromEmp(),
			lessEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 12 employees, the negate-less-than list without 17; 8 + 12 = 20.
	 */
	@Test
	public void negateLessEqualCriteriaTest()throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ "+BasicFieldOperator.LESS_EQUAL+"] [select empNo having salary not(less thanequal 15k)]");
		lessEqualCriteria.setFieldCriteria(
			new FieldCriteria(
				empSalaryField, 
				15000L, 
				BasicFieldOperator.LESS_EQUAL
			).negate()
		);
		lessEqualCriteria.setExpectedResultList(
			Arrays.asList(
				6L,7L,8L,9L,11L,12L,13L,15L,16L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			lessEqualCriteria.getExpectedResultList(),
			lessEqualCriteria.getActualResultFromEmp(),
			lessEqualCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * IN takes its values as an Object[]; a row matches when its city equals any element, with
	 * case ignored. Chennai or Thanjavur gives 6, 8, 19, 20.
	 */
	@Test
	public void inCriteriaTest()throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN+" [select empNo from employee living in Chennai,Thanjavur]");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] {"Chennai", "Thanjavur"}, BasicFieldOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(6L,8L,19L,20L));
		
		Assertions.assertEquals(
			inCriteria.getExpectedResultList(),
			inCriteria.getActualResultFromEmp(),
			inCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Same two cities, but 'chennai' is lowercased and CASE_SENSITIVE_IN is used: 6 and 8 drop out
	 * while 19 and 20 remain. So 6 and 8 match the first city only when case is ignored.
	 */
	@Test
	public void inCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_IN+" [select empNo from employee living in chennai,Thanjavur (case sensitive)]"
		);
		inCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				new Object[] {"chennai", "Thanjavur"}, 
				BasicFieldOperator.CASE_SENSITIVE_IN
			)
		);
		inCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(19L,20L));
		
		Assertions.assertEquals(
			inCaseSensitiveCriteria.getExpectedResultList(),
			inCaseSensitiveCriteria.getActualResultFromEmp(),
			inCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Three names in mixed case; the result adds 11, 13, 15, 17 to the 'Department1' matches 1, 3,
	 * 5, 7, 9, so one of the other two spellings matches stored values exactly.
	 */
	@Test
	public void inCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_IN+" [selecting empNo where emp Single select Dept Diff Value Dept Name in (Deptartment1, department2, Department3) (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField, 
				new Object[]{"Department1", "department2", "Department3"}, 
				BasicFieldOperator.CASE_SENSITIVE_IN
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L,11L,13L,15L,17L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Of 'about Emp1' and 'about Emp4', only employee 1 matches either value with exact case; this
	 * is why notInCaseSensitiveCriteriaTextFieldTest excludes 1.
	 */
	@Test
	public void inCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_IN+" [select empNo from employee whose empAbout in about Emp1,about Emp4 (case sensitive)]"
		);
		inCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				new Object[]{"about Emp1", "about Emp4"}, 
				BasicFieldOperator.CASE_SENSITIVE_IN
			)
		);
		inCaseSensitiveCriteria.setExpectedResultList(
			Collections.singletonList(1L)
		);
		
		Assertions.assertEquals(
			inCaseSensitiveCriteria.getExpectedResultList(),
			inCaseSensitiveCriteria.getActualResultFromEmp(),
			inCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * account1 or account3 with exact case: the account1 employees 1, 6, 7, 8 plus 12 and 20.
	 */
	@Test
	public void inCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_IN+" [selecting empNo where dept Account C integ Fild in 'account1, account3' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField,
				new Object[]{"account1", "account3"},
				BasicFieldOperator.CASE_SENSITIVE_IN
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,6L,7L,8L,12L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 'Active' contributes 1, 3, 5, 7, 9, as in equalCaseSensitiveCriteriaOldSSFieldTest;
	 * 'Terminated' or 'resigned' adds 11, 13, 15.
	 */
	@Test
	public void inCaseSensitiveCriteriaOldSSFieldTest()throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_IN+" [select empNo from employee whose empStatus Old SS in (Active, Terminated, resigned) (case sensitive)]"
		);
		inCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				new Object[]{"Active", "Terminated", "resigned"},
				BasicFieldOperator.CASE_SENSITIVE_IN
			)
		);
		inCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L,11L,13L,15L
			)
		);
		
		Assertions.assertEquals(
			inCaseSensitiveCriteria.getExpectedResultList(),
			inCaseSensitiveCriteria.getActualResultFromEmp(),
			inCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 16 employees; with the 4 IN matches that is all 20, so every employee has a city value that
	 * takes part in the comparison.
	 */
	@Test
	public void negateInCriteriaTest()throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN+" [select empNo from employee not (living in Chennai,Thanjavur])");
		inCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				new Object[] {"Chennai", "Thanjavur"}, 
				BasicFieldOperator.IN
			).negate()
		);
		inCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,7L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L
			)
		);
		
		Assertions.assertEquals(
			inCriteria.getExpectedResultList(),
			inCriteria.getActualResultFromEmp(),
			inCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 14 employees. IN without Coimbatore matched 6, 8, 19, 20, and negateNotInCriteriaTest with
	 * Coimbatore returns 6, 7, 8, 9, 19, 20, so 7 and 9 are the Coimbatore rows.
	 */
	@Test
	public void notInCriteriaTest()throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN+" [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				new Object[] {"Chennai", "Coimbatore", "Thanjavur"}, 
				BasicFieldOperator.NOT_IN
			)
		);
		notInCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,10L,11L,12L,13L,14L,15L,16L,17L,18L
			)
		);
		
		Assertions.assertEquals(
			notInCriteria.getExpectedResultList(),
			notInCriteria.getActualResultFromEmp(),
			notInCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * With 'chennai' lowercased under CASE_SENSITIVE_NOT_IN, 6 and 8 are no longer excluded, so
	 * they return on top of the NOT_IN list: 16 employees. 7, 9, 19 and 20 stay out through the
	 * exact Coimbatore and Thanjavur values.
	 */
	@Test
	public void notInCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]"
		);
		notInCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				new Object[] {"chennai", "Coimbatore", "Thanjavur"}, 
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN
			)
		);
		notInCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,8L,10L,11L,12L,13L,14L,15L,16L,17L,18L
			)
		);
		
		Assertions.assertEquals(
			notInCriteria.getExpectedResultList(),
			notInCriteria.getActualResultFromEmp(),
			notInCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Employees 1 and 2 are excluded: 2 matches 'About Emp2' exactly and 1 is the row the
	 * case-sensitive IN test matched with 'about Emp1'. 'About emp3' removes no one, so employee 3
	 * stays.
	 */
	@Test
	public void notInCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not having empAbout in about Emp1,About emp2, About emp3 (case sensitive)]"
		);
		notInCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				new Object[]{"about Emp1", "About Emp2", "About emp3"}, 
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN
			)
		);
		notInCriteria.setExpectedResultList(
			Arrays.asList(
				3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notInCriteria.getExpectedResultList(),
			notInCriteria.getActualResultFromEmp(),
			notInCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Values 'Account1' and 'account2' under CASE_SENSITIVE_NOT_IN. The expected list equals
	 * inCaseSensitiveCriteriaC4IntegFieldTest's list. It leaves out the 'nt2' employees from
	 * endsWithCaseSensitiveCriteriaC4IntegFieldTest, the 'Acc' ones from
	 * startsWithCaseSensitiveCriteriaC4IntegFieldTest, and 5.
	 */
	@Test
	public void notinCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [selecting empNo where dept Account C integ Fild not in 'account1, account3' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField,
				new Object[]{"Account1", "account2"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,6L,7L,8L,12L,20L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * The result 11 to 19 excludes 2, 4, 6, 8, which are not 'Active' rows, so 'terminated' or
	 * 'Resigned' matches them. 11, 13 and 15, matched in the IN test through 'Terminated' or
	 * 'resigned', stay here because neither spelling appears in this list. 10 and 20 are absent as
	 * in the other status tests.
	 */
	@Test
	public void notInCaseSensitiveCriteriaOldSSFieldTest()throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not having empStatus Old SS in (Active, terminated, Resigned)) (case sensitive)]"
		);
		notInCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				new Object[] {"Active", "terminated", "Resigned"}, 
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN
			)
		);
		notInCriteria.setExpectedResultList(
			Arrays.asList(
				11L,12L,13L,14L,15L,16L,17L,18L,19L
			)
		);
		
		Assertions.assertEquals(
			notInCriteria.getExpectedResultList(),
			notInCriteria.getActualResultFromEmp(),
			notInCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Leaves 2, 4, 6, 8, 12, 14, 16 out of the IN test's matches. Together the two lists cover 16
	 * employees and miss 10 and 18 to 20, as the equal/not-equal pair does.
	 */
	@Test
	public void notInCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [selecting empNo where emp Single select Dept Diff Value Dept Name not in (Deptartment1, department2, Department3) (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField,
				new Object[]{"Department1", "department2", "Department3"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				2L,4L,6L,8L,12L,14L,16L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not(NOT_IN) returns the rows whose city is one of the three: 6, 7, 8, 9, 19, 20. 14 + 6 =
	 * 20, so this pair partitions all employees.
	 */
	@Test
	public void negateNotInCriteriaTest()throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN+" [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		
		notInCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				new Object[] {"Chennai", "Coimbatore", "Thanjavur"}, 
				BasicFieldOperator.NOT_IN
			).negate()
		);
		
		notInCriteria.setExpectedResultList(
			Arrays.asList(
				6L,7L,8L,9L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notInCriteria.getExpectedResultList(),
			notInCriteria.getActualResultFromEmp(),
			notInCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 'Raja' anywhere in the last name: 6, 7, 13. The negation below returns the other 17, so the
	 * last-name field gives a full split.
	 */
	@Test
	public void containsCriteriaTest()throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
			BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName contains  Raja (case sensitive)]"
		);
		containsCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"Raja", 
				BasicFieldOperator.CONTAINS
			)
		);
		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,13L));
		
		Assertions.assertEquals(
			containsCriteria.getExpectedResultList(),
			containsCriteria.getActualResultFromEmp(),
			containsCriteria.getDisplayMsge()
		);
	}
	
	@Test
	public void negateContainsCriteriaTest()throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
			BasicFieldOperator.CONTAINS +"[selecting empNo where empLastName not (contains  Raja (case sensitive))]"
		);
		containsCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField,
				"Raja",
				BasicFieldOperator.CONTAINS
			).negate()
		);
		containsCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			containsCriteria.getExpectedResultList(),
			containsCriteria.getActualResultFromEmp(),
			containsCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Only employees 1 to 5 have a city containing 'city', so NOT_CONTAINS returns 6 to 20 and its
	 * negation below returns exactly 1 to 5.
	 */
	@Test
	public void notcontainsCriteriaTest()throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(
			BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not contains 'city' (case insensitive)]"
		);
		notcontainsCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				"city", 
				BasicFieldOperator.NOT_CONTAINS
			)
		);
		notcontainsCriteria.setExpectedResultList(
			Arrays.asList(
				6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notcontainsCriteria.getExpectedResultList(),
			notcontainsCriteria.getActualResultFromEmp(),
			notcontainsCriteria.getDisplayMsge()
		);
	}
	
	@Test
	public void negateNotcontainsCriteriaTest()throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(
			BasicFieldOperator.NOT_CONTAINS +"[selecting empCity where empCity not (not contains 'city' (case insensitive))]"
		);
		notcontainsCriteria.setFieldCriteria(
			new FieldCriteria(
				empCityField, 
				"city", 
				BasicFieldOperator.NOT_CONTAINS
			).negate()
		);
		notcontainsCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L
			)
		);
		
		Assertions.assertEquals(
			notcontainsCriteria.getExpectedResultList(),
			notcontainsCriteria.getActualResultFromEmp(),
			notcontainsCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Case-insensitive prefix: 6, 7, 8. The case-sensitive variant keeps only 6 and 8, so employee
	 * 7's first name starts with these letters in a different case.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
			BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case insensitive )]"
		);
		startsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empFirstNameField, 
				"Di", 
				BasicFieldOperator.STARTS_WITH
			)
		);
		startsWithCriteria.setExpectedResultList(Arrays.asList(
			6L,7L,8L
		));
		
		Assertions.assertEquals(
			startsWithCriteria.getExpectedResultList(),
			startsWithCriteria.getActualResultFromEmp(),
			startsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Capital-D 'Di' with exact case: 6 and 8; employee 7 drops out compared with STARTS_WITH.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case sensitive )]"
		);
		startsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empFirstNameField, 
				"Di", 
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
			)
		);
		startsWithCriteria.setExpectedResultList(
			Arrays.asList(
				6L,8L
			)
		);
		
		Assertions.assertEquals(
			startsWithCriteria.getExpectedResultList(),
			startsWithCriteria.getActualResultFromEmp(),
			startsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Lowercase 'about' prefix with exact case matches the odd employees 1 to 19. The equal test
	 * shows employee 2 starts with capital 'About', so even employees fall outside.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empAboutField starts with 'about' (case sensitive )]"
		);
		startsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				"about", 
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
			)
		);
		startsWithCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L,11L,13L,15L,17L,19L
			)
		);
		
		Assertions.assertEquals(
			startsWithCriteria.getExpectedResultList(),
			startsWithCriteria.getActualResultFromEmp(),
			startsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Capital 'Acc' with exact case: 2, 9, 14, 16. None of them is an account1 row (1, 6, 7, 8),
	 * which makes these the values the NOT_IN test's 'Account1' does not reach.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+" [selecting empNo where dept Account C integ Fild starts with 'Acc' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField,
				"Acc",
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				2L,9L,14L,16L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * The 'Act' prefix returns the same five employees as equal 'Active'.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaOldSSFieldTest()throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empStatus Old SS starts with 'Act' (case sensitive )]"
		);
		startsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				"Act", 
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
			)
		);
		startsWithCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L
			)
		);
		
		Assertions.assertEquals(
			startsWithCriteria.getExpectedResultList(),
			startsWithCriteria.getActualResultFromEmp(),
			startsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 'Depart' matches every employee except 10 and 18 to 20, which is the union of the equal and
	 * not-equal 'Department1' lists.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+" [selecting empNo where emp Single select Dept Diff Value Dept Name starts with in Depart (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField, 
				"Depart", 
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Passes lowercase 'di' yet excludes 6, 7, 8, the three the capitalised STARTS_WITH matched,
	 * so STARTS_WITH ignores case; 3 + 17 = 20.
	 */
	@Test
	public void negateStartsWithCriteriaTest()throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
			BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]"
		);
		startsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empFirstNameField, 
				"di", 
				BasicFieldOperator.STARTS_WITH
			).negate()
		);
		startsWithCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			startsWithCriteria.getExpectedResultList(),
			startsWithCriteria.getActualResultFromEmp(),
			startsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Case-insensitive ENDS_WITH 'ar' gives 8, 9, 10; the case-sensitive test below expects the
	 * same three, so case does not separate any row for this suffix.
	 */
	@Test
	public void endsWithCriteriaTest()throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
			BasicFieldOperator.ENDS_WITH+"[ selecting empNo where empLastName endswith 'ar' [case insensitive]]"
		);
		endsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"ar", 
				BasicFieldOperator.ENDS_WITH
			)
		);
		endsWithCriteria.setExpectedResultList(
			Arrays.asList(
				8L,9L,10L
			)
		);
		
		Assertions.assertEquals(
			endsWithCriteria.getExpectedResultList(),
			endsWithCriteria.getActualResultFromEmp(),
			endsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Same suffix and same list as the case-insensitive test, the stored last names already end in
	 * lowercase 'ar'.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaVarcharFieldTest()throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empLastName ends with 'ar' [case sensitive]]"
		);
		endsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"ar", 
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
			)
		);
		endsWithCriteria.setExpectedResultList(
			Arrays.asList(
				8L,9L,10L
			)
		);
		
		Assertions.assertEquals(
			endsWithCriteria.getExpectedResultList(),
			endsWithCriteria.getActualResultFromEmp(),
			endsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Exact suffix 'Emp7' on the about text matches only employee 7.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaTextFieldTest()throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empAbout ends with 'ar' [case sensitive]]"
		);
		endsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empAboutField, 
				"Emp7", 
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
			)
		);
		endsWithCriteria.setExpectedResultList(
			Collections.singletonList(7L)
		);
		
		Assertions.assertEquals(
			endsWithCriteria.getExpectedResultList(),
			endsWithCriteria.getActualResultFromEmp(),
			endsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Suffix 'nt2' with exact case: 9 employees, disjoint from both the account1 rows and the
	 * 'Acc' rows.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaC4IntegFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+" [selecting empNo where dept Account C integ Fild ends with 'nt2' (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptAccountC4IntegField,
				"nt2",
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				3L,4L,10L,11L,13L,15L,17L,18L,19L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 'ed' suffix with exact case: 2, 4, 6, 8 and 11 to 16, the not-'Active' rows except 17 to 19.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaOlsSSFieldTest()throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empStatus Old SS ends with 'ed' [case sensitive]]"
		);
		endsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empStatusOldSSField, 
				"ed", 
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
			)
		);
		endsWithCriteria.setExpectedResultList(
			Arrays.asList(
				2L,4L,6L,8L,11L,12L,13L,14L,15L,16L
			)
		);
		
		Assertions.assertEquals(
			endsWithCriteria.getExpectedResultList(),
			endsWithCriteria.getActualResultFromEmp(),
			endsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Same list as equal 'Department1', so no other dept name in this data ends with 'ment1'.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest()throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+" [selecting empNo where emp Single select Dept Diff Value Dept Name ends with in ment1 (case sensitive)]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNameField, 
				"ment1", 
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			Arrays.asList(
				1L,3L,5L,7L,9L
			)
		);
		
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 17 employees; with the 3 ENDS_WITH matches that is all 20.
	 */
	@Test
	public void negateEndsWithCriteriaTest()throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
			BasicFieldOperator.ENDS_WITH+"NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])"
		);
		endsWithCriteria.setFieldCriteria(
			new FieldCriteria(
				empLastNameField, 
				"ar", 
				BasicFieldOperator.ENDS_WITH
			).negate()
		);
		endsWithCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			endsWithCriteria.getExpectedResultList(),
			endsWithCriteria.getActualResultFromEmp(),
			endsWithCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * The value is written with '*' wildcards and passed as is to FieldCriteria; only employees 11
	 * and 12 match.
	 */
	@Test
	public void likeCriteriaTest()throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(
			BasicFieldOperator.LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]"
		);
		likeCriteria.setFieldCriteria(
			new FieldCriteria(
				empCountryField, 
				"*ma*", 
				BasicFieldOperator.LIKE
			)
		);
		likeCriteria.setExpectedResultList(Arrays.asList(11L,12L));
		
		Assertions.assertEquals(
			likeCriteria.getExpectedResultList(),
			likeCriteria.getActualResultFromEmp(),
			likeCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * negate(LIKE) and NOT_LIKE expect the same 18 employees, and negate(NOT_LIKE) returns LIKE's
	 * 11 and 12, so the two forms must yield equivalent conditions.
	 */
	@Test
	public void negateLikeCriteriaTest()throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(
			BasicFieldOperator.LIKE+"NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]"
		);
		likeCriteria.setFieldCriteria(
			new FieldCriteria(
				empCountryField, 
				"*ma*", 
				BasicFieldOperator.LIKE
			).negate()
		);
		likeCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			likeCriteria.getExpectedResultList(),
			likeCriteria.getActualResultFromEmp(),
			likeCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Same 18 employees as negateLikeCriteriaTest: NOT_LIKE and a negated LIKE must agree row for
	 * row.
	 */
	@Test
	public void notLikeCriteriaTest()throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(
			BasicFieldOperator.NOT_LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]"
		);
		notLikeCriteria.setFieldCriteria(
			new FieldCriteria(
				empCountryField, 
				"*ma*", 
				BasicFieldOperator.NOT_LIKE
			)
		);
		notLikeCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notLikeCriteria.getExpectedResultList(),
			notLikeCriteria.getActualResultFromEmp(),
			notLikeCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Double reversal: negating NOT_LIKE gives back LIKE's result, 11 and 12.
	 */
	@Test
	public void negateNotLikeCriteriaTest()throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(
			BasicFieldOperator.NOT_LIKE+"NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]"
		);
		notLikeCriteria.setFieldCriteria(
			new FieldCriteria(
				empCountryField, 
				"*ma*", 
				BasicFieldOperator.NOT_LIKE
			).negate()
		);
		notLikeCriteria.setExpectedResultList(
			Arrays.asList(
				11L,12L
			)
		);
		
		Assertions.assertEquals(
			notLikeCriteria.getExpectedResultList(),
			notLikeCriteria.getActualResultFromEmp(),
			notLikeCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Bounds are an Object[] of two 'yyyy-MM-dd' strings, lower first. Matches 8, 16, 17, 19; the
	 * negation lists 15 others, 19 in all, leaving employee 5 in neither.
	 */
	@Test
	public void betweenCriteriaTest()throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN+" [select employee born between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1991-10-11", "1995-09-10"}, BasicFieldOperator.BETWEEN));
		betweenCriteria.setExpectedResultList(Arrays.asList(8L,16L,17L,19L));
		
		Assertions.assertEquals(
			betweenCriteria.getExpectedResultList(),
			betweenCriteria.getActualResultFromEmp(),
			betweenCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Negated BETWEEN on the same two dates: 15 employees, with 5 absent just as in the positive
	 * form.
	 */
	@Test
	public void negateBetweenCriteriaTest()throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN+" [select employee born not between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(
			new FieldCriteria(
				empDOB, 
				new Object[] {"1991-10-11", "1995-09-10"}, 
				BasicFieldOperator.BETWEEN
			).negate()
		);
		betweenCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,6L,7L,9L,10L,11L,12L,13L,14L,15L,18L,20L
			)
		);
		
		Assertions.assertEquals(
			betweenCriteria.getExpectedResultList(),
			betweenCriteria.getActualResultFromEmp(),
			betweenCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Outside 1988-01-01 to 2002-08-15: 3, 4, 11, 12, 13. Its negation lists 14 more, again 19 in
	 * all without 5.
	 */
	@Test
	public void notBetweenCriteriaTest()throws Exception{
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN+" [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1988-01-01", "2002-08-15"}, BasicFieldOperator.NOT_BETWEEN));
		notBetweenCriteria.setExpectedResultList(Arrays.asList(3L,4L,11L,12L,13L));
		
		Assertions.assertEquals(
			notBetweenCriteria.getExpectedResultList(),
			notBetweenCriteria.getActualResultFromEmp(),
			notBetweenCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not(NOT_BETWEEN) returns the 14 employees born inside the range, which is not the same list
	 * as the narrower BETWEEN test above.
	 */
	@Test
	public void negateNotBetweenCriteriaTest()throws Exception{
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN+" NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(
			new FieldCriteria(
				empDOB, 
				new Object[] {"1988-01-01", "2002-08-15"}, 
				BasicFieldOperator.NOT_BETWEEN
			).negate()
		);
		notBetweenCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,6L,7L,8L,9L,10L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			notBetweenCriteria.getExpectedResultList(),
			notBetweenCriteria.getActualResultFromEmp(),
			notBetweenCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Dept 4 (4, 10, 13, 15, 17, 18, 19) joined by or() with the female rows gives 12 employees.
	 * The negation below returns 7, 8, 9, 14, so 1, 2, 3 and 5 are in neither list.
	 */
	@Test
	public void orOperatorTest()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TESTselect employee working in (dept 4) or (should be female)");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// or() is called on dept4Criteria with femaleCriteria as argument; the returned
		// FieldCriteria is the combined tree that gets set.
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		orCriteria.setExpectedResultList(
			Arrays.asList(
				4L,6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not(A or B) must behave as not A and not B; only 7, 8, 9, 14 satisfy both.
	 */
	@Test
	public void negateSimpleOrTest()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TESTselect employee NEGATION OF [working in (dept 4) or (should be female)]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		orCriteria.setExpectedResultList(
			Arrays.asList(
				7L,8L,9L,14L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 15, 17, 19 are the dept 4 employees that also match the female criteria, so the female set
	 * is these three plus the ones negateTest3 finds outside dept 4.
	 */
	@Test
	public void andOperatorTest()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TESTselect employee working in (dept 4) AND (should be female)");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		orCriteria.setExpectedResultList(
			Arrays.asList(
				15L, 17L, 19L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 15 employees; with the 3 AND matches that is 18, so employees 4 and 5 appear in neither
	 * list.
	 */
	@Test
	public void negateSimpleAndOperatorTest()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TESTselect employee NEGATION OF [working in (dept 4) AND (should be female)]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(
			Arrays.asList(
				1L, 2L,3L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L, 18L, 20L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * A or not B: the dept 4 employees plus the non-female 7, 8, 9, 14. negateTest4 must produce
	 * this same list.
	 */
	@Test
	public void negateTest1()throws Exception {
		CriteriaTestCase aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B select employee working in dept 4 or NEGATE [should be female]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		aOrNegBCriteria.setExpectedResultList(
			Arrays.asList(
				4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L
			)
		);
		
		Assertions.assertEquals(
			aOrNegBCriteria.getExpectedResultList(),
			aOrNegBCriteria.getActualResultFromEmp(),
			aOrNegBCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * By De Morgan, not(A or not B) equals not A and B, so the list must equal negateTest3's:
	 * female employees outside dept 4, namely 6, 11, 12, 16, 20.
	 */
	@Test
	public void negateTest2()throws Exception {
		CriteriaTestCase negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria.setDisplayMsge(
			"NEGATE[A or Negate B] select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]"
		);
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		negAOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());
		negAOrNegBCriteria.setExpectedResultList(
			Arrays.asList(
				6L,11L,12L,16L, 20L
			)
		);
		
		Assertions.assertEquals(
			negAOrNegBCriteria.getExpectedResultList(),
			negAOrNegBCriteria.getActualResultFromEmp(),
			negAOrNegBCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not A and B, built by negating only the first operand before and(); the result matches
	 * negateTest2.
	 */
	@Test
	public void negateTest3()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND Bselect employee negate[working in (dept 4)] AND (should be female)");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		orCriteria.setExpectedResultList(
			Arrays.asList(
				6L,11L,12L,16L, 20L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * not(not A and B) equals A or not B, so the expected list is negateTest1's.
	 */
	@Test
	public void negateTest4()throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(
			"NEGATE[[NEGATE A ] AND B]select employee NEGATE[negate[working in (dept 4)] AND (should be female)]"
		);
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(
			Arrays.asList(
				4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L
			)
		);
		
		Assertions.assertEquals(
			orCriteria.getExpectedResultList(),
			orCriteria.getActualResultFromEmp(),
			orCriteria.getDisplayMsge()
		);
	}

	/**
	 * LIKE with 'Male' and 'Female' and no wildcard. The result is orOperatorTest's list minus 4,
	 * so employee 4, though in dept 4, is not matched by the male-and-dept-4 branch.
	 */
	@Test
	public void	andOrTest()throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male",BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female",BasicFieldOperator.LIKE);
		// The and group is passed as the argument of or(), so it stays one operand: female OR
		// (male AND dept 4).
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		
		andOrCriteria.setFieldCriteria(andOr);
		andOrCriteria.setExpectedResultList(
			Arrays.asList(
				6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			andOrCriteria.getExpectedResultList(),
			andOrCriteria.getActualResultFromEmp(),
			andOrCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Negating the whole and/or tree gives 7, 8, 9, 14, the same list as negateSimpleOrTest.
	 */
	@Test
	public void negateOfAndOrTest()throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male",BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female",BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		
		andOrCriteria.setFieldCriteria(andOr.negate());
		andOrCriteria.setExpectedResultList(
			Arrays.asList(
				7L,8L,9L,14L
			)
		);
		
		Assertions.assertEquals(
			andOrCriteria.getExpectedResultList(),
			andOrCriteria.getActualResultFromEmp(),
			andOrCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * salary > 50,000 AND (dept 4 OR dept 5): 12, 15, 18, 19, 20. The grouping comes from building
	 * orCriteria first and passing it to and() on the salary criteria.
	 */
	@Test
	public void orAndTest()throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(
			Arrays.asList(
				12L,15L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			orAndCriteria.getExpectedResultList(),
			orAndCriteria.getActualResultFromEmp(),
			orAndCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * 15 employees; 5 + 15 = 20, so this negation is a full complement.
	 */
	@Test
	public void negateOrAndTest()throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd.negate());
		orAndCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,13L,14L,16L,17L
			)
		);
		
		Assertions.assertEquals(
			orAndCriteria.getExpectedResultList(),
			orAndCriteria.getActualResultFromEmp(),
			orAndCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Traced: y is salary > 50,000 negated three times, which is one negation. x is not dept 4 and
	 * not dept 5. z = not(x or y) = not x and not y = (dept 4 or dept 5) and salary > 50,000. That
	 * is orAndTest's condition, hence its list 12, 15, 18, 19, 20.
	 */
	@Test
	public void complexNegationTest1()throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();
		FieldCriteria x = c1neg.and(c2neg);
		FieldCriteria z = x.or(y).negate();
		orAndCriteria.setFieldCriteria(z);
		orAndCriteria.setExpectedResultList(
			Arrays.asList(
				12L,15L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			orAndCriteria.getExpectedResultList(),
			orAndCriteria.getActualResultFromEmp(),
			orAndCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * EQUAL with a null value, which the message ties to the criteria optimizer. Negating it must
	 * return all 20, so in this data every employee has a non-null record link id.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest()throws Exception {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria.
		setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
			+ "while giving criteria which are optimised by CPA Criteria optimizer module"
		);
		
		FieldCriteria isNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			isNullRecordLinkIdNegateCriteria.getExpectedResultList(),
			isNullRecordLinkIdNegateCriteria.getActualResultFromEmp(),
			isNullRecordLinkIdNegateCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * NOT_EQUAL with null, negated, must return nothing. Arrays.asList() with no arguments is an
	 * empty list, and it equals only an empty result.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest()throws Exception {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria.
		setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
			+ "while giving criteria which are optimised by CPA Criteria optimizer module"
		);
		
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(
			Arrays.asList(
			)
		);
		
		Assertions.assertEquals(
			isNotNullRecordLinkIdNegateCriteria.getExpectedResultList(),
			isNotNullRecordLinkIdNegateCriteria.getActualResultFromEmp(),
			isNotNullRecordLinkIdNegateCriteria.getDisplayMsge()
		);
	}
	
	/**
	 * Negation of record link id < 1 on the linked department returns every employee except 5, the
	 * same employee missing from the dept number tests.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest()throws Exception {
		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate.
		setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
			+ "while giving criteria which are optimised by CPA Criteria optimizer module"
		);
		
		
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField, 1L, BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(
			Arrays.asList(
				1L,2L,3L,4L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L
			)
		);
		
		Assertions.assertEquals(
			relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList(),
			relFormRecordLinkIdisLessThanOneNegate.getActualResultFromEmp(),
			relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge()
		);
	}
	
	/**
	 * Negation of >= 1 on the same field expects no rows. Together with the previous test, no
	 * employee is below 1, and employee 5 is in neither result.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest()throws Exception {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate.
		setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
			+ "while giving criteria which are optimised by CPA Criteria optimizer module"
		);
		
		
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField, 1L, BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(
			Arrays.asList(
			)
		);
		
		Assertions.assertEquals(
			relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList(),
			relFormRecordLinkIdisGreaterThanOneNegate.getActualResultFromEmp(),
			relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge()
		);
	}
	
	/**
	 * Builds the query by hand: select only empNo, filter with a ZCCriteria on the physical salary
	 * column against 50000, then walk the RecordSet. The integer 5 passed to ZCCriteria.get
	 * selects the comparison; its meaning is defined by ZCCriteria.
	 */
	public List<Object> readbasicMickeyCriteriaTest()throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		// The select list holds the empNo component id only, so each returned Record is read by
		// that same id below.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId()});
		
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		   
		// Column takes the employee table name and the salary field's stored column name, so this
		// filter is expressed on the database schema rather than through FormField or
		// FieldCriteria.
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryZCFormField.getColumnName());
		   
		com.adventnet.ds.query.Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);
		   
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		   
		// Sort order is set before the query runs; the test compares this list in order against
		// the expected one.
		recordQuery.setDBSortOrder(true);
		   
		recordQuery.addSelectField(empFormFields);
		   
		recordQuery.setCriteria(salaryCriteria);
		   
		// Every hand-built query here runs in the CPA_UNITTEST data context.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		   
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		   
		while(empIter.hasNext()) {
		
			Optional<Record> optionalRecord = empIter.next();
			   
			// Records arrive as Optional and empty ones are skipped, so the list can be shorter
			// than the number of iterated entries.
			if(optionalRecord.isPresent()) {
				
				Record empRecord = optionalRecord.get();
				// Values are stored as Object; List equality with the Long literals in the test
				// needs getValue to return values equal to those Longs.
				empNoListCPA.add(
					empRecord.getValue(empNoField.getFormCompId())
				);
			}
		}
		return empNoListCPA;
	}
	
	/**
	 * Same pipeline as readbasicMickeyCriteriaTest, but ZCCriteria.get compares two columns of the
	 * employee table, salary against bonus, row by row, instead of a column against a constant.
	 */
	public List<Object> readBasicMickeyCriteriaColumnValueTest()throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId()});
		
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		ZCFormField empBonusZCFormField = empForm.getFormField(empBonusField.getFormCompId());
		   
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryZCFormField.getColumnName());
		Column empBonusColumn = new Column(empForm.getTableName(), empBonusZCFormField.getColumnName());
		   
		// The same selector value 5 is used as in the constant form, now with a Column as the
		// second operand.
		com.adventnet.ds.query.Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, empBonusColumn, 5);
		   
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		   
		recordQuery.setDBSortOrder(true);
		   
		recordQuery.addSelectField(empFormFields);
		   
		recordQuery.setCriteria(salaryCriteria);
		   
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		   
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		   
		while(empIter.hasNext()) {
		
			Optional<Record> optionalRecord = empIter.next();
			   
			if(optionalRecord.isPresent()) {
				
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(
					empRecord.getValue(empNoField.getFormCompId())
				);
			}
		}
		return empNoListCPA;
	}
	
	/**
	 * Expects 6, 7, 8, 9, 12, 15, 16, 18, 19, 20 for the salary-against-50000 ZCCriteria.
	 * List.equals compares contents, so the ArrayList wrapper does not affect the comparison.
	 */
	@Test
	public void basicMickeyCriteriaTest()throws Exception {
		List<Object> empNoList = new ArrayList<>(
			Arrays.asList(
				6L, 7L, 8L, 9L, 12L, 15L, 16L, 18L, 19L, 20L
			)
		);
		
		List<Object> empNoListCPA = readbasicMickeyCriteriaTest();
		Assertions.assertEquals(
			empNoList,empNoListCPA,
			displayMsg
		);
	}
	
	/**
	 * Comparing salary with bonus through the same selector yields employees 1 to 4.
	 */
	@Test
	public void basicMickeyCriteriaColumnValueTest()throws Exception {
		List<Object> empNoList = new ArrayList<>(
			Arrays.asList(
				1L, 2L, 3L, 4L
			)
		);
		
		List<Object> empNoListCPA = readBasicMickeyCriteriaColumnValueTest();
		Assertions.assertEquals(
			empNoList,
			empNoListCPA,
			displayMsg
		);
	}
	
	/**
	 * Filters employees by two lookups into the same department table: current department name
	 * 'Department1' and previous department name 'Department4', joined with Criteria.and. Each
	 * column must carry the table alias the query uses when its lookup field is aliased.
	 */
	public List<Object> readRelatedMickeyCriteriaTest()throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId()});
		
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		
		// When the lookup is aliased the table name is the lookup id, an underscore and the
		// department table name; id 11 and table T give '11_T'. In the else branches both Columns
		// are built from identical arguments, so only the aliased form tells the two lookups
		// apart.
		if(empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(), 
					deptNameZCFormField.getColumnName()
			);
		}else {
			empDeptColumn =  new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		// Same rule for the previous-department lookup, with its own id as the prefix.
		if(empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(
					employeeForm.empPrevDeptLookup.getId() + "_" + deptForm.getTableName(), 
					deptNameZCFormField.getColumnName()
			);
		}else {
			empPrevDeptColumn =  new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		// The integer 2 is the selector passed to ZCCriteria.get with a constant value;
		// readRelatedCPAMickeyCriteriaTest uses the same selector for its department filter.
		com.adventnet.ds.query.Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		com.adventnet.ds.query.Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);
		   
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		   
		recordQuery.setDBSortOrder(true);
		   
		recordQuery.addSelectField(empFormFields);
		   
		// and() joins both conditions on the combined Criteria, so an employee must satisfy both;
		// the expected result is employee 6 only.
		recordQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		   
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		   
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		   
		while(empIter.hasNext()) {
		
			Optional<Record> optionalRecord = empIter.next();
			   
			if(optionalRecord.isPresent()) {
				
				Record empRecord = optionalRecord.get();
				// Reads empNo by employeeForm.empNo.getId(), while the basic readers use
				// empNoField.getFormCompId().
				empNoListCPA.add(
					empRecord.getValue(employeeForm.empNo.getId())

				);
			}
		}
		
		return empNoListCPA;
	}
	
	/**
	 * Compares the current-department name column with the previous-department name column using
	 * selector 0. The alias handling decides whether these are two distinct table references.
	 */
	public List<Object> readRelatedMickeyCriteriaColumnValueTest()throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId()});
		
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		
		if(empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(), 
					deptNameZCFormField.getColumnName()
			);
		}else {
			empDeptColumn =  new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		if(empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(
					employeeForm.empPrevDeptLookup.getId() + "_" + deptForm.getTableName(), 
					deptNameZCFormField.getColumnName()
			);
		}else {
			empPrevDeptColumn =  new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		// The second operand is a Column, so each employee row compares its two department names
		// with each other.
		com.adventnet.ds.query.Criteria deptCriteria = ZCCriteria.get(empDeptColumn, empPrevDeptColumn, 0);   
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(
					empRecord.getValue(employeeForm.empNo.getId())
				);
			}
		}
		
		return empNoListCPA;
	}
	
	/**
	 * Only employee 6 satisfies both department-name conditions at once.
	 */
	@Test
	public void relatedMickeyCriteriaTest()throws Exception {
		List<Object> empNoList = new ArrayList<>(
			Collections.singletonList(6L)
		);
		
		List<Object> empNoListCPA = readRelatedMickeyCriteriaTest();
		Assertions.assertEquals(
			empNoList,
			empNoListCPA,
			displayMsg
		);
	}
	
	/**
	 * Comparing the two department-name columns yields employees 4, 12, 17, 19.
	 */
	@Test
	public void relatedMickeyCriteriaColumnValueTest()throws Exception {
		List<Object> empNoList = new ArrayList<>(
			Arrays.asList(4L, 12L, 17L, 19L)
		);
		
		List<Object> empNoListCPA = readRelatedMickeyCriteriaColumnValueTest();
		Assertions.assertEquals(
			empNoList,
			empNoListCPA,
			displayMsg
		);
	}
	
	/**
	 * Mixes a raw ZCCriteria on the current department name with a CPA FieldCriteria on gender.
	 * Both are given to the same RecordQuery through setCriteria, raw criteria first.
	 */
	public List<Object> readRelatedCPAMickeyCriteriaTest()throws Exception{
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {employeeForm.empNo.getId()});
		// This local looks the department name field up through CPAImplUtil.MMB and casts it to
		// ZCFormField; inside this method it hides the static deptNameField.
		ZCFormField deptNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(departmentForm.deptName.getId());
		Column empDeptColumn = null;
		// The alias check asks MMB.getFormField for the lookup id instead of empForm.getFormField,
		// as the readers above do.
		if(CPAImplUtil.MMB.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(), 
					deptNameField.getColumnName()
			);
		}else {
			empDeptColumn =  new Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		com.adventnet.ds.query.Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		FieldCriteria genderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria);
		recordQuery.setCriteria(genderCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if(optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(
					empRecord.getValue(empNoField.getFormCompId())
				);
			}
		}
		
		return empNoListCPA;
	}
	
	/**
	 * Expects employees 7 and 8 from the combined department and gender filters.
	 */
	@Test
	public void relatedCPAMickeyCriteriaTest()throws Exception {
		List<Object> empNoList = new ArrayList<>(
			Arrays.asList(7L,8L)
		);
		
		List<Object> empNoListCPA = readRelatedCPAMickeyCriteriaTest();
		Assertions.assertEquals(
			empNoList,
			empNoListCPA,
			displayMsg
		);
	}
	
	/**
	 * CASE_SENSITIVE_EQUAL on the number salary field must fail with DataValidationException when
	 * the query runs. The expected list set here is never compared.
	 */
	@Test
	public void equalCaseSensitiveNumericFieldExceptionTest() {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where empSalary equals 70000L (case sensitive)... [must throw exception]]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSalaryField, 
				70000L, 
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		
		// The method reference is invoked inside assertThrows; any other exception type, or none,
		// fails the test.
		Assertions.assertThrows(DataValidationException.class, equalCaseSensitiveCriteria::getActualResultFromEmp);
	}
	
	/**
	 * Same rule for the DiffValue dept number field. assertEquals evaluates getActualResultFromEmp
	 * as an argument before comparing, so the exception leaves the lambda before any comparison
	 * and satisfies assertThrows.
	 */
	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueNumberFieldFieldETest() {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
			BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where emp Single select Dept Diff Value Dept Number equals 1 (case sensitive).. [must throw exception]]"
		);
		equalCaseSensitiveCriteria.setFieldCriteria(
			new FieldCriteria(
				empSSDeptDiffValueDeptNoField,
				1L,
				BasicFieldOperator.CASE_SENSITIVE_EQUAL
			)
		);
		equalCaseSensitiveCriteria.setExpectedResultList(
			new ArrayList<>(
				Collections.singletonList(9L)
			)
		);
		
		Assertions.assertThrows(DataValidationException.class, 
			() -> 
		Assertions.assertEquals(
			equalCaseSensitiveCriteria.getExpectedResultList(),
			equalCaseSensitiveCriteria.getActualResultFromEmp(),
			equalCaseSensitiveCriteria.getDisplayMsge()
		));
	}
	
}
