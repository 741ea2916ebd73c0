/*
 * Seeds the order form with nine sample shipping addresses before any test in the class runs.
 * Existing order records are deleted first. One record per address row is then built, filled with
 * default values and added to a single RecordSet, which is persisted in one call. The only test
 * asserts true, so whether the class fails depends on initData completing.
 */
package com.zoho.creator.cpaunittest.write.postwrite;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PostWriteApp;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class InitializeDataTest {
 
 @BeforeClass
 public static void initData() throws Exception {
    String[][] addresses = new String[][]{
    {
        "Sample Tech Park",
        "Plot no. 12, Example Road",
        "Sampleville",
        "Example District",
        "INDIA",
        "600001"
    },
    {
        "1000",
        "Example Drive",
        "Sampletown",
        "CA",
        "USA",
        "90001"
    },
    {
        "Example Business Center, Av. Muestra No. 100 piso 2.",
        "Suites 10 y 11",
        "C.P. , Ejemplo",
        "Ciudad Ejemplo",
        "Mexico",
        "01000"
    },
    {
        "Office 1, Level 2",
        "10 Sample Parade",
        "Example Lakes",
        "QLD",
        "Australia ",
        "4000"
    },
    {
        "Example Company B.V.",
        "Voorbeeldlaan 1A",
        "AB",
        "VOORBEELDSTAD",
        "The Netherlands",
        "1000"
    },
    {
        "2F, Sample Technology Center",
        "No.1, Example Road,",
        "Sample District",
        "Beijing",
        "China",
        "100000"
    },
    {
        "Sample Center building 5F",
        "1-2-3",
        "Example-ku",
        "Yokohama",
        "Japan",
        "220-0000"
    },
    {
        "1 Example Street",
        "#01-01",
        "The Sample Building",
        "Singapore",
        "Singapore",
        "010000"
    },
    {
        "1000 Sample Street",
        "Example Dist - Sample Tower",
        "2nd Floor, Unit No 201",
        "Jeddah",
        "Kingdom of Saudi Arabia",
        "20000 - 0000"
    }
 };

  PostWriteApp.OrderForm orderForm = PostWriteApp.OrderForm.getInstance();
  // Clears order records whose ID is not null before inserting. Rerunning the setup then does not
  // stack new rows on top of earlier ones.
  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(orderForm.form.getId(),new FieldCriteria(new FormField("ID"), null,BasicFieldOperator.NOT_EQUAL ));
  FormRecordStore orderFormStore = new FormRecordStore(orderForm.form.getId());
  RecordSet recordSet = RecordSet.getInstance(orderFormStore);
  // One record is built per address row, so the array's length of nine sets how many orders are
  // created.
  for(int i=0; i< addresses.length; i++){
   Record record  = new FormRecord(orderFormStore);  
   // Order IDs start at 1, so row i gets i+1. The nine rows become orders 1 through 9.
   record.set(orderForm.orderId.getLinkName(),i+1);
   record.set(orderForm.orderShippingAddress.getAddressLine1(),addresses[i][0]);
   record.set(orderForm.orderShippingAddress.getAddressLine2(),addresses[i][1]);
   record.set(orderForm.orderShippingAddress.getAddressCity(),addresses[i][2]);
   record.set(orderForm.orderShippingAddress.getAddressState(),addresses[i][3]); 
   record.set(orderForm.orderShippingAddress.getAddressCountry(),addresses[i][4]);
   record.set(orderForm.orderShippingAddress.getAddressPostal(),addresses[i][5]);
   // Called after the address fields are set, so default values fill the record's remaining
   // fields.
   WriteTestFormHelper.INSTANCE.fillDefaultValues(record);
   // Records are only collected here. Nothing is written until the loop ends.
   recordSet.addRecord(record);
  }

  // All nine records are written together in one persistRecordSet call.
  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
 }
 @Test
	public void dummyTest() {
	   // This always-passing test gives the class a runnable test, so JUnit executes initData.
	   Assert.assertTrue(true);
	}
}
