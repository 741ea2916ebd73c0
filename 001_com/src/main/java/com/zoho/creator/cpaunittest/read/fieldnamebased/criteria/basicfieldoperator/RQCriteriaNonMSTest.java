/*
 * JUnit 5 tests that run field-name-based criteria against the employee form of ReadApp and check
 * which employee numbers come back against fixed, ascending expected lists. A @BeforeAll step
 * resolves every field once into static FormField, CompoundSubField and lookup-path FormField
 * handles, plus both forms' ZCForm metadata, so the tests only combine them. Most tests load a
 * display message, a FieldCriteria and an expected list into one shared CriteriaTestCase and
 * assert against its getActualResultFromEmp result, covering equal, not-equal, range, in,
 * contains, starts/ends-with, like and between operators, their case-sensitive forms, negate() and
 * nested and/or. The remaining tests build column-level Criteria with ZCCriteria.get from table
 * and column names, run a RecordQuery through QueryManager themselves and collect empNo from each
 * present record. Two tests expect DataValidationException when a case-sensitive operator is
 * applied to numeric fields.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.basicfieldoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.CriteriaTestCase;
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

public class RQCriteriaNonMSTest {

	/**
	 * Failure message for the five tests that run their own RecordQuery; the CriteriaTestCase
	 * tests pass their own per-test message instead.
	 */
	private static final String DISPLAY_MSG = "comparing Emp NO results  : ";

	/**
	 * One instance is shared by every CriteriaTestCase-based test and keeps the last display
	 * message, criteria and expected list it was given, so each of those tests sets all three
	 * before asserting and nothing carries over from the test that ran before it.
	 */
	private static CriteriaTestCase criteriaTestCase;
	
	/**
	 * Kept after initialize because the column-level readers still need its bonus field id and the
	 * ids of its two department lookups.
	 */
	private static ReadApp.EmployeeForm employeeForm;

	/**
	 * Ids rather than handles: empFormId selects the FormRecordStore for the hand-built queries,
	 * and the two field ids are resolved through ZCForm.getFormField to physical column names.
	 */
	private static Long empFormId;
	private static Long empSalaryFieldId;
	private static Long deptNameFieldId;

	/**
	 * Named by link name only and built without a relationship path, so criteria on it test the
	 * employee record's own value.
	 */
	private static FormField empNoField;
	private static FormField empSalaryField;
	/**
	 * Each compound sub-field pairs the parent field's link name with one part's name, so city and
	 * country both point into the same address field.
	 */
	private static CompoundSubField empCityField;
	private static CompoundSubField empCountryField;
	private static CompoundSubField empFirstNameField;
	private static CompoundSubField empLastNameField;
	private static FormField empDOB;
	private static FormField empGenderField;
	private static FormField empAboutField;
	private static FormField empRecordLinkIdField;
	private static FormField empStatusOldSSField;
	/**
	 * Like empSSDeptRecordLinkIdField and empSSDeptAccountC4IntegField, this handle is built with
	 * empDeptRelPath, so it names a department field reached through the employee's lookup rather
	 * than an employee field.
	 */
	private static FormField empSSDeptNoField;
	private static FormField empSSDeptRecordLinkIdField;
	/**
	 * Unlike their neighbours these two are plain employee fields named by link name, with no
	 * relationship path, even though their names mention the department.
	 */
	private static FormField empSSDeptDiffValueDeptNoField;
	private static FormField empSSDeptDiffValueDeptNameField;
	private static FormField empSSDeptAccountC4IntegField;

	/**
	 * Used only by the column-level readers, which need table names and column names instead of
	 * field names.
	 */
	private static ZCForm deptZCForm;
	private static ZCForm empZCForm;

	@BeforeAll
	public static void initialize() throws Exception 
	{
		// Created once and reused by all tests; JUnit Jupiter requires this @BeforeAll method to
		// be static under its default lifecycle, which is why every field it fills is static.
		criteriaTestCase = new CriteriaTestCase();
		
		employeeForm=ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm departmentForm =ReadApp.DepartmentForm.getInstance();

		// A single-step path through the employee's department lookup, named by that lookup's link
		// name; fields built with it below address the linked department record.
		RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});
		empFormId = employeeForm.form.getId();
		empSalaryFieldId = employeeForm.empSalary.getId();

		String empAddressFieldName = employeeForm.empAddress.getLinkName();
		String empNameFieldName = employeeForm.empName.getLinkName();

		// The system record-link-id field is named by its label from CPAEnums, not by a link name,
		// and carries no path, so it is the employee's own id.
		empRecordLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		empNoField = new FormField(employeeForm.empNo.getLinkName());
		empSalaryField = new FormField(employeeForm.empSalary.getLinkName());

		// The address field's link name is read once into a local and reused so that city and
		// country share the exact same parent name.
		empCityField = new CompoundSubField(empAddressFieldName,employeeForm.empAddress.getCityFieldName());
		empCountryField = new CompoundSubField(empAddressFieldName,employeeForm.empAddress.getCountryFieldName());

		empFirstNameField = new CompoundSubField(empNameFieldName,employeeForm.empName.getFirstNameFieldName());
		empLastNameField = new CompoundSubField(empNameFieldName,employeeForm.empName.getLastNameFieldName());

		empAboutField = new FormField(employeeForm.empAbout.getLinkName());
		empDOB = new FormField(employeeForm.empDOB.getLinkName());

		empGenderField = new FormField(employeeForm.empGender.getLinkName());
		empStatusOldSSField = new FormField(employeeForm.empStatusOldSS.getLinkName());

		// These two handles have no path: they target employee fields whose names mention a
		// department value, which is why the case-sensitive tests treat them as employee-side text
		// and number fields.
		empSSDeptDiffValueDeptNoField = new FormField(employeeForm.empDeptSSLookupDiffValueDeptNo.getLinkName());
		empSSDeptDiffValueDeptNameField = new FormField(employeeForm.empDeptSSLookupDiffValueDeptName.getLinkName());

		// The same system field as empRecordLinkIdField, but through empDeptRelPath, so it reads
		// the linked department's id; the lessThanOne and greaterEqual negation tests depend on
		// that.
		empSSDeptRecordLinkIdField = new FormField(empDeptRelPath,CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		empSSDeptNoField = new FormField(empDeptRelPath,departmentForm.deptNo.getLinkName());
		empSSDeptAccountC4IntegField = new FormField(empDeptRelPath,departmentForm.deptAccountC4Integ.getLinkName());

		// Only the id is kept; the related column readers turn it into a column name through
		// deptZCForm or CPAImplUtil.MMB later.
		deptNameFieldId = departmentForm.deptName.getId();

		// Both metadata objects are fetched by form id and cast to ZCForm; if either lookup
		// returned another type the cast would throw here and every test in the class would be
		// reported as failed.
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	}

	@Test
	public void equalCriteriaTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+ " [select empNo from employee where deptNo = 4:]");
		// 4l is a Long literal compared against the department number reached through the lookup;
		// the same criteria object is reused with negate() in the next tests.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));

		// Expected first, actual second, message last, which is the argument order
		// Assertions.assertEquals takes; List equality is element by element in order, so the
		// expected ids must be listed in the order results come back.
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void equalCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where empLastName equals Kumar (case sensitive)]");
		// Only record 9 holds exactly "Kumar"; notEqualCaseSensitiveCriteriaVarcharFieldTest
		// returns the other nineteen ids for the same value, so together they cover all twenty
		// records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void equalCaseSensitiveCriteriaTextFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where empAbout equals 'About Emp2' (case sensitive)]");
		// The text field is matched as a whole value, so only record 2 qualifies; its
		// case-sensitive not-equal counterpart returns the remaining nineteen.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(2l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void equalCaseSensitiveCriteriaOldSSFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where emp Status Old SS equals 'Active' (case sensitive)]");
		// Expected {1, 3, 5, 7, 9}; with the case-sensitive not-equal list {2, 4, 6, 8, 11..19},
		// records 10 and 20 appear in neither, so these two operators are not complements for this
		// field.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 3l, 5l, 7l, 9l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void equalCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where dept Account C integ Field equals account1 (case sensitive)]");
		// Equality on a department field through the lookup: the four employees whose linked
		// department holds "account1"; record 5 is missing from both this list and the not-equal
		// list for the same value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 6l, 7l, 8l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}


	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where emp Single select Dept Diff Value Dept Name equals Deptartment1 (case sensitive)]");
		// The value tested is "Department1"; the expected ids {1, 3, 5, 7, 9} equal those returned
		// by the ends-with "ment1" test on the same field.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 3l, 5l, 7l, 9l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateEqualCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE["+BasicFieldOperator.EQUAL+"] [select empNo from employee where not(deptNo = 4):]");
		// negate() wraps the equal criteria; the expected list has twelve ids and the equal list
		// seven, so record 5 is in neither and negation here is not a plain complement of all
		// twenty records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l,2l ,3l ,6l ,7l ,8l ,9l ,11l ,12l ,14l ,16l ,20l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateEqualCriteriaOneMoreTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+ " [select empNo from employee where deptNo = 4:]");
		// Negating twice must give back the original result, so the expected list repeats
		// equalCriteriaTest's seven ids exactly.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL).negate().negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL+ " [select empNo from employee where deptNo != 1]");
		// Fifteen ids; 1, 6, 7 and 8 are in department 1 and record 5 is again absent, which
		// negateNotEqualCriteriaTest confirms by returning only {1, 6, 7, 8}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1l, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,3l ,4l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+ " [selecting empNo where empLastName not equals Kumar (case sensitive)]");
		// All ids but 9, the only exact "Kumar", so this list plus the case-sensitive equal list
		// covers all twenty records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,6l ,7l ,8l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void notEqualCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+ " [selecting empNo where emp Single select Dept Diff Value Dept Name not equal to Deptartment1 (case sensitive)]");
		// Eleven ids; together with the five from the equal test that makes sixteen, leaving 10,
		// 18, 19 and 20 in neither list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,4l ,6l ,8l ,11l ,12l ,13l ,14l ,15l ,16l ,17l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void notEqualCaseSensitiveCriteriaTextTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+ " [selecting empNo where empAbout not equals 'About Emp2' (case sensitive)]");
		// All ids except 2, mirroring equalCaseSensitiveCriteriaTextFieldTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void notEqualCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+ " [selecting empNo where dept Account C integ Field not equals 'account1' (case sensitive)]");
		// Fifteen ids; adding {1, 6, 7, 8} from the equal test gives nineteen, with record 5 again
		// in neither.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,3l ,4l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void notEqualCaseSensitiveCriteriaOldSSFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+ " [selecting empNo where emp Status old SS not equals 'Active' (case sensitive)]");
		// Thirteen ids; with {1, 3, 5, 7, 9} from the equal test that is eighteen, so 10 and 20
		// match neither.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,4l ,6l ,8l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotEqualCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE["+ BasicFieldOperator.NOT_EQUAL+ "] [select empNo from employee where not(deptNo != 1)]");
		// not(deptNo != 1) returns only the department 1 employees; record 5, absent from the
		// not-equal list, does not come back here either.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1l, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,6l , 7l, 8l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void greaterThanCriteriaTest()throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_THAN+ "[select empNo having salary greater than 70K]");
		// Strictly above 70000: {9, 15, 18, 19}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(9l,15l,18l,19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateGreaterThanCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE[ "+ BasicFieldOperator.GREATER_THAN+ "][select empNo having salary not(greater than 70K)]");
		// Sixteen ids, the exact complement of the four in greaterThanCriteriaTest, so for salary
		// negation covers all twenty records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_THAN).negate() );
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 16l, 17l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void greaterEqualCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_EQUAL+ "[select empNo having salary greater than equal >=70k]");
		// Six ids; compared with the greater-than list, 8 and 12 are added, so by these
		// expectations both earn exactly 70000.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l ,9l ,12l ,15l ,18l ,19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void negateGreaterEqualCriteriaTest()throws Exception {

		criteriaTestCase.setDisplayMsg("NEGATE["+BasicFieldOperator.GREATER_EQUAL+ "] [select empNo having not (salary greater than equal >=70k)]");

		// Fourteen ids, the complement of the six in greaterEqualCriteriaTest; 8 and 12 drop out
		// here while they stayed in negateGreaterThanCriteriaTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_EQUAL).negate() );
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l,2l ,3l ,4l ,5l ,6l ,7l ,10l ,11l ,13l ,14l ,16l ,17l ,20l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void lessThanCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_THAN+ "[select empNo having salary less than 15k]");
		// Strictly below 15000: {1, 2, 3, 4, 5, 10, 14}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,10l ,14l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateLessThanCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE[ "+ BasicFieldOperator.LESS_THAN+ "]  [select empNo having not(salary less than 15k)]");
		// Thirteen ids, the complement of the seven below 15000.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_THAN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l,7l ,8l ,9l ,11l ,12l ,13l ,15l ,16l ,17l ,18l ,19l ,20l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void lessEqualCriteriaTest()throws Exception{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_EQUAL+ "[select empNo having salary less than equal <=15k]");
		// Adds only 17 to the less-than list, so by these expectations record 17 earns exactly
		// 15000.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l , 3l, 4l, 5l, 10l, 14l, 17l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateLessEqualCriteriaTest()throws Exception{

		criteriaTestCase.setDisplayMsg("NEGATE[ "+BasicFieldOperator.LESS_EQUAL+ "] [select empNo having salary not(less thanequal 15k)]");
		// Twelve ids: the less-than negation list minus 17, which now counts as at most 15000.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 18l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN+" [select empNo from employee living in Chennai,Thanjavur]");
		// IN takes the candidate values as an Object[]; a record matches when its city equals any
		// of them.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Thanjavur"},BasicFieldOperator.IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l,8l,19l,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{	

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN+" [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		// 6 and 8, returned by inCriteriaTest, drop out once lowercase "chennai" must match
		// exactly, while 19 and 20 still match.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[] {"chennai", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(19l,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void inCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{	

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN+ " [selecting empNo where emp Single select Dept Diff Value Dept Name in (Department1, department2, Department3) (case sensitive)]");
		// Matches the five "Department1" records plus 11, 13, 15 and 17; the lowercase
		// "department2" entry contributes nothing the expectations can see.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, new Object[] {"Department1", "department2", "Department3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,3l ,5l ,7l ,9l ,11l ,13l ,15l ,17l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaTextFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN+ " [select empNo from employee whose empAbout in about Emp1,about Emp4 (case sensitive)]");
		// Only record 1 matches: record 4 is not returned for "about Emp4", and the starts-with
		// "about" test shows only odd ids begin with lowercase "about".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, new Object[] {"about Emp1", "about Emp4"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(1l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{	

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN+ " [selecting empNo where dept Account C integ Field in 'account1, account3' (case sensitive)]");
		// The "account1" employees {1, 6, 7, 8} plus 12 and 20, which therefore hold "account3".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[] {"account1", "account3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,6l ,7l ,8l ,12l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaOldSSFieldTest() throws Exception
	{	

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN+ " [select empNo from employee whose empStatus Old SS in (Active, Terminated, resigned) (case sensitive)]");
		// The Active ids {1, 3, 5, 7, 9} plus 11, 13 and 15, which equal "Terminated" or
		// "resigned" with that exact case.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[] {"Active", "Terminated", "resigned"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 3l, 5l, 7l, 9l,  11l, 13l,  15l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateInCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN+" [select empNo from employee not (living in Chennai,Thanjavur])");
		// Sixteen ids, the exact complement of inCriteriaTest's {6, 8, 19, 20}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Thanjavur"},BasicFieldOperator.IN).negate() );
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l  ,7l , 9l ,10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN+" [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		// Adding Coimbatore removes 7 and 9 compared with negateInCriteriaTest, so by these
		// expectations those two live in Coimbatore.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Coimbatore", "Thanjavur"},BasicFieldOperator.NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l, 3l, 4l ,5l ,10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		// With lowercase "chennai", records 6 and 8 no longer match any value and return to the
		// list, while 7, 9 (Coimbatore) and 19, 20 stay out.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"chennai","Coimbatore", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l , 3l, 4l, 5l, 6l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l , 18l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void notInCaseSensitiveCriteriaTextFieldTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not having empAbout in about Emp1,About emp2, About emp3 (case sensitive)]");
		// 1 and 2 match exactly and drop out; 3 stays, since record 3 begins with lowercase
		// "about" and so cannot equal "About emp3".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField,new Object[] {"about Emp1","About Emp2", "About emp3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(3l,4l,5l,6l,7l,8l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l,19l,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+ " [selecting empNo where dept Account C integ Field not in 'account1, account3' (case sensitive)]");
		// Same six ids as the case-sensitive IN test; those ending in "nt2" and those starting
		// with "Acc" (2, 9, 14, 16) are left out, as is record 5.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[] {"Account1", "account2"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,6l ,7l ,8l ,12l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCaseSensitiveCriteriaOldSSFieldTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [select empNo from employee not having empStatus Old SS in (Active, terminated, Resigned)) (case sensitive)]");
		// 11, 13 and 15, which matched "Terminated" or "resigned" exactly, now count as not in the
		// list because those words appear with swapped case; 1..9 stay excluded.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[] {"Active", "terminated", "Resigned"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void notInCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+ " [selecting empNo where emp Single select Dept Diff Value Dept Name not in (Deptartment1, department2, Department3) (case sensitive)]");
		// Seven ids; with the nine from the case-sensitive IN test that is sixteen, leaving 10,
		// 18, 19 and 20 in neither.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, new Object[] {"Department1", "department2", "Department3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l, 4l, 6l, 8l, 12l, 14l, 16l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotInCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN+" [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		// Exactly the six ids whose city is Chennai, Coimbatore or Thanjavur, the complement of
		// notInCriteriaTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Coimbatore", "Thanjavur"},BasicFieldOperator.NOT_IN).negate() );
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,7l , 8l ,9l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void containsCriteriaTest() throws Exception{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName contains  Raja (case sensitive)]");
		// Substring match on the last-name part: {6, 7, 13}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,7l , 13l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateContainsCriteriaTest()throws Exception{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
		// Seventeen ids, the full complement of the three containing "Raja".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,8l , 9l, 10l, 11l, 12l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notContainsCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not contains 'city' (case insensitive)]");
		// The value "city" is a substring; records 1 to 5 contain it in their city and are left
		// out.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,7l , 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void negateNotContainsCriteriaTest()throws Exception{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		// Returns only 1 to 5, the complement of notContainsCriteriaTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		// Prefix match; 6, 7 and 8 qualify.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,7l , 8l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case sensitive )]");
		// 7 drops out compared with startsWithCriteriaTest, so record 7's first name starts with
		// "Di" in a different case.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,8l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaTextFieldTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empAboutField starts with 'about' (case sensitive )]");
		// Lowercase "about" matches only the ten odd ids.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "about", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,3l ,5l ,7l ,9l , 11l, 13l, 15l, 17l, 19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{


		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " [selecting empNo where dept Account C integ Field starts with 'Acc' (case sensitive)]");
		// The four ids whose linked department value starts with uppercase "Acc"; none of them is
		// among the "account1" employees.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "Acc", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,9l, 14l, 16l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void startsWithCaseSensitiveCriteriaOldSSFieldTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empStatus Old SS starts with 'Act' (case sensitive )]");
		// Same ids as the "Active" equality test, since "Act" is its prefix.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Act", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,3l ,5l ,7l ,9l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{


		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " [selecting empNo where emp Single select Dept Diff Value Dept Name starts with in Depart (case sensitive)]");
		// Sixteen ids; 10, 18, 19 and 20 do not start with "Depart", consistent with their absence
		// from the equal and not-equal lists.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Depart", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l,2l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}




	@Test
	public void negateStartsWithCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		// Uses lowercase "di" yet excludes exactly 6, 7 and 8, the three returned for "Di" by
		// startsWithCriteriaTest, so STARTS_WITH ignores case here.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "di", BasicFieldOperator.STARTS_WITH).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,9l ,10l , 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}


	@Test
	public void endsWithCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH+ "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		// Suffix match: {8, 9, 10}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField,"ar",BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l,9l,10l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ "[ selecting empNo where empLastName ends with 'ar' [case sensitive]]");
		// Same three ids as the non-case-sensitive test, so all three end with lowercase "ar".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField,"ar",BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l,9l,10l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaTextFieldTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ "[ selecting empNo where empAbout ends with 'ar' [case sensitive]]");
		// The suffix tested is "Emp7"; only record 7 ends with it.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField,"Emp7",BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(7l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ " [selecting empNo where dept Account C integ Field ends with 'nt2' (case sensitive)]");
		// Nine ids ending in "nt2" on the linked department value; none overlap the "account1" or
		// "account3" employees.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "nt2", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(3l, 4l, 10l, 11l, 13l, 15l, 17l, 18l, 19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void endsWithCaseSensitiveCriteriaOlsSSFieldTest() throws Exception
	{

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ "[ selecting empNo where empStatus Old SS ends with 'ed' [case sensitive]]");
		// Ten ids ending in "ed"; none of the Active ids {1, 3, 5, 7, 9} appear.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "ed", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l ,4l ,6l ,8l ,11l ,12l ,13l ,14l ,15l ,16l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception
	{


		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ " [selecting empNo where emp Single select Dept Diff Value Dept Name ends with in ment1 (case sensitive)]");
		// Same five ids as the case-sensitive equality test on "Department1".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "ment1", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,3l ,5l ,7l ,9l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void negateEndsWithCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH+ "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		// Seventeen ids, the complement of {8, 9, 10}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField,"ar",BasicFieldOperator.ENDS_WITH).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList( 1l, 2l, 3l, 4l, 5l, 6l, 7l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void likeCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		// The pattern is written with '*' wildcards, so "*ma*" finds "ma" anywhere in the country
		// part; 11 and 12 match.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(11l,12l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateLikeCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE+"NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		// Eighteen ids, the complement of {11, 12}, and the same list notLikeCriteriaTest expects.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,10l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notLikeCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		// Same eighteen ids as negateLikeCriteriaTest, so NOT_LIKE and negated LIKE agree on this
		// data.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,10l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotLikeCriteriaTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE+"NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		// Negating NOT_LIKE gives back {11, 12}, the LIKE result.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(11l,12l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void betweenCriteriaTest() throws Exception
	{		

		criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN+" [select employee born between 11-10-1991 and 10-09-1995....]");
		// Bounds are two ISO yyyy-MM-dd strings in an Object[], lower bound first; four employees
		// fall within them.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1991-10-11","1995-09-10"}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l,16l,17l,19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateBetweenCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN+" [select employee born not between 11-10-1991 and 10-09-1995....]");
		// Fifteen ids; together with the four in range that is nineteen, leaving record 5 in
		// neither list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1991-10-11","1995-09-10"}, BasicFieldOperator.BETWEEN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,6l ,7l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,18l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notBetweenCriteriaTest() throws Exception
	{		
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN+" [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		// Outside 1988-01-01..2002-08-15: {3, 4, 11, 12, 13}.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1988-01-01","2002-08-15"}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(3l ,4l ,11l ,12l ,13l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotBetweenCriteriaTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN+" NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		// Fourteen ids; with the five from notBetweenCriteriaTest that is nineteen, and record 5
		// is again absent from both.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[] {"1988-01-01","2002-08-15"}, BasicFieldOperator.NOT_BETWEEN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,6l ,7l ,8l ,9l ,10l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}



	@Test
	public void orOperatorTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("OR SIMPLE TEST"+ "select employee working in (dept 4) or (should be female)");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// or() combines the two criteria into one FieldCriteria; the result is the seven dept-4
		// ids merged with the female ids {6, 11, 12, 16, 20}.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l ,6l ,10l ,11l ,12l ,13l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateSimpleOrTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(" OR NEGATE SIMPLE TEST"+ "select employee NEGATION OF [working in (dept 4) or (should be female)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Only {7, 8, 9, 14}; records 1, 2, 3 and 5 match neither this nor orOperatorTest, so the
		// negation excludes them too.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(7l ,8l ,9l ,14l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());		

	}

	@Test
	public void andOperatorTest()throws Exception{

		criteriaTestCase.setDisplayMsg("AND SIMPLE TEST"+ "select employee working in (dept 4) AND (should be female)");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Intersection of dept 4 {4, 10, 13, 15, 17, 18, 19} with the female ids gives {15, 17,
		// 19}.
		criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(15l ,17l ,19l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());	

	}

	@Test
	public void negateSimpleAndOperatorTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("AND NEGATE SIMPLE TEST"+ "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Fifteen ids; 4 and 5 are missing although neither is in the and-result, so these
		// expectations again exclude records from both sides.
		criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,6l ,7l ,8l ,9l ,10l ,11l ,12l ,13l ,14l ,16l ,18l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void negateTest1()throws Exception
	{
		criteriaTestCase.setDisplayMsg("A or Negate B "+ "select employee working in dept 4 or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Negating only the female criteria before or(): dept 4 ids plus 7, 8, 9 and 14.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		criteriaTestCase.setExpectedResultList(Arrays.asList( 4l,7l ,8l ,9l ,10l ,13l ,14l ,15l ,17l ,18l ,19l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}


	@Test
	public void negateTest2()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE[A or Negate B] "+ "select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// By De Morgan this is not-dept-4 and female, so it expects the same {6, 11, 12, 16, 20}
		// as negateTest3.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,11l ,12l ,16l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void negateTest3()throws Exception
	{
		criteriaTestCase.setDisplayMsg("[NEGATE A ] AND B"+ "select employee negate[working in (dept 4)] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// negate() on the left operand only, then and(); female ids {6, 11, 12, 15, 16, 17, 19,
		// 20} minus the dept-4 ones.
		criteriaTestCase.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,11l ,12l ,16l, 20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}


	@Test
	public void negateTest4()throws Exception
	{
		criteriaTestCase.setDisplayMsg("NEGATE[[NEGATE A ] AND B]"+ "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// By De Morgan equal to dept 4 or not female, so the expected list is the same eleven ids
		// as negateTest1.
		criteriaTestCase.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l ,7l ,8l ,9l ,10l ,13l ,14l ,15l ,17l ,18l ,19l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void andOrTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");

		// LIKE with no wildcard in "Male", so it behaves as a whole-value match here.
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		// Grouping comes from the call structure, not operator precedence: the and-result is built
		// first and then or-ed, giving female or (male and dept 4); males in dept 4 are 10, 13 and
		// 18.
		FieldCriteria andOr = femaleCriteria.or(andCriteria);

		criteriaTestCase.setFieldCriteria(andOr);
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l ,10l ,11l ,12l ,13l ,15l ,16l ,17l ,18l ,19l ,20l ));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void negateOfAndOrTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");

		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCriteria.or(andCriteria);

		// Negating the whole or-tree gives {7, 8, 9, 14}, the same as negateSimpleOrTest.
		criteriaTestCase.setFieldCriteria(andOr.negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(7l ,8l ,9l ,14l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void orAndTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		// The or-criteria is passed as the argument to and(), so the salary condition applies to
		// both departments: {12, 15, 18, 19, 20}.
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		criteriaTestCase.setFieldCriteria(orAnd);
		criteriaTestCase.setExpectedResultList(Arrays.asList(12l ,15l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}



	@Test
	public void negateOrAndTest()throws Exception
	{
		criteriaTestCase.setDisplayMsg("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		// Fifteen ids, the full complement of orAndTest's five.
		criteriaTestCase.setFieldCriteria(orAnd.negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,10l ,11l , 13l, 14l, 16l, 17l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void complexNegationTest1()throws Exception
	{
		criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);

		// Three negations collapse to one, so y means salary not greater than 50000.
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();

		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();

		FieldCriteria x = c1neg.and(c2neg);
		// not((not dept4 and not dept5) or not salary) equals (dept4 or dept5) and salary > 50000
		// by De Morgan, hence the same five ids as orAndTest.
		FieldCriteria z = (x.or(y)).negate();
		criteriaTestCase.setFieldCriteria(z);
		criteriaTestCase.setExpectedResultList(Arrays.asList(12l ,15l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());

	}

	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		// The (Object) cast fixes which constructor overload receives null; a bare null would
		// prefer a more specific array-typed parameter if one were declared.
		FieldCriteria isNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, (Object) null, BasicFieldOperator.EQUAL);
		criteriaTestCase.setFieldCriteria(isNullRecordLinkId.negate());
		// Negating "record-link-id equals null" must return every one of the twenty employees.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,5l ,6l ,7l ,8l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		criteriaTestCase.setFieldCriteria(isNotNullRecordLinkId.negate());
		// Negating "record-link-id not equal to null" must return nothing; an empty ArrayList is
		// compared, so the actual result must be an empty list.
		criteriaTestCase.setExpectedResultList(new ArrayList<>());

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkIdField, 1L, BasicFieldOperator.LESS_THAN);
		criteriaTestCase.setFieldCriteria(lessThanOneRecordLinkId.negate());
		// This path goes through the lookup, so it tests the department's id; every employee
		// except 5 comes back.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l ,2l ,3l ,4l ,6l ,7l ,8l ,9l ,10l ,11l ,12l ,13l ,14l ,15l ,16l ,17l ,18l ,19l ,20l));

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception
	{
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkIdField, 1L, BasicFieldOperator.GREATER_EQUAL);
		criteriaTestCase.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		// Negating ">= 1" on the department id returns nothing, record 5 included, although the
		// previous test also left 5 out.
		criteriaTestCase.setExpectedResultList(new ArrayList<>());

		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Builds the query by hand: a column-level Criteria on the employee table's salary column, a
	 * RecordQuery on the employee form selecting empNo, then collects the results in iteration
	 * order.
	 */
	public List<Object> readBasicMickeyCriteriaTest() throws Exception
	{
		List<Object> empNoListCPA = new ArrayList<Object>();
		
		ZCFormField empSalaryZCFormField = empZCForm.getFormField(empSalaryFieldId);
		// The Column is named by physical table and column name from ZCForm metadata, not by field
		// link name, which is why these readers need empZCForm.
		Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryZCFormField.getColumnName());
		
		// ZCCriteria.get takes the column, the literal 50000 and the comparison code 5;
		// basicMickeyCriteriaTest fixes what this combination must return.
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000,5);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// FormFieldSet names the one field to fetch; record.get below reads it back under the same
		// field name.
		recordQuery.addSelectField(new FormFieldSet(empNoField.getFieldName()));
		recordQuery.setCriteria(salaryCriteria);
		recordQuery.setDBSortOrder(true);
	
		// Runs in the CPA_UNITTEST data context; the RecordSet is consumed only once, through the
		// iterator below.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()){
			
			Optional<Record> optionalRecord = empIter.next();
			
			// The iterator yields Optional records, and empty ones are skipped, so the list holds
			// one empNo per present record.
			if (optionalRecord.isPresent() == true) {
				Record empRecord = optionalRecord.get();
				// record.get returns Object; the expected lists hold Long values, so List equality
				// only succeeds if empNo comes back as Long.
				empNoListCPA.add(empRecord.get(empNoField.getFieldName()));	
			}
			
		}
		

		return empNoListCPA;
		
	}

	/**
	 * Same flow as readBasicMickeyCriteriaTest, but the criteria compares two columns of the same
	 * employee table instead of a column and a literal.
	 */
	public List<Object> readBasicMickeyCriteriaColumnValueTest() throws Exception
	{
		List<Object> empNoListCPA = new ArrayList<Object>();
		
		ZCFormField empSalaryZCFormField = empZCForm.getFormField(empSalaryFieldId);
		ZCFormField empBonusZCFormField = empZCForm.getFormField(employeeForm.empBonus.getId());
		
		Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryZCFormField.getColumnName());
		Column empBonusColumn = new Column(empZCForm.getTableName(), empBonusZCFormField.getColumnName());
		
		// Salary column against bonus column with comparison code 5;
		// basicMickeyCriteriaColumnValueTest expects {1, 2, 3, 4}.
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, empBonusColumn ,5);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoField.getFieldName()));
		recordQuery.setCriteria(salaryCriteria);
		recordQuery.setDBSortOrder(true);
	
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()){
			
			Optional<Record> optionalRecord = empIter.next();
			
			if (optionalRecord.isPresent() == true) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.get(empNoField.getFieldName()));	
			}
			
		}
		

		return empNoListCPA;
		
	}
	
	@Test
	public void basicMickeyCriteriaTest() throws Exception {
		// Ten ids for the salary-against-50000 criteria, in ascending order as read back.
		List<Object> empNoExpectedValues = new ArrayList<Object>(Arrays.asList(6l, 7l, 8l, 9l, 12l, 15l, 16l, 18l, 19l, 20l));
		List<Object> empNoActualValues = readBasicMickeyCriteriaTest();
		
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void basicMickeyCriteriaColumnValueTest() throws Exception {
		// Only the first four employees satisfy the salary-versus-bonus comparison.
		List<Object> empNoExpectedValues = new ArrayList<Object>(Arrays.asList(1l, 2l, 3l, 4l));
		List<Object> empNoActualValues = readBasicMickeyCriteriaColumnValueTest();
		
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	

	/**
	 * Filters employees by the department name seen through two different lookups, combining the
	 * two column criteria with and().
	 */
	public List<Object> readRelatedMickeyCriteriaTest() throws Exception
	{
		List<Object> empNoActualValues = new ArrayList<Object>();
		
		ZCFormField deptNameZCFormField = deptZCForm.getFormField(deptNameFieldId);
		
		Column empDeptColumn;
		
		// When the lookup field is aliased, the department table is addressed under an alias of
		// lookup id, underscore and table name, e.g. a lookup id of 7 and table T give "7_T";
		// otherwise the bare table name is used.
		if(empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField() == true) {
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		} else {
			empDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		}

		Column empPrevDeptColumn;
		
		// Same aliasing rule for the previous-department lookup, so the two lookups can address
		// the same department table under different aliases.
		if(empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField() == true) {
			empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		} else {
			empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		// Current department name compared with "Department1" and previous department name with
		// "Department4", both with comparison code 2.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn,"Department1",2);
		Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn,"Department4",2);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoField.getFieldName()));
		// Criteria.and joins the two column criteria; only employee 6 satisfies both.
		recordQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		recordQuery.setDBSortOrder(true);
	
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()){
			
			Optional<Record> optionalRecord = empIter.next();
			
			if (optionalRecord.isPresent() == true) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoField.getFieldName()));	
			}
			
		}
		
		return empNoActualValues;
		
	}

	/**
	 * Same column setup as readRelatedMickeyCriteriaTest, but the two department-name columns are
	 * compared with each other instead of with literals.
	 */
	public List<Object> readRelatedMickeyCriteriaColumnValueTest() throws Exception
	{
		List<Object> empNoActualValues = new ArrayList<Object>();
		
		ZCFormField deptNameZCFormField = deptZCForm.getFormField(deptNameFieldId);
		
		Column empDeptColumn;
		
		if(empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField() == true) {
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		} else {
			empDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		}

		Column empPrevDeptColumn;
		
		if(empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField() == true) {
			empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		} else {
			empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		
		// Current and previous department name columns compared with code 0;
		// relatedMickeyCriteriaColumnValueTest expects {4, 12, 17, 19}.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn,empPrevDeptColumn,0);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoField.getFieldName()));
		recordQuery.setCriteria(deptCriteria);
		recordQuery.setDBSortOrder(true);
	
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()){
			
			Optional<Record> optionalRecord = empIter.next();
			
			if (optionalRecord.isPresent() == true) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoField.getFieldName()));	
			}
			
		}
		
		return empNoActualValues;
		
	}

	@Test
	public void relatedMickeyCriteriaTest() throws Exception 
	{
		// singletonList gives an immutable one-element list; equality with the ArrayList returned
		// by the reader is by content, so the list type does not matter.
		List<Object> empNoExpectedValues = Collections.singletonList(6l);
		List<Object> empNoActualValues = readRelatedMickeyCriteriaTest();
		
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	@Test
	public void relatedMickeyCriteriaColumnValueTest() throws Exception 
	{
		// Ids whose current and previous department columns satisfy the column-to-column criteria.
		List<Object> empNoExpectedValues = Arrays.asList(4l, 12l, 17l, 19l);
		List<Object> empNoActualValues = readRelatedMickeyCriteriaColumnValueTest();
		
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
	}
	
	/**
	 * Mixes a column-level Criteria on the department name with a field-name FieldCriteria on
	 * gender in one RecordQuery.
	 */
	public List<Object> readRelatedCPAMickeyCriteriaTest() throws Exception
	{
		List<Object> empNoActualValues = new ArrayList<Object>();
		
		// The department name field is fetched through CPAImplUtil.MMB and cast to ZCFormField
		// rather than read from deptZCForm as in the other readers.
		ZCFormField deptNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(deptNameFieldId);
		Column empDeptColumn;
		
		// Same aliasing rule as the other related readers, applied only to the current-department
		// lookup.
		if(empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField() == true) {
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
		}
		else {
			empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
		}
		
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		FieldCriteria genderCriteria = new FieldCriteria(empGenderField, "Male" , BasicFieldOperator.LIKE);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(empNoField.getFieldName()));
		// setCriteria is called first with the column criteria and then with the gender
		// FieldCriteria; relatedCPAMickeyCriteriaTest fixes the result of this sequence at {7, 8}.
		recordQuery.setCriteria(deptCriteria);
		recordQuery.setCriteria(genderCriteria);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while(empIter.hasNext()){
			
			Optional<Record> optionalRecord = empIter.next();
			
			if (optionalRecord.isPresent() == true) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoField.getFieldName()));	
			}
			
		}
		
		return empNoActualValues;
		
	}
	
	@Test
	public void relatedCPAMickeyCriteriaTest() throws Exception 
	{
		// Ids 7 and 8 are returned; both belong to department 1 according to
		// negateNotEqualCriteriaTest.
		List<Object> empNoExpectedValues = new ArrayList<Object>(Arrays.asList(7l, 8l));
		List<Object> empNoActualValues = readRelatedCPAMickeyCriteriaTest();
		
		Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);		
		
	}

	@Test
	public void equalCaseSensitiveNumericFieldExceptionTest()
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where empSalary equals 70000L (case sensitive)... [must throw exception]]");
		// The FieldCriteria is built outside the assertThrows lambda, so building it must not
		// throw; a failure at this point would end the test with that exception instead of
		// passing.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		// The expected list is set only so the shared CriteriaTestCase holds a complete case; it
		// is never compared when the exception is raised.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9l));

		// The DataValidationException has to come from inside the lambda, in practice while
		// getActualResultFromEmp runs the case-sensitive criteria against the numeric salary
		// field.
		Assertions.assertThrows(DataValidationException.class,()-> Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg()));
	}

	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueNumberFieldFieldETest()
	{
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL+ " [selecting empNo where emp Single select Dept Diff Value Dept Number equals 1 (case sensitive).. [must throw exception]]");
		// Same check for the numeric diff-value dept number field: the case-sensitive operator
		// with 1L must be accepted here and rejected only when the query runs.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNoField, 1L, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(new ArrayList<>(Collections.singletonList(9L)));

		// assertThrows passes only if the lambda throws DataValidationException or a subclass; a
		// normal return, including a passing or failing assertEquals, fails the test.
		Assertions.assertThrows(DataValidationException.class,()-> Assertions.assertEquals(criteriaTestCase.getExpectedResultList(),criteriaTestCase.getActualResultFromEmp(),criteriaTestCase.getDisplayMsg()));
	}
}
