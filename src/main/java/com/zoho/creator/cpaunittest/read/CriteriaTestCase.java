/*
 * Holds one criteria test case, a FieldCriteria plus an expected result and a display message, and
 * runs that criteria through QueryManager in the CPA_UNITTEST data context to produce actual
 * results for comparison. The record-reading methods query one of three forms and collect employee
 * numbers in database sort order. They read the employee form directly, the BP job form joined
 * back to its employee, or the transition logs subform joined through its parent BP job to the
 * employee. The count methods run an aggregate COUNT with the same criteria on one of these forms.
 * Most form and field identifiers come from ReadMeta, and the criteria must be set before any
 * query method runs.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CriteriaTestCase extends ReadMeta {

    /**
     * Read by every query method below, so it has to be assigned, directly or through the setter,
     * before any of them runs.
     */
    public FieldCriteria fieldCriteria;
    /**
     * Only stored here; callers compare it with the list returned by one of the result methods.
     */
    public List<Object> expectedResultList;
    public String displayMsge;

    public CriteriaTestCase() {

    }

    /**
     * Adds the new case to the given list as it is built, so a table of cases fills itself; the
     * list must be non-null and must allow add.
     */
    public CriteriaTestCase(List<CriteriaTestCase> allTestCases) {
        allTestCases.add(this);
    }


    public FieldCriteria getFieldCriteria() {
        return fieldCriteria;
    }

    public void setFieldCriteria(FieldCriteria fieldCriteria) {
        this.fieldCriteria = fieldCriteria;
    }

    public List<Object> getExpectedResultList() {
        return expectedResultList;
    }

    public void setExpectedResultList(List<Object> expectedResultList) {
        this.expectedResultList = expectedResultList;
    }

    public String getDisplayMsge() {
        return displayMsge;
    }

    public void setDisplayMsge(String displayMsge) {
        this.displayMsge = displayMsge;
    }

    /**
     * Same query as getActualResult, but the form and employee-number field ids come from the
     * inherited empFormId and empNoId rather than from ReadApp.
     */
    public List<Object> getActualResultFromEmp() throws Exception {
        List<Object> empNoListCPA = new ArrayList<>();
        FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
        RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(empFormFields);
        recordQuery.setCriteria(getFieldCriteria());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            // Empty entries are skipped, so the result can be shorter than the number of entries
            // the iterator yields.
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoListCPA.add(empRecord.getValue(empNoId));
            }
        }
        return empNoListCPA;
    }

    /**
     * Runs this case's criteria on the employee form of the read test app and returns the
     * employee number of each matching record in database sort order.
     */
    public List<Object> getActualResult() throws Exception {
        // Both the form id and the field id are taken from the ReadApp employee form singleton,
        // not from the ReadMeta ids.
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        Long empNoFieldId = employeeForm.empNo.getId();
        List<Object> empNoList = new ArrayList<>();
        RecordQuery recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId}));
        recordQuery.setCriteria(getFieldCriteria());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                empNoList.add(optionalRecord.get().getValue(empNoFieldId));
            }
        }
        return empNoList;
    }

    public Object getAggCountResultFromEmp() throws Exception {
        AggregateQuery countQuery = AggregateQuery.getInstance(empFormId);
        // The COUNT is built with a null field, and the result is read as value 1 of the first
        // aggregate row, so the set must yield at least one row.
        AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
        countQuery.addAggregateField(countField);
        countQuery.setCriteria(getFieldCriteria());
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countQuery);
        return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
    }

    /**
     * The criteria filters BP job records, while the selected field is the employee number reached
     * through the empBPJobMainFormStr relation, so each entry is the employee number linked to one
     * matching BP job record, in database sort order.
     */
    public List<Object> getActualResultFromBPJob() throws Exception {
        List<Object> actualValues = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empBPJobFormId));
        FormRelation[] formRelations = {new FormRelation(empBPJobMainFormStr)};
        FormFieldSet formFieldSet = new FormFieldSet(new RelationshipPath(formRelations), new String[]{empNoStr});
        recordQuery.addSelectField(formFieldSet);
        recordQuery.setDBSortOrder(true);
        recordQuery.setCriteria(fieldCriteria);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();

            if (optionalRecord.isPresent()) {
                Record bPJobRecord = optionalRecord.get();
                // The related employee record is fetched by the same relation name used in the
                // select path, and its value is then read by field name, not by id.
                Record empRecord = bPJobRecord.getRelatedRecord(empBPJobMainFormStr);
                actualValues.add(empRecord.get(empNoStr));
            }

        }
        return actualValues;
    }

    public Object getAggCountResultFromBPJob() throws Exception {
        return getAggCountResult(empBPJobFormId);
    }

    /**
     * Groups the transition value of each matching transition log by the linked employee number;
     * keys keep first-seen order and each list keeps record order, so log rows (emp 7, tA), (emp
     * 3, tB), (emp 7, tC) give {7=[tA, tC], 3=[tB]}.
     */
    public Map<Long, LinkedList<ZCMTransition>> getActualResultFromTransitionLogs() throws Exception {

        Map<Long, LinkedList<ZCMTransition>> actualValues = new LinkedHashMap<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empTransitionLogsSubFormId));
        FormFieldSet formFieldSetTransition = new FormFieldSet(new String[]{empTransLogsTransitionIdLFStr});
        recordQuery.addSelectField(formFieldSetTransition);
        FormRelation[] formRelations = {new FormRelation(empTransLogsParentBPJobStr), new FormRelation(empBPJobMainFormStr)};
        FormFieldSet formFieldSet = new FormFieldSet(new RelationshipPath(formRelations), new String[]{empNoStr});
        recordQuery.addSelectField(formFieldSet);
        recordQuery.setDBSortOrder(true);
        recordQuery.setCriteria(fieldCriteria);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {

            Optional<Record> optionalRecord = iterator.next();

            if (optionalRecord.isPresent()) {
                Record transitionLogsRecord = optionalRecord.get();
                // Walks the same two-hop path as the select: transition log to parent BP job, then
                // BP job to main employee record.
                Record empRecord = transitionLogsRecord.getRelatedRecord(empTransLogsParentBPJobStr).getRelatedRecord(empBPJobMainFormStr);
                // The employee number is cast to Long and the transition value to ZCMTransition; a
                // stored value of another type throws ClassCastException.
                Long empNo = (Long) empRecord.get(empNoStr);
                if (actualValues.containsKey(empNo)) {
                    actualValues.get(empNo).add((ZCMTransition) transitionLogsRecord.get(empTransLogsTransitionIdLFStr));
                } else {
                    LinkedList<ZCMTransition> zcmTransitionLinkedList = new LinkedList<>();
                    zcmTransitionLinkedList.add((ZCMTransition) transitionLogsRecord.get(empTransLogsTransitionIdLFStr));
                    actualValues.put(empNo, zcmTransitionLinkedList);
                }
            }

        }
        return actualValues;
    }

    public Object getAggCountResultFromTransitionLogs() throws Exception {
        return getAggCountResult(empTransitionLogsSubFormId);
    }


    /**
     * Shared by the BP job and transition log counts; the null is cast to ComponentField to pick
     * that AggregateField constructor overload, and value 1 of the first row is returned as the
     * count.
     */
    private Object getAggCountResult(Long formId) throws Exception {
        AggregateQuery countQuery = AggregateQuery.getInstance(new FormRecordStore(formId));
        AggregateField countField = new AggregateField((ComponentField) null, AggregateField.Operation.COUNT);
        countQuery.addAggregateField(countField);
        countQuery.setCriteria(getFieldCriteria());
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countQuery);
        return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
    }
}
