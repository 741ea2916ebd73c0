/*
 * Checks that DataManager.delete removes exactly the employee records matched by a criteria,
 * returns how many it removed, and rejects a null criteria. Before each test, setup wipes the
 * employee form and persists ten records with employee ids 1 to 10. It then opens a transaction,
 * which the after-each hook ends. Each test deletes through a DataManager in try-with-resources,
 * reads the remaining ids back through DelugeLayerTestUtil.getRecordSet, and compares them,
 * sorted, with the expected list. The app link name is set once for the class and removed after
 * all its tests.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DeleteRoutineTest {
    static DelugeCPATestApp.EmployeeForm employeeForm;
    static ZCForm empForm;
    static FormField employeeRecordLinkIdField;
    static FormField employeeIdField;
    
    /**
     * Begins a transaction at the end of each setup and ends it after each test; a test sets
     * IS_COMMITTABLE only after all its assertions have passed.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
    
    /**
     * Holds the ids seeded before each test, in ascending order. Expected lists are copies of it
     * with ids removed, so they stay sorted for comparison with the sorted actual ids.
     */
    List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L));
    
    @BeforeAll
    public static void initialize() throws Exception {
        employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
        employeeRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
        employeeIdField = FormField.getInstance(employeeForm.empId.getId());
        empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());

        // Set before any test runs and cleared in removeAppLinkName, so it covers every test of
        // the class.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
    }
    
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }
    
    @BeforeEach
    public void initializeData() throws Exception {
        
        // Remove every existing employee record before inserting the fixed set of ids
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));

        RecordSet wr = RecordSet.getInstance(empForm.getFormId());
        // The bound of ten matches the size of employeeIdsList; a longer list would only have its
        // first ten ids seeded.
        for (int i = 0; i < 10; i++) {
            Record baseEmpRecord = Record.getInstance(empForm.getFormId());
            baseEmpRecord.set(empForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(employeeIdField.getFormCompId(), employeeIdsList.get(i));
            wr.addRecord(baseEmpRecord);
        }
        
        // All ten records are persisted in one call, before the transaction opens, so each test
        // starts from the same data.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        delugeTransactionUtil.beginTransaction();
    }
    
    @AfterEach
    public void endTransaction() throws Exception{
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Replaces the list's contents with the given field's value from every record of the form in
     * the set, in iteration order. The cast throws ClassCastException if a value is not a Long.
     */
    private void iterateAndGetRecordValues(RecordSet recordset, Long formId, Long formCompId,
                                           List<Long> list) throws Exception {
        list.clear();
        Iterator<Record> iter = recordset.getAllRecords(new FormRecordStore(formId));
        while(iter.hasNext()) {
            Record Record1 = iter.next();
            list.add((Long) Record1.getValue(formCompId));
        }
    }
    
    @Test
    public void deleteBasicTest() throws Exception {
        
        try(DataManager dataManager = new DataManager()) {

            // These are every other id of the seeded 1..10, so the expected remainder is 1, 3, 5,
            // 7, 9, 10.
            Long[] deletedEmpIds = new Long[] {2L, 4L, 6L, 8L};

            int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds,
                                                                                             BasicFieldOperator.IN));
            // The returned count must equal the number of ids that matched, here 4.
            Assertions.assertEquals(deletedEmpIds.length, deletedRecsCount);

            List<Long> expectedEntities = new ArrayList<>(this.employeeIdsList);
            expectedEntities.removeAll(Arrays.asList(deletedEmpIds));

            List<Long> actualEntities = new ArrayList<>();

            // Reads back only the employee id field of the records that are still present.
            RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                                                            Collections.singletonList(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()})),
                                                            null, null, null);
            this.iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
            // Natural ordering makes the comparison independent of the order in which records come
            // back.
            actualEntities.sort(null);

            Assertions.assertEquals(expectedEntities, actualEntities);
            // Reached only when every assertion above has passed.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void deleteNoEffectCriteriaTest() throws Exception {
        
        try(DataManager dataManager = new DataManager()) {

            // None of these ids exist among 1..10, so nothing is removed and the expected list
            // keeps all ten ids.
            Long[] deletedEmpIds = new Long[] {11L, 12L, 13L, 14L};

            int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds,
                                                                                                 BasicFieldOperator.IN));
            Assertions.assertEquals(0, deletedRecsCount);

            List<Long> expectedEntities = new ArrayList<>(this.employeeIdsList);
            expectedEntities.removeAll(Arrays.asList(deletedEmpIds));

            List<Long> actualEntities = new ArrayList<>();

            RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
                                                            Collections.singletonList(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()})),
                                                            null, null, null);
            this.iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
            actualEntities.sort(null);

            Assertions.assertEquals(expectedEntities, actualEntities);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } 
    }
    
    @Test
    public void deleteNullCriteriaExceptionTest() throws Exception {
        
        try(DataManager dataManager = new DataManager()) {

            // A missing criteria must be rejected with DataValidationException instead of acting
            // on the form's records.
            Assertions.assertThrows(DataValidationException.class, () -> dataManager.delete(empForm.getFormId(), null));
            
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        } 
    }
}
