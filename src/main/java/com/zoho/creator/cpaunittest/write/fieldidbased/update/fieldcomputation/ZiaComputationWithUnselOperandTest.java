/*
 * Checks that a radio field computed from several operands is recomputed correctly when one
 * operand is left out of the query's select list and a different operand is updated. Before each
 * test, one record is inserted with fixed operand values, and after each test all records are
 * deleted. Each test calls updateAndCompare with the operand to leave out, the operand to change
 * and its new value. That method fetches the record with the reduced field set, updates and
 * persists it, and asserts "Choice 2" on the in-memory record. It then re-reads only the radio
 * field and asserts "Choice 2" again.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ZiaComputationWithUnselOperandTest {

  private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
  /**
   * Static fields initialise in textual order, so this instance exists before the ID constants
   * below read their fields from it.
   */
  private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM =
      UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);
  private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();
  /**
   * One store for the form is shared by the insert, both queries and every record set, so all of
   * them address the same form.
   */
  private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

  private static final Long SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.singleLineField.getId();
  private static final Long MULTI_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.multiLineField.getId();
  private static final Long DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.dateField.getId();
  private static final Long DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.dateTimeField.getId();
  private static final Long DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.dropDownField.getId();
  private static final Long RADIO_FIELD_ID = ZIA_FIELD_TEST_FORM.radioField.getId();
  private static final Long NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.numberField.getId();
  private static final Long PERCENT_FIELD_ID = ZIA_FIELD_TEST_FORM.percentField.getId();
  private static final Long DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.decimalField.getId();
  private static final Long CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.currencyField.getId();
  private static final Long IMAGE_OBJ_DETECTION_OPR_FIELD_ID =
      ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getId();
  private static final Long IMAGE_OCR_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageOcrOprField.getId();
  private static final Long FILE_UPLOAD_FIELD_ID = ZIA_FIELD_TEST_FORM.fileUploadField.getId();
  /**
   * This field is the one both assertions read, and every test expects it to be "Choice 2".
   */
  private static final Long ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID =
      ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();

  /**
   * Inserts the single record the tests work on: defaults first, then fixed operand values, for
   * example drop down "Choice 3", number 563 and currency 99.
   */
  @BeforeEach
  public void insertRecord() throws Exception {

    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);

    Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
    // Defaults are filled before the explicit sets, so the fixed values below replace them.
    HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

    ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, "single line field value to update");
    ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, "multiline field value to update");
    ziaFieldsRecord.set(DATE_FIELD_ID, Timestamp.valueOf("2013-09-10 00:00:00"));
    ziaFieldsRecord.set(DATE_TIME_FIELD_ID, Timestamp.valueOf("2013-09-10 10:45:00"));
    ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, "Choice 3");
    ziaFieldsRecord.set(RADIO_FIELD_ID, "Choice 1");
    ziaFieldsRecord.set(NUMBER_FIELD_ID, 563L);
    ziaFieldsRecord.set(PERCENT_FIELD_ID, 75D);
    ziaFieldsRecord.set(DECIMAL_FIELD_ID, 53D);
    ziaFieldsRecord.set(CURRENCY_FIELD_ID, 99D);
    ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, "objectDetectionImage.jpg");
    ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, "ocrImage.jpg");
    ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");

    RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
    recordSet.addRecord(ziaFieldsRecord);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }

  /**
   * The criterion compares RECORD_LINK_ID with null using NOT_EQUAL, which is meant to match the
   * records inserted for the test.
   */
  @AfterEach
  public void cleanup() throws Exception {
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
            BasicFieldOperator.NOT_EQUAL));
  }

  /**
   * Leaves the drop down out of the select list and sets currency to 63.
   */
  @Test
  public void dropDownFieldTest() throws Exception {

    updateAndCompare(DROP_DOWN_FIELD_ID, CURRENCY_FIELD_ID, 63D);
  }
  
  @Test
  public void currencyFieldTest() throws Exception {

    // Leaves currency out and moves the date to 2023-10-12.
    updateAndCompare(CURRENCY_FIELD_ID, DATE_FIELD_ID, Timestamp.valueOf("2023-10-12 00:00:00"));
  }

  @Test
  public void numberFieldTest() throws Exception {

    // Leaves the number out and sets the drop down to "Choice 2".
    updateAndCompare(NUMBER_FIELD_ID, DROP_DOWN_FIELD_ID, "Choice 2");
  }
  
  @Test
  public void dateFieldTest() throws Exception {

    // Leaves the date out and sets the number operand to 100.
    updateAndCompare(DATE_FIELD_ID, NUMBER_FIELD_ID, 100);
  }

  // Fetches the record without one of the computation's operands, updates another operand and
  // checks that the dependent radio field is still recomputed correctly.
  private void updateAndCompare(Long formComponentToUnselected, Long formComponentToUpdate, Object valueToUpdate)
      throws Exception {

    // Arrays.asList is fixed-size, so it is copied into an ArrayList; otherwise remove would throw
    // UnsupportedOperationException.
    List<Long> formComponentIds = new ArrayList<Long>(Arrays.asList(DROP_DOWN_FIELD_ID, CURRENCY_FIELD_ID,
        NUMBER_FIELD_ID, DATE_FIELD_ID));

    // The argument is a Long, so List.remove(Object) runs and drops that ID by value. For
    // dropDownFieldTest the list becomes currency, number, date.
    formComponentIds.remove(formComponentToUnselected);

    RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(FormFieldSet.getInstance(formComponentIds.toArray(new Long[0])));
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    // Only the first returned record is used, matching the one record inserted per test; an empty
    // result skips this block.
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();
      
      record.set(formComponentToUpdate, valueToUpdate);
      
      // The record is marked as updated in the same set it came from before that set is persisted.
      recordSet.updateRecord(record);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

      // Expects persisting to write the recomputed radio value onto this record object itself.
      Assertions.assertEquals("Choice 2", record.getValue(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
          "Value mismatch in the persisted Record");
    }
    // A fresh query selecting only the radio field confirms the stored value, not only the
    // in-memory one.
    recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(FormFieldSet.getInstance(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID));
    recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    itr = recordSet.getRecords();
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      if(optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        Assertions.assertEquals("Choice 2", record.getValue(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            "Value mismatch in the fetched Record");
      }
    }
  }
}
