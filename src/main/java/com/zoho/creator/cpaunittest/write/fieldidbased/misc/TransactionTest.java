/*
 * Checks that a persist which fails partway leaves stored data as it was. Two customers are
 * persisted, one with an account in its subform. A second RecordSet then holds an insert plus an
 * update of customer1, and its pending update data is cleared by reflection before persisting,
 * which the test expects to throw. The catch block reloads the customers and asserts that the
 * stored state is unchanged; reaching the end without an exception fails the test. Form data is
 * cleared before and after each test, so the count of stored customers starts from zero.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TransactionTest extends WriteMeta
{
	
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception 
	{
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception 
	{
		clearAllFormData();
	}
	
	@Test
	public void transactionTest() throws Exception
	{
		
		// a failing persist must leave the previously stored records unchanged
		Record customer0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer0, customerForm);
		customer0.set(customerIdId, 0L);
		
		//persist first 
		
		Record account1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId,1L);
		
		Record customer1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer1, customerForm);
		customer1.set(customerIdId, 1L);
		customer1.set(customerAccountSubFormId, account1);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(customer0);
		wrs0.addRecord(customer1);
		
		// Within this test, all writes and the read-back use the default QueryManager instance,
		// not the CPA_UNITTEST context.
		QueryManager.getInstance().persistRecordSet(wrs0);
		
		try
		{
			Record customer2 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(customer2, customerForm);
			
			RecordSet wrs = RecordSet.getInstance(customerFormId);
			wrs.addRecord(customer2);
			
			// customer1 is changed in memory to ID 100 with no account; if that update reached the
			// table, the checks in the catch block would see it.
			customer1.set(customerIdId, 100L);
			customer1.set(customerAccountSubFormId,null);
			
			
			wrs.updateRecord(customer1);
			
			// use reflection to not allow update.....
			// make updateData = null
			Field rsWriteData = RecordSetImpl.class.getSuperclass().getDeclaredField("rsWriteData");
			rsWriteData.setAccessible(true);
			
			RecordSetWriteData rsWriteDataObject = (RecordSetWriteData) rsWriteData.get(wrs);
			Field updateData = RecordSetWriteData.class.getDeclaredField("updateData");
			updateData.setAccessible(true);
			
			updateData.set(rsWriteDataObject,null);
			
			QueryManager.getInstance().persistRecordSet(wrs);
			
		}
		catch (Exception ex)
		{
			//EXPECTED... 
			//nothing happened...
			
			RecordQuery rq = RecordQuery.getInstance(customerFormId);
			
			
			
			// Selects the default fields plus the ID, record-link and account subform fields, so
			// all three can be compared.
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerRecordLinkId, customerAccountSubFormId)));
			
			rq.setDBSortOrder(true);
			
			RecordSet wrs = QueryManager.getInstance().getRecordSet(rq);
			
			Iterator<Optional<Record>> iter = wrs.getRecords();
			
			// Exactly two records means customer2's insert was not kept either. Any exception from
			// the try block lands here, including one from the reflection calls.
			Assertions.assertEquals(2, wrs.pkSize(), "Misbehaviour happend....");
			
			Record cus0 = iter.next().get();  // first record 
			Record cus1 = iter.next().get(); 

			Assertions.assertEquals(cus0.getValue(customerIdId), 0L, "customer0.....");
			Assertions.assertEquals(cus1.getValue(customerIdId), 1L, "customer1... seems to be updated {may be flaw in TRANSACTION CONTROL}");
			
			// The subform value is compared as a list holding account1's record-link value, as
			// stored by the first persist.
			Assertions.assertEquals(new ArrayList(Collections.singletonList(account1.getValue(accountRecordLinkId))), cus1.getValue(customerAccountSubFormId), "Maintaing customer1 - account1 relation ... seems to be updated {may be flaw in TRANSACTION CONTROL}");
			
			return;
		}
		
		// Reached only if the persist in the try block did not throw.
		Assertions.fail("This should never happen.......An Exception has to be thrown");	
	}
	
}
