/*
 * Describes one criteria case against the employee form: the criteria to apply, the result list
 * expected from it and a message to show. A case runs either as a record query that collects the
 * employee number of each returned record, or as a COUNT aggregate with the same criteria. Both
 * reads use whatever criteria was last set through setFieldCriteria.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class CriteriaTestCase extends ReadMeta{
    public FieldCriteria fieldCriteria;
    public List<Object> expectedResultList;
    public String displayMsge;

    public CriteriaTestCase(){}
    /**
     * Adds the new case to the caller's list as soon as it is built, so a case is created and
     * registered in one expression before its setters are called.
     */
    public CriteriaTestCase(List<CriteriaTestCase> allTestCases){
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
     * Reads through a single getRecords() iterator with no fillNextBatch() call, unlike the
     * batched loops elsewhere. Values are added as getValue returns them, without a cast, in the
     * order the query yields.
     */
    public List<Object> getActualResultFromEmp() throws Exception{
        List<Object> empNoListCPA = new ArrayList<>();

        FormFieldSet empFormFields = FormFieldSet.getInstance(empNoId);
        RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(empFormFields);
        recordQuery.setCriteria(getFieldCriteria());

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoListCPA.add(empRecord.getValue(empNoId));
            }
        }

        return empNoListCPA;
    }
    public Object getAggCountResultFromEmp() throws Exception{

        AggregateQuery countQuery = AggregateQuery.getInstance(empFormId);
        // COUNT is requested with a null field rather than a named one, and the criteria is the
        // same one the record query uses.
        AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
        countQuery.addAggregateField(countField);
        countQuery.setCriteria(getFieldCriteria());

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countQuery);
        // Only the first row's value at position 1 is returned; the cast requires the set's
        // iterator to yield AggregateRow objects.
        return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
    }

}
