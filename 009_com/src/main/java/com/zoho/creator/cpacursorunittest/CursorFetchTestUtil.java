/*
 * Checks that a cursor-paged fetch returns the same records as a plain fetch of an expected query.
 * test pulls both record sets from QueryManager and walks them batch by batch in lockstep. For
 * each pair of records it checks the primary key, then every select field set and expression field
 * through the two compareIndividualRecords overloads. Select field sets that carry a relationship
 * path are compared recursively, one hop at a time. The cursor side is advanced with
 * fillNextBatch, except that every outerLayerLimit batches it is reopened from its continuation
 * token.
 */
package com.zoho.creator.cpacursorunittest;

import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;

public class CursorFetchTestUtil {
  
  /**
   * The expected query is fetched without a cursor, while the actual query and cursorParams drive
   * the cursor fetch; fields are paired by position, so both queries should list them in the same
   * order.
   */
  private RecordQuery actualRecordQuery;
  private RecordQuery expectedRecordQuery;
  private CursorParams cursorParams;
  
  public CursorFetchTestUtil(RecordQuery actualQuery, CursorParams cursorParams, RecordQuery expectedQuery) throws Exception {
    this.actualRecordQuery = actualQuery;
    this.cursorParams = cursorParams;
    this.expectedRecordQuery = expectedQuery;
  }
  
  /**
   * Returns false only when two related-record iterators differ in length; a differing plain value
   * throws an Exception carrying both values instead.
   */
  private static boolean compareIndividualRecords(Record expectedRecord, Record actualRecord, FormFieldSet fieldSet1, FormFieldSet fieldSet2) throws Exception {
    if(fieldSet1.getRelationshipPath() != null) {
      // Follow the first relationship hop, then compare the related records against the remaining path
      Iterator<Record> expectedRecords = expectedRecord.getRelatedRecords(fieldSet1.getRelationshipPath().getPathCompIds()[0]);
      Iterator<Record> actualRecords = actualRecord.getRelatedRecords(fieldSet2.getRelationshipPath().getPathCompIds()[0]);
      Long[] relCompIds = fieldSet1.getRelationshipPath().getPathCompIds();
      int len = relCompIds.length;
      FormFieldSet newFieldSet1 = null;
      FormFieldSet newFieldSet2 = null;
      // With a single hop left, the nested call gets plain field sets and so takes the value
      // branch.
      if(len == 1) {
        newFieldSet1 = FormFieldSet.getInstance(fieldSet1.getFormCompIds());
        newFieldSet2 = FormFieldSet.getInstance(fieldSet2.getFormCompIds());
      } else {
        // Drops the first hop, so a path of ids [a, b, c] becomes [b, c] for the next level.
        newFieldSet1 = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(relCompIds, 1, len)), fieldSet1.getFormCompIds());
        newFieldSet2 = FormFieldSet.getInstance(RelationshipPath.getInstance( Arrays.copyOfRange(fieldSet2.getRelationshipPath().getPathCompIds(), 1, len)), fieldSet2.getFormCompIds());
      }
      while(expectedRecords.hasNext() || actualRecords.hasNext()) {
        // One side still has related records while the other is exhausted.
        if(expectedRecords.hasNext() != actualRecords.hasNext()) {
          return false;
        }
        Record expectedRec = expectedRecords.next();
        Record actualRec = actualRecords.next();
        if(!compareIndividualRecords(expectedRec, actualRec, newFieldSet1, newFieldSet2)) {
          return false;
        }
      }
      return true;
    } else {
      int compIdIdx = 0;
      Long[] fieldSet1CompIds = fieldSet1.getFormCompIds();
      Long[] fieldSet2CompIds = fieldSet2.getFormCompIds();
      // The expected set's length bounds the loop, and values are paired by index.
      while(compIdIdx < fieldSet1CompIds.length) {
        Object ob1 = expectedRecord.getValue(fieldSet1CompIds[compIdIdx]);
        Object ob2 = actualRecord.getValue(fieldSet2CompIds[compIdIdx]);
        compIdIdx++;
        // Two nulls count as equal; otherwise both values must be non-null and equal by equals.
        if( !((ob1 == null && ob2 == null) || (ob1 != null && ob2 != null && ob1.equals(ob2)) )){
          throw new Exception("mismatch of value : <br><br>Expected Entity : "+ob1 + "<br><br>Record at DB : "+ ob2);
        }
      }
      return true;
    }
  }
  
  /**
   * Looks each value up by its field's alias; returns true or throws, never false.
   */
  private static boolean compareIndividualRecords(Record expectedRecord, Record actualRecord, ExpressionField expField1, ExpressionField expField2) throws Exception {
    String expField1Alias = expField1.getAlias();
    String expField2Alias = expField2.getAlias();
    Object ob1 = expectedRecord.getExpressionValue(expField1Alias);
    Object ob2 = actualRecord.getExpressionValue(expField2Alias);
    if( (ob1 == null && ob2 == null) || (ob1 != null && ob2 != null && ob1.equals(ob2)) ){
      return true;
    }
    throw new Exception("mismatch of value : <br><br>Expected Entity : "+ob1 + "<br><br>Record at DB : "+ ob2);
  }
  
  /**
   * A zero outerLayerLimit makes the modulo below throw ArithmeticException after the first batch.
   */
  public void test(int outerLayerLimit) throws Exception {
    RecordSet resultSet1 = QueryManager.getInstance().getRecordSet(expectedRecordQuery);
    
    RecordSet resultSet2 = QueryManager.getInstance().getCursorRecordSet(actualRecordQuery, cursorParams);
    // Counts batches from 1, so with outerLayerLimit 3 the cursor is reopened after batches 3, 6
    // and 9.
    int outerLayer = 1;
    boolean actualHasMore;
    do{
      Iterator<Optional<Record>> recordIte1 = resultSet1.getRecords();
      Iterator<Optional<Record>> recordIte2 = resultSet2.getRecords();
      while(recordIte1.hasNext() || recordIte2.hasNext()){
        if(recordIte1.hasNext() != recordIte2.hasNext()){
          Assert.fail("There are more records to be iterated in one of the Iterators");
        }
        Optional<Record> record1 = recordIte1.next();
        Optional<Record> record2 = recordIte2.next();
        if(!record1.isPresent() || !record2.isPresent()){
          Assert.fail("One of the record is not present");
        }
        Record rec1 = record1.get();
        Record rec2 = record2.get();
        // Both records are cast to RecordImpl so their primary keys can be compared as Long
        // values.
        if(!((RecordImpl)rec1).getPKValueAsLong().equals(((RecordImpl)rec2).getPKValueAsLong()) ){
          Assert.fail("PK value mismatch in expected vs actual record");
        }
        Iterator<ComponentFieldSet> fieldSetIte1 = expectedRecordQuery.getSelectFields().iterator();
        Iterator<ComponentFieldSet> fieldSetIte2 = actualRecordQuery.getSelectFields().iterator();
        Iterator<ExpressionField> expFieldSetIte1 = expectedRecordQuery.getExpressionFields().iterator();
        Iterator<ExpressionField> expFieldSetIte2 = actualRecordQuery.getExpressionFields().iterator();
        // Every selection is cast to FormFieldSet, and the actual iterator advances in step with
        // the expected one.
        while(fieldSetIte1.hasNext()){
          FormFieldSet fieldSet1 = (FormFieldSet) fieldSetIte1.next();
          FormFieldSet fieldSet2 = (FormFieldSet) fieldSetIte2.next();
          if(!compareIndividualRecords(rec1, rec2, fieldSet1, fieldSet2)){
            Assert.fail("Select field values mismatch in expected vs actual record");
          }
        }
        while(expFieldSetIte1.hasNext()){
          ExpressionField expField1 = expFieldSetIte1.next();
          ExpressionField expField2 = expFieldSetIte2.next();
          if(!compareIndividualRecords(rec1, rec2, expField1, expField2)){
            Assert.fail("Expression field values mismatch in expected vs actual record");
          }
        }
      }
      // Every outerLayerLimit batches, reopen the cursor from its continuation token
      if(outerLayer % outerLayerLimit == 0){
        // A null token means the cursor has nothing further, so no new record set is opened.
        String recCursor = resultSet2.getNextRecordCursor();
        actualHasMore = recCursor != null;
        if(recCursor != null) {
          resultSet2 = QueryManager.getInstance().getCursorRecordSet(recCursor, cursorParams.getAccessToken());
        }
      } else {
        // fillNextBatch loads the next batch and reports whether one existed.
        actualHasMore = resultSet2.fillNextBatch();
      }
      outerLayer++;
    } while(resultSet1.fillNextBatch());
    // Once the expected records run out, any remaining cursor records mean the cursor returned too
    // many.
    if(actualHasMore && resultSet2.getRecords().hasNext()){
      Assert.fail("There are more records to be iterated in one of the Iterators");
    }
  }
  
}
