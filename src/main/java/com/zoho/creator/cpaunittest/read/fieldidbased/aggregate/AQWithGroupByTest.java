/*
 * JUnit tests for aggregate queries that group employee records and count them. The fields come in
 * two variants, old multiline and new varchar, and the grouping fields are read either directly
 * from the employee form or from the department form through a lookup. initialise resolves the
 * form id and field handles once into static fields. Each test builds its expected lists, runs an
 * AggregateQuery through the shared QueryManager (mostly via getActualValue), and collects column
 * values into ActualValue. Paired tests run the same query over both field variants and expect
 * identical results, so the two storage types must group, filter and count alike.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.aggregate;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWithGroupByTest {
  
  /**
   * Shared by every test. It is obtained once for the unit-test data context and executes each
   * AggregateQuery.
   */
  private static QueryManager queryManager;
  
  /**
   * Id of the employee form. Every query in this class uses it as its record store, so all counts
   * are per employee record.
   */
  private static Long empFormId;
  private static FormField empNoField;
  /**
   * COUNT over empNo, reused as the aggregate by several tests. Each query adds the same instance
   * rather than building a new one.
   */
  private static AggregateField empNoCountAggField;
  /**
   * Department description in its old multiline form. Like the new varchar field below, it is
   * reached from the employee form through the department lookup path, so grouping on it yields
   * one row per department value seen by employees.
   */
  private static FormField empDeptDescriptionOldMultilineFF;
  private static FormField empDeptDescriptionNewVarcharFF;
  private static FormField empCityOldMultilineFF;
  private static FormField empCityNewVarcharFF;
  
  /**
   * Runs once before any test, so tests must not depend on these handles being rebuilt; they only
   * read the static fields.
   */
  @BeforeAll
  public static void initialise() throws Exception {
    
    queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
    ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
    
    empFormId = employeeForm.form.getId();
    
    empNoField = FormField.getInstance(employeeForm.empNo.getId());
    empCityOldMultilineFF = FormField.getInstance(employeeForm.empCityOldMultilineFF.getId());
    empCityNewVarcharFF = FormField.getInstance(employeeForm.empCityNewVarcharFF.getId());
    // The aggregate wraps empNoField, so a count per group is the number of records whose empNo is
    // not null in that group.
    empNoCountAggField = new AggregateField(empNoField, AggregateField.Operation.COUNT);
    
    // The path holds a single lookup field id, the employee's department lookup. Fields resolved
    // with it are read from the department record each employee points to, not from the employee
    // form itself.
    RelationshipPath empDeptRelPath = RelationshipPath.getInstance(new Long[] { employeeForm.empDeptSSLookup.getId() });
    empDeptDescriptionOldMultilineFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getId());
    empDeptDescriptionNewVarcharFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getId());
  }
  
  @Test
  public void grpByOldMultilineFFTest() throws Exception {
    
    // The expected order is ascending by city even though no sort field is set, so these
    // assertions depend on the query returning groups in ascending group-value order.
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      "Chennai", "City1", "City2", "City3", "City4", "City5", "Coimbatore", "Kanchipuram"
    );
    // Per-city employee counts, position for position with the cities above. For example, Chennai
    // and Coimbatore each hold 2 employees.
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      2, 1, 1, 1, 1, 1, 2, 1
    );
    
    GroupByField grpByOldMultilineFF = new GroupByField(empCityOldMultilineFF);
    
    // The limit of 8 cuts the groups off after Kanchipuram. Thanjavur, which the having-criteria
    // tests show has 2 employees, sorts later and is therefore absent here.
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, empNoCountAggField, 8);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
  }
  
  @Test
  public void grpByRelatedOldMultilineFFTest() throws Exception {
    
    // The null group comes first. It gathers employees whose department lookup yields no
    // description, and the ordering puts null ahead of the string values.
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5"
    );
    // Counts of empNo per department: 1 + 4 + 4 + 2 + 7 + 2 = 20 employees. That is the whole
    // form, since no limit or criteria applies.
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      1, 4, 4, 2, 7, 2
    );
    
    GroupByField grpByOldMultilineFF = new GroupByField(empDeptDescriptionOldMultilineFF);
    
    // A null limit makes getActualValue skip setLimit, so every department group is returned.
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, empNoCountAggField, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
  }
  
  @Test
  public void grpByNewVarcharFFTest() throws Exception {
    
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      "Chennai", "City1", "City2", "City3", "City4", "City5", "Coimbatore", "Kanchipuram"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      2, 1, 1, 1, 1, 1, 2, 1
    );
    
    GroupByField grpByNewVarcharFF = new GroupByField(empCityNewVarcharFF);
    
    // Same limit of 8 and same expected data as the multiline city test. The varchar copy of the
    // city must hold identical values for both tests to pass.
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, empNoCountAggField, 8);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
  }
  
  @Test
  public void grpByRelatedNewVarcharFFTest() throws Exception {
    
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      1, 4, 4, 2, 7, 2
    );
    
    GroupByField grpByNewVarcharFF = new GroupByField(empDeptDescriptionNewVarcharFF);
    
    // No limit is set, so all six department groups, including the null group, are returned and
    // compared.
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, empNoCountAggField, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
  }
  
  @Test
  public void grpByWithNewVarcharFFCountAggTest() throws Exception {
    
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5"
    );
    // The null group counts 0 here but 1 when counting empNo. COUNT on the related description
    // field skips the null description, while the one employee in that group still has an empNo.
    List<Object> expectedNewVarcharFFCountValues = Arrays.asList(
      0, 4, 4, 2, 7, 2
    );
    
    AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
    GroupByField grpByOldMultilineFF = new GroupByField(empDeptDescriptionOldMultilineFF);
    
    // The grouping field and the counted field are different variants of the same description. The
    // non-null counts therefore match the empNo counts of the earlier related tests.
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, newVarcharFFCountField, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
    Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF: ");
  }
  
  @Test
  public void grpByWithOldMultilineFFCountAggTest() throws Exception {
    
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5"
    );
    // The mirror of the previous test with the variants swapped. The null group again counts 0
    // because the counted description is null there.
    List<Object> expectedOldMultilineFFCountValues = Arrays.asList(
      0, 4, 4, 2, 7, 2
    );
    
    AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
    GroupByField grpByNewVarcharFF = new GroupByField(empDeptDescriptionNewVarcharFF);
    
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, oldMultilineFFCountField, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
    Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by New Varchar FF: ");
  }
  
  @Test
  public void multipleGrpByOldMultilineFFTest() throws Exception {
    
    // Rows are ordered by department first and city second. Department1's three city groups, with
    // counts 2 + 1 + 1, add up to its total of 4 from the single group-by tests.
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      null, "1-Department1", "1-Department1", "1-Department1", "2-Department2", "2-Department2"
    );
    List<Object> expectedCityOldMultilineFFValues = Arrays.asList(
      "City5", "Chennai", "City1", "Coimbatore", "City2", "Coimbatore"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      1, 2, 1, 1, 1, 1
    );
    List<Object> actualOldMultilineFFValues = new ArrayList<>();
    List<Object> actualCityOldMultilineFFValues = new ArrayList<>();
    List<Object> actualEmpNoCountValues = new ArrayList<>();
    
    // The query is built inline because it has two group-by fields, while getActualValue reads
    // only one group-by column.
    AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
    // The aggregate is added before the group-by fields, yet the rows hold the group-by values in
    // positions 1 and 2 and the count in position 3. The positions follow the group-by fields
    // first, then the aggregates, not the order of the add calls.
    aggregateQuery.addAggregateField(empNoCountAggField);
    aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionOldMultilineFF));
    aggregateQuery.addGroupByField(new GroupByField(empCityOldMultilineFF));
    // The limit of 6 stops after Department2's second city. Department2 has 4 employees in total,
    // so its remaining city groups are cut off.
    aggregateQuery.setLimit(6);
    
    AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
    
    // One pass over the result set. Each row adds one value to each of the three lists, so index i
    // in every list comes from the same row.
    for(AggregateRow aggregateRow: aggregateSet) {
      
      actualOldMultilineFFValues.add(aggregateRow.getValue(1));
      actualCityOldMultilineFFValues.add(aggregateRow.getValue(2));
      actualEmpNoCountValues.add(aggregateRow.getValue(3));
    }
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualOldMultilineFFValues, "Comparing oldMultilineFF grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
    Assertions.assertEquals(expectedCityOldMultilineFFValues, actualCityOldMultilineFFValues, "Comparing cityOldMultilineFF field grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
  }
  
  @Test
  public void multipleGrpByNewVarcharFFTest() throws Exception {

    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      null, "1-Department1", "1-Department1", "1-Department1", "2-Department2", "2-Department2"
    );
    List<Object> expectedCityNewVarcharFFValues = Arrays.asList(
      "City5", "Chennai", "City1", "Coimbatore", "City2", "Coimbatore"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      1, 2, 1, 1, 1, 1
    );
    List<Object> actualNewVarcharFFValues = new ArrayList<>();
    List<Object> actualCityNewVarcharFFValues = new ArrayList<>();
    List<Object> actualEmpNoCountValues = new ArrayList<>();
    
    // The same two-level grouping on the varchar variants. The expected lists equal the multiline
    // test's lists, so both column types must sort the same way.
    AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
    aggregateQuery.addAggregateField(empNoCountAggField);
    aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
    aggregateQuery.addGroupByField(new GroupByField(empCityNewVarcharFF));
    aggregateQuery.setLimit(6);
    
    AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
    
    for(AggregateRow aggregateRow: aggregateSet) {
      
      actualNewVarcharFFValues.add(aggregateRow.getValue(1));
      actualCityNewVarcharFFValues.add(aggregateRow.getValue(2));
      actualEmpNoCountValues.add(aggregateRow.getValue(3));
    }
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualNewVarcharFFValues, "Comparing newVarcharFF grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
    Assertions.assertEquals(expectedCityNewVarcharFFValues, actualCityNewVarcharFFValues, "Comparing newVarcharFF field grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
  }
  
  @Test
  public void grpByWithOldMultilineFFHavingCriteriaTest() throws Exception {
    
    // Only the cities with exactly 2 employees survive the filter: Chennai, Coimbatore and
    // Thanjavur. The single-employee cities City1 to City5 and Kanchipuram are dropped.
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      "Chennai", "Coimbatore", "Thanjavur"
    );
    List<Object> expectedOldMultilineFFCountValues = Arrays.asList(
      2, 2, 2
    );
    
    // The counted field and the grouped field are both the multiline city. A city group's count is
    // then the number of employees whose city is not null, which for a real city value is its
    // group size.
    AggregateField oldMultilineFFCountField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.COUNT);
    GroupByField grpByNewVarcharFF = new GroupByField(empCityOldMultilineFF);
    // The having filter acts on the aggregate values after grouping. The casts select the
    // FieldCriteria constructor that takes a Field, an Object and a FieldOperator, with the
    // AggregateField passed as the Field.
    FieldCriteria havingCriteria = new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL);
    
    // The where criteria and the limit are null, so only the having criteria is set on the query.
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, oldMultilineFFCountField, null, havingCriteria, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
    Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
  }
  
  @Test
  public void grpByWithRelatedOldMultilineFFHavingCriteriaTest() throws Exception {
    
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      null, "3-Department3", "5-Department5"
    );
    // With LESS_EQUAL 2, Department1 (4), Department2 (4) and Department4 (7) are removed.
    // Department3 and Department5 (2 each) remain, and the null group stays because its
    // description count is 0.
    List<Object> expectedOldMultilineFFCountValues = Arrays.asList(
      0, 2, 2
    );
    
    AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
    GroupByField grpByNewVarcharFF = new GroupByField(empDeptDescriptionNewVarcharFF);
    FieldCriteria havingCriteria = new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL);
    
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, oldMultilineFFCountField, null, havingCriteria, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
    Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
  }
  
  @Test
  public void grpByWithNewVarcharFFHavingCriteriaTest() throws Exception {
    
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      "Chennai", "Coimbatore", "Thanjavur"
    );
    List<Object> expectedNewVarcharFFCountValues = Arrays.asList(
      2, 2, 2
    );
    
    // The varchar counterpart of the EQUAL 2 city test. It selects the same three cities with
    // count 2.
    AggregateField newVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
    GroupByField grpByNewVarcharFF = new GroupByField(empCityNewVarcharFF);
    FieldCriteria havingCriteria = new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL);
    
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, newVarcharFFCountField, null, havingCriteria, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
    Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
  }
  
  @Test
  public void grpByWithRelatedNewVarcharFFHavingCriteriaTest() throws Exception {
    
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      null, "3-Department3", "5-Department5"
    );
    // The same survivors as the multiline related having test. The null group's 0 passes the 2 or
    // fewer check, while 4 and 7 fail it.
    List<Object> expectedNewVarcharFFCountValues = Arrays.asList(
      0, 2, 2
    );
    
    AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
    GroupByField grpByOldMultilineFF = new GroupByField(empDeptDescriptionOldMultilineFF);
    FieldCriteria havingCriteria = new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL);
    
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, newVarcharFFCountField, null, havingCriteria, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
    Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
  }
  
  @Test
  public void grpByWithOldMultilineFFWhereCriteriaTest() throws Exception {
    
    // The where filter runs before grouping. Employees in City2, Chennai, Coimbatore or Thanjavur
    // total 1 + 2 + 2 + 2 = 7, spread as 3, 2, 1 and 1 over these departments. Department3 and the
    // null group have no matching employees, so they produce no row.
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      "1-Department1", "2-Department2", "4-Department4", "5-Department5"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      3, 2, 1, 1
    );
    
    GroupByField grpByOldMultilineFF = new GroupByField(empDeptDescriptionOldMultilineFF);
    // The IN operator takes the allowed values as a String array. A record passes if its city
    // equals any of the four values.
    FieldCriteria whereCriteria = new FieldCriteria(empCityOldMultilineFF, new String[] { "City2", "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.IN);
    
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, empNoCountAggField, whereCriteria, null, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
  }
  
  @Test
  public void grpByWithNewVarcharFFWhereCriteriaTest() throws Exception {
    
    // These must equal the multiline where-test results, since the varchar city and description
    // copies hold the same values.
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      "1-Department1", "2-Department2", "4-Department4", "5-Department5"
    );
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      3, 2, 1, 1
    );
    
    GroupByField grpByNewVarcharFF = new GroupByField(empDeptDescriptionNewVarcharFF);
    FieldCriteria whereCriteria = new FieldCriteria(empCityNewVarcharFF, new String[] { "City2", "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.IN);
    
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, empNoCountAggField, whereCriteria, null, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
  }
  
  @Test
  public void grpByOldMultilineFFWithWhereAndHavingCriteriaTest() throws Exception {
    
    List<Object> expectedOldMultilineFFValues = Arrays.asList(
      "2-Department2", "4-Department4", "5-Department5"
    );
    // Only employees with empNo above 10 are grouped. Department2 (2), Department4 (5) and
    // Department5 (2) keep a description count above 1, so Department1 and Department3 fall below
    // the threshold and the null group counts 0.
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      2, 5, 2
    );
    
    AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
    GroupByField grpByOldMultilineFF = new GroupByField(empDeptDescriptionOldMultilineFF);
    // The value is a Long, 10L, and is compared against empNo.
    FieldCriteria whereCriteria = new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN);
    FieldCriteria havingCriteria = new FieldCriteria((Field) newVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN);
    
    ActualValue actualValue = getActualValue(grpByOldMultilineFF, newVarcharFFCountField, whereCriteria, havingCriteria, null);
    
    Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1 : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1: ");
  }
  
  @Test
  public void grpByNewVarcharFFWithWhereAndHavingCriteriaTest() throws Exception {
    
    List<Object> expectedNewVarcharFFValues = Arrays.asList(
      "1-Department1", "2-Department2"
    );
    // Starting from the where-filtered counts 3, 2, 1, 1, the having condition of more than 1
    // keeps only Department1 (3) and Department2 (2).
    List<Object> expectedEmpNoCountValues = Arrays.asList(
      3, 2
    );
    
    // Counting the city field gives the same numbers as counting empNo here, because the IN filter
    // admits only employees whose city is not null.
    AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
    GroupByField grpByNewVarcharFF = new GroupByField(empDeptDescriptionNewVarcharFF);
    FieldCriteria whereCriteria = new FieldCriteria(empCityNewVarcharFF, new String[] { "City2", "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.IN);
    FieldCriteria havingCriteria = new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN);
    
    ActualValue actualValue = getActualValue(grpByNewVarcharFF, cityNewVarcharFFCountField, whereCriteria, havingCriteria, null);
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1: ");
  }
  
  @Test
  public void combinedAggregateFormulaVarcharTest() throws Exception {

    // List.of gives an immutable list, which assertEquals compares element by element just like
    // the Arrays.asList lists elsewhere.
    List<Object> expectedNewVarcharFFValues = List.of(
      "2-Department2"
    );
    List<Object> expectedEmpNoCountValues = List.of(
      2
    );
    
    // This test fills ActualValue directly because it needs a sort field, which getActualValue
    // does not support.
    ActualValue actualValue = new ActualValue();
    AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
    AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
    aggregateQuery.addAggregateField(cityNewVarcharFFCountField);
    aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
    aggregateQuery.setCriteria(new FieldCriteria(empCityNewVarcharFF, new String[] { "City2", "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.IN));
    aggregateQuery.setHavingCriteria(new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN));
    // The having step leaves Department1 (3) and Department2 (2). The single expected row, count 2
    // rather than 3, shows that the true flag puts the smallest count first.
    aggregateQuery.addSortField(new SortField(cityNewVarcharFFCountField, true));
    // The limit applies after sorting, so only the lowest-count group is returned.
    aggregateQuery.setLimit(1);
    
    AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
    
    for(AggregateRow aggregateRow: aggregateSet) {
      
      // Position 1 holds the group-by value and position 2 the count, the same layout
      // getActualValue reads.
      actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
      actualValue.addCountValue(aggregateRow.getValue(2));
    }
    
    Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1 : ");
    Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1: ");
  }
  
  /**
   * Builds a fresh single-group, single-aggregate query on the employee form for each call, then
   * collects the rows in result order. Each null argument skips its setter, so the query keeps
   * whatever default the library applies for that part.
   */
  private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, Integer limit) throws Exception {
    
    ActualValue actualValue = new ActualValue();
    // A new query is created per call, so criteria or limits from one test never leak into the
    // next.
    AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
    aggregateQuery.addAggregateField(aggregateField);
    aggregateQuery.addGroupByField(groupByField);
    
    if(whereCriteria != null) {
      aggregateQuery.setCriteria(whereCriteria);
    }
    
    if(havingCriteria != null) {
      aggregateQuery.setHavingCriteria(havingCriteria);
    }
    
    if(limit != null) {
      aggregateQuery.setLimit(limit);
    }
    
    AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
    
    // Reads exactly two columns per row, so callers must pass one group-by field and one aggregate
    // field. Extra group-by fields would shift the count out of position 2.
    for(AggregateRow aggregateRow: aggregateSet) {
      
      actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
      actualValue.addCountValue(aggregateRow.getValue(2));
    }
    
    return actualValue;
  }
  
  /**
   * A shortcut for tests with no where or having criteria. It passes nulls so that only the
   * optional limit reaches the query.
   */
  private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, Integer limit) throws Exception {
    return getActualValue(groupByField, aggregateField, null, null, limit);
  }
  
  /**
   * Holds two lists filled in lockstep, one entry per result row, so index i of both lists
   * describes the same group.
   */
  private static class ActualValue {
    
    private final List<Object> groupBySelectFieldValues = new ArrayList<>();
    /**
     * The tests compare this list with lists of Integer literals through List.equals. Each element
     * therefore has to equal an Integer under Object.equals; a count returned as another numeric
     * type would fail the assertion.
     */
    private final List<Object> countValues = new ArrayList<>();
    
    public void addGrpBySelectFieldValue(Object grpBySelectFieldValue) {
      groupBySelectFieldValues.add(grpBySelectFieldValue);
    }
    
    /**
     * Returns the live list rather than a copy. Tests only read it after collection has finished.
     */
    public List<Object> getGroupBySelectFieldValues() {
      return groupBySelectFieldValues;
    }
    
    public void addCountValue(Object countValue) {
      countValues.add(countValue);
    }
    
    public List<Object> getCountValues() {
      return countValues;
    }
  }
}
