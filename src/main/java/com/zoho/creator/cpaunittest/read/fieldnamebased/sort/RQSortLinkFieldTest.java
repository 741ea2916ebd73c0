/*
 * Checks that RecordQuery ordering on the employee form's link-type fields yields a fixed sequence
 * of employee numbers. It covers the auto-related lookup field, the blueprint id field reached
 * through a lookup relation, the blueprint stage field, and CUSTOM_SORT expression fields built on
 * them. It also checks that bad custom sorts and a transition-id sort are rejected. The @BeforeAll
 * step builds the shared static field handles once. Every data test then goes through a getEmpNos
 * overload that ends in the list-based version, which builds, limits and runs the query and
 * collects the empNo values. Each expected list depends on the records seeded in ReadApp.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.sort;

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
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/*
 * RQSortLinkFieldTest tests RecordQuery.addSortField(sortField) Method using Link fields
 *    1. AutoRelatedLinkField
 *    2. BlueprintLinkField
 *    3. Blueprint-StageLinkField
 *    4. CustomSort with Link Field
 */
public class RQSortLinkFieldTest {

    /**
     * Form singleton, assigned first in initialise, because every other handle below is derived
     * from its link names and form id.
     */
    private static ReadApp.EmployeeForm employeeForm;
    /**
     * Id of the employee form; getEmpNos uses it as the record store of every data query.
     */
    private static Long empFormId;
    /**
     * Link name of the employee number, which is both the only selected field and the value
     * getEmpNos collects from each record.
     */
    private static String empNoFieldName;
    private static FormField empARLinkField;
    /**
     * Record link id, appended by getEmpNos as the last sort key so that rows with equal sort
     * values still come back in a fixed order.
     */
    private static FormField empRecordLinkIdField;
    private static FormField empBlueprintIdLinkField;
    private static FormField empBPStageLinkField;
    private static FormField empGenderField;
    /**
     * Department fields are reached through the employee's department lookup relation, so sorting
     * or filtering on them reads the related record's value.
     */
    private static FormField deptNameField;
    private static FormField deptNoField;

    /**
     * Runs once before any test in this class, and must be static for JUnit's default per-method
     * lifecycle; it only builds field handles and queries nothing.
     */
    @BeforeAll
    public static void initialise() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        empNoFieldName = employeeForm.empNo.getLinkName();

        empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName()); // AutoRelatedLookup Field
        // The relationship path makes this a field of the record picked by the blueprint job
        // lookup rather than a field of the employee form itself.
        empBlueprintIdLinkField = new FormField(new RelationshipPath(new FormRelation[]{new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}), employeeForm.empBlueprintIdLinkField.getLinkName()); // blueprintId Field
        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empGenderField = new FormField(employeeForm.empGender.getLinkName());

        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        // deptName is used as a secondary sort key; deptNo is used both as a sort key and as an
        // EQUAL criteria target.
        deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptName.getLinkName());
        deptNoField=new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptNo.getLinkName());
    }

    /**
     * Core query runner: applies the sort keys in list order, then appends the record-link-id
     * tie-breaker, then adds the criteria and range only when they are non-null, executes in the
     * unit-test data context and returns the empNo values in result order. sortFields must be
     * non-empty, because get(0) on an empty list throws IndexOutOfBoundsException before any query
     * runs. A LimitationException or DataValidationException from building or running the query
     * propagates to the caller, which the exception tests rely on.
     */
    private List<Object> getEmpNos(List<SortField> sortFields, FieldCriteria fieldCriteria, Integer numOfObjects) throws Exception {
        List<Object> actualEmpNos = new ArrayList<>();

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName)); // add select fields
        for (SortField sortField : sortFields) {
            recordQuery.addSortField(sortField);
        }
        // Without this key, rows tied on every given sort key have no fixed order and the
        // exact-list assertions could fail. Taking the first field's direction means a descending
        // test reverses the ties as well, so aRLFSortTestDesc's twelve values are exactly the last
        // twelve of aRLFSortTestAsc in reverse.
        recordQuery.addSortField(new SortField(empRecordLinkIdField, sortFields.get(0).isAsc())); // tie-breaker sort in the first field's direction

        if (fieldCriteria != null) { // when fieldCriteria are mentioned
            recordQuery.setCriteria(fieldCriteria);
        }
        // The second argument acts as an upper bound on the rows returned: 10 in
        // aRLFSortWithCriteriaTest yields only the 7 matching rows, and 24 in
        // bPStageLFCustomSortTest yields all 20 employees.
        if (numOfObjects != null) {  //when range is mentioned
            recordQuery.setRange(1, numOfObjects);
        }

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        // Empty Optionals are skipped, so the returned list can be shorter than the number of rows
        // the iterator yields.
        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                actualEmpNos.add(empRecord.get(empNoFieldName));
            }
        }
        return actualEmpNos;
    }

    /**
     * Overload with a single sort key and no criteria; null numOfObjects means no range.
     */
    private List<Object> getEmpNos(SortField sortField, Integer numOfObjects) throws Exception { // Only One SortField
        return getEmpNos(Collections.singletonList(sortField), null, numOfObjects);
    }


    /**
     * Two keys: the second only reorders rows that tie on the first. A call such as
     * getEmpNos(field, null, 5) would not compile, because a literal null matches both this
     * overload and the FieldCriteria overload.
     */
    private List<Object> getEmpNos(SortField firstSortField, SortField secondSortField, Integer numOfObjects) throws Exception { // Only Two SortField
        return getEmpNos(Arrays.asList(firstSortField, secondSortField), null, numOfObjects);
    }

    /**
     * Single key plus criteria; there is no overload taking two keys and criteria, so those tests
     * call the list version directly.
     */
    private List<Object> getEmpNos(SortField sortField, FieldCriteria fieldCriteria, Integer numOfObjects) throws Exception { // OneSortField with FieldCriteria
        return getEmpNos(Collections.singletonList(sortField), fieldCriteria, numOfObjects);
    }

    @Test
    public void aRLFSortTestAsc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 10L, 14L, 19L);
        // No range, so all 20 employees are returned, ascending by the auto-related field with
        // ties ordered by ascending record link id.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), null), "Comparing Emp No. after sorting based on AR Link Field ASC : ");
    }

    @Test
    public void aRLFSortTestDesc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(19L, 14L, 10L, 7L, 20L, 4L, 1L, 5L, 15L, 8L, 18L, 16L);
        // The range of 12 keeps the first 12 rows of the descending order.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, false), 12), "Comparing Emp No. after sorting based on AR Link Field DESC : ");
    }

    @Test
    public void blueprintLFSortTestAsc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 3L);
        // The ascending blueprint order limited to 15 rows matches the first 15 of
        // blueprintLFSortTestDesc read backwards (2, 4, 5, … 19, 3), which confirms the
        // tie-breaker flips with the direction.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), 15), "Comparing Emp No. after sorting based on Blueprint Link Field Asc : ");
    }

    @Test
    public void blueprintLFSortTestDesc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 1L, 20L, 7L, 3L, 19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 8L, 6L, 5L, 4L, 2L);
        // Full descending list: the blueprint id is read through the lookup relation for each
        // employee.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, false), null), "Comparing Emp No. after sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void blueprintStageLFSortTestAsc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L, 9L, 3L, 20L, 11L, 14L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
        // All 20 employees, ascending by blueprint stage link field.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, true), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field Asc : ");
    }

    @Test
    public void blueprintStageLFSortTestDesc() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(1L, 19L, 18L, 17L, 5L, 7L);
        // These six values are the first six of blueprintStageLFSortTestAsc reversed (1, 19, 18,
        // 17, 5, 7).
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), 6), "Comparing Emp No. after sorting based on FormPicklistOption Link Field Desc : ");
    }

    @Test
    public void aRLinkFieldRelatedFieldCombinedSortTest() throws Exception {
        // The first six values are the same set as the first six of aRLFSortTestAsc, only
        // reordered: department name decides order among rows tied on the auto-related field.
        List<Object> expectedEmpNos = Arrays.asList(6L, 9L, 3L, 11L, 13L, 17L, 2L, 16L, 18L, 12L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 14L, 10L, 19L);
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new SortField(deptNameField, true), null), "Comparing Emp No. after sorting based on AR Link Field and Dept name field Asc: ");
    }

    @Test
    public void blueprintLFRelatedFieldCombinedSortTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 1L, 20L, 3L, 7L, 12L, 19L, 18L, 17L, 15L, 13L, 4L);
        // Both keys are descending, so the tie-breaker is descending too; the range keeps 13 rows.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, false), new SortField(deptNameField, false), 13), "Comparing Emp No. after sorting based on Blueprint Link Field and Dept name field Desc : ");
    }

    @Test
    public void bPStageLFRelatedFieldCombinedSortTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(6L, 8L, 2L, 16L, 4L, 13L, 12L, 9L, 3L, 20L, 14L, 11L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, true), new SortField(deptNameField, true), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field and Dept name field Asc : ");
    }

    @Test
    public void aRLFBlueprintLFCombinedSortTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(6L, 11L, 13L, 17L, 3L, 9L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 4L, 20L, 1L, 14L, 19L, 7L);
        // Two link fields ascending; a range of 19 drops the last of the 20 employees.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new SortField(empBlueprintIdLinkField, true), 19), "Comparing Emp No. after sorting based on AR Link Field and Blueprint Link field Asc : ");
    }

    @Test
    public void bPStageLFARLFCombinedSortTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(1L, 19L, 5L, 18L, 17L, 7L, 10L, 14L, 15L, 11L, 20L, 3L, 9L, 4L, 8L, 16L, 12L, 2L, 13L, 6L);
        // Stage then auto-related field, both descending, over all employees.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), new SortField(empARLinkField, false), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field and AR Link field Desc : ");
    }

    @Test
    public void blueprintLFBPStageLFCombinedSortTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L, 11L, 14L, 15L, 5L, 17L, 18L, 19L, 3L, 20L, 7L, 9L, 10L, 1L);
        // Blueprint id first, stage second, both ascending; no range.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), new SortField(empBPStageLinkField, true), null), "Comparing Emp No. after sorting based on Blueprint Link Field and FormPicklistOption Link Field Asc : ");
    }

    /**
     * AutoRelatedLinkFieldSortTest With FieldCriteria
     *
     */
    @Test
    public void aRLFSortWithCriteriaTest() throws Exception {
        // The LIKE criteria leaves 7 rows, fewer than the range of 10, so the range does not pad
        // or fail.
        List<Object> expectedEmpNos = Arrays.asList(9L, 13L, 18L, 8L, 7L, 10L, 14L);
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE), 10), "Comparing Emp No. with gender like 'male', after sorting based on AR Link Field ASC : ");
    }

    /**
     * BlueprintLinkFieldSortTest With FieldCriteria
     *
     */
    @Test
    public void blueprintLFSortWithCriteriaTest() throws Exception {
        // Filters through the department lookup with deptNo EQUAL 4 and sorts the matching 7 rows
        // by the related blueprint id.
        List<Object> expectedEmpNos = Arrays.asList(4L, 13L, 15L, 17L, 18L, 19L, 10L);
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL), null), "Comparing Emp No. with deptNo 4, after sorting based on Blueprint Link Field Asc : ");
    }

    @Test
    public void bPStageLFSortWithCriteriaTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(1L, 17L, 11L, 20L, 3L, 9L, 13L, 6L, 4L);
        // The IN value array holds a null element beside a string value; the expected 9 rows come
        // from applying that criteria and ordering by stage descending.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", null}, BasicFieldOperator.IN), null), "Comparing Emp No. with AR Link Field IN ('Suzuki Vitara', null), after sorting based on FormPicklistOption Link Field Desc : ");
    }


    @Test
    public void blueprintLFRelatedFieldCombinedSortWithCriteriaTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 7L, 18L, 13L, 14L, 8L);
        // Calls the list version directly because two sort keys combined with criteria have no
        // convenience overload.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(
                Arrays.asList(new SortField(empBlueprintIdLinkField, false), new SortField(deptNameField, false)),
                new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE),
                null), "Comparing Emp No. with gender like 'male', after sorting based on Blueprint Link Field and Dept name field Desc : ");
    }


    @Test
    public void bPStageLFARLFCombinedSortWithCriteriaTest() throws Exception {
        List<Object> expectedEmpNos = Arrays.asList(1L, 7L, 10L, 20L, 3L, 9L);
        // The explicit Object cast sets the static type used to pick the FieldCriteria constructor
        // for the null value; the NOT_EQUAL null criteria leaves 6 rows.
        Assertions.assertEquals(expectedEmpNos, getEmpNos(
                Arrays.asList(new SortField(empBPStageLinkField, false), new SortField(empARLinkField, false)),
                new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL),
                null), "Comparing Emp No. with Blueprint Link Field not equal null, after sorting based on FormPicklistOption Link Field and AR Link field Desc : ");
    }


    @Test
    public void aRLFCustomSortTest() throws Exception {
        // The custom sort orders rows by the given value list, which here contains a null entry.
        // The range of 18 cuts off the last two of the 20 employees.
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 12L, 16L, 18L, 1L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 17L);

        // Each custom sort expression in this class is given an alias before it is used as a sort
        // key.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");

        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), 18), "Comparing Emp No. after custom sorting based on AR Link Field ASC : ");
    }

    @Test
    public void blueprintLFCustomSortTest() throws Exception {
        // A single-value custom sort on the related blueprint id, descending, over all employees.
        List<Object> expectedEmpNos = Arrays.asList(19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 10L, 9L, 8L, 6L, 5L, 4L, 2L, 1L, 20L, 7L, 3L);

        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");

        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, false), null), "Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void bPStageLFCustomSortTest() throws Exception {
        // The four stage values define the custom order; the range of 24 exceeds the 20 employees,
        // so all are returned.
        List<Object> expectedEmpNos = Arrays.asList(5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 4L, 6L, 7L, 8L, 9L, 10L, 12L, 13L, 16L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), 24), "Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ");
    }


    @Test
    public void aRLFCustomSortWithEmpSalarySortTest() throws Exception {
        // A custom sort with salary as the second key; salary only reorders rows that tie on the
        // custom sort value, and the range of 14 keeps the first rows.
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 16L, 12L, 18L, 1L, 3L, 4L, 10L, 14L, 17L, 13L, 11L, 6L);
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), new SortField(new FormField(employeeForm.empSalary.getLinkName()), true), 14), "Comparing Emp No. sort by AR LinkField custom, empSalary : ");
    }

    @Test
    public void bPLFCustomSortWithRelatedFieldSortTest() throws Exception {
        // A descending custom blueprint sort with deptNo through the department lookup as the
        // second key, descending.
        List<Object> expectedEmpNos = Arrays.asList(12L, 19L, 18L, 17L, 15L, 13L, 10L, 4L, 11L, 16L, 14L, 9L, 2L, 8L, 6L, 1L, 5L, 20L, 3L, 7L);
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, false), new SortField(deptNoField, false),null), "Comparing Emp No. sort by Blueprint LinkField custom, deptNo : ");
    }

    @Test
    public void bPStageLFCustomSortWithLFSortTest() throws Exception {
        // A custom stage order first, then the plain auto-related field ascending to break ties.
        List<Object> expectedEmpNos = Arrays.asList(17L, 18L, 5L, 19L, 11L, 15L, 14L, 1L, 3L, 20L, 6L, 9L, 13L, 2L, 12L, 16L, 8L, 4L, 7L, 10L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), new SortField(empARLinkField, true), null), "Comparing Emp No. sort by BlueprintStage LinkField custom, aRField : ");
    }

    @Test
    public void aRLFCustomSortWithBPCustomSortTest() throws Exception {
        // Two custom sort expressions in one query are accepted; the range of 14 limits the rows
        // returned.
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 12L, 16L, 18L, 3L, 7L, 20L, 1L, 4L, 6L, 8L, 9L, 10L);

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");

        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), new SortField(blueprintCustomSortField, true), 14), "Comparing Emp No. sort by AR LinkField custom, blueprint custom : ");
    }

    @Test
    public void bPCustomSortWithBPStageCustomSortTest() throws Exception {
        // A custom blueprint sort followed by a custom stage sort, both ascending; no range.
        List<Object> expectedEmpNos = Arrays.asList(3L, 20L, 7L, 5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 2L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 16L);
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");

        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, true), new SortField(bPStageCustomSortField, true), null), "Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void bPStageCustomSortWithARCustomSortTest() throws Exception {
        // A custom stage sort followed by a custom auto-related sort, both ascending.
        List<Object> expectedEmpNos = Arrays.asList(5L, 18L, 17L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 12L, 16L, 4L, 6L, 7L, 8L, 9L, 10L, 13L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), new SortField(aRCustomSortField, true), null), "Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ");
    }

    @Test
    public void customSortMaxNoOfFieldExceptionTest() throws DataValidationException {
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
        aRCustomSortField.setAlias("ARField_CustomSort");

        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Leave_Application"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");

        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"In Progress", "Applied"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        Assertions.assertThrows(LimitationException.class, () -> getEmpNos(Arrays.asList(new SortField(aRCustomSortField, true), new SortField(blueprintCustomSortField, true), new SortField(bPStageCustomSortField, true)), null, null));
    }

    @Test
    public void nullFieldCustomSortExceptionTest() throws DataValidationException {
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(null, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortLessArgExceptionTest() throws DataValidationException {
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortMoreArgExceptionTest() throws DataValidationException {
        // 52 copies of one string; assigning a String array to Object[] is allowed by array
        // covariance, and this many values must be rejected.
        Object[] aRFields = new String[52];
        Arrays.fill(aRFields, "Suzuki Vitara");
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, aRFields));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortWithFormFieldArgExceptionTest() throws DataValidationException {
        // Passes a FormField where a literal value is expected; the query must reject it with
        // DataValidationException.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{new FormField(employeeForm.empAbout.getLinkName())}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        Assertions.assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void transitionLFSortExceptionTest() throws DataValidationException {
        String empTransitionIdStr = employeeForm.empTransLogsTransitionIdLF.getLinkName();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
        recordQuery.addSelectField(new FormFieldSet(empTransitionIdStr));
        recordQuery.addSortField(new SortField(new FormField(empTransitionIdStr),true));
        Assertions.assertThrows(LimitationException.class, ()-> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery));
    }
}
