/*
 * JUnit tests that insert customer records whose multi-value relation field
 * customerFacilityDiffValueId links them to facility records. Each test persists through
 * QueryManager in the CPA_UNITTEST context, reads the customers back with a query that also
 * follows the relationship path, and checks the fetched records and their related facilities with
 * the inherited compare. The four tests differ in how the related facilities are given: as new
 * unsaved instances, as records read back from the store, as facility id values, and as a mix of
 * these with removals. Form and field ids, concatenate and compare are inherited from WriteMeta.
 * The shared writeHelper fills default values and supplies default component ids. Every form is
 * cleared before and after each test, so the record counts and the order in which records are
 * fetched depend only on that test's own inserts.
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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Adds no instance state of its own; all form and field ids it uses are inherited members.
 */
public class DiffValueInsertMSLookupFieldTest extends WriteMeta
{
   private static WriteTestFormHelper writeHelper = null;

	@BeforeAll
	public static void init()
	{
		writeHelper=WriteTestFormHelper.INSTANCE;
	}
	@BeforeEach
	public void clearDataBeforeTest() throws Exception
	{
		// Starts each test with empty forms, so reading the first and second fetched customer
		// gives exactly the two records this test inserted.
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception
	{
		// Clears again after the test, so a failed test leaves no rows behind for the next one.
		clearAllFormData();
	}
	
	@Test
	/*
	 * Both the M:S relation ship records are added using new related instances. Both customer records share one facility instance
	 * and each customer record has one more facility instance of its own.
	 */
	public void writeRFAsNewRecordInstanceTest() throws Exception
	{
		//--add new facility record and new customers
			//---insert customers and facilities
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		// The distinct customer id values, 1 and 2, let the two customers be told apart when the
		// fetched records are compared.
		cusrec1.set(customerIdId, 1l);
		
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);
		
		   //--Two new instances for customer record
		Record faciltyrec = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(faciltyrec, facilityForm);
		faciltyrec.set(facilityIdId, 1l);
		faciltyrec.set(facilityTypeId, "1");
		
		Record facRecForCus1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facRecForCus1, facilityForm);
		facRecForCus1.set(facilityIdId, 2l);
		facRecForCus1.set(facilityTypeId, "2");
		
		Record facRecForCus2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facRecForCus2, facilityForm);
		// Carries the same id and type values as facRecForCus1 but is a separate instance, so each
		// customer links to its own facility object instead of sharing one.
		facRecForCus2.set(facilityIdId, 2l);
		facRecForCus2.set(facilityTypeId, "2");
		
		   //--relationship between customer and facility
		cusrec1.set(customerFacilityDiffValueId, List.of(faciltyrec));
		cusrec1.addValue(customerFacilityDiffValueId, facRecForCus1);

		// The same faciltyrec object goes into both customers, which is the many-to-one sharing
		// this test checks.
		cusrec2.set(customerFacilityDiffValueId, List.of(faciltyrec));
		cusrec2.addValue(customerFacilityDiffValueId, facRecForCus2);
		
		RecordSet wrs=RecordSet.getInstance(customerFormId);
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);
		
		// Only the customer set is persisted; the facility instances exist nowhere else, so the
		// later related-record checks pass only if they are written as part of this call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		List<Record> insertedRecords=new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		// Selects the default customer components plus customerIdId, the value that tells the two
		// customers apart.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		// The RelationshipPath through customerFacilityDiffValueId makes each fetched customer
		// carry its related facilities, with their default components, id and type, so
		// getRelatedRecords can return them later.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet wrs2=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// Records come back wrapped in Optional, and empty entries are skipped, so
		// persistedRecords holds only the rows actually present.
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		List<Record> persistedRecords=new ArrayList<Record>();
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord=iter.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		try
		{
			// Any exception from compare becomes an explicit test failure with its message.
			compare(insertedRecords, persistedRecords, customerForm,1); 
		}
		catch(Exception e)
		{
			Assertions.fail("some exception :"+e);
		}
		try
		{
			
			// Expected facilities for customer 1 are the shared instance followed by its own.
			List<Record> expectedCus1Facilities=new ArrayList<Record>(Arrays.asList(faciltyrec,facRecForCus1));
			List<Record> persistedCus1Facilities=new ArrayList<Record>();
			
			// A new iterator is needed because the one above has been run to the end; taking the
			// first entry as customer 1 relies on fetched order matching insertion order.
			iter=wrs2.getRecords();
			
			// If this entry is an empty Optional, get throws NoSuchElementException, which the
			// catch below turns into a failure.
			Record cus1=iter.next().get();
			Iterator<Record> facIter=cus1.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus1Facilities.add(facIter.next());
			}
			
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm,0);
			
			List<Record> expectedCus2Facilities=new ArrayList<Record>(Arrays.asList(faciltyrec,facRecForCus2));
			List<Record> persistedCus2Facilites=new ArrayList<Record>();
			
			// The same iterator now moves on to the second fetched customer, which is checked
			// against cusrec2 and its own facility.
			Record cus2=iter.next().get();
			facIter=cus2.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus2Facilites.add(facIter.next());
			}
			
			compare(expectedCus2Facilities, persistedCus2Facilites, facilityForm,0);
			
			List<Record> expectedCustomerRecords=new ArrayList<Record>(Arrays.asList(cusrec1,cusrec2));
			List<Record> persistedCustomerRecords=new ArrayList<Record>(Arrays.asList(cus1,cus2));
			// Compares the customers pulled from the iterator one by one, not the list built by
			// the loop above, so both ways of reading the result set are checked.
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,1);
		}
		catch(Exception e)
		{
			Assertions.fail("some exception while establishing relationship between new customer and new facility records :"+e);
		}
		
	}
	
	@Test
	/*
	 * Writing existing facility records to new customer records. 
	 * 
	 */
	public void writeExistingRF() throws Exception
	{
		//-insert facilities
		RecordSet wrs0=RecordSet.getInstance(facilityFormId);
		
		Record facrec1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec1, facilityForm);
		facrec1.set(facilityIdId, 1l);
		facrec1.set(facilityTypeId, "1");
		
		Record facrec2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec2, facilityForm);
		facrec2.set(facilityIdId, 2l);
		facrec2.set(facilityTypeId, "2");
		
		Record facrec3 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec3, facilityForm);
		facrec3.set(facilityIdId, 3l);
		facrec3.set(facilityTypeId, "3");
		
		wrs0.addRecord(facrec1);
		wrs0.addRecord(facrec2);
		wrs0.addRecord(facrec3);
		
		// The facilities are stored on their own first, so the customers inserted later link to
		// rows that already exist.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//-get those facility records
		RecordQuery rq0=RecordQuery.getInstance(facilityFormId);
		// Sort order is enabled so the three fetched facilities can be taken in turn as facilities
		// 1, 2 and 3.
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		RecordSet accRS=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0=accRS.getRecords();
		// Links are built from these fetched records rather than from the local facrec instances,
		// so this test covers relating records that were read back from the store.
		Record exFacRec1=iter0.next().get();
		Record exFacRec2=iter0.next().get();
		Record exFacRec3=iter0.next().get();
		
		//--- insert customers cusrec1 - exFacRec1,exFacRec2 ; and cusrec2 - exFacRec1,exFacRec3
		
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1l);
		// cusrec1 fills the field with set and then addValue, giving exFacRec1 and exFacRec2.
		cusrec1.set(customerFacilityDiffValueId, List.of(exFacRec1));
		cusrec1.addValue(customerFacilityDiffValueId, exFacRec2);

		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);
		// cusrec2 never calls set, so addValue is used on a field that is still empty, giving
		// exFacRec1 and exFacRec3; exFacRec1 ends up linked to both customers.
		cusrec2.addValue(customerFacilityDiffValueId, exFacRec1);
		cusrec2.addValue(customerFacilityDiffValueId, exFacRec3);
		
		RecordSet wrs1=RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		List<Record> insertedRecords=new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		List<Record> persistedRecords=new ArrayList<Record>();
		//--- get those customers and related facilities
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet wrs2=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord=iter.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		try
		{
			// Any exception from compare becomes an explicit test failure with its message.
			compare(insertedRecords, persistedRecords, customerForm,1); 
		}
		catch(Exception e)
		{
			Assertions.fail("some exception :"+e);
		}
		try
		{
			Iterator<Record> facIter=null;
			// A new iterator is needed because the loop above has run the first one to the end.
			iter=wrs2.getRecords();
			Record cus1=iter.next().get();
			// Expected facilities for customer 1: the shared facility with id 1 and facility 2.
			List<Record> expectedCus1Facilities=new ArrayList<Record>(Arrays.asList(exFacRec1,exFacRec2));
			List<Record> persistedCus1Facilities=new ArrayList<Record>();
			facIter=cus1.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus1Facilities.add(facIter.next());
			}
			
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm,0);
			Record cus2=iter.next().get();
			
			// Expected facilities for customer 2: the shared facility with id 1 and facility 3.
			List<Record> expectedCus2Facilities=new ArrayList<Record>(Arrays.asList(exFacRec1,exFacRec3));
			List<Record> persistedCus2Facilities=new ArrayList<Record>();
			
			facIter=cus2.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus2Facilities.add(facIter.next());
			}
			
			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm,0);
			
			List<Record> expectedCustomerRecords=new ArrayList<Record>(Arrays.asList(cusrec1,cusrec2));
			List<Record> persistedCustomerRecords=new ArrayList<Record>(Arrays.asList(cus1,cus2));
			// Compares the customers pulled from the iterator one by one against the records that
			// were inserted.
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,1);
		}
		catch(Exception e)
		{
			Assertions.fail("some exception while establishing relationship between new customer and existing facility records :"+e);
		}
	}
	
	@Test
	/*
	 * Existing facility records are related to new customer records by their facility id values.
	 * 
	 */
	public void writeExistingFacilityIdValueFieldTest() throws Exception
	{
		//-insert facilities
		RecordSet wrs0=RecordSet.getInstance(facilityFormId);
		
		Record facrec1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec1, facilityForm);
		facrec1.set(facilityIdId, 1l);
		facrec1.set(facilityTypeId, "1");
		
		Record facrec2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec2, facilityForm);
		facrec2.set(facilityIdId, 2l);
		facrec2.set(facilityTypeId, "2");
		
		Record facrec3 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facrec3, facilityForm);
		facrec3.set(facilityIdId, 3l);
		facrec3.set(facilityTypeId, "3");
		
		wrs0.addRecord(facrec1);
		wrs0.addRecord(facrec2);
		wrs0.addRecord(facrec3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//-get those facility records
		RecordQuery rq0=RecordQuery.getInstance(facilityFormId);
		// Sort order is enabled so the three fetched facilities can be taken in turn as facilities
		// 1, 2 and 3.
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		RecordSet accRS=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0=accRS.getRecords();
		Record exFacRec1=iter0.next().get();
		Record exFacRec2=iter0.next().get();
		Record exFacRec3=iter0.next().get();
		// Reads the facility id values (1, 2 and 3 as set above); the cast to Long throws if the
		// stored value has another type, and since this is outside the try the test then ends with
		// that exception.
		Long fac1Id=(Long)exFacRec1.getValue(facilityIdId);
		Long fac2Id=(Long)exFacRec2.getValue(facilityIdId);
		Long fac3Id=(Long)exFacRec3.getValue(facilityIdId);
		
		//--- insert customers cusrec1 - exFacRec1,exFacRec2 ; and cusrec2 - exFacRec1,exFacRec3
		
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1l);
		// The relation field is given Long id values instead of records; the related-record checks
		// below pass only if each id leads to the matching existing facility.
		cusrec1.set(customerFacilityDiffValueId, List.of(fac1Id));
		cusrec1.addValue(customerFacilityDiffValueId, fac2Id);

		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);
		// As in writeExistingRF, cusrec2 uses addValue only, linking ids 1 and 3.
		cusrec2.addValue(customerFacilityDiffValueId, fac1Id);
		cusrec2.addValue(customerFacilityDiffValueId, fac3Id);
		
		RecordSet wrs1=RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//--- get those customers and related facilities
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet wrs2=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		
		try
		{
			Iterator<Record> facIter=null;
			iter=wrs2.getRecords();
			Record cus1=iter.next().get();
			// The expected records are the fetched facilities, so the links made from ids 1 and 2
			// must come back with those same facilities' fields.
			List<Record> expectedCus1Facilities=new ArrayList<Record>(Arrays.asList(exFacRec1,exFacRec2));
			List<Record> persistedCus1Facilities=new ArrayList<Record>();
			facIter=cus1.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus1Facilities.add(facIter.next());
			}
			
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm,0);
			Record cus2=iter.next().get();
			
			// Id 1 was given to both customers, so the same facility is expected under each of
			// them.
			List<Record> expectedCus2Facilities=new ArrayList<Record>(Arrays.asList(exFacRec1,exFacRec3));
			List<Record> persistedCus2Facilities=new ArrayList<Record>();
			
			facIter=cus2.getRelatedRecords(customerFacilityDiffValueId);
			while(facIter.hasNext())
			{
				persistedCus2Facilities.add(facIter.next());
			}
			
			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm,0);
			
			List<Record> expectedCustomerRecords=new ArrayList<Record>(Arrays.asList(cusrec1,cusrec2));
			List<Record> persistedCustomerRecords=new ArrayList<Record>(Arrays.asList(cus1,cus2));
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("some exception while establishing relationship between new customer and existing facility records :"+e);
		}
	}
	
	@Test
	/*
	 * Both the M:S relation ship records are added using combination of existing records,related record ids with new instance records
	 */
	public void writeRFCombinationTest() throws Exception
	{
		//-insert facilities : facRec1,facRec2,doNotAdd,dummy
		Record facRec1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facRec1, facilityForm);
		facRec1.set(facilityIdId, 1l);
		facRec1.set(facilityTypeId, "1");
		
		Record facRec2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(facRec2, facilityForm);
		facRec2.set(facilityIdId, 2l);
		facRec2.set(facilityTypeId, "2");
		
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		// doNotAdd (id 555) and dummy (id 777) are stored as real facilities, so they exist in the
		// form even though neither customer should end up linked to them.
		doNotAdd.set(facilityIdId, 555l);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(dummy, facilityForm);
		dummy.set(facilityIdId, 777l);
		dummy.set(facilityTypeId, "dummy");
		
		RecordSet wrs0=RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(facRec1);
		wrs0.addRecord(facRec2);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		//---insert customers
		   //--make two existing instances and one existing by id for cusrec1
		Record exfacRec1=facRec1;
		
		Record exfacRec2=facRec2;
		// facRec2Id is 2, the id value used below to link facility 2 by id.
		Long facRec2Id=(Long)exfacRec2.getValue(facilityIdId);
		
		Record newFacRec = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(newFacRec, facilityForm);
		newFacRec.set(facilityIdId, 3l);
		newFacRec.set(facilityTypeId, "3");
		
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		   //-- add : newFacRec,facRec2 - by id,doNotAdd - by id,dummy,exfacRec1 ; expected result : exfacRec1,facRec2,newFacRec
		   //-- remove : doNotAdd - by obj, dummy - by obj
		
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		   //-- add : newFacRec,facRec2,doNotAdd,dummy - by id ; expected result : facRec2,newFacRec
		   //-- remove : doNotAdd - by id, dummy - by id
		
		   //-- construct facility record of cusrec1,cusrec2
		List<Object> accList=new ArrayList<Object>();
		accList.add(newFacRec);
		accList.add(facRec2Id);
		accList.add(doNotAdd.getValue(facilityIdId));
		accList.add(dummy);
		
		
		// After set and addValue, cusrec1 holds five entries: newFacRec, 2, 555, dummy and
		// exfacRec1.
		cusrec1.set(customerFacilityDiffValueId, accList);
		cusrec1.addValue(customerFacilityDiffValueId, exfacRec1);
		// doNotAdd was added by its id 555 but is removed here by object, so the id entry and the
		// record must be treated as the same facility for it to drop out; removing dummy then
		// leaves three links.
		cusrec1.removeValue(customerFacilityDiffValueId, doNotAdd);
		cusrec1.removeValue(customerFacilityDiffValueId, dummy);
		
		// newFacRec is the same new instance cusrec1 holds, so both customers link to the one new
		// facility.
		cusrec2.addValue(customerFacilityDiffValueId, newFacRec);
		cusrec2.addValue(customerFacilityDiffValueId, exfacRec2);
		// cusrec2 works the other way round: doNotAdd is added by object and dummy by id 777, and
		// both are then removed by id.
		cusrec2.addValue(customerFacilityDiffValueId, doNotAdd);
		cusrec2.addValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));
		cusrec2.removeValue(customerFacilityDiffValueId, doNotAdd.getValue(facilityIdId));
		cusrec2.removeValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));
		
		RecordSet wrs1=RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		// Persisting the customers must also write newFacRec, which was never stored on its own.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//Get records from database
		RecordQuery rq1=RecordQuery.getInstance(customerFormId);
		// Only the default customer components are selected, since neither customer here sets
		// customerIdId.
		rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerFacilityDiffValueId}), concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet wrs2=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1=wrs2.getRecords();
		iter1=wrs2.getRecords();
		// The first and second fetched customers are paired with cusrec1 and cusrec2, which relies
		// on fetched order matching insertion order.
		Record perCus1=iter1.next().get();
		Record perCus2=iter1.next().get();
		
		List<Record> expectedCus1FacRecords=new ArrayList<Record>();
		// Customer 1 keeps three facilities after the removals: exfacRec1, exfacRec2 and
		// newFacRec.
		expectedCus1FacRecords.add(exfacRec1);expectedCus1FacRecords.add(exfacRec2);expectedCus1FacRecords.add(newFacRec);
		List<Record> persistedCus1FacRecords=new ArrayList<Record>();
		
		List<Record> expectedCus2FacRecords=new ArrayList<Record>();
		// Customer 2 keeps two facilities: exfacRec2 and newFacRec.
		expectedCus2FacRecords.add(exfacRec2);expectedCus2FacRecords.add(newFacRec);
		List<Record> persistedCus2FacRecords=new ArrayList<Record>();
		
		Iterator<Record> tempIter=perCus1.getRelatedRecords(customerFacilityDiffValueId);
		while(tempIter.hasNext())
		{
			persistedCus1FacRecords.add(tempIter.next());
		}
		
		tempIter=perCus2.getRelatedRecords(customerFacilityDiffValueId);
		while(tempIter.hasNext())
		{
			persistedCus2FacRecords.add(tempIter.next());
		}
		
		try
		{
			List<Record> expectedCustomerRecords=new ArrayList<Record>(Arrays.asList(cusrec1,cusrec2));
			List<Record> persistedCustomerRecords=new ArrayList<Record>(Arrays.asList(perCus1,perCus2));
			
			// The boolean result of this customer compare is not kept; only an exception from it
			// fails the test.
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm,0);
			
			boolean a=compare(expectedCus1FacRecords, persistedCus1FacRecords, facilityForm,0);
			boolean b=compare(expectedCus2FacRecords, persistedCus2FacRecords, facilityForm,0);
			// The two facility compares are checked together, so a false result from either one
			// fails the test.
			Assertions.assertTrue(a && b,"some suspicious mistakes :");
		}
		catch(Exception ex)
		{
			Assertions.fail("some expect while adding multiple values by combination: "+ex);
		}
		
		
	}
}
