/*
 * JUnit 4 tests for record cursors opened in the LIVE_REPORT context with public access. Most
 * tests build two record queries on the employee form. One is the cursor query, paged only by the
 * HUNDRED batch size. The other is an expected query with the same fields, criteria and sorts plus
 * a 5000 limit. Both queries go to CursorFetchTestUtil with the same CursorParams. The variants
 * cover select and computed fields, field and column criteria, plain, lookup and custom sorts, and
 * criteria bounds around 1000 and 5000. Two tests call QueryManager directly: one follows the
 * encoded next-record cursor to its end while checking CRCacheApi entries, and one checks that
 * cursor info round-trips.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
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

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

/**
 * The only state is the per-instance form and field handles below. JUnit 4 creates a new instance
 * for each test method, so these initializers run again before every test.
 */
public class CursorLiveReportTest {

   /**
    * Form singletons from the test app. The id and FormField fields below read from them, and Java
    * runs instance initializers in textual order, so these four must stay declared first.
    */
   private CPACursorReadTestApp.EmployeeForm empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
   private CPACursorReadTestApp.PetForm petForm = CPACursorReadTestApp.PetForm.getInstance();
   /**
    * The car and job forms are lookup targets here. Only their field ids are used, to build
    * relationship-path fields reached from the employee form.
    */
   private CPACursorReadTestApp.CarForm carForm = CPACursorReadTestApp.CarForm.getInstance();
   private CPACursorReadTestApp.JobForm jobForm = CPACursorReadTestApp.JobForm.getInstance();
    
   /**
    * Field ids are held as Long so they can go straight into the Long[] arrays that
    * FormFieldSet.getInstance and RelationshipPath.getInstance take.
    */
   private Long empNoFieldId = empForm.empNo.getId();
   private Long empSalaryFieldId = empForm.empSalary.getId();
   /**
    * The two lookup field ids on the employee form, one for jobs and one for cars. Each is used
    * below as a one-step relationship path.
    */
   private Long empJobSSLookupFieldId = empForm.empJobSSLookup.getId();
   private Long empCarsMSLookupFieldId = empForm.empCarMSLookup.getId();
   /**
    * These ids belong to the job and car forms. Every FormField built from them pairs the id with
    * a relationship path that starts at one of the lookup ids above.
    */
   private Long jobNameFieldId = jobForm.jobName.getId();
   private Long carLicenseId = carForm.carLicensePlate.getId();
    
   /**
    * A plain employee-form field with no relationship path. It serves as a criteria operand, and
    * the same field id also feeds the select field set in each test.
    */
   private FormField empNoField = FormField.getInstance(empNoFieldId);
   private FormField empJobSSLookupField = FormField.getInstance(empJobSSLookupFieldId);
   /**
    * Job name reached through the job lookup. The path holds the single lookup id, and the second
    * argument names the field on the job form.
    */
   private FormField empJobNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), jobNameFieldId);
   /**
    * Car license plate reached through the multi-select car lookup. Criteria on it use
    * MultiSelectOperator rather than BasicFieldOperator.
    */
   private FormField empCarMSLookupField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCarsMSLookupFieldId}), carLicenseId);
   /**
    * Built from the same path and field id as empCarMSLookupField. The MS-and-sort and
    * MS-and-custom-sort tests use this name for the same car license criteria.
    */
   private FormField empCarLicenseField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCarsMSLookupFieldId}), carLicenseId);
   private FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
   /**
    * Savings and leaves taken read their ids from the form object inline rather than through an id
    * field. Savings feeds the total-income expression and a sort; leaves taken feeds a plain sort
    * and the custom sort.
    */
   private FormField empSavingsField = FormField.getInstance(empForm.empSavings.getId());
   private FormField empNoOfLeavesTakenField = FormField.getInstance(empForm.empNoOfLeavesTaken.getId());
   
   /**
    * Field initializers run as part of construction, so a failure in any of the form or field
    * lookups above surfaces from this constructor and fails the test before its method body runs.
    */
   public CursorLiveReportTest() throws Exception {
        super();
    }
   
    /**
     * Checks that a cursor fetch carries plain, lookup-path and computed select items. The same
     * four items go on both queries, so the expected query differs only by its limit.
     */
    @Test
    public void selectFieldsTest() throws Exception{
         
        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        // Selects job name through the job lookup path. This overload takes the path first and the
        // job-form field ids second.
        FormFieldSet  empJobNameFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), new Long[]{jobNameFieldId});
        // Computed column salary + savings. For example, salary 20000 and savings 5000 give 25000
        // for that row under the alias set next.
        ExpressionField expTotalIncomeField = ExpressionField.getInstance(ExpressionField.Operation.ADD, empSalaryField, empSavingsField);
        // The alias names the computed column in results. The expected query adds this same
        // object, so the alias agrees on both sides.
        expTotalIncomeField.setAlias("EmpTotalIncomeSavings");
        // Multiplies salary by the double constant 0.05. For example, salary 20000 gives 1000.0
        // under EmpTax, and the d suffix keeps the factor a double.
        ExpressionField expTax = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, empSalaryField, 0.05d) ;
        expTax.setAlias("EmpTax");

        // This is the query the cursor actually runs. No limit is set on it, so batch size is the
        // only paging setting it carries.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.addSelectField(empJobNameFormFieldSet);
        cursorRecordQuery.addExpressionField(expTotalIncomeField);
        cursorRecordQuery.addExpressionField(expTax);
        // cursorCacheTest divides 1000 and 5000 by this batch size's int value to find batch
        // numbers. Changing the size shifts every batch index checked there.
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Mirrors the cursor query step by step, adding only the 5000 limit. That is the same
        // total cursorCacheTest uses to find a live report cursor's last batch.
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.addSelectField(empJobNameFormFieldSet);
        expectedRecordQuery.addExpressionField(expTotalIncomeField);
        expectedRecordQuery.addExpressionField(expTax);
        // 5000 also appears in cursorCacheTest as 5000/batchSize and in the 5000 and 5001 criteria
        // bounds. These figures line up only while they stay equal.
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        // CursorFetchTestUtil takes the cursor query, the params and the expected query. Every
        // active test here ends with this same test(1) call, so tests differ only in what they
        // build.
        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Runs one criteria tree that mixes a numeric bound, a salary threshold, a single-select
     * lookup match and a multi-select NOT_HAS. It covers in one pass what the ignored SS and MS
     * variants check separately.
     */
    @Test
    public void fieldCriteriaTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // The 15-digit bound passes every employee number up to that value. The l suffix is
        // required because the literal is well past the int maximum of 2147483647 and would not
        // compile as an int.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
        // Terms are added in call order by keeping the criteria returned from or/and. The salary
        // threshold 10000 is an int literal, while the employee-number bound is a long.
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));
        // STARTS_WITH on job name follows the job lookup. This term looks at the related job
        // record's name and requires it to begin with "A".
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "A", BasicFieldOperator.STARTS_WITH));
        // Brings the multi-select car lookup into the same criteria as the single-select job
        // lookup. The criteria therefore spans the employee form and both lookup targets.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarMSLookupField, "NoMatchValue", MultiSelectOperator.NOT_HAS));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // The same FieldCriteria object is set on both queries, so any change to the tree above
        // applies to both sides at once.
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        // As in every test of this shape, the limit is the single setting the cursor query lacks.
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Uses only the first two terms of fieldCriteriaTest's tree, so no lookup field is involved
     * and the criteria stays on the employee form.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void simpleFieldCriteriaTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 0l with GREATER_THAN accepts any positive employee number. It is a long literal like the
        // bound in fieldCriteriaTest.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        // Job name is compared through the job lookup with NOT_EQUAL. The criteria therefore spans
        // the employee and job forms without any multi-select term.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NOMatchValue", BasicFieldOperator.NOT_EQUAL));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        // NOT_HAS belongs to MultiSelectOperator. That operator family is the one used against the
        // multi-select car lookup path.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarMSLookupField, "NoMatchValue", MultiSelectOperator.NOT_HAS));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(fieldCriteria);
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * First of five criteria-only tests that differ only in the employee-number upper bound: 877,
     * 1000, 1001, 5000 and 5001. The bounds sit below, at and just past the 1000 and 5000 figures
     * cursorCacheTest uses for phase one and the last batch.
     */
    @Test
    public void fcRecCountLessThanPhaseOneTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 877 is below 1000. Unlike the long bounds in the earlier criteria tests, it is passed as
        // an int.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Test
    public void fcRecCountEqualToPhaseOneTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 1000 is the figure cursorCacheTest divides by the batch size for the last batch of phase
        // one. That comes to 10 batches for a batch size of 100.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Test
    public void fcRecCountGreaterPhaseOneEdgeCaseTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 1001 is one past that boundary. LESS_EQUAL keeps the bound itself, so employee number
        // 1001 still matches.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Test
    public void fcRecordCountEqualToPhaseTwoTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 5000 equals the limit set on the expected query, so the criteria bound and the cap meet
        // at the same number.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Test
    public void fcRecordCountPhaseTwoEdgeCaseTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // 5001 is one past the expected query's 5000 limit. Where that many rows match, the limit
        // rather than the criteria decides where the expected results stop.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Builds a condition shaped like fieldCriteriaTest's, but as a table-and-column Criteria
     * instead of a FieldCriteria. The cursor must therefore accept criteria already expressed in
     * storage terms.
     */
    @Test
    public void mickeyCriteriaTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        
        // Each field id is resolved to a ZCFormField so its table and column names can be read.
        // The cast relies on getFormField returning that type.
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        // Each form's table name is read separately. The job and car conditions name their own
        // tables, so the Criteria spans three tables without any relationship path in it.
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();
        String jobTableName = jobName.getTableName();

        // ZCCriteria.get takes a Column, a value and an int comparator code. The codes 7, 4 and 1
        // used in these tests are passed through as they stand.
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 999999999999999l, 7);
        // This or overload takes the column, value and code directly instead of a prebuilt
        // Criteria.
        criteria = criteria.or(Column.getColumn(empTableName, empSalaryZCFormField.getColumnName()), 10000, 4);
        // The job and car conditions are and-ed after the or, in the same order as the
        // field-criteria version. Their compared strings differ from that version's.
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatchValue", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        // setCriteria takes this Criteria just as it takes a FieldCriteria. The same object is set
        // on the expected query below.
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Table-and-column counterpart of simpleFieldCriteriaTest, with both columns on the employee
     * table.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void simpleMickeyCriteriaTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField empSalaryZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empSalaryFieldId);
        
        // Both columns live on the employee form, so one table name serves both conditions.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Table-and-column counterpart of fieldCriteriaSSTest, spanning the employee and job tables.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaSSTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField jobName = (ZCFormField) CPAImplUtil.MMB.getFormField(jobNameFieldId);
        String empTableName = empNoZCFormField.getTableName();
        String jobTableName = jobName.getTableName();

        // The int 0 is given here, where the field-criteria variant passes 0l.
        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 0, 4);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(jobTableName, jobName.getColumnName()), "NoMatchValue", 1));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Table-and-column counterpart of fieldCriteriaMSTest, spanning the employee and car tables.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void mickeyCriteriaMSTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
        
        ZCFormField empNoZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(empNoFieldId);
        ZCFormField carLicense = (ZCFormField) CPAImplUtil.MMB.getFormField(carLicenseId);
        String empTableName = empNoZCFormField.getTableName();
        String carTableName = carLicense.getTableName();

        Criteria criteria = ZCCriteria.get(Column.getColumn(empTableName, empNoZCFormField.getColumnName()), 0, 4);
        // The car table's license column is addressed directly, so no multi-select operator
        // appears. Only the comparator code 1 is given.
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(carTableName, carLicense.getColumnName()), "NoMatch", 1));

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(criteria);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        RecordQuery expectedRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        expectedRecordQuery.addSelectField(empNoFormFieldSet);
        expectedRecordQuery.setCriteria(criteria);
        expectedRecordQuery.setLimit(5000);
        expectedRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Applies five sort fields at once, mixing plain fields, a lookup-path field and a custom-sort
     * expression. Both sides are MockedRecordQuery.
     */
    @Test
    public void sortFieldTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // Sorts on salary despite the variable's name.
        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        // Leaves taken is the only sort in this group given false as its flag; the other four pass
        // true.
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        // Sorting on job name reaches through the job lookup path, so the sort involves the job
        // form as well as the employee form.
        SortField empJobNameSortField = new SortField(empJobNameField, true);
        // Custom sort rule for the leaves-taken field, built from the Integer values 1, 2, 3, 4
        // and 5.
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        // Wraps the rule as an expression field so it can be handed to SortField like any other
        // field.
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
        // The alias is set before the sort field is built. The same expression object is reused on
        // the expected query, so the aliases always agree.
        customSortExpField.setAlias("customSort");
        SortField customSort = new SortField(customSortExpField, true);

        // Uses MockedRecordQuery rather than RecordQuery on both sides. fcAndSortIntegratedTest
        // builds these same sorts on a plain RecordQuery.
        MockedRecordQuery cursorRecordQuery = new MockedRecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
        // Sort fields are added in order, salary first and custom sort last. The expected query
        // repeats the same five in the same order.
        cursorRecordQuery.addSortField(empVehicleNoSortField);
        cursorRecordQuery.addSortField(empNoOfLeavesSortField);
        cursorRecordQuery.addSortField(empSavingsSortField);
        cursorRecordQuery.addSortField(empJobNameSortField);
        cursorRecordQuery.addSortField(customSort);
        // Set on both queries. The ignored SS/MS-with-sort, phase-and-sort and SS-and-custom-sort
        // tests leave this flag unset.
        cursorRecordQuery.setDBSortOrder(true);

        // The expected side sets its sorts and flag before limit and batch size. It still ends
        // with the same fields, sorts, flag and batch size as the cursor query, plus the limit.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * One plain sort on salary, the smallest sort case, with the DB sort order flag set.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void singleSortFieldTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Puts the lookup-path sort on job name first, ahead of the two plain sorts.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void multipleSortFieldFieldSSTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Custom sort alone, with no plain sort fields beside it.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void customSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Combines fieldCriteriaTest's criteria with sortFieldTest's five sorts and flag, on a plain
     * RecordQuery rather than the mocked one.
     */
    @Test
    public void fcAndSortIntegratedTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "A", BasicFieldOperator.STARTS_WITH));
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarMSLookupField, "NoMatchValue", MultiSelectOperator.NOT_HAS));
    
        SortField empVehicleNoSortField = new SortField(empSalaryField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);
        SortField empJobNameSortField = new SortField(empJobNameField, true);
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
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
        // Criteria, sorts and the DB sort flag are all set before the batch size. The expected
        // query keeps the same order and then adds the limit.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Single-select criteria with a job name sort first and no DB sort order flag, on plain
     * RecordQuery objects.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NoMatchValue", BasicFieldOperator.NOT_EQUAL));
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Multi-select criteria built on empCarLicenseField, which shares its path and id with
     * empCarMSLookupField, followed by the same three sorts.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }
    
    /**
     * First of five ignored tests that repeat the phase-boundary bounds with three sorts. Its
     * lower bound is the long 833l, not the 877 used in the criteria-only test.
     */
    @Ignore("Ignored as it is additional testcase")
    @Test
    public void fcRecCountLessThanPhaseOneAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is additional testcase")
    @Test
    public void fcRecCountEqualToPhaseOneAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // The 1000 bound again, now with the job name, leaves-taken and savings sorts applied.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is additional testcase")
    @Test
    public void fcRecCountPhaseOneEdgeCaseAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // The 1001 bound one past phase one, combined with the same three sorts.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is additional testcase")
    @Test
    public void fieldCriteriaRecordCountEqualToPhaseTwoAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        // The 5000 bound equal to the expected limit, combined with the same three sorts.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    @Ignore("Ignored as it is additional testcase")
    @Test
    public void fcRecPhaseTwoEdgeCaseAndSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});

        // The 5001 bound one past the expected limit, combined with the same three sorts.
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 5001, BasicFieldOperator.LESS_EQUAL);
    
        SortField empJobNameSortField = new SortField(empJobNameField, true);
        SortField empNoOfLeavesSortField = new SortField(empNoOfLeavesTakenField, false);
        SortField empSavingsSortField = new SortField(empSavingsField, true);

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setCriteria(fieldCriteria);
        // Here the batch size is set before the sorts, unlike the other phase-and-sort tests; the
        // expected query keeps the usual order.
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Custom sort with the plain two-term criteria on mocked queries. The alias here is spelled
     * CustomSort, but the expected query reuses the same object so both sides agree.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void simpleFieldCriteriaAndCustomSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 999999999999999l, BasicFieldOperator.LESS_EQUAL);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField, 10000, BasicFieldOperator.GREATER_EQUAL));
    
        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
        ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Single-select criteria with custom sort, on plain RecordQuery objects and without the DB
     * sort order flag.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaSSAndCustomSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empJobNameField, "NoMatchValue", BasicFieldOperator.NOT_EQUAL));

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Multi-select criteria with custom sort, on mocked queries with the DB sort order flag set.
     */
    @Ignore("Ignored as it is handled in a common testcase")
    @Test
    public void fieldCriteriaMSAndCustomSortTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});
    
        FieldCriteria fieldCriteria = new FieldCriteria(empNoField, 0l, BasicFieldOperator.GREATER_THAN);
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empCarLicenseField, "NoMatchValue", MultiSelectOperator.NOT_HAS));

        CustomSortParams customSortParams = new CustomSortParams(empNoOfLeavesTakenField, new Object[]{1, 2, 3, 4, 5});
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

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);

        CursorFetchTestUtil util = new CursorFetchTestUtil(cursorRecordQuery, cursorParams, expectedRecordQuery);
        util.test(1);
    }

    /**
     * Reads a live report cursor from the first batch to the last. It checks the CRCacheApi
     * entries for the query after the first batch and again after the final one.
     */
    @Test
    public void cursorCacheTest() throws Exception{

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});

        // No criteria or sorts, so every employee record is eligible and the run length depends
        // only on the data and the cursor's own paging.
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
        // The first request uses the query and params. Later requests pass only the encoded cursor
        // and the access token.
        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // Drains the whole first batch before taking the next-record cursor. The records
        // themselves are discarded because only cache state is checked.
        while(itr.hasNext()) {
            itr.next();
        }
        // Encoded cursor for the next batch. The tokenizer parses from it the query identifier and
        // batch number that key the cache lookups below.
        String recCursorEnc = recordSet.getNextRecordCursor();
        RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recCursorEnc);
        tokenizer.getQueryIdentifierElapsedTime();
        tokenizer.getQueryIdentifierRandomInt();
        tokenizer.getRecordCursorElapsedTimeInMins();
        // Batch number carried by the token. The status check below requires it to be one past the
        // last processed batch; for example, a token batch of 2 must pair with a last processed
        // batch of 1.
        int batchNumber = tokenizer.getBatchNo();
        // Must equal the size the query was given, since the batch PK lookup takes it as a key and
        // the two divisions below turn counts into batch numbers.
        int batchSize = CPAEnums.BatchSize.HUNDRED.getIntValue();
        // The query identifier keys every cache entry for this cursor. It is read once here and
        // reused after the loop for the final checks.
        String queryIdentifier = tokenizer.getQueryIdentifier();
        CRCacheApi crCacheApi = CRCacheApi.getInstance();
        // PKs for the batch named in the token must already be cached after only the first batch
        // was read, or the test fails.
        Optional<CRBatchPKs> batchPKsOptional = crCacheApi.getCRBatchPKs(queryIdentifier, batchNumber, batchSize);
        if (batchPKsOptional.isPresent() == false) {
            Assert.fail("PKs should be cached for Live Report Cursor Fetch");
        }
        // 1000/batchSize names the last batch of phase one, 10 for a batch size of 100. Fetch
        // criteria for that batch must already be cached after the first batch.
        Optional<CRPKFetchCriteriaInfo> fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, 1000/batchSize);
        if (fetchCriteriaInfoOptional.isPresent() == false) {
            Assert.fail("PKFetchCriteria should be cached for last batch of phase one in Live Report Cursor Fetch");
        }
        // The current status must record the batch just before the token's batch as the last one
        // processed.
        CRCurrentStatus crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status", batchNumber - 1, crCurrentStatus.getLastBatchProcessed());
        
        // Follows next-record cursors until getNextRecordCursor returns null. Each batch is
        // drained in turn so the cursor advances through every batch.
        while (recCursorEnc != null) {
            // Later batches resume from the encoded cursor and the access token taken from the
            // original params.
            recordSet = QueryManager.getInstance().getCursorRecordSet(recCursorEnc, cursorParams.getAccessToken());
            itr = recordSet.getRecords();
            while(itr.hasNext()) {
                itr.next();
            }
            recCursorEnc = recordSet.getNextRecordCursor();
        }
        // 5000/batchSize gives the final batch number, 50 for a batch size of 100.
        int lastBatchNum = 5000/batchSize;
        // No fetch criteria entry may exist for the final batch, unlike the phase-one boundary
        // batch checked earlier.
        fetchCriteriaInfoOptional = crCacheApi.getCRPKFetchCriteriaInfo(queryIdentifier, lastBatchNum);
        if (fetchCriteriaInfoOptional.isPresent()) {
            Assert.fail("PKFetchCriteria should not be cached for last batch in Live Report Cursor Fetch");
        }
        crCurrentStatus = crCacheApi.getCRCurrentStatus(queryIdentifier);
        // After the loop the status must show the final batch as processed. The cursor must
        // therefore run through all 5000/batchSize batches before handing back a null cursor.
        Assert.assertEquals("Mismatch in last batch processed of CR Current Status", lastBatchNum, crCurrentStatus.getLastBatchProcessed());
    }

    /**
     * Checks that the info recovered from an encoded cursor matches the select fields, expression
     * fields and request data the cursor was opened with.
     */
    @Test
    public void cursorInfoTest() throws Exception {

        // Cursor RecordSet
        FormFieldSet empNoFormFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId});

        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(empForm.form.getId()));
        cursorRecordQuery.addSelectField(empNoFormFieldSet);
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);

        // Cursor Params
        byte[] requestData = {1, 2};
        // The third CursorParams argument carries the two-byte request data. The test only needs
        // those bytes to come back unchanged through the cursor.
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS, requestData);
        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // The first batch is read in full before asking for the next-record cursor, as in
        // cursorCacheTest.
        while(itr.hasNext()) {
            itr.next();
        }
        String recCursorEnc = recordSet.getNextRecordCursor();
        // Cursor info comes from the encoded cursor string and the public access token, not from
        // the record set object.
        CursorInfo actualCursorInfo = QueryManager.getInstance().getCursorInfo(recCursorEnc, AccessToken.PUBLIC_ACCESS);
        // Expected info is built from the query's own getters. No expression fields were added, so
        // the cursor must echo whatever getExpressionFields returns when there are none.
        CursorInfo expectedCursorInfo = new CursorInfo(cursorRecordQuery.getSelectFields(), cursorRecordQuery.getExpressionFields(), requestData);
        // The comparison goes through CursorInfo's equals method, so what counts as a match is
        // decided there.
        Assert.assertEquals(expectedCursorInfo, actualCursorInfo);
    }
}
