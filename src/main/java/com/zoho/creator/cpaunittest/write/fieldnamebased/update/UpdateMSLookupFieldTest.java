/*
 * Checks that updating the lookup field named by customerFacilityMSLookUpFieldName on Customer
 * records stores the right Facility link. Each test inserts two customers whose lookup is either
 * an empty list or a freshly persisted facility. It then sets the lookup on both to one value and
 * persists again: an empty list, an unsaved facility record, a persisted facility record, or that
 * record's link id. Finally it reads the customers back with their related facility fields and
 * compares both sides against expected lists. Every record in both forms is deleted before and
 * after each test, so the same customer and facility ids can be reused.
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

public class UpdateMSLookupFieldTest {
	
	/**
	 * Static and shared by every test; the unit-test data context decides which store the reads,
	 * writes and deletes go to.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	/**
	 * Assigned in init, which runs before any test method uses it.
	 */
	private static WriteTestFormHelper writeHelper;
	
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final String customerIdFieldName;
	private final String customerFacilityMSLookUpFieldName;
	
	private final ZCForm zcFacilityForm;
	private final Long facilityFormId;
	private final String facilityIdFieldName;
	
	/**
	 * Resolves each form's id, its ZCForm metadata and the field link names once per test
	 * instance, so the tests and helpers work only with ids and link names.
	 */
	private UpdateMSLookupFieldTest() throws Exception {
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		this.customerFormId = customerForm.form.getId();
		this.zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		this.customerIdFieldName = customerForm.customerId.getLinkName();
		this.customerFacilityMSLookUpFieldName = customerForm.customerFacilityMSLookUp.getLinkName();
		
		CPAWriteApp.FacilityForm facilityForm = CPAWriteApp.FacilityForm.getInstance();
		this.facilityFormId = facilityForm.form.getId();
		this.zcFacilityForm = (ZCForm) CPAImplUtil.MMB.getForm(facilityFormId);
		this.facilityIdFieldName = facilityForm.facilityId.getLinkName();
		
	}
	
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	// Delete all records from Customer and Facility Forms before test 
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// A criterion of record link id not equal to null matches every stored record, so this
		// empties the Customer form and then the Facility form.
		QUERY_MANAGER.delete(
			customerFormId,
			new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL
			)
		);
        QUERY_MANAGER.delete(
        	facilityFormId,
        	new FieldCriteria(
    			new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL
    		)
    	);
	}

	/**
	 * Runs the same two deletes after each test, so records from the last test do not remain in
	 * either form.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Delete all records from Customer and Facility Forms after test 
		QUERY_MANAGER.delete(
			customerFormId,
			new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL
			)
		);
		QUERY_MANAGER.delete(
			facilityFormId,
			new FieldCriteria(
				new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL
			)
		);
	}
	
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// With true, both customers start with an empty lookup; updating to an empty list should
		// leave each customer with no related facility, hence two null entries.
		updateAndCompareCustomerRecords(
			true, Collections.emptyList(),
			Arrays.asList(null,null));
	}
	
	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// The facility is never persisted before the update, so the customer update must carry an
		// unsaved record instance; one instance is shared by both customers and appears twice in
		// the expected list.
		Record newFacility = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
		newFacility.set(facilityIdFieldName, 1L);
		updateAndCompareCustomerRecords(
			true, List.of(newFacility),
			Arrays.asList(newFacility,newFacility));
	}
	
	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldName, 1L); // Set Unique Facility Id
		
		RecordSet facilityRS = RecordSet.getInstance(
			new FormRecordStore(facilityFormId)
		);
		facilityRS.addRecord(existingFacilityRecord);
		// Persisting first makes this an existing facility, unlike the unsaved instance in
		// updateNullValueToNewRecordInstanceTest.
		QUERY_MANAGER.persistRecordSet(facilityRS);
		
		updateAndCompareCustomerRecords(
			true, List.of(existingFacilityRecord),
			Arrays.asList(existingFacilityRecord,existingFacilityRecord));
	}
	
	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldName, 1L); // Set Unique Facility Id
		
		RecordSet facilityRS = RecordSet.getInstance(
			new FormRecordStore(facilityFormId)
		);
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		
		// Read only after the persist above, so the value is the link id of the stored facility;
		// the update then passes this Long instead of a Record.
		Long facilityRecordLinkId = (Long) existingFacilityRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		// Although the update value is an id, the expected related record for both customers is
		// still the full facility record.
		updateAndCompareCustomerRecords(
			true, List.of(facilityRecordLinkId),
			Arrays.asList(existingFacilityRecord,existingFacilityRecord));
	}
	
	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// With false, both customers start linked to a persisted facility, and the update to an
		// empty list should clear the link on both.
		updateAndCompareCustomerRecords(
			false, Collections.emptyList(),
			Arrays.asList(null,null));
	}
	
	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		// Despite its name, this is an unsaved Facility-form record carrying facility id 1.
		Record newState = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(newState, zcFacilityForm);
		newState.set(facilityIdFieldName, 1L);
		updateAndCompareCustomerRecords(
			false, List.of(newState),
			Arrays.asList(newState,newState));
	}
	
	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldName, 1L); // Set Unique Facility Id
		
		RecordSet facilityRS = RecordSet.getInstance(
			new FormRecordStore(facilityFormId)
		);
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		
		updateAndCompareCustomerRecords(
			false, List.of(existingFacilityRecord),
			Arrays.asList(existingFacilityRecord,existingFacilityRecord));
	}
	
	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(
			new FormRecordStore(facilityFormId)
		);
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldName, 1L); // Set Unique Facility Id
		
		RecordSet facilityRS = RecordSet.getInstance(
			new FormRecordStore(facilityFormId)
		);
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		
		// Same as updateNullValueToExistingRecordIdTest, except that the customers start with a
		// linked facility rather than an empty lookup.
		Long facilityRecordLinkId = (Long) existingFacilityRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(
			false, List.of(facilityRecordLinkId),
			Arrays.asList(existingFacilityRecord,existingFacilityRecord)
		);
	}
	
	/**
	 * Returns an unsaved customer with default values and the given customer id. When the flag is
	 * false, it first persists a new facility and links it, so each call in that mode stores one
	 * more facility record.
	 */
	private Record getNewCustomerRecord(long customerId, boolean setNullToMSFieldWhileInsert) throws Exception {
		Record customerRecord = Record.getInstance(
			new FormRecordStore(customerFormId)
		);
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldName, customerId);
		
		if(setNullToMSFieldWhileInsert) {
			customerRecord.set(customerFacilityMSLookUpFieldName, Collections.emptyList());
		}
		else {
			Record facilityRecord = Record.getInstance(
				new FormRecordStore(facilityFormId)
			);
			writeHelper.fillDefaultValues(facilityRecord, zcFacilityForm);
			facilityRecord.set(facilityIdFieldName, 1L);
			RecordSet facilityRS = RecordSet.getInstance(
				new FormRecordStore(facilityFormId)
			);
			facilityRS.addRecord(facilityRecord);
			QUERY_MANAGER.persistRecordSet(facilityRS);
			customerRecord.set(customerFacilityMSLookUpFieldName, List.of(facilityRecord));
		}
		return customerRecord;
	}
	
	/**
	 * Inserts customers 1 and 2, applies msFieldValueToUpdate to both, and persists the update. It
	 * then queries all customers with their related facility and asserts that both customers and
	 * facilities match. expectedFacilityRecords must list one entry per customer, in the same
	 * order as the customers.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToMSFieldWhileInsert,
																	Object msFieldValueToUpdate,
																	List<Record> expectedFacilityRecords) throws Exception {
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToMSFieldWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToMSFieldWhileInsert);
		
		RecordSet recordSet = RecordSet.getInstance(
			new FormRecordStore(customerFormId)
		);
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// The first persist inserts both customers; the same recordSet is reused below for the
		// update.
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The same value object is given to both customers, so a shared list or record instance is
		// written twice.
		customerRecord1.set(customerFacilityMSLookUpFieldName, msFieldValueToUpdate);
		customerRecord2.set(customerFacilityMSLookUpFieldName, msFieldValueToUpdate);
		
		// updateRecord marks the already inserted records for update, and the second
		// persistRecordSet writes the changed lookup.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The in-memory customer records, which now hold the updated lookup value, serve as the
		// expected persisted state.
		List<Record> expectedBranchRecords = Arrays.asList(
			customerRecord1, customerRecord2
		);
		
		List<Record> persistedCustomerRecords = new ArrayList<>();
		List<Record> actualFacilityRecords = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		// The first selection fetches the customer form's default components plus the customer id
		// field.
		recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(
																		writeHelper.getDefaultFormComponentNames((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)),
																		customerIdFieldName)));
		// The second selection follows the lookup relation into the Facility form, fetching its
		// default components and facility id, so each returned customer carries its related
		// facility.
		recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(
			new Relation[] {new FormRelation(customerFacilityMSLookUpFieldName)}),
				WriteTestUtil.concatenate(
					writeHelper.getDefaultFormComponentNames(zcFacilityForm),
					facilityIdFieldName))
		);
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		// Results are collected in iteration order and compared against lists built as customer 1
		// then customer 2.
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped, so only present records count toward the compared
			// lists.
			if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedCustomerRecords.add(record);
                // One related facility is taken per customer; in the empty-lookup cases the
                // expected value for each customer is null.
                actualFacilityRecords.add(record.getRelatedRecord(customerFacilityMSLookUpFieldName));
			}
		}
		// Both comparisons use the form metadata to decide which fields to compare and pass 0 as
		// the last argument.
		Assertions.assertTrue(WriteTestUtil.compare(
			expectedBranchRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(
			expectedFacilityRecords, actualFacilityRecords, zcFacilityForm, 0));
	}
}
