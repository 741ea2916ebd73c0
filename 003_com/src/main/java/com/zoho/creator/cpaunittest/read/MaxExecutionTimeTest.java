/*
 * Checks that record, cursor and aggregate queries against the student form throw
 * QueryTimeoutException when QueryManager is obtained with a short execution-time limit. JUnit
 * runs setup once before any test, and it fills the static criteria and sort list that each test
 * reads. Each test builds its own query from that shared state, asks for the result inside
 * assertThrows, and passes only if the timeout is raised.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.commons.exception.sql.QueryTimeoutException;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MaxExecutionTimeTest {
	/**
	 * Passed as the third argument to every QueryManager.getInstance call. The tests pass only if
	 * each query runs longer than this limit.
	 */
	private static final Long UT_QUERY_EXECUTION_TIME = 10L;
	
	private static ReadApp.StudentForm studentForm;
	/**
	 * Holds six conditions joined with AND, built in setup and shared by all three tests.
	 */
	private static FieldCriteria criteria;
	private static List<SortField> sortFields;
	
	@BeforeAll
	public static void setup() throws Exception {
		CacheUtil.invalidate();
		studentForm = ReadApp.StudentForm.getInstance();
		
		// The first condition keeps student ids of at least 10. Each later and() result is
		// assigned back to criteria, so the chain grows one condition at a time.
		criteria = new FieldCriteria(
			new FormField(studentForm.studentId.getLinkName()),
			10,
			BasicFieldOperator.GREATER_EQUAL
		);

		criteria = criteria.and(new FieldCriteria(
			new FormField(studentForm.studentName.getLinkName()),
			"A",
			BasicFieldOperator.STARTS_WITH
		));
		
		// BETWEEN receives a two-element Date array that gives the ends of the range.
		criteria = criteria.and(new FieldCriteria(
			new FormField(studentForm.studentDOB.getLinkName()),
			new Date[]{new Date(1255176594000L),new Date(1570709394000L)},
			BasicFieldOperator.BETWEEN
		));
		
		// Three CONTAINS conditions on the same address field are joined with AND, so an address
		// must contain "3", "4" and "5" to match.
		criteria = criteria.and(new FieldCriteria(
			new FormField(studentForm.studentAddress.getLinkName()),
			"3",
			BasicFieldOperator.CONTAINS
		));
		
		criteria = criteria.and(new FieldCriteria(
			new FormField(studentForm.studentAddress.getLinkName()),
			"4",
			BasicFieldOperator.CONTAINS
		));
		
		criteria = criteria.and(new FieldCriteria(
			new FormField(studentForm.studentAddress.getLinkName()),
			"5",
			BasicFieldOperator.CONTAINS
		));
		
		
		// Sorts on a computed value, the day of month of the date of birth. The alias is set here,
		// before the field is wrapped in a SortField.
		ExpressionField field = ExpressionField.getInstance(
				ExpressionField.DateFunction.DAY_OF_MONTH,
				new FormField(studentForm.studentDOB.getLinkName())
		);
		
		field.setAlias("exp");
		
		// Sort order is the expression first and student name second. The two fields are given
		// opposite boolean flags.
		sortFields = new ArrayList<>();
		sortFields.add(new SortField(field, true));
		sortFields.add(new SortField(new FormField(studentForm.studentName.getLinkName()), false));
	}
	
	@Test
	public void recordQueryTimeoutTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(studentForm.form.getId()));
		// Selects only the record link id, so any delay comes from the criteria and sorting, not
		// from the amount of data returned.
		recordQuery.addSelectField(new FormFieldSet(new String[]{studentForm.recordLinkId.getLinkName()}));
		recordQuery.setCriteria(criteria);
		sortFields.forEach(recordQuery::addSortField);
		
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		
		// Passes only if getRecordSet throws QueryTimeoutException or a subclass of it. A normal
		// return or any other exception fails the test.
		Assertions.assertThrows(
			QueryTimeoutException.class,
			() ->
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME)
					.getRecordSet(recordQuery)
		);
	}
	
	@Test
	public void cursorQueryTimeoutTest() throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(studentForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[]{studentForm.recordLinkId.getLinkName()}));
		recordQuery.setCriteria(criteria);
		sortFields.forEach(recordQuery::addSortField);
		
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		
		// Uses the bulk-data-processing cursor context with the public access token.
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertThrows(
			QueryTimeoutException.class,
			() ->
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME)
					.getCursorRecordSet(recordQuery, cursorParams)
		);
	}
	
	@Test
	public void aggregateQueryTimeoutTest() throws Exception {
		// Counts record link ids grouped and sorted by student name. This query uses the shared
		// criteria but not the expression sort.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(studentForm.form.getId()));
		aggregateQuery.addAggregateField(new AggregateField(
			new FormField(studentForm.recordLinkId.getLinkName()),
			AggregateField.Operation.COUNT)
		);
		aggregateQuery.setCriteria(criteria);
		aggregateQuery.addSortField(new SortField(new FormField(studentForm.studentName.getLinkName()), false));
		aggregateQuery.addGroupByField(new GroupByField(new FormField(studentForm.studentName.getLinkName())));
		
		Assertions.assertThrows(
			QueryTimeoutException.class,
			() ->
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, UT_QUERY_EXECUTION_TIME)
					.getAggregateSet(aggregateQuery)
		);
	}
}
