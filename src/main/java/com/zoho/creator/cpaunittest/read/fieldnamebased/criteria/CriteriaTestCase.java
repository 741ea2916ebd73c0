/*
 * Runs one field criterion against the employee form, the blueprint job form and the transition
 * logs subform of the read test app, and returns what each query actually produced so it can be
 * compared with the expected values held alongside it. The constructor takes form ids and field
 * link names from the EmployeeForm singleton once. Each query method then builds a record query or
 * a COUNT aggregate query on one of those forms, applies the shared fieldCriteria, and runs it in
 * the CPA_UNITTEST data context. Because every query reads fieldCriteria when it is called, the
 * criterion must be set before any query method runs.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria;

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

public class CriteriaTestCase {
	/**
	 * Applied to every record and count query this instance issues; changing it between calls
	 * changes the results of later calls.
	 */
	public FieldCriteria fieldCriteria;
	public List<Object> expectedResultList;
	public String displayMsg;

	/**
	 * Resolved once in the constructor; each id chooses the FormRecordStore that a query reads.
	 */
	private final Long empFormId;
	private final Long empBPJobFormId;
	private final Long empTransitionLogsSubformId;

	/**
	 * Link names select fields and name the relations followed between forms.
	 */
	private final String empNoFieldName;
	private final String empBPJobMainFormFieldName;
	private final String empTransLogsTransitionIdFieldName;
	private final String empTransLogsParentBPJobFieldName;


	public CriteriaTestCase() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();
		empBPJobFormId = employeeForm.blueprintJobForm.getId();
		empTransitionLogsSubformId =  employeeForm.transitionLogsSubForm.getId();


		empNoFieldName = employeeForm.empNo.getLinkName();
		empBPJobMainFormFieldName = employeeForm.empBPJobMainFormField.getLinkName();
		empTransLogsTransitionIdFieldName = employeeForm.empTransLogsTransitionIdLF.getLinkName();
		empTransLogsParentBPJobFieldName = employeeForm.empTransLogsParentBPJobField.getLinkName();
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

	public String getDisplayMsg() {
		return displayMsg;
	}

	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}

	/**
	 * Selects only the employee number and collects it from each present record in iteration
	 * order, with DB sort order requested. Empty Optionals are skipped, so the list can be shorter
	 * than the number of rows iterated.
	 */
	public List<Object> getActualResultFromEmp() throws Exception {
		List<Object> empNoActualValues = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldName}));
		recordQuery.setCriteria(this.fieldCriteria);
		recordQuery.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> empIter = recordSet.getRecords();

		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoActualValues.add(empRecord.get(empNoFieldName));
			}
		}
		return empNoActualValues;
	}

	public Object getAggCountResultFromEmp() throws Exception {
		AggregateQuery countQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		// A COUNT with no component field counts the matching records themselves, not the values
		// of one field.
		countQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
		countQuery.setCriteria(this.fieldCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countQuery);
		// Only the first row is read, and its value sits at index 1.
		AggregateRow aggregateRow = (AggregateRow) aggregateSet.iterator().next();
		return aggregateRow.getValue(1);
	}

	/**
	 * Filters blueprint job records with fieldCriteria but reads the employee number through the
	 * single relation on the main-form field. Each matching job adds one entry, so an employee
	 * linked from two jobs appears twice.
	 */
	public List<Object> getActualResultFromBPJob() throws Exception {
		List<Object> actualValues = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empBPJobFormId));
		FormRelation[] formRelations = new FormRelation[] {new FormRelation(empBPJobMainFormFieldName)};

		FormFieldSet formFieldSet = new FormFieldSet(new RelationshipPath(formRelations), new String[] {empNoFieldName});

		recordQuery.addSelectField(formFieldSet);

		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(this.fieldCriteria);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record bPJobRecord = optionalRecord.get();
				// Follows the same relation that formFieldSet selected, then reads the employee
				// number from the related employee record.
				Record empRecord = bPJobRecord.getRelatedRecord(empBPJobMainFormFieldName);
				actualValues.add(empRecord.get(empNoFieldName));
			}
		}
		return actualValues;
	}

	public Object getAggCountResultFromBPJob() throws Exception {
		return getAggCountResult(empBPJobFormId);
	}

	/**
	 * Selects the transition id from each log row and, through two relations (log to parent job,
	 * then job to employee), the employee number. It groups transitions by employee number in a
	 * LinkedHashMap, so keys keep first-seen order and each list keeps row order.
	 */
	public Map<Long, LinkedList<ZCMTransition>> getActualResultFromTransitionLogs() throws Exception {
		Map<Long, LinkedList<ZCMTransition>> actualValues = new LinkedHashMap<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empTransitionLogsSubformId));
		recordQuery.addSelectField(new FormFieldSet(new String[] {empTransLogsTransitionIdFieldName}));

		// The order of the relations matters: parent job first, then the job's main-form link,
		// matching the two-step navigation below.
		FormRelation[] formRelations = new FormRelation[] {new FormRelation(empTransLogsParentBPJobFieldName),
				new FormRelation(empBPJobMainFormFieldName)};

		FormFieldSet formFieldSet = new FormFieldSet(new RelationshipPath(formRelations), new String[] {empNoFieldName});
		recordQuery.addSelectField(formFieldSet);

		recordQuery.setDBSortOrder(true);
		recordQuery.setCriteria(this.fieldCriteria);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while (iterator.hasNext()) {

			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {

				Record transitionLogsRecord = optionalRecord.get();
				Record empRecord = transitionLogsRecord.getRelatedRecord(empTransLogsParentBPJobFieldName)
						.getRelatedRecord(empBPJobMainFormFieldName);

				// The cast requires the employee number value to be a Long; any other type throws
				// ClassCastException here.
				Long empNo = (Long) empRecord.get(empNoFieldName);

				// Rows (emp 1, t1), (emp 2, t2), (emp 1, t3) give {1: [t1, t3], 2: [t2]}.
				if (actualValues.containsKey(empNo)) {
					actualValues.get(empNo).add((ZCMTransition) transitionLogsRecord.get(empTransLogsTransitionIdFieldName));
				} else {
					LinkedList<ZCMTransition> zcmTransitionLinkedList = new LinkedList<>();
					zcmTransitionLinkedList.add((ZCMTransition) transitionLogsRecord.get(empTransLogsTransitionIdFieldName));
					actualValues.put(empNo, zcmTransitionLinkedList);
				}
			}
		}
		return actualValues;

	}

	public Object getAggCountResultFromTransitionLogs() throws Exception {
		return getAggCountResult(empTransitionLogsSubformId);
	}

	/**
	 * Shared COUNT helper for the job form and the logs subform. It works like
	 * getAggCountResultFromEmp: it counts matching records and returns value index 1 of the first
	 * aggregate row.
	 */
	private Object getAggCountResult(Long formId) throws Exception {
		AggregateQuery countQuery = AggregateQuery.getInstance(new FormRecordStore(formId));

		AggregateField countField = new AggregateField((ComponentField) null, AggregateField.Operation.COUNT);
		countQuery.addAggregateField(countField);
		countQuery.setCriteria(this.fieldCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(countQuery);
		AggregateRow aggregateRow = (AggregateRow) aggregateSet.iterator().next();
		return aggregateRow.getValue(1);
	}
}
