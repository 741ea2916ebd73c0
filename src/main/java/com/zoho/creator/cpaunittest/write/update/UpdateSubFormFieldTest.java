package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests writes to the customer form's account subform. Each test stores accounts a..h and two
 * customers, changes the subform on the stored customers, then reads them back and compares the
 * linked account records.
 */
public class UpdateSubFormFieldTest extends WriteMeta {
  private static WriteTestFormHelper writeHelper;

  @BeforeClass
  public static void init() {
    writeHelper = WriteTestFormHelper.INSTANCE;
  }

  @Before
  public void clearDataBeforeTest() throws Exception {
    // Form data is cleared before each test so the sorted customer query returns only the two
    // customers that test stores.
    clearAllFormData();
  }

  @After
  public void clearDataAfterTest() throws Exception {
    // Cleared again afterwards so no test leaves records behind for another.
    clearAllFormData();
  }

  /**
   * Covers addValue and removeValue, each called with a Record and with a plain ID value.
   */
  @Test
  /**
   * Test the added and remove elements on subform field
   */
  public void addValueRemoveValueTest() throws Exception {
    Record a = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(a, accountForm);
    Record b = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(b, accountForm);
    Record c = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(c, accountForm);
    Record d = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(d, accountForm);
    Record e = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(e, accountForm);
    Record f = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(f, accountForm);
    Record g = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(g, accountForm);
    Record h = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(h, accountForm);

    // recList holds only a..d; the accounts e..h are linked per customer with addValue, so the two
    // customers share four accounts and differ in two.
    List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
    RecordSet wrs = RecordSet.getInstance(accountFormId);
    wrs.addRecord(a);
    wrs.addRecord(b);
    wrs.addRecord(c);
    wrs.addRecord(d);
    wrs.addRecord(e);
    wrs.addRecord(f);
    wrs.addRecord(g);
    wrs.addRecord(h);
    // All eight accounts are persisted before any customer that links to them.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    Record cus1 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus1, customerForm);
    // cus1 starts with a,b,c,d from recList plus e and f. cus2 below starts with a,b,c,d plus g
    // and h. The same recList object is passed to both set calls.
    cus1.set(customerAccountSubFormId, recList);
    cus1.addValue(customerAccountSubFormId, e);
    cus1.addValue(customerAccountSubFormId, f);

    Record cus2 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus2, customerForm);
    cus2.set(customerAccountSubFormId, recList);
    cus2.addValue(customerAccountSubFormId, g);
    cus2.addValue(customerAccountSubFormId, h);

    wrs = RecordSet.getInstance(customerFormId);
    wrs.addRecord(cus1);
    wrs.addRecord(cus2);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    // get records : sorting is important as mentioned in below persisted record set
    RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
    // Customers are taken from the iterator by position, so upCus1 must be cus1 and upCus2 must be
    // cus2. Every expected list below depends on that order.
    rq1.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
    // iterate till the fetched { record set }
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
    // get { customer records }
    Record upCus1 = iter1.next().get();
    Record upCus2 = iter1.next().get();

    // create a new account record
    Record newAccount = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(newAccount, accountForm);
    // update record
    upCus1.removeValue(customerAccountSubFormId, c);
    // d is removed by its ID field value rather than as a Record, so both argument forms of
    // removeValue are covered. This depends on d holding its ID after the account set was
    // persisted.
    upCus1.removeValue(customerAccountSubFormId, d.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    // newAccount is not persisted on its own before this. The same instance is linked to both
    // customers in one persist, and both expected lists contain it.
    upCus1.addValue(customerAccountSubFormId, newAccount);
    upCus1.addValue(customerAccountSubFormId, g);
    // h is added by its ID value while g is added as a Record; the expected list treats both the
    // same way.
    upCus1.addValue(customerAccountSubFormId, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    wrs1.updateRecord(upCus1);

    upCus2.removeValue(customerAccountSubFormId, a);
    upCus2.removeValue(customerAccountSubFormId, b.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    upCus2.addValue(customerAccountSubFormId, newAccount);
    upCus2.addValue(customerAccountSubFormId, e);
    upCus2.addValue(customerAccountSubFormId, f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    wrs1.updateRecord(upCus2);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    // Selects the default account components plus the auto-number field through the subform path.
    // This way getRelatedRecords returns account records carrying the values that compare checks.
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId))); // create field set for related set field
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
    iter1 = wrs2.getRecords();
    // get { customer records }
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();

    // actual expected account record list
    List<Record> expectedCus1AccList = new ArrayList<>();
    // cus1 started as a,b,c,d,e,f. Removing c and d and adding newAccount, g and h leaves
    // a,b,e,f,g,h,newAccount. This list follows a..h order, not the order the values were added.
    expectedCus1AccList.add(a);
    expectedCus1AccList.add(b);
    expectedCus1AccList.add(e);
    expectedCus1AccList.add(f);
    expectedCus1AccList.add(g);
    expectedCus1AccList.add(h);
    expectedCus1AccList.add(newAccount);

    // container to store persisted values of account record on first customer record
    List<Record> persistedCus1AccList = new ArrayList<>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus1AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      // Any error from compare is turned into a test failure that names which customer's accounts
      // did not match.
      compare(expectedCus1AccList, persistedCus1AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on first customer record itself: "+ex.toString());
    }

    // actual expected account record list on second customer record
    List<Record> expectedCus2AccList = new ArrayList<>();
    // cus2 started as a,b,c,d,g,h. Dropping a and b and adding newAccount, e and f gives
    // c,d,e,f,g,h,newAccount.
    expectedCus2AccList.add(c);
    expectedCus2AccList.add(d);
    expectedCus2AccList.add(e);
    expectedCus2AccList.add(f);
    expectedCus2AccList.add(g);
    expectedCus2AccList.add(h);
    expectedCus2AccList.add(newAccount);

    // container to store persisted values of account record on second customer
    List<Record> persistedCus2AccList = new ArrayList<>();
    accIter = rec2.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus2AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus2AccList, persistedCus2AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on second customer  itself: "+ex.toString());
    }
    Assert.assertTrue(true);
  }

  /**
   * Covers replacing the subform value with a full list that mixes Records and ID values.
   */
  @Test
  /**
   * Test the added and remove elements on subform field by setting a list value
   */
  public void updateRelatedFieldBySetValueTest() throws Exception {
    Record a = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(a, accountForm);
    Record b = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(b, accountForm);
    Record c = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(c, accountForm);
    Record d = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(d, accountForm);
    Record e = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(e, accountForm);
    Record f = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(f, accountForm);
    Record g = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(g, accountForm);
    Record h = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(h, accountForm);

    List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
    RecordSet wrs = RecordSet.getInstance(accountFormId);
    wrs.addRecord(a);
    wrs.addRecord(b);
    wrs.addRecord(c);
    wrs.addRecord(d);
    wrs.addRecord(e);
    wrs.addRecord(f);
    wrs.addRecord(g);
    wrs.addRecord(h);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    Record cus1 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus1, customerForm);
    cus1.set(customerAccountSubFormId, recList); // set record list as subform value at first
    cus1.addValue(customerAccountSubFormId, e);
    cus1.addValue(customerAccountSubFormId, f);

    Record cus2 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus2, customerForm);
    cus2.set(customerAccountSubFormId, recList);
    cus2.addValue(customerAccountSubFormId, g);
    cus2.addValue(customerAccountSubFormId, h);

    wrs = RecordSet.getInstance(customerFormId);
    wrs.addRecord(cus1);
    wrs.addRecord(cus2);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    // get records : sorting is important as mentioned in below persisted record set
    RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
    rq1.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
    // iterate till the fetched { record set }
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
    // get { customer records }
    Record upCus1 = iter1.next().get();
    Record upCus2 = iter1.next().get();

    // create a new account record
    Record newAccount = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(newAccount, accountForm);
    // update record
    List<Object> toUpdateListCus1 = new ArrayList<>();
    toUpdateListCus1.add(a);
    toUpdateListCus1.add(b);
    toUpdateListCus1.add(e);
    toUpdateListCus1.add(f);
    toUpdateListCus1.add(g);
    toUpdateListCus1.add(h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    toUpdateListCus1.add(newAccount);

    // set replaces the whole subform value. The list mixes Records with h's ID value, and c and d
    // are left out, so cus1 should end with a,b,e,f,g,h,newAccount.
    upCus1.set(customerAccountSubFormId, toUpdateListCus1);
    wrs1.updateRecord(upCus1);

    List<Object> toUpdateListCus2 = new ArrayList<>();
    toUpdateListCus2.add(c);
    toUpdateListCus2.add(d);     // add records
    toUpdateListCus2.add(e);
    toUpdateListCus2.add(f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
    toUpdateListCus2.add(g);
    toUpdateListCus2.add(h);
    toUpdateListCus2.add(newAccount);

    // f goes in as its ID value, and a and b are left out, so cus2 should end with
    // c,d,e,f,g,h,newAccount.
    upCus2.set(customerAccountSubFormId, toUpdateListCus2);
    wrs1.updateRecord(upCus2);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId))); // create field set for related set field
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
    iter1 = wrs2.getRecords();
    // get { customer records }
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();

    // actual expected account record list
    List<Record> expectedCus1AccList = new ArrayList<>();
    expectedCus1AccList.add(a);
    expectedCus1AccList.add(b);
    expectedCus1AccList.add(e);
    expectedCus1AccList.add(f);
    expectedCus1AccList.add(g);
    expectedCus1AccList.add(h);
    expectedCus1AccList.add(newAccount);

    // container to store persisted values of account record on first customer record
    List<Record> persistedCus1AccList = new ArrayList<>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus1AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus1AccList, persistedCus1AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on first customer record itself: "+ex.toString());
    }

    // actual expected account record list on second customer record
    List<Record> expectedCus2AccList = new ArrayList<>();
    expectedCus2AccList.add(c);
    expectedCus2AccList.add(d);
    expectedCus2AccList.add(e);
    expectedCus2AccList.add(f);
    expectedCus2AccList.add(g);
    expectedCus2AccList.add(h);
    expectedCus2AccList.add(newAccount);

    // container to store persisted values of account record on second customer
    List<Record> persistedCus2AccList = new ArrayList<>();
    accIter = rec2.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus2AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus2AccList, persistedCus2AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on second customer  itself: "+ex.toString());
    }
    Assert.assertTrue(true);
  }

  /**
   * Covers clearing the subform with null on one customer while the other stays as it was.
   */
  @Test
  /**
   * Test the act of dropping the all elements on subform field
   */
  public void dropRelationsBySettingNull() throws Exception {
    Record a = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(a, accountForm);
    Record b = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(b, accountForm);
    Record c = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(c, accountForm);
    Record d = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(d, accountForm);
    Record e = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(e, accountForm);
    Record f = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(f, accountForm);
    Record g = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(g, accountForm);
    Record h = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(h, accountForm);

    List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
    RecordSet wrs = RecordSet.getInstance(accountFormId);
    wrs.addRecord(a);
    wrs.addRecord(b);
    wrs.addRecord(c);
    wrs.addRecord(d);
    wrs.addRecord(e);
    wrs.addRecord(f);
    wrs.addRecord(g);
    wrs.addRecord(h);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    Record cus1 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus1, customerForm);
    cus1.set(customerAccountSubFormId, recList);
    cus1.addValue(customerAccountSubFormId, e);
    cus1.addValue(customerAccountSubFormId, f);

    Record cus2 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus2, customerForm);
    cus2.set(customerAccountSubFormId, recList);
    cus2.addValue(customerAccountSubFormId, g);
    cus2.addValue(customerAccountSubFormId, h);

    wrs = RecordSet.getInstance(customerFormId);
    wrs.addRecord(cus1);
    wrs.addRecord(cus2);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    // get records : sorting is important as mentioned in below persisted record set
    RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
    rq1.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
    // iterate till the fetched { record set }
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
    // get { customer records }
    Record upCus1 = iter1.next().get();

    // update record
    upCus1.set(customerAccountSubFormId, null);
    // The null set above must drop every account linked to cus1, leaving its subform empty.
    wrs1.updateRecord(upCus1);

    // Only cus1 is updated in wrs1. cus2 is read back below to show that its a,b,c,d,g,h links
    // stay as first persisted.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId))); // create field set for related set field
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
    iter1 = wrs2.getRecords();
    // get { customer records }
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();

    // actual expected account record list
    List<Record> expectedCus1AccList = new ArrayList<>();

    // container to store persisted values of account record on first customer record
    List<Record> persistedCus1AccList = new ArrayList<>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus1AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      // An empty expected list means cus1 must have no related account left.
      compare(expectedCus1AccList, persistedCus1AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on first customer record itself: "+ex.toString());
    }

    // actual expected account record list on second customer record
    List<Record> expectedCus2AccList = new ArrayList<>();
    expectedCus2AccList.add(a);
    expectedCus2AccList.add(b);
    expectedCus2AccList.add(c);
    expectedCus2AccList.add(d);
    expectedCus2AccList.add(g);
    expectedCus2AccList.add(h);

    // container to store persisted values of account record on second customer
    List<Record> persistedCus2AccList = new ArrayList<>();
    accIter = rec2.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus2AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus2AccList, persistedCus2AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on second customer  itself: "+ex.toString());
    }
    Assert.assertTrue(true);
  }

  /**
   * Covers setting the subform on a customer that was stored without any subform value.
   */
  @Test
  /**
   * Test add and remove for null subform field
   */
  public void establishRelationshipForNullTest() throws Exception {
    Record a = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(a, accountForm);
    Record b = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(b, accountForm);
    Record c = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(c, accountForm);
    Record d = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(d, accountForm);
    Record e = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(e, accountForm);
    Record f = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(f, accountForm);
    Record g = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(g, accountForm);
    Record h = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(h, accountForm);

    List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
    RecordSet wrs = RecordSet.getInstance(accountFormId);
    wrs.addRecord(a);
    wrs.addRecord(b);
    wrs.addRecord(c);
    wrs.addRecord(d);
    wrs.addRecord(e);
    wrs.addRecord(f);
    wrs.addRecord(g);
    wrs.addRecord(h);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    // first customer starts with an empty subform
    Record cus1 = Record.getInstance(customerFormId);
    // cus1 is persisted with no subform value, so the later set creates its first relations rather
    // than replacing existing ones.
    writeHelper.fillDefaultValues(cus1, customerForm);

    Record cus2 = Record.getInstance(customerFormId);
    writeHelper.fillDefaultValues(cus2, customerForm);
    cus2.set(customerAccountSubFormId, recList);
    cus2.addValue(customerAccountSubFormId, g);
    cus2.addValue(customerAccountSubFormId, h);

    wrs = RecordSet.getInstance(customerFormId);
    wrs.addRecord(cus1);
    wrs.addRecord(cus2);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

    // get records : sorting is important as mentioned in below persisted record set
    RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
    rq1.setDBSortOrder(true);
    RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
    // iterate till the fetched { record set }
    Iterator<Optional<Record>> iter1 = wrs1.getRecords();
    // get { customer records }
    Record upCus1 = iter1.next().get();

    // create a new account record
    Record newAccount = Record.getInstance(accountFormId);
    writeHelper.fillDefaultValues(newAccount, accountForm);
    // update record
    List<Object> list = new ArrayList<>(Arrays.asList(a, b, newAccount,
      e, f, g, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId())));
    // The list order a,b,newAccount,e,f,g,h differs from the expected order
    // a,b,e,f,g,h,newAccount. h goes in by its ID value.
    upCus1.set(customerAccountSubFormId, list);
    wrs1.updateRecord(upCus1);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

    RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
    rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId))); // create field set for related set field
    rq2.setDBSortOrder(true);
    RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
    iter1 = wrs2.getRecords();
    // get { customer records }
    Record rec1 = iter1.next().get();
    Record rec2 = iter1.next().get();

    // actual expected account record list
    List<Record> expectedCus1AccList = new ArrayList<>();
    expectedCus1AccList.add(a);
    expectedCus1AccList.add(b);
    expectedCus1AccList.add(e);
    expectedCus1AccList.add(f);
    expectedCus1AccList.add(g);
    expectedCus1AccList.add(h);
    expectedCus1AccList.add(newAccount);

    // container to store persisted values of account record on first customer record
    List<Record> persistedCus1AccList = new ArrayList<>();
    Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus1AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus1AccList, persistedCus1AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on first customer record itself: "+ex.toString());
    }

    // actual expected account record list on second customer record
    List<Record> expectedCus2AccList = new ArrayList<>();
    // cus2 is not updated in this test, so it must keep its initial a,b,c,d,g,h.
    expectedCus2AccList.add(a);
    expectedCus2AccList.add(b);
    expectedCus2AccList.add(c);
    expectedCus2AccList.add(d);
    expectedCus2AccList.add(g);
    expectedCus2AccList.add(h);

    // container to store persisted values of account record on second customer
    List<Record> persistedCus2AccList = new ArrayList<>();
    accIter = rec2.getRelatedRecords(customerAccountSubFormId);// get related records because it already contains with provided fieldSet
    while(accIter.hasNext()) persistedCus2AccList.add(accIter.next());

    // compare field by field of account records with expected
    try {
      compare(expectedCus2AccList, persistedCus2AccList, facilityForm, 0);
    } catch(Exception ex){
      Assert.fail("some error! on second customer  itself: "+ex.toString());
    }
    Assert.assertTrue(true);
  }
}
