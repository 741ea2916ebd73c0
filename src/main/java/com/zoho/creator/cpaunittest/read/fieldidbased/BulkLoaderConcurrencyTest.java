/*
 * Tests batched reads of the employee form. Before each test the form is rebuilt with 20
 * employees, each linked to its own department and branch, and each test reads employee ids back
 * in batches of five. Two helpers delete chosen employees after the record set is obtained but
 * before its records are walked, and their tests check that the deleted ids are missing from the
 * result. The other two tests read without deleting and require ids 1 to 20 in order. Every read
 * loop walks getRecords(), keeps only present Optionals, then calls fillNextBatch() until it
 * returns false.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class BulkLoaderConcurrencyTest extends ReadMeta {

    /**
     * Runs before every test so each one starts from the same 20 rows. The three deletes clear the
     * employee, department and branch forms with an ID NOT_EQUAL null criteria, then fresh records
     * with ids 1 to 20 are built.
     */
    @BeforeEach
    public void deletePreviousAndInsertNew() throws Exception{

        Long conEmpRecordLinkId = conEmployeeForm.getFormComponentByLabelName("ID").getFormComponentId();
        Long conDeptRecordLinkId = conDeptForm.getFormComponentByLabelName("ID").getFormComponentId();
        Long conBranchRecordLinkId = conBranchForm.getFormComponentByLabelName("ID").getFormComponentId();

        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(conEmpFormId, new FieldCriteria(FormField.getInstance(conEmpRecordLinkId), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(conDeptFormId, new FieldCriteria(FormField.getInstance(conDeptRecordLinkId), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(conBranchFormId, new FieldCriteria(FormField.getInstance(conBranchRecordLinkId), null, BasicFieldOperator.NOT_EQUAL));

        // Only employee records are added to this set; department and branch records reach it only
        // through the lookup values set on each employee, so the one persistRecordSet call at the
        // end is the only write.
        RecordSet wr1 = RecordSet.getInstance(conEmpFormId);

        for (int i = 1; i <= 20; i++) {
            Record branchRecord = Record.getInstance(conBranchFormId);

            branchRecord.set(conBranchId, Long.valueOf(i));
            branchRecord.set(conBranchForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), Long.valueOf(0L));

            Record st1 = Record.getInstance(conDeptFormId);
            st1.set(conDeptIdId, Long.valueOf(i));
            st1.set(conDeptBranchLookUpId, branchRecord);
            st1.set(conDeptForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), Long.valueOf(0L));

            Record br1 = Record.getInstance(conEmpFormId);
            br1.set(conEmpIdId, Long.valueOf(i));
            br1.set(conEmployeeDeptLookupId, st1);
            br1.set(conEmployeeForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), Long.valueOf(0L));

            wr1.addRecord(br1);
        }

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr1);

    }

    /**
     * Returns the employee ids read in batches of five after the given ids are deleted. The delete
     * runs after getRecordSet has returned but before the first getRecords() call, so the result
     * shows whether rows removed in between are still handed back.
     */
    public List<Long> deleteEntireBatch(List<Long> recordsDeleted) throws Exception{
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(conEmpIdId));
        // Also selects the branch lookup reached through the employee's department lookup, so each
        // read goes through the relationship path; this value is never checked.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(conEmployeeDeptLookupId), conDeptBranchLookUpId));
        rq.setDBSortOrder(true);
        // Range 1 to 20 matches the 20 rows the setup inserts.
        rq.setRange(1,20);

        // BatchSize.FIVE splits 20 rows into four batches, e.g. ids 1–5, 6–10, 11–15 and 16–20
        // when read in id order.
        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();   // final value of actual return type of rs

        FieldCriteria fc1 = new FieldCriteria(FormField.getInstance(conEmpIdId), recordsDeleted.toArray(), BasicFieldOperator.IN);
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(conEmpFormId, fc1);

        // do-while so the batch already loaded by getRecordSet is read before fillNextBatch() is
        // first called; the loop ends when fillNextBatch() returns false.
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();

            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                // An empty Optional adds nothing, so only records actually returned count toward
                // the result.
                if (optionalRecord.isPresent()) {
                    // The cast is to Long because the setup stored every id as a Long.
                    resultList.add((Long) optionalRecord.get().getValue(conEmpIdId));
                }
            }
        }while(blrs.fillNextBatch());

        return resultList;
    }

    //Delete Entire Batch
    @Test
    public void deleteEntireBatchTest() throws Exception{

        // rows to be deleted initially
        List<Long> recordsDeleted = new ArrayList<>(Arrays.asList(11L, 12L, 13L, 14L, 15L));

        //number of rows we expect to see on 1st Run
        List<Long> recordExpected = new ArrayList<>();
        // Builds the expected list 1–10 and 16–20; deleting 11–15 removes exactly the third batch
        // of five.
        for (int i=1; i<=20; i++) {
            // Goes through a string to get a Long; recordsDeleted holds Long values and
            // List.contains uses equals, so an Integer would never match.
            Long tempLong = Long.valueOf(Integer.valueOf(i).toString());
            if(!recordsDeleted.contains(tempLong))
                recordExpected.add(tempLong);
        }

        List<Long> recordActual = deleteEntireBatch(recordsDeleted);
        // List equality also compares order, so the ids must come back ascending.
        Assertions.assertEquals(recordExpected, recordActual, "mismatch at DeleteEntireBatchTest: ");

    }



    // Partial Delete

    public List<Long> partialDelete(List<Long> recordsDeleted)throws Exception{
        // Same query, batch size and delete-before-iterate order as deleteEntireBatch; only the
        // ids passed in differ.
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(conEmpIdId));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(conEmployeeDeptLookupId), conDeptBranchLookUpId));
        rq.setDBSortOrder(true);
        rq.setRange(1,20);

        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();

        FieldCriteria fc1 = new FieldCriteria(FormField.getInstance(conEmpIdId), recordsDeleted.toArray(), BasicFieldOperator.IN);
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        queryManager.delete(conEmpFormId, fc1);

        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();
            while(iter.hasNext()){
                Optional<Record> optionalRecords = iter.next();
                if(optionalRecords.isPresent())
                    resultList.add((Long) optionalRecords.get().getValue(conEmpIdId));
            }
        }while(blrs.fillNextBatch());

        return resultList;
    }

    /**
     * Deleted ids 10, 11, 15, 16 and 19 fall in the second, third and fourth batches, so three of
     * four batches lose rows but none is emptied; expected is 1–9, 12–14, 17, 18 and 20.
     */
    @Test
    public void partialDeleteTest() throws Exception{

        // rows to be deleted initially
        List<Long> recordsDeleted = new ArrayList<>(Arrays.asList(10L, 11L, 15L, 16L, 19L));

        //number of rows we expect to see on 1st Run
        List<Long> recordExpected = new ArrayList<>();
        for (int i=1; i<=20; i++) {
            Long tempLong = Long.valueOf(Integer.valueOf(i).toString());
            if(!recordsDeleted.contains(tempLong))
                recordExpected.add(tempLong);
        }

        List<Long> recordActual = partialDelete(recordsDeleted);
        Assertions.assertEquals(recordExpected, recordActual, "mismatch at partialDeleteTest: ");

    }

    /**
     * Reads every employee with no delete, no sort flag and no range, then requires the first 20
     * ids to be 1 to 20 in order; resultList.get throws IndexOutOfBoundsException if fewer than 20
     * come back, which also fails the test.
     */
    @Test
    public void hasNextLogicTest() throws Exception{
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(conEmpIdId));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(conEmployeeDeptLookupId), conDeptBranchLookUpId));

        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();   // final value of actual return type of rs
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();

            while (iter.hasNext()) {           //hasNext() check
                Optional<Record> optionalRecord = iter.next();
                if (optionalRecord.isPresent()) {        //isPresent() check
                    resultList.add((Long) optionalRecord.get().getValue(conEmpIdId));
                }
            }
        }while(blrs.fillNextBatch());

        for(int i=1; i<=20; i++) {
            int temp = resultList.get(i-1).intValue();
            if (i != temp) {
                Assertions.fail("hasNextLogicTest fails" + i + "-" + temp);
            }
        }

        // Reached only when no mismatch called fail; this assertion always passes.
        Assertions.assertTrue(true);
    }

    /**
     * Same read and checks as hasNextLogicTest; only the failure message differs.
     */
    @Test
    public void nextLogicTest() throws Exception{
        RecordQuery rq = RecordQuery.getInstance(conEmpFormId);
        rq.addSelectField(FormFieldSet.getInstance(conEmpIdId));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(conEmployeeDeptLookupId), conDeptBranchLookUpId));

        RecordSet blrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        List<Long> resultList = new ArrayList<>();
        do {
            Iterator<Optional<Record>> iter = blrs.getRecords();

            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                if (optionalRecord.isPresent()) {
                    resultList.add((Long) optionalRecord.get().getValue(conEmpIdId));
                }
            }
        }while(blrs.fillNextBatch());

        for(int i=1; i<=20; i++) {
            int temp = resultList.get(i-1).intValue();
            if (i != temp) {
                Assertions.fail("nextLogicTest fails" + i + "-" + temp);
            }
        }

        Assertions.assertTrue(true);
    }
}
