/*
 * Checks that a record query can update a multi-select lookup field on customer records, and that
 * the stored result can be read back. Each test calls updateAndCompareCustomerRecords with three
 * things: whether the customers start with an empty lookup or one linked to a persisted facility;
 * the value to write (an empty list, or a list holding an unsaved facility Record, a saved
 * facility Record or a saved facility's record link ID); and the facility each of the two
 * customers should resolve to afterwards. The helper inserts two customers, reads them back in
 * sorted order, sets the same value on both, persists them, queries again and compares both
 * customer and facility records. Both forms are emptied before and after every test, so each run
 * starts with no rows.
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

public class UpdateMSLookupFieldWithRecordQueryTest {

    /**
     * Every insert, delete and read in this class goes through this one manager, bound to the
     * unit-test data context.
     */
    private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    private static WriteTestFormHelper writeHelper;

    private final ZCForm zcCustomerForm;
    private final Long customerFormId;
    /**
     * Link names are the keys passed to Record.set and get and used in the query's select field
     * lists.
     */
    private final String customerIdFieldName, customerFacilityMSLookUpFieldName;

    private final ZCForm zcFacilityForm;
    private final Long facilityFormId;
    private final String facilityIdFieldName;

    /**
     * Caches the form IDs, the metadata forms and the field link names from the customer and
     * facility form singletons. The ZCForm casts assume MMB returns that type for these IDs.
     */
    private UpdateMSLookupFieldWithRecordQueryTest() throws Exception {
        CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
        customerFormId = customerForm.form.getId();
        zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
        customerIdFieldName = customerForm.customerId.getLinkName();
        customerFacilityMSLookUpFieldName = customerForm.customerFacilityMSLookUp.getLinkName();

        CPAWriteApp.FacilityForm facilityForm = CPAWriteApp.FacilityForm.getInstance();
        facilityFormId = facilityForm.form.getId();
        zcFacilityForm = (ZCForm) CPAImplUtil.MMB.getForm(facilityFormId);
        facilityIdFieldName = facilityForm.facilityId.getLinkName();
    }

    @BeforeAll
    public static void init() {
        // Static so it is set once, before any test instance method uses it.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        // The criterion compares the record link ID with null using NOT_EQUAL, so the delete
        // targets every row that has a link ID. Customers are cleared before facilities.
        QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(facilityFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Repeats the cleanup after each test, which JUnit runs even when an assertion fails.
        QUERY_MANAGER.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QUERY_MANAGER.delete(facilityFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        // Customers start empty and receive an empty list. Both slots of the expected facility
        // list are null, one per customer.
        updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
    }

    @Test
    public void updateNullValueToNewRecordInstanceTest() throws Exception {
        // This facility is never persisted here. Only the customer update carries it, and both
        // customers are expected to resolve to this same instance.
        Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
        newFacility.set(facilityIdFieldName, 1L);

        updateAndCompareCustomerRecords(true, List.of(newFacility), Arrays.asList(newFacility, newFacility));
    }

    @Test
    public void updateNullValueToExistingRecordInstanceTest() throws Exception {
        Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
        exFacility.set(facilityIdFieldName, 1L);

        RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
        facilityRS.addRecord(exFacility);
        // Persisting first gives the facility a record link ID before it is assigned as a Record
        // instance.
        QUERY_MANAGER.persistRecordSet(facilityRS);

        updateAndCompareCustomerRecords(true, List.of(exFacility), Arrays.asList(exFacility, exFacility));
    }

    @Test
    public void updateNullValueToExistingRecordIdTest() throws Exception {
        Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
        exFacility.set(facilityIdFieldName, 1L);

        RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
        facilityRS.addRecord(exFacility);
        QUERY_MANAGER.persistRecordSet(facilityRS);

        // Reads the link ID assigned on persist. The update passes this Long rather than a Record,
        // so assignment by ID is checked against the full facility record.
        Long facilityRecordLinkId = (Long) exFacility.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareCustomerRecords(true, List.of(facilityRecordLinkId), Arrays.asList(exFacility, exFacility));
    }

    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        // Customers start linked to a persisted facility and are then set to an empty list.
        updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
    }

    @Test
    public void updateValidValueToNewRecordInstanceTest() throws Exception {
        Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
        newFacility.set(facilityIdFieldName, 1L);

        // Each customer insert has already persisted its own facility with facility ID 1 before
        // this unsaved one is assigned.
        updateAndCompareCustomerRecords(false, List.of(newFacility), Arrays.asList(newFacility, newFacility));
    }

    @Test
    public void updateValidValueToExistingRecordInstanceTest() throws Exception {
        Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
        exFacility.set(facilityIdFieldName, 1L);

        RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
        facilityRS.addRecord(exFacility);
        QUERY_MANAGER.persistRecordSet(facilityRS);

        updateAndCompareCustomerRecords(false, List.of(exFacility), Arrays.asList(exFacility, exFacility));
    }

    @Test
    public void updateValidValueToExistingRecordIdTest() throws Exception {
        Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
        exFacility.set(facilityIdFieldName, 1L);

        RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
        facilityRS.addRecord(exFacility);
        QUERY_MANAGER.persistRecordSet(facilityRS);

        Long facilityRecordLinkId = (Long) exFacility.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        updateAndCompareCustomerRecords(false, List.of(facilityRecordLinkId), Arrays.asList(exFacility, exFacility));
    }

    /**
     * Builds a customer without persisting it. In the non-empty branch it persists a fresh
     * facility first, so each call creates its own facility row.
     */
    private Record getNewCustomerRecord(long customerId, boolean setNullToMSFieldWhileInsert) throws Exception {
        Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
        customerRecord.set(customerIdFieldName, customerId);

        if (setNullToMSFieldWhileInsert) {
            // An empty list is used as the "no selection" starting value.
            customerRecord.set(customerFacilityMSLookUpFieldName, Collections.emptyList());
        } else {
            Record facilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
            writeHelper.fillDefaultValues(facilityRecord, zcFacilityForm);
            facilityRecord.set(facilityIdFieldName, 1L);

            RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
            facilityRS.addRecord(facilityRecord);
            QUERY_MANAGER.persistRecordSet(facilityRS);
            // The facility is stored as a Record instance, after it has been persisted.
            customerRecord.set(customerFacilityMSLookUpFieldName, List.of(facilityRecord));
        }

        return customerRecord;
    }

    /**
     * The value is typed Object because tests pass either lists of Records or lists of Long link
     * IDs. The expected facility list holds one entry per customer, in customer order.
     */
    private void updateAndCompareCustomerRecords(boolean setNullToMSFieldWhileInsert, Object msFieldValueToUpdate, List<Record> expectedFacilityRecords) throws Exception {
        Record customerRecord1 = getNewCustomerRecord(1L, setNullToMSFieldWhileInsert);
        Record customerRecord2 = getNewCustomerRecord(2L, setNullToMSFieldWhileInsert);
        
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
        recordSet.addRecord(customerRecord1);
        recordSet.addRecord(customerRecord2);
        // Both customers are inserted in a single persist call.
        QUERY_MANAGER.persistRecordSet(recordSet);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
        // The first select set fetches the customer's default components plus its ID field.
        recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(((ZCForm) CPAImplUtil.MMB.getForm(customerFormId))), customerIdFieldName)));
        // The second select set follows the lookup relation to fetch the facility fields, so
        // records read back carry their related facility data.
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(customerFacilityMSLookUpFieldName)}), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames(zcFacilityForm), facilityIdFieldName)));
        // Later code treats the first two results as customers 1 and 2 by position, so it relies
        // on this ordering.
        recordQuery.setDBSortOrder(true);
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // The test fails with an exception if fewer than two records come back or the Optional is
        // empty.
        Record customerRecToBeUpdated1 = iterator.next().get();
        Record customerRecToBeUpdated2 = iterator.next().get();

        // The same value object is written into both customers.
        customerRecToBeUpdated1.set(customerFacilityMSLookUpFieldName, msFieldValueToUpdate);
        customerRecToBeUpdated2.set(customerFacilityMSLookUpFieldName, msFieldValueToUpdate);
        // Marks both records as updated in the fetched set, so the next persist writes them.
        recordSet.updateRecord(customerRecToBeUpdated1);
        recordSet.updateRecord(customerRecToBeUpdated2);
        QUERY_MANAGER.persistRecordSet(recordSet);

        // The expected customers are the in-memory updated instances, not fresh reads.
        List<Record> expectedCustomerRecords = Arrays.asList(customerRecToBeUpdated1, customerRecToBeUpdated2);
        List<Record> persistedCustomerRecords = new ArrayList<>();
        List<Record> actualFacilityRecords = new ArrayList<>();

        // Runs the same query again to reload the data after the update.
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        iterator = recordSet.getRecords();
        while(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // Empty Optionals are skipped, so the actual lists can be shorter than the expected
            // ones and the comparison would then see the mismatch.
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedCustomerRecords.add(record);
                // Takes one related Record per customer, which pairs position by position with
                // expectedFacilityRecords.
                actualFacilityRecords.add(record.getRelatedRecord(customerFacilityMSLookUpFieldName));
            }
        }

        // Customers are compared first, then facilities, each against its form's metadata. Either
        // mismatch fails the test.
        Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
        Assertions.assertTrue(WriteTestUtil.compare(expectedFacilityRecords, actualFacilityRecords, zcFacilityForm, 0));
    }
}
