/*
 * Checks that an address written to the order form later carries latitude and longitude values.
 * initData wipes the form and stores nine orders with ids 1 to 9, one per address row, in a single
 * persist call. The test then waits, reads the id, latitude and longitude back, and asserts that
 * both coordinates are non-null on every record returned. The AfterAll hook deletes the form's
 * records again so later test classes start from an empty form.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.postwrite;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PostWriteApp;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GeoCodingTest {
	private static PostWriteApp.OrderForm orderForm;

	@BeforeAll
	public static void init() throws Exception {
		orderForm = PostWriteApp.OrderForm.getInstance();
	}

	@AfterAll
	public static void clear() throws Exception {
		// A criteria with a null value and NOT_EQUAL matches every record whose ID is not null,
		// which is every stored record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(orderForm.form.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	@Test
	public void testGeoCodingInsert() throws Exception {
		initData();
		// Waits five seconds between the write and the read, so values set after the write have
		// time to appear before the query runs.
		Thread.sleep(5000);
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderForm.form.getId()));
		// Only the id and the two coordinate subfields are read, since those are all the
		// assertions need.
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{orderForm.orderId.getId(), orderForm.orderShippingAddress.getAddressLatitude(),orderForm.orderShippingAddress.getAddressLongitude()}));
		// Ten is above the nine rows initData stores, so every inserted order comes back in one
		// read.
		recordQuery.setLimit(10);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		// Fails an empty read at once; otherwise the loop below would run zero times and the test
		// would pass without checking anything.
		Assertions.assertTrue(records.hasNext(), "Records should be present in OrderForm");
		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			// Empty Optional entries are skipped without failing.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The order id is appended directly to the message with no separator, so a failure
				// message ends in the id of the row that lacks coordinates.
				Assertions.assertNotNull(record.getValue(orderForm.orderShippingAddress.getAddressLatitude()), "Latitude should not be null"+record.get(orderForm.orderId.getLinkName()));
				Assertions.assertNotNull(record.getValue(orderForm.orderShippingAddress.getAddressLongitude()), "Longitude should not be null"+record.get(orderForm.orderId.getLinkName()));
			}
		}
	}
	 
	public static void initData() throws Exception {
		String[][] addresses = {
				{"Example Tech Park", "Plot no. 12, Sample Road", "Testnagar", "Sample District", "INDIA", "600001"},
				{"1234", "Example Drive", "Sampletown", "CA", "USA", "90001"},
				{"Example Business Center, Av. Muestra No. 100", "Suites 10 y 11", "C.P. , Colonia Ejemplo", "Ciudad Ejemplo", "Mexico", "10000"},
				{"Office 1, Level 2", "10 Sample Parade", "Example Lakes", "QLD", "Australia ", "4000"},
				{"Example Company B.V.", "Voorbeeldlaan 1A", "AB", "VOORBEELDSTAD", "The Netherlands", "1000"},
				{"2F, Example Innovation Center", "No.1, Sample Road,", "Example District", "Sample City", "China", "100000"},
				{"Example Center building 5F", "1-2-3", "Sample-ku", "Example City", "Japan", "100-0001"},
				{"1 Example Street", "#01-01", "The Sample Tower", "Singapore", "Singapore", "010001"},
				{"100 Example Street", "Sample Dist - Example Tower","2nd Floor, Unit No 201", "Sample City",
						"Kingdom of Saudi Arabia", "10000 - 1000"}
		};
		PostWriteApp.OrderForm orderForm = PostWriteApp.OrderForm.getInstance();
		// Clearing first leaves exactly the nine rows built here in the form, so the test's read
		// sees no records from earlier runs.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(orderForm.form.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
		FormRecordStore orderFormStore = new FormRecordStore(orderForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(orderFormStore);
		for (int i=0; i<addresses.length; i++) {
			Record record = new FormRecord(orderFormStore);
			// Order ids run from 1 to 9: the loop index plus one, giving 1 for the first row and 9
			// for the last.
			record.set(orderForm.orderId.getLinkName(), i+1);
			record.set(orderForm.orderShippingAddress.getAddressLine1(), addresses[i][0]);
			record.set(orderForm.orderShippingAddress.getAddressLine2(), addresses[i][1]);
			record.set(orderForm.orderShippingAddress.getAddressCity(), addresses[i][2]);
			record.set(orderForm.orderShippingAddress.getAddressState(), addresses[i][3]);
			record.set(orderForm.orderShippingAddress.getAddressCountry(), addresses[i][4]);
			record.set(orderForm.orderShippingAddress.getAddressPostal(), addresses[i][5]);
			// Runs after the address fields are set, on the same record, before the record joins
			// the set.
			WriteTestFormHelper.INSTANCE.fillDefaultValues(record);
			recordSet.addRecord(record);
		}
		// All nine records go to the store in one persist call on the set, not one write per
		// record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
}
