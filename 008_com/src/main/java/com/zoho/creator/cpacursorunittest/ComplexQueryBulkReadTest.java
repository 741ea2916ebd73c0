/*
 * Exercises the cursor-based bulk read of CPA record queries on the employee form: each test
 * builds a cursor query, often as a MockedRecordQuery so it can carry a small complex-query PK
 * fetch limit, and a matching expected query, then passes both with BULK_DATA_PROCESSING cursor
 * params to CursorFetchTestUtil.test. The criteria and limits are set relative to the 5000-record
 * fetch limit and the batch size, so that runs end below one batch, exactly on a batch, one past a
 * fetch window, or across several windows. Other tests walk a cursor by hand through QueryManager
 * and check what CRCacheApi has stored, check the CursorInfo decoded from a record cursor, and
 * expect a LimitationException when FIRST_N_CHARS is used in sort or criteria. Every test reads
 * the fields below, which are built from the form singletons when the instance is created.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Tests for Complex Query cases which uses Cursor Fetch Implementation
 */
public class ComplexQueryBulkReadTest {

    /**
     * All five form handles come from getInstance, so every test here uses the same form
     * definitions. The employee form is the record store for nearly every query. The car, job and
     * company forms supply fields reached through employee lookups, and the pet form is the store
     * in one exception test.
     */
    private final CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();

    private final CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();

    private final CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();

    private final CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();

    private final CPACursorReadTestApp.CompanyForm companyForm = CPACursorReadTestApp.CompanyForm.getInstance();

    /**
     * Each link name is read once and used in two places: to build the FormField objects below
     * and, in every test, to name the FormFieldSet that is selected. This keeps the selected
     * column and the criteria column on the same string.
     */
    private final String empNoFieldLinkName = empForm.empNo.getLinkName();

    private final String empSalaryFieldLinkName = empForm.empSalary.getLinkName();

    private final String empJobSSLookupFieldLinkName = empForm.empJobSSLookup.getLinkName();

    private final String empCarsMSLookupFieldLinkName = empForm.empCarMSLookup.getLinkName();

    private final String jobNameFieldLinkName = jobForm.jobName.getLinkName();

    private final String carLicenseLinkName = carForm.carLicensePlate.getLinkName();

    private final FormField empNoField = new FormField(empNoFieldLinkName);

    private final FormField empJobSSLookupField = new FormField(empJobSSLookupFieldLinkName);

    /**
     * Does not name a column of the employee form. The RelationshipPath walks the employee's
     * single-select job lookup, so the field is the job form's name as seen from an employee
     * record. The combined criteria tests use it with NOT_EQUAL.
     */
    private final FormField empJobNameField = new FormField(new RelationshipPath(new FormRelation(empJobSSLookupFieldLinkName)), jobNameFieldLinkName);

    /**
     * Built like the job path above, but through the multi-select car lookup. It names the car's
     * license plate as reached from an employee, and it is the field the multi-select operator
     * NOT_HAS_ANY is applied to.
     */
    private final FormField empCarLicenseField = new FormField(new RelationshipPath(new FormRelation(empCarsMSLookupFieldLinkName)), carLicenseLinkName);

    private final FormField empSalaryField = new FormField(empSalaryFieldLinkName);

    /**
     * The savings, leaves-taken, date-of-birth and check-in-time fields serve only as sort keys.
     * Leaves-taken is also the operand of every CUSTOM_SORT expression in this class.
     */
    private final FormField empSavingsField = new FormField(empForm.empSavings.getLinkName());

    private final FormField empNoOfLeavesTakenField = new FormField(empForm.empNoOfLeavesTaken.getLinkName());

    private final FormField empDOB = new FormField(empForm.empDOB.getLinkName());

    private final FormField empCheckInTime = new FormField(empForm.empCheckInTime.getLinkName());

    /**
     * The address field is the select and FIRST_N_CHARS operand in the tests that expect the
     * expression to be accepted in the select list and rejected in criteria.
     */
    private final FormField empAddressField = new FormField(empForm.empAddress.getLinkName());

    private final FormField empPetMSLookupField = new FormField(empForm.empPetMSLookup.getLinkName());

    /**
     * Its field name is the relation name of the company-description path that two exception tests
     * build locally, with companyDescField supplying the target field name.
     */
    private final FormField empCompanySSLookupField = new FormField(empForm.empCompanySSLookup.getLinkName());

    /**
     * The FIRST_N_CHARS operand in the sort exception test whose record store is the pet form
     * rather than the employee form.
     */
    private final FormField petDescField = new FormField(petForm.petDescription.getLinkName());

    private final FormField companyDescField = new FormField(companyForm.companyDesc.getLinkName());

    /**
     * The PK fetch window handed to setComplexQueryPKFetchLimit on the mocked cursor queries, and
     * the base for the record-count bounds. For example, +1 gives 5001, one record past one
     * window; +1341 gives 6341, one full window plus part of a second; (5000*3)+12345 gives 27345,
     * five full windows plus 2345 records.
     */
    private final int complexQueryPKFetchLimit = 5000;

    /**
     * The body does nothing. Declaring throws Exception lets the field initializers above call
     * methods that throw checked exceptions, because Java requires a declared constructor to list
     * the checked exceptions its instance initializers can throw.
     */
    public ComplexQueryBulkReadTest() throws Exception {
    }

    // ? ----------- Complex Query - Field Criteria Tests -----------------------------------

    @Test
    public void fieldCriteriaTest() throws Exception{

        // Only the employee number is selected, so each record is just its identity. The work lies
        // in the criteria, which mixes a plain field, a single-select related field and a
        // multi-select related field.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // Bounds the employee number at (5000*3)+12345 = 27345. A run that matches every number up
        // to that bound spans five full 5000-record PK fetch windows plus a 2345-record remainder.
        // It is ANDed on last, so it caps the whole expression.
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, (complexQueryPKFetchLimit*3)+12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        // Each or/and call is applied to the criteria built so far, and the result is assigned
        // back. The chain is: salary at least 10000 or job name not "NoMatches", then that and car
        // license having none of ["NoMatch"], then that and the employee-number bound.
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField, "NoMatches",BasicFieldOperator.NOT_EQUAL));
        // The singleton list is copied into an ArrayList, so the operand passed to NOT_HAS_ANY is
        // a mutable List<Object> rather than the fixed-size list Collections returns.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, new ArrayList<Object>(Collections.singletonList("NoMatch")), MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        // Declared as MockedRecordQuery because setComplexQueryPKFetchLimit is called on it
        // further down. Tests that declare a plain RecordQuery never set a PK fetch limit.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // The expected query repeats the select field, criteria and batch size but carries no PK
        // fetch limit. It sets the DB sort order to false explicitly, while the cursor query
        // leaves that setting at its default.
        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        // Every test in the class uses this pairing: the BULK_DATA_PROCESSING context with
        // PUBLIC_ACCESS. The only variant is cursorInfoTest, which adds request bytes.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(7);
    }

    @Test
    public void fcRecCountLessThanBatchSizeFillNextBatchTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // The bound of 833 is below the THOUSAND batch size, so the matching employee numbers fit
        // within a single batch. The long literal makes the criteria value a Long, unlike the int
        // bounds used elsewhere.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

        // Plain RecordQuery on both sides with no PK fetch limit. Here the DB sort order is true
        // on both the cursor query and the expected query.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(6);
    }

    @Test
    public void fcRecCountLessThanBatchSizeRecCursorTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Same 833 bound and plain RecordQuery as the previous test. The difference is that both
        // queries set the DB sort order to false.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(1);
    }

    @Test
    public void fcRecCountEqualBatchSizeFillNextBatchTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // The bound is the batch size's own int value. If employee numbers start at 1 and all
        // match, the records exactly fill one batch, the boundary between ending inside a batch
        // and needing another.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(7);
    }

    @Test
    public void fcRecCountEqualBatchSizeRecordCursorTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Built exactly like the equal-to-batch-size test above, DB sort order true on both sides.
        // Only the integer passed to test differs.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void fcRecCountNonMulBatchSizeFillNextBatchTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Bound of 5000+1341 = 6341, which is not a multiple of the batch size. With a batch size
        // of 1000 the last batch holds a remainder, and the count crosses one PK fetch window into
        // a second.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1341, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // Setting the 5000 limit on the cursor query is what makes 6341 cross a window boundary.
        // The expected query is a plain RecordQuery with no such limit.
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(30);
    }

    @Test
    public void fcRecCountNonMulBatchSizeRecordCursorTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Same 6341 bound and mocked query as the previous test. Here the cursor query leaves the
        // DB sort order unset while the expected query sets it to false.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1341, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(13);
    }

    @Test
    public void fcRecCountEdgeCaseFillNextBatchTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Bound of 5000+1 = 5001: one full PK fetch window and a single record spilling into the
        // next. The DB sort order is false on both sides.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    @Test
    public void fcRecCountEdgeCaseRecordCursorTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Same 5001 bound as the previous test, with the DB sort order true on both queries. The
        // cursor query again carries the 5000 PK fetch limit.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(17);
    }


    //Covered in Common Tests
    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void simpleFieldCriteriaTest() throws Exception{

        // Disabled. It isolates the plain-field part of fieldCriteriaTest: salary of at least
        // 10000 ANDed with the 27345 employee-number bound, with no related fields.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, (complexQueryPKFetchLimit*3)+12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSTest() throws Exception{

        // Disabled. It isolates the single-select part: the job name reached through the lookup
        // must differ from "NoMatches", ANDed with the same 27345 bound.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, (complexQueryPKFetchLimit*3)+12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empJobNameField, "NoMatches",BasicFieldOperator.NOT_EQUAL);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSTest() throws Exception{

        // Disabled. It isolates the multi-select part, car license NOT_HAS_ANY of ["NoMatch"],
        // with the 27345 bound. Unlike the other two, both queries set the DB sort order to true.
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, (complexQueryPKFetchLimit*3)+12345, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empCarLicenseField, new ArrayList<Object>(Collections.singletonList("NoMatch")), MultiSelectOperator.NOT_HAS_ANY);
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }


    //? ----------- Complex Query - Mickey Criteria Tests -----------------------------------

    @Test
    public void mickeyCriteriaTest() throws Exception{

        // Metadata lookups by field id return ZCFormField objects that expose the database table
        // and column names. These let the criteria below be built directly on Column objects
        // instead of CPA FormField references.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empSalary.getId());
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carForm.carLicensePlate.getId());
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobForm.jobName.getId());

        // The employee, car and job fields each sit in their own table, so the criteria below
        // refer to three tables by name.
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();
        String jobTableName = jobName.getTableName();

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // Mirrors the bound used in fieldCriteriaTest, 27345, on the employee-number column. The
        // third argument to ZCCriteria.get is passed as given; its meaning is set by ZCCriteria.
        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), (complexQueryPKFetchLimit*3)+12345, 7);

        // Same shape as the FieldCriteria chain: salary column, OR job-name column, AND
        // car-license column, AND the bound. Each or/and result is assigned back before the next
        // call.
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
        criteria = criteria.or(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));
        criteria = criteria.and(recCountLimitCrit);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // setCriteria accepts this raw Criteria just as it accepts a FieldCriteria, so the cursor
        // path is exercised with column-level criteria too. The PK fetch limit is still 5000.
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void simpleMickeyCriteriaTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // Disabled. It isolates the salary column ANDed with the 27345 bound at column level, the
        // raw Criteria counterpart of simpleFieldCriteriaTest.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empSalary.getId());

        String empTableName = empNoZCFormField.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), (complexQueryPKFetchLimit*3)+12345, 7);

        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
        criteria = criteria.and(recCountLimitCrit);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaSSTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // Disabled. It isolates the job-name column, reached by its table name, ANDed with the
        // bound. Both queries set the DB sort order to true.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobForm.jobName.getId());

        String empTableName = empNoZCFormField.getTableName();
        String jobTableName = jobName.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), (complexQueryPKFetchLimit*3)+12345, 7);

        Criteria criteria = ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaMSTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // Disabled. It isolates the car-license column with the bound. Its expected query is a
        // MockedRecordQuery with the DB sort order false, while the cursor query leaves that
        // setting unset.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empForm.empNo.getId());
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carForm.carLicensePlate.getId());

        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();

        Criteria recCountLimitCrit = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), (complexQueryPKFetchLimit*3)+12345, 7);

        Criteria criteria = ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1);
        criteria = criteria.and(recCountLimitCrit);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    // ? ------------- Sort Tests --------------------------

    @Test
    public void singleSortTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // A single sort key on salary with no criteria, so every employee record is a candidate
        // and only the limit caps the run.
        SortField sortField = new SortField(empSalaryField, true);

        // Limit of (5000*3)+1234 = 16234. That is three full PK fetch windows plus 1234 records,
        // so the cursor has to start a fourth window part way.
        int limit = (complexQueryPKFetchLimit*3) + 1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(sortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(sortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void multipleSortTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        // The values 1 to 5 are the list given to the CUSTOM_SORT expression over leaves taken.
        // The alias set below names the expression field, which a SortField then wraps like a
        // plain field.
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // Despite its local name, this key sorts on the salary field. The other keys are leaves
        // taken, savings, the job lookup field itself (not a field reached through it) and the
        // custom-sort expression.
        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField empJobSortField = new SortField(empJobSSLookupField, false);
        SortField customSort = new SortField(customSortExpField, true);

        int limit = (complexQueryPKFetchLimit*3)+1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(empVehicleNoSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(empJobSortField);
        // Both queries receive the same five keys in the same order, so any difference in how the
        // cursor applies them shows up against the expected query. The DB sort order is true on
        // both sides.
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // Declared as RecordQuery but built as MockedRecordQuery. Only RecordQuery methods are
        // called on it, so the declared type is enough.
        RecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(empVehicleNoSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void sortSSMultipleFieldTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        SortField empJobSortField = new SortField(empJobSSLookupField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        int limit = (complexQueryPKFetchLimit*3)+1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(empJobSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(25);
    }

    @Disabled("Ignored as it is handled in a common testcase")
    @Test
    public void customSortTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField customSort = new SortField(customSortExpField, true);
        int limit = (complexQueryPKFetchLimit*3)+1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }


    // ? ------------ Complex Query Field Criteria + Sort Test cases --------------------

    @Test
    public void fieldCriteriaAndSortIntegratedTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet(empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // This test bounds employee numbers at (5000*3)+1934 = 16934 through the criteria and sets
        // no limit. The size of the run therefore comes from the criteria, while the sort tests
        // above use setLimit.
        FieldCriteria recordContLimitFC = new FieldCriteria(empNoField, (complexQueryPKFetchLimit*3)+1934, BasicFieldOperator.LESS_EQUAL);
        FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empJobNameField, "NoMatches",BasicFieldOperator.NOT_EQUAL));
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, new ArrayList<Object>(Collections.singletonList("NoMatch")), MultiSelectOperator.NOT_HAS_ANY));
        fieldCriteria = fieldCriteria.and(recordContLimitFC);

        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField empJobSortField = new SortField(empJobSSLookupField, false);
        SortField customSort = new SortField(customSortExpField, true);

        // Combines the full fieldCriteriaTest expression with all five sort keys from
        // multipleSortTest in one mocked query with the 5000 PK fetch limit. The expected query
        // sets the DB sort order to false.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(empVehicleNoSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(empJobSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(empVehicleNoSortField);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(empJobSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(false);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeFillNextBatchFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It pairs the 833 bound with four sort keys (date of birth, check-in time,
        // savings, custom sort) on plain RecordQuery cursors. The following disabled tests repeat
        // the record-count cases above with these keys.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        // The local variable shares the field's name, so this.empCheckInTime is needed to reach
        // the FormField. Inside these methods, the plain name refers to the SortField.
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(6);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountLessThanBatchSizeRecCursorFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It uses the same 833 bound and keys with the DB sort order false on both
        // sides. Its expected query is a MockedRecordQuery while the cursor query is a plain
        // RecordQuery.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, 833L, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(1);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeFillNextBatchFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. The bound equals the batch size's int value, combined with the four sort keys.
        // The DB sort order is true on both sides.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(7);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEqualBatchSizeRecordCursorFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It is set up the same as the previous test, with the same bound, keys and sort
        // order; only the integer passed to test differs.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, CPAEnums.BatchSize.THOUSAND.getIntValue(), BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeFillNextBatchFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It uses the 6341 bound with the four keys on a mocked cursor query with the
        // 5000 PK fetch limit, so the sorted run crosses one window. The DB sort order is false.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1341, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(30);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountNonMulBatchSizeRecordCursorFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It uses the same 6341 bound and keys as the previous test, but with the DB
        // sort order true on both queries.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1341, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(13);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseFillNextBatchFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It uses the 5001 bound, one record past a window, with the four keys and the
        // DB sort order true.
        FieldCriteria recCountLimitFC = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(recCountLimitFC);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(recCountLimitFC);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(15);
    }

    @Disabled("Ignored as it is handled in a another testcase")
    @Test
    public void recCountEdgeCaseRecordCursorFCAndSortTest() throws Exception {

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        // Disabled. It is the same 5001 case as the previous test with identical settings; only
        // the integer passed to test differs.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, complexQueryPKFetchLimit+1, BasicFieldOperator.LESS_EQUAL);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");
        SortField empDOBSortField = new SortField(empDOB, true);
        SortField empCheckInTime = new SortField(this.empCheckInTime, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField customSort = new SortField(customSortExpField, true);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(empDOBSortField);
        cursorRecordQuery.addSortField(empCheckInTime);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(empDOBSortField);
        expectedRecordQuery.addSortField(empCheckInTime);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(17);
    }

    //? Limit tests

    @Test
    public void withLimitLessThanBatchSizeTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        // The bound of 1023456 is far above every other bound in this class, so it filters little.
        // In the limit tests, the size of the run comes from setLimit instead.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // Limit is one fifth of the batch size's int value, for example 200 when the batch size is
        // 1000. The run therefore ends well inside the first batch, with three sort keys led by
        // the custom sort.
        int limit = CPAEnums.BatchSize.THOUSAND.getIntValue()/5;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void withLimitLessThanFetchLimitTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // Limit of 5000/5 = 1000, one fifth of the PK fetch window. It fits inside the first
        // window. The DB sort order is true on both sides.
        int limit = complexQueryPKFetchLimit/5;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void withLimitEqualToFetchLimitTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // Limit equal to the 5000 fetch limit, so the last record requested is the last one the
        // first window can hold. The DB sort order is false on both sides.
        int limit = complexQueryPKFetchLimit;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setDBSortOrder(false);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void withLimitEdgeCaseTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // Limit of 5001, one record past the window. This is the limit-based counterpart of the
        // 5001 criteria bound. The cursor query leaves the DB sort order unset and the expected
        // query sets it to false.
        int limit = complexQueryPKFetchLimit+1;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(false);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    @Test
    public void withLimitGreaterThanFetchLimitTest() throws Exception{

        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1,2,3,4,5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        customSortExpField.setAlias("LeavesTakenCustomSort");

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);
        SortField customSort = new SortField(customSortExpField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        // Limit of 16234, three full windows plus 1234 records. It is the same value
        // singleSortTest uses, here with criteria, three sort keys and the DB sort order true.
        int limit = (complexQueryPKFetchLimit*3)+1234;

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.addSortField(customSort);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.setLimit(limit);
        cursorRecordQuery.setDBSortOrder(true);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        MockedRecordQuery expectedRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.addSortField(customSort);
        expectedRecordQuery.addSortField(empNoOfLeavesSortField);
        expectedRecordQuery.addSortField(empSavingsSortField);
        expectedRecordQuery.setLimit(limit);
        expectedRecordQuery.setDBSortOrder(true);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        CursorFetchTestUtil cursorFetchTestUtil = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(20);
    }

    // ? --------------------------- Complex Query Cursor Cache tests ----------------------------------------

    @Test
    public void cursorCacheTest() throws Exception{
        // A 200000-record PK fetch window with a limit of 510000. With a batch size of 1000, one
        // window covers 200 batches and the limit reaches part way into a third window, 510
        // batches in all.
        int cursorFetchLimit = 200000;
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setLimit(510000);
        cursorRecordQuery.setComplexQueryPKFetchLimit(cursorFetchLimit);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
        int batchSize = CPAEnums.BatchSize.THOUSAND.getIntValue();

        // The record set comes straight from QueryManager, so this test drives the cursor itself
        // instead of going through CursorFetchTestUtil.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        // Each pass drains the current batch's iterator and then asks for the next batch. Three
        // passes leave the set positioned after the first three batches, and the record cursor
        // taken next resumes from there.
        for (int i = 0; i < 3; i++){
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            while (itr.hasNext()){
                itr.next();
            }
            recordSet.fillNextBatch();
        }

        // The encoded cursor returned here is decoded by RecordCursorTokenizer. The query
        // identifier and batch number it carries are the keys used for every CRCacheApi lookup
        // that follows.
        String recCursorEnc = recordSet.getNextRecordCursor();

        // Check whether the initial Batches are not Cached
        // For the Remaining Batches PKs will be cached

        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);

        Long qidElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        int rand = tokenizer.getQueryIdentifierRandomInt();
        int recElapsedTime = tokenizer.getRecordCursorElapsedTimeInMins();
        int batchNum = tokenizer.getBatchNo();
        String qid = tokenizer.getQueryIdentifier();

        // CRCacheApi is a singleton, so it reads whatever the cursor run above stored under this
        // query identifier.
        CRCacheApi crCacheApi = CRCacheApi.getInstance();
        //CR Current status, PKFetchCriteria should be there

        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(qid, batchNum, batchSize);
        if(!batchPKsOptional.isPresent()){
            Assertions.fail("PKs should be cached for Complex Query for the given record cursor");
        }

        // Assert for the previous batch in CRBatchPKs
        batchPKsOptional = crCacheApi.getCRBatchPKs(qid, batchNum-1, 1000);
        if(batchPKsOptional.isPresent()){
            Assertions.fail("PKs should not be cached for Complex Query for initial iterated batches");
        }

        // PKFetchCriteria Info should be present for the last batch of the current fetch cycle
        int totalBatches = cursorFetchLimit/batchSize;
        // Rounds the batch number up to the last batch of its window. For batchNum 4: (3/200 +
        // 1)*200 = 200. For 200: (199/200 + 1)*200 = 200. For 201: (200/200 + 1)*200 = 400. The
        // subtraction of one keeps an exact multiple in its own window.
        int lastBatchNum = ((batchNum-1)/totalBatches + 1)*totalBatches;
        // The PK fetch criteria must be cached under that window-ending batch. This is the point
        // from which the following window's PKs are fetched.
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(qid, lastBatchNum);
        if(!fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should be cached for Complex Query");
        }

        {
            // The current-status entry must report the batch before the cursor's batch as the last
            // one processed, matching the three batches drained above.
            CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(qid);
            Assertions.assertEquals(batchNum-1, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
        }


        // From here batchNum counts the last batch processed, matching the status entry, and the
        // loop adds to it as batches are drained.
        batchNum--;

        boolean canFetch;
        // Each pass resumes from the latest encoded cursor through the token-based
        // getCursorRecordSet and drains up to 100 batches. It stops early when fillNextBatch
        // reports no more, then takes the next cursor. The loop ends when the record set returns
        // no cursor.
        while(recCursorEnc != null){
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
            int i = 0;
            while (true) {
                Iterator<Optional<Record>> itr = recordSet.getRecords();
                while (itr.hasNext()){
                    itr.next();
                }
                i++;
                canFetch = recordSet.fillNextBatch();
                // The cap of 100 forces the run to be split across several resumed record sets.
                // With 510 batches in total, several passes are needed, and each restarts from an
                // encoded cursor.
                if(!canFetch || i >= 100){
                    break;
                }
            }

            // i is the number of batches drained in this pass, so adding it moves the count to the
            // last batch processed by this record set.
            batchNum = batchNum + i;

            recCursorEnc = recordSet.getNextRecordCursor();
            // The extra increment applies only when another cursor is returned, so the final pass,
            // which yields null, adds just its drained batches.
            if(recCursorEnc != null){
                batchNum++;
            }

        }

        //Last Batch's Fetch criteria should not be cached
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(qid, batchNum);
        if(fetchCriteriaInfoOptional.isPresent()){
            Assertions.fail("PKFetchCriteria should not be cached for last batch in ComplexQuery Query");
        }

        {
            // The current status must agree with the counter kept by the loop, so every batch
            // drained across all resumed record sets has to be recorded as processed.
            CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(qid);
            Assertions.assertEquals(batchNum, crCurrentStatus.getLastBatchProcessed(), "Mismatch in last batch processed of CR Current Status");
        }

    }

    // ? ----------------------- Cursor Info Tests ----------------------------

    @Test
    public void cursorInfoTest() throws Exception{
        FormFieldSet empNoFormFieldSet = new FormFieldSet( empNoFieldLinkName);

        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 1023456L, BasicFieldOperator.LESS_EQUAL);

        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // This is the only test using the FIVE_HUNDRED batch size. Draining one batch is enough to
        // get a record cursor to decode.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.FIVE_HUNDRED);
        cursorRecordQuery.setComplexQueryPKFetchLimit(complexQueryPKFetchLimit);

        // The request bytes go into CursorParams here and must come back unchanged inside the
        // CursorInfo decoded from the cursor.
        byte[] requestData = new byte[]{1,2};
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS, requestData);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while (itr.hasNext()){
            itr.next();
        }
        String recCursorEnc = recordSet.getNextRecordCursor();

        // getCursorInfo decodes the encoded cursor under the same public access token. The
        // expected value is built from the cursor query's own select fields, expression fields and
        // the same byte array, and the two are compared with equals.
        CursorInfo actualCursorInfo = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(), cursorRecordQuery.getExpressionFields(), requestData);

        Assertions.assertEquals(expectedCursorInfo, actualCursorInfo);
    }

    // ? ------------ Complex Query Calls With Exceptions ---------------------------

    @Test
    public void firstNCharFuncTest() throws Exception{

        // FIRST_N_CHARS with a length of 20 on the address field appears only in the select list
        // here. The sort is on employee number and the criteria (employee number not 0) use a
        // plain field, so the query is expected to run rather than throw.
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(new FormFieldSet(empAddressField.getFieldName()));
        cursorRecordQuery.addExpressionField(firstNCharField);
        cursorRecordQuery.addSortField(new SortField(empNoField, true));
        cursorRecordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        // The expected query comes from RecordQuery.getInstance with the form id instead of a
        // constructor, but it receives the same select field, expression, sort, criteria, 12000
        // limit, batch size and DB sort order as the cursor query.
        RecordQuery expectedRecordQuery = RecordQuery.getInstance(empForm.form.getId());
        expectedRecordQuery.addSelectField(new FormFieldSet(empAddressField.getFieldName()));
        expectedRecordQuery.addExpressionField(firstNCharField);
        expectedRecordQuery.addSortField(new SortField(empNoField, true));
        expectedRecordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
        expectedRecordQuery.setLimit(12000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        expectedRecordQuery.setDBSortOrder(true);

        CursorFetchTestUtil cursorFetchTestUtil= new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        cursorFetchTestUtil.test(3);
    }

    @Test
    public void firstNCharOnSortExceptionTest() throws Exception{
        // Here the FIRST_N_CHARS expression over the pet description is also used as the sort key.
        // The cursor query is on the pet form, which has no PK fetch limit set.
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(petDescField, 20));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(petForm.form.getId()));
        cursorRecordQuery.addExpressionField(firstNCharField);
        cursorRecordQuery.addSortField(new SortField(firstNCharField, true));

        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        // assertThrows returns the thrown exception, so its error code and message can be checked.
        // The cast narrows it to LimitationException to reach getErrorCode. Creating the cursor
        // record set is enough to trigger the rejection.
        LimitationException limitationException = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        }, "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        // The message must name both the function and the clause it was used in; this test expects
        // SORT. The criteria tests below expect CRITERIA with the same function name.
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    @Test
    public void firstNCharOnSSRelFormFieldSortExceptionTest() throws Exception{

        // Builds the company-description path through the employee's single-select company lookup,
        // so this sort case covers FIRST_N_CHARS on a related form field rather than a field of
        // the queried form.
        FormField empCompanyDescField = new FormField(new RelationshipPath(new FormRelation(empCompanySSLookupField.getFieldName())), companyDescField.getFieldName());

        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 20));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addExpressionField(firstNCharField);
        cursorRecordQuery.addSortField(new SortField(firstNCharField, true));

        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        LimitationException limitationException = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        }, "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    /**
     * Disabled with an empty body, so there is nothing to run. It names the module-field variant
     * of the sort rejection next to the form-field one above.
     */
    @Disabled("ZC Module tables does not have Text fields yet")
    @Test
    public void firstNCharOnSSRelModuleFieldSortExceptionTest(){

    }

    @Test
    public void firstNCharOnCriteriaExceptionTest() throws Exception{

        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 20));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addExpressionField(firstNCharField);
        // The expression is used as a criteria operand, compared with NOT_EQUAL against null. It
        // is expected to be rejected with UNSUPPORTED_OPERATION and a CRITERIA message before any
        // record is read.
        cursorRecordQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL));

        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        LimitationException limitationException = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        }, "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    @Test
    public void firstNCharOnSSRelFormFieldCriteriaExceptionTest() throws Exception{

        // Same company-description path as the related sort test, here as the operand of a
        // criteria. This covers the CRITERIA rejection for a field reached through a single-select
        // relation.
        FormField empCompanyDescField = new FormField(new RelationshipPath(new FormRelation(empCompanySSLookupField.getFieldName())), companyDescField.getFieldName());

        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 20));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addExpressionField(firstNCharField);
        cursorRecordQuery.setCriteria(new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL));

        cursorRecordQuery.setLimit(12000);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        cursorRecordQuery.setDBSortOrder(true);

        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);

        LimitationException limitationException = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(cursorRecordQuery, cursorParams);
        }, "Exception Mismatch");

        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    /**
     * Disabled with an empty body. It names the module-field variant of the criteria rejection,
     * paired with the disabled sort variant above.
     */
    @Disabled("ZC Module tables does not have Text fields yet")
    @Test
    public void firstNCharOnSSRelModuleFieldCriteriaExceptionTest(){

    }

}
