/*
 * Checks which records a query-built record set returns through its getRecords iterators (no flag,
 * false or true) and through its per-form getAllRecords iterators. Before each test, initialize
 * empties the employee and department forms, persists ten employees linked to four manager
 * employees and four departments, and rebuilds the shared query rq. Each test then builds the
 * shared record set rs, normal or batched, may insert records or delete them (through the query
 * manager or through rs), and compares the employee numbers or department ids it reads back with
 * expected lists built from the id constants below.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests share mutable state: rq is set by initialize, rs by the two set*RecordsSet helpers or
 * directly, and every helper reads rs. The order of calls is therefore initialize, then a
 * record-set factory, then inserts or deletes, then reads.
 */
public class GetRecordsTest
{
    /**
     * Employee numbers of the ten base employees that initialize persists. The query keeps only
     * employees that have a manager, so these are the records the fetched-record iterators must
     * return, and the tests compare them in this order without sorting.
     */
    List<Long>existingFetchedEmpRecords = new ArrayList<Long>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L));
    /**
     * Employee numbers 11 to 14, which initialize attaches only as managers of the base employees.
     * They have no manager of their own, so the query criteria leaves them out of the fetched
     * records. The getAllRecords tests still expect them in the employee store.
     */
    List<Long>existingSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(11L,12L,13L,14L));
    /**
     * Filled by the constructor with 1 to 14: the base numbers followed by the manager numbers.
     * The list is ascending, so it can be compared directly with sorted getAllRecords results.
     */
    List<Long>existingAllEmpRecords = new ArrayList<Long>();
    
    /**
     * Department ids set through the department lookup. Employees 1 and 2 get 1, employees 3 to 5
     * get 2, employees 6 and 7 get 3, and employees 8 to 10 get 4.
     */
    List<Long>existingRelDeptRecords = new ArrayList<Long>(Arrays.asList(1L,2L,3L,4L));
    
    /**
     * The two employees that insertNewRecords passes to addRecord. getRecords(true) is expected to
     * return them after the ten fetched employees, in this order.
     */
    List<Long>newEmpRecords = new ArrayList<Long>(Arrays.asList(15L,16L));
    /**
     * Employees that insertNewRecords creates only as managers reached through lookups: 17 manages
     * 15, 18 manages 16, and 19 manages 18.
     */
    List<Long>newSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(17L,18L,19L));
    /**
     * Filled by the constructor with 15 to 19, which are all new employee numbers in ascending
     * order.
     */
    List<Long>newAllEmpRecords = new ArrayList<Long>();
    
    /**
     * Ids of the two new departments. 5 is set on employee 15 and 6 on the new manager 18, so both
     * reach rs only through lookups.
     */
    List<Long>newRelDeptRecords = new ArrayList<Long>(Arrays.asList(5L,6L));
    
    /**
     * Source of base-employee deletes. ONE takes index 0 (employee 6). PARTIAL takes 6, 7 and 8
     * and adds manager 13. ENTIRE takes all five and adds managers 13 and 14.
     */
    List<Long>toDeleteEmpRecords = new ArrayList<Long>(Arrays.asList(6L,7L,8L,9L,10L));
    /**
     * Source of manager deletes. ONE takes 13, PARTIAL takes 13, 14 and 11, and ENTIRE takes all
     * four. Manager 13 covers employees 6 and 7, 14 covers 8 to 10, 11 covers 1 and 2, and 12
     * covers 3 to 5.
     */
    List<Long>toDeleteSelfRelEmpRecords = new ArrayList<Long>(Arrays.asList(13L,14L,11L,12L));
    
    /**
     * Source of department deletes. ONE takes 3, PARTIAL takes 3, 4 and 1, and ENTIRE takes all
     * four. Department 3 is used by employees 6 and 7, 4 by 8 to 10, 1 by 1 and 2, and 2 by 3 to
     * 5.
     */
    List<Long>toDeleteRelDeptRecords = new ArrayList<Long>(Arrays.asList(3L,4L,1L,2L));
    
    /**
     * Shared form descriptors from ReadApp. Only their form ids and field ids are read here.
     */
    private final ReadApp.EmployeeGetRecordsForm employeeGetRecordsForm = ReadApp.EmployeeGetRecordsForm.getInstance();
    private final ReadApp.DepartmentGetRecordsForm departmentGetRecordsForm = ReadApp.DepartmentGetRecordsForm.getInstance();
    /**
     * Field ids resolved once per test instance: the employee number, the manager lookup that
     * points back into the employee form, the department lookup, and the department id. Every
     * value written or read in this class goes through these ids.
     */
    private final Long employeeNoField = employeeGetRecordsForm.employeeNo.getId();
    private final Long empManagerSelfLookUpField = employeeGetRecordsForm.employeeManagerSelfLookupField.getId();
    private final Long empDeptSSLookUpField = employeeGetRecordsForm.employeeDeptSSLookupField.getId();
    private final Long deptIdField = departmentGetRecordsForm.deptId.getId();
    
    /**
     * Form metadata found by form id and cast to ZCForm. It supplies getFormId for creating
     * records and store filters, and getFormComponentByLabelName for the Record_Status component
     * set on every new record.
     */
    private final ZCForm empZCForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeGetRecordsForm.form.getId());
    private final ZCForm deptZCForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentGetRecordsForm.form.getId());
    
    /**
     * The record set under test. It is replaced by setNormalRecordsSet, by setBatchedRecordsSet,
     * or directly in the empty-set tests. All helpers read this field, so it must be assigned
     * before any helper runs.
     */
    private RecordSet rs;
    /**
     * The query built by initialize. Both record-set factories run it, so they work only after
     * initialize has run for the current test.
     */
    private RecordQuery rq;
    /**
     * Builds the two combined lists by concatenation. Because each part is already ascending, the
     * results (1 to 14 and 15 to 19) are ascending too.
     */
    public GetRecordsTest() throws Exception
    {
        existingAllEmpRecords.addAll(existingFetchedEmpRecords);
        existingAllEmpRecords.addAll(existingSelfRelEmpRecords);
        
        newAllEmpRecords.addAll(newEmpRecords);
        newAllEmpRecords.addAll(newSelfRelEmpRecords);
    }
 
    /**
     * Runs rq with no batch size. The tests expect the resulting set to expose all ten fetched
     * employees at once, with their managers and departments, and never call fillNextBatch on it.
     */
    private void setNormalRecordsSet() throws Exception
    {
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
    }
    
    /**
     * Runs rq with the FIVE batch size. The batched tests read one batch, then call fillNextBatch
     * until it returns false, and collect the values of each batch as they go.
     */
    private void setBatchedRecordsSet() throws Exception
    {
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,CPAEnums.BatchSize.FIVE);
    }
    
    /**
     * Drains a getRecords iterator into list, adding the formCompId value of each present Optional
     * and skipping empty ones. It returns the count of all elements, empty or not. For example,
     * after employee 6 is deleted, a batched read gives nine values in ten slots, and the tests
     * check both numbers.
     */
    private int iterateAndGetOptionalRecordValues(Iterator<Optional<Record>> iter,List<Long> list,Long formCompId) throws Exception
    {
        // The list is cleared rather than appended to, so callers that read several batches copy
        // it into their own total after each call.
        list.clear();
        Optional<Record> optionalRecord;
        int totalOptionalRecordCount = 0;
        while(iter.hasNext())
        {
            optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                // The value is cast to Long; a field that stores another type would throw
                // ClassCastException here.
                list.add((Long) optionalRecord.get().getValue(formCompId));
            }
            // The counter is outside the isPresent check, so empty slots count toward the return
            // value.
            totalOptionalRecordCount++;
        }
        return totalOptionalRecordCount;
    }
    
    /**
     * Collects the formCompId value of every record that rs holds for formId, read through a
     * getAllRecords iterator on a FormRecordStore for that form. The order is whatever the set
     * gives, so callers sort before comparing with the ascending expected lists.
     */
    private void iterateAndGetRecordValues(Long formId,List<Long> list,Long formCompId) throws Exception
    {
        // Clearing the list lets a test reuse one list for the employee store and then the
        // department store.
        list.clear();
        Record record;
        Iterator<Record> iter = rs.getAllRecords(new FormRecordStore(formId));
        while(iter.hasNext())
        {
            record = iter.next();
            list.add((Long) record.getValue(formCompId));
        }
    }
    
    /**
     * Adds employees 15 and 16 to rs with addRecord, and with them, through their lookups,
     * managers 17, 18 and 19 and departments 5 and 6. The expectation that 17 to 19 and 5 to 6
     * appear under getAllRecords rests on rs following those lookup values. Only 15 and 16 are
     * passed to addRecord.
     */
    private void insertNewRecords() throws Exception
    {
        // Related records are built before the employee that refers to them, because set takes the
        // Record object itself as the lookup value.
        Record selfLookupEmpRecord = Record.getInstance(empZCForm.getFormId());
        selfLookupEmpRecord.set(employeeNoField, 17L);
        selfLookupEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        Record deptRelRecord = Record.getInstance(deptZCForm.getFormId());
        deptRelRecord.set(deptIdField, 5L);
        deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        Record empRecord = Record.getInstance(empZCForm.getFormId());
        empRecord.set(employeeNoField, 15L);
        // Employee 15 gets new manager 17 and new department 5.
        empRecord.set(empManagerSelfLookUpField,selfLookupEmpRecord);
        empRecord.set(empDeptSSLookUpField,deptRelRecord);
        empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        // Only employee 15 is added here. Manager 17 and department 5 are not passed to addRecord
        // themselves.
        rs.addRecord(empRecord);
        
        
        
        // Employee 19 is built first because it is the manager of 18, which is two lookup steps
        // below employee 16.
        Record selfLookupEmpRecord2 = Record.getInstance(empZCForm.getFormId());
        selfLookupEmpRecord2.set(employeeNoField, 19L);
        selfLookupEmpRecord2.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        // Reusing the variable does not change the department already stored in employee 15. The
        // stored value is the earlier object, not the local variable.
        deptRelRecord = Record.getInstance(deptZCForm.getFormId());
        deptRelRecord.set(deptIdField, 6L);
        deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        // Manager 18 has its own manager (19) and department (6). This gives a chain 16 → 18 → 19
        // that getAllRecords has to walk.
        selfLookupEmpRecord = Record.getInstance(empZCForm.getFormId());
        selfLookupEmpRecord.set(employeeNoField, 18L);
        selfLookupEmpRecord.set(empManagerSelfLookUpField,selfLookupEmpRecord2);
        selfLookupEmpRecord.set(empDeptSSLookUpField,deptRelRecord);
        selfLookupEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        empRecord = Record.getInstance(empZCForm.getFormId());
        empRecord.set(employeeNoField, 16L);
        empRecord.set(empManagerSelfLookUpField,selfLookupEmpRecord);
        // No department is set on employee 16, so department 6 reaches rs only through manager 18.
        empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        rs.addRecord(empRecord);
    }
    
    /**
     * Picks ids according to deleteType and deleteRecordType. It then deletes them either from rs
     * (when useRSToDelete is true) or from the data store through the query manager, and returns a
     * new list of existingRecords minus the picked ids; existingRecords is left unchanged. For
     * example, PARTIAL with BASE_RECORD picks 6, 7, 8 and 13; with existingRecords 1 to 14 it
     * returns 1 to 5, 9 to 12 and 14.
     */
    private List<Long> deleteExistingRecords(DeleteType deleteType,DeleteRecordType deleteRecordType,
                            List<Long> existingRecords,boolean useRSToDelete) throws Exception
    {
        // The ids are plain Long values of the employee number or the department id, matched
        // against those fields below.
        List<Long> recordsToDelete = new ArrayList<Long>();
        List<Long> remainingRecordsAfterDelete = new ArrayList<Long>();
        
        if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.BASE_RECORD)
        {
            recordsToDelete.add(toDeleteEmpRecords.get(0));
        }
        else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.BASE_RECORD)
        {
            recordsToDelete.add(toDeleteEmpRecords.get(0));recordsToDelete.add(toDeleteEmpRecords.get(1)); recordsToDelete.add(toDeleteEmpRecords.get(2));
            // Manager 13 is added to the partial base delete. It manages 6 and 7, which are both
            // deleted here, while 14 still manages the remaining 9 and 10.
            recordsToDelete.add(13L);
        }
        else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.BASE_RECORD)
        {
            // Deletes 6 to 10 and their managers 13 and 14. This leaves employees 1 to 5 and their
            // managers 11 and 12.
            recordsToDelete.addAll(toDeleteEmpRecords); recordsToDelete.add(13L); recordsToDelete.add(14L);
        }
        
        else if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.SELF_REL_RECORD)
        {
            // SELF_REL_RECORD ids are also employee numbers, so the delete below uses the employee
            // form and the employee-number field.
            recordsToDelete.add(toDeleteSelfRelEmpRecords.get(0));
        }
        else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.SELF_REL_RECORD)
        {
            // Picks 13, 14 and 11. Only manager 12, of employees 3 to 5, is left.
            recordsToDelete.add(toDeleteSelfRelEmpRecords.get(0));recordsToDelete.add(toDeleteSelfRelEmpRecords.get(1));
            recordsToDelete.add(toDeleteSelfRelEmpRecords.get(2));
        }
        else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.SELF_REL_RECORD)
        {
            recordsToDelete.addAll(toDeleteSelfRelEmpRecords);
        }
        
        else if(deleteType == DeleteType.ONE && deleteRecordType == DeleteRecordType.REL_FORM_RECORD)
        {
            // Picks department 3, which is used only by employees 6 and 7.
            recordsToDelete.add(toDeleteRelDeptRecords.get(0));
        }
        else if(deleteType == DeleteType.PARTIAL && deleteRecordType == DeleteRecordType.REL_FORM_RECORD)
        {
            // Picks 3, 4 and 1, so only department 2 is left.
            recordsToDelete.add(toDeleteRelDeptRecords.get(0));recordsToDelete.add(toDeleteRelDeptRecords.get(1));
            recordsToDelete.add(toDeleteRelDeptRecords.get(2));
        }
        else if(deleteType == DeleteType.ENTIRE && deleteRecordType == DeleteRecordType.REL_FORM_RECORD)
        {
            recordsToDelete.addAll(toDeleteRelDeptRecords);
        }
        
        // With useRSToDelete, the matching records are removed through rs.deleteRecord. Otherwise
        // the query manager deletes them by id in the store, and the normal-set tests still expect
        // every fetched record back, because rs was read before the delete.
        if(useRSToDelete)
        {
        	Iterator<Record> iterator;
        	List<Record> toDeleteRecords = new ArrayList<Record>();
        	Long formCompId;
        	Record record;
        	// Base and manager deletes search the employee form by employee number. Department
        	// deletes search the department form by department id.
        	if(deleteRecordType == DeleteRecordType.BASE_RECORD || deleteRecordType == DeleteRecordType.SELF_REL_RECORD)
        	{
        		iterator = rs.getAllRecords(new FormRecordStore(empZCForm.getFormId()));
        		formCompId = employeeNoField; 
        	}
        	else
        	{
        		iterator = rs.getAllRecords(new FormRecordStore(deptZCForm.getFormId()));
        		formCompId = deptIdField;
        	}
        	
        	// collect the matching records first so the record set is not modified while it is being iterated
        	while(iterator.hasNext())
        	{
        		record = iterator.next();
        		// getValue returns the stored object, and contains compares it with equals. So a
        		// record matches only when its value is a Long equal to one of the picked ids.
        		if(recordsToDelete.contains(record.getValue(formCompId)))
                    toDeleteRecords.add(record);
        	}
        	
        	iterator = toDeleteRecords.iterator();
        	while(iterator.hasNext())
        	{
        		record = iterator.next();
        		if(recordsToDelete.contains(record.getValue(formCompId)))
                    rs.deleteRecord(record);
        	}
        }
        else
        {
        	// Deletes directly in the data store with an IN criteria on the id field, for example
        	// employee numbers 6, 7, 8 and 13 for a partial base delete. For the normal set, the
        	// tests expect records already read into rs to stay there after this call.
        	QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            
            switch (deleteRecordType)
            {
                case BASE_RECORD:
                case SELF_REL_RECORD:
                    queryManager.delete(empZCForm.getFormId(),
                        new FieldCriteria(FormField.getInstance(employeeNoField), recordsToDelete.toArray(),BasicFieldOperator.IN));
                break;
                
                case REL_FORM_RECORD:
                     queryManager.delete(deptZCForm.getFormId(),
                        new FieldCriteria(FormField.getInstance(deptIdField), recordsToDelete.toArray(),BasicFieldOperator.IN));
                break;
                
                default:
                break;
            }
        }
        
        // The expected result comes from the input list and the picked ids only, not from what the
        // delete actually removed. removeAll drops every occurrence of each picked id.
        remainingRecordsAfterDelete.addAll(existingRecords);
        remainingRecordsAfterDelete.removeAll(recordsToDelete);
        return remainingRecordsAfterDelete;
    }
    
    /**
     * Runs before every test. It empties both forms, persists a fresh fixture and rebuilds rq.
     * Several batched tests also call it halfway through, to restore the rows their first half
     * deleted.
     */
    @BeforeEach
    public void initialize() throws Exception
    {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // A not-equal-null criteria on the id field selects every record that has an id, which
        // empties the form. This keeps records from an earlier test out of the counts.
        queryManager.delete(empZCForm.getFormId(),new FieldCriteria(FormField.getInstance(employeeNoField),null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(deptZCForm.getFormId(),new FieldCriteria(FormField.getInstance(deptIdField),null, BasicFieldOperator.NOT_EQUAL));
        
        // Walks the manager and department lists together. next is called once here and once at
        // each of i = 2, 5 and 7, four calls in all, which uses exactly four entries; one more
        // switch point would throw NoSuchElementException.
        Iterator<Long> selfRelEmpIter = existingSelfRelEmpRecords.iterator();
        Iterator<Long> deptIter = existingRelDeptRecords.iterator();
        
        Long selfRelEmpId = selfRelEmpIter.next();
        Long deptId = deptIter.next();
        
        // The same manager and department objects are shared by several employees until the next
        // switch replaces them.
        Record empSelfRelRecord =  Record.getInstance(empZCForm.getFormId());
        Record deptRelRecord =  Record.getInstance(deptZCForm.getFormId());
        
        empSelfRelRecord.set(employeeNoField, selfRelEmpId);
        empSelfRelRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        deptRelRecord.set(deptIdField,deptId);
        deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        
        // Only the base employees are added to wr. Managers and departments reach the store
        // through the lookups, which is how 11 to 14 and 1 to 4 become the existing records the
        // tests expect.
        RecordSet wr =  RecordSet.getInstance(empZCForm.getFormId());
        
        Record baseEmpRecord;
        // Each employee is built with the current manager and department before the switch check,
        // so employee 2 still gets 11 and 1. The result is: employees 1 and 2 with 11 and 1, 3 to
        // 5 with 12 and 2, 6 and 7 with 13 and 3, and 8 to 10 with 14 and 4.
        for(int i=1;i<=10;i++) 
        {
            baseEmpRecord =  Record.getInstance(empZCForm.getFormId());
            baseEmpRecord.set(employeeNoField, (long)i);
            baseEmpRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
            baseEmpRecord.set(empManagerSelfLookUpField,empSelfRelRecord);
            baseEmpRecord.set(empDeptSSLookUpField,deptRelRecord);
            
            wr.addRecord(baseEmpRecord);
            if( i == 2 || i == 5 || i == 7 ) 
            {
                selfRelEmpId = selfRelEmpIter.next();
                deptId = deptIter.next();
                
                empSelfRelRecord = Record.getInstance(empZCForm.getFormId());
                deptRelRecord = Record.getInstance(deptZCForm.getFormId());
                
                empSelfRelRecord.set(employeeNoField, selfRelEmpId);
                empSelfRelRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
                
                deptRelRecord.set(deptIdField,deptId);
                deptRelRecord.set(deptZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
                
            }
        }
        // A single persist writes all ten employees together with the records their lookups point
        // to.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
        
        rq = RecordQuery.getInstance(empZCForm.getFormId());
        // Selects the employee number and the manager lookup from the employee form.
        rq.addSelectField(FormFieldSet.getInstance(new Long[] {employeeNoField,empManagerSelfLookUpField}));
        // Adds the department id, reached through the department-lookup path, to the selected
        // fields.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookUpField}),new Long[] {deptIdField}));
        // Only employees with a manager match. So 1 to 10 are fetched, while managers 11 to 14,
        // which have none, are not.
        rq.setCriteria(new FieldCriteria(FormField.getInstance(empManagerSelfLookUpField),null,BasicFieldOperator.NOT_EQUAL));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookUpField}),new Long[]{deptIdField}));
        // Sorts by the related department id. Department ids rise with employee numbers over 1 to
        // 10, and the tests rely on this giving 1 to 10 in order. The batched expectations also
        // rely on a first batch of 1 to 5 and a second of 6 to 10.
        rq.addSortField(new SortField(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookUpField}),deptIdField), true));
    }
    
    /**
     * With nothing inserted, getRecords() and getRecords(false) must both return exactly the ten
     * fetched employees in order, even though rs also holds their managers.
     */
    @Test
    public void getFetchedRecordsBeforeInsertionTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() should only get fetched base records");
        
        // A second iterator on the same normal set is allowed. The helper clears actualResult
        // before filling it again.
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) should only get fetched base records");
    }
    
    /**
     * Before any insert, getRecords(true) must return the same ten employees as the other two
     * forms.
     */
    @Test
    public void getFetchedAndInsertedRecordsBeforeInsertionTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(true) before inserting new records should only get fetched base records");
    }
    
    /**
     * Before any insert, the employee store must hold 1 to 14 (fetched employees plus managers)
     * and the department store 1 to 4. Sorting makes the comparison independent of the order in
     * each store.
     */
    @Test
    public void getAllRecordsBeforeInsertionTest() throws Exception 
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(existingAllEmpRecords,actualResult,"getAllRecords() before insertion should get all fetched + self related emp records only");
        
        // actualResult is reused; the helper clears it before reading the department store.
        iterateAndGetRecordValues(deptZCForm.getFormId(),actualResult, deptIdField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(existingRelDeptRecords,actualResult,"getAllRecords() before insertion should get all related dept records only");
    }
    
    /**
     * After insertNewRecords, getRecords() and getRecords(false) must still return only 1 to 10,
     * so added records are left out of these two forms.
     */
    @Test
    public void getFetchedRecordsAfterInsertionTest() throws Exception 
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>actualResult = new ArrayList<Long>();
        Iterator<Optional<Record>>optionalRecordIterator= rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() should only get fetched base records");
        
        optionalRecordIterator= rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) should only get fetched base records");
    }
    
    /**
     * getRecords(true) must return the fetched employees followed by the added ones, 1 to 10 then
     * 15 and 16, without sorting. Managers 17 to 19 are not expected, since they were never passed
     * to addRecord.
     */
    @Test
    public void getFetchedAndInsertedRecordsAfterInsertionTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        Iterator<Optional<Record>>optionalRecordIterator = rs.getRecords(true);
        iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) should only get fetched + inserted base records after inserting new records");
    }
    
    /**
     * After the inserts, the employee store must hold 1 to 19 and the department store 1 to 6.
     * Both expected lists are built from ascending constants, so only the actual list needs
     * sorting.
     */
    @Test
    public void getAllRecordsAfterInsertionTest() throws Exception 
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = new ArrayList<Long>();
        
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after insertion of new records must get all emp fetched and new records");
        
        // expectedResult is cleared and reused for the department comparison.
        expectedResult.clear();
        expectedResult.addAll(existingRelDeptRecords);
        expectedResult.addAll(newRelDeptRecords);
        
        iterateAndGetRecordValues(deptZCForm.getFormId(),actualResult, deptIdField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) after insertion of new records must get all dept Related fetched and new Related records");
    }
    
    /**
     * Deletes 6, 7, 8 and 13 in the store after rs was built. The normal set must still report all
     * ten fetched employees, because a store delete does not reach records already read into it.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialBaseRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of partial base records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of partial base record must get all fetched base records");
    }
    
    /**
     * The same check after 6 to 10, 13 and 14 are deleted in the store.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireBaseRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of entire base records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of entire base records must get all fetched base records");
    }
    
    /**
     * Deleting managers 13, 14 and 11 in the store must not remove any fetched employee. The count
     * check also proves that no empty Optional takes a slot.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of partial self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() even after delete of partial self rel records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of partial self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) even after delete of partial self rel records must get all fetched base records");
    }
    
    /**
     * The same check after all four managers are deleted in the store.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of entire self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() even after delete of entire self rel records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of entire self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) even after delete of entire self rel records must get all fetched base records");
    }
    
    /**
     * Deletes managers 13, 14 and 11 by employee number after the inserts. None of them is in the
     * expected list (1 to 10, 15, 16), so getRecords(true) must still give all twelve values in
     * twelve slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after partial delete of base emp records must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after partial delete of base emp records  must give all fetched and new base records");
    }
    
    
    /**
     * Deletes managers 11 to 14 in the store. The expected list 1 to 10, 15, 16 does not contain
     * them, so it stays unchanged.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after entire delete of base emp records must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after entire delete of base emp records must give all fetched and new base records");
    }
    
    /**
     * Same as the partial manager case above: 13, 14 and 11 are deleted in the store, and twelve
     * values in twelve slots are still required.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after partial delete of self related records must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after partial delete of self related records must give all fetched and new base records");
    }
    
    /**
     * All four managers are deleted in the store; getRecords(true) must still return the twelve
     * fetched and added employees.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after entire delete of self related records must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after entire delete of self related records must give all fetched and new base records");
    }
    
    
    
    /**
     * Deletes 6, 7, 8 and 13 in the store, but the returned list is ignored and the expected list
     * stays 1 to 19. So getAllRecords must keep every employee that rs already holds, including
     * the added ones.
     */
    @Test
    public void getAllRecordsAfterPartialBaseRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) even after partial delete of base emp records must give all emp fetched and new records");
    }
    
    /**
     * The same check with 6 to 10, 13 and 14 deleted in the store; the employee store must still
     * give 1 to 19.
     */
    @Test
    public void getAllRecordsAfterEntireBaseDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) even after entire delete of base emp records must give all emp fetched and new records");
    }
    
    
    /**
     * Deleting managers 13, 14 and 11 in the store must leave 1 to 19 in the employee store of rs.
     */
    @Test
    public void getAllRecordsAfterPartialSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) even after partial delete of self rel emp records must give all emp fetched and new records");
    }
    
    /**
     * Deleting all four managers in the store must also leave 1 to 19 in rs.
     */
    @Test
    public void getAllRecordsAfterEntireSelfRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) even after entire delete of self rel emp records must give all emp fetched and new records");
    }
    
    /**
     * Deleting departments 3, 4 and 1 in the store must leave the department store of rs at 1 to
     * 6.
     */
    @Test
    public void getAllRecordsAfterPartialRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingRelDeptRecords);
        expectedResult.addAll(newRelDeptRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.REL_FORM_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(deptZCForm.getFormId(),actualResult, deptIdField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) even after partial delete of rel dept records must give all dept rel fetched and new records");
    }
    
    /**
     * Deleting all four existing departments in the store must still leave 1 to 6 in rs.
     */
    @Test
    public void getAllRecordsAfterEntireRelRecDeleteTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingRelDeptRecords);
        expectedResult.addAll(newRelDeptRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.REL_FORM_RECORD,expectedResult,false);
        
        iterateAndGetRecordValues(deptZCForm.getFormId(),actualResult, deptIdField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) even after entire delete of rel dept records must give all dept rel fetched and new records");
    }
    
    /**
     * Removes employee 6 through rs.deleteRecord. Both getRecords forms must then give 1 to 5 and
     * 7 to 10, so a delete through rs shows in its own iterators right away.
     */
    @Test
    public void getFetchedBaseRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long> expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,true);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() after delete of single base record through RecordSet");
        
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) after delete of single base record through RecordSet");
    }
    
    /**
     * Removes 6, 7, 8 and 13 through rs. Manager 13 is not a fetched record, so the expected list
     * is 1 to 5, 9 and 10.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,true);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() after delete of partial base record through RecordSet");
        
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) after delete of partial base record through RecordSet");
    }
    
    /**
     * Removes 6 to 10, 13 and 14 through rs, so only 1 to 5 should be returned.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,true);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() after delete of partial base record through RecordSet");
        
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) after delete of partial base record through RecordSet");
    }
    
    /**
     * Removing managers 13, 14 and 11 through rs must not remove any fetched employee. The slot
     * count of ten shows that no empty Optional is left either.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,true);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of partial self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() even after delete of partial self rel records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of partial self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) even after delete of partial self rel records must get all fetched base records");
    }
    
    /**
     * Removing all four managers through rs must leave all ten fetched employees, in ten slots.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        
        List<Long>actualResult = new ArrayList<Long>();
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,true);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() even after delete of entire self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() even after delete of entire self rel records must get all fetched base records");
        
        optionalRecIter = rs.getRecords(false);
        totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecIter, actualResult, employeeNoField);
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) even after delete of entire self rel records must get all fetched base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) even after delete of entire self rel records must get all fetched base records");
    }
    
    /**
     * Removes manager 13 through rs after the inserts. Because 13 is not in 1 to 10, 15, 16, the
     * returned expected list is unchanged, and it must match getRecords(true) in both values and
     * count.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        // The returned list replaces expectedResult. Here it equals the input, because manager 13
        // is not in the list.
        expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) after single delete of base emp records through RS must give non deleted fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) after single delete of base emp records through RS must give non deleted fetched and new base records");
    }
    
    /**
     * Removes managers 13, 14 and 11 through rs. The returned list is again 1 to 10, 15, 16, in
     * twelve slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) after partial delete of base emp records through RS must give non deleted fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) after partial delete of base emp records through RS must give non deleted fetched and new base records");
    }
    
    /**
     * Removes all four managers through rs. None of them is in the list, so twelve values are
     * expected.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) after entire delete of base emp records through RS must give non deleted fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) after entire delete of base emp records through RS must give non deleted fetched and new base records");
    }
    
    /**
     * The returned list is ignored here, since removing 13, 14 and 11 does not change the twelve
     * expected values.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after partial delete of self related records through RecordSet must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after partial delete of self related records through RecordSet must give all fetched and new base records");
    }
    
    /**
     * The returned list is ignored here too, since all four managers lie outside the fetched and
     * added employees.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newEmpRecords);
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        Iterator<Optional<Record>> optionalRecordIterator = rs.getRecords(true);
        int totalOptionalRecordCount = iterateAndGetOptionalRecordValues(optionalRecordIterator,actualResult,employeeNoField);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) even after entire delete of self related records through RecordSet must give all fetched and new base records");
        Assertions.assertEquals(expectedResult.size(),totalOptionalRecordCount,"getRecords(true) even after entire delete of self related records through RecordSet must give all fetched and new base records");
    }
    
    /**
     * Runs the PARTIAL base delete through rs: 6, 7, 8 and 13 are removed. The employee store must
     * then give 1 to 5, 9 to 12 and 14 to 19, and 14 stays because only rs records with the picked
     * numbers are deleted.
     */
    @Test
    public void getAllRecordsAfterSingleBaseRecDeleteInRSTest() throws Exception 
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after single delete of base emp records through RecordSet must give all non del emp fetched and new records");
    }
    
    /**
     * Same delete: the expected list is 1 to 5, 9 to 12 and 14 to 19.
     */
    @Test
    public void getAllRecordsAfterPartialBaseRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after partial delete of base emp records through RecordSet must give all non del emp fetched and new records");
    }
    
    /**
     * Removes 6 to 10, 13 and 14 through rs, so the employee store must give 1 to 5, 11, 12 and 15
     * to 19.
     */
    @Test
    public void getAllRecordsAfterEntireBaseDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after entire delete of base emp records through RecordSet must give all non del emp fetched and new records");
    }
    
    /**
     * Runs the PARTIAL manager delete through rs (13, 14 and 11), so the employee store must give
     * 1 to 10, 12 and 15 to 19.
     */
    @Test
    public void getAllRecordsAfterSingleSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after single delete of self rel emp records must give non deleted emp fetched and new records");
    }
    
    /**
     * The same partial manager delete through rs; the expected list is 1 to 10, 12 and 15 to 19.
     */
    @Test
    public void getAllRecordsAfterPartialSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after partial delete of self rel emp records must give non deleted emp fetched and new records");
    }
    
    /**
     * Removes all four managers through rs, so the employee store must give 1 to 10 and 15 to 19.
     */
    @Test
    public void getAllRecordsAfterEntireSelfRelRecDeleteInRSTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        List<Long>expectedResult = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,expectedResult,true);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult, employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after entire delete of self rel emp records must give non deleted emp fetched and new records");
    }
    
    /**
     * A form id that rs holds nothing for must give an empty iterator rather than an exception.
     */
    @Test
    public void getAllRecordsForNonPresentFormTest() throws Exception 
    {
        setNormalRecordsSet();
        Assertions.assertFalse(rs.getAllRecords(new FormRecordStore(0L)).hasNext(),"getAllRecords(nonPresentFormId) must not have any values");
    }
    
    /**
     * After rs is persisted, getRecords() and getRecords(false) must return 1 to 10 plus all five
     * new employees 15 to 19, while managers 11 to 14 stay out. The results are sorted because the
     * order after a persist is not asserted.
     */
    @Test
    public void getFetchedRecordsAfterPersistTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        // persistRecordSet writes the two added employees and the records reached through their
        // lookups. From then on, the tests expect all five new employees in the fetched results.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = new ArrayList<Long>();
        
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords();
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() after persisting new records must get all existing records(fetched + new)");
        
        // The helper clears actualResult, so this second pass is checked on its own.
        optionalRecIter = rs.getRecords(false);
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) after persisting new records must get all existing records(fetched + new)");
    }
    
    /**
     * After the persist, getRecords(true) must also give 1 to 10 and 15 to 19, compared after
     * sorting.
     */
    @Test
    public void getFetchedAndInsertedRecordsAfterPersistTest() throws Exception
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = new ArrayList<Long>();
        
        expectedResult.addAll(existingFetchedEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
        iterateAndGetOptionalRecordValues(optionalRecIter,actualResult,employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) after persisting new records must get all existing records(fetched + new)");
    }
    
    
    /**
     * Persisting must not change getAllRecords: the employee store still gives 1 to 19 and the
     * department store 1 to 6.
     */
    @Test
    public void getAllRecordsAfterPersistTest() throws Exception 
    {
        setNormalRecordsSet();
        insertNewRecords();
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        
        List<Long>actualResult = new ArrayList<Long>();
        List<Long>expectedResult = new ArrayList<Long>();
        
        expectedResult.addAll(existingAllEmpRecords);
        expectedResult.addAll(newAllEmpRecords);
        
        iterateAndGetRecordValues(empZCForm.getFormId(),actualResult,employeeNoField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) after persisting new records must get all existing records(fetched + new)");
        
        expectedResult.clear();
        expectedResult.addAll(existingRelDeptRecords);
        expectedResult.addAll(newRelDeptRecords);
        
        iterateAndGetRecordValues(deptZCForm.getFormId(),actualResult,deptIdField);
        
        actualResult.sort(null);
        
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) after persisting new records must get all existing dept related records(fetched + new)");
    }
    
    
    
    /**
     * Pages through the batched set. For each batch, a new getRecords iterator is read and its
     * values are appended to actualResult; then fillNextBatch loads the next batch, returning
     * false when none is left. Across all batches, the values must be 1 to 10 in order, in ten
     * slots.
     */
    @Test
    public void getFetchedRecordsBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        do
        {
            optionalRecIter = rs.getRecords();
            // Slot counts are summed across batches, while the values come from the per-batch list
            // the helper cleared.
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() for batched RS must get all fetched employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get all fetched employee base records");
        
        // A new batched set is created so that the getRecords(false) pass starts again at the
        // first batch; the exhausted set has no further batches to give.
        setBatchedRecordsSet();
        totalOptionalRecordCount = 0;
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) for batched RS must get all fetched employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get all fetched employee base records");
    }
    
    /**
     * With nothing added, getRecords(true) over all batches must give the same ten employees, in
     * ten slots.
     */
    @Test
    public void getFetchedAndInsertedBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(true) for batched RS must get all fetched employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(true) for batched RS must get all fetched employee base records");
    }
    
    /**
     * Reads getAllRecords for both forms in each batch. The totals across batches must be
     * employees 1 to 14 and departments 1 to 4, so the assertion requires each record to be
     * reported in only one batch; otherwise the sorted lists would contain duplicates.
     */
    @Test
    public void getAllRecordsBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualEmpResultForBatch = new ArrayList<Long>();
        List<Long>actualDeptResultForBatch = new ArrayList<Long>();
        
        List<Long>actualEmpResult = new ArrayList<Long>();
        List<Long>actualDeptResult = new ArrayList<Long>();
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualEmpResultForBatch, employeeNoField);
            actualEmpResult.addAll(actualEmpResultForBatch);
            
            iterateAndGetRecordValues(deptZCForm.getFormId(),actualDeptResultForBatch, deptIdField);
            actualDeptResult.addAll(actualDeptResultForBatch);
        }
        while(rs.fillNextBatch());
        
        // Only the actual lists need sorting; the expected constants are already ascending.
        actualDeptResult.sort(null);
        
        actualEmpResult.sort(null);
        Assertions.assertEquals(existingAllEmpRecords,actualEmpResult,"getAllRecords(empFormId) for batched RS must get all existing emp records(base + self rel)");
        
        Assertions.assertEquals(existingRelDeptRecords,actualDeptResult,"getAllRecords(deptFormId) for batched RS must get all related dept records");
    }
    
    /**
     * Employee 6 is deleted in the store after the first batch (1 to 5) was loaded, so the values
     * must be 1 to 5 and 7 to 10. The slot count must still be ten, meaning the deleted record
     * comes back as an empty Optional.
     */
    @Test
    public void getFetchedBaseRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        
        do
        {
            optionalRecIter = rs.getRecords();
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optionalRec for all existing emp base records");
        
        // Re-seeds the store and rq, because the first half's delete is permanent. A fresh batched
        // set is then built for the getRecords(false) pass.
        initialize();
        setBatchedRecordsSet();
        totalOptionalRecordCount = 0;
        
        expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get optionalRec for all existing emp base records");
    }
    
    /**
     * Deletes 6, 7, 8 and 13 in the store. The values must be 1 to 5, 9 and 10, and the slot count
     * must stay ten, with empty slots for the deleted employees.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        
        do
        {
            optionalRecIter = rs.getRecords();
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optionalRec for all existing emp base records");
        
        
        // Restores the fixture before repeating the same delete for the getRecords(false) pass.
        initialize();
        setBatchedRecordsSet();
        totalOptionalRecordCount = 0;
        
        expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get optionalRec for all existing emp base records");
    }
    
    /**
     * Deletes 6 to 10, 13 and 14 in the store. The values must be 1 to 5 only, while the slot
     * count still totals ten.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        
        do
        {
            optionalRecIter = rs.getRecords();
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords() for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optionalRec for all existing emp base records");
        
        
        // Restores the fixture, since the second batch's employees were deleted permanently in the
        // first half.
        initialize();
        setBatchedRecordsSet();
        totalOptionalRecordCount = 0;
        
        expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(false) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get optionalRec for all existing emp base records");
    }
    
    /**
     * Deleting managers 13, 14 and 11 in the store must leave all ten employees in the batched
     * view, including 6 to 10, whose managers are gone.
     */
    @Test
    public void getFetchedBaseRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        
        do
        {
            optionalRecIter = rs.getRecords();
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get all emp base records even after delete of self rel rec");
        
        // Restores the fixture so the manager delete can be repeated for the getRecords(false)
        // pass.
        initialize();
        setBatchedRecordsSet();
        
        totalOptionalRecordCount = 0;
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get all emp base records even after delete of self rel rec");
    }
    
    /**
     * Deleting all four managers in the store must still give ten employees in ten slots across
     * batches.
     */
    @Test
    public void getFetchedBaseRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        
        Iterator<Optional<Record>>optionalRecIter;
        int totalOptionalRecordCount = 0;
        
        do
        {
            optionalRecIter = rs.getRecords();
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords() for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get all emp base records even after delete of self rel rec");
        
        
        initialize();
        setBatchedRecordsSet();
        totalOptionalRecordCount = 0;
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        actualResult.clear();
        do
        {
            optionalRecIter = rs.getRecords(false);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(false) for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(false) for batched RS must get all emp base records even after delete of self rel rec");
    }
    
    
    /**
     * With nothing added, getRecords(true) on a batched set must behave like getRecords(): after
     * employee 6 is deleted, the values are 1 to 5 and 7 to 10, in ten slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optional Rec for all emp base records");
    }
    
    /**
     * After 6, 7, 8 and 13 are deleted in the store, getRecords(true) must give 1 to 5, 9 and 10,
     * in ten slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optional Rec for all emp base records");
    }
    
    /**
     * After 6 to 10, 13 and 14 are deleted in the store, getRecords(true) must give only 1 to 5,
     * still in ten slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingFetchedEmpRecords,false);
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(expectedResult,actualResult,"getRecords(true) for batched RS must get all non deleted employee base records");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords() for batched RS must get optional Rec for all emp base records");
    }
    
    /**
     * Deleting managers 13, 14 and 11 must leave getRecords(true) with all ten employees and no
     * empty slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(true) for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(true) for batched RS must get all emp base records even after delete of self rel rec");
    }
    
    /**
     * Deleting all four managers must leave getRecords(true) with all ten employees and no empty
     * slots.
     */
    @Test
    public void getFetchedAndInsertedBaseRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingFetchedEmpRecords,false);
        
        int totalOptionalRecordCount = 0;
        do
        {
            Iterator<Optional<Record>>optionalRecIter = rs.getRecords(true);
            totalOptionalRecordCount = totalOptionalRecordCount + iterateAndGetOptionalRecordValues(optionalRecIter,actualResultForBatch,employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        Assertions.assertEquals(existingFetchedEmpRecords,actualResult,"getRecords(true) for batched RS must get all emp base records even after delete of self rel rec");
        Assertions.assertEquals(existingFetchedEmpRecords.size(),totalOptionalRecordCount,"getRecords(true) for batched RS must get all emp base records even after delete of self rel rec");
    }
    
    
    /**
     * After employee 6 is deleted in the store, the employee store across batches must give 1 to 5
     * and 7 to 14; the managers stay even though 6 is gone.
     */
    @Test
    public void getAllRecordsAfterSingleBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.BASE_RECORD,existingAllEmpRecords,false);
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted employee records");
    }
    
    /**
     * Deletes 6, 7, 8 and 13, leaving 1 to 5, 9 to 12 and 14. Manager 14 survives as the manager
     * of 9 and 10.
     */
    @Test
    public void getAllRecordsAfterPartialBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.BASE_RECORD,existingAllEmpRecords,false);
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted employee records");
    }
    
    
    /**
     * Deletes 6 to 10, 13 and 14, leaving 1 to 5, 11 and 12.
     */
    @Test
    public void getAllRecordsAfterEntireBaseRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.BASE_RECORD,existingAllEmpRecords,false);
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted employee records");
    }
    
    /**
     * Deleting manager 13 in the store gives 1 to 12 and 14. Manager 13 is reached only through
     * employees 6 and 7 in the second batch.
     */
    @Test
    public void getAllRecordsAfterSingleSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.SELF_REL_RECORD,existingAllEmpRecords,false);
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records");
    }
    
    @Test
    public void getAllRecordsAfterPartialSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.SELF_REL_RECORD,existingAllEmpRecords,false);
        // Manager 11 is added back to the expected list. It manages employees 1 and 2, which were
        // loaded in the first batch before the delete, so the test expects rs to keep it, while 13
        // and 14 are reached only through the second batch. The expected list 1 to 10, 12, 11 then
        // sorts to 1 to 12.
        expectedResult.add(11L);
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        expectedResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records");
    }
    
    @Test
    public void getAllRecordsAfterEntireSelfRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.SELF_REL_RECORD,existingAllEmpRecords,false);
        
        do
        {
            iterateAndGetRecordValues(empZCForm.getFormId(),actualResultForBatch, employeeNoField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        // Managers 11 and 12 manage employees 1 to 5 of the first batch, so they are expected
        // back. Appended after 1 to 10, the list is already 1 to 12 in order, so it needs no sort.
        expectedResult.add(11L);
        expectedResult.add(12L);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(empFormId) for batched RS must get all non deleted emp Form Records");
    }
    
    /**
     * Deleting department 3 in the store gives 1, 2 and 4. Department 3 belongs only to employees
     * 6 and 7, in the second batch.
     */
    @Test
    public void getAllRecordsAfterSingleRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ONE,DeleteRecordType.REL_FORM_RECORD,existingRelDeptRecords,false);
        
        do
        {
            iterateAndGetRecordValues(deptZCForm.getFormId(),actualResultForBatch, deptIdField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records");
    }
    
    @Test
    public void getAllRecordsAfterPartialRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.PARTIAL,DeleteRecordType.REL_FORM_RECORD,existingRelDeptRecords,false);
        
        // Department 1 belongs to employees 1 and 2 of the first batch, so it is expected back.
        // The returned list [2] becomes [2, 1], which sorts to [1, 2].
        expectedResult.add(1L);
        do
        {
            iterateAndGetRecordValues(deptZCForm.getFormId(),actualResultForBatch, deptIdField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        expectedResult.sort(null);
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records");
    }
    
    @Test
    public void getAllRecordsAfterEntireRelRecDeleteBatchedRSTest() throws Exception
    {
        setBatchedRecordsSet();
        List<Long>actualResultForBatch = new ArrayList<Long>();
        List<Long>actualResult = new ArrayList<Long>();
        
        List<Long>expectedResult = deleteExistingRecords(DeleteType.ENTIRE,DeleteRecordType.REL_FORM_RECORD,existingRelDeptRecords,false);
        
        // Departments 1 and 2 serve employees 1 to 5 of the first batch. The returned list is
        // empty, so adding them gives [1, 2], already in order.
        expectedResult.add(1L);
        expectedResult.add(2L);
        do
        {
            iterateAndGetRecordValues(deptZCForm.getFormId(),actualResultForBatch, deptIdField);
            actualResult.addAll(actualResultForBatch);
        }
        while(rs.fillNextBatch());
        
        actualResult.sort(null);
        Assertions.assertEquals(expectedResult,actualResult,"getAllRecords(deptFormId) for batched RS must get all non deleted dept rel records");
    }
    
    @Test
    public void getFetchedRecordsEmptyRSTest() throws Exception
    {
        // A set created from only a form id, with no query, holds nothing, so both getRecords
        // forms must give an empty iterator.
        rs = RecordSet.getInstance(empZCForm.getFormId());
        Assertions.assertFalse(rs.getRecords().hasNext(),"getRecords() on empty RS must not give any record");
        Assertions.assertFalse(rs.getRecords(false).hasNext(),"getRecords(false) on empty RS must not give any record");
    }
    
    @Test
    public void getFetchedAndInsertedRecordsEmptyRSTest() throws LimitationException
    {
        // getRecords(true) on a set with neither fetched nor added records must also give an empty
        // iterator.
        rs = RecordSet.getInstance(empZCForm.getFormId());
        Assertions.assertFalse(rs.getRecords(true).hasNext(),"getRecords(true) on empty RS must not give any record");
    }
    
    
    @Test
    public void getAllRecordsEmptyRSTest() throws LimitationException
    {
        rs = RecordSet.getInstance(empZCForm.getFormId());
        // Both per-form stores of an empty set must be empty, including the department form, which
        // the set was not created for.
        Assertions.assertFalse(rs.getAllRecords(new FormRecordStore(empZCForm.getFormId())).hasNext(),"getAllRecords(empFormId) on empty RS must not give any record");
        Assertions.assertFalse(rs.getAllRecords(new FormRecordStore(deptZCForm.getFormId())).hasNext(),"getAllRecords(deptFormId) on empty RS must not give any record");
    }
    
    @Test
    public void getAllRecordsForNonPresentFormBatchedRSTest() throws Exception
    {
        // On a batched set, a form id it holds nothing for must give an empty iterator.
        setBatchedRecordsSet();
        Assertions.assertFalse(rs.getAllRecords(new FormRecordStore(0L)).hasNext(),"getAllRecords(nonPresentFormId) must not give any record");
    }
    
    /**
     * Asking for a second getRecords iterator on a normal set must not throw. Assertions.fail
     * turns any exception into a test failure with a message.
     */
    @Test
    public void moreThanOneIterForNormalRecSetTest() throws Exception
    {
        try
        {
            setNormalRecordsSet();
            Iterator<Optional<Record>>itr = rs.getRecords();
            
            itr = rs.getRecords();
        }
        catch(Exception e)
        {
            Assertions.fail("More than one Iterator must be given for first batch in batched recordSet");
            throw e;
        }
    }
    
    /**
     * On a batched set that is still on its first batch, a second getRecords iterator must also be
     * allowed.
     */
    @Test
    public void moreThanOneIterForFirstBatchBatchedTest() throws Exception
    {
        try
        {
            setBatchedRecordsSet();
            Iterator<Optional<Record>>itr = rs.getRecords();
            
            itr = rs.getRecords();
        }
        catch(Exception e)
        {
            Assertions.fail("More than one Iterator must be given for first batch in batched recordSet");
            throw e;
        }
    }
    
    /**
     * After fillNextBatch moves to the second batch, only one getRecords iterator is allowed. The
     * first call succeeds and the second must throw LimitationException.
     */
    @Test
    public void moreThanOneIterForSecondBatchBatchedExceptionTest() throws Exception
    {
        setBatchedRecordsSet();
        
        rs.fillNextBatch();
        
        rs.getRecords();
        Assertions.assertThrows(LimitationException.class,() -> {
            
            rs.getRecords();
            
        });
    }
    
    /**
     * Adding a record after a getRecords iterator was created must make that iterator's next throw
     * ConcurrentModificationException, as with standard Java collections.
     */
    @Test
    public void concurrentModificationExceptionGetRecordsTest() throws Exception
    {
        setNormalRecordsSet();
        Iterator<Optional<Record>>itr = rs.getRecords();
        
        Record empRecord = Record.getInstance(empZCForm.getFormId());
        empRecord.set(employeeNoField, 16L);
        empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        rs.addRecord(empRecord);
        
        Assertions.assertThrows(ConcurrentModificationException.class,() -> {
            
            itr.next();
        });
    }
    
    /**
     * The same rule for a getAllRecords iterator: adding employee 16 after it was created must
     * make next throw ConcurrentModificationException.
     */
    @Test
    public void concurrentModificationExceptionGetAllRecordsTest() throws Exception
    {
        setNormalRecordsSet();
        Iterator<Record>itr = rs.getAllRecords(new FormRecordStore(empZCForm.getFormId()));
        
        Record empRecord = Record.getInstance(empZCForm.getFormId());
        empRecord.set(employeeNoField, 16L);
        empRecord.set(empZCForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
        rs.addRecord(empRecord);
        
        Assertions.assertThrows(ConcurrentModificationException.class,() -> {
            
            itr.next();
        });
    }
    
    /**
     * How many ids deleteExistingRecords picks: the first one; the first three (plus 13 for base
     * deletes); or the whole list (plus 13 and 14 for base deletes).
     */
    private enum DeleteType
    {
        ONE,PARTIAL,ENTIRE;
    }
    
    /**
     * Which list deleteExistingRecords picks from and which form it deletes in. Base and
     * self-related ids are employee numbers in the employee form; related ids are department ids
     * in the department form.
     */
    private enum DeleteRecordType
    {
        BASE_RECORD,SELF_REL_RECORD,REL_FORM_RECORD;
    }
}
