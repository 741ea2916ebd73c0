/*
 * Tests deletion through QueryManager in the unit-test data context, using the customer, account
 * and loan forms from WriteMeta. Each active test inserts a batch of customer records and deletes
 * a subset chosen by an IN condition on the customer ID field. It then reads the remaining records
 * back and compares them with the expected survivors. The two active tests differ only in how the
 * condition is built: a field-level FieldCriteria or a column-level database Criteria.
 * clearAllFormData runs before and after every test, so each test sees only the records it
 * creates; the ignored test also checks that deleting a customer removes its inline subform loan
 * record.
 */
package com.zoho.creator.cpaunittest.write.delete;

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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class DeleteSubroutineTest extends WriteMeta
{
        /**
         * Shared helper instance, assigned once in init before any test runs.
         */
        private static WriteTestFormHelper writeHelper = null;
		@BeforeClass
		public static void init()
		{
			writeHelper = WriteTestFormHelper.INSTANCE;
		}
		@Before
		public void clearDataBeforeTest() throws Exception
		{
			clearAllFormData();
		}
		
		@After
		public void clearDataAfterTest() throws Exception{
			clearAllFormData();
		}
		@Test
		public void simpleDeleteSubroutineWithFieldCriteriaTest() throws Exception
		{
			//fill the data
			List<com.zoho.creator.cpa.interfaces.Record> expectedRecords = new ArrayList<>();
			List<com.zoho.creator.cpa.interfaces.Record> updatedRecords = new ArrayList<>();
			
			// One account record is shared by all five customers, so each customer links to the
			// same account, whose account number is 555.
			com.zoho.creator.cpa.interfaces.Record commonAcc = com.zoho.creator.cpa.interfaces.Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(commonAcc, accountForm);
			commonAcc.set(accountNoId, 555L);
			
			RecordSet wrs = RecordSet.getInstance(customerFormId);
			
			// Customers get IDs 1 to 5; only IDs 2 and 4 are kept as expected, since the delete
			// below removes 1, 3 and 5.
			for(int i = 1; i<=5 ;i++){
				com.zoho.creator.cpa.interfaces.Record rec = com.zoho.creator.cpa.interfaces.Record.getInstance(customerFormId);
				
				writeHelper.fillDefaultValues(rec, customerForm);
				rec.set(customerIdId, (long)i);
				rec.set(customerAccountSubFormId, commonAcc);
					
				wrs.addRecord(rec);
				if(i == 2 || i == 4)
					expectedRecords.add(rec);
				}
			
			// All five customers are persisted in a single call before any delete is issued.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
			
			//deleting partial records
			FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId), new Long[]{1L,3L,5L}, BasicFieldOperator.IN);
			// The IN condition on the customer ID field matches IDs 1, 3 and 5, so two of the five
			// records should remain.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);
			
			//verification
			RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
			rq1.setDBSortOrder(true);
			
			// The read-back selects the customer ID with the customer's default components.
			// Through the account subform relationship, it also selects the account number and
			// auto-number fields.
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
			
			rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));
			wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> iter = wrs.getRecords();
			
			// Empty Optionals are skipped, so only records actually returned take part in the
			// comparison.
			while(iter.hasNext()){
				Optional<Record>  optionalRecord = iter.next();
				if(optionalRecord.isPresent())
					updatedRecords.add(optionalRecord.get());
			}
			
			try {
	            // Any exception from compare is turned into a test failure whose message includes
	            // the exception text.
	            compare(expectedRecords, updatedRecords, customerForm, 1);
				
			} catch (Exception ex) {
				Assert.fail("delete subrouting is not happening as expected ...."+ex.toString());
			}
			
		}
		
		
		@Test
		public void simpleDeleteSubroutineWithCriteriaTest() throws Exception
		{
			//fill the data
			List<com.zoho.creator.cpa.interfaces.Record> expectedRecords = new ArrayList<>();
			List<com.zoho.creator.cpa.interfaces.Record> updatedRecords = new ArrayList<>();
			
			com.zoho.creator.cpa.interfaces.Record commonAcc = com.zoho.creator.cpa.interfaces.Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(commonAcc, accountForm);
			commonAcc.set(accountNoId, 555L);
			
			RecordSet wrs = RecordSet.getInstance(customerFormId);
			
			for(int i = 1; i<=5 ;i++){
				com.zoho.creator.cpa.interfaces.Record rec = com.zoho.creator.cpa.interfaces.Record.getInstance(customerFormId);
				
				writeHelper.fillDefaultValues(rec, customerForm);
				rec.set(customerIdId, (long)i);
				rec.set(customerAccountSubFormId, commonAcc);
					
				wrs.addRecord(rec);
				if(i == 2 || i == 4)
					expectedRecords.add(rec);
				}
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
			
			//deleting partial records
			ZCFormField customerIdFF = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(customerIdId);
			// The condition is built at database level from the field's table and column names and
			// the IN operator's integer code. It should delete the same records as the
			// FieldCriteria test.
			Column column = new Column(customerIdFF.getTableName(), customerIdFF.getColumnName());
			Criteria criteria = ZCCriteria.get(column, new Long[]{1L,3L,5L}, BasicFieldOperator.IN.getIntValue());
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, criteria);
			
			//verification
			RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
			rq1.setDBSortOrder(true);
			
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
			
			rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));
			wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> iter = wrs.getRecords();
			
			while(iter.hasNext()){
				Optional<Record>  optionalRecord = iter.next();
				if(optionalRecord.isPresent())
					updatedRecords.add(optionalRecord.get());
			}
			
			try {
	            compare(expectedRecords, updatedRecords, customerForm, 1);
				
			} catch (Exception ex) {
				Assert.fail("delete subroutine is not happening as expected ...."+ex.toString());
			}
			
		}
		

		/**
		 * Disabled; the annotation text records the validation error this test runs into.
		 */
		@Ignore("DataValidationException: Invalid instance is provided for Text Field")
		@Test
		public void inLineSubFormAutoDeleteTest() throws Exception
		{
			//inserting records
			RecordSet wrs0 = RecordSet.getInstance(customerFormId);
			
			// Ten customers, each with a loan record whose account number equals the customer ID,
			// so i = 7 gives customer 7 paired with loan 7.
			for(int i = 1; i<=10 ;i++){
				com.zoho.creator.cpa.interfaces.Record loanrec = com.zoho.creator.cpa.interfaces.Record.getInstance(loanFormId);
				writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
				
				loanrec.set(loanAccountNoId, (long)i);
				
				com.zoho.creator.cpa.interfaces.Record cusRecord = com.zoho.creator.cpa.interfaces.Record.getInstance(customerFormId);
				writeHelper.fillDefaultValues(cusRecord, customerForm);
				
				cusRecord.set(customerIdId, (long)i);
				cusRecord.set(customerLoanInLineSubFormId, loanrec);
				 wrs0.addRecord(cusRecord);
			}
			
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
			
			//delete records
			List<Long> recordsToDelete = Arrays.asList(2L, 3L, 7L, 9L, 10L);
            // With 2, 3, 7, 9 and 10 deleted, the loop below leaves recordsExpected as [1, 4, 5,
            // 6, 8].
            List<Long> recordsExpected = new ArrayList<>();

            // The loop variable is long, so contains() checks a Long against the Long list; an int
            // would box to Integer and match nothing.
            for (long i = 1; i <= 10; i++) {
                if (!recordsToDelete.contains(i)) {
                    recordsExpected.add(i);
                }
            }

			// toArray() yields an Object[] of Long values for the IN list.
			FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId), recordsToDelete.toArray(), BasicFieldOperator.IN);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);
			
			//reading and verifying subform records auto deleted or not
			RecordQuery rq = RecordQuery.getInstance(customerFormId);
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
			rq.setDBSortOrder(true);
			rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerLoanInLineSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
			
			RecordSet readSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
			Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> readItr =  readSet.getRecords();
			
			List<Long> persistedRecords = new ArrayList<>();
			
			while(readItr.hasNext()){
				Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = readItr.next();
				
				if(optionalRecord.isPresent()){
					com.zoho.creator.cpa.interfaces.Record cusRecord = optionalRecord.get();
					// Every surviving customer must still have its loan record; a null means a
					// loan belonging to a kept customer was removed too.
					com.zoho.creator.cpa.interfaces.Record loanRecord = cusRecord.getRelatedRecord(customerLoanInLineSubFormId);
					
					if(loanRecord == null)
						Assert.fail("seems like some Inline subform records deleted 'mistake'");
	
					// Only customers whose loan account number matches their own ID are collected.
					// A mismatched pairing therefore drops out and makes the list comparison below
					// fail.
					if(cusRecord.getValue(customerIdId).equals(loanRecord.getValue(loanAccountNoId)))
						persistedRecords.add((Long)cusRecord.getValue(customerIdId));
				}
			}
			
			// List.equals checks order as well as content, so the survivors must come back as 1,
			// 4, 5, 6, 8 in that order.
			if(!recordsExpected.equals(persistedRecords)){
				Assert.fail("some base form mentioned to deleted haven't deleted....");
			}
			
			// Querying the loan form directly checks that the loans of deleted customers are gone
			// from storage, not just unlinked: their account numbers must equal the same five
			// expected IDs.
			RecordQuery loanQuery =  RecordQuery.getInstance(loanFormId);
			loanQuery.setDBSortOrder(true);
			loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm), loanAccountNoId)));
			RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
			
			Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> loanItr = loanRS.getRecords();
			
			persistedRecords = new ArrayList<>();
			
			while(loanItr.hasNext()){
				Optional<com.zoho.creator.cpa.interfaces.Record>  optionalRecord = loanItr.next();
				
				if(optionalRecord.isPresent()){
					com.zoho.creator.cpa.interfaces.Record record = optionalRecord.get();
					persistedRecords.add((Long)record.getValue(loanAccountNoId));
					
					}
			}
			
			if(recordsExpected.equals(persistedRecords)){
				// Assert.assertTrue(true) has no effect; the outcome rests on the fail branch.
				Assert.assertTrue(true);
			} else {
				Assert.fail("some inline subform records haven't deleted form DB");
			}
			
		}
		
}
