/*
 * Checks that a failed persist leaves stored data unchanged. Two customers are saved, with
 * customer1 linked to account1. A second record set holding a new customer2 and an update to
 * customer1 then has its pending update data cleared through reflection before it is persisted,
 * which must throw. The catch block re-reads the customers and asserts that the count, the IDs and
 * the account link are unchanged; if no exception is thrown, the test fails.
 */
package com.zoho.creator.cpaunittest.write.misc;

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
import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TransactionTest extends WriteMeta {
	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing before and after each test lets the count of 2 checked later see only records
	 * created here.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	@Test
	public void transactionTest() throws Exception {

		Record customer0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer0, customerForm);
		customer0.set(customerIdId, 0L);
		
		Record account1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId, 1L);
		
		Record customer1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer1, customerForm);
		customer1.set(customerIdId, 1L);
		// account1 is never added to a record set; it is stored only through this field when wrs0
		// is persisted.
		customer1.set(customerAccountSubFormId, account1);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(customer0);
		wrs0.addRecord(customer1);
		
		QueryManager.getInstance().persistRecordSet(wrs0);
		
		try {
			
			Record customer2 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(customer2, customerForm);
			
			RecordSet wrs = RecordSet.getInstance(customerFormId);
			wrs.addRecord(customer2);
			
			// These in-memory changes would set the ID to 100 and drop the account link if
			// committed; the asserts below check that neither reached storage.
			customer1.set(customerIdId, 100L);
			customer1.set(customerAccountSubFormId, null);
			
			wrs.updateRecord(customer1);
			
			// clear the pending update data so that the persist fails part way through
			Field rsWriteData = RecordSetImpl.class.getSuperclass().getDeclaredField("rsWriteData");
			// getDeclaredField only sees fields declared on that exact class, so the lookup
			// targets RecordSetImpl's superclass, and setAccessible allows the read and write.
			rsWriteData.setAccessible(true);
			
			RecordSetWriteData rsWriteDataObject = (RecordSetWriteData)rsWriteData.get((RecordSetImpl)wrs);
			
			Field updateData = RecordSetWriteData.class.getDeclaredField("updateData");
			updateData.setAccessible(true);
			updateData.set(rsWriteDataObject, null);
			
			// Expected to throw; wrs also holds the insert of customer2, so this checks that the
			// insert is rolled back too.
			QueryManager.getInstance().persistRecordSet(wrs);
			
		} catch (Exception ex) {
			
			RecordQuery rq = RecordQuery.getInstance(customerFormId);
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerRecordLinkId, customerAccountSubFormId)));
			// The assertions below rely on this order returning customer0 before customer1.
			rq.setDBSortOrder(true);

			RecordSet wrs = QueryManager.getInstance().getRecordSet(rq);
			Iterator<Optional<Record>> iter = wrs.getRecords();
			
			// A count of 2 means customer2 was not inserted by the failed persist.
			Assert.assertEquals("Misbehaviour happend....", 2L, wrs.pkSize());
			
			Record cus0 = iter.next().get();
			Record cus1 = iter.next().get();
			
			Assert.assertEquals("customer0.....", cus0.getValue(customerIdId), 0L);
			Assert.assertEquals("customer1... seems to be updated {may be flaw in TRANSACTION CONTROL}", cus1.getValue(customerIdId), 1L);
			// The subform value is compared with a list holding account1's record link ID, the
			// link created by the first persist.
			Assert.assertEquals("Maintaing customer1 - account1 relation ... seems to be updated {may be flaw in TRANSACTION CONTROL}", new ArrayList<>(Arrays.asList(account1.getValue(accountRecordLinkId))), cus1.getValue(customerAccountSubFormId));
			
			// Returning here means the test passes only through the exception path.
			return;
		}
		
		Assert.fail("This should never happen.......An Exception has to be thrown");
		
	}
}
