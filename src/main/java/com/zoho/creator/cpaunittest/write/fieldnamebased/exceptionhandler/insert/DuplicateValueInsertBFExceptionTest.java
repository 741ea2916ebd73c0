/*
 * Checks that inserting a second record with the same value in a unique field of the shared form
 * fails with a CPASQLException that carries DUPLICATE_VALUE and an error-info map. Each test
 * passes insertRecordTest three things: a field link name, a raw value, and the formatted string
 * the exception should report. insertRecordTest inserts once, inserts the same value again under
 * assertThrows, then compares the error code and the error info. insertRecord starts from the
 * form's default values, sets the one field, and persists the record through a record set that
 * uses a SimpleDataFormatter. clearDataAfterTest deletes stored rows after each test so no value
 * is left behind for the next test's first insert to collide with.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.exceptionhandler.insert;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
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
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class DuplicateValueInsertBFExceptionTest {
    private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
    private final CPAWriteApp.UniqueValueForm duplicateValueForm = CPAWriteApp.UniqueValueForm.getInstance();
    /**
     * These are instance fields, so under JUnit's default per-method lifecycle the form id and
     * form metadata are looked up again for each test.
     */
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
     * Holds the link name of the field that is used only by the cleanup criterion.
     */
    private final String recLinkLabelName = duplicateValueForm.recLinkId.getLinkName();
    private final SimpleDataFormatter simpleDataFormatter = new SimpleDataFormatter();

    private final String singleLineValue = "record1";
    private final String phoneNumberValue = "9876543210";
    private final Long numberValue = 1L;
    /**
     * The deprecated Date constructor counts years from 1900 and months from 0, so 124, 2, 13 is
     * 2024-03-13 in local time, which matches expectedDateValue.
     */
    private final Date dateValue = new Date(124, 2, 13); // YMD
    private final Time timeValue = Time.from(10, 15, 27); // HMS
    private final Double percentageValue = 100d;
    private final Double currencyValue = 789.980d;
    private final Double decimalValue = 20.780d;
    private final Date dateTimeValue = new Date(124, 2, 13, 11, 11, 11); // YMDHMS

    /**
     * The expected values are the strings the exception reports, not the raw inputs: 789.980d is
     * reported as "789.98" and 100d as "100", with no decimal part.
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
    public DuplicateValueInsertBFExceptionTest() throws Exception {}

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        CPAEnums.DataContext context = CPAEnums.DataContext.CPA_UNITTEST;
        // Deletes rows whose recLinkLabelName field is not null, in the same unit-test data
        // context the writes use; without this, the next test's first insert of the same value
        // would fail.
        QueryManager.getInstance(context).delete(formId, new FieldCriteria((Field) new FormField(recLinkLabelName), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void singleLineFieldTest() throws Exception {
        insertRecordTest(singleLineFieldName, singleLineValue, expectedSingleLineValue);
    }

    @Test
    public void phoneNumberFieldTest() throws Exception {
        insertRecordTest(phoneNumberFieldName, phoneNumberValue, expectedPhoneNumberValue);
    }

    @Test
    public void numberFieldTest() throws Exception {
        insertRecordTest(numberFieldName, numberValue, expectedNumberValue);
    }

    @Test
    public void dateFieldTest() throws Exception {
        insertRecordTest(dateFieldName, dateValue, expectedDateValue);
    }

    @Test
    public void timeFieldTest() throws Exception {
        insertRecordTest(timeFieldName, timeValue, expectedTimeValue);
    }

    @Test
    public void percentageFieldTest() throws Exception {
        insertRecordTest(percentageFieldName, percentageValue, expectedPercentageValue);
    }

    @Test
    public void currencyFieldTest() throws Exception {
        insertRecordTest(currencyFieldName, currencyValue, expectedCurrencyValue);
    }

    @Test
    public void decimalFieldTest() throws Exception {
        insertRecordTest(decimalFieldName, decimalValue, expectedDecimalValue);
    }

    @Test
    public void dateTimeFieldTest() throws Exception {
        insertRecordTest(dateTimeFieldName, dateTimeValue, expectedDateTimeValue);
    }

    private void insertRecord(String labelName, Object value) throws Exception {
        RecordStore recordStore = new FormRecordStore(formId);
        Record record = Record.getInstance(recordStore);
        // Defaults are filled before the tested field is set, so the set call below overrides any
        // default for that field.
        WRITE_HELPER.fillDefaultValues(record, zcForm);
        record.set(labelName, value);

        RecordSet recordSet = RecordSet.getInstance(recordStore);
        recordSet.setDataFormatter(simpleDataFormatter);
        recordSet.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    private void insertRecordTest(String labelName, Object value, String expectedDuplicateValue) throws Exception {
        // The first insert must succeed; if it throws, the exception escapes before assertThrows
        // and the test ends as an error rather than a failed assertion.
        insertRecord(labelName, value);

        // Repeating the identical insert must trip the unique check; assertThrows fails if nothing
        // is thrown or if the exception is of another type.
        CPASQLException cpaSqlException = Assertions.assertThrows(CPASQLException.class, () -> insertRecord(labelName, value));
        Assertions.assertEquals(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, cpaSqlException.getErrorCode(), "Error code mismatch");

        // The error info names the field by its label name from the form metadata, while the
        // caller passed in the link name.
        ZCFormField formField = zcForm.getFormField(labelName);

        Map<String, Object> expectedErrorInfo = new HashMap<>();
        expectedErrorInfo.put("formId", formId);
        expectedErrorInfo.put("labelName", formField.getLabelName());
        expectedErrorInfo.put("duplicateValue", expectedDuplicateValue);

        // Map equality requires exactly these three keys with equal values; an extra key in
        // getErrorInfo or a differently typed formId fails the test.
        Assertions.assertEquals(expectedErrorInfo, cpaSqlException.getErrorInfo(), "Error Info mismatch");
    }
}
