/*
 * Exercises the query limits of the DataManager fetch path and checks the error code and
 * error-info map carried by the CPAException that the path raises. Each test builds a
 * FieldCriteria, optional sort fields and a list of FormFieldSet, asks DataManager.getFetchSet for
 * a FetchSet and then passes it to getEntitySet; the catch block covers both calls and compares
 * getErrorCode() and keys such as maxAllowedLimit, givenSize, operator, relPathLength and
 * maxAllowedJoinSize. Form and field handles are static, filled once by initialize from the
 * DelugeCPATestApp singletons, and are only read by the tests. Every test body runs between
 * startTransaction and endTransaction.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Covers three kinds of limit: multi-select value-list size and negation, relationship path length
 * in criteria, path and select list, and the total join count of one fetch.
 */
public class LimitationErrorCodesTest {
	/**
	 * An instance field, so under JUnit 4 each test method gets its own TestTransactionUtil, while
	 * the static handles below are shared across all tests.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Employee form singleton, its ZCForm metadata, the id field used for sorting and the
	 * multi-select expertise field that every multi-select test filters on.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static ZCForm empZCForm;
	static FormField empIdField;
	static FormField empExpertiseMSField;
	
	/**
	 * Form holding 26 single-select lookup fields, used only by exceedMaxJoinTest; the array keeps
	 * one FormField per lookup in the same order as deptSSLookupArray.
	 */
	static DelugeCPATestApp.MaxJoinTestForm maxJoinForm;
	static ZCForm maxJoinsZCForm;
	static FormField[] deptSSLookupFieldArray;
	
	/**
	 * Five forms whose lookup fields the relationship-path tests chain into RelationshipPath
	 * instances in the order form1, form2, form3, form4.
	 */
	static DelugeCPATestApp.RelPathForm1 relPathForm1;
	static DelugeCPATestApp.RelPathForm2 relPathForm2;
	static DelugeCPATestApp.RelPathForm3 relPathForm3;
	static DelugeCPATestApp.RelPathForm4 relPathForm4;
	static DelugeCPATestApp.RelPathForm5 relPathForm5;
	
	static ZCForm relPathForm1ZCForm;
	static ZCForm relPathForm2ZCForm;
	static ZCForm relPathForm3ZCForm;
	static ZCForm relPathForm4ZCForm;
	static ZCForm relPathForm5ZCForm;
	
	/**
	 * Lookup field of each rel-path form; the tests list their comp ids in form order when
	 * building a path, so this order is the hop order.
	 */
	static FormField ssLookUpRelPathForm1Field;
	static FormField ssLookUpRelPathForm2Field;
	static FormField ssLookUpRelPathForm3Field;
	static FormField ssLookUpRelPathForm4Field;
	
	/**
	 * Field on the last form of the chain, reached through a four-hop path in
	 * relationsExceedInRelPathConstructorTest.
	 */
	static FormField nameRelPathForm5Field;
	
	/**
	 * Runs once before any test and before the first startTransaction, so these lookups happen
	 * with no test transaction open; each block fetches a singleton, casts its form metadata to
	 * ZCForm and wraps field ids in FormField handles.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// The cast to ZCForm is what lets the tests call getFormId() when building a FetchSet.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		
		maxJoinForm = DelugeCPATestApp.MaxJoinTestForm.getInstance();
		maxJoinsZCForm = (ZCForm) CPAImplUtil.MMB.getForm(maxJoinForm.maxJoinUTForm.getId());
		// The bound 26 must match both deptSSLookupArray and the loops in exceedMaxJoinTest; a
		// shorter source array would throw ArrayIndexOutOfBoundsException here and abort every
		// test in the class.
		deptSSLookupFieldArray = new FormField[26];
		for (int i = 0; i < 26; i++) {
			deptSSLookupFieldArray[i] = FormField.getInstance(maxJoinForm.deptSSLookupArray[i].getId());
		}
		
		relPathForm1 = DelugeCPATestApp.RelPathForm1.getInstance();
		relPathForm1ZCForm = (ZCForm) CPAImplUtil.MMB.getForm(relPathForm1.form.getId());
		ssLookUpRelPathForm1Field = FormField.getInstance(relPathForm1.ssField.getId());
		
		relPathForm2 = DelugeCPATestApp.RelPathForm2.getInstance();
		relPathForm2ZCForm = (ZCForm) CPAImplUtil.MMB.getForm(relPathForm2.form.getId());
		ssLookUpRelPathForm2Field = FormField.getInstance(relPathForm2.ssField.getId());
		
		relPathForm3 = DelugeCPATestApp.RelPathForm3.getInstance();
		relPathForm3ZCForm = (ZCForm) CPAImplUtil.MMB.getForm(relPathForm3.form.getId());
		ssLookUpRelPathForm3Field = FormField.getInstance(relPathForm3.ssField.getId());
		
		relPathForm4 = DelugeCPATestApp.RelPathForm4.getInstance();
		relPathForm4ZCForm = (ZCForm) CPAImplUtil.MMB.getForm(relPathForm4.form.getId());
		ssLookUpRelPathForm4Field = FormField.getInstance(relPathForm4.ssField.getId());
		
		relPathForm5 = DelugeCPATestApp.RelPathForm5.getInstance();
		relPathForm5ZCForm = (ZCForm) CPAImplUtil.MMB.getForm(relPathForm5.form.getId());
		nameRelPathForm5Field = FormField.getInstance(relPathForm5.nameField.getId());
	}
	
	/**
	 * Opens a transaction before every test, so each test body starts with one open.
	 */
	@Before
	public void startTransaction() throws Exception {
		delugeTransactionUtil.beginTransaction();
	}
	
	/**
	 * JUnit runs this even when the test throws or an assertion fails, so endTransaction is still
	 * called on the failing path.
	 */
	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Seven identical entries still count as a list of size 7, one over the maxAllowedLimit of 6,
	 * so the HAS_ANY criteria must be rejected; Assert.fail makes this test fail if getEntitySet
	 * returns normally.
	 */
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() {
   // try-with-resources closes the DataManager before the catch block runs, so the assertions look
   // only at the exception, not at the manager.
   try (DataManager manager = new DataManager()) {
	  List<Object> expertiseList = new ArrayList<Object>();
	  for (int i = 1; i <= 7; i++) {
		  expertiseList.add("x");
	  }
	  // Rebuilds a FormField from the comp id of the static expertise field, using the overload
	  // that takes no RelationshipPath.
	  FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
	  FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);
	  // Single sort on the employee id, the same in every employee-form test.
	  SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	  List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	  // One field set selecting the id and expertise fields of the employee form.
	  formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	  // The criteria and sort are bound into the FetchSet here, while the fields to load are given
	  // separately to getEntitySet on the next line.
	  FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
				manager.getEntitySet(empFS, formFieldSets1);
				Assert.fail("Expected CPAException for value list size exceeding the limit");
			} catch(CPAException exp) {
				// The 6 and 7 below are autoboxed to Integer by assertEquals(Object, Object), so
				// errorInfo must hold them as Integer, not Long, for the comparisons to match.
				Assert.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exp.getErrorCode());
				Assert.assertEquals(6, exp.getErrorInfo().get("maxAllowedLimit"));
				Assert.assertEquals(7, exp.getErrorInfo().get("givenSize"));
				Assert.assertEquals(MultiSelectOperator.HAS_ANY, exp.getErrorInfo().get("operator"));
			}
	}
	
	/**
	 * UT on MS HAS ANY and checking error code and error info
	 *
	 */
	@Test
	public void msFieldHasAnyLimitExceedTest() throws Exception {
		// Same seven-entry HAS_ANY setup as above, but the EntitySet is closed explicitly when
		// nothing is thrown, and the assertions run only when a CPAException reaches the catch.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 7; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.HAS_ANY, exp.getErrorInfo().get("operator"));
			Assert.assertEquals(7, exp.getErrorInfo().get("givenSize"));
			Assert.assertEquals(6, exp.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	/**
	 * NOT_HAS_ANY is expected to hit the same maxAllowedLimit of 6 with the same error code, and
	 * the operator entry must carry NOT_HAS_ANY rather than HAS_ANY.
	 */
	@Test
	public void msFieldNotHasAnyLimitExceedTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 7; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ANY);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();			
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.NOT_HAS_ANY, exp.getErrorInfo().get("operator"));
			Assert.assertEquals(7, exp.getErrorInfo().get("givenSize"));
			Assert.assertEquals(6, exp.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	/**
	 * UT on MS HAS ALL and checking error code and error info
	 *
	 */
	@Ignore("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
	@Test
	public void msFieldHasAllLimitExceedTest() throws Exception {
		// Skipped by the @Ignore above, so JUnit neither runs this body nor evaluates its
		// assertions; the list holds 4 entries under HAS_ALL.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 4; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ALL);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(exp.getErrorCode() + "::" + exp.getMessage() + "::" + exp.getErrorInfo(), CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			Assert.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exp.getErrorCode());
			Assert.assertEquals("MS-HAS ANY", exp.getErrorInfo().get("operator"));
			Assert.assertEquals(1001, exp.getErrorInfo().get("givenSize"));
			Assert.assertEquals(6, exp.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	@Ignore("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
	@Test
	public void msFieldNotHasAllLimitExceedTest() throws Exception {
		// Skipped by the @Ignore above; mirrors the HAS_ALL case with a 4-entry list under
		// NOT_HAS_ALL.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 4; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ALL);
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(exp.getErrorCode() + "::" + exp.getMessage() + "::" + exp.getErrorInfo(), CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			Assert.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exp.getErrorCode());
			Assert.assertEquals("MS-HAS ANY", exp.getErrorInfo().get("operator"));
			Assert.assertEquals(1001, exp.getErrorInfo().get("givenSize"));
			Assert.assertEquals(6, exp.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	/**
	 * UT's for Negation support for multi select operators and checking error code and error info
	 *
	 */
	@Test
	public void msFieldHasAnyWithNegationTest() throws Exception {
		// A single value keeps the list well under the size limit of 6, so the only rule this
		// criteria can break is negation of a multi-select operator.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("dummy");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);
			// negate() returns the criteria that replaces the plain HAS_ANY one; the expected
			// errorInfo still reports HAS_ANY, the operator the criteria was built with.
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.HAS_ANY, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldNotHasAnyWithNegationTest() throws Exception {
		// Negating NOT_HAS_ANY is refused too rather than being turned into another operator; the
		// reported operator is the one the criteria was built with.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("dummy");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ANY);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.NOT_HAS_ANY, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldHasAllWithNegationTest() throws Exception {
		// Two values keep the list inside the limit, and HAS_ALL negation is expected to fail with
		// the same negation code as the ANY operators.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 2; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ALL);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.HAS_ALL, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldNotHasAllWithNegationTest() throws Exception {
		// Last of the four MultiSelectOperator negation cases; the expected operator entry is
		// NOT_HAS_ALL.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			for (int i = 1; i <= 2; i++) {
				expertiseList.add("dummy");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ALL);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectOperator.NOT_HAS_ALL, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasGreaterThanWithNegationTest() throws Exception {
		// The comparison-style deprecated operators are given the single string rather than a
		// list, and their negation is reported under a separate code,
		// NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR.
		try (DataManager manager = new DataManager()) {
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_THAN);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_THAN, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasGreaterEqualWithNegationTest() throws Exception {
		// Same shape as the HAS_GREATER_THAN case, differing only in the operator, which the
		// errorInfo must echo back.
		try (DataManager manager = new DataManager()) {
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasLessThanWithNegationTest() throws Exception {
		// HAS_LESS_THAN variant of the deprecated comparison negation check.
		try (DataManager manager = new DataManager()) {
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_LESS_THAN);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_THAN, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasLessEqualWithNegationTest() throws Exception {
		// HAS_LESS_EQUAL variant, the last of the four deprecated comparison operators.
		try (DataManager manager = new DataManager()) {
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprIsWithNegationTest() throws Exception {
		// IS, IS_NOT, CONTAINS_ANY and NOT_CONTAINS_ANY are given a one-element list, like the
		// non-deprecated operators, yet negation is still refused with the deprecated-operator
		// code.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("JAVA");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.IS);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.IS, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprIsNotWithNegationTest() throws Exception {
		// IS_NOT variant; the reported operator must be IS_NOT, not IS.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("JAVA");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.IS_NOT);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.IS_NOT, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprContainsAnyWithNegationTest() throws Exception {
		// CONTAINS_ANY variant with the same one-element list.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("JAVA");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.CONTAINS_ANY);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.CONTAINS_ANY, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprNotContainsAnyWithNegationTest() throws Exception {
		// NOT_CONTAINS_ANY variant, the last deprecated operator covered.
		try (DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
			expertiseList.add("JAVA");
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria impCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
			impCriteria = impCriteria.negate();
			SortField sortFieldsEmp[] = {SortField.getInstance(empIdField, true)};
	     	List<FormFieldSet> formFieldSets1 = new ArrayList<>();
	     	formFieldSets1.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
	     	FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), impCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets1);
			empES.close();
		} catch(CPAException exp) {
			Assert.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exp.getErrorCode());
			Assert.assertEquals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY, exp.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void relationsExceedInCriteriaTest() {
		
//		ssLookUp1 ZC ReltPath = [ssField1 -> ssField2 -> ssField3] (3)
//		ssLookUp2 ZC ReltPath = [(ssField1 -> ssField2 -> ssField3) -> ssField4] (4)
		
		try (DataManager manager = new DataManager()) {
			// Path listed in hop order: form1's, form2's, then form3's lookup comp id.
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId()});
			// The criteria field is form4's lookup read through relPath, so it lies three hops
			// from form1; the expected errorInfo reports relPathLength 4 against
			// maxAllowedRelations 2, the 4 matching the count in the comment above.
			FormField ssLookupField = FormField.getInstance(relPath, ssLookUpRelPathForm4Field.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(ssLookupField, 101L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The select list uses the same path, yet the test expects the criteria limit code,
			// not the select-field one, to be the error reported.
			formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[] {ssLookUpRelPathForm4Field.getFormCompId()}));
			// The fetch starts from form1, the root of the path, and no sort fields are given.
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
		} catch (CPAException e) {
			Assert.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, e.getErrorCode());
			Assert.assertEquals(2, e.getErrorInfo().get("maxAllowedRelations"));
			Assert.assertEquals(4, e.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void relationsExceedInRelPathConstructorTest() {
		
//		ssField1  -> ssField2 -> ssField3 -> ssField4 -> nameField (5)
		
		try (DataManager manager = new DataManager()) {
			// All four lookups go into the path itself; the test expects
			// MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED with length 4 over a maximum of 3,
			// rather than the criteria code, even though the path is used in the criteria.
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId(), ssLookUpRelPathForm4Field.getFormCompId()});
			// nameField is form5's field reached through all four lookups.
			FormField nameField = FormField.getInstance(relPath, nameRelPathForm5Field.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(nameField, "HELLO", BasicFieldOperator.LIKE);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The select list names only the comp id, with no relPath, so the long path appears
			// only in the criteria.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {nameField.getFormCompId()}));
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), fieldCriteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
		} catch (CPAException e) {
			Assert.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED, e.getErrorCode());
			Assert.assertEquals(3, e.getErrorInfo().get("maxAllowedRelations"));
			Assert.assertEquals(4, e.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void relationsExceedInSelectFieldTest() {
		
//		ssLookUp1 ZC ReltPath = [ssField1 -> ssField2 -> ssField3] (3)
		
		try (DataManager manager = new DataManager()) {
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId()});
			// The criteria field is form1's own lookup with no path, so only the select list
			// carries relations.
			FormField ssField = FormField.getInstance(ssLookUpRelPathForm1Field.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(ssField, 101L, BasicFieldOperator.EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The three-hop path and form4's lookup appear in the select list only, making this
			// the select-field limit case; the expected info reports a path length of 3 against a
			// maximum of 3.
			formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[] {ssLookUpRelPathForm4Field.getFormCompId()}));
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
		} catch (CPAException e) {
			Assert.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, e.getErrorCode());
			Assert.assertEquals(3, e.getErrorInfo().get("maxAllowedRelations"));
			Assert.assertEquals(3, e.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void exceedMaxJoinTest() throws Exception {
		// Each of the 26 lookup fields appears in both the select list and the OR criteria; the
		// expected errorInfo gives 52 joins over a maximum of 50, and Assert.fail marks the test
		// failed if the entity set opens.
		try (DataManager manager = new DataManager()) {
			// The same value is compared on every lookup field.
			Long deptId= 101L;

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// One FormFieldSet per lookup field, 26 sets in all.
			for (int i = 0; i < 26; i++) {
				formFieldSets.add(FormFieldSet.getInstance(new Long[] {deptSSLookupFieldArray[i].getFormCompId()}));
			}
			
			// Seeds the criteria with field 0 so the loop below starts at 1; starting at 0 would
			// add field 0 a second time.
			FormField field = FormField.getInstance(deptSSLookupFieldArray[0].getFormCompId());
			FieldCriteria criteria = new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL);
			for (int i = 1; i < 26; i++) {
				field = FormField.getInstance(deptSSLookupFieldArray[i].getFormCompId());
				// or() returns the combined criteria, reassigned on each pass, so after the loop
				// it holds 26 EQUAL terms.
				criteria = criteria.or(new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL));
			}
			
			// Fetch from the max-join form with no sort fields.
			FetchSet fetchSet = manager.getFetchSet(maxJoinsZCForm.getFormId(), criteria, null, 5);
			EntitySet entitySet =  manager.getEntitySet(fetchSet, formFieldSets);
			// Reached only if getEntitySet accepted the fetch; closing here releases the set
			// before Assert.fail runs.
			entitySet.close();
			Assert.fail("Expected CPAException for join count exceeding the limit");
		} catch (CPAException e) {
			// 52 and 50 are boxed to Integer, so errorInfo must store these counts as Integer for
			// the comparisons to match.
			Assert.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, e.getErrorCode());
			Assert.assertEquals(52, e.getErrorInfo().get("givenJoinSize"));
			Assert.assertEquals(50, e.getErrorInfo().get("maxAllowedJoinSize"));
		}
	}
}
