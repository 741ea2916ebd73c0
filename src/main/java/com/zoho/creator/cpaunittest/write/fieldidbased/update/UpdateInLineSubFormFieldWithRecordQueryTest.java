/*
 * Tests updating a customer's inline sub-form field through a fetch, modify and persist cycle with
 * RecordQuery. Each test builds the new field value (an empty list, an unsaved loan record, a
 * persisted loan record, or a persisted loan record's link id) and passes it to
 * updateAndCompareCustomerRecords. A flag picks whether the two customers start with an empty
 * sub-form or with one linked loan each. The helper inserts the customers through
 * getNewCustomerRecord, fetches them with a query that also pulls the related loan fields, sets
 * the value, and persists. It then re-runs the query and compares both customers and their loans
 * against the expected lists. The constructor resolves the form and field ids, and the records of
 * both forms are deleted before and after every test.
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

public class UpdateInLineSubFormFieldWithRecordQueryTest {

	//Test Util objects
	private static final QueryManager QUERY_MANAGER=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	private static WriteTestFormHelper writeHelper;
	
	//Customer Related
		private final ZCForm zcCustomerForm;
		private final Long customerFormId;
		private final Long customerIdFieldId;
		/**
		 * Id of the inline sub-form field on the customer form; it is the field every test updates
		 * and the relation the query follows.
		 */
		private final Long customerLoanInLineSubFormFieldId;
	//Loan In line SubForm Related
		private final ZCForm zcLoanInLineSubForm;
		private final Long loanInLineSubFormId;
		/**
		 * Id of the field set to 1 on each loan record; it is read from the customer form helper
		 * rather than from zcLoanInLineSubForm.
		 */
		private final Long loanInLineSubIdFieldId;
	
	/**
	 * Resolves all ids once per instance; the sub-form's ZCForm and id come from the customer
	 * form's inline field metadata, not from a separate loan form helper.
	 */
	private UpdateInLineSubFormFieldWithRecordQueryTest() throws Exception{
		CPAWriteApp.CustomerForm customerForm=CPAWriteApp.CustomerForm.getInstance();
		//For Customer Form
			customerFormId=customerForm.form.getId();
			zcCustomerForm=(ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
			customerIdFieldId=customerForm.customerId.getId();
			customerLoanInLineSubFormFieldId=customerForm.customerLoanInLineSubFormField.getId();
		//For Loan Form
			zcLoanInLineSubForm=zcCustomerForm.getFormField(customerLoanInLineSubFormFieldId).getRefForm();
			loanInLineSubFormId=zcLoanInLineSubForm.getFormId();
			loanInLineSubIdFieldId=customerForm.customerLoanAccNo.getId();
	}
	
	@BeforeAll 
	public static void init() {
		writeHelper=WriteTestFormHelper.INSTANCE;
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception{
		// A criteria of RECORD_LINK_ID not equal to null selects every stored record that has a
		// link id, which leaves each test with empty customer and loan forms.
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception{
		// Repeats the cleanup so that records from one test do not affect whatever runs next.
		QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QUERY_MANAGER.delete(loanInLineSubFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Customers start with an empty sub-form and are updated to an empty list again, so each
		// of the two customers is expected to have a null related loan.
		updateAndCompareCustomerRecords(true,Collections.emptyList(),Arrays.asList(new Record[]{null,null}));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// This loan is never persisted beforehand; the same instance is set on both customers, so
		// it is also expected twice, once per customer.
		final Record newLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldId, 1L);
		updateAndCompareCustomerRecords(true,List.of(newLoanInline),Arrays.asList(newLoanInline,newLoanInline));
	}

	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		//First Adding a loan record
		final Record exLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS=RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		// The loan is persisted before the update, so the customers are linked to a record that
		// already exists rather than to a new one.
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		
		updateAndCompareCustomerRecords(true,List.of(exLoanInline),Arrays.asList(exLoanInline,exLoanInline));
	}

	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		//First Adding a loan record
		final Record exLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS=RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		// The link id is read back after persistRecordSet; the update then passes this Long
		// instead of the Record, and the expected loan is still the full record.
		final Long loanInlineSubRecordLinkId=(Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		updateAndCompareCustomerRecords(true,List.of(loanInlineSubRecordLinkId),Arrays.asList(exLoanInline,exLoanInline));
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// With the flag false, each customer starts with its own linked loan, and the update
		// clears the field with an empty list.
		updateAndCompareCustomerRecords(false,Collections.emptyList(),Arrays.asList(new Record[]{null,null}));
	}


	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		final Record newLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(newLoanInline, zcLoanInLineSubForm);
		newLoanInline.set(loanInLineSubIdFieldId, 1L);
		updateAndCompareCustomerRecords(false,List.of(newLoanInline),Arrays.asList(newLoanInline,newLoanInline));
	}


	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		final Record exLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS=RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		
		updateAndCompareCustomerRecords(false,List.of(exLoanInline),Arrays.asList(exLoanInline,exLoanInline));
	}

	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		final Record exLoanInline=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
		writeHelper.fillDefaultValues(exLoanInline, zcLoanInLineSubForm);
		exLoanInline.set(loanInLineSubIdFieldId, 1L);
		RecordSet loanInlineSubRS=RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
		loanInlineSubRS.addRecord(exLoanInline);
		QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
		final Long loanInlineSubRecordLinkId=(Long) exLoanInline.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		
		updateAndCompareCustomerRecords(false,List.of(loanInlineSubRecordLinkId),Arrays.asList(exLoanInline,exLoanInline));
	}

	/**
	 * Builds one unsaved customer with default values and the given customer id. With the flag
	 * false, it persists a fresh loan for each call, so two calls give two separate loans that
	 * both have the id field set to 1.
	 */
	private Record getNewCustomerRecord(long customerId,boolean setNullToInlineSubformWhileInsert) throws Exception{
		final Record customerRecord=Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldId, customerId);
		if(setNullToInlineSubformWhileInsert) {
			customerRecord.set(customerLoanInLineSubFormFieldId, Collections.emptyList());
		}
		else {
			final Record loanInlineSubRecord=Record.getInstance(new FormRecordStore(loanInLineSubFormId));
			writeHelper.fillDefaultValues(loanInlineSubRecord, zcLoanInLineSubForm);
			loanInlineSubRecord.set(loanInLineSubIdFieldId, 1L);
			//Persisting a loan record to be linked to customer
			RecordSet loanInlineSubRS=RecordSet.getInstance(new FormRecordStore(loanInLineSubFormId));
			loanInlineSubRS.addRecord(loanInlineSubRecord);
			QUERY_MANAGER.persistRecordSet(loanInlineSubRS);
			
			// The inline field takes a list, here holding the one loan persisted just above.
			customerRecord.set(customerLoanInLineSubFormFieldId, List.of(loanInlineSubRecord));
		}
		return customerRecord;
	}
	
	/**
	 * Shared flow for every test; expectedLoanInlineRecords is positional, so entry 0 is matched
	 * with the first customer fetched and entry 1 with the second.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToInlineSubformWhileInsert,Object inlineSubformValueToUpdate,List<Record> expectedLoanInlineRecords) throws Exception {
		//Persisting dummy customer records
		final Record customerRecord1 = getNewCustomerRecord(1L, setNullToInlineSubformWhileInsert);
		final Record customerRecord2 = getNewCustomerRecord(2L, setNullToInlineSubformWhileInsert);
		RecordSet recordSet=RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// Both customers are inserted in one record set before any query runs.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		//Updating the records and persisting it
		//Creating a query to fetch the Customer records
		RecordQuery recordQuery=new RecordQuery(new FormRecordStore(customerFormId));
		// Selects the customer form's default components plus the customer id field, the fields
		// that the comparison checks.
		recordQuery.addSelectField(
								FormFieldSet.getInstance(
															WriteTestUtil.concatenate(
																							writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)),
																							customerIdFieldId
																						)
														)
								);
		// Second selection follows the inline sub-form relation, so each fetched customer carries
		// its related loan fields.
		recordQuery.addSelectField(
									FormFieldSet.getInstance(
																new RelationshipPath(
																						new Relation[]{FormRelation.getInstance(customerLoanInLineSubFormFieldId)}
																					),
																WriteTestUtil.concatenate(
																							writeHelper.getDefaultFormComponentIds(zcLoanInLineSubForm),
																							loanInLineSubIdFieldId
																						)
															)
								);
		// Both fetches use this query, and the next() calls and positional comparisons below rely
		// on them returning the customers in the same order.
		recordQuery.setDBSortOrder(true);
		//Fetching customer records
		recordSet=QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator=recordSet.getRecords();
		// Optional.get throws if the slot is empty; the code expects the first two slots to hold
		// the two customers inserted above.
		final Record customerRecToBeUpdated1=iterator.next().get();
		final Record customerRecToBeUpdated2=iterator.next().get();
		//Updating the records with the given value for inline sub-form field
		customerRecToBeUpdated1.set(customerLoanInLineSubFormFieldId, inlineSubformValueToUpdate);
		customerRecToBeUpdated2.set(customerLoanInLineSubFormFieldId, inlineSubformValueToUpdate);
		// Updates are registered on the fetched record set, and only the persistRecordSet call
		// below writes them.
		recordSet.updateRecord(customerRecToBeUpdated1);
		recordSet.updateRecord(customerRecToBeUpdated2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		//Creating expected records for comparision
		final List<Record> expectedCustomerRecords=Arrays.asList(customerRecToBeUpdated1,customerRecToBeUpdated2);
		
		List<Record> persistedCustomerRecords=new ArrayList<>();
		List<Record> actualLoanInlineRecords=new ArrayList<>();
		//Fetching the updated inline sub-form records
		recordSet=QUERY_MANAGER.getRecordSet(recordQuery);
		iterator=recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord=iterator.next();
			// Empty slots are skipped, so the actual lists hold only the customers that were
			// present.
			if(optionalRecord.isPresent()) {
				final Record record=optionalRecord.get();
				persistedCustomerRecords.add(record);
				// Takes the customer's related loan through the inline field; the null
				// expectations in the empty-list tests are matched against this value.
				actualLoanInlineRecords.add(record.getRelatedRecord(customerLoanInLineSubFormFieldId));
			}
		}
		
		//Comparing persisted records with expected records
			//Customer form records
			Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords,persistedCustomerRecords, zcCustomerForm,0));
			//Loan in line inline sub-form records
			Assertions.assertTrue(WriteTestUtil.compare(expectedLoanInlineRecords,actualLoanInlineRecords, zcLoanInLineSubForm,0));
	}

}
