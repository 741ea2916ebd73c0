/*
 * Checks that the data layer refuses queries beyond its limits by throwing a CPAException with a
 * given InternalErrorCode and an error-info map holding the numbers or operator involved. A
 * one-time static setup resolves forms and FormField handles into shared fields. Every test opens
 * a DataManager in try-with-resources, builds a FieldCriteria with sort and FormFieldSet lists,
 * and asks for a FetchSet and then an EntitySet; most tests then call fail, so only a CPAException
 * from that chain lets them pass. Limits checked are multi-select value-list size, negation of
 * multi-select operators, relationship-path depth and total join count.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPAException.InternalErrorCode;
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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class LimitationErrorCodesTest {
	
	/**
	 * Employee form handles, filled once by initialize and only read by the tests; the
	 * multi-select expertise field is the target of every multi-select test and the id field is
	 * the sort key.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static ZCForm empZCForm;
	static FormField empIdField;
	static FormField empExpertiseMSField;
	/**
	 * MaxJoinTestForm handles used only by exceedMaxJoinTest.
	 */
	static DelugeCPATestApp.MaxJoinTestForm maxJoinForm;
	static ZCForm maxJoinsZCForm;
	/**
	 * Holds 26 lookup fields, taken by index from maxJoinForm.deptSSLookupArray, so that array
	 * must have at least 26 entries or initialize stops with an index error.
	 */
	static FormField[] deptSSLookupFieldArray;
	/**
	 * Five forms whose lookup fields (forms 1 to 4) and name field (form 5) are joined into
	 * RelationshipPath instances of three and four steps by the relation tests.
	 */
	static DelugeCPATestApp.RelPathForm1 relPathForm1;
	static DelugeCPATestApp.RelPathForm2 relPathForm2;
	static DelugeCPATestApp.RelPathForm3 relPathForm3;
	static DelugeCPATestApp.RelPathForm4 relPathForm4;
	static DelugeCPATestApp.RelPathForm5 relPathForm5;
	
	/**
	 * ZCForm objects for the five forms; only relPathForm1ZCForm is queried, as the base form of
	 * every relation test.
	 */
	static ZCForm relPathForm1ZCForm;
	static ZCForm relPathForm2ZCForm;
	static ZCForm relPathForm3ZCForm;
	static ZCForm relPathForm4ZCForm;
	static ZCForm relPathForm5ZCForm;
	
	/**
	 * Field handles for each RelPath form, built from the ids in the form wrappers; their
	 * getFormCompId values are the steps passed to RelationshipPath.getInstance.
	 */
	static FormField ssLookUpRelPathForm1Field;
	static FormField ssLookUpRelPathForm2Field;
	static FormField ssLookUpRelPathForm3Field;
	static FormField ssLookUpRelPathForm4Field;
	static FormField nameRelPathForm5Field;
		
	
	/**
	 * Instance field, so under JUnit 4, which makes a fresh test-class object per test method,
	 * each test gets its own util for the begin and end pair below.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	

    @BeforeClass
    public static void initialize() throws Exception {
    	employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
    	// The ZCForm supplies getFormId, the first argument of every getFetchSet call in the
    	// tests.
    	empZCForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
    	empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
    	empIdField = FormField.getInstance(employeeForm.empId.getId());
    	
    	maxJoinForm = DelugeCPATestApp.MaxJoinTestForm.getInstance();
    	maxJoinsZCForm = CPAImplUtil.MMB.getForm(maxJoinForm.maxJoinUTForm.getId());
    	// The fixed bound 26 here must match the 26 used in the loops of exceedMaxJoinTest.
    	deptSSLookupFieldArray =  new FormField[26];
    	for (int lk=0; lk<26; lk++) {
    		deptSSLookupFieldArray[lk] = FormField.getInstance(maxJoinForm.deptSSLookupArray[lk].getId());
    	}
    	
    	
    	// The five RelPath forms are loaded in order; each stores its form and one field handle,
    	// and no later step here depends on an earlier form.
    	relPathForm1 = DelugeCPATestApp.RelPathForm1.getInstance();
    	relPathForm1ZCForm = CPAImplUtil.MMB.getForm(relPathForm1.form.getId());
    	ssLookUpRelPathForm1Field = FormField.getInstance(relPathForm1.ssField.getId());
    	
    	relPathForm2 = DelugeCPATestApp.RelPathForm2.getInstance();
    	relPathForm2ZCForm = CPAImplUtil.MMB.getForm(relPathForm2.form.getId());
    	ssLookUpRelPathForm2Field = FormField.getInstance(relPathForm2.ssField.getId());
    	
    	relPathForm3 = DelugeCPATestApp.RelPathForm3.getInstance();
    	relPathForm3ZCForm = CPAImplUtil.MMB.getForm(relPathForm3.form.getId());
    	ssLookUpRelPathForm3Field = FormField.getInstance(relPathForm3.ssField.getId());
    	
    	relPathForm4 = DelugeCPATestApp.RelPathForm4.getInstance();
    	relPathForm4ZCForm = CPAImplUtil.MMB.getForm(relPathForm4.form.getId());
    	ssLookUpRelPathForm4Field = FormField.getInstance(relPathForm4.ssField.getId());
    	
    	relPathForm5 = DelugeCPATestApp.RelPathForm5.getInstance();
    	relPathForm5ZCForm = CPAImplUtil.MMB.getForm(relPathForm5.form.getId());
    	nameRelPathForm5Field = FormField.getInstance(relPathForm5.nameField.getId());
    	
    }
    
    @Before
    public void startTransaction() throws Exception {
        // Opens a transaction before each test, so the queries below run inside it.
        delugeTransactionUtil.beginTransaction();
    }
    
    @After
    public void endTransaction() throws Exception {
        // JUnit runs @After even when the test fails or throws, so the transaction opened in
        // startTransaction is always ended.
        delugeTransactionUtil.endTransaction();
    }
    
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() {
		// Closing the DataManager happens through try-with-resources before the catch block runs,
		// so the asserts see an already-closed manager.
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=7;i++) {
				expertiseList.add("x");
			}
		
			// A new FormField is built from the stored field's component id rather than reusing
			// empExpertiseMSField directly; all the multi-select tests repeat this step.
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria hasCriteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.HAS_ANY);

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The select set lists the id and expertise fields; the same FormFieldSet shape is
			// reused by every employee-form test.
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), hasCriteria, sortFieldsEmp, 5);
			// The returned EntitySet is not kept, since a CPAException is expected from this
			// chain.
			manager.getEntitySet(empFS, formFieldSets);
			// fail throws an AssertionError, which the CPAException catch does not take, so a
			// query that goes through fails the test.
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exception.getErrorCode());
			// Error info values are compared as boxed Integers, so the map must hold Integer 6 and
			// 7, not Long or String.
			assertEquals(6, exception.getErrorInfo().get("maxAllowedLimit"));
			assertEquals(7, exception.getErrorInfo().get("givenSize"));
			assertEquals(MultiSelectOperator.HAS_ANY, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldHasAnyLimitExceedTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=1001;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria hasAnyCriteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.HAS_ANY);

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), hasAnyCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			// EntitySet is closed only when no exception occurs, which in this test is just the
			// path that reaches fail.
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exception.getErrorCode());
			assertEquals(MultiSelectOperator.HAS_ANY, exception.getErrorInfo().get("operator"));
			assertEquals(1001, exception.getErrorInfo().get("givenSize"));
			assertEquals(6, exception.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	@Test
	public void msFieldNotHasAnyLimitExceedTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=1001;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria notHasAnyCriteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAnyCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exception.getErrorCode());
			assertEquals(MultiSelectOperator.NOT_HAS_ANY, exception.getErrorInfo().get("operator"));
			assertEquals(1001, exception.getErrorInfo().get("givenSize"));
			assertEquals(6, exception.getErrorInfo().get("maxAllowedLimit"));
		}
	}

	/**
	 * Skipped by JUnit; it passes four values under HAS_ALL and has no fail call, so a run that
	 * throws nothing would pass.
	 */
	@Ignore("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
	@Test
	public void msFieldHasAllLimitExceedTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=4;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria notHasAllCriteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.HAS_ALL);

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAllCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
		} catch (CPAException exception) {
			assertEquals(exception.getErrorCode() + "::" + exception.getMessage() + "::" + exception.getErrorInfo(),InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			assertEquals(InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exception.getErrorCode());
			assertEquals("MS-HAS ANY", exception.getErrorInfo().get("operator"));
			assertEquals(1001, exception.getErrorInfo().get("givenSize"));
			assertEquals(6, exception.getErrorInfo().get("maxAllowedLimit"));
		}
	}

	/**
	 * Skipped by JUnit; same setup as the HAS_ALL test above but with NOT_HAS_ALL, again with no
	 * fail call after the query.
	 */
	@Ignore("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
	@Test
	public void msFieldNotHasAllLimitExceedTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=4;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria notHasAllCriteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.NOT_HAS_ALL);

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAllCriteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
		} catch (CPAException exception) {
			assertEquals(exception.getErrorCode() + "::" + exception.getMessage() + "::" + exception.getErrorInfo(),InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			assertEquals(InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, exception.getErrorCode());
			assertEquals("MS-HAS ANY", exception.getErrorInfo().get("operator"));
			assertEquals(1001, exception.getErrorInfo().get("givenSize"));
			assertEquals(6, exception.getErrorInfo().get("maxAllowedLimit"));
		}
	}
	
	@Test
	public void msFieldHasAnyWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("dummy");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.HAS_ANY);
			// negate returns a criteria that is assigned back, so the negated form is what
			// getFetchSet receives.
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exception.getErrorCode());
			// The info map reports the operator given to the constructor, HAS_ANY, not a negated
			// form of it.
			assertEquals(MultiSelectOperator.HAS_ANY, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldNotHasAnyWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("dummy");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.NOT_HAS_ANY);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectOperator.NOT_HAS_ANY, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldHasAllWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=4;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.HAS_ALL);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectOperator.HAS_ALL, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldNotHasAllWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			for(int i=1;i<=4;i++) {
				expertiseList.add("dummy");
			}
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectOperator.NOT_HAS_ALL);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectOperator.NOT_HAS_ALL, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasGreaterThanWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					"JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_THAN);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_THAN, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasGreaterEqualWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					"JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasLessThanWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					"JAVA", MultiSelectDeprecatedOperator.HAS_LESS_THAN);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_THAN, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprHasLessEqualWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					"JAVA", MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprIsWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("JAVA");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectDeprecatedOperator.IS);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.IS, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void msFieldDepOprIsNotWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("JAVA");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectDeprecatedOperator.IS_NOT);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.IS_NOT, exception.getErrorInfo().get("operator"));
		}
	}

	@Test
	public void msFieldDepOprContainsAnyWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("JAVA");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectDeprecatedOperator.CONTAINS_ANY);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.CONTAINS_ANY, exception.getErrorInfo().get("operator"));
		}
	}

	@Test
	public void msFieldDepOprNotContainsAnyWithNegationTest() throws Exception {
		try (DataManager manager=new DataManager()) {
			List<Object> expertiseList = new ArrayList<Object>();
			expertiseList.add("JAVA");
		
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(empExpertiseField,
					expertiseList, MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
			criteria = criteria.negate();

			SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
	
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId(), empExpertiseField.getFormCompId()));
			
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
			EntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, exception.getErrorCode());
			assertEquals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY, exception.getErrorInfo().get("operator"));
		}
	}
	
	@Test
	public void relationsExceedInCriteriaTest() {
		try (DataManager manager=new DataManager()) {
			
			RelationshipPath relPath = RelationshipPath.getInstance(ssLookUpRelPathForm1Field.getFormCompId(),
					ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId());
			
			// FormField.getInstance with a path addresses a field on a related form rather than on
			// the base form.
			FormField ssLookupField = FormField.getInstance(relPath, ssLookUpRelPathForm4Field.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(ssLookupField, 101L, BasicFieldOperator.EQUAL);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(relPath, ssLookUpRelPathForm4Field.getFormCompId()));
			
			// No sort fields are given, so null is passed for the sort array.
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			fail("Expected CPAException was not thrown");
		}catch (CPAException exception) {
			assertEquals(InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, exception.getErrorCode());
			// The criteria limit of 2 is lower than the limit of 3 asserted by the two relation
			// tests below.
			assertEquals(2, exception.getErrorInfo().get("maxAllowedRelations"));
			assertEquals(4, exception.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void relationsExceedInRelPathConstructorTest() {
		try (DataManager manager=new DataManager()) {

			RelationshipPath relPath = RelationshipPath.getInstance(ssLookUpRelPathForm1Field.getFormCompId(),
					ssLookUpRelPathForm2Field.getFormCompId(),
					ssLookUpRelPathForm3Field.getFormCompId(), ssLookUpRelPathForm4Field.getFormCompId());
			
			FormField nameField = FormField.getInstance(relPath, nameRelPathForm5Field.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(nameField, "HELLO", BasicFieldOperator.LIKE);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The select set uses only the name field's component id, without the path, so the
			// path reaches the query only through the criteria.
			formFieldSets.add(FormFieldSet.getInstance(nameField.getFormCompId()));
			
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), fieldCriteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			fail("Expected CPAException was not thrown");
		}catch (CPAException exception) {
			assertEquals(InternalErrorCode.MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED, exception.getErrorCode());
			assertEquals(3, exception.getErrorInfo().get("maxAllowedRelations"));
			assertEquals(4, exception.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void relationsExceedInSelectFieldTest() {
		try (DataManager manager=new DataManager()) {

			RelationshipPath relPath = RelationshipPath.getInstance(ssLookUpRelPathForm1Field.getFormCompId(),
					ssLookUpRelPathForm2Field.getFormCompId(),
					ssLookUpRelPathForm3Field.getFormCompId());
			
			FormField ssField = FormField.getInstance(ssLookUpRelPathForm1Field.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(ssField, 101L, BasicFieldOperator.EQUAL);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The path plus the form 4 lookup field is placed in the select set, the part this
			// test aims to push over its limit.
			formFieldSets.add(FormFieldSet.getInstance(relPath, ssLookUpRelPathForm4Field.getFormCompId()));
			
			
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			fail("Expected CPAException was not thrown");
		}catch (CPAException exception) {
			assertEquals(InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, exception.getErrorCode());
			assertEquals(3, exception.getErrorInfo().get("maxAllowedRelations"));
			// Both values are 3: the info shows a length equal to the limit, yet the query is
			// still refused.
			assertEquals(3, exception.getErrorInfo().get("relPathLength"));
		}
	}
	
	@Test
	public void exceedMaxJoinTest() throws Exception {
		try (DataManager manager=new DataManager()) { 
			// The same id 101 is used in every term; only the number of lookup fields matters for
			// this check.
			Long deptId = 101L;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			
			// Adds one FormFieldSet per lookup field, 26 in all, each on the base form with no
			// path.
			for(int i=0;i<26;i++) {
				formFieldSets.add(FormFieldSet.getInstance(deptSSLookupFieldArray[i].getFormCompId()));
			}
			
			// The first lookup seeds the criteria so the loop below can start at index 1 and chain
			// the remaining 25 with or.
			FormField field = FormField.getInstance(deptSSLookupFieldArray[0].getFormCompId());
			FieldCriteria criteria = new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL);
			
			for(int i=1;i<26;i++) {
				field = FormField.getInstance(deptSSLookupFieldArray[i].getFormCompId());
				// or returns a combined criteria that is assigned back; after the loop it holds 26
				// EQUAL terms.
				criteria = criteria.or(new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL));
			}
			
			// Null sort again, so the join count comes only from the select list and the criteria.
			FetchSet fetchSet = manager.getFetchSet(maxJoinsZCForm.getFormId(), criteria, null, 5);
			EntitySet entitySet = manager.getEntitySet(fetchSet, formFieldSets);
			entitySet.close();
			fail("Expected CPAException was not thrown");
		} catch (CPAException exception) {
			assertEquals(InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, exception.getErrorCode());
			// 52 and 50 are compared as Integers; the query must be refused even though each
			// single lookup is a plain EQUAL test.
			assertEquals(52, exception.getErrorInfo().get("givenJoinSize"));
			assertEquals(50, exception.getErrorInfo().get("maxAllowedJoinSize"));
		}
	}
}
