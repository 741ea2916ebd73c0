/*
 * Checks batched reading of the concurrent employee form. Before each test, all records in the
 * employee, department and branch forms are deleted, and 20 employees are saved, each linked to
 * its own department and branch. Each test fetches a RecordSet in batches of five and collects
 * employee ids. It reads the current batch with getRecords() and loops while fillNextBatch()
 * returns true. Two tests delete a set of ids after the RecordSet is obtained but before
 * iterating, and expect the remaining ids in order. The other two expect ids 1 to 20 in order.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class BulkLoaderConcurrencyTest extends ReadMeta {

    /**
     * Runs before every test, so each test starts from a freshly rebuilt set of 20 employees.
     */
    @Before
    public void deletePreviousAndInsertNew() throws Exception {
        // Finds each form's component labelled "ID"; the NOT_EQUAL null criteria below match every
        // record whose ID is not null.
        Long conEmpRecordLinkId = conEmployeeForm.getFormComponentByLabelName("ID").getFormComponentId();
        Long conDeptRecordLinkId = conDeptForm.getFormComponentByLabelName("ID").getFormComponentId();
        Long conBranchRecordLinkId = conBranchForm.getFormComponentByLabelName("ID").getFormComponentId();
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Employees are deleted first, then departments, then branches, following the lookup chain
        // employee → department → branch.
        queryManager.delete(conEmpFormId, new FieldCriteria(FormField.getInstance(conEmpRecordLinkId),null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(conDeptFormId, new FieldCriteria(FormField.getInstance(conDeptRecordLinkId),null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(conBranchFormId, new FieldCriteria(FormField.getInstance(conBranchRecordLinkId),null, BasicFieldOperator.NOT_EQUAL));

        RecordSet wr1 = RecordSet.getInstance(conEmpFormId);
        // For each i from 1 to 20, builds a branch, a department that looks it up and an employee
        // that looks up the department, all with id i and Record_Status 0. Only the employee
        // records are added to wr1; departments and branches are attached as lookup values.
        for (int i = 1; i <= 20; i++) {
            Record branchRecord = Record.getInstance(conBranchFormId);
            branchRecord.set(conBranchId, new Long(i));
            branchRecord.set(conBranchForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record st1 = Record.getInstance(conDeptFormId);
            st1.set(conDeptIdId, new Long(i));
            st1.set(conDeptBranchLookUpId, branchRecord);
            st1.set(conDeptForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            Record br1 = Record.getInstance(conEmpFormId);
            br1.set(conEmpIdId, new Long(i));
            br1.set(conEmployeeDeptLookupId, st1);
            br1.set(conEmployeeForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);

            wr1.addRecord(br1);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr1);
    }

    /**
     * Builds the sorted query with batch size five and only afterwards deletes the given ids. With
     * rows in id order, ids 11–15 fill the third batch of five exactly, so that whole batch has
     * been deleted by the time it is read.
     */
    public List<Long> deleteEntireBatch(List<Long> recordsDeleted) throws Exception {
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(new Long[]{conEmpIdId}));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{conEmployeeDeptLookupId}),new Long[]{conDeptBranchLookUpId}));
        rq.setDBSortOrder(true);
        rq.setRange(1, 20);
        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();
        FieldCriteria fc1 = new FieldCriteria(FormField.getInstance(conEmpIdId), recordsDeleted.toArray(), BasicFieldOperator.IN);
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // The delete must come after getRecordSet and before iteration, because the test checks
        // that batches loaded later do not return ids deleted in the meantime.
        queryManager.delete(conEmpFormId, fc1);
        // do-while reads the batch already loaded before asking for the next one; the loop ends
        // once fillNextBatch returns false.
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                // Empty Optionals are skipped, so only present records contribute ids to the
                // result.
                if(optionalRecord.isPresent()) {
                    resultList.add((Long) optionalRecord.get().getValue(conEmpIdId));
                }
            }
        } while (blrs.fillNextBatch());
        return resultList;
    }

    @Test
    public void deleteEntireBatchTest() throws Exception {
        List<Long> recordsDeleted = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L));
        List<Long> recordExpected = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Builds a boxed Long equal to i, so that contains, which uses equals, matches the
            // Long values in recordsDeleted.
            Long tempLong = new Long(Integer.valueOf(i).toString());
            if (!recordsDeleted.contains(tempLong))
                recordExpected.add(tempLong);
        }
        List<Long> recordActual = deleteEntireBatch(recordsDeleted);
        Assert.assertEquals("mismatch at DeleteEntireBatchTest: ", recordExpected, recordActual);
    }

    /**
     * Same steps as deleteEntireBatch. With ids 10, 11, 15, 16 and 19, the deletions fall in batch
     * 2 (10), batch 3 (11 and 15) and batch 4 (16 and 19), so several batches come back only
     * partly emptied.
     */
    public List<Long> partialDelete(List<Long> recordsDeleted) throws Exception {
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(new Long[]{conEmpIdId}));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{conEmployeeDeptLookupId}),new Long[]{conDeptBranchLookUpId}));
        rq.setDBSortOrder(true);
        rq.setRange(1, 20);
        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();
        FieldCriteria fc1 = new FieldCriteria(FormField.getInstance(conEmpIdId), recordsDeleted.toArray(), BasicFieldOperator.IN);
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(conEmpFormId, fc1);
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecords = iter.next();
                if (optionalRecords.isPresent()){
                    resultList.add((Long) optionalRecords.get().getValue(conEmpIdId));
                }
            }
        } while (blrs.fillNextBatch());
        return resultList;
    }

    @Test
    public void partialDeleteTest() throws Exception {
        // Expects the 15 remaining ids, ascending.
        List<Long> recordsDeleted = new ArrayList<>(Arrays.asList(10L, 11L, 15L, 16L, 19L));
        List<Long> recordExpected = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            Long tempLong = new Long(Integer.valueOf(i).toString());
            if (!recordsDeleted.contains(tempLong))
                recordExpected.add(tempLong);
        }
        List<Long> recordActual = partialDelete(recordsDeleted);
        Assert.assertEquals("mismatch at partialDeleteTest: ", recordExpected, recordActual);
    }

    @Test
    public void hasNextLogicTest() throws Exception {
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(new Long[]{conEmpIdId}));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{conEmployeeDeptLookupId}),new Long[]{conDeptBranchLookUpId}));
        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,  CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                if(optionalRecord.isPresent()){
                    resultList.add((Long)optionalRecord.get().getValue(conEmpIdId));
                }
            }
        } while (blrs.fillNextBatch());

        for(int i=1; i<=20; i++){
            // Each position i-1 must hold id i; the Long is narrowed to int for the comparison.
            int temp = resultList.get(i-1).intValue();
            if(i != temp){
                Assert.fail("hasNextLogicTest fails"+i+"-"+temp);
            }
        }
        Assert.assertTrue(true);
    }

    @Test
    public void nextLogicTest() throws Exception {
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(new Long[]{conEmpIdId}));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{conEmployeeDeptLookupId}),new Long[]{conDeptBranchLookUpId}));
        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,  CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                if(optionalRecord.isPresent()){
                    resultList.add((Long)optionalRecord.get().getValue(conEmpIdId));
                }
            }
        } while (blrs.fillNextBatch());

        for(int i=1; i<=20; i++){
            int temp = resultList.get(i-1).intValue();
            if(i != temp){
                Assert.fail("nextLogicTest fails"+i+"-"+temp);
            }
        }
        Assert.assertTrue(true);
    }

}
