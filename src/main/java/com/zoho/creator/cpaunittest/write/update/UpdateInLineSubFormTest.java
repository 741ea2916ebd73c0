/*
 * Exercises updates to an inline subform field on customer records. Each test persists customers
 * carrying loan subform rows, reads them back in database sort order, replaces or appends subform
 * values, and persists the changed set. It then reads the customers again and compares them with
 * the in-memory updated records through the inherited compare helper. A criteria query on the loan
 * form checks that rows detached from their customers no longer exist. Every test starts and ends
 * with all form data cleared, so record order and counts depend only on what the test inserts.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class UpdateInLineSubFormTest extends WriteMeta {

	/**
	 * Shared by both tests; init assigns it once before any test runs.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@Before
	public void clearDataBeforeTest() throws Exception {
		// Clearing before and after leaves the inserted customers as the only rows, so the fixed
		// number of next() calls below picks up exactly those records.
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateInlineSubformTest1() throws Exception {
		// Four customers get default values; only the first three get a loan row, so cus4 starts
		// with an empty subform.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);

		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);

		Record cus4 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus4, customerForm);

		// Each loan row gets a distinct account number (1, 2, 3) so a later criteria query can
		// find one row by its number.
		Record loan1 = Record.getInstance(loanInLineSubForm.getFormId());
		writeHelper.fillDefaultValues(loan1, loanInLineSubForm);
		loan1.set(loanAccountNoId, 1L);

		Record loan2 = Record.getInstance(loanInLineSubForm.getFormId());
		writeHelper.fillDefaultValues(loan2, loanInLineSubForm);
		loan2.set(loanAccountNoId, 2L);

		Record loan3 = Record.getInstance(loanInLineSubForm.getFormId());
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

		// One persist call inserts all four customers together with their subform rows.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// Database sort order makes the four next() calls below return customers in insertion
		// order, so upCus1 corresponds to cus1, and so on.
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),
				concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

		Iterator<Optional<Record>> iter1 = wrs1.getRecords();

		// Each get() assumes four present records; fewer rows would make next() or get() throw
		// NoSuchElementException.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		Record upCus3 = iter1.next().get();
		Record upCus4 = iter1.next().get();

		// The ID is read from the in-memory loan1 after the first persist and is assigned below as
		// a bare id rather than as a record.
		Long loan1RLId = (Long) loan1.getValue(loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());

		// Four update shapes are covered: customer 1 takes loan2's record, customer 2 takes loan1
		// by id, customer 3 gets its subform set to null, and customer 4 gets a new row numbered
		// 4.
		upCus1.set(customerLoanInLineSubFormId, loan2);
		upCus2.set(customerLoanInLineSubFormId, loan1RLId);
		upCus3.set(customerLoanInLineSubFormId, null);

		Record loan4 = Record.getInstance(loanInLineSubForm.getFormId());
		writeHelper.fillDefaultValues(loan4, loanInLineSubForm);
		loan4.set(loanAccountNoId, 4L);
		upCus4.set(customerLoanInLineSubFormId, loan4);

		Record extraLoanAccRecForUpCus1 = Record.getInstance(loanInLineSubForm.getFormId());
		writeHelper.fillDefaultValues(extraLoanAccRecForUpCus1, loanInLineSubForm);
		// addValue appends rather than replaces, so customer 1 ends with loan2 plus one extra row
		// that holds only default values.
		upCus1.addValue(customerLoanInLineSubFormId, extraLoanAccRecForUpCus1);

		// Each modified record is registered with updateRecord before the persist call writes the
		// set back.
		wrs1.updateRecord(upCus1);
		wrs1.updateRecord(upCus2);
		wrs1.updateRecord(upCus3);
		wrs1.updateRecord(upCus4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// Expected values, in the same order as the sorted re-read below.
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);
		updatedRecords.add(upCus4);

		List<Record> persistedRecords = new ArrayList<Record>();

		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		// Unlike rq1, this query also selects the subform's ID component, so the re-read subform
		// rows carry their ids.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),
				concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId,
						loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId())));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

		iter1 = wrs2.getRecords();
		// Absent Optionals are skipped, so persistedRecords holds only present records.
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		try {
			// Any exception from compare becomes a test failure that carries the exception text.
			compare(updatedRecords, persistedRecords, customerForm, 2);
			Assert.assertTrue(true);
		} catch (Exception ex) {
			Assert.fail("seems like some record are not updated properly..." + ex.toString());
		}

		// Loan 3 was attached only to customer 3, whose subform was set to null, so a query on the
		// loan form for account number 3 must return no rows.
		RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
		loanQuery.addSelectField(
				FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(loanAccountNoId), 3L, BasicFieldOperator.EQUAL);
		loanQuery.setCriteria(fc);

		RecordSet wrs3 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
		if (wrs3.size() != 0) {
			Assert.fail("seems like some unrelated inline subforms records are not deleted after updating base records with other inline subform records");
		} else {
			Assert.assertTrue(true);
		}
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateInlineSubformTest2() throws Exception {
		try {

			// These customers are built by hand with record status 0 and ids 1 to 3 instead of
			// helper defaults.
			Record newCus1 = Record.getInstance(customerFormId);
			newCus1.set(customerRecordStatusId, 0);
			newCus1.set(customerIdId, 1L);

			Record newCus2 = Record.getInstance(customerFormId);
			newCus2.set(customerRecordStatusId, 0);
			newCus2.set(customerIdId, 2L);

			Record newCus3 = Record.getInstance(customerFormId);
			newCus3.set(customerRecordStatusId, 0);
			newCus3.set(customerIdId, 3L);

			Record loan1 = Record.getInstance(loanInLineSubForm.getFormId());
			writeHelper.fillDefaultValues(loan1, loanInLineSubForm);
			loan1.set(loanAccountNoId, 1L);

			Record loan2 = Record.getInstance(loanInLineSubForm.getFormId());
			writeHelper.fillDefaultValues(loan2, loanInLineSubForm);
			loan2.set(loanAccountNoId, 2L);

			Record loan3 = Record.getInstance(loanInLineSubForm.getFormId());
			writeHelper.fillDefaultValues(loan3, loanInLineSubForm);
			loan3.set(loanAccountNoId, 3L);

			Record loan4 = Record.getInstance(loanInLineSubForm.getFormId());
			writeHelper.fillDefaultValues(loan4, loanInLineSubForm);
			loan4.set(loanAccountNoId, 4L);

			// A list sets several subform rows at once: customer 1 gets four loans, customer 2 a
			// one-element list with loan 6, and customer 3 none.
			List<Object> loanRecList1 = new ArrayList<Object>();
			loanRecList1.add(loan1);
			loanRecList1.add(loan2);
			loanRecList1.add(loan3);
			loanRecList1.add(loan4);

			newCus1.set(customerLoanInLineSubFormId, loanRecList1);

			// loan6 and newLoanRecord2 are created with loanFormId, while the other loan rows use
			// the inline subform's form id.
			Record loan6 = Record.getInstance(loanFormId);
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

			// Customer 1's replacement list keeps loans 3 and 4 and leaves out 1 and 2; row 5 is
			// appended to it later.
			List<Object> newLoanRecList1 = new ArrayList<Object>();
			newLoanRecList1.add(loan3);
			newLoanRecList1.add(loan4);

			Record newLoanRecord1 = Record.getInstance(loanInLineSubForm.getFormId());
			writeHelper.fillDefaultValues(newLoanRecord1, loanInLineSubForm);
			newLoanRecord1.set(loanAccountNoId, 5L);

			Record newLoanRecord2 = Record.getInstance(loanFormId);
			writeHelper.fillDefaultValues(newLoanRecord2, loanInLineSubForm);
			newLoanRecord2.set(loanAccountNoId, 7L);

			RecordQuery rqQuery = RecordQuery.getInstance(customerFormId);
			// Also selects the customer id field; the same query object is reused for the
			// verifying read after the persist.
			rqQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
			rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),
					concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
			rqQuery.setDBSortOrder(true);
			RecordSet wrsSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);

			Iterator<Optional<Record>> iterator = wrsSet.getRecords();
			Record upCus1 = iterator.next().get();
			Record upCus2 = iterator.next().get();
			Record upCus3 = iterator.next().get();

			// set replaces customer 1's subform with loans 3 and 4, then addValue appends row 5.
			// Customer 2 keeps loan 6 and gains row 7. Customer 3 is read but not registered as
			// updated.
			upCus1.set(customerLoanInLineSubFormId, newLoanRecList1);
			upCus1.addValue(customerLoanInLineSubFormId, newLoanRecord1);

			upCus2.addValue(customerLoanInLineSubFormId, newLoanRecord2);

			wrsSet.updateRecord(upCus1);
			wrsSet.updateRecord(upCus2);

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsSet);

			List<Record> updatedRecords = new ArrayList<Record>();
			updatedRecords.add(upCus1);
			updatedRecords.add(upCus2);
			// upCus3 is included unchanged, so the comparison also covers a customer that was not
			// modified.
			updatedRecords.add(upCus3);

			List<Record> persistedRecords = new ArrayList<Record>();

			// Re-running rqQuery reads the state after the persist, with the same fields and sort
			// order.
			RecordSet wrsSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			iterator = wrsSet2.getRecords();

			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					persistedRecords.add(optionalRecord.get());
				}
			}

			// Assert.fail throws AssertionError, which is an Error and not an Exception, so these
			// catch blocks do not intercept it. They only catch exceptions from compare and the
			// queries.
			try {
				// This call passes 1 as the last argument, where the first test passes 2.
				compare(updatedRecords, persistedRecords, customerForm, 1);

				RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
				loanQuery.addSelectField(FormFieldSet
						.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
				// Account numbers 1 and 2 appeared only in customer 1's original list and not in
				// its replacement, so an IN query for them must return an empty set.
				Object[] shouldBeDeletedList = new Object[2];
				shouldBeDeletedList[0] = 1L;
				shouldBeDeletedList[1] = 2L;
				FieldCriteria fc = new FieldCriteria(FormField.getInstance(loanAccountNoId), shouldBeDeletedList,
						BasicFieldOperator.IN);

				loanQuery.setCriteria(fc);
				RecordSet wrs3 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
				if (wrs3.size() != 0) {
					// The failure message reports pkSize of the leftover set.
					Assert.fail("seems like some(" + wrs3.pkSize()
							+ ") unrelated inline subforms records are not deleted after updating base records with other inline subform records");
				} else {
					Assert.assertTrue(true);
				}

			} catch (Exception ex) {
				Assert.fail("seems like some inline subform records are not updated properly...." + ex.toString());
			}

		} catch (Exception ex) {
			// The outer catch turns exceptions from setup, the persist calls or the reads into a
			// failure carrying the exception text.
			Assert.fail("some expection: " + ex.toString());
		}
	}
}
