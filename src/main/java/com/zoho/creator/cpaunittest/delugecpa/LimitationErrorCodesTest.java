/*
 * JUnit 5 tests that check queries built through DataManager are rejected with specific
 * LimitationException error codes and error-info entries. initialize resolves the forms and fields
 * once into static fixtures, and each test then runs between a transaction begin and end. Each
 * test builds a FieldCriteria, a list of FormFieldSets and sometimes sort fields. It passes them
 * to getFetchSet and then getEntitySet, expects a CPAException, and asserts the error code and the
 * numbers or operator stored in the error info. The cases covered are multi-select value-list
 * size, negation of multi-select operators, relationship-path lengths in criteria, paths and
 * select fields, and the total join count.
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
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * The tests never assign the static fields and read only what initialize stored, so no test
 * depends on another having run first.
 */
public class LimitationErrorCodesTest {

	/**
	 * Employee form fixture; its form id is the base form for every multi-select and negation test
	 * below.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static ZCForm empZCForm;
	/**
	 * Used in every employee test as the only sort field and as the first member of the selected
	 * field set.
	 */
	static FormField empIdField;
	/**
	 * The multi-select field every multi-select test filters on; the tests wrap its component id
	 * in a fresh FormField before building criteria.
	 */
	static FormField empExpertiseMSField;
	/**
	 * Fixture for the join-limit test; its form id is the base form there and it supplies the 26
	 * lookup fields.
	 */
	static DelugeCPATestApp.MaxJoinTestForm maxJoinForm;
	static ZCForm maxJoinsZCForm;
	/**
	 * Holds exactly 26 lookup fields, all of which exceedMaxJoinTest both selects and filters on.
	 */
	static FormField[] deptSSLookupFieldArray;
	/**
	 * The relation tests chain these five forms in order, building a path from the ss fields of
	 * forms 1 to 4 and ending at form 5's name field.
	 */
	static DelugeCPATestApp.RelPathForm1 relPathForm1;
	static DelugeCPATestApp.RelPathForm2 relPathForm2;
	static DelugeCPATestApp.RelPathForm3 relPathForm3;
	static DelugeCPATestApp.RelPathForm4 relPathForm4;
	static DelugeCPATestApp.RelPathForm5 relPathForm5;
	/**
	 * Of these ZCForms, the tests read only relPathForm1ZCForm, as the base form where each
	 * relationship path starts.
	 */
	static ZCForm relPathForm1ZCForm;
	static ZCForm relPathForm2ZCForm;
	static ZCForm relPathForm3ZCForm;
	static ZCForm relPathForm4ZCForm;
	static ZCForm relPathForm5ZCForm;
	/**
	 * These ss fields go into RelationshipPath.getInstance in the order 1, 2, 3 and optionally 4,
	 * so a test's path length equals how many of them it lists.
	 */
	static FormField ssLookUpRelPathForm1Field;
	static FormField ssLookUpRelPathForm2Field;
	static FormField ssLookUpRelPathForm3Field;
	static FormField ssLookUpRelPathForm4Field;
	/**
	 * The field reached at the end of the four-step path in
	 * relationsExceedInRelPathConstructorTest.
	 */
	static FormField nameRelPathForm5Field;
	
	/**
	 * Instance field, not static: JUnit 5 by default creates a new test-class instance for each
	 * test method, so each test gets its own helper, used only by startTransaction and
	 * endTransaction.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Runs once before any test. Each fixture's getInstance must come before the lines that read
	 * its form or field ids. An exception here stops the tests of this class from running.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// The id from the fixture is looked up through CPAImplUtil.MMB.getForm and cast to ZCForm.
		// Tests call getFormId on the result to get the first argument of getFetchSet.
		empZCForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		maxJoinForm = DelugeCPATestApp.MaxJoinTestForm.getInstance();
		maxJoinsZCForm = (ZCForm)CPAImplUtil.MMB.getForm(maxJoinForm.maxJoinUTForm.getId());
		// The size 26 is fixed, so the loop reads deptSSLookupArray entries 0 to 25. The fixture
		// must expose at least 26 entries or this throws ArrayIndexOutOfBoundsException, and
		// exceedMaxJoinTest's expected join count is built on this number.
		deptSSLookupFieldArray = new FormField[26];
		for(int i=0;i<26;i++) {
			deptSSLookupFieldArray[i] = FormField.getInstance(maxJoinForm.deptSSLookupArray[i].getId());
		}
		
		// Each rel-path fixture is handled the same way: fetch the singleton, resolve its ZCForm
		// by id, then wrap the one field the relation tests need.
		relPathForm1 = DelugeCPATestApp.RelPathForm1.getInstance();
		relPathForm1ZCForm = (ZCForm)CPAImplUtil.MMB.getForm(relPathForm1.form.getId());
		ssLookUpRelPathForm1Field = FormField.getInstance(relPathForm1.ssField.getId());
		
		relPathForm2 = DelugeCPATestApp.RelPathForm2.getInstance();
		relPathForm2ZCForm = (ZCForm)CPAImplUtil.MMB.getForm(relPathForm2.form.getId());
		ssLookUpRelPathForm2Field = FormField.getInstance(relPathForm2.ssField.getId());
		
		relPathForm3 = DelugeCPATestApp.RelPathForm3.getInstance();
		relPathForm3ZCForm = (ZCForm)CPAImplUtil.MMB.getForm(relPathForm3.form.getId());
		ssLookUpRelPathForm3Field = FormField.getInstance(relPathForm3.ssField.getId());
		
		relPathForm4 = DelugeCPATestApp.RelPathForm4.getInstance();
		relPathForm4ZCForm = (ZCForm)CPAImplUtil.MMB.getForm(relPathForm4.form.getId());
		ssLookUpRelPathForm4Field = FormField.getInstance(relPathForm4.ssField.getId());
		
		// Form 5 contributes its name field rather than an ss field because it is the end of the
		// longest path, with nothing further to link to.
		relPathForm5 = DelugeCPATestApp.RelPathForm5.getInstance();
		relPathForm5ZCForm = (ZCForm)CPAImplUtil.MMB.getForm(relPathForm5.form.getId());
		nameRelPathForm5Field = FormField.getInstance(relPathForm5.nameField.getId());
	}

	@BeforeEach
	public void startTransaction() throws Exception {
		// Each test's DataManager calls happen between this begin and the matching end in
		// endTransaction, one pair per test.
		delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception {
		// JUnit still calls AfterEach methods when a test fails on an assertion or an exception,
		// so the transaction opened for the test is ended either way.
		delugeTransactionUtil.endTransaction();
	}

	// multi-select Has Any operator limiting its value list size to 6.
	@Test
	public void exceedingListSizeInValueFieldCriteriaTest() {
		
		// Try-with-resources closes the DataManager before the catch block runs, whether
		// getFetchSet or getEntitySet returned normally or threw.
		try(DataManager manager = new DataManager()) {
			
			// Seven identical values are added on purpose. The expected givenSize of 7 shows the
			// size check counts entries as given, without collapsing duplicates.
			List<Object> expertiseList = new ArrayList<>();
			for(int i=1; i<=7; i++) {
				expertiseList.add("x");
			}
			
			FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
			// A seven-entry HAS_ANY list is one entry above the limit of 6 asserted below, the
			// smallest list that breaks it.
			FieldCriteria hasCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);
			
			SortField[] sortFieldsEmp = {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Selects the id and the multi-select field itself, both directly on the employee form
			// with no relationship path, so only the criteria can trigger a limit.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));
			
			// The limit error may come from getFetchSet or from getEntitySet. The test only
			// requires one of the two calls to throw, and it ignores the returned entity set.
			FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), hasCriteria, sortFieldsEmp, 5);
			manager.getEntitySet(empFS, formFieldSets);
			// Assertions.fail throws AssertionFailedError, an AssertionError rather than a
			// CPAException, so it escapes the catch and fails the test when no limit error was
			// raised.
			Assertions.fail("Expected CPAException for value list size exceeding the limit");
		}
		catch (CPAException e) {
			// The error code names which limit was hit, and the error-info map carries the numbers
			// behind it, so both are checked.
			Assertions.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, e.getErrorCode());
			// assertEquals(Object, Object) boxes 6 to Integer, and Integer.equals is false for a
			// Long, so these info entries must be stored as Integer values.
			Assertions.assertEquals(6, e.getErrorInfo().get("maxAllowedLimit"));
			Assertions.assertEquals(7, e.getErrorInfo().get("givenSize"));
			// Compared with the enum constant, so the info map must hold the operator object
			// itself, not its name as a string.
			Assertions.assertEquals(MultiSelectOperator.HAS_ANY, e.getErrorInfo().get("operator"));
		}
	}

	// multi-select Has Any operator limiting its value list size to 6.
	@Test
    public void msFieldHasAnyLimitExceedTest() throws Exception {
        // Same query and expected error as exceedingListSizeInValueFieldCriteriaTest, but the
        // entity set is kept in a variable so it can be closed if no error occurs.
        try (DataManager manager = new DataManager()) {
            List<Object> expertiseList = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria hasAnyCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), hasAnyCriteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			// Reached only when neither call threw. The set is closed before fail ends the test so
			// the unexpected result is released.
			empES.close();
			Assertions.fail("Expected CPAException for has-any value list size exceeding the limit");
        } 
		catch (CPAException e) {
			  // Checks the same code and the same three info keys as the earlier HAS_ANY size
			  // test; only the order of the assertions differs.
			  Assertions.assertEquals(
						 LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
						 e.getErrorCode());
			  Assertions.assertEquals(MultiSelectOperator.HAS_ANY, e.getErrorInfo().get("operator"));
			  Assertions.assertEquals(7, e.getErrorInfo().get("givenSize"));
			  Assertions.assertEquals(6, e.getErrorInfo().get("maxAllowedLimit"));
		}
    }
	
	// multi-select Not Has Any operator limiting its value list size to 6.
	@Test
	public void msFieldNotHasAnyLimitExceedTest() throws Exception {
		// NOT_HAS_ANY is held to the same limit as HAS_ANY, seven entries against 6. The operator
		// info entry is what tells the two cases apart, since they share an error code.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria notHasAnyCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ANY);

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAnyCriteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for not-has-any value list size exceeding the limit");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, e.getErrorCode());
			Assertions.assertEquals(MultiSelectOperator.NOT_HAS_ANY, e.getErrorInfo().get("operator"));
			Assertions.assertEquals(7, e.getErrorInfo().get("givenSize"));
			Assertions.assertEquals(6, e.getErrorInfo().get("maxAllowedLimit"));
		}
	}

	// *** Enable this test when MS_HAS_ALL_ will throw exception ***
	// multi-select Has All operator limiting its value list size.
	@Disabled("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
    @Test
    public void msFieldHasAllLimitExceedTest() throws Exception {
        // Carries a Disabled annotation, so JUnit skips it and none of its assertions run. It
        // builds a four-entry HAS_ALL list where the active tests use seven HAS_ANY entries.
        try (DataManager manager = new DataManager()) {
            List<Object> expertiseList = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria notHasAllCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ALL);

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAllCriteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			 empES.close();
        } catch (CPAException e) {
			 Assertions.assertEquals(e.getErrorCode() + "::" + e.getMessage() + "::" + e.getErrorInfo(),
							CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			 Assertions.assertEquals(LimitationException.InternalErrorCode
							.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
							e.getErrorCode());
			 Assertions.assertEquals("MS-HAS ANY", e.getErrorInfo().get("operator"));
			 Assertions.assertEquals(1001, e.getErrorInfo().get("givenSize"));
			 Assertions.assertEquals(6, e.getErrorInfo().get("maxAllowedLimit"));
        }
    }
	
	// *** Enable this test when MS_HAS_ALL_ will throw exception ***
	// multi-select Not Has All operator limiting its value list size.
	@Disabled("MS_HAS_ALL_ limit check is not throwing any exception, currently its logging only")
	@Test
    public void msFieldNotHasAllLimitExceedTest() throws Exception {
        // The NOT_HAS_ALL counterpart of msFieldHasAllLimitExceedTest, also skipped by JUnit
        // through its Disabled annotation and also built with four entries.
        try (DataManager manager = new DataManager()) {
            List<Object> expertiseList = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria notHasAllCriteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ALL);

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), notHasAllCriteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
        } catch (CPAException e) {
			 Assertions.assertEquals(e.getErrorCode() + "::" + e.getMessage() + "::" + e.getErrorInfo(),
							CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			 Assertions.assertEquals(LimitationException.InternalErrorCode
							.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
							e.getErrorCode());
			 Assertions.assertEquals("MS-HAS ANY", e.getErrorInfo().get("operator"));
			 Assertions.assertEquals(1001, e.getErrorInfo().get("givenSize"));
			 Assertions.assertEquals(6, e.getErrorInfo().get("maxAllowedLimit"));
        }
    }
	
	// multi-select Has Any operator is not supported with negation.
	@Test
	public void msFieldHasAnyWithNegationTest() throws Exception {
		// A single-entry list keeps the value count far below the HAS_ANY limit of 6, so the
		// negation rule is the only one this query can break.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("dummy");

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ANY);
			// The value returned by negate is assigned back to criteria, and that returned
			// criteria is what reaches getFetchSet.
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			// The info map reports the operator inside the negation, HAS_ANY, rather than any
			// negated form of it.
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectOperator.HAS_ANY, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select Not Has Any operator is not supported with negation.
	@Test
	public void msFieldNotHasAnyWithNegationTest() throws Exception {
		// Negating NOT_HAS_ANY is rejected just as negating HAS_ANY is, even though the pair could
		// be read as opposites; the error names NOT_HAS_ANY.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("dummy");

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ANY);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectOperator.NOT_HAS_ANY, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select Has All operator is not supported with negation.
	@Test
	public void msFieldHasAllWithNegationTest() throws Exception {
		try(DataManager manager = new DataManager()) {
			// Two values keep the HAS_ALL list small, so the expected failure is the negation
			// error with HAS_ALL as its operator.
			List<Object> expertiseList = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.HAS_ALL);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectOperator.HAS_ALL, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select Not Has All operator is not supported with negation.
	@Test
	public void msFieldNotHasAllWithNegationTest() throws Exception {
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            // NOT_HAS_ALL uses the same two-entry list. These four negation tests together cover
            // every MultiSelectOperator constant used in this class.
            for (int i = 1; i <= 2; i++) {
                expertiseList.add("dummy");
            }

            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectOperator.NOT_HAS_ALL);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectOperator.NOT_HAS_ALL, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator Has Greater than is not supported with negation.
	@Test
	public void msFieldDepOprHasGreaterThanWithNegationTest() throws Exception {
		// Deprecated comparison operators are given the single string "JAVA" rather than a list,
		// using the FieldCriteria constructor that takes a scalar value.
		try(DataManager manager = new DataManager()) {
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_THAN);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			// This code differs from the one in the MultiSelectOperator negation tests, so both
			// groups pass only if the two operator families are reported under separate codes.
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_THAN, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator Has Greater equal is not supported with negation.
	@Test
	public void msFieldDepOprHasGreaterEqualWithNegationTest() throws Exception {
		// HAS_GREATER_EQUAL follows the same pattern with the same scalar value; only the operator
		// constant and the expected operator entry change.
		try(DataManager manager = new DataManager()) {
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator Has Less than is not supported with negation.
	@Test
	public void msFieldDepOprHasLessThanWithNegationTest() throws Exception {
		// HAS_LESS_THAN is negated the same way and must produce the deprecated-operator negation
		// code with itself as the operator.
		try(DataManager manager = new DataManager()) {
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_LESS_THAN);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_THAN, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator Has Less equal is not supported with negation.
	@Test
	public void msFieldDepOprHasLessEqualWithNegationTest() throws Exception {
		// HAS_LESS_EQUAL completes the four comparison operators. All four are expected to be
		// refused once negated, whatever the scalar value.
		try(DataManager manager = new DataManager()) {
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, "JAVA", MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator IS is not supported with negation.
	@Test
	public void msFieldDepOprIsWithNegationTest() throws Exception {
		// IS takes a one-entry list instead of a scalar, so the list form of FieldCriteria is also
		// checked for deprecated operators.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("JAVA");
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.IS);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.IS, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator IS NOT is not supported with negation.
	@Test
	public void msFieldDepOprIsNotWithNegationTest() throws Exception {
		// IS_NOT is refused under negation too, even though a negated IS_NOT reads like IS. The
		// info entry must name IS_NOT.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("JAVA");
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.IS_NOT);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.IS_NOT, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator CONTAINS ANY is not supported with negation.
	@Test
	public void msFieldDepOprContainsAnyWithNegationTest() throws Exception {
		// CONTAINS_ANY uses the same one-entry list holding "JAVA"; only the operator differs from
		// the IS tests.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("JAVA");
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.CONTAINS_ANY);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.CONTAINS_ANY, e.getErrorInfo().get("operator"));
		}
	}
	
	// multi-select dep operator NOT CONTAINS ANY is not supported with negation.
	@Test
	public void msFieldDepOprNotContainsAnyWithNegationTest() throws Exception {
		// NOT_CONTAINS_ANY completes the eight deprecated operators checked in this class: four
		// comparison operators with a scalar value and four with a one-entry list.
		try(DataManager manager = new DataManager()) {
			List<Object> expertiseList = new ArrayList<>();
            expertiseList.add("JAVA");
            FormField empExpertiseField = FormField.getInstance(empExpertiseMSField.getFormCompId());
            FieldCriteria criteria = new FieldCriteria(empExpertiseField, expertiseList, MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
			criteria = criteria.negate();

            SortField[] sortFieldsEmp = { SortField.getInstance(empIdField, true) };
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId(), empExpertiseField.getFormCompId()}));

            FetchSet empFS = manager.getFetchSet(empZCForm.getFormId(), criteria, sortFieldsEmp, 5);
            DelugeEntitySet empES = manager.getEntitySet(empFS, formFieldSets);
			empES.close();
			Assertions.fail("Expected CPAException for a negated multi-select criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, e.getErrorCode());
			Assertions.assertEquals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY, e.getErrorInfo().get("operator"));
		}
	}
	
	// exceeding the allowed number of relations in field criteria.
	@Test
	public void relationsExceedInCriteriaTest() {
		try(DataManager manager = new DataManager()) {

			// A three-step path through the ss fields of forms 1, 2 and 3, starting at
			// relPathForm1ZCForm, the base form passed to getFetchSet.
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId()});
			// The criteria field is form 4's ss field reached through that path. The expected
			// relPathLength of 4 matches the three steps plus this final field, against a criteria
			// limit of 2.
			FormField ssLookupField = FormField.getInstance(relPath, ssLookUpRelPathForm4Field.getFormCompId());
			// The value 101L and EQUAL are ordinary; only the depth of the criteria field is meant
			// to break a rule.
			FieldCriteria criteria = new FieldCriteria(ssLookupField, 101L, BasicFieldOperator.EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// relationsExceedInSelectFieldTest selects this same field through this same path and
			// expects a select-field error. This test expects the criteria error instead, so the
			// criteria check must take effect before the select-field check.
			formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[] {ssLookUpRelPathForm4Field.getFormCompId()}));

			// Null is passed for the sort fields, so only the criteria and the field set carry
			// relations.
			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			Assertions.fail("Expected CPAException for relations exceeding the limit in field criteria");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, e.getErrorCode());
			Assertions.assertEquals(2, e.getErrorInfo().get("maxAllowedRelations"));
			Assertions.assertEquals(4, e.getErrorInfo().get("relPathLength"));
		}
	}

	// exceeding relation path length > 3, in relation path constructor.
	@Test
	public void relationsExceedInRelPathConstructorTest() {
		try(DataManager manager = new DataManager()) {

			// Four steps through the ss fields of forms 1 to 4, ending at form 5's name field. The
			// expected relPathLength of 4 equals the number of ids in this array, one above the
			// limit of 3.
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId(), ssLookUpRelPathForm4Field.getFormCompId()});
			FormField nameField = FormField.getInstance(relPath, nameRelPathForm5Field.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(nameField, "HELLO", BasicFieldOperator.LIKE);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {nameField.getFormCompId()}));

			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), fieldCriteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			Assertions.fail("Expected CPAException for relations exceeding the limit in relationship path");
		}
		catch (CPAException e) {
			// The field is also used in a criteria here, yet this expects the path-length code
			// rather than the criteria code, so a four-step path must be rejected before the
			// criteria relation count is compared.
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED, e.getErrorCode());
			Assertions.assertEquals(3, e.getErrorInfo().get("maxAllowedRelations"));
			Assertions.assertEquals(4, e.getErrorInfo().get("relPathLength"));
		}
	}

	// exceeding the allowed number of relations in a select field.
	@Test
	public void relationsExceedInSelectFieldTest() {
		try(DataManager manager = new DataManager()) {

			// The criteria is on form 1's own ss field with no path, so the criteria side carries
			// no relations and only the selected field set can break a limit.
			RelationshipPath relPath = RelationshipPath.getInstance(new Long[] {ssLookUpRelPathForm1Field.getFormCompId(), ssLookUpRelPathForm2Field.getFormCompId(), ssLookUpRelPathForm3Field.getFormCompId()});
			FormField ssField = FormField.getInstance(ssLookUpRelPathForm1Field.getFormCompId());
			FieldCriteria criteria = new FieldCriteria(ssField, 101L, BasicFieldOperator.EQUAL);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Selects form 4's ss field through the three-step path. The expected info pairs a
			// relPathLength of 3 with a maxAllowedRelations of 3.
			formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[] {ssLookUpRelPathForm4Field.getFormCompId()}));

			FetchSet fetchSet = manager.getFetchSet(relPathForm1ZCForm.getFormId(), criteria, null, 5);
			manager.getEntitySet(fetchSet, formFieldSets);
			Assertions.fail("Expected CPAException for relations exceeding the limit in select field");
		}
		catch (CPAException e) {
			// Unlike the criteria case, where a similar path reported a length of 4, the select
			// case reports 3 here.
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, e.getErrorCode());
			Assertions.assertEquals(3, e.getErrorInfo().get("maxAllowedRelations"));
			Assertions.assertEquals(3, e.getErrorInfo().get("relPathLength"));

		}
	}

	// selecting and filtering on 26 lookup fields exceeds the allowed number of joins.
	@Test
	public void exceedMaxJoinTest() throws Exception {
		try(DataManager manager = new DataManager()) {

			// One Long id is reused for all 26 criteria, so only the number of fields, not the
			// values, varies across them.
			Long deptId = 101L;

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Adds one field set per lookup field, 26 in all, each selecting one lookup directly
			// on the max-join form.
			for(int i=0; i<26; i++) {
				formFieldSets.add(FormFieldSet.getInstance(new Long[] {deptSSLookupFieldArray[i].getFormCompId()}));
			}

			// The criteria starts with field 0 and ORs in fields 1 to 25, so all 26 lookups also
			// appear in the filter. The expected givenJoinSize of 52 matches 26 selected plus 26
			// filtered lookups, two over the limit of 50.
			FormField field = FormField.getInstance(deptSSLookupFieldArray[0].getFormCompId());
			FieldCriteria criteria = new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL);
			for(int i=1; i<26; i++) {
				field = FormField.getInstance(deptSSLookupFieldArray[i].getFormCompId());
				// or returns the combined criteria, which is assigned back on each pass, so after
				// the loop it holds 26 EQUAL terms joined by OR.
				criteria = criteria.or(new FieldCriteria(field, deptId, BasicFieldOperator.EQUAL));
			}

			// The max-join form is the base form, with null for the sort fields, so no sorting
			// adds to the join count.
			FetchSet fetchSet = manager.getFetchSet(maxJoinsZCForm.getFormId(), criteria, null, 5);
			DelugeEntitySet entitySet = manager.getEntitySet(fetchSet, formFieldSets);

			// Reached only if the join limit was not enforced. The set is closed before fail
			// reports it.
			entitySet.close();
			Assertions.fail("Expected CPAException for join count exceeding the limit");
		}
		catch (CPAException e) {
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, e.getErrorCode());
			// Both join counts are compared as boxed Integers, like the other numeric info entries
			// in this class.
			Assertions.assertEquals(52, e.getErrorInfo().get("givenJoinSize"));
			Assertions.assertEquals(50, e.getErrorInfo().get("maxAllowedJoinSize"));
		}
		
	}

}
