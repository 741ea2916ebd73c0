/*
 * Tests the bulk loader's batch-fetch update path on the customer form and its account subform.
 * Each test persists a few customer records, reads them back in batches of two, changes fields on
 * each fetched record or on its related account record, and persists every batch. It then re-reads
 * all rows in DB sort order and asserts with the inherited compare that the stored values match
 * the changed in-memory records. The static writeHelper is set once before any test. Form data is
 * cleared before and after each test, so each query sees only that test's rows.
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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
 * This test provides a number of tests for the Batch fetch process in bulk loader update scenario.
 */
public class BulkLoaderUpdateBFTest extends WriteMeta
{
	/**
	 * Shared helper that fills the default values on every freshly created customer or account
	 * record before a test overrides chosen fields; it is assigned once in init and reused by all
	 * tests.
	 */
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * Initialises the helper used throughout the tests to fill default values into records.
	 */
	@BeforeClass
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing before each test keeps rows left by an earlier or failed run out of the batch
	 * query, which the tests rely on for their record counts and ordering.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception
	{
		clearAllFormData();
	}

	/**
	 * Clearing again afterwards leaves the form empty once the test ends, even if the test itself
	 * failed.
	 */
	@After
	public void clearDataAfterTest() throws Exception
	{
		clearAllFormData();
	}

	/**
	 * This test verifies the record update(SingleLine and Number fields) process through bulk load operation with the size of five records 
	 * and a Null valued record.
	 * 
	 * @throws Exception
	 */
	@Test 
	public void updateNumberAndSingleLineTest() throws Exception
	{
		RecordSet writeRecordSet = RecordSet.getInstance(customerFormId);
		
		// Five records get matching ids and nationalities; for example, i = 3 stores id 3L and
		// nationality "3".
		for(int i=1; i<=5 ; i++)
		{
			Record cusRecord = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusRecord.set(customerIdId,new Long(i));
			cusRecord.set(customerNationalityId,Integer.valueOf(i).toString());
			
			writeRecordSet.addRecord(cusRecord);
		}
		
		// A sixth record gets only the helper's defaults, without the explicit id and nationality,
		// so the set holds six records in all.
		Record nullRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(nullRecord,customerForm);
		
		writeRecordSet.addRecord(nullRecord);
		
		QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		manager.persistRecordSet(writeRecordSet);
		
		List<Record> updatedRecords = new ArrayList<Record>();
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		// DB sort order is set on both this query and the read query below, so both reads walk the
		// rows in the same order and the two lists handed to compare line up.
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId,customerNationalityId}));
		
		// With BatchSize.TWO, getRecordSet loads the first batch. Each fillNextBatch call below
		// then decides whether the loop body runs again for a further batch.
		RecordSet batchRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				                               .getRecordSet(updateQuery,BatchSize.TWO);
		
		Optional<Record> optionalRecord = null;
		Iterator<Optional<Record>> iter = null;
		// The counter gives each fetched record a new id and nationality. The six present records
		// therefore get 78 through 83, and their nationalities are the same numbers as strings.
		int i = 78;
		Record updateRecord = null;
		
		// A do-while is used because the first batch is already loaded by getRecordSet and must be
		// processed before fillNextBatch is ever called.
		do
		{
			iter = batchRecordSet.getRecords();
			while(iter.hasNext())
			{
				optionalRecord = iter.next();
				
				// Empty Optionals are skipped and do not advance i, so the new values stay
				// consecutive across present records only.
				if(optionalRecord.isPresent())
				{
					updateRecord = optionalRecord.get();
					
					updateRecord.set(customerIdId,new Long(i));
					updateRecord.set(customerNationalityId,Integer.valueOf(i).toString());
					i++;
					// The same Record objects are kept as the expected values, so any later change
					// to them also shows up in updatedRecords.
					updatedRecords.add(updateRecord);
					batchRecordSet.updateRecord(updateRecord);
				}
			}
			
			// Each batch is persisted before fillNextBatch refills the set, so the updates from
			// that batch are written while its records are still held.
			manager.persistRecordSet(batchRecordSet);
			
		}while(batchRecordSet.fillNextBatch());
		
		// After the loop, updateRecord still points at the last record of the last batch. Nulling
		// its two fields and persisting once more also changes the last entry of updatedRecords,
		// because that entry is the same object. Expected and stored values therefore both end
		// with nulls.
		updateRecord.set(customerIdId,null);
		updateRecord.set(customerNationalityId,null);
		
		batchRecordSet.updateRecord(updateRecord);
		
		manager.persistRecordSet(batchRecordSet);
		
		RecordQuery readQuery = RecordQuery.getInstance(customerFormId);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId,customerNationalityId}));
		// No batch size is given here, so the whole form is read back in one record set for
		// comparison.
		RecordSet updatedRS = manager.getRecordSet(readQuery);
		
		iter = updatedRS.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();
		
		while(iter.hasNext())
		{
			optionalRecord = iter.next();
			
			if(optionalRecord.isPresent())
			{
				updateRecord = optionalRecord.get();
				persistedRecords.add(updateRecord);
			}
		}
		Assert.assertTrue(compare(updatedRecords,persistedRecords,customerForm,1));
	}

	/**
	 * This tests the Update operation of Composite fields update process through bulk operations with the size of three 
	 * records.
	 * 
	 * @throws Exception
	 */
	@Test
	public void updateCompositeFieldTest() throws Exception
	{	
		// Three starting states are set up: rec1 has explicit name and city values, rec2 has both
		// explicitly set to null, and rec3 keeps only the defaults.
		Record rec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(rec1,customerForm);
		rec1.set(customerFirstNameId,"ravi");
		rec1.set(customerCityId,"Chennai");
		
		Record rec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(rec2,customerForm);
		rec2.set(customerFirstNameId,null);
		rec2.set(customerCityId,null);
		
		Record rec3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(rec3,customerForm);
		
		RecordSet writeRecordSet = RecordSet.getInstance(customerFormId);
		writeRecordSet.addRecord(rec1);
		writeRecordSet.addRecord(rec2);
		writeRecordSet.addRecord(rec3);
		
		QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		manager.persistRecordSet(writeRecordSet);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		// Customer id plus all the name and address sub-fields are selected, so each fetched
		// record carries these fields for update. The read query below selects the same list.
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerFirstNameId, customerLastNameId,
					                                           customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId,
					                                           customerCityId, customerStateId, customerCountryId, customerPostalCodeId,
					                                           customerLatitudeId, customerLongitudeId}));
		
		RecordSet batchRecordSet = manager.getRecordSet(updateQuery,BatchSize.TWO);
		
		Optional<Record> optionalRecord = null;
		Iterator<Optional<Record>> iter = null;
		Record upRec1 = null;
		Record upRec2 = null;
		Record upRec3 = null;
		// i counts present records across batches. The first batch of two yields i = 1 and 2, and
		// the second batch yields i = 3, so each branch below runs exactly once.
		int i = 1;
		do
		{
			iter = batchRecordSet.getRecords();
			while(iter.hasNext())
			{
				optionalRecord = iter.next();
				
				if(optionalRecord.isPresent())
				{
					if(i==1)
					{
						upRec1 = optionalRecord.get();
						// Record 1 clears the first name that was stored as "ravi" and fills every
						// other name and address part.
						upRec1.set(customerFirstNameId,null);
						upRec1.set(customerLastNameId,"Kannan");
						upRec1.set(customerPrefixId,"Mr");
						upRec1.set(customerAddressFirstLineId,"11 - Goodown Street");
						upRec1.set(customerAddressSecondLineId,"Near Cinema City");
						upRec1.set(customerCityId,"chennai");
						upRec1.set(customerStateId,"TamilNadu");
						upRec1.set(customerCountryId,"India");
						upRec1.set(customerPostalCodeId,"600006");
						upRec1.set(customerLatitudeId,"61111111");
						upRec1.set(customerLongitudeId,"61111111");
						
						batchRecordSet.updateRecord(upRec1);
						
		            }
					if(i==2)
					{
						upRec2 = optionalRecord.get();
						upRec2.set(customerFirstNameId,"Ravi");
						upRec2.set(customerPrefixId,"Mr");
						upRec2.set(customerCityId,"Madurai");
						// Records 2 and 3 set latitude and longitude to empty strings rather than
						// null, while record 1 uses numeric strings. Both forms therefore pass
						// through the composite update.
						upRec2.set(customerLatitudeId,"");
						upRec2.set(customerLongitudeId,"");
						
						batchRecordSet.updateRecord(upRec2);
					}
					
					if(i==3)
					{
						upRec3 = optionalRecord.get();
						upRec3.set(customerFirstNameId,"Meena");
						upRec3.set(customerPrefixId,"Mrs");
						upRec3.set(customerCityId,"Trichy");
						upRec3.set(customerLatitudeId,"");
						upRec3.set(customerLongitudeId,"");
						
						batchRecordSet.updateRecord(upRec3);
					}
					// The counter is advanced only for present records, keeping it in step with
					// the three upRec variables.
					i++;
				}
			}
			manager.persistRecordSet(batchRecordSet);
			
		}while(batchRecordSet.fillNextBatch());
		
		// The expected list is built in fetch order from the three objects that were updated.
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery readQuery = RecordQuery.getInstance(customerFormId);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerFirstNameId, customerLastNameId,
		                                                 customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId,
				                                         customerCityId, customerStateId, customerCountryId, customerPostalCodeId,
				                                         customerLatitudeId, customerLongitudeId}));
		
		RecordSet readRecordSet = manager.getRecordSet(readQuery);
        iter = readRecordSet.getRecords();
		// Exactly three rows are taken with next().get(), so a fourth row would go unchecked. An
		// empty Optional here would make get() throw NoSuchElementException.
		persistedRecords.add(iter.next().get());
		persistedRecords.add(iter.next().get());
		persistedRecords.add(iter.next().get());
		
		Assert.assertTrue(compare(updatedRecords,persistedRecords,customerForm,2));

	}
	
	/**
	 * This test verifies the update process of the formula field(Account formula field MaturityAmount) of the account subform
	 * records of the parent form(customer). The account subform records are updated in batches and the computed
	 * formula values and the persisted records are verified.
	 * 
	 * @throws Exception
	 */
	@Test
	public void updateFormulaFieldTest() throws Exception
	{
		// Four customers each get one account subform record. Account 1 has balance 123.3 and rate
		// 3.3, account 2 has balance 89.3 with the default rate, account 3 has balance 90.3 and
		// rate 2.3, and account 4 keeps only defaults.
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		cusrec1.set(customerIdId,1l);
		Record accrec1 = Record.getInstance(accountFormId);
		cusrec1.set(customerAccountSubFormId,accrec1);
		writeHelper.fillDefaultValues(accrec1,accountForm);
		accrec1.set(accountBalanceId,new Double("123.3"));
    	accrec1.set(accountInterestRateId,new Double("3.3"));
    	
    	Record cusrec2 = Record.getInstance(customerFormId);
    	cusrec2.set(customerIdId,2l);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		Record accrec2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accrec2,accountForm);
		cusrec2.set(customerAccountSubFormId,accrec2);
    	accrec2.set(accountBalanceId,new Double("89.3"));
    	
    	Record cusrec3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec3,customerForm);
		cusrec3.set(customerIdId,3l);
		Record accrec3 = Record.getInstance(accountFormId);
	    cusrec3.set(customerAccountSubFormId,accrec3);
	    writeHelper.fillDefaultValues(accrec3,accountForm);
    	accrec3.set(accountBalanceId,new Double("90.3"));
    	accrec3.set(accountInterestRateId,new Double("2.3"));
    	
    	Record cusrec4 = Record.getInstance(customerFormId);
    	writeHelper.fillDefaultValues(cusrec4,customerForm);
    	cusrec4.set(customerIdId,4l);
	    Record accrec4 = Record.getInstance(accountFormId);
	    writeHelper.fillDefaultValues(accrec4,accountForm);
	    cusrec4.set(customerAccountSubFormId,accrec4);
    	
    	RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
    	
    	cusRecordSet.addRecord(cusrec1);
    	cusRecordSet.addRecord(cusrec2);
    	cusRecordSet.addRecord(cusrec3);
    	cusRecordSet.addRecord(cusrec4);
    	
    	QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
    	manager.persistRecordSet(cusRecordSet);
		
    	RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId }));
		// This select field follows the customerAccountSubFormId relationship path. Each fetched
		// customer therefore exposes its account, with balance, interest rate and maturity amount,
		// through getRelatedRecord.
		updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
                                                          new Long[] {accountBalanceId,accountInterestRateId,accountMaturityAmountId}));
		
		RecordSet batchRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				                                 .getRecordSet(updateQuery,BatchSize.TWO);
		
		Optional<Record> optionalRecord = null;
		Iterator<Optional<Record>> iter = null;
		Record upRec1 = null;
		Record upRec2 = null;
		Record upRec3 = null;
		Record upRec4 = null;
		
		Record acc1 = null;
		Record acc2 = null;
		Record acc3 = null;
		Record acc4 = null; 
		
		int i = 1;
		do
		{
			iter = batchRecordSet.getRecords();
			while(iter.hasNext())
			{
				optionalRecord = iter.next();
				
				if(optionalRecord.isPresent())
				{
					if(i==1)
					{
						upRec1 = optionalRecord.get();
						// The related account record, not the customer, is changed and passed to
						// updateRecord, so the update is applied to the subform row.
						acc1 = upRec1.getRelatedRecord(customerAccountSubFormId);
						acc1.set(accountBalanceId,new Double("1000.3"));
						
						batchRecordSet.updateRecord(acc1);
		            }
					if(i==2)
					{
						upRec2 = optionalRecord.get();
						acc2 = upRec2.getRelatedRecord(customerAccountSubFormId);
						// Account 2 keeps its stored balance of 89.3 and only its rate changes, to
						// 0.9.
						acc2.set(accountInterestRateId,new Double("0.9"));
						batchRecordSet.updateRecord(acc2);
					}
					
					if(i==3)
					{
						upRec3 = optionalRecord.get();
						acc3 = upRec3.getRelatedRecord(customerAccountSubFormId);
						// Nulling account 3's balance leads to the null maturity amount asserted
						// below.
						acc3.set(accountBalanceId,null);
						batchRecordSet.updateRecord(acc3);
					}
					if(i==4)
					{
						upRec4 = optionalRecord.get();
						acc4 = upRec4.getRelatedRecord(customerAccountSubFormId);
						acc4.set(accountBalanceId,new Double("4000"));
						acc4.set(accountInterestRateId,new Double("0.8"));
						batchRecordSet.updateRecord(acc4);
					}
					
					i++;
				}
			}
			manager.persistRecordSet(batchRecordSet);
			
		}while(batchRecordSet.fillNextBatch());
		
		// The four account objects updated in the loop, in fetch order, become the expected
		// values.
		List<Record> updatedRecords = new ArrayList<Record>(Arrays.asList(acc1,acc2,acc3,acc4));
		List<Record> persistedRecords = new ArrayList<Record>();
		
		// The query is built again with the same fields so the re-read returns the customers with
		// their account values, in the same DB order.
		updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId }));
		updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
                                                          new Long[] {accountBalanceId,accountInterestRateId,accountMaturityAmountId}));
		
		RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iter = persistedSet.getRecords();
		
		while(iter.hasNext())
		{
			Optional<Record> optionalrecord = iter.next();
			
			if(optionalrecord.isPresent())
			{
				Record record = optionalrecord.get();
				// Only the related account record of each customer is kept, matching the accounts
				// held in updatedRecords.
				persistedRecords.add(record.getRelatedRecord(customerAccountSubFormId));
			}
			
		}
		
		// The assertions read the in-memory account objects after persisting, so they pass only if
		// persistRecordSet leaves the computed maturity amount on those same objects. Each
		// expected value equals balance times rate at four decimals: 1000.3 × 3.3 = 3300.99, 89.3
		// × 0.9 = 80.37 and 4000 × 0.8 = 3200. Account 3 has no balance, so its amount is null.
		Assert.assertEquals("formula for account1 :",acc1.getValue(accountMaturityAmountId),new BigDecimal("3300.9900"));
		Assert.assertEquals("formula for account2 :",acc2.getValue(accountMaturityAmountId),new BigDecimal("80.3700"));
		Assert.assertEquals("formula for account3 :",acc3.getValue(accountMaturityAmountId),null);
		Assert.assertEquals("formula for account4 :",acc4.getValue(accountMaturityAmountId),new BigDecimal("3200.0000"));
		
		Assert.assertTrue("seems like formula fields not UPDATED: ",compare(updatedRecords,persistedRecords,customerForm,3));

	}
	
	/**
	 * This test verifies the update operation of three records with the child form date field and replaces it with another date
	 * and null values. During the persistance in the database,the record update is done within the subform.
	 * 
	 * @throws Exception
	 */
	@Test
	public void updateDateFields() throws Exception
	{
		// The first account starts with no creation date, and the other two start with parsed
		// dates. The updates below then cover null to date, date to null and date to another date.
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountCreationDateId,null);
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1,customerForm);
		cus1.set(customerAccountSubFormId,acc1);
		
		Record acc2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc2,accountForm);
		// SimpleDateFormat with pattern yyyy-MM-dd parses to a Date at midnight in the JVM's
		// default time zone.
		acc2.set(accountCreationDateId,new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2,customerForm);
		cus2.set(customerAccountSubFormId,acc2);
		
		Record acc3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc3,accountForm);
		acc3.set(accountCreationDateId,new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3,customerForm);
		cus3.set(customerAccountSubFormId,acc3);
		
		RecordSet writeRecordSet = RecordSet.getInstance(customerFormId);
		writeRecordSet.addRecord(cus1);
		writeRecordSet.addRecord(cus2);
		writeRecordSet.addRecord(cus3);
		QueryManager manager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		
		manager.persistRecordSet(writeRecordSet);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		// Only the account creation date is selected through the subform relationship path, so the
		// batch records carry no other customer fields.
		updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
	                                                       new Long[] {accountCreationDateId}));
    	
    	RecordSet batchRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
						                                 .getRecordSet(updateQuery,BatchSize.TWO);
		
    	Optional<Record> optionalRecord = null;
		Iterator<Optional<Record>> iter = null;
		Record upCus1 = null;
		Record upCus2 = null;
		Record upCus3 = null;
		Record upAcc1 = null;
		Record upAcc2 = null;
		Record upAcc3 = null;
    	int i = 1;
    	do
		{
			iter = batchRecordSet.getRecords();
			while(iter.hasNext())
			{
				optionalRecord = iter.next();
				
				if(optionalRecord.isPresent())
				{
					if(i==1)
					{
						upCus1 = optionalRecord.get(); 
						// Each fetched customer is used only to reach its related account, and
						// that account is the record passed to updateRecord.
						upAcc1 = upCus1.getRelatedRecord(customerAccountSubFormId);
						upAcc1.set(accountCreationDateId,new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15"));
						
						batchRecordSet.updateRecord(upAcc1);
		            }
					if(i==2)
					{
						upCus2 = optionalRecord.get();
						upAcc2 = upCus2.getRelatedRecord(customerAccountSubFormId);
						upAcc2.set(accountCreationDateId,null);
						batchRecordSet.updateRecord(upAcc2);
					}
					
					if(i==3)
					{
						upCus3 = optionalRecord.get();
						upAcc3 = upCus3.getRelatedRecord(customerAccountSubFormId);
						upAcc3.set(accountCreationDateId,new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25"));
						
						batchRecordSet.updateRecord(upAcc3);
					}
					
					i++;
				}
			}
			// As in the other tests, each batch of two is persisted before the next one is
			// fetched. This stores the first two accounts, then the third.
			manager.persistRecordSet(batchRecordSet);
			
		}while(batchRecordSet.fillNextBatch());
    	
    	List<Record> updatedRecords = new ArrayList<Record>(Arrays.asList(upAcc1,upAcc2,upAcc3));
		List<Record> persistedRecords = new ArrayList<Record>();
    	
		updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
                                                          new Long[] {accountCreationDateId}));
		
		// The re-read uses DB sort order again, so the accounts line up with upAcc1, upAcc2 and
		// upAcc3 in updatedRecords.
		RecordSet readRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iter = readRecordSet.getRecords();
		
		while(iter.hasNext())
		{
			Optional<Record> optionalrecord = iter.next();
			
			if(optionalrecord.isPresent())
			{
				Record record = optionalrecord.get();
				persistedRecords.add(record.getRelatedRecord(customerAccountSubFormId));
			}
			
		}
		
		Assert.assertTrue("seems like some date fields are not updated properly",compare(updatedRecords,persistedRecords,
				                                                                         customerForm,2));
	}
	
}
