/*
 * Checks that employee records sorted on link-type fields, on custom-sort expression fields over
 * them, and on mixes with related or plain fields come back in a fixed employee-number order, and
 * that bad or over-limit sort setups throw. The static field handles are built once in initialise
 * and shared read-only by every test. Each sorting test builds SortField objects and hands them to
 * getEmpNos. getEmpNos builds a RecordQuery on the employee form, adds a record-link-id
 * tie-breaker, applies optional criteria and range, runs it through QueryManager in the unit-test
 * data context and collects the emp no values. The expected lists depend on the fixed test data
 * behind ReadApp.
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class RQSortLinkFieldTest {

    /**
     * Singleton form descriptor; its link names and ids feed every field and record store built
     * below.
     */
    private static ReadApp.EmployeeForm  employeeForm;

    /**
     * Id of the employee form, used as the FormRecordStore of every query run through getEmpNos.
     */
    private static Long                  empFormId;
    /**
     * Link name of the emp no field, used both to select the column and to read each record's
     * value back.
     */
    private static String                empNoFieldName;

    private static FormField             empARLinkField;
    private static FormField             empRecordLinkIdField;
    /**
     * Unlike its neighbours, this handle is not read directly on the employee form but through the
     * blueprint job lookup relation (see initialise).
     */
    private static FormField             empBlueprintIdLinkField;
    private static FormField             empBPStageLinkField;
    private static FormField             empGenderField;

    /**
     * Department fields read through the employee's department lookup, so sorting or filtering on
     * them crosses one relation.
     */
    private static FormField             deptNameField;
    private static FormField             deptNoField;

    /**
     * JUnit 5 runs this once before all tests and, under the default per-method lifecycle,
     * requires it to be static, which is why every field it sets is static.
     */
    @BeforeAll
    public static void initialise() throws Exception
    {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        empNoFieldName = employeeForm.empNo.getLinkName();

        empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());
        // A RelationshipPath of one FormRelation makes the field resolve through the employee's
        // blueprint job lookup instead of on the employee form itself.
        empBlueprintIdLinkField = new FormField(new RelationshipPath(new FormRelation[]{new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}),
                employeeForm.empBlueprintIdLinkField.getLinkName());
        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empGenderField = new FormField(employeeForm.empGender.getLinkName());

        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        // Built like the blueprint field above but with a Relation[] holding a FormRelation; both
        // department fields share the same single-step path through the department lookup.
        deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptName.getLinkName());
        deptNoField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptNo.getLinkName());
    }

    /**
     * Core helper: runs one sorted query and returns the emp no of each present record in result
     * order. sortFields must hold at least one entry, because get(0) below reads the direction of
     * the first one; an empty list throws IndexOutOfBoundsException before the query runs. Any
     * exception from building or running the query propagates to the caller, which the
     * assertThrows tests rely on.
     */
    private List<Object> getEmpNos(List<SortField> sortFields, FieldCriteria fieldCriteria, Integer numOfObjects) throws Exception {
        List<Object> actualEmpNos = new ArrayList<>();

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        // Only emp no is selected; the sort and criteria fields need not be in the select list.
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        // Sort fields are added in list order, so the first entry is the primary key and later
        // ones only reorder records it leaves tied.
        for(SortField sortField : sortFields){
            recordQuery.addSortField(sortField);
        }
        // Record link id as the final tie-breaker, in the direction of the first sort field
        recordQuery.addSortField(new SortField(empRecordLinkIdField, sortFields.get(0).isAsc()));

        // Null criteria means no filter, so every employee record is a candidate.
        if(fieldCriteria != null){
            recordQuery.setCriteria(fieldCriteria);
        }

        // Null leaves the range unset, and the tests then expect every row (20 in the sorting
        // tests). A range bigger than the match count just returns all matches.
        // aRLFSortWithCriteriaTest asks for 10 and expects 7, and bPStageLFCustomSortTest asks for
        // 24 and expects 20.
        if(numOfObjects != null){
            recordQuery.setRange(1, numOfObjects);
        }
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            // Empty Optionals are skipped, so the list can be shorter than the number of rows the
            // iterator yields.
            if(optionalRecord.isPresent()){
                Record empRecord =  optionalRecord.get();
                actualEmpNos.add(empRecord.get(empNoFieldName));
            }
        }

        return actualEmpNos;
    }

    /**
     * Single-key overload with no criteria; tests call it as getEmpNos(field, null) to fetch the
     * full result.
     */
    private List<Object> getEmpNos(SortField sortField, Integer numOfObjects) throws Exception
    {
        return getEmpNos(Collections.singletonList(sortField), null, numOfObjects);
    }

    /**
     * Two-key overload: the second field only orders records tied on the first. Passing a literal
     * null as its second argument would not compile, because the SortField and FieldCriteria
     * three-argument overloads would both apply.
     */
    private List<Object> getEmpNos(SortField firstSortField, SortField secondSortField, Integer numOfObjects) throws Exception
    {
        return getEmpNos(Arrays.asList(firstSortField, secondSortField), null, numOfObjects);
    }

    /**
     * Single key plus criteria; the only overload that filters without the List form.
     */
    private List<Object> getEmpNos(SortField sortField, FieldCriteria fieldCriteria, Integer numOfObjects) throws Exception
    {
        return getEmpNos(Collections.singletonList(sortField), fieldCriteria, numOfObjects);
    }

    @Test
    public void aRLFSortTestAsc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 10L, 14L, 19L);
        // No range, so all 20 records are expected, ordered by the AR link field and then by
        // ascending record link id.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), null), "Comparing Emp No. after sorting based on AR Link Field ASC : ");
    }

    @Test
    public void aRLFSortTestDesc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(19L, 14L, 10L, 7L, 20L, 4L, 1L, 5L, 15L, 8L, 18L, 16L);
        // Range 12 keeps the first 12 rows of the descending order, which mirror the tail of the
        // ascending test.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, false), 12), "Comparing Emp No. after sorting based on AR Link Field DESC : ");
    }

    @Test
    public void blueprintLFSortTestAsc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 3L);
        // The blueprint field sits behind a lookup, so this sorts on a value from the related
        // record; range 15 trims the result.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), 15), "Comparing Emp No. after sorting based on Blueprint Link Field Asc : ");
    }

    @Test
    public void blueprintLFSortTestDesc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 1L, 20L, 7L, 3L, 19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 8L, 6L, 5L, 4L, 2L);
        // Full descending order; its first 15 reversed are 2, 4, 5, 6, 8, 11 to 19 and 3, the
        // ascending test's result.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, false), null), "Comparing Emp No. after sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void blueprintStageLFSortTestAsc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L, 9L, 3L, 20L, 11L, 14L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
        // Sorts on the blueprint stage link field across all 20 records.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, true), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field Asc : ");
    }

    @Test
    public void blueprintStageLFSortTestDesc() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(1L, 19L, 18L, 17L, 5L, 7L);
        // The six values are the last six of the ascending test in reverse, since the tie-breaker
        // also turns descending.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), 6), "Comparing Emp No. after sorting based on FormPicklistOption Link Field Desc : ");
    }

    @Test
    public void aRLinkFieldRelatedFieldCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(6L, 9L, 3L, 11L, 13L, 17L, 2L, 16L, 18L, 12L, 8L, 15L, 5L, 1L, 4L, 20L, 7L, 14L, 10L, 19L);
        // Same AR key as aRLFSortTestAsc plus department name as the secondary key. The leading
        // six numbers are the same set as there (3, 6, 9, 11, 13, 17), reordered to 6, 9, 3, so
        // the secondary key only moves records within runs the AR key leaves tied.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new SortField(deptNameField, true), null), "Comparing Emp No. after sorting based on AR Link Field and Dept name field Asc: ");
    }

    @Test
    public void blueprintLFRelatedFieldCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 1L, 20L, 3L, 7L, 12L, 19L, 18L, 17L, 15L, 13L, 4L);
        // Both keys descending; the tie-breaker follows the first key, so it is descending too.
        // Range 13 trims the result.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, false), new SortField(deptNameField, false), 13), "Comparing Emp No. after sorting based on Blueprint Link Field and Dept name field Desc : ");
    }

    @Test
    public void bPStageLFRelatedFieldCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(6L, 8L, 2L, 16L, 4L, 13L, 12L, 9L, 3L, 20L, 14L, 11L, 15L, 10L, 7L, 5L, 17L, 18L, 19L, 1L);
        // Stage link field first, then department name, both ascending, over all records.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, true), new SortField(deptNameField, true), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field and Dept name field Asc : ");
    }

    @Test
    public void aRLFBlueprintLFCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(6L, 11L, 13L, 17L, 3L, 9L, 2L, 12L, 16L, 18L, 8L, 15L, 5L, 4L, 20L, 1L, 14L, 19L, 7L);
        // Two link fields as keys; range 19 drops one of the 20 records, and emp no 10 is absent
        // from the expected list.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new SortField(empBlueprintIdLinkField, true), 19), "Comparing Emp No. after sorting based on AR Link Field and Blueprint Link field Asc : ");
    }

    @Test
    public void bPStageLFARLFCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(1L, 19L, 5L, 18L, 17L, 7L, 10L, 14L, 15L, 11L, 20L, 3L, 9L, 4L, 8L, 16L, 12L, 2L, 13L, 6L);
        // Both keys descending, which also makes the record link id tie-breaker descending.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), new SortField(empARLinkField, false), null), "Comparing Emp No. after sorting based on FormPicklistOption Link Field and AR Link field Desc : ");
    }

    @Test
    public void blueprintLFBPStageLFCombinedSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L, 11L, 14L, 15L, 5L, 17L, 18L, 19L, 3L, 20L, 7L, 9L, 10L, 1L);
        // The blueprint link field leads and the stage link field splits its ties.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), new SortField(empBPStageLinkField, true), null), "Comparing Emp No. after sorting based on Blueprint Link Field and FormPicklistOption Link Field Asc : ");
    }

    @Test
    public void aRLFSortWithCriteriaTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(9L, 13L, 18L, 8L, 7L, 10L, 14L);
        // LIKE on gender leaves 7 matches, so the range of 10 is not reached.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empARLinkField, true), new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE), 10), "Comparing Emp No. with gender like 'male', after sorting based on AR Link Field ASC : ");
    }

    @Test
    public void blueprintLFSortWithCriteriaTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(4L, 13L, 15L, 17L, 18L, 19L, 10L);
        // Criteria on the department number through the department lookup, combined with a sort on
        // a field behind a different lookup.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBlueprintIdLinkField, true), new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL), null), "Comparing Emp No. with deptNo 4, after sorting based on Blueprint Link Field Asc : ");
    }

    @Test
    public void bPStageLFSortWithCriteriaTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(1L, 17L, 11L, 20L, 3L, 9L, 13L, 6L, 4L);
        // The IN value array mixes a string with null; the expected nine records reflect both
        // values.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(empBPStageLinkField, false), new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara",null}, BasicFieldOperator.IN), null), "Comparing Emp No. with AR Link Field IN ('Suzuki Vitara', null), after sorting based on FormPicklistOption Link Field Desc : ");
    }

    @Test
    public void blueprintLFRelatedFieldCombinedSortWithCriteriaTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(10L, 9L, 7L, 18L, 13L, 14L, 8L);
        // Uses the List overload because no other overload takes two sort fields and a criteria.
        assertEquals(expectedEmpNos, getEmpNos(Arrays.asList(new SortField(empBlueprintIdLinkField, false), new SortField(deptNameField, false)), new FieldCriteria(empGenderField, "male", BasicFieldOperator.LIKE), null), "Comparing Emp No. with gender like 'male', after sorting based on Blueprint Link Field and Dept name field Desc : ");
    }

    @Test
    public void bPStageLFARLFCombinedSortWithCriteriaTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(1L, 7L, 10L, 20L, 3L, 9L);
        // The cast types the null as a single Object value for the FieldCriteria constructor
        // instead of an Object array.
        assertEquals(expectedEmpNos, getEmpNos(Arrays.asList(new SortField(empBPStageLinkField, false), new SortField(empARLinkField, false)), new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL), null), "Comparing Emp No. with Blueprint Link Field not equal null, after sorting based on FormPicklistOption Link Field and AR Link field Desc : ");
    }

    @Test
    public void aRLFCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 12L, 16L, 18L, 1L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 17L);
        // The custom-sort expression wraps the AR link field with an ordered value array that
        // includes null as one entry; range 18 returns 18 of the 20 records.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        // Every custom-sort field in this class gets an alias before use; the same alias strings
        // are reused across tests, each on a fresh expression.
        aRCustomSortField.setAlias("ARField_CustomSort");
        assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), 18), "Comparing Emp No. after custom sorting based on AR Link Field ASC : ");
    }

    @Test
    public void blueprintLFCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(19L, 18L, 17L, 16L, 15L, 14L, 13L, 12L, 11L, 10L, 9L, 8L, 6L, 5L, 4L, 2L, 1L, 20L, 7L, 3L);
        // Custom sort with one listed value, applied descending over all records.
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, false), null), "Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void bPStageLFCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 4L, 6L, 7L, 8L, 9L, 10L, 12L, 13L, 16L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        // Range 24 exceeds the record count, so all 20 come back.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), 24), "Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ");
    }

    @Test
    public void aRLFCustomSortWithEmpSalarySortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 16L, 12L, 18L, 1L, 3L, 4L, 10L, 14L, 17L, 13L, 11L, 6L);
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        // The salary field is built inline, not held in a static; it orders records tied on the
        // custom key, and range 14 trims the result.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), new SortField(new FormField(employeeForm.empSalary.getLinkName()), true), 14), "Comparing Emp No. sort by AR LinkField custom, empSalary : ");
    }

    @Test
    public void bPLFCustomSortWithRelatedFieldSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(12L, 19L, 18L, 17L, 15L, 13L, 10L, 4L, 11L, 16L, 14L, 9L, 2L, 8L, 6L, 1L, 5L, 20L, 3L, 7L);
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        // Custom-sorted blueprint field, descending, with the department number through the lookup
        // as secondary key.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, false), new SortField(deptNoField,false), null), "Comparing Emp No. sort by Blueprint LinkField custom, deptNo : ");
    }

    @Test
    public void bPStageLFCustomSortWithLFSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(17L, 18L, 5L, 19L, 11L, 15L, 14L, 1L, 3L, 20L, 6L, 9L, 13L, 2L, 12L, 16L, 8L, 4L, 7L, 10L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        // Custom stage order first, then the plain AR link field ascending for ties.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), new SortField(empARLinkField, true), null), "Comparing Emp No. sort by BlueprintStage LinkField custom, aRField : ");
    }

    @Test
    public void aRLFCustomSortWithBPCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(5L, 2L, 12L, 16L, 18L, 3L, 7L, 20L, 1L, 4L, 6L, 8L, 9L, 10L);
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        // Two custom-sort keys in one query are accepted here, which sets the boundary that
        // customSortMaxNoOfFieldExceptionTest goes past.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(aRCustomSortField, true), new SortField(blueprintCustomSortField, true), 14), "Comparing Emp No. sort by AR LinkField custom, blueprint custom : ");
    }

    @Test
    public void bPCustomSortWithBPStageCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(3L, 20L, 7L, 5L, 17L, 18L, 19L, 11L, 14L, 15L, 1L, 2L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 16L);
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Assert_Request"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        // Blueprint custom sort leads, stage custom sort splits its ties; all records returned.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(blueprintCustomSortField, true), new SortField(bPStageCustomSortField, true), null), "Comparing Emp No. after custom sorting based on Blueprint Link Field Desc : ");
    }

    @Test
    public void bPStageCustomSortWithARCustomSortTest() throws Exception
    {
        List<Object> expectedEmpNos = Arrays.asList(5L, 18L, 17L, 19L, 11L, 14L, 15L, 1L, 3L, 20L, 2L, 12L, 16L, 4L, 6L, 7L, 8L, 9L, 10L, 13L);
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"Leave Granted", "Closed", "Manager Approved", "Assigned to Pitstop"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Urus", null, "Hyundai Tuscon"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        // Same two custom expressions as above but in the other order, with the stage custom key
        // first.
        assertEquals(expectedEmpNos, getEmpNos(new SortField(bPStageCustomSortField, true), new SortField(aRCustomSortField, true), null), "Comparing Emp No. after custom sorting based on BlueprintStage Link Field Asc : ");
    }

    @Test
    public void customSortMaxNoOfFieldExceptionTest() throws DataValidationException
    {
        // All three expressions are built outside assertThrows, so a failure here would error the
        // test rather than satisfy it.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        ExpressionField blueprintCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBlueprintIdLinkField, new Object[]{"Leave_Application"}));
        blueprintCustomSortField.setAlias("Blueprint_CustomSort");
        ExpressionField bPStageCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empBPStageLinkField, new Object[]{"In Progress", "Applied"}));
        bPStageCustomSortField.setAlias("BlueprintStage_CustomSort");

        // Three custom-sort keys in one query are expected to raise LimitationException from
        // getEmpNos, while the two-key tests above pass.
        assertThrows(LimitationException.class, () -> getEmpNos(Arrays.asList(new SortField(aRCustomSortField, true), new SortField(blueprintCustomSortField, true), new SortField(bPStageCustomSortField, true)), null, null));
    }

    @Test
    public void nullFieldCustomSortExceptionTest() throws DataValidationException
    {
        // The custom sort is given a null field; getInstance is outside assertThrows, so the test
        // passes only if getInstance accepts it and the exception comes later from getEmpNos.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(null, new Object[]{"Lamborghini Countach", "Suzuki Vitara"}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        // The two-argument overload is used, so the query runs with no range.
        assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortLessArgExceptionTest() throws DataValidationException
    {
        // An empty value array is expected to fail as DataValidationException once the query is
        // built or run.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortMoreArgExceptionTest() throws DataValidationException
    {
        // Array covariance lets a String[] stand in for Object[]; all 52 slots hold the same
        // string. Storing a non-String into it would throw ArrayStoreException.
        Object[] aRFields = new String[52];
        Arrays.fill(aRFields, "Suzuki Vitara");
        // The 52-value array is expected to trip validation; the tests with one to four values
        // pass.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, aRFields));
        aRCustomSortField.setAlias("ARField_CustomSort");
        assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void customSortWithFormFieldArgExceptionTest() throws DataValidationException
    {
        // The value array holds a FormField instead of a literal, which is expected to be rejected
        // as DataValidationException.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new Object[]{new FormField(employeeForm.empAbout.getLinkName())}));
        aRCustomSortField.setAlias("ARField_CustomSort");
        assertThrows(DataValidationException.class, () -> getEmpNos(new SortField(aRCustomSortField, true), null));
    }

    @Test
    public void transitionLFSortExceptionTest() throws DataValidationException
    {
        // The transition id link field lives on the transition logs subform, so this test queries
        // that form directly rather than going through getEmpNos.
        String empTransitionIdStr = employeeForm.empTransLogsTransitionIdLF.getLinkName();

        // No tie-breaker, criteria or range is added, so the sort on the transition id link field
        // is the only key in the query.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
        recordQuery.addSelectField(new FormFieldSet(empTransitionIdStr));
        recordQuery.addSortField(new SortField(new FormField(empTransitionIdStr), true));

        // Only getRecordSet is inside assertThrows, so the LimitationException must come from
        // running the query, not from building it.
        assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery));
    }
}
