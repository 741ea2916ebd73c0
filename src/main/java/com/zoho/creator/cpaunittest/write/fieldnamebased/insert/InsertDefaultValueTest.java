/*
 * Checks that a record inserted into the default-value form holds each field's configured default.
 * Both tests build one record on a FormRecordStore for the form, fill it through the shared
 * writeHelper, wrap it in a RecordSet and persist it through the CPA_UNITTEST QueryManager. One
 * test reads the row back with a query, and the other inspects the in-memory record that was
 * persisted. Expected values come from ZCFormFieldUtil for each name in fieldLinkNames. init must
 * run first to set writeHelper, and clearFormData deletes the form's rows after every test has
 * run.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class InsertDefaultValueTest {
    private static WriteTestFormHelper writeHelper;
    private final CPAWriteApp.DefaultValueForm defaultValueForm = CPAWriteApp.DefaultValueForm.getInstance();
    /**
     * The cast assumes the metadata lookup by the form's id returns a ZCForm. Because JUnit
     * Jupiter creates a new instance for each test method by default, this lookup and all the
     * link-name fields below are re-evaluated for every test.
     */
    private final ZCForm defaultValueZCForm = (ZCForm) CPAImplUtil.MMB.getForm(defaultValueForm.form.getId());
    /**
     * The name and address groups expose one link name per subfield, so each part is checked as
     * its own field rather than through the group.
     */
    private final String firstNameLinkName = defaultValueForm.name.getFirstNameFieldName();
    private final String lastNameLinkName = defaultValueForm.name.getLastNameFieldName();
    private final String prefixLinkName = defaultValueForm.name.getPrefixFieldName();
    private final String suffixLinkName = defaultValueForm.name.getSuffixFieldName();
    private final String emailIdLinkName = defaultValueForm.email.getLinkName();
    private final String addressLine1LinkName = defaultValueForm.address.getAddressLine1FieldName();
    private final String addressLine2LinkName = defaultValueForm.address.getAddressLine2FieldName();
    private final String cityLinkName = defaultValueForm.address.getCityFieldName();
    private final String stateLinkName = defaultValueForm.address.getStateFieldName();
    private final String countryLinkName = defaultValueForm.address.getCountryFieldName();
    private final String postalLinkName = defaultValueForm.address.getPostalCodeFieldName();
    private final String longitudeLinkName = defaultValueForm.address.getLongitudeFieldName();
    private final String latitudeLinkName = defaultValueForm.address.getLatitudeFieldName();
    private final String phoneLinkName = defaultValueForm.phone.getLinkName();
    private final String singleLineLinkName = defaultValueForm.singleLine.getLinkName();
    private final String multiLineLinkName = defaultValueForm.multiLine.getLinkName();
    private final String numberLinkName = defaultValueForm.number.getLinkName();
    private final String dateLinkName = defaultValueForm.date.getLinkName();
    private final String timeLinkName = defaultValueForm.time.getLinkName();
    private final String dropDownLinkName = defaultValueForm.dropDown.getLinkName();
    private final String radioLinkName = defaultValueForm.radio.getLinkName();
    private final String decisionBoxLinkName = defaultValueForm.decisionBox.getLinkName();
    private final String richTextLinkName = defaultValueForm.richText.getLinkName();
    private final String urlLinkName = defaultValueForm.url.getLinkName();
    private final String imageLinkName = defaultValueForm.image.getLinkName();
    private final String percentLinkName = defaultValueForm.percent.getLinkName();
    private final String currencyLinkName = defaultValueForm.currency.getLinkName();
    private final String decimalLinkName = defaultValueForm.decimal.getLinkName();
    private final String dateTimeLinkName = defaultValueForm.dateTime.getLinkName();
    private final String signatureLinkName = defaultValueForm.signature.getLinkName();
    private final String fileUploadLinkName = defaultValueForm.fileUpload.getLinkName();
    private final String audioLinkName = defaultValueForm.audio.getLinkName();
    private final String videoLinkName = defaultValueForm.video.getLinkName();
    private final String dropDownPredictionLinkName = defaultValueForm.dropDownPrediction.getLinkName();
    private final String keywordLinkName = defaultValueForm.keyword.getLinkName();
    private final String sentimentLinkName = defaultValueForm.sentiment.getLinkName();
    private final String ocrLinkName = defaultValueForm.ocr.getLinkName();
    private final String objectDetectionLinkName = defaultValueForm.objectDetection.getLinkName();
    private final String usersLinkName = defaultValueForm.users.getLinkName();
    private final String arLinkName = defaultValueForm.ar.getLinkName();

    /**
     * The order of this fixed-size list is both the order of the select fields in the read query
     * and the order in which the assertions run, so the first mismatching field stops a test.
     * Adding a field to the form needs a new entry here, or its default goes unchecked.
     */
    private final List<String> fieldLinkNames = Arrays.asList(
        firstNameLinkName, lastNameLinkName, prefixLinkName, suffixLinkName,
            addressLine1LinkName, addressLine2LinkName, cityLinkName, stateLinkName, countryLinkName, postalLinkName,
                longitudeLinkName, latitudeLinkName,
                    emailIdLinkName, phoneLinkName,
                        singleLineLinkName, multiLineLinkName,
                            numberLinkName, dateLinkName, timeLinkName,
                                dropDownLinkName, radioLinkName, decisionBoxLinkName,
                                    richTextLinkName, urlLinkName, imageLinkName, percentLinkName, currencyLinkName, decimalLinkName, dateTimeLinkName,
            signatureLinkName, fileUploadLinkName, audioLinkName, videoLinkName,
            dropDownPredictionLinkName, keywordLinkName, sentimentLinkName, ocrLinkName, objectDetectionLinkName,
            usersLinkName,
            arLinkName);

    /**
     * Field initializers run as part of this constructor, so a failed metadata lookup shows up as
     * a failure to create the test instance.
     */
    public InsertDefaultValueTest() throws Exception {
    }

    @BeforeAll
    public static void init() {
        // Runs once before any test; fillDefaultValues would be called on null without it.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @AfterAll
    public static void clearFormData() throws Exception {
        // Deletes rows of the form that match a criteria comparing the record link id system field
        // with null under NOT_EQUAL. The form id is re-fetched from the singleton because instance
        // fields are not reachable from this static method.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
            CPAWriteApp.DefaultValueForm.getInstance().form.getId(),
            new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    @Test
    public void defaultValueOnQueriedRecordTest() throws Exception {
        // insert a record
        RecordStore defaultValueFormRecordStore = new FormRecordStore(defaultValueZCForm.getFormId());

        RecordSet writeRecordSet = RecordSet.getInstance(defaultValueFormRecordStore);

        Record recordToWrite =  Record.getInstance(defaultValueFormRecordStore);
        // What gets set on the record is decided by the helper. The assertions below only compare
        // the result against ZCFormFieldUtil's defaults.
        writeHelper.fillDefaultValues(recordToWrite);
        writeRecordSet.addRecord(recordToWrite);

        // After this call the row exists in storage, which the query below relies on.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

        // fetch the record and verify
        RecordQuery readQuery = RecordQuery.getInstance(defaultValueZCForm.getFormId());
        // toArray with an empty array yields a String array sized to the list, so all entries are
        // selected in list order.
        readQuery.addSelectField(new FormFieldSet(fieldLinkNames.toArray(new String[]{})));
        // Set before the query runs. Only the first returned record is inspected. The other test
        // inserts a record built the same way, so whichever of these rows comes first, the same
        // defaults are expected.
        readQuery.setDBSortOrder(true);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // Fails with a message instead of a NoSuchElementException when the query returns no rows.
        Assertions.assertTrue(itr.hasNext(), "Record iterator has no elements");
        Optional<Record> optionalRecord = itr.next();
        // The iterator yields Optional values, so an empty Optional is reported as its own failure
        // before get() could throw.
        Assertions.assertTrue(optionalRecord.isPresent(), "Record not present");
        Record recordToRead = optionalRecord.get();

        for(String fieldLinkName : fieldLinkNames) {
            ZCFormField zcFormField = defaultValueZCForm.getFormField(fieldLinkName);
            Object expectedDefaultValue;
            // A composite component such as the first-name part of the name group has its default
            // looked up together with its parent group field. For a plain field such as the number
            // field, the one-argument call is used.
            if(ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
                ZCFormField parentField = zcFormField.getParentGroupField();
                expectedDefaultValue = ZCFormFieldUtil.getDefaultValue(parentField, zcFormField);
            }
            else {
                expectedDefaultValue = ZCFormFieldUtil.getDefaultValue(zcFormField);
            }
            // assertEquals(Object, Object) compares with equals, so the value read back must be of
            // the same type as the computed default; a Long value against an Integer default fails
            // even when the numbers match.
            Assertions.assertEquals(expectedDefaultValue, recordToRead.get(fieldLinkName), "Default value Mismatched : Value in DB : " + zcFormField + "Value in Persisted Record : " + recordToRead.get(fieldLinkName));
        }
    }

    @Test
    public void defaultValueOnWrittenRecordTest() throws Exception {
        // insert a record
        RecordStore defaultValueFormRecordStore = new FormRecordStore(defaultValueZCForm.getFormId());

        RecordSet writeRecordSet = RecordSet.getInstance(defaultValueFormRecordStore);

        Record recordToWrite =  Record.getInstance(defaultValueFormRecordStore);
        writeHelper.fillDefaultValues(recordToWrite);
        writeRecordSet.addRecord(recordToWrite);

        // The record is persisted, but nothing is read back from storage afterwards.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

        // Same per-field expectation as the query test, but it is checked against recordToWrite,
        // the in-memory object that was passed to persistRecordSet.
        for(String fieldLinkName : fieldLinkNames) {
            ZCFormField zcFormField = defaultValueZCForm.getFormField(fieldLinkName);
            Object expectedDefaultValue;
            if(ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
                ZCFormField parentField = zcFormField.getParentGroupField();
                expectedDefaultValue = ZCFormFieldUtil.getDefaultValue(parentField, zcFormField);
            }
            else {
                expectedDefaultValue = ZCFormFieldUtil.getDefaultValue(zcFormField);
            }
            // Checks the value the written record holds after the persist call, so this test can
            // pass or fail independently of what the read query returns.
            Assertions.assertEquals(expectedDefaultValue, recordToWrite.get(fieldLinkName), "Default value Mismatched : Value in DB : " + zcFormField + "Value in Persisted Record : " + recordToWrite.get(fieldLinkName));
        }
    }
}
