/*
 * Checks that changes to a multi-valued related field on customer records, which holds account
 * records, are written and read back as expected. Each test starts and ends with both forms
 * emptied. It persists account records, persists customers linked to them, and changes the links
 * through addValue, removeValue or set. It then persists the changed set and queries the customers
 * again with the related account fields selected, checking the fetched related records against
 * hand-built expected lists with compare. The last eight tests share getNewCustomerRecord and
 * updateAndCompareCustomerRecords, which cover a related field holding at most one account and
 * starting either empty or filled.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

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
import com.zoho.creator.cpaunittest.write.WriteMeta;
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
 * This class declares none of accountForm, customerForm, customerAccountSubFormId,
 * accAutoNumberId, concatenate or compare, so the earlier tests get them through WriteMeta. The
 * fields below hold ids read from the same app forms for the helper-based tests.
 */
public class UpdateSubFormFieldTest extends WriteMeta {
	
	/**
	 * One manager for the CPA_UNITTEST data context, used by the cleanup hooks and the
	 * helper-based tests. The earlier tests ask QueryManager.getInstance for the same context each
	 * time, so all of them read and write within one context.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	
	private static WriteTestFormHelper writeHelper;

	/**
	 * Form metadata and field ids filled by the constructor. The last eight tests and their
	 * helpers pass these ZCForm objects and ids, where the earlier tests use the form objects from
	 * WriteMeta.
	 */
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final Long customerIdFieldId;
	private final Long customerAccountSubFormFieldId;

	/**
	 * accountIdFieldId is taken from the accountNo field of the account form. Every account built
	 * by the helper-based tests sets it to 1L, so that value alone does not tell those accounts
	 * apart.
	 */
	private final ZCForm zcAccountForm;
	private final Long accountFormId;
	private final Long accountIdFieldId;
	private final Long accountAutoNoFieldId;
	
	/**
	 * Reads form and field ids from the CPAWriteApp form singletons and loads each form's ZCForm
	 * through CPAImplUtil.MMB.getForm. Any exception from these lookups leaves the constructor, so
	 * the test being set up fails before it runs.
	 */
	private UpdateSubFormFieldTest() throws Exception {
		
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		this.customerFormId = customerForm.form.getId();
		// The result is cast to ZCForm because fillDefaultValues, getDefaultFormComponentIds and
		// compare are given ZCForm objects in the helper-based tests.
		this.zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		this.customerIdFieldId = customerForm.customerId.getId();
		this.customerAccountSubFormFieldId = customerForm.customerAccountSubForm.getId();

		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		this.accountFormId = accountForm.form.getId();
		this.zcAccountForm = (ZCForm) CPAImplUtil.MMB.getForm(accountFormId);
		this.accountIdFieldId = accountForm.accountNo.getId();
		this.accountAutoNoFieldId = accountForm.accountAutoNumber.getId();
	}
	
	/**
	 * Picks up the shared WriteTestFormHelper instance that fills default field values and
	 * supplies default field id lists for both forms.
	 */
	@BeforeAll
	public static void init() {
		
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Empties both forms before each test, so the first-two fetch order and the related lists only
	 * see records the test itself writes. The criterion matches records whose RECORD_LINK_ID is
	 * not equal to null.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Repeats the same two deletes after each test, so records written by a test do not stay in
	 * the unit-test context once it ends.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {

		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	
	/**
	 * Edits the related lists one value at a time, mixing Record instances and ID field values.
	 * Traced: cus1 starts as accounts 1-4 plus 5 and 6, loses 3 and 4, and gains newAccount, 7 and
	 * 8, ending as 1, 2, 5, 6, 7, 8 and newAccount. cus2 starts as 1-4 plus 7 and 8, loses 1 and
	 * 2, and gains newAccount, 5 and 6, ending as 3-8 and newAccount.
	 */
	@Test
	public void addValueRemoveValueTest() throws Exception {
		//Step: fill account without establishing relation
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		// Each of the eight accounts is filled by the helper using the form object from WriteMeta,
		// and none is linked to a customer yet.
		writeHelper.fillDefaultValues(account1, accountForm);
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);

		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);

		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);

		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7, accountForm);
		
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8, accountForm);
		
		
		//Step: create array list
		List<Object> recList = new ArrayList<Object>(Arrays.asList(account1, account2, account3, account4));
		
		//Step: persist the wrs
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		// All eight accounts go into one set and are inserted by the single persistRecordSet call
		// below, so they are stored before any customer refers to them.
		wrs0.addRecord(account1);
		wrs0.addRecord(account2);
		wrs0.addRecord(account3);
		wrs0.addRecord(account4);
		
		wrs0.addRecord(account5);
		wrs0.addRecord(account6);
		
		wrs0.addRecord(account7);
		wrs0.addRecord(account8);
		
		// After this call accounts 1-8 are stored. newAccount, created later, is never added to an
		// account set.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: create customer fill and establish customer and account persisted account records
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		// The same recList object is set on cus1 and cus2, so both begin with accounts 1-4.
		cus1.set(customerAccountSubFormId, recList);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		
		//Step: now add value 
		cus1.addValue(customerAccountSubFormId, account5);
		cus1.addValue(customerAccountSubFormId, account6);
		
		cus2.addValue(customerAccountSubFormId, account7);
		cus2.addValue(customerAccountSubFormId, account8);
		
		// wrs0 now points at a new set for the customer form; the account set is no longer used.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		// One persist inserts both customers together with their related lists.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: fetch the customer fill
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// The test takes the first fetched record as cus1 and the second as cus2, so it depends on
		// this sort order returning them in insertion order.
		rq1.setDBSortOrder(true);
		
		// rq1 adds no related select fields; these fetched records are only updated here and are
		// checked through the second query.
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords(); 
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// newAccount is never persisted on its own. It is stored only as a related value of the
		// customers below, and the same instance is added to both of them.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount,accountForm);
		

		// now update the records
		
		//Step: first update cus1
		upCus1.removeValue(customerAccountSubFormId, account3);
		// account3 was removed just above as a Record; account4 is removed by the value of its
		// field labelled ID, so both kinds of removal are exercised. Every value-based add and
		// remove in the tests looks up that field by label the same way.
		upCus1.removeValue(customerAccountSubFormId, account4.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		upCus1.addValue(customerAccountSubFormId, newAccount);
		upCus1.addValue(customerAccountSubFormId, account7);
		// account7 is added as a Record and account8 by its ID field value; both are already
		// stored and already linked to cus2.
		upCus1.addValue(customerAccountSubFormId, account8.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
		// updateRecord registers upCus1 as changed in wrs1; nothing is written until
		// persistRecordSet below.
		wrs1.updateRecord(upCus1);
		
		//Step: second update cus2;
		upCus2.removeValue(customerAccountSubFormId, account1);
		// Mirrors the cus1 steps: account1 goes as a Record, account2 by its ID value, and
		// account6 is added by its ID value.
		upCus2.removeValue(customerAccountSubFormId, account2.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		upCus2.addValue(customerAccountSubFormId, newAccount);
		upCus2.addValue(customerAccountSubFormId, account5);
		upCus2.addValue(customerAccountSubFormId, account6.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
		wrs1.updateRecord(upCus2);
		
		// Both customer updates are written in this one call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		
	    //Step: now get the record set of the customer fill
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		
		// Selects the related accounts' default fields plus the auto-number field, so that the
		// fetched related records carry those fields for compare.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		
		// iter1 is reused for the new result set, and again the first record is taken as cus1.
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		//Step: check the array list for rec1
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		// Expected for cus1, listed as 1, 2, 5, 6, 7, 8 and newAccount. The add and remove steps
		// above produced 1, 2, 5, 6, newAccount, 7 and 8.
		expectedCus1AccList.add(account1);
		expectedCus1AccList.add(account2);
		expectedCus1AccList.add(account5);
		expectedCus1AccList.add(account6);
		expectedCus1AccList.add(account7);
		expectedCus1AccList.add(account8);
		expectedCus1AccList.add(newAccount);
		
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		// Drains the related-record iterator into a list so the whole set can be passed to
		// compare.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// Any exception thrown by compare is turned into a test failure whose message names the
		// first customer.
		try {
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: " + ex);
		}
		
		
		//Step: check list in rec2 which actially is retrieved from db 
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		// Expected for cus2 is accounts 3 to 8 and newAccount, so newAccount is expected under
		// both customers.
		expectedCus2AccList.add(account3);
		expectedCus2AccList.add(account4);
		expectedCus2AccList.add(account5);
		expectedCus2AccList.add(account6);
		expectedCus2AccList.add(account7);
		expectedCus2AccList.add(account8);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: " + ex );
		}
		
		
		Assertions.assertTrue(true);
	}
	
	/**
	 * Uses the same setup as addValueRemoveValueTest, but replaces each customer's related list
	 * with one set call instead of editing it value by value. The new lists have the same contents
	 * as that test's results, so the expected lists are identical.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {

		//Step: fill account without establishing relation
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1, accountForm);
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);

		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);

		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);

		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7, accountForm);
		
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8, accountForm);
		
		
		//Step: create array list
		List<Object> recList = new ArrayList<Object>(Arrays.asList(account1, account2, account3, account4));
		
		//Step: persist the wrs
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account1);
		wrs0.addRecord(account2);
		wrs0.addRecord(account3);
		wrs0.addRecord(account4);
		
		wrs0.addRecord(account5);
		wrs0.addRecord(account6);
		
		wrs0.addRecord(account7);
		wrs0.addRecord(account8);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: create customer fill and establish customer and account persisted account records
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, recList);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		
		//Step: now add value 
		cus1.addValue(customerAccountSubFormId, account5);
		cus1.addValue(customerAccountSubFormId, account6);
		
		cus2.addValue(customerAccountSubFormId, account7);
		cus2.addValue(customerAccountSubFormId, account8);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: fetch the customer fill
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords(); 
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount,accountForm);
		
		// now update the records
		
		//Step: first update cus1
		List<Object> toUpdateListCus1 = new ArrayList<Object>();
		// New list for cus1 is 1, 2, 5, 6, 7, account8 by its ID value, and newAccount. Compared
		// with the stored list it drops 3 and 4 and adds 7, 8 and newAccount.
		toUpdateListCus1.add(account1);
		toUpdateListCus1.add(account2);
		toUpdateListCus1.add(account5);
		toUpdateListCus1.add(account6);
		toUpdateListCus1.add(account7);
		toUpdateListCus1.add(account8.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		toUpdateListCus1.add(newAccount);
		
		// The expected list below holds only what is in this list, so the test requires set to
		// replace the stored related values rather than append to them.
		upCus1.set(customerAccountSubFormId, toUpdateListCus1);
		
		wrs1.updateRecord(upCus1);
		
		//Step: second update cus2;
		List<Object> toUpdateListCus2 = new ArrayList<Object>();
		// New list for cus2 is 3, 4, 5, account6 by its ID value, 7, 8 and newAccount. Compared
		// with storage it drops 1 and 2 and adds 5, 6 and newAccount.
		toUpdateListCus2.add(account3);
		toUpdateListCus2.add(account4);
		toUpdateListCus2.add(account5);
		toUpdateListCus2.add(account6.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		toUpdateListCus2.add(account7);
		toUpdateListCus2.add(account8);
		toUpdateListCus2.add(newAccount);
		
		upCus2.set(customerAccountSubFormId, toUpdateListCus2);
		
		wrs1.updateRecord(upCus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		
	    //Step: now get the record set of the customer fill
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		
		// Same related select as the first test: account default fields plus auto-number.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		//Step: check the array list for rec1
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		expectedCus1AccList.add(account1);
		expectedCus1AccList.add(account2);
		expectedCus1AccList.add(account5);
		expectedCus1AccList.add(account6);
		expectedCus1AccList.add(account7);
		expectedCus1AccList.add(account8);
		expectedCus1AccList.add(newAccount);
		
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: " + ex);
		}
		
		
		//Step: check list in rec2 which actially is retrieved from db 
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		expectedCus2AccList.add(account3);
		expectedCus2AccList.add(account4);
		expectedCus2AccList.add(account5);
		expectedCus2AccList.add(account6);
		expectedCus2AccList.add(account7);
		expectedCus2AccList.add(account8);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: " + ex );
		}
		
		
		Assertions.assertTrue(true);
	}
	
	/**
	 * Clears one customer's related accounts by setting an empty list, then checks that the other
	 * customer keeps its list. Only upCus1 is fetched and updated; cus2 stays as inserted, with
	 * accounts 1-4 plus 7 and 8.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		//Step: fill account without establishing relation
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1, accountForm);
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);

		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);

		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);

		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7, accountForm);
		
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8, accountForm);
		
		
		//Step: create array list
		List<Object> recList = new ArrayList<Object>(Arrays.asList(account1, account2, account3, account4));
		
		//Step: persist the wrs
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account1);
		wrs0.addRecord(account2);
		wrs0.addRecord(account3);
		wrs0.addRecord(account4);
		
		wrs0.addRecord(account5);
		wrs0.addRecord(account6);
		
		wrs0.addRecord(account7);
		wrs0.addRecord(account8);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: create customer fill and establish customer and account persisted account records
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, recList);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		
		//Step: now add value 
		cus1.addValue(customerAccountSubFormId, account5);
		cus1.addValue(customerAccountSubFormId, account6);
		
		cus2.addValue(customerAccountSubFormId, account7);
		cus2.addValue(customerAccountSubFormId, account8);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: fetch the customer fill
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords(); 
		Record upCus1 = iter1.next().get();
		
		// The empty List.of() is the value that clears the relation; the expected list for this
		// customer below is empty.
		upCus1.set(customerAccountSubFormId, List.of());
		
		wrs1.updateRecord(upCus1);

		// Only upCus1 was passed to updateRecord, so it is the only customer this persist writes.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
	    // now check the updated records
		
		//Step: now get the record set of the customer fill
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		// rec2 is still fetched, to show that cus2's related list was not changed by clearing
		// cus1.
		Record rec2 = iter1.next().get();
		
		//Step: check the array list for rec1
		List<Record> expectedCus1AccList = new ArrayList<Record>();

		List<Record> persistedCus1AccList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		try {
			// An empty expected list against whatever related records rec1 still has.
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: " + ex);
		}
		
		
		//Step: check list in rec2 which actially is retrieved from db 
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		// cus2 keeps the six accounts it was inserted with.
		expectedCus2AccList.add(account1);
		expectedCus2AccList.add(account2);
		expectedCus2AccList.add(account3);
		expectedCus2AccList.add(account4);
		expectedCus2AccList.add(account7);
		expectedCus2AccList.add(account8);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while (accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: " + ex );
		}
		
		
		Assertions.assertTrue(true);
	}
	
	/**
	 * Inserts cus1 with no related value, then sets a list on it, checking that a relation can be
	 * created where none was stored. cus2 is inserted with accounts 1-4 plus 7 and 8 and is never
	 * updated.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {
		//Step: fill account without establishing relation
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1, accountForm);
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);

		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);

		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);

		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7, accountForm);
		
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8, accountForm);
		
		
		//Step: create array list
		List<Object> recList = new ArrayList<Object>(Arrays.asList(account1, account2, account3, account4));
		
		//Step: persist the wrs
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account1);
		wrs0.addRecord(account2);
		wrs0.addRecord(account3);
		wrs0.addRecord(account4);
		
		wrs0.addRecord(account5);
		wrs0.addRecord(account6);
		
		wrs0.addRecord(account7);
		wrs0.addRecord(account8);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: create customer fill; the first customer has no related accounts
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		// cus1 gets no set call for the related field, unlike cus2 below.
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		
		//Step: now add value 
		cus2.addValue(customerAccountSubFormId, account7);
		cus2.addValue(customerAccountSubFormId, account8);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Step: fetch the customer fill
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords(); 
		// Only the first customer is taken from the fetch and updated.
		Record upCus1 = iter1.next().get();
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount,accountForm);
		
		
		// The list mixes stored accounts as Records, the unsaved newAccount, and account8 by its
		// ID value. The expected list below holds the same seven accounts, with newAccount last
		// instead of third.
		List<Object> list = new ArrayList<Object>(Arrays.asList(account1, account2, newAccount, account5, account6, account7, account8.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId())));
		upCus1.set(customerAccountSubFormId, list);
		
		wrs1.updateRecord(upCus1);
		
		// Writes the single update, creating cus1's relations.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		

	     //Step: now get the record set of the customer fill 
		 RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
			
			rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
			rq2.setDBSortOrder(true);
			
			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
			
			iter1 = wrs2.getRecords();
			// rec1 is expected to be the customer that was inserted with no related accounts,
			// because of the DB sort order.
			Record rec1 = iter1.next().get();
			Record rec2 = iter1.next().get();
			
			//Step: check the array list for rec1
			List<Record> expectedCus1AccList = new ArrayList<Record>();
			expectedCus1AccList.add(account1);
			expectedCus1AccList.add(account2);
			expectedCus1AccList.add(account5);
			expectedCus1AccList.add(account6);
			expectedCus1AccList.add(account7);
			expectedCus1AccList.add(account8);
			expectedCus1AccList.add(newAccount);
			
			
			List<Record> persistedCus1AccList = new ArrayList<Record>();
			Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
			while (accIter.hasNext()) {
				persistedCus1AccList.add(accIter.next());
			}
			
			try {
				compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
			}catch(Exception ex) {
				Assertions.fail("some error! on first customer record itself: " + ex);
			}
			
			
			//Step: check list in rec2 which actially is retrieved from db 
			List<Record> expectedCus2AccList = new ArrayList<Record>();
			// cus2 is expected to keep exactly its inserted accounts.
			expectedCus2AccList.add(account1);
			expectedCus2AccList.add(account2);
			expectedCus2AccList.add(account3);
			expectedCus2AccList.add(account4);
			expectedCus2AccList.add(account7);
			expectedCus2AccList.add(account8);
			
			List<Record> persistedCus2AccList = new ArrayList<Record>();
			accIter = rec2.getRelatedRecords(customerAccountSubFormId);
			while (accIter.hasNext()) {
				persistedCus2AccList.add(accIter.next());
			}
			
			try {
				compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
			}catch(Exception ex) {
				Assertions.fail("some error! on second customer  itself: " + ex );
			}
			
			
			Assertions.assertTrue(true);

	}

	/**
	 * Inserts both customers with an empty related field and updates them to an empty list again;
	 * neither fetched customer may have a related account. Arrays.asList builds the expected list
	 * because List.of rejects null elements.
	 */
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// Creates an unsaved account; updateAndCompareCustomerRecords passes the same one-element
		// list to both customers, so this instance is expected as each customer's single related
		// account.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		// Uses the same 1L as every account in the helper-based tests.
		newAccount.set(accountIdFieldId, 1L);
		
		updateAndCompareCustomerRecords(true, List.of(newAccount), Arrays.asList(newAccount, newAccount));
	}

	/**
	 * Like the new-instance case, but the account is stored first, so the update links an existing
	 * account by passing its Record.
	 */
	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {

		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldId, 1L);
		
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		
		// The account is stored before the customers exist; the customers are created and
		// persisted inside updateAndCompareCustomerRecords.
		QUERY_MANAGER.persistRecordSet(accountRS);

		updateAndCompareCustomerRecords(true, List.of(existingAccountRecord), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	/**
	 * Links an existing account by its record link id instead of its Record. The expected related
	 * record is still the full account instance.
	 */
	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {

		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldId, 1L);
		
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		// The link id is read from the instance only after persistRecordSet and is cast to Long
		// before being used as the related value.
		Long accountRecordLinkId = (Long) existingAccountRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		updateAndCompareCustomerRecords(true, List.of(accountRecordLinkId), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}
	
	/**
	 * The customers start with one stored account each and are then set to an empty list; both
	 * must come back with no related account.
	 */
	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {

		// The customers start with their own stored accounts and are switched to this unsaved
		// account, expected as each customer's only related account.
		Record newState = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newState, zcAccountForm);
		newState.set(accountIdFieldId, 1L);
		
		updateAndCompareCustomerRecords(false, List.of(newState), Arrays.asList(newState, newState));
	}

	/**
	 * Replaces each customer's inserted account with a separately stored account passed as a
	 * Record. Three stored accounts then hold 1L in accountIdFieldId: two from
	 * getNewCustomerRecord and this one.
	 */
	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {

		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldId, 1L);
		
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		updateAndCompareCustomerRecords(false, List.of(existingAccountRecord), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	/**
	 * Like the previous case, but the replacement account is given by its record link id, read
	 * after its persist.
	 */
	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {

		Record existingAccountRecord = Record.getInstance(new FormRecordStore(accountFormId));
		
		writeHelper.fillDefaultValues(existingAccountRecord, zcAccountForm);
		existingAccountRecord.set(accountIdFieldId, 1L);
		
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(existingAccountRecord);
		
		QUERY_MANAGER.persistRecordSet(accountRS);
		
		Long accountRecordLinkId = (Long) existingAccountRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		updateAndCompareCustomerRecords(false, List.of(accountRecordLinkId), Arrays.asList(existingAccountRecord, existingAccountRecord));
	}

	/**
	 * Builds, without persisting, a customer with the given customer id. When
	 * setNullToSubformWhileInsert is true, the related field is an empty list. Otherwise a new
	 * account with accountIdFieldId set to 1L is persisted here at once and set as the only
	 * related value, so each call in that mode stores one account.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToSubformWhileInsert) throws Exception {

		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, zcCustomerForm);
		// The caller passes 1 or 2, which keeps the two customers apart in the query results.
		customer.set(customerIdFieldId, customerId);
		
		if (setNullToSubformWhileInsert) {
			customer.set(customerAccountSubFormFieldId, Collections.emptyList());
		}
		else {			
			Record accountRecord = Record.getInstance(new FormRecordStore(accountFormId));
			writeHelper.fillDefaultValues(accountRecord, zcAccountForm);
			accountRecord.set(accountIdFieldId, 1L);
			
			RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
			accountRS.addRecord(accountRecord);
			
			// The account is persisted before it is linked, so the customer is inserted pointing
			// at a stored account.
			QUERY_MANAGER.persistRecordSet(accountRS);
			
			customer.set(customerAccountSubFormFieldId, List.of(accountRecord));
		}
		
		return customer;
	}

	/**
	 * Inserts two customers in the chosen start state, sets both related fields to
	 * subFormValueToUpdate, persists the update, then reads the customers back and compares them
	 * and their related accounts. subFormValueToUpdate goes to set unchanged, so callers pass an
	 * empty list or a one-element list of a Record or a record link id. expectedAccountRecords
	 * needs one entry per fetched customer, in fetch order, with null where no account should be
	 * linked.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToSubformWhileInsert, Object subFormValueToUpdate, List<Record> expectedAccountRecords) throws Exception {

		// Customer ids 1 and 2 are created in that order. When setNullToSubformWhileInsert is
		// false, each call also stores its own account.
		Record customerRecord1 = getNewCustomerRecord(1, setNullToSubformWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2, setNullToSubformWhileInsert);
		
		RecordSet recordSet  = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		
		// The first persist inserts both customers; recordSet is kept so that the same set carries
		// the update.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The in-memory records are changed after insert, so they also act as the expected
		// customers below, now holding the new related value.
		customerRecord1.set(customerAccountSubFormFieldId, subFormValueToUpdate);
		customerRecord2.set(customerAccountSubFormFieldId, subFormValueToUpdate);
		
		// Both changed records are registered on the set that inserted them before the second
		// persist writes them.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The expected customers are these same in-memory instances, in insertion order.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecord1, customerRecord2);
		List<Record> persistedCustomerRecords = new ArrayList<Record>();
		List<Record> actualAccountRecords = new ArrayList<Record>();
		
		// On the customer side this selects the default fields plus the customer id field. On the
		// related path it selects the account default fields plus the id and auto-number fields,
		// so compare has these values on both sides.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)),customerIdFieldId)));
		recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(FormRelation.getInstance(customerAccountSubFormFieldId)), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcAccountForm),accountIdFieldId,accountAutoNoFieldId)));
		// Fetched records must come back as customer 1 and then customer 2 to line up with both
		// expected lists.
		recordQuery.setDBSortOrder(true);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped. A customer and its related account are added together,
			// so the two lists stay index-aligned.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				// getRelatedRecord gives the single related account; the cases with an empty
				// related value expect null here.
				actualAccountRecords.add(record.getRelatedRecord(customerAccountSubFormFieldId));
			}
		}
		
		// compare returns a boolean, and both checks must be true: first the customers against
		// zcCustomerForm, then the related accounts against zcAccountForm.
		Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(expectedAccountRecords, actualAccountRecords, zcAccountForm, 0));
	}

}
