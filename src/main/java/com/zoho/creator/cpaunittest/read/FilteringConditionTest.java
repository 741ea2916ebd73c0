/*
 * Checks that named filtering conditions attached to a RecordSet are evaluated for each record and
 * reported through isConditionMatched. Three conditions are used: salary above 5000 on the raw
 * database column, gender equal to Male, and department name ending with Department1 through the
 * lookup. They are run once over a whole record set and once over a set read in batches of five,
 * and both runs must produce the same hard-coded lists for the first 20 employees in database sort
 * order. A further test puts EQUAL, NOT-EQUAL, IN and NOT-IN conditions on the base table primary
 * key column and derives its expected lists from keys it reads first.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

public class FilteringConditionTest extends ReadMeta {

    /**
     * Expected result of the salary condition for each of the 20 records, index 0 being the first
     * record in database sort order; both read tests compare against it.
     */
    List<Boolean> actualSalaryBooleanList = new ArrayList<>(Arrays.asList(false, false, false, false, false, true, true, true,
            true, false, true, true, true, true, true, true, true, true, true, true));

    /**
     * Expected result of the Male condition, aligned record by record with the salary list.
     */
    List<Boolean> actualGenderBooleanList = new ArrayList<>(Arrays.asList(false, false, false, false, false, false, true, true,
            true, true, false, false, true, true, false, false, false, true, false, false));

    /**
     * Expected result of the Department1 condition on the looked-up department name, with the same
     * alignment.
     */
    List<Boolean> actualDepart1BooleanList = new ArrayList<>(Arrays.asList(true, false, false, false, false, true, true, true,
            false, false, false, false, false, false, false, false, false, false, false, false));

    /**
     * Filled in iteration order by readWRSFilteringCondition; JUnit 4 builds a new instance per
     * test method, so each test starts with these lists empty.
     */
    List<Boolean> salaryBooleanListWRS = new ArrayList<>();
    List<Boolean> depart1BooleanListWRS = new ArrayList<>();
    List<Boolean> genderBooleanListWRS = new ArrayList<>();

    /**
     * Filled by readBLRSFilteringCondition across all batches.
     */
    List<Boolean> salaryBooleanListBLRS = new ArrayList<>();
    List<Boolean> depart1BooleanListBLRS = new ArrayList<>();
    List<Boolean> genderBooleanListBLRS = new ArrayList<>();


    public void readWRSFilteringCondition() throws Exception {

        RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId, empSalaryId, empDeptLookupFieldId, empGenderId}));
        recordQuery.setDBSortOrder(true);
        // This range matches the 20 entries held by every expected list.
        recordQuery.setRange(1, 20);
        ZCFormField empSalaryMickeyField = empForm.getFormField(empSalaryId);
        // The salary condition is a ZCCriteria on the physical column, built from the form's table
        // name and the field's column name, rather than a FieldCriteria.
        Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryMickeyField.getColumnName());
        // comparator 5: greater than
        Criteria empSalaryMickeyCriteria = ZCCriteria.get(empSalaryColumn, 5000L, 5);
        String Salarycondition = "salary";
        FormField empGenderField = FormField.getInstance(empGenderId);
        FieldCriteria empGenderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.EQUAL);
        String isMale = "isMale";
        // The department field is reached through the lookup field's relationship path, so the
        // condition is tested on the department form's name field.
        FormField empDeptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
        FieldCriteria empDeptCriteria = new FieldCriteria(empDeptField, "Department1", BasicFieldOperator.ENDS_WITH);
        String empDeptCondition = "empDeptCondition";

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Conditions go on the record set after it is fetched and before getRecords; each name
        // given here is the key later passed to isConditionMatched.
        recordSet.addFilteringCondition(Salarycondition, empSalaryMickeyCriteria);
        recordSet.addFilteringCondition(isMale, empGenderCriteria);
        recordSet.addFilteringCondition(empDeptCondition, empDeptCriteria);
        Iterator<Optional<Record>> empIterator = recordSet.getRecords();
        while (empIterator.hasNext()) {
            Optional<Record> optionalRecord = empIterator.next();
            // Each present record appends exactly one value to each list, which keeps the three
            // lists aligned by position with the expected lists.
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                salaryBooleanListWRS.add(empRecord.isConditionMatched(Salarycondition));
                genderBooleanListWRS.add(empRecord.isConditionMatched(isMale));
                depart1BooleanListWRS.add(empRecord.isConditionMatched(empDeptCondition));
            }
        }
    }

    @Test
    public void WRSFilteringConditionTest() throws Exception {
        readWRSFilteringCondition();

        Assert.assertEquals("comparing salary filtering :", actualSalaryBooleanList, salaryBooleanListWRS);
        Assert.assertEquals("comparing gender filtering :", actualGenderBooleanList, genderBooleanListWRS);
        Assert.assertEquals("comparing dept filtering :", actualDepart1BooleanList, depart1BooleanListWRS);

    }

    /**
     * Same query and conditions as the WRS read, but fetched with batch size FIVE; since the
     * expected lists are the same, the conditions must keep applying to every batch after the
     * first.
     */
    public void readBLRSFilteringCondition() throws Exception {
        RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId, empSalaryId, empDeptLookupFieldId, empGenderId}));
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 20);
        ZCFormField empSalaryMickeyField = empForm.getFormField(empSalaryId);
        Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryMickeyField.getColumnName());
        // comparator 5: greater than
        Criteria empSalaryMickeyCriteria = ZCCriteria.get(empSalaryColumn, 5000L, 5);
        String Salarycondition = "salary";
        FormField empGenderField = FormField.getInstance(empGenderId);
        FieldCriteria empGenderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.EQUAL);
        String isMale = "isMale";
        FormField empDeptField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNameId);
        FieldCriteria empDeptCriteria = new FieldCriteria(empDeptField, "Department1", BasicFieldOperator.ENDS_WITH);
        String empDeptCondition = "empDeptCondition";

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIVE);
        recordSet.addFilteringCondition(Salarycondition, empSalaryMickeyCriteria);
        recordSet.addFilteringCondition(isMale, empGenderCriteria);
        recordSet.addFilteringCondition(empDeptCondition, empDeptCriteria);
        // The do-while consumes the batch already loaded before the first fillNextBatch call and
        // stops when it returns false; with 20 records at batch size five that is four batches.
        do {
            Iterator<Optional<Record>> empIterator = recordSet.getRecords();
            while (empIterator.hasNext()) {
                Optional<Record> optionalRecord = empIterator.next();
                if (optionalRecord.isPresent()) {
                    Record empRecord = optionalRecord.get();
                    salaryBooleanListBLRS.add(empRecord.isConditionMatched(Salarycondition));
                    genderBooleanListBLRS.add(empRecord.isConditionMatched(isMale));
                    depart1BooleanListBLRS.add(empRecord.isConditionMatched(empDeptCondition));
                }
            }
        } while (recordSet.fillNextBatch());

    }

    @Test
    public void BLRSFilteringConditionTest() throws Exception {

        readBLRSFilteringCondition();

        Assert.assertEquals("comparing salary filtering :", actualSalaryBooleanList, salaryBooleanListBLRS);
        Assert.assertEquals("comparing gender filtering :", actualGenderBooleanList, genderBooleanListBLRS);
        Assert.assertEquals("comparing dept filtering :", actualDepart1BooleanList, depart1BooleanListBLRS);
    }

    /**
     * Reads the primary keys of the first 10 records, then adds PK conditions to that same record
     * set and iterates it a second time. It needs at least 10 employee records, because pkList.get
     * throws for fewer than 6 and the expected lists always hold 10 entries.
     */
    @Test
    public void filteringConditionOnBaseTablePKcoloumn() throws Exception {

        List<Boolean> expectedEqualBooleanList = new ArrayList<>();
        List<Boolean> actualEqualBooleanList = new ArrayList<>();

        List<Boolean> expectedNotEqualBooleanList = new ArrayList<>();
        List<Boolean> actualNotEqualBoooleanList = new ArrayList<>();

        List<Boolean> expectedInBooleanList = new ArrayList<>();
        List<Boolean> actualInBoooleanList = new ArrayList<>();

        List<Boolean> expectedNotInBoooleanList = new ArrayList<>();
        List<Boolean> actualNotInBoooleanList = new ArrayList<>();

        List<Object> pkList = new ArrayList<>();

        RecordQuery rq = RecordQuery.getInstance(empFormId);
        rq.setDBSortOrder(true);
        rq.setRange(1, 10);
        rq.addSelectField(FormFieldSet.getInstance(new Long[]{empNoId}));
        RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> pkIter = wrs.getRecords();

        while (pkIter.hasNext()) {
            Optional<Record> optionalRecord = pkIter.next();
            if (optionalRecord.isPresent()) {
                RecordImpl recordImpl = (RecordImpl) optionalRecord.get();
                // The Record is cast to RecordImpl to read its primary key as a Long; these keys
                // feed every condition below.
                pkList.add(recordImpl.getPKValueAsLong());
            }
        }

        // The primary key column name is the table name followed by _PK.
        Column pkColumn = new Column(empForm.getTableName(), empForm.getTableName() + "_PK");
        pkColumn.getColumnAlias();

        // comparators: 0 equal, 1 not equal, 8 in, 9 not in
        String equalCriteria = "equalCriteria";
        // t1 = 5 picks the fifth record, pkList index 4, so the expected list is true only at
        // position 5 of 10.
        int t1 = 5;
        Long value1 = (Long) pkList.get(t1 - 1);
        Criteria equal = ZCCriteria.get(pkColumn, value1, 0);
        wrs.addFilteringCondition(equalCriteria, equal);
        for (int i = 1; i <= 10; i++) {
            if (t1 == i) {
                expectedEqualBooleanList.add(true);
            } else {
                expectedEqualBooleanList.add(false);
            }
        }

        String notEqualCriteria = "notEqualCriteria";
        // t2 = 6 picks pkList index 5, so NOT-EQUAL is expected false only at position 6.
        int t2 = 6;
        Long value2 = (Long) pkList.get(t2 - 1);
        Criteria notEqual = ZCCriteria.get(pkColumn, value2, 1);
        // The literal is the same string as notEqualCriteria, so the later lookup by that variable
        // finds this condition.
        wrs.addFilteringCondition("notEqualCriteria", notEqual);
        for (int i = 1; i <= 10; i++) {
            if (t2 == i) {
                expectedNotEqualBooleanList.add(false);
            } else {
                expectedNotEqualBooleanList.add(true);
            }
        }

        // Positions 1, 3, 5, 7 and 9 select pkList indexes 0, 2, 4, 6 and 8, so tempPkList holds
        // those five keys in that order.
        List<Long> tempList = new ArrayList<>(Arrays.asList(1L, 3L, 5L, 7L, 9L));
        List<Long> tempPkList = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {

            Long i2Long = new Long(i);
            // The explicit Long is needed because contains compares with equals, and a bare int
            // would box to Integer and never equal a Long.
            if (tempList.contains(i2Long)) {
                tempPkList.add((Long) pkList.get(i - 1));
            }
        }

        String inCriteria = "inCriteria";
        Criteria in = ZCCriteria.get(pkColumn, tempPkList.toArray(), 8);
        wrs.addFilteringCondition(inCriteria, in);
        for (int i = 1; i <= 10; i++) {

            Long i2Long = new Long(i);
            if (tempList.contains(i2Long)) {
                expectedInBooleanList.add(true);
            } else {
                expectedInBooleanList.add(false);
            }
        }

        String notInCriteria = "notInCriteria";
        // NOT-IN uses the same five keys as IN, so its expected list is the exact complement:
        // false at odd positions, true at even ones.
        Criteria notIn = ZCCriteria.get(pkColumn, tempPkList.toArray(), 9);
        wrs.addFilteringCondition(notInCriteria, notIn);
        for (int i = 1; i <= 10; i++) {

            Long i2Long = new Long(i);
            if (tempList.contains(i2Long)) {
                expectedNotInBoooleanList.add(false);
            } else {
                expectedNotInBoooleanList.add(true);
            }
        }

        // A second pass over the same record set, now carrying the four PK conditions, yields one
        // value per condition for each record.
        Iterator<Optional<Record>> iterator = wrs.getRecords();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();

            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();

                actualEqualBooleanList.add(empRecord.isConditionMatched(equalCriteria));
                actualNotEqualBoooleanList.add(empRecord.isConditionMatched(notEqualCriteria));
                actualInBoooleanList.add(empRecord.isConditionMatched(inCriteria));
                actualNotInBoooleanList.add(empRecord.isConditionMatched(notInCriteria));

            }
        }

        Assert.assertEquals("addfilterCondition fails for EQUAL operator: ", expectedEqualBooleanList, actualEqualBooleanList);
        Assert.assertEquals("addfilterCondition fails for NOT-EQUAL operator: ", expectedNotEqualBooleanList, actualNotEqualBoooleanList);
        Assert.assertEquals("addfilterCondition fails for IN operator: ", expectedInBooleanList, actualInBoooleanList);
        Assert.assertEquals("addfilterCondition fails for NOT-IN operator: ", expectedNotInBoooleanList, actualNotInBoooleanList);

    }

}
