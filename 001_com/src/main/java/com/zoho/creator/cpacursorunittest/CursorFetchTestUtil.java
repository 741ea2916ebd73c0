/*
 * Checks that a cursor-backed record set from the actual query returns the same records, in the
 * same order, as a plain record set from the expected query, one batch at a time. test drives the
 * loop. It pairs records by position and compares their primary keys. It then compares each select
 * field set and expression field through the two compareIndividualRecords overloads, which follow
 * relationship paths by recursion. After each batch the cursor set is either filled in place or,
 * every outerLayerLimit batches, reopened from its next-record cursor string.
 * checkRecordSetReadData reads a private field by reflection to assert that no batch holds more
 * records than the batch size.
 */
package com.zoho.creator.cpacursorunittest;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;

public class CursorFetchTestUtil {

	/**
	 * The actual query and cursorParams open the cursor set; the expected query is run without a
	 * cursor and serves as the reference.
	 */
	private final RecordQuery actualRecordQuery;
	private final RecordQuery expectedRecordQuery;
	private final CursorParams cursorParams;

	public CursorFetchTestUtil(RecordQuery actualRecordQuery, CursorParams cursorParams, RecordQuery expectedRecordQuery) throws Exception {
		this.actualRecordQuery = actualRecordQuery;
		this.cursorParams = cursorParams;
		this.expectedRecordQuery = expectedRecordQuery;
	}

	/**
	 * Returns true when both sides match and false when related-record counts differ, but throws
	 * when a plain field value differs.
	 */
	private static boolean compareIndividualRecords(Record expected, Record actual, FormFieldSet expectedFormFieldSet, FormFieldSet actualFormFieldSet)
			throws Exception {

		if (expectedFormFieldSet.getRelationshipPath() != null) {
			// compare the related records along the relationship path, one level at a time
			Iterator<Record> expectedRelatedRecordsIterator = expected.getRelatedRecords(expectedFormFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> actualRelatedRecordsIterator = actual.getRelatedRecords(actualFormFieldSet.getRelationshipPath().getPathCompIds()[0]);

			Long[] pathCompIds = expectedFormFieldSet.getRelationshipPath().getPathCompIds();
			FormFieldSet expectedNewFormFieldSet;
			FormFieldSet actualNewFormFieldSet;
			// Each recursion drops the first path id. For example, a path [A, B] recurses with
			// [B], then with no path, at which point the form's own field ids are compared.
			if (pathCompIds.length == 1) {
				expectedNewFormFieldSet = FormFieldSet.getInstance(expectedFormFieldSet.getFormCompIds());
				actualNewFormFieldSet = FormFieldSet.getInstance(actualFormFieldSet.getFormCompIds());
			} else {
				expectedNewFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)),
						expectedFormFieldSet.getFormCompIds());
				// The actual path is cut using the expected path's length, so the two paths are
				// read as having equal length.
				actualNewFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(actualFormFieldSet.getRelationshipPath().getPathCompIds(), 1, pathCompIds.length)),
						actualFormFieldSet.getFormCompIds());
			}
				// Related records are paired by position. With 2 expected and 3 actual related
				// records, the third pass sees hasNext differ and returns false.
				while (true) {
					if (!expectedRelatedRecordsIterator.hasNext() && !actualRelatedRecordsIterator.hasNext()) {
						return true;
					}
					if (expectedRelatedRecordsIterator.hasNext() != actualRelatedRecordsIterator.hasNext()) {
						return false;
					}

					Record expectedRelatedRecord = expectedRelatedRecordsIterator.next();
					Record actualRelatedRecord = actualRelatedRecordsIterator.next();
					if (!compareIndividualRecords(expectedRelatedRecord, actualRelatedRecord, expectedNewFormFieldSet, actualNewFormFieldSet)) {
						return false;
					}

				}

			

		} else {
			int index = 0;
			Long[] expectedFormCompIds = expectedFormFieldSet.getFormCompIds();
			Long[] actualFormCompIds = actualFormFieldSet.getFormCompIds();
			// The loop runs over the expected ids, and the actual id at the same index is read, so
			// fields pair by position.
			while (index < expectedFormCompIds.length) {
				Object ob1 = expected.getValue(expectedFormCompIds[index]);
				Object ob2 = actual.getValue(actualFormCompIds[index]);

				// Two nulls count as equal. A null expected value beside a non-null actual one
				// skips the equals branch and reaches the exception.
				if (ob1 == null && ob2 == null) {
				} else if (ob1 != null && ob1.equals(ob2)) {
				} else {
					throw new Exception("mismatch of value : <br><br>Expected Entity : " + ob1 + "<br><br>Record at DB : " + ob2);
				}
				index++;
			}
			return true;

		}
	}

	/**
	 * Expression values are looked up by each field's own alias, with the same null rules as plain
	 * field values.
	 */
	private static boolean compareIndividualRecords(Record expected, Record actual, ExpressionField expectedExpField, ExpressionField actualExpField)
			throws Exception {

		String expectedExpFieldAlias = expectedExpField.getAlias();
		String actualExpFieldAlias = actualExpField.getAlias();
		Object ob1 = expected.getExpressionValue(expectedExpFieldAlias);
		Object ob2 = actual.getExpressionValue(actualExpFieldAlias);
		if (ob1 == null && ob2 == null) {
			return true;
		} else if (ob1 != null && ob1.equals(ob2)) {
			return true;
		} else {
			throw new Exception("mismatch of value : <br><br>Expected Entity : " + ob1 + "<br><br>Record at DB : " + ob2);
		}

	}

	/**
	 * outerLayerLimit sets how often the cursor set is reopened. With 3, batches 1 and 2 are
	 * filled in place and batch 3 reopens from the cursor string. A value of zero makes the modulo
	 * throw ArithmeticException.
	 */
	public void test(int outerLayerLimit) throws Exception {

		RecordSet expectedRecordSet = QueryManager.getInstance().getRecordSet(expectedRecordQuery);

		RecordSet cursorRecordSet = QueryManager.getInstance().getCursorRecordSet(actualRecordQuery, cursorParams);

		int batchNum = 1;
		while (true) {
			// The expected set is checked every batch, while the cursor set is checked only after
			// an in-place fill.
			checkRecordSetReadData(expectedRecordSet);

			Iterator<Optional<Record>> expectedRecords = expectedRecordSet.getRecords();
			Iterator<Optional<Record>> actualRecords = cursorRecordSet.getRecords();
			while (expectedRecords.hasNext() || actualRecords.hasNext()) {

				// Reached when one side has run out of records while the other still has some.
				if (expectedRecords.hasNext() != actualRecords.hasNext()) {
					Assertions.fail("There are more records to be iterated in one of the Iterators");
				}

				Optional<Record> expectedOptionalRecord = expectedRecords.next();
				Optional<Record> actualOptionalRecord = actualRecords.next();

				if (expectedOptionalRecord.isPresent() && actualOptionalRecord.isPresent()) {
					Record expectedRecord = expectedOptionalRecord.get();
					Record actualRecord = actualOptionalRecord.get();

					// Both records are cast to RecordImpl to read their primary keys as Long.
					if (!(((RecordImpl) expectedRecord).getPKValueAsLong()).equals((((RecordImpl) actualRecord).getPKValueAsLong()))) {
						Assertions.fail("PK value mismatch in expected vs actual record");
					}

					// Fresh iterators are made for each record pair, and select fields are cast to
					// FormFieldSet and paired by position with the actual query's.
					Iterator<ComponentFieldSet> expectedSelectFields = expectedRecordQuery.getSelectFields().iterator();
					Iterator<ComponentFieldSet> actualSelectFields = actualRecordQuery.getSelectFields().iterator();

					Iterator<ExpressionField> expectedExpFields = expectedRecordQuery.getExpressionFields().iterator();
					Iterator<ExpressionField> actualExpFields = actualRecordQuery.getExpressionFields().iterator();

					while (expectedSelectFields.hasNext()) {
						if (!compareIndividualRecords(expectedRecord, actualRecord, (FormFieldSet) expectedSelectFields.next(), (FormFieldSet) actualSelectFields.next())) {
							Assertions.fail("Select field values mismatch in expected vs actual record");
						}
					}
					
					while (expectedExpFields.hasNext()) {
						if (!compareIndividualRecords(expectedRecord, actualRecord, expectedExpFields.next(), actualExpFields.next())) {
							Assertions.fail("Expression field values mismatch in expected vs actual record");
						}
					}
				} else {
					Assertions.fail("One of the record is not present");
				}
			}

			// A null next-record cursor leaves the current cursor set in place for the next
			// comparison pass.
			if (batchNum % outerLayerLimit == 0) {
				String recordCursor = cursorRecordSet.getNextRecordCursor();
				if (recordCursor != null) {
					cursorRecordSet = QueryManager.getInstance().getCursorRecordSet(recordCursor, cursorParams.getAccessToken());
				}
			} else {
				cursorRecordSet.fillNextBatch();
				checkRecordSetReadData(cursorRecordSet);
			}
			batchNum++;
			// The loop ends only when the expected set has no further batch, so cursor batches
			// beyond that point are never read.
			if (!expectedRecordSet.fillNextBatch())
				break;
		}
	}

	/**
	 * The record set must be a RecordSetImpl for the reflective read to work. Only the records
	 * held for the set's own record store are counted, and an absent store counts as zero.
	 */
	private void checkRecordSetReadData(RecordSet recordSet) throws IllegalAccessException, NoSuchFieldException, LimitationException {
		// To get the private field value
		Field field = RecordSetImpl.class.getDeclaredField("rsReadData");
		field.setAccessible(true);
		// Checking the record size in recordsetreaddata with recordset batchSize
		RecordSetReadData recordSetReadData = (RecordSetReadData) field.get(recordSet);
		RecordStore recordStore = recordSet.getRecordStore();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSetReadData.getData();
		int actualDataRecordCount = 0;
		if (recStoreVsRecordsMap.containsKey(recordStore)) {
			Map<Long, Record> actualData = recStoreVsRecordsMap.get(recordStore);
			actualDataRecordCount = actualData.size();
		}
		Assertions.assertTrue(actualDataRecordCount <= recordSet.getBatchSize().intValue(), "Size of the RecordSetReadData should be less than or equal to the BatchSize");
	}

}
