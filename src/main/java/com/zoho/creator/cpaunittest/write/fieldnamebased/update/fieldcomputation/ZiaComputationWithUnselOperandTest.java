/*
 * Checks that the ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME field reads "Choice 2" after an
 * update, when one of four fields (drop-down, currency, number, date) is left out of the select
 * list. insertRecord stores one record before each test, and cleanup deletes form records after
 * it, so each test starts from that one stored row. Each test names the field to leave out, the
 * field to change and its new value. updateAndCompare then runs the query, update, persist and
 * both checks.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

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
   * Built once when the class loads. The form ID, the record store and every field link name below
   * read from it, so it must stay declared above them.
   */
  private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(
      CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);

  private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

  private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

  /**
   * initialize text and text area fields
   **/
  private static final String SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.singleLineField.getLinkName();

  private static final String MULTI_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.multiLineField.getLinkName();

  private static final String DATE_FIELD_NAME = ZIA_FIELD_TEST_FORM.dateField.getLinkName();

  private static final String DATE_TIME_FIELD_NAME = ZIA_FIELD_TEST_FORM.dateTimeField.getLinkName();

  private static final String DROP_DOWN_FIELD_NAME = ZIA_FIELD_TEST_FORM.dropDownField.getLinkName();

  private static final String RADIO_FIELD_NAME = ZIA_FIELD_TEST_FORM.radioField.getLinkName();

  private static final String NUMBER_FIELD_NAME = ZIA_FIELD_TEST_FORM.numberField.getLinkName();

  private static final String PERCENT_FIELD_NAME = ZIA_FIELD_TEST_FORM.percentField.getLinkName();

  private static final String DECIMAL_FIELD_NAME = ZIA_FIELD_TEST_FORM.decimalField.getLinkName();

  private static final String CURRENCY_FIELD_NAME = ZIA_FIELD_TEST_FORM.currencyField.getLinkName();

  private static final String IMAGE_OBJ_DETECTION_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getLinkName();

  private static final String IMAGE_OCR_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageOcrOprField.getLinkName();

  private static final String FILE_UPLOAD_FIELD_NAME = ZIA_FIELD_TEST_FORM.fileUploadField.getLinkName();

  private static final String ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getLinkName();

  /**
   * Runs before every test. It fills the form's default values first, then overrides the fields
   * the tests select or change, and persists the single record.
   */
  @BeforeEach
  public void insertRecord() throws Exception {

    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);

    Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
    HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);
    ziaFieldsRecord.set(SINGLE_LINE_FIELD_NAME, "single line field value to update");
    ziaFieldsRecord.set(MULTI_LINE_FIELD_NAME, "multiline field value to update");
    ziaFieldsRecord.set(DATE_FIELD_NAME, Timestamp.valueOf("2013-09-10 00:00:00"));
    ziaFieldsRecord.set(DATE_TIME_FIELD_NAME, Timestamp.valueOf("2013-09-10 10:45:00"));
    ziaFieldsRecord.set(DROP_DOWN_FIELD_NAME, "Choice 3");
    ziaFieldsRecord.set(RADIO_FIELD_NAME, "Choice 1");
    ziaFieldsRecord.set(NUMBER_FIELD_NAME, 563L);
    ziaFieldsRecord.set(PERCENT_FIELD_NAME, 75.0);
    ziaFieldsRecord.set(DECIMAL_FIELD_NAME, 53.0);
    ziaFieldsRecord.set(CURRENCY_FIELD_NAME, 99.0);
    ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, "objectDetectionImage.jpg");
    ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_NAME, "ocrImage.jpg");
    ziaFieldsRecord.set(FILE_UPLOAD_FIELD_NAME, "file.pdf");

    RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
    recordSet.addRecord(ziaFieldsRecord);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }

  @AfterEach
  public void cleanup() throws Exception {
    // Compares the record link ID system field against null with NOT_EQUAL rather than naming one
    // ID, so the delete is not narrowed to the record that insertRecord created.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID,
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
  }

  @Test
  public void dropDownFieldTest() throws Exception {
    // Leaves the drop-down out of the query and sets currency to 63.0. Every test expects the same
    // result, "Choice 2".
    updateAndCompare(DROP_DOWN_FIELD_NAME, CURRENCY_FIELD_NAME, 63.0);
  }

  @Test
  public void currencyFieldTest() throws Exception {
    updateAndCompare(CURRENCY_FIELD_NAME, DATE_FIELD_NAME, Timestamp.valueOf("2023-10-12 00:00:00"));
  }

  @Test
  public void numberFieldTest() throws Exception {
    updateAndCompare(NUMBER_FIELD_NAME, DROP_DOWN_FIELD_NAME, "Choice 2");
  }

  @Test
  public void dateFieldTest() throws Exception {
    updateAndCompare(DATE_FIELD_NAME, NUMBER_FIELD_NAME, 100);
  }

  private void updateAndCompare(String formComponentToUnselect,
      String formComponentToUpdate, Object valueToUpdate) throws Exception {
    // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and the remove
    // call below would throw UnsupportedOperationException on it.
    List<String> formComponentNames = new ArrayList<>(Arrays.asList(DROP_DOWN_FIELD_NAME,
        CURRENCY_FIELD_NAME, NUMBER_FIELD_NAME, DATE_FIELD_NAME));
    // Removes by value. For dateFieldTest the list becomes drop-down, currency and number, and
    // number is the field then set to 100. A name that is not in the list leaves all four
    // selected.
    formComponentNames.remove(formComponentToUnselect);

    RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(new FormFieldSet(formComponentNames.toArray(new String[0])));
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    // With no record returned, the update and the first assertion are skipped entirely.
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();

      record.set(formComponentToUpdate, valueToUpdate);
      // The changed record is registered with its record set before persistRecordSet writes the
      // whole set back.
      recordSet.updateRecord(record);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
      // Reads the same in-memory record that was just persisted, even though this field was not
      // among the selected ones.
      Assertions.assertEquals("Choice 2", record.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME),
          "Value mismatch in the persisted Record");
    }

    recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
    // Selects only the checked field, so this assertion sees the value as stored rather than the
    // object held by the test.
    recordQuery.addSelectField(new FormFieldSet(new String[]{ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME}));
    recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    itr = recordSet.getRecords();
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      // An empty Optional here skips the check without failing, unlike the first block, which
      // asserts presence.
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        Assertions.assertEquals("Choice 2", record.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME),
            "Value mismatch in the fetched Record");
      }
    }
  }
}
