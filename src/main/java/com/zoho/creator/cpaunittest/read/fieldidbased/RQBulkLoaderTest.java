/*
 * Reads one numeric field from a form in batches and checks that every record arrives, in order,
 * across all batches. It also checks that no batch holds more records in its read data than the
 * batch size. readRecordSet asks for records 1 to n in DB sort order. It then loops: check the
 * read data, collect the values of the current batch, and call fillNextBatch until it returns
 * false. checkRecordSetReadData reads the private rsReadData field of RecordSetImpl by reflection
 * to count the records held for the set's store.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RQBulkLoaderTest extends ReadMeta {

  private ReadApp.BulkLoaderEmployeeForm bulkLoaderEmployeeForm;
  private Long bulkLoaderEmployeeId;

  /**
   * Runs before each test, so the bulk-loader form and its employee id field are resolved afresh
   * for every test.
   */
  @BeforeEach
  public void initialize() throws Exception {
    bulkLoaderEmployeeForm = ReadApp.BulkLoaderEmployeeForm.getInstance();
    bulkLoaderEmployeeId = bulkLoaderEmployeeForm.employeeId.getId();
  }

  /**
   * Returns the field values in the order they arrive across all batches, skipping empty
   * Optionals.
   */
  private List<Object> readRecordSet(Long formId, Long formComponentId, int numObjects, CPAEnums.BatchSize batchSize) throws Exception {
    List<Object> empIdList = new ArrayList<>();
    RecordQuery recordQuery = RecordQuery.getInstance(formId);
    recordQuery.addSelectField(FormFieldSet.getInstance(formComponentId));
    recordQuery.setDBSortOrder(true);
    // Limits the query to records 1 through numObjects, so the total read is capped however many
    // batches it spans.
    recordQuery.setRange(1, numObjects);
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery,batchSize);
    // do-while handles the first batch, already loaded by getRecordSet, before fillNextBatch is
    // first called; a false return ends the loop.
    do {
      checkRecordSetReadData(recordSet);
      Iterator<Optional<Record>> bulkLoaderIterator = recordSet.getRecords();
      while(bulkLoaderIterator.hasNext()) {
        Optional<Record> optionalRecord = bulkLoaderIterator.next();
        if(optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          empIdList.add(record.getValue(formComponentId));
        }
      }
    } while(recordSet.fillNextBatch());
    return empIdList;
  }

  @Test
  public void batchedRecordSetTestLessThanTwoHundred() throws Exception {

    // Expects ids 1 to 18 in order; the list matches only if every batch is read and no record is
    // repeated or skipped across batch boundaries.
    List<Object> expectedList = new ArrayList<>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L));
    List<Object> actualList = readRecordSet(empFormId,empNoId,18,CPAEnums.BatchSize.FIVE);

    Assertions.assertEquals(expectedList, actualList);
  }

  @Test
  public void batchedRecordSetTestMoreThanTwoHundred() throws Exception {
    List<Object> expectedList = new ArrayList<>();
    // Builds the expected ids 1 to 205 for the larger form read in FIFTY-sized batches.
    for(long id=1; id <= 205; id++) {
      expectedList.add(id);
    }

    List<Object> actualList = readRecordSet(bulkLoaderEmployeeForm.form.getId(),bulkLoaderEmployeeId,205,CPAEnums.BatchSize.FIFTY);

    Assertions.assertEquals(expectedList, actualList);
  }

  /**
   * getDeclaredField throws NoSuchFieldException if the field is renamed, and field.get fails if
   * recordSet is not a RecordSetImpl.
   */
  private void checkRecordSetReadData(RecordSet recordSet) throws IllegalAccessException, NoSuchFieldException, LimitationException {
    Field field = RecordSetImpl.class.getDeclaredField("rsReadData");
    field.setAccessible(true);
    RecordSetReadData recordSetReadData = (RecordSetReadData)field.get(recordSet);
    RecordStore recordStore = recordSet.getRecordStore();
    Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSetReadData.getData();
    int actualDataRecordCount = 0;
    // A store with no entry in the read data counts as zero records, which always passes the
    // batch-size check.
    if(recStoreVsRecordsMap.containsKey(recordStore)) {
      Map<Long,Record> actualData = recStoreVsRecordsMap.get(recordStore);
      actualDataRecordCount = actualData.size();
    }

    Assertions.assertTrue(actualDataRecordCount <= recordSet.getBatchSize(), "Size of the RecordSetReadData should be less than or equal to the BatchSize");
  }

}
