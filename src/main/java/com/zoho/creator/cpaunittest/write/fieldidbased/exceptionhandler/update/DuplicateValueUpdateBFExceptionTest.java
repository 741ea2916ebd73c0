/*
 * Checks that updating a record so that a unique field repeats another record's value makes
 * persisting fail with a duplicate-value error. Each test method passes one field and its two
 * values to updateRecordTest. That method stores a first record holding every "1" value and a
 * second record holding the field's "2" value, then reads the field back and rewrites the second
 * record's value to the "1" value. It expects persistRecordSet to throw a CPASQLException whose
 * code and error info name the form, the field label and the formatted duplicate.
 * clearDataAfterTest deletes stored rows between tests, and the fixed ids and values live in
 * instance fields.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.exceptionhandler.update;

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

    /**
     * One helper instance is shared by all tests; it is used only to fill default values into new
     * records.
     */
    private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
    private final CPAWriteApp.UniqueValueForm duplicateValueForm = CPAWriteApp.UniqueValueForm.getInstance();
    private final Long formId = duplicateValueForm.form.getId();
    /**
     * The metadata form is needed both for default filling and for the field labels checked in the
     * error info.
     */
    private final ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    private final Long singleLineFieldId = duplicateValueForm.singleLineField.getId();
    private final Long phoneNumberFieldId = duplicateValueForm.phoneNumberField.getId();
    private final Long numberFieldId = duplicateValueForm.numberField.getId();
    private final Long dateFieldId = duplicateValueForm.dateField.getId();
    private final Long timeFieldId = duplicateValueForm.timeField.getId();
    private final Long percentageFieldId = duplicateValueForm.percentageField.getId();
    private final Long currencyFieldId = duplicateValueForm.currencyField.getId();
    private final Long decimalFieldId = duplicateValueForm.decimalField.getId();
    private final Long dateTimeFieldId = duplicateValueForm.dateTimeField.getId();
    private final Long recLinkId = duplicateValueForm.recLinkId.getId();
    private final SimpleDataFormatter simpleDataFormatter = new SimpleDataFormatter();
    /**
     * Each field has a pair of values. The "1" value goes into the first record and later becomes
     * the update value; the "2" value is the distinct value the second record starts with.
     */
    private final String singleLineValue1 = "record1", singleLineValue2 = "record2";
    private final String phoneNumberValue1 = "9876543210", phoneNumberValue2 = "8976543210";
    private final Long numberValue1 = 1L, numberValue2 = 126L;
    /**
     * The deprecated Date constructor counts years from 1900 and months from zero, so (124, 2, 13)
     * is 2024-03-13, which matches expectedDateValue.
     */
    private final Date dateValue1 = new Date(124, 2, 13), dateValue2 = new Date(124, 11, 13);
    private final Time timeValue1 = Time.from(10, 15, 27), timeValue2 = Time.from(6, 15, 27);
    private final Double percentageValue1 = 100.00, percentageValue2 = 89.00;
    private final Double currencyValue1 = 789.98, currencyValue2 = 78.28;
    private final Double decimalValue1 = 20.78, decimalValue2 = 11.11;
    /**
     * (124, 2, 13, 11, 11, 11) gives 2024-03-13 11:11:11, the string in expectedDateTimeValue;
     * dateTimeValue2 is 2023-11-13 because month 10 is November.
     */
    private final Date dateTimeValue1 = new Date(124, 2, 13, 11, 11, 11);
    private final Date dateTimeValue2 = new Date(123, 10, 13, 11, 11, 11);
    /**
     * The expected strings are the formatted forms of the "1" values, because that is the value
     * the failing update repeats.
     */
    private final String expectedSingleLineValue = "record1";
    private final String expectedPhoneNumberValue = "9876543210";
    private final String expectedNumberValue = "1";
    private final String expectedDateValue = "2024-03-13";
    private final String expectedTimeValue = "10:15:27";
    /**
     * The expected string is "100", not the "100.0" that Double.toString would give, so the check
     * depends on how the formatter renders whole percentages.
     */
    private final String expectedPercentageValue = "100";
    private final String expectedCurrencyValue = "789.98";
    private final String expectedDecimalValue = "20.78";
    private final String expectedDateTimeValue = "2024-03-13 11:11:11";

    /**
     * The explicit constructor only declares throws Exception. Java requires this when a field
     * initializer can throw a checked exception.
     */
    public DuplicateValueUpdateBFExceptionTest() throws Exception {
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // The criteria selects rows whose rec link field is not null. Every test stores the same
        // "1" values again, so rows left behind could collide before the update under test is
        // reached.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                formId, new FieldCriteria((Field) FormField.getInstance(recLinkId), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void singleLineFieldUpdateTest() throws Exception {
        // The arguments are the field, the value for the second insert, the value for the update,
        // and the formatted value expected in the error.
        updateRecordTest(singleLineFieldId, singleLineValue2, singleLineValue1, expectedSingleLineValue);
    }

    @Test
    public void phoneNumberFieldUpdateTest() throws Exception {
        updateRecordTest(phoneNumberFieldId, phoneNumberValue2, phoneNumberValue1, expectedPhoneNumberValue);

    }

    @Test
    public void numberFieldUpdateTest() throws Exception {
        updateRecordTest(numberFieldId, numberValue2, numberValue1, expectedNumberValue);
    }

    @Test
    public void dateFieldUpdateTest() throws Exception {
        updateRecordTest(dateFieldId, dateValue2, dateValue1, expectedDateValue);
    }

    @Test
    public void timeFieldUpdateTest() throws Exception {
        updateRecordTest(timeFieldId, timeValue2, timeValue1, expectedTimeValue);
    }

    @Test
    public void percentageFieldUpdateTest() throws Exception {
        updateRecordTest(percentageFieldId, percentageValue2, percentageValue1, expectedPercentageValue);
    }

    @Test
    public void currencyFieldUpdateTest() throws Exception {
        updateRecordTest(currencyFieldId, currencyValue2, currencyValue1, expectedCurrencyValue);
    }

    @Test
    public void decimalFieldUpdateTest() throws Exception {
        updateRecordTest(decimalFieldId, decimalValue2, decimalValue1, expectedDecimalValue);
    }

    @Test
    public void dateTimeFieldUpdateTest() throws Exception {
        updateRecordTest(dateTimeFieldId, dateTimeValue2, dateTimeValue1, expectedDateTimeValue);
    }

    /**
     * Every unique field under test is set to its "1" value over the defaults, so any later field
     * that repeats one of them collides with this record.
     */
    private void insertFirstRecord() throws Exception {
        RecordStore recordStore = new FormRecordStore(formId);
        Record record = Record.getInstance(recordStore);
        WRITE_HELPER.fillDefaultValues(record, zcForm);
        record.set(singleLineFieldId, singleLineValue1);
        record.set(phoneNumberFieldId, phoneNumberValue1);
        record.set(numberFieldId, numberValue1);
        record.set(dateFieldId, dateValue1);
        record.set(timeFieldId, timeValue1);
        record.set(percentageFieldId, percentageValue1);
        record.set(currencyFieldId, currencyValue1);
        record.set(decimalFieldId, decimalValue1);
        record.set(dateTimeFieldId, dateTimeValue1);
        RecordSet recordSet = RecordSet.getInstance(recordStore);
        recordSet.setDataFormatter(simpleDataFormatter);
        // The record is persisted through a record set carrying the same formatter that
        // updateRecordTest later uses to match values.
        recordSet.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Only the given field is set over the defaults, so the second record differs from the first
     * only where the test needs it to.
     */
    private void insertRecord(Long formComponentId, Object value) throws Exception {
        RecordStore recordStore = new FormRecordStore(formId);
        Record record = Record.getInstance(recordStore);
        WRITE_HELPER.fillDefaultValues(record, zcForm);
        record.set(formComponentId, value);
        RecordSet recordSet = RecordSet.getInstance(recordStore);
        recordSet.setDataFormatter(simpleDataFormatter);
        recordSet.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * The steps run in order. Both inserts must succeed first, then the query loads both rows, and
     * the duplicate appears only when the modified record set is persisted.
     */
    private void updateRecordTest(Long formComponentId, Object valueForInsert, Object valueForUpdate, String expectedDuplicateValue) throws Exception {
        insertFirstRecord();
        insertRecord(formComponentId, valueForInsert);
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // Only the field under test is selected, which is all the matching and the update need.
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
        ZCFormField formField = zcForm.getFormField(formComponentId);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The stored formatted value is compared with the formatter's output for
                // valueForInsert. This picks the second record and leaves the first, which holds
                // valueForUpdate, unchanged.
                if (record.getFormattedValue(formComponentId).equals(simpleDataFormatter.getFormattedValue(valueForInsert, formField))) {
                    record.set(formComponentId, valueForUpdate);
                    // Each change is recorded only in recordSet; nothing reaches storage until
                    // persistRecordSet is called below.
                    recordSet.updateRecord(record);
                }
            }
        }
        // assertThrows fails the test if no CPASQLException is thrown, and it returns the
        // exception so its code and info can be checked.
        CPASQLException cpaSqlException = Assertions.assertThrows(CPASQLException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });

        Assertions.assertEquals(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, cpaSqlException.getErrorCode(), "Error code mismatch");
        // The error info must equal this map exactly. Map equality compares every entry, so an
        // extra key or a formId of another numeric type than Long would fail.
        Map<String, Object> expectedErrorInfo = new HashMap<>();
        expectedErrorInfo.put("formId", formId);
        expectedErrorInfo.put("labelName", formField.getLabelName());
        expectedErrorInfo.put("duplicateValue", expectedDuplicateValue);
        Assertions.assertEquals(expectedErrorInfo, cpaSqlException.getErrorInfo(), "Error Info mismatch");
    }
}
