/*
 * Exercises updates to a multi-valued lookup from customer records to facility records through the
 * batched update path. clearAllFormData runs before and after each test. Every test follows the
 * same steps. It persists ten facility records, then two customer records linked to some of them.
 * It reads the customers back in batches and edits the lookup of the first customer and sometimes
 * the second. It persists each batch, then re-reads both customers with the related facility
 * fields and compares them against expected lists. The counter i is kept across batches and
 * decides which customer a fetched record is, so the order of the query results matters to every
 * branch.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The form ids, field ids, form objects, clearAllFormData, compare and concatenate are not
 * declared here; they come from WriteMeta or its ancestors.
 */
public class BulkLoaderUpdateMSLookupFieldTest extends WriteMeta{


    /**
     * Helper that fills each record's default values and supplies the facility form's default
     * component ids for the read-back queries; assigned once in init and shared by all tests.
     */
    private static WriteTestFormHelper writeHelper;

    /**
     * Runs once before any test, so every test works through the same
     * WriteTestFormHelper.INSTANCE.
     */
    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    /**
     * Emptying the forms first keeps records from an earlier or aborted run from adding extra
     * customers, which would shift the counter-based branches and the rec1/rec2 reads.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    /**
     * JUnit runs this even when the test failed midway, so the forms are left empty for whatever
     * runs next.
     */
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Mixes addValue and removeValue, by record and by link-id value, on two persisted customers.
     * The expected lists require re-added links to appear once and each add-then-remove pair to
     * leave nothing behind.
     */
    @Test
    public void updateAddValueRemoveValueTest() throws Exception{
        // In this test each facility gets its defaults first and its type and id afterwards, so
        // the explicit values are the last ones written.
        Record a = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(a, facilityForm);
        a.set(facilityTypeId,"a");
        a.set(facilityIdId,1l);

        Record b = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(b, facilityForm);
        b.set(facilityIdId,2l);
        b.set(facilityTypeId,"b");

        Record c = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(c, facilityForm);
        c.set(facilityIdId,3l);
        c.set(facilityTypeId,"c");

        Record d = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(d, facilityForm);
        d.set(facilityIdId,4l);
        d.set(facilityTypeId,"d");

        Record e = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(e, facilityForm);
        e.set(facilityIdId,5l);
        e.set(facilityTypeId,"e");

        Record f = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(f, facilityForm);
        f.set(facilityIdId,6l);
        f.set(facilityTypeId,"f");

        Record g = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(g, facilityForm);
        g.set(facilityIdId,7l);
        g.set(facilityTypeId,"g");

        Record h = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(h, facilityForm);
        h.set(facilityIdId,8l);
        h.set(facilityTypeId,"h");

        // doNotAdd and dummy are persisted only so they can be linked and unlinked during the
        // update; neither appears in any expected list.
        Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(doNotAdd, facilityForm);
        doNotAdd.set(facilityIdId,555l);
        doNotAdd.set(facilityTypeId,"doNotAdd");

        Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(dummy, facilityForm);
        dummy.set(facilityIdId,777l);
        dummy.set(facilityTypeId,"dummy");

        // All ten facilities are persisted in one record set before any customer refers to them.
        // Later calls read facilityRecordLinkId from these same in-memory objects, so those reads
        // must come after this persist.
        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        wrs0.addRecord(a);
        wrs0.addRecord(b);
        wrs0.addRecord(c);
        wrs0.addRecord(d);
        wrs0.addRecord(e);
        wrs0.addRecord(f);
        wrs0.addRecord(g);
        wrs0.addRecord(h);
        wrs0.addRecord(doNotAdd);
        wrs0.addRecord(dummy);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // The same list seeds both customers: cus1 is given a,b,c,d and then has e and f appended,
        // cus2 is given the same four and then g and h.
        List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
        Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus1, customerForm);
        cus1.set(customerFacilityLookUpId,recList);
        cus1.addValue(customerFacilityLookUpId,e);  // test for append records
        cus1.addValue(customerFacilityLookUpId,f); // test for append records

        Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus2, customerForm);
        cus2.set(customerFacilityLookUpId,recList);
        cus2.addValue(customerFacilityLookUpId,g);  // test for append records
        cus2.addValue(customerFacilityLookUpId,h); // test for append records

        // wrs0 is reassigned to a fresh set for the customer form; the facility set it held was
        // already persisted.
        wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);


        // query
        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        // Both the counter branches and the later rec1/rec2 checks assume cus1 is returned before
        // cus2, and this ordering flag is what the query is given to keep that order.
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));


        // Records come in batches of the ONE size. i is declared outside the do loop, so its
        // numbering runs on across batches rather than restarting in each one.
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery,CPAEnums.BatchSize.ONE);
        Iterator<Optional<Record>> iter1;
        // upCus1 and upCus2 hold the fetched customer records being edited. i counts present
        // records from 1 across all passes.
        Record upCus1 = null,upCus2 = null;
        int i =1;

        // Declared outside the loop because it is created in the i == 1 branch and reused in the i
        // == 2 branch, which may run in a later pass. If the second customer were fetched first,
        // it would still be null there.
        Record newFacility = null;
        do{
            iter1 = brs1.getRecords();
            while (iter1.hasNext()){

                Optional<Record> optionalRecord = iter1.next();
                // Empty Optionals are skipped without incrementing i, so only present records are
                // numbered.
                if(optionalRecord.isPresent()){
                    if(i ==1){
                        newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
                        writeHelper.fillDefaultValues(newFacility, facilityForm);
                        // This reuses id 8, the same id as h; the expected lists still count h and
                        // newFacility as two separate entries.
                        newFacility.set(facilityIdId,8l);
                        newFacility.set(facilityTypeId,"newFacility");

                        // The edits apply to the queried record, whose lookup was loaded through
                        // the select field, not to the in-memory cus1.
                        upCus1 = optionalRecord.get();

                        // c and d are links cus1 really has, so removing one by record and the
                        // other by its link-id value checks both removal forms against existing
                        // rows.
                        upCus1.removeValue(customerFacilityLookUpId,c);

                        upCus1.removeValue(customerFacilityLookUpId,(d).getValue(facilityRecordLinkId));  // remove by RecordLinkId
                        // newFacility has not been persisted on its own; it is attached as a
                        // record, and the expected list requires it among cus1's links afterwards.
                        upCus1.addValue(customerFacilityLookUpId,newFacility);





                        // g and h are new to cus1, which had e and f, so these lines add links. a
                        // and b are already linked, and the expected list requires each of them to
                        // appear only once.
                        upCus1.addValue(customerFacilityLookUpId,g); // append by record
                        upCus1.addValue(customerFacilityLookUpId,(h).getValue(facilityRecordLinkId)); // append by RecordLinkId

                        upCus1.addValue(customerFacilityLookUpId,a); // append by record
                        upCus1.addValue(customerFacilityLookUpId,(b).getValue(facilityRecordLinkId)); // append by RecordLinkId

                        // Each add is followed by a remove of the same facility. doNotAdd mixes
                        // the record and link-id forms, and dummy uses the record on both sides.
                        // Both pairs must leave no trace.
                        upCus1.addValue(customerFacilityLookUpId,doNotAdd);  // append by record (removing again later)
                        upCus1.removeValue(customerFacilityLookUpId,(doNotAdd).getValue(facilityRecordLinkId));  // remove by RecordLinkId


                        upCus1.addValue(customerFacilityLookUpId,dummy);  // append by record and remove
                        upCus1.removeValue(customerFacilityLookUpId,dummy);



                        // The edited record is handed back to brs1; the persistRecordSet call
                        // after the inner loop is the write step this test relies on.
                        brs1.updateRecord(upCus1);
                    }
                    if(i ==2){
                        upCus2 = optionalRecord.get();
                        // cus2 loses a and b, again one by record and one by link-id value.
                        upCus2.removeValue(customerFacilityLookUpId,a);
                        upCus2.removeValue(customerFacilityLookUpId,(b).getValue(facilityRecordLinkId));


                        // The same newFacility instance that cus1 received is linked to cus2 too,
                        // and the expected lists include it for both customers.
                        upCus2.addValue(customerFacilityLookUpId,newFacility); // add new instance of record
                        upCus2.addValue(customerFacilityLookUpId,e);
                        upCus2.addValue(customerFacilityLookUpId,(f).getValue(facilityRecordLinkId));

                        // The pairs are reversed from cus1: doNotAdd is added by link id and
                        // removed by record, and dummy is added and removed by link id.
                        upCus2.addValue(customerFacilityLookUpId,(doNotAdd).getValue(facilityRecordLinkId));
                        upCus2.removeValue(customerFacilityLookUpId,(doNotAdd));


                        upCus2.addValue(customerFacilityLookUpId,(dummy).getValue(facilityRecordLinkId));
                        upCus2.removeValue(customerFacilityLookUpId,(dummy).getValue(facilityRecordLinkId));

                        brs1.updateRecord(upCus2);
                    }



                    i++;
                }
            }

            // Persists this batch's updated records before fillNextBatch is called to load the
            // next one.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        }while(brs1.fillNextBatch());

        // check and see previous record of removed and appended values are retained on new record (not reference)
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        // The re-read selects the facility form's default components through RelationshipPath, so
        // getRelatedRecords yields full facility records for compare.
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
        // The same ordering flag as the update query, so rec1 is expected to be cus1 and rec2 to
        // be cus2.
        rq2.setDBSortOrder(true);

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1  = wrs2.getRecords();
        // next().get() throws if fewer than two customers come back or either Optional is empty,
        // which fails the test before any comparison.
        Record rec1 = iter1.next().get();
        Record rec2 = iter1.next().get();

        // cus1 started as a,b,c,d,e,f. Removing c and d, adding newFacility, g and h, re-adding a
        // and b, and cancelling the two pairs gives a,b,e,f,g,h,newFacility.
        List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
        List<Record> persistedCus1FacList = new ArrayList<>();
        // The persisted related records are copied into a list because compare takes lists, not
        // iterators.
        Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus1FacList.add(accIter.next());
        }
        // Any exception from compare becomes an assertion failure that names the customer being
        // checked.
        try {
            compare(expectedCus1FacList,persistedCus1FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on first customer record itself: " +ex);
        }

        // cus2 started as a,b,c,d,g,h. Removing a and b, adding newFacility, e and f, and
        // cancelling both pairs gives c,d,e,f,g,h,newFacility.
        List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));
        List<Record> persistedCus2FacList = new ArrayList<>();

        accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus2FacList.add(accIter.next());
        }
        try {
            compare(expectedCus2FacList,persistedCus2FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on second customer  itself: " +ex);
        }
        Assertions.assertTrue(true);

    }

    /**
     * Replaces each customer's links with set on a mixed list of records and link-id values, then
     * adjusts them with addValue and removeValue. The expected lists require set to drop links
     * missing from the list, and later removals to undo items the list added.
     */
    @Test
    public void updateRelatedFieldBySetValueTest() throws Exception{
        // Here type and id are set before fillDefaultValues, the reverse of the order in the first
        // test.
        Record a = Record.getInstance(new FormRecordStore(facilityFormId));
        a.set(facilityTypeId,"a");
        a.set(facilityIdId,1l);
        writeHelper.fillDefaultValues(a, facilityForm);

        Record b = Record.getInstance(new FormRecordStore(facilityFormId));
        b.set(facilityIdId,2l);
        b.set(facilityTypeId,"b");
        writeHelper.fillDefaultValues(b, facilityForm);

        Record c = Record.getInstance(new FormRecordStore(facilityFormId));
        c.set(facilityIdId,3l);
        c.set(facilityTypeId,"c");
        writeHelper.fillDefaultValues(c, facilityForm);

        Record d = Record.getInstance(new FormRecordStore(facilityFormId));
        d.set(facilityIdId,4l);
        d.set(facilityTypeId,"d");
        writeHelper.fillDefaultValues(d, facilityForm);

        Record e = Record.getInstance(new FormRecordStore(facilityFormId));
        e.set(facilityIdId,5l);
        e.set(facilityTypeId,"e");
        writeHelper.fillDefaultValues(e, facilityForm);

        Record f = Record.getInstance(new FormRecordStore(facilityFormId));
        f.set(facilityIdId,6l);
        f.set(facilityTypeId,"f");
        writeHelper.fillDefaultValues(f, facilityForm);

        Record g = Record.getInstance(new FormRecordStore(facilityFormId));
        g.set(facilityIdId,7l);
        g.set(facilityTypeId,"g");
        writeHelper.fillDefaultValues(g, facilityForm);

        Record h = Record.getInstance(new FormRecordStore(facilityFormId));
        h.set(facilityIdId,8l);
        h.set(facilityTypeId,"h");
        writeHelper.fillDefaultValues(h, facilityForm);

        Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
        doNotAdd.set(facilityIdId,555l);
        doNotAdd.set(facilityTypeId,"doNotAdd");
        writeHelper.fillDefaultValues(doNotAdd, facilityForm);

        Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
        dummy.set(facilityIdId,777l);
        dummy.set(facilityTypeId,"dummy");
        writeHelper.fillDefaultValues(dummy, facilityForm);

        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        wrs0.addRecord(a);
        wrs0.addRecord(b);
        wrs0.addRecord(c);
        wrs0.addRecord(d);
        wrs0.addRecord(e);
        wrs0.addRecord(f);
        wrs0.addRecord(g);
        wrs0.addRecord(h);
        wrs0.addRecord(doNotAdd);
        wrs0.addRecord(dummy);
        // Facilities must be persisted before their link-id values are read into the update lists
        // below.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);


        List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
        Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus1, customerForm);
        cus1.set(customerFacilityLookUpId,recList);
        cus1.addValue(customerFacilityLookUpId,e);
        cus1.addValue(customerFacilityLookUpId,f);

        Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus2, customerForm);
        cus2.set(customerFacilityLookUpId,recList);
        cus2.addValue(customerFacilityLookUpId,g);
        cus2.addValue(customerFacilityLookUpId,h);

        wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);

        // The customers start with the same links as in the first test: a,b,c,d,e,f for cus1 and
        // a,b,c,d,g,h for cus2.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // newly created in db
        Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(newFacility, facilityForm);
        newFacility.set(facilityIdId,8l);
        newFacility.set(facilityTypeId,"newFacility");

        RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
        rq1.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
        rq1.setDBSortOrder(true);


        // Same single-size batches as before, with i carried across passes to tell the customers
        // apart.
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1,CPAEnums.BatchSize.ONE);
        Iterator<Optional<Record>> iter1;
        int i =1;


        Record upCus1 = null,upCus2 = null;
        do{
            iter1 = brs1.getRecords();
            while (iter1.hasNext()){

                Optional<Record> optionalRecord = iter1.next();
                if(optionalRecord.isPresent()){

                    if(i ==1){
                        // The list omits c and d, which cus1 had, and adds g, h and newFacility.
                        // It also includes doNotAdd and dummy, which are removed right after set.
                        List<Object> toUpdateListCus1 = new ArrayList<>();


                        toUpdateListCus1.add(a); // by record
                        toUpdateListCus1.add(b); // by record
                        toUpdateListCus1.add(e); // by record
                        toUpdateListCus1.add(f); // by record
                        toUpdateListCus1.add(g); // by record
                        toUpdateListCus1.add((h).getValue(facilityRecordLinkId)); // by RecordLinkId
                        toUpdateListCus1.add(newFacility); // by record
                        toUpdateListCus1.add((doNotAdd).getValue(facilityRecordLinkId)); // by RecordLinkId
                        toUpdateListCus1.add(dummy);




                        upCus1 = optionalRecord.get();


                        // first update with first list , leads to removal and adding values to record
                        upCus1.set(customerFacilityLookUpId,toUpdateListCus1); // both removal and addition happens.

                        upCus1.removeValue(customerFacilityLookUpId,doNotAdd);  // removing same instance of record earlier added in setValue
                        upCus1.removeValue(customerFacilityLookUpId,dummy);

                        brs1.updateRecord(upCus1);
                    }
                    if(i ==2){
                        // The list omits a and b, which cus2 had, and also h, which addValue puts
                        // back below. doNotAdd is listed by record but removed by link id; dummy
                        // is listed and removed by link id.
                        List<Object> toUpdateListCus2 = new ArrayList<>();

                        toUpdateListCus2.add(c); // by record
                        toUpdateListCus2.add(d); // by record
                        toUpdateListCus2.add(e); // by record
                        toUpdateListCus2.add((f).getValue(facilityRecordLinkId)); // by RecordLinkId
                        toUpdateListCus2.add(g);
                        toUpdateListCus2.add(doNotAdd);  // by removing with record later
                        toUpdateListCus2.add((dummy).getValue(facilityRecordLinkId));





                        upCus2 = optionalRecord.get();
                        upCus2.set(customerFacilityLookUpId,toUpdateListCus2); // removal and addition happens.
                        upCus2.addValue(customerFacilityLookUpId,h);  // appended by record and added
                        upCus2.addValue(customerFacilityLookUpId,newFacility);  // appended by record and added


                        upCus2.removeValue(customerFacilityLookUpId,(doNotAdd).getValue(facilityRecordLinkId));  // removed by RecordLinkId
                        upCus2.removeValue(customerFacilityLookUpId,(dummy).getValue(facilityRecordLinkId));  // removed by RecordLinkId


                        brs1.updateRecord(upCus2);
                    }



                    i++;
                }
            }

            // Writes the records updated in this batch before the next batch is requested.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        }while(brs1.fillNextBatch());

        // check and see previous record of removed and appended values are retained on new record (not reference)
        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        // Unlike the other read-back queries, the facility component ids pass through concatenate
        // before forming the select field.
        updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm))));
        updateQuery.setDBSortOrder(true);

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        iter1  = (wrs2).getRecords();
        Record rec1 = iter1.next().get();
        Record rec2 = iter1.next().get();

        // set leaves a,b,e,f,g,h,newFacility,doNotAdd,dummy; removing the last two gives this
        // list.
        List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
        List<Record> persistedCus1FacList = new ArrayList<>();
        Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus1FacList.add(accIter.next());
        }
        try {
            compare(expectedCus1FacList,persistedCus1FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on first customer record itself: " +ex);
        }

        // set leaves c,d,e,f,g,doNotAdd,dummy. Adding h and newFacility and removing doNotAdd and
        // dummy gives this list.
        List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));
        List<Record> persistedCus2FacList = new ArrayList<>();

        accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus2FacList.add(accIter.next());
        }
        try {
            compare(expectedCus2FacList,persistedCus2FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on second customer  itself: " +ex);
        }
        Assertions.assertTrue(true);
    }

    /**
     * Clears the first customer's links by setting an empty list and leaves the second untouched.
     * The expected lists require only the first customer to lose its relations.
     */
    @Test
    public void dropRelationsBySettingNull() throws Exception {
        Record a = Record.getInstance(new FormRecordStore(facilityFormId));
        a.set(facilityTypeId,"a");
        a.set(facilityIdId,1l);
        writeHelper.fillDefaultValues(a, facilityForm);

        Record b = Record.getInstance(new FormRecordStore(facilityFormId));
        b.set(facilityIdId,2l);
        b.set(facilityTypeId,"b");
        writeHelper.fillDefaultValues(b, facilityForm);

        Record c = Record.getInstance(new FormRecordStore(facilityFormId));
        c.set(facilityIdId,3l);
        c.set(facilityTypeId,"c");
        writeHelper.fillDefaultValues(c, facilityForm);

        Record d = Record.getInstance(new FormRecordStore(facilityFormId));
        d.set(facilityIdId,4l);
        d.set(facilityTypeId,"d");
        writeHelper.fillDefaultValues(d, facilityForm);

        Record e = Record.getInstance(new FormRecordStore(facilityFormId));
        e.set(facilityIdId,5l);
        e.set(facilityTypeId,"e");
        writeHelper.fillDefaultValues(e, facilityForm);

        Record f = Record.getInstance(new FormRecordStore(facilityFormId));
        f.set(facilityIdId,6l);
        f.set(facilityTypeId,"f");
        writeHelper.fillDefaultValues(f, facilityForm);

        Record g = Record.getInstance(new FormRecordStore(facilityFormId));
        g.set(facilityIdId,7l);
        g.set(facilityTypeId,"g");
        writeHelper.fillDefaultValues(g, facilityForm);

        Record h = Record.getInstance(new FormRecordStore(facilityFormId));
        h.set(facilityIdId,8l);
        h.set(facilityTypeId,"h");
        writeHelper.fillDefaultValues(h, facilityForm);

        Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
        doNotAdd.set(facilityIdId,555l);
        doNotAdd.set(facilityTypeId,"doNotAdd");
        writeHelper.fillDefaultValues(doNotAdd, facilityForm);

        Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
        dummy.set(facilityIdId,777l);
        dummy.set(facilityTypeId,"dummy");
        writeHelper.fillDefaultValues(dummy, facilityForm);

        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        wrs0.addRecord(a);
        wrs0.addRecord(b);
        wrs0.addRecord(c);
        wrs0.addRecord(d);
        wrs0.addRecord(e);
        wrs0.addRecord(f);
        wrs0.addRecord(g);
        wrs0.addRecord(h);
        wrs0.addRecord(doNotAdd);
        wrs0.addRecord(dummy);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);



        List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
        Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus1, customerForm);
        cus1.set(customerFacilityLookUpId,recList);
        cus1.addValue(customerFacilityLookUpId,e);
        cus1.addValue(customerFacilityLookUpId,f);

        Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus2, customerForm);
        cus2.set(customerFacilityLookUpId,recList);
        cus2.addValue(customerFacilityLookUpId,g);
        cus2.addValue(customerFacilityLookUpId,h);

        wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);


        // Both customers are persisted with links before the update pass, so the clearing below
        // acts on stored relations.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
        // query
        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
        updateQuery.setDBSortOrder(true);


        // Single-size batches again; i counts loop passes rather than present records, because it
        // is incremented outside the Optional check.
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery,CPAEnums.BatchSize.ONE);
        Iterator<Optional<Record>> iter1;
        int i =1;
        Record upCus1 = null;
        do{
            iter1 = brs1.getRecords();
            while (iter1.hasNext()){


                // next() is called inside each branch rather than once per pass, so the i == 2
                // branch exists only to step past the second customer.
                if(i ==1){
                    Optional<Record> optionalRecord = iter1.next();
                    if(optionalRecord.isPresent()){
                        upCus1 = optionalRecord.get();
                        // List.of() is empty and immutable; setting it is expected to leave cus1
                        // with no facility links at all.
                        upCus1.set(customerFacilityLookUpId, List.of());
                        brs1.updateRecord(upCus1);
                    }

                }
                if(i ==2){
                    // The second customer is consumed but never passed to updateRecord, so its
                    // links a,b,c,d,g,h are expected to stay unchanged.
                    iter1.next();
                }



                i++;
            }

            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        }while(brs1.fillNextBatch());

        // check and see previous record of removed and appended values are retained on new record (not reference)
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
        rq2.setDBSortOrder(true);

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1  = wrs2.getRecords();
        Record rec1 = iter1.next().get();
        Record rec2 = iter1.next().get();

        // An empty expected list: compare is asked to match zero related records for cus1.
        List<Record> expectedCus1FacList = new ArrayList<>();
        List<Record> persistedCus1FacList = new ArrayList<>();
        Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus1FacList.add(accIter.next());
        }
        try {
            compare(expectedCus1FacList,persistedCus1FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on first customer record itself: " +ex);
        }

        // Identical to cus2's links at creation, confirming the update to cus1 did not touch the
        // other customer.
        List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));
        List<Record> persistedCus2FacList = new ArrayList<>();

        accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus2FacList.add(accIter.next());
        }
        try {
            compare(expectedCus2FacList,persistedCus2FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on second customer  itself: " +ex);
        }
        Assertions.assertTrue(true);
    }

    /**
     * Saves the first customer without setting its lookup and then sets a list on it in the update
     * pass. The expected list requires links to be created where none had been set.
     */
    @Test
    public void establishRelationshipForNullTest() throws Exception{
        Record a = Record.getInstance(new FormRecordStore(facilityFormId));
        a.set(facilityTypeId,"a");
        a.set(facilityIdId,1l);
        writeHelper.fillDefaultValues(a, facilityForm);

        Record b = Record.getInstance(new FormRecordStore(facilityFormId));
        b.set(facilityIdId,2l);
        b.set(facilityTypeId,"b");
        writeHelper.fillDefaultValues(b, facilityForm);

        Record c = Record.getInstance(new FormRecordStore(facilityFormId));
        c.set(facilityIdId,3l);
        c.set(facilityTypeId,"c");
        writeHelper.fillDefaultValues(c, facilityForm);

        Record d = Record.getInstance(new FormRecordStore(facilityFormId));
        d.set(facilityIdId,4l);
        d.set(facilityTypeId,"d");
        writeHelper.fillDefaultValues(d, facilityForm);

        Record e = Record.getInstance(new FormRecordStore(facilityFormId));
        e.set(facilityIdId,5l);
        e.set(facilityTypeId,"e");
        writeHelper.fillDefaultValues(e, facilityForm);

        Record f = Record.getInstance(new FormRecordStore(facilityFormId));
        f.set(facilityIdId,6l);
        f.set(facilityTypeId,"f");
        writeHelper.fillDefaultValues(f, facilityForm);

        Record g = Record.getInstance(new FormRecordStore(facilityFormId));
        g.set(facilityIdId,7l);
        g.set(facilityTypeId,"g");
        writeHelper.fillDefaultValues(g, facilityForm);

        Record h = Record.getInstance(new FormRecordStore(facilityFormId));
        h.set(facilityIdId,8l);
        h.set(facilityTypeId,"h");
        writeHelper.fillDefaultValues(h, facilityForm);

        Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
        doNotAdd.set(facilityIdId,555l);
        doNotAdd.set(facilityTypeId,"doNotAdd");
        writeHelper.fillDefaultValues(doNotAdd, facilityForm);

        Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
        dummy.set(facilityIdId,777l);
        dummy.set(facilityTypeId,"dummy");
        writeHelper.fillDefaultValues(dummy, facilityForm);

        RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
        wrs0.addRecord(a);
        wrs0.addRecord(b);
        wrs0.addRecord(c);
        wrs0.addRecord(d);
        wrs0.addRecord(e);
        wrs0.addRecord(f);
        wrs0.addRecord(g);
        wrs0.addRecord(h);
        wrs0.addRecord(doNotAdd);
        wrs0.addRecord(dummy);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // recList is used only for cus2 here; cus1 gets its defaults but no set or addValue on the
        // lookup.
        List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
        Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus1, customerForm);


        Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus2, customerForm);
        cus2.set(customerFacilityLookUpId,recList);
        cus2.addValue(customerFacilityLookUpId,g);
        cus2.addValue(customerFacilityLookUpId,h);

        wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // query
        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
        updateQuery.setDBSortOrder(true);


        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery,CPAEnums.BatchSize.ONE);
        Iterator<Optional<Record>> iter1;
        int i =1;
        Record upCus1 = null;
        // Created before the loop and not persisted on its own; it is linked only through the list
        // set on cus1.
        Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
        writeHelper.fillDefaultValues(newFacility, facilityForm);
        newFacility.set(facilityIdId,8l);
        newFacility.set(facilityTypeId,"newFacility");
        // The list mixes records with h's link-id value and places newFacility third; the expected
        // list holds the same seven items in a different order.
        List<Object> list = new ArrayList<>(Arrays.asList(a,b,newFacility,e,f,g,(h).getValue(facilityRecordLinkId)));

        do{
            iter1 = brs1.getRecords();
            while (iter1.hasNext()){


                if(i ==1){
                    Optional<Record> optionalRecord = iter1.next();
                    if(optionalRecord.isPresent()){
                        upCus1 = optionalRecord.get();
                        upCus1.set(customerFacilityLookUpId, list);
                        brs1.updateRecord(upCus1);
                    }

                }
                // Steps past the second customer without editing it, so its original links must
                // survive.
                if(i ==2){
                    iter1.next();
                }



                i++;
            }

            // Persists the batch so cus1's newly set links are stored before the next batch is
            // fetched.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        }while(brs1.fillNextBatch());

        // check and see previous record of removed and appended values are retained on new record (not reference)
        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
        rq2.setDBSortOrder(true);

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter1  = wrs2.getRecords();
        Record rec1 = iter1.next().get();
        Record rec2 = iter1.next().get();

        // Every item set on cus1 is expected back, including newFacility and h, which was given by
        // link id.
        List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
        List<Record> persistedCus1FacList = new ArrayList<>();
        Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus1FacList.add(accIter.next());
        }
        try {
            compare(expectedCus1FacList,persistedCus1FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on first customer record itself: " +ex);
        }

        // cus2 was never edited, so its creation-time links a,b,c,d,g,h are expected unchanged.
        List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));
        List<Record> persistedCus2FacList = new ArrayList<>();

        accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
        while (accIter.hasNext()){
            persistedCus2FacList.add(accIter.next());
        }
        try {
            compare(expectedCus2FacList,persistedCus2FacList,facilityForm,0);
        }catch (Exception ex){
            Assertions.fail("some error! on second customer  itself: " +ex);
        }
        Assertions.assertTrue(true);
    }

}
