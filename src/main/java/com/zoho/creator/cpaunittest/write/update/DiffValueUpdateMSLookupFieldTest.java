/*
 * JUnit tests that check how the customer form's multi-select relationship field
 * customerFacilityDiffValueId is written when its entries are given as facility Record objects, as
 * facility id values, or a mix of both. Each test persists facility records, persists customers
 * linked to some of them, changes the links with set, addValue, removeValue or null, and persists
 * again. It then re-reads the customers with their related facilities and passes expected and
 * persisted lists to the inherited compare. Form ids, field ids, clearAllFormData, concatenate and
 * compare are inherited through WriteMeta, and writeHelper fills default field values and supplies
 * the default field ids used in queries. Every read takes customers positionally, so it relies on
 * them coming back in the order they were persisted.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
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
 * Holds no per-test state besides the shared helper, so every record, set and query below is built
 * fresh inside each test method.
 */
public class DiffValueUpdateMSLookupFieldTest extends WriteMeta{
	
	/**
	 * Static and shared by all tests; assigned once before any test runs and used only for
	 * fillDefaultValues and getDefaultFormComponentIds.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init(){
		// Takes the helper's singleton INSTANCE rather than constructing one, so every test sees
		// the same helper object.
		writeHelper = WriteTestFormHelper.INSTANCE;	
	}
	
	@Before
	public void clearDataBeforeTest() throws Exception{
		// Wiping all form data first makes the iterator's first records the customers this test
		// just wrote, and keeps facility ids such as 1 to 8 from meeting rows left by an earlier
		// test.
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception{
		// Clearing again afterwards keeps a failed or aborted test from leaving rows that the next
		// test class would read.
		clearAllFormData();		
	}
	
	/**
	 * Checks incremental edits on records read back from the store: starting links are a,b,c,d,e,f
	 * for the first customer and a,b,c,d,g,h for the second, and the edits mix Record and id forms
	 * for both adding and removing.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception{
		//facility data
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		// doNotAdd and dummy are persisted like the others, but every update below adds and then
		// removes them, so neither may appear in any final related list.
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777L);
		dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		// All ten facilities go into one RecordSet for the facility form so a single persist call
		// stores them.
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
		
		// Facilities are persisted before any customer refers to them, so links given only as id
		// values can match stored facility rows.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//creating customer
		List<Object> recList = new ArrayList<>(Arrays.asList(a , b , c , d));  
		
		// Customer one is built as set(list of a,b,c,d) followed by two addValue calls, giving the
		// starting links a,b,c,d,e,f.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityDiffValueId, recList);
		cus1.addValue(customerFacilityDiffValueId,e);  //records
		cus1.addValue(customerFacilityDiffValueId,f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		// Both customers are given the same recList instance; the expectations in
		// dropRelationsBySettingNull count e and f only for the first customer and g and h only
		// for the second.
		cus2.set(customerFacilityDiffValueId, recList);
		cus2.addValue(customerFacilityDiffValueId,g);  //records
		cus2.addValue(customerFacilityDiffValueId,h);
		
		// The wrs0 variable is reused for a new customer-form set; the facility set it held before
		// is no longer referenced.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// Reading the customers back gives store-backed instances, and wrs1 is the set their edits
		// must be registered in before it is persisted.
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// next() throws NoSuchElementException when fewer records exist, and Optional.get throws
		// the same when the slot is empty, so the test errors out if either customer was not
		// stored.
		Record upCus1 = iter1.next().get(); 
		Record upCus2 = iter1.next().get();		
		
		// newFacility is never put in a facility set and reuses facilityIdId 8, the same value as
		// h; the expected lists still count it as its own entry beside h.
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		
		// Trace for the first customer: a,b,c,d,e,f minus c (by Record) and d (by id value), plus
		// newFacility, g and h (by id value), gives a,b,e,f,g,h,newFacility.
		upCus1.removeValue(customerFacilityDiffValueId, c);
		upCus1.removeValue(customerFacilityDiffValueId, d.getValue(facilityIdId));
		upCus1.addValue(customerFacilityDiffValueId,newFacility); //Record
		upCus1.addValue(customerFacilityDiffValueId,g);			//Record
		upCus1.addValue(customerFacilityDiffValueId,h.getValue(facilityIdId));
		// doNotAdd is added as a Record and then removed by its id value, so removal has to match
		// an entry that was added in the other form.
		upCus1.addValue(customerFacilityDiffValueId,doNotAdd);
		upCus1.removeValue(customerFacilityDiffValueId, doNotAdd.getValue(facilityIdId));		
		// dummy is added and removed in the same Record form; the net effect on the field should
		// be nothing.
		upCus1.addValue(customerFacilityDiffValueId, dummy);
		upCus1.removeValue(customerFacilityDiffValueId, dummy);
		// updateRecord registers the edited customer with wrs1; without it the persist call below
		// would not carry these changes.
		wrs1.updateRecord(upCus1);
		
		// Trace for the second customer: a,b,c,d,g,h minus a (Record) and b (id), plus
		// newFacility, e and f (id), gives c,d,e,f,g,h,newFacility.
		upCus2.removeValue(customerFacilityDiffValueId, a);
		upCus2.removeValue(customerFacilityDiffValueId, b.getValue(facilityIdId));
		upCus2.addValue(customerFacilityDiffValueId,newFacility);
		upCus2.addValue(customerFacilityDiffValueId,e);			//Record
		upCus2.addValue(customerFacilityDiffValueId,f.getValue(facilityIdId));
		// Here the pairing is reversed from the first customer: doNotAdd goes in by id value and
		// comes out as a Record.
		upCus2.addValue(customerFacilityDiffValueId,doNotAdd.getValue(facilityIdId));
		upCus2.removeValue(customerFacilityDiffValueId, doNotAdd);
		// dummy is added and removed both as id values, the last of the form combinations this
		// test covers.
		upCus2.addValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));
		upCus2.removeValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));
		wrs1.updateRecord(upCus2);
		
		// One persist writes both edited customers together.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// Selects the facility's default fields plus type and id through the relationship, so each
		// related record carries the values compare checks against the in-memory facilities.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
				facilityTypeId,facilityIdId)));	
		// Same ordering flag as the first read, so rec1 and rec2 line up with the first and second
		// customer again.
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get(); 
							
		// Expected links for customer one, derived from the trace above: a,b,e,f,g,h,newFacility.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));  
		List<Record> persistedCus1FacList = new ArrayList<>();
		// getRelatedRecords yields the related facility records one at a time; they are drained
		// into a list so compare can take them as a whole.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus1FacList.add(accIter.next());
		}
		// Any exception from compare is turned into an assertion failure that names which
		// customer's list did not match.
		try{
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);			
		}catch(Exception ex){
			Assert.fail("some error! on first customer record itself: " + ex.toString());			
		}
		
		// Expected links for customer two, from its trace: c,d,e,f,g,h,newFacility.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));  
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus2FacList.add(accIter.next());
		}
		try{
			compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on second customer  itself: " + ex.toString());			
		}	
		Assert.assertTrue(true);//success	
	}
	
	
	/**
	 * Checks replacing the whole field with set on records read back from the store, followed by
	 * addValue and removeValue on the replaced value; the final links must equal those of the
	 * previous test.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception{
		//facility data
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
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
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//creating customer
		List<Object> recList = new ArrayList<>(Arrays.asList(a , b , c , d));  
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityDiffValueId, recList);
		cus1.addValue(customerFacilityDiffValueId,e);  //records
		cus1.addValue(customerFacilityDiffValueId,f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityDiffValueId, recList);
		cus2.addValue(customerFacilityDiffValueId,g);  //records
		cus2.addValue(customerFacilityDiffValueId,h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get(); 
		Record upCus2 = iter1.next().get();		
		
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		
		// Replacement list for customer one mixes Records with h's id value, and includes doNotAdd
		// (as an id) and dummy (as a Record) only so they can be removed afterwards.
		List<Object> toUpdateListCus1 = new ArrayList<>();
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h.getValue(facilityIdId));
		toUpdateListCus1.add(newFacility);
		toUpdateListCus1.add(doNotAdd.getValue(facilityIdId));
		toUpdateListCus1.add(dummy);
		// set replaces the stored links a,b,c,d,e,f; after it, c and d must no longer be linked,
		// even though nothing removes them explicitly.
		upCus1.set(customerFacilityDiffValueId, toUpdateListCus1);
		// doNotAdd was put in the list as an id value but is removed as a Record, and dummy is
		// removed in the same Record form it was added; the remainder is a,b,e,f,g,h,newFacility.
		upCus1.removeValue(customerFacilityDiffValueId,doNotAdd);
		upCus1.removeValue(customerFacilityDiffValueId,dummy);
		wrs1.updateRecord(upCus1);
		
		// Replacement list for customer two: c,d,e,f (as id),g, plus doNotAdd as a Record and
		// dummy as an id value.
		List<Object> toUpdateListCus2 = new ArrayList<>();
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f.getValue(facilityIdId));
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy.getValue(facilityIdId));
		upCus2.set(customerFacilityDiffValueId, toUpdateListCus2);
		// h and newFacility are appended after the set, so additions must stack on a value that
		// set just replaced.
		upCus2.addValue(customerFacilityDiffValueId,h);
		upCus2.addValue(customerFacilityDiffValueId,newFacility);
		// Removing doNotAdd by id and dummy by id leaves c,d,e,f,g,h,newFacility.
		upCus2.removeValue(customerFacilityDiffValueId,doNotAdd.getValue(facilityIdId));
		upCus2.removeValue(customerFacilityDiffValueId,dummy.getValue(facilityIdId));
		wrs1.updateRecord(upCus2);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// The selected facility fields are listed as id then type here; the previous test listed
		// type then id.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
				facilityIdId,facilityTypeId)));	
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get(); 
					
		// Both expected lists are the same as in updateAddValueRemoveValueTest, since both paths
		// are meant to reach the same final links.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));  
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus1FacList.add(accIter.next());
		}
		try{
			compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on first customer record itself: " + ex.toString());					
		}
		
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(c,d,e,f,g,h,newFacility));  
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus2FacList.add(accIter.next());
		}
		try{
			compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on second customer  itself: " + ex.toString());						
		}
		
		Assert.assertTrue(true);//success
	}
	
	
	/**
	 * Checks that setting the multi-select field to null on one customer drops all its links and
	 * leaves the other customer's links untouched.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception{
		//facility data
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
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
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
				
		List<Object> recList = new ArrayList<>(Arrays.asList(a , b , c , d));  
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityDiffValueId, recList);
		cus1.addValue(customerFacilityDiffValueId,e);  //records
		cus1.addValue(customerFacilityDiffValueId,f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityDiffValueId, recList);
		cus2.addValue(customerFacilityDiffValueId,g);  //records
		cus2.addValue(customerFacilityDiffValueId,h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);	
				
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Only the first customer is taken from the read; the second stays unchanged in wrs1 and
		// is not passed to updateRecord.
		Record upCus1 = iter1.next().get(); 
		
		// A null value for the field is expected to remove every link, so the expected list for
		// this customer is empty.
		upCus1.set(customerFacilityDiffValueId, null);
		wrs1.updateRecord(upCus1);		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
				
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// Only the default facility fields and facilityTypeId are selected through the
		// relationship here, not facilityIdId.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
				facilityTypeId)));	
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get(); 
					
		// Empty expected list: customer one had a,b,c,d,e,f and all of it must be gone after the
		// null write.
		List<Record> expectedCus1FacList = new ArrayList<>();  
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus1FacList.add(accIter.next());
		}
		try{
			compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on first customer record itself: " + ex.toString());			
		}
		
		// Customer two was never updated, so its links stay as created: a,b,c,d from the shared
		// list plus g and h.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));  
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus2FacList.add(accIter.next());
		}
		try{
			compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on second customer  itself: " + ex.toString());			
		}
		
		Assert.assertTrue(true);//success
	}
	
	
	
	/**
	 * Checks the opposite case of dropRelationsBySettingNull: a customer saved with no links gets
	 * its first links through set on the record read back.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception{
		//facility data
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2L);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3L);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4L);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5L);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6L);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7L);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8L);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555L);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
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
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Object> recList = new ArrayList<>(Arrays.asList(a , b , c , d));  
		
		// cus1 gets only default values and never touches the relationship field, so it is stored
		// with no links.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
				
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityDiffValueId, recList);
		cus2.addValue(customerFacilityDiffValueId,g);  //records
		cus2.addValue(customerFacilityDiffValueId,h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Only the first customer, the one with no links, is read for editing.
		Record upCus1 = iter1.next().get(); 	
		
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		
		// First links mix Records, the unpersisted newFacility and h's id value, so a field with
		// no stored value must accept every form at once.
		List<Object> list = new ArrayList<>(Arrays.asList(a,b,newFacility,e,f,g,h.getValue(facilityIdId)));
		// Seven entries go in: a,b,newFacility,e,f,g and h by id.
		upCus1.set(customerFacilityDiffValueId, list);		
		wrs1.updateRecord(upCus1);		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
				facilityTypeId)));	
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get(); 
					
		// The expected list holds the same seven facilities, with h standing for the id value and
		// newFacility in the last place.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,e,f,g,h,newFacility));  
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus1FacList.add(accIter.next());
		}
		try{
			compare(expectedCus1FacList, persistedCus1FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on first customer record itself: " + ex.toString());			
		}
		
		// Customer two, created with links and never edited, keeps a,b,c,d,g,h.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));  
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = rec2.getRelatedRecords(customerFacilityDiffValueId);		
		while(accIter.hasNext()){
			persistedCus2FacList.add(accIter.next());
		}
		try{
			compare(expectedCus2FacList, persistedCus2FacList,facilityForm,0);			
		}catch(Exception ex){
			Assert.fail("some error! on second customer  itself: " + ex.toString());			
		}			
		Assert.assertTrue(true);//success
	}
	
	/**
	 * Checks that adding one facility twice, once as a Record and once as its id value, stores a
	 * single link.
	 */
	@Test 
	public void redundantEntriesForMultiSelect() throws Exception{
		
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1L);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2L);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3L);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4L);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1L);
		// Each customer starts with a single facility passed straight to set, not wrapped in a
		// list.
		cus1.set(customerFacilityDiffValueId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2L);
		cus2.set(customerFacilityDiffValueId, fac2);			
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);		
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);		
		
		// This first persist inserts the customers; cus1 and cus2 stay in cusRS and are edited in
		// place below.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
				
		//updating
		cus1.addValue(customerFacilityDiffValueId,fac3.getValue(facilityIdId));
		// fac3 is added by id value first and then as a Record; with fac1 already linked the field
		// should end as fac1,fac3.
		cus1.addValue(customerFacilityDiffValueId,fac3); 
		// For customer two the order is reversed, Record first and id value second, expecting
		// fac2,fac4.
		cus2.addValue(customerFacilityDiffValueId,fac4);
		cus2.addValue(customerFacilityDiffValueId,fac4.getValue(facilityIdId));
		
		// The update goes through the same set and record objects that did the insert, not through
		// a fresh read as in the earlier tests.
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);	
		
		// One entry per facility is expected even though fac3 and fac4 were each added twice in
		// different forms.
		List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1,fac3));
		List<Record> persistedCus1Facilities = new ArrayList<>();
		
		List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2,fac4));
		List<Record> persistedCus2Facilities = new ArrayList<>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// Selects the customer's default fields and customerIdId as well, beside the related
		// facility fields.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId,facilityTypeId)));	
		RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();		
		// Customers come back in the order they were persisted, so perCus1 is the customer with id
		// 1 and perCus2 the one with id 2.
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus2Facilities.add(iter2.next());
		}
		
		try{
			// Unlike the first four tests, the booleans from compare are checked here, so the test
			// fails both when compare throws and when it returns false for either customer.
			boolean a =compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(a && b){
				Assert.assertTrue(true);
			}else{
				Assert.fail("some mystrious exception:");
			}
		}catch(Exception e){
			Assert.fail("some expection while adding redundant entries : " + e.toString());		
		}	
		
	}			
	
		/**
		 * Checks the same two-forms duplication as redundantEntriesForMultiSelect, but at insert
		 * time instead of through an update of stored customers.
		 */
		@Test 
		public void redundantEntriesForMultiSelectSetOperation() throws Exception{
			
			Record fac1 = Record.getInstance(facilityFormId);
			fac1.set(facilityIdId, 1L);
			fac1.set(facilityTypeId, "first");
			writeHelper.fillDefaultValues(fac1, facilityForm);
			
			Record fac2 = Record.getInstance(facilityFormId);
			fac2.set(facilityIdId, 2L);
			fac2.set(facilityTypeId, "second");
			writeHelper.fillDefaultValues(fac2, facilityForm);
			
			Record fac3 = Record.getInstance(facilityFormId);
			fac3.set(facilityIdId, 3L);
			fac3.set(facilityTypeId, "third");
			writeHelper.fillDefaultValues(fac3, facilityForm);
			
			Record fac4 = Record.getInstance(facilityFormId);
			fac4.set(facilityIdId, 4L);
			fac4.set(facilityTypeId, "fourth");
			writeHelper.fillDefaultValues(fac4, facilityForm);
			
			RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
			wrs0.addRecord(fac1);
			wrs0.addRecord(fac2);
			wrs0.addRecord(fac3);
			wrs0.addRecord(fac4);				
			
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
			
			Record cus1 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cus1, customerForm);
			cus1.set(customerIdId, 1L);
			// Customer one sets fac1 as a Record, then adds fac1's id value, naming one facility
			// twice.
			cus1.set(customerFacilityDiffValueId, fac1);
			cus1.addValue(customerFacilityDiffValueId, fac1.getValue(facilityIdId));
			
			Record cus2 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cus2, customerForm);
			cus2.set(customerIdId, 2L);
			// The cast to Object fixes which set overload the compiler binds to for the id value;
			// fac2 is then added again as a Record.
			cus2.set(customerFacilityDiffValueId, (Object)fac2.getValue(facilityIdId));
			cus2.addValue(customerFacilityDiffValueId, fac2);
			
			Record cus3 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cus3, customerForm);
			cus3.set(customerIdId, 3L);
			
			// Customer three gets both forms of fac3 in a single list passed to set.
			List<Object> facilityList = new ArrayList<>();
			facilityList.add(fac3);
			facilityList.add(fac3.getValue(facilityIdId));
			cus3.set(customerFacilityDiffValueId, facilityList);
						
			RecordSet cusRS = RecordSet.getInstance(customerFormId);
			cusRS.addRecord(cus1);
			cusRS.addRecord(cus2);
			cusRS.addRecord(cus3);
			
			// The customers are persisted only once, so any duplicate removal has to happen during
			// the insert.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
					
			// Each customer is expected to hold exactly one facility.
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1));
			List<Record> persistedCus1Facilities = new ArrayList<>();
			
			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2));
			List<Record> persistedCus2Facilities = new ArrayList<>();
			
			List<Record> expectedCus3Facilities = new ArrayList<>(Arrays.asList(fac3));
			List<Record> persistedCus3Facilities = new ArrayList<>();
			
			RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
			rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
					concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId,facilityTypeId)));	
			RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
			
			Iterator<Optional<Record>> perIter = persistedSet.getRecords();		
			Record perCus1 = perIter.next().get();
			Record perCus2 = perIter.next().get();
			// A third next().get() is needed because this test stores three customers.
			Record perCus3 = perIter.next().get();
			
			Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityDiffValueId);
			while(iter2.hasNext()){
				persistedCus1Facilities.add(iter2.next());
			}
			
			iter2 = perCus2.getRelatedRecords(customerFacilityDiffValueId);
			while(iter2.hasNext()){
				persistedCus2Facilities.add(iter2.next());
			}
			
			iter2 = perCus3.getRelatedRecords(customerFacilityDiffValueId);
			while(iter2.hasNext()){
				persistedCus3Facilities.add(iter2.next());
			}
			
			
			try{
				// All three comparisons must return true; the order they run in does not change
				// the outcome.
				boolean c = compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
				boolean a =compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
				boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
				if(c && a && b){
					Assert.assertTrue(true);
				}else{
					Assert.fail("some mystrious exception:");
				}
			}catch(Exception e){
				Assert.fail("some expection while adding redundant entries : " + e.toString());		
			}	
			
		}
		
	/**
	 * Checks that adding the very same facility twice in the same form, either the same Record
	 * object or the same id value, stores it once.
	 */
	@Test 
	public void redundantEntryOfSameRecordForMultiSelect() throws Exception{
		
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1L);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2L);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3L);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4L);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// newFacRec has a new id, 555, but reuses fac4's type value "fourth"; it is never put in a
		// facility set before being linked.
		Record newFacRec = Record.getInstance(facilityFormId);
		newFacRec.set(facilityIdId, 555L);
		newFacRec.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(newFacRec, facilityForm);
				
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1L);
		cus1.set(customerFacilityDiffValueId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2L);
		cus2.set(customerFacilityDiffValueId, fac2);			
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);		
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);		
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
				
		//updating
		cus1.addValue(customerFacilityDiffValueId,fac3);
		// fac3 is added as the same Record object twice in a row, and newFacRec follows the same
		// pattern on the next two calls.
		cus1.addValue(customerFacilityDiffValueId,fac3);  //same record being re-added and updated
		cus1.addValue(customerFacilityDiffValueId,newFacRec);
		cus1.addValue(customerFacilityDiffValueId,newFacRec);
		// Customer two repeats fac4's id value twice instead of a Record.
		cus2.addValue(customerFacilityDiffValueId,fac4.getValue(facilityIdId));
		cus2.addValue(customerFacilityDiffValueId,fac4.getValue(facilityIdId));
		
		// As in redundantEntriesForMultiSelect, the already inserted customer objects are updated
		// through cusRS.
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);	
		
		// Customer one expects fac1 plus one each of fac3 and newFacRec; customer two expects fac2
		// and fac4.
		List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1,fac3,newFacRec));
		List<Record> persistedCus1Facilities = new ArrayList<>();
		
		List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2,fac4));
		List<Record> persistedCus2Facilities = new ArrayList<>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId,facilityTypeId)));	
		RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus2Facilities.add(iter2.next());
		}
		
		try{
			boolean a =compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(a && b){
				Assert.assertTrue(true);
			}else{
				Assert.fail("some mystrious exception:");
			}
		}catch(Exception e){
			Assert.fail("some expection while adding redundant entries : " + e.toString());		
		}	
		
	}
	
	/**
	 * Checks same-form duplicates at insert time, including two separate unpersisted Record
	 * objects that carry the same id and type.
	 */
	@Test 
	public void redundantEntryOfSameRecordForMultiSelectSetOperation() throws Exception{
		
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1L);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2L);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3L);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4L);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);				
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1L);
		// The Record that set just stored is added again as the same object.
		cus1.set(customerFacilityDiffValueId, fac1);
		cus1.addValue(customerFacilityDiffValueId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2L);
		// Customer two sets and then adds the same id value of fac2.
		cus2.set(customerFacilityDiffValueId, (Object)fac2.getValue(facilityIdId));
		cus2.addValue(customerFacilityDiffValueId, fac2.getValue(facilityIdId));
		
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId, 3L);
		
		// Customer three's list holds fac3's id twice, the fac4 Record twice and the unpersisted
		// newFacForCus3 twice: six entries for three facilities.
		List<Object> facilityList = new ArrayList<>();
		facilityList.add(fac3.getValue(facilityIdId));
		facilityList.add(fac3.getValue(facilityIdId));
		
		facilityList.add(fac4);
		facilityList.add(fac4);
		
		// newFacForCus3 is created but not persisted beforehand; it carries id 555.
		Record newFacForCus3 = Record.getInstance(facilityFormId);
		newFacForCus3.set(facilityIdId, 555L);
		newFacForCus3.set(facilityTypeId, "fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus3, facilityForm);		
		
		facilityList.add(newFacForCus3);
		facilityList.add(newFacForCus3);
		
		cus3.set(customerFacilityDiffValueId, facilityList);
		
		Record cus4 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus4, customerForm);
		cus4.set(customerIdId, 4L);
		
		// newFacForCus4 is a separate object with the same id, 555, and type as newFacForCus3, and
		// it is linked only to customer four.
		Record newFacForCus4 = Record.getInstance(facilityFormId);
		newFacForCus4.set(facilityIdId, 555L);
		newFacForCus4.set(facilityTypeId, "fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus4, facilityForm);
		
		// set and then addValue with one object, so customer four names newFacForCus4 twice.
		cus4.set(customerFacilityDiffValueId, newFacForCus4);
		cus4.addValue(customerFacilityDiffValueId, newFacForCus4);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		cusRS.addRecord(cus4);
		
		// One insert writes all four customers together with their duplicate-laden link values.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1));
		List<Record> persistedCus1Facilities = new ArrayList<>();
		
		List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2));
		List<Record> persistedCus2Facilities = new ArrayList<>();
		
		// Six entries collapse to three expected facilities for customer three.
		List<Record> expectedCus3Facilities = new ArrayList<>(Arrays.asList(fac3,fac4,newFacForCus3));
		List<Record> persistedCus3Facilities = new ArrayList<>();
		
		// Customer four is expected to hold just one facility, newFacForCus4, even though it was
		// named twice and another customer links an object with the same id and type.
		List<Record> expectedCus4Facilities = new ArrayList<>(Arrays.asList(newFacForCus4));
		List<Record> persistedCus4Facilities = new ArrayList<>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityDiffValueId), 
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId,facilityTypeId)));	
		RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();
		// Four customers are read back positionally, so all four must have been stored in
		// insertion order for the pairings below to hold.
		Record perCus4 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus2Facilities.add(iter2.next());
		}
		
		iter2 = perCus3.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus3Facilities.add(iter2.next());
		}
		
		iter2 = perCus4.getRelatedRecords(customerFacilityDiffValueId);
		while(iter2.hasNext()){
			persistedCus4Facilities.add(iter2.next());
		}		
		
		try{
			
			boolean a =compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			boolean c = compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
			boolean d = compare(expectedCus4Facilities, persistedCus4Facilities, facilityForm, 0);
			// The test passes only when all four customers' comparisons return true without
			// throwing.
			if(d && c && a && b){
				Assert.assertTrue(true);
			}else{
				Assert.fail("some mystrious exception:");
			}
		}catch(Exception e){
			Assert.fail("some expection while adding redundant entries : " + e.toString());		
		}	
		
	}
		
	
	
}
