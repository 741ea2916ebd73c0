/*
 * JUnit tests that check how a customer form record's added-time and modified-time system fields
 * are stored on insert. The form and its record store are static and set up once, then shared by
 * both tests. Each test fills one record with the helper's default values, persists it through the
 * query manager, queries the store with DB sort order, and reads the first record returned. After
 * all tests, one delete call removes the inserted rows so that later runs start empty.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;
import static java.lang.System.currentTimeMillis;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp.CustomerForm;

import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AddedTimeTest {

  /**
   * Allowed gap in milliseconds between the stored added time and the clock when the check runs.
   * For example, a record stamped 300 ms before the check passes, and one stamped 600 ms before
   * fails.
   */
  private static final Long MAX_DIFFERENCE_IN_ADDED_TIME = 500l;
  private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
  private static CustomerForm customerForm;
  private static RecordStore customerRecordStore;

  @BeforeAll
  public static void init() throws Exception {
    customerForm= CustomerForm.getInstance();
    // A single store keyed by the form id, used for both writes and reads in every test.
    customerRecordStore= new FormRecordStore(customerForm.form.getId());
  }

  @AfterAll
  public static void clearFormData() throws Exception{
    // Deletes every record whose record link ID is not equal to null, which clears what both tests
    // inserted.
    QueryManager.getInstance(CPA_UNITTEST).delete(CustomerForm.getInstance().form.getId(), 
        new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
  }
  
  @Test
  public void addedTimeTest() throws Exception{
    Record record = Record.getInstance(customerRecordStore);
    WRITE_HELPER.fillDefaultValues(record);
    RecordSet recordSet= RecordSet.getInstance(customerRecordStore);
    recordSet.addRecord(record);
    QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(recordSet);
    
    RecordQuery rq = new RecordQuery(customerRecordStore);
    rq.setDBSortOrder(true);
    rq.addSelectField(new FormFieldSet(SystemField.ADDED_TIME.getLabelName())); 
    RecordSet recSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(rq);
    // The first record of the sorted result is taken as the one this test just persisted.
    Record recToUpdate= recSet.getRecords().next().get();
    Timestamp addedTime= (Timestamp) recToUpdate.get(SystemField.ADDED_TIME.getLabelName());
    // Only an upper bound is checked, so a stored time slightly ahead of the local clock gives a
    // negative difference and still passes.
    assertTrue(new Timestamp(currentTimeMillis()).getTime()-addedTime.getTime() < MAX_DIFFERENCE_IN_ADDED_TIME, "Added Time not populated properly");
  }
  
  @Test
  public void setAddedAndModifiedTimeInRecord() throws Exception{
    Record record = Record.getInstance(customerRecordStore);
    WRITE_HELPER.fillDefaultValues(record);
    Timestamp expectedAddedTime= Timestamp.valueOf("2010-01-01 10:00:00");
    Timestamp expectedModifiedTime= Timestamp.valueOf("2010-01-01 10:00:00");
    // Values are set through the form's own field link names but read back through the system
    // field label names, so a pass shows the two names reach the same stored column.
    record.set(customerForm.customerAddedTime.getLinkName(), expectedAddedTime);
    record.set(customerForm.customerModifiedTime.getLinkName(), expectedModifiedTime);
    RecordSet recordSet= RecordSet.getInstance(customerRecordStore);
    recordSet.addRecord(record);
    QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(recordSet);
    
    RecordQuery rq = new RecordQuery(customerRecordStore);
    rq.setDBSortOrder(true);
    rq.addSelectField(new FormFieldSet(SystemField.ADDED_TIME.getLabelName())); 
    rq.addSelectField(new FormFieldSet(SystemField.MODIFIED_TIME.getLabelName())); 
    RecordSet recSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(rq);
    Record recFetched= recSet.getRecords().next().get();
    Timestamp actualAddedTime= (Timestamp) recFetched.get(SystemField.ADDED_TIME.getLabelName());
    Timestamp actualModifiedTime= (Timestamp) recFetched.get(SystemField.MODIFIED_TIME.getLabelName());
    
    // Timestamp equality also compares nanoseconds, so the stored value must round-trip exactly.
    assertEquals(expectedAddedTime, actualAddedTime,"Added time not set properly");
    assertEquals(expectedModifiedTime, actualModifiedTime,"Modified time not set properly");
  }
  
}
