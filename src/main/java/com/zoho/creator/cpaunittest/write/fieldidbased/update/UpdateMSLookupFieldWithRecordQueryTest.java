/*
 * Tests updating a multi-select lookup field from customer records to facility records after the
 * customers are read back through a RecordQuery. Each test persists facility records and two
 * customers that link to some of them. It queries the customers, changes the lookup with set,
 * addValue and removeValue, and persists the changed set. The new lookup value is given as stored
 * Record objects, unsaved new records or record link ids. It then queries again and compares the
 * linked facilities with an expected list. Form data is cleared before and after every test, and
 * the later tests share updateAndCompareCustomerRecords, which builds both customers through
 * getNewCustomerRecord.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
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
import org.junit.jupiter.api.Test;

/**
 * JUnit Jupiter's default lifecycle makes a new instance for each test method, so the
 * constructor's form and field lookups run before every test. Names used here without a
 * declaration, such as facilityTypeId, facilityIdId, customerFacilityLookUpId,
 * facilityRecordLinkId, facilityForm, customerForm, compare and clearAllFormData, resolve to
 * members inherited through WriteMeta, since the class has no static imports.
 */
public class UpdateMSLookupFieldWithRecordQueryTest extends WriteMeta {

  /**
   * One manager for the CPA_UNITTEST data context, used by the later tests and the helper methods;
   * the first four tests call QueryManager.getInstance with the same context at each step instead.
   */
  private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
  private static WriteTestFormHelper writeHelper;
  /**
   * Metadata of the customer form, loaded by id in the constructor and passed to fillDefaultValues
   * and to WriteTestUtil.compare by the helper methods.
   */
  private final ZCForm zcCustomerForm;
  private final Long customerFormId;
  private final Long customerIdFieldId;
  /**
   * Id of the multi-select lookup from customer to facility; only the later tests and the helper
   * methods use it, while the first four tests use the inherited customerFacilityLookUpId.
   */
  private final Long customerFacilityMSLookUpFieldId;
  /**
   * Metadata of the facility form; the later tests fill new facility records from it and compare
   * related records against it.
   */
  private final ZCForm zcFacilityForm;
  private final Long facilityFormId;
  /**
   * Id of the facility id field, which every facility created by the later tests and by
   * getNewCustomerRecord gets set to 1.
   */
  private final Long facilityIdFieldId;

  /**
   * Reads the form and field ids from the CPAWriteApp form singletons and loads each form's
   * metadata through CPAImplUtil.MMB. The cast throws ClassCastException if MMB returns something
   * other than a ZCForm, and any exception here stops the test instance from being created.
   */
  private UpdateMSLookupFieldWithRecordQueryTest() throws Exception {
    
    CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
    customerFormId  =  customerForm.form.getId();
    zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
    customerIdFieldId = customerForm.customerId.getId();
    customerFacilityMSLookUpFieldId = customerForm.customerFacilityMSLookUp.getId();

    // customerForm and facilityForm are locals inside this constructor; everywhere else in the
    // class those two names refer to the inherited members.
    CPAWriteApp.FacilityForm facilityForm= CPAWriteApp.FacilityForm.getInstance();
    facilityFormId = facilityForm.form.getId();
    zcFacilityForm = (ZCForm) CPAImplUtil.MMB.getForm(facilityFormId);
    facilityIdFieldId = facilityForm.facilityId.getId();
  }
    
  /**
   * Runs once for the class before the first test; every test and helper reaches the shared
   * WriteTestFormHelper instance through writeHelper.
   */
  @BeforeAll
  public static void init() {
    
    writeHelper = WriteTestFormHelper.INSTANCE;
    
  }

  /**
   * Clearing first matters because each test takes the first two customer records a query returns
   * as its two customers. Rows left over from an earlier test would shift that pairing or add
   * unexpected records.
   */
  @BeforeEach
  public void clearDataBeforeTest() throws Exception {
    clearAllFormData();
  }

  @AfterEach
  public void clearDataAfterTest() throws Exception {
    clearAllFormData();
  }
    
 
  /**
   * pre-requisite
   * data in the customer form
   * a,b,c,d,e,f
   * a,b,c,d,g,h
   * update the customer records with addValue / removeValue such that the records are as follows
   * a,b,e,f,g,h, record newly created
   * c,d,e,f,g,h, record newly created
   * @throws Exception
   */
  @Test
  public void updateAddValueRemoveValueTest () throws Exception {
   
    // Ten facility records are built: a to h with facility ids 1 to 8, plus doNotAdd with 555 and
    // dummy with 777. The updates below add doNotAdd and dummy and then remove them again, so
    // neither should remain linked.
    Record a = Record.getInstance(new FormRecordStore(facilityFormId));
    a.set(facilityTypeId, "a");
    a.set(facilityIdId, 1L);
    writeHelper.fillDefaultValues(a, facilityForm);
    
     
    Record b = Record.getInstance(new FormRecordStore(facilityFormId));
    b.set(facilityIdId, 2L);
    b.set(facilityTypeId, "b");
    writeHelper.fillDefaultValues(b, facilityForm);
    
    Record c = Record.getInstance(new FormRecordStore(facilityFormId));
    c.set(facilityIdId, 3L);
    c.set(facilityTypeId, "c");
    writeHelper.fillDefaultValues(c, facilityForm);      
    
    Record d = Record.getInstance(new FormRecordStore(facilityFormId));
    d.set(facilityIdId, 4L);
    d.set(facilityTypeId, "d");
    writeHelper.fillDefaultValues(d, facilityForm);
         
    Record e = Record.getInstance(new FormRecordStore(facilityFormId));
    e.set(facilityIdId, 5L);
    e.set(facilityTypeId, "e");
    writeHelper.fillDefaultValues(e, facilityForm);
    
    Record f = Record.getInstance(new FormRecordStore(facilityFormId));
    f.set(facilityIdId, 6L);
    f.set(facilityTypeId, "f");
    writeHelper.fillDefaultValues(f, facilityForm);      
    
    Record g = Record.getInstance(new FormRecordStore(facilityFormId));
    g.set(facilityIdId, 7L);
    g.set(facilityTypeId, "g");
    writeHelper.fillDefaultValues(g, facilityForm);
         
    Record h = Record.getInstance(new FormRecordStore(facilityFormId));
    h.set(facilityIdId, 8L);
    h.set(facilityTypeId, "h");
    writeHelper.fillDefaultValues(h, facilityForm);
    
    Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
    doNotAdd.set(facilityIdId, 555L);
    doNotAdd.set(facilityTypeId, "doNotAdd");
    writeHelper.fillDefaultValues(doNotAdd, facilityForm);
         
    Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
    dummy.set(facilityIdId, 777L);
    dummy.set(facilityTypeId, "dummy");
    writeHelper.fillDefaultValues(dummy, facilityForm);

    
    // All ten facilities go into one set and are persisted before any customer refers to them.
    // Every later getValue(facilityRecordLinkId) on these records is read only after this persist.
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
   
     
    /*
     * fill customer lookup field
     */
    
    List<Object> recList = new ArrayList<Object>(Arrays.asList(
                      a,b,c,d));

    // cus1 starts from the shared list a,b,c,d and appends e and f, giving a,b,c,d,e,f. cus2
    // appends g and h instead, giving a,b,c,d,g,h. Both customers are handed the same recList
    // instance.
    Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
    writeHelper.fillDefaultValues(cus1, customerForm);
    cus1.set(customerFacilityLookUpId, recList);
    cus1.addValue(customerFacilityLookUpId, e);
    cus1.addValue(customerFacilityLookUpId, f);
     
    Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));    
    writeHelper.fillDefaultValues(cus2,customerForm);  
    cus2.set(customerFacilityLookUpId, recList);
    cus2.addValue(customerFacilityLookUpId, g);
    cus2.addValue(customerFacilityLookUpId, h);
      
    // wrs0 is reused as a new set on the customer form; the facility set was already persisted
    // above.
    wrs0 = RecordSet.getInstance(customerFormId);
    wrs0.addRecord(cus1); // for customer filed
    wrs0.addRecord(cus2);
    
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
 
       
    /*
     * update customer lookup  records
     * currently cus1 has a,b,c,d,e,f and cus2 has a,b,c,d,g,h
     */
  
    RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
    // With setDBSortOrder(true) on the query, the code treats the first record returned as cus1
    // and the second as cus2. Only the lookup field is selected, and these fetched records are
    // edited and written back through wrs1.
    updateQuery.setDBSortOrder(true);
    updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
     
    // iter1.next() throws NoSuchElementException when fewer than two records come back, and
    // Optional.get throws the same on an empty entry, so a missing customer fails the test here.
    Record upCus1  = iter1.next().get();
    Record upCus2   = iter1.next().get();
    
    // newFacility is not in any facility set persisted above and is only handed to the lookup
    // through addValue. It is given facility id 8, the same facility id as h.
    Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(newFacility, facilityForm);
    newFacility.set(facilityIdId, 8L);
    newFacility.set(facilityTypeId, "newFacility");
   
    // Trace for cus1, starting from a,b,c,d,e,f. Removing c as a record and d by link id leaves
    // a,b,e,f. Adding newFacility, g and h by link id gives a,b,e,f,newFacility,g,h. a and b, the
    // latter by link id, are already present. doNotAdd is added as a record and removed by link
    // id, and dummy is added and removed as a record, so the expected result is these seven
    // records.
    upCus1.removeValue(customerFacilityLookUpId, c);
    upCus1.removeValue(customerFacilityLookUpId, d.getValue(facilityRecordLinkId));
    upCus1.addValue(customerFacilityLookUpId, newFacility);
    upCus1.addValue(customerFacilityLookUpId, g);
    upCus1.addValue(customerFacilityLookUpId, h.getValue(facilityRecordLinkId));
    upCus1.addValue(customerFacilityLookUpId, a);
    upCus1.addValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
    upCus1.addValue(customerFacilityLookUpId,  doNotAdd);
    upCus1.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId)); // non existent remove in customer
    upCus1.addValue(customerFacilityLookUpId, dummy); // non existent dummy added deleted
    upCus1.removeValue(customerFacilityLookUpId, dummy);
    // Both edited customers are placed back into wrs1 before the single persistRecordSet call
    // below writes them.
    wrs1.updateRecord(upCus1);

    // Trace for cus2, starting from a,b,c,d,g,h. Removing a as a record and b by link id leaves
    // c,d,g,h. Adding newFacility, e, and f by link id gives c,d,g,h,newFacility,e,f. doNotAdd is
    // added by link id and removed as a record, the reverse of the forms used for cus1. dummy is
    // added and removed by link id, so the expected result is c,d,e,f,g,h,newFacility.
    upCus2.removeValue(customerFacilityLookUpId,  a);
    upCus2.removeValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
    upCus2.addValue(customerFacilityLookUpId, newFacility);
    upCus2.addValue(customerFacilityLookUpId, e);
    upCus2.addValue(customerFacilityLookUpId, f.getValue(facilityRecordLinkId));
    upCus2.addValue(customerFacilityLookUpId, (doNotAdd.getValue(facilityRecordLinkId)));
    upCus2.removeValue(customerFacilityLookUpId, doNotAdd); // non existent removed in customer
    upCus2.addValue(customerFacilityLookUpId, (dummy.getValue(facilityRecordLinkId))); // non existent dummy in facility added deleted
    upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
    wrs1.updateRecord(upCus2);
    
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
  
    /*
     * check customer records
     * 
     */
    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    // The check query selects the facility form's default components through a RelationshipPath on
    // the lookup, so each customer comes back with its related facility records filled in for
    // comparison.
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
     
    iter1 = wrs2.getRecords();
    // The same ordering rule as the update query pairs rec1 with cus1 and rec2 with cus2.
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();
    
    // The expected list holds the seven members traced above, written in letter order with
    // newFacility last rather than in the order they were added.
    List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a,b,e,f,g,h,newFacility));
    List<Record> persistedCus1FacList = new ArrayList<Record>();
    // getRelatedRecords gives the facilities linked to the re-read customer. They are drained into
    // a list so that compare receives the whole set at once.
    Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus1FacList.add(accIter.next());
    }
    // Any exception thrown by compare becomes a test failure whose message names the customer
    // concerned and carries the exception text.
    try {
      compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);
     }catch(Exception ex) {
       Assertions.fail("some error! on first customer record itself: " + ex) ;
    }
    // Seven records are expected for the second customer, matching the cus2 trace: c,d,e,f,g,h and
    // newFacility.
    List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c,d,e,f,g,h,newFacility));
    List<Record> persistedCus2FacList = new ArrayList<Record>();
    accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
    
     persistedCus2FacList.add(accIter.next());
    }
    try {
     compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);
    } catch(Exception ex) {
    Assertions.fail("some error! on second customer  itself: " + ex) ;
    }
    Assertions.assertTrue(true);
  }
   
  /**
   * pre-requisite
   * data in the customer form
   * a,b,c,d,e,f
   * a,b,c,d,g,h
   * update the customer records by setting the whole value such that the records are as follows
   * a,b,e,f,g,h, record newly created
   * c,d,e,f,g,h, record newly created
   * @throws Exception
   */
  @Test
  public void updateRelatedFieldBySetValueTest() throws Exception {
            
    // The same ten facilities as in updateAddValueRemoveValueTest: a to h with facility ids 1 to
    // 8, doNotAdd with 555 and dummy with 777.
    Record a = Record.getInstance(new FormRecordStore(facilityFormId));
    a.set(facilityTypeId, "a");
    a.set(facilityIdId, 1L);
    writeHelper.fillDefaultValues(a, facilityForm);
    
     
    Record b = Record.getInstance(new FormRecordStore(facilityFormId));
    b.set(facilityIdId, 2L);
    b.set(facilityTypeId, "b");
    writeHelper.fillDefaultValues(b, facilityForm);
    
    Record c = Record.getInstance(new FormRecordStore(facilityFormId));
    c.set(facilityIdId, 3L);
    c.set(facilityTypeId, "c");
    writeHelper.fillDefaultValues(c, facilityForm);      
    
    Record d = Record.getInstance(new FormRecordStore(facilityFormId));
    d.set(facilityIdId, 4L);
    d.set(facilityTypeId, "d");
    writeHelper.fillDefaultValues(d, facilityForm);
         
    Record e = Record.getInstance(new FormRecordStore(facilityFormId));
    e.set(facilityIdId, 5L);
    e.set(facilityTypeId, "e");
    writeHelper.fillDefaultValues(e, facilityForm);
    
    Record f = Record.getInstance(new FormRecordStore(facilityFormId));
    f.set(facilityIdId, 6L);
    f.set(facilityTypeId, "f");
    writeHelper.fillDefaultValues(f, facilityForm);      
    
    Record g = Record.getInstance(new FormRecordStore(facilityFormId));
    g.set(facilityIdId, 7L);
    g.set(facilityTypeId, "g");
    writeHelper.fillDefaultValues(g, facilityForm);
         
    Record h = Record.getInstance(new FormRecordStore(facilityFormId));
    h.set(facilityIdId, 8L);
    h.set(facilityTypeId, "h");
    writeHelper.fillDefaultValues(h, facilityForm);
    
    Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
    doNotAdd.set(facilityIdId, 555L);
    doNotAdd.set(facilityTypeId, "doNotAdd");
    writeHelper.fillDefaultValues(doNotAdd, facilityForm);
         
    Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
    dummy.set(facilityIdId, 777L);
    dummy.set(facilityTypeId, "dummy");
    writeHelper.fillDefaultValues(dummy, facilityForm);

    
    // All ten facilities are persisted together before any customer links to them, so their link
    // ids can be read afterwards.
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
  
    /*
     * fill customer lookup field
     */
    
    List<Object> recList = new ArrayList<Object>(Arrays.asList(
                      a,b,c,d));

    // The starting state matches the first test: cus1 links a,b,c,d,e,f and cus2 links
    // a,b,c,d,g,h.
    Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
    writeHelper.fillDefaultValues(cus1, customerForm);

    cus1.set(customerFacilityLookUpId, recList);
    cus1.addValue(customerFacilityLookUpId, e);
    cus1.addValue(customerFacilityLookUpId, f);
     
    Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));    
    writeHelper.fillDefaultValues(cus2,customerForm);  
    
    cus2.set(customerFacilityLookUpId, recList);
    cus2.addValue(customerFacilityLookUpId, g);
    cus2.addValue(customerFacilityLookUpId, h);
      
    wrs0 = RecordSet.getInstance(customerFormId);
    wrs0.addRecord(cus1); // for customer filed
    wrs0.addRecord(cus2);
    
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
          
    /*
     * update customer lookup  records
     * currently cus1 has a,b,c,d,e,f and cus2 has a,b,c,d,g,h
     */

    RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
    rq1.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
    rq1.setDBSortOrder(true);
    // Here the sort order is set after the select field, the reverse of the first test. The first
    // returned record is still taken as cus1 and the second as cus2.
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
     
    Record upCus1  = iter1.next().get();
    Record upCus2   = iter1.next().get();
    
    // An unsaved facility, given facility id 8 like h, that the updates below add to both
    // customers.
    Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(newFacility, facilityForm);
    newFacility.set(facilityIdId, 8L);
    newFacility.set(facilityTypeId, "newFacility");

    // use set value here  for the related field
   
    List<Object> toUpdateListCus1 = new ArrayList<Object>();
    // The list for cus1 mixes Record objects with link ids for h and doNotAdd. Trace: set is
    // expected to replace a,b,c,d,e,f with a,b,e,f,g,h,newFacility,doNotAdd,dummy. Removing
    // doNotAdd as a record, although it was listed by link id, and removing dummy leaves
    // a,b,e,f,g,h,newFacility.
    toUpdateListCus1.add(a);
    toUpdateListCus1.add(b);
    toUpdateListCus1.add(e);
    toUpdateListCus1.add(f);
    toUpdateListCus1.add(g);
    toUpdateListCus1.add(h.getValue(facilityRecordLinkId));
    toUpdateListCus1.add(newFacility);
    toUpdateListCus1.add(doNotAdd.getValue(facilityRecordLinkId));
    toUpdateListCus1.add(dummy);
    // The removeValue calls must come after this set. If they ran first, the set would put
    // doNotAdd and dummy back into the value.
    upCus1.set(customerFacilityLookUpId, toUpdateListCus1);
    upCus1.removeValue(customerFacilityLookUpId, doNotAdd);
    upCus1.removeValue(customerFacilityLookUpId, dummy);
    wrs1.updateRecord(upCus1);
    
    
    
    List<Object> toUpdateListCus2 = new ArrayList<Object>();
    // The list for cus2 leaves out h and newFacility, which addValue appends after the set. Trace:
    // the set gives c,d,e,f by link id,g,doNotAdd,dummy by link id. Adding h and newFacility, then
    // removing doNotAdd and dummy by link id, leaves c,d,e,f,g,h,newFacility.
    toUpdateListCus2.add(c);
    toUpdateListCus2.add(d);
    toUpdateListCus2.add(e);
    toUpdateListCus2.add(f.getValue(facilityRecordLinkId));
    toUpdateListCus2.add(g);
    toUpdateListCus2.add((doNotAdd));
    toUpdateListCus2.add((dummy.getValue(facilityRecordLinkId)));
    // The expected result depends on set replacing the whole previous value a,b,c,d,g,h and on the
    // addValue and removeValue calls below then adjusting it. Without the replacement, a and b
    // would survive and break the check.
    upCus2.set(customerFacilityLookUpId, toUpdateListCus2);
    upCus2.addValue(customerFacilityLookUpId, h);
    upCus2.addValue(customerFacilityLookUpId, newFacility);
    upCus2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
    upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
    wrs1.updateRecord(upCus2);
    
    // One persist writes both edited customers held in wrs1.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
  
    /*
     * check customer records
     * 
     */
    RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
    // The check query follows the lookup's RelationshipPath to the facility form's default
    // components, so the related facility values are available for comparison.
    updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
    updateQuery.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
     
    iter1  = wrs2.getRecords();
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();
    
    // Expected for the first customer: the seven records from the cus1 trace, in letter order with
    // newFacility last.
    List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a,b,e,f,g,h,newFacility));
    List<Record> persistedCus1FacList = new ArrayList<Record>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus1FacList.add(accIter.next());
    }
    try {
         compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);
    }catch(Exception ex) {
      Assertions.fail("some error! on first customer record itself: " + ex) ;
    }
    // Expected for the second customer: the seven records from the cus2 trace.
    List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c,d,e,f,g,h,newFacility));
    List<Record> persistedCus2FacList = new ArrayList<Record>();
    accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus2FacList.add(accIter.next());
    }
    try {
     compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);
    } catch(Exception ex) {
    Assertions.fail("some error! on second customer  itself: " + ex) ;
    }
    Assertions.assertTrue(true);
  }

  /**
   * the records
   * a,b,c,d,e,f
   * a,b,c,d,g,h
   * the first customer record's lookup value is set to an empty list,
   * the second one stays as it is
   * @throws Exception
   */
  @Test
  public void dropRelationsBySettingNull() throws Exception {
            
    // The same ten facilities are persisted, though in this test only a to h are ever linked and
    // doNotAdd and dummy stay unused.
    Record a = Record.getInstance(new FormRecordStore(facilityFormId));
    a.set(facilityTypeId, "a");
    a.set(facilityIdId, 1L);
    writeHelper.fillDefaultValues(a, facilityForm);
    
     
    Record b = Record.getInstance(new FormRecordStore(facilityFormId));
    b.set(facilityIdId, 2L);
    b.set(facilityTypeId, "b");
    writeHelper.fillDefaultValues(b, facilityForm);
    
    Record c = Record.getInstance(new FormRecordStore(facilityFormId));
    c.set(facilityIdId, 3L);
    c.set(facilityTypeId, "c");
    writeHelper.fillDefaultValues(c, facilityForm);      
    
    Record d = Record.getInstance(new FormRecordStore(facilityFormId));
    d.set(facilityIdId, 4L);
    d.set(facilityTypeId, "d");
    writeHelper.fillDefaultValues(d, facilityForm);
         
    Record e = Record.getInstance(new FormRecordStore(facilityFormId));
    e.set(facilityIdId, 5L);
    e.set(facilityTypeId, "e");
    writeHelper.fillDefaultValues(e, facilityForm);
    
    Record f = Record.getInstance(new FormRecordStore(facilityFormId));
    f.set(facilityIdId, 6L);
    f.set(facilityTypeId, "f");
    writeHelper.fillDefaultValues(f, facilityForm);      
    
    Record g = Record.getInstance(new FormRecordStore(facilityFormId));
    g.set(facilityIdId, 7L);
    g.set(facilityTypeId, "g");
    writeHelper.fillDefaultValues(g, facilityForm);
         
    Record h = Record.getInstance(new FormRecordStore(facilityFormId));
    h.set(facilityIdId, 8L);
    h.set(facilityTypeId, "h");
    writeHelper.fillDefaultValues(h, facilityForm);
    
    Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
    doNotAdd.set(facilityIdId, 555L);
    doNotAdd.set(facilityTypeId, "doNotAdd");
    writeHelper.fillDefaultValues(doNotAdd, facilityForm);
         
    Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
    dummy.set(facilityIdId, 777L);
    dummy.set(facilityTypeId, "dummy");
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
  
    /*
     * fill customer lookup field
     */
    
    List<Object> recList = new ArrayList<Object>(Arrays.asList(
                      a,b,c,d));

    // cus1 links a,b,c,d,e,f and cus2 links a,b,c,d,g,h before the update.
    Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
    writeHelper.fillDefaultValues(cus1, customerForm);
    cus1.set(customerFacilityLookUpId, recList);
    cus1.addValue(customerFacilityLookUpId, e);
    cus1.addValue(customerFacilityLookUpId, f);
     
    Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));    
    writeHelper.fillDefaultValues(cus2,customerForm);  
    cus2.set(customerFacilityLookUpId, recList);
    cus2.addValue(customerFacilityLookUpId, g);
    cus2.addValue(customerFacilityLookUpId, h);
      
    wrs0 = RecordSet.getInstance(customerFormId);
    wrs0.addRecord(cus1); 
    wrs0.addRecord(cus2);
    
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
  
        
    /*
     * update customer lookup  records
     * currently cus1 has a,b,c,d,e,f and cus2 has a,b,c,d,g,h
     * clear the lookup values of cus1
     */
   
    RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
    // Only the first customer is taken from the result. updateRecord is never called on the
    // second, so it should keep a,b,c,d,g,h after the persist.
    updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
    updateQuery.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
     
    Record upCus1  = iter1.next().get();
    
    // use set value here  for the related field
   
    upCus1.set(customerFacilityLookUpId, List.of());
    // The line above set the lookup to an empty List.of(), which the checks below expect to remove
    // all six links of cus1 while leaving cus2 alone.
    wrs1.updateRecord(upCus1);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
  
    /*
     * check customer records
     * 
     */
    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
     
    iter1  = wrs2.getRecords();
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();
    
    // An empty expected list, since the first customer must come back with no related facilities
    // at all.
    List<Record> expectedCus1FacList = new ArrayList<Record>();
    List<Record> persistedCus1FacList = new ArrayList<Record>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus1FacList.add(accIter.next());
    }
    try {
         compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);
    }catch(Exception ex) {
      Assertions.fail("some error! on first customer record itself: " + ex) ;
    }
    // The second customer was never changed, so its links should match what it was inserted with:
    // a,b,c,d and then g,h.
    List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a,b,c,d,g,h));
    List<Record> persistedCus2FacList = new ArrayList<Record>();
    accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus2FacList.add(accIter.next());
    }
    try {
     compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);
    } catch(Exception ex) {
    Assertions.fail("some error! on second customer  itself: " + ex) ;
    }
    Assertions.assertTrue(true);
  }
     
  /**
   * the records
   * (no lookup value)
   * a,b,c,d,g,h
   * the first customer record's empty lookup value is set to
   * a,b,e,f,g,h, record newly created
   * @throws Exception
   */
  @Test
  public void establishRelationshipForNullTest() throws Exception {
    // Ten facilities again: a to h with facility ids 1 to 8, plus doNotAdd and dummy, which this
    // test never links.
    Record a = Record.getInstance(new FormRecordStore(facilityFormId));
    a.set(facilityTypeId, "a");
    a.set(facilityIdId, 1L);
    writeHelper.fillDefaultValues(a, facilityForm);
    
     
    Record b = Record.getInstance(new FormRecordStore(facilityFormId));
    b.set(facilityIdId, 2L);
    b.set(facilityTypeId, "b");
    writeHelper.fillDefaultValues(b, facilityForm);
    
    Record c = Record.getInstance(new FormRecordStore(facilityFormId));
    c.set(facilityIdId, 3L);
    c.set(facilityTypeId, "c");
    writeHelper.fillDefaultValues(c, facilityForm);      
    
    Record d = Record.getInstance(new FormRecordStore(facilityFormId));
    d.set(facilityIdId, 4L);
    d.set(facilityTypeId, "d");
    writeHelper.fillDefaultValues(d, facilityForm);
         
    Record e = Record.getInstance(new FormRecordStore(facilityFormId));
    e.set(facilityIdId, 5L);
    e.set(facilityTypeId, "e");
    writeHelper.fillDefaultValues(e, facilityForm);
    
    Record f = Record.getInstance(new FormRecordStore(facilityFormId));
    f.set(facilityIdId, 6L);
    f.set(facilityTypeId, "f");
    writeHelper.fillDefaultValues(f, facilityForm);      
    
    Record g = Record.getInstance(new FormRecordStore(facilityFormId));
    g.set(facilityIdId, 7L);
    g.set(facilityTypeId, "g");
    writeHelper.fillDefaultValues(g, facilityForm);
         
    Record h = Record.getInstance(new FormRecordStore(facilityFormId));
    h.set(facilityIdId, 8L);
    h.set(facilityTypeId, "h");
    writeHelper.fillDefaultValues(h, facilityForm);
    
    Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
    doNotAdd.set(facilityIdId, 555L);
    doNotAdd.set(facilityTypeId, "doNotAdd");
    writeHelper.fillDefaultValues(doNotAdd, facilityForm);
         
    Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
    dummy.set(facilityIdId, 777L);
    dummy.set(facilityTypeId, "dummy");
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
 
    /*
     * fill customer lookup field
     */
    List<Object> recList = new ArrayList<Object>(Arrays.asList(
                      a,b,c,d));

    // cus1 is given no lookup value at all before the insert, while cus2 links a,b,c,d,g,h.
    Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
    writeHelper.fillDefaultValues(cus1, customerForm);
        
    Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));    
    writeHelper.fillDefaultValues(cus2,customerForm);  
    cus2.set(customerFacilityLookUpId, recList);
    cus2.addValue(customerFacilityLookUpId, g);
    cus2.addValue(customerFacilityLookUpId, h);
      
    wrs0 = RecordSet.getInstance(customerFormId);
    wrs0.addRecord(cus1); 
    wrs0.addRecord(cus2);
    
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
    /*
     * update customer lookup  records
     * currently cus1 has no lookup value and cus2 has a,b,c,d,g,h
     * update cus1 to a,b,e,f,g,h,newly created facility
     */

    RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
    updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
    updateQuery.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
     
    // Only the first customer, the one without lookup values, is fetched for editing.
    Record upCus1  = iter1.next().get();
    
    // An unsaved facility that reaches the customer only through the lookup list below.
    Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(newFacility,facilityForm);
    newFacility.set(facilityIdId, 8L);
    newFacility.set(facilityTypeId, "newFacility");

    // use set value here  for the related field

    List<Object> list = new ArrayList<Object>(Arrays.asList(a,b,newFacility,e,f,g, h.getValue(facilityRecordLinkId)));
    
    // The list above puts newFacility in the middle and passes h by link id. Starting from an
    // empty lookup, set should link all seven, and the check compares them against
    // a,b,e,f,g,h,newFacility.
    upCus1.set(customerFacilityLookUpId, list);
    wrs1.updateRecord(upCus1);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

    /*
     * check customer records
     * 
     */
    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
     
    iter1  = wrs2.getRecords();
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();
    
    List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a,b,e,f,g,h,newFacility));
    List<Record> persistedCus1FacList = new ArrayList<Record>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus1FacList.add(accIter.next());
    }
    try {
         compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);
    }catch(Exception ex) {
      Assertions.fail("some error! on first customer record itself: " + ex) ;
    }
    // The second customer was not touched by the update and should keep a,b,c,d,g,h.
    List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a,b,c,d,g,h));
    List<Record> persistedCus2FacList = new ArrayList<Record>();
    accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
    while (accIter.hasNext()) {
     persistedCus2FacList.add(accIter.next());
    }
    try {
     compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);
    } catch(Exception ex) {
    Assertions.fail("some error! on second customer  itself: " + ex) ;
    }
    Assertions.assertTrue(true);
  }
  // <---------------------------------------------------------------------------------------------------->
  // Null related value
    
  @Test
  public void updateNullValueToNullValueTest() throws Exception {
    // The lookup starts empty on insert and is updated to an empty list, so both customers should
    // have no related facility. Arrays.asList is used for the two expected nulls because List.of
    // rejects null elements.
    updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(null, null));
  }

  @Test
  public void updateNullValueToNewRecordInstanceTest() throws Exception {
    // newFacility is never persisted on its own. Setting it on both customers should link both to
    // one facility, so the expected list names it twice.
    Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
    newFacility.set(facilityIdFieldId, 1L);
    updateAndCompareCustomerRecords(true, List.of(newFacility), Arrays.asList(newFacility, newFacility));
  }

  @Test
  public void updateNullValueToExistingRecordInstanceTest() throws Exception {
    // exFacility is persisted before the update, so the lookup is given a stored record instance
    // rather than a new one.
    Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
    exFacility.set(facilityIdFieldId, 1L);
    RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
    facilityRS.addRecord(exFacility);
    QUERY_MANAGER.persistRecordSet(facilityRS);
    updateAndCompareCustomerRecords(true, List.of(exFacility), Arrays.asList(exFacility, exFacility));
  }

  @Test
  public void updateNullValueToExistingRecordIdTest() throws Exception {
    Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
    exFacility.set(facilityIdFieldId, 1L);
    RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
    facilityRS.addRecord(exFacility);
    QUERY_MANAGER.persistRecordSet(facilityRS);
    // This local facilityRecordLinkId hides the inherited member of the same name inside this
    // method. It reads the link id through the RECORD_LINK_ID system field label after the persist
    // above, and the cast throws ClassCastException if that value is not a Long.
    Long facilityRecordLinkId = (Long) exFacility.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // Passing only the id should link both customers to exFacility, the same outcome as passing
    // the record itself.
    updateAndCompareCustomerRecords(true, List.of(facilityRecordLinkId), Arrays.asList(exFacility, exFacility));
  }

  // <---------------------------------------------------------------------------------------------------->
  // To remove the values

  @Test
  public void updateValidValueToNullValueTest() throws Exception {
    // Each customer starts with one linked facility from getNewCustomerRecord. Setting an empty
    // list should remove it, so the related record read back is expected to be null for both.
    updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(null, null));
  }

  @Test
  public void updateValidValueToNewRecordInstanceTest() throws Exception {
    Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
    newFacility.set(facilityIdFieldId, 1L);
    // The facility each customer was inserted with should be replaced by the single unsaved
    // newFacility, shared by both customers.
    updateAndCompareCustomerRecords(false, List.of(newFacility), Arrays.asList(newFacility, newFacility));
  }

  @Test
  public void updateValidValueToExistingRecordInstanceTest() throws Exception {
    Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
    exFacility.set(facilityIdFieldId, 1L);
    RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
    facilityRS.addRecord(exFacility);
    QUERY_MANAGER.persistRecordSet(facilityRS);
    // Each customer's inserted facility should be replaced by the already persisted exFacility,
    // given as a record.
    updateAndCompareCustomerRecords(false, List.of(exFacility), Arrays.asList(exFacility, exFacility));
  }

  @Test
  public void updateValidValueToExistingRecordIdTest() throws Exception {
    Record exFacility = Record.getInstance(new FormRecordStore(facilityFormId));
    writeHelper.fillDefaultValues(exFacility, zcFacilityForm);
    exFacility.set(facilityIdFieldId, 1L);
    RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
    facilityRS.addRecord(exFacility);
    QUERY_MANAGER.persistRecordSet(facilityRS);
    // Again a local that hides the inherited facilityRecordLinkId; it holds the link id read after
    // exFacility is persisted.
    Long facilityRecordLinkId = (Long) exFacility.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // Replacing an existing link with a bare link id is expected to give the same result as
    // passing exFacility itself.
    updateAndCompareCustomerRecords(false, List.of(facilityRecordLinkId), Arrays.asList(exFacility, exFacility));
  }

  // <----------------Util Methods---------------------------------->
    
  private Record getNewCustomerRecord(long customerId, boolean setNullToMSFieldWhileInsert) throws Exception {
    // Builds an unsaved customer with the given customer id. When setNullToMSFieldWhileInsert is
    // true, the lookup gets an empty list. Otherwise a facility with facility id 1 is created and
    // persisted at once, and the lookup holds that one record, so two calls persist two separate
    // facilities that share facility id 1. Persisting the customer is left to the caller.
    Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
    writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
    customerRecord.set(customerIdFieldId, customerId);
    if (setNullToMSFieldWhileInsert) {
      customerRecord.set(customerFacilityMSLookUpFieldId, Collections.emptyList());
    } else {
      Record facilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
      writeHelper.fillDefaultValues(facilityRecord, zcFacilityForm);
      facilityRecord.set(facilityIdFieldId, 1L);
      RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
      facilityRS.addRecord(facilityRecord);
      // The facility is persisted before it is set on the customer, so it already exists when the
      // caller persists the customer set.
      QUERY_MANAGER.persistRecordSet(facilityRS);
      customerRecord.set(customerFacilityMSLookUpFieldId, List.of(facilityRecord));
    }
    return customerRecord;
  }
 
  /**
   * Inserts customers 1 and 2, reads them back, sets msFieldValueToUpdate on both, persists, and
   * reads them again. It asserts that the re-read customers match the edited in-memory ones and
   * that the related facility of each matches expectedFacilityRecords, which holds one entry per
   * customer. msFieldValueToUpdate goes to set unchanged, so callers pass an empty list, a list
   * with one record or a list with one link id.
   */
  private void updateAndCompareCustomerRecords(boolean setNullToMSFieldWhileInsert, Object msFieldValueToUpdate, List<Record> expectedFacilityRecords) throws Exception { 
    // Inserting records
    Record customerRecord1 = getNewCustomerRecord(1, setNullToMSFieldWhileInsert);
    Record customerRecord2 = getNewCustomerRecord(2, setNullToMSFieldWhileInsert);
    RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
    recordSet.addRecord(customerRecord1);
    recordSet.addRecord(customerRecord2);
    // Both customers are inserted in one persist, before the query below reads them.
    QUERY_MANAGER.persistRecordSet(recordSet);
    
    // Updating the multi-select lookup field of both records
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
    // The first select field takes the customer form's default components plus the customer id and
    // lookup field ids. The second reaches the facility form through a RelationshipPath built from
    // a FormRelation on the lookup, taking its default components plus the facility id field. Both
    // id groups pass through WriteTestUtil.concatenate.
    recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldId, customerFacilityMSLookUpFieldId)));
    recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(FormRelation.getInstance(customerFacilityMSLookUpFieldId)), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcFacilityForm), facilityIdFieldId)));
    // With this sort order set, the first returned record is taken as customer 1 and the second as
    // customer 2.
    recordQuery.setDBSortOrder(true);
    recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
    Record customerRecToBeUpdated1 = iterator.next().get();
    Record customerRecToBeUpdated2 = iterator.next().get();
    // The same value object goes to both customers. For a single new record, the callers' expected
    // lists show both customers ending up with that one facility.
    customerRecToBeUpdated1.set(customerFacilityMSLookUpFieldId, msFieldValueToUpdate);
    customerRecToBeUpdated2.set(customerFacilityMSLookUpFieldId, msFieldValueToUpdate);
    recordSet.updateRecord(customerRecToBeUpdated1);
    recordSet.updateRecord(customerRecToBeUpdated2);
    // One persist writes both updated customers held in recordSet.
    QUERY_MANAGER.persistRecordSet(recordSet);
    
    // Checking the updated record values in DB
    List<Record> expectedCustomerRecords = Arrays.asList(customerRecToBeUpdated1, customerRecToBeUpdated2);
    // The edited in-memory customers serve as the expected values for the records read back below.
    List<Record> persistedCustomerRecords = new ArrayList<>();
    List<Record> actualFacilityRecords = new ArrayList<>();
    // The same query runs again after the persist, so the re-read records carry both the customer
    // fields and the related facility fields it selects.
    recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
    iterator = recordSet.getRecords();
    while (iterator.hasNext()) {
      Optional<Record> optionalRecord = iterator.next();
      // Empty Optionals are skipped, so a missing customer leaves both actual lists shorter than
      // the expected ones.
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        persistedCustomerRecords.add(record);
        // getRelatedRecord gives one related record for the lookup. The empty-list tests expect it
        // to be null, and Arrays.asList in those callers allows that.
        actualFacilityRecords.add(record.getRelatedRecord(customerFacilityMSLookUpFieldId));
      }
    }
    // The boolean from WriteTestUtil.compare is asserted true for both the customers and their
    // facilities; an exception thrown by compare propagates and fails the test.
    Assertions.assertTrue(WriteTestUtil.compare(expectedCustomerRecords, persistedCustomerRecords, zcCustomerForm, 0));
    Assertions.assertTrue(WriteTestUtil.compare(expectedFacilityRecords, actualFacilityRecords, zcFacilityForm, 0));
  }
}
