/*
 * Exercises updates to a customer record's multi-valued subform link to account records, using the
 * CPA query layer in the unit-test data context. Each test first persists account records, then
 * persists customers that reference them. It fetches the customers back with a RecordQuery,
 * changes the subform value with addValue/removeValue, with set and a list, or with an empty list,
 * and persists the fetched RecordSet. A second query follows the subform relationship into the
 * account form to read the result. The related accounts it returns are compared with an expected
 * list. clearAllFormData runs before and after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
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
 * Form and field ids are resolved once per test instance in the constructor. The four large tests
 * build their data inline. The eight small tests delegate to updateFetchAndCompareCustomerRecords,
 * which builds its customers through getNewCustomerRecord.
 */
public class UpdateSubFormFieldWithRecordQueryTest extends WriteMeta{

 
	/**
	 * Shared manager for the CPA_UNITTEST data context. The helper-based tests persist and query
	 * through it, while the four large tests call QueryManager.getInstance with the same context
	 * each time.
	 */
	private final static QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	
	/**
	 * Assigned once in init, before any test runs, and used by every test to fill default values
	 * into each new record.
	 */
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * ZCForm metadata for the customer form, looked up by its id. getNewCustomerRecord passes it
	 * to fillDefaultValues, and the helper's final customer comparison uses it.
	 */
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	/**
	 * Id of the customer-id field. getNewCustomerRecord writes 1 or 2 into it, and the helper's
	 * query selects it, so the id is part of the customer comparison.
	 */
	private final Long customerIdFieldId;
	/**
	 * Id of the customer's subform field that holds the related accounts. It is the field every
	 * helper-based test sets and reads back.
	 */
	private final Long customerAccountSubFormFieldId;
	
	/**
	 * ZCForm metadata for the account form. It is used for default values and for comparing the
	 * related account records.
	 */
	private final ZCForm zcAccountForm;
	private final Long accountFormId;
	/**
	 * Account-number field. Every account created by the helper-based tests gets the value 1 here.
	 */
	private final Long accountNoFieldId;
	/**
	 * Auto-number field of the account form. The helper's read-back query selects it, so the
	 * persisted value is loaded along with the other account fields.
	 */
	private final Long accountAutoNoFieldId;

	
	/**
	 * Resolves ids from the CPAWriteApp form singletons and fetches the matching ZCForm objects
	 * through CPAImplUtil.MMB. Any lookup failure surfaces as the declared Exception and prevents
	 * the test instance from being created.
	 */
	private UpdateSubFormFieldWithRecordQueryTest() throws Exception {
		
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance(); 
		customerFormId = customerForm.form.getId();
		zcCustomerForm = (ZCForm)CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldId = customerForm.customerId.getId(); 
		customerAccountSubFormFieldId = customerForm.customerAccountSubForm.getId();
	
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance(); 
		accountFormId = accountForm.form.getId();
		zcAccountForm = (ZCForm)CPAImplUtil.MMB.getForm(accountFormId);
		accountNoFieldId = accountForm.accountNo.getId();
		accountAutoNoFieldId = accountForm.accountAutoNumber.getId();

	}

	@BeforeAll
	public static void init() {
		// Static because a @BeforeAll method must be static under JUnit's default per-method
		// lifecycle. The helper singleton is then shared by every test instance.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception{
		// Clearing up front matters because each test takes the first two customers a query
		// returns as its own cus1 and cus2.
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception{
		// JUnit runs @AfterEach even when the test fails, so rows inserted by a failing test are
		// still removed.
		clearAllFormData();
	}
	
	
	/*
	 * cus 1 starts with a b c d e f, cus 2 with a b c d g h;
	 * accounts are removed and added by record instance and by record ID.
	 */
	@Test
	public void addValueRemoveValueTest() throws Exception {
		
		// insert premise data
		Record a = Record.getInstance(new FormRecordStore(accountFormId));
		// Eight accounts, a to h, each get default values. All of them are persisted below, before
		// any customer refers to them by instance or by ID.
		writeHelper.fillDefaultValues(a, accountForm);
		
		Record b = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(b, accountForm);
		
		Record c = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(c, accountForm);
		
		Record d = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(e, accountForm);
		
		Record f = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(g, accountForm);
		
		Record h = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(h, accountForm);
		
		// Only a to d go into this starter list. Each customer then appends its own two extra
		// accounts with addValue.
		List <Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		
		
		// All eight accounts are written in a single persist call. These same Record instances are
		// reused later, both as subform values and as the source of their ID field.
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//cus 1
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		// set replaces the subform value with the four-element list, and each following addValue
		// appends one account, so cus1 is written with a b c d e f.
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);
		
		//cus2
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		 writeHelper.fillDefaultValues(cus2, customerForm);
		// cus2 receives the same recList object. The expectations further down still require cus2
		// to end with a b c d g h, without e and f from cus1.
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		// wrs0 is reassigned to a fresh customer RecordSet, so both new customers are inserted
		// together in one persist.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		
		// Customers are persisted only after the accounts they link to, so every account they
		// reference already exists in the database.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// to be updated record fetch
		
		RecordQuery updateQuery  = RecordQuery.getInstance(customerFormId);
		// The update fetch selects only the subform field, because that is the only field changed
		// and written back.
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		// The next two next() calls are taken as cus1 and then cus2. The test therefore relies on
		// this DB sort order returning the customers in the order they were inserted.
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		// Optional.get() is called without checking isPresent(), so an empty slot here ends the
		// test with NoSuchElementException.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// remove and add records(new one no id)
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		// newAccount is never persisted on its own. It reaches the update only as a subform value,
		// and the same instance is later added to cus2 as well.
		writeHelper.fillDefaultValues(newAccount, accountForm);
        
        // Trace for cus1: start with a b c d e f, remove c by instance and d by ID, then add
        // newAccount, g, and h by ID. That leaves a b e f newAccount g h, the seven accounts in
        // the expected list.
        upCus1.removeValue(customerAccountSubFormId, c);
        // The value is read through the form component labelled ID, so this call removes by the
        // record's ID value rather than by its instance.
        upCus1.removeValue(customerAccountSubFormId, d.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
        upCus1.addValue(customerAccountSubFormId, newAccount); // record without ID 
        upCus1.addValue(customerAccountSubFormId, g);
        // Adding a bare ID value links the already persisted account h without passing its Record.
        upCus1.addValue(customerAccountSubFormId, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId())); // record ID
		
        // updateRecord registers the changed customer in wrs1. The write itself happens in the
        // persistRecordSet call below, which covers both customers.
        wrs1.updateRecord(upCus1);

        // for cus 2
        
        upCus2.removeValue(customerAccountSubFormId, a);
        // Trace for cus2: start with a b c d g h, remove a by instance and b by ID, then add
        // newAccount, e, and f by ID. That gives c d g h newAccount e f, the same accounts as the
        // expected c d e f g h newAccount.
        upCus2.removeValue(customerAccountSubFormId, b.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
        upCus2.addValue(customerAccountSubFormId, newAccount);
        upCus2.addValue(customerAccountSubFormId, e);
        upCus2.addValue(customerAccountSubFormId, f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
        
        wrs1.updateRecord(upCus2);
        
        // One persist writes both updated customers from the fetched RecordSet.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
        
        //To compare
        
        
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        // The read-back query follows the subform relationship into the account form. It selects
        // the default account components plus the auto-number field, so the persisted auto-number
        // is loaded too.
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
        rq2.setDBSortOrder(true);
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1 = wrs2.getRecords();
		
		// With the same sort order, rec1 and rec2 are again cus1 and cus2.
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		
		//cus1
		List<Record> expectedCus1AccList = new ArrayList<>();
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<>();
		
		// getRelatedRecords returns an Iterator over the accounts linked through the subform. They
		// are copied into a List so compare receives the same kind of collection as the expected
		// side.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			// An exception thrown by compare becomes an assertion failure whose message says which
			// customer was being checked.
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		//cus2
		List<Record> expectedCus2AccList = new ArrayList<>();
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(e);
		expectedCus2AccList.add(f);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<>();
		
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}

		Assertions.assertTrue(true);

	}
	
	/*
	 * cus 1 starts with a b c d e f, cus 2 with a b c d g h;
	 * the whole account list is replaced by setting a new value.
	 * NOTE:- setValue of newAccount Instance for both cases.
	*/
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {
		
		// insert premise data
		Record a = Record.getInstance(new FormRecordStore(accountFormId));

		// Same setup as the first test: eight persisted accounts, then cus1 with a b c d e f and
		// cus2 with a b c d g h.
		writeHelper.fillDefaultValues(a, accountForm);
		
		Record b = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(b, accountForm);
		
		Record c = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(c, accountForm);
		
		Record d = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(e, accountForm);
		
		Record f = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(g, accountForm);
		
		Record h = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(h, accountForm);
		
		List <Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//cus 1
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		// As in the first test, cus1 ends up with the four shared accounts plus e and f.
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);
		
		//cus2
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		 writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// to be updated record fetch
		
		RecordQuery updateQuery  = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		// Only the subform field is fetched for the update, and the DB sort order again yields
		// cus1 before cus2.
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// replace the account list (new one no id)
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, accountForm);
		
		// The new cus1 list drops c and d and brings in g, h and newAccount. Because set replaces
		// the whole value, the result should be a b e f g h newAccount regardless of what was
		// linked before.
		List <Object> toUpdateListCus1 = new ArrayList<>();
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		toUpdateListCus1.add(newAccount);
		
		// Unlike addValue and removeValue in the first test, set swaps the entire subform value in
		// one call.
		upCus1.set(customerAccountSubFormId, toUpdateListCus1); // mixes persisted records, a record ID and a new unpersisted record
		wrs1.updateRecord(upCus1);

		//cus2
		
		List <Object> toUpdateListCus2 = new ArrayList<>();
		// The new cus2 list drops a and b and brings in e, f (by ID) and newAccount, while keeping
		// c, d, g and h.
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(h);
		// The same unpersisted newAccount instance goes to both customers, and both expected lists
		// below contain it.
		toUpdateListCus2.add(newAccount);
		
		upCus2.set(customerAccountSubFormId, toUpdateListCus2);

		wrs1.updateRecord(upCus2);
       
        // A single persist writes both replaced subform values.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
        
        //To compare
        
        
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        // The read-back query is the same as in the first test: related accounts with their
        // default components and the auto-number.
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
        rq2.setDBSortOrder(true);
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		
		//cus1
		List<Record> expectedCus1AccList = new ArrayList<>();
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<>();
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			// compare gets the form and the fetched related accounts for cus1, and any exception
			// it throws is reported against the first customer.
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		//cus2
		List<Record> expectedCus2AccList = new ArrayList<>();
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(e);
		expectedCus2AccList.add(f);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<>();
		
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}
		

		Assertions.assertTrue(true);

		
		
	}
	
	/*
	 * set an empty list to the subform field and update the recordset
	 * cus 1 empty
	 * cus 2 keeps a b c d g h
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		// insert premise data
		Record a = Record.getInstance(new FormRecordStore(accountFormId));
		// Same eight-account and two-customer setup as the earlier tests, so cus2 starts with a b
		// c d g h.
		writeHelper.fillDefaultValues(a, accountForm);
		
		Record b = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(b, accountForm);
		
		Record c = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(c, accountForm);
		
		Record d = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(e, accountForm);
		
		Record f = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(g, accountForm);
		
		Record h = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(h, accountForm);
		
		List <Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		
		
		
		// The accounts are persisted before the customers that link to them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//cus 1
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);
		
		//cus2
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		 writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		
		// Both customers are inserted together, with their subform links set as above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// to be updated record fetch
		
		RecordQuery updateQuery  = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		// The DB sort order makes the first record fetched below be cus1.
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		// Only cus1 is taken from the iterator. cus2 is neither modified nor passed to
		// updateRecord, so its stored links are the control case.
		Record upCus1 = iter1.next().get();
		
		//for cus1
		//set an empty list as value to field
		
		upCus1.set(customerAccountSubFormId, List.of());
		// After the subform is set to an empty list, updateRecord queues cus1. The expected
		// account list for cus1 below is empty.
		wrs1.updateRecord(upCus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
        
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
        rq2.setDBSortOrder(true);
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		//cus1
		List<Record> expectedCus1AccList = new ArrayList<>();
		
		// expectedCus1AccList stays empty, so the comparison checks that getRelatedRecords yields
		// no accounts for cus1.
		List<Record> persistedCus1AccList = new ArrayList<>();
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		//cus2
		List<Record> expectedCus2AccList = new ArrayList<>();
		// cus2 still expects a b c d g h, because only cus1 went through the update.
		expectedCus2AccList.add(a);
		expectedCus2AccList.add(b);
		
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		
		List<Record> persistedCus2AccList = new ArrayList<>();
		
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}

		Assertions.assertTrue(true);
			
	}
	
	/*
	 * cus1 is inserted without accounts, cus2 with a b c d g h.
	 * cus1 is then related to a b e f g h and a new account;
	 * cus2 keeps a b c d g h.
	 */
	
	@Test
	public void establishRelationshipForNullTest() throws Exception {
		
		// All eight accounts are persisted as before, but cus1 is inserted without any subform
		// value.
		Record a = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(a, accountForm);
		Record b = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(b, accountForm);
		
		
		Record c = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(c, accountForm);
		Record d = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(e, accountForm);
		Record f = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(f, accountForm);
		
		
		Record g = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(g, accountForm);
		Record h = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(h, accountForm);
		
		List <Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//cus 1
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		// cus1 only receives default values, so it is stored with no linked accounts, which is the
		// starting state this test updates from.
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		//cus2
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		// cus2 is given a b c d, then g and h, and serves as the unchanged control.
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// to be updated record fetch
		
		RecordQuery updateQuery  = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		//for cus1
		Record upCus1 = iter1.next().get();
		
		//set the account list, for cus1
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, accountForm);
        
        // The list set on the previously empty cus1 mixes Record instances, the unpersisted
        // newAccount in third place, and h passed as a bare ID value.
        List<Object> list = new ArrayList<Object>(Arrays.asList(a, b, newAccount, e, f, g, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId())));
        
        upCus1.set(customerAccountSubFormId, list);
        
        // Only upCus1 is registered for update, so cus2 in wrs1 is left as fetched.
        wrs1.updateRecord(upCus1);
        
        
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        // Same relationship-path read-back as the other large tests, including the auto-number
        // field.
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
        rq2.setDBSortOrder(true);
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		//cus1
		List<Record> expectedCus1AccList = new ArrayList<>();
		// The expected order differs from the list that was set, since newAccount comes last here.
		// compare gets both lists and the account form.
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<>();
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus1AccList, persistedCus1AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		//cus2
		List<Record> expectedCus2AccList = new ArrayList<>();
		// cus2 was not changed in the update, so its links are expected to be the same as when it
		// was inserted.
		expectedCus2AccList.add(a);
		expectedCus2AccList.add(b);
		
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		
		List<Record> persistedCus2AccList = new ArrayList<>();
		
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		// assert both list
		try {
			compare(expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch (Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}

		Assertions.assertTrue(true);

	}
	
	/**
	 * Both customers start with an empty subform and are updated to an empty list.
	 * Arrays.asList(null, null) expects getRelatedRecord to return null for each of the two
	 * customers.
	 */
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		updateFetchAndCompareCustomerRecords(true, Collections.EMPTY_LIST, Arrays.asList(null, null));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// An unpersisted account with account number 1 is set on both customers, and each customer
		// is expected to read back an account matching it.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		newAccount.set(accountNoFieldId, 1L);
		updateFetchAndCompareCustomerRecords(true, List.of(newAccount), Arrays.asList(newAccount, newAccount));
	}
	
	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		// This account is persisted before the update, so the customers link an existing record by
		// passing its instance.
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldId, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		updateFetchAndCompareCustomerRecords(true, List.of(exAccount), Arrays.asList(exAccount, exAccount));
	}
	
	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldId, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		// RECORD_LINK_ID is read by its label name after the persist and passed as a Long inside a
		// list, so the link is made by ID. The expected value is still the Record itself.
		Long accountRecordLinkId = (Long) exAccount.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateFetchAndCompareCustomerRecords(true, List.of(accountRecordLinkId), Arrays.asList(exAccount, exAccount));
	}
	
	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// Each customer starts with its own persisted account and is updated to an empty list.
		// Both are then expected to have no related account.
		updateFetchAndCompareCustomerRecords(false, Collections.EMPTY_LIST, Arrays.asList(null, null));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		// Customers that already have an account are switched to a new, unpersisted account shared
		// by both.
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, zcAccountForm);
		newAccount.set(accountNoFieldId, 1L);
		updateFetchAndCompareCustomerRecords(false, List.of(newAccount), Arrays.asList(newAccount, newAccount));
	}

	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		// Customers that already have an account are switched to a separately persisted account,
		// passed by instance.
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldId, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		updateFetchAndCompareCustomerRecords(false, List.of(exAccount), Arrays.asList(exAccount, exAccount));
	}
	
	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		Record exAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(exAccount, zcAccountForm);
		exAccount.set(accountNoFieldId, 1L);
		RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
		accountRS.addRecord(exAccount);
		QUERY_MANAGER.persistRecordSet(accountRS);
		// Same link-by-ID update as the null-start case, but each customer starts with its own
		// account already linked.
		Long accountRecordLinkId = (Long) exAccount.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateFetchAndCompareCustomerRecords(false, List.of(accountRecordLinkId), Arrays.asList(exAccount, exAccount));
	}

	/**
	 * Builds an unpersisted customer with default values and the given customer id. When
	 * setNullToSubformWhileInsert is true, the subform gets an empty list. Otherwise a fresh
	 * account with account number 1 is persisted right here and linked, so each call persists its
	 * own separate account.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToSubformWhileInsert) throws Exception{
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldId, customerId);
		if(setNullToSubformWhileInsert) {
			customerRecord.set(customerAccountSubFormFieldId, Collections.EMPTY_LIST);
		} else {
			Record accountRecord = Record.getInstance(new FormRecordStore(accountFormId));
			writeHelper.fillDefaultValues(accountRecord, zcAccountForm);
			accountRecord.set(accountNoFieldId, 1L);
			RecordSet accountRS = RecordSet.getInstance(new FormRecordStore(accountFormId));
			accountRS.addRecord(accountRecord);
			QUERY_MANAGER.persistRecordSet(accountRS);
			customerRecord.set(customerAccountSubFormFieldId, List.of(accountRecord));
		}
		return customerRecord;
	}
	
	/**
	 * Inserts customers 1 and 2, fetches them with their own fields and their related account
	 * fields, sets subFormValueToUpdate on both, and persists the fetched set. It then re-runs the
	 * query and compares the fetched customers with the updated instances, and each customer's
	 * single related account with expectedAccountRecords. That list is matched in fetch order,
	 * with one entry per customer.
	 */
	private void updateFetchAndCompareCustomerRecords(boolean setNullToSubformWhileInsert, Object subFormValueToUpdate , List<Record> expectedAccountRecords) throws Exception {
		Record customerRecord1 = getNewCustomerRecord(1, setNullToSubformWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2, setNullToSubformWhileInsert);
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// Both customers are inserted in one persist. When accounts are linked,
		// getNewCustomerRecord has already persisted them.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		// The customer's default components plus customerIdFieldId are selected, so the id 1 or 2
		// takes part in the customer comparison.
		recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldId)));
		// The RelationshipPath is built directly from a FormRelation on the subform field. The
		// account's default components, account number and auto-number are loaded through it.
		recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(customerAccountSubFormFieldId)}), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcAccountForm), accountNoFieldId,  accountAutoNoFieldId)));
		// The DB sort order is relied on to return customer 1 before customer 2, matching the
		// order of expectedAccountRecords.
		recordQuery.setDBSortOrder(true);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		Record customerRecToBeUpdated1 = iterator.next().get();
		Record customerRecToBeUpdated2 = iterator.next().get();
		// The same subFormValueToUpdate object is set on both customers, so a Record instance or
		// an ID list is shared between them.
		customerRecToBeUpdated1.set(customerAccountSubFormFieldId, subFormValueToUpdate);
		customerRecToBeUpdated2.set(customerAccountSubFormFieldId, subFormValueToUpdate);
		recordSet.updateRecord(customerRecToBeUpdated1);
		recordSet.updateRecord(customerRecToBeUpdated2);
		// Persisting the fetched RecordSet writes both queued updates together.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The expected customers are the fetched-and-updated instances themselves, so the
		// comparison checks that persisting kept what was set on them.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecToBeUpdated1, customerRecToBeUpdated2);
		List<Record> persistedCustomerRecords = new ArrayList<>();
		List<Record> actualAccountRecords = new ArrayList<>();
		// Re-running the same RecordQuery object reads the stored state after the update.
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		Optional<Record> optionalRecord;
		while(iterator.hasNext()) {
			optionalRecord = iterator.next();
			// Empty Optionals are skipped, so a missing record shortens both actual lists
			// together.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				// Reads the one account related through the subform. The tests that clear the
				// subform expect null here.
				actualAccountRecords.add(record.getRelatedRecord(customerAccountSubFormFieldId));
			}
		}
		// The boolean returned by WriteTestUtil.compare is asserted, with the customer form for
		// the customer list and the account form for the account list.
		Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(expectedAccountRecords, actualAccountRecords, zcAccountForm, 0));
	}
}
