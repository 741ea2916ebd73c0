/*
 * Runs JUnit 5 tests of aggregate queries on link fields of the employee form in the unit-test
 * data context. It checks the values that COUNT, DISTINCT, distinct count, MAX and MIN return, and
 * that unsupported operations raise DataValidationException. A one-time setup resolves the query
 * manager, the employee form id and the FormField handles into static fields that every test
 * shares and none changes. All value tests but one go through getActualValue, which queries the
 * employee form with one aggregate field and an optional criteria, then reads column 1 of each
 * row. Expected values depend on the records held by the test app.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class AQWithoutGroupByLinkFieldTest {
    /**
     * Bound to the CPA_UNITTEST data context, so every query in these tests reads that context's
     * data.
     */
    private static QueryManager queryManager;
    private static ReadApp.EmployeeForm employeeForm;
    private static Long empFormId;
    /**
     * Used only to build where criteria, never aggregated itself.
     */
    private static FormField empNoField;
    private static FormField empARLinkField;
    private static FormField empBPStageLinkField;
    /**
     * Unlike the other handles, this one is addressed through a one-step RelationshipPath named by
     * the blueprint job lookup, not as a field of the employee form directly.
     */
    private static FormField empBlueprintIdLinkField;

    @BeforeAll
    public static void initialise() throws Exception {
        queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        employeeForm = EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        // Each FormField is built from a link name alone, so the query resolves it against the
        // record store it is added to, here the employee form.
        empNoField = new FormField(employeeForm.empNo.getLinkName());
        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());
        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empBlueprintIdLinkField = new FormField(new RelationshipPath(new FormRelation[]{new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}),employeeForm.empBlueprintIdLinkField.getLinkName());
    }

    /**
     * Builds a query over the employee form holding exactly one aggregate field, so getValue(1) on
     * each row reads that field's result. For DISTINCT it returns every row's value, in the order
     * the set yields them. For any other operation it returns the first row's value, and an empty
     * set makes get(0) throw IndexOutOfBoundsException.
     */
    private Object getActualValue(AggregateField aggregateField, FieldCriteria whereCriteria) throws Exception {
        AggregateQuery aggregateQuery;
        AggregateSet aggregateSet;
        List<Object> actualValues = new ArrayList<>();

        aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(aggregateField);
        // A null criteria leaves the query unfiltered, so the aggregate covers every record of the
        // form.
        if(whereCriteria!=null)
            aggregateQuery.setCriteria(whereCriteria);
        aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for(AggregateRow aggregateRow:  aggregateSet){
            actualValues.add(aggregateRow.getValue(1));
        }
        // The tests compare DISTINCT results with ordered lists, so the same values in another row
        // order fail the assertion, and null entries are kept as list elements.
        return aggregateField.getOperation()==Operation.DISTINCT?actualValues:actualValues.get(0);
    }
    /**
     * Shorthand for an unfiltered aggregate over the whole employee form.
     */
    private Object getActualValue(AggregateField aggregateField) throws Exception {
        return getActualValue(aggregateField,null);
    }

    @Test
    public void countARLinkFieldTest() throws Exception {
        // The literal 14 boxes to Integer and assertEquals compares with equals, so the returned
        // count must be an Integer; a Long of 14 would not match.
        assertEquals(14,getActualValue(new AggregateField(empARLinkField,Operation.COUNT)),"Comparing Count of aRField : ");
    }
    @Test
    public void distinctARLinkFieldTest() throws Exception {
        // Six entries are expected, one of them null, so records with an empty AR link field show
        // up as a distinct value.
        assertEquals(Arrays.asList(null,"Toyota Fortuner","Suzuki Vitara","Hyundai Tuscon","Lamborghini Urus","Lamborghini Countach"),getActualValue(new AggregateField(empARLinkField,Operation.DISTINCT)),"Comparing Distinct aRField : ");
    }

    @Test
    public void distinctARLFWithWhereCriteriaTest() throws Exception {
        // The criteria values are Long to match empNo. Filtering out 5, 8 and 15 drops both
        // Lamborghini values and leaves four entries, in a different order from the unfiltered
        // list.
        assertEquals(Arrays.asList("Suzuki Vitara","Hyundai Tuscon",null,"Toyota Fortuner"),getActualValue(new AggregateField(empARLinkField,Operation.DISTINCT),new FieldCriteria(empNoField,new Object[]{5L,8L,15L}, BasicFieldOperator.NOT_IN)),"Comparing Distinct aRField where empNo not in (5, 8, 15) : ");
    }

    @Test
    public void distinctCountARLinkFieldTest() throws Exception {
        // getActualValue returns a scalar only when the field's operation is not DISTINCT, so this
        // holds only if count() yields a field with another operation. The expected 5 equals the
        // six distinct entries above minus the null one.
        assertEquals(5,getActualValue(new AggregateField(empARLinkField,Operation.DISTINCT).count()),"Comparing Distinct count of aRField : ");
    }

    @Test
    public void maxARLinkFieldTest() throws Exception {
        // MAX and MIN on this field compare the text values, so Toyota Fortuner is highest and
        // Hyundai Tuscon lowest among the five non-null names.
        assertEquals("Toyota Fortuner",getActualValue(new AggregateField(empARLinkField,Operation.MAX)),"Comparing Max of aRField : ");
    }
    @Test
    public void minARLinkFieldTest() throws Exception {
        assertEquals("Hyundai Tuscon",getActualValue(new AggregateField(empARLinkField,Operation.MIN)),"Comparing Min of aRField : ");
    }

    @Test
    public void countBPStageLinkFieldTest() throws Exception {
        // The count of 13 is checked alone; nothing here ties it to the number of employee
        // records.
        assertEquals(13,getActualValue(new AggregateField(empBPStageLinkField,Operation.COUNT)),"Comparing Count of Blueprint Stage Link field : ");
    }

    @Test
    public void distinctBPStageLinkFieldTest() throws Exception {
        // Eight entries, one null. The distinct count test below expects 7, the same pattern of
        // the null entry left out of the count.
        assertEquals(Arrays.asList(null,"Applied","Manager Approved","HR Approved","Leave Granted","Assigned to Pitstop","In Progress","Closed"),getActualValue(new AggregateField(empBPStageLinkField,Operation.DISTINCT)),"Comparing Distinct Blueprint Stage Link field : ");
    }

    @Test
    public void distinctBPStageLFWithWhereCriteriaTest() throws Exception {
        // GREATER_EQUAL is inclusive, so empNo 10 itself falls inside the filter.
        assertEquals(Arrays.asList("HR Approved","Closed",null,"Leave Granted","Assigned to Pitstop"),getActualValue(new AggregateField(empBPStageLinkField,Operation.DISTINCT),new FieldCriteria(empNoField,10L,BasicFieldOperator.GREATER_EQUAL)),"Comparing Distinct Blueprint Stage Link field where empNo >= 10: ");
    }

    @Test
    public void distinctCountBPStageLinkFieldTest() throws Exception {
        assertEquals(7,getActualValue(new AggregateField(empBPStageLinkField,Operation.DISTINCT).count()),"Comparing Distinct count of Blueprint Stage Link field : ");
    }

    @Test
    public void countBlueprintLinkFieldTest() throws Exception {
        // This aggregate runs over the related record reached through the lookup path, yet the
        // query store is still the employee form.
        assertEquals(6,getActualValue(new AggregateField(empBlueprintIdLinkField,Operation.COUNT)),"Comparing Count of Blueprint Link field : ");
    }

    @Test
    public void distinctBlueprintLinkFieldTest() throws Exception {
        // Three entries, one null, against a distinct count of 2 below: 3 minus the null entry.
        assertEquals(Arrays.asList("Leave_Application",null,"Assert_Request"),getActualValue(new AggregateField(empBlueprintIdLinkField,Operation.DISTINCT)),"Comparing distinct Blueprint Link field : ");
    }

    @Test
    public void distinctBlueprintLFWithWhereCriteriaTest() throws Exception {
        // Collections.singletonList(null) is a one-element list holding null, so every employee
        // whose AR value is Lamborghini Countach must have no blueprint value.
        assertEquals(Collections.singletonList(null),getActualValue(new AggregateField(empBlueprintIdLinkField,Operation.DISTINCT),new FieldCriteria(empARLinkField,"Lamborghini Countach", BasicFieldOperator.EQUAL)),"Comparing distinct Blueprint Link field where arField = \"Lamborghini Countach\": ");
    }

    @Test
    public void distinctCountBlueprintLinkFieldTest() throws Exception {
        assertEquals(2,getActualValue(new AggregateField(empBlueprintIdLinkField,Operation.DISTINCT).count()),"Comparing Distinct count of Blueprint Link field : ");
    }

    @Test
    public void countTransitionLinkFieldTest() throws Exception {
        // Built inline because getActualValue always queries the employee form, while this count
        // targets the transition logs subform's own record store.
        AggregateQuery aggregateQuery;
        AggregateSet aggregateSet;
        Object actualCount=null;

        aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
        aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.COUNT));
        aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        // Keeps the last row's value. If the set is empty, actualCount stays null and the
        // assertion fails comparing 44 with null.
        for (AggregateRow aggregateRow : aggregateSet) {
            actualCount=aggregateRow.getValue(1);
        }
        assertEquals(44,actualCount,"Comparing Count of Transition Link field : ");
    }

    @Test
    public void distinctARLinkFieldWithLimitExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empARLinkField,Operation.DISTINCT));
            aggregateQuery.setLimit(5);
            queryManager.getAggregateSet(aggregateQuery);
        });
    }

    //Start -Exception Test

    //On ARField LookupField
    @Test
    public void medianARLinkFieldExceptionTest(){
        // MEDIAN is rejected on the AR link field, while COUNT, DISTINCT, MAX and MIN on the same
        // field succeed above.
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empARLinkField,Operation.MEDIAN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }


    //On bpStageLookupField LookupField
    @Test
    public void maxBPStageLinkFieldExceptionTest(){
        // On the blueprint stage link field, only COUNT and DISTINCT are expected to run; MAX,
        // MIN, SUM, AVG and MEDIAN must each raise DataValidationException.
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField,Operation.MAX));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }

    @Test
    public void minBPStageLinkFieldExceptionTest(){
        // Any step inside the lambda may throw the expected exception, so these tests pass whether
        // building or executing the query rejects the operation.
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField,Operation.MIN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void sumBPStageLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField,Operation.SUM));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void averageBPStageLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField,Operation.AVG));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void medianBPStageLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField,Operation.MEDIAN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }


    // On blueprint LookupField
    @Test
    public void minBlueprintLinkFieldExceptionTest(){
        // The blueprint link field follows the stage field's pattern: COUNT and DISTINCT run above
        // through the relationship path, while the five operations here must fail.
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField,Operation.MIN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void maxBlueprintLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField,Operation.MAX));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void sumBlueprintLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField,Operation.SUM));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void averageBlueprintLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField,Operation.AVG));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void medianBlueprintLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
            aggregateQuery.addAggregateField(new AggregateField(empBlueprintIdLinkField,Operation.MEDIAN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }


    //On Transitions Link Field
    //Multi select
    @Test
    public void countTransitionLinkFieldMSExceptionTest(){
        // The query runs on the blueprint job form and reaches the transition field through the
        // relationship named by the transition logs subform field. COUNT is rejected on this path,
        // though countTransitionLinkFieldTest counts the same field directly on the subform.
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.blueprintJobForm.getId()));
            FormRelation[] formRelations = new FormRelation[]{new FormRelation(employeeForm.empTransitionLogsSubFormField.getLinkName())};
            aggregateQuery.addAggregateField(new AggregateField(new FormField(new RelationshipPath(formRelations),employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.COUNT));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }

    @Test
    public void distinctTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            // DISTINCT is rejected for the transition link field, though it succeeds on the other
            // three link fields queried from the employee form.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.DISTINCT));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void maxTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            // On the subform itself, COUNT is the only operation shown to succeed for this field;
            // MAX here and MIN, SUM, AVG and MEDIAN below must all fail.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.MAX));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void minTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.MIN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void sumTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.SUM));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void averageTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            // Same shape as the other subform tests: only the Operation passed to AggregateField
            // changes.
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.AVG));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }
    @Test
    public void medianTransitionLinkFieldExceptionTest(){
        assertThrows(DataValidationException.class,()->{
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
            aggregateQuery.addAggregateField(new AggregateField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName()),Operation.MEDIAN));
            queryManager.getAggregateSet(aggregateQuery);
        });
    }


    //End-Exception Test
}
