/*
 * Tests updating a customer record's inline subform field through the query manager. Each test
 * inserts two customers, with either an empty inline list or one stored loan subform record
 * apiece. It then sets the inline field on both to a new value: an empty list, an unsaved record,
 * a stored record, or a stored record's link id. Both customers are persisted again and read back
 * with a query that also selects the subform through the inline field. The read-back customer and
 * subform rows are then checked against the expected lists. Both forms are emptied before and
 * after every test, so each test sees only its own rows.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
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

public class UpdateInlineSubFormFieldTest {
	/**
	 * One query manager bound to the unit-test data context serves setup, cleanup and every test.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	private static WriteTestFormHelper writeHelper;
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final String customerIdFieldName;
	private final String customerLoanInLineSubSubFormFieldName;
	private final ZCForm zcLoanInLineSubForm;
	private final Long loanInLineSubFormId;
	private final String loanInLineSubIdFieldName;

	/**
	 * Resolves ids and link names once per instance; the subform's ZCForm is the reference form of
	 * the customer form's inline field, so its id follows that field.
	 */
	private UpdateInlineSubFormFieldTest() throws Exception {
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();

		customerFormId = customerForm.form.getId();
		zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldName = customerForm.customerId.getLinkName();
		customerLoanInLineSubSubFormFieldName = customerForm.customerLoanInLineSubFormField.getLinkName();
		zcLoanInLineSubForm = zcCustomerForm.getFormField(customerLoanInLineSubSubFormFieldName)
				.getRefForm();
		loanInLineSubFormId = zcLoanInLineSubForm.getFormId();
		loanInLineSubIdFieldName = customerForm.customerLoanAccNo.getLinkName();
	}

	/**
	 * The helper is a shared singleton and is assigned before any test or per-test hook runs.
	 */
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// A record link id not equal to null matches every row that has one, so this removes all
		// customers and then all loan subform rows.
		QUERY_MANAGER.delete(customerFormId,
				new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
						BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId,
				new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
						BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Repeats the cleanup so rows made by a failed or passing test are not left for the next
	 * class.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		QUERY_MANAGER.delete(customerFormId,
				new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
						BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId,
				new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
						BasicFieldOperator.NOT_EQUAL));
	}

	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Starts with an empty inline list and updates to an empty list again; each of the two
		// customers is expected to read back with a null related record.
		updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(new Record[] { null, null }));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// The subform record is never persisted here; the same instance is set on both customers
		// and is expected as the related record of each.
		Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldName, 1L);
		updateAndCompareCustomerRecords(true, List.of(newLoanInline), Arrays.asList(newLoanInline, newLoanInline));
	}

	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		// The subform record is stored first, so the update points at an existing row passed as a
		// Record object.
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldName, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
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
		// The link id is filled into the record by the persist above; the update passes this Long
		// instead of a Record, yet the same record is expected back.
		Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(true, List.of(loanInlineSubRecordLinkId),
				Arrays.asList(exLoanInline, exLoanInline));
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// Each customer starts with one stored subform record, and the empty list should leave
		// both with a null related record.
		updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(new Record[] { null, null }));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldName, 1L);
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
	public void updateValidValueToValidWithExistingRecordId() throws Exception {
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldName, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(false, List.of(loanInlineSubRecordLinkId),
				Arrays.asList(exLoanInline, exLoanInline));
	}

	/**
	 * Builds an unsaved customer with default values and the given id. For the non-empty case it
	 * persists a fresh subform record, with id field 1, before linking it. Calling this twice
	 * therefore stores two separate subform rows that both have id 1.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToInlineFieldWhileInsert) throws Exception {
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldName, customerId);
		if (setNullToInlineFieldWhileInsert) {
			customerRecord.set(customerLoanInLineSubSubFormFieldName, Collections.emptyList());
		} else {
			Record loanInlineSubRecord = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
			writeHelper.fillDefaultValues(loanInlineSubRecord, zcLoanInLineSubForm);
			loanInlineSubRecord.set(loanInLineSubIdFieldName, 1L);
			RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
			loanInlineSubRS.addRecord(loanInlineSubRecord);
			QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
			customerRecord.set(customerLoanInLineSubSubFormFieldName, List.of(loanInlineSubRecord));
		}
		return customerRecord;
	}

	/**
	 * Drives one scenario: insert two customers, overwrite the inline field on both with the same
	 * value, persist, and then compare the rows read back. The expected subform list must hold one
	 * entry per customer, in customer order.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToInlineSubformFieldWhileInsert,
			Object valueToUpdateInlineSubformField, List<Record> expectedLoanInlineRecords) throws Exception {

		// Fill record
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToInlineSubformFieldWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToInlineSubformFieldWhileInsert);

		// Insert test
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// The first persist inserts both customers; the same record set is reused below for the
		// update.
		QUERY_MANAGER.persistRecordSet(recordSet);

		// Update test
		customerRecord1.set(customerLoanInLineSubSubFormFieldName, valueToUpdateInlineSubformField);
		customerRecord2.set(customerLoanInLineSubSubFormFieldName, valueToUpdateInlineSubformField);
		// Marking the records as updated makes the second persist write changes to the existing
		// rows instead of inserting new customers.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		// The in-memory records after the update serve as the expected customer values.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecord1, customerRecord2);
		List<Record> persistedCustomerRecords = new ArrayList<>();
		List<Record> actualLoanInlineRecords = new ArrayList<>();

		// Get and Compare
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		// Selects the customer form's default components plus its id field, matching what
		// getNewCustomerRecord filled.
		recordQuery.addSelectField(new FormFieldSet(WriteTestUtil
				.concatenate(writeHelper.getDefaultFormComponentNames((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)),
						customerIdFieldName)));
		// The second field set goes through the inline field's relationship path, so each result
		// carries its subform record for getRelatedRecord below.
		recordQuery.addSelectField(new FormFieldSet(
				new RelationshipPath(new Relation[] { new FormRelation(customerLoanInLineSubSubFormFieldName) }),
				WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcLoanInLineSubForm),
						loanInLineSubIdFieldName)));
		// The expected lists are ordered customer 1 then customer 2, so the query asks for
		// database sort order to keep the two result rows in a stable order.
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		for (Iterator<Optional<Record>> iterator = recordSet.getRecords(); iterator.hasNext();) {
			Optional<Record> optionalRecord = iterator.next();
			// Only present Optionals are collected; each adds one customer and its related subform
			// record, which may be null, keeping both lists aligned.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				actualLoanInlineRecords.add(record.getRelatedRecord(customerLoanInLineSubSubFormFieldName));
			}
		}
		Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords,
				zcCustomerForm, 0));
		// Compares the related subform records against the expected list, where nulls mean no
		// inline record is expected.
		Assertions.assertTrue(
				WriteTestUtil.compare(expectedLoanInlineRecords, actualLoanInlineRecords, zcLoanInLineSubForm, 0));
	}
}
