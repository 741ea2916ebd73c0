/*
 * Tests the cursor fetch in the LIVE_REPORT context against an employee form and its single-select
 * and multi-select lookups into job, car and company forms. Most tests build twin queries. The
 * cursor query has a batch size of HUNDRED and no limit. The expected query repeats every select
 * field, expression field, criteria and sort field of the cursor query and adds setLimit(5000).
 * Each pair goes with its CursorParams to CursorFetchTestUtil.test(1). cursorCacheTest and
 * cursorInfoTest instead page through QueryManager directly, following the encoded next-record
 * cursor until it is null, and inspect what CRCacheApi and getCursorInfo report for that cursor.
 * The remaining active tests expect getCursorRecordSet to reject a FIRST_N_CHARS expression in
 * sort or criteria, and to reject any explicit limit on the cursor query.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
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
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every field below is an instance field, so under JUnit Jupiter's default per-method lifecycle
 * each test method gets its own freshly built descriptors. The form objects they read from are
 * shared singletons, though. A test that mutates a descriptor in place is not isolated by this.
 */
public class CursorLiveReportTest {

	/**
	 * The form descriptors come from the getInstance singletons of CPACursorReadTestApp. Their
	 * form.getId() feeds every FormRecordStore and RecordQuery.getInstance call. The ids of their
	 * individual fields feed the metadata lookups in the mickey criteria tests.
	 */
	private final CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
	private final CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
	private final CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();
	private final CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();
	private final CPACursorReadTestApp.CompanyForm companyForm = CPACursorReadTestApp.CompanyForm.getInstance();
	/**
	 * Link names are read once here and reused in two ways: as plain strings in FormFieldSet
	 * select lists, and as the targets of FormField and FormRelation paths. A select list and a
	 * criteria on the same column therefore name it identically.
	 */
	private final String empNoFieldLinkName = empForm.empNo.getLinkName();
	private final String empSalaryFieldLinkName = empForm.empSalary.getLinkName();
	private final String empJobSSLookupFieldLinkName = empForm.empJobSSLookup.getLinkName();
	private final String empCarsMSLookupFieldLinkName = empForm.empCarMSLookup.getLinkName();
	private final String jobNameFieldLinkName = jobForm.jobName.getLinkName();
	private final String carLicenseLinkName = carForm.carLicensePlate.getLinkName();
	/**
	 * A FormField built from a link name alone addresses a column of the employee form itself,
	 * with no relation hop. In this class it is used in criteria and as a sort key.
	 */
	private final FormField empNoField = new FormField(empNoFieldLinkName);
	private final FormField empJobSSLookupField = new FormField(empJobSSLookupFieldLinkName);
	private final FormField empCarMSLookupField = new FormField(empCarsMSLookupFieldLinkName);
	/**
	 * A one-step RelationshipPath over the single-select job lookup lets criteria and sort on this
	 * field read jobName from the related job record rather than from the employee form.
	 */
	private final FormField empJobNameField = new FormField(
		new RelationshipPath(new Relation[] {new FormRelation(empJobSSLookupFieldLinkName)}),
		jobNameFieldLinkName);
	/**
	 * This has the same shape as empJobNameField, but the hop goes through the multi-select car
	 * lookup, so one employee can relate to several license plates. Criteria on this field in this
	 * class use MultiSelectOperator.NOT_HAS, while the single-select path is filtered with
	 * BasicFieldOperator values.
	 */
	private final FormField empCarLicenseField = new FormField(
		new RelationshipPath(new Relation[] {new FormRelation(empCarsMSLookupFieldLinkName)}),
		carLicenseLinkName);
	private final FormField empSalaryField = new FormField(empSalaryFieldLinkName);
	private final FormField empSavingsField = new FormField(empForm.empSavings.getLinkName());
	private final FormField empNoOfLeavesTakenField = new FormField(empForm.empNoOfLeavesTaken.getLinkName());
	private final FormField empAddressField = new FormField(empForm.empAddress.getLinkName());
	private final FormField empPetMSLookupField = new FormField(empForm.empPetMSLookup.getLinkName());
	/**
	 * Only the field names of empCompanySSLookupField and companyDescField are used: they build an
	 * inline relation path to the company description in the FIRST_N_CHARS exception tests.
	 */
	private final FormField empCompanySSLookupField = new FormField(empForm.empCompanySSLookup.getLinkName());
	private final FormField petDescField = new FormField(petForm.petDescription.getLinkName());
	private final FormField carDescNewMultilineFF = new FormField(carForm.carDescNewMultilineFF.getLinkName());
	private final FormField companyDescField = new FormField(companyForm.companyDesc.getLinkName());

	/**
	 * The field initializers above run as part of this constructor. The throws clause lets any
	 * checked exception they raise propagate; without it, an initializer that throws a checked
	 * exception would not compile.
	 */
	public CursorLiveReportTest() throws Exception {
	}

	/**
	 * Covers the select list on its own: one direct field, one field read through the job lookup,
	 * and two computed columns. There is no criteria or sort, so every record the cursor returns
	 * is compared.
	 */
	@Test
	public void selectFieldsTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});
		// Passing a RelationshipPath with the link-name array makes the select list take jobName
		// from the related job record, not from a column on the employee form.
		FormFieldSet empJobNameFormFieldSet = new FormFieldSet(
			new RelationshipPath(new Relation[] {new FormRelation(empJobSSLookupFieldLinkName)}),
			new String[] {jobNameFieldLinkName});

		// The ADD expression combines two employee fields and MULTIPLY combines a field with a
		// double constant. As arithmetic, a salary of 20000 and savings of 5000 would give 25000
		// under EmpTotalIncomeSavings and 20000 × 0.05 = 1000.0 under EmpTax.
		ExpressionField expTotalIncomeField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, empSavingsField);
		// Each alias names its computed column in the result. The expected query reuses these same
		// ExpressionField instances, so alias and operands cannot differ between the two queries.
		expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
		ExpressionField expTax = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, empSalaryField, 0.05d);
		expTax.setAlias("EmpTax");

		// The cursor query reads from a FormRecordStore over the employee form id. Every lookup
		// field used below is resolved relative to that form.
		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
		cursorRecordQuery.addExpressionField(expTotalIncomeField);
		cursorRecordQuery.addExpressionField(expTax);
		// Batch size is the only paging setting placed on the cursor query; no limit is set on it
		// here or in any other comparison test.
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
		expectedRecordQuery.addExpressionField(expTotalIncomeField);
		expectedRecordQuery.addExpressionField(expTax);
		// Only the expected query gets setLimit(5000). limitExceptionTest shows that a limit on
		// the cursor query itself makes getCursorRecordSet throw in this context. The figure 5000
		// reappears in cursorCacheTest as the end of the run: 5000 / 100 = batch 50.
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		// The two-argument CursorParams carries the context and the PUBLIC_ACCESS token with no
		// request data. cursorCacheTest shows that later pages need the same access token passed
		// again alongside the cursor string.
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// The helper receives the live query, its params and the expected query together. The
		// cursor and expected queries must stay field-for-field identical apart from the limit.
		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		// The argument 1 is passed through unchanged; every comparison test in this class calls
		// test with 1.
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Four clauses are combined, and each or/and result is reassigned to fieldCriteria, so the
	 * clauses build up in call order. The clauses cover a direct long compare, a direct int
	 * compare, a STARTS_WITH across the single-select lookup, and a NOT_HAS across the
	 * multi-select lookup. This single case covers what several disabled tests below split apart.
	 */
	@Test
	public void fieldCriteriaTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// 999999999999999L lies far beyond the int range, so it is written as a long literal.
		// Combined by OR with the salary clause, the first pair admits any record whose empNo is
		// at most that bound, whatever its salary.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));
		// STARTS_WITH with "A" is applied to the related job name, so the filter has to look
		// through the single-select relation to decide each employee record.
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "A", BasicFieldOperator.STARTS_WITH));//SS Lookup
		// NOT_HAS is the multi-select operator; here it is applied to license plates reached
		// through the car lookup, where one employee can carry several values.
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));//MS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		// The very same FieldCriteria object is set on both queries, so the clause tree compared
		// is one instance, not two equal copies.
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void simpleFieldCriteriaTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// The long bound and the salary threshold match fieldCriteriaTest, so re-enabling this
		// test checks the OR pair without the lookup clauses.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It isolates a single-select lookup clause (NOT_EQUAL on the related job name)
	 * behind a positive-empNo clause. fieldCriteriaTest exercises the single-select path together
	 * with the other clauses.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaSSTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// 0L with GREATER_THAN admits only records with a positive empNo. The lookup clause is
		// ANDed onto that.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NOMatchValue", BasicFieldOperator.NOT_EQUAL));//SS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. This is the multi-select counterpart of fieldCriteriaSSTest, with NOT_HAS on the
	 * related license plate behind the same positive-empNo clause.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaMSTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));//MS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * A single upper bound on empNo. This test and the next four step the bound through 877, 1000,
	 * 1001, 5000 and 5001. Those values straddle the two figures cursorCacheTest relies on: batch
	 * 1000 / 100 = 10 for the phase-one fetch criteria and batch 5000 / 100 = 50 for the end of
	 * the run.
	 */
	@Test
	public void fcRecCountLessThanPhaseOneTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// 877 is the value below 1000 in the series; it is given as an int, while some other tests
		// pass long literals such as 0l.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 877, BasicFieldOperator.LESS_EQUAL);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * The bound sits exactly on 1000, the figure cursorCacheTest divides by the batch size to find
	 * where phase-one fetch criteria are cached.
	 */
	@Test
	public void fcRecCountEqualToPhaseOneTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// With a batch size of 100, a bound of 1000 lines up with the end of batch 10 if empNo
		// values are contiguous from 1. Only the test names tie these bounds to record counts.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1000, BasicFieldOperator.LESS_EQUAL);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * One past the phase-one figure, so a run can continue beyond batch 10 by a single qualifying
	 * value of empNo.
	 */
	@Test
	public void fcRecCountGreaterPhaseOneEdgeCaseTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// 1001 differs from the previous test only in this number; everything else in the pair is
		// unchanged.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1001, BasicFieldOperator.LESS_EQUAL);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * The bound equals the expected query's setLimit(5000), the same figure cursorCacheTest treats
	 * as the final batch boundary.
	 */
	@Test
	public void fcRecordCountEqualToPhaseTwoTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// At 5000, the criteria bound and the expected limit coincide, so neither cap is looser
		// than the other.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 5000, BasicFieldOperator.LESS_EQUAL);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Here the criteria bound exceeds the expected limit by one. The expected query's
	 * setLimit(5000) becomes the tighter of the two caps on the expected side.
	 */
	@Test
	public void fcRecordCountPhaseTwoEdgeCaseTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// 5001 is the only change from the previous test; the cursor query still carries no limit
		// of its own.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 5001, BasicFieldOperator.LESS_EQUAL);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Runs the same query shape as fieldCriteriaTest, but the filter is a table-level
	 * com.adventnet Criteria built from physical table and column names rather than from
	 * FieldCriteria. setCriteria is thereby exercised with raw DB criteria as well.
	 */
	@Test
	public void mickeyCriteriaTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// CPAImplUtil.MMB.getFormField resolves each field by id, and the result is cast to
		// ZCFormField to reach its table and column names. The cast throws ClassCastException if
		// any other type comes back.
		ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
		ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empSalary.getId());
		ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobForm.jobName.getId());
		ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carForm.carLicensePlate.getId());

		// Three separate table names are read because the clauses address columns in the employee,
		// job and car tables respectively.
		String empTableName = empNoZCFormField.getTableName();
		String carTableName = carLicense.getTableName();
		String jobTableName = jobName.getTableName();

		// ZCCriteria.get takes a Column, a value and an integer code. The codes are passed through
		// exactly as written, and the empNo bound repeats the one in fieldCriteriaTest.
		Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 999999999999999l, 7);
		// This or overload takes a column, a value and a code directly, instead of a prebuilt
		// Criteria as the and calls below do.
		criteria = criteria.or(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
		// The job and car columns belong to other forms' tables, while the query's store is the
		// employee form. The cursor fetch therefore has to relate these columns to employee
		// records through the lookups.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatchValue", 1));//SS Lookup
		criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));//MS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(criteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		// The same Criteria object is set on both queries, exactly as FieldCriteria is shared in
		// the field-criteria tests.
		expectedRecordQuery.setCriteria(criteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It holds only the two-clause OR on employee-table columns, which mickeyCriteriaTest
	 * also contains.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void simpleMickeyCriteriaTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
		ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empSalary.getId());

		// One table name is enough here, since both columns come from the employee form.
		String tableName = empNoZCFormField.getTableName();

		Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, empNoZCFormField.getColumnName()), 999999999999999l, 7);
		criteria = criteria.or(Column.getColumn(tableName, empSalaryZCFormField.getColumnName()), 10000, 4);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(criteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(criteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It isolates the raw criteria clause on the job table behind a clause on the
	 * employee table.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void mickeyCriteriaSSTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
		ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobForm.jobName.getId());

		String empTableName = empNoZCFormField.getTableName();
		String jobTableName = jobName.getTableName();

		// Here ZCCriteria.get receives an int 0 and a code other than the one used for the long
		// bound in mickeyCriteriaTest.
		Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 0, 4);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatchValue", 1));//SS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(criteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(criteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. This is the multi-select counterpart of mickeyCriteriaSSTest, addressing the car
	 * table's license column.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void mickeyCriteriaMSTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
		ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carForm.carLicensePlate.getId());

		String empTableName = empNoZCFormField.getTableName();
		String carTableName = carLicense.getTableName();

		Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 0, 4);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));//MS Lookup

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(criteria);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(criteria);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Five sort fields, the last one a CUSTOM_SORT expression. Both queries are MockedRecordQuery
	 * instances with setDBSortOrder(true), and there is no criteria, so the whole form is ordered
	 * and compared.
	 */
	@Test
	public void sortFieldTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// Despite the variable name, this sort key is empSalaryField. The boolean passed to
		// SortField is true here and false for the leaves field.
		SortField empVehicleNoSortField = new SortField(empSalaryField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);
		// Sorting on the related job name makes the ordering depend on a value read through the
		// single-select lookup, not on a column of the employee form.
		SortField empJobNameSortField = new SortField(empJobNameField, true);
		// CustomSortParams pairs empNoOfLeavesTakenField with the ordered value list {1, 2, 3, 4,
		// 5}. The resulting ExpressionField is only ever wrapped in a SortField and is never added
		// as a select or expression field.
		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSortExpField.setAlias("customSort");
		SortField customSort = new SortField(customSortExpField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		// Sort fields are added to both queries in the same order: salary, leaves, savings, job
		// name, then the custom sort. The expected query mirrors that sequence line for line.
		cursorRecordQuery.addSortField(empVehicleNoSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(customSort);
		// setDBSortOrder(true) appears on both the cursor and the expected query, so the two agree
		// on that flag as well.
		cursorRecordQuery.setDBSortOrder(true);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.addSortField(empVehicleNoSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. This is the single-key case (salary only), a subset of sortFieldTest.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void singleSortFieldTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		SortField sortField = new SortField(empSalaryField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.addSortField(sortField);
		cursorRecordQuery.setDBSortOrder(true);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.addSortField(sortField);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It leads with the job-name sort across the single-select lookup, followed by leaves
	 * and savings; sortFieldTest includes all three.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void multipleSortFieldFieldSSTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setDBSortOrder(true);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. This is the custom sort alone, on the same values 1 to 5 used by sortFieldTest.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void customSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSortExpField.setAlias("customSort");
		SortField customSort = new SortField(customSortExpField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.addSortField(customSort);
		cursorRecordQuery.setDBSortOrder(true);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Merges fieldCriteriaTest's four-clause criteria with sortFieldTest's five sort keys. It uses
	 * plain RecordQuery rather than MockedRecordQuery and keeps DB sort order on.
	 */
	@Test
	public void fcAndSortIntegratedTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		// The criteria is rebuilt from the same fields and literals as fieldCriteriaTest rather
		// than shared with it, because each test builds its own objects.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "A", BasicFieldOperator.STARTS_WITH));//SS Lookup
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));//MS Lookup

		SortField empVehicleNoSortField = new SortField(empSalaryField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);
		SortField empJobNameSortField = new SortField(empJobNameField, true);
		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSortExpField.setAlias("customSort");
		SortField customSort = new SortField(customSortExpField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empVehicleNoSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(customSort);
		// Unlike the disabled criteria-plus-sort variants below, this test sets DB sort order on
		// both queries.
		cursorRecordQuery.setDBSortOrder(true);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empVehicleNoSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It pairs the single-select criteria with a three-key sort that has no custom sort
	 * and no setDBSortOrder call.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaSSAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NoMatchValue", BasicFieldOperator.NOT_EQUAL));//SS Lookup

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It pairs the multi-select criteria with the same three-key sort as the
	 * single-select variant above.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaMSAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));//MS Lookup

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped as extra coverage. It combines a single empNo bound with the three-key sort, using
	 * 833L where the active test in the same series uses 877.
	 */
	@Disabled("Ignored as it is additional testcase")
	@Test
	public void fcRecCountLessThanPhaseOneAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 833l, BasicFieldOperator.LESS_EQUAL);

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It places the bound at 1000 and adds the three-key sort.
	 */
	@Disabled("Ignored as it is additional testcase")
	@Test
	public void fcRecCountEqualToPhaseOneAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1000, BasicFieldOperator.LESS_EQUAL);

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It places the bound at 1001 and adds the three-key sort.
	 */
	@Disabled("Ignored as it is additional testcase")
	@Test
	public void fcRecCountPhaseOneEdgeCaseAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1001, BasicFieldOperator.LESS_EQUAL);

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It places the bound at 5000, equal to the expected query's limit, and adds the
	 * three-key sort.
	 */
	@Disabled("Ignored as it is additional testcase")
	@Test
	public void fieldCriteriaRecordCountEqualToPhaseTwoAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 5000, BasicFieldOperator.LESS_EQUAL);

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It places the bound at 5001 and adds the three-key sort.
	 */
	@Disabled("Ignored as it is additional testcase")
	@Test
	public void fcRecPhaseTwoEdgeCaseAndSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 5001, BasicFieldOperator.LESS_EQUAL);

		SortField empJobNameSortField = new SortField(empJobNameField, true);
		SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
		SortField empSavingsSortField = new SortField(empSavingsField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		// Here setBatchSize comes before the sort fields on the cursor query, while the expected
		// query keeps the order its siblings use.
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.addSortField(empJobNameSortField);
		cursorRecordQuery.addSortField(empNoOfLeavesSortField);
		cursorRecordQuery.addSortField(empSavingsSortField);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(empJobNameSortField);
		expectedRecordQuery.addSortField(empNoOfLeavesSortField);
		expectedRecordQuery.addSortField(empSavingsSortField);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It pairs the two-clause OR criteria with the custom sort on MockedRecordQuery, with
	 * DB sort order on.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void simpleFieldCriteriaAndCustomSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));

		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		// The alias is capitalised as "CustomSort" here, unlike the other tests. Both queries
		// share this one ExpressionField, so they still agree with each other.
		customSortExpField.setAlias("CustomSort");
		SortField customSort = new SortField(customSortExpField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(customSort);
		cursorRecordQuery.setDBSortOrder(true);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. It uses plain RecordQuery and sets no DB sort order, while the multi-select variant
	 * below uses MockedRecordQuery with DB sort order on.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaSSAndCustomSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NoMatchValue", BasicFieldOperator.NOT_EQUAL));//SS Lookup

		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSortExpField.setAlias("customSort");
		SortField customSort = new SortField(customSortExpField, true);

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(customSort);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Skipped. This is the multi-select criteria combined with the custom sort.
	 */
	@Disabled("Ignored as it is handled in a common testcase")
	@Test
	public void fieldCriteriaMSAndCustomSortTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));//MS Lookup

		CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[] {1, 2, 3, 4, 5});
		ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
		customSortExpField.setAlias("customSort");
		SortField customSort = new SortField(customSortExpField, true);

		MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setCriteria(fieldCriteria);
		cursorRecordQuery.addSortField(customSort);
		cursorRecordQuery.setDBSortOrder(true);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
		expectedRecordQuery.addSelectField(empNoFormFieldSet);
		expectedRecordQuery.setCriteria(fieldCriteria);
		expectedRecordQuery.addSortField(customSort);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);
	}

	/**
	 * Walks one live-report cursor from its first page to its end and checks the CRCacheApi
	 * entries at two points: right after the first page, and after the last.
	 */
	@Test
	public void cursorCacheTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// The first page is requested with the query and params. The loop further down requests
		// every later page from the encoded cursor string plus the access token alone.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// The page is fully drained before getNextRecordCursor is called, both here and in the
		// loop.
		while (itr.hasNext()) {
			itr.next();
		}

		String recCursorEnc = recordSet.getNextRecordCursor();
		// RecordCursorTokenizer parses the encoded cursor. The batch number and query identifier
		// it yields are the keys used for every CRCacheApi lookup below.
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);
		tokenizer.getQueryIdentifierElapsedTime();
		tokenizer.getQueryIdentifierRandomInt();
		tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber = tokenizer.getBatchNo();
		// batchSize is the int value of HUNDRED, the same size set on the query. Both divisions
		// below use it: with a value of 100, 1000 / 100 = 10 and 5000 / 100 = 50.
		int batchSize = CPAEnums.BatchSize.HUNDRED.getIntValue();
		String queryIdentifier = tokenizer.getQueryIdentifier();

		CRCacheApi crCacheApi = CRCacheApi.getInstance();

		// This lookup is keyed by the batch the token points at. Right after the first page, the
		// PKs for that batch must already be in the cache, so they are stored before that batch is
		// served.
		Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier, batchNumber, batchSize);
		if (!batchPKsOptional.isPresent()) {
			Assertions.fail("PKs should be cached for Live Report Cursor Fetch");
		}

		// The fetch criteria info is looked up at batch 1000 / batchSize, which is 10 with a size
		// of 100. The failure message calls that the last batch of phase one.
		Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, 1000 / batchSize);
		if (!fetchCriteriaInfoOptional.isPresent()) {
			Assertions.fail("PKFetchCriteria should be cached for last batch of phase one in Live Report Cursor Fetch");
		}

		CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
		// The token carries the next batch to serve, which is one past the last one processed. A
		// token holding batch 2, for example, requires lastBatchProcessed to be 1.
		Assertions.assertEquals(batchNumber-1, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");

		// Follows cursors until getNextRecordCursor returns null; a cursor that never returned
		// null would keep this loop running. No query or CursorContext is supplied again, only the
		// string and cursorParams.getAccessToken().
		while (recCursorEnc != null) {
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
			itr = recordSet.getRecords();
			while (itr.hasNext()) {
				itr.next();
			}
			recCursorEnc = recordSet.getNextRecordCursor();
		}

		// 5000 / batchSize gives the final batch index, which is 50 when the size is 100.
		int lastBatchNum = 5000 / batchSize;
		fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, lastBatchNum);
		// Unlike batch 10, the final batch must have no fetch criteria info stored under this
		// query identifier.
		if (fetchCriteriaInfoOptional.isPresent()) {
			Assertions.fail("PKFetchCriteria should not be cached for last batch in Live Report Cursor Fetch");
		}

		crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
		// After the walk, the status stored for the same query identifier must name that final
		// batch as processed: 50 with a size of 100.
		Assertions.assertEquals(lastBatchNum, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
	}

	/**
	 * Checks that getCursorInfo, given only a cursor string and access token, reports the cursor
	 * query's select fields, its expression fields and the request data supplied when the cursor
	 * was opened.
	 */
	@Test
	public void cursorInfoTest() throws Exception {
		FormFieldSet empNoFormFieldSet = new FormFieldSet(new String[] {empNoFieldLinkName});

		RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
		cursorRecordQuery.addSelectField(empNoFormFieldSet);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

		// The three-argument CursorParams attaches these two bytes as request data. The same array
		// is later placed in the expected CursorInfo.
		byte []requestData = new byte[] {1, 2};
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS, requestData);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while (itr.hasNext()) {
			itr.next();
		}
		// The cursor string is taken after the first page has been drained, just as in
		// cursorCacheTest.
		String recCursorEnc = recordSet.getNextRecordCursor();

		// Only the encoded cursor and PUBLIC_ACCESS are passed here; neither the query nor the
		// params object is given again.
		CursorInfo actualCursorInfo = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);
		// The expected info is built from the cursor query's own getSelectFields and
		// getExpressionFields; no expression fields were added in this test. assertEquals then
		// relies on CursorInfo.equals to compare the two objects.
		CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(), cursorRecordQuery.getExpressionFields(), requestData);

		Assertions.assertEquals(expectedCursorInfo, actualCursorInfo);
	}

	/**
	 * A FIRST_N_CHARS expression with length 20 over the employee address is selected next to the
	 * raw address. Sort and criteria use plain empNo, which the exception tests below show is
	 * where FIRST_N_CHARS itself is refused.
	 */
	@Test
	public void firstNCharFuncTest() throws Exception{

		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
		firstNCharField.setAlias("FirstNCharField");

		// RecordQuery.getInstance with a form id is used here instead of new RecordQuery(new
		// FormRecordStore(...)).
		RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		cursorRecordQuery.addSelectField(new FormFieldSet(new String[] {empAddressField.getFieldName()}));
		cursorRecordQuery.addExpressionField(firstNCharField);
		cursorRecordQuery.addSortField(new SortField(empNoField, true));
		// NOT_EQUAL against 0 keeps every record whose empNo is not zero.
		cursorRecordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setDBSortOrder(true);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		RecordQuery expectedRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		expectedRecordQuery.addSelectField(new FormFieldSet(new String[] {empAddressField.getFieldName()}));
		expectedRecordQuery.addExpressionField(firstNCharField);
		// The expected query gets new SortField and FieldCriteria objects built with identical
		// arguments, rather than reusing the cursor query's instances as the earlier tests do.
		expectedRecordQuery.addSortField(new SortField(empNoField, true));
		expectedRecordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
		expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		expectedRecordQuery.setDBSortOrder(true);
		expectedRecordQuery.setLimit(5000);

		CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
		cursorFetchTestUtil.test(1);

	}

	/**
	 * Skipped, with an empty body; the disabled message says the module table has no text field to
	 * apply FIRST_N_CHARS to.
	 */
	@Disabled("ZC Module Table Does not have Text Field yet")
	@Test
	public void firstNCharOnMSRelModuleExceptionTest() {

	}

	/**
	 * Sorting on a FIRST_N_CHARS expression over the pet description must be refused. Only the
	 * getCursorRecordSet call sits inside assertThrows, so the setup calls above must accept the
	 * sort without throwing.
	 */
	@Test
	public void firstNCharOnSortExceptionTest() throws Exception{

		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(petDescField, 20));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery cursorRecordQuery = RecordQuery.getInstance(petForm.form.getId());
		// This query has no select fields at all, only the expression field, which is also the
		// sole sort key.
		cursorRecordQuery.addExpressionField(firstNCharField);
		cursorRecordQuery.addSortField(new SortField(firstNCharField, true));
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setDBSortOrder(true);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// assertThrows returns the thrown LimitationException so that its code and message can be
		// checked. Any other exception type, or no exception, fails the test.
		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");

		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		// contains checks a fragment of the message, so surrounding wording can change as long as
		// the bracketed function name and the [SORT] place stay as they are.
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");

	}

	/**
	 * Same expected rejection, but the expression's field is reached through the single-select
	 * company lookup, a path built inline from the two field names.
	 */
	@Test
	public void firstNCharOnSSRelFormFieldSortExceptionTest() throws Exception{

		// One FormRelation over the company lookup, followed by the company description field
		// name, gives a field the employee form reaches through one hop.
		FormField empCompanyDescField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(empCompanySSLookupField.getFieldName())}), companyDescField.getFieldName());
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 20));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		cursorRecordQuery.addExpressionField(firstNCharField);
		cursorRecordQuery.addSortField(new SortField(firstNCharField, true));
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setDBSortOrder(true);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");

		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");

	}

	/**
	 * Skipped, with an empty body; this is the module-table counterpart of the test above.
	 */
	@Disabled("ZC Module tables does not have Text fields yet")
	@Test
	public void firstNCharOnSSRelModuleFieldSortExceptionTest() {

	}

	/**
	 * A FIRST_N_CHARS expression used as a criteria operand must be refused, and the message must
	 * name [CRITERIA] rather than [SORT].
	 */
	@Test
	public void firstNCharOnCriteriaExceptionTest() throws Exception{

		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		cursorRecordQuery.addExpressionField(firstNCharField);
		// The value passed to FieldCriteria is null with NOT_EQUAL. The refusal under test is
		// about the FIRST_N_CHARS expression itself, not about this value.
		cursorRecordQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL));
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setDBSortOrder(true);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");
		
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");

	}

	/**
	 * Same criteria refusal, with the expression applied to the company description reached
	 * through the single-select lookup.
	 */
	@Test
	public void firstNCharOnSSRelFormFieldCriteriaExceptionTest() throws Exception{

		FormField empCompanyDescField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(empCompanySSLookupField.getFieldName())}), companyDescField.getFieldName());
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 20));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		cursorRecordQuery.addExpressionField(firstNCharField);
		cursorRecordQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL));
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		cursorRecordQuery.setDBSortOrder(true);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");

		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");

	}

	/**
	 * Skipped, with an empty body; this is the module-table counterpart of the criteria test
	 * above.
	 */
	@Disabled("ZC Module tables does not have Text fields yet")
	@Test
	public void firstNCharOnSSRelModuleFieldCriteriaExceptionTest() {

	}

	/**
	 * Only DataValidationException is declared, so any checked exception from the setup lines must
	 * be of that type. The lambda inside assertThrows runs as a JUnit Executable, which may throw
	 * any Throwable.
	 */
	@Test
	public void limitExceptionTest() throws DataValidationException {
		
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery cursorRecordQuery = RecordQuery.getInstance(empForm.form.getId());
		cursorRecordQuery.addExpressionField(firstNCharField);
		cursorRecordQuery.setDBSortOrder(true);
		cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		// 20000 is an explicit limit on the cursor query itself. The comparison tests avoid this
		// by putting setLimit(5000) only on their expected queries.
		cursorRecordQuery.setLimit(20000);

		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

		// The call must fail with CursorException. The FIRST_N_CHARS tests above expect
		// LimitationException instead.
		CursorException cursorException = Assertions.assertThrows(CursorException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams), "Exception Mismatch");

		// The error code must be LIVE_REPORT_LIMIT_NOT_SUPPORTED, and the message is again checked
		// by fragment with contains.
		Assertions.assertEquals(CursorException.InternalErrorCode.LIVE_REPORT_LIMIT_NOT_SUPPORTED, cursorException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(cursorException.getMessage().contains("Limit should not be given for Live report cursor recordset"), "Error message mismatch");

	}
}
