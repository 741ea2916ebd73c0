/*
 * Checks that updating a record so that a unique field takes a value another record already holds
 * fails with a CPASQLException carrying DUPLICATE_VALUE and the expected error info. For each
 * field, updateRecordTest first stores a record with all nine tested fields set to their *1
 * values, then a second record with only the tested field set to its *2 value. It reads the tested
 * field back, finds the record whose formatted value matches the *2 value, changes it to the *1
 * value, and hands it to the record set. Persisting that set must throw. clearDataAfterTest
 * removes stored rows after each test so earlier rows cannot collide with the next test's inserts.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.exceptionhandler.update;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class DuplicateValueUpdateBFExceptionTest {
    private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
    private final CPAWriteApp.UniqueValueForm duplicateValueForm = CPAWriteApp.UniqueValueForm.getInstance();
    private final Long formId = duplicateValueForm.form.getId();
    private final ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);

    private final String singleLineFieldName = duplicateValueForm.singleLineField.getLinkName();
    private final String phoneNumberFieldName = duplicateValueForm.phoneNumberField.getLinkName();
    private final String numberFieldName = duplicateValueForm.numberField.getLinkName();
    private final String dateFieldName = duplicateValueForm.dateField.getLinkName();
    private final String timeFieldName = duplicateValueForm.timeField.getLinkName();
    private final String percentageFieldName = duplicateValueForm.percentageField.getLinkName();
    private final String currencyFieldName = duplicateValueForm.currencyField.getLinkName();
    private final String decimalFieldName = duplicateValueForm.decimalField.getLinkName();
    private final String dateTimeFieldName = duplicateValueForm.dateTimeField.getLinkName();
    /**
     * Named recLinkId but holds that field's link name; it is used only by the cleanup criterion.
     */
    private final String recLinkId = duplicateValueForm.recLinkId.getLinkName();
    private final SimpleDataFormatter simpleDataFormatter = new SimpleDataFormatter();

    private final String singleLineValue1 = "record1";
    private final String singleLineValue2 = "record2";
    private final String phoneNumberValue1 = "9876543210";
    private final String phoneNumberValue2 = "8976543210";
    private final Long numberValue1 = 1L;
    private final Long numberValue2 = 126L;
    /**
     * Years count from 1900 and months from 0, so dateValue1 is 2024-03-13 and dateValue2 is
     * 2024-12-13.
     */
    private final Date dateValue1 = new Date(124, 2, 13); // YMD
    private final Date dateValue2 = new Date(124, 11, 13); // YMD
    private final Time timeValue1 = Time.from(10, 15, 27); // HMS
    private final Time timeValue2 = Time.from(6, 15, 27); // HMS
    private final Double percentageValue1 = 100d;
    private final Double percentageValue2 = 89d;
    private final Double currencyValue1 = 789.980d;
    private final Double currencyValue2 = 78.28d;
    private final Double decimalValue1 = 20.780d;
    private final Double decimalValue2 = 11.11d;
    private final Date dateTimeValue1 = new Date(124, 2, 13, 11, 11, 11); // YMDHMS
    /**
     * 123, 10 gives 2023-11-13 11:11:11, which differs from dateTimeValue1, so the second insert
     * does not clash.
     */
    private final Date dateTimeValue2 = new Date(123, 10, 13, 11, 11, 11); // YMDHMS

    /**
     * The expected strings are the formatted *1 values, because the update collides with the first
     * record's value; for example, 1L is reported as "1" and 789.980d as "789.98".
     */
    private final String expectedSingleLineValue = "record1";
    private final String expectedPhoneNumberValue = "9876543210";
    private final String expectedNumberValue = "1";
    private final String expectedDateValue = "2024-03-13";
    private final String expectedTimeValue = "10:15:27";
    private final String expectedPercentageValue = "100";
    private final String expectedCurrencyValue = "789.98";
    private final String expectedDecimalValue = "20.78";
    private final String expectedDateTimeValue = "2024-03-13 11:11:11";

    /**
     * Declared so that field initializers here may throw checked exceptions, which Java allows
     * only when every constructor declares them.
     */
    public DuplicateValueUpdateBFExceptionTest() throws Exception {}

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        CPAEnums.DataContext context = CPAEnums.DataContext.CPA_UNITTEST;
        // Deletes rows whose recLinkId field is not null, in the unit-test data context, so
        // insertFirstRecord in the next test finds no earlier row holding the same *1 values.
        QueryManager.getInstance(context).delete(formId, new FieldCriteria((Field) new FormField(recLinkId), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void singleLineFieldUpdateTest() throws Exception {
        // Arguments are passed in the order insert value, then update value: the *2 value is
        // inserted and later changed to the *1 value that is already stored.
        updateRecordTest(singleLineFieldName, singleLineValue2, singleLineValue1, expectedSingleLineValue);
    }

    @Test
    public void phoneNumberFieldUpdateTest() throws Exception {
        updateRecordTest(phoneNumberFieldName, phoneNumberValue2, phoneNumberValue1, expectedPhoneNumberValue);
    }

    @Test
    public void numberFieldUpdateTest() throws Exception {
        updateRecordTest(numberFieldName, numberValue2, numberValue1, expectedNumberValue);
    }

    @Test
    public void dateFieldUpdateTest() throws Exception {
        updateRecordTest(dateFieldName, dateValue2, dateValue1, expectedDateValue);
    }

    @Test
    public void timeFieldUpdateTest() throws Exception {
        updateRecordTest(timeFieldName, timeValue2, timeValue1, expectedTimeValue);
    }

    @Test
    public void percentageFieldUpdateTest() throws Exception {
        updateRecordTest(percentageFieldName, percentageValue2, percentageValue1, expectedPercentageValue);
    }

    @Test
    public void currencyFieldUpdateTest() throws Exception {
        updateRecordTest(currencyFieldName, currencyValue2, currencyValue1, expectedCurrencyValue);
    }

    @Test
    public void decimalFieldUpdateTest() throws Exception {
        updateRecordTest(decimalFieldName, decimalValue2, decimalValue1, expectedDecimalValue);
    }

    @Test
    public void dateTimeFieldUpdateTest() throws Exception {
        updateRecordTest(dateTimeFieldName, dateTimeValue2, dateTimeValue1, expectedDateTimeValue);
    }

    /**
     * Sets every tested field to its *1 value, so whichever field a test targets, this record
     * already holds the value the later update will duplicate.
     */
    private void insertFirstRecord() throws Exception {
        RecordStore recordStore = new FormRecordStore(formId);
        Record record = Record.getInstance(recordStore);
        WRITE_HELPER.fillDefaultValues(record, zcForm);

        record.set(singleLineFieldName, singleLineValue1);
        record.set(phoneNumberFieldName, phoneNumberValue1);
        record.set(numberFieldName, numberValue1);
        record.set(dateFieldName, dateValue1);
        record.set(timeFieldName, timeValue1);
        record.set(percentageFieldName, percentageValue1);
        record.set(currencyFieldName, currencyValue1);
        record.set(decimalFieldName, decimalValue1);
        record.set(dateTimeFieldName, dateTimeValue1);

        RecordSet recordSet = RecordSet.getInstance(recordStore);
        recordSet.setDataFormatter(simpleDataFormatter);
        recordSet.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Fills the defaults first and then sets only the tested field, so the set call overrides any
     * default for that field.
     */
    private void insertRecord(String labelName, Object value) throws Exception {
        RecordStore recordStore = new FormRecordStore(formId);
        Record record = Record.getInstance(recordStore);
        WRITE_HELPER.fillDefaultValues(record, zcForm);
        record.set(labelName, value);

        RecordSet recordSet = RecordSet.getInstance(recordStore);
        recordSet.setDataFormatter(simpleDataFormatter);
        recordSet.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    private void updateRecordTest(String labelName, Object valueForInsert, Object valueForUpdate, String expectedDuplicateValue) throws Exception {
        // Both inserts must succeed; the *1 and *2 values differ for every field, so the second
        // record does not clash yet.
        insertFirstRecord();
        insertRecord(labelName, valueForInsert);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // Only the tested field is selected, since that is the only field the loop reads and
        // changes.
        recordQuery.addSelectField(new FormFieldSet(new String[]{labelName}));

        ZCFormField formField = zcForm.getFormField(labelName);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Both sides are compared as formatted strings: the stored value is formatted by
                // the record, and the raw insert value by the same formatter using the field's
                // metadata. The first record holds the *1 value, which differs from the *2 value,
                // so it is skipped.
                if (record.getFormattedValue(labelName).equals(simpleDataFormatter.getFormattedValue(valueForInsert, formField))) {
                    record.set(labelName, valueForUpdate);
                    // If updateRecord threw here, the test would end as an error before the
                    // assertThrows below; the exception is expected only when the set is
                    // persisted.
                    recordSet.updateRecord(record);

                }
            }
        }

        // If no record matched in the loop, no value was changed, so the clash this assertion
        // expects would have no cause.
        CPASQLException cpaSqlException = Assertions.assertThrows(CPASQLException.class,
                () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet));
        Assertions.assertEquals(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, cpaSqlException.getErrorCode(), "Error code mismatch");

        Map<String, Object> expectedErrorInfo = new HashMap<>();
        expectedErrorInfo.put("formId", formId);
        // The error info names the field by its label name from the form metadata, not by the link
        // name passed in.
        expectedErrorInfo.put("labelName", formField.getLabelName());
        expectedErrorInfo.put("duplicateValue", expectedDuplicateValue);

        // Map equality requires exactly these three keys with equal values; any extra or differing
        // entry in getErrorInfo fails the test.
        Assertions.assertEquals(expectedErrorInfo, cpaSqlException.getErrorInfo(), "Error Info mismatch");
    }
}
