/*
 * JUnit tests for inserting customer records whose multi-select lookup field points at facility
 * records, then reading them back to check both sides of the relationship. Each scenario fills the
 * lookup in a different way: with unsaved facility records, with facility records already fetched
 * from storage, with the facilities' record link ids, or with a mix of these plus add and remove
 * calls. Most scenarios run twice, once with a plain RecordSet and once with a RecordSet returned
 * by a RecordQuery. Every check reads the data back through QueryManager with a relationship path
 * through the lookup field and passes it to the inherited compare helper.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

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
 * The form ids, field ids, form metadata, clearAllFormData, concatenate and compare all come from
 * WriteMeta. The methods here only combine them into insert-then-read scenarios.
 */
public class InsertMSLookupFieldTest extends WriteMeta{
    private static WriteTestFormHelper writeHelper;

    /**
     * Runs once before any test, so writeHelper is set before any scenario calls fillDefaultValues
     * or getDefaultFormComponentIds.
     */
    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }
    
    /**
     * Clearing before every test lets each scenario count and order the rows it reads back, for
     * example taking exactly three facilities, without leftovers from earlier tests.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Clearing again after each test keeps the records inserted here from leaking into later test
     * classes that share the same forms.
     */
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }
    
    /**
     * Inserts two customers whose lookup holds facility records that have never been saved. Both
     * customers share faciltyrec, and each also has its own facility, so the expected lookups are
     * {1,2} for customer 1 and {1,3} for customer 2. The flag only chooses how the customer
     * RecordSet is built; the insert, re-query and comparisons are the same for both paths.
     */
    public void writeRFAsNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
        
        // Each record is bound to its form through a new FormRecordStore, and fillDefaultValues
        // runs before customerIdId is set so the explicit id is the value that gets persisted.
        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec1, customerForm);
        cusrec1.set(customerIdId, 1L);
        
        Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec2, customerForm);
        cusrec2.set(customerIdId, 2L);
        
        // This single facility instance goes into both customers' lookups, so one unsaved record
        // is referenced twice in the same insert.
        Record faciltyrec = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(faciltyrec, facilityForm);
        faciltyrec.set(facilityIdId, 1L);
        faciltyrec.set(facilityTypeId, "1");
        
        Record facRecForCus1 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facRecForCus1, facilityForm);
        facRecForCus1.set(facilityIdId, 2L);
        facRecForCus1.set(facilityTypeId, "2");
        
        Record facRecForCus2 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facRecForCus2, facilityForm);
        facRecForCus2.set(facilityIdId, 3L);
        facRecForCus2.set(facilityTypeId, "3");
        
        // The lookup is first replaced with a one-element list and then extended with addValue.
        // This covers both calls on the same field, giving two entries per customer.
        cusrec1.set(customerFacilityLookUpId, List.of(faciltyrec));
        cusrec1.addValue(customerFacilityLookUpId, facRecForCus1);
        
        cusrec2.set(customerFacilityLookUpId, List.of(faciltyrec));
        cusrec2.addValue(customerFacilityLookUpId, facRecForCus2);
        
        // With withRecordQuery, the RecordSet comes from a query that selects the default customer
        // fields, customerIdId and the lookup field. Otherwise it is an empty RecordSet for the
        // form. Both paths then take the same addRecord and persistRecordSet calls.
        RecordSet wrs = null;
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
            
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerFacilityLookUpId)));
            
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else {
            wrs = RecordSet.getInstance(customerFormId);
        }
        
        
        wrs.addRecord(cusrec1);
        wrs.addRecord(cusrec2);
        
        // A single persistRecordSet call carries the customers and, through their lookup values,
        // the unsaved facility records they reference.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        
        
        // fetching jus inserted records 
        List<Record> insertedRecords = new ArrayList<>();
        insertedRecords.add(cusrec1);
        insertedRecords.add(cusrec2);
        
        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));

        // The second select field follows the lookup through a RelationshipPath, so each fetched
        // customer carries its linked facility records with their default fields, id and type.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        // getRecords yields Optionals. Only present records are collected, so an empty slot
        // shortens persistedRecords instead of adding a null.
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        
        List<Record> persistedRecords = new ArrayList<>();
        while(iter.hasNext())
        {
            Optional<Record> optionalRecord = iter.next();
            if (optionalRecord.isPresent()) {
                persistedRecords.add(optionalRecord.get());
            }
        }
        // catch(Exception) turns errors thrown by compare into a failure with a message. JUnit
        // assertion failures are Errors, not Exceptions, so they pass through this catch
        // unchanged.
        try {
            
            // Compares the two in-memory customers with the rows read back, passing the customer
            // form metadata and the flag value 1.
            compare(insertedRecords, persistedRecords, customerForm, 1);
            
        }catch(Exception e) {
            Assertions.fail("some exception :"+e);
        }
        
        try {
            
            List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(faciltyrec,facRecForCus1));
            
            List<Record> persistedCus1Facilities = new ArrayList<>();
            // A new iterator restarts at the first row. The first fetched customer is treated as
            // cusrec1 and the second as cus2, so this check depends on rows coming back in
            // insertion order. next().get() throws if either row is missing or empty.
            iter = wrs2.getRecords();
            Record cus1 = iter.next().get();
            Iterator<Record> facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus1Facilities.add(facIter.next());
            }
            
            compare(expectedCus1Facilities, persistedCus1Facilities,facilityForm,0);
            
            // Customer 2 expects the shared facility plus its own, ids 1 and 3.
            List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(faciltyrec,facRecForCus2));
            List<Record> persistedCus2Facilites = new ArrayList<>();
            Record cus2 = iter.next().get();
            facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus2Facilites.add(facIter.next());
            }

            
            compare(expectedCus2Facilities, persistedCus2Facilites,facilityForm,0);
            
            // The customers are compared again, this time against the records taken straight from
            // the iterator after their related records were read.
            List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
            List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1,cus2));
            compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,1);
            
        }catch(Exception e) {
            Assertions.fail("some exception while establishing relationship between new customer and new facility records :"+e);
        }


    }
    
    /**
     * Runs the new-facility scenario with a RecordSet built by RecordSet.getInstance.
     */
    @Test
    public void writeRFAsNewRecordInstanceTest() throws Exception
    {
        writeRFAsNewRecordInstanceUtil(false);
    }
    /**
     * Runs the same scenario with the customer RecordSet returned by a RecordQuery.
     */
    @Test
    public void writeRFAsNewRecordInstanceWITHRECORDQUERYTest() throws Exception
    {
        writeRFAsNewRecordInstanceUtil(true);
    }  

    /**
     * Persists three facilities first, reads them back, and links the fetched copies, not the
     * originals, into two customers: {1,2} for customer 1 and {1,3} for customer 2. This tests
     * lookups that reference records already in storage.
     */
    public void writeExistingRFUtil(boolean withRecordQuery) throws Exception {
        
        // The facilities are saved in their own RecordSet and persist call before any customer
        // exists.
        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        
        Record facrec1 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec1, facilityForm);
        facrec1.set(facilityIdId, 1L);
        facrec1.set(facilityTypeId, "1");
        
        Record facrec2 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec2, facilityForm);
        facrec2.set(facilityIdId, 2L);
        facrec2.set(facilityTypeId, "2");
        
        Record facrec3 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec3, facilityForm);
        facrec3.set(facilityIdId, 3L);
        facrec3.set(facilityTypeId, "3");
        
        wrs0.addRecord(facrec1);
        wrs0.addRecord(facrec2);
        wrs0.addRecord(facrec3);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
       
        RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
        // Database sort order is requested before the three rows are taken in turn as exFacRec1 to
        // exFacRec3. The expected lists below pair these positions with facility ids 1, 2 and 3.
        rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(facilityIdId,facilityTypeId));
        RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
        
        Iterator<Optional<Record>> iter0 = accRS.getRecords();
        // Iterator.next throws NoSuchElementException when no row remains, and Optional.get throws
        // when a row is empty. Fewer than three stored facilities therefore stops the test here.
        Record exFacRec1 = iter0.next().get();
        
        Record exFacRec2 = iter0.next().get();
        Record exFacRec3 = iter0.next().get();

        
        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec1, customerForm);
        cusrec1.set(customerIdId, 1L);
        // Only facilityIdId and facilityTypeId were selected for these fetched records, so the
        // lookup receives records with just those fields loaded.
        cusrec1.set(customerFacilityLookUpId, List.of(exFacRec1));
        cusrec1.addValue(customerFacilityLookUpId,exFacRec2);
        
        Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec2, customerForm);
        cusrec2.set(customerIdId, 2L);
        // cusrec2 never calls set on the lookup. Both values are added with addValue starting from
        // an empty field, which covers the case where no list was set first.
        cusrec2.addValue(customerFacilityLookUpId, exFacRec1);
        cusrec2.addValue(customerFacilityLookUpId,exFacRec3);
        
        RecordSet wrs1 = null;
        
        // The same choice between a query-backed RecordSet and a plain one as in the first
        // scenario.
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
            
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerFacilityLookUpId)));
            
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else {
            wrs1 = RecordSet.getInstance(customerFormId);
        }
 

        wrs1.addRecord(cusrec1);
        wrs1.addRecord(cusrec2);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
        
        List<Record> insertedRecords = new ArrayList<>();
        insertedRecords.add(cusrec1);
        insertedRecords.add(cusrec2);
        
        List<Record> persistedRecords = new ArrayList<>();
        
        RecordQuery rq = RecordQuery.getInstance(customerFormId);  
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        // The relationship select here loads only the facility id and type, not the facility
        // form's default fields.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}),facilityIdId,facilityTypeId));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter=  wrs2.getRecords();
        while(iter.hasNext())
        {
            Optional<Record> optionalRecord = iter.next();
            if (optionalRecord.isPresent()) {
                persistedRecords.add(optionalRecord.get());
            }
        }
        
        try {
            // Compares the two inserted customers with the collected rows, using the flag value 1
            // as the first scenario does.
            compare(insertedRecords, persistedRecords, customerForm, 1);
            
        }catch(Exception e) {
            Assertions.fail("some exception :"+e);
        }
        
        try {
            
            Iterator<Record> facIter = null;
            
            // The iterator is fetched again because the collection loop above exhausted the
            // earlier one.
            iter=  wrs2.getRecords();
            Record cus1 = iter.next().get();
            
            List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1,exFacRec2));
            List<Record> persistedCus1Facilities = new ArrayList<>();
            facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus1Facilities.add(facIter.next());
            }
            
            // The facility comparisons use the flag value 0, as the related-record comparisons do
            // in every scenario.
            compare(expectedCus1Facilities, persistedCus1Facilities,facilityForm,0);
            
            Record cus2 = iter.next().get();
            
            List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1,exFacRec3));
            List<Record> persistedCus2Facilities = new ArrayList<>();
            
            facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus2Facilities.add(facIter.next());
            }
            
            compare(expectedCus2Facilities, persistedCus2Facilities,facilityForm,0);
            
            List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
            List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1,cus2));
            compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,1);
            
        }catch(Exception e) {
            Assertions.fail("some exception while establishing relationship between new customer and existing facility records :"+e);
        }
        
        
    }
    
    
    /**
     * Existing-facility scenario with a plain RecordSet.
     */
    @Test
    public void writeExistingRFTest() throws Exception {
        writeExistingRFUtil(false);
    }
    /**
     * Existing-facility scenario with a query-backed RecordSet.
     */
    @Test
    public void writeExistingRFWITHRECORDQUERYtest()throws Exception {
        writeExistingRFUtil(true);
    }
    
    /**
     * Like the existing-facility scenario, except the lookup is filled with the Long values of
     * facilityRecordLinkId read from the fetched facilities, not with Record objects. The expected
     * related records are still the fetched facility records.
     */
    public void writeExistingRecordLinkRUtil(boolean withRecordQuery) throws Exception {
        
        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        
        Record facrec1 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec1, facilityForm);
        facrec1.set(facilityIdId, 1L);
        facrec1.set(facilityTypeId, "1");
        
        Record facrec2 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec2, facilityForm);
        facrec2.set(facilityIdId, 2L);
        facrec2.set(facilityTypeId, "2");
        
        Record facrec3 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facrec3, facilityForm);
        facrec3.set(facilityIdId, 3L);
        facrec3.set(facilityTypeId, "3");
        
        wrs0.addRecord(facrec1);
        wrs0.addRecord(facrec2);
        wrs0.addRecord(facrec3);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
       
        RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
        rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(facilityIdId,facilityTypeId));
        RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
        
        Iterator<Optional<Record>> iter0 = accRS.getRecords();
        Record exFacRec1 = iter0.next().get();
        
        Record exFacRec2 = iter0.next().get();
        Record exFacRec3 = iter0.next().get();
        
        // The cast to Long means this field must hold a Long or null. Any other type throws
        // ClassCastException before any customer is built.
        Long fac1RLId = (Long)exFacRec1.getValue(facilityRecordLinkId);
        Long fac2RLId = (Long)exFacRec2.getValue(facilityRecordLinkId);
        Long fac3RLId = (Long)exFacRec3.getValue(facilityRecordLinkId);

        
        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec1, customerForm);
        cusrec1.set(customerIdId, 1L);
        // Customer 1 gets a list of ids followed by addValue; customer 2 only uses addValue. This
        // mirrors the record-based scenario with ids as values.
        cusrec1.set(customerFacilityLookUpId, List.of(fac1RLId));
        cusrec1.addValue(customerFacilityLookUpId,fac2RLId);
        
        Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec2, customerForm);
        cusrec2.set(customerIdId, 2L);
        cusrec2.addValue(customerFacilityLookUpId, fac1RLId);
        cusrec2.addValue(customerFacilityLookUpId,fac3RLId);

        RecordSet wrs1 = null;
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
            
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerFacilityLookUpId)));
            
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else {
            wrs1 = RecordSet.getInstance(customerFormId);
        }

        wrs1.addRecord(cusrec1);
        wrs1.addRecord(cusrec2);
        
        // The persist call has to turn the bare link ids into relationships, because no facility
        // record object is attached to the customers.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
        
        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}),facilityIdId,facilityTypeId));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // This iterator is replaced before use at the start of the try block, which fetches a new
        // one from wrs2.
        Iterator<Optional<Record>> iter=  wrs2.getRecords();
        
        try {
            
            Iterator<Record> facIter = null;
            
            iter=  wrs2.getRecords();
            // As in the other scenarios, the first fetched customer is matched with cusrec1 and
            // the second with cusrec2.
            Record cus1 = iter.next().get();
            
            List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1,exFacRec2));
            List<Record> persistedCus1Facilities = new ArrayList<>();
            facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus1Facilities.add(facIter.next());
            }
            
            compare(expectedCus1Facilities, persistedCus1Facilities,facilityForm,0);
            
            Record cus2 = iter.next().get();
            
            List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1,exFacRec3));
            List<Record> persistedCus2Facilities = new ArrayList<>();
            facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCus2Facilities.add(facIter.next());
            }
            
            compare(expectedCus2Facilities, persistedCus2Facilities,facilityForm,0);
            
            List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
            List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));
            
            // Unlike the earlier scenarios, the customer comparison here passes the flag value 0.
            compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,0);
            
        }catch(Exception e) {
            Assertions.fail("some exception while establishing relationship between new customer and existing facility records :"+e);
        }
    }
    
    /**
     * Record-link scenario with a plain RecordSet.
     */
    @Test
    public void writeExistingRecordLinkRFTest() throws Exception {
        writeExistingRecordLinkRUtil(false);
    }
    
    /**
     * Record-link scenario with a query-backed RecordSet.
     */
    @Test
    public void writeExistingRecordLinkRFWITHRECORDQUERYtest()throws Exception {
        writeExistingRecordLinkRUtil(true);
    }
  
    /**
     * Builds lookups from a mix of new records, stored records and link ids, and removes some
     * values again before the insert. It expects customer 1 to end with facilities 1, 2 and the
     * new 3, and customer 2 with facilities 2 and 3. Removing a value must work whether the entry
     * was added as a record or as a link id.
     */
    public void writeRFCombinationUtil(boolean withRecordQuery) throws Exception {
        
        Record facRec1 =Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facRec1, facilityForm);
        facRec1.set(facilityIdId, 1L);
        facRec1.set(facilityTypeId, "1");
        
        Record facRec2 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facRec2, facilityForm);
        facRec2.set(facilityIdId, 2L);
        facRec2.set(facilityTypeId, "2");
        
        // Persisted so it has a link id. It is added to both customers and then removed from both,
        // so it must not appear in either result.
        Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(doNotAdd, facilityForm);
        doNotAdd.set(facilityIdId, 555L);
        doNotAdd.set(facilityTypeId, "doNotAdd");
        
        // Plays the same role as doNotAdd. It is added as a record to customer 1 and as a link id
        // to customer 2, and removed from each in the other form.
        Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(dummy, facilityForm);
        dummy.set(facilityIdId, 777L);
        dummy.set(facilityTypeId, "dummy");
        
        
        // All four facilities are stored in one persist call before any customer references them.
        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        wrs0.addRecord(facRec1);
        wrs0.addRecord(facRec2);
        
        wrs0.addRecord(doNotAdd);
        wrs0.addRecord(dummy);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
        
        // Not a copy: exfacRec1 and exfacRec2 are the same objects just persisted. The link id on
        // the next line is read from that in-memory record after persistRecordSet.
        Record exfacRec1 = facRec1;   //  will add first as normal Record instance
        Record exfacRec2 = facRec2;  //  will add as direct RL value
        Long facRec2RLId = (Long)exfacRec2.getValue(facilityRecordLinkId);
        //  will insert new record and add it
        Record newFacRec = Record.getInstance(new FormRecordStore(facilityFormId));
        // newFacRec is never persisted alone. It is saved only as a lookup value of both
        // customers, so one unsaved record is shared by two inserts.
        newFacRec.set(facilityIdId, 3L);
        newFacRec.set(facilityTypeId, "3");
        writeHelper.fillDefaultValues(newFacRec, facilityForm);

        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec1, customerForm);

        Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec2, customerForm);
        
        // A List of Object mixing Records and Long link ids. It shows that set accepts both kinds
        // of value in one call.
        List<Object> accList = new ArrayList<>();
        accList.add(newFacRec);
        accList.add(facRec2RLId);
        accList.add(doNotAdd.getValue(facilityRecordLinkId));
        accList.add(dummy);

        // Customer 1 after these steps: set gives [new, id of 2, id of doNotAdd, dummy], addValue
        // appends facRec1, then both removals drop doNotAdd, which was added by id but removed as
        // a record, and dummy. That leaves facilities 1, 2 and new.
        cusrec1.set(customerFacilityLookUpId, accList);
        cusrec1.addValue(customerFacilityLookUpId, exfacRec1);
        cusrec1.removeValue(customerFacilityLookUpId, doNotAdd);
        cusrec1.removeValue(customerFacilityLookUpId, dummy);
        
        // Customer 2 starts from an empty lookup and adds four values, two as records and two as
        // link ids.
        cusrec2.addValue(customerFacilityLookUpId, newFacRec);
        cusrec2.addValue(customerFacilityLookUpId, exfacRec2);
        cusrec2.addValue(customerFacilityLookUpId, doNotAdd);
        cusrec2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
        
        // Removal by link id drops doNotAdd, which was added as a record, and dummy, which was
        // added as an id. That leaves facility 2 and newFacRec.
        cusrec2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
        cusrec2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
        
        // The same choice between a query-backed RecordSet and a plain one as in the other
        // scenarios.
        RecordSet wrs1 = null;
        if(withRecordQuery) {
            RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
            
            insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerFacilityLookUpId)));
            
            wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        }else {
            wrs1 = RecordSet.getInstance(customerFormId);
        }
        wrs1.addRecord(cusrec1);
        wrs1.addRecord(cusrec2);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // This read-back selects only the customer form's default fields; customerIdId is neither
        // set nor selected in this scenario.
        RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
        rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
        rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iter1 = wrs2.getRecords();
        Record perCus1 = null ;
        Record perCus2 = null;
        
        // The first two fetched rows are taken as customer 1 and customer 2 in insertion order.
        // get throws if either is empty.
        iter1 = wrs2.getRecords();
        perCus1 = iter1.next().get();
        perCus2 = iter1.next().get();  
        
        // The expected lists hold the original in-memory records, not re-fetched copies, including
        // newFacRec, which was saved only through the customer insert.
        List<Record> expectedCus1FacRecords = new ArrayList<>();
        expectedCus1FacRecords.add(exfacRec1);
        expectedCus1FacRecords.add(exfacRec2);
        expectedCus1FacRecords.add(newFacRec);
        List<Record> persistedCus1FacRecords = new ArrayList<>();
        
        List<Record> expectedCus2FacRecords = new ArrayList<>();
        expectedCus2FacRecords.add(exfacRec2);
        expectedCus2FacRecords.add(newFacRec);
        List<Record> persistedCus2FacRecords = new ArrayList<>();
        
        // getRelatedRecords returns the facilities loaded through the relationship select field,
        // and each is collected for comparison.
        Iterator<Record> tempIter = perCus1.getRelatedRecords(customerFacilityLookUpId);
        while(tempIter.hasNext())
        {
            persistedCus1FacRecords.add(tempIter.next());
        }
        
        tempIter = perCus2.getRelatedRecords(customerFacilityLookUpId);
        while(tempIter.hasNext())
        {
            persistedCus2FacRecords.add(tempIter.next());
        }

        try {
            
            List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
            List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(perCus1, perCus2));
            
            // The boolean result of this customer comparison is not stored; only the two facility
            // comparisons below feed the assertion.
            compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,0);
            
            // compare returns a boolean here, and both results are captured so a mismatch fails
            // through assertTrue even if compare itself does not throw.
            boolean a= compare(expectedCus1FacRecords, persistedCus1FacRecords, facilityForm,0);
            boolean b = compare(expectedCus2FacRecords, persistedCus2FacRecords,facilityForm, 0);

            // An assertTrue failure is an Error, so it escapes the catch below and keeps its own
            // message.
            Assertions.assertTrue(a && b,"some suspicious mistakes :");
            
        }catch(Exception ex) {
            Assertions.fail("some expect while adding multiple values by combination: "+ex);
        }
    }
       
    
    /**
     * Collects facility records through an unpersisted facility RecordSet and adds each to the
     * customer's lookup. The facilities reach storage only through the single customer persist.
     */
    @Test
    public void writeRecordWithRelatedMSFormRecordTest() throws Exception {

        RecordSet customerRecordSet = RecordSet.getInstance(customerFormId);
        // This set is never persisted itself. It only serves as the source the loop below reads
        // from.
        RecordSet facilityRelatedFormRecordSet = RecordSet.getInstance(facilityFormId);

        Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(customerRecord, customerForm);
        customerRecord.set(customerIdId, 101L);

        Record facilityRecord1 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facilityRecord1, facilityForm);
        facilityRecord1.set(facilityIdId, 501L);
        facilityRecord1.set(facilityTypeId, "501");

        Record facilityRecord2 = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(facilityRecord2, facilityForm);
        facilityRecord2.set(facilityIdId, 502L);
        facilityRecord2.set(facilityTypeId, "502");

        facilityRelatedFormRecordSet.addRecord(facilityRecord1);
        facilityRelatedFormRecordSet.addRecord(facilityRecord2);

        // The records come from getRecords(true) instead of the no-argument form; each present
        // Optional is added to the lookup, and empty ones are skipped.
        Iterator<Optional<Record>> facilityRecords = facilityRelatedFormRecordSet.getRecords(true);

        while (facilityRecords.hasNext()) {
            Optional<Record> optionalRecord = facilityRecords.next();
            if (optionalRecord.isPresent()) {
                Record facilityRecord = optionalRecord.get();
                customerRecord.addValue(customerFacilityLookUpId, facilityRecord);
            }
        }

        // Only the customer set is persisted, carrying facility ids 501 and 502 as lookup values.
        customerRecordSet.addRecord(customerRecord);
        
    	// A failing insert becomes a test failure with the exception text, so the read-back below
    	// runs only after a successful persist.
    	try {
    		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);
    	}catch(Exception e)
    	{
    		Assertions.fail("Could not insert records : "+e);
    	}
        // Fetching the inserted records
        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        // The read-back selects the customer's default fields and id, plus the facility fields
        // through the lookup's relationship path.
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
        
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        
        try {
            // The expected facilities are the two original in-memory records, in the order they
            // were added to the source set.
            List<Record> expectedCustomerFacilities = new ArrayList<>(Arrays.asList(facilityRecord1,facilityRecord2));
            List<Record> persistedCustomerFacilities = new ArrayList<>();
            Iterator<Optional<Record>> records = wrs2.getRecords();
            // Only one customer exists after the clear, so the first row is taken as it; get
            // throws if that row is empty.
            Record customer = records.next().get();
            Iterator<Record> facIter = customer.getRelatedRecords(customerFacilityLookUpId);
            while(facIter.hasNext()) {
                persistedCustomerFacilities.add(facIter.next());
            }
            
            List<Record> expectedCustomerRecords = new ArrayList<>(Collections.singletonList(customerRecord));
            List<Record> persistedCustomerRecords = new ArrayList<>(Collections.singletonList(customer));
            
            
            
            // Validate customer-facility relationship
            compare(expectedCustomerFacilities, persistedCustomerFacilities, facilityForm,0);
            
            // The single customer is compared using the flag value 1, like the first two
            // scenarios.
            compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,1);
            
        } catch(Exception e) {
            Assertions.fail("The records inserted do not match the fetched records : "+e);
        }
    }
    
    /**
     * Mixed add and remove scenario with a plain RecordSet.
     */
    @Test
    public void writeRFCombinationTest() throws Exception
    {
        writeRFCombinationUtil(false);
    }
    /**
     * Mixed add and remove scenario with a query-backed RecordSet.
     */
    @Test
    public void writeRFCombinationWITHRECORDQUERYtest()throws Exception {
        writeRFCombinationUtil(true);
    }
    
}
