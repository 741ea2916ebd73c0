/*
 * Tests updates to an inline subform field that links customer records to loan records, using one
 * QueryManager in the unit-test data context to write and then read back. Each enabled test
 * inserts two customers, each with either an empty inline list or one freshly persisted loan row.
 * It then sets the same new value on both customers: an empty list, a new record instance, a
 * persisted record instance, or a persisted record's link id. It persists again and compares the
 * re-queried customers and their related loan records with the expected ones. Form and field ids
 * are resolved in the constructor, and the before/after hooks empty both forms around every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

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
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class UpdateInLineSubFormTest extends WriteMeta {
	/**
	 * Set once in init before any test runs; it fills default values into records and lists a
	 * form's default component ids for select fields.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Used for every delete, persist and query in the enabled tests; the disabled tests fetch a
	 * manager for the same context through getInstance each time.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final Long customerIdFieldId;
	/**
	 * Id of the customer field that holds the inline loan rows; it is used directly to write
	 * values and, wrapped in a FormRelation, to read related loan records back.
	 */
	private final Long customerLoanInLineSubSubFormFieldId;
	/**
	 * Metadata of the form the inline field refers to, used to fill loan defaults and to compare
	 * loan records.
	 */
	private final ZCForm zcLoanInLineSubForm;
	private final Long loanInLineSubFormId;
	/**
	 * Although it is read from the customer form's loan account number component, this is the id
	 * that the tests set to 1L on each loan inline record and select when reading loan rows back.
	 */
	private final Long loanInLineSubIdFieldId;

	/**
	 * Resolves ids from the write app's customer form definition. The subform metadata comes from
	 * the inline field's referenced form, so loanInLineSubFormId matches the form that field
	 * points to.
	 */
	private UpdateInLineSubFormTest() throws Exception {
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		customerFormId = customerForm.form.getId();
		zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldId = customerForm.customerId.getId();
		customerLoanInLineSubSubFormFieldId = customerForm.customerLoanInLineSubFormField.getId();
		zcLoanInLineSubForm = zcCustomerForm.getFormField(customerLoanInLineSubSubFormFieldId).getRefForm();
		loanInLineSubFormId = zcLoanInLineSubForm.getFormId();
		loanInLineSubIdFieldId = customerForm.customerLoanAccNo.getId();
	}

	@BeforeAll
	public static void init() {
		// Runs once before any test instance is used, so writeHelper is ready for the first test.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// The criteria match every row whose record link id is not null, so this clears all
		// customer rows first and then all loan subform rows. Sorted reads and position-based
		// comparisons then see only rows the test itself inserted.
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId, new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Repeats the same two deletes after each test so persisted rows do not leak into later
		// tests that use these forms.
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId, new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Scenario: four customers, three with loan account numbers 1, 2 and 3 as their single inline
	 * row. After a read-back, customer 1 gets loan2 plus a new extra row, customer 2 gets loan1 by
	 * its ID, customer 3 is cleared and customer 4 gets new loan 4. The customers are then
	 * compared, and no loan with account number 3 may remain.
	 */
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateInlineSubformTest1() throws Exception {

		// Inserting 4 customer records, three of them having one loan acc each

		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
	
		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		
		Record cus4 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus4, customerForm);

		Record loan1 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
		writeHelper.fillDefaultValues(loan1, loanInLineSubForm);
		// Account numbers 1 to 3 tell the loans apart; the final query looks for number 3.
		loan1.set(loanAccountNoId, 1L);

		Record loan2 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
		writeHelper.fillDefaultValues(loan2, loanInLineSubForm);
		loan2.set(loanAccountNoId, 2L);
		
		Record loan3 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
		writeHelper.fillDefaultValues(loan3, loanInLineSubForm);
		loan3.set(loanAccountNoId, 3L);
		
		
		cus1.set(customerLoanInLineSubFormId, loan1);
		cus2.set(customerLoanInLineSubFormId, loan2);
		cus3.set(customerLoanInLineSubFormId, loan3);

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);
		wrs0.addRecord(cus4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// upCus1 to upCus4 are matched to cus1 to cus4 by position, so the rows must come back in
		// the order they were added.
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }), concatenate(
						writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));

		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();

		// Exactly four rows are expected; Optional.get throws NoSuchElementException if a slot is
		// empty.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		Record upCus3 = iter1.next().get();
		Record upCus4 = iter1.next().get();

		// loan1's ID is read from the instance that was persisted with cus1; passing that Long to
		// customer 2 refers to the stored row instead of supplying a record.
		Long loan1RLId = (Long) loan1
				.getValue(loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());
		// set replaces customer 1's inline value with loan2, and the later addValue appends a
		// second row, so customer 1 should end with two loan rows.
		upCus1.set(customerLoanInLineSubFormId, loan2);
		upCus2.set(customerLoanInLineSubFormId, loan1RLId);
		// Null clears customer 3's inline value, leaving loan 3 with no customer referring to it;
		// the account-number query at the end checks that row is gone.
		upCus3.set(customerLoanInLineSubFormId, null);
		
		Record loan4 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
		writeHelper.fillDefaultValues(loan4, loanInLineSubForm);
		loan4.set(loanAccountNoId, 4L);
		upCus4.set(customerLoanInLineSubFormId, loan4);

		Record extraLoanAccRecForUpCus1 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
		writeHelper.fillDefaultValues(extraLoanAccRecForUpCus1, loanInLineSubForm);
		upCus1.addValue(customerLoanInLineSubFormId, extraLoanAccRecForUpCus1);

		wrs1.updateRecord(upCus1);
		wrs1.updateRecord(upCus2);
		wrs1.updateRecord(upCus3);
		wrs1.updateRecord(upCus4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);
		updatedRecords.add(upCus4);

		List<Record> persistedRecords = new ArrayList<Record>();
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		// This re-read also selects the loan ID component, so the comparison can see which stored
		// loan rows each customer now holds.
		rq2.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }), concatenate(
						writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId,loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId())));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		try {
			// Any exception from compare becomes a test failure that carries the exception text.
			compare(updatedRecords, persistedRecords, customerForm,2);
			Assertions.assertTrue(true);
		} catch (Exception ex) {
			Assertions.fail("seems like some record are not updated properly..." + ex);
		}

		RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
		loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(
				writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));

		// Account number 3 was only on customer 3's row, which the update cleared; a non-empty
		// result means the dropped inline row still exists.
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(loanAccountNoId), 3L, BasicFieldOperator.EQUAL);
		loanQuery.setCriteria(fc);
		RecordSet wrs3 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);

		if (wrs3.size() != 0) {
			Assertions.fail(
					"seems like some unrelated inline subforms records are not deleted after updating base records with other inline subform records");
		} else {
			Assertions.assertTrue(true);
		}

	}
	
	/**
	 * Scenario: customer 1 starts with loans 1 to 4, customer 2 with loan 6 and customer 3 with
	 * none. Customer 1 is then reduced to loans 3 and 4 plus new loan 5, while customer 2 gains
	 * loan 7; afterwards loans 1 and 2 must no longer exist.
	 */
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateInlineSubformTest2() throws Exception {
		try {
			Record newCus1 = Record.getInstance(new FormRecordStore(customerFormId));
			// These customers get only a record status of 0 and an id, instead of the helper's
			// default values.
			newCus1.set(customerRecordStatusId, 0);
			newCus1.set(customerIdId, 1L);
			
			Record newCus2 = Record.getInstance(new FormRecordStore(customerFormId));
			newCus2.set(customerRecordStatusId, 0);
			newCus2.set(customerIdId, 2L);
			
			Record newCus3 = Record.getInstance(new FormRecordStore(customerFormId));
			newCus3.set(customerRecordStatusId, 0);
			newCus3.set(customerIdId, 3L);
			
			Record loan1 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
			writeHelper.fillDefaultValues(loan1, loanInLineSubForm);
			loan1.set(loanAccountNoId, 1L);
	
			Record loan2 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
			writeHelper.fillDefaultValues(loan2, loanInLineSubForm);
			loan2.set(loanAccountNoId,2L);
			
			Record loan3 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
			writeHelper.fillDefaultValues(loan3, loanInLineSubForm);
			loan3.set(loanAccountNoId, 3L);
			
			Record loan4 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
			writeHelper.fillDefaultValues(loan4, loanInLineSubForm);
			loan4.set(loanAccountNoId, 4L);
			
			List<Object> loanRecList1 = new ArrayList<Object>();
			
			loanRecList1.add(loan1);
			loanRecList1.add(loan2);
			loanRecList1.add(loan3);
			loanRecList1.add(loan4);
			
			newCus1.set(customerLoanInLineSubFormId, loanRecList1);
			
			Record loan6 = Record.getInstance(new FormRecordStore(loanFormId));
			writeHelper.fillDefaultValues(loan6, loanInLineSubForm);
			loan6.set(loanAccountNoId, 6L);
			
			List<Object> loanRecList2 = new ArrayList<Object>();
			loanRecList2.add(loan6);
			newCus2.set(customerLoanInLineSubFormId, loanRecList2);		
			
			RecordSet wrs0 = RecordSet.getInstance(customerFormId);
			wrs0.addRecord(newCus1);
			wrs0.addRecord(newCus2);
			wrs0.addRecord(newCus3);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
			
			
			// The loan3 and loan4 instances that were persisted with customer 1 are reused here,
			// so the new list names rows that already exist.
			List<Object> newLoanRecList1 = new ArrayList<Object>();
			newLoanRecList1.add(loan3);
			newLoanRecList1.add(loan4);
			Record newLoanRecord1 = Record.getInstance(new FormRecordStore(loanInLineSubForm.getFormId()));
			writeHelper.fillDefaultValues(newLoanRecord1, loanInLineSubForm);	
			newLoanRecord1.set(loanAccountNoId,5L);
			
			Record newLoanRecord2 = Record.getInstance(new FormRecordStore(loanFormId));
			writeHelper.fillDefaultValues(newLoanRecord2, loanInLineSubForm);	
			newLoanRecord2.set(loanAccountNoId,7L);
			
			RecordQuery rqQuery = RecordQuery.getInstance(customerFormId);
			rqQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
			rqQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }), concatenate(
						writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
			rqQuery.setDBSortOrder(true);
			RecordSet wrsSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			Iterator<Optional<Record>> iterator = wrsSet.getRecords();
			
			Record upCus1 = iterator.next().get();
			Record upCus2 = iterator.next().get();
			Record upCus3 = iterator.next().get();
			
			// set replaces customer 1's list with loans 3 and 4, then addValue appends loan 5,
			// giving three rows in total.
			upCus1.set(customerLoanInLineSubFormId, newLoanRecList1);
			upCus1.addValue(customerLoanInLineSubFormId, newLoanRecord1);
			
			// Only addValue is used for customer 2, so loan 6 is expected to stay alongside the
			// new loan 7.
			upCus2.addValue(customerLoanInLineSubFormId, newLoanRecord2);
			
			wrsSet.updateRecord(upCus1);
			wrsSet.updateRecord(upCus2);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsSet);
			
			
			List<Record> updatedRecords = new ArrayList<Record>();
			updatedRecords.add(upCus1);
			updatedRecords.add(upCus2);
			// upCus3 is not changed but is kept in the list, so the comparison covers all three
			// customers in query order.
			updatedRecords.add(upCus3);
			
			List<Record> persistedRecords = new ArrayList<Record>();
			
			// Running rqQuery again reads the stored rows with the same select fields and sort
			// order as the records that were updated.
			RecordSet wrsSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			iterator = wrsSet2.getRecords();
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					persistedRecords.add(optionalRecord.get());
				}
			}
			
			try {
				compare(updatedRecords, persistedRecords, customerForm,1);
			
				RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
				loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(
						writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
	
				// Account numbers 1 and 2 were only in customer 1's original list and are absent
				// from its new one, so an IN query on them should return nothing.
				Object[] shouldBeDeletedList = new Object[] {1L,2L};
				FieldCriteria fc = new FieldCriteria(FormField.getInstance(loanAccountNoId), shouldBeDeletedList, BasicFieldOperator.IN);
				loanQuery.setCriteria(fc);
				RecordSet wrs3 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
	
				
				if (wrs3.size() != 0) {
					Assertions.fail(
							"seems like some(" + wrs3.pkSize()
									+ ") unrelated inline subforms records are not deleted after updating base records with other inline subform records");
				} else {
					Assertions.assertTrue(true);
				}
			} catch (Exception e) {
				// Assertions.fail throws an AssertionFailedError, which is an Error rather than an
				// Exception, so failures raised inside the try pass through both catch blocks
				// unchanged.
				Assertions.fail("seems like some inline subform records are not updated properly...." + e);
			}
		} catch (Exception ex) {
			Assertions.fail("some expection: " + ex);
		}
		
		

	}

	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Customers inserted with an empty inline list are updated to another empty list; the two
		// nulls are the expected related loan record for each of the two customers.
		updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// A loan record that has never been saved is built here; both customers receive this one
		// instance, so both expected entries are the same record.
		Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldId, 1L);
		updateAndCompareCustomerRecords(true, List.of(newLoanInline), Arrays.asList(newLoanInline, newLoanInline));
	}

	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		// This loan row is persisted on its own first, then the same instance is given to both
		// customers as the new inline value.
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);

		updateAndCompareCustomerRecords(true, List.of(exLoanInline), Arrays.asList(exLoanInline, exLoanInline));
	}

	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		// The link id is read after the standalone persist and then passed as a plain Long, so
		// both customers refer to the stored row by id rather than by instance.
		Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		updateAndCompareCustomerRecords(true, List.of(loanInlineSubRecordLinkId), Arrays.asList(exLoanInline, exLoanInline));
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// Each customer starts with its own persisted loan row; updating to an empty list should
		// leave no related record, hence two nulls.
		updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		// Same as the null-start case, but each customer already holds one loan row, so the new
		// instance replaces an existing row.
		Record newLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldId, 1L);
		updateAndCompareCustomerRecords(false, List.of(newLoanInline),
				Arrays.asList(newLoanInline, newLoanInline));
	}

	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		// The persisted instance replaces the loan row that each customer was inserted with.
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);

		updateAndCompareCustomerRecords(false, List.of(exLoanInline), Arrays.asList(exLoanInline, exLoanInline));
	}

	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		// Customers that already hold a loan row are switched to a separately persisted row, which
		// is referenced only by its record link id.
		Record exLoanInline = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		Long loanInlineSubRecordLinkId = (Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		updateAndCompareCustomerRecords(false, List.of(loanInlineSubRecordLinkId), Arrays.asList(exLoanInline, exLoanInline));
	}

	/**
	 * Builds an unsaved customer with default values and the given id. With the flag set, the
	 * inline field is an empty list. Otherwise, one loan row with account value 1 is persisted
	 * first and the inline field becomes a one-element list holding that instance. Each call
	 * without the flag persists a separate loan row, so two customers get two distinct rows.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToInlineSubformWhileInsert) throws Exception {
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldId, customerId);
		if (setNullToInlineSubformWhileInsert) {
			customerRecord.set(customerLoanInLineSubSubFormFieldId, Collections.emptyList());
		} else {
			Record loanInlineSubRecord = Record.getInstance(new FormRecordStore(loanInLineSubFormId));
			writeHelper.fillDefaultValues(loanInlineSubRecord, zcLoanInLineSubForm);
			loanInlineSubRecord.set(loanInLineSubIdFieldId, 1L);
			RecordSet loanInlineSubRS = RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
			loanInlineSubRS.addRecord(loanInlineSubRecord);
			QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
			customerRecord.set(customerLoanInLineSubSubFormFieldId, List.of(loanInlineSubRecord));
		}
		return customerRecord;
	}

	/**
	 * Used by every enabled test: inserts customers 1 and 2, sets inlineSubformValueToUpdate on
	 * both, persists them again as updates and reads back the customer fields together with the
	 * inline relation. expectedLoanInlineRecords needs one entry per customer, in the order the
	 * query returns them.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToInlineSubformWhileInsert,
			Object inlineSubformValueToUpdate, List<Record> expectedLoanInlineRecords) throws Exception {
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToInlineSubformWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToInlineSubformWhileInsert);

		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);

		// The same value object goes to both customers, for example one shared Record instance or
		// one shared Long link id.
		customerRecord1.set(customerLoanInLineSubSubFormFieldId, inlineSubformValueToUpdate);
		customerRecord2.set(customerLoanInLineSubSubFormFieldId, inlineSubformValueToUpdate);

		// The record set that inserted the two customers also carries their updates, and the
		// second persist writes the new inline values.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);

		// The in-memory customers, which now hold the updated inline value, serve as the expected
		// side of the comparison.
		List<Record> expectedCustomerRecords = Arrays.asList(customerRecord1, customerRecord2);

		List<Record> persistedCustomerRecords = new ArrayList<Record>();
		List<Record> actualLoanInlineRecords = new ArrayList<Record>();

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(
				WriteTestUtil.concatenate(
						writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)),
						customerIdFieldId)));
		// The relation path over the inline field returns the loan component values and the
		// account value field with each customer row.
		recordQuery.addSelectField(FormFieldSet.getInstance(
				new RelationshipPath(new Relation[] { FormRelation.getInstance(customerLoanInLineSubSubFormFieldId) }),
				WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcLoanInLineSubForm), loanInLineSubIdFieldId)));
		// Both comparisons work by position, so the rows must come back as customer 1 and then
		// customer 2.
		recordQuery.setDBSortOrder(true);

		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
				// One related loan record is collected per customer, to be compared position by
				// position with expectedLoanInlineRecords, whose entries are null in the
				// empty-list cases.
				actualLoanInlineRecords.add(record.getRelatedRecord(customerLoanInLineSubSubFormFieldId));
			}
		}

		// Customers are checked first, then their loan rows, with 0 passed as the last argument of
		// each comparison.
		Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(expectedLoanInlineRecords, actualLoanInlineRecords, zcLoanInLineSubForm, 0));
	}

}
