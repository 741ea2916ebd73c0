/*
 * Checks how RecordSet.getRecords() and getRecords(true) treat records that were added but not yet
 * persisted. The first test never persists and expects getRecords() to be empty while
 * getRecords(true) returns both added records. The second test persists one record and then adds
 * another. It expects getRecords() to give only the persisted record and getRecords(true) to give
 * both. All form data is cleared before and after each test.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertNewRecordsTest extends WriteMeta
{

	/**
	 * Assigned once in init before any test runs and shared by all tests.
	 */
	private static WriteTestFormHelper writeHelper = null;
	
	@BeforeClass
    public static void init() 
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
    }

	@Before
	public void clearDataBeforeTest() throws Exception
	{
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception
	{
		clearAllFormData();
	}
	
	@Test
	public void insertIntoNewRecordSetTest() throws Exception
	{
		RecordSet recordSet = RecordSet.getInstance(customerFormId);

		Record firstRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(firstRecord,customerForm);
		firstRecord.set(customerIdId, 1l);
		
		Record secondRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(secondRecord,customerForm);
		secondRecord.set(customerIdId, 2l);
		
		recordSet.addRecord(firstRecord);
		recordSet.addRecord(secondRecord);
		
		List<Record> expectedResult = Arrays.asList(firstRecord,secondRecord);
		List<Record> actualResult = new ArrayList<Record>();
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Nothing has been persisted yet, so the no-argument form must yield no entries at all.
		Assert.assertFalse("New RecordSet with newly inserted RecordSet should not return any records for getRecords()", iterator.hasNext());
		
		// Passing true also yields the records added in memory, so the iterator must have at least
		// one entry.
		iterator = recordSet.getRecords(true);
		Assert.assertTrue("New RecordSet with newly inserted RecordSet should return those records for getRecords(true)", iterator.hasNext());
		
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				actualResult.add(optionalRecord.get());
			}
		}
		
		// The expected order is the order of addRecord calls: firstRecord, then secondRecord.
		compare(expectedResult,actualResult,customerForm,0);
	}
	
	@Test
	public void insertIntoExistingRecordSetTest() throws Exception
	{
		RecordSet recordSet = RecordSet.getInstance(customerFormId);

		Record firstRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(firstRecord,customerForm);
		firstRecord.set(customerIdId, 1l);
		
		recordSet.addRecord(firstRecord);
		
		// firstRecord is persisted before secondRecord is added, so the set now holds one stored
		// record and one unsaved record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		Record secondRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(secondRecord,customerForm);
		secondRecord.set(customerIdId, 2l);
		
		recordSet.addRecord(secondRecord);
		
		// Only the persisted firstRecord is expected from the no-argument getRecords().
		List<Record> expectedResult = Collections.singletonList(firstRecord);
		List<Record> actualResult = new ArrayList<Record>();
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				actualResult.add(optionalRecord.get());
			}
		}
		
		compare(expectedResult,actualResult,customerForm,0);
		
		// The same list is cleared and reused for the second pass, which uses getRecords(true) and
		// expects both records in insertion order.
		actualResult.clear();
		expectedResult = Arrays.asList(firstRecord, secondRecord);
		
		iterator = recordSet.getRecords(true);
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				actualResult.add(optionalRecord.get());
			}
		}
		
		compare(expectedResult,actualResult,customerForm,0);
	}
}
