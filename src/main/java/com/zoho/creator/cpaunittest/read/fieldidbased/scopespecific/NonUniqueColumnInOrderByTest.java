/*
 * Tests how queries behave when results are sorted by a column whose values can repeat. One test
 * pages through employee records sorted by seating floor and checks that no employee number comes
 * back twice. The others build a RecordQuery, run it through RecordQueryAssist's validator and
 * read getInternalPKSortColumnOrder. That value is expected to be null when the sort keys include
 * the unique employee number, and true for a non-unique, composite name or lookup key. Unique
 * results on sorting is turned on in initialize and off in destroy, so every test here runs with
 * it enabled.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.scopespecific;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NonUniqueColumnInOrderByTest {

    /**
     * Form handles loaded once before any test; tests only read field ids from them.
     */
    private static ReadApp.EmployeeForm employeeForm;
    private static ReadApp.DepartmentForm departmentForm;
    
    @BeforeAll
    public static void initialize() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        departmentForm = ReadApp.DepartmentForm.getInstance();
        // Enables the behaviour under test for all tests in the class; destroy switches it back
        // off after they finish.
        CPAImplUtil.enableUniqueResultsOnSorting();
    }
    
    @AfterAll
    public static void destroy() {
        CPAImplUtil.disableUniqueResultsOnSorting();
    }

    @Test
    public void noDuplicateIdsInResultTest() throws Exception {

        // Collects empNo values from every page in order, so a record returned on two pages
        // appears twice here.
        List<Long> actualResult = new ArrayList<>();
                
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        // Seating floor is the non-unique key; sorting by it alone leaves ties that the key itself
        // does not order.
        SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
        recordQuery.addSortField(nonUniqueSortField);
        
        // Five pages of four rows. The range starts are i*4+1, giving 1, 5, 9, 13 and 17, which
        // cover rows 1 to 20 with no overlap, so any repeated empNo means paging returned a record
        // twice.
        for (int i = 0; i < 5; i++) {
            recordQuery.setRange(i*4+1, 4);
            // Each page is a separate query against the unit-test data context, reusing the same
            // RecordQuery with only the range changed.
            RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
            
            Iterator<Optional<Record>> iterator = recordSet.getRecords();
            
            while(iterator.hasNext()) {
                Optional<Record> recordOptional = iterator.next();
                
                // Empty entries are skipped, so only present records count toward the duplicate
                // check.
                if (recordOptional.isPresent()) {
                    Record record = recordOptional.get();
                    actualResult.add((Long)record.getValue(employeeForm.empNo.getId()));
                }
            }
        }
        
        // A set drops repeats, so equal sizes mean every collected empNo is distinct, however many
        // records were returned in total.
        Set<Long> resultSet = new HashSet<>(actualResult);
        Assertions.assertEquals(actualResult.size(), resultSet.size(), "There should be no duplicates. i.e. size of actual result list should be same as that of set");
    }
    
    @Test
    public void orderByUniqueColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
        recordQuery.addSortField(uniqueSortField);
        
        // The query goes through these steps in order: range validation with a null argument (the
        // cast picks the Integer overload), full validation, then phase one processing, after
        // which the PK sort flag is read.
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        rqAssist.processPhaseOne();
        
        // A null flag means no internal primary-key sort column is added, because empNo is treated
        // as a unique sort key.
        Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by uniqueColumn should not need extra PK sort column");
                
    }
    
    @Test
    public void orderByNonUniqueColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
        recordQuery.addSortField(nonUniqueSortField);
        
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        
        // Here the flag is read straight after validation, without processPhaseOne, and is
        // expected to already be true for the non-unique seating floor key.
        Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by nonUniqueColumn should need extra PK sort column");
                
    }
    
    @Test
    public void orderByNonUniqueAndUniqueColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        SortField uniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true);
        SortField nonUniqueSortField = SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true);
        // empNo comes first, so the expected null flag shows that a unique leading key is enough
        // even when a non-unique key follows.
        recordQuery.addSortField(uniqueSortField);
        recordQuery.addSortField(nonUniqueSortField);
        
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        rqAssist.processPhaseOne();
        
        Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by uniqueColumn, nonUniqueColumn should not need extra PK sort column");
                
    }
    
    @Test
    public void orderByCompositeColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        // All four parts of the name field are sort keys. Even together they are expected to need
        // the extra PK column, since none of the parts is unique.
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getPrefixId()), true));
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getFirstNameId()), true));
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getLastNameId()), true));
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empName.getSuffixId()), true));
                
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        
        Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by compositeColumn (non unique) should need extra PK sort column");
    }
    
    @Test
    public void orderByLookupColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        // The sort key is deptNo read through the department lookup. A value reached through a
        // lookup is expected to need the PK column whether or not it is unique in its own form.
        SortField lookupSortField = SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true);
        recordQuery.addSortField(lookupSortField);
        
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        
        Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by lookupColumn (can be unique or non unique) should need extra PK sort column");
                
    }
    
    @Test
    public void orderByLookupColumnAndUniqueColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        // The lookup key comes first and empNo second. The unique empNo later in the list is still
        // expected to make the extra column unnecessary.
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empNo.getId()), true));
                
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        rqAssist.processPhaseOne();
        
        Assertions.assertTrue(Objects.isNull(rqAssist.getInternalPKSortColumnOrder()), "Order by lookupColumn, uniqueColumn should not need extra PK sort column");
    }
    
    @Test
    public void orderByLookupColumnAndNonUniqueColumnTest() throws Exception {
        
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empNo.getId()));
        
        // Neither the lookup deptNo nor seating floor counts as unique here, so the flag is
        // expected to be true.
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeptSSLookup.getId()), departmentForm.deptNo.getId()), true));
        recordQuery.addSortField(SortField.getInstance(FormField.getInstance(employeeForm.empSeatingFloor.getId()), true));
                
        RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
        RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        recQueryValidator.validateRange((Integer)null);
        recQueryValidator.validate();
        
        Assertions.assertTrue(rqAssist.getInternalPKSortColumnOrder(), "Order by lookupColumn, nonUniqueColumn should need extra PK sort column");
                
    }
    
}
