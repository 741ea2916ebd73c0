/*
 * Checks that updating a multi-select lookup from customer records to facility records through a
 * batched RecordSet saves the intended set of relations. Each test persists ten facility records
 * and two customers. It then reads the customers back one per batch in DB sort order and edits the
 * lookup with addValue, removeValue or set, persisting each batch. Finally it re-reads the
 * customers with the related facility fields and hands the expected and persisted facility lists
 * to the inherited compare. Form data is cleared before and after each test, because the checks
 * read the first two customers by position.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Form ids, field ids, clearAllFormData and compare are not declared here; they come from
 * WriteMeta.
 */
public class BulkLoaderUpdateMSLookupFieldTest extends WriteMeta {
	
	/**
	 * Shared by every test; init assigns it once, before any test runs.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * The checks take the first and second customer records by position, so they depend on the
	 * forms holding only the records the current test inserts.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		this.clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		this.clearAllFormData();
	}
	
	/**
	 * Starts from cus1 = a,b,c,d,e,f and cus2 = a,b,c,d,g,h and edits both lookups with addValue
	 * and removeValue only. Some calls pass a Record and some pass that record's
	 * facilityRecordLinkId value. Expects cus1 = a,b,e,f,g,h,newFacility and cus2 =
	 * c,d,e,f,g,h,newFacility.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception {
		
		Record a = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(a,facilityForm);
		// Facilities a to h get facilityIdId 1 to 8; doNotAdd gets 555 and dummy gets 777, so each
		// record can be told apart when the lists are compared.
		a.set(facilityTypeId, "a"); a.set(facilityIdId, 1L);
		
		Record b = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(b, facilityForm);
		b.set(facilityIdId, 2L); b.set(facilityTypeId, "b");
		
		Record c = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(c, facilityForm);
		c.set(facilityIdId, 3L); c.set(facilityTypeId, "c");
		
		Record d = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(d, facilityForm);
		d.set(facilityIdId, 4L); d.set(facilityTypeId, "d");
		
		Record e = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(e, facilityForm);
		e.set(facilityIdId, 5L); e.set(facilityTypeId, "e");
		
		Record f = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(f, facilityForm);
		f.set(facilityIdId, 6L); f.set(facilityTypeId, "f");
		
		Record g = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(g, facilityForm);
		g.set(facilityIdId, 7L); g.set(facilityTypeId, "g");
		
		Record h = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(h, facilityForm);
		h.set(facilityIdId, 8L); h.set(facilityTypeId, "h");
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		doNotAdd.set(facilityIdId, 555L); doNotAdd.set(facilityTypeId, "doNotAdd");
		
		Record dummy = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(dummy, facilityForm);
		dummy.set(facilityIdId, 777L); dummy.set(facilityTypeId, "dummy");
		
		// All ten facilities are persisted in one call before any customer refers to them; the
		// later getValue(facilityRecordLinkId) calls read values from these saved records.
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a); wrs0.addRecord(b);wrs0.addRecord(c);wrs0.addRecord(d);wrs0.addRecord(e);wrs0.addRecord(f);
		wrs0.addRecord(g);wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd); wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The same recList seeds both customers: set fills the lookup with a..d and addValue
		// appends, so cus1 holds a,b,c,d,e,f and cus2 holds a,b,c,d,g,h.
		List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0  = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Only the lookup field is selected, since it is the only field this loop edits.
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance
				(new Long[]{customerFacilityLookUpId}));
		// BatchSize.ONE loads one customer per batch. The counter i is declared outside the do
		// loop, so it numbers records across batches: i == 1 is the first customer in DB sort
		// order (cus1) and i == 2 is the second (cus2).
		RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.ONE);
		Iterator<Optional<Record>> iter1;
		int i = 1;
		Record upCus1 = null; Record upCus2 = null;
		// Created in the i == 1 branch and reused in the i == 2 branch, so both customers point at
		// the same Record instance; the i == 2 branch relies on the first record being handled
		// first, otherwise newFacility is still null there.
		Record newFacility = null;
		do {
			iter1 = brs1.getRecords();
			while(iter1.hasNext()) {
				Optional<Record> optionalRecord = iter1.next();				
				// i advances only for present records, so an empty Optional does not shift which
				// customer gets which edits.
				if(optionalRecord.isPresent()) {
					if(i ==1 ){
						newFacility = Record.getInstance(facilityFormId);
						writeHelper.fillDefaultValues(newFacility, facilityForm);
						newFacility.set(facilityIdId, 8L); newFacility.set(facilityTypeId, "newFacility");
						upCus1 = optionalRecord.get();
						
						// c is removed by Record and d by its persisted link value; both forms are
						// expected to identify the same relation.
						upCus1.removeValue(customerFacilityLookUpId, c);
						upCus1.removeValue(customerFacilityLookUpId, d.getValue(facilityRecordLinkId));
						// newFacility was never persisted on its own, yet it appears in the
						// expected lists, so the update is expected to save it along with the
						// relation.
						upCus1.addValue(customerFacilityLookUpId, newFacility);
						
						upCus1.addValue(customerFacilityLookUpId, g);
						upCus1.addValue(customerFacilityLookUpId, h.getValue(facilityRecordLinkId));
						
						// a and b are already related to cus1; the expected list holds each once,
						// so adding an existing relation again must not duplicate it.
						upCus1.addValue(customerFacilityLookUpId, a);
						upCus1.addValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
						
						// doNotAdd is added by Record and then removed by link value, and dummy is
						// added and removed by Record; neither appears in the expected list, so a
						// later remove must cancel a pending add.
						upCus1.addValue(customerFacilityLookUpId, doNotAdd);
						upCus1.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
						upCus1.addValue(customerFacilityLookUpId, dummy);
						upCus1.removeValue(customerFacilityLookUpId, dummy);

						// updateRecord only registers the edited record with brs1; the write
						// happens in persistRecordSet after the inner loop.
						brs1.updateRecord(upCus1);
					}
					if(i==2) {
						upCus2 = optionalRecord.get();
						// cus2 trace: a,b,c,d,g,h minus a and b, plus newFacility, e and f, gives
						// c,d,g,h,newFacility,e,f.
						upCus2.removeValue(customerFacilityLookUpId, a);
						upCus2.removeValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
						
						upCus2.addValue(customerFacilityLookUpId, newFacility);
						
						upCus2.addValue(customerFacilityLookUpId, e);
						upCus2.addValue(customerFacilityLookUpId, f.getValue(facilityRecordLinkId));
						
						// The reverse of cus1's pattern: doNotAdd is added by link value and
						// removed by Record, and dummy is added and removed by link value, so both
						// argument forms are exercised in both directions.
						upCus2.addValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
						upCus2.removeValue(customerFacilityLookUpId, doNotAdd);
						upCus2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
						upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));

						brs1.updateRecord(upCus2);
					}
					i++;
				}
			}
			// Persists the current batch's updates before fillNextBatch loads the next customer;
			// the do loop ends when fillNextBatch returns false.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
		}while(brs1.fillNextBatch());
		
		// Reads the facility fields through the lookup's RelationshipPath so the related records
		// can be compared field by field; DB sort order makes rec1 cus1 and rec2 cus2.
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}), writeHelper.getDefaultFormComponentIds(facilityForm) ));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// cus1 trace: a,b,c,d,e,f minus c and d, plus newFacility, g and h, with a and b kept once
		// and doNotAdd and dummy cancelled.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		// Any exception thrown by compare is turned into a test failure that names which
		// customer's list it came from.
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on first customer record itself: "+ex.toString());
		}	
		
		// Matches the cus2 trace above: c and d remain, e, f and newFacility join the original g
		// and h.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on second customer  itself: "+ex.toString());
		}
		assertTrue(true);
	}
	

	/**
	 * Same starting data and expected results as the add/remove test, but each lookup is first
	 * replaced wholesale with set. addValue and removeValue then adjust the replaced list, so this
	 * checks that set drops relations not in the new list.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {
		
		Record a = Record.getInstance(facilityFormId); a.set(facilityTypeId, "a"); a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L); b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L); c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L); d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L); e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L); f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L); g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L); h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L); doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777L); dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a); wrs0.addRecord(b);wrs0.addRecord(c);wrs0.addRecord(d);wrs0.addRecord(e);wrs0.addRecord(f);
		wrs0.addRecord(g);wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd); wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0  = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L); newFacility.set(facilityTypeId, "newFacility");
		
		RecordQuery updateQuery1 = RecordQuery.getInstance(customerFormId);
		updateQuery1.addSelectField(FormFieldSet.getInstance
				(new Long[]{customerFacilityLookUpId}));
		updateQuery1.setDBSortOrder(true);
		RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery1, BatchSize.ONE);
		Iterator<Optional<Record>> iter1;
		Record upCus1 = null; Record upCus2 = null;
		int i = 1;
		do {
			iter1 = brs1.getRecords();
			while(iter1.hasNext()) {
				Optional<Record> optionalRecord = iter1.next();				
				if(optionalRecord.isPresent()) {
					if(i == 1) {
						// The new list omits c and d, which cus1 currently holds, so set must drop
						// them; h and doNotAdd are given by link value, the rest as Records.
						List<Object> toUpdateListCus1 = new ArrayList<>();
						toUpdateListCus1.add(a);
						toUpdateListCus1.add(b);
						toUpdateListCus1.add(e);
						toUpdateListCus1.add(f);
						toUpdateListCus1.add(g);
						toUpdateListCus1.add(h.getValue(facilityRecordLinkId));
						toUpdateListCus1.add(newFacility);
						toUpdateListCus1.add(doNotAdd.getValue(facilityRecordLinkId));
						toUpdateListCus1.add(dummy);
						
						upCus1 = optionalRecord.get();
						// doNotAdd entered the list as a link value and is removed here as a
						// Record, and dummy entered and is removed as a Record; both are expected
						// to be gone after persisting.
						upCus1.set(customerFacilityLookUpId, toUpdateListCus1);
						upCus1.removeValue(customerFacilityLookUpId, doNotAdd);
						upCus1.removeValue(customerFacilityLookUpId, dummy);
						brs1.updateRecord(upCus1);
					}
					if(i == 2) {
						// The new list for cus2 omits a and b, so set must drop them; h and
						// newFacility arrive later through addValue on top of the replaced list.
						List<Object> toUpdateListCus2 = new ArrayList<>();
						toUpdateListCus2.add(c);
						toUpdateListCus2.add(d);
						
						toUpdateListCus2.add(e);
						toUpdateListCus2.add(f.getValue(facilityRecordLinkId));
						
						toUpdateListCus2.add(g);
						toUpdateListCus2.add(doNotAdd);
						toUpdateListCus2.add(dummy.getValue(facilityRecordLinkId));
						
						upCus2 = optionalRecord.get();
						upCus2.set(customerFacilityLookUpId, toUpdateListCus2);
						upCus2.addValue(customerFacilityLookUpId, h);
						upCus2.addValue(customerFacilityLookUpId, newFacility);
						// doNotAdd went in as a Record and dummy as a link value; both are removed
						// by link value, so neither may reach the persisted lookup.
						upCus2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
						upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
						brs1.updateRecord(upCus2);
					}
					i++;
				}
			}
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
		}while(brs1.fillNextBatch());
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm)) ));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// set result for cus1: a,b,e,f,g,h,newFacility, with c, d, doNotAdd and dummy all absent.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on first customer record itself: "+ex.toString());
		}	
		
		// set result for cus2: c,d,e,f,g,h,newFacility, with a, b, doNotAdd and dummy all absent.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on second customer  itself: "+ex.toString());
		}
		assertTrue(true);
	}
	
	/**
	 * Setting the lookup of cus1 to null is expected to remove all of its relations while cus2,
	 * which is fetched but not updated, keeps a,b,c,d,g,h.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		
		Record a = Record.getInstance(facilityFormId); a.set(facilityTypeId, "a"); a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L); b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L); c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L); d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L); e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L); f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L); g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L); h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L); doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777L); dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a); wrs0.addRecord(b);wrs0.addRecord(c);wrs0.addRecord(d);wrs0.addRecord(e);wrs0.addRecord(f);
		wrs0.addRecord(g);wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd); wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0  = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery1 = RecordQuery.getInstance(customerFormId);
		updateQuery1.addSelectField(FormFieldSet.getInstance
				(new Long[]{customerFacilityLookUpId}));
		updateQuery1.setDBSortOrder(true);
		RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery1, BatchSize.ONE);
		Iterator<Optional<Record>> iter1;
		Record upCus1 = null;
		int i = 1;
		do {
			iter1 = brs1.getRecords();
			while(iter1.hasNext()) {
				
				// Here next() is called inside the branches, so i counts hasNext iterations
				// whether or not the Optional is present. The i == 2 branch only advances the
				// iterator, which lets the inner while loop end and leaves cus2 unchanged.
				if(i == 1) {
					Optional<Record> optionalRecord = iter1.next();	
					if(optionalRecord.isPresent()) {
						upCus1 = optionalRecord.get();
						// null replaces the whole lookup value rather than removing a single
						// entry.
						upCus1.set(customerFacilityLookUpId, null);
						brs1.updateRecord(upCus1);
					}
				}
				if(i==2) {
					iter1.next();
				}
				i++;
			}
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
		}while(brs1.fillNextBatch());
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}), writeHelper.getDefaultFormComponentIds(facilityForm) ));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// An empty expected list: cus1 must have no related facility after the null update.
		List<Record> expectedCus1FacList = new ArrayList<>();
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on first customer record itself: "+ex.toString());
		}	
		
		// cus2 was never passed to updateRecord, so it keeps the relations it was created with.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on second customer  itself: "+ex.toString());
		}
		assertTrue(true);
	}
	
	/**
	 * cus1 is first saved with an empty lookup and later given a list through set, checking that
	 * relations can be created on a record that had none. cus2 is fetched but left alone.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {
		
		Record a = Record.getInstance(facilityFormId); a.set(facilityTypeId, "a"); a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L); b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L); c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L); d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L); e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L); f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L); g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L); h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L); doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777L); dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a); wrs0.addRecord(b);wrs0.addRecord(c);wrs0.addRecord(d);wrs0.addRecord(e);wrs0.addRecord(f);
		wrs0.addRecord(g);wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd); wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
		// cus1 is persisted without any related facility
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0  = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance
				(new Long[]{customerFacilityLookUpId}));
		updateQuery.setDBSortOrder(true);
		RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.ONE);
		Iterator<Optional<Record>> iter1;
		int i = 1;
		Record upCus1 = null;
		// Built before the loop here, so it is the same unsaved instance each time the list below
		// is used.
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility,facilityForm);
		newFacility.set(facilityIdId, 8L); newFacility.set(facilityTypeId, "newFacility");
		
		// Mixes Records with h's link value and includes the unsaved newFacility; c and d are left
		// out, so cus1 should not end up with them.
		List<Object> list = new ArrayList<>(Arrays.asList(a,b,newFacility,e,f,g,h.getValue(facilityRecordLinkId)));
		
		do {
			iter1 = brs1.getRecords();
			while(iter1.hasNext()) {
				
				if(i == 1) {
					Optional<Record> optionalRecord = iter1.next();	
					if(optionalRecord.isPresent()) {
						upCus1 = optionalRecord.get();
						// set on a lookup with no prior relations is expected to create all seven
						// entries.
						upCus1.set(customerFacilityLookUpId, list);
						brs1.updateRecord(upCus1);
					}
				}
				if(i==2) {
					iter1.next();
				}
				i++;
			}
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
		}while(brs1.fillNextBatch());
		
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerFacilityLookUpId}), writeHelper.getDefaultFormComponentIds(facilityForm) ));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Same members as the list passed to set, with h resolved from its link value and
		// newFacility saved through the relation.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on first customer record itself: "+ex.toString());
		}	
		
		// cus2 is skipped by the loop, so its original relations are expected unchanged.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch(Exception ex) {
			fail("some error! on second customer  itself: "+ex.toString());
		}
		assertTrue(true);
		
	}
	
}
