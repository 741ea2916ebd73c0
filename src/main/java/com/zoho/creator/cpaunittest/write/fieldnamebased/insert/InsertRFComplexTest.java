/*
 * Checks that persisting customer records also writes the records nested under them, which are
 * never persisted on their own: accounts held in a subform field, each account's branch lookup,
 * and each branch's state lookup. Static setup resolves form ids and field link names once from
 * the shared app singletons. Before each test and after the class, every record in the six forms
 * is deleted and the banking option reference form is reseeded. Each test builds the record graph
 * bottom-up and persists only the customer record set. It then queries the customer back with
 * related fields along relationship paths and compares written and read records with
 * WriteTestUtil.compare.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InsertRFComplexTest {
	/**
	 * Form ids serve two purposes: building a FormRecordStore for reads and writes, and naming the
	 * form whose rows clearDataAndInitialise deletes.
	 */
	private static Long accountFormId;
	private static Long stateFormId;
	private static Long branchFormId;
	private static Long customerFormId;
	/**
	 * The loan subform and banking option reference form have ids of their own, so cleanup deletes
	 * their rows directly instead of through the customer form.
	 */
	private static Long customerLoanSubformId;
	private static Long customerBankingOptionRefFormId;
	
	private static String customerIdFieldName;
	private static String customerAccSubformFieldName;
	private static String customerNameCompFieldName;
	private static String customerAddressCompFieldName;
	/**
	 * Each CompoundSubField pairs a composite field's link name with one subfield name, so a
	 * record can set a single part of the composite value.
	 */
	private static CompoundSubField customerFirstNameField;
	private static CompoundSubField customerCityField;
	private static CompoundSubField customerLatitudeField;
	private static CompoundSubField customerLongitudeField;
	private static String bankingOptionSeqNoFieldName;
	private static String bankingOptionValueFieldName;
	
	private static String accountNoFieldName;
	private static String accountBalanceFieldName;
	private static String accountInterestRateFieldName;
	private static String accountMaturityAmountFieldName;
	private static String accountBranchSSLookupFieldName;
	private static String accountAutoNoFieldName;
	
	private static String stateIdFieldName;
	private static String stateNameFieldName;
	
	private static String branchIdFieldName;
	private static String branchNameFieldName;
	private static String branchStateSSLookupFieldName;
	
	/**
	 * Supplies fillDefaultValues, which every test calls on a new record before setting its own
	 * values.
	 */
	private static WriteTestFormHelper writeHelper;
	

	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
		CPAWriteApp.BranchForm branchForm = CPAWriteApp.BranchForm.getInstance();
		
		customerFormId=customerForm.form.getId();
		customerIdFieldName=customerForm.customerId.getLinkName();
		customerAccSubformFieldName=customerForm.customerAccountSubForm.getLinkName();
		// Only the id of the loan subform is kept, because it is used solely for cleanup and no
		// test writes to it.
		customerLoanSubformId=customerForm.loanInLineSubForm.getId();
		
		customerNameCompFieldName = customerForm.customerNameComposite.getLinkName();
	    // The name and address composites each need one CompoundSubField per subfield the tests
	    // set; the latitude and longitude subfields are built so they can be set explicitly to
	    // null.
	    customerFirstNameField = new CompoundSubField(
		    customerNameCompFieldName, customerForm.customerNameComposite.getFirstNameFieldName()
		    );
		customerAddressCompFieldName = customerForm.customerAddressComposite.getLinkName();
	    customerCityField = new CompoundSubField(
		    customerAddressCompFieldName, customerForm.customerAddressComposite.getCityFieldName()
		    );
	    customerLatitudeField = new CompoundSubField(
		    customerAddressCompFieldName, customerForm.customerAddressComposite.getLatitudeFieldName()
		    );
	    customerLongitudeField = new CompoundSubField(
		    customerAddressCompFieldName, customerForm.customerAddressComposite.getLongitudeFieldName()
		    );
	    // These three values are what the reseeding loop in clearDataAndInitialise writes to.
	    customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
	    bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
	    bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();
	    
	    accountFormId = accountForm.form.getId();
	    accountNoFieldName = accountForm.accountNo.getLinkName();
	    accountBalanceFieldName = accountForm.accountBalance.getLinkName();
	    accountInterestRateFieldName = accountForm.accountInterestRate.getLinkName();
	    accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();
	    accountBranchSSLookupFieldName = accountForm.accountBranchSSLookUp.getLinkName();
	    accountAutoNoFieldName = accountForm.accountAutoNumber.getLinkName();
	    
	    stateFormId = stateForm.form.getId();
	    stateIdFieldName = stateForm.stateId.getLinkName();
	    stateNameFieldName = stateForm.stateName.getLinkName();
	    
	    branchFormId = branchForm.form.getId();
	    branchIdFieldName = branchForm.branchId.getLinkName();
	    branchNameFieldName = branchForm.branchName.getLinkName();
	    branchStateSSLookupFieldName = branchForm.branchStateSSLookUp.getLinkName();
	}
	
	/**
	 * Starting each test from empty forms means the query returns only what that test wrote;
	 * simpleMultiLevelTest reads just the first returned row, so leftover rows could make it
	 * compare the wrong record.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearDataAndInitialise();
	}
	
	/**
	 * Leaves the forms cleared and the reference form reseeded once the class finishes.
	 */
	@AfterAll
	public static void clearDataAfterTest() throws Exception {
		clearDataAndInitialise();
	}
	
	/**
	 * Deletes every row of six forms, then writes the seven banking option rows back in one
	 * persist call.
	 */
	private static void clearDataAndInitialise() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		// The criteria RECORD_LINK_ID NOT_EQUAL null matches every record that has a link id; the
		// (Object) cast selects the constructor overload that takes an Object value.
		queryManager.delete(accountFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerLoanSubformId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(branchFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(stateFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),(Object) null,BasicFieldOperator.NOT_EQUAL));
		
		// reseed the banking option reference form
		String[] val = new String[] {"In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service",  "ATM/Debit Card", "Credit Card", "Two Step Authentication"};

		// Each seeded record and the set that holds them are created from this one store, so all
		// of them belong to the reference form.
		RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
		RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);
        // The sequence number is i + 1, so "In Bank" gets 1 and "Two Step Authentication" gets 7;
        // the cast to long makes the boxed value a Long rather than an Integer.
        for (int i = 0; i < val.length; i++) {
        	Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
        	bankingOptionRec.set(bankingOptionSeqNoFieldName, (long) (i + 1));
        	bankingOptionRec.set(bankingOptionValueFieldName, val[i]);
			recordSet.addRecord(bankingOptionRec);
		}
        
		// One persist call writes all seven rows together rather than one call per record.
		queryManager.persistRecordSet(recordSet);
	}

	@Test
	public void simpleMultiLevelTest() throws Exception {
		RecordStore stateFormRecordStore = new FormRecordStore(stateFormId);
		RecordStore branchFormRecordStore = new FormRecordStore(branchFormId);
		RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
		RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
		
		Record stateRec = Record.getInstance(stateFormRecordStore);
		// Defaults are filled first so that the explicit set calls that follow overwrite them.
		writeHelper.fillDefaultValues(stateRec);
		stateRec.set(stateIdFieldName, 27L);
		stateRec.set(stateNameFieldName, "Tamilnadu");
		
		Record branchRec = Record.getInstance(branchFormRecordStore);
		writeHelper.fillDefaultValues(branchRec);
		branchRec.set(branchIdFieldName, 12L);
		branchRec.set(branchNameFieldName, "Chinnasalem");
		// The lookup is given the unsaved state Record object itself, not an id, so the branch can
		// refer to a record that does not exist yet.
		branchRec.set(branchStateSSLookupFieldName, stateRec);
		
		Record accountRec = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(accountRec);
		accountRec.set(accountNoFieldName, 10L);
		// The Double(String) constructor parses the text, giving the value 212.34.
		accountRec.set(accountBalanceFieldName, new Double("212.34"));
		accountRec.set(accountInterestRateFieldName, new Double("0.56"));
		// The branch lookup also receives an unsaved Record, nesting the chain one level deeper.
		accountRec.set(accountBranchSSLookupFieldName, branchRec);

		Record cusRec = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cusRec);
		cusRec.set(customerIdFieldName,2L);
		
		cusRec.set(customerCityField,"salem");
		// Latitude and longitude are set to null explicitly, so among the address subfields only
		// the city has a value.
		cusRec.set(customerLatitudeField, null);
		cusRec.set(customerLongitudeField, null);
		cusRec.set(customerFirstNameField,"johan");
		// The subform field here gets a single account Record through set; allNewMultiLevelTest
		// shows the addValue form for more than one.
		cusRec.set(customerAccSubformFieldName,accountRec);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
		wrs0.addRecord(cusRec);
		// No state, branch or account record is persisted on its own, so their presence in the
		// read-back data depends on this one call.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// Selects system fields and the customer id from the top-level form.
		RecordQuery rq=new RecordQuery(customerFormRecordStore);
		rq.addSelectField(new FormFieldSet(new String[] {SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, customerIdFieldName
		}));
		// Each CompoundSubFieldSet selects only the named subfields of a composite, namely the
		// first name and the city that the test set.
		rq.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, new String[]{customerFirstNameField.getFieldName()}));
		rq.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, new String[]{customerCityField.getFieldName()}));
		// A path with one relation reaches the account rows through the customer's subform field.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, accountNoFieldName
				, accountBalanceFieldName
				, accountInterestRateFieldName
				, accountMaturityAmountFieldName
				, accountAutoNoFieldName
		}));
		
		// A path with two relations goes from the subform to each account's branch lookup.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName),new FormRelation(accountBranchSSLookupFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, branchIdFieldName
				, branchNameFieldName
		}));
		
		// A path with three relations ends at the state that each branch looks up, the deepest
		// level written.
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName),new FormRelation(accountBranchSSLookupFieldName),new FormRelation(branchStateSSLookupFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, stateIdFieldName
				,stateNameFieldName
		}));
		
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Record record = null;
		// Only the first row is read; if the set is empty or its first Optional is empty, record
		// stays null and that null is passed to compare.
		Iterator<Optional<Record>> recIter=wrs1.getRecords();
		if(recIter.hasNext()){
		Optional<Record> optionalRecord=recIter.next();
		if(optionalRecord.isPresent()){
			record = optionalRecord.get();
		}}
	
		// Compares the in-memory customer with the one read back, using the customer form's
		// metadata from CPAImplUtil.MMB.
		Assertions.assertTrue(WriteTestUtil.compare(cusRec,record,(ZCForm)CPAImplUtil.MMB.getForm(customerFormId),4),"Exception at Multilevel insert");
		
	}
	
	@Test
	public void allNewMultiLevelTest() throws Exception {
		RecordStore stateFormRecordStore = new FormRecordStore(stateFormId);
		RecordStore branchFormRecordStore = new FormRecordStore(branchFormId);
		RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
		RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
		
		Record stateRec = Record.getInstance(stateFormRecordStore);
		// No customer id is set in this test, so the customers keep whatever fillDefaultValues
		// gives them.
		writeHelper.fillDefaultValues(stateRec);
		stateRec.set(stateIdFieldName, 27L);
		stateRec.set(stateNameFieldName, "Tamilnadu");
		
		Record branchRec = Record.getInstance(branchFormRecordStore);
		writeHelper.fillDefaultValues(branchRec);
		branchRec.set(branchIdFieldName, 12L);
		branchRec.set(branchNameFieldName, "Chinnasalem");
		branchRec.set(branchStateSSLookupFieldName, stateRec);
		
		Record accountRec1 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(accountRec1);
		accountRec1.set(accountNoFieldName, 10L);
		accountRec1.set(accountBalanceFieldName, new Double("212.34"));
		accountRec1.set(accountInterestRateFieldName, new Double("0.56"));
		accountRec1.set(accountBranchSSLookupFieldName, branchRec);
		
		Record accountRec2 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(accountRec2);
		// accountRec2 gets the same number, balance and rate as accountRec1, so the two accounts
		// differ only as separate Record objects.
		accountRec2.set(accountNoFieldName, 10L);
		accountRec2.set(accountBalanceFieldName, new Double("212.34"));
		accountRec2.set(accountInterestRateFieldName, new Double("0.56"));
		accountRec2.set(accountBranchSSLookupFieldName, branchRec);

		Record cusRecord1 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cusRecord1);
		// addValue appends to the subform field, so after these two calls cusRecord1 holds
		// accountRec1 followed by accountRec2.
		cusRecord1.addValue(customerAccSubformFieldName,accountRec1);
		cusRecord1.addValue(customerAccSubformFieldName,accountRec2);
		
		Record cusRecord2 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cusRecord2);
		// The same accountRec2 object is also set on the second customer, so one unsaved account
		// appears under both parents.
		cusRecord2.set(customerAccSubformFieldName,accountRec2);
		
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
		wrs0.addRecord(cusRecord1);
		wrs0.addRecord(cusRecord2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The written list follows the order in which the records were added to wrs0, and compare
		// receives it alongside the rows read back.
		List<Record> writtenRecords = new ArrayList<>();
		writtenRecords.add(cusRecord1);
		writtenRecords.add(cusRecord2);
		List<Record> persistedRecords = new ArrayList<>();
		
		// Unlike simpleMultiLevelTest, this query selects no composite subfields.
		RecordQuery rq=new RecordQuery(customerFormRecordStore);
		rq.addSelectField(new FormFieldSet(new String[] {SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, customerIdFieldName
		}));
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, accountNoFieldName
				, accountBalanceFieldName
				, accountInterestRateFieldName
				, accountMaturityAmountFieldName
				, accountAutoNoFieldName
		}));
		
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName),new FormRelation(accountBranchSSLookupFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, branchIdFieldName
				, branchNameFieldName
		}));
		
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName),new FormRelation(accountBranchSSLookupFieldName),new FormRelation(branchStateSSLookupFieldName)),new String[] {
				/*id*/ SystemField.RECORD_LINK_ID.getLabelName()
				, SystemField.ADDED_USER.getLabelName()
				, SystemField.MODIFIED_USER.getLabelName()
				, SystemField.RECORD_STATUS.getLabelName()
				, stateIdFieldName
				,stateNameFieldName
		}));
		
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> recIter=wrs1.getRecords();
			// Every present row is collected and empty Optionals are skipped, so persistedRecords
			// can be shorter than writtenRecords.
			while(recIter.hasNext()) {
				Optional<Record> optionalRecord=recIter.next();
				optionalRecord.ifPresent(persistedRecords::add);
			}
			// Only an Exception thrown by compare is caught here and turned into a failure with
			// its message; an assertion failure is an Error, so it passes through the catch
			// unchanged.
			try {
				Assertions.assertTrue(WriteTestUtil.compare(writtenRecords, persistedRecords,(ZCForm)CPAImplUtil.MMB.getForm(customerFormId),3),"Exception at Multilevel insert");
			}
			catch (Exception e) {
				Assertions.fail("something went wrong....." + e);
			}
		
	}
}
