/*
 * Checks that a cursor query survives conversion to protobuf and back unchanged. Tests build a
 * RecordQuery on the employee or job form and wrap it in a QueryComponents with a cursor context;
 * most then pass it to protoConversionTest. That method turns it into a
 * QueryComponentsProto.QueryComponents message, rebuilds a QueryComponents from the message, and
 * asserts the rebuilt object equals the original. The constructor reads every form and field id
 * once from the CPACursorReadTestApp form singletons into final fields, which the tests read.
 * Several tests reuse one RecordQuery, setting a new criterion and running a fresh round trip for
 * each case.
 */
package com.zoho.creator.cpacursorunittest;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpacursorunittest.app.CPACursorReadTestApp;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.util.QueryComponentsCPABuilderUtil;
import com.zoho.creator.cpaimpl.util.QueryComponentsProtoBuilderUtil;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CursorQueryDetailsProtoTest {

  /**
   * Form holders from CPACursorReadTestApp, fetched with getInstance; they are read only in the
   * constructor, to pull out the form and field ids below.
   */
  private final CPACursorReadTestApp.EmployeeForm empForm;
  private final CPACursorReadTestApp.CompanyForm companyForm;
  private final CPACursorReadTestApp.CarForm carForm;
  private final CPACursorReadTestApp.CarManufacturerForm manufacturerForm;
  private final CPACursorReadTestApp.BranchForm branchForm;
  private final CPACursorReadTestApp.JobForm jobForm;

  /**
   * Ids are boxed Long values so they can go straight into the Long[] arrays that
   * FormFieldSet.getInstance and RelationshipPath.getInstance take; all are set once in the
   * constructor.
   */
  private final Long empFormId;
  private final Long jobFormId;
  private final Long empNoFieldId;
  private final Long empAddressFieldId;
  private final Long empSalaryFieldId;
  private final Long empDateOfJoiningFieldId;
  private final Long empDOBFieldId;
  private final Long empCheckInTimeFieldId;
  private final Long empSavingsFieldId;
  private final Long empNoOfLeavesTakenFieldId;
  private final Long empAttendanceStatusId;
  /**
   * Lookup field ids serve as hops in relationship paths, listed from the employee form outward; a
   * select, criterion or sort then targets a field on the form reached by the last hop.
   */
  private final Long empCompanyLookupSSFieldId;
  private final Long empCarsMSLookupFieldId;
  private final Long empJobSSLookupFieldId;
  /**
   * Lookup on the car form, used as the second hop after empCarsMSLookupFieldId, and also as the
   * target field when a path stops at the car form.
   */
  private final Long carManufacturerSSLookup;
  private final Long manufacturerNameFieldId;
  /**
   * Despite its name this holds a field id from the company form, read through
   * companyForm.companySuffix.getId(), and it is selected next to companyNameFieldId.
   */
  private final Long companySuffix;
  private final Long companyNameFieldId;
  private final Long companyDescFieldId;
  private final Long companyBranchMSLookupFieldId;
  private final Long branchIdFieldId;
  private final Long branchNameFieldId;
  private final Long jobRevenueFieldId;
  private final Long jobDescNewMultilineFFId;
  /**
   * These three hold the same value as branchNameFieldId, so every FormField built from them
   * points at the branch name field id; they differ only in the relationship path wrapped around
   * them.
   */
  private final Long taskStatusFieldId;
  private final Long taskBlueprintJobFieldId;
  private final Long blueprintLinkField;

  /**
   * Declares throws Exception so that any checked failure while loading the test app forms
   * propagates; JUnit then reports it as an error for the test that needed the instance.
   */
  public CursorQueryDetailsProtoTest() throws Exception {
    empForm = CPACursorReadTestApp.EmployeeForm.getInstance();
    companyForm = CPACursorReadTestApp.CompanyForm.getInstance();
    carForm = CPACursorReadTestApp.CarForm.getInstance();
    manufacturerForm = CPACursorReadTestApp.CarManufacturerForm.getInstance();
    branchForm = CPACursorReadTestApp.BranchForm.getInstance();
    jobForm = CPACursorReadTestApp.JobForm.getInstance();

    // Form ids pick the base form of each RecordQuery: empFormId for most tests, jobFormId for the
    // formula text test.
    empFormId = empForm.form.getId();
    jobFormId = jobForm.form.getId();
    empNoFieldId = empForm.empNo.getId();
    empAddressFieldId = empForm.empAddress.getId();
    empSalaryFieldId = empForm.empSalary.getId();
    empDateOfJoiningFieldId = empForm.empDOJ.getId();
    empDOBFieldId = empForm.empDOB.getId();
    empCheckInTimeFieldId = empForm.empCheckInTime.getId();
    empSavingsFieldId = empForm.empSavings.getId();
    empNoOfLeavesTakenFieldId = empForm.empNoOfLeavesTaken.getId();
    empAttendanceStatusId = empForm.empAttendanceStatus.getId();
    empCompanyLookupSSFieldId = empForm.empCompanySSLookup.getId();
    empCarsMSLookupFieldId = empForm.empCarMSLookup.getId();
    empJobSSLookupFieldId = empForm.empJobSSLookup.getId();
    carManufacturerSSLookup = carForm.manufacturerSSLookup.getId();
    manufacturerNameFieldId = manufacturerForm.manufacturerName.getId();
    companySuffix = companyForm.companySuffix.getId();
    companyNameFieldId = companyForm.companyName.getId();
    companyDescFieldId = companyForm.companyDesc.getId();
    companyBranchMSLookupFieldId = companyForm.companyBranchMSLookup.getId();
    branchIdFieldId = branchForm.branchId.getId();
    branchNameFieldId = branchForm.branchName.getId();
    jobRevenueFieldId = jobForm.jobRevenue.getId();
    jobDescNewMultilineFFId = jobForm.jobDescNewMultilineFF.getId();

    // Task and blueprint ids reuse the branch name field id
    taskStatusFieldId = branchForm.branchName.getId();
    // With all three set to the branch name id, the task status criteria and the blueprint
    // criteria below compare values against the same field id; only the path and value type
    // change.
    taskBlueprintJobFieldId = branchForm.branchName.getId();
    blueprintLinkField = branchForm.branchName.getId();
  }

  /**
   * Core round-trip check used by most tests. Any exception from either builder propagates and
   * fails the calling test. If the rebuilt object differs, the failure message is errMsg.
   */
  private void protoConversionTest(QueryComponents queryComponents, String errMsg) throws Exception {
    // Forward step: the proto builder singleton flattens the query, its select sets, expressions,
    // criteria, sorts and the cursor context given to QueryComponents into one protobuf message.
    QueryComponentsProto.QueryComponents queryComponentsProto = QueryComponentsProtoBuilderUtil.getInstance().buildQueryComponentsProto(queryComponents);
    // Reverse step: builds a new QueryComponents purely from the message, so anything the message
    // drops or alters shows up as a difference below.
    QueryComponents actualObj = QueryComponentsCPABuilderUtil.getInstance().buildQueryComponentsCPAObj(queryComponentsProto);
    // The original is passed as the expected value, so JUnit compares using the equals of the
    // original QueryComponents; the test passes only if that equals accepts the rebuilt object.
    Assertions.assertEquals(queryComponents, actualObj, errMsg);
  }

  /**
   * Three one-field select sets on the base form with no relationship path, a batch size and the
   * LIVE_REPORT context; this is the smallest query shape in the tests.
   */
  @Test
  public void compFieldSetWithoutRelPathTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    // Each addSelectField call adds its own FormFieldSet built from a one-element id array, so the
    // message must carry three separate sets instead of one set of three ids.
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empSalaryFieldId}));
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empSavingsFieldId}));
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empAddressFieldId}));
    // Batch size FIVE is set on every query here, so the batch size enum also has to come back
    // from the message.
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    // The cursor context is handed to the QueryComponents constructor beside the query; tests
    // switch between LIVE_REPORT and BULK_DATA_PROCESSING.
    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT);
    protoConversionTest(queryComponents, "ComponentFieldSet without RelPath");
  }

  /**
   * Select sets reached through lookups: one hop to the company form and two hops to the branch
   * form, each asking for two field ids.
   */
  @Test
  public void compFieldSetWithRelPathTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    // One-hop path through the employee's company lookup; the two ids listed after it are company
    // form fields read through that lookup.
    recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId}), new Long[]{companySuffix, companyNameFieldId}));
    // Two-hop path: the employee's company lookup first, then the company's branch multi-select
    // lookup; the array order is the hop order, so swapping the two ids would name a different
    // path.
    recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId, companyBranchMSLookupFieldId}), new Long[]{branchIdFieldId, branchNameFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.BULK_DATA_PROCESSING);
    protoConversionTest(queryComponents, "ComponentFieldSet with RelPath");
  }

  /**
   * Arithmetic expression fields in two shapes: field with a constant, then field with field. All
   * five operations appear in each shape, giving ten expression fields on one query.
   */
  @Test
  public void expOperationTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    FormField salaryFormField = FormField.getInstance(empSalaryFieldId);
    FormField savingsFormField = FormField.getInstance(empSavingsFieldId);
    // Revenue is read through the job lookup, so the modulo expression below carries a
    // relationship path inside its operand.
    FormField jobRevenueFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), jobRevenueFieldId);

    // Constant operands are int literals (1000, 2 and 10), so the conversion has to rebuild an int
    // operand next to a FormField operand.
    ExpressionField addition = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFormField, 1000);
    ExpressionField subtraction = ExpressionField.getInstance(ExpressionField.Operation.SUBTRACT, salaryFormField, 1000);
    ExpressionField multiplication = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, salaryFormField, 2);
    ExpressionField divide = ExpressionField.getInstance(ExpressionField.Operation.DIVIDE, salaryFormField, 10);
    ExpressionField modulo = ExpressionField.getInstance(ExpressionField.Operation.MODULO, jobRevenueFormField, 10);

    addition.setAlias("Addition");
    subtraction.setAlias("Subtraction");
    multiplication.setAlias("Multiplication");
    divide.setAlias("Division");
    modulo.setAlias("Modulo");

    // Each expression is added with a unique alias; the second batch below uses names ending in 2
    // so no two of the ten share an alias.
    recordQuery.addExpressionField(addition);
    recordQuery.addExpressionField(subtraction);
    recordQuery.addExpressionField(multiplication);
    recordQuery.addExpressionField(divide);
    recordQuery.addExpressionField(modulo);



    // The locals are reassigned to new ExpressionField instances; the first five were added to the
    // query already, so the query now builds up to ten expressions, not five.
    addition = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFormField, savingsFormField);
    subtraction = ExpressionField.getInstance(ExpressionField.Operation.SUBTRACT, salaryFormField, savingsFormField);
    multiplication = ExpressionField.getInstance(ExpressionField.Operation.MULTIPLY, salaryFormField, savingsFormField);
    divide = ExpressionField.getInstance(ExpressionField.Operation.DIVIDE, salaryFormField, savingsFormField);
    // In this batch both operands are plain fields on the base form, unlike the related revenue
    // operand used by the first modulo.
    modulo = ExpressionField.getInstance(ExpressionField.Operation.MODULO, salaryFormField, savingsFormField);

    addition.setAlias("Addition2");
    subtraction.setAlias("Subtraction2");
    multiplication.setAlias("Multiplication2");
    divide.setAlias("Division2");
    modulo.setAlias("Modulo2");

    recordQuery.addExpressionField(addition);
    recordQuery.addExpressionField(subtraction);
    recordQuery.addExpressionField(multiplication);
    recordQuery.addExpressionField(divide);
    recordQuery.addExpressionField(modulo);

    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.BULK_DATA_PROCESSING);
    protoConversionTest(queryComponents, "Expression Operation Field test");

  }

  @Disabled("Ignored as numeric functions are not supported")
  @Test
  public void expNumericFunctionTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId, companyBranchMSLookupFieldId}), new Long[]{branchIdFieldId, branchNameFieldId}));

    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.BULK_DATA_PROCESSING);
    protoConversionTest(queryComponents, "Expression Numeric Field test");
  }

  /**
   * Seven date functions over the date of joining field, each as its own aliased expression field
   * on one LIVE_REPORT query with no select sets.
   */
  @Test
  public void expDateFunctionTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);

    // A single DateFunctionParams instance is shared by all seven expression fields; only the
    // DateFunction constant differs between them.
    DateFunctionParams dateFunctionParams = new DateFunctionParams(empDOJField);
    ExpressionField dayOfMonth = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, dateFunctionParams);
    ExpressionField dayOfWeek = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_WEEK, dateFunctionParams);
    ExpressionField dayOfYear = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_YEAR, dateFunctionParams);
    ExpressionField yearWeek = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR_WEEK, dateFunctionParams);
    ExpressionField month = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, dateFunctionParams);
    ExpressionField quarter = ExpressionField.getInstance(ExpressionField.DateFunction.QUARTER, dateFunctionParams);
    ExpressionField year = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, dateFunctionParams);

    dayOfMonth.setAlias("dayOfMonth");
    dayOfWeek.setAlias("dayOfWeek");
    dayOfYear.setAlias("dayOfYear");
    yearWeek.setAlias("yearWeek");
    month.setAlias("month");
    quarter.setAlias("quarter");
    year.setAlias("year");

    // Expressions are added in the order the functions were created, day of month first and year
    // last.
    recordQuery.addExpressionField(dayOfMonth);
    recordQuery.addExpressionField(dayOfWeek);
    recordQuery.addExpressionField(dayOfYear);
    recordQuery.addExpressionField(yearWeek);
    recordQuery.addExpressionField(month);
    recordQuery.addExpressionField(quarter);
    recordQuery.addExpressionField(year);

    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT);
    protoConversionTest(queryComponents, "ComponentFieldSet with RelPath");
  }

  /**
   * Same pattern as the date test, using the check-in time field with the three TimeFunction
   * constants HOUR, MINUTE and SECOND over one shared TimeFunctionParams.
   */
  @Test
  public void expTimeFunctionTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    FormField empCheckInTime = FormField.getInstance(empCheckInTimeFieldId);

    // The time params wrap the check-in time field, so the conversion has to rebuild the params
    // type and the field it points at.
    TimeFunctionParams timeFunctionParams = new TimeFunctionParams(empCheckInTime);
    ExpressionField hour = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, timeFunctionParams);
    ExpressionField minute = ExpressionField.getInstance(ExpressionField.TimeFunction.MINUTE, timeFunctionParams);
    ExpressionField second = ExpressionField.getInstance(ExpressionField.TimeFunction.SECOND, timeFunctionParams);

    hour.setAlias("hour");
    minute.setAlias("minute");
    second.setAlias("second");

    recordQuery.addExpressionField(hour);
    recordQuery.addExpressionField(minute);
    recordQuery.addExpressionField(second);

    QueryComponents queryComponents = new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT);
    protoConversionTest(queryComponents, "ComponentFieldSet with RelPath");
  }

  /**
   * Tests simple field criteria with basic field operator with database readable values
   */
  @Test
  public void simpleFieldCriteriaBasicFieldOperatorDBValueTest() throws Exception {
    // One query, with a single empNo select set, is reused for every case; each block sets a new
    // FieldCriteria and runs its own round trip on a new QueryComponents, so a failure names the
    // operator through its message.
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    FormField empNoField = FormField.getInstance(empNoFieldId);
    FormField empCheckInTimeField = FormField.getInstance(empCheckInTimeFieldId);
    FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    FormField empSavingsField = FormField.getInstance(empSavingsFieldId);
    // Built from empAddressFieldId; the string operators below (CONTAINS, LIKE, STARTS_WITH, the
    // case-sensitive ones) all run against this field.
    FormField empNickNameField = FormField.getInstance(empAddressFieldId);
    // Built from empNoOfLeavesTakenFieldId and used for the Integer and Long NOT_EQUAL cases
    // further down.
    FormField empLeavesRemainingField = FormField.getInstance(empNoOfLeavesTakenFieldId);
    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);
    FormField empDOBField = FormField.getInstance(empDOBFieldId);
    FormField empAttendanceStatusField = FormField.getInstance(empAttendanceStatusId);
    FormField taskStatusField = FormField.getInstance(taskStatusFieldId);
    // Path through taskBlueprintJobFieldId to blueprintLinkField; it receives ZCMBlueprint values
    // below rather than strings or numbers.
    FormField blueprintField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{taskBlueprintJobFieldId}), blueprintLinkField);
    // Company name read through the company lookup, so a plain EQUAL criterion also has to keep
    // its relationship path.
    FormField empCompanyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId}), companyNameFieldId);

    // The value is the Long 1L; the NOT_EQUAL case that follows uses the same field and value, so
    // only the operator changes.
    FieldCriteria fc = new FieldCriteria(empNoField, 1L, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    fc = new FieldCriteria(empNoField, 1L, BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    // IN and NOT_IN take an Object[] of two Time values built with Time.from, so the conversion
    // has to keep an array of a non-primitive value type.
    fc = new FieldCriteria(empCheckInTimeField, new Object[]{Time.from("10:20:10"), Time.from("03:20:10")}, BasicFieldOperator.IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria IN");

    fc = new FieldCriteria(empCheckInTimeField, new Object[]{Time.from("10:20:10"), Time.from("03:20:10")}, BasicFieldOperator.NOT_IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT IN");

    // A single String value; the same "Dummy" string is reused for the CONTAINS, LIKE, STARTS_WITH
    // and ENDS_WITH families so only the operator varies.
    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.CONTAINS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria CONTAINS");

    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.NOT_CONTAINS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT CONTAINS");

    // BETWEEN gets a two-element Object[] of float literals (f suffix), giving the lower and upper
    // bound as Float values.
    fc = new FieldCriteria(empSalaryField, new Object[]{10000.123f, 20000.123f}, BasicFieldOperator.BETWEEN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BETWEEN");

    fc = new FieldCriteria(empSalaryField, new Object[]{10000.123f, 20000.123f}, BasicFieldOperator.NOT_BETWEEN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT BETWEEN");

    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.LIKE);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria LIKE");

    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.NOT_LIKE);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT LIKE");

    // Comparison operators take a single Float value, 10000.123f, on the salary field.
    fc = new FieldCriteria(empSalaryField, 10000.123f, BasicFieldOperator.GREATER_THAN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria GREATER THAN");

    fc = new FieldCriteria(empSalaryField, 10000.123f, BasicFieldOperator.GREATER_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria GREATER EQUAL");

    fc = new FieldCriteria(empSalaryField, 10000.123f, BasicFieldOperator.LESS_THAN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria LESS THAN");

    fc = new FieldCriteria(empSalaryField, 10000.123f, BasicFieldOperator.LESS_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria LESS EQUAL");

    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.STARTS_WITH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria STARTS WITH");

    fc = new FieldCriteria(empNickNameField, "Dummy", BasicFieldOperator.ENDS_WITH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria ENDS WITH");

    // Mixed-case strings with the case-sensitive operators; equals on the rebuilt object fails if
    // the letter case of any string changes on the way through.
    fc = new FieldCriteria(empNickNameField, "niCK", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY EQUAL");

    fc = new FieldCriteria(empNickNameField, "niCK", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY NOT EQUAL");

    // Three case variants in one Object[]; CASE_SENSITIVE_NOT_IN repeats the same array with the
    // opposite operator.
    fc = new FieldCriteria(empNickNameField, new Object[]{"NiCk", "NicK", "nICk"}, BasicFieldOperator.CASE_SENSITIVE_IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY IN");

    fc = new FieldCriteria(empNickNameField, new Object[]{"NiCk", "NicK", "nICk"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY IN");

    // The case-sensitive STARTS_WITH and ENDS_WITH cases are given a three-element array rather
    // than a single string, so an array value also goes through these operators.
    fc = new FieldCriteria(empNickNameField, new Object[]{"NiCk", "NicK", "nICk"}, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY STARTS WITH");

    fc = new FieldCriteria(empNickNameField, new Object[]{"NiCk", "NicK", "nICk"}, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria BINARY ENDS WITH");

    // A Double value (d suffix) on the savings field, alongside the Float values used on salary
    // above.
    fc = new FieldCriteria(empSavingsField, 123.123112d, BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    // Date-time value as java.sql.Timestamp on the DOB field, followed by a plain java.sql.Date on
    // the joining date field.
    fc = new FieldCriteria(empDOBField, Timestamp.valueOf("1998-10-10 10:00:00"), BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    fc = new FieldCriteria(empDOJField, Date.valueOf("1998-10-10"), BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    // Integer 1 here and Long 1L in the next block on the same field, so each boxed integer type
    // goes through the conversion on its own.
    fc = new FieldCriteria(empLeavesRemainingField, 1, BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    fc = new FieldCriteria(empLeavesRemainingField, 1L, BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    // String value and then a string array on taskStatusField, whose id equals the branch name
    // field id.
    fc = new FieldCriteria(taskStatusField, "In development", BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");


    fc = new FieldCriteria(taskStatusField, new Object[]{"In development", "In testing"}, BasicFieldOperator.IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria IN");

    // The value is a ZCMBlueprint made from a ZCMForm on the employee form id plus a name; the
    // message has to carry enough to rebuild an equal blueprint object.
    fc = new FieldCriteria(blueprintField, new ZCMBlueprint(new ZCMForm(empFormId), "Task Blueprint"), BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    // IN with an Object[] of two ZCMBlueprint values on the same form, with different names.
    fc = new FieldCriteria(blueprintField, new Object[]{new ZCMBlueprint(new ZCMForm(empFormId), "Task Status Blueprint"), new ZCMBlueprint(new ZCMForm(empFormId), "Blueprint2")}, BasicFieldOperator.IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria IN");

    fc = new FieldCriteria(empCompanyNameField, "Comp1", BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    // Boolean true with EQUAL on the attendance status field; this case's message names the
    // boolean value type.
    fc = new FieldCriteria(empAttendanceStatusField, true, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Operator : EQUAL, Value : boolean");
  }

  /**
   * Runs the task status and blueprint criteria from the test above again as a separate test, with
   * one empNo select set and the LIVE_REPORT context.
   */
  @Test
  public void simpleFieldCriteriaCompValueTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    FormField taskStatusField = FormField.getInstance(taskStatusFieldId);
    FormField blueprintField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{taskBlueprintJobFieldId}), blueprintLinkField);


    // String NOT_EQUAL and string-array IN on the status field, then a single blueprint and a
    // blueprint array on the path-based blueprint field.
    FieldCriteria fc = new FieldCriteria(taskStatusField, "In development", BasicFieldOperator.NOT_EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria NOT_EQUAL");

    fc = new FieldCriteria(taskStatusField, new Object[]{"In development", "In testing"}, BasicFieldOperator.IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria IN");

    fc = new FieldCriteria(blueprintField, new ZCMBlueprint(new ZCMForm(empFormId), "Task Blueprint"), BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    fc = new FieldCriteria(blueprintField, new Object[]{new ZCMBlueprint(new ZCMForm(empFormId), "Task Status Blueprint"), new ZCMBlueprint(new ZCMForm(empFormId), "Blueprint2")}, BasicFieldOperator.IN);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria IN");

  }

  /**
   * Tests simple field criteria with date field operator with database readable values
   */
  @Test
  public void simpleFieldCriteriaDateFieldOperatorTest() throws Exception {

    // Relative date operators on the date of joining field. Operators without a count get null as
    // the value, the N operators get an int count, and TODAY and NEXT_N_YEARS get the string
    // "10-01-2020", so null, Integer and String values all go through the conversion.
    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    // TODAY is paired with a string value here, not null, so a non-null value next to a relative
    // operator also has to come back unchanged.
    FieldCriteria fc = new FieldCriteria(empDOJField, "10-01-2020", DateFieldOperator.TODAY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // A null value has to come back as null; a message that turned it into a default would fail
    // the equals check.
    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.TOMORROW);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.YESTERDAY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // Integer counts such as 23 and 45 go with the NEXT_N and LAST_N day operators; later counts
    // (242, 482, 452) cover the month and week variants.
    fc = new FieldCriteria(empDOJField, 23, DateFieldOperator.NEXT_N_DAYS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 45, DateFieldOperator.LAST_N_DAYS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.LAST_YEAR);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 13, DateFieldOperator.LAST_N_YEARS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_YEAR);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.NEXT_YEAR);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // NEXT_N_YEARS is given the same string as TODAY instead of an int count, so a string value
    // next to a counted operator also goes through the conversion.
    fc = new FieldCriteria(empDOJField, "10-01-2020", DateFieldOperator.NEXT_N_YEARS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // CURRENT_PREV and CURRENT_NEXT variants follow for year, month and week, each with a null
    // value.
    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_PREV_YEAR);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_NEXT_YEAR);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.LAST_MONTH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 242, DateFieldOperator.LAST_N_MONTHS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_MONTH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.NEXT_MONTH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 482, DateFieldOperator.NEXT_N_MONTHS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_PREV_MONTH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_NEXT_MONTH);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.LAST_WEEK);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 242, DateFieldOperator.LAST_N_WEEKS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_WEEK);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.NEXT_WEEK);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 452, DateFieldOperator.NEXT_N_WEEKS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_PREV_WEEK);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, DateFieldOperator.CURRENT_NEXT_WEEK);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");
  }

  @Test
  public void simpleFieldCriteriaTimeFieldOperatorTest() throws Exception {
    // The TimeFieldOperator constants are applied to the date of joining field; the LAST_N and
    // NEXT_N ones take int counts and the noon operators take null.
    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    FieldCriteria fc = new FieldCriteria(empDOJField, 12, TimeFieldOperator.LAST_N_HOURS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 34, TimeFieldOperator.LAST_N_MINUTES);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 12, TimeFieldOperator.LAST_N_SECONDS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 12, TimeFieldOperator.NEXT_N_HOURS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 20, TimeFieldOperator.NEXT_N_MINUTES);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, 30, TimeFieldOperator.NEXT_N_SECONDS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // BEFORE_NOON and AFTER_NOON carry no value, so they check that a null value comes back with a
    // time operator.
    fc = new FieldCriteria(empDOJField, null, TimeFieldOperator.BEFORE_NOON);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empDOJField, null, TimeFieldOperator.AFTER_NOON);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

  }

  /**
   * Criteria whose value is another field instead of a constant. Salary divided by 4 and savings
   * minus 20000 are aliased expression fields, and the four cases try every pairing of plain field
   * and expression on the left and right.
   */
  @Test
  public void simpleFieldCriteriaFieldValueTest() throws Exception {
    FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    FormField empSavingsField = FormField.getInstance(empSavingsFieldId);
    // DIVIDE by the int 4 with alias "empSalary"; it appears only as a criterion operand and is
    // never added to the query as an expression field.
    ExpressionField empSalaryExpField = ExpressionField.getInstance(ExpressionField.Operation.DIVIDE, empSalaryField, 4);
    empSalaryExpField.setAlias("empSalary");
    ExpressionField empSavingsExpField = ExpressionField.getInstance(ExpressionField.Operation.SUBTRACT, empSavingsField, 20000);
    empSavingsExpField.setAlias("empSavings");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    // Both sides are plain FormFields on the base form.
    FieldCriteria fc = new FieldCriteria(empSalaryField, empSavingsField, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    // An ExpressionField as the value; the next case swaps the sides so the expression becomes the
    // criterion's field.
    fc = new FieldCriteria(empSalaryField, empSavingsExpField, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    fc = new FieldCriteria(empSavingsExpField, empSalaryField, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    // Both sides are expressions, so the criterion has to keep two nested ExpressionField trees.
    fc = new FieldCriteria(empSavingsExpField, empSalaryExpField, BasicFieldOperator.EQUAL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");
  }

  /**
   * Multi-select operators over paths that cross multi-select lookups, with single strings, nulls
   * and ArrayList values.
   */
  @Test
  public void simpleFieldCriteriaMSOperatorTest() throws Exception {

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    // Two hops to the branch form: employee's company lookup, then the company's branch
    // multi-select lookup, ending at the branch name.
    FormField empCompanyBranchName = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId, companyBranchMSLookupFieldId}), branchNameFieldId);
    // Two hops the other way round: the employee's cars multi-select lookup, then each car's
    // manufacturer lookup, ending at the manufacturer name.
    FormField empCarManufacturerNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCarsMSLookupFieldId, carManufacturerSSLookup}), manufacturerNameFieldId);
    // One hop only: the path ends at the car form and the target field is the manufacturer lookup
    // itself, used by the emptiness checks.
    FormField empCarManufacturerField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCarsMSLookupFieldId}), carManufacturerSSLookup);

    // HAS and NOT_HAS take one String, not a collection.
    FieldCriteria fc = new FieldCriteria(empCarManufacturerNameField, "Maruti", MultiSelectOperator.HAS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empCarManufacturerNameField, "Maruti", MultiSelectOperator.NOT_HAS);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // IS_NOT_EMPTY and IS_EMPTY carry a null value.
    fc = new FieldCriteria(empCarManufacturerField, null, MultiSelectOperator.IS_NOT_EMPTY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empCarManufacturerField, null, MultiSelectOperator.IS_EMPTY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // HAS_ANY and HAS_ALL get an ArrayList built from a String array, so a java.util.List value
    // has to come back equal, not only an Object[].
    fc = new FieldCriteria(empCompanyBranchName, new ArrayList<>(Arrays.asList(new String[]{"Chennai", "Madurai", "Tenkasi"})), MultiSelectOperator.HAS_ANY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empCarManufacturerNameField, new ArrayList<>(Arrays.asList(new String[]{"Maruti", "Tata"})), MultiSelectOperator.NOT_HAS_ANY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = new FieldCriteria(empCompanyBranchName, new ArrayList<>(Arrays.asList(new String[]{"Chennai", "Madurai", "Tenkasi"})), MultiSelectOperator.HAS_ALL);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    // Same field, list and NOT_HAS_ANY operator as the earlier NOT_HAS_ANY case, so this repeats
    // that round trip.
    fc = new FieldCriteria(empCarManufacturerNameField, new ArrayList<>(Arrays.asList(new String[]{"Maruti", "Tata"})), MultiSelectOperator.NOT_HAS_ANY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");
  }

  /**
   * Uses the constant TRUE_CRITERIA and FALSE_CRITERIA objects instead of building a criterion
   * from a field, operator and value.
   */
  @Test
  public void simpleFieldCriteriaDefaultValueTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    // The rebuilt query holds whatever the builder makes from the message, so this passes only if
    // it equals the shared constant.
    FieldCriteria fc = FieldCriteria.TRUE_CRITERIA;
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    fc = FieldCriteria.FALSE_CRITERIA;
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");
  }

  /**
   * Sub-query criteria: a SubQueryCriteria on a field of the looked-up form is used as the value
   * of a FieldCriteria on the lookup field, joined by HAS_ANY.
   */
  @Test
  public void subQueryCriteriaTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    // Path through the company lookup ending at the branch multi-select lookup; the sub-query
    // below filters the branch form through that field.
    FormField empCompanyBranchLookUp = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId}), companyBranchMSLookupFieldId);
    // Branch name with no path; inside the sub-query it is read on the branch form itself.
    FormField branchNameField = FormField.getInstance(branchNameFieldId);
    FormField empCarManufacturerLookUp = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCarsMSLookupFieldId}), carManufacturerSSLookup);
    FormField manufacturerNameField = FormField.getInstance(manufacturerNameFieldId);

    // The inner criterion is EQUAL on one string; the second case uses IN with a four-string array
    // on the manufacturer name.
    SubQueryCriteria subQueryCriteria = new SubQueryCriteria(branchNameField, "Chennai", BasicFieldOperator.EQUAL);
    FieldCriteria fc = new FieldCriteria(empCompanyBranchLookUp, subQueryCriteria, MultiSelectOperator.HAS_ANY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");

    subQueryCriteria = new SubQueryCriteria(manufacturerNameField, new Object[]{"Maruti", "Hundai", "Tata", "Toyota"}, BasicFieldOperator.IN);
    fc = new FieldCriteria(empCarManufacturerLookUp, subQueryCriteria, MultiSelectOperator.HAS_ANY);
    recordQuery.setCriteria(fc);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");
  }

  /**
   * Builds one nested tree: (empNo != 1L AND check-in IN two times) OR (DOJ TODAY AND salary/4 >=
   * 20000), so the message has to keep both the AND/OR structure and the mixed operator types.
   */
  @Test
  public void simpleFieldCriteriaRelOperatorTest() throws Exception {
    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);
    FormField empNoField = FormField.getInstance(empNoFieldId);
    FormField empCheckInTimeField = FormField.getInstance(empCheckInTimeFieldId);
    FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    ExpressionField empSalaryExpField = ExpressionField.getInstance(ExpressionField.Operation.DIVIDE, empSalaryField, 4);
    empSalaryExpField.setAlias("empSalary");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    FieldCriteria fc = new FieldCriteria(empNoField, 1L, BasicFieldOperator.NOT_EQUAL);
    // The result of and() is captured in leftCriteria before fc is reassigned.
    FieldCriteria leftCriteria = fc.and(new FieldCriteria(empCheckInTimeField, new Object[]{Time.from("10:20:10"), Time.from("03:20:10")}, BasicFieldOperator.IN));
    fc = new FieldCriteria(empDOJField, "10-01-2020", DateFieldOperator.TODAY);
    // The right side pairs a date operator with a comparison on an ExpressionField, so a relative
    // date criterion and an expression criterion sit under the same AND.
    FieldCriteria rightCriteria = fc.and(new FieldCriteria(empSalaryExpField, 20000, BasicFieldOperator.GREATER_EQUAL));
    // or() joins the two AND groups, so the tree is OR at the top with two AND children.
    recordQuery.setCriteria(leftCriteria.or(rightCriteria));
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria Mismatch");
  }

  @Test
  public void simpleMickeyCriteriaTest() throws Exception {
    // Uses Criteria objects from ZCCriteria.get built on raw table and column names instead of
    // FieldCriteria; setCriteria takes these as well, so the conversion has to handle both
    // criterion kinds.
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    //criteria without path with NUMBER value
    String baseTable = "t_employee_table";
    // Column.getColumn takes a table name and a column name; the value here is the Integer 10000
    // and the trailing argument is the same 0 used in every ZCCriteria.get call in this class.
    Criteria criteria = ZCCriteria.get(Column.getColumn(baseTable, "emp_salary_column"), 10000, 0);
    recordQuery.setCriteria(criteria);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    //criteria with path with STRING value
    criteria = ZCCriteria.get(Column.getColumn("empDeptLookupId_t_dept_table", "dept_name_column"), "Dept1", 0);
    recordQuery.setCriteria(criteria);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

    //criteria with null value
    criteria = ZCCriteria.get(Column.getColumn(baseTable, "emp_salary_column"), null, 0);
    recordQuery.setCriteria(criteria);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");
  }

  @Test
  public void simpleMickeyCriteriaRelOperatorTest() throws Exception {
    // Chains Criteria.and and Criteria.or on ZCCriteria objects over three table names, assigning
    // each result back to criteria.
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    //criteria without path with NUMBER value
    String baseTable = "t_employee_table";
    Criteria criteria = ZCCriteria.get(Column.getColumn(baseTable, "emp_salary_column"), 10000, 0);
    // Calls run in order, so the tree is ((salary AND dept name) OR branch name); the OR wraps the
    // AND built on the line before.
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("empDeptLookupId_t_dept_table", "dept_name_column"), "Dept1", 0));
    criteria = criteria.or(ZCCriteria.get(Column.getColumn("empDeptLookupId_deptBranchLookupId", "branch_name_column"), "Madurai", 0));
    recordQuery.setCriteria(criteria);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");
  }

  @Test
  public void simpleSortFieldTest() throws Exception {
    // Sort fields: first a single sort on a base form field, then a second one added through a
    // relationship path, with a round trip after each.
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    // Built from the salary field id; the boolean second argument is false here and true for the
    // company name sort below, so both flag values go through the conversion.
    SortField empNickNameField = new SortField(FormField.getInstance(empSalaryFieldId), false);
    recordQuery.addSortField(empNickNameField);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");


    // The sort field reads company name through the company lookup path.
    SortField empCompanyNameField = new SortField(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId}), companyNameFieldId), true);
    // Added to the same query after the first round trip, so the second conversion carries the
    // salary sort and this related sort together.
    recordQuery.addSortField(empCompanyNameField);
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "Field Criteria EQUAL");

  }

  /**
   * Custom sort expressions: each CustomSortParams pairs a field with an Object[] of values for
   * that field's type. There are nine, covering strings, Float, Double, Integer, Long, Time, Date
   * and Timestamp, and all are added as sort fields.
   */
  @Test
  public void expCustomSortTest() throws Exception {
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);
    FormField empNickNameField = FormField.getInstance(empAddressFieldId);
    // The variable is typed as AdvancedFunctionParams so it can be reassigned to each new
    // CustomSortParams below.
    AdvancedFunctionParams customSortParams = new CustomSortParams(empNickNameField, new Object[]{"Name1", "Name2"});
    ExpressionField customSortVarcharField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortVarcharField.setAlias("EmpNickName");
    FormField empSalaryField = FormField.getInstance(empSalaryFieldId);
    // Float values (f suffix) on salary and Double values (d suffix) on savings, so each floating
    // type has to keep its exact boxed type.
    customSortParams = new CustomSortParams(empSalaryField, new Object[]{1.2f, 2455.124f, 3412414.5f, 34532.344f, 23423.234f});
    ExpressionField customSortFloatField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortFloatField.setAlias("EmpSalary");
    FormField empSavingsField = FormField.getInstance(empSavingsFieldId);
    customSortParams = new CustomSortParams(empSavingsField, new Object[]{1.2d, 2455.124124231432d, 3412414.4124124213d, 34532.3432534123d, 23423.234235646d});
    ExpressionField customSortDoubleField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortDoubleField.setAlias("EmpSavings");
    FormField empLeavesRemainingField = FormField.getInstance(empNoOfLeavesTakenFieldId);
    // The same leaves field gets int values here and long values (l suffix) in the next params,
    // under a different alias.
    customSortParams = new CustomSortParams(empLeavesRemainingField, new Object[]{34, 23, 12, 32, 1});
    ExpressionField customSortIntField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortIntField.setAlias("EmpLeavesRemaining");
    customSortParams = new CustomSortParams(empLeavesRemainingField, new Object[]{34l, 23l, 12l, 32l, 1l});
    ExpressionField customSortLongField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortLongField.setAlias("EmpCasualLeave");
    FormField empCheckInTimeField = FormField.getInstance(empCheckInTimeFieldId);
    // Six Time values from Time.from in "HH:mm:ss" form.
    customSortParams = new CustomSortParams(empCheckInTimeField, new Object[]{Time.from("20:10:30"), Time.from("10:10:59"), Time.from("01:10:00"), Time.from("12:00:01"), Time.from("23:00:00"), Time.from("04:10:23")});
    ExpressionField customSortTimeField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortTimeField.setAlias("EmpCheckInTimeField");
    FormField empDOJField = FormField.getInstance(empDateOfJoiningFieldId);
    // java.sql.Date.valueOf takes yyyy-[m]m-[d]d, so "2020-8-9" parses as 9 August 2020 even
    // without zero padding.
    customSortParams = new CustomSortParams(empDOJField, new Object[]{java.sql.Date.valueOf("1998-10-10"), java.sql.Date.valueOf("2021-09-23"), java.sql.Date.valueOf("2020-8-9"), java.sql.Date.valueOf("2000-6-29"), java.sql.Date.valueOf("1999-10-09"), java.sql.Date.valueOf("2009-6-09")});
    ExpressionField customSortDateField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortDateField.setAlias("EmpDOJ");
    FormField empDOBField = FormField.getInstance(empDOBFieldId);
    // Timestamp.valueOf also accepts single-digit month and day, so "2000-6-29 00:12:20" parses as
    // 29 June 2000 at 00:12:20.
    customSortParams = new CustomSortParams(empDOBField, new Object[]{java.sql.Timestamp.valueOf("1998-10-10 10:00:00"), java.sql.Timestamp.valueOf("2021-09-23 23:00:00"), java.sql.Timestamp.valueOf("2020-8-9 12:59:59"), java.sql.Timestamp.valueOf("2000-6-29 00:12:20"), java.sql.Timestamp.valueOf("1999-10-09 01:10:10"), java.sql.Timestamp.valueOf("2009-6-09 02:20:20")});
    ExpressionField customSortDateTimeField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortDateTimeField.setAlias("EmpDOB");
    FormField taskStatusField = FormField.getInstance(taskStatusFieldId);
    // Three status strings on taskStatusField, whose id equals the branch name field id.
    customSortParams = new CustomSortParams(taskStatusField, new Object[]{"Yet to start", "In development", "In testing"});
    ExpressionField customSortTypeOneLinkField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
    customSortTypeOneLinkField.setAlias("TaskStatus");

    // The nine sort fields are added in the order they were built, with the boolean flag varying
    // between them, so the round trip checks order and flag for each.
    recordQuery.addSortField(new SortField(customSortVarcharField, true));
    recordQuery.addSortField(new SortField(customSortFloatField, true));
    recordQuery.addSortField(new SortField(customSortDoubleField, false));
    recordQuery.addSortField(new SortField(customSortIntField, true));
    recordQuery.addSortField(new SortField(customSortLongField, false));
    recordQuery.addSortField(new SortField(customSortTimeField, true));
    recordQuery.addSortField(new SortField(customSortDateField, false));
    recordQuery.addSortField(new SortField(customSortDateTimeField, true));
    recordQuery.addSortField(new SortField(customSortTypeOneLinkField, false));
    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "ComponentFieldSet with RelPath");
  }

  /**
   * First N characters of the address field at 25 characters, as the query's only expression and
   * with no select sets, under BULK_DATA_PROCESSING.
   */
  @Test
  public void firstNCharFunctionTest() throws Exception {
    FormField empAddressField = FormField.getInstance(empAddressFieldId);
    // FirstNCharsFunctionParams holds the source field and the character count; the count has to
    // come back unchanged.
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, 25));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addExpressionField(firstNCharField);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.BULK_DATA_PROCESSING), "FirstNChar Function on component field");
  }

  @Test
  public void firstNcharOnSSRelFormFieldTest() throws Exception {
    // Uses the RelationshipPath constructor with a Relation[] holding one FormRelation, instead of
    // RelationshipPath.getInstance with a Long[], so the rebuilt path is compared against a path
    // built the other way.
    FormField empCompanyDescField = FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empCompanyLookupSSFieldId)}), companyDescFieldId);
    // Takes the first 50 characters of the company description read through the company lookup.
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empCompanyDescField, 50));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.addExpressionField(firstNCharField);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "FirstNChar Function on single select component field");
  }

  /**
   * Skipped by JUnit and has an empty body.
   */
  @Disabled("ZC module tables does not have Text fields yet")
  @Test
  public void firstNcharOnSSRelModuleFieldTest() {
  }

  /**
   * Query on the job form, selecting the multiline field and also taking its first 5 characters as
   * an expression, so the same field id appears in a select set and in an expression.
   */
  @Test
  public void firstNcharOnFormulaTextFieldTest() throws Exception {
    FormField jobDescNewMultilineFF = FormField.getInstance(jobDescNewMultilineFFId);
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(jobDescNewMultilineFF, 5));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(jobFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{jobDescNewMultilineFFId}));
    recordQuery.addExpressionField(firstNCharField);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "FirstNChar Function on formula text field");
  }

  @Test
  public void firstNCharOnSSRelFormulaTextFieldTest() throws Exception {
    // Same Relation[] form of RelationshipPath, this time through the employee's job lookup to the
    // job form's multiline field, taking 16 characters.
    FormField empJobDescNewMultilineFF = FormField.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(empJobSSLookupFieldId)}), jobDescNewMultilineFFId);
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empJobDescNewMultilineFF, 16));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
    recordQuery.addExpressionField(firstNCharField);
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "FirstNChar Function on single select formula text field");
  }

  /**
   * Skipped by JUnit with an empty body, as is the related-path variant that follows.
   */
  @Disabled("Temporarily disabled until Barcode field is supported")
  @Test
  public void firstNCharOnBarcodeTextFieldTest() {
  }

  @Disabled("Temporarily disabled until Barcode field is supported")
  @Test
  public void firstNCharOnSSRelBarcodeTextFieldTest() {
  }

  /**
   * FIRST_N_CHARS at CPAConstants.FIRST_N_CHARS_MIN_LIMIT, combined with a select set, a sort and
   * a criterion, so all four query parts go through one round trip.
   */
  @Test
  public void firstNCharMinNumOfCharTest() throws Exception {
    FormField empNoField = FormField.getInstance(empNoFieldId);
    FormField empAddressField = FormField.getInstance(empAddressFieldId);
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, CPAConstants.FIRST_N_CHARS_MIN_LIMIT));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empAddressFieldId}));
    recordQuery.addExpressionField(firstNCharField);
    // The sort builds a new FormField from empNoFieldId instead of reusing empNoField; the
    // max-limit test reuses the local instead.
    recordQuery.addSortField(new SortField(FormField.getInstance(empNoFieldId), true));
    // NOT_EQUAL against the Integer 0 on empNo, combined with the sort on the same field.
    recordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.LIVE_REPORT), "FirstNChar Function on component field with minimum limit");
  }

  /**
   * Same shape as the minimum-limit test, using CPAConstants.FIRST_N_CHARS_MAX_LIMIT and the
   * BULK_DATA_PROCESSING context.
   */
  @Test
  public void firstNCharMaxNumOfCharTest() throws Exception {
    FormField empNoField = FormField.getInstance(empNoFieldId);
    FormField empAddressField = FormField.getInstance(empAddressFieldId);
    ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(empAddressField, CPAConstants.FIRST_N_CHARS_MAX_LIMIT));
    firstNCharField.setAlias("FirstNCharField");

    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empAddressFieldId}));
    recordQuery.addExpressionField(firstNCharField);
    recordQuery.addSortField(new SortField(empNoField, true));
    recordQuery.setCriteria(new FieldCriteria(empNoField, 0, BasicFieldOperator.NOT_EQUAL));
    recordQuery.setBatchSize(CPAEnums.BatchSize.FIVE);

    protoConversionTest(new QueryComponents(recordQuery, CPAEnums.CursorContext.BULK_DATA_PROCESSING), "FirstNChar Function on component field with maximum limit");
  }

  @Test
  public void integratedTest() throws Exception {
    // Builds a mixed query: salary plus 1000, job revenue modulo 10 through the job lookup, and
    // salary minus savings, along with two select sets.
    FormField salaryFormField = FormField.getInstance(empSalaryFieldId);
    FormField savingsFormField = FormField.getInstance(empSavingsFieldId);
    FormField jobRevenueFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empJobSSLookupFieldId}), jobRevenueFieldId);

    ExpressionField addition = ExpressionField.getInstance(ExpressionField.Operation.ADD, salaryFormField, 1000);
    ExpressionField modulo = ExpressionField.getInstance(ExpressionField.Operation.MODULO, jobRevenueFormField, 10);

    ExpressionField subtraction = ExpressionField.getInstance(ExpressionField.Operation.SUBTRACT, salaryFormField, savingsFormField);

    addition.setAlias("addition");
    modulo.setAlias("modulo");
    subtraction.setAlias("subtraction");

    // The query starts on the employee form; its parts are added after the expression aliases are
    // set.
    RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

    // One select set on the base form and one through the company lookup with two company fields.
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empSalaryFieldId}));
    recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empCompanyLookupSSFieldId}), new Long[]{companySuffix, companyNameFieldId}));


    // The three expressions are added in creation order under the lowercase aliases set above.
    recordQuery.addExpressionField(addition);
    recordQuery.addExpressionField(modulo);
    recordQuery.addExpressionField(subtraction);

  }


}
