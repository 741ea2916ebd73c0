/*
 * Checks that a cursor-based fetch returns the same records as an ordinary record-set query: the
 * same order, the same primary keys, the same selected values and the same expression values. test
 * walks both sets batch by batch, pairing records one to one. Select fields are compared
 * recursively along their relationship path, and expression fields are compared by alias. After
 * each batch the cursor either fills its next batch or, every outerLayerLimit batches, is reopened
 * from its record cursor string. checkRecordSetReadData uses reflection to assert that the records
 * buffered for a set's own store do not exceed its batch size.
 */
package com.zoho.creator.cpacursorunittest;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

public class CursorFetchTestUtil {
    private final RecordQuery actualRecordQuery;
    private final RecordQuery expectedRecordQuery;
    /**
     * Used both for the first cursor fetch and, through its access token, whenever the cursor is
     * reopened from a record cursor string.
     */
    private final CursorParams cursorParams;

    public CursorFetchTestUtil(RecordQuery actualRecordQuery, CursorParams cursorParams, RecordQuery expectedRecordQuery) throws Exception {
        this.actualRecordQuery = actualRecordQuery;
        this.cursorParams = cursorParams;
        this.expectedRecordQuery = expectedRecordQuery;
    }

    /**
     * Walks the relationship path one relation at a time. At each level the related records of
     * both sides, looked up by the first relation's field name, are paired in order and compared
     * against field sets with that relation removed. Once no path remains, the named fields are
     * compared. A count mismatch returns false, but a value mismatch throws.
     */
    private static boolean compareIndividualRecords(Record expected, Record actual,FormFieldSet expectedFormFieldSet, FormFieldSet actualFormFieldSet) throws Exception{
        if(expectedFormFieldSet.getRelationshipPath() != null){
            Iterator<Record> expectedRelatedRecordsIterator = expected.getRelatedRecords(expectedFormFieldSet.getRelationshipPath().getRelations()[0].getFieldName());
            Iterator<Record> actualRelatedRecordsIterator =  actual.getRelatedRecords(actualFormFieldSet.getRelationshipPath().getRelations()[0].getFieldName());
            FormFieldSet expectedNewFormFieldSet;
            FormFieldSet actualNewFormFieldSet;
            // Strip the first relation and compare the related records against the remaining path
            Relation[] relations = expectedFormFieldSet.getRelationshipPath().getRelations();
            // With one relation left, the rebuilt field sets carry no path, so the recursive call
            // takes the plain field branch below.
            if(relations.length == 1){
                expectedNewFormFieldSet = new FormFieldSet(expectedFormFieldSet.getFieldNames());
                actualNewFormFieldSet = new FormFieldSet(actualFormFieldSet.getFieldNames());
            }
            else{
               expectedNewFormFieldSet = new FormFieldSet(new RelationshipPath(Arrays.copyOfRange(relations, 1, relations.length)), expectedFormFieldSet.getFieldNames());
               // The copy bound comes from the expected path's length, so the actual path must
               // have at least as many relations.
               actualNewFormFieldSet = new FormFieldSet(new RelationshipPath(Arrays.copyOfRange(actualFormFieldSet.getRelationshipPath().getRelations(), 1, relations.length)), actualFormFieldSet.getFieldNames());
            }
            // Example: with 2 expected and 3 actual related records, two equal pairs pass, then
            // hasNext differs and false is returned.
            while(expectedRelatedRecordsIterator.hasNext() || actualRelatedRecordsIterator.hasNext()){
                if(expectedRelatedRecordsIterator.hasNext() != actualRelatedRecordsIterator.hasNext()){
                    return false;
                }
                Record expectedRelatedRecord = expectedRelatedRecordsIterator.next();
                Record actualRelatedRecord = actualRelatedRecordsIterator.next();
                if(compareIndividualRecords(expectedRelatedRecord, actualRelatedRecord, expectedNewFormFieldSet, actualNewFormFieldSet)){
                    continue;
                }
                else{
                    return false;
                }
            }
        // Both sides having no related records counts as a match.
        return true;
        }
        else{
            String[] expectedFieldNames = expectedFormFieldSet.getFieldNames();
            String[] actualFieldNames = actualFormFieldSet.getFieldNames();
            // Fields are paired by position, so actualFieldNames must be at least as long as
            // expectedFieldNames and in the same order.
            for(int index =0 ; index < expectedFieldNames.length; index++){
            Object ob1 = expected.get(expectedFieldNames[index]);
            Object ob2 = actual.get(actualFieldNames[index]);
            // Two nulls count as equal; a null expected value against a non-null actual value
            // falls through to the throw.
            if(ob1 == null && ob2 == null){
                continue;
            }
            if(ob1 != null && ob1.equals(ob2)){
                continue;
            }
            throw new Exception("mismatch of value : <br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
            }
        }
        return true;
    }

    /**
     * Returns true when the two alias-looked-up values are equal or both null, and throws
     * otherwise, so it never returns false.
     */
    private static boolean compareIndividualRecords(Record expected, Record actual,ExpressionField expectedExpField, ExpressionField actualExpField) throws Exception{
        String expectedExpFieldAlias = expectedExpField.getAlias();
        String actualExpFieldAlias = actualExpField.getAlias();
        Object ob1 = expected.getExpressionValue(expectedExpFieldAlias);
        Object ob2 =  actual.getExpressionValue(actualExpFieldAlias);
        if(ob1 == null && ob2 == null){
            return true;
        }
        if(ob1 != null && ob1.equals(ob2)){
            return true;
        }
        throw new Exception("mismatch of value : <br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
    }

    /**
     * outerLayerLimit is used as a modulus divisor, so zero throws ArithmeticException; 1 reopens
     * the cursor after every batch.
     */
    public void test(int outerLayerLimit) throws Exception {
        RecordSet expectedRecordSet =  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(expectedRecordQuery);
        // The expected side uses a plain record set and the actual side uses a cursor record set
        // over a possibly different query.
        RecordSet cursorRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(actualRecordQuery, cursorParams);
        int batchNum =1;
        boolean cursorHasMore;
        do{
            // Only the expected set's current batch is checked here; the cursor side is checked
            // after fillNextBatch.
            checkRecordSetReadData(expectedRecordSet);
            Iterator<Optional<Record>> expectedRecords = expectedRecordSet.getRecords();
                Iterator<Optional<Record>> actualRecords = cursorRecordSet.getRecords();
                while (expectedRecords.hasNext() || actualRecords.hasNext()) {
                    if (expectedRecords.hasNext() != actualRecords.hasNext()) {
                        fail("There are more records to be iterated in one of the Iterators");
                    }
                    Optional<Record> expectedOptionalRecord = expectedRecords.next();
                    Optional<Record> actualOptionalRecord = actualRecords.next();
                // Both records must be present; an empty Optional on either side fails the test.
                if (!(expectedOptionalRecord.isPresent() && actualOptionalRecord.isPresent())) {
                    fail("One of the record is not present");
                }
                Record expectedRecord = expectedOptionalRecord.get();
                Record actualRecord = actualOptionalRecord.get();
                // Both records are cast to RecordImpl so their primary keys can be compared as
                // Long values.
                if (!((RecordImpl) expectedRecord).getPKValueAsLong().equals(((RecordImpl) actualRecord).getPKValueAsLong())) {
                    fail("PK value mismatch in expected vs actual record");
                }
                    // The field iterators are rebuilt for every record because the previous record
                    // consumed them. Select fields are cast to FormFieldSet, so the actual query
                    // must list them in the same order and be at least as long.
                    Iterator<ComponentFieldSet> expectedSelectFields = expectedRecordQuery.getSelectFields().iterator();
                    Iterator<ComponentFieldSet> actualSelectFields = actualRecordQuery.getSelectFields().iterator();
                    Iterator<ExpressionField> expectedExpFields = expectedRecordQuery.getExpressionFields().iterator();
                    Iterator<ExpressionField> actualExpFields = actualRecordQuery.getExpressionFields().iterator();
                    while(expectedSelectFields.hasNext()){
                        if(!compareIndividualRecords(expectedRecord, actualRecord, (FormFieldSet)expectedSelectFields.next(), (FormFieldSet)actualSelectFields.next())) {
                            fail("Select field values mismatch in expected vs actual record");
                        }
                    }
                    while(expectedExpFields.hasNext()){
                        if(!compareIndividualRecords(expectedRecord, actualRecord, expectedExpFields.next(), actualExpFields.next()))
                            fail("Expression field values mismatch in expected vs actual record");
                    }

            }
            // Every outerLayerLimit batches, reopen the cursor from its record cursor instead of filling the next batch
            if(batchNum % outerLayerLimit == 0) {
                // Example: with outerLayerLimit 3, batches 3, 6 and 9 reopen the cursor from the
                // record cursor string, while batches 1, 2, 4 and 5 call fillNextBatch.
                String recordCursor = cursorRecordSet.getNextRecordCursor();
                // A null cursor string means the cursor has nothing more, and the current cursor
                // set is kept.
                cursorHasMore = recordCursor != null;
                if(recordCursor != null) {
                    cursorRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorRecordSet(recordCursor, cursorParams.getAccessToken());
                }
            }
            else{
                cursorHasMore = cursorRecordSet.fillNextBatch();
                // A set just reopened from a cursor string is not checked here; its first batch is
                // not checked by this method.
                checkRecordSetReadData(cursorRecordSet);
            }
        // The loop ends when the expected set has no next batch; the cursor side must then be
        // exhausted too.
        batchNum++;
        }while(expectedRecordSet.fillNextBatch());
        // Fails only when the cursor reported more data and still yields records after the
        // expected set is exhausted.
        if(cursorHasMore && cursorRecordSet.getRecords().hasNext()) {
            fail("There are more records to be iterated in one of the Iterators");
        }

    }

    /**
     * Reads the private rsReadData field of RecordSetImpl, so the set must be a RecordSetImpl or
     * field.get throws. If the set's own store is absent from the map, the count stays 0 and the
     * assertion passes.
     */
    private void checkRecordSetReadData(RecordSet recordSet) throws IllegalAccessException, NoSuchFieldException, LimitationException {
        Field field = RecordSetImpl.class.getDeclaredField("rsReadData");
        field.setAccessible(true);
        RecordSetReadData recordSetReadData = (RecordSetReadData)field.get(recordSet);
        RecordStore recordStore = recordSet.getRecordStore();
        Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSetReadData.getData();
        int actualDataRecordCount = 0;
        if(recStoreVsRecordsMap.containsKey(recordStore)) {
            Map<Long, Record> actualData = recStoreVsRecordsMap.get(recordStore);
             actualDataRecordCount = actualData.size();
        }
        assertTrue(actualDataRecordCount <= recordSet.getBatchSize(), "Size of the RecordSetReadData should be less than or equal to the BatchSize");
    }

}
