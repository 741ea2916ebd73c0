/*
 * JUnit tests that check how a subform field linking customer records to account records is
 * rewritten through a record query. Each test calls one shared helper. The helper inserts two
 * customers whose subform starts either empty or with one saved account each, reads them back with
 * a query that also pulls the linked account fields, writes a new subform value into both, saves
 * them, queries again and compares customers and accounts with expected values. The form ids and
 * field link names are resolved in the constructor. Both forms are emptied before and after every
 * test so that each query sees only the two customers it inserted.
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

/*
 * Tests performed
 *   1.1 NULL->NULL
 *   1.2 NULL->Sub-form(NewRecordInstance)
 *   1.3 NULL->Sub-form(ExistingRecordInstance)
 *   1.4 NULL->Sub-form(ExistingRecordId)
 *   1.5 Sub-form(Valid)->Null
 *   1.6 Sub-form(Valid)->Sub-form(NewRecordInstance)
 *   1.7 Sub-form(Valid)->Sub-form(ExistingRecordInstance)
 *   1.8 Sub-form(Valid)->Sub-form(ExistingRecordId)
 */
public class UpdateSubFormFieldWithRecordQueryTest {

	/**
	 * Shared by every test and by the before/after cleanup, all under the unit-test data context.
	 */
	private static final QueryManager QUERY_MANAGER = 
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	private static WriteTestFormHelper writeHelper;

	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final String customerIdFieldName;
	private final String customerAccountSubFormFieldName;
	
	private final ZCForm zcAccountForm;
	private final Long accountFormId;
	private final String accountNoFieldName;
	private final String accountAutoNoFieldName;
	
	/**
	 * Looks up both forms once and keeps their ids, form metadata and field link names, so the
	 * tests address fields by link name.
	 */
	private UpdateSubFormFieldWithRecordQueryTest() throws Exception {
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		customerFormId = customerForm.form.getId();
		zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldName = customerForm.customerId.getLinkName();
		customerAccountSubFormFieldName = customerForm.customerAccountSubForm.getLinkName();
		
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		accountFormId = accountForm.form.getId();
		zcAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
		accountNoFieldName = accountForm.accountNo.getLinkName();
		accountAutoNoFieldName = accountForm.accountAutoNumber.getLinkName();
	}
	
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * The criteria match every record whose record link id is not null, so each delete empties the
	 * whole form and leftover rows cannot change what the queries return.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		QUERY_MANAGER.delete(customerFormId,
			new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
		);
		QUERY_MANAGER.delete(accountFormId,
			new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
		);
	}
	
	/**
	 * Repeats the cleanup afterwards so data written by a test does not remain in either form.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		QUERY_MANAGER.delete(customerFormId,
			new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
		);
		QUERY_MANAGER.delete(accountFormId,
			new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
		);
	}
	
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Arrays.asList is used because List.of rejects null elements; one null per customer means
		// neither customer should have a related account after the update.
		updateFetchAndCompareCustomerRecords(
			true,
			Collections.emptyList(),
			Arrays.asList(null, null)
		);
	}
	
	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// The account is filled but never persisted, so the update receives an account record that
		// is not yet stored.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		newAccount.set(accountNoFieldName, 1L);
		
		updateFetchAndCompareCustomerRecords(
			true,
			List.of(newAccount),
			Arrays.asList(newAccount, newAccount)
		);
	}
	
	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		// The account is persisted here, before the update, so the subform value refers to a
		// stored account instance.
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		updateFetchAndCompareCustomerRecords(
			true,
			List.of(exAccount),
			Arrays.asList(exAccount, exAccount)
		);
	}
	
	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		// The link id is read after persisting, so the update gets the stored account's id rather
		// than a Record object, yet both customers are still expected to resolve to that full
		// account.
		Long accountRecordLinkId = (Long) exAccount.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		updateFetchAndCompareCustomerRecords(
			true,
			List.of(accountRecordLinkId),
			Arrays.asList(exAccount, exAccount)
		);
	}
	
	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// With false, each customer starts with its own saved account, and writing an empty list
		// should leave no related account for either customer.
		updateFetchAndCompareCustomerRecords(
			false,
			Collections.emptyList(),
			Arrays.asList(null, null)
		);
	}
	
	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		newAccount.set(accountNoFieldName, 1L);
		
		updateFetchAndCompareCustomerRecords(
			false,
			List.of(newAccount),
			Arrays.asList(newAccount, newAccount)
		);
	}
	
	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		updateFetchAndCompareCustomerRecords(
			false,
			List.of(exAccount),
			Arrays.asList(exAccount, exAccount)
		);
	}
	
	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldName, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		Long accountRecordLinkId = (Long) exAccount.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		updateFetchAndCompareCustomerRecords(
			false,
			List.of(accountRecordLinkId),
			Arrays.asList(exAccount, exAccount)
		);
	}
	
	/**
	 * Builds an unsaved customer with default values and the given customer id. When the flag is
	 * true the subform is an empty list. Otherwise a new account with number 1 is persisted first
	 * and set as the only subform entry, so each customer built this way gets a separate account.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToSubformFieldWhileInsert) throws Exception {
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldName, customerId);
		if (setNullToSubformFieldWhileInsert) {
			customerRecord.set(customerAccountSubFormFieldName, Collections.emptyList());
		}
		else {
			// Inserting account record as subform field value
			Record accountRecord = Record.getInstance(new FormRecordStore(accountFormId));
			writeHelper.fillDefaultValues(accountRecord, zcAccountForm);
			accountRecord.set(accountNoFieldName, 1L);
			RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
			accountRS.addRecord(accountRecord);
			QUERY_MANAGER.persistRecordSet(accountRS);
			
			customerRecord.set(customerAccountSubFormFieldName, List.of(accountRecord));
		}
		return customerRecord;
	}
	
	/**
	 * The subform value is typed Object because the tests pass either a list of Records or a list
	 * of Long record link ids. The expected account list holds one entry per customer, in the
	 * order the query returns them, and may hold nulls.
	 */
	private void updateFetchAndCompareCustomerRecords(boolean setNullToSubformFieldWhileInsert,
			Object subFormValueToUpdate, List<Record> expectedAccountRecords) throws Exception {
		// Customer ids 1 and 2 tell the two rows apart; both use the same starting subform state.
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToSubformFieldWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToSubformFieldWhileInsert);
		
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The first select set covers the customer form's default components plus the customer id.
		// The second follows the subform relation into the account form and selects its default
		// components, account number and auto number, so related accounts come back with the
		// customer rows.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		recordQuery.addSelectField(
			new FormFieldSet(
				WriteTestUtil.concatenate(
					writeHelper.getDefaultFormComponentNames(
						(ZCForm) CPAImplUtil.MMB.getForm(customerFormId)
					),
					customerIdFieldName
				)
			)
		);
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new Relation[]{new FormRelation(customerAccountSubFormFieldName)}
				), 
				WriteTestUtil.concatenate(
					writeHelper.getDefaultFormComponentNames(zcAccountForm), accountNoFieldName, accountAutoNoFieldName
				)
			)
		);
		// The same query object is reused for the read after the update, so both reads use the
		// same selection and sort setting.
		recordQuery.setDBSortOrder(true);
		RecordSet wrs1 = QUERY_MANAGER.getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// Assumes at least two present records; next throws if fewer rows come back, and get
		// throws on an empty Optional.
		Record customerRecToBeUpdated1 = iterator.next().get();
		Record customerRecToBeUpdated2 = iterator.next().get();
		// The same value object is written into both customers, so when it is an unsaved account
		// both customers point at the same instance.
		customerRecToBeUpdated1.set(customerAccountSubFormFieldName, subFormValueToUpdate);
		customerRecToBeUpdated2.set(customerAccountSubFormFieldName, subFormValueToUpdate);
		// Both changed records are registered on the fetched set before a single persist writes
		// them.
		wrs1.updateRecord(customerRecToBeUpdated1);
		wrs1.updateRecord(customerRecToBeUpdated2);
		QUERY_MANAGER.persistRecordSet(wrs1);
		
		// The expected customers are the modified fetched instances themselves, so the check
		// covers every selected field, including the new subform value.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecToBeUpdated1, customerRecToBeUpdated2);
		List<Record> persistedCustomerRecords = new ArrayList<>();
		List<Record> actualAccountRecords = new ArrayList<>();
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		
		// Absent Optionals are skipped, so a missing row shows up as a shorter list and makes the
		// comparison fail.
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				// Takes the single related account through the subform link; the tests that write
				// an empty list expect null here.
				actualAccountRecords.add(record.getRelatedRecord(customerAccountSubFormFieldName));
			}
		}
		// Checks the customer rows first, then the related accounts against the account form
		// definition.
		Assertions.assertTrue(
			WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0)
		);
		Assertions.assertTrue(
			WriteTestUtil.compare(expectedAccountRecords, actualAccountRecords, zcAccountForm, 0)
		);
	}
}
