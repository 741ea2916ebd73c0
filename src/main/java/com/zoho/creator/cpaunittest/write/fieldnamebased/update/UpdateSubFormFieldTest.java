/*
 * Checks that writing the customer form's account subform field through QueryManager stores what
 * was set. Each test inserts two customers (ids 1 and 2) whose subform starts either empty or
 * linked to one stored account. It then sets the subform on both to one value: an empty list, an
 * unsaved account record, a stored account record, or a stored account's record link id. It
 * persists again, reads the customers back with their subform accounts, and compares them with the
 * in-memory records. Every record in both forms is deleted before and after each test, so tests
 * never see each other's rows.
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

/**
 * This class consists of test cases related to update query.
 * 
 * {@code clearDataBeforeTest} method will be executed before every test case. The method ensures 
 * that there are no records present in each of the forms used in this test suite before it performs
 * insert operation.
 * 
 * {@code clearDataAfterTest} method will be executed after every test case. The method ensures
 * that there are no records present in each of the forms used in this test suite.
 *
 */
public class UpdateSubFormFieldTest {

	/**
	 * Bound to the unit-test data context and shared by every test for all inserts, updates,
	 * deletes and reads.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * Form metadata and field link names are looked up once per test instance; the link names are
	 * the keys passed to Record.set and get and to the select lists.
	 */
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final String customerIdFieldName;
	private final String customerAccountSubFormFieldName;

	private final ZCForm zcAccountForm;
	private final Long accountFormId;
	private final String accountIdFieldName;
	private final String accountAutoNoFieldName;

	/**
	 * JUnit Jupiter by default builds a new instance for each test method, so these lookups repeat
	 * per test; a failing lookup fails that test before any data is touched.
	 */
	private UpdateSubFormFieldTest() throws Exception {
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		customerFormId = customerForm.form.getId();
		// Cast because fillDefaultValues, getDefaultFormComponentNames and WriteTestUtil.compare
		// take a ZCForm.
		zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldName = customerForm.customerId.getLinkName();
		customerAccountSubFormFieldName = customerForm.customerAccountSubForm.getLinkName();

		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		accountFormId = accountForm.form.getId();
		zcAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
		accountIdFieldName = accountForm.accountNo.getLinkName();
		accountAutoNoFieldName = accountForm.accountAutoNumber.getLinkName();
	}

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Any record with a record link id that is not null matches this criteria, so the call
		// clears the whole form.
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Customers start with an empty subform and are updated to an empty list, so reading back
		// should give a null related account for each of the two customers.
		updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// The account is never persisted here; one instance is set on both customers, so the
		// expected list repeats it once per customer.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		newAccount.set(accountIdFieldName, 1L);
		updateAndCompareCustomerRecords(true, List.of(newAccount), Arrays.asList(newAccount, newAccount));
	}

	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		// Persisted before the update, so the customers link to a row that already exists instead
		// of creating one.
		QUERY_MANAGER.persistRecordSet(accountRS);
		updateAndCompareCustomerRecords(true, List.of(existingAccountRecord), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		QUERY_MANAGER.persistRecordSet(accountRS);
		// The record link id read after the persist is passed in place of the Record, so the
		// update links by id; the expected values are still the full record.
		Long accountRecordLinkId = (Long) existingAccountRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(true, List.of(accountRecordLinkId), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// false makes each customer start with its own stored account, so these cases replace an
		// existing link rather than fill an empty one.
		updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		Record newState = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newState, zcAccountForm);
		newState.set(accountIdFieldName, 1L);
		updateAndCompareCustomerRecords(false, List.of(newState), Arrays.asList(newState, newState));
	}

	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		QUERY_MANAGER.persistRecordSet(accountRS);
		updateAndCompareCustomerRecords(false, List.of(existingAccountRecord), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		QUERY_MANAGER.persistRecordSet(accountRS);
		Long accountRecordLinkId = (Long) existingAccountRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(false, List.of(accountRecordLinkId), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}
	
	/**
	 * Builds a customer record without saving it. With false it persists a new account with
	 * account id 1 first, so two calls leave two account rows that share that id.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToSubformFieldWhileInsert) throws Exception {
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, zcCustomerForm);
		customer.set(customerIdFieldName, customerId);
		if (setNullToSubformFieldWhileInsert) {
			customer.set(customerAccountSubFormFieldName, Collections.emptyList());
		} else {
			Record accountRecord = Record.getInstance(new FormRecordStore(accountFormId));
			writeHelper.fillDefaultValues(accountRecord, zcAccountForm);
			accountRecord.set(accountIdFieldName, 1L);
			RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
			accountRS.addRecord(accountRecord);
			QUERY_MANAGER.persistRecordSet(accountRS);
			customer.set(customerAccountSubFormFieldName, List.of(accountRecord));
		}
		return customer;
	}
	
	/**
	 * subFormValueToUpdate is an Object because the tests pass either a list of Records or a list
	 * of Long link ids. expectedAccountRecords holds one entry per customer, in the order customer
	 * 1 then customer 2.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToSubformFieldWhileInsert, Object subFormValueToUpdate, List<Record> expectedAccountRecords) throws Exception {
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToSubformFieldWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToSubformFieldWhileInsert);
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// This first persist inserts both customers; the updateRecord calls below rely on them
		// being stored rows.
		QUERY_MANAGER.persistRecordSet(recordSet);

		// The same value object goes on both customers, so in the record cases two customers point
		// at one account.
		customerRecord1.set(customerAccountSubFormFieldName, subFormValueToUpdate);
		customerRecord2.set(customerAccountSubFormFieldName, subFormValueToUpdate);
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		// Persisting the same record set again writes the pending updates.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The records after their in-memory update are the expected state; the read-back should
		// match them field by field.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecord1, customerRecord2);

		List<Record> persistedCustomerRecords = new ArrayList<Record>();
		List<Record> actualAccountRecords = new ArrayList<Record>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));

		// Customer columns: the form's default components plus the customer id field.
		recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames((ZCForm)CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldName)));
		// The relationship path through the subform field pulls each customer's account fields,
		// including the auto-number field, into the same result.
		recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(customerAccountSubFormFieldName)}), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcAccountForm), accountIdFieldName, accountAutoNoFieldName)));
		// DB sort order is requested for the read-back; the expected lists are built in insertion
		// order, customer 1 then customer 2.
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped, so only records actually returned count toward the
			// compared lists.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				// One related record is taken per customer, keeping actualAccountRecords aligned
				// by position with persistedCustomerRecords.
				actualAccountRecords.add(record.getRelatedRecord(customerAccountSubFormFieldName));
			}
		}

		Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(expectedAccountRecords, actualAccountRecords, zcAccountForm, 0));	
	}
}
