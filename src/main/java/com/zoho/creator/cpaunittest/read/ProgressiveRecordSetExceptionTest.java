/*
 * JUnit tests that push the batched, progressive record fetch through its failure paths, with each
 * test expecting one exception type. Each test builds a query on the employee form that selects
 * the employee id field with the sort flag set and a row limit, then opens a first RecordSet with
 * a fixed batch size and drains its iterator. It then creates a record set identifier bound to an
 * access token. While more batches remain, it asks for the next batch identifier and rebuilds a
 * RecordSet from the two identifiers and a token through the query manager. Each test changes one
 * step of that sequence: the limit, the data context, the token, an identifier, or the call order.
 * All tests read the same static form holder, which is set once before any test runs.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.ExcludeRecordsParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ProgFetchApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * The collected lists are never compared with anything, so a test passes only when its expected
 * exception escapes, and fails if every batch is fetched without one.
 */
public class ProgressiveRecordSetExceptionTest 
{
	private static ProgFetchApp.EmployeeForm employeeForm;



	@BeforeClass
	public static void initialize() throws Exception
	{
		// Runs once, before the first test of the class; JUnit requires @BeforeClass methods to be
		// static, which is why the field above is static too.
		employeeForm=ProgFetchApp.EmployeeForm.getInstance();
	
	}//EOM
	
	/**
	 * JUnit skips this test, so its expected LimitationException is checked only while the
	 * annotation is removed.
	 */
	@Ignore("")
	@Test(expected=LimitationException.class)
	public void phase1FetchLimitExceptionTest() throws Exception
	{
		// actualResult gathers one list per batch; batchResult is a single buffer reused across
		// batches.
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		// With a limit of 2000 and batch size FIFTY, the fetch spans up to 40 batches of 50 ids
		// each, if the form holds that many rows.
		recordQuery.setLimit(2000);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery,CPAEnums.BatchSize.FIFTY);//when queried for 2000 records (limit), a later data fetch should result in limitation exception
	
		// Entries come back as Optional values; empty ones are skipped, so a batch's list can be
		// shorter than the batch size.
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		// The buffer is copied before it is cleared, because adding the buffer itself would leave
		// an emptied list in actualResult.
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
			
		
		// The identifier is created once, after the first batch is read, and reused for every
		// later fetch. The batch identifier is always taken from the most recently fetched set,
		// because recordSet is reassigned in the loop.
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			// Each later batch comes from a fresh RecordSet rebuilt from both identifiers and the
			// token; the expected exception can come from this call or from reading its records.
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	/**
	 * Unlike the ignored limit test, this one runs, and the limit is reached by chaining two
	 * queries.
	 */
	@Test(expected=LimitationException.class)
	public void phase2FetchLimitExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		// The records of this first set are never read; the set exists only so that its identifier
		// can feed the exclusion criterion.
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery,CPAEnums.BatchSize.FIFTY);
		// This identifier is passed into ExcludeRecordsParams, so the second query leaves out the
		// rows selected by the first.
		String prevRecordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		//a second query excluding the records of the first one, with a further limit of 10000, should result in limitation exception while fetching its batches
		recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setDBSortOrder(true);
		// The criterion is built on the recLinkId field rather than on empId, and uses the
		// EXCLUDE_RECORDS operator.
		FieldCriteria excludeRecordsCriteria=new FieldCriteria(FormField.getInstance(employeeForm.recLinkId.getId()), 
				new ExcludeRecordsParams(prevRecordSetIdentifier,AccessToken.PUBLIC_ACCESS), 
				BasicFieldOperator.EXCLUDE_RECORDS);
		recordQuery.setCriteria(excludeRecordsCriteria);
		// Together the two queries ask for up to 1000 + 10000 = 11000 rows; at FIFTY per batch,
		// the second query alone spans up to 200 batches.
		recordQuery.setLimit(10000);
		recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
			
		
		
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
			
		
		// This identifier belongs to the second, excluding query, not to the first one.
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	/**
	 * JUnit skips this test, because the annotation gives no reason and the test is never run.
	 */
	@Ignore
	@Test(expected=LimitationException.class)
	public void dataContextExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		// The query and its first batch run under DataContext.API; later batches are requested
		// under DELUGE.
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.API).getRecordSet(recordQuery,CPAEnums.BatchSize.FIFTY);
		
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
			
		
		// The identifier is generated from the set opened under the API context.
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			// fetching the next batch with a different data context than the one used for the query should result in an exception
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	/**
	 * The exception is fully qualified because an unqualified SecurityException would resolve to
	 * java.lang.SecurityException, which is imported implicitly.
	 */
	@Test(expected=com.zoho.creator.cpa.exception.SecurityException.class)
	public void accessTokenExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
		// The identifier is bound to a token built from 100l, while every fetch below presents
		// AccessToken.PUBLIC_ACCESS, and the test expects SecurityException from that mismatch.
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(new AccessToken(100l));
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	
	/**
	 * The test expects a DataValidationException when the record set identifier is not one that
	 * the set produced.
	 */
	@Test(expected=DataValidationException.class)
	public void recordSetIdentifierExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		 Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
		// The returned identifier is discarded; the loop below passes an encrypted literal in its
		// place.
		recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			// The literal is encrypted under the PROGRESSIVE_FETCH service key, so its format
			// matches what the fetch accepts, but it was not generated by any record set; the
			// batch identifier passed with it is genuine.
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet((String)CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, "identifier", 1), batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	@Test(expected=DataValidationException.class)
	public void batchIdentifierExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
			
		
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			// The genuine next batch identifier is requested and then dropped; the real record set
			// identifier is kept, so only the batch identifier is wrong.
			recordSet.getNextBatchIdentifier();
			// An encrypted literal under the PROGRESSIVE_FETCH key is passed as the batch
			// identifier, and the test expects DataValidationException.
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, (String)CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, "identifier", 1), AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	/**
	 * The test expects a DataProcessException from generating an identifier when no further batch
	 * exists.
	 */
	@Test(expected=DataProcessException.class)
	public void generateRecordSetIdentifierExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();

		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		// A limit of 50 is below the HUNDRED batch size, so every selected row fits in the first
		// batch, and the test expects the identifier generation below to throw.
		recordQuery.setLimit(50);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.HUNDRED);
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
			
		
		String recordSetIdentifier=recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier=recordSet.getNextBatchIdentifier();
			recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator=	recordSet.getRecords();
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord=iterator.next();
				if(optionalRecord.isPresent()) 
				{
					Record record=optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
				
			}
			actualResult.add(new ArrayList<Object>(batchResult));
			batchResult.clear();
		}
	}//EOM
	
	/**
	 * This test ends without calling generateRecordSetIdentifier and asks for a next batch
	 * identifier directly after a single, complete batch.
	 */
	@Test(expected=DataProcessException.class)
	public void getNextBatchIdentifierExceptionTest() throws Exception
	{
		List<List<Object>> actualResult= new ArrayList<List<Object>>();
		List<Object> batchResult=new  ArrayList<Object>();
		
		RecordQuery recordQuery=RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(employeeForm.empId.getId()));
		// As in the test above, a limit of 50 with batch size HUNDRED leaves every row in the
		// first batch.
		recordQuery.setLimit(50);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.HUNDRED);
		Iterator<Optional<Record>> iterator=	recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord=iterator.next();
			if(optionalRecord.isPresent()) 
			{
				Record record=optionalRecord.get();
				batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
			
		}
		actualResult.add(new ArrayList<Object>(batchResult));
		batchResult.clear();
		// This is called after the only batch is drained, and the test expects
		// DataProcessException here; nothing after it runs.
		recordSet.getNextBatchIdentifier();
	}//EOM
}
