package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class EntitySetUpdateFormulaComputationBFOperandTest {

    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

    /**
     * Static fields initialise in textual order, so FORMULA_FIELD_FORM must already hold its form
     * when this line runs, or getId and every field id below fail during class initialisation.
     */
    private static final Long FORMULA_FIELD_FORM_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.form.getId();
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM_ID);

    private static final Long NAME_PREFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    private static final Long ADDRESS_LINE_1_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ADDRESS_CITY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ADDRESS_STATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ADDRESS_COUNTRY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ADDRESS_POSTAL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

    private static final Long SINGLE_LINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineField.getId();
    private static final Long EMAIL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailField.getId();
    private static final Long PHONE_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberField.getId();
    private static final Long MULTILINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multilineField.getId();
    private static final Long NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberField.getId();
    private static final Long DATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateField.getId();
    private static final Long TIME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeField.getId();
    private static final Long INLINE_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSField.getId();
    private static final Long RADIO_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioField.getId();
    private static final Long OLD_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSField.getId();
    private static final Long MULTI_SELECT_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectField.getId();
    private static final Long CHECKBOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxField.getId();
    private static final Long DECISION_BOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxField.getId();

    /**
     * Inserts a record with null operands, sets every operand field to a non-null value in one
     * committed transaction, then reads back all formula fields into the actual map and builds the
     * matching expected map. The only assertion made here is that the fetched entity is present.
     */
    private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception {
        insertNullValueRecord();

        String namePrefixValue = "Mr.";
        String nameFirstNameValue = "Alex";
        String nameLastNameValue = "Taylor";
        String nameSuffixValue = "M";

        String addressLine1Value = "123 L";
        String addressLine2Value = "Maple Garden, Second Avenue, Lakeside";
        String cityValue = "Chennai";
        String stateValue = "Tamil Nadu";
        String postalCodeValue = "600 004";
        String countryValue = "India";

        String singleLineValue = "The was a great success";
        String emailValue = "test@mail.example";
        String phoneNumberValue = "+919876543210";

        String multilineValue = "The was not a great success";

        Long numberValue = 1234L;

        // The date field gets a Timestamp that carries a time of day; the expected values below
        // show where that time survives and where it is dropped.
        Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");

        Time timeValue = Time.from("10:10:10");

        String inlineSSValue = "Choice 1";

        String radioValue = "Choice 3";
        String oldSSValue = "Choice 2";

        List<String> multiselectValue = List.of("Choice 2", "Choice 3");
        List<String> checkBoxValue = List.of("Choice 2", "Choice 3");

        Boolean decisionBoxValue = true;

        String richTextValue = "rich text field value";
        String urlField = "https://google.com";
        String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
        String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");

        Double percentageValue = 13.35;
        Double currencyValue = 1000.0;
        Double decimalValue = 99.99;
        Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
        String signatureValue = "updatedSignature.png";
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
        String audioValue = "updatedAudio.mp3";
        String videoValue = "updatedVideo.mp4";
        UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
        // This user must already exist, since its id goes into the multi-user field and its names
        // and email into the expected values.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        Long ssUserValue = adminUser.getUserId();
        List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
        Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // Selects a record whose record link field is not null, so the update targets a record
            // that has that link set.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);

            // The entity set is loaded with all operand fields, which covers every field that
            // setValue writes below.
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

            FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();

                // When no record matches, nothing is updated and the actual map gets no entries
                // from this run, while the expected map is still filled below.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();

                    Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

                    // The entity is closed inside the entity set's try, so it closes before the
                    // entity set and the DataManager do.
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {

                        delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, namePrefixValue);
                        delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
                        delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
                        delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, nameSuffixValue);

                        delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
                        delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
                        delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, cityValue);
                        delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, stateValue);
                        delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
                        delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, countryValue);

                        delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, singleLineValue);
                        delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, emailValue);
                        delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, phoneNumberValue);

                        delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, multilineValue);

                        delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, numberValue);

                        delugeEntityToUpdate.setValue(DATE_FIELD_ID, dateValue);

                        delugeEntityToUpdate.setValue(TIME_FIELD_ID, timeValue);

                        delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, inlineSSValue);
                        delugeEntityToUpdate.setValue(RADIO_FIELD_ID, radioValue);
                        delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, oldSSValue);

                        delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, multiselectValue);
                        delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, checkBoxValue);

                        delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, decisionBoxValue);

                        delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, richTextValue);
                        delugeEntityToUpdate.setValue(URL_FIELD_ID, urlField);
                        delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, imageValue);

                        delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, percentageValue);

                        delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, currencyValue);

                        delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, decimalValue);

                        delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, dateTimeValue);

                        delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, signatureValue);

                        delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, fileUploadValue);

                        delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, audioValue);

                        delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, videoValue);

                        delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, ssUserValue);

                        delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, msUserValue);

                        delugeEntityToUpdate.setValue(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
                        delugeEntityToUpdate.setValue(MODIFIED_TIME_FIELD_ID, modifiedTime);
                    }
                }
            }

            // The commit flag is set only after the entity set has closed without an exception; if
            // any setValue or close throws, the flag stays unset and endTransaction below is
            // skipped as well.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // endTransaction runs after the DataManager has closed, and the read-back below must come
        // after it so the query sees the committed values.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The query has no criteria and only the first record returned is read, so this assumes
        // the form holds just the record inserted above; with more records the values may come
        // from a different one.
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // Collect the computed value of every formula field from the updated record
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> ACTUAL_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(fieldId, record.getValue(fieldId))));
            }
        }
        // The name parts are joined by single spaces in prefix, first, last, suffix order: "Mr.
        // Alex Taylor M".
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);

        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
        // Multi-select and checkbox values are expected as their choices in list order, joined by
        // a comma with no space.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
        // The date formula is expected to return the full Timestamp that was set, time of day
        // included.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
        // The time formula is compared against the SQL time from getSQLTime, not the Time object
        // that was set.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
        // An auto number of 1 holds only while the updated record is the first one created in this
        // form.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
        // A single user field is expected to yield the username, not the user id that was stored.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
        // The two user lists are expected in different orders: email-based values list the test
        // user first, while usernames and first and last names list the admin user first, as the
        // ids were set. So this expectation fixes the order the formula produces, not the order of
        // msUserValue.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
        // These values depend on the content of the test image and file and on the text analysis
        // results; the OCR text keeps its trailing newline.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
        // The multiline text is expected as "Neutral" while the single-line text is "Positive", so
        // each source field needs its own expectation.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
        // The modified user and modified time are expected to equal the values set explicitly
        // above, not the time of the update.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);

        // The date is rendered as day, short month and year, so the 10:10:10 time of dateValue
        // drops out, e.g. "01-Aug-2021". The multi-select part keeps its own comma join inside the
        // space-separated text, and the result ends with the admin-first username list.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
    }

}
