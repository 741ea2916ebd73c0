/*
 * Verifies that a failing persist rolls back as a whole: a record set holding one insert and one
 * update is made to fail, and the data saved earlier must stay unchanged. The test first saves two
 * customers, the second linked to one account through the subform. It then queues a new customer
 * plus changes to the second customer, and clears the queued update data by reflection before
 * persisting. The catch block reloads the customers and checks the count, IDs and link; getting
 * past the try block without an exception fails the test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TransactionTest extends WriteMeta {
	
	/**
	 * Set once in init; used to fill default values.
	 */
	private static WriteTestFormHelper writeHelper;
	@Test
	public void transactionTest() throws Exception
	{
		Record customer0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer0, customerForm);
		customer0.set(customerIdId, 0l);
		
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId, 1l);
		
		Record customer1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer1, customerForm);
		customer1.set(customerIdId, 1l);
		
		// account1 is given only as a record instance; the later check relies on it having a link
		// ID after wrs0 is persisted.
		customer1.set(customerAccountSubFormId, List.of(account1));
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(customer0);
		wrs0.addRecord(customer1);
		QueryManager.getInstance().persistRecordSet(wrs0);
		
		try {
			Record customer2 = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(customer2, customerForm);
			
			RecordSet wrs = RecordSet.getInstance(customerFormId);
			wrs.addRecord(customer2);
			
			// These changes alter customer1 only in memory; the catch block reads customers back
			// from the store, so it sees just what was committed.
			customer1.set(customerIdId, 100l);
			customer1.set(customerAccountSubFormId, List.of());
			
			wrs.updateRecord(customer1);
			// Drop the pending update data so the persist fails after the insert and must roll back
			Field rsWriteData = RecordSetImpl.class.getSuperclass().getDeclaredField("rsWriteData");
			rsWriteData.setAccessible(true);
			RecordSetWriteData rsWriteDataObject = (RecordSetWriteData)rsWriteData.get(wrs);
			Field updateData = RecordSetWriteData.class.getDeclaredField("updateData");
			updateData.setAccessible(true);
			updateData.set(rsWriteDataObject, null);

			QueryManager.getInstance().persistRecordSet(wrs);
			
		}catch (Exception ex) {
			RecordQuery rq = RecordQuery.getInstance(customerFormId);
			// Selects the default fields plus ID, link ID and account subform, so all three
			// checked values are loaded.
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerRecordLinkId, customerAccountSubFormId)));
			rq.setDBSortOrder(true);
			RecordSet wrs = QueryManager.getInstance().getRecordSet(rq);
			Iterator<Optional<Record>> iter = wrs.getRecords();
			// Two records means the insert of customer2 was not kept.
			Assertions.assertEquals(2, wrs.pkSize(), "Misbehaviour happend....");
			Record cus0 = iter.next().get();
			Record cus1 = iter.next().get();
			Assertions.assertEquals(cus0.getValue(customerIdId), 0l, "customer0.....");
			Assertions.assertEquals(cus1.getValue(customerIdId), 1l, "customer1... seems to be updated {may be flaw in TRANSACTION CONTROL}");
			// customer1 must still link to account1's link ID, not the empty list set before the
			// failed persist.
			Assertions.assertEquals(new ArrayList(Collections.singletonList(account1.getValue(accountRecordLinkId))), cus1.getValue(customerAccountSubFormId), "Maintaing customer1 - account1 relation ... seems to be updated {may be flaw in TRANSACTION CONTROL}");
			return;
		}
		// Reached only if the persist did not throw.
		Assertions.fail("This should never happen.......An Exception has to be thrown");
		
	}
	
	@BeforeAll
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing all form data before and after every test keeps the expected count of two customers
	 * free of other data.
	 */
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

}
