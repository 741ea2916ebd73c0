/*
 * Exercises updates to a multi-select lookup field that links customer records to facility
 * records, checking what is stored after each write. Most tests persist facility records first,
 * then persist customers whose lookup holds records, record link ids or unsaved records. They then
 * change the lookup through set, addValue and removeValue, persist again, and read the customers
 * back in database order with the lookup's facility fields selected. The related records gathered
 * from each customer are matched against an expected list with compare. Every test runs on empty
 * forms because data is cleared before and after it, and the last eight tests share one insert,
 * update and read-back routine built on getNewCustomerRecord.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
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
 * Fields of this class hold ids and form metadata resolved per instance in the constructor. The
 * names used by the earlier tests, such as customerFacilityLookUpId, facilityRecordLinkId,
 * customerForm and facilityForm, are other members in the class's scope, not the constructor's
 * locals.
 */
public class UpdateMSLookupFieldTest extends WriteMeta{
	
	
	/**
	 * Shared manager for the unit-test data context. The earlier tests call
	 * QueryManager.getInstance with the same context inline, so both paths read and write the same
	 * data context.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

	/**
	 * The customer and facility forms as ZCForm metadata, together with the ids the last eight
	 * tests set and select, are captured once per test instance so the helpers at the end need not
	 * look them up again.
	 */
	private final ZCForm zcCustomerForm;
	private final Long customerFormId;
	private final Long customerIdFieldId;
	/**
	 * Id of the customer form's multi-select lookup taken from the app's form wrapper.
	 * getNewCustomerRecord and updateAndCompareCustomerRecords write and select through this id,
	 * while the earlier tests use customerFacilityLookUpId.
	 */
	private final Long customerFacilityMSLookUpFieldId;
	private final ZCForm zcFacilityForm;
	private final Long facilityFormId;
	private final Long facilityIdFieldId;
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * JUnit creates a fresh instance for each test method under its default lifecycle, so these
	 * lookups run before every test. The locals customerForm and facilityForm here are the app's
	 * form wrappers and shadow the same-named members the tests pass to fillDefaultValues.
	 */
	private UpdateMSLookupFieldTest() throws Exception {
		
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		customerFormId = customerForm.form.getId();
		// The cast assumes MMB returns a ZCForm for this id. Any other type raises
		// ClassCastException while the instance is built, so the test fails before its body
		// starts.
		zcCustomerForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
		customerIdFieldId = customerForm.customerId.getId();
		customerFacilityMSLookUpFieldId = customerForm.customerFacilityMSLookUp.getId(); 

		CPAWriteApp.FacilityForm facilityForm = CPAWriteApp.FacilityForm.getInstance();
		facilityFormId = facilityForm.form.getId();
		// The facility form is resolved the same way, so zcFacilityForm and facilityFormId always
		// refer to the same form.
		zcFacilityForm = (ZCForm) CPAImplUtil.MMB.getForm(facilityFormId);
		facilityIdFieldId = facilityForm.facilityId.getId();
		
	}

	/**
	 * Runs once before any test, so writeHelper is non-null whenever a test or helper calls
	 * fillDefaultValues or getDefaultFormComponentIds.
	 */
	@BeforeAll
	public static void init(){
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing before each test means the customer query later returns only the records this test
	 * inserted, which the tests then read by position.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Clearing again afterwards keeps this test's facilities and customers from surviving into the
	 * next test.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Mixes addValue and removeValue, using both Record instances and record link ids, on two
	 * existing customers. Trace for cus1: it starts as a,b,c,d,e,f. Removing c and d, adding
	 * newFacility, g and h, then adding and removing doNotAdd and dummy leaves
	 * a,b,e,f,g,h,newFacility, which is the expected list. Traced the same way, cus2 goes from
	 * a,b,c,d,g,h to c,d,e,f,g,h,newFacility.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception {
		// Ten facility records are built, with facility id values 1 through 8, 555 and 777 and
		// type strings matching their variable names. Each one is passed to fillDefaultValues
		// before being saved.
		Record a = Record.getInstance(new FormRecordStore(facilityFormId));
		a.set(facilityTypeId ,"a");
		a.set(facilityIdId ,1l);
		writeHelper.fillDefaultValues(a ,facilityForm);
		
		Record b = Record.getInstance(new FormRecordStore(facilityFormId));
		b.set(facilityIdId ,2l);
		b.set(facilityTypeId ,"b");
		writeHelper.fillDefaultValues(b ,facilityForm);
		
		Record c = Record.getInstance(new FormRecordStore(facilityFormId));
		c.set(facilityIdId,3l);
		c.set(facilityTypeId ,"c");
		writeHelper.fillDefaultValues(c ,facilityForm);
		
		Record d = Record.getInstance(new FormRecordStore(facilityFormId));
		d.set(facilityIdId,4l);
		d.set(facilityTypeId ,"d");
		writeHelper.fillDefaultValues(d ,facilityForm);
		
		Record e = Record.getInstance(new FormRecordStore(facilityFormId));
		e.set(facilityIdId,5l);
		e.set(facilityTypeId,"e");
		writeHelper.fillDefaultValues(e ,facilityForm);
		
		Record f = Record.getInstance(new FormRecordStore(facilityFormId));
		f.set(facilityIdId,6l);
		f.set(facilityTypeId,"f");
		writeHelper.fillDefaultValues(f ,facilityForm);
		
		Record g = Record.getInstance(new FormRecordStore(facilityFormId));
		g.set(facilityIdId,7l);
		g.set(facilityTypeId,"g");
		writeHelper.fillDefaultValues(g ,facilityForm);
		
		Record h = Record.getInstance(new FormRecordStore(facilityFormId));
		h.set(facilityIdId,8l);
		h.set(facilityTypeId,"h");
		writeHelper.fillDefaultValues(h ,facilityForm);
		
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		doNotAdd.set(facilityIdId,555l);
		doNotAdd.set(facilityTypeId,"doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd ,facilityForm);
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		dummy.set(facilityIdId,777l);
		dummy.set(facilityTypeId,"dummy");
		writeHelper.fillDefaultValues(dummy ,facilityForm);
		
		// All ten facilities are saved in one persistRecordSet call before any customer refers to
		// them, so their record link ids can be read later with getValue.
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		// recList is one mutable ArrayList of four records. Both customers get this same list
		// object through set, and each then receives its own extra values through addValue.
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1 , customerForm);
		// set gives the field the list's four values, and the two addValue calls append e and f,
		// so cus1 is inserted with six facilities.
		cus1.set(customerFacilityLookUpId , recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2 , customerForm);
		// cus2 starts from the same four records and gets g and h instead, so the two customers
		// share a, b, c and d.
		cus2.set(customerFacilityLookUpId , recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		// wrs0 is reused for the customer form. The facility set was already persisted and is not
		// written again.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		// This first query selects no lookup fields. It only fetches the two stored customers to
		// update, and because the forms were cleared, the first record returned is treated as cus1
		// and the second as cus2.
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Optional.get throws NoSuchElementException if the iterator yields an empty slot, which
		// fails the test at this point.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// newFacility is never persisted on its own and reaches the store only as a lookup value.
		// Its facility id 8 is the same value given to h.
		Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newFacility ,facilityForm);
		newFacility.set(facilityIdId,8l);
		newFacility.set(facilityTypeId,"newFacility");
		
		// Removing c by instance and d by its record link id checks that both forms identify the
		// same stored relation.
		upCus1.removeValue(customerFacilityLookUpId, c);
		upCus1.removeValue(customerFacilityLookUpId, d.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId,newFacility);
		upCus1.addValue(customerFacilityLookUpId, g);
		upCus1.addValue(customerFacilityLookUpId, h.getValue(facilityRecordLinkId));
		// doNotAdd and dummy are added and then removed within the same pending update: doNotAdd
		// by instance, then by id; dummy by instance both times. Neither appears in the expected
		// list.
		upCus1.addValue(customerFacilityLookUpId, doNotAdd);
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, dummy);
		upCus1.removeValue(customerFacilityLookUpId, dummy);
		// Both customers are queued on wrs1 and written together by the single persistRecordSet
		// call that follows the second update.
		wrs1.updateRecord(upCus1 );
		
		// For cus2 the forms are reversed: a is removed by instance and b by id, f is added by id,
		// doNotAdd is added by id and removed by instance, and dummy is added and removed by id.
		upCus2.removeValue(customerFacilityLookUpId, a);
		upCus2.removeValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
		upCus2.addValue(customerFacilityLookUpId,newFacility);
		upCus2.addValue(customerFacilityLookUpId, e);
		upCus2.addValue(customerFacilityLookUpId, f.getValue(facilityRecordLinkId));
		upCus2.addValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd);
		upCus2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		wrs1.updateRecord(upCus2 );
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// The second query adds the lookup's relationship path with the facility form's default
		// component ids, so each customer comes back with its related facilities loaded for
		// getRelatedRecords.
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// The expected facilities are listed in letter order with newFacility last, not in the
		// order the update added them.
		List<Record> expectedCus1FacList = new ArrayList(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList(); 
		
		// The related records are drained from the iterator into a list, because compare is given
		// lists.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}

		// compare is called with the facility form and a final 0. Any exception it throws becomes
		// a test failure whose message says which customer was being checked.
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		
		// The second customer's expectation holds seven records, none shared in position with the
		// first except e through h and newFacility.
		List<Record> expectedCus2FacList = new ArrayList(Arrays.asList(c, d , e, f, g, h, newFacility));
		List< Record> persistedCus2FacList = new ArrayList(); 
		
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}
		
		Assertions.assertTrue(true);
		
	}
	
	/**
	 * Same setup as the previous test, but the update replaces each whole lookup with set and then
	 * adjusts it. For cus1, the nine-value list minus doNotAdd and dummy gives
	 * a,b,e,f,g,h,newFacility. For cus2, c,d,e,f,g,doNotAdd,dummy gains h and newFacility and
	 * loses doNotAdd and dummy, also ending at seven records.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {
		// Facility setup is the same ten records and values as in updateAddValueRemoveValueTest.
		Record a = Record.getInstance(new FormRecordStore(facilityFormId));
		a.set(facilityTypeId ,"a");
		a.set(facilityIdId ,1l);
		writeHelper.fillDefaultValues(a ,facilityForm);
		
		Record b = Record.getInstance(new FormRecordStore(facilityFormId));
		b.set(facilityIdId ,2l);
		b.set(facilityTypeId ,"b");
		writeHelper.fillDefaultValues(b ,facilityForm);
		
		Record c = Record.getInstance(new FormRecordStore(facilityFormId));
		c.set(facilityIdId,3l);
		c.set(facilityTypeId ,"c");
		writeHelper.fillDefaultValues(c ,facilityForm);
		
		Record d = Record.getInstance(new FormRecordStore(facilityFormId));
		d.set(facilityIdId,4l);
		d.set(facilityTypeId ,"d");
		writeHelper.fillDefaultValues(d ,facilityForm);
		
		Record e = Record.getInstance(new FormRecordStore(facilityFormId));
		e.set(facilityIdId,5l);
		e.set(facilityTypeId,"e");
		writeHelper.fillDefaultValues(e ,facilityForm);
		
		Record f = Record.getInstance(new FormRecordStore(facilityFormId));
		f.set(facilityIdId,6l);
		f.set(facilityTypeId,"f");
		writeHelper.fillDefaultValues(f ,facilityForm);
		
		Record g = Record.getInstance(new FormRecordStore(facilityFormId));
		g.set(facilityIdId,7l);
		g.set(facilityTypeId,"g");
		writeHelper.fillDefaultValues(g ,facilityForm);
		
		Record h = Record.getInstance(new FormRecordStore(facilityFormId));
		h.set(facilityIdId,8l);
		h.set(facilityTypeId,"h");
		writeHelper.fillDefaultValues(h ,facilityForm);
		
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		doNotAdd.set(facilityIdId,555l);
		doNotAdd.set(facilityTypeId,"doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd ,facilityForm);
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		dummy.set(facilityIdId,777l);
		dummy.set(facilityTypeId,"dummy");
		writeHelper.fillDefaultValues(dummy ,facilityForm);
		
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1 , customerForm);
		cus1.set(customerFacilityLookUpId , recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2 , customerForm);
		cus2.set(customerFacilityLookUpId , recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newFacility ,facilityForm);
		newFacility.set(facilityIdId,8l);
		newFacility.set(facilityTypeId,"newFacility");
		
		// c and d were stored on cus1 and are left out of this list, so the expected result checks
		// that set drops earlier values missing from the new list. h and doNotAdd go in as link
		// ids; the rest go in as instances.
		List<Object> toUpdateListCus1 = new ArrayList();
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h.getValue(facilityRecordLinkId));
		toUpdateListCus1.add(newFacility);
		toUpdateListCus1.add(doNotAdd.getValue(facilityRecordLinkId));
		toUpdateListCus1.add(dummy);
		upCus1.set(customerFacilityLookUpId, toUpdateListCus1);
		// doNotAdd entered the list as a link id and is removed here as an instance, so the
		// removal has to match across the two forms.
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd);
		upCus1.removeValue(customerFacilityLookUpId, dummy);
		
		wrs1.updateRecord(upCus1 );
		
		List<Object> toUpdateListCus2 = new ArrayList();
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f.getValue(facilityRecordLinkId));
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy.getValue(facilityRecordLinkId));
		// Here a, b and the inserted h are dropped by set, and h comes back through the addValue
		// below.
		upCus2.set(customerFacilityLookUpId,toUpdateListCus2);
		// Appending after set checks that addValue builds on a list just given by set.
		upCus2.addValue(customerFacilityLookUpId, h);
		upCus2.addValue(customerFacilityLookUpId, newFacility);
		// doNotAdd went in as an instance and comes out by id; dummy goes in and out by id.
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		wrs1.updateRecord(upCus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		
		List<Record> expectedCus1FacList = new ArrayList(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList(); 
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		
		List<Record> expectedCus2FacList = new ArrayList(Arrays.asList(c, d , e, f, g, h, newFacility));
		List< Record> persistedCus2FacList = new ArrayList(); 
		
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}
		
		Assertions.assertTrue(true);
		
		
	}
	
	/**
	 * Only the first customer is updated, with an empty list, so its lookup should come back with
	 * no related records, while the second keeps a,b,c,d,g,h untouched.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		Record a = Record.getInstance(new FormRecordStore(facilityFormId));
		a.set(facilityTypeId ,"a");
		a.set(facilityIdId ,1l);
		writeHelper.fillDefaultValues(a ,facilityForm);
		
		Record b = Record.getInstance(new FormRecordStore(facilityFormId));
		b.set(facilityIdId ,2l);
		b.set(facilityTypeId ,"b");
		writeHelper.fillDefaultValues(b ,facilityForm);
		
		Record c = Record.getInstance(new FormRecordStore(facilityFormId));
		c.set(facilityIdId,3l);
		c.set(facilityTypeId ,"c");
		writeHelper.fillDefaultValues(c ,facilityForm);
		
		Record d = Record.getInstance(new FormRecordStore(facilityFormId));
		d.set(facilityIdId,4l);
		d.set(facilityTypeId ,"d");
		writeHelper.fillDefaultValues(d ,facilityForm);
		
		Record e = Record.getInstance(new FormRecordStore(facilityFormId));
		e.set(facilityIdId,5l);
		e.set(facilityTypeId,"e");
		writeHelper.fillDefaultValues(e ,facilityForm);
		
		Record f = Record.getInstance(new FormRecordStore(facilityFormId));
		f.set(facilityIdId,6l);
		f.set(facilityTypeId,"f");
		writeHelper.fillDefaultValues(f ,facilityForm);
		
		Record g = Record.getInstance(new FormRecordStore(facilityFormId));
		g.set(facilityIdId,7l);
		g.set(facilityTypeId,"g");
		writeHelper.fillDefaultValues(g ,facilityForm);
		
		Record h = Record.getInstance(new FormRecordStore(facilityFormId));
		h.set(facilityIdId,8l);
		h.set(facilityTypeId,"h");
		writeHelper.fillDefaultValues(h ,facilityForm);
		
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		doNotAdd.set(facilityIdId,555l);
		doNotAdd.set(facilityTypeId,"doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd ,facilityForm);
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		dummy.set(facilityIdId,777l);
		dummy.set(facilityTypeId,"dummy");
		writeHelper.fillDefaultValues(dummy ,facilityForm);
		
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		// Customers are inserted exactly as in the earlier tests, so cus1 holds a through f and
		// cus2 holds a,b,c,d,g,h before the update.
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1 , customerForm);
		cus1.set(customerFacilityLookUpId , recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2 , customerForm);
		cus2.set(customerFacilityLookUpId , recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Only the first customer is taken for update; the second is never changed and acts as a
		// control.
		Record upCus1 = iter1.next().get();
		
		// List.of() is an immutable empty list; setting it is the update under test here.
		upCus1.set(customerFacilityLookUpId, List.of());
		wrs1.updateRecord(upCus1 );
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// An empty expected list means the check passes only when cus1 has no related records at
		// all.
		List<Record> expectedCus1FacList = new ArrayList();
		List<Record> persistedCus1FacList = new ArrayList();
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		
		// cus2 was never changed, so its expectation is recList plus the g and h from its insert.
		List<Record> expectedCus2FacList = new ArrayList(Arrays.asList(a, b, c, d, g, h));
		List< Record> persistedCus2FacList = new ArrayList(); 
		
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}
		
		Assertions.assertTrue(true);
		
	}
	
	/**
	 * Inserts a customer whose lookup was never set, then gives it seven facilities in one set
	 * call: existing instances, the unsaved newFacility and h by link id. The second customer is
	 * inserted with a,b,c,d,g,h and left alone as a control.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {
		Record a = Record.getInstance(new FormRecordStore(facilityFormId));
		a.set(facilityTypeId ,"a");
		a.set(facilityIdId ,1l);
		writeHelper.fillDefaultValues(a ,facilityForm);
		
		Record b = Record.getInstance(new FormRecordStore(facilityFormId));
		b.set(facilityIdId ,2l);
		b.set(facilityTypeId ,"b");
		writeHelper.fillDefaultValues(b ,facilityForm);
		
		Record c = Record.getInstance(new FormRecordStore(facilityFormId));
		c.set(facilityIdId,3l);
		c.set(facilityTypeId ,"c");
		writeHelper.fillDefaultValues(c ,facilityForm);
		
		Record d = Record.getInstance(new FormRecordStore(facilityFormId));
		d.set(facilityIdId,4l);
		d.set(facilityTypeId ,"d");
		writeHelper.fillDefaultValues(d ,facilityForm);
		
		Record e = Record.getInstance(new FormRecordStore(facilityFormId));
		e.set(facilityIdId,5l);
		e.set(facilityTypeId,"e");
		writeHelper.fillDefaultValues(e ,facilityForm);
		
		Record f = Record.getInstance(new FormRecordStore(facilityFormId));
		f.set(facilityIdId,6l);
		f.set(facilityTypeId,"f");
		writeHelper.fillDefaultValues(f ,facilityForm);
		
		Record g = Record.getInstance(new FormRecordStore(facilityFormId));
		g.set(facilityIdId,7l);
		g.set(facilityTypeId,"g");
		writeHelper.fillDefaultValues(g ,facilityForm);
		
		Record h = Record.getInstance(new FormRecordStore(facilityFormId));
		h.set(facilityIdId,8l);
		h.set(facilityTypeId,"h");
		writeHelper.fillDefaultValues(h ,facilityForm);
		
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		doNotAdd.set(facilityIdId,555l);
		doNotAdd.set(facilityTypeId,"doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd ,facilityForm);
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		dummy.set(facilityIdId,777l);
		dummy.set(facilityTypeId,"dummy");
		writeHelper.fillDefaultValues(dummy ,facilityForm);
		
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		// cus1 gets default values only, so its lookup field is left unset at insert.
		writeHelper.fillDefaultValues(cus1 , customerForm);
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2 , customerForm);
		cus2.set(customerFacilityLookUpId , recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		
		Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newFacility ,facilityForm);
		newFacility.set(facilityIdId,8l);
		newFacility.set(facilityTypeId,"newFacility");
		
		// One list mixes existing instances, the unsaved newFacility and h's link id. c and d are
		// deliberately absent, so cus1 should not share them with cus2.
		List<Object> list = new ArrayList(Arrays.asList(a,b, newFacility, e, f, g, h.getValue(facilityRecordLinkId)));
		upCus1.set(customerFacilityLookUpId, list);
		wrs1.updateRecord(upCus1 );
		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		List<Record> expectedCus1FacList = new ArrayList(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList(); 
		
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: "+ex);
		}
		
		
		List<Record> expectedCus2FacList = new ArrayList(Arrays.asList(a, b, c, d , g, h));
		List< Record> persistedCus2FacList = new ArrayList(); 
		
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: "+ex);
		}
		
		Assertions.assertTrue(true);
		
	}
	
	/**
	 * Adds the same facility twice to an existing lookup, once as a record and once as a link id,
	 * and expects it stored once. cus1 goes from fac1 to fac1,fac3 and cus2 from fac2 to
	 * fac2,fac4, with the duplicate pairs added in opposite order.
	 */
	@Test
	public void redundantEntriesForMultiSelect() throws Exception {
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac1.set(facilityIdId,1l);
		fac1.set(facilityTypeId,"first");
		writeHelper.fillDefaultValues(fac1,facilityForm);
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac2.set(facilityIdId,2l);
		fac2.set(facilityTypeId,"second");
		writeHelper.fillDefaultValues(fac2,facilityForm);
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac3.set(facilityIdId,3l);
		fac3.set(facilityTypeId,"third");
		writeHelper.fillDefaultValues(fac3,facilityForm);
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac4.set(facilityIdId,4l);
		fac4.set(facilityTypeId,"fourth");
		writeHelper.fillDefaultValues(fac4,facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		// The customerIdId values 1 and 2 are set here and are also selected in the read-back
		// query.
		cus1.set(customerIdId,1l);
		cus1.set(customerFacilityLookUpId , List.of(fac1));
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2l);
		cus2.set(customerFacilityLookUpId, List.of(fac2));
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		// cus1 and cus2 are changed in place after their insert instead of being queried again,
		// and the same cusRS is then persisted a second time as an update.
		cus1.addValue(customerFacilityLookUpId, fac3.getValue(facilityRecordLinkId));
		cus1.addValue(customerFacilityLookUpId, fac3);
		cus2.addValue(customerFacilityLookUpId, fac4);
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);

		// Each facility appears once in the expected lists, even though fac3 and fac4 were each
		// added twice.
		List<Record> expectedCus1Facilities = new ArrayList(Arrays.asList(fac1, fac3));
		List<Record> persistedCus1Facilities = new ArrayList();
		List<Record> expectedCus2Facilities = new ArrayList(Arrays.asList(fac2, fac4));
		List<Record> persistedCus2Facilities = new ArrayList();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// concatenate appends customerIdId to the default customer component ids. The second
		// select field does the same for facilityIdId and facilityTypeId on the lookup path, so
		// the read-back records carry those values.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		try {
			boolean a =  compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b =  compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			// compare's boolean results are combined here, so a false return fails the test just
			// as a thrown exception does.
			if(a && b) {
				Assertions.assertTrue(true); 
			}else {
				Assertions.fail("some mystrious exception:");
			}
		}catch(Exception e) {
			Assertions.fail("some expection while adding redundant entries : "+e);
		}
	}
	
	/**
	 * Puts duplicate values into the lookup at insert time rather than on update. cus1 gets fac1
	 * by set and then by addValue with its id, cus2 the reverse, and cus3 one list holding fac3
	 * and its id. Each customer should store exactly one facility.
	 */
	@Test
	public void redundantEntriesForMultiSelectSetOperation() throws Exception {
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac1.set(facilityIdId,1l);
		fac1.set(facilityTypeId,"first");
		writeHelper.fillDefaultValues(fac1,facilityForm);
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac2.set(facilityIdId,2l);
		fac2.set(facilityTypeId,"second");
		writeHelper.fillDefaultValues(fac2,facilityForm);
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac3.set(facilityIdId,3l);
		fac3.set(facilityTypeId,"third");
		writeHelper.fillDefaultValues(fac3,facilityForm);
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac4.set(facilityIdId,4l);
		fac4.set(facilityTypeId,"fourth");
		writeHelper.fillDefaultValues(fac4,facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1l);
		cus1.set(customerFacilityLookUpId , List.of(fac1));
		cus1.addValue(customerFacilityLookUpId, fac1.getValue(facilityRecordLinkId));

		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2l);
		cus2.set(customerFacilityLookUpId, List.of(fac2.getValue(facilityRecordLinkId)));
		cus2.addValue(customerFacilityLookUpId, fac2);

		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId,3l);
		List<Object> facilityList = new ArrayList();
		facilityList.add(fac3);
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		cus3.set(customerFacilityLookUpId, facilityList);
		
		// The customers are persisted only once, so this test covers duplicates within an insert.
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList(Arrays.asList(fac1));
		List<Record> persistedCus1Facilities = new ArrayList();
		List<Record> expectedCus2Facilities = new ArrayList(Arrays.asList(fac2));
		List<Record> persistedCus2Facilities = new ArrayList();
		List<Record> expectedCus3Facilities = new ArrayList(Arrays.asList(fac3));
		List<Record> persistedCus3Facilities = new ArrayList();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		// Three customers are inserted and three are read back in order; if one is missing, next
		// or get throws.
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		iter2 = perCus3.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus3Facilities.add(iter2.next());
		}
		
		try {
			boolean c =  compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
			boolean a =  compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b =  compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(c && a && b) {
				Assertions.assertTrue(true); 
			}else {
				Assertions.fail("some mystrious exception:");
			}
		}catch(Exception e) {
			Assertions.fail("some expection while adding redundant entries : "+e);
		}
	}
	
	/**
	 * Adds the very same value twice in one update: the fac3 instance twice and the unsaved
	 * newFacRec twice on cus1, and fac4's link id twice on cus2. The expected lists are
	 * fac1,fac3,newFacRec and fac2,fac4, so each duplicate must be stored once.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelect() throws Exception {
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac1.set(facilityIdId,1l);
		fac1.set(facilityTypeId,"first");
		writeHelper.fillDefaultValues(fac1,facilityForm);
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac2.set(facilityIdId,2l);
		fac2.set(facilityTypeId,"second");
		writeHelper.fillDefaultValues(fac2,facilityForm);
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac3.set(facilityIdId,3l);
		fac3.set(facilityTypeId,"third");
		writeHelper.fillDefaultValues(fac3,facilityForm);
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac4.set(facilityIdId,4l);
		fac4.set(facilityTypeId,"fourth");
		writeHelper.fillDefaultValues(fac4,facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		// newFacRec is not persisted beforehand. Its type string matches fac4's, while its
		// facility id 555 differs.
		Record newFacRec = Record.getInstance(new FormRecordStore(facilityFormId));
		newFacRec.set(facilityIdId,555l);
		newFacRec.set(facilityTypeId,"fourth");
		writeHelper.fillDefaultValues(newFacRec,facilityForm);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1l);
		cus1.set(customerFacilityLookUpId , List.of(fac1));

		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2l);
		cus2.set(customerFacilityLookUpId, List.of(fac2));
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		cus1.addValue(customerFacilityLookUpId, fac3);
		cus1.addValue(customerFacilityLookUpId, fac3);
		cus1.addValue(customerFacilityLookUpId, newFacRec);
		cus1.addValue(customerFacilityLookUpId, newFacRec);

		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);

		// newFacRec appears once in the expectation, so adding the same unsaved instance twice
		// must yield a single related record.
		List<Record> expectedCus1Facilities = new ArrayList(Arrays.asList(fac1, fac3, newFacRec));
		List<Record> persistedCus1Facilities = new ArrayList();
		List<Record> expectedCus2Facilities = new ArrayList(Arrays.asList(fac2, fac4));
		List<Record> persistedCus2Facilities = new ArrayList();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		try {
			boolean a =  compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b =  compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(a && b) {
				Assertions.assertTrue(true); 
			}else {
				Assertions.fail("some mystrious exception:");
			}
		}catch(Exception e) {
			Assertions.fail("some expection while adding redundant entries : "+e);
		}
	}
	
	/**
	 * Duplicate values at insert, in every form: an instance twice for cus1, a link id twice for
	 * cus2, and for cus3 fac3's id twice, fac4 twice and an unsaved record twice. cus4 gets one
	 * unsaved record by both set and addValue. The expected facility counts are 1, 1, 3 and 1.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelectSetOperation() throws Exception {
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac1.set(facilityIdId,1l);
		fac1.set(facilityTypeId,"first");
		writeHelper.fillDefaultValues(fac1,facilityForm);
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac2.set(facilityIdId,2l);
		fac2.set(facilityTypeId,"second");
		writeHelper.fillDefaultValues(fac2,facilityForm);
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac3.set(facilityIdId,3l);
		fac3.set(facilityTypeId,"third");
		writeHelper.fillDefaultValues(fac3,facilityForm);
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		fac4.set(facilityIdId,4l);
		fac4.set(facilityTypeId,"fourth");
		writeHelper.fillDefaultValues(fac4,facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0 );
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1l);
		cus1.set(customerFacilityLookUpId , List.of(fac1));
		cus1.addValue(customerFacilityLookUpId, fac1);

		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2l);
		cus2.set(customerFacilityLookUpId, List.of(fac2.getValue(facilityRecordLinkId)));
		cus2.addValue(customerFacilityLookUpId, fac2.getValue(facilityRecordLinkId));

		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId,3l);
		List<Object> facilityList = new ArrayList();
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		facilityList.add(fac4);
		facilityList.add(fac4);
		// newFacForCus3 and newFacForCus4 are separate unsaved records with equal facility id and
		// type values. Each customer is expected to relate to its own one.
		Record newFacForCus3 = Record.getInstance(new FormRecordStore(facilityFormId));
		newFacForCus3.set(facilityIdId,555l);
		newFacForCus3.set(facilityTypeId,"fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus3,facilityForm);
		facilityList.add(newFacForCus3);
		facilityList.add(newFacForCus3);
		cus3.set(customerFacilityLookUpId, facilityList);

		Record cus4 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus4, customerForm);
		cus4.set(customerIdId,4l);
		Record newFacForCus4 = Record.getInstance(new FormRecordStore(facilityFormId));
		newFacForCus4.set(facilityIdId,555l);
		newFacForCus4.set(facilityTypeId,"fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus4,facilityForm);
		cus4.set(customerFacilityLookUpId, List.of(newFacForCus4));
		cus4.addValue(customerFacilityLookUpId, newFacForCus4);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		cusRS.addRecord(cus4);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList(Arrays.asList(fac1));
		List<Record> persistedCus1Facilities = new ArrayList();
		List<Record> expectedCus2Facilities = new ArrayList(Arrays.asList(fac2));
		List<Record> persistedCus2Facilities = new ArrayList();
		// cus3 has six list entries but expects three facilities: fac3, fac4 and newFacForCus3,
		// once each.
		List<Record> expectedCus3Facilities = new ArrayList(Arrays.asList(fac3, fac4, newFacForCus3));
		List<Record> persistedCus3Facilities = new ArrayList();
		List<Record> expectedCus4Facilities = new ArrayList(Arrays.asList(newFacForCus4));
		List<Record> persistedCus4Facilities = new ArrayList();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();
		Record perCus4 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		iter2 = perCus3.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus3Facilities.add(iter2.next());
		}
		iter2 = perCus4.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus4Facilities.add(iter2.next());
		}
		
		// All four comparisons run before the combined check, so an exception in any of them
		// reaches the catch below.
		try {
			boolean a =  compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b =  compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			boolean c =  compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
			boolean d =  compare(expectedCus4Facilities, persistedCus4Facilities, facilityForm, 0);
			if(d && c && a && b) {
				Assertions.assertTrue(true); 
			}else {
				Assertions.fail("some mystrious exception:");
			}
		}catch(Exception e) {
			Assertions.fail("some expection while adding redundant entries : "+e);
		}
	}
	
	/**
	 * Both customers are inserted with an empty lookup and updated to another empty list.
	 * getRelatedRecord is then expected to give null for each, hence the expected list of two
	 * nulls.
	 */
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		updateAndCompareCustomerRecords(true, Collections.emptyList(), Arrays.asList(new Record[]{null, null}));
	}

	@Test
	public void updateNullValueToNewRecordInstanceTest() throws Exception {
		// newFacility is unsaved. The same List.of(newFacility) becomes the new value of both
		// customers, and each customer is expected to relate to a record matching it.
		Record newFacility = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newFacility, zcFacilityForm);
		newFacility.set(facilityIdFieldId, 1L);
		updateAndCompareCustomerRecords(true, List.of(newFacility), Arrays.asList(newFacility, newFacility));
	}

	@Test
	public void updateNullValueToExistingRecordInstanceTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldId, 1L);
		// The facility is persisted first, so the update links both customers to an existing
		// record instance. This set is built from a FormRecordStore rather than a bare form id.
		RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		updateAndCompareCustomerRecords(true, List.of(existingFacilityRecord), Arrays.asList(existingFacilityRecord, existingFacilityRecord));
	}

	@Test
	public void updateNullValueToExistingRecordIdTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldId, 1L);
		RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		// The link id is read through get with the system field's label name rather than getValue.
		// This local shadows the facilityRecordLinkId member used in the earlier tests, so here it
		// holds a link value, not a field id.
		Long facilityRecordLinkId = (Long) existingFacilityRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		updateAndCompareCustomerRecords(true, List.of(facilityRecordLinkId), Arrays.asList(existingFacilityRecord, existingFacilityRecord));
	}

	/**
	 * Mirrors updateNullValueToNullValueTest, but each customer starts with its own persisted
	 * facility, so the update to an empty list must clear both.
	 */
	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		updateAndCompareCustomerRecords(false, Collections.emptyList(), Arrays.asList(new Record[]{null, null}));
	}

	@Test
	public void updateValidValueToNewRecordInstanceTest() throws Exception {
		// The setup mirrors updateNullValueToNewRecordInstanceTest, starting instead from
		// customers that already link a facility.
		Record newState = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newState, zcFacilityForm);
		newState.set(facilityIdFieldId, 1L);
		updateAndCompareCustomerRecords(false, List.of(newState), Arrays.asList(newState, newState));
	}

	@Test
	public void updateValidValueToExistingRecordInstanceTest() throws Exception {
		// Both customers start linked to their own persisted facility and are switched to this
		// separately persisted one, which also has facility id 1.
		Record existingFacilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldId, 1L);
		RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		updateAndCompareCustomerRecords(false, List.of(existingFacilityRecord), Arrays.asList(existingFacilityRecord, existingFacilityRecord));
	}

	@Test
	public void updateValidValueToExistingRecordIdTest() throws Exception {
		Record existingFacilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(existingFacilityRecord, zcFacilityForm);
		existingFacilityRecord.set(facilityIdFieldId, 1L);
		RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
		facilityRS.addRecord(existingFacilityRecord);
		QUERY_MANAGER.persistRecordSet(facilityRS);
		Long facilityRecordLinkId = (Long) existingFacilityRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		// As in updateNullValueToExistingRecordIdTest, the lookup is replaced by a link id, here
		// over customers that already have a facility.
		updateAndCompareCustomerRecords(false, List.of(facilityRecordLinkId), Arrays.asList(existingFacilityRecord, existingFacilityRecord));
	}
	
	/**
	 * Builds an unsaved customer with branchId in customerIdFieldId. With the flag true, its
	 * lookup is an empty list. Otherwise a new facility with facility id 1 is persisted right away
	 * and linked, so two calls create two separate facility records.
	 */
	private Record getNewCustomerRecord(long branchId, boolean setNullToMSFieldWhileInsert) throws Exception {
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord, zcCustomerForm);
		customerRecord.set(customerIdFieldId, branchId);
		if (setNullToMSFieldWhileInsert) {
			customerRecord.set(customerFacilityMSLookUpFieldId, Collections.emptyList());
		} else {
			Record facilityRecord = Record.getInstance(new FormRecordStore(facilityFormId));
			writeHelper.fillDefaultValues(facilityRecord, zcFacilityForm);
			facilityRecord.set(facilityIdFieldId, 1L);
			RecordSet facilityRS = RecordSet.getInstance(new FormRecordStore(facilityFormId));
			facilityRS.addRecord(facilityRecord);
			// Persisting here means the customer links an existing facility rather than an unsaved
			// one.
			QUERY_MANAGER.persistRecordSet(facilityRS);
			customerRecord.set(customerFacilityMSLookUpFieldId, List.of(facilityRecord));
		}
		return customerRecord;
	}
	
	/**
	 * Inserts two customers, updates both lookups to msFieldValueToUpdate, persists, then reads
	 * the customers back and compares them and their related facility with the expectations.
	 * expectedFacilityRecords must hold one entry per customer in read-back order, with null where
	 * no facility is expected.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToMSFieldWhileInsert, Object msFieldValueToUpdate, List<Record> expectedFacilityRecords) throws Exception {
		Record customerRecord1 = getNewCustomerRecord(1L, setNullToMSFieldWhileInsert);
		Record customerRecord2 = getNewCustomerRecord(2L, setNullToMSFieldWhileInsert);
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// Both customers get the same object. When it is List.of one unsaved record, both point at
		// one Record instance.
		customerRecord1.set(customerFacilityMSLookUpFieldId, msFieldValueToUpdate);
		customerRecord2.set(customerFacilityMSLookUpFieldId, msFieldValueToUpdate);
		// The same recordSet that inserted the customers is updated and persisted again, with no
		// re-query in between.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The in-memory customers, after both persists, serve as the expected customer records.
		List<Record> expectedBranchRecords = Arrays.asList(customerRecord1, customerRecord2);
		List<Record> persistedCustomerRecords = new ArrayList<>();
		List<Record> actualFacilityRecords = new ArrayList<>();
		// This query is built with the constructor and FormRelation.getInstance, rather than
		// RecordQuery.getInstance and the Long[] path used above.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldId)));
		recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(new Relation[]{FormRelation.getInstance(customerFacilityMSLookUpFieldId)}), WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds(zcFacilityForm), facilityIdFieldId)));
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
		    Optional<Record> optionalRecord = iterator.next();
		    // Empty Optionals are skipped, which would leave both actual lists shorter than the
		    // two expected entries.
		    if (optionalRecord.isPresent()) {
		    	Record record = optionalRecord.get();
		        persistedCustomerRecords.add(record);
		        // getRelatedRecord returns one related record per customer, which fits these tests
		        // because each lookup holds at most one facility.
		        actualFacilityRecords.add(record.getRelatedRecord(customerFacilityMSLookUpFieldId));
		    }
		}
		
		// Unlike the earlier tests, compare's result is asserted directly, and
		// WriteTestUtil.compare is given the ZCForm metadata.
		Assertions.assertTrue(WriteTestUtil.compare(expectedBranchRecords, persistedCustomerRecords, zcCustomerForm, 0));
		Assertions.assertTrue(WriteTestUtil.compare(expectedFacilityRecords, actualFacilityRecords, zcFacilityForm, 0));
	}
}
