/*
 * Tests updating an inline subform field on customer records that were fetched through a
 * RecordQuery, which also selects the subform's fields via a relationship path. Each case picks
 * how the customers were inserted (empty subform list, or one persisted subform record each). It
 * also picks what the field is set to on update: an empty list, an unsaved record, a saved record,
 * or a saved record's link ID. updateAndCompareCustomerRecords inserts two customers, queries
 * them, sets the same value on both and persists them. It then re-reads both and compares
 * customers and related subform records against expectations. Both forms are emptied before and
 * after every test, so records from one case never reach the next.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class UpdateInLineSubFormFieldWithRecordQueryTest {

  /**
   * One QueryManager for the unit-test data context serves every insert, query and delete in the
   * class.
   */
  private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
  /**
   * Assigned in init before any test runs; the test methods and helpers read it.
   */
  private static WriteTestFormHelper writeHelper;

  private final ZCForm zcCustomerForm;
  private final Long customerFormId;
  private final String customerIdFieldName;
  private final String customerLoanInLineSubSubFormFieldName;

  private final ZCForm zcLoanInLineSubForm;
  private final Long loanInLineSubFormId;
  private final String loanInLineSubIdFieldName;

  /**
   * Resolves the IDs and link names used throughout; the subform comes from the customer form's
   * inline subform field through getRefForm, not from its own lookup.
   */
  private UpdateInLineSubFormFieldWithRecordQueryTest() throws Exception {
    CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
    customerFormId = customerForm.form.getId();
    zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
    customerIdFieldName = customerForm.customerId.getLinkName();
    customerLoanInLineSubSubFormFieldName = customerForm.customerLoanInLineSubFormField.getLinkName();
    zcLoanInLineSubForm = zcCustomerForm.getFormField(customerLoanInLineSubSubFormFieldName).getRefForm();
    loanInLineSubFormId = zcLoanInLineSubForm.getFormId();
    // Taken from the customer form's customerLoanAccNo link name and used as the ID field set to 1
    // on every subform record.
    loanInLineSubIdFieldName = customerForm.customerLoanAccNo.getLinkName();
  }

  @BeforeAll
  public static void init() {
    writeHelper = WriteTestFormHelper.INSTANCE;
  }

  /**
   * Both the customer form and the subform are cleared, since subform records are persisted on
   * their own in several tests.
   */
  @BeforeEach
  public void clearDataBeforeTest() throws Exception {
    QUERY_MANAGER.delete(customerFormId,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

    QUERY_MANAGER.delete(loanInLineSubFormId,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
  }

  @AfterEach
  public void clearDataAfterTest() throws Exception {
    QUERY_MANAGER.delete(customerFormId,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

    QUERY_MANAGER.delete(loanInLineSubFormId,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
  }

  @Test
  public void updateNullValueToNullValueTest() throws Exception {
    // Inserts with an empty subform list, updates to an empty list, and expects getRelatedRecord
    // to give null for both customers.
    updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
  }

  @Test
  public void updateNullValueToNewRecordInstanceTest() throws Exception {
    Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
    newLoanInline.set(loanInLineSubIdFieldName, 1L);
    // The same unsaved record instance is set on both customers, so it is expected as the related
    // record of each.
    updateAndCompareCustomerRecords(true, List.of(newLoanInline), Arrays.asList(newLoanInline, newLoanInline));
  }

  @Test
  public void updateNullValueToExistingRecordInstanceTest() throws Exception {
    Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
    exLoanInline.set(loanInLineSubIdFieldName, 1L);
    RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
    loanInlineSubRS.addRecord(exLoanInline);
    // Persisted first, so the update refers to a subform record that already exists.
    QUERY_MANAGER.persistRecordSet(loanInlineSubRS);

    updateAndCompareCustomerRecords(true, List.of(exLoanInline), Arrays.asList(exLoanInline, exLoanInline));
  }

  @Test
  public void updateNullValueToExistingRecordIdTest() throws Exception {
    Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
    exLoanInline.set(loanInLineSubIdFieldName, 1L);
    RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
    loanInlineSubRS.addRecord(exLoanInline);
    QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
    // Persisting filled in the record's RECORD_LINK_ID, and that ID, not the record, becomes the
    // update value.
    Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompareCustomerRecords(true, List.of(loanInlineSubRecordLinkId), Arrays.asList(exLoanInline, exLoanInline));
  }

  @Test
  public void updateValidValueToNullValueTest() throws Exception {
    // Customers start with one subform record each and are updated to an empty list, so no related
    // record is expected.
    updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
  }

  @Test
  public void updateValidValueToNewRecordInstanceTest() throws Exception {
    Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
    newLoanInline.set(loanInLineSubIdFieldName, 1L);
    // Each customer already has its own subform record with ID 1; updating replaces it with the
    // shared unsaved instance.
    updateAndCompareCustomerRecords(false, List.of(newLoanInline), Arrays.asList(newLoanInline, newLoanInline));
  }

  @Test
  public void updateValidValueToExistingRecordInstanceTest() throws Exception {
    Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
    exLoanInline.set(loanInLineSubIdFieldName, 1L);
    RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
    loanInlineSubRS.addRecord(exLoanInline);
    QUERY_MANAGER.persistRecordSet(loanInlineSubRS);

    updateAndCompareCustomerRecords(false, List.of(exLoanInline), Arrays.asList(exLoanInline, exLoanInline));
  }

  @Test
  public void updateValidValueToExistingRecordIdTest() throws Exception {
    
    Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
    writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
    exLoanInline.set(loanInLineSubIdFieldName, 1L);
    RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
    
    loanInlineSubRS.addRecord(exLoanInline);
    QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
    Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // Same as the existing-record-ID case above, but the customers were inserted with a subform
    // record of their own.
    updateAndCompareCustomerRecords(false, List.of(loanInlineSubRecordLinkId),
        Arrays.asList(exLoanInline, exLoanInline));
  }

  /********************************************** 
   * Utility
   **********************************************/

  private Record getNewCustomerRecord(long customerId, boolean setNullToInlineSubformFieldWhileInsert) throws Exception {
    // Builds an unsaved customer with defaults and the given customer ID. Its inline field is
    // either an empty list or a list holding one freshly persisted subform record.
    Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));

    writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
    customerRecord.set(customerIdFieldName, customerId);

    if (setNullToInlineSubformFieldWhileInsert) {
      customerRecord.set(customerLoanInLineSubSubFormFieldName, Collections.emptyList());
    } else {
      Record loanInlineSubRecord = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
      writeHelper.fillDefaultValues(loanInlineSubRecord, zcLoanInLineSubForm);
      loanInlineSubRecord.set(loanInLineSubIdFieldName, 1L);
      RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
      loanInlineSubRS.addRecord(loanInlineSubRecord);
      // The subform record is persisted before it is attached, so each customer refers to a stored
      // record; two calls create two such records.
      QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
      customerRecord.set(customerLoanInLineSubSubFormFieldName, List.of(loanInlineSubRecord));
    }

    return customerRecord;
  }

  private void updateAndCompareCustomerRecords(boolean setNullToInlineSubformFieldWhileInsert,
      Object valueToUpdateInlineSubformField, List<Record> expectedLoanInlineRecords) throws Exception {

    // Customer IDs 1 and 2 give two records, so the update is checked on more than one row of the
    // set.
    Record customerRecord1 = getNewCustomerRecord(1, setNullToInlineSubformFieldWhileInsert);

    Record customerRecord2 = getNewCustomerRecord(2, setNullToInlineSubformFieldWhileInsert);

    RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));

    recordSet.addRecord(customerRecord1);
    recordSet.addRecord(customerRecord2);

    QUERY_MANAGER.persistRecordSet(recordSet);

    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
    // Selects the customer form's default components plus the customer ID field, so compare has
    // every field it checks.
    recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(
        writeHelper.getDefaultFormComponentNames((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldName)));
    // Selecting through a RelationshipPath on the inline field brings the subform fields into the
    // same query, so getRelatedRecord can return them later.
    recordQuery.addSelectField(new FormFieldSet(
        new RelationshipPath(new FormRelation(customerLoanInLineSubSubFormFieldName)),
        WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcLoanInLineSubForm), loanInLineSubIdFieldName)));
    // The same query object is reused for the read-back, so both fetches run with the same sort
    // setting.
    recordQuery.setDBSortOrder(true);

    recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();

    // Calls next without hasNext, so fewer than two results ends the test with
    // NoSuchElementException.
    Record customerRecToBeUpdated1 = iterator.next().get();
    Record customerRecToBeUpdated2 = iterator.next().get();

    // Both customers get the identical object, so a single subform record or ID is shared across
    // two rows.
    customerRecToBeUpdated1.set(customerLoanInLineSubSubFormFieldName, valueToUpdateInlineSubformField);
    customerRecToBeUpdated2.set(customerLoanInLineSubSubFormFieldName, valueToUpdateInlineSubformField);

    recordSet.updateRecord(customerRecToBeUpdated1);
    recordSet.updateRecord(customerRecToBeUpdated2);

    // The fetched set is persisted again after updateRecord, writing the updates back rather than
    // inserting.
    QUERY_MANAGER.persistRecordSet(recordSet);

    // The expected customers are the updated in-memory records, so any field the persist changes
    // differently from them fails the comparison.
    List<Record> expectedCustomerRecords = Arrays.asList(customerRecToBeUpdated1, customerRecToBeUpdated2);
    List<Record> persistedRecords = new ArrayList<>();
    List<Record> actualLoanInlineRecords = new ArrayList<>();

    // A fresh fetch reads what was stored, independent of the objects updated above.
    recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
    iterator = recordSet.getRecords();

    while (iterator.hasNext()) {
      Optional<Record> optionalRecord = iterator.next();
      if (optionalRecord.isPresent()) {
        Record rec = optionalRecord.get();
        persistedRecords.add(rec);
        // Adds one entry per customer, which may be null when the inline field is empty, matching
        // the two-element expected lists.
        actualLoanInlineRecords.add(rec.getRelatedRecord(customerLoanInLineSubSubFormFieldName));
      }
    }

    // Customers are compared first, then the related subform records, each against its own form's
    // metadata.
    Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedRecords, zcCustomerForm,0));
    Assertions.assertTrue(WriteTestUtil.compare(expectedLoanInlineRecords, actualLoanInlineRecords, zcLoanInLineSubForm,0));
  }

}
