/*
 * Exercises QueryManager.delete on the customer form two ways: with a FieldCriteria over a form
 * field, and with a raw database Criteria built from the field's table and column. After each
 * delete the form is read back to check that only the surviving records remain. Each active test
 * persists five customers with ids 1 to 5 that share one account subform row, deletes ids 1, 3 and
 * 5, and compares what is read back against the records with ids 2 and 4. Form data is wiped
 * through clearAllFormData from WriteMeta before and after every test, so each test starts from an
 * empty form.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.delete;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DeleteSubroutineTest extends WriteMeta {

	/**
	 * Shared form helper, assigned once before any test runs; it fills new records with default
	 * component values and lists those component ids for select fields.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing both before and after each test keeps rows left by one test out of another test's
	 * read-back comparison.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	@Test
	public void simpleDeleteSubroutineWithFieldCriteriaTest() throws Exception {
		List<Record> expectedRecords = new ArrayList<>();
		List<Record> updatedRecords = new ArrayList<>();
		// One account record is reused as the subform value of every customer, so each persisted
		// customer carries account number 555.
		Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(commonAcc, accountForm);
		commonAcc.set(accountNoId, 555l);

		RecordSet wrs = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 5; i++) {
			Record rec = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(rec, customerForm);
			rec.set(customerIdId, Long.valueOf(i));
			rec.set(customerAccountSubFormId, List.of(commonAcc));
			wrs.addRecord(rec);
			// Only ids 2 and 4 fall outside the IN (1, 3, 5) delete below, so only those records
			// are kept as expected survivors, in the order 2 then 4.
			if (i == 2 || i == 4) {
				expectedRecords.add(rec);
			}
		}

		// All five customers must be persisted before the delete, or the delete would have no rows
		// to remove and the check would be meaningless.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId), new Long[] { 1l, 3l, 5l }, BasicFieldOperator.IN);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// Database sort order is requested so the rows come back in a stable order for comparison
		// with expectedRecords.
		rq1.setDBSortOrder(true);
		// Selects the customer form's default components plus the customer id, so the read-back
		// records carry the values the comparison looks at.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		// Follows the relationship path through the customer's account subform field to also read
		// the account's default components, account number and auto-number.
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));

		wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

		// Empty Optionals from the iterator are skipped, so updatedRecords holds only records that
		// were actually returned.
		Iterator<Optional<Record>> iter = wrs.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				updatedRecords.add(optionalRecord.get());
			}
		}

		// Any exception thrown by compare is turned into a test failure that carries the exception
		// text.
		try {
			compare(expectedRecords, updatedRecords, customerForm, 1);
		} catch (Exception ex) {
			Assertions.fail("delete subrouting is not happening as expected ...." + ex);
		}
	}

	@Test
	public void simpleDeleteSubroutineWithCriteriaTest() throws Exception {
		List<Record> expectedRecords = new ArrayList<>();
		List<Record> updatedRecords = new ArrayList<>();
		Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(commonAcc, accountForm);
		commonAcc.set(accountNoId, 555l);

		RecordSet wrs = RecordSet.getInstance(customerFormId);

		for (int i = 1; i <= 5; i++) {
			Record rec = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(rec, customerForm);
			rec.set(customerIdId, Long.valueOf(i));
			rec.set(customerAccountSubFormId, List.of(commonAcc));
			wrs.addRecord(rec);
			if (i == 2 || i == 4) {
				expectedRecords.add(rec);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// Reads the customer id field's metadata to build a plain database Column from its table
		// and column names instead of going through FieldCriteria.
		ZCFormField customerIdFF = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(customerIdId);
		Column column = new Column(customerIdFF.getTableName(), customerIdFF.getColumnName());
		// Same IN (1, 3, 5) filter as the other test, with the operator passed to ZCCriteria as
		// its integer value.
		Criteria criteria = ZCCriteria.get(column, new Long[] { 1l, 3l, 5l }, BasicFieldOperator.IN.getIntValue());

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, criteria);
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));

		wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter = wrs.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				updatedRecords.add(optionalRecord.get());
			}
		}

		try {
			compare(expectedRecords, updatedRecords, customerForm, 1);
		} catch (Exception ex) {
			Assertions.fail("delete subroutine is not happening as expected ...." + ex);
		}
	}

	/**
	 * Persists ten customers, each holding one inline loan subform record whose account number
	 * equals the customer id. It then deletes customers 2, 3, 7, 9 and 10 and expects both the
	 * customer form and the loan form to keep only ids 1, 4, 5, 6 and 8.
	 */
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void inLineSubFormAutoDeleteTest() throws Exception {
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);

		for (int i = 1; i <= 10; i++) {

			Record loanrec = Record.getInstance(new FormRecordStore(loanFormId));
			writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
			loanrec.set(loanAccountNoId, Long.valueOf(i));

			Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusRecord.set(customerIdId, Long.valueOf(i));
			cusRecord.set(customerLoanInLineSubFormId, loanrec);

			wrs0.addRecord(cusRecord);
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		List<Long> recordsToDelete = Arrays.asList(new Long[] { 2l, 3l, 7l, 9l, 10l });

		List<Long> recordsExpected = new ArrayList<>();

		// Walking 1 to 10 in order gives the ascending list 1, 4, 5, 6, 8; the list comparisons
		// below depend on that order.
		for (int i = 1; i <= 10; i++) {
			Long temp = Long.valueOf(i);
			if (!recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}

		FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId), recordsToDelete.toArray(), BasicFieldOperator.IN);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }), concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
		RecordSet readSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> readItr = readSet.getRecords();
		List<Long> persistedRecords = new ArrayList<>();
		
		while (readItr.hasNext()) {
			Optional<Record> optionalRecord = readItr.next();
			if (optionalRecord.isPresent()) {
				Record cusRecord = optionalRecord.get();
				Record loanRecord = cusRecord.getRelatedRecord(customerLoanInLineSubFormId);

				if (loanRecord == null) {
					Assertions.fail("seems like some Inline subform records deleted 'mistake'");
				}

				// A customer id counts as persisted only when its loan row carries the same
				// account number, so a customer linked to another customer's loan is left out and
				// the later list check fails.
				if (cusRecord.getValue(customerIdId).equals(loanRecord.getValue(loanAccountNoId))) {
					persistedRecords.add((Long) cusRecord.getValue(customerIdId));
				}
			}
		}
		
		// List equality checks both the contents and the order of the surviving ids.
		if (!recordsExpected.equals(persistedRecords)) {
			Assertions.fail("some base form mentioned to deleted haven't deleted....");
		}
		
		// Queries the loan form directly, so loan rows whose customer was deleted would show up
		// here if the delete did not reach them.
		RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
		loanQuery.setDBSortOrder(true);

		loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
		RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);

		
		Iterator<Optional<Record>> loanItr = loanRS.getRecords();
		persistedRecords = new ArrayList<>();
		while (loanItr.hasNext()) {

			Optional<Record> optionalRecord = loanItr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add((Long) record.getValue(loanAccountNoId));
			}

		}
		
		
		// The loan account numbers must match the expected customer ids exactly and in order; any
		// leftover loan row makes the lists differ.
		if (recordsExpected.equals(persistedRecords)) {
            		Assertions.assertTrue(true);
		} else {
        		Assertions.fail("some inline subform records haven't deleted form DB");
		}
		
	}
}
