/*
 * Checks that shipping-address latitude and longitude are filled in on records of the order form.
 * The test queries up to ten records, selecting only the order ID and the two coordinate fields,
 * and asserts that both coordinates are non-null on each record. The order form instance is
 * obtained once before the tests run. After all tests finish, the form's records are deleted
 * through the same unit-test data context.
 */
package com.zoho.creator.cpaunittest.write.postwrite;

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
import com.zoho.creator.cpaunittest.app.PostWriteApp;

import java.util.Iterator;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class GeoCodingTest {


   private static PostWriteApp.OrderForm orderForm;

    @BeforeClass
    public static void init() throws Exception {
        orderForm =  PostWriteApp.OrderForm.getInstance();
    }

    @AfterClass
    public static void clear() throws Exception {
        // Deletes the order form's records whose ID is not equal to null. It runs once, after
        // every test in the class.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(orderForm.form.getId(),new FieldCriteria(new FormField("ID"), null,BasicFieldOperator.NOT_EQUAL ));
    }

    @Test
	public void testGeoCodingInsert() throws Exception {

    
      RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderForm.form.getId()));
      // Fields are selected by their numeric IDs, so the address latitude and longitude sub-fields
      // are read directly.
      recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{orderForm.orderId.getId(),orderForm.orderShippingAddress.getAddressLatitude(),orderForm.orderShippingAddress.getAddressLongitude()}));
      // With more than ten stored orders, only the first ten returned are checked.
      recordQuery.setLimit(10);
      RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
      Iterator<Optional<Record>> records = recordSet.getRecords();
       // This check is needed because the while loop below would pass with no assertions if the
       // form were empty.
       Assert.assertTrue("Records should be present in OrderForm",records.hasNext());
      
      

      while(records.hasNext()){
        Optional<Record> optionalRecord  = records.next();
        // Empty Optionals are skipped without failing, so only present records are checked.
        if(optionalRecord.isPresent()){
            Record record = optionalRecord.get();
            // The order ID is added to the message so a failure points to the offending record.
            // For example, a missing latitude on order 3 reports the message followed by 3.
            Assert.assertNotNull("Latitude should not be null"+record.get(orderForm.orderId.getLinkName()),record.getValue(orderForm.orderShippingAddress.getAddressLatitude()));
            Assert.assertNotNull("Longitude should not be null"+record.get(orderForm.orderId.getLinkName()),record.getValue(orderForm.orderShippingAddress.getAddressLongitude()));
        }
      }
	}

}
